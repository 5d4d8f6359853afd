/*
 * Builds a game's detail record from a server JSON response and exposes it through public fields.
 * parse hands the response to parseDetail, which reads error_no and message and then inspects the
 * data object. With a docid, it fills the inherited AppInfo fields through parseBasicInfo and then
 * each optional section through its own helper, most of them only when their key is present.
 * Without a docid but with app_related, it keeps only the related apps and sets onlyRelated;
 * otherwise it throws. Helpers write straight into this object's fields and into badgeInfo, so a
 * missing section leaves the constructor or earlier value in place.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentUtils;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fields are raw ArrayLists whose element type depends on the helper that fills them:
 * RelatedApp for relatedApps, othersViewApps and othersInstallApps, DiscussInfo for servers and
 * evaluations, Article for strategies, GiftInfo for gifts, String for tags.
 */
public class AppDetail extends AppInfo {
    /**
     * Written only by setPopularIndex from gscore, as decimal text such as "8.5", or "10" for the
     * top value.
     */
    public String popularIndex;
    public String self_score;
    public String tieba_name;
    /**
     * servers, evaluations, gifts and strategies stay null until their key is present, and are
     * then replaced by a freshly built list.
     */
    public ArrayList servers;
    public ArrayList evaluations;
    public ArrayList gifts;
    /**
     * Read from rotate; it is -1 when the key is absent from a full detail response.
     */
    public int rotate;
    public String wan_index;
    public String jia_index;
    public ArrayList strategies;
    /**
     * Maps each version string to its list of MoreVersionInfo; it is built as a LinkedHashMap, so
     * iteration follows the response order.
     */
    public HashMap moreVersions;
    public String[] screenshots;
    public String[] largeScreenshots;
    /**
     * Permission type at each even index and its guide at the next odd index; empty when the two
     * source arrays are empty or differ in length.
     */
    public String[] permissions;
    public ArrayList relatedApps;
    public DeveloperInfo developerInfo;
    public ArrayList tags;
    public ArrayList othersInstallApps;
    public ArrayList othersViewApps;
    public ArrayList topics;
    public ArrayList comments;
    public String brief;
    public String changelog;
    public String manualBrief;
    public String sourcename;
    public CommentItem selfComment;
    /**
     * Read from the top level before data is touched, so they are set even when later parsing
     * throws.
     */
    public int error_no;
    public String message;
    public String shareUrl;
    public String briefShort;
    public int minSdk;
    public String packageSize;
    /**
     * True only when the response has app_related but no docid; in that case only relatedApps is
     * filled.
     */
    public boolean onlyRelated;
    public int totalCount;
    public AppBadgeInfo badgeInfo;
    public String x86IconUrl;
    /**
     * True only when is_fire is exactly 1.
     */
    public boolean fire;
    /**
     * installApps and devApps are created in the constructor because their parsers append to an
     * existing list rather than create one.
     */
    public ArrayList installApps;
    public ArrayList devApps;
    public String language;
    public String ratingDesc;
    /**
     * Replaced by parseServerGroups when server_groups is present; otherwise it stays this empty
     * map.
     */
    public LinkedHashMap<String, ArrayList<ServerItem>> serverGroups = new LinkedHashMap<String, ArrayList<ServerItem>>();

    public AppDetail() {
        this.onlyRelated = false;
        this.totalCount = 0;
        // Created up front so that parseTagDisplay, parseBadgeBanners and parseDetail can write
        // badge fields without null checks.
        this.badgeInfo = new AppBadgeInfo(this);
        this.x86IconUrl = null;
        this.fire = false;
        this.installApps = new ArrayList();
        this.devApps = new ArrayList();
    }

