/*
 * Background task that copies the testing info form into ConfigStore, saves it to preferences and
 * applies it, then shows a toast. doInBackground forwards to saveConfig, and onPostExecute
 * forwards to showSavedToast once the background step has returned.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.ConfigStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class TestingInfoSaveTask extends AsyncTaskBase {
    final TestingInfoActivity activity;

    TestingInfoSaveTask(TestingInfoActivity p1) {
        activity = p1;
    }

    protected Void saveConfig(Void[] p1) {
        ConfigStore.setServerUrl(activity.serverEdit.getText().toString());
        ConfigStore.setDeviceId(activity.deviceIdEdit.getText().toString());
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and nothing
        // here catches it, so the memory, CPU and frequency fields must hold whole numbers.
        ConfigStore.setMemory(Integer.parseInt(activity.memoryEdit.getText().toString()));
        ConfigStore.setCpu(Integer.parseInt(activity.cpuEdit.getText().toString()));
        ConfigStore.setFrequency(Integer.parseInt(activity.frequencyEdit.getText().toString()));
        // The date field must match the yyyy-MM-dd pattern. If parsing fails, only the stack trace
        // is printed, the stored date is not set, and the remaining fields are still saved.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ConfigStore.setDate(format.parse(activity.dateEdit.getText().toString()).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ConfigStore.setChannel(activity.channelEdit.getText().toString());
        // The checkbox state is stored as the string true or false.
        ConfigStore.setDebug(String.valueOf(activity.debugCheckBox.isChecked()));
        ConfigStore.saveToPreferences(activity.getApplicationContext());
        ConfigStore.applyConfig(activity.getApplicationContext());
        return null;
    }

    protected void showSavedToast(Void p1) {
        Toast.makeText(activity, "\u914d\u7f6e\u5df2\u751f\u6548", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object[] p1) {
        return saveConfig((Void[]) p1);
    }

    @Override
    protected void onPostExecute(Object p1) {
        showSavedToast((Void) p1);
    }
}
