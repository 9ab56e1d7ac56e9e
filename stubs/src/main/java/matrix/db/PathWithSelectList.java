/* Stand-in for the PLM platform's PathWithSelectList: the answer of a path select, one PathWithSelect a path. */
package matrix.db;

import java.util.ArrayList;

public class PathWithSelectList extends ArrayList<PathWithSelect> {

    private static final long serialVersionUID = 1L;

    public PathWithSelect getElement(int index) {
        return get(index);
    }
}
