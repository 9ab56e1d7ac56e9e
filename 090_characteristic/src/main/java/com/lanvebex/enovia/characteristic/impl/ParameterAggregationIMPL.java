/*
 * Wraps one parameter aggregation link between a characteristic master and its parameter, keeping
 * the link's order values, usage description and two interface flags in memory. The id constructor
 * binds to an existing relationship and reads its attributes at once. Setters change fields and
 * raise a dirty flag, and commit writes only the flagged values in one setAttributeValues call,
 * then clears the flags. When CharacteristicMasterUtil.isCompositional reports the relationship as
 * compositional, every read, write and interface change goes to the object at the link's to end;
 * otherwise it goes to the relationship itself.
 */
package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

public class ParameterAggregationIMPL extends RelationshipAbstractIMPL implements ENOIParameterAggregation {

	/**
	 * Holds 0 after loading when the stored attribute is missing or empty; the setter accepts only
	 * values of 1 or more.
	 */
	private int sequenceOrder;
	private double treeOrder;
	private String paramUsageDesc;
	private String mandatoryCharacteristic;
	private String overwriteAllowedOnChild;
	/**
	 * Each flag records a field changed since loading or since the last successful commit; commit
	 * writes only the flagged fields.
	 */
	private boolean isSeqOrderDirty;
	private boolean isTreeOrderDirty;
	private boolean isParamUsageDescDirty;
	private boolean isMandCharDirty;
	private boolean isOverWirteOnChildDirty;

	/**
	 * Filled only by loadAttributeData, so getSelectAttributeDataMap works only on instances built
	 * from a relationship id.
	 */
	private Map<String, Object> attrMap;

	/**
	 * Used before a link exists: only the relationship name is set and nothing is read, so the
	 * fields keep their Java defaults (0, 0.0 and null) until set.
	 */
	public ParameterAggregationIMPL(Context context) {
		String strRel = ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION
				.getRelationship(context);

		setRelName(strRel);
	}

	/**
	 * The relationship must be bound before loadAttributeData runs, because loading reads through
	 * getDomainRelationship and getToId.
	 */
	public ParameterAggregationIMPL(Context context, String id) throws FrameworkException {
		DomainRelationship dRel = DomainRelationship.newInstance(context, id);
		setDrRelObj(context, dRel);
		loadAttributeData(context);

	}

	@Override
	public ENOIParameterAggregation create(Context context, String fromid, String toid) throws FrameworkException {

		// Returns this so that setters and commit can be chained on the new link.
		super.create(context, fromid, toid);
		return this;

	}

	@Override
	public ENOIParameterAggregation setSequenceOrder(Context context, int order) throws Exception {

		// Zero and negative values throw with a localized message; for example 3 is stored and
		// flagged, while 0 throws and leaves the old value unchanged.
		if (order <= 0) {
			throw new Exception(CharacteristicMasterUtil.getProperty(context, "Characteristic.Alert.NegativeSequenceOrder"));
		} else {
			sequenceOrder = order;
			isSeqOrderDirty = true;
		}

		return this;

	}

	@Override
	public ENOIParameterAggregation setMandatoryCharacteristic(String mandatory) {
		// A null value is ignored, and an equal value is not flagged, so commit does not write it
		// again.
		if (mandatory == null)
			return this;

		if (mandatory.equals(mandatoryCharacteristic))
			return this;

		mandatoryCharacteristic = mandatory;
		isMandCharDirty = true;

		return this;

	}

	@Override
	public ENOIParameterAggregation setOverWriteAllowedOnChild(String overwrite) {

		// Unlike setMandatoryCharacteristic, this always flags the field, even for null or an
		// unchanged value, so the next commit always writes it.
		overwriteAllowedOnChild = overwrite;
		isOverWirteOnChildDirty = true;

		return this;

	}

