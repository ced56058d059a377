// Stands in for com.google.firebase.functions (firebase-functions, not served by Maven Central): the callables the
// app calls run here, in the process, on the FirebaseDatabase stand-in for the signed-in user (uid = parent id):
//  - retrieveSubscription: the billing stand-in; answers "not subscribed" ({"result": {"subscribed": false,
//    "cardlessFreeTrialStatus": 0}}); only a test's call to setSubscribedForTest may change that.
//  - deviceSetupSupport {deviceManufacturer, deviceModel}: the node deviceSetupSupport/<manufacturer>/<model>, else
//    deviceSetupSupport/<manufacturer> (manufacturer in lower case), or no data.
//  - clearChildData {childId}: under every <root>/<uid>/<node>/<childId>, removes the object-valued children (the
//    data collected from the device) and keeps the plain profile fields.
//  - clearScreenTimeData {childId}: there, removes the children whose key names screen time, usage or daily limit.
//  - deleteChildData {childId}: removes every <root>/<uid>/<node>/<childId>.
package com.google.firebase.functions

import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @Volatile
        private var subscribed = false

        // Both arguments are ignored and one shared instance is returned, whereas the library
        // keeps a separate instance for each app and region.
        @JvmStatic
        fun getInstance(app: FirebaseApp, region: String): FirebaseFunctions = instance

        /** Test hook: the answer of the subscription callable (false, "not subscribed", unless a test sets it). */
        @VisibleForTesting
        @JvmStatic
        fun setSubscribedForTest(isSubscribed: Boolean) {
            subscribed = isSubscribed
        }

        internal fun run(name: String, data: Any?): Any? {
            val uid = FirebaseAuth.getInstance().currentUser?.uid
                ?: throw FirebaseFunctionsException("The request does not have valid authentication credentials.", FirebaseFunctionsException.Code.UNAUTHENTICATED, null)
            val args = data as? Map<*, *>
            return when (name) {
                "retrieveSubscription" -> hashMapOf<String, Any?>(
                    "result" to hashMapOf<String, Any?>("subscribed" to subscribed, "cardlessFreeTrialStatus" to 0)
                )
                "deviceSetupSupport" -> deviceSetupSupport(args?.get("deviceManufacturer") as? String, args?.get("deviceModel") as? String)
                "clearChildData" -> clear(uid, childId(args)) { key, value -> value is Map<*, *> }
                "clearScreenTimeData" -> clear(uid, childId(args)) { key, _ ->
                    key.lowercase().let { "screentime" in it || "usage" in it || "dailylimit" in it }
                }
                "deleteChildData" -> hashMapOf<String, Any?>("removed" to childNodes(uid, childId(args)).onEach { it.removeValue() }.size)
                else -> throw FirebaseFunctionsException("Function $name not found", FirebaseFunctionsException.Code.NOT_FOUND, null)
            }
        }

        private fun childId(args: Map<*, *>?): String = args?.get("childId") as? String
            ?: throw FirebaseFunctionsException("childId is required", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null)

        private fun deviceSetupSupport(manufacturer: String?, model: String?): Any? {
            if (manufacturer.isNullOrEmpty()) return null
            val brand = FirebaseDatabase.getInstance().getReference("deviceSetupSupport").child(manufacturer.lowercase())
            val byModel = if (model.isNullOrEmpty()) null else brand.child(model).get().result
            return (byModel?.takeIf { it.hasChildren() } ?: brand.get().result).takeIf { it.hasChildren() }?.value
        }

        /** Every <root>/<uid>/<node>/<childId> location that holds data. */
        private fun childNodes(uid: String, childId: String): List<DatabaseReference> {
            val root = FirebaseDatabase.getInstance().getReference().get().result
            return root.children.filter { it.hasChild(uid) }.flatMap { top ->
                top.child(uid).children.filter { it.hasChild(childId) }.map { it.child(childId).ref }
            }
        }

        private fun clear(uid: String, childId: String, remove: (String, Any?) -> Boolean): Any? {
            var removed = 0
            for (node in childNodes(uid, childId)) {
                val update = HashMap<String, Any?>()
                node.get().result.children.filter { remove(it.key!!, it.value) }.forEach { update[it.key!!] = null }
                node.updateChildren(update)
                removed += update.size
            }
            return hashMapOf<String, Any?>("removed" to removed)
        }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    fun call(): Task<HttpsCallableResult> = call(null)

    /**
     * The callable runs on the calling thread, so the returned task is already complete; the
     * library sends the call over HTTPS and completes the task later.
     */
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(FirebaseFunctions.run(name, data)))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code, val details: Any?) :
    FirebaseException(message) {

    /**
     * Only the three codes raised here exist; the library's enum has many more, such as INTERNAL
     * and UNAVAILABLE.
     */
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, UNAUTHENTICATED }
}
