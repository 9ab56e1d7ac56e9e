/*
 * Wraps the what part of a proposed change and reads its fields on demand, turning any exception
 * from a missing or mistyped value into null. Operation and arguments are top-level fields here,
 * while the type and typeNLS sit in a nested object member.
 */
package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WhatJSONHOLDER
{
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);
    
    String _json = null;
    JsonObject _WhatRoot = null;

    public WhatJSONHOLDER(JsonObject json) throws ChangeActionException
    {
        _log.trace(" WhatJSONHOLDER : ");
        _log.trace(json.toString());
        
        _WhatRoot = json;
        if (_WhatRoot == null) 
        {
            throw new ChangeActionException("Unable to build Object from String : " + json);
        }
    }

    public String getOperation(){
        try
        {
            // Here operation is a plain string, not the nested object with a name field that
            // ProposedChangeJSONHolder reads.
            return _WhatRoot.getString("operation");
        }
        catch (Exception e)
        {
            return null;
        }

    }
    
    public String getType() throws ChangeActionException
    {
        try
        {
            // With no object member, getJsonObject returns null and the next call throws
            // NullPointerException, which the catch turns into null.
            JsonObject object = _WhatRoot.getJsonObject("object");
            return object.getString("type");
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    public String getTypeNls() throws ChangeActionException
    {
        try
        {
            JsonObject object = _WhatRoot.getJsonObject("object");
            return object.getString("typeNLS");
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    public String getOperationArgumentAsString(String arg)
    {
        try
        {
            // Arguments are top-level keys of the what object, so
            // getOperationArgumentAsString("operation") returns the same value as getOperation.
            return _WhatRoot.getString(arg);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public ObjectDataJSONHOLDER getOperationArgumentAsObject(String arg)
    {
        try
        {
            return new ObjectDataJSONHOLDER(_WhatRoot.getJsonObject(arg));
        }
        catch (Exception e)
        {
            return null;
        }
    }

}
