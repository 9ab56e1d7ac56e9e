/*
 * Serves OSLC change-management issue resources over the platform's database. It searches a
 * project's objects into a JSON list, builds RDF descriptions of issues for single-resource, query
 * and compact views, creates issues from request JSON, and updates issues from a parsed RDF
 * description. A dictionary page loaded by getPredicateSelectMapping maps each prefixed predicate
 * to a database selectable, a value type and readonly and multi-valued flags. On the read paths it
 * chooses what to select and how updateResource renders each value. On the update path
 * getFieldValues uses it to sort incoming values into basic fields, attributes and relationships,
 * which commitChanges writes in one transaction. All methods are static and share no state, and
 * several lookups run between ContextUtil.pushContext and popContext, which must stay paired.
 */
package com.lanvebex.enovia.oslc.issue.utils;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssueConstants;
import com.lanvebex.enovia.oslc.issue.model.OslcIssueModelUtils;
import com.lanvebex.enovia.oslc.jaxb.model.dictionary.DictionaryEntry;
import com.lanvebex.enovia.oslc.jaxb.model.dictionary.DictionaryModel;
import com.lanvebex.enovia.oslc.jaxb.model.rdf.IssueResourceModel;
import com.lanvebex.enovia.oslc.jaxb.model.rdf.OslcCmAffectsRequirement;
import com.lanvebex.enovia.oslc.jaxb.model.rdf.OslcCmRelatedChangeRequest;
import com.lanvebex.enovia.oslc.jaxb.model.rdf.RdfDescription;
import com.lanvebex.oslc.model.OslcModelUtils;
import com.lanvebex.oslc.provider.OslcProviderUtils;
import com.lanvebex.oslc.utils.OslcCommonUtils;
import com.lanvebex.oslc.utils.OslcServiceInvokeHelper;
import com.lanvebex.oslc.utils.OslcStatePredicates;
import com.lanvebex.oslc.utils.UriUtils;
import com.calnera.apps.common.Issue;
import com.calnera.apps.common.util.FormBean;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;

/**
 * SELECTABLES and OSLC_STATE_PREDICATE_LIST are not declared here; they come from
 * OslcIssueConstants, which this class implements so they can be used unqualified.
 */
public class OslcIssueUtil implements OslcIssueConstants
{
    /**
     * Finds objects of the listed types in the project given by physical id whose name or title
     * contains strSearch. The to-side types of the listed relationships are added to the type
     * filter, and each match becomes a JSON object. Throws when the project id is empty or when
     * the resolved type list is empty.
     */
    public static JsonArray getObjects(Context context, String strProjectId, String strTypeList, String strRelationshipList, String strResourcePath, String strSearch, String strRestBaseUrl) throws Exception
    {
    	if(UIUtil.isNullOrEmpty(strProjectId))
    		throw new Exception("Project is empty"); 
    	
    	// The where clause filters on the project name, so the physical id is turned into a name
    	// before anything else runs.
    	String strProject = getNameFromPhysicalID(context, strProjectId);
    	 
    	
    	// Resolve symbolic type names.
    	strTypeList = Arrays.asList(strTypeList.split(",")).stream()
    			.map(e -> PropertyUtil.getSchemaProperty(context,e))
    			.collect(Collectors.joining(","));
    	
    	// Extends the type filter with the to-side types of every listed relationship, after the
    	// types resolved above.
    	strTypeList = resolveToTypesFromRelationships(context,strRelationshipList,strTypeList);

    	// Keeps an empty type filter from reaching findObjects.
    	if(UIUtil.isNullOrEmpty(strTypeList))
    		throw new Exception("Type field is empty"); 

        // getJSONArrayOfBusinessObjects reads physicalid, name, type, policy, title, description,
        // project, current and revision from each row, so SELECTABLES has to supply those keys.
        MapList mapObjectList = getObjectsOfType(context, strProject, strTypeList, strSearch,SELECTABLES,null);

        JsonArray jsonArrayObjectList = getJSONArrayOfBusinessObjects(context, mapObjectList, strResourcePath, strRestBaseUrl);

        return jsonArrayObjectList;
    }

    /**
     * For each comma-separated symbolic relationship name, appends a comma and that relationship's
     * to-side type list to strTypeList. With types Issue and one relationship whose lookup returns
     * X, the result is Issue,X. An empty relationship list returns the input unchanged.
     */
    private static String resolveToTypesFromRelationships(Context context, String strRelationshipList, String strTypeList) {
    	StringBuffer sb=new StringBuffer(strTypeList);
    	if(UIUtil.isNullOrEmpty(strRelationshipList))
    		return sb.toString();
    	// Each name is resolved through PropertyUtil before the MQL lookup, and an exception from
    	// one relationship is caught so the rest are still processed.
    	for (String _rel:strRelationshipList.split(",")) {
    		try {
    		  sb.append(",").append(getToTypesForRelationship(context,PropertyUtil.getSchemaProperty(context,_rel)));
    		}catch(Exception e) {
    			
    		}
		}
		return sb.toString();
	}

	/**
	 * Builds a where clause that excludes ProxyItem objects and keeps objects of the project whose
	 * name or title contains the search text. It then runs findObjects with the given type filter
	 * and all four name-style patterns set to wildcards. For project P and search ab the clause
	 * reads ( (!interface==ProxyItem) && ( project == 'P' ) && ( ( name ~~ '*ab*') || (<title> ~~
	 * '*ab*') ) ), and addnQuery, when set, is ANDed on after the closing parenthesis.
	 */
	private static MapList getObjectsOfType(Context context, String strProject, String strTypeFilter, String strSearch,StringList selectables,String addnQuery) throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(" (!interface==ProxyItem) && ");
        buffer.append(" ( ");
        buffer.append("project == '" + strProject + "'");
        buffer.append(" ) && ( ");
        // The search text is embedded inside single quotes, so quotes in it are rewritten first by
        // toMatchPattern.
        String strPattern = toMatchPattern(strSearch);
        buffer.append(" ( name ~~ '*").append(strPattern).append("*')");
        buffer.append(" || (" + DomainConstants.SELECT_ATTRIBUTE_TITLE + " ~~ '*").append(strPattern).append("*') )");
        buffer.append(" )");
        // getObjects passes null here, so from that path only the base clause is used.
        if(UIUtil.isNotNullAndNotEmpty(addnQuery)) {
        	buffer.append(" && "+addnQuery);
        }

        MapList mapListOfObjects = DomainObject.findObjects(context, strTypeFilter, "*", "*", "*", "*", buffer.toString(), true, selectables);

