/*
 * Shows the four card-type names as a tappable list and passes the tapped row's index to the
 * callback given to newInstance. An AlertDialog item list closes itself on tap.
 */
package com.baidu.idl.face.example.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.baidu.idl.face.example.R;
import com.baidu.idl.face.example.utils.SimpleCallBack;

/**
 * Lets the user pick the card type; the callback gets its index (0 to 3, as in BaseFragment).
 */
public class CardTypeFragmentDialog extends DialogFragment {

    private SimpleCallBack<Integer> callBack;

    public static CardTypeFragmentDialog newInstance(SimpleCallBack<Integer> callBack) {
        CardTypeFragmentDialog dialog = new CardTypeFragmentDialog();
        dialog.callBack = callBack;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order must match BaseFragment's indices: row 0 is the mainland ID card and row 3 the
        // passport.
        String[] types = {
                getString(R.string.card_type_mainland_idcard),
                getString(R.string.card_type_hongkong_idcard),
                getString(R.string.card_type_foreigner_permanent_card),
                getString(R.string.card_type_chinese_passport)
        };
        return new AlertDialog.Builder(requireContext())
                .setItems(types, (dialog, which) -> {
                    // Null after the system recreates the dialog, since newInstance keeps the
                    // callback in a field and not in arguments; the tap is then ignored.
                    if (callBack != null) {
                        callBack.onResult(which);
                    }
                })
                .create();
    }
}
