package jc.lib.lang.thread;

public class JcUThread {
	/**
	 * Sleeps pMillis milliseconds; an interruption ends the sleep early, without an exception.
	 */
	public static void sleep(long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			// just wake up
		}
	}
}
