package com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans;

import java.util.Map;

/**
 * Result of removing content from a bookmark: either the bookmark information (such as
 * "NumberOfContentRemoved") or the error map; both start as null.
 */
public class DisconnectionResult {
    /**
     * Nothing keeps the two fields exclusive. Both may be set, or neither, in which case both
     * getters return null.
     */
    Map<String,String> bookmarkInfo = null;
    Map<String,String> error = null;

    public Map<String, String> getBookmarkInfo() {
        return bookmarkInfo;
    }

    public void setBookmarkInfo(Map<String, String> bookmarkInfo) {
        this.bookmarkInfo = bookmarkInfo;
    }

    /**
     * May return null when no error was set.
     */
    public Map<String, String> getError() {
        return error;
    }

    public void setError(Map<String, String> error) {
        this.error = error;
    }
}
