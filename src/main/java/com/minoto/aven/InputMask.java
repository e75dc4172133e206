package com.minoto.aven;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText in a fixed digit pattern: typed digits fill the letter positions in order,
 * untyped positions show their letter, and a separator goes between groups of different letters
 * (e.g. "DDMMYYYY" with '-' shows "12-0M-YYYY" after typing 1, 2, 0). Attaches itself on construction.
 */
abstract class InputMask implements TextWatcher {

    private final EditText editText;
    private final String letters;
    private final char separator;
    private String current;
    private boolean editing;

    InputMask(EditText editText, String letters, char separator) {
        this.editText = editText;
        this.letters = letters;
        this.separator = separator;
        current = editText.getText().toString();
        editText.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editing || s.toString().equals(current)) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        // A deleted separator or letter removes the digit before it instead.
        if (count == 0 && before > 0 && digits.length() > 0 && digits.equals(current.replaceAll("[^0-9]", ""))) {
            digits = digits.substring(0, digits.length() - 1);
        }
        StringBuilder out = new StringBuilder();
        int cursor = 0;
        for (int i = 0; i < letters.length(); i++) {
            if (i > 0 && letters.charAt(i) != letters.charAt(i - 1)) {
                out.append(separator);
            }
            out.append(i < digits.length() ? digits.charAt(i) : letters.charAt(i));
            if (i < digits.length()) {
                cursor = out.length();
            }
        }
        current = out.toString();
        editing = true;
        editText.setText(current);
        editText.setSelection(cursor);
        editing = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
