/*
 * Hosts a web page in an embedded WebView and lets that page call native features through the
 * JsBridge object it registers under the name App. The page can ask for payment, WeChat sharing,
 * QR scanning, dialing, image viewing, downloads, uploads and navigation to new screens. Results
 * go back by running named page functions (getNativeData, scanQrCodeBack, uploadFileBack) through
 * callJavascript or evaluateJavascript on the UI thread. Uploads run in two steps that share
 * fields: uploadFile stores the target url, field name and form data, then a picker or
 * onActivityResult supplies a file path to uploadSelectedFile. The constructor copies url, menu
 * list and hasUrl into the arguments bundle, and onCreateView reads them back when the fragment
 * was rebuilt through the empty constructor.
 */
package com.valtatec.slive.wapp.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.valtatec.mylibrary.ToastUtils2;
import app.base.BaseApplication;
import app.base.BaseFragment;
import com.valtatec.mylibrary.network.NetworkApi;
import com.valtatec.mylibrary.utils.FileUtils;
import com.valtatec.mylibrary.utils.ImageEngines;
import com.valtatec.mylibrary.utils.LogUtils;
import com.valtatec.mylibrary.utils.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.application.MyApplication;
import com.valtatec.slive.wapp.event.BusConstant;
import com.valtatec.slive.wapp.event.LiveDataBus;
import com.valtatec.slive.wapp.pay.PayResult;
import com.valtatec.slive.wapp.ui.ChoiceAreaActivity;
import com.valtatec.slive.wapp.ui.MainActivity;
import com.valtatec.slive.wapp.ui.ScanQRCodeActivity;
import com.valtatec.slive.wapp.ui.WebViewActivity;
import com.valtatec.slive.wapp.util.DownloadUtil;
import com.valtatec.slive.wapp.util.ImageUtils;
import com.valtatec.slive.wapp.weight.DownloadPopupView;
import com.valtatec.slive.wapp.weight.UploadFilePopupView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment that owns one WebView and its JsBridge; create it through newInstance or the
 * three-argument constructor so the arguments bundle holds the url and menu data.
 */
public class WebViewFragment extends BaseFragment {

    private WebView webView;
    private LinearLayout errorLayout;
    /**
     * Holds the fragment most recently built by newInstance; it is replaced on every call.
     */
    private static WebViewFragment instance;
    private ProgressBar progressBar;
    /**
     * Page address loaded in onCreateView, by loadUrl and by the error-layout retry; goApp also
     * compares hosts against it.
     */
    private String url;
    /**
     * Menu entries searched by goApp; each entry is read for a menuCd string and a menuConfig
     * object whose path holds a url with one '#'.
     */
    private JSONArray menuList;
    /**
     * Progress popup of the current download; downloadFile builds a new one only when this is null
     * or already dismissed.
     */
    private DownloadPopupView downloadPopup;
    /**
     * The next three fields are written by JsBridge.uploadFile and read by uploadSelectedFile, so
     * the page must call uploadFile before any picker result arrives.
     */
    private String uploadFileKey;
    private String uploadUrl;
    private com.alibaba.fastjson.JSONObject uploadFormData;
    /**
     * Chooses the status-bar style in onCreateView: true uses getNavbarColor(), false uses white
     * with dark icons.
     */
    private boolean hasUrl = false;

