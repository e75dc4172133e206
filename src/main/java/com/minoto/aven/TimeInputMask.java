package com.minoto.aven;

import android.widget.EditText;

/** Time field mask "HH:mm:ss"; untyped positions show H, M and S. */
public class TimeInputMask extends InputMask {

    public TimeInputMask(EditText editText) {
        super(editText, "HHMMSS", ':');
    }
}
