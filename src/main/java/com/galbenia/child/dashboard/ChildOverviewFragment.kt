/*
 * Wires the dashboard's two direct actions once the view exists. The SOS button navigates inside
 * the nav graph to the SOS screen. The Compose parent-login button starts PinAccessActivity as a
 * separate activity, so the dashboard stays on the back stack beneath it.
 */
package com.galbenia.child.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.galbenia.child.login.pin.PinAccessActivity
import com.parentalcontrol.smartchild.web.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The child's dashboard. Its layout holds the four cards (tasks, schedule, daily limit, active
 * blocker) as child fragments, the SOS entry and the parent-login button, which asks for the PIN.
 */
@AndroidEntryPoint
class ChildOverviewFragment : Hilt_ChildOverviewFragment(R.layout.fragment_child_overview) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_child_overview_sos).setOnClickListener {
            findNavController().navigate(R.id.action_childOverviewFragment_to_sosFragment2)
        }
        // The click lambda reads activity only when the button is pressed, not when the content is
        // set.
        view.findViewById<ComposeView>(R.id.child_overview_parent_login).setContent {
            ParentLoginButton(navigateToParentLogin = {
                startActivity(Intent(activity, PinAccessActivity::class.java))
            })
        }
    }
}
