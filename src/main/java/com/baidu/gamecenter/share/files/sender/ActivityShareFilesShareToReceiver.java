/*
 * Shows the files being shared and the list of receiver sessions, and keeps that list in step with
 * the HotspotSender. onCreate loads the "share_files" extra and any existing sessions, binds the
 * views, and then registers ReceiverTransferListener. refreshItem and scheduleRefresh post their
 * work to the list view, so it runs on the UI thread. Back asks for confirmation while any session
 * is in state 0 or 1, and onDestroy stops such sessions.
 */
package com.baidu.gamecenter.share.files.sender;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.FileEntry;
import com.baidu.gamecenter.share.files.UserInfo;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;
import com.baidu.gamecenter.share.files.sender.manager.TransferListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ActivityShareFilesShareToReceiver extends ActivityShareFilesSenderBase {

	public static final String TAG = ActivityShareFilesShareToReceiver.class.getSimpleName();
	private TextView statusText;

	private View emptyView;
	private ArrayList shareFiles = new ArrayList();
	/**
	 * Passed to ReceiverGridAdapter in bindViews.
	 */
	ArrayList receiverList = new ArrayList();
	private ImageView avatarView;
	private TextView countText;
	ReceiverGridAdapter adapter;
	private TextView sizeText;
	private ListView fileList;
	private Button confirmButton;
	private TransferListener transferObserver;

	/**
	 * Posts a ToastTask for the session key to the list view's thread.
	 */
	void refreshItem(final String key) {
		fileList.post(new ToastTask(this, key));
	}




	/**
	 * Scans sessions in order by key and returns null when none matches.
	 */
	ReceiverSession findReceiver(String key) {
		for (Iterator i = receiverList.iterator(); i.hasNext();) {
			ReceiverSession task = (ReceiverSession) i.next();
			if (task.getKey().equals(key)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Sessions in state 0 or 1 count as still sending. Only then is confirmation asked; a
	 * RESULT_OK reply is handled in onActivityResult. resetFirstStart runs on both paths.
	 */
	final void confirmExit() {
		boolean sending = false;
		for (Iterator i = receiverList.iterator(); i.hasNext();) {
			ReceiverSession task = (ReceiverSession) i.next();
			if (task.getState() == 0 || task.getState() == 1) {
				sending = true;
				break;
			}
		}

		if (!sending) {
			resetFirstStart();
			finish();
		} else {
			Intent intent = new Intent(this, ActivityShareFileSenderConfirmDialog.class);
			intent.putExtra("dialog_message", getString(R.string.cancel_send_file_confirm));
			intent.putExtra("positive_button", getString(R.string.stop_send_file));
			intent.putExtra("negative_button", getString(R.string.cancel));
			resetFirstStart();
			startActivityForResult(intent, 0);
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			resetFirstStart();
			finish();
		}
	}

	private void loadFiles() {
		try {
			// An extra of the wrong type fails the cast and closes the screen. A missing extra
			// yields null, which bindViews turns into finish.
			shareFiles = (ArrayList) getIntent().getSerializableExtra("share_files");
		} catch (Exception e) {
			finish();
			return;
		}
		Map taskMap = shareManager.getTaskMap();
		if (taskMap != null) {
			receiverList.addAll(taskMap.values());
			for (Iterator i = receiverList.iterator(); i.hasNext();) {
				ReceiverSession task = (ReceiverSession) i.next();
				// Every session not in state -1 or 4 is forced to -1 when the screen opens; for
				// example, a session left in state 1 becomes -1.
				if (task.getState() != -1 && task.getState() != 4) {
					task.setState(-1);
				}
			}
		}

		// startSend is called only when the server is not running; it bumps sendCount and installs
		// the state listener.
		if (!shareManager.isServerRunning()) {
			startSend();
		}
	}

	final void scheduleRefresh() {
		RefreshReceiversTask task = new RefreshReceiversTask(this);
		fileList.post(task);
	}



	private void bindViews() {
		if (shareFiles == null) {
			finish();
			return;
		}
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new InviteClickListener(this));
		countText = (TextView) findViewById(R.id.homepage_warning_badge_text);
		countText.setText(String.valueOf(shareFiles.size()));

		avatarView = (ImageView) findViewById(R.id.homepage_icon);
		UserInfo userInfo = UserInfoStore.getUserInfo(this);
		avatarView.setImageResource(UserInfoStore.getFaceResIds()[userInfo.getFaceIndex()]);

		sizeText = (TextView) findViewById(R.id.send_files_size_count);
		// Total bytes of all files: files of 1, 2 and 5 MB give 8 MB, which is shown with the
		// count through the shared_info string.
		long size = 0;
		for (Iterator i = shareFiles.iterator(); i.hasNext();) {
			FileEntry fi = (FileEntry) i.next();
			size += fi.getSize();
		}
		String message = getString(R.string.shared_info, shareFiles.size(), Formatter.formatFileSize(this, size));
		sizeText.setText(message);
		fileList = (ListView) findViewById(R.id.receiver_list);
		adapter = new ReceiverGridAdapter(this, receiverList);
		fileList.setAdapter(adapter);
		statusText = (TextView) findViewById(R.id.empty_text);
		emptyView = findViewById(R.id.empty_layout);
		updateEmptyState();
		TextView invite = (TextView) findViewById(R.id.invite_receiver);
		invite.setOnClickListener(new ShareClickListener(this));
		// The animation task for the invite view runs one second after binding.
		invite.postDelayed(new ShowViewAnimTask(this), 1000);

	}

	/**
	 * An empty list shows the find-receiver prompt; otherwise the click-to-send hint replaces it.
	 */
	final void updateEmptyState() {
		if (receiverList.size() == 0) {
			statusText.setText(R.string.find_receiver);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			statusText.setText(R.string.click_to_send);
			emptyView.setVisibility(View.GONE);
		}
	}
	private void registerListener() {
		transferObserver = new ReceiverTransferListener(this);
		shareManager.addEventListener(transferObserver);
	}
	private void unregisterListener() {
		shareManager.removeEventListener(transferObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.send_files_to_receiver);
		super.onCreate(savedInstanceState);
		loadFiles();
		bindViews();
		// Registered after bindViews, so fileList and adapter are already set when callbacks
		// arrive.
		registerListener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sessions still in state 0 or 1 are stopped when the screen goes away; others are left
		// alone.
		unregisterListener();
		for (Iterator i = receiverList.iterator(); i.hasNext();) {
			ReceiverSession task = (ReceiverSession) i.next();
			if (task.getState() == 0 || task.getState() == 1) {
				shareManager.stopTask(task);
			}
		}
	}


	public ArrayList getShareFiles() {
		return shareFiles;
	}


	public HotspotSender getSender() {
		return shareManager;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			confirmExit();
			// Back is always consumed here, and confirmExit decides whether to finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
