/*
 * Builds the top-level JSON responses of the change action web service, each a
 * ChangeActionJsonObject wrapping output from the specialised ToJson utility classes. Most of them
 * start with a version field set to v0. Every method is static and works only from the database
 * Context and the data passed in. Only getModifiedRealizedResponse reuses another method of this
 * class, nesting a full change action response inside its own. setContextLocaleFromRequest stands
 * apart: it sets the Context locale from the request's Accept-Language header.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils.buildEditabilityJson;
import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils.changeActionToJson;
import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ErrorReportToJsonUtils.errorReportToJson;
import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ImpactAnalysisToJsonUtils.impactAnalysisToJson;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils.ChangeActionFacets;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * JsonResponseOutput: Utility class which convert data from 'data model' to JSON output
 */
public class JsonResponseOutput {


    public static ChangeActionJsonObject getChangeActionResponse(Context context, ChangeAction dataChangeAction, ChangeActionFacets facet) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        responseJson.add("version", "v0");
        responseJson.add("changeaction", changeActionToJson(context, dataChangeAction, facet));
        return responseJson;
    }

    /**
     * Same body as getChangeActionResponse, plus an error report key that is added only when
     * theReport holds errors. A report without errors therefore leaves the response identical to
     * getChangeActionResponse.
     */
    public static ChangeActionJsonObject getChangeActionResponseWithErrorReport(Context context, ChangeAction dataChangeAction, ChangeActionFacets facet, ECMReport theReport) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        responseJson.add("version", "v0");
        responseJson.add("changeaction", changeActionToJson(context, dataChangeAction, facet));
        if (!theReport.errorIsEmpty()) {
            responseJson.add("error report", errorReportToJson(context, theReport));
        }
        return responseJson;
    }

    /**
     * The editability object built from the change action's access map is merged with append
     * instead of being placed under a key. Its fields therefore sit beside version at the top
     * level.
     */
    public static ChangeActionJsonObject getChangeActionAccessResponse(Context context, ChangeAction dataChangeAction) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        responseJson.add("version", "v0");
        ChangeActionJsonObject jsonCAaccess = buildEditabilityJson(dataChangeAction.getAccessMap(context), false);
        responseJson.append(jsonCAaccess);
        return responseJson;
    }

    /**
     * Collects allowed and forbidden types for three sections, referentials, context and proposed,
     * each from its own utility class, and then adds the UX property.
     */
    public static ChangeActionJsonObject getTypesAllowedAndForbidden(Context context) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        responseJson.add("version", "v0");

        ChangeActionJsonObject contentForReferentialJson = ReferentialToJsonUtils.getTypesAllowedAndForbidden(context);
        responseJson.add("referentials", contentForReferentialJson);

        ChangeActionJsonObject contentForContextJson = ContextToJsonUtils.getTypesAllowedAndForbidden(context);
        responseJson.add("context", contentForContextJson);

        ChangeActionJsonObject contentForProposedChangesJson = ProposedChangeToJsonUtils.getTypesAllowedAndForbidden(context);
        responseJson.add("proposed", contentForProposedChangesJson);
        String zeProperty = "unknown";
        // UXPropertyProposedRealized is always written: the property value when it is non-empty,
        // otherwise unknown, including when the lookup throws. A missing property therefore does
        // not fail the whole response.
        try {
            zeProperty = EnoviaResourceBundle.getProperty(context,"EnterpriseChangeMgt.NewProposedAndRealizedUX");
            if (zeProperty != null && !zeProperty.isEmpty()) {
                responseJson.add("UXPropertyProposedRealized", zeProperty);
            } else {
                responseJson.add("UXPropertyProposedRealized", "unknown");
            }
        } catch (Exception unknown) {
            responseJson.add("UXPropertyProposedRealized", "unknown");
        }
        return responseJson;
    }

    /**
     * Wraps the per-object impact array, built by ImpactAnalysisToJsonUtils, under the key object.
     */
    public static ChangeActionJsonObject getImpactAnalysisResponse(Context context, List<String> impactedObjects) throws Exception {
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        responseJson.add("version", "v0");
        ChangeActionJsonArray impactAnalysisArray = impactAnalysisToJson(context, impactedObjects);
        responseJson.add("object", impactAnalysisArray);
        return responseJson;
    }

    public static ChangeActionJsonObject getChangeControlResponse(Context context, Map<String,List<String>> modifiedObjectExtensions) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        // The set starts empty and is passed to buildChangeControlToJson. The group and change
        // data sections below depend on what that call leaves in it, so the build must run before
        // the emptiness check.
        Set objectsWhichAreChangeControlled = new HashSet();

        responseJson.add("version", "v0");

        ChangeActionJsonArray contentForObjectListChangeControlledJsonArray = ChangeControlToJsonUtils.buildChangeControlToJson(context, modifiedObjectExtensions, objectsWhichAreChangeControlled);
        responseJson.add("objectListChangeControlled", contentForObjectListChangeControlledJsonArray);

        // When the set is still empty, the response holds only version and
        // objectListChangeControlled. Otherwise a single query result feeds both the
        // GroupChangeData and ChangeData arrays.
        if (!objectsWhichAreChangeControlled.isEmpty()) {
            List<BusinessObjectWithSelect> changeControlObjectsListQueryResult = ChangeControlToJsonUtils.queryControllingChange(context, objectsWhichAreChangeControlled);

            ChangeActionJsonArray contentForGroupChangeJson = ChangeControlToJsonUtils.buildChangeControlGroupChangeActionJson(context, changeControlObjectsListQueryResult);
            responseJson.add("GroupChangeData", contentForGroupChangeJson);

            ChangeActionJsonArray contentForChangeActionJson = ChangeControlToJsonUtils.buildChangeControlChangeActionJson(context, changeControlObjectsListQueryResult);
            responseJson.add("ChangeData", contentForChangeActionJson);
        }
        return responseJson;
    }

    /**
     * Wraps the per-object operation list from ProposedChangeToJsonUtils under
     * listOfOperationPerObject.
     */
    public static ChangeActionJsonObject getAllowedOperationsResponse(Context context, Map<String,List<String>> allowedOperations) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();

        responseJson.add("version", "v0");

        ChangeActionJsonArray contentForOperationJson = ProposedChangeToJsonUtils.buildAllowedOperationJson(context, allowedOperations);
        responseJson.add("listOfOperationPerObject", contentForOperationJson);
        return responseJson;
    }

    /**
     * Unlike the other responses, this one carries status success instead of a version field. The
     * change action is rendered with only the realized default, transferred and rejected facets
     * and the attributes turned on, and the nested change action response carries its own version
     * v0.
     */
    public static ChangeActionJsonObject getModifiedRealizedResponse(Context context, ChangeAction dataChangeAction) throws Exception{
        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();
        ChangeActionFacets facet = new ChangeActionFacets();
        facet.realizedDefault = true;
        facet.realizedTransferred = true;
        facet.realizedRejected = true;
        facet.attributes = true;

        responseJson.add("status", "success");

        ChangeActionJsonObject changeActionJson = JsonResponseOutput.getChangeActionResponse(context, dataChangeAction, facet);
        responseJson.add("receivingChangeAction",changeActionJson);
        return responseJson;
    }


    /**
     * Set context Locale from HttpServletRequest.
     * If Accept-Language field is not defined in the header, English is set.
     * @param httpServletRequest
     * @param context
     * @throws Exception
     */
    public static void setContextLocaleFromRequest(Context context, HttpServletRequest httpServletRequest) throws Exception {
        // This builds a locale from the "en-US" tag as a language plus a country.
        Locale locale = Locale.forLanguageTag("en-US");
        // Without the header, or with an empty one, the en-US default stays. Otherwise only the
        // first comma-separated entry is used; for de-DE,en;q=0.8 the locale becomes de-DE.
        String requestLocale = httpServletRequest.getHeader("Accept-Language");
        if(requestLocale!=null && !"".equals(requestLocale)){
            String[] languages = requestLocale.split(",");
            locale = Locale.forLanguageTag(languages[0]);
        }

        context.setLocale(locale);
    }

}
