/*
 * Creates, deletes and attaches Variant, Variability Group, Variant Value and Variability Option
 * objects, edits attributes on their connections, and builds JSON dictionaries of a product's
 * variability. Create methods consume known keys from the caller's map and return the new
 * physicalid; most instance methods refuse a product in Review, Release or Obsolete. Read paths
 * build filtered where clauses in filterWhereClause, group the expansion in getVariantVGStructure
 * into variants or groups with their children, and pass these to formatters that wrap arrays as
 * totalItems/member. The m_withImage and m_withDesc fields steer selects and output, must be set
 * before expansion, and persist on the instance until reset.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariabilityGroup;
import com.lanvebex.enovia.configuration.modeler.VariabilityOption;
import com.lanvebex.enovia.configuration.modeler.Variant;
import com.lanvebex.enovia.configuration.modeler.VariantParameter;
import com.lanvebex.enovia.configuration.modeler.VariantValue;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflVariability;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.UnitList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Besides the logger, instance state is the two flags below and the mapper field; since the flags
 * are only reset in getSolverDico, an instance reused between requests keeps the image and
 * description choices a previous call left in them.
 */
public class dspflVariabilityImpl implements IdspflVariability {

    /**
     * When true, the selectable builders add image id, image file and Image Holder selects, and
     * getImageJSON returns an image URL instead of "". Raised by the private
     * getVariabilityDefinition when attributeList holds "_image" at attribute level 1 or 3,
     * assigned from the withImage argument in copyModelVersionVariability, and cleared in
     * getSolverDico.
     */
    private boolean m_withImage = false;
    /**
     * When true and the attribute level is 3, getComponentDictionary adds the description select
     * and the reference and instance formatters write an _description attribute. It is raised only
     * by the private getVariabilityDefinition and lowered only by getSolverDico.
     */
    private boolean m_withDesc = false;

    ObjectMapper mapperObj = null;

    private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflVariabilityImpl");

    /**
     * Creates a Variant and returns the new object's physicalid. Keys type, name, description and
     * Display Name are removed from jsonobj as they are read, so the caller's map ends up holding
     * only keys this method ignores. The object is created with the Perpetual Resource policy,
     * vault "-" and an empty container id; description and details are applied afterwards on the
     * bean once setId has bound it to the created bus id.
     */
    @Override
    public String createVariant(Context _uContext, Map<String, String> jsonobj, Map<String, Object> mapDetail) throws Exception {

        // Collecting attributes
        String sType = jsonobj.get("type");
        // Absent keys leave these as "", so a request without name or Display Name still creates
        // the object, with an empty name argument and an empty Display Name attribute.
        String sName = "";
        String sVault = "";
        String sPolicy = "";
        String sDescription = "";
        String sDisplayName = "";

        // Set Type for Variant
        if (sType == null || sType.isEmpty())
            sType = PropertyUtil.getSchemaProperty(_uContext, "type_Variant");
        jsonobj.remove("type");

        // Set Policy
        sPolicy = PropertyUtil.getSchemaProperty(_uContext, "policy_PerpetualResource");

        // Dashbusiness unit is vault
        sVault = "-";

        // Each handled key is read and then removed; a key present with a null value is read as
        // null and passed on as null.
        if(jsonobj.containsKey("name")) {
            sName = jsonobj.get("name");
            jsonobj.remove("name");
        }
        if(jsonobj.containsKey("description")) {
            sDescription = jsonobj.get("description");
            jsonobj.remove("description");
        }
        if(jsonobj.containsKey("Display Name")) {
            sDisplayName = jsonobj.get("Display Name");
            jsonobj.remove("Display Name");
        }

        // Id of the container of the new object
        String containerId = "";

        // add attributes
        Map<String, String> mAttributes = new HashMap<String, String>();
        // Display Name is the only attribute set at creation, keyed by the schema name resolved
        // from attribute_DisplayName; when no Display Name was sent it is written as the empty
        // string.
        mAttributes.put(PropertyUtil.getSchemaProperty(_uContext, "attribute_DisplayName"), sDisplayName);

        // create variant
        Variant variant = new Variant();
        // createVariant returns the internal bus id; setId on the next lines binds the bean to
        // that object before setDescription and setDetails act on it.
        String strVariantID = variant.createVariant(_uContext, sType, sName, sVault, sPolicy, mAttributes, containerId);

        // Setting ID on bean.
        variant.setId(strVariantID);

        _xLogger.trace("busId  = " + strVariantID);

        // setting description
        if (sDescription != null && !sDescription.isEmpty())
            variant.setDescription(_uContext, sDescription);

        // mapDetail must not be null; an empty map skips the details call entirely.
        if (!mapDetail.isEmpty()) {
            variant.setDetails(_uContext, mapDetail);
        }

        // Get physicalid from the Object
        String sPhysicalId = variant.getPhysicalId(_uContext);
        _xLogger.trace("physicalid  = " + sPhysicalId);

        // The physicalid is returned rather than the bus id from createVariant; physicalids are
        // what the JSON builders of this class write as "id".
        return sPhysicalId;
    }

    /**
     * Same flow as createVariant for a Variability Group: the type defaults from
     * type_VariabilityGroup, policy is Perpetual Resource, vault is "-", the container id is
     * empty, type, name, description and Display Name are consumed from jsonobj, and the group's
     * physicalid is returned.
     */
    @Override
    public String createVariabilityGroup(Context _uContext, Map<String, String> jsonobj, Map<String, Object> mapDetail) throws Exception {

        // Collecting attributes
        String sType = jsonobj.get("type");
        String sName = "";
        String sVault = "";
        String sPolicy = "";
        String sDescription = "";
        String sDisplayName = "";

        // Set Type for Variant Group
        if (sType == null || sType.isEmpty())
            sType = PropertyUtil.getSchemaProperty(_uContext, "type_VariabilityGroup");
        jsonobj.remove("type");

        // Set Policy
        sPolicy = PropertyUtil.getSchemaProperty(_uContext, "policy_PerpetualResource");

        // Dashbusiness unit is vault
        sVault = "-";

        if(jsonobj.containsKey("name")) {
            sName = jsonobj.get("name");
            jsonobj.remove("name");
        }
        if(jsonobj.containsKey("description")) {
            sDescription = jsonobj.get("description");
            jsonobj.remove("description");
        }
        if(jsonobj.containsKey("Display Name")) {
            sDisplayName = jsonobj.get("Display Name");
            jsonobj.remove("Display Name");
        }

        // add attributes
        Map<String, String> mAttributes = new HashMap<String, String>();
        mAttributes.put(PropertyUtil.getSchemaProperty(_uContext, "attribute_DisplayName"), sDisplayName);

        // Id of the container of the new object
        String containerId = "";

        VariabilityGroup varGroup = new VariabilityGroup();
        // The empty container id is passed in the same slot that createVariantValue and
        // createVariabilityOption use for their parent id.
        String varGroupBusId = varGroup.createVariabilityGroup(_uContext, sType, sName, sVault, sPolicy, mAttributes, containerId);

        // Setting ID on bean.
        varGroup.setId(varGroupBusId);

        // setting description
        if (sDescription != null && !sDescription.isEmpty())
            varGroup.setDescription(_uContext, sDescription);

        if (!mapDetail.isEmpty()) {
            varGroup.setDetails(_uContext, mapDetail);
        }

        // Get physicalid from the Object
        String sPhysicalId = varGroup.getPhysicalId(_uContext);
        _xLogger.trace("varGroup Physicalid  = " + sPhysicalId);
        return sPhysicalId;
    }

    /**
     * Copies the id list into an array and lets the Variant bean delete all of them in one call;
     * an empty list passes an empty array.
     */
    @Override
    public void deleteVariants(Context context , StringList sVariantIds ) throws Exception {

        String[] arrSelObjectIds = new String[sVariantIds.size()];
        sVariantIds.toArray(arrSelObjectIds);

        Variant variant = new Variant();
        variant.deleteVariants(context, arrSelObjectIds);
    }

    /**
     * Same conversion as deleteVariants, delegating to VariabilityGroup.deleteVariabilityGroups.
     */
    @Override
    public void deleteVariabilityGroups(Context context, StringList sVariabGrpIds) throws Exception {
        String[] arrSelObjectIds = new String[sVariabGrpIds.size()];
        sVariabGrpIds.toArray(arrSelObjectIds);

        VariabilityGroup varGroup = new VariabilityGroup();
        varGroup.deleteVariabilityGroups(context, arrSelObjectIds);
    }

    /**
     * Creates a Variant Value under the object sId and returns its physicalid. Policy is
     * Configuration Option and vault is "". Display Name starts as the placeholder "Default";
     * after creation, if it is still empty or the placeholder, the object's stored name is read
     * back and written as its Display Name.
     */
    @Override
    public String createVariantValue(Context _uContext, String sId, Map<String, String> jsonobj, Map<String, Object> mapDetail) throws Exception {

        // Collecting attributes
        String sType = jsonobj.get("type");
        String sName = "";
        String sVault = "";
        String sPolicy = "";
        String sDescription = "";
        // The placeholder "Default" is what the post-creation check looks for, so a caller who
        // sends Display Name "Default" also gets the stored name instead.
        String sDisplayName = "Default";

        // Set Type for Variant
        if (sType == null || sType.isEmpty())
            sType = PropertyUtil.getSchemaProperty(_uContext, "type_VariantValue");
        jsonobj.remove("type");

        // Set Policy
        sPolicy = PropertyUtil.getSchemaProperty(_uContext, "policy_ConfigurationOption");

        if(jsonobj.containsKey("name")) {
            sName = jsonobj.get("name");
            jsonobj.remove("name");
        }
        if(jsonobj.containsKey("description")) {
            sDescription = jsonobj.get("description");
            jsonobj.remove("description");
        }

        // Dashboard business unit is vault
        sVault = "";

        if(jsonobj.get("Display Name") != null && !jsonobj.get("Display Name").isEmpty()){
            sDisplayName = jsonobj.get("Display Name");
            // Display Name is removed only when it is non-empty; an empty value stays in the map
            // and the placeholder is kept.
            jsonobj.remove("Display Name");
        }
        else if((jsonobj.get("name") != null) && !jsonobj.get("name").isEmpty()) {
            sDisplayName = jsonobj.get("name");
        }

        // Add attributes
        Map<String, String> mAttributes = new HashMap<String, String>();
        mAttributes.put(PropertyUtil.getSchemaProperty(_uContext, "attribute_DisplayName"), sDisplayName);

        VariantValue variantValue = new VariantValue();
        // sId is the last argument, the slot where createVariant and createVariabilityGroup pass
        // their empty container id.
        String variantValueBusId = variantValue.createVariantValue(_uContext,sType,sName,sVault,sPolicy,mAttributes,sId);

        // Setting ID on bean.
        variantValue.setId(variantValueBusId);

        // Setting description
        if (sDescription != null && !sDescription.isEmpty())
            variantValue.setDescription(_uContext, sDescription);

        //Get physicalid from the Object
        String sPhysicalId="";
        String sMQL = "";

        // Reads physicalid, to.id and name in one print with dump separator ",", so the output is
        // the three values joined by commas. For an output like "abc,def,Red", index 0 "abc"
        // becomes the returned physicalid and index 2 "Red" is the name used as Display Name
        // below.
        sMQL = "print bus $1 select $2 $3 $4 dump $5";
        String sOut = MqlUtil.mqlCommand(_uContext,sMQL,new String[]{variantValueBusId,"physicalid","to.id","name",","}).trim();
        String[] sOutArr = sOut.split(",");
        sPhysicalId = sOutArr[0];

        // The attribute is addressed here by its literal name "Display Name", while creation used
        // the schema lookup from attribute_DisplayName.
        if(sDisplayName == null || sDisplayName.isEmpty() || "Default".equals(sDisplayName))
            variantValue.setAttributeValue(_uContext,"Display Name",sOutArr[2]);

        // Adding details to the object
        if (!mapDetail.isEmpty()) {
            // Details are applied after the Display Name update, on the same bean.
            variantValue.setDetails(_uContext, mapDetail);
        }

        _xLogger.trace("physicalid  = " + sPhysicalId);

        return sPhysicalId;
    }

    /**
     * Deletes values through the VariantValue bean after copying the ids into an array.
     */
    @Override
    public void deleteVariantValues(Context context , StringList sVariantVlIds ) throws Exception {
        String[] arrSelObjectIds = new String[sVariantVlIds.size()];
        sVariantVlIds.toArray(arrSelObjectIds);

        VariantValue variantValue = new VariantValue();
        variantValue.deleteVariantValues(context, arrSelObjectIds);
    }

    /**
     * Creates a Variability Option under sId and returns its physicalid, using the same
     * placeholder Display Name scheme as createVariantValue. An option sent with a name but no
     * Display Name gets that name as Display Name; one sent with neither keeps "Default" until it
     * is replaced by the stored name after creation.
     */
    @Override
    public String createVariabilityOption(Context _uContext, String sId, Map<String, String> jsonobj, Map<String, Object> mapDetail) throws Exception {

        // Collecting attributes
        String sName = "";
        String sVault = "";
        String sDescription = "";

        // Set Type for Variant Option
        String sType = jsonobj.get("type");
        if (sType == null || sType.isEmpty())
            sType = PropertyUtil.getSchemaProperty(_uContext, "type_VariabilityOption");
        jsonobj.remove("type");

        // Set Policy
        String sPolicy = PropertyUtil.getSchemaProperty(_uContext, "policy_ConfigurationOption");

        if(jsonobj.containsKey("description")) {
            sDescription = jsonobj.get("description");
            jsonobj.remove("description");
        }

        // Dashboard business unit is vault
        sVault = "";


        String sDisplayName = "Default";
        if(jsonobj.get("Display Name") != null && !jsonobj.get("Display Name").isEmpty()){
            sDisplayName = jsonobj.get("Display Name");
            jsonobj.remove("Display Name");
        }
        else if((jsonobj.get("name") != null) && !jsonobj.get("name").isEmpty()) {
            // The name key is still present here because it is removed only below, so this
            // fallback sees the caller's name.
            sDisplayName = jsonobj.get("name");
        }

        if(jsonobj.containsKey("name")) {
            sName = jsonobj.get("name");
            jsonobj.remove("name");
        }

        //Add Attributes
        Map<String, String> mAttributes = new HashMap<String, String>();
        mAttributes.put(PropertyUtil.getSchemaProperty(_uContext, "attribute_DisplayName"), sDisplayName);

        // create variability option bus object
        VariabilityOption variantOption = new VariabilityOption();
        // sId is passed in the container slot, as in createVariantValue.
        String sBusId = variantOption.createVariabilityOption(_uContext, sType, sName, sVault, sPolicy, mAttributes, sId);

        // Setting ID on bean.
        variantOption.setId(sBusId);

        // setting description
        if (sDescription != null && !sDescription.isEmpty())
            variantOption.setDescription(_uContext, sDescription);

        //Get physicalid from the Object
        String sPhysicalId="";
        String sMQL = "";

        sMQL = "print bus $1 select $2 $3 $4 dump $5";
        // Same three-value print as in createVariantValue: index 0 is the returned physicalid and
        // index 2 the stored name.
        String sOut = MqlUtil.mqlCommand(_uContext,sMQL,new String[]{sBusId,"physicalid","to.id","name",","}).trim();
        String[] sOutArr = sOut.split(",");
        sPhysicalId = sOutArr[0];

        // Still "Default" here only when neither a non-empty Display Name nor a name was supplied,
        // or when Display Name was literally "Default".
        if(sDisplayName == null || sDisplayName.isEmpty() || "Default".equals(sDisplayName))
            variantOption.setAttributeValue(_uContext,"Display Name",sOutArr[2]);

        // Adding details to the object
        if (!mapDetail.isEmpty()) {
            variantOption.setDetails(_uContext, mapDetail);
        }

        _xLogger.trace("physicalid  = " + sPhysicalId);

        return sPhysicalId;
    }

    /**
     * Deletes options through the VariabilityOption bean after copying the ids into an array.
     */
    @Override
    public void deleteVariabilityOptions(Context context , StringList sVariantOptIds ) throws Exception {
        String[] arrSelObjectIds = new String[sVariantOptIds.size()];
        sVariantOptIds.toArray(arrSelObjectIds);

        VariabilityOption variantOption = new VariabilityOption();
        variantOption.deleteVariabilityOptions(context, arrSelObjectIds);
    }

    /**
     * Attaches Variants to a product and writes per-connection attributes, returning the created
     * relationship ids in the order of sVariantIds. sVariantIds, mVariantAttrs and sCriteria are
     * read by the same index, so the two lists need at least as many entries as there are ids. The
     * connections are made by addVariants before the transaction starts; the attribute writes and
     * change logging run inside it, and any exception aborts and is rethrown unchanged.
     */
    @Override
    public StringList createVariantInstances(Context context, String strProdPrype, StringList sVariantIds, MapList mVariantAttrs,
                                             StringList sCriteria) throws Exception {
        try {
            // Replaced by the map addVariants returns, which is looked up by variant id to get
            // each new relationship id.
            Map mpAddedVariants = new HashMap<>();
            StringList strVariantRels = new StringList();

            String[] arrVariantObjectIds = new String[sVariantIds.size()];
            sVariantIds.toArray(arrVariantObjectIds);

            Product prd = new Product(strProdPrype);
            String state = prd.getInfo(context, "current");
            // Attaching is refused while the product is in Review, Release or Obsolete; the
            // translated message gets the state as argument and the suffix with error code
            // XMDLERROR000018.
            if(state.equals("Review") || state.equals("Release") || state.equals("Obsolete")){
                throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.VariabilityState", new String[] { state }) + " ErrorCode : XMDLERROR000018");
            }

            mpAddedVariants = prd.addVariants(context, arrVariantObjectIds);

            ContextUtil.startTransaction(context, true);
            // Sets the global RPE value SKIP_OPTIONS_TRANS_NOTIFICATION to TRUE before the
            // attribute writes; it is not reset in this method.
            PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

            for (int intcount = 0; intcount < arrVariantObjectIds.length; intcount++) {
                String strVarId = arrVariantObjectIds[intcount];
                // Each attribute map is modified in place: the selection criteria key is always
                // put into it, so the caller's MapList entries change.
                Map attrs = (Map) mVariantAttrs.get(intcount);

                String strRelId = (String) mpAddedVariants.get(strVarId);
                strVariantRels.add(strRelId);

                String strSelectCriteria = (String) sCriteria.get(intcount);

                // A null or empty criterion becomes "Must"; any other value is stored as given, so
                // "May" stays "May".
                if ((strSelectCriteria == null) || (strSelectCriteria.isEmpty())) {
                    attrs.put("Configuration Selection Criteria", "Must");
                } else {
                    attrs.put("Configuration Selection Criteria", strSelectCriteria);
                }

                DomainRelationship domainReltionship = DomainRelationship.newInstance(context, strRelId);
                if ((attrs != null) && (attrs.size() > 0)) {
                    domainReltionship.setAttributeValues(context, attrs);
                }

                // Change logging happens only when the context carries custom data "Change Id";
                // each connection is logged as a Create with its relationship physicalid, the
                // product id as passed and the variant's physicalid.
                String strChangeId = context.getCustomData("Change Id");
                if (UIUtil.isNotNullAndNotEmpty(strChangeId)) {
                    dspflUtils.logChangeAction(context, "Create", (String) ((StringList) DomainRelationship.newInstance(context, strRelId)
                            .getRelationshipData(context, new StringList("physicalid")).get("physicalid")).getElement(0),
                            true, strProdPrype, DomainObject.newInstance(context, strVarId).getInfo(context, "physicalid"));
                }

            }

            // One commit covers all attribute writes and change logs of the loop.
            ContextUtil.commitTransaction(context);

            return strVariantRels;
        } catch (Exception excep) {
            ContextUtil.abortTransaction(context);
            throw excep;
        }
    }

