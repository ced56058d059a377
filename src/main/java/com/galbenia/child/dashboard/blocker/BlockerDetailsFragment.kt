/*
 * Shows which blocker is currently active, as a message and an image. The layout is inflated in
 * onCreateView. In onViewCreated it is bound and the view model is built from the injected
 * factory. Each onResume asks the view model to refresh, and the LiveData result then reaches
 * updateBlockerStatus through the observer.
 */
package com.galbenia.child.dashboard.blocker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.AppBlockerBinding
import com.parentalcontrol.smartchild.web.R
import dagger.hilt.android.AndroidEntryPoint
import app.blocker.ui.BlockerDetailsViewModelFactory
import javax.inject.Inject

@AndroidEntryPoint
class BlockerDetailsFragment : Hilt_BlockerDetailsFragment() {

    /**
     * Hilt injects this before use, and onViewCreated needs it to build the view model.
     */
    @Inject
    lateinit var blockerDetailsViewModelFactory: BlockerDetailsViewModelFactory

    lateinit var viewModel: BlockerDetailsViewModel

    // Get a reference to the binding object and inflate the fragment views.
    private lateinit var fragmentAppBlockerBinding: AppBlockerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_blocker, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs after onViewCreated, so viewModel is already set here, and the refreshed value
        // arrives through the observer.
        viewModel.refreshActiveBlocker()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentAppBlockerBinding = AppBlockerBinding.bind(view)

        // The view model is scoped to this fragment, so repeated view creation reuses one
        // instance.
        viewModel = ViewModelProvider(
            this,
            blockerDetailsViewModelFactory
        )[BlockerDetailsViewModel::class.java]


        observeActiveBlocker()

    }


    private fun observeActiveBlocker() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.currentlyActiveBlocker.observe(viewLifecycleOwner) { currentlyActiveBlocker ->
            updateBlockerStatus(currentlyActiveBlocker)

        }
    }

    private fun updateBlockerStatus(currentlyActiveBlocker: String?) {
        println("#debug: currentlyActiveBlocker = $currentlyActiveBlocker")
        val blockerMessageText: String
        val blockerImageResource: Int
        // Any value other than the three known strings, including null, returns early and leaves
        // the current text and image unchanged.
        when (currentlyActiveBlocker) {
            "instant pause" -> {
                blockerMessageText = "All access are paused"
                blockerImageResource = R.drawable.ic_access_blocked
            }
            "free play" -> {
                blockerMessageText = "Free play is active"
                blockerImageResource = R.drawable.ic_free_play
            }
            "none" -> {
                blockerMessageText = "All access are granted"
                blockerImageResource = R.drawable.ic_access_granted
            }
            else -> return
        }
        fragmentAppBlockerBinding.blockerName.text = blockerMessageText
        fragmentAppBlockerBinding.blockerImg.setImageResource(blockerImageResource)
    }
}
