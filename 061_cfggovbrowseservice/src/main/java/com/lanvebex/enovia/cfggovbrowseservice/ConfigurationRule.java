package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IRuleExpression;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * {@code ConfigurationRule} describes Configuration Rule Object
 */
public class ConfigurationRule extends BrowseServiceCommon {

    /** Constant: LayoutData. */
    public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";

    /** Constant: serialVersionUID. */
    private static final long serialVersionUID = 4434466118571829410L;

    /**
     * Constructor ConfigurationRule.
     *
     * @throws Exception
     *             the exception
     */
    public ConfigurationRule() throws Exception {
        super();
    }

    /**
     * Constructor ConfigurationRule.
     *
     * @param strId
     *            the str id
     * @throws Exception
     *             the exception
     */
    public ConfigurationRule(String strId) throws Exception {
        super(strId);
    }

    /**
     * Constructor ConfigurationRule.
     *
     * @param busObj
     *            the bus obj
     * @throws Exception
     *             the exception
     */
    public ConfigurationRule(BusinessObject busObj) throws Exception {
        super(busObj);
    }

    /**
     * Constructor ConfigurationRule.
     *
     * @param decOid
     *            the dec oid
     * @throws Exception
     *             the exception
     */
    public ConfigurationRule(DecoratedOid decOid) throws Exception {
        super(decOid.getOID());
    }

    /**
     * Method getExpression
     *
     * @param iContext
     *            the i context
     * @return the rule expression as XML
     * @throws FrameworkException
     *             the exception
     */
    public String getExpression(Context iContext) throws FrameworkException {
        // Stays null when the factory returns no expression for this object, so callers must
        // handle a null result.
        String oRuleXML = null;
        try {
            // The factory is given this object itself, so the expression read is the one attached
            // to this rule.
            IRuleExpression aRuleExp = ConfigExpressionFactory.initRuleExpression(iContext, this);

            if (null != aRuleExp) {
                oRuleXML = aRuleExp.getExpression(iContext, EnumTypeExpr.TypeXML);
            }
        } catch (Exception e) {
            // Any failure, checked or runtime, reaches the caller wrapped as a FrameworkException.
            throw new FrameworkException(e);
        }
        return oRuleXML;

    }

    /**
     * Method getCompiledExpression
     *
     * @param iContext
     *            the i context
     * @return the compiled form of the rule expression
     * @throws FrameworkException
     *             the exception
     */
    public String getCompiledExpression(Context iContext) throws FrameworkException {
        // Starts as an empty string rather than null, so a missing expression yields "" here,
        // unlike getExpression.
        String oRuleBinary = "";
        try {
            IRuleExpression aRuleExp = ConfigExpressionFactory.initRuleExpression(iContext, this);

            if (null != aRuleExp) {
                // Returns the compiled form instead of the XML text; both methods build the
                // expression object the same way.
                oRuleBinary = aRuleExp.getCompiledForm(iContext);
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return oRuleBinary;
    }


}
