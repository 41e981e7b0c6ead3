/*
 * Holds eight numbered slots, 1 to 4 and 6 to 9 with no slot 5, each as an entry and a label
 * LiveData that observers can watch. The init block fills both from AppPrefs, used here under the
 * alias EntryRepository, and setEntry later stores a new name and pushes it to the matching entry
 * field.
 */
package animation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.presenter.AppPrefs
import app.util.ViewUtils
import app.presenter.AppPrefs as EntryRepository

class FloatingTipViewModel : ViewModel() {
    val entry1 = MutableLiveData<String>()
    val entry2 = MutableLiveData<String>()
    val entry3 = MutableLiveData<String>()
    val entry4 = MutableLiveData<String>()
    val entry6 = MutableLiveData<String>()
    val entry7 = MutableLiveData<String>()
    val entry8 = MutableLiveData<String>()
    val entry9 = MutableLiveData<String>()
    /**
     * Labels are read once from getAppPackage in init, and no method here changes them after that.
     */
    val label1 = MutableLiveData<String>()
    val label2 = MutableLiveData<String>()
    val label3 = MutableLiveData<String>()
    val label4 = MutableLiveData<String>()
    val label6 = MutableLiveData<String>()
    val label7 = MutableLiveData<String>()
    val label8 = MutableLiveData<String>()
    val label9 = MutableLiveData<String>()

    /**
     * Runs once when the ViewModel is built; because it assigns value rather than calling
     * postValue, construction must happen on the main thread.
     */
    init {
        entry1.value = EntryRepository.getEntryName(1)
        entry2.value = EntryRepository.getEntryName(2)
        entry3.value = EntryRepository.getEntryName(3)
        entry4.value = EntryRepository.getEntryName(4)
        entry6.value = EntryRepository.getEntryName(6)
        entry7.value = EntryRepository.getEntryName(7)
        entry8.value = EntryRepository.getEntryName(8)
        entry9.value = EntryRepository.getEntryName(9)
        label1.value = EntryRepository.getAppPackage(1)
        label2.value = EntryRepository.getAppPackage(2)
        label3.value = EntryRepository.getAppPackage(3)
        label4.value = EntryRepository.getAppPackage(4)
        label6.value = EntryRepository.getAppPackage(6)
        label7.value = EntryRepository.getAppPackage(7)
        label8.value = EntryRepository.getAppPackage(8)
        label9.value = EntryRepository.getAppPackage(9)
    }

    /**
     * Saves name under the pref key key_entry_<number>, then sets the matching entry LiveData; a
     * number outside 1 to 4 and 6 to 9, such as 5 or 0, matches no branch and does nothing. If
     * AppPrefs.prefs is null the save is skipped but the LiveData still changes, so observers see
     * a name that is not stored. Example: setEntry(7, name) writes key_entry_7 and updates entry7.
     */
    fun setEntry(number: Int, name: String) {
        when (number) {
            1 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_1", name) }
                entry1.value = name
            }

            2 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_2", name) }
                entry2.value = name
            }

            3 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_3", name) }
                entry3.value = name
            }

            4 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_4", name) }
                entry4.value = name
            }

            6 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_6", name) }
                entry6.value = name
            }

            7 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_7", name) }
                entry7.value = name
            }

            8 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_8", name) }
                entry8.value = name
            }

            9 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_9", name) }
                entry9.value = name
            }
        }
    }
}
