/*
 * Sends the "com.baidu.gamecenter.action.ACTION_TAG_CHANGE" broadcast with extra value 9 when
 * tapped; CardListAdapter attaches it to its title row. onClick uses only the context, not the
 * owner.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class TagChangeClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final Context context;

    TagChangeClickListener(CardListAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.baidu.gamecenter.action.ACTION_TAG_CHANGE");
        intent.putExtra("ACTION_TAG_CHANGE", 9);
        context.sendBroadcast(intent);
    }
}
