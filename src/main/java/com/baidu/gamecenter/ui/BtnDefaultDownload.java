/*
 * A download button that shows an app's download and install state and changes its click action to
 * fit. It registers with the download manager and the app manager, and when reported progress or a
 * state change matches the bound app it repaints itself. bind maps each state to text, color,
 * enabled flag and a click listener. Every listener is stored in clickListener, while the view
 * itself always keeps the forwarding listener.
 */
package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.util.AppUtils;

public class BtnDefaultDownload extends FrameLayout implements DownloadListener,DownloadStateChangeListener,com.baidu.gamecenter.myapp.DownloadListener {
	public BtnDefaultDownload(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BtnDefaultDownload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}
	
	/**
	 * Set here when the AppManager instance already exists; otherwise it is left to the task
	 * started in registerListeners. Both manager callbacks read it.
	 */
	AppManager appManager;
	private DownloadManager downloadManager;
	private ColorfulProgressBar progressBar;
	private TextView textView;
	private Drawable background = null;
	private View backgroundView = null;
	private boolean registerDownload = true;
	private boolean showProgress = true;
	private String buttonText = null;
	private boolean showPercent = true;
	private float normalTextSize;
	private float updateTextSize;
	private float installedTextSize;
	AppInfo appInfo;
	DownloadState state; // Current download state
	View.OnClickListener clickListener;
	StatusChangeListener statusListener;
	private int normalTextColor;
	private int updateTextColor;
	private boolean keepUpdateSize = false;
	String from = "";
	/** Names the screen in the statistics of the button's clicks. */
	private String statisticTag = "";
	/** Set while the host keeps the button from acting, e.g. until its detail has loaded. */
	private boolean clickDisabled;

	/**
	 * -1 when no AppItem is bound; onDownloadStateChanged rebinds only for a matching id.
	 */
	private long downloadId = -1;

