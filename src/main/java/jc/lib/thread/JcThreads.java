package jc.lib.thread;

public class JcThreads {
	/**
	 * @return the stack-trace element of the calling method (pDepth 0), or of one pDepth frames
	 *         further up
	 */
	public static StackTraceElement getHere(int pDepth) {
		// 0 is getStackTrace, 1 is this method
		return Thread.currentThread().getStackTrace()[2 + pDepth];
	}
}
