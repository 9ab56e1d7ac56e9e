package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMCollaborationService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization.IParameterization;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.SynchronizationUtil;
import com.lanvebex.vplmintegration.operationsync.factory.VPLMJOperationSyncFactory;
import com.lanvebex.vplmintegration.operationsync.itf.IVPLMJOperationSyncModeler;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

/**
 * This is the service class that implements the collaboration of Add, Remove,
 * Modif and Replace operation to and from PLM DB to REP.
 */
public class BOMCollaborationService implements IBOMCollaborationService {
	/**
	 * Filled by retrieveInstanceIdForBom before the relationships are disconnected and read later
	 * by remove; while it is null, remove fails.
	 */
	private Map<String, List<String>> instanceBOMInfo = null;
	/**
	 * Upper limit for an EA (each) quantity on a VPM visible connection; 100.5 is rejected, 100.0
	 * passes.
	 */
	private float maxQtyvalueinQtyMode = 100.0f;
	
	private final String select_attr_isVPMVisible = "attribute["+ BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE+"]";
	private final String select_attr_Qty = "attribute["+ BOMMgtConstants.ATTRIBUTE_QUANTITY+"]";
	private final String select_attr_UOM = "attribute["+ BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE+"]";
	@SuppressWarnings("deprecation")
	private boolean validateForOperation(matrix.db.Context context, List<String> paramList) throws MatrixException{
		boolean isValid = false;
		java.util.Iterator<String> paramListIterator = paramList.iterator();
		while(paramListIterator.hasNext()){
			String sConnID = paramListIterator.next().toString();
			Map<String,String> parentsChildInfo = BOMMgtKernel.getParentAndChildId(context,sConnID);
			String sParentIsVisible = BOMMgtKernel.getInfo(context, parentsChildInfo.get("ParentId"), "attribute["+BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE+"]");
			String sChildIsVisible = BOMMgtKernel.getInfo(context, (parentsChildInfo.get("ChildId")), "attribute["+BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE+"]");;
			StringList parentPS = BOMMgtKernel.getInfoList(context,parentsChildInfo.get("ParentId"),"relationship["+BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION+"].to.type");
			StringList childPS = BOMMgtKernel.getInfoList(context,parentsChildInfo.get("ChildId"),"relationship["+BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION+"].to.type");
			// A connection is valid only when both its parent and its child have isVPMVisible
			// exactly "TRUE" and a Part Specification to a VPMReference.
			isValid = (sParentIsVisible.equals("TRUE") && parentPS.contains("VPMReference") && sChildIsVisible.equals("TRUE") && childPS.contains("VPMReference")) ? true : false ;
			// The loop stops at the first invalid connection, so a single invalid connection makes
			// the whole list invalid; an empty list returns false.
			if(isValid==false)
				break;
			}
		return isValid;
	}
		/** When the Add and Modify Operaton is done from 3DSpace then check for Maximum Quanity 100.0 is needed if the unit of measure is EA each */
	private void validateQuantity(matrix.db.Context context,List<String> objectConnectlst)throws MatrixException{
				String[] connections = objectConnectlst.toArray(new String[objectConnectlst.size()]);
				 SelectList selectAttr = new SelectList(3);
				 selectAttr.add(select_attr_isVPMVisible);
				 selectAttr.add(select_attr_Qty);
				 selectAttr.add(select_attr_UOM);
				 MapList relationshipInfo = DomainRelationship.getInfo(context, connections,selectAttr);
				for (Object o : relationshipInfo) {
					Map relInfo = (Map) o;
					String isVPMVisible = (String) relInfo.get(select_attr_isVPMVisible);
					String quantity = (String) relInfo.get(select_attr_Qty);
					String unitOfMeasure = (String) relInfo.get(select_attr_UOM);
					// A quantity that is null or not numeric throws here and ends the whole
					// operation.
					float fQuantity = Float.valueOf(quantity);
					// The isVPMVisible test ignores case, but the unit must equal "EA (each)"
					// exactly.
					if ("True".equalsIgnoreCase(isVPMVisible) && fQuantity > maxQtyvalueinQtyMode &&  "EA (each)".equals(unitOfMeasure)) {
					 throw new MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.validate.quantityValueinQtyModeWithAutoCollabarotion")); 
					};
				}
 }
		
