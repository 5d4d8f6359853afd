/*
 * Builds one display notice from JSON and holds what it shows, what a click carries, and flags for
 * common, show-once and on-top placement. parse returns null when the input has no showcontent or
 * when any step throws. parse does not set infoType, so it stays UNKNOW until setInfoType is
 * called.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GeneralDisplayInfo implements Serializable {

    private boolean common;
    private DisplayType showType;
    private String showContent;
    private String clickContent;
    private boolean showOnce;
    private boolean atTop;
    private InfoType infoType = InfoType.UNKNOW;

    public static GeneralDisplayInfo parse(JSONObject jsonObject) {
        GeneralDisplayInfo generalInfo = null;
        if (jsonObject != null) {
            try {
                generalInfo = new GeneralDisplayInfo();

                // Integer flags count as true only when they are exactly 1; a missing key reads as
                // 0, so the flag is false.
                generalInfo.setCommon(jsonObject.optInt(
                        "common") == 1);
                // A missing showtype reads as 0 and gives TEXT; any other value, such as 2, leaves
                // showType null.
                switch (jsonObject.optInt("showtype")) {
                    case 0:
                        generalInfo.setShowType(DisplayType.TEXT);
                        break;
                    case 1:
                        generalInfo.setShowType(DisplayType.IMAGE);
                        break;
                    default:
                        break;
                }
                generalInfo.setShowContent(jsonObject.optString(
                        "showcontent"));
                // The thrown exception is caught below and turns the result into null, so every
                // returned instance has non-empty showContent.
                if (TextUtils.isEmpty(
                        generalInfo.getShowContent())) {
                    throw new Exception("generalDisplayInfo no show content!!");
                }
                generalInfo.setClickContent(jsonObject.optString(
                        "clickcontent"));
                generalInfo.setShowOnce(1 ==
                        jsonObject.optInt("isonce"));
                generalInfo.setAtTop(1 ==
                        jsonObject.optInt("istop"));
            } catch (Exception e) {
                e.printStackTrace();
                generalInfo = null;
            }
        }
        return generalInfo;
    }

    public DisplayType getShowType() {
        return showType;
    }

    public void setShowType(DisplayType showType) {
        this.showType = showType;
    }

    public void setInfoType(InfoType infoType) {
        this.infoType = infoType;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setCommon(boolean bIsCommon) {
        this.common = bIsCommon;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setClickContent(String clickContent) {
        this.clickContent = clickContent;
    }

    public void setShowOnce(boolean bIsShowOnce) {
        this.showOnce = bIsShowOnce;
    }

    public String getClickContent() {
        return clickContent;
    }

    public void setAtTop(boolean bIsAtTop) {
        this.atTop = bIsAtTop;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    /**
     * Hashes the concatenation of the two fields, so null fields hash as the text "null", and
     * pairs like click "ab" with show "c" and click "a" with show "bc" collide.
     */
    @Override
    public int hashCode() {
        return (clickContent + showContent).hashCode();
    }

    @Override
    public String toString() {
        return "GeneralDisplayInfo [mIsCommon=" + common + ", mShowType="
                + showType + ", mShowContent=" + showContent
                + ", mClickContent=" + clickContent + ", mIsShowOnce="
                + showOnce + ", mIsAtTop=" + atTop + "]";
    }
}
