/* Stand-in for the commercial presentation library (com.aspose.slides), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.slides;

/** A presentation; the stand-in reads nothing from the file, so it has no slides. */
public class Presentation {

    public Presentation(String fileName) {
    }

    public SlideCollection getSlides() {
        return new SlideCollection();
    }
}
