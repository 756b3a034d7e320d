/*
 * Formats a Date as yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package com.galdano.androidlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String dateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
