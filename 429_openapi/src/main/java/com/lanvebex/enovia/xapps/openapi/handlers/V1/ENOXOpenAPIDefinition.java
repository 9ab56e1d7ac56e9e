/*
 * Wraps mask and field item schemas in a collection-style schema with totalItems, a member array
 * and, when labels exist, an nlsLabel object. getMaskDefinition and getFieldDefinition each fetch
 * the registry dictionary, build the item schema through ENOXOpenAPIItemsDefinition, then delegate
 * to getDefinition. getDefinition builds the label part from that dictionary through an ENOXMask.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class ENOXOpenAPIDefinition {
    
    public static ENOXJsonObjectBuilder getMaskDefinition(ENOXContext context, String corpus, ENOXCommonConstants.Visibility visibility, String api, String mask, boolean addCEStamp) throws ENOXException  {      
        ENOXJsonObjectBuilder itemDefinition = ENOXOpenAPIItemsDefinition.getMaskItemsDefinition(context, corpus, visibility, api, mask, new ArrayList<>(), addCEStamp);
        JsonArray jsArrayMask = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(context, mask);
        return getDefinition(context, jsArrayMask, itemDefinition);
    }
    
    public static ENOXJsonObjectBuilder getFieldDefinition(ENOXContext context, String corpus, ENOXCommonConstants.Visibility visibility, String api, String field)  throws ENOXException {
        JsonObject fieldDefinition  = ENOCorpusRegistryManager.getRegistryManager().getFieldDictionary(context, field);
        ENOXJsonObjectBuilder itemDefinition = ENOXOpenAPIItemsDefinition.getFieldItemsDefinition(context, corpus, visibility, api, field);
        // The field's single dictionary object is wrapped in a one-element array so it takes the
        // same path as a mask dictionary.
        JsonArray jsArrayField = Json.createArrayBuilder().add(fieldDefinition).build();
        return getDefinition(context, jsArrayField, itemDefinition);
    }
    
    public static ENOXJsonObjectBuilder getDefinition(ENOXContext context, JsonArray jsonArray, ENOXJsonObjectBuilder itemDefinition) throws ENOXException {
       
        ENOXJsonObjectBuilder definition = new ENOXJsonObjectBuilder();
        
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        
        properties.add("totalItems", getTotalItemsDefintion(context));
        properties.add("member", getMemberDefinition(context, itemDefinition));
        
        // generate NLSLabel with the required attributes 
        ENOXJsonObjectBuilder jsonObjectNLSLabel = getNLSLabelDefinition(context, jsonArray);
        JsonObject entity = ENOXMiscTools.getJsonObject(jsonObjectNLSLabel);
        // The nlsLabel property is added only when labels exist; getNLSLabelDefinition returns an
        // empty builder otherwise.
        if (entity != null && !entity.isEmpty() && entity.size() > 0) {
            properties.add("nlsLabel", jsonObjectNLSLabel);
        }
        
        definition.add("properties", properties);
        
        return definition;
    }
    
    public static ENOXJsonObjectBuilder getTotalItemsDefintion(ENOXContext context)  throws ENOXException {
        
        ENOXJsonObjectBuilder totalItemsDefinition = new ENOXJsonObjectBuilder();
        totalItemsDefinition.add("type", "integer");
        // A fixed example count of 1, whatever the mask or field.
        int iTotalItemsExample = 1;
        totalItemsDefinition.add("example", iTotalItemsExample);
        
        return totalItemsDefinition;
    }
    
    public static ENOXJsonObjectBuilder getMemberDefinition(ENOXContext context, ENOXJsonObjectBuilder itemDefinition)  throws ENOXException {
        
        ENOXJsonObjectBuilder memberDefinition = new ENOXJsonObjectBuilder();
        memberDefinition.add("type", "array");
        memberDefinition.add("items", itemDefinition);
        
        return memberDefinition;
    }
    
    public static ENOXJsonObjectBuilder getNLSLabelDefinition(ENOXContext context, JsonArray mask) throws ENOXException {
             
        String locale = "";
        ENOXMask enoxMask =  new ENOXMask(context, mask, locale);
        ENOXJsonObjectBuilder builder =  new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder nlsLabelObject = ENOXNLSLabel.getNLSLabel(context, enoxMask, builder);
        
        JsonObject entity = ENOXMiscTools.getJsonObject(nlsLabelObject);
        ENOXJsonObjectBuilder result =  new ENOXJsonObjectBuilder();;
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        // Each label key becomes a string property whose example is built from its label text.
        if (entity != null && !entity.isEmpty() && entity.size() > 0) {
            Set theset = entity.keySet();
            String exampleText;
            Iterator theIterator = theset.iterator();
            while (theIterator.hasNext()) {
                String element = (String) theIterator.next();
                // For a label "Title" the example becomes "My Title translated value".
                exampleText = "My "+ entity.getString(element) +" translated value";

                // Because the text starts with "My ", any occurrence of "Not Defined" has index at
                // least 3, so this acts as a contains test; a match replaces the example with the
                // key and a request to define its translation.
                if (exampleText.indexOf("Not Defined")>0) {
                    exampleText = element + " => Please define the translated value for this key";
                }

                ENOXJsonObjectBuilder objExample = new ENOXJsonObjectBuilder();
                objExample.add("type", "string");
                objExample.add("example", exampleText);

                properties.add(element, objExample);
            }
            result.add("type", "object");
            result.add("properties", properties);

            return result;
            
        } else {
            return new ENOXJsonObjectBuilder();
        }
    }
}
