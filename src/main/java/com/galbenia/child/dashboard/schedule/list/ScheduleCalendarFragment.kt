/*
 * Shows a Monday-to-Sunday row of tabs and lists the chosen day's schedule, or an empty-state
 * message when that day has none. onCreate builds the day labels, and onViewCreated then builds
 * the tabs, starts observing the view model, sets up the list and selects today's tab. Tab
 * selection, the initial selection and pull-to-refresh all go through selectDay. selectDay turns a
 * label into a Calendar day number and asks the view model to load that day. The LiveData observer
 * then fills the adapter or shows the empty view.
 */
package com.galbenia.child.dashboard.schedule.list

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.login.LoginActivity
import app.binding.FragmentScheduleListBinding
import app.notify.TimeUtils
import app.schedule.ScheduleAdapter
import app.schedule.ScheduleCalendarViewModel
import app.schedule.ScheduleCalendarViewModelFactory
import java.util.Calendar
import javax.inject.Inject

class ScheduleCalendarFragment : Hilt_ScheduleCalendarFragment() {

    @Inject
    lateinit var scheduleCalendarViewModelFactory: ScheduleCalendarViewModelFactory

    private lateinit var binding: FragmentScheduleListBinding

    /**
     * Monday-first labels, so a label's index equals its tab position and is also the index stored
     * in selectedTabIndex.
     */
    private lateinit var weekDayLabels: Array<String>

    /**
     * Starts at 0 because TabLayout selects the first tab it receives, Monday, before the listener
     * exists.
     */
    var selectedTabIndex = 0

    lateinit var scheduleListAdapter: ScheduleAdapter

    internal lateinit var viewModel: ScheduleCalendarViewModel

    lateinit var emptyTextMessage: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentScheduleListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as LoginActivity).supportActionBar?.title = getString(R.string.my_schedule_title)
        // Scoped to this fragment, so the loaded schedule survives recreation of the view.
        viewModel = ViewModelProvider(this, scheduleCalendarViewModelFactory).get(ScheduleCalendarViewModel::class.java)

        setupWeekTabs()
        initEmptyView(view)
        // The observer reads scheduleListAdapter, which setupRecyclerView assigns next; LiveData
        // only delivers once the view lifecycle is started, after onViewCreated returns.
        observeViewModel()
        setupRecyclerView()
        selectTodayTab()
        registerBackCallback()
    }

    private fun registerBackCallback() {
        val backPressCallBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToChildOverview()
            }
        }
        // Bound to the view's lifecycle, so it is removed with the view. While the view exists,
        // back goes to the child overview.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallBack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here, before onViewCreated, because setupWeekTabs and every later label lookup
        // index into this array.
        weekDayLabels = arrayOf(getString(R.string.schedule_cal_mon), getString(R.string.schedule_cal_tue), getString(R.string.schedule_cal_wed), getString(R.string.schedule_cal_thu), getString(R.string.schedule_cal_fri), getString(R.string.schedule_cal_sat), getString(R.string.schedule_cal_sun))
    }

    private fun selectTodayTab() {
        // Any value outside Calendar's seven days falls back to the Monday label.
        val today = when (TimeUtils.getDayOfWeek()) { // Get current day of the week
            Calendar.MONDAY -> getString(R.string.schedule_cal_mon)
            Calendar.TUESDAY -> getString(R.string.schedule_cal_tue)
            Calendar.WEDNESDAY -> getString(R.string.schedule_cal_wed)
            Calendar.THURSDAY -> getString(R.string.schedule_cal_thu)
            Calendar.FRIDAY -> getString(R.string.schedule_cal_fri)
            Calendar.SATURDAY -> getString(R.string.schedule_cal_sat)
            Calendar.SUNDAY -> getString(R.string.schedule_cal_sun)
            else -> getString(R.string.schedule_cal_mon)
        }

        // Find the corresponding tab and select it
        binding.weekTabs.getTabAt(weekDayLabels.indexOf(today))?.select()
        // Called explicitly because when today is Monday its tab is already selected, so select()
        // only fires onTabReselected, which loads nothing.
        selectDay(today) // Load today's schedule
    }

    private fun initEmptyView(view: View) {
        val emptyLayout = view.findViewById<View>(R.id.empty_view)
        emptyTextMessage = emptyLayout.findViewById<TextView>(R.id.list_empty_message)
    }

    private fun setupWeekTabs() {
        val tabs = binding.weekTabs

        weekDayLabels.forEach { day ->
            val tab = tabs.newTab().setText(day)
            tab.view.setBackgroundColor(Color.WHITE)
            binding.weekTabs.addTab(tab)
        }

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab backgrounds are painted by hand: tab_bg for the selected tab and white for
                // all others.
                tab?.view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tab_bg))
                // Clears the highlight on the previously recorded tab when the selection moves;
                // onTabUnselected also whitens it.
                if (selectedTabIndex != tab?.position) {
                    tabs.getTabAt(selectedTabIndex)?.view?.setBackgroundColor(Color.WHITE)
                }
                selectedTabIndex = tab?.position ?: -1
                // Example: position 2 gives the Wednesday label, which selectDay maps to
                // Calendar.WEDNESDAY (4).
                selectDay(weekDayLabels[tab?.position ?: 0])
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.setBackgroundColor(Color.WHITE)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tab_bg))
            }
        })
    }

    private fun selectDay(day: CharSequence) {
        // Compares the label against freshly resolved strings, so tab text and these branches must
        // come from the same resources.
        val dayOfWeek = when (day) { // Map the tab label to its Calendar day number (Sunday = 1)
            getString(R.string.schedule_cal_mon) -> Calendar.MONDAY
            getString(R.string.schedule_cal_tue) -> Calendar.TUESDAY
            getString(R.string.schedule_cal_wed) -> Calendar.WEDNESDAY
            getString(R.string.schedule_cal_thu) -> Calendar.THURSDAY
            getString(R.string.schedule_cal_fri) -> Calendar.FRIDAY
            getString(R.string.schedule_cal_sat) -> Calendar.SATURDAY
            getString(R.string.schedule_cal_sun) -> Calendar.SUNDAY
            else -> return
        }
        viewModel.loadScheduleForDay(dayOfWeek)
    }

    private fun observeViewModel() {
        viewModel.getSchedules().observe(viewLifecycleOwner) { scheduleList ->
            scheduleList?.let {
                if (it.isNotEmpty()) {
                    binding.emptyView.root.visibility = View.GONE
                    binding.scheduleList.visibility = View.VISIBLE
                    // Replaces the whole list and rebinds every row.
                    scheduleListAdapter.schedules = it
                    scheduleListAdapter.notifyDataSetChanged()
                } else {
                    binding.scheduleList.visibility = View.GONE
                    binding.emptyView.root.visibility = View.VISIBLE
                    // The empty view and the list are toggled together, so exactly one of them is
                    // visible after each non-null emission.
                    emptyTextMessage.text = getString(R.string.no_schedule_text)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.scheduleList.layoutManager = LinearLayoutManager(requireContext())
        scheduleListAdapter = ScheduleAdapter(requireContext(), emptyList())
        binding.scheduleList.adapter = scheduleListAdapter

        binding.refreshLayout.setOnRefreshListener {
            // Reloads the day of the last selected tab through the same path as a tab tap.
            selectDay(weekDayLabels[selectedTabIndex])
            // Hides the spinner at once instead of waiting for the reload to deliver data.
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun navigateToChildOverview() {
        // Reached from the back callback, which only exists while this fragment's view does.
        findNavController().navigate(R.id.action_scheduleCalendarFragment_to_childOverviewFragment)
    }
}
