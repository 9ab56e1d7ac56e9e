/* Stand-in for the PLM platform's knowledge value: a typed value to write into an attribute; its text is its toString(). */
package com.lanvebex.knowledge_itfs;

public interface IKweValue extends IKweValueItf {

    /** The value's text. */
    String asString();

    /** The instance (object, list...) the value holds; null for a plain value. */
    IKweInstance instanceValue();

    /** The value's type: List or Object for a value that holds a list or another instance, else String, unless made as another. */
    default IKweType getType() {
        IKweInstance instance = instanceValue();
        return KweInterfacesServices.plainType(instance == null ? "String" : instance instanceof IKweList ? "List" : "Object");
    }

    /** The value's text, for a string value. */
    default String stringValue() {
        return asString();
    }

    /** The value as a boolean: true for the text TRUE (in any case). */
    default boolean booleanValue() {
        return Boolean.parseBoolean(asString());
    }

    /** The value as a real number. */
    default double realValue() {
        return Double.parseDouble(asString());
    }


    /** The value as a date: its text in the form the value factory writes dates (MM/dd/yyyy hh:mm:ss a). */
    default java.util.Date dateValue() throws KweValueException {
        try {
            return new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US).parse(asString());
        } catch (java.text.ParseException e) {
            throw new KweValueException("Not a date value: " + asString());
        }
    }

    /** The value as an integer. */
    default int intValue() {
        return Integer.parseInt(asString());
    }

    /** Whether the value holds nothing. */
    default boolean isNull() {
        return asString() == null && instanceValue() == null;
    }
}
