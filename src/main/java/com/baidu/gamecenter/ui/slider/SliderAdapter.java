/*
 * Pager adapter for a looping banner carousel. It reports two extra pages: page 0 repeats the last
 * banner and page count+1 repeats the first, so swiping can pass either end before SliderView
 * jumps back to the real page. Each page is inflated fresh and bound to the banner at
 * getRealPosition. The image comes from a named drawable resource when the banner has one,
 * otherwise from the image loader. preloadImages marks the adapter not ready and loads a new list
 * through an ImageLoadCounter. When every load has ended, the counter posts a task on the handler
 * that swaps the list in and calls notifyDataSetChanged, which also informs the registered
 * SliderDataObservers.
 */
package com.baidu.gamecenter.ui.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.Banner;
import com.baidu.gamecenter.statistic.StatisticReporter;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends PagerAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * The constructor and AdapterRefreshTask replace this list wholesale. getCount and
     * getRealPosition re-read it on every call.
     */
    List<Banner> items = new ArrayList();
    private ImageLoadManager imageLoader;
    /**
     * Bound to the looper of the constructing thread, which is where the post-preload refresh
     * runs.
     */
    Handler handler;
    
    /**
     * False while a preload batch is outstanding. ImageLoadVisibilityListener reveals a loaded
     * image only when this is true. The field is volatile so that a write from a loader callback
     * is seen on other threads.
     */
    volatile boolean ready = true;
    
    
    private List<SliderDataObserver> observers = new ArrayList<SliderDataObserver>();

    public SliderAdapter(Context context, List<Banner> entries, ImageLoadManager imageLoader) {
        this.context = context;
        this.items = entries;
        this.imageLoader = imageLoader;
        this.handler = new Handler();
        
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Example with 3 banners: page 0 maps to 2, pages 1 to 3 map to 0 to 2, and page 4 maps to 0.
     */
    public int getRealPosition(int position) {
        int count = getRealCount();
        if (position == 0) {
            return count - 1;
        } else if (position == count + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 pages, so no edge copies are added. Three banners give 5
        // pages.
        return items == null || items.size() == 0 ? 0 : items.size() + 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, so a swapped list is rebound.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflateItemView();
        bindItem(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private void bindItem(View view, int position) {
        Banner entry = items.get(getRealPosition(position));
        view.setTag(entry);

        ImageView image = (ImageView) view.findViewById(R.id.slider_banner_image);
        TextView textView = (TextView) view.findViewById(R.id.slider_banner_title);
        
        textView.setText(entry.getName());
        
        // Any pending load for this ImageView is cancelled first, so a reused view cannot receive
        // an earlier banner's image.
        imageLoader.cancelDisplay(image);
        
        String resName = entry.getResName();
        if (!TextUtils.isEmpty(resName)) {
        	// resName is looked up as a drawable in the app's own package, and the image is shown
        	// at once without the loader.
        	int res_id = image.getResources().getIdentifier(resName, "drawable",
                    image.getContext().getPackageName());
            
            image.setImageResource(res_id);
            image.setVisibility(View.VISIBLE);
        } else {
            imageLoader.displayImage(entry.getImgUrl(), image, new ImageLoadVisibilityListener(this, image));
        }
    }

    private View inflateItemView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.ui_widget_slider_view_banner_item, null);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
    	if (getRealCount() == 0) {
    		return;
    	}
    	
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof Banner)) {
            Log.e("SliderViewAdapter", "*** Oops, slider click with nothing!");
        }

        Banner entry = (Banner) tag;

        if (!entry.isAsset()) { // not asset
            // The serial is reported as it is, unlike EntryView, which adds 10.
            StatisticReporter.getInstance(context).reportClick(entry.getSerial(),
                    entry.getName(), entry.getDataUrl());

            AppUtils.openPage(context, entry.getDataUrl(), entry.getPageType(), entry.getName(), entry.getFromParam());
        }
    }

    public void preloadImages(List<Banner> entries) {

        if (entries == null || entries.size() == 0) {
            return;
        }
        
        // The adapter stays not ready until the counter has heard back about every entry. A null
        // or empty list returns above and leaves ready unchanged.
        ready = false;
        
        // One counter is shared by every load in the batch. It holds the new list, which replaces
        // items only when each image has completed, failed or been cancelled.
        ImageLoadCounter listener = new ImageLoadCounter(this, entries);
        
        for (Banner entry : entries) {
            imageLoader.displayImage(entry.getImgUrl(), listener);
        }
    }
    
    public void addObserver(SliderDataObserver observer) {
    	if (observer != null) {
    		observers.add(observer);
    	}
    }
    
    public void removeObserver(SliderDataObserver observer) {
    	if (observer != null) {
    		observers.remove(observer);
    	}
    }
    
    @Override
    public void notifyDataSetChanged() {
    	// The superclass is notified first so the pager sees the new count before observers such
    	// as the indicator rebuild run.
    	super.notifyDataSetChanged();
    	
    	if (observers != null && observers.size() > 0) {
    		for (SliderDataObserver obs : observers) {
    			obs.onDataChanged();
    		}
    	}
    }
    
}
