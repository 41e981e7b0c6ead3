package animation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.z_2
import app.presenter.AppPrefs
import app.util.ViewUtils
import entries.EntryRepository

/**
 * Slots are numbered 1–4 and 6–9; there is no slot 5. entryN holds the entry name and labelN the
 * app package for the same slot.
 */
class FloatingTipViewModel : ViewModel() {
    val entry1 = z_2<String>()
    val entry2 = z_2<String>()
    val entry3 = z_2<String>()
    val entry4 = z_2<String>()
    val entry6 = z_2<String>()
    val entry7 = z_2<String>()
    val entry8 = z_2<String>()
    val entry9 = z_2<String>()
    val label1 = z_2<String>()
    val label2 = z_2<String>()
    val label3 = z_2<String>()
    val label4 = z_2<String>()
    val label6 = z_2<String>()
    val label7 = z_2<String>()
    val label8 = z_2<String>()
    val label9 = z_2<String>()

    /**
     * Values are read once at construction, so later repository changes are not reflected until a
     * new instance is created.
     */
    init {
        entry1.f(EntryRepository.getEntryName(1))
        entry2.f(EntryRepository.getEntryName(2))
        entry3.f(EntryRepository.getEntryName(3))
        entry4.f(EntryRepository.getEntryName(4))
        entry6.f(EntryRepository.getEntryName(6))
        entry7.f(EntryRepository.getEntryName(7))
        entry8.f(EntryRepository.getEntryName(8))
        entry9.f(EntryRepository.getEntryName(9))
        label1.f(EntryRepository.getAppPackage(1))
        label2.f(EntryRepository.getAppPackage(2))
        label3.f(EntryRepository.getAppPackage(3))
        label4.f(EntryRepository.getAppPackage(4))
        label6.f(EntryRepository.getAppPackage(6))
        label7.f(EntryRepository.getAppPackage(7))
        label8.f(EntryRepository.getAppPackage(8))
        label9.f(EntryRepository.getAppPackage(9))
    }

    /**
     * Numbers outside 1–4 and 6–9 (including 5) are ignored. The preference "key_entry_N" is
     * written before the live value changes. When prefs is null, only the in-memory value changes.
     * The matching label is never updated here.
     */
    fun setEntry(number: Int, name: String) {
        when (number) {
            1 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_1", name) }
                entry1.f(name)
            }

            2 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_2", name) }
                entry2.f(name)
            }

            3 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_3", name) }
                entry3.f(name)
            }

            4 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_4", name) }
                entry4.f(name)
            }

            6 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_6", name) }
                entry6.f(name)
            }

            7 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_7", name) }
                entry7.f(name)
            }

            8 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_8", name) }
                entry8.f(name)
            }

            9 -> {
                AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_entry_9", name) }
                entry9.f(name)
            }
        }
    }
}