	/**
	 * The casts pick which addListener overload registers this button, so it gets both progress
	 * and state-change callbacks.
	 */
	private void registerListeners() {
		if (AppManager.isInstanceCreated()) {
			appManager = AppManager.getInstance(getContext());
			appManager.addListener(this);
		} else {
			new Thread(new BtnDownloadRegisterTask(this)).start();
		}
		
		downloadManager = DownloadManager.getInstance(getContext());
		downloadManager.addListener((DownloadListener) this);
		downloadManager.addListener((DownloadStateChangeListener) this);
	}

	
	/**
	 * Reads styleable indices 0 to 10, with resource defaults for missing ones. With no attributes
	 * the fields keep their declared values. initViews must run after the background is read
	 * because it applies it, and listeners are registered only when register-download is true.
	 */
	private void initAttrs(Context context, AttributeSet attrs){
		if (null != attrs) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.BtnDefaultDownload);
			background = typedArray.getDrawable(0);
			normalTextColor = typedArray.getColor(1,getResources().getColor(R.color.btn_green_text_normal));
			updateTextColor = typedArray.getColor(2,getResources().getColor(R.color.btn_green_text_enable));
			showProgress = typedArray.getBoolean(3, true);
			buttonText = typedArray.getString(4);
			normalTextSize = typedArray.getDimension(5, getResources().getDimension(R.dimen.btn_textsize));
			updateTextSize = typedArray.getDimension(6, getResources().getDimension(R.dimen.btn_small_textsize));
			installedTextSize = typedArray.getDimension(7, getResources().getDimension(R.dimen.btn_textsize));
			showPercent = typedArray.getBoolean(8, true);
			keepUpdateSize = typedArray.getBoolean(9,false);
			registerDownload = typedArray.getBoolean(10, true);
			typedArray.recycle();
		}
		initViews();
		if(registerDownload){
			registerListeners();
		}
	}
	
	/**
	 * A field initializer, so it runs after the super constructor and before initAttrs, as do the
	 * other declared defaults that initAttrs then overrides.
	 */
	private OnClickListener defaultClickListener = new ButtonClickForwarder(this);
	
	@SuppressLint("NewApi")
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_btn_default_download,this);
		backgroundView = findViewById(R.id.background);
		if (background != null) {
			// setBackground exists only from API 16; older versions use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT>=16){
				backgroundView.setBackground(background);
			}else{
				backgroundView.setBackgroundDrawable(background);
			}
		} else {
			backgroundView.setBackgroundResource(R.drawable.btn_default_download_bg);
		}
		progressBar = (ColorfulProgressBar) backgroundView.findViewById(R.id.download_progress);
		textView = (TextView)backgroundView.findViewById(R.id.title);
	}
	
	/**
	 * Size is in pixels; every bind resets it to normalTextSize.
	 */
	public void setTextSize(float size){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onDownloadProgress(long id, int progress) {
		if(appInfo==null)return;
		DownloadRecord record = downloadManager.getRecord(id);
		if(record!=null){
			AppItem item = appManager.getItemStore().getByKey(record.key);
			if(item!=null){
				item.progress = progress;
				if(item.getState()==DownloadState.DOWNLOADING){
					String key = item.getKey();
					if (item.isUpdate()) {
						key = AppUtils.makeAppKey(item.getPackageName(), item.newVersionCode);
					}
					if (key.equals(appInfo.getInstallState())) {
						updateProgress(item);
					}
				}
			}
		}
	}

	@Override
	public void onDownloadStateChanged(long id, DownloadRecord record) {
		// Other downloads are ignored.
		if (id == downloadId) {
			bind(appInfo);
		}
	}

	/**
	 * Resets the enabled flag, bar, shimmer and text size before the switch, so each state starts
	 * from the same base. Every state other than WILLDOWNLOAD comes from a non-null item, so those
	 * cases may use it.
	 */
	public void bind(AppInfo appInf) {
		Context context = getContext();
		appInfo = appInf;
		state = DownloadState.WILLDOWNLOAD;

		final AppItem item = AppLookup.resolveNewApp(this.appInfo, context);
		if(item != null) {
			state = item.getState();
			downloadId = item.downloadId;
		} else {
			downloadId = -1;
		}
		
		setEnabled(true);
		
		progressBar.setVisibility(View.GONE);
		progressBar.setShimmering(false);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

		switch (this.state) {
		case WILLDOWNLOAD:
			textView.setText(R.string.app_will_download);
			textView.setTextColor(normalTextColor);
			setOnClickListener(new DownloadClickListener(this,context));
			break;
		case DOWNLOADING:
			// updateProgress sets both the bar and the text.
			updateProgress(item);
			setOnClickListener(new DownloadStartClickListener(this,context,item));
			break;
		case PAUSED:
			updateProgress(item);
			textView.setText(R.string.app_download_paused);
			setOnClickListener(new StartDownloadClickListener(this,context,item));
			break;
		case INSTALLING:
			textView.setText(R.string.app_installing);
			textView.setTextColor(normalTextColor);
			// A disabled view takes no clicks, so no listener is set.
			setEnabled(false);
			break;
		case PACKING:
			textView.setText(R.string.app_packing);
			textView.setTextColor(normalTextColor);
			setEnabled(false);
			break;
		case PACKING_FAIL:
			textView.setText(R.string.app_download_error);
			textView.setTextColor(normalTextColor);
			setOnClickListener(new DefaultDownloadClickListener(this,item,context));
			break;
		case UPDATE:
			// A button text from the attributes replaces both update labels.
			if (buttonText == null) {
				if (item.isSilentUpdate()) {
					textView.setText(R.string.app_silent_update);
					textView.setTextColor(updateTextColor);
					if (!keepUpdateSize) {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateTextSize);
					}
				} else {
					textView.setText(R.string.app_update);
					textView.setTextColor(updateTextColor);
				}
			} else {
				textView.setText(buttonText);
				textView.setTextColor(updateTextColor);
			}
			setOnClickListener(new DownloadButtonClickListener(this,context,item));
			break;
		case DOWNLOAD_FINISH:
			textView.setText(R.string.app_downloaded);
			textView.setTextColor(normalTextColor);
			setOnClickListener(new OpenOrInstallClickListener(this,item, context));
			break;
		case DOWNLOAD_ERROR:
			textView.setText(R.string.app_download_error);
			textView.setTextColor(normalTextColor);
			setOnClickListener(new RetryDownloadClickListener(this,context,item));
			break;
		case INSTALLED:
			// For this app's own package the button shows the self-upgrade tip and is disabled,
			// even though the open listener is still set.
			if(context.getPackageName().equals(item.getPackageName())){
				textView.setText(R.string.upgrade_self_tip);
				textView.setTextColor(normalTextColor);
				setEnabled(false);
			}else{
				textView.setText(R.string.app_installed);
				textView.setTextColor(normalTextColor);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, installedTextSize);
			}
			setOnClickListener(new OpenAppClickListener(this,context,item));
			break;
		case WAITINGDOWNLOAD:
			updateProgress(item);
			textView.setText(R.string.app_download_waiting);
			setOnClickListener(new PauseDownloadClickListener(this,context,item));
			break;
		// States not listed keep the previous text; only the reset above applies.
		default:
			break;
		}
	}

	/**
	 * Example: a normal download at 42 shows "42%". A silent update shows element 1 of the patch
	 * progress. While the bar is shown the text takes the disabled color; otherwise it keeps the
	 * normal color.
	 */
	public void updateProgress(AppItem item){
		if(progressBar!=null){
			if(item.isSilentUpdate()){
				progressBar.setProgressRange(item.getPatchProgress());
				if (showPercent) {
					textView.setText(item.getPatchProgress()[1] + "%");
				} else {
					textView.setText(R.string.app_downloading);
				}
			}else{
				progressBar.setProgress(item.progress);
				if (showPercent) {
					textView.setText(item.progress + "%");
				} else {
					textView.setText(R.string.app_downloading);
				}
			}
			if (showProgress) {
				progressBar.setVisibility(View.VISIBLE);
				textView.setTextColor(getResources()
						.getColor(R.color.btn_grren_text_disabled));
			} else {
				progressBar.setVisibility(View.GONE);
				textView.setTextColor(normalTextColor);
			}
		}
	}

	/**
	 * Binds the full detail once it has loaded; the button acts from then on.
	 */
	public void bindDetail(AppDetail detail) {
		// The AppDetail is bound as an AppInfo, and the button acts only after that bind has
		// finished.
		bind(detail);
		clickDisabled = false;
	}

	/**
	 * The stored flag is the inverse of the argument.
	 */
	public void setDownloadEnabled(boolean enabled) {
		clickDisabled = !enabled;
	}

	boolean isClickDisabled() {
		return clickDisabled;
	}

	public void setStatistics(String tag) {
		statisticTag = tag;
	}

	String getStatisticTag() {
		return statisticTag;
	}

	public void setStatusListener(StatusChangeListener statusListener) {
		this.statusListener = statusListener;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public void onStateChanged(String keyPkgName, DownloadState itemState) {
		if(appInfo == null) {
			return;
		}
		
		AppItem item = appManager.getItemStore().getByKey(keyPkgName);
		if (item == null) {
			return;
		}
		
		String key = item.getKey();
		if (item.isUpdate()) {
			key = AppUtils.makeAppKey(item.getPackageName(), item.newVersionCode);
		}
		if (!key.equals(appInfo.getInstallState())) {
			return;
		}

		item.setState(itemState);
		bind(this.appInfo);
	}

	/**
	 * Takes effect at the next updateProgress.
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	
	/**
	 * Takes effect at the next bind of an update state.
	 */
	public void setUpdateColor(int color){
		updateTextColor = color;
	}
	
	/**
	 * Sets only the current text; the next bind overwrites it, unlike the button text from the
	 * attributes.
	 */
	public void setButtonText(String text){
		textView.setText(text);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		super.setOnClickListener(defaultClickListener);
	}
}
