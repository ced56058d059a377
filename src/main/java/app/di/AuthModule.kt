/*
 * Builds the authentication objects and wires them into AuthRepositoryImpl: Firebase auth, the One
 * Tap SignInClient with separate sign-in and sign-up requests, the classic Google sign-in client
 * and its options, an Apple OAuth builder, and default shared preferences. Some outputs feed
 * others: provideGoogleSignInOptions supplies provideGoogleSignInClient, and provideContext
 * supplies provideSignInClient and the repository. Each function builds a new object per call.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.auth.AuthRepository
import app.auth.AuthRepositoryImpl
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.parentalcontrol.smartchild.web.R

class AuthModule {

    /**
     * Both requests have the same type, so callers must pass the sign-in request before the
     * sign-up request. Swapping them still compiles but swaps the auto-select behaviour.
     */
    fun provideAuthRepository(
        context: Context,
        preferences: SharedPreferences,
        auth: FirebaseAuth,
        oneTapClient: SignInClient,
        signInRequest: BeginSignInRequest,
        signUpRequest: BeginSignInRequest
    ): AuthRepository {
        return AuthRepositoryImpl(
            context = context,
            sharedPreferences = preferences,
            auth = auth,
            oneTapClient = oneTapClient,
            signInRequest = signInRequest,
            signUpRequest = signUpRequest
            )
    }

    fun provideContext(app: Application): Context {
        // Returns the application context rather than an activity, so anything that holds it does
        // not keep a screen alive.
        return app.applicationContext
    }

    fun provideFirebaseAuth(): FirebaseAuth {
        return Firebase.auth
    }

    fun provideGoogleSignInClient(
        app: Application, options: GoogleSignInOptions
    ): GoogleSignInClient {
        return GoogleSignIn.getClient(app, options)
    }

    fun provideGoogleSignInOptions(
        app: Application
    ): GoogleSignInOptions {
        // Adds a request for an ID token, using the web client ID from resources, and a request
        // for the email address on top of the default sign-in.
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(
                app.getString(R.string.google_web_client_id)
            )
            .requestEmail()
            .build()
    }

    fun provideAppleOAuthBuilder(): OAuthProvider.Builder {
        // Targets the apple.com provider with email and name scopes and an en locale parameter.
        // The builder is returned unbuilt so the caller can finish it.
        val provider = OAuthProvider.newBuilder("apple.com")

        val scopes: MutableList<String> =
            ArrayList<String>()
        scopes.add("email")
        scopes.add("name")
        provider.setScopes(scopes)

        provider.addCustomParameter("locale", "en")
        return provider
    }

    fun provideSignInClient(context: Context): SignInClient {
        return Identity.getSignInClient(context)
    }

    fun provideSharedPreferences(app: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(app)
    }

    /**
     * Offers every Google account on the device, not only accounts already used with the app, and
     * enables One Tap auto-select.
     */
    fun provideSignInRequest(app: Application): BeginSignInRequest {
        return BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                    .setServerClientId(app.getString(R.string.google_web_client_id))
                    .setFilterByAuthorizedAccounts(false).build()
            )
            .setAutoSelectEnabled(true).build()
    }

    /**
     * Same options as provideSignInRequest but without auto-select, so the account chooser is
     * shown to the user.
     */
    fun provideSignUpRequest(app: Application): BeginSignInRequest {
        return BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(app.getString(R.string.google_web_client_id))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            ).build()
    }
}
