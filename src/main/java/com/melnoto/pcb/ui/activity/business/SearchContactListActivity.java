/*
 * Searches contacts by nickname using a search bar inflated as a list header. Several inputs hand
 * the query to SearchContactListActivityAdapter, which holds the results: the keyboard's search,
 * send or done actions, the navigation bar's text button, and emptying the field. Tapping a result
 * stores its ContactInfo in TempDataUtil and opens that contact's detail screen. The adapter is
 * built with the user id that initParams reads from the intent.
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
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.SearchContactListActivityAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;

public class SearchContactListActivity extends BasePullListActivity {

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
	 * The header is inflated without a parent and added to mListView only after all its listeners
	 * are set. It is part of the position offset used in onListItemClick.
	 */
	@Override
	public void initHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.search_bar_with_padding, null);
		new ViewHolderUtil.SearchBarViewHolder();

		searchImage = (ImageView) view
				.findViewById(R.id.id_common_row_cell_image);

		query = (EditText) view.findViewById(R.id.id_common_search);
		query.setHint("请输入昵称");
		clearSearch = (ImageButton) view
				.findViewById(R.id.id_common_search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typing only reveals the clear button and does not search. When the text becomes
				// empty, the adapter is given the empty query and the button is hidden.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					((SearchContactListActivityAdapter) mListAdapter)
							.search(s);
					clearSearch.setVisibility(View.INVISIBLE);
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
				// Search, send and done are handled identically, so whichever action the keyboard
				// offers runs the search. Returning true consumes every action, including those
				// that fall to the default case.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:

					hideKeyboard();
					((SearchContactListActivityAdapter) mListAdapter)
							.search(query.getText().toString());
					break;

				case EditorInfo.IME_ACTION_SEND:
					hideKeyboard();
					((SearchContactListActivityAdapter) mListAdapter)
							.search(query.getText().toString());
					break;
				case EditorInfo.IME_ACTION_DONE:
					hideKeyboard();
					((SearchContactListActivityAdapter) mListAdapter)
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
				// Clearing the text fires onTextChanged with an empty string, which runs the empty
				// search and hides this button.
				query.getText().clear();
				hideKeyboard();
			}
		});

		mListView.addHeaderView(view);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Two is subtracted to turn the list position into an adapter index, an offset that
		// includes the search header. Position 2 maps to adapter item 0.
		ContactInfo info = (ContactInfo) mListAdapter
				.getItem(position - 2);

		// A row with no item or with an empty id is ignored.
		if (info == null || StringUtil.isEmptyOrNull(info.getmId())) {

		} else {
			// The tapped ContactInfo goes into the TempDataUtil singleton before the detail
			// activity is started with its id and false.
			TempDataUtil.getInstance().setmContactRowTempInfo(info);
			ActivityUtil.startActivityContactDetail(SearchContactListActivity.this,info.getmId(),false);
		}

	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {

		// The text button runs the same search as the keyboard actions, after hiding the keyboard.
		hideKeyboard();
		((SearchContactListActivityAdapter) mListAdapter).search(query
				.getText().toString());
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

		return new SearchContactListActivityAdapter(this, this, mUserId);
	}

	@Override
	protected String getActivityTitle() {
		return "好友查找";
	}
}
