/* Stand-in for the commercial presentation library (com.aspose.slides), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.slides;

import java.util.ArrayList;
import java.util.List;

/** The slides of a presentation: none in the stand-in's presentations. */
public class SlideCollection {
    private final List<Slide> slides = new ArrayList<>();

    public Slide get_Item(int index) {
        return slides.get(index);
    }
}
