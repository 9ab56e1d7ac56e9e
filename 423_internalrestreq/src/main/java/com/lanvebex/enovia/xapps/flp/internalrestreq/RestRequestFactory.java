/*
 * Builds the request objects for internal REST calls, and the handlers that read their results.
 * The class is chosen by a version number or by the export configuration. Expand requests for
 * versions 1 and 2 are filled by one shared routine, so both carry the same root, expansion
 * levels, selects and filters. An unknown version makes both expand methods return null, and the
 * predicate-value request is null when the configuration has no NLS columns, so callers must check
 * for null.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.ICVServletResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.IRestRequestCVServlet;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV1.CVServletExpandV1Request;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV1.CVServletExpandV1Response;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV2.CVServletExpandV2Request;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV2.CVServletExpandV2Response;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref.CVNavigateDisciplineRequest;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref.IRestRequestNavigateDiscipline;
import com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary.DS6WVocabPredicateValueRequest;
import com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary.DS6WVocabPredicateValueResponse;
import com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary.IDS6WVocabResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary.IRestRequestDS6WVocab;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * A factory class for Rest requests, responses
 *
 */
public class RestRequestFactory {

    /**
     * Maps version 1 to the V1 expand request and 2 to the V2 request; any other value returns
     * null.
     */
    public static IRestRequestCVServlet getCVServletExpand(Context context, IReferenceExportCSVConfigurations configuration, int version) {
        IRestRequestCVServlet restReq = null;
        switch (version) {
            case 1:
                restReq = expandV1(context, configuration);
                break;
            case 2:
                restReq = expandV2(context, configuration);
                break;
            default:
        }
        return restReq;
    }

    /**
     * Versions 1 and 2 build the matching response class from the JSON result; any other version
     * returns null without reading the result.
     */
    public static ICVServletResponseHandler getCVServletResponseHander(Context context, int version, JsonObject result)
            throws ENOXException {
        ICVServletResponseHandler responseHandler = null;
        switch (version) {
            case 1:
                responseHandler = new CVServletExpandV1Response(context, result);
                break;
            case 2:
                responseHandler = new CVServletExpandV2Response(context, result);
                break;
            default:
        }
        return responseHandler;
    }

    public static IRestRequestDS6WVocab getCVPredicateValue(Context context, IReferenceExportCSVConfigurations configuration,
            List<Map<String, String>> data) {
        // The NLS column map becomes the request's ds6w keys, and the rows in data are the values
        // to resolve; an empty map means no request is needed.
        Map nlsColumnMap = configuration.getNLSColumns();
        if (nlsColumnMap.isEmpty()) {
            return null;
        }
        IRestRequestDS6WVocab responseHandler = new DS6WVocabPredicateValueRequest();
        responseHandler.setKeyDs6w(nlsColumnMap);
        responseHandler.setData(data);
        return responseHandler;

    }

    /**
     * Each call gets a new handler instance, so no state is shared between calls.
     */
    public static IDS6WVocabResponseHandler getCVPredicateValueResponseHander(Context context) {
        return new DS6WVocabPredicateValueResponse();
    }

    private static IRestRequestCVServlet expandV2(Context context, IReferenceExportCSVConfigurations configuration) {
        IRestRequestCVServlet expandV2 = new CVServletExpandV2Request();
        return setCVRequestParams(configuration, expandV2);
    }

    private static IRestRequestCVServlet expandV1(Context context, IReferenceExportCSVConfigurations configuration) {
        IRestRequestCVServlet expandV1 = new CVServletExpandV1Request();
        return setCVRequestParams(configuration, expandV1);
    }

    private static IRestRequestCVServlet setCVRequestParams(IReferenceExportCSVConfigurations configuration,
            IRestRequestCVServlet iRestRequestCVServlet) {
        // Copies the configuration into the request: root physical id, expansion levels, both
        // select lists, and the compiled config filter plus the NG filter query.
        iRestRequestCVServlet.setRoot(configuration.getRoot_physicalid());
        iRestRequestCVServlet.setExpandIterator(configuration.getExpandLevels());
        // The boolean picks which select list is returned: true feeds setSelectBO and false feeds
        // setSelectRel.
        iRestRequestCVServlet.setSelectBO(configuration.getSelected6w(true));
        iRestRequestCVServlet.setSelectRel(configuration.getSelected6w(false));
        iRestRequestCVServlet.setConfigFilter(configuration.getConfigFilterCompiledForm());
        iRestRequestCVServlet.setNGFilter(configuration.getNGFilterQuery());
        return iRestRequestCVServlet;
    }

    public static IRestRequestNavigateDiscipline getCVNavigateDiscipline(Context context,
            IReferenceExportCSVConfigurations configuration, Set<String> clientRequestedIDs) {
        IRestRequestNavigateDiscipline navigateDiscipline = new CVNavigateDisciplineRequest();
        navigateDiscipline.setSelectBO(configuration.getSelected6w(true));
        navigateDiscipline.setItemReferenceIDs(clientRequestedIDs);
        // The label ends in the current time in milliseconds, so it differs between calls made in
        // different milliseconds.
        navigateDiscipline.setLabel("SAX-ExportLogicalRef-Navigate-" + System.currentTimeMillis());
        return navigateDiscipline;
    }
}
