/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.donavservices;

/** One stream descriptor of a representation: the late type of its file. */
public class StreamDescriptor {

    private final String typeLate;

    public StreamDescriptor(String typeLate) {
        this.typeLate = typeLate;
    }

    public String getTypeLate() {
        return typeLate;
    }
}
