/*
 * Adapts a list of received files to a sectioned ListView, choosing one of four row layouts per
 * file type. After the list changes, updateSections groups runs of equal receive times into titles
 * and counts and wraps them in a LocalSectionIndexer; until then every section query answers -1
 * and no header shows. getView binds each row, taking image and video thumbnails from a path-keyed
 * LRU cache or starting a background task, while audio rows read the shared AudioPlayer state and
 * the millisecond fields. Row clicks open a popup whose entries, built per type, are listener
 * objects that call back into this adapter's package fields and dialog helpers.
 */
package com.baidu.gamecenter.share.files.history;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.AudioPlayer;
import com.baidu.gamecenter.audio.PlaybackCallback;
import com.baidu.gamecenter.myapp.helper.BitmapCache;
import com.baidu.gamecenter.myapp.local.LocalSectionIndexer;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.ui.ActionPopupWindow;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.AppItemActionView;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.ui.ExpandableItemCallback;
import com.baidu.gamecenter.ui.NoRequestLayoutTextView;
import com.baidu.gamecenter.ui.PinnedHeaderListView;
import com.baidu.gamecenter.ui.RotateProgress;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileHistoryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SectionIndexer, ExpandableItemCallback {
    /**
     * Null until updateSections runs; the three SectionIndexer methods then fall back to -1 or a
     * single empty title.
     */
    private SectionIndexer sectionIndexer = null;
    /**
     * Each entry is a receive time in milliseconds written as a decimal string; the header code
     * parses it back with Long.parseLong.
     */
    private String[] sectionTitles = null;
    /**
     * Item count of each section, parallel to sectionTitles.
     */
    private int[] sectionCounts = null;
    /**
     * Number of runs counted by updateSections, used by buildSections to size both arrays.
     */
    private int sectionCount = 0;

    /**
     * Package-visible so the popup and dialog listeners can use it for inflating, strings and
     * statistics.
     */
    ActivityReceiveHistory activity = null;
    /**
     * The caller's list itself is kept, so positions used by getView and the listeners index it as
     * it is at that moment; elements are cast to ReceivedFile at each use.
     */
    ArrayList receivedFiles = null;

    /**
     * Compared by reference in bindAudioItem to pick the one row that shows playback state.
     */
    ReceivedFile selectedFile = null;

    /**
     * Reassigned on every updateSectionHeader call and only meaningful within it.
     */
    private TextView sectionHeaderView = null;
    
    /**
     * Keys are save paths and values are bitmaps; image and video rows share it. LruCache counts
     * each entry as one by default, so it holds at most 32 thumbnails.
     */
    LruCache thumbnailCache;
    /**
     * Shared AudioPlayer instance; its getState values 1 and 2 choose the play icon and time text
     * in bindAudioItem and refreshProgress.
     */
    AudioPlayer transferManager;

    /**
     * Milliseconds; the display code divides by 1000.0f and rounds, so 61500 becomes 62 seconds.
     */
    int currentPositionMs = 0;
    int durationMs = 0;

    /**
     * Its value is read as an adapter position; while it is null, refreshProgress does nothing.
     */
    private CloneableRecord highlightInfo = null;
    private ListView listView = null;
    /**
     * The popup currently open, if any; dismissItemPopup clears it.
     */
    private ActionPopupWindow itemPopup = null;

    /**
     * Minute precision for section headers; bindDetailLayout builds its own format with seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Scratch values for the last header built; each header computation overwrites both.
     */
    private String sectionLabel = null;
    private Long sectionTime = 0l;

    CustomDialog actionMenu;

    /**
     * Callback object bound to this adapter for playback events.
     */
    PlaybackCallback playbackCallback = new PlaybackStateCallback(this);

    /**
     * Stores the given list and views rather than copying them; sections stay unbuilt until
     * updateSections is called.
     */
    public FileHistoryAdapter(ActivityReceiveHistory activity, ArrayList receivedFiles, ListView listView) {
        this.activity = activity;
        this.receivedFiles = receivedFiles;
        this.listView = listView;
        this.transferManager = AudioPlayer.getInstance(activity);
        thumbnailCache = new HistoryBitmapCache(this,32);
    }

    @Override
    public int getCount() {
        return receivedFiles.size();
    }

    @Override
    public Object getItem(int i) {
        return receivedFiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift whenever the list changes.
        return i;
    }
    
    // 2 for the last item of a section, 1 for any other item, 0 without sections
    @Override
    public int getChildOffset(int i) {
        int offset = 0;

        if (sectionIndexer != null && i >= 0) {
            // The first position of the following section, minus one, is the last item of this
            // section; when that lookup gives -1, the item counts as an ordinary one.
            int sectionStart = getPositionForSection(getSectionForPosition(i) + 1);

            if (sectionStart != -1 && i == sectionStart - 1) {
                offset = 2;
            } else {
                offset = 1;
            }
        }

        return offset;
    }

    /**
     * Call after receivedFiles changes. Consecutive items whose receive times match to the
     * millisecond form a section, and equal times that are not adjacent start new ones, so times
     * A, A, B, A give three sections. An empty list yields empty arrays and an indexer that is not
     * null.
     */
    public void updateSections() {
        String lastIndex = null;
        String indexString = null;

        sectionCount = 0;

        int count = receivedFiles.size();

        for (int i = 0; i < count; i++) {
            indexString = String.valueOf(((ReceivedFile)receivedFiles.get(i)).getReceiveTime());

            // lastIndex starts null and String.valueOf never returns null, so the first item
            // always opens a section.
            if (!equalsNullSafe(lastIndex, indexString)) {
                ++sectionCount;
            } else {
                indexString = lastIndex;
            }

            lastIndex = indexString;
        }

        // buildSections relies on sectionCount from the loop above to size its arrays, so the
        // order matters.
        buildSections();
        sectionIndexer = new LocalSectionIndexer(sectionTitles, sectionCounts);
    }

    /**
     * Null matches only null.
     */
    private boolean equalsNullSafe(String sectionIndex, String indexString) {
        if (sectionIndex == null) {
            return indexString == null;
        } else {
            return sectionIndex.equals(indexString);
        }
    }

    // Groups consecutive items by receive time: one title and one item count per section
    private void buildSections() {
        // A section's count is written when the next section starts or at the last item. Trace for
        // times A, A, B, B, B: at i=2 the start of B closes section 0 with 3-1=2 and resets
        // subCount to 0; at i=4, the last item, section 1 gets 2+1=3, giving counts [2, 3].
        sectionTitles = new String[sectionCount];
        sectionCounts = new int[sectionCount];

        int count = receivedFiles.size();

        String lastIndex = null;
        String indexString = null;

        int index = 0;
        int subCount = 0;

        for (int i = 0; i < count; i++) {
            ++subCount;
            indexString = String.valueOf(((ReceivedFile)receivedFiles.get(i)).getReceiveTime());

            if (!equalsNullSafe(lastIndex, indexString)) {
                sectionTitles[index] = indexString;

                if (index == 1) {
                    sectionCounts[0] = subCount - 1;

                    if (i == count - 1) {
                        sectionCounts[index] = 1;
                    }
                } else if (index != 0) {
                    sectionCounts[index - 1] = subCount;

                    if (i == count - 1) {
                        sectionCounts[index] = 1;
                    }
                }

                // The first item keeps subCount at 1 because it belongs to section 0. Later
                // section starts reset it to 0, so a start item is first counted with the next
                // item; that is why section 0 closes with subCount-1 and later sections with
                // subCount.
                subCount = (i != 0) ? 0 : subCount;

                ++index;
            } else {
                if (i == count - 1) {
                    // A section still open at the end is missing its start item in subCount unless
                    // it is the first section, hence the +1.
                    sectionCounts[index - 1] = (index > 1) ? subCount + 1 : subCount;
                }

                indexString = lastIndex;
            }

            // With a single item neither closing branch runs, so its count of 1 is set here.
            if (count == 1) {
                sectionCounts[index - 1] = subCount;
            }

            lastIndex = indexString;
        }
    }

    @Override
    public Object[] getSections() {
        // Without an indexer a single empty title is returned, never an empty array.
        return sectionIndexer == null ? new String[]{""} : sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the four values getItemViewType returns, so a recycled convertView always has
        // the layout its type needs.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // File type 1 maps to view type 0, 2 to 1, 3 to 2, and any other type to 3.
        return 1 == ((ReceivedFile)receivedFiles.get(position)).getType() ? 0
                : (2 == ((ReceivedFile)receivedFiles.get(position)).getType() ? 1
                        : (3 == ((ReceivedFile)receivedFiles.get(position)).getType() ? 2 : 3));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceivedFile receivedFile = (ReceivedFile) receivedFiles.get(position);

        switch (getItemViewType(position)) {
        case 0:
            // A reused convertView has the same view type and is fully rebound by the bind call
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.received_file_application_item, null);
            }
            bindAppItem(convertView, receivedFile);
            updateSectionHeader(convertView, position);
            break;

        case 1:
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.received_file_image_item, null);
            }
            bindImageItem(convertView, receivedFile);
            updateSectionHeader(convertView, position);
            break;

        case 2:
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.received_file_audio_item, null);
            }

            bindAudioItem(convertView, receivedFile);
            updateSectionHeader(convertView, position);
            break;

        case 3:
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.received_file_other_item, null);
            }

            bindFileItem(convertView, receivedFile);
            updateSectionHeader(convertView, position);
            break;

        default:
            break;
        }
        return convertView;
    }

    /**
     * Sets the header text from the section's receive time and shows the header only on the first
     * row of its section.
     */
    void updateSectionHeader(View convertView, int position) {
        sectionHeaderView = (TextView) convertView.findViewById(R.id.header_text);

        if (sectionHeaderView != null && sectionTitles != null) {
            int section = getSectionForPosition(position);
            // Sections out of range are clamped: below zero uses the first title, past the end the
            // last.
            if ((section < sectionTitles.length) && (section >= 0)) {
                sectionTime = Long.parseLong(sectionTitles[section]);
                sectionLabel = dateFormat.format(new Date(sectionTime)) + activity.getResources().getString(R.string.upload_header_label_text);
                sectionHeaderView.setText(sectionLabel);
            } else if (section < 0) {
                sectionTime = Long.parseLong(sectionTitles[0]);
                sectionLabel = dateFormat.format(new Date(sectionTime)) + activity.getResources().getString(R.string.upload_header_label_text);
                sectionHeaderView.setText(sectionLabel);
            } else if (section >= sectionTitles.length) {
                sectionTime = Long.parseLong(sectionTitles[sectionTitles.length - 1]);
                sectionLabel = dateFormat.format(new Date(sectionTime)) + activity.getResources().getString(R.string.upload_header_label_text);
                sectionHeaderView.setText(sectionLabel);
            }
        }

        // Without an indexer both lookups give -1, which never equals a position, so the header is
        // hidden.
        if (getPositionForSection(getSectionForPosition(position)) == position) {
            sectionHeaderView.setVisibility(View.VISIBLE);
        } else if (sectionHeaderView != null) {
            sectionHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLayout(View convertView, int position, int childOffset) {
        // Writes the section label for the position into header_text of the given view; with no
        // indexer the section is -1 and nothing changes.
        int section = getSectionForPosition(position);
        if ((section >= 0) && (section < sectionIndexer.getSections().length)) {
            sectionTime = Long.parseLong((String) sectionIndexer.getSections()[section]);
            sectionLabel = dateFormat.format(new Date(sectionTime)) + activity.getResources().getString(R.string.upload_header_label_text);

            TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
            header_text.setText(sectionLabel);
        }
    }

    void bindAppItem(View convertView, ReceivedFile receivedFile) {
        AppItemActionView actionView = (AppItemActionView) convertView.findViewById(R.id.action_options);
        TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
        TextView sizeText = (TextView) convertView.findViewById(R.id.extend_info_text);
        NoRequestLayoutTextView descText = (NoRequestLayoutTextView) convertView.findViewById(R.id.send_receive_status_text);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
        
        // The icon key combines the path with the thumbnail value converted to int; the icon is
        // set only when BitmapCache can load that key from disk.
        String key = AppUtils.makeAppKey(receivedFile.getPath(), Integer.valueOf(receivedFile.getThumbnail()).intValue());
        
        if (BitmapCache.getInstance(activity).loadFromDisk(key)) {
            iconImage.setImageDrawable(BitmapCache.getInstance(activity).getDrawable(activity, key));
        }
        
        RotateProgress progress = (RotateProgress) convertView.findViewById(R.id.action_icon);
        // The action area opens the app through AppDetailClickListener.
        actionView.setOnClickListener(new AppDetailClickListener(this, receivedFile));

        // Title and size stay visible in both branches; only their text differs.
        if (!TextUtils.isEmpty(receivedFile.getFileName())) {
            titleText.setText(receivedFile.getFileName());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);
        }

        if (receivedFile.getSize() > 0) {
            sizeText.setText(Formatter.formatFileSize(activity, receivedFile.getSize()));
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setText("");
            sizeText.setVisibility(View.VISIBLE);
        }
        
        // The description text is fixed per item type.
        descText.setText(activity.getString(R.string.str_file_history_desc_application));
    }

    void bindImageItem(View convertView, ReceivedFile receivedFile) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_image);
        // The view is tagged with the save path before any thumbnail load starts.
        imageView.setTag(receivedFile.getSavePath());

        bindImageThumbnail(receivedFile, imageView);

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
        ViewGroup actionGroup = (ViewGroup) convertView.findViewById(R.id.action_options);
        TextView descText = (TextView) convertView.findViewById(R.id.send_receive_status_text);
        TextView sizeText = (TextView) convertView.findViewById(R.id.extend_info_text);

        if (!TextUtils.isEmpty(receivedFile.getFileName())) {
            titleText.setText(receivedFile.getFileName());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);
        }

        if (receivedFile.getSize() > 0) {
            sizeText.setText(Formatter.formatFileSize(activity, receivedFile.getSize()));
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setText("");
            sizeText.setVisibility(View.VISIBLE);
        }

        descText.setText(activity.getString(R.string.str_file_history_desc_container));

        // Tapping the action area opens the image through ImageOpenClickListener.
        actionGroup.setOnClickListener(new ImageOpenClickListener(this, receivedFile));
    }

    private void bindImageThumbnail(ReceivedFile receivedFile, ImageView imageView) {
        String filePath = receivedFile.getSavePath();
        // Empty path: placeholder only. Cache hit: set the bitmap and return. Miss: show the
        // placeholder first, so a recycled view drops the previous row's picture, then load in the
        // background.
        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageResource(R.drawable.scanner_pic_icon);
        } else {
            if (thumbnailCache != null) {
                Bitmap thumbnail = (Bitmap) thumbnailCache.get(filePath);
                if (thumbnail != null) {
                    imageView.setImageBitmap(thumbnail);
                    return;
                }
            }
            imageView.setImageResource(R.drawable.scanner_pic_icon);
            (new ImageThumbnailTask(this, filePath, imageView, receivedFile)).execute();
        }
    }

    void bindAudioItem(View convertView, ReceivedFile receivedFile) {
        // getLastModified is read as milliseconds and integer-divided, so 95999 shows as 95
        // seconds, unlike the rounding in bindFileItem.
        String duration = NetworkUtils.formatDuration(receivedFile.getLastModified() / 1000l);
        ImageView playToggle = (ImageView) convertView.findViewById(R.id.action_play_toggle);
        // Only the selected file, matched by reference, reflects player state; with state 2 the
        // current position is put in front in red, so 61500 ms gives 62 seconds before the slash.
        if (receivedFile == selectedFile) {
            if (transferManager.getState() == 1) {
                // The rotation starts only when no animation is running, so rebinding does not
                // restart it.
                if (playToggle.getAnimation() == null) {
                    playToggle.setImageResource(R.drawable.playing_icon_anim);
                    playToggle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotation_anim));
                }
            } else if (transferManager.getState() == 2) {
                playToggle.clearAnimation();
                playToggle.setImageResource(R.drawable.play_icon_press);
                String currentTime = "<font color='#FF5F5F'>" + NetworkUtils.formatDuration((long) Math.round(currentPositionMs / 1000.0f)) + "</font>";
                duration = currentTime + " / " + duration;
            }
        } else {
            // Other rows clear any animation a recycled view may still carry.
            if (playToggle.getAnimation() != null)
                playToggle.clearAnimation();
            playToggle.setImageResource(R.drawable.play_icon_normal);
        }
        // A new toggle listener is created on every bind, tied to this row's file and icon.
        playToggle.setOnClickListener(new AudioToggleClickListener(this, receivedFile, playToggle));

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
        titleText.setText(receivedFile.getFileName());

        if (!TextUtils.isEmpty(receivedFile.getFileName())) {
            titleText.setText(receivedFile.getFileName());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);
        }

        TextView sizeText = (TextView) convertView.findViewById(R.id.extend_info_text);
        if (receivedFile.getSize() > 0) {
            sizeText.setText(Formatter.formatFileSize(activity, receivedFile.getSize()));
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setText("");
            sizeText.setVisibility(View.VISIBLE);
        }

        NoRequestLayoutTextView descText = (NoRequestLayoutTextView) convertView.findViewById(R.id.audio_duration);
        
        if (!TextUtils.isEmpty(duration)) {
            // Html.fromHtml is used because the selected row's text may hold a font tag.
            descText.setText(Html.fromHtml(duration));
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setText("");
            descText.setVisibility(View.GONE);
        }

        AppItemActionView actionView = (AppItemActionView) convertView.findViewById(R.id.action_options);
        actionView.setOnClickListener(new OptionsClickListener(this, receivedFile));
    }

    void bindFileItem(View convertView, ReceivedFile receivedFile) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_image);
        imageView.setTag(receivedFile.getSavePath());

        // Uses the video placeholder and the video thumbnail task; cache keys are save paths, as
        // for images.
        bindVideoThumbnail(receivedFile, imageView);

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text);

        if (!TextUtils.isEmpty(receivedFile.getFileName())) {
            titleText.setText(receivedFile.getFileName());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);
        }

        TextView sizeText = (TextView) convertView.findViewById(R.id.extend_info_text);
        if (receivedFile.getSize() > 0) {
            sizeText.setText(Formatter.formatFileSize(activity, receivedFile.getSize()));
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setText("");
            sizeText.setVisibility(View.VISIBLE);
        }

        TextView descText = (TextView) convertView.findViewById(R.id.audio_duration);

        // Here the value is divided by 1000.0f and rounded, so 95999 ms shows as 96 seconds; zero
        // or less hides the field.
        if (receivedFile.getLastModified() > 0) {
            descText.setText(NetworkUtils.formatDuration((long) Math.round(receivedFile.getLastModified() / 1000.0f)));
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setText("");
            descText.setVisibility(View.GONE);
        }

        descText = (TextView) convertView.findViewById(R.id.send_receive_status_text);
        descText.setText(R.string.str_file_history_desc_other);

        ImageView actionIcon = (ImageView) convertView.findViewById(R.id.action_icon);
        actionIcon.setImageResource(R.drawable.file_history_popup_open);
        // The action icon opens the file directly instead of showing a popup.
        actionIcon.setOnClickListener(new OpenFileClickListener(this, receivedFile));
    }

    private void bindVideoThumbnail(ReceivedFile receivedFile, ImageView imageView) {
        String filePath = receivedFile.getSavePath();
        // Same three cases as bindImageThumbnail, with the video placeholder and no file object
        // passed to the task.
        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageResource(R.drawable.scanner_video_icon);
        } else {
            if (thumbnailCache != null) {
                Bitmap thumbnail = (Bitmap) thumbnailCache.get(filePath);
                if (thumbnail != null) {
                    imageView.setImageBitmap(thumbnail);
                    return;
                }
            }
            imageView.setImageResource(R.drawable.scanner_video_icon);
            (new VideoThumbnailTask(this, filePath, imageView)).execute();
        }
    }

    void openReceivedFile(ReceivedFile receivedFile) {
        // An app opens its install action; other files open in their viewer.
        if (receivedFile.getType() == 1) {
            // onClick receives null, so these listeners run without a clicked view.
            new AppDetailClickListener(this, receivedFile).onClick(null);
        } else {
            new ImageOpenClickListener(this, receivedFile).onClick(null);
        }
    }

    /**
     * bindAudioItem matches by reference, so pass the instance held in receivedFiles.
     */
    public void setSelectedFile(ReceivedFile file) {
        this.selectedFile = file;
    }

    int queryAudioIdByPath(Uri uri, String path) {
        int id = -1;

        Cursor cursor = null;
        try {
            // LIKE with a leading % matches any _data ending in path, and % or _ inside path also
            // act as wildcards. The first row's _id is returned, or -1 when nothing matches or no
            // cursor comes back.
            cursor = activity.getContentResolver().query(uri, new String[]{"_id"}, "_data like ?", new String[]{"%" + path},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
                cursor.close();
                // Nulling the cursor after closing keeps the finally block from closing it again;
                // finally still closes it if getInt throws.
                cursor = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    void setRingtone(int id, int iType) {
        boolean result = false;

        // The query only checks that a row with this id exists before the URI becomes the default
        // sound of type iType.
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToNext()) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, iType, uri);
                result = true;
            }
            cursor.close();
            cursor = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (result) {
            Toast.makeText(activity, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.set_ringtone_failure, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes the first visible position so a PinnedHeaderListView can update its pinned
        // header.
        if (view != null && (view instanceof PinnedHeaderListView)) {
            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void setFormattedText(TextView textView, int resId, String param){
        // Nothing happens for a null text or view. A blank param is replaced by an empty string,
        // and the resource string is used as a format with that single argument.
        if (param == null || textView == null) {
            return;
        }
        
        String strHelp = "";
        
        if( NetworkUtils.isBlank(String.valueOf(param))){
            strHelp = "";
        } else {
            strHelp = param;
        }
        textView.setText(String.format(
                activity.getString(resId), strHelp));
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Only a regular file at the save path gets the popup, anchored to the row's
        // list_item_content view; otherwise the deleted-file prompt shows.
        File file = new File(((ReceivedFile) receivedFiles.get(position)).getSavePath());
        if (file.isFile()) {
            view = view.findViewById(R.id.list_item_content);
            showItemPopup(view, position);
        } else {
            showNoFileDialog();
        }
    }

    void dismissItemPopup() {
        // The field is cleared only when the popup was showing.
        if (itemPopup != null && itemPopup.isShowing()) {
            itemPopup.dismiss();
            itemPopup = null;
        }
    }

    void showDeleteDialog(ReceivedFile receivedFile) {
        String message = activity.getString(R.string.str_file_delete_message);
        LayoutInflater inflater = activity.getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_deletion_layout_large_landscape, null);
        
        // Unchecked each time the dialog opens; DeleteConfirmListener receives the box itself and
        // so reads its state when the user confirms.
        final CheckBox deleteBox = (CheckBox) customView.findViewById(R.id.removeFromListCheckbox);
        deleteBox.setChecked(false);
        deleteBox.setText(R.string.delete_from_list);
        
        new AlertDialogBuilder(activity).setTitle(R.string.prompt)
            .setCustomView(customView)
            .setMessage(message)
            .setPositiveButton(R.string.nav_delete, new DeleteConfirmListener(this, deleteBox, receivedFile))
            .setNegativeButton(R.string.cancel, new CancelDialogNoOpListener(this))
            .setHighlighted(true)
            .create()
            .show();
    }
    
    final void showNoFileDialog() {
        // A single OK button with a listener that only closes the prompt.
        new AlertDialogBuilder(activity)
            .setTitle(R.string.prompt)
            .setPositiveButton(activity.getString(R.string.clear_ok), new DismissDialogNoOpListener(this))
            .setMessage(R.string.str_deleted_prompt)
            .create()
            .show();
    }

    public void clearCache() {
        // Evicting every entry also recycles each bitmap through HistoryBitmapCache.
        thumbnailCache.evictAll();
    }

    final void refreshProgress() {
        if (highlightInfo != null) {
            // Converts the adapter position to a child index: position 10 with first visible 7 and
            // one header view gives child 4. Rows outside the visible children are skipped.
            int itemPosition = (highlightInfo.value - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
            if ((itemPosition >= listView.getHeaderViewsCount()) && (itemPosition < listView.getChildCount())) {
                View itemView = listView.getChildAt(itemPosition);
                ImageView playToggle = (ImageView) itemView.findViewById(R.id.action_play_toggle);
                // Icon rules match bindAudioItem, plus the normal icon for any other state.
                if (transferManager.getState() == 1) {
                    if (playToggle.getAnimation() == null) {
                        playToggle.setImageResource(R.drawable.playing_icon_anim);
                        playToggle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotation_anim));
                    }
                } else if (transferManager.getState() == 2) {
                    playToggle.clearAnimation();
                    playToggle.setImageResource(R.drawable.play_icon_press);
                } else {
                    playToggle.clearAnimation();
                    playToggle.setImageResource(R.drawable.play_icon_normal);
                }

                TextView descText = (TextView) itemView.findViewById(R.id.audio_duration);
                // Uses isPlaying rather than the state value; while playing it shows current /
                // total, otherwise only the total.
                if (transferManager.isPlaying()) {
                    String currentTime = "<font color='#FF5F5F'>" + NetworkUtils.formatDuration((long) Math.round(currentPositionMs / 1000.0f)) + "</font>";
                    descText.setText(Html.fromHtml(currentTime + " / " + NetworkUtils.formatDuration((long) Math.round(durationMs / 1000.0f))));
                } else {
                    descText.setText(NetworkUtils.formatDuration((long) Math.round(durationMs / 1000.0f)));
                }
            }
        }
    }

    protected void bindDetailLayout(LinearLayout layout, ReceivedFile receivedFile) {
        TextView deviceLabel = (TextView) layout.findViewById(R.id.detail_device);
        TextView deviceInfo = (TextView) layout.findViewById(R.id.detail_device_data);

        TextView directionLabel = (TextView) layout.findViewById(R.id.detail_direction);
        // Device and direction rows are hidden in every case.
        deviceLabel.setVisibility(View.GONE);
        deviceInfo.setVisibility(View.GONE);
        directionLabel.setVisibility(View.GONE);

        TextView durationInfo = (TextView) layout.findViewById(R.id.detail_duration_data);
        // Duration is the rounded seconds of getLastModified put into the resource string; this
        // row stays visible even when the value is zero.
        setFormattedText(durationInfo, R.string.str_file_duration_data, NetworkUtils.formatDuration((long) Math.round(receivedFile.getLastModified() / 1000.0f)));

        TextView sizeInfo = (TextView) layout.findViewById(R.id.detail_size_data);
        sizeInfo.setVisibility(View.VISIBLE);
        setFormattedText(sizeInfo, R.string.str_file_size_data, Formatter.formatFileSize(activity, receivedFile.getSize()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date receiveDate = new Date(receivedFile.getReceiveTime());
        String dateString = dateFormat.format(receiveDate);

        TextView dateInfo = (TextView) layout.findViewById(R.id.detail_date_data);
        dateInfo.setVisibility(View.VISIBLE);
        setFormattedText(dateInfo, R.string.str_file_date_data, dateString);

        TextView pathLabel = (TextView) layout.findViewById(R.id.detail_path);
        TextView pathInfo = (TextView) layout.findViewById(R.id.detail_path_data);
        String filePath = receivedFile.getSavePath();

        // With a blank path both path rows are hidden.
        if (!NetworkUtils.isBlank(filePath)) {
            pathLabel.setText(R.string.str_file_path_data_title);
            pathInfo.setText(filePath);
        } else {
            pathLabel.setVisibility(View.GONE);
            pathInfo.setVisibility(View.GONE);
        }
    }

    private void showItemPopup(View view, int position) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The anchor is the view's rectangle in the window: at (0, 300) with width 720 and height
        // 120 it spans (0, 300) to (720, 420).
        Rect anchor = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());

        itemPopup = new ActionPopupWindow(activity, view, anchor);
        itemPopup.setOnDismissListener(new AdapterDismissListener(this));

        ReceivedFile receivedFile = (ReceivedFile) receivedFiles.get(position);
        // Entries depend on type: 1 and 2 get one open entry each, 3 gets delete, info and open, 4
        // gets delete and info; any other type shows an empty popup.
        switch (receivedFile.getType()) {
        case 1:
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.placed_information_icon), R.string.str_file_open_item,
                    new OpenItemClickListener(this, position));
            break;

        case 2:
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.placed_information_icon), R.string.str_file_open_item,
                    new OpenItemAltClickListener(this, position));
            break;

        case 3:
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.placed_information_icon), R.string.delete,
                    new DeleteClickListener(this, position));
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.scanner_item_popup_info),
                    R.string.nav_info, new DetailClickListener(this, position));
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.share_history_popup_open), R.string.appmanage_popwindow_item_open,
                    new AudioOpenClickListener(this, receivedFile));
            break;

        case 4:
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.placed_information_icon), R.string.delete,
                    new StatisticDeleteClickListener(this, position));
            itemPopup.addItem(activity.getResources().getDrawable(R.drawable.scanner_item_popup_info),
                    R.string.nav_info, new ItemInfoClickListener(this, position));
            break;

        default:
            break;
        }

        // The width is updated after all entries are added, then the popup is centered on the
        // anchor.
        itemPopup.updateWidth();
        itemPopup.showAtAnchorCenter();
    }

}
