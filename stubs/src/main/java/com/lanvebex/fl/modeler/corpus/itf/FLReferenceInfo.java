/* Stand-in for the PLM platform's functional/logical modeler: what a logical reference is created with (its type, its attributes). */
package com.lanvebex.fl.modeler.corpus.itf;

import java.util.Map;

public class FLReferenceInfo {

    private final String type;
    private Map<String, String> attributes;

    public FLReferenceInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
