/*
 * Captures identity details by running the OCR library's ID-card recognition and filling the form
 * from its result. initView wires the FAQ dialog, the card-type picker and both the start and
 * retry buttons. startOcr builds the recognition page's colours and texts and launches
 * OcrRecogManager. Its callback posts back to the fragment's view: on result code 0 it copies the
 * name, gender and ID number into static ExampleApplication fields and into the input fields,
 * enables the next button and calls showPic. Any other code shows a toast with the returned code
 * and message.
 */
package com.baidu.idl.face.example.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.idl.face.example.ExampleApplication;
import com.baidu.idl.face.example.InputActivity;
import com.baidu.idl.face.example.R;
import com.baidu.idl.face.example.utils.SharedPreferencesUtil;
import com.baidu.idl.face.example.utils.SimpleCallBack;
import com.baidu.idl.face.example.utils.ToastUtils;
import com.baidu.idl.face.example.view.RoundImageView;
import com.baidu.ocr.api.OcrRecogManager;
import com.baidu.ocr.api.callback.OcrRecognizeCallback;
import com.baidu.ocr.api.entity.OcrConfig;

import java.util.Map;

public class InputOCRFragment extends BaseFragment {


    private void initView(View view) {
        view.findViewById(R.id.rl_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAQDialog faqDialog = new FAQDialog();
                faqDialog.show(getActivity().getSupportFragmentManager(), "faq");
            }
        });

        RelativeLayout rlSelectType = view.findViewById(R.id.rl_select_type);
        rlSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardTypeFragmentDialog.newInstance(new SimpleCallBack<Integer>() {
                    @Override
                    public void onResult(Integer type) {
                        // Type is unboxed for this comparison, so it must not be null. Type 0, the
                        // mainland ID card, stays on this OCR screen; every other type is handed
                        // to the host activity's edit fragment for manual entry.
                        if (type == 0) {
                            tvTitle.setText(
                                    getResources().getString(R.string.card_type_mainland_idcard));
                        } else {
                            ((InputActivity) getActivity()).showEditFrag(type);
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(),"select");
            }
        });


        View.OnClickListener startOcrListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startOcr();
            }
        };
        // The start and retry buttons both call startOcr, so a retry launches a fresh recognition
        // run with a new config.
        view.findViewById(R.id.iv_start_ocr_bg).setOnClickListener(startOcrListener);
        view.findViewById(R.id.rl_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOcr();
            }
        });



    }




    /**
     * Saves the path under "idCardPath" before any check, so even an empty path is stored. The
     * placeholder is hidden and the picture area shown in every case, but a bitmap is decoded only
     * for a non-empty path. picPath must be non-null, because isEmpty throws on null.
     */
    private void showPic(String picPath) {
        Log.d(InputOCRFragment.class.getSimpleName(),picPath);
        SharedPreferencesUtil.saveData(getContext(), "idCardPath", picPath);
        getView().findViewById(R.id.cons_no_pic).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_pic).setVisibility(View.VISIBLE);

        if (!picPath.isEmpty()) {
            // decodeFile returns null when the file cannot be decoded, and the image view then
            // receives null.
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            ((RoundImageView) getView().findViewById(R.id.iv_id_card_font)).setImageBitmap(bitmap);
        }
    }

    private void startOcr() {
        // A new OcrConfig is built on each run; only the navigation, title and top-text fields are
        // set, and the rest keep their defaults.
        OcrConfig ocrConfig = new OcrConfig();

        ocrConfig.ocrPageNavigationColor = Color.RED;

        ocrConfig.ocrPageTitleColor = Color.GREEN;
        ocrConfig.ocrPageTitleText = "IDCARD RECOGNIZE";

        ocrConfig.ocrPageTopText = "Put the face of the ID card \n into the box";
        ocrConfig.ocrPageTopTextColor = Color.BLUE;
        final OcrRecogManager ocrRecogManager = OcrRecogManager.getInstance();
        ocrRecogManager.startOcrRecognize(getActivity(), ocrConfig, new OcrRecognizeCallback() {
            @Override
            public void onCallback(final int resultCode, final Map<String, Object> resultMap) {
                // The user has left the screen: there is no view to fill.
                if (getView() == null) {
                    return;
                }
                // View.post runs the updates on the UI thread, as view changes require, whichever
                // thread delivers the callback.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Each value is read by string key and cast to String. A missing key
                        // yields null, and a value that is not a String throws ClassCastException.
                        if (resultCode == 0) {
                            for (String key : resultMap.keySet()) {
                                System.out.println("key= " + key + " and value= "
                                        + resultMap.get(key));
                            }
                            String username = (String) resultMap.get("userName");
                            String useridcard = (String) resultMap.get("idcardNumber");
                            String imagePath = (String) resultMap.get("imagePath");
                            String gender = (String) resultMap.get("gender");
                            // Static fields outlive this fragment, so the recognized identity
                            // stays available after the screen closes.
                            ExampleApplication.name = username;
                            ExampleApplication.sex = gender;
                            ExampleApplication.idcardNo = useridcard;
                            etId.setText(useridcard);
                            etName.setText(username);

                            ivClearId.setVisibility(View.GONE);
                            ivClearName.setVisibility(View.GONE);

                            // Next is enabled once both fields have been filled from a successful
                            // result.
                            btnNext.setEnabled(true);
                            // Passes the image path returned by the library to showPic, which
                            // expects a non-null string.
                            showPic(imagePath);
                        } else {
                            // The text is built as code:message from the map's entries; a missing
                            // entry is concatenated as "null".
                            ToastUtils.showCustomToast(getActivity(), resultMap.get("resultCode") + ":"
                                    + resultMap.get("resultMsg"));
                        }
                    }
                });


            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, like the edit fragment's view, so container layout parameters
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_input_ocr, null);
        initView(view);
        return view;
    }
}
