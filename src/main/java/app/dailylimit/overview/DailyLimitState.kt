/*
 * Feeds the daily-limit screen from DailyLimitViewModel. On construction it reloads the limit and
 * observes the limit, app-usage and reward LiveData, turning each emission into values written
 * back to the view model's own LiveData fields. The limit handler stores today's limit in
 * dailyLimitSeconds and then asks for fresh usage and reward data. The usage handler divides by
 * that stored limit, so usage that arrives before any limit is measured against the initial value
 * passed in.
 */
package app.dailylimit.overview

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.LifecycleOwner
import app.data.DailyLimitRealm
import app.notify.TimeUtils
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

@Stable
class DailyLimitState(
    private val viewModel: DailyLimitViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    coroutineScope: CoroutineScope,
    private var dailyLimitSeconds: Int,
    var dailyLimitProgress: Float,
    var dailyLimitTimeLeftLabel: String,
    var rewardProgress: Float,
    var rewardTimeLeftLabel: String
) {

    init {
        // Observers are registered on construction; each later observeViewModel call replaces
        // this owner's set.
        observeViewModel()
    }

    private fun onDailyLimitStateChanged(it: DailyLimitRealm?) {
        if (it != null && it.dailyLimitEnabled) {
            viewModel.limitEnabled.value = true
            // A missing limit for today becomes 0, which the usage handler then treats as fully
            // used.
            dailyLimitSeconds = viewModel.getTodayLimitSeconds(it) ?: 0
            viewModel.totalLimit.value = dailyLimitSeconds
            println("##debug : DailyLimitState - dailyLimitEnabled = true")
            println("##debug : DailyLimitState - total = $dailyLimitSeconds")
            // These refreshes run after dailyLimitSeconds is set, so the usage emissions that
            // follow are measured against today's limit.
            viewModel.refreshAppUsage()
            viewModel.refreshRewardTime()
        } else {
            // A missing limit disables the view without logging
            if (it != null) {
                println("##debug : DailyLimitState - dailyLimitEnabled = false")
            }
            viewModel.limitEnabled.value = false
        }
    }

    private fun onDailyLimitUsageChanged(it: DailyLimitAppUsage?) {
        try {
            it?.let {
                // usageDuration is divided by 1000 to give seconds: 1,800,000 gives 1800, and with
                // a 3600-second limit timeLeft is 1800 and the fraction 0.5. Usage of 4000 seconds
                // gives -400 left and a fraction of 1.11.
                val dailyUsage = it.usageDuration / 1000
                val timeLeft = dailyLimitSeconds - dailyUsage
                viewModel.title.value = TimeUtils.getDailyLimitText(context, timeLeft.toInt())
                println("##debug : DailyLimitState - dailyUsage = $dailyUsage")
                println("##debug : DailyLimitState - timeLeft = $timeLeft")
                // A zero limit counts as used up.
                val fraction = if (dailyLimitSeconds > 0) dailyUsage / dailyLimitSeconds.toFloat() else 1f
                // Rounds to at most two decimals, so 1234/3600 = 0.3427 becomes 0.34. Locale.ROOT
                // keeps a dot separator, so toFloat can parse the text in any device locale.
                val decimalFraction = DecimalFormat("##.##", DecimalFormatSymbols(Locale.ROOT)).format(fraction).toFloat()
                println("##debug : DailyLimitState - progressInFraction = $decimalFraction")
                viewModel.progress.value = decimalFraction
            } ?: run {
                println("##debug : DailyLimitState - dailyLimitUsage is null")
                viewModel.title.value = TimeUtils.getDailyLimitText(context, dailyLimitSeconds)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onRewardScreenTimeChanged(it: RewardScreenTime?) {
        val showRewardScreenTimeUsage = it?.rewardScreenTimeInSeconds ?: 0 > 0

        if (showRewardScreenTimeUsage) {
            viewModel.rewardVisibility.value = true
            // If 300 of 1200 reward seconds are consumed, progress is 0.25 and the label shows 900
            // seconds remaining, rounded the same way as usage.
            val fraction =
                it!!.rewardScreenTimeConsumedInSeconds / it.rewardScreenTimeInSeconds.toFloat()
            val decimalFraction = DecimalFormat("##.##", DecimalFormatSymbols(Locale.ROOT)).format(fraction).toFloat()
            val timeRemaining = it.rewardScreenTimeInSeconds - it.rewardScreenTimeConsumedInSeconds
            val rewardScreentimeRemaining = TimeUtils.getDailyLimitText(context, timeRemaining)
            viewModel.rewardProgress.value = decimalFraction
            viewModel.rewardLabel.value = rewardScreentimeRemaining
            println("##debug : DailyLimitState - rewardProgressInFraction = $decimalFraction")
            println("##debug : DailyLimitState - rewardScreentimeRemaining = $rewardScreentimeRemaining")
        } else {
            // Only visibility is cleared; the last reward progress and label stay in the view
            // model.
            viewModel.rewardVisibility.value = false
            println("##debug : DailyLimitState - showRewardScreenTimeUsage = false")
        }
    }

    /**
     * Removing before observing leaves one observer per LiveData for this owner, so repeated calls
     * do not handle emissions twice. removeObservers drops every observer this owner has on these
     * LiveData, not just the ones added here.
     */
    fun observeViewModel() {
        viewModel.refreshLimit()

        viewModel.limit.removeObservers(lifecycleOwner)
        viewModel.appUsage.removeObservers(lifecycleOwner)
        viewModel.liveRewardScreenTime.removeObservers(lifecycleOwner)
        viewModel.limit.observe(lifecycleOwner) { dailyLimit ->
            onDailyLimitStateChanged(dailyLimit)
        }
        viewModel.appUsage.observe(lifecycleOwner) { dailyLimitAppUsage: DailyLimitAppUsage? ->
            onDailyLimitUsageChanged(dailyLimitAppUsage)
        }
        viewModel.liveRewardScreenTime.observe(lifecycleOwner) { rewardScreenTime ->
            onRewardScreenTimeChanged(rewardScreenTime)
        }


    }


}
