/*
 * Builds a view that pairs a paged grid of installed and downloading games with a scratch card
 * showing a recommended app, a gift for an installed game, or a prompt card. Construction inflates
 * the layout. Once the app and recommendation managers are ready, refresh fills the pager and
 * loadData filters the recommendations into cardQueue. pickNextCard draws from cardQueue and
 * showCard displays the result. A private SharedPreferences file holds the scrape count, the last
 * scrape time and the "type:id" list that canScrapeToday, isScraped and recordScrape share, with
 * six scrapes allowed per period. Footer slides, the pulse animator and the icon fly animation all
 * run on the main thread, and listener objects take over when each one ends.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.FrequencySortedStore;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own page-change listener, for the indicators and statistics, and its own click
 * listener, for the card, title and header buttons.
 */
public class ScrapeCardView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	Context context;
	Handler handler;
	private ShortcutCallback listener;
	private ImageLoadManager imageLoader;
	private SharedPreferences prefs;
	private FrameLayout rootLayout;
	private View pagerContainer;
	public ViewPager cardPager;
	GridPagerAdapter pagerAdapter;
	private LinearLayout indicatorLayout;
	private TextView categoryButton;
	RubbleImageView rubbleView;
	TextView nextButton;
	RelativeLayout cardLayout;
	ImageView cardImage;
	private ViewGroup cardContainer;
	private RelativeLayout scrapeBar;
	private ImageView cardBackground;
	private LayoutInflater inflater;
	private View appCardView;
	private TextView appNameText;
	private TextView infoText;
	private ImageView iconView;
	TextView scrapeButton;
	private View gameCardView;
	private View gameCardLayout;
	private TextView titleText;
	private TextView countText;
	private TextView actionButton;
	ImageView arrowView;
	int animationStep;
	private View addPromptView;
	ViewGroup footerContainer;
	TextView footerText;
	private ImageView footerImage;
	boolean detached;
	/**
	 * loadData replaces both lists with filtered copies. Copy-on-write lists let loadData remove
	 * elements while iterating, because each iterator walks a snapshot taken when it was created.
	 */
	CopyOnWriteArrayList recommendedApps = new CopyOnWriteArrayList();
	CopyOnWriteArrayList recommendedCards = new CopyOnWriteArrayList();
	private boolean initializing;
	/**
	 * Fallback backgrounds for cardImage. showGameCard always picks one of them uniformly at
	 * random, and showAppCard picks one when the app has no local image.
	 */
	private int[] backgroundIds = {
			R.drawable.card_image1, R.drawable.card_image2, R.drawable.card_image3, R.drawable.card_image4,
			R.drawable.card_image5, R.drawable.card_image6
			};
	/**
	 * Pool that pickNextCard draws from: the filtered recommended apps followed by the filtered
	 * gifts.
	 */
	private CopyOnWriteArrayList cardQueue = new CopyOnWriteArrayList();
    /**
     * Maps an installed game's package name to one recommended gift for that game. pickNextCard
     * removes an entry each time it takes the gift path, so the map shrinks as gifts are handed
     * out.
     */
    private ConcurrentHashMap<String, GiftInfo> giftsByPackage = new ConcurrentHashMap();
    DecelerateInterpolator decelerator = new DecelerateInterpolator();
    OvershootInterpolator overshooter = new OvershootInterpolator(10.0F);
    View footerPulseView;
    private ObjectAnimator footerPulseAnimator;
    View footerBackground;
    /**
     * Posted by showArrow to step the icon animation; animationStep is reset to 0 before each
     * post.
     */
    Runnable scrapeRunnable = new IconAnimationRunnable(this);
    /**
     * Set by installTaggedApp; from then on refresh appends a blank AppItem to the grid items.
     */
    boolean appAdded;
    /**
     * Half of the pager's declared layout height; refresh switches the pager between this value
     * and twice it.
     */
    private int pagerHalfHeight;
    private float footerStartX;
    /**
     * Reused by buildFlyAnimation for the pager container's visible bounds, so no Rect is
     * allocated per call.
     */
    Rect visibleRect = new Rect();

    /**
     * Takes the shared image loader and the callback that the adapter and the close listener also
     * receive.
     */
    public ScrapeCardView(Context context, ImageLoadManager imageLoadManager, ShortcutCallback shortcutCallback) {
        super(context);
        this.context = context;
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
        this.imageLoader = imageLoadManager;
        this.listener = shortcutCallback;
        this.handler = new Handler(Looper.getMainLooper());
        // Mode 0 is Context.MODE_PRIVATE. This file holds every piece of daily scrape state read
        // and written in this class.
        this.prefs = this.context.getSharedPreferences("scrape_card_info", 0);
        // initializing is true only while initViews runs. This lets showCard size the scrape bar
        // on the first display during construction and leave it alone afterwards.
        this.initializing = true;
        initViews();
        this.initializing = false;
    }

    // Remembers a scraped card as "type:id" and counts today's scrapes.
    final void recordScrape(long id, int type) {
        String typeIdPairs = prefs.getString("today_scrape_type_and_id_sets", null);
        SharedPreferences.Editor editor = prefs.edit();
        if (TextUtils.isEmpty(typeIdPairs)) {
            editor.putString("today_scrape_type_and_id_sets", type + ":" + id);
        } else {
            // Entries are joined with "--". For example, a stored "1:42" followed by gift 7
            // becomes "1:42--2:7", which isScraped splits back apart.
            editor.putString("today_scrape_type_and_id_sets", typeIdPairs + "--" + type + ":" + id);
        }
        int i = this.prefs.getInt("today_total_scrape_times", 0);
        // Each scrape also stamps last_scrape_time, which canScrapeToday tests against the time
        // range before trusting the count.
        editor.putInt("today_total_scrape_times", i + 1).putLong("last_scrape_time", System.currentTimeMillis());
        // commit writes synchronously, so the next isScraped or getTodayScrapeCount call already
        // sees this scrape.
        editor.commit();
    }

    /**
     * Replaces the card area with the gift card layout and fills it from the gift: name, remaining
     * count, optional code, and a button whose text depends on whether GiftManager already holds
     * the gift.
     */
    private void showGameCard(GiftInfo gift) {
        cardContainer.removeAllViews();
        gameCardView = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shortcut_game_card, cardContainer)).getChildAt(0);
        cardBackground = (ImageView) gameCardView.findViewById(R.id.gift_image);
        titleText = (TextView) gameCardView.findViewById(R.id.card_title);
        countText = (TextView) gameCardView.findViewById(R.id.card_count);
        actionButton = (TextView) gameCardView.findViewById(R.id.card_get);
        gameCardLayout = gameCardView.findViewById(R.id.gift_item_app);
        TextView textView = (TextView) gameCardView.findViewById(R.id.card_code);
        // The code row is shown only when the gift carries a non-empty code value.
        if (!TextUtils.isEmpty(gift.getCodeValue())) {
        	String text = context.getResources().getString(R.string.scrape_gift_card_code);
        	textView.setVisibility(View.VISIBLE);
            textView.setText(text + gift.getCodeValue());
        } else {
            textView.setVisibility(View.GONE);

        }
        // Gift cards take no image from the gift; cardImage always gets a random background from
        // the six ids.
        int randomBackground = this.backgroundIds[new Random().nextInt(this.backgroundIds.length)];
        this.cardImage.setImageResource(randomBackground);
        this.titleText.setText(gift.getGiftName());
        // The format receives a colour string and the remaining count, total minus given out. For
        // example, 100 total with 30 given out shows 70, rendered through Html.fromHtml.
        String text = this.getContext().getString(R.string.game_gift_give_total_num, new Object[]{"#ff5915", gift.getTotalNum() - gift.getGiveOutNum()});
        this.countText.setText(Html.fromHtml(text));
        this.gameCardView.setOnClickListener(new GiftDetailClickListener(this, gift));
        // If GiftManager already holds this gift id, the button shows the scraped text; otherwise
        // it shows the scrape text.
        if (GiftManager.getInstance(this.context).getGift(gift.getGiftId()) != null) {
            this.actionButton.setText(R.string.scraped_gift);
        } else {
            this.actionButton.setText(R.string.scrape_gift);
        }

        this.actionButton.setOnClickListener(new GiftDetailStatClickListener(this, gift));
        StatisticProcessor.addEvent(this.context, "012220");
    }



    /**
     * Shows the prompt layout and starts an endless alpha pulse on the footer. The animator is
     * kept in footerPulseAnimator so that showCard and onDetachedFromWindow can cancel it.
     */
    private void showAddPrompt(PlaceholderTag tag) {
        this.cardContainer.removeAllViews();
        this.addPromptView = LayoutInflater.from(this.getContext()).inflate(R.layout.shortcut_add_prompt, this.cardContainer);
        this.footerContainer = (ViewGroup)this.addPromptView.findViewById(R.id.interactive_footer);
        this.footerText = (TextView)this.addPromptView.findViewById(R.id.main_footer_text);
        this.footerImage = (ImageView)this.addPromptView.findViewById(R.id.footer_image);
        // The prompt layout must put the background view first and the pulse view second inside
        // interactive_footer, because they are taken by child index.
        this.footerBackground = this.footerContainer.getChildAt(0);
        this.footerPulseView = this.footerContainer.getChildAt(1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.footerPulseView, "alpha", new float[]{1.0F, 0.0F});
        objectAnimator.setRepeatCount(Integer.MAX_VALUE);
        // Repeat mode 2 is ValueAnimator.REVERSE, so the alpha goes 1 to 0 and back. With
        // Integer.MAX_VALUE repeats, it runs until cancelled.
        objectAnimator.setRepeatMode(2);
        objectAnimator.start();
        this.footerPulseAnimator = objectAnimator;
        this.footerText.setText(Html.fromHtml(this.context.getString(R.string.my_games_clean_start_memery)));
        // Both the text and its container get the same listener, which is handed the animator so
        // that a click can act on the pulse.
        StopAnimatorClickListener animStopperListener = new StopAnimatorClickListener(this, objectAnimator);
        this.footerText.setOnClickListener(animStopperListener);
        this.footerContainer.setOnClickListener(animStopperListener);
    }

    /**
     * Replaces the card area with the app card and fills its texts, icon and background from the
     * recommendation. The download button routes to onClick, and a card click goes to
     * BackToHomeClickListener.
     */
    private void showAppCard(RubbleAppInfo appInfo) {
        this.cardContainer.removeAllViews();
        this.appCardView = ((ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.shortcut_app_card, this.cardContainer)).getChildAt(0);
        this.cardLayout = ((RelativeLayout)this.appCardView.findViewById(R.id.card_layout));
        this.appNameText = (TextView) this.appCardView.findViewById(R.id.app_name);
        this.infoText = (TextView) this.appCardView.findViewById(R.id.appinfo);
        this.scrapeButton = (TextView) this.appCardView.findViewById(R.id.rubble_app_download);
        this.iconView = (ImageView) this.appCardView.findViewById(R.id.app_icon);
        TextView textView = (TextView) this.appCardView.findViewById(R.id.app_category);
        ((TextView) this.appCardView.findViewById(R.id.rubble_advice)).setText(appInfo.getManualBrief());
        textView.setText(appInfo.getCateName());
        this.appNameText.setText(appInfo.getSname());
        this.infoText.setText(appInfo.getAppSize());
        this.scrapeButton.setOnClickListener(this);
        // The high-resolution icon is loaded only when the network type is reported as "WF"; any
        // other type uses the source icon.
        Object networkType = NetworkUtils.getNetworkType(this.context);
        if("WF".equals(networkType)) {
            this.imageLoader.displayImage(appInfo.getIconHigh(), this.iconView);
        } else {
            this.imageLoader.displayImage(appInfo.getIconSource(), this.iconView);
        }

        // A local image is decoded and blurred into the shared cardImage; without a path, a random
        // background is used instead.
        if (!TextUtils.isEmpty(appInfo.getImagePath())) {
            Bitmap bitmap = BitmapFactory.decodeFile(appInfo.getImagePath());
            bitmap = BitmapBlur.blur(bitmap);
            this.cardImage.setImageBitmap(bitmap);
        } else {
            int backgroundId = this.backgroundIds[new Random().nextInt(this.backgroundIds.length)];
            this.cardImage.setImageResource(backgroundId);
        }

        this.appCardView.setOnClickListener(new BackToHomeClickListener(this, appInfo));
    }

    /**
     * Displays a card under the scratch layer, or, once the period's six scrapes are used, shows
     * the layer as non-scratchable. Callers pass the result of pickNextCard.
     */
    void showCard(Object tag) {
        // canScrapeToday runs first, so a stale period is reset before getTodayScrapeCount is read
        // below.
        if (!canScrapeToday()) {
            this.rubbleView.setVisibility(View.VISIBLE);
            this.rubbleView.reset();
            this.rubbleView.setTouchEnabled(false);
            this.findViewById(R.id.left_count).setVisibility(View.VISIBLE);
            // The scrape bar height is forced only during construction, that is, when loadData is
            // reached from initViews.
            if (this.initializing) {
                android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,(int)this.getResources().getDimension(R.dimen.shortcut_card_height));
                this.scrapeBar.setLayoutParams(layoutParams);
            }

            scrapeBar.findViewById(R.id.main_footer_text).setOnTouchListener(new ScaleTouchListener(this));
        } else {
            // Any prompt pulse from an earlier card is stopped before the card area is replaced.
            if (this.footerPulseAnimator != null) {
                this.footerPulseAnimator.cancel();
                this.footerPulseAnimator = null;
            }
            if (tag instanceof RubbleAppInfo) {
                RubbleAppInfo rubbleAppInfo = (RubbleAppInfo) tag;
                // cardImage's tag records the current card. installTaggedApp and saveTaggedApp
                // read it back, and its type tells them which kind of card is showing.
                this.cardImage.setTag(rubbleAppInfo);
                this.showAppCard(rubbleAppInfo);
            } else if (tag instanceof GiftInfo) {
                GiftInfo giftInfo = (GiftInfo) tag;
                this.cardImage.setTag(giftInfo);
                this.showGameCard(giftInfo);
            } else if (tag instanceof PlaceholderTag) {
                PlaceholderTag placeholderTag = (PlaceholderTag) tag;
                // The tag is a fresh PlaceholderTag, not the argument. isScraped gives every
                // PlaceholderTag the same key, so either one would match.
                this.cardImage.setTag(new PlaceholderTag(this));
                this.showAddPrompt(placeholderTag);
            }

            // The layer shows the scrapes left in the period. For example, after 2 scrapes it is
            // set to 4.
            this.rubbleView.setCount(6 - this.getTodayScrapeCount());
            this.rubbleView.reset();
            this.rubbleView.setVisibility(View.VISIBLE);
            this.rubbleView.setTouchEnabled(true);
        }

    }

    // Type 1 is an app card, 2 a gift card, 3 the placeholder card.
    private boolean isScraped(Object tag) {
        // A PlaceholderTag keeps id -1, so its key is always "3:-1". Any other tag type gives
        // "-1:-1".
        long id = -1L;
        int type = -1;
        if (tag instanceof RubbleAppInfo) {
            id = ((RubbleAppInfo) tag).getId();
            type = 1;
        } else if (tag instanceof GiftInfo) {
            id = ((GiftInfo) tag).getGiftId();
            type = 2;
        } else if (tag instanceof PlaceholderTag) {
            type = 3;
        }

        String typeIdPairs = this.prefs.getString("today_scrape_type_and_id_sets", null);
        if (!TextUtils.isEmpty(typeIdPairs)) {
            // The whole stored string is split and compared by exact entry, so "1:4" does not
            // match a stored "1:42".
            ArrayList list = new ArrayList(Arrays.asList(typeIdPairs.split("--")));
            return list.contains(type + ":" + id);
        } else {
            return false;
        }
    }

    /**
     * Inflates the layout, wires the pager, the scratch layer and the buttons, and shows the
     * updatable-app badge. If AppManager and RubbleAppManager are both ready, it fills the grid
     * and cards at once; otherwise LoadAppsTask is started.
     */
    private void initViews() {
        this.rootLayout = (FrameLayout)this.inflater.inflate(R.layout.shortcut_scrape_card, null);
        this.addView(this.rootLayout, -1, -1);
        this.pagerContainer = this.rootLayout.findViewById(R.id.pager_container);
        this.cardPager = (ViewPager)this.rootLayout.findViewById(R.id.card_pager);
        // The height is read from the layout params before any layout pass, so it is the value
        // declared in the layout.
        this.pagerHalfHeight = this.cardPager.getLayoutParams().height / 2;
        this.pagerAdapter = new GridPagerAdapter(this.context, this, this.imageLoader, this.listener);
        this.cardPager.setAdapter(this.pagerAdapter);
        // Keeping two pages on each side alive keeps their grid views available, which refresh
        // walks as pager children and buildFlyAnimation fetches through getViewAt.
        this.cardPager.setOffscreenPageLimit(2);
        this.cardPager.setCurrentItem(0);
        this.cardPager.setOnPageChangeListener(this);
        this.indicatorLayout = (LinearLayout)this.rootLayout.findViewById(R.id.indicators);
        this.rubbleView = (RubbleImageView)this.rootLayout.findViewById(R.id.the_rubble);
        this.rubbleView.init(-3223858, 80, 1.0F, new ShortcutCallbackImpl(this));
        this.categoryButton = (TextView)this.rootLayout.findViewById(R.id.floatview_app_more);
        this.categoryButton.setOnClickListener(this);
        this.nextButton = (TextView)this.rootLayout.findViewById(R.id.rubble_change_icon);
        this.nextButton.setOnClickListener(this);
        this.cardImage = (ImageView)this.rootLayout.findViewById(R.id.card_image);
        ((TextView)this.rootLayout.findViewById(R.id.my_game_title)).setOnClickListener(this);
        this.rootLayout.findViewById(R.id.my_game_title_icon).setOnClickListener(this);
        TextView textView = (TextView)this.rootLayout.findViewById(R.id.upgradable_app_count);
        // The badge is shown only for a positive count of updatable apps in AppDatabase.
        int upgradableCount = AppDatabase.getInstance(this.getContext()).countUpdatable();
        if (upgradableCount > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(upgradableCount));
        } else {
            textView.setVisibility(View.GONE);
        }

        this.cardContainer = (ViewGroup)this.rootLayout.findViewById(R.id.card_container);
        this.scrapeBar = (RelativeLayout)this.rootLayout.findViewById(R.id.scrape_bar);
        // A click on the root outside the children goes to ShortcutCloseListener.
        this.rootLayout.setOnClickListener(new ShortcutCloseListener(this));
        if(AppManager.isInstanceCreated() && RubbleAppManager.isInitialized()) {
            // refresh runs before loadData so that the grid is populated before a card is picked.
            this.refresh();
            this.loadData();
        } else {
            new LoadAppsTask(this).start(new Void[0]);
        }


    }


    /**
     * Copies the recommended apps and gifts, drops apps that are installed as games or already
     * downloading, drops gifts GiftManager already holds, and maps installed games to their gifts.
     * It then fills cardQueue and decides whether the scrape bar appears.
     */
    final void loadData() {
        this.recommendedApps = new CopyOnWriteArrayList(RubbleAppManager.getInstance(this.context).getApps());
        this.recommendedCards = new CopyOnWriteArrayList(RubbleAppManager.getInstance(this.context).getGifts());
        // The cast requires getItemsByCategory to return an ArrayList at run time.
        ArrayList gameApps = (ArrayList)AppManager.getInstance(this.context).getItemsByCategory("game");
        Iterator iterator = gameApps.iterator();

        // Drop recommended apps that are already installed.
        while(iterator.hasNext()) {
            AppItem gameApp = (AppItem)iterator.next();
            Iterator iterator2 = this.recommendedApps.iterator();

            while(iterator2.hasNext()) {
                RubbleAppInfo rubbleAppInfo = (RubbleAppInfo)iterator2.next();
                String appPackage = gameApp.getPackageName();
                if(TextUtils.equals(appPackage, rubbleAppInfo.getPackageName())) {
                    // The inner loop breaks after the first match, so for each installed game only
                    // one recommendation with that package is removed.
                    this.recommendedApps.remove(rubbleAppInfo);
                    break;
                }
            }
        }

        // Drop recommended apps that are already being downloaded.
        iterator = AppManager.getInstance(this.context).getDownloadingItems().values().iterator();

        while(iterator.hasNext()) {
            AppItem updatableApp = (AppItem)iterator.next();
            Iterator iterator3 = this.recommendedApps.iterator();

            while(iterator3.hasNext()) {
                RubbleAppInfo rubbleAppInfo = (RubbleAppInfo)iterator3.next();
                if(TextUtils.equals(updatableApp.getPackageName(), rubbleAppInfo.getPackageName())) {
                    this.recommendedApps.remove(rubbleAppInfo);
                    break;
                }
            }
        }

        // Gifts that GiftManager already has under the same id are removed from the
        // recommendations.
        GiftManager giftManager = GiftManager.getInstance(this.context);
        iterator = this.recommendedCards.iterator();

        while(iterator.hasNext()) {
            GiftInfo giftInfo = (GiftInfo)iterator.next();
            if(giftManager.getGift(giftInfo.getGiftId()) != null) {
                this.recommendedCards.remove(giftInfo);
            }
        }

        iterator = gameApps.iterator();

        while(iterator.hasNext()) {
            AppItem appItem = (AppItem)iterator.next();
            Iterator iterator3 = this.recommendedCards.iterator();

            while(iterator3.hasNext()) {
                GiftInfo giftInfo = (GiftInfo)iterator3.next();
                String appPackage = appItem.getPackageName();
                // Every recommended gift must have a game here, since getAppInfo() is dereferenced.
                // put replaces earlier entries, so each installed game keeps only its last
                // matching gift.
                if(TextUtils.equals(appPackage, giftInfo.getAppInfo().getPackageName())) {
                    this.giftsByPackage.put(appItem.getPackageName(), giftInfo);
                }
            }
        }

        // The filtered apps and gifts are added to whatever cardQueue already holds; the queue is
        // not cleared here.
        this.cardQueue.addAll(this.recommendedApps);
        this.cardQueue.addAll(this.recommendedCards);
        // With fewer than 5 queued cards, the scrape bar is hidden and no card is picked. For
        // example, 4 cards leave it hidden, while 5 show it and pick a first card.
        if(this.cardQueue.size() >= 0 && this.cardQueue.size() < 5) {
            this.scrapeBar.setVisibility(View.GONE);
        } else {
            this.scrapeBar.setVisibility(View.VISIBLE);
            this.showCard(this.pickNextCard());
        }
    }

    /**
     * Hides the footer text and slides the footer container left over one second while the text
     * fades out. The start x is saved for slideFooterIn.
     */
    final void slideFooterOut() {
        this.footerText.setVisibility(View.INVISIBLE);
        this.footerContainer.setClickable(false);
        this.footerText.setClickable(false);
        // footerStartX is stored here and later read by slideFooterIn as the return position, so
        // this method must run first.
        this.footerStartX = (float)this.footerContainer.getLeft();
        // The end x is the footer image's left edge minus 10dp. For example, at density 2.0 it is
        // 20 pixels left of the image.
        float end = (float)this.footerImage.getLeft() - 10.0F * this.getResources().getDisplayMetrics().density;
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("x", this.footerStartX, end);
        ObjectAnimator containerAnimation = ObjectAnimator.ofPropertyValuesHolder(this.footerContainer, propertyValuesHolder);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
        ObjectAnimator textAnimation = ObjectAnimator.ofPropertyValuesHolder(this.footerText, propertyValuesHolder2);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000L);
        set.playTogether(containerAnimation, textAnimation);
        set.start();
        final long beforeAnimateTime = System.currentTimeMillis();
        // The listener is attached after start() and receives the start time, so it can measure
        // how long the slide took.
        containerAnimation.addListener(new MemoryOptimizeAnimatorListener(ScrapeCardView.this, beforeAnimateTime));

    }

    /**
     * Reverses slideFooterOut: it moves the container from the image's left edge back to
     * footerStartX while fading the text back in over one second.
     */
    final void slideFooterIn() {
        this.footerText.setVisibility(View.VISIBLE)   ;
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("x", this.footerImage.getLeft(), this.footerStartX);
        ObjectAnimator containerAnimation = ObjectAnimator.ofPropertyValuesHolder(this.footerContainer, new PropertyValuesHolder[]{propertyValuesHolder});
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
        ObjectAnimator textAnimation = ObjectAnimator.ofPropertyValuesHolder(this.footerText, propertyValuesHolder2);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000L);
        set.playTogether(containerAnimation, textAnimation);
        set.start();
        // The listener runs on the container animation, which has the same one-second duration as
        // the text fade.
        containerAnimation.addListener(new DisableClickAnimatorListener(this));
    }

    /**
     * Keeps one indicator dot per pager page and marks the current page as selected. With exactly
     * one page, the row is hidden.
     */
    private void updateIndicators() {

        int pageCount = 0;
        if (this.pagerAdapter != null) {
            pageCount = this.pagerAdapter.getCount();
        }

        // When there are zero pages, the row stays visible, but every dot is removed below, so
        // nothing shows.
        if (pageCount == 1) {
            this.indicatorLayout.setVisibility(View.GONE);
        } else {
            this.indicatorLayout.setVisibility(View.VISIBLE);
            int selectedIndex;
            // Surplus dots are removed from the end. For example, 5 dots and 3 pages remove the
            // last 2; 1 dot and 4 pages add 3.
            if (this.indicatorLayout.getChildCount() > pageCount) {
                int extraCount = this.indicatorLayout.getChildCount() - pageCount;
                for (selectedIndex = 0; selectedIndex < extraCount; ++selectedIndex) {
                    this.indicatorLayout.removeViewAt(-1 + this.indicatorLayout.getChildCount());
                }
            } else if (this.indicatorLayout.getChildCount() < pageCount) {
                int missingCount = pageCount - this.indicatorLayout.getChildCount();
                for (selectedIndex = 0; selectedIndex < missingCount; ++selectedIndex) {
                    ImageView indicator = new ImageView(this.context);
                    android.widget.LinearLayout.LayoutParams indicatorLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
                    indicatorLayoutParams.leftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.shortcut_indicator_margin);
                    indicator.setImageResource(R.drawable.shortcut_card_indicator);
                    this.indicatorLayout.addView(indicator, indicatorLayoutParams);
                }
            }

            // selectedIndex stays -1 when there are no pages, so no dot matches.
            selectedIndex = -1;
            if (pageCount > 0) {
                selectedIndex = this.cardPager.getCurrentItem();
            }
            for (int i = 0; i < this.indicatorLayout.getChildCount(); ++i) {
                View indicator = this.indicatorLayout.getChildAt(i);
                indicator.setSelected(i == selectedIndex);
            }
        }

    }

    /**
     * Collects the installed games into a store that is sorted using the app status map from
     * AppStatusManager, and stamps each game with its install date.
     */
    private AppStore buildAppIndex() {
        HashMap appStatuses = AppStatusManager.getInstance(this.context).getAllAppStatus();
        AppStore store = new FrequencySortedStore(new ConcurrentStore(), appStatuses);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Collection gameApps = AppManager.getInstance(this.context).getItemsByCategory("game");
        Iterator appIterator = gameApps.iterator();

        while(appIterator.hasNext()) {
            AppItem appx = (AppItem)appIterator.next();
            // The date comes from the item's lastModified field and is formatted as yyyy-MM-dd.
            appx.setInstalledDate(simpleDateFormat.format(new Date(appx.lastModified)));
            store.put(appx.getKey(), appx);
        }

        store.sort();
        return store;
    }

    /**
     * Chooses the next card: either a placeholder prompt, or a random entry from cardQueue that
     * has not been scraped in this period. Gifts are swapped through giftsByPackage.
     */
    final Object pickNextCard() {
        // A type-3 result returns a new placeholder at once, without touching cardQueue.
        if (3 == this.chooseCardType()) {
            return new PlaceholderTag(this);
        } else {
            boolean isGift = false;
            Object retCard = null;
            int total = this.cardQueue.size();
            int i = 0;

            // Draw random cards until one not yet scraped today turns up.
            while(true) {
                // At most cardQueue.size() random draws are made, with repeats possible. If every
                // draw hits a scraped card, the last drawn card is returned. An empty queue
                // returns null.
                if(i < total) {
                    int randomIndex = (new Random()).nextInt(this.cardQueue.size());
                    retCard = this.cardQueue.get(randomIndex);
                    if(!this.isScraped(retCard)) {
                        // The gift path runs only while giftsByPackage still has entries;
                        // otherwise the drawn gift is returned unchanged.
                        if(retCard instanceof GiftInfo && this.giftsByPackage.size() > 0) {
                            isGift = true;
                        }
                        break;
                    }

                    ++i;
                    continue;
                }

                break;
            }

            if (isGift) {
                GiftInfo giftInfo = (GiftInfo)retCard;
                GiftInfo gift = this.giftsByPackage.get(giftInfo.getAppInfo().getPackageName());
                // If the drawn gift's package has no mapped gift, the map's first value is
                // returned and removed instead of the drawn gift.
                if (gift == null) {
                    GiftInfo next = this.giftsByPackage.values().iterator().next();
                    this.giftsByPackage.remove(next.getAppInfo().getPackageName());
                    return next;
                } else {
                    // When the package is mapped, its entry is removed, but the drawn card itself
                    // is returned, not the mapped gift.
                    this.giftsByPackage.remove(gift.getAppInfo().getPackageName());
                    return retCard;
                }
            } else {
                return retCard;
            }
        }
    }


    /**
     * Handles the download button. When the network check passes, the app is looked up among the
     * downloading items. If it is already downloading, a toast names it; otherwise the grid gets
     * its trailing blank item and the arrow animation starts.
     */
    private void installTaggedApp() {
        if (DownloadUtil.checkNetworkAndWarn(this.context)) {
            // The cast assumes the current card is an app card; only showAppCard wires this button
            // to onClick.
            RubbleAppInfo appInfo = (RubbleAppInfo) this.cardImage.getTag();
            Iterator iterator = AppManager.getInstance(this.context).getDownloadingItems().values().iterator();

            AppItem app;
            // The loop exits by finding a downloading item with the same package, which falls
            // through to the toast. Running out of items takes the return branch above.
            do {
                if (!iterator.hasNext()) {
                    // appAdded makes refresh append a blank item, and the pager then moves to the
                    // last page, where buildFlyAnimation looks for the target cell.
                    appAdded = true;
                    this.refresh();
                    this.cardPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
                    this.showArrow();
                    return;
                }

                app = (AppItem)iterator.next();
            } while(!TextUtils.equals(app.getPackageName(), appInfo.getPackageName()));
            Toast.makeText(this.context, this.context.getString(R.string.floatview_download_tip, appInfo.getSname()), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns the current app card into an AppItem, starts its download, and refreshes the grid. It
     * then records the statistic and shows the next card. It does nothing unless the tag is a
     * RubbleAppInfo.
     */
    final void saveTaggedApp() {
        Object obj = this.cardImage.getTag();
        if(obj instanceof RubbleAppInfo) {
            RubbleAppInfo appInfo = (RubbleAppInfo)obj;
            AppItem appItem = new AppItem();
            appItem.setAppName(appInfo.getSname());
            appItem.setPackageName(appInfo.getPackageName());
            appItem.versionCode = Integer.valueOf(appInfo.getVersionCode());
            appItem.name = appInfo.getDinner();
            appItem.setApkSizeText(appInfo.getAppSize());
            appItem.versionName = appInfo.getVersionName();
            appItem.setSignMd5(appInfo.getSignMd5());
            // The key is built from the package name and version code, matching the keys that
            // refresh compares against downloading items.
            appItem.setKey(AppUtils.makeAppKey(appItem.getPackageName(), appItem.versionCode));
            appItem.source = "scrachapps";
            DownloadUtil.startUpdate(this.context, appItem);
            this.refresh();
            // After refresh, the pager jumps to the last page, where the new download item will
            // appear in the grid.
            this.cardPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
            StatisticProcessor.addEventValue(this.context, "012212", appInfo.getPackageName());
            this.showCard(this.pickNextCard());
        }
    }

    /**
     * Creates the arrow view once, hidden, and schedules scrapeRunnable 200ms later with
     * animationStep reset to 0. The scrape button stays unclickable until other code re-enables
     * it.
     */
    private void showArrow() {
        if(this.arrowView == null) {
            this.arrowView = new ImageView(this.getContext());
            this.arrowView.setImageResource(R.drawable.rubble_arrow);
            int dimension = this.getResources().getDimensionPixelSize(R.dimen.scrape_indicator_arrow_size);
            this.addView(this.arrowView, dimension, dimension);
            this.arrowView.setVisibility(GONE);
        }
        this.scrapeButton.setClickable(false);
        // Removing any pending post first means repeated calls restart the sequence instead of
        // stacking runnables.
        this.removeCallbacks(this.scrapeRunnable);
        this.animationStep = 0;
        this.postDelayed(this.scrapeRunnable, 200L);
    }

    // Flies an icon from the scrape button to the last app cell on the last page.
    final Animation buildFlyAnimation() {
        // Returns null unless the last page is shown, its grid view exists, and the last cell's
        // appid view lies inside the pager container's visible area on screen.
        if(this.cardPager.getCurrentItem() != this.pagerAdapter.getCount() - 1) {
            return null;
        } else {
            GridView gridView = (GridView) pagerAdapter.getViewAt(cardPager.getCurrentItem());
            if (gridView == null) {
                return null;
            } else {
                int[] location = new int[2];
                // The target is the grid's last child, which refresh places last when appAdded
                // adds the blank item.
                View appView = gridView.getChildAt(gridView.getChildCount() - 1);
                appView.findViewById(R.id.appid).getLocationOnScreen(location);
                pagerContainer.getGlobalVisibleRect(visibleRect);
                if(!visibleRect.contains(location[0], location[1])) {
                    return null;
                } else {
                    int[] mLocation = new int[2];
                    this.scrapeButton.getLocationOnScreen(mLocation);
                    AnimationSet animationSet = new AnimationSet(true);
                    int iconSize = this.getResources().getDimensionPixelSize(R.dimen.scrape_indicator_arrow_size);
                    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, (float)(iconSize / 2), (float)(iconSize / 2));
                    rotateAnimation.setDuration(500L);
                    rotateAnimation.setInterpolator(this.getContext(), android.R.anim.linear_interpolator);
                    animationSet.addAnimation(rotateAnimation);
                    int[] viewLocation = new int[2];
                    this.getLocationOnScreen(viewLocation);
                    // Both screen points are made relative to this view by subtracting its own
                    // screen position. For example, with the view at (0,100), the button at
                    // (300,900) and a 48px icon, the start point is (300,752).
                    mLocation[0] -= viewLocation[0];
                    mLocation[1] -= viewLocation[1];
                    location[0] -= viewLocation[0];
                    location[1] -= viewLocation[1];
                    // The icon starts one icon size above the button's top and ends at the target
                    // cell's top-left corner, decelerating over 500ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, (float)mLocation[0], TranslateAnimation.ABSOLUTE, (float)location[0],
                            TranslateAnimation.ABSOLUTE, (float)(mLocation[1] - iconSize), TranslateAnimation.ABSOLUTE, (float)location[1]);
                    translateAnimation.setDuration(500L);
                    translateAnimation.setInterpolator(this.getContext(), android.R.anim.decelerate_interpolator);
                    animationSet.addAnimation(translateAnimation);
                    // fillAfter keeps the icon at the grid cell when the set ends, rather than
                    // snapping back to its start.
                    animationSet.setFillAfter(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                    alphaAnimation.setDuration(500L);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setAnimationListener(new FlyAnimationListener(this));
                    // Touch on the scratch layer and clicks on the app card are turned off before
                    // the animation is returned; FlyAnimationListener receives the set's events.
                    this.rubbleView.setTouchEnabled(false);
                    this.appCardView.setClickable(false);
                    return animationSet;
                }
            }
        }
    }

    /**
     * Restores the scratch layer with the remaining scrape count and fades it in;
     * HideViewsAnimationListener receives the fade's events.
     */
    final void fadeInRubble() {
        Animation fadeAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
        fadeAnimation.setAnimationListener(new HideViewsAnimationListener(this));
        this.rubbleView.setCount(6 - this.getTodayScrapeCount());
        this.rubbleView.reset();
        this.rubbleView.setVisibility(View.VISIBLE);
        this.rubbleView.startAnimation(fadeAnimation);
    }



    // Returns 3 (placeholder card) about one time in four unless already scraped today, else 1.
    private int chooseCardType() {
        int typeRandom = (new Random()).nextInt(4);
        return typeRandom != 0?1:this.isScraped(new PlaceholderTag(this))?1:3;
     }

    /**
     * Returns whether another scrape is allowed. If the stored last scrape time falls outside
     * getTimeRange(0), all counters are reset first and the answer is true.
     */
    private boolean canScrapeToday() {
        // The default is the current time, so a first run with no stored time is checked against
        // the range instead of being reset automatically.
        long lastScrapeTime = this.prefs.getLong("last_scrape_time", System.currentTimeMillis());
        Pair timeRange = NetworkUtils.getTimeRange(0);
        // The stored milliseconds are divided by 1000 to compare with the range bounds, and both
        // comparisons are strict.
        if(!((Long)timeRange.first < lastScrapeTime / 1000L && lastScrapeTime / 1000L < ((Long)timeRange.second).longValue())) {
            this.resetDailyScrapes();
            return true;
        } else {
            int scrapeCount = this.prefs.getInt("today_total_scrape_times", 0);
            // Within the range, 5 stored scrapes still allow one more, while 6 do not.
            return scrapeCount < 6;
        }
    }

    /**
     * Reads the raw count without checking the period; callers rely on canScrapeToday having reset
     * stale values first.
     */
    private int getTodayScrapeCount() {
        return this.prefs.getInt("today_total_scrape_times", 0);
    }

    /**
     * Starts a new period: it stamps the current time, zeroes the count, and stores an empty id
     * list, which isScraped treats as nothing scraped.
     */
    private void resetDailyScrapes() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("last_scrape_time", System.currentTimeMillis());
        editor.putInt("today_total_scrape_times", 0);
        editor.putString("today_scrape_type_and_id_sets", "");
        editor.commit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float perc, int px) {
    }

     /**
      * Every page change re-marks the indicators and records the new position as a statistic.
      */
     @Override
     public void onPageSelected(int position) {
         this.updateIndicators();
         StatisticProcessor.addEventValue(this.context, "012209", String.valueOf(position));

     }

    /**
     * Rebuilds the grid items: sorted installed games first, then downloading items whose keys are
     * not already among them, then a blank item if appAdded is set. It then resizes the pager and
     * refreshes the visible grids.
     */
    public void refresh() {
        AppStore appStore = this.buildAppIndex();
        ArrayList appItems = appStore.getAll();
        ConcurrentHashMap map = new ConcurrentHashMap();
        map.putAll(AppManager.getInstance(context).getDownloadingItems());
        Iterator iterator = appItems.iterator();
        while(iterator.hasNext()) {
            AppItem appItem = (AppItem)iterator.next();
            // The value compared is the item key, not a package name, so a downloading item is
            // dropped only when its key equals an installed game's key.
            String packageName = appItem.getKey();
            if(map.containsKey(packageName)) {
                map.remove(packageName);
            }
        }

        LinkedList<AppItem> linkedList = new LinkedList();
        Collection updateAppValues = map.values();
        iterator = updateAppValues.iterator();

        // Insertion sort of the remaining download items by status code (appId, as IndexComparator orders).
        while(iterator.hasNext()) {
            AppItem appItem = (AppItem)iterator.next();
            int index = 0;
            while(index < linkedList.size()) {
                // The test is strict, so items with equal appId keep arrival order. For
                // example, indexes 3a, 1, 3b give 1, 3a, 3b.
                if(appItem.appId < linkedList.get(index).appId) {
                    linkedList.add(index, appItem);
                    break;
                }
                index++;
            }

            // The index reaches the list size only when no earlier position was chosen, so the
            // item goes at the end.
            if(index == linkedList.size()) {
                linkedList.add(appItem);
            }
        }

        appItems.addAll(linkedList);
        if(appAdded) {
            appItems.add(new AppItem());
        }

        this.setCards(appItems);
        LinearLayout.LayoutParams lp;
        // Up to 4 items use the half height, and more items use twice the half. For example, a
        // declared height of 400 gives 200 for 3 items and 400 for 6.
        if(appItems.size() <= 4) {
            if(this.cardPager.getLayoutParams().height > this.pagerHalfHeight) {
                lp = (LinearLayout.LayoutParams)this.cardPager.getLayoutParams();
                lp.height = this.pagerHalfHeight;
                this.cardPager.setLayoutParams(lp);
            }
        } else if(this.cardPager.getLayoutParams().height <= this.pagerHalfHeight) {
            lp = (LinearLayout.LayoutParams)this.cardPager.getLayoutParams();
            lp.height = 2 * this.pagerHalfHeight;
            this.cardPager.setLayoutParams(lp);
        }

        // Every pager child must carry its AppGridAdapter as its tag, because it is cast and
        // notified here.
        for(int i = 0; i < this.cardPager.getChildCount(); ++i) {
            AppGridAdapter adapter = (AppGridAdapter)this.cardPager.getChildAt(i).getTag();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Passes the items to the pager adapter, pulls the current page back if it now lies past the
     * end, and redraws the indicators.
     */
    public void setCards(ArrayList items) {
        if(this.pagerAdapter != null) {
            this.pagerAdapter.setItems(items);
            // For example, being on page index 3 when only 2 pages remain moves the pager to index
            // 1.
            if(this.cardPager.getCurrentItem() >= this.pagerAdapter.getCount()) {
                this.cardPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
            }

            this.updateIndicators();
        }

    }

    /**
     * Opens MainTabActivity with the management action, then calls the shortcut callback's
     * refresh.
     */
    public void openManagement() {
        Intent intent = new Intent(this.context, MainTabActivity.class);
        intent.setAction("com.baidu.gamecenter.action.GOTO_MANAGEMENT");
        this.context.startActivity(intent);
        this.listener.refresh();
    }

    @Override
    public void onClick(View view) {
        // Dispatches the download button, both title views, the gift-center button and the
        // change-card button. Each case also logs its own statistic event except the download
        // case.
        switch(view.getId()) {
            case R.id.rubble_app_download:
                this.installTaggedApp();
                break;
            case R.id.my_game_title_icon:
            case R.id.my_game_title:
                this.openManagement();
                StatisticProcessor.addEvent(this.context, "012221");
                break;
            case R.id.floatview_app_more:
                ViewPagerTabActivity.startTabPage(this.getContext(), UrlConfig.getInstance(this.getContext()).getGiftListUrl(), this.getResources().getString(R.string.gift_center), 13, "scrachapps", true);
                StatisticProcessor.addEvent(this.context, "012203");
                break;
            // Changing the card draws a new one without recording a scrape, so the period count is
            // unchanged.
            case R.id.rubble_change_icon:
                this.showCard(this.pickNextCard());
                StatisticProcessor.addEvent(this.context, "012213");
        }

    }

    /**
     * Marks the view as detached and stops the endless prompt pulse, so that the animator is not
     * left running after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.detached = true;
        if (this.footerPulseAnimator != null) {
            this.footerPulseAnimator.cancel();
            this.footerPulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }

}
