/*
 * Shows the feedback list, reusing the comment list screen, with an ad picture added as a list
 * header. Ad images for type "9" are first drawn from the local module store. A fresh ad list is
 * then requested, and on success the store is read again and the header redrawn. The right
 * navigation button opens the feedback publish screen with request code 1001. The extras it
 * returns are built into a CommentInfo, inserted into the adapter, and counted in
 * mNewCommentNumber.
 */
package com.melnoto.pcb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.CommentListAdapter;
import com.melnoto.pcb.ui.adapter.FeedBackListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class FeedBackListActivity extends CommentListActivity{
	
	
	/**
	 * Ad type key used both by the request executor and by ListKeyUtil.adImageListKey, so the
	 * request and the cache lookup share one key.
	 */
	protected String mAdType = "9";	
	private ImageView mPicture;
	
	/**
	 * Stays null until a lookup finds a list; a later lookup that returns null keeps the previous
	 * list.
	 */
	private List<BaseDBModule> mImageSingleList = null;
	
	protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publish id for this list, passed on to the adapter and to the publish screen launched
		// from the navigation bar.
		mPublishId = "feedback";
		
		// Cached images are drawn before the network request so the header can show something
		// while it runs.
		reloadData();
		requestADData();
		
	}
	@Override
	protected void initParams() {
		super.initParams();
		// The executor captures the login id at this moment; requestADData reuses it for every
		// request.
		mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mAdType);
	}
	@Override
	public void initHeaderView() {
		super.initHeaderView();
		
		// Inflated without a parent and added as a header of mListView, which the base class must
		// have created by the time super.initHeaderView returns.
		View convertView = LayoutInflater.from(this).inflate(R.layout.view_ad_carousel_pic, null);
		((RelativeLayout)convertView.findViewById(R.id.id_ad_pic_layout)).setVisibility(View.VISIBLE);
		mPicture = (ImageView)convertView.findViewById(R.id.id_ad_pic);
		mListView.addHeaderView(convertView);
	}
	
//	 刷新广告数据
 	private void initImages() {
 		try {
			// Reads the ad image list saved under the key built from mAdType.
			ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager().findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
			if(null != moduleImageSingleList){
				mImageSingleList = moduleImageSingleList.getBaseModules();
			}
			// Runs even when no list was found, passing either null or the previously loaded list.
			UIControlsUtil.initImageSingle(this, mPicture, mImageSingleList);
		} catch (DaoManagerException e) {
			// A store failure is only logged; the header keeps whatever it showed before.
			e.printStackTrace();
		}
 	}
	
	private void reloadData(){
		initImages();
	}
	
	/**
	 * 请求广告数据
	 */
	public void requestADData() {
		AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
	}
	
	// 拉去广告列表的回调接口
	IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {
		
		// Errors change nothing on screen; the cached images stay in place.
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			
		}
		
		@Override
		public void onRequestSuccess(List<ImageInfo> multiList, List<ImageInfo> singleList) {
			// The lists passed in are ignored; the header is redrawn from the store.
			initImages();
		}
		
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * 发布意见返回刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled publish or a missing intent leaves the list unchanged.
		if(resultCode == RESULT_OK && data != null){
			// These keys match the extras FeedBackPublishActivity puts on success.
			String commentId = data.getStringExtra("info_id");
			String reply_username = data.getStringExtra("message_title");
			String reply_content = data.getStringExtra("message_remark");
			String content = data.getStringExtra("message_content");
			String addTime = data.getStringExtra("info_msg");
			
			switch (requestCode) {
				// Same request code that onNavigationBarRightAreaClick uses to start the publish
				// screen.
				case 1001:
					CommentInfo info = new CommentInfo();
					info.setmId(commentId);
					info.setmUserId(PropertyPersistanceUtil.getLoginId());
					info.setmAuthor(PropertyPersistanceUtil.getLoginNickName());
					info.setmLogoUrl(PropertyPersistanceUtil.getLoginPictureUrl());
					info.setmContent(content);
					info.setmReplyUserName(reply_username);
					info.setmReplyContent(reply_content);
					info.setmAddtime(addTime);
					// A newly posted comment starts with zero up and down counts and is marked as
					// the user's own.
					info.setmZanCount("0");
					info.setmCaiCount("0");
					info.setmOwner("owner");
					
					((CommentListAdapter)mListAdapter).insertListData(info);
					// Counts one for each comment inserted during this screen's life.
					mNewCommentNumber = mNewCommentNumber + 1;
					
					break;
		
				default:
					break;
			}
		}
	}
	
	@Override
	protected BasePullListAdapter getListAdapter() {
		return new FeedBackListAdapter(this, this, PropertyPersistanceUtil.getLoginId(), mPublishId);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Starts the publish screen for a result under code 1001, with null for the three trailing
		// arguments.
		ActivityUtil.startActivityFeedBackPublish(this, 1001, mPublishId, null, null, null);
	}

	@Override
	protected String getActivityTitle() {
		return "意见反馈";
	}


}
