package com.lannofen;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field readable: at most maxDigits digits before the decimal point, grouped by
 * thousands with commas (which the screens strip again before they read the amount).
 */
public class AmountWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxDigits;

    public AmountWatcher(EditText editText, int maxDigits) {
        this.editText = editText;
        this.maxDigits = maxDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String plain = s.toString().replace(",", "");
        int point = plain.indexOf('.');
        String whole = point < 0 ? plain : plain.substring(0, point);
        String fraction = point < 0 ? "" : plain.substring(point);
        if (whole.length() > maxDigits) {
            whole = whole.substring(0, maxDigits);
        }
        StringBuilder amount = new StringBuilder(whole);
        for (int i = whole.length() - 3; i > 0; i -= 3) {
            amount.insert(i, ',');
        }
        amount.append(fraction);

        if (!amount.toString().equals(s.toString())) {
            // Set without this watcher, or the new text would come back here.
            editText.removeTextChangedListener(this);
            editText.setText(amount);
            editText.setSelection(amount.length());
            editText.addTextChangedListener(this);
        }
    }
}