	@Override
	public ENOIParameterAggregation applyInterface(Context context, String interfaceName) throws FrameworkException {
		try {

			// A compositional relationship keeps the interface on the child object at the to end;
			// otherwise the interface goes on the relationship.
			if (CharacteristicMasterUtil.isCompositional(context,
					ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
				DomainObject childObj = DomainObject.newInstance(context, getToId());
				childObj.addBusinessInterface(context, new BusinessInterface(interfaceName, context.getVault()));
			} else {
				getDomainRelationship().addBusinessInterface(context,
						new BusinessInterface(interfaceName, context.getVault()));
			}
		} catch (MatrixException ex) {
			// MatrixException is rewrapped with the original as its cause, so callers handle only
			// FrameworkException.
			FrameworkException fex = new FrameworkException(ex.getMessage());
			fex.initCause(ex);
			throw (fex);
		}
		return this;

	}

	/**
	 * Mirrors applyInterface and picks the same target, so an interface is removed from wherever
	 * applyInterface placed it.
	 */
	public ENOIParameterAggregation removeInterface(Context context, String interfaceName) throws FrameworkException {
		try {

			if (CharacteristicMasterUtil.isCompositional(context,
					ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
				DomainObject childObj = DomainObject.newInstance(context, getToId());
				childObj.removeBusinessInterface(context, new BusinessInterface(interfaceName, context.getVault()));
			} else {
				getDomainRelationship().removeBusinessInterface(context,
						new BusinessInterface(interfaceName, context.getVault()));
			}
		} catch (MatrixException ex) {
			FrameworkException fex = new FrameworkException(ex.getMessage());
			fex.initCause(ex);
			throw (fex);
		}
		return this;

	}

	@Override
	public int getSequenceOrder() {

		return sequenceOrder;
	}

	public double getTreeOrder() {

		return treeOrder;
	}

	public String getParamUsageDescription() {

		return paramUsageDesc;
	}

	@Override
	public String getMandatoryCharacteristic() {

		return mandatoryCharacteristic;
	}

	@Override
	public String getOverWriteAllowedOnChild() {

		return overwriteAllowedOnChild;
	}

	@Override
	public void commit(Context context) throws FrameworkException {
		// Keys are the attribute names from the enum, and values are their string forms; for
		// example sequence order 3 is written as "3".
		Map<String, String> commitMap = new HashMap<>();

		if (isSeqOrderDirty) {
			commitMap.put(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttribute(context),
					Integer.toString(sequenceOrder));
		}

		if (isTreeOrderDirty) {
			commitMap.put(ENOCharacteristicEnum.CharacteristicAttributes.TREE_ORDER.getAttribute(context),
					Double.toString(treeOrder));
		}

		if (isParamUsageDescDirty) {
			commitMap.put(
					ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_USAGE_DESCRIPTION.getAttribute(context),
					paramUsageDesc);
		}

		if (isMandCharDirty) {
			commitMap.put(
					ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC.getAttribute(context),
					mandatoryCharacteristic);
		}

		if (isOverWirteOnChildDirty) {
			commitMap.put(
					ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttribute(context),
					overwriteAllowedOnChild);
		}
		// No database call is made when no field is flagged.
		if (commitMap.size() > 0) {
			if (CharacteristicMasterUtil.isCompositional(context,
					ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
				DomainObject childObj = DomainObject.newInstance(context, getToId());
				childObj.setAttributeValues(context, commitMap);
			} else {
				getDomainRelationship().setAttributeValues(context, commitMap);
			}
		}
		// Reached only when the write succeeds; if setAttributeValues throws, the flags stay set
		// and a later commit writes the same values again.
		resetDirtyFlags();
	}

	private void resetDirtyFlags() {

		isSeqOrderDirty = false;
		isTreeOrderDirty = false;
		isParamUsageDescDirty = false;
		isMandCharDirty = false;
		isOverWirteOnChildDirty = false;
	}

	@Override
	public ENOIParameterAggregation setInterfaceAttributes(Context context, String mandatoryStatus,
			String overwriteStatus) throws FrameworkException {

		// The interface is added in the database at once, but the two values stay in memory until
		// commit is called.
		applyInterface(context,
				ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context))
						.setMandatoryCharacteristic(mandatoryStatus).setOverWriteAllowedOnChild(overwriteStatus);

		return this;
	}

	private ENOIParameterAggregation loadAttributeData(Context context) throws FrameworkException {
		Map<String, String> details = new HashMap<>();
		// Reads from the same target that commit writes to, so loaded values match what a commit
		// would overwrite.
		if (CharacteristicMasterUtil.isCompositional(context,
				ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {

			DomainObject childObj = DomainObject.newInstance(context, getToId());

			details = (Map<String, String>) childObj.getAttributeMap(context, true);
		} else {
			details = (Map<String, String>) getDomainRelationship().getAttributeMap(context, true);
		}

		attrMap = CharacteristicMasterUtil.parseValueMap(details);
		String seqOrderStr = (String) attrMap
				.get(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttribute(context));
		String treeOrderStr = (String) attrMap
				.get(ENOCharacteristicEnum.CharacteristicAttributes.TREE_ORDER.getAttribute(context));
		// Missing or empty values become 0 and 0.0; for example "" parses as 0 and "12" as 12,
		// while a non-numeric string throws NumberFormatException.
		sequenceOrder = Integer.parseInt(UIUtil.isNullOrEmpty(seqOrderStr) ? "0" : seqOrderStr);
		treeOrder = Double.parseDouble(UIUtil.isNullOrEmpty(treeOrderStr) ? "0.0" : treeOrderStr);
		paramUsageDesc = (String) attrMap
				.get(ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_USAGE_DESCRIPTION.getAttribute(context));
		mandatoryCharacteristic = (String) attrMap
				.get(ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC.getAttribute(context));
		overwriteAllowedOnChild = (String) attrMap
				.get(ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttribute(context));

		return this;
	}

	public Map<String, Object> getSelectAttributeDataMap() {
		// Returns a shallow copy, so callers can add or remove keys without changing the loaded
		// map.
		return new HashMap<>(attrMap);
	}
}
