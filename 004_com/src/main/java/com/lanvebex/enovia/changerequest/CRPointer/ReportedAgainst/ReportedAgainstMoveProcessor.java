/*
 * Moves reported-against pointers from one change request to a second one inside the caller's
 * transaction, filling in the steps of the generic move template. The template first runs the
 * lite-license check, checks reported-against management privileges on both requests and loads
 * their reported-against links. Each pointer is then relinked from the first request to the
 * second. Finally both input stamps are refreshed and saved.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerMoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReportedAgainstMoveProcessor extends ChangeRequestPointerMoveProcessor<ReportedAgainst>
{


    public ReportedAgainstMoveProcessor(ChangeRequest changeRequest1, ChangeRequest changeRequest2, Collection<ReportedAgainst> pointerList)
    {
        super(changeRequest1, changeRequest2, pointerList);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        // Returns empty select params; the template builds them only when no query results were
        // set beforehand.
        return new QueriesSelectParams();
    }

    protected void checkLicense(Context context) throws Exception
    {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
    }

    protected void checkCRAllowsPointerManagement(Context context) throws Exception
    {
        _cr1.checkReportedAgainstManagementPrivileges(context);
        _cr2.checkReportedAgainstManagementPrivileges(context);
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception
    {
        _cr1.loadReportedAgainst(context);
        _cr2.loadReportedAgainst(context);
    }

    @Override
    protected void moveSinglePointer(Context context, ReportedAgainst reportedAgainst) throws Exception
    {
        _log.trace("moving reported against {}", reportedAgainst.getResourceHandler().getURI());

        // The duplicate test reads the target's loaded cache, so it relies on
        // loadConnectedPointers having run first; the plain Exception thrown here is recorded by
        // the template as an error for this pointer, and the loop moves on.
        if (_cr2.containsReportedAgainstCache(reportedAgainst))
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, reportedAgainst.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.IsReportedAgainst"));

        reportedAgainst.disconnectFromCR(context);
        reportedAgainst.connectToCR(context, _cr2);

        _log.trace("moved to CR");

        // The caches change only after both database calls have returned, so an exception from
        // either call leaves the caches as they were loaded.
        _cr1.removeReportedAgainstCache(reportedAgainst);
        _cr2.addReportedAgainstCache(reportedAgainst);

        _log.trace("cache updated");
    }

    @Override
    protected void updateCRStamp(Context context) throws Exception
    {
        // Runs after the loop whatever each pointer's outcome, stamping and saving the source
        // before the target.
        _cr1.updateInputStamp(context, ChangeRequest.Stamps.REPORTEDAGAINST);
        _cr1.getBusinessObject().update(context);
        _cr2.updateInputStamp(context, ChangeRequest.Stamps.REPORTEDAGAINST);
        _cr2.getBusinessObject().update(context);
    }
}
