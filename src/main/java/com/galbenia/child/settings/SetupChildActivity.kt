/*
 * Links this device to a child profile stored under the parent's node in the Realtime Database,
 * then collects a PIN and hands off to the setup wizard. onCreate either submits a child key
 * passed in the intent (edit mode) or loads the parent's children into a spinner. Submitting a key
 * reads that child's node, fills childName, model, installationId and pinState, and flips to a
 * confirm or already-installed message. From there, performStep flips forward to the Compose PIN
 * screen, whose onDone registers the device, writes device details and tracking flags, and opens
 * the wizard. Each async step replaces the shared mProgressDialog, and callbacks dismiss whichever
 * instance is current.
 */
package com.galbenia.child.settings

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.binding.SetupChildBinding
import app.di2.*
import app.notify.AppInfoHelper
import app.util.async.AlertDialogs
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.messaging.FirebaseMessaging
import com.parentalcontrol.smartchild.web.BuildConfig
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.login.pin.PinDetailsScreen
import com.galbenia.child.model.Child
import com.galbenia.child.model.ChildDeviceInfo
import com.galbenia.child.settings.setupwizard.SetupWizardActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Pages are advanced through binding.viewFlipper with showNext and showPrevious, so each step
 * method depends on being called while the flipper sits on the page just before its target.
 */
class SetupChildActivity : HiltSetupChildActivity() {

    private lateinit var binding : SetupChildBinding
    lateinit var sharedPreferences : SharedPreferences
    lateinit var spinnerAdapter : ProfileSpinnerAdapter
    /**
     * Reassigned by fetchChildProfiles, submitChildKey and performStep. Database and task
     * callbacks dismiss whatever instance is stored when they run, not necessarily the one shown
     * when the request started.
     */
    lateinit var mProgressDialog : ProgressDialog
    /**
     * childName, childGender, model and installationId stay "" until verifyChildKey fills them
     * from the child snapshot. A missing database value becomes the text "null" there, because a
     * null inside a string template is rendered that way.
     */
    var childName : String = ""
    var childGender : String = ""
    var model : String = ""
    var installationId : String = ""
    /**
     * Set only in submitChildKey, after a non-blank key passes the network check. It is then used
     * as the database child key, the messaging topic and the stored child id.
     */
    private var mChildProfileKey : String = ""
    /**
     * Records which message showSetupStep last displayed; the positive button reads it to choose
     * between the clear-data dialog and a plain confirm.
     */
    private var currentStep : Int = MODE_CONFIRM
    /**
     * Read from the intent in onCreate. When true, the key comes from the intent instead of the
     * spinner, and the negative button closes the activity.
     */
    private var isEditMode : Boolean = false
    /**
     * Holds either the spinner selection or, in edit mode, the intent extra; the continue button
     * submits it.
     */
    var selectedChildKey : String = ""
    val isEditModeEnabled: Boolean
        get() = isEditMode

