package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/**
 * A navigate pattern stores its primitives run-length encoded; walking it, forward or backward, and
 * reading it by index must give each primitive exactly as often as it was added.
 */
public class NavigatePatternTest {

	@Test
	public void walksAndIndexesEachPrimitiveOnce() {
		NavigatePrimitive a = NavigatePrimitiveFromRel.navigateFromRel("A");
		NavigatePrimitive b = NavigatePrimitiveFromRel.navigateFromRel("B");
		NavigatePattern pattern = new NavigatePattern("p");
		pattern.add(a);
		pattern.add(b);
		// Two b in a row form one run of two, where iteration or indexing could skip or merge
		// entries.
		pattern.add(b);

		List<NavigatePrimitive> forward = new ArrayList<>();
		for (NavigatePrimitive primitive : pattern) {
			forward.add(primitive);
		}
		assertEquals(List.of(a, b, b), forward);
		// Index 1 is the first b, because indexes count primitives, not runs.
		assertSame(b, pattern.get(1));

		List<NavigatePrimitive> backward = new ArrayList<>();
		// Starting the list iterator at size walks from the end.
		ListIterator<NavigatePrimitive> it = pattern.listIterator(pattern.size());
		while (it.hasPrevious()) {
			backward.add(it.previous());
		}
		assertEquals(List.of(b, b, a), backward);
	}

	@Test
	public void anEmptyPatternYieldsNothing() {
		// A pattern with no primitives must report no next element at once.
		assertFalse(new NavigatePattern("p").iterator().hasNext());
	}
}
