/*
 * Adds the leftover app's Chinese name and category to a found-file record.
 */
package com.baidu.sdk.booster.youhua.trash;

public class TrashUninstalledFileInfo extends TrashFileInfo{
	
	public String chineseName;
		
	public String category; 
}
