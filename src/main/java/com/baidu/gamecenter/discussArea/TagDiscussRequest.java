/*
 * Request to the gift detail URL with a single gid parameter taken from groupId; the JSON reply is
 * parsed with GiftInfo.parse and kept for later reading. notifyError sets groupId, and prepareTask
 * returns the parsed GiftInfo, which stays null until parseResult has run.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.request.BaseRequestor;
import com.baidu.gamecenter.util.config.UrlConfig;

public class TagDiscussRequest extends BaseRequestor{
    private int groupId;
    private GiftInfo result;
    
    public TagDiscussRequest(Context context) {
        super(context, UrlConfig.getInstance(context).getGiftDetailUrl());
    }

    @Override
    protected List buildParams() {
        List list = new ArrayList();
        // Reads groupId at the moment parameters are built, so if it was never set the request
        // sends "0".
        list.add(new BasicNameValuePair("gid", String.valueOf(groupId)));
        return list;
    }

    public void notifyError(int id) {
        groupId = id;
    }

    @Override
    protected void parseResult(JSONObject jgiftsDetail) {
        result = GiftInfo.parse(jgiftsDetail);        
    }

    public int getGroupId() {
        return groupId;
    }

    public GiftInfo prepareTask() {
        return result;
    }

}
