package com.galbenia.child.model.task

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Both fields default to null, so either may be absent.
 */
@StabilityInferred(parameters = 0)
data class ReviewImage (val imageUrl: String? = null, val notes: String? = null)
