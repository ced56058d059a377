/*
 * Shows the child's daily screen-time limit for today, with a progress bar of time used against
 * the limit and a separate bar for reward time. onCreateView inflates the binding, onViewCreated
 * builds the ViewModel and observes its three LiveData streams, and each onResume triggers
 * refreshLimit. When an enabled limit arrives, its handler sets the bar's max and then asks for
 * usage and reward time, so those handlers always see today's max. The binding and viewModel
 * lateinit fields must be set in that lifecycle order before any handler runs.
 */
package com.galbenia.child.dashboard.dailylimit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentDailyLimitBinding
import app.data.DailyLimitRealm
import app.dailylimit.overview.DailyLimitViewModelFactory
import app.notify.TimeUtils
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.RewardScreenTime
import javax.inject.Inject

class DailyLimitFragment : Hilt_DailyLimitFragment() {

    /**
     * Hilt injects this in the generated base class before onViewCreated reads it to create the
     * ViewModel.
     */
    @Inject
    lateinit var dailyLimitViewModelFactory: DailyLimitViewModelFactory
    /**
     * Assigned in onViewCreated, which runs before onResume, so the refreshLimit call in onResume
     * finds it set.
     */
    lateinit var viewModel: DailyLimitViewModel
    private lateinit var fragmentDailyLimitBinding: FragmentDailyLimitBinding

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and a
     * recreated view gets a fresh set instead of duplicates.
     */
    private fun observeViewModel() {
        viewModel.getLimitLiveData().observe(viewLifecycleOwner) { onDailyLimitChanged(it) }
        viewModel.getAppUsageLiveData().observe(viewLifecycleOwner) { onAppUsageChanged(it) }
        viewModel.getRewardTimeLiveData().observe(viewLifecycleOwner) { onRewardTimeChanged(it) }
    }
    /**
     * A null or disabled limit shows the disabled state and fetches nothing more. Otherwise the
     * max is set before usage is requested, because onAppUsageChanged computes the remaining time
     * from that max.
     */
    private fun onDailyLimitChanged(dailyLimit: DailyLimitRealm?) {
        if (dailyLimit == null || !dailyLimit.dailyLimitEnabled) {
            showDisabledState()
            return
        }
        showEnabledState()
        // Null when there is no limit for today, in which case the bar's max becomes 0.
        val total = viewModel.getTodayLimitSeconds(dailyLimit)
        println("#debug : DailyLimitFragment - total = $total")
        // Set max progress
        fragmentDailyLimitBinding.dailyLimitRemainingProgress.max = total ?: 0
        // Fetch usage
        viewModel.refreshAppUsage()
        // Fetch reward time
        viewModel.refreshRewardTime()
    }
    /**
     * Usage is divided by 1000 so it matches the max, which is in seconds. For example, a max of
     * 3600 and a usageDuration of 900000 give progress 900 and remaining 2700. With no usage
     * record, the whole max is shown as remaining.
     */
    private fun onAppUsageChanged(usage: DailyLimitAppUsage?) {
        if (usage != null) {
            val progress = usage.usageDuration / 1000
            val remaining =
                fragmentDailyLimitBinding.dailyLimitRemainingProgress.max - progress
            fragmentDailyLimitBinding.dailyLimitLeft.text =
                activity?.applicationContext?.let { TimeUtils.getDailyLimitText(it, remaining.toInt()) }

            fragmentDailyLimitBinding.dailyLimitRemainingProgress.progress = progress.toInt()
            println("#debug : DailyLimitFragment - progress = $progress")
        } else {
            val remaining: Int = fragmentDailyLimitBinding.dailyLimitRemainingProgress.max

            fragmentDailyLimitBinding.dailyLimitLeft.text =
                activity?.let { TimeUtils.getDailyLimitText(it.applicationContext, remaining) }
        }
    }
    /**
     * The reward section is hidden when there is no reward or its total is zero or less. For
     * example, 1800 seconds granted and 600 consumed give a bar at 600 of 1800 and 1200 seconds
     * left.
     */
    private fun onRewardTimeChanged(time: RewardScreenTime?) {
        if (time == null || time.rewardScreenTimeInSeconds <= 0) {
            fragmentDailyLimitBinding.rewardScreenTimeFrameLayout.visibility = View.GONE
            return
        }
        fragmentDailyLimitBinding.rewardScreenTimeFrameLayout.visibility = View.VISIBLE
        fragmentDailyLimitBinding.rewardScreenTimeProgress.max = time.rewardScreenTimeInSeconds
        fragmentDailyLimitBinding.rewardScreenTimeProgress.progress = time.rewardScreenTimeConsumedInSeconds
        val remaining: Int = time.rewardScreenTimeInSeconds - time.rewardScreenTimeConsumedInSeconds
        fragmentDailyLimitBinding.rewardScreenTimeLeft.text =
            activity?.let { TimeUtils.getDailyLimitText(it.applicationContext, remaining) }
    }

    /**
     * Also hides the reward section, because no reward refresh is requested while the limit is
     * disabled.
     */
    private fun showDisabledState() {
        fragmentDailyLimitBinding.dailyLimitRemainingProgress.visibility = View.GONE
        fragmentDailyLimitBinding.dailyLimitLeft.visibility = View.GONE

        fragmentDailyLimitBinding.dailyLimitTitle.text = getString(R.string.dashboard_daily_limit_disabled)

        fragmentDailyLimitBinding.rewardScreenTimeFrameLayout.visibility = View.GONE
    }
    private fun showEnabledState() {
        fragmentDailyLimitBinding.dailyLimitTitle.text = getString(R.string.dashboard_daily_limit_title)
        fragmentDailyLimitBinding.dailyLimitRemainingProgress.visibility = View.VISIBLE
        fragmentDailyLimitBinding.dailyLimitLeft.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentDailyLimitBinding = FragmentDailyLimitBinding.inflate(layoutInflater)
        return fragmentDailyLimitBinding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the limit, and through its handler the usage and reward time,
        // are reloaded whenever the screen comes back.
        viewModel.refreshLimit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, dailyLimitViewModelFactory)[DailyLimitViewModel::class.java]
        observeViewModel()
    }
}
