/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

/** An attribute of a derived-output stream: name, value and kind. */
public class DerivedOutputAttribute {

    public enum StreamAttributeKind {
        BASIC_ATTRIBUTE, CONVERTER_ATTRIBUTE, OTHER_ATTRIBUTE
    }

    private final String attributeName;
    private final String attributeValue;
    private final StreamAttributeKind attributeKind;

    private DerivedOutputAttribute(String name, String value, StreamAttributeKind kind) {
        this.attributeName = name;
        this.attributeValue = value;
        this.attributeKind = kind;
    }

    /** An attribute of the kind named (a StreamAttributeKind); an unknown kind is refused. */
    public DerivedOutputAttribute(String name, String value, String kind) throws CommonWebException {
        this(name, value, kindOf(kind));
    }

    private static StreamAttributeKind kindOf(String kind) throws CommonWebException {
        try {
            return StreamAttributeKind.valueOf(kind);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new CommonWebException("invalidAttributeKind", new String[] {kind}, "Unknown stream attribute kind: " + kind);
        }
    }

    public static DerivedOutputAttribute createFilenameAttribute(String value) {
        return new DerivedOutputAttribute("fileName", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public static DerivedOutputAttribute createFormatAttribute(String value) {
        return new DerivedOutputAttribute("format", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public static DerivedOutputAttribute createConverterNameAttribute(String value) {
        return new DerivedOutputAttribute("converterName", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public static DerivedOutputAttribute createChecksumAttribute(String value) {
        return new DerivedOutputAttribute("checksum", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public static DerivedOutputAttribute createCEStampAttribute(String value) {
        return new DerivedOutputAttribute("cestamp", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public static DerivedOutputAttribute createCorelationIDAttribute(String value) {
        return new DerivedOutputAttribute("corelationID", value, StreamAttributeKind.BASIC_ATTRIBUTE);
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public StreamAttributeKind getAttributeKind() {
        return attributeKind;
    }
}
