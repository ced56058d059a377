/*
 * Shared pieces for background work: a holder that keeps a task's receiver through a weak
 * reference, and the main looper's thread and a handler for it, created once on first access to
 * the object.
 */
package app.util.async

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** Receiver of a [runAsync] task, held weakly so the task does not keep it alive. */
class AsyncScope<T>(val reference: WeakReference<T>)

/** The main thread and a handler posting to it. */
object MainThreadHolder {
    val thread: Thread = Looper.getMainLooper().thread
    val handler = Handler(Looper.getMainLooper())
}
