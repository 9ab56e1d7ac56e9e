/*
 * Builds a JSON history report for business objects and relationships, given their physical ids as
 * JSON. getHistory reads the ids and fetches each one's basic details plus its raw history records
 * and history descriptions. It then wraps the history records in a root element and unmarshals
 * them into a HistoryList. getHistoryData turns each History entry into a JSON row with the
 * action, user, time, state and a readable modification description (modDesc). Person physical ids
 * are cached in a static map shared by all calls and guarded by synchronized blocks. getPhysicalId
 * is a separate lookup from type, name and revision.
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
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * History details retrieval for any type of object and relationship
 */

public class HistoryBL {

	/**
	 * Selectable that returns the history as XML fragments, one per history record;
	 * getHistoryListFormat joins them under historyListBegin/historyListEnd.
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
	 * Title selectable: the first non-empty value among Title, the PLMEntity and PLMInstance
	 * names, Display Name, Marketing Name and Synopsis, falling back to the object name.
	 */
	private static final String TITLE = "evaluate[if (attribute[Title] != '') then (attribute[Title]) else if (attribute[PLMEntity.V_Name] != '') then (attribute[PLMEntity.V_Name]) else if (attribute[PLMEntity.PLM_ExternalID] != '') then (attribute[PLMEntity.PLM_ExternalID]) else if (attribute[PLMInstance.PLM_ExternalID] != '') then (attribute[PLMInstance.PLM_ExternalID]) else if (attribute[Display Name] != '') then (attribute[Display Name]) else if (attribute[Marketing Name] != '') then (attribute[Marketing Name]) else if (attribute[Synopsis] != '') then (attribute[Synopsis]) else (name)]";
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
	 * Prefix that marks a history value to be passed through HistoryUtill.getBase64DecodedString
	 * before display.
	 */
	private static final String ENCODED = "#eNcOdEd#";
	private static final String revisionedFrom = "revisionedFrom";
	/**
	 * Cache from history agent name to person physical id, shared across all calls and threads;
	 * every access is inside a synchronized block on the map itself.
	 */
	private static final HashMap<String, String> userNamePhyIdMap = new HashMap<String,String>();
	private static final String OBJECT_PROPERTIES = "objProperties";
	private static final String HISTORY_DATA = "historyData";
	private static final String stringResource = "emxFrameworkStringResource";
	private static final String typeNLS = "typeNLS";
	private static final String relation = "relation";
	private static final String relationNLS = "relationNLS";
	/**
	 * Relationship types whose history is left out; it is reassigned from the framework property
	 * on each getHistory call.
	 */
	private static List<String> connectionExcludeList ;
	private static final String hiddenAttributeQuery = "list attribute * where \"(hidden==TRUE) OR property[CustomerExposition].value ==None OR property[CustomerExposition].value ==ProgrammerOnly OR property[Protection].value==Private OR property[Protection].value==InternalRO OR property[Protection].value==Internal\" select name dump |";
	private static List<String> attributesToBeHidden;
	
	/**
	 * 'getHistory' API provides history details of objects and connections.
	 * @param language language of the user; when given it replaces the locale
	 * @param physicalIds JSON with the "phyIds" (objects) and "connectionIds" (connections) arrays of ids
	 * @return one entry per id holding its "objProperties" and "historyData"
	 */
	
