package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXObjectId;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.def.IENOXTemplateServices;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

	/**
	 * dsxcadAuthoringImpl logger
	 */
	private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

	private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;

	private dsxcadResourceHandler mXCADResourceBundle = null;


	/**
	 * Non API to get the Representations from pointed engineering objects.<br>
	 * The JSON object aka data in the request must be formatted like the following :<br>
	 * <code>
	 * {<br/>
	 * "referencedObject":[<br/>
	 * {<br/>
	 * "id":"1234567890",<br/>
	 * "type":"VPMReference",<br/>
	 * "relativePath":"resource/v1/dseng/dseng:EngItem/1234567890",<br/>
	 * "source":"3DSpace"<br/>
	 * }<br/>
	 * ]<br/>
	 * }<br/>
	 * </code>
	 *
	 * @param context is the context object automatically provided by the framework.
	 * @param request HttpServletRequest in order to fetch HTTP headers.
	 * @param object JsonObject
	 * @return ENOXJsonObjectBuilder
	 */
	@Override
	public ENOXJsonObjectBuilder locateXCADRepresentations(Context context, HttpServletRequest request, JsonObject object) throws ENOXException {
		_log.entry("locateXCADRepresentations");

		//Context
		ENOXContextManager ctxMgr = ENOXContextManager.getContextManager();
		ctxMgr.getXContext(context);

		// Handle the CRS Context
		ENOXCRSFactory.getXCRS();

		// The resource bundle is created lazily on the instance and reused. It is needed before
		// the first error can be translated.
		if(null == mXCADResourceBundle){
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

		// Get Services Provider 
		try { 
			// The navigation service is fetched again on each call and kept in a field. A failure
			// here is a server-side setup error, hence the 500 status.
			mENOXXCADNavigationServices = 
					ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName); 
		} catch (Exception e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(500, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[0])); 
		} 

		//Enovia Context 
		IENOXContext enoxCtx = null; 


		// Check for header RemoveSizelimit 
		Boolean removeSizeLimit = false; 

		if (request != null) { 
			Enumeration<String> xEnum = request.getHeaderNames(); 
			// Calls nextElement() before checking hasMoreElements(), so a request with no headers
			// at all would raise NoSuchElementException here. Only the header's presence is
			// tested, never its value.
			String key = xEnum.nextElement();

			// Stops at the first header named RemoveSizeLimit, compared case-insensitively. Any
			// value, even "false", lifts the 100-item cap used further down.
			while (key != null) { 
				if (key.equalsIgnoreCase("RemoveSizeLimit")) { 
					_log.debug("RemoveSizeLimit is set to true"); 
					removeSizeLimit = true; 
					break;
				} 
				key = xEnum.hasMoreElements() ? xEnum.nextElement() : null; 
			}			 
		} 

		// Get Enovia Context 
		try { 
			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName); 
			Map<String, Object> contextInitArg = new HashMap<String, Object>(); 

			// Set the XCAD & CRS customisation flags 
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true); 

			// The context is opened with true here, while getTemplateInfos opens it with false.
			// Keep each call consistent with its own usage.
			enoxCtx.init(context, contextInitArg);
			enoxCtx.open(true);
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		}

		// The input id is mapped to an echo of the request item. That echo is returned under each
		// representation's referencedObject.
		Map<String, ENOXJsonObjectBuilder> localRepresentationObjectsMap = new HashMap<String, ENOXJsonObjectBuilder>(); 
		List<IENOXComponentId> pointedItems = new ArrayList<>();
		IENOXComponentId pointedItemID = null;

		// Process request 
		try {

			// Check if we need to process reverse navigation for reverseDirection (when Engineering items are the destination of XCADBaseDependency 
			Boolean reverseDirection = false;
			// Only the literal "true" enables reverse navigation, compared case-insensitively.
			// Apart from logging, the flag is not read later in this method.
			if (object.containsKey("reverseNavigation")) {
				String rNav = object.getString("reverseNavigation");
				if (!rNav.isEmpty() && rNav.equalsIgnoreCase("true")) {
					_log.info("reverseDirection is set to true => Representation to locate are the pointing elements of the XCADBaseDependency link.");	
					reverseDirection = true;
				}
			}

			// Fetch data
			JsonArray referencedObjects = object.getJsonArray("referencedObject");
			int nbEngItems = referencedObjects.size();

			_log.debug("Number of Eng items {}", nbEngItems);

			if (0 == nbEngItems) { 
				throw new ENOXException(400, 
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
			}

			Map<String, String> localPointedObjectPathsMap = new HashMap<String, String>(); 
			for (int nb = 0; nb < nbEngItems; nb++) { 
				_log.trace("Processing referenced object[{}]...", nb);

				JsonObject eItem = referencedObjects.getJsonObject(nb); 
				String engId = eItem.getString("id"); 
				String engType = eItem.getString("type"); 
				String engPath = eItem.getString("relativePath"); 
				String engSource = eItem.getString("source"); 

				_log.trace("Pointing object id:{}, type:{}, path:{}, source:{}", engId, engType, engPath, engSource);

				//Error handling in case of invalid path, id (null or empty, not error) 
				if (null == engId || engId.isEmpty() || null == engType || engType.isEmpty() || null == engPath || engPath.isEmpty() || null == engSource || engSource.isEmpty()) { 
					throw new ENOXException(400, 
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
				}

				// Fill local shadow
				ENOXJsonObjectBuilder genItemBuilder = new ENOXJsonObjectBuilder();
				genItemBuilder.add("id", engId);
				genItemBuilder.add("type", engType);
				genItemBuilder.add("source", engSource);
				genItemBuilder.add("relativePath", engPath);

				// pointedItemId
				pointedItemID = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, engId);
				pointedItems.add(pointedItemID);

				// Duplicate ids in the input collapse to one map entry, with the last one winning.
				// They still stay twice in pointedItems and are navigated twice.
				localRepresentationObjectsMap.put(engId, genItemBuilder);
				localPointedObjectPathsMap.put(engId, engPath);
			}


			// MQL
			String[] pointingObjectsID =localRepresentationObjectsMap.keySet().toArray(new String[localRepresentationObjectsMap.size()]);

			// Always select physicalid, in order to map the results back to the input items
			String selectPid = "physicalid"; 

			// Other properties to query
			String[] selectArr = {"attribute[PLMEntity.V_usage]"}; 

			StringList selects = new StringList(); 
			selects.add(selectPid); 

			for (String select : selectArr) {
				selects.add(select);
			}			

			_log.trace("Querying pointing object ...");
			// Queries the input ids directly and reads back physicalid. Results map to the input
			// items only if the client sent physical ids.
			BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, pointingObjectsID, selects, false);

			if (null != boList && boList.size() > 0) {
				_log.debug("Querying referenced objects returns {} results", boList.size());
				for (int icount = 0; icount < boList.size(); icount++) {
					BusinessObjectWithSelect bsWS = (BusinessObjectWithSelect) boList.getElement(icount);
					String orgID = (String) bsWS.getSelectData(selectPid);
					String pointedPath = localPointedObjectPathsMap.get(orgID);
					// Check if pointedPath is the right guy we are looking for
					if (!pointedPath.contains("dseng:EngItem")) {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
					}
				}
			} else {
				_log.warn("Querying referenced objects returns empty result!!!");
			}
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 

		// Handling 
		try { 
			// create the relation type to be used for the link created in this context
			List<ENOXRelationType> relationTypes = new ArrayList<ENOXRelationType>();
			ENOXRelationType xRelationType = new ENOXRelationType(null, "XCADBaseDependency", true);
			relationTypes.add(xRelationType);

			// Engineering items To Representations links navigation

			// map to host pointingRepresentation2pointedObjectMap to host representation 2 pointed items for next creation 
			Map<String, Set<String>> pointingRepresentation2pointedObjectMap = new HashMap<String, Set<String>>();

			// Transform input list of pointed items in input list of components ids input for the complete dependency link service
			for (IENOXComponentId nextPointedItem : pointedItems) { 
				// Navigates one pointed item per service call instead of the whole list at once.
				// This lets the size limit stop navigation between items.
				List<IENOXComponentId> xEngineeringItems = new ArrayList<>(); 
				xEngineeringItems.add(nextPointedItem);

				_log.debug("Calling complete dependency links for objects {}", nextPointedItem); 
				Map<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> completeDependencyLink = 
						mENOXXCADNavigationServices.completeDependencyLinks(enoxCtx, xEngineeringItems, relationTypes); 

				_log.debug("Complete dependency links has output map size [{}] : {}", completeDependencyLink.size(), completeDependencyLink);

				for (Map.Entry<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> relationsMap : completeDependencyLink.entrySet()) {
					IENOXComponentId theItem = relationsMap.getKey(); 
					String theItemID = theItem.getPublicId();

					Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> otherComponents = relationsMap.getValue(); 
					_log.debug("Processing map entry with {} and value {}", theItemID, otherComponents);

					// Check each linked objects
					if (null != theItem ) {
						for (Map.Entry<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> otherIds : otherComponents.entrySet()) { 
							IENOXComponentId otherID = otherIds.getKey(); 
							String otherUID = otherID.getPublicId();
							_log.debug("Pointing object ID: {}", otherUID);
							Map<IENOXObjectId, Map<String, IENOXProperty>> otherObjexIds = otherIds.getValue();

							// For the other ObjectIds
							for(IENOXObjectId elemObjexId : otherObjexIds.keySet()) {
								// Get the real attributes
								Map<String, IENOXProperty> otherObjectIdAttributes = otherObjexIds.get(elemObjexId); 
								//Convert ENOX ObjectId to public IDs 
								String objexId = elemObjexId.getPublicId();
								_log.debug("Relation {} has Attributes map keys : {}", objexId, otherObjectIdAttributes.keySet());

								// Get attribute pointedTypeProp for the other right end
								IENOXProperty pointedTypeProp = otherObjectIdAttributes.get(ENOXDeclarations.sRealType);

								// Filter for representations with XCADNonPSBaseRepReference :
								if (null != pointedTypeProp && pointedTypeProp.getPropertyValue().equals("XCADNonPSBaseRepReference")) { 
									_log.debug("Relation {} has type {}  and a map of attributes with size {}", objexId, pointedTypeProp.getPropertyValue(), otherObjectIdAttributes.size());

									// Host the right end of the relation (representation here) in the map if not already there
									if (!pointingRepresentation2pointedObjectMap.containsKey(otherUID)) {
										pointingRepresentation2pointedObjectMap.put(otherUID, new HashSet<String>());
									}
									// Get set of pointed items
									Set<String> pointedItemsSet = pointingRepresentation2pointedObjectMap.get(otherUID);

									// Record the pointed item (or left end of the relation) in the set related to the representation
									_log.debug("Adding object ID {} to Pointed items set : {}", theItemID, pointedItemsSet);
									pointedItemsSet.add(theItemID);
								} else{
									// Returned left side is not a representation, => should skip it
									_log.warn("pointedTypeProp is NULL or is not a representation : {} !!!", pointedTypeProp);
								}
							} // End parsing objectIDs
						} // End parsing link objects
					} // End if theItem not null
				} // end loop on complete dependency links
				_log.debug("Representation to pointed item map: {}", pointingRepresentation2pointedObjectMap);

				// If threshold is reached, then return
				if (pointingRepresentation2pointedObjectMap.size() >= 100 && !removeSizeLimit) { 
					_log.info("Representation pointed items size {} , where remove limit is {} => BREAK", pointingRepresentation2pointedObjectMap.size(), removeSizeLimit);
					break;
				}

			}  // end loop on pointed items

			// compute and write totalItems
			_log.trace("Adding total items field to output response with {} items", pointingRepresentation2pointedObjectMap.size());
			// totalItems is the number of distinct representations found, not the number of input
			// items.
			builder.add("totalItems", pointingRepresentation2pointedObjectMap.size()); 

			// write member node 
			ENOXJsonArrayBuilder members = new ENOXJsonArrayBuilder(); 

			// one member node per representation
			for (String representationID : pointingRepresentation2pointedObjectMap.keySet()) {
				_log.debug("Processing representation ID {} ", representationID);

				// create pointing rep node 
				ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder(); 
				member.add("id", representationID); 
				member.add("type", "Representation"); 
				member.add("source", "3DSpace"); 

				//RelativePath 3Dxcad 
				String path3DxcadRep = "resource/v1/dsxcad/dsxcad:Representation/" + representationID; 
				member.add("relativePath", path3DxcadRep); 

				ENOXJsonArrayBuilder referencedObjects = new ENOXJsonArrayBuilder();

				for (String pointedObjID : pointingRepresentation2pointedObjectMap.get(representationID)) {
					_log.debug("Adding pointed ID {} ", pointedObjID);
					// Looks up the echoed input item by the id the navigation returned. If that
					// public id differs from the id sent in the request, a null entry is added
					// here.
					referencedObjects.add(localRepresentationObjectsMap.get(pointedObjID));
				}
				_log.trace("Wrting referencedObject field in JSON output");
				member.add("referencedObject", referencedObjects); 
				members.add(member); 
			} 

			_log.trace("Wrting member field in JSON output");
			builder.add("member", members); 
		} catch (Exception e) { 
			_log.error("[Exception] raised during the locate service with error message : {}", e.getMessage());
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 
		finally{
			// Closing runs on both success and failure. A failure to close replaces any exception
			// already in flight with a 400 Locate.Error.
			try{
				// close context 
				if(enoxCtx!=null){
					_log.trace("Closing the context");
					enoxCtx.close();
				}
			} catch (Exception e) { 
				_log.error("[Exception] raised during the closure of context : {}", e.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
			}
		} 

		_log.exit(builder);
		return builder;
	}	    

	/**
	 * Non API to get the XCADModelRepReference (FamilyRepresentation) per vpmreference.<br>
	 *
	 * @param context is the context object automatically provided by the framework.
	 * @param request HttpServletRequest in order to fetch HTTP headers
	 * @param xplmReferences JsonArray
	 * @return ENOXJsonObjectBuilder
	 */
	@Override
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations(Context context, HttpServletRequest request, JsonArray xplmReferences) throws ENOXException { 
		_log.entry("locateXCADFamilyRepresentations");

		// Context
		ENOXContextManager ctxMgr = ENOXContextManager.getContextManager();
		ctxMgr.getXContext(context);

		// Handle the CRS Context
		ENOXCRSFactory.getXCRS();

		if(null == mXCADResourceBundle){
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		// response builder 
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder(); 

		// Get Services Provider 
		try { 
			mENOXXCADNavigationServices = 
					ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName); 
		} catch (Exception e) {
			throw new ENOXException(500, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[0])); 
		}

		//Enovia Context 
		IENOXContext enoxCtx = null; 

		// Check for header RemoveSizelimit 
		boolean removeSizeLimit = false; 

		if (null != request) { 
			Enumeration<String> xEnum = request.getHeaderNames(); 
			// The same first-element call as above: it assumes the request carries at least one
			// header.
			String key = (String) xEnum.nextElement();

			while (key != null) { 
				if (key.equalsIgnoreCase("RemoveSizeLimit")) { 
					removeSizeLimit = true; 
					break;
				} 
				key = xEnum.hasMoreElements() ? (String) xEnum.nextElement() : null; 
			} 
		} 

		// Get Enovia Context 
		try { 
			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName); 
			Map<String, Object> contextInitArg = new HashMap<String, Object>(); 

			// Set the XCAD & CRS customisation flags 
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true); 

			enoxCtx.init(context, contextInitArg);
			enoxCtx.open(true);
		} catch (Exception e) { 
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 


		Map<String, ENOXJsonObjectBuilder> localAMsObjectsMap = new HashMap<String, ENOXJsonObjectBuilder>(); 
		List<IENOXComponentId> pointedItems = new ArrayList<>(); 
		IENOXComponentId pointedItemID = null; 

		// Process request 
		try { 
			// Fetch data
			int nbENOXObjects = xplmReferences.size(); 

			if (0 == nbENOXObjects) { 
				throw new ENOXException(400, 
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
			} 


			Map<String, String> ID2pathMap = new HashMap<String, String>();
			for (int nb = 0; nb < nbENOXObjects; nb++) { 
				var eItem = xplmReferences.getJsonObject(nb); 
				String engId = eItem.getString("identifier"); 
				String engType = eItem.getString("type"); 
				String engPath = eItem.getString("relativePath"); 
				String engSource = eItem.getString("source"); 

				//Error handling in case of invalid path, id (null or empty, not error) 
				if (null == engId || engId.isEmpty() || null == engType || engType.isEmpty() || null == engPath || engPath.isEmpty() || null == engSource || engSource.isEmpty()) { 
					throw new ENOXException(400, 
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
				}

				// Fill shadow
				ENOXJsonObjectBuilder genItemBuilder = new ENOXJsonObjectBuilder();
				// This echo uses the key "ID", while the input and output use "identifier". The
				// echo map is not written to the response.
				genItemBuilder.add("ID", engId); 
				genItemBuilder.add("type", engType); 
				genItemBuilder.add("source", engSource);
				genItemBuilder.add("relativePath", engPath); 

				// pointedItemId
				pointedItemID = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, engId);

				pointedItems.add(pointedItemID); 
				localAMsObjectsMap.put(engId, genItemBuilder); 
				ID2pathMap.put(engId, engPath);
			} 
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 

		// EngItems To RepFamily links navigation 
		try { 
			// map to hostlocated representations 2 related objects for next creation 
			Map<String, String> representation2EngItemsMap = new HashMap<String, String>();

			String hardlop = null;
			int count = 0;

			ENOXJsonArrayBuilder members = new ENOXJsonArrayBuilder(); 

			for (IENOXComponentId errorContext : pointedItems) { 
				// Each input item is resolved to exactly one family. If no family is found and
				// getXCADFamily returns null, getPublicId fails, and the whole request fails with
				// Locate.Error.
				hardlop = mENOXXCADNavigationServices.getXCADFamily(enoxCtx, errorContext).getPublicId(); 

				// create "representation" node 
				ENOXJsonObjectBuilder representation = new ENOXJsonObjectBuilder(); 
				representation.add("identifier", hardlop); 
				representation.add("type", "XCADModelRepReference"); 
				representation.add("source", "3DSpace"); 			

				//RelativePath 3Dxcad 
				String path3DxcadRep = "resource/v1/dsxcad/dsxcad:FamilyRepresentation/" + hardlop; 

				representation.add("relativePath", path3DxcadRep); 

				// Filled for every processed item but never read afterwards in this method.
				representation2EngItemsMap.put(errorContext.getPublicId(), hardlop); 
				count++;
				// The break comes after the counter increments and before the member is added. So
				// with the limit active, at most 99 members are written, and the 100th resolved
				// family is dropped.
				if (count >= 100 && !removeSizeLimit) {
					break; 
				}

				// create member node 
				ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder(); 
				member.add("identifier", errorContext.getPublicId()); 
				// add representation node inside the member node
				member.add("representation", representation); 
				// add member node to array
				members.add(member);
			} 

			// Write members array node to builder
			builder.add("member", members); 
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 
		finally{
			try{
				// close context 
				if(enoxCtx != null){
					enoxCtx.close();
				}
			} catch (Exception e) { 
				_log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
			}
		} 

		_log.exit(builder);
		return builder;
	} 

	/**
	 * Check out the files of a template
	 * 
	 * @param context Context
	 * @param xcadCtx XCAD Context
	 * @param templateRootFolderId Template ID
	 * @param partTypes Template classes
	 * @param repTypes Template origin
	 * @param request HttpServletRequest
	 * @return Map<String,File> Map with key = stream name and value the file corresponding to the stream value
	 */
	private Map<String, File> getStreamsFromTemplate(Context context, IENOXContext xcadCtx,String templateRootFolderId, Set<String> partTypes,
			String repTypes, HttpServletRequest request) throws ENOXException {
		_log.entry("getStreamsFromTemplate with template id : " + templateRootFolderId + ", template class: " + partTypes + ", and template origin :" + repTypes);
		Map<String, File> dataStreams = new HashMap<String, File>();
		try {

			// The service's result is cast to a map from stream name to checked-out file, with no
			// type check.
			dataStreams = (Map<String, File>) mENOXXCADNavigationServices.checkoutFilesFromTemplate(xcadCtx, templateRootFolderId, partTypes, repTypes);
		}
		catch (Exception e) {
			_log.debug("Exception : "+ e.getMessage());
			e.printStackTrace();
			// The cause is printed to stderr and logged at debug level. The caller receives only
			// the translated checkout message.
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[0]));

		}

		_log.exit(dataStreams);
		return dataStreams;
	}


	/**
	 * Get the informations of a template
	 * 
	 * @param context Context
	 * @param id Id of the template
	 * @return the template informations
	 */
	private Map<String, Object> getTemplateInfos(Context context,String id) throws ENOXException {
		_log.entry("getTemplateInfos with template id : " + id);
		Map<String, Object> templateInfos = new HashMap<String, Object>();
		IENOXContext enoxCtx = null;
		try {
			IENOXTemplateServices enoxSrv = ENOXServicesProvider.getENOXTemplateServices(ENOXDeclarations.sENOPSUModelName);
			if(null==enoxSrv){
				throw new Exception("Can not create Template Service");
			}

			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);

			// init context for customizations
			Map<String, Object> contextInitArg = new HashMap<String, Object>();

			// Set the XCAD & CRS customisation flags
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true);

			// init enox context
			enoxCtx.init(context, contextInitArg);	
			// Opened with false, unlike the locate methods. The context is always closed in
			// finally, whatever the outcome.
			enoxCtx.open(false);

			templateInfos = enoxSrv.getTemplateInfos(enoxCtx, id);





		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			_log.debug("Exception : "+ e.getMessage());
			e.printStackTrace();
			// This translation result is discarded. The same key is translated again for the
			// exception below.
			mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[0]);


			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[0]));

		} 
		finally{
			if(null!=enoxCtx){
				try {
					// A close failure is only printed and does not mask the result or the pending
					// exception.
					enoxCtx.close();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		_log.exit(templateInfos);

		return templateInfos;
	}


	/**
	 * Manage family and files from template
	 * @param context - User's context
	 * @param enoxCtx - ENOVIA logged context
	 * @param targetEnoxObjectsList - Target root objects (parts for example)
	 * @param partSymbolicType - Symbolic type of root objects (ex: VPLMDefault.base)
	 * @param templateId - ID of the template
	 * @param streams - Contains the streams (files) found in the template
	 * @return the streams checked in per family
	 * @throws Exception
	 */
	private Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> manageFamilyAndFilesFromTemplate(Context context,IENOXContext enoxCtx,Map<String, IENOXComponentId> targetEnoxObjectsList,
			String partSymbolicType, String templateId, Map<String, File> streams) throws Exception {

		_log.entry("manageFamilyAndFilesFromTemplate with symbolic type : " + partSymbolicType);

		Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> linkedStreamsFiles = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();

		try


		{
			// targetEnoxObjectsList is a string/enox object map instead of map<enoxObject, List<enoxObject>>
			Collection<IENOXComponentId> targetComponentList = targetEnoxObjectsList.values();
			// Each target is wrapped in its own single-element list because getENOXProperties
			// expects a list of lists.
			List<List<IENOXComponentId>> targetComponentIdsList = new ArrayList<List<IENOXComponentId>>();
			for(IENOXComponentId oneTarget : targetComponentList) {
				List<IENOXComponentId> xList = new ArrayList<>();
				xList.add(oneTarget);
				targetComponentIdsList.add(xList);
			}


			// get the title property of target objects to create family
			Map<String, List<String>> targetsAttributes = new HashMap<>();
			List<String> mapItems = new ArrayList<String>();
			// Only the title is requested. The family creation step uses it to name the families.
			mapItems.add(ENOXDeclarations.sTitle);
			targetsAttributes.put("InternalComponentAttributes", mapItems);
			// get title
			Map<String, Map<IENOXComponentId, List<List<IENOXProperty>>>> targetObjectsAttributesMap = mENOXXCADNavigationServices.getENOXProperties(enoxCtx,targetComponentIdsList, targetsAttributes, null, null);

			// Filled by createXCADFamiliesForObjectsFromTemplate as an output parameter, then
			// passed on to the check-in step.
			HashMap<String, Map<String, String>> outputFamilyProperties = new HashMap<String, Map<String, String>>();

			_log.debug("Calling create Families of objects to create from template...");

			// call family service
			Map<IENOXComponentId, IENOXComponentId> createdFamilies = mENOXXCADAuthoringServices.createXCADFamiliesForObjectsFromTemplate(enoxCtx,targetObjectsAttributesMap,
					targetComponentList,partSymbolicType, templateId, outputFamilyProperties );



			if (null != createdFamilies)
				_log.debug("Output of create Families of objects to create from template is map with size {}", createdFamilies.size());
			else 
				_log.debug("Output of create Families of objects to create from template is EMPTY!");

			// check in the template files
			_log.debug("Calling checkin files from template...");

			// Must run after family creation. It receives createdFamilies, which may be null when
			// no families were made.
			linkedStreamsFiles = mENOXXCADAuthoringServices.checkinFilesFromTemplate(enoxCtx,targetObjectsAttributesMap,
					targetComponentList,createdFamilies,outputFamilyProperties, partSymbolicType, templateId, streams);
			
		}
		catch(ENOXException ee){
			// ENOXException is rethrown unchanged so its status and message reach the caller.
			// Other exceptions are printed and then rethrown.
			throw ee;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		_log.exit(linkedStreamsFiles);
		return linkedStreamsFiles;
	} // Manage families from template


	private String setEnterpriseAttributes(Context context, String enterpriseID, String inXCADFileFormat, JsonObject inFamilyAttributes) throws ENOXException {
		// Delegates with false as the fifth argument.
		return setEnterpriseAttributes(context, enterpriseID, inXCADFileFormat, inFamilyAttributes, false);
	}
}
