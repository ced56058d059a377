/*
 * Models each auth flow as idle, loading, checking, success carrying possibly null data, or
 * failure carrying its exception.
 */
package app.auth

/**
 * State of one auth flow as the screens observe it.
 */
sealed class AuthState<out T> {
    object AuthIdle : AuthState<Nothing>()
    object AuthLoading : AuthState<Nothing>()
    object AuthChecking : AuthState<Nothing>()
    data class AuthSuccess<out T>(val data: T?) : AuthState<T>()
    data class AuthFailure(val ex: Exception) : AuthState<Nothing>()
}
