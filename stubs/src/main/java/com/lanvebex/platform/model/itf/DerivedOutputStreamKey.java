/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.platform.model.itf;

import java.util.Set;

/** The key of a derived-output stream: its file name and format, with its attributes. */
public class DerivedOutputStreamKey {

    private final String filename;
    private final String format;
    private final Set<DerivedOutputAttribute> streamAttributes;

    public DerivedOutputStreamKey(String filename, String format, Set<DerivedOutputAttribute> streamAttributes) {
        this.filename = filename;
        this.format = format;
        this.streamAttributes = streamAttributes;
    }

    public String getFilename() {
        return filename;
    }

    public String getFormat() {
        return format;
    }

    public Set<DerivedOutputAttribute> getStreamAttributes() {
        return streamAttributes;
    }
}
