@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block at once on the calling thread instead of dispatching it. A synchronous throw goes
 * to completion, never to the caller.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The context's thread-local elements are installed only for the synchronous part, and
        // they are restored even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    // A suspended block resumes completion itself later.
    if (result === COROUTINE_SUSPENDED) {
        return
    }
    actualCompletion.resume(result as T)
}

/**
 * Runs block with this coroutine as its continuation and returns its result or
 * COROUTINE_SUSPENDED. A throw is turned into a completion state so it passes through job
 * completion like any failure.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(receiver: R, block: suspend (R) -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (exception: Throwable) {
        CompletedExceptionally(exception)
    }

    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = makeCompletingOnce(result)

            when {
                // Children are still running, so the final result reaches uCont once they finish.
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                state is CompletedExceptionally -> {
                    // The stack trace is rebuilt against uCont so it shows the caller's frames.
                    throw recoverStackTrace(state.cause, uCont)
                }
                else -> state.unboxState()
            }
        }
    }
}

/**
 * Same as undispatchedResult, except when the final failure is a TimeoutCancellationException
 * raised by this coroutine.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResultChecked(receiver: R, block: suspend (R) -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (exception: Throwable) {
        CompletedExceptionally(exception)
    }

    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = makeCompletingOnce(result)

            when {
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                state is CompletedExceptionally -> {
                    val exception = state.cause
                    // Only a timeout raised for this very coroutine is not rethrown directly
                    if (!(exception is TimeoutCancellationException && exception.coroutine === this)) {
                        throw recoverStackTrace(exception, uCont)
                    }
                    // In that case, the block's own exception is thrown if it threw. Otherwise its
                    // raw return value is returned instead of the failure.
                    if (result is CompletedExceptionally) {
                        throw recoverStackTrace(result.cause, uCont)
                    }
                    result
                }
                else -> state.unboxState()
            }
        }
    }
}
