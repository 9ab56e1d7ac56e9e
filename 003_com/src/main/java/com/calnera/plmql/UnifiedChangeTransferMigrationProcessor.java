/*
 * Applies each collected change-transfer entry to the change actions. For each entry it registers
 * the element's transfer from the origin to the receiving action, then deletes the entry's detail
 * row (rowuuid) and master row (mrowuuid) from ChangeLog. Because the rows are deleted, a later
 * query no longer returns them. The counter i only feeds the final log line.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.plmql.UnifiedChangeTransferMigration.ChangeLogEntryDetails;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class UnifiedChangeTransferMigrationProcessor implements IDataMigrationProcessor<ChangeLogEntryDetails>
{
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	@Override
	public void init(Context context)
	{
		_log.debug("init");

	}

	@Override
	public void close(Context context)
	{
		_log.debug("close");

	}

	@Override
	public void process(Context context, List<ChangeLogEntryDetails> objectsToProcess) throws Exception
	{
		_log.debug("Processing start... at : {}", System.currentTimeMillis());

		int i = 0;
		for (ChangeLogEntryDetails currObject : objectsToProcess)
		{
			_log.debug("Processing entry mrowuuid: {}, rowuuid: {}, elementPid: {}, reason: {}, origin: {}, receiving: {}", 
					new Object[] { currObject._mrowuuid, currObject._rowuuid, currObject._elementPhysicalId, currObject._reason, currObject._originCAPhysicalId, currObject._receivingCAPhysicalId});
			i++;
			// If this throws, the exception leaves process before the deletes, so this entry's
			// rows and those of all later entries in the list stay in the table.
			ChangeActionUtil.registerTransferOfElements(context, currObject._elementPhysicalId, currObject._reason, currObject._originCAPhysicalId, currObject._receivingCAPhysicalId);
			// The detail row is deleted before its master row.
			MqlUtil.mqlCommand(context, "delete flattablerow $1 $2 detail", new String[] {"ChangeLog", currObject._rowuuid});
			MqlUtil.mqlCommand(context, "delete flattablerow $1 $2 master", new String[] {"ChangeLog", currObject._mrowuuid});
		}

		_log.debug("i is : {}", i);
		_log.debug("Processing end... at : {}", System.currentTimeMillis());

	}

}
