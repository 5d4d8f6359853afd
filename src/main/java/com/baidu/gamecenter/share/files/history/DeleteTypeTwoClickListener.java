/*
 * On click, looks up the media-store id of the held item's saved path in external audio, passes it
 * with code 2 to owner.setRingtone, then cancels and drops the owner's action menu.
 */
package com.baidu.gamecenter.share.files.history;

import android.provider.MediaStore;
import android.view.View;

class DeleteTypeTwoClickListener implements View.OnClickListener {
    final OptionsClickListener holder;
    
    DeleteTypeTwoClickListener(OptionsClickListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int deleteId = holder.owner.queryAudioIdByPath(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, holder.item.getSavePath());
        this.holder.owner.setRingtone(deleteId, 2);
        holder.owner.actionMenu.cancel();
        holder.owner.actionMenu = null;
    }
}
