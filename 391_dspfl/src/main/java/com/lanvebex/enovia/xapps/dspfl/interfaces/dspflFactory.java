package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;

/**
 * The dspflFactory class is an interface to the services to dspfl.
 *
 * Each service must be accessed by the getter in the factory
 */
public class dspflFactory {

    /**
     * The getModelVersionServices function returns the services on Portfolio
     *
     * @param context
     *            user context
     * @return The services on Portfolio
     */
    public static IdspflModelVersion getModelVersionServices(Context context) throws ENOXException {
        // Each getter builds a new instance on every call through the no-arg constructor, so
        // implementations need a public no-arg constructor and callers should not count on shared
        // state between calls.
        try {
            // The class name comes from configuration keyed by "ModelVersionFactory" and the
            // request URI version, so different API versions can map to different classes. A
            // missing key, an unknown class or a wrong type all fall into the catch below.
            return (IdspflModelVersion) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("ModelVersionFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            // Every failure, including a ClassCastException from a misconfigured class, is
            // reported as HTTP 400 with the original cause chained.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.ModelVersionService"), e);
        }

    }

    /**
     * The getVariabilityServices function returns the services to update variability assignment.
     * 
     * @param context
     *            user context
     * @return The services variability
     */
	public static IdspflVariability getVariabilityServices(Context context) throws ENOXException {
        try {
            return (IdspflVariability) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("VariabilityFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.VariabilityService"), e);
        }
    }

    /**
     * The getRuleServices function returns the services to update Rule.
     *
     * @param context
     *            user context
     * @return The services Rule
     */
    public static IdspflRule getRuleServices(Context context) throws ENOXException {
        try {
            return (IdspflRule) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("RuleFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.RuleService"), e);
        }
    }

    /**
     * The getProductConfigurationServices function used to get the services of ProductConfiguration
     *
     * @param context
     *            user context
     * @return The services ProductConfiguration
     */
    public static IdspflProductConfiguration getProductConfigurationServices(Context context) throws ENOXException {
        try {
            return (IdspflProductConfiguration) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("ProductConfigurationFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.ProductConfigurationService"), e);
        }
    }

    public static IdspflBaseConfiguration getBaseConfigurationServices(Context context) throws ENOXException {
        try {
            // This reuses the ProductConfigurationService message key, so a base configuration
            // failure shows the same error text as a product configuration failure.
            return (IdspflBaseConfiguration) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("BaseConfigurationFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.ProductConfigurationService"), e);
        }
    }
    
    
    /**
     * The getRequirementServices function used to get the services of Requirement
     *
     * @param context
     *            user context
     * @return The services Requirement
     */
    public static IdspflRequirement getRequirementServices(Context context) throws ENOXException {
        try {
            return (IdspflRequirement) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("RequirementFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.RequirementService"), e);
        }
    }
    
    /**
     * The getManufacturingPlanServices function returns the services to get the Manufacturing Plan
     *
     * @param context
     *            user context
     * @return The services Manufacturing Plan
     */
    public static IdspflManufacturingPlan getManufacturingPlanServices(Context context) throws ENOXException {
        try {
            return (IdspflManufacturingPlan) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("ManufacturingPlanFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.ManufacturingPlanService"), e);
        }
    }
    
    /**
     * The getCommonServices function returns the services to get the Common Services
     *
     * @param context
     *            user context
     * @return The services 
     */
    public static IdspflCommon getCommonServices(Context context) throws ENOXException {
        try {
            return (IdspflCommon) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("CommonFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.CommonService"), e);
        }
    }
    
    
    public static IdspflUnit getUnitServices(Context context) throws ENOXException {
        try {
            // Same lookup as the other getters, with the "UnitFactory" configuration key.
            return (IdspflUnit) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("UnitFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.UnitService"), e);
        }

    }
    
    public static IdspflBacklog getBacklogServices(Context context) throws ENOXException{
        try {
            return (IdspflBacklog) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("BacklogFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.BacklogService"), e);
        }
    }
    
    public static IdspflIndex getIndexServices(Context context) throws ENOXException{
        try {
            return (IdspflIndex) Class.forName(dspflUtils.dspflResourceHandler.getConfiguration("IndexFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (Exception e) {
            throw new ENOXException(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Factory.IndexService"), e);
        }
    }
    

}
