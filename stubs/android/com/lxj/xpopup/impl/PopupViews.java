// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** The views of the built-in popups, made in code. */
final class PopupViews {

    private PopupViews() {
    }

    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** A white rounded card laid out top to bottom. */
    static LinearLayout card(Context context, int width) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        card.setBackground(background);
        card.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    static TextView text(Context context, CharSequence text, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, bold ? 18 : 16);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(0, dp(context, 10), 0, dp(context, 10));
        return view;
    }

    /** A card with the title (if any) and one row per item; a tap reports the item, then closes. */
    static LinearLayout list(BasePopupView popup, int width, CharSequence title, String[] data,
                             OnSelectListener listener) {
        Context context = popup.getContext();
        LinearLayout card = card(context, width);
        if (!TextUtils.isEmpty(title)) card.addView(text(context, title, true));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = text(context, data[i], false);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                popup.dismiss();
            });
            card.addView(row);
        }
        return card;
    }
}