	@SuppressWarnings("deprecation")
	private boolean validateForAddOperation(matrix.db.Context context, List<String> paramList) throws MatrixException{
		boolean isValidAdd = validateForOperation(context,paramList);
		/** When the Add Operaton is done from 3DSpace then check for Maximum Quanity 100.0 is needed if the unit of measure is EA each */
		if(isValidAdd){
			validateQuantity(context,paramList);
		}
		return isValidAdd;
	}
	
	@SuppressWarnings("deprecation")
	private boolean validateForModifyOperation(matrix.db.Context context, List<String> paramList) throws MatrixException{
		boolean isValidModify = validateForOperation(context,paramList);
		/** When the Modify Operaton is done from 3DSpace then check for Maximum Quanity 100.0 is needed if the unit of measure is EA each */
		if(isValidModify){
			validateQuantity(context,paramList);
		}
		return isValidModify;
	}
	
	@SuppressWarnings("deprecation")
	private boolean validateForReplaceOperation(matrix.db.Context context, List<String> paramList) throws MatrixException{
		boolean isValidReplace = false;
		java.util.Iterator<String> paramListIterator = paramList.iterator();
		while(paramListIterator.hasNext()){
			String sConnID = paramListIterator.next().toString();
			Map<String,String> parentsChildInfo = BOMMgtKernel.getParentAndChildId(context,sConnID);
			String sParentIsVisible = BOMMgtKernel.getInfo(context, parentsChildInfo.get("ParentId"), "attribute["+BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE+"]");
			StringList parentPS = BOMMgtKernel.getInfoList(context,parentsChildInfo.get("ParentId"),"relationship["+BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION+"].to.type");
			// The parent check ignores case here, unlike validateForOperation, which needs exact
			// "TRUE".
			isValidReplace = (sParentIsVisible.equalsIgnoreCase("TRUE") && parentPS.contains("VPMReference"))? true : false ;
			if(isValidReplace==false)
				break;
			
			String sChildIsVisible = BOMMgtKernel.getInfo(context, (parentsChildInfo.get("ChildId")), "attribute["+BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE+"]");
			StringList childPS = BOMMgtKernel.getInfoList(context,parentsChildInfo.get("ChildId"),"relationship["+BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION+"].to.type");
			// A visible child with no VPMReference is still valid, but when unified change
			// collaboration is on, the child part must be under change control or the replace
			// fails.
			if(sChildIsVisible.equalsIgnoreCase("TRUE") && !childPS.contains("VPMReference")){
				if(SynchronizationUtil.isUnifiedChangeCollaborationEnabled(context)){
					/* UCC Collaboration is enabled and the child part not created from CATIA*/
					if(!IPartService.getService(context, parentsChildInfo.get("ChildId")).isChangeControlled(context)){
						/* The child part is not under change control */
						throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.ChildPartNotCollaborated"));
					}
				}
			}
		
	}
		return isValidReplace;
  }
	
