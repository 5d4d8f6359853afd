package com.baidu.gamecenter.util;

/**
 * Per-item status holder that an app item carries along (and shares with its copies).
 */
public class StatusInfo {
}
