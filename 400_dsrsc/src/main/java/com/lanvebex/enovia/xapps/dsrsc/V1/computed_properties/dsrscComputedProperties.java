/*
 * Serves computed properties for resource objects. Every public method is annotated with
 * @computedProperty, takes a matrix context plus one physical id or a list of them, and returns a
 * JSON builder or a map keyed by input id. Nine methods share one pattern: resolve a pid to an
 * Oxid through the identification service, wrap it as a navigation object, ask a resource
 * navigation service (generic/asset, implement-link or resource-flow) for related objects, and
 * turn their physical ids into JSON through dsrscAttributesServices, ObjectReferenceUtil or the
 * URI version. The remaining methods read attributes directly through MQL, DomainObject, the CRS
 * extension check, a relationship select or a CRUD read. No instance state exists; only the static
 * logger and name constants are shared, so calls need no particular order.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.computed_properties;

import com.lanvebex.delmia.DELWebInfrastructureLite.util.ResourceFlowUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.DELPPRLinkableData;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscAttributesServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscOccurrenceServices;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceNav;
import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;
import com.lanvebex.platform.model.resource.services.IVPLMRscImplLinkProvider;
import com.lanvebex.platform.model.resource.services.VPLMGenericAndAssetResourceServicesProvider;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Computed Properties
 *
 */