  /**
	 * <p>
	 * <b>add</b> : add is a method which will make call
	 * to VPMMirror , any addition to bom structure will be updated in
	 * MasterCatalog.
	 * </p>
	 * 
	 * @param matrix
	 *          .db.Context , List<String> connectioIds
	 */
	public void add(matrix.db.Context context, List<String> objectIds) throws matrix.util.MatrixException {

		try {
					// Nothing is synchronized unless the user has the author or leader role and
					// auto collaboration is on; an invalid list is skipped without an error.
					if(validateCollaboration(context)){
						if(validateForAddOperation(context,objectIds)){
						getVPLMJOperationSyncModelerInstance().autoSynchronizeNavRelAdd(context, objectIds, new Hashtable<String, Object>());
					  }
					}
		} catch (Exception e) {
			// Any failure, including the quantity check, is thrown again with the localized add
			// message put before the cause text.
			throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.AddOperationException")+" : "+e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * <b>modify</b> : modify which is
	 * a method which will make call to VPMMirror , any modification to
	 * bom structure will be updated in MasterCatalog.
	 * </p>
	 * 
	 * @param matrix
	 *            .db.Context , List<String> connectioIds
	 */
	public void modify(matrix.db.Context context, List<String> paramList) throws matrix.util.MatrixException {

		try {
			if(validateCollaboration(context)){
				if(validateForModifyOperation(context,paramList)){
				getVPLMJOperationSyncModelerInstance().autoSynchronizeNavRelGenericModify(context, paramList, new Hashtable<String, Object>());
				}
			}
		} catch (Exception e) {
			throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.ModifyOperationException")+" : "+e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * <b>remove</b> : remove which is
	 * a method which will make call to VPMMirror , any removal of part from
	 * bom structure will be updated in MasterCatalog.
	 * </p>
	 * 
	 * @param matrix
	 *            .db.Context , List<String> connectioIds
	 */
	
	public void remove(matrix.db.Context context, List<String> paramInfo1) throws matrix.util.MatrixException {
		// The role check comes before the try block, so removal without collaboration does nothing
		// even when no instance info exists.
		if(validateCollaboration(context)){
			try {
			// Being null means retrieveInstanceIdForBom was not called first; an empty map means
			// there is nothing to synchronize, which is not an error.
			if(instanceBOMInfo==null){
					throw new java.lang.Exception(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.UnableToRetrieveInstanceInfo"));
			}else{
				if(instanceBOMInfo.size() > 0){
					getVPLMJOperationSyncModelerInstance().autoSynchronizeNavRelsRemove(context, instanceBOMInfo, new Hashtable<String, Object>());
				}
			}
			}catch (Exception e) {
				throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.RemoveOperationException")+" : "+e.getMessage());
			}
		}
	}
	
	/**
	 * <p>
	 * <b>replace</b> : replace which is
	 * a method which will make call to VPMMirror , any replace part from
	 * bom structure will be updated in MasterCatalog.
	 * </p>
	 * 
	 * @param matrix
	 *            .db.Context , List<String> connectioIds
	 */
	@SuppressWarnings("rawtypes")
	public void replace(matrix.db.Context context, Map<String,String> paramMap) throws matrix.util.MatrixException {
		try {
			String oldConnId = "";
			String newConnId = "";
			// When the map has several entries, only the last one read stays in these variables,
			// and HashMap iteration order is not fixed.
			for (Map.Entry entry : paramMap.entrySet()) {
				oldConnId = (String)entry.getKey();
				newConnId = (String)entry.getValue();
			}
			if(validateCollaboration(context)){
				// Only the new connection is validated, but the full map is passed to the
				// synchronizer.
				StringList connectionToBeReplaced = new StringList(newConnId);
				if(validateForReplaceOperation(context,connectionToBeReplaced)){
					getVPLMJOperationSyncModelerInstance().autoSynchronizeNavRelReplace(context, paramMap, new Hashtable<String, Object>());
				}
			}
		} catch (Exception e) {
			throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.ReplaceOperationException")+" : "+e.getMessage());
		}
	}

	/**
	 * <p>
	 * <b>move</b> : no collaboration is done for a move.
	 * </p>
	 * 
	 * @param matrix
	 *            .db.Context , List<String> connectioIds
	 */
	
	public void move(Context context, List<String> paramList, String paramString) throws MatrixException {
	}
	
	/**
	 * <p>
	 * <b>validateParentProductAccess</b>  :
	 * checks modify access on the VPM references of the parents of the given connections.
	 * </p>
	 * 
	 * @param matrix, Context.context,
	 * @param Map<String,String>map
	 * @return void
	 * @throws matrix.util.MatrixException
	 */
	private void validateParentProductAccess(Context context,Map<String,String> map) throws matrix.util.MatrixException{
		
		String strVPMVisible;
		String vChildToChild;
		
			for (Map.Entry entry : map.entrySet()) {
				strVPMVisible = (String)entry.getValue();
				String ids[] = {strVPMVisible};
				SelectList selectStmts = new SelectList(1);
				selectStmts.add(select_attr_isVPMVisible);
				MapList relationshipInfo = DomainRelationship.getInfo(context, ids,selectStmts);
				// A given id must return at least one row, or next() throws
				// NoSuchElementException.
				String isVPMVisible  = (String) ((Map) relationshipInfo.iterator().next()).get(select_attr_isVPMVisible);
				if (strVPMVisible != null && isVPMVisible.equalsIgnoreCase("TRUE")) {
					vChildToChild = BOMMgtKernel.getFromObjectId(context, strVPMVisible);
					StringList selectables = BOMMgtUtil.createStringList(new String[]{"id", "current.access[modify]"});
					// Reads the modify access of every VPMReference linked through Part
					// Specification to the parent; a single FALSE blocks the operation.
					MapList mlParentToParentRel = BOMMgtKernel.expandFirstLevel(context,vChildToChild, BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION, BOMMgtConstants.TYPE_VPLM_VPMREFERENCE, selectables, new StringList());
					for (Iterator itrParentToParentRel = mlParentToParentRel.iterator(); itrParentToParentRel.hasNext();) {
						Map connMap = (Map) itrParentToParentRel.next();
						String hasAccess = BOMMgtUtil.getStringValue(connMap, "current.access[modify]");
						if ("FALSE".equalsIgnoreCase(hasAccess)) {
							throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource",context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.AccessMessage"));
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * <b>validateCollaboration</b> : Validates User Role and Business Logic which inturn determines 
	 * whether Collaboration The Collaboration need to happen or not"
	 * </p>
	 * @param Context.context,
	 * @return boolean
	 */
	protected boolean validateCollaboration(Context context){
		try{
			// Any exception during the role or parameter check is treated as "do not collaborate",
			// not as an error.
			return SynchronizationUtil.isAuthorLeaderRole(context) ? IParameterization.getService(context).isAutoCollaborationEnabled(context) : false;
		}catch(Exception e){
			return false;
		}
	}
	/**
	 * <p>
	 * <b>retrieveInstanceIdForBom</b> : retrieveInstanceIdForBom which will retrieve
	 * prior the rel will be disconnected the instance Ids for it and will stored in 
	 * a Map which will be processed at the end of Postprocess .
	 * The disconnect Disconnect will be collaborated then
	 * </p>
	 * 
	 * @param Context.context, List<String> 
	 * @return void
	 */
	public void retrieveInstanceIdForBom(Context context,List parentBOM) throws MatrixException{		
		// A new map is built on each call, so instance info from an earlier call is dropped.
		instanceBOMInfo = new HashMap<String, List<String>>();
		try{
			VPLMxIntegrationPublicUtilities.retrieveMirroredRelIds(context, parentBOM , instanceBOMInfo);
		}catch(Exception e){
			throw new MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.RemoveOperationException")+":"+e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * <b>replaceValidation</b> : Validation which will be used for replaceOp.
	 * </p>
	 * 
	 * @param Context.context, String, Map<String, String> 
	 * @return void
	 */
	public void replaceValidation(Context context,String oldBOMRelId, Map<String, String> paramAttributes)throws BOMMgtException, matrix.util.MatrixException {
		 String oldBOMParentId = BOMMgtKernel.getFromObjectId(context,oldBOMRelId);
		 StringList parentPS = BOMMgtKernel.getInfoList(context,oldBOMParentId,"relationship["+BOMMgtConstants.RELATIONSHIP_PART_SPECIFICATION+"].to.type");
		 String attrVal;
		 if(parentPS.contains("VPMReference")){
			 // A change to isVPMVisible is checked only when the old parent has a VPMReference
			 // specification and a non-empty value is given.
			 attrVal = paramAttributes.get(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE);
			 if(BOMMgtUtil.isNotNullAndNotEmpty(attrVal)){
				 // The new isVPMVisible value must equal the old one, ignoring case, or the
				 // replace fails.
				 if(!BOMMgtKernel.getRelAttributeValue(context,oldBOMRelId , BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE).equalsIgnoreCase(attrVal))
					 throw new matrix.util.MatrixException(EnoviaResourceBundle.getProperty(context,"emxBOMPartManagementStringResource", context.getLocale(), "emxBOMPartManagement.EBOMPSCollaboration.ValidateDesignCollaborationinReplace"));
			 }	 
		 }
	}
	/**
	 * <p>
	 * <b>getVPLMJOperationSyncModelerInstance</b> : Safe way to instantiate the operation sync modeler
	 * </p>
	 * 
	 * @param 
	 * @return IVPLMJOperationSyncModeler
	 */
	private IVPLMJOperationSyncModeler getVPLMJOperationSyncModelerInstance() throws Exception {
	    return VPLMJOperationSyncFactory.getOperationSyncAbstraction();
	}
}
