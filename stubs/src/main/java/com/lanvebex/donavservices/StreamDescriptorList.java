/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.donavservices;

/** The stream descriptors of a representation, from its StreamDescriptors attribute (a format the stand-in does not read). */
public class StreamDescriptorList {

    public StreamDescriptorList(String descriptors) {
    }

    /** The master stream descriptor: none read here. */
    public StreamDescriptor getMasterSD() {
        return null;
    }
}
