/*
 * Fragment with three routes. The yes and no buttons go to the host activity through the nested
 * listener, while the contact views start activities themselves. The listener is the attaching
 * context, held from onAttach to onDetach, and each click goes through a nullable call, so a
 * detached fragment ignores it. The binding is built in onCreateView before the handlers are set
 * in onViewCreated.
 */
package com.galbenia.child

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ConfirmParentAccountBinding
import com.parentalcontrol.smartchild.web.R

/**
 * Asks whether the parent already has an account: yes goes on to login, no to the steps for
 * creating one. The contact area opens the support chat, a mail to support or a WhatsApp chat.
 */
class ConfirmParentAccountFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: ConfirmParentAccountBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConfirmParentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.yesButton.setOnClickListener { listener?.onLoginRequested() }
        binding.noButton.setOnClickListener { listener?.onParentAccountInstructionsRequested() }
        // Opens the in-app support chat screen through an explicit intent.
        binding.contactUsLayout.chatWithUsImageview.setOnClickListener {
            startActivity(Intent(activity, CustomerSupportViewActivity::class.java))
        }
        binding.contactUsLayout.contactUsEmail.setOnClickListener {
            // The mailto URI is built from the support_email_address string, and ACTION_SENDTO
            // limits the choice to apps that handle mailto links.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email_address))))
        }
        binding.contactUsLayout.contactUsWhatsapp.setOnClickListener {
            // Opens a wa.me link built from the support_whatsapp_number string, which is appended
            // without change.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + getString(R.string.support_whatsapp_number))))
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onLoginRequested()
        fun onParentAccountInstructionsRequested()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ConfirmParentAccountFragment()
    }
}
