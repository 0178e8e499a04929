/*
 * Builds one tab label and one ScenarioPage for each scenario and shows the pages in a ViewPager.
 * select() is the single switch point: it hides the old page, recolors the tabs and shows the new
 * page. A page's first show reads the cache and then asks the server when the cache is empty or
 * stale. Every load runs on a NewsLoadTask whose Done callback applies the result on the UI
 * thread. onResume and onPause register the fragment for SDK events and show or hide the current
 * page, so ad rows and show reports follow what is on screen.
 */
package com.cmcm.newssdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.ad.BaseListItem;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.event.EventManager;
import com.cmcm.newssdk.onews.loader.BaseLoadRequest;
import com.cmcm.newssdk.onews.loader.CachedLoadRequest;
import com.cmcm.newssdk.onews.loader.CachedLoadResult;
import com.cmcm.newssdk.onews.loader.DetailLoadResult;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.loader.RemoteLoadRequest;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.AlgorithmReport;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.item.BaseNewsItem;
import com.cmcm.newssdk.ui.item.NewsBaseAd;
import com.cmcm.newssdk.ui.item.Types;
import com.cmcm.newssdk.ui.item.TypesConstant;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.FreshTopView;
import com.cmcm.newssdk.util.SDKConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The news feed: one tab per scenario of NewsSdk.getONewsScenarios(), each a pull-to-refresh list of that
 * scenario's news. A list first shows the cache and asks the server when the cache is empty or stale; pulling
 * down refreshes it, pulling up loads the next page; a tap opens the article.
 */
