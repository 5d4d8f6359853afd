/*
 * Two kinds of media, video and audio, with no behaviour attached.
 */
package com.baidu.gamecenter.audio;

public enum MediaType {
    MEDIA_VIDEO,
    MEDIA_AUDIO;
}
