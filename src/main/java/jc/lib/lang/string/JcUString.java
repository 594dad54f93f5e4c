package jc.lib.lang.string;

public class JcUString {
	/**
	 * @return true if pString is neither null nor blank
	 */
	public static boolean isValid(String pString) {
		return pString != null && !pString.isBlank();
	}
}
