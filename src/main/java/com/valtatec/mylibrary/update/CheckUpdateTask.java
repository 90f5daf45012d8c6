/*
 * Runs one update check: the body at the given URL is fetched on a background thread, then parsed
 * as JSON on the main thread, and its versionCode is compared with the installed app's. A newer
 * remote version opens the update popup through UpdateDialog. An equal or older one shows a short
 * "no update" toast. Handling casts the context to BaseActivity to dismiss its loading indicator,
 * so callers must pass one.
 */
package com.valtatec.mylibrary.update;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.common.R;
import app.base.BaseActivity;
import com.valtatec.mylibrary.utils.VersionUtils;

class CheckUpdateTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private androidx.appcompat.app.AlertDialog dialog;
    private String url;
    private UpDatePopupView.UpdateCallback callback;

    CheckUpdateTask(Context context, String url, UpDatePopupView.UpdateCallback updateCallback) {
        this.context = context;
        this.dialog= dialog;
        this.url = url;
        this.callback=updateCallback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        return UrlFetcher.fetchText(url);
    }

    @Override
    protected void onPostExecute(String result) {
        // UrlFetcher returns null on any failure. A null or empty body skips handling, so no
        // toast, popup or dismissLoading call follows.
        if (!TextUtils.isEmpty(result)) {
            handleResult(result);
        }
    }

    private void handleResult(String result) {
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.dismissLoading();
        try {
            Log.e("UpdateChecker","CheckUpdateTask result = "+result);
            JSONObject json = new JSONObject(result);
            // apkUrl is required: getString throws when it is absent, and the catch below takes
            // it. The other keys fall back to defaults.
            String apkUrl = json.getString("apkUrl");
            int versionCode = json.optInt("versionCode",0);
            String updateMessage = json.optString("updateMessage","update");
            boolean canSkip = json.optBoolean("canSkip",false);
            int apkVersionCode = VersionUtils.getVersionCode(context);
            Log.e("UpdateChecker","CheckUpdateTask versionCode = "+apkVersionCode+", apkCode="+versionCode+",versionCode > apkVersionCode ="+(apkVersionCode<versionCode));
            // The comparison is strict. With installed 12, remote 13 shows the popup and remote 12
            // shows the toast. A missing versionCode counts as 0.
            if (apkVersionCode < versionCode) {
                Log.e("UpdateChecker","apkUrl="+apkUrl);
                // The version code, as text, fills the appName slot, which UpdateService uses as
                // the file name, so remote 13 downloads to 13.apk.
                showUpdateDialog(context,updateMessage, apkUrl, versionCode + "", canSkip,callback);
            } else {
                Toast.makeText(context, context.getString(R.string.no_update_available), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.e("UpdateChecker","parse json error",e);
        } catch (Exception e){
            Log.e("UpdateChecker","parse json error",e);
        }
    }

    private void showUpdateDialog(Context context,String updateMessage, String apkUrl,String appName,boolean canSkip, UpDatePopupView.UpdateCallback callback) {
        UpdateDialog.show(context,updateMessage, apkUrl,appName,canSkip,callback);
    }
}
