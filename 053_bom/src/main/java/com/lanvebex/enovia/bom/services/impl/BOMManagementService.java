/*
 * Carries out add, modify, remove and replace BOM tasks. Each public method sets the authoring
 * change as work under change on the context and fills an ingress object with the request data. It
 * then has a BOM service perform the task with design collaboration and the authoring change set,
 * and in a finally block clears work under change when a change id was given. Add and modify split
 * the parameter map into string attributes, sent through the ingress, and object attributes,
 * written afterward directly onto the resulting relationships. The class keeps no fields, and its
 * constructor does nothing with its context.
 */
package com.lanvebex.enovia.bom.services.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.bom.services.interfaces.IBOMManagementService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.DomainRelationship;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *  This API for add, modify, remove and replace BOM tasks
 */
public final class BOMManagementService implements IBOMManagementService {
    /**
     * Constructor
     *
     * @param iContext
     */
    public BOMManagementService(Context iContext) {
	}

    /**
     * Returns the ids of the relationships the add created, after writing the object attributes
     * onto each of them.
     */
    @SuppressWarnings("unchecked")
	@Override
    public String[] addBOM(Context iContext, String parentId, String childId, int findNumber, float quantity,
            String unitOfMeasure, String authoringChangeId, Map<String, Object> isoParamMap,
                           Map<String, Object> effectivityParam) throws BOMMgtException, MatrixException {

		// Runs before the try, so a failure here skips the finally; it is called even for a null
		// or empty change id.
		ECMUtil.setWorkUnderChange(iContext,authoringChangeId);

		try {

			Map<?,?> parsedData = PartMgtUtil.getParsedMap(isoParamMap);
			// StringMap entries go to the service through the ingress; ObjectMap entries bypass it
			// and are written afterward by updateBOMAttributes.
			Map<String,String> bomAttributeMap = (Map<String, String>) parsedData.get("StringMap");
			Map<String,Object> objectAttributeMap = (Map<String, Object>) parsedData.get("ObjectMap");

			IBOMIngress iBomIngressObj = IBOMIngress.getService();
			iBomIngressObj.setChildId(childId);
			iBomIngressObj.setBOMAttributeMap(bomAttributeMap);

			// Zero means not supplied: findNumber 0 or quantity 0 sets nothing, while findNumber
			// 10 sets '10' and quantity 2 sets '2.0' via String.valueOf.
			if (findNumber != 0) {
				iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER, String.valueOf(findNumber));
			}

			if (quantity != 0) {
				iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_QUANTITY, String.valueOf(quantity));
			}

			iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE, unitOfMeasure);

			String effectivityExpression = getBOMApplicabilityExpression(effectivityParam);
			iBomIngressObj.setEffectivityExpression(effectivityExpression);

			// Opened on the parent id with false, whereas modify, remove and replace open it on a
			// BOM relationship id with true.
			IBOMService bomService = IBOMService.getService(iContext, parentId, false);
			bomService.setCollaboratToDesign(true);
			bomService.setAuthoringChange(authoringChangeId);
			bomService.add(iContext, iBomIngressObj);

			String[] bomIds = BOMMgtUtil.getValuesInArray(bomService.getInstanceIds());

			//update attributes for Added BOM relationship
			updateBOMAttributes(iContext, bomIds, objectAttributeMap);

			return bomIds;
		}
		finally{
			// Runs whether the task returned or threw, and clears only when a non-empty change id
			// was given.
			if(BOMMgtUtil.isNotNullAndNotEmpty(authoringChangeId)){
				ECMUtil.clearWorkUnderChange(iContext);
			}
		}
    }

    /**
     * Returns the replacement connection id when the modify reports one, else the input bomId;
     * e.g. a modify that yields connection R returns R instead of bomId.
     */
    @SuppressWarnings("unchecked")
	@Override
    public String modifyBOM(Context iContext, String bomId, int findNumber, float quantity, String unitOfMeasure,
                            String authoringChangeId, Map<String, Object> isoParamMap,
                            Map<String, Object> effectivityParam) throws BOMMgtException, MatrixException {
		ECMUtil.setWorkUnderChange(iContext,authoringChangeId);

		try {

			Map<?,?> parsedData = PartMgtUtil.getParsedMap(isoParamMap);
			Map<String,String> bomAttributeMap = (Map<String, String>) parsedData.get("StringMap");
			Map<String,Object> objectAttributeMap = (Map<String, Object>) parsedData.get("ObjectMap");

			IBOMIngress iBomIngressObj = IBOMIngress.getService();
			iBomIngressObj.setBOMAttributeMap(bomAttributeMap);
			// No child id is set here; the relationship id given to the service below identifies
			// what is modified.
			iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE, unitOfMeasure);

			if (findNumber != 0) {
				iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER, String.valueOf(findNumber));
			}

			if (quantity != 0) {
				iBomIngressObj.setAttributeValue(BOMMgtConstants.ATTRIBUTE_QUANTITY, String.valueOf(quantity));
			}

			String effectivityExpression = getBOMApplicabilityExpression(effectivityParam);
			iBomIngressObj.setEffectivityExpression(effectivityExpression);

			IBOMService bomSyncSerive = IBOMService.getService(iContext, bomId, true);
			bomSyncSerive.setCollaboratToDesign(true);
			bomSyncSerive.setAuthoringChange(authoringChangeId);
			bomSyncSerive.modify(iContext, iBomIngressObj);

			// update attributes for the modified BOM relationship
			updateBOMAttributes(iContext, new String[] { bomId }, objectAttributeMap);

			return BOMMgtUtil.isNullOrEmpty(bomSyncSerive.getReplacedConnectionId()) ? bomId
					: bomSyncSerive.getReplacedConnectionId();
		}
		finally{
			if(BOMMgtUtil.isNotNullAndNotEmpty(authoringChangeId)){
				ECMUtil.clearWorkUnderChange(iContext);
			}
		}
    }

    /**
     * The remove gets an empty ingress, so the relationship id opened below is the only input
     * naming the target.
     */
    @Override
    public void removeBOM(Context iContext, String bomId, String authoringChangeId, Map<String, Object> isoParamMap)
            throws BOMMgtException, MatrixException {



		ECMUtil.setWorkUnderChange(iContext,authoringChangeId);

		try {

			IBOMService bomService = IBOMService.getService(iContext, bomId, true);
			bomService.setCollaboratToDesign(true);
			bomService.setAuthoringChange(authoringChangeId);
			bomService.remove(iContext, IBOMIngress.getService());
		}
		finally{
			if(BOMMgtUtil.isNotNullAndNotEmpty(authoringChangeId)){
				ECMUtil.clearWorkUnderChange(iContext);
			}
		}
    }

    /**
     * Returns the connection id the service reports after the replace to newPartId.
     */
    @Override
    public String replaceBOM(Context iContext, String bomId, String newPartId, String authoringChangeId,
            Map<String, Object> isoParamMap) throws BOMMgtException, MatrixException {
		ECMUtil.setWorkUnderChange(iContext,authoringChangeId);

		try {

			IBOMIngress iBomIngressObj = IBOMIngress.getService();
			iBomIngressObj.setReplaceByObjectId(newPartId);

			IBOMService bomService = IBOMService.getService(iContext, bomId, true);
			bomService.setCollaboratToDesign(true);
			bomService.setAuthoringChange(authoringChangeId);
			bomService.replace(iContext, iBomIngressObj);
			return bomService.getReplacedConnectionId();

		}
		finally{
			if(BOMMgtUtil.isNotNullAndNotEmpty(authoringChangeId)){
				ECMUtil.clearWorkUnderChange(iContext);
			}
		}
    }

    /**
     * To fetch the BOM Applicability as per the input parameters
     *
     * @param effectivityParam
     * @return the applicability expression, or null when no parameters are given
     */
    private String getBOMApplicabilityExpression(Map<String, Object> effectivityParam) {
        // A null map gives a null expression, which add and modify pass on to the ingress as is.
        if (effectivityParam == null) {
            return null;
        }
        return BOMMgtUtil.getStringValue(effectivityParam, "BOMApplicabilityExpression");
    }
    /**
     * This method is to update BOM attributes
     *
     * @param iContext
     * @param bomIdArray
     * @param objectAttributeMap
     * @throws MatrixException
     */
    private void updateBOMAttributes(Context iContext, String[] bomIdArray, Map<String, Object> objectAttributeMap)
            throws MatrixException {
        // A null or empty map skips all writes; otherwise every id in the array receives the whole
        // map, so two ids give two setAttributeValues calls.
        if (objectAttributeMap != null && objectAttributeMap.size() > 0) {
            for (int i = 0; i < bomIdArray.length; i++) {
                DomainRelationship rel = new DomainRelationship(bomIdArray[i]);
                rel.setAttributeValues(iContext, objectAttributeMap);
            }
        }
    }
}
