// Stands in for com.google.firebase.auth.FirebaseUser, AuthResult and AdditionalUserInfo (firebase-auth): the
// signed-in user of the sign-in stand-in and the result of a sign-in.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String, val email: String?)

class AuthResult internal constructor(
    val user: FirebaseUser?,
    val additionalUserInfo: AdditionalUserInfo?,
    val credential: AuthCredential?,
)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)
