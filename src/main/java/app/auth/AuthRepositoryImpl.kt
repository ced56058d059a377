/*
 * Signs a user in through Firebase Auth or Google One Tap and works out their subscription state
 * from a callable Cloud Function. It can also send a forgot-PIN notification to the parent through
 * the Realtime Database. After sign-in, signInWithCredential checks for a "userinfo" record with
 * hasDatabaseRecord. If one exists, it relays the states from loadSubscription, which calls the
 * function, turns its payload into a map with readResultData and passes the finished task to
 * onSubscriptionResult. The injected SharedPreferences are the state these methods share: parent
 * and child ids are read from them, and subscription and trial flags are written to them.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import com.galbenia.common.backend.model.Notification

import com.google.firebase.FirebaseApp

import com.google.android.gms.tasks.Task

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult

import kotlinx.coroutines.channels.SendChannel

import app.di2.AppConstants
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getParentId
import app.di2.getParentSubscriptionCardlessTrialNotifiedStatus
import app.di2.setParentSubscriptionCardlessTrialNotifiedStatus
import app.di2.setParentSubscriptionCardlessTrialStatus
import app.di2.setParentSubscriptionCardlessTrialStatusCode
import app.di2.setParentSubscriptionStatus



import com.google.firebase.database.ServerValue

import kotlinx.coroutines.tasks.asDeferred
import kotlinx.coroutines.tasks.await

import auth.ui.AuthErrorCodes
import auth.ui.SubscriptionStatus
import auth.ui.SDUserData as UserData

import com.parentalcontrol.smartchild.web.R

/**
 * All authentications interfaces implementation with google's client APIs
 */

class AuthRepositoryImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val auth: FirebaseAuth,
    private var oneTapClient: SignInClient,
    private var signInRequest: BeginSignInRequest,
    private var signUpRequest: BeginSignInRequest
) : AuthRepository {

    /**
     * Assigned only in init, bound to the default FirebaseApp in the "us-central1" region, so the
     * subscription callable is looked up in that region.
     */
    private var functions: FirebaseFunctions

    init {
        // Makes Firebase Auth use the app's language for user-facing auth messages.
        auth.useAppLanguage()
        val app = FirebaseApp.getInstance()
        functions = FirebaseFunctions.getInstance(app, "us-central1")
        auth.currentUser
    }

    /**
     * Cold flow: sign-in happens only when a collector starts. Exceptions from the sign-in itself,
     * and any thrown while relaying subscription states, are emitted as one AuthFailure rather
     * than thrown to the collector.
     */
    override suspend fun signInWithCredential(credential: AuthCredential): Flow<AuthState<UserData>> =
        flow {
            try {
                val authResultFirebase =
                    auth.signInWithCredential(credential).await()
                // hasDatabaseRecord returns false for new users and on any read error, so both
                // cases end here with UNKNOWN and no subscription lookup.
                if (!hasDatabaseRecord(authResultFirebase)) {
                    // New user or no stored record: the subscription status is unknown.
                    emit(
                        AuthState.AuthSuccess(
                            UserData(
                                isSuccess = true,
                                subscriptionStatus = SubscriptionStatus.UNKNOWN
                            )
                        )
                    )
                    return@flow
                }
                val user = authResultFirebase.user
                // If the result carries no user, the flow completes without emitting anything.
                if (user != null) {
                    // loadSubscription can send up to two states for one login, an expiry notice
                    // and then the final status, and each is forwarded as it arrives.
                    loadSubscription(user).collect {
                        System.out.println("##AUTH #11 Collected data")
                        emit(it)
                    }
                }
            } catch (ex: Exception) {
                emit(AuthState.AuthFailure(ex = ex))
            }
        }

    /**
     * Tries signInRequest first. Only if that throws does it try signUpRequest. The first
     * exception is only printed, and the caller sees a failure only when both requests fail.
     */
    override suspend fun beginOneTapSignIn(): AuthState<BeginSignInResult> {
        return try {
            AuthState.AuthSuccess(data = oneTapClient.beginSignIn(signInRequest).await())
        } catch (e: Exception) {
            print("##AUTH SIGNIN EXCEPTION : " + e.message)
            try {
                AuthState.AuthSuccess(data = oneTapClient.beginSignIn(signUpRequest).await())
            } catch (e: Exception) {
                AuthState.AuthFailure(e)
            }
        }
    }

    /**
     * Emits Loading first, then reads the child's PIN from
     * parents/{parentId}/children/{childId}/{pin node}. Exceptions from that read are not caught
     * here and reach the collector. The two writes are not awaited, so Success means the writes
     * were queued, not confirmed.
     */
    override suspend fun sendForgotPinEmail(): Flow<AuthState<Boolean>> =
        flow {
            emit(AuthState.AuthLoading)
            val database = FirebaseDatabase.getInstance()
            val snapshot = database.getReference(
                DatabasePaths.CHILD_NODE_PARENTS + "/" +
                        getParentId(sharedPreferences) + "/"
                        + DatabasePaths.CHILD_NODE_CHILDREN + "/" + getChildId(sharedPreferences)
            ).child(DatabasePaths.CHILD_NODE_AUTH_PIN).get().asDeferred().await()
            // A missing node or a null value gives an empty PIN, which is still put into the
            // message.
            var pin = ""
            if (snapshot.exists()) {
                pin = snapshot.getValue(String::class.java)?:""
            }

            val parentId = getParentId(sharedPreferences)
            val notification = Notification(
                getChildId(sharedPreferences),
                System.currentTimeMillis(),
                context.getString(R.string.forgot_pin_email_title),
                context.getString(R.string.forgot_pin_email_message, pin),
                parentId,
                true
            )

            // Notification for the parent, stored under the parent's notifications path
            val reference: DatabaseReference =
                database.getReference(DatabasePaths.getNotificationsPath(parentId) + "/" + notification.time)
            // The node key is the creation time in milliseconds, so two notifications made in the
            // same millisecond share a path and the later write replaces the earlier one.
            reference.setValue(notification)

            // Must come after setValue on the parent node. Writes from one client are applied in
            // order, and a later setValue on the parent would replace this child.
            reference.child(AppConstants.NOTIFICATION_CHILD_KEY).setValue(ServerValue.TIMESTAMP)

            emit(AuthState.AuthSuccess(true))
        }

    /**
     * The callable is invoked with no data. If the call fails, reading its result in
     * readResultData throws, so the continued task fails and onSubscriptionResult takes its
     * failure branch.
     */
    private suspend fun loadSubscription(user: FirebaseUser): Flow<AuthState<UserData>> {
        return channelFlow {
            val task =
                functions.getHttpsCallable(DatabasePaths.RETRIEVE_SUBSCRIPTION_API)
                    .call()
                    .continueWith { readResultData(it) }

            // The listener runs when the task completes, not inside the flow's coroutine. That is
            // why it gets the channel and sends with trySend.
            task.addOnCompleteListener { onSubscriptionResult(this, user, it) }

            // Keeps the producer suspended so the listener can still send after the call returns.
            // The block runs when the collector cancels or the channel is closed.
            awaitClose {
                channel.close()
            }
        }
    }

    /**
     * Returns null when the result or its data is null. Data of another type makes the cast throw,
     * which fails the continued task.
     */
    private fun readResultData(task: Task<*>): HashMap<String, Any>? {
        val result = (task.result as HttpsCallableResult?)?.data as HashMap<String, Any>?
        System.out.println("##AUTH #1 RETRIEVE_SUBSCRIPTION_API -> continueWith -> $result")
        return result
    }


    /**
     * Turns the finished task into states sent through trySend, and ignores trySend's outcome.
     * Besides sending, it records in preferences the subscribed flag, the raw trial status code,
     * the trial flag and whether the expiry was shown.
     */
    private fun onSubscriptionResult(
        scope: SendChannel<AuthState<UserData>>,
        user: FirebaseUser,
        task: Task<*>
    ) {
        // Stays null for a failed task that has no exception, and in that case nothing is sent.
        var finalAuthState: AuthState<UserData>? = null
        if (!task.isSuccessful) {
            val exception = task.exception
            if (exception is FirebaseFunctionsException) {
                // Getting the Failed status code
                val code: FirebaseFunctionsException.Code = exception.code
                // Getting the details from response
                val details: Any? = exception.details
                exception.printStackTrace()
                println("##AUTH #10 Error : Purchase validation failed. code : " + code + ", details : " + details)
                finalAuthState = AuthState.AuthFailure(ex = exception)
            } else {
                println("##AUTH #11 Error : Purchase validation failed due to some error.")
                // If not validated because of some validation exception
                if (exception != null) {
                    finalAuthState = AuthState.AuthFailure(ex = exception)
                }
            }
        } else {
            // Getting results from api
            val hashMap = task.result as HashMap<String, Any?>?
            if (hashMap != null) {
                println("##AUTH #2 addOnCompleteListener -> result != null")
                // Precondition: the payload holds a map under SUBSCRIPTION_RESULT_KEY with a
                // Boolean and an Int under the two keys. A missing map or value, or a different
                // type, makes these casts throw inside the completion listener.
                val result = hashMap[AppConstants.SUBSCRIPTION_RESULT_KEY] as HashMap<*, *>?
                val subscribed = result?.get(AppConstants.SUBSCRIBED_KEY) as Boolean
                val cardlessFreeTrialStatus = result!![AppConstants.CARDLESS_FREE_TRIAL_STATUS_KEY] as Int
                setParentSubscriptionCardlessTrialStatusCode(
                    sharedPreferences,
                    cardlessFreeTrialStatus
                )
                println("##AUTH #3 subscribed -> $subscribed")
                println("##AUTH #4 cardlessFreeTrialStatus -> $cardlessFreeTrialStatus")
                if (subscribed==true) {
                    setParentSubscriptionStatus(sharedPreferences, true)
                }
                else{
                    setParentSubscriptionStatus(sharedPreferences, false)
                }
                // One-time notice: sent only while the stored notified flag is false, and the flag
                // is then set, so later logins skip it. On the first login after expiry the
                // collector gets CARDLESS_TRIAL_EXPIRED first, followed by the final state chosen
                // below.
                if (cardlessFreeTrialStatus == DatabasePaths.CARDLESS_TRIAL_EXPIRED &&
                    !getParentSubscriptionCardlessTrialNotifiedStatus(sharedPreferences)
                ) {
                    // cardless expired
                    scope.trySend(
                        AuthState.AuthSuccess(
                            UserData(
                                isSuccess = true,
                                subscriptionStatus = SubscriptionStatus.CARDLESS_TRIAL_EXPIRED
                            )
                        )
                    )
                    setParentSubscriptionCardlessTrialNotifiedStatus(sharedPreferences, true)
                }
                // For an unsubscribed user, PURCHASE_IN_CARDLESS_TRIAL yields CARDLESS_FREE_TRIAL
                // with the uid. Any other code yields NOT_SUBSCRIBED without a userId, and the
                // stored trial flag follows the same split.
                if (!subscribed) {
                    println("##AUTH #5 addOnCompleteListener -> not subscribed")
                    if (cardlessFreeTrialStatus == DatabasePaths.PURCHASE_IN_CARDLESS_TRIAL) {
                        println("##AUTH #7 addOnCompleteListener -> PURCHASE_IN_CARDLESS_TRIAL")
                        setParentSubscriptionCardlessTrialStatus(sharedPreferences, true)
                        finalAuthState = AuthState.AuthSuccess(
                            UserData(
                                isSuccess = true,
                                subscriptionStatus = SubscriptionStatus.CARDLESS_FREE_TRIAL,
                                userId = user.uid
                            )
                        )
                    } else {
                        setParentSubscriptionCardlessTrialStatus(sharedPreferences, false)
                        println("##AUTH #6 addOnCompleteListener -> PURCHASE_IN_CARDLESS_TRIAL")
                        finalAuthState = AuthState.AuthSuccess(
                            UserData(
                                isSuccess = true,
                                subscriptionStatus = SubscriptionStatus.NOT_SUBSCRIBED,
                            )

                        )
                    }
                } else {
                    // Only this result and the cardless-trial result carry userId = user.uid.
                    println("##AUTH #8 addOnCompleteListener -> valid subscription")
                    finalAuthState = AuthState.AuthSuccess(
                        UserData(
                            isSuccess = true,
                            subscriptionStatus = SubscriptionStatus.SUBSCRIBED,
                            userId = user.uid
                        )
                    )
                }
            } else {
                // A successful call with no data map is still wrapped in AuthSuccess, but with
                // isSuccess = false and SOME_ERROR, so callers must check isSuccess.
                println("##AUTH #9 addOnCompleteListener -> result == null")
                finalAuthState = AuthState.AuthSuccess(
                    UserData(
                        isSuccess = false,
                        errorCode = AuthErrorCodes.SOME_ERROR,
                    )
                )
            }
        }
        // At most one final state is sent per call, and none when the failure carries no
        // exception.
        finalAuthState?.let {
            scope.trySend(it)
        }
    }

    /**
     * Decides whether to load a subscription. New users return false without a database read.
     * Otherwise it checks whether userinfo/{uid} exists. A null user raises an exception that is
     * caught here, so it also returns false, as does any read failure.
     */
    private suspend fun hasDatabaseRecord(authResultFirebase: AuthResult): Boolean {
        val verified = authResultFirebase.additionalUserInfo?.isNewUser
        // A null isNewUser, meaning no additional user info, is not treated as new and goes on to
        // the database check.
        if (verified != null && verified) {
            return false
        }
        try {
            val db: FirebaseDatabase = FirebaseDatabase.getInstance()
            val userId =
                authResultFirebase.user?.uid
            val readRecordTask =
                (userId?.let {
                    db.getReference("userinfo")
                        .child(it)
                })?.get()
                    ?: throw NullPointerException("null cannot be cast to non-null type com.google.android.gms.tasks.Task<com.google.firebase.database.DataSnapshot>")
            val snapshot = readRecordTask.asDeferred().await()
            return snapshot.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            System.out.println("##AUTH = firebase db exception = " + e.message)
        }
        return false
    }
}
