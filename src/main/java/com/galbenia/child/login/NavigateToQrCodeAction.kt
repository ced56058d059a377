package com.galbenia.child.login

import androidx.navigation.fragment.findNavController
import com.parentalcontrol.smartchild.web.R

class NavigateToQrCodeAction(private val f: LoginFragment) : () -> Unit {
    override fun invoke() {
        // The fragment must sit in a navigation host, or findNavController throws.
        f.findNavController().navigate(R.id.action_loginFragment_to_qrCodeAuthFragment)
    }
}
