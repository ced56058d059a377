/*
 * Links a child device to a parent account by scanning a QR code. The Compose screen launches a
 * scanner activity, and the URL it returns is resolved as a Firebase Dynamic Link. The link's
 * token and key query parameters drive a Firebase custom-token sign-in. On success, the signed-in
 * user's email and uid are saved to default shared preferences and the child setup activity starts
 * with the key. isLoading is the shared progress state: it is set when a scan returns OK and
 * cleared when link resolution fails or sign-in completes.
 */
package com.galbenia.child.login.qrcodescanner

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import app.deeplinks.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SetupChildActivity
import org.jetbrains.anko.alert
import app.qrscan.QrScanScreen
import app.di2.AppConstants
import app.di2.setParentEmailId
import app.di2.setParentId

class QrCodeAuthFragment : Fragment() {
    private lateinit var auth: FirebaseAuth
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Compose state read inside setContent, so assigning its value recomposes QrScanScreen with
     * the new loading flag.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Registered as a property initializer so it exists before the fragment is created, which the
     * Activity Result API requires; results are routed to onScanResult.
     */
    val scannerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onScanResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = Firebase.auth
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                QrScanScreen(
                    isLoading = isLoading.value,
                    onStartQRCodeScan = {
                        val qrScanIntent = Intent(activity, QRCodeScannerActivity::class.java)
                        scannerLauncher.launch(qrScanIntent)
                    },
                    onNavigateToLoginScreen = {
                        findNavController().navigate(R.id.action_qrCodeAuthFragment_to_loginFragment)
                    }
                )
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hosting this fragment in any activity other than LoginActivity makes this cast throw.
        val actionBar = (requireActivity() as LoginActivity).supportActionBar
        actionBar?.let {
            it.title = getString(R.string.fragment_title_link_child_profile)
        }
    }

    private fun signInWithToken(token: String, childKey: String) {
        val activity = activity
        if (activity != null) {
            // The listener is scoped to the activity, so Play Services drops it when that activity
            // stops.
            auth.signInWithCustomToken(token).addOnCompleteListener(activity) { task ->
                onSignInComplete(childKey, task)
            }
        }
    }

    private fun onSignInComplete(childKey: String, task: Task<*>) {
        if (task.isSuccessful) {
            val user = auth.currentUser
            // With no current user the uid falls back to an empty string, which is what gets
            // stored as the parent id.
            val authUid = user?.uid ?: ""
            val email = user?.email
            setParentEmailId(sharedPreferences, email)
            setParentId(sharedPreferences, authUid)
            openSetupChild(childKey, authUid)
        } else {
            showAuthFailedDialog()
        }
        isLoading.value = false
    }

    private fun openSetupChild(childKey: String, authUid: String?) {
        activity?.finish()
        // The extras tell SetupChildActivity to run in setup mode for the scanned child key.
        val intent = Intent(activity, SetupChildActivity::class.java)
        intent.putExtra(AppConstants.setupChildExtra, true)
        intent.putExtra(AppConstants.childKeyExtra, childKey)
        startActivity(intent)
    }

    private fun onScanResult(result: ActivityResult) {
        // Any other result code, such as a cancelled scan, is ignored and the loading flag stays
        // as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            isLoading.value = true
            // There are no request codes
            val data: Intent? = result.data
            // The scanner activity returns the decoded URL under the "url" extra; a missing extra
            // is passed on as null.
            val scannedUrl = data?.getStringExtra("url")
            resolveDynamicLink(scannedUrl)
        }
    }

    /**
     * Resolve Firebase Dynamic Link received from QR code.
     */
    private fun resolveDynamicLink(url: String?) {
        val activity = activity
        if (activity != null) {
            val linkTask = Firebase.dynamicLinks
                .getDynamicLink(Uri.parse(url))
                .addOnSuccessListener(activity) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    onDynamicLinkSuccess(pendingDynamicLinkData)
                }
            // Attached to the same task as the success listener, so exactly one of the two outcome
            // handlers runs for a resolved or failed lookup.
            linkTask.addOnFailureListener(this.activity!!) { e: Exception ->
                onDynamicLinkFailure(e)
            }
        }
    }

    private fun onDynamicLinkSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
        try {
            if (pendingDynamicLinkData != null) {
                val deepLink: Uri? = pendingDynamicLinkData.link
                // Missing parameters become empty strings; for example a link carrying
                // token=t1&key=k1 yields token "t1" and childKey "k1", while a link with neither
                // yields two empty strings.
                val token = deepLink?.getQueryParameter("token") ?: ""
                val childKey = deepLink?.getQueryParameter("key") ?: ""
                // Sign-in starts when either value is non-blank, and the return skips the failure
                // handling below, leaving isLoading true until onSignInComplete clears it.
                if (childKey.isNotBlank() || token.isNotBlank()) {
                    signInWithToken(token, childKey)
                    return
                }
            } else {
                println("## DL : pendingDynamicLinkData = null")
            }
            // Reached when the link data is null or both parameters are blank.
            isLoading.value = false
            showScanFailedDialog()
        } catch (e: Exception) {
            // Any exception while reading the link is handled like an unusable scan: loading stops
            // and the scan-failed dialog is shown.
            isLoading.value = false
            showScanFailedDialog()
            e.printStackTrace()
        }
    }

    private fun onDynamicLinkFailure(e: Exception) {
        isLoading.value = false
        showScanFailedDialog()
        Log.w("SD Firebase Dynamic Link", "getDynamicLink:onFailure", e)
    }

    private fun showAuthFailedDialog() {
        val activity = activity
        if (activity != null) {
            // The dialog is shown only while the fragment is attached; the OK button has an empty
            // handler and simply dismisses it.
            activity.alert {
                title = activity.resources.getString(R.string.deep_link_auth_alert_dialog_title)
                message = activity.resources.getString(R.string.deep_link_auth_failed_msg)
                positiveButton(activity.resources.getString(R.string.text_okay)) {
                }
            }.show()
        }
    }

    private fun showScanFailedDialog() {
        val activity = activity
        if (activity != null) {
            activity.alert {
                title = activity.resources.getString(R.string.qr_code_scan_failed_dialog_title)
                message = activity.resources.getString(R.string.qr_code_scan_failed_msg)
                positiveButton(activity.resources.getString(R.string.text_okay)) {
                }
            }.show()
        }
    }
}
