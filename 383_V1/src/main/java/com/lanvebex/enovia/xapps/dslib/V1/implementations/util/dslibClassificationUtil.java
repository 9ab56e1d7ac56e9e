package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dslib.implementations.dslibResourceHandler;
import com.lanvebex.enovia.xapps.dslib.interfaces.dslibFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.apps.library.ClassificationUtils;
import com.calnera.apps.library.LibraryCentralConstants;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers behind the classify, declassify, filtered-search and categorization-attribute
 * operations on a library Class. All user-facing messages come from the shared resource bundle.
 */
public class dslibClassificationUtil {
	static dslibResourceHandler dslibResourceBundle= new dslibResourceHandler();
	public dslibClassificationUtil() {		
	}

	/**
	 * Connects the end Items to a Class.
	 * @param context Context - Represents Context that will be used while performing the operation
	 * @param strId String - represents the object Id of Class Item to which items will be connected
	 * @param itemArray ArrayList<JsonObject> - JsonArray containing items that should be connected to class defined by strId
	 * @param strRPath String - represents the relativePath of Context (not used)
	 * @param bSkipCheck boolean - represents whether additional validation on endItems should be skipped
	 * @param bFromUI Boolean - represents if request is from UI.
	 * @return ENOXJsonObjectBuilder Represents the Json object containing information on number of items classified and not classified
	 * ObjectsClassified : value , ObjectsNotClassified : value , StatusOfObjects : each item and its status
	 * @throws ENOXException Represents the exception that occur while processing requests
	 */
	public static ENOXJsonObjectBuilder addEndItems(Context context,String strId,List<JsonObject> itemArray, String strRPath, boolean bSkipCheck, boolean bFromUI) throws ENOXException {
		ENOXJsonObjectBuilder classifyObjectsBuilder = new ENOXJsonObjectBuilder();
		int nTotalAdded = 0;
		int nTotalNotAdded = 0;
		// nTotalError is never incremented or reported.
		int nTotalError = 0;
		boolean b = false;
        try {
        	// An open transaction is committed before any work starts. Each connect below then
        	// stands on its own, so one failing item does not roll back the others. The
        	// transaction is restarted on the success path and on the exception paths.
        	b = context.isTransactionActive();
            if (b) {
                context.commit();
            }
            DomainObject boClassObject = new DomainObject(strId);
               String strSource = get3DSapceURL(context);
               StringList slSelectList = new StringList();        
            slSelectList.add("attribute[" + LibraryCentralConstants.ATTRIBUTE_ClassUsage + "]");
            slSelectList.add(
            "type.kindof[" + LibraryCentralConstants.TYPE_GENERAL_CLASS + "]");
            slSelectList.add("current");
            
            Map<?,?> mpClassInfo = boClassObject.getInfo(context, slSelectList);
            String strClassUsage = (String) mpClassInfo.get("attribute[" + LibraryCentralConstants.ATTRIBUTE_ClassUsage + "]");
            String strState = (String) mpClassInfo.get("current");
            // The state is read without a null check, and the check is case-sensitive: only a
            // Class in state exactly "Active" accepts new items.
            if (!strState.equals("Active")) {			   
			   throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					   dslibResourceBundle.getTranslation(context, "dslib.Message.ClassShouldBeInActiveState", new String[] {}));		   
            }
            String strTypeKindOf = (String) mpClassInfo.get("type.kindof[" + LibraryCentralConstants.TYPE_GENERAL_CLASS + "]");
            String relPattern = ClassificationUtils.getRelationshipFromUsage(strClassUsage);
            
            // The kindof select returns "TRUE" or "FALSE" text. Anything other than TRUE,
            // including null, is rejected as not a Class.
            if(!"TRUE".equalsIgnoreCase(strTypeKindOf)) {
        		 throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
 					   dslibResourceBundle.getTranslation(context, "dslib.Message.NotAClass", new String[] {}));
        	}            
            // Connecting needs fromconnect access on the Class. Toconnect access on each item is
            // only detected per item, through the error message.
            if (!boClassObject.getAccessMask(context).hasFromConnectAccess()) {
            	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
  					   dslibResourceBundle.getTranslation(context, "dslib.Message.NoFromConnectAccess", new String[] {}));
            }
            DomainObject boEndItem = new DomainObject();
            ConnectParameters cParams = new ConnectParameters();
            cParams.setFrom(true);
            cParams.setRelType(relPattern);
            String strObjRefStatus;          
        	String adObjRef = dslibResourceBundle.getTranslation(context, "dslib.Message.InvalidObjectReference", new String[] {});
        	for(JsonObject itemObject:itemArray) {	
          	ENOXJsonObjectBuilder itemStatusBuilder = new ENOXJsonObjectBuilder();
        		// Every entry must carry a string "identifier". A missing, non-string or blank one
        		// aborts the whole request with 400, even if earlier items are already connected.
        		if((itemObject.containsKey("identifier") ) && (JsonValue.ValueType.STRING.equals(itemObject.get("identifier").getValueType()) )) {
        			String objectId = itemObject.getString("identifier");  
        			if((null == objectId)||(objectId.trim().isEmpty())) {
            			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
          					   dslibResourceBundle.getTranslation(context, "dslib.Streams.NonArrayParamter", new String[] {"ObjectsToClassify"}));        				
        			}
        			// One DomainObject and one ConnectParameters are reused for every item, so the
        			// target is re-pointed on each iteration.
        			boEndItem.setId(objectId);
        			cParams.setTarget(boEndItem);
               try {                 	
            	  // With bSkipCheck set, the linkable-data reference check is skipped and only the
            	  // database connect can reject the item.
            	  if(bSkipCheck) {        		  
            		  strObjRefStatus  = "OK";
            	  }else {
            	  strObjRefStatus = isValidObjectReference(context, itemObject,bFromUI);
            	  }
            	  if("OK".equals(strObjRefStatus)) {
                   	boClassObject.connect(context, cParams);   
                	itemStatusBuilder.add("status", "OK");
                    ENOXJsonObjectBuilder endItemBuilder = new ENOXJsonObjectBuilder();
                    endItemBuilder.add("source", strSource);                
                    endItemBuilder.add("identifier", objectId);             
                    //resources/v1/modeler/dslib/dslib:ClassifiedItem/21862.53452.64244.35620
	                if ("Definition".equals(strClassUsage)) {
	                	endItemBuilder.add("relativePath", "resources/v1/modeler/dslib/dslib:ClassifiedItem/" +objectId);
	                	endItemBuilder.add("type", "dslib:ClassifiedItem");
	                    itemStatusBuilder.add("ClassifiedItem", endItemBuilder);
	                }else {
	                	endItemBuilder.add("relativePath", "resources/v1/modeler/dslib/dslib:CategorizationClassifiedItem/" +objectId);
	                	endItemBuilder.add("type", "dslib:CategorizationClassifiedItem");
	                    itemStatusBuilder.add("CategorizationClassifiedItem", endItemBuilder);
	                }            
                    // Results are keyed by objectId, so a duplicate identifier in the request adds
                    // the same key again.
                    classifyObjectsBuilder.add(objectId, itemStatusBuilder);
                    nTotalAdded++;              
            	  }else {
            		 nTotalNotAdded++;
            		 itemStatusBuilder.add("status", "KO");
            		 itemStatusBuilder.add("Reason", adObjRef + " " + strObjRefStatus);
            		 classifyObjectsBuilder.add(objectId, itemStatusBuilder);
            	  }
               } catch (MatrixException e) {
            	   nTotalNotAdded++;
            	   itemStatusBuilder.add("status", "KO");
               	   String strReason = dslibResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {});
               	   if(null != e.getMessage()) {
               		String strError = e.getMessage();
               		if( strError.indexOf("A relationship of this type already exists between these objects") != -1) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.ObjectAlreadyClassified", new String[] {});	
               		}else if( strError.indexOf("No toconnect access to business object") != -1) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.NoToConnectAccess", new String[] {});
               		}else if( strError.indexOf("Transaction aborted Severity") != -1 || strError.indexOf("does not exist") != -1) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.ObjectNotExist", new String[] {});
               		}else if ( strError.indexOf("relationship does not allow type of business object or relationship") != -1 ) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.InvalidTypeToSide", new String[] {});	
               		}
               	   }
               	   itemStatusBuilder.add("Reason",strReason);
               	   classifyObjectsBuilder.add(objectId, itemStatusBuilder);
               }
             } else {
           	  throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
      					   dslibResourceBundle.getTranslation(context, "dslib.Streams.NonArrayParamter", new String[] {"ObjectsToClassify"}));        				
             }
        	}
            ENOXJsonObjectBuilder returnObject = new ENOXJsonObjectBuilder();        	 
        	returnObject.add("ObjectsClassified", nTotalAdded);
        	returnObject.add("ObjectsNotClassified", nTotalNotAdded);
        	returnObject.add("StatusOfObjects", classifyObjectsBuilder);
            // The transaction is restarted only when one was active on entry. On the exception
            // paths the finally block restarts it.
            if (b) {
                context.start(true);
            }
            return returnObject;
        } catch(ENOXException eNO) {
        	throw eNO;
        } catch (Exception e) {
        	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
    				dslibResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {}), e);			 
        } finally {
        	restartTransaction(context, b);
        }

	}//end:addEndItems
	/**
	 * Disconnects the end Items from a Class.
	 * @param context Context - Represents Context that will be used while performing the operation
	 * @param strId String - represents the object Id of Class Item from which items will be disconnected
	 * @param itemArray ArrayList<JsonObject> - JsonArray containing items that should be disconnected from class defined by strId
	 * @param bSkipCheck boolean - represents whether additional validation on endItems should be skipped
	 * @param bFromUI Boolean - represents if request is from UI.
	 * @return ENOXJsonObjectBuilder - Represents the Json object containing information on number of items successfully removed
	 * 	the objects not removed along with error message
	 * @throws ENOXException - Represents the exception that occur while processing requests
	 */
	public static ENOXJsonObjectBuilder removeEndItems(Context context, String strId,List<JsonObject> itemArray,boolean bSkipCheck, boolean bFromUI) throws ENOXException {
		int nItemsDeclassified = 0;
		int nItemsNotDeclassified = 0;
		boolean b = false;
		// nStatusNotOK is never used.
		int nStatusNotOK = 0;		
        try {        	
        	// This uses the same commit-then-restart pattern as addEndItems, so each disconnect
        	// stands alone.
        	b = context.isTransactionActive();
            if (b) {
                context.commit();
            }
            DomainObject boClassObject = new DomainObject(strId);

            StringList slSelectList = new StringList();
            slSelectList.add("attribute[" + LibraryCentralConstants.ATTRIBUTE_ClassUsage + "]");
            slSelectList.add(
            "type.kindof[" + LibraryCentralConstants.TYPE_GENERAL_CLASS + "]");
            
            Map<?,?> mpClassInfo = boClassObject.getInfo(context, slSelectList);
            String strClassUsage = (String) mpClassInfo.get("attribute[" + LibraryCentralConstants.ATTRIBUTE_ClassUsage + "]");
            String strTypeKindOf = (String) mpClassInfo.get("type.kindof[" + LibraryCentralConstants.TYPE_GENERAL_CLASS + "]");
            String relPattern = ClassificationUtils.getRelationshipFromUsage(strClassUsage);
            
            // Unlike addEndItems, this method checks neither the lifecycle state nor fromconnect
            // access on the Class.
            if(UIUtil.isNullOrEmpty(strTypeKindOf) ||  !strTypeKindOf.equalsIgnoreCase("TRUE")) {
        		 throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
 					   dslibResourceBundle.getTranslation(context, "dslib.Message.NotAClass", new String[] {}));
        	}
            ENOXJsonObjectBuilder removedItem = new ENOXJsonObjectBuilder();
            DomainObject boEndItem = new DomainObject();            
            RelationshipType relationshipType = new RelationshipType(relPattern);   
        	String adObjRef = dslibResourceBundle.getTranslation(context, "dslib.Message.InvalidObjectReference", new String[] {});
        	for(JsonObject ValueObject:itemArray) {	
        		if((ValueObject.containsKey("identifier") ) && (JsonValue.ValueType.STRING.equals(ValueObject.get("identifier").getValueType()) )) {
        			String objectId = ValueObject.getString("identifier");  
        			if((null == objectId)||(objectId.trim().isEmpty())) {
            			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
          					   dslibResourceBundle.getTranslation(context, "dslib.Streams.NonArrayParamter", new String[] {"ObjectsToDeclassify"}));        				
        			}
        			boEndItem.setId(objectId);
               try {                 	  
            	  String strObjRefStatus;
               	  if(bSkipCheck) {
            		  strObjRefStatus  = "OK";
               	  }else { 
               		strObjRefStatus = isValidObjectReference(context, ValueObject,bFromUI);
               	  }
               	  if("OK".equals(strObjRefStatus)){
     	          // This disconnects the relationship whose type matches the Class usage, with the
     	          // Class on the from side.
     	          boClassObject.disconnect(context, relationshipType  , true, boEndItem);
     	          // Each status entry is either "OK" or a reason string keyed by objectId. There
     	          // is no nested status object as in addEndItems.
     	          removedItem.add(objectId,"OK");
            	  nItemsDeclassified++;
            	  } else {
            		  nItemsNotDeclassified++;
            		  removedItem.add(objectId,adObjRef + " " + strObjRefStatus);
            	  }
               } catch (MatrixException me) {
            	   nItemsNotDeclassified++;
            	   String strReason = dslibResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {});
               	   if(null != me.getMessage()) {
               		String strError = me.getMessage();
               		if(strError.indexOf("No todisconnect access to business object") != -1 ) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.NoToDisonnectAccess", new String[] {});			
               		}else if( strError.indexOf("Transaction aborted Severity") != -1 || strError.indexOf("does not exist") != -1) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.ObjectNotExist", new String[] {});
               		}else if( strError.indexOf("Business object has no relationship") != -1) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.ObjectNotInClass", new String[] {});	            			
               		}else if(strError.indexOf("No fromdisconnect access to object") != -1 ) {
               			strReason = dslibResourceBundle.getTranslation(context, "dslib.Message.NoFromDisconnectAccess", new String[] {});	
               		}
               	   }
               	   removedItem.add(objectId,strReason);

               }
             } else {
            	 throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
      					   dslibResourceBundle.getTranslation(context, "dslib.Streams.NonArrayParamter", new String[] {"ObjectsToDeclassify"}));        				
        			
        		}
        	}
            
             ENOXJsonObjectBuilder opStatusBuilder = new ENOXJsonObjectBuilder();
             opStatusBuilder.add("ObjectsDeclassified", nItemsDeclassified);
             opStatusBuilder.add("ObjectsNotDeclassified", nItemsNotDeclassified);
             opStatusBuilder.add("StatusOfObjects",removedItem);
             if (b) {
                context.start(true);
              }             
             return opStatusBuilder;
         } catch(ENOXException eNO) {
        	throw eNO;
         } catch (Exception e) {
        	ENOXException eNO = new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
    				dslibResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {}), e);
        	throw eNO;					 
         } finally {
        	restartTransaction(context, b);
         }
}
/**
 * 
 * @param context Context - Represents Context that will be used while performing the operation
 * @param strId String - represents the object Id of Class Item
 * @param query	String - represents the where clause to be used to get the items that belong to the Class 
 * @param attrList	ArrayList<String> - list containing all the Interface attributes defined on the Class
 * @param selectMask	String - represents the identifier of selectable attributes
 * @param request HttpServletRequest - Represents the servlet request corresponding to the operation
 * @return	ENOXJsonObjectBuilder - Represents the Json object containing class information and the list of items obtained after executing where 
 * @throws ENOXException Represents the exception that occur while processing requests
 */
	public static ENOXJsonObjectBuilder fetchFilteredClassifiedItems(Context context, String strId, String query, List<String> attrList,String selectMask,HttpServletRequest request ) throws ENOXException{
		ENOXJsonObjectBuilder returnObjectBuilder = null;
		
	    StringList busSelects = new StringList(); 
	    busSelects.add("property[predicate].value");
	    String strClassTypePhysicalId = null;
	    try {
	    	DomainObject classObject = new DomainObject(strId);
	    	StringList sList = new StringList();
	    	sList.add("attribute[Title].value");
	    	sList.add("id");
	    	sList.add("name");
	    	sList.add("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");
	    	// This resolves the schema name of the General Class type. A FrameworkException from
	    	// isKindOf is reported as a missing Class.
	    	strClassTypePhysicalId = PropertyUtil.getSchemaProperty(context, "type_GeneralClass");
	    	boolean bIsClass;
	    	try {
	    		bIsClass = classObject.isKindOf(context, strClassTypePhysicalId);
	    	}catch(FrameworkException fe) {
	    		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
      					   dslibResourceBundle.getTranslation(context, "dslib.Message.ClassNotExist", new String[] {}));
	    	}
	    	if(!bIsClass) {
	    		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
    					   dslibResourceBundle.getTranslation(context, "dslib.Message.NotAClass", new String[] {}));
	    	}
	    	String ESIJPMethodName = "getAttributeDetailsOfClassItf";
		    String ESIJPName = "emxLibraryCentralClassificationAttributes";        	
	    	Map mClassInfo = classObject.getInfo(context, sList);
	    	//Adding Class Information
	    	returnObjectBuilder = new ENOXJsonObjectBuilder();
	    	returnObjectBuilder.add("id", strId);
	    	returnObjectBuilder.add("name", mClassInfo.get("name"));
	    	returnObjectBuilder.add("title", mClassInfo.get("attribute[Title].value"));
	    	
	    	Map mStatusInfo = new HashMap();
	    	mStatusInfo.put("classItf", mClassInfo.get("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value"));
	    	mStatusInfo.put("selectData", busSelects);
	    	// The JPO returns one map per interface attribute of the Class, each with its "name"
	    	// and "predicate".
	    	MapList mlDetails = (MapList) JPO.invoke(context, ESIJPName, null, ESIJPMethodName, JPO.packArgs(mStatusInfo), MapList.class);
	    	HashMap hMap;
	    	String strAttrName;
	    	String sPredicate;
	    	HashMap attrNamePredicateMap  = new HashMap();
	        for (int i = 0; i < mlDetails.size(); i++) {
	            hMap = (HashMap) mlDetails.get(i);
	            strAttrName = (String) hMap.get("name");
	            sPredicate = (String) hMap.get("predicate");
	            attrNamePredicateMap.put(strAttrName, sPredicate);
	        }

	        String sQueryAttr;
	        String sQueryPredicate;
	        // This rewrites each bracketed attribute name in the caller's where clause to the
	        // bracketed predicate the index uses. For example, "[Color]" becomes "[pred:Color]"
	        // when Color maps to pred:Color. Names with no predicate are left as they are.
	        for (String attrName : attrList) {
	        	sQueryPredicate = (String) attrNamePredicateMap.get(attrName);
	            if(null != sQueryPredicate) {
	                sQueryAttr = "[" + attrName + "]";
	                sQueryPredicate = "[" + sQueryPredicate + "]";
	                query = query.replace(sQueryAttr, sQueryPredicate);
	            }
	        }
	     // Extract $skip and $top query parameters
	        String skipParam = request.getParameter("$skip");
	        String topParam = request.getParameter("$top");

	        // Set default values for skip and top
	        int skip = 0;
	        int top = 1000; // Default value for top

	        // Parse $skip parameter if it exists
	        if (skipParam != null && !skipParam.trim().isEmpty()) {
	            try {
	                // A non-numeric $skip keeps 0. Negative or very large values are passed
	                // through unchecked.
	                skip = Integer.parseInt(skipParam);
	            } catch (NumberFormatException e) {
	                // If parsing fails, skip remains 0 (default)
	            }
	        }

	        // Parse $top parameter if it exists
	        if (topParam != null && !topParam.trim().isEmpty()) {
	            try {
	                // A non-numeric $top keeps 1000. No upper bound is applied.
	                top = Integer.parseInt(topParam);
	            } catch (NumberFormatException e) {
	                // If parsing fails, top remains 1000 (default)
	            }
	        }

		
		    Set<String> se = new HashSet<>();
			String TYPE_OUTPUT = "types/Classification";
	        // This wraps the caller's clause so that results are limited to this Class's members
	        // and anything indexed as a Classification is excluded. The parentheses keep any OR in
	        // the caller's clause inside the wrapper.
	        query = "classification: " + mClassInfo.get("id")+ " AND ("
		            + query
		            + ") AND NOT (flattenedtaxonomies: \"" + TYPE_OUTPUT + "\")";
	     // Use default select mask if selectMask is null or empty
			if (UIUtil.isNullOrEmpty(selectMask)) {
				selectMask = "dslib:ClassifiedItemBaseMask";
			}

	        returnObjectBuilder.add("ClassifiedItems", dslibFactory.getIndexServices(context).search(context,
						        query,
						        "type_GeneralClass",
						        "dslib:ClassifiedItem",
						        selectMask,
						        se,
						        skip,
						        top));
	        ENOXJsonObjectBuilder outerBuilder = new ENOXJsonObjectBuilder();
	        ENOXJsonArrayBuilder member = new ENOXJsonArrayBuilder();
	        member.add(returnObjectBuilder);			      
	        // The response always wraps the single Class in a member array with totalItems 1,
	        // whatever number of items the search returns.
	        outerBuilder.add("totalItems", 1);
	        outerBuilder.add("member", member);
		    returnObjectBuilder = outerBuilder;		    	    
	    } catch(ENOXException eNO) {
	    	throw eNO;
	    }
	    catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dslibResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[] {}), e);
		}
		return returnObjectBuilder;
	}
