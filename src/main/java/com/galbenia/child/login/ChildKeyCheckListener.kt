/*
 * Handles the result of a Firebase transaction on a child record during login, and routes the
 * login screen from that result. doTransaction writes the data back unchanged, so onComplete only
 * reads what is stored. It fills the caller's shared child and installation-ID holders, then opens
 * setup or the dashboard, or sends a local broadcast and asks the user through a dialog. Most
 * paths clear the loading state through LoginFragment's static helpers.
 */
package com.galbenia.child.login

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.Child
import org.jetbrains.anko.alert
import com.google.firebase.database.DatabaseError
import kotlin.jvm.internal.Ref
import app.di2.AppConstants
import app.di2.getChildConfigureStatus

/**
 * The two ObjectRef holders are shared with the caller, which can read the loaded Child and its
 * installation ID after this handler writes them.
 */
class ChildKeyCheckListener(
    private val child: Ref.ObjectRef<Child>,
    private val childInstallationId: Ref.ObjectRef<String?>,
    private val fragment: LoginFragment,
    private val localInstallationId: String?
) : Transaction.Handler {
    override fun onComplete(
        databaseError: DatabaseError?,
        committed: Boolean,
        dataSnapshot: DataSnapshot?
    ) {
        // A database error ends here. Only the alert's OK button clears the loading state, and no
        // alert is shown when the fragment has no activity.
        if (databaseError != null) {
            val act = fragment.activity
            if (act != null) {
                act.alert {
                    title = fragment.resources.getString(R.string.text_error)
                    message = fragment.resources.getString(R.string.text_some_error_occured_message)
                    positiveButton(android.R.string.ok) { dialog ->
                        dialog.dismiss()
                        LoginFragment.setLoadingStatic(fragment, false)
                    }
                }?.show()
            }
            return
        }

        try {
            // A null snapshot without an error throws here. It is caught below, where only the
            // stack trace is printed.
            if (dataSnapshot!!.exists()) {
                child.element = dataSnapshot.getValue(Child::class.java)
                // If getValue yields null, the installation-ID holder keeps its previous value.
                child.element?.let { childInstallationId.element = it.installationId }

                // The local configure flag is checked first, so an unconfigured device goes to
                // setup whatever installation ID is stored.
                if (!getChildConfigureStatus(fragment.sharedPreferences)) {
                    LoginFragment.openSetupChild(fragment)
                    LoginFragment.setLoadingStatic(fragment, false)
                } else if (childInstallationId.element == localInstallationId) {
                    LoginFragment.openDashboard(fragment)
                    LoginFragment.setLoadingStatic(fragment, false)
                } else {
                    // Loading is cleared before the broadcast and alert, so the dialog waits
                    // without a loading state. Yes opens setup anyway, and no only clears loading
                    // and dismisses.
                    LoginFragment.setLoadingStatic(fragment, false)
                    LocalBroadcastManager.getInstance(fragment.activity!!).sendBroadcast(Intent(AppConstants.Actions.childExistsAction()))
                    val ctx = fragment.activity ?: return
                    ctx.alert {
                        title = fragment.resources.getString(R.string.title_text_alert)
                        message = fragment.resources.getString(R.string.text_child_already_configured)
                        positiveButton(fragment.resources.getString(R.string.text_yes)) {
                            LoginFragment.openSetupChild(fragment)
                        }
                        negativeButton(fragment.resources.getString(R.string.text_no)) { dialog ->
                            LoginFragment.setLoadingStatic(fragment, false)
                            dialog.dismiss()
                        }
                    }?.show()
                }
            } else {
                LoginFragment.setLoadingStatic(fragment, false)
                // No record exists for the checked key. The same broadcast-then-ask steps run, and
                // yes offers setup.
                LocalBroadcastManager.getInstance(fragment.activity!!).sendBroadcast(Intent(AppConstants.Actions.childMissingAction()))
                val ctx = fragment.activity ?: return
                ctx.alert {
                    title = fragment.resources.getString(R.string.title_text_alert)
                    message = fragment.resources.getString(R.string.text_invalid_child_key)
                    positiveButton(fragment.resources.getString(R.string.text_yes)) {
                        LoginFragment.openSetupChild(fragment)
                    }
                    negativeButton(fragment.resources.getString(R.string.text_no)) { dialog ->
                        dialog.dismiss()
                    }
                }?.show()
            }
        } catch (e: Exception) {
            // Any exception stops the routing with only a printed trace. No dialog is shown and
            // the loading state is not touched here.
            e.printStackTrace()
        }
    }

    // Leaves the data unchanged; the result is only inspected in onComplete.
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        return Transaction.success(mutableData)
    }
}
