package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.ArrayList;
import java.util.HashMap;

class LocalGamesUpdateRunnable implements Runnable {
    final LocalGamesObserver observer;
    final Object data;

    LocalGamesUpdateRunnable(LocalGamesObserver observer, Object data) {
        this.observer = observer;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Object[] results = (Object[]) data;
        ArrayList packGroupList = (ArrayList) results[0];
        HashMap packUpdateMaps = (HashMap) results[1];
        observer.fragment.adapter.setReminders(packGroupList);
        observer.fragment.adapter.setGiftIds(packUpdateMaps);
        observer.fragment.adapter.notifyDataSetChanged();
        // The count is read back from the adapter after setReminders, and a statistic is recorded
        // only when it is above zero; for example, 3 reminders records the value "3".
        int checkUpdateCount = observer.fragment.adapter.getReminders().size();
        if (checkUpdateCount > 0) {
            StatisticProcessor.addEventValue(observer.fragment.getActivity(),
                    "012545",
                    String.valueOf(checkUpdateCount));
        }
    }
}
