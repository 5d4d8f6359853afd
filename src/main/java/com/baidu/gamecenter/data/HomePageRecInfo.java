/*
 * Parses one home-page recommendation into a Banner subtype with share content and a list of focus
 * entries. pagetype 3 marks an app entry whose download data is stored in unrelated Banner slots:
 * download_inner in subtitle, icon in tips, package in backupField, signmd5 in jumpUrl,
 * versioncode in pageIndex, versionname in extraTitle and tj in shareUrl. parse returns null for
 * null input or whenever validation throws.
 */
package com.baidu.gamecenter.data;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageRecInfo extends Banner {
    private ShareContent shareContent;
    /** focus info list. */
    private ArrayList focusInfos = new ArrayList();

    public static HomePageRecInfo parse(JSONObject jsonObject) {
        HomePageRecInfo m = null;

        if (jsonObject == null) {
            return m;
        }

        m = new HomePageRecInfo();
        try {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(jsonObject
                    .optString("share_title"));
            shareContent
                    .setContent(jsonObject
                            .optString("share_content"));
            // The same img value feeds both the share image and the banner image set below.
            shareContent.setImageUri(Uri.parse(jsonObject
                    .optString("img")));
            shareContent.setLinkUrl(jsonObject
                    .optString("share_click_url"));
            m.setShareContent(shareContent);
            m.setName(jsonObject.optString("name"));
            m.setSerial(jsonObject.optInt("serial"));
            // -1 is the default for a missing pagetype, and the completeness check below rejects
            // it.
            m.setPageType(jsonObject.optInt("pagetype",
                    -1));
            m.setAsset(jsonObject.optBoolean("isasset"));
            m.setDataUrl(jsonObject.optString("dataurl"));
            m.setImgUrl(jsonObject.optString("img"));
            m.setResName(jsonObject.optString("res_name"));
            m.setFromParam(jsonObject.optString("f"));
            JSONArray adInfo = jsonObject
                    .optJSONArray("focus_info");
            if (adInfo != null) {
                // Entries with empty content are skipped. A non-object element makes getJSONObject
                // throw and discards the whole result.
                for (int i = 0; i < adInfo.length(); i++) {
                    JSONObject adObj = adInfo.getJSONObject(i);
                    Pair focusInfo = new Pair(
                            adObj.optInt("type"),
                            adObj.optString("content"));
                    if (!TextUtils.isEmpty((CharSequence) focusInfo.second)) {
                        m.getFocusInfos().add(focusInfo);
                    }
                }
            }

            // dataurl and pagetype are checked only after everything above is parsed, so a failure
            // here throws that work away and yields null.
            if (m.getPageType() == -1 || TextUtils.isEmpty(m.getDataUrl())) {
                throw new Exception(
                        "banner info json data is not integrated!!");
            }
            // For app entries, an empty download_inner or package also rejects the whole
            // recommendation.
            if (m.getPageType() == 3) {
                m.setSubtitle(jsonObject.optString("download_inner"));
                if (TextUtils.isEmpty(m.getSubtitle())) {
                    throw new Exception("parse app, downloadUrl error!");
                }
                m.setTips(jsonObject.optString("icon"));
                //parse package error, set m to null.
                m.setBackupField(jsonObject.optString("package"));
                if (TextUtils.isEmpty(m.getBackupField())) {
                    throw new Exception("parse app, packageName error!");
                }
                m.setJumpUrl(jsonObject.optString("signmd5"));
                m.setPageIndex(jsonObject
                        .optInt("versioncode"));
                m.setExtraTitle(jsonObject
                        .optString("versionname"));
                m.setShareUrl(jsonObject.optString("tj"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            m = null;
        }

        return m;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public ArrayList getFocusInfos() {
        return focusInfos;
    }

    @Override
    public String toString() {
        return "HomePageRecInfo = ShareContent ="
                + shareContent.toString() + super.toString();
    }
}
