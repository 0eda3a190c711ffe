package com.melnoto.pcb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件扩展名选择MIME类型，交给系统中能查看该类型的应用打开
 */
public class FileOpenHelper {

	private static final FileOpenHelper sInstance = new FileOpenHelper();

	public static FileOpenHelper getInstance() {
		return sInstance;
	}

	public void openFile(Context context, File file) {
		String name = file.getName();
		// Takes the text after the last dot, lower-cased: "Report.PDF" gives "pdf", and a name
		// with no dot uses the whole name.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 下载线程中也会调用，不一定来自Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		context.startActivity(intent);
	}
}
