/*
 * Downloads a URL into a folder through a lazily created singleton that holds one OkHttpClient.
 * download builds the request from NetworkApi.redirect(url), enqueues it and streams the body to
 * disk in 2 KB chunks, reporting percent progress when the length is known. The file is named by
 * fileName from the Content-Disposition header, else by the URL's last path segment, else
 * "download". A malformed URL is reported at once on the caller's thread; every other outcome
 * reaches the listener from the enqueued call, as onDownloadFailed or as onDownloading(100)
 * followed by onDownloadSuccess.
 */
package com.valtatec.slive.wapp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.valtatec.mylibrary.network.NetworkApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder. The listener is called on OkHttp's worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * One client serves every download, so its connections and threads are shared.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves url into destDir under the file name that the server gives, else the last segment of its path.
     */
    public void download(final String url, final String destDir, final DownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, and
            // that is passed to the listener synchronously.
            request = new Request.Builder().url(NetworkApi.redirect(url)).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        // enqueue returns at once, and the callbacks below run later on a worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response such as 404 fails as "HTTP 404", and closing it releases the
                // connection before returning.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                String name = fileName(response.header("Content-Disposition"));
                if (TextUtils.isEmpty(name)) {
                    // The segment is taken from the original url, not from the redirected one.
                    name = Uri.parse(url).getLastPathSegment();
                }
                // An existing file of the same name is overwritten, and a destDir that does not
                // exist makes FileOutputStream throw, which is reported as a failure.
                File file = new File(destDir, TextUtils.isEmpty(name) ? "download" : name);
                byte[] buf = new byte[2048];
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    // contentLength is -1 when the size is unknown, and then no intermediate
                    // progress is sent.
                    long total = body.contentLength();
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The percent is computed in long, so large files do not overflow:
                            // 5000 of 20000 bytes gives 25. It is sent after every chunk, so the
                            // same value can repeat.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A partly written file stays on disk after a failure.
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    // The response is closed on both the success and the failure path.
                    response.close();
                }
                // 100 is sent even when the length was unknown.
                listener.onDownloading(100);
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * The file name of a Content-Disposition header (filename*=UTF-8'' before filename=), or null.
     */
    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        // The extended form is tried first and percent-decoded, so filename*=UTF-8''a%20b.pdf
        // gives "a b.pdf".
        Matcher m = Pattern.compile("filename\\*=UTF-8''([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(disposition);
        if (m.find()) {
            return Uri.decode(m.group(1));
        }
        // The plain form takes a quoted or bare value up to a quote or ";": filename="report.pdf"
        // gives report.pdf after trimming.
        m = Pattern.compile("filename=\"?([^\";]+)", Pattern.CASE_INSENSITIVE).matcher(disposition);
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Implementations are called on OkHttp's worker thread, except for the URL error, which
     * arrives on the caller's thread.
     */
    public interface DownloadListener {
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);

        void onDownloadSuccess(File file);
    }
}
