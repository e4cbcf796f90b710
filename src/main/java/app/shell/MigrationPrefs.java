/*
 * Lazily created singleton for reading values kept in the migration preferences file. The prefs
 * field is filled at construction, so AppInitializer.appContext must be set before the first
 * getInstance call.
 */
package app.shell;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 遷移功能
 */

public class MigrationPrefs {
	public static MigrationPrefs instance;
	public SharedPreferences prefs = AppInitializer.appContext.getSharedPreferences("com.torlanix.app.migration", Context.MODE_PRIVATE);

	/**
	 * singleton
	 */
	public static MigrationPrefs getInstance() {
		if (instance == null) {
			instance = new MigrationPrefs();
		}
		return instance;
	}

	/**
	 * 取得 app 註冊時間 by unix time
	 */
	public long getRegisterTimeMillis() {
		// A missing entry falls back to a fixed date string, so the result is never based on an
		// absent value.
		String val = this.prefs.getString("appRegisterDate", "2013/07/01 00:00");
		long ret = 0L;
		try {
			ret = new SimpleDateFormat(AppInitializer.getResources().getString(R.string.date_format_yyyy_mm_dd_hh_mm))
					.parse(val).getTime();
		} catch (ParseException e) {
			// On a parse failure the stack is not logged and the method returns 0.
			e.getStackTrace();
		}
		return ret;
	}

}
