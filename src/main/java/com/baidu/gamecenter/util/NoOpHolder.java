/*
 * Declares an empty public class with no members or behavior.
 */
package com.baidu.gamecenter.util;

public class NoOpHolder {}
