/*
 * Builds JSON payloads for library classification computed properties. getClassAttributes
 * describes the attributes a class defines, fetched through a JPO call keyed by the class's
 * interface attribute. Three taxonomy properties differ only in detail level and child filter;
 * they go through prepareAndGetSubclasses, which resolves a depth and starts the recursive
 * getSubclasses walk over Subclass relationships. getClassificationAttributes reads the attribute
 * values an object holds for each class it is classified in, taking them from the object itself
 * or, through getAttributesFromConnection, from the classification connection. The only shared
 * state is the resource handler that translates the messages of the ENOXExceptions thrown with
 * status 400.
 */
package com.lanvebex.enovia.xapps.dslib.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.dslib.implementations.dslibResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweMagnitude;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.apps.library.LibraryCentralConstants;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class dslibComputedProperties {
	
	/**
	 * Translates message keys into the localized text carried by every ENOXException this class
	 * throws.
	 */
	dslibResourceHandler			dslibResourceBundle		= new dslibResourceHandler();
	
	/**
	 * Output key names for the class entries written by getSubclasses.
	 */
	private final String _id = "id";
	private final String _name = "name";
	private final String _type = "type";
	private final String _title = "title";
	private final String _libraryUsage = "libraryUsage";
	private final String _classUsage = "classUsage";	
	private final String _modified = "modified";
	private final String _originated = "originated";
    private final String _revision = "revision";
    private final String _current = "current";
    private final String _owner = "owner";
    private final String _organization = "organization";
    private final String _project = "project";
    private final String _description = "description";
    private final String _default = "default";
    private final String _dimension = "dimension";
    private final String _valuetype = "valuetype";
    private final String _range = "range";
    private final String _multiline = "multiline";
    private final String _multival = "multival";
    private final String _inclusive = "inclusive";
    private final String _value = "value";
    private final String _state = "state";
    private final String _created = "created";
    private final String _collabspace = "collabspace";

    

	/**
     * Get the details of the attributes of a given class.
     * @param context
     * @param sClsId id of the class
     * @return class attribute information for the given class id
     * @throws ENOXException
     */   
	@computedProperty(name = "dsmvlib:computed.ClassAttributes")
	public ENOXJsonObjectBuilder getClassAttributes(
			@context Context context,
			String sClsId) throws ENOXException {
	
		// An ENOXException raised inside the block is rethrown unchanged, so its own message and
		// status survive; any other exception becomes a 400 with the generic translated
		// internal-error text.
		try {
			DomainObject dObjClass = new DomainObject(sClsId);
			
			MapList catAttrs;
			// Only General Class objects, or their subtypes, have a class interface to read
			// attributes from; anything else is rejected before the JPO call.
			if(!dObjClass.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_GeneralClass"))) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(context, "dslib.Message.NotAClass", new String[] {}));
			}
			// The class's interface name is the key the JPO uses to find the attributes the class
			// defines.
			String sItf = dObjClass.getInfo(context, "attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");		    
		    ENOXJsonObjectBuilder payload = new ENOXJsonObjectBuilder();
		    ENOXJsonArrayBuilder jsonArrayMembersBuilder = new ENOXJsonArrayBuilder();
		    
		    // Attribute properties the JPO is asked to return for each attribute; the loop below
		    // reads them back under these same keys, plus "name".
		    StringList selectables = new StringList();
		    selectables.add("type");
		    selectables.add("description");
		    selectables.add("default");
		    selectables.add("dimension");
		    selectables.add("valuetype");
		    selectables.add("range");
		    selectables.add("multiline");
		    Map argMap = new HashMap();
		    argMap.put("classItf", sItf);
		    argMap.put("selectData", selectables);
		    catAttrs = (MapList) JPO.invoke(context,"emxLibraryCentralClassificationAttributes",null, "getAttributeDetailsOfClassItf", JPO.packArgs(argMap), MapList.class);
		    
		    // totalItems counts every attribute the JPO returned, since none are filtered out
		    // below.
		    payload.add("totalItems", catAttrs.size());
		    for (int j = 0; j < catAttrs.size(); j++) {
		    	HashMap attr = (HashMap) catAttrs.get(j);
		    	String attrName = (String) attr.get("name");
		    	String type = (String) attr.get("type");
		    	
		    	ENOXJsonObjectBuilder thisFile = new ENOXJsonObjectBuilder();
		    
		    	thisFile.add("name", attrName);
		    	thisFile.add("type", (String) attr.get("type"));
		    	// Optional properties are written only when non-empty, so a client can treat a
		    	// missing key as "not set".
		    	String unit = (String)attr.get("default");
		    	if (null != unit && !unit.isEmpty()) {
					thisFile.add("default", unit);
				}
		    		
		    	String description = (String)attr.get("description");
		    	if (null != description && !description.isEmpty()) {
		    		thisFile.add("description", description);
		    	}
		    	String dimension = (String)attr.get("dimension");
		    	if (null != dimension && !dimension.isEmpty()) {
		    		thisFile.add("dimension", dimension);
		    	}
		    	String sMultiline = (String)attr.get("multiline");
		    	// Only the exact string "TRUE" marks an attribute as multiline; any other value
		    	// leaves the key out.
		    	if (null != sMultiline && "TRUE".equals(sMultiline)) {
		    		thisFile.add("multiline", true); 
		    	}		    	
		    	if("multival".equals((String)attr.get("valuetype"))) {
		    		thisFile.add("multivalued", true);
		    	}
		    	// Numeric attributes with a single range entry can give a minimum/maximum pair;
		    	// every other case lists the "=" entries as authorized values.
		    	MapList rangeList = (MapList) attr.get("range");
		    	if (rangeList != null) {
		    		if(rangeList.size() == 1 && ("real".equals(type) || "integer".equals(type))) {
		    			HashMap minMax = (HashMap) rangeList.get(0);
		    			String operator = (String) minMax.get("operator");
		    			String value = (String) minMax.get("value");
		    			// Two distinct occurrences of "inclusive" are required; with none or only
		    			// one, indexOf and lastIndexOf agree and nothing is written. For a value
		    			// "0.0 inclusive 10.0 inclusive", minimum is everything before the space
		    			// preceding the first "inclusive" ("0.0"). Maximum starts 10 characters
		    			// after it, past the 9-letter word and one more character, and ends before
		    			// the space preceding the last occurrence ("10.0").
		    			if("between".equals(operator)
		    					&& value.indexOf("inclusive") != value.lastIndexOf("inclusive")) {
		    				thisFile.add("minimum",value.substring(0, value.indexOf("inclusive")-1));
		    				thisFile.add("maximum",value.substring(value.indexOf("inclusive")+10, value.lastIndexOf("inclusive")-1));
		    			}else if("=".equals(operator)) {

		    				ENOXJsonArrayBuilder authorizedValues = new ENOXJsonArrayBuilder();
		    				authorizedValues.add(value);
		    				thisFile.add("authorizedValues", authorizedValues);
		    			}
		    		}else{
		    			// Reached for several range entries, or for a single entry on a
		    			// non-numeric type. Only "=" entries are collected, and the key is written
		    			// only if at least one exists.
		    			ENOXJsonArrayBuilder authorizedValues = new ENOXJsonArrayBuilder();
		    			boolean isAny = false;
			    		for (int i = 0; i < rangeList.size(); i++) {
			    			HashMap range = (HashMap)rangeList.get(i);
			    			String operator = (String) range.get("operator");
			    			String value = (String) range.get("value");
			    			if("=".equals(operator)) {
			    				authorizedValues.add(value);
			    				isAny = true;
			    			}
			    		}
			    		if(isAny) {
			    			thisFile.add("authorizedValues",authorizedValues);
			    		}
		    		}
		    	}
		    	
		    	jsonArrayMembersBuilder.add(thisFile);
		    	
		    }
		    
		    payload.add("member", jsonArrayMembersBuilder);
		    
			return payload;
		} catch(ENOXException e) {
			throw e;
		}	
		catch (Exception e) {
			throw new ENOXException(
					HttpServletResponse.SC_BAD_REQUEST,
					dslibResourceBundle.getTranslation(context,"CRS.common.InternalError",	new String[] {}), e);
		}
		
	}         

	@computedProperty(name = "dsmvlib:computed.ClassifiableClasses")
	public ENOXJsonObjectBuilder getClassifiableClassesTaxonomy(
			@context Context context,
			@servletRequest HttpServletRequest request,
			String sClsId) throws ENOXException {
		// Details are returned, and only children in the Active state whose current access allows
		// fromconnect are listed. A class that fails the filter is not descended into, so its
		// subtree is dropped as well.
		return prepareAndGetSubclasses(context, request, sClsId, true, "current.access[fromconnect] == TRUE && current == Active ");
	}
	
	@computedProperty(name = "dsmvlib:computed.ChildClasses")
	public ENOXJsonObjectBuilder getClassificationTaxonomy(
			@context Context context,
			@servletRequest HttpServletRequest request,
			String sClsId) throws ENOXException {
		// Lightweight variant: identifiers, name, title and usage attributes only, with no filter
		// on children.
		return prepareAndGetSubclasses(context, request, sClsId, false, null);
	}
	
	@computedProperty(name = "dsmvlib:computed.ChildClassesDetails")
	public ENOXJsonObjectBuilder getClassificationTaxonomyWithDetails(
			@context Context context,
			@servletRequest HttpServletRequest request,
			String sClsId) throws ENOXException {
		
		// Same selects as the classifiable variant but with no where clause, so every subclass is
		// returned.
		return prepareAndGetSubclasses(context, request, sClsId, true, null);
	}


	/**
	 * Get the subclasses of a library or class, down to the depth given by the
	 * "$depth" request parameter (1 to 20, default 5).
	 */
	private ENOXJsonObjectBuilder prepareAndGetSubclasses(Context context, HttpServletRequest request, String sClsId, boolean details, String selWhere) throws ENOXException {
		
		try {
			
			// A missing, non-numeric or out-of-range depth falls back to 5. For example "$depth=3"
			// gives 3, while "30" or "abc" gives 5.
			String sDepth = request.getParameter("$depth");
			int iDepth = 5;
			int iCurrentDepth = 0;
			try {
				iDepth = Integer.parseInt(sDepth);
				if (iDepth < 1 || iDepth > 20) {
					iDepth = 5;
				}
			} catch (Exception e) {
				iDepth = 5;
			}
			
			StringList slSelects = new StringList();			
			slSelects.add("physicalid");
			slSelects.add("name");
			slSelects.add("attribute[Title].value");
			slSelects.add("attribute[Library Usage].value");
			slSelects.add("attribute[Class Usage].value");
			
			// These extra selects must match the keys getSubclasses reads when details is true;
			// without them the detail fields would come out empty.
			if(details) {
				slSelects.add("type");
				slSelects.add("description");
				slSelects.add("modified");
				slSelects.add("originated");
				slSelects.add("revision");
				slSelects.add("current");
				slSelects.add("owner");
				slSelects.add("organization");
				slSelects.add("project");
			}
			
			// The walk starts at depth counter 0, which tells getSubclasses that this is the root
			// call.
			return getSubclasses(context, sClsId, slSelects, iDepth, iCurrentDepth, details,selWhere);
		} catch(ENOXException e) {
			throw e;
		}	
		catch (Exception e) {
			throw new ENOXException(
					HttpServletResponse.SC_BAD_REQUEST,
					dslibResourceBundle.getTranslation(context,"CRS.common.InternalError",	new String[] {}), e);
		}
	}
	

	/**
	 * Recursively collects the subclasses of the given library or class.
	 * Returns null for a nested level without subclasses.
	 */
	private ENOXJsonObjectBuilder getSubclasses(Context context, String sClsId, StringList slSelects, int iDepth,
			int iCurrentDepth, boolean details, String whereCls) throws Exception {
		
		// Builds one level of the tree and recurses for each child. A child's nested result goes
		// under "ChildClasses" only when that child has subclasses.
		ENOXJsonObjectBuilder payload = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder jsonArrayMembersBuilder = new ENOXJsonArrayBuilder();
		
		
		String relSubclass = PropertyUtil.getSchemaProperty(context,"relationship_Subclass");
		String libType = PropertyUtil.getSchemaProperty(context,"type_GeneralLibrary");
		String classType = PropertyUtil.getSchemaProperty(context,"type_GeneralClass");
		
		DomainObject dObj = new DomainObject(sClsId);
		MapList subclasses;
		
		// Both libraries and classes can own subclasses; any other type gets a 400 with a
		// translated message.
		if(dObj.isKindOf(context, libType) || dObj.isKindOf(context, classType)) {
			// Follows the Subclass relationship one level in the from direction and keeps only
			// General Class objects. whereCls filters the children themselves, so a filtered-out
			// child is never expanded.
			subclasses = dObj.getRelatedObjects(context,
					relSubclass,
					classType,
					slSelects,
					null,
					false,
					true,
					(short)1,
					whereCls,
					null,
					0);
		}else {

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(context, "dslib.Message.NotALibOrClass", new String[] {}));
		}
		
		if(subclasses.isEmpty()) {
			// The root level always answers with an empty member array and totalItems 0. Deeper
			// levels return null so the caller leaves out "ChildClasses" for leaves.
			if(iCurrentDepth==0) {
				payload.add("totalItems",0);
				payload.add("member",jsonArrayMembersBuilder);
				return payload;
			}else {
				return null;
			}
		}
		
		payload.add("totalItems", subclasses.size());

		// The counter is raised once per level, before the loop, so all siblings recurse with the
		// same value. With depth 1, root children are listed (counter becomes 1, and 1 < 1 fails)
		// and nothing is nested. With depth 2, their children are nested one level deeper.
		iCurrentDepth ++;

		for (Iterator iCls = subclasses.iterator(); iCls.hasNext();) {
			Map mChild = (Map) iCls.next();
			
		    ENOXJsonObjectBuilder thisClass = new ENOXJsonObjectBuilder();
			// physicalid serves both as the output id and as the start point for the recursive
			// call.
			String sChildId = (String)mChild.get("physicalid");
		    thisClass.add(_id, sChildId);
		    thisClass.add(_name, (String)mChild.get("name"));
		    thisClass.add(_title, (String)mChild.get("attribute[Title].value"));
		    String libUsageVal = (String)mChild.get("attribute[Library Usage].value");
		    String classUsageVal = (String)mChild.get("attribute[Class Usage].value");
		    if(UIUtil.isNotNullAndNotEmpty(libUsageVal)) {
		    	thisClass.add(_libraryUsage, libUsageVal);
		    }
		    if(UIUtil.isNotNullAndNotEmpty(classUsageVal)) {
		    	thisClass.add(_classUsage, classUsageVal);
		    }
		    if(details) {
		    	
		    	thisClass.add(_description, (String)mChild.get("description"));
		    	thisClass.add(_type, (String)mChild.get("type"));
		    	thisClass.add(_state, (String)mChild.get("current"));
		    	thisClass.add(_modified, mChild.get("modified"));
		    	thisClass.add(_created, mChild.get("originated"));
		    	thisClass.add(_revision, (String)mChild.get("revision"));
		    	// The owner is reported by full name rather than by user name.
		    	thisClass.add(_owner, PersonUtil.getFullName(context, (String)mChild.get("owner")));
		    	thisClass.add(_organization, (String)mChild.get("organization"));
		    	thisClass.add(_collabspace, (String)mChild.get("project"));	
		    	
		    }
		    
		    if(iCurrentDepth < iDepth) {
		    	// The same selects and where clause are passed down, so filtering and detail level
		    	// stay uniform across the whole tree.
		    	ENOXJsonObjectBuilder child = getSubclasses(context, sChildId, slSelects,iDepth,iCurrentDepth,details,whereCls);
		    	if(child!=null) {
		    		thisClass.add("ChildClasses", child);
		    	}
		    }
		    jsonArrayMembersBuilder.add(thisClass);
		}
		payload.add("member", jsonArrayMembersBuilder);
		return payload;
	}
	
	
	
	
	@computedProperty(name = "dsmvlib:computed.ClassificationAttributes")
	public ENOXJsonObjectBuilder getClassificationAttributes(
			@context Context context,
			@servletRequest HttpServletRequest request,
			String sClsId,
			String sRootObjId) throws ENOXException {
		
		MapList catAttrs;
		
		ENOXJsonObjectBuilder payload = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder jsonArrayMembersBuilder = new ENOXJsonArrayBuilder();

		// Unlike the other methods, there is no separate ENOXException catch here, so every
		// failure inside the block is rewrapped as a 400 with the generic internal-error text.
		try {
		    
			// When the requested object is the root object, the optional "$classId" parameter
			// picks a single class. Otherwise the root object id itself becomes the class filter,
			// and the method returns a single class entry.
			String sClassId = request.getParameter("$classId");
			
			if(!sClsId.equals(sRootObjId)) {
				sClassId = sRootObjId;
			}

			DomainObject toObj = new DomainObject(sClsId);
			
			String classType = PropertyUtil.getSchemaProperty(context,"type_GeneralClass");
			String clsRel = LibraryCentralConstants.RELATIONSHIP_CLASSIFIED_ITEM+","+LibraryCentralConstants.RELATIONSHIP_STANDARD_CLASSIFIED_ITEM;
			
			StringList toSelect= new StringList();
			toSelect.add("physicalid");
			toSelect.add("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value"); 
			toSelect.add("attribute["+LibraryCentralConstants.ATTRIBUTE_ClassUsage+"].value");

			String sToWhere = null;
			// Walks the Classified Item and Standard Classified Item relationships backwards (to
			// side) one level, finding the General Class objects this object is classified under.
			MapList classIds = toObj.getRelatedObjects(context,
					clsRel, 
					classType, 
					toSelect, 
					null, 
					true, 
					false, 
					(short)1,
					sToWhere, 
					null, 
					0);

			// Removing through the iterator drops every class whose physicalid differs from the
			// requested one, so at most the matching classes remain. A null or empty id keeps them
			// all.
			if(sClassId!=null && !sClassId.isEmpty()) {
				for(Iterator it = classIds.iterator(); it.hasNext();) {
					Map classInfo = (Map) it.next();
					if(!sClassId.equals(classInfo.get("physicalid"))) {
						it.remove();
					}
				}
			}

			// totalItems is taken after the filter and so counts only the classes that remain.
			payload.add("totalItems", classIds.size());
			
			StringList slClassItf = new StringList();
			slClassItf.add("type");
			slClassItf.add("dimension");
			slClassItf.add("valuetype");

			for(Iterator i = classIds.iterator();i.hasNext();) {
				Map classInfo = (Map)i.next();
				ENOXJsonObjectBuilder thisClass = new ENOXJsonObjectBuilder();
				
				String clsId = (String) classInfo.get("physicalid");
			    String clsItf = (String) classInfo.get("attribute["+DomainConstants.ATTRIBUTE_MXSYSINTERFACE+"].value");
			    String classUsage = (String) classInfo.get("attribute["+LibraryCentralConstants.ATTRIBUTE_ClassUsage+"].value");
			   
			    
			    Map argMap = new HashMap();
			    argMap.put("classItf", clsItf);
			    argMap.put("selectData", slClassItf);
			    catAttrs  = (MapList) JPO.invoke(context,"emxLibraryCentralClassificationAttributes",null, "getAttributeDetailsOfClassItf", JPO.packArgs(argMap), MapList.class);

			    // Builds the selectables used to read values. Real attributes with a dimension are
			    // read as separate input value and input unit when single-valued, or as plain
			    // values when multi-valued. Multi-valued attributes are also listed in the second
			    // list, which getInfo uses to know which selects return lists.
			    StringList slAttrSelectables = new StringList();
			    StringList slAttrMultivalSelectables = new StringList();
			    
			    for (int j = 0; j < catAttrs.size(); j++) {
					HashMap attr = (HashMap) catAttrs.get(j);
					
					String attrName = (String) attr.get("name");
					String dimension = (String) attr.get("dimension");
					String type = (String) attr.get("type");
					String valueType = (String) attr.get("valuetype");			    
					if("real".equals(type) && dimension != null && !dimension.isEmpty()) {
						if("multival".equals(valueType)) {
							slAttrMultivalSelectables.add("attribute["+attrName+"].value");	
							slAttrSelectables.add("attribute["+attrName+"].value");
						}else {
							slAttrSelectables.add("attribute["+attrName+"].inputvalue");
							slAttrSelectables.add("attribute["+attrName+"].inputunit");
						}
					}else{
						slAttrSelectables.add("attribute["+attrName+"].value");
						if("multival".equals(valueType)) {
							slAttrMultivalSelectables.add("attribute["+attrName+"].value");
						}
					}		
				}
			    
				Map clsAttrValues = null;
				// With "Definition" usage the values live on the object itself. For any other
				// usage they live on the connection from the class to the object.
				if("Definition".equals(classUsage)) {
					clsAttrValues = toObj.getInfo(context, slAttrSelectables,slAttrMultivalSelectables);
				}else {
					// Otherwise the values are read from the connection between the class and the object
					clsAttrValues = getAttributesFromConnection(context, MqlUtil.mqlCommand(context, "query connection from $1 to $2 select $3 dump", new String[] {clsId,sClsId,"physicalId"}).split(",")[1], slAttrSelectables);
				}

				ENOXJsonArrayBuilder jsonArrayAttributesBuilder = new ENOXJsonArrayBuilder();
				
			    for (int k = 0; k < catAttrs.size(); k++) {
			    	
			    	ENOXJsonObjectBuilder attribute = new ENOXJsonObjectBuilder();
			    	
			    	HashMap attr = (HashMap) catAttrs.get(k);
					String attrName = (String) attr.get("name");
					
					attribute.add("name", attrName);
				    
					String dimension = (String) attr.get("dimension");
					String type = (String) attr.get("type");
					String valueType = (String) attr.get("valuetype");
					// The second pass must mirror the selectable rules above, because it reads
					// back exactly the keys that pass requested.
					if("real".equals(type) && dimension != null && !dimension.isEmpty()) {
						if("multival".equals(valueType)) {
							IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
							// The magnitude is looked up first with the dimension minus its first
							// 6 characters, then with the full dimension. Each multi-valued entry
							// is suffixed with the magnitude's MKS unit name, because only plain
							// values were selected for these attributes.
							IKweMagnitude magnitude = kweDictionary.findMagnitude(context, dimension.substring(6));
							if (magnitude == null) {
								magnitude = kweDictionary.findMagnitude(context, dimension);
							}
							String sUnit = magnitude.getMKSUnit().getName();
							

							StringList sValues = new StringList();
							// A multi-valued attribute with a single value can come back as a
							// plain String rather than a StringList, so that case is wrapped into
							// a one-element list.
							if(String.class.equals(clsAttrValues.get("attribute["+attrName+"].value").getClass())) {
								sValues.add((clsAttrValues.get("attribute["+attrName+"].value")).toString());
							}else {									
								sValues = (StringList) clsAttrValues.get("attribute["+attrName+"].value");									
							}
							ENOXJsonArrayBuilder vals = new ENOXJsonArrayBuilder();
							for (Iterator iterator = sValues.iterator(); iterator.hasNext();) {
								String val = (String) iterator.next();
								// Empty entries are skipped, so the JSON array holds only set
								// values.
								if(val!= null && val.isEmpty()==false) {
									val = val + " "+ sUnit;
									vals.add(val);
								}		
							}
							attribute.add("value", vals);
						}else {
							// The single-valued dimensioned case yields one string such as "12.5
							// mm", joining the input value and input unit with a space.
							String val = (String)clsAttrValues.get("attribute["+attrName+"].inputvalue") +" "+ (String)clsAttrValues.get("attribute["+attrName+"].inputunit");									
							attribute.add("value", val);
						}
					}else{
						if("multival".equals(valueType)) {
							StringList sValues = new StringList();
							if(String.class.equals(clsAttrValues.get("attribute["+attrName+"].value").getClass())) {
								sValues.add((clsAttrValues.get("attribute["+attrName+"].value")).toString());
							}else {									
								sValues = (StringList) clsAttrValues.get("attribute["+attrName+"].value");									
							}
							ENOXJsonArrayBuilder vals = new ENOXJsonArrayBuilder();
							for (Iterator iterator = sValues.iterator(); iterator.hasNext();) {
								String val = (String) iterator.next();
								if(val!= null && val.isEmpty()==false) {
									// Values are typed by attribute type: string and range-valued
									// attributes stay text, integer, boolean and real are parsed,
									// timestamp stays text. Entries of any other type are dropped.
									if(type.equals("string") || "rangeval".equals(valueType)) {
										vals.add(val);
									}else if(type.equals("integer") && val.isEmpty()== false) {
										int nVal = Integer.parseInt(val);
										vals.add(nVal);
									}else if(type.equals("boolean") && val.isEmpty()== false) {
										boolean bVal = Boolean.parseBoolean(val);
										vals.add(bVal);
									}else if(type.equals("real") && val.isEmpty()== false) {
										double dVal = Double.parseDouble(val);
										vals.add(dVal);
									}else if(type.equals("timestamp")) {
										vals.add(val);
									}
								}										
							}
							attribute.add("value", vals);
						}else {
							String val = (String)clsAttrValues.get("attribute["+attrName+"].value");	
							// The string check comes before any emptiness test, so an empty string
							// value is still written. An empty integer, boolean or real value
							// writes no "value" key at all.
							if(type.equals("string") || "rangeval".equals(valueType)) {
								attribute.add("value", val);
							}else if(type.equals("integer") && val.isEmpty()== false) {
								int nVal = Integer.parseInt(val);
								attribute.add("value", nVal);
							}else if(type.equals("boolean") && val.isEmpty()== false) {
								boolean bVal = Boolean.parseBoolean(val);
								attribute.add("value", bVal);
							}else if(type.equals("real") && val.isEmpty()== false) {
								double dVal = Double.parseDouble(val);
								attribute.add("value", dVal);
							}else if(type.equals("timestamp")) {
								attribute.add("value", val);
							}
						}
					}	
			    jsonArrayAttributesBuilder.add(attribute);
			    }
				
				thisClass.add("ClassID", clsId);
				thisClass.add("Attributes",jsonArrayAttributesBuilder);
				
				// In the single-class mode only the first class left after filtering is returned,
				// as a bare object without totalItems or member.
				if(!sClsId.equals(sRootObjId)) {
					return thisClass;
				}else {
					jsonArrayMembersBuilder.add(thisClass);
				}
			}
			
		} catch (Exception e) {
			throw new ENOXException(
					HttpServletResponse.SC_BAD_REQUEST,
					dslibResourceBundle.getTranslation(context,"CRS.common.InternalError",	new String[] {}), e);
		}
		
		// Reached only in the root-object mode, and wraps every class entry collected above.
		payload.add("member", jsonArrayMembersBuilder);
		
		return payload;
	}
	/**
	 * Reads the given selectables from a connection. String values are kept as
	 * strings, array values become a StringList.
	 */
	private Map getAttributesFromConnection(Context context, String sConnectionId, StringList slAttributes) {
		Map connAttrs = new HashMap();
		if(slAttributes.isEmpty()) {
			return connAttrs;
		}
		StringList slArgs = new StringList();
		StringBuffer sb = new StringBuffer();
		int index = 1;
		// Positional $n placeholders carry the connection id and each selectable as separate
		// arguments. For two selectables this gives "print connection $1 select  $2 $3 json".
		sb.append("print connection $"+index++);
		slArgs.add(sConnectionId);
		
		sb.append(" select ");
		
		for (Iterator iter = slAttributes.iterator(); iter.hasNext();) {
			String attr = (String) iter.next();
			sb.append(" $"+index++);
			slArgs.add(attr);
		}
		sb.append(" json");
		String output = null;
		try {
			output = MqlUtil.mqlCommand(context,sb.toString(), slArgs);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		JsonReader reader = Json.createReader(new StringReader(output));
		JsonObject outputJson = reader.readObject();
		reader.close();
		JsonObject selectData = (JsonObject) outputJson.get("selectdata");
		  
	    Set<Map.Entry<String, JsonValue>> entries = selectData.entrySet();
	    for (java.util.Map.Entry<String, JsonValue> entry : entries) {
	        String key = entry.getKey();
	        JsonValue value = entry.getValue();
	        // Only string and array values are copied; any other JSON value type is left out of
	        // the map. Arrays become StringLists, matching what getClassificationAttributes
	        // expects from a multi-valued getInfo.
	        if (value.getValueType() == JsonValue.ValueType.STRING ) {
	            connAttrs.put(key, selectData.getString(key));
	        }else if(value.getValueType() == JsonValue.ValueType.ARRAY) {
	        	JsonArray jsonArray = (JsonArray) entry.getValue();
	        	StringList sArray = new StringList();
		        for (int i = 0; i < jsonArray.size(); i++) {
					sArray.add(jsonArray.getString(i));
				}
		        connAttrs.put(key, sArray);
	        }
	      	
	    }
		
		return connAttrs;
	}
	 

}