/**
 * 
 * @param context ENOXContext - Represents Context that will be used while performing the operation
 * @param strObjectId String - represents the object Id Item that is being Classified
 * @param propertyValues	JsonObject - represents the set of Attributes with values that will be set on the Categorization relationship
 * @param relId	String- represents the object id of categorization Relationship.
 * @param strCEStamp String- represents the CE -Stamp of Categorization Relationship in format "IteritemName,IteritemCEStamp"
 * @return ENOXJsonObjectBuilder- represents output JSON object on successful execution of the method.
 * @throws ENOXException Represents the exception that occur while processing requests
 * @throws FrameworkException Represents Exceptions recieved from MQL commands execution
 */
	public static ENOXJsonObjectBuilder setCategorizationAttributes(ENOXContext context, String strId, String strObjectId, JsonObject propertyValues, String strStatus,String relId, String strCEStamp) throws ENOXException, FrameworkException {
		ENOXJsonObjectBuilder finalObjectBuilder = new ENOXJsonObjectBuilder();
		Context c = (Context) context.getContext();
		boolean isContextPushed = false;
		
		try {
			DomainObject classifiedObj = new DomainObject(strObjectId);
			DomainRelationship categorizationRel = new DomainRelationship(relId);
			String strClassType = PropertyUtil.getSchemaProperty(c, "type_GeneralClass");
			StringList sls = new StringList();
			sls.add("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");
			sls.add("name");
			
			// This finds the Classes the object is classified in, one level away on the from side.
			MapList relatedClassList = classifiedObj.getRelatedObjects(c, LibraryCentralConstants.RELATIONSHIP_STANDARD_CLASSIFIED_ITEM, 
																	   strClassType, sls, null, true, false, (short)1, null, null, 0);
			
			String strClassName = null;
			if (relatedClassList.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
    					   dslibResourceBundle.getTranslation(c, "dslib.Message.ObjectNotClassified", new String[] {}));
			} else {
				StringList slsForClassItfAttrs = new StringList();
				slsForClassItfAttrs.add("type");
				slsForClassItfAttrs.add("valuetype");
				// The context is pushed before the JPO reads the Class interface attributes and
				// popped before any value is written. The finally block pops it only if it is still pushed.
				ContextUtil.pushContext(c);
				isContextPushed = true;
				HashMap hmAttributeDetail; 			 
				// attribute name -> attribute details
				HashMap hmClassAttributes = new HashMap();
				// This collects the attribute names from every Class the object belongs to. A name
				// found in two Classes keeps the details of the last one.
				ArrayList<String> ClassAttrList = new ArrayList<String>();
				for (Iterator iterator = relatedClassList.iterator(); iterator.hasNext();) {
					Map mpClass = (Map) iterator.next();	
					strClassName = (String) mpClass.get("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");
					Map mpClassItfArgs = new HashMap();
					mpClassItfArgs.put("classItf",strClassName);
					mpClassItfArgs.put("selectData", slsForClassItfAttrs);
					MapList mlAttributeList = (MapList) JPO.invoke(c, "emxLibraryCentralClassificationAttributes", null,
			                															  "getAttributeDetailsOfClassItf",
					                                                                      JPO.packArgs(mpClassItfArgs),
					                                                                      MapList.class);
					for (int j = 0; j < mlAttributeList.size(); j++) {
						hmAttributeDetail = (HashMap) mlAttributeList.get(j);
						String strAttrName = (String)(hmAttributeDetail.get("name"));
						ClassAttrList.add(strAttrName);
						hmClassAttributes.put(strAttrName, hmAttributeDetail);
					}					
				}
				ContextUtil.popContext(c);
				isContextPushed = false;
				Map mpPropertyValuesToPass = new HashMap<>();
				for (Map.Entry<String, JsonValue> entry : propertyValues.entrySet()) {
					String strAttrValue = null;
					String strAttrName = entry.getKey();
					// Any property that is not an attribute of one of these Classes rejects the
					// whole request, before any value is written.
					if(!ClassAttrList.contains(strAttrName)) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
		    					   dslibResourceBundle.getTranslation(c, "dslib.Message.NonClassAttribute", new String[] {strAttrName}));
					}
					HashMap attrInfo = (HashMap)hmClassAttributes.get(strAttrName);
					if(null != attrInfo && !attrInfo.isEmpty()) {
						String strAttrType; 
						String strVauleType; 
						strAttrType = (String)attrInfo.get("type");
						strVauleType = (String)attrInfo.get("valuetype");
						JsonValue jValue = entry.getValue();
						// The value type is compared by reference against "ARRAY" and "STRING".
						// This works on the constant name returned by the enum's toString.
						if ((jValue.getValueType().toString() == "ARRAY") && ("multival".equals(strVauleType)) ) {
							JsonArray jArray = (JsonArray) jValue;
							HashMap mpIndexedValues = new HashMap();
							// Multi-value entries are written with 1-based indexes in array order.
							// Elements that are not a string, boolean or number reject the
							// request.
							int index = 1;
							for (int i = 0; i< jArray.size(); i++) {
								Object oValue = ENOXAttributeDictionary.getAttributeValue(jArray.get(i));
								if (oValue instanceof String) {
									String strValue = (String) oValue;
									mpIndexedValues.put(index, strValue);
									index++;
								} else if (oValue instanceof Boolean) {
									Boolean bValue = (Boolean) oValue;
									String strBoolValue = Boolean.toString(bValue.booleanValue());									
									mpIndexedValues.put(index, strBoolValue);
									index++;
								} else if (oValue instanceof Double) {
									Double dValue = (Double) oValue;
									String strDoubleValue = Double.toString(dValue.doubleValue());									
									mpIndexedValues.put(index, strDoubleValue);
									index++;
								} else {
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					    					   dslibResourceBundle.getTranslation(context, "dslib.Message.InvalidAttributeValue", 
												   new String[] {jValue.toString(),strAttrName}));
								}
							}
							AttributeList piAttributes = new AttributeList();
							AttributeType attrType = new AttributeType( strAttrName );
							attrType.open( c );
							Attribute attribute = new Attribute( attrType, mpIndexedValues);
							piAttributes.add( attribute );
							// Multi-value attributes are written straight away, one attribute per
							// call, so earlier writes stay if a later property fails.
							categorizationRel.setAttributeValues( c, piAttributes );
							attrType.close( c );
						} else if (jValue.getValueType().toString() == "STRING"){
							strAttrValue = propertyValues.getString(strAttrName);
							// A range value on a real or integer attribute has its brackets
							// stripped and is split on "::". For example, "[2::8]" sets min 2 and
							// max 8. A single value such as "5" sets min 0 and max 5. An empty
							// string writes nothing.
							if ((("rangeval").equals(strVauleType)) && ( ( "real".equals(strAttrType) ) || ( "integer".equals(strAttrType)  ) )) {
								if(!strAttrValue.isEmpty()) {
									AttributeType attrType = new AttributeType( strAttrName );
									attrType.open( c );
									Attribute aTemp = new Attribute(attrType, "");
									strAttrValue = strAttrValue.replace("[", "");
									strAttrValue = strAttrValue.replace("]", "");
									if(strAttrValue.contains("::")) {
										String[] strAttrValues = strAttrValue.split("::");
										aTemp.setMinVal(strAttrValues[0],false);
										aTemp.setMaxVal(strAttrValues[1],false);
									} else {
										aTemp.setMinVal("0",false);
										aTemp.setMaxVal(strAttrValue,false);
									}
									 
									AttributeList aLTemp = new AttributeList();
									aLTemp.add(aTemp);
									categorizationRel.setAttributes(c, aLTemp);	
									attrType.close( c );
								}
							} else {
								mpPropertyValuesToPass.put(strAttrName, strAttrValue);
							}	
						} else if ( ( "real".equals(strAttrType) ) || ( "integer".equals(strAttrType) ) || ( "boolean".equals(strAttrType) )) {								
							strAttrValue = jValue.toString();
							mpPropertyValuesToPass.put(strAttrName, strAttrValue);
						} else {
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
			    					   dslibResourceBundle.getTranslation(context, "dslib.Message.InvalidAttributeValue", 
										   new String[] {jValue.toString(),strAttrName}));
						}
					}
				}	
				
				// Plain single values are collected and written together at the end.
				if(!mpPropertyValuesToPass.isEmpty()) {
					categorizationRel.setAttributeValues(c,mpPropertyValuesToPass);
					mpPropertyValuesToPass.clear();
				}				
			}
		} catch (ENOXException eNO) {
			throw eNO;
		}
		catch(Exception e) {
			String strTranslationMessage = "CRS.common.InternalError";			
			List<String> listArgs = new ArrayList<String>();
			if(null != e.getMessage()) {
				String strMessage = e.getMessage();
				if ((strMessage.indexOf("Message:") != -1) && (strMessage.indexOf("Severity:") != -1) ) {
					 // This keeps only the text between "Message:" and "Severity:", dropping the
					 // character just before "Severity:". The matches below then run on that inner
					 // text only.
					 strMessage = strMessage.substring(strMessage.indexOf("Message:") + "Message:".length(), strMessage.indexOf("Severity:")-1);
				} 
				if (strMessage.indexOf("Invalid attribute value") != -1 ) {
					strTranslationMessage = "dslib.Message.InvalidAttributeValue";
					// This parses a message shaped like "Invalid attribute value <value> for
					// attribute <name>". The +1 and -1 step over the single spaces around each
					// phrase.
					String strAttrValue = strMessage.substring(("Invalid attribute value").length() +1, strMessage.indexOf("for attribute") -1);
					String strAttrName = strMessage.substring(strMessage.indexOf("for attribute") + "for attribute".length() +1);
					listArgs.add(strAttrValue);
					listArgs.add(strAttrName);					
				} else if (strMessage.indexOf("violates range for attribute") != -1 ) {
					strTranslationMessage = "dslib.Message.ValueViolatesRange";
					// The offending value is everything before " violates range for attribute",
					// and the attribute name is everything after it.
					String strAttrValue = strMessage.substring(0, strMessage.indexOf("violates range for attribute") -1);
					String strAttrName = strMessage.substring(strMessage.indexOf("violates range for attribute") + "violates range for attribute".length() +1);
					listArgs.add(strAttrValue);
					listArgs.add(strAttrName);					
				} else if(strMessage.indexOf("Invalid date/time format") != -1 ) {
					strTranslationMessage = "dslib.Message.InvalidDateFormat";
					// Only the first line of the message is read. The value is taken to start one
					// character after the phrase, and the expected format string goes in as the
					// second argument.
					String strAttrValue = strMessage.split("\n")[0].substring(("Invalid date/time format").length() +1);
					listArgs.add(strAttrValue);
					listArgs.add("yr4/moy/dom@h24:min:sec:tz");					
				} else if(strMessage.indexOf("Cannot convert operand=") != -1 ) {
					strTranslationMessage = "dslib.Message.CannotConvertValue";
					// The value runs from just after "Cannot convert operand=" up to "type from".
					// The name runs from "type from" to the closing quote before "' to '". The new
					// type starts at the quote that opens it.
					String strAttrValue = strMessage.substring("Cannot convert operand=".length(), strMessage.indexOf("type from"));
					String strAttrName = strMessage.substring(strMessage.indexOf("type from") + "type from".length() +1, strMessage.indexOf("' to '") +1);
					String strAttrNewType = strMessage.substring(strMessage.indexOf("' to '") + "' to '".length()-1 );
					listArgs.add(strAttrValue);
					listArgs.add(strAttrNewType);
					listArgs.add(strAttrName);
				} 
			}
			String strExceptionDetail = dslibResourceBundle.getTranslation(context, strTranslationMessage, listArgs.toArray(new String[listArgs.size()]));
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, strExceptionDetail, e);
	    } finally {
			if(isContextPushed) {
				ContextUtil.popContext(c);
				isContextPushed = false;
			}
		}          
		finalObjectBuilder.add("id", strObjectId);
		String strTempStamp[] = null;
		if(null != strCEStamp) {
			strTempStamp = strCEStamp.split(",");
		}
		// strTempStamp stays null when strCEStamp is null, and a value with no comma leaves only
		// one element, so name and cestamp are added only for a "name,stamp" pair. For example, "Item1,1234" gives
		// name "Item1" and cestamp "1234".
		if (null != strTempStamp && strTempStamp.length > 1) {
		String strCEName= strTempStamp[0];
    	String strCEId = strTempStamp[1];		
    	finalObjectBuilder.add("name", strCEName);
    	finalObjectBuilder.add("cestamp", strCEId);
		}
		return finalObjectBuilder;
	}
