/*
 * Another empty package-private class with no fields or methods.
 */
package com.baidu.gamecenter.ui;

class Placeholder2 { }
