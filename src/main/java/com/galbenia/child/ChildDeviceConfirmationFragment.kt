/*
 * Fragment with one confirm button that forwards to the host activity. onAttach requires the
 * attaching context to implement the nested listener and keeps it until onDetach, so a click after
 * detach does nothing. The binding is created in onCreateView and the click handler is set in
 * onViewCreated, which runs after it.
 */
package com.galbenia.child

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ChildDeviceConfirmationBinding

/**
 * Shown under the welcome question when this is the child's device; "continue" asks whether the
 * parent already has an account.
 */
class ChildDeviceConfirmationFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: ChildDeviceConfirmationBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the listener fails at attach time rather than on the
            // first click.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChildDeviceConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener { listener?.onConfirmParentAccountRequested() }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onConfirmParentAccountRequested()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ChildDeviceConfirmationFragment()
    }
}
