/*
 * A one-button help dialog with fixed Chinese text: "common questions", asking the user to fit the
 * whole portrait side of the ID card in the frame, in good light, without glare or cover.
 */
package com.baidu.idl.face.example.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Help for scanning an ID card.
 */
public class FAQDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("常见问题")
                .setMessage("请将身份证人像面完整放入取景框内，保持光线充足、画面清晰，避免反光和遮挡。")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
