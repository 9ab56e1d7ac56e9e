/* Stand-in for the PLM platform's SelectList: a list of selectables. */
package matrix.util;

public class SelectList extends StringList {

    public SelectList() {
        super();
    }

    public SelectList(int capacity) {
        super();
    }
}
