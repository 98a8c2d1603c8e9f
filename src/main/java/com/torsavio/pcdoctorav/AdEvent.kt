package com.torsavio.pcdoctorav

/**
 * Posted on the EventBus when an ad has loaded, e.g. "ADMOB_BANNER_LOADED".
 */
class AdEvent(val message: String)
