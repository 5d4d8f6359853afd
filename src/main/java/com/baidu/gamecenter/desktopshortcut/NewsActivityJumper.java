/*
 * Forwards straight to MainTabActivity with the news action and the default category, then
 * finishes itself.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.MainTabActivity;

public class NewsActivityJumper extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(NewsActivityJumper.this, MainTabActivity.class);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setAction("com.baidu.gamecenter.action.GOTO_NEWS");
        startActivity(i);
        finish();
	}
}
