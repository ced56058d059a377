// Stands in for the One Tap SignInClient of play-services-auth, which runs inside Google Play services: beginSignIn
// answers a PendingIntent to the local account chooser (AccountChooserActivity), and the credential is read back
// from the chooser's result. Members the app does not call throw.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

internal class OneTapSignInClient(private val context: Context) : SignInClient {

    override fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val intent = Intent(context, AccountChooserActivity::class.java)
        // The request is ignored; the real client fails when no account fits its options.
        return Tasks.forResult(BeginSignInResult(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)))
    }

    override fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val email = data?.getStringExtra(AccountChooserActivity.EXTRA_EMAIL)
        val idToken = data?.getStringExtra(AccountChooserActivity.EXTRA_ID_TOKEN)
        if (email == null || idToken == null) throw ApiException(Status(CommonStatusCodes.CANCELED))
        // Name and picture stay null here, unlike the real credential.
        return SignInCredential(email, null, null, null, null, null, idToken, null, null)
    }

    override fun getSignInIntent(request: GetSignInIntentRequest): Task<PendingIntent> = throw UnsupportedOperationException()

    override fun getPhoneNumberHintIntent(request: GetPhoneNumberHintIntentRequest): Task<PendingIntent> =
        throw UnsupportedOperationException()

    override fun getPhoneNumberFromIntent(data: Intent?): String = throw UnsupportedOperationException()

    override fun signOut(): Task<Void> = throw UnsupportedOperationException()

    override fun getApiKey(): ApiKey<zbv> = throw UnsupportedOperationException()
}
