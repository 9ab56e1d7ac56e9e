package com.lanvebex.enovia.versioning.core.codegen;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy.Mode;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;

import java.util.concurrent.CompletableFuture;

import matrix.db.Context;

import org.junit.Test;

/**
 * The cached revision generator, shared by the computations of concurrent requests.
 */
public class ENOVersioningRevisionGeneratorTest {

	/** A computation on another thread, for a policy of another delimiter, leaves this thread's block delimiter as it was. */
	@Test
	public void eachThreadKeepsTheBlockDelimiterOfItsOwnPolicy() throws Exception {
		Context context = new Context("");
		ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator("PrimarySequence");
		ENOVersioningType branch = new ENOVersioningType(context, "Branch");
		ENOVersioningCache cache = new ENOVersioningCache();

		// policy delimiter "." gives the block delimiter "_", policy delimiter "_" gives "."
		generator.validateRevisionNumber(context, "1_1", cache, new ENOVersioningPolicy("Dot", "Dot", Mode.singleIndexMajor, "(1-9)", null, "."), branch);
		CompletableFuture.runAsync(() -> {
			try {
				generator.validateRevisionNumber(context, "1.1", cache, new ENOVersioningPolicy("Underscore", "Underscore", Mode.singleIndexMajor, "(1-9)", null, "_"), branch);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).get();

		assertEquals("_", generator.getBlockDelimiter());
	}
}
