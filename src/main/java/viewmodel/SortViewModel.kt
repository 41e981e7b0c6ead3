/*
 * AppPrefs.getSortBy is read once, when the model is created; a key saved later reaches observers
 * only when someone sets sortBy.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.presenter.AppPrefs

/**
 * The app list's sort key, shared by the screens of one activity: the sort popup sets it after
 * saving "key_sort_by", the app lists and the sort label observe it. It starts at the saved key, so
 * an observer gets one value as soon as it observes.
 */
class SortViewModel : ViewModel() {
    val sortBy = MutableLiveData<String>(AppPrefs.getSortBy())
}
