/*
 * Builds JSON history timelines for business objects and relationships identified by physical id.
 * getHistory parses a JSON request and reads type, name, revision, title, policy, the raw history
 * XML and the history descriptions for every id. getHistoryListFormat unmarshals that XML into
 * History entries through JAXB, and getHistoryData turns each entry into a JSON record with user,
 * time, state and an action-specific description. A static cache of user name to person physical
 * id is shared by all calls and guarded by synchronization. getPhysicalId separately resolves a
 * type, name and revision to a physical id.
 */
package com.lanvebex.enovia.history.BL;

import com.lanvebex.enovia.history.jaxb.History;
import com.lanvebex.enovia.history.jaxb.HistoryList;
import com.lanvebex.enovia.history.utils.HistoryUtill;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Every member is static; callers use getHistory and getPhysicalId, and the private methods are
 * the steps getHistory chains together.
 */
public class HistoryBL {

		

	/**
	 * Each value under this selectable is one history entry as an XML fragment;
	 * getHistoryListFormat joins them and wraps them in the historyList tags below so they parse
	 * as a single document.
	 */
	private static final String historySelectable = "history.xml";

	private static final String historyListBegin = "<historyList>";
	private static final String historyListEnd = "</historyList>";
	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String REVISION = "revision";
	private static final String actionC = "action";

	private static final String user = "user";
	private static final String TIME = "time";
	private static final String STATE = "state";
	private static final String STATE_NLS = "stateNLS";
	private static final String STATE_COLOR = "stateColor";
	private static final String ICON = "icon";
	private static final String POLICY = "policy";
	
	
	
	
    /**
     * Selects the first non-empty attribute among Title, the PLM names, Display Name, Marketing
     * Name and Synopsis, and falls back to the object name when all of them are empty.
     */
    private static final String TITLE = "evaluate["
    		+ "if (attribute[Title] != '') then (attribute[Title]) else "
    		+ "if (attribute[PLMEntity.V_Name] != '') then (attribute[PLMEntity.V_Name]) else "
    		+ "if (attribute[PLMEntity.PLM_ExternalID] != '') then (attribute[PLMEntity.PLM_ExternalID]) else "
    		+ "if (attribute[PLMInstance.PLM_ExternalID] != '') then (attribute[PLMInstance.PLM_ExternalID]) else "
    		+ "if (attribute[Display Name] != '') then (attribute[Display Name]) else "
    		+ "if (attribute[Marketing Name] != '') then (attribute[Marketing Name]) else "
    		+ "if (attribute[Synopsis] != '') then (attribute[Synopsis]) else (name)]";;
	
	private static final String TITLE_VALUE = "title";
	private static final String HISTORY_DESCRIPTION = "history.description";
	private static final String raw_desc = "rawDesc";
	private static final String mod_desc = "modDesc";
	private static final String fullName = "fullName";
	
	private static final String CREATOR = "creator";
	private static final String personPhysicalId = "personPhysicalId";
	private static final String USER_AGENT = "User Agent";
	private static final String SYSTEM_ADMIN = "System Admin";
	
	
	/**
	 * Values that start with this marker are passed to HistoryUtill.getBase64DecodedString before
	 * display, both in attribute changes and in placeholder substitutions.
	 */
	private static final String ENCODED = "#eNcOdEd#";
	private static final String revisionedFrom = "revisionedFrom";
	/**
	 * Cache from user name to person physical id, shared by every request and thread, so each
	 * access is synchronized on the map itself.
	 */
	private static final HashMap<String, String> userNamePhyIdMap = new HashMap<String, String>();
	private static final String OBJECT_PROPERTIES = "objProperties";
	private static final String HISTORY_DATA = "historyData";
	private static final String stringResource = "emxFrameworkStringResource";
	private static final String typeNLS = "typeNLS";
	
	private static final String relation = "relation";
	private static final String relationNLS = "relationNLS";
	/**
	 * Relationship types whose history is skipped; getHistory reloads it from the framework
	 * property on every call.
	 */
	private static List<String> connectionExcludeList;
	
