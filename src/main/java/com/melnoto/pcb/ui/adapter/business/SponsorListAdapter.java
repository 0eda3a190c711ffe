/*
 * Shows sponsor entries as news rows. It reuses NewsListAdapter's paging and fetching, setting
 * that parent's inherited inflater, user id, error message and NewsListProtocolExecutor, and
 * replaces only the row layout and how each NewsInfo is drawn.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.logic.system.protocol.NewsListProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.squareup.picasso.Picasso;

public class SponsorListAdapter extends NewsListAdapter {

    public SponsorListAdapter(Context context,
                          IBasePullListAdapterDelegate pullListAdapterDelegate) {
        super(context, pullListAdapterDelegate);
    }

    public SponsorListAdapter(Context context,
                              IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String id, String errorMsg) {
        super(context, pullListAdapterDelegate);
        inflater = LayoutInflater.from(context);
        mUserId = userId;
        // An empty or null errorMsg keeps the parent's default request-error text.
        if (!StringUtil.isEmptyOrNull(errorMsg)) {
            mRequestErrorMsg = errorMsg;
        }
        // The executor is keyed by the user id and the given id.
        mProtocolExecutor = new NewsListProtocolExecutor(mUserId, id);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // General ListView optimization code
        final ViewHolderUtil.NewsViewHolder viewHolder;
        // A row is inflated and its holder stored as the tag only when no view is offered for
        // reuse. Otherwise the holder is read back from the recycled view.
        if (null == view) {
            view = inflater.inflate(R.layout.view_row_thumb_texttitlerow2withico_textdown, null);
            viewHolder = new ViewHolderUtil.NewsViewHolder();
            viewHolder.pic = (ImageView) view.findViewById(R.id.id_common_imageview);
            viewHolder.subject = (TextView) view.findViewById(R.id.id_common_text);
            viewHolder.name = (TextView) view.findViewById(R.id.id_common_text1);
            viewHolder.tel = (TextView) view.findViewById(R.id.id_common_text2);
            viewHolder.distance = (TextView) view.findViewById(R.id.id_common_edittext);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderUtil.NewsViewHolder) convertView.getTag();
        }
        Object itemData = getItem(position);
        if (null != itemData && (itemData instanceof NewsInfo)) {
            NewsInfo newsInfo = (NewsInfo) itemData;
            // The image path is appended to the configured web base URL, not the API URL, and
            // loaded without resizing or transformation.
            Picasso.with(mContext)
                    .load(DefaultConfigUtil.getConfigWebUrl() + newsInfo.getmImage())
                    .into(viewHolder.pic);
            viewHolder.subject.setText(newsInfo.getmSubject());
            viewHolder.name.setText(newsInfo.getmContactName());
            viewHolder.tel.setText(newsInfo.getmPhone());
            // The holder's distance view shows the entry's stop time.
            viewHolder.distance.setText(newsInfo.getmStopTime());
        } else {
            // Items that are not NewsInfo clear every field, so a recycled row shows nothing from
            // its previous entry.
            viewHolder.pic.setImageBitmap(null);
            viewHolder.subject.setText(null);
            viewHolder.name.setText(null);
            viewHolder.tel.setText(null);
            viewHolder.distance.setText(null);
        }
        return view;
    }
}
