/*
 * Downloads an APK in the background and hands it to the system installer. onStartCommand reads
 * the URL and name extras and calls startDownload. That method prepares the notification channel
 * and builder, then starts a worker thread that saves the response to the app's external Downloads
 * folder while updating a progress notification. When the copy ends, the worker stores localPath
 * and messages the main-thread handler, whose installApk launches the installer, clears the
 * notification and stops the service. The worker and the main thread share the notification
 * objects, the connection and localPath.
 */
package com.valtatec.mylibrary.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.app.common.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.valtatec.mylibrary.network.NetworkApi;

public class UpdateService extends Service {


    /**
     * Never assigned, so it keeps the int default 0. The send in the worker and the check in the
     * handler both read it, so they always match.
     */
    private static int INSTALL_WHAT;
    /**
     * 主要用来标记唯一性
     */
    private final int notificationId = 0;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private HttpURLConnection connection;
    private String localPath;
    private String appName;
    private String apkUrl;

    // 处理下载的 Handler
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the main thread, because the handler is created along with the service
            // instance, which is created there.
            if (message.what == INSTALL_WHAT) {
                // An unset or empty path means no download has finished, so nothing is installed.
                if (!TextUtils.isEmpty(localPath)) {
                    installApk(new File(localPath));
                }
            }
            return false;
        }
    });

    public UpdateService() {

    }

    /**
     * Also assigns notificationManager on every API level, which the worker thread and installApk
     * rely on. The channel itself exists only on Android O and later, and its id "messages" must
     * match the builder's channel id.
     */
    private void createNotificationChannel() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.update_channel_name);
            // Together with setOnlyAlertOnce on the builder, only the first post alerts the user,
            // and later progress updates are silent.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("messages", name, importance);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Always returns 0. The outer catch covers only setup on the calling thread, because failures
     * inside the worker are caught there.
     */
    private int startDownload(String downloadUrl) {
        try {
            createNotificationChannel();
            //请求下载通知栏事件
            // 初始化通知构建器
            notificationBuilder = new NotificationCompat.Builder(this, "messages")
                    .setSmallIcon(R.drawable.ic_update)
                    .setContentTitle("正在下载")
                    .setContentText("正在更新APP")
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);

            // Connecting and reading both run on this thread, off the main thread
            new Thread(new Runnable() {

                @Override
                public void run() {
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    try {
                        URL url = new URL(NetworkApi.redirect(downloadUrl));
                        connection = (HttpURLConnection) url.openConnection();
                        //这里设置了get请求，表示下面连接的getInputStream()是用get请求接收数据
                        connection.setRequestMethod("GET");
                        //读取时间
                        connection.setReadTimeout(50 * 1000);
                        // Asks for an uncompressed body so getContentLength reports the number of
                        // bytes actually read, which the progress percentage divides by.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        //真正连接
                        connection.connect();
                        // 读取响应数据
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // Any other status ends the thread with nothing written and no install
                            // message sent.
                            InputStream is = connection.getInputStream();
                            // 创建用于读取和存储数据的缓冲区
                            bis = new BufferedInputStream(is);
                            // 指定文件路径.及名称
                            File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                            // The name comes from the AppName extra. An existing file with that
                            // name is truncated when the output stream opens below.
                            File file = new File(downloadDir, appName + ".apk");
                            if (!file.exists()) {
                                //判断当前下载的file是否存在，不存在则创建
                                file.createNewFile();
                            }

                            //再次判断sd卡是否在
                            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                            // The toast is posted to the handler because Toast needs a Looper
                            // thread. The download carries on either way.
                            if (!sdCardExist) {
                                //判断下如果sd卡不存在
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UpdateService.this, "SD卡不可用~", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            // 存入SD卡
                            bos = new BufferedOutputStream(fos);
                            // 创建缓冲区
                            byte[] buffer = new byte[8 * 1024];
                            int len;
                            int total = 0;
                            // 获取文件总大小（总进度）
                            long fileSize = connection.getContentLength();

                            // 读取并写入数据
                            while ((len = bis.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                                total += len;

                                // 计算进度
                                if (fileSize > 0) {
                                    // The float cast avoids integer division: with fileSize
                                    // 4,000,000 and total 1,000,000, the ratio 0.25 gives 25. An
                                    // unknown length (-1) skips every progress update.
                                    int progress = (int) ((total / (float) fileSize) * 100);
                                    notificationBuilder.setProgress(100, progress, false);
                                    notificationBuilder.setContentText("下载" + progress + "%");
                                    // Reusing notificationId replaces the single notification on
                                    // each chunk instead of stacking new ones.
                                    notificationManager.notify(notificationId, notificationBuilder.build());
                                }
                            }
                            // 设置最终状态
                            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("下载完成,点击安装"));
                            // Reposts under the same id with the completion text added. The
                            // progress bar last set stays on the builder.
                            notificationManager.notify(notificationId, notificationBuilder.build());
                            // Set before the message below, since the handler reads localPath on
                            // the main thread to find the file.
                            localPath = file.getAbsolutePath(); // 获取下载路径
                            Log.e("UpdateService", "下载路径:" + localPath);
                            handler.sendEmptyMessage(INSTALL_WHAT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed download drops its notification and ends the service
                        notificationManager.cancel(notificationId);
                        stopSelf();
                    } finally {
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static Uri getApkUri(File file) {
        Uri uri;
        try {
            Log.d("UpdateService", file.toString());
            String[] command = {"chmod", "777", file.toString()};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            processBuilder.start();
        } catch (IOException ignored) {
        }
        uri = Uri.fromFile(file);
        Log.d("UpdateService", uri.toString());

        return uri;
    }

    // 安装 APK
    private void installApk(File filePath) {
        try {
            // ACTION_VIEW with the APK MIME type opens the package installer. NEW_TASK is needed
            // because a Service, not an Activity, starts it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //表示产生新的Task，要求为新产生的Task设置Flag
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //通过这个方法，返回Uri对象
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", filePath);
                //在intent中添加这个Uri对象以及授予其读取权限的Flag
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //授予临时写入权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                Log.e("UpdateService", "installAPK: " + contentUri);
            } else {
                intent.setDataAndType(getApkUri(filePath), "application/vnd.android.package-archive");
            }
            startActivity(intent);

            // Reached only once the installer activity has been started, after which the single
            // notification is removed and the service ends.
            notificationManager.cancel(notificationId);
            stopSelf();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches another download thread, and apkUrl and appName hold the
        // values from the latest intent.
        Bundle bundle = intent.getExtras();
        apkUrl = bundle.getString("FileSrc");
        appName = bundle.getString("AppName");
        startDownload(apkUrl);
        // A restart after the system killed the service gets the same intent again (never null)
        return START_REDELIVER_INTENT;
    }
}
