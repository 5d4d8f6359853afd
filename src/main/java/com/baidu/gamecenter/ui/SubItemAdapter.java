/*
 * Supplies topic rows. Each TopicInfo gets a name, a description, a background image, an optional
 * date and hot-degree line, and a strip of related-app icons. Topics accumulate through addItems
 * until clearItems is called. getView reuses recycled row views but rebuilds the icon strip on
 * every call through bindSubItems, which inflates one equal-weight child per RelatedAppInfo.
 * Images load asynchronously through the shared ImageLoadManager. Each icon's tap goes to a
 * SubItemClickListener, which reads the RelatedAppInfo from the icon layout's tag and this
 * adapter's two contexts.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.RelatedAppInfo;
import com.baidu.gamecenter.data.TopicInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SubItemAdapter extends BaseAdapter {
	/**
	 * 生成视图时使用的Context对象
	 */
	protected Context rootContext;
	
	/**
	 * 使用的Application Context对象
	 */
	protected Context appContext;
	/**
	 * 加载icon的管理类引用
	 */
	private ImageLoadManager imageLoader;
	
	/**
	 * 列表使用的视图项，每一项对应一个TopicInfo对象
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * 创建View的Inflater视图引用
	 */
	protected LayoutInflater inflater;
	
	/**
	 * 构造函数，初始化内部的applicationContext和imageLoader
	 * 
	 * @param context 传入的Context对象 
	 * @param loader 图片缓存的ImageLoadManager管理类
	 */
	public SubItemAdapter(Context context, ImageLoadManager loader) {
		// The caller's context is kept for opening app pages on click. The application context
		// backs the inflater and the size formatting in SubItemClickListener.
		rootContext = context;
		appContext = context.getApplicationContext();
		imageLoader = loader;
		inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 清除相关列表的内容
	 */
	public void clearItems() {
		items.clear();
	}
	
	/**
	 * 绑定子应用列表的视图
	 * 
	 * @param container LinearLayout对象用于显示子应用的列表
	 * @param subItems RelatedAppInfo对象的列表
	 */
	public void bindSubItems(LinearLayout container, List subItems) {
		// A null or empty list hides the strip and returns before removeAllViews, so the strip's
		// old children stay in place while it is hidden.
		if (subItems == null || subItems.size() == 0) {
			container.setVisibility(View.GONE);
			return;
		}
		
		container.setVisibility(View.VISIBLE);
		// Existing children are removed first, because the container may belong to a recycled row
		// that showed another topic's apps.
		container.removeAllViews();

		for (RelatedAppInfo subItem : (List<RelatedAppInfo>)subItems) {
			View child = inflater.inflate(R.layout.related_app_item, null);
			View layout = child.findViewById(R.id.iconLayout);
			layout.setTag(subItem);
			ImageView icon = (ImageView)child.findViewById(R.id.app_image);
			TextView txt = (TextView)child.findViewById(R.id.related_app_name);
			txt.setText(subItem.shortName);
			// Weight 1 on every child splits the strip's leftover width equally among the icons.
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.weight = 1.0f;
			child.setLayoutParams(layoutParam);
			container.addView(child);
			// The default icon is set before the async load, so a slow or failed load still shows
			// a placeholder.
			icon.setImageResource(R.drawable.app_default_icon);
			imageLoader.displayImage(subItem.icon, icon);
			// A new listener is created per icon; it identifies the app from the layout tag set
			// above.
			layout.setOnClickListener(new SubItemClickListener(this));
		}
	}
	
	/**
	 * 把Topic的列表追加到现有列表当中
	 * 
	 * @param items 并入的Topic列表
	 */
	public void addItems(Collection items) {
		// Appends without removing duplicates and does not call notifyDataSetChanged.
		this.items.addAll(items);
	}
	
	/**
 	 * Adapter服务方法，返回并入的Topic列表中的项目数目
 	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 按照索引位置返回Topic对象的内容
	 * 
	 * @param position 索引位置值
	 * @return 对应索引位置的Topic项目信息
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 这里直接返回索引值
	 * 
	 * @param position 索引位置值
	 * @return 直接返回索引值
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 生成对应索引位置的视图项
	 * 
	 * @param position 视图位置
	 * @param convertView 历史视图
	 * @param parent 父视图容器
	 * @return 返回有效的视图项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped for recycled views; every child is looked up and rebound on
		// each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_item, null);
		}

		TopicInfo topic = (TopicInfo)items.get(position);
		LinearLayout updateDateLayout = (LinearLayout)(convertView.findViewById(R.id.update_date));

		String date = topic.getDate();
		String hotDegree = topic.getHotDegree();
		
		// The line is hidden only when both the date and the hot degree are empty. If either one
		// is present, a null partner is shown as empty text.
		if (TextUtils.isEmpty(date) && TextUtils.isEmpty(hotDegree)) {
			updateDateLayout.setVisibility(View.GONE);
		} else {
			updateDateLayout.setVisibility(View.VISIBLE);
			TextView updateDate = (TextView)convertView.findViewById(R.id.txt_update_date);
			TextView updateTime = (TextView)convertView.findViewById(R.id.txt_update_time);

			if (topic.getDate() != null) {
				updateDate.setText(date);
			}
			else {
				updateDate.setText("");
			}
			if (topic.getHotDegree() != null) {
				updateTime.setText(topic.getHotDegree());
			}
			else {
				updateTime.setText("");
			}		
		}
	
		TextView txtName = (TextView)convertView.findViewById(R.id.txt_topic_name);
		txtName.setText(topic.getTopicName());
		TextView txtDesc = (TextView)convertView.findViewById(R.id.txt_topic_desc);
		txtDesc.setText(topic.getDescription());
		ImageView iconBg = (ImageView)convertView.findViewById(R.id.iconBg);
		// Clears the previous bitmap so a recycled row does not show the old topic's background
		// while the new image loads.
		iconBg.setImageBitmap(null);
		imageLoader.displayImage(topic.getImgUrl(), iconBg);
		LinearLayout container = (LinearLayout)convertView.findViewById(R.id.topic_related_app_icons);
		bindSubItems(container, topic.getAppList());
		return convertView;
	}
}
