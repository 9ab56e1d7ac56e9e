/*
 * Wraps one realized-activity JSON object, such as an element of the amo array read by
 * RealizedChangeJSONHolder. It reads the id, status, before and after objects and the operation
 * list on demand. Scalar and object getters turn any exception into null, while getOperations lets
 * element-type errors through.
 */
package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedActivityJSONHolder
{
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);
    
    String _json = null;
    JsonObject _activityRoot = null;

    public RealizedActivityJSONHolder(JsonObject json) throws ChangeActionException
    {
        _log.trace(" RealizedActivityJSONHolder : ");
        _log.trace(json.toString());
        
        _activityRoot = json;
        if (_activityRoot == null) {
            throw new ChangeActionException("Unable to build ACtivity from String : " + json.toString());
        }
    }

    public String getId() {
        try
        {
        return _activityRoot.getString("id");
        }
        catch (Exception e)
        {
            return null;
        }
    }


    public ObjectDataJSONHOLDER getObjectBefore() throws ChangeActionException
    {
        try
        {
            // before and after are read the same way. Any exception while reading or wrapping
            // yields null rather than a ChangeActionException.
            return new ObjectDataJSONHOLDER(_activityRoot.getJsonObject("before"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public ObjectDataJSONHOLDER getObjectAfter() throws ChangeActionException
    {
        try
        {
            return new ObjectDataJSONHOLDER(_activityRoot.getJsonObject("after"));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getStatus() throws ChangeActionException {
        try
        {
            return _activityRoot.getString("status");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public List<String> getOperations() throws ChangeActionException {
        // This list is not cached, unlike the activity lists in the change holders. Each call
        // builds a new list and returns null when the helper yields no array.
        List<String> operations = null;
        JsonArray jarray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_activityRoot, "operation");
        if (jarray != null ) 
        {
            operations = new ArrayList<String>();
            
            for (int i = 0 ; i < jarray.size() ; i++ )
            {
                // Every element must be a JSON string. A number, for example, makes getString(i)
                // throw ClassCastException, which is not caught here.
                String op =  jarray.getString(i);
                operations.add(op);
            }
            
        }
        return operations;
    }

}
