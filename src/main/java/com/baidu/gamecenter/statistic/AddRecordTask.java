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
				// Passes a copy, so the store does not see the list that is cleared right after.
				ArrayList records = new ArrayList(owner.pendingRecords);
				owner.dbHelper
						.appendRecords(LocalStore.PENDING_RECORDS, records);
				owner.pendingRecords.clear();
			}
		}
	}

}
