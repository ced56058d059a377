// Stands in for com.google.firebase.dynamiclinks (firebase-dynamic-links, not served by Maven Central): the deep
// link is read from the dynamic link URL itself, from its "link" query parameter when it has one (no network).
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /** Null data when the intent carries no link. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> = resolve(intent.data)

    /**
     * Only the link is carried here; the library's data also reports the click time and the
     * minimum app version.
     */
    fun getDynamicLink(dynamicLinkUri: Uri): Task<PendingDynamicLinkData?> = resolve(dynamicLinkUri)

    private fun resolve(uri: Uri?): Task<PendingDynamicLinkData?> {
        if (uri == null) return Tasks.forResult(null)
        val link = if (uri.isHierarchical) uri.getQueryParameter("link") else null
        return Tasks.forResult(PendingDynamicLinkData(if (link.isNullOrEmpty()) uri else Uri.parse(link)))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

class PendingDynamicLinkData internal constructor(val link: Uri?)
