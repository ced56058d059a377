/*
 * Loads the daily limit settings, today's app usage and today's reward time from the repository.
 * Each load runs in a viewModelScope coroutine and posts its result to a private MutableLiveData,
 * which is exposed read-only through a getter. postValue lets results be set from any thread; if
 * several are posted before the main thread handles them, only the latest is delivered.
 * getTodayLimitSeconds picks the limit for the current weekday from a loaded limit.
 */
package com.galbenia.child.dashboard.dailylimit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.DailyLimitRealm
import app.di2.StatusViewModel
import app.notify.TimeUtils
import app.screentime.repo.DailyLimitRepository
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime
import java.util.Calendar
import kotlinx.coroutines.launch

class DailyLimitViewModel(app: Application, private val dailyLimitRepository: DailyLimitRepository) :
    StatusViewModel(app) {
    /**
     * These three are the only fields written by the refresh methods. They stay private so outside
     * code can only observe them through the LiveData getters.
     */
    private val limitLiveData = MutableLiveData<DailyLimitRealm>()
    val limitEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val progressLiveData: MutableLiveData<Float> = MutableLiveData<Float>()
    private val appUsageLiveData = MutableLiveData<DailyLimitAppUsage>()
    val titleLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val rewardProgressLiveData: MutableLiveData<Float> = MutableLiveData<Float>()
    private val rewardTimeLiveData = MutableLiveData<RewardScreenTime>()
    val rewardLabelLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val rewardVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val totalLimitLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    // The names DailyLimitState uses.
    val limitEnabled get() = limitEnabledLiveData
    val totalLimit get() = totalLimitLiveData
    val title get() = titleLiveData
    val progress get() = progressLiveData
    val rewardVisibility get() = rewardVisibilityLiveData
    val rewardProgress get() = rewardProgressLiveData
    val rewardLabel get() = rewardLabelLiveData
    val limit get() = getLimitLiveData()
    val appUsage get() = getAppUsageLiveData()
    val liveRewardScreenTime get() = getRewardTimeLiveData()
    fun getLimitLiveData(): LiveData<DailyLimitRealm> {
        return limitLiveData
    }

    /**
     * A null result is posted as well, and observers treat null as the limit being off.
     */
    fun refreshLimit() {
        viewModelScope.launch {
            val dailyLimit: DailyLimitRealm? = dailyLimitRepository.getDailyLimit()
            limitLiveData.postValue(dailyLimit)
        }
    }

    fun getAppUsageLiveData(): LiveData<DailyLimitAppUsage> {
        return appUsageLiveData
    }

    /**
     * Usage is looked up by today's date string from TimeUtils, so a refresh after midnight
     * fetches the new day's record.
     */
    fun refreshAppUsage() {
        viewModelScope.launch {
            val appUsage: DailyLimitAppUsage? = dailyLimitRepository.getDailyLimitUsage(TimeUtils.getTodayString())
            appUsageLiveData.postValue(appUsage)
        }
    }

    fun getRewardTimeLiveData(): LiveData<RewardScreenTime> {
        return rewardTimeLiveData
    }

    /**
     * Like usage, reward time is keyed by today's date string, so each day has its own reward
     * record.
     */
    fun refreshRewardTime() {
        viewModelScope.launch {
            val today: String = TimeUtils.getTodayString()
            val rewardScreenTime: RewardScreenTime? = dailyLimitRepository.getRewardScreenTime(today)
            rewardTimeLiveData.postValue(rewardScreenTime)
        }
    }

    /**
     * Returns null when dailyLimit is null or today's field is null. For example, if getDayOfWeek
     * returns Calendar.MONDAY, the result is mondayLimitInSeconds, such as 7200.
     */
    fun getTodayLimitSeconds(dailyLimit: DailyLimitRealm?): Int? {
        val day: Int = TimeUtils.getDayOfWeek()

        // Any day value outside Calendar's SUNDAY to SATURDAY constants falls to the else branch
        // and gives 0 instead of null.
        return when (day) {
            Calendar.SUNDAY -> dailyLimit?.sundayLimitInSeconds ?: return null
            Calendar.MONDAY -> dailyLimit?.mondayLimitInSeconds ?: return null
            Calendar.TUESDAY -> dailyLimit?.tuesdayLimitInSeconds ?: return null
            Calendar.WEDNESDAY -> dailyLimit?.wednesdayLimitInSeconds ?: return null
            Calendar.THURSDAY -> dailyLimit?.thursdayLimitInSeconds ?: return null
            Calendar.FRIDAY -> dailyLimit?.fridayLimitInSeconds ?: return null
            Calendar.SATURDAY -> dailyLimit?.saturdayLimitInSeconds ?: return null
            else -> 0
        }
    }
}
