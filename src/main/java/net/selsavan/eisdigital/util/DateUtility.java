package net.selsavan.eisdigital.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates shown to and sent as "dd-MM-yyyy" (dateToString, stringToDate); the database
 * style "yyyy-MM-dd" is used by dateToStringInDataBase and stringToDateyyyyMMdd. A null date gives
 * null.
 */
public class DateUtility {

	public static final String DATE_FORMAT = "dd-MM-yyyy";
	public static final String DATE_FORMAT_DB = "yyyy-MM-dd";

	public static String dateToString(Date date) {
		return dateToString(date, DATE_FORMAT);
	}

	public static String dateToString(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String dateToStringInDataBase(Date date) {
		return dateToString(date, DATE_FORMAT_DB);
	}

	public static Date stringToDate(String date) {
		return parse(date, DATE_FORMAT);
	}

	public static Date stringToDateyyyyMMdd(String date) {
		return parse(date, DATE_FORMAT_DB);
	}

	/**
	 * Re-formats a "dd-MM-yyyy" date into pattern; text in another form is returned unchanged.
	 */
	public static String stringToString(String date, String pattern) {
		Date parsed = stringToDate(date);
		return parsed == null ? date : dateToString(parsed, pattern);
	}

	public static Long stringDateToLong(String date) {
		return dateToMillisec(stringToDate(date));
	}

	public static Long dateToMillisec(Date date) {
		return date == null ? null : date.getTime();
	}

	/**
	 * 0 is what a cursor reads from a NULL column, so it gives null: a null date stored through
	 * dateToMillisec reads back as null.
	 */
	public static Date longMilliSecondToDate(long millis) {
		return millis == 0 ? null : new Date(millis);
	}

	public static Date getFutureDate(Date date, int days) {
		return addDays(date, days);
	}

	public static Date getBackDate(Date date, int days) {
		return addDays(date, -days);
	}

	/**
	 * month is 0-based, as DatePicker gives it. Returns the "yyyy-MM-dd" text.
	 */
	public static String getDateMonthAndYearToDate(int day, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return dateToStringInDataBase(calendar.getTime());
	}

	private static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	private static Date parse(String date, String pattern) {
		if (StringUtility.isEmpty(date)) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
