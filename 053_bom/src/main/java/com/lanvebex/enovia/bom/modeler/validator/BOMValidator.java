/*
 * Abstract base that checks a BOM request before it runs. validate first runs the license and
 * authoring-change checks, unless the call is a VPM collaboration outside bulk insert. It then
 * dispatches on the operation string to a validateX hook that delegates to validateXOperation.
 * Those steps call setValidator, which fills the shared fields iParentPart, iChildPart and iBOM,
 * so the design-collaboration check must come after it because it reads iParentPart. Replace also
 * records the connection being cut in iBOMReplaceCut; any failure surfaces as a BOMMgtException or
 * MatrixException.
 */
package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IEBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.interfaces.validator.IBOMValidator;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.VPMUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * BOM validator module , All BOM validation present here using IBOMIngress
 * using IBOMService as input.
 * 
 */
public abstract class BOMValidator implements IBOMValidator
{
    /**
     * Parent part info, loaded by setValidator only when the service has a parent id;
     * validateDesignCollaboration reads it.
     */
    protected IPart  iParentPart;

    /**
     * Child part info: the replacement object when one is given, otherwise the service's child.
     */
    protected IPart  iChildPart;

    /**
     * BOM data built from the attribute map that setValidator assembles for the current operation.
     */
    protected IBOM   iBOM;

    /**
     * Info for the existing connection a Replace removes, set only after replace validation
     * succeeds.
     */
    protected IBOM   iBOMReplaceCut;

