/*
 * Backs the receive list, with each row showing one ReceivedFile. It also listens to the download
 * manager: each change is written into the matching item, saved to the received-file database, and
 * only the on-screen row is redrawn. Items are matched to events by download id with a linear
 * scan. Finished and failed counts, and the shrinking list size after TaskClickListener removals,
 * feed checkCompletion, which reports the batch outcome. Package-visible fields are shared with
 * TaskClickListener, RemoveItemsTask and ThumbnailLoadListener.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.RotateProgress;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReceiveFileAdapter extends BaseAdapter implements
		DownloadListener, DownloadStateChangeListener {
	private static final String TAG = ReceiveFileAdapter.class.getSimpleName();
	Context context = null;
	/**
	 * TaskClickListener and RemoveItemsTask remove entries from this list. getView, getCount and
	 * checkCompletion all read its size, so each removal is followed by notifyDataSetChanged.
	 */
	List items = null;
	private final LayoutInflater inflater;
	private Handler handler;
	private ListView listView = null;
	private ImageLoadManager imageLoader;
	/**
	 * Counts FAILED and FINISH events; in checkCompletion their sum is compared with the list size
	 * to decide when the batch is done.
	 */
	private int failedCount;
	private int finishedCount;
	/**
	 * Number of rows canceled through TaskClickListener, reported with state 2 on full success;
	 * cancelUnfinished does not add to it.
	 */
	int removedCount;
	/**
	 * Puts each loaded thumbnail into the shared bitmap cache.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new ThumbnailLoadListener(
			this);

	final DownloadManager downloadManager;

	/**
	 * Stored copy of the items: state changes are written back to it, and canceled items are
	 * deleted from it.
	 */
	ReceivedFileDatabase taskDb;

	public ReceiveFileAdapter(Context context, Handler handler,
			ImageLoadManager imageLoader, ListView listView, List items) {
		super();
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		downloadManager = DownloadManager.getInstance(context);
		failedCount = 0;
		finishedCount = 0;
		taskDb = new ReceivedFileDatabase(this.context);
		this.items = items;
	}

	/**
	 * Renders a row from the item's state, treating category as a percent. Failed rows show
	 * partial size, red failure text and a redownload label. Finished rows hide the bar and show
	 * the full size in green. Waiting and downloading rows show the percent in blue, with shimmer
	 * only while downloading.
	 */
	private void bindView(ReceivedFile task, ViewHolder holder) {
		holder.sizeText.setTextColor(context.getResources().getColor(
				R.color.custom_grey));
		if (task.getState() == DownloadState.FAILED.ordinal()) {
			// 下载失败
			holder.progressBar.setShimmering(false);
			holder.title.setText(task.getFileName());
			// Multiplying before dividing keeps precision. A size of 150 bytes at 50 gives
			// 150*50/100 = 75 bytes, while dividing 50/100 first would give 0.
			holder.sizeText.setText(Formatter.formatFileSize(context,
					task.getSize() * task.getCategory() / 100L)
					+ "/" + Formatter.formatFileSize(context, task.getSize()));
			holder.progressSpinner.setImageResource(R.drawable.share_receive_item_failed);
			holder.actionText.setText(R.string.redownload);
			holder.progressBar.setProgress(task.getCategory());
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.custom_red));
			holder.statusText.setText(R.string.share_files_send_failed);
		} else if (task.getState() == DownloadState.FINISH.ordinal()) {
			holder.progressBar.setShimmering(false);
			holder.title.setText(task.getFileName());
			holder.sizeText.setText(Formatter
					.formatFileSize(context, task.getSize()));
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.custom_green));
			holder.statusText.setText(R.string.share_files_send_success);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressSpinner.setImageResource(R.drawable.share_receive_item_done);
			holder.actionText.setText(R.string.share_files_download_finish);
		} else {
			holder.title.setText(task.getFileName());
			holder.sizeText.setText(Formatter.formatFileSize(context,
					task.getSize() * task.getCategory() / 100L)
					+ "/" + Formatter.formatFileSize(context, task.getSize()));
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.custom_blue));
			holder.statusText.setText(task.getCategory() + "%");
			holder.progressBar.setProgress(task.getCategory());
			holder.progressBar.setVisibility(View.VISIBLE);
			if (task.getState() == DownloadState.WAITING.ordinal()) {
				holder.progressSpinner
						.setImageResource(R.drawable.share_receive_item_downloading);
				holder.actionText.setText(R.string.cancel);
				holder.progressBar.setShimmering(false);
			} else {
				holder.progressBar.setShimmering(true);
				holder.progressSpinner
						.setImageResource(R.drawable.share_receive_item_downloading);
				holder.actionText.setText(R.string.cancel);
			}
		}
	}

	/**
	 * Acts only when finished plus failed equals the current list size. Example: with 3 items, 2
	 * finished and the third failing, 2+1 = 3, so state 3 is reported with count 1. With no
	 * failures, the toast shows only for a non-empty list, state 2 is reported with removedCount,
	 * and message 0 goes to the handler.
	 */
	final void checkCompletion() {
		if (failedCount + finishedCount == items.size()) {
			if (failedCount == 0) {
				if (items.size() != 0) {
					Toast.makeText(context, R.string.share_files_received_all,
							Toast.LENGTH_LONG).show();
				}
				WifiConnectManager.getInstance(context).reportState(2,
						removedCount);
				handler.sendEmptyMessage(0);
			} else {
				WifiConnectManager.getInstance(context).reportState(3,
						failedCount);
			}
		}
	}

	public ReceivedFile getFileAt(int position) {
		return (ReceivedFile) items.get(position);
	}

	/**
	 * Cancels every item not FINISH, failed ones included, in the download manager and the
	 * database during the loop. The list removal itself is posted to the list view, where
	 * RemoveItemsTask changes the list and redraws it. The counters are left unchanged.
	 */
	public void cancelUnfinished() {
		ArrayList removeList = new ArrayList();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			ReceivedFile task = (ReceivedFile) it.next();
			if (task.getState() != DownloadState.FINISH.ordinal()) {
				downloadManager.remove(new long[] { task.getDownloadId() });
				taskDb.deleteById(task.getId());
				removeList.add(task);
			}
		}
		listView.post(new RemoveItemsTask(this, removeList));
	}

	/**
	 * Stores the progress on the matching item and patches only the visible row, without
	 * notifyDataSetChanged. Off-screen rows pick up the new value when getView binds them. Unknown
	 * ids are ignored.
	 */
	@Override
	public void onDownloadProgress(long id, int progress) {
		ReceivedFile task = null;
		int taskIdx = 0;
		for (taskIdx = 0; taskIdx < items.size(); taskIdx++) {
			ReceivedFile tsk = (ReceivedFile) items.get(taskIdx);
			if (tsk.getDownloadId() == id) {
				task = tsk;
				task.setCategory(progress);
				break;
			}
		}
		if (task != null) {
			// Converts an adapter index to a child index. Child 0 is list position F, and adapter
			// item i sits at position i + H. Example: item 5, first visible position 3 and one
			// header give 5 - (3 - 1) = 3.
			int viewIdx = taskIdx - (this.listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
			if (viewIdx >= 0 && viewIdx < listView.getChildCount()) {
				View v = listView.getChildAt(viewIdx);
				if (v != null) {
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder != null){				
						holder.progressBar.setProgress(task.getCategory());
						holder.statusText.setText(task.getCategory() + "%");
						holder.sizeText.setText(Formatter.formatFileSize(
								context, task.getSize()
										* task.getCategory() / 100L)
								+ "/"
								+ Formatter.formatFileSize(
										context,
										task.getSize()));
					}
				}
			}
		}
	}

	/**
	 * Maps the record's state onto the item's int state (the enum ordinal), saves the item, then
	 * rebinds the row if it is visible. Unknown ids change nothing.
	 */
	@Override
	public void onDownloadStateChanged(long id, DownloadRecord rec) {
		ReceivedFile task = null;
		int taskIdx = 0;
		for (taskIdx = 0; taskIdx < items.size(); taskIdx++) {
			ReceivedFile tsk = (ReceivedFile) items.get(taskIdx);
			if (tsk.getDownloadId() == id) {
				task = tsk;
				break;
			}
		}
		if (task != null) {
			switch (rec.getState()) {
			case WAITING:
				task.setDownloadTime(rec.getTimestamp());
				task.setState(DownloadState.WAITING.ordinal());
				break;
			case DOWNLOADING:
				task.setDownloadTime(System.currentTimeMillis());
				task.setDownloadTime(rec.getTimestamp());
				task.setState(DownloadState.DOWNLOADING.ordinal());
				break;
			case FAILED:
				++failedCount;
				// checkCompletion runs before the item's own state is set; it reads only the
				// counters and the list size, so this order does not change its outcome.
				this.checkCompletion();
				task.setState(DownloadState.FAILED.ordinal());
				break;
			case FINISH:
				++finishedCount;
				this.checkCompletion();
				task.setDownloadTime(rec.getTimestamp());
				task.setState(DownloadState.FINISH.ordinal());
				break;
			default:
				break;
			}
			// Saved on every event for a known id, including states that fall to default and
			// change nothing.
			taskDb.update(task);
			int viewIdx = taskIdx - (this.listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
			if (viewIdx >= 0 && viewIdx < listView.getChildCount()) {
				View v = listView.getChildAt(viewIdx);
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null) { 
					this.bindView(task, holder);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFileAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Whole rows are not selectable; taps are taken only by each row's action area through
	 * TaskClickListener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Inflates a row and builds its ViewHolder only when no recycled view is given; otherwise it
	 * reuses the holder stored in the view's tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_receive_file_item,
					parent, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.share_file_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.share_file_item_title);
			holder.container = convertView
					.findViewById(R.id.share_file_item_action);
			holder.progressSpinner = (RotateProgress) convertView
					.findViewById(R.id.share_file_item_progress);
			holder.actionText = (TextView) convertView
					.findViewById(R.id.share_file_item_action_text);
			holder.progressBar = (ColorfulProgressBar) convertView
					.findViewById(R.id.share_file_item_progress_bar);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.share_file_item_size);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.share_file_item_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReceivedFile task = getFileAt(position);
		// Type 3 gets a fixed audio icon. Other types first get the placeholder, so a recycled row
		// never keeps the previous item's image, and then load originalPath when it is set.
		if (task.getType() == 3) {
			holder.icon.setImageResource(R.drawable.share_file_audio_icon);
		} else {
			String imageUri = task.getOriginalPath();
			holder.icon.setImageResource(R.drawable.app_icon_placeholder);
			if (!TextUtils.isEmpty(imageUri)) {
				this.imageLoader.displayImage(imageUri, holder.icon,
						imageLoadingListener);
			}
		}

		// A new listener on each bind ties a recycled action area to the item it now shows.
		holder.container.setOnClickListener(new TaskClickListener(this, task));
		this.bindView(task, holder);

		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return items.size() == 0;
	}

}
