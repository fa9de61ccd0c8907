/*
 * Keeps one SimpleDateFormat per pattern string in a map held per thread, so repeated calls on a
 * thread reuse a formatter without sharing it with other threads.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 格式化工具类
 *
 */
public abstract class DateFormats {

	private static final ThreadLocal formatCache = new ThreadLocal() {
		@Override
		protected Map initialValue() {
			return new HashMap();
		}
	};

	public static SimpleDateFormat getFormatter(String format) {
		Map map = ((Map) formatCache.get());
		SimpleDateFormat sdf = (SimpleDateFormat) map.get(format);
		// The first request for a pattern on a thread creates and caches its formatter. An invalid
		// pattern throws from the constructor, and nothing is cached.
		if (sdf == null) {
			sdf = new SimpleDateFormat(format);
			map.put(format, sdf);
		}
		return sdf;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDate(long time, DateFormat format) {
		// time is milliseconds since the epoch.
		return format.format(new Date(time));
	}
}
