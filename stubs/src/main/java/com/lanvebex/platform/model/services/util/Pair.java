/* Stand-in for the PLM platform's pair of values; two pairs are equal when both their values are. */
package com.lanvebex.platform.model.services.util;

import java.util.Objects;

public class Pair<K, V> {

    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Pair && Objects.equals(((Pair<?, ?>) other).key, key) && Objects.equals(((Pair<?, ?>) other).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
