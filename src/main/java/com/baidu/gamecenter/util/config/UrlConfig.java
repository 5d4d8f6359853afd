/*
 * Supplies the client's server URLs, each built from one base address plus a fixed path and query,
 * unless a non-empty override with a matching key was loaded from OverrideDatabase items of type
 * 0. A single lazily created instance resolves the base address once while its fields initialize,
 * then fills the override map in its constructor. Most getters check the map first and fall back
 * to their default; getInterfaceSecUrl only ever returns its default, and getOverride returns the
 * raw map value. reloadOverrides refreshes the map in place, while reset discards the instance so
 * the next getInstance also re-resolves the base address.
 */
package com.baidu.gamecenter.util.config;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.util.ConfigStore;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UrlConfig {
	//Url相关名词的缩写：
	/**
	 * config: 表示获取配置信息的URL
	 * detail: 表示获取某一项详细信息的URL
	 * data: 表示获取某一项数据信息的URL
	 */
	
	private static UrlConfig instance = null;

	/**
	 * Holds the application context rather than the one passed in, so the long-lived singleton
	 * does not keep a shorter-lived context alive; loadOverrides needs it to open the database.
	 */
	private Context context = null;
	
	/**
	 * Field initializers, including the base-address lookup, every default URL and the empty
	 * override map, run before this body, so all defaults exist before overrides are read. If the
	 * database lookup throws, the exception leaves the constructor and getInstance keeps instance
	 * null.
	 */
	private UrlConfig(Context context) {
		this.context = context.getApplicationContext();
		loadOverrides();
	}
	

	//服务器基础地址，只解析一次
	private final String baseUrl = resolveBaseUrl();
	/**
	 * Field initializers run in textual order, so baseUrl is already resolved when this and each
	 * URL below concatenates it; being final and never overridden, this value changes only through
	 * reset followed by getInstance.
	 */
	private final String interfaceSecUrl = baseUrl+"/gcsrv?native_api=1&action=interfacesec";
	
	//登录页面
	private String loginUrl = baseUrl+"/gcsrv?action=login2&imei=";
	
	//关于页面
	private String aboutUrl = baseUrl+"/gcsrv?native_api=1&action=about";
	//帮助页面
	private String helpUrl = baseUrl+"/app?action=clienthelp";

	private String feedbackUrl = baseUrl+"/gcsrv?native_api=1&action=feedback";
	//客户端升级URL
	private String upgradeUrl = baseUrl+"/gcsrv?action=upgrade";
	//下载详情URL
	private String downInfoUrl = baseUrl+"/gcsrv?action=downinfo";
	//搜索框帮助提示URL, 参数为关键字
	private String suggestUrl = baseUrl+"/gcsrv?native_api=1&action=sug&type=game&word=%s";
	//上传应用状态
	private String upStateUrl = baseUrl+"/gcsrv?action=upstate";
	//收藏页面
	private String collectionUrl = baseUrl+"/gcsrv?action=collection&pu=osname@baidugc";
	//上传用户数据的url
	private final String userLogUrl = baseUrl+"/gcsrv?native_api=1&action=clientuserlog";
	//网页下载应用的url
	private String webDownloadUrl = baseUrl+"/app?action=download&pu=osname@baidugc&tj=";
	//网页更新应用的url
	private String webUpdateDownloadUrl = baseUrl+"/app?action=download&pu=osname@baidugc&type=update&tj=";
	//网页智能更新url
	private String smartUpdateDownloadUrl = baseUrl+"/app?action=download&pu=osname@baidugc&type=update&updatetype=smartupdate&tj=";
	
	//获取所有tab
	private String allTabsUrl = baseUrl+"/gcsrv?native_api=1&action=alltabs";
	//登录后获取userid方法url
	private String userIdGrabUrl = baseUrl+"/app?pu=osname@baidugc&action=useridgrab";
	//获取攻略url
	private String instructionUrl = baseUrl+"/gcsrv?native_api=1&action=instruction&pn=0";
	
	//应用详情
	private String appDetailUrl = baseUrl+"/gcsrv?native_api=1&action=detail";
	//检查官方版本url
	private String checkOfficialUrl = baseUrl+"/gcsrv?native_api=1&action=checkofficial";
	//快速上升榜单
	private String rankTopQuickUrl = baseUrl+"/gcsrv?native_api=1&action=rank&listtype=topquick&pn=0&pagenum=3";
	
	//获取卸载调查url
	private String uninstallUrl = baseUrl+"/gcsrv?action=uninstall";
	//今日精品
	private  String todayUrl = "/gcsrv?native_api=1&action=today&pn=0";
	//攻略、资讯、评测
	private final String strategyDetailUrl = baseUrl+"/gcsrv?native_api=1&action=stradetail&straid=";
	/**
	 * Ends with an open pid= parameter, so a value appended by the caller completes the query.
	 */
	private final String strategyListUrl = baseUrl+"/gcsrv?native_api=1&action=stralist&pn=1&&pid=";
	//资讯详情
	private final String infoDetailUrl = baseUrl+"/gcsrv?native_api=1&action=infodoc&infoid=";
	
	/**
	 * Ends with an open evaid= parameter, so the id is appended directly by whoever uses the
	 * getter.
	 */
	private final String evaluateDetailUrl = baseUrl+"/gcsrv?native_api=1&action=evaluate&evaid=";
	//搜索请求
	private String searchRequestUrl = baseUrl+"/s?tn=native&pn=0&st=10a001&app_type=4&word=";
	//分类列表
	private String categoryListUrl = baseUrl+"/gcsrv?action=catelist";
	//专题列表
	private String topicListUrl = baseUrl+"/gcsrv?action=topiclist&native_api=1";
	//专题详情
	private String topicsDataUrl = baseUrl+"/gcsrv?native_api=1&action=topic";
	
	//应用评论列表
	private String commentListUrl = baseUrl+"/gcsrv?native_api=1&action=listcomment";
	//提交应用评论
	private String commentAddUrl = baseUrl+"/gcsrv?native_api=1&action=addcomment";
	//修改应用评论
	private String commentModifyUrl = baseUrl+"/gcsrv?native_api=1&action=modifycomment";
	//对应用评论支持
	private String commentUpUrl = baseUrl+"/gcsrv?native_api=1&action=upcomment";
	//展示次数上传Url
	private String showCountUpUrl = baseUrl+"/gcsrv?native_api=1&action=showlog";
	//应用相关的资讯列表
	private final String infoListUrl = baseUrl+"/gcsrv?native_api=1&action=relateinfo";
	//绑定注册
	private String bindRegisterUrl = baseUrl+"/gcsrv?native_api=1&action=bindreg";
	//热词列表
	private String hotWordUrl = baseUrl+"/gcsrv?native_api=1&action=hotword&type=operate";
	//上传卸载列表
	private String appUninstallUrl = baseUrl+"/gcsrv?native_api=1&action=appuninstall";
	//从数据库读取的URL覆盖配置
	private Map overrides = new ConcurrentHashMap();
	//特殊配置参数
	private String specialConfUrl = baseUrl+"/gcsrv?native_api=1&action=specialconf";
	//static update
	private String disUpdateUrl = baseUrl+"/gcsrv?native_api=1&action=disupdate&ts=";
	//瓦砾相关接口
	private String rubbleAppInfoUrl = baseUrl+"/gcsrv?native_api=1&action=scrachapps";
	//服务器测试
	private String serverTestUrl = baseUrl+"/gcsrv?native_api=1&action=appsvrinfo";
	//已开始的礼包列表
	private String giftListUrl = baseUrl+"/gcsrv?native_api=1&action=discusstag&type=gift";
	//礼包详情
	private String giftDetailUrl = baseUrl+"/gcsrv?action=giftinfo";
	//领取礼包
	private String giftTakeUrl = baseUrl+"/gcsrv?action=getcard";
	//我的礼包
	private String giftMineUrl = baseUrl+"/gcsrv?action=mygift";
	//小排行榜
	private String miniRankUrl = baseUrl+"/gcsrv?native_api=1&action=rank&listtype=mini";
	//删除礼包
	private String delGiftsUrl = baseUrl+"/gcsrv?action=delgifts";
	//video support
	private String videoSupportUrl = baseUrl+"/gcsrv?native_api=1&action=approval";
	//分享应用页面
	private String shareWebUrl = baseUrl+"/gcsrv?action=share";
	//消息弹窗点击列表
	private String popupGameDetailUrl = baseUrl+"/gcsrv?action=appsingle";
	//展开应用项
	private String appItemExpandUrl = baseUrl+"/gcsrv?action=giftrec";
	
	//获取服务器基础地址
	public static String resolveBaseUrl(){
		// The return value of this call is not used; it runs before getServerBaseUrl is read.
		ConfigStore.getInstance(null);
		String baseUrl = "http://m.baidu.com";
		// Only a null result keeps the built-in host; any non-null value from ConfigStore replaces
		// it as the base for every default URL.
		if (ConfigStore.getServerBaseUrl() != null) {
			baseUrl = ConfigStore.getServerBaseUrl();
		}
		return baseUrl;
	}
	
	//从数据库读取覆盖配置
	private void loadOverrides() {
		// Cleared first so a reload drops keys no longer in the database; while a reload runs,
		// another thread can briefly see an empty map and receive default URLs.
		overrides.clear();
		OverrideDatabase helper = OverrideDatabase.getInstance(context);
		// Type 0 selects the URL overrides. Unlike ServiceSwitch.loadOverrides there is no catch
		// here, so a database failure reaches getInstance or reloadOverrides.
		ArrayList list = helper.getItemsByType(0);
		if (list == null || list.size() == 0) {
			return ;
		}
		
		for(ListScrollAdapter a : (ArrayList<ListScrollAdapter>)list) {
			// ConcurrentHashMap rejects null keys and values, so a row with a null key or value
			// makes put throw NullPointerException and stops the load partway. When keys repeat,
			// the last row's value is kept.
			overrides.put(a.getKey(), a.getValue());
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls build one instance; the context from the first
	 * call is the one kept, and later ones are ignored until reset.
	 */
	public static synchronized UrlConfig getInstance(Context context) {
		if (null == instance) {
			instance = new UrlConfig(context);
		}
		
		return instance;
	}
	
	/**
	 * Only clears the reference: the next getInstance re-resolves the base address and re-reads
	 * the overrides, while callers still holding the old instance keep its values.
	 */
	public static synchronized void reset(){
		instance = null;
	}

	public String getSmartUpdateDownloadUrl(){
		// Every getter of this form works the same way: TextUtils.isEmpty treats null and the
		// empty string alike, so a missing or empty key yields the default, and any other value is
		// returned exactly as stored, with no base address prepended.
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("websmartupdatedownload"))) {
			return (String) overrides.get("websmartupdatedownload");
		}
		return smartUpdateDownloadUrl;
	}

	public String getWebUpdateDownloadUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("webupdatedownload"))) {
			return (String) overrides.get("webupdatedownload");
		}
		return webUpdateDownloadUrl;
	}

	//关于
	public String getAboutUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("about"))) {
			return (String) overrides.get("about");
		}
		return aboutUrl;
	}	
	
	//帮助
	public String getHelpUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("help"))) {
			return (String) overrides.get("help");
		}
		return helpUrl;
	}

	public String getFeedbackUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("feedback"))) {
			return (String) overrides.get("feedback");
		}
		return feedbackUrl;
	}
	
	//登录后获取userid
	public String getUserIdGrabUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("useridgrab"))) {
			return (String) overrides.get("useridgrab");
		}
		return userIdGrabUrl;
	}	
	
	//排行榜-快速上升
	public String getRankTopQuickUrl(){
		// The default asks for page 0 with pagenum=3; an override replaces the whole URL, these
		// parameters included.
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("rank_topquick_data_url"))) {
			return (String) overrides.get("rank_topquick_data_url");
		}
		return rankTopQuickUrl;
	}
	
	//分享获取
	public String getShareFetchUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("share_fetch_url"))) {
			return (String) overrides.get("share_fetch_url");
		}
		// Only the default gets reqtype=2 appended to specialConfUrl; an override is returned
		// exactly as stored, so it has to carry any parameters it needs itself.
		return specialConfUrl+"&reqtype=2";
	}	
	
	//问卷调查
	public String getUninstallUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("uninstall_feedback"))) {
			return (String) overrides.get("uninstall_feedback");
		}
		return uninstallUrl;
	}	
	
	public String getDisUpdateUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("disupdate"))) {
			return (String) overrides.get("disupdate");
		}
		return disUpdateUrl;
	}
	
	//瓦砾相关接口
	public String getRubbleAppInfoUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("rubble_appinfo_url"))) {
			return (String) overrides.get("rubble_appinfo_url");
		}
		return rubbleAppInfoUrl;
	}
	
	//服务器测试
	public String getServerTestUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("server_test_url"))) {
			return (String) overrides.get("server_test_url");
		}
		return serverTestUrl;
	}
	
	
	//列表获取已开始的礼包
	public String getGiftListUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("gift_list_url"))) {
			return (String) overrides.get("gift_list_url");
		}
		return giftListUrl;
	}
	
	//礼包详情
	public String getGiftDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("game_gift_detail_url"))) {
			return (String) overrides.get("game_gift_detail_url");
		}
		return giftDetailUrl;
	}
	//领取礼包
	public String getGiftTakeUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("game_gift_number_take"))) {
			return (String) overrides.get("game_gift_number_take");
		}
		return giftTakeUrl;
	}
	
	//我的礼包
	public String getGiftMineUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("game_gift_mine_query"))) {
			return (String) overrides.get("game_gift_mine_query");
		}
		return giftMineUrl;
	}
	
	//小排行榜
	public String getMiniRankUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("mini_rank_url"))) {
			return (String) overrides.get("mini_rank_url");
		}
		return miniRankUrl;
	}
	
	//删除礼包
	public String getDelGiftsUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("del_user_gifts"))) {
			return (String) overrides.get("del_user_gifts");
		}
		return delGiftsUrl;
	}
	
	//video support
	public String getVideoSupportUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("video_support_url"))) {
			return (String) overrides.get("video_support_url");
		}
		return videoSupportUrl;
	}
	//分享应用页面
	public String getShareWebUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("share_web_url"))) {
			return (String) overrides.get("share_web_url");
		}
		return shareWebUrl;
	}
	//看到消息弹窗后去游戏详情页
	public String getPopupGameDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("popup_game_detail"))) {
			return (String) overrides.get("popup_game_detail");
		}
		return popupGameDetailUrl;
	}	
	
	//展开应用项
	public String getAppItemExpandUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("app_item_expand"))) {
			return (String) overrides.get("app_item_expand");
		}
		return appItemExpandUrl;
	}	
	
	
	
	
	//应用详情
	public String getAppDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("app_detail_data_url"))) {
			return (String) overrides.get("app_detail_data_url");
		}
		return appDetailUrl;
	}
	
	/**
	 * Returns the raw stored value with no fallback: null when the key is absent, and an empty
	 * string if one was stored, unlike the getters that treat empty as absent.
	 */
	public String getOverride(String item) {
		String nameOverride = null;
		if (overrides != null) {
			nameOverride = (String)overrides.get(item);
		}

		return nameOverride;
	}
	
	/**
	 * Appends the three parameters, unencoded, to either the override or categoryListUrl. For
	 * example cid "5", order "hot" and isFinished 1 give categoryListUrl +
	 * "&cid=5&sorttype=hot&viewtype=1"; a null cid or order is appended as the text "null".
	 */
	public String getCategoryAppListUrl(String cid, String order, int isFinished) {
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("category_app_list_data_url"))) {
			//使用覆盖地址
			String overrideUrl = (String) overrides.get("category_app_list_data_url");
			return overrideUrl+"&cid="+cid+"&sorttype="+order+"&viewtype="+isFinished;
		}
		
		return categoryListUrl+"&cid="+cid+"&sorttype="+order+"&viewtype="+isFinished;
	}
	
	//自定义搜索请求URL
	public String getSearchRequestUrl() {
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("search_request_url"))) {
			return (String) overrides.get("search_request_url");
		}
		return searchRequestUrl;
	}
	//专题列表
	public String getTopicAppListUrl() {
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("topic_app_list_data_url"))) {
			return (String) overrides.get("topic_app_list_data_url");
		}
		return topicListUrl;
	}
	//专题详情
	public String getTopicsDataUrl() {
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("topics_data_url"))) {
			return (String) overrides.get("topics_data_url");
		}
		return topicsDataUrl;
	}
	
	//应用评论列表
	public String getCommentListUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("app_comment_list_data_url"))) {
			return (String) overrides.get("app_comment_list_data_url");
		}
		
		return commentListUrl;
	}

	//上传评论接口
	public String getCommentAddUrl() {
		String url = null;
		// Assigning inside the condition reads the map once, so the value returned is the same one
		// that passed the emptiness check, even if a reload changes the map in between.
		if (overrides != null && !TextUtils.isEmpty(url = (String) overrides.get("app_comment_add_data_url"))) {
		    return url;
		} else {
		    return commentAddUrl;
		}
	}

	public String getCommentModifyUrl() {
	    String url = null;
        // Same single-lookup pattern as getCommentAddUrl.
        if (overrides != null && !TextUtils.isEmpty(url = (String) overrides.get("app_comment_modify_data_url"))) {
            return url;
        } else {
            return commentModifyUrl;
        }
	}

	public String getCommentUpUrl() {
	    String url = null;
        if (overrides != null && !TextUtils.isEmpty(url = (String) overrides.get("app_comment_up_data_url"))) {
            return url;
        } else {
            return commentUpUrl;
        }
	}
	
	public String getShowCountUpUrl(){
		String url = null;
		if (overrides != null && !TextUtils.isEmpty(url = (String) overrides.get("show_count_up_url"))) {
			return url;
		} else {
		    return showCountUpUrl;
		}
	}
	
	//攻略详情
	public String getStrategyDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("strategydetailurl"))) {
			return (String) overrides.get("strategydetailurl");
		}
		return strategyDetailUrl;
	}
	
	//资讯详情
	public String getInfoDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("informationdetailurl"))) {
			return (String) overrides.get("informationdetailurl");
		}
		return infoDetailUrl;
	}
	
	//专业评测详情
	public String getEvaluateDetailUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("evaluatedetailurl"))) {
			return (String) overrides.get("evaluatedetailurl");
		}
		return evaluateDetailUrl;
	}
	
	//攻略或资讯的列表
	public String getStrategyListUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("strategylisturl"))) {
			return (String) overrides.get("strategylisturl");
		}
		return strategyListUrl;
	}
	
	//应用相关的资讯列表
	public String getInfoListUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("infolisturl"))) {
			return (String) overrides.get("infolisturl");
		}
		return infoListUrl;
	}

	//绑定注册
	public String getBindRegisterUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("bindinfo_register_url"))) {
			return (String) overrides.get("bindinfo_register_url");
		}
		return bindRegisterUrl;
	}

	//自定制热词URL
	public String getHotWordUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("hotword"))) {
			return (String) overrides.get("hotword");
		}
		return hotWordUrl;
	}
	
	/**
	 * No override key exists for this URL; it always reflects the base address resolved when this
	 * instance was built.
	 */
	public String getInterfaceSecUrl() {
		return interfaceSecUrl;
	}
	
	/**
	 * Re-reads the overrides into the same map but keeps baseUrl and every default URL, so a
	 * change of server base address needs reset followed by getInstance instead.
	 */
	public void reloadOverrides() {
		loadOverrides();
		return;
	}
	
	//获取所有tab
	public String getAllTabsUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("alltab"))) {
			return (String) overrides.get("alltab");
		}
		return allTabsUrl;
	}	
	
	//应用更新状态
	public String getAppUpdateUrl(){
		// The appupdate key overrides upStateUrl, the upstate action, so both names refer to the
		// same endpoint.
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("appupdate"))) {
			return (String) overrides.get("appupdate");
		}
		return upStateUrl;
	}
	
	//收藏页面
	public String getCollectionUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("collection"))) {
			return (String) overrides.get("collection");
		}
		return collectionUrl;
	}
	
	//搜索框帮助提示URL, 参数为关键字
	public String getSuggestUrl(){
		// The default contains a %s placeholder for the keyword and is returned unformatted; an
		// override is returned as stored, with or without a placeholder.
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("sugurl"))) {
			return (String) overrides.get("sugurl");
		}
		return suggestUrl;
	}
	
	//上传用户数据的url
	public String getUserLogUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("userlog"))) {
			return (String) overrides.get("userlog");
		}
		// userLogUrl is final, so apart from a "userlog" override this URL changes only when a new
		// instance is built.
		return userLogUrl;
	}	
	
	//获取攻略URL
	public String getInstructionUrl(){
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("instruction"))) {
			return (String) overrides.get("instruction");
		}
		return instructionUrl;
	}
	
	//网页下载应用
	public String getWebDownloadUrl(){
		// The default ends with an open tj= parameter, so whatever the caller appends becomes its
		// value; the update and smart-update download defaults end the same way.
		if (overrides != null && !TextUtils.isEmpty((String)overrides.get("webdownload"))) {
			return (String) overrides.get("webdownload");
		}		
		return webDownloadUrl;
	}

}
