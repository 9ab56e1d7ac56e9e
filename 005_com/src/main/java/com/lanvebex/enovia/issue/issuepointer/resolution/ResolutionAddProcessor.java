/*
 * Adds resolution items to an issue by filling the hooks of the generic pointer add template. It
 * gathers the query ids and selectables that every builder needs, checks the license and the
 * issue's access for resolution actions, and loads the resolutions already connected. It then
 * creates, connects and caches each resolution and finally updates the issue's stamps. Duplicate
 * detection relies on the issue's resolution cache.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ResolutionAddProcessor extends IssuePointerAddProcessor<ResolutionBuilder> {

    /**
     * Resolutions created in the current run; preProcessCreation replaces it with a new empty
     * list.
     */
    private List<Resolution> _resolutionList;

    public ResolutionAddProcessor(Issue issue, Collection<ResolutionBuilder> bl) {
        super(issue, bl);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        QueriesSelectParams queries = new QueriesSelectParams();

        // Each builder adds its own ids and its kind selectable to one shared query, and the
        // common object selectables are added once afterwards.
        for (ResolutionBuilder builder : _builderList) {
            builder.populateQueryIds(queries);
            builder.populateTypeKindSelectable(queries);
        }

        queries.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ResolutionBuilder.getQuerySelectables(context));
        return queries;
    }

    @Override
    protected void preProcessCreation(Context context) throws Exception {
        _resolutionList = new ArrayList<Resolution>();
    }

    @Override
    protected void checkLicense(Context context) throws Exception {
        PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
    }

    @Override
    protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
        _issue.checkAccessForResolutionAction(context);
    }

    @Override
    protected void loadConnectedPointers(Context context) throws Exception {
        _issue.loadResolutionItem(context);
    }

    @Override
    protected void createAndConnectSinglePointers(Context context, ResolutionBuilder builder) throws Exception {
        // Validation uses the results of the query built in getQueryParams; a builder that fails
        // gets only a generic error.
        if (!builder.checkPointerIsValid(context, _queryResults))
            throw new Exception("Internal Error");

        Resolution resolution = builder.buildPointer(context, _issue);
        _log.trace("building resolution {}", resolution.getResourceHandler());

        // A resource already in the resolution cache is rejected, with the error keyed and
        // formatted by the URI of its first resource.
        if (_issue.containsResolutionCache(resolution)) {
            throw new ECMErrorException(
                    resolution.getResourceHandler().get(0).getURI(),
                    ChangeCommonServices.getFormattedNoticeFromObjectId(
                            context, resolution.getResourceHandler().get(0).getURI(),
                            "emxIssueManagementStringResource",
                            "IssueMdl.Notice.AlreadyConnectedAsResolution"));
        }

        resolution.connectToIssue(context, _issue.getBusinessObject());
        _log.trace("connected to Issue");
        // Added to the cache only after a successful connect, so the duplicate check above also
        // sees it for later builders.
        _issue.addResolutionToCache(resolution);
        _log.trace("added to cache");
        _resolutionList.add(resolution);
    }

    @Override
    protected void updateIssueStamp(Context context) throws Exception {
        // Moves the issue's stamps from its current stamp to the context's CE stamp, then saves
        // the issue object.
        _issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
        _issue.getBusinessObject().update(context);
    }

}
