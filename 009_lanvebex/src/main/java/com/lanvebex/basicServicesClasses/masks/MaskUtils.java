package com.lanvebex.basicServicesClasses.masks;

/** Helpers on masks. */
public class MaskUtils {

    /** The "details" element of the content, or null. */
    public static MaskDetails getMaskDetails(MaskContent content) {
        MaskElementBase details = content.getMaskElements().get("details");
        // Also null when "details" holds an element of another kind.
        return details instanceof MaskDetails ? (MaskDetails) details : null;
    }
}
