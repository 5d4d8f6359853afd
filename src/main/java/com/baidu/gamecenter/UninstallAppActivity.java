/*
 * Lists installed apps for uninstalling, tracks how many are checked, and reports progress and
 * freed space as uninstalls finish. onCreate lays out the views and registers one
 * UninstallReceiver for five custom uninstall actions and for system package-removed broadcasts.
 * It then calls handlePendingIntent, which shows the loading view and hands loading to
 * UninstallAppLoadTask; onNewIntent repeats that load. The list, counters and progress dialog are
 * package-private fields, and each helper listener, the task, the receiver and the handler is
 * constructed with a reference to this activity. The receiver stays registered until onDestroy.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.push.InstalledAppInfo;
import com.baidu.gamecenter.ui.CheckableListAdapter;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.ui.PageBottomButton;
import com.baidu.gamecenter.ui.TitleBar;

import java.util.List;

public class UninstallAppActivity extends BaseActivity {
	/**
	 * Raw list whose items are cast to InstalledAppInfo wherever they are read; refreshSummaryText
	 * does nothing while it is null.
	 */
	List appList;
	CheckableListAdapter adapter;
	PageBottomButton bottomButton;
	TextView summaryText;
	View loadingView;
	ListView listView;
	private TextView sizeText;
	private TextView selectedCountText;
	LoadingDialog progressDialog;
	private View emptyView;
	private View actionView;
	int selectedCount;
	/**
	 * Byte total shown in the completion toast through Formatter.formatFileSize.
	 */
	long freedSize;
	/**
	 * Compared with the progress dialog's maximum in updateUninstallProgress to decide whether the
	 * batch is done.
	 */
	int processedCount;
	int successCount;
	boolean singleUninstall;
	private UninstallReceiver receiver;
	private TitleBar titleBarView = null;
	private Handler handler = new UninstallAppHandler(this);

	/**
	 * Puts the screen into its loading state: only the spinner stays visible, while the list,
	 * summary, empty view and bottom button stay hidden until later code reveals them.
	 */
	private void handlePendingIntent() {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		bottomButton.setVisibility(View.GONE);
		summaryText.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		// Each call builds a new task, so a new intent starts a fresh load rather than reusing the
		// first one.
		new UninstallAppLoadTask(this).execute(new Void[0]);
	}

	// 初始化界面控件
	private void initViews() {
		loadingView = this.findViewById(R.id.loading);
		emptyView = this.findViewById(R.id.emptyView);
		sizeText = (TextView) this.findViewById(R.id.giftTitle);
		actionView = this.findViewById(R.id.emptyButton);
		actionView.setOnClickListener(new UninstallAppHomeClickListener(this));
		listView = (ListView) this.findViewById(R.id.uninstallList);
		listView.setOnItemClickListener(new UninstallAppItemClickListener(this));
		summaryText = (TextView) this.findViewById(R.id.summaryText);
		selectedCountText = (TextView) this.findViewById(R.id.selectObjNumText);
		bottomButton = (PageBottomButton) this
				.findViewById(R.id.pagebottombutton);
		bottomButton
				.setOnClickListener(new UninstallAppOpenClickListener(this));

		// 设置标题
		String title = getIntent().getStringExtra("title");
		titleBarView = (TitleBar) findViewById(R.id.titlebar);
		if (!TextUtils.isEmpty(title)) {
			titleBarView.setTitle(title);
		} else {
			titleBarView.setTitle(getString(R.string.uninstall_title));
		}
		titleBarView.showBackButton(true);

		titleBarView.setLeftButton(0, new UninstallAppCloseClickListener(this));
		titleBarView.setRightButtonListener(new UninstallAppConfirmClickListener(this));
	}

	// 统计已安装应用的数量与总大小并显示
	final void refreshSummaryText() {
		if (appList != null) {
			long totalSize = 0L;

			// Adds getSize for every listed app, so the total covers the whole list, not only the
			// checked entries.
			for (Object item : appList) {
				totalSize += ((InstalledAppInfo) item)
						.getSize(this.getApplicationContext());
			}

			// The count and size are wrapped in orange font tags and the joined text goes through
			// Html.fromHtml, so the resource strings are rendered as HTML; with 3 apps,
			// uninstall_tip_1 receives <font color='#FF9A0B'>3</font>.
			String countText = String.format(getString(R.string.uninstall_tip_1),
					"<font color='#FF9A0B'>" + this.appList.size() + "</font>");
			String totalSizeText = Formatter.formatFileSize(
					this.getApplicationContext(), totalSize);
			String sizeSummary = String.format(getString(R.string.uninstall_tip_2),
					"<font color='#FF9A0B'>" + totalSizeText + "</font>");
			summaryText.setText(Html.fromHtml(countText + sizeSummary));

			// Filled only while empty, so the first computed total stays even when later calls see
			// a different list.
			if (TextUtils.isEmpty(this.sizeText.getText())) {
				this.sizeText.setText(String.format(
						this.getString(R.string.uninstall_none), new Object[] { totalSizeText }));
			}
		}

	}

	/**
	 * Recounts from scratch on each call. An empty adapter switches to the empty view; otherwise
	 * every appList entry with enabled set counts as selected. For example, 5 apps with 2 enabled
	 * format uninstall_select_tip_2 with 2 and enable the bottom button, while 0 enabled shows the
	 * hint and disables it.
	 */
	final void updateSelectedCount() {
		if (adapter.getCount() == 0) {
			bottomButton.setVisibility(View.GONE);
			summaryText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			selectedCount = 0;
			for (Object item : appList) {
				InstalledAppInfo info = (InstalledAppInfo) item;
				if (info.enabled) {
					++selectedCount;
				}
			}

			if (selectedCount == 0) {
				this.selectedCountText.setText(R.string.uninstall_select_tip_1_hint);
				bottomButton.setEnabled(false);
			} else {
				String text = String.format(
						getString(R.string.uninstall_select_tip_2),
						new Object[] { Integer.valueOf(selectedCount) });
				selectedCountText.setText(text);
				bottomButton.setEnabled(true);
			}
		}
	}

	/**
	 * Dispatches a synthetic ACTION_CANCEL at (0,0) so the list ends any gesture it is tracking
	 * before setSelection(0) jumps to the first row; the event is recycled because
	 * MotionEvent.obtain takes it from a shared pool.
	 */
	final void scrollListToTop() {
		if (listView != null) {
			MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,
					0.0F, 0.0F, 0);
			listView.dispatchTouchEvent(ev);
			ev.recycle();
			listView.setSelection(0);
		}
	}

	// 全部处理完后关闭进度框并提示释放的空间，否则只更新进度
	final void updateUninstallProgress() {
		// The batch is done when processedCount reaches the dialog maximum. With a maximum of 4,
		// counts 1 to 3 only move the bar. The fourth swaps in a completion dialog showing
		// successCount, queues handler message 1 for three seconds later, and toasts the freed
		// size.
		if (this.processedCount == progressDialog.getMax()) {
			this.progressDialog.dismiss();

			this.progressDialog = LoadingDialog.show(this,
			String.format(getString(R.string.uninstall_complete), successCount));

			handler.sendEmptyMessageDelayed(1, 3000L);

			String message = String
					.format(getString(R.string.uninstall_success),
							Formatter.formatFileSize(
									getApplicationContext(), this.freedSize));
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} else {
			this.progressDialog.setProgress(this.processedCount);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.uninstall_app_activity);
		super.onCreate(savedInstanceState);

		initViews();// 对显示界面进行布局
		IntentFilter silentFilter = new IntentFilter();
		// The custom actions share one filter and package removal gets its own, because
		// ACTION_PACKAGE_REMOVED carries a package: data URI and matches only a filter that
		// declares the package scheme.
		silentFilter
				.addAction("com.baidu.gamecenter.action.SILENTUNINSTALLFAILED");
		silentFilter
				.addAction("com.baidu.gamecenter.action.SILENTUNINSTALLSUCCESS");
		silentFilter.addAction("com.baidu.gamecenter.action.UNINSTALLROOTFAILED");
		silentFilter.addAction("com.baidu.gamecenter.action.UNINSTALLROOTSUCCESS");
		silentFilter
				.addAction("com.baidu.gamecenter.action.SHOWUNINSTALLPROGRESS");

		IntentFilter removeFilter = new IntentFilter();
		removeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		removeFilter.addDataScheme("package");

		// The same receiver instance is registered for both filters, so the single
		// unregisterReceiver in onDestroy removes both registrations.
		this.receiver = new UninstallReceiver(this);
		this.registerReceiver(receiver, silentFilter);
		this.registerReceiver(receiver, removeFilter);
		handlePendingIntent();// 程序对已安装信息进行显示
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so later getIntent calls see the new intent rather than the one
		// that created the activity.
		setIntent(intent);
		handlePendingIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean con = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:// 屏蔽搜索键
			// Returning true marks the key as handled, so the default search behaviour never
			// starts; every other key goes to the superclass.
			con = true;
			break;
		default:
			con = super.onKeyDown(keyCode, event);
			break;
		}
		return con;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
