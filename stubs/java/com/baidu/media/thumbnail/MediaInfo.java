/*
 * Stands in for the vendor media library's thumbnail.MediaInfo (not to be had): the media a
 * thumbnail is asked for, by MediaStore id, file path and type ("image" or "video").
 */
package com.baidu.media.thumbnail;

public class MediaInfo {
    public int id;
    public String path;
    public String mediaType;
}
