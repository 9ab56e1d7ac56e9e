package com.lanvebex.enovia.enterprisechange.modeler;

import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Domain object whose applicability expression is read and written through the configuration
 * expression API, with each call gated by a license check on the same object id.
 */
public class ApplicabilityHolder extends DomainObject {

    /**
     * Instantiates a new applicability holder object
     *
     * @throws Exception
     *             if the operation fails
     */
    @Deprecated
    public ApplicabilityHolder() throws Exception {
        super();
    }

    /**
     * Extends the parent constructor to instantiate an applicability holder object using the object id
     *
     * @param objectId
     *            The object id
     * @throws Exception
     *             if the operation fails
     */
    @Deprecated
    public ApplicabilityHolder(final String objectId) throws Exception {
        super(objectId);
    }

    /**
     * Extends the parent constructor to instantiate an applicability holder object using a businessObject
     * 
     * @param businessObject
     * @throws Exception
     */
    @Deprecated
    public ApplicabilityHolder(final BusinessObject businessObject) throws Exception {
        super(businessObject);
    }

    /**
     * Applicability setter API wrt ApplicabilityExpression represented by <xml/>.
     * 
     * @param context
     * @param applicabilityExpressionXml
     *            The <xml/> of the ApplicabilityExpression represented as a string.
     * @throws FrameworkException
     */
    protected void setApplicability(Context context, String applicabilityExpressionXml) throws FrameworkException {
        boolean contextPushed = false;
        try {
            // The license check runs before any read or context push, so an unlicensed caller
            // fails without touching the object or elevating the context.
            if (!(new ChangeCommon(this.getObjectId(context)).isLicensedForSetApplicability(context))) {
                throw (new FrameworkException(
                        EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(), "EnterpriseChangeMdl.Alert.NoLicenseToSetApplicability")));
            }

            StringList objectSelects = new StringList(2);
            objectSelects.add("policy");
            objectSelects.add("current");

            final Map<String, String> objectInfo = this.getInfo(context, objectSelects);
            String policy = objectInfo.get("policy");

            // push the super-user context while the object is in the In Approval state
            final boolean isRevise = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval")
                    .equals(objectInfo.get("current"));

            if (isRevise) {
                // The push lifts access checks for the expression write only; the flag is set
                // right after so the finally block pops exactly once, and never pops a context
                // this method did not push.
                ContextUtil.pushContext(context, null, null, null);
                contextPushed = true;
            }

            final IApplicabilityExpression expressionHandler = ConfigExpressionFactory.initApplicabilityExpression(context, this);
            expressionHandler.setExpression(context, applicabilityExpressionXml);
        } catch (Exception exp) {
            // Every failure, including the license alert, is rewrapped in a FrameworkException;
            // the finally block still pops a pushed context before it propagates.
            exp.printStackTrace();
            throw new FrameworkException(exp);
        } finally {
            if (contextPushed) {
                ContextUtil.popContext(context);
            }
        }
    }

    /**
     * Applicability setter API wrt the JSON string representing the ApplicabilityExpression.
     * 
     * @param context
     * @param applicabilityExpressionJsonStr
     *            The JSON string holding the <xml/> of the ApplicabilityExpression.
     * @throws FrameworkException
     */
    protected void setApplicabilityInJson(final Context context, final String applicabilityExpressionJsonStr) throws FrameworkException {
        JsonObject applicabilityJsonObject = null;
        try {
            final JsonObject changeJsonObj = ChangeCommon.getJsonObjectFromJsonString(applicabilityExpressionJsonStr);
            // A missing "applicability" key or a missing "xml" key is a silent no-op rather than
            // an error, so the stored expression stays unchanged.
            if (changeJsonObj.containsKey("applicability")) {
                applicabilityJsonObject = changeJsonObj.getJsonObject("applicability");
            }
            if (Objects.nonNull(applicabilityJsonObject) && applicabilityJsonObject.containsKey("xml")) {
                final String applicabilityExpressionXml = applicabilityJsonObject.getString("xml");
                // Goes through setApplicability so the license check and the In Approval context
                // push apply to JSON input too.
                setApplicability(context, applicabilityExpressionXml);
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Applicability getter API in <xml> format.
     * 
     * @param context
     * @return The applicability expression's value in <xml> format.
     * @throws FrameworkException
     */
    protected String getXMLApplicability(final Context context) throws FrameworkException {
        // Stays empty when no expression handler is available.
        String applicabilityExpression = "";
        try {
            if (!(new ChangeCommon(this.getObjectId(context)).isLicensedForGetApplicability(context))) {
                throw (new FrameworkException(
                        EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(), "EnterpriseChangeMdl.Alert.NoLicenseToGetApplicability")));
            }

            final IApplicabilityExpression expressionHandler = ConfigExpressionFactory.initApplicabilityExpression(context, this);
            // When no handler is returned the method yields the empty string instead of failing.
            if (Objects.nonNull(expressionHandler)) {
                applicabilityExpression = expressionHandler.getExpression(context, EnumTypeExpr.TypeXML);
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
        return applicabilityExpression;
    }

    /**
     * Applicability getter API in XSL-transformed display format.
     * 
     * @param context
     * @return The applicability expression value in XSL-transformed display format.
     * @throws FrameworkException
     */
    protected String getApplicabilityForDisplay(final Context context) throws FrameworkException {
        String applicabilityExpression = "";
        try {
            if (!(new ChangeCommon(this.getObjectId(context)).isLicensedForGetApplicability(context))) {
                throw (new FrameworkException(
                        EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(), "EnterpriseChangeMdl.Alert.NoLicenseToGetApplicability")));
            }

            final IApplicabilityExpression expressionHandler = ConfigExpressionFactory.initApplicabilityExpression(context, this);
            if (Objects.nonNull(expressionHandler)) {
                applicabilityExpression = expressionHandler.getExpression(context, EnumTypeExpr.TypeXSLTransformed);
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
        return applicabilityExpression;
    }

    /**
     * Gets an applicability map - xml and applicability display type.
     * 
     * @param context
     * @return The applicability expression's <xml> and applicability description
     * @throws FrameworkException
     */
    protected Map<String, String> getApplicability(final Context context) throws FrameworkException {
        final Map<String, String> applicability = new HashMap<>();
        try {
            if (!(new ChangeCommon(this.getObjectId(context)).isLicensedForGetApplicability(context))) {
                throw (new FrameworkException(
                        EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(), "EnterpriseChangeMdl.Alert.NoLicenseToGetApplicability")));
            }

            final IApplicabilityExpression expressionHandler = ConfigExpressionFactory.initApplicabilityExpression(context, this);
            // A null handler leaves the map empty; callers must treat an empty map as no
            // applicability, not as missing keys with null values.
            if (Objects.nonNull(expressionHandler)) {
                applicability.put("xml", expressionHandler.getExpression(context, EnumTypeExpr.TypeXML));
                applicability.put("display", expressionHandler.getExpression(context, EnumTypeExpr.TypeXSLTransformed));
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
        return applicability;
    }

    /**
     * Gets the applicability expression as a JSON string
     * 
     * @param context
     * @return The applicability expression JSON string
     * @throws FrameworkException
     */
    protected String getApplicabilityInJson(final Context context) throws FrameworkException {
        String applicabilityExpression = "";
        try {
            // getApplicability throws when the caller lacks the read license, so the JSON is only
            // built for licensed readers.
            final Map<String, String> applicabilityMap = getApplicability(context);
            boolean hasEditAccess = false;
            final ChangeCommon changeCommon = new ChangeCommon(this.getObjectId(context));
            final boolean hasUpdateApplicabilityAccess = changeCommon.hasUpdateApplicabilityAccess(context);
            final boolean isLicensedForSetApplicability = changeCommon.isLicensedForSetApplicability(context);
            // Edit access needs both the update access and the set license; either one alone
            // reports false.
            if (hasUpdateApplicabilityAccess && isLicensedForSetApplicability) {
                hasEditAccess = true;
            }
            final JsonObjectBuilder deliverableObjJsonBuilder = Json.createObjectBuilder();
            deliverableObjJsonBuilder.add("version", "1.0.0");
            final JsonObjectBuilder applicabilityBuilder = Json.createObjectBuilder();
            // With an empty map the "applicability" member is still written as an empty object, so
            // readers always find the key.
            if (Objects.nonNull(applicabilityMap) && applicabilityMap.size() > 0) {
                // Both keys are put together by getApplicability, so a non-empty map always holds
                // "xml" and "display".
                applicabilityBuilder.add("xml", applicabilityMap.get("xml"));
                applicabilityBuilder.add("display", applicabilityMap.get("display"));
            }
            deliverableObjJsonBuilder.add("applicability", applicabilityBuilder);
            // The flag is written as the string "true" or "false", not a JSON boolean, e.g.
            // {"version":"1.0.0","applicability":{},"hasEditAccess":"false"}.
            deliverableObjJsonBuilder.add("hasEditAccess", Boolean.toString(hasEditAccess));
            applicabilityExpression = deliverableObjJsonBuilder.build().toString();
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
        return applicabilityExpression;
    }
}
