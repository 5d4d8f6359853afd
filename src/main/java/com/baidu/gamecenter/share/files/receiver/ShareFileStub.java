/*
 * Empty package-private class with no fields or methods.
 */
package com.baidu.gamecenter.share.files.receiver;

class ShareFileStub {
}
