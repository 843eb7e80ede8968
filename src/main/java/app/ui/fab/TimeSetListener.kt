package app.ui.fab

import android.app.TimePickerDialog
import android.widget.TimePicker

/**
 * A listener class for handling time set events from a TimePickerDialog.
 *
 * @property owner The associated DatePickerFragment for context.
 * @property year The year associated with the dialog.
 * @property month The month associated with the dialog.
 * @property day The day associated with the dialog.
 */
class TimeSetListener(
    private val owner: DatePickerFragment,
    private val year: Int,
    private val month: Int,
    private val day: Int,
) : TimePickerDialog.OnTimeSetListener {
    /**
     * Called when a time is set in the TimePickerDialog.
     *
     * @param view The TimePicker associated with the dialog.
     * @param hour The selected hour of the day.
     * @param min The selected minute of the hour.
     */
    override fun onTimeSet(view: TimePicker?, hour: Int, min: Int) {
        // Seconds and milliseconds are left from the earlier calendar value, not reset.
        owner.calendar.set(year, month, day, hour, min)
        // The field shows the chosen date and time in the fragment's formatter pattern.
        owner.dateField.setText(owner.formatter.format(
            owner.calendar.time
        ))
    }
}
