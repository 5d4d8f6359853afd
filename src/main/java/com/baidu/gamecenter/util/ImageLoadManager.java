/*
 * Throttles image loads in front of the shared Universal Image Loader. displayImage wraps each
 * call in an ImageLoadRequest, and enqueue appends it to pendingQueue, first replacing any pending
 * request for the same ImageView. processQueue moves requests into runningRequests while fewer
 * than 4 run, each with an ImageLoadForwarder. Each terminal callback calls onRequestFinished,
 * which frees the slot and posts a QueueDrainTask to the main thread. pauseState gates
 * processQueue: pause requeues running view loads, stop drops everything. queueLock guards both
 * collections, and the loader singleton is configured once per process, tracked by the static
 * initialized flag.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoadManager {

    /**
     * Volatile so the unlocked check in the constructor sees a write made on another thread;
     * shutdown clears it so the next constructor configures the loader again.
     */
    private static volatile boolean initialized;
    private final ReentrantLock queueLock = new ReentrantLock();

    private Context context;
    private ImageLoader imageLoader;
    /**
     * Static and set by initImageLoader. Its main-looper handler is used to post cancel callbacks,
     * so it must be built before enqueue or cancelForView run.
     */
    private static DisplayImageOptions defaultOptions;
    private Handler mainHandler;

    // 0 - running; 1 - paused; 2 - stopped
    private int pauseState = 0;

    private boolean placeholderSet;
    /**
     * Applied only once placeholderSet is true, so -1 is never passed to setImageResource.
     */
    private int placeholderResId = -1;
    private LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();
    /**
     * Requests handed to the loader and not yet finished; processQueue admits new ones only while
     * this holds fewer than 4.
     */
    private ArrayList runningRequests = new ArrayList(3);

    public ImageLoadManager(Context context) {
        this.context = context;

        // Configuration runs only while the static flag is false; after that, constructors just
        // fetch the loader singleton.
        if (!initialized) {
            synchronized (ImageLoader.class) {
                initImageLoader(this.context);
            }
        }

        this.imageLoader = ImageLoader.getInstance();
        // onRequestFinished posts to this handler, so queue draining runs on the main thread
        // whatever thread the loader calls back on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stops and destroys the process-wide loader and resets the flag, so the next new
     * ImageLoadManager re-initialises it.
     */
    public static void shutdown() {
        if (initialized) {
            ImageLoader.getInstance().stop();
            ImageLoader.getInstance().destroy();
            initialized = false;
        }
    }

    /**
     * Synchronous: it blocks the caller and bypasses the queue, the slot limit and pauseState.
     */
    public Bitmap loadBitmap(String url) {
        return imageLoader.loadImageSync(url);
    }

    private static void initImageLoader(Context context) {

        Builder builder = new Builder();
        // Memory and disk caching on, EXIF ignored, and callbacks delivered through a main-looper
        // handler; the same options become the loader's defaults and defaultOptions.
        DisplayImageOptions options = defaultOptions = builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).handler(new Handler(Looper.getMainLooper())).build();
        // Three loader threads processing tasks FIFO, MD5-named disk files, and one in-memory size
        // per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(options)
                .diskCacheExtraOptions(0, 0, null)
                .build();
        ImageLoader.getInstance().init(config);

        initialized = true;
    }

    /**
     * Matches by identity, so only this exact request object is removed. If pause or stop already
     * removed it, nothing changes, but a drain is still posted after the lock is released.
     */
    void onRequestFinished(final ImageLoadRequest request) {
        queueLock.lock();
        try {
            for (int idx = runningRequests.size() - 1; idx >= 0; --idx) {
                if (runningRequests.get(idx) == request) {
                    runningRequests.remove(idx);
                    break;
                }
            }
        }
        finally {
            queueLock.unlock();
        }
        mainHandler.post(new QueueDrainTask(this));
    }

    /**
     * A view request first cancels the loader's current display for that view and removes the
     * first pending request for the same view. Because every enqueue does this, at most one
     * pending request per view exists. processQueue runs after the lock is released.
     */
    private void enqueue(final ImageLoadRequest request) {
        queueLock.lock();
        try {
            if (!request.noView) {
                ImageView imageView = (ImageView) request.viewRef.get();
                if (imageView != null) {
                    imageLoader.cancelDisplayTask(imageView);
                    Iterator iterator = pendingQueue.iterator();

                    while (iterator.hasNext()) {
                        ImageLoadRequest current = (ImageLoadRequest) iterator.next();
                        if (!current.noView && imageView == current.viewRef.get()) {
                            iterator.remove();
                            if (current.listener != null) {
                                String uri = current.uri;
                                final ImageLoadingListener listener = current.listener;

                                // Posted rather than called inline, so the replaced listener runs
                                // on the main looper and never while queueLock is held.
                                defaultOptions.getHandler().post(new PendingLoadCallback(listener, uri));
                            }
                            break;
                        }
                    }
                }
            }

            pendingQueue.offer(request);
        }
        finally {
            queueLock.unlock();
        }

        processQueue();
    }

    @SuppressWarnings("unchecked")
    final void processQueue() {
        if (pauseState != 0) {
            return;
        }
        queueLock.lock();
        ImageLoadRequest request;
        try {
            while (pendingQueue.size() > 0 && runningRequests.size() < 4) {
                request = (ImageLoadRequest) pendingQueue.remove();
                if (request.noView) {
                    runningRequests.add(request);
                    imageLoader.loadImage(request.uri, request.options, new ImageLoadForwarder(this, request));
                }
                else {
                    if (request.viewRef.get() != null) {
                        ImageView imageView = (ImageView) request.viewRef.get();
                        if (imageView != null) {
                            runningRequests.add(request);
                            imageLoader.displayImage(request.uri, imageView, request.options, new ImageLoadForwarder(this, request));
                        }
                    }
                }
            }
        }
        finally {
            queueLock.unlock();
        }
    }

    public void setPlaceholderResource(int resId) {
        placeholderResId = resId;
        placeholderSet = true;
    }

    public void cancelDisplay(ImageView imageView) {
        cancelForView(imageView);
    }

    /**
     * Searches only the pending queue. A request already in runningRequests stays there until
     * onRequestFinished, pause or stop removes it.
     */
    private void cancelForView(ImageView imageView) {
        queueLock.lock();
        try {

            if (imageView != null) {
                imageLoader.cancelDisplayTask(imageView);
                Iterator iterator = pendingQueue.iterator();

                while (iterator.hasNext()) {
                    ImageLoadRequest request = (ImageLoadRequest) iterator.next();
                    if (!request.noView && imageView == request.viewRef.get()) {
                        iterator.remove();
                        if (request.listener != null) {
                            String uri = request.uri;
                            final ImageLoadingListener listener = request.listener;
                            defaultOptions.getHandler().post(new PendingLoadCallbackRetry(listener, uri));
                        }
                        break;
                    }
                }
            }
        }
        finally {
            queueLock.unlock();
        }
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
    }

    /** Same as {@link #displayImage(String, ImageView)}. */
    public void loadImage(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(uri, imageView, null, listener);
    }

    /**
     * An empty or null uri returns with no callback at all. The placeholder is shown before
     * queuing. A null view marks the request noView, so it is loaded with loadImage instead of
     * displayImage. Null options leave the choice to the loader.
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (placeholderSet && imageView != null) {
            imageView.setImageResource(placeholderResId);
        }

        ImageLoadRequest request = new ImageLoadRequest(uri, imageView, listener);
        request.options = options;
        request.noView = (imageView == null);

        enqueue(request);
    }

    public void displayImage(String uri, ImageLoadingListener listener) {
        displayImage(uri, (ImageView) null, listener);
    }

    public void displayImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, null, options, listener);
    }

    public static DisplayImageOptions getConfig() {
        return defaultOptions;
    }

    /**
     * Goes straight to the loader, bypassing the queue, the slot limit, the placeholder and
     * pauseState.
     */
    public void displayDirect(String uri, ImageView imageView, ImageLoadingListener listener) {
        imageLoader.displayImage(uri, imageView, listener);
    }

    /**
     * Sets the paused state so processQueue admits nothing. Running view requests are cancelled in
     * the loader and re-appended to pendingQueue, so resumeQueue restarts them. noView loads and
     * requests whose view was collected stay running. Iterating backwards keeps remove(idx) from
     * shifting unvisited entries.
     */
    public void pause() {
        pauseState = 1;
        queueLock.lock();
        try {
            ImageLoadRequest request;
            for (int idx = runningRequests.size() - 1; idx >= 0; --idx) {
                request = (ImageLoadRequest) runningRequests.get(idx);
                if (request.noView) {
                    continue;
                }

                ImageView imageView = (ImageView) request.viewRef.get();
                if (imageView != null) {
                    imageLoader.cancelDisplayTask(imageView);
                    pendingQueue.offer(request);
                    runningRequests.remove(idx);
                }
            }
        }
        finally {
            queueLock.unlock();
        }
    }

    /**
     * Pauses the loader itself, independent of pauseState and the queue.
     */
    public void pauseLoading() {
        imageLoader.pause();
    }

    public void resumeLoading() {
        imageLoader.resume();
    }

    /**
     * Resets pauseState from either paused or stopped, then drains at once.
     */
    public void resumeQueue() {
        pauseState = 0;
        processQueue();
    }

    /**
     * Drops pending requests without notifying their listeners, cancels running displays and
     * empties the running list. Forwarder callbacks that arrive later find nothing to remove, and
     * their drain returns early while stopped.
     */
    public void stop() {
        pauseState = 2;
        queueLock.lock();
        try {
            pendingQueue.clear();
            Iterator iterator = runningRequests.iterator();

            while (iterator.hasNext()) {
                ImageLoadRequest request = (ImageLoadRequest) iterator.next();

                if (request.noView) {
                    continue;
                }

                ImageView imageView = (ImageView) request.viewRef.get();
                if (imageView != null) {
                    imageLoader.cancelDisplayTask(imageView);
                }
            }

            runningRequests.clear();
        }
        finally {
            queueLock.unlock();
        }
    }
}
