/*
 * Wraps an EditText and a clear icon in a RelativeLayout, taking the hint and input type from the
 * android:hint and android:inputType attributes. A text watcher scales the icon in when text
 * appears and out when the field empties, and passes every change to one optional listener.
 * Tapping the icon clears the text, which runs the same watcher. getText trims the value it
 * returns, while the listener gets the untrimmed text.
 */
package com.valtatec.slive.wapp.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtatec.mylibrary.utils.StringUtils;
import com.valtatec.slive.wapp.R;

/**
 * 带清除按钮的输入框
 */
public class ClearEditText extends RelativeLayout {
    private String hint_text = "";
    private int inputType = 0;
    /**
     * Starts true so the constructor's setClearBtn(false) differs from the current state and
     * really runs the hide animation; with false the icon would keep its layout state on an empty
     * field.
     */
    private       boolean                   mIsDisplay         = true;
    private final ImageView                 img_clear;
    private       EditText editText;
    /**
     * Only one listener is kept; each call to addOnTextChangeListener replaces the previous one.
     */
    private       OnTextChangeListener      onTextChangeListener;

    public interface OnTextChangeListener {
        void onListener(String s);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // The input type defaults to 0.
        hint_text = ta.getString(R.styleable.ClearEditText_android_hint);
        inputType = ta.getInt(R.styleable.ClearEditText_android_inputType, 0);
        View editview = LayoutInflater.from(getContext()).inflate(R.layout.layout_clear_edittext, this, false);
        this.addView(editview);
        img_clear = editview.findViewById(R.id.img_clear);
        editText = editview.findViewById(R.id.editText);
        editText.setHint(hint_text);
        setClearBtn(false);
        editText.setInputType(inputType);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear icon's clear and setText. The
                // equality check in setClearBtn keeps repeated keystrokes from restarting the
                // animation.
                if (s.length() > 0) {
                    setClearBtn(true);
                } else {
                    setClearBtn(false);
                }
                if (onTextChangeListener != null) {
                    onTextChangeListener.onListener(editText.getText().toString());
                }
            }
        });
        img_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers afterTextChanged, which hides the icon and passes "" to the
                // listener.
                editText.getText().clear();
            }
        });
    }

    /**
     * Scales the icon between full size and zero around its centre over 200 ms. Because fillAfter
     * keeps the end scale, the hidden icon stays at zero size instead of snapping back.
     */
    private void setClearBtn(boolean display) {
        if (mIsDisplay == display) {
            return;
        }
        mIsDisplay = display;
        Animation oa;
        if (!display) {
            oa = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            oa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        oa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is disabled for the length of the animation and enabled again when it
                // ends, so taps during the scale are ignored.
                img_clear.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        oa.setDuration(200);
        oa.setFillAfter(true);
        img_clear.startAnimation(oa);
        img_clear.setEnabled(false);
    }


    public void addOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String value) {
        // Null or empty values are ignored, so this cannot clear the field; the clear icon does
        // that.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        editText.setText(value);
        // Puts the cursor after the last character.
        editText.setSelection(value.length());
    }

}
