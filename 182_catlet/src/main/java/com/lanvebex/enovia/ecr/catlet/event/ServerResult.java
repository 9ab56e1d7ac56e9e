package com.lanvebex.enovia.ecr.catlet.event;

/** What a method called through a CommunicationEvent answers. */
public class ServerResult {
    private Object value;

    public ServerResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The answer as lines of text: the strings answered, the one value as text, or none. */
    public String[] getResultStrings() {
        // Null gives an empty array, never null.
        if (value == null) {
            return new String[0];
        }
        // A string array is returned as is, not copied, so changing it changes the value.
        if (value instanceof String[]) {
            return (String[]) value;
        }
        return new String[] {value.toString()};
    }
}
