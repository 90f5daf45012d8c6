/*
 * Centred popup, built from the popup_update layout, that shows the update message with a confirm
 * button and, only when canSkip is true, a skip button. Confirm starts UpdateService with the
 * download URL and name, then closes the popup. Skip closes it and reports to the optional
 * UpdateCallback. Constructor values are kept in fields and bound to views in onCreate.
 */
package com.valtatec.mylibrary.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UpDatePopupView extends CenterPopupView {

    private ImageView imageView;
    private TextView updateButton;
    private TextView cancelButton;
    private String message;
    private String apkUrl;
    private String appName;
    //默认不可跳过
    private boolean canSkip = false;
    private UpDatePopupView.UpdateCallback callback;
    private TextView messageView;

    public UpDatePopupView(Context context, String message, String apk, String appName, boolean canSkip, UpDatePopupView.UpdateCallback updateCallback) {
        super(context);
        this.message = message;
        this.apkUrl = apk;
        this.appName = appName;
        this.canSkip = canSkip;
        this.callback = updateCallback;
    }

    /**
     * The extra keys FileSrc and AppName must match the ones UpdateService.onStartCommand reads.
     * The component is built against the application context.
     */
    private static void startUpdateService(Context context, String url, String appName) {
        Intent serviceIntent = new Intent(context.getApplicationContext(), com.valtatec.mylibrary.update.UpdateService.class);
        serviceIntent.putExtra("FileSrc", url);
        serviceIntent.putExtra("AppName", appName);
        context.startService(serviceIntent);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imageView = (ImageView) findViewById(R.id.update_image);
        messageView = (TextView) findViewById(R.id.update_message);
        updateButton = (TextView) findViewById(R.id.update_confirm);
        cancelButton = (TextView) findViewById(R.id.update_skip);
        messageView.setText(message);
        // With skip hidden, and back presses and outside taps disabled by UpdateDialog, confirm is
        // the only way to close the popup.
        if (canSkip) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The callback is optional and runs after dismiss is requested.
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("UpDatePopupView", apkUrl + "-" + appName);
                // Confirm reports nothing to the callback. The download carries on in the service
                // after the popup closes.
                startUpdateService(getContext(), apkUrl, appName);
                dismiss();
            }
        });
    }

    /**
     * Implemented by callers of UpdateChecker.check to learn that the user declined an update.
     */
    public interface UpdateCallback {
        void onSkip();
    }
}