    /**
     * Returns an empty list for a null or empty array. Entries that are not JSON objects are
     * skipped, so the list can be shorter than the array. The download count comes from
     * download_count and the score is kept as sent, unlike parseOtherViewApps.
     */
    private ArrayList parseRelatedApps(JSONArray jsonarray) {
        ArrayList arraylist = new ArrayList();
        if (jsonarray == null || jsonarray.length() == 0) {
            return arraylist;
        }
        int j = 0;
        while (j < jsonarray.length()) {
            RelatedApp relatedapp = new RelatedApp(this);
            JSONObject jsonobject = jsonarray.optJSONObject(j);
            if (jsonobject != null) {
            relatedapp.packageid = jsonobject.optString("packageid");
            relatedapp.groupid = jsonobject.optString("groupid");
            relatedapp.docid = jsonobject.optString("docid");
            relatedapp.sname = jsonobject.optString("sname");
            relatedapp.icon = jsonobject.optString("icon");
            relatedapp.pkg = jsonobject.optString("package");
            relatedapp.versioncode = jsonobject.optString("versioncode");
            relatedapp.size = jsonobject.optString("size");
            relatedapp.downloadnum = jsonobject.optString("download_count");
            relatedapp.score = jsonobject.optInt("score");
            relatedapp.frompram = jsonobject.optString("f");
            arraylist.add(relatedapp);
            }
            j++;
        }
        return arraylist;
    }

    /**
     * A group that is not an object, or has no content array, adds no key. A group with an empty
     * content array still maps its version to an empty list. A repeated version string keeps the
     * later list.
     */
    private HashMap parseMoreVersions(JSONArray jsonarray)
    {
        LinkedHashMap linkedhashmap = new LinkedHashMap();
        if(jsonarray == null || jsonarray.length() == 0)
            return linkedhashmap;
        int i = 0;
        while(i < jsonarray.length()) 
        {
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            if(jsonobject != null)
            {
                String s = jsonobject.optString("version");
                JSONArray jsonarray1 = jsonobject.optJSONArray("content");
                if(jsonarray1 != null)
                {
                    ArrayList arraylist = new ArrayList();
                    for(int j = 0; j < jsonarray1.length(); j++)
                    {
                        MoreVersionInfo moreversioninfo = new MoreVersionInfo(this);
                        JSONObject jsonobject1 = jsonarray1.optJSONObject(j);
                        if(jsonobject1 != null)
                        {
                            moreversioninfo.sname = jsonobject1.optString("sname");
                            moreversioninfo.groupid = jsonobject1.optString("groupid");
                            moreversioninfo.packageid = jsonobject1.optString("packageid");
                            moreversioninfo.docId = jsonobject1.optString("docid");
                            moreversioninfo.type = jsonobject1.optString("type");
                            moreversioninfo.sourcename = jsonobject1.optString("sourcename");
                            // Integer division of the 0-100 score gives a whole-number rating: 87
                            // becomes 4, 99 becomes 4 and 100 becomes 5.
                            moreversioninfo.rating = jsonobject1.optInt("display_score") / 20;
                            moreversioninfo.size = jsonobject1.optString("size");
                            moreversioninfo.allDownload = jsonobject1.optString("all_download");
                            moreversioninfo.frompram = jsonobject1.optString("f");
                            arraylist.add(moreversioninfo);
                        }
                    }

                    linkedhashmap.put(s, arraylist);
                }
            }
            i ++;
        }
        return linkedhashmap;
    }

    /**
     * Returns null when dev_display is not an object, so developerInfo can be null even though the
     * key exists.
     */
    private DeveloperInfo parseDeveloper(JSONObject jsonobject1) {
        DeveloperInfo developerinfo = null;
        if(jsonobject1 != null) {
            developerinfo = new DeveloperInfo(this);
            developerinfo.devId = jsonobject1.optString("dev_id");
            developerinfo.devLevel = jsonobject1.optInt("dev_level");
            developerinfo.devName = jsonobject1.optString("dev_name");
            developerinfo.devScore = jsonobject1.optString("dev_score");
            developerinfo.devDetail = jsonobject1.optString("dev_detail");
            developerinfo.status = jsonobject1.optInt("dev_status");
            developerinfo.message = jsonobject1.optString("dev_message");
        }
        return developerinfo;
    }

