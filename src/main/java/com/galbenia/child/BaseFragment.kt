package com.galbenia.child

import androidx.fragment.app.Fragment

/**
 * Common base of the dashboard card fragments, the schedule calendar and the SOS screen.
 */
abstract class BaseFragment : Fragment()
