/*
 * Builds the parts-list section of a publication content report. getAssemblyDetailsList posts a
 * single request to the 3DSpace progressive expand service, with one expand entry per root object.
 * It then sorts the flat results into product objects and VPMInstance relations, copies each
 * instance's label onto its child as instanceTitle, and nests children under parents through
 * prepareProductStructure, recording the distinct states and types it sees. getTranslatedValues
 * turns those states and types into locale labels through the predicate value service.
 * preparePartsTable then walks the nested tree and writes a JSON fragment and an HTML table in one
 * pass, numbering rows through the shared rowNum field.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestClient;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOXPublicationContentReportImplementationHelper 
{
	/**
	 * Service path, relative to 3DSpace, that executeDSService calls for the expand; the query
	 * asks for the cvjson output format, whose flat results array getAssemblyDetailsList parses.
	 */
	private static final String _ProgressiveExpandPathDetails = "/cvservlet/progressiveexpand/v2?output_format=cvjson";
	/**
	 * Service name handed to executeDSService by both POST requests in this class.
	 */
	private static final String _3DSPACE = "3DSpace";			
	private static final String COMMA = ",";
	private static final String COLON = ":";
	private static final String doubleQuote = "\"";
	/**
	 * HTML pieces for table rows; data cells are written as LESS_SYMBOL with TABLE_DATA_START or
	 * TABLE_DATA_END and then MORE_SYMBOL, which together give <td> and </td>.
	 */
	private static final String TABLE_ROW_START = "<tr>";
	private static final String LESS_SYMBOL = "<";
	private static final String TABLE_DATA_START = "td";
	private static final String MORE_SYMBOL = ">";
	private static final String TABLE_DATA_END = "/td";	
	private static final String DIV_END = "</div>";
	private static final String TABLE_ROW_END = "</tr>";
	private static final String TH_START = "<th>";
	private static final String TH_END = "</th>";
	/**
	 * Path of the predicate value service that getTranslatedValues posts states and types to in
	 * order to get translated labels.
	 */
	private static final String _PredicateValuePathDetails = "/resources/6WVocab/access/PredicateValue";			

    /**
     * Builds the progressive expand request body: one batch expand entry per root object, each
     * with the same single key/value filter, plus the object and relation attributes to return.
     * For two roots and filter key k with value 1 the body is
     * {"batch":{"expands":[{"root":{"physical_id":id1},"filter":{"and":{"filters":[{"k":1}]}}},{...id2...}]},"outputs":{...}}.
     * An empty root list yields an empty expands array.
     */
    private String prepareInputForProgressiveExpand(Context context, List<Dataobject> rootObjects, DataelementMap bomDisplayFilters) {
    	JsonObjectBuilder inputJSONObject = Json.createObjectBuilder();
    	JsonObjectBuilder batchObject = Json.createObjectBuilder();
    	JsonArrayBuilder expandsList = Json.createArrayBuilder();
    	
    	for (Dataobject rootObject : rootObjects) {
    		JsonObjectBuilder expand = Json.createObjectBuilder();
    		// The root id is actualID when that element is non-null, otherwise resourceid; a root
    		// with neither element throws NullPointerException here.
    		String rootObjectPID = rootObject.getDataelements().get("actualID") != null ? rootObject.getDataelements().get("actualID").toString() : rootObject.getDataelements().get("resourceid").toString();
    		expand.add("root", Json.createObjectBuilder().add("physical_id", rootObjectPID));
    		
    		JsonObjectBuilder filter = Json.createObjectBuilder();
    		JsonObjectBuilder and = Json.createObjectBuilder();
    	   	JsonArrayBuilder filterList = Json.createArrayBuilder();
    	   	// Read expand payload filter from property file when no BOM display filters are given
    	   	String filterKey = bomDisplayFilters!=null ?(String)bomDisplayFilters.get("bomFilterKey"): XTDPResourceBundle.getProperty(context,"ENOXTDPCommon","emxXPublication.Product.Expand_Payload_Filter_Key");
    	   	// The filter value must parse as an int, so a non-numeric bomFilterValue or property
    	   	// value throws NumberFormatException before any request is sent. When
    	   	// bomDisplayFilters is non-null both key and value come from it and never from the
    	   	// property file.
    	   	int filterValue = bomDisplayFilters!=null ?Integer.parseInt(bomDisplayFilters.get("bomFilterValue").toString()): Integer.parseInt(XTDPResourceBundle.getProperty(context,"ENOXTDPCommon","emxXPublication.Product.Expand_Payload_Filter_Value"));    	   	
    	   	filterList.add(Json.createObjectBuilder().add(filterKey, filterValue));
    	   	and.add("filters", filterList);
    	   	filter.add("and", and);
    	   	
    	   	expand.add("filter", filter);
    	   	expandsList.add(expand);
    	}    	
		batchObject.add("expands", expandsList);
		
		inputJSONObject.add("batch", batchObject);
		
		JsonObjectBuilder outputs = Json.createObjectBuilder();
		JsonArrayBuilder selectObject = Json.createArrayBuilder();
		// Object attributes requested for each expanded node; updateReportandJson reads most of
		// these same names back from each part's data elements.
		selectObject.add("ds6w:ipSecurityClass");
		selectObject.add("ds6w:label");
		selectObject.add("ds6w:type");
		selectObject.add("ds6w:responsible");
		selectObject.add("ds6wg:revision");
		selectObject.add("islastrevision");
		selectObject.add("current");
		selectObject.add("ds6w:status");
		selectObject.add("ds6w:modified");
		selectObject.add("ds6w:identifier");
		selectObject.add("ds6wg:EnterpriseExtension.V_PartNumber");
		selectObject.add("physicalid");
		outputs.add("select_object", selectObject);
		JsonArrayBuilder selectRelation = Json.createArrayBuilder();
		// Relation attributes: ds6w:type is what marks VPMInstance rows, and ds6w:label becomes
		// the child's instanceTitle in getAssemblyDetailsList.
		selectRelation.add("ds6w:label");
		selectRelation.add("ds6w:type");
		selectRelation.add("physicalid");
		outputs.add("select_relation", selectRelation);
		inputJSONObject.add("outputs", outputs);
		
		return inputJSONObject.build().toString();
    }
    
    /**
     * Created to get the assembly details of package contents.
     * @param context
     * @param serviceParameters
     * @param serviceClient
     * @param target
     * @param rootObjects
     * @param assemblyDetailsSummary
     * @param bomDisplayFilters 
     * @return
     * @throws FoundationException
     * @throws IOException
     */
    public List<Dataobject> getAssemblyDetailsList(Context context,ServiceParameters serviceParameters, RestClient serviceClient, String target, List<Dataobject> rootObjects,
    		Map<String, Set<String>> assemblyDetailsSummary, DataelementMap bomDisplayFilters)
    		throws FoundationException, IOException
    {
    	//Create headers
    	Map headers = new HashMap();
    	// Raw Map in the form executeDSService takes; the body sent with it is the JSON string
    	// built just below.
    	headers.put("Content-Type", "application/json");

    	//Prepare input string
    	String payloadForProgressiveExpand = prepareInputForProgressiveExpand(context, rootObjects, bomDisplayFilters);
    	
    	//Create string buffer for response value
    	StringBuffer jsonResponse = new StringBuffer();

    	// execute the progressive expand service on 3DSpace.
    	int statusCode = ENOXPackageCommonServiceHelper.executeDSService(context, serviceParameters, serviceClient, target
    			, ENOXPublicationContentReportImplementationHelper._3DSPACE, ENOXPublicationContentReportImplementationHelper._ProgressiveExpandPathDetails
    			, ServiceConstants.HttpMethodType.POST.value(), headers, payloadForProgressiveExpand, jsonResponse);

    	// Stays empty unless the service answers HTTP 200, so a failed expand yields an empty list
    	// rather than an exception.
    	List<Dataobject> assemblyDetails = new ArrayList<>();
    	
    	// Distinct non-empty maturity states and types of product rows only, never of relations;
    	// they reach getTranslatedValues through assemblyDetailsSummary.
    	Set<String> assemblyStates = new HashSet<>();
    	Set<String> assemblyTypes = new HashSet<>();

    	if(statusCode == HttpURLConnection.HTTP_OK) {
    		List<Dataobject> allObjectsFromProgressiveExpand = new ArrayList<>();
    		List<Dataobject> instanceObjectsFromProgressiveExpand = new ArrayList<>();
    		
    		// Maps a parent id (the relation's from value) to the ids of its children (to values)
    		// in response order; a child repeated under the same parent is listed twice.
    		Map<String, ArrayList<String>> parentChildRelationObjects = new HashMap<>();
    		
    		JsonObject progressiveExpandResponseObject = ENOXPackageCommonServiceHelper.getResponse(jsonResponse.toString());
    		
			JsonArray resultsFromProgressiveExpand	=progressiveExpandResponseObject.getJsonArray("results");
    		for(JsonValue jb : resultsFromProgressiveExpand) {
    			JsonObject resultJsonObject=(JsonObject)jb;
    			//VPMInstance relations give the parent-child links and the instance titles.
        		if(resultJsonObject.containsKey("ds6w:type") && "VPMInstance".equalsIgnoreCase(resultJsonObject.getString("ds6w:type"))) {
        			// getString throws if from or to is missing or not a string, so every
        			// VPMInstance row is expected to carry both.
        			String from = resultJsonObject.getString("from");
        			String to = resultJsonObject.getString("to");

        			if(parentChildRelationObjects.containsKey(from)) {
            			parentChildRelationObjects.get(from).add(to);
            		}
            		else {
            			List<String> children = new ArrayList<>();
            			children.add(to);
            			parentChildRelationObjects.put(from, (ArrayList<String>) children);
            		}

        			// Instances are kept apart from products so that they never become rows of the
        			// parts table.
        			instanceObjectsFromProgressiveExpand.add(ENOXPackageCommonServiceHelper.convertToDataObject(resultJsonObject));
        		}
        		else {
        			if(resultJsonObject.containsKey("ds6w:status")) {
        				String objectState = resultJsonObject.getString("ds6w:status");
        				if(UIUtil.isNotNullAndNotEmpty(objectState)) {
        					assemblyStates.add(objectState);
        				}
        			}
        			
        			if(resultJsonObject.containsKey("ds6w:type")) {
        				String objectType = resultJsonObject.getString("ds6w:type");
        				if(UIUtil.isNotNullAndNotEmpty(objectType)) {
        					assemblyTypes.add(objectType);
        				}
        			}
        			// Every non-instance row, roots included, goes into this flat list, which
        			// prepareProductStructure searches by resourceid.
        			allObjectsFromProgressiveExpand.add(ENOXPackageCommonServiceHelper.convertToDataObject(resultJsonObject));
        		}
    		}

    		// For each instance, the first product whose resourceid equals the instance's to
    		// value, ignoring case, gets the instance label as instanceTitle. When several
    		// instances point at the same product, the last one processed wins because all of them
    		// write to the same object.
    		for(Dataobject vpmInstanceObject : instanceObjectsFromProgressiveExpand) {
    			String instanceTo = vpmInstanceObject.getDataelements().get("to").toString();
    			List<Dataobject> tempSelectedInstanceObjectList = (ArrayList<Dataobject>)allObjectsFromProgressiveExpand.stream().filter(
    					x -> instanceTo.equalsIgnoreCase(x.getDataelements().get("resourceid").toString())).collect(Collectors.toList());
    			
    			if(!tempSelectedInstanceObjectList.isEmpty()) {
    				tempSelectedInstanceObjectList.get(0).getDataelements().put("instanceTitle", vpmInstanceObject.getDataelements().get("ds6w:label").toString());
    			}
    		}
    		
    		// The roots come from the caller's list rather than from the response, so the result
    		// has one entry per root, in the caller's order.
    		assemblyDetails = prepareProductStructure(parentChildRelationObjects, allObjectsFromProgressiveExpand, rootObjects);
    	}
    	
    	// Both keys are written even after a failed request, replacing any earlier sets, so
    	// getTranslatedValues finds them after this call.
    	assemblyDetailsSummary.put("types", assemblyTypes);
    	assemblyDetailsSummary.put("states", assemblyStates);

    	return assemblyDetails;
    }
    
    /**
     * Created to prepare parent-child hierarchy for all physical products.
     * 
     * @param parentChildRelationObjects
     * @param allObjectsFromProgressiveExpand
     * @param parentObjectLevel
     * @return
     */
    private List<Dataobject> prepareProductStructure(Map<String, ArrayList<String>> parentChildRelationObjects, List<Dataobject> allObjectsFromProgressiveExpand,
    		List<Dataobject> parentObjectLevel)
    {
    	// Receives one entry per object in parentObjectLevel, in the same order.
    	List<Dataobject> noParentObjectList = new ArrayList<>();
    	
    	for(Dataobject parentObject : parentObjectLevel) {
    		String parentObjectId = "";
		
    		// actualID is used whenever that key is present, otherwise resourceid, so the id lines
    		// up with the relation map keys built from the expand.
    		if(parentObject.getDataelements().containsKey("actualID")) {
    			parentObjectId = parentObject.getDataelements().get("actualID").toString();
    		}
    		else {
    			parentObjectId = parentObject.getDataelements().get("resourceid").toString();	        			
    		}
       	      		
    		// Stays an empty Dataobject when no expand result matches the parent id, so the
    		// returned entry carries no data elements for the table.
    		Dataobject dataObject = new Dataobject ();
    		
    		// Linear, case-insensitive search where the first match wins; with N parents and N
    		// results this is quadratic.
    		for(Dataobject dObjectFromProgressiveExpand : allObjectsFromProgressiveExpand) {
	        				
    			if (parentObjectId.equalsIgnoreCase(dObjectFromProgressiveExpand.getDataelements().get("resourceid").toString())) {
    				dataObject = dObjectFromProgressiveExpand; 								
    				break;
    			}
    		}
	        		
    		// A null list means the parent has no VPMInstance children, so no related data is set
    		// and the recursion stops here.
    		List<String> childrenIdList = parentChildRelationObjects.get(parentObjectId);
	        		
    		if(childrenIdList != null) {
    			RelateddataMap related = new RelateddataMap();
	        			        			
    			// Children are taken in the order of the flat result list, not in relation order,
    			// and each matching object is taken once even when its id appears twice in
    			// childrenIdList.
    			ArrayList<Dataobject> tempSelectedObjectList = (ArrayList<Dataobject>)allObjectsFromProgressiveExpand.stream().filter(
    					x -> childrenIdList.contains(x.getDataelements().get("resourceid").toString())).collect(Collectors.toList());

	        			related.put("parts",tempSelectedObjectList);
	        			// The listed Dataobjects are the same objects held in
	        			// allObjectsFromProgressiveExpand. The recursive call below sets parts on
	        			// the matching objects from that list, so the nested tree is built in
	        			// place and its return value is not needed.
	        			dataObject.setRelateddata(related);
	        			
	        			prepareProductStructure(parentChildRelationObjects, allObjectsFromProgressiveExpand, tempSelectedObjectList);
    		}
	        		
    		noParentObjectList.add (dataObject); 			
    	}
    	
    	return noParentObjectList;
    }
        
    /**
     * Turns a missing element into an empty string; any non-null value must already be a String,
     * or the cast throws ClassCastException.
     */
    private String handleNullValues(Object dataElemValue) {
    	return dataElemValue != null ? (String)dataElemValue : "";
    }
    
    /**
     * Replaces the five HTML-significant characters with entities, so Bolt <M6> & nut becomes Bolt
     * &lt;M6&gt; &amp; nut; every other character passes through unchanged.
     */
    private static String escapeHtml(String value) {
    	StringBuilder escaped = new StringBuilder(value.length());
    	for (char c : value.toCharArray()) {
    		switch (c) {
    			case '&': escaped.append("&amp;"); break;
    			case '<': escaped.append("&lt;"); break;
    			case '>': escaped.append("&gt;"); break;
    			case '"': escaped.append("&quot;"); break;
    			case '\'': escaped.append("&#39;"); break;
    			default: escaped.append(c);
    		}
    	}
    	return escaped.toString();
    }
    
    /**
     * Lets the JSON library encode value as a JSON string literal, then drops the outer quotes so
     * only the escaped body remains for splicing between the quotes the callers write. For the
     * value a"b the literal is "a\"b" and the result is a\"b.
     */
    private static String escapeJson(String value) {
    	String quoted = Json.createValue(value).toString();
    	return quoted.substring(1, quoted.length() - 1);
    }
    
    /**
     * Running row number for the first HTML column. It belongs to the helper instance and is never
     * reset, so a second table written by the same instance continues from where the first one
     * stopped.
     */
    private int rowNum = 1;
    
    /**
     * Created to prepare HTML table and its respective JSON.
     * @param context
     * @param assemblyDetailsList
     * @param translatedValues
     * @param bomDisplayFilters
     * @return
     * @throws ParseException 
     */
    public Map<String, StringBuilder> preparePartsTable(Context context, List<Dataobject> assemblyDetailsList, Map<String, Map<String, String>> translatedValues, 
    		DataelementMap bomDisplayFilters, DataelementMap packageContentReportTranslations) throws ParseException {
    	// Both builders are registered up front so every branch returns the same two keys. The
    	// JSON value is a bare "assemblyDetails" member without surrounding braces, which the
    	// caller places inside an object.
    	Map<String, StringBuilder> assemblyDetails = new HashMap<String, StringBuilder>();
    	StringBuilder assemblyDetailsJsonObjectBuilder = new StringBuilder(200);
    	StringBuilder assemblyDetailsHTMLBuilder = new StringBuilder(200);
    	assemblyDetails.put("assemblyDetailsReport", assemblyDetailsHTMLBuilder);
    	assemblyDetails.put("assemblyDetailsJson", assemblyDetailsJsonObjectBuilder);
    	
    	// A null list selects the disabled branch; bomDisplayFilters must then be non-null and
    	// carry bomDisplayDisabledMessage, and the HTML shows the translated disabled label
    	// instead of a table.
    	if(assemblyDetailsList == null) {
    		String bomDisplayDisabledMessage  = (String)bomDisplayFilters.get("bomDisplayDisabledMessage");
    		String partListDisabledMessageLabel = (String)packageContentReportTranslations.get("emxXPublicationReport.PartList.Disabled.Message");

    		// Gives "assemblyDetails":"message", a string value where the other branches give an
    		// array.
    		assemblyDetailsJsonObjectBuilder.append(doubleQuote).append("assemblyDetails").append(doubleQuote).append(":\"").append(bomDisplayDisabledMessage).append(doubleQuote);
    		assemblyDetails.put("assemblyDetailsJson",assemblyDetailsJsonObjectBuilder);
    		
    		assemblyDetailsHTMLBuilder.append("<div style=\"color:#77797c;font:24px Arial;font-weight:bold;text-align:center;\">").append(partListDisabledMessageLabel).append(DIV_END);
    		assemblyDetails.put("assemblyDetailsReport", assemblyDetailsHTMLBuilder);
    	}
    	else if(assemblyDetailsList.isEmpty()) {
    		// An empty list gives an empty JSON array and leaves the HTML builder empty, so no
    		// table is written at all.
    		assemblyDetailsJsonObjectBuilder.append(doubleQuote).append("assemblyDetails").append(doubleQuote).append(":[]");
    		assemblyDetails.put("assemblyDetailsJson",assemblyDetailsJsonObjectBuilder);
    	}
    	else {
    		// Header cells are in the same order as the data cells written by updateReportandJson;
    		// the first header is blank because that column holds rowNum.
    		assemblyDetailsHTMLBuilder.append("<div class=\"slider\">").append("<table style=\"width:98%;border-collapse: collapse;margin-left:20px;\">")
    		.append(TH_START).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Title")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Name")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Enterprise_Item_Number")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.IP_Protection_IP_Export_Control")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Type")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Revision")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Is_Last_Revision")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Maturity")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Owner")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Instance_Title")).append(TH_END)
    		.append(TH_START).append(packageContentReportTranslations.get("emxXPublication.HTMLReport.Label.Modification_Date")).append(TH_END).append(TABLE_ROW_END);
    		
    		// Passing level 0 makes the top parts level 1, whose JSON key is assemblyDetails.
    		assemblyDetails= getPartDetailsMap (context, assemblyDetailsList, assemblyDetails,0, translatedValues);

        	// The table and its slider div are closed only after every nested row has been
        	// appended.
        	assemblyDetailsHTMLBuilder = assemblyDetails.get("assemblyDetailsReport").append("</table>").append(DIV_END);

        	return assemblyDetails;
    	}
    	return assemblyDetails;
    }

    /**
     * Appends the JSON and HTML rows for one level of parts, recursing into child parts.
     * @param context
     * @param partDetailsList
     * @param assemblyDetails
     * @param level 
     * @param translatedValues 
     * @return
     * @throws ParseException 
     */
    private Map<String, StringBuilder> getPartDetailsMap(Context context, List<Dataobject> partDetailsList, Map<String, StringBuilder> assemblyDetails, int level, Map<String, Map<String, String>> translatedValues) throws ParseException {		
    	// Both builders are shared with the caller and with all recursion levels; this method only
    	// appends to them, so the put calls at the end store the same objects again.
    	StringBuilder assemblyDetailsJsonObjectBuilder= assemblyDetails.get("assemblyDetailsJson");
    	StringBuilder assemblyDetailsHTMLBuilder= assemblyDetails.get("assemblyDetailsReport");
    	
    	int dataObjectCount=partDetailsList.size();
    	String refLevel=null;
    	// level counts the depth of this list: 1 for the top list, and one more for each nested
    	// parts list.
    	level = level+1;
    	
    	if(level > 1) {
    		refLevel = "parts";
    	}
    	else {
    		refLevel = "assemblyDetails";
    	}
    	
    	// Opens this level's array member, for example "assemblyDetails":[ at the top or "parts":[
    	// below it.
    	assemblyDetailsJsonObjectBuilder.append(doubleQuote).append(refLevel).append(doubleQuote).append(":")
			.append("[");
    	
    	for(int count = 0; count < dataObjectCount;count++) {

    		boolean isLastRecord=false;
			// isLastRecord controls both the comma between objects and the lastChild styling of
			// the HTML row.
			if(dataObjectCount-1 == count) {
				isLastRecord=true;
			}
			
    		Dataobject partData=partDetailsList.get(count);

    		assemblyDetailsJsonObjectBuilder.append("{");

			// The HTML row for this part is written before its children's rows, so the table lists
			// the tree depth-first with each parent directly above its children.
			updateReportandJson(context,partData,assemblyDetailsJsonObjectBuilder,assemblyDetailsHTMLBuilder,isLastRecord,level,translatedValues);

			RelateddataMap partDetailsRelatedData = partData.getRelateddata();

			// Only parts given related data by prepareProductStructure get a nested parts array;
			// leaf parts close right after their fields.
			if(partDetailsRelatedData != null) {
				List<Dataobject> childPartsList = (List<Dataobject>)partDetailsRelatedData.get("parts");

				//Separate the child parts from the attributes of this part
				assemblyDetailsJsonObjectBuilder.append(COMMA);
				// Recursing with this level produces the child array at level+1, so a root with
				// two leaf children gives
				// "assemblyDetails":[{...,"Ipc":"...","parts":[{...},{...}]}].
				assemblyDetails= getPartDetailsMap (context, childPartsList, assemblyDetails, level, translatedValues);
			}

			assemblyDetailsJsonObjectBuilder.append("}");

			// Leaving out the comma after the last object keeps the array valid JSON.
			if(!isLastRecord) {
    			assemblyDetailsJsonObjectBuilder.append(COMMA);
			}    		
    	}
    	
    	assemblyDetailsJsonObjectBuilder.append("]");
    	
		//Adding HTML builder to main assemblyDetails element
		assemblyDetails.put("assemblyDetailsReport",assemblyDetailsHTMLBuilder);

		//Adding JSON builder to main assemblyDetails element
		assemblyDetails.put("assemblyDetailsJson",assemblyDetailsJsonObjectBuilder);
    	
    	return assemblyDetails;
    }
    
    /**
     * Writes one part as JSON fields and as one HTML table row; missing attributes become empty
     * strings, and values are JSON-escaped in the JSON and HTML-escaped in the table.
     */
    private void updateReportandJson (Context context,Dataobject partData,StringBuilder assemblyDetailsJsonObjectBuilder,
    		StringBuilder assemblyDetailsHTMLBuilder,boolean isLastRecord,int level, Map<String, Map<String, String>> translatedValues) throws ParseException {
    	
    	DataelementMap partAttributeMap = partData.getDataelements();
    	
    	String partTitle = handleNullValues(partAttributeMap.get("ds6w:label"));
    	
    	String owner = handleNullValues(partAttributeMap.get("ds6w:responsible"));

    	String revision = handleNullValues(partAttributeMap.get("ds6wg:revision"));
    	String lastRevision = handleNullValues(partAttributeMap.get("islastrevision"));

    	String partType = handleNullValues(partAttributeMap.get("ds6w:type"));
    	String modifiedDate = handleNullValues(partAttributeMap.get("ds6w:modified"));

    	String partNumber = handleNullValues(partAttributeMap.get("ds6wg:EnterpriseExtension.V_PartNumber"));
    	String maturity = handleNullValues(partAttributeMap.get("ds6w:status"));
    	String ipProtection = handleNullValues(partAttributeMap.get("ds6w:ipSecurityClass"));
    	
    	String partIdentifier = handleNullValues(partAttributeMap.get("ds6w:identifier"));
    	String instanceTitle = handleNullValues(partAttributeMap.get("instanceTitle"));
    	
    	// Short field keys of the part's JSON object. The braces are written by getPartDetailsMap,
    	// and Ipc has no trailing comma because a nested parts member may follow after a comma
    	// added there.
    	assemblyDetailsJsonObjectBuilder.append(doubleQuote).append("Ti").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(partTitle)).append(doubleQuote).append(COMMA).append(doubleQuote)
    									.append("Ow").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(owner)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("Na").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(partIdentifier)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("Rev").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(revision)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("Lr").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(lastRevision)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("mT").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(modifiedDate)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("Ty").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(partType)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("In").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(partNumber)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("It").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(instanceTitle)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("St").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(maturity)).append(doubleQuote).append(COMMA)
    									.append(doubleQuote).append("Ipc").append(doubleQuote).append(COLON).append(doubleQuote).append(escapeJson(ipProtection)).append(doubleQuote);

    	// The row number grows once per part across the whole tree, so the numbering follows
    	// depth-first order.
    	assemblyDetailsHTMLBuilder.append(TABLE_ROW_START).append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(rowNum++).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append("<td class=\"dataRow\">");

    	// Top-level parts show a plain title; deeper parts get a tree connector div, a per-row
    	// style rule for that connector, and an indented title div.
    	if (level > 1)
		{
    		// The leading space lets it follow the other class names in the class attribute; it is
    		// trimmed where it becomes part of a CSS selector.
    		String lastChildClass = isLastRecord ? " lastChild" : "";
    		// Indentation grows 30px per level beyond 2. Level 2 gives left 20px and padding 40px
    		// with no extra class, level 3 gives 50px and 70px with class contentTitle1, and level
    		// 4 gives 80px and 100px with contentTitle2.
    		int contentTitleLevel = level-2;
    		String contentTitleLeft = 20 + (30 * contentTitleLevel) + "px";
    		String contentTitlePadding = 40 + (30 * contentTitleLevel) + "px";
    		String contentTitleClass = "";
    		
    		if(contentTitleLevel > 0)
    			contentTitleClass = "contentTitle" + Integer.toString(contentTitleLevel);
    			
    		// For a last child at level 3 the emitted rule is .dataRow
    		// .contentTitle.lastChild.contentTitle1:before { left:50px; }; for a non-last child at
    		// level 2 it is .dataRow .contentTitle:before { left:20px; }.
    		assemblyDetailsHTMLBuilder.append("<div style=\"left:").append(contentTitleLeft).append(";\" class=\"treeLink\">").append(DIV_END).append("<style>")
    									.append(".dataRow .contentTitle").append(isLastRecord ? "."+lastChildClass.trim() : "").append(!"".equals(contentTitleClass) ? "." + contentTitleClass : "")
    									.append(":before { left:").append(contentTitleLeft).append("; }").append("</style>")
    									.append("<div style=\"padding-left:").append(contentTitlePadding).append(";\" class=\"contentTitle ").append(contentTitleClass).append(lastChildClass).append("\">").append(escapeHtml(partTitle)).append(DIV_END);
		}
    	else
		{
    		assemblyDetailsHTMLBuilder.append(escapeHtml(partTitle));
		}

    	// The type and maturity cells show labels from translatedValues, and a key missing from
    	// those maps comes out as the text null through String.valueOf. The other cells show raw
    	// values, in the order of the header written by preparePartsTable.
    	assemblyDetailsHTMLBuilder.append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(partIdentifier)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(partNumber)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(ipProtection)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(String.valueOf(translatedValues.get("types").get(partType)))).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(revision)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(lastRevision)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(String.valueOf(translatedValues.get("states").get(maturity)))).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(owner)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(instanceTitle)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(LESS_SYMBOL).append(TABLE_DATA_START).append(MORE_SYMBOL).append(escapeHtml(modifiedDate)).append(LESS_SYMBOL).append(TABLE_DATA_END).append(MORE_SYMBOL)
    							  .append(TABLE_ROW_END);
    }
    
    /**
     * Fetches translated maturity states and types; falls back to the raw values when the service fails.
     * @param context
     * @param serviceParameters
     * @param serviceClient
     * @param target
     * @param assemblyDetailsList
     * @param packageData
     * @param additionalPackageContentDetails
     * @param assemblyDetailsSummary
     * @param locale
     * @return
     * @throws FoundationException
     * @throws IOException
     */
    public Map<String, Map<String, String>> getTranslatedValues(Context context, ServiceParameters serviceParameters, RestClient serviceClient, String target, List<Dataobject> assemblyDetailsList
    		, List<Dataobject> packageData,List<Dataobject> additionalPackageContentDetails, Map<String, Set<String>> assemblyDetailsSummary, String locale) throws FoundationException, IOException {
        	
    	// States and types are collected in sets, so each value is sent once whichever source
    	// supplied it.
    	Set<String> values = new HashSet<>();
    	Set<String> types = new HashSet<>();
    	
		// The summary sets are present once getAssemblyDetailsList has run; otherwise this source
		// is skipped.
		if(assemblyDetailsSummary.containsKey("states")) {
			values.addAll(assemblyDetailsSummary.get("states"));
		}
		if(assemblyDetailsSummary.containsKey("types")) {
			types.addAll(assemblyDetailsSummary.get("types"));
		}
			
    	if (additionalPackageContentDetails != null)
    	{
    		for (Dataobject dataObj : additionalPackageContentDetails)
    		{
    			// Additional package content adds states only, read from status_actualValue.
    			Object maturtyValue = dataObj.getDataelements().get("status_actualValue");
    			if(maturtyValue != null) {
    				values.add(maturtyValue.toString());
    			}
    		}
    	}
    	
    	if(assemblyDetailsList != null) {
    		for(Dataobject dataObject : assemblyDetailsList) {
    			// These entries are read through status and getType rather than through the ds6w:
    			// element names used for parts.
    			Object statusObject = dataObject.getDataelements().get("status");
    			
    			if(statusObject != null) {
    				values.add(statusObject.toString());
    			}
    			
    			// getType may return null for an entry without a type, so such an entry adds no
    			// set entry.
    			if(dataObject.getType() != null) {
    				types.add(dataObject.getType());
    			}
    		}
    	}
    	
    	// The returned map always holds both a states map and a types map, filled below; the
    	// report looks up a raw value in them to get the label it shows.
    	Map<String, Map<String, String>> maturityDetails = new HashMap<String, Map<String, String>>();
    	Map<String, String> maturityValues = new HashMap<String, String>();
    	Map<String, String> typeAlias = new HashMap<String, String>();
    	maturityDetails.put("states", maturityValues);
    	maturityDetails.put("types", typeAlias);
    	    	
    	//Prepare input to get translated status		
    	JsonArrayBuilder jsonArrayWithReqAttr = Json.createArrayBuilder();		
    	JsonArrayBuilder jsonArrayWithTypeAttr = Json.createArrayBuilder();		
    	
    	for(String value : values) {
    		jsonArrayWithReqAttr.add(value);
    	}
    	
    	for(String type : types) {
    		jsonArrayWithTypeAttr.add(type);
    	}
    	
    	// The request body is {"ds6w:status":[...],"ds6w:type":[...]}; because the values come
    	// from sets, the array order is not fixed.
    	JsonObjectBuilder inputJsonObject = Json.createObjectBuilder();
    	inputJsonObject.add("ds6w:status",jsonArrayWithReqAttr);
    	inputJsonObject.add("ds6w:type",jsonArrayWithTypeAttr);
    	
    	String payload = inputJsonObject.build().toString();
    	
    	//Create headers
    	Map headers = new HashMap();
    	headers.put("Content-Type", "application/json");
    	// The caller's locale is sent as the accept-language header for the translation language.
    	headers.put("accept-language", locale);
    	
    	//Create string buffer for response value
        StringBuffer jsonResponse = new StringBuffer();

        // execute the predicate value service on 3DSpace to get the translations.
    	int statusCode = ENOXPackageCommonServiceHelper.executeDSService(context, serviceParameters, serviceClient, target, ENOXPublicationContentReportImplementationHelper._3DSPACE
    			, ENOXPublicationContentReportImplementationHelper._PredicateValuePathDetails, ServiceConstants.HttpMethodType.POST.value(), headers, payload, jsonResponse);

    	if(statusCode == HttpURLConnection.HTTP_OK) {
    		
    		JsonObject translatedObjectArray = ENOXPackageCommonServiceHelper.getResponse(jsonResponse.toString());
    		
    		// The response is expected to hold one object per attribute, mapping each raw value to
    		// its label.
    		JsonObject translatedStateObjectList = translatedObjectArray.getJsonObject("ds6w:status");
    		JsonObject translatedTypeObjectList = translatedObjectArray.getJsonObject("ds6w:type");

    		for(Map.Entry<String, JsonValue> translatedStateObject : translatedStateObjectList.entrySet()) {				
				// toString of a JSON string value includes its quotes, and removing every double
				// quote turns "Released" into Released; a quote inside a label is removed as well.
				String value = translatedStateObject.getValue().toString().replace(doubleQuote, "");
				String key = translatedStateObject.getKey();   
				maturityValues.put(key, value);
			}

    		for(Map.Entry<String, JsonValue> translatedTypeObject : translatedTypeObjectList.entrySet()) {				
				String value = translatedTypeObject.getValue().toString().replace(doubleQuote, "");
				String key = translatedTypeObject.getKey();   
				typeAlias.put(key, value);
			}
    	}
    	else {
    		// On any non-200 status each raw value maps to itself, so the report shows
    		// untranslated states and types instead of failing.
    		for(String value : values) {
    			maturityValues.put(value, value);
    		}
    		for(String type : types) {
    			typeAlias.put(type, type);
    		}
    	}
    	
    	return maturityDetails;
    }    

    /**
     * Reads the translated labels used in the HTML report.
     * @param context
     * @param locale
     * @return
     * @throws MatrixException 
     */
    public DataelementMap getTranslatedValuesForHTMLReport(Context context, String locale) throws MatrixException
    {
    	// Property keys to resolve; preparePartsTable looks up several of these same keys, such as
    	// the column labels and emxXPublicationReport.PartList.Disabled.Message, in the
    	// translations map it is given.
    	List<String> propertyList = new ArrayList<String>();
    	
		propertyList.add("emxXPublication.HTMLReport.Label.Package_Content_Report_for");
		propertyList.add("emxXPublication.HTMLReport.Label.Disclaimer");
		propertyList.add("emxXPublication.HTMLReport.Label.Disclaimer_Text");

		propertyList.add("emxXPublication.HTMLReport.Label.Disclaimer_Files");
		propertyList.add("emxXPublication.HTMLReport.Label.File_Name");
		propertyList.add("emxXPublication.HTMLReport.Label.File_Modified_Date");

		propertyList.add("emxXPublication.HTMLReport.Label.Name");
		propertyList.add("emxXPublication.HTMLReport.Label.Revision");
		propertyList.add("emxXPublication.HTMLReport.Label.Maturity");
		propertyList.add("emxXPublication.HTMLReport.Label.IP_Protection_IP_Export_Control_Details");

		propertyList.add("emxXPublication.HTMLReport.Label.IP_Protection_Details");
		propertyList.add("emxXPublication.HTMLReport.Label.IP_Export_Control_Details");
		propertyList.add("emxXPublication.HTMLReport.Label.Files_From_Content");
		propertyList.add("emxXPublication.HTMLReport.Label.Title_Exported_Files");
		propertyList.add("emxXPublication.HTMLReport.Label.File_Format");

		propertyList.add("emxXPublication.HTMLReport.Label.Type");
		propertyList.add("emxXPublication.HTMLReport.Label.IP_Protection");
		propertyList.add("emxXPublication.HTMLReport.Label.IP_Export_Control");
		propertyList.add("emxXPublication.HTMLReport.Label.Enterprise_Item_Number");

		propertyList.add("emxXPublication.HTMLReport.Label.IP_Protection_IP_Export_Control");
		
		propertyList.add("emxXPublication.HTMLReport.Label.Is_Last_Revision");
		propertyList.add("emxXPublication.HTMLReport.Label.Owner");
		propertyList.add("emxXPublication.HTMLReport.Label.Part_Details");
		propertyList.add("emxXPublication.HTMLReport.Label.Title");
		
		propertyList.add("emxXPublication.HTMLReport.Label.Instance_Title");
		propertyList.add("emxXPublication.HTMLReport.Label.Modification_Date");
		propertyList.add("emxXPublication.HTMLReport.Label.Type.Physical_Product");
		propertyList.add("emxXPublicationReport.PartList.Disabled.Message");

		// All keys are resolved in one call against the emxXPackageStringResource bundle for the
		// given locale.
		return XTDPResourceBundle.getProperties(context, "emxXPackageStringResource", propertyList, locale);
    }
}
