/*
 * Immutable image URL and notes pair, both null by default.
 */
package com.galbenia.child.model.task

data class ReviewImage (val imageUrl: String? = null, val notes: String? = null)
