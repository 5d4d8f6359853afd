/*
 * Holds only a private class-name tag constant that nothing reads.
 */
package com.baidu.gamecenter.util;

public class TagHolder {
    private static final String TAG = TagHolder.class.getSimpleName();
}
