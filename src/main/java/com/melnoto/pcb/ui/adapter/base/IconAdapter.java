/*
 * Shows one cell per PictureInfo, holding its name and a rounded image. The image is loaded with
 * Picasso from the configured API base URL plus the item's relative path.
 */
package com.melnoto.pcb.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.PictureInfo;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IconAdapter extends ArrayAdapter<PictureInfo> {

	private Context mContext;
	
	public IconAdapter(Context context, int textViewResourceId, List<PictureInfo> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when there is no recycled view. The image and text views are
		// looked up again on every bind, because no holder is cached.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.view_cell_icon, null);
		}
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.id_common_imageview);
		TextView nameTv = (TextView) convertView.findViewById(R.id.id_common_text);
		PictureInfo iconInfo = getItem(position);
		nameTv.setText(iconInfo.getmName());
		Picasso.with(mContext)
		.load(DefaultConfigUtil.getConfigApiUrl() + iconInfo.getmUrl())
		.fit().transform(new RoundTransformation()).into(iconIv);
		return convertView;
	}
}
