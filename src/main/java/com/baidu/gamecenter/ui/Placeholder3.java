package com.baidu.gamecenter.ui;

/**
 * 占位类3
 */
class Placeholder3 {

}
