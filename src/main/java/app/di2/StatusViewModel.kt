/*
 * Android view model with two Boolean LiveData flags. Only statusFlag has a setter, and it uses
 * postValue, so any thread can call it.
 */
package app.di2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class StatusViewModel(app: Application) : AndroidViewModel(app) {

    val statusFlag = MutableLiveData<Boolean>()
    val resultFlag = MutableLiveData<Boolean>()

    fun setStatusFlag(flag: Boolean) {
        statusFlag.postValue(flag)
    }

}
