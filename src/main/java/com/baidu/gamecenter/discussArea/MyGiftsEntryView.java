/*
 * Renders the fixed My Gifts entry row from item_my_gifts; the data argument is not used. A new
 * row gets a holder whose container is the row itself, and every getView attaches a fresh
 * MyGiftsClickListener to that container.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;

public class MyGiftsEntryView extends ItemAdapterBase {

    public MyGiftsEntryView() {
        layoutId =  R.layout.item_my_gifts;
    }

    private void setupHolder(View view) {
        MyGiftsViewHolder holder = new MyGiftsViewHolder();
        holder.container = view;
        view.setTag(holder);
    }

    @Override
    public View getView(Context context, ImageLoadManager imageLoader,
            Object data, View view, ViewGroup parent) {
        if(null == view) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            setupHolder(view);
        }
        bindClick(context, view);
        return view;
    }

    /**
     * A recycled view must carry a MyGiftsViewHolder tag, because it is cast without a check.
     */
    protected void bindClick(Context context, View view) {
        MyGiftsViewHolder holder = (MyGiftsViewHolder)view.getTag();
        holder.container.setOnClickListener(new MyGiftsClickListener(this, context));
    }

}
