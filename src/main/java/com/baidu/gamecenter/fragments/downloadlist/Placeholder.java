/*
 * Empty package-private class with no members.
 */
package com.baidu.gamecenter.fragments.downloadlist;

class Placeholder {

}
