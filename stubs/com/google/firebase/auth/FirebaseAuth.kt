// Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served by Maven Central): a sign-in
// stand-in without network. Custom-token and credential sign-in give a signed-in user whose uid is read from the
// token (the "uid"/"sub" claim of a JWT, otherwise the token itself); an e-mail credential always gives the same user
// for the same e-mail, and no password is checked. Accounts are made in the parent's app, never by a sign-in here,
// so no sign-in reports a new user: whether the account has a record is the app's own check.
package com.google.firebase.auth

import android.app.Activity
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import org.json.JSONObject

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private var languageCode: String? = null

    /** No provider sign-in runs in the background here, so there is never a pending result. */
    val pendingAuthResult: Task<AuthResult>? get() = null

    fun useAppLanguage() {
        // The tag is only stored; the real client uses it for the language of auth e-mails and
        // SMS.
        languageCode = java.util.Locale.getDefault().toLanguageTag()
    }

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        if (token.isEmpty()) return Tasks.forException(IllegalArgumentException("Given String is empty or null"))
        val claims = jwtClaims(token)
        val uid = claims?.optString("uid")?.takeIf { it.isNotEmpty() }
            ?: claims?.optString("sub")?.takeIf { it.isNotEmpty() }
            ?: token
        return signIn(uid, claims?.optString("email")?.takeIf { it.isNotEmpty() }, null)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        credential.email?.let { return signIn(UUID.nameUUIDFromBytes(it.toByteArray()).toString(), it, credential) }
        val token = credential.idToken ?: credential.accessToken
        if (token.isNullOrEmpty()) {
            return Tasks.forException(IllegalArgumentException("The supplied auth credential is malformed."))
        }
        val claims = jwtClaims(token)
        // The uid is the token's sub claim or the whole token; the real service gives its own uid
        // instead.
        val uid = claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: token
        return signIn(uid, claims?.optString("email")?.takeIf { it.isNotEmpty() }, credential)
    }

    /** A provider sign-in needs the provider's web page, which cannot be opened here, so it fails. */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(UnsupportedOperationException("Sign-in with ${provider.providerId} needs its web flow, which is not available"))

    fun signOut() {
        currentUser = null
    }

    private fun signIn(uid: String, email: String?, credential: AuthCredential?): Task<AuthResult> {
        val user = FirebaseUser(uid, email)
        currentUser = user
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(false), credential))
    }

    private fun jwtClaims(token: String): JSONObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        return try {
            // The payload is read without checking the signature, which the real service verifies.
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
