package com.lanvebex.enovia.made_of.mdl.material_support;

import com.lanvebex.enovia.made_of.mdl.util.ModelerUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;
import com.lanvebex.platform.model.material.services.MaterialBrowseProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import matrix.db.BusinessType;
import matrix.db.Context;

/**
 * The Class MaterialAssociationUtil.
 *
 * Allow to retrieve associated materials
 */
public class MaterialAssociationUtil {
	private static final String VPMReference = "VPMReference";
	private static final String dsc_matref_ref_Core = "dsc_matref_ref_Core";
	private static final String dsc_matref_ref_Covering = "dsc_matref_ref_Covering";
	private static final String VPMRepInstance = "VPMRepInstance";
	private static final String VPMInstance = "VPMInstance";
	private static final IPLMDictionaryPublicItf plmDictionary = new IPLMDictionaryPublicFactory().getDictionary();
    private static final String ALL = "all";
	/**
	 * GetNavBusContainer.
	 *
	 * @param navBus the nav bus
	 * @return the nav bus container
	 */
	public static MatNavBusContainer getMatNavBusContainer(INavBus navBus) {
		// Anything that is neither an object nor a connection, including null, gives a null
		// container.
		MatNavBusContainer cont = null;
		if (navBus instanceof INavBusObject) {
			cont = new MatNavBusContainer((INavBusObject)navBus );
		} else if(navBus instanceof INavBusConnection) {
			cont = new MatNavBusContainer((INavBusConnection)navBus );
		}
		return cont;
	}

	/**
	 * Gets the nav bus object.
	 *
	 * @param context the context
	 * @param pid the pid
	 * @return the nav bus object
	 * @throws Exception the exception
	 */
	public static INavBusObject getNavBusObject(Context context, String pid) throws Exception {
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider iNavBusProvider = NavigationServicesProvider.getNavBusProvider();
		
		Oxid oxid = oxidService.getOxidFromPid(context, pid);
		
		String type = oxid.getType();
		
		// The two material types are accepted by exact name, ignoring case, not by kind, so their
		// subtypes are rejected here.
		if (plmDictionary.isKindOfType(context, type, VPMReference) || type.equalsIgnoreCase(dsc_matref_ref_Core) || type.equalsIgnoreCase(dsc_matref_ref_Covering)) {
			return iNavBusProvider.createNavBusObject(context, oxid);
		} else {
			// Unlike the list methods, an unsupported type here is an error, not a silent skip.
			throw new Exception("oxid type not managed");
		}
	}
	
	/**
	 * Gets the nav bus list.
	 *
	 * @param context the context
	 * @param pidList the pid list
	 * @return the nav bus list
	 * @throws Exception the exception
	 */
	public static List<INavBus> getNavBusList(Context context, List<String> pidList) throws Exception {
		List<INavBus> navBusList = new ArrayList<>();
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider iNavBusProvider = NavigationServicesProvider.getNavBusProvider();

		for (int lt = 0; lt < pidList.size(); lt++) {
			Oxid oxid = oxidService.getOxidFromPid(context, pidList.get(lt));
			String type = oxid.getType();
			boolean isVPMRefCustomType = isVPMRefAllowedType(context, type);
			// Instances become connections and VPMReference kinds become objects; PIDs of any
			// other type are silently dropped, so the result can be shorter than the input and its
			// indexes need not line up with pidList.
			if (type.equalsIgnoreCase(VPMRepInstance) || type.equalsIgnoreCase(VPMInstance)) {
				INavBusConnection navBusCon = iNavBusProvider.createNavBusConnection(context, oxid);
				navBusList.add(navBusCon);
			} else if (isVPMRefCustomType) {
				INavBusObject navBusObject = iNavBusProvider.createNavBusObject(context, oxid);
				navBusList.add(navBusObject);
			}
		}

		return navBusList;
	}