    /**
     * Attaches Variant Parameters to a product and, when criteria are given and the attach
     * returned true, updates their criteria. mPrmVarCri is keyed by parameter physicalid while
     * updateVariantParameterCriteria receives a map keyed by object id, so the keys are translated
     * through a DomainObject.getInfo lookup. Returns the status from addVariantParameters
     * unchanged.
     */
    @Override
    public Boolean createParameterInstances(Context context , String strProdPrype , StringList sVariantVlIds, Map<String, Map<String, String>> mPrmVarCri) throws Exception {

        String[] arrVariantVlObjectIds = new String[ sVariantVlIds.size() ];
        sVariantVlIds.toArray( arrVariantVlObjectIds );

        Product prd = new Product(strProdPrype);
        String current = prd.getInfo(context, "current");
        // Same state gate and error code as createVariantInstances.
        if(current.equals("Review") || current.equals("Release") || current.equals("Obsolete")){
            throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.VariabilityState", new String[] { current }) + " ErrorCode : XMDLERROR000018");
        }
        Boolean sStatus = prd.addVariantParameters(context, arrVariantVlObjectIds);

        //Criteria setting
        Set<String> prmIds = null;
        StringList selectables = new StringList();
        String[] arrPrmvarCriIds = null;
        MapList mlistResult = new MapList();

        // For each variant parameter set the criteria to constrained
        Map<String, Map<String, String>> mPrmVarCriIds = new HashMap<String, Map<String, String>>();
        if (mPrmVarCri != null)
        {
            prmIds = mPrmVarCri.keySet();
            arrPrmvarCriIds = new String[prmIds.size()];
            prmIds.toArray(arrPrmvarCriIds);

            selectables.add("id");
            selectables.add("physicalid");
            // One info map per physicalid, each holding the object's id and physicalid, so
            // physicalids can be translated into ids.
            mlistResult = (MapList) DomainObject.getInfo(context, arrPrmvarCriIds, selectables);

            for (int i = 0; i < mlistResult.size(); i++)
            {
                Map indivVarPrm = (Map) mlistResult.get(i);
                // Rekeys each entry: for a result {id: OID1, physicalid: P1}, the criteria stored
                // under P1 is put under OID1. Results whose physicalid is not a key are skipped.
                if (mPrmVarCri.containsKey(indivVarPrm.get("physicalid")))
                    mPrmVarCriIds.put((String) indivVarPrm.get("id"), (Map<String, String>) mPrmVarCri.get(indivVarPrm.get("physicalid")));
            }
        }

        // Criteria are written only when criteria were supplied and addVariantParameters returned
        // true; with null criteria the rekeyed map stays empty and is never used.
        if (mPrmVarCri != null && sStatus)
        {
            prd.updateVariantParameterCriteria(context, mPrmVarCriIds);
        }

        return sStatus;
    }

    /**
     * Writes attributes onto one existing relationship inside its own transaction. A non-empty
     * strCriteria is put into mapRel as Configuration Selection Criteria, overriding any value
     * there and changing the caller's map; an empty map writes nothing but still commits. Failures
     * abort and rethrow.
     */
    @Override
    public void updateVariantInstance(Context context, String relId, Map<String,String> mapRel, String strCriteria) throws Exception {

        try {

            ContextUtil.startTransaction(context,true);
            PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

            //update selection criteria if it is not null
            if ((strCriteria != null) && (!strCriteria.isEmpty())) {
                mapRel.put("Configuration Selection Criteria", strCriteria);
            }

            DomainRelationship domainReltionship = DomainRelationship.newInstance(context, relId);
            if ((mapRel != null) && (mapRel.size() > 0)) {
                domainReltionship.setAttributeValues(context, mapRel);
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception excep) {
            ContextUtil.abortTransaction(context);
            throw excep;
        }
    }

    /**
     * Removes variants or groups, given by connection id or connection physicalid, from a product.
     * The structure is expanded two levels; each matching connection with no values or options is
     * disconnected, while a connection that has any is kept and its children are removed through
     * deleteVariantValueInstances. With two matching connections, one empty and one holding three
     * values, the empty one is disconnected and the three values are removed from the product.
     */
    @Override
    public void deleteVariantInstances(Context context, String strProductId, StringList sRelIds, String strParentType) throws Exception {
        String[] arrRelObjectIds = new String[sRelIds.size()];
        sRelIds.toArray(arrRelObjectIds);

        StringList valueConnection = new StringList();
        StringList lstToDeleteVar = new StringList();

        Product product = new Product(strProductId);
        String info = product.getInfo(context, "current");
        // Refuses products in Review, Release or Obsolete with error code XMDLERROR000036.
        if( info.equals( "Review" ) || info.equals( "Release" ) || info.equals( "Obsolete" ) ) {
            String msg = dspflUtils.dspflResourceHandler.getTranslation( context, "XPortfolio.Instance.Parent.StateError", new String[] {info});
            throw new Exception(msg + " ErrorCode : XMDLERROR000036");
        }

        String strObjectWhere = null;
        String strRelWhere = null;
        // Level 2 reaches the variants or groups and the values or options under them, which the
        // loop needs to choose between the two removal paths.
        int nLevel = 2;
        String configFilterObject = "";
        if (strProductId != null && !strProductId.isEmpty()) {
            configFilterObject = dspflUtils.getProductFilterBinary(context,strProductId);
        }

        MapList reqList = new MapList();
        // Only "Variant Value", in any case, selects the variant structure; any other parent type
        // expands variability groups.
        if (strParentType.equalsIgnoreCase("Variant Value")) {
            reqList = (MapList) product.getVariantStructure(context, null, null, strObjectWhere, strRelWhere, configFilterObject, (short) nLevel, true);
        } else {
            reqList = (MapList) product.getVariabilityGroupStructure(context, null, null, strObjectWhere, strRelWhere, configFilterObject, (short) nLevel, true);
        }

        Map mapFeatureOptionDetails = new HashMap();
        Map resultMap = new HashMap();
        MapList lstCurrentOptionsMaplist = null;

        for (Iterator iter = reqList.iterator(); iter.hasNext();) {
            resultMap = (Map) iter.next();
            // Each entry holds the connected variant or group under "Feature" and its children
            // under "Options"; both the connection id and its physicalid are compared with
            // sRelIds, so either form of id matches.
            Map mapFeatureDetails = (Map) resultMap.get("Feature");
            String sConnectedPhysicalId = (String) mapFeatureDetails.get("physicalid[connection]");
            String sConnectedId = (String) mapFeatureDetails.get("id[connection]");
            if (sRelIds.contains(sConnectedId) || sRelIds.contains(sConnectedPhysicalId)) {
                lstToDeleteVar.add(sConnectedId);
                lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");

                if (lstCurrentOptionsMaplist.size() > 0) {
                    // The connection is added and then taken back out when it has children, so
                    // lstToDeleteVar ends with childless connections only.
                    if (lstToDeleteVar.contains(sConnectedId)) {
                        lstToDeleteVar.remove(sConnectedId);
                    }
                    for (Iterator ite = lstCurrentOptionsMaplist.iterator(); ite.hasNext();) {
                        mapFeatureOptionDetails = (Map) ite.next();
                        // Builds "productId@connectionPhysicalId" tokens, the format
                        // deleteVariantValueInstances splits on '@' to get the product and the
                        // child connection.
                        valueConnection.add(strProductId + "@" + mapFeatureOptionDetails.get("physicalid[connection]"));
                    }
                }
            }
        }

        if (lstToDeleteVar.size() > 0) {
            String[] arrSelObjectIds = new String[lstToDeleteVar.size()];
            lstToDeleteVar.toArray(arrSelObjectIds);
            GovernanceModelerCommon gMCommon = new GovernanceModelerCommon();
            gMCommon.disconnect(context, arrSelObjectIds);
        }

        // Any parent type other than "Variant Value" is mapped to "Variability Option" so the
        // matching remove method runs.
        if (valueConnection.size() > 0) {
            if (strParentType.equalsIgnoreCase("Variant Value")) {
                deleteVariantValueInstances(context, valueConnection, false, strParentType);
            } else {
                deleteVariantValueInstances(context, valueConnection, false, "Variability Option");
            }
        }
    }

    /**
     * Attaches existing Variant Values to a product and returns one
     * "productPhysicalId@connectionPhysicalId" token per value. The values' incoming Configuration
     * Options connections are read before addVariantValues runs; tokens are produced only when the
     * add returns status "SUCCESS", in any case, otherwise the returned list is empty.
     */
    @Override
    public StringList createVariantValueInstances(Context context, String strProdPrype, StringList sOptionIds, StringList strVarPhysicalIds,
                                                  MapList culumnMaps, StringList strColName) throws Exception {
        StringList strListOfObjects = new StringList();

        Product product = new Product(strProdPrype);

        Map prodTypeMap = product.getInfo(context, dspflUtils.getBasicObjectSelects());
        // The product's physicalid, not the id passed in, prefixes each returned token.
        String strPhysicalid = (String) prodTypeMap.get("physicalid");

        String[] arrVariantObjectIds = new String[sOptionIds.size()];
        sOptionIds.toArray(arrVariantObjectIds);

        StringList selectList = new StringList();
        selectList.add("to[Configuration Options].id");
        selectList.add("to[Configuration Options].physicalid");
        // One info map per value holding its incoming Configuration Options connection id and
        // physicalid.
        MapList mlistResult = (MapList) DomainObject.getInfo(context, arrVariantObjectIds, selectList);

        Map resultMap = product.addVariantValues(context, arrVariantObjectIds);
        String addingStatus = (String) resultMap.get("status");
        if (addingStatus.equalsIgnoreCase("SUCCESS")) {
            for (int i = 0; i < mlistResult.size(); i++) {
                Map indivOptnrel = (Map) mlistResult.get(i);
                Set<String> optnrelKeys = indivOptnrel.keySet();

                for (String key : optnrelKeys) {
                    // Uses the first key shaped like to[...].physicalid; rebuilding it from the
                    // text before the first '.' yields the same key, e.g. "to[Configuration
                    // Options].physicalid" gives "to[Configuration Options]" plus ".physicalid".
                    // The break keeps one token per value.
                    if (key.matches("to\\[.*\\].physicalid")) {
                        String variantValuePhysicalId = (String) indivOptnrel.get(key.substring(0, key.indexOf(".")) + ".physicalid");
                        strListOfObjects.add(strPhysicalid + "@" + variantValuePhysicalId);
                        break;
                    }
                }
            }
        }
        return strListOfObjects;
    }

    /**
     * Removes values or options from a product given as "productId@connectionPhysicalId" tokens;
     * every token must contain '@'. Only the first token's product is state-checked and used for
     * removal. Each connection physicalid is resolved to its to.id, the value or option object,
     * and those objects are removed by the method matching strParentType. For example "P1@R7"
     * selects product P1 and removes the object at the to end of connection R7.
     */
    @Override
    public void deleteVariantValueInstances(Context context, StringList valueConnection, boolean blIgnrProdChange, String strParentType) throws Exception {
        String[] arrRelObjectIds = new String[valueConnection.size()];
        valueConnection.toArray(arrRelObjectIds);

        StringList lstProductId = new StringList();
        StringList valueConnection_valuePhysicalId = new StringList();

        Map mapRel = null;

        for (int i = 0; i < arrRelObjectIds.length; i++) {
            String[] arrConnection_ValuePhysicalIds = arrRelObjectIds[i].split("@");
            // Only parts 0 and 1 of the split are kept; text after a second '@' is ignored.
            lstProductId.add(arrConnection_ValuePhysicalIds[0]);
            valueConnection_valuePhysicalId.add(arrConnection_ValuePhysicalIds[1]);
        }
        // Check for the state of the Product
        if (lstProductId.size() > 0) {
            String strProdId = (String) lstProductId.get(0);

            Product product = new Product(strProdId);
            String info = product.getInfo(context, "current");
            if (info.equals("Review") || info.equals("Release") || info.equals("Obsolete")) {
                String msg = dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.Parent.StateError", new String[]{info});
                throw new Exception(msg + " ErrorCode : XMDLERROR000036");
            }
        }

        String[] arrRelIds = new String[valueConnection_valuePhysicalId.size()];
        valueConnection_valuePhysicalId.toArray(arrRelIds);

        StringList lstColName = new StringList();
        String strColName1 = "id[connection]";
        String strColName2 = "to.id";
        String strColName3 = "from.id";
        lstColName.add(strColName1);
        lstColName.add(strColName2);
        lstColName.add(strColName3);

        // Looks up each connection; only to.id, the connection's target object, is used below.
        MapList mlistResult = DomainRelationship.getInfo(context, arrRelIds, lstColName);
        Product product = new Product((String) lstProductId.get(0));
        StringList lstPOId = new StringList();

        for (int intCount = 0; intCount < mlistResult.size(); intCount++) {
            mapRel = (Map) mlistResult.get(intCount);
            lstPOId.addElement(((String) mapRel.get("to.id")));
        }

        String[] arrSelObjectIds = new String[lstPOId.size()];
        lstPOId.toArray(arrSelObjectIds);

        // Parent type matching ignores case; a type matching neither name passes the state check
        // but removes nothing.
        if (strParentType.equalsIgnoreCase("Variant Value")) {
            product.removeVariantValues(context, arrSelObjectIds);
        }

        if (strParentType.equalsIgnoreCase("Variability Option")) {
            product.removeVariabilityOptions(context, arrSelObjectIds);
        }
    }

    /**
     * Same flow as createVariantValueInstances for Variability Options: reads each option's
     * incoming Configuration Options connection, attaches the options with addVariabilityOptions
     * and, on status "SUCCESS", returns one "productPhysicalId@connectionPhysicalId" token per
     * option.
     */
    @Override
    public StringList createVariabilityOptionInstances(Context context, String strProdPrype, StringList sVarOptIds, MapList mVarOptDetails,
                                                       StringList sVarOptCriteria) throws Exception {
        StringList strVariantOptionRels = new StringList();

        Product product = new Product(strProdPrype);

        Map prodTypeMap = product.getInfo(context, dspflUtils.getBasicObjectSelects());
        String strPhysicalid = (String) prodTypeMap.get("physicalid");

        String[] arrvarOptObjectIds = new String[sVarOptIds.size()];
        sVarOptIds.toArray(arrvarOptObjectIds);

        StringList selectList = new StringList();
        selectList.add("to[Configuration Options].id");
        selectList.add("to[Configuration Options].physicalid");
        MapList mlistResult = (MapList) DomainObject.getInfo(context, arrvarOptObjectIds, selectList);

        Map resultMap = product.addVariabilityOptions(context, arrvarOptObjectIds);
        String addingStatus = (String) resultMap.get("status");
        if (addingStatus.equalsIgnoreCase("SUCCESS")) {
            for (int i = 0; i < mlistResult.size(); i++) {
                Map indivOptnrel = (Map) mlistResult.get(i);
                Set<String> optnrelKeys = indivOptnrel.keySet();

                for (String key : optnrelKeys) {
                    if (key.matches("to\\[.*\\].physicalid")) {
                        String variantValuePhysicalId = (String) indivOptnrel.get(key.substring(0, key.indexOf(".")) + ".physicalid");
                        strVariantOptionRels.add(strPhysicalid + "@" + variantValuePhysicalId);
                        break;
                    }
                }
            }
        }
        return strVariantOptionRels;
    }

    /**
     * Delegates with the parent type fixed to "Variability Option"; sOptionIds must be '@' tokens
     * as deleteVariantValueInstances expects.
     */
    @Override
    public void deleteVariabilityOptionInstances(Context context, StringList sOptionIds, boolean blIgnrProdChange) throws Exception {
        this.deleteVariantValueInstances(context, sOptionIds, blIgnrProdChange, "Variability Option");
    }


    /**
     * Wraps one component in the portfolio envelope {_version "3.0", portfolioClasses {totalItems
     * 1, member [class]}}, where the class has a fixed dummy id and attributes and a
     * portfolioComponents wrapper holding the single component built by addVariabilityToComponent.
     */
    @Override
    public JsonObjectBuilder getVariabilityDefinition(Context _uContext, String propertyID, JsonObject options, boolean addExposedFeature, boolean operation, int modelVersion) throws Exception {

        /****** Defining necessary Json Objects and Array Objects ********/
        JsonObjectBuilder portfolioJSon = dspflUtils.jsonFactory.createObjectBuilder();
        JsonObjectBuilder portfolioClassObj = dspflUtils.jsonFactory.createObjectBuilder();
        JsonArrayBuilder componentsArray = dspflUtils.jsonFactory.createArrayBuilder();
        // Built first: this call reads the options and may raise m_withImage and m_withDesc before
        // any selects are assembled.
        JsonObjectBuilder componentsJsonObject = addVariabilityToComponent(_uContext, propertyID, options, addExposedFeature, operation, modelVersion);
        JsonObjectBuilder dummyAttributesJson = dspflUtils.jsonFactory.createObjectBuilder();

        componentsArray.add(componentsJsonObject);

        dummyAttributesJson.add("_name", "Dummy_Value");
        dummyAttributesJson.add("_mandatory", true);
        portfolioClassObj.add("id", "dummy_id");
        portfolioClassObj.add("attributes", dummyAttributesJson);
        portfolioClassObj.add("portfolioComponents", getMemberJSONForArray(componentsArray));

        portfolioJSon.add("_version", "3.0");
        JsonArrayBuilder classArray = dspflUtils.jsonFactory.createArrayBuilder();
        classArray.add(portfolioClassObj);

        portfolioJSon.add("portfolioClasses", getMemberJSONForArray(classArray));
        return portfolioJSon;
    }


    /**
     * Builds the solver dictionary: expands the product's variants and groups with their children,
     * fetches base configurations when enabled, parameters and rules, and assembles {_version
     * "3.1", variants, variabilityGroups, parameters, rules, baseConfigurations when any}. The
     * compact formatters used here emit only ids, names, defaults, mandatory flags and integer
     * bounds.
     */
    @Override
    /**
     * Generates a Solver dictionary for the given product ID
     */
    public JsonObjectBuilder getSolverDico(Context _uContext, String prodId) throws Exception {

        JsonObjectBuilder portfolioJSon = dspflUtils.jsonFactory.createObjectBuilder();

        Product product;

        int nExpnLevel = 0;
        // Level 0 makes getVariantVGStructure follow both the structure and option relationships,
        // so each variant or group arrives with its values or options.
        short shExpnLimit = (short) nExpnLevel;
        String strRelWhereClause = null;
        String configFilterId = "";

        String prodPhysicalId;
        StringList busSelects = new StringList();
        busSelects.add("name");
        busSelects.add("physicalid");
        busSelects.add("logicalid");
        busSelects.add("type");

        StringList commonRelSelects = new StringList();
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
        commonRelSelects.add("attribute[Configuration Selection Criteria]");
        commonRelSelects.add("physicalid[connection]");
        commonRelSelects.add("logicalid[connection]");

        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);

        MapList lstVariants = new MapList();
        MapList lstVariantGrps = new MapList();

        product = new Product(prodId);
        StringList prodSelects = new StringList();
        prodSelects.add("physicalid");
        prodSelects.add("name");
        Map mapProductData = product.getInfo(_uContext, prodSelects);
        prodPhysicalId = (String) mapProductData.get("physicalid");

        configFilterId = "";
        if (prodPhysicalId != null && !prodPhysicalId.isEmpty()) {
            configFilterId = dspflUtils.getProductFilterBinary(_uContext,prodPhysicalId);
        }
        // Fills lstVariants and lstVariantGrps as output lists; no custom attributes are
        // requested.
        getVariantVGStructure(_uContext, prodPhysicalId, busSelects, commonRelSelects, strRelWhereClause, null, configFilterId, shExpnLimit, true, lstVariants, lstVariantGrps, false, null);
        // Cleared after the expansion so that getBasicVariabilitySelectables and getImageJSON
        // ignore flags an earlier call on this instance may have raised.
        m_withImage = false;
        m_withDesc = false;

        StringList busSelectable = getBasicVariabilitySelectables();
        busSelectable.add("type");
        busSelectable.add("attribute[Display Name]");
        busSelectable.add("name");
        busSelectable.add("revision");
        busSelectable.add("description");
        busSelectable.add("current");
        busSelectable.add("policy");
        busSelectable.add("owner");
        busSelectable.add("organization");
        busSelectable.add("project");

        List lstConfigurations = new MapList();
        boolean bEnforceBC = dspflFactory.getCommonServices(_uContext).isFeatureEnabled(_uContext, "enforceBaseConfiguration");
        // Base configurations are fetched only when the enforceBaseConfiguration feature is on.
        // This has to run before formatVariants, which clears the variant maps it formats, because
        // getAllBCCriteria reads the values from those same lists.
        if (bEnforceBC) {
            // Get Base Configurations
            lstConfigurations = getBaseConfigurations(_uContext, prodPhysicalId, lstVariants, lstVariantGrps);
        }

        // Get Parameters Structure
        MapList mParamStructure = null;
        // Parameters are read with the selectable list built above, the same filter and level, and
        // without custom attributes.
        mParamStructure = dspflUtils.getParameterStructure(_uContext,busSelectable,commonRelSelects,strRelWhereClause,null,configFilterId,shExpnLimit,prodPhysicalId,false,null);

        /****** Defining necessary Json Objects and Array Objects ********/
        JsonArrayBuilder lstVariantsJsonArray = formatVariants(_uContext, lstVariants, prodPhysicalId);
        JsonArrayBuilder lstVariantGrpsJsonArray = formatVGOptions(_uContext, lstVariantGrps, prodPhysicalId);
        JsonArrayBuilder lstParamsJsonArray = formatParametersSolverDico(_uContext, mParamStructure, prodPhysicalId);

        // Each section is wrapped as {totalItems, member}, except rules, where getRules returns {}
        // when the rule service has no members.
        portfolioJSon.add("_version", "3.1");
        portfolioJSon.add("variants", getMemberJSONForArray(lstVariantsJsonArray));
        portfolioJSon.add("variabilityGroups", getMemberJSONForArray(lstVariantGrpsJsonArray));
        portfolioJSon.add("parameters", getMemberJSONForArray(lstParamsJsonArray));
        portfolioJSon.add("rules", getRules(_uContext, prodId, false));

        // The key is omitted entirely when the feature is off or no base configuration was found.
        if (!lstConfigurations.isEmpty()) {
            JsonObjectBuilder bcSolverDicoJsonObj = formatBCSolverDico(_uContext, lstConfigurations);
            portfolioJSon.add("baseConfigurations", bcSolverDicoJsonObj);
        }

        return portfolioJSon;
    }

