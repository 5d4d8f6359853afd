/*
 * Holds one catalogue entry that describes an app and its trash directory on external storage.
 * Every string field starts empty rather than null, so callers can test the length of a getter's
 * result without a null check.
 */
package com.baidu.sdk.booster.youhua.trash;

public class TrashAppInfo {
	private String englishName = "";
	private String chineseName = "";
	private String packageName = "";
	/**
	 * Relative path under the storage root; the scanner joins it to the root directory.
	 */
	private String trashDir = "";
	private String label = "";
	private String category = "";
	private String vendor = "";

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setVendor(String s) {
		vendor = s;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setEnglishName(String s) {
		englishName = s;
	}

	public String getTrashDir() {
		return trashDir;
	}

	public void setChineseName(String s) {
		chineseName = s;
	}

	public void setPackageName(String s) {
		packageName = s;
	}

	public void setTrashDir(String s) {
		trashDir = s;
	}

	@Override
	public String toString() {
		// Includes every field except label, and ends with a carriage return and a newline.
		return "TrashAppInfo : mPackageName =" + packageName
				+ " mSoftChinesename = " + chineseName + " mSoftEnglishname = "
				+ englishName + " mTrashFileDir = " + trashDir
				+ " mCatagory = " + category + " mVendor = " + vendor + " \r\n";
	}
}
