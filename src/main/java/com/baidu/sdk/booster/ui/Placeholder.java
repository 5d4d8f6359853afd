/*
 * An empty package-private class in the ui package with no declared members.
 */
package com.baidu.sdk.booster.ui;

class Placeholder {}
