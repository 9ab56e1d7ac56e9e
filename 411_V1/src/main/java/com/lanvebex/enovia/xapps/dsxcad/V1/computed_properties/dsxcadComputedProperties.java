/*
 * Computes read-only properties for XCAD objects, each keyed by the name in its computedProperty
 * annotation, and each taking a batch of physical ids and returning one entry per object found.
 * The authoring file name, visualization file name and CAD origin methods first validate the whole
 * batch with isXCADData, then open an XCAD context, make one batch call to the navigation services
 * and close the context in finally. The pointed-object, ECAD extension, template, symbol and
 * electrical-project methods run a single select query on relationships or business objects and
 * map the returned values by position. The enterprise-attribute methods hand one id to
 * dsenoComputedProperties with a fixed extension name. Most failures reach the caller as an
 * ENOXException with status 400 and a translated message; the template, symbol and
 * electrical-project methods let exceptions pass unchanged.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadComputedProperties {

	/**
	 * Private static Logger Object.
	 */
	private static final XLogger mlogger = XLoggerFactory.getXLogger("DSXCAD_Logger");
	
	private  IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
	/**
	 * Assigned afresh at the start of each stream or property method before it is used, so no
	 * value from an earlier call is relied on; the select-only methods never touch it.
	 */
	private  IENOXXCADNavigationServices mENOXXCADNavigationServices = null;	
	

	/**
	 * Find List of Authoring FileName(s)
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Authoring file Name for each Physical Id
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.AuthoringFile.FileName")
	public Map<String, ENOXJsonObjectBuilder> getAuthoringFileName(@context Context context,
			List<String> physicalids) throws ENOXException {
		
		// The result maps each requested physical id to a JSON object holding its authoring stream
		// name. The steps run in this order: validate every id, open the context, build one stream
		// request per id, fetch all of them in one batch call, then read them back by id.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();
		// Used only to build translated messages for the exceptions thrown below.
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		// Declared outside the try so the finally block can close it; it stays null if a failure
		// occurs before the context is obtained, and then closing is skipped.
		IENOXContext lXCADContext = null;
		try {	
			
			// Instantiate the navigation services for XCAD specific
			 mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",ENOXDeclarations.sENOPSUModelName);
			 
			 // Check XCAD Data
			isXCADData(context, physicalids);
			
			// Open the XCAD context
			lXCADContext = (IENOXContext) ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			// Both flags are put into the map before init, and init comes before open, so the
			// context is set up as an XCAD and CRS context before retrieveStreamAttributes
			// receives it.
			Map<String,Object> lCtxParams = new HashMap<String,Object>();
			lCtxParams.put(ENOXDeclarations.sIsXCADContext, true);
			lCtxParams.put(ENOXDeclarations.sIsCRSContext, true);
			lXCADContext.init(context, lCtxParams);
			lXCADContext.open(false);
			
			// Create the component Ids
			Map<String, ENOXStreamInformation> lStreamInformationsMap = new HashMap<String, ENOXStreamInformation>();
			// Despite its name, this maps each physical id to its generated UUID. The stream map
			// is keyed by that UUID, so the two maps together lead from an input id back to its
			// stream request.
			Map<String,String> lCompIdsPerUuidMap =new HashMap<String,String>();
			for (String oid:physicalids) {
				IENOXComponentId lCompId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, oid);
				// A fresh UUID is made for each list entry. If an id appears twice, as in [A, A],
				// two stream requests are built, the map keeps only the second UUID for A, and the
				// result has one entry for A.
				String lUUID = UUID.getNewUUIDHEXString();
				// The second argument is the UUID key used in the stream map, the third selects
				// the "Authoring" stream, and the component id ties the request to the object.
				ENOXStreamInformation lStreamInfo = new ENOXStreamInformation(null, lUUID, "Authoring", "", null, null, null, null, null, lCompId, null, null);
				lStreamInformationsMap.put(lUUID, lStreamInfo);
				lCompIdsPerUuidMap.put(oid, lUUID);
			}
			
			//Retrieve stream information for Authoring stream
			mENOXXCADNavigationServices.retrieveStreamAttributes(lXCADContext, lStreamInformationsMap);
			
			// The stream name is read from the same ENOXStreamInformation objects that were passed
			// to retrieveStreamAttributes, so the value depends on that call filling them in
			// place.
			for (String oid:physicalids) {
				ENOXStreamInformation lStreamInfo = lStreamInformationsMap.get(lCompIdsPerUuidMap.get(oid));
				String filename = lStreamInfo.getStreamName();
				ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
				// Each object gets one field, "filename", which holds whatever getStreamName
				// returned for that object.
				oResponse.add("filename", filename);
				mlogger.trace("Processing XCAD object : {} with authoring file name :{}", oid,filename);
				fResponses.put(oid, oResponse);
			}

		} catch (ENOXException e) {
			mlogger.error("[EXCEPTION] ENOXException thrown for Authoring Filename with error message : {}", e.getMessage());

			// An ENOXException from validation or from the services is rethrown unchanged, with
			// its own status and message; any other exception becomes a 400 carrying the
			// AuthoringFilename translation.
			throw e;
		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for Authoring Filename with error message : {}", e.getMessage());
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.AuthoringFilename", new String[0]));
		} finally {
			// If closing fails, a new ENOXException is thrown from finally. Java then discards any
			// exception already leaving the try or catch, so the caller sees the close error
			// instead of the earlier one.
			try {
				if(lXCADContext != null) 
					lXCADContext.close();
			} catch (Exception e) {
				mlogger.error("[EXCEPTION] Exception thrown for context closure with error message : {}", e.getMessage());
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Context.Close", new String[0]));
		
			}
		}

		// Logs the full result map on exit; nothing is logged here when an exception leaves the
		// method.
		mlogger.exit(fResponses);
		return fResponses;
	}
	
	
	/**
	 * Find List of Visualization FileName(s)
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Visu file Name for each Physical Id
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.VisualizationFile.FileName")
	public Map<String, ENOXJsonObjectBuilder> getVisualizationFileName(@context Context context,
			List<String> physicalids) throws ENOXException {
		
		// Follows the same flow as the authoring file name lookup. It differs only in the "Visu"
		// stream kind, the eleventh constructor argument, the log text and the error translation
		// key.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext lXCADContext = null;
		try {	
			
			// Instantiate the navigation services for XCAD specific
			 mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",ENOXDeclarations.sENOPSUModelName);
			 
			 // Check XCAD Data
			isXCADData(context, physicalids);
			
			// Open the XCAD context
			lXCADContext = (IENOXContext) ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String,Object> lCtxParams = new HashMap<String,Object>();
			lCtxParams.put(ENOXDeclarations.sIsXCADContext, true);
			lCtxParams.put(ENOXDeclarations.sIsCRSContext, true);
			lXCADContext.init(context, lCtxParams);
			lXCADContext.open(false);
			
			// Create the component Ids
			Map<String, ENOXStreamInformation> lStreamInformationsMap = new HashMap<String, ENOXStreamInformation>();
			Map<String,String> lCompIdsPerUuidMap =new HashMap<String,String>();
			for (String oid:physicalids) {
				IENOXComponentId lCompId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, oid);
				String lUUID = UUID.getNewUUIDHEXString();
				// Compared with the authoring request, the stream kind is "Visu" and the eleventh
				// argument is an empty string rather than null; the other arguments are the same.
				ENOXStreamInformation lStreamInfo = new ENOXStreamInformation(null, lUUID, "Visu", "", null, null, null, null, null, lCompId, "", null);
				lStreamInformationsMap.put(lUUID, lStreamInfo);
				lCompIdsPerUuidMap.put(oid, lUUID);
			}
			
			//Retrieve stream information for Visu stream
			
			mENOXXCADNavigationServices.retrieveStreamAttributes(lXCADContext, lStreamInformationsMap);
			
			for (String oid:physicalids) {
				ENOXStreamInformation lStreamInfo = lStreamInformationsMap.get(lCompIdsPerUuidMap.get(oid));
				// As above, the name comes from the request object after the batch retrieval has
				// run on it.
				String filename = lStreamInfo.getStreamName();
				ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
				oResponse.add("filename", filename);
				mlogger.trace("Processing XCAD object : {} with visu file name :{}", oid,filename);
				fResponses.put(oid, oResponse);
			}
		} catch (ENOXException e) {
			mlogger.error("[EXCEPTION] ENOXException thrown for Visu Filename with error message : {}", e.getMessage());

			// An ENOXException keeps its own status and message; any other failure is reported
			// under the VisuFilename translation key.
			throw e;
		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for Visu Filename with error message : {}", e.getMessage());
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.VisuFilename", new String[0]));
		} finally {
			try {
				// The same close-in-finally rule applies: a close failure replaces any exception
				// already propagating.
				if(lXCADContext != null) 
					lXCADContext.close();
			} catch (Exception e) {
				mlogger.error("[EXCEPTION] Exception thrown for context closure with error message : {}", e.getMessage());
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Context.Close", new String[0]));
		
			}
		}

		mlogger.exit(fResponses);
		return fResponses;
	}
	
	/**
	 * Find List of CADOrigin Values
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : CADOrigin for each Physical Id
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.XCADExtension.CADOrigin")
	public Map<String, ENOXJsonObjectBuilder> getCADOrigin(@context Context context,
			List<String> physicalids) throws ENOXException {
		
		// Reads, for each id, a CAD origin through getENOXProperties rather than through stream
		// attributes. Validation and opening the context happen in the same order as in the file
		// name methods.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext lXCADContext = null;
		try {	
			
			// Instantiate the navigation services for XCAD specific
			 mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",ENOXDeclarations.sENOPSUModelName);
			 
			 // Check XCAD Data
			isXCADData(context, physicalids);
			
			// Open the XCAD context
			lXCADContext = (IENOXContext) ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String,Object> lCtxParams = new HashMap<String,Object>();
			lCtxParams.put(ENOXDeclarations.sIsXCADContext, true);
			lCtxParams.put(ENOXDeclarations.sIsCRSContext, true);
			lXCADContext.init(context, lCtxParams);
			lXCADContext.open(false);
			
			//Prepare inputs for API
			
			Map<String, IENOXComponentId> lCompIdsPerUuidMap =new HashMap<String,IENOXComponentId>();
			// Each component id is wrapped in its own one-element list, because the API takes a
			// list of lists; two ids give [[c1], [c2]].
			List<List<IENOXComponentId>> lListsOfIENOXComponentId = new ArrayList<List<IENOXComponentId>>();
			for (String oid:physicalids) {
				List<IENOXComponentId> lListOfIENOXComponentId = new ArrayList<IENOXComponentId>();
				IENOXComponentId lCompId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, oid);
				lListOfIENOXComponentId.add(lCompId);
				lListsOfIENOXComponentId.add(lListOfIENOXComponentId);
				lCompIdsPerUuidMap.put(oid, lCompId);
			}
			
			// Call the getENOXProperties() API
			Map<String, List<String>> attributes = new HashMap<String, List<String>>();
			List<String> lInternalComponentAttributes = new ArrayList<String>();
			attributes.put("InternalComponentAttributes", lInternalComponentAttributes);
			lInternalComponentAttributes.add(ENOXDeclarations.sCADFileOrigin);
			lInternalComponentAttributes.add(ENOXDeclarations.sCADOrigin);
			// The parameters are nested: the outer map holds the XCAD-operations entry, whose
			// inner map sets the computation mode to the no-children value. The inner map is
			// filled after it is put into the outer map, which works because the outer map holds a
			// reference to it.
			Map<String, Object> lComputationParameters = new HashMap<String, Object>();
			Map<String, Object> lCPxCADOperations = new HashMap<String, Object>();
			lComputationParameters.put(ENOXDeclarations.sXCADOperationsComputationParameters, lCPxCADOperations);
			lCPxCADOperations.put(ENOXDeclarations.sXCADOperationsComputationMode,
			ENOXDeclarations.sXCADOperationsWithChildrenNone);
			// A single batch call fetches the properties for every component.
			Map<IENOXComponentId, Map<String, Object>> lAPIResponse = mENOXXCADNavigationServices.getENOXProperties(lXCADContext, lListsOfIENOXComponentId, attributes, null, lComputationParameters);
			
			//extract response
			for (String oid:physicalids) {
				// Values are read from the "InternalAttributes" table of each component's entry.
				// If the component or that table is missing, the resulting NullPointerException
				// reaches the generic catch and becomes the CADOrigin 400 error.
				Map<String,Object> lPropertiesPerAttributeTable = lAPIResponse.get(lCompIdsPerUuidMap.get(oid));
				Map <String, IENOXProperty > lInternalAttributesMap = (Map <String, IENOXProperty >) lPropertiesPerAttributeTable.get("InternalAttributes");
				IENOXProperty lFileOriginProp = lInternalAttributesMap.get(ENOXDeclarations.sCADFileOrigin);
				IENOXProperty lOriginProp =  lInternalAttributesMap.get(ENOXDeclarations.sCADOrigin);
				// The file origin takes precedence over the origin. If both are present, for
				// example file origin X and origin Y, the result is "X"; only when the file origin
				// is absent is the origin used.
				String fileOrigin ="";
				if (lFileOriginProp != null) {
					fileOrigin = lFileOriginProp.getPropertyValue();
				} else if (lOriginProp != null) {				
					fileOrigin = lOriginProp.getPropertyValue();
				} else {
					// When neither property is present, the object is rejected as not XCAD. The
					// exception leaves the loop, so no partial map is returned, and it passes
					// through the first catch unchanged.
					throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Get.NotXCAD", new String[0]));
				}
				ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
				oResponse.add("cadorigin", fileOrigin);
				mlogger.trace("Processing XCAD object : {} with cadorigin :{}", oid,fileOrigin);
				fResponses.put(oid, oResponse);
			}
		} catch (ENOXException e) {
			mlogger.error("[EXCEPTION] ENOXException thrown for CAD Origin with error message : {}", e.getMessage());

			throw e;
		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for CAD Origin with error message : {}", e.getMessage());
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.CADOrigin", new String[0]));
		} finally {
			try {
				if(lXCADContext != null) 
					lXCADContext.close();
			} catch (Exception e) {
				mlogger.error("[EXCEPTION] Exception thrown for context closure with error message : {}", e.getMessage());
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Context.Close", new String[0]));
		
			}
		}

		// Only objects that reached this point are in the map; any failure above ends the call
		// with an exception rather than a shorter map.
		return fResponses;
	}
	
	
	/**
	 * Find List of Pointed Object exprassed in JSON
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : pointed object expressed in JSON
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.CADLink.Pointed")
	public Map<String, ENOXJsonObjectBuilder> getPointedInfo(@context Context context,
			List<String> physicalids) throws ENOXException{
		// The input ids are passed to a relationship select, so they are treated as relationship
		// ids. For each relationship found, the method describes the object at its "to" end. The
		// result is keyed by the relationship's own physicalid, which is the value selected as
		// sFromPhysicalId.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		// These are obtained before the try block, so a failure here propagates without the
		// PointedInfo translation.
		ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
		ENOXContext lENOXContext = ENOXContextManager.getContextManager().getXContext(context);
		
		
		IENOXContext lXCADContext = null;
		
		//PLMDictionaryMgt Getting dictionary instance
		IPLMDictionaryPublicFactory plmFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf plmDictionaryItf = plmFactory.getDictionary();
		IPLMDictionaryPublicEntityItf plmDictionaryEntityItf = null;
		
		try {
			
			
			// requestedAttributesNames and lSelectionSet hold the same four selects in the same
			// order. Returned key j is matched to requested name j by position only, so both lists
			// must be kept in step when either one changes.
			List<String> requestedAttributesNames = new ArrayList<String>();
			final String sFromPhysicalId="physicalid";
			final String sToPhysicalId="to.physicalid";
			final String sToType="to.type";
			final String sToUsage="to.attribute[V_usage]";
			
			
			requestedAttributesNames.add(sFromPhysicalId);
			requestedAttributesNames.add(sToPhysicalId);
			requestedAttributesNames.add(sToType);
			requestedAttributesNames.add(sToUsage);
			
			StringList lSelectionSet = new StringList();
			lSelectionSet.add(sFromPhysicalId);
			lSelectionSet.add(sToPhysicalId);
			lSelectionSet.add(sToType);
			lSelectionSet.add(sToUsage);
			
			mlogger.trace("Getting Pointed information for list of XCAD objects : {}", physicalids);
			
			// One query returns the four selected values for every relationship id in the input.
			RelationshipWithSelectList selectRelationshipData = Relationship.getSelectRelationshipData(context, physicalids.toArray(new String[physicalids.size()]), lSelectionSet, false);
			
			Map<String, Object> result = new HashMap();

			// A null result leaves the map empty, and an empty map is returned without an error.
			if (selectRelationshipData != null) {
				Iterator i = selectRelationshipData.iterator();

				while (i.hasNext()) {
					RelationshipWithSelect link = (RelationshipWithSelect) i.next();
					if (link != null) {
						List<String> selectKeysReturned = link.getSelectKeys();
						if (selectKeysReturned != null) {

							int selectKeysReturnedCount = selectKeysReturned.size();

							// A row whose key count differs from the four requested selects fails
							// the whole call; the plain Exception is turned into the PointedInfo
							// 400 error.
							if (selectKeysReturnedCount != requestedAttributesNames.size()) {
								throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
							} else {
								final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
								for (int j = 0; j < selectKeysReturnedCount; j++) {
									String nKey = requestedAttributesNames.get(j);
									String oValue = link.getSelectData(selectKeysReturned.get(j));
									// Null values are left out of the map, so a later get on that
									// key returns null, which is how a missing value shows up.
									if (oValue != null) {
										lAttributeValues.put(nKey, oValue);
									}
								}
											
								// Rows with no physicalid value are skipped and give no entry in
								// the result.
								if(lAttributeValues.get(sFromPhysicalId)!=null ) {
									
									ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
									String lToId=lAttributeValues.get(sToPhysicalId);
									String lToType=lAttributeValues.get(sToType);
									String lToUsage=lAttributeValues.get(sToUsage);
									mlogger.trace("Processing XCAD object:{} with type:{}, usage:{}",lToId, lToType, lToUsage);
									plmDictionaryEntityItf = plmDictionaryItf.getClass(context,lToType);
									
									Set<String> metaTypes = null;
									String parentType = "";	
									
									// A non-OOTB type that is a kind of VPMReference uses the meta
									// types registered for "type_VPMReference" instead of its own
									// type. It also sets parentType, which sends it into the CAD
									// branches below.
									if (!plmDictionaryEntityItf.isOOTB(context) && plmDictionaryEntityItf.isKindOf(context, "VPMReference")) { 
										parentType = "VPMReference";
										metaTypes = registryManager.getMetaTypesFromBEType(lENOXContext, "type_" + parentType);
										mlogger.trace("retreived MetaType set for parentType {} is {}",parentType, metaTypes);
									} else {
										metaTypes = registryManager.getMetaTypesFromBEType(lENOXContext, "type_" + lToType);
										mlogger.trace("retreived MetaType set for type {} is {}",lToType, metaTypes);
									}

									String lMetaType = null;
									// The first element given by the set's iterator is used. When
									// the set has several entries, which one is chosen depends on
									// that set's iteration order, and an empty set makes next()
									// throw, which ends in the PointedInfo 400 error.
									if (metaTypes != null) {
										int size = metaTypes.size();
										lMetaType = metaTypes.iterator().next();
										mlogger.info("[INFO] betype set size {}. be types set is :{}", size, metaTypes.toString());
									} else {
										// A null set from the registry falls back to the
										// "dsxcad:Part" meta type.
										lMetaType = "dsxcad:Part";
										mlogger.warn("[WARNING] Could not find MetaType set! Default dsxcad:Part is used ");
										
									}
									
									
									// Targets of type XCADNonPSBaseRepReference, VPMReference or
									// Drawing, or VPMReference subtypes, are treated as CAD
									// objects and get "source" and "type" fields.
									if (lToType.equals("XCADNonPSBaseRepReference")
											|| lToType.equals("VPMReference")
											|| parentType.equals("VPMReference") 
											|| lToType.equals("Drawing")) {
										//it is cad
										oResponse.add("source", "$3DSpace");
										oResponse.add("type", lToType);
										mlogger.trace("adding to output response : source {} and type :{}","$3DSpace",lToType);
									}				
							
									
									// The "id" field is added for every target; targets that match
									// no CAD condition get only this field.
									oResponse.add("id", lToId);
									mlogger.trace("adding to output response : id {}",lToId);
									if (lToType.equals("XCADNonPSBaseRepReference")
											|| lToType.equals("VPMReference")
											|| parentType.equals("VPMReference")
											|| lToType.equals("Drawing")) {
										// A plain VPMReference with an empty usage gets an
										// engineering item path such as
										// "resource/v1/dseng/dseng:EngItem/<id>". Every other CAD
										// target gets a path built from the meta type, such as
										// "resource/v1/dsxcad/<metatype>/<id>".
										if(lToType.equals("VPMReference") && lToUsage.equals("") ) {
											oResponse.add("relativePath", "resource/v1/dseng/dseng:EngItem/"+lToId);
											mlogger.trace("adding to output response : relativePath {}","resource/v1/dseng/dseng:EngItem/"+lToId);
										
										}else {
											oResponse.add("relativePath", "resource/v1/dsxcad/"+lMetaType+"/"+lToId);
											mlogger.trace("adding to output response : relativePath {}","resource/v1/dsxcad/"+lMetaType+"/"+lToId);
											
										}
										}
							
									// The map is keyed by the relationship's physicalid, so a
									// repeated relationship overwrites its earlier entry.
									fResponses.put(lAttributeValues.get(sFromPhysicalId), oResponse);
								}
							}
								
								
						}
					}
				}
			}

		} catch (ENOXException e) {
			mlogger.error("[EXCEPTION] ENOXException thrown for Pointed info with error message : {}", e.getMessage());

			throw e;
		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for Pointed info with error message : {}", e.getMessage());
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.PointedInfo", new String[0]));
		} finally {
			try {
				if(lXCADContext != null) 
					lXCADContext.close();
			} catch (Exception e) {
				mlogger.error("[EXCEPTION] Exception thrown for context closure with error message : {}", e.getMessage());
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Context.Close", new String[0]));
		
			}
		}

		return fResponses;
	}
	
	/**
	 * Find List of ECAD Extension Data 
	 * @param context
	 * @param physicalids
	 * @return Map<String, String> ECAD extension name for each Physical Id
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.ECADExtension")
	public Map<String, String> getECADExtension(@context Context context,
			List<String> physicalids) throws ENOXException {
		
		
		// Returns a plain string for each object rather than a JSON object: the name of the first
		// of seven interfaces whose select returns "TRUE", or an empty string when none does.
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		Map<String, String> fResponses = new HashMap<>();
		try {		
			// The eight requested names and the selection set must stay in the same order, because
			// returned values are matched to names by position.
			List<String> requestedAttributesNames = new ArrayList<String>();
			final String sPhysicalId="physicalid";
			final String sPLMPCBPhysicalComponent="interface[PLMPCBPhysicalComponent]";
			final String sPLMPCB3DPackage="interface[PLMPCB3DPackage]";
			final String sPLMPCBPackageWrap="interface[PLMPCBPackageWrap]";
			final String sCBDBoard="interface[CBDBoard]";
			final String sCBDPanel="interface[CBDPanel]";
			final String sCBDAssembly="interface[CBDAssembly]";
			final String sPLMPCBPackageFootprint="interface[PLMPCBPackageFootprint]";
			
			
			requestedAttributesNames.add(sPhysicalId);
			requestedAttributesNames.add(sPLMPCBPhysicalComponent);
			requestedAttributesNames.add(sPLMPCB3DPackage);
			requestedAttributesNames.add(sPLMPCBPackageWrap);
			requestedAttributesNames.add(sCBDBoard);
			requestedAttributesNames.add(sCBDPanel);
			requestedAttributesNames.add(sCBDAssembly);
			requestedAttributesNames.add(sPLMPCBPackageFootprint);
			
			StringList lSelectionSet = new StringList();
			lSelectionSet.add(sPhysicalId);
			lSelectionSet.add(sPLMPCBPhysicalComponent);
			lSelectionSet.add(sPLMPCB3DPackage);
			lSelectionSet.add(sPLMPCBPackageWrap);
			lSelectionSet.add(sCBDBoard);
			lSelectionSet.add(sCBDPanel);
			lSelectionSet.add(sCBDAssembly);
			lSelectionSet.add(sPLMPCBPackageFootprint);
			
			mlogger.trace("Getting ECAD Extension information for list of XCAD objects : {}", physicalids);
			
			// These are business object ids, queried for their physicalid and seven interface
			// flags in one call.
			BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(context, physicalids.toArray(new String[physicalids.size()]), lSelectionSet, false);
			
			Map<String, Object> result = new HashMap();

			if (selectBusinessObjectData != null) {
				Iterator i = selectBusinessObjectData.iterator();

				while (i.hasNext()) {
					BusinessObjectWithSelect object = (BusinessObjectWithSelect) i.next();
					if (object != null) {
						List<String> selectKeysReturned = object.getSelectKeys();
						if (selectKeysReturned != null) {

							int selectKeysReturnedCount = selectKeysReturned.size();

							// A key count that differs from the eight requested selects fails the
							// whole batch.
							if (selectKeysReturnedCount != requestedAttributesNames.size()) {
								throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
							} else {
								final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
								for (int j = 0; j < selectKeysReturnedCount; j++) {
									String nKey = requestedAttributesNames.get(j);
									String oValue = object.getSelectData(selectKeysReturned.get(j));
									if (oValue != null) {
										lAttributeValues.put(nKey, oValue);
									}
								}
											
								mlogger.trace("Processing XCAD object with lAttributesMap : {}", lAttributeValues);
							
								if(lAttributeValues.get(sPhysicalId)!=null ) {
									String lAttributeValue ="";
									
									// The checks run in a fixed order of precedence. An object
									// reporting both CBDBoard and CBDPanel as "TRUE" gives
									// "CBDBoard", and the match is a case-sensitive equals against
									// "TRUE". A flag whose value was dropped as null would make
									// equals throw, and that ends in the 400 error below.
									if(lAttributeValues.get(sPLMPCBPhysicalComponent).equals("TRUE")) {
										lAttributeValue="PLMPCBPhysicalComponent";
									}else if(lAttributeValues.get(sPLMPCB3DPackage).equals("TRUE")) {
										lAttributeValue="PLMPCB3DPackage";
									}else if(lAttributeValues.get(sPLMPCBPackageWrap).equals("TRUE")) {
										lAttributeValue="PLMPCBPackageWrap";
									}else if(lAttributeValues.get(sCBDBoard).equals("TRUE")) {
										lAttributeValue="CBDBoard";
									}else if(lAttributeValues.get(sCBDPanel).equals("TRUE")) {
										lAttributeValue="CBDPanel";
									}else if(lAttributeValues.get(sCBDAssembly).equals("TRUE")) {
										lAttributeValue="CBDAssembly";
									}else if(lAttributeValues.get(sPLMPCBPackageFootprint).equals("TRUE")) {
										lAttributeValue="PLMPCBPackageFootprint";
									}
									// An object whose flags are all false is still listed, with an
									// empty string.
									fResponses.put(lAttributeValues.get(sPhysicalId), lAttributeValue);
								}
							}
								
								
						}
					}
				}
			}
			

		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for ECADExtension with error message : {}", e.getMessage());
			// This is the only catch, so every failure in this method, including an ENOXException,
			// reaches the caller as this 400 with a translated message.
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.PointedInfo", new String[0]));
		}
		return fResponses;
	}
	
	/**
	 * Check If Object represents an XCAD Data
	 * @param context
	 * @param physicalids
	 * @throws ENOXException
	 */
	private void isXCADData(Context context,
			List<String> physicalids) throws ENOXException {
		
		// Validates the whole batch before the stream or property methods go on, and reports
		// failure only by throwing. Each returned object must pass a per-type interface check, and
		// afterwards every input id must be among the objects that passed, or NotExists is thrown.
		mlogger.entry();
		// Used only to build the translated messages of the exceptions thrown here.
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();

		// Collects the physical ids of objects that passed their type check; the final loop checks
		// the input against it.
		Set<String> lCheckSet = new HashSet<String>();

		try {		
			List<String> requestedAttributesNames = new ArrayList<String>();
			final String sPhysicalId="physicalid";
			final String sType="type";
			final String sXCADExtension="interface[XCADExtension]";
			final String sXCADRepExtension="interface[XCADRepExtension]";
			
			
			// The names and the selection set are matched by position, so both must hold
			// physicalid, type and the two interface selects in the same order.
			requestedAttributesNames.add(sPhysicalId);
			requestedAttributesNames.add(sType);
			requestedAttributesNames.add(sXCADExtension);
			requestedAttributesNames.add(sXCADRepExtension);
			
			StringList lSelectionSet = new StringList();
			lSelectionSet.add(sPhysicalId);
			lSelectionSet.add(sType);
			lSelectionSet.add(sXCADExtension);
			lSelectionSet.add(sXCADRepExtension);
			
			mlogger.trace("Getting XCAD Extension information for list of XCAD objects : {}", physicalids);
			
			// One query returns type and interface flags for every input id.
			BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(context, physicalids.toArray(new String[physicalids.size()]), lSelectionSet, false);
			
			Map<String, Object> result = new HashMap();

			if (selectBusinessObjectData != null) {
				Iterator i = selectBusinessObjectData.iterator();

				while (i.hasNext()) {
					BusinessObjectWithSelect object = (BusinessObjectWithSelect) i.next();
					if (object != null) {
						List<String> selectKeysReturned = object.getSelectKeys();
						if (selectKeysReturned != null) {

							int selectKeysReturnedCount = selectKeysReturned.size();

							// A key count that differs from the four requested selects becomes a
							// NotExists error in the generic catch.
							if (selectKeysReturnedCount != requestedAttributesNames.size()) {
								throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
							} else {
								final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
								for (int j = 0; j < selectKeysReturnedCount; j++) {
									String nKey = requestedAttributesNames.get(j);
									String oValue = object.getSelectData(selectKeysReturned.get(j));
									if (oValue != null) {
										lAttributeValues.put(nKey, oValue);
									}
								}
											
								mlogger.trace("Processing XCAD object with lAttributesMap : {}", lAttributeValues);
							
								// Rows without a physicalid are neither checked nor recorded, so
								// their ids fail the final loop.
								if(lAttributeValues.get(sPhysicalId)!=null ) {
									String type =lAttributeValues.get(sType);
									String xcadExt = lAttributeValues.get(sXCADExtension);
									String xcadRepExt = lAttributeValues.get(sXCADRepExtension);
									
									// VPMReference is checked against the XCADExtension interface.
									// Drawing, XCADNonPSBaseRepReference, the four XCAD template,
									// symbol, project and resource types, XCADModelRepReference
									// and 3DShape are checked against XCADRepExtension, and each
									// flag must be exactly "TRUE".
									if(type.equals("VPMReference")) {
										if(!xcadExt.equals("TRUE")) {
											// This is the only type that fails with the
											// engineering item specific message.
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCADEngItem", new String[0]));
										}
									}else if(type.equals("Drawing")) {
										if(!xcadRepExt.equals("TRUE")) {
											// Drawings fail with their own message; the other
											// representation types below share the generic
											// not-XCAD message.
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCADDrawing", new String[0]));
										}
									}else if(type.equals("XCADNonPSBaseRepReference")) {
										if(!xcadRepExt.equals("TRUE")) {
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD", new String[0]));
										}
									}else if(type.equals("XCADTemplate")|| type.equals("XCADSymbol")|| type.equals("XCADElectricalProject")|| type.equals("XCADResource")) {
										if(!xcadRepExt.equals("TRUE")) {
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD", new String[0]));
										}
										
									}else if(type.equals("XCADModelRepReference")) {
										if(!xcadRepExt.equals("TRUE")) {
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD", new String[0]));
										}
									}else if(type.equals("3DShape")) {
										if(!xcadRepExt.equals("TRUE")) {
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD", new String[0]));
										}					
										
									
									}else {
										
										// Any other type is accepted only when the dictionary
										// reports it as a non-OOTB kind of VPMReference. The three
										// type names tested in the next condition were already
										// handled above, so in this branch only parentType
										// decides.
										IPLMDictionaryPublicFactory plmFactory = new IPLMDictionaryPublicFactory();
										IPLMDictionaryPublicItf plmDictionaryItf = plmFactory.getDictionary();
										IPLMDictionaryPublicEntityItf plmDictionaryEntityItf = plmDictionaryItf.getClass(context,type);
										String parentType = "";	
										if (!plmDictionaryEntityItf.isOOTB(context) && plmDictionaryEntityItf.isKindOf(context, "VPMReference")) { 
											parentType = "VPMReference";
											mlogger.trace("Parent type is {}",parentType);
										}
										// The empty branch is the accept case; anything else is
										// rejected.
										if(parentType.equals("VPMReference") || type.equals("VPMReference") || type.equals("Drawing") || type.equals("XCADNonPSBaseRepReference") ) {
											
										}else {
											throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD", new String[0]));

										}
									}
									// An id is recorded only after its type check has passed.
									lCheckSet.add(lAttributeValues.get(sPhysicalId));
								}
							}
						}
					}
				}
			}
					
		} catch (ENOXException e) {
			mlogger.error("[EXCEPTION] ENOXException thrown for xCAD Extension with error message : {}", e.getMessage());
			// Type-check errors are rethrown with their specific message.
			throw e;
		} catch (Exception e) {
			mlogger.error("[EXCEPTION] Exception thrown for xCAD Extension with error message : {}", e.getMessage());
			// Any other failure, such as a query error, a key-count mismatch or a null flag, is
			// reported as the object not existing.
			throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotExists", new String[0]));
		}
		
		// Runs after the query. Given ids [A, B] where only A is returned and passes, B leads to
		// NotExists; an empty input list makes this loop do nothing.
		for (String oid:physicalids) {
			if(!lCheckSet.contains(oid)) {
				mlogger.error("[ERROR] Object not found : {}", oid );
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Error.NotExists", new String[0]));
			}
		}
		
	}
	
	/**
	 * Find List of Related Objects
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Related object expressed in ENOXJsonObjectBuilder for each Physical Id
	 * @throws ENOXException
	 */
	@computedProperty(name = "dsmvxcad:attribute.CADLink.PointedItem")
	public Map<String, ENOXJsonObjectBuilder> getRelatedObjects(@context Context context, List<String> physicalids)
			throws ENOXException {
		
		// Treats the input ids as relationship ids and describes each relationship's "to" object.
		// Unlike the pointed-object lookup, it does no key-count check and no meta-type lookup,
		// and it reads values by select expression rather than by position.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();
		ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
		ENOXContext lENOXContext = ENOXContextManager.getContextManager().getXContext(context);
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext lXCADContext = null;
		//PLMDictionaryMgt Getting dictionary instance
		IPLMDictionaryPublicFactory plmFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf plmDictionaryItf = plmFactory.getDictionary();
		IPLMDictionaryPublicEntityItf plmDictionaryEntityItf = null;
		
		// The ids are copied into an array for the relationship select call.
		String[] relIdArr = new String[physicalids.size()];
		physicalids.toArray(relIdArr);
		// Only the "to" entry is used, giving the selects "to.physicalid", "to.type" and
		// "to.attribute[PLMEntity.V_usage]".
		String[] relAttrRef = { "from", "to" };
		String sSep=".";
		
		
		// The indexes of this list are used directly below: 0 for the relationship's physicalid, 1
		// for the target id, 2 for its type and 3 for its usage.
		List<String> requestedAttributesNames = new ArrayList<String>();
		final String sFromPhysicalId="physicalid";
		final String sToPhysicalId=relAttrRef[1]+sSep+"physicalid";
		final String sToType=relAttrRef[1]+sSep+"type";
		final String sToUsage=relAttrRef[1]+sSep+"attribute[PLMEntity.V_usage]";				
		
		requestedAttributesNames.add(sFromPhysicalId);
		requestedAttributesNames.add(sToPhysicalId);
		requestedAttributesNames.add(sToType);
		requestedAttributesNames.add(sToUsage);
		
		StringList lSelectionSet = new StringList();
		lSelectionSet.add(sFromPhysicalId);
		lSelectionSet.add(sToPhysicalId);
		lSelectionSet.add(sToType);
		lSelectionSet.add(sToUsage);
		
		try {
			mlogger.trace("Getting related objects info for list of XCAD objects : {}", physicalids);
			
			// One query returns the relationship's physicalid and the three target values for
			// every input id.
			RelationshipWithSelectList selectRelationshipData = Relationship.getSelectRelationshipData(context, relIdArr, lSelectionSet, false);
			
			// A null or empty result returns an empty map.
			if(selectRelationshipData != null && selectRelationshipData.size() > 0) {
				
				for (int i=0; i < selectRelationshipData.size(); i++) {
					
					RelationshipWithSelect link = (RelationshipWithSelect) selectRelationshipData.getElement(i);
					// Values are fetched by select expression, so the order of the selection set
					// does not matter here. The relationship's own physicalid is the key of the
					// result.
					String relId= link.getSelectData(requestedAttributesNames.get(0));
					String lToType=link.getSelectData(requestedAttributesNames.get(2));
					String lToUsage=link.getSelectData(requestedAttributesNames.get(3));
					String lToPhysicalId=link.getSelectData(requestedAttributesNames.get(1));
					mlogger.trace("Processing relation id: {}, ToType:{}, ToUsage:{}, toPid {}",relId, lToType, lToUsage, lToPhysicalId);
					ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
					// Every target gets an "id"; only VPMReference targets and their subtypes get
					// more fields.
					oResponse.add("id", lToPhysicalId);	
					String parentType = "";
					// The dictionary is consulted only when the type is not exactly VPMReference,
					// which takes the CAD branch directly.
					if (!lToType.equals("VPMReference")){
						plmDictionaryEntityItf = plmDictionaryItf.getClass(context,lToType);
						if (!plmDictionaryEntityItf.isOOTB(context) && plmDictionaryEntityItf.isKindOf(context, "VPMReference")) { 
							parentType = "VPMReference";
							mlogger.trace(" To ParentType {}",parentType);
						}
					}
					// The comparison ignores case, unlike the exact equals tests in the
					// pointed-object lookup.
					if(parentType.equalsIgnoreCase("VPMReference") || lToType.equalsIgnoreCase("VPMReference")) {
						oResponse.add("source", "$3DSpace");	
						oResponse.add("type", lToType);	
						mlogger.trace("adding to output response : source {} and type :{}","$3DSpace",lToType);		
						// A usage of "3DPart" in any case leads to the XCAD part path, for example
						// "resource/v1/dsxcad/dsxcad:Part/<id>"; every other usage leads to the
						// engineering item path.
						if(lToUsage.equalsIgnoreCase("3DPart")) {
							oResponse.add("relativePath", "resource/v1/dsxcad/dsxcad:Part/"+lToPhysicalId);	
							mlogger.trace("adding to output response : relative path:{}","resource/v1/dsxcad/dsxcad:Part/"+lToPhysicalId);			
						}else {
							oResponse.add("relativePath", "resource/v1/dseng/dseng:EngItem/"+lToPhysicalId);	
							mlogger.trace("adding to output response : relative path:{}","resource/v1/dseng/dseng:EngItem/"+lToPhysicalId);		
						}
					}
					// A relationship repeated in the input is stored once, because its key is
					// overwritten.
					fResponses.put(relId, oResponse);
			}
			}

		} catch (Exception e) {
			// Every failure, including a null select value reaching equals or a dictionary error,
			// reaches the caller as this 400 with a translated message.
			mlogger.error("[EXCEPTION] Exception thrown for CADLinkType with error message : {}", e.getMessage());
			throw new ENOXException(400,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.CADLinkType", new String[0]));
		} finally {
			try {
				if(lXCADContext != null) 
					lXCADContext.close();
			} catch (Exception e) {
				mlogger.error("[EXCEPTION] Exception thrown for context closure with error message : {}", e.getMessage());
				throw new ENOXException(400,resourceHandler.getTranslation(context, "ENOXCAD.Context.Close", new String[0]));
		
			}
		}

		// Logs the result map on exit, as the file name methods do.
		mlogger.exit(fResponses);
		return fResponses;
	}
	
	/**
	 * Edit XCADModelRep Enterprise Attributes
	 * @param context
	 * @param physicalId
	 * @param mvaAttribute
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:FamilyEnterpriseAttributes")
	public ENOXJsonObjectBuilder getFamilyEnterpriseAttributes(@context Context context, String physicalId,
			@attributeMVA boolean mvaAttribute) throws Exception {
	
		// Handles a single id rather than a batch. It delegates to the shared enterprise-attribute
		// lookup with the "XP_XCADModelRepReference_Ext" extension, passing the MVA flag through
		// unchanged.
		mlogger.entry("entry with physicalid:{}", physicalId);
		// A new helper is created on each call, so nothing is kept between calls.
		dsenoComputedProperties dsenoObject = new dsenoComputedProperties();
		return dsenoObject.getEnterpriseAttributes(context, "XP_XCADModelRepReference_Ext", physicalId, mvaAttribute);
	}

	/**
	 * Edit Drawing Enterprise Attributes
	 * @param context
	 * @param physicalId
	 * @param mvaAttribute
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:program.CP.DrawingEnterpriseAttributes")
	public ENOXJsonObjectBuilder getDrawingEnterpriseAttributes(@context Context context, String physicalId,
			@attributeMVA boolean mvaAttribute) throws Exception {
	
		// Uses the same delegation with the "XP_Drawing_Ext" extension; exceptions from the helper
		// pass to the caller unwrapped.
		mlogger.entry("entry with physicalid:{}", physicalId);
		dsenoComputedProperties dsenoObject = new dsenoComputedProperties();
		return dsenoObject.getEnterpriseAttributes(context, "XP_Drawing_Ext", physicalId, mvaAttribute);
	}
	
	/**
	 * Edit XCAD Representation Enterprise Attributes
	 * @param context
	 * @param physicalId
	 * @param mvaAttribute
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:RepresentationEnterpriseAttributes")
	public ENOXJsonObjectBuilder getRepEnterpriseAttributes(@context Context context, String physicalId,
			@attributeMVA boolean mvaAttribute) throws Exception {
	
		// Uses the same delegation with the "XP_XCADNonPSBaseRepReference_Ext" extension.
		mlogger.entry("entry with physicalid:{}", physicalId);
		dsenoComputedProperties dsenoObject = new dsenoComputedProperties();
		return dsenoObject.getEnterpriseAttributes(context, "XP_XCADNonPSBaseRepReference_Ext", physicalId, mvaAttribute);
	}
	
	/**
	 * Edit XCAD Representation Reference Enterprise Attributes
	 * @param context
	 * @param physicalId
	 * @param mvaAttribute
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:RepReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getRepReferenceEnterpriseAttributes(@context Context context, String physicalId,
			@attributeMVA boolean mvaAttribute) throws Exception {
	
		// Uses the same delegation with the "XP_VPMRepReference_Ext" extension.
		mlogger.entry("entry with physicalid:{}", physicalId);
		dsenoComputedProperties dsenoObject = new dsenoComputedProperties();
		return dsenoObject.getEnterpriseAttributes(context, "XP_VPMRepReference_Ext", physicalId, mvaAttribute);
	}
	
	
	/**
	 * Find Template Attributes Value
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Template Attributes expressed in ENOXJsonObjectBuilder for each Physical Id
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:attribute.Template")
	public Map<String, ENOXJsonObjectBuilder> getTemplateAttributes(@context Context context, List<String> physicalIds)
			throws Exception {

		// Reads the two template attributes for each object. There is no XCAD validation and no
		// try block, so query errors and key-count mismatches reach the caller as they are thrown
		// rather than as a translated 400.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();

		// The names and the selection set are matched by position and must keep the same order.
		List<String> requestedAttributesNames = new ArrayList<String>();
		final String sPhysicalId="physicalid";
		final String sType="type";
		final String sCADInfo="attribute[XCADTemplate.V_CADInfo]";
		final String sPersistencyType="attribute[XCADTemplate.V_PersistencyType]";

		
		requestedAttributesNames.add(sPhysicalId);
		requestedAttributesNames.add(sType);
		requestedAttributesNames.add(sCADInfo);
		requestedAttributesNames.add(sPersistencyType);


		StringList lSelectionSet = new StringList();
		lSelectionSet.add(sPhysicalId);
		lSelectionSet.add(sType);
		lSelectionSet.add(sCADInfo);
		lSelectionSet.add(sPersistencyType);


		mlogger.trace("Getting Template information for list of XCAD objects : {}", physicalIds);

		BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(context, physicalIds.toArray(new String[physicalIds.size()]), lSelectionSet, false);

		Map<String, Object> result = new HashMap();

		if (selectBusinessObjectData != null) {
			Iterator i = selectBusinessObjectData.iterator();

			while (i.hasNext()) {
				BusinessObjectWithSelect object = (BusinessObjectWithSelect) i.next();
				if (object != null) {
					List<String> selectKeysReturned = object.getSelectKeys();
					if (selectKeysReturned != null) {

						int selectKeysReturnedCount = selectKeysReturned.size();

						// A plain Exception is thrown straight to the caller here, because this
						// method has no catch.
						if (selectKeysReturnedCount != requestedAttributesNames.size()) {
							throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
						} else {
							final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
							for (int j = 0; j < selectKeysReturnedCount; j++) {
								String nKey = requestedAttributesNames.get(j);
								String oValue = object.getSelectData(selectKeysReturned.get(j));
								if (oValue != null) {
									lAttributeValues.put(nKey, oValue);
								}
							}
							mlogger.trace("Processing XCAD object with lAttributesMap : {}", lAttributeValues);

							// A field is added only when its select returned a non-null value, so
							// an object may come back with an empty JSON object.
							ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
							if(lAttributeValues.containsKey(sCADInfo)) {
								oResponse.add("cadinfo", lAttributeValues.get(sCADInfo));
							}
							if(lAttributeValues.containsKey(sPersistencyType)) {
								oResponse.add("persistencytype", lAttributeValues.get(sPersistencyType));
							}

							// If physicalid was not returned, the entry goes under the null key,
							// which HashMap accepts.
							String physicalId = lAttributeValues.get(sPhysicalId);
							mlogger.trace("Creating output response for object {}: {}", physicalId, oResponse);
							fResponses.put(physicalId, oResponse);
						}		
					}
				}
			}
		}

		mlogger.exit(fResponses);

		return fResponses;
	}
	
	/**
	 * Find Symbol Attribute Value
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Symbol Attributes expressed in ENOXJsonObjectBuilder for each Physical Id
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:attribute.Symbol")
	public Map<String, ENOXJsonObjectBuilder> getSymbolAttributes(@context Context context, List<String> physicalIds)
			throws Exception {

		// Follows the same pattern as the template attributes, with a single measurement attribute
		// and no validation or exception wrapping.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();

		// The three names and the selection set are matched by position and must stay in the same
		// order.
		List<String> requestedAttributesNames = new ArrayList<String>();
		final String sPhysicalId="physicalid";
		final String sType="type";
		final String sMeasurement="attribute[XCADSymbol.V_Measurement]";

		
		requestedAttributesNames.add(sPhysicalId);
		requestedAttributesNames.add(sType);
		requestedAttributesNames.add(sMeasurement);


		StringList lSelectionSet = new StringList();
		lSelectionSet.add(sPhysicalId);
		lSelectionSet.add(sType);
		lSelectionSet.add(sMeasurement);


		mlogger.trace("Getting Symbol information for list of XCAD objects : {}", physicalIds);

		BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(context, physicalIds.toArray(new String[physicalIds.size()]), lSelectionSet, false);

		Map<String, Object> result = new HashMap();

		if (selectBusinessObjectData != null) {
			Iterator i = selectBusinessObjectData.iterator();

			while (i.hasNext()) {
				BusinessObjectWithSelect object = (BusinessObjectWithSelect) i.next();
				if (object != null) {
					List<String> selectKeysReturned = object.getSelectKeys();
					if (selectKeysReturned != null) {

						int selectKeysReturnedCount = selectKeysReturned.size();

						if (selectKeysReturnedCount != requestedAttributesNames.size()) {
							// A key count that differs from the three requested selects propagates
							// unwrapped to the caller.
							throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
						} else {
							final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
							for (int j = 0; j < selectKeysReturnedCount; j++) {
								String nKey = requestedAttributesNames.get(j);
								String oValue = object.getSelectData(selectKeysReturned.get(j));
								if (oValue != null) {
									lAttributeValues.put(nKey, oValue);
								}
							}
							mlogger.trace("Processing XCAD object with lAttributesMap : {}", lAttributeValues);

							ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
							// "measurement" is present only when the select returned a value for
							// it.
							if(lAttributeValues.containsKey(sMeasurement)) {
								oResponse.add("measurement", lAttributeValues.get(sMeasurement));
							}

							// An object whose physicalid was not returned is stored under the null
							// key; a repeated physicalid overwrites the earlier entry.
							String physicalId = lAttributeValues.get(sPhysicalId);
							fResponses.put(physicalId, oResponse);
							mlogger.trace("Creating output response for object {}: {}", physicalId, oResponse);
						}		
					}
				}
			}
		}

		mlogger.exit(fResponses);

		return fResponses;
	}
	
	/**
	 * Find ElecProject Attribute Value
	 * @param context
	 * @param physicalids
	 * @return Map<String, ENOXJsonObjectBuilder> : Electrical project Attributes expressed in ENOXJsonObjectBuilder for each Physical Id
	 * @throws Exception
	 */
	@computedProperty(name = "dsmvxcad:attribute.ElecProject")
	public Map<String, ENOXJsonObjectBuilder> getElecProjectAttributes(@context Context context, List<String> physicalIds)
			throws Exception {

		// Reads three electrical project attributes per object, following the same pattern as the
		// template and symbol attributes: positional matching, no validation, and exceptions left
		// unwrapped.
		mlogger.entry();
		Map<String, ENOXJsonObjectBuilder> fResponses = new HashMap<>();

		// The five names and the selection set are matched by position and must stay in the same
		// order.
		List<String> requestedAttributesNames = new ArrayList<String>();
		final String sPhysicalId="physicalid";
		final String sType="type";
		final String sContractNumber="attribute[XCADElectricalProject.V_ContractNumber]";
		final String sCustomerName="attribute[XCADElectricalProject.V_CustomerName]";
		final String sDesignOfficeName="attribute[XCADElectricalProject.V_DesignOfficeName]";

		
		requestedAttributesNames.add(sPhysicalId);
		requestedAttributesNames.add(sType);
		requestedAttributesNames.add(sContractNumber);
		requestedAttributesNames.add(sCustomerName);
		requestedAttributesNames.add(sDesignOfficeName);


		StringList lSelectionSet = new StringList();
		lSelectionSet.add(sPhysicalId);
		lSelectionSet.add(sType);
		lSelectionSet.add(sContractNumber);
		lSelectionSet.add(sCustomerName);
		lSelectionSet.add(sDesignOfficeName);


		mlogger.trace("Getting Electrical project information for list of XCAD objects : {}", physicalIds);

		BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(context, physicalIds.toArray(new String[physicalIds.size()]), lSelectionSet, false);

		Map<String, Object> result = new HashMap();

		if (selectBusinessObjectData != null) {
			Iterator i = selectBusinessObjectData.iterator();

			while (i.hasNext()) {
				BusinessObjectWithSelect object = (BusinessObjectWithSelect) i.next();
				if (object != null) {
					List<String> selectKeysReturned = object.getSelectKeys();
					if (selectKeysReturned != null) {

						int selectKeysReturnedCount = selectKeysReturned.size();

						// A key count that differs from the five requested selects ends the call
						// with a plain Exception.
						if (selectKeysReturnedCount != requestedAttributesNames.size()) {
							throw (new Exception("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel."));
						} else {
							final Map<String, String> lAttributeValues = new HashMap<String, String>(selectKeysReturnedCount);
							for (int j = 0; j < selectKeysReturnedCount; j++) {
								String nKey = requestedAttributesNames.get(j);
								String oValue = object.getSelectData(selectKeysReturned.get(j));
								if (oValue != null) {
									lAttributeValues.put(nKey, oValue);
								}
							}
							mlogger.trace("Processing XCAD object with lAttributesMap : {}", lAttributeValues);

							ENOXJsonObjectBuilder oResponse = new ENOXJsonObjectBuilder();
							// Each of the three fields is added only when its value was returned;
							// missing ones are left out rather than set empty.
							if(lAttributeValues.containsKey(sContractNumber)) {
								oResponse.add("contractnumber", lAttributeValues.get(sContractNumber));
							}
							if(lAttributeValues.containsKey(sCustomerName)) {
								oResponse.add("customername", lAttributeValues.get(sCustomerName));
							}
							if(lAttributeValues.containsKey(sDesignOfficeName)) {
								oResponse.add("designofficename", lAttributeValues.get(sDesignOfficeName));
							}

							// The result is keyed by the returned physicalid; a missing value
							// gives the null key.
							String physicalId = lAttributeValues.get(sPhysicalId);
							fResponses.put(physicalId, oResponse);
							mlogger.trace("Creating output response for object {}: {}", physicalId, oResponse);
						}		
					}
				}
			}
		}

		mlogger.exit(fResponses);

		return fResponses;
	}
	
}
