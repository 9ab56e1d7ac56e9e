/* Stand-in for the platform's search services: the kinds of index a search can be asked about. */
package com.calnera.search.indexing;

public class AvailableService {

    public enum Service {
        FTS
    }
}
