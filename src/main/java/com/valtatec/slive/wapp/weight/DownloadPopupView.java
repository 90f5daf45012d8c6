/*
 * A centred popup whose layout holds a progress bar, updated from outside through setProgress.
 */
package com.valtatec.slive.wapp.weight;

import android.content.Context;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;
import com.valtatec.slive.wapp.R;

public class DownloadPopupView extends CenterPopupView {

    private ProgressBar progress;

    public DownloadPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        progress = findViewById(R.id.progress);
    }

    public void setProgress(int progressValue) {
        // The bar is looked up only in onCreate, so values set before the popup is created are
        // dropped. The value is measured against the bar's maximum from the layout and the change
        // is animated.
        if (progress != null) {
            progress.setProgress(progressValue, true);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_download;
    }
}
