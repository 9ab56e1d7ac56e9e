/* Stand-in for the PLM platform's iterator over a list of page objects. */
package matrix.db;

public class PageItr {

    private final PageList pages;
    private int index = -1;

    public PageItr(PageList pages) {
        this.pages = pages;
    }

    /** Moves to the next page; false when there is none. */
    public boolean next() {
        return ++index < pages.size();
    }

    /** The page moved to. */
    public Page obj() {
        return pages.get(index);
    }
}
