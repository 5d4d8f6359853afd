/*
 * Runs the search screen: an input box, a hot-word panel shown for empty text, and a result panel.
 * The panel's adapter combines remote items from a SearchProvider with history items built by a
 * background HistoryQueryThread. performSearch stores the trimmed query and schedules
 * queryRunnable and historyRunnable 200 ms later. Provider notices return through
 * ActivityCallback, and worker results return through handler. Together, the loading flag and
 * historyThread drive isSearching, which decides whether the empty view may appear. initViews,
 * called from onCreate, sets up the views, handler and adapter that nearly every other method
 * reads.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.TestingInfoActivity;
import com.baidu.gamecenter.search.data.HotwordRepository;
import com.baidu.gamecenter.search.data.SearchDataManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SuggestionListener {
    View.OnClickListener itemClickListener;
    private ActivityCallback callback;
    SearchListAdapter resultAdapter;
    private String initialQuery;
    private View cancelButton;
    private View confirmButton;
    private ImageView clearIcon;
    /**
     * Created in initViews during onCreate on the UI thread, so everything posted here, including
     * HistoryQueryThread results, runs on the UI thread.
     */
    Handler handler;
    private View emptyView;
    SearchDataManager searchDataManager;
    EditText searchInput;
    ProgressBar progressBar;
    private View hotwordPanel;
    private ListView hotwordList;
    private SwipeListView resultList;
    private View resultPanel;
    /**
     * createProvider with id 8 always returns a WebSearchable, so after initViews this is set.
     */
    SearchProvider provider;
    /**
     * Set by the first showResults, so the empty view is looked up only once. initViews checks it
     * before starting the hot-word preload and the retry task.
     */
    private boolean dataLoaded;
    /**
     * Never null: it starts as "" and setQuery maps null to "" and trims. HistoryQueryThread
     * compares its own query against this value to drop stale results.
     */
    private String currentQuery;
    /**
     * When performSearch gets exactly this string, it opens TestingInfoActivity and runs no
     * search.
     */
    private static String devTestQuery = "app:dev";
    /**
     * Holds the newest history worker. It is null before the first worker and after a worker has
     * finished its lookup.
     */
    HistoryQueryThread historyThread;
    /**
     * Set true by scheduleQuery and SearchStartRunnable, and false by
     * ActivityCallback.onSearchEnd. isSearching reads it.
     */
    boolean loading;
    private List historyWords;
    private final Runnable queryRunnable;
    private final Runnable historyRunnable;

    public SearchActivity() {
        this.cancelButton = null;
        this.confirmButton = null;
        this.clearIcon = null;
        this.progressBar = null;
        this.dataLoaded = false;
        this.currentQuery = "";
        this.loading = false;
        this.queryRunnable = new SearchHintUpdateTask(this);
        this.historyRunnable = new SearchSuggestTask(this);
        this.itemClickListener = new SearchResultClickListener(this);
    }

    @Override
    protected boolean canShowTip() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The event is logged before the default handling closes the screen.
        StatisticProcessor.addEventValue(this, "015101", "29");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.provider != null) {
            this.provider.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resultAdapter is always non-null here, because initViews and initListeners between them
        // always call initResultList.
        this.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuggestionClick(final Suggestion suggestion) {
        this.handleSuggestion(suggestion, false);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Even with a zero delay, the keyboard task is posted, so it runs only after the current
        // focus change has been fully handled.
        if (hasFocus) {
            final SearchShowKeyboardTask showKeyboardTask = new SearchShowKeyboardTask(this);
            this.handler.postDelayed(showKeyboardTask, 0L);
        }
    }

    /**
     * Empty queries are ignored. With an empty sourceParam the launchSearch path is taken, which
     * passes "search" as fromParam; otherwise sourceParam itself is passed through.
     */
    final void openSearch(final String query, final int providerId, final SearchSource searchSource, final String sourceParam) {
        if (!TextUtils.isEmpty((CharSequence) query)) {
            if (TextUtils.isEmpty((CharSequence) sourceParam)) {
                SearchLauncher.launchSearch(this, query, providerId, searchSource);
            }
            else {
                SearchLauncher.launchSearchWithExtra(this, query, providerId, searchSource, sourceParam);
            }
        }
    }

    /**
     * The previous worker is interrupted, but whether or not it stops, its results are posted only
     * if its query still equals the current one.
     */
    final void startQueryThread(final String query, final String jsonStr, final boolean selected) {
        if (this.historyThread != null) {
            this.historyThread.interrupt();
        }
        (this.historyThread = new HistoryQueryThread(this, query, jsonStr, selected)).start();
    }

    private void postSuggestRetry() {
        final SearchSuggestRetryTask retryTask = new SearchSuggestRetryTask(this);
        this.handler.postDelayed(retryTask, 100L);
    }

    /**
     * 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. Empty text shows the cancel button and
     * hot-word panel and hides the confirm button, clear icon and results. Other text swaps
     * confirm for cancel and removes the hot-word panel. The result panel, with the progress bar
     * hidden, appears only when the adapter has at least one row. All views and resultAdapter must
     * already exist.
     */
    void updateVisibility(final String text) {
        if (TextUtils.isEmpty((CharSequence) text)) {
            this.confirmButton.setVisibility(4);
            this.cancelButton.setVisibility(0);
            this.clearIcon.setVisibility(4);
            if (this.hotwordPanel.getVisibility() != 0) {
                this.hotwordPanel.setVisibility(0);
            }
            if (this.resultPanel.getVisibility() != 4) {
                this.resultPanel.setVisibility(4);
            }
        }
        else {
            this.confirmButton.setVisibility(0);
            this.cancelButton.setVisibility(4);
            if (this.hotwordPanel.getVisibility() != 8) {
                this.hotwordPanel.setVisibility(8);
            }
            if (this.resultAdapter.getCount() > 0) {
                if (this.progressBar.getVisibility() != 4) {
                    this.progressBar.setVisibility(4);
                }
                if (this.resultPanel.getVisibility() != 0) {
                    this.resultPanel.setVisibility(0);
                }
            }
            else if (this.resultPanel.getVisibility() != 4) {
                this.resultPanel.setVisibility(4);
            }
        }
    }

    /**
     * Order matters: resultList and both panels must be looked up before initResultList or
     * showHotWords use them, and listeners are attached before setText, so the text watcher also
     * sees the initial query.
     */
    private void initViews() {
        this.initialQuery = this.getIntent().getStringExtra("query");
        // resultAdapter does not exist yet, so this call only sets currentQuery; the adapter
        // receives the keyword later through performSearch.
        this.setQuery(this.initialQuery);
        this.searchInput = (EditText) this.findViewById(R.id.search_input);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
        this.handler = new Handler();
        this.searchDataManager = SearchDataManager.getInstance(this);
        this.cancelButton = this.findViewById(R.id.search_cancel);
        this.confirmButton = this.findViewById(R.id.search_search);
        this.clearIcon = (ImageView) this.findViewById(R.id.search_clear);
        this.provider = SearchLauncher.createProvider(this.getApplicationContext(), 8);
        // The callback is created here but is attached to the provider only in initListeners.
        this.callback = new ActivityCallback(this);
        this.searchInput.setOnFocusChangeListener((View.OnFocusChangeListener) new SearchFocusChangeListener(this));
        this.resultList = (SwipeListView) this.findViewById(R.id.search_result_list);
        this.hotwordPanel = this.findViewById(R.id.hotword_panel);
        this.resultPanel = this.findViewById(R.id.search_result_panel);
        // This branch is the reverse of the one in initListeners, so initResultList and showHotWords
        // each run exactly once. Only their order depends on whether a query was passed in.
        if (!TextUtils.isEmpty((CharSequence) this.initialQuery)) {
            this.initResultList();
        }
        else {
            this.showHotWords();
        }
        this.initListeners();
        // A null initial query leaves the box empty.
        this.searchInput.setText((CharSequence) this.initialQuery);
        this.searchInput.requestFocus();
        if (!TextUtils.isEmpty((CharSequence) this.initialQuery)) {
            this.searchInput.setSelection(this.initialQuery.length());
            this.clearIcon.setVisibility(0);
            // Sets the query again, updates visibility and schedules the delayed query and history
            // tasks for the incoming text.
            this.performSearch(this.initialQuery);
        }
        this.updateVisibility(this.initialQuery);
        // If no results have been shown yet, this starts the hot-word preload and queues
        // SearchSuggestRetryTask on the handler 100 ms later.
        if (!this.dataLoaded) {
            HotwordRepository.preload();
            this.postSuggestRetry();
        }
        if (TextUtils.isEmpty((CharSequence) this.initialQuery)) {
            this.cancelButton.setVisibility(0);
        }
        else {
            this.cancelButton.setVisibility(4);
        }
        this.startEntryAnimation();
    }

    /**
     * Launches a text search with the suggestion's own source param, then closes the screen. The
     * screen closes even when provider is null and nothing was launched.
     */
    private void openAppSuggestion(final Suggestion suggestion) {
        if (suggestion == null) {
            return;
        }
        if (this.provider != null) {
            this.openSearch(suggestion.getSuggestion(), this.provider.getSourceId(), SearchSource.APP_BOX_TXT, suggestion.getSourceParam());
        }
        this.finish();
    }

    /**
     * This only ever shows the icon; updateVisibility hides it again for empty text.
     */
    private void showClearIcon(final String s) {
        if (!TextUtils.isEmpty((CharSequence) s)) {
            this.clearIcon.setVisibility(0);
        }
    }

    /**
     * Built with the application context and BaseActivity's lifecycleHelper, with this activity
     * registered as the adapter's SuggestionListener. The list has no dividers and lets rows hold
     * focus.
     */
    private void initResultList() {
        this.resultAdapter = new SearchListAdapter(this.getApplicationContext(), this.getLayoutInflater(), this.lifecycleHelper);
        this.resultAdapter.setListener(this);
        this.resultList.setListAdapter(this.resultAdapter);
        this.resultList.setDivider((Drawable) null);
        this.resultList.setItemsCanFocus(true);
    }

    final void performSearch(final String query) {
        // query must not be null because equals is called on it. For the test string, no query
        // state or visibility is updated.
        if (query.equals(SearchActivity.devTestQuery)) {
            final Intent intent = new Intent((Context) this, (Class) TestingInfoActivity.class);
            intent.setPackage(this.getPackageName());
            this.startActivity(intent);
        }
        else {
            this.setQuery(query);
            this.updateVisibility(query);
            this.showClearIcon(query);
            // Lookups are scheduled only for non-empty text; empty text just resets the UI.
            if (!TextUtils.isEmpty((CharSequence) query)) {
                this.scheduleQuery();
                this.scheduleHistoryUpdate();
            }
        }
    }

    /**
     * Picks up to nine hot words that are neither already picked nor among the top words. The
     * intent's word, if any, goes first, then specials and normals are interleaved. The top words
     * themselves become a header above the grid.
     */
    private void showHotWords() {
        final List hotWords = new ArrayList();
        final HotWordManager hotWordManager = HotWordManager.getInstance(this.getApplicationContext());
        this.historyWords = hotWordManager.getTopWords();
        final Serializable serializableExtra = this.getIntent().getSerializableExtra("hotword");
        // The intent's "hotword" extra takes the first slot when it is a HotWordInfo not already
        // among the top words.
        if (serializableExtra != null && serializableExtra instanceof HotWordInfo && !this.historyWords.contains(serializableExtra)) {
            hotWords.add(serializableExtra);
        }
        final ArrayList specialWords = hotWordManager.pollSpecialWords();
        // The argument is nine plus the number of top words, for example 13 with four top words,
        // since any top words among the results are skipped below.
        final ArrayList normalWords = hotWordManager.pollNormalWords(this.historyWords.size() + 9);
        final List<HotWordInfo> specialFirst = new ArrayList<HotWordInfo>(specialWords);
        specialFirst.addAll(normalWords);
        final List<HotWordInfo> normalFirst = new ArrayList<HotWordInfo>(normalWords);
        normalFirst.addAll(specialWords);
        // Alternate between both orderings until nine words are picked or nothing new is left
        while (hotWords.size() < 9) {
            boolean added = false;
            // When the pick count is even, the first unused word in normal-first order is taken;
            // when it is odd, the first unused word in special-first order is taken. With specials
            // [S1] and normals [N1, N2, N3], the picks go N1, S1, N2, then N3, because once S1 is
            // used the special-first order also falls through to the normals.
            if (hotWords.size() % 2 == 1) {
                for (final HotWordInfo word : specialFirst) {
                    if (!hotWords.contains(word) && !this.historyWords.contains(word)) {
                        hotWords.add(word);
                        added = true;
                        break;
                    }
                }
            }
            else {
                for (final HotWordInfo word : normalFirst) {
                    if (!hotWords.contains(word) && !this.historyWords.contains(word)) {
                        hotWords.add(word);
                        added = true;
                        break;
                    }
                }
            }
            if (!added) {
                break;
            }
        }
        // The top words are shown by a RankedSuggestionView added as a list header, above the grid
        // rows.
        this.hotwordList = (ListView) this.findViewById(R.id.hotword_list);
        final RankedSuggestionView rankedSuggestionView = new RankedSuggestionView(this, this.historyWords);
        this.hotwordList.addHeaderView((View) rankedSuggestionView);
        this.hotwordList.setAdapter((ListAdapter) new HotwordGridAdapter(this, hotWords));
        // With no picked words the whole list, header included, is set to GONE.
        if (hotWords.size() == 0) {
            this.hotwordList.setVisibility(8);
        }
        else {
            this.hotwordList.setVisibility(0);
        }
    }

    /**
     * The base SearchProvider.notifySearchStart calls onSearchStart on the listener set in
     * initListeners. That leads to SearchStartRunnable on the UI thread.
     */
    final void requestSuggestions(final String s) {
        if (this.provider != null) {
            this.provider.notifySearchStart(s);
        }
    }

    private void initListeners() {
        this.searchInput.setEnabled(true);
        if (TextUtils.isEmpty((CharSequence) this.initialQuery)) {
            this.initResultList();
        }
        else {
            this.showHotWords();
        }
        // The provider's current items go into the adapter before callback is attached, so later
        // start, end and history notices find resultAdapter already set.
        if (this.provider != null) {
            this.resultAdapter.setRemoteItems(this.provider.getItems());
            this.resultAdapter.notifyDataSetChanged();
            this.provider.setListener(this.callback);
        }
        this.searchInput.setOnEditorActionListener((TextView.OnEditorActionListener) new SearchEditorActionListener(this));
        this.searchInput.addTextChangedListener((TextWatcher) new SearchTextWatcher(this));
        this.cancelButton.setOnClickListener((View.OnClickListener) new SearchCloseClickListener(this));
        this.confirmButton.setOnClickListener((View.OnClickListener) new SearchBoxClickListener(this));
        this.clearIcon.setOnClickListener((View.OnClickListener) new SearchClearClickListener(this));
    }

    /**
     * Both cases use the same entering animation. With an initial query, the result panel animates
     * in only if the adapter already has rows at this point.
     */
    private void startEntryAnimation() {
        if (TextUtils.isEmpty((CharSequence) this.initialQuery)) {
            this.hotwordPanel.setVisibility(0);
            this.hotwordPanel.setAnimation(AnimationUtils.loadAnimation((Context) this, R.anim.hot_words_panel_entering));
        }
        else if (this.resultAdapter.getCount() > 0) {
            this.resultPanel.setVisibility(0);
            this.resultPanel.setAnimation(AnimationUtils.loadAnimation((Context) this, R.anim.hot_words_panel_entering));
        }
    }

    final String getCurrentQuery() {
        return this.currentQuery;
    }

    /**
     * Removing and then re-posting debounces the task: three calls within 200 ms leave a single
     * run, 200 ms after the last call. loading turns true at once, so isSearching is true during
     * the wait.
     */
    private void scheduleQuery() {
        this.loading = true;
        this.handler.removeCallbacks(this.queryRunnable);
        this.handler.postDelayed(this.queryRunnable, 200L);
    }

    /**
     * Uses the same 200 ms debounce as scheduleQuery but leaves loading unchanged.
     */
    private void scheduleHistoryUpdate() {
        this.handler.removeCallbacks(this.historyRunnable);
        this.handler.postDelayed(this.historyRunnable, 200L);
    }

    /**
     * Detaching the empty view stops the list from showing it while a search runs;
     * SearchStartRunnable calls this.
     */
    final void hideEmptyView() {
        this.resultList.setEmptyView((View) null);
        if (this.emptyView != null && this.emptyView.getVisibility() != 4) {
            this.emptyView.setVisibility(4);
        }
    }

    /**
     * Hides the result panel when the adapter is empty, and looks up the empty view on its first
     * call. When no search is pending or running, it shows the empty view with its text cleared
     * and attaches it to the list.
     */
    final void showResults() {
        if (this.resultAdapter != null && this.resultAdapter.getCount() <= 0 && this.resultPanel != null && this.resultPanel.getVisibility() != 4) {
            this.resultPanel.setVisibility(4);
        }
        if (!this.dataLoaded) {
            this.initEmptyView();
            this.dataLoaded = true;
        }
        // While isSearching is true, the empty view is left in whatever state hideEmptyView or
        // initEmptyView put it.
        if (!this.isSearching()) {
            ((TextView) this.emptyView).setText((CharSequence) "");
            this.emptyView.setVisibility(0);
            this.resultList.setEmptyView(this.emptyView);
        }
    }

    /**
     * Shows the empty view right away only if the current query is empty at first lookup.
     */
    private void initEmptyView() {
        this.emptyView = this.findViewById(R.id.empty_view);
        if (TextUtils.isEmpty((CharSequence) this.getCurrentQuery())) {
            this.emptyView.setVisibility(0);
            this.resultList.setEmptyView(this.emptyView);
        }
    }

    /**
     * Suggestions with app info log an event and then, when direct is true, launch a search for
     * the app name; otherwise they open the app's content page. Both paths keep this screen open.
     * Suggestions without app info log an event and go through openAppSuggestion, which closes the
     * screen.
     */
    public void handleSuggestion(final Suggestion suggestion, final boolean direct) {
        if (suggestion != null) {
            if (suggestion.hasAppInfo()) {
                StatisticProcessor.addEventValues(this, "012919", suggestion.getSuggestion());
                final SpecialAppInfo appInfo = suggestion.getAppInfo();
                if (appInfo != null) {
                    if (direct) {
                        StatisticProcessor.addEventValues(this, "012936", suggestion.getSuggestion(), appInfo.appName);
                        // An empty source param falls back to launchSearchWithArgs, which passes
                        // "search" as fromParam. Otherwise the suggestion's own param is passed.
                        if (TextUtils.isEmpty((CharSequence) suggestion.getSourceParam())) {
                            SearchLauncher.launchSearchWithArgs(this, appInfo.appName, this.provider.getSourceId(), null, SearchSource.APP_SUG_DIRECT, appInfo.packageId);
                        }
                        else {
                            SearchLauncher.doLaunchSearch(this, appInfo.appName, this.provider.getSourceId(), null, SearchSource.APP_SUG_DIRECT, suggestion.getSourceParam(), appInfo.packageId);
                        }
                    }
                    else {
                        final com.baidu.gamecenter.data.AppInfo contentInfo = new com.baidu.gamecenter.data.AppInfo();
                        contentInfo.setPackageid(appInfo.packageId);
                        contentInfo.setFromParam(suggestion.getSourceParam());
                        contentInfo.setSname(appInfo.appName);
                        AppUtils.openAppContent(this, contentInfo);
                    }
                }
            }
            else {
                // The pinned flag is logged as the string "true" or "false".
                StatisticProcessor.addEventValues(this, "012908", suggestion.getHint(), "" + suggestion.isPinned());
                this.openAppSuggestion(suggestion);
            }
        }
    }

    /**
     * currentQuery gets the trimmed text, but the adapter keyword gets the untrimmed text. For
     * example, " abc " stores "abc" and passes " abc ". The adapter is updated only once it
     * exists.
     */
    protected void setQuery(final String s) {
        String currentQuery = s;
        if (s == null) {
            currentQuery = "";
        }
        this.currentQuery = currentQuery.trim();
        if (this.resultAdapter != null) {
            this.resultAdapter.setKeyword(currentQuery);
        }
    }

    /**
     * True while a query is pending or loading, or while the history worker is still running.
     * False only when both are finished.
     */
    public boolean isSearching() {
        if (!this.loading && (this.historyThread == null || !this.historyThread.isAlive())) {
            return false;
        }
        return true;
    }

    /**
     * Copies the suggestion text into the box and moves the cursor to its end. The suggestion text
     * must not be null, since its length is read.
     */
    @Override
    public void onSuggestionFill(final Suggestion suggestion) {
        if (suggestion != null) {
            StatisticProcessor.addEventValues(this, "012909", suggestion.getSuggestion(), "" + suggestion.isPinned());
            this.searchInput.setText((CharSequence) suggestion.getSuggestion());
            this.searchInput.setSelection(suggestion.getSuggestion().length());
        }
    }
}
