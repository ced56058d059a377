/*
 * Enum of subscription states. Entries compare by declaration order, with UNKNOWN first and
 * SUBSCRIBED last.
 */
package auth.ui

/**
 * The parent's subscription as the subscription callable reports it; UNKNOWN when it was not checked.
 */
enum class SubscriptionStatus {
    UNKNOWN, CARDLESS_TRIAL_EXPIRED, CARDLESS_FREE_TRIAL, NOT_SUBSCRIBED, SUBSCRIBED
}
