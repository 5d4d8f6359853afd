/*
 * Four change kinds: update, insert, delete and an unknown fallback.
 */
package com.baidu.gamecenter.myapp;

public enum ChangeType {
    UPDATE, INSERT, DELETE, UNKNOWN

}
