/* Stand-in for the PLM platform's index search: narrows a search to objects that hold the text. */
package com.calnera.search;

public class TextRefinement extends SearchRefinement {

    public TextRefinement(String text) {
    }
}
