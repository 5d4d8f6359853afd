/*
 * Receives the hot-word response and rebuilds the manager's two weight-ordered queues from it.
 * Each word goes to the special or normal list by its flag. Each list is then drained into its
 * queue in random order while holding that queue's monitor, so readers in HotWordManager that lock
 * the same queue never see it half filled. A response with no words, or a failed request, leaves
 * the previous queues untouched.
 */
package com.baidu.gamecenter.search;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.HotWordRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class HotWordDataListener implements RequestListener {
    final HotWordManager manager;

    HotWordDataListener(HotWordManager manager){
        this.manager = manager;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        HotWordRequest req = (HotWordRequest) request;
        Random random = new Random();
        List words = req.getHotWords();
        if (words.size() > 0) {
            ArrayList normalList = new ArrayList();
            ArrayList specialList = new ArrayList();
            HotWordInfo info;
            Iterator iterator;
            for (iterator = words.iterator(); iterator.hasNext();) {
                info = (HotWordInfo) iterator.next();
                // Decide to into normal queue or special queue
                if (info.isSpecial()) {
                    specialList.add(info);
                } else {
                    normalList.add(info);
                }
            }
            words.clear();

            // Random Insert into two priorityQueues
            synchronized (manager.normalWords) {
                manager.normalWords.clear();
                while (normalList.size() > 0) {
                    // Picking a random remaining index each time shuffles the list. Every parsed
                    // word starts with weight 0, so this insertion order is what varies which of
                    // the equal-weight words come out first.
                    info = (HotWordInfo) normalList.remove(random.nextInt(normalList.size()));
                    manager.normalWords.add(info);
                }
                normalList.clear();
            }
            synchronized (manager.specialWords) {
                manager.specialWords.clear();
                while (specialList.size() > 0) {
                    info = (HotWordInfo) specialList.remove(random.nextInt(specialList.size()));
                    manager.specialWords.add(info);
                }
                specialList.clear();
            }
        }
    }

    @Override
    public void onFailure(BaseRequest request, int statusCode) {
    }
}
