/*
 * Adapts a list of AppInfo games to rows inflated from game_recom_page_game. getView inflates a
 * row only when no recycled view is offered and stores a GameItemHolder as its tag. bindView then
 * fills the title, icon, size and download button from the item at that position. Recycled rows
 * reuse the holder in their tag, so every view passed back in must have come from this adapter.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;

/**
 * adapter of game list.
 *
 */
public class GameListAdapter extends BaseAdapter {    
    
    /**
     * Raw list whose elements are cast to AppInfo in bindView; any other element type fails there
     * with a ClassCastException.
     */
    private ArrayList items;
    private ImageLoadManager imageLoader;
    private LayoutInflater inflater;
    
    /**
     * Construction method.
     * 
     * @param context
     *            context
     * @param items
     *            item list
     * @param loader
     *            image loader
     */
    public GameListAdapter(Context context, ArrayList items, ImageLoadManager loader) {
        this.items = items;
        imageLoader = loader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Looks up each child view once. The holder becomes the view's tag, which getView reads back
     * for recycled rows.
     */
    private void initHolder(View parentView, GameItemHolder holder) {
        holder.itemView = parentView.findViewById(R.id.layout_game_item);
        holder.icon = (ImageView) parentView.findViewById(R.id.iv_game_icon);
        holder.title = (TextView) parentView.findViewById(R.id.tv_game_title);
        holder.subtitle = (TextView) parentView.findViewById(R.id.tv_game_subtitle);
        
        holder.downloadButton = (BtnDefaultDownload) parentView.findViewById(R.id.sub_host_download);

        parentView.setTag(holder);
    }
    
    /**
     * bind holder with app.
     * @param view view
     * @param holder view holder
     * @param position item position
     * */
    private void bindView(View view, GameItemHolder holder, int position) {
        // Position must lie within items, whose size is what getCount reports.
        AppInfo appInfo = (AppInfo) items.get(position);
        // The install state goes in a keyed tag, separate from the default tag that holds the
        // holder.
        view.setTag(R.id.app_status, appInfo.getInstallState());
        holder.title.setText(appInfo.getSname());
        // Icons load through the ImageLoadManager supplied by the caller.
        imageLoader.displayImage(appInfo.getIconUrl(), holder.icon);
        holder.subtitle.setText(appInfo.getSize());
        holder.downloadButton.setFrom(appInfo.getFromParam());
        holder.downloadButton.bind(appInfo);
        // A new listener on each bind keeps clicks pointing at the current item after the row is
        // recycled.
        holder.itemView.setOnClickListener(new GameItemClickListener(this, appInfo));
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GameItemHolder holder;
        if (convertView == null) {
            holder = new GameItemHolder();
            // Inflated with a null parent, so layout params on the XML root are not applied.
            view = inflater.inflate(R.layout.game_recom_page_game, null);
            initHolder(view, holder);
        } else {
            view = convertView;
            // Relies on the recycled view carrying the holder set by initHolder.
            holder = (GameItemHolder) view.getTag();
        }
        bindView(view, holder, position);
        return view;
    }
}
