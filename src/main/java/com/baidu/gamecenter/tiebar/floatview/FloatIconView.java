/*
 * Floating icon drawn over other apps. It inflates the float layout and loads its image from the
 * app_icon_url extra. When that extra is empty, it uses the installed app matching
 * app_package_name instead. On click it hides the float and opens that package's detail page. All
 * of this setup happens only when extras are given; with null extras the view stays empty and has
 * no click listener.
 */
package com.baidu.gamecenter.tiebar.floatview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

public class FloatIconView extends RelativeLayout implements View.OnClickListener {

    /** 图标视图 */
    private ImageView iconView;
    /** view */
    private View view;
    /** 跳转参数 */
    private Bundle extras;
    /** context **/
    private Context context;

    /**
     * 构造
     * 
     * @param context context
     * @param extras 跳转参数
     */
    public FloatIconView(Context context, Bundle extras) {
        super(context);
        if (extras != null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.tiebar_float_view_layout, this);
            this.iconView = (ImageView) view.findViewById(R.id.floatIconView);
            /** 显示图标 */
            ImageLoadManager loadManager = new ImageLoadManager(context);
            // An empty or missing URL falls back to the installed-app lookup; if the package is
            // not found, no image is set.
            if (TextUtils.isEmpty(extras.getString("app_icon_url"))) {
                AppManager manager = AppManager.getInstance(context);
                AppItem item = (AppItem) manager.getItemsByPackage().get(extras.getString("app_package_name"));
                if (item != null) {
                    loadManager.displayDirect(item.getKey(), iconView, null);
                }
                
            } else {
                loadManager.displayImage(extras.getString("app_icon_url"), iconView);
            }
            // Stored only in this branch, which is also the only place the click listener is set,
            // so onClick always sees non-null extras and context.
            this.extras = extras;
            this.context = context;
            /** 设置点击事件 */
            this.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Hiding first posts removal of this window before the detail page opens.
        FloatViewManager.getInstance(context).hide();
        /** 跳转到详情页*/
        String url = UrlConfig.getInstance(context).getAppDetailUrl() 
                        + "&pname=" + extras.getString("app_package_name");
        /** 打点 */
        StatisticProcessor.addEvent(context, "010218");
        // The URL is the configured detail URL plus "&pname=" and the package name; for example, a
        // package com.example.game ends the URL with "&pname=com.example.game".
        AppUtils.openWebPageDefault(context, url, "tiebaFloatView");
    }
}