public class dsrscComputedProperties {

	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscComputedProperties.class);
	private static final String _sReferenceType = "VPMReference";
	/**
	 * Interface name compared exactly, and case-sensitively, with each interface attached to the
	 * object in getSerialNumber; only a match triggers the serial number read.
	 */
	private static final String _sSerialNumber = "DELSerialNumber";
	/**
	 * Qualified attribute name looked up on the matching interface; the dictionary attribute
	 * object returned for it is then used as the key into the value map.
	 */
	private static final String _sSerialNumberAttr = "DELSerialNumber.V_SerialNumber";
	/**
	 * Class name looked up in the public dictionary by getErgoHumanGender before the attributes of
	 * each resolved pid are scanned.
	 */
	private static final String _sErgoHuman = "ErgoHuman";
	/**
	 * Qualified gender attribute requested from the ErgoHuman dictionary class; the scan itself
	 * matches attributes by name substring.
	 */
	private static final String _sErgoHumanGenderAttr = "ErgoHuman.V_Gender";

    /*****************************************************************
    * Return Erogo Human Gender
    * @param context
    * @param a list of pids
    * @throws MatrixException
    * @throws ENOXException
    * @returns a map of gender by pid
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.workerGender")
    public Map<String, String> getErgoHumanGender(@context Context context, List<String> listPids) throws Exception {

		// Returns a map with an entry only for pids whose public attributes include a gender
		// value. Pids that do not resolve, have no attribute map or have no matching attribute are
		// absent, so callers must read a missing key as "no value". Returns null, not an empty
		// map, when either platform service is unavailable.
		_log.info("dsrscComputedProperties::getErgoHumanGender");
    	_log.entry(context, listPids);

        // Both services are looked up once, before the loop, and reused for every pid in the list.
        IAttributesAccess _iAttributesAccess = BrowseServicesProvider.getAttributesAccessServices();
        if (null == _iAttributesAccess)
        	return null;

        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null;

        // Declared outside the loop but overwritten by the attribute call for every pid, so a map
        // left from an earlier pid is never read for a later one.
        Map<IPLMDictionaryPublicAttributeItf,Object> mapAttr = null;
        Map<String, String> mapGenderByPid = new HashMap<String, String>();


        for (String sPid : listPids) {

        	INavBusObject navBusAssetResourceRef=null;
        	// A pid the identification service cannot resolve gives a null Oxid, and the
        	// navigation object then stays null.
        	Oxid oid = oxidService.getOxidFromPid(context, sPid);

        	if (oid!=null){
        		navBusAssetResourceRef = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
         	}
            _log.debug("Debug : navBusAssetResourceRef = {}",navBusAssetResourceRef);


        	// If the pid does not resolve, a null nav object is passed in here. A null map is
        	// then skipped by the null check below.
        	mapAttr = _iAttributesAccess.getAllNavBusPublicAttributes(context, navBusAssetResourceRef);
         	_log.debug("Debug : mapAttr = {}",mapAttr);

         	if (mapAttr != null){

         		// The dictionary, class and attribute are fetched again for every pid that has
         		// attributes. A null class from the dictionary makes the getAttribute call throw,
         		// and the exception propagates out of the whole method.
         		IPLMDictionaryPublicFactory dicoFactory = new IPLMDictionaryPublicFactory();
                IPLMDictionaryPublicItf dico = dicoFactory.getDictionary();
                _log.debug("Debug : dico = {}",dico);
                IPLMDictionaryPublicClassItf classType = dico.getClass(context, _sErgoHuman);
                 _log.debug("Debug : classType = {}",classType);
                IPLMDictionaryPublicAttributeItf ergoHumanAttr = classType.getAttribute(context, _sErgoHumanGenderAttr);
                 _log.debug("Debug : ergoHumanAttr = {}",ergoHumanAttr);


         		// The scan matches any attribute whose name contains "V_Gender" rather than
         		// comparing with the dictionary attribute. The first such entry in the map's
         		// iteration order is stored and the scan stops. A null value would make toString
         		// throw.
         		Set<Map.Entry<IPLMDictionaryPublicAttributeItf, Object>> setMapEntries = mapAttr.entrySet();
                for (Iterator iterator = setMapEntries.iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    IPLMDictionaryPublicAttributeItf key = (IPLMDictionaryPublicAttributeItf) entry.getKey();
                    Object value = entry.getValue();
                    _log.debug("Debug : key = {}",key.getName());
                    _log.debug("Debug : value = {}",value);

                    if (key.getName().contains("V_Gender")){
                    	mapGenderByPid.put(sPid,value.toString());
                    	break;
                    }
                }

 			} // mapAttr

		} //listPids

        return mapGenderByPid;
    }	
	
    /*****************************************************************
    * Return Serial Number 
    * @param context
    * @param a list of pids
    * @throws MatrixException
    * @throws ENOXException
    * @returns a map of Serial Number by pid
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.serialNumber")
    public Map<String, String> getSerialNumber(@context Context context, List<String> listPids) throws Exception {
    	// Returns serial numbers only for pids that carry the DELSerialNumber interface and a
    	// non-null value for its attribute; other pids get no entry. Returns null when either
    	// service is missing.
    	_log.info("dsrscComputedProperties::getSerialNumber");
    	_log.entry(context, listPids);

        IAttributesAccess _iAttributesAccess = BrowseServicesProvider.getAttributesAccessServices();
        if (null == _iAttributesAccess)
        	return null;

        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null;

        Map<String,String> mapSnByPid = new HashMap<String,String>();

        for (String sPid : listPids) {
        	
        	INavBusObject navBusAssetResourceRef=null;
        	// An unresolved pid leaves the navigation object null, and that null is still passed
        	// to the interface query below.
        	Oxid oid = oxidService.getOxidFromPid(context, sPid);

        	if (oid!=null){
        		navBusAssetResourceRef = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
         	}
            _log.debug("Debug : navBusAssetResourceRef = {}",navBusAssetResourceRef);
            
            String serialNumber = null;

            Map<IPLMDictionaryPublicAttributeItf,Object> mapAttr = null;
            
            // All interfaces attached to the object are listed and compared by exact name. Only a
            // match leads to an attribute read, so objects without the interface cost one query
            // each.
            List<IPLMDictionaryPublicInterfaceItf> listOfInterfaces = _iAttributesAccess.getAssociatedInterfaces(context, navBusAssetResourceRef);

            for (int i=0; i<listOfInterfaces.size(); i++){            	
            	IPLMDictionaryPublicInterfaceItf serialInterface = listOfInterfaces.get(i);

            	String strItf = (String) serialInterface.getName();
                _log.debug("Debug : strItf = {}",strItf);

                if (strItf.equals(_sSerialNumber)){
                	// The attribute is fetched from the matching interface itself. The same object
                	// is later used as the lookup key in the returned value map.
                	IPLMDictionaryPublicAttributeItf serialNumberAttr = serialInterface.getAttribute(context, _sSerialNumberAttr);
                    List<IPLMDictionaryPublicAttributeItf> attributeList = new ArrayList<IPLMDictionaryPublicAttributeItf>();
                    attributeList.add(serialNumberAttr);
                   
                    // Only this one attribute is requested. The result map is keyed by the same
                    // dictionary attribute object, which is why the get below uses
                    // serialNumberAttr.
                    mapAttr = _iAttributesAccess.getNavBusPublicAttributes(context, navBusAssetResourceRef, attributeList);
                   	_log.debug("Debug : mapAttr = {}",mapAttr);
 
                	if (mapAttr != null){
                		Object obj = mapAttr.get(serialNumberAttr);
                		_log.debug("Debug : obj = {}",obj);

                		if (obj != null){
                			serialNumber = obj.toString();
                			
                    		// put replaces any earlier value for this pid, so if the name matched
                    		// more than once the last interface in list order decides the entry.
                    		mapSnByPid.put(sPid,serialNumber);
                		}

                	} // mapAttr
                    

                } // serial number
            }    // list interface 
        }  //listPids
        
        return mapSnByPid;
 
    }
	

    /*****************************************************************
    * Returns a GenericObjectReference given a Resource Instance
    * @param context
    * @param physicalId
    * @throws MatrixException
    * @throws ENOXException
    * @returns a json with GenericObjectReference information
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.genericObjectReference")
    public ENOXJsonObjectBuilder getGenericObjectReference(@context Context context, String pid) throws Exception {
		
		// Builds an object whose "resourceReferences" array lists the objects pointed to by the
		// generic-resource links of the asset resource named by pid. An unresolved pid or no links
		// gives an empty object; a missing service gives null.
		_log.info("dsrscComputedProperties::getGenericObjectReference");
		_log.entry(context, pid);
		
	    IVPLMGenericAndAssetResourceNav iVPLMGenericAndAssetResourceNav = VPLMGenericAndAssetResourceServicesProvider.getGenericAndAssetResourceNavFactory();
	    if (null == iVPLMGenericAndAssetResourceNav)
	    	return null;
		
        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
        if (null == oxidService)
        	return null;
	        
	    _log.debug("Debug : iVPLMGenericAndAssetResourceNav = {}, oxidService = {}",iVPLMGenericAndAssetResourceNav, oxidService);      
		    
	    ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
	        
	    INavBusObject navBusAssetResourceRef=null;
	    
	    // Select pointed Resources
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
        	navBusAssetResourceRef = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }
        _log.debug("Debug : navBusAssetResourceRef = {}",navBusAssetResourceRef);
	        
	    if (navBusAssetResourceRef!=null) { 
		    	
           	// The three option flags are set explicitly to false, as Java already initialises
           	// boolean arrays. They are passed unchanged as the query's retrieval options.
           	boolean bRetrieveLabelAttributes[] = new boolean[3];
	        bRetrieveLabelAttributes[0] = false;
	        bRetrieveLabelAttributes[1] = false;
	        bRetrieveLabelAttributes[2] = false;
            
	    	List<INavBusObject> listOfAssetResource = new ArrayList<INavBusObject>();
	    	listOfAssetResource.add(navBusAssetResourceRef);
        	
        	// The query receives a one-element list of objects. Only the first inner list of the
        	// result is read below, since it belongs to that single input.
        	List<List<LinkRelationInformation>> listOfListOfGenericResources = iVPLMGenericAndAssetResourceNav.getGenericResourceReferenceFromAssetResource(context, listOfAssetResource, bRetrieveLabelAttributes );
	        
	        if (listOfListOfGenericResources != null && listOfListOfGenericResources.size()>0){
		    	_log.debug("Debug : listOfListOfGenericResources = {}", listOfListOfGenericResources);
		    	
            	List<LinkRelationInformation> listOfRel = listOfListOfGenericResources.get(0);

    		    //found the relationship instance
    		    for (LinkRelationInformation relInfo: listOfRel) {
    		    	
    		    	// Each link info carries a list of lists of pointed objects. Every non-null
    		    	// object in them is cast to IOxIdentifiable to obtain its physical id.
    		    	List<List<INavBus>> listOfListPointedObjectsRef = relInfo.getPointedObjects();

		    		if(listOfListPointedObjectsRef != null && listOfListPointedObjectsRef.size()>0){
		    			_log.debug("Debug : listListPointedObjects = {}",listOfListPointedObjectsRef);

		    		 	// A new array is started for each link info that has pointed objects and
		    		 	// is added under the same "resourceReferences" key. Several such link
		    		 	// infos therefore write that key more than once.
		    		 	ENOXJsonArrayBuilder arrayBuilderResources = new ENOXJsonArrayBuilder();

		    			for(List<INavBus> objListRef: listOfListPointedObjectsRef){
		    				
		    				for(INavBus pointedObject: objListRef){
		    					_log.debug("Debug : pointedObject = {}",pointedObject);

		    		        	IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) pointedObject;
		    		        	if (pIOxIdentifiable != null){
		    		        		String sAssetResourceRefID = pIOxIdentifiable.getOxid().getPhysicalid();
		    		    			_log.debug("Debug : sAssetResourceRefID = {}",sAssetResourceRefID);

		    		    			// ObjectReferenceUtil builds the JSON for each referenced
		    		    			// object from its physical id. The array keeps the order in
		    		    			// which the pointed-object lists yield them.
		    		    			ENOXJsonObjectBuilder objectBuilder = ObjectReferenceUtil.getReferencedObject(context, sAssetResourceRefID);
		    			    		arrayBuilderResources.add(objectBuilder);
		    		        	}
		    				}
		    			}
		    			result.add("resourceReferences", arrayBuilderResources);
		    		}
    		    }
	        }
	    }
   
	    return result;
	
	}
	
    /*****************************************************************
    * Return the list of Process Oids that are scoped on a given Resource
    * @param context
    * @param pid 
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with a pid 
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.scopeLink")
    public ENOXJsonObjectBuilder getScopeLinks(@context Context context, String pid) throws Exception {

		// Produces one JSON object for a process scoped on the resource named by pid, with its
		// server source, id, type and REST relative path. Returns null if a service is missing.
		// Otherwise the object is empty when nothing is scoped.
		_log.info("dsrscComputedProperties::getScopeLinks");
		_log.entry(context, pid);
		
        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null;
     	
        IVPLMRscImplLinkNav resourceNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();

        if(null == resourceNavItf)
        	return null;

        // If the pid does not resolve this stays null, and a list holding a null element is still
        // sent to the scope query.
        INavBusObject navBusResourceScopeLink=null;
        
	    // Select pointed object
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){ 
        	navBusResourceScopeLink = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }

		// Public URL of the server, reported as "source" so a client can combine it with the
		// relative path built below.
		String source = DiscoveryServices.getPublicURL(context);
	    _log.debug("Debug : source = {}",source);

		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

        List<INavBusObject> listOfNavBusObject = new ArrayList<INavBusObject>();
        listOfNavBusObject.add(navBusResourceScopeLink);

        // One inner list of scoped objects is returned per input navigation object. Both levels
        // are walked even though the input list has a single element.
        List<List<IOxIdentifiable>> listOflistProcessScoped = resourceNavItf.getScopeFromImplementingRscReference(context, listOfNavBusObject);
		_log.debug("Debug : listOflistProcessScoped = {}",listOflistProcessScoped);
    	
        if(listOflistProcessScoped != null){

        	int sizeOflistProcessScoped = listOflistProcessScoped.size();
        	_log.debug("Debug : listOflistProcessScopedSize = {}",sizeOflistProcessScoped);
    	
        	for(int x=0; x<sizeOflistProcessScoped; x++){

        		List<IOxIdentifiable> listProcessScoped = listOflistProcessScoped.get(x);
        		int listProcessScopedSize = listProcessScoped.size();
        		_log.debug("Debug : listProcessScopedSize = {}",listProcessScopedSize);

        		for(int y=0; y<listProcessScopedSize; y++){
        			
        			IOxIdentifiable pProcessScoped = listProcessScoped.get(y);

        			String sProcessID = pProcessScoped.getOxid().getPhysicalid();
        			String sProcessType = pProcessScoped.getOxid().getType();

        			_log.debug("Debug : sProcessID = {}",sProcessID);
        	    	_log.debug("Debug : sProcessType = {}",sProcessType);
        	                	            	
        			// The same four keys are added to one shared result builder for every scoped
        			// object found. The method therefore does not build a list of processes; what
        			// a repeated key yields depends on ENOXJsonObjectBuilder.
        			result.add("source", source);
        			result.add("id", sProcessID);
        			result.add("type", sProcessType);
        			// Example: if getURIVersion yields 1 and the process physical id is P, the
        			// path is resources/v1/modeler/dsprcs/dsprcs:MfgProcess/P.
        			result.add("relativePath", "resources/v"+ENOXMiscTools.getURIVersion(context)+"/modeler/dsprcs/dsprcs:MfgProcess/" +  sProcessID);

        			}		        	
        	}		        	
        }               	
           	
        return result;
	
	}  
	
    /*****************************************************************
    * Return a ENOXJsonObjectBuilder with the references of Resources linked with "with" link on a RessourceScopeLink
    * @param context
    * @param pid a pid of a Process
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with result including a ENOXJsonArrayBuilder
    *****************************************************************/

	@computedProperty(name = "dsmvrsc:program.getWithResourceFromImplementLink")
    public ENOXJsonObjectBuilder getWithResourceFromImplementLink(@context Context context, String pid) throws Exception {

		// Returns an object with "totalItems" and a "member" array, holding one member per
		// resource instance attached by a "with" implement link to the scope link named by pid.
		// Each member holds its position and the instance info built by dsrscAttributesServices.
		// When the link query returns an empty list, the object stays empty.
		_log.info("dsrscComputedProperties::getWithResourceFromImplementLink");
		_log.entry(context, pid);
		
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

		
		// Any exception inside this try is printed to standard output and swallowed. The caller
		// then receives whatever was added to result before the failure, often an empty object.
		// The early returns inside still give null when a service is missing.
		try{

        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null; 
     	_log.debug("Debug : oxidService = {}",oxidService);       	

        IVPLMRscImplLinkNav resourceNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
        if(null == resourceNavItf)
        	return null;       	
        _log.debug("Debug : resourceNavItf = {}",resourceNavItf);       	

        INavBusObject navBusResourceScopeLink=null;
        
	    // Select pointed object
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
        	navBusResourceScopeLink = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }
		_log.debug("Debug : navBusResourceScopeLink = {}",navBusResourceScopeLink);       	

		String source = DiscoveryServices.getPublicURL(context);
	    _log.debug("Debug : source = {}",source);

    	// Both retrieval options are set to true for the link query.
    	boolean[] bRetrieveLabelAttributes2 = {true, true};
    	
        List<INavBusObject> listOfNavBusObject = new ArrayList<INavBusObject>();
        listOfNavBusObject.add(navBusResourceScopeLink);

		// The query runs even when the pid did not resolve, with a null element in the input list.
		// A null result would throw at size() and land in the catch below, giving an empty object.
		List<LinkRelationInformation> listOfRelationInformation = resourceNavItf.getImplementingWithRscFromLinks(context, listOfNavBusObject, bRetrieveLabelAttributes2);
         	
         	_log.debug("Debug : listOfRelationInformation With = {}",listOfRelationInformation);

        if(listOfRelationInformation.size()>0){
        	_log.debug("Debug : listOfRelationInformation = {}",listOfRelationInformation);

        	// Counts members across all link infos and inner lists, whereas instancePosition
        	// restarts at 0 for each inner list.
        	int iNumber = 0;
        	ENOXJsonArrayBuilder arrayBuilderInstances = new ENOXJsonArrayBuilder();
        	for(int x=0; x<listOfRelationInformation.size(); x++){

        		LinkRelationInformation relInfo = listOfRelationInformation.get(x);
        		
        		if(relInfo != null){
        			_log.debug("Debug : relInfo = {}",relInfo);
        			
        			List<List<INavBusConnection>> listOflistScopesRef = relInfo.getPointedObjects();
        			
        			_log.debug("Debug : listOflistScopesRef = {}",listOflistScopesRef);

        			if(listOflistScopesRef != null){
        				
            			for(int y=0; y<listOflistScopesRef.size(); y++){

                			List<INavBusConnection> listScopesRef = listOflistScopesRef.get(y);
                			_log.debug("Debug : listScopesRef = {}",listScopesRef);

                			// Evaluated only for the debug log; the same condition is tested again
                			// on the next statement.
                			boolean test = listScopesRef != null && listScopesRef.size()>0;
                         	_log.debug("Debug : listScopesRef.size() = {}",test);

                			 if(listScopesRef != null && listScopesRef.size()>0){
                			
                    			int listScopesRefSize = listScopesRef.size();
                    			_log.debug("Debug : listScopesRef.size() = {}",listScopesRefSize);
                	    		
                    			for(int z=0; z<listScopesRefSize; z++){

                	    			INavBusConnection resourceInstance = listScopesRef.get(z);
                	    			_log.debug("Debug : resourceInstance = {}",resourceInstance);
                	        		// Pointed objects are connections. Casting them to
                	        		// IOxIdentifiable gives access to the Oxid whose physical id
                	        		// and type are read below.
                	        		IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) resourceInstance;
                	    			_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable);
                	    			
                	    			if (pIOxIdentifiable != null){

                	    				ENOXJsonObjectBuilder instancesObjectBuilder = new ENOXJsonObjectBuilder();
                	                	String sSourceResourceInstanceID = pIOxIdentifiable.getOxid().getPhysicalid();
                	                	String sResouceType = pIOxIdentifiable.getOxid().getType(); 
                	                	  	                	
                	                	_log.debug("Debug : sSourceResourceInstanceID = {}",sSourceResourceInstanceID);
                	        	    	_log.debug("Debug : sResouceType = {}",sResouceType);
                	        	    	                	            	
                	        			// Position z is the index inside the current inner list,
                	        			// not across the whole result. Example: inner lists of
                	        			// sizes 2 and 1 give positions 0, 1, 0 and totalItems 3.
                	        			instancesObjectBuilder.add("instancePosition", z);       			
                	        			instancesObjectBuilder.add("instanceObject", dsrscAttributesServices.getInstancesInfo(context, sSourceResourceInstanceID));

                	        			arrayBuilderInstances.add(instancesObjectBuilder);
                	        			iNumber++;
                                   }    
        		    			} // listScopesRef 
                			 }
            			}
        			}// listOflistScopesRef
        		}
        	}

        	// totalItems equals the length of the member array, because iNumber is incremented
        	// exactly when a member is added.
        	result.add("totalItems",iNumber);
        	result.add("member",arrayBuilderInstances);

		}
		}catch(Exception e) { 
			e.printStackTrace(System.out);
		}	
		
		return result;
		
        
	}
	
	
    /*****************************************************************
    * Return a ENOXJsonObjectBuilder with the references of Resources linked with "who" link on a RessourceScopeLink
    * @param context
    * @param pid a pid of a Process
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with result including a ENOXJsonArrayBuilder
    *****************************************************************/

	@computedProperty(name = "dsmvrsc:program.getWhoResourceFromImplementLink")
    public ENOXJsonObjectBuilder getWhoResourceFromImplementLink(@context Context context,  String pid) throws Exception {

		// Same traversal and output shape as getWithResourceFromImplementLink, but the links come
		// from getImplementingWhoRscFromLinks. Exceptions are likewise printed and swallowed,
		// leaving a partial or empty result.
		_log.info("dsrscComputedProperties::getWhoResourceFromImplementLink");
		_log.entry(context, pid);
		
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

		
		try{

        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null; 
     	_log.debug("Debug : oxidService = {}",oxidService);       	

        IVPLMRscImplLinkNav resourceNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
        if(null == resourceNavItf)
        	return null;       	
        _log.debug("Debug : resourceNavItf = {}",resourceNavItf);       	

        INavBusObject navBusResourceScopeLink=null;
        
	    // Select pointed object
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
        	navBusResourceScopeLink = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }
		_log.debug("Debug : navBusResourceScopeLink = {}",navBusResourceScopeLink);       	

		String source = DiscoveryServices.getPublicURL(context);
	    _log.debug("Debug : source = {}",source);

    	boolean[] bRetrieveLabelAttributes2 = {true, true};
    	
        List<INavBusObject> listOfNavBusObject = new ArrayList<INavBusObject>();
        listOfNavBusObject.add(navBusResourceScopeLink);

		// Retrieval options are both true, as in the "with" and "where" variants.
		List<LinkRelationInformation> listOfRelationInformation = resourceNavItf.getImplementingWhoRscFromLinks(context, listOfNavBusObject, bRetrieveLabelAttributes2);
         	
         	_log.debug("Debug : listOfRelationInformation Who = {}",listOfRelationInformation);

        if(listOfRelationInformation.size()>0){
        	_log.debug("Debug : listOfRelationInformation = {}",listOfRelationInformation);

        	int iNumber = 0;
        	ENOXJsonArrayBuilder arrayBuilderInstances = new ENOXJsonArrayBuilder();
        	for(int x=0; x<listOfRelationInformation.size(); x++){

        		LinkRelationInformation relInfo = listOfRelationInformation.get(x);
        		
        		if(relInfo != null){
        			_log.debug("Debug : relInfo = {}",relInfo);
        			
        			List<List<INavBusConnection>> listOflistResourceInstance = relInfo.getPointedObjects();
        			
        			_log.debug("Debug : listOflistResourceInstance = {}",listOflistResourceInstance);
        			_log.debug("Debug : listOflistResourceInstance.size() = {}",listOflistResourceInstance.size());

        			if(listOflistResourceInstance != null){
        				
            			for(int y=0; y<listOflistResourceInstance.size(); y++){

                			List<INavBusConnection> listResourceInstance = listOflistResourceInstance.get(y);
                			_log.debug("Debug : listResourceInstance = {}",listResourceInstance);
                			_log.debug("Debug : listResourceInstance.size() = {}",listResourceInstance.size());

                			boolean test = listResourceInstance != null && listResourceInstance.size()>0;
                         	_log.debug("Debug : test = {}",test);

                			if(listResourceInstance != null && listResourceInstance.size()>0){

                         		int listResourceInstanceSize = listResourceInstance.size();
                    			_log.debug("Debug : listResourceInstance.size() = {}",listResourceInstanceSize);
                	    		
                    			for(int z=0; z<listResourceInstanceSize; z++){

                	    			INavBusConnection resourceInstance = listResourceInstance.get(z);
                	    			_log.debug("Debug : resourceInstance = {}",resourceInstance);
                	        		IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) resourceInstance;
                	    			_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable);
                	    			
                	    			if (pIOxIdentifiable != null){

                	    				ENOXJsonObjectBuilder instancesObjectBuilder = new ENOXJsonObjectBuilder();
                	                	String sSourceResourceInstanceID = pIOxIdentifiable.getOxid().getPhysicalid();
                	                	String sResouceType = pIOxIdentifiable.getOxid().getType(); 
                	                	  	                	
                	                	_log.debug("Debug : sSourceResourceInstanceID = {}",sSourceResourceInstanceID);
                	        	    	_log.debug("Debug : sResouceType = {}",sResouceType);
                	        	    	                	            	
                	        			// Position restarts at 0 for each inner list, while
                	        			// totalItems below counts every member added. Example:
                	        			// lists of sizes 1 and 2 give positions 0, 0, 1 and a
                	        			// total of 3.
                	        			instancesObjectBuilder.add("instancePosition", z);       			
                	        			instancesObjectBuilder.add("instanceObject", dsrscAttributesServices.getInstancesInfo(context, sSourceResourceInstanceID));

                	        			arrayBuilderInstances.add(instancesObjectBuilder);
                	        			iNumber++;
                                   }    
        		    			} // listResourceInstance 
        					}// listResourceInstance not empty
            			}
        			}// listOflistResourceInstance
        		}
        	}

        	result.add("totalItems",iNumber);
        	result.add("member",arrayBuilderInstances);

		}
		}catch(Exception e) { 
			e.printStackTrace(System.out);
		}	
		
		return result;
		
        
	}	
	
    /*****************************************************************
    * Return a ENOXJsonObjectBuilder with the references of Resources linked with "where" link on a RessourceScopeLink
    * @param context
    * @param pid a pid of a Process
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with result including a ENOXJsonArrayBuilder
    *****************************************************************/

	@computedProperty(name = "dsmvrsc:program.getWhereResourceFromImplementLink")
    public ENOXJsonObjectBuilder getWhereResourceFromImplementLink(@context Context context,  String pid) throws Exception {

		// Same traversal and output shape as the "with" and "who" variants, with links from
		// getImplementingWhereRscFromLinks. On failure the exception message is also logged at
		// debug level before the trace is printed.
		_log.info("dsrscComputedProperties::getWhereResourceFromImplementLink");
		_log.entry(context, pid);
		
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

		
		try{

        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null; 
     	_log.debug("Debug : oxidService = {}",oxidService);       	

        IVPLMRscImplLinkNav resourceNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
        if(null == resourceNavItf)
        	return null;       	
        _log.debug("Debug : resourceNavItf = {}",resourceNavItf);       	

        INavBusObject navBusResourceScopeLink=null;
        
	    // Select pointed object
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
        	navBusResourceScopeLink = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }
		_log.debug("Debug : navBusResourceScopeLink = {}",navBusResourceScopeLink);       	

		String source = DiscoveryServices.getPublicURL(context);
	    _log.debug("Debug : source = {}",source);

    	boolean[] bRetrieveLabelAttributes2 = {true, true};
    	
        List<INavBusObject> listOfNavBusObject = new ArrayList<INavBusObject>();
        listOfNavBusObject.add(navBusResourceScopeLink);

		// The result list is read with size() directly, so a null return reaches the catch and the
		// method returns the empty result object.
		List<LinkRelationInformation> listOfRelationInformation = resourceNavItf.getImplementingWhereRscFromLinks(context, listOfNavBusObject, bRetrieveLabelAttributes2);
         	
         	_log.debug("Debug : listOfRelationInformation Where = {}",listOfRelationInformation);

        if(listOfRelationInformation.size()>0){
        	_log.debug("Debug : listOfRelationInformation = {}",listOfRelationInformation);

        	int iNumber = 0;
        	ENOXJsonArrayBuilder arrayBuilderInstances = new ENOXJsonArrayBuilder();
        	for(int x=0; x<listOfRelationInformation.size(); x++){

        		LinkRelationInformation relInfo = listOfRelationInformation.get(x);
        		
        		if(relInfo != null){
        			_log.debug("Debug : relInfo = {}",relInfo);
        			
        			List<List<INavBusConnection>> listOflistResourceInstance = relInfo.getPointedObjects();
        			
        			_log.debug("Debug : listOflistResourceInstance = {}",listOflistResourceInstance);

        			if(listOflistResourceInstance != null){
        				
            			for(int y=0; y<listOflistResourceInstance.size(); y++){

                			List<INavBusConnection> listResourceInstance = listOflistResourceInstance.get(y);
                			_log.debug("Debug : listResourceInstance = {}",listResourceInstance);

                			boolean test = listResourceInstance != null && listResourceInstance.size()>0;
                         	_log.debug("Debug : listResourceInstance.size() = {}",test);

                			 if(listResourceInstance != null && listResourceInstance.size()>0){
                			
                    			int listResourceInstanceSize = listResourceInstance.size();
                    			_log.debug("Debug : listResourceInstance.size() = {}",listResourceInstanceSize);
                	    		
                    			for(int z=0; z<listResourceInstanceSize; z++){

                	    			INavBusConnection resourceInstance = listResourceInstance.get(z);
                	    			_log.debug("Debug : resourceInstance = {}",resourceInstance);
                	        		IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) resourceInstance;
                	    			_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable);
                	    			
                	    			if (pIOxIdentifiable != null){

                	    				ENOXJsonObjectBuilder instancesObjectBuilder = new ENOXJsonObjectBuilder();
                	                	String sSourceResourceInstanceID = pIOxIdentifiable.getOxid().getPhysicalid();
                	                	String sResouceType = pIOxIdentifiable.getOxid().getType(); 
                	                	  	                	
                	                	_log.debug("Debug : sSourceResourceInstanceID = {}",sSourceResourceInstanceID);
                	        	    	_log.debug("Debug : sResouceType = {}",sResouceType);
                	        	    	                	            	
                	        			// Each member pairs the position inside its inner list
                	        			// with the full instance info for the pointed connection.
                	        			instancesObjectBuilder.add("instancePosition", z);       			
                	        			instancesObjectBuilder.add("instanceObject", dsrscAttributesServices.getInstancesInfo(context, sSourceResourceInstanceID));

                	        			arrayBuilderInstances.add(instancesObjectBuilder);
                	        			iNumber++;
                                   }    
        		    			} // listResourceInstance 
                			 }
            			}
        			}// listOflistResourceInstance
        		}
        	}

        	result.add("totalItems",iNumber);
        	result.add("member",arrayBuilderInstances);

		}
		}catch(Exception e) { 
			
			_log.debug("Debug : e.printStackTrace(System.out) = {}",e.getMessage());
			e.printStackTrace(System.out);
		}	
		
		return result;
		
        
	}
    /*****************************************************************
    * Return a ENOXJsonArrayBuilder with the operation instances linked with "implemented" link on a Resource
    * @param context
    * @param pid a pid of a Resource
    * @throws MatrixException
    * @throws ENOXException
    * @returns a ENOXJsonArrayBuilder of operation instances
    *****************************************************************/

	@computedProperty(name = "dsmvrsc:program.getOperationOccFromImplementLink")
    public ENOXJsonArrayBuilder getOperationOccFromImplementLink(@context Context context, String pid) throws Exception {

		// Returns a JSON array, not an object. It holds one entry per operation instance reached
		// through the implement links of the resource named by pid, and each entry holds its
		// position and a connection object with id, relative path, source and type.
		_log.info("dsrscComputedProperties::getOperationOccFromImplementLink");
		_log.entry(context, pid);
		
		ENOXJsonArrayBuilder result = new ENOXJsonArrayBuilder();

		// Exceptions in this block are printed and swallowed, so the caller gets the array built
		// so far. A missing service returns null from inside the try.
		try{
		
        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null; 
     	_log.debug("Debug : oxidService = {}",oxidService);       	

        IVPLMRscImplLinkNav resourceNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
        if(null == resourceNavItf)
        	return null;       	
        _log.debug("Debug : resourceNavItf = {}",resourceNavItf);       	

        INavBusObject navBusOccurrence=null;
        
	    // Select pointed object
	    Oxid oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
        	navBusOccurrence = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oid);
        }

		String source = DiscoveryServices.getPublicURL(context);
	    _log.debug("Debug : source = {}",source);
		
        List<INavBusObject> listOfNavBusObject = new ArrayList<INavBusObject>();
        listOfNavBusObject.add(navBusOccurrence);
		
    	boolean[] bRetrieveLabelAttributes2 = {true, true};

		// Each pointed object is a connection. Its own physical id becomes "id", and the object
		// returned by getTo supplies the parent segment of the path.
		List<LinkRelationInformation> listOfRelationInformation = resourceNavItf.getImplementedFromLinks(context, listOfNavBusObject, bRetrieveLabelAttributes2);

        if(listOfRelationInformation.size()>0){
        	_log.debug("Debug : listOfRelationInformation = {}",listOfRelationInformation);

        	for(int x=0; x<listOfRelationInformation.size(); x++){

        		LinkRelationInformation relInfo = listOfRelationInformation.get(x);
        		
        		if(relInfo != null){
        			_log.debug("Debug : relInfo = {}",relInfo);
        			
        			List<List<INavBusConnection>> listOflistImplLinks = relInfo.getPointedObjects();
        			
        			_log.debug("Debug : listOflistImplLinks = {}",listOflistImplLinks);
        			
                	// The pointed-object list is sized without a null check here, unlike the inner
                	// lists, whose null and empty cases are tested before use.
                	int listOflistImplLinksSize = listOflistImplLinks.size();
                	_log.debug("Debug : listOflistImplLinks.size() = {}",listOflistImplLinksSize );

                	for(int y=0; y<listOflistImplLinksSize; y++){

            			List<INavBusConnection> listImplLink = listOflistImplLinks.get(y);
            			_log.debug("Debug : listImplLink = {}",listImplLink);
            			_log.debug("Debug : listImplLink.size() = {}",listImplLink.size());

            			boolean test = (listImplLink != null) && (listImplLink.size()>0);
                        _log.debug("Debug : test = {}",test);

            			 if((listImplLink != null) && (listImplLink.size()>0)){
            			
                			int listImplLinkSize = listImplLink.size();
                			_log.debug("Debug : listImplLink.size() = {}",listImplLinkSize);
                	    		
                			for(int z=0; z<listImplLinkSize; z++){

                    			INavBusConnection operationInstance = listImplLink.get(z);
                    			_log.debug("Debug : operationInstance = {}",operationInstance);

                        		IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) operationInstance;
                    			_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable);
                    			
                	    		if(pIOxIdentifiable != null){

                	    			ENOXJsonObjectBuilder instancesObjectBuilder = new ENOXJsonObjectBuilder();

                	        		// The connection's physical id and type describe the instance
                	        		// itself. Both are read before pIOxIdentifiable is reused for
                	        		// the target.
                	        		String sOperationInstanceID = pIOxIdentifiable.getOxid().getPhysicalid();
                        	    	String sResouceType = pIOxIdentifiable.getOxid().getType(); 

                	        	    ENOXJsonObjectBuilder connectionObjectBuilder = new ENOXJsonObjectBuilder();
                                		
                                	connectionObjectBuilder.add("id", sOperationInstanceID);

                        	    	// pIOxIdentifiable is reassigned to the connection's "to" end.
                        	    	// The path below therefore uses the physical id of the object
                        	    	// the instance leads to.
                        	    	pIOxIdentifiable = (IOxIdentifiable) operationInstance.getTo();
                        	    	
                	                String sOperationID = pIOxIdentifiable.getOxid().getPhysicalid();

                                	// Example: with URI version 1, target T and connection C, the
                                	// path is
                                	// resources/v1/modeler/dsprcs/dsprcs:MfgProcess/T/dsprcs:MfgProcessInstance/C.
                                	connectionObjectBuilder.add("relativePath", "resources/v"+ENOXMiscTools.getURIVersion(context)+"/modeler/dsprcs/dsprcs:MfgProcess/" +  sOperationID + "/dsprcs:MfgProcessInstance/"+ sOperationInstanceID);

                                	connectionObjectBuilder.add("source", source);
                                	connectionObjectBuilder.add("type", sResouceType);
                                	// Position z restarts at 0 for each inner list of connections,
                                	// as in the scope-link methods.
                                	instancesObjectBuilder.add("instancePosition", z);       			
                                	instancesObjectBuilder.add("instanceObject", connectionObjectBuilder);													

                	    			result.add( instancesObjectBuilder);
                	    		}
                			}
            			 }
            		}// listOflistImplLinks 
        		}
        	}
        }
		}catch(Exception e) { 
			e.printStackTrace(System.out);
		}	
		
		return result;
		
        
	}

	
	/*****************************************************************
    * Return a ENOXJsonObjectBuilder with all the associated resource flows for a given Resource Instance
    * @param context
    * @param pid a pid of a Resource Instance
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with result including a ENOXJsonArrayBuilder
    *****************************************************************/
	
	@computedProperty(name = "dsmvrsc:program.resourceFlows")
    public ENOXJsonObjectBuilder getResourceFlows(@context Context context, String pid) throws Exception {

		// Returns "To" and "From" arrays for the resource instance named by pid. "To" is built
		// from the flows found with this instance as source, and "From" from the flows found with
		// it as target. Each entry is the instance info of an occurrence of the resource at the
		// other end, plus a "cnx" object holding the flow's id and type. Returns null when the
		// identification service is missing.
		_log.info("dsrscComputedProperties::getResourceFlows");
		_log.entry(context, pid);
		
        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
     	if(null == oxidService)
     		return null; 
     	
	    // Built with the context and a null second argument. The one utility object serves both
	    // the source-side and the target-side lookups below.
	    ResourceFlowUtil resourceFlowUtil = new ResourceFlowUtil(context, null);  
     	if(null == resourceFlowUtil)
     		return null; 

	    _log.debug("Debug : resourceFlowUtil = {}",resourceFlowUtil);       	
	    
	    INavBusConnection navBusAssetInstance=null;
	    Oxid oid;
        
        oid = oxidService.getOxidFromPid(context, pid);
        if (oid!=null){
	        // The pid names an instance, so it is wrapped as a navigation connection here rather
	        // than as a bus object as in the other methods.
	        navBusAssetInstance = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, oid);
	    }
        
        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();       
		
        if(navBusAssetInstance!=null) {
        	_log.debug("Debug : navBusResourceAssetInst = {}",navBusAssetInstance);

	    	List<INavBusConnection> instanceNavBusConnectionList = new ArrayList<INavBusConnection>();
	    	instanceNavBusConnectionList.add(navBusAssetInstance);

	    	_log.debug("Debug : instanceNavBusConnList = {}", instanceNavBusConnectionList);
	    	
	    	
	    	// Only the values of this map are used. Each value list is passed to
	    	// getTargetForResourceFlowList, whose result maps every resource flow to the reference
	    	// at its other end.
	    	Map<IOxIdentifiable, List<INavBusObject>> mapOfFlowsFromSource = resourceFlowUtil.getFlowsMapFromSourceInstanceList(instanceNavBusConnectionList);
	    	
	    	if(mapOfFlowsFromSource != null){
	    	
	    		_log.debug("Debug : mapOfFlowsFromSource = {}",mapOfFlowsFromSource);

	    		ENOXJsonArrayBuilder toArrayResult = new ENOXJsonArrayBuilder();
	    		
	        	for(Map.Entry<IOxIdentifiable,List<INavBusObject>> flowsSet : mapOfFlowsFromSource.entrySet()) {
	        		
	        		List<INavBusObject> listTargetResources = flowsSet.getValue();
	        		
	        		if(listTargetResources != null){
	        			_log.debug("Debug : listTargetResources = {}",listTargetResources);

    	    			Map<IOxIdentifiable,INavBusObject> mapFromResourceFlowToTargetReference = resourceFlowUtil.getTargetForResourceFlowList(listTargetResources);

    	    	     	for(Map.Entry<IOxIdentifiable,INavBusObject> aMapFromResourceFlowToTargetReference : mapFromResourceFlowToTargetReference.entrySet()) {
    	    	    			// A fresh builder is made per resource flow here, so each "To"
    	    	    			// entry's "cnx" carries the id and type of its own flow, as on
    	    	    			// the "From" side.
    	    	    			ENOXJsonObjectBuilder instanceObjectBuilder = new ENOXJsonObjectBuilder();

    	        					IOxIdentifiable pIOxIdentifiable = aMapFromResourceFlowToTargetReference.getKey();

    	                    	    String sResourceFlowID = pIOxIdentifiable.getOxid().getPhysicalid();
    	                    	    String sType = pIOxIdentifiable.getOxid().getType(); 

    	                    	    _log.debug("Debug : sResourceFlowID = {}",sResourceFlowID);
    	    	                	
    	                    		instanceObjectBuilder.add( "id", sResourceFlowID);
    	                    		instanceObjectBuilder.add( "type", sType);
        	    				
    	                    	//Links to Target Resources
    	        				INavBusObject navBusObjectTMP = aMapFromResourceFlowToTargetReference.getValue();
    	        		    	_log.debug("Debug : navBusObjectTMP = {}",navBusObjectTMP);
    	        				if (navBusObjectTMP != null){
        	    	        		IOxIdentifiable pIOxIdentifiable1 = (IOxIdentifiable) navBusObjectTMP;
        	    			    	_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable1);
        	    			    	
        	    			    	if (pIOxIdentifiable1 != null){
        	                    		String sTargetResourceReferenceID = pIOxIdentifiable1.getOxid().getPhysicalid();
        	                    		_log.debug("Debug : sTargetResourceReferenceID = {}",sTargetResourceReferenceID);

    	    			    		//Get list of ResourceInstance
    		                    		String sResourceOccurrenceID = sTargetResourceReferenceID;
					                	// A target reference may have several occurrences, and
					                	// each becomes its own "To" entry sharing the same "cnx"
					                	// builder. Example: flow F to reference R with occurrences
					                	// O1 and O2 gives two entries, both with cnx holding F's
					                	// id and type.
					                	List<INavBusConnection> listOfConnections = dsrscOccurrenceServices.getOccurrenceIDs(context, sTargetResourceReferenceID);
        	    				    	if (listOfConnections != null && listOfConnections.size()>0){
        	    				    		
        	    				    		_log.debug("Debug : listNavBusConnection = {}",listOfConnections);
						            	
        	    				    		INavBusConnection navBusConnection = null;
        	    				    		ENOXJsonObjectBuilder objectBuilderTMP =null;
        	    				    		int size = listOfConnections.size();
        	    				    		for (int x = 0; x<size; x++){
							                	// A fresh builder is created on each pass, but it is
							                	// replaced below by the builder getInstancesInfo
							                	// returns.
							                	objectBuilderTMP = new ENOXJsonObjectBuilder();
        	    				    			navBusConnection = listOfConnections.get(x);
						        					if (navBusConnection != null){
						        	    		    	IOxIdentifiable pIOxIdentifiable2 = (IOxIdentifiable) navBusConnection;
						        	                	sResourceOccurrenceID = pIOxIdentifiable2.getOxid().getPhysicalid();
						        	                	
						        	                	// "cnx" is added to the builder returned for the
						        	                	// occurrence, so each entry combines occurrence info
						        	                	// with the flow description.
						        	                	objectBuilderTMP = dsrscAttributesServices.getInstancesInfo(context, sResourceOccurrenceID);
        	    				    					objectBuilderTMP.add("cnx", instanceObjectBuilder);

						        	    				toArrayResult.add(objectBuilderTMP);
						        					}
        	    				    			}
        	    				    		}
        	    			    		
    	                    		}
    	        				}
    	        				}
    	                }
	        		}
	        	// Added only when the source-side map is non-null. Otherwise the "To" key is
	        	// missing entirely rather than present and empty.
	        	result.add( "To", toArrayResult);
	        	
	        }

		    	// The target-side lookup reuses the same one-element connection list. Its handling
		    	// mirrors the "To" side, with source references in place of targets.
		    	Map<IOxIdentifiable, List<INavBusObject>> mapOfFlowsFromTarget = resourceFlowUtil.getFlowsMapFromTargetInstanceList(instanceNavBusConnectionList);
		    	
		    	if(mapOfFlowsFromTarget != null){
		    	
		    		_log.debug("Debug : mapOfFlowsFromTarget = {}",mapOfFlowsFromTarget);
		    		
		    		// rebuilt for each source flow of this instance
		    		ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
		    		ENOXJsonArrayBuilder fromArrayResult = new ENOXJsonArrayBuilder();
		        	for(Map.Entry<IOxIdentifiable,List<INavBusObject>> flowsSet : mapOfFlowsFromTarget.entrySet()) {
		        		
		        		List<INavBusObject> listSourceResources = flowsSet.getValue();
		        		
		        		if(listSourceResources != null){
		        			_log.debug("Debug : listSourceResources = {}",listSourceResources);

	    	    			// Maps each resource flow in the list to the reference at its source
	    	    			// end. Both the flow's id and type and that reference are used below.
	    	    			Map<IOxIdentifiable,INavBusObject> mapFromResourceFlowToSourceReference = resourceFlowUtil.getSourceForResourceFlowList(listSourceResources);

	    	    	     	for(Map.Entry<IOxIdentifiable,INavBusObject> aMapFromResourceFlowToSourceReference : mapFromResourceFlowToSourceReference.entrySet()) {
	    	    				// A new builder per flow keeps each "From" entry's cnx tied to its
	    	    				// own flow, not to the one before it.
	    	    				objectBuilder = new ENOXJsonObjectBuilder();
	    	    				IOxIdentifiable pIOxIdentifiable1 = aMapFromResourceFlowToSourceReference.getKey();

    	                    	    String sResourceFlowID = pIOxIdentifiable1.getOxid().getPhysicalid();
    	                    	    String sType = pIOxIdentifiable1.getOxid().getType(); 

    	                    	    _log.debug("Debug : sResourceFlowID = {}",sResourceFlowID);
    	    	                	
    	                    		objectBuilder.add( "id", sResourceFlowID);
    	                    		objectBuilder.add( "type", sType);
						                	
		    	        				//Links to Source Resources

		    	        				INavBusObject navBusObjectTMP = aMapFromResourceFlowToSourceReference.getValue();
		    	        		    	_log.debug("Debug : navBusObjectTMP = {}",navBusObjectTMP);
		    	        				if (navBusObjectTMP != null){
		        	    	        		IOxIdentifiable pIOxIdentifiable2 = (IOxIdentifiable) navBusObjectTMP;
		        	    			    	_log.debug("Debug : pIOxIdentifiable = {}",pIOxIdentifiable2);
		        	    			    	
		        	    			    	if (pIOxIdentifiable2 != null){
		        	                    		String sSourceResourceReferenceID = pIOxIdentifiable2.getOxid().getPhysicalid();
		        	                    		_log.debug("Debug : sSourceResourceReferenceID = {}",sSourceResourceReferenceID);

		    	    			    		//Get list of ResourceInstance
			                    		    String sResourceOccurrenceID = sSourceResourceReferenceID;
						                	List<INavBusConnection> listOfConnections = dsrscOccurrenceServices.getOccurrenceIDs(context, sSourceResourceReferenceID);
		    				    	    	if (listOfConnections != null && listOfConnections.size()>0){
		    				    				    		
		    				    		 _log.debug("Debug : listNavBusConnection = {}",listOfConnections);
									            	
		    				    		INavBusConnection navBusConnection = null;
		    				    		ENOXJsonObjectBuilder objectBuilderTMP = null;
		    				    		int size = listOfConnections.size();
		    				    		for (int x = 0; x<size; x++){
		    				    			objectBuilderTMP = new ENOXJsonObjectBuilder();
		    				    			navBusConnection = listOfConnections.get(x);
										        	if (navBusConnection != null){
										        	   	IOxIdentifiable pIOxIdentifiable3 = (IOxIdentifiable) navBusConnection;
										        		sResourceOccurrenceID = pIOxIdentifiable3.getOxid().getPhysicalid();
									                		
									                	objectBuilderTMP = dsrscAttributesServices.getInstancesInfo(context, sResourceOccurrenceID);
									                	// Every occurrence of the source reference gets an
									                	// entry carrying this flow's cnx, as on the "To"
									                	// side.
									                	objectBuilderTMP.add("cnx", objectBuilder);
									                	fromArrayResult.add(objectBuilderTMP);
									                }
		    				    				}
		    				    			}
									    			
		        	    			   }
		    	        				}
		    	        			}
		    	                }
		        	}
			    	     	
			        	// Likewise, "From" is left out when the target-side map is null.
			        	result.add( "From", fromArrayResult);
			        	
			        }
		
        }
        
		return result;
    }
	
	
	/**************************
     * Retrieve Resource type from a list of Resource Ids
     * @param context
     * @param listOfIds : list of Resource Ids
     * @return Map of Resource id and its type
    * @throws ENOXException
     ****************************/
	@computedProperty(name = "dsmvrsc:program.getResourceType")
    public Map<String, String> getResourceType(@context Context context, List<String> listOfIds) throws ENOXException {
       
		// Maps each input id to the name of a Resource-kind interface on that object, found by
		// parsing MQL print output line by line. Ids with no such interface map to an empty
		// string. An MQL failure aborts the whole call with an ENOXException carrying code 400.
		_log.info("dsrscComputedProperties::getResourceType");
    	_log.entry(context, listOfIds);

		Map map = new HashMap();
      
      // Ids are handled one at a time, each with its own MQL command, so the cost grows linearly
      // with the list.
      Iterator it = listOfIds.iterator();
      while (it.hasNext()) {
          String id = (String)it.next();
          _log.debug("Debug : objId = {}",id);
    	  String rscType = "";        
          StringList itrfStrList = new StringList();    
          
          
          try {
              // Two selectables are requested for the object, and the printed output is split into
              // lines. Each line is parsed below as a selectable name followed by '=' and a value.
              String mqlResult = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3", new String[] {id, "interface.kindof[Resource]", "interface.name"});      
        	  itrfStrList = FrameworkUtil.split(mqlResult, "\n");
        	  _log.debug("Debug : itfStrList = {}",itrfStrList);
        	  
          }  catch (FrameworkException e) {
              e.printStackTrace();
              throw new ENOXException(400,e.getMessage());
          }
          
          
          String itrStrTrimmed="";
          
          List<String> isResourceBooleanList = new ArrayList();
          List<String> itrfNameList = new ArrayList();
        
          for(int x=0; x<itrfStrList.size(); x++) {
        	  itrStrTrimmed = itrfStrList.get(x).trim();
        	  _log.debug("Debug : itfStrList = {} , itrStrTrimmed = {}",itrfStrList.get(x), itrStrTrimmed);

        	  // Each line is classified by which selectable name it contains. The text after the
        	  // first '=' is kept, trimmed. Example: a line "interface.name = A" adds A to the
        	  // name list.
        	  int isInterfaceKindOfResource = itrStrTrimmed.indexOf("interface.kindof[Resource]");
              int isInterfaceName = itrStrTrimmed.indexOf("interface.name");
                	  
              if (isInterfaceKindOfResource != -1) {
            	  String boolVal = itrStrTrimmed.substring(itrStrTrimmed.indexOf('=') + 1).trim();
            	  isResourceBooleanList.add(boolVal);          	  
              }
                                

              if (isInterfaceName != -1) {
            	  String name = itrStrTrimmed.substring(itrStrTrimmed.indexOf('=') + 1).trim();
            	  itrfNameList.add(name);          	  
              }
            
          }
          
          _log.debug("Debug : itfNameList = {}",itrfNameList);
          _log.debug("Debug : isResourceBooleanList = {}",isResourceBooleanList);
          
          	// The boolean list and the name list are paired by index, so both selectables must be
          	// printed in the same interface order. If several flags are TRUE, the last one wins.
          	// Example: flags [FALSE, TRUE] and names [A, B] give B.
          	for(int y=0; y<isResourceBooleanList.size(); y++) {
          	
	          	if(isResourceBooleanList.get(y) != null){
	          	if (isResourceBooleanList.get(y).equalsIgnoreCase("TRUE")){
	          		_log.debug("Debug : itfNameList = {}",itrfNameList.get(y));
	          		rscType=itrfNameList.get(y);
	          	}
          	}
          	}
          _log.debug("Debug : objId = {}",id);
          _log.debug("Debug : resourceType = {}",rscType);

        // A duplicate id in the input is computed again and overwrites its own entry.
        map.put(id,rscType);
      }//end of ids While loop
      
      return map;
    }
	
    /*****************************************************************
    * Code to return Boolean TRUE or FALSE if the Resource Instance is Asset or not
    * @param context
    * @param physicalId
    * @throws MatrixException
    * @throws ENOXException
    * @returns true or false if the Resource Instance is Asset or not
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.getIsAsset")
    public Map<String, Boolean> getResourceIsAsset(@context Context context, List<String> listOfIds) throws ENOXException {

		// Maps each input id to whether the CRS service reports the "interface_DELSerialNumber"
		// extension on that object.
		_log.info("dsrscComputedProperties::getResourceIsAsset");
		_log.entry(context, listOfIds);
		
    	// The X context derived from the matrix context and the CRS instance are obtained once and
    	// reused for every id.
    	ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
    	IENOXCRS oxCRS = ENOXCRSFactory.getXCRS();
		
		Map m = new HashMap();
	
		Iterator it = listOfIds.iterator();
		while (it.hasNext()) {
			String objId = (String)it.next();
			
			// hasExtension is asked per id, so the map holds one Boolean per distinct input id.
			Boolean blnIsAsset = oxCRS.hasExtension(xcontext, objId, "interface_DELSerialNumber");

			m.put(objId, blnIsAsset );

		}//end of pids While loop
		
	    return m;
	}
		
    /*****************************************************************
    * Returns the reference information of the object a connection points to
    * @param context
    * @param sConnectionId physical id of the connection
    * @throws MatrixException
    * @throws ENOXException
    * @returns a Json with the reference information
    *****************************************************************/
	@computedProperty(name = "dsmvrsc:program.getReferencedObject")
    public ENOXJsonObjectBuilder getIsInstanceOf(@context Context context, String sConnectionId) throws MatrixException, ENOXException, Exception {
    
		// Reads the connection's own physical id and the physical id of its "to" end, then returns
		// the reference information of that "to" object added into a new builder.
		_log.info("dsrscComputedProperties::getIsInstanceOf");
		_log.entry(context, sConnectionId);
		
		ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
	  	StringList busSelects = new StringList();
	  	busSelects.add("physicalid");
	  	busSelects.add("to.physicalid");
	     
	  	StringList listOfIds = new StringList();
	  	
	  	listOfIds.add(sConnectionId);
		
  	
        // Batch relationship read for a one-element id list. The loop still checks, ignoring case,
        // that a returned physical id matches the input before taking its "to" end.
        RelationshipWithSelectList listRelationshipSelectabales =  Relationship.getSelectRelationshipData(context, listOfIds, busSelects);
		
        // Keeps its initial value if no returned relationship matches, and is passed to
        // getReferenceInfo unchanged in that case.
        String sTargetReferenceID = "";
        for (Iterator iterator2 = listRelationshipSelectabales.iterator(); iterator2.hasNext();) {
            RelationshipWithSelect relSelect = (RelationshipWithSelect) iterator2.next();
			String sPhysicalId = relSelect.getSelectData("physicalid");
			
			if (sPhysicalId.equalsIgnoreCase(sConnectionId)) {
				sTargetReferenceID = relSelect.getSelectData("to.physicalid");	        
		  		break;
			}
        }
          	
        objectBuilder.add(dsrscAttributesServices.getReferenceInfo(context, sTargetReferenceID));	  	
	  	return objectBuilder;
	}   
	
    
    /***************************************************** 
	 * Returns the parametric attributes for a given object
	 * @param context
	 * @param objId : xpad id
	 * @return ENOXJsonObjectBuilder - the full description of the attributes for a given Id
     * @throws ENOXException 
	 *****************************************************/
	 @computedProperty(name = "dsmvrsc:program.CP.EnterpriseAttributes")
	 public ENOXJsonObjectBuilder getParametricAttributes(@context Context context, String objectId) throws ENOXException {
		 
		// Collects the attributes of every interface whose name starts with "XP_" and contains
		// "_Ext". Values are typed as JSON strings, integers, booleans or doubles, and
		// multi-valued attributes become arrays. Any failure, including a parse error, is rethrown
		// wrapped in ENOXExceptionER.
		_log.info("dsrscComputedProperties::getParametricAttributes");
		_log.entry(context, objectId);
		
		ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();

		try {
			// Prints the object's interface names joined with "|", which are split back into a
			// list. An empty result leaves the list empty, so no attributes are returned.
			String strInterfaceDetails = MqlUtil.mqlCommand(context, "print bus $1 select interface dump $2", new String[] {objectId, "|"});
			_log.debug("Debug : interfaceDetails = {}",strInterfaceDetails);

		    StringList intefaceList = new StringList();
		    
		    if (!ENOXMiscTools.isNullOrEmpty(strInterfaceDetails)) {
		        intefaceList = FrameworkUtil.split(strInterfaceDetails, "|");
		    }
		       _log.debug("Debug : intefaceList = {}",intefaceList);

		    //If the interface name starts with "XP_" and contains "_Ext", then this is the case 
		    //for a parametric extension that we look for. Extract all the attributes from that extension
			for (Iterator iterator = intefaceList.iterator(); iterator.hasNext();) {
				String interfaceName = (String) iterator.next();
				_log.debug("Debug : interfaceName = {}",interfaceName);
				if (interfaceName.startsWith("XP_") && interfaceName.contains("_Ext")) {
					// The domain object and both attribute maps are read again for each matching
					// interface. Entries are filtered by interface prefix, so each pass adds only
					// its own attributes.
					DomainObject domainObj = DomainObject.newInstance(context, objectId);
					
					_log.debug("Debug : doObj = {}",domainObj);
					
					Map<String, HashMap<String, String>> map =  domainObj.getAttributeDetails(context);
					Map<String, Object> attrNameValueMap = domainObj.getAttributeMap(context);
					
					Iterator it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, HashMap<String, String>> entry = (Map.Entry) it.next();
						String key = entry.getKey();
						
						_log.debug("Debug : attrName = {}",key);
						
						//If the attr name starts with the interface name then it belongs to the extension
						if (key.startsWith(interfaceName + ".")) {
							// The interface prefix is stripped to form the JSON key. Example:
							// interface XP_Tool_Ext and attribute key XP_Tool_Ext.Length give the
							// key Length.
							String attributeKey = key.replace(interfaceName + ".", "");
							_log.debug("Debug : attrName = {}",attributeKey);
							HashMap propMap = entry.getValue();
							Object attributeType = propMap.get("type");
							// The value map is keyed by the attribute's "name" property from the
							// details map, not by the details map key itself.
							Object attributeValue = attrNameValueMap.get(propMap.get("name"));
							// The type is compared by calling equals on it, so a missing type
							// property throws and is wrapped. Types other than the four handled
							// fall to the last branch and are added as strings.
							if (attributeType.equals("string")) {
								if (attributeValue instanceof StringList) {
									StringList valueList = (StringList) attributeValue;
									ENOXJsonArrayBuilder valueListBuilder = new ENOXJsonArrayBuilder();
									for (Iterator iterator2 = valueList.iterator(); iterator2.hasNext();) {
										String val = (String) iterator2.next();
										valueListBuilder.add(val);
									}
									objectBuilder.add(attributeKey, valueListBuilder);
								} else {
									objectBuilder.add(attributeKey, (String)attributeValue);
								}
							} else if (attributeType.equals("integer")) {
								if (attributeValue instanceof StringList) {
									StringList valueList = (StringList) attributeValue;
									ENOXJsonArrayBuilder valueListBuilder = new ENOXJsonArrayBuilder();
									for (Iterator iterator2 = valueList.iterator(); iterator2.hasNext();) {
										String val = (String) iterator2.next();
										// Integer.parseInt throws on a non-integer value such as
										// "12.5", which aborts the whole call through the catch
										// below.
										valueListBuilder.add(Integer.parseInt(val));
									}
									objectBuilder.add(attributeKey, valueListBuilder);
								} else {
									objectBuilder.add(attributeKey, Integer.parseInt((String) attributeValue));
								}
							} else if (attributeType.equals("boolean")) {
								if (attributeValue instanceof StringList) {
									StringList valueList = (StringList) attributeValue;
									ENOXJsonArrayBuilder valueListBuilder = new ENOXJsonArrayBuilder();
									for (Iterator iterator2 = valueList.iterator(); iterator2.hasNext();) {
										String val = (String) iterator2.next();
										// Boolean.parseBoolean never throws. Any value other than
										// "true", ignoring case, becomes false.
										valueListBuilder.add(Boolean.parseBoolean(val));
									}
									objectBuilder.add(attributeKey, valueListBuilder);
								} else {
									objectBuilder.add(attributeKey, Boolean.parseBoolean((String) attributeValue));
								}
							} else if (attributeType.equals("real")) {
								if (attributeValue instanceof StringList) {
									StringList valueList = (StringList) attributeValue;
									ENOXJsonArrayBuilder valueListBuilder = new ENOXJsonArrayBuilder();
									for (Iterator iterator2 = valueList.iterator(); iterator2.hasNext();) {
										String val = (String) iterator2.next();
										// Double.parseDouble throws on text that is not a number,
										// which likewise ends the call with a wrapped exception.
										valueListBuilder.add(Double.parseDouble(val));
									}
									objectBuilder.add(attributeKey, valueListBuilder);
								} else {
									objectBuilder.add(attributeKey, Double.parseDouble((String) attributeValue));
								}
							} else {
								objectBuilder.add(attributeKey, (String)attributeValue);
							}
						}
						
						
					}
				}
			}
			
		} catch (Exception e) { 
			throw new ENOXExceptionER(context, e);
		}
		return objectBuilder;
	 }
	 
	 
	     /***************************************************** 
			 * Return the referencedObject attribute from a DELResourceParameterListRel object
             * @param context
			 * @param objectIds : list of DELResourceParameterListRel Ids
			 * @return Map of DELResourceParameterListRel id and its referenced objects
		     * @throws ENOXException 
			 *****************************************************/		
			 
			 @computedProperty(name = "dsrsc:ApplicableResourceParamList.referencedObjects")
			    public Map<String, ENOXJsonArrayBuilder> getApplicableResourceParamList(@context Context context, List<String> objectIds) throws ENOXException { 
					// Maps each input id to a JSON array of the objects referenced from it through
					// DELResourceParameterListRel. It uses one batched CRUD read and one batched
					// reference lookup for all ids. Any gap in the read result returns the
					// still-empty map at once.
					_log.entry(context, objectIds);
					Map<String, ENOXJsonArrayBuilder> ret = new HashMap<String, ENOXJsonArrayBuilder>();
					CommonCRUDProvider tCRUD = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
					List <Map<String, Object>> crudList = new ArrayList<Map<String, Object>>();
					HashMap<String, Object> crudMap = new HashMap<String, Object>();
					// The generated id tags the read request, and the same id is used below to
					// find this request's entry in the attribute map.
					String newId = tCRUD.getNewId();
									
					tCRUD.addEntryToCRUDMap(crudMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Read);
					tCRUD.addEntryToCRUDMap(crudMap, CommonCRUDProvider.Select_Attrs, CommonCRUDProvider.To_IDs);
					tCRUD.addEntryToCRUDMap(crudMap, CommonCRUDProvider.Type, "DELResourceParameterListRel");
					tCRUD.addEntryToCRUDMap(crudMap, CommonCRUDProvider.Id, newId);
					tCRUD.addEntryToCRUDMap(crudMap, CommonCRUDProvider.From_IDs, objectIds);
					crudList.add(crudMap);
					
					// invokeAdd queues the read request and invokeSave executes it. The attribute
					// map is read only after both calls, in this order.
					tCRUD.invokeAdd(crudList);
					tCRUD.invokeSave();
					
					Map<String, Map<String, Object>> mapOfAttributesByPId = tCRUD.getMapOfAttributesByPId();
					
					if (mapOfAttributesByPId == null) {
						return ret;
					}
					Map<String, Object> attributes = mapOfAttributesByPId.get(newId);
					if (attributes == null) {
						return ret;
					}
					
					
					Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
					List <String> lIds = new ArrayList<String>();
					Map <String, List<String>> idsFrom = null;
					
					try {
						// To_IDs should map each from id to its list of to ids. A value that is
						// not a Map makes the cast fail; the exception is logged and an empty map
						// returned.
						idsFrom = (Map <String, List<String>>)attributes.get(CommonCRUDProvider.To_IDs);
					} catch (Exception ex) {
						_log.catching(ex);
						return ret;
					}
					if (idsFrom == null || idsFrom.isEmpty()) {
						return ret;
					}
					Iterator<String> itKey = idsFrom.keySet().iterator();
					String fromId;
					
					// To ids from every from id are pooled, then deduplicated in a HashSet, so
					// DELPPRLinkableData resolves each referenced object once however many inputs
					// share it.
					while (itKey.hasNext()) {
						fromId = itKey.next();
						lIds.addAll(idsFrom.get(fromId));
					}
					
					if (lIds.isEmpty()) {
						return ret;
					}
					DELPPRLinkableData dld = new DELPPRLinkableData(context, new HashSet <String>(lIds), CommonCRUDProvider.DB_3DSpace, new String[0]);
					
					// Output follows the input list, not the read result. Example: inputs [A, B]
					// with To_IDs {A: [x, y]} give A with the references of x and y, and B with an
					// empty array.
					for (int i = 0; i < objectIds.size(); i++) {
						ENOXJsonArrayBuilder jsonArr = new ENOXJsonArrayBuilder();
						// An input id with no entry in the read result gets an empty array.
						List<String> toIds = idsFrom.get(objectIds.get(i));
						if (toIds == null) {
							ret.put(objectIds.get(i), jsonArr);
							continue;
						}
						itKey = toIds.iterator();
						
						while (itKey.hasNext()) {
							fromId = itKey.next();
							jsonArr.add(dld.getReferencedObject(fromId));
						}										
						ret.put(objectIds.get(i), jsonArr);
					}//end of While loop
				
					// XLogger.exit logs and returns its argument, so the cast recovers the map
					// type for the return.
					return (Map<String, ENOXJsonArrayBuilder>) _log.exit(ret);
				}
			  
			  
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:paramType")
			    public Map<String, String> getResourceParamType(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Delegates to a shared CRUD read of the paramType attribute of
					// dsrsc:ResourceParameter objects for all pids at once, with values as String.
					return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "paramType", String.class);
				}
			  
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:minLimit")
			    public Map<String, String> getResourceParamMinLimit(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Same shared read for minLimit, with values as String.
					return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "minLimit", String.class);
				}
	
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:maxLimit")
			    public Map<String, String> getResourceParamMaxLimit(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Same shared read for maxLimit, with values as String.
					return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "maxLimit", String.class);
				}
	
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:maxValue")
			    public Map<String, String> getResourceParamMaxValue(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Same shared read for maxValue, but null is passed where the limit reads pass
					// String.class.
					return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "maxValue", null);
				}
	
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:minValue")
			    public Map<String, String> getResourceParamMinValue(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Same shared read for minValue, also with null in place of a value class.
					return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "minValue", null);
				}
	
			  @computedProperty(name = "dsmvrsc:program.dsrsc:ResourceParam:possibleValues")
			    public Map<String, ENOXJsonArrayBuilder> getResourceParamPossibleValues(@context Context context, List <String> lPidFrom) throws ENOXException {
					// Keeps only keys whose value is a List and turns each into a JSON array. Pids
					// with a null or non-list value are left out of the returned map rather than
					// mapped to an empty array.
					_log.info("dsrscComputedProperties::getResourceParamPossibleValues");
					_log.entry(context, lPidFrom);					
					Map<String, ENOXJsonArrayBuilder> ret = new HashMap<String, ENOXJsonArrayBuilder>();
					Map<String, Object> map = CommonMiscUtil.invokeCRUDReadForComputedProperty(context, lPidFrom, "dsrsc:ResourceParameter", "possibleValues", Object.class);
					Iterator<String> it = map.keySet().iterator();
					String key;
					
					while (it.hasNext()) {
						key = it.next();
						// The instanceof test also rejects null, so the separate null check only
						// skips a second map lookup's result.
						if (map.get(key) != null && map.get(key) instanceof List) {
							ret.put(key, new ENOXJsonArrayBuilder((List)map.get(key)));
						}
					}
					return ret;
				}	
}
