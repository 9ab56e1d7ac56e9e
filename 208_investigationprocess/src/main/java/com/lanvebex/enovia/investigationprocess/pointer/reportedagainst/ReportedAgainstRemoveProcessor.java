package com.lanvebex.enovia.investigationprocess.pointer.reportedagainst;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Remove processor class for Reported Against
 */
public class ReportedAgainstRemoveProcessor
		extends ResourcePointerRemoveProcessor<ReportedAgainst, IRCommonManager.ReportedAgainstManager> {

	/**
	 * Constructor
	 *
	 * @param holder
	 */
	public ReportedAgainstRemoveProcessor(IRCommonManager.ReportedAgainstManager holder) {
		super(holder);
	}

	/**
	 * Constructor
	 *
	 * @param holder
	 * @param builtItemPointers
	 */
	public ReportedAgainstRemoveProcessor(IRCommonManager.ReportedAgainstManager holder,
			Collection<ReportedAgainst> builtItemPointers) {
		super(holder, builtItemPointers);
	}

	/**
	 * Nothing currently
	 *
	 * @param context                   the context
	 * @param requiredQueriesIdentifier
	 */
	@Override
	public void populateQueryParams(Context context, QueriesSelectParams requiredQueriesIdentifier) {
	}

	/**
	 * Pre-process removal
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void preProcessDeletion(Context context) throws Exception {
		_log.trace("preProcessDeletion [Reported Against] start");
		// The same management check as for addition; it runs once before any deletion.
		_holder.checkReportedAgainstManagement(context);
		_log.trace("preProcessDeletion [Reported Against] end");
	}

	/**
	 * Processes removal
	 *
	 * @param context                 the context
	 * @param reportedAgainstToDelete item that needs to be removed
	 * @throws Exception the exception
	 */
	@Override
	public void inProcessDeletion(Context context, ReportedAgainst reportedAgainstToDelete) throws Exception {
		_log.trace("inProcessDeletion [Reported Against] start : {}", reportedAgainstToDelete);
		// The database deletion is assumed to be handled by the holder; validity was checked
		// earlier in inProcessValidDeletion.
		_holder.removeNoCheckReportedAgainst(context, reportedAgainstToDelete);
		_log.trace("inProcessDeletion [Reported Against] end : {}", reportedAgainstToDelete);
	}

	/**
	 * Post-processes removal
	 *
	 * @param context the context
	 */
	@Override
	public void postProcessDeletion(Context context) {
		// Do nothing
	}

	@Override
	public void inProcessValidDeletion(Context context, ReportedAgainst pointer) throws Exception {
		_log.trace("inProcessValidDeletion [Reported Against] start : {}", pointer);

		_holder.checkRemoveReportedAgainstValid(context, _validPointerList, pointer);

		// Removing a pointer the investigation does not hold raises a warning tied to the resource
		// URI.
		if (!_holder.containsReportedAgainst(pointer.getKey())) {
			throw new ECMWarningException(pointer.getPointedResource().getURI(),
					"Reported Against item was not present in the Investigation");
		}

		_log.trace("inProcessValidDeletion [Reported Against] end : {}", pointer);
	}
}
