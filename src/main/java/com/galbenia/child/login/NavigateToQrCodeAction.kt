/*
 * Navigates from the login screen to the QR code authentication screen through the fragment's
 * navigation controller.
 */
package com.galbenia.child.login

import androidx.navigation.fragment.findNavController
import com.parentalcontrol.smartchild.web.R

class NavigateToQrCodeAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(R.id.action_loginFragment_to_qrCodeAuthFragment)
    }
}
