@file:JvmName("AsyncTasks")

package app.util.async

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.Future

private val defaultErrorHandler: (Throwable) -> Unit = { it.printStackTrace() }

// The receiver is held only weakly while the task runs in the background.
fun <T> T.runAsync(
    onError: ((Throwable) -> Unit)? = defaultErrorHandler,
    task: AsyncScope<T>.() -> Unit,
): Future<Unit> {
    val scope = AsyncScope(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            scope.task()
        } catch (t: Throwable) {
            // Errors never escape: the Future completes normally, and with a null onError they are
            // dropped silently.
            onError?.invoke(t) ?: Unit
        }
    }
}

fun runOnUiThread(context: Context, block: Context.() -> Unit) {
    if (MainThreadHolder.thread == Thread.currentThread()) {
        context.block()
    } else {
        MainThreadHolder.handler.post { context.block() }
    }
}

// Runs the block on the main thread if the target has not been collected yet.
fun <T> runIfAlive(scope: AsyncScope<T>, block: T.() -> Unit): Boolean {
    // Returns false without running once the target is collected; true only means the block ran or
    // was posted.
    val target = scope.reference.get() ?: return false
    // On the main thread the block runs at once; otherwise it is queued and runs later.
    if (MainThreadHolder.thread == Thread.currentThread()) {
        target.block()
    } else {
        MainThreadHolder.handler.post { target.block() }
    }
    return true
}
