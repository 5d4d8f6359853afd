package com.baidu.freqstatistic;

/**
 * Projections of the tables that AppStatusDbHelper creates.
 */
final class FreqContract {

	/** every column of appstatus, as AppUsageRecord(Cursor) reads them */
	static final String[] appColumns = { "_id", "appname", "packagename", "issysapp", "launchtimes",
			"totaltime", "launchperday", "launchcurrentday", "timeperday", "timecurrentday", "last_use_time",
			"last_day_use_time_span" };

	/** the run stamps of apptrace */
	static final String[] timeColumns = { "startstamp", "stopstamp" };

	private FreqContract() {
	}
}
