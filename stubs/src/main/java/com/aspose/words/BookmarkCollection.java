/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.util.Collections;
import java.util.Iterator;

/** The bookmarks of a range: none (the readers of Document keep no bookmarks). */
public class BookmarkCollection implements Iterable<Bookmark> {

    @Override
    public Iterator<Bookmark> iterator() {
        return Collections.emptyIterator();
    }
}
