package com.lanvebex.enovia.xapps.dsreq.V1.pojo;

/**
 * The referencedObject entry of a usage payload: the referenced object's id, source, type and the
 * relative path of its resource.
 */
public class ReferencedObject {

    /**
     * Plain holder with no checks: every field may be null and each setter keeps the value as
     * given.
     */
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

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
