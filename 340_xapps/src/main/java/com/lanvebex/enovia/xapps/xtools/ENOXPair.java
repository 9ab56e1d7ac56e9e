package com.lanvebex.enovia.xapps.xtools;

/**
 * A key and its value, kept together (a URI type with its ID, a response code with its body...).
 *
 * @param <K> type of the key
 * @param <V> type of the value
 */
public class ENOXPair<K, V> {

	private final K _key;
	private final V _value;

	/**
	 * Either may be null; with no equals or hashCode, two pairs are equal only if they are the
	 * same object.
	 */
	public ENOXPair(K key, V value) {
		_key = key;
		_value = value;
	}

	public K getKey() {
		return _key;
	}

	public V getValue() {
		return _value;
	}
}
