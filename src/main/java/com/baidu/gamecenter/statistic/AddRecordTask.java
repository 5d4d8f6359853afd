package com.baidu.gamecenter.statistic;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adds one queued record to the pending list and moves the batch to the store once it holds more
 * than 20.
 */
class AddRecordTask implements Runnable {

	final StatisticProcessor owner;
	final JSONObject item;

	AddRecordTask(StatisticProcessor target, JSONObject item) {
		this.owner = target;
		this.item = item;
	}

	public void run() {
		synchronized (this) {
			owner.pendingRecords.add(item);
			if (owner.pendingRecords.size() > 20) {
				// Passes a copy, and removes only what it saved, so a record added meanwhile stays.
				ArrayList records = new ArrayList(owner.pendingRecords);
				owner.dbHelper
						.appendRecords(LocalStore.PENDING_RECORDS, records);
				owner.pendingRecords.removeAll(records);
			}
		}
	}

}
