/*
 * Holds one optional identifier for a resource reference. The Java accessors say
 * ResourceReferenceId, but Jackson reads and writes the value under the key identifier, as the
 * annotations set.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscResourceReferencePayload {
    private String      _sID;
    private final String _sIdentifierKey = "identifier";

    public dsrscResourceReferencePayload()
    {
        super();
    }

    @JsonProperty(_sIdentifierKey)
    public String getResourceReferenceId() 
    {
        return this._sID;
    }

    @JsonProperty(_sIdentifierKey)
    public void setResourceReferenceId(String id) 
    {
        this._sID = id;
    }
}
