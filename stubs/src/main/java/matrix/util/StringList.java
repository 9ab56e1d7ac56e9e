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
}
