/*
 * Shows the child's task list in a swipe-to-refresh RecyclerView, or a tappable empty message when
 * there are no tasks. onViewCreated builds TaskOverviewViewModel from the injected factory and
 * observes its task list and status flag. The fragment asks the view model to refresh on resume,
 * on swipe, and when a local broadcast with Actions.taskUpdatedAction arrives. Tapping a task
 * opens TaskActivity for that task id, while the main card and the empty message open it with no
 * extras. The broadcast manager comes from onCreate, before onViewCreated registers the receiver
 * that onDestroyView unregisters.
 */
package com.galbenia.child.dashboard.tasks

import app.tasks.TaskListAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.task.Task
import com.galbenia.child.tasks.TaskActivity
import app.di2.Actions
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentTaskDashboardBinding
import app.dashboard.ui.TaskOverviewViewModelFactory
import javax.inject.Inject

@AndroidEntryPoint
class TaskDashboardFragment : Hilt_TaskDashboardFragment() {

    /**
     * Assigned in onCreate only when the fragment has an activity; registerTaskReceiver and
     * onDestroyView both read it and would throw if that assignment was skipped.
     */
    lateinit var localBroadcastManager: LocalBroadcastManager

    @Inject
    lateinit var taskDashboardViewModelFactory: TaskOverviewViewModelFactory

    private lateinit var binding: FragmentTaskDashboardBinding

    lateinit var emptyTextMessage: TextView

    lateinit var viewModel: TaskOverviewViewModel

    lateinit var receiver: BroadcastReceiver

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var taskListView: RecyclerView
    lateinit var taskListAdapter: TaskListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.applicationContext?.let {
            localBroadcastManager = LocalBroadcastManager.getInstance(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to container, and binding.root becomes the fragment's view.
        binding = FragmentTaskDashboardBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each view registers its receiver and
        // drops it when the view is destroyed.
        localBroadcastManager.unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated runs before onResume, so viewModel is already set here; tasks reload each
        // time the fragment comes back to the foreground.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, taskDashboardViewModelFactory).get(
            TaskOverviewViewModel::class.java)

        registerTaskReceiver()
        // Observers are attached before the views below are looked up. LiveData delivers nothing
        // until viewLifecycleOwner is started, which happens after onViewCreated returns, so
        // updateTaskList sees taskListView and emptyTextMessage already set.
        observeViewModel()

        bindEmptyView(view)
        taskListView =
            view.findViewById(R.id.taskDashboardRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout)
        taskListView.layoutManager = LinearLayoutManager(requireContext())
        taskListAdapter = TaskListAdapter(listOf())
        taskListView.adapter = taskListAdapter
        taskListView.addItemDecoration(
            DividerItemDecoration(
                taskListView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        taskListAdapter.setOnTaskClickListener { task ->
            val intent = Intent(activity, TaskActivity::class.java)
            // Only this launch carries the edit flag and task id; the card and empty-message
            // launches send none.
            intent.putExtra("isEdit", true)
            intent.putExtra("task_id", task.id)
            startActivity(intent)
        }

        binding.taskDashboardMainCard.setOnClickListener {
            openTaskActivity(it)
        }

        swipeRefreshLayout.setOnRefreshListener {
            refreshTasks()
        }
    }

    private fun refreshTasks() {
        viewModel.refresh()
        // Hides the pull-down spinner at once, while the reload started by refresh finishes later
        // through callbacks.
        swipeRefreshLayout.isRefreshing = false

    }

    private fun openTaskActivity(v : View){
        val intent = Intent(activity, TaskActivity::class.java)
        startActivity(intent)
    }

    /**
     * Shows either the list or the empty view, never both; an empty list leaves the adapter's
     * previous tasks in place but hidden.
     */
    private fun updateTaskList(tasks: List<Task>) {
        val hasTasks = tasks.isNotEmpty()

        if (hasTasks) {
            binding.emptyView.root.visibility = View.GONE
            taskListView.visibility = View.VISIBLE
            taskListAdapter.tasks = tasks
            // Redraws every row, because the adapter is handed a new list with no diffing.
            taskListAdapter.notifyDataSetChanged()
        } else {
            taskListView.visibility = View.GONE
            binding.emptyView.root.visibility = View.VISIBLE
            emptyTextMessage.text = "No tasks pending for today. Tap to view other tasks."
        }
    }

    private fun updateRefreshing(refreshing: Boolean?) {
        // A null status counts as not refreshing.
        swipeRefreshLayout.isRefreshing = refreshing == true
    }

    private fun bindEmptyView(view: View) {
        // Looks up the empty layout's message so that updateTaskList can set its text and a tap on
        // it opens TaskActivity.
        val emptyViewStub = view.findViewById<View>(R.id.empty_view)
        emptyTextMessage =
            emptyViewStub.findViewById<TextView>(R.id.list_empty_message)
        emptyTextMessage.setOnClickListener {
            openTaskActivityFromEmpty(it)
        }
    }

    private fun openTaskActivityFromEmpty(v : View){
        val intent = Intent(activity, TaskActivity::class.java)
        startActivity(intent)
    }

    private fun observeViewModel() {
        viewModel.tasks.observe(viewLifecycleOwner) { tasks ->
            updateTaskList(tasks)
        }

        viewModel.statusFlag.observe(viewLifecycleOwner){ isRefreshing->
            updateRefreshing(isRefreshing)
        }
    }

    private fun registerTaskReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The filter admits only the task-updated action, and any other action is ignored.
                when (intent?.action) {
                    Actions.taskUpdatedAction -> {
                        viewModel.refresh()
                    }
                }
            }
        }

        val intentFilter = IntentFilter().apply {
            addAction(Actions.taskUpdatedAction)
        }
        localBroadcastManager.registerReceiver(receiver, intentFilter)
    }
}