    /**
     * validate is final method, it define the workflow of BOM validation.
     * 
     * @param context
     *            user context
     * @param ibomService
     *            ibomservice object
     * @param ibomIngress
     *            ibomingress object
     */
    @Override
    public final void validate(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException, BOMMgtException {

    	boolean isBulkInsertMode = ibomService.getBulkInsertMode();
    	boolean isCollaborationExecutedFromVPM = VPMUtil.isCollaborationExecutedFromVPM(context);
    	
    	// The checks are skipped only for a VPM collaboration call outside bulk insert; a bulk
    	// insert started from VPM is still checked.
    	if(isBulkInsertMode || !isCollaborationExecutedFromVPM)
    	{	
    		ibomService.checkLicense(context);
    		
    		/* This will validate Authoring Change object, if Part is Change Controlled */
    		validateAuthoringChange(context, ibomService, ibomIngress);
    	}
        // An operation string that matches none of the five cases falls to default, and no
        // per-operation check runs.
        switch (ibomIngress.getBOMOperation())
        {
            case "Add":
                validateAdd(context, ibomService, ibomIngress);
                break;
            case "Remove":
                validateRemove(context, ibomService, ibomIngress);
                break;
            case "Replace":
                validateReplace(context, ibomService, ibomIngress);
                break;
            case "Modify":
                validateModify(context, ibomService, ibomIngress);
                break;
            case "Move":
                validateMove(context, ibomService, ibomIngress);
                break;
            default:
                break;
        }
    }

    /**
     * Validation of Authoring change: if the Part is Change Controlled, make
     * sure a matching work-under change is set.
     * 
     * @param context
     * @param ibomService
     * @param ibomIngress
     * 
     * @throws BOMMgtException
     * @throws MatrixException
     */
    protected void validateAuthoringChange(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException, BOMMgtException
    {
    	// Markup requests skip the authoring-change check entirely.
    	if(!("Markup".equals(ibomIngress.getBOMUI())))
    	{
	        String parentObjectId = ibomService.getParentId();
	        IPartService iPartService = IPartService.getService(context, parentObjectId);
	        IChangeControlled iChangeControlled = iPartService.getChangeControlledInfo(context);
	
	        // A change-controlled parent needs a work-under change set in the context; without one
	        // the request fails with a localized message.
	        if (iChangeControlled.isChangeControlled() && !(ECMUtil.isWorkUnderChangeSet(context)))
	        {
	            throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.BOMOperation.validation.SelectAuthoringChange",
	                "emxBOMPartManagementStringResource");
	        } else if (iChangeControlled.is_Strict())
	        {
	        	// Strict control compares the physical id of the work-under change with the change
	        	// object that controls the part.
	        	String sWorkUnderChange = BOMMgtKernel.getPhysicalId(context, ECMUtil.getWorkUnderChange(context));
                // If the controlling change is not a kind of Change Action Group, a work-under
                // change that is set must match it exactly. An empty work-under change passes this
                // branch.
                if(BOMMgtKernel.getInfo(context, iChangeControlled.getChangeControlledValue(), "type.kindof["+BOMMgtUtil.getActualSchemaName(context,"type_ChangeActionGroup")+"]").equalsIgnoreCase("FALSE")){
                    if(BOMMgtUtil.isNotNullAndNotEmpty(sWorkUnderChange) && !sWorkUnderChange.equals(iChangeControlled.getChangeControlledValue()))
                    {
                        // throw Exception
                        throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.BOMOperation.validation.WorkUnderChangeAndPartChangeControlledDoesnotMatch",
                            "emxBOMPartManagementStringResource");
                    }
                }
                else {
                		// If the controlling change is a group, the work-under group change id
                		// must be present and equal to it; a missing id fails just like a
                		// mismatch.
                		String groupChangeId = ECMUtil.getWorkUnderGroupChangeId(context);
                		if(BOMMgtUtil.isNullOrEmpty(groupChangeId) || (BOMMgtUtil.isNotNullAndNotEmpty(groupChangeId) && !groupChangeId.equals(iChangeControlled.getChangeControlledValue()))) {
                			throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.BOMOperation.validation.WorkUnderChangeAndPartChangeControlledDoesnotMatch",
                                    "emxBOMPartManagementStringResource");
                		}
                }
	        }
    	}
    	
    }

    protected void validateAdd(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException, BOMMgtException
    {
        validateAddOperation(context, ibomService, ibomIngress);
    }

    protected void validateModify(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException,
        BOMMgtException
    {
        validateModifyOperation(context, ibomService, ibomIngress);
    }

    protected void validateRemove(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException,
        BOMMgtException
    {
        validateRemoveOperation(context, ibomService, ibomIngress);
    }

    protected void validateReplace(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException,
        BOMMgtException
    {
        // The cut connection is fetched only after validateReplaceOperation returns, so a failed
        // check leaves iBOMReplaceCut unchanged.
        validateReplaceOperation(context, ibomService, ibomIngress);

        // cut
        iBOMReplaceCut = IBOMService.getInfo(context, ibomService.getConnectionId());
    }

    protected void validateMove(Context context, IBOMService ibomService, IBOMIngress ibomIngress) throws MatrixException, BOMMgtException
    {
        validateMoveOperation(context, ibomService, ibomIngress);
    }

    protected void validateAddOperation(Context context, IBOMService ibomService, IBOMIngress iBOMIngress) throws MatrixException,
        BOMMgtException
    {
        // Add is the only operation that requires a child id in the ingress before the part data
        // is loaded.
        if (BOMMgtUtil.isNullOrEmpty(iBOMIngress.getChildId()))
        {
            throw new MatrixException("Child Id passed for Add operation is NULL/Empty, please send proper Child Id in IBOMIngress");
        }
        setValidator(context, ibomService, iBOMIngress);

        validateDesignCollaboration(context, ibomService, iBOMIngress);
    }

    protected void validateModifyOperation(Context context, IBOMService ibomService, IBOMIngress iBOMIngress) throws MatrixException,
        BOMMgtException
    {
        setValidator(context, ibomService, iBOMIngress);

        validateDesignCollaboration(context, ibomService, iBOMIngress);
    }

    protected void validateRemoveOperation(Context context, IBOMService ibomService, IBOMIngress iBOMIngress) throws MatrixException,
        BOMMgtException
    {

        setValidator(context, ibomService, iBOMIngress);

    }

    protected void validateReplaceOperation(Context context, IBOMService ibomService, IBOMIngress iBOMIngress) throws MatrixException,
        BOMMgtException
    {
        // After its own checks, the ingress child id is switched to the replacement, so the later
        // steps treat the replacement as the child.
        iBOMIngress.validateForReplace();
        iBOMIngress.setChildId(iBOMIngress.getReplaceByObjectId());

        setValidator(context, ibomService, iBOMIngress);
        validateDesignCollaboration(context, ibomService, iBOMIngress);

    }

    protected void validateMoveOperation(Context context, IBOMService ibomService, IBOMIngress iBOMIngress) throws MatrixException,
        BOMMgtException
    {
        iBOMIngress.validateForMove();
        // For Move, the ingress takes the service's current child id before the fields are loaded.
        iBOMIngress.setChildId(ibomService.getChildId());

        setValidator(context, ibomService, iBOMIngress);
        validateDesignCollaboration(context, ibomService, iBOMIngress);
    }

    protected void setParentPart(Context context, String parentId) throws MatrixException
    {
        iParentPart = IPartService.getInfo(context, parentId);
    }

    protected void setChildPart(Context context, String childId) throws MatrixException
    {
        iChildPart = IPartService.getInfo(context, childId);
    }

    protected void setValidator(Context context, IBOMService iBOMService, IBOMIngress iBOMIngress) throws BOMMgtException, MatrixException
    {
        // With no parent id, iParentPart keeps whatever value it held before.
        if (BOMMgtUtil.isNotNullAndNotEmpty(iBOMService.getParentId()))
        {
            setParentPart(context, iBOMService.getParentId());
        }

        // A replacement id takes priority over the service's child id when choosing the child
        // part.
        if (BOMMgtUtil.isNotNullAndNotEmpty(iBOMIngress.getReplaceByObjectId()))
        {
            setChildPart(context, iBOMIngress.getReplaceByObjectId());
        } else if (BOMMgtUtil.isNotNullAndNotEmpty(iBOMService.getChildId()))
        {
            setChildPart(context, iBOMService.getChildId());
        }

        Map<String, String> attributesOfNewEBOM = new HashMap<String, String>();
        // Add fills in missing defaults in the ingress itself: Quantity becomes "1.0", and Unit of
        // Measure is copied from the child part given in the ingress.
        if ("Add".equals(iBOMIngress.getBOMOperation()))
        {
            if (BOMMgtUtil.isNullOrEmpty(iBOMIngress.getBOMAttributeMap().get(BOMMgtConstants.ATTRIBUTE_QUANTITY)))
            {
                iBOMIngress.setAttributeValue(BOMMgtConstants.ATTRIBUTE_QUANTITY, "1.0");
            }

            if (BOMMgtUtil.isNullOrEmpty(iBOMIngress.getBOMAttributeMap().get(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE)))
            {
                IPart iPart = IPartService.getInfo(context, iBOMIngress.getChildId());
                iBOMIngress.setAttributeValue(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE, iPart.getUnitOfMeasure());
            }
            // For Add, the else branch below then replaces this copy with the ingress map itself,
            // which now holds the defaults.
            attributesOfNewEBOM.putAll(iBOMIngress.getBOMAttributeMap());
        }

        // For Modify, Replace or Move with ingress attributes, the existing connection's
        // attributes are the base and the ingress values override them. For example, an existing
        // Quantity 2 plus an ingress Quantity 3 gives Quantity 3, with the other attributes kept.
        // If the ingress map is empty, the result is an empty map.
        if ("Modify".equals(iBOMIngress.getBOMOperation()) || "Replace".equals(iBOMIngress.getBOMOperation()) | "Move".equals(iBOMIngress.getBOMOperation()))
        {
            if (!iBOMIngress.getBOMAttributeMap().isEmpty())
            {
                attributesOfNewEBOM = BOMMgtUtil.getEBOMAttribute(context, iBOMService.getConnectionId());
                attributesOfNewEBOM.putAll(iBOMIngress.getBOMAttributeMap());
            }
        } else
        {
            // Add, Remove and any other operation use the ingress attribute map as it stands.
            attributesOfNewEBOM = iBOMIngress.getBOMAttributeMap();
        }

        // iBOM is rebuilt on each setValidator call, so it always reflects the latest operation.
        iBOM = IBOM.getService(attributesOfNewEBOM);
    }

    /**
     * Reads only the ingress attributes, not the merged map. An EBOM marked VPM-visible under a
     * parent that is not VPM-visible fails, so iParentPart must already be loaded by setValidator.
     */
    private void validateDesignCollaboration(Context context, IBOMService iBOMService, IBOMIngress iBOMIngress) throws MatrixException, BOMMgtException {
       IEBOM ieBOM = IEBOM.getService(iBOMIngress.getBOMAttributeMap());
        
        if(ieBOM.isVPMVisible() && !iParentPart.isVPMVisible()) {
            throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.BOMOperation.validation.DesignCollaboration", "emxBOMPartManagementStringResource");
        }
    }
}
