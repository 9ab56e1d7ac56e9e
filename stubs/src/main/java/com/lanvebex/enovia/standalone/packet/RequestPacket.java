/*
 * Stand-in for the platform's standalone toolkit: a client's request to the standard parts server process, sent
 * as a serialized object. It names its request type and either carries the mapping and data file loaded
 * (a complete packet) or names their files.
 */
package com.lanvebex.enovia.standalone.packet;

import java.io.Serializable;

import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

public class RequestPacket implements Serializable {

    private String requestType;
    private String mappingFileName;
    private String dataFileName;
    private StandardPartsDataMapping dataMapping;
    private StandardPartsDataFile dataFile;
    /** Set by a request that carries all it needs (for a standard parts request: its mapping and data file). */
    protected boolean isCompletePacket_;

    public RequestPacket(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public boolean isCompletePacket() {
        return isCompletePacket_;
    }

    public String getMappingFileName() {
        return mappingFileName;
    }

    public String getDataFileName() {
        return dataFileName;
    }

    public StandardPartsDataMapping getDataMapping() {
        return dataMapping;
    }

    public StandardPartsDataFile getDataFile() {
        return dataFile;
    }
}
