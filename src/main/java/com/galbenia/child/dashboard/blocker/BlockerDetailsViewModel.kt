/*
 * Fetches the active blocker type from the repository inside a coroutine and exposes it as
 * read-only LiveData for a screen to observe.
 */
package com.galbenia.child.dashboard.blocker

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di2.StatusViewModel
import kotlinx.coroutines.launch
import app.blocker.repo.BlockerRepository

class BlockerDetailsViewModel(
    app: Application,
    private val blockerRepository: BlockerRepository
) :
    StatusViewModel(app) {

    val iconLiveData = MutableLiveData<Int>()
    val statusLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Only this class writes it, and observers read it through currentlyActiveBlocker.
     */
    private var _currentlyActiveBlocker: MutableLiveData<String> = MutableLiveData()
    val currentlyActiveBlocker: LiveData<String>
        get() = _currentlyActiveBlocker


    fun refreshActiveBlocker() {
        viewModelScope.launch {
            println("#debug : checkIfAnyBlockersAreActive")

            val blockerType =
                blockerRepository.getActiveBlockerType()

            // postValue delivers the value on the main thread, whichever thread the coroutine
            // resumes on.
            _currentlyActiveBlocker.postValue(blockerType)
        }
    }
}
