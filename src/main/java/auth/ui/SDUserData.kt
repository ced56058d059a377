package auth.ui

import auth.errors.ErrorCodes
import auth.subscription.SubscriptionStatus

/**
 * errorCode is private yet still takes part in equals, hashCode and toString.
 */
data class SDUserData(
    val isSuccess: Boolean = false,
    private val errorCode: Int = ErrorCodes.defaultCode(),
    val subscriptionStatus: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val userId: String? = null,
) {
}
