/*
 * Screen for composing an album post of text plus up to nine images, shown in a grid. The cell
 * after the last image opens a multi-image selector, and the other cells open a zoom screen whose
 * result replaces the whole path list. Submit checks that there is text or at least one image and
 * shows a progress dialog. It scales each path into one of nine temp File slots by index and
 * uploads them in one request. The upload delegate then publishes the text with the returned urls.
 * With no images the text is published directly. mRaceId chooses between album and race-news
 * parameters and also the title. Each delegate callback dismisses the dialog.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.bralaria.multi_image_selector.adapter.ImagePublishAdapter;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageMultiUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.image.ImageZoomActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.ui.TextViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumPublishActivity extends BaseKeyboardActivity {

    public static int mImageMultiPosition = 0;

    private EditText mEditText;
    private GridView mGridView;
    private ImagePublishAdapter mImageMultiAdapter;

    /**
     * Cap on selected images; it matches the nine temp file slots that submit fills for indices 0
     * to 8.
     */
    private int mImageMultiNumber = 9;
    /**
     * Paths of compressed copies made by MiniPic.saveBitmap2file; the zoom-screen result replaces
     * the whole list.
     */
    private List<String> mImageMultiPath = new ArrayList<String>();
    private ArticlePublishProtocolExecutor mPublishProtocolExecutor;
    private ProgressDialog pd;

    /**
     * One slot per image index, filled in submit; a slot stays null when there is no image at that
     * index.
     */
    private File mImageTempFile1 = null;
    private File mImageTempFile2 = null;
    private File mImageTempFile3 = null;
    private File mImageTempFile4 = null;
    private File mImageTempFile5 = null;
    private File mImageTempFile6 = null;
    private File mImageTempFile7 = null;
    private File mImageTempFile8 = null;
    private File mImageTempFile9 = null;

    private String mUserId = null;
    private String mGroupId = null;
    private String mRaceId = null;
    private String mImageName;

    private ImageMultiUploadProtocolExecutor mImageMultiUploadProtocolExecutor;

    @Override
    protected String getActivityTitle() {
        return "发布";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both executors are created with the login id; submit later sets their parameters before
        // each request.
        mPublishProtocolExecutor = new ArticlePublishProtocolExecutor(PropertyPersistanceUtil
                .getLoginId());

        mImageMultiUploadProtocolExecutor = new ImageMultiUploadProtocolExecutor(
                PropertyPersistanceUtil.getLoginId());

        // initView must run first because showGrid attaches the adapter to mGridView.
        initView();
        showGrid();
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
        // "info_id" gives the group id and "info_msg" the race id; an empty race id means a plain
        // album post.
        mGroupId = getIntentString("info_id");
        mRaceId = getIntentString("info_msg");
    }

    public void initView() {
        mEditText = (EditText) findViewById(R.id.id_common_text2);
        TextViewUtils.setHintControl(mEditText, "添加内容");

        mGridView = (GridView) findViewById(R.id.id_common_ninepic_gridview);
        mGridView.setSelector(new ColorDrawable(0)); // 设置gridView的点击事件背景色为透明

        // The title follows the race id: an empty one gives "发布", anything else gives the
        // race-news title.
        if (StringUtil.isEmptyOrNull(mRaceId))
            mNavTitleView.setTitle("发布");
        else
            mNavTitleView.setTitle("录入赛事新闻");
    }

    public void showGrid() {

        try {
            // Rebuilt on every call around the current list object, so showGrid must be called
            // again after mImageMultiPath is replaced.
            mImageMultiAdapter = new ImagePublishAdapter(this, mImageMultiPath, 180, 180);
            mGridView.setAdapter(mImageMultiAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard();

                    // A position equal to the image count is treated as the add action; e.g. with
                    // 3 images, position 3 opens the selector allowing 9 - 3 = 6 more.
                    if (position == getDataSize()) {
                        if (mImageMultiPath.size() < mImageMultiNumber) {
                            Intent intent = new Intent(AlbumPublishActivity.this,
                                    MultiImageSelectorActivity.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("max_select_count",
                                    mImageMultiNumber - mImageMultiPath.size());
                            intent.putExtra("select_count_mode", 1);
                            startActivityForResult(intent, 1101);
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                        } else {
                            Toast.makeText(AlbumPublishActivity.this, "图片最多只能上传" + mImageMultiNumber + "张",
                                    Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Intent intent = new Intent(AlbumPublishActivity.this,
                                ImageZoomActivity.class);
                        // The current list and tapped position go to the zoom screen under request
                        // 1112, whose result replaces the list.
                        intent.putExtra("image_list", (Serializable) mImageMultiPath);
                        intent.putExtra("current_img_position", position);
                        startActivityForResult(intent, 1112);

                    }

                }
            });
        } catch (Exception ex) {
            // Any exception while building the grid shows the low-memory toast instead of
            // crashing.
            ex.printStackTrace();
            Toast.makeText(this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled results leave the list unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1101:

                    // Each selected path is compressed to a new file; an empty returned path
                    // counts as failure and is skipped with a toast.
                    ArrayList<String> resList = data
                            .getStringArrayListExtra("select_result");
                    if (resList.size() != 0) {
                        for (int i = 0; i < resList.size(); i++) {
                            try {
                                String filePath = MiniPic.saveBitmap2file(
                                        String.valueOf(resList.get(i)), AlbumPublishActivity.this);
                                if (filePath.equals(""))
                                    Toast.makeText(this, "图片处理错误，本机可能内存不足",
                                            Toast.LENGTH_SHORT).show();
                                else
                                    mImageMultiPath.add(filePath);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(this, "图片不存在，或者发生异常.", Toast.LENGTH_SHORT)
                                        .show();

                            }
                            // If the list is still empty after an item, the loop stops; e.g. with
                            // an empty list and a failed first selection, the rest are ignored and
                            // the grid is not rebuilt.
                            if (mImageMultiPath.size() <= 0)
                                break;
                            // The grid is rebuilt once, after the last selection has been
                            // processed.
                            if (i == resList.size() - 1)
                                showGrid();
                        }
                    }

                    break;
                case 1112:
                    // The zoom screen returns the full list under "select_result", which replaces
                    // the current one.
                    mImageMultiPath = data.getStringArrayListExtra("select_result");
                    showGrid();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the grid on return so it reflects changes to the list.
        notifyDataChanged();
    }

    private void submit() {
        hideKeyboard();

        if (verify()) {

            pd = new ProgressDialog(this);
            String text = "正在发布";
            pd.setMessage(text);
            pd.show();

            // One generated name serves as both the local png path under the external image
            // directory and the uploaded file name.
            mImageName = MiniPic.genImageName(mUserId);

            try {
                if (mImageMultiPath != null) {
                    // 保证顺序
                    if (mImageMultiPath.size() > 0 && mImageMultiPath.get(0) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(0)))
                        mImageTempFile1 = MiniPic.scal(mImageMultiPath.get(0));

                    // Each index is checked on its own, so slot n always holds the image at list
                    // index n and the upload keeps the grid order.
                    if (mImageMultiPath.size() > 1 && mImageMultiPath.get(1) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(1)))
                        mImageTempFile2 = MiniPic.scal(mImageMultiPath.get(1));

                    if (mImageMultiPath.size() > 2 && mImageMultiPath.get(2) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(2)))
                        mImageTempFile3 = MiniPic.scal(mImageMultiPath.get(2));

                    if (mImageMultiPath.size() > 3 && mImageMultiPath.get(3) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(3)))
                        mImageTempFile4 = MiniPic.scal(mImageMultiPath.get(3));

                    if (mImageMultiPath.size() > 4 && mImageMultiPath.get(4) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(4)))
                        mImageTempFile5 = MiniPic.scal(mImageMultiPath.get(4));

                    if (mImageMultiPath.size() > 5 && mImageMultiPath.get(5) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(5)))
                        mImageTempFile6 = MiniPic.scal(mImageMultiPath.get(5));

                    if (mImageMultiPath.size() > 6 && mImageMultiPath.get(6) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(6)))
                        mImageTempFile7 = MiniPic.scal(mImageMultiPath.get(6));

                    if (mImageMultiPath.size() > 7 && mImageMultiPath.get(7) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(7)))
                        mImageTempFile8 = MiniPic.scal(mImageMultiPath.get(7));

                    if (mImageMultiPath.size() > 8 && mImageMultiPath.get(8) != null
                            && !StringUtil.isEmptyOrNull(mImageMultiPath.get(8)))
                        mImageTempFile9 = MiniPic.scal(mImageMultiPath.get(8));

                    // One multi-upload request carries all nine slots, the local png path, the
                    // name with ".png" and a null last argument; the result arrives in
                    // mImageMultiUploadDelegate, which then publishes.
                    if (mImageMultiPath.size() > 0) {
                        mImageMultiUploadProtocolExecutor.setmExecutorParams(mImageTempFile1,
                                mImageTempFile2, mImageTempFile3, mImageTempFile4, mImageTempFile5,
                                mImageTempFile6, mImageTempFile7, mImageTempFile8, mImageTempFile9,
                                FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE)
                                        + File.separator + mImageName
                                        + ".png",
                                mImageName + "." + "png", null);

                        AppLogicManagerPortal.businessLogicManager()
                                .requestImageMultiUpload(mImageMultiUploadProtocolExecutor,
                                        mImageMultiUploadDelegate);
                    } else {

                        // With no images, the text is published directly with null urls, using the
                        // race form when mRaceId is set.
                        if (StringUtil.isEmptyOrNull(mRaceId))
                            mPublishProtocolExecutor.setmExecutorParamsAlbum(mGroupId,
                                    TextViewUtils.replaceEnterToStr(mEditText.getText().toString()),
                                    null, null);
                        else
                            mPublishProtocolExecutor.setmExecutorParamsRaceDataAlbum(mRaceId,
                                    TextViewUtils.replaceEnterToStr(mEditText.getText().toString()),
                                    null, null);
                        AppLogicManagerPortal.businessLogicManager().requestArticlePublish(
                                mPublishProtocolExecutor, mPublishDelegate);
                    }
                } else {
                    // A null list takes the same direct-publish path as an empty one.
                    if (StringUtil.isEmptyOrNull(mRaceId))
                        mPublishProtocolExecutor.setmExecutorParamsAlbum(mGroupId,
                                TextViewUtils.replaceEnterToStr(mEditText.getText().toString()),
                                null, null);
                    else
                        mPublishProtocolExecutor.setmExecutorParamsRaceDataAlbum(mRaceId,
                                TextViewUtils.replaceEnterToStr(mEditText.getText().toString()),
                                null, null);
                    AppLogicManagerPortal.businessLogicManager().requestArticlePublish(
                            mPublishProtocolExecutor, mPublishDelegate);
                }
            } catch (Exception e) {
                // On an exception the temp slots are cleared and the dialog closed, with no toast.
                e.printStackTrace();
                deleteAllFiles();
                dismissProgress();
            }

        }
    }

    // 校验函数
    private boolean verify() {

        // Fails only when the text is empty and there are no images; either one alone is enough to
        // pass.
        boolean check = false;
        if (StringUtil.isEmptyOrNull(mEditText.getText().toString())
                && (mImageMultiPath == null || mImageMultiPath.size() < 1)) {
            Toast.makeText(AlbumPublishActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
            mEditText.requestFocus();
        } else {
            check = true;
        }

        return check;
    }

    /**
     * Handles the multi-upload result; success goes on to the publish request, and any error ends
     * the flow with a toast.
     */
    IImageUploadLogicManagerDelegate mImageMultiUploadDelegate = new IImageUploadLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            String networkText = getResources().getString(R.string.network_anomalies);

            deleteAllFiles();
            dismissProgress();

            // Error code -1001 shows the network-anomaly string; any other code shows "发布失败"
            // followed by the server message.
            if (error.getmErrorCode() == -1001) {
                Toast.makeText(getApplicationContext(), networkText, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(), "发布失败" + error.getmErrorMsg(),
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onRequestFail(BaseError error) {
            // Request failures are handled exactly like common errors.
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(String url, String originUrl) {
            // Temp references are cleared before publishing; when a url comes back empty nothing
            // is published and the dialog is closed.
            deleteAllFiles();
            if (!StringUtil.isEmptyOrNull(url) && !StringUtil.isEmptyOrNull(originUrl)) {
                if (StringUtil.isEmptyOrNull(mRaceId))
                    mPublishProtocolExecutor.setmExecutorParamsAlbum(mGroupId,
                            TextViewUtils.replaceEnterToStr(mEditText.getText().toString()), url,
                            originUrl);
                else
                    mPublishProtocolExecutor.setmExecutorParamsRaceDataAlbum(mRaceId,
                            TextViewUtils.replaceEnterToStr(mEditText.getText().toString()), url,
                            originUrl);
                AppLogicManagerPortal.businessLogicManager().requestArticlePublish(
                        mPublishProtocolExecutor, mPublishDelegate);
            } else {
                dismissProgress();
            }
        }
    };

    /**
     * Handles the publish result; both success overloads close the dialog, return RESULT_OK with
     * an empty intent and finish, which makes the album list reload for request 1112.
     */
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            dismissProgress();

            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess() {
            dismissProgress();

            Intent backIntent = new Intent();
            AlbumPublishActivity.this.setResult(RESULT_OK, backIntent);
            finish();
        }

        @Override
        public void onRequestSuccess(String reason) {
            dismissProgress();

            Intent backIntent = new Intent();
            AlbumPublishActivity.this.setResult(RESULT_OK, backIntent);
            finish();

        }

    };

    private void dismissProgress() {
        // pd is created only in submit, so this must run after submit; it is skipped while the
        // activity is finishing.
        if (!isFinishing())
            pd.dismiss();
    }

    /**
     * Only nulls the nine slot references; no file on disk is deleted here.
     */
    private void deleteAllFiles() {
        mImageTempFile1 = null;
        mImageTempFile2 = null;
        mImageTempFile3 = null;
        mImageTempFile4 = null;
        mImageTempFile5 = null;
        mImageTempFile6 = null;
        mImageTempFile7 = null;
        mImageTempFile8 = null;
        mImageTempFile9 = null;

    }

    private int getDataSize() {
        // Null-safe count used by the grid click handler to find the add cell.
        return mImageMultiPath == null ? 0 : mImageMultiPath.size();
    }

    @SuppressWarnings("unused")
    private int getAvailableSize() {
        // Remaining capacity clamped at 0; e.g. with 9 images it returns 0, and with 4 it returns
        // 5.
        int availableSize = mImageMultiNumber - mImageMultiPath.size();
        if (availableSize < 0) {
            availableSize = 0;
        }
        return availableSize;
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i++) {
            s.charAt(i);
        }
        return path;
    }

    private void notifyDataChanged() {
        // Guarded because onResume can run before showGrid has created the adapter.
        if (mImageMultiAdapter != null) {
            mImageMultiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        // Clears the temp slots before the base back handling and the slide-out animation.
        deleteAllFiles();
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The text-type right item ("确认") triggers validation and the upload/publish flow.
        submit();
    }

    @Override
    public String getItemRightText() {
        return "确认";
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.TEXT;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_album_publish;
    }

}
