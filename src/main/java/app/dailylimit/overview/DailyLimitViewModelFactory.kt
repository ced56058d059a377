/*
 * Lets ViewModelProvider build a DailyLimitViewModel that needs the application and a
 * DailyLimitRepository as constructor arguments.
 */
package app.dailylimit.overview

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.screentime.repo.DailyLimitRepository
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel

class DailyLimitViewModelFactory(
    private val application: Application,
    private val dailyLimitRepository: DailyLimitRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: any requested class receives a DailyLimitViewModel, unchecked-cast to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DailyLimitViewModel(application, dailyLimitRepository) as T
    }
}
