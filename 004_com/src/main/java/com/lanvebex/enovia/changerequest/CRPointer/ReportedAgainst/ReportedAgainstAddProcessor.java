/*
 * Adds reported-against pointers to a change request through the ChangeRequestPointerAddProcessor
 * hooks. It runs a lite-license check, the CR's reported-against privilege check and a load of the
 * CR's current reported-against pointers. It then builds, checks and connects one pointer per
 * builder and updates the REPORTEDAGAINST stamp. getQueryParams gathers everything those checks
 * read into one query.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerAddProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Process class to add Reported Against to CR
 */
public class ReportedAgainstAddProcessor extends ChangeRequestPointerAddProcessor<ReportedAgainstBuilder> {

	/**
	 * Constructor 
	 * @see ChangeRequestPointerAddProcessor#ChangeRequestPointerAddProcessor(ChangeRequest, Collection)
	 */
	public ReportedAgainstAddProcessor(ChangeRequest changeRequest, Collection<ReportedAgainstBuilder> affectedItemsBuilder) {
		super(changeRequest, affectedItemsBuilder);
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

	@Override
	protected void checkCRAllowsPointerManagement(Context context) throws Exception {
		_cr.checkReportedAgainstManagementPrivileges(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_cr.loadReportedAgainst(context);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
        // Each builder adds its resource ids and type-kind selectables, and physicalid plus exists
        // are requested on every object, giving one combined query for all builders.
        QueriesSelectParams ret = new QueriesSelectParams();
        for (ReportedAgainstBuilder builder : _builderList) {
            builder.populateQueryIds(ret);
            builder.populateTypeKindSelectable(ret);
        }
        ret.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,
        					  ReportedAgainstBuilder.getQuerySelectables(context));
        return ret;
	}

	@Override
	protected void createAndConnectSinglePointer(Context context, ReportedAgainstBuilder builder) throws Exception {
 		// A builder that fails checkPointerIsValid against _queryResults ends in a generic
 		// Internal Error exception instead of a pointer.
 		if (builder.checkPointerIsValid(context, _queryResults)) // Should always be true
 		{
    		ReportedAgainst ra = builder.buildPointer(context, _cr);
            _log.trace("building reported against {}", ra.getResourceHandler().getURI());
            // A pointer already in the CR cache is rejected with a localized is-reported-against
            // notice before anything is connected, so no second connection to the same resource is
            // made.
            if (_cr.containsReportedAgainstCache(ra)) {
                throw new ECMErrorException(ra.getResourceHandler().getURI(),
                        ChangeCommonServices.getFormattedNoticeFromObjectId(context,
                                ra.getResourceHandler().getURI(), "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.ChangeRequest.Notice.IsReportedAgainst"));
            }
    		ra.connectToCR(context, _cr);
    		_log.trace("connected to CR");
    		// The cache is updated only after connectToCR succeeds, so it never lists a pointer
    		// whose connection failed.
    		_cr.addReportedAgainstCache(ra);
    		_log.trace("added to cache");
 		}
 		else throw new Exception("Internal Error");
	}

	@Override
	protected void updateCRStamp(Context context) throws Exception {
		_cr.updateInputStamp(context, ChangeRequest.Stamps.REPORTEDAGAINST);
		_cr.getBusinessObject().update(context);
	}

}
