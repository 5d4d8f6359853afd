/*
 * Builds the developer settings form: onCreate binds eight input fields and a server spinner,
 * wires the save, refresh and tool buttons to their listeners, then fills the fields once through
 * startInfoRefresh. The fields are package-visible members, so the listeners and the save task
 * built with this activity can reach them from the same package. startInfoRefresh has to run after
 * every field is bound, because it writes into each of them.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Developer screen, opened by searching "app:dev": shows the testing settings (server, device id,
 * memory, cpu, frequency, date, channel, debug), saves them into ConfigStore
 * (TestingInfoSaveTask), and offers the frequency service, app trace and favourites buttons.
 */
public class TestingInfoActivity extends Activity {

	/** Server choices; index 0 stands for the server in use now. */
	static String[] serverOptions = { "current", "http://m.baidu.com" };

	/**
	 * Each of these is bound by findViewById in onCreate before startInfoRefresh writes its text
	 * or check state.
	 */
	EditText serverEdit;
	EditText deviceIdEdit;
	EditText memoryEdit;
	EditText cpuEdit;
	EditText frequencyEdit;
	EditText dateEdit;
	EditText channelEdit;
	CheckBox debugCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testing_info);
		serverEdit = (EditText) findViewById(R.id.testing_server);
		deviceIdEdit = (EditText) findViewById(R.id.testing_device_id);
		memoryEdit = (EditText) findViewById(R.id.testing_memory);
		cpuEdit = (EditText) findViewById(R.id.testing_cpu);
		frequencyEdit = (EditText) findViewById(R.id.testing_frequency);
		dateEdit = (EditText) findViewById(R.id.testing_date);
		channelEdit = (EditText) findViewById(R.id.testing_channel);
		debugCheckBox = (CheckBox) findViewById(R.id.testing_debug);

		// The spinner lists serverOptions, and a selection goes to TestingInfoItemSelectedListener
		// rather than to the save button.
		Spinner spinner = (Spinner) findViewById(R.id.testing_server_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, serverOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new TestingInfoItemSelectedListener(this));

		// Each click builds a new TestingInfoSaveTask for this activity and executes it with no
		// arguments.
		findViewById(R.id.testing_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TestingInfoSaveTask(TestingInfoActivity.this).execute(new Void[0]);
			}
		});
		findViewById(R.id.testing_refresh).setOnClickListener(new TestingInfoRefreshClickListener(this));
		findViewById(R.id.testing_freq_start).setOnClickListener(new TestingInfoFreqStartClickListener(this));
		findViewById(R.id.testing_freq_stop).setOnClickListener(new TestingInfoFreqStopClickListener(this));
		findViewById(R.id.testing_clear_trace).setOnClickListener(new TestingInfoClearTraceClickListener(this));
		findViewById(R.id.testing_freq_test).setOnClickListener(new TestingInfoFreqTestClickListener(this));
		findViewById(R.id.testing_collection_update).setOnClickListener(new TestingInfoCollectionUpdateClickListener(this));

		// Runs only after every findViewById above, since it writes into all bound fields.
		startInfoRefresh();
	}

	/**
	 * Fills the fields with the settings in force: the server in use and the values last saved
	 * (ConfigStore's "testing_info" preferences); a date never saved shows today.
	 */
	void startInfoRefresh() {
		// Called for its effect only: the returned instance is dropped, and the static ConfigStore
		// getters below are read after it.
		ConfigStore.getInstance(this);
		SharedPreferences p = getSharedPreferences("testing_info", Context.MODE_PRIVATE);
		serverEdit.setText(UrlConfig.resolveBaseUrl());
		String deviceId = ConfigStore.getDeviceId();
		deviceIdEdit.setText(deviceId == null ? "" : deviceId);
		// An int that was never saved shows as 0.
		memoryEdit.setText(String.valueOf(p.getInt("memory", 0)));
		cpuEdit.setText(String.valueOf(p.getInt("cpu", 0)));
		frequencyEdit.setText(String.valueOf(ConfigStore.getStatIntervalMinutes()));
		// A stored 0 means no date was saved, so a fresh install shows today's date as yyyy-MM-dd,
		// while a saved millisecond value shows its own day.
		long date = p.getLong("date", 0L);
		dateEdit.setText(new SimpleDateFormat("yyyy-MM-dd").format(date == 0L ? new Date() : new Date(date)));
		String channel = ConfigStore.getChannel();
		channelEdit.setText(channel == null ? "" : channel);
		// debug is stored as a string, so only the exact value "true" checks the box; null or
		// "TRUE" leave it unchecked.
		debugCheckBox.setChecked("true".equals(p.getString("debug", null)));
	}
}
