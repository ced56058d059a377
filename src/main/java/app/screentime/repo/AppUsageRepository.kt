/*
 * Answers daily-limit queries by delegating to two stores: the screen-time store supplies the
 * limit and per-date usage, and the task store supplies reward screen time.
 */
package app.screentime.repo

import app.data.DailyLimitRealm
import app.data.RealmTaskStorage
import app.data.ScreenTimeRealmStore
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime

class AppUsageRepository(
    private val appsDao: ScreenTimeRealmStore,
    private val taskDao: RealmTaskStorage
) : DailyLimitRepository {
    override fun getDailyLimit(): DailyLimitRealm? {
        return appsDao.getDailyLimit()
    }

    /**
     * The date string is passed unchanged, so its format is whatever the task store expects.
     */
    override fun getRewardScreenTime(date: String): RewardScreenTime? {
        return taskDao.findRewardScreenTime(date)
    }

    override fun getDailyLimitUsage(date: String): DailyLimitAppUsage? {
        return appsDao.getDailyLimitAppUsage(date)
    }
}
