/*
 * Serves computed properties that describe, as JSON, the derived output files of a representation
 * or document, either for one id or for a list of ids keyed by id, and also serves derived output
 * rules keyed by rule id. Each per-id path first calls buildReferenceObject, which selects the
 * object's type, navigates to it through the shared dsdoAuthoringImpl instance and scrapes a
 * relative path from the result. It then gathers file entries built by dsdoENOXJsonServices. The
 * full variants choose their source by type: documents need a cloud tenant and read streams only,
 * while other types read stream status and, on a cloud tenant, also streams. The ds variants read
 * stream status only, and every failure surfaces as an ENOXException.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.computed_properties;

import com.lanvebex.derivedoutput.RepDOinCV.DerivedOuptutManagement;
import com.lanvebex.derivedoutput.dointerfaces.ENODOFactory;
import com.lanvebex.derivedoutput.dointerfaces.IENODOStream;
import com.lanvebex.derivedoutput.dointerfaces.IENOGetDORules;
import com.lanvebex.doentitywebservices.v2.utils.ENODerivedOutputEntityManager;
import com.lanvebex.dopojo.ReferencedObject;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsdo.V1.implementations.dsdoAuthoringImpl;
import com.lanvebex.enovia.xapps.dsdo.implementations.dsdoResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dsdoComputedProperties {
	
	private static final Logger _log = LoggerFactory.getLogger(dsdoComputedProperties.class);

	public static final String DOCUMENT = "Document";
	public static final String DISPLAY = "visible";
	public static final String DOWNLOADABLE = "downloadable";
	public static final String FALSE = "false";
	public static final String EXTERNAL = "isExternal";
	public static final String FORMAT = "format";
	public static final String FILENAME = "filename";
	public static final String SYNCHROSTAMP = "synchroStamp";
	public static final String CHECKSUM = "checksum";
	public static final String CONVERTERNAME = "converterName";
	public static final String ID = "id";	

	static final String SEPARATOR = "|";
	
	/**
	 * Turns message keys into user-facing text for the ENOXExceptions thrown below, using the
	 * caller's context.
	 */
	dsdoResourceBundle resourceBundle = new dsdoResourceBundle();
	/**
	 * Instance used only by buildReferenceObject to call navigateToRep; the physical ids are read
	 * instead through a static accessor of the same class.
	 */
	dsdoAuthoringImpl _dsdoAuthoringImpl = new dsdoAuthoringImpl();
	
    /**
     * Returns one object holding id, referencedObject and a derivedOutputfiles array. The catches
     * rethrow ENOXException unchanged and wrap anything else as a 400, so the tenant error thrown
     * inside the try keeps its own message.
     */
    @computedProperty(name = "dsmvdo:computed.details")
	public ENOXJsonObjectBuilder getDerivedOutputsInfo(@context final Context context, final String id) throws ENOXException {

		_log.debug(" getDerivedOutputsInfo - entering");

		ENOXJsonArrayBuilder derivedOutputfiles = new ENOXJsonArrayBuilder();
		
		// A null id throws NullPointerException here, before the try, so it is not converted to an
		// ENOXException; any id whose length is not 32 is rejected with 400.
		if(id.length() != 32)
			throw new ENOXException(400, "Representation ID should be of 32 characters");
			
	    ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
	    // Created once per call, before the try, and used only on the stream paths below.
	    DerivedOuptutManagement derivedOuptutManagement = new DerivedOuptutManagement(context);

		try {
		    
		    // Must run before the branching, because it supplies the type that picks the branch;
		    // it fails with 400 if the type select or the navigation fails.
		    ReferencedObject referencedObject = buildReferenceObject(context, id, false);
		    ENOXJsonObjectBuilder referenceObjectBuilder = dsdoENOXJsonServices.buildReferenceObjectBuilder(referencedObject);
		    
			objectBuilder.add(ID, id);
			objectBuilder.add("referencedObject", referenceObjectBuilder);
			
			// The physical ids come from a static accessor on dsdoAuthoringImpl rather than from
			// id, and are wrapped as a fixed-size list.
			List<String> physicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());
			String type = referencedObject.getType();
			_log.debug("type : {}", type); // match with rep type
			
			// An exact match also covers document subtypes, because buildReferenceObject reports
			// any kind of Document as plain Document.
			if(type.equals(DOCUMENT)) {
				if(checkTenant(context)) {
					
					_log.info(" {} is a Document", id);
					Map<String, List<IENODOStream>> allDO = derivedOuptutManagement.getAllDerivedOutput(physicalIds);
					_log.debug("AllDO : {}",allDO);
					if( allDO != null )
					{
					    // Flattens every list in the map into the one array; the map keys
					    // themselves are not written out.
					    Iterator<String> iterator = allDO.keySet().iterator();
					    while ( iterator.hasNext() )
					    {
					        String key = (String) iterator.next();
					        List<IENODOStream> derivedOutputStreams = allDO.get(key);
					        for(IENODOStream doStreamInfo : derivedOutputStreams) {
					            derivedOutputfiles.add(dsdoENOXJsonServices.buildENODOStreamBuilder(doStreamInfo));
					        }
					    }
					}
				}
				else {
					// Documents have no status path, so without a cloud tenant the call fails
					// instead of returning an empty array.
					_log.warn("This operation is not supported for OnPremise Environment");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"))	;	
				}
			
			} else {
				// Status entries are added first; on a cloud tenant the stream entries are
				// appended after them in the same array.
				Set<Entry<DerivedOutputStreamKey, Boolean>> representationDetails = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, physicalIds).entrySet();

				for (Entry<DerivedOutputStreamKey, Boolean> doStreamInfo : representationDetails) {
					derivedOutputfiles.add( dsdoENOXJsonServices.build1DOF(doStreamInfo));
				}
				
				if(checkTenant(context)) {
					Map<String, List<IENODOStream>> allDO = derivedOuptutManagement.getAllDerivedOutput(physicalIds);
					_log.debug("AllDO : {}",allDO);
					if( allDO != null )
					{
					    Iterator<String> iterator = allDO.keySet().iterator();
					    while ( iterator.hasNext() )
					    {
					        String key = (String) iterator.next();
					        List<IENODOStream> derivedOutputStreams = allDO.get(key);
					        for(IENODOStream doStreamInfo : derivedOutputStreams) {
					            derivedOutputfiles.add(dsdoENOXJsonServices.buildENODOStreamBuilder(doStreamInfo));
					        }
					    }
					}
				}
			}
			objectBuilder.add("derivedOutputfiles", derivedOutputfiles);
		} catch (ENOXException e) {
			_log.error(" getDerivedOutputsInfo", e);
			throw e;
        } catch (Exception e) {
            _log.error(getClass().getName() + " getDerivedOutputsInfo", e);
            // Any other failure, including a null map or list from the calls above, becomes a 400
            // with a translated generic message, and the cause is only logged.
            throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
        }

		_log.debug(" getDerivedOutputsInfo - exiting");
		return objectBuilder;
	}
	
	/**
	 * Gives each id the same result as getDerivedOutputsInfo, but without the 32-character check.
	 * A failure on any id aborts the whole call, so no partial map is returned, and unexpected
	 * errors become 500 with the cause attached rather than 400.
	 */
	@computedProperty(name = "dsmvdo:computed.allDetails")
    public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputsInfo(@context Context context, List<String> ids) throws ENOXException {


		int size = ids.size();
		_log.debug(" getAllDerivedOutputsInfo - entering with {} DOId(s)", size);
		
		// Sized to the input count; a duplicate id overwrites its earlier entry, so the map can
		// end up with fewer entries than ids.
		Map<String, ENOXJsonObjectBuilder> derivedOutputsInfo = new HashMap<String, ENOXJsonObjectBuilder>(size);
		
	    for (String id : ids) {

	        ENOXJsonArrayBuilder derivedOutputfiles = new ENOXJsonArrayBuilder();
	        ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
            try {
                ReferencedObject referencedObject = buildReferenceObject(context, id, false);
                ENOXJsonObjectBuilder referenceObjectBuilder = dsdoENOXJsonServices.buildReferenceObjectBuilder(referencedObject);
                
                objectBuilder.add(ID, id);
                objectBuilder.add("referencedObject", referenceObjectBuilder);
                
                DerivedOuptutManagement derivedOuptutManagement = new DerivedOuptutManagement(context);
				List<String> physicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());
				
				// The type is read back by parsing the JSON just built rather than from
				// referencedObject; both hold the same value, since buildReferenceObjectBuilder
				// writes getType() under "type". A missing or non-string type throws and becomes
				// the 500 below.
				JsonReader jsonReader = Json.createReader(new StringReader(referenceObjectBuilder.getJSONObjectString()));
				JsonObject jsonObject = jsonReader.readObject();
				String type = jsonObject.getString("type");
				_log.debug("type : {}", type); // match with rep type
				
				if(type.equals(DOCUMENT)) {
					if(checkTenant(context)) {
						
						Map<String, List<IENODOStream>> allDO = derivedOuptutManagement.getAllDerivedOutput(physicalIds);
						_log.debug("AllDO : {}",allDO);
						
					    // As in the other three uses, a null result leaves the array empty.
					    if( allDO != null )
					    {
					    Iterator<String> iterator = allDO.keySet().iterator();
					    while ( iterator.hasNext() )
					    {
					        String key = (String) iterator.next();
					        List<IENODOStream> derivedOutputStreams = allDO.get(key);
					        for(IENODOStream doStreamInfo : derivedOutputStreams) {
					            derivedOutputfiles.add(dsdoENOXJsonServices.buildENODOStreamBuilder(doStreamInfo));
					        }
					    }
					    }
					}
					else {
						_log.warn("This operation is not supported for OnPremise Environment");
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"))	;	
					}
				
				} else {
					Set<Entry<DerivedOutputStreamKey, Boolean>> representationDetails = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, physicalIds).entrySet();

					for (Entry<DerivedOutputStreamKey, Boolean> doStreamInfo : representationDetails) {
						derivedOutputfiles.add( dsdoENOXJsonServices.build1DOF(doStreamInfo));
					}
					
					if(checkTenant(context)) {
						Map<String, List<IENODOStream>> allDO = derivedOuptutManagement.getAllDerivedOutput(physicalIds);
						_log.debug("AllDO : {}",allDO);
						if( allDO != null )
						{
						    Iterator<String> iterator = allDO.keySet().iterator();
						    while ( iterator.hasNext() )
						    {
						        String key = (String) iterator.next();
						        List<IENODOStream> derivedOutputStreams = allDO.get(key);
						        for(IENODOStream doStreamInfo : derivedOutputStreams) {
						            derivedOutputfiles.add(dsdoENOXJsonServices.buildENODOStreamBuilder(doStreamInfo));
						        }
						    }
						}
					}
				}
				objectBuilder.add("derivedOutputfiles", derivedOutputfiles);                
                // Stored only after the whole entry is built, so a failing id leaves no
                // half-filled entry behind before the exception ends the loop.
                derivedOutputsInfo.put(id, objectBuilder);
	        } catch (ENOXException e) {
	            _log.error(" getAllDerivedOutputsInfo", e);
	            throw e;
	        } catch (Exception e) {
	            _log.error(" getAllDerivedOutputsInfo", e);
	            throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"), e);
	        }
	 
	    }

		_log.debug(" getAllDerivedOutputsInfo - exiting");
        return derivedOutputsInfo;
	}
	
	// retrieve relative PathId from REP of json object 
		String getRelativePath(ENOXJsonObjectBuilder objectBuilder) {
	
			// Scans the serialized text instead of parsing it. This assumes that the first
			// occurrence of relativePath in the text is the key and that no whitespace follows its
			// colon.
			String strObject = objectBuilder.getJSONObjectString();
			String tag = "relativePath";
			int end  = strObject.indexOf(tag);
			int start = strObject.indexOf('"', end+2);
			end = strObject.indexOf('"', start+4);
			// For {"relativePath":"\/a\/b"}, end is 2 and start is the key's closing quote at 14.
			// The search from 18 finds the value's closing quote at 23, so this takes :"\/a\/b,
			// keeping a colon and a quote that the caller strips later.
			String relativePath = strObject.substring(start+1, end);
			// Undoes the JSON escaping of slashes, turning :"\/a\/b into :"/a/b.
			relativePath = relativePath.replace("\\/", "/");
			_log.debug("extract {}", relativePath);
			return relativePath;
	
	}

		
	/**
	 * Status-only variant with no id-length check, no type branch and no tenant check, so it
	 * behaves the same for documents and other types on any tenant; the array holds only build1DOF
	 * entries.
	 */
	@computedProperty( name = "dsmvdo:computed.detailsds") // get derived output status
	public ENOXJsonObjectBuilder getDerivedOutputsInfods(@context Context context, String id) throws ENOXException {

		_log.debug(" getDerivedOutputsInfods - entering for {}", id);
	    ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
		try {
		    
		    ReferencedObject referencedObject = buildReferenceObject(context, id, false);
		    ENOXJsonObjectBuilder referenceObjectBuilder = dsdoENOXJsonServices.buildReferenceObjectBuilder(referencedObject);
		    objectBuilder.add("id", id);
		    objectBuilder.add("referencedObject", referenceObjectBuilder);
	    
		    Map<DerivedOutputStreamKey, Boolean> representationDetails = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, Arrays.asList(dsdoAuthoringImpl.getsPhysicalId()));

		    ENOXJsonArrayBuilder derivedOutputfiles = new ENOXJsonArrayBuilder();
		    for (Entry<DerivedOutputStreamKey, Boolean> doStreamInfo : representationDetails.entrySet()) {
		        derivedOutputfiles.add( dsdoENOXJsonServices.build1DOF(doStreamInfo));
		    }
		    objectBuilder.add("derivedOutputfiles", derivedOutputfiles);
		    
		} catch (ENOXException e) {
			_log.error(" getDerivedOutputsInfods", e);
			throw e;
		} catch (Exception e) {
			_log.error(" getDerivedOutputsInfods", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"))	;
		}
		_log.debug(" getDerivedOutputsInfods - exiting");
		return objectBuilder;
	}

	/**
	 * Looped form of getDerivedOutputsInfods, keyed by id. Any failing id aborts the whole call,
	 * and unexpected errors become 500 with the cause attached; a duplicate id keeps only its last
	 * entry.
	 */
	@computedProperty(name = "dsmvdo:computed.allDetailsds")
	public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputsInfods(@context Context context, List<String> ids) throws ENOXException {

		_log.debug(" getAllDerivedOutputsInfods - entering");
		
		Map<String, ENOXJsonObjectBuilder> derivedOutputsInfo = new HashMap<String, ENOXJsonObjectBuilder>(); 
	    
	    for (String id : ids ) {
	        ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
	        try {
	            ReferencedObject referencedObject = buildReferenceObject(context, id, false);
	            ENOXJsonObjectBuilder referenceObjectBuilder = dsdoENOXJsonServices.buildReferenceObjectBuilder(referencedObject);
	            objectBuilder.add("id", id);
	            objectBuilder.add("referencedObject", referenceObjectBuilder);
	            
	            Map<DerivedOutputStreamKey, Boolean> representationDetails = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, Arrays.asList(dsdoAuthoringImpl.getsPhysicalId()));
	            ENOXJsonArrayBuilder derivedOutputfiles = new ENOXJsonArrayBuilder();
	            for (Entry<DerivedOutputStreamKey, Boolean> doStreamInfo : representationDetails.entrySet()) {

	            	derivedOutputfiles.add( dsdoENOXJsonServices.build1DOF(doStreamInfo));
	            }
	            objectBuilder.add("derivedOutputfiles", derivedOutputfiles);
	            derivedOutputsInfo.put(id, objectBuilder);
		            
	        } catch (ENOXException e) {
	            _log.error(" getAllDerivedOutputsInfods", e);
	            throw e;
	        } catch (Exception e) {
	            _log.error(" getAllDerivedOutputsInfods", e);
	            throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"), e);
	        }
	    }
		
		_log.debug(" getAllDerivedOutputsInfods - exiting");
		return derivedOutputsInfo;
	}
	
	/**
	 * Resolves the reported type and relative path of id and packs them with id into a
	 * ReferencedObject. Every call in this class passes corpus as false, so corpusType stays empty
	 * when navigateToRep runs. Both stages turn any failure into a 400 with the same translated
	 * message.
	 */
	private ReferencedObject buildReferenceObject(Context context, String id, boolean corpus) throws ENOXException {
        String objectype=""; 
        String corpusType = "";
	    
	    String isRep = "";
        try {

            DomainObject domainObject = new DomainObject(id);
            StringList objectSelects = new StringList(4);
            objectSelects.add("type.kindof[PLMCoreRepReference]");
            objectSelects.add("type.kindof[Document]");
            objectSelects.add("type");
            BusinessObjectWithSelect repTypesdata = domainObject.select(context, objectSelects);
            objectype = repTypesdata.getSelectData("type");
            // Any kind of Document is reported as Document, overriding the concrete type read just
            // above.
            if("true".equalsIgnoreCase(repTypesdata.getSelectData("type.kindof[Document]"))) {
            	objectype="Document";
            }
            isRep = repTypesdata.getSelectData("type.kindof[PLMCoreRepReference]");
        } catch (FrameworkException e) {
            _log.error("FAILED to get the Type of the Rep {}", id, e);
            throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
        } catch (Exception e) {
            _log.error("FAILED extract Type of the Rep {}", id, e);
            throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
        }
        // Compute corpus type if required
        if(corpus && "true".equalsIgnoreCase(isRep)) {
            if( objectype.equals("XCADElectricalProject") )
            {
                corpusType = "dsxcad:ElecProject";
            }
            if( objectype.equals("XCADSymbol") )
            {
                corpusType = "dsxcad:Symbol";
            }
            if("SIMShape".equals(objectype)) {
                corpusType = "SIMShape";	    
            }
        }
        _log.debug("isRep={}, objectype={}, corpusType={}",isRep, objectype, corpusType);
        
        ENOXJsonObjectBuilder objectBuilder = null;
        String relativePath = null;
        try {
            // Runs after the type select, so a failed select never reaches navigation; the
            // relative path is scraped from the JSON that this call returns.
            objectBuilder = _dsdoAuthoringImpl.navigateToRep(id, corpusType, context);                
            relativePath = getRelativePath(objectBuilder);
            // Removes the colon and quote kept by getRelativePath, plus the leading slash, so
            // :"/a/b becomes a/b; a result shorter than three characters throws and becomes the
            // 400 below.
            relativePath = relativePath.substring(3);
            _log.debug("relativePath={}",relativePath);
            ReferencedObject referencedObject = new ReferencedObject(id, objectype, relativePath);
            return referencedObject;
        } catch (Exception e) {
            _log.error("FAILED build referencedObject for {}", id, e);
            throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
        }
	}
	
	/**
	 * Returns rule objects keyed by rule id. An empty list gives an empty map, one id uses the
	 * single-id lookup keyed by that id, and several ids use the list lookup keyed by each
	 * returned rule's ruleId. Any exception, including a null list, becomes a 400 with a fixed
	 * English message and the cause attached.
	 */
	@computedProperty(name = "dsmvdo:computed.doRulesDetails")
    public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputRules(@context Context context, List<String> ruleIds) throws ENOXException {
        
	    _log.debug(" getAllDerivedOutputRules - entering with {} ruleIds", ruleIds.size());

	    Map<String, ENOXJsonObjectBuilder> derivedOutputRules = new HashMap<String, ENOXJsonObjectBuilder>();
        try {
            if(! ruleIds.isEmpty() ) {
                if(ruleIds.size() == 1) {
                    IENOGetDORules iengetDORules  = ENODOFactory.CreateIENOGetDORules();
                    _log.debug (" fetching all rules from getDORulesCAA: ");
                    Map<String, Object> returnMap = iengetDORules.getDORulesCAA(context, ruleIds.get(0));
                    // A null result for a single id leaves the map empty rather than failing.
                    if(null != returnMap) {
                        ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder(returnMap);
                        derivedOutputRules.put(ruleIds.get(0), objectBuilder);
                    }
                }
                else {
                    IENOGetDORules iengetDORules  = ENODOFactory.CreateIENOGetDORules();
                    _log.debug (" fetching all rules from getDORulesCAA: ");
                    List<Map> ruleList =  iengetDORules.getDORulesCAA(context, ruleIds);
                    for(Map rule : ruleList ) {
                        ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder(rule);
                        // A rule without ruleId goes under a null key, and rules sharing a ruleId
                        // keep only the last one; a non-string ruleId throws ClassCastException
                        // and becomes the 400.
                        derivedOutputRules.put((String)rule.get("ruleId"), objectBuilder);
                    }
                }
            }
        } catch (Exception e) {
            _log.error(" getAllDerivedOutputRules", e);
            throw new ENOXException(400, "Error while fetching DO Rules", e);
        }
        
        _log.debug(" getAllDerivedOutputRules - exiting:");
        return derivedOutputRules;
    }
	
	/**
	 * Cloud means a non-empty tenant other than ONPREMISE in any letter case; a null or empty
	 * tenant counts as not cloud.
	 */
	public boolean checkTenant(Context context) {
		String tenant = context.getTenant();
		
		if(tenant == null || tenant.isEmpty() || tenant.equals("") || tenant.equalsIgnoreCase("ONPREMISE")) {
			_log.debug("Tenant not found ({}), not Cloud",tenant);
			return false;
		}
		
		return true;
	}
	
}
