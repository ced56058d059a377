/*
 * Mutable review record tying a task id to a child, images, remarks, status and timestamps, all
 * defaulted.
 */
package com.galbenia.child.model.task

data class TaskReview(
	var childKey: String ="",
	var childName : String = "",
	var completedAt: Long =0,
	var createdAt: Long =0,
	var remarks: String ="",
	var reviewImages: List<ReviewImage> = arrayListOf(),
	var reviewStatus: String ="",
	var reviewStatusUpdateTimeInMillis: Long = 0,
	var taskId:  String ="",
)
