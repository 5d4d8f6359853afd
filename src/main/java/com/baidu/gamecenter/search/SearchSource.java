/*
 * Names where a launched search came from; doLaunchSearch puts the lower-cased name into the
 * request URL.
 */
package com.baidu.gamecenter.search;

public enum SearchSource
{
	APP_SUG_DIRECT, APP_BOX_TXT, APP_BOX_VOICE, APP_BOX_URL_HANDLER, APP_BOX_APPTAG;
}
