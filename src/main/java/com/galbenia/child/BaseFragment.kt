/*
 * Gives each subclass its own progress loader, shown over the hosting activity and dismissed on
 * request; both methods are open for override.
 */
package com.galbenia.child

import androidx.fragment.app.Fragment
import app.loader.ProgressLoader

/**
 * Common base of the dashboard card fragments, the schedule calendar, the task list and the SOS screen.
 */
abstract class BaseFragment : Fragment() {
    private val progressLoader = ProgressLoader()

    open fun showProgress() {
        // requireActivity throws when the fragment is not attached, so showProgress must only be
        // called while it is attached.
        progressLoader.show(requireActivity())
    }

    open fun hideProgress() {
        progressLoader.dismiss()
    }
}
