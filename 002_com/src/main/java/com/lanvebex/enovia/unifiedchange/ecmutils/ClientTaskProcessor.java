/*
 * Turns the client tasks queued on a matrix Context into one text message.
 * getMessageFromClientTasks passes each task's data through parseMessage and appends every
 * non-empty result followed by the separator. It can then escape the text for use inside a JSON
 * string, and finally clears the tasks from the context. parseMessage returns plain task data
 * unchanged; for data holding the #FSMP# marker it returns the data.message of a UXMessage JSON.
 */
package com.lanvebex.enovia.unifiedchange.ecmutils;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;

import jakarta.json.JsonObject;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;

/**
 * To convert a matrix context "client task" into a json error message.
 */
public class ClientTaskProcessor
{
	protected static final org.slf4j.ext.XLogger _log = org.slf4j.ext.XLoggerFactory.getXLogger ( "ChangeCommon" );

    public static String getMessageFromClientTasks ( Context ctx, boolean escapeForJson, String sepratator) throws Exception
    {
    	_log.trace("getMessageFromClientTasks starts with escapeForJson:{}",escapeForJson);

        if ( ctx == null )
        {
        	return "";
        }

        //get a Client Task
        StringBuilder finalErrorMessage = new StringBuilder();
        ClientTaskList clientTasks = ctx.getClientTasks();

        // Returning here skips clearClientTasks, which is reached only after the loop.
        if ( clientTasks ==  null )
        {
        	return finalErrorMessage.toString();
        }

        for ( int i = 0; i < clientTasks.size(); i++ )
        {
            ClientTask  clientTask  = (ClientTask)clientTasks.get ( i );
            String   message = clientTask.getTaskData();
            _log.trace("message:{}",message);

            String parsedMessage = parseMessage(message); 
            _log.trace("parsedMessage:{}",parsedMessage);
            
            if(parsedMessage!=null && !parsedMessage.isEmpty())
            {
            	finalErrorMessage.append(parsedMessage);
            	// The separator follows every kept message, including the last: "a" and "b" with
            	// ", " give "a, b, ".
            	finalErrorMessage.append(sepratator);
            }
        }
		
        //Escape json?
		String rtn = finalErrorMessage.toString();
		_log.trace("finalErrorMessage:{}",rtn);
		if ( escapeForJson )
		{
			// Backslashes are doubled first, so the backslashes inserted by the later replacements
			// are not doubled again.
			rtn = rtn.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t")
					.replace("/", "\\/").replace("\b", "\\b").replace("\f", "\\f").replace("\r", "\\r");
			_log.trace("Escaping json finalErrorMessage:{}",rtn);
		}
        // Clearing comes next; an exception thrown by parseMessage skips it and leaves the tasks
        // in place.
        _log.trace("finalErrorMessage:{}",rtn);

		//clean the context from client tasks
    	ctx.clearClientTasks();
        
        //return message
        return rtn;
    }



	/**
	 * Extracts the displayable message of a client task; for a "#FSMP#" UXMessage the data message is returned.
	 */
	public static String parseMessage(String message) throws Exception
	{
		_log.trace("parseMessage starts with message:{}",message);
		String rtn = "";
    	
		// Null task data yields an empty string, which the caller skips.
		if ( message == null ) return rtn;
		
        //keep the useful part of the error message
        if ( message.contains ( "#FSMP#" ))
        {
        	// Only the text after the last marker is parsed: "x#FSMP#y#FSMP#{...}" yields "{...}".
        	String fsmpMessage = message.substring(message.lastIndexOf("#FSMP#")+"#FSMP#".length());
        	_log.trace("fsmpContent: {}",fsmpMessage);

            JsonObject  uxMessageJSONObject = FromJsonUtils.getJsonObjectFromInputString(fsmpMessage);
            String fsmpMessageType = ChangeJsonUtil.getStringFromInputJsonObject(uxMessageJSONObject, "type");
            _log.trace("fsmpMessageType: {}",fsmpMessageType);

            // Any other type, or a missing data object, falls through to the empty string, so the
            // task is left out of the final message.
            if(fsmpMessageType!=null && fsmpMessageType.equals("UXMessage"))
            {
                //parse the data object
                JsonObject     fsmpMessageDataJSONObject = ChangeJsonUtil.getObjectFromInputJsonObject(uxMessageJSONObject,"data");
                if ( fsmpMessageDataJSONObject != null )
                {
                    String fsmpMessageDataMessage = ChangeJsonUtil.getStringFromInputJsonObject(fsmpMessageDataJSONObject, "message");
                    _log.trace("fsmpMessageDataMessage:{}",fsmpMessageDataMessage);
                    return fsmpMessageDataMessage;
                }
            }
            return "";
        }

        //clienttask is not a fsmpmessage, it is returned as it is
        return message;
	}
	
    
}
