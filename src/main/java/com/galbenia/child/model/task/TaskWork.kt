package com.galbenia.child.model.task

import android.graphics.Bitmap
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Every field may be null. Data-class equality and copy include the Bitmap.
 */
@StabilityInferred(parameters = 0)
data class TaskWork(
    var description: String? = null,
    var image: Bitmap? = null,
    var storagePath: String? = null
)
