/*
 * Fragment with a single open button that asks the host activity for the account-creation steps.
 * The host must implement the nested listener, which is checked in onAttach, and the reference is
 * cleared in onDetach so that a late click does nothing.
 */
package com.galbenia.child

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ParentInstructionBinding

/**
 * Shown under the welcome question when this is the parent's device: the parent app belongs on
 * it, and "open" leads to the steps for creating the parent account.
 */
class ParentInstructionFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: ParentInstructionBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentInstructionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback name matches the no button of ConfirmParentAccountFragment, so one host
        // method can serve both screens.
        binding.openButton.setOnClickListener { listener?.onParentAccountInstructionsRequested() }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onParentAccountInstructionsRequested()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ParentInstructionFragment()
    }
}
