/*
 * Backs a contact-picking list. It reads the stored contact list, sorts it by initial letter, and
 * draws each row with a letter header, avatar, nickname and a tick for chosen contacts. Server
 * pages are requested through the protocol executor, and the delegate appends each page, reloads,
 * and tells the pull-list base class whether more pages remain. A prefix filter narrows
 * contactList by searching the full copy in copyContactList. notifyDataSetChanged refreshes that
 * copy unless the filter itself triggered it. getSections must run before the section lookups,
 * since it builds both index maps they read.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListChooseAdapter extends BasePullListAdapter implements SectionIndexer {
private static final String TAG = "ContactListAdapter";
	
	/**
	 * Carries the page cursor into each list request and supplies the key under which
	 * readLocalData finds the stored list.
	 */
	protected ContactListProtocolExecutor mProtocolExecutor = null;
	
	protected LayoutInflater inflater;
	
	/**
	 * Pages appended by the delegate. Its size decides the empty notice and whether more pages
	 * remain, and requestData sets it back to null for a fresh load.
	 */
	protected List<ContactInfo> mInfoList = null;
	
	/**
	 * True for a first-page load and false for load-more; it only decides whether the "already
	 * latest" notice may show.
	 */
	protected boolean isBeginRefresh = true;
	
	/**
	 * Cursor sent with the next request. requestData resets it to "0", and each response with a
	 * non-empty cursor replaces it.
	 */
	protected String mCursor = "0";
	
	protected String mUserId = null;//好友限模式时有值，获取自己的好友列表时，是自己的id
	
	protected int primaryColor;
	
	protected int primarySize;
	
	protected Drawable initialLetterBg;
	
	protected int initialLetterColor;

	
	private int res;
	
    private MyFilter myFilter;
	/**
	 * Set only while publishResults notifies, so notifyDataSetChanged leaves copyContactList
	 * holding the unfiltered rows.
	 */
	private boolean notiyfyByFilter;
    /**
     * Sorted rows from the last readLocalData; publishResults replaces its contents with the
     * filter result.
     */
    List<BaseDBModule> contactList;
	/**
	 * Full unfiltered copy of contactList that performFiltering searches.
	 */
	List<BaseDBModule> copyContactList;
	// assemble 快速索引
    private SparseIntArray positionOfSection;
    List<String> list;
    private SparseIntArray sectionOfPosition;
    private String mInitialLetter = null;
    
    
    private String mRequestErrorMsg = "获取好友列表失败";
    
    /**
     * When false, the next requestData call is skipped and sets this back to true, so only one
     * load is suppressed.
     */
    private boolean mIsAutoLoad = true;
    
    public ContactListChooseAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		
		inflater = LayoutInflater.from(context);
		
		mUserId = PropertyPersistanceUtil.getLoginId();
		// The executor is tied to the logged-in user's id here, while the other constructor takes
		// the id from the caller.
		mProtocolExecutor = new ContactListProtocolExecutor(mUserId);
	}
	
	public ContactListChooseAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, boolean isAutoLoad) {
		super(context, pullListAdapterDelegate);
		
		inflater = LayoutInflater.from(context);
		
		mUserId = userId;
		mProtocolExecutor = new ContactListProtocolExecutor(mUserId);
		
		mIsAutoLoad = isAutoLoad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolderUtil.InfoViewHolder viewHolder = null;
		// Rows are inflated only when there is no view to reuse, and the holder keeps the four
		// child views so recycled rows skip findViewById.
		if (convertView == null) {
			
			convertView = inflater.inflate(
					R.layout.view_row_avater_texttitle, null
			);
			
			viewHolder = new ViewHolderUtil.InfoViewHolder();
			
			viewHolder.header = (TextView) convertView.findViewById(R.id.id_common_header);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.id_common_image_select);
			viewHolder.title = (TextView) convertView.findViewById(R.id.id_common_text);
	
			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolderUtil.InfoViewHolder) convertView.getTag();
		}

		final ContactInfo info = (ContactInfo) this.getItem(position);
		
		if (info != null && info instanceof ContactInfo) {
			
			// The header shows only when the letter differs from the row above, so it does not
			// depend on the order rows are bound in.
			Object previous = position > 0 ? this.getItem(position - 1) : null;
			mInitialLetter = previous instanceof ContactInfo ? ((ContactInfo) previous).getmInitialLetter() : null;
			if(StringUtil.isEmptyOrNull(mInitialLetter) || !mInitialLetter.equals(info.getmInitialLetter())) {
				viewHolder.header.setVisibility(View.VISIBLE);
				viewHolder.header.setText(info.getmInitialLetter());
			} else {
				viewHolder.header.setVisibility(View.GONE);
			}
			
			// Holds the letter of the row last drawn.
			mInitialLetter = info.getmInitialLetter();
			
			// The avatar URL is the configured API base URL followed by the contact's logo path,
			// fitted to the view and drawn round.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl()+info.getmLogo())
					.fit().transform(new RoundTransformation())
					.into(viewHolder.avatar);
			viewHolder.title.setText(info.getmNickName());
			
			// 复用的行按当前联系人的选中状态显示
			viewHolder.select.setVisibility(mIdMap.containsKey(info.getmId()) ? View.VISIBLE : View.GONE);
			
		} else {
			
			// A row with no contact is blanked so a recycled view shows nothing from its earlier
			// contact.
			viewHolder.avatar.setImageBitmap(null);
			
			viewHolder.header.setVisibility(View.GONE);
			viewHolder.select.setVisibility(View.GONE);
			viewHolder.title.setText(null);
		}
		
		final ViewHolderUtil.InfoViewHolder holder1 = viewHolder;
		// A new listener is set on every bind, so a recycled view toggles the contact it now
		// shows. A click adds the contact to mIdMap by id and shows the tick, or removes it and
		// hides the tick.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null && info instanceof ContactInfo) {
					if (mIdMap.containsKey(info.getmId())) {
						mIdMap.remove(info.getmId());
						holder1.select.setVisibility(View.GONE);
					} else {
						mIdMap.put(info.getmId(), info);
						holder1.select.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Chosen contacts keyed by id, kept in step with the ticks drawn by getView. getIdMap hands
	 * out this same map, so callers see and change the live selection.
	 */
	private Map<String, ContactInfo> mIdMap = new HashMap<String, ContactInfo>();
	
	
	public Map<String, ContactInfo> getIdMap() {
		return mIdMap;
	}

	@Override
	protected List readLocalData() {
		
		mInitialLetter = null;
		// Reads the list stored under the executor's key and sorts it with ContactInfo.sortList.
		// It keeps the result as contactList plus a separate copyContactList, so each call
		// replaces both and drops any filter result.
		List<BaseDBModule> contacts = BusinessLogicManagerPortal
				.moduleListLogicManager().findModuleList(
						mProtocolExecutor.getListKey()
				).getBaseModules();
		contacts = ContactInfo.sortList(contacts);
		contactList = contacts;
		copyContactList = new ArrayList<BaseDBModule>();
		copyContactList.addAll(contacts);
		
		return contacts;
	}
	
	/**
     * IContactListLogicManagerDelegate更新操作结果的代理
     */
    IContactListLogicManagerDelegate mDelegate = new IContactListLogicManagerDelegate() {
    	
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			
			String info=null;
			if(error!=null){
				info=error.getmErrorMsg();
			}else{
				info=getmRequestErrorMsg();
			}
			
			ToastUtil.showText(mContext, info);
			
			onRequestFinish(false, false, 0);
		}
		
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
		
		@Override
		public void onRequestListFinish(String cursor, int count,
				int totle, List list) {
			
			if(totle == 0 && (mInfoList == null || mInfoList.size() < 1)){
				ToastUtil.showText(
						mContext,
						"暂无记录"
				);
			} else if(count == 0){
				if(!isBeginRefresh) {
					ToastUtil.showText(
							mContext,
							"已是最新数据"
					);
				}
			} else {
				
				setmInfoList(list);
			}
			
			reloadData();
			
			LoadingView.hideWaiting(mContext);
			
			onRequestFinish(true, (mInfoList != null && mInfoList.size() < totle), count);
			
			// An empty cursor keeps the previous one, so the next load-more sends the same cursor
			// again.
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;
			}
		}
		
	};
	
	@Override
	public void requestData() {
		if(mIsAutoLoad){
			isBeginRefresh = true;
			mCursor = "0";
			mInfoList = null;
			// The base class is told loading began before the request goes out, and the spinner
			// appears after it.
			onRequestBegin(false);
			mProtocolExecutor.setmExecutorParams(mCursor);
			AppLogicManagerPortal.businessLogicManager().requestContactList(
					mProtocolExecutor, mDelegate);
			
			LoadingView.showWaiting(true, mContext);
		}else{
			mIsAutoLoad = true;
		}
	}
	
	@Override
	public void requestMoreData() {
		
		// Keeps mCursor from the last response, so this asks for the page after the ones already
		// loaded.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestContactList(
				mProtocolExecutor, mDelegate);
		
		LoadingView.showWaiting(true, mContext);
	}
	
	public void setmInfoList(List<ContactInfo> recordList) {
		
		// A null page is ignored; otherwise its rows are appended to mInfoList, which is created
		// on the first page.
		if(recordList == null){
			return;
		}

		if(mInfoList == null) {
			mInfoList = new ArrayList<ContactInfo>();
		}
		
		mInfoList.addAll(
				recordList
		);
	}
	

	public void setRecordStatus(String id, String status){
		if(mInfoList != null && id != null) {
			for(ContactInfo listInfo: mInfoList) {
				if(id.equals(listInfo.getmId())) {
				}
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
	
	@Override
    public int getCount() {
        // The count comes from a fresh readLocalData call, which also rebuilds contactList and
        // copyContactList each time.
        return readLocalData().size();
    }
	
	@Override
    public int getPositionForSection(int section) {
        // Needs getSections to have run first, since it creates this map. SparseIntArray returns 0
        // for a section never stored.
        return positionOfSection.get(section);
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
        // Position 0 is treated as the search-box header and section 0. From position 1 on, a new
        // section starts whenever the initial letter differs from the last section's label.
        // Example: letters A, A, B at positions 1 to 3 give sections [header, A, B],
        // positionOfSection {0:0, 1:1, 2:3} and sectionOfPosition {0:0, 1:1, 2:1, 3:2}.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        // 第一行为搜索框
        list.add(mContext.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
           
                // Every row from position 1 on must be a ContactInfo, or this cast throws.
                String letter = ((ContactInfo) getItem(i)).getmInitialLetter();
                int section = list.size() - 1;
                if (list.get(section) != null && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    positionOfSection.put(section, i);
                }
                sectionOfPosition.put(i, section);
           
        }
        return list.toArray(new String[list.size()]);
    }
    
    
    
    public Filter getFilter() {
        if (myFilter == null) {
            // The filter is created once; it searches the full copy kept by readLocalData rather
            // than the list it was given.
            myFilter = new MyFilter(contactList);
        }
        return myFilter;
    }
	

    /**
     * Matches a contact when its nickname, or any space-separated word in it, starts with the
     * prefix, case-sensitively. A null nickname counts as empty and so matches no non-empty
     * prefix. Example: with prefix "Le", "Ann Lee" fails the whole-name test, then the word "Lee"
     * matches.
     */
    protected class MyFilter extends Filter {
        List<BaseDBModule> mOriginalList = null;

        public MyFilter(List<BaseDBModule> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Search the full copy, since publishResults refills contactList with filtered rows.
            mOriginalList = new ArrayList<BaseDBModule>(copyContactList);
            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyContactList.size());
            
            // An empty or null prefix returns copyContactList itself, restoring every row.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyContactList;
                results.count = copyContactList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<ContactInfo> newValues = new ArrayList<ContactInfo>();
                for (int i = 0; i < count; i++) {
                    final ContactInfo user = (ContactInfo)mOriginalList.get(i);
                    String username = user.getmNickName();
                    if(username == null){
                    	username = "";
                    }

                    if (username.startsWith(prefixString)) {
                        newValues.add(user);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case username starts with space(s)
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

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // contactList is emptied and refilled in place, so the list object stored by
            // readLocalData stays the one in use.
            contactList.clear();
            contactList.addAll((List<ContactInfo>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            // With no matches the adapter is invalidated instead; that path skips the
            // notifyDataSetChanged override, so the copy is left alone.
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
        
        // 保证数据永远是最新的
        if (!notiyfyByFilter) {
        	copyContactList.clear();
        	copyContactList.addAll(contactList);
        }
    }
    
    /**
     * These style setters return the adapter so calls can be chained.
     */
    public ContactListChooseAdapter setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public ContactListChooseAdapter setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
        return this;
    }

    public ContactListChooseAdapter setInitialLetterBg(Drawable initialLetterBg) {
        this.initialLetterBg = initialLetterBg;
        return this;
    }

    public ContactListChooseAdapter setInitialLetterColor(int initialLetterColor) {
        this.initialLetterColor = initialLetterColor;
        return this;
    }
    
}
