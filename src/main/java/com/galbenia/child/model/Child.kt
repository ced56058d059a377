package com.galbenia.child.model

/**
 * A child profile as read from the Realtime Database; the defaults let it be built empty.
 */
data class Child(
        var key: String = "",
        var name: String? = null,
        var authPin: String? = null,
        var gender: String? = null,
        var installationId: String? = null
)
