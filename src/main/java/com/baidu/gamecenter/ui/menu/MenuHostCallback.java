/*
 * Host hooks that fill a menu and then adjust it; returning false cancels showing.
 */
package com.baidu.gamecenter.ui.menu;

import android.view.Menu;

public interface MenuHostCallback {
	
	 public boolean onCreateMenu(Menu menu);
     
	 public boolean onPrepareMenu(Menu menu);
}
