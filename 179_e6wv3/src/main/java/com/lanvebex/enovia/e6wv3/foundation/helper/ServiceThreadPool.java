/*
 * Shares one fork-join pool with twice the available processors, plus the class loader captured
 * when the interface initializes.
 */
package com.lanvebex.enovia.e6wv3.foundation.helper;

import java.util.concurrent.ForkJoinPool;

public interface ServiceThreadPool {
	public static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
	public static final ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors()*2);
}