	/**
	 * Retreive Core material from the provided SupportMap.
	 *
	 * @param supportMap the support map
	 * @return the list list
	 */
	public static List<INavBusObject> retreiveCoreMaterialRefFromSupportMap(Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> supportMap) {
		List<INavBusObject> materials = new ArrayList<INavBusObject>();
		// A null or empty map yields an empty, never null, list.
		if (supportMap == null || supportMap.size() == 0) {
			return materials;	
		} else {
			supportMap.values().forEach(applyInfoList -> {
					// Null lists and empty Optionals in the map are skipped instead of failing.
					if (applyInfoList != null) {
						applyInfoList.forEach(applyInfo -> {
							if (applyInfo.isPresent()) {
								try {
									Optional<INavBusObject> navBusObject = applyInfo.get().GetMaterial();
									// Duplicates are kept here: a material applied through several
									// supports appears once per application.
									if (navBusObject.isPresent()) materials.add(navBusObject.get()); 
								} catch (Exception e) {
									// The checked exception cannot leave the lambda, so it is
									// rethrown unchecked and ends the whole walk; the cause is not
									// attached.
									throw new RuntimeException("retreiveCoreMaterialRefFromSupportMap failed to retreive material");
								}
							}		
					});
				}
			});
		}
		
		return materials;
	}

	/**
	 * GetNavBusObject.
	 *
	 * @param context the context
	 * @param pids the pids
	 * @return the list
     * @throws Exception the exception
	 */
	public static List<INavBusObject> getNavBusObjectList(Context context, List<String> pids) throws Exception {
		List<INavBusObject> navBusList = new ArrayList<>();
		IOxidService oxService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

		for (int lt = 0; lt < pids.size(); lt++) {
			Oxid oxid = oxService.getOxidFromPid(context, pids.get(lt));
			String type = oxid.getType();
			boolean isVPMRefCustomType = isVPMRefAllowedType(context, type);
			if (isVPMRefCustomType) {
				INavBusObject navBusObject = navBusProvider.createNavBusObject(context, oxid);
				navBusList.add(navBusObject);
			}
		}

		return navBusList;
	}

	/** 
	 * GetNavBusContList.
	 *
	 * @param navBusList the nav bus list
	 * @return the navbus container list
     * @throws Exception the exception
	 */
    public static List<MatNavBusContainer> getNavBusContList(List<INavBus> navBusList) throws Exception {
		List<MatNavBusContainer> navBusCont = new ArrayList<>();
		navBusList.forEach(navBus -> {
			if(navBus instanceof INavBusObject) {
				navBusCont.add(new MatNavBusContainer((INavBusObject)navBus ));
			} else  if(navBus instanceof INavBusConnection) {
				navBusCont.add(new MatNavBusContainer((INavBusConnection)navBus ));
			}
		});

		// Any element that is neither an INavBusObject nor an INavBusConnection is dropped above,
		// which makes the sizes differ; a mismatch is reported as an exception instead of
		// returning a shorter list.
		if(navBusCont.size() != navBusList.size()) {
			throw new Exception("problem during NavBusContainer conversion");
		}
		
		return navBusCont;
	}

    /**
     * Retrieve PID of an INavBusObject.
     *
     * @param navBusObj an object of type INavBusObject
     * @return the PID string
     */
	public static String getNavBusObjPid(INavBusObject navBusObj) {
		// The cast assumes every INavBusObject used here also implements IOxIdentifiable;
		// otherwise a ClassCastException is thrown.
		IOxIdentifiable ioxid = (IOxIdentifiable) navBusObj;
		Oxid oxid = ioxid.getOxid();
		return oxid.getPhysicalid();
	}

	/**
	 * Retrieve PID of an INavBusConnection.
	 *
	 * @param navBusCon an object of type INavBusConnection
	 * @return the PID string
	 */
	public static String getNavBusConnPid(INavBusConnection navBusCon) {
		// The same cast assumption holds for connections.
		IOxIdentifiable ioxid = (IOxIdentifiable) navBusCon;
		Oxid oxid = ioxid.getOxid();
		return oxid.getPhysicalid();
	}

