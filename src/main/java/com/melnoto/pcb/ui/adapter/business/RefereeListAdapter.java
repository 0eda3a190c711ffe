/*
 * Adapts the nearby-contact list to referees. Both constructors fix mCaipan_or_note to "1", set a
 * referee error message and create an executor for modifying the logged-in user's details. getView
 * binds each ContactInfo row to an avatar, a user name, the mCaipan_type1 text and a distance.
 * Loading and paging come from ContactListNearbyAdapter.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.protocol.ContactListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

/**
 * @describe: 附近的裁判页面adapter
 *
 */

public class RefereeListAdapter extends ContactListNearbyAdapter {

	private static final String TAG = "RefereeListAdapter";

	/**
	 * This constructor assigns neither inflater, mUserId nor mProtocolExecutor itself; only the
	 * four-argument constructor sets them here.
	 */
	public RefereeListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		mCaipan_or_note = "1";
		mRequestErrorMsg = "获取裁判失败";
		mModifyProtocolExecutor = new UserDetailModifyProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
	}
	
	 /**
     * 构造器
     */
    public RefereeListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate,
			boolean isLoadData, String userId) {
		super(context, pullListAdapterDelegate);
		this.mIsLoadData = isLoadData;
		mCaipan_or_note = "1";
		mRequestErrorMsg = "获取裁判失败";
        inflater = LayoutInflater.from(context);
        
        mUserId = userId;
        
        // mUserId and mCaipan_or_note must already be assigned, because the executor receives
        // their values when it is built; moving this line above them would pass the values those
        // fields held before.
        mProtocolExecutor = new ContactListNearbyProtocolExecutor(mUserId, mCaipan_or_note);
        mModifyProtocolExecutor = new UserDetailModifyProtocolExecutor(PropertyPersistanceUtil.getLoginId());
    }

    // row bind
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is being recycled, so the layout is inflated once and
		// its four views are cached in a ViewHolder kept as the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = (View) inflater.inflate(
					R.layout.view_row_avater_tag_texttitlerow3, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView
					.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView
					.findViewById(R.id.id_common_text1);
			holder.distance = (TextView) convertView
					.findViewById(R.id.id_common_edittext);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		if (item != null && item instanceof ContactInfo) {
			ContactInfo data = (ContactInfo) item;

			// The logo is treated as a path relative to the configured API URL, e.g. a logo of
			// "/img/a.png" becomes that URL followed by "/img/a.png", scaled to fit the avatar
			// view and passed through RoundTransformation.
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + data.getmLogo())
			.fit()
			.transform(new RoundTransformation())
			.into(holder.avatar);
			
			holder.subject.setText(data.getmUserName());

			holder.content.setText(data.getmCaipan_type1());
			
			holder.distance.setText(data.getmDistance());

		} else {

			// Rows whose item is missing or not a ContactInfo are blanked, so a recycled view
			// never keeps the previous contact's data.
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
			holder.distance.setText(null);

		}
		return convertView;
	}
}
