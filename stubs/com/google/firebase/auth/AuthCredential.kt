// Stands in for com.google.firebase.auth.AuthCredential, GoogleAuthProvider, EmailAuthProvider and OAuthProvider
// (firebase-auth): credentials carry the provider's tokens, or the e-mail, to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth

/**
 * Credentials carry a provider name with tokens or an e-mail; EmailAuthProvider.getCredential here
 * ignores the password, unlike firebase-auth, whose e-mail credential keeps it for sign-in.
 */
open class AuthCredential internal constructor(
    val provider: String,
    internal val idToken: String?,
    internal val accessToken: String?,
    internal val email: String? = null,
)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(PROVIDER_ID, idToken, accessToken)
}

object EmailAuthProvider {
    const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = AuthCredential(PROVIDER_ID, null, null, email)
}

class OAuthProvider private constructor(
    val providerId: String,
    internal val scopes: List<String>,
    internal val customParameters: Map<String, String>,
) {
    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()
        private val customParameters = LinkedHashMap<String, String>()

        fun setScopes(scopes: List<String>): Builder {
            this.scopes = ArrayList(scopes)
            return this
        }

        fun addCustomParameter(paramKey: String, paramValue: String): Builder {
            customParameters[paramKey] = paramValue
            return this
        }

        fun build(): OAuthProvider = OAuthProvider(providerId, scopes, LinkedHashMap(customParameters))
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