        return mapListOfObjects;
    }

    // A quote inside the quoted match pattern is matched by the single-character wildcard.
    private static String toMatchPattern(String strSearch)
    {
        // Null input passes through unchanged as null.
        if (strSearch == null)
            return null;
        // Example: O'Brien becomes O?Brien, which still matches O'Brien under the ~~ wildcard
        // comparison.
        return strSearch.replace("'", "?");
    }
    
    
    /**
     * Reads a relationship's to-side type list with an MQL print under a pushed context. Any
     * failure yields an empty string instead of an exception, and the finally block pops the
     * context on both the normal and the failure path.
     */
    private static String getToTypesForRelationship(Context context,String rel)throws Exception
    {
        String strToTypes = "";
        
        try {
        	
        	ContextUtil.pushContext(context);
            // The relationship name and the totype selectable are bound as $1 and $2 rather than
            // spliced into the command text.
            strToTypes = MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump", new String[] {
            		rel,
            		"totype"
                    });
        }catch(Exception e)
        {
        	// The empty result is returned from the catch; the finally block still runs its
        	// popContext before the method returns.
        	return strToTypes;
        }
        finally
        {
            ContextUtil.popContext(context);
        }
        return strToTypes;
    }
  
    /**
     * Returns the name of the business object with the given physical id, read with an MQL print
     * under a pushed context that the finally block pops on every path.
     */
    private static String getNameFromPhysicalID(Context context, String strPhysicalID) throws Exception
    {
        String strObjectName = "";

        try {
        	ContextUtil.pushContext(context);
        	strObjectName = MqlUtil.mqlCommand(context, "print bus $1 select name dump", new String[] {
                    strPhysicalID
                });
        }catch(Exception e)
        {
        	// Every lookup failure surfaces as a single exception whose message names the physical
        	// id.
        	throw new Exception("Unable to resolve name from physical ID:"+strPhysicalID);
        }
        finally
        {
            ContextUtil.popContext(context);
        }
        return strObjectName;
    }
    
    /**
     * Turns each result row into a JSON object, localizing type and state through the
     * emxFrameworkStringResource bundle in the session locale. Rows are numbered by position, and
     * a resource URL is added when a resource path is given. Each row must carry type, policy and
     * current, since they are trimmed before the lookups.
     */
    private static JsonArray getJSONArrayOfBusinessObjects(Context context, MapList mapListOfObjects, String strResourcePath, String strRestBaseUrl)throws MatrixException
    {
        Locale locale=context.getSession().getLocale();
        JsonObjectBuilder jsonObjectBuilder = null;
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        Map objectMap = null;

        for (int i = 0; i < mapListOfObjects.size(); i++)
        {
            // Rows are cast to HashMap, so findObjects must return HashMap rows.
            objectMap = (HashMap) mapListOfObjects.get(i);

            jsonObjectBuilder = Json.createObjectBuilder();
            
            // JsonObjectBuilder.add rejects a null String value, so physicalid, name and project
            // must be present in every row. Title, description and revision go through
            // UIUtil.toString first.
            jsonObjectBuilder.add("physicalid", (String)objectMap.get("physicalid"));
            jsonObjectBuilder.add("name", (String)objectMap.get("name"));
            // Spaces become underscores to form the bundle key; a type Change Request looks up
            // emxFramework.Type.Change_Request.
            String tnk=((String) objectMap.get("type")).trim().replaceAll(" ", "_");
            String strPolicy=((String) objectMap.get("policy")).trim().replaceAll(" ", "_");
            jsonObjectBuilder.add("type",EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Type."+tnk));
            jsonObjectBuilder.add("title", UIUtil.toString((String)objectMap.get(DomainConstants.SELECT_ATTRIBUTE_TITLE)));
            jsonObjectBuilder.add("description", UIUtil.toString((String)objectMap.get("description")));
            jsonObjectBuilder.add("project", (String)objectMap.get("project"));
            // The state key joins policy and state, each with spaces replaced, so policy Issue in
            // state In Work gives emxFramework.State.Issue.In_Work.
            jsonObjectBuilder.add("current", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.State."+strPolicy+"."+((String) objectMap.get("current")).trim().replaceAll(" ", "_")));
            jsonObjectBuilder.add("revision", UIUtil.toString((String)objectMap.get("revision")));
            // index is the row's position in mapListOfObjects, starting at 0.
            jsonObjectBuilder.add("index", i);

            // For base B, path /cm/issue and id X the URL is
            // B/resources/v1/modeler/oslc/cm/issue/X.
            if (UIUtil.isNotNullAndNotEmpty(strResourcePath))
                jsonObjectBuilder.add("resourceURL", new StringBuffer(strRestBaseUrl).append("/resources/v1/modeler/oslc").append(strResourcePath).append("/").append((String)objectMap.get("physicalid")).toString());

            jsonArrayBuilder.add(jsonObjectBuilder.build());
        }

        return jsonArrayBuilder.build();
    }
    
    /**
     * Adds RDF properties to rdfDescriptionResource for each predicate key in sl. The key's
     * dictionary entry gives the selectable to read from dataForPredicates and the way to render
     * it. StateMap entries become boolean state predicates, multi-valued entries add one property
     * per value, and the rest add a single property. Keys whose entry has an empty selectable are
     * passed over. Every key must have a dictionary entry, which the callers shown ensure by
     * taking keys from the dictionary or filtering out unknown ones.
     */
    public static Resource updateResource(Context context, HttpServletRequest request, Model model, Resource rdfDescriptionResource, Map dataForPredicates, StringList sl, DictionaryModel propModel)
    {
        // Each state predicate from OSLC_STATE_PREDICATE_LIST starts at false, and this map is
        // handed to getStatePredicateValueMap for every StateMap entry.
        Map mapOfStatePredicate = new HashMap();
        for (Iterator stateIter = OSLC_STATE_PREDICATE_LIST.iterator(); stateIter.hasNext();)
        {
            String strTemp = (String) stateIter.next();
            mapOfStatePredicate.put(strTemp, false);
        }

        for (int i = 0; i < sl.size(); i++)
        {
            DictionaryEntry de = propModel.getEntryByKey((String) sl.get(i));
            String strSelect = de.getValue();
            if (UIUtil.isNotNullAndNotEmpty(strSelect))
            {
                // A StateMap entry renders a boolean derived from the object's selected state, not
                // the selected value itself.
                if (de.getType().equals("StateMap"))
                {
                    // The values come from the entry's selected value under the issues policy. If
                    // that lookup throws, the catch leaves the map empty.
                    Map mapSchemaStateValues = new HashMap();
                    if (mapSchemaStateValues.isEmpty())
                    {
                        try
                        {
                            OslcStatePredicates oslcStatePredicates = new OslcStatePredicates();
                            mapSchemaStateValues = oslcStatePredicates.getStatePredicateValueMap(context, DomainConstants.POLICY_ISSUES, (String) dataForPredicates.get(strSelect), mapOfStatePredicate);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // updateResourceForStatePredicates looks up this entry's own key in the map,
                    // so the lookup result has to contain it.
                    rdfDescriptionResource = updateResourceForStatePredicates(model, rdfDescriptionResource, de, mapSchemaStateValues);
                }
                else if ("true".equals(de.getIsMultiValued()) && dataForPredicates.get(strSelect) != null)
                {
                    // Multi-valued selectables come back as a StringList because
                    // getDataForPredicates requests them as multi-valued. A null value skips this
                    // branch, and the else branch below then adds an empty literal.
                    int valueCount = 0;
                    for (Iterator stringMultiListIterator = ((StringList) dataForPredicates.get(strSelect)).iterator(); stringMultiListIterator.hasNext();)
                    {
                        String strMultiListValue = (String) stringMultiListIterator.next();
                        if (updateResourceForEachEntry(context, request, model, rdfDescriptionResource, de, strMultiListValue))
                            valueCount++;
                    }
                    // valueCount counts the values that produced a property. When none did, for
                    // example when every related change request was a requirement, an empty
                    // literal is added so the predicate still appears.
                    if (valueCount == 0)
                    {
                        rdfDescriptionResource.addProperty(getPropertyFromPredicate(model, de.getKey()), "");
                    }
                }
                else
                {
                    // For a single value, one property is added, or an empty literal when the
                    // value is null or empty.
                    updateResourceForEachEntry(context, request, model, rdfDescriptionResource, de, (String) dataForPredicates.get(strSelect));
                }
            }
        }

        return rdfDescriptionResource;
    }
    
    /**
     * Adds the entry's predicate as an xsd:boolean literal, building the property URI from the
     * model's namespace prefix map. For key p:done with prefix p mapped to namespace N, the
     * property is N followed by done. The key must contain a colon, and its prefix must be
     * registered in the model.
     */
    private static Resource updateResourceForStatePredicates(Model model, Resource rdfDescriptionResource, DictionaryEntry de, Map<String, Boolean> mapSchemaStateValues)
    {
        String strPredicate = de.getKey();
        // Unboxing to boolean requires the key to be present in mapSchemaStateValues.
        boolean value = mapSchemaStateValues.get(de.getKey());
        Map nsPrefixMap = model.getNsPrefixMap();
        // The prefix is the text before the first colon and the local name is everything after it.
        String strprefix = strPredicate.substring(0, strPredicate.indexOf(':'));
        String strname = strPredicate.substring(strPredicate.indexOf(':') + 1);
        rdfDescriptionResource.addProperty(model.createProperty((String) nsPrefixMap.get(strprefix) + strname), model.createTypedLiteral(value, XSDDatatype.XSDboolean));
        return rdfDescriptionResource;
    }


    /**
     * Renders one value of a dictionary entry as an RDF node chosen by the entry type and adds it
     * under the entry's predicate. Returns true when a property was added, including the
     * empty-literal case for a null or empty value. Returns false when the type is not XMLLiteral,
     * DateTime, String or Resource, when a related change request resolves to a requirement URI,
     * or when any step throws. updateResource counts the true results to decide whether a
     * multi-valued predicate needs an empty placeholder.
     */
    private static boolean updateResourceForEachEntry(Context context, HttpServletRequest request, Model model, Resource rdfDescriptionResource, DictionaryEntry de, String strSelectValue)
    {
        try
        {
            String strPredicate = de.getKey();
            String strType = de.getType();
            RDFNode rdfNode = null;
            if (UIUtil.isNotNullAndNotEmpty(strSelectValue))
            {
                // createLiteral with true marks the text as well-formed XML, which gives an
                // rdf:XMLLiteral.
                if ("XMLLiteral".equals(strType))
                    rdfNode = model.createLiteral(strSelectValue, true);
                else if ("DateTime".equals(strType))
                {
                    // The stored date text is parsed with the platform date pattern from
                    // eMatrixDateFormat, and the resulting Calendar becomes an xsd:dateTime typed
                    // literal.
                    SimpleDateFormat ft = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(ft.parse(strSelectValue));
                    // One millisecond is added to the parsed time before the literal is made.
                    cal.setTimeInMillis(cal.getTimeInMillis() + 1L);
                    rdfNode = model.createTypedLiteral(cal);
                }
                else if ("String".equals(strType))
                    rdfNode = model.createTypedLiteral(new String(strSelectValue));
                else if ("Resource".equals(strType))
                {
                	// Affected requirements are emitted as resource references to the OSLC URI of
                	// the selected object.
                	if("oslc_cm:affectsRequirement".equals(strPredicate))
                	{
                        String strTemp = OslcCommonUtils.getOSLCResourceURI(context, strSelectValue, request) ;
                        rdfNode = model.createResource(strTemp);
                    }
                	else if("oslc_cm:relatedChangeRequest".equals(strPredicate))
                    {
                		// Returning false keeps updateResource from counting a requirement link. A
                		// list holding only requirements therefore gets the empty literal under
                		// relatedChangeRequest instead.
                		String strTemp = OslcCommonUtils.getOSLCResourceURI(context, strSelectValue, request) ;
                		 // Requirements are reported through affectsRequirement
                		 if(strTemp.indexOf("/resources/v1/modeler/oslc/rm/requirement/") > -1)
                			 return false;
                        rdfNode = model.createResource(strTemp); 
                    }
                    else if("oslc_cm:serviceProvider".equals(strPredicate))
                    {
                        // The base URL is the resource URI up to the last occurrence of resources,
                        // so B/resources/v1/modeler/oslc/cm/issue/X yields B/. A URI without that
                        // word makes lastIndexOf return -1, and the substring exception ends in
                        // the catch as false.
                        String strTemp = rdfDescriptionResource.getURI();
                        String strBaseUrl = strTemp.substring(0, strTemp.lastIndexOf("resources"));
                        String collabSpaceid = "";
                        // When the resource URI contains /query/, its last path segment is used as
                        // the space id; otherwise the id is looked up from the selected space
                        // name.
                        if (strTemp.contains("/query/"))
                        {
                            collabSpaceid = strTemp.substring(strTemp.lastIndexOf("/") + 1);
                        }
                        else
                        {
                            collabSpaceid = getCollabSpacePIDFromName(context, strSelectValue);
                        }

                        // For base B/ and space id S, UriUtils joins the parts into the provider
                        // URL under application/v1/oslc/cm/services/S.
                        String strRestfulServiceProviderUrl = UriUtils.join(new String[] { strBaseUrl, "application/v1/oslc/cm/services", collabSpaceid });
                        rdfNode = model.createResource(strRestfulServiceProviderUrl);
                    }
                    else if("rdf:type".equals(strPredicate))
                    {
                        // For rdf:type the emitted value is the cm defect URI as a typed string
                        // literal, whatever non-empty value was selected.
                        rdfNode = model.createTypedLiteral(new String("http://open-services.net/ns/cm#defect"));
                    }
                }
                else
                    return false;

                rdfDescriptionResource.addProperty(getPropertyFromPredicate(model, strPredicate), rdfNode);
            }
            else
            {
                // A null or empty value still adds the predicate, as an empty plain literal.
                rdfDescriptionResource.addProperty(getPropertyFromPredicate(model, strPredicate), "");
            }
        }
        catch (Exception e)
        {
            // Any exception, such as an unparsable date, is reported as false so the caller can
            // keep processing the other entries.
            return false;
        }
        return true;
    }

    /**
     * Looks up the physical id of the PnOProject object with the given name and revision - under a
     * pushed context, returning the MQL dump output.
     */
    private static String getCollabSpacePIDFromName(Context context, String strCollabSpaceName) throws FrameworkException
    {
        ContextUtil.pushContext(context, "", "", null);
        // Type, name, revision and the physicalid selectable are bound as $1 to $4.
        String strCollabSapcePID = MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", new String[] { "PnOProject", strCollabSpaceName, "-", "physicalid" });
        ContextUtil.popContext(context);
        return strCollabSapcePID;
    }
    
    /**
     * Loads the predicate dictionary from the content of the BPSDctermsDictionary.xml page, read
     * under a pushed context, and unmarshals it into a DictionaryModel with JAXB. Each call
     * rereads and reparses the page. Callers use the result for key lookups, the key and value
     * lists, and the readonly and multi-valued flags.
     */
    public static DictionaryModel getPredicateSelectMapping(Context context) throws FrameworkException, IOException, Exception
    {

        ContextUtil.pushContext(context, "", "", null);

        String val = MqlUtil.mqlCommand(context, "print page $1 select $2 dump", new String[] { "BPSDctermsDictionary.xml", "content" });
        ContextUtil.popContext(context);

        JAXBContext jaxbContext;
        // getBytes uses the platform default charset, which the XML reader then decodes.
        InputStream stream = new ByteArrayInputStream(val.getBytes());
        jaxbContext = JAXBContext.newInstance(DictionaryModel.class);
        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
        XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
        // Unmarshalling goes through a StAX reader with external entity support switched off, so
        // references to outside entities in the page are not resolved.
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(stream);
        DictionaryModel dictionary = (DictionaryModel) jaxbUnmarshaller.unmarshal(xmlStreamReader);
        return dictionary;
    }
    
    /**
     * Maps a prefixed predicate name to a Jena property in the namespace for its prefix. oslc_cm
     * goes to the OSLC cm namespace, dcterms to DCTerms, any name containing rdf to the RDF
     * namespace, and oslc to the OSLC core namespace. For example, dcterms:description gives
     * DCTerms.getURI() followed by description. Names matching none of these return null.
     */
    private static Property getPropertyFromPredicate(Model model, String name)
    {
        Property property = null;
        // The checks use contains and run in this order, so oslc_cm: is tested before oslc:. Each
        // substring cuts off a prefix of the tested length from the start of the name.
        if (name.contains("oslc_cm:"))
            property = model.createProperty("http://open-services.net/ns/cm#" + name.substring("oslc_cm:".length()));
        else if (name.contains("dcterms:"))
            property = model.createProperty(DCTerms.getURI() + name.substring("dcterms:".length()));
        else if (name.contains("rdf"))
            property = model.createProperty(RDF.getURI() + name.substring("rdf:".length()));
        else if (name.contains("oslc:"))
            property = model.createProperty("http://open-services.net/ns/core#" + name.substring("oslc:".length()));

        return property;
    }

    /**
     * This Method creates an Issue Object in ENOVIA 
     * 
     * @param context 
     * @param session 
     * @param request
     * @param response
     * @param reqObjectJson holds the issue details to be created
     * @return JsonObject
     * @throws Exception
     */
    public static JsonObject createIssue(Context context, HttpSession session, HttpServletRequest request, HttpServletResponse response, JsonObject reqObjectJson) throws Exception {
		
		// JsonObject.getString throws when a key is missing or not a string. The request JSON must
		// therefore carry timeZone, locale, description, priority, affectedItemsId, problemType,
		// affectedItemsName, issueStepsToReproduce and resolutionRecommendation.
		String strTimeZone = reqObjectJson.getString("timeZone");
		String strRequestLocale = reqObjectJson.getString("locale");
		
		String strBaseURL = OslcCommonUtils.getNormalizedAppUrl(context, request, response);
		String strContextRole = context.getRole();
		// The company is the second dot-separated part of the context role; a role a.B.c gives B,
		// and a role without a dot has no element 1.
		String strCompany = (String)StringUtil.split(strContextRole, ".").get(1);
		
		Issue issueObject = new Issue();
		FormBean formBean = new FormBean();

		formBean.processForm(session, request);
	
		// The form is filled the way the issue create page would fill it. Dates, co-owner and
		// resolved-to are empty, the category and tree fields carry the text null, and type,
		// actual type and policy are all Issue.
		formBean.setElementValue("txtIssueDescription", reqObjectJson.getString("description"));
		formBean.setElementValue("txtIssuePriority", reqObjectJson.getString("priority"));
		formBean.setElementValue("txtIssueEstimatedStartDate_msvalue", "");
		formBean.setElementValue("txtActualAffectedItem", reqObjectJson.getString("affectedItemsId"));
		formBean.setElementValue("txtIssueEstimatedEndDate_msvalue", "");
		formBean.setElementValue("functionality", "IssueCreateFSInstance");
		formBean.setElementValue("txtIssueType", "Issue");
		formBean.setElementValue("txtIssueProblemType", reqObjectJson.getString("problemType"));
		formBean.setElementValue("txtIssueCategoryClassificationId", "null");
		formBean.setElementValue("mode", "createIssue");
		formBean.setElementValue("radEscalationRequired", "No");
		formBean.setElementValue("txtIssueEstimatedEndDate", "");
		formBean.setElementValue("jsTreeID", "null");
		formBean.setElementValue("IssueFSParam2", "Action");
		formBean.setElementValue("txtIssueAffectedItem", reqObjectJson.getString("affectedItemsName"));
		formBean.setElementValue("txtIssueCompany", strCompany);
		formBean.setElementValue("txtCoOwnerOID", "");
		formBean.setElementValue("txtIssueVaultDisplay", context.getVault().getName());
		formBean.setElementValue("txtIssueEstimatedStartDate", "");
		formBean.setElementValue("txtIssueActualType", "Issue");
		formBean.setElementValue("txtIssueCategoryClassification", "null");
		formBean.setElementValue("txtResolvedTo", "");
		formBean.setElementValue("objectId", "");
		formBean.setElementValue("txtCompanyId", PersonUtil.getUserCompanyId(context));
		formBean.setElementValue("txtIssueCoOwner", "");
		formBean.setElementValue("txtIssueCategoryClassificationDisplay", "");
		formBean.setElementValue("RequestLocale", strRequestLocale);
		formBean.setElementValue("txtIssueVault", context.getVault().getName());
		formBean.setElementValue("TimeZone", strTimeZone);
		formBean.setElementValue("txtIssuePolicy", "Issue");
		formBean.setElementValue("txtCoOwner", "");
		formBean.setElementValue("txtIssueStepsToReproduce", reqObjectJson.getString("issueStepsToReproduce"));
		formBean.setElementValue("resolvedTo", "");
		formBean.setElementValue("txtIssueResolutionRecommendation", reqObjectJson.getString("resolutionRecommendation"));

		// getInfo below reads name and physicalid from issueObject, so create must run first.
		issueObject.create(context, formBean);
		
		StringList scriptList = new StringList();
		scriptList.add("name");
    	scriptList.add("physicalid");
    	
		Map issueMap = issueObject.getInfo(context, scriptList);
		// The new issue's URL is the normalized base, then /resources/v1/modeler/oslc/cm/issue/,
		// then its physical id.
		String strOslcIssueNativeUrl = new StringBuffer(strBaseURL).append("/resources/v1/modeler/oslc/cm/issue").append("/").append(issueMap.get("physicalid")).toString();
		
		// The result has the shape {"oslc:results":[{"oslc:label":name,"rdf:resource":url}]}.
		JsonArrayBuilder jsonArrayBuilderResult = Json.createArrayBuilder();
        JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
        jsonObjectBuilder.add("oslc:label", (String) issueMap.get("name"));
        jsonObjectBuilder.add("rdf:resource", strOslcIssueNativeUrl);
        jsonArrayBuilderResult.add(jsonObjectBuilder.build());

        JsonObjectBuilder dataJsonObjectBuilder = Json.createObjectBuilder();
        dataJsonObjectBuilder.add("oslc:results", jsonArrayBuilderResult.build());

		return dataJsonObjectBuilder.build();
		
	}
    
    /**
     * @param session 
     * @param request
     * @param context 
     * @param strObjectID 
     * @param strTimeZone 
     * @param blnSummary flag to decide if the method should return the detailed information or summary information 
     * @return HashMap
     * @throws Exception
     */
    public static HashMap<String, String> getIssueDetails(HttpSession session, HttpServletRequest request, Context context, String strObjectID, String strTimeZone, boolean blnSummary) throws Exception{
		
    	// Starts as a display key to selectable map and is overwritten in place with display
    	// values, keeping the insertion order of the fields.
    	HashMap  hmIssueFieldsList = new LinkedHashMap();
    	
    	// Summary mode yields six fields; full mode yields sixteen, including the ReportedAgainst
    	// and ResolvedTo fields.
    	if(blnSummary) {
    		hmIssueFieldsList.put("Name", "name");
    		hmIssueFieldsList.put("Description", "description");
    		hmIssueFieldsList.put("Originator", "owner");
    		hmIssueFieldsList.put("Priority", "attribute[Priority]");
    		hmIssueFieldsList.put("ModifiedDate", "modified");
    		hmIssueFieldsList.put("Type", "type");
    	}
    	else {
    		hmIssueFieldsList.put("Type", "type");
    		hmIssueFieldsList.put("Name", "name");
    		hmIssueFieldsList.put("Description", "description");
    		hmIssueFieldsList.put("Originator", "owner");
    		hmIssueFieldsList.put("ProblemType", "attribute[Problem Type]");
    		hmIssueFieldsList.put("Priority", "attribute[Priority]");
    		hmIssueFieldsList.put("State", "current");
    		hmIssueFieldsList.put("EscalationRequired", "attribute[Escalation Required]");
    		hmIssueFieldsList.put("ResolutionRecommendation", "attribute[Resolution Recommendation]");
    		hmIssueFieldsList.put("StepsToReproduce", "attribute[Steps To Reproduce]");
    		hmIssueFieldsList.put("EstimatedStartDate", "attribute[Estimated Start Date]");
    		hmIssueFieldsList.put("EstimatedEndDate", "attribute[Estimated End Date]");
    		hmIssueFieldsList.put("CreatedDate", "originated");
    		hmIssueFieldsList.put("ModifiedDate", "modified");
    		hmIssueFieldsList.put("ReportedAgainst", "from[Issue].to.name");
    		hmIssueFieldsList.put("ResolvedTo", "from[Resolved To].to.name");
    	}
		
		// The selectables are the map's values, with duplicates kept in map order.
		StringList slIssueSelectTemp = (StringList) hmIssueFieldsList.values().stream().collect(Collectors.toCollection(StringList::new));
		StringList slIssueSelect = new StringList();
		
    	StringList multiValued			  = new StringList();
		
    	// Only full mode adds the proxy flag, title and type selectables of related objects. It
    	// marks those and the two name selectables as multi-valued, because the loops below pair
    	// these lists by index.
    	if(hmIssueFieldsList.containsKey("ReportedAgainst")) {
    		  		
    		slIssueSelectTemp.add("from[Issue].to.interface[ProxyItem]");
    		slIssueSelectTemp.add("from[Issue].to.attribute[Title]");
    		slIssueSelectTemp.add("from[Resolved To].to.interface[ProxyItem]");
    		slIssueSelectTemp.add("from[Resolved To].to.attribute[Title]");
    		slIssueSelectTemp.add("from[Resolved To].to.type");
    		
    		multiValued.add("from[Issue].to.interface[ProxyItem]");
    		multiValued.add("from[Issue].to.attribute[Title]");
    		multiValued.add("from[Resolved To].to.interface[ProxyItem]");
    		multiValued.add("from[Resolved To].to.attribute[Title]");
    		multiValued.add("from[Issue].to.name");
    		multiValued.add("from[Resolved To].to.name");
    		multiValued.add("from[Resolved To].to.type");
    	}
    	
    	slIssueSelect = slIssueSelectTemp;
    	
		Issue objIssue = new Issue(strObjectID);
		
		// multiValued is empty in summary mode, so every selectable then comes back as a single
		// value.
		Map mIssueInfo = objIssue.getInfo(context, slIssueSelect,multiValued);
		String strType = (String) mIssueInfo.get("type");

		// Objects whose type is not Issue give null instead of details.
		if(!strType.equals("Issue")) {
			return null;
		}
		
		Locale locale = context.getLocale();
		// The time zone text must parse as a number; a null or non-numeric value throws here. The
		// parsed value is the offset used for date formatting.
		double dbTimeZone = new Double(strTimeZone);
			
		String strTmpVal = "";
		
		Iterator itHmIssueFields = hmIssueFieldsList.entrySet().iterator();
		while(itHmIssueFields.hasNext()){
			Map.Entry pairs = (Map.Entry) itHmIssueFields.next();
			// Values are replaced for keys that already exist, which does not change the map's
			// structure, so the entry iterator stays valid.
			if("Originator".equals(pairs.getKey())) {
				hmIssueFieldsList.put("Originator", PersonUtil.getFullName(context,(String) mIssueInfo.get("owner")));
			}
			else if("State".equals(pairs.getKey())) {
				// The state key uses the type, not the policy, and keeps spaces: an Issue in state
				// Create looks up emxFramework.State.Issue.Create.
				hmIssueFieldsList.put("State", EnoviaResourceBundle.getProperty(context, null, request.getLocale(), "emxFramework.State."+(String) mIssueInfo.get("type")+"."+(String) mIssueInfo.get("current")));
			} else if ("ReportedAgainst".equals(pairs.getKey())) {
				
				// The three lists hold, at the same index, the proxy flag, the title and the name
				// of each reported-against object.
				StringList slDerivedFrom1 = (StringList) mIssueInfo.get("from[Issue].to.interface[ProxyItem]");
				StringList slDerivedFrom2 = (StringList) mIssueInfo.get("from[Issue].to.attribute[Title]");
				StringList slDerivedFrom3 = (StringList) mIssueInfo.get(pairs.getValue());
	  			
	  			String strResult = "";
	  			String strDelim = "";
	  			// With no related objects, the field becomes an empty string.
	  			if(null != slDerivedFrom1 && slDerivedFrom1.size() != 0) {
		  			for(int i = 0; i < slDerivedFrom1.size(); i++) {
		  				// Proxy items are shown by title when one is set
		  				if("TRUE".equals(slDerivedFrom1.get(i))) {
		  					String strProxyTitle = (String)slDerivedFrom2.get(i);
		  					// Example: a proxy titled T followed by a non-proxy named N gives T
		  					// ,N, since the delimiter is set to space-comma after the first item.
		  					strResult =strResult + strDelim+ (strProxyTitle.equals("")?(String)slDerivedFrom3.get(i):(String)slDerivedFrom2.get(i));
			  			}else {
			  				strResult =strResult + strDelim+ (String)slDerivedFrom3.get(i);
			  			}
			  			strDelim = " ,";
		  			}
	  			}
	  			
	  			hmIssueFieldsList.put("ReportedAgainst", strResult);
				
			} else if ("ResolvedTo".equals(pairs.getKey())) {
				
				// ResolvedTo is rendered the same way as ReportedAgainst, but over the Resolved To
				// relationship.
				StringList slDerivedFrom1 = (StringList) mIssueInfo.get("from[Resolved To].to.interface[ProxyItem]");
				StringList slDerivedFrom2 = (StringList) mIssueInfo.get("from[Resolved To].to.attribute[Title]");
				StringList slDerivedFrom3 = (StringList) mIssueInfo.get(pairs.getValue());
	  			
	  			String strResult = "";
	  			String strDelim = "";
	  			if(null != slDerivedFrom1 && slDerivedFrom1.size() != 0) {
		  			for(int i = 0; i < slDerivedFrom1.size(); i++) {
		  				if("TRUE".equals(slDerivedFrom1.get(i))) {
		  					String strProxyTitle = (String)slDerivedFrom2.get(i);
		  					strResult =strResult + strDelim+ (strProxyTitle.equals("")?(String)slDerivedFrom3.get(i):(String)slDerivedFrom2.get(i));
			  			}else {
			  				strResult =strResult + strDelim+ (String)slDerivedFrom3.get(i);
			  			}
			  			strDelim = " ,";
		  			}
	  			}
	  			
	  			hmIssueFieldsList.put("ResolvedTo", strResult);
				
			} 
			else if(((String)pairs.getKey()).endsWith("Date")){
				// Keys ending in Date are EstimatedStartDate, EstimatedEndDate, CreatedDate and
				// ModifiedDate. Non-empty values are formatted with the time-zone offset and
				// context locale, and the stored text is kept when formatting throws.
				strTmpVal = (String) mIssueInfo.get(pairs.getValue());
				if (UIUtil.isNotNullAndNotEmpty(strTmpVal)) {
					try {
						strTmpVal =eMatrixDateFormat.getFormattedDisplayDateTime(strTmpVal, dbTimeZone, locale);
					} catch (Exception e) {
					}
				}
				hmIssueFieldsList.put((String)pairs.getKey(), strTmpVal);
			}
			else if("Priority".equals(pairs.getKey())) {
				// Priority is localized as a range value without replacing spaces; priority High
				// looks up emxFramework.Range.Priority.High.
				hmIssueFieldsList.put((String)pairs.getKey(), EnoviaResourceBundle.getProperty(context, null, request.getLocale(), "emxFramework.Range.Priority."+(String) mIssueInfo.get(pairs.getValue())));
			}
			else if("ProblemType".equals(pairs.getKey())) {
				// Problem type spaces become underscores, so Design Issue looks up
				// emxFramework.Range.Problem_Type.Design_Issue.
				hmIssueFieldsList.put((String)pairs.getKey(), EnoviaResourceBundle.getProperty(context, null, request.getLocale(), "emxFramework.Range.Problem_Type."+((String) mIssueInfo.get(pairs.getValue())).replace(" ", "_")));
			}
			else if("Type".equals(pairs.getKey())) {
				// Type spaces become underscores too, so type Issue looks up
				// emxFramework.Type.Issue.
				hmIssueFieldsList.put((String)pairs.getKey(), EnoviaResourceBundle.getProperty(context, null, request.getLocale(), "emxFramework.Type."+((String) mIssueInfo.get(pairs.getValue())).replace(" ", "_")));
			}
			else {
				// Name, Description and the remaining attribute fields are copied as raw selected
				// values.
				hmIssueFieldsList.put((String)pairs.getKey(), (String) mIssueInfo.get(pairs.getValue()));
			}
		}
		
		// Every value in the returned map is now a display value; no selectables remain.
		return hmIssueFieldsList;
		
	}
    
    
    /**
     * This Method Updates Issue Objects in ENOVIA
     * 
     * @param request
     * @param context
     * @param rdfResource holds the RDF model
     * @param attributes List of attributes to be updated
     * @param strIssueId ID of the object to be updated
     * @param strServiceAction
     * @throws FrameworkException
     */
	public static void updateIssue(HttpServletRequest request, Context context, IssueResourceModel rdfResource, List<String> attributes, String strIssueId, String strServiceAction) throws FrameworkException
    {
        try {
        
        // The dictionary is reread on every update and decides which incoming predicates may be
        // written.
        DictionaryModel propModel = getPredicateSelectMapping(context);
        // attributes narrows the predicates considered; null or empty means every predicate
        // getFieldValues handles.
        Map<String, Map<String, List<String>>> valueMap = getFieldValues(rdfResource.getRd(), propModel, attributes);
        commitChanges(request, context, strIssueId, valueMap,strServiceAction);
        }catch(Exception ex) {
        	// Any failure, including one from commitChanges, is rethrown as FrameworkException
        	// carrying the cause's message.
        	throw new FrameworkException("Failed to update Issue\n"+ex.getMessage());
        }
    }

	/**
     * This method is the commit the values to the object.All the parsing done to the valueMap will be updated in Database
     * 
     * @param context
     * @param strIssueId ID of the object to be updated
     * @param map Map of all the fields that needs to be updated
     * @param strServiceAction
     * @throws FrameworkException
     */
	private static void commitChanges( HttpServletRequest request,Context context, String strIssueId, Map<String, Map<String, List<String>>> map, String strServiceAction) throws FrameworkException
    {
		// Records whether a transaction was opened, so that abort runs only in that case.
		boolean blnTransActionStart = false;
        try
        {
         ContextUtil.startTransaction(context,true);
         blnTransActionStart = true;

         DomainObject doi = DomainObject.newInstance(context, strIssueId);

         // Basic fields, attributes and relationships are written inside one transaction, so a
         // failure in any step aborts the earlier writes as well.
         updateBasicFields(context, doi, map.get("BasicFields"));
         updateAttributes(context, doi, map.get("Attributes"));
         // The service configuration is passed to updateRelationsips, which uses it to resolve
         // each incoming value to a physical id.
         List<Map<String, String>> configDetailList = OslcServiceInvokeHelper.readConfigFile();
         // The key Relationsips must match the spelling getFieldValues uses when it fills the
         // result.
         updateRelationsips(request, context, doi, map.get("Relationsips"),configDetailList,strServiceAction);
         ContextUtil.commitTransaction(context);
        }catch (Exception e)
        {
        	// If startTransaction itself threw, nothing was opened and no abort is attempted.
        	if(blnTransActionStart)
        		ContextUtil.abortTransaction(context);
        	throw new FrameworkException("Failed to commit the changes to Database \n"+e.getMessage());
        }
    }

     /**
     * This method is to update the basic fields of the object like description
     * 
     * @param context
     * @param doi object whose value needs to be updated
     * @param map Map of all the fields that needs to be updated
     * @throws FrameworkException
     */
    private static void updateBasicFields(Context context,DomainObject doi,Map<String,List<String>> map) throws FrameworkException
    {
    	if(map!=null)
    	{
			// Only the description key is written, from the first value of its list; other keys
			// are passed over.
			for(String basicField:map.keySet()) {
				if("description".equals(basicField))
					doi.setDescription(context, map.get(basicField).get(0));
			}
    	}
    }
   
    /**
    * This method is to update the attributes of the object
    * 
    * @param context
    * @param doi object whose value needs to be updated
    * @param map Map of all the fields that needs to be updated
    * @throws FrameworkException
    */
   private static void updateAttributes(Context context,DomainObject doi,Map<String,List<String>> map) throws FrameworkException
   {
   	 if (map!=null)
 		{
 		  Map attributes= new HashMap();
 		  for(String attribute:map.keySet()) {
 			 // get(0) needs a non-empty list. getFieldValues puts exactly one value under every
 			 // attribute key.
 			 attributes.put(attribute, map.get(attribute).get(0)); 
 		  }
 		  // All attributes are set in one setAttributeValues call.
 		  doi.setAttributeValues(context, attributes);
 		}
   }
   
  /**
    * This method is to update the Relationships of the object if the values are passed in JSON
    * This will consider the physical ID and will pull the correct object.
    * 
   * @param request
   * @param context
   * @param doi object whose value needs to be updated
   * @param map Map of all the fields that needs to be updated
   * @throws FrameworkException
   */
  public static void updateRelationsips(HttpServletRequest request, Context context,DomainObject doi,Map<String,List<String>> map, List<Map<String, String>> configDetailList, String strServiceAction) throws FrameworkException
  {
      // Makes each listed relationship's outgoing connections match the incoming list. Incoming
      // values are resolved to physical ids, current Requirement or Change neighbours whose id is
      // not among them are disconnected, and ids not yet connected are connected. Map keys are
      // relationship selectables such as from[Issue].to.name, and the name inside the brackets is
      // the relationship.
      try {
     if (map!=null)
         {
 		 for(String relationShip:map.keySet())
 		 {
 			List<String> connectionIds = new ArrayList<String>();
 			List<String> connectionIdsToRemove = new ArrayList<String>();
 			List<String> connectionIdsToAdd = new ArrayList<String>();
 			StringList selectables = new StringList();
 			selectables.add("physicalid");
 			selectables.add("name");
 			StringList relSelects = new StringList();
 			relSelects.add("id");
 			
 			// from[Resolved To].to.name gives Resolved To.
 			String strRelName = parseRelationship(relationShip);
 			// Throws FrameworkException unless the key has at least two dots, as
 			// from[Issue].to.name does.
 			parseRelationshipDirection(relationShip);
 			List<String> objectValues = map.get(relationShip);
 			String strPhyId	= "";
 			String strTypeDetail	= "";
 			// Issue values are resolved as requirement proxies and Resolved To values as change
 			// proxies; any other relationship passes an empty type detail.
 			if(PropertyUtil.getSchemaProperty(context,"relationship_Issue").equals(strRelName))
 				strTypeDetail = "Requirement Proxy";
 			else if(PropertyUtil.getSchemaProperty(context,"relationship_ResolvedTo").equals(strRelName))
 				strTypeDetail = "Change Proxy";
 			for (String objectValue : objectValues) {
 				strPhyId = OslcServiceInvokeHelper.getPhysicalId(request, context, objectValue, configDetailList, strServiceAction, strTypeDetail);
 				connectionIds.add(strPhyId);
			}
 		    // getTo false and getFrom true select connections going out from this object, one
 		    // level deep, to objects of type Requirement or Change. Each neighbour comes back with
 		    // its physicalid, its name and the connection id.
 		    MapList objects = doi.getRelatedObjects(context, strRelName,PropertyUtil.getSchemaProperty(context,"type_Requirement")+","+PropertyUtil.getSchemaProperty(context,"type_Change"), false,true,1,selectables, relSelects, "", "", 0, "", "",new HashMap<String, String>());
 		    List<String> strSelectables = new ArrayList<String>();
            for (Iterator itr = objects.iterator(); itr.hasNext();)
            {
                Map object = (Map) itr.next();
                strSelectables.add((String) object.get("physicalid"));
                // The connection id is read under id[connection]; disconnect needs that id, not
                // the object id.
                if (!connectionIds.contains((String) object.get("physicalid")))
	                	connectionIdsToRemove.add((String) object.get("id[connection]"));
 		    	}
	            // Stale connections are removed before new ones are added.
	            if (!connectionIdsToRemove.isEmpty())
	            	DomainRelationship.disconnect(context, (String[])connectionIdsToRemove.toArray(new String[connectionIdsToRemove.size()]));
 		    
	            // Example: with A and B connected and B and C incoming, A's connection is removed,
	            // C is connected, and B is left alone. Empty resolved ids are never connected.
	            for (String strId : connectionIds)
	                if (UIUtil.isNotNullAndNotEmpty(strId) && !strSelectables.contains(strId))
	                	connectionIdsToAdd.add(strId);
	        
	            // Each id in connectionIdsToAdd is connected to this object over the same
	            // relationship in one call.
	            if (!connectionIdsToAdd.isEmpty())
	            	DomainRelationship.connect(context, doi, strRelName, true, (String[])connectionIdsToAdd.toArray(new String[connectionIdsToAdd.size()]));
	}
     }
     }catch (MatrixException e)
     {
         // MatrixException from the database calls is rethrown as FrameworkException with the same
         // message.
         throw new FrameworkException(e.getMessage());
     } 
     }
    
    /**
     * This method is to parse the relationship of the object if the values are passed in JSON 

     * @param relationship
     * @return relation name
     * @throws FrameworkException
     */
  private static String parseRelationship(String relationship) throws FrameworkException
  {
      // Returns the text between the first [ and the first ], or an empty string for null or empty
      // input. Input that makes the substring call throw becomes FrameworkException.
      String strRelationshipName = "";
      if (UIUtil.isNotNullAndNotEmpty(relationship))
      {
          try
          {
              // from[Resolved To].to.name gives Resolved To.
              strRelationshipName = relationship.substring(relationship.indexOf("[") + 1, relationship.indexOf("]"));
          }catch (Exception e)
          {
              throw new FrameworkException("Relationship Parsing error, invalid Relationship ");
          }
      }
      return strRelationshipName;
  }
  
  /**
   * This method is to parse the direction of the relationship of the object if the values are passed in JSON 

   * @param relationship
   * @return relation direction
   * @throws FrameworkException
   */
private static String parseRelationshipDirection(String relationship) throws FrameworkException
{
    // Returns the segment between the first and the second dot, or an empty string for null or
    // empty input. Fewer than two dots makes the end index fall before the start, and the
    // resulting exception becomes FrameworkException.
    String strRelationshipDirection = "";
    if (UIUtil.isNotNullAndNotEmpty(relationship))
    {
        try
        {
        	String strTmp = relationship.substring(relationship.indexOf(".")+1, relationship.length());
            // For from[Issue].to.name, strTmp is to.name, so the end index is the first dot plus 1
            // plus 2, giving to.
            strRelationshipDirection = relationship.substring(relationship.indexOf(".")+1, relationship.indexOf(".")+1+strTmp.indexOf("."));
        }catch (Exception e)
        {
            throw new FrameworkException("Relationship Direction Parsing error, invalid Relationship ");
        }
    }
    return strRelationshipDirection;
}
   
  /**
    * This method is to retrive the attributes based on the predicates listed 

   * @param rd RDFDescription Object
   * @param dictionary Dictonary Object
   * @param predicates List of Prdicates
   * @return Map
   * @throws FrameworkException
  */
  public static Map<String, Map<String, List<String>>> getFieldValues(RdfDescription rd, DictionaryModel dictionary, List<String> predicates) throws FrameworkException
  {

      // Sorts the incoming RDF description's values into three maps keyed by dictionary
      // selectable. BasicFields holds description, Attributes holds subject under the bracketed
      // attribute name, and Relationsips holds affected requirements and related change requests.
      // A present value is used only if the dictionary has the predicate, its readonly flag is
      // false, and predicates is null, empty or names it. An absent subject or link list that the
      // predicate filter admits is stored as a one-element list holding an empty string, without
      // the readonly check. An absent description that the filter admits throws.
      Map nspmap = new HashMap();
      nspmap.put("http://purl.org/dc/terms/", "dcterms");
      nspmap.put("http://open-services.net/ns/core#", "oslc");
      nspmap.put("http://open-services.net/ns/cm#", "oslc_cm");
      nspmap.put("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "rdf");
      nspmap.put("http://www.w3.org/2000/01/rdf-schema#", "rdfs");
      JAXBContext jaxbContext = null;

      Map basicProperties = new HashMap();
      Map attributes = new HashMap();
      Map relations = new HashMap();
      Map results = new HashMap();

      try {
      jaxbContext = JAXBContext.newInstance(RdfDescription.class);
      jaxbContext.createJAXBIntrospector();
      if (rd.getDescription()!=null)
      {
    	  // updateBasicFields writes only the key description, so the dictionary value for
    	  // dcterms:description must be exactly that for the change to take effect.
    	  if(dictionary.getKeyList().contains("dcterms:description") && "false".equalsIgnoreCase(dictionary.getEntryByKey("dcterms:description").getReadonly())
    		&& (predicates==null || predicates.isEmpty() || predicates.contains("dcterms:description"))) {
    		  List<String> values= new ArrayList<String>();
    		  values.add(rd.getDescription().getValue());
    		  basicProperties.put(dictionary.getEntryByKey("dcterms:description").getValue(), values);
    	  }
      } else if(predicates==null || predicates.isEmpty() || predicates.contains("dcterms:description")) {
    	  // This exception is caught below and rethrown with the prefix Failed to prepare the
    	  // Field values.
    	  throw new FrameworkException("  Description can not be empty");
      }
      if (rd.getSubject()!=null) {
    	  if(dictionary.getKeyList().contains("dcterms:subject")&& "false".equalsIgnoreCase(dictionary.getEntryByKey("dcterms:subject").getReadonly())
    		  && (predicates==null || predicates.isEmpty() || predicates.contains("dcterms:subject"))) {
    		  List<String> values= new ArrayList<String>();
    		  values.add(rd.getSubject().getValue());
    		  // formatAttribute keeps the text inside the brackets: attribute[Synopsis] gives
    		  // Synopsis.
    		  attributes.put( formatAttribute(dictionary.getEntryByKey("dcterms:subject").getValue()), values);
    	  }
      } else if(predicates==null || predicates.isEmpty() || predicates.contains("dcterms:subject")) {
		  // An absent subject clears the attribute by storing an empty value; the dictionary entry
		  // must exist here, since it is read without a containsKey check.
		  List<String> values= new ArrayList<String>();
		  values.add("");
		  attributes.put( formatAttribute(dictionary.getEntryByKey("dcterms:subject").getValue()), values);
	  }
      if (rd.getAffectsReqList()!=null) {
    	  List<String> values;
    	  ListIterator<OslcCmAffectsRequirement> iterator = rd.getAffectsReqList().listIterator(); 
    	  while(iterator.hasNext())  {
    		  OslcCmAffectsRequirement req = (OslcCmAffectsRequirement)iterator.next();
    	  
    	  if(dictionary.getKeyList().contains("oslc_cm:affectsRequirement") && "false".equalsIgnoreCase(dictionary.getEntryByKey("oslc_cm:affectsRequirement").getReadonly())
		  && (predicates==null || predicates.isEmpty() || predicates.contains("oslc_cm:affectsRequirement"))) {
			  // Values for the same selectable accumulate in one list, so two affected
			  // requirements give a two-element list.
			  if(relations.containsKey(dictionary.getEntryByKey("oslc_cm:affectsRequirement").getValue())) {
				  values = (List)relations.get(dictionary.getEntryByKey("oslc_cm:affectsRequirement").getValue());
			  }else {
				  values =  new ArrayList();
			  }
			  values.add(req.getResource());
			  relations.put(dictionary.getEntryByKey("oslc_cm:affectsRequirement").getValue(), values);
    	  }
      }	} else if(predicates==null || predicates.isEmpty() || predicates.contains("oslc_cm:affectsRequirement")) {
			  // With no affected requirements, a single empty string is stored so that
			  // updateRelationsips still visits this relationship.
			  List<String> values=  new ArrayList<String>();
			  values.add("");
			  relations.put(dictionary.getEntryByKey("oslc_cm:affectsRequirement").getValue(), values);
		  }
      if (rd.getRelatedCrList()!=null) {
    	  List<String> values;
		  ListIterator<OslcCmRelatedChangeRequest> iterator = rd.getRelatedCrList().listIterator(); 
		  while(iterator.hasNext())  {
			  OslcCmRelatedChangeRequest req = (OslcCmRelatedChangeRequest)iterator.next();
		  
		  if(dictionary.getKeyList().contains("oslc_cm:relatedChangeRequest") && "false".equalsIgnoreCase(dictionary.getEntryByKey("oslc_cm:relatedChangeRequest").getReadonly())
				  && (predicates==null || predicates.isEmpty() || predicates.contains("oslc_cm:relatedChangeRequest"))) {
			  
    		  // Related change requests accumulate the same way as affected requirements.
    		  if(relations.containsKey(dictionary.getEntryByKey("oslc_cm:relatedChangeRequest").getValue())) {
    			  values = (List)relations.get(dictionary.getEntryByKey("oslc_cm:relatedChangeRequest").getValue());
			  }else {
				  values =  new ArrayList();
			  }
    		  values.add(req.getResource());
    		  relations.put(dictionary.getEntryByKey("oslc_cm:relatedChangeRequest").getValue(), values);
    	  }
      }
    }
    else if(predicates==null || predicates.isEmpty() || predicates.contains("oslc_cm:relatedChangeRequest")) {
		  // An absent change request list is stored as a single empty string, as for affected
		  // requirements.
		  List<String> values=  new ArrayList<String>();
		  values.add("");
		  relations.put(dictionary.getEntryByKey("oslc_cm:relatedChangeRequest").getValue(), values);
	  }
      }
      catch (Exception e)
      {
          throw new FrameworkException("Failed to prepare the Field values"+e.getMessage());
      } 
      // All three keys are always present in the result, each possibly holding an empty map.
      results.put("BasicFields",basicProperties);
      results.put("Attributes",attributes);
      results.put("Relationsips",relations);
      return results;
  }

	/**
	 * Extracts the text between the first [ and the first ], as parseRelationship does, with an
	 * attribute-specific error message. Null or empty input gives an empty string.
	 */
	private static String formatAttribute(String attribute) throws FrameworkException {
		   String strIssueAttribute = "";
		      if (UIUtil.isNotNullAndNotEmpty(attribute))
		      {
		          try
		          {
		              strIssueAttribute = attribute.substring(attribute.indexOf("[") + 1, attribute.indexOf("]"));
		          }catch (Exception e)
		          {
		              throw new FrameworkException("Attribute Parsing error, invalid Attribute ");
		          }
		      }
		      return strIssueAttribute;
    }
    
	
	/**
	 * This method is to retrive the RDFResource details of the Object applying necessary filter 
	 * 
	 * @param context
	 * @param request
	 * @param response
	 * @param id Object id
	 * @param predicateValues list of preicates
	 * @return Response
	 * @throws Exception
	 */
    public static Response getIssueRDF(Context context,
			HttpServletRequest request,HttpServletResponse response,String id,String predicateValues) throws Exception
    {
	
    	// Builds the full RDF description of one issue at the request's URL. With no predicate
    	// list every dictionary predicate is emitted; otherwise only the listed predicates the
    	// dictionary knows. The ETag header is the object's cestamp, and an object whose type is
    	// not Issue raises Invalid Object Id.
    	Model model = OslcIssueModelUtils.createOslcModel();
        String basePath = OslcCommonUtils.getNormalizedAppUrl(context, request, response);
        String uri = request.getServletPath();
        // The resource URI is the normalized app URL joined with the servlet path.
        String url1 = UriUtils.join(new String[] { basePath, uri });
        Resource rdfDescriptionResource = OslcIssueModelUtils.createChangeRdfResourceHeader(model, url1);
        DictionaryModel propModel = getPredicateSelectMapping(context);
        StringList sl = new StringList();
        StringList strPredicateList = new StringList();
        // Empty predicateValues means every dictionary key and every dictionary selectable.
        if (UIUtil.isNullOrEmpty(predicateValues))
        {
            sl = propModel.getValueList();
            strPredicateList = propModel.getKeyList();
        }
        else
        {
            // Fills strPredicateList and sl in the same order, dropping keys the dictionary does
            // not know.
            updatePredicateListAndObjSelectList(predicateValues, propModel, strPredicateList, sl);
        }

        // cestamp and type are selected as well, so the ETag and the type check work even when no
        // requested predicate asks for them.
        sl.add("cestamp");
        sl.add("type");
        Map dataForPredicates = getDataForPredicates(context, id, propModel, sl, strPredicateList);
        String strObjectType = (String) dataForPredicates.get("type");
        // The type check runs after the data read; objects of other types throw instead of being
        // rendered.
        if(strObjectType.equals("Issue")) {
			// Headers are set before the body is built.
			response.setHeader("ETag", (String) dataForPredicates.get("cestamp"));
			// The response is marked OSLC 2.0 and echoes the request Origin for cross-origin
			// access.
			setHeaderForResourceResponse(request, response);
			rdfDescriptionResource = updateResource(context, request, model, rdfDescriptionResource, dataForPredicates, strPredicateList, propModel);
	
			return OslcProviderUtils.responseRdf(model, rdfDescriptionResource.getURI());
        }
        else {
        	throw new FrameworkException("Invalid Object Id");
        }
    }

    /**
     * Reads every selectable in sl from the object in one getInfo call. The selectables of
     * multi-valued entries are requested as multi-valued, so they come back as the lists that
     * updateResource casts to StringList. Every key in strPredicateList must have a dictionary
     * entry.
     */
    private static Map getDataForPredicates(Context context, String id, DictionaryModel propModel, StringList sl, StringList strPredicateList) throws Exception, FrameworkException
    {
        StringList slMultiValueList = new StringList();
        StringList strMultiListSelectable = new StringList();
        for (int i = 0; i < strPredicateList.size(); i++)
        {
            DictionaryEntry de = propModel.getEntryByKey((String) strPredicateList.get(i));
            // Only entries whose flag is the exact text true count as multi-valued.
            if ("true".equals(de.getIsMultiValued()))
            {
                strMultiListSelectable.add(de.getValue());
                slMultiValueList.add(de.getValue());
            }
        }
        DomainObject doi = new DomainObject(id);
        // sl already contains these selectables; the second argument only marks which of them
        // return lists.
        Map dataForPredicates = doi.getInfo(context, sl, strMultiListSelectable);
        return dataForPredicates;
    }

    /**
     * Appends the comma-separated predicate keys to strPredicateList, drops keys that have no
     * dictionary entry, and adds each kept key's selectable to sl. Given dcterms:title,x:unknown,
     * only dcterms:title is kept and its selectable is added.
     */
    private static void updatePredicateListAndObjSelectList(String predicateValues, DictionaryModel propModel, StringList strPredicateList, StringList sl)
    {
        strPredicateList.addAll((matrix.util.List) StringUtil.split(predicateValues, ","));
        for (int i = 0; i < strPredicateList.size(); i++)
        {
            DictionaryEntry de = propModel.getEntryByKey((String) strPredicateList.get(i));
            if (de == null)
            {
                // Stepping i back after the removal makes the next pass examine the key that moved
                // into this index.
                strPredicateList.remove(i);
                i--;
            }
            else
            {
                String selectable = de.getValue();
                sl.add(selectable);
            }
        }

    }
    
    /**
     * Sets the OSLC version header and copies the request's Origin header into
     * Access-Control-Allow-Origin.
     */
    private static void setHeaderForResourceResponse(HttpServletRequest request, HttpServletResponse httpResponse)
    {
        String requestHeaderAllowOrigin = request.getHeader("Origin");
        httpResponse.setHeader("OSLC-Core-Version", "2.0");
        httpResponse.setHeader("Access-Control-Allow-Origin", requestHeaderAllowOrigin);
    }

    /**
  	 * This method is to retrive the QueryRDFResource details of the Object applying necessary filter 
  	 * 
  	 * @param context
  	 * @param request
  	 * @param response
  	 * @param collPIDParam
  	 * @param predicateValues
  	 * @param whereValues
  	 * @return Response
     * @throws IOException 
     * @throws Exception 
  	 */
    public static Response queryIssueRDF(Context context, HttpServletRequest request, HttpServletResponse response, String collPIDParam, String predicateValues, String whereValues) throws IOException, Exception
    {
        // Answers an OSLC query over issues in one collaborative space. The where text is parsed
        // with the dictionary, matching Issue objects are fetched with the requested selectables
        // plus physicalid, and each match becomes a member resource in the same model as the query
        // base resource. Unlike getIssueRDF, no default of all predicates is applied, so only
        // listed predicates the dictionary knows are emitted.
        Model model = OslcIssueModelUtils.createOslcModel();
        Resource rdfDescriptionResource = null;
        Resource rdfSummaryResource = null;
        String basePath = OslcCommonUtils.getNormalizedAppUrl(context, request, response);
        String compactUrl = OslcCommonUtils.getNormalizedAppUrl(context, request, response);
        String uri = request.getServletPath();
        String url1 = UriUtils.join(new String[] { compactUrl, uri });

        rdfDescriptionResource = OslcIssueModelUtils.createQueryBaseRdfResourceHeader(model, url1, "3DSPACE", "3DSPACE QUERY BASE Issue Management Service Provider");
        setHeaderForResourceResponse(request, response);
        String strObjectType = "Issue";
        DictionaryModel propModel = getPredicateSelectMapping(context);
        StringList sl = new StringList();
        StringList strPredicateList = new StringList();
        // predicateValues is split and filtered here without an empty-list fallback.
        updatePredicateListAndObjSelectList(predicateValues, propModel, strPredicateList, sl);
        // rdf:type is taken out of the predicates rendered per member, while its selectable stays
        // in sl.
        strPredicateList.remove("rdf:type");
        sl.add("physicalid");
         
        // The parsed where text becomes the object filter passed to getCollabSpaceObjects.
        String strParsedWhere = OslcWhereClauseParser.parseWhere(whereValues, propModel);
        Pattern strTypes = new Pattern("Issue");
        StringList relStmts = new StringList();
        relStmts.add("from[Issue].to.physicalid");
        relStmts.add("from[Resolved To].to.physicalid");
        // A null or empty result gives a response holding only the query base resource.
        MapList filteredList = OslcCommonUtils.getCollabSpaceObjects(context, strTypes.getPattern(), collPIDParam, strParsedWhere, sl);
        if (filteredList != null && filteredList.size() > 0)
        {
            for (Iterator filteredListIterator = filteredList.iterator(); filteredListIterator.hasNext();)
            {
                Map objectMap = (Map) filteredListIterator.next();
                String id = (String) objectMap.get("physicalid");
                // Each member URI is base + /resources/v1/modeler/oslc/cm/issue + physical id, the
                // same path shape createIssue returns.
                rdfSummaryResource = OslcIssueModelUtils.createSChangeQueryRdfResourceHeader(model, UriUtils.join(new String[] { basePath, "/resources/v1/modeler/oslc/cm/issue", id }), strObjectType);
                // The query row serves as the data map, and the returned resource is not kept
                // because addProperty adds its statements to the shared model.
                updateResource(context, request, model, rdfSummaryResource, objectMap, strPredicateList, propModel);
                
            }
        }
        // The response is rooted at the query base resource, not at any member.
        return OslcProviderUtils.responseRdf(model, rdfDescriptionResource.getURI());
    }
    
	/**
	 * Builds the OSLC compact representation of an issue at baseUrl joined with the servlet path.
	 * It carries a short title and small and large preview links, and an object whose type is not
	 * Issue throws Invalid Object Id.
	 */
	public static Resource compactResourceXML(Context context, Model model, String baseUrl, String requestServletPath, String strObjectId) throws Exception {
		
		String resourceURI = UriUtils.join(new String[]{baseUrl,requestServletPath});
		

		Resource rdfDescriptionResource = OslcModelUtils.createCompactRdfResource(model, resourceURI);
		
		// getPropertyFromPredicate maps oslc:shortTitle into the OSLC core namespace.
		Property oslcSpropertyShortTitle = getPropertyFromPredicate(model, "oslc:shortTitle");

		DomainObject doi = new DomainObject(strObjectId);
		StringList scriptList = new StringList();
    	scriptList.add("type");
    	scriptList.add("name");
    	scriptList.add("revision");
    	scriptList.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
   
		Map info = doi.getInfo(context, scriptList);
		String strType = (String)info.get("type");
			// Only objects of type Issue get the title and previews; other types throw before
			// anything else is added.
			if(strType.equals("Issue")) {
				String strIssueName = (String) info.get("name");				
				//ShortTitle is the Issue Name
				rdfDescriptionResource.addProperty(oslcSpropertyShortTitle, model.createLiteral(strIssueName, true));
				String strSmallPreviewUrl = "";
				String strLargePreviewUrl = "";
				
				// For base B and id X the previews are B/view/v1/oslc/cm/issue/smallView/X and
				// B/view/v1/oslc/cm/issue/largeView/X.
				strSmallPreviewUrl = baseUrl+"/view/v1/oslc/cm/issue/smallView/"+strObjectId;
				strLargePreviewUrl = baseUrl+"/view/v1/oslc/cm/issue/largeView/"+strObjectId;
				
				// Both preview resources are attached to the compact resource itself.
				OslcModelUtils.createLargePreviewRdfResource(rdfDescriptionResource, strLargePreviewUrl);
		        OslcModelUtils.createSmallPreviewRdfResource(rdfDescriptionResource, strSmallPreviewUrl);
			}
			else {
				  throw new Exception("Invalid Object Id");
			}
        return rdfDescriptionResource;
	}

}
