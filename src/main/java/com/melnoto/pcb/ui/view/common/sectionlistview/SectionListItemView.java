/*
 * Draws one row of a sectioned list as a RelativeLayout whose child views are bound by id once
 * inflation finishes. The caller sets the list style first, then the row type. The style fixes the
 * left and right padding. The type then sets the top and bottom padding, the bottom divider and
 * the wrapper background chosen by getSectionListItemBgId. A row shows either its built-in text
 * and indicator or one caller-supplied content view, which is found again by a fixed tag.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.utils.LocalizedResources;
import com.mibelix.utils.SystemInfoUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.sectionlistview.BaseSectionListAdapter.ESectionListStyle;
import com.melnoto.pcb.ui.view.common.sectionlistview.BaseSectionListAdapter.SectionPath;

public class SectionListItemView extends RelativeLayout {

	private static final int SECTION_MIDDLEVIEW_INNER_TAGID = 10091;
	/**
	 * Section样式与界面边擦间距
	 */
	private static final int SECTION_GROUPED_MARGIN_TOPBOTTOM = SystemInfoUtil
			.dip2px(ApplicationContextHolder.getmApplication(), 10);

	/**
	 * Both grouped margins are 10 dp converted to pixels with the application context, evaluated
	 * once when the class is first initialized.
	 */
	private static final int SECTION_GROUPED_MARGIN_LEFTRIGHT = SystemInfoUtil
			.dip2px(ApplicationContextHolder.getmApplication(), 10);

	/**
	 * Position of the row within a section. Header and Footer frame a section, and the Middle
	 * variants mark a body row as first, last, sole or in between, which selects the grouped
	 * background.
	 */
	public static enum ESectionListItemType {
		Header, Middle, MiddleFirst, MiddleLast, MiddleOnlyOne, Footer
	}

	public static enum ESectionListItemIndicatorType {
		None, More, CheckMark, CheckBox
	}

	/**
	 * Starts null so the first call to setSectionListItemType always applies its padding, divider
	 * and background.
	 */
	protected ESectionListItemType mSectionListItemType = null;
	protected ESectionListItemIndicatorType mSectionListItemIndicatorType = ESectionListItemIndicatorType.None;
	/**
	 * Starts null so the first setmSectionListStyle call always applies padding; read by the type
	 * setter and by the header's setTitle.
	 */
	protected BaseSectionListAdapter.ESectionListStyle mSectionListStyle = null;

	protected ImageView mIconImageView;
	protected TextView mTextView;
	protected ImageView mIndicateImageView;
	protected RelativeLayout mContentLayout;
	protected RelativeLayout mBottomLine;
	protected RelativeLayout mWraperLayout;
	/**
	 * Background the wrapper had after inflation, restored whenever the style and type map to no
	 * drawable.
	 */
	private Drawable mWraperDefaultBg;

	/**
	 * 标识在SectionListView Adapter 的View位置
	 */
	protected SectionPath mSectionPath;

	public SectionListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SectionListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionListItemView(Context context) {
		super(context);
	}

	/**
	 * Binds the child views by id; the wrapper must exist in the inflated layout because its
	 * background is read here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIconImageView = (ImageView) findViewById(R.id.id_sectionlist_item_content_icon);
		mTextView = (TextView) findViewById(R.id.id_sectionlist_item_content_text);
		mIndicateImageView = (ImageView) findViewById(R.id.id_sectionlist_item_content_indicator);
		mContentLayout = (RelativeLayout) findViewById(R.id.id_sectionlist_item_content);
		mBottomLine = (RelativeLayout) findViewById(R.id.id_sectionlist_item_bottomline);
		mWraperLayout = (RelativeLayout) findViewById(R.id.id_sectionlist_item_wrapper);
		mWraperDefaultBg = mWraperLayout.getBackground();
	}

	/**
	 * 设置SectionListItemType
	 * 
	 * @param type
	 */
	public void setSectionListItemType(ESectionListItemType type) {
		// An unchanged type is skipped, so a style change made afterwards does not refresh the
		// background until the type changes.
		if (mSectionListItemType != type) {
			mSectionListItemType = type;
			switch (type) {
			case Header:
				showBottomLine(false);

				// 设置圆角边界样式
				if (mSectionListStyle == ESectionListStyle.Grouped) {
					// A grouped header gets a 10 dp top gap and keeps its other padding.
					setPadding(this.getPaddingLeft(),
							SECTION_GROUPED_MARGIN_TOPBOTTOM,
							this.getPaddingRight(), this.getPaddingBottom());
				}
				break;
			case Footer:
				showBottomLine(false);

				// 设置圆角边界样式
				if (mSectionListStyle == ESectionListStyle.Grouped) {
					// A grouped footer gets the 10 dp gap at the bottom instead.
					setPadding(this.getPaddingLeft(), this.getPaddingTop(),
							this.getPaddingRight(),
							SECTION_GROUPED_MARGIN_TOPBOTTOM);
				}
				break;
			default:
				showBottomLine(true);
				// Body rows clear top and bottom padding so the rows of a grouped section sit
				// flush; left and right padding from the style are kept.
				if (mSectionListStyle == ESectionListStyle.Grouped) {
					setPadding(this.getPaddingLeft(), 0,
							this.getPaddingRight(), 0);
				}
				break;
			}
			// 设置背景
			LocalizedResources ls = LocalizedResources
					.GetLocalizedResoures(getContext());
			// For example, Grouped with MiddleFirst yields the grouped header selector, while
			// Plain with Middle yields 0, so the default background comes back.
			int sectionListItemBgId = getSectionListItemBgId(mSectionListStyle,
					type);
			// A zero id means no background for this style and type; the wrapper's inflated
			// background is restored.
			if (sectionListItemBgId > 0) {
				mWraperLayout.setBackgroundDrawable(ls
						.getDrawable(sectionListItemBgId));
			} else {
				mWraperLayout.setBackgroundDrawable(mWraperDefaultBg);
			}
		}

	}

	/**
	 * 根据SectionList样式和类型获得背景图片Id
	 * 
	 * @param style
	 * @param type
	 * @return
	 */
	protected int getSectionListItemBgId(ESectionListStyle style,
			ESectionListItemType type) {
		// Stays 0 for every combination without its own drawable: Grouped headers and footers,
		// Plain footers and Plain body rows. Only a Plain header and the four Grouped body types
		// get a resource.
		int sectionItemBgId = 0;
		// 设置背景
		switch (type) {
		case Header:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = 0;
			} else {
				sectionItemBgId = R.drawable.sectionlist_plain_header_bg;
			}
			break;
		case Footer:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = 0;
			}

			break;
		case Middle:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = R.drawable.sectionlist_grouped_middle_bg_selector;
			} else {
				sectionItemBgId = 0;
			}
			break;
		case MiddleFirst:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = R.drawable.sectionlist_grouped_header_bg_selector;
			}
			break;
		case MiddleLast:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = R.drawable.sectionlist_grouped_footer_bg_selector;
			}
			break;
		case MiddleOnlyOne:
			if (style == ESectionListStyle.Grouped) {
				sectionItemBgId = R.drawable.sectionlist_grouped_only_bg_selector;
			}
			break;
		}
		return sectionItemBgId;
	}

	/**
	 * 设置 IndicateImage显示样式
	 * 
	 * @param indicatorType
	 */
	public void setSectionListItemIndicatorType(
			ESectionListItemIndicatorType indicatorType) {
		// Only a changed type is applied; More and CheckMark show the indicator with their
		// drawable.
		if (mSectionListItemIndicatorType != indicatorType) {
			mSectionListItemIndicatorType = indicatorType;
			int resId = 0;
			int visibility = View.GONE;
			switch (indicatorType) {
			case None:
				visibility = View.GONE;
				break;
			case More:
				visibility = View.VISIBLE;
				resId = R.drawable.listview_indicator_more;
				break;
			case CheckMark:
				visibility = View.VISIBLE;
				resId = R.drawable.listview_marked;
				break;
			// CheckBox sets nothing, so it keeps the initial GONE and zero resource, the same as
			// None: hidden with its image cleared.
			case CheckBox:
				break;
			}
			mIndicateImageView.setVisibility(visibility);
			if (resId > 0) {
				LocalizedResources ls = LocalizedResources
						.GetLocalizedResoures(getContext());
				mIndicateImageView.setImageDrawable(ls.getDrawable(resId));
			} else {
				mIndicateImageView.setImageDrawable(null);
			}
		}

	}

	/**
	 * 设置内容视图
	 * 
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		// Replaces any previous custom view with contentView and hides the built-in text and
		// indicator; passing the view already installed does nothing.
		View oldContentView = getContentView();
		if (contentView != oldContentView) {
			// A view can have only one parent, so it is detached from its current one before being
			// added.
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			showContentView(false);
			// Clears every child of the content layout, not only the tagged view.
			mContentLayout.removeAllViews();
			// The fixed tag lets getContentView find this view again; it is boxed to an Integer
			// and matched by equals.
			contentView.setTag(SECTION_MIDDLEVIEW_INNER_TAGID);
			mContentLayout.addView(contentView);
		}
	}

	/**
	 * Switches the row back to text mode: shows the text and indicator, then drops any tagged
	 * custom view so only the text remains.
	 */
	public void setContextText(String text) {
		showContentView(true);
		mTextView.setText(text);

		// 移除已设置VIew
		View oldContentView = getContentView();
		if (oldContentView != null) {
			mContentLayout.removeView(oldContentView);
		}
	}

	public void setContextIcon(Drawable drawable) {
		mIconImageView.setImageDrawable(drawable);
	}

	/**
	 * Searches the content layout and its descendants for the tagged view; returns null when none
	 * has been set or it was removed.
	 */
	public View getContentView() {
		View contentView = mContentLayout
				.findViewWithTag(SECTION_MIDDLEVIEW_INNER_TAGID);
		return contentView;
	}

	public void showBottomLine(boolean isShow) {
		mBottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unlike setContextText, this only shows the text view and leaves the indicator and any custom
	 * view untouched.
	 */
	public void setText(String textString) {
		if (mTextView.getVisibility() != View.VISIBLE) {
			mTextView.setVisibility(View.VISIBLE);
		}
		mTextView.setText(textString);
	}

	/**
	 * Toggles the text and indicator together; the icon keeps its state.
	 */
	public void showContentView(boolean isShow) {
		mTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mIndicateImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public ESectionListStyle getmSectionListStyle() {
		return mSectionListStyle;
	}

	/**
	 * 设置SectionList显示样式
	 * 
	 * @param style
	 */
	public void setmSectionListStyle(ESectionListStyle style) {
		// Grouped rows get 10 dp left and right padding and other styles get none. Top and bottom
		// padding is reset to 0 in both cases. Because of that reset, and because the type setter
		// reads the style, the style must be set before the row type, or a header's or footer's
		// gap is lost.
		if (this.mSectionListStyle != style) {
			if (style == ESectionListStyle.Grouped) {
				setPadding(SECTION_GROUPED_MARGIN_LEFTRIGHT, 0,
						SECTION_GROUPED_MARGIN_LEFTRIGHT, 0);
			} else {

				setPadding(0, 0, 0, 0);
			}
			invalidate();
			this.mSectionListStyle = style;
		}
	}

	public SectionPath getmSectionPath() {
		return mSectionPath;
	}

	/**
	 * Position of this row in the adapter, kept for callers; no code in this class reads it.
	 */
	public void setmSectionPath(SectionPath mSectionPath) {
		this.mSectionPath = mSectionPath;
	}
}
