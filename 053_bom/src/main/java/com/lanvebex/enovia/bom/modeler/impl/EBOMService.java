/*
 * Authoring service for EBOM connections: it defaults to the EBOM relationship, picks a validator
 * by the UI the request came from, and reads structures either per instance or rolled up. Each
 * write operation (insert, delete, replace, modify) first records its operation name on the
 * ingress and validates, then changes connections through BOMMgtKernel. Insert and replace skip
 * validation when the context custom data flag is "True". Replace retargets the existing
 * connection instead of creating a new one, and may also link the old and new child with a Derived
 * relationship.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.internal.IInternalAuthoringBOMService;
import com.lanvebex.enovia.bom.modeler.interfaces.validator.IBOMValidator;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.bom.modeler.validator.EBOMValidator;
import com.lanvebex.enovia.bom.modeler.validator.ImportBOMValidator;
import com.lanvebex.enovia.bom.modeler.validator.MarkupBOMValidator;
import com.lanvebex.enovia.bom.modeler.validator.SBBOMValidator;
import com.lanvebex.enovia.bom.modeler.validator.SyncValidator;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization.IParameterization;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IUserFactChangeLogService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class EBOMService extends BOMService implements IInternalAuthoringBOMService{

	public EBOMService(Context context, Map<String, String> options) throws MatrixException {
		super(context, options);
		
		// Setting EBOM relationship by default.
		setRelationship(BOMMgtConstants.RELATIONSHIP_EBOM);
	}

	@Override
	public IBOMValidator getValidator() {
		return new EBOMValidator();
	}

	@Override
	public IBOMValidator getValidator(Context iContext, IBOMIngress iBOMIngress) {
		// The match ignores case. A null or unrecognised UI value fails every test and falls back
		// to the default EBOMValidator.
		if ( "SB".equalsIgnoreCase(iBOMIngress.getBOMUI()) ) {
			return new SBBOMValidator();
		} else if ( "Markup".equalsIgnoreCase(iBOMIngress.getBOMUI()) ) {
			return new MarkupBOMValidator();
		} else if ( "Import".equalsIgnoreCase(iBOMIngress.getBOMUI()) ) {
			return new ImportBOMValidator();
		} else if ( "Sync".equalsIgnoreCase(iBOMIngress.getBOMUI()) ) {
			return new SyncValidator();
		} else {
			return getValidator();
		}
	}

	@Override
	public MapList getBOM(Context context, IBOMFilterIngress filterIngress)
			throws MatrixException, BOMMgtException {

		MapList listOfBOM;
		if ( AUTHORING_MODE_ROLLUP.equals(getAuthoringMode()) ) {
			listOfBOM = getRollupBOM(context, filterIngress);
		} else {
			listOfBOM = getInstanceBOM(context, filterIngress);
		}

 		// Sort BOM by tree order.
		listOfBOM.sortStructure(BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER, "ascending", "real");

		return listOfBOM;
	}

	@Override
	public Relationship insert(Context context, IBOMIngress bomOptions, Hashtable<String, Object> iProgramMap) throws PartMgtException, MatrixException {
		// Cleared first, so after this call the instance id list holds only the connection created
		// here.
		clearInstanceIdList();
		bomOptions.setBOMOperation("Add");
		setChildId(bomOptions.getChildId());
		
		// Only the exact string "True" skips validation and the attribute map update. Any other
		// value, or none, runs both.
		if ( !"True".equals(context.getCustomData("ENGEBOMOperationPerfomedFromBOMUI"))) {
			executeValidator(context, bomOptions);
			updateBOMAttributeMap(context, bomOptions);
		}
		
		// Replaces the relationship set in the constructor before createBOM runs.
		if (BOMMgtUtil.isNotNullAndNotEmpty(bomOptions.getRelationshipType())) {
			setRelationship(bomOptions.getRelationshipType());
		}
	
		// A null program map passes an empty duplicate logical id. A map without the key passes
		// null through the cast.
		Relationship bomRel = createBOM(context, bomOptions, null, null == iProgramMap ? "" : (String)iProgramMap.get("DuplicateLogicalID"));
		addInstanceId(BOMMgtKernel.getRelationshipId(context, bomRel));

		return bomRel;
	}

	@Override
	public void delete(Context context, IBOMIngress bomOptions, Hashtable<String, Object> iProgramMap) throws PartMgtException, MatrixException {
		bomOptions.setBOMOperation("Remove");
		// Delete validates without checking the UI flag that insert and replace honour.
		executeValidator(context, bomOptions);
		
		if(iBOMCollaborationService != null) {
			// Runs before removeConnection, while the connection id still refers to an existing
			// connection.
			iBOMCollaborationService.retrieveInstanceIdForBom(context, new StringList(getConnectionId()));
		}		
		
		BOMMgtKernel.removeConnection(context, getConnectionId());
	}

	@Override
	public void replaceBOM(Context context, IBOMIngress bomOptions, Hashtable<String, Object> iProgramMap) throws PartMgtException, MatrixException {
		bomOptions.setBOMOperation("Replace");
		
		if ( !"True".equals(context.getCustomData("ENGEBOMOperationPerfomedFromBOMUI"))) {
			executeValidator(context, bomOptions);
		}
		
		_replace(context, bomOptions, iProgramMap);
		// Set after _replace, which reads the replacement id from the ingress. The service's child
		// id then points at the new child.
		setChildId(bomOptions.getReplaceByObjectId());
	}

	@Override
	public void modifyBOM(Context context, IBOMIngress bomOptions, Hashtable<String, Object> iProgramMap) throws BOMMgtException, MatrixException {
		bomOptions.setBOMOperation("Modify");
		// Modify also always validates before the relationship attributes are written.
		executeValidator(context, bomOptions);
		_modify(context, bomOptions);
	}

	/**
	 * Modify operation
	 * 
	 * @param iContext
	 *            Current context
	 * @param iBOMIngress
	 *            BOM context
	 * @throws BOMMgtException
	 *             If any exception occurs
	 */
	@Override
	protected void _modify(Context iContext, IBOMIngress iBOMIngress) throws BOMMgtException, MatrixException {
		// Writes the ingress attribute map onto the current connection, then logs a user fact if
		// work is under a change set.
		BOMMgtKernel.setRelAttributes(iContext, getConnectionId(), iBOMIngress.getBOMAttributeMap());
		updateUserFactForModify(iContext);
	}
	
	protected void moveWithoutChange(Context context, IBOMIngress bomOptions) throws BOMMgtException, MatrixException {
		StringList connectionIdList = getConnectionIdList();

		// Each pass moves the connection at the current index of the list.
		for (int i = 0; i < connectionIdList.size(); i++) {
			// Each connection gets a new from side and the same attribute map from the ingress.
			BOMMgtKernel.setFromObject(context, connectionIdList.get(i), bomOptions.getMoveToObjectId());
			BOMMgtKernel.setRelAttributes(context, connectionIdList.get(i), bomOptions.getBOMAttributeMap());
		}
	}

	protected void moveWithChange(Context context, IBOMIngress bomOptions) throws BOMMgtException, MatrixException {
		// Behaves exactly like moveWithoutChange.
		moveWithoutChange(context, bomOptions);
	}

	/**
	 * Replace operation
	 *
	 * @param context
	 *            Current context
	 * @param bomOptions
	 *            BOM context
	 * @param iProgramMap
	 *            Program map
	 * @throws BOMMgtException
	 *             If any exception occurs
	 */
	protected void _replace(Context context, IBOMIngress bomOptions, Hashtable<String, Object> iProgramMap) throws MatrixException, BOMMgtException {
		// The connection's to side is switched first, so the connection id stays the same through
		// the replacement.
		BOMMgtKernel.setToObject(context, getConnectionId(), bomOptions.getReplaceByObjectId());
		//Check and remove quantity and reference designator from attribute list
		Map bomAttributes = bomOptions.getBOMAttributeMap();
		// In rollup mode, quantity and reference designator are removed from the ingress map
		// itself before it is stored back and applied.
		if ( isAuthoringMode_Rollup() ) {
			bomAttributes.remove(BOMMgtConstants.ATTRIBUTE_QUANTITY);
			bomAttributes.remove(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR);
 		}
		bomOptions.setBOMAttributeMap(bomAttributes);
		
		BOMMgtKernel.setRelAttributes(context, getConnectionId(), bomOptions.getBOMAttributeMap());
		// The old and new ids are the same because the existing connection was retargeted rather
		// than recreated.
		setReplacedConnectionIdInfo(getConnectionId(), getConnectionId());
		addReplacedConnectionId(getConnectionId());
		
		// Connect as Derived
		connectAsDerived(context, bomOptions);
	
	}

	protected MapList getInstanceBOM(Context iContext, IBOMFilterIngress iBOMFilterIngress) throws MatrixException, BOMMgtException {
		// Forces the service's relationship and the tree order select into the filter, then
		// expands from the parent id.
		iBOMFilterIngress.setRelationshipType(getRelationship());
		iBOMFilterIngress.addRelationshipSelect(BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER);
		return BOMMgtKernel.expand(iContext, getParentId(), iBOMFilterIngress);
	}

	/**
	 * Rollup BOM to help authoring
	 * 
	 * @param context
	 * @param iFilterIngress
	 * @return
	 * @throws MatrixException
	 * @throws BOMMgtException
	 */
	protected MapList getRollupBOM(Context context, IBOMFilterIngress iFilterIngress) throws MatrixException, BOMMgtException {
		// Must run before getInstanceBOM so the added selectables are part of the filter the
		// expand uses.
		appendRollupBOMSelectables(iFilterIngress);
		return getRollupList(context, getInstanceBOM(context, iFilterIngress));
	}

	/**
	 * Predefined rollup conditions.
	 * 
	 * @param iContext
	 *            Current context
	 * @param iMaplst
	 *            Result before rollup
	 * @return Rollup result
	 * @throws MatrixException
	 *             If operation fails
	 */
	@Override
	public MapList getRollupList(Context iContext, MapList iMaplst) throws MatrixException {
		// The engine with predefined rules comes from getRollupPredefinedConfigurations, and the
		// expanded rows are consolidated in their current order.
		ConsolidationEngine consolidationEngine = getRollupPredefinedConfigurations(iContext);
		return consolidationEngine.getConsolidatedData(iContext, iMaplst);
	}

	protected void connectAsDerived(Context context, IBOMIngress bomOptions) throws BOMMgtException, MatrixException {
		// Needs both the connectAsDerived hook and the property set to "true" in any case. The
		// link goes from the original child in the ingress to the replacement, with derived
		// context "Replace".
		if (connectAsDerived() && "true".equalsIgnoreCase(getAutoExectionPropertyValue(context, "emxBOMPartManagement.ReplaceBOM.Derived"))) {
			Map derivedOptions = new HashMap();
			derivedOptions.put(BOMMgtConstants.ATTRIBUTE_DERIVED_CONTEXT, "Replace");
			BOMMgtKernel.connect(context, bomOptions.getChildId(), bomOptions.getReplaceByObjectId(), BOMMgtConstants.RELATIONSHIP_DERIVED, derivedOptions);
		}
	}
	
	/**
	 * Always true here. It is protected, so a subclass can override it to turn the Derived link
	 * off.
	 */
	protected boolean connectAsDerived() {
		return true;
	}

	@Override
	protected boolean isIntanceMgtEnabled(Context context)
			throws MatrixException {

		// Instance management is enabled exactly when the parameterization service reports the
		// unconfigured BOM mode as instance.
		return IParameterization.getService(context).isUnConfiguredBOMMode_Instance(context);
	}

	/**
	 * Updating user fact for modify case only if work is under change set
	 */
	private void updateUserFactForModify(Context iContext) throws MatrixException {
		if(ECMUtil.isWorkUnderChangeSet(iContext)) {
			// Logs an "Update" fact for the current connection id only.
			IUserFactChangeLogService.getService().updateRelationshipUserFact(iContext, new StringList(getConnectionId()), "Update");
		}
	}
}