    /**
     * Compose state read by PinDetailsScreen; writing value in verifyChildKey recomposes the PIN
     * screen with the PIN stored for that child.
     */
    val pinState = mutableStateOf("")
    /**
     * Shows a non-cancelable progress dialog, reads the parent's children node once, and binds the
     * result to the profile spinner.
     */
    private fun fetchChildProfiles() {
        // Shared by the database listener, which fills it, and the spinner listener, which indexes
        // into it at selection time.
        val users = ArrayList<Child>()
        mProgressDialog = AlertDialogs.showProgress(this,resources.getString(R.string.text_child_setup_fetching_profiles), resources.getString(R.string.text_child_setup_fetching_profiles_title))
        mProgressDialog.setCancelable(false)

        val ref = FirebaseDatabase.getInstance()
            .getReference(ChildConstants.getRootNode()+"/"+ sharedPreferences.getParentId()+"/"+
                    ChildConstants.CHILDREN)
        // A single-value listener fires once with the current data and does not track later
        // changes.
        ref.addListenerForSingleValueEvent(object: ValueEventListener {
            // On cancel only the dialog is dismissed; the spinner keeps no adapter and the button
            // text is left unchanged.
            override fun onCancelled(error: DatabaseError) {
                if(mProgressDialog.isShowing)
                    mProgressDialog.dismiss()
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if(dataSnapshot.exists()) {
                    // Children that do not map to a Child (getValue returns null) are skipped, so
                    // the spinner can list fewer entries than the snapshot holds.
                    for(userSnapshot in dataSnapshot.children) {
                        val user = userSnapshot.getValue(Child::class.java)
                        if(user != null) users.add(user)
                    }

                    spinnerAdapter = ProfileSpinnerAdapter(applicationContext, users)
                    binding.includeChildKeyLayout.spinnerChooseChildProfile.adapter = spinnerAdapter
                }

                // Covers both a missing node and a node whose children all failed to map.
                // Switching the button text to the back label makes the click handler in onCreate
                // finish the activity instead of submitting.
                if(users.isEmpty()) {
                    binding.includeChildKeyLayout.textviewChooseChildProfile.text = resources.getString(R.string.text_child_setup_no_profiles_found)
                    binding.includeChildKeyLayout.spinnerChooseChildProfile.visibility = View.GONE
                    binding.includeChildKeyLayout.btnSubmitChildKey.text = getString(R.string.btn_text_back)
                }

                if(mProgressDialog.isShowing)
                    mProgressDialog.dismiss()
            }
        })

        // Installed right away, before the read completes; it looks users up only when a selection
        // event arrives.
        binding.includeChildKeyLayout.spinnerChooseChildProfile.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the same users list the adapter was built from, so spinner positions
                // and list indexes stay aligned.
                selectedChildKey = users[position].key
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * A new random UUID string on every call; registerDevice stores it as this device's
     * installation id.
     */
    private fun generateUuid() : String {
        return UUID.randomUUID().toString()
    }

    private fun setupPinView() {
        binding.viewFlipper.setInAnimation(applicationContext, android.R.anim.slide_in_left)
        binding.viewFlipper.setOutAnimation(applicationContext, android.R.anim.slide_out_right)

        // In edit mode this closes the activity instead of flipping back one page.
        binding.includeReassignChildLayout.negativeButton.setOnClickListener {
            if(isEditMode)
                finish()
            else
                binding.viewFlipper.showPrevious()
        }

        // An already-installed profile goes through the clear-data dialog, which calls performStep
        // with one of the two clear modes; otherwise the link is confirmed directly.
        binding.includeReassignChildLayout.positiveButton.setOnClickListener {
            if(currentStep == MODE_ALREADY_INSTALLED)
                showClearDataDialog()
            else
                performStep(MODE_CONFIRM)
        }

        binding.pinSetupComposeView.apply {
            // Disposes the composition when the activity lifecycle is destroyed rather than when
            // the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // onDone order matters: registerDevice writes preferences and database values
                // before the completion flag is set, and openSetupWizard finishes this activity
                // last.
                PinDetailsScreen(
                    pin = pinState.value,
                    onDone = {
                        registerDevice()
                        sharedPreferences.setPinSetupCompleted(true)

                        openSetupWizard()
                    }
                )
            }
        }
    }

