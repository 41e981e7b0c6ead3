package picker

/**
 * The rows of a number picker, and the listener told which row is selected.
 */
class PickerData<T>(val values: List<T>, @JvmField val listener: Any)
