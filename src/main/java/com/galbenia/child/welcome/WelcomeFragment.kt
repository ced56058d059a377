/*
 * Shows the welcome screen with a parent button and a child button. Checking either one replaces
 * the bottom layout with ParentInstructionFragment or ChildDeviceConfirmationFragment, using the
 * host activity's fragment manager. The host must implement the listener interface, or attaching
 * fails.
 */
package com.galbenia.child.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentWelcomeBinding
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.ChildDeviceConfirmationFragment
import com.galbenia.child.ParentInstructionFragment

class WelcomeFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: FragmentWelcomeBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check fails fast at attach time, with a RuntimeException naming the host context.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent container; the binding is ready for onViewCreated
        // to wire the buttons.
        binding = FragmentWelcomeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a change to checked acts; unchecking does nothing. The replace is not added to the
        // back stack, so switching buttons swaps the bottom fragment in place.
        binding.parentButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.welcome_fragment_bottom_layout, ParentInstructionFragment.newInstance("", ""))?.commit()
        }
        binding.childButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.welcome_fragment_bottom_layout, ChildDeviceConfirmationFragment.newInstance("", ""))?.commit()
        }
    }

    /**
     * A marker interface with no methods; implementing it is all that onAttach checks.
     */
    interface OnFragmentInteractionListener

    companion object {

        /**
         * Returns a new WelcomeFragment with no arguments bundle set.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WelcomeFragment().apply {

            }
    }
}
