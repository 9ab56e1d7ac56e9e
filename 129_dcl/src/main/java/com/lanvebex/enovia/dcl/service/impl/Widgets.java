/*
 * Supplies rows and column values for document widgets. getUserDocuments and
 * getUserImplementations gather document ids and fetch the caller's "JPO_BUS_SELECTS" for all of
 * them in one DomainObject.getInfo call. The column methods take the rows in "JPO_WIDGET_DATA",
 * write a computed value into each row under "JPO_WIDGET_FIELD_KEY", and return the same list.
 * getDocumentStatus reads the implementation-date select that getUserImplementations appends, so
 * it expects rows produced by that method.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.EffectivityImplementationService;
import com.lanvebex.enovia.documentcommon.DCDocument;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Status;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class Widgets {
	
	/**
	 * Runs two queries: DCDocument.getDocuments with the general document condition collects ids
	 * in result order, then getInfo fetches the requested selects for those ids. Only
	 * FrameworkException is wrapped in DCLException; other exceptions propagate as they are.
	 */
	public static MapList getUserDocuments(Context context,String[] args) throws Exception{
		try
		{
			Map programMap = (Map) JPO.unpackArgs(args);        
		    StringList busSelectList = (StringList)programMap.get("JPO_BUS_SELECTS");
		    
		    List documents = new MapList();
		    StringList slDocIds = new StringList();
		    documents = DCDocument.getDocuments(context, null, DCDocument.getDocumentSelectables(context), 
		    		DCDocument.getGeneralDocumentCondition(context));
		    for (int docI = 0; docI < documents.size(); docI++) {
		    	Map<String,String> document = (Map<String,String>) documents.get(docI);
		    	slDocIds.add(document.get("id"));
		    }
		    String[] documentIds = new String[slDocIds.size()];
	        slDocIds.copyInto(documentIds);
	        return DomainObject.getInfo(context, documentIds, busSelectList);
		}
		catch(FrameworkException exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
   }
	
	
	/**
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param args holds packed arguments
	 * @return Maplist containing list of Connected COs to Document object
	 * @throws Exception if the operation fails
	 */
	public static MapList getDocumentConnectedCO (Context context,String[] args) throws Exception {
		Map programMap = (Map) JPO.unpackArgs(args);
		MapList documentList = (MapList)programMap.get("JPO_WIDGET_DATA");
		String fieldKey = (String)programMap.get("JPO_WIDGET_FIELD_KEY");
		ControlledDocumentService ctDocUImpl = DCLServiceUtil.getControlledDocumentService(context);
		String strCO = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
		StringBuilder sb=new StringBuilder();
		for(int i = 0; i < documentList.size(); i++)
		{
			Map map = (Map)documentList.get(i);
			String strDocId = (String)map.get("id");
			List resultList = ctDocUImpl.getConnectedCO(context, strDocId, true, false);
			// A fresh builder per document keeps names from carrying over between rows. Only
			// results whose type equals the Change Order type, ignoring case, contribute,
			// comma-separated as in "CO-1,CO-2"; a document with none gets an empty string.
			StringBuilder sbCO = new StringBuilder();
			for(Iterator itr=resultList.iterator();itr.hasNext();)
			{
				Map objMap = (Map)itr.next();
				String type= (String) objMap.get("type");
				if(strCO.equalsIgnoreCase(type))
				{
					String objName = (String)objMap.get("name");
					if(sbCO.length()>0){
						sbCO.append(",");
					}
					sbCO.append(objName);
				}
			}
			map.put(fieldKey, sbCO.toString());
		}
   
   return documentList;
 }
	
	/**
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param args holds packed arguments
	 * @return Maplist containing the pending and implemented implementation documents of the user
	 * @throws Exception if the operation fails
	 */
	public static MapList getUserImplementations(Context context,String[] args) throws Exception{
		// Pending ids come first, then implemented ids not already listed, so a document in both
		// lists appears once. A null pending list is skipped.
		try
		{
			Map programMap = (Map) JPO.unpackArgs(args);
			String implementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
		    StringList busSelectList = (StringList)programMap.get("JPO_BUS_SELECTS");
		    EffectivityImplementationService implUIService = DCLServiceUtil.getEffectivityImplementationService(context);
		    MapList pendingImplementation = implUIService.getMyImplementationDocuments(context, "Pending", "Active");
		    MapList doneImplementation = implUIService.getMyImplementationDocuments(context, "Implemented", "Active");
		    StringList slDocIds = new StringList();
		    if (pendingImplementation != null) {
			    for (int docI = 0; docI < pendingImplementation.size(); docI++) {
			    	Map<String,String> document = (Map<String,String>) pendingImplementation.get(docI);
			    	slDocIds.add(document.get("id"));
			    }
		    }
		    
		    for (int docI = 0; docI < doneImplementation.size(); docI++) {
		    	Map<String,String> document = (Map<String,String>) doneImplementation.get(docI);
		    	String currentID = document.get("id");
		    	if (!slDocIds.contains(currentID))
		    		slDocIds.add(currentID);
		    }
		    String[] documentIds = new String[slDocIds.size()];
	        slDocIds.copyInto(documentIds);
	        
	        // Appends to the caller's select list the implementation-date attribute reached
	        // through the implementing-organization relationship. getDocumentStatus reads rows
	        // under this exact key.
	        busSelectList.add("from["+ PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization")+"].attribute["+implementationDate+"]");
	        
	        return DomainObject.getInfo(context, documentIds, busSelectList);
		}
		catch(FrameworkException exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
   }
	
	/**
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param args holds packed arguments
	 * @return Maplist with an implementation status badge for each document
	 * @throws Exception if the operation fails
	 */
	public MapList getDocumentStatus (Context context,String[] args) throws Exception {
		// A row gets a DONE badge when its implementation date is non-empty and an ERROR badge
		// otherwise, including when the key is missing because the rows were not built by
		// getUserImplementations.
		Map programMap = (Map) JPO.unpackArgs(args);
		MapList documentList = (MapList)programMap.get("JPO_WIDGET_DATA");
		String fieldKey = (String)programMap.get("JPO_WIDGET_FIELD_KEY");
		String strAttrImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
		
		for(int i = 0; i < documentList.size(); i++)
		{
			Map map = (Map)documentList.get(i);
			
			// This key must be built exactly as in getUserImplementations, or every row reads null
			// and shows ERROR.
			String strImplementationDate = (String)map.get("from["+ PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization")+"].attribute["+strAttrImplementationDate+"]");
	
			FieldValue fieldValue = new FieldValue();
			if (UIUtil.isNotNullAndNotEmpty(strImplementationDate))
			{
				fieldValue.setBadgeStatus(Status.DONE);
			}
			else
			{
				fieldValue.setBadgeStatus(Status.ERROR);
			}
			map.put(fieldKey, fieldValue);  	
		}
   
		return documentList;
	}
	
	/**
	 * For each row, reads the attribute named by the interface from DCLUtil, a dot and "Document
	 * Category". For example, interface X gives "X.Document Category". The value is stored in the
	 * row as a string.
	 */
	public static MapList getDocumentCategory (Context context,String[] args) throws Exception {
		Map programMap = (Map) JPO.unpackArgs(args);
		MapList documentList = (MapList)programMap.get("JPO_WIDGET_DATA");
		
		String fieldKey = (String)programMap.get("JPO_WIDGET_FIELD_KEY");
		StringBuilder sbDocName=new StringBuilder();
		for(int i = 0; i < documentList.size(); i++)
		{
			String fliter="";
			Map map = (Map)documentList.get(i);
			String strDocId = (String)map.get("id");
			DomainObject doc = DomainObject.newInstance(context, strDocId);
			fliter=DCLUtil.getInterfaceAppliedOnTemplateForDocumentCategory(context,strDocId);
		    map.put(fieldKey,new StringBuilder(doc.getAttributeValue(context,fliter+"."+"Document Category")).toString());
			
		}
   
		return documentList;
	}

}