    /**
     * Builds one component: id is the property id, or the fixed placeholder "yyy" when none is
     * given, and attributes holds only _name "Dummy_Name_Super". The private
     * getVariabilityDefinition then writes the product definition into the same builder; since
     * JsonObjectBuilder.add replaces an existing name, an id or attributes written there override
     * the ones set here. portfolioClasses and packs are always empty wrappers.
     */
    private JsonObjectBuilder addVariabilityToComponent(Context _uContext, String propertyID, JsonObject options, boolean addExposedFeature, boolean operation, int modelVersion) throws Exception {

        JsonObjectBuilder componentJSonObject = dspflUtils.jsonFactory.createObjectBuilder();

        if (propertyID != null && !propertyID.isEmpty()) {
            componentJSonObject.add("id", propertyID);
        } else {
            componentJSonObject.add("id", "yyy");
        }
        JsonObjectBuilder dummyAttributesJson = dspflUtils.jsonFactory.createObjectBuilder();
        dummyAttributesJson.add("_name", "Dummy_Name_Super");

        componentJSonObject.add("attributes", dummyAttributesJson);

        getVariabilityDefinition(_uContext, propertyID, options, componentJSonObject, addExposedFeature, operation, modelVersion);

        // One empty builder feeds both wrappers, each giving {totalItems 0, member []}.
        JsonArrayBuilder lstEmptyVariability = dspflUtils.jsonFactory.createArrayBuilder();
        componentJSonObject.add("portfolioClasses", getMemberJSONForArray(lstEmptyVariability));
        componentJSonObject.add("packs", getMemberJSONForArray(lstEmptyVariability));


        return componentJSonObject;
    }

    /**
     * Sets sequence, default and mandatory attributes on a relationship from a JSON body inside a
     * transaction. relationshipID is a relationship id or a "productId@valuePhysicalId" pair
     * resolved to the product's Configuration Features connection leading to that value.
     * _sequenceNumber becomes Sequence Order, _default becomes Default Selection Yes or No, and
     * _mandatory becomes Configuration Selection Criteria Must or May; absent keys are left
     * untouched. Failures abort and rethrow.
     */
    @Override
    public void updateAttributeOnRel(Context context, String relationshipID, JsonObject data) throws Exception {
        String reqRelationshipID = relationshipID;
        try {

            ContextUtil.startTransaction(context,true);
            PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");
            // Resolution relies on the two from[Configuration Features] selects returning lists in
            // matching order: with targets [V1, V2] and connections [R1, R2], the pair "P@V2"
            // finds index 1 and edits R2.
            if(reqRelationshipID.contains("@")){
                String[] strArray = reqRelationshipID.split("@");
                DomainObject domObj = new DomainObject(strArray[0]);
                StringList valueModelProposition = new StringList();
                String strValueSelect1 = "from[Configuration Features].to.physicalid";
                String strRelSelect2 = "from[Configuration Features].physicalid";
                valueModelProposition.add(strValueSelect1);
                valueModelProposition.add(strRelSelect2);

                Collection result = new ArrayList();
                result.add(strValueSelect1);
                result.add(strRelSelect2);

                // The same two selects are passed again as the second argument, and
                // parseToStringList turns each result into a StringList for the index lookup.
                Map<String, Object> resultMap = domObj.getInfo(context, valueModelProposition, result);

                Object connectionObject = resultMap.get(strValueSelect1);
                Object propositionObject = resultMap.get(strRelSelect2);

                StringList connList = dspflUtils.parseToStringList(connectionObject);
                StringList propList = dspflUtils.parseToStringList(propositionObject);

                int connIdx = connList.indexOf(strArray[1]);
                // A value not reached through Configuration Features stops the edit with a bare
                // Exception, which the catch turns into an abort and rethrow.
                if (connIdx < 0) {
                    throw new Exception();
                }
                reqRelationshipID = (String) propList.get(connIdx);
            }
            DomainRelationship domainReltionship = DomainRelationship.newInstance(context, reqRelationshipID);

            Map<String, String> attributes = new HashMap<>();
            // _sequenceNumber must be a JSON number; it is stored as its decimal string, so 3
            // gives "3".
            if (data.containsKey("_sequenceNumber")) {
                int sequenceNumber = data.getInt("_sequenceNumber");
                attributes.put(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER, Integer.toString(sequenceNumber));
            }
            if (data.containsKey("_default")) {
                boolean _default = data.getBoolean("_default");
                if (_default) {
                    attributes.put(DomainConstants.ATTRIBUTE_DEFAULT_SELECTION, "Yes");
                } else {
                    attributes.put(DomainConstants.ATTRIBUTE_DEFAULT_SELECTION, "No");
                }
            }
            if (data.containsKey("_mandatory")) {
                boolean _mandatory = data.getBoolean("_mandatory");
                if (_mandatory) {
                    attributes.put("Configuration Selection Criteria", "Must");
                } else {
                    attributes.put("Configuration Selection Criteria", "May");
                }
            }

            // An empty body still calls setAttributeValues with an empty map and commits.
            domainReltionship.setAttributeValues(context, attributes);
            ContextUtil.commitTransaction(context);
        } catch (Exception excep) {
            ContextUtil.abortTransaction(context);
            throw excep;
        }
    }

    /**
     * Reads the request flags and writes the product's definition into builderObj. Defaults:
     * options, variants, features and packs true; rules and customerAttributes false; parameters
     * false unless present; attributes 0. At attribute level 1 or 3 the attributeList entries
     * "_image" and "_description" raise m_withImage and m_withDesc. Fails with ENOXException 400
     * when no object id is usable, then adds the component dictionary when features is true and
     * the rules when rules is true.
     */
    private void getVariabilityDefinition(Context context, String busId, JsonObject queryParams, JsonObjectBuilder builderObj, boolean addExposedFeature, boolean operation, int modelVersion) throws Exception {
        final JsonObject jsonobj = queryParams;
        final JsonObjectBuilder defDef = builderObj;

        /** Check for Object Id Parameter */
        String sObjectId = busId;
        // Null, empty and the literal "null", in any case, all count as missing.
        if ((sObjectId == null) || (sObjectId.isEmpty()) || ("null".equalsIgnoreCase(sObjectId))) {
            sObjectId = null;
        }

        /** Get 'Parameters' from the Json Object */
        boolean bWithOptions = jsonobj.getBoolean("options", Boolean.TRUE);
        boolean bWithVariants = jsonobj.getBoolean("variants", Boolean.TRUE);
        boolean bWithFeatures = jsonobj.getBoolean("features", Boolean.TRUE);
        boolean bWithPacks = jsonobj.getBoolean("packs", Boolean.TRUE);
        boolean bWithRules = jsonobj.getBoolean("rules", Boolean.FALSE);
        boolean bWithProposition = jsonobj.getBoolean("customerAttributes", Boolean.FALSE);

        boolean bWithParameters = false;
        if (jsonobj.containsKey("parameters")) {
            bWithParameters = jsonobj.getBoolean("parameters");
        }
        int attrField = jsonobj.getInt("attributes", 0);
        JsonArray attrList = jsonobj.getJsonArray("attributeList");

        if ((attrField == 1 || attrField == 3) && attrList != null) {
            Iterator<JsonValue> elements = attrList.iterator();
            while (elements.hasNext()) {
                JsonValue next = elements.next();
                // Every attributeList element must be a JSON string; the flags are only raised
                // here, never lowered, so they persist on this instance.
                if ("_image".equals(((JsonString) next).getString())) {
                    this.m_withImage = true;
                }
                if ("_description".equals(((JsonString) next).getString())) {
                    this.m_withDesc = true;
                }
            }
        }

        // If nothing is asked by the user just return empty
        if (!bWithOptions && !bWithVariants && !bWithPacks && !bWithRules) {
            // features is not part of this test, so a request with options, variants, packs and
            // rules all false returns here even when features is true.
            return;
        }
        // The id check comes after the early return, so an empty request succeeds even without an
        // object id.
        if (sObjectId == null) {
            String strError = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ObjectNotExist", new String[]{});
            throw new ENOXException(400, strError);
        }

        if (bWithFeatures) {
            getComponentDictionary(context, bWithParameters, defDef, sObjectId, bWithProposition, attrField, modelVersion);
        }

        /** Get Rules */
        if (bWithRules) {
            Product prod = new Product(sObjectId);
            StringList reqSelect = new StringList();
            reqSelect.add("physicalid");
            reqSelect.add("name");              // Product Name
            Map mapProduct = prod.getInfo(context, reqSelect);
            String prodPhysicalId = (String) mapProduct.get("physicalid");
            String productName = (String) mapProduct.get("name");

            // When features was also requested these replace the id and attributes
            // getComponentDictionary wrote, with the same values.
            defDef.add("id", prodPhysicalId);
            JsonObjectBuilder attObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
            attObjectBuilder.add("_name", productName);
            attObjectBuilder.add("_mandatory", true);
            defDef.add("attributes", attObjectBuilder);
            // operation is passed through to the rule service unchanged.
            defDef.add("rules", getRuleJSONArray(context, sObjectId, operation));
        }
    }

    /**
     * Expands the product's variants and groups, and its parameters when asked, then writes id,
     * attributes, variants, variabilityGroups, parameters and, with custom attributes,
     * customerAttributes into defDef. modelVersion becomes the expansion level: 1 reaches variants
     * and groups only and the formatters then omit their values, while 0 or above 1 includes
     * values and options. attrField sets how much detail each element carries.
     */
    private void getComponentDictionary(Context context, Boolean bWithParameters, JsonObjectBuilder defDef, String sObjectId, boolean bWithProposition, int attrField, int modelVersion) throws Exception {
        final JsonObjectBuilder jsRoot = defDef;
        final Context _uContext = context;

        MapList lstVariants = new MapList();
        MapList lstVariantGrpOptions = new MapList();
        MapList lstParameters = null;

        // Initializations
        JsonObjectBuilder modelPropositionsJsonObj = dspflUtils.jsonFactory.createObjectBuilder();

        StringList busSelectable = getBasicVariabilitySelectables();
        StringList commonRelSelects = new StringList();
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
        commonRelSelects.add("attribute[Configuration Selection Criteria]");
        commonRelSelects.add("physicalid[connection]");
        commonRelSelects.add("logicalid[connection]");

        if (attrField == 1) {
            this.addAllSelectables(busSelectable);
        } else if (attrField == 3 && this.m_withDesc) {
            busSelectable.add("description");
        }

        // modelVersion is narrowed to a short; values outside the short range wrap, e.g. 65537
        // becomes 1.
        int iExpnLimit = (short) modelVersion;
        short shExpnLimit = (short) iExpnLimit;

        String strRelWhereClause = null;

        String prodPhysicalId;

        boolean bIncludeCustomAttributes = bWithProposition;

        Product prod = new Product(sObjectId);
        StringList reqSelect = new StringList();
        reqSelect.add("physicalid");
        reqSelect.add("name");              // Product Name
        reqSelect.add("type");
        Map mapProduct = prod.getInfo(_uContext, reqSelect);

        prodPhysicalId = (String) mapProduct.get("physicalid");
        String productName = (String) mapProduct.get("name");             // Product Name
        jsRoot.add("id", prodPhysicalId);

        JsonObjectBuilder attObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        attObjectBuilder.add("_name", productName);
        attObjectBuilder.add("_mandatory", true);
        jsRoot.add("attributes", attObjectBuilder);

        String configFilterId = "";
        if (prodPhysicalId != null && !prodPhysicalId.isEmpty()) {
            try {
                configFilterId = dspflUtils.getProductFilterBinary(_uContext,prodPhysicalId);
                String ENOVIA_CONFIG_FILTER_COMPILED_FORM_SELECT_EXPR = "attribute[Filter Compiled Form]";
                // When the binary filter comes back null, empty or "undefined" in any case, the
                // product's Filter Compiled Form attribute is read directly through MQL instead.
                if (ENOXMiscTools.isNullOrEmpty(configFilterId)
                        || "undefined".equalsIgnoreCase(configFilterId)) {
                    configFilterId = MqlUtil.mqlCommand(_uContext, "print bus $1 select $2 $3", new String[]{prodPhysicalId, ENOVIA_CONFIG_FILTER_COMPILED_FORM_SELECT_EXPR, "dump"});
                }
            } catch (Exception excep) {
                throw excep;
            }
        }

        // Parameters are expanded only when requested; with custom attributes on, both this call
        // and getVariantVGStructure receive modelPropositionsJsonObj to fill.
        if (bWithParameters) {
            lstParameters = dspflUtils.getParameterStructure(_uContext,busSelectable,commonRelSelects,strRelWhereClause,null,configFilterId,shExpnLimit,prodPhysicalId,bIncludeCustomAttributes,modelPropositionsJsonObj);
        }
        // getVariantVGStructure appends the custom attribute selects to busSelectable; the
        // parameter expansion above has already used the list before that.
        getVariantVGStructure(_uContext, prodPhysicalId, busSelectable, commonRelSelects, strRelWhereClause, null, configFilterId, shExpnLimit, true, lstVariants, lstVariantGrpOptions, bIncludeCustomAttributes, modelPropositionsJsonObj);

        JsonArrayBuilder variantsJsonArray = formatVariants(_uContext, lstVariants, prodPhysicalId, bIncludeCustomAttributes, attrField, modelVersion);
        JsonArrayBuilder variantGrpsJsonArray = formatVGOptions(_uContext, lstVariantGrpOptions, prodPhysicalId, bIncludeCustomAttributes, attrField, modelVersion);
        JsonArrayBuilder parameterJsonArray;
        // Without parameters an empty array is emitted, giving {totalItems 0, member []}.
        if(bWithParameters.booleanValue()) {
            parameterJsonArray = formatParameters(_uContext, lstParameters, prodPhysicalId, bIncludeCustomAttributes);
        } else {
            parameterJsonArray = dspflUtils.jsonFactory.createArrayBuilder();
        }

        if(bIncludeCustomAttributes) {
            jsRoot.add("customerAttributes",modelPropositionsJsonObj);
        }
        jsRoot.add("variants", getMemberJSONForArray(variantsJsonArray));
        jsRoot.add("variabilityGroups", getMemberJSONForArray(variantGrpsJsonArray));
        jsRoot.add("parameters", getMemberJSONForArray(parameterJsonArray));
    }

