/*
 * Sets Proposed Activity Automation to TRUE on each Proposed Activity in a batch whose Proposed
 * Operation text names a versioning, evolution or status operation. Objects that match none of the
 * five tokens are counted in the closing log line but left unchanged.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedStatusMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeProposedStatusMigration");

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> rellist) throws Exception {
		_log.debug("Processing PA start... at : {}", System.currentTimeMillis());
		int paCount = 0;
		for(BusinessObjectWithSelect paObj : rellist) {
			paCount++;
			String proposedOperation = paObj.getSelectData("attribute[Proposed Operation]");
			// Matching is by substring, so "ChangeStatus" matches, as does any longer text
			// containing one of the five tokens, while "Modify" does not.
			if(proposedOperation.contains("NewVersion") ||
				proposedOperation.contains("NewMinorVersion") ||
				proposedOperation.contains("NewEvolution")  ||
				proposedOperation.contains("VersionGraph") ||
				proposedOperation.contains("ChangeStatus")) {
					// The attribute name is resolved through ChangeActionUtil on every match
					// before the value is written.
					paObj.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_ProposedActivityAutomation"), "TRUE");
			}	
		}
		_log.debug("Processing PA end for {} items... at : {}", paCount, System.currentTimeMillis());
	}
}
