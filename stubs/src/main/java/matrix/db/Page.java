/* Stand-in for the PLM platform's page objects (administrative files of content): the store holds no pages. */
package matrix.db;

import java.io.InputStream;

import matrix.util.MatrixException;

public class Page {

    /** The content of the named page, or null where there is no such page. */
    public static InputStream getContentsAsStream(Context context, String name) throws MatrixException {
        return null;
    }

    private String name;

    /** The page objects of the database: the store holds none. */
    public static PageList getPages(Context context) throws MatrixException {
        return new PageList();
    }

    public String getName() {
        return name;
    }

    public void open(Context context) throws MatrixException {
    }

    /** The content of the page: the store holds no page content. */
    public String getContents(Context context) throws MatrixException {
        return null;
    }

    public void close(Context context) throws MatrixException {
    }

    public Page(String name) {
        this.name = name;
    }

    /** Whether the page exists: the store holds no pages. */
    public boolean exists(Context context) throws MatrixException {
        return false;
    }
}