    /**
     * Each of official, security, free, x86 and ad is read only when present as an object;
     * badgeInfo fields for absent ones keep their earlier values.
     */
    private void parseTagDisplay(JSONObject jsonobject1) {
        if(jsonobject1 != null) {
            JSONObject jsonobject2 = jsonobject1.optJSONObject("official");
            if(jsonobject2 != null) {
                badgeInfo.officialIcon = jsonobject2.optString("icon");
                badgeInfo.officialContent = jsonobject2.optString("content");
                badgeInfo.officialFlagIcon = jsonobject2.optString("flagicon");
            }

            jsonobject2 = jsonobject1.optJSONObject("security");
            if(jsonobject2 != null) {
                badgeInfo.securityIcon = jsonobject2.optString("icon");
                badgeInfo.securityContent = jsonobject2.optString("content");
                badgeInfo.securityFlagIcon = jsonobject2.optString("flagicon");
            }

            jsonobject2 = jsonobject1.optJSONObject("free");
            if(jsonobject2 != null) {
                badgeInfo.freeIcon = jsonobject2.optString("icon");
                badgeInfo.freeContent = jsonobject2.optString("content");
                badgeInfo.freeFlagIcon = jsonobject2.optString("flagicon");
            }

            jsonobject2 = jsonobject1.optJSONObject("x86");
            if(jsonobject2 != null) {
                badgeInfo.x86Icon = jsonobject2.optString("icon");
                badgeInfo.x86Content = jsonobject2.optString("content");
                badgeInfo.x86FlagIcon = jsonobject2.optString("flagicon");
            }

            jsonobject2 = jsonobject1.optJSONObject("ad");
            if(jsonobject2 != null) {
                badgeInfo.adIcon = jsonobject2.optString("icon");
                JSONArray jsonarray = jsonobject2.optJSONArray("content");
                if(jsonarray != null) {
                    // A repeated adtype keeps the last description. adDescriptions is replaced
                    // only when the content array exists.
                    HashMap hashmap = new HashMap();
                    for(int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject3 = jsonarray.optJSONObject(i);
                        if(jsonobject3 != null)
                        {
                            String s = jsonobject3.optString("adtype");
                            String s1 = jsonobject3.optString("addescription");
                            hashmap.put(s, s1);
                        }
                    }

                    badgeInfo.adDescriptions = hashmap;
                }

                // The flag icon and ads_flag_type are read whether or not the content array was
                // present.
                badgeInfo.adFlagIcon = jsonobject2.optString("flagicon");
                badgeInfo.adsFlagType = jsonobject2.optInt("ads_flag_type");
            }
        }
    }

    /**
     * Serves both othersviewapps and othersinstallapps. It differs from parseRelatedApps only in
     * the download key and in scaling the score.
     */
    private ArrayList parseOtherViewApps(JSONArray jsonarray)
    {
        ArrayList arraylist = new ArrayList();
        if(jsonarray == null || jsonarray.length() == 0)
            return arraylist;
        for(int i = 0; i < jsonarray.length(); i++)
        {
            RelatedApp relatedapp = new RelatedApp(this);
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            if(jsonobject != null)
            {
                relatedapp.packageid = jsonobject.optString("packageid");
                relatedapp.groupid = jsonobject.optString("groupid");
                relatedapp.docid = jsonobject.optString("docid");
                relatedapp.sname = jsonobject.optString("sname");
                relatedapp.icon = jsonobject.optString("icon");
                relatedapp.pkg = jsonobject.optString("package");
                relatedapp.versioncode = jsonobject.optString("versioncode");
                relatedapp.size = jsonobject.optString("size");
                // The download count comes from strDownload here, not download_count.
                relatedapp.downloadnum = jsonobject.optString("strDownload");
                // Integer division: a score of 90 becomes 4, 99 stays 4 and 100 becomes 5.
                relatedapp.score = jsonobject.optInt("score") / 20;
                relatedapp.frompram = jsonobject.optString("f");
                arraylist.add(relatedapp);
            }
        }
        return arraylist;
    }

