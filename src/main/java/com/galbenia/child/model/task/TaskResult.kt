/*
 * Success flag plus optional task works or error, both null by default.
 */
package com.galbenia.child.model.task

data class TaskResult(

    val isSuccess: Boolean,
    val taskWorks: List<TaskWork>? = null,
    val error: String? = null

)
