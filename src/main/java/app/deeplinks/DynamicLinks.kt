/*
 * Adds a dynamicLinks property to Firebase that returns the default FirebaseDynamicLinks instance.
 */
package app.deeplinks

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks get() = FirebaseDynamicLinks.getInstance()
