/*
 * Runs a keyword search over news posts for one user, publish type and region, and shows the
 * results as pull-to-refresh rows with a thumbnail, subject, content and view count. The full
 * constructor builds one NewsListProtocolExecutor with the user, publish type and region, and
 * leaves loading switched off. search() then adds the keyword and starts a fresh request from
 * cursor "0". Each page comes back through a per-request wrapper that drops replies from
 * superseded searches, then reaches mDelegate. mDelegate appends the page to mInfoList, redraws
 * the list and stores the next cursor for requestMoreData.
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
import com.melnoto.pcb.logic.business.logicmanager.delegate.INewsListLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.logic.system.protocol.NewsListProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchListNewsAdapter extends BasePullListAdapter {
    protected LayoutInflater inflater;
    protected NewsListProtocolExecutor mProtocolExecutor = null;
    protected List mInfoList = null;
    /**
     * True for a fresh first page and false for a load-more, so the already-latest toast appears
     * only when a load-more brings no new rows.
     */
    protected boolean isBeginRefresh = true;
    /**
     * Paging cursor sent with every request; it is reset to "0" for a fresh search and replaced by
     * the server's cursor after each page, but only when that cursor is non-empty.
     */
    protected String mCursor = "0";
    protected String mUserId = null;
    protected String mType = null;
    protected String mProvince = null;
    protected String mCity = null;
    
    /**
     * Gates both requestData and requestMoreData; the full constructor clears it, so the pull list
     * makes no network call until search receives a non-blank keyword.
     */
    protected boolean mIsLoadData = true;

    /**
     * Generation counter: every fresh requestData increments it, and callbacks carrying an older
     * captured value are ignored, so a slow reply for an earlier keyword cannot overwrite the rows
     * of a newer one.
     */
    private int mRequestSeq = 0;

    /**
     * Fallback toast text used when an error callback arrives with a null error.
     */
    protected String mRequestErrorMsg = "搜索失败";

    public LocalSearchListNewsAdapter(Context context,
                                      IBasePullListAdapterDelegate pullListAdapterDelegate) {
        super(context, pullListAdapterDelegate);
    }

    public LocalSearchListNewsAdapter(Context context,
                                      IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String publishType,
                                      String type, String province, String city) {
        super(context, pullListAdapterDelegate);

        inflater = LayoutInflater.from(context);

        mUserId = userId;
        mType = type;
        mProvince = province;
        mCity = city;

        mProtocolExecutor = new NewsListProtocolExecutor(mUserId, publishType);
        // The region filter is set once here; only the keyword and the cursor change on later
        // requests.
        mProtocolExecutor.setmExecutorParamsByRegoin(province, city, null);
        mIsLoadData = false;
    }

    /**
     * A null or blank keyword, for example "  ", which trims to "", sets the list to empty rather
     * than null and redraws without a request; any other keyword turns loading on and starts a
     * fresh first-page request.
     */
    public void search(CharSequence s) {
        String keyword = s == null ? null : s.toString().trim();

        if (StringUtil.isEmptyOrNull(keyword)) {
            mInfoList = new ArrayList();
            reloadData();
        } else {
            mIsLoadData = true;
            mProtocolExecutor.setmExecutorParamsByKeyword(keyword);
            requestData();
        }
    }

    /**
     * Filters the cached list in TempDataUtil to NewsInfo items whose subject or content contains
     * the keyword (String.contains, so case-sensitive); mInfoList is left unchanged when the cache
     * is empty or the keyword is blank.
     */
    protected void searchDataList(String keyword) {
        if (TempDataUtil.getInstance().getmLocalSearchList() != null
                && TempDataUtil.getInstance().getmLocalSearchList().size() > 0
                && !StringUtil.isEmptyOrNull(keyword)) {
            mInfoList = new ArrayList();
            for (Object item : TempDataUtil.getInstance().getmLocalSearchList()) {
                if (item instanceof NewsInfo) {
                    NewsInfo news = (NewsInfo) item;
                    if ((!StringUtil.isEmptyOrNull(news.getmSubject()) && news.getmSubject().contains(
                            keyword))
                            || (!StringUtil.isEmptyOrNull(news.getmContent()) && news.getmContent()
                            .contains(keyword))) {
                        mInfoList.add(item);
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderUtil.NewsViewHolder holder = null;
        // Rows are recycled: a new view is inflated and its holder attached as the tag only when
        // no old view is passed in; otherwise the stored holder is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.view_row_thumb_texttitlerow1_text, null);
            holder = new ViewHolderUtil.NewsViewHolder();
            holder.pic = (ImageView) view.findViewById(R.id.id_common_imageview);
            holder.subject = (TextView) view.findViewById(R.id.id_common_text);
            holder.content = (TextView) view.findViewById(R.id.id_common_text1);
            holder.remark = (TextView) view.findViewById(R.id.id_common_edittext);

            view.setTag(holder);
        } else {
            holder = (ViewHolderUtil.NewsViewHolder) view.getTag();
        }

        final NewsInfo info = (NewsInfo) getItem(position);

        if (info != null && info instanceof NewsInfo) {
            // The image URL is the configured web base URL followed directly by the item's
            // relative image path.
            Picasso.with(mContext).load(DefaultConfigUtil.getConfigWebUrl() + info.getmImage())
                    .into(holder.pic);
            holder.subject.setText(info.getmSubject());
            holder.content.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));
            holder.remark.setText(info.getmViewCount());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The detail flag is true for any mType except exactly "false", including a
                    // null mType.
                    ActivityUtil.startActivityNewsDetail(mContext, !"false".equals(mType), info.getmId(),
                            info.getmSubject(), info.getmSubject(), info.getmImage(), info.getmContent());

                }
            });
        } else {
            // A recycled row is cleared here so that stale text, image or click handling from its
            // previous item is not shown.
            holder.pic.setImageBitmap(null);
            holder.subject.setText(null);
            holder.content.setText(null);
            holder.remark.setText(null);
            view.setOnClickListener(null);
        }

        return view;
    }

    @Override
    protected List readLocalData() {
        return mInfoList;
    }

    @Override
    public void requestData() {
        if (mIsLoadData) {
            isBeginRefresh = true;
            mCursor = "0";
            // The list is nulled so that readLocalData returns null until the reply arrives, and
            // setmInfoList then starts a new list instead of appending to the old results.
            mInfoList = null;
            mRequestSeq++;
            onRequestBegin(false);

            mProtocolExecutor.setmExecutorParams(mCursor);
            AppLogicManagerPortal.businessLogicManager().requestNewsList(mProtocolExecutor,
                    newRequestDelegate(mRequestSeq));
            LoadingView.showWaiting(true, mContext);
        }

    }

    @Override
    public void requestMoreData() {
        if (mIsLoadData) {
            isBeginRefresh = false;
            onRequestBegin(false);

            mProtocolExecutor.setmExecutorParams(mCursor);
            // Reuses the current sequence number, so a load-more reply is accepted only while no
            // newer search has started.
            AppLogicManagerPortal.businessLogicManager().requestNewsList(mProtocolExecutor,
                    newRequestDelegate(mRequestSeq));
            LoadingView.showWaiting(true, mContext);
        }
    }

    /**
     * Wraps mDelegate for one request; each callback is forwarded only if seq still equals
     * mRequestSeq when the callback runs.
     */
    private INewsListLogicManagerDelegate newRequestDelegate(final int seq) {
        return new INewsListLogicManagerDelegate() {

            @Override
            public void onLogicManagerCommonError(BaseError error) {
                if (seq == mRequestSeq) {
                    mDelegate.onLogicManagerCommonError(error);
                }
            }

            @Override
            public void onRequestListFinish(List list, String cursor, int newCount,
                                            int totalCount) {
                if (seq == mRequestSeq) {
                    mDelegate.onRequestListFinish(list, cursor, newCount, totalCount);
                }
            }

            @Override
            public void onRequestFail(BaseError error) {
                if (seq == mRequestSeq) {
                    mDelegate.onRequestFail(error);
                }
            }
        };
    }

    public void setmInfoList(List list) {
        if (list != null) {
            if (mInfoList == null) {
                mInfoList = new ArrayList();
            }
            mInfoList.addAll(list);
        }
    }

    public List<NewsInfo> getmInfoList() {
        return mInfoList;
    }

    INewsListLogicManagerDelegate mDelegate = new INewsListLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(mContext);
            String msg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
            ToastUtil.showText(mContext, msg);
            onRequestFinish(false, false, 0);
        }

        @Override
        public void onRequestListFinish(List list, String cursor, int newCount,
                                        int totalCount) {
            // An empty server total with nothing already loaded shows the no-records toast and
            // leaves the list as it is.
            if (totalCount == 0
                    && (mInfoList == null || mInfoList.size() < 1)) {
                ToastUtil.showText(mContext, "暂无记录");
            } else {
                if (newCount == 0) {
                    // 是否是当前第一次获取
                    if (!isBeginRefresh) {
                        ToastUtil.showText(mContext, "已是最新数据");
                    }
                } else {
                    setmInfoList(list);
                }
            }
            // Redraws after any change to mInfoList, including the empty case.
            reloadData();

            LoadingView.hideWaiting(mContext);
            // More pages are reported only while the loaded row count is below totalCount. For
            // example, 10 rows against a total of 25 means more pages remain.
            onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount, newCount);

            // A blank cursor leaves the previous one in place, so the next load-more sends the
            // same cursor again.
            if (!StringUtil.isEmptyOrNull(cursor)) {
                mCursor = cursor;
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Failures get the same toast, hidden spinner and finished-with-error signal as common
            // errors.
            onLogicManagerCommonError(error);
        }
    };
}
