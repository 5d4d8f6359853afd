package com.baidu.gamecenter.websuite.filehandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * File stream that reports the requested range length as its available bytes.
 */
class LimitedFileInputStream extends FileInputStream {
	final DownloadHandler handler;

	final long limit;

	LimitedFileInputStream(DownloadHandler downloadhandler, File f, long length) throws FileNotFoundException {
		super(f);
		handler = downloadhandler;
		limit = length;
	}

	@Override
	public int available() {
		return (int) Math.min(limit, Integer.MAX_VALUE);
	}
}
