/*
 * Stand-in for the PLM platform's mask page: a mask of a category and name, read from its JSON layout. The
 * layout format is the platform's: the stand-in reads no element out of it, so the content starts empty.
 */
package com.lanvebex.basicServicesClasses.masks;

import jakarta.json.JsonObject;

public class MaskPage {

    private final String name;
    private final MaskContent content = new MaskContent();

    public MaskPage(MaskPagesImpl.MaskCategory category, String tenant, String name, String version, JsonObject layout) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MaskContent getMaskContent() {
        return content;
    }
}
