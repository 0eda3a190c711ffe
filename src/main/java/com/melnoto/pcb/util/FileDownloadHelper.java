/*
 * Downloads a file over HTTP into a local folder and then opens it. A caller takes the shared
 * instance and calls init with a Context and folder, which set up the progress dialog and target
 * directory. downloadFile then asks the user, through a MessageDialog, whether to open an existing
 * copy or fetch the file. Fetching runs in downloadFileByThread: getFileFromServer streams the
 * body on a background thread while updating the one ProgressDialog, and FileOpenHelper opens the
 * result.
 */
package com.melnoto.pcb.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class FileDownloadHelper {

	private static FileDownloadHelper singleton = null;

	public synchronized static FileDownloadHelper getInstance() {
		if (singleton == null) {
			singleton = new FileDownloadHelper();
		}
		return singleton;
	}

	private Context mContext = null;
	private ProgressDialog pd = null;
	private String mDir;

	/**
	 * Must run before downloadFile or downloadFileByThread, since both use mContext, pd and mDir.
	 * Calling it again replaces the dialog and folder for every later download. An empty or null
	 * dir falls back to an ekcube folder on external storage.
	 */
	public FileDownloadHelper init(Context context, String dir) {
		mContext = context;
		pd = new ProgressDialog(context);
		if (StringUtil.isEmptyOrNull(dir)) {
			mDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "ekcube";
		} else {
			mDir = dir;
		}
		return this;
	}

	// direct download
	protected File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {

		File file = null;

		if (!StringUtil.isEmptyOrNull(path)) {

			// The local name is the text after the last slash. A path ending in /docs/report.pdf
			// gives report.pdf; a path ending in a slash gives an empty name, so nothing is
			// fetched.
			String fileName = path.substring(path.lastIndexOf("/") + 1);

			if (!StringUtil.isEmptyOrNull(fileName)
					&& Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

				// URL地址
				URL url = new URL(path);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Sets a five-second connect timeout. The content length read next becomes the
				// progress maximum, and it is -1 when the server sends no length.
				conn.setConnectTimeout(5000);
				// 设置进度条的最大刻度
				pd.setMax(conn.getContentLength());
				// 输入流
				InputStream is = conn.getInputStream();

				file = new File(mDir, fileName);
				// Creates the target folder on first use so the FileOutputStream below can open
				// the file.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				// 输出流
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);

				byte[] buffer = new byte[1024];

				int len;
				int total = 0;

				// Copies in 1 KB chunks and adds each chunk to a running byte total that drives
				// the progress bar; three full reads set progress to 3072.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					pd.setProgress(total);
				}
				fos.close();
				bis.close();
				is.close();
			}
		}
		// Returns null when the path or name is empty or storage is not mounted; otherwise returns
		// the written file.
		return file;
	}

	public void downloadFile(final String url) {

		if (StringUtil.isEmptyOrNull(url)) {
			ToastUtil.showText(mContext, "网址不能为空！");
		} else {
			// Uses the same naming rule as getFileFromServer, so the existence check finds the
			// file an earlier download wrote.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			final File file = new File(mDir, fileName);
			final MessageDialog dialog = new MessageDialog(mContext);
			TextView titleText = (TextView) dialog.getTitleText();
			TextView editText = (TextView) dialog.getEditText();
			TextView positiveTextView = (TextView) dialog.getPositiveButton();
			TextView negativeTextView = (TextView) dialog.getNegativeButton();

			// For an existing file, "yes" opens it directly and "no" downloads it again over the
			// old copy. For a new file, "yes" downloads and "no" only closes the dialog.
			if (file.exists()) {
				titleText.setText("评估资料");
				editText.setText("（已下载过该文件，是否打开文件？）\n'是':打开文件\n'否':重新下载并打开文件");
				positiveTextView.setText("是");
				negativeTextView.setText("否");
				dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						try {
							FileOpenHelper.getInstance().openFile(mContext,
									file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						downloadFileByThread(url);
					}
				});
				dialog.show();
			} else {
				titleText.setText("评估资料");
				editText.setText("（是否确定下载并打开文件？）");
				positiveTextView.setText("是");
				negativeTextView.setText("否");
				dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						downloadFileByThread(url);
					}
				});
				dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

		}
	}

	public void downloadFileByThread(final String url) {
		// The dialog is shown on the calling thread before the worker starts, so the caller must
		// be on the UI thread.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载...");
		pd.setCancelable(false);
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);

					// A null result, from an empty name or unmounted storage, skips opening. The
					// dialog is then simply dismissed.
					if (file != null) {
						// Waits three seconds after the copy finishes before handing the file to
						// FileOpenHelper.
						sleep(3000);
						FileOpenHelper.getInstance().openFile(mContext, file);
					}
					pd.dismiss(); // 结束掉进度条对话框
				} catch (FileNotFoundException ef) {
					pd.dismiss();

					// The worker thread has no Looper of its own, so one is prepared before a
					// Toast is shown from it; the same pattern repeats in each catch.
					Looper.prepare();
					ToastUtil.showText(mContext, "下载失败:请检查文件路径是否正确");
					Looper.loop();

					ef.printStackTrace();
				} catch (UnknownHostException eu) {
					pd.dismiss();

					Looper.prepare();
					ToastUtil.showText(mContext, "下载失败:请检查网络");
					Looper.loop();

					eu.printStackTrace();
				} catch (Exception e) {
					pd.dismiss();

					Looper.prepare();
					ToastUtil.showText(mContext, "下载失败");
					Looper.loop();

					e.printStackTrace();
				}
			}
		}.start();
	}

}
