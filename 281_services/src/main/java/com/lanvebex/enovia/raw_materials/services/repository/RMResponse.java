/*
 * JSON envelope for every endpoint reply. ResponseRepository builds one and serializes it with
 * RawMaterialServiceUtil.getJsonString, so the public fields success, statusCode and result are
 * what clients see.
 */
package com.lanvebex.enovia.raw_materials.services.repository;

import java.io.Serializable;
import java.util.Map;

public class RMResponse implements Serializable
{
    public boolean success;
    public int statusCode;
    public Map<String, Object> result;
    private static final long serialVersionUID = 7126577318915942578L;

    private RMResponse()
    {
    }

    public RMResponse(int statusCode, boolean success)
    {
        this();
        this.success = success;
        this.statusCode = statusCode;
    }

    /**
     * Delegates to the two-argument constructor first, so result is the only field set here.
     */
    public RMResponse(int statusCode, Map<String, Object> result, boolean success)
    {
        this(statusCode, success);
        this.result = result;
    }

}
