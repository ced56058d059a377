/*
 * Holds a sign-in outcome: a success flag, a private error code, the subscription status and an
 * optional user id.
 */
package auth.ui


data class SDUserData(
    val isSuccess: Boolean = false,
    private val errorCode: Int = AuthErrorCodes.defaultCode(),
    val subscriptionStatus: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val userId: String? = null,
) {
}
