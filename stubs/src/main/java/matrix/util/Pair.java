/* Stand-in for the PLM platform's Pair (matrix.util.Pair): two values held together. */
package matrix.util;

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

    public static <K, V> Pair<K, V> make(K key, V value) {
        return new Pair<>(key, value);
    }
}
