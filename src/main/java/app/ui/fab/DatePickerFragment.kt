package app.ui.fab

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import s2.ClickWrapper

/**
 * A DialogFragment for displaying and selecting a date.
 * Launches a DatePickerDialog and updates the associated date field.
 *
 * Constructor parameters:
 * @property context The context of the fragment.
 * @property dateField The TextInputEditText field to display the selected date.
 * @property formatter The SimpleDateFormat for formatting the displayed date.
 */
class DatePickerFragment(
    context: Context,
    val dateField: TextInputEditText,
    val formatter:SimpleDateFormat,
    ) : DialogFragment(
) {
    /**
     * Calendar instance to store the selected date.
     */
    val calendar: Calendar

    init {
        // Formatting then parsing truncates the current time to the formatter's precision, so the
        // field and calendar agree.
        val calendarX = formatter.format(Date())
        val cal = Calendar.getInstance()
        // If parsing yields null, the unrounded current time is used instead.
        cal.time = formatter.parse(calendarX) ?: Date()
        this.calendar = cal
        // Requires a FragmentActivity context or this cast throws; the wrapper with selector 6
        // opens this dialog.
        dateField.setOnClickListener(ClickWrapper(6, this, context as FragmentActivity))
        dateField.setText(calendarX)
    }

    /**
     * Creates and returns a DatePickerDialog for date selection.
     *
     * @param savedInstanceState Previously saved state.
     * @return The created DatePickerDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DatePickerDialog(
            requireActivity(), DateSetListener(
                this
            ), this.calendar.get(Calendar.YEAR),
            this.calendar.get(Calendar.MONTH),
            this.calendar.get(Calendar.DATE)
        )
    }
}
