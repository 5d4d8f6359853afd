/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.data.VersionData: a newer SDK version the
 * server offered (the stand-in's server offers none).
 */
package com.baidu.tiebasdk.data;

public class VersionData {
}
