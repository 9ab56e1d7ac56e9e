package com.lanvebex.enovia.xapps.flp.util;

/**
 * Three values held together, read back by position (for example a physical reference, its instance
 * and its logical reference).
 */
public final class Triplet<A, B, C> {

	private final A _1;
	private final B _2;
	private final C _3;

	private Triplet(A first, B second, C third) {
		_1 = first;
		_2 = second;
		_3 = third;
	}

	/**
	 * None of the three values is checked; each may be null and its getter returns it as given.
	 */
	public static <A, B, C> Triplet<A, B, C> make(A first, B second, C third) {
		return new Triplet<>(first, second, third);
	}

	public A get_1() {
		return _1;
	}

	public B get_2() {
		return _2;
	}

	public C get_3() {
		return _3;
	}
}
