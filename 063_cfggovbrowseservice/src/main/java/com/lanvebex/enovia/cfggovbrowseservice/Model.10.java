package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.cv.query.expand.CVExpand;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.json.stream.JsonParser;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Browse service for a Model that builds the Configuration Dictionary (Dico) JSON from CloudView
 * expansions and lists the Model's manufacturing plans as JSON.
 */
public class Model
    extends BrowseServiceCommon
{
    private final String  _loggerName = this.getClass().getName();
    /**
     * Created on first use by jsonConvertFullModel and kept for later calls on the same instance.
     */
    private JsonStringEncoder   _jsEncoder     = null;
    

    /**
     * Gets the Configuration Dictionary for the Model Version using CloudView
     *  
     * @param context the eMatrix Context object
     * @param strJsonString JSON string holding the evolution filter expression in "filterExpression", may be empty
     * @param strOnlyAllcoatedOpt "1" to retrieve only allocated variants
     * @param customerInformation optional customer attribute information used to refine the variants
     * @return JSON String containing the Data
     * @exception FrameworkException
     */
    public String getDicoFromCV(Context          context, 
                                String           strJsonString,
                                String           strOnlyAllcoatedOpt,
                                String           customerInformation)
      throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
        
        String retVal = null;
        try {
            long fullModelDicoStartTime;
            fullModelDicoStartTime = System.currentTimeMillis() ;
            
            CVExpand cvexpand = new CVExpand(context);
            String sXMLFilterExpression = "";
            String inputString = "";
            String strModelPid = "";
            // When CFGDICTALL is "1", an empty filter does not fall back to the top non-frozen
            // Model Versions and goes to the else branch instead.
            String cfgdictallenvvar = System.getenv("CFGDICTALL");
            
            ConfigTrace.Trace(_loggerName, "CFGDICTALL=" + cfgdictallenvvar);
            
            // Without a JSON string the filter expression stays empty
            if (!isNullOrEmpty(strJsonString)) {
                sXMLFilterExpression = getJsonObjectFromJsonString(strJsonString).getString("filterExpression");
            }
            ConfigTrace.Trace(_loggerName, "getDicoFromCV - sXMLFilterExpression=" + sXMLFilterExpression);
            
            // Both conditions are needed: a filter expression supplied by the caller, or
            // CFGDICTALL set to "1", skips this branch.
            if ( isNullOrEmpty(sXMLFilterExpression) && !"1".equals(cfgdictallenvvar)) { // No filter expression: build it from the top non-frozen Model Versions
                MapList topopenMVMatchList = getTopNonfrozenModelVersions(context,null,null);
                ConfigTrace.Trace(_loggerName, "top open Model Version List="+topopenMVMatchList);               
                String sMdlTNR = this.getInfo(context, "name");
                // The criteria of the top non-frozen Model Versions are added to the root object
                // named by the Model, so the expansion is still filtered.
                sXMLFilterExpression = buildXMLFilterExprForTopNonfrozenMVs(sMdlTNR,topopenMVMatchList);// add to the root bo the MV criteria   
                ConfigTrace.Trace(_loggerName, "filter expression of top non-frozen Model Versions="+ sXMLFilterExpression);    
                retVal=this.getDicoFromCV(context, sXMLFilterExpression, customerInformation);
                ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with NO evolution filter");       
            }
            else {
                // If the filter holds unsupported evolution criteria, expand the full model;
                // otherwise expand with the evolution filter
                if (isUnsupportedEvolutionCriteriaExist(sXMLFilterExpression) ) {
                    BrowseServiceCommon bscomm = new BrowseServiceCommon();
                    strModelPid = this.getInfo(context, "physicalid");
                 // Fragment without enclosing braces; it is spliced into the request object after
                 // "label".
                 String typeFilterJsonString = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";
                 // The closing bracket is left off on purpose so that customer attribute names can
                 // be appended before it is closed below.
                 String select_boJsonString = "[\"taxonomies\", \"physicalid\", \"type\", \"name\", \"LABEL\", \"revision\", \"logicalid\", \"policy\", \"current\", \"originated\", \"description\", \"ConfigurationSelectionType\"";
                 
                 // Each customer attribute name is also requested from CloudView so that
                 // checkVariantRefinement can later find its value in the feature content.
                 Map<String, List<String>> customerAttributeMap = RefineVariantsByAttributesServices.getCustomerAttributeMap(customerInformation);
                 if (null != customerAttributeMap && customerAttributeMap.size() > 0) {
                     Set<String> attrKeys = customerAttributeMap.keySet();
                     if (null != attrKeys && attrKeys.size() > 0 ) {
                         for (String attrKey : attrKeys) {
                             select_boJsonString += ", \"" + attrKey + "\"";
                         }
                     }
                 }
                 // Closes the select_bo array only after all customer attributes have been
                 // appended.
                 select_boJsonString += "]";
                 
                 // The description field can be disabled through an expression
                 boolean disableDescriptionField = isDescriptionDisabled(context);
                 
                if (!disableDescriptionField) {
                 inputString = "{\"root_physicalid\":\""
                             + strModelPid +
                            "\",\"expand_iter\":\"-1\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                             select_boJsonString +
                             ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                } else {
                    // Removes the description selectable from the select_bo list; this relies on
                    // the exact text ", \"description\"" in the list built above.
                    select_boJsonString = select_boJsonString.replace(", \"description\"", "");
                    inputString = "{\"root_physicalid\":\""
                            + strModelPid +
                           "\",\"expand_iter\":\"-1\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                            select_boJsonString +
                            ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                }
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - onlyAllocated="+strOnlyAllcoatedOpt
                         +" ; \t strModelPid="+strModelPid);
                 
                 // Only "1" turns this on; any other value, null included, keeps the unfiltered
                 // request built above.
                 if ("1".equals(strOnlyAllcoatedOpt)) { //Only allocated variants: expand with the compiled root filter of the Model Version
                     String newfullXMLFilterExpression = bscomm.buildRootXMLFilterExpression(context, strModelPid);
                     
                     // The compiled filter is placed unquoted-escaped into the JSON request, so
                     // its text must be valid inside a JSON string.
                     String cvFilterExpression =   bscomm.getFilterCompiledBinary(context, newfullXMLFilterExpression, strModelPid, null);
                                     
                     if (!disableDescriptionField) {
                         // Same request as the unfiltered one plus "config_filter"; it replaces
                         // the earlier inputString.
                         inputString = "{\"root_physicalid\":\""
                                 + strModelPid +
                                "\",\"expand_iter\":\"-1\",\"config_filter\":\""
                                 +cvFilterExpression+
                                 "\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                                 select_boJsonString+
                                 ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                     } else {
                         inputString = "{\"root_physicalid\":\""
                                 + strModelPid +
                                "\",\"expand_iter\":\"-1\",\"config_filter\":\""
                                 +cvFilterExpression+
                                 "\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                                 select_boJsonString+
                                 ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                     }
                     
             ConfigTrace.Trace(_loggerName, "input filter is added="+inputString);
             
                 } //end if onlyAllocated==1
                
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - inputJson="+inputString);
                 // Uses the platform default charset to encode the request.
                 InputStream input_stream = new ByteArrayInputStream(inputString.getBytes());
                 String jsonOutput = cvexpand.runString(input_stream);   
                 
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - jsonOutput="+jsonOutput);
                 // CloudView reports failures inside the JSON output, so any "errorCode" key is
                 // turned into an exception and no Dico is built.
                 if (jsonOutput.contains("\"errorCode\":")) {
                     ConfigTrace.Trace(_loggerName, jsonOutput);
                     throw new Exception("CLOUDVIEW_ERROR");
                 } else {
                     retVal = jsonConvertFullModel(context, jsonOutput, customerAttributeMap);
                 }
                 ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview - FULL");  
             } //end if full model browse
             else {// Expand with Evolution filter - not on Full model !
                 retVal=this.getDicoFromCV(context, sXMLFilterExpression,customerInformation);
                 ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with evolution filter");  
             }
            }          
           
          }
        catch (Exception e)
          {
            e.printStackTrace();
            // Any failure, including the CloudView error above, reaches the caller as a
            // FrameworkException.
            throw new FrameworkException(e);
          }
        
        
        ConfigTrace.TraceOut(_loggerName);
        // A null result is returned as an empty string, never null.
        return (isNullOrEmpty(retVal) ? "" : retVal);
    }
    
    
    
    /**
     * Converts a full Model Version Dico Json from CloudView into the Dico Json format
     * holding the root content and its "features" list.
     *  
     * @param context the eMatrix Context object
     * @param strJsonString the input Json String to convert
     * @return JSON String containing the converted Data
     * @exception Exception
     */
    public String jsonConvertFullModel(Context context, String strJsonString) throws Exception {
        // Same conversion with no customer attribute refinement, so every feature is kept.
        return jsonConvertFullModel(context, strJsonString, null );
    }
    
    
    /**
     * Converts a full Model Version Dico Json from CloudView into the Dico Json format
     * holding the root content and its "features" list.
     *  
     * @param context the eMatrix Context object
     * @param strJsonString the input Json String to convert
     * @param customerAttributeMap customer attributes and their values used to refine the features, may be null
     * @return JSON String containing the converted Data
     * @exception Exception
     */
    public String jsonConvertFullModel(Context context, String strJsonString, Map<String, List<String>> customerAttributeMap ) throws Exception {
        // Streams the CloudView output and rebuilds it as one object: the root content followed by
        // "features", each feature holding its sorted options. Content is kept per did, and a
        // feature is written only when a path with a different feature starts or at the end.
        ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel");
       
        String name = null;
        // CloudView sends each field as a "name" value followed by a "value" value, so the field
        // name must be remembered until its value arrives.
        String fieldName = null; //value of the last "name" key, i.e. the field of the next value
        String valueKey = null;
        String did = null;
        ArrayList<String> path = null;
        HashMap<String, StringBuilder> didContentMap = new HashMap<String, StringBuilder>();
        // Holds "feature|relation|option" keys of paths already handled so that a repeated
        // feature-option path adds the option only once.
        Set<String> didInPathSet = new HashSet<String>();
        String didInPath = null;
        if (null == _jsEncoder) {
            _jsEncoder = new JsonStringEncoder();
        }
        int i = 0;
        boolean inPath = false;
        boolean inTaxonomies = false;
        boolean inValue = false;
        int level = 0;
        int subLevel = 0;
        int addedFeature = 0;
        String lastFeature = null;
        String lastDidFeature = null;
        
        // The output is about as large as the input, which avoids repeated growth of the builder.
        int initialBuilderCapacity = (null != strJsonString) ? strJsonString.length() : 0;
        // Length of result right after "features": [ was opened; a longer result means a feature
        // was already written and needs a separating comma.
        int resultInitialLength = 0;
        StringBuilder result = new StringBuilder(initialBuilderCapacity);
        
        StringBuilder content = null;
        String formatedDate = "";
        String currentValue = "";
        MapList optionML = new MapList();
        
        Set<String> custoAttr = null;  //list of customer attributes
        Set<String> allCustoValues = null; //list of all customer attribute values
        
        // All values of all customer attributes are merged into one set; a feature is kept only if
        // it carries every one of them (see checkVariantRefinement).
        if ( null != customerAttributeMap && customerAttributeMap.size() > 0 ) {
            custoAttr = customerAttributeMap.keySet();
            if ( null != custoAttr && custoAttr.size() > 0 ) {
                allCustoValues = new HashSet<String>();
                for (Map.Entry<String, List<String>> entry : customerAttributeMap.entrySet()) {
                    allCustoValues.addAll(entry.getValue());
                }
            }
        }
               
        JsonParser parser = getJsonParserFromJsonString(strJsonString);
        BrowseServiceCommon bsc = new BrowseServiceCommon();
        String variantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
        String variabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
        String policy = "";
        // Events are handled in order: content for a did is filled while its values stream in and
        // stored when its array closes, so a path can only use dids already stored.
        while (parser.hasNext()) {
            JsonParser.Event event = parser.next();
            switch(event) {
            case END_ARRAY: {
                // The end of an array closes the current did entry; its accumulated content is
                // stored under that did for lookup by later paths.
                if (null != did ) { //previous relation come to the end so push the content to the didContentMap
                    didContentMap.put(did, content);
                    did = null;
                }
                
                if (inPath) { //end of current path
                    // The first path starts the output: its first element is the root did, whose
                    // content becomes the start of the result. This is done once only.
                    if ( 0 == addedFeature ) { 
                        //start the result with the root did content and open the feature list
                        result = didContentMap.get(path.get(0)); //path.get(0) is the root did
                        result.append(", \"features\": [");
                        resultInitialLength = result.length();
                        ConfigTrace.Trace(_loggerName, "inital content="+result.toString());
                        addedFeature = 1;
                    }
                    
                    boolean featureExist = false;
                    int pathSize = path.size();
                    // Path layout used below: index 0 is the root, 3 the relation to the feature,
                    // 4 the feature, 5 the relation to the option and 6 the option. More than 5
                    // elements means a feature is present; exactly 7 means an option too.
                    if ( pathSize > 5 ) {
                        featureExist = true;
                    }
                    boolean optionExist = false;
                    if ( pathSize == 7 ) {
                        optionExist = true;
                    }
                    
                    if (featureExist && optionExist) {
                        didInPath = path.get(4)+"|"+path.get(5)+"|"+path.get(6);
                    }
                    // A path already seen is skipped entirely, including the feature change
                    // handling below.
                    if ( didInPathSet.contains(didInPath) ) { //skip the duplicated (feature-option rel) path
                    } else { //add path to Hashset to check below duplication
                        if ( null != didInPath ) { 
                            didInPathSet.add(didInPath);
                        }
                        
                        if (featureExist) {
                            boolean changedFeature = true;
                            String tempFeature = path.get(4);
                            String tempDidFeature = path.get(3);
                            // Paths arrive grouped by feature; a change of feature at index 4
                            // means all options of the previous feature have been collected.
                            if (path.get(4).equals(lastFeature)) {
                                changedFeature = false;
                            }
    
                            //When feature has been changed           
                            if ( changedFeature ) {
                                ConfigTrace.Trace(_loggerName, "last path feature="+lastFeature);
                                ConfigTrace.Trace(_loggerName, "new path feature="+tempFeature);
                                //if not the first feature
                                if ( optionML.size() > 0 ) {
                                    //options of the previous feature have been collected, add the feature content now
                                    StringBuilder lastFeatureContent = didContentMap.get(lastFeature);                          
                                    // The feature object is made from the feature content followed
                                    // by its relation content, then the collected options are
                                    // added by getDicoFeatureContents.
                                    lastFeatureContent.append(didContentMap.get(lastDidFeature));
                                    String featureContent = getDicoFeatureContents(optionML,lastFeatureContent);
                                    boolean isFeatureAdded = true;
                                    // Without customer attributes every feature is kept.
                                    if( null == custoAttr || custoAttr.size() < 1 ) {
                                        //do nothing
                                    } else {
                                        isFeatureAdded = checkVariantRefinement(featureContent, custoAttr, allCustoValues);
                                    }
                                    
                                    if ( isFeatureAdded ) {
                                        if (result.length() > resultInitialLength) {
                                            result.append(", ");
                                        }
                                        result.append(featureContent);
                                    }
                                    
                                    optionML.clear();
                                }
                                lastFeature = tempFeature;
                                lastDidFeature = tempDidFeature;
                            }
                        } //end of checking featureExist
                                                                    
                        //if option exists in the path, collect its content in optionML
                        if ( optionExist ) {
                            // Option object is the option content followed by its relation
                            // content, closed here with "}" since the content opened with "{" on
                            // its physicalid.
                            StringBuilder contentOption = new StringBuilder(500).append(didContentMap.get(path.get(6)));
                            contentOption.append(didContentMap.get(path.get(5)));
                            contentOption.append("}");
                            addDicoVariantDataForSort(context, optionML, contentOption);
                            ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION="+optionML);
                        }
                    }
                    // Reset so that later values are no longer added to this path.
                    inPath = false;
                }
                 
                break;
            }
            case KEY_NAME:
                name = parser.getString();
                // Only values under a "value" key are written into content; values under "path"
                // are collected as path elements.
                inValue = "value".equals(name);
                inPath = "path".equals(name);
                if (inPath) {
                    path = new ArrayList<String>();
                }
                break;
            case VALUE_STRING: 
            case VALUE_NUMBER:
                valueKey = parser.getString();
                
                // A value under "name" is a field name and is not content, so nothing else is done
                // with it.
                if ( "name".equals(name) ) { //keep the field name of the following value
                    fieldName = valueKey;
                    break;
                }
                
                if (inValue) {
                    currentValue = valueKey;
                }
                if (inPath) {
                    path.add(valueKey);
                }
                
                if (inValue)
                {
                	switch (fieldName){
                		case "did":
                			//following section take care of the did field 
                			did = currentValue;
                			content = new StringBuilder();
                			break;
                			
                		case "taxonomies":
                			//following section take care of the taxonomies field 
                            inTaxonomies = currentValue.startsWith("reltypes");
                			break;

                		case "config.SequenceOrder":
                		    content.append(", \"").append("sequenceOrder").append("\": \"").append(currentValue).append("\"");
                			break;
                		case "config.DefaultSelection":
                		    content.append(", \"").append("default").append("\": \"").append(currentValue).append("\"");
                			break;
                		case "config.ConfigurationSelectionCriteria":
                		    content.append(", \"").append("selectionCriteria").append("\": \"").append(currentValue).append("\"");
                			break;
                		
                		case "logicalid":
                			//following section take care of the businessObject or relationship logical id field 
                			if (inTaxonomies) {
                                // Logical ids get the "lid:" prefix, physical ids below get
                                // "pid:".
                                content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(currentValue).append("\"");
                			} else {
                                content.append(", \"logicalId\": \"lid:").append(currentValue).append("\"");
                			}
                			break;
                			
                		case "physicalid":
                			//following section take care of the businessObject or relationship physical id field
                			if (inTaxonomies) {
                                content.append(", \"").append("parentRelId").append("\": \"pid:").append(currentValue).append("\"");
                			} else {
                 				// The object's own physicalid opens the JSON object, so
                 				// "physicalid" must come before the other fields of a did for the
                 				// content to be well formed.
                 				content.append("{\"id\": \"pid:").append(currentValue).append("\"");
                			}
                			break;
                			
                		case "type":
                            //following section take care of the type field 
                            content.append(", \"type\": \"").append(bsc.getSymbolicNameWOPrefix(context, currentValue)).append("\"");
                            content.append(", \"type_Original\": \"").append(currentValue).append("\"");
                            content.append(", \"type_NLS\": \"").append(bsc.getNLSType(context, currentValue)).append("\"");
                            // Variant kinds are marked Exclusive and VariabilityGroup kinds
                            // NonExclusive; other types get no featureType.
                            if (bsc.isKindOfFeatureType(context, currentValue, variantType)) {
                                content.append(", \"featureType\": \"").append("Exclusive").append("\"");
                            } else if (bsc.isKindOfFeatureType(context, currentValue, variabilityGroupType)) {
                                content.append(", \"featureType\": \"").append("NonExclusive").append("\"");
                            }
                            break;

                		case "policy":
                            // Kept for the "current" field below, which needs the policy to get
                            // the NLS state name; so "policy" must arrive before "current".
                            policy = currentValue;
                            break;
                            
                		// Falls through to "label": both spellings are written as "displayValue".
                		case "LABEL":
                		    // no break here !
                		case "label":
                			//following section take care of the businessObject/relationship label field, mapped to "displayValue"
                            content.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(currentValue)).append("\"");
                			break;

                	    case "ConfigurationSelectionType":
                             content.append(", \"selectionType\": \"").append(currentValue).append("\"");
                	        break;
                	        
                		case "current":
                			//following section take care of the businessObject/current field 
                 			content.append(", \"current\": \"").append(currentValue).append("\"");
                            content.append(", \"current_NLS\": \"").append(bsc.getNLSCurrent(context, policy, currentValue)).append("\"");
                			break;
                			
                		case "originated": 
                			//following section take care of the businessObject/originated field 
                 			formatedDate = BrowseServiceCommon.formatDate(context,currentValue, true);
                            content.append(", \"originated\": \"").append(formatedDate).append("\"");		
                			break;
                			
                		case "description": 
                			//following section take care of the businessObject/description field 
                 			content.append(", \"description\": \"").append(_jsEncoder.escapeJSONString(currentValue)).append("\"");			
                 			break;
                		
                		default:
                            // Any other field, such as a customer attribute, is written under its
                            // own name and value.
                            content.append(", \"").append(fieldName).append("\": \"").append(currentValue).append("\"");
                            break;
                	}
                }
            	
            	break;

            default:
                break;
            }

        }
        
        // The last feature has no following feature change to trigger it, so it is written here if
        // it collected options.
        if (optionML.size() > 0 && null != lastFeature && null != lastDidFeature) {
            ConfigTrace.Trace(_loggerName, "last optionML="+optionML);
            ConfigTrace.Trace(_loggerName, "last lastFeature="+lastDidFeature);
            StringBuilder lastFeatureContent = didContentMap.get(lastFeature);
            lastFeatureContent.append(didContentMap.get(lastDidFeature));
            String featureContent = getDicoFeatureContents(optionML,lastFeatureContent);
            ConfigTrace.Trace(_loggerName, "featureContent="+featureContent);
            
            boolean isFeatureAdded = true;
            if( null == custoAttr || custoAttr.size() < 1 ) {
                //do nothing
            } else {
                isFeatureAdded = checkVariantRefinement(featureContent, custoAttr, allCustoValues);
            }
            
            if ( isFeatureAdded ) {
                if (result.length() > resultInitialLength) {
                    result.append(",");
                }
                result.append(featureContent);
            }
        }
        
        //Add structure ending brackets
        result.append("]}");
        
        ConfigTrace.TraceOut(_loggerName);
        return result.toString();
    }
    
    /**
     * Returns true only if the feature's own fields, before its "options" key, hold as many
     * matching values as there are distinct customer values. Example: values {A, B}; a feature
     * with attributes X="A" and Y="B" counts 2 and is kept, one with only X="A" counts 1 and is
     * dropped.
     */
    private boolean checkVariantRefinement(String featureContent, Set<String> custoAttr, Set<String> allCustoValues ) throws Exception {
        ConfigTrace.TraceIn(_loggerName, "checkVariantRefinement");
        ConfigTrace.Trace(_loggerName, "featureContent="+featureContent);
        ConfigTrace.Trace(_loggerName, "allCustAttrValues="+allCustoValues);
        JsonParser parser = getJsonParserFromJsonString(featureContent);
        boolean isCustoAttr = false;
        String custoAttrValue = null;
        String keyname = null;
        boolean inOption = false;
        int custoValCount = 0;
        while (parser.hasNext()) {
            JsonParser.Event event2 = parser.next();
            switch (event2) {
            case KEY_NAME:
                keyname = parser.getString();
                // Option content is not scanned: the loop stops at the "options" key, so only
                // feature-level attributes count.
                inOption = "options".equals(keyname);
                isCustoAttr = custoAttr.contains(keyname);
                break;
            case VALUE_STRING:
                String value2 = parser.getString();
                if ( isCustoAttr ) {
                    custoAttrValue = value2;
                    ConfigTrace.Trace(_loggerName, "keyname="+keyname+"; value="+custoAttrValue);
                    // The value only has to be in the merged set, not in the list of its own
                    // attribute.
                    if ( allCustoValues.contains(custoAttrValue) ) {
                        custoValCount++;
                    }
                }
                break;
            }
            if( inOption ) {
                break;
            }
        }
        
        ConfigTrace.Trace(_loggerName, "custoValCount="+custoValCount);
        ConfigTrace.TraceOut(_loggerName);
        return (custoValCount == allCustoValues.size());
    }


    
    /**
     * Returns whether processing of Description Field is disabled through Expression introduced under the name "CFG_GETDICO_DISABLE_DESCRIPTION_FIELD"
     * 
     * @param context the eMatrix Context object
     * @return true if Description field is disabled through Expression else returns false
     * @exception Exception
     */
    private boolean isDescriptionDisabled(Context context) throws Exception {
        ConfigTrace.TraceIn(_loggerName, "isDescriptionDisabled");

        boolean disableDescriptionField = false;

        try {
            // Only the existence of the expression matters: any non-empty output of "list
            // expression" disables the description field.
            String strDisableDescriptionField = MqlUtil.mqlCommand(context, "list expression $1", new String[] { "CFG_GETDICO_DISABLE_DESCRIPTION_FIELD"});
            ConfigTrace.Trace(_loggerName, "disableDescFieldExpr=" + strDisableDescriptionField);

            if ( null != strDisableDescriptionField && strDisableDescriptionField.length() > 0 ) {
                disableDescriptionField = true;
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);

        return disableDescriptionField;
    }

    /**
     * Specifies if indexing of CloudView data is finished for the specified input
     *  
     * @param context the eMatrix Context object
     * @param pid : the dataset physical id
     * @param env : must be ODTCVTEST, otherwise false is returned
     * @return true if CloudView returned data for the dataset
     * @exception Exception
     */
    public boolean isCVDataReady(Context context, String pid, String env) throws Exception{
        ConfigTrace.TraceIn(_loggerName, "isCVDataReady");
        // Outside the ODTCVTEST environment this always returns false without calling CloudView.
        if(!"ODTCVTEST".equals(env)) {
            return false;
        }
        
        // A one-level expansion that selects only physicalid is enough to see whether CloudView
        // has data for the dataset.
        String inputJSon = "{\"root_physicalid\": \"" + pid + "\", \"select_bo\": [\"physicalid\"], \"label\": \"test\", \"expand_iter\":\"1\"}";
    
        String result = null ;
        try {
            CVExpand cvexpand = new CVExpand(context);
            ConfigTrace.Trace(_loggerName, "input: " + inputJSon);
            FutureTask ft = cvexpand.run(new ByteArrayInputStream(inputJSon.getBytes()));

            ExecutorService ex = Executors.newFixedThreadPool(2);
            ex.execute(ft);
            ex.shutdown();
            // Blocks until the expansion finishes; shutdown above lets the pool end once the task
            // is done.
            result = (String) ft.get();
            ConfigTrace.Trace(_loggerName, "output: " + result);
        }catch(Exception e) {
             // Any failure is reported as data not ready instead of being thrown.
             result = null;
        }
        ConfigTrace.TraceOut(_loggerName);
        // True only for a non-null, non-empty CloudView answer.
        return result != null && result.length() > 0;
    }
    
    /**
     * API returns the manufacturing plans associated with model version in specific JSON format
     * 
     * @param context the eMatrix Context object
     * @param includeAttributes : boolean to add attributes
     * @return JsonString
     * @throws FrameworkException 
     */
    public String getManufacturingPlansInJson(Context context, boolean includeAttributes) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlansInJson");
        String json = "";
        String parentRelPID = "pid:";
        ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson Entering--->" + includeAttributes);
        try {
            String title = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Title")+"]";
            String displayValue = "displayValue";
            String parent = "parent";
            // Physical id of the object the plan is attached to through Associated Manufacturing
            // Plans; written as "parent".
            String manufacturingPlanPID = "to["+PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans")+"].from.physicalid";
            String cestamp = "cestamp";
           
            
            //Selectables of the manufacturing plans
            StringList mnfpObjectSelect = new StringList();
            mnfpObjectSelect.add("name");
            mnfpObjectSelect.add("revision");
            mnfpObjectSelect.add("id");
            mnfpObjectSelect.add("physicalid");
            mnfpObjectSelect.add("current");
            mnfpObjectSelect.add(title);
            mnfpObjectSelect.add("type");
            mnfpObjectSelect.add("policy");
            mnfpObjectSelect.add("originated");
            mnfpObjectSelect.add(manufacturingPlanPID);
            mnfpObjectSelect.add(cestamp);
            //Relsels
            StringList mnfpRelSelect = new StringList();
            MapList mlManufacturingPlanHierarchy =  this.getManufacturingPlanHierarchy(context, mnfpObjectSelect, mnfpRelSelect);
            ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson mlManufacturingPlanHierarchy size--->" + mlManufacturingPlanHierarchy.size());
            
            JsonArrayBuilder mfgPlanLstBuilder = Json.createArrayBuilder();
            for ( int i = 0; i < mlManufacturingPlanHierarchy.size(); i++ ) {
                JsonObjectBuilder mfgPlanBuilder = Json.createObjectBuilder();
                Map planData = (Map)mlManufacturingPlanHierarchy.get(i);
                String current = (String)planData.get("current");
                
                String typePlan = (String)planData.get("type");  
                
                String mfgPlanTitle = (String)planData.get(SELECT_ATTRIBUTE_TITLE);
                mfgPlanBuilder.add("id", (String)planData.get("physicalid"));
                mfgPlanBuilder.add("type", getSymbolicNameWOPrefix(context, typePlan));
                mfgPlanBuilder.add("name", (String)planData.get("name"));
                mfgPlanBuilder.add("revision", (String)planData.get("revision"));
                mfgPlanBuilder.add("current", current);              
                mfgPlanBuilder.add("type_NLS", getNLSType(context, typePlan));
                mfgPlanBuilder.add("current_NLS", getNLSCurrent(context, (String) planData.get("policy"), current));
                mfgPlanBuilder.add("originated", formatDate(context, (String)planData.get("originated")));
                // An empty or missing title is written as a single space so that "displayValue" is
                // never empty.
                mfgPlanBuilder.add(displayValue, (null != mfgPlanTitle && !"".equals(mfgPlanTitle)) ? mfgPlanTitle : " ");
                mfgPlanBuilder.add(parent, (String)planData.get(manufacturingPlanPID));
                
                mfgPlanBuilder.add(cestamp, (String)planData.get(cestamp));
                
                //Attributes
                if(includeAttributes) {
                    // Attributes are read with one extra object load per plan, so this is only
                    // done when asked.
                    DomainObject mfgPlan = DomainObject.newInstance(context, (String)planData.get("id"));
                    Map attributes = mfgPlan.getAttributeMap(context,false);
                    JsonObjectBuilder attributesStringBuilder = createAttributeArrayJson(context, attributes);
                    mfgPlanBuilder.add("attributes", attributesStringBuilder);                               
                    
                } else {
                    // Without attributes an empty object is still written, so "attributes" is
                    // always present.
                    mfgPlanBuilder.add("attributes", Json.createObjectBuilder());
                }
                
                mfgPlanLstBuilder.add(mfgPlanBuilder);
            }
            
            JsonArray mfgPlanArray = mfgPlanLstBuilder.build();
            json = mfgPlanArray.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return json;
    }

    
    
    
}
