package com.minoto.aven;

import android.widget.EditText;

/** Date field mask "dd-MM-yyyy"; untyped positions show D, M and Y. */
public class DateInputMask extends InputMask {

    public DateInputMask(EditText editText) {
        super(editText, "DDMMYYYY", '-');
    }
}
