/*
 * Displays the child's tasks in a list filtered by status, with a spinner in the options menu
 * choosing the filter. Each load goes through the view model's loadTasks with the current
 * statusFilter, whether a spinner choice, a pull to refresh or a local broadcast with the task
 * refresh action triggers it. The view model's tasks and loading LiveData then drive the list, the
 * empty view and the progress display. The broadcast manager is fetched in onCreate, the receiver
 * is registered in onViewCreated and it is unregistered in onDestroyView, so these steps rely on
 * that order.
 */
package com.galbenia.child.tasks.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.binding.TaskListFragmentBinding
import app.di2.AppConstants
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.task.Task
import com.galbenia.child.tasks.TaskActivity
import dagger.hilt.android.AndroidEntryPoint
import app.tasks.TaskListAdapter
import app.tasks.TaskListViewModel
import app.tasks.TaskListViewModelFactory
import java.util.Locale
import javax.inject.Inject

/**
 * Shows list of tasks that child has.
 */
@AndroidEntryPoint
class TaskListFragment : Hilt_TaskListFragment() {

    /**
     * [TaskListViewModel] factory that instantiates
     * [TaskListViewModel]
     */
    @Inject
    lateinit var taskListViewModelFactory: TaskListViewModelFactory

    /**
     * Event receiver
     */
    lateinit var receiver: BroadcastReceiver

    /**
     * Registers and unregisters the event receiver
     */
    lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Caches views once inflated
     */
    private lateinit var binding: TaskListFragmentBinding

    /**
     * Displays all tasks
     */
    lateinit var taskListView: RecyclerView

    /**
     * Refresh the list
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Task List adapter which displays data
     */
    lateinit var taskListAdapter: TaskListAdapter

    /**
     * Filter adapter spinner
     */
    lateinit var filterAdapter: ArrayAdapter<CharSequence>

    /**
     * Displays empty task list message
     */
    lateinit var emptyTextMessage: TextView

    /**
     * Task list Viewmodel instance
     */
    lateinit var viewModel: TaskListViewModel

    /**
     * Filter Task Type Pending, Submitted, Approved, Rejected
     */
    var statusFilter = PENDING

