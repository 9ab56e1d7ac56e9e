/*
 * Manages Build (Unit) objects: it keeps the precomputed configuration filter binary stored on
 * each Build, creates batches of Builds, and changes their allocations to a Model, Model Version,
 * Product Configuration and Manufacturing Plan. Reads go through getInfo or getBusDetails with
 * select strings such as "to[rel].from.physicalid", which walk from the Build back to the object
 * it is connected from. Every write path that changes several objects opens a transaction with
 * ContextUtil.startTransaction, then commits or aborts it. Relationship connects and disconnects
 * run under the pushed person_UserAgent context, which must be popped before the commit or in the
 * failure path. createBuilds, updateAllocations and moveBuild share areValidMfgPlanAndPC, which
 * checks that a given Plan or Configuration hangs off the given Model Version before anything is
 * written.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.util.ConfigurationService;
import com.lanvebex.enovia.dictionary.modeler.interfaces.ICfgDictionaryMdlUnit;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * A Build object handled through the governance base class; the instance's own id is used by the
 * filter-binary and detail methods, while createBuilds, updateBuilds, updateAllocations and
 * moveBuild act on the physical ids passed to them, whatever object this instance holds.
 */
public class Unit extends GovernanceModelerCommon implements ICfgDictionaryMdlUnit {

    /**
     * Trace category passed to every ConfigTrace call in this class; each method pairs a TraceIn
     * on it with a TraceOut on every normal exit.
     */
    private static String CFGMDLUNIT = "CFGMDLUNIT";
    private final String CFGMDLUNITCLASS = "com.lanvebex.enovia.configuration.modeler.Unit";

    /**
     * Upper bound checked by createBuilds: a request for n Builds is accepted only when 1 <= n <=
     * 100, and the bound is appended to the error text when it is exceeded.
     */
    public static final short MAX_BUILDS_COUNT = 100; // Maximum Builds to be created

    public final String KEY_UNIT_COMPILED_FILTER_BINARY = "UnitCompiledFilterBinary";

    /**
     * No-arg form leaves the object id unset; updateBuilds uses it as a reusable handle and calls
     * setId before each write.
     */
    public Unit() throws Exception {
    }

    public Unit(BusinessObject iDreamBusObj) throws Exception {
        super(iDreamBusObj);
    }

    public Unit(DecoratedOid iDreamDecoratedOid) throws Exception {
        super(iDreamDecoratedOid);
    }

    public Unit(String idreamObjectId) throws Exception {
        super(idreamObjectId);
    }

    /**
     * Returns the five selects that getDetails always asks for: serial number attribute, name,
     * owner, current state and modified date; the list is new on each call, so callers may append
     * to it.
     */
    private StringList getDefaultDetailSelects(Context context) throws FrameworkException {
        StringList defaultDetailSelects = new StringList(5);
        defaultDetailSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_BuildSerialNumber")));
        defaultDetailSelects.add(DomainObject.SELECT_NAME);
        defaultDetailSelects.add(DomainObject.SELECT_OWNER);
        defaultDetailSelects.add(DomainObject.SELECT_CURRENT);
        defaultDetailSelects.add(DomainObject.SELECT_MODIFIED);

        return defaultDetailSelects;
    }

