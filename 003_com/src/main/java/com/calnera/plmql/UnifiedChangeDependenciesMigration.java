/*
 * Sets up a multithreaded migration over all change-order, change-breakdown and prerequisite
 * relationships. For each it selects the ends' physical ids, the change order above each end, the
 * prerequisite kind and type attribute, and the CO and CA kind flags of both ends. init records
 * once whether the flat table is empty, and createObjectProcessor hands that flag to each new
 * UnifiedChangeDependenciesMigrationProcessor. init must therefore run before processors are
 * created; otherwise they receive false and always check for existing links.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForRO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Unified Change Dependencies
 * Migration of CO related Dependency Links(chgdecomposition, prerequisite)
 */
public class UnifiedChangeDependenciesMigration implements IDataMigration<RelationshipWithSelect>{
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Defaults to false, which makes processors check for an existing link before creating one; it
	 * is only set by init and is not refreshed afterwards.
	 */
	private boolean _isFlattableEmpty = false;

	/**
	 * Indication to the framework that the MT framework can be called in multithreading mode
	 */
	@Override
	public boolean supportMultiThreading()
	{
		return true;
	}

	/**
	 * Create the processor handling each bunch of relationships
	 */
	@Override
	public IDataMigrationProcessor<RelationshipWithSelect> createObjectProcessor()
	{
		// Each processor receives the boolean value as it stands at this call.
		return new UnifiedChangeDependenciesMigrationProcessor(_isFlattableEmpty);
	}

	@Override
	public Iterator<RelationshipWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : {}", System.currentTimeMillis());
		RelationshipQueryIterator relIterator = null;
		RelationshipQuery relQuery = new RelationshipQuery();
		String relPattern = ChangeActionUtil.getRel_ChangeOrder(context) + "," + ChangeActionUtil.getRel_ChangeBreakdown(context) + "," + ChangeActionUtil.getRel_Prerequisite(context);
		_log.debug("relPattern is : {}", relPattern);
		relQuery.setRelationshipType(relPattern);

		StringList relSelect = new StringList();
		relSelect.add("from.physicalid");
		// Physical id of whatever links to the from end through a change-order relationship; the
		// processor uses it to lift a change-action end to its change order.
		relSelect.add("from.to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid");
		relSelect.add("to.physicalid");
		relSelect.add("to.to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid");
		// Lets the processor tell prerequisite rows apart from change-order and change-breakdown
		// rows.
		relSelect.add("type.kindof[" + ChangeActionUtil.getRel_Prerequisite(context) + "]");
		relSelect.add("attribute[" + ChangeActionUtil.getAttribute_PrerequisiteType(context) + "]");
		relSelect.add("from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");
		relSelect.add("from.type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
		relSelect.add("to.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");
		relSelect.add("to.type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");

		relIterator = relQuery.getIterator(context, relSelect, (short)1024);
		return new IteratorAdapterForRO<RelationshipWithSelect>(relIterator);
	}
	/**
	 * @see IDataMigration#init()
	 */
	@Override
	public void init(Context context, MTParameters parameterList, String[] params) throws Exception {
		_log.debug("init start at : " + System.currentTimeMillis());
		// Queried once per run, before any processor is created.
		_isFlattableEmpty = ChangeDependenciesDBUtils.isFlattableEmpty(context);
		_log.debug("init end at : " + System.currentTimeMillis());
	}

	/**
	 * @see IDataMigration#close()
	 */
	@Override
	public void close(Context context) {
		_log.debug("close");
	}

}
