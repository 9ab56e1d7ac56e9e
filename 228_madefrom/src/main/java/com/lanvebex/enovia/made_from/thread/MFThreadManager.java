package com.lanvebex.enovia.made_from.thread;

/**
 * Holder for a thread local variable
 *
 */

public class MFThreadManager {

	/**
	 * Each thread sees only its own value, and nothing here clears it, so a reused thread keeps
	 * the earlier value until it is set again.
	 */
	private static ThreadLocal<String> CESTAMP = new ThreadLocal<>();

	/**
	 * @return the cESTAMP
	 */
	public static String getCESTAMP() {
		return CESTAMP.get();
	}

	/**
	 * @param cESTAMP the cESTAMP to set
	 */
	public static void setCESTAMP(String cESTAMP) {
		CESTAMP.set(cESTAMP);
	}

}