    /**
     * This method is used to check if the Unit is already initialized.
     *
     * @return TRUE if initialized else FALSE
     *
     * @throws FrameworkException
     */
    public boolean isInitialized(Context context) throws FrameworkException {
        // The method name is only used for tracing, here and in every other method below.
        String method = "isInitialized";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        boolean initialized = false;

        try {
            // The Build counts as initialized once its FilterCompiledForm attribute holds a
            // non-empty value; initializePrecomputedFilterBinary is what writes it first.
            String unitCompiledFilterBinary = getInfo(context,
                    DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm")));
            ConfigTrace.Trace(CFGMDLUNIT, "filter compiled binary=" + unitCompiledFilterBinary);
            initialized = !isNullOrEmpty(unitCompiledFilterBinary);
        } catch (Exception ex) {
            // Any lookup failure is rethrown wrapped in FrameworkException, so callers only see
            // that one checked type.
            throw new FrameworkException(ex);
        }

        ConfigTrace.Trace(CFGMDLUNIT, "initialized=" + initialized);
        ConfigTrace.TraceOut(CFGMDLUNIT);

        return initialized;
    }

    /**
     * This method is used to initialize unit with precomputed filter binary.
     *
     * @return void
     *
     * @throws FrameworkException
     */
    public void initializePrecomputedFilterBinary(Context context) throws FrameworkException {
        // Computes a first filter binary from the Model alone and stores it on this Build;
        // setPrecomputedFilterBinary depends on this having run, since it refuses to write when
        // isInitialized is false.
        String method = "initializePrecomputedFilterBinary";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        // When unit filtering is switched off for the session, the method returns without touching
        // the object, so a Build created then stays uninitialized.
        if (!ConfigurationService.isUnitFilteringActivated(context)) {
            ConfigTrace.Trace(CFGMDLUNIT, "Unit Filtering Not Activated");
            ConfigTrace.TraceOut(CFGMDLUNIT);
            return;
        }

        try {
            ConfigFilterBinaryServices configFilterParserServices = new ConfigFilterBinaryServices();

            // Finds the Model this Build hangs from through the ModelBuild relationship; an
            // unconnected Build has no Model id and the method stops with an error naming the
            // Build.
            String modelSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "].from.physicalid";
            String temp = getInfo(context, modelSelect);

            if (isNullOrEmpty(temp)) {
                throw new FrameworkException("There is no connection from Model to this unit=" + getObjectId(context));
            }
            // The Model is opened a second time only to read its name and physical id together,
            // the two Model inputs the binary service needs.
            DomainObject obj = DomainObject.newInstance(context, temp);

            StringList selects = new StringList(2);
            selects.add("name");
            selects.add("physicalid");
            Map<String, String> info = obj.getInfo(context, selects);

            // Plan, Model Version and Configuration XML are passed as null and build mode as true,
            // so this first binary reflects only the Model and this Build's own physical id.
            String unitCompiledFilterBinary = configFilterParserServices.getUnitWithPCFilterBinaries(context, info.get("name"),
                    info.get("physicalid"), getInfo(context, "physicalid"), null, null, null, true);

            // The PrecomputedCfgFilter interface is added before the attribute is written, so the
            // attribute write comes after the interface is on the object.
            addBusinessInterface(context, new BusinessInterface(PropertyUtil.getSchemaProperty(context, "interface_PrecomputedCfgFilter"), null));

            setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm"), unitCompiledFilterBinary);
            ConfigTrace.Trace(CFGMDLUNIT, "Filter Compiled Binary successfully initialized=" + unitCompiledFilterBinary);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);
    }

    /**
     * This method is used to retrieve Precomputed Filter Binary.
     *
     * @return String Precomputed Filter Binary
     *
     * @throws FrameworkException
     */
    public String getPrecomputedFilterBinary(Context context) throws FrameworkException {
        // Returns the raw FilterCompiledForm value; for a Build that was never initialized this is
        // whatever getInfo gives for an empty attribute.
        String method = "getPrecomputedFilterBinary";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        String unitCompiledFilterBinary = null;

        try {
            unitCompiledFilterBinary = getInfo(context,
                    DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm")));
            ConfigTrace.Trace(CFGMDLUNIT, "current precomputed filter binary=" + unitCompiledFilterBinary);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);
        return unitCompiledFilterBinary;
    }

    /**
     * This method is used to set the provided string as precomputed filter binary
     * in the unit
     * The string value is validated and set
     *
     * @param unitCompiledFilterBinary as String
     *
     * @return void
     *
     * @throws FrameworkException
     */
    public void setPrecomputedFilterBinary(Context context, String unitCompiledFilterBinary) throws FrameworkException {
        // Overwrites the stored binary with a caller-supplied value, but only on a Build that
        // already holds one.
        String method = "setPrecomputedFilterBinary";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        // Same filtering switch as initialization: with unit filtering off, the call is silently
        // ignored rather than rejected.
        if (!ConfigurationService.isUnitFilteringActivated(context)) {
            ConfigTrace.Trace(CFGMDLUNIT, "Unit Filtering Not Activated");
            ConfigTrace.TraceOut(CFGMDLUNIT);
            return;
        }

        // validations
        if (isNullOrEmpty(unitCompiledFilterBinary) || !isInitialized(context)) {
            throw new FrameworkException("Unit Filter Compiled Binary must not be null or empty");
        }

        try {
            setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm"),
                    unitCompiledFilterBinary);
            ConfigTrace.Trace(CFGMDLUNIT, "Filter Compiled Binary successfully updated=" + unitCompiledFilterBinary);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);
    }

    /**
     * This method is used to update precomputed filter binary of Unit.
     *
     * @return void
     *
     * @throws FrameworkException
     */
    public void updatePrecomputedFilterBinary(Context context) throws FrameworkException {
        // Recomputes the binary from the Build's current allocations and delegates to the
        // eight-argument overload, which writes only when the value changed.
        String method = "updatePrecomputedFilterBinary";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        if (!ConfigurationService.isUnitFilteringActivated(context)) {
            ConfigTrace.Trace(CFGMDLUNIT, "Unit Filtering Not Activated");
            ConfigTrace.TraceOut(CFGMDLUNIT);
            return;
        }

        try {
            // Fetch details to prepare Model with Unit PC XML binary
            String modelNameSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "].from.name";
            String modelPIDSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "].from.physicalid";
            String modelVersionPIDSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild") + "].from.physicalid";
            String mfgPlanPIDSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds") + "].from.physicalid";
            String prodCfgPIDSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild") + "].from.physicalid";

            StringList selects = new StringList(6);
            selects.add("physicalid");
            selects.add(modelNameSelect);
            selects.add(modelPIDSelect);
            selects.add(modelVersionPIDSelect);
            selects.add(mfgPlanPIDSelect);
            selects.add(prodCfgPIDSelect);

            Map<String, String> unitRelatedDetails = this.getInfo(context, selects);

            String unitPID = unitRelatedDetails.get("physicalid");
            String modelName = unitRelatedDetails.get(modelNameSelect);
            String modelPIDVal = unitRelatedDetails.get(modelPIDSelect);
            String modelVersionPID = unitRelatedDetails.get(modelVersionPIDSelect);
            String mfgPlanPID = unitRelatedDetails.get(mfgPlanPIDSelect);
            String productConfigurationPID = unitRelatedDetails.get(prodCfgPIDSelect);
            String pcXMLFilter = null;
            // Defaults to build mode: without a Product Configuration the filter XML stays null
            // and build mode stays true.
            boolean buildMode = true;

            ConfigTrace.Trace(CFGMDLUNIT, "productConfigurationPID=" + productConfigurationPID);
            // With a Configuration attached, its contents become the XML filter, and the mode flag
            // is true only when its SelectionMode attribute is exactly "Build"; any other value,
            // including empty, gives false.
            if (!isNullOrEmpty(productConfigurationPID)) {
                com.lanvebex.enovia.configuration.modeler.ProductConfiguration productConfigurationObj = new com.lanvebex.enovia.configuration.modeler.ProductConfiguration(
                        productConfigurationPID);
                pcXMLFilter = productConfigurationObj.getPCContentsInXML(context);
                buildMode = "Build".equals(productConfigurationObj.getAttributeValue(context,
                        PropertyUtil.getSchemaProperty(context, "attribute_SelectionMode")));
            }

            ConfigTrace.Trace(CFGMDLUNIT, "modelName=" + modelName + "\tmodelPhysicalID=" + modelPIDVal
                    + "\tunitPhysicalID=" + unitPID + "\tmanufPlanPhysicalID="
                    + mfgPlanPID + "\tmodelVersionPhysicalID="
                    + modelVersionPID + "\tPCXMLFilter=" + pcXMLFilter);

            if (!isNullOrEmpty(pcXMLFilter)) {
                // Replace double quote with single quote
                pcXMLFilter = pcXMLFilter.replaceAll("\"Strict\"", "'Strict'");
                ConfigTrace.Trace(CFGMDLUNIT, "AFTER PCXMLFilter=" + pcXMLFilter);
            }

