/*
 * Builds a lookup table from DownloadState ordinals to the case numbers 1 through 8, filled once
 * in a static initializer so that a switch can branch on the table value instead of on the enum
 * itself.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.myapp.DownloadState;

class AppStatusSwitchMap
{
  // Maps DownloadState ordinals to the case indices used when switching on the state
  static final int[] $SwitchMap$com$baidu$gamecenter$myapp$DownloadState = new int[DownloadState.values().length];

  static
  {
    // Each assignment has its own try, so a constant absent from the DownloadState loaded at run
    // time only leaves its slot at 0 and the remaining states are still mapped.
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.DOWNLOADING.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.UPDATE.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.INSTALLED.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.PAUSED.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.DOWNLOAD_ERROR.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.DOWNLOAD_FINISH.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.WAITINGDOWNLOAD.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$baidu$gamecenter$myapp$DownloadState[DownloadState.RESUME.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