    /**
     * getJSONObject throws on an entry that is not an object; the catch then ends the loop,
     * keeping the topics parsed before it.
     */
    private ArrayList parseTopics(JSONArray jsonarray)
    {
        if(jsonarray == null || jsonarray.length() == 0)
            return new ArrayList();
        ArrayList arraylist = new ArrayList();
        try {
            int i = 0;
            while(i < jsonarray.length()) {
                TopicInfo topicinfo = TopicInfo.parseTopicSmallImg(jsonarray.getJSONObject(i));
                arraylist.add(topicinfo);
                i++;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return arraylist;
    }

    private void parseAppIndex(JSONObject jsonobject)
    {
        if(jsonobject != null)
        {
            wan_index = jsonobject.optString("wan_index");
            jia_index = jsonobject.optString("jia_index");
        }
    }

    /**
     * An exception from getString stops the loop and keeps the tags read before it.
     */
    private ArrayList jsonParseToTags(JSONArray jsonarray)
    {
        if(jsonarray == null || jsonarray.length() == 0)
            return new ArrayList();
        ArrayList arraylist = new ArrayList();
        try {
            int i = 0;
            while(i < jsonarray.length()) {
                String s = jsonarray.getString(i);
                arraylist.add(s);
                i++;
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return arraylist;
    }

    // Interleaves each permission type with its guide text.
    private String[] jsonToPermission(JSONArray jsonarray, JSONArray jsonarray1) {
        String[] arr = null;
        // Every rejected case returns a zero-length array, never null.
        if (jsonarray == null || jsonarray.length() == 0) {
            return new String[0];
        }
        if (jsonarray1 == null || jsonarray1.length() == 0) {
            return new String[0];
        }
        if (jsonarray.length() != jsonarray1.length()) {
            return new String[0];
        }

        // For types [A, B] and guides [G1, G2], the result has length 4: A, G1, B, G2.
        arr = new String[jsonarray.length() + jsonarray1.length()];
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                String permission = jsonarray.optString(i);
                String guide = jsonarray1.optString(i);
                arr[2 * i] = permission;
                arr[2 * i + 1] = guide;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;

    }

    /**
     * Keeps only gifts with stock left: total 10 with 10 given out is dropped, while total 10 with
     * 3 given out is kept. An empty giftlist still yields an empty list, not null.
     */
    private void parseGifts(JSONArray jsona) {
        if (jsona != null) {
            this.gifts = new ArrayList();

            GiftInfo gift = null;
            for (int i = 0; i < jsona.length(); i += 1) {
                gift = GiftInfo.parse(jsona.optJSONObject(i));
                if (gift != null && gift.getTotalNum() - gift.getGiveOutNum() > 0) {
                    // Each kept gift is linked back to this detail.
                    gift.setAppInfo(this);
                    this.gifts.add(gift);
                }
            }
        }
    }

    /**
     * A missing data array leaves an empty list. An entry that is not an object makes
     * getJSONObject throw; the catch keeps the articles added before it.
     */
    private void parseStrategies(JSONObject jsonobject)
    {
        if (jsonobject != null) {
            try {
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                this.strategies = new ArrayList();

                for (int j = 0; jsonarray != null && j < jsonarray.length(); j += 1) {
                    Article article = new Article();
                    JSONObject jsono = jsonarray.getJSONObject(j);
                    article.setTitle(jsono.optString("title"));
                    article.setStraId(jsono.optLong("id"));
                    article.setDesc(jsono.optString("summary"));

                    JSONArray jsona = jsono.optJSONArray("image");
                    // Only the first non-empty image string is stored on the article; later ones
                    // are ignored.
                    if (jsona != null && jsona.length() > 0) {
                        for (int i = 0; i < jsona.length(); i += 1) {
                            String temp = jsona.optString(i);
                            if (!TextUtils.isEmpty(temp)) {
                                article.setImage(temp);
                                break;
                            }
                        }
                    }

                    this.strategies.add(article);
                }
            } catch (JSONException e) {
                // a malformed entry ends the list
            }
        }
    }

    /**
     * Every index adds one entry, whatever parseInfo returns for it, so the list is as long as the
     * array.
     */
    private void parseEvaluations(JSONArray jsonarray) {
        if (jsonarray != null) {
            this.evaluations = new ArrayList();
            for(int i = 0; i < jsonarray.length(); i++)
            {
                DiscussInfo discussinfo = DiscussInfo.parseInfo(jsonarray.optJSONObject(i));
                this.evaluations.add(discussinfo);
            }
        }
    }

    /**
     * Same as parseEvaluations but fills servers. These come from svrlist and are separate from
     * serverGroups.
     */
    private void parseServers(JSONArray jsonarray)
    {
        if (jsonarray  != null) {
            this.servers = new ArrayList();
            for(int i = 0; i < jsonarray.length(); i++) {
                DiscussInfo discussinfo = DiscussInfo.parseInfo(jsonarray.optJSONObject(i));
                this.servers.add(discussinfo);
            }
        }
    }

    /**
     * Appends to the list created by the constructor, so a second call adds to the existing
     * entries.
     */
    private void parseInstallApps(JSONArray a_jsonarray)
    {
        if (a_jsonarray != null) {
            for(int i = 0; i < a_jsonarray.length(); i++) {
                AppInfo appinfo = AppInfo.fromJson(a_jsonarray.optJSONObject(i));
                this.installApps.add(appinfo);
            }
        }
    }

    /**
     * Same appending behaviour as parseInstallApps, for devApps.
     */
    private void parseDevApps(JSONArray a_jsonarray) {
        if (a_jsonarray != null) {
            for(int i = 0; i < a_jsonarray.length(); i++) {
                AppInfo appInfo = AppInfo.fromJson(a_jsonarray.optJSONObject(i));
                this.devApps.add(appInfo);
            }
        }
    }

    /**
     * Throws a checked Exception for a null or empty response, a JSONException when data is
     * missing, and a RuntimeException when data has neither docid nor app_related.
     */
    private void parseDetail(JSONObject jsonobject1)
            throws Exception {
        if(jsonobject1 == null || jsonobject1.length() == 0)
            throw new Exception("详情数据错误");

        this.error_no = jsonobject1.optInt("error_no");
        this.message = jsonobject1.optString("message");
        JSONObject jsonobject2 = jsonobject1.getJSONObject("data");
        if(jsonobject2.has("docid"))
        {
            // Runs first; its getString calls on required keys can throw before any other section
            // is read.
            parseBasicInfo(jsonobject2);
            // optString gives "" when the key is absent, so after a full parse this is never the
            // constructor's null.
            this.x86IconUrl = jsonobject2.optString("x86_icon_url");
            parseTagDisplay(jsonobject2.optJSONObject("tag_display"));
            if(jsonobject2.has("app_related"))
            {
                ArrayList arraylist = parseRelatedApps(jsonobject2.optJSONArray("app_related"));
                this.relatedApps = arraylist;
            }

            if(jsonobject2.has("screenshots"))
            {
                String[] as = parseStringArray(jsonobject2.optJSONArray("screenshots"));
                this.screenshots = as;
            }
            if(jsonobject2.has("screenshots_large"))
            {
                String[] as1 = parseStringArray(jsonobject2.optJSONArray("screenshots_large"));
                this.largeScreenshots = as1;
            }
            if(jsonobject2.has("app_moreversion"))
            {
                HashMap hashmap = parseMoreVersions(jsonobject2.optJSONArray("app_moreversion"));
                this.moreVersions = hashmap;
            }
            if(jsonobject2.has("self_send"))
            {
                CommentItem commentitem = CommentUtils.parseItem(jsonobject2.optJSONObject("self_send"));
                this.selfComment = commentitem;
            }
            if(jsonobject2.has("comment_list"))
            {
                ArrayList arraylist1 = CommentUtils.parseItems(jsonobject2.optJSONArray("comment_list"));
                this.comments = arraylist1;
            }
            if(jsonobject2.has("permission_type") && jsonobject2.has("permission_guide"))
            {
                String[] as2 = jsonToPermission(jsonobject2.optJSONArray("permission_type"), jsonobject2.optJSONArray("permission_guide"));
                this.permissions = as2;
            }
            if(jsonobject2.has("apptags"))
            {
                ArrayList arraylist2 = jsonParseToTags(jsonobject2.optJSONArray("apptags"));
                this.tags = arraylist2;
            }
            if(jsonobject2.has("othersviewapps"))
            {
                ArrayList arraylist3 = parseOtherViewApps(jsonobject2.optJSONArray("othersviewapps"));
                this.othersViewApps = arraylist3;
            }
            // Parsed with the same helper as othersviewapps, so these scores are also divided by
            // 20.
            if(jsonobject2.has("othersinstallapps"))
            {
                ArrayList arraylist4 = parseOtherViewApps(jsonobject2.optJSONArray("othersinstallapps"));
                this.othersInstallApps = arraylist4;
            }
            if(jsonobject2.has("appintopic"))
            {
                ArrayList arraylist5 = parseTopics(jsonobject2.optJSONArray("appintopic"));
                this.topics = arraylist5;
            }
            if(jsonobject2.has("dev_display"))
            {
                DeveloperInfo developerinfo = parseDeveloper(jsonobject2.optJSONObject("dev_display"));
                this.developerInfo = developerinfo;
            }
            if(jsonobject2.has("giftlist"))
            {
                JSONArray jsonarray = jsonobject2.optJSONArray("giftlist");
                parseGifts(jsonarray);
            }
            if(jsonobject2.has("gonglue"))
            {
                JSONObject jsonobject = jsonobject2.optJSONObject("gonglue");
                parseStrategies(jsonobject);
            }
            if(jsonobject2.has("svrlist"))
            {
                JSONArray jsonarray = jsonobject2.optJSONArray("svrlist");
                parseServers(jsonarray);
            }
            if(jsonobject2.has("evalist"))
            {
                JSONArray jsonarray = jsonobject2.optJSONArray("evalist");
                parseEvaluations(jsonarray);
            }
            if(jsonobject2.has("app_index"))
            {
                JSONObject jsonobject = jsonobject2.optJSONObject("app_index");
                parseAppIndex(jsonobject);
            }
            if(jsonobject2.has("install_apps"))
            {
                JSONArray jsonarray = jsonobject2.optJSONArray("install_apps");
                parseInstallApps(jsonarray);
            }
            if(jsonobject2.has("dev_apps"))
            {
                JSONArray jsonarray = jsonobject2.optJSONArray("dev_apps");
                parseDevApps(jsonarray);
            }
            this.language = jsonobject2.optString("language");
            this.ratingDesc = jsonobject2.optString("rating_desc");
            // When server_groups is absent, serverGroups keeps whatever it held before.
            if(jsonobject2.has("server_groups"))
                parseServerGroups(jsonobject2.optJSONArray("server_groups"));
            // The banner fields are always read in the full branch, so absent keys overwrite
            // earlier values with empty strings.
            parseBadgeBanners(jsonobject2);
            this.rotate = jsonobject2.optInt("rotate", -1);
            badgeInfo.onlineFlag = jsonobject2.optInt("online_flag");
            // Fee fields are set only when fee_display is an object.
            JSONObject jsonObject = jsonobject2.optJSONObject("fee_display");
            if(jsonObject != null) {
                badgeInfo.feeType = jsonObject.optInt("fee_type");
                badgeInfo.feeDetail = jsonObject.optInt("fee_detail");
                badgeInfo.feeBrief = jsonObject.optString("fee_brief");
            }
        } else
        if(jsonobject2.has("app_related"))
        {
            ArrayList arraylist = parseRelatedApps(jsonobject2.optJSONArray("app_related"));
            this.relatedApps = arraylist;
            this.onlyRelated = true;
        } else
        {
            throw new RuntimeException("详情数据错误");
        }
    }

    /**
     * server_groups: [{"group": name, "servers": [{"name", "docid", "icon", "score", "download_url",
     * "game_id", "f"}]}], kept in server order.
     */
    private void parseServerGroups(JSONArray jsonarray) {
        // Always starts a fresh map, even for a null array. Groups that are not objects or lack
        // servers are skipped. A repeated group name replaces the earlier items but keeps the
        // position where it first appeared.
        serverGroups = new LinkedHashMap<String, ArrayList<ServerItem>>();
        for(int i = 0; jsonarray != null && i < jsonarray.length(); i++) {
            JSONObject group = jsonarray.optJSONObject(i);
            JSONArray servers = group == null ? null : group.optJSONArray("servers");
            if(servers == null)
                continue;
            ArrayList<ServerItem> items = new ArrayList<ServerItem>();
            for(int j = 0; j < servers.length(); j++) {
                JSONObject server = servers.optJSONObject(j);
                if(server == null)
                    continue;
                ServerItem item = new ServerItem();
                item.name = server.optString("name");
                item.docId = server.optString("docid");
                item.iconUrl = server.optString("icon");
                // The score is 0 when the key is missing or not numeric.
                item.score = server.optDouble("score", 0);
                item.downloadUrl = server.optString("download_url");
                item.gameId = server.optString("game_id");
                item.fromParam = server.optString("f");
                items.add(item);
            }
            serverGroups.put(group.optString("group"), items);
        }
    }

    /**
     * The achievement, consumption, recharge and prop banners of the app info tab; each key is
     * named like its AppBadgeInfo field. consumption_details is an object of label to value.
     */
    private void parseBadgeBanners(JSONObject json) {
        badgeInfo.achievementBannerUrl = json.optString("achievement_banner_url");
        badgeInfo.achievementText = json.optString("achievement_text");
        badgeInfo.achievementIconUrl = json.optString("achievement_icon_url");
        badgeInfo.consumptionBannerUrl = json.optString("consumption_banner_url");
        badgeInfo.consumptionIconUrl = json.optString("consumption_icon_url");
        // Always a new map, so entries from an earlier parse are dropped even when
        // consumption_details is absent.
        badgeInfo.consumptionDetails = new HashMap();
        JSONObject details = json.optJSONObject("consumption_details");
        if(details != null) {
            Iterator keys = details.keys();
            while(keys.hasNext()) {
                // Each value is stored as text through optString, in the order the JSONObject
                // returns its keys.
                String key = (String) keys.next();
                badgeInfo.consumptionDetails.put(key, details.optString(key));
            }
        }
        badgeInfo.rechargeBannerUrl = json.optString("recharge_banner_url");
        badgeInfo.rechargeText = json.optString("recharge_text");
        badgeInfo.rechargeIconUrl = json.optString("recharge_icon_url");
        badgeInfo.propBannerUrl = json.optString("prop_banner_url");
        badgeInfo.propText = json.optString("prop_text");
        badgeInfo.propIconUrl = json.optString("prop_icon_url");
    }

    /**
     * Only 1 sets fire to true; 0, 2 or a negative value all leave it false.
     */
    private void setFire(int i)
    {
        if(i == 0)
        {
            fire = false;
            return;
        }
        if(1 == i)
        {
            fire = true;
            return;
        } else
        {
            fire = false;
            return;
        }
    }

    /**
     * Throws for a null or empty object. sname, versionname, download_inner, package and f are
     * read with getString and throw a JSONException when missing; the setters before them have
     * already run, so the object can be left partly filled.
     */
    private void parseBasicInfo(JSONObject jsonobject1)
            throws Exception {
        if (jsonobject1 == null || jsonobject1.length() == 0)
            throw new Exception("\u8BE6\u60C5\u6570\u636E\u9519\u8BEF");
        setTj(jsonobject1.optString("tj"));
        String s = jsonobject1.optString("aladdin_flag");
        // An empty aladdin_flag becomes -1; non-numeric text throws NumberFormatException out of
        // parse.
        setAladdinFlag(TextUtils.isEmpty(s) ? -1 : Integer.valueOf(s).intValue());
        this.tieba_name = jsonobject1.optString("tieba_name");
        this.shareUrl = jsonobject1.optString("shareurl");
        setSignMd5(jsonobject1.optString("signmd5"));
        setSname(jsonobject1.getString("sname"));
        setVersionName(jsonobject1.getString("versionname"));
        this.sourcename = jsonobject1.optString("sourcename");
        setSize(jsonobject1.optString("size"));
        this.packageSize = jsonobject1.optString("packagesize");
        this.minSdk = jsonobject1.optInt("minsdk");
        setType(jsonobject1.optString("type"));
        setCateName(jsonobject1.optString("catename"));
        setPackageid(jsonobject1.optString("packageid"));
        setGroupid(jsonobject1.optString("groupid"));
        setDocid(jsonobject1.optString("docid"));
        setUpdateTime(jsonobject1.optString("updatetime"));
        this.brief = jsonobject1.optString("brief");
        this.briefShort = jsonobject1.optString("brief_short");
        setIconUrl(jsonobject1.optString("icon"));
        setIconHdpi(jsonobject1.optString("iconhdpi"));
        // A non-empty icon_source overrides the iconhdpi value set just above.
        if(!TextUtils.isEmpty(jsonobject1.optString("icon_source")))
            setIconHdpi(jsonobject1.optString("icon_source"));
        this.changelog = jsonobject1.optString("changelog");
        setAllDownload(jsonobject1.optString("all_download_pid"));
        this.manualBrief = jsonobject1.optString("manual_brief");
        setDownloadUrl(jsonobject1.getString("download_inner"));
        setPackageName(jsonobject1.getString("package"));
        setVersionCode(jsonobject1.optInt("versioncode"));
        setPlatformVersion(jsonobject1.optString("platform_version"));
        // Stored as decimal text; a missing display_count gives "0".
        setScoreCount((new StringBuilder()).append(jsonobject1.optInt("display_count")).toString());
        // display_score is on a 0-100 scale; stored as 0-5 with one decimal
        setScore((float)Math.round((float)jsonobject1.optInt("display_score") / 20F * 10F) / 10F);
        this.totalCount = jsonobject1.optInt("total_count");
        setFire(jsonobject1.optInt("is_fire"));
        setFromParam(jsonobject1.getString("f"));
        // Each tip becomes a (type, content) pair appended to the focus list. Entries that are not
        // objects, or have empty content, are skipped.
        JSONArray jsonarray = jsonobject1.optJSONArray("tips");
        if(jsonarray != null)
        {
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject = jsonarray.optJSONObject(i);
                if(jsonobject != null)
                {
                    Pair tip = new Pair(jsonobject.optString("type"), jsonobject.optString("content"));
                    if(!TextUtils.isEmpty((CharSequence)tip.second))
                        getFocusInfoList().add(tip);
                }
            }

        }
        // Goes through the setPopularIndex override below, which strips the prefix and scales the
        // value.
        this.setPopularIndex(jsonobject1.optString("gscore"));
        this.self_score = jsonobject1.optString("self_score");
    }

    /**
     * Returns a zero-length array for null or empty input; otherwise one string per index, with
     * non-string values turned into text by optString.
     */
    private String[] parseStringArray(JSONArray jsonarray)
    {
        if(jsonarray == null || jsonarray.length() == 0)
            return new String[0];
        String as[] = new String[jsonarray.length()];
        for(int i = 0; i < jsonarray.length(); i++)
        {
            String s = jsonarray.optString(i);
            as[i] = s;
        }

        return as;
    }

    /**
     * Exceptions from parseDetail propagate unchanged, so a caller must handle both checked and
     * runtime failures.
     */
    public void parse(JSONObject jsonobject)
            throws Exception {
        parseDetail(jsonobject);
    }

    // The value carries a one-character prefix before the number.
    @Override
    public void setPopularIndex(String s)
    {
        // After the first character is dropped, "85" becomes 85 / 10F = 8.5, stored as "8.5". 100
        // uses integer division and becomes "10" rather than "10.0". A one-character value leaves
        // popularIndex unchanged. A non-numeric remainder throws NumberFormatException.
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(1);
            if (!TextUtils.isEmpty(s)) {
                int i = Integer.valueOf(s).intValue();
                if (100 == i)
                    popularIndex = String.valueOf(i / 10);
                else
                    popularIndex = String.valueOf((float)i / 10F);
            }
        }
    }

    /**
     * Returns brief_short as parsed: "" when the key was absent in a full parse, and null before
     * any parse.
     */
    public String getBriefShort() {
        return briefShort;
    }

}
