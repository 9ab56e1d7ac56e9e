/* Stand-in for the PLM platform's page objects (administrative files of content): the store holds no pages. */
package matrix.db;

import java.io.InputStream;

import matrix.util.MatrixException;

public class Page {

    /** The content of the named page, or null where there is no such page. */
    public static InputStream getContentsAsStream(Context context, String name) throws MatrixException {
        return null;
    }
}
