/*
 * Declares one suspend query for which screen-time blocker mode is active.
 */
package app.blocker.repo

interface BlockerRepository {

    /**
     * Returns "instant pause", "free play" or "none".
     */
    suspend fun getActiveBlockerType(): String
}
