/*
 * Turns each relationship in a batch into a dependency link. A prerequisite relationship whose
 * type attribute is exactly "Mandatory" becomes a prerequisite link between the change orders of
 * its ends. Any other relationship whose from end is a CO becomes a change decomposition link. A
 * CA end is replaced by the change order above it when that select is non-empty, and an end that
 * is neither CO nor CA leaves its id null so no link is made. The flag given at construction
 * chooses between creating links directly and first checking for an existing link.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changedependencies.impl.ChangeDecompositionLink;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.lanvebex.enovia.changedependencies.impl.ChangePrerequisiteLink;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Processor for Unified Change dependencies Related model
 */
class UnifiedChangeDependenciesMigrationProcessor implements IDataMigrationProcessor<RelationshipWithSelect>
{
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Set only by the constructor; true sends every link straight to createDependencyLink with no
	 * existence check.
	 */
	private boolean _isFlattableEmpty = false;

	/**
	 * Constructor
	 */
	public UnifiedChangeDependenciesMigrationProcessor(boolean isFlattableEmpty) {
		this._isFlattableEmpty = isFlattableEmpty;
	}

	/**
	 * method called by the framework at initiation
	 */
	@Override
	public void init(Context context)
	{
		_log.debug("init");
	}

	/**
	 * method called by the framework before dismissing this engine.
	 */
	@Override
	public void close(Context context)
	{
		_log.debug("close");
	}

	@Override
	public void process(Context context, List<RelationshipWithSelect> objs)  throws Exception {
		_log.debug("Processing start... at : {}", System.currentTimeMillis());
		int i = 0;
		for (RelationshipWithSelect rel : objs) {
			i++;
			String fromId = rel.getSelectData("from.physicalid");
			_log.debug("fromId is : {}", fromId);
			String toId = rel.getSelectData("to.physicalid");
			_log.debug("toId is : {}", toId);
			String kindOfPrerequisite = rel.getSelectData("type.kindof[" + ChangeActionUtil.getRel_Prerequisite(context) + "]");
			_log.debug("kindOfPrerequisite is : {}", kindOfPrerequisite);
			String prereqTypeAttribute = rel.getSelectData("attribute[" + ChangeActionUtil.getAttribute_PrerequisiteType(context) + "]");
			_log.debug("prereqTypeAttribute is : {}", prereqTypeAttribute);
			String fromSideKindOfCO = rel.getSelectData("from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");
			_log.debug("fromSideKindOfCO is : {}", fromSideKindOfCO);
			String toSideKindOfCO = rel.getSelectData("to.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");
			_log.debug("toSideKindOfCO is : {}", toSideKindOfCO);

			String fromSideKindOfCA = rel.getSelectData("from.type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
			_log.debug("fromSideKindOfCA is : {}", fromSideKindOfCA);
			String toSideKindOfCA = rel.getSelectData("to.type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
			_log.debug("toSideKindOfCA is : {}", toSideKindOfCA);

			// Non-prerequisite rows go to the else branch, where they are handled only if the from
			// end is a CO.
			if (kindOfPrerequisite != null && kindOfPrerequisite.equalsIgnoreCase("TRUE")) {
				// The comparison is exact and case-sensitive; "mandatory", any other value or null
				// produces no link.
				if (prereqTypeAttribute != null && prereqTypeAttribute.equals("Mandatory")) {
					String prereqFromId = null;
					String prereqToId = null;

					// CO is tested before CA, so an end that is a kind of both keeps its own id.
					if (fromSideKindOfCO != null && fromSideKindOfCO.equalsIgnoreCase("TRUE")) {
						prereqFromId = fromId;
					} else if (fromSideKindOfCA != null && fromSideKindOfCA.equalsIgnoreCase("TRUE")) {
						// For example, a CA whose change-order select yields P gives prereqFromId
						// P; a null or empty select keeps the CA's own id.
						String fromCoPid = rel.getSelectData("from.to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid");
						if(fromCoPid != null && !fromCoPid.isEmpty()) {
							prereqFromId = fromCoPid;
						} else {
							prereqFromId = fromId;
						}
					}

					if (toSideKindOfCO != null && toSideKindOfCO.equalsIgnoreCase("TRUE")) {
						prereqToId = toId;
					} else if (toSideKindOfCA != null && toSideKindOfCA.equalsIgnoreCase("TRUE")) {
						// Same lifting as for the from end: a CA end becomes its change order when
						// one is selected, otherwise it keeps its own id.
						String toCoPid = rel.getSelectData("to.to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid");
						if(toCoPid != null && !toCoPid.isEmpty()) {
							prereqToId = toCoPid;
						} else {
							prereqToId = toId;
						}
					}

					// Both ends must resolve; an end that is neither CO nor CA is still null here,
					// so the row is skipped.
					if (prereqFromId != null && prereqToId != null) {
						// Flattable is empty: create the prerequisite link directly without existence check
						if (_isFlattableEmpty)
						{
							// Each link gets a newly generated UUID hex string as its id and is
							// typed by the literal "prerequisite".
							ChangeDependenciesDBUtils.createDependencyLink(context, UUID.getNewUUIDHEXString(), prereqFromId, prereqToId, "prerequisite", true, false, null);
						}
						else
						{
							// Checked on the lifted ids, so two relationships that resolve to the
							// same change-order pair produce only one link.
							if(!ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, prereqFromId, prereqToId)) {
								ChangePrerequisiteLink changePrerequisiteLink = new ChangePrerequisiteLink();
								changePrerequisiteLink.createPrerequisiteLinkInDB(context, prereqFromId, prereqToId, true);
							}
						}
					}
				}
			} else {
				// Decomposition links use the raw end ids; no lifting to a change order happens in
				// this branch.
				if (fromSideKindOfCO != null && fromSideKindOfCO.equalsIgnoreCase("TRUE")) {
					// Flattable is empty: create the chgdecomposition link directly without existence check
					if (_isFlattableEmpty)
					{
						// Same direct path as for prerequisites, typed by the literal
						// "chgdecomposition".
						ChangeDependenciesDBUtils.createDependencyLink(context, UUID.getNewUUIDHEXString(), fromId, toId, "chgdecomposition", true, false, null);
					}
					else
					{
						if(!ChangeDependenciesDBUtils.isChangeDecompositionAlreadyExisting(context, fromId, toId)) {
							ChangeDecompositionLink cChangeDecompositionLink = new ChangeDecompositionLink();
							cChangeDecompositionLink.createChangeDecompositionLinkInDB(context, fromId, toId);
						}
					}
				}
			}
		}
		// Counts every row of the batch, whether or not a link was created.
		_log.debug("i is : {}", i);
		_log.debug("Processing end... at : {}", System.currentTimeMillis());
	}

}
