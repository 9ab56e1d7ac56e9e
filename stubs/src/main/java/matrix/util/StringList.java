/* Stand-in for the PLM platform's kernel string list (matrix.util.StringList): a list of strings. */
package matrix.util;

import java.util.ArrayList;
import java.util.Collection;

public class StringList extends List<String> {

    public StringList() {
        super();
    }

    public StringList(int capacity) {
        super(capacity);
    }

    public StringList(String element) {
        super();
        add(element);
    }

    public StringList(String[] elements) {
        super();
        for (String element : elements) {
            add(element);
        }
    }

    public StringList(Collection<String> elements) {
        super(elements);
    }

    /** Sorts the values in their natural order, as the platform's list. */
    public void sort() {
        sort(null);
    }

    public void addElement(String element) {
        add(element);
    }

    public String elementAt(int index) {
        return get(index);
    }

    public static StringList create(String... elements) {
        return new StringList(elements);
    }

    public String getElement(int index) {
        return get(index);
    }

    public static StringList asList(String... elements) {
        return new StringList(elements);
    }

    public boolean addAll(String[] elements) {
        boolean changed = false;
        for (String element : elements) {
            changed |= add(element);
        }
        return changed;
    }

    public String[] toStringArray() {
        return toArray(new String[0]);
    }

    /** The strings as a plain list. */
    public java.util.List<String> toList() {
        return new ArrayList<>(this);
    }


    /** The strings joined by the separator. */
    public String join(String separator) {
        return String.join(separator, this);
    }

    /**
     * Compares with another list string by string, in order (a list that is the start of the other comes first):
     * 0 where both hold the same strings in the same order.
     */
    public int compareTo(StringList other) {
        for (int i = 0; i < Math.min(size(), other.size()); i++) {
            int compared = String.valueOf(get(i)).compareTo(String.valueOf(other.get(i)));
            if (compared != 0) {
                return compared;
            }
        }
        return Integer.compare(size(), other.size());
    }

    /** A copy of the list that cannot be changed: every change throws UnsupportedOperationException. */
    public StringList unmodifiableCopy() {
        return new Unmodifiable(this);
    }

    private static final class Unmodifiable extends StringList {

        Unmodifiable(Collection<String> elements) {
            super(elements);
        }

        private static UnsupportedOperationException refused() {
            return new UnsupportedOperationException("The string list cannot be changed");
        }

        @Override public boolean add(String e) { throw refused(); }
        @Override public void add(int index, String e) { throw refused(); }
        @Override public boolean addAll(Collection<? extends String> c) { throw refused(); }
        @Override public boolean addAll(int index, Collection<? extends String> c) { throw refused(); }
        @Override public boolean addAll(String[] elements) { throw refused(); }
        @Override public String set(int index, String e) { throw refused(); }
        @Override public String remove(int index) { throw refused(); }
        @Override public boolean remove(Object o) { throw refused(); }
        @Override public boolean removeAll(Collection<?> c) { throw refused(); }
        @Override public boolean retainAll(Collection<?> c) { throw refused(); }
        @Override public boolean removeIf(java.util.function.Predicate<? super String> filter) { throw refused(); }
        @Override public void replaceAll(java.util.function.UnaryOperator<String> operator) { throw refused(); }
        @Override public void sort(java.util.Comparator<? super String> c) { throw refused(); }
        @Override public void clear() { throw refused(); }
    }

    /** Copies the strings into the array, from its start. */
    public void copyInto(String[] array) {
        for (int i = 0; i < size(); i++) {
            array[i] = get(i);
        }
    }

    /** A list of the elements of the collection, in its order. */
    public static StringList create(java.util.Collection<String> elements) {
        return new StringList(new java.util.ArrayList<>(elements));
    }

    /** The strings of the collection. */
    public static StringList asList(java.util.Collection<?> elements) {
        StringList list = new StringList();
        for (Object element : elements) {
            list.add((String) element);
        }
        return list;
    }

    /** Adds the element, a String passed as an Object. */
    public void addElement(Object element) {
        add((String) element);
    }

    public void removeAllElements() {
        clear();
    }
}
