package com.baidu.gamecenter.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Badges of an app detail, filled by AppDetail from tag_display, online_flag and fee_display.
 * owner refers to the AppDetail that built it.
 */
public class AppBadgeInfo implements Serializable {
    public String officialIcon;
    public String officialContent;
    public String officialFlagIcon;
    public String securityIcon;
    public String securityContent;
    public String securityFlagIcon;
    public String freeIcon;
    public String freeContent;
    public String freeFlagIcon;
    public String x86Icon;
    public String x86Content;
    public String x86FlagIcon;
    public String adIcon;
    public HashMap adDescriptions;
    public String adFlagIcon;
    public int adsFlagType;
    public int onlineFlag;
    public int feeType;
    public int feeDetail;
    public String feeBrief;

    // Badge-row fields read by GameDetailPopup and ActivityGameDetail; the detail parser has no
    // source for them, so they keep their defaults.
    public String hot;
    public String recommend;
    public int typeCode;
    public String tagText;
    public int tagLevel;
    public int supportType;
    public String recommendTag;
    public String topTag;
    public int rankLevel;
    public String newTag;
    public int certLevel;
    public int typeLevel;

    // Achievement, consumption, recharge and prop banners of the app info tab.
    public String achievementBannerUrl;
    public String achievementText;
    public String achievementIconUrl;
    public String consumptionBannerUrl;
    public HashMap consumptionDetails = new HashMap();
    public String consumptionIconUrl;
    public String rechargeBannerUrl;
    public String rechargeText;
    public String rechargeIconUrl;
    public String propBannerUrl;
    public String propText;
    public String propIconUrl;

    final AppDetail owner;

    public AppBadgeInfo(AppDetail appdetail) {
        this.owner = appdetail;
    }
}
