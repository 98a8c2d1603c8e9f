package com.torsavio.pcdoctorav;

/**
 * The screen that GrantAccessActivity opens once access is given; passed as the "route" extra.
 */
public enum FeatureRoute {
    /**
     * Passed by name and parsed with valueOf, so renaming a constant breaks callers that send the
     * old string.
     */
    VIRUS_CLEANER, CPU_COOLER, JUNK_CLEANER, FILE_SCAN, THREATS
}
