/* Stand-in for the PLM platform's page objects (administrative files of content): the store's pages. */
package matrix.db;

import java.io.InputStream;

import matrix.util.MatrixException;

public class Page {

    /** The content of the named page, or null where there is no such page. */
    public static InputStream getContentsAsStream(Context context, String name) throws MatrixException {
        String content = Store.get().page(name);
        return content == null ? null : new java.io.ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private String name;

    /** The page objects of the store. */
    public static PageList getPages(Context context) throws MatrixException {
        PageList pages = new PageList();
        Store.get().pageNames().forEach(name -> pages.add(new Page(name)));
        return pages;
    }

    public String getName() {
        return name;
    }

    public void open(Context context) throws MatrixException {
    }

    /** The content of the page; null where the store has no such page. */
    public String getContents(Context context) throws MatrixException {
        return Store.get().page(name);
    }

    public void close(Context context) throws MatrixException {
    }

    public Page(String name) {
        this.name = name;
    }

    /** Whether the store has the page. */
    public boolean exists(Context context) throws MatrixException {
        return Store.get().page(name) != null;
    }
}
