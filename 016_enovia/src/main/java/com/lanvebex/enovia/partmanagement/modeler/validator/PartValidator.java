package com.lanvebex.enovia.partmanagement.modeler.validator;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Base validator that dispatches on the ingress operation. Subclasses override the protected
 * hooks, and several hooks are empty by default.
 */
public class PartValidator implements IPartValidator {
	/**
	 * Filled by setValidator before each validation. It is not reloaded for the Add operation, so
	 * Add checks must not rely on it.
	 */
	protected IPart iPart;
	/**
	 * Checks the license and runs the validation matching the ingress operation<BR>
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	@Override
	public final void validate(final Context context, final IPartService iService, final IPartIngress iIngress) throws MatrixException, PartMgtException {
		// The license is checked before the part is loaded or any check runs.
		iService.checkLicense(context);
		// Must run before the switch, because most checks read iPart.
		setValidator(context, iService, iIngress);
		// Matching is exact and case sensitive. An unknown or differently cased operation runs no
		// check and passes silently.
		switch (iIngress.getOperation()) {
		case "Add" :
			validateAdd(context, iService, iIngress);
			break;
		case "Remove" :
			validateDelete(context, iService, iIngress);
			break;
		case "Modify" :
			validateModify(context, iService, iIngress);
			break;
		case "Revise" :
			validateRevise(context, iService, iIngress);
			break;
		case "AddRawMaterials" :
			validateAddRawMaterials(context, iService, iIngress);
			break;
		case "PushToProduction" :
			validatePushToProduction(context, iService, iIngress);
			break;
		case "AddSparePart" :
			validateAddSpareParts(context, iService, iIngress);
			break;
		case "RemoveSparePart" :
			validateRemoveSpareParts(context, iService, iIngress);
			break;
		case "AddAlternatePart" :
			validateAddAlternateParts(context, iService, iIngress);
			break;
		case "RemoveAlternatePart" :
			validateRemoveAlternateParts(context, iService, iIngress);
			break;
		case "AddPartSpecifications" :
			validateAddPartSpecifications(context, iService, iIngress);
			break;
		case "RemovePartSpecifications" :
			validateRemovePartSpecifications(context, iService, iIngress);
			break;
		case "AddReferenceDocuments" :
			validateAddReferenceDocuments(context, iService, iIngress);
			break;
		case "RemoveReferenceDocuments" :
			validateRemoveReferenceDocuments(context, iService, iIngress);
			break;
		}
	}

	/**
	 * Validate Add operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAdd(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		
		// No checks by default. Add passes unless a subclass overrides
		// validateDesignCollaboration.
		validateDesignCollaboration(context,iService,iIngress);
	}
	/**
	 * Validate Delete operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateDelete(final Context context, final IPartService iService, final IPartIngress iIngress) throws MatrixException, PartMgtException {
		// Access is checked first. Then the part must not be an EBOM child, and last it must be
		// the latest revision. The first failure stops the rest.
		validateDeleteAccess(context, iService, iIngress);
		validateConnectedAsEBOMChild(context, iService, iIngress);
		validateLatestRevision(context, iService, iIngress);
	}

	/**
	 * validate whether part is connected to EBOM as child.<BR>
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateConnectedAsEBOMChild(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		// isConnectedAsChild is passed through Boolean.valueOf, so only a "true" result, in any
		// case, blocks the delete.
		if(Boolean.valueOf(PartMgtUtil.isConnectedAsChild(context, iIngress.getObjectId(), PartMgtConstants.RELATIONSHIP_EBOM))){
			String resourceValue = "emxPartManagement.DeletePart.CheckPartConnectedAsChild";
			throw PartMgtUtil.createPartException(resourceValue,
					PartMgtUtil.getActualPropertyValue(context, resourceValue, "emxPartManagementStringResource"),
					PartMgtUtil.getDisplayPropertyValue(context, resourceValue, "emxPartManagementStringResource"));
		}
	}
	/**
	 * validate Delete Access of Part.<BR>
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateDeleteAccess(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		// Uses the id of the loaded part rather than the ingress id.
		if(!PartMgtKernel.hasDeleteAccess(context, iPart.getObjectId())){
			String str = "emxPartManagement.NoDeleteAccess";
						
			String actualValue = PartMgtUtil.getActualPropertyValue(context, str, "emxPartManagementStringResource");
			String displayValue = PartMgtUtil.getDisplayPropertyValue(context, str, "emxPartManagementStringResource");

			// The message ends with type, name and revision, so the user can see which part was
			// refused.
			actualValue =  actualValue + " " +  iPart.getType() + " " + iPart.getName() + " " + iPart.getRevision();
			displayValue = displayValue + " " + iPart.getType() + " " + iPart.getName() + " " + iPart.getRevision();

			throw PartMgtUtil.createPartException(str,
					actualValue, 
					displayValue);
		}
	};
	/**
	 * validate whether the part is the latest revision.<BR>
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateLatestRevision(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		
		// Any value other than "true", including null, counts as not the latest revision and
		// blocks the delete.
		if(!Boolean.valueOf(PartMgtUtil.isLatestRevision(context,iIngress.getObjectId()))){
			String resourceValue = "emxPartManagement.DeletePart.CheckPartConnectedNotLastRevision";
			throw PartMgtUtil.createPartException(resourceValue,
					PartMgtUtil.getActualPropertyValue(context, resourceValue, "emxPartManagementStringResource"),
					PartMgtUtil.getDisplayPropertyValue(context, resourceValue, "emxPartManagementStringResource"));
		}
	}
	
	/**
	 * Blocks deletion when PartMgtUtil reports the part is not allowed to be deleted, which the
	 * message key ties to a connected change. It is not called from validateDelete.
	 */
	protected void validateConnectedtoActiveChange(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		if(!PartMgtUtil.isPartDeletionAllowed(context, iService.getObjectId())){
			String resourceValue = "emxPartManagement.DeletePart.CheckPartConnectedToChange";
			throw PartMgtUtil.createPartException(resourceValue,
					PartMgtUtil.getActualPropertyValue(context, resourceValue, "emxPartManagementStringResource"),
					PartMgtUtil.getDisplayPropertyValue(context, resourceValue, "emxPartManagementStringResource"));
		}
	}

