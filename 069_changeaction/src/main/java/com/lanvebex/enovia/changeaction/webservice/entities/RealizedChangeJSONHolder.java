/*
 * Wraps a realized-change JSON object and gives access to its where object and to the activities
 * stored under the amo key. The object is either parsed from text or taken as given. Each amo
 * element becomes a RealizedActivityJSONHolder, and the list is built on the first call and kept
 * in _activities. getWhere turns any exception into null. Parsing errors, and element errors while
 * the activities are built, leave their methods.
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

public class RealizedChangeJSONHolder
{
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);
    
    String _json = null;
    JsonObject _realizedRoot = null;
    List<RealizedActivityJSONHolder> _activities = null;

    public RealizedChangeJSONHolder(String json) throws ChangeActionException
    {
        _log.trace(" RealizedChangeJSONHolder : ");
        _log.trace(json);
        
        // Malformed text, or text whose top level is not an object, makes readObject throw a
        // javax.json exception rather than return null.
        JsonReader jsonReader = Json.createReader(new StringReader(json));
        _realizedRoot = jsonReader.readObject();
        if (_realizedRoot == null) 
        {
            throw new ChangeActionException("Unable to build Proposed from String : " + json);
        }
        jsonReader.close();
    }
    
    public RealizedChangeJSONHolder(JsonObject json) throws ChangeActionException
    {
        _log.trace(" RealizedChangeJSONHolder : ");
        _log.trace(json.toString());
        
        _realizedRoot = json;
        if (_realizedRoot == null) 
        {
            throw new ChangeActionException("Unable to build Proposed from String : " + json);
        }
    }
    
    public ObjectDataJSONHOLDER getWhere() throws ChangeActionException
    {
        try
        {
            return new ObjectDataJSONHOLDER(_realizedRoot.getJsonObject("where"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public List<RealizedActivityJSONHolder> getActivities() throws ChangeActionException
    {
        // Null means the list is not built yet. If the helper finds no amo array, nothing is
        // cached, so each call tries again and returns null.
        if (_activities == null)
        {
            JsonArray jarray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_realizedRoot, "amo");
            if (jarray != null ) 
            {
                _activities = new ArrayList<RealizedActivityJSONHolder>();
                
                for (int i = 0 ; i < jarray.size() ; i++ )
                {
                    // A non-object element makes getJsonObject(i) throw ClassCastException, which
                    // is not caught and ends the call.
                    JsonObject act = jarray.getJsonObject(i);
                    RealizedActivityJSONHolder activityHolder = new RealizedActivityJSONHolder(act);
                    _activities.add(activityHolder);
                }
                
            }
        }
        return _activities;
    }



    
}