	/**
	 * Retrieves the first core applicability information whose material has the provided PID.
	 *
	 * @param partId PID of the material to look for
	 * @param supportMap map containing IMatSupportCore items on which is attached an applicability information
	 * @return the matching applicability information, or null if none matches
	 * @throws CommonWebException
	 */
	public static IMatApplyInfoCore getCoreMatInfoFromSupportMap(String partId, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> supportMap) throws CommonWebException {
		IMatApplyInfoCore coreMatInfoFromSupport = null;
		
		if (ModelerUtil.isNotNullAndNotEmpty(partId)) {
			outerloop:
			for (List<Optional<IMatApplyInfoCore>> appMatList : supportMap.values()) {
				if (appMatList != null) {
					for (Optional<IMatApplyInfoCore> appMat : appMatList) {
						if (appMat.isPresent()) {
							coreMatInfoFromSupport = appMat.get();
							Optional<INavBusObject> navBus = coreMatInfoFromSupport.GetMaterial();
							if (navBus.isPresent()) {
								String pid = getNavBusObjPid(navBus.get());
								// PIDs are compared without regard to case, so "AB12" and "ab12"
								// count as the same material.
								if (pid.compareToIgnoreCase(partId) == 0) {
									// Leaves both loops at once, so the first match in map
									// iteration order wins; with a HashMap that order is not the
									// insertion order.
									break outerloop;
								}
							}
							// Reset to null after every non-matching entry, so that falling out of
							// both loops returns null rather than the last entry examined; only
							// the labelled break leaves a matching entry in place.
							coreMatInfoFromSupport = null;
						}
					}
				}
			}
		}
		
		return coreMatInfoFromSupport;
	}

	/**
	 * Retrieves core material applied on the parts specified from the provided map.
	 *
	 * @param partId PID of the material to look for
	 * @param partInstanceCoreSupportMap map containing mapping between instance part PID and the IMatSupportCore items retrieve on the material path
	 * @return the first matching applicability information, or null if none matches
	 *         
	 * @throws CommonWebException
	 */
	public static IMatApplyInfoCore getPartialCoreMatInfoFromSupportMap(String partId, Map<String, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>> partInstanceCoreSupportMap) throws CommonWebException {
		IMatApplyInfoCore coreMatInfoFromSupport = null;
		
		if (ModelerUtil.isNotNullAndNotEmpty(partId)) {
			for (Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> supportMap : partInstanceCoreSupportMap.values()) {
				// Each per-part map is searched in turn, and the first part that has a match ends
				// the search.
				coreMatInfoFromSupport = getCoreMatInfoFromSupportMap(partId, supportMap);
				if (coreMatInfoFromSupport != null) break;
			}
		}
		
		return coreMatInfoFromSupport;
	}

	/**
	 * Retrieves core material applied on the parts specified from the provided map.
	 *
	 * @param partInstanceCoreSupportMap map containing mapping between instance part PID and the IMatSupportCore items retrieve on the material path
	 * @return List<INavBusObject> material
     *
     */
	public static List<INavBusObject> retreiveCorePartialMaterialRefWithSupportFromSupportMap(Map<String, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>> partInstanceCoreSupportMap) {
		List<INavBusObject> materials = new ArrayList<INavBusObject>();
		if (partInstanceCoreSupportMap == null || partInstanceCoreSupportMap.size() == 0) {
			return materials;	
		} else {
			partInstanceCoreSupportMap.values().forEach(map -> {
				if (map != null) {
					// Materials of all parts go into one list, so parts cannot be told apart in
					// the result and duplicates across parts remain.
					materials.addAll(retreiveCoreMaterialRefFromSupportMap(map));
				}
			});
		}
		return materials;
	}

	/**
	 * Extract the Part pointing on a given support.
	 *
	 * @param matSupportCore the support for which we would like to discover the parent Part
	 * @return the part, or null if the support has a reference or no instance path
	 */
	public static INavBusObject getPointingReferenceByMatSupportCore(IMatSupportCore matSupportCore) {
		INavBusObject partId = null; 

		Optional<INavBusObject> refOpt = matSupportCore.getReference();
		// A support that has its own reference is not reached through an instance path, so no
		// pointing part is returned for it.
		if (refOpt.isPresent()) {
			partId = null;
		} else {
			Optional<List<INavBusConnection>> pathOptional = matSupportCore.getPathOfInstances();
			if(pathOptional.isPresent() && !pathOptional.get().isEmpty()) {
				// Only the first connection of the path is used; its target object is taken as the
				// part.
				INavBusConnection pathOfInstances = pathOptional.get().get(0);
				partId = pathOfInstances.getTo();
			}			
		}
		
		return partId;
	}

