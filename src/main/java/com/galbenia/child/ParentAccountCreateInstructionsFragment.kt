/*
 * Fragment with a back button reported to the host activity and a share button handled locally.
 * The attaching context must implement the nested listener and is dropped on detach. Share sends
 * the text_share_parent_app_instructions string as plain text.
 */
package com.galbenia.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ParentAccountCreateInstructionsBinding
import com.parentalcontrol.smartchild.web.R

/**
 * The steps for creating the parent account; "share" sends them to the parent, "back" returns to
 * the previous screen.
 */
class ParentAccountCreateInstructionsFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: ParentAccountCreateInstructionsBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentAccountCreateInstructionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Going back is left to the host through popBackStack; the fragment does not pop itself.
        binding.createAccountBackButton.setOnClickListener { listener?.popBackStack() }
        binding.shareButton.setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_parent_app_instructions))
            // The chooser has no title and asks for the target app on every share, even when a
            // default share app is set.
            startActivity(Intent.createChooser(share, null))
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun popBackStack()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ParentAccountCreateInstructionsFragment()
    }
}
