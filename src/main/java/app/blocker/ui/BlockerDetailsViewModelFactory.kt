/*
 * Returns a BlockerDetailsViewModel built from the application and repository, whatever class is
 * asked for. The cast is unchecked, so it only fits requests for that view model.
 */
package app.blocker.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.blocker.repo.BlockerRepository
import com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel

class BlockerDetailsViewModelFactory(
    private val application: Application,
    private val blockerRepository: BlockerRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BlockerDetailsViewModel(application, blockerRepository) as T
    }
}
