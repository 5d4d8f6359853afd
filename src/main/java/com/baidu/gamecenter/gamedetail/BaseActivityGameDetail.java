/*
 * Empty abstract base placing the game detail screen under BaseActivity.
 */
package com.baidu.gamecenter.gamedetail;

import com.baidu.gamecenter.BaseActivity;

public abstract class BaseActivityGameDetail extends BaseActivity {
}
