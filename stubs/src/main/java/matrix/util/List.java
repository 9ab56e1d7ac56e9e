/* Stand-in for the PLM platform's kernel list (matrix.util.List): a list of values; StringList is one. */
package matrix.util;

import java.util.ArrayList;

public class List<E> extends ArrayList<E> {

    public List() {
        super();
    }

    public List(int capacity) {
        super(capacity);
    }

    public List(java.util.Collection<? extends E> elements) {
        super(elements);
    }

    /** The first element; an empty list has none (NoSuchElementException), as the platform's list answers. */
    public E firstElement() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return get(0);
    }

    /** The last element; an empty list has none (NoSuchElementException). */
    public E lastElement() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return get(size() - 1);
    }

    /** Sets the element at the index (the platform's argument order: element first). */
    public void setElementAt(E element, int index) {
        set(index, element);
    }

    /** Removes the first occurrence of the element; whether there was one. */
    public boolean removeElement(Object element) {
        return remove(element);
    }
}
