package app.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialog

/** The dialog of a bottom-sheet dialog fragment, whose sheet behavior the app expands. */
typealias BottomSheetDialogWrapper = BottomSheetDialog

/** Makes sure the sheet and its behavior exist; getBehavior creates them on first use. */
fun BottomSheetDialog.ensureBehavior() {
    behavior
}