	/**
	 * Check applied Core material from provided list of part instance.
	 *
	 * @param context the context
	 * @param listItemInstances the list of instance PID
	 * @return the Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>
     *
     */
	public static Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> getAppliedCoreMaterial(Context context, List<String> listItemInstances) throws Exception {
		
		List<INavBus> navBusList = getNavBusList(context, listItemInstances);
		
		List<MatNavBusContainer> navBusCont = getNavBusContList(navBusList);

		IMatSupportFactory factory = MaterialBrowseProvider.getMatSupportFactory();
		// Only supports that could be built are queried; containers with an empty Optional are
		// dropped, so the result can have fewer keys than the input PIDs.
		Map<MatNavBusContainer, Optional<IMatSupportCore>> supportCoreBulk = factory.createSupportCore_bulk_(context, navBusCont);
		ArrayList<IMatSupportCore> listSupportCore = new ArrayList<>();
		if (! supportCoreBulk.isEmpty() ) {
			// values() order follows the bulk map, so listSupportCore order need not match
			// listItemInstances.
			supportCoreBulk.values().forEach(opt -> {
				if (opt.isPresent())
					listSupportCore.add(opt.get());
			});
		}

		IMatApplyServices matService = MaterialBrowseProvider.getMatApplyServices();
		Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> queryMaterialCoreFromSupportWithInfo = matService.queryMaterialCoreFromSupportWithInfo_bulk(context, listSupportCore);
		
		return queryMaterialCoreFromSupportWithInfo;
	}
	
	/**
	 * Check applied Partial Core material from provided list of part instance.
	 *
	 * @param context the context
	 * @param listItemInstances the list of Rep Instance PIDs
	 * @return Map<String, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>>
	 * 
	 */
	public static Map<String, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>> getAppliedPartialCoreMaterial(Context context, List<String> listItemInstances) throws Exception {
		Map<String, Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>>> instanceCoreSupportMap = new HashMap<>();
		
		Map<String, List<String>> repInsMap = getRepInstanceMap(context, listItemInstances);
		if (repInsMap != null && !repInsMap.isEmpty()) {
			repInsMap.forEach((part, instances) -> {
				// Parts without rep instances get no entry in the result, so a missing key means
				// either no instance or a failed lookup.
				if (! instances.isEmpty()) {
					try {
						Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> supportCoreMap = getAppliedCoreMaterial(context, instances);
						instanceCoreSupportMap.put(part, supportCoreMap);
					} catch (Exception e) {
						// Skipping this part
					}				
				}
			});
		}
		
		return instanceCoreSupportMap;
	}

	/** 
	 * Returns a Map describing parts with their part instances.
	 *
	 * @param context the context
	 * @param partOIDs the list of Parts to check the instance on
	 * @return the Map
     */
	public static Map<String, List<String>> getRepInstanceMap(Context context, List<String> partOIDs) throws Exception {
		Map<String, List<String>> relMap = new HashMap<>();
		
		List<INavBusObject> navBusObject = getNavBusObjectList(context, partOIDs);
		if (! navBusObject.isEmpty()) {
			Map<INavBusObject, List<INavBusConnection>> allConnectionsFrom = MdExpandBaseServicesProvider.getMdExpandBaseServices()
					.getConnectionsFrom(context, navBusObject, plmDictionary.getRelationClass(context, VPMRepInstance));
			if (allConnectionsFrom != null && ! allConnectionsFrom.isEmpty()) {
				allConnectionsFrom.forEach((part, relList) -> {
					// Objects with no rep instance get no key, so callers cannot tell them apart
					// from PIDs that were filtered out earlier.
					if (! relList.isEmpty()) {
						String partPid = getNavBusObjPid(part);
						List<String> connPids = new ArrayList<String>();
						relList.forEach(conn -> {
							connPids.add(getNavBusConnPid(conn));
						});
						relMap.put(partPid, connPids);
					}
				});
			}
		}
		
		return relMap;
	}
	
