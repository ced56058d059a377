// Stands in for com.google.android.gms.auth.api.identity.Identity (play-services-auth), whose One Tap client asks
// Google Play services, a host program that cannot run here. Only getSignInClient is called; the client it gives
// answers with the local account chooser (see OneTapSignInClient), a sign-in stand-in.
package com.google.android.gms.auth.api.identity

import android.content.Context

object Identity {
    @JvmStatic
    fun getSignInClient(context: Context): SignInClient = OneTapSignInClient(context.applicationContext)
}
