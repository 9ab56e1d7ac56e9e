/*
 * Writes classification attribute values onto a classified item from a map of attribute name to
 * JSON-derived value. It first checks modify access. It then finds the general classes the item is
 * classified under and asks the library program for each class interface's attribute names, types
 * and value types. Each input name is checked against that collected set. Multi-value and numeric
 * range values are written at once, attribute by attribute, while other scalars are gathered and
 * written together at the end. Database errors are turned into translated 400 exceptions by
 * picking values out of their message text.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dslib.implementations.dslibResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXRoot;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class dslibRootClassifiedItem implements IENOXRoot {

	/**
	 * Supplies the translated text for every error this class raises; each instance holds its own
	 * handler.
	 */
	dslibResourceHandler dslibResourceBundle = new dslibResourceHandler();
	
    /**
     * Any failure ends as an ENOXException with status 400, either raised directly here or built
     * from the caught exception's message.
     */
    public void setAttributes(ENOXContext mcsContext, String selectable, String objectID, Map<String, Object> attributes) throws ENOXException{
    	try{
    		Context context = (Context) mcsContext.getContext();
    		DomainObject classifiedItemObj = new DomainObject(objectID);
    		//Check modify access on the object
    		if(!classifiedItemObj.getAccessMask(context).hasModifyAccess()){
    			// Access is checked before any lookup, so a user without modify access gets this
    			// error even for an object that is not classified.
    			throw new ENOXException(400,dslibResourceBundle.getTranslation(context, "dslib.Message.NoModifyAccess", new String[]{}));
    		}
    		// Collects the interface attribute of each general class that holds this object
    		// through the classified-item relationship, one level deep.
    		MapList mlWhereUsedList = classifiedItemObj.getRelatedObjects(
    				context,
    				PropertyUtil.getSchemaProperty(context, "relationship_ClassifiedItem"),
    				PropertyUtil.getSchemaProperty(context, "type_GeneralClass"),
    				new StringList("attribute["+ DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value"),
    				null,
    				true,
    				false,
    				(short) 1,
    				null,
    				null,
    				0);
    		//Check if object is classified
    		if(mlWhereUsedList.isEmpty()){
    			// An object with no classes has no classification attributes, so nothing in the
    			// input could be valid.
    			throw new ENOXException(400,dslibResourceBundle.getTranslation(context, "dslib.Message.ObjectNotClassified", new String[]{}));	
    		}
    		//Attribute details to fetch for each class attribute
    		StringList busSelect = new StringList();
    		busSelect.add("type");
    		busSelect.add("valuetype");
    		
    		HashMap<String, Object> currAttrDetails = null;
    		//Contains details for every attribute
    		HashMap<String, HashMap<String, Object>> nameAttrMap = new HashMap<String, HashMap<String, Object>>();
    		//Contains list of all the attributes 
    		ArrayList<String> nonStructAttrNames = new ArrayList<String>();
    		
    		// Merges the attributes of every class; if two classes share a name, the later class's
    		// details replace the earlier ones in nameAttrMap, while the name list keeps both
    		// copies.
    		for (Iterator<?> itr = mlWhereUsedList.iterator(); itr.hasNext();) {
    			Map<?, ?> tempMap = (Map<?, ?>) itr.next();
    			String classItf = (String) tempMap.get("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");
    			
    			HashMap<String, Object> inputMap = new HashMap<String, Object>();
    			inputMap.put("classItf", classItf);
    			inputMap.put("selectData", busSelect);
    			// The program takes its arguments packed into a string array, so the class
    			// interface and the select list go in as one packed map.
    			String[] inputArgs = JPO.packArgs(inputMap);
    			DomainRelationship relReturn = new DomainRelationship("");
    			MapList classAttrList = (MapList)JPO.invoke(
    					context,
    					"emxLibraryCentralClassificationAttributes",
    					null,
    					"getAttributeDetailsOfClassItf",
    					inputArgs,
    					MapList.class);
    			
    			for(int j=0;j<classAttrList.size();j++){
    				currAttrDetails=(HashMap<String, Object>)classAttrList.get(j);
    				String attrName=(String)currAttrDetails.get("name");
    				nonStructAttrNames.add(attrName);
    				nameAttrMap.put(attrName,currAttrDetails);
    			}
    		}
    		HashMap<String, Object> mlSetAttrMap = new HashMap<String, Object>();
    		// Entries are handled one by one; the first unknown name throws, and no later entry is
    		// looked at.
    		for (Map.Entry<String, Object> inputEntry : attributes.entrySet()) {
    			String tempAttrName=inputEntry.getKey();
    			if(!nonStructAttrNames.contains(tempAttrName)){
    				throw new ENOXException(400,dslibResourceBundle.getTranslation(context, "dslib.Message.NonClassAttribute", new String[]{tempAttrName}));
    			}
    			HashMap<String, Object> attrDetails = nameAttrMap.get(tempAttrName); 
      			// An attribute whose details map is empty is skipped without being written.
      			if(null != attrDetails && !attrDetails.isEmpty()){
    				String attrType=(String)attrDetails.get("type");
    				String attrValType=(String)attrDetails.get("valuetype");
    				Object valueObj = inputEntry.getValue();
    				// A JSON array is taken as multi-value only when the class marks the attribute
    				// multival; an array for any other attribute falls to the else branch and is
    				// rejected there as an invalid value.
    				if(valueObj instanceof JsonArray && "multival".equals(attrValType)){
    					JsonArray rangeArr = (JsonArray)valueObj;
    					Map<Integer, String> map = new HashMap<Integer, String>();
    			        // Keys start at 1 and grow only for accepted elements, e.g. ["a", true,
    			        // 2.5] becomes {1:"a", 2:"true", 3:"2.5"}.
    			        int key = 1;
    			        for(int i=0 ; i<rangeArr.size(); i++ )
    			        {
    			        	Object value = ENOXAttributeDictionary.getAttributeValue(rangeArr.get(i));
    			            if (value instanceof String) {
    			                map.put(key, (String) value);
    			            	key++;
    			            } 
    			            else if (value instanceof Boolean) {
    			                map.put(key, Boolean.toString((Boolean)value));
    			            	key++;
    			            } 
    			            else if (value instanceof Double) {
    			            	map.put(key, Double.toString((Double)value));
			            		key++;
    			            }
    			            else {
    			                // One element of another kind rejects the whole attribute; the
    			                // message quotes the full array, not the bad element.
    			                throw new ENOXException(400, dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.InvalidAttributeValue", new String[]{valueObj.toString(), tempAttrName}));
    			            }
    			         }
    					AttributeList attrSet=new AttributeList();
    					AttributeType multiAttr=new AttributeType(tempAttrName);
    					// The attribute type is opened before the Attribute is built from it and
    					// closed after the write, and this multi-value write happens before later
    					// input entries are checked.
    					multiAttr.open(context);
    					Attribute tempAttr = new Attribute(multiAttr,map);
    					attrSet.add(tempAttr);
    					classifiedItemObj.setAttributeValues(context, attrSet);
    					multiAttr.close(context);
    				}
    				else{
       					if(valueObj instanceof String){
       						String rangeStr = (String)valueObj;
       						// Range handling applies only to real or integer attributes; range
       						// strings for other types go into the plain string map.
       						if("rangeval".equals(attrValType) && ("real".equals(attrType) || "integer".equals(attrType)) ){
       							// An empty range string writes nothing for that attribute.
       							if(!rangeStr.isEmpty()){
       								AttributeType rangeAttr=new AttributeType(tempAttrName);
       								rangeAttr.open(context);
       								Attribute rangeAttribute = new Attribute(rangeAttr,"");
       								// Brackets are stripped first, so "[2::10]" becomes "2::10"
       								// and sets min 2, max 10; "[5]" has no separator and becomes
       								// min 0, max 5.
       								rangeStr=rangeStr.replace("[", "").replace("]", "");
       								if(rangeStr.contains("::")){
       									String[] rangeStrArr=rangeStr.split("::");
           								rangeAttribute.setMinVal(rangeStrArr[0], false);
           								rangeAttribute.setMaxVal(rangeStrArr[1], false);
       								}
       								else{
       									rangeAttribute.setMinVal("0", false);
       									rangeAttribute.setMaxVal(rangeStr, false);
       								}
       								AttributeList multiAttr = new AttributeList();
       								multiAttr.add(rangeAttribute);
       								classifiedItemObj.setAttributes(context,multiAttr);
       								rangeAttr.close(context);
       							}
       						}
       						else{
       							// Plain strings wait in mlSetAttrMap and are written in one call
       							// after the loop.
       							mlSetAttrMap.put(tempAttrName, rangeStr);
       						}
       					}
       					else if(valueObj instanceof Boolean){
       						// The object is unboxed and turned into its string form, e.g. true
       						// becomes "true".
       						boolean bVal= (boolean) valueObj;
       						mlSetAttrMap.put(tempAttrName, Boolean.toString(bVal));
       					}
       					else if(valueObj instanceof Double){
       						double dVal= (double) valueObj;
       						mlSetAttrMap.put(tempAttrName, Double.toString(dVal));
       					}
       					else{
       						throw new ENOXException(400, dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.InvalidAttributeValue", new String[]{valueObj.toString(), tempAttrName}));
       					}
       				}
    			}
    		}
    		// The bulk write is skipped when every accepted value was multi-value, range or
    		// skipped.
    		if(!mlSetAttrMap.isEmpty()){
    			classifiedItemObj.setAttributeValues(context, mlSetAttrMap);
			}
    	}
        catch (ENOXException e) {
			// Rethrown as is so the translated messages built above are kept.
			throw e;
        } catch (Exception e) {
        	// This generic message is used when the exception has no message or none of the known
        	// patterns match.
        	String sMessage = dslibResourceBundle.getTranslation(mcsContext, "CRS.common.InternalError", new String[]{});
        	if(null != e.getMessage()){
        		String message = e.getMessage();
        		// Keeps only the text between "Message:" and "Severity:", dropping the character
        		// just before "Severity:".
        		if(message.indexOf("Message:")!=-1 && message.indexOf("Severity:")!=-1){
        			message = message.substring(message.indexOf("Message:") + "Message:".length(), message.indexOf("Severity:") - 1);
        		}
        		if(message.indexOf("Invalid attribute value")!=-1){
        			// E.g. "Invalid attribute value abc for attribute Weight" gives value "abc"
        			// and name "Weight".
        			String value = message.substring("Invalid attribute value".length() + 1, message.indexOf("for attribute") - 1);
        			String attrName = message.substring(message.indexOf("for attribute") + "for attribute".length() + 1);
        			sMessage = this.dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.InvalidAttributeValue", new String[]{value, attrName});
        		}    
				else if(message.indexOf("violates range for attribute")!=-1){
					// E.g. "15 violates range for attribute Weight" gives value "15" and name
					// "Weight".
					String value = message.substring(0, message.indexOf("violates range for attribute") - 1);
        			String attrName = message.substring(message.indexOf("violates range for attribute") + "violates range for attribute".length() + 1);
        			sMessage = this.dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.ValueViolatesRange", new String[]{value, attrName});
				}  
        		else if(message.indexOf("Invalid date/time format")!=-1){
        			// Takes the first line of the message after the prefix and one more character;
        			// the expected format is passed as the second message argument.
        			String dateValue = message.split("\n")[0].substring("Invalid date/time format".length() + 1);
        			sMessage = this.dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.InvalidDateFormat", new String[]{dateValue, "yr4/moy/dom@h24:min:sec:tz"});
        		}  
				else if(message.indexOf("Cannot convert operand=")!=-1){
					// E.g. "Cannot convert operand=Len type from 'real' to 'integer'" gives name
					// "Len " with its trailing space, origType "'real'" and currType "'integer'",
					// passed in the order name, current, original.
					String attrName = message.substring("Cannot convert operand=".length(), message.indexOf("type from"));
					String origType = message.substring(message.indexOf("type from") + "type from".length() + 1, message.indexOf("' to '") + 1);	
					String currType = message.substring(message.indexOf("' to '") + "' to '".length() - 1);
        			sMessage = this.dslibResourceBundle.getTranslation(mcsContext, "dslib.Message.CannotConvertValue", new String[]{attrName, currType, origType});
        		}

        	}
			// The original exception is kept as the cause.
			throw new ENOXException(400,sMessage,e);
		}
    }
    
}