	/**
	 * Retrieves the core material associated with an item.
	 *
	 * @param context the context
	 * @param pid the item PID
	 * @return pid of associated material, or an empty string if none
     *
     */
	public static String getCoreMaterialAssociated(Context context, String pid) throws Exception {

		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		IMatSupportFactory factory = MaterialBrowseProvider.getMatSupportFactory();
		IMatApplyServices matService = MaterialBrowseProvider.getMatApplyServices();
		List<IMatSupportCore> soCoreList = new ArrayList<>();


		Oxid itOxId = oxidService.getOxidFromPid(context, pid);
		INavBusObject navBusObjectItOXId = navBusProvider.createNavBusObject(context, itOxId);
		MatNavBusContainer container1 = new MatNavBusContainer(navBusObjectItOXId);
		
		// The support is queried alone; an item for which no support can be built gives the empty
		// string, the same as an item without material.
		Optional<IMatSupportCore> createSupportCore = factory.createSupportCore(context, container1);
		if(createSupportCore.isPresent()) {
			soCoreList.add(createSupportCore.get());
			Map<IMatSupportCore, Optional<INavBusObject>> queryMaterialCoreFromSupportResult = matService.queryMaterialCoreFromSupport_bulk(context, soCoreList);
			// The map is read back with the same support object that was put into the query list,
			// so the lookup depends on that key's equals and hashCode.
			Optional<INavBusObject> matCoreOpt = queryMaterialCoreFromSupportResult.get(createSupportCore.get());
			if(matCoreOpt.isPresent()) {
				return getNavBusObjPid( matCoreOpt.get());
			}
		}
		// The empty string, not null, means that no core material is associated.
		return "";
	}

	/**
	 * Validates if the type provided is a VPMRef allowed type.
	 *
	 * @param context the context
     * @param type type to be validated
     * @return boolean, true if allowed
     * @throws Exception the exception
     */
	public static boolean isVPMRefAllowedType(Context context, String type) throws Exception {
		// isKindOfType makes VPMReference itself and all its subtypes count as allowed.
		return plmDictionary.isKindOfType(context, type, VPMReference);
	}

	/**
	 * Return the list of VPMReference subtypes.
	 *
	 * @param context the context
     * @return List type
     * @throws Exception the exception
     */
	public static List<String> getVPMRefSubTypes(Context context) throws Exception {
		// The subtype list is cached under a fixed key shared by every caller of this cache, so it
		// is computed once and reused afterwards.
		List<String> listIncludeType = (List<String>) CacheUtil.getCacheObject(context, "VPMReference_Subtypes");
		if (listIncludeType == null) {
			BusinessType parentType = new BusinessType(VPMReference, context.getVault());
			// getChildren gives the direct children of VPMReference as type names.
			listIncludeType = parentType.getChildren(context).stream().map(r -> r.getName()).collect(Collectors.toList());
			// Only a non-null list is stored, so a failed lookup is retried on the next call.
			if (listIncludeType != null) CacheUtil.setCacheObject(context, "VPMReference_Subtypes", listIncludeType);
		}
		return listIncludeType;
	}

    
	  /** 
	   * Returns a Map describing parts with their part instances from a list of PIDs or INavBusObjects.
	   *
	   * @param context the context
	   * @param pids ItemBase or RepImplement OID as list of strings
	   * @return the Map, key is an Item OID, value is a list of Rep Instances associated to key
	   * @throws Exception the exception
	   */
	  public final static Map<String, List<String>> getRepInstanceFromItems(Context context, List<String> pids) throws Exception {
		Map<String, List<String>> mapReturn = new HashMap<String, List<String>>();

		List<INavBusObject> navBusObjList = filterNavBusObjects(context, pids);
		if (navBusObjList.isEmpty()) return mapReturn;
		
		Map<INavBusObject, List<INavBusConnection>> allConnectionsFrom = MdExpandBaseServicesProvider.getMdExpandBaseServices()
				.getConnectionsFrom(context, navBusObjList, plmDictionary.getRelationClass(context, VPMRepInstance));

		if (allConnectionsFrom == null || allConnectionsFrom.isEmpty()) return mapReturn;

		allConnectionsFrom.forEach((navBusObj, connList) -> {
			if (! connList.isEmpty()) {
				String pid = getNavBusObjPid(navBusObj);
				List<String> connectionPid = new ArrayList<String>();
				connList.forEach(conn -> connectionPid.add(getNavBusConnPid(conn)));
				mapReturn.put(pid, connectionPid);
			}
		});

		return mapReturn;
	  }

