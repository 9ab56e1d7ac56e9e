/*
 * Wraps one proposed-change JSON object and reads its fields on demand. The object is either
 * parsed from text or taken as given. Most getters catch any exception from a missing key, a wrong
 * type or an absent nested object and return null, so callers must test for null. Nested parts
 * (where, what, why and each activity) go to their own holder classes. The activity list is built
 * once and cached in _activities.
 */
package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProposedChangeJSONHolder
{
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);
    
    String _json  = null;
    JsonObject          _proposedRoot  = null;
    List<ProposedActivityJSONHolder> _activities = null;

    public ProposedChangeJSONHolder(String json) throws ChangeActionException
    {
        _log.trace(" ProposedChangeJSONHolder : ");
        _log.trace(json);
        
        // readObject reads the whole text and throws a javax.json exception, not a
        // ChangeActionException, on malformed text or when the top level is not an object.
        JsonReader jsonReader = Json.createReader(new StringReader(json));
        _proposedRoot = jsonReader.readObject();
        if (_proposedRoot == null) 
        {
            throw new ChangeActionException("Unable to build Proposed from String : " + json);
        }
        jsonReader.close();
    }
    
    public ProposedChangeJSONHolder(JsonObject json) throws ChangeActionException
    {
        _log.trace(" ProposedChangeJSONHolder : ");
        _log.trace(json.toString());
        
        _proposedRoot = json;
        if (_proposedRoot == null) 
        {
            throw new ChangeActionException("Unable to build Proposed from String : " + json);
        }
    }
    
    public ObjectDataJSONHOLDER getWhere() throws ChangeActionException
    {
        try
        {
            return new ObjectDataJSONHOLDER(_proposedRoot.getJsonObject("where"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getId() {
        try
        {
            return _proposedRoot.getString("id");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getOperation(){
        try
        {
            // operation is a nested object whose name field holds the operation, so
            // {"operation":{"name":"X"}} yields X. When operation is absent, getJsonObject returns
            // null, and the NullPointerException that follows is caught and turned into null.
            return _proposedRoot.getJsonObject("operation").getString("name");
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    public String getOperationArgument(String argName)
    {
        try
        {
            // Arguments are sibling fields of name in the same operation object, so
            // getOperationArgument("name") returns the same value as getOperation.
            return _proposedRoot.getJsonObject("operation").getString(argName);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getAlreadyDone() {
        try
        {
            // The key contains a space and must match exactly. A non-string value makes getString
            // throw, which also ends as null.
            return _proposedRoot.getString("already performed");
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    public List<ProposedActivityJSONHolder> getActivities() throws ChangeActionException
    {
        // Null means the list is not built yet. If the helper yields no array, nothing is cached,
        // so every later call asks the helper again and returns null.
        if (_activities == null)
        {
            JsonArray jarray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_proposedRoot, "activities");
            if (jarray != null ) 
            {
                _activities = new ArrayList<ProposedActivityJSONHolder>();
                
                for (int i = 0 ; i < jarray.size() ; i++ )
                {
                    // Each element must be a JSON object, or getJsonObject(i) throws
                    // ClassCastException. That exception and any ChangeActionException from the
                    // activity holder are not caught here.
                    JsonObject act = jarray.getJsonObject(i);
                    ProposedActivityJSONHolder activityHolder = new ProposedActivityJSONHolder(act);
                    _activities.add(activityHolder);
                }
                
            }
        }
        return _activities;
    }

    public WhatJSONHOLDER getWhat() {
        try
        {
            return new WhatJSONHOLDER(_proposedRoot.getJsonObject("what"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public WhyJSONHOLDER getWhy() {
        try
        {
            return new WhyJSONHOLDER(_proposedRoot.getJsonObject("why"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getStatus() {
        try
        {
            return _proposedRoot.getString("status");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    
}