	/**
	 * Lists the names of attributes that are hidden, have CustomerExposition None or
	 * ProgrammerOnly, or have Protection Private, InternalRO or Internal, with the names dumped
	 * using a bar separator.
	 */
	private static final String hiddenAttributeQuery = "list attribute * where \"(hidden==TRUE) OR "
    		+ "property[CustomerExposition].value ==None OR "
    		+ "property[CustomerExposition].value ==ProgrammerOnly OR "
    		+ "property[Protection].value==Private OR "
    		+ "property[Protection].value==InternalRO OR "
    		+ "property[Protection].value==Internal\"" + " select name dump |";
	private static final String TYPE_TAXONOMIES = "typeTaxonomies";
	private static List<String> attributesToBeHidden;
	
		
	
	@SuppressWarnings("rawtypes")
	public static JsonArrayBuilder getHistory(Context context, String ierlang, Locale locale,String phyId) throws Exception {
		// A non-null language code replaces the caller's locale for all localized labels, states
		// and type names.
		locale = ierlang == null ? locale : new Locale(ierlang);
		// The request is expected to look like {"phyIds":[...],"connectionIds":[...]}, and either
		// array may be left out.
		JsonReader jsonReader = Json.createReader(new StringReader(phyId));
		JsonObject jsonObject = jsonReader.readObject();
		JsonArrayBuilder resultData = Json.createArrayBuilder();
		jsonReader.close();
		connectionExcludeList = Arrays.asList(EnoviaResourceBundle.getProperty(context, "emxFramework.history.connection.excludeList").split(","));
		String[] phyIds = getArrays(jsonObject.getJsonArray("phyIds"));
		String[] connectionIds = getArrays(jsonObject.getJsonArray("connectionIds"));
		StringList objectSelectables = getObjectSelectables();
		StringList connectionSelectable = getConnectionSelectables();
		if (phyIds != null) {
			for (int i = 0; i < phyIds.length; i++) {
				
				// Details are fetched for the whole id array and row i is used for phyIds[i], so
				// the result rows are relied on to keep the order of the ids.
				MapList objectDetails = getObjectOrConnectiontDetails(context,phyIds,objectSelectables,false);
				
				JsonObjectBuilder rd = Json.createObjectBuilder();
				Map details = (Map) objectDetails.get(i);

				HistoryList historyList = getHistoryListFormat(details);

				JsonArrayBuilder data = getHistoryData(context,historyList, locale,details,false);

				JsonObjectBuilder properties = getObjectProperties(context, details);
				
				JsonObjectBuilder histData = Json.createObjectBuilder();				
				histData.add(OBJECT_PROPERTIES, properties);				
				histData.add(HISTORY_DATA, data);
				// Each result element is an object keyed by its id, for example
				// {"<id>":{"objProperties":{...},"historyData":[...]}}.
				rd.add(phyIds[i], histData);
				resultData.add(rd);

			}

		}
		if (connectionIds != null) {
			
			for (int i = 0; i < connectionIds.length; i++) {
				
				MapList connectionDetails = getObjectOrConnectiontDetails(context,connectionIds,connectionSelectable,true);
				
				JsonObjectBuilder rd = Json.createObjectBuilder();
				Map details = (Map) connectionDetails.get(i);
				// Relationship info returns each selectable as a StringList, so its first element
				// is taken as the value.
				String type = ((String)((StringList)details.get(TYPE)).get(0)).toString();
				// Excluded relationship types add no element at all, so the result array can be
				// shorter than the number of ids requested.
				if(!connectionExcludeList.contains(type)) {
						
				JsonObjectBuilder properties = getConnectionproperties(context, details);
				
				JsonArrayBuilder data = getHistoryData(context,getHistoryListFormat(details), locale,details,true);
				JsonObjectBuilder histData = Json.createObjectBuilder();				
				histData.add(OBJECT_PROPERTIES, properties);				
				histData.add(HISTORY_DATA, data);
				rd.add(connectionIds[i], histData);
				resultData.add(rd);
				}
			}

		}

		return resultData;
	}
	
