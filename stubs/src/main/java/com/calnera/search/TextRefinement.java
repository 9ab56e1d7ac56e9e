/* Stand-in for the PLM platform's index search: narrows a search to objects that hold the words of the text (full text, see com.lanvebex.cv.query.Index; none, or "*": all). */
package com.calnera.search;

import com.lanvebex.cv.query.Index;

import matrix.db.Store;

public class TextRefinement extends SearchRefinement {

    private final String text;

    public TextRefinement(String text) {
        this.text = text == null ? "" : text.trim();
    }

    @Override
    boolean holds(Store.Obj obj) {
        for (String word : text.split("\\s+")) {
            if (!word.isEmpty() && !word.equals("*") && !Index.holds(obj, word)) {
                return false;
            }
        }
        return true;
    }
}