	  /**
	   * Keeps only the PIDs that resolve to business objects.
	   *
	   * @param context the context
	   * @param pidsToSearch the PIDs to filter
	   * @return the business objects found
	   * @throws Exception the exception
	   */
	  public static List<INavBusObject> filterNavBusObjects(Context context, List<String> pidsToSearch) throws Exception {
		List<INavBusObject> list = new ArrayList<INavBusObject>();
		IOxidService oxService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

		for (int lt = 0; lt < pidsToSearch.size(); lt++) {
			Oxid oxid = oxService.getOxidFromPid(context, pidsToSearch.get(lt));
			// Only PIDs of business objects are kept; connections and other kinds are dropped
			// without error.
			if (oxid.getKind().toMqlObj().equalsIgnoreCase("businessobject")) {
				INavBusObject obj = navBusProvider.createNavBusObject(context, oxid);
				list.add(obj);
			}
		}

		return list;
	  }

	  /**
	   * Check applied Partial Covering material from provided list of part instance.
	   *
	   * @param context the context
	   * @param pids ItemBase or RepImplement OID as list of strings
	   * @return Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>>>
	   * @throws Exception the exception
	   */
	  public final static Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>>> getPartialCoveringMaterialAppliedOnItems(Context context, List<String> pids) throws Exception {
		Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>>> mapReturn = new HashMap<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>>>(); 

		Map<String, List<String>> resultQuery = getRepInstFromItems(context, pids);
		resultQuery.forEach((key, values) -> {
			if (! values.isEmpty()) {
				try {
					Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> result = MaterialAssociationUtil.getCoveringMaterialAppliedOnItems(context, values);
					mapReturn.put(key, result);
				} catch (Exception ex) {
					// Skipping this entry
				}
			}
		});

		return mapReturn;
	  }

	  /** 
	   * Returns a Map describing parts with their part instances from a list of PIDs or INavBusObjects.
	   *
	   * @param context the context
	   * @param pids ItemBase or RepImplement OID as list of strings
	   * @return the Map, key is an Item OID, value is a list of Rep Instances associated to key
	   * @throws Exception the exception
	   */
	  public final static Map<String, List<String>> getRepInstFromItems(Context context, List<String> pids) throws Exception {
		long time_spent = System.currentTimeMillis();

		Map<String, List<String>> mapReturn = new HashMap<String, List<String>>();

		// Unlike getRepInstanceFromItems, this one keeps only VPMReference kinds instead of all
		// business objects.
		List<INavBusObject> navBusObjList = getNavBusObjectList(context, pids);
		if (navBusObjList.isEmpty()) return mapReturn;
		
		Map<INavBusObject, List<INavBusConnection>> allConnectionsFrom = MdExpandBaseServicesProvider.getMdExpandBaseServices()
				.getConnectionsFrom(context, navBusObjList, plmDictionary.getRelationClass(context, VPMRepInstance));
		
		if (allConnectionsFrom == null || allConnectionsFrom.isEmpty()) return mapReturn;

		allConnectionsFrom.forEach((navBusObj, connList) -> {
			if (! connList.isEmpty()) {
				String pid = getNavBusObjPid(navBusObj);
				List<String> connectionPid = new ArrayList<String>();
				connList.forEach(conn -> connectionPid.add(getNavBusConnPid(conn)));
				mapReturn.put(pid, connectionPid);
			}
		});

		time_spent = System.currentTimeMillis() - time_spent;

		return mapReturn;
	  }

