/*
 * Lets the user pick images from a grid of device pictures, or take a photo, and returns the
 * chosen paths as a string list under "select_result" with RESULT_OK. onCreate reads the options
 * from the launching intent, fills mImages once through loadImages, then binds ImageGridAdapter,
 * which reads mImages, mSelected and the mode fields directly. A tap on an image goes through
 * selectImage, which edits mSelected and then either finishes at once (single mode) or refreshes
 * the button and the grid. A tap on the camera tile goes through openCamera and onActivityResult,
 * and every exit with a result passes through returnResult.
 */
package com.bralaria.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoto.pcb.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 多图选择：网格列出本机图片(MediaStore；没有时为相册/图片文件夹)，可拍照，
 * 最多选max_select_count张，"select_result"返回所选图片路径
 */
public class MultiImageSelectorActivity extends Activity {

	/** 是否显示拍照 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** 最大选择数量 */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** 选择模式：0单选，1多选 */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** 选满后是否拒绝再选(false时新选的替换最早选的) */
	public static final String EXTRA_MAX_SELECT = "max_select";
	/** 返回的图片路径列表 */
	public static final String EXTRA_RESULT = "select_result";

	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;

	private boolean mShowCamera = true;
	private int mMaxCount = 9;
	private int mMode = MODE_MULTI;
	private boolean mMaxSelect = true;

	/**
	 * Paths shown in the grid, newest first; filled once in onCreate and not reloaded after a
	 * photo is taken.
	 */
	private final ArrayList<String> mImages = new ArrayList<String>();
	/**
	 * Selection in tap order; index 0 is the earliest pick, which is the one dropped when a new
	 * pick replaces an old one.
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();

	private Button mCommitButton = null;
	private BaseAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core2_activity_image_selector);

		Intent intent = getIntent();
		mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		// Clamped so a missing or non-positive count cannot block all selection, e.g. an extra of
		// 0 or -3 gives a maximum of 1.
		mMaxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
		mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		mMaxSelect = intent.getBooleanExtra(EXTRA_MAX_SELECT, true);

		loadImages();

		findViewById(R.id.core2_mis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mCommitButton = (Button) findViewById(R.id.core2_mis_commit);
		mCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});
		// Single mode returns on the first tap, so it has no commit button.
		mCommitButton.setVisibility(mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
		// Called after the visibility line, so the button starts at a count of 0 and disabled
		// until something is picked.
		updateCommitButton();

		GridView gridView = (GridView) findViewById(R.id.core2_mis_grid);
		mAdapter = new ImageGridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns null only for the camera tile, so null here means the camera
				// was tapped.
				String path = (String) mAdapter.getItem(position);
				if (path == null) {
					openCamera();
				} else {
					selectImage(path);
				}
			}
		});
	}

	/**
	 * 本机图片，新的在前
	 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			// Only the file path column is requested, newest added first; a provider failure is
			// caught and leaves the cursor null, which falls through to the folder scan.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists are skipped, so the grid does not list missing
				// files.
				if (path != null && new File(path).exists()) {
					mImages.add(path);
				}
			}
			cursor.close();
		}
		if (mImages.isEmpty()) {
			// Without a media store the pictures and camera folders are listed.
			ArrayList<File> files = new ArrayList<File>();
			collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
			collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
			File[] sorted = files.toArray(new File[files.size()]);
			// Comparing b to a puts the most recently modified file first, matching the
			// newest-first order of the media store query.
			Arrays.sort(sorted, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
				}
			});
			for (File file : sorted) {
				mImages.add(file.getAbsolutePath());
			}
		}
	}

	private void collectImages(File dir, ArrayList<File> out) {
		// A null directory, or one that cannot be listed (listFiles returns null), adds nothing
		// instead of failing.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Lower-casing makes the extension test case-insensitive, so "A.JPG" and "b.Png" both
			// match; subfolders are searched recursively.
			String name = child.getName().toLowerCase();
			if (child.isDirectory()) {
				collectImages(child, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(child);
			}
		}
	}

	private void selectImage(String path) {
		if (mMode == MODE_SINGLE) {
			mSelected.clear();
			mSelected.add(path);
			returnResult();
			return;
		}
		// Tapping an image that is already picked unpicks it, even when the selection is full.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() < mMaxCount) {
			mSelected.add(path);
		} else if (!mMaxSelect) {
			// The earliest pick gives way, e.g. with a maximum of 1 a new tap replaces the pick.
			mSelected.remove(0);
			mSelected.add(path);
		} else {
			// When mMaxSelect is true, a tap on a full selection is refused here and returns
			// before the button or grid are refreshed.
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		updateCommitButton();
		mAdapter.notifyDataSetChanged();
	}

	private void updateCommitButton() {
		// Shows count over maximum, e.g. two picks with a maximum of 9 give "完成(2/9)"; an empty
		// selection disables the button.
		mCommitButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
		mCommitButton.setEnabled(!mSelected.isEmpty());
	}

	private void returnResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(mSelected));
		setResult(RESULT_OK, data);
		finish();
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Starting the capture intent with no app to handle it would throw, so a toast is shown
		// instead.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 拍照返回：相机给的图片存为文件，加入所选图片后返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera result that carries extras is handled; cancelling the camera
		// leaves the picker open with its selection unchanged.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		// The camera intent was given no output file, so the picture is read from the "data"
		// extra; anything that is not a Bitmap ends handling silently.
		Object photo = data.getExtras().get("data");
		if (!(photo instanceof Bitmap)) {
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Saved under the app's external pictures folder, or the internal files folder when
		// getExternalFilesDir returns null, as "IMG_<millis>.jpg".
		File file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// The stream is closed whether or not compress threw; a failure to close is only
			// logged.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Unlike selectImage, a full multi selection always drops its earliest pick here, whatever
		// mMaxSelect is, so the photo is always included; e.g. with a maximum of 3 and picks A, B,
		// C the result is B, C and the photo.
		if (mMode == MODE_SINGLE) {
			mSelected.clear();
		} else if (mSelected.size() >= mMaxCount) {
			mSelected.remove(0);
		}
		mSelected.add(file.getAbsolutePath());
		returnResult();
	}

	/**
	 * 网格：显示拍照时第一格为拍照(项为null)，其余为图片路径
	 */
	private class ImageGridAdapter extends BaseAdapter {

		/**
		 * When shown, the camera tile takes position 0, so each image sits one position after its
		 * index in mImages.
		 */
		private int offset() {
			return mShowCamera ? 1 : 0;
		}

		@Override
		public int getCount() {
			return mImages.size() + offset();
		}

		@Override
		public Object getItem(int position) {
			// With the camera shown, position 0 gives null and position 3 gives mImages.get(2);
			// without it, positions map one to one.
			return position < offset() ? null : mImages.get(position - offset());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so both branches below set the label and check box visibility
			// instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.core2_item_image_selector, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.core2_mis_image);
			TextView label = (TextView) convertView.findViewById(R.id.core2_mis_label);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.core2_mis_check);
			String path = (String) getItem(position);
			if (path == null) {
				imageView.setImageDrawable(null);
				label.setVisibility(View.VISIBLE);
				check.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.GONE);
				Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).resize(200, 200).centerCrop().into(imageView);
				check.setVisibility(mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
				// The check state is rebuilt from mSelected on every bind, which is why
				// selectImage calls notifyDataSetChanged after each change.
				check.setChecked(mSelected.contains(path));
			}
			return convertView;
		}
	}
}
