/*
 * Finds places on disk for the app's files. One method resolves a per-type folder under external
 * storage, named after the package, and creates it. The other only names a timestamped JPEG,
 * placed in app-specific external storage when that is mounted and in the cache directory
 * otherwise, without creating the file.
 */
package com.melnoto.pcb.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public enum FileType {
        IMAGE, DOC, FILE
    }//定义一个枚举类型

    public static File getExternalDir(Context context, FileType filetype) {
        String cacheDir = context.getPackageName();
        // Each type appends its own subfolder; a null type leaves the bare package folder.
        if (FileType.IMAGE == filetype) {
            cacheDir += File.separator + "image";
        }
        if (FileType.DOC == filetype) {
            cacheDir += File.separator + "doc";
        }
        if (FileType.FILE == filetype) {
            cacheDir += File.separator + "file";
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createTmpFile(Context context) {

        // The timestamp has second resolution; the random number below 1000 appended after it
        // separates files named within the same second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

        File tmpFile;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 当存在SD卡的时候
            tmpFile = new File(context.getExternalFilesDir(null), "pcb_" + timeStamp + Math.random() * 1000 + ".jpg");
        } else {
            // 当不存在SD卡的时候
            tmpFile = new File(context.getCacheDir(), "pcb_image_" + timeStamp + Math.random() * 1000 + ".jpg");
        }
        return tmpFile;
    }
}
