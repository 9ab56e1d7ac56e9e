/*
 * Reads attributes of resource objects (instance connections, referenced resources, primary
 * capable links and their operations) and returns them as maps or JSON builders, each with
 * identifier fields that let a client address the object by URI. Each public method turns a
 * physical ID into an Oxid, opens a navigation object or connection on it, and reads attributes
 * through getAttributesForObjectUsingMask. That method gets its select list from
 * getListOfAttributesUsingMask and runs a read through CommonCRUDProvider. The
 * getInstanceObjectIdentifier and getReferenceObjectIdentifier helpers build maps of "source",
 * "type", "id" and "relativePath" that are merged into those results. Every public method returns
 * null on a null context or ID, and wraps any exception from its main body into an ENOXException
 * with code 400.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.utils.ResourceTypeUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services.CapableAllocatedProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static methods and static fields, so callers use it without creating an instance;
 * each call works from the Context it is given.
 */
public class dsrscAttributesServices {

	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscAttributesServices.class);
	/**
	 * Not read by the lookups: each call resolves the public URL into its own local variable
	 * for the "source" value it writes.
	 */
	private static String _source = null;

	
	/**
	* Get the attributes of the object using a mask
	*
	* @param context User context
	* @param objectPId Phisical ID of the object
	* @param objectType Type of the object
	* @param selectionMask Mask name
	* @return object attributes
	* @exception Exception
	**/
	public static Map<String, Object> getAttributesForObjectUsingMask(Context context, String objectPId, String objectType, String selectionMask) throws Exception {
		
		_log.info("dsrscAttributesServices::getAttributesForObjectUsingMask");
		_log.entry(context, objectPId, objectType, selectionMask);

		// The mask's field keys become the exact list of attributes the read selects, so a field
		// added to or removed from the mask changes what this method returns.
		List retAttributesList = getListOfAttributesUsingMask(context, selectionMask);
		_log.debug("Debug : attributes = {}", retAttributesList);

		List InputList = new ArrayList();
		
		Map map = new HashMap();
		// Each request key maps to a list of values: a single read action, the selected
		// attributes, the conceptual type and the one physical ID, so one request map describes
		// one object.
		map.put(CommonCRUDProvider.Action, Arrays.asList(new Object[]{CommonCRUDProvider.Action_Read}));
		map.put(CommonCRUDProvider.Select_Attrs, retAttributesList);
		map.put(CommonCRUDProvider.Type, Arrays.asList(objectType));
		map.put(CommonCRUDProvider.Id, Arrays.asList(objectPId));
			
		InputList.add(map);

		// The provider targets the resource CRUD version on the 3DSpace database and runs under
		// the caller's context.
		CommonCRUDProvider provider = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE, CommonCRUDProvider.DB_3DSpace, context);
		if (provider != null) {
			// The request is first added and then run by invokeSave; the result map is read only
			// after that call, so this order must be kept.
			provider.invokeAdd(InputList);
			provider.invokeSave();
			if (!(provider == null)) {
				Map readResponseMap = provider.getMapOfAttributesByPId();
				_log.debug("Debug : readResponseMap = {}", readResponseMap);

				// Results are keyed by physical ID, so the inner map for objectPId is returned; if
				// the provider has no entry for that ID, Map.get yields null and the caller gets
				// null.
				Map responseAttrs = (Map)readResponseMap.get(objectPId);
				_log.debug("Debug : responseAttrs = {}", responseAttrs);
				return responseAttrs;
			}
		}

		return null;
   }

	
	/**
	* Get the attributes of a mask
	*
	* @param context user context (type Context)
	* @param selectionMask Mask name
	* @return list of attributes (type Object)
	* @exception ENOXException
	**/
	private static List<Object> getListOfAttributesUsingMask(Context context, String selectionMask) throws ENOXException {

		_log.info("dsrscAttributesServices::getListOfAttributesUsingMask");
		_log.entry(context, selectionMask);

		// Keys are collected in the order the mask lists its fields, with no filtering of
		// duplicates; a mask with no fields gives an empty select list.
		List<Object> attributes = new ArrayList<Object>();
		// The mask is resolved against an ENOXContext taken from the context manager for this
		// Matrix context, not against the raw Context.
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
        ENOXMask enoxMask = new ENOXMask(xContext, selectionMask);
		_log.debug("Debug : enoxMask = {}", enoxMask);

		List<ENOXField> fields = enoxMask.getMaskFields();
		for (ENOXField field : fields) {
			String fieldKey = field.getFieldKey();
			_log.debug("Debug : fieldKey = {}", fieldKey);

			attributes.add(fieldKey);
		}

		return attributes;
	}

	/**
	* Get the information of the occurence instance resource
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return ENOXJsonObjectBuilder 
	* @exception ENOXException
	**/
	public static ENOXJsonObjectBuilder getInstancesInfo(Context context, String pId) throws ENOXException {

		_log.info("dsrscAttributesServices::getInstancesInfo");
		_log.entry(context, pId);

		// Null input is answered with null instead of an exception; callers must check for null as
		// well as for an empty builder.
		if (context == null || pId == null) {
			return null;
		}

		ENOXJsonObjectBuilder listInstances = new ENOXJsonObjectBuilder();
 
		try {

			// A missing Oxid service also returns null, and this return happens inside the try
			// block, so it is not turned into an ENOXException.
			IOxidService oService = IdentificationServicesProvider.getOxidService();
			if (oService == null) {
				return null;
			}

			INavBusConnection navbusConnTMP = null;

			// pId is read as the physical ID of an instance connection; if no Oxid or no
			// connection can be made, the method returns the empty builder.
			Oxid oTmp = oService.getOxidFromPid(context, pId);
            if (oTmp != null) {
                navbusConnTMP = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, oTmp);
			}
			
			if (navbusConnTMP != null) {
				_log.debug("Debug : navbusConnTMP = {}", navbusConnTMP);

				// The identifier map is built before the attribute read so it can be merged in
				// afterward; putAll lets its four keys overwrite mask attributes with the same
				// names.
				Map identifierAttributes = getInstanceObjectIdentifier(context, pId);
				Map referenceAttributes = new HashMap();
				
				String instanceMask = "dsmvrsc:ResourceItemInstanceMask.Details";
				String instanceType = "dsrsc:ResourceItemInstance";
				// The instance is read with the ResourceItemInstance type and its Details mask; a
				// null result leaves the top level of the builder empty.
				Map instanceAttributes = getAttributesForObjectUsingMask(context, pId, instanceType, instanceMask);
				_log.debug("Debug : instanceAttributes = {}", instanceAttributes);

				if (instanceAttributes != null) {
					instanceAttributes.putAll(identifierAttributes);
					listInstances.add(instanceAttributes);
				}

				// The to-end of the connection is the referenced resource; its physical ID is used
				// for both its identifier map and its attribute read.
				Map rsURIMap = getReferenceObjectIdentifier(context, ((IOxIdentifiable)navbusConnTMP.getTo()).getOxid().getPhysicalid());
				
				String referenceMask = "dsmvrsc:ResourceMask.Details";
				String referenceType = "dsrsc:ResourceItem";
				Map referenceAttributes2 = getAttributesForObjectUsingMask(context, ((IOxIdentifiable)navbusConnTMP.getTo()).getOxid().getPhysicalid(), referenceType, referenceMask);
				_log.debug("Debug : referenceAttributes = {}", referenceAttributes2);

				if (referenceAttributes2 != null) {
					referenceAttributes2.putAll(rsURIMap);
					// The reference's attributes are nested under "referencedObject" beside the
					// instance attributes, not merged into them.
					listInstances.add("referencedObject", referenceAttributes2);	
				}
			}

			return listInstances;
	
        } catch (Exception excep) {
			_log.catching(excep);
			_log.error(excep.getMessage());	
			
			// Any failure while navigating or reading becomes an ENOXException with code 400 that
			// carries the original message; the cause is only logged.
			throw new ENOXException(400, excep.getMessage());
		}

		
	}


	/**
	* Get the attributes of the reference resource
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return Map 
	* @exception ENOXException
	**/
	public static Map<String, Object> getReferenceInfo(Context context, String pId) throws ENOXException {

		_log.info("dsrscAttributesServices::getReferenceInfo");
		_log.entry(context, pId);

		if (context == null || pId == null) {
			return null;
		}

		// The result starts empty, so an ID that gives no Oxid or no navigation object returns an
		// empty map rather than null.
		Map<String, Object> referenceAttributes = new HashMap<String, Object>();
 
		try {

			IOxidService oService = IdentificationServicesProvider.getOxidService();
			if (oService == null) {
				return null;
			}

			INavBusObject navbusTMP = null;

			Oxid oTmp = oService.getOxidFromPid(context, pId);
            if (oTmp != null) {
                // Unlike getInstancesInfo, pId is opened as a plain object, not a connection.
                navbusTMP = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oTmp);
			}

			if (navbusTMP != null) {
				_log.debug("Debug : navbusTMP = {}", navbusTMP);
				// Only identifier fields are returned here; no mask read takes place, so the map
				// holds the four keys source, type, id and relativePath.
				Map identifierAttributes = getReferenceObjectIdentifier(context, pId);
				_log.debug("Debug : identifierAttributes = {}", identifierAttributes);

				if (referenceAttributes != null) {
					// Entries are copied one by one into the String-keyed result, casting each key
					// to String.
					Iterator itr = identifierAttributes.entrySet().iterator();
					while (itr.hasNext()) {
						Entry e = (Entry)itr.next();
						referenceAttributes.put((String)e.getKey(), e.getValue());
					} 

					_log.debug("Debug : referenceAttributes = {}", referenceAttributes);
				}
			}		

			return (Map)referenceAttributes;
	
        } catch (Exception excep) {
			_log.catching(excep);
			_log.error(excep.getMessage());	
			
			// As in the other public methods, any failure becomes an ENOXException with code 400
			// and the original message.
			throw new ENOXException(400, excep.getMessage());
		}
	}


	/**
	* Get the identifier of the instance
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return Map 
	* @exception Exception
	**/
	private static Map<String, String> getInstanceObjectIdentifier(Context context, String pId) throws Exception {

		_log.info("dsrscAttributesServices::getInstanceObjectIdentifier");
		_log.entry(context, pId);

		// Null input or a missing Oxid service gives null, which callers then pass to putAll.
		if (context == null || pId == null) {
			return null;
		}

		IOxidService oService = IdentificationServicesProvider.getOxidService();
		if (oService == null) {
			return null;
		}

		// Resolved per call into a local, so each request writes its own public URL.
		String source = null;

		try {
			// A MatrixException from the URL lookup becomes an ENOXException with code 400; other
			// exceptions propagate as declared.
			source = DiscoveryServices.getPublicURL(context);
		} catch (MatrixException e1) {
			_log.error(e1.getMessage());
			throw new ENOXException(400, e1.getMessage());
		}

		Map instanceIdentifierAttributes = null;
        INavBusConnection navbusTMP = null;

        // pId is the physical ID of an instance connection, so a connection rather than an object
        // is opened.
        Oxid oTmp = oService.getOxidFromPid(context, pId);
        if (oTmp != null) {
            navbusTMP = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, oTmp);
		}

		if (navbusTMP != null) {
			instanceIdentifierAttributes = new HashMap();

			// type and id describe the connection itself, while refId comes from its to-end, the
			// referenced resource that decides which path pattern applies.
			String type = ((IOxIdentifiable)navbusTMP).getOxid().getType();
			String id = ((IOxIdentifiable)navbusTMP).getOxid().getPhysicalid();
			String refId = ((IOxIdentifiable)navbusTMP.getTo()).getOxid().getPhysicalid();

			// Construct URI to access object.
			String relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:ResourceItem/" + refId + "/dsrsc:ResourceItemInstance/" + id;

			// Checks run in order (organizational, pool, worker, asset) and the first match wins;
			// with no match the ResourceItem path stays. For example, if getURIVersion gave 1 and
			// refId R is a worker with instance I, the path is
			// "/resources/v1/modeler/dsrsc/dsrsc:Worker/R/dsrsc:WorkerInstance/I".
			if (ResourceTypeUtil.isOrganizational(context, refId)) { // Organizational Resource
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:OrganizationalResource/" + refId + "/dsrsc:OrganizationalResourceInstance/" + id;
			} else if (ResourceTypeUtil.isPool(context, refId)) { // Pool
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:Pool/" + refId + "/dsrsc:PoolInstance/" + id;
			} else if (ResourceTypeUtil.isWorker(context, refId)) { // Worker
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:Worker/" + refId + "/dsrsc:WorkerInstance/" + id;
			} else if (dsrscDisciplineServices.isAsset(context, refId)) { // Asset
				String instanceMask = "dsmvrsc:ResourceAssetInstanceMask.Details";
		    	String instanceType = "dsrsc:ResourceItemInstance";
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:ResourceAsset/" + refId + "/dsrsc:ResourceAssetInstance/" + id;
			}

			// A fresh map with the four identifier keys is merged into the result, so the returned
			// map holds exactly these keys.
			Map attributesMap = new HashMap();
			attributesMap.put("source", source);
			attributesMap.put("type", type);
			attributesMap.put("id", id);
			attributesMap.put("relativePath", relativePath);
			instanceIdentifierAttributes.putAll(attributesMap);
		}

		// Null is returned when no Oxid or connection is found for pId; otherwise a map of four
		// entries.
		return instanceIdentifierAttributes;
	}


	/**
	* Get the object identifier
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return Map 
	* @exception Exception
	**/
	private static Map<String, String> getReferenceObjectIdentifier(Context context, String pId) throws Exception {

		_log.info("dsrscAttributesServices::getReferenceObjectIdentifier");
		_log.entry(context, pId);

		// Returns null on null input, a missing Oxid service or missing attribute access services.
		if (context == null || pId == null) {
			return null;
		}

		IOxidService oService = IdentificationServicesProvider.getOxidService();
		if (oService == null) {
			return null;
		}

		if (null == BrowseServicesProvider.getAttributesAccessServices()) {
			return null;
		}

		// A MatrixException from this lookup is not wrapped here; it propagates to the caller,
		// which in the public methods turns it into code 400.
		String source = DiscoveryServices.getPublicURL(context);
		_log.debug("Debug : _source = {}", source);

		Map refIdentifierAttributes = null;
        INavBusObject navbus = null;
		
        // pId is opened as an object, so this helper suits resource references rather than
        // instance connections.
        Oxid oTmp = oService.getOxidFromPid(context, pId);
        if (oTmp != null) {
            navbus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oTmp);
		}
		
		if (navbus != null) {
			refIdentifierAttributes = new HashMap();
			
			String type = ((IOxIdentifiable)navbus).getOxid().getType();
			String id = ((IOxIdentifiable)navbus).getOxid().getPhysicalid();
			
			// These log arguments are evaluated before each call, so the four type checks run here
			// whether or not debug is on, and are run again below to choose the path.
			_log.debug("Debug : isOrganizational = {}", ResourceTypeUtil.isOrganizational(context, id));
			_log.debug("Debug : isPool = {}", ResourceTypeUtil.isPool(context, id));
			_log.debug("Debug : isWorker = {}", ResourceTypeUtil.isWorker(context, id));
			_log.debug("Debug : isAsset = {}", dsrscDisciplineServices.isAsset(context, id));
			

			// Construct URI to access object.
			String relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:ResourceItem/" + id;

			// Same order as for instances, with no instance segment; for example, if getURIVersion
			// gave 1 and pool P matches, the path is "/resources/v1/modeler/dsrsc/dsrsc:Pool/P".
			if (ResourceTypeUtil.isOrganizational(context, id)) {
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:OrganizationalResource/" + id;
			}
			else if (ResourceTypeUtil.isPool(context, id)) {
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:Pool/" + id;
			}
			else if (ResourceTypeUtil.isWorker(context, id)) {
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:Worker/" + id;
			}
			else if (dsrscDisciplineServices.isAsset(context, id)) {
				String referenceMask = "dsmvrsc:ResourceAssetMask.Details";
		    	String referenceType = "dsrsc:ResourceItem";
				relativePath = "/resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsrsc/dsrsc:ResourceAsset/" + id;
			}

			// The result gets the same four identifier keys as the instance helper, with type and
			// id taken from the object itself.
			Map attributesMap = new HashMap();
			attributesMap.put("source", source);
			attributesMap.put("type", type);
			attributesMap.put("id", id);
			attributesMap.put("relativePath", relativePath);
			refIdentifierAttributes.putAll(attributesMap);
		}

		return refIdentifierAttributes;
	}



	/**
	* Get the information of the occurence instance resource
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return ENOXJsonArrayBuilder 
	* @exception ENOXException
	**/
	public static ENOXJsonArrayBuilder getResourceInstanceInfo(Context context, String pId) throws ENOXException {

		_log.info("dsrscAttributesServices::getResourceInstanceInfo");
		_log.entry(context, pId);

		if (context == null || pId == null) {
			return null;
		}

		ENOXJsonArrayBuilder listInstances = new ENOXJsonArrayBuilder();

		try {

			// Each element is cast to INavBusConnection; the connection's own physical ID is the
			// instance, and its from-end is the parent resource.
			List listNavBusConnection = dsrscOccurrenceServices.getOccurrenceIDs(context, pId);
			if (listNavBusConnection != null && listNavBusConnection.size() > 0) {
				_log.debug("Debug : listNavBusConnection = {}", listNavBusConnection);

				INavBusConnection navbusConnTMP = null;

				int count = listNavBusConnection.size();
				for (int i = 0; i < count; i++) {
					
					// A new object builder is made per connection and added to the array even when
					// both reads return null, so the array can hold empty objects.
					ENOXJsonObjectBuilder objBuilder = new ENOXJsonObjectBuilder();
					navbusConnTMP = (INavBusConnection)listNavBusConnection.get(i);
					
					if (navbusConnTMP != null) {
					_log.debug("Debug : navbusConnTMP = {}", navbusConnTMP);

						String referenceMask = "dsmvrsc:ResourceMask.Details";
						String referenceType = "dsrsc:ResourceItem";
					_log.debug("Debug : sReferenceMask = {}", referenceMask);
					_log.debug("Debug : sReferenceConceptualType = {}", referenceType);

						String instanceMask = "dsmvrsc:ResourceItemInstanceMask.Details";
						String instanceType = "dsrsc:ResourceItemInstance";
					_log.debug("Debug : sInstanceMask = {}", instanceMask);
					_log.debug("Debug : sInstanceConceptualType = {}", instanceType);

						String instanceId = ((IOxIdentifiable)navbusConnTMP).getOxid().getPhysicalid();
						// This method takes the parent from getFrom, while getInstancesInfo takes
						// the referenced resource from getTo.
						String referencedId = ((IOxIdentifiable)navbusConnTMP.getFrom()).getOxid().getPhysicalid();

						Map instanceIdentifierAttributes = getInstanceObjectIdentifier(context, instanceId);
						Map instanceAttributes = new HashMap();

						// The empty HashMap is replaced by the read result, which may be null.
						instanceAttributes = getAttributesForObjectUsingMask(context, instanceId, instanceType, instanceMask);
						_log.debug("Debug : instanceAttributes = {}", instanceAttributes);

						if (instanceAttributes != null) {
							// Identifier keys overwrite same-named mask attributes of the
							// instance.
							instanceAttributes.putAll(instanceIdentifierAttributes);
							objBuilder.add(instanceAttributes);
						}
						
						ENOXJsonObjectBuilder referenceObjBuilder = new ENOXJsonObjectBuilder();
						Map rsURIMap = getReferenceObjectIdentifier(context, referencedId);
						Map referenceAttributes = new HashMap();

						referenceAttributes = getAttributesForObjectUsingMask(context, referencedId, referenceType, referenceMask);
						_log.debug("Debug : referenceAttributes = {}", referenceAttributes);

						if (referenceAttributes != null) {
							// Reference attributes get the reference's identifier keys, then nest
							// under "parentObject" in the same entry.
							referenceAttributes.putAll(rsURIMap);
							objBuilder.add("parentObject", referenceAttributes);
						}

						listInstances.add(objBuilder);
					}
				}
			}
			
			// With no occurrences, or only null elements, an empty array is returned.
			return listInstances;
        } catch (Exception excep) {
			_log.catching(excep);
			_log.error(excep.getMessage());	
			
			throw new ENOXException(400, excep.getMessage());
		}
	}


	/**
	* Get the information of the capable resources
	*
	* @param context user context
	* @param pId Phisical ID of the object
	* @return ENOXJsonArrayBuilder 
	* @exception ENOXException
	**/
	public static ENOXJsonArrayBuilder getCapableResourceInfo(Context context, String pId) throws ENOXException {

		_log.info("dsrscAttributesServices::getCapableResourceInfo");
		_log.entry(context, pId);

		if (context == null || pId == null) {
			return null;
		}

		ENOXJsonArrayBuilder groupCapableResources = new ENOXJsonArrayBuilder();
 
		try {

			IOxidService oService = IdentificationServicesProvider.getOxidService();
			if (oService == null) {
				return null;
			}


			// The public URL is looked up once and shared as "source" by every entry built below.
			String source = DiscoveryServices.getPublicURL(context);

			INavBusObject navBusResourceRef = null;

			Oxid oTmp = oService.getOxidFromPid(context, pId);
            if (oTmp != null) {
                navBusResourceRef = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oTmp);
			}

			_log.debug("Debug : navBusResourceRef = {}", navBusResourceRef);

			// Convert an object to a list: to be able to use the Capable / Allocated Resource Fondation Library
			List listOflistResourceRef = new ArrayList();
			List listResourceRef = new ArrayList();
				
			listResourceRef.add(navBusResourceRef);
			_log.debug("Debug : listResourceRef = {}", listResourceRef);

			listOflistResourceRef.add(listResourceRef);
			_log.debug("Debug : listOflistResourceRef = {}", listOflistResourceRef);

			// If the capable/allocated navigation interface is unavailable, the empty array is
			// returned.
			ICapableAllocatedRscNavItf navItf = CapableAllocatedProvider.getCapableAndAllocatedResourceNavigationItf();
			if (navItf != null) {
				_log.debug("Debug : navItf = {}", navItf);
			
				// The result is a list of groups, each an inner list of link objects; null or
				// empty groups are skipped.
				List ListofPrimaryCapableAndProcessCanUseLinks = navItf.getPrimaryLinkFromTargetResources(context, listOflistResourceRef);
				if (ListofPrimaryCapableAndProcessCanUseLinks != null && ListofPrimaryCapableAndProcessCanUseLinks.size() > 0) {
					
				_log.debug("Debug : ListofPrimaryCapableAndProcessCanUseLinks = {}",ListofPrimaryCapableAndProcessCanUseLinks);

					List ListPrimaryCapableLinkCheck = null;
					List<INavBusObject> ListPrimaryCapableLink = null;

					int countPrimaryCapable = ListofPrimaryCapableAndProcessCanUseLinks.size();
					for (int i = 0; i < countPrimaryCapable; i++) {
						ListPrimaryCapableLinkCheck = (List) ListofPrimaryCapableAndProcessCanUseLinks.get(i);

						if (ListPrimaryCapableLinkCheck != null && ListPrimaryCapableLinkCheck.size() > 0) {
							ListPrimaryCapableLink = (List<INavBusObject>) ListofPrimaryCapableAndProcessCanUseLinks.get(i);

						_log.debug("Debug : ListPrimaryCapableLink = {}",ListPrimaryCapableLink);

							int count = ListPrimaryCapableLink.size();
							for (int j = 0; j < count; j++) {
								
								// Each link is passed to getSourceFromLink on its own, so every
								// link yields its own JSON entry.
								INavBusObject navBusObject = (INavBusObject) ((List) ListofPrimaryCapableAndProcessCanUseLinks.get(i)).get(j);
								if (navBusObject != null) {
									
								_log.debug("Debug : PrimaryCapableLink = {}",navBusObject);
									
									ENOXJsonObjectBuilder objBuilder = new ENOXJsonObjectBuilder();

									List listOfCapableResourceLink = new ArrayList();
									listOfCapableResourceLink.add(navBusObject);
									
								_log.debug("Debug : CapableResourceLinkList = {}",listOfCapableResourceLink);


									// Each element is an INavBus array: index 0 gives the
									// capable-resource link that is read and addressed, and index
									// 1 gives the operation used as the parent.
									List listOfCapableResource = navItf.getSourceFromLink(context, listOfCapableResourceLink);
									if (listOfCapableResource != null && listOfCapableResource.size() > 0) {
										_log.debug("Debug : ListSourceFromLink = {}",listOfCapableResource);

										INavBus listNavBus[] = null;
										String id = null;
										String pId2 = null;
										String type = null;
										String type2 = null;
										String relativePath = null;		
										String relativePathOperation = null;		

										// All source arrays for one link write into the same
										// object builder, which is added to the group once after
										// this loop.
										int count2 = listOfCapableResource.size();
										for (int k = 0; k < count2; k++) {
											listNavBus = (INavBus[])listOfCapableResource.get(k);

											if (listNavBus != null) {
												
												type = ((IOxIdentifiable)listNavBus[0]).getOxid().getType();
												type2 = ((IOxIdentifiable)listNavBus[1]).getOxid().getType();
												id = ((IOxIdentifiable)listNavBus[0]).getOxid().getPhysicalid();
												pId2 = ((IOxIdentifiable)listNavBus[1]).getOxid().getPhysicalid();
												
												// For example, if getURIVersion gave 1, the
												// operation is O and the link is C, the path is
												// "resources/v1/modeler/dsprcs/dsprcs:MfgOperation/O/dsprcs:PrimaryCapableResource/C",
												// and the operation path ends at O.
												relativePath = "resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsprcs/dsprcs:MfgOperation/" + pId2 + "/dsprcs:PrimaryCapableResource/" + id;
												relativePathOperation = "resources/v" + ENOXMiscTools.getURIVersion(context) + "/modeler/dsprcs/dsprcs:MfgOperation/" + pId2;
												
										_log.debug("Debug : listNavBus = {}",listNavBus);

												String cnxMaskName =  "dsprcs:PrimaryCapableResourceMask.Default";
												String cnxType = "dsprcs:PrimaryCapableResource";

												// The link is read with the PrimaryCapableResource
												// type and mask; the four identifier keys are then
												// written over any same-named attributes.
												Map cnxAttributes = getAttributesForObjectUsingMask(context, id, cnxType, cnxMaskName);
										_log.debug("Debug : cnxAttributes = {}", cnxAttributes);
												
												if (cnxAttributes != null) {
													cnxAttributes.put("source", source);
													cnxAttributes.put("type", type);
													cnxAttributes.put("id", id);
													cnxAttributes.put("relativePath", relativePath);																					
													objBuilder.add(cnxAttributes);
												}

												Map systemRefAttributesMap = new HashMap();
												String systemRefMaskName = "dsprcs:MfgOperationMask.Default";
												String systemRefMaskType =  "DELLmiOperationPPRReference";

												// The operation is read with the
												// DELLmiOperationPPRReference type and the
												// MfgOperation mask, then nested under
												// "parentObject" with its own identifier keys.
												systemRefAttributesMap = getAttributesForObjectUsingMask(context, pId2, systemRefMaskType, systemRefMaskName);
												
												if (systemRefAttributesMap != null) {
													systemRefAttributesMap.put("source", source);
													systemRefAttributesMap.put("type", type2);
													systemRefAttributesMap.put("id", pId2);
													systemRefAttributesMap.put("relativePath", relativePathOperation);			
										_log.debug("Debug : systemRefAttributes = {}", systemRefAttributesMap);			
												
													objBuilder.add("parentObject", systemRefAttributesMap);
												}
											}	
										}

										// The entry is added only when getSourceFromLink returned
										// a non-empty list; links with no source produce no entry.
										groupCapableResources.add(objBuilder);
									}
								}
							}
						}
					}
				}
			}		

			// An empty array is returned when no links are found; any failure above becomes an
			// ENOXException with code 400.
			return groupCapableResources;
	
        } catch (Exception excep) {
			_log.catching(excep);
			_log.error(excep.getMessage());
			
			throw new ENOXException(400, excep.getMessage());
		}
		
	}

}
