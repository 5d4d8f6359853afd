/*
 * A card showing one app's icon, name, category and size, with a download button. setAppInfo
 * stores the app, the image loader and the position, then binds them. A click on the card goes to
 * an ArticleAppClickListener built with this view. setDefaultInfo fills the card with placeholder
 * text when there is no app data and makes the button search by the given name.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

public class ArticleAppInfo extends FrameLayout {

	private ImageView iconView;
	private TextView nameView;
	private TextView cateView;
	private TextView sizeView;
	private BtnDefaultDownload downloadButton;
	private ImageLoadManager imageLoader;
	int position;

	AppInfo appInfo;

	public ArticleAppInfo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleAppInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.article_item_info, this);
		iconView = (ImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		cateView = (TextView) findViewById(R.id.cate);
		sizeView = (TextView) findViewById(R.id.size);
		downloadButton = (BtnDefaultDownload) findViewById(R.id.download_button);
		// The white update color is set before any bind, so the button's update state uses it.
		downloadButton.setUpdateColor(Color.WHITE);
	}
	
	/**
	 * Does nothing with no app. It needs imageLoader, which setAppInfo sets just before calling
	 * this.
	 */
	private void bindData(){
		if(appInfo==null){
			return;
		}
		// The default icon is shown while the real one loads, so a reused card never shows an old
		// icon.
		iconView.setImageResource(R.drawable.default_icon);
		imageLoader.displayImage(appInfo.getIconUrl(), iconView);
		nameView.setText(appInfo.getSname());
		cateView.setText(appInfo.getCateName());
		sizeView.setText(appInfo.getSize());
		sizeView.setVisibility(View.VISIBLE);
		
		OnClickListener listener = new ArticleAppClickListener(this);
		
		setOnClickListener(listener);
		
		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setFrom(appInfo.getFromParam());
		downloadButton.bind(appInfo);
	}
	
	/**
	 * The fields are stored before binding because bindData reads all of them.
	 */
	public void setAppInfo(AppInfo info,int pos,ImageLoadManager loadImageManager){
		appInfo = info;
		imageLoader = loadImageManager;
		position = pos;
		bindData();
	}
	
	/**
	 * The size is hidden and the download button is relabeled, so the click runs a keyword search
	 * for the name.
	 */
	public void setDefaultInfo(String name,String cate,int from){
		iconView.setImageResource(R.drawable.default_icon);
		nameView.setText(name);
		cateView.setText(cate);
		sizeView.setVisibility(View.GONE);
		downloadButton.setButtonText(getContext().getString(R.string.button_need_download));
		downloadButton.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.article_btn_textsize));
		downloadButton.setOnClickListener(new SearchKeywordClickListener(this, name));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
