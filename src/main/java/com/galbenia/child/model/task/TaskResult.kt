package com.galbenia.child.model.task

import androidx.compose.runtime.internal.StabilityInferred

/**
 * taskWorks and error may be null; isSuccess alone gives the outcome.
 */
@StabilityInferred(parameters = 0)
data class TaskResult(

    val isSuccess: Boolean,
    val taskWorks: List<TaskWork>? = null,
    val error: String? = null

)
