/*
 * Holds String values in one FIFO shared through a lazily created singleton; enqueue adds under a
 * lock on the queue, while getQueue returns the live queue itself for callers to read or poll.
 */
package com.torsavio.pcdoctorav.scanning.queue

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class PackagesQueue {

    private var queue: Queue<String> = ConcurrentLinkedQueue<String>()

    fun enqueue(value: String) {
        synchronized(queue) {
            queue.add(value)
        }
    }

    fun getQueue(): Queue<String> {
        return queue
    }

    companion object {
        private var instance: PackagesQueue? = null

        @JvmStatic
        fun getInstance(): PackagesQueue {
            if (instance == null) {
                instance = PackagesQueue()
            }

            return instance as PackagesQueue
        }
    }
}
