/*
 * Loads a product's configuration features, options and rules, turns them into JSON for a
 * constraint solver node, and reads and writes product configuration objects and their
 * selected-option connections. A concrete subclass supplies loadConfigurationStructure and
 * loadProductDetails. loadRules then fills the shared rules map, and initSolver hands
 * getDictionaryJson and getRulesJson output to a new solver node, which the static
 * solveConfiguration, computeAnswer and releaseSolver reach by its id. createProductConfiguration
 * and editProductConfiguration each run inside one database transaction and use
 * persistSelectedOptions, getConfigurationDetails and the disconnect helpers to mirror solver
 * states onto Selected Options connections. Effectivity helpers build date, revision and milestone
 * expressions and compile them into filter binaries that narrow structure expansions.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.lanvebex.enovia.configurator.vo.ConfiguratorWSOutput;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.configuration.ConfigurationUtil;
import com.calnera.apps.configuration.ProductConfiguration;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.apps.productline.ProductLineCommon;
import com.calnera.apps.productline.ProductLineConstants;
import com.calnera.apps.productline.ProductLineUtil;
import com.calnera.fcs.common.ImageRequestData;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds the state of one configuration session: featureOptions and productBasePrice feed
 * getDictionary, mcsURL feeds setImages, and productConfigurationId is read by the
 * logical-structure methods to find a filter compiled form. Most helpers are static and take every
 * input as arguments, so they can be called without an instance.
 */
public abstract class Configurator {

    /**
     * Feature list, each feature carrying its options, that getDictionary wraps for output;
     * nothing in this class adds to it.
     */
    protected ArrayList<ConfigurationFeature> featureOptions = new ArrayList<ConfigurationFeature>();
    /**
     * Shared rule map keyed by list name (bcrList, mprList, fixedResourceList, inclusionList,
     * exclusionList, cfgrList). loadRules merges into it with putAll, so a second call on the same
     * instance replaces lists under the same key rather than appending to them.
     */
    protected Map rules = new HashMap();

    /**
     * Base URL of the web application, built by setMcsURL from the incoming request. setImages
     * passes it to the image URL service, so setMcsURL has to run before setImages or the service
     * receives the initial empty base.
     */
    protected String mcsURL = "";
    public static final String KEYWORD_DATE = "Date";
    /**
     * Base price passed unchanged to the dictionary output together with the features; it starts
     * empty.
     */
    protected String productBasePrice = "";
    /**
     * Id of the product configuration whose filter compiled form the logical-structure methods
     * read. It must hold a real object id before getLogicalFeatureStructure, or its
     * product-variant branch, is called.
     */
    public String productConfigurationId = "";
    /**
     * Rule Classification value that marks a Boolean compatibility rule as logical; the
     * logical-structure where clauses keep only compatibility rules carrying this value.
     */
    public static final String VALUE_DESIGN_RULES = "Logical";

    // select of relationship TO of Selected Options
    public static final String SELECT_SO_TOREL_TOID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.to.id";
    /**
     * All SELECT_SO_* strings start from the Selected Options connections of a configuration. The
     * torel step moves onto the feature or option relationship each connection points at, and the
     * to and from steps move onto that relationship's ends.
     */
    public static final String SELECT_SO_TOREL_TOTYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.to.type";
    public static final String SELECT_SO_TOREL_TOREVISION = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.to.revision";
    public static final String SELECT_SO_TOREL_TONAME = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.to.name";
    public static final String SELECT_SO_TOREL_TOPHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.to.physicalid";
    public static final String SELECT_SO_ATTR_QUANTITY = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
            + ConfigurationConstants.ATTRIBUTE_QUANTITY + "]";
    public static final String SELECT_SO_ATTR_KEYINVAL = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
            + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "]";
    public static final String SELECT_SO_ATTR_FINDNUMBER = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
            + ConfigurationConstants.ATTRIBUTE_FIND_NUMBER + "]";
    public static final String SELECT_SO_ATTR_CFG_SEL_STATUS = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
            + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS + "]";
    /**
     * Connection id of each Selected Options relationship itself, as opposed to the torel ids of
     * the relationship it targets.
     */
    public static final String SELECT_SO_ID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "]." + "id[connection]";

