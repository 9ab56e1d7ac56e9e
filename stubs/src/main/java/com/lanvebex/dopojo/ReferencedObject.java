/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dopojo;

/** The representation a derived-output request refers to: its id, source, type and relative path. */
public class ReferencedObject {

    private String id;
    private String source;
    private String type;
    private String relativePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
