// Stands in for Google Play services' One Tap account chooser, a sign-in stand-in: it answers at once with the one
// local test account, parent@example.com, and a Google ID token for it shaped like a JWT whose payload carries
// "sub" and "email" (unsigned).
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import org.json.JSONObject

class AccountChooserActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = JSONObject().put("sub", ACCOUNT_ID).put("email", ACCOUNT_EMAIL).toString()
        val idToken = listOf("""{"alg":"none"}""", payload, "").joinToString(".") {
            Base64.encodeToString(it.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }
        setResult(RESULT_OK, Intent().putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL).putExtra(EXTRA_ID_TOKEN, idToken))
        finish()
    }

    companion object {
        const val ACCOUNT_ID = "local-parent"
        const val ACCOUNT_EMAIL = "parent@example.com"
        const val EXTRA_EMAIL = "email"
        const val EXTRA_ID_TOKEN = "googleIdToken"
    }
}
