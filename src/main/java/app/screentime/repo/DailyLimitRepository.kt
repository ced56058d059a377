package app.screentime.repo

import app.data.DailyLimit2
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime

interface DailyLimitRepository {
    fun getAppUsage(): DailyLimit2?
    fun getRewardScreenTime(date: String): RewardScreenTime?
    fun getDailyLimitUsage(date: String): DailyLimitAppUsage?
}
