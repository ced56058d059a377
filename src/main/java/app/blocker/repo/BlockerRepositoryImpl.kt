/*
 * Reports the active blocker from two Realm rows read through a new store on each call. A missing
 * row or a false flag counts as not enabled, and when neither is enabled the answer is none.
 */
package app.blocker.repo

import app.data.ScreenTimeRealmStore

/**
 * Reads the InstantPause and FreePlay rows from Realm. An enabled instant pause wins over free
 * play.
 */
class BlockerRepositoryImpl : BlockerRepository {

    override suspend fun getActiveBlockerType(): String {
        val appsDao = ScreenTimeRealmStore()
        return when {
            appsDao.getInstantPause()?.instantPauseEnabled == true -> "instant pause"
            appsDao.getFreePlay()?.freePlayEnabled == true -> "free play"
            else -> "none"
        }
    }
}
