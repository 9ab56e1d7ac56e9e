/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dopojo;

import java.util.List;
import java.util.Map;

/** A representation whose derived outputs a request names: its id, source, type and files by format. */
public class ENODOInputReps {

    private String physicalId;
    private String source;
    private String type;
    private Map<String, List<String>> mapformatToFilename;

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMapformatToFilename(Map<String, List<String>> mapformatToFilename) {
        this.mapformatToFilename = mapformatToFilename;
    }
}
