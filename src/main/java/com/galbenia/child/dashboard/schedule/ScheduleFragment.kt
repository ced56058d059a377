/*
 * Shows the child's ongoing and upcoming schedule on a dashboard card and keeps both lines
 * current. onCreate gets the LocalBroadcastManager. onViewCreated builds the ScheduleViewModel,
 * registers a receiver for the refresh action and observes the view model's two LiveData values.
 * The observers then write text into the binding through the companion helpers. Both schedules
 * reload on every onResume and every refresh broadcast, and onDestroyView removes the receiver, so
 * each created view holds one registration.
 */
package com.galbenia.child.dashboard.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.binding.FragmentScheduleBinding
import app.data.ScheduleRealm
import app.di2.AppConstants
import app.notify.TimeUtils
import app.schedule.overview.ScheduleViewModelFactory
import com.galbenia.child.login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ScheduleFragment : Hilt_ScheduleFragment() {
    /**
     * Set in onCreateView and read by the companion helpers, so those helpers may only run while a
     * view exists.
     */
    private lateinit var binding: FragmentScheduleBinding

    @Inject
    lateinit var scheduleViewModelFactory: ScheduleViewModelFactory
    /**
     * Assigned in onViewCreated, which runs before onResume and before the receiver is registered,
     * so both later reads find it set.
     */
    lateinit var viewModel: ScheduleViewModel
    lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var receiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(activity != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity().applicationContext)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentScheduleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view does not add a second
        // receiver.
        localBroadcastManager.unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance(activity)?.logEvent(AnalyticsEvents.scheduleViewed())
        // Reloading on each resume picks up schedules that started or ended while the screen was
        // hidden.
        viewModel.refreshOngoingSchedule()
        viewModel.refreshUpcomingSchedule()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this,scheduleViewModelFactory)[ScheduleViewModel::class.java]
        registerRefreshReceiver()
        observeSchedules()

        binding.scheduleCard.setOnClickListener { openScheduleCalendar(this, it) }

    }

    private fun registerRefreshReceiver(){
        receiver = object: BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {

                if (intent?.action == AppConstants.refreshAction()) {
                    println("#debug : Refreshing schedules")
                    viewModel.refreshOngoingSchedule()
                    viewModel.refreshUpcomingSchedule()
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction(AppConstants.refreshAction())

        localBroadcastManager.registerReceiver(receiver,filter)


    }
    private fun observeSchedules() {
        // Tied to viewLifecycleOwner, so updates stop with the destroyed view and restart for the
        // new one.
        viewModel.ongoingSchedule.observe(viewLifecycleOwner) { schedule ->
            showOngoingSchedule(this, schedule)
        }

        viewModel.upcomingSchedule.observe(viewLifecycleOwner) { schedule ->
            showUpcomingSchedule(this, schedule)
        }
    }

    companion object {
        private fun openScheduleCalendar(fragment: ScheduleFragment, view: View) {
             (fragment.requireActivity() as LoginActivity).openScheduleCalendar()
        }

        private fun showOngoingSchedule(fragment: ScheduleFragment, schedule: ScheduleRealm?) {
            // A null schedule shows the fallback text; otherwise the name is joined with the end
            // time as formatted by TimeUtils.formatTime12Hour.
            fragment.binding.ongoingTime.text = schedule?.let {
                "${schedule.name} ends at ${
                    TimeUtils.formatTime12Hour(it.scheduleEndTime)
                }"
            } ?: "No ongoing schedules"
        }

        private fun showUpcomingSchedule(fragment: ScheduleFragment, schedule: ScheduleRealm?) {
            fragment.binding.upcomingTime.text = schedule?.let {
                "${it.name} starts at ${
                    TimeUtils.formatTime12Hour(schedule.scheduleStartTime)
                }"
            } ?: "No upcoming schedules"
        }
    }
}