	  /**
	   * Check covering material applied on the parts.
	   *
	   * @param context the context
	   * @param items the list of instance PID
	   * @return the Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>>
	   * @throws Exception the exception
	   */
	  private final static Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> getCoveringMaterialAppliedOnItems(Context context, List<String> items) throws Exception {
		long time_spent = System.currentTimeMillis();

		Map<MatNavBusContainer, Optional<IMatSupportCovering>> supportCoveringBulk = convertListOfPIDToMatSupportCovering(context, items);
		// An empty bulk map yields null instead of an empty map.
		if (supportCoveringBulk.isEmpty()) return null;
		
		ArrayList<IMatSupportCovering> listSupportCovering = new ArrayList<>();
		supportCoveringBulk.values().forEach(opt -> {
			if (opt.isPresent()) listSupportCovering.add(opt.get());
		});

		IMatApplyServices matApplyService = MaterialBrowseProvider.getMatApplyServices();
		Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> queryMaterialCoveringFromSupportWithInfo 
			= matApplyService.queryMaterialCoveringInLayerFromSupportWithInfo_bulk(context, listSupportCovering);

		time_spent = System.currentTimeMillis() - time_spent;
		
		
		return queryMaterialCoveringFromSupportWithInfo;
	  }

	/**
	 * Convert a list of PID to a Map of IMatSupportCovering.
	 * 
	 * @param context the context
	 * @param listItemInstances the list of instance PID
	 * @return the Map<MatNavBusContainer, Optional<IMatSupportCovering>>
	 * @throws Exception the exception
	 */
	public final static Map<MatNavBusContainer, Optional<IMatSupportCovering>> convertListOfPIDToMatSupportCovering(Context context, List<String> listItemInstances) throws Exception {
		long time_spent = System.currentTimeMillis();

		// An empty PID list yields null here, not an empty map.
		if (listItemInstances.isEmpty()) return null;
		List<INavBus> navBusList = getNavBusList(context, listItemInstances);
		
		List<MatNavBusContainer> navBusCont = getNavBusContList(navBusList);
		IMatSupportFactory matSupportFactory = MaterialBrowseProvider.getMatSupportFactory();
		Map<MatNavBusContainer, Optional<IMatSupportCovering>> supportCoveringBulk = matSupportFactory.createSupportCovering_bulk(context, navBusCont);

		time_spent = System.currentTimeMillis() - time_spent;
		// The elapsed time in milliseconds is printed to standard output on every call.
		System.out.println("***time_spent convertListOfPIDToMatSupportCovering" + time_spent);
		
		return supportCoveringBulk;
	  }

	  /**
	   * Extract the Parts pointing on a given support.
	   *
	   * @param matSupportCover the support for which we would like to discover the parent Parts
	   * @return the parts along the instance path, or null if the support has a reference
	   */
	  private static List<INavBusObject> getPointingReferenceByMatSupportCovering(IMatSupportCovering matSupportCover) {
		INavBusObject partId = null; 
		List<INavBusObject> partList = new ArrayList<>();
		
		Optional<INavBusObject> refOpt = matSupportCover.getReference();
		if (refOpt.isPresent()) {
			// null, not an empty list, marks a support with its own reference; callers must check
			// for null before iterating.
			partList = null;
		} else {
			Optional<List<INavBusConnection>> pathOptional = matSupportCover.getPathOfInstances();
			if(pathOptional.isPresent() && !pathOptional.get().isEmpty()) {
				List<INavBusConnection> pathOfInstances = pathOptional.get();
				// Unlike the core variant, every connection on the path contributes its target, so
				// a path of three instances yields three parts, in path order.
				for (INavBusConnection connection : pathOfInstances) {
					partId = connection.getTo();
					partList.add(partId);
				}
			}
		}
		
		return partList;
	  }

