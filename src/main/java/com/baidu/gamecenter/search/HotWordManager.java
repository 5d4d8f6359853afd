/*
 * Process-wide store of hot search words in two groups, special and normal, each a priority queue
 * ordered by weight, plus a small top list that is cached on disk. Background tasks fill the
 * queues: initialization creates them and fetches once, and later reads start a refetch when more
 * than a day has passed. Readers block on loadLatch until the queues exist, then take words under
 * each queue's own monitor. Taking a word lowers its weight and puts it back, so repeated reads
 * rotate through the words. The top list is rebuilt from the queues on a timer and a show count,
 * then saved back to the cache.
 */
package com.baidu.gamecenter.search;

import android.content.Context;

import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class HotWordManager {

    private static HotWordManager instance;
    Context context;
    PriorityQueue normalWords;
    PriorityQueue specialWords;
    long lastRefreshTime;
    CountDownLatch loadLatch;
    private long lastUpdateTime;
    private int showCount;
    private CopyOnWriteArrayList topWords = new CopyOnWriteArrayList();
    RequestListener dataListener = null;
    Comparator comparator = new HotWordWeightComparator(this);

    private HotWordManager(Context context) {
        if (context != null) {
            // Only the application context is kept, so the singleton does not hold on to the
            // component that first asked for it.
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
    }

    /**
     * The first call creates the instance and starts its background initialization; later calls
     * ignore the context argument.
     */
    public static synchronized HotWordManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotWordManager(context);
            instance.initialize();
        }

        return instance;
    }

    public static synchronized void resetInstance() {
        // The next getInstance call builds a fresh manager and loads again, while callers holding
        // the old one keep using it.
        instance = null;
    }

    private void initialize() {
        loadLatch = new CountDownLatch(1);

        new Thread(new HotWordInitTask(this)).start();
    }

    private void scheduleRefresh() {
        // 86400000 ms is 24 hours. lastRefreshTime is updated before the thread starts, so further
        // reads in the same window do not start a second fetch.
        if (System.currentTimeMillis() - lastRefreshTime > 86400000L) {
            lastRefreshTime = System.currentTimeMillis();
            new Thread(new HotWordRefreshTask(this)).start();
        }
    }

    final void fetchHotWords() {
        if (dataListener == null) {
            dataListener = new HotWordDataListener(this);
        }
        AsyncTaskBase.execute(new HotWordLoadTask(this));
    }

    /**
     * load main hotword list from local cache
     */
    final void readCache() {
        // Values are read back in the order writeCache writes them: the word list, then the update
        // time, then the show count.
        File file = context.getFileStreamPath("top_hot_words");

        if (file.exists()) {
            ArrayList myHotWords = new ArrayList();
            long lastTime = 0;
            int nShowCount = 0;
            ObjectInputStream is = null;
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                is = new ObjectInputStream(fis);
                myHotWords = (ArrayList) is.readObject();
                lastTime = is.readLong();
                nShowCount = is.readInt();
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (Exception e) {
                // On any read error the defaults stay, and the empty-list check below then leaves
                // the in-memory state unchanged.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (myHotWords.size() > 0) {
                topWords.clear();
                topWords.addAll(myHotWords);
                lastUpdateTime = lastTime;
                showCount = nShowCount;
            }
        }
    }

    /**
     * save main hot list words to local file
     */
    final void writeCache() {
        if (topWords.size() <= 0) {
            // An empty top list is never written, so the last non-empty cache survives.
            return;
        }

        ArrayList myHotWords = new ArrayList();
        // The copy-on-write list is copied into an ArrayList, the type readCache casts it back to.
        myHotWords.addAll(topWords);

        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(context.openFileOutput(
                    "top_hot_words", Context.MODE_PRIVATE));

            os.writeObject(myHotWords);
            os.writeLong(lastUpdateTime);
            os.writeInt(showCount);

            if (os != null) {
                os.close();
                os = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList pollSpecialWords() {
        ArrayList specialWordsList = new ArrayList();
        try {
            loadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return specialWordsList;
        }

        // Every special word is returned on each call. The first loop empties the queue in weight
        // order, and the second re-adds the same items with their lowered weight, so the queue
        // keeps its size.
        int length = specialWords.size();
        HotWordInfo[] dummyArray = new HotWordInfo[length];
        HotWordInfo info;
        synchronized (specialWords) {
            for (int i = 0; i < length; ++i) {
                info = (HotWordInfo) specialWords.poll();
                info.reduceWeight(1);
                dummyArray[i] = info;
                specialWordsList.add(info);
            }
            for (int i = 0; i < length; ++i) {
                specialWords.add(dummyArray[i]);
            }
            scheduleRefresh();
        }
        return specialWordsList;
    }

    /**
     * used to fetch normal hot words, returns the items with the highest weight
     */
    public ArrayList pollNormalWords(int wordsNeed) {
        int wantCount = wordsNeed;
        ArrayList normalWordList = new ArrayList();
        try {
            loadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return normalWordList;
        }

        int length = normalWords.size();
        // The request is capped at the queue size, so asking for 5 with 3 queued returns 3.
        if (wantCount > length) {
            wantCount = length;
        }
        HotWordInfo[] dummyArray = new HotWordInfo[wantCount];
        HotWordInfo info;
        synchronized (normalWords) {
            for (int i = 0; i < wantCount; ++i) {
                // Example: with three words A, B and C all at weight 0 and wordsNeed 2, two of
                // them (say A and B) come out and drop to -1. The next call then returns C first.
                info = (HotWordInfo) normalWords.poll();
                info.reduceWeight(1);
                dummyArray[i] = info;
                normalWordList.add(info);
            }

            for (int i = 0; i < wantCount; ++i) {
                normalWords.add(dummyArray[i]);
            }
            scheduleRefresh();
        }
        return normalWordList;
    }

    /**
     * return main show hot list words
     */
    public List getTopWords() {
        try {
            loadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return topWords;
        }

        // Rebuilt when the list is over a day old or has been returned six times since its last
        // rebuild. The rebuild sets showCount to 0 and each call then increments it, so the
        // seventh call sees 6 and rebuilds. lastUpdateTime is 0 unless readCache has already set
        // it, so a fresh manager's first call rebuilds.
        if (System.currentTimeMillis() - lastUpdateTime > 86400000L
                || showCount > 5) {
            HashSet<HotWordInfo> showWords = new HashSet<HotWordInfo>();
            Iterator iterator;
            HotWordInfo info;
            synchronized (specialWords) {
                // Iteration follows the queue's internal array order, not strict weight order.
                // Words already in the current top list are skipped, so the new list differs from
                // the last one.
                iterator = specialWords.iterator();
                while (iterator.hasNext()) {
                    info = (HotWordInfo) iterator.next();
                    if (topWords.contains(info)) {
                        continue;
                    }
                    showWords.add(info);
                    if (showWords.size() == 4) {
                        break;
                    }
                }
            }
            // Normal words fill only the slots left after special words, up to four in total. With
            // too few new words the list can end up shorter, or empty.
            if (showWords.size() < 4) {
                synchronized (normalWords) {
                    iterator = normalWords.iterator();
                    while (iterator.hasNext()) {
                        info = (HotWordInfo) iterator.next();
                        if (topWords.contains(info)) {
                            continue;
                        }
                        showWords.add(info);
                        if (showWords.size() == 4) {
                            break;
                        }
                    }
                }
            }

            topWords.clear();
            topWords.addAll(showWords);

            lastUpdateTime = System.currentTimeMillis();
            showCount = 0;
            // update cache
            AsyncTaskBase.execute(new HotWordSaveTask(this));
        }
        showCount++;
        return topWords;
    }

}
