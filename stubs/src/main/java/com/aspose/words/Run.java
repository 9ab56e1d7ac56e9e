/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** A run of text. */
public class Run extends Node {
    private final String text;

    public Run(Document doc, String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
