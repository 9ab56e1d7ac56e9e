package com.lanvebex.enovia.performance_spec.dao.model;

import matrix.db.Context;

/**
 * Holds the context of the request being served, for the performance-spec code that runs on its thread.
 * Each thread sees only the context it set, until it removes it.
 */
public class PerformanceSpecContext {

	/**
	 * A pooled thread keeps the context of its last request until remove() is called, so remove it
	 * when the request ends.
	 */
	private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

	public static Context get() {
		return CONTEXT.get();
	}

	public static void set(Context context) {
		CONTEXT.set(context);
	}

	public static void remove() {
		CONTEXT.remove();
	}
}