    /**
     * Turns on the options menu so onCreateOptionsMenu builds the filter spinner, and fetches the
     * LocalBroadcastManager that registerTaskReceiver and onDestroyView both use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        activity?.apply {
            localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent; the adapter starts empty
        // and is filled by showTasks once tasks arrive.
        binding = TaskListFragmentBinding.inflate(layoutInflater)
        taskListView = binding.list
        swipeRefreshLayout = binding.refreshLayout
        taskListView.layoutManager = LinearLayoutManager(requireContext())
        taskListAdapter = TaskListAdapter(emptyList())
        taskListView.adapter = taskListAdapter
        taskListView.addItemDecoration(
            DividerItemDecoration(
                taskListView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Only a task whose status is exactly the lowercase string "pending" opens the edit
        // screen, passing its id under the shared task id key; clicks on other tasks do nothing.
        taskListAdapter.setOnTaskClickListener { task ->
            // only pending tasks can be edited
            if (task.status == "pending") {
                val bundle = Bundle()
                bundle.putString(AppConstants.taskIdKey, task.id)
                findNavController().navigate(R.id.action_taskListFragment_to_editTaskFragment, bundle)
            }
        }
        swipeRefreshLayout.setOnRefreshListener { refreshTasks() }
        return binding.root
    }

    /**
     * Removes the receiver created in onViewCreated, so each view creation and destruction pairs
     * one registration with one removal and no broadcast reaches a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // unregister to avoid leaks
        localBroadcastManager.unregisterReceiver(receiver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.task_menu, menu)
        // The spinner is the action view of a menu item, so it exists only after this inflation.
        setupFilterSpinner(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every item, whatever its id, is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            else -> true
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view each time the fragment resumes, so returning from the edit screen
        // counts again; nothing is logged when getInstance returns null.
        AnalyticsTracker.getInstance(activity)?.logEvent(AnalyticsEvents.taskListScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host to be TaskActivity, whose action bar title is set to the
        // tasks title.
        val appCompatActivity = requireActivity() as TaskActivity
        appCompatActivity.supportActionBar?.apply {
            title = getString(R.string.tasks_title)
        }
        // Scoped to this fragment, so the same view model is kept across view recreation.
        viewModel = ViewModelProvider(this, taskListViewModelFactory)[TaskListViewModel::class.java]
        // Registered here and removed in onDestroyView, matching the view lifecycle rather than
        // the fragment's.
        registerTaskReceiver()
        observeViewModel()
        setupEmptyView(view)
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop with the view and deliver only
        // once it is started, after onViewCreated returns; by then setupEmptyView has set
        // emptyTextMessage.
        viewModel.tasks.observe(viewLifecycleOwner, Observer {
            showTasks(it)
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            onLoadingChanged(it)
        })
    }

    /**
     * A non-empty list replaces the adapter's data wholesale and redraws every row; an empty one
     * hides the list and fills the message with the current filter's label. For example, with
     * statusFilter Submitted, the tasks_submitted text is lowercased with Locale.ROOT and
     * formatted into task_list_empty_message.
     */
    private fun showTasks(list: List<Task>) {
        if (list.isNotEmpty()) {
            binding.emptyView.root.visibility = View.GONE
            taskListView.visibility = View.VISIBLE
            taskListAdapter.tasks = list
            taskListAdapter.notifyDataSetChanged()
        } else {
            taskListView.visibility = View.GONE
            binding.emptyView.root.visibility = View.VISIBLE
            emptyTextMessage.text = getString(
                R.string.task_list_empty_message,
                statusToLabel(statusFilter).lowercase(Locale.ROOT)
            )
        }
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        // A null value counts as not loading and hides the progress.
        if (isLoading == true) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    private fun registerTaskReceiver() {
        // Reloads with whatever statusFilter holds when the broadcast arrives, so a refresh keeps
        // the filter chosen in the spinner; other actions are ignored.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == AppConstants.taskRefreshAction) {
                    viewModel.loadTasks(statusFilter)
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(AppConstants.taskRefreshAction)
        localBroadcastManager.registerReceiver(receiver, filter)
    }

    private fun refreshTasks() {
        // The pull indicator is cleared at once rather than when loading finishes; progress during
        // the load comes through the loading observer.
        viewModel.loadTasks(statusFilter)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setupFilterSpinner(menu: Menu) {
        //Filter spinner
        val menuItem = menu.findItem(R.id.task_filter_spinner)
        val spinner = menuItem.actionView as Spinner
        // Entries come from a string array resource; their text must equal the tasks_ strings for
        // convertFilterLabel to map them, otherwise they fall back to Pending.
        filterAdapter = ArrayAdapter.createFromResource(
            activity!!,
            R.array.spinner_list_item_array,
            android.R.layout.simple_spinner_dropdown_item
        )
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = filterAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The filter is stored before loading, so later pull refreshes and broadcasts
                // reuse the chosen status.
                statusFilter = convertFilterLabel(parent.getItemAtPosition(position).toString())
                (spinner.selectedView as TextView).setTextColor(Color.WHITE)
                viewModel.loadTasks(statusFilter)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    private fun setupEmptyView(view: View) {
        val emptyView=view.findViewById<View>(R.id.empty_view)
        emptyTextMessage = emptyView.findViewById(R.id.list_empty_message)
    }

    /**
     * Maps a displayed spinner label back to a status constant by comparing it with the localized
     * strings; the tasks_rejected text yields Rejected, and any unmatched label becomes Pending.
     */
    private fun convertFilterLabel(label: String): String {
        return when (label) {
            getString(R.string.tasks_pending) -> {
                PENDING
            }

            getString(R.string.tasks_submitted) -> {
                SUBMITTED
            }

            getString(R.string.tasks_rejected) -> {
                REJECTED
            }

            getString(R.string.tasks_approved) -> {
                APPROVED
            }

            else -> PENDING
        }
    }

    /**
     * Inverse of convertFilterLabel, turning a status constant into its localized label; any
     * status not listed shows the pending label.
     */
    private fun statusToLabel(status: String): String {
        return when (status) {
            SUBMITTED -> {
                getString(R.string.tasks_submitted)
            }

            REJECTED -> {
                getString(R.string.tasks_rejected)
            }

            APPROVED -> {
                getString(R.string.tasks_approved)
            }

            else -> getString(R.string.tasks_pending)
        }
    }

    /**
     * These values are what statusFilter holds and what loadTasks receives.
     */
    companion object {
        private const val PENDING = "Pending"
        private const val SUBMITTED = "Submitted"
        private const val REJECTED = "Rejected"
        private const val APPROVED = "Approved"
    }
}
