/*
 * Represents a link owned by a business object and keeps it in step with the database through MQL
 * commands whose arguments are passed as numbered $n placeholders. A link is either built from
 * LinkParams and written with connectInDB, which stores the id the database returns, or read back
 * with retrieveInDB, which runs one print command per id and fills the fields from the JSON
 * output. Attribute reads that take a context always query the database, while the deprecated
 * accessors read an in-memory map filled at construction, retrieval or modification. Equality and
 * hashing use the pair of link id and link type.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValue;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValueFactory;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Link {

	protected static final XLogger _log = XLoggerFactory.getXLogger("KernelUtils");
	
	/**
	 * Stays null until connectInDB or a retrieval sets it; deleteInDB, loadAttribute and the
	 * modify command all send it as the first argument, so they need one of those calls first.
	 */
	private String _linkId;
	private String _ownerId;
	private String _linkType;
	private String _uri;
	private String _service;
	
	/**
	 * In-memory copy of attribute values behind the deprecated accessors; it is not reread when
	 * the database changes, and the context-taking getAttribute ignores it.
	 */
	@Deprecated
	private Map<String, CSLAttributeValue> _attributeMap = new HashMap<String, CSLAttributeValue>();
	
	/**
	 * Leaves every field null; retrieveInDB and LinkWithSelect fill them afterwards through
	 * initializeLinkFromJson.
	 */
	protected Link() {
		
	}
	
	protected Link(LinkParams params) {
		_ownerId = params._ownerId;
		_linkType = params._linkType;
		_uri = params._uri;
		_service = params._service;
		// Copies the map, so attributes added to the same params object later do not reach this
		// link.
		_attributeMap = new HashMap<String, CSLAttributeValue>(params._attributes);
	}
		
	public String getLinkId() {
		return _linkId;
	}
	
	public String getOwnerId() {
		return _ownerId;
	}
	
	public String getLinkType() {
		return _linkType;
	}
	
	public String getURI() {
		return _uri;
	}
	
	public String getService() {
		return _service;
	}
	/**
	 * Reads one attribute straight from the database: the print command selects the attribute's
	 * value and its type, the JSON answer is read under selectdata, and the factory turns the
	 * value/type pair into a typed value.
	 */
	protected CSLAttributeValue loadAttribute(Context context, String name) throws Exception {
		
		_log.trace("loadAttribute link {} attribute {} start", _linkId, name);
		
		String result = MqlUtil.mqlCommand(context, "print link $1 select $2 $3 json", 
				new String[] {_linkId, "attribute[" + name + "].value", 
				"attribute[" + name + "].type"});
		
		_log.trace("output : {}", result);
		
		JsonObject jsonObject = ChangeJsonUtil.getJsonObjectFromInputString(result);
		JsonObject resultData = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObject, "selectdata");
		String value = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "attribute[" + name + "].value");
		String type = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "attribute[" + name + "].type");
		
		_log.trace("loadAttribute link {} attribute {} end", _linkId, name);
		
		return CSLAttributeValueFactory.buildCSLAttributeValue(value, type);
	}
	@Deprecated
	public Map<String, CSLAttributeValue> getAttributeMap() {
		return _attributeMap;
	}
	
	/**
	 * Always a database round trip; values held in the in-memory map are not consulted.
	 */
	public CSLAttributeValue getAttribute(Context context, String name) throws Exception {
		return loadAttribute(context, name);
	}
	@Deprecated
	public CSLAttributeValue getAttribute(String attributeName) {
		return _attributeMap.get(attributeName);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends CSLAttributeValue> T getAttributeAs(Context context, Class<T> clazz, String attributeName) throws Exception {
		CSLAttributeValue result = loadAttribute(context, attributeName);
		// The class must match exactly, so asking for a parent class of the stored value's class
		// gives null rather than the value.
		if(result == null || result.getClass() != clazz) return null;
		return (T) clazz.cast(result);
	}
	@Deprecated
	@SuppressWarnings("unchecked")
	public <T extends CSLAttributeValue> T getAttributeAs(Class<T> clazz, String attributeName) {
		CSLAttributeValue result = _attributeMap.get(attributeName);
		if(result == null || result.getClass() != clazz) return null;
		return (T) clazz.cast(result);
	}
	
	/**
	 * Records each usable entry in the in-memory map, then writes the whole given map to the
	 * database in a single modify command.
	 */
	public void modifyAttribute(Context context, Map<String, CSLAttributeValue> attributeMap) throws MatrixException {
		
		_log.trace("Modifying link in db attribute : {}", attributeMap);
		
		for(Map.Entry<String, CSLAttributeValue> entry : attributeMap.entrySet()) {
			
			String name = entry.getKey();
			CSLAttributeValue value = entry.getValue();
			
			// Entries with a null or empty name or a null value are left out of the in-memory map.
			if(name != null && !name.isEmpty() && value != null) {
				_attributeMap.put(name, value);
			}
		}
		
		try {
			
			// The command runs inside a pushed context; the finally block pops it so the context
			// is restored even if the command throws.
			ContextUtil.pushContext(context, null, null, null);
			
			// first element is the command, the rest are its arguments
			LinkedList<String> mqlCommand = getModifyAttributeMQLCommand(attributeMap);
			// Removing the head leaves the link id followed by name/value pairs, in the same order
			// as the placeholders $1, $2 and so on in the command.
			String command = mqlCommand.pop();
			MqlUtil.mqlCommand(context, command, mqlCommand);
			
		}
		finally {
			ContextUtil.popContext(context);
		}
	}
	
	/**
	 * Wraps the single pair in a one-entry map and goes through the same path as a multi-attribute
	 * change.
	 */
	public void modifyAttribute(Context context, String name, CSLAttributeValue value) throws MatrixException {
		Map<String, CSLAttributeValue> attributeMap = Collections.singletonMap(name, value);
		modifyAttribute(context, attributeMap);
	}
	
	/**
	 * Builds the modify command and its arguments in one list. With two attributes a=x and b=y it
	 * gives ["mod link $1 $2 $3 $4 $5", id, a, x, b, y]; an empty map gives ["mod link $1", id].
	 */
	public LinkedList<String> getModifyAttributeMQLCommand(Map<String, CSLAttributeValue> attributeMap) {
		
		LinkedList<String> queueArgs = new LinkedList<String>();
		queueArgs.add(_linkId);
		
		StringBuilder builder = new StringBuilder();
		int currentArg = 2;
		
		builder.append("mod link ").append("$").append(1);
		
		for(Iterator<Map.Entry<String, CSLAttributeValue>> iterator = attributeMap.entrySet().iterator(); iterator.hasNext();) {
			
			Map.Entry<String, CSLAttributeValue> entry = iterator.next();
			
			String name = entry.getKey();
			CSLAttributeValue value = entry.getValue();
			
			queueArgs.add(name);
			queueArgs.add(value.getDatabaseValue());
			
			builder.append(" ").append("$").append(currentArg);
			currentArg++;
			builder.append(" ").append("$").append(currentArg);
			currentArg++;
		}
		
		// Added at the head only after the loop, because the command text is complete only once
		// every attribute has its placeholders.
		queueArgs.addFirst(builder.toString());
		return queueArgs;
	}
	
	public static Link retrieveInDB(Context context, String linkId) throws Exception {
		
		// A null id still gives a one-element list; that entry is skipped below, the result is
		// empty and the method returns null.
		List<String> singletonLinkIdList = Arrays.asList(linkId);
		List<Link> result = Link.retrieveInDB(context, singletonLinkIdList);
		if(result.isEmpty()) return null;
		return result.get(0);
	}
	
	public static List<Link> retrieveInDB(Context context, Collection<String> linkIdList) throws Exception {
		
		_log.trace("Retrieving link from db start : {}", linkIdList);
		
		List<Link> result = new ArrayList<Link>();
		// A null collection yields an empty list, not an exception.
		if(linkIdList == null) return result;
		
		for(String linkId : linkIdList) {
			
			// Null or empty ids are skipped, so the result can be shorter than the input but keeps
			// the input order.
			if(linkId == null || linkId.isEmpty()) continue;
			
			// One print command per id, selecting the owner's physical id, type, uri, service and
			// every attribute's name, value and type.
			String output = MqlUtil.mqlCommand(context, "print link $1 select $2 $3 $4 $5 $6 $7 $8 json", 
					new String[] {linkId,  "owner.physicalid", "type", "uri", "service", "attribute", "attribute.value", "attribute.type"});
			_log.trace("output : {}", output);
			
			JsonObject jsonObject = ChangeJsonUtil.getJsonObjectFromInputString(output);
			JsonObject resultData = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObject, "selectdata");
			
			Link resultRow = new Link();
			// Reads the id from the top level of the JSON and the other fields from its selectdata
			// object.
			resultRow.initializeLinkFromJson(jsonObject);
			
			// The attribute selectable comes back as an array when the link has several attributes
			// and as a single string when it has one; with neither, the map stays empty.
			if(ChangeJsonUtil.getArrayFromInputJsonObject(resultData, "attribute") != null 
					|| ChangeJsonUtil.getStringFromInputJsonObject(resultData, "attribute") != null) {
				resultRow._attributeMap = parseAttribute(resultData);
			}
			
			result.add(resultRow);
		}
		
		_log.trace("Retrieving link from db end : {}", linkIdList);
		
		return result;
	}
	
	protected void initializeLinkFromJson(JsonObject jsonObject) {
		
		JsonObject resultData = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObject, "selectdata");
		// The id is taken from the name key and, when that is absent, from the link key.
		_linkId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "name");
		if(_linkId == null) {
			_linkId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "link");
		}
		
		_ownerId = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "owner.physicalid");
		_linkType = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "type");
		_uri = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "uri");
		_service = ChangeJsonUtil.getStringFromInputJsonObject(resultData, "service");
	}
	
	/**
	 * Looks up, by physical id, the ids of every link of the given name on the object, then
	 * deletes them one by one with a separate command each.
	 */
	public static void deleteAllLinks(Context context, String objectid, String linkName) throws Exception  {
		
		_log.trace("deleteAllLinks {} on {} start", linkName, objectid);
		
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		params.addPid(objectid);
		params.addSelectable("links[" + linkName + "].link.id");
		
		StringList linkIdList = params.query(context).getElementSelectDataList(objectid, "links[" + linkName + "].link.id");
		// A null list means the select returned nothing, so there is nothing to delete.
		if(linkIdList == null) return;
		
		String fmtDeleteLink = "del link $1";
		for(Iterator<?> iterator = linkIdList.iterator(); iterator.hasNext();) {
			String linkId = (String) iterator.next();
			MqlUtil.mqlCommand(context, fmtDeleteLink, new String[] {linkId});
		}
		
		_log.trace("deleteAllLinks {} on {} end", linkName, objectid);
	}
	
	/**
	 * Creates the link in the database from the fields and the in-memory attributes. With one
	 * attribute the command is "add link $1 owner bus $2 uri $3 service $4 $5 $6 select $7 dump"
	 * and the arguments are type, owner, uri, service, name, value and "id".
	 */
	public void connectInDB(Context context) throws MatrixException {
		
		_log.trace("Connecting link in db start : {}", this.toString());
		
		// Starts at 5 because $1 to $4 are taken by the type, owner, uri and service.
		int currentArgument = 5;
		
		StringBuilder builder = new StringBuilder();
		builder.append("add link ").append("$").append(1).append(" owner bus ");
		builder.append("$").append(2).append(" ");
		builder.append("uri ").append("$").append(3).append(" ");
		builder.append("service ").append("$").append(4);
		
		List<String> commandArgs = new ArrayList<String>();
		commandArgs.add(_linkType);
		commandArgs.add(_ownerId);
		commandArgs.add(_uri);
		commandArgs.add(_service);
		
		for(Iterator<Map.Entry<String, CSLAttributeValue>> iterator = _attributeMap.entrySet().iterator(); iterator.hasNext();) {
			
			Map.Entry<String, CSLAttributeValue> entry = iterator.next();
			
			builder.append(" ").append("$").append(currentArgument);
			currentArgument++;
			builder.append(" ").append("$").append(currentArgument);
			currentArgument++;
			
			String attributeName = entry.getKey();
			String value = entry.getValue().getDatabaseValue();
			commandArgs.add(attributeName);
			commandArgs.add(value);
		}
		
		// selecting the id returns the identifier of the newly created link
		builder.append(" ").append("select").append(" ").append("$").append(currentArgument); 
		builder.append(" ").append("dump");
		commandArgs.add("id");
		
		_log.trace("command : {}", builder);
		_log.trace("parameters : {}", commandArgs);
		
		// The dumped output of the command becomes this object's id, which later modify and delete
		// calls rely on.
		_linkId = MqlUtil.mqlCommand(context, builder.toString(), commandArgs);
		
		_log.trace("Connecting link in db end : {}", this.toString());
	}
	
	public void deleteInDB(Context context) throws MatrixException {
		
		_log.trace("Deleting link in db : {}", this.toString());
		
		// Deletes only the database link; the fields of this object are left as they were.
		MqlUtil.mqlCommand(context, "delete link $1", new String[] {_linkId});
	}
	
	/**
	 * Builds a name-to-value map from a selectdata object, handling both shapes of the attribute
	 * selectable: an array of names or a single name. Each name's value and type are read from the
	 * keys attribute[name].value and attribute[name].type.
	 */
	private static Map<String, CSLAttributeValue> parseAttribute(JsonObject jsonObject) throws Exception {
		
		Map<String, CSLAttributeValue> result = new HashMap<String, CSLAttributeValue>();
		
		if(ChangeJsonUtil.getArrayFromInputJsonObject(jsonObject, "attribute") != null) {
			
			String name;
			String value;
			String type;
			JsonArray nameArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObject, "attribute");
			for(int index = 0; index < nameArray.size(); index++) {
				
				name = nameArray.getString(index);
				value = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute[" + name + "].value");
				type = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute[" + name + "].type");
				
				CSLAttributeValue attributeValue = CSLAttributeValueFactory.buildCSLAttributeValue(value, type);
				result.put(name, attributeValue);
			} 
		}
		else if(ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute") != null) {
			
			String name, value, type;
			name = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute");
			value = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute[" + name + "].value");
			type = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "attribute[" + name + "].type");
			
			CSLAttributeValue attributeValue = CSLAttributeValueFactory.buildCSLAttributeValue(value, type);
			result.put(name, attributeValue);
			
		}
		
		return result;
	}

	@Override
	public String toString() {
		return "Link [_linkId=" + _linkId + ", _ownerId=" + _ownerId + ", _linkType=" + _linkType + ", _uri=" + _uri
				+ ", _service=" + _service + "]";
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, which keeps the equals/hashCode contract.
		return Objects.hash(_linkId, _linkType);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Link other = (Link) obj;
		// Links not yet written have a null id, so two such links count as equal whenever their
		// types match.
		return Objects.equals(_linkId, other._linkId) && Objects.equals(_linkType, other._linkType);
	}
}
