/*
 * Removes reported-against pointers from one change request through the generic remove template.
 * The template runs the lite-license check, then the privilege check and cache load on the
 * request. For each pointer it performs a database disconnect followed by cache removal, and it
 * ends by saving a refreshed reported-against input stamp on the request.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReportedAgainstRemoveProcessor extends ChangeRequestPointerRemoveProcessor<ReportedAgainst>
{
    public ReportedAgainstRemoveProcessor(ChangeRequest changeRequest, Collection<ReportedAgainst> pointerList)
    {
        super(changeRequest, pointerList);
    }

    public QueriesSelectParams getQueryParams(Context context) {
        return new QueriesSelectParams();
    }

    protected void checkLicense(Context context) throws Exception
    {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
    }

    protected void checkCRAllowsPointerManagement(Context context) throws Exception
    {
        _cr.checkReportedAgainstManagementPrivileges(context);
    }

    protected void loadConnectedPointers(Context context) throws Exception
    {
        _cr.loadReportedAgainst(context);
    }

    protected void disconnectAndRemoveSinglePointer(Context context, ReportedAgainst reportedAgainst) throws Exception
    {
        _log.trace("removing reported against {}", reportedAgainst.getResourceHandler().getURI());

        // The cache entry is dropped only once the disconnect has returned, so a failing
        // disconnect leaves the cache matching the database.
        reportedAgainst.disconnectFromCR(context);
        _cr.removeReportedAgainstCache(reportedAgainst);
    }

    @Override
    protected void updateCHAStamp(Context context) throws Exception
    {
        // The stamp update runs once after every pointer has been tried, even if some were
        // reported as errors.
        _cr.updateInputStamp(context, ChangeRequest.Stamps.REPORTEDAGAINST);
        _cr.getBusinessObject().update(context);
    }
}
