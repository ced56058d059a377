/*
 * Checks that the setup wizard's chat button leads to the support chat activity and that its
 * WebView is asked to load the chat page. The wizard is built with Robolectric and both buttons
 * are clicked through the Compose rule. The intent the wizard started is then used to build the
 * chat activity by hand.
 */
package com.galbenia.child

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.galbenia.child.settings.setupwizard.SetupWizardActivity
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "Chat with us" opens the support chat, whose WebView loads the chat page (the WebView of the test host fetches nothing). */
@RunWith(RobolectricTestRunner::class)
class CustomerSupportViewActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Drains the main looper and then lets Compose settle, so clicks and recompositions have taken
     * effect before the next step.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /**
     * Depth-first search that returns the first WebView under view, or null when there is none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun chatButtonOpensTheChatPage() {
        val wizard = Robolectric.buildActivity(SetupWizardActivity::class.java).setup().get()
        idle()
        // The chat button is only reached after moving past the first wizard page.
        compose.onNodeWithText(app.getString(R.string.setup_wizard_btn_get_started)).performClick()
        idle()
        compose.onNodeWithText(app.getString(R.string.setup_wizard_chat_with_us)).performClick()
        val intent = shadowOf(wizard).nextStartedActivity
        assertEquals(CustomerSupportViewActivity::class.java.name, intent.component?.className)

        // Robolectric records started intents but does not launch them, so the chat screen is
        // built from the recorded intent.
        val chat = Robolectric.buildActivity(CustomerSupportViewActivity::class.java, intent).setup().get()
        idle()
        val web = webView(chat.window.decorView)!!
        assertEquals("https://tawk.to/chat/YOUR_PROPERTY_ID/default", shadowOf(web).lastLoadedUrl)
    }
}
