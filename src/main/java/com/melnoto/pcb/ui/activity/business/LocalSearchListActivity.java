/*
 * Shows a pull-to-refresh list with a search bar as its header and passes the query text to a
 * LocalSearchListNewsAdapter, which does the actual filtering. The filter values read from the
 * intent in initParams are handed to the adapter when the base class asks for it, and
 * initHeaderView attaches the search bar as a list header. A search runs from the keyboard's
 * search, send or done action, from the navigation bar's right button, or when the box is emptied.
 * Typing alone only shows or hides the clear button.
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

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.LocalSearchListNewsAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

/******************************************************************
 *Description: 本地搜索
 *
 *
 *****************************************************************/
public class LocalSearchListActivity extends BasePullListActivity {

	/**
	 * Login id captured in initParams and passed to the adapter; the four filter fields below come
	 * from the intent extras info_type, info_msg, location_province and location_city.
	 */
	private String mUserId = null;

	protected String mPublishType = null;
	protected String mType = null;
	protected String mProvince = null;
	protected String mCity = null;

	private List mSearchList = new ArrayList();

	private EditText query;
	private ImageButton clearSearch;
	private ImageView searchImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		String intentKey = "";

		mUserId = PropertyPersistanceUtil.getLoginId();

		intentKey = "info_type";
		mPublishType = getIntentString(intentKey);

		intentKey = "info_msg";
		mType = getIntentString(intentKey);

		intentKey = "location_province";
		mProvince = getIntentString(intentKey);

		intentKey = "location_city";
		mCity = getIntentString(intentKey);
	}

	public void initHeaderView() {

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.search_bar_with_padding, null);
		new ViewHolderUtil.SearchBarViewHolder();
		searchImage = (ImageView) convertView
				.findViewById(R.id.id_common_row_cell_image);
		query = (EditText) convertView.findViewById(R.id.id_common_search);
		query.setHint("请输入搜索内容");
		clearSearch = (ImageButton) convertView
				.findViewById(R.id.id_common_search_clear);

		this.query.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Emptying the box, by typing or by the clear button, searches at once with the
				// empty text; non-empty text waits for an explicit search action.
				if (s.length() > 0) {
					// INVISIBLE keeps the button's space so the box does not shift.
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					((LocalSearchListNewsAdapter) mListAdapter).search(s);

					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		this.query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, send and done all run the same search with the current text; the method
				// returns true for every action id, including ones it ignores, so the event is
				// consumed either way.
				switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:// 软件盘响应搜索事件

                        hideKeyboard();
                        ((LocalSearchListNewsAdapter) mListAdapter).search(query.getText()
                                .toString());
                        break;
                    case EditorInfo.IME_ACTION_SEND:// 软件盘响应发送事件
                        hideKeyboard();
                        ((LocalSearchListNewsAdapter) mListAdapter).search(query.getText()
                                .toString());
                        break;
                    case EditorInfo.IME_ACTION_DONE:// 软件盘响应完成事件
                        hideKeyboard();
                        ((LocalSearchListNewsAdapter) mListAdapter).search(query.getText()
                                .toString());
                        break;
                    default:
                        break;
                    }
                return true;
			}});

        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clearing the text fires onTextChanged with an empty sequence, which both hides
                // this button and runs the empty search.
                query.getText().clear();
                hideKeyboard();
            }
        });

        // The search bar becomes a list header, so it scrolls with the list; mListView must
        // already exist when this runs.
        mListView.addHeaderView(convertView);
	}




	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {

		// The right-hand navigation item, a button labelled 搜索 as set up below, runs the same
		// search as the keyboard action.
		hideKeyboard();
		((LocalSearchListNewsAdapter) mListAdapter).search(query.getText().toString());
	};

	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	public String getItemRightText() {
		return "搜索";
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		// The adapter receives the values captured in initParams, so those must be set before the
		// base class requests it; reassigning the fields afterwards does not change what this
		// adapter instance holds.
		return new LocalSearchListNewsAdapter(this, this, mUserId,
				mPublishType, mType, mProvince, mCity);
	}

	@Override
	protected String getActivityTitle() {
		return "搜索";
	}
}
