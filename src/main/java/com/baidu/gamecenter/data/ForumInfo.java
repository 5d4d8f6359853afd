/*
 * Holds one page of forum data: parseJson reads counts and id from "forum", appends PostInfo
 * entries from "thread_list" and takes the page count from "page". Name, icon, notice and rule
 * come only through copyFrom, and pageNo only through setPageNo. Threads accumulate across
 * parseJson calls because the list is created once and never cleared.
 */
package com.baidu.gamecenter.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumInfo
{
	private String forumId;
	private String forumName;
	private String forumIcon;
	private String forumDesc;
	private String forumNotice;
	private String forumRule;
	private int pageNo = 0;
	private int totalPage;
	private int memberNum;
	private int threadNum;
	private ArrayList threads;
	
	public ForumInfo()
	{
		super();
		threads = new ArrayList();
	}
	
	/**
	 * Counts below the threshold (10000 when scale is at most 1.5, else 100000) come back as plain
	 * digits; otherwise the last four digits are dropped and 万 appended, so 123456 with scale 2
	 * gives "12万" and 9999 with scale 1 gives "9999".
	 */
	public static String formatCount(int count, float scale)
	{
		return count < (scale <= 1.5 ? 10000 : 100000) ? String.valueOf(count) : String.valueOf(count).substring(0, String.valueOf(count).length() - 4) + "万";
	}
	
	public String getForumName()
	{
		return this.forumName;
	}
	
	public void setPageNo(int pageNo)
	{
		this.pageNo = pageNo;
	}
	
	/**
	 * Copies only the descriptive text, not the id, counts, page numbers or threads.
	 */
	public void copyFrom(ForumInfo forumInfo)
	{
		this.forumName = forumInfo.forumName;
		this.forumIcon = forumInfo.forumIcon;
		this.forumNotice = forumInfo.forumNotice;
		this.forumRule = forumInfo.forumRule;
	}

	/**
	 * Returns false for null or for anything thrown, which is swallowed; fields and threads set
	 * before the failure remain.
	 */
	public boolean parseJson(String response)
	{
		if (response != null)
		{
			try
			{
				JSONObject responseNodeList = new JSONObject(response);


				if (responseNodeList.has("forum"))
				{
					JSONObject forumNode = responseNodeList.getJSONObject("forum");
					this.threadNum = forumNode.optInt("thread_num");
					this.memberNum = forumNode.optInt("member_num");
					this.forumId = forumNode.optString("id");
				}
				
				if (responseNodeList.has("thread_list"))
				{
					JSONArray postList = responseNodeList.getJSONArray("thread_list");
					for (int i = 0; i < postList.length(); i++)
					{
						// getJSONObject throws on an element that is not an object, ending the
						// parse with false after the earlier posts were kept; a null post is
						// skipped.
						PostInfo post = PostInfo.parse(postList.getJSONObject(i));
						if (post != null)
						{
							this.threads.add(post);
						}
					}
				}

				if (responseNodeList.has("page"))
				{
					JSONObject pageObj = responseNodeList.optJSONObject("page");
					// A "page" value that is not an object makes pageObj null, so this call throws
					// and the result is false.
					this.totalPage = pageObj.optInt("total_page");
				}
				return true;

			}
			catch (Exception e)
			{
			}
		}

		return false;
	}

	public String getForumIcon()
	{
		return forumIcon;
	}

	public String getForumDesc()
	{
		return forumDesc;
	}

	public String getForumNotice()
	{
		return forumNotice;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public int getThreadNum()
	{
		return threadNum;
	}
	
	public int getMemberNum()
	{
		return memberNum;
	}
	
	public ArrayList getThreads()
	{
		return threads;
	}
	
	public String getForumId()
	{
		return forumId;
	}

	public int getTotalPage()
	{
		return totalPage;
	}
}
