package app.ui.fab

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker

/**
 * A listener class for handling date set events from a DatePickerDialog.
 *
 * @property owner The associated DatePickerFragment for context.
 */
class DateSetListener(private val owner: DatePickerFragment) : DatePickerDialog.OnDateSetListener {
    /**
     * Called when a date is set in the DatePickerDialog.
     *
     * @param view The DatePicker associated with the dialog.
     * @param year The selected year.
     * @param month The selected month (0-11, where 0 is January).
     * @param day The selected day of the month.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // The time dialog opens only after a date is chosen, seeded with the calendar's current
        // hour and minute.
        TimePickerDialog(
            owner.requireActivity(),
            TimeSetListener(owner, year, month, day),
            owner.calendar.get(0xb),
            owner.calendar.get(0xc),
            true
        ).show()
    }
}