	public static JsonArrayBuilder getHistory(Context context,String language, Locale locale, String physicalIds)throws Exception  {
		
		// A non-null language replaces the caller's locale for every localized lookup below.
		if (language != null) {
			locale = new Locale (language);
		}
        JsonReader jsonReader = Json.createReader(new StringReader(physicalIds));
        JsonObject jsonObject = jsonReader.readObject();
        JsonArrayBuilder returnArray = Json.createArrayBuilder();
        jsonReader.close();
        
        //read exclusion connection types list
        String excludeConList = EnoviaResourceBundle.getProperty(context, "emxFramework.history.connection.excludeList");
        // The property is a comma-separated list of relationship type names, for example "A,B"
        // becomes ["A","B"]; names must match the type value exactly, since no trimming is done.
        connectionExcludeList = Arrays.asList(excludeConList.split(","));
      
        // Either array may be missing from the input; getArrays then returns null and that whole
        // section is skipped.
        String[] objects = getArrays(jsonObject.getJsonArray("phyIds"));
        String[] connections = getArrays(jsonObject.getJsonArray("connectionIds"));
       
       
        StringList objectSelectables = getObjectSelectables();
        StringList connectionSelectables = getConnectionSelectables();
       
        if(objects != null) {
            for(int i=0; i < objects.length; i++) {
            	// Details for every id are fetched here and entry i is used for id i, so this
            	// relies on getInfo returning results in the order of the ids passed in.
            	MapList objectDetails = getObjectOrConnectiontDetails(context,objects,objectSelectables,false);
                JsonObjectBuilder objectData = Json.createObjectBuilder();
               
                // phyIdDetails holds the selectables from getObjectSelectables plus history.xml
                // and history.description as multi-value lists.
                Map phyIdDetails = (Map) objectDetails.get(i);
                HistoryList historyList = getHistoryListFormat(phyIdDetails);
                JsonArrayBuilder historyData = getHistoryData(context, historyList, locale, phyIdDetails,false);
                JsonObjectBuilder objectProperties = getObjectProperties(context, phyIdDetails);
                JsonObjectBuilder phyIdJson = Json.createObjectBuilder();
                phyIdJson.add(OBJECT_PROPERTIES, objectProperties);
                phyIdJson.add(HISTORY_DATA, historyData);
                // Each result element is a one-key object: the id maps to {objProperties,
                // historyData}.
                objectData.add(objects[i], phyIdJson);
                returnArray.add(objectData);
            }
        }
       
        if(connections != null) {
            for(int i=0; i < connections.length; i++)  {
            	MapList connectionDetails = getObjectOrConnectiontDetails(context,connections,connectionSelectables,true);
                JsonObjectBuilder objectData = Json.createObjectBuilder();
                Map phyIdDetails = (Map) connectionDetails.get(i);
                
                //exclude selected connection types
                String connectionType = ((String)((StringList) phyIdDetails.get(TYPE)).get(0)).toString();
                // Excluded relationship types produce no element at all in the result, so the
                // result can be shorter than the input id list.
                if (!connectionExcludeList.contains(connectionType)){
                	JsonObjectBuilder connectionProperties = getConnectionproperties(context,phyIdDetails);
                	HistoryList historyList = getHistoryListFormat(phyIdDetails);
                    JsonArrayBuilder historyData = getHistoryData(context, historyList, locale, phyIdDetails,true);
                    JsonObjectBuilder phyIdJson = Json.createObjectBuilder();
                    phyIdJson.add(OBJECT_PROPERTIES, connectionProperties);
                    phyIdJson.add(HISTORY_DATA, historyData);
                    objectData.add(connections[i], phyIdJson);
                    returnArray.add(objectData);
                }
            }
        }
                
        return returnArray;
    }
	
	/**
	 * Connection properties carry only type and title, both taken from the first element of their
	 * StringList values; relationships have no icon here.
	 */
	private static JsonObjectBuilder getConnectionproperties(Context context, Map phyIdDetails) {
		 JsonObjectBuilder connectionProperties = Json.createObjectBuilder();
		 connectionProperties.add(TYPE,((String)((StringList) phyIdDetails.get(TYPE)).get(0)).toString());
		 connectionProperties.add(TITLE_VALUE,((String)((StringList) phyIdDetails.get(TITLE)).get(0)).toString());
		return connectionProperties;
	}

	/**
	 * No policy is selected for relationships, which is why getHistoryData skips state lookups
	 * when connection is true.
	 */
	private static StringList getConnectionSelectables() {
		StringList connectionSelectables = new StringList();
        connectionSelectables.add(TYPE);
        connectionSelectables.add(NAME);
        connectionSelectables.add(REVISION);
        connectionSelectables.add(TITLE);
		return connectionSelectables;
	}

	/**
    *
    * @param context
    * @param objectIds JSON with the type, name and revision of the object
    * @return get object physical ID
    */
   public static JsonObjectBuilder getPhysicalId(Context context, String objectIds) {
       // JsonObject.getString throws if name, type or revision is missing or is not a string, so
       // all three keys are required.
       JsonReader jsonReader = Json.createReader(new StringReader(objectIds));
       JsonObject jsonObject = jsonReader.readObject();
       String name = jsonObject.getString("name");
       String type = jsonObject.getString("type");
       String revision = jsonObject.getString("revision");
       // The physical id is resolved by HistoryUtill from the type, name and revision triple and
       // returned under the key "physicalid".
       String physicalId = HistoryUtill.getPhysicalId(context,type,name,revision);
       JsonObjectBuilder returnObj = Json.createObjectBuilder();
       returnObj.add("physicalid", physicalId);
       return returnObj;
   }
	