	private static JsonObjectBuilder getConnectionproperties(Context context, Map<?, ?> details) {
		JsonObjectBuilder properties = Json.createObjectBuilder();
		properties.add("type", ((String)((StringList)details.get(TYPE)).get(0)).toString());				
		properties.add("title", ((String)((StringList)details.get(TITLE)).get(0)).toString());		
		
		return properties;
	}

	private static StringList getConnectionSelectables() {
		StringList connectionSelectable = new StringList();
		connectionSelectable.add(TYPE);
		connectionSelectable.add(NAME);
		connectionSelectable.add(REVISION);
		connectionSelectable.add(TITLE);
		return connectionSelectable;
	}

	/**
	 * Expects a JSON object with string fields name, type and revision, and returns {"physicalid":
	 * ...} resolved through HistoryUtill.
	 */
	public static JsonObjectBuilder getPhysicalId(Context context,String expression) {
		JsonReader jsonReader = Json.createReader(new StringReader(expression));
		JsonObject jsonObject = jsonReader.readObject();
		
		
		String name = jsonObject.getString(NAME);
		String type =  jsonObject.getString(TYPE);
		String revision =  jsonObject.getString(REVISION);
		String physicalId = HistoryUtill.getPhysicalId(context, type, name, revision);
		
		
		JsonObjectBuilder result = Json
                .createObjectBuilder();
		result.add("physicalid", physicalId);
		
		
		return result;
	}

	/**
	 * Adds the history XML and history description selectables both to the caller's list and to
	 * the collection passed as the last argument, then reads through DomainRelationship for
	 * connections and DomainObject otherwise.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private static MapList getObjectOrConnectiontDetails(Context matrixContext, String[] phyIds, StringList objectSelectables, boolean isConnection) throws Exception {
		MapList objectList = new MapList();
		objectSelectables.add(historySelectable);
		Collection<String> collCallbackForWS1 = new ArrayList<String>();
		collCallbackForWS1.add(historySelectable);

		objectSelectables.add(HISTORY_DESCRIPTION);
		collCallbackForWS1.add(HISTORY_DESCRIPTION);
		
		if (!isConnection) {
			objectList = DomainObject.getInfo(matrixContext, phyIds, objectSelectables, collCallbackForWS1);
		}else {
			objectList = DomainRelationship.getInfo(matrixContext, phyIds, objectSelectables, collCallbackForWS1);
						
		}

		return objectList;
	}

	/**
	 * If the history value is missing or not a StringList, the joined text is empty and the result
	 * is an empty list; for two fragments A and B the parsed text is
	 * "<historyList>\nA\nB\n</historyList>".
	 */
	private static HistoryList getHistoryListFormat(java.util.Map object) throws JAXBException, XMLStreamException {
		StringList temp = new StringList();
		String history ="";
		if (object.get(historySelectable) instanceof StringList) {
			 temp = (StringList) object.get(historySelectable);
		}
		if (null != temp) {
			history = StringUtil.join(temp, "\n");
		}
		String historyStr= historyListBegin+"\n"+history+"\n"+historyListEnd;
		JAXBContext context = JAXBContext.newInstance(HistoryList.class);
		Unmarshaller un = context.createUnmarshaller();
		// history records never need DTDs or external entities
		XMLInputFactory inputFactory = XMLInputFactory.newFactory();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// The string is turned into UTF-8 bytes, the encoding the parser assumes for a document without declaration.
		HistoryList hlist= (HistoryList) un.unmarshal(inputFactory.createXMLStreamReader(new ByteArrayInputStream(historyStr.getBytes(StandardCharsets.UTF_8))));
		return hlist;
	}

	

