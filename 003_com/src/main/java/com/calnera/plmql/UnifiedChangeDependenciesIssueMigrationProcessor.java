/*
 * For each relationship in a batch whose from end is a kind of the CO type, creates a change
 * decomposition link from the from id to the to id unless such a link already exists. Rows whose
 * from end is not a CO are skipped. The class keeps no state besides its logger, and init and
 * close only log.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changedependencies.impl.ChangeDecompositionLink;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Processor for Unified Change dependencies Related model
 */
class UnifiedChangeDependenciesIssueMigrationProcessor implements IDataMigrationProcessor<RelationshipWithSelect>
{
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * Constructor
	 */
	public UnifiedChangeDependenciesIssueMigrationProcessor() {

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
			String fromSideKindOfCO = rel.getSelectData("from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");
			_log.debug("fromSideKindOfCO is : {}", fromSideKindOfCO);
			// The kindof select is compared with TRUE ignoring case; a null value counts as not a
			// CO and the row is skipped.
			if (fromSideKindOfCO != null && fromSideKindOfCO.equalsIgnoreCase("TRUE")) {
				ChangeDecompositionLink cChangeDecompositionLink = new ChangeDecompositionLink();
				// The existence check keeps a rerun over the same relationships from creating a
				// second link for the same from/to pair.
				if(!ChangeDependenciesDBUtils.isChangeDecompositionAlreadyExisting(context, fromId, toId)) {
					cChangeDecompositionLink.createChangeDecompositionLinkInDB(context, fromId, toId);
				}
			}
		}
		// Counts every row in the batch, including the skipped ones.
		_log.debug("i is : {}", i);
		_log.debug("Processing end... at : {}", System.currentTimeMillis());
	}
}
