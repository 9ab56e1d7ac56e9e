package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPAIntegrationService;
import com.lanvebex.enovia.lsa.qic.services.CAPARequestService;
import com.lanvebex.enovia.lsa.qic.services.DataSourceService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.Map;

import matrix.db.Context;

/**
 * Service implementation class for integrating CAPA Requests with their data sources.
 */
@SuppressWarnings("deprecation")
public class CAPAIntegrationServiceImpl extends AbstractService implements CAPAIntegrationService {

    /**
     * Helper method to get an instance of {@link CAPARequestService}
     * @param context the eMatrix <code>Context</code> object
     * @return CAPARequestService
     */
    private static CAPARequestService getCAPARequestService(Context context) throws QICException {

        CAPARequestService capaSvc;
        try {
            // Both services come from the same core component, looked up on every call with no
            // caching.
            capaSvc = (CAPARequestService) ComponentFactory.getInstance(context, "LSAQICCoreComponent").
                    getService(CAPARequestService.class);
        } catch (ComponentException e) {
            throw new QICException(e);
        }

        return capaSvc;
    }

    /**
     * Helper method to get an instance of {@link DataSourceService}
     * @param context the eMatrix <code>Context</code> object
     * @return DataSourceService
     */
    private static DataSourceService getDataSourceService(Context context) throws QICException {

        DataSourceService dataSourceSvc;
        try {
            dataSourceSvc = (DataSourceService) ComponentFactory.getInstance(context, "LSAQICCoreComponent").
                    getService(DataSourceService.class);
        } catch (ComponentException e) {
            throw new QICException(e);
        }

        return dataSourceSvc;
    }

    /**
     * Method to create a CAPA Request and connect one or more data sources to it.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param attributes Map containing attribute values for attribute keys
     * @param capaProject The CAPA project that has the CAPA Request.
     * @param dataSources IDs of one or more objects to connect as data source
     * @return CAPA Request object
     * @throws QICException if operation fails
     */
    @Override
    public DomainObject createAndConnectCAPARequest(Context context, Map<String, String> attributes, DomainObject capaProject, String... dataSources) throws QICException {

        // Service lookup happens before the license check, so a lookup failure is raised first.
        CAPARequestService capaSvc = CAPAIntegrationServiceImpl.getCAPARequestService(context);
        DataSourceService dataSourceSvc = CAPAIntegrationServiceImpl.getDataSourceService(context);

        QICUtil.checkQICLicense(context);
        try {
            // Creation and connection share one update transaction, so a failure in either leaves
            // no CAPA Request behind.
            ContextUtil.startTransaction(context, true);
            DomainObject capaRequest;
            try {
                // Create CAPARequest
                capaRequest = capaSvc.createCAPARequest(context, attributes, capaProject);

                // Connect data sources
                dataSourceSvc.addDataSources(context, capaRequest, dataSources);

                ContextUtil.commitTransaction(context);

            } catch (Exception ex) {
                // Abort runs before rethrowing; the outer catch then wraps the already wrapped
                // exception again.
                ContextUtil.abortTransaction(context);
                throw new QICException(ex);
            }
            // Reached only after a successful commit, so the returned object is persisted along
            // with its data sources.
            return capaRequest;
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }
}
