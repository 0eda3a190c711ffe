/*
 * Shows the logged-in user's orders as pull-to-refresh rows and lets a row's button mark that
 * order as used. Page requests use an OrderListProtocolExecutor, and this adapter receives their
 * replies through its own list-delegate methods, appending each page to mInfoList and storing the
 * next cursor. The use button sends a request through a separate OrderUseProtocolExecutor and
 * records the tapped position in pos. On success, mDelegate marks the order at that position as
 * status "2" and redraws the list. Tapping elsewhere on the row stores a product record in
 * TempDataUtil and opens its detail screen.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.OrderInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.OrderListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.OrderUseProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BasePullListAdapter implements IOrderListLogicManagerDelegate {
    protected LayoutInflater inflater;
    protected OrderListProtocolExecutor mProtocolExecutor = null;
    protected List<OrderInfo> mInfoList = null;
    protected boolean isBeginRefresh = true;
    protected String mCursor = "0";
    protected String mUserId = null;

    /**
     * Fallback toast text for list errors that arrive with a null error; it can be replaced
     * through setmRequestErrorMsg.
     */
    private String mRequestErrorMsg = "获取活动列表失败";
    private OrderUseProtocolExecutor mExecutor = null;
    // position of the order whose use request is pending
    private int pos = 0;

    public MyOrderListAdapter(Context context,
                              IBasePullListAdapterDelegate pullListAdapterDelegate) {
        super(context, pullListAdapterDelegate);
    }

    public MyOrderListAdapter(Context context,
                              IBasePullListAdapterDelegate pullListAdapterDelegate, String userId) {
        super(context, pullListAdapterDelegate);

        inflater = LayoutInflater.from(context);

        // The user id is read from the stored login id; the userId argument is not used.
        mUserId = PropertyPersistanceUtil.getLoginId();

        mProtocolExecutor = new OrderListProtocolExecutor(mUserId);

        mExecutor = new OrderUseProtocolExecutor(mUserId);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolderUtil.OrderViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.view_row_thumb_order, null);
            holder = new ViewHolderUtil.OrderViewHolder();
            holder.orderLayout = (RelativeLayout) view.findViewById(R.id.id_common_layout1);
            holder.thumb = (ImageView) view.findViewById(R.id.id_common_row_cell_text21);
            holder.ordercode = (TextView) view.findViewById(R.id.id_common_row_cell_text13);
            holder.ordername = (TextView) view.findViewById(R.id.id_common_row_cell_text23);
            holder.ordetime = (TextView) view.findViewById(R.id.id_common_row_cell_text33);
            holder.usetime = (TextView) view.findViewById(R.id.id_common_row_cell_text43);
            holder.payamount = (TextView) view.findViewById(R.id.id_common_row_cell_text53);
            holder.button = (TextView) view.findViewById(R.id.id_common_button);

            view.setTag(holder);
        } else {
            holder = (ViewHolderUtil.OrderViewHolder) view.getTag();
        }

        final OrderInfo info = (OrderInfo) getItem(position);

        if (info != null && info instanceof OrderInfo) {
            // The thumbnail URL is the configured API base URL followed by the product logo path,
            // and fit() scales it to the view.
            Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmProductLogo()).fit().into(holder.thumb);
            holder.ordercode.setText(info.getmId());
            holder.ordername.setText(info.getmProductSubject());
            holder.ordetime.setText(info.getmAddtime());
            holder.usetime.setText(info.getmDealtime());
            // Shows the total, then the product number in brackets as the order's valid hours.
            holder.payamount.setText(info.getmTotal() + "    [有效时长" + info.getmProductNumber() + "小时]");

            // Status "2" is treated as already used: the button shows the used text in gray and is
            // made unclickable.
            if (info.getmStatus().equals("2")) {
                holder.button.setText("已使用");
                holder.button.setBackgroundColor(mContext.getResources().getColor(R.color.style_gray));
                holder.button.setClickable(false);
            } else {
                holder.button.setText("立即使用");
                holder.button.setBackgroundResource(R.drawable.button_90_red);
                holder.button.setClickable(true);
                holder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the most recently tapped position is kept, so the success callback
                        // marks whichever row was tapped last.
                        pos = position;
                        mExecutor.setmExecutorParams(info.getmId());
                        AppLogicManagerPortal.businessLogicManager().requestOrderUse
                                (mExecutor, mDelegate);
                        LoadingView.showWaiting(true, mContext);

                    }
                });
            }

            holder.orderLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ArticleInfo field = new ArticleInfo();
                    field.setmId(info.getmProductId());
                    field.setmSubject(info.getmProductSubject());
                    // The record is stored in TempDataUtil before the detail screen is started, so
                    // that screen can read it from there.
                    TempDataUtil.getInstance().setmFieldRowTempInfo(field);
                    ActivityUtil.startActivityFieldDetail(mContext, field.getmSubject(), field.getmId());
                }
            });
        } else {
            // Empty rows are shown as used, with the button disabled, so a recycled view offers no
            // action.
            holder.thumb.setImageDrawable(null);
            holder.ordercode.setText(null);
            holder.ordername.setText(null);
            holder.ordetime.setText(null);
            holder.usetime.setText(null);
            holder.payamount.setText(null);
            holder.button.setText("已使用");
            holder.button.setBackgroundColor(mContext.getResources().getColor(R.color.style_gray));
            holder.button.setClickable(false);
            holder.orderLayout.setOnClickListener(null);

        }

        return view;
    }

    @Override
    protected List readLocalData() {
        return mInfoList;
    }

    @Override
    public void requestData() {
        isBeginRefresh = true;
        mCursor = "0";
        // Nulling the list makes the next page start a new list instead of being appended to old
        // rows.
        mInfoList = null;
        onRequestBegin(false);

        mProtocolExecutor.setmExecutorParams(mCursor);
        // Replies come back to this adapter's own onRequestListFinish, onRequestFail and
        // onLogicManagerCommonError.
        AppLogicManagerPortal.businessLogicManager().requestMyOrderList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }

    @Override
    public void requestMoreData() {
        isBeginRefresh = false;
        onRequestBegin(false);

        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestMyOrderList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }

    public void setmInfoList(List list) {
        if (list != null) {
            if (mInfoList == null) {
                mInfoList = new ArrayList<>();
            }
            mInfoList.addAll(list);
        }
    }

    public List<OrderInfo> getmInfoList() {
        return mInfoList;
    }

    @Override
    public void onLogicManagerCommonError(BaseError error) {
        LoadingView.hideWaiting(mContext);
        // Shows the server message when present, otherwise mRequestErrorMsg, then reports the
        // request as finished without success.
        String msg = error != null ? error.getmErrorMsg() : getmRequestErrorMsg();
        ToastUtil.showText(mContext, msg);
        onRequestFinish(false, false, 0);
    }

    @Override
    public void onRequestFail(BaseError error) {
        onLogicManagerCommonError(error);
    }

    @Override
    public void onRequestListFinish(List<OrderInfo> list, String cursor, int newCount, int totalCount) {
        // The page is processed when the server reports rows or rows are already loaded; with both
        // empty, the list is only redrawn, and no toast appears.
        if (totalCount != 0
                || (mInfoList != null && mInfoList.size() >= 1)) {
            if (newCount == 0) {
                // 是否是当前第一次获取
                if (!isBeginRefresh) {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            } else {
                setmInfoList(list);
            }
        }
        reloadData();

        // Reports more pages while the accumulated list is smaller than totalCount.
        onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount, newCount);

        // A blank cursor keeps the previous one, so the next load-more repeats the same request.
        if (!StringUtil.isEmptyOrNull(cursor)) {
            mCursor = cursor;
        }
        LoadingView.hideWaiting(mContext);
    }

    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }

    /**
     * Receives only the order-use request's result and never touches paging state.
     */
    IUpdateResultLogicManagerDelegate mDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(mContext);

            Toast.makeText(mContext, "使用失败：" + error.getmErrorMsg(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onRequestSuccess(String msg) {
            LoadingView.hideWaiting(mContext);
            // The message is ignored, and the no-argument success path does the work.
            onRequestSuccess();
        }

        @Override
        public void onRequestSuccess() {
            LoadingView.hideWaiting(mContext);
            ((OrderInfo) getItem(pos)).setmStatus("2");
            reloadData();
        }

        @Override
        public void onRequestFail(BaseError error) {
            // A failed use request shows the same prefixed toast as a common error.
            onLogicManagerCommonError(error);
        }
    };
}
