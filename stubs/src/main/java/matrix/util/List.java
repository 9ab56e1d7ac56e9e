/* Stand-in for the PLM platform's kernel list (matrix.util.List): a list of values. */
package matrix.util;

import java.util.ArrayList;

public class List extends ArrayList<Object> {

    public List() {
        super();
    }
}
