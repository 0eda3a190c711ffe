/*
 * Pages a team list from the server and also groups it by initial letter and filters it by name.
 * requestData and requestMoreData send a cursor through the TeamListProtocolExecutor, and
 * mDelegate appends each GroupInfo page to mInfoList. getCount counts teamList, which
 * readLocalData loads from the module store under the executor's list key and sorts with
 * GroupInfo.sortList. copyTeamList keeps the unfiltered rows: MyFilter searches it and refills
 * teamList, and notifyDataSetChanged syncs the copy again unless the filter caused the change.
 * getSections builds the letter sections and the two maps that getPositionForSection and
 * getSectionForPosition read, so it must run before those lookups.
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
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//for pull-to-refresh
public class TeamListAdapter extends BasePullListAdapter implements SectionIndexer {
    protected LayoutInflater inflater;
    protected TeamListProtocolExecutor mProtocolExecutor = null;
    /**
     * Pages received from the server, appended by setmInfoList; teamList, not this, is what
     * getCount counts.
     */
    protected List<GroupInfo> mInfoList = null;
    protected boolean isBeginRefresh = true;
    protected String mCursor = "0";
    protected String mUserId = null;
    //记录前一个字母
    private String mInitialLetter = null;
    private String mRequestErrorMsg = "获取球队列表失败";
    private boolean mIsAutoLoad = true;
    protected int primaryColor;
    protected int primarySize;
    protected Drawable initialLetterBg;
    protected int initialLetterColor;

    /**
     * Rows currently shown; the filter changes this list in place.
     */
    List<BaseDBModule> teamList;
    /**
     * Full, unfiltered rows that the filter searches.
     */
    List<BaseDBModule> copyTeamList;
    private TeamListAdapter.MyFilter myFilter;
    /**
     * True only while publishResults calls notifyDataSetChanged, so that call does not overwrite
     * copyTeamList with filtered rows.
     */
    private boolean notiyfyByFilter;
    /**
     * Maps a section index to the first position in it; filled by getSections.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps each position to its section index; filled by getSections.
     */
    private SparseIntArray sectionOfPosition;
    private int res;

    private static final String TAG = "TeamListAdapter";
    /**
     * Section titles from the last getSections call, the search header first.
     */
    List<String> list;

    public TeamListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate,
                           String userId) {
        super(context, pullListAdapterDelegate);
        this.inflater = LayoutInflater.from(context);
        this.mUserId = userId;
        this.mUserId = PropertyPersistanceUtil.getLoginId();
        // The executor is keyed by the stored login id.
        this.mProtocolExecutor = new TeamListProtocolExecutor(mUserId);
    }
    
    public TeamListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, boolean isAutoLoad) {
        super(context, pullListAdapterDelegate);
        this.inflater = LayoutInflater.from(context);
        this.mUserId = PropertyPersistanceUtil.getLoginId();
        // With isAutoLoad false, only the next requestData call is skipped.
        this.mIsAutoLoad = isAutoLoad;
        this.mProtocolExecutor = new TeamListProtocolExecutor(mUserId);
    }

    /**
     * Each call reloads and sorts the stored list, replaces teamList and makes a new copyTeamList,
     * so any filtered view is lost.
     */
    @Override
    protected List readLocalData() {
        //获得默认排序
        mInitialLetter = null;
        List<BaseDBModule> modules = BusinessLogicManagerPortal.moduleListLogicManager().
                findModuleList(mProtocolExecutor.getListKey()).getBaseModules();
        modules = GroupInfo.sortList(modules);
        teamList = modules ;
        copyTeamList = new ArrayList<>();
        copyTeamList.addAll(teamList);
        return modules;
    }

    @Override
    public void requestData(){
        // Built with isAutoLoad false, the first requestData only flips the flag and sends
        // nothing; the second one requests page one.
        if(mIsAutoLoad) {
            isBeginRefresh = true;
            mCursor = "0";
            // setmInfoList appends, so the list is dropped to make the first page replace old
            // rows.
            mInfoList = null;
            onRequestBegin(false);
            mProtocolExecutor.setmExecutorParams(mCursor);
            AppLogicManagerPortal.businessLogicManager().requestTeamList(
                    mProtocolExecutor, mDelegate);

            LoadingView.showWaiting(true, mContext);
        }else{
            mIsAutoLoad = true ;
        }
    }

    @Override
    public void requestMoreData(){
        // Continues from the cursor of the last response; isBeginRefresh false allows the
        // latest-data toast on an empty page.
        isBeginRefresh = false;
        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestTeamList(
                mProtocolExecutor, mDelegate);

        LoadingView.showWaiting(true, mContext);
    }

    IGroupListLogicManagerDelegate mDelegate = new IGroupListLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(mContext);
            // A non-null error's message wins; the adapter's message is used only when error is
            // null.
            String msg = getmRequestErrorMsg();
            if(error!=null){
                msg = error.getmErrorMsg();
            }
            ToastUtil.showText(mContext, msg);
            onRequestFinish(false, false, 0);// 只执行刷新结束的动画, 一定在后面执行
        }

        @Override
        public void onRequestListFinish(List<GroupInfo> list, String cursor, int count, int total) {
            // No total and nothing loaded shows a no-records toast; an empty page shows the
            // latest-data toast only when paging; otherwise the page is appended to mInfoList.
            if (total == 0 && (mInfoList == null || mInfoList.size() < 1)) {
                ToastUtil.showText(mContext, "暂无记录");
            } else if (count == 0) {
                if (!isBeginRefresh) {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            } else {
                setmInfoList(list);
            }
            reloadData();

            LoadingView.hideWaiting(mContext);
            // For example, 20 loaded of a total of 45 reports that more remain.
            onRequestFinish(true,
                    mInfoList != null && mInfoList.size()<total, count);// 只执行刷新结束的动画, 一定在后面执行
            // An empty cursor keeps the old one, so the next page request repeats it.
            if (!StringUtil.isEmptyOrNull(cursor)) {
                mCursor = cursor;
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderUtil.InfoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow1_tag, null);
            holder = new ViewHolderUtil.InfoViewHolder();
            holder.header = (TextView)convertView.findViewById(R.id.id_common_header);
            holder.avatar = (ImageView)convertView.findViewById(R.id.id_common_imageview);
            holder.title = (TextView)convertView.findViewById(R.id.id_common_text);
            holder.remark = (TextView)convertView.findViewById(R.id.id_common_text1);
            holder.tag = (TextView)convertView.findViewById(R.id.id_common_edittext);
            holder.flag = (ImageView)convertView.findViewById(R.id.id_common_imageview1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderUtil.InfoViewHolder) convertView.getTag();
        }

        GroupInfo info = (GroupInfo) getItem(position);
        if(info!=null && info instanceof GroupInfo){
            // 首字母与上一行不同时显示分组标题
            Object prev = position > 0 ? getItem(position - 1) : null;
            mInitialLetter = prev instanceof GroupInfo ? ((GroupInfo) prev).getmInitialLetter() : null;
            if(StringUtil.isEmptyOrNull(mInitialLetter) || !mInitialLetter.equals(info.getmInitialLetter())){
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(info.getmInitialLetter());
            }else{
                holder.header.setVisibility(View.GONE);
            }
            mInitialLetter = info.getmInitialLetter();
            holder.tag.setVisibility(View.GONE);
            Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogo()).fit().transform(
                    new RoundTransformation()).into(holder.avatar);
            holder.title.setText(info.getmName());
            // The team level sets both the remark text and the flag image.
            UIDisplayUtil.getInstance().setmTeamLevelName(holder.remark, info.getmLevel());
            UIDisplayUtil.getInstance().setmTeamLevelImage(holder.flag, info.getmLevel());
        } else{
            // Clears a recycled row so it shows none of another item's data.
            holder.avatar.setImageBitmap(null);
            holder.tag.setVisibility(View.GONE);
            holder.title.setText(null);
            holder.remark.setText(null);
            holder.flag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Appends in order; a null page is ignored and duplicates are kept.
     */
    public void setmInfoList(List<GroupInfo> listInfoList ) {
        if(listInfoList != null) {
            if (this.mInfoList == null) {
                this.mInfoList = new ArrayList<GroupInfo>();
            }
            this.mInfoList.addAll(listInfoList);
        }
    }

    public void setRecordStatus(String recordId, String status) {
        if(mInfoList != null && recordId !=null){
            for (GroupInfo listInfo : mInfoList) {
                if (recordId.equals(listInfo.getmId())) {

                }
            }
        }
    }

    public List<GroupInfo> getmInfoList() {
        return this.mInfoList;
    }

    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }

    /**
     * 查找首字母相等的第一个元素索引
     */
    @Override
    public int getPositionForSection(int section) {
        // Needs getSections to have filled the map first; SparseIntArray returns 0 for a section
        // it lacks, so that section maps to the first row.
        return positionOfSection.get(section);
    }

    /**
     * 第一个元素返回第一个字母首字母,后面元素全部返回对应的字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // Needs getSections to have run first; a missing position gives section 0, the search
        // header.
        return sectionOfPosition.get(position);
    }

    @Override
    public int getCount() {
        // The stored list is read only when no rows are loaded yet.
        return teamList != null ? teamList.size() : readLocalData().size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * 注意，第一个字母为：“搜索”;
     * 其他对应信息字母
     */
    @Override
    public Object[] getSections() {
        // Worked example: positions 1 to 4 with letters A, A, B, B give sections [search, A, B],
        // section starts {0:0, 1:1, 2:3} and position sections {0:0, 1:1, 2:1, 3:2, 4:2}. The
        // letter of position 0 is never read, so that row always belongs to section 0.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();//获得所有的item
        list = new ArrayList<String>();
        list.add(mContext.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = ((GroupInfo) getItem(i)).getmInitialLetter();
            int section = list.size() - 1;

            // A new section starts whenever the letter differs from the last section's title, so a
            // letter that comes back after another letter gets a second section.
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
        // Created once on first use and reused by every later call.
        if (myFilter == null) {
            // The filter is created once; it searches the full copy kept by readLocalData rather
            // than the list it was given.
            myFilter = new TeamListAdapter.MyFilter(teamList);
        }
        return myFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {
            //刷新联系人时添加到copyList
            copyTeamList.clear();
            copyTeamList.addAll(teamList);
        }
    }

    /**
     * These style setters return the adapter so calls can be chained.
     */
    public TeamListAdapter setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public TeamListAdapter setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
        return this;
    }

    public TeamListAdapter setInitialLetterBg(Drawable initialLetterBg) {
        this.initialLetterBg = initialLetterBg;
        return this;
    }

    public TeamListAdapter setInitialLetterColor(int initialLetterColor) {
        this.initialLetterColor = initialLetterColor;
        return this;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread; both are synchronized on the filter.
     */
    protected class MyFilter extends Filter {

        List<BaseDBModule> mOriginalList = null;
        public MyFilter(List<BaseDBModule> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Search the full copy, since publishResults refills teamList with filtered rows.
            mOriginalList = new ArrayList<BaseDBModule>(copyTeamList);
            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyTeamList.size());

            // An empty prefix gives back the full copy, which restores every row.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyTeamList;
                results.count = copyTeamList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<GroupInfo> newValues = new ArrayList<GroupInfo>();

                for (int i = 0; i < count; i++) {
                    final GroupInfo user = (GroupInfo) mOriginalList.get(i);
                    String username = user.getmName();

                    // A null name counts as empty, and because empty prefixes are handled above,
                    // such a team never matches.
                    if (username == null) {
                        username = "";
                    }
                    // Matching is case-sensitive on the whole name or on any space-separated word.
                    // For example, "Li" matches "Lions FC" and "Red Lions" but not "lions". The
                    // break adds each team at most once.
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

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {

            // teamList is refilled in place rather than replaced, so it stays the same list
            // object.
            teamList.clear();
            teamList.addAll((List<BaseDBModule>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            if (results.count > 0) {
                // The flag keeps the override from copying filtered rows into copyTeamList.
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                // No matches invalidates the list instead; this does not go through the
                // notifyDataSetChanged override, so copyTeamList is left as it is.
                notifyDataSetInvalidated();
            }
        }
    }
}
