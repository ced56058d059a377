// Stands in for com.google.firebase.storage (firebase-storage, not served by Maven Central): the bytes of each
// path are kept in memory; the download URL is a gs:// address built from the path (nothing is fetched).
package com.google.firebase.storage

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap

class FirebaseStorage private constructor() {

    internal val files = ConcurrentHashMap<String, ByteArray>()

    /** Set only by a test's call: the error with which the service refuses the following uploads. */
    internal var uploadFailure: Exception? = null

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        internal const val BUCKET = "default-bucket"

        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance

        /** Makes the following uploads fail with [failure], as when the service refuses them; null lets them succeed. */
        @VisibleForTesting
        @JvmStatic
        fun setUploadFailureForTest(failure: Exception?) {
            instance.uploadFailure = failure
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    val downloadUrl: Task<Uri>
        get() = if (storage.files.containsKey(path)) {
            Tasks.forResult(Uri.Builder().scheme("gs").authority(FirebaseStorage.BUCKET).path(path).build())
        } else {
            Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
        }

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Completes with this reference once the bytes are stored under its path. */
    fun putBytes(bytes: ByteArray): Task<StorageReference> {
        // The library returns an UploadTask that completes later with a snapshot, not an already
        // finished task of this reference.
        storage.uploadFailure?.let { return Tasks.forException(it) }
        storage.files[path] = bytes.copyOf()
        return Tasks.forResult(this)
    }

    override fun toString() = "gs://${FirebaseStorage.BUCKET}/$path"
}
