/*
 * Immutable key and token pair, compared by value as a data class.
 */
package com.galbenia.child.model

data class Auth constructor(
        val key: String,
        val token: String

)
