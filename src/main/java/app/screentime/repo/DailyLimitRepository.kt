/*
 * Read access to screen-time limits: the stored daily limit, and for a given date string the
 * reward screen time and the per-app usage, each returned as a nullable value.
 */
package app.screentime.repo

import app.data.DailyLimitRealm
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime

interface DailyLimitRepository {
    fun getDailyLimit(): DailyLimitRealm?
    fun getRewardScreenTime(date: String): RewardScreenTime?
    fun getDailyLimitUsage(date: String): DailyLimitAppUsage?
}
