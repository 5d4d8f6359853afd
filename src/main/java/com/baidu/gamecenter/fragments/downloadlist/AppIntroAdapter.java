/*
 * Renders an app card followed by an intro text and up to three screenshots. The card comes from
 * an AppCardAdapter whose AppIntroBinder hides the action area and fills the category and download
 * count; it is created once per inflated row and rebound in bindIntro. Screenshot display depends
 * on two extras read with getExtra. Both must be set through putExtra before any bind whose app
 * has a non-empty brief, because they are unboxed there.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

public class AppIntroAdapter extends ItemAdapterBase {

    private AppCardAdapter viewBinder;

    public AppIntroAdapter() {
        this.layoutId = R.layout.app_intro_in_list;
        viewBinder = new AppCardAdapter();
        viewBinder.addBinder(new AppIntroBinder(this));
    }

    @Override
    public View getView(final Context context, final ImageLoadManager loader,
            Object object, View convertView, ViewGroup parent) {

        AppInfo appInfo = (AppInfo) object;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, null);
            final LinearLayout headerLayout = (LinearLayout) view
                    .findViewById(R.id.intro_app_card_holder);
            final View appCardView = viewBinder.getView(context, loader,
                    appInfo, null, null);
            headerLayout.addView(appCardView, 0);
        }
        bindIntro(context, loader, appInfo, view);
        notifyBinders(view, object);
        return view;
    }

    /**
     * Rebinds the existing card, then fills the intro from the brief rendered as HTML. An empty
     * brief hides the whole description area and returns early, so the screenshot views keep
     * whatever visibility they last had.
     */
    protected void bindIntro(final Context context,
            final ImageLoadManager loader, AppInfo appInfo, View convertView) {
        LinearLayout headerLayout = (LinearLayout) convertView
                .findViewById(R.id.intro_app_card_holder);
        View appCardView = headerLayout.getChildAt(0);
        viewBinder.getView(context, loader, appInfo, appCardView, null);
        appCardView.setBackgroundColor(0);

        ImageView preImage1 = (ImageView) convertView
                .findViewById(R.id.pre_image1);
        ImageView preImage2 = (ImageView) convertView
                .findViewById(R.id.pre_image2);
        ImageView preImage3 = (ImageView) convertView
                .findViewById(R.id.pre_image3);
        TextView introView = (TextView) convertView
                .findViewById(R.id.appintro);
        View screenShotArea = convertView.findViewById(R.id.desc_area);

        introView.setText(TextUtils.isEmpty(appInfo.getBriefHi()) ? ""
                : Html.fromHtml(appInfo.getBriefHi()));
        if (TextUtils.isEmpty(appInfo.getBriefHi())) {
            screenShotArea.setVisibility(View.GONE);
            return;
        }

        screenShotArea.setVisibility(View.VISIBLE);
        // Screenshots appear only when the first extra is true and the second equals 1. In every
        // other case the else branch hides them.
        Boolean isWifiCon = (Boolean) getExtra(R.id.search_result_is_special_display);
        Integer showImageCfg = (Integer) getExtra(R.id.list_item_position);

        String screenShot1 = appInfo.getScreenshot1();
        String screenShot2 = appInfo.getScreenshot2();
        String screenShot3 = appInfo.getScreenshot3();

        // Each screenshot with a URL gets the placeholder first, then the loader replaces it. An
        // empty URL hides its slot, so an app with only screenshots 1 and 3 leaves slot 2 gone.
        if (isWifiCon
                && showImageCfg.intValue() == 1) {
            // if the appinfo has no screenshot ,hide it
            if (!TextUtils.isEmpty(screenShot1)) {
                preImage1.setVisibility(View.VISIBLE);
                preImage1.setImageResource(R.drawable.default_picture_small);
                loader.displayImage(screenShot1, preImage1);
            } else {
                preImage1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(screenShot2)) {
                preImage2.setVisibility(View.VISIBLE);
                preImage2.setImageResource(R.drawable.default_picture_small);
                loader.displayImage(screenShot2, preImage2);
            } else {
                preImage2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(screenShot3)) {
                preImage3.setVisibility(View.VISIBLE);
                preImage3.setImageResource(R.drawable.default_picture_small);
                loader.displayImage(screenShot3, preImage3);
            } else {
                preImage3.setVisibility(View.GONE);
            }

            introView.setMaxLines(2);
            screenShotArea.findViewById(R.id.pre_image1_wrapper)
                    .setVisibility(View.VISIBLE);
            screenShotArea.findViewById(R.id.intro_content).setVisibility(
                    View.VISIBLE);
        } else {
            // Hides the wrapper, the intro content and all three images. The intro keeps two lines
            // at most in both branches.
            screenShotArea.findViewById(R.id.pre_image1_wrapper).setVisibility(
                    View.GONE);
            screenShotArea.findViewById(R.id.intro_content).setVisibility(
                    View.GONE);
            preImage1.setVisibility(View.GONE);
            preImage2.setVisibility(View.GONE);
            preImage3.setVisibility(View.GONE);
            introView.setMaxLines(2);
        }
    }
}
