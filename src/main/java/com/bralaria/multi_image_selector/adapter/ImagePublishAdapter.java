/*
 * Feeds a grid of selected image paths and adds a trailing add-picture cell until nine paths are
 * held. getCount and isShowAddItem agree on the layout: image cells fill positions 0 to size-1 and
 * the add cell sits at position size. For example, with three paths, positions 0–2 show images and
 * position 3 shows the add button. The list passed in is kept by reference, so the caller's later
 * edits appear once the grid redraws.
 */
package com.bralaria.multi_image_selector.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnoto.pcb.R;
import com.melnoto.pcb.util.image.MiniPic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    private int mThumbWidth = 0;
    private int mThumbHeight = 0;
    /**
     * Inflated for every cell, so any replacement layout must contain an ImageView with id
     * item_grid_image.
     */
    private int mGridItemLayout = R.layout.item_publish;
    /**
     * Replaced by the constructor argument, which may be null; a null list shows just the add
     * cell.
     */
    private List<String> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    protected ImageLoader imageLoader;


    public ImagePublishAdapter(Context context, List<String> data) {
        imageLoader=ImageLoader.getInstance();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = data;
    }

    public ImagePublishAdapter(Context context, List<String> data, int thumbWidth, int thumbHeight) {
        mContext = context;
        imageLoader=ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        mDataList = data;
        mThumbWidth = thumbWidth;
        mThumbHeight = thumbHeight;
    }

    public ImagePublishAdapter(Context context, List<String> data, int thumbWidth, int thumbHeight, int griditemlayout) {
        mContext = context;
        imageLoader=ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        mDataList = data;
        mThumbWidth = thumbWidth;
        mThumbHeight = thumbHeight;
        mGridItemLayout = griditemlayout;
    }

    @Override
    public int getCount() {
        int mDataListSize;
        if (mDataList == null) {
            mDataListSize = 1;
        } else if (mDataList.size() == 9) {
            mDataListSize = mDataList.size();
        } else {
            // 加号所占的位置
            mDataListSize = mDataList.size() + 1;
        }
        return mDataListSize;
    }


    @Override
    public Object getItem(int i) {
        String mData = null;
        if (mDataList != null) {
            if (mDataList.size() == 9) {
                mData = mDataList.get(i);
            } else {
                // Under the cap, positions are read one lower, so position 0 and positions past
                // the list return null.
                if ((i - 1) >= 0 && i <= mDataList.size()) {
                    mData = mDataList.get(i - 1);
                }
            }

        }
        return mData;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is never reused, which the
        // annotation above allows.
        View view = mInflater.inflate(mGridItemLayout, parent, false);
        ImageView mIvImage = (ImageView) view.findViewById(R.id.item_grid_image);
        if (isShowAddItem(position)) {
            mIvImage.setImageResource(R.drawable.btn_add_pic);
            mIvImage.setBackgroundResource(R.color.common_bg);
        } else {
            String path = mDataList.get(position);
            // URLs starting with http load through Picasso; anything else is read as a local path
            // by MiniPic, both at 100x100.
            if(path.startsWith("http")){
                Picasso.with(mContext).load(path).resize(100, 100).into(mIvImage);
            }else{
                MiniPic.setThumbImageView(mIvImage,path,100,100);
            }
        }
        return view;
    }

    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        // With nine paths, getCount stops at 9, so position 9 is never requested and no add cell
        // appears.
        return position == size;
    }
}
