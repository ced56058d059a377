/*
 * Drives the app from its manifest launcher the way a device would, then reads back what the
 * resulting screen shows. launch builds each activity with Robolectric, drains the main looper,
 * and follows any activity that started another and finished itself. visibleTexts walks the
 * window's View tree and, at a Compose host, switches to that host's semantics tree. Other tests
 * call both through the companion object.
 */
package com.galbenia.child

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: the app as Android starts it, then the first screen's visible texts. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = launch()
        println("== ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach(::println)
    }

    companion object {
        /** Opens the manifest's launcher and follows each screen that finishes itself into the next one. */
        @Suppress("UNCHECKED_CAST")
        fun launch(): Activity {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // The !! fails the test at once if the manifest has no launcher activity for this
            // package.
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            while (true) {
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // Drains posted work so that a screen which forwards from a posted callback has
                // already started its successor and finished before the check below.
                shadowOf(Looper.getMainLooper()).idle()
                val next = shadowOf(activity).nextStartedActivity
                // Stops at the first screen that started nothing or is still alive, so a screen
                // that starts another without finishing is the one returned.
                if (next == null || !activity.isFinishing) return activity
                intent = next
            }
        }

        fun visibleTexts(activity: Activity): List<String> =
            mutableListOf<String>().also { collect(activity.window.decorView, it) }

        private fun collect(view: View, out: MutableList<String>) {
            // A hidden view is skipped together with its whole subtree.
            if (!view.isShown) return
            when (view) {
                is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
                is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let(out::add)
                is ViewGroup -> for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
            }
        }

        private fun collect(node: SemanticsNode, out: MutableList<String>) {
            // Texts are gathered depth-first, each node's own texts before its children's.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            node.children.forEach { collect(it, out) }
        }
    }
}
