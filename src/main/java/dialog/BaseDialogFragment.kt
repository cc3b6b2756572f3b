package dialog

import androidx.fragment.app.DialogFragment

/** Base of the app's dialogs (PowerDialogFragment). */
abstract class BaseDialogFragment : DialogFragment()