    /**
     * Builds the message for MODE_CONFIRM or MODE_ALREADY_INSTALLED with the child's name in bold,
     * and the model too for the second case. Any other step returns before the flipper moves.
     */
    private fun showSetupStep(step : Int) {
        if(step == MODE_CONFIRM) {
            currentStep = MODE_CONFIRM
            val confirmTemplate = resources.getString(R.string.alert_setup_confirmation_msg, childName)
            val spannable = SpannableString(confirmTemplate)

            // Case-insensitive first match of the name in the formatted text. For example, in
            // "Link Ana to this device" with childName "Ana", the bold span covers offsets 5 to 8.
            // An empty childName matches at 0, which gives a zero-length span.
            val nameStart = confirmTemplate.indexOf(childName, ignoreCase = true)
            val nameEnd = nameStart + childName.length

            spannable.setSpan(StyleSpan(Typeface.BOLD), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.includeReassignChildLayout.reassignMessage.text = spannable
        }
        else if (step == MODE_ALREADY_INSTALLED) {
            currentStep = MODE_ALREADY_INSTALLED
            val alreadyInstalledTemplate = resources.getString(R.string.text_alert_already_installed_child_account, childName, model)
            val spannable = SpannableString(alreadyInstalledTemplate)

            val nameStart = alreadyInstalledTemplate.indexOf(childName, ignoreCase = true)
            val nameEnd = nameStart + childName.length

            // The model is located separately with the same first-match rule and gets its own bold
            // and black spans.
            val modelStart = alreadyInstalledTemplate.indexOf(model, ignoreCase = true)
            val modelEnd = modelStart + model.length

            spannable.setSpan(StyleSpan(Typeface.BOLD), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(ForegroundColorSpan(Color.BLACK), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(StyleSpan(Typeface.BOLD), modelStart, modelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(ForegroundColorSpan(Color.BLACK), modelStart, modelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.includeReassignChildLayout.reassignMessage.text = spannable
        }
        else return

        // Reached only for the two known steps.
        binding.viewFlipper.showNext()
    }

    private fun showClearDataDialog() {
        // Flavors whose name contains "store" in any case get the store wording of the clear-data
        // question.
        val clearDataMessageId =
            if(BuildConfig.FLAVOR.contains("store", ignoreCase = true))
                R.string.alert_dialog_child_reassign_clear_data_msg_store_version
            else R.string.alert_dialog_child_reassign_clear_data_msg

        AlertDialogs.alert(this@SetupChildActivity) {
            setTitle(resources.getString(R.string.alert_dialog_title))

            setMessage(resources.getString(clearDataMessageId))

            // Yes clears all child data for the profile, and No clears only screen-time data. Both
            // paths continue the setup through performStep.
            addPositiveButton(resources.getString(R.string.text_yes)) { dialog ->
                performStep(MODE_CLEAR_CHILD_DATA)
            }

            addNegativeButton(resources.getString(R.string.text_no)) { dialog ->
                performStep(MODE_CLEAR_SCREEN_TIME)
            }

        }.show()
    }

    /**
     * Collects device facts and writes them as separate fields under children/<childId>, then
     * writes a ChildDeviceInfo object at the child details path, then records name and configured
     * status locally. It reads the child id and installation id from preferences, so
     * registerDevice must store them first.
     */
    private fun saveChildDeviceInfo() {
        val isAccessibilityEnabled = isAccessibilityServiceEnabled(this)
        val isUsageAccessGranted = AppInfoHelper.hasUsageStatsPermission(applicationContext)
        val os_version = getOsVersion(applicationContext)
        val sdk_version = getSdkVersion(applicationContext)
        val deviceModel = getModel(applicationContext)
        val deviceBrand = getManufacturer()
        val androidVersion = getAndroidVersionName(applicationContext)
        val pin = sharedPreferences.getAuthPin()
        val serverBase =
            if (BuildConfig.FLAVOR.contains("web", ignoreCase = true))
                ChildConstants.getWebServerUrl()
            else
                ChildConstants.getDefaultServerUrl()
        // Shadows the installationId field, so the value written is the UUID registerDevice just
        // stored, not the one read from the database.
        val installationId = sharedPreferences.getChildInstallationId()

        val pInfo = packageManager.getPackageInfoCompat(packageName, 0)
        val appVersion = pInfo.versionName
        // longVersionCode exists from API 28. toInt keeps only the low 32 bits, so a long code of
        // 0x1_00000005 is stored as 5.
        val versionCode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pInfo.longVersionCode.toInt()
        } else {
            pInfo.versionCode
        }

        // Save Details to RTDB
        val ref = FirebaseDatabase.getInstance()
            .getReference(ChildConstants.getRootNode() + "/" + sharedPreferences.getParentId()+"/"+
                    ChildConstants.CHILDREN+"/"+ sharedPreferences.getChildId())
        // Each setValue is an independent write that is not awaited, and the group is not applied
        // atomically.
        ref.child(ChildConstants.getModelNode()).setValue(deviceModel)
        ref.child(ChildConstants.getManufacturerNode()).setValue(deviceBrand)
        ref.child(ChildConstants.getBlankNode()).setValue("")
        ref.child(ChildConstants.CHILD_NODE_INSTALLATION_ID).setValue(installationId)
        ref.child(ChildConstants.getPlatformNode()).setValue("android")
        ref.child(ChildConstants.getOsVersionNode()).setValue(androidVersion)
        ref.child(ChildConstants.getServerUrlNode()).setValue(serverBase)
        ref.child(ChildConstants.getPinNode()).setValue(pin)
        ref.child(ChildConstants.getAppVersionNode()).setValue(appVersion)

        // Save device info under the child details node
        val deviceInfo = ChildDeviceInfo(versionCode, appVersion, os_version, sdk_version, isAccessibilityEnabled, false, isUsageAccessGranted)
        val docRef = FirebaseDatabase.getInstance().getReference(
            ChildConstants.getChildDetailsPath(
                sharedPreferences.getParentId(),
                sharedPreferences.getChildId(),
                ChildConstants.CHILD_DETAILS
            )
        )
        // setValue replaces everything at this path with the serialized object.
        docRef.setValue(deviceInfo)

        // Set once the writes are issued, not once the database confirms them.
        sharedPreferences.setChildName(childName)
        sharedPreferences.setChildConfigureStatus(true)
    }

    private fun registerDevice() {
        TrackingManager.getInstance(applicationContext)
        // A fresh id is generated on every registration, so relinking the same device produces a
        // new installation id.
        val installationId = generateUuid()

        // Subscribes this device to the messaging topic named by the profile key.
        FirebaseMessaging.getInstance().subscribeToTopic(mChildProfileKey)

        // Must run before saveChildDeviceInfo, which reads both values back from preferences.
        sharedPreferences.setChildId(mChildProfileKey)
        sharedPreferences.setChildInstallationId(installationId)

        saveChildDeviceInfo()
        disableTrackingFeatures()
    }

    /**
     * Saves every tracking category as off with the disabled label, and the blocked-apps status as
     * on with the SOS label. If no TrackingManager instance is returned, only the local
     * tracking-initiated flag is reset.
     */
    private fun disableTrackingFeatures() {
        val _trackingManager = TrackingManager.getInstance(applicationContext)
        if(_trackingManager != null)
            _trackingManager.saveCallStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveSmsStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveContactStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveLocationStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveWebHistoryStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveAppsStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveTrackingStatus(false, resources.getString(R.string.text_tracking_disabled))
        if(_trackingManager != null)
            _trackingManager.saveBlockedAppsStatus(true, resources.getString(R.string.text_sos_enabled_status))

        sharedPreferences.setTrackingInitiatedStatus(false)
    }

    /**
     * Starts the work for the given step, logs analytics, resets the contacts and apps request
     * flags, and flips to the next page. The dialog is dismissed and the page flipped as soon as
     * the tasks are started; the completion callbacks only log and dismiss again.
     */
    private fun performStep(step : Int) {
        val dialogMessage = resources.getString(R.string.setup_child_progress_text)
        mProgressDialog = AlertDialogs.showProgress(this, dialogMessage)
        mProgressDialog.show()


        if(step == MODE_CLEAR_CHILD_DATA) {
            // Starts as failure and is passed through onClearChildDataComplete when the clear task
            // completes.
            var result : ListenableWorker.Result = ListenableWorker.Result.failure()
            val _trackingManager = TrackingManager.getInstance(applicationContext)
            if(_trackingManager != null) {
                val clearDataTask = _trackingManager.clearChildData(mChildProfileKey)
                // clearChildData may return null, in which case no completion listener is
                // attached.
                clearDataTask?.addOnCompleteListener { task ->
                    result = onClearChildDataComplete(result, this, task)
                }
            }

            val analyticsTracker = AnalyticsTracker.getInstance(applicationContext)
            analyticsTracker?.logEvent(AnalyticsEvents.getClearDataEvent())
        }
        else if(step == MODE_CLEAR_SCREEN_TIME) {
            val _trackingManager = TrackingManager.getInstance(applicationContext)
            if(_trackingManager != null) {
                val clearDataTask = _trackingManager.clearScreenTimeData(mChildProfileKey)
                clearDataTask?.addOnCompleteListener { task ->
                    onClearScreenTimeComplete(this, task)
                }
            }

            val analyticsTracker = AnalyticsTracker.getInstance(applicationContext)
            analyticsTracker?.logEvent(AnalyticsEvents.getClearDataEvent())
        } else if(step == MODE_CONFIRM) {
            val params = Bundle()
            // This flavor check is case-sensitive, while the clear-data dialog's check ignores
            // case.
            val source =
                if(BuildConfig.FLAVOR.contains("store", ignoreCase = false)) AnalyticsEvents.getStoreSource()
                else AnalyticsEvents.getWebSource()
            params.putString(AnalyticsEvents.getSourceKey(), source)

            val analyticsTracker = AnalyticsTracker.getInstance(applicationContext)
            analyticsTracker?.logEvent(AnalyticsEvents.getSetupCompleteEvent(), params)
        }

        // Logged for every step, including both clear modes.
        val analyticsTracker = AnalyticsTracker.getInstance(applicationContext)
        analyticsTracker?.logProfileLinked()

        sharedPreferences.setContactsRequestStatus(false)
        sharedPreferences.setAppsRequestStatus(false)

        mProgressDialog.dismiss()

        // Moves on to the page after the confirm message.
        binding.viewFlipper.showNext()
    }

    /**
     * Returns success only when task.isSuccessful is true. A FunctionsException failure yields failure, and
     * any other failure keeps the incoming result.
     */
    private fun onClearChildDataComplete(
        taskResult: ListenableWorker.Result,
        activity: SetupChildActivity,
        task: Task<*>,
    ): ListenableWorker.Result {
        var result = taskResult
        if(!task.isSuccessful) {
            val e = task.exception
            // The function error code and details are printed before the result is set to failure.
            if (e is FirebaseFunctionsException) {
                val code = e.code
                val details = e.details
                e.printStackTrace()
                println(
                    "## Error - clearChildData : failed. code : " +
                            "${code}, details : $details"
                )
                result = ListenableWorker.Result.failure()
            } else {
                println(" ## Error : clearChildData : failed due to some error.")
            }
        }
        else {
            result = ListenableWorker.Result.success()
            println(" ## Success : clearChildData - succeeded.")
        }

        // activity is always this activity at the call site, so this dismisses the shared dialog.
        activity.mProgressDialog.dismiss()

        return result
    }

    /**
     * Logs success or failure of the screen-time clear and dismisses the dialog on both paths; it
     * produces no result.
     */
    private fun onClearScreenTimeComplete(
        activity: SetupChildActivity,
        task: Task<*>,
    ) {
        if(!task.isSuccessful) {
            val e = task.exception
            val msg =
                if (e is FirebaseFunctionsException) {
                    val code = e.code
                    val details = e.details
                    e.printStackTrace()
                    "## Error - clearScreenTimeData : failed. code : ${code}, details : $details"
                } else {
                    " ## Error : clearScreenTimeData : failed due to some error."
                }
            println(msg)
            activity.mProgressDialog.dismiss()
        } else {
            activity.mProgressDialog.dismiss()
            println(" ## Success : clearScreenTimeData - succeeded.")
        }
    }

    private fun openSetupWizard() {
        startActivity(Intent(this, SetupWizardActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from the wizard does not
        // return here.
        finish()
    }

    /**
     * A null child sets both texts from null values, which TextView shows as empty.
     */
    private fun showChildInfo(child: Child?) {
        binding.includeReassignChildLayout.childName.text = child?.name
        binding.includeReassignChildLayout.profileKey.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fluent_key_20_regular,0,0,0)
        binding.includeReassignChildLayout.profileKey.text = child?.authPin

        when {
            // Gender matching is case-sensitive. A null gender or "male" falls through to the
            // generic avatar, because the nullable equals extension returns false for null.
            child?.gender.equals("Male", ignoreCase = false) -> {
                binding.includeReassignChildLayout.childIcon.setImageResource(R.drawable.boy)
            }

            child?.gender.equals("Female", ignoreCase = false) -> {
                binding.includeReassignChildLayout.childIcon.setImageResource(R.drawable.girl)
            }

            else -> {
                binding.includeReassignChildLayout.childIcon.setImageResource(R.drawable.avatar)
            }
        }
    }

    /**
     * A blank key (for example "  ", which trims to "") or no network shows a snackbar. Otherwise
     * the method stores the key, shows a non-cancelable dialog and returns early, skipping the
     * snackbar.
     */
    private fun submitChildKey(childKey : String) {
        var mSnackBar : Snackbar

        if(TextUtils.isEmpty(childKey.trim())) {
            mSnackBar = Snackbar.make(findViewById(R.id.setup_child_root), resources.getString(R.string.invalid_child_message), Snackbar.LENGTH_SHORT)
        }
        else if(ChildSyncHandler.createInstance(applicationContext).isNetworkAvailable()){
            mProgressDialog = AlertDialogs.showProgress(this, resources.getString(R.string.text_child_setup_validating_key),
                resources.getString(R.string.text_child_setup_loading_title))
            mProgressDialog.setCancelable(false)

            mChildProfileKey = childKey
            verifyChildKey()
            return
        } else {
            mSnackBar = Snackbar.make(findViewById(R.id.setup_child_root), resources.getString(R.string.text_connection_error_message), Snackbar.LENGTH_LONG)
        }

        mSnackBar.show()
    }

    /**
     * Reads the single child node named by mChildProfileKey once, then either shows the matching
     * step or an invalid-key alert.
     */
    private fun verifyChildKey() {
        val ref = FirebaseDatabase.getInstance()
            .getReference(ChildConstants.getRootNode()+"/"+ sharedPreferences.getParentId()+"/"+
                    ChildConstants.CHILDREN+"/"+ mChildProfileKey)

        ref.addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                if(mProgressDialog.isShowing)
                    mProgressDialog.dismiss()
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if(dataSnapshot.exists()) {
                    showChildInfo(dataSnapshot.getValue(Child::class.java))
                    // Each value passes through a string template, so a missing field becomes
                    // "null" rather than "".
                    childName = "${dataSnapshot.child(ChildConstants.getChildNameNode()).getValue(String::class.java)}"
                    childGender = "${dataSnapshot.child(ChildConstants.getGenderNode()).getValue(String::class.java)}"
                    model = "${dataSnapshot.child(ChildConstants.getModelNode()).getValue(String::class.java)}"
                    val installationIdNode = dataSnapshot.child(ChildConstants.CHILD_NODE_INSTALLATION_ID)
                    installationId = "${dataSnapshot.child(ChildConstants.CHILD_NODE_INSTALLATION_ID).getValue(String::class.java)}"
                    pinState.value = "${dataSnapshot.child(ChildConstants.getPinNode()).getValue(String::class.java)}"

                    // A missing installation node leads to confirm even though installationId then
                    // holds "null". A node holding "" also leads to confirm, and only a non-empty
                    // stored id leads to the already-installed message.
                    val selectedAction =
                        if(installationIdNode.exists() && installationId.isNotEmpty()) MODE_ALREADY_INSTALLED
                        else MODE_CONFIRM

                    showSetupStep(selectedAction)
                }
                else {
                    // No node exists for this key under the parent, so the key is reported as
                    // invalid and the flipper stays where it is.
                    AlertDialogs.alert(this@SetupChildActivity) {
                        setTitle(resources.getString(R.string.alert_dialog_title))

                        setMessage(resources.getString(R.string.alert_message_invalid_key))

                        addPositiveButtonRes(android.R.string.ok) { dialog -> dialog.dismiss() }
                    }.show()
                }
                // Dismissed on both branches after the UI has been updated.
                if(mProgressDialog.isShowing)
                    mProgressDialog.dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SetupChildBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be assigned before the coroutine below runs, since both branches read preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        FirebaseFunctions.getInstance(FirebaseApp.getInstance(), "us-central1")
        isEditMode = intent.getBooleanExtra(AppConstants.getEditModeExtra(), false)

        // lifecycleScope runs on the main dispatcher, so the view updates and listener
        // registration inside happen on the UI thread.
        lifecycleScope.async {
            if(isEditModeEnabled) {
                // An absent extra becomes the text "null", which is non-blank and is therefore
                // submitted as a key.
                selectedChildKey = "${intent.getStringExtra(AppConstants.getChildKeyExtra())}"
                submitChildKey(selectedChildKey)
            }
            else fetchChildProfiles()
        }.also { task ->
            lifecycleScope.launch { task.await() }
        }

        // Reset on every creation. Only the PIN screen's onDone sets it back to true.
        sharedPreferences.setPinSetupCompleted(false)

        // Behavior depends on the button's current text: the continue label submits the spinner
        // selection, and the back label (set when no profiles exist) finishes the activity. Any
        // other label shows an error snackbar.
        binding.includeChildKeyLayout.btnSubmitChildKey.setOnClickListener {
            if((it as Button).text == getString(R.string.text_continue))
                submitChildKey(selectedChildKey)
            else if (it.text == getString(R.string.btn_text_back))
                finish()
            else Snackbar.make(findViewById(R.id.setup_child_root),
                resources.getString(R.string.text_some_error_occured_message), Snackbar.LENGTH_LONG)
                .show()
        }

        // Wires the reassign buttons and the PIN screen once the binding and preferences are
        // ready.
        setupPinView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check avoids reading the lateinit field before any progress dialog has
        // been assigned, which would throw.
        if(::mProgressDialog.isInitialized && mProgressDialog.isShowing)
            mProgressDialog.dismiss()
    }

    /**
     * Step codes compared only for equality. MODE_CONFIRM and MODE_ALREADY_INSTALLED pick a
     * message in showSetupStep, and the two clear modes pick the work done in performStep.
     */
    companion object {
        private const val MODE_CONFIRM = 0
        private const val MODE_ALREADY_INSTALLED = 1
        private const val MODE_CLEAR_SCREEN_TIME = 2
        private const val MODE_CLEAR_CHILD_DATA = 3
    }
}