/**
 * 
 * @param c Context - Represents Context that will be used while performing the operation
 * @param objRef JsonObject- represents the item that needs to be validated for LibraryCentral compatibility
 * @param bFromUI boolean - Represents the flag indication if request is from UI
 * @return "OK" in case the reference is valid else returns corresponding error message
 */
    public static String isValidObjectReference(Context c, JsonObject objRef, boolean bFromUI) {
    	// This returns "OK" when decodePublicRoot accepts the reference, otherwise the error text.
    	// A missing relativePath, source, type or identifier key, or an empty relativePath, gives
    	// a message that is not "OK", so the item is reported as invalid.
    	String isValidObjectRef = "OK";        		
    	try {        		
    		String strRelativePath = objRef.getString("relativePath");                
    		String strSource;
    		// A UI request uses the server's own source instead of the one the item carries.
    		if(bFromUI) {
    			strSource = ENOLinkableData.getSource(c);
    		}else {
    			strSource = objRef.getString("source");
    		}

    		String strType = objRef.getString("type");
    		String strIdentifier = objRef.getString("identifier");            
    		// relativePath is normalized to start with "/" before decoding.
    		if (strRelativePath.charAt(0) != '/') {
    			strRelativePath = "/" + strRelativePath;
    		}
    		ENOXLinkableDataWrapper.decodePublicRoot(c, strSource, strType, strIdentifier, strRelativePath);
    	}catch (ENOXExceptionER eO) {				
    		isValidObjectRef = eO.getExternalMessage();
  	} catch (Exception ex) {
    		isValidObjectRef = ex.getMessage();				
    	}
    	return isValidObjectRef;
    }
	/**
	 * This returns the linkable-data source, or the "$3DSpace" placeholder when it cannot be read.
	 */
	public static String get3DSapceURL(Context context){
		String source;
		try {
			source = ENOLinkableData.getSource(context);
		}catch(Exception e) {
			source = "$3DSpace";
		}
		return source;
	}
	/**
	 * Starts a transaction again when one was active on entry and none is active now.
	 */
	private static void restartTransaction(Context context, boolean bWasActive) {
		try {
			if (bWasActive && !context.isTransactionActive()) {
				context.start(true);
			}
		} catch (Exception e) {
			// The exception already being thrown, if any, is the one reported.
		}
	}
}
