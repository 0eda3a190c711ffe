/*
 * Searches teams by name using a search bar inflated as a list header. Several inputs hand the
 * query to SearchGroupListActivityAdapter, which holds the results: the keyboard's search, send or
 * done actions, the navigation bar's text button, and emptying the field. Tapping a result stores
 * its GroupInfo in TempDataUtil and opens the team detail screen with its id. initParams supplies
 * the user id that getListAdapter passes to the adapter.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.SearchGroupListActivityAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;

public class SearchGroupListActivity extends BasePullListActivity {

	private String mUserId = null;

	private String mGroupType = null;

	private ImageView searchImage;
	private EditText query;
	private ImageButton clearSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initParams() {

		String KEY_USER_ID = "user_id";

		mUserId = getIntentString(KEY_USER_ID);

	}

	/**
	 * The header is inflated without a parent and added to mListView only after its listeners are
	 * attached. It counts toward the offset of two used in onListItemClick.
	 */
	@Override
	public void initHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.search_bar_with_padding, null);
		new ViewHolderUtil.SearchBarViewHolder();

		searchImage = (ImageView) view
				.findViewById(R.id.id_common_row_cell_image);

		query = (EditText) view.findViewById(R.id.id_common_search);
		query.setHint("请输入球队名称");
		clearSearch = (ImageButton) view
				.findViewById(R.id.id_common_search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typing only shows the clear button. A search runs from here only when the field
				// becomes empty, and then the adapter gets the empty query.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);

					((SearchGroupListActivityAdapter) mListAdapter).search(s);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Search, send and done all run the same search, so any of these keyboard actions
				// works. Returning true consumes the action even in the default case.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:

					hideKeyboard();
					((SearchGroupListActivityAdapter) mListAdapter)
							.search(query.getText().toString());
					break;

				case EditorInfo.IME_ACTION_SEND:
					hideKeyboard();
					((SearchGroupListActivityAdapter) mListAdapter)
							.search(query.getText().toString());
					break;
				case EditorInfo.IME_ACTION_DONE:
					hideKeyboard();
					((SearchGroupListActivityAdapter) mListAdapter)
							.search(query.getText().toString());
					break;
				default:
					break;
				}
				return true;
			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires onTextChanged with empty text, which hides this button and runs
				// the empty search.
				query.getText().clear();
				hideKeyboard();
			}
		});

		mListView.addHeaderView(view);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracting two turns the list position into an adapter index, an offset that includes
		// the search header. Position 2 is adapter item 0.
		GroupInfo info = (GroupInfo) mListAdapter
				.getItem(position - 2);

		// A missing item or an empty id leaves the tap without effect.
		if (info == null || StringUtil.isEmptyOrNull(info.getmId())) {

		} else {
			// The GroupInfo is cached in the TempDataUtil singleton before the team detail
			// activity starts with its id and true.
			TempDataUtil.getInstance().setmTeamRowTempInfo(info);
			ActivityUtil.startActivityTeamDetail(SearchGroupListActivity.this,info.getmId(),true);
		}

	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Runs the same search as the keyboard actions, from the navigation bar's text button,
		// after hiding the keyboard.
		hideKeyboard();
		((SearchGroupListActivityAdapter) mListAdapter).search(query.getText()
				.toString());
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.TEXT;
	}

	@Override
	public String getItemRightText() {
		return "搜索";
	}

	@Override
	protected BasePullListAdapter getListAdapter() {

		// mGroupType is never assigned in this class, so the adapter always receives null for it.
		return new SearchGroupListActivityAdapter(this, this, mUserId,
				mGroupType);
	}

	@Override
	protected String getActivityTitle() {
		return "球队查找";
	}
}
