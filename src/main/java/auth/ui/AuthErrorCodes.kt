/*
 * Integer codes for auth errors: the no-error default is 0 and SOME_ERROR is 1.
 */
package auth.ui

object AuthErrorCodes {
    const val SOME_ERROR = 1

    /**
     * The code of user data that carries no error.
     */
    fun defaultCode(): Int = 0
}
