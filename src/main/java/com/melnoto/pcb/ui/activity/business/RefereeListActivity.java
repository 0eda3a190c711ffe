/*
 * Shows a pull-to-refresh list of referees under an ad picture header. The user can open a
 * referee's detail, or, when started with info_type "select", pick one and return its id and name
 * to the caller. Ads are drawn first from the locally stored image list, then redrawn from that
 * store after requestADData succeeds. The list adapter fetches referees by the chosen region or by
 * the device location the base class delivers. A bottom button opens the referee registration or
 * modification screen, depending on the login's referee flag, and its label is refreshed when that
 * screen returns.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.RefereeListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class RefereeListActivity extends BasePullListLocRegionActivity {
    /**
     * The same code keys both the ad request executor and the stored image list that initImages
     * reads.
     */
    protected String mAdType = "12";

    private ImageView mPicture;
    private List<BaseDBModule> mImageSingleList = null;

    protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
    private String mUserId = null;
    private String mType = null;
    private RelativeLayout mButtonLayout = null;
    private TextView mButtonTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // In select mode the list works as a picker, so the registration button is hidden; mType
        // comes from the info_type extra read in initParams.
        if (!StringUtil.isEmptyOrNull(mType) && "select".equals(mType)) {
            mButtonLayout.setVisibility(View.GONE);
        }  else {
            mButtonLayout.setVisibility(View.VISIBLE);
        }

        // Stored ads are shown at once from local data, then a fresh ad request goes out; its
        // success callback redraws the picture from the store again.
        reloadData();
        requestADData();
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();

        String intentKey = "info_type";
        mType = getIntentString(intentKey);

        // Built here so requestADData, which runs later in onCreate, has an executor keyed on the
        // login id and mAdType.
        mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mAdType);
    }

    private void initViews() {
        mButtonLayout = (RelativeLayout)findViewById(R.id.id_common_layout);
        mButtonTextView = (TextView)findViewById(R.id.id_common_button);

        // A login referee flag of "1" means the user already has a referee profile, so the button
        // offers updating it; any other value, including null, offers registration.
        if ("1".equals(PropertyPersistanceUtil.getLoginIsReferee())) {
            mButtonTextView.setText("更新裁判资料");
        } else {
            mButtonTextView.setText("CPB裁判注册");
        }
        mButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(PropertyPersistanceUtil.getLoginIsReferee())) {
                    // Both targets use request code 1001, which onActivityResult handles by
                    // re-reading the referee flag to relabel the button.
                    ActivityUtil.startActivityRefereeModify(RefereeListActivity.this, 1001);
                } else {
                    ActivityUtil.startActivityRefereePublish(RefereeListActivity.this, 1001);
                }
            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return "裁判";
    }

    @Override
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int index = position;
        // The adapter index is two less than the list position, so position 2 maps to item 0; this
        // skips the header rows in front of the data, such as the ad picture from initHeaderView.
        index -= 2;
        ContactInfo info = (ContactInfo)mListAdapter.getItem(index);
        // Rows with no item or no id are ignored.
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
            if (!StringUtil.isEmptyOrNull(mType) && "select".equals(mType)) {
                Intent intent = new Intent();
                intent.putExtra("info_id", info.getmId());
                intent.putExtra("info_name", info.getmUserName());
                // The caller receives the chosen referee's id and name under info_id and
                // info_name.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The whole row is stashed in TempDataUtil, because the detail screen is given
                // only the id.
                TempDataUtil.getInstance().setmRefereeRowTempInfo(info);
                ActivityUtil.startActivityRefereeDetail(this, info.getmId());
            }
        }
    }

    @Override
    public void initHeaderView() {
        super.initHeaderView();

        // Inflated with a null parent, so the header is attached only through addHeaderView below;
        // mPicture is kept for initImages to fill.
        View convertView = LayoutInflater.from(this).inflate(R.layout.view_ad_carousel_pic, null);

        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.id_ad_pic_layout);
        layout.setVisibility(View.VISIBLE);

        mPicture = (ImageView)convertView.findViewById(R.id.id_ad_pic);

        mListView.addHeaderView(convertView);
    }

    private void initImages() {
        try {
            // Reads the locally stored single-image ad list for mAdType; if none is stored,
            // mImageSingleList keeps its previous value (null at first), and that is what
            // initImageSingle receives.
            ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager()
                    .findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
            if (null != moduleImageSingleList) {
                mImageSingleList = moduleImageSingleList.getBaseModules();
            }

            UIControlsUtil.initImageSingle(this, mPicture, mImageSingleList);
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful returns that carry an Intent relabel the button; RefereePublishActivity
        // returns an empty Intent on success, which passes this check.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1001:
                    if ("1".equals(PropertyPersistanceUtil.getLoginIsReferee())) {
                        mButtonTextView.setText("更新裁判资料");
                    } else {
                        mButtonTextView.setText("CPB裁判注册");
                    }
                    break;
            }
        }
    }

    private void reloadData() {
        initImages();
    }

    public void requestADData() {
        AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
    }

    @Override
    public void onRegionSelect(String province, String city, String town, String region) {
        super.onRegionSelect(province, city, town, region);
        ((RefereeListAdapter) mListAdapter).requestDataByRegion(province, city, region);
    }

    @Override
    protected void onLocationReceive(BDLocation bdLocation, String province, String city) {
        super.onLocationReceive(bdLocation, province, city);
        ((RefereeListAdapter) mListAdapter).requestDataByLocation(province, city, null,
                String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ptrlist_btn_down;
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // mUserId must already be set by initParams when the base asks for the adapter.
        return new RefereeListAdapter(this, this, false, mUserId);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * The lists passed on success are not used; initImages re-reads the stored ad list instead.
     * Failures go to the common error handler, which does nothing here.
     */
    IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {
        @Override
        public void onRequestSuccess(List<ImageInfo> imageMultiList, List<ImageInfo> imageSingleList) {
            initImages();
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onLogicManagerCommonError(BaseError error) {
        }
    };
}
