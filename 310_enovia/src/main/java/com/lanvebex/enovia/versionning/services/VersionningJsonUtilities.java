/*
 * Turns an identifier of the form pid:X into a JSON description of that item's version graph. The
 * prefix is stripped, a handler factory is chosen for the bare id, and a main-index graph handler
 * loads the graph. The item id, code and version list are then read back from that handler. The
 * item goes under "item" with a vid: prefixed id, and each version becomes an object in the
 * "versions" array, with its ancestors nested inside. The marshall and unmarshall helpers add or
 * strip the pid: and vid: prefixes used on every id in the output.
 */
package com.lanvebex.enovia.versionning.services;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerFactory;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.services.ENOVersionningItemVersionServices;
import com.lanvebex.enovia.versionning.core.version.ENOVersionningVersionItem;

import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VersionningJsonUtilities 
{
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");
	

	/**
	 * Returns everything after the first colon once the text contains pid:, so pid:A12 gives A12;
	 * text without pid: throws ENOVersionningException.
	 */
	public static String unmarshallPid(String myPid) throws Exception {
		if (!myPid.contains("pid:"))
		{
			throw new ENOVersionningException("Pid format is not correct");
		}
		return (myPid.substring(myPid.indexOf(':')+1));
	}

	/**
	 * Same rule as unmarshallPid with the vid: marker, so vid:B7 gives B7.
	 */
	public static String unmarshallVid(String myVid) throws Exception {
		if (!myVid.contains("vid:"))
		{
			throw new ENOVersionningException("Vid format is not correct");
		}
		return (myVid.substring(myVid.indexOf(':')+1));
	}

	public static String marshallPid(String myText) {
		return "pid:" + myText;
	}

	public static String marshallVid(String myText) {
		return "vid:" + myText;
	}
	
	/**
	 * Produces a string such as
	 * {"item":{"id":"vid:V","code":"C"},"versions":[{"id":"pid:P",...,"ancestors":[{"semantic":S,"id":"pid:A"}]}]};
	 * any exception from the lookups propagates to the caller.
	 */
	public static String versionGraphFromIdToJson(Context context,String itemId) throws Exception 
	{
		_log.trace("Starting versionGraphFromIdToJson with parameter : {}",itemId);
		JsonObjectBuilder builder = Json.createObjectBuilder();
		String thePid = unmarshallPid(itemId);
		
		_log.trace("getAppropriateHandlerFactory...");
		ENOVersionningItemVersionHandlerFactory myVersionFactory = ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, thePid);

		_log.trace("createMainIndexGraphHandler...");
		ENOVersionningItemVersionHandlerGraph myHandler = myVersionFactory.createMainIndexGraphHandler();
		_log.trace("getGraph...");
		// The list, id and code below are read from the handler only after this call has run for
		// the pid.
		myHandler.getGraph(context, thePid);
		
		_log.trace("get generated data...");
		List<ENOVersionningVersionItem> myVersionItemList = myHandler.getVersionItemList();
		String myItemVersionId = myHandler.getItemVersionId();
		String myItemVersionCode = myHandler.getItemCode();
			
		_log.trace("Start encoding json...");
		JsonObjectBuilder itemBuilder = Json.createObjectBuilder();
		_log.trace("myItemVersionId is : {}",myItemVersionId);
		itemBuilder.add(VersionningJsonConstants.JSON_ID, marshallVid(myItemVersionId));
		// The item code key is left out when the code is null or empty, so clients must treat it
		// as optional.
		if (myItemVersionCode!=null && !myItemVersionCode.isEmpty())
		{
			_log.trace("myItemVersionCode is : {}",myItemVersionCode);
			itemBuilder.add(VersionningJsonConstants.JSON_CODE, myItemVersionCode);
		}

		
		builder.add(VersionningJsonConstants.JSON_ITEM, itemBuilder);
		
		JsonArrayBuilder versionBuilder = Json.createArrayBuilder();
		_log.trace("Loop through versions... size : {}",myVersionItemList.size());
		
		for (ENOVersionningVersionItem version : myVersionItemList) 
		{
			_log.trace("Loop through versions...");
			JsonObjectBuilder currentVersionBuilder = Json.createObjectBuilder();
			// javax.json rejects null values in add, so each version must supply a non-null id,
			// label, code and creation date.
			currentVersionBuilder.add(VersionningJsonConstants.JSON_ID, marshallPid(version.getId()));
			currentVersionBuilder.add(VersionningJsonConstants.JSON_LABEL, version.getLabel());
			currentVersionBuilder.add(VersionningJsonConstants.JSON_CODE, version.getCode());
			currentVersionBuilder.add(VersionningJsonConstants.JSON_CREATIONDATE, version.getCreationDate());

			Map<String,String> allAncestorMap = version.getAncestorsMap();
			_log.trace("Ancestors?");
			// Versions with no ancestors get no ancestors key at all rather than an empty array.
			if (allAncestorMap.size()!=0)
			{
				JsonArrayBuilder ancestorBuilder = Json.createArrayBuilder();
				_log.trace("Loop through ancestors... size {}",allAncestorMap.size());
				
				// Map keys are ancestor ids and map values their semantic; array order follows the
				// map's iteration order.
				for (Map.Entry<String, String> anAncestor : allAncestorMap.entrySet()) 
				{
					JsonObjectBuilder currentAncestorBuilder = Json.createObjectBuilder();
					String key = anAncestor.getKey();
					String value = anAncestor.getValue();
					currentAncestorBuilder.add(VersionningJsonConstants.JSON_SEMANTIC,value);
					currentAncestorBuilder.add(VersionningJsonConstants.JSON_ID, marshallPid(key));
					ancestorBuilder.add(currentAncestorBuilder);	
				}

				currentVersionBuilder.add(VersionningJsonConstants.JSON_ANCESTORS, ancestorBuilder);  		
			}
			
			versionBuilder.add(currentVersionBuilder);
		}
		builder.add(VersionningJsonConstants.JSON_VERSIONS, versionBuilder);  

		_log.trace("Json encoding is done...");
		
		String myJsonValue = builder.build().toString();
		_log.trace("Final json is : " + myJsonValue);
		return(myJsonValue);	
	}
	
}