    /**
     * Adds the two history selectables both to the caller's select list and to the collection of
     * multi-value selects, so their values come back as StringLists of one entry per history
     * record. The connection flag chooses relationship or business object lookup. The caller's
     * StringList is modified in place.
     */
    @SuppressWarnings("unchecked")
	private static MapList getObjectOrConnectiontDetails(Context context,String[] objects,StringList objectSelectables, boolean connection) throws Exception {
    	MapList objectDetails = new MapList();
    	objectSelectables.add(historySelectable);
    	Collection selects = new ArrayList();
    	selects.add(historySelectable);
    	objectSelectables.add(HISTORY_DESCRIPTION);
    	selects.add(HISTORY_DESCRIPTION);
    	if(connection) {
    		objectDetails = (MapList) DomainRelationship.getInfo(context, objects, objectSelectables,selects);	
    	}else {
    		objectDetails = (MapList) DomainObject.getInfo(context, objects, objectSelectables,selects);	
    	}
    	
		return objectDetails;
	}

	/**
	 * Joins the history.xml fragments with newlines and wraps them in a historyList root so JAXB
	 * can read them as one HistoryList document. When the selectable is absent or not a list, the
	 * document is an empty root and the list has no entries. For example, two fragments a and b
	 * become "<historyList>\na\nb\n</historyList>".
	 */
	private static HistoryList getHistoryListFormat(Map phyIdDetails) throws JAXBException {
    	StringList historyDetailList = new StringList();
    	String historyListString = "";
    	if (phyIdDetails.get(historySelectable) instanceof StringList)
    		historyDetailList = (StringList)phyIdDetails.get(historySelectable);
    	if(historyDetailList !=null){
        	historyListString = StringUtil.join(historyDetailList,"\n");
        }
    	
    	String historyXMLString = historyListBegin+"\n"+ historyListString+"\n"+historyListEnd;
		// A new JAXBContext is created on every call for the HistoryList class.
		JAXBContext jaxbContext = JAXBContext.newInstance(HistoryList.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		InputStream historyInputStream = new ByteArrayInputStream(historyXMLString.getBytes());
		HistoryList historyList = (HistoryList) jaxbUnmarshaller.unmarshal(historyInputStream);
		return historyList;
	}

	/**
     * @param context
     * @param phyIdDetails
     *            object details read by getObjectOrConnectiontDetails
     * @return type, icon and title of the object
     */
    private static JsonObjectBuilder getObjectProperties(Context context, Map phyIdDetails) {
        JsonObjectBuilder objectData = Json.createObjectBuilder();
        objectData.add(TYPE, phyIdDetails.get(TYPE).toString());
        objectData.add(ICON, UINavigatorUtil.getTypeIconProperty(context, phyIdDetails.get(TYPE).toString(), "small"));
        objectData.add(TITLE_VALUE, phyIdDetails.get(TITLE).toString());
        return objectData;
    }
	
	/**
	 * Turns each unmarshalled History entry into one JSON row with action, user, fullName,
	 * personPhysicalId, time, state fields and, when present, rawDesc. The modDesc content depends
	 * on the event: create, custom, the attribute modify action and connect/disconnect each have
	 * their own branch; any other event fills a localized text template from the entry's getters.
	 */
	@SuppressWarnings("unchecked")
	private static JsonArrayBuilder getHistoryData(Context context,HistoryList historyList, Locale locale, Map phyIdDetails, boolean connection) throws Exception {
		// These values carry over between loop passes; for connections the state fields stay empty
		// strings in every row.
		String action="",attribute="",state="",stateNLS = "";   
		String stateColor = "",policyJson = "";
		List<String> relTypes=new ArrayList<String>();
		if(!connection) {
			// Only objects have a policy; it is needed to localize state names and find state
			// colors.
			policyJson = phyIdDetails.get(POLICY).toString();
		}
		 String physicalIdValue="";
		 StringList objectListRawDesc = null;
		 // Localized word placed between the new and old value in attribute modification
		 // descriptions.
		 String wasNLS = EnoviaResourceBundle.getProperty(context,stringResource,locale, "emxFramework.History.WAS");
	    	// history.description values are paired with history entries by position;
	    	// counterRawDesc advances once per entry when the list exists.
	    	if(phyIdDetails.get(HISTORY_DESCRIPTION) instanceof StringList)
	    		objectListRawDesc = (StringList)phyIdDetails.get(HISTORY_DESCRIPTION);
	    	int counterRawDesc = 0;
		 JsonArrayBuilder arrayObjectData = Json.createArrayBuilder();
		 // Agents USER_AGENT and CREATOR are reset to an empty physical id at the start of each
		 // call, so they never resolve to a person object.
		 synchronized (userNamePhyIdMap) {
		 userNamePhyIdMap.put(USER_AGENT, "");
		 userNamePhyIdMap.put(CREATOR, "");
		 }
		        for (History historyListEntries : historyList.getHistory()) {
		        	JsonObjectBuilder historyData = Json.createObjectBuilder();
		            historyData.add(actionC, historyListEntries.getEvent());
        	      	historyData.add(user, historyListEntries.getAgent());
		            
        	      //Get User Full name
                    String fullNameValue = PersonUtil.getFullName(context,historyListEntries.getAgent());
                    // System agents are shown with the localized System Admin label instead of
                    // their full name.
                    if(fullNameValue.equals(USER_AGENT) || fullNameValue.equals(CREATOR)){
                        fullNameValue = EnoviaResourceBundle.getProperty(context,stringResource,locale, "emxFramework.History.SYSTEM_ADMIN");
                    }
                    historyData.add(fullName, fullNameValue);
		            //Get person physical ID
                    synchronized (userNamePhyIdMap) {
                    // A cache hit skips the person lookup; on a miss the looked-up id is stored,
                    // so later rows and later calls by the same agent reuse it.
                    if(userNamePhyIdMap.keySet().contains(historyListEntries.getAgent().toString())) {
                    	physicalIdValue = userNamePhyIdMap.get(historyListEntries.getAgent().toString());
                    }else {
                    	physicalIdValue = PersonUtil.getPersonObjectPhysicalID(context,historyListEntries.getAgent());
                        userNamePhyIdMap.put(historyListEntries.getAgent().toString(), physicalIdValue);
                    }
                    }

                    historyData.add(personPhysicalId, physicalIdValue);
  
                    // State name, localized name and color are recomputed per entry using the
                    // object's policy.
                    if(!connection) {
                    	state = historyListEntries.getStateName();
                    	stateNLS = HistoryUtill.getStateNlSString(context,state,policyJson,locale);
                        stateColor = HistoryUtill.getStateColor(context,state,policyJson,locale);
                    }
					historyData.add(TIME, historyListEntries.getDatetime());
				    historyData.add(STATE, state);
	                historyData.add(STATE_NLS,stateNLS);
	                historyData.add(STATE_COLOR, stateColor);
	                
    	            String action1 = historyListEntries.getEvent();
    	            if(objectListRawDesc != null) {
    	            	historyData.add(raw_desc, (String)objectListRawDesc.get(counterRawDesc++));
    	            }
    	            
    	            // Create: modDesc is an object describing the created item. For objects it
    	            // holds type, type taxonomies, localized type, name and revision, plus
    	            // revisionedFrom when the entry records a previous revision. For connections
    	            // it describes the to-object when the entry has one, otherwise modDesc is an
    	            // empty object.
    	            if(action1.equals("create")){
    	            	//Modified Desc
    	            	JsonObjectBuilder modifiedData = Json.createObjectBuilder();
    					if(!connection) {
        	            	modifiedData.add(TYPE, phyIdDetails.get(TYPE).toString());
            	            
                            JsonArrayBuilder derivedTypeArray =  HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, phyIdDetails.get(TYPE).toString()));
                            modifiedData.add("typeTaxonomies", derivedTypeArray);
                            modifiedData.add(typeNLS,  HistoryUtill.getNLSString(context,Term.Type.toString(),(String) phyIdDetails.get(TYPE).toString(),locale));
        	            	modifiedData.add(NAME, phyIdDetails.get(NAME).toString());
        	            	modifiedData.add(REVISION, phyIdDetails.get(REVISION).toString());
        	            	
                            if(historyListEntries.getPreviousRevision() != null) {
                                JsonObjectBuilder prevRevisionData = Json.createObjectBuilder();
                                String prevType =  historyListEntries.getPreviousRevision().getBusinessObjectRef().getObjectType();
                                String prevTypeNLS = HistoryUtill.getNLSString(context,Term.Type.toString(),prevType,locale);
                                prevRevisionData.add(TYPE, prevType);
                                JsonArrayBuilder prevDerivedTypeArray =  HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, prevType));
                                prevRevisionData.add("typeTaxonomies", prevDerivedTypeArray);
                                prevRevisionData.add(typeNLS, prevTypeNLS);
                        		prevRevisionData.add(NAME, historyListEntries.getPreviousRevision().getBusinessObjectRef().getObjectName());
                        		// A missing previous revision value is written as an empty string,
                        		// because JsonObjectBuilder.add does not accept null.
                        		prevRevisionData.add(REVISION,historyListEntries.getPreviousRevision().getBusinessObjectRef().getObjectRevision() !=null ? historyListEntries.getPreviousRevision().getBusinessObjectRef().getObjectRevision():"");
                        		modifiedData.add(revisionedFrom, prevRevisionData);
                            }
        		            
    					}else {
    						 if(null != historyListEntries.getToObject() && null != historyListEntries.getToObject().getBusinessObjectRef()) {
    				        		modifiedData.add(NAME, historyListEntries.getToObject().getBusinessObjectRef().getObjectName());
    				        		modifiedData.add(TYPE, historyListEntries.getToObject().getBusinessObjectRef().getObjectType());
    				        		JsonArrayBuilder derivedTypeArray = HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context, historyListEntries.getToObject().getBusinessObjectRef().getObjectType()));
    				        		modifiedData.add("typeTaxonomies", derivedTypeArray);
    				        		modifiedData.add(typeNLS, HistoryUtill.getNLSString(context,Term.Type.toString(),(String)historyListEntries.getToObject().getBusinessObjectRef().getObjectType(),locale));
    				        		modifiedData.add(REVISION, historyListEntries.getToObject().getBusinessObjectRef().getObjectRevision());
    				        	} 
    					}
                        
    					historyData.add(mod_desc, modifiedData);
            		}else if(action1.equals("custom")){
            			
            			// Adding actionC again replaces the event written earlier, so custom rows
            			// show the tag, or "Custom" when there is no tag.
            			if(historyListEntries.getTag() != null) {
                			historyData.add(actionC, historyListEntries.getTag());
                		}else {
                			historyData.add(actionC, "Custom");
                		}
                		
            			String modiDesmodified = EnoviaResourceBundle.getProperty(context,stringResource,locale, "emxFramework.History.comment");
            			// The text is the localized comment label, " : " and the entry comment,
            			// for example "Comment : text".
            			String modiDesmod = modiDesmodified + " : " +historyListEntries.getComment();
            			historyData.add(mod_desc, modiDesmod);
            			
            		}else if(action1.equals(Actions.modifyAttribute.toString())){
                		// Attribute change: modDesc becomes "attributeNLS: value WAS: replaces",
                		// where WAS is the localized wasNLS word. For example Description changed
                		// from old to new gives "Description: new WAS: old". The raw attribute
                		// name is also stored under "attribute".
                		String atribute = historyListEntries.getName();
                		String value = historyListEntries.getValue();
                		String replaces = historyListEntries.getReplaces();
                		if(UIUtil.isNotNullAndNotEmpty(atribute)) {
                			historyData.add("attribute", atribute);
                			atribute = HistoryUtill.getNLSString(context,Term.Attribute.toString(),atribute,locale);
                			historyData.add("attributeNLS", atribute);
                		}
                		if(UIUtil.isNotNullAndNotEmpty(value)) {
                			// System agent names stored as attribute values are shown as
                			// SYSTEM_ADMIN, and encoded values are decoded before display; the
                			// same rules apply to the replaced value below.
                			if(USER_AGENT.equals(value) || CREATOR.equals(value)) {
                				value = SYSTEM_ADMIN;
                			}
                			if(value.startsWith(ENCODED)){
                				value = (HistoryUtill.getBase64DecodedString(context, value));
                			}
                		}
                		
                		if(UIUtil.isNotNullAndNotEmpty(replaces)) {
                			if(USER_AGENT.equals(replaces) || CREATOR.equals(replaces)) {
                				replaces = SYSTEM_ADMIN;
                			}
                			if(replaces.startsWith(ENCODED)){
                				replaces = (HistoryUtill.getBase64DecodedString(context, replaces));
                			}
                		}
                		
                		String modiDesmod = atribute +": "+value + " "+wasNLS+": "+replaces;
            			historyData.add(mod_desc, modiDesmod);
            			
            		}else if(action1.equals("connect") || action1.equals("disconnect")){

            			JsonObjectBuilder modifiedData = Json.createObjectBuilder();
            			// Connect/disconnect: modDesc holds the relationship name and its
            			// localized form, and describes the object on the other end of the
            			// relationship.
            			String relName = historyListEntries.getRelationshipName();
            			String relNameNLS = HistoryUtill.getNLSString(context,Term.Relationship.toString(),relName,locale);
        	            // When the relationship lookup returns the name unchanged, no relationship
        	            // translation was found, and the type dictionary is tried instead.
        	            if(relNameNLS.equals(relName)){
        	            	 relNameNLS = HistoryUtill.getNLSString(context,Term.Type.toString(),relName,locale);
        	            }
        	            modifiedData.add(relationNLS, relNameNLS);
        	            modifiedData.add(relation, relName);
        	            String nameOfType = "";
        	            // The to-object is preferred; the from-object is used only when there is
        	            // no to-object. Person ends are shown by full name instead of their user
        	            // name.
        	            if (historyListEntries.getToObject() != null){
        	            	if(historyListEntries.getToObject().getBusinessObjectRef() != null) {
        	            		nameOfType = historyListEntries.getToObject().getBusinessObjectRef().getObjectType();
                	            JsonArrayBuilder derivedTypeArray =  HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context,nameOfType));
    					        modifiedData.add("typeTaxonomies", derivedTypeArray);
    				        	String towardsText = EnoviaResourceBundle.getProperty(context,stringResource,locale, "emxFramework.History.To");
                        		modifiedData.add("relType", towardsText);
                        		modifiedData.add(TYPE, historyListEntries.getToObject().getBusinessObjectRef().getObjectType());
                        		modifiedData.add(typeNLS, HistoryUtill.getNLSString(context,
                        				Term.Type.toString(),(String)nameOfType,locale));
                        		modifiedData.add(REVISION, historyListEntries.getToObject().getBusinessObjectRef().getObjectRevision() != null 
                        				? historyListEntries.getToObject().getBusinessObjectRef().getObjectRevision() : "");
                        	
                        		if(historyListEntries.getToObject().getBusinessObjectRef().getObjectType().equals("Person")) {
                        			String personFullName = PersonUtil.getFullName(context , historyListEntries.getToObject().getBusinessObjectRef().getObjectName());
                                	modifiedData.add(NAME, personFullName);
                                }
                				 else {
                					 modifiedData.add(NAME, historyListEntries.getToObject().getBusinessObjectRef().getObjectName());
                				 }
        	            	}
        	            }else if (historyListEntries.getFromObject() != null){
        	            	 // Mirrors the to-object branch but labels the direction with the
        	            	 // localized From text.
        	            	 if(historyListEntries.getFromObject().getBusinessObjectRef() != null){        	            		 
    	            		 nameOfType = historyListEntries.getFromObject().getBusinessObjectRef().getObjectType();
    				        	JsonArrayBuilder derivedTypeArray =  HistoryUtill.createJSONArrayFromList(context, HistoryUtill.fetchDerivedTypes(context,nameOfType));
    				        	modifiedData.add("typeTaxonomies", derivedTypeArray);
    				        	String fromtext = EnoviaResourceBundle.getProperty(context, stringResource, locale, "emxFramework.History.From");
    				        	modifiedData.add("relType", fromtext);
    				        	modifiedData.add(TYPE, historyListEntries.getFromObject().getBusinessObjectRef().getObjectType());
                        		modifiedData.add(typeNLS, HistoryUtill.getNLSString(context,
                        				Term.Type.toString(),(String)nameOfType,locale));
    				        	modifiedData.add(REVISION, (historyListEntries.getFromObject().getBusinessObjectRef().getObjectRevision() != null 
    				        			? historyListEntries.getFromObject().getBusinessObjectRef().getObjectRevision() : ""));
    				        	if(historyListEntries.getFromObject().getBusinessObjectRef().getObjectType().equals("Person")) {
        				        	String personFullName = PersonUtil.getFullName(context , historyListEntries.getFromObject().getBusinessObjectRef().getObjectName());
        				        	modifiedData.add(NAME, personFullName);
    				        		}else {
    				        			modifiedData.add(NAME, historyListEntries.getFromObject().getBusinessObjectRef().getObjectName());
    				        		}
        	                }
        	            }
        	            historyData.add(mod_desc, modifiedData);
            		}else{
            			
            			//fill the <Getter.Path> placeholders of the description text from the history entry
            			
            			String historyText = EnoviaResourceBundle.getProperty(context,stringResource,locale, "emxFramework.History.Desc." + historyListEntries.getEvent());
            			String modiMetion = "";
            			// A lookup that returns the key itself means no template exists, and the
            			// row then gets no modDesc.
            			if(!historyText.equals("emxFramework.History.Desc." + historyListEntries.getEvent())){
            				 // Each <Path> placeholder is resolved by chaining getters on the
            				 // History entry, one per dot-separated part. For example
            				 // <ToObject.BusinessObjectRef.ObjectName> calls
            				 // getToObject().getBusinessObjectRef().getObjectName().
            				 Pattern pattern = Pattern.compile("\\<(.*?)\\>");
                			 Matcher matcher = pattern.matcher(historyText);
                			 modiMetion = historyText;
                			 while (matcher.find())
                			 {
                				  // Each placeholder restarts the getter chain from the entry
                				  // itself.
                				  Object obj = historyListEntries;
                				  
                				  try {
                					  for(int counter = 0; counter< matcher.group(1).split("\\.").length; counter++) {
                						  obj = obj.getClass().getMethod("get"+matcher.group(1).split("\\.")[counter]).invoke(obj);
                					  }
                					  // The final getter must return a String, or the cast throws
                					  // and this placeholder is skipped.
                					  String value = (String)obj;
                					  // Owner changes to a system agent are shown as SYSTEM_ADMIN.
                					  if(historyListEntries.getEvent().equals(Actions.changeOwner.toString()) && (value.equals(CREATOR) || value.equals(USER_AGENT))) {
                						  value = SYSTEM_ADMIN;
                					}
                					// For promote, demote and state modification events the value
                					// is a state name, localized through the object's policy.
                					if(historyListEntries.getEvent().equals(Actions.promote.toString()) || historyListEntries.getEvent().equals(Actions.demote.toString()) || historyListEntries.getEvent().equals(Actions.modifyState.toString())) {
                						value = HistoryUtill.getStateNlSString(context,value,policyJson,locale);
                					}
                					// Interface events also record the raw interface name under
                					// "interface" before it is replaced by its localized form.
                					if(historyListEntries.getEvent().equals(Actions.addInterface.toString()) || historyListEntries.getEvent().equals(Actions.removeInterface.toString())) {
                						historyData.add("interface", value);
                						value = HistoryUtill.getNLSString(context, Term.Interface.toString(),(String)value,locale);
                					}
                					if(value.startsWith(ENCODED)) {
                						value = HistoryUtill.getBase64DecodedString(context, value);
                						}
                					// Every occurrence of this placeholder is replaced. Writing
                					// modDesc after each placeholder replaces the earlier value,
                					// so the row keeps the text with all placeholders resolved so
                					// far.
                					modiMetion = modiMetion.replace("<" + matcher.group(1) + ">",  (value != null?value:""));
                					historyData.add("modDesc",modiMetion);
                					}catch(Exception e) {
                					  		e.printStackTrace();
                					}
                			 }
                			}
            			}         
            		// Every history entry yields one row, whatever branch it took, so rows follow
            		// the order of the HistoryList.
            		arrayObjectData.add(historyData);
		        }
	    
		return arrayObjectData;
	}
	
	/**
	 * Policy is selected for objects only, because getHistoryData needs it for state names and
	 * colors. Type, name and revision feed both the object properties and the create description.
	 */
	private static StringList getObjectSelectables() {
		StringList objectList = new StringList();
		
		objectList.add(TYPE);
		objectList.add(TITLE);
		objectList.add(POLICY);
		objectList.add(NAME);
		objectList.add(REVISION);
		
		return objectList;
	}
	
	/**
	 * Copies a JSON array of strings into a String array; a null array gives null, and getHistory
	 * then skips that section. An element that is not a string makes getString throw.
	 */
	private static String[] getArrays(JsonArray objects) {		
		String[] phyIds = null;
		if(objects !=null) {
			phyIds = new String[objects.size()];
	        for(int i=0; i<objects.size();i++) {
	        	phyIds[i] = objects.getString(i);
	        }
		}
		
		return phyIds;
	}
}
