package com.valtatec.mylibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    // The app's own download folder (not created here)
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), "download");
    }
}