	/**
	 * Validate Modify operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateModify(final Context context, final IPartService iService, final IPartIngress iIngress) throws MatrixException, PartMgtException {
		// The design collaboration hook runs before the change check.
		validateDesignCollaboration(context,iService,iIngress);
		validateChangeRequired(context, iService, iIngress);
	}
	/**
	 * Validate Push to Production operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validatePushToProduction(Context context, IPartService iService, IPartIngress iIngress) throws MatrixException, PartMgtException {
		String messageString = null;
		// Only the first failing condition is reported. An obsolete part is checked before the VPM
		// checks.
		if(iPart.isObsolete()){
			messageString = "emxPartManagement.PartGoToProduction.Validation.ObsoleteState";
		} else if(iPart.isVPMVisible() && !PartMgtUtil.isObjectCollaboratedWithDesign(context, iService.getObjectId())) {
			messageString = "emxPartManagement.PartGoToProduction.Validation.PublishToVPM";
		} else if( (iPart.isReleased() || iPart.isConfiguredPart()) && PartMgtUtil.isVPMControlled(context, iService.getObjectId())){
			messageString = "emxPartManagement.PartGoToProduction.Validation.DesignControlled";
		}
		if(messageString != null) {
			final String resourceValue = messageString;
			throw PartMgtUtil.createPartException(resourceValue,
					PartMgtUtil.getActualPropertyValue(context, resourceValue, "emxPartManagementStringResource"),
					PartMgtUtil.getDisplayPropertyValue(context, resourceValue, "emxPartManagementStringResource"));
		}		
	}

	/**
	 * Validate Add Raw Materials operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAddRawMaterials(Context context, IPartService iService, IPartIngress iIngress) throws MatrixException, PartMgtException {
		// With no raw material ids, no check runs and the operation passes.
		if(PartMgtUtil.getSize(iIngress.getRawMaterialObjectIds()) > 0) {
			// The context part may not appear in its own raw material list.
			validateContextPart(context, iService, iIngress, "emxPartManagement.RawMaterials.Validation.ContextPart");
			// The kindof select answers TRUE or FALSE for whether each id is a raw material type.
			String rawMaterialTypeKindOfSelect = "type.kindof[" + PartMgtConstants.TYPE_RAW_MATERIAL + "]";
			MapList partList = PartMgtKernel.getInfo(context, PartMgtUtil.getValuesInArray(iIngress.getRawMaterialObjectIds())
					, PartMgtUtil.createStringList(new String[]{"name"
							, "revision"
							, PartMgtConstants.SELECT_ATTRIBUTE_ISVPMVISIBLE
							, rawMaterialTypeKindOfSelect}));
			String messageString = null;
			// Stops at the first bad entry. The message is prefixed with that object's name and
			// revision.
			for (Iterator iterator = partList.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				// VPM visibility is checked first. A visible object is reported as VPM visible
				// even if its type is also wrong.
				if("true".equalsIgnoreCase(PartMgtUtil.getStringValue(map,  PartMgtConstants.SELECT_ATTRIBUTE_ISVPMVISIBLE))) {
					messageString = "emxPartManagement.RawMaterials.Validation.VPMVisible";
				} else if("FALSE".equalsIgnoreCase(PartMgtUtil.getStringValue(map,  rawMaterialTypeKindOfSelect))) {
					messageString = "emxPartManagement.RawMaterials.Validation.RawMaterialType";
				}
				if(PartMgtUtil.isNotNullAndNotEmpty(messageString)) {
					final String resourceValue = messageString;
					String actualValue = 
					PartMgtUtil.getStringValue(map, "name") + " " + 
					PartMgtUtil.getStringValue(map, "revision") + " " + 
					PartMgtUtil.getActualPropertyValue(context, resourceValue, "emxPartManagementStringResource");

					String displayValue = 
							PartMgtUtil.getStringValue(map, "name") + " " + 
							PartMgtUtil.getStringValue(map, "revision") + " " + 
							PartMgtUtil.getDisplayPropertyValue(context, resourceValue, "emxPartManagementStringResource");

					
					throw PartMgtUtil.createPartException(resourceValue,
							actualValue, displayValue);
				}
			}				
		}
	}

	/**
	 * Validate Add Spare Parts operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAddSpareParts(Context context, IPartService iService, IPartIngress iIngress)
			throws MatrixException, PartMgtException {
		// The context-part check here, as in validateAddAlternateParts, reads the related part
		// ids.
		validateContextPart(context, iService, iIngress,"emxPartManagement.SparePart.Validation.ContextPart");
		// Each related part must have the spare part attribute set to Yes.
		validateObjectsForSparePart(context, iIngress.getRelatedPartObjectIdList(), "emxPartManagement.SparePart.Validation.NotASparePartObject");
	}

	/**
	 * Validate Remove Spare Parts operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateRemoveSpareParts(Context context, IPartService iService, IPartIngress iIngress)
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate Add Alternate Parts operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAddAlternateParts(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		validateContextPart(context, iService, iIngress,"emxPartManagement.AlternatePart.Validation.ContextPart");
	}
	/**
	 * Validate Remove Alternate Parts operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateRemoveAlternateParts(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate Add Part Specifications operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAddPartSpecifications(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate Remove Part Specifications operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateRemovePartSpecifications(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate Add Reference Documents operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateAddReferenceDocuments(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate Remove Reference Documents operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateRemoveReferenceDocuments(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
	}
	/**
	 * Validate design collaboration; no checks by default
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateDesignCollaboration(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		
	}
	/**
	 * Validate Revise operation
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param iService - AP service object<BR>
	 * @param iIngress - AP ingress object<BR>
	 * @return none
	 * @throws MatrixException in case Matrix exception occurs
	 * @throws PartMgtException in case Part exception occurs
	 */	
	protected void validateRevise(final Context context, final IPartService iService, final IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		// An unreleased part may not be revised manually while it is under change control.
		if(! iPart.isReleased() && iService.isChangeControlled(context)){
			throw PartMgtUtil.createPartException(context, 
					"emxPartManagement.PartRevise.validation.ManualRevise",
					"emxPartManagementStringResource");
		}
	}	
	private void validateContextPart(Context context, IPartService iService, IPartIngress iIngress,String messageKey) 
			throws MatrixException, PartMgtException {
		// Add Raw Materials checks the raw material list, which must not be null because contains
		// is called on it directly. Other operations check the related part list.
		boolean isRawMaterialOperation = "AddRawMaterials".equals(iIngress.getOperation());
		if(isRawMaterialOperation ? iIngress.getRawMaterialObjectIds().contains(iService.getObjectId())
				: (PartMgtUtil.getSize(iIngress.getRelatedPartObjectIdList()) > 0
						&& iIngress.getRelatedPartObjectIdList().contains(iService.getObjectId()))) {
			// The message names the context part, not the offending id.
			String actualValue  = iPart.getName() + " " + iPart.getRevision() + " " + 
					PartMgtUtil.getActualPropertyValue(context, messageKey, "emxPartManagementStringResource");
			String displayValue = iPart.getName() + " " + iPart.getRevision() + " " + 
					PartMgtUtil.getDisplayPropertyValue(context, messageKey, "emxPartManagementStringResource");
			throw PartMgtUtil.createPartException(messageKey,
					actualValue,
					displayValue);	
		}
	}
	private void validateObjectsForSparePart(Context context, StringList relatedPartObjectIds,String messageKey) 
			throws MatrixException, PartMgtException {
		String actualValue;
		// With no ids, nothing is checked.
		if(PartMgtUtil.getSize(relatedPartObjectIds) > 0) {
			BusinessObjectWithSelectItr objIter = PartMgtKernel.busWithSelectListItr(context, PartMgtUtil.getValuesInArray(relatedPartObjectIds), 
							new StringList(PartMgtConstants.SELECT_ATTRIBUTE_SPARE_PART));
			while (objIter.next()) {
				// Any value other than "Yes", including empty, fails. The message uses the context
				// part's name and revision, not the failing object's.
				if( !"Yes".equalsIgnoreCase(objIter.obj().getSelectData(PartMgtConstants.SELECT_ATTRIBUTE_SPARE_PART))) {
					actualValue = iPart.getName() + " " + iPart.getRevision() + " " + 
							PartMgtUtil.getActualPropertyValue(context, messageKey, "emxPartManagementStringResource");
					
					String displayValue = iPart.getName() + " " + iPart.getRevision() + " " + 
							PartMgtUtil.getDisplayPropertyValue(context, messageKey, "emxPartManagementStringResource");

					throw PartMgtUtil.createPartException(messageKey,
							actualValue,
							displayValue);	
				}
			}
		}
	}
	/**
	 * Add skips loading because the part does not exist yet, so iPart keeps whatever value it had
	 * before.
	 */
	private void setValidator(Context context, IPartService iService, IPartIngress iIngress) 
			throws MatrixException, PartMgtException {
		if(!"Add".equals(iIngress.getOperation())) {
			iPart = iService.getInfo(context);
		}
	}		
	private void validateChangeRequired(Context context, IPartService iService, IPartIngress iIngress) throws MatrixException, PartMgtException {		
		// A change-controlled part can be modified only while work is done under a change set.
		if(iService.isChangeControlled(context) && !ECMUtil.isWorkUnderChangeSet(context)){
			throw PartMgtUtil.createPartException(context, 
					"emxPartManagement.PartModify.validation.SelectAuthoringChange",
					"emxPartManagementStringResource");
		}
	}
}