    /**
     * The Handler is built with no Looper, so it binds to the looper of the thread that creates
     * the fragment; the Alipay worker thread posts its result here so the toast and the page
     * callback run on that thread.
     */
    private Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 is handled; payBills sets that code on the message that carries the
            // payV2 result map.
            if(msg.what == 1){
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                payResult.parse();

                // A result status of "9000" is taken as success; any other status, including null,
                // goes to the failure branch.
                if (StringUtils.isEqual(payResult.getResultStatus(), "9000"))
                {
                    ToastUtils2.show(getHostActivity(), getString(R.string.pay_success) + payResult);

                    //resultStatus  为true 或者 false
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("resultStatus", true);
                    // The page's getNativeData receives {"resultStatus":true} on success and
                    // {"resultStatus":false} otherwise.
                    sendDataToJs(new Gson().toJson(jsonMap));

                }
                else{
                    ToastUtils2.show(getHostActivity(), getString(R.string.pay_failed) + payResult);
                    //resultStatus  为true 或者 false
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("resultStatus", false);
                    sendDataToJs(new Gson().toJson(jsonMap));
                }


                Log.d("WebViewFragment",payResult.toString());
            }
            return false;
        }
    });

    /**
     * Display name of the file being uploaded; the pickers or onActivityResult set it, and
     * uploadSelectedFile adds it to the response as fileName when it is not empty.
     */
    private String fileName = "";

    public WebViewFragment() {
    }

    /**
     * Appends the current time in milliseconds to the prefix, so "webpage" at time 12345 gives
     * "webpage12345"; a null prefix gives the bare number, and two calls in the same millisecond
     * return the same id.
     */
    private String makeUniqueId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    /**
     * Copies a content Uri or a plain file path into a new file built by getCacheFilePath and
     * returns that file's path. It returns "" when the copy reports failure or throws, and callers
     * then find that new File("") does not exist and skip the upload.
     */
    private String copyFileToCache(Context context, String path, String mimeType) {
        try {
            InputStream inputStream;
            // Empty nameKey and cacheName make getCacheFilePath produce a generated name in the
            // folder chosen by the mime type.
            String newPath = getCacheFilePath(context, "", mimeType, "");

            if (PictureMimeType.isContent(path)) {
                inputStream = PictureContentResolver.openInputStream(context, Uri.parse(path));
            } else {
                inputStream = new FileInputStream(path);
            }

            if (PictureFileUtils.writeFileFromIS(inputStream, new FileOutputStream(newPath))) {
                return newPath;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a target path whose folder comes from the mime type: video, audio and image folders
     * from FileDirMap, and the app's external Documents folder for anything else. A non-empty
     * cacheName is used as the whole file name. Otherwise an empty nameKey gives a generated name
     * with the prefix and suffix, and a non-empty one gives prefix plus nameKey upper-cased; for
     * an image with nameKey "abc" that is IMG_ABC followed by the suffix taken from the mime type.
     */
    public static String getCacheFilePath(Context context, String nameKey, String mimeType, String cacheName) {
        String suffix = PictureMimeType.getLastSourceSuffix(mimeType);
        if (PictureMimeType.isHasVideo(mimeType)) {
            // The checks run video, then audio, then image, so the first test that matches the
            // mime type picks the folder.
            String path = com.luck.picture.lib.utils.FileDirMap.getFileDirPath(context, SelectMimeType.TYPE_VIDEO) + File.separator;
            if (TextUtils.isEmpty(nameKey)) {
                path += TextUtils.isEmpty(cacheName) ? (DateUtils.getCreateFileName("VID_") + suffix) : cacheName;
            } else {
                path += TextUtils.isEmpty(cacheName) ? ("VID_" + nameKey.toUpperCase() + suffix) : cacheName;
            }
            return path;
        } else if (PictureMimeType.isHasAudio(mimeType)) {
            String path = com.luck.picture.lib.utils.FileDirMap.getFileDirPath(context, SelectMimeType.TYPE_AUDIO) + File.separator;
            if (TextUtils.isEmpty(nameKey)) {
                path += TextUtils.isEmpty(cacheName) ? (DateUtils.getCreateFileName("AUD_") + suffix) : cacheName;
            } else {
                path += TextUtils.isEmpty(cacheName) ? ("AUD_" + nameKey.toUpperCase() + suffix) : cacheName;
            }
            return path;
        } else if (PictureMimeType.isHasImage(mimeType)) {
            String path = com.luck.picture.lib.utils.FileDirMap.getFileDirPath(context, SelectMimeType.TYPE_IMAGE) + File.separator;
            if (TextUtils.isEmpty(nameKey)) {
                path += TextUtils.isEmpty(cacheName) ? (DateUtils.getCreateFileName("IMG_") + suffix) : cacheName;
            } else {
                path += TextUtils.isEmpty(cacheName) ? ("IMG_" + nameKey.toUpperCase() + suffix) : cacheName;
            }
            return path;
        } else {
            // An empty result from getDocumentsDir makes this path begin with the separator alone.
            String path = getDocumentsDir(context) + File.separator;
            if (TextUtils.isEmpty(nameKey)) {
                path += TextUtils.isEmpty(cacheName) ? (DateUtils.getCreateFileName("FILE_") + suffix) : cacheName;
            } else {
                path += TextUtils.isEmpty(cacheName) ? ("FILE_" + nameKey.toUpperCase() + suffix) : cacheName;
            }
            return path;
        }
    }

    @SuppressLint("CheckResult")
    private void downloadFile(String url, String destination) {
        // A popup that is still open is kept, so a second download while one is showing reuses it
        // rather than stacking another.
        if (downloadPopup == null || downloadPopup.isDismiss()) {
            // Observable.just with io then main-thread scheduling is used only to run the popup
            // code on the main thread; the emitted empty string is ignored.
            io.reactivex.Observable.just("")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            downloadPopup = new DownloadPopupView(getActivity());
                            new com.lxj.xpopup.XPopup.Builder(getActivity())
                                    .asCustom(downloadPopup)
                                    .show();
                        }
                    });
        }
        DownloadUtil.getInstance().download(url, destination, new DownloadUtil.DownloadListener() {

            @Override
            public void onDownloading(final int progress) {
                Log.i("WebViewFragment", "onDownloading:..............................文件下载中................................");
                // The null check covers the gap before the main thread has created the popup.
                if (downloadPopup != null) {
                    downloadPopup.setProgress(progress);
                }
            }

            @Override
            public void onDownloadFailed(final Exception e) {
                Log.e("WebViewFragment", "onDownloadFailed:..........................下载文件失败..............................." + e.getMessage());
                // Failure and success both hop to the main thread before dismissing the popup and
                // showing a toast, since the listener may be called from a worker thread.
                io.reactivex.Observable.just("")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (downloadPopup != null) {
                                    downloadPopup.dismiss();
                                }
                                ToastUtils2.show(getActivity(), "下载失败");
                            }
                        });
            }

            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("WebViewFragment", "onDownloadSuccess:....... ..................文件下载成功..............................");
                io.reactivex.Observable.just("")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (downloadPopup != null) {
                                    downloadPopup.dismiss();
                                }
                                ToastUtils2.show(getActivity(), "下载成功，文件保存在" + file.getAbsolutePath() + "下");
                            }
                        });
            }
        });
    }

    /**
     * Returns the app's external Documents folder, or "" when getExternalFilesDir returns null,
     * for example when shared storage is not available.
     */
    public static String getDocumentsDir(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (file == null) {
            return "";
        }
        return file.getPath();
    }

    /**
     * Returns the text after the last dot: "report.final.PDF" gives "PDF", while "file" and
     * "file." both give "" and null gives null; the case is kept, so callers lower-case it
     * themselves.
     */
    private static String getFileExtension(String fullName) {
        if (fullName == null) {
            return null;
        }

        int dotIndex = fullName.lastIndexOf('.');
        if (dotIndex == -1 || dotIndex == fullName.length() - 1) {
            return "";
        }

        return fullName.substring(dotIndex + 1);
    }


    /**
     * Builds the fragment with the three-argument constructor, which also fills its arguments
     * bundle, and records it in the static instance field before returning it.
     */
    public static WebViewFragment newInstance(String url,JSONArray menuArray, SmartRefreshLayout refreshLayout,boolean hasUrl){
        instance = new WebViewFragment(url,menuArray,hasUrl);
        return instance;
    }

    /**
     * Must run before the WebView is configured, since onCreateView reads webView and errorLayout
     * right after this call.
     */
    private void initViews(View view){
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress);
        errorLayout = view.findViewById(R.id.network_error);

        view.findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                // Request code 1 routes the scanner's result to the scan branch of
                // onActivityResult, the same code scanQrCode uses.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Builds a fresh WeChat API object on each call just to test whether WeChat is installed, and
     * shows a toast when it is not; callers stop when this returns false.
     */
    private boolean checkWeChatInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isInstalled = api.isWXAppInstalled();
        if (!isInstalled) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
        return isInstalled;
    }

    /**
     * Delivers a JSON string to the page function getNativeData; the payment handler uses it to
     * report the Alipay result.
     */
    private void sendDataToJs(String jsonData){
        callJavascript("getNativeData", jsonData);
    }

    /**
     * Runs methodName(jsonData) in the page and logs whatever value the script returns. JsBridge
     * methods are called off the UI thread, and evaluateJavascript has to be called on it, so the
     * call is posted through runOnUiThread; getActivity() must not be null at that point.
     */
    private void callJavascript(String methodName, String jsonData){
        Log.d("WebViewFragment","返回给js数据为:" + jsonData);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，避免数据破坏js字符串
                String call = "javascript:" + methodName + "('" + jsonData.replace("\\", "\\\\").replace("'", "\\'") + "')";
                webView.evaluateJavascript(call, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        Log.e("webView",result);
                    }
                });
            }
        });
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW for it; with no such app startActivity
     * throws ActivityNotFoundException, which is not caught here.
     */
    private void openExternalUrl(Context context, String url) {
        Log.d("WebViewFragment","url="+url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Sends a launch request for a mini program through the shared WeChat API held by
     * MyApplication; payBills checks that this API is not null before calling.
     */
    private void launchMiniProgram(String orgId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orgId; // 小程序原始id
        req.path = path;                  //拉起小程序页面的路径
        req.miniprogramType = 0;// 正式版
        MyApplication.Companion.getWxApi().sendReq(req);

    }

    /**
     * Builds a WeChat PayReq and sends it through the shared API object; payBills calls it on a
     * new thread once WeChat is found to be installed.
     */
    private void sendWechatPay(String merchantId, String reverseMchId) {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "partnerId";
        request.prepayId = "prepayId";
        request.packageValue = "Sign=WXPay";
        request.nonceStr = "nonceStr";
        request.timeStamp = "timeStamp";
        request.sign = "sign";
        MyApplication.Companion.getWxApi().sendReq(request);
    }

    /**
     * Posts the file as a multipart form to uploadUrl with every uploadFormData entry as a text
     * part ahead of the file part. On a response whose success is true it passes the response
     * JSON, with fileName added, to the page's uploadFileBack; otherwise it shows a toast. A
     * loading indicator is shown first and dismissed in onComplete or onError, so each path that
     * ends the stream hides it.
     */
    private void uploadSelectedFile(String path) {
        showLoading();
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each value is sent with toString(), so a nested object or number in the form data is
        // sent as its text form.
        for (Map.Entry<String, Object> entry : uploadFormData.entrySet()) {
            builder.addFormDataPart(entry.getKey().toString(), entry.getValue().toString());
        }
        // The part takes the field name the page gave (file by default) and the file's own type
        String type = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart(StringUtils.isEmpty(uploadFileKey) ? "file" : uploadFileKey, file.getName(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));

        MultipartBody body = builder.build();

        // The request runs on an io thread and results come back on the main thread, which lets
        // onNext call evaluateJavascript and show toasts directly.
        NetworkApi.createService(ApiService.class, 0)
                .postRequestBody(uploadUrl, body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onNext(com.alibaba.fastjson.JSONObject response) {
                        // 在这里处理响应数据
                        if (response.getBooleanValue("success")) {

                            // fileName is empty for video uploads and for file picks whose mime
                            // type came from the extension, so in those cases the page gets the
                            // server response without fileName.
                            if (!TextUtils.isEmpty(fileName)) {
                                response.put("fileName", fileName);
                            }

                            // Same quoting as callJavascript: backslashes are doubled before
                            // single quotes are escaped, so an escape added for a quote is not
                            // itself doubled.
                            String call = "javascript:uploadFileBack('" + response.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                            Log.d("WebViewFragment", "uploadFileBack:" + call);
                            webView.evaluateJavascript(call, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String result) {
                                    Log.e("webView", result);
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), "网络不稳定！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError("网络异常！" + e.getMessage());
                        Toast.makeText(getActivity(), "网络异常！" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    @Override
    public Context getContext() {
        return super.getHostActivity();
    }

    /**
     * Stores the url and sets hasUrl even when the url is empty, but only loads a non-empty one;
     * webView must already exist, so this works only after onCreateView.
     */
    public void loadUrl(String url){
        this.url = url;
        hasUrl = true;
        if (!StringUtils.isEmpty(url)) {
            Log.d("WebViewFragment","url="+url);
            webView.loadUrl(url);
        }
    }


    /**
     * Handles only the first back press of a key repeat (repeat count 0): it steps back in web
     * history when there is any, and otherwise passes the press to the activity.
     */
    public void handleBackKey(int keyCode,KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // 获取返回结果
                    Bundle bundle = data.getExtras();
                    // The scanner returns its text under the key "code", which is passed to the
                    // page's scanQrCodeBack as {"code": value}.
                    String scannedQRCode = bundle.getString("code");
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("code", scannedQRCode);

                    callJavascript("scanQrCodeBack", new Gson().toJson(jsonMap));
                }
            } else if (requestCode == 2) {
                // fileName is cleared first so a name from an earlier upload is not sent with this
                // one.
                fileName = "";
                String extension = getFileExtension(data.getData().toString());
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                extension = extension.toLowerCase();
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                // A path that contains "/document/raw:" carries a real file path after that
                // marker, for example /document/raw:/storage/emulated/0/Download/a.pdf, so the
                // file is uploaded in place with no copy.
                if (data.getData().getPath().contains("/document/raw:")) {
                    File file = new File(data.getData().getPath().replace("/document/raw:", ""));
                    if (file.exists()) {
                        fileName = file.getName();
                        uploadSelectedFile(file.getPath());
                    }
                } else {
                    // When the extension gave no mime type, the provider is asked for it and for
                    // the display name; a missing column or empty cursor leaves that value
                    // unchanged.
                    if (mimeType == null) {
                        ContentResolver contentResolver = getActivity().getContentResolver();

                        Cursor cursor = contentResolver.query(data.getData(), new String[]{android.provider.MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int mimeTypeIndex = cursor.getColumnIndex(android.provider.MediaStore.MediaColumns.MIME_TYPE);
                            if (mimeTypeIndex != -1) {
                                mimeType = cursor.getString(mimeTypeIndex);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        data.getData().getPath();
                        // A second query with a null projection is needed because DISPLAY_NAME was
                        // not in the first query's column list.
                        cursor = contentResolver.query(data.getData(), null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (nameIndex != -1) {
                                fileName = cursor.getString(nameIndex);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Every other Uri is copied into the app's own storage first, since
                    // uploadSelectedFile builds a File from a path and cannot read a content Uri
                    // directly.
                    String pathFile = copyFileToCache(getActivity(), data.getData().toString(), mimeType);
                    File file = new File(pathFile);
                    if (file.exists()) {
                        uploadSelectedFile(file.getPath());
                    }
                }
            }
        }
    }

    public class JsBridge {


        /**
         * Expects JSON with houseOwnerId and areaRegionCd and returns silently if either is
         * missing; areaRegionName and projectCd are stored only when present. The values are saved
         * before the CHANGE_HOUSE_OWNER_ID bus event is posted, so observers of that event read
         * the new ones. It then starts MainActivity and calls finishOthers with
         * ChoiceAreaActivity.
         */
        @JavascriptInterface
        public void changeHouseOwnerId(String value) {
            Log.d("WebViewFragment", value);

            // Input that is not valid JSON, or that is not a JSON object, throws here.
            JsonObject jsonObject = new Gson().fromJson(value, com.google.gson.JsonElement.class).getAsJsonObject();

            if (jsonObject.get("houseOwnerId") == null || jsonObject.get("areaRegionCd") == null) {
                return;
            }

            setLoginState(true);

            setHouseOwnerId(jsonObject.get("houseOwnerId").getAsString());
            setCommunityRegionCd(jsonObject.get("areaRegionCd").getAsString());
            if (jsonObject.get("areaRegionName") != null) {
                setHouseAddress(jsonObject.get("areaRegionName").getAsString());
            }
            if (jsonObject.get("projectCd") != null) {
                setProjectCd(jsonObject.get("projectCd").getAsString());
            }
            LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name()).postValue(true);

            MainActivity.Companion.start(getHostActivity());
            BaseApplication.Companion.getActivityManager().finishOthers(ChoiceAreaActivity.class);
        }

        /**
         * Chooses a payment path from the third_pay field; a missing or empty value returns at
         * once, and values that are not listed are ignored. alipay runs PayTask.payV2 on a new
         * thread because that call blocks until the user finishes, then posts the result map to
         * payHandler with what 1. nb_alipay opens data.uriStr externally. wechat and nb_wechat
         * first check that WeChat is installed and that the shared API exists.
         */
        @JavascriptInterface
        public void payBills(String value) {
            Log.d("WebViewFragment", value);
            JsonObject jsonObject = new Gson().fromJson(value, com.google.gson.JsonElement.class).getAsJsonObject();
            if (jsonObject.get("third_pay") == null) {
                return;
            }

            if (StringUtils.isEmpty(jsonObject.get("third_pay").getAsString())) {
                return;
            }
            String thirdPay = jsonObject.get("third_pay").getAsString();
            switch (thirdPay) {
                case "alipay":
                    // The alipay case reads data.billiAliStr with no presence check, so a payload
                    // without it throws on this bridge thread.
                    final String aliPayStr = jsonObject.getAsJsonObject("data").get("billiAliStr").getAsString();
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            // The second argument asks the SDK to show its loading indicator while
                            // it works.
                            Map<String, String> result = alipay.payV2(aliPayStr, true);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();


                    break;
                case "nb_alipay":
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    // nb_alipay needs data.uriStr; without it a failure toast is shown and nothing
                    // is opened.
                    if (data.get("uriStr") == null) {
                        ToastUtils2.show(getActivity(), "支付失败，请稍后重试");
                        return;
                    }
                    openExternalUrl(getActivity(), data.get("uriStr").getAsString());
                    break;
                case "wechat":
                    if (!checkWeChatInstalled(getActivity())) {
                        return;
                    }

                    if (MyApplication.Companion.getWxApi() == null) {
                        ToastUtils2.show(getActivity(), "微信初始化失败，请稍后重试");
                        return;
                    }
                    Runnable wechatRunnable = new Runnable() {

                        @Override
                        public void run() {
                            sendWechatPay("YOUR_MINI_PROGRAM_APP_ID", "pages/index/index");
                        }
                    };

                    Thread wechatPayThread = new Thread(wechatRunnable);
                    wechatPayThread.start();

                    break;
                case "nb_wechat":
                    final JsonObject miniProgramData = jsonObject.getAsJsonObject("data");
                    // nb_wechat needs both data.smallAppId and data.path, which become the mini
                    // program id and page path passed to launchMiniProgram.
                    if (miniProgramData.get("smallAppId") == null || miniProgramData.get("path") == null) {
                        ToastUtils2.show(getActivity(), "支付失败，请稍后重试");
                        return;
                    }
                    if (!checkWeChatInstalled(getActivity())) {
                        return;
                    }

                    if (MyApplication.Companion.getWxApi() == null) {
                        ToastUtils2.show(getActivity(), "微信初始化失败，请稍后重试");
                        return;
                    }
                    Runnable miniRunnable = new Runnable() {

                        @Override
                        public void run() {
                            launchMiniProgram(miniProgramData.get("smallAppId").getAsString(), miniProgramData.get("path").getAsString());
                        }
                    };

                    Thread launchMiniProgramThread = new Thread(miniRunnable);
                    launchMiniProgramThread.start();
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void shareUrlToWechat(String value) {
            JsonObject jsonObject = new Gson().fromJson(value, com.google.gson.JsonElement.class).getAsJsonObject();

            if (jsonObject.get("shareUrl") == null || jsonObject.get("shareUrl").isJsonNull()) {
                return;
            }
            String url = jsonObject.get("shareUrl").getAsString();
            String shareTitle = "";
            if (jsonObject.get("shareTitle") != null && !jsonObject.get("shareTitle").isJsonNull()) {
                shareTitle = jsonObject.get("shareTitle").getAsString();
            }

            String description = "点击链接,便捷缴费";
            if (jsonObject.get("description") != null && !jsonObject.get("description").isJsonNull()) {
                description = jsonObject.get("description").getAsString();
            }
            // The installed check runs after the fields are read, so bad input returns before any
            // toast about WeChat.
            if (!checkWeChatInstalled(getActivity())) {
                return;
            }

            if (MyApplication.Companion.getWxApi() == null) {
                ToastUtils2.show(getActivity(), "微信初始化失败，请稍后重试");
                return;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = description;

            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
            msg.thumbData = ImageUtils.bitmapToThumb(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueId("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getWxApi().sendReq(req);

        }

        @JavascriptInterface
        public void shareWechat(String value) {
            Log.d("WebViewFragment", "shareText:" + value);

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(value);

            if (StringUtils.isEmpty(jsonObject.getString("userName"))
                    || StringUtils.isEmpty(jsonObject.getString("path"))
                    || StringUtils.isEmpty(jsonObject.getString("title"))
                    || StringUtils.isEmpty(jsonObject.getString("description"))) {
                return;
            }
            String query = "";
            // For path pages/bill/index and query {"id":"7"} the page path becomes
            // pages/bill/index?id=7& with the trailing & kept; the pair order follows the JSON
            // object's key set.
            if (jsonObject.getJSONObject("query") != null) {
                query += "?";
                Set<String> keys = jsonObject.getJSONObject("query").keySet();
                for (String key : keys) {
                    query += key + "=" + jsonObject.getJSONObject("query").getString(key) + "&";
                }
            }
            if (!checkWeChatInstalled(getActivity())) {
                return;
            }

            if (MyApplication.Companion.getWxApi() == null) {
                ToastUtils2.show(getActivity(), "微信初始化失败，请稍后重试");
                return;
            }
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = "http://www.qq.com";
            miniProgram.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            miniProgram.userName = jsonObject.getString("userName");     // 小程序原始id
            miniProgram.path = jsonObject.getString("path") + query;            //小程序页面路径

            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = jsonObject.getString("title");                    // 小程序消息title
            msg.description = jsonObject.getString("description");    // 小程序消息desc

            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_visit_test);
            msg.thumbData = ImageUtils.bitmapToThumb(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueId("miniProgram"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.Companion.getWxApi().sendReq(req);

        }

        @JavascriptInterface
        public void downLoadFile(String fileUrl) {
            Log.d("WebViewFragment", "下载附件" + fileUrl);
            File dir = FileUtils.getDownloadDir(getActivity());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            downloadFile(fileUrl, dir.getPath());
        }

        @JavascriptInterface
        public void uploadFile(String value) {
            Log.d("WebViewFragment", value);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(value);
            uploadUrl = jsonObject.getString("url");
            uploadFileKey = jsonObject.getString("fileKey");
            uploadFormData = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("jsonFormData"));
            if (!StringUtils.isEmpty(jsonObject.getString("type"))) {
                showUploadChooser(jsonObject.getString("type").split(","));
            } else {
                showUploadChooser(new String[0]);
            }
        }

        public void showUploadChooser(String[] typeArray) {
            fileName = "";
            // Observable.create emits the array once and does not complete; it is used only to
            // move the popup code to the main thread.
            io.reactivex.Observable.create(new ObservableOnSubscribe<String[]>() {
                @Override
                public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                    emitter.onNext(typeArray);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<String[]>() {

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onNext(String[] types) {
                            List<String> typeList = new ArrayList<>();
                            for (String type : types) {
                                typeList.add(type);
                            }
                            new com.lxj.xpopup.XPopup.Builder(getActivity())
                                    .asCustom(new UploadFilePopupView(getActivity(), typeList, new UploadFilePopupView.OnSelectListener() {
                                        @Override
                                        public void selectPhoto() {
                                            PictureSelector.create(getActivity())
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .setImageEngine(ImageEngines.getImageEngine())
                                                    .setSandboxFileEngine(new UriToFileTransformEngine() {
                                                        @Override
                                                        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                                            if (call != null) {
                                                                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                                            }
                                                        }
                                                    }).setCompressEngine(new CompressFileEngine() {
                                                        @Override
                                                        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                                            top.zibin.luban.Luban.with(context).load(source).ignoreBy(100)
                                                                    .setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                                                                        @Override
                                                                        public void onStart() {
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(String source, File compressFile) {
                                                                            if (call != null) {
                                                                                call.onCallback(source, compressFile.getAbsolutePath());
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(String source, Throwable e) {
                                                                            if (call != null) {
                                                                                call.onCallback(source, null);
                                                                            }
                                                                        }
                                                                    }).launch();
                                                        }
                                                    }).forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            // Only the first selected item is uploaded, using
                                                            // the compressed path when compression happened and
                                                            // the real path otherwise, and its file name becomes
                                                            // fileName.
                                                            if (result.size() >= 1) {
                                                                fileName = result.get(0).getFileName();
                                                                uploadSelectedFile(result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getRealPath());
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void takePhoto() {
                                            PictureSelector.create(getActivity())
                                                    .openCamera(SelectMimeType.ofImage())
                                                    .setSandboxFileEngine(new UriToFileTransformEngine() {
                                                        @Override
                                                        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                                            if (call != null) {
                                                                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                                            }
                                                        }
                                                    })
                                                    .setCompressEngine(new CompressFileEngine() {
                                                        @Override
                                                        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                                            top.zibin.luban.Luban.with(context).load(source).ignoreBy(100)
                                                                    .setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                                                                        @Override
                                                                        public void onStart() {
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(String source, File compressFile) {
                                                                            if (call != null) {
                                                                                call.onCallback(source, compressFile.getAbsolutePath());
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(String source, Throwable e) {
                                                                            if (call != null) {
                                                                                call.onCallback(source, null);
                                                                            }
                                                                        }
                                                                    }).launch();
                                                        }
                                                    })
                                                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            if (result.size() >= 1) {
                                                                fileName = result.get(0).getFileName();
                                                                uploadSelectedFile(result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getRealPath());
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void selectVideo() {
                                            PictureSelector.create(getActivity())
                                                    .openGallery(SelectMimeType.ofVideo())
                                                    .setImageEngine(ImageEngines.getImageEngine())
                                                    .setSandboxFileEngine(new UriToFileTransformEngine() {
                                                        @Override
                                                        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                                            if (call != null) {
                                                                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                                            }
                                                        }
                                                    }).forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            if (result.size() >= 1) {
                                                                uploadSelectedFile(result.get(0).getSandboxPath());
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void selectFile() {
                                            Intent mediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                            mediaIntent.setType("*/*");
                                            mediaIntent.addCategory(Intent.CATEGORY_OPENABLE);

                                            try {
                                                startActivityForResult(Intent.createChooser(mediaIntent, "Select a file"), 2);
                                            } catch (ActivityNotFoundException e) {
                                            }
                                        }
                                    })).show();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @JavascriptInterface
        public void scanQrCode(String value) {
            Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void call(String value) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + value);
                intent.setData(data);
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void browsePicture(String value) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(value);
            jsonObject.getString("title");
            JSONArray jsonArray = jsonObject.getJSONArray("images");
            List<Object> list = new ArrayList<>();
            // The double cast treats every array element as a JSON object; a plain string element
            // fails here with a ClassCastException.
            for (com.alibaba.fastjson.JSONObject image : (Iterable<com.alibaba.fastjson.JSONObject>) (Iterable) jsonArray) {
                list.add(image.getString("download"));
            }
            io.reactivex.Observable.just(list)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> urls) throws Exception {
                            new com.lxj.xpopup.XPopup.Builder(getHostActivity())
                                    .asImageViewer(null, 0, urls, new com.lxj.xpopup.interfaces.OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(ImageViewerPopupView imageViewerPopupView, int i) {
                                        }
                                    }, new com.lxj.xpopup.util.SmartGlideImageLoader())
                                    .show();
                        }
                    });
        }

        @JavascriptInterface
        public void goBack(String value) {
            getActivity().finish();
        }

        @JavascriptInterface
        public void goApp(String value) {
            Log.d("WebViewFragment", "goApp value:" + value);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(value);
            String query = "";
            if (!StringUtils.isEmpty(jsonObject.getString("query"))) {
                Map<String, Object> queryMap = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("query"), Map.class);
                Set<String> keys = queryMap.keySet();
                for (String key : keys) {
                    query += "&" + key + "=" + queryMap.get(key);
                    Log.d("WebViewFragment", key + ":" + queryMap.get(key));

                }
            }
            String urlParts[] = new String[2];

            if (jsonObject.get("url") != null && !StringUtils.isEmpty(jsonObject.getString("url"))) {
                String parts[] = jsonObject.getString("url").split("#");
                // The session goes only to the host of this fragment's own page
                String own = WebViewFragment.this.url;
                // With url base#/bill on the same host as this page, urlParts becomes {base,
                // /bill}; a url on another host leaves urlParts empty unless a menu entry fills
                // it.
                if (parts.length >= 2 && own != null && TextUtils.equals(Uri.parse(parts[0]).getHost(), Uri.parse(own).getHost())) {
                    urlParts[0] = parts[0];
                    urlParts[1] = parts[1];
                }
            }
            if (jsonObject.getString("menuCd") != null && !StringUtils.isEmpty(jsonObject.getString("menuCd"))) {
                // The loop stops at the first entry whose menuCd matches, even when its path does
                // not split into two parts; menuList must not be null here.
                for (int i = 0; i < menuList.size(); i++) {
                    com.alibaba.fastjson.JSONObject menuJsonObject = menuList.getJSONObject(i);
                    if (menuJsonObject.getString("menuCd") != null && !StringUtils.isEmpty(menuJsonObject.getString("menuCd")) && menuJsonObject.getString("menuCd").equals(jsonObject.getString("menuCd"))) {
                        com.alibaba.fastjson.JSONObject config = menuJsonObject.getJSONObject("menuConfig");
                        String parts[] = config.getString("path").split("#");
                        if (parts.length == 2) {
                            urlParts[0] = parts[0];
                            urlParts[1] = parts[1];
                        }
                        break;
                    }
                }
            }
            if (urlParts[0] == null) {
                return;
            }
            // Given base, /bill and query {"a":"1"} this builds
            // base?token=T&prjCd=P&houseOwnerId=H&a=1#/bill, with T, P and H taken from the
            // fragment's getters; the parameters are joined as they are, with no encoding.
            String urlString = urlParts[0] + "?token=" + getToken() + "&prjCd=" + getProjectCd() + "&houseOwnerId=" + getHouseOwnerId() + query + "#" + urlParts[1];


            WebViewActivity.Companion.start(getActivity(), urlString);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Recreated by the system through the empty constructor: take the values back from the arguments
        if (menuList == null && getArguments() != null) {
            url = getArguments().getString("url");
            menuList = JSONArray.parseArray(getArguments().getString("menuList"));
            hasUrl = getArguments().getBoolean("hasUrl");
        }
        // The navigation bar follows night mode, and dark status-bar icons are used when there is
        // no url or the navbar color is exactly "#FFFFFF", so they stay readable on a white bar.
        ImmersionBar.with(getHostActivity())
                .statusBarColor(hasUrl ? getNavbarColor() : "#FFFFFF")
                .navigationBarColor(isNightMode() ? R.color.black : R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(!hasUrl || getNavbarColor().equals("#FFFFFF")).init();
        initViews(view);

        // Page scripts reach the bridge as App, for example App.scanQrCode(''), and only methods
        // marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsBridge(), "App");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        // 设置WebView是否在加载页面时支持JavaScript打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持DOM存储
        webSettings.setDomStorageEnabled(true);

        //不需要用户手势即可播放媒体
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load fetch from the network instead of from the WebView's
        // cache, with the app cache also disabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 是否使用的是 x5webview
        webView.getIsX5Core();

        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        // Tapping the error view retries the last stored url; onPageStarted hides the view again,
        // and onReceivedError shows it if the retry fails too.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(url)) {
                    Log.d("WebViewFragment","url="+url);
                    webView.loadUrl(url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            //网页加载进度监听
            @SuppressLint("NewApi")
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; below 100 a bar that is already hidden stays hidden,
                // and a visible one gets the new value with animation.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.GONE);
                    else
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress, true);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                errorLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (!StringUtils.isEmpty(url)) {
            Log.d("WebViewFragment","url="+url);
            webView.loadUrl(url);
        }


        return view;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Stores the values in fields and also in the arguments bundle, with menuList as a JSON string
     * or null, so a fragment rebuilt through the empty constructor can restore them in
     * onCreateView.
     */
    public WebViewFragment(String url,JSONArray menuList,boolean hasUrl) {
        this.url = url;
        this.menuList = menuList;
        this.hasUrl = hasUrl;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("menuList", menuList == null ? null : menuList.toJSONString());
        args.putBoolean("hasUrl", hasUrl);
        setArguments(args);
    }

}
