/*
 * Optional description, in-memory Bitmap and storage path for one work item.
 */
package com.galbenia.child.model.task

import android.graphics.Bitmap

data class TaskWork(
    var description: String? = null,
    var image: Bitmap? = null,
    var storagePath: String? = null
)
