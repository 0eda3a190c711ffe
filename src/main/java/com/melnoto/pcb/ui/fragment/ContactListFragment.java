/*
 * Shows the logged-in user's contacts in a pull-to-refresh list with a letter sidebar, topped by a
 * header of three shortcut rows: new invitations with an unread badge, contact search, and an SMS
 * invitation. The base list fragment calls back into initHeaderView, initViews and getListAdapter
 * to build the screen. refresh then updates the badge from InviteMessgeDao and reloads the adapter
 * on the UI thread. The hidden field, kept by onHiddenChanged, lets onResume skip refreshing while
 * the fragment is hidden. Tapping a contact stores it in TempDataUtil and opens its detail screen.
 */
package com.melnoto.pcb.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.ContactListAdapter;
import com.melnoto.pcb.ui.easeui.widget.EaseSidebar;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PhoneUtils;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 好友列表界面
 *
 */
public class ContactListFragment extends BasePullListFragment {

	private TextView unreadLable;
	private EaseSidebar sidebar;
	/**
	 * 是否显示侧边栏
	 */
	protected boolean showSiderBar = true;

	/**
	 * Created in onActivityCreated; updateUnreadLable reads from it, so refresh must not run
	 * before then.
	 */
	private InviteMessgeDao inviteMessgeDao;

	/**
	 * Last value passed to onHiddenChanged; it starts false, so onResume refreshes until the
	 * fragment is first hidden.
	 */
	private boolean hidden;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Pull-down only: the list refreshes from the top and has no pull-up paging.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		inviteMessgeDao = new InviteMessgeDao(getActivity());

	}
    @Override
    protected void initParams()
    {
    }
    @Override
    public void initHeaderView() {
        super.initHeaderView();
        //初始化标题头部viewholder
        ViewHolderUtil.HeaderViewHolder commonMenuViewHolder = new ViewHolderUtil.HeaderViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and attached to the list by addHeaderView at the end, so it
        // takes a list position ahead of the contacts, which is why onListItemClick offsets
        // positions.
        View headerViewLayout = inflater.inflate(R.layout.view_row_avater_header, null);
        commonMenuViewHolder.headerrow1 = (LinearLayout) headerViewLayout.findViewById(R.id.id_common_layout1);
        commonMenuViewHolder.headerrow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivityContactListNewInvite(getActivity());
            }
        });
        commonMenuViewHolder.avatar1 = (ImageView) headerViewLayout.findViewById(R.id.id_common_imageview1);
        commonMenuViewHolder.title1 = (TextView) headerViewLayout.findViewById(R.id.id_common_text1);
        // Kept in a field so updateUnreadLable can change the badge later; it stays null until
        // this header is built.
        unreadLable = (TextView) headerViewLayout.findViewById(R.id.unread_number);

        commonMenuViewHolder.headerrow2 = (LinearLayout) headerViewLayout.findViewById(R.id.id_common_layout2);
        commonMenuViewHolder.headerrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivityContactListSearch(getActivity(), PropertyPersistanceUtil.getLoginId());
            }
        });
        commonMenuViewHolder.avatar2 = (ImageView) headerViewLayout.findViewById(R.id.id_common_imageview2);
        commonMenuViewHolder.title2 = (TextView) headerViewLayout.findViewById(R.id.id_common_text2);

        commonMenuViewHolder.headerrow3 = (LinearLayout) headerViewLayout.findViewById(R.id.id_common_layout3);
        commonMenuViewHolder.headerrow3.setVisibility(View.VISIBLE);
        commonMenuViewHolder.headerrow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.sendSMS(getActivity(),"","推荐下载【大众篮球APP】，下载地址如下：http://www.app-download.example/download/");
            }
        });
        commonMenuViewHolder.avatar3 = (ImageView) headerViewLayout.findViewById(R.id.id_common_imageview3);
        commonMenuViewHolder.title3 = (TextView) headerViewLayout.findViewById(R.id.id_common_text3);
        //设置值
        headerViewLayout.setTag(commonMenuViewHolder);
        commonMenuViewHolder.title1.setText("新的好友");
        commonMenuViewHolder.avatar1.setImageResource(R.drawable.ico_hy_xqd);
        commonMenuViewHolder.title2.setText("好友查找");
        commonMenuViewHolder.avatar2.setImageResource(R.drawable.ico_hy_find);
        commonMenuViewHolder.title3.setText("邀请好友");
        commonMenuViewHolder.avatar3.setImageResource(R.drawable.ico_hy_txl);
        mListView.addHeaderView(headerViewLayout);
    }
	
	// 刷新未读消息数
	public void updateUnreadLable() {
		int count = inviteMessgeDao.getUnreadContactMessagesCount();
		// A count of 3 shows "3"; 0 or less sets INVISIBLE, which hides the badge but keeps its
		// space in the row.
		if (count > 0) {
			unreadLable.setText(String.valueOf(count));
			unreadLable.setVisibility(View.VISIBLE);
		} else {
			unreadLable.setVisibility(View.INVISIBLE);
		}
	}

    @Override
    public void initViews(View view)
    {
        super.initViews(view);
		sidebar = (EaseSidebar) view.findViewById(R.id.sidebar);
		// The list is bound to the sidebar only if showSiderBar is true at this point; otherwise
		// the sidebar is removed from the layout with GONE.
		if(!showSiderBar){
			sidebar.setVisibility(View.GONE);
		} else{
			sidebar.setListView(mListView);
		}
	}
	
	/**
	 * Changes visibility only: it neither binds the list nor updates the showSiderBar field, and
	 * initViews must have set sidebar first.
	 */
	public void setShowSiderBar(boolean showSiderBar){
		if(showSiderBar){
			sidebar.setVisibility(View.VISIBLE);
		}else{
			sidebar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Reloads each time the fragment is shown again, such as when FriendsFragment switches
		// back to this tab with a show transaction.
		if (!hidden) {
		    refresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
		    refresh();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Casts the host to MainActivity, so this fragment must live in that activity; the
		// conflict flag is checked first, so at most one of the two keys is written.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

    @Override
    protected String getFragmentTitle() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_sidebar_nonav;
    }

    @Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions count the header rows ahead of the contacts; with two of them, tapping
        // position 2 reads adapter item 0.
        ContactInfo resultItem = (ContactInfo)((ContactListAdapter)this.mListAdapter).getItem(position - 2);
        // Rows that have no contact or have an empty id are ignored.
        if(resultItem != null && !StringUtil.isEmptyOrNull(resultItem.getmId()))
        {
            // The whole contact is parked in TempDataUtil before the detail screen starts, so more
            // than the id passed in the start call is available.
            TempDataUtil.getInstance().setmContactRowTempInfo(resultItem);
            ActivityUtil.startActivityContactDetail(this.getActivity(), resultItem.getmId(), true);

        }
    }

    /**
     * Posts the work to the UI thread because both the badge update and the adapter reload touch
     * views; this lets FriendsFragment call it through its own refresh.
     */
    public void refresh() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUnreadLable();
				mListAdapter.reloadData();
			}
		});
	}
	
    @Override
    protected BasePullListAdapter getListAdapter() {
        // The adapter is built for the logged-in user's id; the final false is passed through as
        // given.
        return new ContactListAdapter(getActivity(), this, PropertyPersistanceUtil.getLoginId(), false);
    }
}
