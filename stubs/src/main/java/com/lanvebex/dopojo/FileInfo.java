/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dopojo;

/** A file sent with derived outputs: its name, correlation id and type. */
public class FileInfo {

    private String filename;
    private String corelationID;
    private String filetype;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setCorelationID(String corelationID) {
        this.corelationID = corelationID;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
