/*
 * Keeps one process-wide thread pool for background work, sized at twice the processor count, and
 * runAsync submits its tasks through it.
 */
package app.util.async

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newScheduledThreadPool(
        Runtime.getRuntime().availableProcessors() * 2
    )

    fun <T> submit(task: () -> T): Future<T> {
        return executor.submit(task)
    }
}
