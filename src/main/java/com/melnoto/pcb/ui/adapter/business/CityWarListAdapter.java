/*
 * Shows a pull-to-refresh list of match invitations, loading pages through an
 * ArticleListNearbyProtocolExecutor and receiving the results itself as the logic-manager
 * delegate. A refresh (requestData, or the region and location variants that set filters first)
 * resets the cursor and clears mInfoList, while requestMoreData reuses the cursor saved from the
 * last response. onRequestListFinish appends each page, re-renders and tells the base class
 * whether more can be loaded; failures end with a toast. readLocalData hands the accumulated list
 * to the base class, and getView binds it row by row.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.CityWarListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CityWarListAdapter extends BasePullListAdapter implements IArticleListLogicManagerDelegate {

	private static final String TAG = "CityWarListAdapter";
	
	/**
	 * Holds the query parameters; each request path sets the cursor or location on it before
	 * sending, so it keeps the last filters used.
	 */
	protected ArticleListNearbyProtocolExecutor mProtocolExecutor = null;	
	protected LayoutInflater inflater;
	protected List<ArticleInfo> mInfoList = null;
	/**
	 * True for a full refresh and false for a load-more; it only decides whether an empty page
	 * shows the "已是最新数据" toast.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * "0" asks for the first page; after a response it holds the server's cursor for the next
	 * page.
	 */
	protected String mCursor = "0";
	protected String mUserId = null;

	/**
	 * When false, requestData does nothing until requestDataByRegion or requestDataByLocation sets
	 * it back to true.
	 */
	protected boolean mIsLoadData = true; // 是否进行加载文章列表
	
	/** 网络请求错误提示信息，默认“获取约战列表失败” */
	private String mRequestErrorMsg = "获取约战列表失败";
	
	public CityWarListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}
	
	/**
	 * Builds the inflater and an executor keyed by the logged-in id, seeded with the user id,
	 * start time and the initial cursor "0" as war parameters.
	 */
	public CityWarListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, boolean isLoadData, String userId, String start_time) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mIsLoadData = isLoadData;
		mUserId = userId;
		
		mProtocolExecutor = new ArticleListNearbyProtocolExecutor(PropertyPersistanceUtil.getLoginId());
		mProtocolExecutor.setmExecutorParamsByWar(mUserId, start_time, mCursor);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.RaceViewHolder holder;
		// A new row caches its views in a holder stored as the tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow3withico_text2, null);
			holder = new ViewHolderUtil.RaceViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.time = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.address = (TextView) convertView.findViewById(R.id.id_common_text2);
			holder.paytype = (TextView) convertView.findViewById(R.id.id_common_text3);
			holder.teamtype = (TextView) convertView.findViewById(R.id.id_common_edittext1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderUtil.RaceViewHolder) convertView.getTag();
		}
		ArticleInfo info = (ArticleInfo) getItem(position);
		if (info != null && info instanceof ArticleInfo) {
			// The logo is a path appended to the configured API base URL, fitted to the view and
			// cropped round.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogo())
					.fit()
					.transform(new RoundTransformation())
					.into(holder.avatar);
			holder.subject.setText(info.getmSubject());
			holder.time.setText(info.getmStartTime());
			holder.address.setText(info.getmAddress());
			holder.paytype.setText(info.getmMoney());
			// An empty type clears the tag, the exact string "个人相约打球" gets the gray "相约打球" tag,
			// and any other non-empty type gets the orange "球队约战" tag.
			if (StringUtil.isEmptyOrNull(info.getmType())) {
				holder.teamtype.setBackgroundDrawable(null);
				holder.teamtype.setText(null);
			} else if ("个人相约打球".equals(info.getmType())) {
				holder.teamtype.setBackgroundResource(R.drawable.bg_tag_radius_grayline_nullbg);
				holder.teamtype.setTextColor(mContext.getResources().getColor(R.color.tab_line_gray));
				holder.teamtype.setText("相约打球");
			} else {
				holder.teamtype.setBackgroundResource(R.drawable.bg_tag_radius_orangeline_nullbg);
				holder.teamtype.setTextColor(mContext.getResources().getColor(R.color.tab_line_orange));
				holder.teamtype.setText("球队约战");
			}
		} else {
			// Clears a recycled row so it does not keep the previous item's text or image.
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.time.setText(null);
			holder.address.setText(null);
			holder.paytype.setText(null);
			holder.teamtype.setText(null);
		}
		return convertView;
	}
	
	public void requestDataByRegion(String aProvinceCode, String aCityCode,
			String aRegionCode) {
		mIsLoadData = true;
		// Region-only search passes null latitude and longitude, so only the codes filter the
		// results.
		mProtocolExecutor.setmExecutorParamsByLocation(aProvinceCode, aCityCode, aRegionCode, null, null);
		requestData();
		
	}

	public void requestDataByLocation(String aProvinceCode, String aCityCode,
			String aRegionCode, String aLatitude, String aLongitude) {
		mIsLoadData = true;
		mProtocolExecutor.setmExecutorParamsByLocation(aProvinceCode, aCityCode, aRegionCode, aLatitude, aLongitude);
		requestData();
	}
	@Override
	protected List readLocalData() {
		return mInfoList;
	}
	
	@Override
	public void requestData() {
		// A refresh restarts paging: cursor back to "0" and the list dropped, so the next response
		// replaces rather than extends the rows.
		if (mIsLoadData) {
			isBeginRefresh = true;
			mCursor = "0";
			mInfoList = null;

			onRequestBegin(false);
						
			mProtocolExecutor.setmExecutorParams(mCursor);
			AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(
					mProtocolExecutor, this);
			
			LoadingView.showWaiting(true, mContext);

			// When hosted by the city war screen, a refresh also reloads that screen's ad data.
			if (mContext instanceof CityWarListActivity) {
				((CityWarListActivity)mContext).requestADData();
			}
		}
	}
	
	@Override
	public void requestMoreData() {
		// Reuses mCursor as saved by the previous onRequestListFinish, so the next page follows on
		// from the last one.
		isBeginRefresh = false;
		onRequestBegin(false);
		
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(mProtocolExecutor,
				this);
		LoadingView.showWaiting(true, mContext);
	}

	public void setmInfoList(List aInfoList) {
		// Appends rather than replaces; a null page is ignored and the list is created on first
		// use.
		if (aInfoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<ArticleInfo>();
			}
			mInfoList.addAll(aInfoList);
		}
	}
	
	public List<ArticleInfo> getmInfoList() {
		return mInfoList;
	}
	
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		
		String msg;
		if (error != null) {
			msg = error.getmErrorMsg();
		} else {
			msg = getmRequestErrorMsg();
		}
		
		ToastUtil.showText(mContext, msg);
		
		onRequestFinish(false, false, 0);
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}
	
	@Override
	public void onRequestListFinish(List<ArticleInfo> aRecordList,
			String aCursor, int aNewCount,int aTotalCount) {
		// Only an empty result with nothing already loaded shows "暂无记录"; an empty page on a
		// non-empty list falls to the next branch instead.
		if (aTotalCount == 0 && (mInfoList == null || mInfoList.size() < 1) ) {
			ToastUtil.showText(mContext, "暂无记录");
		} else if (aNewCount == 0) {
			if (!isBeginRefresh) {
				ToastUtil.showText(mContext, "已是最新数据");
			}
		} else {
			setmInfoList(aRecordList);
		}
		reloadData();

		// "More" is offered while the loaded list is smaller than the total. For example, 20 records out
		// of 35 allows another load.
		onRequestFinish(true, mInfoList != null && mInfoList.size() < aTotalCount, aNewCount);

		// An empty or null cursor keeps the previous one, so a later load-more repeats the same
		// request position.
		if (!StringUtil.isEmptyOrNull(aCursor)) {
			mCursor = aCursor;
		}
		LoadingView.hideWaiting(mContext);
	}
	
	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String aRequestErrorMsg) {
		this.mRequestErrorMsg = aRequestErrorMsg;
	}
}
