/*
 * Feeds a pull-to-refresh list with the articles of one race and renders each one as a row. Each
 * row shows an avatar, author, text, date, counters and up to nine thumbnails. Pages are fetched
 * through the business logic manager with a cursor: requestData starts over from "0", and
 * requestMoreData continues from the cursor of the last response. Results come back through
 * onRequestListFinish or the error callbacks. They are merged by article id through mModuleIdMap,
 * so an article received again replaces its older copy instead of being listed twice. Row icons
 * toggle zan or favour locally, redraw, and then send the update, while the owner's delete icon
 * asks for confirmation and removes the row only after the server confirms.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.melnoto.pcb.logic.business.protocol.RaceTeletextListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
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
 * Acts as its own list delegate: the list requests pass this adapter, so their results arrive in
 * onRequestListFinish, onRequestFail and onLogicManagerCommonError below.
 */
public class RaceTeletextListAdapter extends BasePullListAdapter implements
		IArticleListLogicManagerDelegate {
	/**
	 * Row actions taken by updateArticleOperation; only zan and favour have a branch there that
	 * changes the item's state.
	 */
	public enum Operation {
		zan, cai, favour
	}

	/**
	 * Child views of one row, kept as the row's tag so a recycled row skips the findViewById
	 * lookups; getView never assigns collectionIcon, so it stays null.
	 */
	public static class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView description;
		public TextView date;

		public TextView viewcount;
		public TextView goodcount;
		public TextView messagecount;
		public ImageView goodIcon;
		public ImageView commentIcon;
		public ImageView collectionIcon;
		public ImageView delete;
		/**
		 * Thumbnail rows, made visible when the image list reaches its first, fourth and seventh
		 * entry; getView sets all three to GONE for every row before deciding.
		 */
		public LinearLayout linearLayout;
		public LinearLayout linearLayout2;
		public LinearLayout linearLayout3;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
		public ImageView image5;
		public ImageView image6;
		public ImageView image7;
		public ImageView image8;
		public ImageView image9;

	}

	protected RaceTeletextListProtocolExecutor mProtocolExecutor = null;
	protected ArticleOperationUpdateProtocolExecutor mUpdateProtocolExecutor = null;
	protected ArticleDeleteProtocolExecutor mDeleteProtocolExecutor = null;
	/**
	 * Rows currently shown, handed to the base class by readLocalData; it is null after
	 * requestData until a response brings at least one new article.
	 */
	protected List<ArticleInfo> mInfoList = null;
	/**
	 * Maps an article id to the most recent ArticleInfo received for it, across all pages since
	 * the last requestData; it detects repeats and supplies the newer copy.
	 */
	protected Map<String, ArticleInfo> mModuleIdMap = null;
	protected boolean isBeginRefresh = true;// true:当前的刷新列表操作为重置后的请求数据列表
	/**
	 * Paging position sent with each list request: "0" for a fresh load, then whatever cursor the
	 * previous response returned.
	 */
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mRaceId = null;
	/**
	 * Id of the article whose delete was confirmed; mDeleteDelegate reads it to find the row to
	 * drop.
	 */
	protected String mInfoId = null;
	protected boolean mIsOwner = false;
	protected LayoutInflater inflater;
	/**
	 * One confirmation dialog reused for every delete; its negative button only dismisses, and
	 * deleteNews installs a new positive action each time.
	 */
	private MessageDialog dialog;

	/**
	 * Only forwards to the base class, so inflater, user id, executors and dialog stay null;
	 * getView, the requests and deleteNews rely on the four-argument constructor.
	 */
	public RaceTeletextListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	public RaceTeletextListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String raceId,
			boolean isOwner) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		// The login id is read once here, so every request from this adapter carries the user who
		// was logged in when it was built.
		mUserId = PropertyPersistanceUtil.getLoginId();
		mRaceId = raceId;
		mIsOwner = isOwner;
		mProtocolExecutor = new RaceTeletextListProtocolExecutor(mUserId,
				mRaceId, "5");
		mUpdateProtocolExecutor = new ArticleOperationUpdateProtocolExecutor(
				mUserId);
		mDeleteProtocolExecutor = new ArticleDeleteProtocolExecutor();

		// The dialog texts are set once; only the positive action changes later, in deleteNews.
		dialog = new MessageDialog(mContext);
		TextView title = (TextView) dialog.getTitleText();
		TextView content = (TextView) dialog.getEditText();
		TextView positive = (TextView) dialog.getPositiveButton();
		TextView negative = (TextView) dialog.getNegativeButton();
		title.setText("提示");
		content.setText("确定要删除吗？");
		positive.setText("确定");
		negative.setText("取消");
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Binds one row using the holder pattern. A missing item resets the row to empty defaults, and
	 * otherwise every field, icon and click action is filled from the ArticleInfo. Both branches
	 * reset the thumbnails, counters and delete icon, because a recycled convertView still shows
	 * the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ArticleInfo info = (ArticleInfo) this.getItem(position);
		// Final copy of the position, captured by the comment-icon listener.
		final int pos = position;
		if ((info == null) || !(info instanceof ArticleInfo)) {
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
		} else {
			// Records the row position inside the item; the zan listener reads it back at click
			// time to look up the same item.
			info.setmPosition(position);
			// Avatar and thumbnail paths are relative: each is appended to the configured API base
			// URL before Picasso loads it.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl()
							+ info.getmLogo()).fit()
					.transform(new RoundTransformation())
					.into(holder.avatar);
			holder.name.setText(info.getmAuthor());
			holder.description.setText(TextViewUtils.replaceStrToEnter(info
					.getmContent()));
			holder.date.setText(DateUtils.getTimestampDateString(DateUtils
					.getDate(info.getmAddtime())));
			// All three thumbnail rows start hidden, and the image branch below re-shows only the
			// rows that have images.
			holder.linearLayout.setVisibility(View.GONE);
			holder.linearLayout2.setVisibility(View.GONE);
			holder.linearLayout3.setVisibility(View.GONE);
			// Only a zan value of exactly "1" shows the filled icon; empty, null, "2" or anything
			// else shows the plain one.
			if (!StringUtil.isEmptyOrNull(info.getmZan())
					&& ("1".equals(info.getmZan()))) {
				Picasso.with(mContext).load(R.drawable.ico_zan_done)
						.into(holder.goodIcon);
			} else {
				Picasso.with(mContext).load(R.drawable.ico_zan)
						.into(holder.goodIcon);
			}
			holder.goodIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					updateArticleOperation(info.getmPosition(),
							Operation.zan);
				}
			});

			holder.commentIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the comment list for this article, passing the row position and the
					// article id.
					ActivityUtil.startActivityCommentList(mContext, 1001, pos, info.getmId(), true);
				}
			});

			if (StringUtil.isEmptyOrNull(info.getmImage())) {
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
				// Thumbnails and originals are split in parallel: tapping thumbnail i opens the
				// browser at index i of the originals, so both comma lists need the same order.
				// Example: "a,b,c,d" has length 4, so the first row shows images 1-3, the second
				// row shows image4, images 5-6 stay invisible, and the third row stays GONE.
				final String[] imagesArray = info.getmImage().split(",");
				final String[] imagesOriginalArray = info.getmImageOriginal().split(",");

				if (imagesArray.length > 0) {
					holder.linearLayout.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					Picasso.with(mContext)
							.load(DefaultConfigUtil.getConfigApiUrl()
									+ imagesArray[0]).into(holder.image1);
					holder.image1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 0, imagesOriginalArray, null);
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
					holder.image2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 1, imagesOriginalArray, null);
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
					holder.image3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 2, imagesOriginalArray, null);
						}
					});
				} else {
					holder.image3.setVisibility(View.INVISIBLE);
				}

				// A fourth image is what makes the second row visible; with three or fewer images
				// it keeps the GONE set above.
				if (imagesArray.length > 3) {
					holder.linearLayout2.setVisibility(View.VISIBLE);
					holder.image4.setVisibility(View.VISIBLE);
					Picasso.with(mContext)
							.load(DefaultConfigUtil.getConfigApiUrl()
									+ imagesArray[3]).into(holder.image4);
					holder.image4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 3, imagesOriginalArray, null);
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
					holder.image5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 4, imagesOriginalArray, null);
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
					holder.image6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 5, imagesOriginalArray, null);
						}
					});
				} else {
					holder.image6.setVisibility(View.INVISIBLE);
				}

				// A seventh image makes the third row visible; images past the ninth are never
				// shown.
				if (imagesArray.length > 6) {
					holder.linearLayout3.setVisibility(View.VISIBLE);
					holder.image7.setVisibility(View.VISIBLE);
					Picasso.with(mContext)
							.load(DefaultConfigUtil.getConfigApiUrl()
									+ imagesArray[6]).into(holder.image7);
					holder.image7.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 6, imagesOriginalArray, null);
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
					holder.image8.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 7, imagesOriginalArray, null);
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
					holder.image9.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MiniPic.imageBrower(mContext, 8, imagesOriginalArray, null);
						}
					});
				} else {
					holder.image9.setVisibility(View.INVISIBLE);
				}
			}
			// The counters are shown as the item's strings as they are; updateArticleOperation
			// changes the zan count in place, and reloadData redraws it.
			holder.viewcount.setText(info.getmViewCount());
			holder.goodcount.setText(info.getmZanCount());
			holder.messagecount.setText(info.getmCommentCount());
			// The delete icon is shown only to the race owner. The non-owner branch also clears
			// the listener, because a recycled row may still hold an owner's delete action.
			if (mIsOwner) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteNews(info.getmId());
					}
				});
			} else {
				holder.delete.setVisibility(View.INVISIBLE);
				holder.delete.setOnClickListener(null);
			}
		}

		return convertView;
	}

	/**
	 * Empty hook called by mUpdateDelegate when a zan or favour update fails; the local change
	 * made in updateArticleOperation is not undone here.
	 */
	protected void handleUpdateError(BaseError error) {

	}

	/**
	 * Empty hook called by mUpdateDelegate when a zan or favour update succeeds.
	 */
	protected void handleUpdateSuccess() {

	}

	/**
	 * Each call replaces the dialog's positive action, so confirming deletes the id passed in the
	 * latest call; cancelling only dismisses the dialog and sends nothing.
	 */
	public void deleteNews(final String publishId) {
		dialog.setOnPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// mInfoId is set only on confirmation, just before the request, so mDeleteDelegate
				// matches the row of the delete that is in flight.
				mInfoId = publishId;
				mDeleteProtocolExecutor.setmExecutorParams(publishId);
				AppLogicManagerPortal.businessLogicManager()
						.requestArticleDelete(mDeleteProtocolExecutor,
								mDeleteDelegate);
				LoadingView.showWaiting(true, mContext);
			}
		});
		dialog.show();
	}

	/**
	 * Changes the item first, then redraws, then sends the request, so the icon and count change
	 * without waiting for the server. Example: zan "2" with count "12" becomes "1" and "13" and
	 * sends "1"; a second tap gives "2" and "12" and sends "2". The zan count must parse as an
	 * integer.
	 */
	public void updateArticleOperation(int position, Operation operation) {
		final ArticleInfo info = (ArticleInfo) this.getItem(position);
		if (Operation.zan == operation) {
			if (StringUtil.isEmptyOrNull(info.getmZan())
					|| "2".equals(info.getmZan())) {
				info.setmZan("1");
				info.setmZanCount(String.valueOf(Integer.valueOf(
						info.getmZanCount()).intValue() + 1));
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(
						info.getmPosition(), info.getmId(), "1");
			} else {
				info.setmZan("2");
				info.setmZanCount(String.valueOf(Integer.valueOf(
						info.getmZanCount()).intValue() - 1));
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(
						info.getmPosition(), info.getmId(), "2");
			}
		} else if (Operation.favour == operation) {
			if (StringUtil.isEmptyOrNull(info.getmFavour())
					|| "2".equals(info.getmFavour())) {
				info.setmFavour("1");
				mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(
						info.getmPosition(), info.getmId(), "1");
			} else {
				info.setmFavour("2");
				mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(
						info.getmPosition(), info.getmId(), "2");
			}
		}
		// The redraw comes before the request, so the new state is shown even while the update is
		// pending or if it fails.
		reloadData();
		AppLogicManagerPortal.businessLogicManager()
				.requestArticleOperationUpdate(mUpdateProtocolExecutor,
						mUpdateDelegate);
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		// A fresh load drops the cursor, the rows and the id map, so the first page rebuilds them
		// from scratch.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		mModuleIdMap = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceTeletextList(
				mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	@Override
	public void requestMoreData() {
		// Keeps mInfoList, mModuleIdMap and mCursor, so the next page is merged into what is
		// already shown.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceTeletextList(
				mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	// 将新数据追加到mInfoList中，并用mModuleIdMap中的最新数据替换同id的条目
	public void setmInfoList(List<ArticleInfo> recordList) {
		// Relies on mModuleIdMap being non-null; onRequestListFinish creates it before calling
		// here. After appending, every entry whose id is in the map is replaced by the map's copy,
		// so newer data for older rows shows up too.
		if (recordList != null) {
			if (null == mInfoList) {
				mInfoList = new ArrayList<ArticleInfo>();
			}
			mInfoList.addAll(recordList);
			List<ArticleInfo> newRecordList = new ArrayList<ArticleInfo>();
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

	/**
	 * Returns the live list, not a copy; the base class and mDeleteDelegate work on the same
	 * object.
	 */
	public List<ArticleInfo> getmInfoList() {
		return mInfoList;
	}

	/** 业务逻辑处理各种错误信息。例如参数错误，登录过期，登录错误等，最终会反馈给用户 **/
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		// A null error falls back to mRequestErrorMsg. The finish call then reports failure with
		// load-more disabled and zero items.
		String errorMessage = (error != null) ? error.getmErrorMsg()
				: getmRequestErrorMsg();
		ToastUtil.showText(mContext, errorMessage);
		onRequestFinish(false, false, 0);
	}

	@Override
	public void onRequestFail(BaseError error) {
		// Failures are handled the same way as common logic errors.
		onLogicManagerCommonError(error);
	}

	/**
	 * Merges one page into the list. An empty total shows a no-records toast. A page with no
	 * items, or with only repeats, shows an up-to-date toast, but only when loading more.
	 * Otherwise the page's new ids are appended through setmInfoList.
	 */
	@Override
	public void onRequestListFinish(List<ArticleInfo> list, String cursor,
			int getSize, int total) {
		// 设置下一次的操作数据起点。
		if (total == 0) {
			ToastUtil.showText(mContext, "暂无记录");
		} else if (getSize == 0) {
			if (!isBeginRefresh) {
				ToastUtil.showText(mContext, "已是最新数据");
			}
		} else {
			// Example: rows A,B are shown and the page holds B',C. B is already a key, so the map
			// now holds B', and newInfoList is [C]. setmInfoList gives A,B,C and then swaps in B',
			// giving A,B',C.
			if (mModuleIdMap == null) {
				mModuleIdMap = new HashMap<String, ArticleInfo>();
			}
			List<ArticleInfo> newInfoList = new ArrayList<ArticleInfo>();
			for (ArticleInfo listInfo : list) {
				if (!mModuleIdMap.containsKey(listInfo.getmId())) {
					newInfoList.add(listInfo);
				} else {
					mModuleIdMap.remove(listInfo.getmId());
				}
				mModuleIdMap.put(listInfo.getmId(), listInfo);
			}
			// When every article on the page was already known, only the map is updated; mInfoList
			// is not rebuilt, so newer copies of those rows are swapped in only by a later
			// setmInfoList call.
			if (newInfoList.size() < 1) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				setmInfoList(newInfoList);
			}
		}
		reloadData();
		LoadingView.hideWaiting(mContext);
		// Example: total 20 with 10 rows loaded enables load-more; with 20 of 20 it is disabled,
		// and with no list it is disabled.
		boolean isLoadMoreEnable = (null != mInfoList)
				&& total > mInfoList.size();
		onRequestFinish(true, isLoadMoreEnable, getSize);
		// Once a response has set mCursor to empty or null, later responses leave it unchanged
		// until requestData resets it to "0"; the update happens after onRequestFinish.
		if (!StringUtil.isEmptyOrNull(mCursor)) {
			mCursor = cursor;
		}
	}

	/**
	 * Message shown when an error arrives without a BaseError; callers can replace it with
	 * setmRequestErrorMsg.
	 */
	private String mRequestErrorMsg = "获取相册失败";

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

	/**
	 * Receives the results of zan and favour updates and only forwards them to the two hooks
	 * above; onRequestFail follows the same path as onLogicManagerCommonError.
	 */
	IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			handleUpdateError(error);
		}

		@Override
		public void onRequestSuccess() {
			handleUpdateSuccess();
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		// The string result of an update is ignored.
		@Override
		public void onRequestSuccess(String resultStr) {

		}
	};

	/**
	 * Receives the result of the delete request issued from deleteNews.
	 */
	IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// On failure the waiting view is hidden and the message shown, while the row stays in
			// the list.
			LoadingView.hideWaiting(mContext);
			// 将错误信息反馈给用户。
			String errorMessage = (error != null) ? error.getmErrorMsg()
					: getmRequestErrorMsg();
			ToastUtil.showText(mContext, errorMessage);
		}

		@Override
		public void onRequestSuccess() {
			// Removes only the first row whose id equals mInfoId, then redraws. The loop ends
			// right after the removal, so it never continues over the shortened list. If no row
			// matches, the list is left as it was.
			int count = 0;
			for (ArticleInfo item : mInfoList) {
				if (item.getmId().equals(mInfoId)) {
					mInfoList.remove(count);
					break;
				}
				count++;
			}
			reloadData();
			LoadingView.hideWaiting(mContext);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String resultStr) {
			// A string result is treated like a plain success.
			onRequestSuccess();
		}
	};

}
