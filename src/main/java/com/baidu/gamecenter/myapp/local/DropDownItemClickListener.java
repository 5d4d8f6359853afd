/*
 * Handles a pick in the sort popup. The popup always closes. If a listener is set and the pick
 * differs from the stored selection, the new index is persisted, the listener is told, and the
 * list is redrawn.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;
import android.widget.AdapterView;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final SortTypeSelectionView owner;

    DropDownItemClickListener(SortTypeSelectionView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Read before persisting, so the comparison is with the previous choice.
        int prevSelected = owner.getSelectedIndex(this.owner.context);
        owner.popup.dismiss();
        // Choosing the current entry, or having no listener, closes the popup without saving
        // anything.
        if ((owner.listener == null) || (position == prevSelected))
            return;
        owner.persistSelectedIndex(this.owner.context, position);
        owner.listener.onSortTypeSelected(position);
        // Redraws so the highlight and check mark move to the new row.
        owner.adapter.notifyDataSetChanged();
    }
}