    /**
     * Adds the selects that attribute level 1 output reads: revision, description, current,
     * policy, owner, organization and project. The list is modified in place.
     */
    public void addAllSelectables(StringList busSelectable) {
        busSelectable.add("revision");
        busSelectable.add("description");
        busSelectable.add("current");
        busSelectable.add("policy");
        busSelectable.add("owner");
        busSelectable.add("organization");
        busSelectable.add("project");
    }

    /**
     * Formats variants for the definition output. Each entry with a physicalid yields a reference
     * object and, when a product id is given, an instance object placed before it; with
     * modelVersion 0 or above 1 both carry their values. At attribute level 1 the variant map is
     * first enriched with organization and collaborative space titles and NLS values. Entries and
     * their option lists are cleared as they are consumed, so lstVariants holds empty maps after
     * this call.
     */
    private JsonArrayBuilder formatVariants(Context context , MapList lstVariants , String prodPhysicalId, boolean bWithProposition, int attrField, int modelVersion) throws Exception {

        JsonArrayBuilder featureJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

        Iterator iterFeature = lstVariants.iterator();
        Map mapFeatureDetails, mapFeatureOptionDetails;
        mapFeatureDetails = new HashMap();
        mapFeatureOptionDetails = new HashMap();

        Map resultMap = null;
        MapList lstCurrentOptionsMaplist;

        while (iterFeature.hasNext()) {

            JsonObjectBuilder featureJsonObjects = dspflUtils.jsonFactory.createObjectBuilder();
            JsonObjectBuilder attributeJson = dspflUtils.jsonFactory.createObjectBuilder();

            resultMap = (Map) iterFeature.next();
            mapFeatureDetails = (Map) resultMap.get("Feature");

            // Enrichment writes into the variant map so that updateInfosToVOrVGRefJsons and
            // getVOrVGInstJson can read nlsType and nlsState from it.
            if (attrField == 1) {
                String strCurrent = (String) mapFeatureDetails.get("current");
                String _policy = (String) mapFeatureDetails.get("policy");
                String _organization = (String) mapFeatureDetails.get("organization");
                String _collabSpace = (String) mapFeatureDetails.get("project");

                mapFeatureDetails.put("_organizationTitle", dspflUtils.getOrganizationTitlefromName(context, _organization));
                mapFeatureDetails.put("_collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context, _collabSpace));

                Map enumToNLS = dspflUtils.getNlsValues(context, (String) mapFeatureDetails.get("type"), strCurrent, _policy);
                mapFeatureDetails.putAll(enumToNLS);
            }

            String physicalid = (String) mapFeatureDetails.get("physicalid");
            // Entries without a physicalid produce no JSON but are still cleared below.
            if (physicalid != null) {
                featureJsonObjects.add("id", physicalid);
                featureJsonObjects.add("kind","reference");
                updateInfosToVOrVGRefJsons(context, featureJsonObjects, mapFeatureDetails, bWithProposition, attrField);

                if(prodPhysicalId != null) {

                    JsonObjectBuilder valueJsonInstanceObj = getVOrVGInstJson(context,mapFeatureDetails,prodPhysicalId,attrField);

                    // modelVersion 1 skips values, matching the one-level expansion
                    // getComponentDictionary makes for it.
                    if(modelVersion == 0 || modelVersion > 1) {

                        JsonArrayBuilder valueJsonRefArray = dspflUtils.jsonFactory.createArrayBuilder();
                        lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");
                        // Instance values carry "productPhysicalId@connectionPhysicalId" ids;
                        // bVOptions false leaves out the kind field.
                        valueJsonInstanceObj.add("values",getMemberJSONForArray(buildValueOptInstJson(context,lstCurrentOptionsMaplist,prodPhysicalId,false, attrField)));

                        buildValueOptRefJson(context,valueJsonRefArray,lstCurrentOptionsMaplist,false,bWithProposition, attrField);
                        featureJsonObjects.add("values",getMemberJSONForArray(valueJsonRefArray));
                        // Clearing happens only after both value arrays were built from the same
                        // option list.
                        lstCurrentOptionsMaplist.clear();
                        resultMap.clear();
                    }
                    // For one variant the array gets the instance first and the reference second,
                    // and the instance's idref equals the reference's id.
                    featureJsonArray.add(valueJsonInstanceObj);

                }

                featureJsonArray.add(featureJsonObjects);
            }
            mapFeatureDetails.clear();
        }
        return featureJsonArray;
    }

    /**
     * Compact variant format for the solver dictionary: id, lid, attributes {_name, _mandatory}
     * and values with rel_lid, rel_id, id and attributes {_name, _default}. _mandatory is true
     * only for criteria exactly "Must", so "May" or a missing value gives false. Like the full
     * formatter it clears the maps it consumes.
     */
    private JsonArrayBuilder formatVariants(Context context , MapList lstVariants , String prodPhysicalId) throws Exception {
        JsonArrayBuilder modelJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

        Iterator iterFeature = lstVariants.iterator();
        Map mapFeatureDetails, mapFeatureOptionDetails;
        mapFeatureDetails = new HashMap();
        mapFeatureOptionDetails = new HashMap();

        Map resultMap = null;
        MapList lstCurrentOptionsMaplist;

        while (iterFeature.hasNext()) {
            JsonObjectBuilder modelJsonObject = dspflUtils.jsonFactory.createObjectBuilder();

            resultMap = (Map) iterFeature.next();
            mapFeatureDetails = (Map) resultMap.get("Feature");
            // An empty option list gives a values wrapper with totalItems 0.
            lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");

            JsonObjectBuilder modelAttributesJson = dspflUtils.jsonFactory.createObjectBuilder();

            modelJsonObject.add("id", (String) mapFeatureDetails.get("physicalid"));
            modelJsonObject.add("lid", (String) mapFeatureDetails.get("logicalid"));
            String connTypeOfConstraint = (String) mapFeatureDetails.get("attribute[Configuration Selection Criteria]");
            boolean isMandatory = "Must".equals(connTypeOfConstraint);

            String modelName = (String) mapFeatureDetails.get("name");
            String modelType = (String) mapFeatureDetails.get("type");

            modelAttributesJson.add("_name", modelName);
            modelAttributesJson.add("_mandatory",isMandatory);
            modelJsonObject.add("attributes",modelAttributesJson);

            JsonObjectBuilder optionAttributesJson;
            Iterator iterOption = lstCurrentOptionsMaplist.iterator();
            JsonArrayBuilder valuesJsonArray = dspflUtils.jsonFactory.createArrayBuilder();
            while (iterOption.hasNext()) {
                mapFeatureOptionDetails = (Map) iterOption.next();

                // The value's physicalid becomes its id; the connection's ids go to rel_id and
                // rel_lid.
                String strOptionName = (String) mapFeatureOptionDetails.get("physicalid");
                String strLid = (String) mapFeatureOptionDetails.get("logicalid[connection]");
                String strId = (String) mapFeatureOptionDetails.get("physicalid[connection]");
                // _default is true only for Default Selection exactly "Yes"; "No", other text or a
                // missing attribute give false.
                boolean isDefault = "Yes".equals(mapFeatureOptionDetails.get(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION));

                JsonObjectBuilder valueJsonObj = dspflUtils.jsonFactory.createObjectBuilder();
                optionAttributesJson = dspflUtils.jsonFactory.createObjectBuilder();

                valueJsonObj.add("rel_lid", strLid);
                valueJsonObj.add("rel_id", strId);
                valueJsonObj.add("id", strOptionName);
                optionAttributesJson.add("_name", (String) mapFeatureOptionDetails.get("name"));
                optionAttributesJson.add("_default",isDefault);

                valueJsonObj.add("attributes",optionAttributesJson);

                valuesJsonArray.add(valueJsonObj);
            }
            modelJsonObject.add("values",getMemberJSONForArray(valuesJsonArray));
            modelJsonArray.add(modelJsonObject);
            lstCurrentOptionsMaplist.clear();
            mapFeatureDetails.clear();
            resultMap.clear();
        }
        return modelJsonArray;
    }

    /**
     * Formats variability groups for the definition output: id, rel_id when present, options with
     * modelVersion 0 or above 1, and, only when a product id is given, lid and attributes. The
     * options array lists all reference entries first, when a product id is given, then all
     * instance entries. Unlike formatVariants, the input maps are not cleared.
     */
    private JsonArrayBuilder formatVGOptions(Context context , MapList lstVariantGrpOptions , String prodPhysicalId, boolean bWithProposition, int attrField, int modelVersion) throws Exception {

        JsonArrayBuilder varGrpJsonArray = dspflUtils.jsonFactory.createArrayBuilder();
        Iterator itr = lstVariantGrpOptions.iterator();

        String physicalid;
        while (itr.hasNext()) {
            Map resultMap = (Map) itr.next();
            Map mapVariantGrpDetails = (Map) resultMap.get("Feature");
            Map mapOptionsDetails = null;

            physicalid = (String) mapVariantGrpDetails.get("physicalid");

            if (physicalid != null) {
                JsonObjectBuilder attributeJson ;
                JsonObjectBuilder varGrpObj = dspflUtils.jsonFactory.createObjectBuilder();
                varGrpObj.add("id", physicalid);
                if(mapVariantGrpDetails.containsKey("physicalid[connection]")) {
                    varGrpObj.add("rel_id", (String) mapVariantGrpDetails.get("physicalid[connection]"));
                }

                if (modelVersion == 0 || modelVersion > 1) {
                    MapList lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");

                    JsonArrayBuilder valueOptionsJSonArray = dspflUtils.jsonFactory.createArrayBuilder();
                    if (prodPhysicalId != null) {
                        buildValueOptRefJson(context, valueOptionsJSonArray, lstCurrentOptionsMaplist, true, bWithProposition, attrField);
                    }
                    // Instances come back as a built JsonArray and are copied one by one after the
                    // references.
                    JsonArray valueOptionInstJsonArray = buildValueOptInstJson(context, lstCurrentOptionsMaplist, prodPhysicalId, true, attrField);
                    for (int i = 0; i < valueOptionInstJsonArray.size(); i++) {
                        valueOptionsJSonArray.add(valueOptionInstJsonArray.get(i));
                    }
                    varGrpObj.add("options", getMemberJSONForArray(valueOptionsJSonArray));
                }

                // Display Name & Image
                if (prodPhysicalId != null) {
                    // lid here is the group object's logicalid.
                    String strRelId = (String) mapVariantGrpDetails.get("logicalid");
                    String strDisplayName = (String) mapVariantGrpDetails.get("attribute[Display Name]");
                    String strType = (String) mapVariantGrpDetails.get("type");
                    String strImageId = getImageJSON(context, mapVariantGrpDetails);
                    String strName = (String) mapVariantGrpDetails.get("name");
                    attributeJson = createNewBasicAttributeList(strDisplayName, strType, strImageId);
                    attributeJson.add("_name", strName);

                    String strsequenceNumber = (String) mapVariantGrpDetails.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
                    varGrpObj.add("lid", strRelId);

                    if (attrField == 1) {
                        String _organization = (String) mapVariantGrpDetails.get("organization");
                        String _collabSpace = (String) mapVariantGrpDetails.get("project");
                        String strCurrent = (String) mapVariantGrpDetails.get("current");
                        String _policy = (String) mapVariantGrpDetails.get("policy");
                        String _description = (String) mapVariantGrpDetails.get("description");
                        // _maturity carries the raw current state; the translated state goes into
                        // nlsValues.
                        String _maturity = (String) mapVariantGrpDetails.get("current");
                        String _owner = PersonUtil.getFullName(context, (String) mapVariantGrpDetails.get("owner"));

                        // NLS values are merged into the group map first so nlsType and nlsState
                        // can be read back from it below.
                        Map enumToNLS = dspflUtils.getNlsValues(context, (String) mapVariantGrpDetails.get("type"), strCurrent, _policy);
                        mapVariantGrpDetails.putAll(enumToNLS);
                        attributeJson.add("_description",_description);
                        attributeJson.add("_owner",_owner);
                        attributeJson.add("_organization",_organization);
                        attributeJson.add("_collabspace",_collabSpace);
                        attributeJson.add("_maturity",_maturity);

                        attributeJson.add("_organizationTitle", dspflUtils.getOrganizationTitlefromName(context, _organization));
                        attributeJson.add("_collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context, _collabSpace));

                        JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
                        nlsValJson.add("nlsType",(String)mapVariantGrpDetails.get("nlsType"));
                        nlsValJson.add("nlsState",(String)mapVariantGrpDetails.get("nlsState"));
                        varGrpObj.add("nlsValues", nlsValJson);
                    } else if (attrField == 3 && this.m_withDesc) {
                        String description = (String) mapVariantGrpDetails.get("description");
                        attributeJson.add("_description", description);
                    }

                    String variabilityId = (String) mapVariantGrpDetails.get("physicalid");
                    // customerAttributes is written only when getVariantVGStructure stored a
                    // JsonObjectBuilder under that key.
                    if (bWithProposition) {
                        if (mapVariantGrpDetails.containsKey("customerAttributes")) {
                            if (mapVariantGrpDetails.get("customerAttributes") instanceof JsonObjectBuilder)
                                attributeJson.add("customerAttributes", (JsonObjectBuilder) mapVariantGrpDetails.get("customerAttributes"));
                        }
                    }
                    // Sequence Order must be an integer string; a missing or non-numeric value
                    // throws NumberFormatException.
                    attributeJson.add("_sequenceNumber", Integer.parseInt(strsequenceNumber));
                    varGrpObj.add("attributes",attributeJson);

                }
                varGrpJsonArray.add(varGrpObj);
            }
        }
        return varGrpJsonArray;
    }

    /**
     * Compact group format for the solver dictionary: id, lid, attributes {_name} and options each
     * with id, rel_lid, rel_id and attributes {_name, _default}. The input maps are left as they
     * are.
     */
    private JsonArrayBuilder formatVGOptions(Context context , MapList lstVariantGrpOptions , String prodPhysicalId) throws Exception {

        JsonArrayBuilder varGrpJsonArray = dspflUtils.jsonFactory.createArrayBuilder();
        Iterator itr = lstVariantGrpOptions.iterator();

        while (itr.hasNext()) {
            Map resultMap = (Map) itr.next();
            Map mapVariantGrpDetails = (Map) resultMap.get("Feature");
            Map mapOptionsDetails;

            String physicalid = (String) mapVariantGrpDetails.get("physicalid");
            String strRelId = (String) mapVariantGrpDetails.get("logicalid");

            JsonObjectBuilder parentJsonObject = dspflUtils.jsonFactory.createObjectBuilder();
            JsonObjectBuilder childJsonobject = dspflUtils.jsonFactory.createObjectBuilder();

            String strName = (String) mapVariantGrpDetails.get("name");
            parentJsonObject.add("id", physicalid);
            parentJsonObject.add("lid", strRelId);

            childJsonobject.add("_name", strName);

            parentJsonObject.add("attributes", childJsonobject);

            MapList lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");

            Iterator iterOption = lstCurrentOptionsMaplist.iterator();
            JsonArrayBuilder lstVarOptJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

            while (iterOption.hasNext()) {
                JsonObjectBuilder varOptJsonObject = dspflUtils.jsonFactory.createObjectBuilder();
                JsonObjectBuilder childObject2 = dspflUtils.jsonFactory.createObjectBuilder();

                mapOptionsDetails = (Map) iterOption.next();

                String strOptName = (String) mapOptionsDetails.get("name");

                String strOptionId = (String) mapOptionsDetails.get("physicalid");
                String strConnId = (String) mapOptionsDetails.get("logicalid[connection]");
                String strPhysicalidConn = (String) mapOptionsDetails.get("physicalid[connection]");
                boolean isDefault = "Yes".equals(mapOptionsDetails.get(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION));

                varOptJsonObject.add("id", strOptionId);
                varOptJsonObject.add("rel_lid", strConnId);
                varOptJsonObject.add("rel_id", strPhysicalidConn);

                childObject2.add("_name", strOptName);
                childObject2.add("_default",isDefault);
                varOptJsonObject.add("attributes", childObject2);
                lstVarOptJsonArray.add(varOptJsonObject);
            }

            parentJsonObject.add("options", getMemberJSONForArray(lstVarOptJsonArray));
            varGrpJsonArray.add(parentJsonObject);
        }
        return varGrpJsonArray;
    }

    /**
     * Formats parameters for the definition output; kind is "reference" without a product id and
     * "instance" with one. Each parameter's interface from dspflUtils.getInterface names the
     * MinValue and MaxValue attributes holding its bounds, and an interface other than VP_REAL or
     * VP_INTEGER also yields a _dimension equal to its name without the first three characters, so
     * "VP_X" gives "X". NLS values, owner full name and titles are always included, whatever the
     * attribute level.
     */
    private JsonArrayBuilder formatParameters(Context context , MapList lstParamsDetails , String prodPhysicalId, boolean bWithProposition) throws Exception {

        Map mapParamDetails = new HashMap();
        JsonArrayBuilder paramJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

        for (int i = 0; i < lstParamsDetails.size(); i++){

            JsonObjectBuilder attributeJson = dspflUtils.jsonFactory.createObjectBuilder();
            JsonObjectBuilder lstAttributesJsonObj = dspflUtils.jsonFactory.createObjectBuilder();

            mapParamDetails  = (Map) lstParamsDetails.get(i);
            String strCurrent = (String) mapParamDetails.get("current");
            String strPolicy = (String) mapParamDetails.get("policy");

            // The NLS lookup writes nlsType and nlsState into the parameter map, read back when
            // nlsValues is built below.
            Map enumToNLS = dspflUtils.getNlsValues(context, (String) mapParamDetails.get("type"), strCurrent, strPolicy);
            mapParamDetails.putAll(enumToNLS);

            attributeJson.add("id", (String) mapParamDetails.get("physicalid"));
            if(prodPhysicalId==null || prodPhysicalId.isEmpty()) {
                attributeJson.add("kind","reference");
            } else {
                attributeJson.add("kind","instance");
            }
            attributeJson.add("lid", (String) mapParamDetails.get("logicalid"));
            String imageId = getImageJSON(context, mapParamDetails);

            lstAttributesJsonObj.add("_title", (String) mapParamDetails.get("attribute[Display Name]"));
            lstAttributesJsonObj.add("_name", (String) mapParamDetails.get("name"));
            lstAttributesJsonObj.add("_type", (String) mapParamDetails.get("type"));
            lstAttributesJsonObj.add("_description", (String) mapParamDetails.get("description"));
            lstAttributesJsonObj.add("_image", imageId);
            lstAttributesJsonObj.add("_maturity", (String) mapParamDetails.get("current"));
            lstAttributesJsonObj.add("_owner", PersonUtil.getFullName(context, (String) mapParamDetails.get("owner")));
            lstAttributesJsonObj.add("_organization", (String) mapParamDetails.get("organization"));
            lstAttributesJsonObj.add("_collabspace", (String) mapParamDetails.get("project"));

            lstAttributesJsonObj.add("_organizationTitle", dspflUtils.getOrganizationTitlefromName(context, (String) mapParamDetails.get("organization")));
            lstAttributesJsonObj.add("_collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context, (String) mapParamDetails.get("project")));

            String paramInterface = dspflUtils.getInterface(context, mapParamDetails);
            if (!paramInterface.equalsIgnoreCase("VP_REAL") && !paramInterface.equalsIgnoreCase("VP_INTEGER")) {
                lstAttributesJsonObj.add("_dimension", paramInterface.substring(3).trim());
            }

            String minKey = paramInterface + ".MinValue";
            String maxKey = paramInterface + ".MaxValue";

            // Bound keys follow attribute[<interface>.MinValue].inputvalue and .inputunit; for
            // interface VP_REAL the min value key is "attribute[VP_REAL.MinValue].inputvalue".
            String strMinValue = (String) mapParamDetails.get("attribute[" + minKey + "].inputvalue");
            String strMinUnit = (String) mapParamDetails.get("attribute[" + minKey + "].inputunit");
            String strMaxValue = (String) mapParamDetails.get("attribute[" + maxKey + "].inputvalue");
            String strMaxUnit = (String) mapParamDetails.get("attribute[" + maxKey + "].inputunit");

            // Real and dimensioned bounds keep their decimals without trailing zeros and are
            // suffixed with their input unit when one exists, for example "12.60" and "mm" give
            // "12.6 mm". Integer bounds are kept as stored.
            if (!paramInterface.equalsIgnoreCase("VP_INTEGER")) {
                // BigDecimal needs a numeric bound; a null or non-numeric one throws.
                // toPlainString avoids exponent notation after stripping: "1200.0" strips to
                // 1.2E+3 but prints as "1200".
                StringBuffer minValueBuffer = new StringBuffer(new BigDecimal(strMinValue.trim()).stripTrailingZeros().toPlainString());
                if ((strMinUnit != null) && !strMinUnit.isEmpty()) {
                    minValueBuffer.append(" ").append(strMinUnit);
                }
                strMinValue = minValueBuffer.toString();
                StringBuffer maxValueBuffer = new StringBuffer(new BigDecimal(strMaxValue.trim()).stripTrailingZeros().toPlainString());
                if ((strMaxUnit != null) && !strMaxUnit.isEmpty()) {
                    maxValueBuffer.append(" ").append(strMaxUnit);
                }
                strMaxValue = maxValueBuffer.toString();
            }

            // Both bounds are emitted as trimmed strings; integer bounds receive only the trim.
            lstAttributesJsonObj.add("_minValue", strMinValue.trim());
            lstAttributesJsonObj.add("_maxValue", strMaxValue.trim());

            if (bWithProposition) {
                if (mapParamDetails.containsKey("customerAttributes")) {
                    if (mapParamDetails.get("customerAttributes") instanceof JsonObjectBuilder)
                        lstAttributesJsonObj.add("customerAttributes", (JsonObjectBuilder) mapParamDetails.get("customerAttributes"));
                }
            }

            JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
            nlsValJson.add("nlsType",(String)mapParamDetails.get("nlsType"));
            nlsValJson.add("nlsState",(String)mapParamDetails.get("nlsState"));
            attributeJson.add("nlsValues", nlsValJson);

            attributeJson.add("attributes", lstAttributesJsonObj);
            paramJsonArray.add(attributeJson);

        }
        return paramJsonArray;
    }


    /**
     * Compact parameter format for the solver dictionary: id, lid, attributes {_name, _minValue,
     * _maxValue} with both bounds as JSON integers. Bounds of non-integer interfaces are rounded
     * to whole numbers first; units and dimensions are not emitted.
     */
    private JsonArrayBuilder formatParametersSolverDico(Context context , MapList lstParamsDetails , String prodPhysicalId) throws Exception {

        Map mapParamDetails = new HashMap();
        JsonArrayBuilder paramJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

        for (int i = 0; i < lstParamsDetails.size(); i++){

            JsonObjectBuilder attributeJson = dspflUtils.jsonFactory.createObjectBuilder();
            JsonObjectBuilder lstAttributesJsonObj = dspflUtils.jsonFactory.createObjectBuilder();

            mapParamDetails  = (Map) lstParamsDetails.get(i);

            attributeJson.add("id", (String) mapParamDetails.get("physicalid"));
            attributeJson.add("lid", (String) mapParamDetails.get("logicalid"));

            lstAttributesJsonObj.add("_name", (String) mapParamDetails.get("name"));

            String paramInterface = dspflUtils.getInterface(context, mapParamDetails);
            String minKey = paramInterface + ".MinValue";
            String maxKey = paramInterface + ".MaxValue";

            String strMinValue = (String) mapParamDetails.get("attribute[" + minKey + "].inputvalue");
            String strMaxValue = (String) mapParamDetails.get("attribute[" + maxKey + "].inputvalue");

            if (!paramInterface.equalsIgnoreCase("VP_INTEGER")) {
                // DecimalFormat("#") rounds half to even with no fraction digits, so "12.7" gives
                // "13", "2.5" gives "2" and "3.5" gives "4"; the result must then fit in an int
                // for Integer.parseInt.
                strMinValue = new DecimalFormat("#").format(Double.parseDouble(strMinValue.trim()));
                strMaxValue = new DecimalFormat("#").format(Double.parseDouble(strMaxValue.trim()));
            }

            // VP_INTEGER bounds reach Integer.parseInt untrimmed, so they must already be plain
            // integer strings.
            lstAttributesJsonObj.add("_minValue", Integer.parseInt(strMinValue));
            lstAttributesJsonObj.add("_maxValue", Integer.parseInt(strMaxValue));

            attributeJson.add("attributes", lstAttributesJsonObj);
            paramJsonArray.add(attributeJson);

        }
        return paramJsonArray;
    }

    /**
     * Builds instance entries for values or options: id is "productId@connectionPhysicalId", idref
     * the object's physicalid, rel_id the connection physicalid, kind "instance" only for group
     * options, and attributes with title, type, image, default, integer sequence number and name,
     * plus level 1 or level 3 extras. The two builders are reused across iterations and emptied
     * with setEmpty after each add. The result is serialized to a string and parsed back into a
     * JsonArray.
     */
    private JsonArray buildValueOptInstJson(Context context, MapList lstCurrentOptionsMaplist, String strProdId, boolean bVOptions, int attrField) throws Exception{
        Iterator iterOption = lstCurrentOptionsMaplist.iterator();
        ENOXJsonArrayBuilder lstVarOptJsonArray = new ENOXJsonArrayBuilder();
        ENOXJsonObjectBuilder varOptJsonObject = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder childObject2 = new ENOXJsonObjectBuilder();

        while (iterOption.hasNext()) {
            String id;
            boolean isDefault;
            String strImageId;
            String strOptionName, strType, strOptionId, strPhysicalidConn;
            Map mapOptionsDetails = (Map) iterOption.next();

            strOptionName = (String) mapOptionsDetails.get("attribute[Display Name]");
            strType = (String) mapOptionsDetails.get("type");
            strOptionId = (String) mapOptionsDetails.get("physicalid");
            strPhysicalidConn = (String) mapOptionsDetails.get("physicalid[connection]");

            String strName = (String) mapOptionsDetails.get("name");
            if (attrField == 1) {
                String strDescription = (String) mapOptionsDetails.get("description");
                String strCurrent = (String) mapOptionsDetails.get("current");
                String strPolicy = (String) mapOptionsDetails.get("policy");

                String _owner = (String) mapOptionsDetails.get("owner");
                String _organization = (String) mapOptionsDetails.get("organization");
                String _collabSpace = (String) mapOptionsDetails.get("project");

                Map enumToNLS = dspflUtils.getNlsValues(context, (String) mapOptionsDetails.get("type"), strCurrent, strPolicy);
                mapOptionsDetails.putAll(enumToNLS);

                childObject2.add("_description", strDescription);
                childObject2.add("_maturity", strCurrent);
                childObject2.add("_owner",PersonUtil.getFullName(context, _owner));
                childObject2.add("_organization",_organization);
                childObject2.add("_collabspace",_collabSpace);

                childObject2.add("_organizationTitle", dspflUtils.getOrganizationTitlefromName(context, _organization));
                childObject2.add("_collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context, _collabSpace));

                ENOXJsonObjectBuilder nlsValJson = new ENOXJsonObjectBuilder();
                nlsValJson.add("nlsType",(String)mapOptionsDetails.get("nlsType"));
                nlsValJson.add("nlsState",(String)mapOptionsDetails.get("nlsState"));
                varOptJsonObject.add("nlsValues", nlsValJson);
            } else if (attrField == 3 && this.m_withDesc) {
                String description = (String) mapOptionsDetails.get("description");
                childObject2.add("_description", description);
            }

            // Instance id is the product id and the connection id joined by '@'
            id = strProdId + "@" + strPhysicalidConn;

            // Default and sequence come from the connection selects, not from the object's own
            // attributes.
            isDefault = "Yes".equals(mapOptionsDetails.get(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION));
            String strsequenceNumber = (String) mapOptionsDetails.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

            varOptJsonObject.add("id", id);
            varOptJsonObject.add("idref", strOptionId);
            varOptJsonObject.add("rel_id", strPhysicalidConn);

            if (bVOptions){
                varOptJsonObject.add("kind","instance");
            }

            strImageId = getImageJSON(context, mapOptionsDetails);
            childObject2.add("_title", strOptionName);
            childObject2.add("_type", strType);
            childObject2.add("_image", strImageId);
            childObject2.add("_default",isDefault);
            // Sequence Order must be an integer string here, while the reference builder keeps it
            // as text.
            childObject2.add("_sequenceNumber",Integer.parseInt(strsequenceNumber));
            childObject2.add("_name", strName);
            varOptJsonObject.add("attributes", childObject2);
            lstVarOptJsonArray.add(varOptJsonObject);
            childObject2.setEmpty();
            varOptJsonObject.setEmpty();
        }
        return ENOXMiscTools.getJsonArray(lstVarOptJsonArray.getJSONArrayString());
    }

    /**
     * Appends reference entries for values or options to the caller's array: id is the object
     * physicalid, lid its logicalid, rel_id and rel_lid the connection ids, and kind "reference"
     * is added only for group options. Unlike the instance builder, _sequenceNumber is written as
     * the raw string, "3" rather than 3, and customerAttributes is copied when requested and
     * stored as a JsonObjectBuilder.
     */
    private void buildValueOptRefJson(Context context, JsonArrayBuilder varRefJsonArray, MapList lstCurrentOptionsMaplist, boolean bVGOptions, boolean bWithProposition, int attrField) throws Exception{
        Iterator iterOption = lstCurrentOptionsMaplist.iterator();

        while (iterOption.hasNext()) {
            boolean isDefault;
            String strImageId;

            JsonObjectBuilder varJson = dspflUtils.jsonFactory.createObjectBuilder();
            JsonObjectBuilder varChild = dspflUtils.jsonFactory.createObjectBuilder();
            Map mapOptionsDetails = (Map) iterOption.next();

            String strOptionName = (String) mapOptionsDetails.get("attribute[Display Name]");
            String strType = (String) mapOptionsDetails.get("type");
            String strOptionId = (String) mapOptionsDetails.get("physicalid");
            String strPhysicalidConn = (String) mapOptionsDetails.get("physicalid[connection]");
            String strlogicalidConn = (String) mapOptionsDetails.get("logicalid[connection]");
            String strlogicalid = (String) mapOptionsDetails.get("logicalid");
            String name = (String) mapOptionsDetails.get("name");

            if (attrField == 1) {
                String strDescription = (String) mapOptionsDetails.get("description");
                String strCurrent = (String) mapOptionsDetails.get("current");
                String strPolicy = (String) mapOptionsDetails.get("policy");

                String _owner = (String) mapOptionsDetails.get("owner");
                String _organization = (String) mapOptionsDetails.get("organization");
                String _collabSpace = (String) mapOptionsDetails.get("project");

                Map enumToNLS = dspflUtils.getNlsValues(context, (String) mapOptionsDetails.get("type"), strCurrent, strPolicy);
                mapOptionsDetails.putAll(enumToNLS);

                varChild.add("_owner", PersonUtil.getFullName(context, _owner));
                varChild.add("_organization", _organization);
                varChild.add("_collabspace", _collabSpace);
                varChild.add("_maturity",strCurrent);
                varChild.add("_description",strDescription);

                JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
                nlsValJson.add("nlsType",(String)mapOptionsDetails.get("nlsType"));
                nlsValJson.add("nlsState",(String)mapOptionsDetails.get("nlsState"));
                varJson.add("nlsValues", nlsValJson);
            } else if (attrField == 3 && this.m_withDesc) {
                String description = (String) mapOptionsDetails.get("description");
                varChild.add("_description", description);
            }
            varJson.add("lid", strlogicalid);
            varJson.add("rel_id",  strPhysicalidConn);
            varJson.add("rel_lid",  strlogicalidConn);

            isDefault = "Yes".equals(mapOptionsDetails.get(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION));
            String strsequenceNumber = (String) mapOptionsDetails.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

            varJson.add("id", strOptionId);
            if (bVGOptions) {
                varJson.add("kind","reference");
            }

            strImageId = getImageJSON(context, mapOptionsDetails);
            varChild.add("_title", strOptionName);
            varChild.add("_type", strType);
            varChild.add("_image", strImageId);
            varChild.add("_default",isDefault);
            varChild.add("_sequenceNumber",strsequenceNumber);

            varChild.add("_name",name);

            String physicalid = (String) mapOptionsDetails.get("physicalid");
            if (bWithProposition) {
                if (mapOptionsDetails.containsKey("customerAttributes")) {
                    if (mapOptionsDetails.get("customerAttributes") instanceof JsonObjectBuilder)
                        varChild.add("customerAttributes", (JsonObjectBuilder) mapOptionsDetails.get("customerAttributes"));
                }
            }
            varJson.add("attributes",varChild);
            varRefJsonArray.add(varJson);
        }
    }

    /**
     * Completes a variant or group reference object: lid is the object's logicalid, and attributes
     * holds title, type, image and name, level 1 or level 3 extras, and customerAttributes when
     * requested. At level 1 nlsValues reads keys the caller merged into resultMap beforehand.
     */
    private void updateInfosToVOrVGRefJsons(Context context, JsonObjectBuilder jsonObjectBuilder, Map resultMap, boolean bWithProposition, int attrField) throws Exception{
        String strOptionId = (String) resultMap.get("physicalid");
        String strDisplayName = (String) resultMap.get("attribute[Display Name]");
        String strType = (String) resultMap.get("type");
        String strImageId = getImageJSON(context, resultMap);
        String sObjectName1 = (String) resultMap.get("name");
        JsonObjectBuilder lstAttributesJsonObj = createNewBasicAttributeList(strDisplayName, strType, strImageId);
        lstAttributesJsonObj.add("_name", sObjectName1);

        String strPhysicalidConn = (String) resultMap.get("logicalid");
        if (attrField == 1) {

            String sObject1 = (String) resultMap.get("owner");
            String _owner = PersonUtil.getFullName(context, sObject1);
            String _organization =(String) resultMap.get("organization");
            String _collabSpace =(String) resultMap.get("project");
            String _description =(String) resultMap.get("description");

            lstAttributesJsonObj.add("_maturity", (String) resultMap.get("current"));

            lstAttributesJsonObj.add("_description",_description);
            lstAttributesJsonObj.add("_owner",_owner);
            lstAttributesJsonObj.add("_organization",_organization);
            lstAttributesJsonObj.add("_collabspace",_collabSpace);
            JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
            nlsValJson.add("nlsType",(String)resultMap.get("nlsType"));
            nlsValJson.add("nlsState",(String)resultMap.get("nlsState"));
            jsonObjectBuilder.add("nlsValues", nlsValJson);
        } else if (attrField == 3 && this.m_withDesc) {
            String description = (String) resultMap.get("description");
            lstAttributesJsonObj.add("_description", description);
        }

        jsonObjectBuilder.add("lid",strPhysicalidConn);
        if (bWithProposition) {
            if (resultMap.containsKey("customerAttributes")) {
                if (resultMap.get("customerAttributes") instanceof JsonObjectBuilder)
                    lstAttributesJsonObj.add("customerAttributes", (JsonObjectBuilder) resultMap.get("customerAttributes"));
            }
        }

        jsonObjectBuilder.add("attributes",lstAttributesJsonObj);
    }

    /**
     * Builds the product-side instance object of a variant or group: idref is the object
     * physicalid, id the connection physicalid, lid the connection logicalid and kind "instance".
     * Attributes add _sequenceNumber as an integer and _mandatory true only for criteria "Must";
     * level 1 adds isInherited false, maturity, titles, description, owner and nlsValues.
     */
    private JsonObjectBuilder getVOrVGInstJson(Context context, Map resultMap, String strProdId,int attrField) throws Exception{
        JsonObjectBuilder jsonObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        String strDisplayName = (String) resultMap.get("attribute[Display Name]");
        String strType = (String) resultMap.get("type");
        String strImageId = getImageJSON(context, resultMap);
        String strName = (String) resultMap.get("name");
        JsonObjectBuilder lstAttributesJsonObj = createNewBasicAttributeList(strDisplayName, strType, strImageId);

        String strOptionId = (String) resultMap.get("physicalid");
        String strPhysicalidConn = (String) resultMap.get("logicalid[connection]");
        String strRelPhysicalidConn = (String) resultMap.get("physicalid[connection]");

        jsonObjectBuilder.add("idref", strOptionId);
        jsonObjectBuilder.add("kind", "instance");
        jsonObjectBuilder.add("lid", strPhysicalidConn);
        jsonObjectBuilder.add("id", strRelPhysicalidConn);

        if (attrField == 1) {

            String sObject1 = (String) resultMap.get("owner");
            String _owner = PersonUtil.getFullName(context, sObject1);
            String _organization =(String) resultMap.get("organization");
            String _collabSpace =(String) resultMap.get("project");
            String _description =(String) resultMap.get("description");

            jsonObjectBuilder.add("isInherited", false);
            lstAttributesJsonObj.add("_maturity", (String) resultMap.get("current"));

            lstAttributesJsonObj.add("_organizationTitle", dspflUtils.getOrganizationTitlefromName(context, _organization));
            lstAttributesJsonObj.add("_collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context, _collabSpace));
            lstAttributesJsonObj.add("_description",_description);
            lstAttributesJsonObj.add("_owner",_owner);
            JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
            nlsValJson.add("nlsType",(String)resultMap.get("nlsType"));
            nlsValJson.add("nlsState",(String)resultMap.get("nlsState"));
            jsonObjectBuilder.add("nlsValues", nlsValJson);
        } else if (attrField == 3 && this.m_withDesc) {
            String description = (String) resultMap.get("description");
            lstAttributesJsonObj.add("_description", description);
        }

        String strsequenceNumber = (String) resultMap.get(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        boolean isMandatory = "Must".equals((String) resultMap.get("attribute[Configuration Selection Criteria]"));

        lstAttributesJsonObj.add("_sequenceNumber", Integer.parseInt(strsequenceNumber));
        lstAttributesJsonObj.add("_mandatory", isMandatory);
        lstAttributesJsonObj.add("_name", strName);

        jsonObjectBuilder.add("attributes", lstAttributesJsonObj);
        return jsonObjectBuilder;
    }

    /**
     * Starts an attributes object with _title, _type and _image; callers add the remaining
     * attributes.
     */
    private JsonObjectBuilder createNewBasicAttributeList(String displayName,String objectType,String objectImage){
        JsonObjectBuilder placeHolder = dspflUtils.jsonFactory.createObjectBuilder();
        placeHolder.add("_title", displayName);
        placeHolder.add("_type", objectType);
        placeHolder.add("_image", objectImage);
        return placeHolder;
    }

    /**
     * Builds the array and wraps it as {totalItems, member}; three entries give {totalItems 3,
     * member [three items]}.
     */
    private JsonObjectBuilder getMemberJSONForArray(JsonArrayBuilder jsonArrayBuilder){
        JsonArray jsarr = jsonArrayBuilder.build();
        JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        joBuilder.add("totalItems",jsarr.size());
        joBuilder.add("member",jsarr);
        return joBuilder;
    }

    /**
     * Same wrapper for an array that is already built.
     */
    private JsonObjectBuilder getMemberJSONForArray(JsonArray jsarr){
        JsonArray jarray = jsarr;
        JsonObjectBuilder joBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        joBuilder.add("totalItems",jarray.size());
        joBuilder.add("member",jarray);
        return joBuilder;
    }

    /**
     * Turns the product's local rules into the definition's rules section. Rules whose
     * attr_maturity is Obsolete in any case are skipped. Only rules of the Configuration Rule type
     * get title, name and solverExpression from the compiled expression; other types keep empty
     * title and name. When the rule service returns no members the result is an empty object,
     * while a list of only obsolete rules gives {totalItems 0, member []}.
     */
    private JsonObjectBuilder getRuleJSONArray(Context context, String busId, boolean operation) throws Exception{

        String strSolverExpression;

        JsonArrayBuilder listOfconflictingRules = dspflUtils.jsonFactory.createArrayBuilder();

        dspflRuleImpl ruleImpl = new dspflRuleImpl();
        JsonObjectBuilder rulesObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        rulesObjectBuilder = ruleImpl.getLocalRules(context,busId,operation);
        dspflUtils.getJsonArray(new ENOXJsonArrayBuilder());
        // The rule service result must contain items.member, and each member must carry an
        // @attributes object with the attr_ strings read below, or the JSON getters throw.
        JsonArray jsarr = rulesObjectBuilder.build().getJsonObject("items").getJsonArray("member");
        final int LISTLENGTH = jsarr.size();
        if (jsarr.isEmpty()){
            return dspflUtils.jsonFactory.createObjectBuilder();
        }else{
            for(int nMemberCount = 0 ; nMemberCount < LISTLENGTH ; nMemberCount++) {
                JsonObject jsobj = (JsonObject) jsarr.get(nMemberCount);
                if (jsobj.getJsonObject("@attributes").getString("attr_maturity").equalsIgnoreCase("Obsolete")) {
                    continue;
                }
                JsonObjectBuilder rulesJSon = dspflUtils.jsonFactory.createObjectBuilder();
                JsonObjectBuilder rulesObj = dspflUtils.jsonFactory.createObjectBuilder();
                if(jsobj.containsKey("@id")) {
                    rulesJSon.add("id",jsobj.getString("@id"));
                }
                JsonObject rulesJsonObject = jsobj.getJsonObject("@attributes");
                String strTitle = "", strName ="", strDescription, strExpType, strMaturity;
                String strType = rulesJsonObject.getString("attr_type");
                strDescription = rulesJsonObject.getString("attr_description");
                strExpType = rulesJsonObject.getString("attr_expressionType");
                strMaturity = rulesJsonObject.getString("attr_maturity");
                // The Configuration Rule type name is resolved from the schema property for each
                // rule; only an exact match gets title, name and expression.
                if (PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule").equals(strType)){
                    strTitle = rulesJsonObject.getString("attr_title");
                    strName = rulesJsonObject.getString("attr_name");
                    strSolverExpression = rulesJsonObject.getString("attr_compiledExpression");
                    rulesJSon.add("solverExpression", strSolverExpression);
                }
                rulesObj.add("_title", strTitle);
                rulesObj.add("_name",strName);
                rulesObj.add("_type", strType);
                rulesObj.add("_description", strDescription);
                rulesObj.add("_expressionType", strExpType);
                rulesObj.add("_maturity", strMaturity);
                dspflUtils.getNlsValues(context, strType, strMaturity, null);
                // nlsValues is always added as an empty object.
                JsonObjectBuilder nlsValJson = dspflUtils.jsonFactory.createObjectBuilder();
                rulesJSon.add("nlsValues", nlsValJson);
                rulesJSon.add("attributes", rulesObj);

                listOfconflictingRules.add(rulesJSon);
            }
        }
        return getMemberJSONForArray(listOfconflictingRules);
    }

    /**
     * Solver form of the rules: same obsolete filtering and Configuration Rule handling as
     * getRuleJSONArray, but each rule carries only id, solverExpression when applicable, and
     * attributes {_name, _expressionType}.
     */
    private JsonObjectBuilder getRules(Context context, String busId, boolean operation) throws Exception{

        String strSolverExpression;

        JsonArrayBuilder listOfconflictingRules = dspflUtils.jsonFactory.createArrayBuilder();

        dspflRuleImpl ruleImpl = new dspflRuleImpl();
        JsonObjectBuilder rulesObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
        rulesObjectBuilder = ruleImpl.getLocalRules(context,busId,operation);
        dspflUtils.getJsonArray(new ENOXJsonArrayBuilder());
        JsonArray jsarr = rulesObjectBuilder.build().getJsonObject("items").getJsonArray("member");
        final int LISTLENGTH = jsarr.size();
        if (jsarr.isEmpty()){
            return dspflUtils.jsonFactory.createObjectBuilder();
        }else{
            for(int nMemberCount = 0 ; nMemberCount < LISTLENGTH ; nMemberCount++) {
                JsonObject jsobj = (JsonObject) jsarr.get(nMemberCount);
                if (jsobj.getJsonObject("@attributes").getString("attr_maturity").equalsIgnoreCase("Obsolete")) {
                    continue;
                }
                JsonObjectBuilder rulesJSon = dspflUtils.jsonFactory.createObjectBuilder();
                JsonObjectBuilder rulesObj = dspflUtils.jsonFactory.createObjectBuilder();
                if(jsobj.containsKey("@id")) {
                    rulesJSon.add("id",jsobj.getString("@id"));
                }
                JsonObject rulesJsonObject = jsobj.getJsonObject("@attributes");
                String strName = "";
                String strType = rulesJsonObject.getString("attr_type");
                String strExpType = rulesJsonObject.getString("attr_expressionType");
                if (PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule").equals(strType)){
                    strName = rulesJsonObject.getString("attr_name");
                    strSolverExpression = rulesJsonObject.getString("attr_compiledExpression");
                    rulesJSon.add("solverExpression", strSolverExpression);
                }
                rulesObj.add("_name", strName);
                rulesObj.add("_expressionType", strExpType);
                rulesJSon.add("attributes", rulesObj);

                listOfconflictingRules.add(rulesJSon);
            }
        }
        return getMemberJSONForArray(listOfconflictingRules);
    }

    /**
     * Returns an image URL or "", reading the image selects that the selectable builders add under
     * the same m_withImage flag. With the flag off, "" is returned at once. When an image id or
     * holder id is present but no URL comes back the result is also "", and the type's LARGE
     * default image is used only when neither id is present.
     */
    private String getImageJSON(Context context, Map map) throws Exception {
        // Image of the object first, then the one of its image holder, else the default image of the type
        if (this.m_withImage) {
            String strImageId = (String) map.get(dspflConstants.SELECT_IMAGE_ID);
            String strImageFile = (String) map.get(dspflConstants.SELECT_IMAGE_FILE);
            String strHolderId = (String) map.get("relationship[Image Holder].from.id");
            String strHolderImageFile = (String) map.get("relationship[Image Holder].from.attribute[Primary Image].value");
            String sObjectType = (String) map.get("type");
            String[] url;

            if ((strImageId != null) && (!strImageId.equals(""))) {

                List objectIds = new ArrayList();
                List imgFiles = new ArrayList();
                objectIds.add(strImageId);
                imgFiles.add(strImageFile);
                url = dspflUtils.getImageUrls(context, objectIds, imgFiles);
                if ((url != null) && (url.length > 0)) {
                    return url[0];
                }
            } else if ((strHolderId != null) && (!strHolderId.equals(""))) {
                List objectIds = new ArrayList();
                List imgFiles = new ArrayList();
                objectIds.add(strHolderId);
                imgFiles.add(strHolderImageFile);
                url = dspflUtils.getImageUrls(context, objectIds, imgFiles);
                if ((url != null) && (url.length > 0)) {
                    return url[0];
                }

            } else {
                // Default image
                return dspflUtils.getDefaultImageForType(context, sObjectType, "LARGE");
            }
        }
        return "";
    }

    /**
     * Selectable list for copying: type, name, Display Name, revision, physicalid, logicalid and
     * description, plus five image selects when m_withImage is set. A new list is returned on each
     * call, so callers may append to it.
     */
    private StringList getVariabilitySelectables(){
        StringList objectSelect = new StringList("type");
        objectSelect.add("name");
        objectSelect.add("attribute[Display Name]");
        objectSelect.add("revision");
        objectSelect.add("physicalid");
        objectSelect.add("logicalid");
        objectSelect.add("description");
        if (m_withImage) {
            objectSelect.add(dspflConstants.SELECT_IMAGE_ID);
            objectSelect.add(dspflConstants.SELECT_IMAGE_FILE);
            objectSelect.add("relationship[Image Holder].from.id");
            objectSelect.add("relationship[Image Holder].from.format[mxLarge Image].file.name");
            objectSelect.add("relationship[Image Holder].from.attribute[Primary Image].value");
        }
        return objectSelect;
    }

    /**
     * Minimal selectable list for the dictionary builders: type, Display Name, physicalid,
     * logicalid and name, plus the image selects when m_withImage is set. Callers extend the
     * returned list with level-dependent selects.
     */
    private StringList getBasicVariabilitySelectables(){
        StringList objectSelect = new StringList("type");
        objectSelect.add("attribute[Display Name]");
        objectSelect.add("physicalid");
        objectSelect.add("logicalid");
        objectSelect.add("name");
        if (m_withImage) {
            objectSelect.add(dspflConstants.SELECT_IMAGE_ID);
            objectSelect.add(dspflConstants.SELECT_IMAGE_FILE);
            objectSelect.add("relationship[Image Holder].from.id");
            objectSelect.add("relationship[Image Holder].from.format[mxLarge Image].file.name");
            objectSelect.add("relationship[Image Holder].from.attribute[Primary Image].value");
        }
        return objectSelect;
    }

    /**
     * Copies the variability of a source product onto a target product. Both are expanded at level
     * 0 with their own filters; on the target, obsolete variants and groups are removed first
     * through deleteVariantInstances, then every value of each source variant and every option of
     * each source group is attached, skipping obsolete source variants and groups unless
     * blKeepObsoleteObj is true. A source variant or group without children adds nothing.
     * withImage stays stored in m_withImage afterwards.
     */
    @Override
    public void copyModelVersionVariability(Context _uContext, String strTargetProdType, String strSourceProdType,  boolean blKeepObsoleteObj,  boolean withImage) throws Exception {
        this.m_withImage = withImage;

        StringList objectSelect = getVariabilitySelectables();
        objectSelect.add("current");
        StringList commonRelSelects = new StringList();
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
        commonRelSelects.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
        commonRelSelects.add("attribute[Configuration Selection Criteria]");
        commonRelSelects.add("physicalid[connection]");
        commonRelSelects.add("logicalid[connection]");
        commonRelSelects.add("name");

        String strObjectWhere = null;
        String strRelWhere = null;

        String  strObjectPhysicalId;

        Product prodSource = new Product(strSourceProdType);
        Product prodTarget = new Product(strTargetProdType);

        // The target filter is computed from the target id as passed, while the source filter
        // below uses the source physicalid read first.
        String objConfigId = dspflUtils.getProductFilterBinary(_uContext,strTargetProdType);

        StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add("name");
        Map prodTypeMap = prodSource.getInfo(_uContext, busSelects);

        strObjectPhysicalId = (String) prodTypeMap.get("physicalid");

        String strProdConfigId = "";

        if(strObjectPhysicalId != null && !strObjectPhysicalId.isEmpty())
            strProdConfigId = dspflUtils.getProductFilterBinary(_uContext,strObjectPhysicalId);

        MapList lstResultVariants = new MapList();
        MapList lstResultVG = new MapList();
        int nLevel = 0;
        // current is among the object selects so the loops below can test each variant's and
        // group's state.
        lstResultVariants = (MapList) prodSource.getVariantStructure(_uContext, objectSelect, commonRelSelects, strObjectWhere, strRelWhere, strProdConfigId, (short) nLevel, true);
        lstResultVG = (MapList) prodSource.getVariabilityGroupStructure(_uContext, objectSelect, commonRelSelects, strObjectWhere, strRelWhere, strProdConfigId, (short) nLevel, true);

        if (lstResultVariants.size() > 0) {

            StringList lstToDeleteVar = new StringList();
            MapList lstTargetVariants = (MapList) prodTarget.getVariantStructure(_uContext, objectSelect, commonRelSelects, strObjectWhere, strRelWhere, objConfigId, (short) nLevel, true);

            if (lstTargetVariants.size() > 0) {
                for (int i = 0; i < lstTargetVariants.size(); i++) {
                    Map resultMap = (Map) lstTargetVariants.get(i);
                    Map modelMap = (Map) resultMap.get("Feature");
                    String currentModel = (String) modelMap.get("current");
                    // State is compared ignoring case, and the target connection's physicalid is
                    // collected for removal.
                    if (currentModel.equalsIgnoreCase("Obsolete")) {
                        lstToDeleteVar.add((String) modelMap.get("physicalid[connection]"));
                    }
                }
            }

            // Uses parent type "Variant Value" so deleteVariantInstances expands the variant
            // structure; a collected connection that holds values has its values removed rather
            // than being disconnected.
            if (lstToDeleteVar != null && lstToDeleteVar.size() > 0)
                deleteVariantInstances(_uContext, strTargetProdType, lstToDeleteVar, "Variant Value");


            MapList culumnMaps = new MapList();
            StringList strColName = new StringList();
            StringList strVariantsToBeAdded = new StringList();
            StringList strVariantValuesToBeAdded = new StringList();

            if (lstResultVariants.size() > 0) {

                for (int i = 0; i < lstResultVariants.size(); i++) {
                    Map resultMap = (Map) lstResultVariants.get(i);

                    MapList lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");
                    Map modelMap = (Map) resultMap.get("Feature");
                    String strCurrentModel = (String) modelMap.get("current");

                    // Obsolete variants are copied only when asked to keep them
                    if ((blKeepObsoleteObj) || (!strCurrentModel.equalsIgnoreCase("Obsolete"))) {
                        if ((lstCurrentOptionsMaplist.size() > 0)) {
                            for (int m = 0; m < lstCurrentOptionsMaplist.size(); m++) {
                                // Only value physicalids are collected; the variant itself is not
                                // passed on.
                                strVariantValuesToBeAdded.add(((Map) lstCurrentOptionsMaplist.get(m)).get("physicalid").toString());
                            }
                        }
                    }
                }

                if (strVariantValuesToBeAdded != null && strVariantValuesToBeAdded.size() > 0) {
                    // All collected values are attached to the target in one call.
                    createVariantValueInstances(_uContext, strTargetProdType, strVariantValuesToBeAdded, strVariantsToBeAdded, culumnMaps, strColName);
                }
            }
        }

        if (lstResultVG.size() > 0) {

            StringList lstToDeleteVG = new StringList();
            MapList lstTargetVG = (MapList) prodTarget.getVariabilityGroupStructure(_uContext, objectSelect, commonRelSelects, strObjectWhere, strRelWhere, objConfigId, (short) nLevel, true);

            if (lstTargetVG.size() > 0) {
                for (int i = 0; i < lstTargetVG.size(); i++) {
                    Map resultMap = (Map) lstTargetVG.get(i);
                    Map modelMap = (Map) resultMap.get("Feature");
                    String currentModel = (String) modelMap.get("current");
                    if (currentModel.equalsIgnoreCase("Obsolete")) {
                        lstToDeleteVG.add((String) modelMap.get("physicalid[connection]"));
                    }
                }
            }

            // Uses parent type "Variability Option" so deleteVariantInstances expands the group
            // structure.
            if (lstToDeleteVG != null && lstToDeleteVG.size() > 0)
                deleteVariantInstances(_uContext, strTargetProdType, lstToDeleteVG, "Variability Option");


            MapList culumnMaps = new MapList();
            StringList strColName = new StringList();
            StringList strVGToBeAdded = new StringList();

            if (lstResultVG.size() > 0) {

                for (int i = 0; i < lstResultVG.size(); i++) {
                    Map resultMap = (Map) lstResultVG.get(i);

                    MapList lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");
                    Map modelMap = (Map) resultMap.get("Feature");
                    String strCurrentModel = (String) modelMap.get("current");

                    // Obsolete variability groups are copied only when asked to keep them
                    if ((blKeepObsoleteObj) || (!strCurrentModel.equalsIgnoreCase("Obsolete"))) {
                        if ((lstCurrentOptionsMaplist.size() > 0)) {
                            for (int m = 0; m < lstCurrentOptionsMaplist.size(); m++) {
                                strVGToBeAdded.add(((Map) lstCurrentOptionsMaplist.get(m)).get("physicalid").toString());
                            }
                        }
                    }
                }

                if (strVGToBeAdded != null && strVGToBeAdded.size() > 0) {
                    // All collected options are attached to the target in one call.
                    createVariabilityOptionInstances(_uContext, strTargetProdType, strVGToBeAdded, culumnMaps, strColName);
                }
            }
        }
    }

    /**
     * Returns the dimensions the VariantParameter bean reports, minus Real and Integer, under the
     * key "dimensions". endUserFact runs in finally, so it also runs when the lookup throws.
     */
    @Override
    public ENOXJsonObjectBuilder getSupportedDimensions(Context context) throws Exception {
        try {
            ENOXJsonObjectBuilder dimensionsJson = new ENOXJsonObjectBuilder();
            // The returned list is changed in place by the two removals.
            List supportedDimensions = new VariantParameter().getSupportedDimensions(context);
            // Real and Integer are left out of the dimension list
            if (supportedDimensions.contains("Real")) {
                supportedDimensions.remove("Real");
            }
            if (supportedDimensions.contains("Integer")) {
                supportedDimensions.remove("Integer");
            }
            dimensionsJson.add("dimensions", supportedDimensions);
            return dimensionsJson;
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * Lists the units of each allowed dimension. Allowed names come from the XPortfolio resource
     * bundle as a comma list; each trimmed name X selects attribute VP_X.Value, whose dimension's
     * units are stored under X, so "A, B" reads VP_A.Value and VP_B.Value and yields keys A and B.
     * The map is serialized with ObjectMapper and read back with a jakarta JSON reader so each
     * entry can be added as a JsonValue; endUserFact runs in finally.
     */
    @Override
    public ENOXJsonObjectBuilder getAllDimension(Context context) throws Exception {
        Map dimensionUnits = new HashMap();
        ENOXJsonObjectBuilder dimensionsJson = new ENOXJsonObjectBuilder();
        try {
            String[] allowedDimensions = ResourceBundle.getBundle("XPortfolio")
                    .getString("XPortfolio.AllowedDimension.type_VariantParameter").split(",");
            for (int i = 0; i < allowedDimensions.length; i++) {
                String attributeName = "VP_" + allowedDimensions[i].trim() + ".Value";
                UnitList units = new AttributeType(attributeName).getDimension(context).getUnits(context);
                dimensionUnits.put(allowedDimensions[i].trim(), units);
            }
            String unitsJson = new ObjectMapper().writeValueAsString(dimensionUnits);
            JsonObject unitsObject = Json.createReader(new StringReader(unitsJson)).readObject();
            for (String key : unitsObject.keySet()) {
                dimensionsJson.add(key, (JsonValue) unitsObject.get(key));
            }
            return dimensionsJson;
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * Removes values or options, given by object id, from a product after the same state gate as
     * the other instance methods, but the message carries no error code suffix. Nothing happens
     * when strProductId is null; parent type selects removeVariantValues or
     * removeVariabilityOptions ignoring case, and any other type removes nothing.
     */
    @Override
    public void detachVariantValueInstances(Context context, String strProductId, StringList sValueIds, boolean blIgnrProdChange, String strParentType) throws Exception {
        String[] arrSelObjectIds = new String[sValueIds.size()];
        sValueIds.toArray(arrSelObjectIds);

        if (strProductId != null) {
            Product product = new Product(strProductId);
            String info = product.getInfo(context, "current");
            if (info.equals("Review") || info.equals("Release") || info.equals("Obsolete")) {
                String msg = dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.Parent.StateError", new String[]{info});
                throw new Exception(msg);
            }

            if (strParentType.equalsIgnoreCase("Variant Value")) {
                product.removeVariantValues(context, arrSelObjectIds);
            }

            if (strParentType.equalsIgnoreCase("Variability Option")) {
                product.removeVariabilityOptions(context, arrSelObjectIds);
            }
        }
    }

    /**
     * Edits the connection leading to an instance object: for "Variant Value" its incoming Variant
     * Values relationship, for "Variability Option" its incoming Grouped Variability Criteria
     * relationship. Keys sequenceNumber, default and constraint map to Sequence Order, Default
     * Selection and Configuration Selection Criteria and are written as given, unlike
     * updateAttributeOnRel which converts booleans. No transaction is opened here.
     */
    @Override
    public void updateAttributeOnInstance(Context context, String objectId, Map<String, String> mapAttributes, String strParentType) throws Exception {
        String strRelSelect = "";
        if (strParentType.equalsIgnoreCase("Variant Value")) {
            strRelSelect = "to[Variant Values].physicalid";
        } else if (strParentType.equalsIgnoreCase("Variability Option")) {
            strRelSelect = "to[Grouped Variability Criteria].physicalid";
        }

        // The object's relationship physicalid is read with the select chosen above and opened as
        // a relationship.
        DomainRelationship domainReltionship = DomainRelationship.newInstance(context,
                DomainObject.newInstance(context, objectId).getInfo(context, strRelSelect));

        Map attributes = new HashMap();
        if (mapAttributes.containsKey("sequenceNumber")) {
            attributes.put(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER, mapAttributes.get("sequenceNumber"));
        }
        if (mapAttributes.containsKey("default")) {
            attributes.put(DomainConstants.ATTRIBUTE_DEFAULT_SELECTION, mapAttributes.get("default"));
        }
        if (mapAttributes.containsKey("constraint")) {
            attributes.put("Configuration Selection Criteria", mapAttributes.get("constraint"));
        }
        domainReltionship.setAttributeValues(context, attributes);
    }

    /**
     * Like deleteVariantInstances but detaches children by object id with a batch limit. The
     * structure is expanded two levels and every value or option under a matching connection is
     * collected by physicalid. If any were found they are detached through
     * detachVariantValueInstances and no connection is disconnected; only when none of the matches
     * has children are the matched connections disconnected.
     */
    @Override
    public void deleteVariantInstance(Context context, String strProductId, StringList sRelIds, String strParentType) throws Exception {
        String[] arrRelObjectIds = new String[sRelIds.size()];
        sRelIds.toArray(arrRelObjectIds);

        StringList lstToDeleteVar = new StringList();
        StringList lstValueIds = new StringList();

        Product product = new Product(strProductId);
        String info = product.getInfo(context, "current");
        if (info.equals("Review") || info.equals("Release") || info.equals("Obsolete")) {
            String msg = dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.Parent.StateError", new String[]{info});
            throw new Exception(msg);
        }

        String strObjectWhere = null;
        String strRelWhere = null;
        int nLevel = 2;
        String configFilterObject = "";
        if (strProductId != null && !strProductId.isEmpty()) {
            configFilterObject = dspflUtils.getProductFilterBinary(context, strProductId);
        }

        MapList reqList = new MapList();
        if (strParentType.equalsIgnoreCase("Variant Value")) {
            reqList = (MapList) product.getVariantStructure(context, null, null, strObjectWhere, strRelWhere, configFilterObject, (short) nLevel, true);
        } else {
            reqList = (MapList) product.getVariabilityGroupStructure(context, null, null, strObjectWhere, strRelWhere, configFilterObject, (short) nLevel, true);
        }

        for (Iterator iter = reqList.iterator(); iter.hasNext();) {
            Map resultMap = (Map) iter.next();
            Map mapFeatureDetails = (Map) resultMap.get("Feature");
            String sConnectedPhysicalId = (String) mapFeatureDetails.get("physicalid[connection]");
            String sConnectedId = (String) mapFeatureDetails.get("id[connection]");
            if (sRelIds.contains(sConnectedId) || sRelIds.contains(sConnectedPhysicalId)) {
                lstToDeleteVar.add(sConnectedId);
                MapList lstCurrentOptionsMaplist = (MapList) resultMap.get("Options");

                if (lstCurrentOptionsMaplist.size() > 0) {
                    for (Iterator ite = lstCurrentOptionsMaplist.iterator(); ite.hasNext();) {
                        Map mapFeatureOptionDetails = (Map) ite.next();
                        lstValueIds.add((String) mapFeatureOptionDetails.get("physicalid"));
                    }
                }
            }
        }

        // Two matching connections, one with three values and one with none, lead to the three
        // values being detached while the empty connection stays connected.
        if (lstValueIds.size() > 0) {
            // Values are detached from the product; too many at once is refused
            if (lstValueIds.size() > 100) {
                // The limit is strict: 100 values pass, 101 raise ENOXException 400 with a
                // translated message before anything is detached.
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Instance.Deallocation.Limit", new String[0]));
            }
            detachVariantValueInstances(context, strProductId, lstValueIds, false, strParentType);
        } else if (lstToDeleteVar.size() > 0) {
            String[] arrSelObjectIds = new String[lstToDeleteVar.size()];
            lstToDeleteVar.toArray(arrSelObjectIds);
            GovernanceModelerCommon gMCommon = new GovernanceModelerCommon();
            gMCommon.disconnect(context, arrSelObjectIds);
        }
    }

    /**
     * Opens a paged expansion of domObj with the given patterns and selects. Null select lists
     * become empty lists; whereClauses must hold the object where clause at index 0 and the
     * relationship where clause at index 1, the order filterWhereClause returns. Hidden objects
     * are checked, duplicates prevented and derived types included. Callers in this class close
     * the returned iterator after streaming it.
     */
    @Override
    public ExpansionIterator getExpansionIterator(Context context, DomainObject domObj, String relPattern, String typePattern,
                                                  StringList busSelects, StringList relSelects, boolean getTo, boolean getFrom,
                                                  short recurseLevel, short limit, short pageSize, StringList whereClauses) throws MatrixException {
        StringList objectSelects = busSelects;
        if (null == objectSelects) {
            objectSelects = new StringList(0);
        }
        StringList relationshipSelects = relSelects;
        if (null == relationshipSelects) {
            relationshipSelects = new StringList(0);
        }

        ExpandParams params = ExpandParams.getParams();
        params.setId(domObj.getObjectId(context));
        params.setRelPattern(relPattern);
        params.setTypePattern(typePattern);
        params.setGetTo(getTo);
        params.setGetFrom(getFrom);
        params.setRecurse(recurseLevel);
        // First entry is the object where clause, second the relationship where clause
        params.setObjWhere((String) whereClauses.get(0));
        params.setRelWhere((String) whereClauses.get(1));
        params.setEndObjWhere("");
        params.setLimit(limit);
        params.setCheckHidden(true);
        params.setPreventDuplicates(true);
        params.setSubstituteIndxName(true);
        params.setDerivedTypes(true);
        params.setBusSelects(objectSelects);
        params.setRelSelects(relationshipSelects);
        params.setPageSize(pageSize);
        params.setFixedPoints(null);
        params.setIsList(true);
        return params.exec(context);
    }

    /**
     * Builds the per-object filter test: objects without the effectivity framework interface pass
     * with 1, others pass when ConfigFiltering_ApplyFilter, run with filter id fID and the
     * compiled effectivity attribute, returns "TRUE". The attribute select has its brackets
     * backslash-escaped. With interface I, filter F1 and attribute A the result reads IF
     * (interface[I] == FALSE) THEN 1 ELSE (execute[ConfigFiltering_ApplyFilter "F1"
     * attribute\[A\]]=="TRUE").
     */
    private static String constructConfigFilter(Context context, String fID) throws FrameworkException {
        String filterAttributeSelect = "attribute\\[" + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") + "\\]";
        StringBuffer context_filter = new StringBuffer(100);
        context_filter.append("IF (interface[");
        context_filter.append(PropertyUtil.getSchemaProperty(context, "interface_EffectivityFramework"));
        context_filter.append("]");
        context_filter.append(" == FALSE) THEN 1 ELSE (");
        context_filter.append("execute[ConfigFiltering_ApplyFilter \"");
        context_filter.append(fID);
        context_filter.append("\" ");
        context_filter.append(filterAttributeSelect);
        context_filter.append("]==\"TRUE\"");
        context_filter.append(")");
        return context_filter.toString();
    }

    /**
     * Runs the ConfigFiltering_InitFilter program on the filter text and returns its MQL output as
     * the filter id that constructConfigFilter embeds.
     */
    private static String initializeConfigFilter(Context context, String cfString) throws FrameworkException {
        String filter_Id = MqlUtil.mqlCommand(context, "exec program $1 $2", new String[]{"ConfigFiltering_InitFilter", cfString});
        return filter_Id;
    }

    /**
     * Turns a configuration filter into where clauses returned as [object where, relationship
     * where]. With x' markers, each token from after a marker to the next space, or the end, is
     * initialized into a filter id and replaced by its constructed test while the text between
     * tokens is kept; otherwise the whole filter is one token. The result is wrapped in "escape
     * (...)" and joined to each non-empty clause as "filter && (clause)", or used alone when the
     * clause is null or empty.
     */
    @Override
    public StringList filterWhereClause(Context context, String oWhere, String rWhere, String configFilter) throws FrameworkException {
        StringBuffer context_filter = new StringBuffer(100);
        String s = "";
        StringList filterIdList = new StringList();
        // Trace for "a x'T1 b x'T2": pos 2, pos2 6, token "T1", and the output starts "escape (a
        // ". After T1's test the next marker is at 9, so " b " is copied, pos2 becomes the length
        // 13 since no space follows, and the token is "T2". After its test no marker remains, the
        // tail from 13 is empty, and the result is "escape (a <test T1> b <test T2>)".
        if (configFilter.indexOf("x'") >= 0) {
            int pos = configFilter.indexOf("x'");
            int pos2 = configFilter.indexOf(" ", pos);
            if (pos2 < 0) {
                pos2 = configFilter.length();
            }
            String token = configFilter.substring(pos + 2, pos2);
            context_filter.append("escape (");
            context_filter.append(configFilter.substring(0, pos));
            while ((token != null) && (token.length() > 0)) {
                s = initializeConfigFilter(context, token);
                filterIdList.addElement(s);
                context_filter.append(constructConfigFilter(context, s));
                pos = configFilter.indexOf("x'", pos2);
                if (pos > 0) {
                    context_filter.append(configFilter.substring(pos2, pos));
                    pos2 = configFilter.indexOf(" ", pos);
                    if (pos2 < 0) {
                        pos2 = configFilter.length();
                    }
                    token = configFilter.substring(pos + 2, pos2);
                } else {
                    token = null;
                }
            }
            if (pos2 > 0) {
                context_filter.append(configFilter.substring(pos2));
            }
            context_filter.append(")");
            configFilter = context_filter.toString();
        } else {
            s = initializeConfigFilter(context, configFilter);
            filterIdList.addElement(s);
            configFilter = "escape (" + constructConfigFilter(context, s) + ")";
        }

        StringBuffer finalFilter = new StringBuffer(250);
        // Both flags are fixed true, so a non-empty filter is always applied to both clauses.
        boolean bObjectWhereFilter = true;
        boolean bRelWhereFilter = true;
        if ((configFilter != null) && (configFilter.length() > 0) && bObjectWhereFilter) {
            // For oWhere "current!=Obsolete" the object clause becomes "escape (...) &&
            // (current!=Obsolete)".
            if ((oWhere != null) && (oWhere.length() > 0)) {
                finalFilter.append(configFilter);
                finalFilter.append(" && (");
                finalFilter.append(oWhere);
                finalFilter.append(")");
                oWhere = finalFilter.toString();
            } else {
                oWhere = configFilter;
            }
        }
        if ((configFilter != null) && (configFilter.length() > 0) && bRelWhereFilter) {
            if ((rWhere != null) && (rWhere.length() > 0)) {
                // The buffer is emptied first so the object clause text is not carried into the
                // relationship clause.
                finalFilter.delete(0, finalFilter.length());
                finalFilter.append(configFilter);
                finalFilter.append(" && (");
                finalFilter.append(rWhere);
                finalFilter.append(")");
                rWhere = finalFilter.toString();
            } else {
                rWhere = configFilter;
            }
        }
        StringList finalWhere = new StringList();
        finalWhere.add(oWhere);
        finalWhere.add(rWhere);

        return finalWhere;
    }

    /**
     * Moves the pending variant, or else the pending group, into its output list with the options
     * collected since, storing copies so the working maps and list can be cleared and reused. A
     * pending variant takes precedence over a pending group. When neither is pending nothing moves
     * and collected options stay in the working list, so they join the next variant or group.
     */
    private void dumpFeatureOption(Map featureDetails, Map featureGrpDetails, MapList featureOptions, MapList lstVariants, MapList lstVariantGrps) {
        if (featureDetails.size() > 0) {
            Map tempMap = new HashMap();
            tempMap.put("Feature", new HashMap(featureDetails));
            tempMap.put("Options", new MapList(featureOptions));
            lstVariants.add(tempMap);

            featureDetails.clear();
            featureOptions.clear();
        } else if (featureGrpDetails.size() > 0) {
            Map tempMap = new HashMap();
            tempMap.put("Feature", new HashMap(featureGrpDetails));
            tempMap.put("Options", new MapList(featureOptions));
            lstVariantGrps.add(tempMap);

            featureOptions.clear();
            featureGrpDetails.clear();
        }
    }

    /**
     * Expands a product's variants and variability groups with their values or options and splits
     * them into lstVariants and lstVariantGrps as {Feature, Options} entries. Rows are consumed in
     * expansion order: a Variant or Variability Group row flushes the previous one through
     * dumpFeatureOption and becomes pending, value and option rows join the pending option list,
     * and a final flush runs after the stream. The grouping relies on each parent row coming
     * before its children. Failures are rethrown wrapped in a new Exception.
     */
    public void getVariantVGStructure(Context context, String obj_id, StringList objectSelect,
                                      StringList relSelect, String objectWhere, String relWhere,
                                      String strProdConfigId, short recurseToLevel, boolean pass,
                                      MapList lstVariants, MapList lstVariantGrps,
                                      boolean bWithProposition, JsonObjectBuilder modelPropositionsJsonObj) throws Exception, MatrixException {

        try {
            final Context _uContext = context;
            final String strProdId = obj_id;
            final StringList stringList = objectSelect;
            final StringList lstObjSelects = relSelect;
            DomainObject ProductDO = DomainObject.newInstance(_uContext, strProdId);

            short nLevel = (short) recurseToLevel;
            int nPageSize = 1000;

            final String relConfigStructure = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
            final String relConfigOptions = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");

            final String typeVariant = PropertyUtil.getSchemaProperty(context, "type_Variant");
            final String typeOption = PropertyUtil.getSchemaProperty(context, "type_VariantValue");
            final String typeGroup = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
            final String typeGroupOption = PropertyUtil.getSchemaProperty(context, "type_VariabilityOption");

            StringBuffer relTypePattern = new StringBuffer();
            StringBuffer objectTypePattern = new StringBuffer();

            // Level 0 or above 1 follows structure and option relationships over all four types;
            // level 1 follows only structure relationships to variants and groups; other levels
            // leave both patterns empty.
            if ((nLevel == 0) || (nLevel > 1)) {
                relTypePattern.append(relConfigStructure);
                relTypePattern.append(",");
                relTypePattern.append(relConfigOptions);
                objectTypePattern.append(typeVariant);
                objectTypePattern.append(",");
                objectTypePattern.append(typeOption);
                objectTypePattern.append(",");
                objectTypePattern.append(typeGroup);
                objectTypePattern.append(",");
                objectTypePattern.append(typeGroupOption);
            } else if (nLevel == 1) {
                relTypePattern.append(relConfigStructure);
                objectTypePattern.append(typeVariant);
                objectTypePattern.append(",");
                objectTypePattern.append(typeGroup);
            }
            StringList propositionNames = new StringList();
            HashMap mPropDefinitions = new HashMap();
            // With custom attributes requested, the custom attribute names of each type in the
            // pattern are gathered with a per-attribute range flag and the type's grouping in
            // modelPropositionsJsonObj, and the names are appended to the caller's objectSelect
            // list.
            if (bWithProposition) {
                //Get all the customer attribute names of Variant Type
                dspflUtils.populateCustomAttributesFromDictionary(_uContext, typeVariant, propositionNames, modelPropositionsJsonObj, mPropDefinitions);
                //Get all the customer attribute names of Variability Group Type
                dspflUtils.populateCustomAttributesFromDictionary(_uContext, typeGroup, propositionNames, modelPropositionsJsonObj, mPropDefinitions);
                if ((nLevel == 0) || (nLevel > 1)) {
                    // Get all the customer attribute names of Variant Value Type
                    dspflUtils.populateCustomAttributesFromDictionary(_uContext, typeOption, propositionNames, modelPropositionsJsonObj, mPropDefinitions);
                    // Get all the customer attribute names of Variability Option Type
                    dspflUtils.populateCustomAttributesFromDictionary(_uContext, typeGroupOption, propositionNames, modelPropositionsJsonObj, mPropDefinitions);
                }

                stringList.addAll(propositionNames);
            }

            JsonObject modelPropositionsJsonObjInJsonFormat = null != modelPropositionsJsonObj ? modelPropositionsJsonObj.build() : dspflUtils.jsonFactory.createObjectBuilder().build();
            // The product filter is merged into the null object and relationship clauses, giving
            // the two where clauses in the order getExpansionIterator reads them.
            StringList filterExpressionList = filterWhereClause(_uContext, objectWhere, relWhere, strProdConfigId);

            // Expands outgoing relationships only (getTo false, getFrom true), with limit 0 and
            // pages of 1000.
            ExpansionIterator itRelUtil = getExpansionIterator(_uContext, ProductDO, relTypePattern.toString(), objectTypePattern.toString(), stringList, lstObjSelects, false, true, nLevel, (short) 0, (short) nPageSize, filterExpressionList);
            if (null != itRelUtil) {
                MapList lstCurrentOptionsMaplist = new MapList();
                Map mapFeatureDetails = new HashMap();
                Map mapFeatureGroupDetails = new HashMap();
                itRelUtil.stream().forEach(relItr -> {
                    BusinessObjectWithSelect selComp = relItr.getTarget();
                    String strType = "";
                    Map mapAttrib = new HashMap();
                    Map mapPropositionAttrib = new HashMap();
                    if (null != selComp) {
                        strType = selComp.getSelectData("type");
                        for (int nCount = 0; nCount < stringList.size(); nCount++) {
                            // Custom attribute values are captured separately under the name
                            // without its attribute[...] wrapper, so "attribute[X]" is stored as
                            // "X"; a range attribute is read as a list, any other as a single
                            // value. Every select, custom or not, also goes into mapAttrib under
                            // its full select key.
                            if (bWithProposition && propositionNames.contains(stringList.get(nCount))) {
                                String propName = (String) stringList.get(nCount);
                                if (!ENOXMiscTools.isNullOrEmpty(propName) && propName.startsWith("attribute[") && propName.endsWith("]")) {
                                    propName = propName.substring("attribute[".length(), propName.length() - 1);
                                }
                                boolean isRangeAttribute = mPropDefinitions.containsKey(propName) ? (Boolean) mPropDefinitions.get(propName) : false;
                                if (!isRangeAttribute) {
                                    mapPropositionAttrib.put(propName, selComp.getSelectData((String) stringList.get(nCount)));
                                } else {
                                    mapPropositionAttrib.put(propName, selComp.getSelectDataList((String) stringList.get(nCount)));
                                }
                            }
                            mapAttrib.put(stringList.get(nCount), selComp.getSelectData((String) stringList.get(nCount)));
                        }
                        // customerAttributes is built only for types listed in the propositions
                        // JSON: for each group name there, each listed attribute that was read is
                        // added under its enterprise name, as a string or as an array for list
                        // values.
                        if (bWithProposition && modelPropositionsJsonObjInJsonFormat.containsKey(strType)) {
                            if (!ENOXMiscTools.isObjectNullOrEmpty(modelPropositionsJsonObjInJsonFormat.getJsonObject(strType))) {
                                JsonObjectBuilder customerAttributes = Json.createObjectBuilder();
                                JsonObject propositionJson = modelPropositionsJsonObjInJsonFormat.getJsonObject(strType);
                                Set<String> names = propositionJson.keySet();
                                for (String propertyName : names) {
                                    JsonArray propertyNames = propositionJson.getJsonArray(propertyName);
                                    JsonObjectBuilder customAttributes = Json.createObjectBuilder();
                                    for (int index = 0; index < propertyNames.size(); index++) {
                                        String customAttribute = propertyNames.getString(index);
                                        if (mapPropositionAttrib.containsKey(customAttribute)) {
                                            if (mapPropositionAttrib.get(customAttribute) instanceof String) {
                                                customAttributes.add(dspflUtils.getEnterpriseAttributeNameFromFullName(customAttribute), mapPropositionAttrib.get(customAttribute).toString());
                                            } else if (mapPropositionAttrib.get(customAttribute) instanceof StringList) {
                                                StringList elements = (StringList) mapPropositionAttrib.get(customAttribute);
                                                JsonArrayBuilder elementArray = Json.createArrayBuilder();
                                                Iterator iterator = elements.iterator();
                                                while (iterator.hasNext()) {
                                                    String strVal = (String) iterator.next();
                                                    elementArray.add(strVal);
                                                }
                                                customAttributes.add(dspflUtils.getEnterpriseAttributeNameFromFullName(customAttribute), elementArray);
                                            }
                                        }
                                    }
                                    customerAttributes.add(propertyName, customAttributes);
                                }
                                mapAttrib.put("customerAttributes", customerAttributes);
                            }
                        }
                    }

                    //Get All rel level information
                    if (null != relItr) {
                        // Relationship selects are put after object selects, so a key present in
                        // both lists keeps the relationship value.
                        for (int nCount = 0; nCount < lstObjSelects.size(); nCount++) {
                            mapAttrib.put(lstObjSelects.get(nCount), relItr.getSelectData((String) lstObjSelects.get(nCount)));
                        }
                    }

                    // Types are matched by exact name; a row of any other type, including one
                    // without a target object whose type stays "", changes nothing, even though
                    // derived types are included in the expansion.
                    switch (strType) {

                        case "Variant":
                            dumpFeatureOption(mapFeatureDetails, mapFeatureGroupDetails, lstCurrentOptionsMaplist, lstVariants, lstVariantGrps);
                            mapFeatureDetails.putAll(mapAttrib);
                            break;

                        case "Variability Group":
                            dumpFeatureOption(mapFeatureDetails, mapFeatureGroupDetails, lstCurrentOptionsMaplist, lstVariants, lstVariantGrps);
                            mapFeatureGroupDetails.putAll(mapAttrib);
                            break;
                        case "Variant Value":
                        case "Variability Option":
                            lstCurrentOptionsMaplist.add(mapAttrib);
                            break;
                        default:
                            break;
                    }
                });
                // Flushes the last pending variant or group, which no later parent row would move.
                dumpFeatureOption(mapFeatureDetails, mapFeatureGroupDetails, lstCurrentOptionsMaplist, lstVariants, lstVariantGrps);
            }
            itRelUtil.close();
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Lists the product's non-obsolete base configurations, each as {physicalid,
     * attribute[Marketing Name], Criteria}. Criteria starts from getAllBCCriteria, every value and
     * option of lstVariants and lstVariantGrps set to "Not Available", and each selected Variant
     * Value or Variability Option of the configuration replaces its entry with its selection
     * status. Failures become ENOXException 400 with the dspflError message.
     */
    public List getBaseConfigurations(Context context, String productId, MapList lstVariants, MapList lstVariantGrps) throws ENOXException {
        try {
            MapList lstBaseConfigurations = new MapList();
            final Context _uContext = context;
            int nLevel = 0;

            final String baseConfigCriteria = "from[Selected Options].attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus") + "]";
            final DomainObject productDO = DomainObject.newInstance(_uContext, productId);
            final String relBaseConfiguration = PropertyUtil.getSchemaProperty(context, "relationship_ModelType");
            final String typeBaseConfiguration = PropertyUtil.getSchemaProperty(context, "type_ModelType");
            StringBuffer relPattern = new StringBuffer();
            StringBuffer typePattern = new StringBuffer();

            // Obsolete base configurations are excluded in the object clause, which
            // filterWhereClause then combines with the product filter.
            String filterExpression = "current!=Obsolete";
            String relationshipWhereClause = null;

            relPattern.append(relBaseConfiguration);
            typePattern.append(typeBaseConfiguration);

            StringList expandSelectables = new StringList();
            StringList relationshipSelectables = new StringList();

            String configFilterId = dspflUtils.getProductFilterBinary(_uContext, productId);

            StringList whereList = filterWhereClause(_uContext, filterExpression, relationshipWhereClause, configFilterId);

            expandSelectables.add("physicalid");
            expandSelectables.add("attribute[Marketing Name]");
            expandSelectables.add(baseConfigCriteria);
            final String baseConfigCriteriaOption = "from[Selected Options].torel.to.physicalid";
            final String baseConfigsOptionType = "from[Selected Options].torel.to.type";
            final String baseConfigOptionDisplayName = "from[Selected Options].torel.to.attribute[Display Name]";

            expandSelectables.add(baseConfigCriteriaOption);
            expandSelectables.add(baseConfigsOptionType);
            expandSelectables.add(baseConfigOptionDisplayName);

            // Both the recurse level and the limit passed to getExpansionIterator are 0, with
            // pages of 1000.
            int shExpnLimit = 0;

            short nExpLmt = (short) nLevel;
            ExpansionIterator itRelUtil = getExpansionIterator(_uContext, productDO, relPattern.toString(), typePattern.toString(), expandSelectables, relationshipSelectables, false, true, (short) shExpnLimit, nExpLmt, (short) 1000, whereList);

            if(null != itRelUtil) {
                itRelUtil.stream().forEach(relItr -> {
                    BusinessObjectWithSelect selRelObj = relItr.getTarget();
                    Map mapFeatureDetails = new HashMap<String, String>();
                    Map mapCriteria = new HashMap<String, String>();

                    if(null != selRelObj) {
                        String baseConfigPhysicalId = selRelObj.getSelectData("physicalid");
                        String baseConfigName = selRelObj.getSelectData("attribute[Marketing Name]");

                        // A fresh map per configuration keeps one configuration's statuses out of
                        // the others.
                        mapCriteria = getAllBCCriteria(lstVariants, lstVariantGrps);
                        StringList baseConfigsOptionTypes = selRelObj.getSelectDataList(baseConfigsOptionType);
                        StringList baseConfigCriteriaStates = selRelObj.getSelectDataList(baseConfigCriteria);
                        StringList baseConfigCriteriaOptions = selRelObj.getSelectDataList(baseConfigCriteriaOption);

                        if(baseConfigsOptionTypes != null) {
                            for(int nCount=0; nCount<baseConfigsOptionTypes.size(); nCount++) {
                                if("Variant Value".equals(baseConfigsOptionTypes.get(nCount)) || "Variability Option".equals(baseConfigsOptionTypes.get(nCount))) {
                                    // replace with an expected value changes only an entry still
                                    // set to "Not Available": an option not among the product's
                                    // values is not added, and a second status for the same option
                                    // leaves the first. With values V1, V2 and V3 and a selected
                                    // V2 with status S, Criteria becomes {V1: Not Available, V2:
                                    // S, V3: Not Available}. The three select lists are read by
                                    // the same index.
                                    mapCriteria.replace(baseConfigCriteriaOptions.get(nCount), "Not Available", baseConfigCriteriaStates.get(nCount));
                                }
                            }
                        }
                        mapFeatureDetails.put("physicalid", baseConfigPhysicalId);
                        mapFeatureDetails.put("attribute[Marketing Name]", baseConfigName);
                        mapFeatureDetails.put("Criteria", mapCriteria);
                    }
                    lstBaseConfigurations.add(mapFeatureDetails);
                });
            }
            itRelUtil.close();
            return lstBaseConfigurations;
        }catch(Exception ex) {
            throw new ENOXException(400, dspflError.getErrorMessage(context,ex));
        }
    }

    /**
     * Seeds the criteria map with every value and option physicalid from both structures set to
     * "Not Available"; duplicate ids collapse into one key, and entries already emptied by a
     * formatter contribute nothing.
     */
    private Map getAllBCCriteria(MapList lstVariants, MapList lstVariantGrps) {
        Map baseConfigs = new HashMap();

        for(int i=0; i<lstVariants.size(); i++) {
            Map tempMap = (Map) lstVariants.get(i);
            if(!tempMap.isEmpty()) {
                MapList lstOpMap = (MapList) tempMap.get("Options");

                for(int iProp=0; iProp<lstOpMap.size(); iProp++) {
                    baseConfigs.put((String) ((Map)lstOpMap.get(iProp)).get("physicalid"), "Not Available");
                }
            }
        }

        for(int i=0; i<lstVariantGrps.size(); i++) {
            Map tempMap = (Map)lstVariantGrps.get(i);
            if(!tempMap.isEmpty()) {
                MapList lstOpMap = (MapList) tempMap.get("Options");

                for(int iProp=0; iProp<lstOpMap.size(); iProp++) {
                    baseConfigs.put((String) ((Map)lstOpMap.get(iProp)).get("physicalid"), "Not Available");
                }
            }
        }
        return baseConfigs;
    }

    /**
     * Formats base configurations for the solver dictionary as {member [...]} with no totalItems.
     * Each entry has id, attributes {_name} from Marketing Name, constrainedValues listing every
     * criteria key as {id}, and states, the converted solver state of each entry appended in the
     * same map iteration order used for constrainedValues.
     */
    private JsonObjectBuilder formatBCSolverDico(Context _uContext, List baseConfigs) throws Exception {

        Map mapFeatureDetails;

        JsonObjectBuilder baseConfigsJsonObj = dspflUtils.jsonFactory.createObjectBuilder();
        JsonArrayBuilder memberJsonArray = dspflUtils.jsonFactory.createArrayBuilder();

        for (int i = 0; i < baseConfigs.size(); i++) {
            JsonObjectBuilder bcJsonObj = dspflUtils.jsonFactory.createObjectBuilder();
            mapFeatureDetails = (Map) baseConfigs.get(i);

            String baseConfigId = (String) mapFeatureDetails.get("physicalid");
            String baseConfigName = (String) mapFeatureDetails.get("attribute[Marketing Name]");
            Map criteriaMap = (Map) mapFeatureDetails.get("Criteria");

            bcJsonObj.add("id", baseConfigId);

            JsonObjectBuilder attributesJsonObj = dspflUtils.jsonFactory.createObjectBuilder();
            attributesJsonObj.add("_name", baseConfigName);
            bcJsonObj.add("attributes", attributesJsonObj);

            JsonArrayBuilder constrainedValues = dspflUtils.jsonFactory.createArrayBuilder();

            Set set = criteriaMap.entrySet();
            Iterator baseConfigIterator = set.iterator();
            String criteriaString = "";

            while (baseConfigIterator.hasNext()) {
                Map.Entry me = (Map.Entry)baseConfigIterator.next();
                String baseConfigOptionId = (String) me.getKey();
                // Each status, "Not Available" included, goes through convertBCStateToSolverState,
                // and the results are concatenated with no separator.
                criteriaString += dspflFactory.getBaseConfigurationServices(_uContext).convertBCStateToSolverState((String) me.getValue());

                JsonObjectBuilder cvJsonObj = dspflUtils.jsonFactory.createObjectBuilder();
                cvJsonObj.add("id", baseConfigOptionId);

                constrainedValues.add(cvJsonObj);
            }
            bcJsonObj.add("constrainedValues", constrainedValues);
            // All solver states joined in one string
            bcJsonObj.add("states", criteriaString);

            memberJsonArray.add(bcJsonObj);
        }
        baseConfigsJsonObj.add("member", memberJsonArray);
        return baseConfigsJsonObj;
    }
}
