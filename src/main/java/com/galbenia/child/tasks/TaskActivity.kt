/*
 * Hosts the task navigation graph starting at the task list. When the intent carries isEdit true,
 * it moves straight to the edit screen and passes the task ID from the intent.
 */
package com.galbenia.child.tasks

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.di2.AppConstants
import com.parentalcontrol.smartchild.web.R

class TaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task)
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.taskFragmentContainerView) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.xml.task_graph)
        // The start destination is set on the inflated graph before the graph is assigned, because
        // assigning it is what opens the start screen.
        navGraph.setStartDestination(R.id.taskListFragment)
        navController.graph = navGraph

        supportActionBar?.title = "Tasks"

        // Without the extra this defaults to false, and the activity only shows the list.
        val isEdit = intent.getBooleanExtra("isEdit",false)
        if (isEdit){
            // getStringExtra returns null when task_id is absent, and that null goes into the
            // bundle unchanged.
            val taskId = intent.getStringExtra("task_id")

            val bundle = Bundle().apply {
                putString(AppConstants.Actions.taskIdKey(), taskId)
            }

            navController.navigate(R.id.action_taskListFragment_to_editTaskFragment,bundle)


        }

    }
}
