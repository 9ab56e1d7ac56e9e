/*
 * Wraps a derived-characteristic relationship and keeps its multi-value evaluated-criteria
 * attribute in memory, writing it back only when it has changed. An instance either names the
 * relationship type for a later create, or loads an existing connection and its criteria.
 * setEvaluatedCriteria marks the value dirty only when the set of values differs, and commit
 * writes it with a parameterized MQL command.
 */
package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOIDerivedCharacteristic;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class DerivedCharacteristicIMPL extends RelationshipAbstractIMPL implements ENOIDerivedCharacteristic {

	private StringList evaluatedCriteria = new StringList();
	private boolean isEvaluatedCriteriaDirty;

	public DerivedCharacteristicIMPL(Context context) {
		setRelName(ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context));
	}

	/**
	 * Binds to an existing connection and reads its evaluated criteria at once, so the dirty flag
	 * starts false.
	 */
	public DerivedCharacteristicIMPL(Context context, String relId) throws Exception {
		setDrRelObj(context, DomainRelationship.newInstance(context, relId));
		loadAttributeData(context);
	}

	@Override
	public ENOIDerivedCharacteristic create(Context context, String parentObjectId, String childObjectId)
			throws FrameworkException {
		super.create(context, parentObjectId, childObjectId);
		return this;
	}

	@Override
	public ENOIDerivedCharacteristic setEvaluatedCriteria(StringList lstCriteria) {
		// Null leaves the current criteria untouched.
		if (lstCriteria == null) {
			return this;
		}
		if (evaluatedCriteria.isEmpty() && lstCriteria.isEmpty()) {
			return this;
		}

		// Containment in both directions ignores order and duplicates: [A, B] against [B, A, A]
		// counts as unchanged. When the values do differ, the caller's list object itself is
		// stored.
		if (lstCriteria.containsAll(evaluatedCriteria) && evaluatedCriteria.containsAll(lstCriteria)) {
			return this;
		}

		evaluatedCriteria = lstCriteria;
		isEvaluatedCriteriaDirty = true;
		return this;
	}

	@Override
	public StringList getEvaluatedCriteria() {
		return evaluatedCriteria;
	}

	@Override
	public void commit(Context context) throws FrameworkException {
		if (isEvaluatedCriteriaDirty) {
			try {
				List<String> args = new ArrayList<String>();
				args.add(getRelId());
				args.add(ENOCharacteristicEnum.CharacteristicAttributes.EVALUATED_CRITERIA.getAttribute(context));
				// $1 is the relationship id and $2 the attribute, with values from $3 on. For
				// example, [X, Y] gives "mod connection $1 $2 $3,$4"; an empty list writes one
				// blank value.
				StringBuilder command = new StringBuilder("mod connection $1 $2 ");
				if (evaluatedCriteria.isEmpty()) {
					command.append("$3");
					args.add("");
				} else {
					for (int i = 0; i < evaluatedCriteria.size(); i++) {
						if (i > 0) {
							command.append(",");
						}
						command.append("$").append(i + 3);
						args.add(String.valueOf(evaluatedCriteria.get(i)));
					}
				}
				MqlUtil.mqlCommand(context, command.toString(), args.toArray(new String[args.size()]));
			} catch (Exception e) {
				// Exceptions that are not FrameworkException are wrapped, keeping the original as
				// cause.
				if (!(e instanceof FrameworkException)) {
					CharacteristicMasterException ce = new CharacteristicMasterException(e.getMessage());
					ce.initCause(e);
					throw ce;
				}
				throw (FrameworkException) e;
			}
		}
		// Reached only when no exception was thrown, so a failed write leaves the flag set for a
		// retry.
		resetDirtyFlags();
	}

	private void resetDirtyFlags() {
		isEvaluatedCriteriaDirty = false;
	}

	/**
	 * Replaces the in-memory list with the stored attribute values without marking it dirty.
	 */
	private ENOIDerivedCharacteristic loadAttributeData(Context context) throws Exception {
		evaluatedCriteria = readMultiValueAttrFromDB(getDomainRelationship().getAttributeValues(context,
				ENOCharacteristicEnum.CharacteristicAttributes.EVALUATED_CRITERIA.getAttribute(context)));
		return this;
	}
}
