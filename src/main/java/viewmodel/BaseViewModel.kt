/*
 * Gives every view model one lazily created LiveData of StateModel; subclasses such as
 * AdServerClient post an ErrorModel to it.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fenvivex.free.android.model.StateModel

/** Base of the app's view models: the screen's fragment observes [errorState] (an ErrorModel shows a Snackbar). */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val errorState: Lazy<MutableLiveData<StateModel>> = lazy { MutableLiveData<StateModel>() }
}