            updatePrecomputedFilterBinary(context, modelName, modelPIDVal, unitPID, mfgPlanPID, modelVersionPID, pcXMLFilter, buildMode);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);
    }

    /**
     * This method is used to update precomputed filter binary of Unit.
     *
     * @param modelName   Model name
     * @param modelPID    Model PID
     * @param unitPID     Unit PID
     * @param mfgPlanPID  Mfg Plan PID
     * @param mvPID       Model Version PID
     * @param pcXMLFilter Product Configuration compiled XML
     * @param buildMode true if Build mode false if Definition mode of PC
     * @return void
     *
     * @throws FrameworkException
     */
    public void updatePrecomputedFilterBinary(Context context, String modelName, String modelPID, String unitPID, String mfgPlanPID,
            String mvPID, String pcXMLFilter, boolean buildMode) throws FrameworkException {
        // Can be called directly when the caller already holds the model, plan, version and
        // configuration values, which skips the relationship reads of the no-argument form.
        String method = "updatePrecomputedFilterBinary";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        try {
            ConfigFilterBinaryServices configFilterParserServices = new ConfigFilterBinaryServices();
            // The new binary is built from all the passed inputs; the stored value is read
            // afterwards only for comparison.
            String unitCompiledFilterBinary = configFilterParserServices.getUnitWithPCFilterBinaries(context, modelName, modelPID, unitPID,
                    mfgPlanPID, mvPID, pcXMLFilter, buildMode);
            String currentUnitCompiledFilterBinary = getPrecomputedFilterBinary(context);
            ConfigTrace.Trace(CFGMDLUNIT, "Current Filter Compiled Binary=" + currentUnitCompiledFilterBinary);
            ConfigTrace.Trace(CFGMDLUNIT, "New Filter Compiled Binary=" + unitCompiledFilterBinary);
            // The attribute is written only when the new binary differs from the stored one, so an
            // unchanged allocation causes no write on the Build.
            if (!currentUnitCompiledFilterBinary.equals(unitCompiledFilterBinary)) {
                setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm"),
                        unitCompiledFilterBinary);
                ConfigTrace.Trace(CFGMDLUNIT, "New Precomputed Filter Binary has been set successfully.");
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);
    }

    /**
     * Returns the select map of the first Model reached from this Build one level up the
     * ModelBuild relationship, or null when there is none.
     */
    public Map getModelDetails(Context context, StringList selects) throws FrameworkException {
        Map modelDetails = null;
        String relBuildsAndUnits = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
        String typeModel = PropertyUtil.getSchemaProperty(context, "type_Model");

        // A null or empty select list is replaced by the base class's basic object selects, so the
        // result always carries some standard keys.
        if (selects == null || selects.size() == 0) {
            selects = getBasicObjectSelects(context);
        }

        try {
            // A fresh DomainObject is opened on this object's id and used for the expansion,
            // instead of this instance.
            DomainObject unitObj = DomainObject.newInstance(context, this.getId(context));
            // The arguments ask for objects of type Model connected to this Build, only in the
            // "to" direction, one level deep, with no where clauses and no limit.
            MapList relatedMFGPlans = unitObj.getRelatedObjects(context, // ctx
                    relBuildsAndUnits, typeModel, selects, null, true, // to rel
                    false, // from rel
                    (short) 1, null, null, 0);

            if (relatedMFGPlans != null && relatedMFGPlans.size() > 0) {
                // Only the first match is kept; if a Build were linked to several Models, which
                // one comes first depends on the expansion order.
                modelDetails = (Map) relatedMFGPlans.get(0);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        return modelDetails;
    }

    /**
     * This method is used to perform sanity checks on the Manufacturing Plan and
     * (Product)Configuration. It's performed to ensure that the Manufacturing Plan
     * and (Product)Configuration provided by the user are actually connected to the
     * provided Model Version.
     *
     * @param modelVersionPID
     * @param mfgPlanPID
     * @param productCfgPID
     * @return boolean
     *
     * @throws FrameworkException
     */
    private boolean areValidMfgPlanAndPC(Context context, String modelVersionPID, String mfgPlanPID,
            String productCfgPID) throws FrameworkException {
        String method = "areValidMfgPlanAndPC";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        ConfigTrace.Trace(CFGMDLUNIT, "modelVersionPID=" + modelVersionPID + "; mfgPlanPID=" + mfgPlanPID + "; productCfgPID="
                + productCfgPID);

        // Starts as valid, so a call without a Model Version, or with neither a Plan nor a
        // Configuration, passes with no database query.
        boolean isValid = true; // do nothing if nothing to check

        if (!isNullOrEmpty(modelVersionPID) && (!isNullOrEmpty(productCfgPID) || !isNullOrEmpty(mfgPlanPID))) {
            StringList selects = new StringList(4);
            selects.add(DomainObject.SELECT_TYPE);
            selects.add(DomainObject.SELECT_NAME);
            selects.add("physicalid");
            selects.add(DomainObject.SELECT_CURRENT);

            String relPattern = null;
            String typePattern = null;
            String whereClause = null;
            // Counts how many objects the query must find: one for each of the Configuration and
            // the Plan ids that were given.
            short nPotentialBus = 0;

            // The relationship, type and where patterns are assembled as comma- and "||"-joined
            // lists, so one expansion from the Model Version can look for both objects at once.
            if (!isNullOrEmpty(productCfgPID)) {
                relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
                typePattern = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
                whereClause = "physicalid==" + productCfgPID;
                nPotentialBus++;
            }

            if (!isNullOrEmpty(mfgPlanPID)) {
                relPattern = !isNullOrEmpty(relPattern)
                        ? relPattern + "," + PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans")
                        : PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
                typePattern = !isNullOrEmpty(typePattern)
                        ? typePattern + "," + PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan")
                        : PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
                // Example: with Configuration C and Plan P the where clause is
                // "physicalid==C||physicalid==P" and nPotentialBus is 2; with only P it is
                // "physicalid==P" and the count is 1.
                whereClause = !isNullOrEmpty(whereClause) ? whereClause + "||physicalid==" + mfgPlanPID
                        : "physicalid==" + mfgPlanPID;
                nPotentialBus++;
            }

            ConfigTrace.Trace(CFGMDLUNIT, "relPattern=" + relPattern + "; typePattern=" + typePattern + "; whereClause=" + whereClause
                    + "; selects="
                    + selects);

            // Expands from the Model Version one level through the joined relationship and type
            // patterns with the built where clause, returning the matching objects with type,
            // name, physical id and state.
            List busList = getBusRelatedDetails(context, modelVersionPID, relPattern, typePattern, true, (short) 1, selects, whereClause, true);
            ConfigTrace.Trace(CFGMDLUNIT, "busList=" + busList);

            // Valid only when the number of matches equals the number of ids requested; with C and
            // P given but only C connected to the Model Version, one match against an expected 2
            // gives false.
            if (nPotentialBus > 0 && busList.size() != nPotentialBus) {
                isValid = false;
            }
        }

        ConfigTrace.TraceOut(CFGMDLUNIT);

        return isValid;
    }

    /**
     * This method is used to create a specified number of Builds and connect them
     * with the provided
     * Model, Model Version, Manufacturing Plan and Configuration Effectivities.
     * Description to be assigned and Attributes specified to be assigned are also
     * passed as parameters.
     * Note the following:
     * <ul>
     *   <li>SerialNumber attribute of Builds to be created will be value of Builds name.</li>
     *   <li>If provided, an attribute key in the attrKeyValueMap parameter for the SerialNumber attribute will be ignored.</li>
     * </ul>
     *
     * @param n                 as nBuilds
     * @param modelPID          as Model physical id
     * @param modelVersionPID   as Model Version physical id
     * @param productCfgPID     as Configuration physical id
     * @param mfgPlanPID        as Manufacturing Plan physical id
     * @param description       as description to assign to Build
     * @param attrKeyValueMap   as Map containing Builds attributes to be assigned
     *
     * @return List as an exapansion of the created list of Unit
     *
     * @throws FrameworkException
     *
     * @see <ul>
     *      <li>{@link #areValidMfgPlanAndPC(Context, String, String, String)}</li>
     *      </ul>
     */
    public List<String> createBuilds(Context context, short n, String modelPID,
                                     String modelVersionPID, String productCfgPID, String mfgPlanPID, String description,
                                     Map<String, String> attrKeyValueMap) throws FrameworkException {
        String method = "createBuilds";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        ConfigTrace.Trace(CFGMDLUNIT, "nBuilds=" + n + "; modelPID=" + modelPID + "; modelVersionPID=" + modelVersionPID
                + "; productCfgPID="
                + productCfgPID);
        ConfigTrace.Trace(CFGMDLUNIT, "mfgPlanPID=" + mfgPlanPID + "; description=" + description + "; attrKeyValueMap="
                + attrKeyValueMap);

        List<String> buildPIDs = null;

        // Input is checked before any transaction starts: n outside 1..100 raises the localized
        // error with the limit appended, for example n = 0 or n = 101.
        if (n < 1 || n > MAX_BUILDS_COUNT) {
            throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NumberOfBuildToCreate",
                    context.getSession().getLanguage()) + " " + MAX_BUILDS_COUNT);
        } else if (isNullOrEmpty(modelPID) && isNullOrEmpty(modelVersionPID)) {
            String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.Builds.ModelOrModelVersionNotProvided",
                    context.getSession().getLanguage());
            throw new FrameworkException(errorMessage);
        } else {
            // The list first collects the ids returned by create and is then replaced by the
            // matching physical ids, which is what the caller receives.
            buildPIDs = new ArrayList<>(n);
            boolean bContextPushed = false;

            try {
                // Builds, their connections and the obsolete-version check share one transaction,
                // so a failure at any step aborts creation of all n Builds.
                ContextUtil.startTransaction(context, true);

                if (!areValidMfgPlanAndPC(context, modelVersionPID, mfgPlanPID, productCfgPID)) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                            "CfgDictionaryMdl.Error.Builds.MfgPlanAndOrPCNotValid", context.getSession().getLanguage()));
                } else {
                    String type_Builds = PropertyUtil.getSchemaProperty(context, "type_Builds");
                    String attrBuildSerialNumber = PropertyUtil.getSchemaProperty(context, "attribute_BuildSerialNumber");
                    String policy_Build = PropertyUtil.getSchemaProperty(context, "policy_Build");
                    String name_Build;
                    String buildPID = null;
                    ConfigurationGovernanceCommon configGovServices = new ConfigurationGovernanceCommon();

                    ConfigTrace.Trace(CFGMDLUNIT, "Creating builds...");

                    // A missing attribute map becomes an empty one; a map passed in is changed in
                    // place, since each loop step writes the serial number into it.
                    if (null == attrKeyValueMap) {
                        attrKeyValueMap = new HashMap<>();
                    }

                    for (short i = 0; i < n; i++) {
                        name_Build = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", type_Builds);
                        ConfigTrace.Trace(CFGMDLUNIT, "New generated Builds name=" + name_Build);
                        attrKeyValueMap.put(attrBuildSerialNumber, name_Build);
                        // Build creation goes through the configuration governance service with an
                        // empty revision, the Build policy, the given description and the shared
                        // attribute map.
                        buildPID = configGovServices.create(context, type_Builds, name_Build, "", policy_Build, description, attrKeyValueMap, null);
                        ConfigTrace.Trace(CFGMDLUNIT, "New created Build=" + buildPID);
                        buildPIDs.add(buildPID);
                    }

                    ConfigTrace.Trace(CFGMDLUNIT, "Builds creation is done.");
                    ConfigTrace.Trace(CFGMDLUNIT, "Build ID List=" + buildPIDs);

                    // Replace the created object IDs by their physical IDs
                    buildPIDs = (List<String>) ((List) this.getBusDetails(context, buildPIDs, new StringList("physicalid"), true).values()
                            .stream().map(Map::values).flatMap(Collection::stream).collect(Collectors.toList()))
                            .stream().map(Object::toString).collect(Collectors.toList());

                    ConfigTrace.Trace(CFGMDLUNIT, "Build PID List=" + buildPIDs);
                    // The array form lets each DomainRelationship.connect below attach all new
                    // Builds to one parent in a single call.
                    String[] arrPIDs = buildPIDs.toArray(new String[buildPIDs.size()]);

                    // Connections are made as the UserAgent person; the flag records the push so
                    // the finally block pops it if anything fails before the normal pop.
                    ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
                    bContextPushed = true;

                    // Check if it is between Model and Units
                    if (!isNullOrEmpty(modelPID) && isNullOrEmpty(modelVersionPID)) {
                        // Connect to Models
                        DomainObject modelObj = new DomainObject(modelPID);
                        DomainRelationship.connect(context, modelObj, PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild"), true, arrPIDs);
                    }

                    if (!isNullOrEmpty(modelVersionPID)) {
                        // Check if current Model Version is not obsolete before proceeding
                        DomainObject obj = new DomainObject(modelVersionPID);
                        // The obsolete check runs after the Builds were created; throwing here
                        // aborts the transaction, so no Builds are left behind for an Obsolete
                        // Model Version.
                        String currentState = obj.getInfo(context, "current");
                        if ("Obsolete".equals(currentState)) {
                            String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                    "CfgDictionaryMdl.Error.CreateUnitForObsoleteMV", context.getSession().getLanguage());
                            throw new FrameworkException(errorMessage);
                        }
                        // Connect to Model Versions
                        DomainRelationship.connect(context, new DomainObject(modelVersionPID),
                                PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild"), true, arrPIDs);
                    }

                    if (!isNullOrEmpty(productCfgPID)) {
                        // Connect to Configuration
                        DomainRelationship.connect(context, new DomainObject(productCfgPID),
                                PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild"), true, arrPIDs);
                    }

                    if (!isNullOrEmpty(mfgPlanPID)) {
                        // Connect to manufacturing plan
                        DomainRelationship.connect(context, new DomainObject(mfgPlanPID),
                                PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds"), true, arrPIDs);

                    }

                    // The context is popped and the flag cleared before the commit, so the commit
                    // runs as the calling user and the finally block does not pop twice.
                    ContextUtil.popContext(context);

                    bContextPushed = false;
                    ContextUtil.commitTransaction(context);
                }
            } catch (Exception e) {
                // On any failure the transaction is aborted and the cause rethrown wrapped; the
                // finally block then pops the context if it is still pushed.
                e.printStackTrace();
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(e);
            } finally {
                if (bContextPushed) {
                    ContextUtil.popContext(context);
                }
                ConfigTrace.Trace(CFGMDLUNIT, "New created Unit List=" + buildPIDs);
                ConfigTrace.TraceOut(CFGMDLUNIT);
            }
        }

        return buildPIDs;
    }

    /**
     * Reads this Build's default detail selects plus any extra ones in one getInfo call, returning
     * a map keyed by select string.
     */
    public Map<String, String> getDetails(Context context, StringList additionalSelects) throws FrameworkException {
        String method = "getDetails";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        StringList detailselects = getDefaultDetailSelects(context);
        // Extra selects are appended only when not already present, so asking again for name or
        // owner does not add a duplicate select.
        if (null != additionalSelects) {
            Iterator additionalSelectsIte = additionalSelects.iterator();
            String obj;
            while (additionalSelectsIte.hasNext()) {
                obj = (String) additionalSelectsIte.next();
                if (!detailselects.contains(obj)) {
                    detailselects.add(obj);
                }
            }
        }
        Map<String, String> details = getInfo(context, detailselects);

        ConfigTrace.Trace(CFGMDLUNIT, "details=" + details);
        ConfigTrace.TraceOut(CFGMDLUNIT);

        return details;
    }

    /**
     * This method is used to set the serial number of the Build when a non-empty
     * value is provided.
     *
     * @param serialNumber as new serial number
     * @return boolean
     *
     * @throws FrameworkException
     */
    public boolean updateSerialNumber(Context context, String serialNumber) throws FrameworkException {
        // Writes the serial number attribute only for a non-empty value; null or empty leaves the
        // Build unchanged, and true is returned in both cases.
        String method = "updateSerialNumber";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);

        if (!isNullOrEmpty(serialNumber)) {

            String attrBuildSerialNumber = PropertyUtil.getSchemaProperty(context, "attribute_BuildSerialNumber");

            this.setAttributeValue(context, attrBuildSerialNumber, serialNumber);

        }
        ConfigTrace.TraceOut(CFGMDLUNIT);

        return true;
    }

    /**
     * This method is used to update list of Builds with provided owner,
     * description and also attributes (per unique Builds) specified.
     *
     * @param buildPIDList      as Build Object physical id list.
     * @param owner             as New owner to be assigned
     * @param description       as description to assign to Builds
     * @param attrKeyValueMapList as Map per Build physical id containing Builds attributes to be assigned
     * @return boolean
     *
     * @throws FrameworkException
     *
     * @see <ul>
     *      <li>{@link #setDescription(Context, String)}</li>
     *      <li>{@link #setAttributeValues(Context, Map)}</li>
     *      </ul>
     */
    public boolean updateBuilds(Context context, List<String> buildPIDList, String owner,
            String description, Map<String, Map<String, String>> attrKeyValueMapList) throws FrameworkException {
        // Applies the same owner and description to every listed Build, plus per-Build attributes
        // looked up by each Build's physical id.
        String method = "updateBuilds";
        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        ConfigTrace.Trace(CFGMDLUNIT, "buildPIDList=" + buildPIDList + "; owner=" + owner + "; description=" + description
                + "; attrKeyValueMap="
                + attrKeyValueMapList);

        // A null or empty list is not an error here: it is traced and the method returns true
        // without a transaction.
        if (null != buildPIDList && buildPIDList.size() >= 1) {
            try {
                // All Builds are updated in one transaction, so a failure on any of them aborts
                // the updates of the whole list.
                ContextUtil.startTransaction(context, true);

                // One Unit instance is reused for all Builds, repointed with setId on each loop
                // step, instead of opening one object per id.
                Unit dreamBuilds = new Unit();

                for (Iterator iterator = buildPIDList.iterator(); iterator.hasNext();) {
                    String buildPID = (String) iterator.next();
                    dreamBuilds.setId(buildPID);
                    // assign description
                    if (null != description) {
                        dreamBuilds.setDescription(context, description);
                    }
                    // assign attributes
                    if (null != attrKeyValueMapList && attrKeyValueMapList.size() > 0) {
                        // Attribute maps are keyed by Build physical id; a Build missing from the
                        // map, or mapped to an empty map, keeps its attributes.
                        Map<String, String> attrKeyValueMap = attrKeyValueMapList.get(buildPID);
                        if (null != attrKeyValueMap && attrKeyValueMap.size() > 0) {
                            dreamBuilds.setAttributeValues(context, attrKeyValueMap);
                        }
                    }
                    // assign owner
                    if (!isNullOrEmpty(owner)) {
                        dreamBuilds.setOwner(context, owner);
                    }
                }

                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                e.printStackTrace();
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(e);
            } finally {
                ConfigTrace.TraceOut(CFGMDLUNIT);
            }
        } else {
            ConfigTrace.Trace(CFGMDLUNIT, "There is no Unit to update.");
            ConfigTrace.TraceOut(CFGMDLUNIT);
        }

        return true;
    }

    /**
     * This method is used to update allocation of the given Builds with the
     * provided alloctions.
     * Note provided allocations must all belong to the same Model.
     *
     * @param buildPIDList      as Build Object physical id list.
     * @param modelVersionPID   as Model Version physical id
     * @param productCfgPID     as Configuration physical id
     * @param mfgPlanPID        as Manufacturing Plan physical id
     * @return boolean
     *
     * @throws FrameworkException
     *
     * @see <ul>
     *      <li>{@link #areValidMfgPlanAndPC(Context, String, String, String)}</li>
     *      </ul>
     */
    public boolean updateAllocations(Context context, List<String> buildPIDList, String modelVersionPID, String productCfgPID,
                                     String mfgPlanPID) throws FrameworkException {
        // Moves the listed Builds onto the given Model Version allocation and replaces their
        // Configuration and Plan links; every Build must belong to the same Model as that Model
        // Version.
        String method = "updateAllocations";
        Map buildRelatedDetails = null;

        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        ConfigTrace.Trace(CFGMDLUNIT, "buildPIDList=" + buildPIDList + "; modelVersionPID=" + modelVersionPID + "; productCfgPID="
                + productCfgPID + "; mfgPlanPID=" + mfgPlanPID);

        // Two preconditions with their own localized errors: at least one Build id, and a Model
        // Version id; the Plan and Configuration ids may be empty.
        if (null != buildPIDList && buildPIDList.size() >= 1) {
            if (!isNullOrEmpty(modelVersionPID)) {
                boolean bContextPushed = false;

                try {
                    ContextUtil.startTransaction(context, true);

                    // The Plan and Configuration must both hang off the given Model Version,
                    // checked inside the transaction before any Build is read or changed.
                    if (!areValidMfgPlanAndPC(context, modelVersionPID, mfgPlanPID, productCfgPID)) {
                        String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                "CfgDictionaryMdl.Error.Builds.MfgPlanAndOrPCNotValid", context.getSession().getLanguage());
                        ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
                        throw new FrameworkException(errorMessage);
                    } else {
                        String relBuildsAndUnits = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
                        String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
                        String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
                        String relModelProductBuild = PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild");
                        String relProdCfgBuild = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild");
                        String relMfgPlanBuild = PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds");

                        // The selects read, for each Build, its Model, its current Model Version,
                        // and both the far end and the relationship id of its Plan and
                        // Configuration links; the relationship ids are what disconnect needs.
                        String modelPIDSelect = "to[" + relBuildsAndUnits + "].from.physicalid";
                        String builMvSelect = "to[" + relModelProductBuild + "].from.physicalid";
                        String planMfgFromSelect = "to[" + relMfgPlanBuild + "].from.physicalid";
                        String planMfgRelIdSelect = "to[" + relMfgPlanBuild + "].physicalid";
                        String unitPCFromSelect = "to[" + relProdCfgBuild + "].from.physicalid";
                        String unitPCRelIdSelect = "to[" + relProdCfgBuild + "].physicalid";

                        StringList additionalSelects = new StringList(7);
                        additionalSelects.add(modelPIDSelect);
                        additionalSelects.add(builMvSelect);
                        additionalSelects.add(planMfgFromSelect);
                        additionalSelects.add(planMfgRelIdSelect);
                        additionalSelects.add(unitPCFromSelect);
                        additionalSelects.add(unitPCRelIdSelect);

                        // Details of all Builds are read once, before the loop, and looked up per
                        // Build by physical id; links changed in the loop are not re-read.
                        Map mapBuilds = this.getBusDetails(context, buildPIDList, additionalSelects, true);

                        com.lanvebex.enovia.productline.modeler.Product mvObject = new com.lanvebex.enovia.productline.modeler.Product(modelVersionPID);
                        // The Model that owns the target Model Version is the reference each
                        // Build's Model is compared with.
                        String mvModeProdPID = (String) mvObject
                                .getModelDetails(context, null).get("physicalid");

                        for (Iterator iterator = buildPIDList.iterator(); iterator.hasNext();) {
                            String buildPID = (String) iterator.next();
                            buildRelatedDetails = (Map) mapBuilds.get(buildPID);

                            DomainObject buildObj = new DomainObject(buildPID);

                            String buildProdPID = (String) buildRelatedDetails.get(modelPIDSelect);
                            // A Build with no direct Model link takes its Model from its current
                            // Model Version; one with neither leaves buildProdPID empty.
                            if (isNullOrEmpty(buildProdPID) && !isNullOrEmpty((String) buildRelatedDetails.get(builMvSelect))) {
                                buildProdPID = (String) new com.lanvebex.enovia.productline.modeler.Product((String) buildRelatedDetails.get(builMvSelect))
                                        .getModelDetails(context, null).get("physicalid");
                            }

                            // A Build from another Model stops the whole call with an error; the
                            // transaction is aborted, undoing Builds already changed in earlier
                            // loop steps.
                            if (!buildProdPID.equals(mvModeProdPID)) {
                                String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                        "CfgDictionaryMdl.Error.Builds.updateAllocations.UnitModelDoesNotMatchMVModel",
                                        context.getSession().getLanguage());
                                ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage + "; context Model=" + buildProdPID +
                                        "; Provided MV's Model=" + mvModeProdPID);
                                throw new FrameworkException(errorMessage);
                            } else {
                                String currentUnitMV = (String) buildRelatedDetails.get(builMvSelect);

                                // A Build already on a different Model Version is rejected; this
                                // method only fills an empty Model Version slot or keeps the same
                                // one, and moveBuild is the path for a change of version.
                                if (!isNullOrEmpty(currentUnitMV) && !currentUnitMV.equals(modelVersionPID)) {
                                    String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                            "CfgDictionaryMdl.Error.Builds.updateAllocations.UnitMVDoesNotMatchGivenMV",
                                            context.getSession().getLanguage());
                                    ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage + "; context Model Version=" + currentUnitMV +
                                            "; Provided Model Version=" + modelVersionPID);
                                    throw new FrameworkException(errorMessage);
                                } else {
                                    // The UserAgent context is pushed and popped around each
                                    // Build's connection changes, so validation of the next Build
                                    // runs as the calling user.
                                    ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
                                    bContextPushed = true;

                                    // MV Allocation first
                                    if (isNullOrEmpty(currentUnitMV) && !isNullOrEmpty(modelVersionPID)) {
                                        ConfigTrace.Trace(CFGMDLUNIT, "Allocating to MV=" + modelVersionPID);
                                        // Connection to MV
                                        DomainRelationship.connect(context, new DomainObject(modelVersionPID), relModelProductBuild, buildObj);
                                    }

                                    // Now reset PC
                                    // First disconnect exising PC
                                    String unitPCRelId = (String) buildRelatedDetails.get(unitPCRelIdSelect);
                                    // The old Configuration link is always removed, so an empty
                                    // productCfgPID leaves the Build without a Configuration; the
                                    // same holds for the Plan below.
                                    if (!isNullOrEmpty(unitPCRelId)) {
                                        ConfigTrace.Trace(CFGMDLUNIT, "Disconnecting PC=" + (String) buildRelatedDetails.get(unitPCFromSelect));
                                        DomainRelationship.disconnect(context, unitPCRelId);
                                    }

                                    // Now connect up new one
                                    if (!isNullOrEmpty(productCfgPID)) {
                                        ConfigTrace.Trace(CFGMDLUNIT, "Connecting PC=" + productCfgPID);
                                        DomainRelationship.connect(context, new DomainObject(productCfgPID), relProdCfgBuild, buildObj);
                                    }

                                    // Now reset Mfg Plan
                                    // First disconnect existing plan
                                    String mfgPlanRelId = (String) buildRelatedDetails.get(planMfgRelIdSelect);
                                    if (!isNullOrEmpty(mfgPlanRelId)) {
                                        ConfigTrace.Trace(CFGMDLUNIT, "Disconnecting MP=" + (String) buildRelatedDetails.get(planMfgFromSelect));
                                        DomainRelationship.disconnect(context, mfgPlanRelId);
                                    }

                                    // Now connect up new one
                                    if (!isNullOrEmpty(mfgPlanPID)) {
                                        ConfigTrace.Trace(CFGMDLUNIT, "Connecting MP=" + mfgPlanPID);
                                        DomainRelationship.connect(context, new DomainObject(mfgPlanPID), relMfgPlanBuild, buildObj);
                                    }

                                    ContextUtil.popContext(context);
                                    bContextPushed = false;
                                }
                            }
                        }

                        // The commit is reached only after every Build passed its checks and was
                        // reconnected.
                        ContextUtil.commitTransaction(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ContextUtil.abortTransaction(context);
                    throw new FrameworkException(e);
                } finally {
                    // Pops the context only if a failure happened between a push and its matching
                    // pop inside the loop.
                    if (bContextPushed) {
                        ContextUtil.popContext(context);
                    }

                    ConfigTrace.TraceOut(CFGMDLUNIT);
                }
            } else {
                String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                        "CfgDictionaryMdl.Error.Builds.ModelVersionNotProvided", context.getSession().getLanguage());
                ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
                throw new FrameworkException(errorMessage);
            }
        } else {
            String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                    "CfgDictionaryMdl.Error.Builds.BuildNotProvided", context.getSession().getLanguage());
            ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
            throw new FrameworkException(errorMessage);
        }

        return true;
    }

    /**
     * This method is used to move the given Build under the provided Model
     * Version, and to reset its Product Configuration and Manufacturing Plan
     * allocations.
     *
     * @param buildPID               as Build Object physical id.
     * @param targetModelVersionPID  as physical id of the target Model Version
     * @param targetProdCfgPID       as physical id of the target Product Configuration
     * @param targetMfgPlanPID       as physical id of the target Manufacturing Plan
     * @return boolean
     *
     * @throws FrameworkException
     *
     * @see <ul>
     *      <li>{@link #areValidMfgPlanAndPC(Context, String, String, String)}</li>
     *      </ul>
     */
    public boolean moveBuild(Context context, String buildPID, String targetModelVersionPID, String targetProdCfgPID,
                             String targetMfgPlanPID) throws FrameworkException {
        // Moves one Build to a target Model Version of the same Model, dropping its current Model
        // Version, Configuration and Plan links and connecting the given ones.
        String method = "moveBuild";
        Map buildRelatedDetails = null;

        ConfigTrace.TraceIn(CFGMDLUNIT, method);
        ConfigTrace.Trace(CFGMDLUNIT, "buildPID=" + buildPID + "; targetModelVersionPID=" + targetModelVersionPID +
                "; targetProdCfgPID=" + targetProdCfgPID + "; targetMfgPlanPID=" + targetMfgPlanPID);

        boolean bContextPushed = false;

        // A missing Build id and a missing target Model Version raise separate localized errors,
        // and neither check opens a transaction.
        if (!isNullOrEmpty(buildPID)) {
            if (!isNullOrEmpty(targetModelVersionPID)) {
                // The Plan and Configuration checks run before the transaction begins, so a
                // failure here leaves nothing to abort.
                if (!areValidMfgPlanAndPC(context, targetModelVersionPID, targetMfgPlanPID, targetProdCfgPID)) {
                    String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                            "CfgDictionaryMdl.Error.Builds.MfgPlanAndOrPCNotValid", context.getSession().getLanguage());
                    ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
                    throw new FrameworkException(errorMessage);
                } else {
                    String relBuildsAndModels = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
                    String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
                    String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
                    String relModelProductBuild = PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild");
                    String relProdCfgBuild = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild");
                    String relMfgPlanBuild = PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds");

                    String modelPIDSelect = "to[" + relBuildsAndModels + "].from.physicalid";
                    String builMvFromSelect = "to[" + relModelProductBuild + "].from.physicalid";
                    String buildMvRelIdSelect = "to[" + relModelProductBuild + "].physicalid";
                    String planMfgFromSelect = "to[" + relMfgPlanBuild + "].from.physicalid";
                    String planMfgRelIdSelect = "to[" + relMfgPlanBuild + "].physicalid";
                    String unitPCFromSelect = "to[" + relProdCfgBuild + "].from.physicalid";
                    String unitPCRelIdSelect = "to[" + relProdCfgBuild + "].physicalid";

                    // The first read takes only the Model Version link (far end and relationship
                    // id) and the Model link; the Plan and Configuration links are read later,
                    // after the Model Version link is removed.
                    StringList additionalSelects = new StringList();
                    additionalSelects.add(builMvFromSelect);
                    additionalSelects.add(buildMvRelIdSelect);
                    additionalSelects.add(modelPIDSelect);

                    List buildPIDs = new ArrayList<>();
                    buildPIDs.add(buildPID);
                    // These details are read before the transaction begins. A Build with no Model
                    // link gets its Model from its current Model Version below.
                    Map mapBuildRelDet = this.getBusDetails(context, buildPIDs, additionalSelects, true);
                    buildRelatedDetails = (Map) mapBuildRelDet.get(buildPID);
                    String buildModelPID = (String) buildRelatedDetails.get(modelPIDSelect);

                    ConfigTrace.Trace(CFGMDLUNIT, "unitRelatedDetails=" + buildRelatedDetails);

                    try {
                        ContextUtil.startTransaction(context, true);

                        com.lanvebex.enovia.productline.modeler.Product mvObject = new com.lanvebex.enovia.productline.modeler.Product(targetModelVersionPID);
                        // The target's owning Model is the reference; the Build's Model, taken
                        // directly or through its current Model Version, must equal it.
                        String mvModeProdPID = (String) mvObject
                                .getModelDetails(context, null).get("physicalid");

                        if (isNullOrEmpty(buildModelPID) && !isNullOrEmpty((String) buildRelatedDetails.get(builMvFromSelect))) {
                            buildModelPID = (String) new com.lanvebex.enovia.productline.modeler.Product((String) buildRelatedDetails.get(builMvFromSelect))
                                    .getModelDetails(context, null).get("physicalid");
                        }

                        // A mismatch throws inside the try, so the catch aborts the transaction
                        // that was opened above.
                        if (!buildModelPID.equals(mvModeProdPID)) {
                            String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                    "CfgDictionaryMdl.Error.Builds.updateAllocations.UnitModelDoesNotMatchMVModel",
                                    context.getSession().getLanguage());
                            ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage + "; context Model=" + buildModelPID +
                                    "; Provided MV's Model=" + mvModeProdPID);
                            throw new FrameworkException(errorMessage);
                        } else {
                            String currentUnitMV = (String) buildRelatedDetails.get(builMvFromSelect);

                            // Moving to the Model Version the Build already has is treated as a
                            // no-op: it returns true with no writes. The transaction opened above
                            // is committed on this path before returning.
                            if (!isNullOrEmpty(currentUnitMV) && currentUnitMV.equals(targetModelVersionPID)) {
                                ConfigTrace.Trace(CFGMDLUNIT, "WARNING: context Model Version=" + currentUnitMV +
                                        " is the same provided Model Version=" + targetModelVersionPID);
                                ContextUtil.commitTransaction(context);
                                ConfigTrace.TraceOut(CFGMDLUNIT);

                                return true;
                            } else {

                                // Writes below use this handle for the Build as the "to" end of
                                // each new link.
                                DomainObject buildObj = new DomainObject(buildPID);

                                ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
                                bContextPushed = true;

                                // Disconnect MV rel
                                String mvRelId = (String) buildRelatedDetails.get(buildMvRelIdSelect);
                                // The current Model Version link is removed by its relationship
                                // id; a Build with no Model Version link skips this step.
                                if (!isNullOrEmpty(mvRelId)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Disconnecting REL=" + mvRelId + "; MV=" + currentUnitMV);
                                    DomainRelationship.disconnect(context, mvRelId);
                                }

                                // The same select list is cleared and refilled, and the Build
                                // re-read, so the Configuration and Plan relationship ids are
                                // taken after the Model Version disconnect.
                                additionalSelects.clear();
                                additionalSelects.add(planMfgFromSelect);
                                additionalSelects.add(planMfgRelIdSelect);
                                additionalSelects.add(unitPCFromSelect);
                                additionalSelects.add(unitPCRelIdSelect);

                                mapBuildRelDet = this.getBusDetails(context, buildPIDs, additionalSelects, true);
                                buildRelatedDetails = (Map) mapBuildRelDet.get(buildPID);

                                // Disconnect PC rel
                                String unitPCRelId = (String) buildRelatedDetails.get(unitPCRelIdSelect);
                                if (!isNullOrEmpty(unitPCRelId)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Disconnecting REL=" + unitPCRelId + "; PC=" +
                                            (String) buildRelatedDetails.get
                                            (unitPCFromSelect));
                                    DomainRelationship.disconnect(context, unitPCRelId);
                                }

                                // Disconnect Associated MP rel
                                String mfgPlanRelId = (String) buildRelatedDetails.get(planMfgRelIdSelect);
                                if (!isNullOrEmpty(mfgPlanRelId)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Disconnecting REL=" + mfgPlanRelId +
                                            "; MP=" + (String) buildRelatedDetails.get
                                            (planMfgFromSelect));
                                    DomainRelationship.disconnect(context, mfgPlanRelId);
                                }

                                // Now allocate to the new MV first
                                if (!isNullOrEmpty(targetModelVersionPID)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Connecting new MV=" + targetModelVersionPID);
                                    DomainRelationship.connect(context, new DomainObject(targetModelVersionPID), relModelProductBuild, buildObj);
                                }

                                // Now reset PC
                                if (!isNullOrEmpty(targetProdCfgPID)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Connecting PC=" + targetProdCfgPID);
                                    DomainRelationship.connect(context, new DomainObject(targetProdCfgPID), relProdCfgBuild, buildObj);
                                }

                                // Now reset Mfg Plan
                                if (!isNullOrEmpty(targetMfgPlanPID)) {
                                    ConfigTrace.Trace(CFGMDLUNIT, "Connecting MP=" + targetMfgPlanPID);
                                    DomainRelationship.connect(context, new DomainObject(targetMfgPlanPID), relMfgPlanBuild, buildObj);
                                }

                                // The context is popped before the commit, so the commit runs as
                                // the calling user.
                                ContextUtil.popContext(context);
                                ContextUtil.commitTransaction(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The catch pops a pushed context itself before aborting, because the
                        // finally block here only closes the trace.
                        if (bContextPushed) {
                            ContextUtil.popContext(context);
                        }
                        ContextUtil.abortTransaction(context);
                        throw new FrameworkException(e);
                    } finally {
                        ConfigTrace.TraceOut(CFGMDLUNIT);
                    }
                }
            } else {
                String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                        "CfgDictionaryMdl.Error.Builds.ModelVersionNotProvided", context.getSession().getLanguage());
                ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
                throw new FrameworkException(errorMessage);
            }
        } else {
            String errorMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                    "CfgDictionaryMdl.Error.Builds.BuildNotProvided", context.getSession().getLanguage());
            ConfigTrace.Trace(CFGMDLUNIT, "Error:" + errorMessage);
            throw new FrameworkException(errorMessage);
        }

        return true;
    }
}
