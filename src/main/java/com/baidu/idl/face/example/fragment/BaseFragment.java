/*
 * Wires the identity form shared by both input screens after the subclass inflates its layout.
 * onViewCreated finds views by fixed ids, so every subclass layout needs tv_title, et_id, et_name,
 * both clear icons and btn_next. Each field gets a watcher that shows its clear icon only while it
 * has text and rechecks the next button.
 */
package com.baidu.idl.face.example.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.idl.face.example.R;

/**
 * The identity form both input screens share: card type title, name and number fields with clear
 * buttons, and a next button enabled once both fields are filled.
 */
public class BaseFragment extends Fragment {

    // 0 mainland ID card, 1 Hong Kong ID card, 2 foreigner's permanent residence card, 3 passport
    protected int currentType;
    protected int cardType;
    protected TextView tvTitle;
    protected EditText etId;
    protected EditText etName;
    protected View ivClearId;
    protected View ivClearName;
    protected View btnNext;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        etId = view.findViewById(R.id.et_id);
        etName = view.findViewById(R.id.et_name);
        ivClearId = view.findViewById(R.id.iv_clear_id);
        ivClearName = view.findViewById(R.id.iv_clear_name);
        btnNext = view.findViewById(R.id.btn_next);
        watch(etId, ivClearId);
        watch(etName, ivClearName);
        // Sets the button for the starting text, since the watchers run only on later changes.
        updateNext();
    }

    private void watch(final EditText editText, View clear) {
        // Hidden at first; afterTextChanged shows it once the field has text.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateNext();
            }
        });
    }

    private void updateNext() {
        // isEmpty counts null as empty; whitespace counts as text, so a name of "  " enables the
        // button.
        btnNext.setEnabled(!TextUtils.isEmpty(etId.getText()) && !TextUtils.isEmpty(etName.getText()));
    }
}
