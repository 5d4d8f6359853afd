/*
 * Closes RootHintActivity when the view this listener is set on is clicked.
 */
package com.baidu.gamecenter;

import android.view.View;

class RootHintCloseListener implements View.OnClickListener {
    RootHintCloseListener(RootHintActivity rootHintActivity) {
        this.activity = rootHintActivity;
    }

    final RootHintActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