    public static final String SELECT_SO_TOREL_ATTR_QUANTITY = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.attribute[" + ConfigurationConstants.ATTRIBUTE_QUANTITY + "]";
    public static final String SELECT_SO_TOREL_ATTR_FINDNUMBER = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.attribute["
            + ConfigurationConstants.ATTRIBUTE_FIND_NUMBER + "]";
    public static final String SELECT_SO_TOREL_ATTR_FORCEPARTREUSE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.attribute["
            + ConfigurationConstants.ATTRIBUTE_FORCE_PART_REUSE + "]";
    public static final String SELECT_SO_TOREL_ATTR_USAGE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.attribute["
            + ConfigurationConstants.ATTRIBUTE_USAGE + "]";

    public static final String SELECT_SO_TOREL_ATTR_CONFIGURATIONSELECTIONCRITERIA = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.attribute["
            + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]";

    public static final String SELECT_SO_TOREL_TOATTR_KEYINTYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.to.attribute["
            + ConfigurationConstants.ATTRIBUTE_KEY_IN_TYPE + "]";

    public static final String SELECT_SO_TOREL_ID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.id";
    public static final String SELECT_SO_TOREL_TYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.type";
    public static final String SELECT_SO_TOREL_PHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.physicalid";

    public static final String SELECT_SO_TOREL_FROMNAME = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.from.name";
    public static final String SELECT_SO_TOREL_FROMPHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.from.physicalid";
    public static final String SELECT_SO_TOREL_FROMTYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.from.type";

    public static final String SELECT_SO_TOREL_FROMLOGICALID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.from.logicalid";
    public static final String SELECT_SO_TOREL_TOLOGICALID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS
            + "].torel.to.logicalid";

    /**
     * Walks tomid connections of the Valid Context or Invalid Context type back to the object they
     * start from, giving the ids of the declaring objects.
     */
    public static final String SELECT_VALIDCONTXT = "tomid["
            + ConfigurationConstants.RELATIONSHIP_VALID_CONTEXT + "].fromrel.from.id";
    public static final String SELECT_INVALIDCONTXT = "tomid["
            + ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT
            + "].fromrel.from.id";

    public static final String SELECT_SO_ATTR_CONFIG_SELECTION_STATUS = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
            + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS + "]";

    /**
     * The torel[...] filter restricts these selects to targets of the Configuration Options
     * relationship type, so only option selections contribute values and feature selections are
     * skipped.
     */
    public static final String SELECT_SO_TORELCO_PHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].physicalid";
    public static final String SELECT_SO_TORELCO_ID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].id";
    public static final String SELECT_SO_TORELCO_TOPHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].to.physicalid";
    public static final String SELECT_SO_TORELCO_TOTYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].to.type";
    public static final String SELECT_SO_TORELCO_TONAME = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].to.name";
    public static final String SELECT_SO_TORELCO_TOREVISION = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].to.revision";
    public static final String SELECT_SO_TORELCO_FROMPHYID = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].from.physicalid";
    public static final String SELECT_SO_TORELCO_FROMTYPE = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].from.type";
    public static final String SELECT_SO_TORELCO_FROMNAME = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].from.name";
    public static final String SELECT_SO_TORELCO_FROMREVISION = "from["
            + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel["
            + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
            + "].from.revision";

    /**
     * Builds the feature and option list for a product in a given context. params carries
     * effectivity filters; callers in this class pass a map holding a date map and, in one case, a
     * milestone map.
     */
    public abstract ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context, String pContextId, String productId, Map params) throws Exception;

    /**
     * Loads product-level details for productId; each concrete configurator implements it.
     */
    public abstract void loadProductDetails(Context context, String productId) throws Exception;

    /**
     * Merges marketing, inclusion/exclusion and configuration rules into the shared rules map and
     * returns that same map, not a copy. Configuration rules are read only when the product's type
     * is a Products subtype other than Product Variant. In every other case an empty cfgrList is
     * stored, so getRulesJson still finds the key and emits an empty configurationRules array.
     */
    public Map loadRules(Context context, String pContextId, String productId, ArrayList<ConfigurationFeature> features) throws Exception {
        Map mprRules = getMarketingRule(context, productId, features);
        rules.putAll(mprRules);
        Map irRules = getIRRules(context, features);
        rules.putAll(irRules);
        Map cfgrRules = new HashMap();

        // The product's type decides whether the configuration-rule lookup through the parent
        // model applies.
        String type = new DomainObject(productId).getInfo(context, DomainConstants.SELECT_TYPE);
        // Child types of Products; the check below is an exact membership test on the type name.
        StringList typesList = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_PRODUCTS);
        if (typesList.contains(type)) {
            if (!ConfigurationConstants.TYPE_PRODUCT_VARIANT.equalsIgnoreCase(type)) {
                cfgrRules = getConfigurationRules(context, productId);
            } else {
                cfgrRules.put("cfgrList", new ArrayList());
            }
        } else {
            cfgrRules.put("cfgrList", new ArrayList());
        }
        rules.putAll(cfgrRules);
        return rules;
    }

    /**
     * Object selects for reading features and options: identity, lifecycle dates, owner, display
     * text, selection and key-in attributes, and the small primary image file name and image id
     * that setImages later turns into URLs.
     */
    public StringList getObjSelects() {
        StringList objSelects = new StringList();
        objSelects.addElement(DomainConstants.SELECT_ID);
        objSelects.addElement("physicalid");
        objSelects.addElement("logicalid");
        objSelects.addElement(DomainConstants.SELECT_TYPE);
        objSelects.addElement(DomainConstants.SELECT_NAME);
        objSelects.addElement(DomainConstants.SELECT_CURRENT);
        objSelects.addElement(DomainConstants.SELECT_REVISION);
        objSelects.addElement(DomainConstants.SELECT_OWNER);
        objSelects.addElement(ConfiguratorConstants.SELECT_ORIGINATOR);
        objSelects.addElement(DomainConstants.SELECT_ORIGINATED);
        objSelects.addElement(DomainConstants.SELECT_MODIFIED);
        objSelects.addElement(DomainConstants.SELECT_CURRENT);
        objSelects.addElement("attribute[" + ConfiguratorConstants.ATTRIBUTE_DISPLAY_NAME + "]");
        objSelects.addElement("attribute[" + ConfiguratorConstants.ATTRIBUTE_DISPLAY_TEXT + "]");
        objSelects.addElement("attribute[" + ConfiguratorConstants.ATTRIBUTE_ORIGINATOR + "]");
        objSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_CONFIGURATION_SELECTION_TYPE + "]");
        objSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_KEY_IN_TYPE + "]");
        objSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_KEY_IN_VALUE + "]");
        // The image file is read in the mxSmall Image format, the same format setImages asks the
        // image service for.
        objSelects.addElement("relationship["
                + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + "mxSmall Image" + "].file.name");
        objSelects.addElement("relationship["
                + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id");
        return objSelects;
    }

    /**
     * Relationship selects read on each feature-to-option or structure connection: its id,
     * physical and logical ids, plus default selection, minimum and maximum quantity, sequence
     * order, list price and selection criteria.
     */
    public StringList getRelSelects() {
        StringList relSelects = new StringList();
        relSelects.addElement("id[connection]");
        relSelects.addElement("physicalid[connection]");
        relSelects.addElement("logicalid[connection]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_DEFAULT_SELECTION + "]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_MAXIMUM_QUANTITY + "]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_SEQUENCE_ORDER + "]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_LIST_PRICE + "]");
        relSelects.addElement("attribute["
                + ConfiguratorConstants.ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]");
        return relSelects;
    }

    /**
     * Creates a new solver node, builds the dictionary and rule JSON, and loads both into the
     * node. The returned id is the only handle to the node, so the caller has to keep it for
     * solveConfiguration or computeAnswer and free the node with releaseSolver. rules must contain
     * all six lists that getRulesJson reads.
     */
    public String initSolver(Context context, ArrayList<ConfigurationFeature> features, Map<String, ArrayList> rules) throws Exception {
        String solverNodeId = "";
        ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
        solverNodeId = solverManager.createSolverNode();
        IConfiguratorSolverNode solverNode = solverManager.getSolverNode(solverNodeId);
        ArrayList result = new ArrayList();
        // Dictionary and rules are built before the node is initialised; if getDictionaryJson
        // fails internally it yields an empty string, and that empty text is what reaches the
        // node.
        String dictionnary = getDictionaryJson(context, features);
        String jsonRules = getRulesJson(context, rules);
        // Initialisation takes both JSON texts in one call, so the dictionary and rules must
        // describe the same features.
        solverNode.initSolverWithJSONs(dictionnary, jsonRules);
        System.out.println("Configurator.initSolver() solver intialized ...");
        return solverNodeId;
    }

    /**
     * Serialises features and their options into {"features":[...]} for the solver. Each feature
     * carries name, selection type and criteria, its rule id as pid, logical id, relationship
     * physical and logical ids, and an options array; each option uses its own id as pid and its
     * rule id as rel_pid. Any exception in the walk is caught, and since result is assigned only
     * after the whole object is built, the method then returns the initial empty string.
     */
    public String getDictionaryJson(Context context, ArrayList<ConfigurationFeature> features) throws Exception {
        JSONArray featuresArray = new JSONArray();
        JSONObject o = new JSONObject();
        String result = "";
        try {
            for (int i = 0; i < features.size(); i++) {
                ConfigurationFeature feature = (ConfigurationFeature) features.get(i);
                JSONObject feat = new JSONObject();
                feat.put("name", feature.getName());
                feat.put("selectionType", feature.getSelectionType());
                feat.put("selectionCriteria", feature.getSelectionCriteria());
                feat.put("pid", feature.getRuleId());
                feat.put("lid", feature.getLogicalId());
                feat.put("rel_pid", feature.getRelPhysicalId());
                feat.put("rel_lid", feature.getRelLogicalId());
                // Features whose key-in type is "Blank" (any case) get no keyIn_id; for the rest
                // the id is "KeyIn_" plus the rule id, the same prefix that persistSelectedOptions
                // and editProductConfiguration strip from incoming criteria ids.
                if(!"Blank".equalsIgnoreCase(feature.getKeyInType()))
                feat.put("keyIn_id", "KeyIn_" + feature.getRuleId());

                // Options keep the order of the feature's option list, which is the order the
                // solver sees them in.
                JSONArray optAr = new JSONArray();
                ArrayList options = feature.getOptions();
                for (Iterator iterator = options.iterator(); iterator.hasNext();) {
                    ConfigurationOption option = (ConfigurationOption) iterator.next();
                    JSONObject opt = new JSONObject();
                    opt.put("name", option.getName());
                    opt.put("pid", option.getId());
                    opt.put("lid", option.getLogicalId());
                    opt.put("rel_pid", option.getRuleId());
                    opt.put("rel_lid", option.getRelLogicalId());
                    opt.put("defaultSelection", option.getDefaultSelection());
                    optAr.put(opt);
                }
                feat.put("options", optAr);
                featuresArray.put(feat);
            }
            o.put("features", featuresArray);
            result = o.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Hand-builds the rules JSON object with six arrays in a fixed order:
     * booleanCompatibilityRules, marketingPreferenceRules, inclusionRules, exclusionRules,
     * resourceRules and configurationRules. Every list must be present in rulesArray, even when
     * empty, because each is iterated without a null check; loadRules guarantees cfgrList, and
     * getMarketingRule and getIRRules supply the others.
     */
    public String getRulesJson(Context context, Map<String, ArrayList> rulesArray) throws Exception {
        ArrayList bcrList = (ArrayList) rulesArray.get("bcrList");
        ArrayList mprList = (ArrayList) rulesArray.get("mprList");
        ArrayList inclList = (ArrayList) rulesArray.get("inclusionList");
        ArrayList exclList = (ArrayList) rulesArray.get("exclusionList");
        ArrayList fixedResourceList = (ArrayList) rulesArray.get("fixedResourceList");
        ArrayList cfgrList = (ArrayList) rulesArray.get("cfgrList");
        String id = "";
        String name = "";
        String leftExp = "";
        String rightExp = "";
        String operator = "";
        String pid = "";
        String clid = "";
        String clusid = "";
        double initialResource = 0.0D;
        double minResource = 0.0D;
        double maxResource = 0.0D;
        String compiledExp = "";
        int errVal = 0;
        JSONObject o = new JSONObject();
        StringBuilder rules = new StringBuilder();
        rules.append("{");
        StringBuilder bcrBuffer = new StringBuilder();
        bcrBuffer.append("\"booleanCompatibilityRules\":[");
        // count drives the comma before each element after the first, so an empty list yields
        // "[]"; it is reset to 0 before each later section.
        int count = 0;
        for (Iterator iterator = bcrList.iterator(); iterator.hasNext(); count++) {
            if (count > 0)
                bcrBuffer.append(",");
            Map mapElemets = (HashMap) iterator.next();
            name = (String) mapElemets.get("name");
            leftExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
            rightExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
            // Only compatibility rules write the comparison operator; the marketing, inclusion and
            // exclusion sections write just the two expressions and the rule name as id.
            operator = (String) mapElemets.get("Comparison Operator");
            bcrBuffer.append("{\"leftExpression\":\"" + leftExp
                    + "\",\"rightExpression\":\"" + rightExp + "\",\"operator\":\""
                    + operator + "\",\"id\":\"" + name + "\"}");
        }

        bcrBuffer.append("]");
        rules.append(bcrBuffer.toString());

        StringBuilder mpr = new StringBuilder();
        mpr.append("\"marketingPreferenceRules\":[");
        count = 0;
        for (Iterator iterator = mprList.iterator(); iterator.hasNext(); count++) {
            if (count > 0) {
                mpr.append(",");
            }
            Map mapElemets = (HashMap) iterator.next();
            name = (String) mapElemets.get("name");
            leftExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
            rightExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
            mpr.append("{\"leftExpression\":\"" + leftExp
                    + "\",\"rightExpression\":\"" + rightExp + "\",\"id\":\"" + name
                    + "\"}");
        }

        mpr.append("]");
        // Each later section is preceded by a comma because the boolean section is always written
        // first, even when it is empty.
        rules.append(",");
        rules.append(mpr.toString());

        StringBuilder incl = new StringBuilder();
        incl.append("\"inclusionRules\":[");
        count = 0;
        for (Iterator iterator = inclList.iterator(); iterator.hasNext(); count++) {
            if (count > 0) {
                incl.append(",");
            }
            Map mapElemets = (HashMap) iterator.next();
            name = (String) mapElemets.get("name");
            leftExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
            rightExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
            incl.append("{\"leftExpression\":\"" + leftExp
                    + "\",\"rightExpression\":\"" + rightExp + "\",\"id\":\"" + name
                    + "\"}");
        }

        incl.append("]");

        rules.append(",");
        rules.append(incl.toString());

        StringBuilder excl = new StringBuilder();
        excl.append("\"exclusionRules\":[");
        count = 0;
        for (Iterator iterator = exclList.iterator(); iterator.hasNext(); count++) {
            if (count > 0) {
                excl.append(",");
            }
            Map mapElemets = (HashMap) iterator.next();
            name = (String) mapElemets.get("name");
            leftExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
            rightExp = (String) mapElemets
                    .get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
            JSONObject exclArray = new JSONObject();
            exclArray.put("leftExpression", leftExp);
            exclArray.put("rightExpression", rightExp);
            exclArray.put("id", name);
            excl.append("{\"leftExpression\":\"" + leftExp
                    + "\",\"rightExpression\":\"" + rightExp + "\",\"id\":\"" + name
                    + "\"}");
        }

        excl.append("]");
        rules.append(",");
        rules.append(excl.toString());

        JSONArray fixedResrcArray = new JSONArray();
        StringBuilder fixedResrc = new StringBuilder();
        fixedResrc.append("\"resourceRules\":[");
        count = 0;
        // One entry per fixed resource rule: initial, minimum and maximum values as strings, the
        // rule name as id, and a resourceUsages array built from getResourceUsageList for the
        // rule's physical id.
        for (Iterator iterator = fixedResourceList
                .iterator(); iterator.hasNext(); count++) {
            if (count > 0)
                fixedResrc.append(",");
            Map mapElemets = (HashMap) iterator.next();
            pid = (String) mapElemets.get("physicalid");
            clid = (String) mapElemets.get("name");

            String strMinimumResource = (String) mapElemets
                    .get(ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM);
            String strMaximumResource = (String) mapElemets
                    .get(ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM);
            String strInitialResource = (String) mapElemets
                    .get(ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE);

            fixedResrc.append("{");
            fixedResrc
                    .append("\"initialValue\":\"" + strInitialResource + "\",\"minimumValue\":\""
                            + strMinimumResource + "\",\"maximumValue\":\"" + strMaximumResource
                            + "\",\"id\": \"" + clid + "\",");
            // Resource usages are queried once per resource rule, so a product with many resource
            // rules makes one database call each.
            MapList mlresourceUsage = getResourceUsageList(context, pid);
            JSONArray initValsArray = new JSONArray();
            StringBuilder initValsB = new StringBuilder();
            initValsB.append("[");
            // Usage values are already signed by getResourceUsageList, and option ids already
            // carry its "R" prefix; an option that decrements the resource by 2 appears as
            // {"option":"R<pid>","usageValue":"-2.0"}.
            if (mlresourceUsage.size() > 0) {
                for (int r = 0; r < mlresourceUsage.size(); r++) {
                    if (r > 0)
                        initValsB.append(",");
                    HashMap mapusage = (HashMap) mlresourceUsage.get(r);
                    initValsB.append("{\"option\":\""
                            + (String) mapusage.get("physicalid")
                            + "\",\"usageValue\":\""
                            + ((Double) mapusage
                                    .get(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE))
                            .toString() + "\"}");
                }
            }

            initValsB.append("]");
            fixedResrc.append("\"resourceUsages\":" + initValsB.toString());
            fixedResrc.append("}");
        }
        fixedResrc.append("]");
        rules.append(",");
        rules.append(fixedResrc.toString());

        JSONArray configArray = new JSONArray();
        StringBuilder config = new StringBuilder();
        config.append("\"configurationRules\":[");
        count = 0;

        // Here count is incremented inside the loop body instead of the for header; the comma
        // handling is the same as in the other sections.
        for (Iterator iterator = cfgrList.iterator(); iterator.hasNext(); ) {
            if (count > 0) {
                config.append(",");
            }
            Map mapElemets = (HashMap) iterator.next();
            name = (String) mapElemets.get("name");
            compiledExp = (String) mapElemets.get("Compiled Expression");
            // Each double quote becomes a backslash followed by a quote, so a quoted token such as
            // a"b is written as a\"b and stays inside the JSON string; quoteReplacement keeps the
            // backslash from being read as a regex replacement escape. compiledExp must not be
            // null.
            compiledExp = compiledExp.replaceAll("\"", Matcher.quoteReplacement("\\\""));
            config.append("{\"compiledExpression\":\"" + compiledExp
                    + "\",\"id\":\"" + name + "\"}");
            count++;
        }

        config.append("]");
        rules.append(",");
        rules.append(config.toString());
        rules.append("}");
        return rules.toString();
    }

    /**
     * Runs solveAndDiagnoseAll on an existing solver node for the given features JSON and returns
     * the node's answer. Any failure logs one line and rethrows the original exception unchanged.
     */
    public static String solveConfiguration(Context context, String features, String solverNodeId) throws Exception {
        String result = "";
        try {
            ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
            IConfiguratorSolverNode solverNode = solverManager.getSolverNode(solverNodeId);
            result = solverNode.solveAndDiagnoseAll(features);
        } catch (Exception e) {
            System.err.println("Errror : Solve error");
            throw e;
        }
        return result;
    }

    /**
     * Passes a request string to the solver node and returns its answer.
     */
    public static String computeAnswer(Context context, String request, String solverNodeId) throws Exception {
        String result = "";
        try {
            ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
            IConfiguratorSolverNode solverNode = solverManager.getSolverNode(solverNodeId);
            result = solverNode.computeAnswer(request);

            // The answer "_DELETE_SOLVER" (any case) is a signal rather than data: the node is
            // deleted and an empty string is returned, so callers see "" once the node is gone and
            // must not use the id again.
            if ("_DELETE_SOLVER".equalsIgnoreCase(result)) {
                System.out.println("Configurator.computeAnswer() deleting solver node");
                solverManager.deleteSolverNode(solverNodeId);
                result = "";
            }

        } catch (Exception e) {
            System.err.println("Errror : Solve error");
            throw e;
        }
        return result;
    }

    /**
     * Deletes the solver node and reports success; any exception from lookup or deletion is
     * swallowed and turns into false.
     */
    public static boolean releaseSolver(String solverNodeId) {
        boolean result = true;
        try {
            ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
            solverManager.deleteSolverNode(solverNodeId);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Wraps the current feature list and base price into the web-service output object; it
     * reflects whatever featureOptions holds at call time.
     */
    public ConfiguratorWSOutput getDictionary() {
        ConfiguratorWSOutput dictionary = new ConfiguratorWSOutput();
        dictionary.setDictionary(this.featureOptions, this.productBasePrice);
        return dictionary;
    }

    /**
     * Reads rule objects connected to the product through Boolean compatibility, marketing
     * preference or resource limit relationships and sorts them into bcrList, mprList and
     * fixedResourceList. Each rule becomes a map with name, left and right expressions, comparison
     * operator, physical id and the three resource attributes, under the keys getRulesJson reads.
     */
    public Map getMarketingRule(Context context, String productId, ArrayList<ConfigurationFeature> features) throws Exception {
        Map rules = new HashMap();
        ArrayList bcrList = new ArrayList();
        ArrayList mprList = new ArrayList();
        ArrayList fixedResourceList = new ArrayList();
        ArrayList statisticalResourceList = null;
        StringList objSelects = new StringList();
        objSelects.add("physicalid");
        objSelects.add(DomainConstants.SELECT_TYPE);
        objSelects.add(DomainConstants.SELECT_NAME);
        objSelects.add("attribute[Rule Type]");
        objSelects.add("attribute["
                + ConfigurationConstants.ATTRIBUTE_RULE_CLASSIFICATION + "]");
        objSelects.add("attribute["
                + ConfiguratorConstants.RELATIONSHIP_LEFT_EXPRESSION + "]");
        objSelects.add("attribute["
                + ConfiguratorConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]");
        objSelects.add("attribute[Comparison Operator]");

        objSelects.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM + "]");
        objSelects.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM + "]");
        objSelects.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE + "]");

        StringList relSelects = new StringList();
        String relPattern = "";
        String typePattern = "";
        String objPattern = null;
        String relWhere = null;
        short pLevel = 0;
        short recurseLevel = 0;
        // Relationship and type patterns are comma-joined lists, so one expansion returns all
        // three rule kinds at once.
        StringBuilder basicRuleTypes = new StringBuilder();
        basicRuleTypes.append(ConfigurationConstants.RELATIONSHIP_BOOLEAN_COMPATIBILITY_RULE);
        basicRuleTypes.append(",");
        basicRuleTypes.append(ConfigurationConstants.RELATIONSHIP_MARKETING_PREFERENCE);
        basicRuleTypes.append(",");
        basicRuleTypes.append(ConfigurationConstants.RELATIONSHIP_RESOURCE_LIMIT);
        StringBuilder basicRules = new StringBuilder();
        basicRules.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
        basicRules.append(",");
        basicRules.append(ConfigurationConstants.TYPE_MARKETING_PREFERENCE);
        basicRules.append(",");
        basicRules.append(ConfigurationConstants.TYPE_FIXED_RESOURCE);
        relPattern = basicRuleTypes.toString();
        typePattern = basicRules.toString();

        MapList rulesList = null;
        try {
            DomainObject model = new DomainObject(productId);
            // Expands from the product toward related rule objects with the same selects for every
            // rule type; any failure is logged and rethrown, leaving the rules map unbuilt.
            rulesList = model.getRelatedObjects(context, relPattern, typePattern, objSelects, relSelects, false, true, recurseLevel, objPattern, relWhere, pLevel, true, false, (short) 1000, null, null, null, "", "", (short) -1);
        } catch (Exception e) {
            System.err.println("ProductConfigurator.loadConfigurationStructure()" + e.getMessage());
            throw e;
        }
        if (rulesList != null) {
            for (Iterator rit = rulesList.iterator(); rit.hasNext(); ) {
                Map mradjacency = (Map) rit.next();
                // Rows with an empty physical id are skipped, so every kept rule map has an id
                // usable for the resource-usage lookup.
                if (!"".equals(mradjacency.get("physicalid"))) {
                    Map ruleMap = new HashMap();
                    String rtype = (String) mradjacency.get("type");
                    String rClassification = (String) mradjacency.get("attribute[" + ConfigurationConstants.ATTRIBUTE_RULE_CLASSIFICATION + "]");
                    ruleMap.put("name", (String) mradjacency.get("name"));
                    ruleMap.put(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION, (String) mradjacency.get("attribute[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "]"));
                    ruleMap.put(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION, (String) mradjacency.get("attribute[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]"));
                    ruleMap.put("Comparison Operator", (String) mradjacency.get("attribute[Comparison Operator]"));
                    ruleMap.put("physicalid", (String) mradjacency.get("physicalid"));
                    ruleMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM, (String) mradjacency.get("attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM + "]"));
                    ruleMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM, (String) mradjacency.get("attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM + "]"));
                    ruleMap.put(ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE, (String) mradjacency.get("attribute[" + ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE + "]"));

                    // Compatibility and fixed-resource rules are kept only when classified
                    // "Configuration"; other classifications of those types are dropped.
                    if ("Configuration".equals(rClassification)) {
                        if (ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(rtype))
                            bcrList.add(ruleMap);
                        else if (ConfigurationConstants.TYPE_FIXED_RESOURCE
                                .equals(rtype))
                            fixedResourceList.add(ruleMap);
                    }

                    // Marketing preferences are kept whatever their classification. Because the
                    // type tests are exclusive, a rule lands in at most one list.
                    if (ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(rtype))
                        mprList.add(ruleMap);
                }
            }
        }
        rules.put("bcrList", bcrList);
        rules.put("mprList", mprList);
        rules.put("fixedResourceList", fixedResourceList);

        return rules;
    }

    /**
     * Finds inclusion-type rules whose Left Expression connection points at one of the given
     * features' relationships or option ids, and splits them by the queried relationship's Rule
     * Type into inclusionList and exclusionList. Rows with any other Rule Type are dropped.
     * Failures are rethrown as FrameworkException carrying only the message.
     */
    public Map getIRRules(Context context, ArrayList<ConfigurationFeature> features) throws FrameworkException {
        Map rules = new HashMap();
        ArrayList inclList = new ArrayList();
        ArrayList exclList = new ArrayList();

        // Each feature contributes its relationship physical id followed by the ids from
        // getOptionPhysicalIds; all are queried together in one getInfo call.
        ArrayList relIds = new ArrayList();
        for (Iterator iterator = features.iterator(); iterator.hasNext(); ) {
            ConfigurationFeature f = (ConfigurationFeature) iterator.next();
            relIds.add(f.getRelPhysicalId());
            relIds.addAll(f.getOptionPhysicalIds());
        }

        // The where clause inside tomid[] keeps only Left Expression connections whose owning
        // object is an Inclusion Rule, so the from.* selects below describe that rule.
        String tomid = "tomid[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION
                + "|from.type==" + "'" + ConfigurationConstants.TYPE_INCLUSION_RULE
                + "'" + "]";
        String fromIDSelect = tomid + ".from";

        String physicalIdSelect = fromIDSelect + ".physicalid";
        String typeSelect = fromIDSelect + ".type";
        String nameSelect = fromIDSelect + ".name";
        String leftSelect = fromIDSelect + "."
                + ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION;
        String rightSelect = fromIDSelect + "."
                + ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION;
        String irType = "attribute[" + ConfigurationConstants.ATTRIBUTE_RULE_TYPE + "]";

        StringList selectables = new StringList();
        selectables.addElement(DomainConstants.SELECT_ID);
        selectables.addElement(DomainConstants.SELECT_NAME);
        selectables.addElement(physicalIdSelect);
        selectables.addElement(typeSelect);
        selectables.addElement(nameSelect);
        selectables.addElement(leftSelect);
        selectables.addElement(rightSelect);
        selectables.addElement(irType);

        // An empty feature list gives an empty id array, and the method then returns both lists
        // empty.
        String[] groupIds = new String[relIds.size()];
        relIds.toArray(groupIds);
        try {
            MapList results = DomainRelationship.getInfo(context, groupIds, selectables);
            for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                Map m = (Map) iterator.next();
                // Results are read back with literal keys, so they match only while the
                // relationship and attribute names behind the constants are exactly "Left
                // Expression" and "Right Expression" and the type is "Inclusion Rule".
                String fromType = (String) m.get("tomid[Left Expression].from.type");
                String fromRight = (String) m
                        .get("tomid[Left Expression].from.attribute[Right Expression]");
                // Rows with no inclusion rule attached come back without a from type and are
                // skipped.
                if ((fromType != null) && ("Inclusion Rule".equals(fromType))) {
                    Map ruleMap = new HashMap();
                    ruleMap.put("name",
                            (String) m.get("tomid[Left Expression].from.name"));
                    ruleMap.put(
                            ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION,
                            (String) m.get("tomid[Left Expression].from.attribute[Left Expression]"));
                    ruleMap.put(
                            ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION,
                            (String) m.get("tomid[Left Expression].from.attribute[Right Expression]"));
                    // The Rule Type attribute of the queried relationship is stored under
                    // "Comparison Operator"; getRulesJson does not write that key for inclusion or
                    // exclusion rules.
                    ruleMap.put("Comparison Operator",
                            (String) m.get("attribute[Rule Type]"));
                    String ruleType = (String) m.get(irType);
                    if ("Inclusion".equals(ruleType)) {
                        inclList.add(ruleMap);
                    } else if ("Exclusion".equals(ruleType)) {
                        exclList.add(ruleMap);
                    }
                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.getMessage());
        }

        rules.put("inclusionList", inclList);
        rules.put("exclusionList", exclList);
        return rules;
    }

    /**
     * Finds the model above the product, builds a ProductRevision effectivity expression for this
     * product under that model, compiles it, and expands the model's Configuration Rule objects
     * through that filter. Rules in the Obsolete state (any case) or with no physical id are
     * skipped; each kept map holds name, compiled expression and physical id under cfgrList.
     */
    public Map getConfigurationRules(Context context, String productId) throws Exception {
        Map mra = null;
        String parentModelId = "";
        String shortModel = "";
        String longModel = "";
        String objStatus = "";
        StringList modelSelect = null;

        // Both the Products and Main Product parents are selected in one read so the fallback
        // below needs no second query.
        modelSelect = new StringList();
        modelSelect.add(DomainConstants.SELECT_ID);
        modelSelect.add("physicalid");
        modelSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS
                + "].from." + DomainConstants.SELECT_ID);

        modelSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS
                + "].from.physicalid");
        modelSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT
                + "].from." + DomainConstants.SELECT_ID);
        modelSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT
                + "].from.physicalid");

        try {
            DomainObject obj = new DomainObject(productId);
            mra = obj.getInfo(context, modelSelect);

            // A product reached through the Products relation uses it; otherwise the Main Product
            // relation is used.
            if ((mra != null) && (mra.size() > 0)) {
                // longModel holds this product's own physical id and shortModel the physical id of
                // the model above it; both feed the effectivity settings below.
                longModel = (String) mra.get("physicalid");
                Object part = mra.get("to["
                        + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from."
                        + DomainConstants.SELECT_ID);
                // When no parent is found by either relationship, parentModelId stays null or
                // empty and the rule expansion below starts from no valid model.
                if (part != null) {
                    parentModelId = (String) part;
                    shortModel = (String) mra.get("to["
                            + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from.physicalid");
                } else {
                    parentModelId = (String) mra.get("to["
                            + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from."
                            + DomainConstants.SELECT_ID);

                    shortModel = (String) mra.get("to["
                            + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid");
                }
            }
        } catch (Exception e) {
            System.err.println("Configurator.getConfigurationRule() getting parent Model error: "
                    + e.getMessage());

            throw e;
        }
        // The rule list is only built after the model lookup succeeded; a lookup failure has
        // already been rethrown.
        Map rules = new HashMap();
        ArrayList cfgrList = new ArrayList();
        ArrayList bcrRules = null;
        StringList objSelects = new StringList();
        objSelects.add("physicalid");
        objSelects.add(DomainConstants.SELECT_TYPE);
        objSelects.add(DomainConstants.SELECT_NAME);
        objSelects.add(DomainConstants.SELECT_CURRENT);
        objSelects.add("attribute[Compiled Expression]");

        StringList relSelects = new StringList();
        String relPattern = "";
        String typePattern = "";
        String objPattern = null;
        String relWhere = null;
        short pLevel = 0;
        short recurseLevel = 0;
        StringBuilder basicRuleTypes = new StringBuilder();
        basicRuleTypes.append(ConfigurationConstants.RELATIONSHIP_CONFIGURATION_RULE);
        StringBuilder basicRules = new StringBuilder();
        basicRules.append("Configuration Rule");
        relPattern = basicRuleTypes.toString();
        typePattern = basicRules.toString();

        // Settings for one ProductRevision value, shaped like {"parentId":<model
        // pid>,"insertAsRange":false,"values":[<product pid>]}; a single value is sent, not a
        // range.
        JSONObject settingsObject = new JSONObject();
        settingsObject.put("parentId", shortModel);
        settingsObject.put("insertAsRange", Boolean.valueOf(false));
        JSONArray valuesArray = new JSONArray();
        valuesArray.put(longModel);
        settingsObject.put("values", valuesArray);
        String settings = settingsObject.toString();
        EffectivityFramework ef = new EffectivityFramework();
        // formatExpression returns the readable expression under actualValue, which
        // getFilterCompiledBinary then compiles into compiledBinary.
        Map result = ef.formatExpression(context, "ProductRevision", settings);
        result = ef.getFilterCompiledBinary(context, result.get("actualValue").toString());
        String compiledBinary = (String) result.get("compiledBinary");
        MapList rulesList = null;
        try {
            DomainObject model = new DomainObject(parentModelId);

            // The compiled binary is passed as the filter argument, so only rules effective for
            // this product revision are returned.
            rulesList = model.getRelatedObjects(context, relPattern, typePattern, objSelects, relSelects, false, true, recurseLevel, objPattern, relWhere, pLevel, true, false, (short) 1000, null, null, null, "", compiledBinary, (short) -1);
        } catch (Exception e) {
            System.err.println("Configurator.getConfigurationRule() getting rules error: "
                    + e.getMessage());
            throw e;
        }
        if (rulesList != null) {
            for (Iterator rit = rulesList.iterator(); rit.hasNext(); ) {
                Map mradjacency = (Map) rit.next();
                // Rows with an empty physical id are skipped before the state check.
                if (!"".equals(mradjacency.get("physicalid"))) {
                    Map ruleMap = new HashMap();
                    objStatus = (String) mradjacency.get("current");
                    if (!"Obsolete".equalsIgnoreCase(objStatus)) {
                        String rtype = (String) mradjacency.get("type");
                        ruleMap.put("name", (String) mradjacency.get("name"));
                        ruleMap.put("Compiled Expression", (String) mradjacency.get("attribute[Compiled Expression]"));
                        ruleMap.put("physicalid", (String) mradjacency.get("physicalid"));
                        cfgrList.add(ruleMap);
                    }
                }
            }
        }
        rules.put("cfgrList", cfgrList);
        return rules;
    }

    /**
     * True when every token getRelIds extracts from the rule expression is among validIds. An
     * expression with no id tokens is valid for any list, since containsAll of an empty list
     * holds.
     */
    private boolean isValidRule(String rule, ArrayList<String> validIds) throws FrameworkException {
        boolean result = false;

        // Ids are compared as exact strings, so validIds must use the same id form that appears in
        // the expression.
        ArrayList relIds = getRelIds(rule);
        result = validIds.containsAll(relIds);
        return result;
    }

    /**
     * Splits a rule expression on spaces and parentheses, keeping the delimiters as tokens, then
     * drops spaces, parentheses and the words OR, AND and NOT. For "(A AND NOT B) OR C" the result
     * is [A, B, C]; operator words in lower case are kept as if they were ids.
     */
    private ArrayList getRelIds(String rule) {
        ArrayList result = new ArrayList();

        // The third argument true makes StringTokenizer return each delimiter as its own token,
        // which is why single spaces and parentheses are filtered out below.
        StringTokenizer ruleStructure = new StringTokenizer(rule, "  ()", true);

        while (ruleStructure.hasMoreElements()) {
            String tok = (String) ruleStructure.nextElement();
            if ((!" ".equals(tok)) && (!"OR".equals(tok)) && (!"AND".equals(tok))
                    && (!"NOT".equals(tok)) && (!"(".equals(tok)) && (!")".equals(tok))) {
                result.add(tok);
            }
        }
        return result;
    }

    /**
     * Collects primary image ids and file names from every feature and option, asks the image
     * service for all URLs in one call, then writes each URL back onto the owning feature or
     * option. When an image id repeats, indexOf finds its first position, so every holder of that
     * id gets the first URL.
     */
    public void setImages(Context context, ArrayList<ConfigurationFeature> features) throws Exception {
        Iterator i = features.iterator();
        ConfigurationFeature cf = null;
        ArrayList imageIdsList = new ArrayList();
        ArrayList imageFileNamesList = new ArrayList();

        // Features and options without an image id contribute nothing, so only objects with a
        // primary image are requested.
        while (i.hasNext()) {
            cf = (ConfigurationFeature) i.next();
            String imageId = cf.getImageId();
            String fileName = cf.getFileName();
            if (imageId != null) {
                imageIdsList.add(imageId);
                imageFileNamesList.add(fileName);
            }

            ArrayList opts = cf.getOptions();
            for (Iterator iterator = opts.iterator(); iterator.hasNext(); ) {
                ConfigurationOption opt = (ConfigurationOption) iterator.next();
                String optImageId = opt.getImageId();
                String optFileName = opt.getFileName();
                if (optImageId != null) {
                    imageIdsList.add(optImageId);
                    imageFileNamesList.add(optFileName);
                }
            }
        }

        // The id list, file name list and proxy list stay index-aligned, and the returned URL
        // array follows the same order, so baseUrl[i] belongs to imageIdsList[i].
        ArrayList imageBOList = new ArrayList();
        for (int s = 0; s < imageIdsList.size(); s++) {
            imageBOList.add(new BusinessObjectProxy((String) imageIdsList.get(s),
                    "mxSmall Image",
                    (String) imageFileNamesList.get(s), false, false));
        }

        // getMcsURL must already hold the base URL set by setMcsURL.
        String[] baseUrl = ImageRequestData.getImageURLS(context, getMcsURL(), imageBOList);
        for (ConfigurationFeature f : features) {
            String imageId = f.getImageId();

            if ((imageId != null) && (imageIdsList.contains(imageId))) {
                String imageUrl = baseUrl[imageIdsList.indexOf(imageId)];
                f.setImage(imageUrl);
            }

            ArrayList<ConfigurationOption> optionsList = f.getOptions();
            for (ConfigurationOption opt : optionsList) {
                String optionImageId = opt.getImageId();

                if ((optionImageId != null) && (imageIdsList.contains(optionImageId))) {
                    String optionImageUrl = baseUrl[imageIdsList.indexOf(optionImageId)];
                    opt.setImage(optionImageUrl);
                }
            }
        }
    }

    public String getMcsURL() {
        return this.mcsURL;
    }

    public void setMcsURL(HttpServletRequest httpRequest) {
        String scheme = httpRequest.getScheme();
        String serverName = httpRequest.getServerName();
        int port = httpRequest.getServerPort();
        String context = httpRequest.getContextPath();

        StringBuffer url = new StringBuffer();
        url.append(scheme).append("://").append(serverName);

        // Ports 80 and 443 are left out whatever the scheme, so http on 443 also drops the port.
        if ((port != 80) && (port != 443)) {
            url.append(":").append(port);
        }
        url.append(context);
        this.mcsURL = url.toString();
    }

    /**
     * Resolves the object to configure. A non-model id is returned unchanged, while for a Model
     * the Products relationship is followed to one product revision; if no product matches, an
     * exception is thrown.
     */
    public static String getContextId(Context context, String productConfigurationId, Map params) throws Exception {
        String result = productConfigurationId;
        DomainObject pc = new DomainObject(productConfigurationId);
        StringBuilder revision = new StringBuilder();
        String productState = "";
        // params must not be null; an empty map leaves productState empty, which selects the last
        // revision.
        if (params.size() > 0) {
            productState = (String) params.get("productState");
        }

        // isKindOf also accepts subtypes of the Model type.
        if (pc.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_Model"))) {
            String relPattern = ConfiguratorConstants.RELATIONSHIP_PRODUCTS;
            String typePattern = ProductLineConstants.TYPE_PRODUCTS;
            // The revision where clause is revision==<productState> when a non-empty state is
            // given, else revision==last; with productState "B" the clause is (revision==B).
            revision.append("(revision==");
            if ((productState != null) && (!"".equals(productState)))
                revision.append(productState);
            else {
                revision.append("last");
            }

            revision.append(")");
            // Only the first matching row is used when several products pass the filter.
            MapList rulesList = pc.getRelatedObjects(context, relPattern, typePattern, new StringList(DomainConstants.SELECT_ID), null, true, true, (short) 1, revision.toString(), "", 0);

            if (rulesList.size() > 0)
                result = (String) ((Map) rulesList.get(0)).get(DomainConstants.SELECT_ID);
            else {
                throw new Exception("No Product found for given model");
            }
        }
        return result;
    }

    /**
     * Parses criteria JSON whose productState, date and milestone members are themselves JSON
     * text. Each part is parsed in its own try block, so a missing or malformed part becomes a
     * null entry without affecting the others.
     */
    public static Map getConfigurationCriteria(String criterias) throws MatrixException {
        Map result = new HashMap();
        try {
            JSONObject pcObject = new JSONObject(criterias);
            try {
                String productState = pcObject.getString("productState");
                JSONObject productObj = new JSONObject(productState);
                // The text "null" is turned into Java null, so {"productRev":"null"} gives a null
                // productState, which getContextId then treats as the last revision.
                result.put("productState", "null".equals(productObj.getString("productRev")) ? null : productObj.getString("productRev"));
            } catch (Exception e) {
                result.put("productState", null);
            }

            try {
                String date = pcObject.getString("date");
                JSONObject dateObj = new JSONObject(date);
                Map dateMap = new HashMap();
                // Both start and end dates are required members; if either is missing, the whole
                // date entry becomes null rather than holding one date.
                String startDate = "null".equals(dateObj.getString("startDate")) ? null : dateObj.getString("startDate");
                String endDate = "null".equals(dateObj.getString("endDate")) ? null : dateObj.getString("endDate");
                dateMap.put("startDate", startDate);
                dateMap.put("endDate", endDate);
                result.put("date", dateMap);
            } catch (Exception e) {
                result.put("date", null);
            }

            try {
                String milestone = pcObject.getString("milestone");
                JSONObject milestoneObj = new JSONObject(milestone);
                Map milestoneMap = null;
                String milestoneId = "null".equals(milestoneObj.getString("id")) ? null : milestoneObj.getString("id");
                // The milestone map is created only when the id is not "null", so a "null" id and
                // a missing milestone both store null.
                if (milestoneId != null) {
                    milestoneMap = new HashMap();
                    milestoneMap.put("id", milestoneId);
                }
                result.put("milestone", milestoneMap);
            } catch (Exception e) {
                result.put("milestone", null);
            }

        } catch (MatrixException e) {
            System.out.println("Configurator.getConfigurationCriteria() Error while getting configuration criteria." + e.getMessage());
            throw e;
        }
        return result;
    }

    /**
     * Lists product configurations one level below the given object through the Product
     * Configuration, Standard Item or Custom Item relationships, with description, state, owner,
     * dates and primary image selects.
     */
    public static MapList getConfigurationList(Context context, String id) throws Exception {
        MapList result = new MapList();
        StringList objSelectables = new StringList(DomainConstants.SELECT_ID);
        objSelectables.add(DomainConstants.SELECT_NAME);
        objSelectables.add(DomainConstants.SELECT_DESCRIPTION);
        objSelectables.add(DomainConstants.SELECT_CURRENT);
        objSelectables.add(DomainConstants.SELECT_ORIGINATOR);
        objSelectables.add(DomainConstants.SELECT_OWNER);
        objSelectables.add(DomainConstants.SELECT_MODIFIED);
        objSelectables.add(DomainConstants.SELECT_ORIGINATED);
        objSelectables.addElement("relationship["
                + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + "mxSmall Image" + "].file.name");
        objSelectables.addElement("relationship["
                + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id");
        StringList relSelectables = new StringList();

        // Only direct children are returned; configurations hanging under those children are not
        // reached.
        int recurseToLevel = 1;
        StringBuffer relSb = new StringBuffer();
        relSb.append(ConfiguratorConstants.RELATIONSHIP_PRODUCT_CONFIGURATION);
        relSb.append(",");
        relSb.append(ConfiguratorConstants.RELATIONSHIP_STANDARD_ITEM);
        relSb.append(",");
        relSb.append(ConfiguratorConstants.RELATIONSHIP_CUSTOM_ITEM);

        String relPattern = relSb.toString();
        String typePattern = ConfiguratorConstants.TYPE_PRODUCT_CONFIGURATION;

        DomainObject parentObject = new DomainObject(id);
        // Expansion follows outgoing connections only (getTo false, getFrom true), with no object
        // or relationship where clause.
        result = parentObject.getRelatedObjects(context, relPattern, typePattern, objSelectables, relSelectables, false, true, (short) recurseToLevel, "", "", 0);

        return result;
    }

    /**
     * Reads a product configuration's basic attributes and turns its Selected Options connections
     * into {Id, State} entries for options and key-in features, plus lists of connected feature
     * relationships and of options to drop. The returned map holds objectDetails, selectedOptions,
     * connectedCFIds and inactiveFeatureOptions; editProductConfiguration and
     * isProductConfigurationValid read it by these keys.
     */
    public static Map getConfigurationDetails(Context context, String productConfigurationId) throws Exception {
        Map result = new HashMap();
        ArrayList connectedCFList = new ArrayList();
        ArrayList configurationDetails = new ArrayList();
        ArrayList disconnectArr = new ArrayList();
        Map configurationMap = new HashMap();

        String productId = "";
        DomainObject productConfiguration = new DomainObject(productConfigurationId);
        StringList configurationSelect = new StringList();

        configurationSelect.add(DomainConstants.SELECT_DESCRIPTION);
        configurationSelect.add(DomainConstants.SELECT_CURRENT);
        configurationSelect.add(DomainConstants.SELECT_ORIGINATOR);
        configurationSelect.add(DomainConstants.SELECT_OWNER);
        configurationSelect.add(DomainConstants.SELECT_MODIFIED);
        configurationSelect.add(DomainConstants.SELECT_ORIGINATED);
        configurationSelect.add("to["
                + ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION
                + "].from." + DomainConstants.SELECT_ID);

        Map productConfigurationInfo = productConfiguration.getInfo(context, configurationSelect);

        // The parent product id is kept in productId and stored under contextId instead of its
        // select key; every other key is copied as read.
        for (Object keyIterator = productConfigurationInfo.keySet().iterator(); ((Iterator) keyIterator).hasNext(); ) {
            String sKey = (String) ((Iterator) keyIterator).next();
            String value = (String) productConfigurationInfo.get(sKey);
            if (sKey.equalsIgnoreCase("to["
                    + ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION + "].from."
                    + DomainConstants.SELECT_ID)) {
                productId = (String) productConfigurationInfo.get(sKey);
                configurationMap.put("contextId", value);
            } else {
                configurationMap.put(sKey, value);
            }
        }

        // The product's full structure is needed to know which features accept key-in text.
        MapList featureOptionStructure = getContextFeatureOptionStructure(context, productId);
        String keyInType = "";
        ArrayList keyINsFId = new ArrayList();

        // Key-in features are structure rows that are not option connections and whose key-in type
        // is not "Blank"; their object physical ids are kept so stored key-in values can be
        // matched to them below.
        for (Iterator iterator = featureOptionStructure.iterator(); iterator.hasNext(); ) {
            Map objectData = (Map) iterator.next();
            if (!ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS.equalsIgnoreCase((String) objectData.get("type[connection]"))) {
                keyInType = (String) objectData.get(ConfigurationConstants.SELECT_ATTRIBUTE_KEYIN_TYPE);
                if (!"Blank".equalsIgnoreCase(keyInType)) {
                    keyINsFId.add((String) objectData
                            .get("physicalid"));
                }
            }
        }

        // The configuration is read as a one-element array because getSelectBusinessObjectData
        // takes a batch of ids.
        String[] objectArray = { productConfigurationId };
        StringList busSelectList = new StringList();
        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].torel.to.physicalid");

        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].torel.physicalid");

        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].torel.to.name");

        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].torel.type");

        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].torel.to.type");
        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                + "].attribute["
                + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS
                + "].value");
        busSelectList.add("relationship["
                + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
                + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "].value");

        // All selects come back in one call; the lists are parallel, so index i in each describes
        // the same Selected Options connection.
        BusinessObjectWithSelectList buslBOSelectList = BusinessObject.getSelectBusinessObjectData(context, objectArray, busSelectList);

        StringList optionsInRemoveFeature = new StringList();
        String relationshipTo = "";
        String toType = "";
        String attribute = "";
        String attributeValue = "";
        StringList attributes = new StringList();
        StringList attributesValues = new StringList();
        StringList typeList = new StringList();
        StringList toTypeList = new StringList();
        // Select for the option relationships leaving a feature, used to find options belonging to
        // an inactive feature.
        String _sconnectionOptionId = "from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
                + "].physicalid";

        if (buslBOSelectList != null) {
            for (Iterator buslBOItr = buslBOSelectList.iterator(); buslBOItr.hasNext(); ) {
                BusinessObjectWithSelect bws = (BusinessObjectWithSelect) buslBOItr.next();
                attributes = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.physicalid");

                attributesValues = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS
                        + "].attribute["
                        + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS
                        + "].value");

                StringList keyInValues = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
                        + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "].value");

                StringList connectionIds = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.to.physicalid");

                typeList = bws.getSelectDataList("relationship[" + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.type");
                toTypeList = bws.getSelectDataList("relationship[" + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.to.type");

                // Types counted as configuration features: every child type of Configuration
                // Feature plus the type itself.
                StringList typePatterns = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
                typePatterns.add(ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);

                if (attributes != null) {
                    for (int i = 0; i < attributes.size(); i++) {
                        relationshipTo = (String) typeList.get(i);

                        // First pass: for each Inactive Varies By selection, collect the option
                        // relationships under its target feature, so the second pass can treat
                        // those options as inactive no matter where they appear.
                        if (ConfigurationConstants.RELATIONSHIP_INACTIVE_VARIES_BY.equalsIgnoreCase(relationshipTo)) {
                            DomainObject.MULTI_VALUE_LIST.add(_sconnectionOptionId);
                            MapList listConnectionOption = DomainObject.getInfo(context, new String[] { (String) connectionIds
                                    .get(i) }, new StringList(_sconnectionOptionId));

                            // The select is in the shared multi-value list only around the getInfo
                            // call, so the option ids come back as a list even when a feature has
                            // one option.
                            DomainObject.MULTI_VALUE_LIST.remove(_sconnectionOptionId);
                            for (Iterator optionIterator = listConnectionOption.iterator(); optionIterator.hasNext(); ) {
                                Map objectData = (Map) optionIterator.next();
                                optionsInRemoveFeature.addAll(ConfigurationUtil.convertObjToStringList(context, objectData
                                        .get("from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].physicalid")));
                            }

                        }
                    }

                    // Second pass sorts each selection by relationship type: inactive
                    // relationships go to the drop list, feature selections to connectedCFIds, and
                    // option selections to selectedOptions unless their feature is inactive.
                    for (int i = 0; i < attributes.size(); i++) {
                        relationshipTo = (String) typeList.get(i);
                        toType = (String) toTypeList.get(i);
                        if (ConfigurationConstants.RELATIONSHIP_INACTIVE_VARIES_BY
                                .equals(relationshipTo)) {
                            disconnectArr.add((String) attributes.get(i));
                        } else if (typePatterns.contains(toType)) {
                            connectedCFList.add((String) attributes.get(i));
                            attribute = (String) keyInValues.get(i);
                            // A key-in entry is produced only when text is stored and the target
                            // is one of the key-in features found above.
                            if ((attribute != null) && (attribute.length() != 0)) {
                                Map objectOutputMap = new HashMap();
                                String value = (String) connectionIds.get(i);
                                if (keyINsFId.contains(value)) {
                                    // Key-in entries use "KeyIn_" plus the feature's physical id
                                    // and carry the stored text as Value, e.g. {Id:"KeyIn_<pid>",
                                    // State:"chosen", Value:"12"}.
                                    objectOutputMap.put("Id", "KeyIn_" + value);
                                    objectOutputMap.put("State", "chosen");
                                    objectOutputMap.put("Value", attribute);
                                    configurationDetails.add(objectOutputMap);
                                }
                            }
                        } else if (ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS.equalsIgnoreCase(relationshipTo)) {
                            attributeValue = (String) attributes.get(i);
                            // Options under an inactive feature are reported for removal instead
                            // of as selections.
                            if (optionsInRemoveFeature.contains(attributeValue)) {
                                disconnectArr.add(attributeValue);
                            } else {
                                Map objectOutputMap = new HashMap();
                                String value = (String) attributesValues.get(i);
                                // Lowers only the first letter of the stored status, so "Chosen"
                                // becomes "chosen"; the status must be non-empty, since its first
                                // character is read.
                                value = Character.toLowerCase(value.charAt(0)) + value.substring(1);
                                objectOutputMap.put("Id", attributeValue);
                                objectOutputMap.put("State", value);
                                configurationDetails.add(objectOutputMap);
                            }
                        }
                    }
                }
            }
        }

        result.put("objectDetails", configurationMap);
        result.put("selectedOptions", configurationDetails);
        result.put("selectedOptions", configurationDetails);
        result.put("connectedCFIds", connectedCFList);
        result.put("inactiveFeatureOptions", disconnectArr);
        return result;
    }

    /**
     * The parent context of a product configuration: the object it is connected from through the product
     * configuration relationship, its details under "parentContextInfo".
     */
    public static Map getParentContext(Context context, String productConfigurationId) throws Exception {
        // Selects the parent's id, type, name, revision, description and physical id.
        StringList selects = new StringList(DomainConstants.SELECT_ID);
        selects.add(DomainConstants.SELECT_TYPE);
        selects.add(DomainConstants.SELECT_NAME);
        selects.add(DomainConstants.SELECT_REVISION);
        selects.add(DomainConstants.SELECT_DESCRIPTION);
        selects.add("physicalid");
        // Looks only at Product Configuration connections that end on the configuration (getTo
        // true, getFrom false), any parent type, one level up.
        MapList parents = new DomainObject(productConfigurationId).getRelatedObjects(context, ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION, "*", selects, null, true, false, (short) 1, "", "", 0);
        if (parents.isEmpty()) {
            throw new Exception("No parent context found for the product configuration " + productConfigurationId);
        }
        Map result = new HashMap();
        // Only the first parent found is returned, copied into a new map under parentContextInfo.
        result.put("parentContextInfo", new HashMap((Map) parents.get(0)));
        return result;
    }

    /**
     * Creates a product configuration from the attrList JSON, connects it to its context, parent
     * product, organization, derived-from source, top-level part and milestone, and stores its
     * selected options, all in one transaction. Any failure inside the transaction aborts it and
     * is rethrown wrapped in FrameworkException; the new object's id is returned on success.
     */
    public static String createProductConfiguration(Context context, String attrList, String selectedCriteriaStr, String appRuleParamsStr) throws Exception {
        JSONObject json = new JSONObject(attrList);
        try {
            // The license check runs before the transaction, so a missing license fails without
            // any write.
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "ENO_CFE_TP" });
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        String language = context.getSession().getLanguage();
        StringList resultList = new StringList();
        StringList objSelects = new StringList();
        try {
            HashMap productConfig = new HashMap();
            // Attribute values are taken straight from the JSON; getString throws on a missing
            // key, which aborts the whole creation.
            productConfig.put(ConfigurationConstants.ATTRIBUTE_ORIGINATOR, json.getString("strProductConfigurationOwner"));
            productConfig.put(ConfigurationConstants.ATTRIBUTE_MARKETING_NAME, json.getString("strMarketingName"));
            productConfig.put(ConfigurationConstants.ATTRIBUTE_MARKETING_TEXT, json.getString("strMarketingText"));
            productConfig.put(ConfigurationConstants.ATTRIBUTE_PRODUCTCONFIGURATION_PURPOSE, json.getString("strPurpose"));
            // Effectivity dates are converted from the session locale into the database input
            // format; an empty date stays empty.
            String strStartEffectivityDate = getFormattedDateForEffectivity(context, json.getString("strStartEffectivityDate"));
            String strEndEffectivityDate = getFormattedDateForEffectivity(context, json.getString("strEndEffectivityDate"));

            productConfig.put(ConfigurationConstants.ATTRIBUTE_START_EFFECTIVITY, strStartEffectivityDate);

            productConfig.put(ConfigurationConstants.ATTRIBUTE_END_EFFECTIVITY, strEndEffectivityDate);

            productConfig.put(ConfigurationConstants.ATTRIBUTE_LIST_PRICE, json.getString("strListPriceValue"));

            // Rule-evaluation settings are added only when appRuleParamsStr is non-empty; it must
            // not be null, since isEmpty is called on it.
            if (!appRuleParamsStr.isEmpty()) {
                updateAppRuleParams(productConfig, appRuleParamsStr);
            }

            // Everything from here to the commit is one transaction; each catch path below aborts
            // it.
            ContextUtil.startTransaction(context, true);
            ProductLineCommon productLineCmn = new ProductLineCommon();
            String parendId = json.getString("strParentProductId");
            String contextProductId = json.getString("contextid");
            String derivedFromId = json.getString("strDerivedFromId");
            String newParentId = "";
            DomainObject contextObject = new DomainObject(contextProductId);
            // Picks the product to link through Feature Product Configuration: a distinct parent
            // that is a Products kind wins, otherwise the context object if it is a Products kind,
            // otherwise none, in which case connectToParentProduct does nothing.
            if ((ProductLineCommon.isNotNull(parendId)) && (!parendId.equals(json.getString("contextid")))) {
                DomainObject parentObj = new DomainObject(parendId);
                if (parentObj.isKindOf(context, ConfigurationConstants.TYPE_PRODUCTS)) {
                    newParentId = parendId;
                } else if (contextObject.isKindOf(context, ConfiguratorConstants.TYPE_PRODUCTS)) {
                    newParentId = contextProductId;
                }
            } else if (contextObject.isKindOf(context, ConfiguratorConstants.TYPE_PRODUCTS)) {
                newParentId = contextProductId;
            }

            // Creates the configuration and connects it from the context object through Product
            // Configuration in the same call.
            String configurationID = productLineCmn.create(context, ConfigurationConstants.TYPE_PRODUCT_CONFIGURATION, json.getString("strName"), json.getString("strRevision"), json.getString("strDescription"), json.getString("strPolicy"), json.getString("strVault"), productConfig, json.getString("strProductConfigurationOwner"), contextProductId, ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION, true);

            String productConfOwner = json.getString("strProductConfigurationOwner");

            // A blank owner in the input falls back to the current user's person name, set after
            // creation and also used for the organization link.
            if ("".equalsIgnoreCase(productConfOwner)) {
                productConfOwner = PersonUtil.getPersonObject(context).getName();
                setOwner(context, configurationID, productConfOwner);
            }

            // addTopLevelPart returns without connecting when the part id is empty.
            if (json.getString("strTopLevelPart") != null) {
                addTopLevelPart(context, json.getString("strTopLevelPart"), configurationID);
            }

            // An empty derived-from id makes setDerivedFrom return without connecting.
            if (derivedFromId != null) {
                setDerivedFrom(context, derivedFromId, configurationID);
            }

            // Connection to the parent product happens after creation, so the configuration id
            // already exists.
            connectToParentProduct(context, newParentId, configurationID);

            // The organization is looked up for the owner, which may be the fallback user chosen
            // above.
            connectToOrganization(context, productConfOwner, json.getString("strSalesIntent"), configurationID);

            // Client criteria are stored as given. Otherwise defaults come from a solver run on
            // the new configuration, unless a derived-from id is given; then "[]" is passed with
            // that id, so persistSelectedOptions copies the source configuration's selections
            // instead.
            if (!selectedCriteriaStr.isEmpty()) {
                persistSelectedOptions(context, json.getString("contextid"), configurationID, selectedCriteriaStr, null, "defineConfiguration");
            } else {
                String selectedCriteriaDefault = "[]";
                if ("".equals(derivedFromId)) {
                    selectedCriteriaDefault = getSelectedCriteriaOnEmptyPC(context, attrList, parendId, contextProductId, configurationID);
                }

                persistSelectedOptions(context, contextProductId, configurationID, selectedCriteriaDefault, derivedFromId, "defaultConfiguration");
            }

            // The milestone link is made only for a non-empty milestone id.
            if ((json.getString("strMilestoneId") != null) && (!json.getString("strMilestoneId").equals(""))) {
                setProductConfigurationMilestones(context, json.getString("strMilestoneId"), configurationID);
            }

            // Raises the UpdatePCFilterBinary global RPE flag inside the transaction, before
            // commit.
            PropertyUtil.setGlobalRPEValue(context, "UpdatePCFilterBinary", "TRUE");

            ContextUtil.commitTransaction(context);


            return configurationID;
        } catch (Exception ex) {
            // Abort runs for any failure after the transaction started, including failures from
            // the helper connect calls.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Maps client rule settings to stored attribute values: RulesMode_EnforceRequiredOptions
     * becomes Dependencies, RulesMode_DisableIncompatibleOptions Incompatibilities,
     * RulesMode_SelectCompleteConfiguration CompleteConfiguration, and selectionMode_Build or
     * selectionMode_Refine become Build or Refine. Unknown tokens are stored unchanged. Every
     * listed key must be in the JSON or getString throws; getAppRuleParamDetails performs the
     * reverse mapping.
     */
    private static void updateAppRuleParams(HashMap<String, String> productConfig, String appRuleParamsStr) throws Exception {
        JSONObject jsonObjAppRuleParams = new JSONObject(appRuleParamsStr);
        String rulesMode = jsonObjAppRuleParams.getString("rulesMode");
        if ("RulesMode_EnforceRequiredOptions".equalsIgnoreCase(rulesMode)) {
            rulesMode = "Dependencies";
        } else if ("RulesMode_DisableIncompatibleOptions".equalsIgnoreCase(rulesMode)) {
            rulesMode = "Incompatibilities";
        } else if ("RulesMode_SelectCompleteConfiguration".equalsIgnoreCase(rulesMode)) {
            rulesMode = "CompleteConfiguration";
        }
        String multiSelection = jsonObjAppRuleParams.getString("multiSelection");
        String rulesActivation = jsonObjAppRuleParams.getString("rulesActivation");
        String rulesCompliancyStatus = jsonObjAppRuleParams.getString("rulesCompliancyStatus");
        String completenessStatus = jsonObjAppRuleParams.getString("completenessStatus");
        String validationStatus = "";
        // Compliancy Valid gives Validation Passed, Invalid gives Validation Failed, and anything
        // else, including an empty value, gives Not Validated.
        if ("Valid".equalsIgnoreCase(rulesCompliancyStatus)) {
            validationStatus = "Validation Passed";
        } else if ("Invalid".equalsIgnoreCase(rulesCompliancyStatus)) {
            validationStatus = "Validation Failed";
        } else {
            validationStatus = "Not Validated";
        }
        String selectionMode = jsonObjAppRuleParams.getString("selectionMode");
        if ("selectionMode_Build".equalsIgnoreCase(selectionMode)) {
            selectionMode = "Build";
        } else if ("selectionMode_Refine".equalsIgnoreCase(selectionMode)) {
            selectionMode = "Refine";
        }

        // Values are written into the caller's attribute map, not onto an object; the caller
        // decides when they are saved.
        productConfig.put(ConfigurationConstants.ATTRIBUTE_VALIDATION_STATUS, validationStatus);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_RULE_COMPLIANCY_STATUS, rulesCompliancyStatus);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_RULE_EVALUATION_MODE, rulesMode);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_MULTI_SELECTION_ALLOWED, multiSelection);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_EVALUATE_RULES, rulesActivation);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_COMPLETENESS_STATUS, completenessStatus);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_SELECTION_MODE, selectionMode);

    }

    /**
     * Updates an existing configuration to match new criteria: newly chosen options and their
     * feature relationships are connected, still-chosen options and key-in features get their
     * attributes refreshed, and deselected or inactive ones are disconnected unless a sibling
     * option stays chosen. List price and rule settings are then written. Everything runs in one
     * transaction and returns "success"; any failure aborts and is rethrown as FrameworkException.
     */
    public static String editProductConfiguration(Context context, String attrList, String selectedCriteriaStr, String appRuleParamsStr) throws Exception {
        JSONObject json = new JSONObject(attrList);
        String productId = json.getString("contextid");
        String pcId = json.getString("pcId");
        ArrayList chosenRelIds = new ArrayList();
        ArrayList dismissedRelIds = new ArrayList();
        Set connectedCFIds = new HashSet();
        HashSet dismissedIds = new HashSet();
        StringList configFeatureIds = new StringList();
        StringList configOptionRelIds = new StringList();
        StringList keyInRelIdsList = new StringList();
        StringList busRelIdsListLocal = new StringList();
        try {
            // Stored state is read after the transaction starts, so reads and writes see the same
            // snapshot of this session.
            ContextUtil.startTransaction(context, true);

            // Current stored selections, connected features and inactive options, before any
            // change.
            Map productConfigDetails = getConfigurationDetails(context, pcId);
            ArrayList configurationDetails = (ArrayList) productConfigDetails.get("selectedOptions");
            ArrayList connectedCFList = (ArrayList) productConfigDetails.get("connectedCFIds");
            ArrayList disconnectArr = (ArrayList) productConfigDetails.get("inactiveFeatureOptions");

            Map objKeyInFIdMap = new HashMap();
            JSONArray selectedCriteriaArr = new JSONArray(selectedCriteriaStr);
            ArrayList<String> disconnectIdsList = new ArrayList();
            MapList featureOptionStructure = getContextFeatureOptionStructure(context, productId);
            // relids lists every structure connection physical id under the product; criteria Ids
            // are classified only when they appear in it.
            Map<String, StringList> stringMap = constructBusRelIds(context, featureOptionStructure);

            if ((stringMap != null) && (!stringMap.isEmpty())) {
                busRelIdsListLocal = (StringList) stringMap.get("busids");
                configOptionRelIds = (StringList) stringMap.get("relids");
                keyInRelIdsList = (StringList) stringMap.get("keyinrelids");
            }

            HashSet chosenStates = new HashSet();
            Map optionsState = new HashMap();
            // Chosen, Required, Default, ChosenInConflict and DefaultInConflict states of known
            // relationships go to chosenStates, Dismissed to dismissedIds.
            for (int i = 0; i < selectedCriteriaArr.length(); i++) {
                JSONObject obj = new JSONObject(selectedCriteriaArr.getString(i));
                if (configOptionRelIds.contains(obj.getString("Id"))) {
                    if (("Chosen".equalsIgnoreCase(obj.getString("State")))
                            || ("Required".equalsIgnoreCase(obj.getString("State"))) || ("Default".equalsIgnoreCase(obj.getString("State"))) || ("ChosenInConflict".equalsIgnoreCase(obj.getString("State"))) || ("DefaultInConflict".equalsIgnoreCase(obj.getString("State")))) {
                        chosenStates.add(obj.getString("Id"));
                    } else if ("Dismissed".equalsIgnoreCase(obj.getString("State"))) {
                        dismissedIds.add(obj.getString("Id"));
                    }
                }

                // KeyIn_ ids name a feature; its structure connection is looked up so the entered
                // value can be stored there.
                if (obj.getString("Id").startsWith("KeyIn_")) {
                    String tempFId = obj.getString("Id").substring("KeyIn_".length());
                    String keyInRelId = null;
                    for (int j = 0; j < featureOptionStructure.size(); j++) {
                        Map fo = (Map) featureOptionStructure.get(j);
                        if (tempFId.equals(fo.get("physicalid"))) {
                            // The match is on the row's object physical id, and the first match
                            // wins.
                            keyInRelId = (String) fo.get("physicalid[connection]");
                            break;
                        }

                    }

                    String value = "";
                    if ((obj.contains("Value")) && (ProductLineCommon.isNotNull(obj.getString("Value")))) {
                        value = obj.getString("Value");
                    }

                    // When no structure row matches, the key-in value is dropped.
                    if ((keyInRelId != null) && (keyInRelId.length() != 0)) {
                        objKeyInFIdMap.put(keyInRelId, value);
                    }
                } else {
                    // State must be non-empty, as its first character is read; "chosenInConflict"
                    // becomes ChosenInConflict and is stored as Chosen, and DefaultInConflict is
                    // stored as Default.
                    String _state = Character.toUpperCase(obj.getString("State").charAt(0))
                            + obj.getString("State").substring(1);
                    if (_state.equalsIgnoreCase("ChosenInConflict")) {
                        optionsState.put(obj.getString("Id"), "Chosen");
                    } else if (_state.equalsIgnoreCase("DefaultInConflict")) {
                        optionsState.put(obj.getString("Id"), "Default");
                    } else {
                        optionsState.put(obj.getString("Id"), _state);
                    }
                }
            }
            // state keeps the full new chosen set; chosenStates is reduced below to only the newly
            // added options.
            ArrayList state = new ArrayList(chosenStates);
            ArrayList chosenConfigOptionIds = new ArrayList();

            // Option relationships already selected on the configuration; key-in entries drop out
            // because their ids are not option relationship ids.
            for (int i = 0; i < configurationDetails.size(); i++) {
                String id = (String) ((Map) configurationDetails.get(i)).get("Id");
                if (configOptionRelIds.contains(id)) {
                    chosenConfigOptionIds.add(id);
                }
            }

            // prevSelectionIds holds the new chosen set and prevSelectionIdsLocal the stored one.
            // With stored {A,B} and new {B,C}, the newly added set here is {C} and the deselected
            // set further down is {A}.
            HashSet prevSelectionIds = new HashSet(chosenStates);
            HashSet prevSelectionIdsLocal = new HashSet(chosenConfigOptionIds);
            ArrayList chosenConfigOptionIdsList = new ArrayList(chosenConfigOptionIds);
            chosenStates.removeAll(chosenConfigOptionIds);
            // Ids to connect: the feature relationships above the new options, the new options
            // themselves, and the key-in feature relationships.
            HashSet relIds = getConfigFeaturesRelIds(context, productId, chosenStates);
            relIds.addAll(chosenStates);
            relIds.addAll(objKeyInFIdMap.keySet());

            int needsRebuild = 0;
            StringList objSelects = new StringList();
            objSelects.addElement("type[connection]");
            objSelects.addElement("id[connection]");
            objSelects.addElement("attribute["
                    + ConfigurationConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
            objSelects.addElement("attribute["
                    + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "]");
            objSelects.addElement("physicalid[connection]");
            // An empty set still makes the getInfo call with an empty array.
            String[] relIdsArray = (String[]) relIds.toArray(new String[relIds.size()]);
            MapList results = DomainRelationship.getInfo(context, relIdsArray, objSelects);
            // Child relationship types of Configuration Options and Configuration Structures
            // decide which attribute each new connection gets.
            StringList relPatterns = ProductLineUtil.getChildrenRelTypes(context,
                    ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS);

            StringList relPatterns2 = ProductLineUtil.getChildrenRelTypes(context,
                    ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);
            for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                Map objectData = (Map) iterator.next();
                String relId = (String) objectData.get("id[connection]");
                String minQty = (String) objectData.get("attribute["
                        + ConfigurationConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
                String relType = (String) objectData.get("type[connection]");
                String configRelId = (String) objectData.get("physicalid[connection]");
                // Relationships already selected as features are skipped so they are not connected
                // twice; new option relationships are connected every time.
                if (!connectedCFList.contains(configRelId)) {
                    String newRelId = persist(context, relId, pcId);
                    DomainRelationship rel = new DomainRelationship(newRelId);
                    // Attribute priority: a key-in value first, else the option's state, else a
                    // Dismissed or Chosen status for a structure relationship found in those
                    // lists.
                    if (objKeyInFIdMap.get(configRelId) != null) {
                        rel.setAttributeValue(context,
                                ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE, (String) objKeyInFIdMap
                                        .get(configRelId));
                    } else if ((relPatterns.contains(relType))
                            || (ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
                                .equalsIgnoreCase(relType))) {
                        rel.setAttributeValue(context,
                                ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS,
                                (String) optionsState.get(configRelId));
                    } else if (relPatterns2.contains(relType)) {
                        if (dismissedRelIds.contains(configRelId)) {
                            rel.setAttributeValue(context,
                                    ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS, "Dismissed");
                        } else if (chosenRelIds.contains(configRelId)) {
                            rel.setAttributeValue(context,
                                    ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS, "Chosen");
                        }
                    }

                    // Each new connection gets the relationship's minimum quantity as its
                    // quantity.
                    rel.setAttributeValue(context,
                            ConfigurationConstants.ATTRIBUTE_QUANTITY, minQty);
                    // Any new connection means the configuration filter binary must be refreshed.
                    needsRebuild = 1;
                }
            }

            // Map from selected relationship physical id to its Selected Options connection id,
            // read after the new connections were made so it includes them.
            Map fromIDAndToIdMap = getRelIdSelectedOptionIdMap(context, pcId);
            // Options that were stored and are still chosen, plus key-in relationships, get their
            // attributes refreshed on the existing connection; an id without a connection fails
            // that iteration quietly and the loop goes on.
            chosenConfigOptionIdsList.retainAll(state);
            chosenConfigOptionIdsList.addAll(objKeyInFIdMap.keySet());
            for (int i = 0; i < chosenConfigOptionIdsList.size(); i++) {
                String id = (String) chosenConfigOptionIdsList.get(i);
                try {
                    String relId = (String) fromIDAndToIdMap.get(id);
                    DomainRelationship drel = new DomainRelationship(relId);
                    if (objKeyInFIdMap.get(id) != null) {
                        drel.setAttributeValue(context,
                                ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE, (String) objKeyInFIdMap
                                        .get(id));
                    } else if (optionsState.get(id) != null)
                        drel.setAttributeValue(context,
                                ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS,
                                (String) optionsState.get(id));
                } catch (Exception e) {
                }
            }

            // Clears key-in text on each selected connection whose target is not a key-in feature
            // relationship.
            clearKeyInValue(context, keyInRelIdsList, pcId);
            // Deselected options are the stored set minus the new set; they, their feature
            // relationships and the inactive options become disconnect candidates.
            prevSelectionIdsLocal.removeAll(prevSelectionIds);
            disconnectIdsList.addAll(getConfigFeaturesRelIds(context, productId, prevSelectionIdsLocal));
            disconnectIdsList.addAll(prevSelectionIdsLocal);
            disconnectIdsList.addAll(disconnectArr);
            // Key-in relationships that received a non-empty value are taken off the candidate
            // list, so the connection holding that text survives.
            for (Map.Entry mapKeyInVal : (Set<Map.Entry>) objKeyInFIdMap.entrySet())
                if (!"".equals(mapKeyInVal.getValue()))
                    disconnectIdsList.remove(mapKeyInVal.getKey());
            // Returns true when at least one connection was removed.
            boolean needAssemblyRebuild = disconnectUnselectedOptions(context, fromIDAndToIdMap, disconnectIdsList, state);

            HashMap productConfig = new HashMap();
            productConfig.put(ConfigurationConstants.ATTRIBUTE_LIST_PRICE, json.getString("strListPriceValue"));
            updateAppRuleParams(productConfig, appRuleParamsStr);
            DomainObject obj = new DomainObject(pcId);
            Map ruleAttrs = obj.getAttributeMap(context);
            // Rule settings and list price are written together in one call.
            obj.setAttributeValues(context, productConfig);

            // New connections raise the filter-binary flag; if only disconnections happened, the
            // configuration binary is rebuilt directly; with neither, nothing is rebuilt.
            if (needsRebuild != 0) {
                String vv = PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm");

                PropertyUtil.setGlobalRPEValue(context, "UpdatePCFilterBinary", "TRUE");

            } else if (needAssemblyRebuild) {
                ProductConfiguration pc = new ProductConfiguration();
                pc.constructPCBinary(context, pcId);
            }

            ContextUtil.commitTransaction(context);

            return "success";
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
    }

    /**
     * Maps each target relationship physical id of the object's Selected Options connections to
     * that connection's id, pairing the two parallel select lists by index.
     */
    public static Map getRelIdSelectedOptionIdMap(Context context, String productOId) throws MatrixException {
        Map toRelId = new HashMap();
        String objectIdObjectArray[] = { productOId };
        StringList selectables = new StringList(2);
        selectables.add("from[" + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.physicalid");
        selectables.add("from[" + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].id");
        BusinessObjectWithSelectList selectedOptionsRelIdsList = BusinessObject.getSelectBusinessObjectData(context, objectIdObjectArray, selectables);

        if (selectedOptionsRelIdsList != null) {
            for (Iterator selectedOptionsRelIdsItr = selectedOptionsRelIdsList.iterator(); selectedOptionsRelIdsItr.hasNext(); ) {
                BusinessObjectWithSelect bws = (BusinessObjectWithSelect) selectedOptionsRelIdsItr.next();
                StringList sToRelList = bws.getSelectDataList("from[" + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.physicalid");
                StringList sToConnectionRelList = bws.getSelectDataList("from[" + ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS + "].id");
                if (sToRelList != null) {
                    for (int i = 0; i < sToRelList.size(); i++) {
                        // If a target appears on two connections, the later one overwrites the
                        // earlier.
                        toRelId.put(sToRelList.get(i), sToConnectionRelList.get(i));
                    }
                }
            }
        }
        return toRelId;
    }

    /**
     * For each candidate relationship, looks up the options under the object it points to. The
     * connection is removed only when none of those options is in the selected list, so a feature
     * stays connected while any of its options is chosen. Candidates absent from the lookup are
     * disconnected directly. Returns whether any disconnect ran.
     */
    private static boolean disconnectUnselectedOptions(Context context, Map idAndRelIdMap, ArrayList<String> optionsList, ArrayList<String> selectedOptionsList) throws Exception {
        boolean result = false;

        // One batched read covers all candidates before any disconnect happens.
        Map<String, StringList> disconnectOptions = getFeatureOptions(context, optionsList);
        for (int i = 0; i < optionsList.size(); i++) {
            String option = (String) optionsList.get(i);
            StringList relatedOptions = (StringList) disconnectOptions.get(optionsList.get(i));
            if (relatedOptions != null) {
                boolean flag = false;
                for (int j = 0; j < selectedOptionsList.size(); j++) {
                    if (relatedOptions.contains(selectedOptionsList.get(j))) {
                        flag = true;
                        break;
                    }

                }

                // Example: candidate feature F with options {o1,o2} and selected {o2} keeps F;
                // with selected {o3} it is disconnected.
                if (!flag) {
                    String connectionId = (String) idAndRelIdMap.get(option);

                    DomainRelationship.disconnect(context, connectionId);
                    result = true;
                }
            } else {
                // The connection id comes from idAndRelIdMap, so a candidate missing there is
                // passed as null.
                DomainRelationship.disconnect(context, (String) idAndRelIdMap.get(option));
                result = true;
            }
        }

        return result;
    }

    /**
     * For each relationship id, reads its physical id and the physical ids of Configuration
     * Options relationships leaving its target object, keyed by the relationship's physical id;
     * callers pass physical ids and look results up by the same values.
     */
    public static Map<String, StringList> getFeatureOptions(Context context, List<String> objIds) throws MatrixException {
        Map featureOptionsMap = new HashMap();
        String[] objectId = new String[objIds.size()];
        objIds.toArray(objectId);
        StringList busSelects = new StringList();
        busSelects.add("physicalid");
        // to.from[...] steps to the relationship's target object and then along the option
        // relationships leaving it.
        String features_Options = "to.from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].physicalid";
        busSelects.add(features_Options);
        RelationshipWithSelectList optionsInInFeature = Relationship.getSelectRelationshipData(context, objectId, busSelects);
        if (optionsInInFeature != null) {
            for (Iterator iterator = optionsInInFeature.iterator(); iterator.hasNext(); ) {
                RelationshipWithSelect rws = (RelationshipWithSelect) iterator.next();
                featureOptionsMap.put(rws.getSelectData("physicalid"), rws.getSelectDataList("to.from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].physicalid"));
            }

        }

        return featureOptionsMap;
    }

    /**
     * Connects the configuration to the part through Top Level Part; an empty part id returns at
     * once, and the id must not be null.
     */
    public static void addTopLevelPart(Context context, String newTopPartId, String configurationId) throws Exception {
        if (newTopPartId.equalsIgnoreCase("")) {
            return;
        }
        String newTopPartSymName = null;
        String newTopPartRel = ConfigurationConstants.RELATIONSHIP_TOP_LEVEL_PART;
        DomainObject newTopPartObject = new DomainObject(newTopPartId);
        DomainObject parObject = new DomainObject(configurationId);
        DomainRelationship.connect(context, parObject, newTopPartRel, newTopPartObject);
    }

    /**
     * Connects the source configuration to the new one through Derived From, with the source at
     * the from end; an empty id returns at once.
     */
    public static void setDerivedFrom(Context context, String deriveFromId, String configurationId) throws Exception {
        if (deriveFromId.equalsIgnoreCase("")) {
            return;
        }
        String relationship = ConfigurationConstants.RELATIONSHIP_DERIVED_FROM;
        DomainObject deriveFromObject = new DomainObject(deriveFromId);
        DomainObject confObject = new DomainObject(configurationId);
        DomainRelationship.connect(context, deriveFromObject, relationship, confObject);
    }

    /**
     * Connects the parent product to the configuration through Feature Product Configuration; a
     * null or empty parent id returns at once.
     */
    public static void connectToParentProduct(Context context, String parentProductId, String configurationId) throws Exception {
        if ((parentProductId == null) || (parentProductId.isEmpty())) {
            return;
        }
        String relationship = ConfigurationConstants.RELATIONSHIP_FEATURE_PRODUCT_CONFIGURATION;
        DomainObject parentObject = new DomainObject(parentProductId);
        DomainObject confObject = new DomainObject(configurationId);
        DomainRelationship.connect(context, parentObject, relationship, confObject);
    }

    /**
     * Connects the owner's company to the configuration, as Custom Item for "Custom Configuration"
     * and Standard Item for "Standard Configuration"; the company id is the first element returned
     * for the owner.
     */
    public static void connectToOrganization(Context context, String owner, String salesIntent, String configurationId) throws Exception {
        String organizationId = (String) ProductLineUtil.getUserCompanyIdName(context, owner).get(0);
        String relationship = null;
        if (salesIntent.equals("Custom Configuration")) {
            relationship = ConfigurationConstants.RELATIONSHIP_CUSTOM_ITEM;
        } else if (salesIntent.equals("Standard Configuration")) {
            relationship = ConfigurationConstants.RELATIONSHIP_STANDARD_ITEM;
        }
        DomainObject confObject = new DomainObject(configurationId);
        DomainRelationship.connect(context, new DomainObject(organizationId), relationship, confObject);
    }

    /**
     * Connects the configuration to the milestone through Configuration Filter Criteria when an id
     * is given; errors are printed and rethrown as FrameworkException with only the message.
     */
    public static void setProductConfigurationMilestones(Context context, String id, String configurationId) throws Exception {
        try {
            if ((id != null) && (!id.equals("")))
                DomainRelationship.connect(context, new DomainObject(configurationId), ConfigurationConstants.RELATIONSHIP_CONFIGURATION_FILTER_CRITERIA, new DomainObject(id));
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Sets the owner attribute of the configuration object directly.
     */
    public static void setOwner(Context context, String productConfigurationId, String owner) throws Exception {
        DomainObject productConfiguration = new DomainObject(productConfigurationId);

        productConfiguration.setOwner(context, owner);
    }

    /**
     * Connects a configuration to the option and feature relationships named in the criteria JSON
     * and stamps each new Selected Options connection with its state, key-in value and minimum
     * quantity. Criteria ids are structure relationship physical ids, or "KeyIn_" plus a feature
     * physical id. When source is defaultConfiguration and previousPCId is set, selections
     * returned by getSelectedOptionsRelIds for that configuration are added too. No transaction is
     * started here.
     */
    public static void persistSelectedOptions(Context context, String contextId, String configurationId, String selectedCriteria, String previousPCId, String source) throws Exception {
        JSONArray criterias = new JSONArray(selectedCriteria);
        HashSet selectedReqdIds = new HashSet();
        HashSet excludedIds = new HashSet();
        HashSet optionsForPCIDs = new HashSet();
        ArrayList selectedOptionsRelPhysicalIds = new ArrayList();
        ArrayList unSelectedOptionsRelPhysicalIds = new ArrayList();
        StringList configFeatureRelIds = new StringList();
        StringList allOptionsRelIds = new StringList();
        StringList busRelIdsListLocal = new StringList();
        ArrayList chosenConfigOptionIds = new ArrayList();
        Map optionsState = new HashMap();
        Map objKeyInValueMap = new HashMap();
        // The context's full structure gives the known relationship ids and the rows used to
        // resolve key-in features.
        MapList featureOptionStructure = getContextFeatureOptionStructure(context, contextId);
        Map<String, StringList> stringMap = constructBusRelIds(context, featureOptionStructure);

        if (stringMap != null && !stringMap.isEmpty()) {
            busRelIdsListLocal = (StringList) stringMap.get("busids");
            allOptionsRelIds = (StringList) stringMap.get("relids");
        }

        // Chosen, Required, Default, ChosenInConflict and DefaultInConflict states of known
        // relationships go to selectedReqdIds, and Dismissed to excludedIds.
        for (int i = 0; i < criterias.length(); i++) {
            JSONObject obj = new JSONObject(criterias.getString(i));
            if (allOptionsRelIds.contains(obj.getString("Id"))) {
                if (("Chosen".equalsIgnoreCase(obj.getString("State")))
                        || ("Required".equalsIgnoreCase(obj.getString("State")))
                        || ("Default".equalsIgnoreCase(obj.getString("State")))
                        || ("ChosenInConflict".equalsIgnoreCase(obj.getString("State")))
                        || ("DefaultInConflict".equalsIgnoreCase(obj.getString("State")))) {
                    selectedReqdIds.add(obj.getString("Id"));
                } else if ("Dismissed".equalsIgnoreCase(obj.getString("State"))) {
                    excludedIds.add(obj.getString("Id"));
                }

            }

            // KeyIn_ ids are resolved to the feature's structure connection by matching the row's
            // object physical id; the first match wins and an unmatched id is dropped.
            if (obj.getString("Id").startsWith("KeyIn_")) {
                String tempFId = obj.getString("Id").substring("KeyIn_".length());
                String keyInRelId = null;
                for (int j = 0; j < featureOptionStructure.size(); j++) {
                    Map fo = (Map) featureOptionStructure.get(j);
                    if (tempFId.equals(fo.get("physicalid"))) {
                        keyInRelId = (String) fo.get("physicalid[connection]");
                        break;
                    }

                }

                String value = "";
                if ((obj.contains("Value")) && (ProductLineCommon.isNotNull(obj.getString("Value")))) {
                    value = obj.getString("Value");
                }

                if ((keyInRelId != null) && (keyInRelId.length() != 0)) {
                    objKeyInValueMap.put(keyInRelId, value);
                }
            } else {
                // State must be non-empty; conflict states are stored as their base Chosen or
                // Default, and other states get a capital first letter.
                String _state = Character.toUpperCase(obj.getString("State").charAt(0))
                        + obj.getString("State").substring(1);
                if (_state.equalsIgnoreCase("ChosenInConflict")) {
                    optionsState.put(obj.getString("Id"), "Chosen");
                } else if (_state.equalsIgnoreCase("DefaultInConflict")) {
                    optionsState.put(obj.getString("Id"), "Default");
                } else {
                    optionsState.put(obj.getString("Id"), _state);
                }
            }

        }

        // Options with any explicit state are looked up for the feature relationships above them
        // in this context.
        optionsForPCIDs.addAll(selectedReqdIds);
        optionsForPCIDs.addAll(excludedIds);
        HashSet relIdsTemp = getConfigFeaturesRelIds(context, contextId, optionsForPCIDs);
        // A feature relationship is marked Chosen when any of its options is selected, else
        // Dismissed when any is excluded, else it gets no status. Example: options {o1,o2} with o2
        // excluded and none chosen gives Dismissed.
        for (Iterator structIterator = featureOptionStructure.iterator(); structIterator.hasNext(); ) {
            Map struct = (Map) structIterator.next();
            String physicalIdofFeatureOptionRel = (String) struct.get("physicalid[connection]");
            StringList optionsUnderFeature = ConfigurationUtil.convertObjToStringList(context, struct
                    .get("from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS + "].physicalid"));
            // Rows with no options below them, such as option rows, are skipped.
            if (optionsUnderFeature.size() > 0) {
                boolean optionsMatch = false;

                for (Iterator iterator = optionsUnderFeature.iterator(); iterator.hasNext(); ) {
                    String optionPhyId = (String) iterator.next();

                    if (selectedReqdIds.contains(optionPhyId)) {
                        selectedOptionsRelPhysicalIds.add(physicalIdofFeatureOptionRel);
                        optionsMatch = true;
                        break;
                    }
                }
                if (!optionsMatch) {
                    for (Iterator iterator = optionsUnderFeature.iterator(); iterator.hasNext(); ) {
                        String optionPhyId = (String) iterator.next();

                        if (excludedIds.contains(optionPhyId)) {
                            unSelectedOptionsRelPhysicalIds.add(physicalIdofFeatureOptionRel);
                            break;
                        }
                    }
                }
            }
        }

        // Final set to connect: stated options, their feature relationships, key-in relationships
        // and the copied selections below; the HashSet merges repeats so each relationship is
        // connected once.
        optionsForPCIDs.addAll(relIdsTemp);
        optionsForPCIDs.addAll(objKeyInValueMap.keySet());
        // Copying applies only to the defaultConfiguration source with a non-empty previous id.
        if ((ProductLineCommon.isNotNull(previousPCId)) && ("defaultConfiguration".equalsIgnoreCase(source))) {
            MapList selectedOpions = getSelectedOptionsRelIds(context, previousPCId);
            for (Iterator iterator = selectedOpions.iterator(); iterator.hasNext(); ) {
                Map selectedOpition = (Map) iterator.next();
                String attrValue = (String) selectedOpition.get("attribute["
                        + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS + "]");

                // Copied states are keyed by the target's physical id, matching configRelId below,
                // while the id added for connecting is the target's plain id.
                optionsState.put((String) selectedOpition.get("physicalid"), attrValue);
                optionsForPCIDs.add((String) selectedOpition.get("id[connection]"));
            }

        }

        StringList objSelects = new StringList();
        objSelects.addElement("type[connection]");
        objSelects.addElement("id[connection]");
        objSelects.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
        objSelects.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "]");
        objSelects.addElement("physicalid[connection]");
        // Ids may mix physical ids and plain ids; getInfo is given them all in one batch.
        String[] relIdsArray = (String[]) optionsForPCIDs.toArray(new String[optionsForPCIDs.size()]);
        MapList results = DomainRelationship.getInfo(context, relIdsArray, objSelects);

        StringList relPatterns = ProductLineUtil.getChildrenRelTypes(context,
                ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS);

        StringList relPatterns2 = ProductLineUtil.getChildrenRelTypes(context,
                ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);
        // Each returned relationship gets a new Selected Options connection from configurationId;
        // there is no check for an existing one.
        for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
            Map objectData = (Map) iterator.next();
            String relId = (String) objectData.get("id[connection]");
            String minQty = (String) objectData.get("attribute["
                    + ConfigurationConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
            String relType = (String) objectData.get("type[connection]");
            String configRelId = (String) objectData.get("physicalid[connection]");

            String newRelId = persist(context, relId, configurationId);

            DomainRelationship rel = new DomainRelationship(newRelId);
            // Attribute priority: key-in value first, else option state, else Dismissed or Chosen
            // for structure relationships.
            if (objKeyInValueMap.get(configRelId) != null) {
                rel.setAttributeValue(context,
                        ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE, (String) objKeyInValueMap.get(configRelId));
            } else if ((relPatterns.contains(relType))
                    || (ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
                    .equalsIgnoreCase(relType))) {
                rel.setAttributeValue(context,
                        ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS,
                        (String) optionsState.get(configRelId));
            } else if (relPatterns2.contains(relType)) {
                if (unSelectedOptionsRelPhysicalIds.contains(configRelId)) {
                    rel.setAttributeValue(context,
                            ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS, "Dismissed");
                } else if (selectedOptionsRelPhysicalIds.contains(configRelId)) {
                    rel.setAttributeValue(context,
                            ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS, "Chosen");
                }

            }

            // Quantity always starts at the relationship's minimum quantity.
            rel.setAttributeValue(context,
                    ConfigurationConstants.ATTRIBUTE_QUANTITY, minQty);
        }
    }

    /**
     * For each option relationship, walks to the feature it starts from and collects the physical
     * ids of that feature's incoming Configuration Features, Mandatory Configuration Features and
     * Varies By relationships, keeping only those whose from object id equals contextId. contextId
     * is compared with object ids, not physical ids; the returned set merges repeats.
     */
    public static HashSet<String> getConfigFeaturesRelIds(Context context, String contextId, HashSet<String> addedOptionIds) throws Exception {
        HashSet retRelIds = new HashSet();

        ProductLineUtil.getChildrenRelTypes(context,
                ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);

        String[] objectId = new String[addedOptionIds.size()];
        addedOptionIds.toArray(objectId);
        StringList busSelects = new StringList();
        // Each relationship type has a physical-id select and a from-id select, read as parallel
        // lists paired by index.
        String features_ContextId = "from.to[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_FEATURES + "].physicalid";
        String managedFeatures_ContextId = "from.to[" + ConfigurationConstants.RELATIONSHIP_MANDATORY_CONFIGURATION_FEATURES + "].physicalid";
        String managedByFeatures_ContextId = "from.to[" + ConfigurationConstants.RELATIONSHIP_VARIES_BY + "].physicalid";
        String features_FrontId = "from.to[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_FEATURES + "].from.id";
        String managedByFeatures_FrontId = "from.to[" + ConfigurationConstants.RELATIONSHIP_VARIES_BY + "].from.id";
        String managedFeatures_FrontId = "from.to[" + ConfigurationConstants.RELATIONSHIP_MANDATORY_CONFIGURATION_FEATURES + "].from.id";
        busSelects.add(features_ContextId);
        busSelects.add(managedByFeatures_ContextId);
        busSelects.add(features_FrontId);
        // The mandatory-feature selects are added to busSelects so the lists read below are
        // filled.
        busSelects.add(managedByFeatures_FrontId);
        busSelects.add(managedFeatures_ContextId);
        busSelects.add(managedFeatures_FrontId);

        // One batched read covers every option relationship in addedOptionIds; an empty set gives
        // an empty array.
        RelationshipWithSelectList optionsInContext = Relationship.getSelectRelationshipData(context, objectId, busSelects);
        if (optionsInContext != null) {
            for (Iterator iterator = optionsInContext.iterator(); iterator.hasNext(); ) {
                RelationshipWithSelect rws = (RelationshipWithSelect) iterator.next();
                StringList from_RelIds = rws.getSelectDataList(features_FrontId);
                StringList varyBy_from_RelIds = rws.getSelectDataList(managedByFeatures_FrontId);
                StringList managed_from_RelIds = rws.getSelectDataList(managedFeatures_FrontId);
                StringList connectionIds = rws.getSelectDataList(features_ContextId);
                StringList varyByIds = rws.getSelectDataList(managedByFeatures_ContextId);
                StringList managedIds = rws.getSelectDataList(managedFeatures_ContextId);
                // Example: a feature used by contexts P1 and P2 through Configuration Features
                // gives two ids; only the one whose from id is contextId is kept.
                if (from_RelIds != null) {
                    for (int i = 0; i < from_RelIds.size(); i++) {
                        if (contextId.equals(from_RelIds.get(i))) {
                            retRelIds.add((String) connectionIds.get(i));
                        }
                    }
                }
                if (varyBy_from_RelIds != null) {
                    for (int i = 0; i < varyBy_from_RelIds.size(); i++) {
                        if (contextId.equals(varyBy_from_RelIds.get(i))) {
                            retRelIds.add((String) varyByIds.get(i));
                        }
                    }
                }
                if (managed_from_RelIds != null) {
                    for (int i = 0; i < managed_from_RelIds.size(); i++) {
                        if (contextId.equals(managed_from_RelIds.get(i))) {
                            retRelIds.add((String) managedIds.get(i));
                        }
                    }
                }
            }
        }
        return retRelIds;
    }

    /**
     * Creates a Selected Options connection between contextObjectId and the relationship id and
     * returns the new connection's id, which callers wrap in DomainRelationship.
     */
    public static String persist(Context context, String id, String contextObjectId) throws Exception {
        ProductLineCommon productLineCommon = new ProductLineCommon(id);
        return productLineCommon.connectObject(context, new RelationshipType(ConfigurationConstants.RELATIONSHIP_SELECTED_OPTIONS), contextObjectId, true, false);
    }

    /**
     * Sets one attribute and reports success as a boolean; any exception becomes false instead of
     * propagating.
     */
    public static boolean setAttributeValue(Context context, String objectId, String attributeName, String attributeValue) throws Exception {
        boolean isAttributeReset = true;
        try {
            DomainObject object = new DomainObject(objectId);
            object.setAttributeValue(context, attributeName, attributeValue);
        } catch (Exception exp) {
            isAttributeReset = false;
        }
        return isAttributeReset;
    }

    /**
     * Builds an effectivity expression from the date settings, the product revision and the
     * milestone, joined with " OR ", and compiles it into a filter binary. With date part D and
     * revision part R the text is "D OR R". Nothing is compiled and "" is returned when contextId
     * is null, empty or the text "null", even if a date part exists.
     */
    public static String getEffectivityExpression(Context context, String contextId, Map featureSettings) throws Exception {
        String contextIds = "";
        String settings = "";
        String infos = "";
        StringBuffer formattedExpression = new StringBuffer();
        String compiledBinary = "";

        // The date part is built first, so it always leads the expression.
        String dateExpression = getDateEffectivityExpression(context, featureSettings);
        if (!dateExpression.equals("")) {
            formattedExpression.append(dateExpression);
        }

        // featureSettings must not be null, since the date and milestone helpers read from it.
        if ((contextId != null) && (!contextId.isEmpty()) && (!"null".equals(contextId))) {
            DomainObject parentObject = new DomainObject(contextId);
            String type = parentObject.getInfo(context, DomainConstants.SELECT_TYPE);
            StringList typesList = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_PRODUCTS);

            // Revision and milestone parts apply only to Products subtypes other than Product
            // Variant.
            if ((typesList.contains(type)) && (!ConfigurationConstants.TYPE_PRODUCT_VARIANT.equalsIgnoreCase(type))) {
                if (formattedExpression.length() == 0) {
                    formattedExpression.append(getProductRevisionExpression(context, contextId));
                } else {
                    formattedExpression.append(" ").append("OR").append(" ");
                    formattedExpression.append(getProductRevisionExpression(context, contextId));
                }
            }

            // The milestone part uses the same type test and is appended after the revision part,
            // giving the order date, revision, milestone.
            if ((typesList.contains(type)) && (!ConfigurationConstants.TYPE_PRODUCT_VARIANT.equalsIgnoreCase(type))) {
                String milestoneExpression = getMilestoneExpression(context, contextId, featureSettings);

                if (!milestoneExpression.equals("")) {
                    if (formattedExpression.length() == 0) {
                        formattedExpression.append(milestoneExpression);
                    } else {
                        formattedExpression.append(" ").append("OR").append(" ");
                        formattedExpression.append(milestoneExpression);
                    }
                }

            }

            // An empty expression is not compiled and leaves the result "".
            if (!UIUtil.isNullOrEmpty(formattedExpression.toString())) {
                EffectivityFramework ef = new EffectivityFramework();
                Map result = ef.getFilterCompiledBinary(context, formattedExpression.toString());
                compiledBinary = (String) result.get("compiledBinary");
            }

        }

        return compiledBinary;
    }

    /**
     * Returns "" unless featureSettings has a milestone map. Otherwise it finds the model above
     * the product and the First Configuration Item connection id reached through that model's
     * Configuration Criteria, then formats a Milestone expression for the milestone id against
     * them.
     */
    private static String getMilestoneExpression(Context context, String productId, Map featureSettings) throws Exception {
        String expression = "";
        Map milestoneMap = (Map) featureSettings.get("milestone");
        if (milestoneMap != null) {
            String milestoneId = (String) milestoneMap.get("id");
            String productMid = "";
            String contextToId = "";

            String productId_select = "to[" + ProductLineConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid";
            String contextToId_select = "to[" + ProductLineConstants.RELATIONSHIP_PRODUCTS + "].from.physicalid";

            String productRelId_select = "to[" + ProductLineConstants.RELATIONSHIP_PRODUCTS + "].from.from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_CRITERIA + "].to." + "from[" + ConfigurationConstants.RELATIONSHIP_FIRST_CONFIGURATION_ITEM + "]." + DomainConstants.SELECT_ID;

            String productRelId_select2 = "to[" + ProductLineConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_CRITERIA + "].to." + "from[" + ConfigurationConstants.RELATIONSHIP_FIRST_CONFIGURATION_ITEM + "]." + DomainConstants.SELECT_ID;

            String criteriaId = "";

            DomainObject contextObj = new DomainObject(productId);
            StringList selects = new StringList();
            selects.add(productId_select);
            selects.add(contextToId_select);
            selects.add(productRelId_select2);
            selects.add(productRelId_select);
            Map result = contextObj.getInfo(context, selects);
            // Main Product is tried first here and Products second, the reverse of the order in
            // getConfigurationRules.
            if (result.get(productId_select) != null) {
                productMid = (String) result.get(productId_select);
                criteriaId = (String) result.get(productRelId_select2);
            } else {
                productMid = (String) result.get(contextToId_select);
                criteriaId = (String) result.get(productRelId_select);
            }

            // Settings are shaped like {"contextId":<model pid>,"relId":<criteria
            // id>,"insertAsRange":false,"values":[<milestone id>]}; the expression is returned
            // uncompiled.
            JSONObject settingsObject = new JSONObject();
            JSONArray valuesArray = new JSONArray();

            valuesArray.put(milestoneId);

            settingsObject.put("contextId", productMid);
            settingsObject.put("relId", criteriaId);
            settingsObject.put("insertAsRange", Boolean.valueOf(false));
            settingsObject.put("values", valuesArray);
            EffectivityFramework ef = new EffectivityFramework();
            result = ef.formatExpression(context, "Milestone", settingsObject.toString());
            expression = (String) result.get("actualValue");

        }

        return expression;
    }

    private static String getDateEffectivityExpression(Context context, Map featureSettings) throws Exception {
        StringBuffer expression = new StringBuffer();
        Map dateMap = (Map) featureSettings.get("date");
        String startDate = "";
        String endDate = "";
        boolean isDefaultStartDate = false;
        boolean isNullEndDate = false;
        // A date map with a null start gives an empty formatted start and so no expression.
        if (dateMap != null) {
            startDate = (String) dateMap.get("startDate");

            Object value = dateMap.get("endDate");
            // isNullEndDate is set true exactly when a non-empty end date is given, which adds
            // "-end" below.
            if (value != null) {
                endDate = (String) value;
            }
            if (!endDate.isEmpty()) {
                isNullEndDate = true;
            }
        } else {
            // Without a date map, the start date comes from the
            // EffectivityFramework.DefaultFilter.StartDate property, read as MM/dd/yyyy.
            String defaultStartDate = EnoviaResourceBundle.getProperty(context, "EffectivityFramework.DefaultFilter.StartDate");

            isDefaultStartDate = true;
            // The default is written in the database date format in US locale, then re-rendered in
            // the session locale's display format, matching the locale-formatted dates that
            // getFormattedDateForEffectivity converts.
            Date date = new SimpleDateFormat("MM/dd/yyyy").parse(defaultStartDate);
            String DateInput = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(date);
            startDate = DateFormat.getDateInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(), context.getLocale()).format(eMatrixDateFormat.getJavaDate(DateInput));
        }

        String formattedStartDate = getFormattedDateForEffectivity(context, startDate);
        String formattedEndDate = getFormattedDateForEffectivity(context, endDate);
        EffectivityFramework ef = new EffectivityFramework();

        // A missing Date entry leaves the keyword empty, giving "@EF_(...)".
        Map availableFilters = ef.getEffectivityTypeSettings(context);
        String keyword = "";
        if ((availableFilters != null) && (availableFilters.containsKey("Date"))) {
            Map map = (HashMap) availableFilters.get("Date");
            if (map != null) {
                keyword = (String) map.get("keyword");
            }
        }
        // The default start date takes precedence over an end date, so the open form is used
        // whenever no date map was given.
        if (!UIUtil.isNullOrEmpty(formattedStartDate)) {
            expression.append("@EF_");
            expression.append(keyword);
            expression.append("(");
            expression.append(formattedStartDate);

            if (isDefaultStartDate) {
                expression.append("-");
                expression.append("^");
            } else if (isNullEndDate) {
                expression.append("-");
                expression.append(formattedEndDate);
            }
            expression.append(")");
        }
        return expression.toString();
    }

    /**
     * Same parent lookup as getConfigurationRules (Products first, then Main Product), returning
     * the formatted ProductRevision expression for this product under its model, uncompiled.
     */
    private static String getProductRevisionExpression(Context context, String productId) throws Exception {
        String contextId = "";
        String productConfParentId = "";
        String productConfId = "";
        StringList objSelects = new StringList();

        objSelects.add(DomainConstants.SELECT_ID);
        objSelects.add("physicalid");
        objSelects.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS
                + "].from." + DomainConstants.SELECT_ID);

        objSelects.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS
                + "].from.physicalid");
        objSelects.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT
                + "].from." + DomainConstants.SELECT_ID);
        objSelects.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT
                + "].from.physicalid");
        try {
            DomainObject obj = new DomainObject(productId);
            Map listMap = obj.getInfo(context, objSelects);
            // When the product has neither parent, parentId stays empty in the settings below.
            if ((listMap != null) && (listMap.size() > 0)) {
                productConfId = (String) listMap.get("physicalid");
                Object productId1 = listMap.get("to["
                        + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from."
                        + DomainConstants.SELECT_ID);
                if (productId1 != null) {
                    contextId = (String) productId1;
                    productConfParentId = (String) listMap.get("to["
                            + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from.physicalid");
                } else {
                    contextId = (String) listMap.get("to["
                            + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from."
                            + DomainConstants.SELECT_ID);
                    productConfParentId = (String) listMap.get("to["
                            + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid");
                }
            }

        } catch (Exception e) {
            System.err.println("Configurator.getProductRevisionExpression() getting parent Model error: "
                    + e.getMessage());

            throw e;
        }
        JSONObject settingsObject = new JSONObject();
        settingsObject.put("parentId", productConfParentId);
        settingsObject.put("insertAsRange", Boolean.valueOf(false));
        JSONArray valuesArray = new JSONArray();
        valuesArray.put(productConfId);
        settingsObject.put("values", valuesArray);
        String settings = settingsObject.toString();
        EffectivityFramework ef = new EffectivityFramework();
        Map map = ef.formatExpression(context, "ProductRevision", settings);
        return map.get("actualValue").toString();
    }

    /**
     * Converts a date in the session locale into the database input date format; null or empty
     * input gives "".
     */
    public static String getFormattedDateForEffectivity(Context context, String date) throws Exception {
        String dateInLocale = date;
        String dateInEInputDate = "";
        if ((date != null) && (!date.isEmpty())) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(context.getSession().getTimezone()));

            dateInEInputDate = eMatrixDateFormat.getFormattedInputDate(context, dateInLocale, new Double(16.0D / 3.6E06), context.getLocale());
        }

        return dateInEInputDate;
    }

    /**
     * Reads six rule-setting attributes and returns them under client keys, reversing
     * updateAppRuleParams: Dependencies becomes RulesMode_EnforceRequiredOptions and Refine
     * becomes selectionMode_Refine.
     */
    public static HashMap getAppRuleParamDetails(Context context, String productConfigurationId) throws Exception {
        HashMap detailsMap = new HashMap();
        StringList selectionAttrs = new StringList();
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_RULE_COMPLIANCY_STATUS);
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_RULE_EVALUATION_MODE);
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_MULTI_SELECTION_ALLOWED);
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_EVALUATE_RULES);
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_COMPLETENESS_STATUS);
        selectionAttrs.add(ConfiguratorConstants.ATTRIBUTE_SELECTION_MODE);
        DomainObject obj = new DomainObject(productConfigurationId);
        Iterator iterator;
        // Each attribute is matched by name, so the order getAttributes returns them in does not
        // matter.
        for (iterator = obj.getAttributes(context, selectionAttrs).iterator(); iterator.hasNext(); ) {
            Attribute attr = (Attribute) iterator.next();
            String name = attr.getName();
            String value = attr.getValue();
            if (ConfiguratorConstants.ATTRIBUTE_COMPLETENESS_STATUS.equals(name)) {
                detailsMap.put("completenessStatus", value);
            } else if (ConfiguratorConstants.ATTRIBUTE_EVALUATE_RULES.equals(name)) {
                // Boolean attributes become "true" only for a case-insensitive true, otherwise
                // "false".
                detailsMap.put("rulesActivation", value.equalsIgnoreCase("true") ? "true" : "false");
            } else if (ConfiguratorConstants.ATTRIBUTE_MULTI_SELECTION_ALLOWED.equals(name)) {
                detailsMap.put("multiSelection", value.equalsIgnoreCase("true") ? "true" : "false");
            } else if (ConfiguratorConstants.ATTRIBUTE_RULE_EVALUATION_MODE.equals(name)) {
                // An unknown rules mode is returned as the plain text Incompatibilities, and an
                // unknown selection mode as selectionMode_Build.
                String rulesMode = "Incompatibilities";
                if (value.equalsIgnoreCase("Dependencies")) {
                    rulesMode = "RulesMode_EnforceRequiredOptions";
                } else if (value.equalsIgnoreCase("Incompatibilities")) {
                    rulesMode = "RulesMode_DisableIncompatibleOptions";
                } else if (value.equalsIgnoreCase("CompleteConfiguration")) {
                    rulesMode = "RulesMode_SelectCompleteConfiguration";
                }
                detailsMap.put("rulesMode", rulesMode);
            } else if (ConfiguratorConstants.ATTRIBUTE_RULE_COMPLIANCY_STATUS.equals(name)) {
                detailsMap.put("rulesCompliancyStatus", value);
            } else if (ConfiguratorConstants.ATTRIBUTE_SELECTION_MODE.equals(name)) {
                String selectionMode = "selectionMode_Build";
                if (value.equalsIgnoreCase("Refine")) {
                    selectionMode = "selectionMode_Refine";
                } else if (value.equalsIgnoreCase("Build")) {
                    selectionMode = "selectionMode_Build";
                }
                detailsMap.put("selectionMode", selectionMode);
            }

        }

        return detailsMap;
    }

    /**
     * Expands the configuration structure under parentId through the settings filter and returns a
     * JSON array holding each Configuration Options connection whose Default Selection is "Yes",
     * as {"Id":<physicalid>,"State":"Default"}.
     */
    public static String getAllDefaultOptions(Context context, String parentId, String settings) throws Exception {
        JSONArray defaulOptionsList = new JSONArray();
        DomainObject parent = new DomainObject(parentId);
        StringList selectStatement = new StringList();
        selectStatement.add("type");
        selectStatement.add("name");
        selectStatement.add("id");

        StringList selectRelStatements = new StringList();
        selectRelStatements.add("type[connection]");
        selectRelStatements.add("name[connection]");
        selectRelStatements.add("physicalid");
        selectRelStatements.add("attribute["
                + ConfigurationConstants.ATTRIBUTE_DEFAULT_SELECTION + "]");
        // settings is passed as the compiled filter argument, so only effective structure is
        // considered.
        MapList features = parent.getRelatedObjects(context, ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES, ConfigurationConstants.TYPE_CONFIGURATION_FEATURES, selectStatement, selectRelStatements, false, true, (short) 0, null, null, (short) 0, true, false, (short) 1000, null, null, null, "", settings, (short) 0);
        for (Iterator iterator = features.iterator(); iterator.hasNext(); ) {
            Map feature = (Map) iterator.next();
            String relType = (String) feature.get("type[connection]");
            String physicalId = (String) feature.get("physicalid");
            // Only connections of exactly the Configuration Options type are checked; feature rows
            // are skipped.
            if (ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS.equals(relType)) {
                String defaultSelection = (String) feature.get("attribute["
                        + ConfigurationConstants.ATTRIBUTE_DEFAULT_SELECTION + "]");

                if ("Yes".equals(defaultSelection)) {
                    JSONObject pc = new JSONObject();
                    pc.put("Id", physicalId);
                    pc.put("State", "Default");
                    defaulOptionsList.put(pc);
                }
            }
        }

        return defaulOptionsList.toString();
    }

    /**
     * Reads the Resource Usage connections arriving at the given object in one print command and
     * returns one map per connection: physicalid is "R" plus the source relationship's physical
     * id, and the usage is a Double, positive for Increment and negated for every other operation.
     */
    public MapList getResourceUsageList(Context context, String optionID) throws Exception {
        DomainObject object = new DomainObject(optionID);
        MapList retObj = new MapList();
        String physicalidSelect = "to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].fromrel.physicalid";

        String operationSelect = "to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_OPERATION + "]";

        String usageSelect = "to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE + "]";
        char delim = '|';
        // The command takes the object id and three selects as parameters; dump with '|' puts all
        // values on one line separated by that character.
        String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5", new String[] { optionID, physicalidSelect, operationSelect, usageSelect, delim + "" });

        // the dump lists all physical ids, then all operations, then all usage values
        StringTokenizer st = new StringTokenizer(result, delim + "");
        // With n connections there are 3n tokens, split into thirds: 6 tokens give ids at
        // positions 0-1, operations at 2-3 and usages at 4-5. Values must be non-empty, since
        // StringTokenizer drops empty fields and the thirds would shift.
        int attributeCount = st.countTokens();
        int count = 0;

        ArrayList<String> physIdList = new ArrayList();
        ArrayList<String> ops = new ArrayList();
        ArrayList<String> usage = new ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (count < attributeCount / 3)
                physIdList.add(token);
            else if (count < 2 * attributeCount / 3)
                ops.add(token);
            else {
                usage.add(token);
            }
            count++;
        }

        // Example: usage 3 with operation Decrement gives -3.0; with Increment, 3.0.
        for (int i = 0; i < physIdList.size(); i++) {
            String phyId = (String) physIdList.get(i);
            String operation = (String) ops.get(i);
            // Usage text must parse as a double or NumberFormatException is thrown.
            double usageVal = Double.parseDouble((String) usage.get(i));
            Map map = new HashMap();
            if (operation.equals("Increment")) {
                map.put("physicalid", "R" + phyId);
                map.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE, new Double(usageVal));
                retObj.add(map);
            } else {
                map.put("physicalid", "R" + phyId);
                map.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE, new Double(-1.0D * usageVal));
                retObj.add(map);
            }
        }

        return retObj;
    }

    /**
     * Loads the configuration's product and parent, builds the structure and rules filtered by its
     * start effectivity date, starts a solver, sends every stored selection and connected feature
     * with state 1 as a CallSolveMethod request, prints the answer and releases the solver.
     */
    public static boolean isProductConfigurationValid(Context context, String pcId) throws Exception {
        boolean result = true;
        StringList objSelects = new StringList();

        String startEffectivityExpr = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StartEffectivity") + "]";

        String parentSelect = "to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.id";

        String prodConfigParentSelect = "to["
                + PropertyUtil.getSchemaProperty(context, "relationship_FeatureProductConfiguration") + "].from.id";

        String productId = "";

        String prodConfigParentId = "";

        String startDate = "";
        String formattedStartDate = "";

        String milestoneId = "";
        try {
            DomainObject productConfig = new DomainObject(pcId);

            objSelects.add(startEffectivityExpr);
            objSelects.add(parentSelect);
            objSelects.add(prodConfigParentSelect);

            Map pcProp = productConfig.getInfo(context, objSelects);

            productId = (String) pcProp.get(parentSelect);
            prodConfigParentId = (String) pcProp.get(prodConfigParentSelect);

            startDate = (String) pcProp.get(startEffectivityExpr);
            // Start effectivity is read as MM/dd/yyyy HH:mm:ss and rewritten in MMM d, yyyy form;
            // an empty value leaves the date filter null.
            if (!startDate.equals("")) {
                Date sDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(startDate);
                formattedStartDate = new SimpleDateFormat("MMM d, yyyy").format(sDate);
            }

            Map startDateMap = new HashMap();
            // Null maps, not empty ones, signal an absent filter to the loaders.
            if (formattedStartDate.isEmpty()) {
                startDateMap = null;
            } else {
                startDateMap.put("startDate", formattedStartDate);
            }

            Map milestoneMap = new HashMap();
            if (milestoneId.isEmpty()) {
                milestoneMap = null;
            } else {
                milestoneMap.put("id", milestoneId);
            }

            // Settings use the same date and milestone keys that getConfigurationCriteria
            // produces.
            Map settings = new HashMap();
            settings.put("date", startDateMap);

            settings.put("milestone", milestoneMap);

            ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();

            // The factory picks the concrete configurator; load, rules and solver start must run
            // in this order, since each step uses the previous result.
            Configurator configurator = configuratorFactory.getConfigurator(context, productId, prodConfigParentId);

            ArrayList<ConfigurationFeature> featureOptions = configurator.loadConfigurationStructure(context, prodConfigParentId, productId, settings);
            Map rules = configurator.loadRules(context, prodConfigParentId, productId, featureOptions);
            String solverNodeId = configurator.initSolver(context, featureOptions, rules);

            // Stored selections are read after the solver is built, so the solver sees the current
            // structure and the stored state together.
            Map productConfigDetails = getConfigurationDetails(context, pcId);
            ArrayList configurationDetails = (ArrayList) productConfigDetails.get("selectedOptions");
            ArrayList connectedCFList = (ArrayList) productConfigDetails.get("connectedCFIds");

            JSONArray selectedCriteriaArr = new JSONArray();

            // Every stored selection, including key-in entries, is sent with state 1.
            for (Iterator iterator = configurationDetails.iterator(); iterator.hasNext(); ) {
                Map element = (Map) iterator.next();
                JSONObject obj = new JSONObject();
                obj.put("Id", (String) element.get("Id"));
                obj.put("State", Integer.valueOf(1));
                selectedCriteriaArr.put(obj);
            }

            // Connected feature relationships are sent the same way as options.
            for (Iterator iterator = connectedCFList.iterator(); iterator.hasNext(); ) {
                JSONObject obj = new JSONObject();
                obj.put("Id", (String) iterator.next());
                obj.put("State", Integer.valueOf(1));
                selectedCriteriaArr.put(obj);
            }

            JSONObject o = new JSONObject();
            o.put("configurationCriteria", selectedCriteriaArr.toString());

            // Request envelope for the solver node: sender, target, criteria wrapped as a JSON
            // string under _script, and the call type.
            JSONObject rOut = new JSONObject();
            rOut.put("_from", "browser");
            rOut.put("_to", "SolverNode");
            rOut.put("_script", o);
            rOut.put("_type", "CallSolveMethod");

            String answer = "";
            ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
            IConfiguratorSolverNode solverNode = solverManager.getSolverNode(solverNodeId);
            answer = solverNode.computeAnswer(rOut.toString());

            System.out.println(answer);

            // The solver is released right after the single answer, so its id is not reused.
            releaseSolver(solverNodeId);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns one map per Selected Options connection of the object, with the target's type,
     * id[connection], physicalid and the selection status attribute. The four selects are flagged
     * multi-value only around getInfo, so each comes back as a list even with one connection.
     */
    public static MapList getSelectedOptionsRelIds(Context context, String objectId) throws Exception {
        MapList retInfo = new MapList();
        DomainObject obj = DomainObject.newInstance(context, objectId);

        String relatedRegex = "from\\[.*\\]\\.torel\\..*";
        String relatedToRegex = "from\\[.*\\]\\.torel\\.to\\..*";
        String relatedSoRegex = "from\\[.*\\]\\..*";

        StringList selects = new StringList();
        selects.add(SELECT_SO_TOREL_TOTYPE);
        selects.add(SELECT_SO_TOREL_ID);
        selects.add(SELECT_SO_TOREL_PHYID);
        selects.add(SELECT_SO_ATTR_CONFIG_SELECTION_STATUS);

        // The flags are added to the shared static list and removed right after the read.
        DomainObject.MULTI_VALUE_LIST.add(SELECT_SO_TOREL_TOTYPE);
        DomainObject.MULTI_VALUE_LIST.add(SELECT_SO_TOREL_ID);
        DomainObject.MULTI_VALUE_LIST.add(SELECT_SO_TOREL_PHYID);
        DomainObject.MULTI_VALUE_LIST.add(SELECT_SO_ATTR_CONFIG_SELECTION_STATUS);

        Map relMap = obj.getInfo(context, selects);

        DomainObject.MULTI_VALUE_LIST.remove(SELECT_SO_TOREL_TOTYPE);
        DomainObject.MULTI_VALUE_LIST.remove(SELECT_SO_TOREL_ID);
        DomainObject.MULTI_VALUE_LIST.remove(SELECT_SO_TOREL_PHYID);
        DomainObject.MULTI_VALUE_LIST.remove(SELECT_SO_ATTR_CONFIG_SELECTION_STATUS);

        if ((relMap != null) && (!relMap.isEmpty())) {
            String key = "";
            // Long keys are shortened by replacing the regex minus its trailing ".*" with "":
            // from[Selected Options].torel.to.type becomes type, from[Selected
            // Options].torel.physicalid becomes physicalid, and the status select becomes
            // attribute[<status>]. torel.id is stored as id[connection]. All four lists must have
            // the same length, as createValueMapList pairs them by index.
            for (Iterator relItr = relMap.keySet().iterator(); relItr.hasNext(); ) {
                key = (String) relItr.next();
                if (key.matches(relatedToRegex)) {
                    String key_t = key.replaceFirst(relatedToRegex.substring(0, relatedToRegex.length() - 2), "");
                    StringList val = ConfigurationUtil.convertObjToStringList(context, relMap.get(key));

                    for (int i = 0; i < val.size(); i++) {
                        System.out.print(val.get(i) + "\t");
                    }
                    createValueMapList(key_t, val, retInfo);
                } else if (SELECT_SO_TOREL_ID.equalsIgnoreCase(key)) {
                    createValueMapList("id[connection]", ConfigurationUtil.convertObjToStringList(context, relMap.get(key)), retInfo);
                } else if (SELECT_SO_TOREL_PHYID.equalsIgnoreCase(key)) {
                    String key_t = key.replaceFirst(relatedRegex.substring(0, relatedRegex.length() - 2), "");
                    createValueMapList(key_t, ConfigurationUtil.convertObjToStringList(context, relMap.get(key)), retInfo);
                } else if (SELECT_SO_ATTR_CONFIG_SELECTION_STATUS.equalsIgnoreCase(key)) {
                    String string = key.replaceFirst(relatedSoRegex.substring(0, relatedSoRegex.length() - 2), "");
                    createValueMapList(string, ConfigurationUtil.convertObjToStringList(context, relMap.get(key)), retInfo);
                }
            }

            // Rows whose target type is a logical feature type are removed, leaving configuration
            // selections only.
            StringList mpLogicalFtrList = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_LOGICAL_FEATURE);

            Map mapObj = null;
            for (Iterator i = retInfo.iterator(); i.hasNext(); ) {
                mapObj = (Map) i.next();
                String logicalType = (String) mapObj.get("type");
                if (mpLogicalFtrList.contains(logicalType)) {
                    i.remove();
                }
            }
            for (Iterator i = retInfo.iterator(); i.hasNext(); ) {
                mapObj = (Map) i.next();
                String selectionStatus = (String) mapObj.get("attribute[" + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_STATUS + "]");
                if ("Dismissed".contains(selectionStatus)) {
                    i.remove();
                }
            }

        }

        return retInfo;
    }

    public MapList getConfigurationStructure(Context context, String pId) throws Exception {
        MapList mplist = new MapList();
        String contextId = getContextId(context, pId);
        StringBuffer relPattern = new StringBuffer();
        StringBuffer typePattern = new StringBuffer();

        StringList objAttrList = getObjAttributeList();
        StringList relAttrList = getRelAttributeList();

        relPattern.append(ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);
        typePattern.append(ConfigurationConstants.TYPE_CONFIGURATION_FEATURES);
        StringBuffer objWhere = new StringBuffer();
        StringBuffer relWhere = new StringBuffer();
        StringBuffer filterCompiledExpr = new StringBuffer();
        EffectivityFramework ef = new EffectivityFramework();

        // A missing Date entry leaves the keyword empty.
        Map featureSettings = ef.getEffectivityTypeSettings(context);
        String keyword = "";

        if ((featureSettings != null) && (featureSettings.containsKey("Date"))) {
            Map m = (HashMap) featureSettings.get("Date");
            if (m != null) {
                keyword = (String) m.get("keyword");
            }
        }
        filterCompiledExpr.delete(0, filterCompiledExpr.length());
        // Today's date is taken in the input format expected by the effectivity expression.
        filterCompiledExpr.append("@EF_");
        filterCompiledExpr.append(keyword);
        filterCompiledExpr.append("(");
        filterCompiledExpr.append(ConfigurationUtil.getTodaysDate(context, "input"));
        filterCompiledExpr.append(")");
        Map tempMap = ef.getFilterCompiledBinary(context, filterCompiledExpr.toString());
        String compiledBinary = (String) tempMap.get("compiledBinary");

        // The compiled binary is the filter argument, so structure not effective today is left
        // out.
        mplist = EffectivityFramework.getRelatedObjects(context, contextId, relPattern.toString(), "*", objAttrList, relAttrList, false, true, (short) 0, objWhere.toString(), relWhere.toString(), (short) 0, true, false, (short) 1000, null, null, null, "", compiledBinary, (short) 1, true, false);
        return mplist;
    }

    /**
     * Looks one level up from the configuration through Product Configuration or Feature Product
     * Configuration to a Products or logical-structure object. A Feature Product Configuration
     * parent is preferred, otherwise the Product Configuration parent is used, and "" when neither
     * exists. If several parents share a relationship, the last one read wins.
     */
    public String getContextId(Context context, String pcId) throws Exception {
        String contextId = "";

        StringList objSelects = new StringList();
        objSelects.add(DomainConstants.SELECT_ID);

        StringList relSelects = new StringList();
        relSelects.add("id[connection]");
        relSelects.add("name[connection]");

        StringBuffer relPattern = new StringBuffer(20);

        relPattern.append(ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION);
        relPattern.append(",");
        relPattern.append(ConfigurationConstants.RELATIONSHIP_FEATURE_PRODUCT_CONFIGURATION);

        StringBuffer typePattern = new StringBuffer(20);

        typePattern.append(ConfigurationConstants.TYPE_PRODUCTS);
        typePattern.append(",");
        typePattern.append(ConfigurationConstants.TYPE_LOGICAL_STRUCTURES);

        String productOrVersionID = "";
        String logicalProductID = "";

        DomainObject obj = new DomainObject(pcId);

        // Only incoming connections are followed (getTo true, getFrom false), one level.
        MapList parentList = obj.getRelatedObjects(context, relPattern.toString(), typePattern.toString(), objSelects, relSelects, true, false, (short) 1, null, null, 0);

        if (!parentList.isEmpty()) {
            for (Iterator prodItr = parentList.iterator(); prodItr.hasNext(); ) {
                Hashtable htInfo = (Hashtable) prodItr.next();
                String connectionName = (String) htInfo.get("name[connection]");
                if (ConfigurationConstants.RELATIONSHIP_PRODUCT_CONFIGURATION.equalsIgnoreCase(connectionName)) {
                    productOrVersionID = (String) htInfo.get(DomainConstants.SELECT_ID);
                }

                if (ConfigurationConstants.RELATIONSHIP_FEATURE_PRODUCT_CONFIGURATION.equalsIgnoreCase(connectionName)) {
                    logicalProductID = (String) htInfo.get(DomainConstants.SELECT_ID);
                }
            }
        }

        // The logical product wins even when a Product Configuration parent was also found.
        if (ProductLineCommon.isNotNull(logicalProductID)) {
            contextId = logicalProductID;
        } else {
            contextId = productOrVersionID;
        }
        return contextId;
    }

    /**
     * Object selects for getConfigurationStructure: identity, display and selection attributes,
     * originator, key-in type, and the id of the object above through Configuration Structures.
     */
    static StringList getObjAttributeList() {
        StringList retList = new StringList();

        retList.addElement(DomainConstants.SELECT_ID);
        retList.addElement("physicalid");
        retList.addElement(DomainConstants.SELECT_TYPE);
        retList.addElement(DomainConstants.SELECT_NAME);
        retList.addElement(DomainConstants.SELECT_REVISION);
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_DISPLAY_NAME + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_DISPLAY_TEXT + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_ORIGINATOR + "]");
        retList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_TYPE + "]");

        retList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_KEY_IN_TYPE + "]");

        retList.addElement("to[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].from.id");

        return retList;
    }

    /**
     * Relationship selects for getConfigurationStructure and the product-variant expansion; each
     * call builds a new list, so callers may add to it.
     */
    static StringList getRelAttributeList() {
        StringList relList = new StringList();

        relList.addElement("id[connection]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_DEFAULT_SELECTION + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_MINIMUM_QUANTITY + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_MAXIMUM_QUANTITY + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_SEQUENCE_ORDER + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_RULE_TYPE + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_LIST_PRICE + "]");
        relList.addElement("attribute["
                + ConfigurationConstants.ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]");

        return relList;
    }

    /**
     * Spreads one select's values over a list of row maps by index. On the first call the list is
     * empty, so one new map is created per value; later calls put their value into the existing
     * map at the same index.
     */
    private static void createValueMapList(String key, StringList values, MapList objList) throws FrameworkException {
        StringList slV = null;
        String slS = null;
        try {
            // Example: key type with [F1,O1] makes two rows; then key id with [x,y] gives
            // {type:F1,id:x} and {type:O1,id:y}. A later list longer than the rows throws,
            // rethrown as FrameworkException.
            if (objList.size() > 0) {
                for (int i = 0; i < values.size(); i++) {
                    Map tempMap = (HashMap) objList.get(i);
                    Object obj = values.get(i);

                    if ((obj instanceof String)) {
                        slS = (String) values.get(i);
                        tempMap.put(key, slS);
                    } else if ((obj instanceof StringList)) {
                        slV = (StringList) obj;
                        tempMap.put(key, slV);
                    }
                }
            } else {
                // In this branch a value that is neither String nor StringList still adds an empty
                // row, keeping row indexes aligned.
                for (int i = 0; i < values.size(); i++) {
                    Map tempMap = new HashMap();
                    Object obj = values.get(i);

                    if ((obj instanceof String)) {
                        slS = (String) values.get(i);
                        tempMap.put(key, slS);
                    } else if ((obj instanceof StringList)) {
                        slV = (StringList) obj;
                        tempMap.put(key, slV);
                    }
                    objList.add(tempMap);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Returns the logical structure under the configuration's context object. Product variants go
     * through getLogicalFeatureStructureForProductVariant; otherwise the structure is read through
     * ConfigurationUtil, filtered by the compiled form of the object in productConfigurationId.
     * With includeRules, Boolean compatibility rules are also followed, but only those classified
     * Logical pass the where clause.
     */
    public MapList getLogicalFeatureStructure(Context context, String contextId, boolean includeRules) throws Exception {
        MapList mapList = new MapList();
        try {

            String productId = getContextId(context, contextId);
            DomainObject model = DomainObject.newInstance(context, productId);
            // The variant check uses isKindOf, so subtypes of Product Variant take the variant
            // path too.
            if (model.isKindOf(context, ConfigurationConstants.TYPE_PRODUCT_VARIANT)) {
                mapList = getLogicalFeatureStructureForProductVariant(context, productId, includeRules);
            } else {
                StringBuffer rule = new StringBuffer();
                // The clause reads (type !="<BCR>" || (type == "<BCR>" &&
                // attribute[<classification>]== "Logical" )): every non-rule object passes, and
                // rules pass only when logical.
                if (includeRules) {
                    rule.append("(type !=\"" + ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
                    rule.append("\" || (");
                    rule.append("type == \"");
                    rule.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
                    rule.append("\"");
                    rule.append(" && attribute[");
                    rule.append(ConfigurationConstants.ATTRIBUTE_RULE_CLASSIFICATION);
                    rule.append("]== ");
                    rule.append("\"");
                    rule.append(VALUE_DESIGN_RULES);
                    rule.append("\"");
                    rule.append(" )");
                    rule.append(")");
                }
                StringBuffer relPattern = new StringBuffer();
                relPattern.append(ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES);
                if (includeRules) {
                    relPattern.append(",");
                    relPattern.append(ConfigurationConstants.RELATIONSHIP_BOOLEAN_COMPATIBILITY_RULE);
                }
                StringBuffer type = new StringBuffer();
                type.append(ConfigurationConstants.TYPE_LOGICAL_STRUCTURES);
                type.append(",");
                type.append(ConfigurationConstants.TYPE_PRODUCTS);
                if (includeRules) {
                    type.append(",");
                    type.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
                }
                StringList objAttrList = getObjAttributeListForLogical();
                // Rule selects are added even without includeRules; getRuleObjAttributeList also
                // adds four paths to the shared multi-value list.
                objAttrList.addAll(getRuleObjAttributeList());
                StringList relAttrList = new StringList("id[connection]");
                relAttrList.add("type[connection]");
                // The filter comes from productConfigurationId, not from the contextId argument.
                DomainObject object = new DomainObject(productConfigurationId);
                String strFilterCompiledForm = object.getInfo(context, ConfigurationConstants.SELECT_ATTRIBUTE_FILTER_COMPILED_FORM);
                ConfigurationUtil utl = new ConfigurationUtil(model);
                mapList = new MapList();
                mapList.addAll(utl.getObjectStructure(context, type.toString(), relPattern.toString(), objAttrList, relAttrList, false, true, 0, 0, rule.toString(), null, (short) -1, strFilterCompiledForm));
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mapList;
    }

    /**
     * Expands the product version above the variant with the configuration's filter, then keeps
     * only features on the variant's Product Feature List, and drops rules whose ids under
     * to[<rule type>].from.id are not all on that list. With includeRules, the variant's own
     * compatibility rules are appended without that filtering.
     */
    private MapList getLogicalFeatureStructureForProductVariant(Context context, String productId, boolean includeRules) throws Exception {
        MapList mapList = new MapList();
        StringBuffer relPattern = new StringBuffer();
        StringBuffer rule = new StringBuffer();
        relPattern.append(ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES);
        if (includeRules) {
            relPattern.append(",");
            relPattern.append(ConfigurationConstants.RELATIONSHIP_BOOLEAN_COMPATIBILITY_RULE);
        }

        if (includeRules) {
            rule.append("(type !=\"" + ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
            rule.append("\" || (");
            rule.append("type == \"");
            rule.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
            rule.append("\"");
            rule.append(" && attribute[");
            rule.append(ConfigurationConstants.ATTRIBUTE_RULE_CLASSIFICATION);
            rule.append("]== ");
            rule.append("\"");
            rule.append(VALUE_DESIGN_RULES);
            rule.append("\"");
            rule.append(" )");
            rule.append(")");
        }
        String filterId = "";
        StringBuffer type = new StringBuffer();
        type.append(ConfigurationConstants.TYPE_LOGICAL_STRUCTURES);
        type.append(",");
        type.append(ConfigurationConstants.TYPE_PRODUCTS);
        type.append(",");
        type.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
        StringList objAttrList = getObjAttributeListForLogical();

        StringList relAttrList = getRelAttributeList();
        relAttrList.add("type[connection]");
        // The filter form is read from productConfigurationId, as in getLogicalFeatureStructure.
        DomainObject object = new DomainObject(productConfigurationId);
        String strFilterCompiledForm = object.getInfo(context, ConfigurationConstants.SELECT_ATTRIBUTE_FILTER_COMPILED_FORM);
        try {
            if (productId != null) {
                DomainObject productVariant = DomainObject.newInstance(context, productId);

                StringList busSelects = new StringList();
                String featureIdsSelect = "from[" + ConfigurationConstants.RELATIONSHIP_PRODUCT_FEATURE_LIST + "].torel.to.id";
                busSelects.add(featureIdsSelect);
                // The two feature-list selects are multi-value only for this getInfo call, so a
                // single listed feature still comes back as a list.
                DomainObject.MULTI_VALUE_LIST.add(featureIdsSelect);

                String featureConnectionId = "from[" + ConfigurationConstants.RELATIONSHIP_PRODUCT_FEATURE_LIST + "].torel.id";
                busSelects.add(featureConnectionId);
                DomainObject.MULTI_VALUE_LIST.add(featureConnectionId);

                busSelects.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCT_VERSION + "].from.id");

                Map productVariantDetails = productVariant.getInfo(context, busSelects);

                DomainObject.MULTI_VALUE_LIST.remove(featureConnectionId);
                DomainObject.MULTI_VALUE_LIST.remove(featureIdsSelect);
                String productVersionId = "";
                StringList selectedFeatureIds = new StringList();

                if ((productVariantDetails != null) && (!productVariantDetails.isEmpty())) {
                    for (int i = 0; i < productVariantDetails.size(); i++) {
                        productVersionId = (String) productVariantDetails.get("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCT_VERSION + "].from.id");

                        selectedFeatureIds = ConfigurationUtil.convertObjToStringList(context, productVariantDetails.get(featureIdsSelect));
                    }
                }
                // The product version is found through the Product Version relationship into the
                // variant.
                DomainObject productVersionObject = DomainObject.newInstance(context, productVersionId);
                mapList = productVersionObject.getRelatedObjects(context, relPattern.toString(), type.toString(), objAttrList, relAttrList, false, true, (short) 0, rule.toString(), null, (short) 0, true, false, (short) 1000, null, null, null, "", strFilterCompiledForm, (short) 1);
                StringList ruleList = new StringList();
                for (Iterator i = mapList.iterator(); i.hasNext(); ) {
                    Map objectMap = (Map) i.next();
                    String objectId = (String) objectMap.get(DomainConstants.SELECT_ID);
                    String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);
                    // Non-rule objects survive only when their id is on the variant's feature
                    // list.
                    if ((!objectType.equalsIgnoreCase(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE)) && (!selectedFeatureIds.contains(objectId))) {
                        i.remove();
                    } else if (objectType.equalsIgnoreCase(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE)) {
                        Object tempList = objectMap.get("to[" + ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE + "].from.id");
                        if ((tempList instanceof StringList)) {
                            ruleList = (StringList) tempList;
                        } else if ((tempList instanceof String)) {
                            ruleList = new StringList((String) tempList);
                        }
                        for (Iterator iterator = ruleList.iterator(); iterator.hasNext(); ) {
                            String tempId = (String) iterator.next();
                            if (!selectedFeatureIds.contains(tempId)) {
                                i.remove();
                                break;
                            }

                        }
                    }
                }

                // The variant's own rules are fetched with the same where clause, so only logical
                // ones are added.
                if (includeRules) {
                    MapList tempList = productVariant.getRelatedObjects(context, relPattern.toString(), ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE, objAttrList, relAttrList, false, true, (short) 0, rule.toString(), null, 0);

                    mapList.addAll(tempList);
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        } finally {
            if ((filterId != null) && (!filterId.equals(""))) {
                releaseConfigFilter(context, filterId);
            }
        }
        return mapList;
    }

    /**
     * Runs the ConfigFiltering_ReleaseFilter program with the filter id as its argument.
     */
    private static void releaseConfigFilter(Context context, String filterId) throws FrameworkException {
        MqlUtil.mqlCommand(context, "exec program $1 $2", new String[] { "ConfigFiltering_ReleaseFilter", filterId });
    }

    /**
     * Object selects for logical structures: identity, display attributes, subfeature count,
     * logical selection type, and the types and ids of objects above through Left Expression and
     * Logical Structures.
     */
    static StringList getObjAttributeListForLogical() {
        StringList retList = new StringList();

        retList.addElement(DomainConstants.SELECT_ID);
        retList.addElement(DomainConstants.SELECT_TYPE);
        retList.addElement(DomainConstants.SELECT_NAME);
        retList.addElement(DomainConstants.SELECT_REVISION);
        retList.addElement("physicalid");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_DISPLAY_NAME + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_DISPLAY_TEXT + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_ORIGINATOR + "]");
        retList.addElement(ConfigurationConstants.SELECT_ATTRIBUTE_SUBFEATURECOUNT);

        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_LOGICAL_SELECTION_TYPE + "]");
        retList.addElement("to[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].from.type");
        retList.addElement("to[" + ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES + "].from.type");
        retList.addElement("to[" + ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES + "].from.id");
        return retList;
    }

    /**
     * Selects for rule objects: names, ids and physical ids at both ends of the left and right
     * expressions, comparison operator, error message, resource limits, owner, expression
     * attributes and the left expression's rule type.
     */
    static StringList getRuleObjAttributeList() {
        StringList retList = new StringList();
        retList.addElement(DomainConstants.SELECT_ID);
        retList.addElement(DomainConstants.SELECT_TYPE);
        retList.addElement(DomainConstants.SELECT_NAME);
        retList.addElement(DomainConstants.SELECT_REVISION);
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "].to.to[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].name");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].to.to[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].name");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "].to.to[" + ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES + "].name");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].to.to[" + ConfigurationConstants.RELATIONSHIP_LOGICAL_STRUCTURES + "].name");

        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_COMPARISION_OPERATOR + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_ERROR_MESSAGE + "]");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "]." + "to." + "id");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "to." + "id");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "]." + "torel." + "id");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "torel." + "id");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM + "]");
        retList.addElement("attribute[" + ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE + "]");

        retList.addElement(DomainConstants.SELECT_OWNER);

        retList.addElement(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
        retList.addElement(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "]." + "to." + "physicalid");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "to." + "physicalid");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "to." + "from.id");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "]." + "torel." + "physicalid");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "torel." + "physicalid");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "]." + "torel." + "from.id");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].attribute[" + ConfigurationConstants.ATTRIBUTE_RULE_TYPE + "]");

        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].to.name");
        retList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].torel.name");

        // These four paths go into the shared static multi-value list on every call and are not
        // removed, so later reads of them in the same JVM also return lists.
        DomainConstants.MULTI_VALUE_LIST.add("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "].to.id");
        DomainConstants.MULTI_VALUE_LIST.add("from[" + ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION + "].torel.id");
        DomainConstants.MULTI_VALUE_LIST.add("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].to.id");
        DomainConstants.MULTI_VALUE_LIST.add("from[" + ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION + "].torel.id");

        return retList;
    }

    /**
     * Expands the Configuration Structures relationships under the context object and returns each
     * row with object id, type, physical id and key-in type, the connection's id, type and
     * physical id, and the physical ids of structure relationships leaving the object. Failures
     * are rethrown as a plain Exception carrying only the message.
     */
    private static MapList getContextFeatureOptionStructure(Context context, String contextID) throws Exception {
        MapList relatedFeatureOptions = new MapList();
        try {
            StringBuilder relPattern = new StringBuilder();
            relPattern.append(ConfiguratorConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);

            StringBuilder type = new StringBuilder();
            type.append(ConfiguratorConstants.TYPE_CONFIGURATION_FEATURES);
            StringList objAttrList = new StringList();
            objAttrList.addElement(DomainConstants.SELECT_ID);
            objAttrList.addElement(DomainConstants.SELECT_TYPE);
            objAttrList.addElement("physicalid");
            objAttrList.addElement("from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].physicalid");

            objAttrList.addElement(ConfigurationConstants.SELECT_ATTRIBUTE_KEYIN_TYPE);

            // Flagged multi-value only for this expansion, so a row with one child still yields a
            // list.
            DomainObject.MULTI_VALUE_LIST.add("from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].physicalid");

            StringList relAttrList = new StringList();
            relAttrList.addElement("id[connection]");
            relAttrList.addElement("type[connection]");
            relAttrList.addElement("physicalid[connection]");

            short recurseToLevel = 0;
            DomainObject dObj = new DomainObject(contextID);
            // The expansion follows outgoing connections from the context with no where clauses.
            MapList mpList1 = dObj.getRelatedObjects(context, relPattern.toString(), type.toString(), objAttrList, relAttrList, false, true, recurseToLevel, "", "", (short) 0, true, false, (short) 1000, null, null, null, "");

            DomainObject.MULTI_VALUE_LIST.remove("from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES + "].physicalid");

            relatedFeatureOptions = mpList1;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return relatedFeatureOptions;
    }

    /**
     * Builds three lists from structure rows: busids (object physical ids), relids (connection
     * physical ids, which criteria Ids are matched against) and keyinrelids.
     */
    private static Map<String, StringList> constructBusRelIds(Context context, MapList contextStructure) throws Exception {
        Map busRelIds = new HashMap();
        StringList busIds = new StringList();
        StringList relIdsStringList = new StringList();
        StringList keyInRelIdsStringList = new StringList();

        for (Iterator iterator = contextStructure.iterator(); iterator.hasNext(); ) {
            Map objectData = (Map) iterator.next();
            busIds.add((String) objectData.get("physicalid"));
            relIdsStringList.add((String) objectData.get("physicalid[connection]"));
            // Key-in relationships are non-option rows whose key-in type is not "Blank", the same
            // test getConfigurationDetails uses.
            if (!ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS.equalsIgnoreCase((String) objectData.get("type[connection]"))) {
                if (!"Blank".equalsIgnoreCase((String) objectData.get(ConfigurationConstants.SELECT_ATTRIBUTE_KEYIN_TYPE)))
                    keyInRelIdsStringList.add((String) objectData.get("physicalid[connection]"));
            }
        }
        busRelIds.put("busids", busIds);
        busRelIds.put("relids", relIdsStringList);
        busRelIds.put("keyinrelids", keyInRelIdsStringList);
        return busRelIds;
    }

    /**
     * Empties the Key-In Value on each Selected Options connection of the object that holds text
     * but whose target relationship is not in keyInRelIds.
     */
    private static void clearKeyInValue(Context context, StringList keyInRelIds, String contextObjId) throws Exception {
        Map objects = new HashMap();
        ArrayList retList = new ArrayList();
        ArrayList retListtype = new ArrayList();
        String objectIdObjectArray[] = { contextObjId };
        StringList selectables = new StringList();

        selectables.add("relationship[" + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].physicalid");
        selectables.add("relationship[" + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.physicalid");
        selectables.add("relationship[" + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute[" + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "].value");

        BusinessObjectWithSelectList inputOptionIdsList = BusinessObject.getSelectBusinessObjectData(context, objectIdObjectArray, selectables);

        StringList attributesValues = new StringList();
        String _sconnectionOptionId = "from[" + ConfigurationConstants.RELATIONSHIP_CONFIGURATION_OPTIONS
                + "].physicalid";

        if (inputOptionIdsList != null) {
            for (Iterator inputOptionIdsListItr = inputOptionIdsList.iterator(); inputOptionIdsListItr.hasNext(); ) {
                BusinessObjectWithSelect bws = (BusinessObjectWithSelect) inputOptionIdsListItr.next();
                StringList connectionIds = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].physicalid");
                StringList childIds = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].torel.physicalid");

                StringList keyInValues = bws.getSelectDataList("relationship["
                        + ConfiguratorConstants.RELATIONSHIP_SELECTED_OPTIONS + "].attribute["
                        + ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE + "].value");
                // The three lists are parallel and read by index.
                if (keyInValues != null) {
                    for (int i = 0; i < keyInValues.size(); i++) {
                        String value = (String) keyInValues.get(i);
                        String childId = (String) childIds.get(i);
                        String connectId = (String) connectionIds.get(i);

                        // Connections with no text are left untouched.
                        if ((value.length() > 0) && (!keyInRelIds.contains(childId))) {
                            DomainRelationship rel = new DomainRelationship(connectId);
                            rel.setAttributeValue(context, ConfigurationConstants.ATTRIBUTE_KEY_IN_VALUE, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes default selections for a new configuration: loads structure and rules filtered by
     * the input effectivity dates, asks a fresh solver to solveAndDiagnoseAll with every feature
     * at state 0, and releases the solver. Default and required options are returned as JSON
     * criteria, and completeness and validation attributes are written on the configuration.
     */
    public static String getSelectedCriteriaOnEmptyPC(Context context, String attrList, String parendId, String contextProductId, String configurationID) throws Exception {
        JSONArray selectedCriteriaArr = new JSONArray();
        JSONObject json = new JSONObject(attrList);
        String effStartDate = json.getString("strStartEffectivityDate");
        String effEndDate = json.getString("strEndEffectivityDate");
        ArrayList defaultList = new ArrayList();

        Configurator configurator = new ConfiguratorFactory().getConfigurator(context, contextProductId, parendId);

        Map dateMap = new HashMap();
        // With no start date the date filter is null; an end date alone is ignored.
        if (effStartDate.isEmpty()) {
            dateMap = null;
        } else {
            dateMap.put("startDate", effStartDate);
            if (!effEndDate.isEmpty())
                dateMap.put("endDate", effEndDate);
        }
        Map settingsFilter = new HashMap();
        settingsFilter.put("date", dateMap);

        // parendId is passed as the context and contextProductId as the product, matching the
        // loader's argument order.
        ArrayList<ConfigurationFeature> featureOptions = configurator.loadConfigurationStructure(context, parendId, contextProductId, settingsFilter);
        Map rules = configurator.loadRules(context, parendId, contextProductId, featureOptions);
        String solverNodeId = configurator.initSolver(context, featureOptions, rules);

        String answer = "";
        ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
        IConfiguratorSolverNode solverNode = solverManager.getSolverNode(solverNodeId);
        JSONArray criteria = new JSONArray();

        // Every feature goes in by rule id with state 0.
        for (int i = 0; i < featureOptions.size(); i++) {
            ConfigurationFeature featureOption = (ConfigurationFeature) featureOptions.get(i);
            JSONObject obj = new JSONObject();
            obj.put("Id", featureOption.getRuleId());
            obj.put("State", Integer.valueOf(0));
            criteria.put(obj);
        }
        JSONObject o = new JSONObject();

        o.put("configurationCriteria", criteria.toString());

        // Request envelope naming the solveAndDiagnoseAll request, with the criteria under _data.
        JSONObject rOut = new JSONObject();
        rOut.put("_from", "configurator");
        rOut.put("_to", "solverConfiguration");
        rOut.put("_data", o);
        rOut.put("_request", "solveAndDiagnoseAll");

        answer = solverNode.computeAnswer(rOut.toString());
        // The solver is released before the answer is parsed, so parsing errors cannot leave the
        // node alive.
        releaseSolver(solverNodeId);
        JSONObject rootOuput = null;
        String conflict = "";

        // An empty answer leaves conflict empty and no criteria, which leads to Not Validated and
        // Partial whenever a Must feature exists.
        if (!answer.isEmpty()) {
            rootOuput = new JSONObject(answer);

            JSONObject paramsOuput = new JSONObject(rootOuput.getString("_data"));

            // The text "null" for conflicts means none and gives Valid; any other value gives
            // Invalid.
            conflict = paramsOuput.getString("conflicts");
            conflict = "null".equals(conflict) ? null : conflict;

            if (conflict == null) {
                conflict = "Valid";
            } else {
                conflict = "Invalid";
            }

            String crit = paramsOuput.getString("configurationCriteria");
            crit = "null".equals(crit) ? null : crit;

            // Each selection is itself JSON text, parsed one by one below.
            JSONArray selections = new JSONArray(crit);

            // solver states: 4 = default, 2 = required
            for (int i = 0; i < selections.length(); i++) {
                JSONObject obj = new JSONObject(selections.getString(i));
                String id = obj.getString("Id");
                String state = obj.getString("State");
                // State 4 is stored as Default.
                if ("4".equals(state)) {
                    defaultList.add(id);
                    JSONObject selectedObj = new JSONObject();
                    selectedObj.put("Id", id);
                    selectedObj.put("State", "Default");
                    selectedCriteriaArr.put(selectedObj);
                }
                // State 2 is stored as Required.
                if ("2".equals(state)) {
                    defaultList.add(id);
                    JSONObject selectedObj = new JSONObject();
                    selectedObj.put("Id", id);
                    selectedObj.put("State", "Required");
                    selectedCriteriaArr.put(selectedObj);
                }

            }
        }

        // COMPLETE drops to 0 at the first feature with criteria Must that has no default or
        // required option, and the loop stops. A Must feature with options o1 and o2, neither
        // returned as 4 or 2, makes the configuration Partial.
        int COMPLETE = 1;

        for (ConfigurationFeature featureOption : featureOptions) {
            String selectionCriteria = featureOption.getSelectionCriteria();
            String featureRuleId = featureOption.getRuleId();

            ArrayList<ConfigurationOption> opts = featureOption.getOptions();
            int reqdCount = 0;

            // Features with any other selection criteria do not affect completeness.
            if ("Must".equalsIgnoreCase(selectionCriteria)) {
                for (ConfigurationOption option : opts) {
                    if (defaultList.contains(option.getRuleId())) {
                        reqdCount++;
                    }
                }
                if (reqdCount == 0) {
                    COMPLETE = 0;
                }
            }
            if (COMPLETE == 0) {
                break;
            }
        }
        // With no Must gap, completeness is Complete.
        DomainObject obj = new DomainObject(configurationID);
        String completeness = "";
        if (COMPLETE == 0)
            completeness = "Partial";
        else {
            completeness = "Complete";
        }

        // Valid gives Validation Passed, Invalid gives Validation Failed, and the empty case Not
        // Validated.
        String validationStatus = "";
        if ("Valid".equalsIgnoreCase(conflict)) {
            validationStatus = "Validation Passed";
        } else if ("Invalid".equalsIgnoreCase(conflict)) {
            validationStatus = "Validation Failed";
        } else {
            validationStatus = "Not Validated";
        }

        HashMap<String, String> productConfig = new HashMap();

        productConfig.put(ConfigurationConstants.ATTRIBUTE_VALIDATION_STATUS, validationStatus);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_RULE_COMPLIANCY_STATUS, conflict);
        productConfig.put(ConfiguratorConstants.ATTRIBUTE_COMPLETENESS_STATUS, completeness);

        // When called from createProductConfiguration, this write happens inside its transaction,
        // and the returned criteria are then stored by persistSelectedOptions.
        obj.setAttributeValues(context, productConfig);
        return selectedCriteriaArr.toString();
    }
}
