/*
 * Loads race news articles page by page into a pull-to-refresh list and draws each one as a row
 * with an avatar, author, date, text, up to nine thumbnails and view, like and comment counts.
 * requestData and requestMoreData send the current cursor to the business logic manager with this
 * adapter as the delegate. onRequestListFinish merges each reply into mInfoList by article id
 * through mModuleIdMap, then moves the cursor on. Likes and favourites change the row's
 * ArticleInfo and redraw before the update request goes out. Deletes go through a shared confirm
 * dialog, and the entry is removed only when the server confirms.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceNewsListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.date.DateUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the loaded articles and the paging state for one user and race, and acts as the delegate
 * that receives list results.
 */
public class RaceNewsListAdapter extends BasePullListAdapter implements
		IArticleListLogicManagerDelegate {

	private static final String TAG = "RaceNewsListAdapter";

	protected LayoutInflater inflater;

	/**
	 * Reused for every page request; only its cursor parameter changes between calls.
	 */
	protected RaceNewsListProtocolExecutor mProtocolExecutor = null;

	/**
	 * Reused for every like or favourite request; updateArticleOperation sets its parameters just
	 * before each send.
	 */
	protected ArticleOperationUpdateProtocolExecutor mUpdateProtocolExecutor = null;
	
	protected ArticleDeleteProtocolExecutor mDeleteProtocolExecutor = null;

	/**
	 * Rows in display order; null before the first page arrives and again right after requestData.
	 */
	protected List<ArticleInfo> mInfoList = null;

	/**
	 * Maps each article id seen since the last full refresh to the newest ArticleInfo received for
	 * it, so repeated ids across pages are not listed twice.
	 */
	protected Map<String, ArticleInfo> mModuleIdMap = null;

	/**
	 * True while the first page after requestData is loading, which keeps the "already latest"
	 * toast from showing on a fresh load.
	 */
	protected boolean isBeginRefresh = true;

	/**
	 * Paging token sent with each request; "0" asks for the first page.
	 */
	protected String mCursor = "0";

	protected String mUserId = null;

	protected String mRaceId = null;
	
	/**
	 * Id of the most recently confirmed delete, read by mDeleteDelegate to find which entry to
	 * remove.
	 */
	protected String mInfoId = null;
	
	/**
	 * One dialog shared by all delete requests; deleteNews swaps in a new positive listener each
	 * time.
	 */
	private MessageDialog dialog;

	/**
	 * Leaves inflater, the executors and the dialog null, so getView, the requests and deleteNews
	 * all need the four-argument constructor or a subclass that sets them.
	 */
	public RaceNewsListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	/**
	 * Builds the executors with the given user and race ids and prepares the confirm dialog once,
	 * so deleteNews only has to attach the confirm action.
	 */
	public RaceNewsListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate,
			String mUserId, String mRaceId) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);

		this.mUserId = mUserId;
		this.mRaceId = mRaceId;
		mProtocolExecutor = new RaceNewsListProtocolExecutor(
				this.mUserId, this.mRaceId);
		mUpdateProtocolExecutor = new ArticleOperationUpdateProtocolExecutor(this.mUserId);
		mDeleteProtocolExecutor = new ArticleDeleteProtocolExecutor();

		// mContext comes from the super constructor, so the dialog has to be created after that
		// call.
		dialog = new MessageDialog(mContext);
		TextView titleText = (TextView) dialog.getTitleText();
		TextView editText = (TextView) dialog.getEditText();
		TextView positiveTextView = (TextView) dialog.getPositiveButton();
		TextView negativeTextView = (TextView) dialog.getNegativeButton();

		titleText.setText("提示");
		editText.setText("确定要删除吗？");
		positiveTextView.setText("确定");
		negativeTextView.setText("取消");

		// Cancel only closes the dialog; no request is sent and mInfoId stays as it was.
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Uses the ViewHolder pattern, so every view the row changes must be set on every bind, or a
	 * recycled row keeps the previous article's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root view's layout params in the row layout are not
			// applied.
			convertView = inflater.inflate(R.layout.view_row_album, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_common_row_cell_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.id_common_row_cell_text);
			holder.name = (TextView) convertView
					.findViewById(R.id.id_common_text);
			holder.description = (TextView) convertView
					.findViewById(R.id.id_common_edittext);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.id_common_layout2);
			holder.linearLayout2 = (LinearLayout) convertView
					.findViewById(R.id.id_common_layout3);
			holder.linearLayout3 = (LinearLayout) convertView
					.findViewById(R.id.id_common_layout4);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview5);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview6);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview7);
			holder.image4 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview8);
			holder.image5 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview9);
			holder.image6 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview10);
			holder.image7 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview11);
			holder.image8 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview12);
			holder.image9 = (ImageView) convertView
					.findViewById(R.id.id_common_imageview13);
			holder.viewcount = (TextView) convertView
					.findViewById(R.id.id_common_text2);
			holder.goodcount = (TextView) convertView
					.findViewById(R.id.id_common_text3);
			holder.messagecount = (TextView) convertView
					.findViewById(R.id.id_common_text4);
			holder.goodIcon = (ImageView) convertView
					.findViewById(R.id.id_common_imageview3);
			holder.commentIcon = (ImageView) convertView
					.findViewById(R.id.id_common_imageview4);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.id_common_imageview14);

			// Caches the looked-up views on the row so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// pos is captured for the comment screen, while the like click reads info.getmPosition(),
		// which the line below refreshes on every bind.
		final ArticleInfo info = (ArticleInfo) getItem(position);
		final int pos = position;// 在内部类中调用外部类的变量时要啊该变量设定为final
		if (info != null) {
			if (info instanceof ArticleInfo) {
				// Keeps the article's stored position in step with the row it is drawn in, because
				// the like handler passes that position to updateArticleOperation.
				info.setmPosition(position);
				Picasso.with(mContext)
						.load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogo())
						.fit().transform(new RoundTransformation())
						.into(holder.avatar);
				holder.name.setText(info.getmAuthor());
				holder.description.setText(TextViewUtils
						.replaceStrToEnter(info.getmContent()));
				holder.date.setText(DateUtils.getTimestampDateString(DateUtils
						.getDate(info.getmAddtime())));

				// All three thumbnail rows start hidden; the checks below show row one for at
				// least 1 image, row two for at least 4 and row three for at least 7.
				holder.linearLayout.setVisibility(View.GONE);
				holder.linearLayout2.setVisibility(View.GONE);
				holder.linearLayout3.setVisibility(View.GONE);

				// "1" means liked; an empty value or any other value shows the not-liked icon.
				if (!StringUtil.isEmptyOrNull(info.getmZan())
						&& "1".equals(info.getmZan())) {// 已赞
					Picasso.with(mContext).load(R.drawable.ico_zan_done)
							.into(holder.goodIcon);
				} else {// 未赞或取消赞
					Picasso.with(mContext).load(R.drawable.ico_zan)
							.into(holder.goodIcon);
				}
				// Like toggles through updateArticleOperation, which changes the count and icon
				// locally before the server answers.
				holder.goodIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateArticleOperation(info.getmPosition(),
								Operation.zan);
					}
				});
				// Opens the comment list for this article with request code 1001 and the row's
				// position.
				holder.commentIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityUtil.startActivityCommentList(mContext, 1001,
								pos, info.getmId(), true);
					}
				});
				
				// With no image string all nine thumbnails are made invisible, and the three rows
				// stay GONE from the resets above.
				if(StringUtil.isEmptyOrNull(info.getmImage())){
					holder.image1.setVisibility(View.INVISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
					holder.image3.setVisibility(View.INVISIBLE);
					holder.image4.setVisibility(View.INVISIBLE);
					holder.image5.setVisibility(View.INVISIBLE);
					holder.image6.setVisibility(View.INVISIBLE);
					holder.image7.setVisibility(View.INVISIBLE);
					holder.image8.setVisibility(View.INVISIBLE);
					holder.image9.setVisibility(View.INVISIBLE);
				} else {
					// 展示九张图片
					final String[] imagesArray = info.getmImage().split(",");
					// Thumbnails load from mImage and taps open the viewer on mImageOriginal, so
					// the two lists must line up entry for entry, and mImageOriginal must be
					// non-null whenever mImage is non-empty.
					final String[] imagesOriginalArray = info
							.getmImageOriginal().split(",");
					// A string made only of commas, such as ",,", splits into zero items, so this
					// check can fail even for non-empty mImage.
					if (imagesArray.length > 0) {
						// Example: five images show rows one and two with image1 to image5, leave
						// image6 invisible, and keep row three GONE; entries past the ninth are
						// never shown.
						holder.linearLayout.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[0]).into(holder.image1);
						// Each thumbnail passes its own fixed index, so the viewer opens on the
						// matching original image.
						holder.image1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 0;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image1.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 1) {
						holder.image2.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[1]).into(holder.image2);
						holder.image2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 1;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image2.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 2) {
						holder.image3.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[2]).into(holder.image3);
						holder.image3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 2;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image3.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 3) {
						// The second row is shown only once a fourth image exists.
						holder.linearLayout2.setVisibility(View.VISIBLE);
						holder.image4.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[3]).into(holder.image4);
						holder.image4.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 3;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image4.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 4) {
						holder.image5.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[4]).into(holder.image5);
						holder.image5.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 4;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image5.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 5) {
						holder.image6.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[5]).into(holder.image6);
						holder.image6.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 5;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image6.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 6) {
						// The third row is shown only once a seventh image exists.
						holder.linearLayout3.setVisibility(View.VISIBLE);
						holder.image7.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[6]).into(holder.image7);
						holder.image7.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 6;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image7.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 7) {
						holder.image8.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[7]).into(holder.image8);
						holder.image8.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 7;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image8.setVisibility(View.INVISIBLE);
					}
					if (imagesArray.length > 8) {
						holder.image9.setVisibility(View.VISIBLE);
						Picasso.with(mContext)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ imagesArray[8]).into(holder.image9);
						holder.image9.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = 8;
								MiniPic.imageBrower(mContext, index,
										imagesOriginalArray, null);
							}
						});
					} else {
						holder.image9.setVisibility(View.INVISIBLE);
					}
				}
				// The counts are set as text straight from the server strings, so they are shown
				// exactly as received.
				holder.viewcount.setText(info.getmViewCount());
				holder.goodcount.setText(info.getmZanCount());
				holder.messagecount.setText(info.getmCommentCount());
			}
		} else {
			// A null item resets every view the row uses, including the delete icon and its click
			// listener, so nothing from a recycled row stays on screen.
			holder.avatar.setImageBitmap(null);
			holder.name.setText(null);
			holder.description.setText(null);
			holder.date.setText(null);
			holder.linearLayout.setVisibility(View.GONE);
			holder.linearLayout2.setVisibility(View.GONE);
			holder.linearLayout3.setVisibility(View.GONE);
			Picasso.with(mContext).load(R.drawable.ico_zan)
					.into(holder.goodIcon);
			holder.image1.setVisibility(View.INVISIBLE);
			holder.image2.setVisibility(View.INVISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
			holder.image4.setVisibility(View.INVISIBLE);
			holder.image5.setVisibility(View.INVISIBLE);
			holder.image6.setVisibility(View.INVISIBLE);
			holder.image7.setVisibility(View.INVISIBLE);
			holder.image8.setVisibility(View.INVISIBLE);
			holder.image9.setVisibility(View.INVISIBLE);
			holder.viewcount.setText("0");
			holder.goodcount.setText("0");
			holder.messagecount.setText("0");
			holder.delete.setVisibility(View.INVISIBLE);
			holder.delete.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Caches one row's views; collectionIcon is never looked up in getView, so it stays null here.
	 */
	public static class ViewHolder {
		public ImageView avatar;
		public TextView date;
		public TextView name;
		public TextView description;
		public ImageView collectionIcon;
		public ImageView goodIcon;
		public ImageView commentIcon;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
		public ImageView image5;
		public ImageView image6;
		public ImageView image7;
		public ImageView image8;
		public ImageView image9;
		public LinearLayout linearLayout;
		public LinearLayout linearLayout2;
		public LinearLayout linearLayout3;
		public TextView viewcount;
		public TextView goodcount;
		public TextView messagecount;
		public ImageView delete;
	}

	/**
	 * Action types for updateArticleOperation, which has branches only for zan and favour.
	 */
	public enum Operation {
		zan, cai, favour
	}

	/**
	 * Sends like and favour results to the handleUpdateSuccess and handleUpdateError hooks; the
	 * variant of onRequestSuccess that takes a string is ignored.
	 */
	IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			handleUpdateError(error);
		}
		@Override
		public void onRequestSuccess() {
			RaceNewsListAdapter.this.handleUpdateSuccess();
		}
		@Override
		public void onRequestSuccess(String result) {
		}
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * Handles the delete reply; errors show the server message, or the fallback text when the
	 * error is null.
	 */
	IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			String errorMsg = (error != null) ? error.getmErrorMsg() : getmRequestErrorMsg();
			ToastUtil.showText(mContext, errorMsg);
		}

		@Override
		public void onRequestSuccess(String result) {
			onRequestSuccess();
		}

		@Override
		public void onRequestSuccess() {
			// Removes only the first entry whose id equals mInfoId, so mInfoList must be loaded
			// and every entry must have a non-null id.
			int i = 0;
			for(ArticleInfo listInfo : mInfoList){
				if(listInfo.getmId().equals(mInfoId)){
					// The break right after remove is required, because moving the for-each
					// iterator on after a structural change would throw
					// ConcurrentModificationException.
					mInfoList.remove(i);
					break;
				}
				i++;
			}
			reloadData();
			LoadingView.hideWaiting(mContext);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * Empty hook that subclasses override to react to a confirmed like or favour change.
	 */
	protected void handleUpdateSuccess(){
		
	}
	
	/**
	 * Empty hook for a failed like or favour request; in this class the local toggle and count
	 * stay as they were set.
	 */
	protected void handleUpdateError(BaseError error){
		
	}
	
	/**
	 * Shows the confirm dialog; the delete request is sent only from its positive button.
	 */
	public void deleteNews(final String publishId){
		// Replaces any earlier positive listener, so confirming always deletes the publishId from
		// the latest call.
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Stored before the request goes out so the delete delegate can match the reply to
				// a list entry.
				mInfoId = publishId;
				mDeleteProtocolExecutor.setmExecutorParams(publishId);
				AppLogicManagerPortal.businessLogicManager().requestArticleDelete(mDeleteProtocolExecutor,mDeleteDelegate);
				LoadingView.showWaiting(true, mContext);
			}
		});
		dialog.show();
	}
	

	/**
	 * Toggles the item at position locally, redraws, then sends the matching request; position
	 * must be a valid index for getItem.
	 */
	public void updateArticleOperation(int position, Operation operation) {
		ArticleInfo info = (ArticleInfo) getItem(position);
		// An empty value or "2" counts as not liked and becomes "1"; anything else becomes "2".
		if (Operation.zan == operation) {
			if (StringUtil.isEmptyOrNull(info.getmZan())
					|| "2".equals(info.getmZan())) {
				info.setmZan("1");
				// The like count must be a decimal integer string; for example "5" becomes "6" on
				// like, and "6" becomes "5" on unlike.
				info.setmZanCount(String.valueOf(Integer.valueOf(info
						.getmZanCount()) + 1));
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(
						info.getmPosition(), info.getmId(), "1");
			} else {
				info.setmZan("2");
				info.setmZanCount(String.valueOf(Integer.valueOf(info
						.getmZanCount()) - 1));
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(
						info.getmPosition(), info.getmId(), "2");
			}
		} else if (Operation.favour == operation) {
			// Favourite uses the same "1" and "2" states as like but keeps no count.
			if (StringUtil.isEmptyOrNull(info.getmFavour())
					|| "2".equals(info.getmFavour())) {
				info.setmFavour("1");
				mUpdateProtocolExecutor
						.setmExecutorCollectionOperationParams(
								info.getmPosition(), info.getmId(), "1");
			} else {
				info.setmFavour("2");
				mUpdateProtocolExecutor
						.setmExecutorCollectionOperationParams(
								info.getmPosition(), info.getmId(), "2");
			}
		}

		// Redraws before sending, so the row shows the new state while the request is in progress.
		reloadData();
		AppLogicManagerPortal.businessLogicManager().requestArticleOperationUpdate(mUpdateProtocolExecutor, mUpdateDelegate);
	}

	/**
	 * Returns the live list, which is null before the first page and right after requestData.
	 */
	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	/**
	 * Starts over from the first page: clears the list and the id map so every item in the reply
	 * counts as new.
	 */
	@Override
	public void requestData() {
		isBeginRefresh = true;
		// Resetting here also starts cursor updates again after an earlier reply set mCursor to
		// null or empty.
		mCursor = "0";
		mInfoList = null;
		mModuleIdMap = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceNewsList(
				mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * Sends the saved cursor without clearing anything, so the reply is added after the rows
	 * already loaded.
	 */
	@Override
	public void requestMoreData() {
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceNewsList(
				mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * Adds the items to the end and then rebuilds the list, putting the newest copy from
	 * mModuleIdMap in place of each entry; mModuleIdMap must be non-null, as it is when
	 * onRequestListFinish calls this.
	 */
	public void setmInfoList(List<ArticleInfo> mShakeFriendInfoList) {
		if (mShakeFriendInfoList != null) {
			if (this.mInfoList == null) {
				mInfoList = new ArrayList<ArticleInfo>();
			}
			mInfoList.addAll(mShakeFriendInfoList);
			List<ArticleInfo> newRecordList = new ArrayList<ArticleInfo>();
			// Example: the list holds A(old), and a page brings A(new) and B; onRequestListFinish
			// passes only B, so the list becomes A(old), B and then A(new), B.
			for (ArticleInfo listInfo : mInfoList) {
				if (mModuleIdMap.containsKey(listInfo.getmId())) {
					newRecordList.add(mModuleIdMap.get(listInfo.getmId()));
				} else {
					newRecordList.add(listInfo);
				}
			}
			mInfoList = newRecordList;
		}
	}

	public List<ArticleInfo> getmInfoList() {
		return mInfoList;
	}

	/**
	 * Used for both common errors and failed requests; the row list stays as it was and the base
	 * class is told the request finished without success.
	 */
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		String errorMsg = (error != null) ? error.getmErrorMsg()
				: getmRequestErrorMsg();
		ToastUtil.showText(mContext, errorMsg);
		onRequestFinish(false, false, 0);
	}

	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}

	/**
	 * Adds a list reply: totalInfoCount 0 shows the no-records toast, and zero new items shows the
	 * "already latest" toast unless this is the first page.
	 */
	@Override
	public void onRequestListFinish(List<ArticleInfo> infoList, String nextCursor,
			int newInfoCount, int totalInfoCount) {
		// A zero total skips merging, so any rows already loaded stay in place.
		if (totalInfoCount == 0) {
			ToastUtil.showText(mContext, "暂无记录");
		} else if (newInfoCount != 0) {
			if (mModuleIdMap == null) {
				mModuleIdMap = new HashMap<String, ArticleInfo>();
			}
			// Collects only ids not seen since the last refresh, while the map always takes the
			// newest object for each id.
			List<ArticleInfo> newInfoList = new ArrayList<ArticleInfo>();
			for (ArticleInfo listInfo : infoList) {
				if (!mModuleIdMap.containsKey(listInfo.getmId())) {
					newInfoList.add(listInfo);
				} else {
					mModuleIdMap.remove(listInfo.getmId());
				}
				mModuleIdMap.put(listInfo.getmId(), listInfo);
			}
			// If every id in the page was already seen, nothing is added and fresher copies wait
			// in the map until a later page brings a new id.
			if (newInfoList.size() < 1) {// 没有新数据
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				setmInfoList(newInfoList);
			}
		} else {
			if (!isBeginRefresh) {
				ToastUtil.showText(mContext, "已是最新数据");
			}
		}
		reloadData();
		LoadingView.hideWaiting(mContext);
		// More pages are reported while the list is shorter than the server total; for example 20
		// loaded out of 25 means more pages remain.
		onRequestFinish(true, (mInfoList != null)
				&& (mInfoList.size() < totalInfoCount), newInfoCount);
		// Once a reply sets the cursor to null or empty, later replies leave it unchanged until
		// requestData sets it back to "0".
		if(!StringUtil.isEmptyOrNull(mCursor)){
			mCursor = nextCursor;
		}
	}

	/**
	 * Fallback toast text used when an error arrives with no BaseError; callers can change it with
	 * the setter.
	 */
	private String mRequestErrorMsg = "获取图文资料失败";

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
}
