/*
 * IOException subtype with no added state, only a plain and a message constructor.
 */
package com.baidu.gamecenter.update.fileio;

import java.io.IOException;

public class FileReadException extends IOException {
  public FileReadException() {
  }

  public FileReadException(String msg) {
    super(msg);
  }
}
