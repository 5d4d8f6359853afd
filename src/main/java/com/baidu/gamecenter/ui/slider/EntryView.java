/*
 * Renders a horizontal row of banner entries, each one an inflated slider_entry with a logo and a
 * text. The entries share the width equally. bindEntries stores the context and list, then
 * populateEntries reuses existing children by index, inflates only the missing ones and trims the
 * surplus, so rebinding with a shorter list shrinks the row. reloadImages retries logos that are
 * not yet bitmaps, using the Banner stored in each view's tag. Clicking a logo or text reads that
 * tag, then reports the click and opens the page unless the banner is an asset. Showing the row
 * also shows its parent.
 */
package com.baidu.gamecenter.ui.slider;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.Banner;
import com.baidu.gamecenter.statistic.StatisticReporter;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.List;

public class EntryView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * This is a raw List, and every element is cast to Banner, so any other element type fails
	 * here.
	 */
	private List entries;
	private Context context;
	
	public EntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void bindEntries(Context context, List entries, ImageLoadManager imageLoader) {
		this.context = context;
		this.entries = entries;
		
		populateEntries(imageLoader);
	}
	
	/**
	 * This needs the context stored by bindEntries, because inflation and the margin lookup use
	 * it.
	 */
	public void populateEntries(ImageLoadManager imageLoader) {
		if (entries == null) return;
		
		if (entries.size() > 0) {
			
			ImageView logoView = null;
			TextView textView = null;
			for (int i = 0; i < entries.size(); i++) {
				
				Banner entry = (Banner)entries.get(i);
				View view = null;
				
				// Children are reused by index. For example, with 5 children and 3 entries,
				// children 0 to 2 are rebound and 3 and 4 are removed below.
				if (i < this.getChildCount()) {// just use
					view = this.getChildAt(i);
				} else {// need inflate
					view = LayoutInflater.from(context).inflate(R.layout.slider_entry, this, false);
					
					// A width of 0 with weight 1 gives every entry an equal share of the row.
					LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
					param.weight = 1.0f;
					
					int marginRight = context.getResources().getDimensionPixelSize(R.dimen.recommand_entry_margin_right);
					param.rightMargin = marginRight;
					
					this.addView(view, param);
				}
				
				logoView = (ImageView) view.findViewById(R.id.recommand_logo);
				textView = (TextView) view.findViewById(R.id.recommand_text);
				
				imageLoader.displayImage(entry.getImgUrl(), logoView);
				textView.setText(entry.getName());
				
				// The tags tie both views to their banner, for onClick and for reloadImages.
				logoView.setTag(entry);
				textView.setTag(entry);
				
				logoView.setOnClickListener(this);
				textView.setOnClickListener(this);
			}
			
			// remove over child
			if (entries.size() < this.getChildCount()) {
				// Children are removed from the end backwards so that the lower indexes stay
				// valid. With 5 children and 3 entries, index 4 goes first, then index 3.
				for (int i = this.getChildCount() - 1; i >= entries.size(); i--) {
					this.removeViewAt(i);
				}
			}
			
			// show
			this.setVisibility(View.VISIBLE);
		} else {
			// An empty list hides the row. A null list returns earlier and leaves the row
			// untouched.
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads the logos that are not shown as a bitmap yet.
	 */
	public void reloadImages(ImageLoadManager imageLoader) {
		ImageView image = null;
		Banner banner = null;
		for (int i = 0; i < this.getChildCount(); i++) {
			image = (ImageView) (this.getChildAt(i)).findViewById(R.id.recommand_logo);
			if (image != null) {
				if (!(image.getDrawable() instanceof BitmapDrawable)) {
					// The tag was set in populateEntries, so only children bound there can be
					// reloaded.
					banner = (Banner) image.getTag();
					imageLoader.displayImage(banner.getImgUrl(), image);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		
		Object tag = view.getTag();
		if (tag == null || !(tag instanceof Banner)) {
			return;
		}
		
		Banner entry = (Banner) tag;
		
		// Asset entries are neither reported nor opened.
		if (!entry.isAsset()) { // not asset
			// entry serials are reported with an offset of 10
			StatisticReporter.getInstance(context).reportClick(entry.getSerial() + 10,
					entry.getName(), entry.getDataUrl());
			
			AppUtils.openPage(context, entry.getDataUrl(), entry.getPageType(),
					entry.getName(), entry.getFromParam());
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Only VISIBLE is passed on to the parent. Hiding the row leaves the parent as it is.
		if (visibility == View.VISIBLE && this.getParent() != null) {
			((View)this.getParent()).setVisibility(visibility);
		}
	}

}
