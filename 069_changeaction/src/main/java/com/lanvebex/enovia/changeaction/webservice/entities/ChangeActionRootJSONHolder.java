/*
 * Parses a web-service JSON text once into a root object and hands out ChangeActionJSONHolder
 * views of its "changeaction" node, or of that node's "modify", "delete" and "add" sub-objects.
 * Each getter turns the chosen subtree back into text, which ChangeActionJSONHolder then parses
 * again. The main getter wraps any failure in a ChangeActionParseException. The three sub-node
 * getters return null when the helper finds no object at either level.
 */
package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionParseException;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Warning, in web service , we manipulate a full JSON tree representing change action tree that can contain 
 * - properties for the Main change action
 * - information under the changeaction node that could be change_action modification | change_action add | change_action delete
 * 
 *
 */

public class ChangeActionRootJSONHolder
{
	String _json = null;
	JsonObject _root = null;

	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionRootJSONHolder.class);

	public ChangeActionRootJSONHolder(String pJson)
	{
		_log.trace(" ChangeActionRootJSONHolder ");
		_log.trace(pJson);
		// No checked exception is declared, so a text that is not a JSON object reaches the caller
		// as the reader's runtime parsing exception.
		JsonReader rJsonReader = Json.createReader(new StringReader(pJson));
		_root = rJsonReader.readObject();
		rJsonReader.close();
	}


	public ChangeActionJSONHolder getMainChangeAction() throws ChangeActionParseException
	{
		ChangeActionJSONHolder rChangeAction = null;

		try
		{
			// A missing "changeaction" key makes get return null, so toString throws; that throw
			// and any failure in the nested parse are both rethrown below as
			// ChangeActionParseException.
			rChangeAction = new ChangeActionJSONHolder(_root.get("changeaction").toString());
		}
		catch( Exception ex) 
		{
			throw new ChangeActionParseException("Unable to get Json Main Change Action" + ex);
		}

		return rChangeAction;
	}

	public ChangeActionJSONHolder getModifyChangeAction() throws ChangeActionException
	{
		// modify change action is placed under Change Action Json Node
		JsonObject JsonChangeAction = ChangeActionJsonUtil.getObjectFromInputJsonObject(_root, "changeaction");
		// Checking the outer node first keeps the inner lookup from being given a null parent.
		if (JsonChangeAction == null) return null;

		JsonObject JsonChangeActionModify = ChangeActionJsonUtil.getObjectFromInputJsonObject(JsonChangeAction, "modify");
		if (JsonChangeActionModify == null) return null;

		String Modify = JsonChangeActionModify.toString();

		// The subtree is serialized and re-read, so the returned holder shares no JsonObject
		// reference with _root.
		return new ChangeActionJSONHolder(Modify);
	}
	
	public ChangeActionJSONHolder getDeleteChangeAction() throws ChangeActionException
	{
		JsonObject JsonChangeAction = ChangeActionJsonUtil.getObjectFromInputJsonObject(_root, "changeaction");
		if (JsonChangeAction == null) return null;

		JsonObject JsonChangeActionDelete = ChangeActionJsonUtil.getObjectFromInputJsonObject(JsonChangeAction, "delete");
		if (JsonChangeActionDelete == null) return null;

		String Delete = JsonChangeActionDelete.toString();

		return new ChangeActionJSONHolder(Delete);
	}

	public ChangeActionJSONHolder getAddChangeAction() throws ChangeActionException
	{
		JsonObject JsonChangeAction = ChangeActionJsonUtil.getObjectFromInputJsonObject(_root, "changeaction");
		if (JsonChangeAction == null) return null;

		JsonObject JsonChangeActionAdd = ChangeActionJsonUtil.getObjectFromInputJsonObject(JsonChangeAction, "add");
		if (JsonChangeActionAdd == null) return null;

		String Add = JsonChangeActionAdd.toString();

		return new ChangeActionJSONHolder(Add);
	}
}
