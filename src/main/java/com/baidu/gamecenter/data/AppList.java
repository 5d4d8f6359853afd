package com.baidu.gamecenter.data;

import java.util.ArrayList;

/**
 * Keeps a raw list of apps beside the fields inherited from BaseInfo.
 */
public class AppList extends BaseInfo
{
	private ArrayList apps;

	public AppList()
	{
		super();
	}

	public ArrayList getApps()
	{
		return apps;
	}
}
