// Stand-in for Material's date-format text watcher (DateFormatTextWatcher), which the served
// Material AAR keeps package-private: the layout it sets errors on, its date format and the
// callback run after an error is set.
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

public class i_2 {
    public final TextInputLayout b;
    public final DateFormat d;

    public i_2(TextInputLayout layout, DateFormat format) {
        this.b = layout;
        this.d = format;
    }

    /** Called after the error has been set. */
    public void a() {
    }
}