	/**
	 * Object info values are rendered with toString, and the icon is the small type icon looked up
	 * from the type name.
	 */
	private static JsonObjectBuilder getObjectProperties(Context context, java.util.Map map) {
		
		JsonObjectBuilder objProperties = Json.createObjectBuilder();
		objProperties.add(TYPE, map.get(TYPE).toString());
		objProperties.add(ICON, UINavigatorUtil.getTypeIconProperty(context,map.get(TYPE).toString(), "small"));

		
		objProperties.add(TITLE_VALUE,  map.get(TITLE).toString());
		
	
		
		return objProperties;
		
	}
	
	/**
	 * Walks the parsed entries in order and builds one JSON record per entry, with action, user,
	 * full name, person id, time, state fields, raw description and an action-specific modDesc.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static JsonArrayBuilder getHistoryData(Context context, HistoryList hLists, Locale locale,java.util.Map map,boolean isConnection) throws Exception {
		java.util.List<History> hlist = null;
		String action = "";
		String time = "";
		String state = "";
		String policy = "";
		String stateNls = "";
		String stateColor = "";
		
		if(!isConnection) {
		
		// Only objects carry a policy, and it is needed to localize state names and look up state
		// colors.
		policy = map.get(POLICY).toString();
	
		}
		
		String description = ""; 
		StringList list = null;
				
		String was = "";	
		was = EnoviaResourceBundle.getProperty(context, stringResource, locale,"emxFramework.History.WAS");
		
		// Descriptions are consumed by index alongside the entries, so entry j is paired with
		// description j.
		if (map.get(HISTORY_DESCRIPTION) instanceof StringList) {
			list = (StringList)map.get(HISTORY_DESCRIPTION);
		}
		
		
		int j = 0;
		hlist = hLists.getHistory();
		JsonArrayBuilder history = Json.createArrayBuilder();
		
		// Both pseudo-users are mapped to an empty person id before the loop, so they never get a
		// person lookup.
		synchronized (userNamePhyIdMap) {
			userNamePhyIdMap.put(USER_AGENT, "");
			userNamePhyIdMap.put(CREATOR, "");
		}
		for (History p : hlist) {
			JsonObjectBuilder historyData = Json.createObjectBuilder();
			action = p.getEvent();
			historyData.add(actionC, action);
			String userName = p.getAgent();
			
			historyData.add(user, userName);
			String fullName = PersonUtil.getFullName(context,userName);
			// When the full name comes back as one of the pseudo-user names, it is replaced by the
			// localized system admin label.
			if(fullName.equals(USER_AGENT)
					|| fullName.equals(CREATOR)) {
				fullName = EnoviaResourceBundle.getProperty(context, stringResource, locale,"emxFramework.History.SYSTEM_ADMIN");
			}
			historyData.add(HistoryBL.fullName, fullName);
			
			String userPhysicalId = null;
			// The first time a user is seen, the person physical id is fetched and cached; later
			// entries and later requests reuse it.
			synchronized (userNamePhyIdMap) {
			if (!userNamePhyIdMap.keySet().contains(userName.toString())) {
				userPhysicalId = PersonUtil.getPersonObjectPhysicalID(context,userName);
				userNamePhyIdMap.put(userName.toString(), userPhysicalId);
			} else {
				userPhysicalId = userNamePhyIdMap.get(userName.toString());
			}
			}
		
			historyData.add(personPhysicalId, userPhysicalId);
			// For connections, state, stateNLS and stateColor stay at their empty initial values.
			if(!isConnection) {
				state = p.getStateName();
				if(UIUtil.isNotNullAndNotEmpty(state)) {
				stateNls = HistoryUtill.getStateNlSString(context,state,policy,locale);
				stateColor = HistoryUtill.getStateColor(context,state,policy,locale);
				}else {				
					state="";
					stateNls = "";
					stateColor = "";
				}}
			historyData.add(TIME, p.getDatetime());
			
			
			
			historyData.add(STATE, state);
			historyData.add(STATE_NLS, stateNls);
			historyData.add(STATE_COLOR, stateColor);
			action = p.getEvent();
			if (list != null) {
				historyData.add(raw_desc, (String) list.get(j++));
			}
			// A create entry gets a structured modDesc; an object lists its own type, taxonomy,
			// title, name and revision, and a relationship uses the first elements of its
			// StringList values.
			if (action.equals("create")) {
				JsonObjectBuilder modDesc = Json.createObjectBuilder();
				if(!isConnection) {
				modDesc.add(TYPE, map.get(TYPE).toString());
				modDesc.add(TYPE_TAXONOMIES, HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, map.get(TYPE).toString())));
				modDesc.add(TITLE_VALUE, map.get(TITLE).toString());
				description = map.get(TYPE).toString();
				String typeNlSname = HistoryUtill.getNLSString(context, Term.Type.toString(), description,locale);
				modDesc.add(typeNLS, typeNlSname);
				modDesc.add(NAME, map.get(NAME).toString());
				modDesc.add(REVISION, map.get(REVISION).toString());
				
				// When the entry records a previous revision, its type, taxonomy, localized type,
				// name and revision (empty if null) go under revisionedFrom.
				if(p.getPreviousRevision() != null) {
					JsonObjectBuilder from1 = Json.createObjectBuilder();
					String pdescription = p.getPreviousRevision().getBusinessObjectRef().getObjectType();
					String valueIs = HistoryUtill.getNLSString(context, Term.Type.toString(), pdescription,locale);
					from1.add(TYPE,pdescription);
					modDesc.add(TITLE_VALUE, map.get(TITLE).toString());
					from1.add(TYPE_TAXONOMIES, HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, pdescription)));
					from1.add(typeNLS, valueIs);
					from1.add(NAME,p.getPreviousRevision().getBusinessObjectRef().getObjectName());
					
					from1.add(REVISION, p.getPreviousRevision().getBusinessObjectRef().getObjectRevision() != null ? p.getPreviousRevision().getBusinessObjectRef().getObjectRevision(): "") ;
					modDesc.add(revisionedFrom, from1);
				}
			}else {
				String name =((String)((StringList)map.get(TYPE)).get(0)).toString();
				modDesc.add(TYPE, name);
				modDesc.add(TITLE_VALUE, ((String)((StringList)map.get(TITLE)).get(0)).toString());
				description = name;
				modDesc.add(NAME, ((String)((StringList)map.get(NAME)).get(0)).toString());
				
				modDesc.add(REVISION, "");
				// When the relationship lookup returns the name unchanged, the name is localized
				// as a type instead.
				String typeNlSname = HistoryUtill.getNLSString(context, Term.Relationship.toString(), description,locale);
				if(typeNlSname.equals(description)) {
					typeNlSname = HistoryUtill.getNLSString(context, Term.Type.toString(), description,locale);
				}
				
				modDesc.add(typeNLS, typeNlSname);
				HistoryUtill.fetchDerivedTypes(context, name);
				modDesc.add(TYPE_TAXONOMIES,"" );
			}
				
				historyData.add(mod_desc, modDesc);
				

			} else if (action.equals("custom")) {
				
				// Adding the action key again replaces the event name stored earlier, since
				// JsonObjectBuilder keeps the last value for a name.
				if (p.getTag() != null) {
					historyData.add(actionC,p.getTag()); // action name comes from the tag element
				} else {
					historyData.add(actionC,"Custom");
				}

				// The description is the localized comment label, " : " and the entry's comment
				// text.
				historyData.add(mod_desc, EnoviaResourceBundle.getProperty(context
						, stringResource,locale,"emxFramework.History.comment") + " : "+ p.getComment());
			
			
			} else if (action.equals(Actions.modifyAttribute.toString())) {
				
				// Only the attribute name is localized; the new and old values are shown as
				// recorded, apart from the pseudo-user and encoded-value rewrites below.
				String attName = p.getName();
				String attValue = p.getValue();
				String attFrom = p.getReplaces();
				
				if (UIUtil.isNotNullAndNotEmpty(attName)) {
					historyData.add("attribute",attName);
					attName = HistoryUtill.getNLSString(context, Term.Attribute.toString(), attName,locale);
					historyData.add("attributeNLS",attName);
				}
				
				
				if (UIUtil.isNotNullAndNotEmpty(attValue)) {

					// The pseudo-user names become the literal text System Admin here, not the
					// localized label used for full names.
					if (USER_AGENT.equals(attValue) || CREATOR.equals(attValue)) {
						attValue = SYSTEM_ADMIN;
					}
					if (attValue.startsWith(ENCODED)) {
						attValue = HistoryUtill.getBase64DecodedString(context, attValue);
					}
					

				}
				if (UIUtil.isNotNullAndNotEmpty(attFrom)) {

					if (USER_AGENT.equals(attFrom) || CREATOR.equals(attFrom)) {
						attFrom = SYSTEM_ADMIN;
					} 
					if (attFrom.startsWith(ENCODED)) {
						attFrom = HistoryUtill.getBase64DecodedString(context, attFrom);
					}
				}
				// For a Weight change from 5 to 7, this gives "Weight: 7 <was>: 5", where <was> is
				// the localized WAS label.
				historyData.add(mod_desc,attName + ": " + attValue + " " + was +": " + attFrom);
			} else if (action.equals("connect") || action.equals("disconnect")) {
				// The localized relationship name gets the same relationship-then-type fallback as
				// create entries.
				JsonObjectBuilder modDesc = Json.createObjectBuilder();
				String relation= p.getRelationshipName();
				String relationNlsname = HistoryUtill.getNLSString(context, Term.Relationship.toString(), relation,locale);
				if(relationNlsname.equals(relation)) {
					relationNlsname = HistoryUtill.getNLSString(context, Term.Type.toString(), relation,locale);
				}
				modDesc.add(relationNLS, relationNlsname);
				modDesc.add(HistoryBL.relation, relation);
				// The to-side is described when the entry has a to-object, with the localized To
				// label; the from-side is only used when there is no to-object at all.
				if(p.getToObject() != null) {
					  if(p.getToObject().getBusinessObjectRef() != null) {
					String to2 = p.getToObject().getBusinessObjectRef().getObjectType();
					modDesc.add(TYPE_TAXONOMIES, HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, to2)));
					modDesc.add("relType", EnoviaResourceBundle.getProperty(context, stringResource,locale,"emxFramework.History.To"));
					modDesc.add(TYPE, to2);
					String valueIs = HistoryUtill.getNLSString(context, Term.Type.toString(), to2,locale);
					modDesc.add(typeNLS, valueIs);
					modDesc.add(REVISION, p.getToObject().getBusinessObjectRef().getObjectRevision() != null ? p.getToObject().getBusinessObjectRef().getObjectRevision(): "") ;
					// For Person ends, the stored name is replaced by the person's full name.
					if(p.getToObject().getBusinessObjectRef().getObjectType().equals("Person")) {
						modDesc.add(NAME, PersonUtil.getFullName(context,p.getToObject().getBusinessObjectRef().getObjectName()));
					}else {
					modDesc.add(NAME, p.getToObject().getBusinessObjectRef().getObjectName());
					}
				}
				}else if(p.getFromObject() != null) {
					 if(p.getFromObject().getBusinessObjectRef() != null) {
					String from2 = p.getFromObject().getBusinessObjectRef().getObjectType();
					modDesc.add(TYPE_TAXONOMIES, HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, from2)));
					modDesc.add("relType", EnoviaResourceBundle.getProperty(context, stringResource,locale,"emxFramework.History.From"));
					modDesc.add(TYPE, p.getFromObject().getBusinessObjectRef().getObjectType());
					String valueIs = HistoryUtill.getNLSString(context, Term.Type.toString(), from2,locale);
					modDesc.add(typeNLS, valueIs);
					modDesc.add(REVISION, p.getFromObject().getBusinessObjectRef().getObjectRevision() != null ? p.getFromObject().getBusinessObjectRef().getObjectRevision(): "") ;
					if(p.getFromObject().getBusinessObjectRef().getObjectType().equals("Person")) {
						modDesc.add(NAME, PersonUtil.getFullName(context,p.getFromObject().getBusinessObjectRef().getObjectName()));
					}else {
						modDesc.add(NAME, p.getFromObject().getBusinessObjectRef().getObjectName());
					}
				}
				}
				historyData.add(mod_desc,modDesc);
				
			} else {
				// Other events use a message template keyed by event name; when the property
				// lookup returns the key itself, no template exists and no modDesc is added.
				String msg = EnoviaResourceBundle.getProperty(context, stringResource,locale,"emxFramework.History.Desc." + p.getEvent());
				if (!msg.equals("emxFramework.History.Desc." + p.getEvent())) {
					// Placeholders are the shortest text between angle brackets, so "<A> and <B>"
					// yields A and B separately.
					Pattern pattern = Pattern.compile("\\<(.*?)\\>");
					Matcher matcher = pattern.matcher(msg);

					while (matcher.find()) {
						// For example, the placeholder ToObject.BusinessObjectRef.ObjectName calls
						// getToObject, then getBusinessObjectRef, then getObjectName, starting
						// from the entry.
						Object obj = p;
						try {
							
							// resolve each dotted segment of the placeholder through its getter
							for (int i = 0; i < matcher.group(1).split("\\.").length; i++) {
								obj = obj.getClass().getMethod("get" + matcher.group(1).split("\\.")[i]).invoke(obj);
							}
							// A result that is not a String, or a null result, ends in the catch
							// below, and that placeholder is left in the message.
							String value = (String) obj;
							
							// For changeOwner, a pseudo-user owner is shown as System Admin.
							if (p.getEvent().equals(Actions.changeOwner.toString())) {
								if (value.equals(CREATOR) ||value.equals(USER_AGENT)) {
									value = SYSTEM_ADMIN;
								} 

							}
							// State transitions show the localized state name, using the policy
							// read earlier.
							if (p.getEvent().equals(Actions.promote.toString()) || p.getEvent().equals(Actions.demote.toString())
									|| p.getEvent().equals(Actions.modifyState.toString())) {

								value = HistoryUtill.getStateNlSString(context,value,policy,locale);
							}
							if (p.getEvent().equals(Actions.addInterface.toString()) || p.getEvent().equals(Actions.removeInterface.toString())) {
								
								
								// The raw interface name is kept in its own field before the value
								// is replaced by its localized form.
								historyData.add("interface", value);

								value = HistoryUtill.getNLSString(context, Term.Interface.toString(), value,locale);
							
							}
							
							if (value.startsWith(ENCODED)) {
								value = HistoryUtill.getBase64DecodedString(context, value);
							}

							msg = msg.replace("<" + matcher.group(1) + ">",value != null ? value : "");
							// modDesc is rewritten after each substitution, so it ends up holding
							// the message with every placeholder that resolved.
							historyData.add(mod_desc,msg);
						} catch(Exception e) {
							// A failure only skips the current placeholder; the loop moves on to
							// the next match and the entry is still added.
							e.printStackTrace();
						}

					}
				}
			}
			history.add(historyData);
		}
		
		
		return history;
	}

	/**
	 * Requested for objects; history XML and descriptions are added later by
	 * getObjectOrConnectiontDetails.
	 */
	private static StringList  getObjectSelectables() {
		StringList objectSelectables = new StringList();
		objectSelectables.add(TYPE);
		objectSelectables.add(TITLE);

		objectSelectables.add(POLICY);
		objectSelectables.add(NAME);
		
		objectSelectables.add(REVISION);
		return objectSelectables;
	}

	/**
	 * Returns null when the request lacks the array, which makes getHistory skip that loop; an
	 * empty array gives an empty result.
	 */
	private static String[] getArrays(JsonArray jsonObject) {
		String[] arr=null;
		if(jsonObject!=null){
			arr=new String[jsonObject.size()];
			for (int i = 0; i < jsonObject.size(); i++) {
				arr[i] = jsonObject.getString(i);
			}
		}
		return arr;
	}
}
