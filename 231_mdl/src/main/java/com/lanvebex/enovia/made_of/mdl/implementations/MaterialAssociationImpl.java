/*
 * Attaches, replaces, reads and detaches core and covering materials on parts through the
 * platform's material apply factory and apply services. Each public entry checks its PIDs and
 * turns them into navigation objects and support wrappers. It then submits a one-element or bulk
 * request and maps the returned errors either to message keys or to plain exceptions that carry
 * the platform's internal message. Reads merge materials applied on the whole item with those
 * applied partially through its representation instances, and whole-item results come first.
 * Mismatch detection compares a part's own core materials with those found through its
 * MustBeMadeFrom targets. Each call builds its own request lists and error maps.
 */
package com.lanvebex.enovia.made_of.mdl.implementations;

import com.lanvebex.enovia.made_of.mdl.itf.IMaterialAssociation;
import com.lanvebex.enovia.made_of.mdl.material_support.MaterialAssociationInputs;
import com.lanvebex.enovia.made_of.mdl.material_support.MaterialAssociationUtil;
import com.lanvebex.enovia.made_of.mdl.util.ModelerUtil;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;
import com.lanvebex.platform.model.material.services.MaterialBrowseProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.util.Pair;
import com.calnera.apps.domain.DomainObject;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class MaterialAssociationImpl implements IMaterialAssociation {

	List<IMatApplyInfoCore>	 deleteCore_inputList  = new ArrayList<>();
	
	/**
	 * Input builder used by the core apply, core replace and covering apply methods to turn PIDs
	 * into the pairs the apply factory takes.
	 */
	MaterialAssociationInputs matrInputs = new MaterialAssociationInputs();

	@Override
	public String associateCoreMaterial(Context context, String supportPid, String materialPid,	JsonObject inputJO) throws Exception {
		
		// Both PIDs are required, and a missing one is reported with the apply-inputs key before
		// any lookup runs.
		if(ModelerUtil.isNullOrEmpty(supportPid) || ModelerUtil.isNullOrEmpty(materialPid)) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.apply.inputs");
		}
		
		// Couples a navigation object with a core support wrapper built from the two PIDs. A null
		// pair leaves the list below empty, so the factory is never called and the method returns
		// an empty string.
		Pair<INavBusObject, IMatSupportCore> applyInput = matrInputs.createInputForApplyMatCore(context,supportPid, materialPid);
		
		String retMsg = "";
		// Wrapped in a list because only a bulk apply is offered, and the list never holds more
		// than this one pair.
		List<Pair<INavBusObject, IMatSupportCore>> applyCore_inputList = new ArrayList<>();
		if(applyInput != null) {
			applyCore_inputList.add(applyInput);
		}
		

		if(!applyCore_inputList.isEmpty()) {
			 
			try {

			IMatApplyFactory factory = MaterialBrowseProvider.getMatApplyFactory();
			
			// The factory records a failure per input pair in this map instead of throwing, so the
			// map must be checked after the call.
			Map<Pair<INavBusObject, IMatSupportCore>, CommonWebException> mapError = new HashMap<>();
			
			Map<Pair<INavBusObject, IMatSupportCore>, Optional<IMatApplyInfoCore>>  mapResult = factory.applyMaterialCoreOnSupport_bulk(context, applyCore_inputList, mapError);


			if(!mapError.isEmpty())
			{
				// Only this call's input is submitted, so the error recorded for it is rethrown.
				CommonWebException commonException = mapError.get(applyInput);
				// Throwing here sends control to the catch below, where the internal message is
				// translated.
				throw commonException;
			}
		
			//a single apply must have produced a core material
			if(!mapResult.isEmpty() && mapResult.size()==1) {
				// A result holding an empty Optional means the apply produced no core info and is
				// reported with the core apply error key. A result map of any size other than one
				// skips this check.
				for(Optional<IMatApplyInfoCore> coreInfo : mapResult.values()) {
					if(coreInfo.isPresent()) {
						continue;
					} else {
						ModelerUtil.throwMdlException("", "eno.madeof.error.core.applyMaterial");
					}
				}
			} 
			
			retMsg = "eno.madeof.message.connectsuccess";

		}catch(CommonWebException commonException)
		{
			// Known platform messages are matched by substring. For example, an internal message
			// containing "can only have one core material" becomes the one-core-allowed key; any
			// other text is rethrown unchanged as a plain Exception.
			String error = commonException.getInternalMessage();
			
			if(error.contains("can only have one core material")) {
				ModelerUtil.throwMdlException("", "eno.madeof.error.onecore.allowed");
			} else if(error.contains("is not a core material")) {
				ModelerUtil.throwMdlException("", "eno.madeof.error.not.coreMaterial");
			} 
			
			throw new Exception(error);
		

		}
			
		}
		return  retMsg;
	}
	
	@Override
	public String replaceCoreMaterial(Context context, String supportPid, String oldMaterialPid, String newMaterialPid, boolean isConfContext, JsonObject inputJO) throws Exception {
		
		String retMsg = "";
		
		// All three PIDs are required.
		if(ModelerUtil.isNullOrEmpty(supportPid) || ModelerUtil.isNullOrEmpty(oldMaterialPid) ||  ModelerUtil.isNullOrEmpty(newMaterialPid)) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.apply.inputs");
		}
		
		// Builds a pair of navigation objects from the support and the two material PIDs, passing
		// isConfContext through. A null pair means the method returns an empty string without
		// replacing anything.
		Pair<INavBusObject, INavBusObject> replaceInput = matrInputs.createInputForReplaceMatCore(context, supportPid, oldMaterialPid, newMaterialPid, isConfContext);
		
		List<Pair<INavBusObject, INavBusObject>> replaceCore_inputList = new ArrayList<>();
		if(replaceInput != null) {
			replaceCore_inputList.add(replaceInput);
		}
		
		if(!replaceCore_inputList.isEmpty()) {
			
		 
			try {

				IMatApplyFactory factory = MaterialBrowseProvider.getMatApplyFactory();
				
				Map<Pair<INavBusObject, INavBusObject>, CommonWebException> mapError = new HashMap<>();
				
				 // The replace call's return value is not read, and success is judged only by the
				 // error map staying empty.
				 factory.replaceMaterialCoreOnAppliedMaterial_bulk(context, replaceCore_inputList, mapError);

				
				if(!mapError.isEmpty())
			{
				// As with the core apply, only this call's replace input is submitted, so the
				// error keyed by it is rethrown.
				CommonWebException commonException = mapError.get(replaceInput);
				
				throw commonException;

			}
			retMsg = "eno.madeof.message.replacesuccess";
		 }
		catch(CommonWebException commonException)
		{
			// Unlike the core apply, no message is mapped to a key here, so every factory error
			// leaves as a plain Exception with its internal text.
			String error = commonException.getInternalMessage();
			throw new Exception(error);
		}
			
			
			
		}
		
		return retMsg;
	}

	@Override
	public Map<String, String> getAssociatedCoreMaterials(Context context, String pid) throws Exception {
		
		Map<String, String> resultMap = new HashMap<>();
		
		if(ModelerUtil.isNotNullAndNotEmpty(pid)) {
			
		  // Returns an empty string when the pid has no core support or no core material, so an
		  // empty details map is returned in that case.
		  String materialPid = getMaterialOperationInfo(context, pid, "GET");
		  
		  if(!materialPid.isEmpty())
		     resultMap = ModelerUtil.getObjectDetails(context, materialPid);
		  
		} else {
			// A null or empty pid is reported with the read-inputs key.
			ModelerUtil.throwMdlException("", "eno.madeof.error.read.inputs");
		}
		return resultMap;
	}

	@Override
	public String detachCoreMaterial(Context context, String pid) throws Exception {
		
		String result = "";
		if(ModelerUtil.isNotNullAndNotEmpty(pid)) {
			// REMOVE returns the detach-success key, or ends in an exception when no core material
			// is attached.
			result = getMaterialOperationInfo(context,pid,"REMOVE");
		} else {
			ModelerUtil.throwMdlException("", "eno.madeof.error.remove.inputs");
		}
		return result;
	}

	/**
	 * Resolves the pid to an oxid, then to a navigation object, wraps it as a core support and
	 * queries its core material. "GET" returns that material's PID and "REMOVE" deletes it. Any
	 * other operation, a pid with no core support, or a GET with no core material returns an empty
	 * string.
	 */
	public static String getMaterialOperationInfo(Context context, String pid, String operation) throws Exception {
		
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		IMatSupportFactory factorySupportCore = MaterialBrowseProvider.getMatSupportFactory();
		IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		
		List<IMatSupportCore> listSupportCore = new ArrayList<>();
		
		INavBusObject support = navBusProvider.createNavBusObject(context, oxidService.getOxidFromPid(context, pid));
		  
		  // An empty Optional means the object yields no core support, and both operations are
		  // then skipped.
		  Optional<IMatSupportCore> optSupportCore = factorySupportCore.createSupportCore(context,new MatNavBusContainer(support));
		  
		  if(optSupportCore.isPresent()) {
			  
			  listSupportCore.add(optSupportCore.get());
			  
			  // Bulk query for a single support, whose result is read back using that same support
			  // object as the key.
			  Map<IMatSupportCore, Optional<INavBusObject>> queryCoreMat = matApplySrv.queryMaterialCoreFromSupport_bulk(context, listSupportCore);
			  
			  Optional<INavBusObject> coreInfo = queryCoreMat.get(optSupportCore.get());
			  
			  // Operation names are compared exactly and case-sensitively, so "get" falls through
			  // to the final empty return.
			  if(operation.equals("GET")) {
				  if(coreInfo.isPresent()) {
					  INavBusObject material = coreInfo.get();
					  
					  return MaterialAssociationUtil.getNavBusObjPid(material);
					  
				  }
			  } else if(operation.equals("REMOVE")) {
				  
				  // Any exception raised in this block, including one from the not-present branch,
				  // passes through one of the two catch blocks below.
				  try {
					  if(coreInfo.isPresent()) {
						  // Deletes by support rather than by material, so whatever core material
						  // the support carries is removed.
						  matApplySrv.deleteMaterialCoreFromSupport_bulk(context, listSupportCore);
						  
						  return "eno.madeof.message.detachsuccess";
					  } else {
						  ModelerUtil.throwMdlException("", "eno.madeof.error.core.mat.notPresent");
						  return "";
					  }
					   
					  
				  } catch(CommonWebException cwe) {
					  // Platform errors keep their internal message, while any other failure is
					  // logged and replaced by the generic detach-error key.
					  cwe.printStackTrace();
					  throw new Exception(cwe.getInternalMessage());
				  } catch(Exception e) {
					  e.printStackTrace();
					  ModelerUtil.throwMdlException("", "eno.madeof.error.core.detachMaterial");
					  return "";
				  }
				  
				  
			  }
		  }
		  
		  return "";
	}
	
	
	/**
	 * This method is used to get the core materials connected to a part,
	 * including the ones applied partially.
	 * @param context
	 * @param pid
	 * @param operation
	 * @return A list of PIDs of the core materials
	 * @throws Exception
	 */
	public static List<String> getMaterialsWithInfo(Context context, String pid, String operation) throws Exception {
		
		IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		
		List<String> result = new ArrayList<>();
		
		List<String> listObjectsWithInfo = new ArrayList<>();
		
		// The single pid is put in a list so the bulk helper below can serve one part.
		listObjectsWithInfo.add(pid);
		
		result = getMaterialListWithPartials(context, matApplySrv, listObjectsWithInfo);
			
		return result;
		
	}
	
	
	/**
	 * This method returns the list of PIDs of the core materials applied on the given parts/materials,
	 * including the ones applied partially.
	 * @param context
	 * @param matApplySrv
	 * @param listObjectsWithInfo
	 * @return
	 * @throws Exception
	 */
	private static List<String> getMaterialListWithPartials(Context context, IMatApplyServices matApplySrv, List<String> listObjectsWithInfo) throws Exception {

		List<String> result = new ArrayList<>();
		
		// Converts the PIDs to navigation objects, then to containers, then to core support
		// wrappers in one bulk call. Items without a core support map to an empty Optional and are
		// dropped by the loop below.
		Map<MatNavBusContainer, Optional<IMatSupportCore>> containers = MaterialBrowseProvider.getMatSupportFactory().createSupportCore_bulk_(context, MaterialAssociationUtil.getNavBusContList(MaterialAssociationUtil.getNavBusList(context, listObjectsWithInfo)));

		ArrayList<IMatSupportCore> listMatSupportCore = new ArrayList<>();
	
		containers.values().forEach((p)-> {
            if (p.isPresent())
                listMatSupportCore.add(p.get());
        });
		
		
		// Returns, for each support, its core apply infos. The null check below covers a missing
		// result.
		Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> matApplyInfoCore = matApplySrv.queryMaterialCoreFromSupportWithInfo_bulk(context, listMatSupportCore);		

		List<INavBusObject> coreMaterialRefWithSupport = new ArrayList<>();
	
		if(matApplyInfoCore != null) {
				coreMaterialRefWithSupport.addAll(MaterialAssociationUtil.retreiveCoreMaterialRefFromSupportMap(matApplyInfoCore));
		}

		IMatApplyInfoCore matApplyInfoCore_Partial = null;
		
		// getPartialCoreMaterialAppliedOnItems always returns a map, possibly empty, so the block
		// below runs on every call and is the only place the result list is filled.
		Map<String, Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>>> coreAppliedPartially = getPartialCoreMaterialAppliedOnItems(context, listObjectsWithInfo); //Map representation ID to applyinfo core material

		if(coreAppliedPartially != null) {
			coreMaterialRefWithSupport.addAll(MaterialAssociationUtil.retreiveCorePartialMaterialRefWithSupportFromSupportMap(coreAppliedPartially));

			// Converts every collected reference to its PID, whole-item ones first and partial
			// ones after. The list is not deduplicated.
			for(INavBusObject corePartialMaterial: coreMaterialRefWithSupport) {
				String pid_corePartialMaterial = MaterialAssociationUtil.getNavBusObjPid(corePartialMaterial);
				
				if(matApplyInfoCore.containsKey(pid_corePartialMaterial)) {
					
				}
				

				result.add(pid_corePartialMaterial);

			}
		}
		return result;
	}
	
		
	/**
	 * Utility method to find the list of partial materials and slaves applied on part.
	 * Partial materials are those that does not represent the whole part.
	 * @param context
	 * @param items list of PIDs representing parts or materials
	 * @return Map of representation ID representing parts or materials as Key, and IMatApplyInfo as Value
	 * @throws Exception 
	 */
	public static final Map<String, Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>>> getPartialCoreMaterialAppliedOnItems(Context context, List<String> items) throws Exception {
		
		HashMap<String, Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>>> output = new HashMap<>();
	
		Map<String, List<String>> representationInstances = MaterialAssociationUtil.getRepInstanceFromItems(context, items);//Map Representation ID to list of connected materials and slaves instances
		
		 // A null or empty representation map yields an empty output.
		 if (representationInstances != null && representationInstances.size() != 0) {
	            representationInstances.forEach((k, v) -> {
	                if (!v.isEmpty()) {
	                    try {
	                        // Representations with no instances are skipped. A representation
	                        // whose query throws is left out without notice, so the output can
	                        // hold fewer keys than the lookup returned.
	                        output.put(k, getAppliedCoreMaterialsOnItems(context, v));
	                    } catch (Exception exception) {
	                    }
	                }
	            });
	        
		 }
		return output;
		
	}
	
	
	/**
	 * Utility method to find all core materials connected to all parts/materials/slaves.
	 *
	 * @param context
	 * @param items
	 * @return
	 * @throws Exception
	 */
	public static final Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>> getAppliedCoreMaterialsOnItems(Context context, List<String> items) throws Exception {
		
		// Callers must pass a non-empty list, because the converter returns null for an empty one
		// and values() would then fail.
		Map<MatNavBusContainer, Optional<IMatSupportCore>> matSupportCoreMap = convertListOfPIDToMatSupportCore(context, items);
		
		ArrayList<IMatSupportCore> listMatSupportCore = new ArrayList<>();
		
		 // Empty Optionals, for items that yielded no core support, are skipped.
		 matSupportCoreMap.values().forEach((p)-> {
	            if (p.isPresent())
	                listMatSupportCore.add(p.get());
	        });
		 
		 IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		 
		 // Keyed by support core, with each value listing that support's core apply infos.
		 return matApplySrv.queryMaterialCoreFromSupportWithInfo_bulk(context, listMatSupportCore);
		
	}
	
	/**
	 * Utility method to convert the list of objects PID to part/mat/slaves support core.
	 * @param context
	 * @param listObjectsWithInfo List of objects as PID
	 * @return
	 * @throws Exception
	 */
	private static final Map<MatNavBusContainer, Optional<IMatSupportCore>> convertListOfPIDToMatSupportCore(Context context, List<String> listObjectsWithInfo) throws Exception {

		// An empty list returns null rather than an empty map.
		if (listObjectsWithInfo.isEmpty())
			return null;


		List<MatNavBusContainer> nvBusContLst = (MaterialAssociationUtil.getNavBusContList(MaterialAssociationUtil.getNavBusList(context, listObjectsWithInfo)));

	    IMatSupportFactory supportFactory = MaterialBrowseProvider.getMatSupportFactory();
		
		return supportFactory.createSupportCore_bulk_(context, nvBusContLst);
	}

	/*
	 * Gets all core materials connected to the part.
	 */
	@Override
	public List<Map<String, String>> getAllAssociatedCoreMaterials(Context context, String pid) throws Exception {
		
		List<Map<String, String>> resultList = new ArrayList<>();
		
		if (ModelerUtil.isNotNullAndNotEmpty(pid)) {

			// Collects PIDs of both whole and partial core materials, and each PID yields one
			// details map in the same order.
			List<String> materialList = getMaterialsWithInfo(context, pid, "GET");

			if (!materialList.isEmpty()) {

				for (String materialPid : materialList) {
					Map<String, String> resultMap = ModelerUtil.getObjectDetails(context, materialPid);
					resultList.add(resultMap);
				}

			}
		} else {
			ModelerUtil.throwMdlException("", "eno.madeof.error.read.inputs");
		}
		return resultList;

	}

	@Override
	public boolean hasMaterialMismatch(Context context, String partPid) throws Exception {
		
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		IMatSupportFactory factorySupportCore = MaterialBrowseProvider.getMatSupportFactory();
		IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		
		
		// Core materials on the part itself, both whole and partial.
		List<String> materialListOnPart = getMaterialListWithPartials(context, matApplySrv, Arrays.asList(partPid));
	
		DomainObject domPart = new DomainObject(partPid);
		
		// Both selectable lists read the physical ids of objects reached from the part over
		// MustBeMadeFrom.
		StringList relSelectables = StringList.create("from[MustBeMadeFrom].to.physicalid");
		
		StringList objSelectables = StringList.create("from[MustBeMadeFrom].to.physicalid");
		
		Map<String, ArrayList<String>> map =  domPart.getInfo(context, relSelectables, objSelectables);
		
		ArrayList<String> listMaterialID_structure = new ArrayList<>();
		
		// Every returned value list is flattened into one list of IDs.
		map.forEach((k,v) -> listMaterialID_structure.addAll(v));
		
		// The structure IDs go through the same whole-plus-partial lookup, giving the core
		// materials of those targets.
		List<String> materialListOnStructure = getMaterialListWithPartials(context, matApplySrv, listMaterialID_structure);
		
		// Set difference. For example, part materials [M1] and structure materials [M1, M2] leave
		// [M2], so the result is true. If every structure material is also on the part, or none
		// was found, the result is false.
		materialListOnStructure.removeAll(materialListOnPart);
		
		return !materialListOnStructure.isEmpty();
	}

	@Override
	public String associateCoveringMaterial(Context context, String supportPid, List<String> listMaterialPid,	JsonObject inputJO) throws Exception {
		
		
		// isNullOrEmpty is applied to both the PID and the list, and either one missing gives the
		// apply-inputs key.
		if(ModelerUtil.isNullOrEmpty(supportPid) || ModelerUtil.isNullOrEmpty(listMaterialPid)) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.apply.inputs");
		}
		
		// One pair per material PID, each coupling a navigation object with a covering support
		// wrapper. A null or empty result skips the factory and returns an empty string.
		List<Pair<INavBusObject, IMatSupportCovering>> applyCoverListInput  = matrInputs.createInputForApplyMatCovering(context, supportPid, listMaterialPid);
		
		String retMsg = "";
		
		if(!ModelerUtil.isNullOrEmpty(applyCoverListInput)) {
			 
			try {

			IMatApplyFactory factory = MaterialBrowseProvider.getMatApplyFactory();
			
			
			Map<Pair<INavBusObject, IMatSupportCovering>, CommonWebException> mapError = new HashMap<>();
			
			// The result map is not read, and success rests only on the error map.
			factory.applyMaterialCoveringOnSupport_bulk(context, applyCoverListInput, mapError);
		

			if(!mapError.isEmpty())
			{
				// Any failed pair is reported with one covering apply key, without the per-pair
				// messages.
				ModelerUtil.throwMdlException("", "eno.madeof.error.cover.applyMaterial");
			}
			retMsg = "eno.madeof.message.connectsuccess";

		}catch(CommonWebException commonException)
		{
			String error = commonException.getInternalMessage();
			
			throw new Exception(error);
		

		}
			
		}
		return  retMsg;
	}

	@Override
	public List<Map<String, String>> getAssociatedCoveringMaterials(Context context, String pid) throws Exception {
		
		List<Map<String, String>> resultList = new ArrayList<>();
		
		List<String> listObjectsWithInfo = new ArrayList<>();

		listObjectsWithInfo.add(pid);
	
		//Get materials
		Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> coveringMaterialsWithInfo = getCoveringMaterialsAppliedOnItems(context, listObjectsWithInfo);
		
		List<INavBusObject> coverMatRefWithContext = null;
		
		// Null means the pid yielded no covering support, and then only partial coverings are
		// read.
		if(coveringMaterialsWithInfo != null) {
			coverMatRefWithContext = new ArrayList<>();
			coverMatRefWithContext = MaterialAssociationUtil.retreiveCoverMaterialRefWithContextFromSupport(coveringMaterialsWithInfo);
			
			// The false flag marks these entries as whole-item coverings, while the partial ones
			// below are passed true.
			resultList.addAll(MaterialAssociationUtil.getMaterialInformation(context, pid, coverMatRefWithContext, false));
		}
			
		// Now Partial materials
		List<INavBusObject> partialCoverMatRefWithSupport = null;
		// Partial coverings come from the item's representation instances. This map is never null,
		// so the block below always runs.
		Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>>> coveringPartialMaterialsWithInfo_Map = getPartialCoveringMaterialAppliedOnItems(context, listObjectsWithInfo);

		if(coveringPartialMaterialsWithInfo_Map != null) {
			partialCoverMatRefWithSupport = new ArrayList<>();

			partialCoverMatRefWithSupport = MaterialAssociationUtil.retreiveCoveringPartialMaterialRefWithSupportFromSupport(coveringPartialMaterialsWithInfo_Map);
			
			// Appended after the whole-item entries, so callers see whole coverings first.
			resultList.addAll(MaterialAssociationUtil.getMaterialInformation(context, pid, partialCoverMatRefWithSupport, true));
			

		}
		

		return resultList;
		
	}

	@Override
	public String detachCoveringMaterial(Context context, String partPid, List<String> materialPids) throws Exception {
		
		IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		
		BusinessObject partBO = new BusinessObject(partPid);
		
		boolean isReadAccess = partBO.checkAccess(context, (short) 1);
		boolean isModifyAccess = partBO.checkAccess(context, (short) 24);
		
		// Both access checks on the part must pass before anything is deleted. The error carries
		// the part PID and the first material PID, so materialPids must not be empty at this
		// point.
		if(!(isModifyAccess && isReadAccess)) {
			throw new CommonWebException(CommonWebException.insertDoCreateFailed_ErrorCode
	                , new String[] {partPid, materialPids.get(0)},
	                "no right access");
		}
		
		List<IMatApplyInfoCoveringInLayer> listApplyCoveringList = new ArrayList<>();

		// Each material is resolved to its layer apply info before the single bulk delete. A
		// material PID with no match among the part's coverings raises an exception before the
		// delete call.
		for(String materialPid: materialPids) {
			listApplyCoveringList.add(createCoveringInput(context, partPid, materialPid, false));
		}
		
		//now call - no result expected
		matApplySrv.deleteAppliedMaterialCoveringInLayer_bulk(context, listApplyCoveringList);
		
		return "eno.madeof.message.detachsuccess";
		
	}
	
	/**
	 * Queries the in-layer form of the part's coverings, whose infos expose the ordered covering
	 * list used to locate a material. Returns null when the conversion yields no entries.
	 */
	private Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> getCoveringMaterialAppliedOnItems(Context context, List<String> listObjectsWithInfo) throws Exception {
		
		//Convert the list of PIDs to type IMatSupportCovering to query connected material.
		Map<MatNavBusContainer, Optional<IMatSupportCovering>> containers = MaterialAssociationUtil.convertListOfPIDToMatSupportCovering(context, listObjectsWithInfo);

		if(containers.isEmpty())
			return null;
		
		 ArrayList<IMatSupportCovering> listMatSupportCovering = new ArrayList<>();
		
		containers.values().forEach((p)-> {
            if (p.isPresent())
                listMatSupportCovering.add(p.get());
        });
		
		IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		return matApplySrv.queryMaterialCoveringInLayerFromSupportWithInfo_bulk(context, listMatSupportCovering);
		
	}
	
	/**
	 * Finds the layer apply info that carries materialPid on the part. It searches whole-item
	 * coverings, or, when isPartial is set, the part's representation instances through
	 * MaterialAssociationUtil. The index in the pair is discarded.
	 */
	private IMatApplyInfoCoveringInLayer createCoveringInput(Context context, String partPid, String materialPid, boolean isPartial) throws Exception {
		
		Pair<IMatApplyInfoCoveringInLayer, Integer> p = null;
		
		List<String> listObjectsWithInfo = new ArrayList<>();
		
		listObjectsWithInfo.add(partPid);
		
		
		if(!isPartial) {
			p = retreiveApplyInfoCoveringInLayerFromSupportMap(materialPid, (getCoveringMaterialAppliedOnItems(context, listObjectsWithInfo)));
		} else {
			p = retreiveApplyInfoCoveringInLayerFromPartialSupportMap(materialPid, MaterialAssociationUtil.getPartialCoveringMaterialAppliedOnItems(context, listObjectsWithInfo));
		}
	
		if(p == null) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.cover.mat.notPresent");
		}
		
		IMatApplyInfoCoveringInLayer applyInfoCore = p.getKey();
		
		if(applyInfoCore == null) {
			ModelerUtil.throwMdlException("", "eno.madeof.error.cover.mat.notPresent");
		}
		
		return applyInfoCore;
		
	}
	
	/**
	 * Scans each layer's ordered covering list and returns the first layer holding a material
	 * whose PID equals materialPid ignoring case, together with that material's position. For
	 * example, an ordered list [A, B, C] where B's PID matches gives (layer, 1). An empty
	 * materialPid or no match returns null.
	 */
	public static Pair<IMatApplyInfoCoveringInLayer, Integer> retreiveApplyInfoCoveringInLayerFromSupportMap(String materialPid, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> coveringMaterialWithContext) {
	        
		if(materialPid.isEmpty())
			return null;
		
	    for (List<Optional<IMatApplyInfoCoveringInLayer>> listOptApplyInfoCoveringInLayer : coveringMaterialWithContext.values()) {
	        if (listOptApplyInfoCoveringInLayer != null) {
	            for (Optional<IMatApplyInfoCoveringInLayer> oApplyInfoCoveringInLayer : listOptApplyInfoCoveringInLayer) {
	                if (oApplyInfoCoveringInLayer.isPresent()) {
	                    try {
	                        // Null or empty lists and empty Optionals are skipped, and any
	                        // exception while reading them is rethrown as a RuntimeException with
	                        // a fixed message.
	                        List<Optional<INavBusObject>> optMatRepCoveringList = oApplyInfoCoveringInLayer.get().GetOrderedMaterialCovering();
	                        if (optMatRepCoveringList != null && !optMatRepCoveringList.isEmpty()) {
	                            for (int i = 0; i < optMatRepCoveringList.size(); i++) {
	                                Optional<INavBusObject> oMatRepCovering = optMatRepCoveringList.get(i);
	                                if (oMatRepCovering.isPresent()) {
	                                	
	                                	if(MaterialAssociationUtil.getNavBusObjPid(oMatRepCovering.get()).compareToIgnoreCase(materialPid) == 0 ) {
		                                	
		                                	return new Pair<IMatApplyInfoCoveringInLayer, Integer>(oApplyInfoCoveringInLayer.get(), i);          
	                                		
	                                	}
	                                }
	                            }
	                        }
	                    } catch (Exception e) {
	                        throw new RuntimeException("retreiveCoverMaterialRefFromSupportMap failed to retreive material");
	                    }
	                }
	            }
	        }
	    }
	    return null;
	}
	
		
	/**
	 * Queries the non-layer form of whole-item coverings, and returns null when the conversion
	 * yields no entries.
	 */
	private Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> getCoveringMaterialsAppliedOnItems(Context context, List<String> items) throws Exception {
		
		Map<MatNavBusContainer, Optional<IMatSupportCovering>> matSupportCoveringMap = MaterialAssociationUtil.convertListOfPIDToMatSupportCovering(context, items);
		
		if(matSupportCoveringMap.isEmpty())
			return null;
		
		ArrayList<IMatSupportCovering> listMatSupportCovering = new ArrayList<>();
		
		 matSupportCoveringMap.values().forEach((p)-> {
	            if (p.isPresent())
	                listMatSupportCovering.add(p.get());
	        });
		 
		 IMatApplyServices matApplySrv = MaterialBrowseProvider.getMatApplyServices();
		 
		 return matApplySrv.queryMaterialCoveringFromSupportWithInfo_bulk(context, listMatSupportCovering);
		 
	}
	
	/**
	 * Same shape as the partial core lookup, but based on getRepInstFromItems. A representation
	 * whose query throws is logged and left out, and one whose instances yield no covering support
	 * is stored with a null value.
	 */
	private Map<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>>> getPartialCoveringMaterialAppliedOnItems(Context context, List<String> items) throws Exception {
 
	       HashMap<String, Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>>> output = new HashMap<>();
	       
	       Map<String, List<String>> representationInstStdAR = MaterialAssociationUtil.getRepInstFromItems(context, items); //Map Representation ID to list of instance IDs as PIDs 
	        
	       representationInstStdAR.forEach((k, v) -> {
	    	 if(!v.isEmpty())
	    	 {
	            try {
	                output.put(k, getCoveringMaterialsAppliedOnItems(context, v));
	            } catch (Exception exception) {
	                exception.printStackTrace();
	            }
	    	 }
	        });
	        
	        return output;
	    }
	
	/**
	 * Runs the whole-item search on each representation's map in turn and stops at the first
	 * match, so the result depends on the outer map's iteration order.
	 */
	public static Pair<IMatApplyInfoCoveringInLayer, Integer> retreiveApplyInfoCoveringInLayerFromPartialSupportMap(String materialPid, Map<String,Map<IMatSupportCovering,List<Optional<IMatApplyInfoCoveringInLayer>>>> partialMaterialsCoveringWithSupportPid){
        
        Pair<IMatApplyInfoCoveringInLayer, Integer> result = null;

        if(materialPid.isEmpty())
        	return null;

        for(Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> coveringPartialMaterialsWithInfo_Map: partialMaterialsCoveringWithSupportPid.values() ) {

        	result = retreiveApplyInfoCoveringInLayerFromSupportMap(materialPid, coveringPartialMaterialsWithInfo_Map);
        	
        	if(result != null) {
        		break;
        	}
        }
        
        return result;
     
   }


}
