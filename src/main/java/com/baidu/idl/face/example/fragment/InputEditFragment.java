/*
 * Drives the manual-entry screen for identity details, with a card-type picker whose title changes
 * with the chosen type. onCreateView wires the picker, and onViewCreated loads the console config
 * and then selects type 0. Every type change goes through updateTitle, which reads the
 * "ocr_enable" preference, sets the title or, for type 0 with OCR on, asks the host InputActivity
 * to show the OCR fragment, and finally switches the tip text.
 */
package com.baidu.idl.face.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.idl.face.example.InputActivity;
import com.baidu.idl.face.example.R;
import com.baidu.idl.face.example.manager.ConsoleConfigManager;
import com.baidu.idl.face.example.model.ConsoleConfig;
import com.baidu.idl.face.example.utils.SharedPreferencesUtil;
import com.baidu.idl.face.example.utils.SimpleCallBack;

public class InputEditFragment extends BaseFragment {


    /**
     * Null until onViewCreated runs; its getUseOcr value is the third argument when updateTitle
     * reads the "ocr_enable" preference.
     */
    private ConsoleConfig consoleConfig;


    private void initView(View view) {

        RelativeLayout rlSelectType = view.findViewById(R.id.rl_select_type);
        rlSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen type is unboxed into updateTitle, so the callback must not pass null.
                CardTypeFragmentDialog.newInstance(new SimpleCallBack<Integer>() {
                    @Override
                    public void onResult(Integer type) {
                        updateTitle(type);

                    }
                }).show(getActivity().getSupportFragmentManager(),"select");
            }
        });

    }

    /**
     * Shows exactly one of the two tips, the OCR tip when isOCR is true and the text tip
     * otherwise; it uses getView(), so it works only once onCreateView has returned.
     */
    private void switchTitleTip(boolean isOCR) {
        if (isOCR) {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.GONE);

        }else {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_input_edit, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // consoleConfig must be set before updateTitle, which reads its OCR default.
        consoleConfig = ConsoleConfigManager.getInstance(getActivity()).getConfig();

        updateTitle(0);

    }

    /**
     * Records currentType for every call, but only types 0 to 3 set cardType and a title; any
     * other value leaves both unchanged. With type 0 and OCR on, the title stays as it was and the
     * host activity swaps screens.
     */
    public void updateTitle(int type) {
        currentType = type;
        // Unboxed to boolean, so getData must return a non-null Boolean for this key.
        boolean useOcr = (boolean) SharedPreferencesUtil.getData(getActivity(), "ocr_enable", consoleConfig.getUseOcr());
        //更新标题
         switch (type) {
            case 0:
                cardType = type;
                // The cast requires the host activity to be an InputActivity.
                if (useOcr) {
                    ((InputActivity) getActivity()).showOcrFrag();
                } else {
                    tvTitle.setText(
                            getResources().getString(R.string.card_type_mainland_idcard));
                }

                break;
            case 1:
                cardType = type;
                tvTitle.setText(
                        getResources().getString(R.string.card_type_hongkong_idcard));
                break;
            case 2:
                cardType = type;
                tvTitle.setText(
                        getResources().getString(R.string.card_type_foreigner_permanent_card));
                break;
            case 3:
                cardType = type;
                tvTitle.setText(
                        getResources().getString(R.string.card_type_chinese_passport));
                break;
        }
        // Runs for every type, so the tips follow the OCR setting rather than the card type; for
        // example, type 2 with OCR on still shows the OCR tip.
        switchTitleTip(useOcr);

    }
}
