/*
 * Shows the logged-in user's contacts as an alphabetical list with letter headers, a section index
 * and a name filter. Network refreshes go through a ContactListProtocolExecutor whose results
 * mDelegate gathers into mInfoList, while getCount counts what readLocalData returns: the stored
 * module list for the executor's list key, sorted and copied into contactList and copyContactList.
 * getSections builds the maps that getPositionForSection and getSectionForPosition read, so it has
 * to run before them. MyFilter rewrites contactList when it publishes, and notifyDataSetChanged
 * keeps copyContactList in step with contactList except during a filter publish.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mibelix.businesslogic.portal.BusinessLogicManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.util.EMLog;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BasePullListAdapter implements
		SectionIndexer {

	private static final String TAG = "ContactListAdapter";

	protected ContactListProtocolExecutor mProtocolExecutor = null;
	
	protected LayoutInflater inflater;
	protected List<ContactInfo> mInfoList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;

	/**
	 * Letter of the row above the one being bound. getView sets it, then compares against it to
	 * decide whether to show a header. readLocalData resets it.
	 */
	private String mInitialLetter = null;

	/**
	 * 网络请求错误提示信息，默认“获取好友列表失败”
	 */
	private String mRequestErrorMsg = "获取好友列表失败";

	/** 是否自动加载 */
	private boolean mIsAutoLoad = true;
	
	/**
	 * Styling values set through the chainable setters at the end of the class.
	 */
	protected int primarySize;
	protected int primaryColor;
	protected int initialLetterColor;
	protected Drawable initialLetterBg;

	/**
	 * Receives contact list responses and errors for every request this adapter sends.
	 */
	IContactListLogicManagerDelegate mDelegate = new IContactListLogicManagerDelegate() {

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
		public void onRequestListFinish(String aCursor, int aNewCount, int aTotalCount, List aFriendRequestInfos) {
			
			// Same outcome rules as the other pull lists: no records toast only when nothing is
			// loaded, "已是最新数据" only on load-more, otherwise the page is appended.
			if (aTotalCount == 0 && (mInfoList == null || mInfoList.size() < 1) ) {
				ToastUtil.showText(mContext, "暂无记录");
			} else if (aNewCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				setmInfoList(aFriendRequestInfos);
			}

			reloadData();

			LoadingView.hideWaiting(mContext);

			onRequestFinish(true, mInfoList != null
					&& mInfoList.size() < aTotalCount, aNewCount);

			// An empty cursor keeps the previous value.
			if (!StringUtil.isEmptyOrNull(aCursor)) {
				mCursor = aCursor;
			}
		}

	};

	public ContactListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = PropertyPersistanceUtil.getLoginId();
		mProtocolExecutor = new ContactListProtocolExecutor(mUserId);
	}

	public ContactListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String aUserId,
			boolean aIsAutoLoad) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = aUserId;
		mUserId = PropertyPersistanceUtil.getLoginId();
		mProtocolExecutor = new ContactListProtocolExecutor(mUserId);

		// With false, the first requestData call is skipped and re-arms the flag, so only later
		// calls reach the network.
		mIsAutoLoad = aIsAutoLoad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderUtil.InfoViewHolder holder;
		// A new row caches its header, avatar and title views in the holder tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_texttitle, null);
			holder = new ViewHolderUtil.InfoViewHolder();
			holder.header = (TextView) convertView.findViewById(R.id.id_common_header);
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.title = (TextView) convertView.findViewById(R.id.id_common_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderUtil.InfoViewHolder) convertView.getTag();
		}
		ContactInfo info = (ContactInfo) getItem(position);
		if (info != null && info instanceof ContactInfo) {
			// A header is shown at the first row, or whenever the letter differs from the
			// letter of the row at the previous position.
			Object previous = position > 0 ? getItem(position - 1) : null;
			mInitialLetter = previous instanceof ContactInfo ? ((ContactInfo) previous).getmInitialLetter() : null;
			// For letters A, A, B at positions 0 to 2: row 0 has no previous item and shows A, row
			// 1 matches A and hides its header, row 2 differs and shows B.
			if (StringUtil.isEmptyOrNull(mInitialLetter) || !mInitialLetter.equals(info.getmInitialLetter())) {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(info.getmInitialLetter());
			} else {
				holder.header.setVisibility(View.GONE);
			}
			// Leaves the field holding this row's letter after binding.
			mInitialLetter = info.getmInitialLetter();
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogo())
					.fit()
					.transform(new RoundTransformation())
					.into(holder.avatar);
			holder.title.setText(info.getmNickName());
		} else {
			// A non-contact or null item gets a blank row with the header hidden.
			holder.avatar.setImageBitmap(null);
			holder.header.setVisibility(View.GONE);
			holder.title.setText(null);
		}
		return convertView;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	@Override
	protected List readLocalData() {
		// Clears the letter state so header decisions start fresh after a reload.
		mInitialLetter = null;
		// Reads the locally stored module list under the executor's list key, not mInfoList.
		List<BaseDBModule> contacts = BusinessLogicManagerPortal.moduleListLogicManager().findModuleList(mProtocolExecutor.getListKey()).getBaseModules();
		contacts = ContactInfo.sortList(contacts);
		// contactList and its copy are both rebuilt on each call, replacing any filtered contents.
		contactList = contacts;
		copyContactList = new ArrayList<BaseDBModule>();
		copyContactList.addAll(contacts);
		return contacts;
	}

	@Override
	public void requestData() {
		// A refresh resets the cursor and drops mInfoList before asking for the user's contacts.
		if (mIsAutoLoad) {
			isBeginRefresh = true;
			mCursor = "0";
			mInfoList = null;

			onRequestBegin(false);

			mProtocolExecutor.setmExecutorParams(mUserId);
			AppLogicManagerPortal.businessLogicManager()
					.requestContactList(mProtocolExecutor, mDelegate);
			LoadingView.showWaiting(true, mContext);
		} else {
			mIsAutoLoad = true;
		}
	}

	@Override
	public void requestMoreData() {
		// Requests with the same user id parameter as a refresh; only isBeginRefresh differs,
		// which changes the empty-page toast.
		isBeginRefresh = false;
		onRequestBegin(false);

		mProtocolExecutor.setmExecutorParams(mUserId);
		AppLogicManagerPortal.businessLogicManager()
				.requestContactList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * Appends to mInfoList, creating it on first use; a null list is ignored.
	 */
	public void setmInfoList(List<ContactInfo> aInfoList) {
		if (aInfoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<ContactInfo>();
			}
			mInfoList.addAll(aInfoList);
		}
	}

	public void setRecordStatus(String aId, String aStatus) {
		if (mInfoList != null && aId != null) {
			for (ContactInfo listInfo : mInfoList) {
				aId.equals(listInfo.getmId());
			}
		}
	}

	public List<ContactInfo> getmInfoList() {
		return mInfoList;
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
	
	// **********************************************
	// SectionIndexer
	// **********************************************
	private SparseIntArray positionOfSection;
	/**
	 * Maps an adapter position to its section index; filled only by getSections.
	 */
	private SparseIntArray sectionOfPosition;
	private int res;
	private MyFilter myFilter;
	/**
	 * True only while publishResults notifies, so notifyDataSetChanged leaves copyContactList
	 * untouched then.
	 */
	private boolean notiyfyByFilter;
	
	/**
	 * The list the filter narrows in place; readLocalData replaces it with a fresh sorted list.
	 */
	List<BaseDBModule> contactList;
	/**
	 * Snapshot that an empty filter prefix restores.
	 */
	List<BaseDBModule> copyContactList;
	List<String> list;

	@Override
	public int getCount() {
		// Reloads and sorts the stored list on every call, so the count follows the local store.
		return readLocalData().size();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// SparseIntArray returns 0 for an absent key, so an unknown section maps to position 0.
		return positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public Object[] getSections() {
		// Section 0 is the search header string and covers position 0; later sections start
		// wherever the letter changes. For letters A, A, B at positions 1 to 3, A starts at 1, B
		// at 3, and position 2 is in section 1.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		list.add(mContext.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = ((ContactInfo) getItem(i)).getmInitialLetter();
			int section = list.size() - 1;
			// Compares with the last section name added, so a letter opens a new section only when
			// it differs from the one just before.
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	// **************
	// Filter
	// **************
	public Filter getFilter() {
		// Created once, holding the contactList reference present at that moment.
		if (myFilter == null) {
			myFilter = new MyFilter(contactList);
		}
		return myFilter;
	}
	
	protected class MyFilter extends Filter {

		List<BaseDBModule> mOriginalList = null;

		public MyFilter(List<BaseDBModule> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<BaseDBModule>();
			}
			EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
			EMLog.d(TAG, "contacts copy size: " + copyContactList.size());

			// An empty or null prefix restores the full snapshot from copyContactList.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyContactList;
				results.count = copyContactList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<ContactInfo> newValues = new ArrayList<ContactInfo>();

				for (int i = 0; i < count; i++) {
					final ContactInfo user = (ContactInfo) mOriginalList.get(i);
					String username = user.getmNickName();

					if (username == null){
						username = user.getmNickName();
					}
					// contacts without a nickname cannot match the prefix
					if (username == null) {
						continue;
					}

					// Matches when the whole nickname or any space-separated word starts with the
					// prefix, case-sensitively; "Tom Lee" matches "Le" through its second word.
					if (username.startsWith(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(user);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			EMLog.d(TAG, "contacts filter results size: " + results.count);
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces contactList's contents with the results in place.
			contactList.clear();
			contactList.addAll((List<BaseDBModule>) results.values);
			EMLog.d(TAG, "publish contacts filter results size: " + results.count);
			// Results trigger a change notification with the flag set so the snapshot stays
			// unfiltered; zero results invalidate the list instead.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Any notification not coming from the filter copies contactList into the snapshot, so
		// later empty-prefix filtering restores it.
		if (!notiyfyByFilter) {
			copyContactList.clear();
			copyContactList.addAll(contactList);
		}
	}
	
	
	/**
	 * Each style setter returns the adapter so calls can be chained.
	 */
	public ContactListAdapter setPrimaryColor(int primaryColor) {
		this.primaryColor = primaryColor;
		return this;
	}

	public ContactListAdapter setPrimarySize(int primarySize) {
		this.primarySize = primarySize;
		return this;
	}

	public ContactListAdapter setInitialLetterBg(Drawable initialLetterBg) {
		this.initialLetterBg = initialLetterBg;
		return this;
	}

	public ContactListAdapter setInitialLetterColor(int initialLetterColor) {
		this.initialLetterColor = initialLetterColor;
		return this;
	}

}