	  /**
	   * Retrieves the details of the covering materials among the provided objects.
	   *
	   * @param context the context
	   * @param partToCheck the PID to exclude from the result
	   * @param listPartInstance the list part instance
	   * @param isPartial value stored in the "partial" entry of each result
	   * @return the list
	   */
	  public final static List<Map<String, String>> getMaterialInformation(Context context, String partToCheck, List<INavBusObject> listPartInstance, boolean isPartial) throws Exception {
		List<Map<String, String>> returnList = new ArrayList<>();
		Map<String, String> returnMapTMP = new HashMap<>();
		
		if (listPartInstance == null) return returnList;

		List<String> pidList = new ArrayList<>();
		for (INavBusObject navBusOb : listPartInstance) {
			String pid = getNavBusObjPid(navBusOb);
			// returnMapTMP is never filled, so only partToCheck is excluded here; the same PID
			// listed twice is kept twice. partToCheck must not be null, or equals throws.
			if (returnMapTMP.containsKey(pid) || partToCheck.equals(pid)) continue;

			pidList.add(pid);
		}

		List<Map<String, String>> listObjectDetails = ModelerUtil.getObjectDetails(context, pidList);
		// Only rows whose "type" is exactly dsc_matref_ref_Covering survive, so non-covering
		// objects in the list are filtered out after their details are fetched.
		returnList = listObjectDetails.stream().
			filter(r -> dsc_matref_ref_Covering.equals(r.get("type"))).
				map(r -> {
					// The detail maps from getObjectDetails are changed in place and returned;
					// "partial" holds the string "TRUE" or "FALSE", not a boolean.
					r.put("partial", isPartial ? "TRUE" : "FALSE");
					return r;
				}).
				collect(Collectors.toList());
		
		return returnList;
	  }

	  /**
	   * Retreive Covering material from the provided SupportMap.
	   *
	   * @param supportMap the support map
	   * @return the list list
	   */
	  public static List<INavBusObject> retreiveCoverMaterialRefWithContextFromSupport(Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> supportMap) {
		List<INavBusObject> materials = new ArrayList<INavBusObject>();
		if (supportMap == null || supportMap.isEmpty()) {
			return materials;	
		} else {
			supportMap.values().forEach(applyInfoList -> {
				if (applyInfoList != null) {
					applyInfoList.forEach(applyInfo -> {
						if (applyInfo.isPresent()) {
							try {
								Optional<INavBusObject> navBusObject = applyInfo.get().GetMaterial();
								// contains relies on the equals of INavBusObject; a material
								// reached from several supports is added only once.
								if (navBusObject.isPresent() && !materials.contains(navBusObject.get())) {
									materials.add(navBusObject.get());
								}
							} catch (Exception e) {
								// Same wrapping as in the core variant: one failing entry aborts
								// the whole collection.
								throw new RuntimeException("retreiveCoverMaterialRefWithContextFromSupport failed to retreive material");
							}
						}
					});
				}
			});
		}
		
		return materials;
	  }

	  /**
	   * Retreive Covering material from the provided SupportMap.
	   *
	   * @param supportMap the support map
	   * @return the list list
	   */
	  public static List<INavBusObject> retreiveCoveringPartialMaterialRefWithSupportFromSupport(Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>>> supportMap) {
		List<INavBusObject> materials = new ArrayList<INavBusObject>();
		if (supportMap == null || supportMap.isEmpty()) {
			return materials;	
		} else {
			supportMap.values().forEach(map -> {
				if (map != null) {
					map.keySet().forEach(mat -> {
						try {
							List<INavBusObject> contexts = getPointingReferenceByMatSupportCovering(mat);
							if (contexts != null) {
								for (INavBusObject context : contexts) {
									// Parts already collected from other supports are not added
									// again, so each part appears once, in first-seen order.
									if (!materials.contains(context)) {
										materials.add(context);
									}
								}
							}
						} catch (Exception e) {
							// Any unchecked failure while reading a support path aborts the whole
							// collection.
							throw new RuntimeException("retreiveCoverMaterialRefWithContextFromSupport failed to retreive context");
						}
					});
					// Parts from the support paths come first in the list and materials follow,
					// all in one list of INavBusObject.
					materials.addAll(retreiveCoverMaterialRefWithContextFromSupport(map));
				}
			});
		}
		
		return materials;
	  }
}
