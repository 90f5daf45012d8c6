// Small stand-in for VerifyEditText (com.github.cirno_poi.verifyedittextlibrary) written from the app's callers.
package com.github.cirno_poi.verifyedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A field for a numeric code; the listener gets the code once all its digits are in. */
public class VerifyEditText extends LinearLayout {
    /** The app's SMS codes have six digits. */
    private static final int INPUT_COUNT = 6;
    private inputCompleteListener inputCompleteListener;

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INPUT_COUNT)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == INPUT_COUNT && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete(VerifyEditText.this, s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(inputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }
}
