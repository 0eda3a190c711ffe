/*
 * Scales, compresses, copies and rounds pictures for upload and display, and builds the Intents
 * for the zoom viewer and the crop screen. The upload path runs decode, which picks a power-of-two
 * sample size so the longer side is at most 1280 pixels. It then runs compress, which lowers JPEG
 * quality in steps of 10 until the bytes fit in 200 KB or quality reaches 10. Results are written
 * to the app's image directory (newfile, saveBitmap2file, saveBitmap2file_OK) or beside the source
 * file (scal). The methods share no mutable state, only constants.
 */
package com.melnoto.pcb.util.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.ui.activity.image.ImageZoomActivity;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片处理：压缩、复制、裁剪、圆角、缩略图与大图浏览
 */
public class MiniPic {

	private static final String TAG = "MiniPic";
	// 上传前图片长边的上限(像素)
	private static final int MAX_SIDE = 1280;
	// 上传前图片大小的上限(KB)
	private static final int MAX_KB = 200;

	/**
	 * 上传用的图片名：用户id加当前毫秒数
	 */
	public static String genImageName(String userId) {
		// Two calls for the same user within the same millisecond return the same name.
		return userId + "_" + System.currentTimeMillis();
	}

	/**
	 * 圆角图片；返回新图并回收原图
	 */
	public static Bitmap getRadiusCornerBitmap(Bitmap bitmap, int radius) {
		// A rounded rectangle filled through a CLAMP bitmap shader paints source pixels only
		// inside the rounded shape. The ARGB_8888 output keeps an alpha channel, so the cut
		// corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		// Callers must not draw or read the passed bitmap after this call. RoundTransformation
		// relies on this to release its square copy.
		bitmap.recycle();
		return output;
	}

	/**
	 * 大图浏览：urls为服务器相对路径(或完整http地址)，从position开始显示；extras可为null
	 */
	public static void imageBrower(Context context, int position, String[] urls, Bundle extras) {
		ArrayList<String> list = new ArrayList<String>();
		for (String url : urls) {
			// The test is only a prefix check, so "https..." also passes unchanged. For example,
			// "upload/a.jpg" becomes the configured API URL followed by "upload/a.jpg".
			list.add(url.startsWith("http") ? url : DefaultConfigUtil.getConfigApiUrl() + url);
		}
		Intent intent = new Intent(context, ImageZoomActivity.class);
		intent.putExtra("image_list", list);
		intent.putExtra("current_img_position", position);
		if (extras != null) {
			// Added after the two fixed extras, so an "image_list" or "current_img_position" key
			// in extras overrides them.
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * 把选中的图片复制为图片目录下的新文件(供裁剪写回)，返回新文件路径
	 */
	public static String newfile(String path, Context context) {
		// The millisecond timestamp gives each copy its own file, so a later crop that writes to
		// the copy leaves the picked original unchanged.
		File file = new File(FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE),
				"crop_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			Logger.e(TAG, "newfile failed: " + path, e);
		}
		return file.getPath();
	}

	/**
	 * 压缩选中的图片到图片目录，返回新文件路径；失败返回""
	 */
	public static String saveBitmap2file(String path, Context context) {
		Bitmap bitmap = decode(path, MAX_SIDE);
		return bitmap == null ? "" : saveBitmap2file_OK(bitmap, MAX_KB, context);
	}

	/**
	 * 以JPEG压到maxKb以内存入图片目录，返回文件路径；失败返回""
	 */
	public static String saveBitmap2file_OK(Bitmap bitmap, int maxKb, Context context) {
		try {
			// createTempFile inserts a unique part between "pcb_" and ".jpg", so repeated calls
			// never overwrite each other. The file is not deleted automatically.
			File file = File.createTempFile("pcb_", ".jpg", FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE));
			compress(bitmap, maxKb, file);
			return file.getPath();
		} catch (IOException e) {
			Logger.e(TAG, "saveBitmap2file_OK failed", e);
			return "";
		}
	}

	/**
	 * 上传前缩放压缩，结果存在原图旁("scal_"前缀)；无法处理时返回原文件
	 */
	public static File scal(String path) {
		File src = new File(path);
		// For example, photos/a.jpg gives photos/scal_a.jpg. A file left by an earlier call under
		// that name is overwritten.
		File file = new File(src.getParentFile(), "scal_" + src.getName());
		Bitmap bitmap = decode(path, MAX_SIDE);
		try {
			if (bitmap != null) {
				compress(bitmap, MAX_KB, file);
				return file;
			}
		} catch (IOException e) {
			Logger.e(TAG, "scal failed: " + path, e);
		}
		// Reached when decoding fails or writing throws, so the caller goes on with the unscaled
		// original.
		return src;
	}

	/**
	 * 以约width x height的大小显示本地图片
	 */
	public static void setThumbImageView(ImageView imageView, String path, int width, int height) {
		// The larger target side is used as the limit. For example, a 4000x3000 file shown at
		// 200x150 doubles the sample size to 32 (4000/16 is 250, still above 200), so its longer
		// side becomes 125. The power-of-two steps can leave the result well under the target.
		imageView.setImageBitmap(decode(path, Math.max(width, height)));
	}

	/**
	 * 系统裁剪界面的Intent：按比例aspectX:aspectY裁剪，输出outputX x outputY，结果写回uri
	 */
	public static Intent touxiang_getCropImageIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		// EXTRA_OUTPUT is the input uri and return-data is false. So the cropped image overwrites
		// the uri instead of coming back in the result Intent, which is why a copy from newfile
		// can be passed.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 按2的幂缩小解码，使长边不超过maxSide；无法解码时返回null
	 */
	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// For example, 3000x4000 with maxSide 1280 tries 4000, 2000, then 1000, so the sample size
		// is 4 and the result is about 750x1000. If the bounds pass fails, both sizes are -1, the
		// loop never runs and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		// Must be reset, or the second decodeFile would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 逐步降低JPEG质量直到不超过maxKb(最低10)，写入file
	 */
	private static void compress(Bitmap bitmap, int maxKb, File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		// Each step re-encodes from the bitmap, not from the previous JPEG, so loss does not pile
		// up, and reset makes size count only the latest attempt. For example, 500 KB at 100 and
		// 190 KB at 90 stops at 90. At quality 10 the loop ends even if the bytes still exceed
		// maxKb.
		while (bytes.size() > maxKb * 1024 && quality > 10) {
			bytes.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		}
		FileOutputStream out = new FileOutputStream(file);
		bytes.writeTo(out);
		out.close();
	}
}
