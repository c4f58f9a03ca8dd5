package net.selsavan.eisdigital.util;

public class StringUtility {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