public class NewsTabListFragment extends Fragment implements EventListener {
    /**
     * Row limit for the cache read only; server requests set no limit here.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Index i here is also tab child i and pager position i; rebuilt in every onCreateView.
     */
    private final List<ScenarioPage> pages = new ArrayList<ScenarioPage>();
    private LinearLayout tabs;
    private ViewPager viewPager;
    /**
     * Index of the shown page. It starts at 0 and survives pause and resume, so onResume shows the
     * same tab again.
     */
    private int current = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.onews__fragment_news_tab_list, container, false);
        tabs = (LinearLayout) root.findViewById(R.id.news_sdk_indicator);
        viewPager = (ViewPager) root.findViewById(R.id.news_sdk_viewpager);
        View change = root.findViewById(R.id.iv_change_scenario);
        // The button shows only when scenario setting is enabled and a listener exists; the click
        // handler reads that listener directly.
        change.setVisibility(NewsUISdk.INSTANCE.isScenarioSettingEnabled()
                && NewsUISdk.INSTANCE.getScenarioSettingClickListener() != null ? View.VISIBLE : View.GONE);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUISdk.INSTANCE.getScenarioSettingClickListener().onScenarioSettingClicked();
            }
        });

        List<ONewsScenario> scenarios = NewsSdk.INSTANCE.getONewsScenarios();
        // A null scenario list falls back to every supported scenario.
        if (scenarios == null) {
            scenarios = NewsSdk.INSTANCE.getSupportedScenario();
        }
        // pages outlives the view, so it is cleared here; otherwise a recreated view would append
        // a second set of pages and tabs.
        pages.clear();
        tabs.removeAllViews();
        for (int i = 0; i < scenarios.size(); i++) {
            pages.add(new ScenarioPage(inflater.getContext(), scenarios.get(i)));
            tabs.addView(tab(inflater.getContext(), scenarios.get(i), i));
        }
        // Pages are built up front. instantiateItem adds a page's root and returns that same view
        // as its key, so isViewFromObject is an identity test, and destroyItem only detaches the
        // view while the ScenarioPage keeps its rows.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position).root);
                return pages.get(position).root;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Swipes and tab clicks both end in select(), so tab colors and page state change in one
        // place.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // applyTheme ends in select(current), which shows page 0 and starts its first cache read;
        // with no scenarios the bounds check in select makes this a no-op.
        applyTheme();
        return root;
    }

    private TextView tab(Context context, ONewsScenario scenario, final int position) {
        TextView tab = new TextView(context);
        tab.setText(categoryTitle(scenario.getCategory()));
        // Converts 12 dp to pixels, for example 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setGravity(android.view.Gravity.CENTER);
        tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    /** The title of a category tab. */
    public static int categoryTitle(byte category) {
        // Codes without a case, such as 0x0B or 0x11, get the top-news title; 42 and 50 are the
        // decimal codes 0x2A and 0x32.
        switch (category) {
            case 0x00: return R.string.onews__category_recommend;
            case 0x01: return R.string.onews__category_politics;
            case 0x02: return R.string.onews__category_society;
            case 0x03: return R.string.onews__category_entertainment;
            case 0x04: return R.string.onews__category_sports;
            case 0x05: return R.string.onews__category_military;
            case 0x06: return R.string.onews__category_technology;
            case 0x07: return R.string.onews__category_economics;
            case 0x08: return R.string.onews__category_car;
            case 0x09: return R.string.onews__category_estate;
            case 0x0A: return R.string.onews__category_fashion;
            case 0x0C: return R.string.onews__category_health;
            case 0x0D: return R.string.onews__category_education;
            case 0x0E: return R.string.onews__category_travel;
            case 0x0F: return R.string.onews__category_world;
            case 0x10: return R.string.onews__category_game;
            case 0x12: return R.string.onews__category_history;
            case 0x16: return R.string.onews__category_lose_weight;
            case 0x1A: return R.string.onews__category_taste;
            case 0x1C: return R.string.onews__category_video;
            case 0x1D: return R.string.onews__category_hot;
            case 42: return R.string.onews__category_business;
            case 50: return R.string.onews__category_local;
            default: return R.string.onews__category_topnews;
        }
    }

    /**
     * Out-of-range positions are ignored, which also covers an empty tab list.
     */
    private void select(int position) {
        if (position < 0 || position >= pages.size()) {
            return;
        }
        // The old page is hidden only when it differs, so reselecting the same page (onResume,
        // theme change) does not pause its report; show() still runs and resumes it again.
        if (current != position) {
            pages.get(current).hide();
        }
        current = position;
        // Assumes every child of tabs is a TextView made by tab().
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(ActivityStyleHelper.getColor(i == position
                    ? R.color.colorAccent : R.color.onews_sdk_font_big_gray));
        }
        pages.get(position).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventManager.getInstance().addListener(this);
        // A scenario change clears the flag first and marks each page unloaded, so the select()
        // below makes the current page read its cache again; other pages reload when next shown.
        // The pages themselves are kept.
        if (SDKConfigManager.getInstance(getActivity()).isScenarioChanged()) {
            SDKConfigManager.getInstance(getActivity()).setScenarioChanged(false);
            for (ScenarioPage page : pages) {
                page.loaded = false;
            }
        }
        select(current);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventManager.getInstance().removeListener(this);
        // Guards against an empty page list, where current 0 has no page.
        if (current < pages.size()) {
            pages.get(current).hide();
        }
    }

    @Override
    public void onHandleEvent(BaseEvent event) {
        // Events may arrive on another thread, so theming is posted to the UI thread; with no
        // activity the event is dropped.
        if (event instanceof NightModeChangedEvent && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyTheme();
                }
            });
        }
    }

    private void applyTheme() {
        tabs.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
        for (ScenarioPage page : pages) {
            page.applyTheme();
        }
        // Reapplies the selected and unselected tab colors under the new theme.
        select(current);
    }

    /** One scenario's list. */
    private class ScenarioPage {
        final ONewsScenario scenario;
        final CmPullToFreshView root;
        final FreshTopView header;
        final ListView list;
        final NewsAdapter adapter = new NewsAdapter();
        final AlgorithmReport report;
        /**
         * Set before the first cache read starts, so a second show() during that read does not
         * start another.
         */
        boolean loaded = false;
        /**
         * True from load() until onPostExecute; show() starts no cache read while any load is
         * running.
         */
        boolean loading = false;

        ScenarioPage(Context context, ONewsScenario scenario) {
            this.scenario = scenario;
            report = new AlgorithmReport(scenario);
            // The report is created with the page and then resumed and paused by show() and
            // hide().
            report.onCreate();
            root = new CmPullToFreshView(context);
            header = new FreshTopView(context);
            root.addHeader(header);
            list = new ListView(context);
            root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            list.setAdapter(adapter);
            // The footer view is added to the pull-to-refresh view, after the list, not to the
            // ListView.
            root.addView(LayoutInflater.from(context).inflate(R.layout.onews__pulltorefresh_foot_view, root, false));
            root.setOnFreshListener(new CmPullToFreshView.RefreshListener() {
                @Override
                public void onRefresh(CmPullToFreshView.Direction direction) {
                    // UP runs a server refresh; any other direction loads the next page.
                    if (direction == CmPullToFreshView.Direction.UP) {
                        refresh();
                    } else {
                        loadMore();
                    }
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any row is passed, but open() acts only on news rows, so tapping an ad row
                    // does nothing here.
                    open(adapter.getItem(position));
                }
            });
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    // Each row currently on screen is marked for the show report; the bound stops
                    // at the adapter's item count.
                    for (int i = first; i < first + visible && i < adapter.items.size(); i++) {
                        report.markShowReportItem(adapter.items.get(i));
                    }
                }
            });
        }

        void show() {
            report.resume();
            adapter.adsVisible = true;
            // Only the first show of a page, or the first after onResume reset loaded, reads the
            // cache.
            if (!loaded && !loading) {
                loaded = true;
                readCache();
            }
        }

        void hide() {
            adapter.adsVisible = false;
            report.pause();
        }

        void applyTheme() {
            root.applyTheme();
            header.applyTheme();
            list.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
            adapter.notifyDataSetChanged();
        }

        private void readCache() {
            CachedLoadRequest request = new CachedLoadRequest(scenario);
            request.setLimit(PAGE_SIZE);
            // One-element array so the anonymous Done can write it. It starts true, so if no
            // CachedLoadResult arrives the cache counts as stale and a refresh follows.
            final boolean[] stale = {true};
            load(request, new Done() {
                @Override
                public void partResult(LoadResult part) {
                    if (part instanceof CachedLoadResult) {
                        // partResult is called from the task's onLoadResultInBackground; done
                        // reads the flag later, from onPostExecute.
                        stale[0] = ((CachedLoadResult) part).isTtlExpired();
                    }
                }

                @Override
                public void done(LoadResult result, LoadResult part) {
                    adapter.set(Types.transform(result.getNews(), scenario, null));
                    // For example, an empty cache, or one whose TTL expired, asks the
                    // pull-to-refresh view to start an UP refresh, which the listener maps to
                    // refresh().
                    if (adapter.items.isEmpty() || stale[0]) {
                        root.triggerRefresh(CmPullToFreshView.Direction.UP);
                    }
                }
            });
        }

        void refresh() {
            load(new RemoteLoadRequest(scenario), new Done() {
                @Override
                public void done(LoadResult result, LoadResult part) {
                    // Failures leave the rows as they are; failed() has already shown a toast
                    // where it has a reason.
                    if (failed(part)) {
                        return;
                    }
                    List<BaseListItem> fresh = Types.transform(result.getNews(), scenario, null);
                    // A reset result replaces every row; otherwise new rows go on top and old rows
                    // with a repeated id are dropped.
                    if (part.reset) {
                        adapter.set(fresh);
                    } else {
                        adapter.prepend(fresh);
                    }
                    // For example, 7 new rows format the load-result string with 7; zero rows show
                    // the empty message instead.
                    root.showToast(fresh.isEmpty() ? getString(R.string.onews_sdk_list_empty_r1)
                            : String.format(getString(R.string.onews__list_load_result), fresh.size()));
                }
            });
        }

        void loadMore() {
            // The request starts after the last news row's x_seq; with no news rows lastSeq()
            // gives Integer.MIN_VALUE.
            load(new RemoteLoadRequest(scenario).asLoadMore(adapter.lastSeq()), new Done() {
                @Override
                public void done(LoadResult result, LoadResult part) {
                    if (failed(part)) {
                        return;
                    }
                    List<BaseListItem> more = Types.transform(result.getNews(), scenario, null);
                    adapter.append(more);
                    // When rows arrived, the toast text is the empty string.
                    root.showToast(more.isEmpty() ? getString(R.string.onews_sdk_list_empty_r3) : "");
                }
            });
        }

        /** Shows why a server load brought nothing: no network or the server's refusal. */
        private boolean failed(LoadResult part) {
            // Checked in order: network error, then a server header that is not success, then no
            // part at all, which fails without a toast; anything else passes.
            if (part instanceof DetailLoadResult && ((DetailLoadResult) part).isNetworkError()) {
                root.showToast(getString(R.string.onews_sdk_no_network));
                return true;
            }
            if (part instanceof DetailLoadResult && ((DetailLoadResult) part).response != null
                    && !((DetailLoadResult) part).response.header().success()) {
                root.showToast(getString(R.string.onews_sdk_list_empty_r3));
                return true;
            }
            return part == null;
        }

        /**
         * Results from the background are kept in part, and the last one kept is passed to done;
         * done is skipped when the fragment is no longer added, since its callbacks call
         * getString, while loading is reset either way.
         */
        private void load(BaseLoadRequest request, final Done done) {
            loading = true;
            final LoadResult[] part = {null};
            new NewsLoadTask() {
                @Override
                protected void onLoadResultInBackground(BaseLoadRequest loadRequest, LoadResult result) {
                    part[0] = result;
                    done.partResult(result);
                }

                @Override
                protected void onPostExecute(Object result) {
                    loading = false;
                    if (isAdded()) {
                        done.done((LoadResult) result, part[0]);
                    }
                }
            }.execute(request);
        }

        private void open(BaseListItem item) {
            if (!(item instanceof BaseNewsItem)) {
                return;
            }
            BaseNewsItem news = (BaseNewsItem) item;
            // Only when the SDK reports the article opened is the row marked read, redrawn, and
            // the item listener told.
            if (NewsUISdk.INSTANCE.openOnews(getActivity(), news)) {
                news.oNews().isread(ONews.STATUS_READ);
                adapter.notifyDataSetChanged();
                if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
                    NewsUISdk.INSTANCE.getNewsItemListener().onNewsItemClicked(news.oNews(), scenario);
                }
            }
        }
    }

    /**
     * Callbacks for one load: partResult is an optional hook for each background result, and done
     * receives the final result on the UI thread.
     */
    private abstract static class Done {
        void partResult(LoadResult part) {
        }

        abstract void done(LoadResult result, LoadResult part);
    }

    /** The rows of one list, each drawn by its own item. */
    private class NewsAdapter extends BaseAdapter {
        final List<BaseListItem> items = new ArrayList<BaseListItem>();
        /** Ad rows fetch their ad only while their list is on screen. */
        boolean adsVisible = false;

        void set(List<BaseListItem> rows) {
            items.clear();
            items.addAll(rows);
            notifyDataSetChanged();
        }

        /**
         * New rows go first and old rows follow unless their id repeats. For example, old [a,b,c]
         * with fresh [d,b] becomes [d,b,a,c].
         */
        void prepend(List<BaseListItem> rows) {
            Set<String> ids = new HashSet<String>();
            for (BaseListItem item : rows) {
                ids.add(item.id());
            }
            List<BaseListItem> old = new ArrayList<BaseListItem>(items);
            items.clear();
            items.addAll(rows);
            for (BaseListItem item : old) {
                if (!ids.contains(item.id())) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        void append(List<BaseListItem> rows) {
            items.addAll(rows);
            notifyDataSetChanged();
        }

        /** The cache position (x_seq) of the last news row: the next page starts after it. */
        int lastSeq() {
            // Scans from the end so trailing ad rows are skipped.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof BaseNewsItem) {
                    return ((BaseNewsItem) items.get(i)).oNews().x_seq();
                }
            }
            return Integer.MIN_VALUE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public BaseListItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Every item's type must be below this count, as ListView requires of getItemViewType.
            return TypesConstant.ITEM_SIZE;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each news row records its current position when it is drawn.
            if (items.get(position) instanceof BaseNewsItem) {
                ((BaseNewsItem) items.get(position)).infocpos = position;
            }
            // Ad rows learn the page's visibility on every draw, so a page hidden before a redraw
            // keeps its ads idle.
            if (items.get(position) instanceof NewsBaseAd) {
                ((NewsBaseAd) items.get(position)).setFragmentVisible(adsVisible);
            }
            // Each item builds or reuses its own view; the image flag comes from NewsUISdk on
            // every call.
            return items.get(position).getView(LayoutInflater.from(parent.getContext()), convertView,
                    NewsUISdk.INSTANCE.getListItemShowImage());
        }
    }
}
