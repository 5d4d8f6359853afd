/*
 * A frame holding the share view, a progress-backed action button and a "more" icon for an app
 * detail screen. The host sets the detail with setAppDetail, which builds the share content right
 * away, picks a mode with setMode, and then calls updateState. updateState repaints the action
 * button for that mode: the download or install state, a comment button, or a discussion button.
 * In default mode the button's look comes from the AppItem resolved for the detail, and
 * updateProgress moves only the bar while a download runs. Click handling sits in separate
 * listener objects that are built with this view.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.AppContentFragmentDiscuss;
import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.DownloadState;

public class AppDetailControlBtn extends FrameLayout {
	public AppDetailControlBtn(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	/**
	 * Mode values read by updateState; any value other than 1 or 2 is handled like MODE_DEFAULT.
	 */
	private static final int MODE_DEFAULT   = 0;
	private static final int MODE_COMMENT   = 1;
	private static final int MODE_DISCUSS   = 2;
	
	private int mode = MODE_DEFAULT;
	AppDetail appDetail;
	private PopupShareView shareView;
	Activity activity;
	private View actionView;
	private ColorfulProgressBar progressBar;
	private TextView actionText;
	ImageView moreView;
	
	private OnClickListener commentListener = new CommentClickListener(this);
	
	private void initViews(){
		// The view must be inflated with an Activity context, or this cast throws.
		activity = (Activity) getContext();
		// The layout is inflated into this frame, so lookups through view and through this find
		// the same children.
		View view = LayoutInflater.from(activity).inflate(R.layout.appdetail_btns, this);
		shareView = (PopupShareView)view.findViewById(R.id.share);
		actionView = view.findViewById(R.id.btn_action);
		progressBar = (ColorfulProgressBar) view.findViewById(R.id.progress);
		actionText = (TextView) findViewById(R.id.text_action);
		moreView = (ImageView) findViewById(R.id.more);
		moreView.setOnClickListener(moreListener);
	}
	
	/**
	 * Needs a fragment that is an AppContentFragmentDiscuss, or the cast throws; with a null
	 * fragment only the bar is hidden. The red button that opens the writer is used only when both
	 * the tieba name and the fragment's cursor are non-empty; otherwise the button turns gray and
	 * loses its click listener.
	 */
	private void updateDiscussButton(Fragment fragment){
		if(appDetail!=null){
			progressBar.setVisibility(View.GONE);
			if(fragment!=null){
				AppContentFragmentDiscuss discussFragment = (AppContentFragmentDiscuss)fragment;
				String cursor = discussFragment.getCursor();
				actionText.setText(R.string.discuss_title);
				if (!TextUtils.isEmpty(appDetail.tieba_name) && !TextUtils.isEmpty(cursor)) {
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_n_menu_discuss), null, null, null);
					actionText.setTextColor(getResources().getColor(R.color.white_sub_text));
					actionView.setBackgroundResource(R.drawable.btn_red_selector);
					actionView.setOnClickListener(new TiebaWriteClickListener(this, cursor));
				} else {
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_n_menu_empty_discuss), null, null, null);
					actionText.setTextColor(getResources().getColor(R.color.white_disable));
					actionView.setOnClickListener(null);
					actionView.setBackgroundResource(R.drawable.btn_gray_selector);
				}
			}
		}
	}
	
	/**
	 * Warns only when both the local and the server signature MD5 are known and differ; if either
	 * is empty, the silent update is turned into a normal one with no dialog.
	 */
	private void handleInstallClick(AppItem item){
		if(!TextUtils.isEmpty(item.getSignMd5(activity))&&!TextUtils.isEmpty(item.serverSignMd5)
				&&!item.getSignMd5(activity).equals(item.serverSignMd5)){
			
			AppDetailControlBtnDialogListener listener = new AppDetailControlBtnDialogListener(this, item);
			new AlertDialogBuilder(activity).setPositiveButton(R.string.update, listener)
				.setTitle(R.string.install_warning).setNegativeButton(R.string.app_download_paused, listener)
				.setMessage(R.string.install_warning_description).create().show();
			
		}else{
			DownloadUtil.changeSilentToNormalUpdate(activity, item,appDetail.getFromParam());
		}
	}
	
	/**
	 * Paints the action button from the state of the AppItem resolved for the detail. When the
	 * detail is this app itself, the button is disabled and shows the self-upgrade tip.
	 */
	private void updateButtonState(){
		if(appDetail!=null){
			if(TextUtils.equals(appDetail.getPackageName(), activity.getPackageName())){
				actionView.setEnabled(false);
				actionView.setBackgroundResource(R.drawable.btn_gray_selector);
				actionText.setText(R.string.upgrade_self_tip);
				actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_open), null, null, null);
			}else{
				progressBar.setVisibility(View.VISIBLE);
				actionView.setBackgroundResource(R.drawable.btn_green_selector);
				actionView.setOnClickListener(buttonListener);
				// With no resolved AppItem the state stays WILLDOWNLOAD, so every later case that
				// reads appItem is reached only when it is non-null.
				DownloadState actionState = DownloadState.WILLDOWNLOAD;
				AppItem appItem = AppLookup.resolveApp(activity, appDetail);
				if(appItem!=null){
					actionState = appItem.getState();
				}
				
				// The bar shimmers only while a download is running.
				if(actionState==DownloadState.DOWNLOADING){
					progressBar.setShimmering(true);
				}else{
					progressBar.setShimmering(false);
				}
				
				// States with no case here keep the previous text and icon.
				switch(actionState){
				case WILLDOWNLOAD:
					progressBar.setVisibility(View.GONE);
					actionText.setText(R.string.app_will_download);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_download), null, null, null);
					break;
				case DOWNLOADING:
					// A silent update shows the patch progress range; a normal download shows the
					// plain percent.
					if(appItem.isSilentUpdate()){
						progressBar.setProgressRange(appItem.getPatchProgress());
					}else{
						progressBar.setProgress(appItem.progress);
					}
					actionText.setText(R.string.app_downloading);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_pause), null, null, null);
					break;
				case PAUSED:
					if(appItem.isSilentUpdate()){
						progressBar.setProgressRange(appItem.getPatchProgress());
					}else{
						progressBar.setProgress(appItem.progress);
					}
					actionText.setText(R.string.app_download_paused);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_download), null, null,null);
					break;
				case DOWNLOAD_FINISH:
					// A finished download shows a full bar at 100.
					progressBar.setProgress(100);
					actionText.setText(R.string.app_downloaded);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_install),null, null, null);
					break;
				case DOWNLOAD_ERROR:
					actionText.setText(R.string.app_download_error);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_download), null, null, null);
					break;
				case UPDATE:
					progressBar.setProgress(100);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_update), null, null, null);
					if(appItem.isSilentUpdate()){
						actionText.setText(R.string.app_silent_update);
					}else{
						actionText.setText(R.string.app_update);
					}
					break;
				case PACKING:
					progressBar.setProgress(100);
					actionText.setText(R.string.app_packing);
					actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					break;
				case PACKING_FAIL:
					actionText.setText(R.string.app_download_error);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_retry), null, null, null);
					break;
				case INSTALLED:
					progressBar.setProgress(100);
					actionText.setText(R.string.app_installed);
					actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.appdetail_button_open), null, null, null);
					break;
				case INSTALLING:
					actionText.setText(R.string.app_installing);
					// setCompoundDrawables with nulls removes the icon.
					actionText.setCompoundDrawables(null, null, null, null);
					break;
				}
			}
		}
	}
	
	private OnClickListener buttonListener = new ButtonClickListener(this);
	
	long downloadStartTime = 0;
	
	/**
	 * Does nothing until a detail is set; otherwise loads app info for the detail's package name
	 * on an AppInfoLoadTask.
	 */
	public void loadAppInfo(){
		if(appDetail!=null){
			new AppInfoLoadTask(this).execute(new String[]{appDetail.getPackageName()});
		}
	}
	
	/**
	 * The value is not checked and takes effect at the next updateState.
	 */
	public void setMode(int modeType){
		mode = modeType;
	}
	
	private OnClickListener moreListener = new AppDetailControlClickListener(this);
	
	public void updateState(Fragment fragment){
		// The color is reset first because the discuss branch may have left the disabled color.
		actionText.setTextColor(getResources().getColor(R.color.white_sub_text));
		// The fragment is used only in discuss mode.
		switch(mode){
		default:
			updateButtonState();
			break;
		case MODE_COMMENT:
			updateDefaultState();
			break;
		case MODE_DISCUSS:
			updateDiscussButton(fragment);
			break;
		}
	}
	
	/**
	 * Comment mode: a red, enabled button whose text depends on whether the user already has a
	 * comment on this app.
	 */
	private void updateDefaultState(){
		if(appDetail!=null){
			progressBar.setVisibility(View.GONE);
			if(appDetail.selfComment==null){
				actionText.setText(R.string.comment_appdetail);	
			}else{
				actionText.setText(R.string.appdetail_edit_comments_text);
			}
			actionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_n_menu_comment), null, null, null);
			actionView.setEnabled(true);
			actionView.setBackgroundResource(R.drawable.btn_red_selector);
			actionView.setOnClickListener(commentListener);
		}
	}
	
	/**
	 * Reads appDetail directly, so a detail must be set before this runs.
	 */
	private void share(){
		ShareContent content = new ShareContent();
		String text = activity.getString(R.string.share_content_title, appDetail.getSname());
		content.setTitle(appDetail.getSname());
		content.setContent(text);
		
		String picUrl = null;
		// The icon URL is attached as the share image only when the detail has at least one large
		// screenshot.
		if(appDetail.largeScreenshots!=null&&appDetail.largeScreenshots.length>0){
			picUrl = appDetail.getIconUrl();
		}
		
		if(!TextUtils.isEmpty(picUrl)){
			content.setImageUri(Uri.parse(picUrl));
		}
		
		// Without a share URL from the detail, the default link string is used.
		String linkUrl = appDetail.shareUrl;
		if(!TextUtils.isEmpty(linkUrl)){
			content.setLinkUrl(linkUrl);
		} else {
			content.setLinkUrl(activity.getString(R.string.share_default_link));
		}
		
		shareView.setStatistics("", appDetail.getDocid());
		shareView.initShare(activity, content);
	}
	
	long lastClickTime = 0;
	
	/**
	 * Stores the detail and prepares sharing at once; the button is repainted only when
	 * updateState is called.
	 */
	public void setAppDetail(AppDetail appDetail) {
		this.appDetail = appDetail;
		share();
	}
	
	/**
	 * Moves only the bar and leaves the text as it is.
	 */
	public void updateProgress(AppItem app){
		if(app.isSilentUpdate()){
			progressBar.setProgressRange(app.getPatchProgress());
		}else{
			progressBar.setProgress(app.progress);
		}
	}
}
