/*
 * Shows the root hint screen: it sets the layout before calling the base onCreate, then sets the
 * title bar text, sends the bar's left button to RootHintCloseListener, and renders two
 * HTML-formatted strings.
 */
package com.baidu.gamecenter;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class RootHintActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.root_hint_activity);
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.root_hint_activity_title));
        titleBar.setLeftButton(0, new RootHintCloseListener(this));
        ((TextView) findViewById(R.id.warning_title_hint)).setText(Html.fromHtml(getString(R.string.root_hint_title)));
        ((TextView) findViewById(R.id.root_hint_content)).setText(Html.fromHtml(getString(R.string.root_hint_content_text)));
    }
}
