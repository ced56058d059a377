/*
 * Implementers override onSuccess and onError; onResult has a default body, so a producer calling
 * it reaches onSuccess unless an implementer overrides it.
 */
package app.callback

/**
 * Result of an asynchronous load: onSuccess with the data, or onError with an optional message.
 * onResult is the producer's name for delivering data and forwards to onSuccess.
 */
interface ResultCallback<T> {
    fun onSuccess(data: T)
    fun onError(message: String?)
    fun onResult(data: T) = onSuccess(data)
}
