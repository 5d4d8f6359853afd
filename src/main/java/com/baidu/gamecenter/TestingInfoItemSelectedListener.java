/*
 * Spinner selection handler that fills the server field of the testing info screen from the chosen
 * option.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.util.config.UrlConfig;

class TestingInfoItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TestingInfoActivity activity;

    TestingInfoItemSelectedListener(TestingInfoActivity p1) {
        activity = p1;
    }

    @Override
    public void onItemSelected(AdapterView p1, android.view.View p2, int p3, long p4) {
        // Positions from 1 up to length minus 1 copy the matching serverOptions entry. Position 0
        // instead uses the base URL resolved by UrlConfig, and positions out of range leave the
        // field unchanged.
        if (p3 > 0 && p3 < TestingInfoActivity.serverOptions.length) {
            activity.serverEdit.setText(TestingInfoActivity.serverOptions[p3]);
        } else if (p3 == 0) {
            activity.serverEdit.setText(UrlConfig.resolveBaseUrl());
        }
    }

    @Override
    public void onNothingSelected(AdapterView p1) {
    }
}
