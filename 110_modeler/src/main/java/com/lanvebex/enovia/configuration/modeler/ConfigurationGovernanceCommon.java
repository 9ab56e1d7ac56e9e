package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.plm.config.dictionary.itf.DictionaryElementFactory;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The logging flags (_isLoggerSettingRead, _isLoggingEnabled), logger, getObjectId,
 * getBasicObjectSelects, getBasicRelSelects, isNullOrEmpty, connect and the other helpers used
 * below are not declared in this class, so they come from GovernanceModelerCommon or its own
 * parents. Most instance methods act on the object whose id getObjectId returns.
 */
public class ConfigurationGovernanceCommon extends GovernanceModelerCommon{
	/**
	 * Per-instance logger used only by getFilterCompiledBinary. The other methods log through the
	 * inherited logger, and only when _isLoggingEnabled is set.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Class key passed to every ConfigTrace call, so trace output from the static helpers and from
	 * create is tagged the same way.
	 */
	private static final String CFGGOVCOMM = "com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon";
    /**
     * Selectables for a relationship's physical and logical id when it is read as part of an
     * object traversal; the methods below write the same strings as literals.
     */
    public static final String SELECT_RELATIONSHIP_PHYSICAL_ID 		 	= "physicalid[connection]";
	public static final String SELECT_RELATIONSHIP_LOGICAL_ID = "logicalid[connection]";
	/**
	 * JSON member names and values used when rule payloads are built. CESTAMP_STRING,
	 * VERSION_STRING, CONFIGURATIONRULES_STRING and ATTRIBUTES_STRING name members, and PID_STRING
	 * is put in front of a physical id to form a rule's "id" value.
	 */
	public static final String CESTAMP_STRING = "cestamp";
	public static final String CONFIGURATIONRULES_STRING = "configurationRules";
	public static final String EXPRESSION_STRING = "effectivity";
	public static final String PID_STRING = "pid:";
	public static final String VERSION_STRING = "version";
	public static final String ATTRIBUTES_STRING = "attributes";
	/**
	 * Values of the expression-type attribute of configuration rules; getCfgRules puts a requested
	 * value directly into its where clause.
	 */
	public static final String EXPRESSION_TYPE_MATRIX = "Matrix";
	public static final String EXPRESSION_TYPE_BOOLEAN = "Boolean";
	/**
	 * Member name under which getConfigurationRulesInJson adds a rule's layout data, without the
	 * attribute prefix.
	 */
	public static final String  ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
	public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";
	/**
	 * Values for the "action" and "effType" entries of the parameter map handed to
	 * EffectivityService. PRODUCT_REVISION is also the only effectivity type that
	 * buildXMLFilterExpression acts on.
	 */
	public static final String ACTION_ADD = "add";
	public static final String ACTION_REMOVE = "remove";
	public static final String PRODUCT_REVISION = "ProductRevision";
	private static String strGlobalMdlPhyId = "";
	private static final String strXMLStart		 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			"<CfgEffectivityExpression xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">"+
			"<Expression>";
	private static final String strXMLEnd  = "</Context></Expression></CfgEffectivityExpression>";
	private static final long serialVersionUID = 1752523122908046404L;

public ConfigurationGovernanceCommon() throws Exception {
}
	
public ConfigurationGovernanceCommon(BusinessObject iBusinessObject) throws Exception {
		super(iBusinessObject);
}
	
public ConfigurationGovernanceCommon(DecoratedOid iOid) throws Exception {
		super(iOid);
	}

/**
 * This String form is the one the class uses itself to bind a fresh instance to another object id,
 * as in createRulesInputJson and the rule getters that take only a context.
 */
public ConfigurationGovernanceCommon(String iId) throws Exception {
		super(iId);
	}
	
	/**
	 * Two operation kinds, extending or constraining a configuration. The enum is package-private.
	 */
	enum CfgOperationType
	{
		Cfg_Extend,
		Cfg_Constrain
	}
	
    /**
     * Connects this object to each given id through the ConfigurationFeatures relationship and
     * returns a map from each connected id to the name of its new relationship. A null or empty
     * array returns an empty map before logging is even set up, and null or empty entries are
     * skipped. A repeated id is connected once per occurrence, but the map keeps only the last
     * relationship for it: {a, a} yields two connections and one entry.
     */
    protected Map<String,String> addCfgFeatures(Context iContext, String[] iConnectedIds) throws FrameworkException {
        Map<String,String> oMap = new HashMap<String,String>();
        if (iConnectedIds == null || iConnectedIds.length<1) {
            return oMap;
        }
        // Reads the logging setting once per instance; later calls reuse _isLoggingEnabled.
        if(!_isLoggerSettingRead){
            loggingEnabled(iContext);
        }
        Object[] args = new Object[] {iConnectedIds};
        if(_isLoggingEnabled){
            logger.entering(this.getClass().getName(), " addCfgFeatures ",args);
        }
        try {
            // One transaction covers the whole loop, so a failure on the third id also rolls back
            // the first two connections.
            ContextUtil.startTransaction(iContext, true);
            for(int i=0; i<iConnectedIds.length; i++){
                if(!isNullOrEmpty(iConnectedIds[i])){
                    // connect is the inherited helper. It is called with the resolved relationship
                    // name, the flag true and an empty attribute map, and the name of the
                    // relationship it returns is what the map stores.
                    DomainRelationship relation = connect(iContext, iConnectedIds[i],PropertyUtil.getSchemaProperty(iContext,"relationship_ConfigurationFeatures"), true, new HashMap<String, String>());
                    oMap.put(iConnectedIds[i], relation.getName());
                }
            }
            ContextUtil.commitTransaction(iContext);
            if(_isLoggingEnabled){
                logger.fine("addCfgFeatures Executed successfully");
            }
        }catch (Exception e) {
            ContextUtil.abortTransaction(iContext);
            if(_isLoggingEnabled){
                logger.log(Level.SEVERE,"Exception caught in addCfgFeatures :",e);
            }
            // Whatever failed is wrapped, so callers see only FrameworkException.
            throw new FrameworkException(e);
        }
        return oMap;

    }
 
    /**
     * Lists the configuration features directly under this object through the
     * ConfigurationFeatures relationship, reading from the parent side only, one level deep. Empty
     * select lists fall back to the inherited basic selects.
     */
    protected MapList getCfgFeatures(Context iContext, StringList iObjectSelects, StringList iRelSelects, String iRelFilter) throws FrameworkException {
       MapList mlExtendedObjectList = null;
        try{
            DomainObject domPart = DomainObject.newInstance(iContext, getObjectId(iContext));
            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            int iLevel =1;
            int iRecurse =0;

            // A filter that is empty or the literal text "undefined" becomes an empty string, so
            // only an empty string reaches getRelatedObjects when no filter is given.
            if(isNullOrEmpty(iRelFilter) || "undefined".equalsIgnoreCase(iRelFilter)){
                iRelFilter = "";
            }

            // iRelFilter is passed in the next-to-last string slot, the same slot the structure
            // readers below fill with their relationship expression.
            mlExtendedObjectList = domPart.getRelatedObjects (iContext, PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures"),
                    PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature"),
                    iObjectSelects, iRelSelects, false, true, (short)iLevel, "", "", (short)iRecurse, true , false, (short)1000, null, null, null, "", iRelFilter, (short)0);
        }catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mlExtendedObjectList;

    }
    
    /**
     * Flips the mandatory state of each listed configuration feature under this object, inside one
     * transaction. For each id it reads the single connection from this object to that feature and
     * decides from the connection type and its ConfigurationType attribute. A
     * MandatoryConfigurationFeatures connection, or a VariesBy connection with "Mandatory", is
     * made optional by removeMandatoryConfigurationFeature. A ConfigurationFeatures,
     * CandidateConfigurationFeatures or non-mandatory VariesBy connection is made mandatory by
     * makeMandatoryConfigurationFeature. Any other connection type is left untouched.
     */
    public void toggleMandatoryConfigurationFeature(Context iContext, StringList iConfigurationFeatures) throws FrameworkException {
        if(!_isLoggerSettingRead){
            loggingEnabled(iContext);
        }
        Object[] args = new Object[] {iConfigurationFeatures};
        if(_isLoggingEnabled){
            logger.entering(logger.getName(), " toggleMandatoryConfigurationFeature ",args);
        }
        try {
            String strWherePhyId = "";
            StringList objectSelects =null;
            
            // Schema names are resolved once, before the loop, and reused for every feature.
            String sCrtMandatory = PropertyUtil.getSchemaProperty(iContext, "relationship_MandatoryConfigurationFeatures");
            String strAttributeType = PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationType");
            String strRelVariesBy = PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy");
            String strRelCandidateCfgFeatures = PropertyUtil.getSchemaProperty(iContext, "relationship_CandidateConfigurationFeatures");
            // Features are looked up over both the structure relationship and CommittedContext, so
            // connections of either kind are found.
            String strRelToTraverse = PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES")+","+PropertyUtil.getSchemaProperty(iContext, "relationship_CommittedContext");
            DomainObject dom = DomainObject.newInstance(iContext, getObjectId(iContext));
            
            // Start of transaction
            ContextUtil.startTransaction(iContext, true);
            
            // A feature with no matching connection makes get(0) throw below. That aborts the
            // whole batch, including features already toggled in earlier iterations.
            for(int i=0; i<iConfigurationFeatures.size();i++){
                // The where clause compares the object's id field with the list entry, spliced in
                // as is.
                strWherePhyId = "id=="+(String)iConfigurationFeatures.get(i);
                objectSelects = getBasicObjectSelects(iContext);
                StringList relSelects = getBasicRelSelects(iContext);
                // Connection type, ConfigurationType and Inherited are added because the branch
                // test below reads the first two, and removeMandatoryConfigurationFeature reads
                // Inherited from the same map.
                relSelects.add("type[connection]");
                relSelects.add("attribute["+strAttributeType+"].value");
                relSelects.add("attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_Inherited")+"].value");

                MapList mapCfgFeature = dom.getRelatedObjects(iContext, strRelToTraverse,
                        PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature"),
                        objectSelects, relSelects, false, true, (short)1,strWherePhyId,"", (short)0, true , false, (short)1000, null, null, null, "", "", (short) 2);
                // Only the first row is used. If the feature is reachable through both
                // relationship kinds, the row order from getRelatedObjects decides which
                // connection is toggled.
                String strRelationshipType = (String)((Map)(mapCfgFeature.get(0))).get("type[connection]");
                String strConfigurationType = (String)((Map)(mapCfgFeature.get(0))).get("attribute["+strAttributeType+"].value");

                // Example: a VariesBy connection whose ConfigurationType is "System" fails this
                // test and matches the second one, so it is made mandatory; with "Mandatory" it is
                // made optional instead.
                if(!isNullOrEmpty(strRelationshipType) && (strRelationshipType.equals(sCrtMandatory) || (strRelationshipType.equals(strRelVariesBy) && "Mandatory".equals(strConfigurationType)))){

                    removeMandatoryConfigurationFeature(iContext,(String)iConfigurationFeatures.get(i),(Map)mapCfgFeature.get(0));
                } else if(!isNullOrEmpty(strRelationshipType) && (strRelationshipType.equals(PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures")) ||  strRelationshipType.equals(strRelCandidateCfgFeatures) || (strRelationshipType.equals(strRelVariesBy) && !"Mandatory".equals(strConfigurationType)))){

                    makeMandatoryConfigurationFeature(iContext, (String)iConfigurationFeatures.get(i), (Map)mapCfgFeature.get(0));
                }
            }
            if(_isLoggingEnabled){
                logger.fine("toggleMandatoryConfigurationFeature Executed successfully");
            }
            ContextUtil.commitTransaction(iContext);
        }catch (Exception e) {
            if(_isLoggingEnabled){
                logger.log(Level.SEVERE,"Exception caught in toggleMandatoryConfigurationFeature :",e);
            }
            ContextUtil.abortTransaction(iContext);
            throw new FrameworkException(e);
        }
    }

    /**
     * Makes one configuration feature optional on this object, then clears the Inherited flag on
     * the children that received it as mandatory. An Inherited connection is refused with the
     * localized ToggleMandatoryFailure message, so an inherited mandatory feature can only be made
     * optional where it was set. The new connection type depends on the parent. Under a Model it
     * becomes CommittedConfigurationFeatures if the connection already has a CommittedContext,
     * otherwise CandidateConfigurationFeatures. Elsewhere a VariesBy connection keeps its type
     * with ConfigurationType set to "System", and any other connection becomes
     * ConfigurationFeatures.
     */
    private void removeMandatoryConfigurationFeature(Context iContext, String iConfigurationFeatureId,
            Map mapConnectionInfo) throws FrameworkException {

        if(!_isLoggerSettingRead){
            loggingEnabled(iContext);
        }
        Object[] args = new Object[] {iConfigurationFeatureId,mapConnectionInfo};
        if(_isLoggingEnabled){
            logger.entering(logger.getName(), " removeMandatoryConfigurationFeature ",args);
        }
        try {
            ContextUtil.startTransaction(iContext, true);
            DomainObject domParent = DomainObject.newInstance(iContext, getObjectId(iContext));
            // The parent's type selects both the children to clean up and how the parent's own
            // connection is retyped.
            String strParentType = domParent.getInfo(iContext, DomainConstants.SELECT_TYPE);

            String strRelId = "";
            String strRelToTraverse = PropertyUtil.getSchemaProperty(iContext, "relationship_MandatoryConfigurationFeatures")+","+PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy");
            String strTypeCfgFeature = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
            String sAttributeInherited = PropertyUtil.getSchemaProperty(iContext, "attribute_Inherited");
            String sKindOfCfgStruct = "";
            String sRelInclusionRule = "";
            String sSupportedRelationshipError = "";
            String strCommittedContext = PropertyUtil.getSchemaProperty(iContext, "relationship_CommittedContext");
            String sTypeProducts = PropertyUtil.getSchemaProperty(iContext, "type_Products");
            String sTypeProductLine = PropertyUtil.getSchemaProperty(iContext, "type_ProductLine");
            String strRelVariesBy =  PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy");

            // The error text comes from the CfgDictionaryMdl bundle in the context's language. If
            // that lookup fails, the text stays empty unless the CFG_CONTROL_ODT system property
            // is "TRUE", in which case a fixed text is used.
            try {
                sSupportedRelationshipError = EnoviaResourceBundle.getProperty(iContext, "CfgDictionaryMdl","CfgDictionaryMdl.Error.ToggleMandatoryFailure",  iContext.getLocale().getLanguage());
            }
            catch (Exception e) {
                try {
                    if("TRUE".equalsIgnoreCase(System.getProperty("CFG_CONTROL_ODT"))){
                        sSupportedRelationshipError = "Error in removeMandatoryConfigurationFeature";
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            StringList relSelect = new StringList();
            StringList objectSelectDataList = getBasicObjectSelects(iContext);
            relSelect = new StringList();
            relSelect = getBasicRelSelects(iContext);
            relSelect.add("attribute["+sAttributeInherited+"].value");

            /***
             * strParentType - the type of the object which contains the cfg feature
             * case 0: Remove a legacy mandatory cfg feature
             * case 1: When a folder mandatory cfg is removed, the inherited mandatory cfg is reset on the Products under the folder.
             * case 2: we remove a mandatory cfg from Products, We remove this cfg only in the Products where it takes places.
             */
            if(mxType.isOfParentType(iContext, strParentType, PropertyUtil.getSchemaProperty(iContext, "type_Model"))) // If it is removal of Mandatory from a folder (Global Models contains only Products)
            {
                // The child structures searched for inherited copies depend on the parent's kind.
                // A Model looks at products through Products, a ProductLine at sub product lines
                // and models, and anything else at product revisions through ProductVersion.
                sKindOfCfgStruct = PropertyUtil.getSchemaProperty(iContext, "type_Products");
                sRelInclusionRule = PropertyUtil.getSchemaProperty(iContext, "relationship_Products");
            }else if(mxType.isOfParentType(iContext, strParentType, sTypeProductLine)){
                sKindOfCfgStruct = sTypeProductLine+","+PropertyUtil.getSchemaProperty(iContext, "type_Model");
                sRelInclusionRule = PropertyUtil.getSchemaProperty(iContext, "relationship_SubProductLines")+","+PropertyUtil.getSchemaProperty(iContext, "relationship_ProductLineModels");
            }else {
                sKindOfCfgStruct = PropertyUtil.getSchemaProperty(iContext, "type_Products");
                sRelInclusionRule = PropertyUtil.getSchemaProperty(iContext, "relationship_ProductVersion");
            }
            String strWherePhyId = "id=="+iConfigurationFeatureId;
            StringList objectSelects = getBasicObjectSelects(iContext);
            // Without connection info nothing is retyped; only the children's Inherited flags are
            // reset below.
            if(mapConnectionInfo != null && mapConnectionInfo.size()>0){
                String strRelationType = (String)mapConnectionInfo.get("type[connection]");
                strRelId = (String)mapConnectionInfo.get("id[connection]");
                String strInheritedValue = (String)mapConnectionInfo.get("attribute["+sAttributeInherited+"].value");
                // Only the exact text "True" blocks removal; any other value, including null, lets
                // it proceed.
                if(strInheritedValue != null && strInheritedValue.equals("True")){
                    throw new FrameworkException(sSupportedRelationshipError);
                }
                if(mxType.isOfParentType(iContext, strParentType, PropertyUtil.getSchemaProperty(iContext, "type_Model"))){
                    // Here the relationship where clause matches the connection id, so the single
                    // row returned is this parent's own connection, read together with the
                    // CommittedContext targets hanging off it.
                    strWherePhyId = "id=="+strRelId;
                    StringList committedProdRevList = new StringList();
                    committedProdRevList.add("frommid["+ strCommittedContext+"].to.id");

                    MapList mapRelInfo = domParent.getRelatedObjects(iContext,
                            strRelToTraverse, // relationship pattern
                            strTypeCfgFeature, // object pattern
                            objectSelects, // object selects
                            committedProdRevList, // relationship selects
                            false, // to direction
                            true, // from direction
                            (short) 1, // recursion level
                            "", // object where clause
                            strWherePhyId, (short) 0, true, false, (short)1000,
                            null, null, null,"", "", (short) 2);
                    Map mapCommittedValue = (Map) mapRelInfo.get(0);
                    // A non-null select value means some CommittedContext leaves this connection,
                    // and that decides between the committed and candidate relationship types.
                    if(mapCommittedValue.get("frommid["+strCommittedContext+"].to.id") != null){
                        DomainRelationship.setType(iContext, strRelId, PropertyUtil.getSchemaProperty(iContext, "relationship_CommittedConfigurationFeatures"));
                    }else{
                        DomainRelationship.setType(iContext, strRelId, PropertyUtil.getSchemaProperty(iContext, "relationship_CandidateConfigurationFeatures"));
                    }

                }else{
                    // VariesBy connections keep their type and are made optional through the
                    // ConfigurationType attribute alone.
                    if(strRelationType != null && strRelationType.equals(strRelVariesBy)){
                        DomainRelationship dom = new DomainRelationship(strRelId);
                        dom.setAttributeValue(iContext, PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationType"), "System");
                    }else{
                        DomainRelationship.setType(iContext, strRelId, PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures"));
                    }
                }
            }

            // Object where clause that picks children pointing to this feature through either a
            // MandatoryConfigurationFeatures or a VariesBy relationship. The feature id is spliced
            // in unquoted.
            String strExpressionMandaVaries = "relationship["+PropertyUtil.getSchemaProperty(iContext, "relationship_MandatoryConfigurationFeatures")+"].to.id == " + iConfigurationFeatureId +" || relationship["+strRelVariesBy+"].to.id == "+ iConfigurationFeatureId;

            MapList mapRelatedProducts = domParent.getRelatedObjects(iContext,
                    sRelInclusionRule, // relationship pattern
                    sKindOfCfgStruct, // object pattern
                    objectSelectDataList, // object selects
                    relSelect, // relationship selects
                    false, // to direction
                    true, // from direction
                    (short) 1, // recursion level
                    strExpressionMandaVaries, // object where clause
                    "", (short) 0, true, false, (short)1000,
                    null, null, null,"", "", (short) 2);

            Map mapContext;
            strWherePhyId =  "id=="+iConfigurationFeatureId;

            // For each such child, the child's own connection to the feature is found and its
            // Inherited flag is set to "False". The connection itself stays, so it can later be
            // made optional directly on that child, because the Inherited check above no longer
            // blocks it.
            for(int mapRelR2 =0;mapRelR2<mapRelatedProducts.size();mapRelR2++){

                DomainObject domRel2 = DomainObject.newInstance(iContext, (String)((Hashtable) mapRelatedProducts.get(mapRelR2)).get(DomainConstants.SELECT_ID));
                MapList mapList = domRel2.getRelatedObjects(iContext,
                        strRelToTraverse, // relationship pattern
                        strTypeCfgFeature, // object pattern
                        objectSelects, // object selects
                        new StringList("id"), // relationship selects
                        false, // to direction
                        true, // from direction
                        (short) 1, // recursion level
                        strWherePhyId, // object where clause
                        "", (short) 0, true, false, (short)1000,
                        null, null, null,"", "", (short) 2);
                // The first matching connection is taken; the relationship select "id" gives its
                // id.
                mapContext =(Map)mapList.get(0);
                strRelId = (String)mapContext.get("id");
                DomainRelationship domRel = new DomainRelationship(strRelId);
                domRel.setAttributeValue(iContext, sAttributeInherited, "False");
            }
            if(_isLoggingEnabled){
                logger.fine("removeMandatoryConfigurationFeature Executed successfully");
            }
            ContextUtil.commitTransaction(iContext);

        } catch (Exception e) {
            if(_isLoggingEnabled){
                logger.log(Level.SEVERE,"Exception caught in removeMandatoryConfigurationFeature :",e);
            }
            ContextUtil.abortTransaction(iContext);
            throw new FrameworkException(e);
        }

    }

    /**
     * Makes one configuration feature mandatory on this object and pushes an inherited mandatory
     * copy onto each non-frozen descendant found below it. The parent's own connection is handled
     * first: VariesBy gets ConfigurationType "Mandatory", other non-mandatory types are retyped to
     * MandatoryConfigurationFeatures, and under a Model the connection is linked to the model's
     * uncommitted product revisions. Each descendant then either has its existing connection to
     * the feature switched the same way, or gets a new MandatoryConfigurationFeatures connection
     * carrying the parent's sequence order and selection criteria. Both kinds are flagged
     * Inherited.
     */
    private void makeMandatoryConfigurationFeature(Context iContext, String iConfigurationFeatureId,
            Map mapConnectionInfo) throws FrameworkException {
        if(!_isLoggerSettingRead){
            loggingEnabled(iContext);
        }
        Object[] args = new Object[] {iConfigurationFeatureId,mapConnectionInfo};
        if(_isLoggingEnabled){
            logger.entering(logger.getName(), " makeMandatoryConfigurationFeature ",args);
        }
        try {
            ContextUtil.startTransaction(iContext, true);
            String strInstanceId = getObjectId(iContext);
            DomainObject domParent = DomainObject.newInstance(iContext, strInstanceId);
            String strParentType = domParent.getInfo(iContext, DomainConstants.SELECT_TYPE);
            // domRel and domChild are reused as the from and to ends of every new connection, and
            // their ids are reset in each iteration.
            DomainObject domRel= new DomainObject();
            DomainObject domChild= new DomainObject();
            DomainRelationship configRel = null;
            String strChildType = new DomainObject(iConfigurationFeatureId).getInfo(iContext, DomainConstants.SELECT_TYPE);
            String strRelId = "";
            String strConfigFeatureType = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
            String seqOrder = "";
            String selectionCriteria = "";
            // setAttribute is 1 only when a descendant's connection was already
            // MandatoryConfigurationFeatures. It then keeps that descendant's connection out of
            // the CommittedContext linking at the end of the loop.
            int setAttribute = 0;
            String strSequenceOrder = PropertyUtil.getSchemaProperty(iContext,"attribute_SequenceOrder");
            String strAttrConfigurationSelectionCriteria = PropertyUtil.getSchemaProperty(iContext,"attribute_ConfigurationSelectionCriteria");
            String strTypeModel = PropertyUtil.getSchemaProperty(iContext, "type_Model");
            String strTypeProduct = PropertyUtil.getSchemaProperty(iContext, "type_Products");
            String strRelProductVersion = PropertyUtil.getSchemaProperty(iContext, "relationship_ProductVersion");

            String strRelMandatoryConfigurationFeatures = PropertyUtil.getSchemaProperty(iContext, "relationship_MandatoryConfigurationFeatures");
            String sRelListofProdID = "";
            String sProductLine = "";
            String sKindOfCfgStruct = "";
            String sTypeVariabilityGroup = PropertyUtil.getSchemaProperty(iContext, "type_VariabilityGroup");
            String sMay = "May";
            String sMust = "Must";
            String sAttributeConfigurationType=PropertyUtil.getSchemaProperty(iContext,"attribute_ConfigurationType");
            String sConfigurationTypeMandatory="Mandatory";

            String strCommittedContext = PropertyUtil.getSchemaProperty(iContext, "relationship_CommittedContext");
            String sAttributeInherited1 = PropertyUtil.getSchemaProperty(iContext, "attribute_Inherited");
            String sConfigurationTypeSystem="System";

            StringList objectSelectDataList = new StringList(getBasicObjectSelects(iContext));
            StringList relSelect  = new StringList(getBasicRelSelects(iContext));
            relSelect.add("type[connection]");
            relSelect.add("attribute["+strSequenceOrder+"].value");
            relSelect.add("attribute["+strAttrConfigurationSelectionCriteria+"].value");

            // The descendant search differs by parent kind. A Model reaches its products and their
            // revisions; a ProductLine reaches sub product lines, models, products and revisions;
            // anything else reaches product revisions through ProductVersion.
            if(mxType.isOfParentType(iContext, strParentType, strTypeModel)) // If it is set of Mandatory for a folder
            {
                sKindOfCfgStruct = strTypeProduct; // In this case we have to look for products
                sRelListofProdID = PropertyUtil.getSchemaProperty(iContext, "relationship_Products")+","+strRelProductVersion;
            }else if(mxType.isOfParentType(iContext, strParentType, PropertyUtil.getSchemaProperty(iContext, "type_ProductLine"))){
                sProductLine = PropertyUtil.getSchemaProperty(iContext, "type_ProductLine");
                sKindOfCfgStruct = sProductLine+","+ strTypeModel+","+ strTypeProduct;
                sRelListofProdID = PropertyUtil.getSchemaProperty(iContext, "relationship_SubProductLines")+","+PropertyUtil.getSchemaProperty(iContext, "relationship_ProductLineModels")+","+PropertyUtil.getSchemaProperty(iContext, "relationship_Products")+","+strRelProductVersion;
            }else{
                sKindOfCfgStruct = strTypeProduct;
                sRelListofProdID = strRelProductVersion;
            }

            DomainObject DOC = DomainObject.newInstance(iContext, strInstanceId);
            // Each descendant's connection to the feature is looked up with this object-id where
            // clause.
            String strExpressionMandatory = "id=="+iConfigurationFeatureId;
            // Without connection info the parent's connection is not touched, seqOrder and
            // selectionCriteria stay empty, and new descendant connections get those empty values.
            if(mapConnectionInfo != null && mapConnectionInfo.size()>0){

                String strRelationType = (String)mapConnectionInfo.get("type[connection]");
                seqOrder = (String)mapConnectionInfo.get("attribute["+DomainConstants.ATTRIBUTE_SEQUENCE_ORDER+"].value");
                // The connection's id, type, sequence order and selection criteria come from the
                // map that toggleMandatoryConfigurationFeature read. The sequence order and
                // criteria are later copied onto new descendant connections.
                strRelId = (String)mapConnectionInfo.get("id[connection]");
                selectionCriteria = (String)mapConnectionInfo.get("attribute["+strAttrConfigurationSelectionCriteria+"].value");
                // Default selection criteria: "May" for variability groups, "Must" otherwise
                if("".equalsIgnoreCase(selectionCriteria) || "null".equalsIgnoreCase(selectionCriteria) || null == selectionCriteria){
                    // Example: a VariabilityGroup whose criteria read "" gets "May", which is then
                    // copied onto each new descendant connection.
                    if(mxType.isOfParentType(iContext, strChildType, sTypeVariabilityGroup)){
                        selectionCriteria = sMay;
                    }
                    else{
                        selectionCriteria = sMust;
                    }
                }
                configRel = new DomainRelationship(strRelId);
                // An existing MandatoryConfigurationFeatures connection matches neither branch and
                // is left as is.
                if(strRelationType != null && strRelationType.equals(PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy"))){
                    configRel.setAttributeValue(iContext, sAttributeConfigurationType, sConfigurationTypeMandatory);
                }else if(strRelationType != null && !strRelationType.equals(strRelMandatoryConfigurationFeatures)){
                    DomainRelationship.setType(iContext, strRelId, strRelMandatoryConfigurationFeatures);
                }

                // Under a Model, the parent's connection is linked through CommittedContext to
                // each product revision that is not frozen and not yet linked to it. Running the
                // method again therefore adds no second link to the same product.
                if(mxType.isOfParentType(iContext, strParentType, strTypeModel)){
                	StringList nonCommittedContextProducts = getNonCommittedProductRevisions(iContext, strRelId,strInstanceId);
                	String[] arrName = new String[nonCommittedContextProducts.size()];
                	for(int iIndex=0;iIndex < nonCommittedContextProducts.size();iIndex++)
                	{
                		arrName[iIndex]=nonCommittedContextProducts.get(iIndex).toString();
                		GovernanceModelerCommon oGovComm = new GovernanceModelerCommon();            
                		oGovComm.connectObject(iContext, strRelId, new RelationshipType(strCommittedContext), arrName[iIndex], false);
                	}
                }
            }



            // Descendants of the parent, over the relationships and types chosen above; each row's
            // "id" and "type" are read in the loop.
            MapList mapModelPhyIds = DOC.getRelatedObjects(iContext,
                    sRelListofProdID, // relationship pattern
                    sKindOfCfgStruct, // object pattern
                    objectSelectDataList, // object selects
                    getBasicRelSelects(iContext), // relationship selects
                    false, // to direction
                    true, // from direction
                    (short) 0, // recursion level
                    "", // object where clause
                    "", (short) 0, true, false, (short)1000,
                    null, null, null,"", "", (short) 2);



            // A variability group made mandatory on a Model with no descendants found gets "May"
            // as selection criteria on the parent's connection, replacing the value kept from the
            // connection.
            if(mxType.isOfParentType(iContext, strParentType, strTypeModel) && mxType.isOfParentType(iContext, strChildType, sTypeVariabilityGroup) && (mapModelPhyIds == null || mapModelPhyIds.size()==0 )  )
            {
                DomainRelationship domainRel =new DomainRelationship(strRelId);
                domainRel.setAttributeValue(iContext, strAttrConfigurationSelectionCriteria, sMay);
            }


            // Make Feature mandatory on all products
            for(int mapListIndex = 0 ; mapListIndex < mapModelPhyIds.size() ; mapListIndex++)
            {

                Hashtable hashTableForInclusionRule = (Hashtable)mapModelPhyIds.get(mapListIndex);
                strInstanceId    = (String)hashTableForInclusionRule.get(DomainConstants.SELECT_ID);
                // Frozen descendants, judged by the policy/state list that isFrozenState reads,
                // are skipped and keep their current connection.
                if(isFrozenState(iContext, strInstanceId)){
                    continue;
                }
                // The shared from and to objects are repointed at this descendant and the feature
                // before any new connection is made.
                domRel.setId(strInstanceId);
                domChild.setId(iConfigurationFeatureId);
                DomainObject domInstance = DomainObject.newInstance(iContext, strInstanceId);
                // Any relationship type ("*") is searched, so a descendant connected through
                // VariesBy, candidate or committed relationships is found as well.
                MapList relatedConfFeaturesList = domInstance.getRelatedObjects(iContext, "*", strConfigFeatureType,
                        getBasicObjectSelects(iContext),
                        relSelect, false, true, (short)1, strExpressionMandatory,
                        DomainConstants.EMPTY_STRING, (short)0, true, false, (short)1000,
                        null, null, null,"", "", (short) 2);

                if(relatedConfFeaturesList !=null && relatedConfFeaturesList.size()>0){
                    String idConnection = (String) ((Map) relatedConfFeaturesList.get(0)).get("id[connection]");
                    String nameofConnection = (String) ((Map) relatedConfFeaturesList.get(0)).get(DomainConstants.SELECT_NAME+"[connection]");
                    // The connection's name select holds its relationship type name, and that name
                    // decides how the connection is switched.
                    if(idConnection != null && !idConnection.equals("null") && !idConnection.equals(""))
                    {
                        configRel = new DomainRelationship(idConnection);
                        if(nameofConnection!=null && nameofConnection.equals(strRelMandatoryConfigurationFeatures))
                        {
                            setAttribute = 1;
                        }
                        else if(nameofConnection!=null && nameofConnection.equals(PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy")))
                        {
                            configRel.setAttributeValue(iContext, sAttributeConfigurationType, sConfigurationTypeMandatory);
                            setAttribute = 0;
                        }
                        else
                        {
                            DomainRelationship.setType(iContext, idConnection, strRelMandatoryConfigurationFeatures);
                            setAttribute = 0;
                        }
                        // Inherited "True" marks the connection as coming from the parent, and
                        // removeMandatoryConfigurationFeature refuses to remove such a connection
                        // on the descendant itself.
                        configRel.setAttributeValue(iContext, sAttributeInherited1, "True");
                    }
                }else{
                    // No connection exists yet, so a new one is created from the descendant to the
                    // feature. Example: with seqOrder "3" and criteria "Must" on the parent, the
                    // new connection gets SequenceOrder 3, selection criteria Must,
                    // ConfigurationType System and Inherited True.
                    configRel = DomainRelationship.connect(iContext, domRel,strRelMandatoryConfigurationFeatures ,domChild );
                    Map map = new HashMap();
                    map.put(strSequenceOrder, seqOrder);
                    map.put(strAttrConfigurationSelectionCriteria, selectionCriteria);
                    map.put(sAttributeConfigurationType, sConfigurationTypeSystem);
                    map.put(sAttributeInherited1, "True");
                    configRel.setAttributeValues(iContext, map);
                    setAttribute = 0;

                }
                // Descendants that are Models get their connection linked to their own uncommitted
                // product revisions, as the parent was above. The value returned by getName is
                // passed as the connection id.
                if(mxType.isOfParentType(iContext, (String)hashTableForInclusionRule.get("type"), strTypeModel) && setAttribute == 0)
                {
                	String strRelationshipId = null;
                	strRelationshipId = configRel.getName();
                	StringList nonCommittedContextProducts = getNonCommittedProductRevisions(iContext, strRelationshipId,strInstanceId);
                	String[] arrName = new String[nonCommittedContextProducts.size()];
                	for(int iIndex=0;iIndex < nonCommittedContextProducts.size();iIndex++)
                	{
                		arrName[iIndex]=nonCommittedContextProducts.get(iIndex).toString();
                		GovernanceModelerCommon oGovComm = new GovernanceModelerCommon();            
                		oGovComm.connectObject(iContext, strRelationshipId, new RelationshipType(strCommittedContext), arrName[iIndex], false);
                	}

                }
            }
            if(_isLoggingEnabled){
                logger.fine("makeMandatoryConfigurationFeature Executed successfully");
            }
            ContextUtil.commitTransaction(iContext);

        } catch (Exception e) {
            if(_isLoggingEnabled){
                logger.log(Level.SEVERE,"Exception caught in makeMandatoryConfigurationFeature :",e);
            }
            ContextUtil.abortTransaction(iContext);
            throw new FrameworkException(e);
        }

    }
    
    /**
     * Returns the ids of the non-frozen products directly under iInstanceId, through the Products
     * relationship, that are not yet the target of a CommittedContext from the given connection.
     * Each product's incoming CommittedContext sources come back as a StringList when there are
     * several, as a String when there is one, or not at all. Example: for connection r2, product
     * P1 with sources [r1, r2] is skipped, P2 with source "r3" is kept, and P3 with no source is
     * kept.
     */
    private StringList getNonCommittedProductRevisions(Context iContext,String iConfigurationFeatureIdRel,String iInstanceId) throws FrameworkException 
    {
    	StringList lNonCommittedContextProducts = new StringList();
    	MapList mapModelPhyIds = null;
		String strRelListofProdID = PropertyUtil.getSchemaProperty(iContext, "relationship_Products");
		String strTypeProduct = PropertyUtil.getSchemaProperty(iContext, "type_Products");
		String strCommittedContext = PropertyUtil.getSchemaProperty(iContext, "relationship_CommittedContext");
		StringList lstObjectSelects = new StringList(getBasicObjectSelects(iContext));	
		// Selects, for each product, the connections that point to it through CommittedContext;
		// the loop compares these against iConfigurationFeatureIdRel.
		lstObjectSelects.add("to["+strCommittedContext+"].fromrel.id");
    	try{
	        DomainObject DOC = DomainObject.newInstance(iContext, iInstanceId);       
	        mapModelPhyIds = DOC.getRelatedObjects(iContext,
	                strRelListofProdID, // relationship pattern
	                strTypeProduct, // object pattern
	                lstObjectSelects, // object selects
	                getBasicRelSelects(iContext), // relationship selects
	                false, // to direction
	                true, // from direction
	                (short) 1, // recursion level
	                "", // object where clause
	                "", (short) 0, true, false, (short)1000,
	                null, null, null,"", "", (short) 2);
	        
	        for(int mapListIndex = 0 ; mapListIndex < mapModelPhyIds.size() ; mapListIndex++){
	
	            Hashtable hashTableForInclusionRule = (Hashtable)mapModelPhyIds.get(mapListIndex);
	            // Empty rows are skipped before any id is read.
	            if(hashTableForInclusionRule == null || hashTableForInclusionRule.size()==0 ){
	            	continue;
	            }
	            // Frozen products are left out whatever their CommittedContext state.
	            String strProductRevisionId = (String)hashTableForInclusionRule.get("id");
	          //Verify if the product revision is in frozen state
	            if(isFrozenState(iContext, strProductRevisionId))
	            {
	            	continue;
	            }
	            Object sCommittedContextValue = hashTableForInclusionRule.get("to["+strCommittedContext+"].fromrel.id");
	            if(sCommittedContextValue != null && sCommittedContextValue instanceof StringList){
	            	 StringList cmmtFeatureList = (StringList)sCommittedContextValue;
	            	 if(cmmtFeatureList.contains(iConfigurationFeatureIdRel)){
	            		 continue;
	            	 }else{
	            		 lNonCommittedContextProducts.add(strProductRevisionId);
	            	 }
	            }else if(sCommittedContextValue != null && sCommittedContextValue instanceof String){
	            	String sRel =(String)sCommittedContextValue;
	            	if(!sRel.equals(iConfigurationFeatureIdRel)){
	            		lNonCommittedContextProducts.add(strProductRevisionId);
	            	}
	            }else if(sCommittedContextValue == null || "null".equals(sCommittedContextValue)){
	            	lNonCommittedContextProducts.add(strProductRevisionId);
	            }
	            
	        }
	
	        return lNonCommittedContextProducts;	    
        
    	}catch (Exception e) {
    		throw new FrameworkException(e);
		}
    }

    /**
     * check if the object is in frozen state or not
     * Return true if the object is frozen
     * Return false if no
     * @param iContext
     * @param iObjectId
     * @throws FrameworkException
     */
    public static boolean isFrozenState(Context iContext, String iObjectId) throws FrameworkException {

        // The object's kind is matched against a fixed list in order, and the first hit wins, so a
        // type deriving from two listed kinds is judged by the earlier one. Rule, RuleExtension
        // and FixedResource all share the Rule entry.
        boolean bIsFrozenState = false;
        String strPolicy = "";
        String strState = "";
        try {
            DomainObject dom = DomainObject.newInstance(iContext, iObjectId);
            StringList lstSelColumn=new StringList(2);
            lstSelColumn.add(DomainConstants.SELECT_POLICY);
            lstSelColumn.add(DomainConstants.SELECT_CURRENT);


            String sProductLine = PropertyUtil.getSchemaProperty(iContext, "type_ProductLine");
            String sModel = PropertyUtil.getSchemaProperty(iContext, "type_Model");
            String sProducts = PropertyUtil.getSchemaProperty(iContext, "type_Products");
            String sPart = PropertyUtil.getSchemaProperty(iContext, "type_Part");
            String sProductVariant = PropertyUtil.getSchemaProperty(iContext, "type_ProductVariant");
            String sFeature = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
            String sOption = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");
            String sLogicalFeature = PropertyUtil.getSchemaProperty(iContext, "type_LogicalFeature");
            String sManufacturingFeature = PropertyUtil.getSchemaProperty(iContext, "type_ManufacturingFeature");
            String sRule = PropertyUtil.getSchemaProperty(iContext, "type_Rule");
            String sRuleExtension = PropertyUtil.getSchemaProperty(iContext, "type_RuleExtension");
            String sFixedResource = PropertyUtil.getSchemaProperty(iContext, "type_FixedResource");
            String sProductConfig = PropertyUtil.getSchemaProperty(iContext, "type_ProductConfiguration");
            String sBuilds = PropertyUtil.getSchemaProperty(iContext, "type_Builds");
            String sManufacturingPlan = PropertyUtil.getSchemaProperty(iContext, "type_ManufacturingPlan");
            Map objectMap = dom.getInfo(iContext, lstSelColumn);
            strPolicy = (String) objectMap.get(DomainConstants.SELECT_POLICY);
            strState = (String) objectMap.get(DomainConstants.SELECT_CURRENT);
            String sKindOfType = "";

            if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sProductLine)){
                sKindOfType = sProductLine;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sProductVariant)){
                sKindOfType = sProductVariant;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sFeature)){
                sKindOfType = sFeature;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sOption)){
                sKindOfType = sOption;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sLogicalFeature)){
                sKindOfType = sLogicalFeature;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sManufacturingFeature)){
                sKindOfType = sManufacturingFeature;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sProducts)){
                sKindOfType = sProducts;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sModel)){
                sKindOfType = sModel;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sPart)){
                sKindOfType = sPart;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sRule)||GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sRuleExtension) || GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sFixedResource)){
                sKindOfType = sRule;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sProductConfig)){
                sKindOfType = sProductConfig;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sBuilds)){
                sKindOfType = sBuilds;
            }
            else if(GovernanceModelerCommon.isKindOfObject(iContext, iObjectId, sManufacturingPlan)){
                sKindOfType = sManufacturingPlan;
            }

            // The property Configuration.FrozenState.<symbolic type name> holds a comma-separated
            // list of symbolic policy.state pairs. Example: for "P1.S1,P2.S2" the object is frozen
            // when its policy is the one P2 resolves to and its current state is the one S2
            // resolves to in that policy. A pair without a dot makes the index into the split
            // fail, and the call throws.
            String sObjectTypePolicies = EnoviaResourceBundle.getProperty(iContext,"Configuration.FrozenState."+FrameworkUtil.getAliasForAdmin(iContext,"type", sKindOfType, true));

            StringTokenizer stoken = new StringTokenizer(sObjectTypePolicies,",");
            while (stoken.hasMoreTokens()) {
                String sObjectTypePolicyState = stoken.nextToken();
                String[] policyStatusToken = sObjectTypePolicyState.split("\\.");
                String policyName = policyStatusToken[0];
                String policyStateName = policyStatusToken[1];
                String sPolicy = PropertyUtil.getSchemaProperty(iContext,policyName);

                String sPolicyStateName = FrameworkUtil.lookupStateName(iContext,sPolicy,policyStateName);

                // There is no early exit: every pair is checked, and a single match is enough to
                // return true.
                if(sPolicyStateName!= null && sPolicy!=null && sPolicyStateName.equals(strState) && sPolicy.equals(strPolicy)){
                    bIsFrozenState=true;
                }
            }
            return bIsFrozenState;
        }
        catch (Exception e) {
            // Only the message is carried into the new exception; the original cause is not
            // attached.
            throw new FrameworkException(e.getMessage());
        }
    }



    /**
     * This method generates list of Features and Options
     * @param iFeatureOptionMapList
     * @return
     * @throws FrameworkException
     */
    public static MapList formatCfgFeatureStructure(Context iContext, MapList iFeatureOptionMapList) throws FrameworkException {
         // Same grouping, with features taken at level 1.
         return formatCfgFeatureStructure(iContext,iFeatureOptionMapList,1);
    }
    
    
    /**
     * This method generates list of Features and Options(Level based Options)
     * @param iFeatureOptionMapList
     * @param iStartLevel - Which Level structure to format.
     * @return
     * @throws FrameworkException
     */
    public static MapList formatCfgFeatureStructure(Context iContext, MapList iFeatureOptionMapList,int iStartLevel) throws FrameworkException {
        // Turns a flat traversal result, where each row carries a "level" string, into a list of
        // {"Feature": row, "Options": rows} maps. A row at iStartLevel opens a new group and
        // closes the previous one. Deeper rows join the open group, shallower rows are ignored,
        // and deeper rows seen before any group opens are dropped. Example with start level 1 and
        // levels 1,2,2,1,2: two groups, the first with two options and the second with one.
        final String strMethodName = "formatCfgFeatureStructure";
	    ConfigTrace.TraceIn(CFGGOVCOMM, strMethodName);
    	int iLevelOption=0;
        MapList mlFinalList = new MapList();
        
        if(iFeatureOptionMapList == null || iFeatureOptionMapList.size()<1){
            ConfigTrace.TraceOut(CFGGOVCOMM);
            return mlFinalList;
        }
        // Levels below 1 are raised to 1.
        if(iStartLevel <1){
        	iStartLevel=1;
        }
        ConfigTrace.Trace(CFGGOVCOMM,"iStartLevel="+iStartLevel );
        int iCoListSize = iFeatureOptionMapList.size();
        ConfigTrace.Trace(CFGGOVCOMM,"object list size="+iCoListSize );
        MapList mlCOs = null;
        HashMap mapCFs = null;
        Map mapCForCO = null;
        try {
            for (int i=0; i<iCoListSize ; i++) {
                mapCForCO = (Map)iFeatureOptionMapList.get(i);
                ConfigTrace.Trace(CFGGOVCOMM,"mapCForCO="+mapCForCO);
                String mapCFForCOlevel = (String)(mapCForCO.get("level"));
                // A row without a numeric "level" string makes parseInt throw, and the whole call
                // fails with FrameworkException.
                iLevelOption=Integer.parseInt(mapCFForCOlevel);
                
                // an entry at the start level is a CF, deeper entries are its options
                if(iLevelOption == iStartLevel){
                    // Opening a new group first stores the previous one with its options.
                    if(mapCFs != null){
                            mapCFs.put("Options", mlCOs);
                            mlFinalList.add(mapCFs);
                    }

                    mapCFs = new HashMap();
                    mapCFs.put("Feature", mapCForCO);
                    mlCOs = new MapList();
                } else if(iLevelOption > iStartLevel){
                	ConfigTrace.Trace(CFGGOVCOMM,"mlCOs should not be null="+(null != mlCOs));
                	
                    // mlCOs stays null until the first start-level row, so options before it are
                    // dropped rather than attached to nothing.
                    if(mlCOs != null){
                        mlCOs.add(mapCForCO);
                    }
                }

                // The last group is only added here, on the final row, because no later
                // start-level row will close it. A feature on the last row is added with an empty
                // option list.
                if(i == iCoListSize-1 && mapCFs != null && mlCOs != null){
                    mapCFs.put("Options", mlCOs);
                    mlFinalList.add(mapCFs);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        
        ConfigTrace.TraceOut(CFGGOVCOMM);
        return mlFinalList;

    }
    /**
     * Maps each level-1 group's physicalid to the physicalids of the rows below it, in input
     * order. A deeper row that arrives before any level-1 row has no group, so get returns null
     * and the call fails. A level-1 id seen twice restarts its list. Example: levels 1(g1), 2(o1),
     * 2(o2), 1(g2) give {g1: [o1, o2], g2: []}.
     */
    public static Map<String,List<String>> groupVariabilityData(List<Map<String,Object>> iVariabilityList)throws FrameworkException{
    	final String strMethodName = "formatVariantStructure";
        ConfigTrace.TraceIn(CFGGOVCOMM ,strMethodName);
    	ConfigTrace.Trace(CFGGOVCOMM ,"variabilityList=" + iVariabilityList);
        
        short iLevelOption=0;
        Map<String,List<String>> oVariabilityData = new HashMap<String,List<String>>();
        // Null or empty input returns an empty map.
        if(iVariabilityList == null || iVariabilityList.size()<1){
            ConfigTrace.TraceOut(CFGGOVCOMM);
            return oVariabilityData;
        }

        ConfigTrace.Trace(CFGGOVCOMM ,"Variability list size=" + iVariabilityList.size());
        try {
        	Map<String,Object> oVariabilityMap = null;
        	String groupId=null;
			for (Iterator iterator = iVariabilityList.iterator(); iterator.hasNext();) {
				oVariabilityMap = (Map<String,Object>) iterator.next();
				ConfigTrace.Trace(CFGGOVCOMM ,"variabilityMap=" + oVariabilityMap);
                String scCFForCOlevel = (String)(oVariabilityMap.get("level"));
                // Short.valueOf accepts only a numeric level string; any other value throws.
                iLevelOption=Short.valueOf(scCFForCOlevel);
                if(iLevelOption == 1){
                	groupId = (String)(oVariabilityMap.get("physicalid"));
                	oVariabilityData.put(groupId, new ArrayList<String>());
                }else if(iLevelOption > 1){
                	String optionId = (String)(oVariabilityMap.get("physicalid"));
                	oVariabilityData.get(groupId).add(optionId);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        
        ConfigTrace.TraceOut(CFGGOVCOMM);
        return oVariabilityData;

    }
    

    
    /**
     * Gets Configuration Features and their connected Options for Products, Models and Product Lines
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param strRelWhere
     * @param strRelExp
     * @param iRecurseToLevel
     * @param format
     * @return
     * @throws FrameworkException
     */
    protected MapList getCfgFeatureStructure(Context iContext, StringList iObjectSelects, StringList iRelSelects,
                                             String strObjWhere, String strRelWhere, String strRelExp, short iRecurseToLevel,
                                             boolean format) throws FrameworkException {
            // Reads from this object's side only; iRecurseToLevel is also the depth passed to
            // getRelatedObjects.
            MapList mlExtendedObjectList = new MapList();
            try{
                DomainObject domPart = DomainObject.newInstance(iContext, getObjectId(iContext));

                String strRelConfigurationFeature =  PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES");
                String strRelPConfigurationOption = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
                String strCfgFeatureType=PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
                String strCfgOptionType=PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");

                if(iObjectSelects == null || iObjectSelects.size() ==0){
                    iObjectSelects = getBasicObjectSelects(iContext);
                }
                if(iRelSelects == null || iRelSelects.size() == 0){
                    iRelSelects  = getBasicRelSelects(iContext);
                }
                
                short recurseToLevel=0;
                StringBuffer sbRel= new StringBuffer();
                StringBuffer sbRelType=new StringBuffer();
                // LEVEL both Cf and Co, 
                if (iRecurseToLevel == 0 || iRecurseToLevel > 1){
                	sbRel.append(strRelConfigurationFeature);
                	sbRel.append(",");
                	sbRel.append(strRelPConfigurationOption);
                	sbRelType.append(strCfgFeatureType);
                	sbRelType.append(",");
                	sbRelType.append(strCfgOptionType);
                }else if (iRecurseToLevel == 1) // only Level 1
                {
                	sbRel.append(strRelConfigurationFeature);
                	sbRelType.append(strCfgFeatureType);
                }

                
                // The text "undefined" is treated like no expression.
                if(isNullOrEmpty(strRelExp) || "undefined".equalsIgnoreCase(strRelExp)){
                	strRelExp = "";
                }
                mlExtendedObjectList = domPart.getRelatedObjects (iContext, sbRel.toString(),
                		sbRelType.toString(), iObjectSelects, iRelSelects, false, true,
                		iRecurseToLevel, strObjWhere, strRelWhere, recurseToLevel, true , false, (short)1000, null, null, null,
                                        "", strRelExp,(short)0);

                // With format set to true, the flat rows are grouped by formatCfgFeatureStructure
                // starting at level 1, so level-1 rows must be the features.
                if(format) {
                    mlExtendedObjectList = formatCfgFeatureStructure(iContext, mlExtendedObjectList);
                }
            }catch (Exception e) {
                throw new FrameworkException(e);
            }
            return mlExtendedObjectList;
    }
    /**
     * Same traversal as the overload above, but with no object or relationship where clauses.
     */
    protected MapList getCfgFeatureStructure(Context iContext, StringList iObjectSelects, StringList iRelSelects,
                                             String strRelExp, short iRecurseToLevel,
                                             boolean format) throws FrameworkException {
        MapList mlExtendedObjectList = new MapList();
        try{
            DomainObject domPart = DomainObject.newInstance(iContext, getObjectId(iContext));

            String strRelConfigurationFeature =  PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES");
            String strRelPConfigurationOption = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
            String strCfgFeatureType=PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
            String strCfgOptionType=PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");

            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            
            short sRecurse=0;
            StringBuffer sbRel= new StringBuffer();
            StringBuffer sbRelType=new StringBuffer();
            // LEVEL both Cf and Co, 
            if (iRecurseToLevel == 0 || iRecurseToLevel > 1){
                	sbRel.append(strRelConfigurationFeature);
                	sbRel.append(",");
                	sbRel.append(strRelPConfigurationOption);
                	sbRelType.append(strCfgFeatureType);
                	sbRelType.append(",");
                	sbRelType.append(strCfgOptionType);
                }else if (iRecurseToLevel == 1) // only Level 1
                {
                	sbRel.append(strRelConfigurationFeature);
                	sbRelType.append(strCfgFeatureType);
                }

                if(isNullOrEmpty(strRelExp) || "undefined".equalsIgnoreCase(strRelExp)){
                	strRelExp = "";
                }
                mlExtendedObjectList = domPart.getRelatedObjects (iContext, sbRel.toString(),
                		sbRelType.toString(), iObjectSelects, iRelSelects, false, true,
                		iRecurseToLevel, "", "", sRecurse, true , false, (short)1000, null, null, null,
                                        "", strRelExp,(short)0);

            if(format) {
                mlExtendedObjectList = formatCfgFeatureStructure(iContext, mlExtendedObjectList);
            }
        }catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mlExtendedObjectList;
}
    
    /**
     *  Get the Mapped Product Configuration details
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param iRelFilter
     * @return
     * @throws FrameworkException
     */
    protected MapList getProductConfigurations(Context iContext, StringList iObjectSelects, StringList iRelSelects, String iRelFilter) throws FrameworkException {
        // Lists the product configurations directly under this object through either
        // FeatureProductConfiguration or ProductConfiguration. iRelFilter goes to the where
        // argument of the shorter getRelatedObjects overload, and empty select lists fall back to
        // the basic selects.
        MapList mlExtendedObjectList = new MapList();
        try{
            if(iObjectSelects == null || iObjectSelects.size() <1){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() < 1){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            String strRelFeatureProductConfiguration = PropertyUtil.getSchemaProperty(iContext,"relationship_FeatureProductConfiguration");
            String strRelProductConfiguration = PropertyUtil.getSchemaProperty(iContext,"relationship_ProductConfiguration");
            StringBuffer strRelPattern = new StringBuffer(strRelFeatureProductConfiguration);
            strRelPattern.append(",").append(strRelProductConfiguration);
            String strTypeProductConfiguration = PropertyUtil.getSchemaProperty(iContext, "type_ProductConfiguration");

            DomainObject dom = DomainObject.newInstance(iContext, getObjectId(iContext));
            mlExtendedObjectList = dom.getRelatedObjects(iContext, strRelPattern.toString(), strTypeProductConfiguration, iObjectSelects, iRelSelects, false, true, (short)1, iRelFilter, null, 0);


        }catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mlExtendedObjectList;
    }
    /***
     *
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param iRelFilter
     * @return
     * @throws FrameworkException
     */
    protected MapList getBooleanCompatibilityRules(Context iContext, StringList iObjectSelects, StringList iRelSelects, String strObjWhere, String iRelFilter) throws FrameworkException {
        // Lists the Boolean compatibility rules connected from this object through the
        // BooleanCompatibilityRule relationship. strObjWhere and iRelFilter are passed as the
        // object and relationship where clauses, and the relationship expression slot gets an
        // empty string.
        MapList mlBooleanCompatibilityRulesList = new MapList();
        try{
            String strRelBooleanComptibilityRule =  PropertyUtil.getSchemaProperty(iContext, "relationship_BooleanCompatibilityRule");
            String strTypeBooleanCompatibilityRule = PropertyUtil.getSchemaProperty(iContext, "type_BooleanCompatibilityRule");
            String strRelFilter = "";
            int intLevel = 0;
            short sRecurse = 0;
            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            String strObjectPhyID = getObjectId(iContext);
            DomainObject dom = DomainObject.newInstance(iContext, strObjectPhyID);
            mlBooleanCompatibilityRulesList = dom.getRelatedObjects (iContext, strRelBooleanComptibilityRule, strTypeBooleanCompatibilityRule, iObjectSelects, iRelSelects, false, true, sRecurse, strObjWhere, iRelFilter, (short)intLevel, true , false, (short)1000, null, null, null, "", strRelFilter,(short)0);

        }catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mlBooleanCompatibilityRulesList;
    }
    /***
     *
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param iRelFilter
     * @return
     * @throws FrameworkException
     */
    protected MapList getMarketingPreferenceRules(Context iContext, StringList iObjectSelects, StringList iRelSelects, String strObjWhere, String iRelFilter) throws FrameworkException {
        // Same traversal as getBooleanCompatibilityRules, over the MarketingPreference
        // relationship and type.
        MapList mlMarketingPreferenceRulesList = new MapList();
        try{
            String strRelMarketingPreference =  PropertyUtil.getSchemaProperty(iContext, "relationship_MarketingPreference");
            String strTypeMarketingPreference = PropertyUtil.getSchemaProperty(iContext, "type_MarketingPreference");
            String strRelFilter = "";
            int intLevel = 0;
            short sRecurse = 0;
            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            String strObjectPhyID = getObjectId(iContext);
            DomainObject dom = DomainObject.newInstance(iContext, strObjectPhyID);
            mlMarketingPreferenceRulesList = dom.getRelatedObjects (iContext, strRelMarketingPreference, strTypeMarketingPreference, iObjectSelects, iRelSelects, false, true, sRecurse, strObjWhere, iRelFilter, (short)intLevel, true , false, (short)1000, null, null, null, "", strRelFilter,(short)0);

        }catch (Exception e) {
            throw new FrameworkException(e);
        }
        return mlMarketingPreferenceRulesList;
    }

    /***
     * Get Inclusion and Exclusion rules for the given features and options
     * @param iContext
     * @param iRelExpresssion
     * @return
     * @throws FrameworkException
     */
    public Map getInclusionAndExclusionRules(Context iContext, MapList iRelExpresssion) throws FrameworkException{
        // Finds the inclusion and exclusion rules whose left expression points at any of the given
        // feature or option connections, and returns them under "inclusionList" and
        // "exclusionList". The input must be in the grouped Feature/Options shape from
        // formatCfgFeatureStructure, with "physicalid[connection]" selected, because only those
        // ids are collected. All connections are read with one DomainRelationship.getInfo call
        // instead of one traversal per feature.
        Map oMap = new HashMap();
        String strRelLeftExpression = PropertyUtil.getSchemaProperty(iContext, "relationship_LeftExpression");
        String strAttrRightExpression="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";
        String strAttrLeftExpression="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRuleType="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RuleType")+"]";
        String sPhyid="from.physicalid";
        String srelname="relationship["+PropertyUtil.getSchemaProperty(iContext, "relationship_InclusionRule")+"]";
        String stortel="torel.physicalid";
        try{
        	MapList mlInclusionList = new MapList();
            MapList mlExclusionList = new MapList();
            int rLength=iRelExpresssion.size();
            StringList slrelList = new StringList();
            long startroutine = System.currentTimeMillis();
            for(int i=0;i<rLength;i++){
            	Map mRel= (Map)iRelExpresssion.get(i);
            	// Rows without a "Feature" or "Options" key add nothing to the id list.
            	if(mRel.containsKey("Feature")){
            		Map mFe = (Map)mRel.get("Feature");
            		slrelList.add((String)mFe.get("physicalid[connection]"));           		
            	}
            	if(mRel.containsKey("Options")){
            		MapList mlCF = (MapList)mRel.get("Options");
            		int sOption =mlCF.size();
            		for(int j=0;j<sOption;j++){
            			Map mF = (Map)mlCF.get(j);
            			slrelList.add((String)mF.get("physicalid[connection]"));
            		}
            	}
            }

            if(_isLoggingEnabled){
                logger.log(Level.INFO,"Inside getInclusionAndExclusionRules: time to construct rel id list Time(ms) = "+(System.currentTimeMillis()-startroutine));
            }
            
            // Selects, through each connection's incoming LeftExpression links, the rule objects
            // of type InclusionRule, together with their id, name, type and expression attributes.
            String strTomidRelLeftExpression = "tomid["+strRelLeftExpression+"|from.type==\'"+PropertyUtil.getSchemaProperty(iContext, "type_InclusionRule")+"']";
            String strSelTomidRelLeftExpression=strTomidRelLeftExpression+".from"; 
            String strSelFromId=strSelTomidRelLeftExpression+".physicalid";
            String strSelFromName = strSelTomidRelLeftExpression+".name";
            String strSelFromType=strSelTomidRelLeftExpression+".type";
            String strSelLeftExp = strSelTomidRelLeftExpression+"."+strAttrLeftExpression;
            String strSelRightExp = strSelTomidRelLeftExpression+"."+strAttrRightExpression;
            String strSelAttrRuleType = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RuleType")+"]";
            StringList lstSelectable = new StringList();
            lstSelectable.add("id[connection]");
            lstSelectable.add("name[connection]");
            lstSelectable.add(strSelFromId);
            lstSelectable.add(strSelFromType);
            lstSelectable.add(strSelLeftExp);
            lstSelectable.add(strSelRightExp);
            lstSelectable.add(strSelAttrRuleType);
            lstSelectable.add(strSelFromName);
            
            // These are connection ids, not object ids; a feature and each of its options add one
            // id each.
            String[] arrIdns = new String[slrelList.size()];
            slrelList.toArray(arrIdns);
            // Using getInfo on the relationship ids instead of getRelatedObjects
            long start = System.currentTimeMillis();
            // A single batched read replaces per-connection traversals; the elapsed time is logged
            // when logging is on.
            MapList rLtmp =(MapList)(DomainRelationship.getInfo(iContext, arrIdns, lstSelectable));
            if(_isLoggingEnabled){
            	logger.log(Level.INFO,"Inside getInclusionAndExclusionRules: time for getInfo(ms) = "+(System.currentTimeMillis()-start));

			}
            Iterator itRel = rLtmp.iterator();
            long start1 = System.currentTimeMillis();
            while(itRel.hasNext()){
            	String sExpType=strSelFromType;
				String sExpRE=strSelRightExp;
				Map mapRules = (Map)itRel.next();
				String strType = (String)mapRules.get(sExpType);
				String strExpRE=(String)mapRules.get(sExpRE);
				
            	// A row is kept only when the rule's type reads "Inclusion Rule", compared
            	// ignoring case. The RuleType attribute then sends the row to the inclusion list
            	// for "Inclusion", to the exclusion list for "Exclusion", and nowhere for any
            	// other value.
            	if(null != strType && "Inclusion Rule".equalsIgnoreCase(strType)){
            		Map mapRDatas = new HashMap();
					mapRDatas.put("physicalid", (String)mapRules.get(strSelFromId));
            		// The output keys reuse the attribute selectable strings, which
            		// createInclusionExclusionJsonArrays reads back under the same names.
            		mapRDatas.put(strAttrLeftExpression, (String)mapRules.get(strSelLeftExp));
            		mapRDatas.put(strAttrRightExpression, (String)mapRules.get(strSelRightExp));
            		mapRDatas.put(strAttrRuleType, (String)mapRules.get(strAttrRuleType));
            		Object oName = (Object)mapRules.get(strSelFromName);
        			// When several rules match, the name comes back as a StringList and only the
        			// first entry is kept.
        			if(oName!=null && oName instanceof StringList){
        				mapRDatas.put("name", ((StringList)mapRules.get(strSelFromName)).get(0));
        			}else if(oName!=null && oName instanceof String){
        				mapRDatas.put("name", (String)mapRules.get(strSelFromName));
        			}
            		// This is the rule object's type; createInclusionExclusionJsonArrays writes
            		// the fixed text Inclusion or Exclusion instead.
            		mapRDatas.put("type", strType);
            		String sRuleType = (String)mapRules.get(strSelAttrRuleType);
            		if("Inclusion".equals(sRuleType)){
            			mlInclusionList.add(mapRDatas);
            		}else if("Exclusion".equals(sRuleType)){
            			mlExclusionList.add(mapRDatas);
            		}
            		
            	}            	
            }
            if(_isLoggingEnabled){
            	logger.log(Level.INFO,"Inside getInclusionAndExclusionRules: time for constructing rules list(ms) = "+(System.currentTimeMillis()-start1));

			}
            // Both keys are set whenever the method returns, possibly with empty lists.
            oMap.put("inclusionList",mlInclusionList);
            oMap.put("exclusionList",mlExclusionList);
        }catch(Exception e){
            throw new FrameworkException(e);
        }

        return oMap;
    }
    /***
     *
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param iRelFilter
     * @return
     * @throws FrameworkException
     */
    protected MapList getFixedResourceRules(Context iContext, StringList iObjectSelects, StringList iRelSelects, String strObjWhere, String iRelFilter) throws FrameworkException {
        // Same traversal as getBooleanCompatibilityRules, over the ResourceLimit relationship to
        // FixedResource objects. A failure keeps only the exception message.
        MapList mlFixedResourceRulesList = new MapList();
        try{
            String strTypeFixedResource = PropertyUtil.getSchemaProperty(iContext, "type_FixedResource");
            String strRelResourceLimitExpression = PropertyUtil.getSchemaProperty(iContext, "relationship_ResourceLimit");
            String strRelFilter = "";
            int intLevel = 0;
            short sRecurse = 0;
            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            DomainObject dom = DomainObject.newInstance(iContext, getObjectId(iContext));
            mlFixedResourceRulesList = dom.getRelatedObjects (iContext, strRelResourceLimitExpression, strTypeFixedResource, iObjectSelects, iRelSelects, false, true, sRecurse, strObjWhere, iRelFilter, (short)intLevel, true , false, (short)1000, null, null, null, "", strRelFilter,(short)0);

        }catch(Exception e)
        {
            throw new FrameworkException(e.getMessage());
        }
        return mlFixedResourceRulesList;
    }


    /**
     * Creates a valid set of characters for a CfgRule Expression, e.g. R1 AND R2 AND (R3 OR R4)
     *
     * @param iContext
     * @param strSourceRuleExpression
     * @return strDestinationRuleExpression
     * @throws Exception
     */
    protected static String constructValidExpressionString(Context iContext, String strSourceRuleExpression) throws Exception{

        // Strips the R prefix from rule operand tokens while keeping operators and brackets.
        // Example: "R1 AND R2 AND (R3 OR R4)" splits on spaces into R1, AND, R2, AND, (R3, OR,
        // R4). Operand tokens lose every R and operators are copied with a trailing space, giving
        // "1 AND 2 AND (3 OR 4)" after the final trim.
        String strDestinationRuleExpression = "";
        try{
            // AND, OR or NOT anywhere in the text, even inside a longer token, sends it down the
            // token path.
            if(strSourceRuleExpression.contains("AND") || strSourceRuleExpression.contains("OR") || strSourceRuleExpression.contains("NOT")){
                StringTokenizer stoken = new StringTokenizer(strSourceRuleExpression," ");
                while (stoken.hasMoreTokens()) {
                    String stringToken = stoken.nextToken();
                    // Tokens that contain OR, or no R at all, are treated as operators or
                    // brackets. A bracket-only token such as "(" is appended with no space, a
                    // token starting with B loses that first B, and any other such token is
                    // dropped.
                    if(stringToken.contains("OR") || !(stringToken.contains("R"))){
                        if(stringToken.contains("OR") || (stringToken.contains("AND") || stringToken.contains("NOT"))){
                            strDestinationRuleExpression = strDestinationRuleExpression.concat(stringToken).concat(" ");
                        }else if(stringToken.contains("(") || stringToken.contains(")")){
                            strDestinationRuleExpression =  strDestinationRuleExpression.concat(stringToken.trim());
                        }else if(stringToken.startsWith("B")){
                            // Only the first B is removed, e.g. "B12" becomes "12".
                            stringToken = stringToken.replaceFirst("B", "");
                            strDestinationRuleExpression = strDestinationRuleExpression.concat(stringToken).concat(" ");
                        }
                    }else {
                        // Every R in the token is removed, e.g. "(R3" becomes "(3" and "R4)"
                        // becomes "4)".
                        stringToken = stringToken.replace("R","");
                        strDestinationRuleExpression = strDestinationRuleExpression.concat(stringToken).concat(" ");
                    }
                }
            }else{
            	// With no operator the whole string loses every R, e.g. "R7" becomes "7".
            	strDestinationRuleExpression = strSourceRuleExpression.replace("R","");
            }
        }catch (Exception e) {
            // A null expression fails on contains and is reported as FrameworkException.
            throw new FrameworkException(e);
        }

        return strDestinationRuleExpression.trim();
    }



    /**
     * to connect Configuration Rules
     * list of Boolean Compatible Rules
     * list of Marketing Preferences
     * list of Inclusion Rules
     * list of Exclusion Rules
     * list of Resource Rule
     * return a map of connected Ids, connection
     */
    protected Map<String,String> addCfgRules(Context iContext, String[] iConnectedIds) throws FrameworkException
    {
        // Delegates to the inherited addRelatedObjects with the ConfigurationRules relationship.
        // Unlike addCfgFeatures, no transaction is opened here, and the returned map is cast to
        // Map<String,String>.
        Map<String,String> oMap = new HashMap<String,String>();
        if (iConnectedIds == null || iConnectedIds.length<1) {
            return oMap;
        }

        if(!_isLoggerSettingRead){
            loggingEnabled(iContext);
        }
        Object[] args = new Object[] {iConnectedIds};
        if(_isLoggingEnabled){
            logger.entering(this.getClass().getName(), " addCfgRules ",args);
        }

        try{
            oMap = (Map<String,String>)addRelatedObjects(iContext, new RelationshipType(PropertyUtil.getSchemaProperty(iContext,"relationship_ConfigurationRules")), true, iConnectedIds);
            if(_isLoggingEnabled){
                logger.fine("addCfgRules Executed successfully");
            }
        }
        catch (Exception e) {
            if(_isLoggingEnabled){
                logger.log(Level.SEVERE,"Exception caught in addCfgRules :",e);
            }
            throw new FrameworkException(e);
        }

        return oMap;
    }

    /**
     * Gets Configuration Rules those are connected
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param iRelFilter
     * @param strObjWhere
     * @param strObjType
     * @return
     * @throws FrameworkException
     */
    protected MapList getCfgRules(Context iContext, StringList iObjectSelects, StringList iRelSelects, String iRelFilter, String strObjWhere, String strObjType) throws FrameworkException
    {
        // Lists the configuration rules connected from this object through ConfigurationRules, one
        // level down, optionally restricted by expression type. Example: strObjWhere "(current !=
        // X)" with strObjType "Boolean" becomes "(current != X) &&
        // (attribute[<ExpressionType>]==Boolean)". A strObjType of "*" or empty adds no condition.
        MapList mlConfigurationRulesList = new MapList();
        String sAttribute_ExpressionType="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ExpressionType")+"]";
        String sMatrix="Matrix";
        String sBoolean="Boolean";
        // A null where clause becomes empty, so the length check below decides whether the type
        // condition is joined with &&.
        if(isNullOrEmpty(strObjWhere)){
        	strObjWhere="";
        }
        if(!isNullOrEmpty(strObjType)){
        	if(strObjWhere.length()>0 && !"*".equals(strObjType)){
        		strObjWhere = strObjWhere + " && ("+sAttribute_ExpressionType+"=="+strObjType+")";
        	}else if(!"*".equals(strObjType)){
        		strObjWhere = "("+sAttribute_ExpressionType+"=="+strObjType+")";
        	}
        }
        try{
            String strRelConfigurationRule =  PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationRules");
            
            if(iObjectSelects == null || iObjectSelects.size() ==0){
                iObjectSelects = getBasicObjectSelects(iContext);
            }
            // The expression-type selectable is appended to the list passed in, so a caller that
            // reuses its own list sees it grow by one entry per call.
            iObjectSelects.add(sAttribute_ExpressionType);
            if(iRelSelects == null || iRelSelects.size() == 0){
                iRelSelects  = getBasicRelSelects(iContext);
            }
            
            int iLevel=1;
            int iRecurse = 0;
            if(isNullOrEmpty(iRelFilter) || "undefined".equalsIgnoreCase(iRelFilter)){
            	iRelFilter = "";
            }
            
            // The traversal goes through the inherited getModelerRelatedObjects with any object
            // type ("*").
            mlConfigurationRulesList = getModelerRelatedObjects(iContext, strRelConfigurationRule, "*", false, true, (short)iLevel, iObjectSelects, iRelSelects, strObjWhere, "", iRecurse,iRelFilter);

        }catch(Exception e)
        {
            throw new FrameworkException(e);
        }
        return mlConfigurationRulesList;
    }

    /**
     *
     * @param iContext
     * @return
     * @throws FrameworkException
     */
    public static Map getSelectsForCfgFeatStructure(Context iContext) throws FrameworkException {

        // Returns the object selects under "busSelects" and the relationship selects under
        // "relSelects". These cover every key that createFeatureJson and createOptionsArrayBuilder
        // read except KeyInType, so features read with only these selects never get a keyIn_id.
        Map mSels = new HashMap();
        String strPhyId="physicalid";
        String strLogId="logicalid";
        String strPhyIdRel="physicalid[connection]";
        String strLogIdRel="logicalid[connection]";
        StringList slBuses = new StringList();
        StringList slRels = new StringList();
        String strAttributeParmNameDN ="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_DisplayName")+"]";
        String strAttributeParmConfigFeatSelType="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionType")+"]";
        String strSelAtriConfigFeature="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionCriteria")+"]";
        String strAttrSeqOrder="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_SequenceOrder")+"]";
        String strAttrDefaultSelelction="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_DefaultSelection")+"]";

        //*******************Busitypes******************************************************************************************************************************************
        slBuses.add(DomainConstants.SELECT_TYPE);
        slBuses.add(DomainConstants.SELECT_NAME);
        slBuses.add(DomainConstants.SELECT_REVISION);
        slBuses.add(DomainConstants.SELECT_ID);
        slBuses.add(strPhyId);
        slBuses.add(strLogId);
        slBuses.add(DomainConstants.SELECT_CURRENT);
        slBuses.add(strAttributeParmNameDN);
        slBuses.add(strAttributeParmConfigFeatSelType);
        slBuses.add(DomainConstants.SELECT_POLICY);
        //*******************RELATIONSHIP******************************************************************************************************************************************
        slRels.add(strSelAtriConfigFeature);
        slRels.add(strAttrSeqOrder);
        slRels.add(strAttrDefaultSelelction);
        slRels.add("id[connection]");
        slRels.add(strPhyIdRel);
        slRels.add(strLogIdRel);
        mSels.put("busSelects", slBuses);
        mSels.put("relSelects", slRels);

        return mSels;

    }
    /**
     * check whether the Type Name revision is unique in the existing environment
     * Return false if there is already an object having the same
     * Return true if no
     * @param iContext
     * @param iType
     * @param iName
     * @param iRevision
     * @throws FrameworkException
     */
    public boolean isObjectTNRUnique(Context iContext,String iType,String iName,String iRevision) throws FrameworkException {
    	// Runs a query for every revision of iType/iName, selecting the revision and dumping with
    	// "|" between fields, and treats the last field of each output line as that object's
    	// revision. Example: if a line ends with "|A" and iRevision is "a", the case-insensitive
    	// comparison matches and false is returned. No output, or no match, returns true.
    	boolean bIsUniqueObject = true;
    	try {
			int i=3;
			String sResult = "";
			StringTokenizer stoken ;
    		
			String sQueryCrt = "temp query bus $1 $2 $3 select $4 dump $5";
			// Type and name are passed as query parameters ($1, $2) and the revision pattern is
			// "*", so all revisions are listed and compared here.
			String sQueryPara[] = new String[] {iType,iName,"*","revision","|"}; 
			
			String sMQLCrtResult = MqlUtil.mqlCommand(iContext,sQueryCrt,sQueryPara);
			if(!GovernanceModelerCommon.isNullOrEmpty(sMQLCrtResult))
			{
				// Each output line holds one object; lines are split on newline.
				String[] arrListcrtQryResult = sMQLCrtResult.split("\n");
				for(i = 0; i < arrListcrtQryResult.length ;i++)
				{
					stoken = new StringTokenizer(arrListcrtQryResult[i], "|");
					while (stoken.hasMoreTokens()) {
						sResult = stoken.nextToken();
					}
					// The first matching revision ends the search.
					if(sResult.equalsIgnoreCase(iRevision))
						return false;
				}						
			}		
    		
    	}
    	catch(Exception e)
		{			
			throw new FrameworkException(e);
		}
    	return bIsUniqueObject;
    }
    
    
    /**
     * Get the binary respresentation of the filter related to the object
     * @param iContext
     * @param iId
     * @param iPid
     * @return
     * @throws FrameworkException
     */
	public String getFilterCompiledBinary(Context iContext,String iId,String iPid,List iSubTree) throws FrameworkException {
        // The compiled filter is produced by ConfigFilterBinaryServices from iId and iPid; any
        // failure there is wrapped.
        String sBinary = "";
		try {
			_log.trace("getFilterCompiledBinary with partial load of dico");
			ConfigFilterBinaryServices service = new ConfigFilterBinaryServices();
			sBinary = service.getCompiledFilterBinary(iContext,iId,iPid);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
    	return sBinary;
    }
    /**
     * Verify if the Configuration Feature/Option is a left/right side of an Expression or not
     * Return true if it is used 
     * Return false if it is not the case
     * @param iContext
     * @return
     * @throws FrameworkException
     */
    public boolean isUsedInCfgRule(Context iContext) throws FrameworkException{
    	// Wraps this object as a dictionary element and asks it whether an expression uses it; the
    	// answer comes from that element, not from a query in this class.
    	boolean bIsConnectedToRule = false;
    	int iLength = 0;
    	
    	try{
    		bIsConnectedToRule = DictionaryElementFactory.createDictionaryElement(iContext, DomainObject.newInstance(iContext,getObjectId(iContext))).isUsedByExpression(iContext);
    	}catch(Exception e){
    		throw new FrameworkException(e);
    	}
    	return bIsConnectedToRule;
    }
    
    /**
     * Verify if the Configuration Feature is connected to a rule or a Product Configuration
     * Return 
     * 0 if it is never used
     * 1 if it is used with a Boolean Compatibility Rule
     * 2 if it is used with a Marketing Preference
     * 3 if it is used with a Resource Rule
     * 4 if it is used with a Product Configuration
     * @param iContext
     * @return
     * @throws FrameworkException
     */
    public int checkConnectedRulesAndPC(Context iContext) throws FrameworkException {
    	/*
    	 * We need to check if the Configuration  Feature is connected to:
    	 * 1. Boolean Compatibility Rule
    	 * 2. Marketting Preference
    	 * 3. Resource Rules
    	 * 4. Product Configurations
    	 */
    	int iReturn = 0;
    	// All nineteen checks are boolean kindof selectables read in one select call on this
    	// object. Each one looks for a rule or configuration of the given kind, reached through
    	// the feature's incoming ConfigurationFeatures connection, the object itself, its
    	// ConfigurationOptions connections, or the options those connections lead to. Groups are
    	// tested in the order 1 to 4 and the first hit returns, so a feature used by both a
    	// Boolean rule and a product configuration gives 1.
    	try{
    		String sRelLE=PropertyUtil.getSchemaProperty(iContext, "relationship_LeftExpression");
    		String sRelRE=PropertyUtil.getSchemaProperty(iContext, "relationship_RightExpression");
    		String sBoolRule= PropertyUtil.getSchemaProperty(iContext, "type_BooleanCompatibilityRule");
			String sMktRule = PropertyUtil.getSchemaProperty(iContext, "type_MarketingPreference");
			String sRelRule = PropertyUtil.getSchemaProperty(iContext, "type_FixedResource");
    		String sRelCFFrom = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures");
			String sRelCOFrom = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
			String sRelProdCfg = PropertyUtil.getSchemaProperty(iContext, "type_ProductConfiguration");
			String sRelRes =  PropertyUtil.getSchemaProperty(iContext, "relationship_ResourceUsage");
			String sRelSklCfg = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
    		DomainObject dom = DomainObject.newInstance(iContext, getObjectId(iContext));
    		StringList slResult = new StringList();
    		String sKindCfgFeat =PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
    		// Objects that are not configuration features return 0 without any select.
    		if(!dom.isKindOf(iContext,sKindCfgFeat)){
    			return iReturn;
    		}else{
    			// Bool, Bool1, Bool2 and Bool3 cover left expressions reached through the incoming
    			// feature connection, on the object, through option connections and on the
    			// options; the RE variants repeat these for right expressions. The Mkt set repeats
    			// all eight for marketing preferences.
    			String sWhereExpressionBool="to["+sRelCFFrom+"].tomid["+sRelLE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool1 ="to["+sRelLE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool2 ="from["+sRelCOFrom+"].tomid["+sRelLE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool3 ="from["+sRelCOFrom+"].to.to["+sRelLE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBoolRE="to["+sRelCFFrom+"].tomid["+sRelRE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool1RE ="to["+sRelRE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool2RE ="from["+sRelCOFrom+"].tomid["+sRelRE+"].from.type.kindof["+sBoolRule+"]";
    			String sWhereExpressionBool3RE ="from["+sRelCOFrom+"].to.to["+sRelRE+"].from.type.kindof["+sBoolRule+"]";
    			
    			String sWhereExpressionMkt=	"to["+sRelCFFrom+"].tomid["+sRelLE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt1 ="to["+sRelLE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt2 ="from["+sRelCOFrom+"].tomid["+sRelLE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt3 ="from["+sRelCOFrom+"].to.to["+sRelLE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMktRE="to["+sRelCFFrom+"].tomid["+sRelRE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt1RE ="to["+sRelRE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt2RE ="from["+sRelCOFrom+"].tomid["+sRelRE+"].from.type.kindof["+sMktRule+"]";
    			String sWhereExpressionMkt3RE ="from["+sRelCOFrom+"].to.to["+sRelRE+"].from.type.kindof["+sMktRule+"]";
    			
    			String sWhereExpressionRsr = "from["+sRelCOFrom+"].frommid["+sRelRes+"].to.type.kindof["+sRelRule+"]";
    			String sWhereExpressionRsr1 = "to["+sRelCFFrom+"].frommid["+sRelRes+"].to.type.kindof["+sRelRule+"]";
    			
    			String sWhereExpressionLan = "to["+sRelCFFrom+"].tomid["+sRelSklCfg+"].from.type.kindof["+sRelProdCfg+"]";
    			
    			slResult.add(sWhereExpressionBool);
    			slResult.add(sWhereExpressionBool1);
    			slResult.add(sWhereExpressionBool2);
    			slResult.add(sWhereExpressionBool3);
    			slResult.add(sWhereExpressionBoolRE);
    			slResult.add(sWhereExpressionBool1RE);
    			slResult.add(sWhereExpressionBool2RE);
    			slResult.add(sWhereExpressionBool3RE);
    			slResult.add(sWhereExpressionMkt);
    			slResult.add(sWhereExpressionMkt1);
    			slResult.add(sWhereExpressionMkt2);
    			slResult.add(sWhereExpressionMkt3);
    			slResult.add(sWhereExpressionMktRE);
    			slResult.add(sWhereExpressionMkt1RE);
    			slResult.add(sWhereExpressionMkt2RE);
    			slResult.add(sWhereExpressionMkt3RE);
    			slResult.add(sWhereExpressionRsr);
    			slResult.add(sWhereExpressionRsr1);
    			slResult.add(sWhereExpressionLan);
    			
    			// All nineteen values are fetched in this single call; the checks below only read
    			// from it.
    			BusinessObjectWithSelect reload= dom.select(iContext, slResult);
    			//Collect the results into a string list
    			StringList result = convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool1)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool2)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool3)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBoolRE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool1RE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool2RE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionBool3RE)));
    			// Both the "TRUE" and "True" spellings count as a hit.
    			if(result.contains("TRUE") || result.contains("True"))
    			{
    				iReturn = 1;
    				return iReturn;
    			}
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt1)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt2)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt3)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMktRE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt1RE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt2RE)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionMkt3RE)));
    			if(result.contains("TRUE") || result.contains("True"))
    			{
    				iReturn = 2;
    				return iReturn;
    			}
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionRsr)));
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionRsr1)));
    			if(result.contains("TRUE") || result.contains("True"))
    			{
    				iReturn = 3;
    				return iReturn;
    			}
    			// Product configuration use is only reported when no rule use was found.
    			result.addAll((StringList) convertObjToStringList(iContext,reload.getSelectDataList(sWhereExpressionLan)));
    			if(result.contains("TRUE") || result.contains("True"))
    			{
    				iReturn = 4;
    				return iReturn;
    			}
    			
    			return iReturn;    			    			
    		}		
    	}catch(Exception e){
    		throw new FrameworkException(e);
    	}		
    }
    
    /**
	 * convertObjToStringList
	 * @param iContext
	 * @param iObject
	 * @return
	 * @throws FrameworkException 
	 */
	public static StringList convertObjToStringList(Context iContext,Object iObject) throws FrameworkException{ 
		// A StringList is returned as the same instance, so adding to the result adds to that
		// list. A String becomes a one-element list, and null or any other type gives an empty
		// list.
		StringList oStringlist = new StringList();
		try{
			if(iObject != null){
				if (iObject instanceof StringList) {
					oStringlist = (StringList) iObject;
			    } else if (iObject instanceof String) {
			    	oStringlist.add((String) iObject);
			     }	
			}
			
		}catch (Exception e) {
	           throw new FrameworkException(e.getMessage());

			} 
	return oStringlist;
	}
    
    /**
     * Builds the XML filter expression from the given effectivity JSON
     * @param iContext
     * @param strGlobalEffXml
     * @return
     * @throws FrameworkException
     */
    public static String buildXMLFilterExpression(Context iContext,String strGlobalEffXml) throws FrameworkException{
		// Expects JSON of the form {"effectivity": {"type": "ProductRevision", "input": {"id":
		// ...}}}. For that type it resolves the product's model and asks EffectivityService for
		// the XML filter of the model and product; any other type returns an empty string. Every
		// failure, including the missing-"effectivity" message built below, reaches the caller as
		// a FrameworkException created without arguments.
		String sExpression="";
		try{
			String strPid = "physicalid";
			String strEffectivity = "effectivity";
			JsonObject jsonNewGlobal = getJsonObjectFromJsonString(strGlobalEffXml);

			if(!jsonNewGlobal.containsKey(strEffectivity)){
				String strEffectivityErrorMessage = EnoviaResourceBundle.getProperty(iContext,"CfgDictionaryMdl","CfgDictionaryMdl.Error.InvalidEffectivityInput", iContext.getSession().getLanguage());
				throw new FrameworkException(strEffectivityErrorMessage);
	  		}
			JsonObject cntxMdlJson1 = jsonNewGlobal.getJsonObject(strEffectivity);
			// getString throws when "type" is absent, while getJsonObject returns null for a
			// missing "input", which leads to the empty result.
			String sType = cntxMdlJson1.getString("type");
			JsonObject jsonCxt = cntxMdlJson1.getJsonObject("input");
			if(!isNullOrEmpty(sType) && PRODUCT_REVISION.equals(sType) && jsonCxt!=null)
			{
				Map mPrm = new HashMap();
				if(PRODUCT_REVISION.equals(sType))
				{
					mPrm.put("effType", PRODUCT_REVISION);					
					// The id goes through unMarshalPID before it is used as a product physical id.
					String strPhyID = unMarshalPID(jsonCxt.getString("id"));
					
					Product pdtObj = new Product(strPhyID);
					// The model's physical id is read from the "physicalid" entry of the map that
					// getModelDetails returns.
					Map mapModelDetails = pdtObj.getModelDetails(iContext, null);
					String strContextModPhyID = (String)mapModelDetails.get(strPid);

					EffectivityService effserv = new EffectivityService();					
					sExpression = effserv.buildXMLFilterExpression(iContext, strContextModPhyID, strPhyID);

				}
			}
			
		}catch(Exception e){
			throw new FrameworkException();
		}
		
		return sExpression;
	}
    

	/**
	 * This method constructs the 'features' json object
	 * @param iContext
	 * @param mlFeaturesData
	 * @return
	 * @throws FrameworkException
	 */
	protected JsonObject createFeaturesInputJson(Context iContext, MapList mlFeaturesData) throws FrameworkException {

        // Builds {"features": [...], "_version": "1.1"} from feature data that is either raw
        // traversal rows or already grouped into Feature/Options entries. Only features with at
        // least one option are written. Example: three grouped features where the second has an
        // empty Options list give a features array of two.
        JsonObject  oJsonFeaturesJsonRoot = null;

		try {
			int iNumOfFeatures = mlFeaturesData.size();

			if(iNumOfFeatures > 0){
				// The shape is judged from the first element alone, so a mixed list is either
				// grouped or left as a whole on the strength of that one row.
				boolean bFormatted = ((Map) mlFeaturesData.get(0)).containsKey("Feature");
				if(!bFormatted){
					//Raw list of features came in; format it
					/*NOTE: we assume that either the whole data set is raw (flat)
							or the whole data set is formatted, otherwise the master list could be screwed up*/
					mlFeaturesData = formatCfgFeatureStructure(iContext, mlFeaturesData);
					// The count is taken again because grouping changes the number of entries.
					iNumOfFeatures = mlFeaturesData.size();
				}
			}

			JsonObjectBuilder objBuilder = Json.createObjectBuilder();
			JsonArrayBuilder featuresArrayBuilder = Json.createArrayBuilder();

			for(int i =0; i < iNumOfFeatures; i++){
		    	Map oCurFeatureData = null;
				JsonObject oJsonCurFeature = null;
				JsonArrayBuilder optionsArrayBuilder = null;

				oCurFeatureData = (Map) mlFeaturesData.get(i);

				/*check and prune features that have an empty options list*/
				if(!oCurFeatureData.isEmpty() &&
						oCurFeatureData.containsKey("Feature") &&
						oCurFeatureData.containsKey("Options") &&
						((MapList) oCurFeatureData.get("Options")).size() > 0){ //at least one option exists
					// Each option and the feature itself are turned into JSON by the two builders
					// below, which read fixed keys from the row maps.
					optionsArrayBuilder = createOptionsArrayBuilder(iContext, (MapList) oCurFeatureData.get("Options"));
					oJsonCurFeature = createFeatureJson(iContext, (Map) oCurFeatureData.get("Feature"), optionsArrayBuilder);
					featuresArrayBuilder.add(oJsonCurFeature);
				}
			}
			// _version is fixed at "1.1" whatever the input.
			objBuilder.add("features",featuresArrayBuilder);
			objBuilder.add("_version", "1.1"); 

			oJsonFeaturesJsonRoot = objBuilder.build();

       } catch (FrameworkException e) {
           throw new FrameworkException(e);
		}

       return(oJsonFeaturesJsonRoot);
	}

	protected JsonArrayBuilder createOptionsArrayBuilder(Context iContext, MapList mlOptionsData) throws FrameworkException{

		// Builds one JSON object per option row, with name, pid, lid, rel_pid, rel_lid and
		// defaultSelection, in list order. JsonObjectBuilder.add rejects a null value, so each row
		// must carry name, physicalid, logicalid, both connection ids and the DefaultSelection
		// attribute; a missing one fails the call with FrameworkException.
		JsonArrayBuilder oJsonArrayBuilder = Json.createArrayBuilder();

        String strAttrDefaultSelelction="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_DefaultSelection")+"]";

		try{
			int iNumOfOptions = mlOptionsData.size();
			Map oOptionData = null;
			String strOptionName = "";
			String strOptionPhyId = "";
			String strOptionLogicalId = "";
			String strOptionRelPhyId = "";
			String strOptionRelLogicalId = "";
			String strDefaultSelection ="";

            JsonObjectBuilder objBuilder = null;
            JsonObject oJsonOption = null;

			for(int i=0; i < iNumOfOptions; i++){
				oOptionData = (Map) mlOptionsData.get(i);

				objBuilder = Json.createObjectBuilder();

				strOptionName = (String) oOptionData.get("name");
				objBuilder.add("name", strOptionName);
				strOptionPhyId =(String) oOptionData.get("physicalid");
				objBuilder.add("pid", strOptionPhyId);
				strOptionLogicalId = (String) oOptionData.get("logicalid");
				objBuilder.add("lid", strOptionLogicalId);
				strOptionRelPhyId =(String) oOptionData.get("physicalid[connection]");
				objBuilder.add("rel_pid", strOptionRelPhyId);
				strOptionRelLogicalId = (String) oOptionData.get("logicalid[connection]");
				objBuilder.add("rel_lid", strOptionRelLogicalId);
				strDefaultSelection = (String) oOptionData.get(strAttrDefaultSelelction);
				objBuilder.add("defaultSelection",strDefaultSelection);
				oJsonOption = objBuilder.build();

				oJsonArrayBuilder.add(oJsonOption);
			}
		}catch (Exception e) {
            throw new FrameworkException(e);
		}

		return(oJsonArrayBuilder);
	}


	protected JsonObject createFeatureJson(Context iContext, Map iFeatureData, JsonArrayBuilder optionsArrayBuilder) throws FrameworkException{

		// Builds the feature object with name, selectionType, selectionCriteria, pid, lid,
		// rel_pid, rel_lid and the given options array. As with options, each of these values must
		// be present, because add rejects a null value.
		JsonObjectBuilder oFeatureObjBuilder = null;

		JsonObject oJsonFeatureObject = null;

		String strFeatureName = "";
		String strFeatureSelectionType = "";
		String strFeaturePhyId = "";
		String strFeatureRelPhyId = "";
		String strFeatureLogicalId = "";
		String strFeatureRelLogicalId = "";
		String strFeatureSelectionCriteria = "";
		String strKeyInAttributePhyId="";
		String strAttrSelectionCriteria="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionCriteria")+"]";
        String strAttributeParmConfigFeatSelType="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionType")+"]";
        String strAttrKeyInType ="attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_KeyInType")+"]";
		try{
			oFeatureObjBuilder = Json.createObjectBuilder();

			strFeatureName = (String) iFeatureData.get("name");
			oFeatureObjBuilder.add("name", strFeatureName);
			strFeatureSelectionType = (String) iFeatureData.get(strAttributeParmConfigFeatSelType);
			oFeatureObjBuilder.add("selectionType",strFeatureSelectionType);
			strFeatureSelectionCriteria = (String) iFeatureData.get(strAttrSelectionCriteria);
			oFeatureObjBuilder.add("selectionCriteria",strFeatureSelectionCriteria);
			strFeaturePhyId = (String) iFeatureData.get("physicalid");
			oFeatureObjBuilder.add("pid",strFeaturePhyId);
			strFeatureLogicalId = (String) iFeatureData.get("logicalid");
			oFeatureObjBuilder.add("lid",strFeatureLogicalId);
			strFeatureRelPhyId =(String) iFeatureData.get("physicalid[connection]");
			oFeatureObjBuilder.add("rel_pid",strFeatureRelPhyId);
			strFeatureRelLogicalId = (String) iFeatureData.get("logicalid[connection]");
			oFeatureObjBuilder.add("rel_lid",strFeatureRelLogicalId);
			oFeatureObjBuilder.add("options",optionsArrayBuilder);
            
            // A feature whose KeyInType attribute is set and is not "Blank" gets keyIn_id set to
            // "KeyIn_" plus its physicalid, e.g. physicalid "abc" gives "KeyIn_abc".
            strKeyInAttributePhyId=(String) iFeatureData.get(strAttrKeyInType);
            
            /*Key In Selection Type*/
            if(!isNullOrEmpty(strKeyInAttributePhyId) && !"Blank".equals(strKeyInAttributePhyId)){
            	oFeatureObjBuilder.add("keyIn_id","KeyIn_"+(String) iFeatureData.get("physicalid"));            	
            }
            oJsonFeatureObject = oFeatureObjBuilder.build();



		}catch(Exception e){
			throw new FrameworkException(e);
		}

		return(oJsonFeatureObject);
	}
    /**
     * This method constructs the JSON instance of the string of configuration rule
     * @param iContext
     * @param strExpressionType
     * @param strLayoutData
     * @param strRevgridOID
     * @return
     * @throws Exception
     */
    public JsonObjectBuilder constructJSONConfigurationRules (Context iContext, String strExpressionType, String strLayoutData, String strRevgridOID) throws Exception {

 		// Wraps the rule array as {"version": "0.0.9", "configurationRules": [...]}; any failure
 		// keeps only its message.
 		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
        String version = "0.0.9";
    	try {
    		jsonObjectBuilder.add(VERSION_STRING, version);
            jsonObjectBuilder.add(CONFIGURATIONRULES_STRING, getConfigurationRulesInJson (iContext, strExpressionType, strLayoutData, strRevgridOID));

		} catch (Exception e) {
		   e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
   		return jsonObjectBuilder;
    }

    /**
     * This method converts the list configuration rule information into Json
     * @param iContext
     * @param strExpressionType
     * @param strLayoutData
     * @param strRevgridOID
     * @return
     * @throws Exception
     */
    public JsonArrayBuilder getConfigurationRulesInJson(Context iContext, String strExpressionType, String strLayoutData, String strRevgridOID)throws Exception
    {

    	// Lists this object's configuration rules that are not in the Obsolete state of the
    	// ConfigurationRule policy. It returns one JSON object per rule, with a "pid:"-prefixed
    	// id, cestamp "0", state, short type name, name, revision, and localized type and state
    	// labels. strLayoutData is passed on as the relationship filter of getCfgRules and
    	// strRevgridOID as its expression-type filter, so "*" adds no type condition. With
    	// strExpressionType "1", each rule also carries its attributes and layout data.
    	String strAttributeLayoutData =PropertyUtil.getSchemaProperty(iContext,"attribute_LayoutData");
 		/*
    	 * Define and send if need other attributes for CfgRules
    	 */
        StringList slField = new StringList();
        slField.add(DomainConstants.SELECT_ID);
        slField.add(DomainConstants.SELECT_NAME);
		slField.add(DomainConstants.SELECT_TYPE);
		slField.add(DomainConstants.SELECT_REVISION);
        slField.add(DomainConstants.SELECT_CURRENT);
        slField.add("physicalid");
        slField.add(DomainConstants.SELECT_POLICY);
     	JsonArrayBuilder jsonArrayBuilderCfgRule = Json.createArrayBuilder();
		
    	try
    	{
    			// The read runs in a transaction started with false, which is committed after the
    			// loop and aborted on any failure.
    			ContextUtil.startTransaction(iContext, false);
    			MapList mlCfgRules = new MapList(); 
    			 
    		        StringList relSelect = new StringList();
    		        slField.add(DomainConstants.SELECT_ID);
    		        slField.add("physicalid[connection]");
    		  		    // The where clause resolves the Obsolete state name of the
    		  		    // ConfigurationRule policy before comparing it with current.
    		  		    mlCfgRules = getCfgRules(iContext, slField, relSelect, strLayoutData, "(current != "+PropertyUtil.getSchemaProperty(iContext,"policy",PropertyUtil.getSchemaProperty(iContext,"policy_ConfigurationRule"),"state_Obsolete")+")",strRevgridOID);
    			   
    		   
    			// Rules appear in the order getCfgRules returns them.
    			for(int i =0; i < mlCfgRules.size(); i++){
    	            JsonObjectBuilder builder = Json.createObjectBuilder();
    	            JsonObjectBuilder objBuilderAttributes = Json.createObjectBuilder();
    		    	Map objCfgRule = (Map)mlCfgRules.get(i);
    		    	DomainObject dom = DomainObject.newInstance(iContext,(String)objCfgRule.get(DomainConstants.SELECT_ID) );
    				String sCurrent = (String)objCfgRule.get(DomainConstants.SELECT_CURRENT);
					String sType = (String)objCfgRule.get(DomainConstants.SELECT_TYPE);
					String sName = (String)objCfgRule.get(DomainConstants.SELECT_NAME);
					String sRev = (String)objCfgRule.get(DomainConstants.SELECT_REVISION);
					String strObjectPhyID = (String)objCfgRule.get("physicalid");

					ConfigurationRule conf = new ConfigurationRule(strObjectPhyID);
					String pidRule = PID_STRING + strObjectPhyID;
					String sTypeName = FrameworkUtil.getAliasForAdmin(iContext, "type", sType, true);
					// The symbolic type name is cut after its first underscore, e.g.
					// "type_ConfigurationRule" gives "ConfigurationRule".
					sTypeName = sTypeName.substring(sTypeName.indexOf("_")+1, sTypeName.length());
					String strCestamp = "0";
					
					// Only "1" (ignoring case) adds attributes; any other value, such as "0" from
					// createRulesInputJson, leaves them out.
					if("1".equalsIgnoreCase(strExpressionType)){
						Map  mapConfigurationRuleAttr = dom.getAttributeMap(iContext);
						// The map read with true is needed because the layout data attribute is
						// taken from it and not from the plain map used for the other attributes.
						Map mapAttributeWithLayout = dom.getAttributeMap(iContext,true);
						String strLayoutData1=(String)mapAttributeWithLayout.get(strAttributeLayoutData);
                        
    					objBuilderAttributes=createAttributeArrayJson(iContext, mapConfigurationRuleAttr);
    					objBuilderAttributes.add(ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX, strLayoutData1);
					}

                	builder.add("id", pidRule)
                	.add(CESTAMP_STRING, strCestamp)
                	.add("current", sCurrent)
                	.add("type", sTypeName)
                	.add("name", sName).add("revision", sRev);
                	
                	// Label keys replace spaces with underscores, e.g. policy "Pol A" and state
                	// "In Work" give emxFramework.State.Pol_A.In_Work.
                	String fact = EnoviaResourceBundle.getProperty(iContext, "Framework", ("emxFramework.State."+(String)objCfgRule.get(DomainConstants.SELECT_POLICY)+"."+sCurrent).replace(" ", "_"), iContext.getSession().getLanguage());
                	String sTypeNLS = EnoviaResourceBundle.getProperty(iContext, "Framework", "emxFramework.Type."+ sType.replace(" ", "_"), iContext.getSession().getLanguage());
                	builder.add("type_NLS",sTypeNLS);
                	builder.add("current_NLS", fact);
                    if ("1".equalsIgnoreCase(strExpressionType)) {
                    
                       	builder.add(ATTRIBUTES_STRING, objBuilderAttributes);
                	}
		    		
                	jsonArrayBuilderCfgRule.add(builder);
    	            
    		    } 
    			ContextUtil.commitTransaction(iContext);
    		}
    		catch (Exception e) {
    			ContextUtil.abortTransaction(iContext);
    			e.printStackTrace();
    			throw new FrameworkException(e.getMessage());
    		}


    	return jsonArrayBuilderCfgRule;
    }

  
    /**
     * This method constructs the 'Configuration Rules' json Object
     * @param iContext
     * @param iID
     * @param mlFeaturesData
     * @param strRevgridOID
     * @return
     * @throws Exception
     */
	protected JsonObject createRulesInputJson(Context iContext, String iID,MapList mlFeaturesData,String strRevgridOID) throws Exception {

        // Builds the rules JSON with six arrays: Boolean compatibility, marketing preference,
        // inclusion, exclusion, compiled configuration rules and resource rules. The Boolean,
        // marketing and resource arrays come from this object's connected rules. Inclusion and
        // exclusion rules are found from mlFeaturesData, which must be in grouped Feature/Options
        // form. Configuration rules are read from the object iID when it is given; otherwise that
        // array is empty.
        JsonObject  oJsonRulesJsonRoot = null;

		try {

            MapList mlBooleanCompatibilityRulesList = null;
            JsonArrayBuilder jsonArrayBuilderBCR = null;

            MapList mlMarketingPreferenceRulesList = null;

            MapList mlFixedResourceRulesList = null;
            JsonArrayBuilder jsonArrayBuilderFRR = null;
            
			Map  mapInclExcl = null;
			JsonArrayBuilder jsonArrayBuilderCfgRules = Json.createArrayBuilder();

			if(!isNullOrEmpty(iID)){
				ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon(iID); 
				// The arguments are positional: "0" leaves attributes out, strRevgridOID becomes
				// the relationship filter, and "*" the expression type, so rules of every
				// expression type are included.
				jsonArrayBuilderCfgRules = cfgCommon.getConfigurationRulesInJson(iContext, "0", strRevgridOID, "*");
			}

			// These three lists come from this object, not from iID.
			mlBooleanCompatibilityRulesList = getBooleanCompatibilityRules(iContext);
			mlMarketingPreferenceRulesList = getMarketingPreferenceRules(iContext);
			mlFixedResourceRulesList = getFixedResourceRules(iContext);
			mapInclExcl = getInclusionAndExclusionRules(iContext, mlFeaturesData);

			jsonArrayBuilderBCR = createBCRJsonArray(iContext, mlBooleanCompatibilityRulesList);
			jsonArrayBuilderFRR = createMPRJsonArray(iContext, mlMarketingPreferenceRulesList);

			// The map holds JsonArrayBuilder values under inclusionRules and exclusionRules, which
			// are cast back below.
			Map mapInclExclJsonArrays = createInclusionExclusionJsonArrays(iContext, mapInclExcl);

			JsonArrayBuilder jsonArrayBuilderInclRules = (JsonArrayBuilder) mapInclExclJsonArrays.get("inclusionRules");
			JsonArrayBuilder jsonArrayBuilderExclRules = (JsonArrayBuilder) mapInclExclJsonArrays.get("exclusionRules");

      		// Each listed rule is read again to get its compiled expression; only
      		// compiledExpression and id reach the output.
      		JsonArrayBuilder jsonArrayBuilderCfgRule = createCfgRuleJsonArray(iContext, jsonArrayBuilderCfgRules);
	        		
        	JsonArrayBuilder jsonArrayBuilderResourceRules = createResourceRuleJsonArray(iContext, mlFixedResourceRulesList);

			JsonObjectBuilder objBuilder = Json.createObjectBuilder();

			objBuilder.add("booleanCompatibilityRules", jsonArrayBuilderBCR);
			objBuilder.add("marketingPreferenceRules", jsonArrayBuilderFRR);
			objBuilder.add("inclusionRules",jsonArrayBuilderInclRules);
			objBuilder.add("exclusionRules",jsonArrayBuilderExclRules);
			objBuilder.add("configurationRules",jsonArrayBuilderCfgRule);
			objBuilder.add("resourceRules",jsonArrayBuilderResourceRules);

			oJsonRulesJsonRoot = objBuilder.build();

		}catch(Exception e){
			throw new FrameworkException(e);
		}


		return(oJsonRulesJsonRoot);
	}

	/***
	 * Get the Boolean Compitability Rules connected to the Configuration Feature/Option
	 * @param iContext
	 * @return Compatibilities list
	 * @throws FrameworkException
	 */
	protected MapList getBooleanCompatibilityRules(Context iContext) throws FrameworkException {
		// Reads this object's Boolean compatibility rules through a fresh instance bound to the
		// same id. The object selects include those that createBCRJsonArray reads (physicalid,
		// name, left and right expressions, comparison operator), plus id, type and
		// classification.
		MapList ml = new MapList();

        //Relationship
        String strAttrLeftExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRightExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";
        String strAttrComparison = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ComparisonOperator")+"]";
        String strAttrRuleClassification = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RuleClassification")+"]";
        
        try{
	        //Get Boolean Compatibility Rule List
            StringList ols = new StringList("id");
            String objectId = getObjectId(iContext);
            ConfigurationGovernanceCommon cfgComm = new  ConfigurationGovernanceCommon(objectId);
            
            ols.add("name");
            ols.add("type");
            ols.add("physicalid");
            ols.add(strAttrLeftExpression);
            ols.add(strAttrRightExpression);
            ols.add(strAttrComparison);
            ols.add(strAttrRuleClassification);
            StringList rls = new StringList("id[connection]");
            rls.add("physicalid[connection]");
            // Empty strings for both where clauses put no condition on the rules returned.
            ml = cfgComm.getBooleanCompatibilityRules(iContext,ols,rls,"","");
        }catch(Exception e){
            throw new FrameworkException(e);
        }

        return ml;
	}
	/***
	 * get the Marketing Preferences Rules.
	 * @param iContext
	 * @return
	 * @throws FrameworkException
	 */
	protected MapList getMarketingPreferenceRules(Context iContext) throws FrameworkException {
		// Same as the Boolean version, for marketing preference rules; createMPRJsonArray reads
		// the name, physicalid and expression attributes selected here.
		MapList mlMarketingPreferenceRuleList = new MapList();

        //Relationship
        String strAttrLeftExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRightExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";
        String strAttrComparison = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ComparisonOperator")+"]";
        String strAttrRuleClassification = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RuleClassification")+"]";
        
        try{
            String objectId = getObjectId(iContext);
            ConfigurationGovernanceCommon cfgComm = new  ConfigurationGovernanceCommon(objectId);
            //Marketing Preference Rule List
            StringList ols = new StringList("id");
            ols.add("name");
            ols.add("type");
            ols.add("physicalid");
            ols.add(strAttrLeftExpression);
            ols.add(strAttrRightExpression);
            ols.add(strAttrComparison);
            ols.add(strAttrRuleClassification);
            StringList rls = new StringList("id[connection]");
            rls.add("physicalid[connection]");
            mlMarketingPreferenceRuleList = cfgComm.getMarketingPreferenceRules(iContext,ols,rls,"","");
        }catch(Exception e){
            throw new FrameworkException(e);
        }

    return mlMarketingPreferenceRuleList;
	}

	 /**
	 * getFixedResourceRules
	 * @param iContext
	 * @return
	 * @throws FrameworkException
	 */
	protected MapList getFixedResourceRules(Context iContext) throws FrameworkException {

		// Selects the resource limits and, through the rule's ResourceUsage relationships, the
		// physical id of each relationship's source connection and its usage value.
		// createResourceRuleJsonArray pairs these two lists by index.
		MapList mlFixedResourceRuleList = new MapList();

        String strAttrInitialResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_InitialResource")+"]";
        String strAttrMinimumResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceMinimum")+"]";
        String strAttrMaximumResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceMaximum")+"]";
        String strAttrResourceID = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceID")+"]";

        String strAttrResourceUsage = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceUsage")+"]";

        //Relationships
        String strRelResourceUsage = "relationship["+PropertyUtil.getSchemaProperty(iContext, "relationship_ResourceUsage")+"]";
        
        try{
            String objectId = getObjectId(iContext);
            ConfigurationGovernanceCommon cfgComm = new  ConfigurationGovernanceCommon(objectId);

            StringList ols = new StringList("physicalid");
            ols.add(strAttrInitialResource);
            ols.add(strAttrMinimumResource);
            ols.add(strAttrMaximumResource);
            ols.add(strAttrResourceID);
            // These two relationship selects return several values when a rule has several usages.
            String CfgFeat1 = strRelResourceUsage+".fromrel.physicalid";
            String OptionCfg1 = strRelResourceUsage+"."+strAttrResourceUsage;
            ols.add(CfgFeat1);
            ols.add(OptionCfg1);
            ols.add("name");
            ols.add("type");
            StringList rls = new StringList("id[connection]");
            rls.add("physicalid[connection]");
            mlFixedResourceRuleList = cfgComm.getFixedResourceRules(iContext,ols,rls,"","");

        }catch(Exception e){
            throw new FrameworkException(e);
        }

        return mlFixedResourceRuleList;

	}

	protected JsonArrayBuilder createBCRJsonArray(Context iContext, MapList iBCRRulesData) throws FrameworkException{

		String strAttrLeftExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRightExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";
        String strAttrComparison = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ComparisonOperator")+"]";
		// One JSON object per rule row, with both expressions cleaned by
		// constructValidExpressionString: a left expression "R1 AND R2" is written as "1 AND 2". A
		// row missing either expression fails the call.
		int iNumOfBCRs = iBCRRulesData.size();
		Map oRuleData = null;
		String strRuleName = "";
		String strRulePhyId="";
		JsonArrayBuilder oJsonArrayBuilder = Json.createArrayBuilder();

		try{
			for(int i=0; i < iNumOfBCRs; i++){
				oRuleData = (Map) iBCRRulesData.get(i);

				JsonObjectBuilder objBuilder = Json.createObjectBuilder();
				objBuilder.add("leftExpression", constructValidExpressionString(iContext, (String)oRuleData.get(strAttrLeftExpression)));
                objBuilder.add("rightExpression", constructValidExpressionString(iContext, (String)oRuleData.get(strAttrRightExpression)));
                objBuilder.add("operator", (String)oRuleData.get(strAttrComparison));
	            strRulePhyId=(String) oRuleData.get("physicalid");
                objBuilder.add("id", strRulePhyId);
                strRuleName =(String) oRuleData.get(DomainConstants.SELECT_NAME);
                objBuilder.add("name", strRuleName);
			    oJsonArrayBuilder.add(objBuilder);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new FrameworkException(e);
		}
			return(oJsonArrayBuilder);
	}

	protected JsonArrayBuilder createResourceRuleJsonArray(Context iContext, MapList iResourceRulesData) throws FrameworkException{

		// One JSON object per resource rule, with initial, minimum and maximum values, id, name
		// and a resourceUsages array. Example: usage sources [c1, c2] and values [5, 3] give
		// [{option: c1, usageValue: 5}, {option: c2, usageValue: 3}].
		int iNumOfRules = iResourceRulesData.size();
		Map oRuleData = null;
		String strResourceRuleName = "";
		String strResourceRulePhyId="";
		String strInitialResource="";
		String strResourceMin="";
		String strResourceMax="";
		JsonArrayBuilder oJsonArrayBuilder = Json.createArrayBuilder();
		String strAttrInitialResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_InitialResource")+"]";
        String strAttrMinimumResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceMinimum")+"]";
        String strAttrMaximumResource = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceMaximum")+"]";
        String strAttrResourceID = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceID")+"]";
		String strAttrResourceUsage = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_ResourceUsage")+"]";
        String strRelResourceUsage = "relationship["+PropertyUtil.getSchemaProperty(iContext, "relationship_ResourceUsage")+"]";
        String sCfgFeat="";
        String sCfgOptionVal="";
        try{
        	for(int i=0; i < iNumOfRules; i++){
				oRuleData = (Map) iResourceRulesData.get(i);

				JsonArrayBuilder ResourceUsagesValues = Json.createArrayBuilder();
				JsonObjectBuilder objBuilder = Json.createObjectBuilder();
				strInitialResource =(String)oRuleData.get(strAttrInitialResource);
				objBuilder.add("initialValue", strInitialResource);
				strResourceMin=(String)oRuleData.get(strAttrMinimumResource);
				objBuilder.add("minimumValue", strResourceMin);
				strResourceMax=(String)oRuleData.get(strAttrMaximumResource);
				objBuilder.add("maximumValue", strResourceMax);
				strResourceRulePhyId=(String) oRuleData.get("physicalid");
	            objBuilder.add("id", strResourceRulePhyId);
				strResourceRuleName =(String) oRuleData.get(DomainConstants.SELECT_NAME);
	            objBuilder.add("name", strResourceRuleName);
	            StringList slResourceUsage = null;
	            StringList slResourceFeat = null;
	            Object oCfgFeat= oRuleData.get(strRelResourceUsage+".fromrel.physicalid");
	            // A single value comes back as a String and several as a StringList; both are
	            // turned into a StringList.
	            if(oCfgFeat != null && oCfgFeat instanceof StringList){
	            	slResourceFeat= (StringList)oRuleData.get(strRelResourceUsage+".fromrel.physicalid");
	            }else if(oCfgFeat != null && oCfgFeat instanceof String){
	            	slResourceFeat= new StringList((String)oCfgFeat);
	            }
	            Object oCfgOptionRtls= oRuleData.get(strRelResourceUsage+"."+strAttrResourceUsage);
	            if(oCfgOptionRtls != null && oCfgOptionRtls instanceof StringList){
	            	slResourceUsage= (StringList)oRuleData.get(strRelResourceUsage+"."+strAttrResourceUsage);
	            }else if(oCfgOptionRtls != null && oCfgOptionRtls instanceof String){
	            	slResourceUsage= new StringList((String)oCfgOptionRtls);
	            }
	            // The count comes from the usage values, so the source list must be at least as
	            // long; a shorter one makes get throw, and the call fails.
	            int ilength=0;
				  if(null!=slResourceUsage){
					  ilength=slResourceUsage.size();
				  }
				  for(int j=0; j < ilength; j++){
					  JsonObjectBuilder resourceUsageObjBuilder = Json.createObjectBuilder();
					  sCfgFeat = (String) slResourceFeat.get(j);
					  resourceUsageObjBuilder.add("option", sCfgFeat);
					  sCfgOptionVal = (String) slResourceUsage.get(j);
					  resourceUsageObjBuilder.add("usageValue", sCfgOptionVal);
					  ResourceUsagesValues.add(resourceUsageObjBuilder);
				  }
				  objBuilder.add("resourceUsages",   ResourceUsagesValues);
				  oJsonArrayBuilder.add(objBuilder);
			}
        } catch(Exception e){
			e.printStackTrace();
	        throw new FrameworkException(e);
	    }
		return(oJsonArrayBuilder);
	}
	
	protected JsonArrayBuilder createMPRJsonArray(Context iContext, MapList iMPRRulesData) throws FrameworkException{
		String strAttrLeftExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRightExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";
		// Like createBCRJsonArray, without the operator member.
		int iNumOfMPRs = iMPRRulesData.size();
		Map oRuleData = null;
		String strRuleName = "";
		String strRulePhyId="";

		JsonArrayBuilder oJsonArrayBuilder = Json.createArrayBuilder();

		try{
			for(int i=0; i < iNumOfMPRs; i++){
				oRuleData = (Map) iMPRRulesData.get(i);

				JsonObjectBuilder objBuilder = Json.createObjectBuilder();
				objBuilder.add("leftExpression", constructValidExpressionString(iContext, (String)oRuleData.get(strAttrLeftExpression)));
                objBuilder.add("rightExpression", constructValidExpressionString(iContext, (String)oRuleData.get(strAttrRightExpression)));
	            strRulePhyId=(String) oRuleData.get("physicalid");
                objBuilder.add("id", strRulePhyId);
                strRuleName =(String) oRuleData.get(DomainConstants.SELECT_NAME);
                objBuilder.add("name", strRuleName);
				oJsonArrayBuilder.add(objBuilder);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new FrameworkException(e);
		}


		return(oJsonArrayBuilder);

	}

	/**
	 * To construct inclusion and exclusion rules json array
	 * @param iContext
	 * @param mapInclExcl
	 * @return
	 * @throws FrameworkException
	 */
	protected Map createInclusionExclusionJsonArrays(Context iContext, Map mapInclExcl) throws FrameworkException{

		// Turns the map from getInclusionAndExclusionRules into two JSON arrays under
		// "inclusionRules" and "exclusionRules"; a missing list key leaves its array empty. Each
		// rule gets cleaned expressions, its id, a fixed type, and a name only when one is
		// present.
		Map oMap = new HashMap();
		JsonArrayBuilder oJAB_Inclusions = Json.createArrayBuilder();
		JsonArrayBuilder oJAB_Exclusions = Json.createArrayBuilder();
        String strAttrLeftExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_LeftExpression")+"]";
        String strAttrRightExpression = "attribute["+PropertyUtil.getSchemaProperty(iContext, "attribute_RightExpression")+"]";

		int sInclSize = 0;
		int sExclSize = 0;
		Map oRuleData = null;

		try{

			if(mapInclExcl.containsKey("inclusionList")){
			 	MapList mInclMp = (MapList)mapInclExcl.get("inclusionList");
			 	sInclSize = mInclMp.size();
			 	for(int i=0;i<sInclSize;i++){
			 		oRuleData = (Map)mInclMp.get(i);

					JsonObjectBuilder jsbInclRule = Json.createObjectBuilder();

					jsbInclRule.add("leftExpression", constructValidExpressionString(iContext, (String) oRuleData.get(strAttrLeftExpression)));
					jsbInclRule.add("rightExpression", constructValidExpressionString(iContext, (String) oRuleData.get(strAttrRightExpression)));
					jsbInclRule.add("id", (String) oRuleData.get("physicalid"));
					jsbInclRule.add("type", "Inclusion");
					String sname = (String) oRuleData.get("name");
					// Unnamed rules get no name member at all rather than an empty one.
					if(!isNullOrEmpty(sname)){
						jsbInclRule.add("name", sname);
					}
					oJAB_Inclusions.add(jsbInclRule);
			 	}
			}
			if(mapInclExcl.containsKey("exclusionList")){
				MapList mExclMp = (MapList)mapInclExcl.get("exclusionList");
			 	sExclSize = mExclMp.size();
			 	for(int i=0;i<sExclSize;i++){
			 		oRuleData = (Map)mExclMp.get(i);

					JsonObjectBuilder jsoExclRule = Json.createObjectBuilder();

					jsoExclRule.add("leftExpression", constructValidExpressionString(iContext, (String) oRuleData.get(strAttrLeftExpression)));
					jsoExclRule.add("rightExpression", constructValidExpressionString(iContext, (String) oRuleData.get(strAttrRightExpression)));
					jsoExclRule.add("id", (String) oRuleData.get("physicalid"));
					jsoExclRule.add("type", "Exclusion");
					String sname = (String) oRuleData.get("name");
					if(!isNullOrEmpty(sname)){
						jsoExclRule.add("name", sname);
					}
					oJAB_Exclusions.add(jsoExclRule);
			 	}
			}


			oMap.put("inclusionRules", oJAB_Inclusions);
			oMap.put("exclusionRules", oJAB_Exclusions);

		}catch(Exception e){
            throw new FrameworkException(e);
		}
		return oMap;
	}

	/**
	 * To construct the Cfg Rule JsonArray
	 * @param iContext
	 * @param iCfgRuleData
	 * @return
	 * @throws FrameworkException
	 */
	protected JsonArrayBuilder createCfgRuleJsonArray(Context iContext, JsonArrayBuilder iCfgRuleData) throws FrameworkException{

		// Builds the incoming array to read back each rule's "id", turns that id into a physical
		// id with unMarshalPID, and emits the rule's compiled expression together with that id.
		JsonArrayBuilder oJAB = Json.createArrayBuilder();

        try{
        	JsonArray JSONCfgRuleA = iCfgRuleData.build();
        	int iSize = JSONCfgRuleA.size();

        	for(int i =0;i<iSize;i++){

            	JsonObject JSONCfgRule = JSONCfgRuleA.getJsonObject(i);

             	// Construct Relationship objects to get the Compiled XML expression //
                String CompiledPid = unMarshalPID(JSONCfgRule.getString("id"));
    	    	String strCompiledExpression = new ConfigurationRule(CompiledPid).getCompiledExpression(iContext);
    	       	JsonObjectBuilder objBuilder1 = Json.createObjectBuilder();
    	       	objBuilder1.add("compiledExpression", strCompiledExpression);
    	       	objBuilder1.add("id", CompiledPid);
    	       	oJAB.add(objBuilder1);

        	}
        }catch(Exception e){
			e.printStackTrace();
            throw new FrameworkException(e);
        }
        return oJAB;
	}


	protected AttributeList getAttributeListFromMap(Map<String,String> iAttributeMap) {

        // Each key must be an actual attribute name, since it is used directly as the attribute
        // type; a null or empty map yields an empty list.
        AttributeList alAttrList = new AttributeList();

        if(iAttributeMap != null && iAttributeMap.size()>0){
            Set setKeys=iAttributeMap.keySet();
            for (Iterator itrKeys=setKeys.iterator();itrKeys.hasNext();)
            {
                String strKey=(String)itrKeys.next();
                AttributeType attrTemp=new AttributeType(strKey);
                    Attribute attribute = new Attribute(attrTemp, iAttributeMap.get(strKey));
                alAttrList.add(attribute);
            }
        }

        return alAttrList;
	}
	
	
	protected String create(Context iContext, String iType, String iName, String iRevision, String iPolicy,Map iAttributes) throws FrameworkException {
		// Shorter form: no interfaces and no description.
		return create(iContext, iType, iName, iRevision, iPolicy, iAttributes, new BusinessInterfaceList());
    }

	protected String create(Context iContext, String iType, String iName, String iRevision, String iPolicy, Map iAttributes, BusinessInterfaceList iBI) throws FrameworkException {
		return create(iContext, iType, iName, iRevision, iPolicy,null, iAttributes, iBI);
    }

	protected String create(Context iContext, String iType, String iName, String iRevision, String iPolicy,String iDescription, Map iAttributes, BusinessInterfaceList iBI) throws FrameworkException {
		// Creates a business object in its own transaction and returns the id read back from it. A
		// missing name (null, empty or the text "null") is replaced by an autonamed id for the
		// type. A missing policy comes from the type's default, and a missing revision from that
		// policy's default, which is why the policy is settled first.
		ConfigTrace.TraceIn(CFGGOVCOMM, "strType="+iType+"; strName="+iName+"; strRevision="+iRevision+"; strPolicy="+iPolicy+"; strDescription="+iDescription+"; mapAttributes="+iAttributes);
		String strPhyId="";
		String strMXCreationPolicy = "";
		try{
    		ContextUtil.startTransaction(iContext, true);
			if (iName == null || "".equalsIgnoreCase(iName) || "null".equalsIgnoreCase(iName)){
				iName = GovernanceModelerAutonamingServices.getAutonamedId(iContext, "Class", iType);
            }

			DomainObject dom = DomainObject.newInstance(iContext);
            if (isNullOrEmpty(iPolicy)){
            	iPolicy = dom.getDefaultPolicy(iContext, iType);
            }
			
			if(isNullOrEmpty(iRevision)){
				iRevision = dom.getDefaultRevision(iContext, iPolicy);
            }



            AttributeList alAttrList = null;
            if(iAttributes != null && iAttributes.size()>0){
                alAttrList = getAttributeListFromMap(iAttributes);
            }

            if(alAttrList == null){
                alAttrList = new AttributeList();
            }

            // A null interface list is replaced, so busObj.create always receives one.
            if(iBI == null){
                iBI = new BusinessInterfaceList();
            }

			BusinessObject busObj = new BusinessObject(iType, iName, iRevision, null);
			busObj.create(iContext, iPolicy, null, alAttrList, strMXCreationPolicy, "", iBI);

			//Open the created object
            busObj.open(iContext);
            strPhyId = busObj.getObjectId(iContext);
            busObj.close(iContext);

            // The description is set after creation, inside the same transaction.
            if(!isNullOrEmpty(iDescription)){
                DomainObject domCreatedObj = new DomainObject(strPhyId);
                domCreatedObj.setDescription(iContext, iDescription);
            }

            ContextUtil.commitTransaction(iContext);
		}catch(Exception e)
		{
            ContextUtil.abortTransaction(iContext);
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGGOVCOMM, "new created objectid="+strPhyId);
		ConfigTrace.TraceOut(CFGGOVCOMM);
		return strPhyId;
	}

	
	protected Map<String,String> addVariantsOrVariabilityGroups(Context iContext, String[] iConnectedIds) throws FrameworkException
	{
		// Connects all given ids to this object through ConfigurationFeatures in one call and
		// returns the map that DomainRelationship.connect gives back. The license check runs first
		// inside the transaction, so a failed check aborts before anything is connected. A null or
		// empty array returns an empty map without opening a transaction.
		Map<String,String> oMap = new HashMap<String,String>();
		if (iConnectedIds == null || iConnectedIds.length<1) {
			return oMap;
		}
        
        try{
        	ContextUtil.startTransaction(iContext, true);
        	checkLicensesEnabled(iContext, new String[]{"ENOFTRI_TP"});
        	oMap =  DomainRelationship.connect(iContext, DomainObject.newInstance(iContext,getObjectId(iContext)),PropertyUtil.getSchemaProperty(iContext,"relationship_ConfigurationFeatures"), true, iConnectedIds);
		    ContextUtil.commitTransaction(iContext);
	     }
        catch(Exception e){
            ContextUtil.abortTransaction(iContext);
            throw new FrameworkException(e);
        }
		
		return oMap;
	}
	
	/**
     *  Get the Mapped Variant details
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param strRelWhere
     * @param strRelExp
     * @param iRecurseToLevel
     * @param iFormat - true to group the result into Feature/Options entries
     * @return
     * @throws FrameworkException
     */
    protected MapList getVariantStructure(Context iContext, StringList iObjectSelects, StringList iRelSelects,
                                             String strObjWhere, String strRelWhere, String strRelExp, short iRecurseToLevel,
                                             boolean iFormat) throws FrameworkException {
            // Same level rules and formatting as getCfgFeatureStructure, with Variant and
            // VariantValue as the types. With iFormat set to true, the level-1 variants become the
            // "Feature" entries and their values the "Options".
            MapList mlExtendedObjectList = new MapList();
            try{
                DomainObject domPart = DomainObject.newInstance(iContext, getObjectId(iContext));

                String strRelVariantStructure =  PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES");
                String strRelPVariantValue = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
                String strVariantType=PropertyUtil.getSchemaProperty(iContext, "type_Variant");
                String strVariantValueType=PropertyUtil.getSchemaProperty(iContext, "type_VariantValue");

                if(iObjectSelects == null || iObjectSelects.size() ==0){
                    iObjectSelects = getBasicObjectSelects(iContext);
                }
                if(iRelSelects == null || iRelSelects.size() == 0){
                    iRelSelects  = getBasicRelSelects(iContext);
                }
                
                short sRecurse=0;
                
                StringBuffer sbRel= new StringBuffer();
                StringBuffer sbRelType=new StringBuffer();
                // LEVEL both Cf and Co, 
                if (iRecurseToLevel == 0 || iRecurseToLevel > 1){
                	sbRel.append(strRelVariantStructure);
                	sbRel.append(",");
                	sbRel.append(strRelPVariantValue);
                	sbRelType.append(strVariantType);
                	sbRelType.append(",");
                	sbRelType.append(strVariantValueType);
                }else if (iRecurseToLevel == 1) // only Level 1
                {
                	sbRel.append(strRelVariantStructure);
                	sbRelType.append(strVariantType);
                }

                
                if(isNullOrEmpty(strRelExp) || "undefined".equalsIgnoreCase(strRelExp)){
                	strRelExp = "";
                }
               	
                mlExtendedObjectList = domPart.getRelatedObjects (iContext, sbRel.toString(),
                		sbRelType.toString(), iObjectSelects, iRelSelects, false, true,
                		iRecurseToLevel, strObjWhere, strRelWhere, sRecurse, true , false, (short)1000, null, null, null,
                                        "", strRelExp,(short)0);

                if(iFormat) {
                    mlExtendedObjectList = formatCfgFeatureStructure(iContext, mlExtendedObjectList);
                }
            }catch (Exception e) {
                throw new FrameworkException(e);
            }
            return mlExtendedObjectList;
    }
    
    /**
     * Gets Variability Groups and their connected Variability Option for Products, Models and Product Lines
     * @param iContext
     * @param iObjectSelects
     * @param iRelSelects
     * @param strObjWhere
     * @param strRelWhere
     * @param strRelExp
     * @param iRecurseToLevel
     * @param iFormat - true to group the result into Feature/Options entries
     * @return
     * @throws FrameworkException
     */
    protected MapList getVariabilityGroupStructure(Context iContext, StringList iObjectSelects, StringList iRelSelects,
                                             String strObjWhere, String strRelWhere, String strRelExp, short iRecurseToLevel,
                                             boolean iFormat) throws FrameworkException {
            // Same as getVariantStructure, for the VariabilityGroup and VariabilityOption types.
            MapList mlExtendedObjectList = new MapList();
            try{
                DomainObject domPart = DomainObject.newInstance(iContext, getObjectId(iContext));

                String strRelConfigurationFeature =  PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES");
                String strRelPConfigurationOption = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
                String strCfgGroupType=PropertyUtil.getSchemaProperty(iContext, "type_VariabilityGroup");
                String strCfgOptionType=PropertyUtil.getSchemaProperty(iContext, "type_VariabilityOption");

                if(iObjectSelects == null || iObjectSelects.size() ==0){
                    iObjectSelects = getBasicObjectSelects(iContext);
                }
                if(iRelSelects == null || iRelSelects.size() == 0){
                    iRelSelects  = getBasicRelSelects(iContext);
                }
                
                short sRecurse=0;
                
                StringBuffer sbRel= new StringBuffer();
                StringBuffer sbRelType=new StringBuffer();
                // LEVEL both Cf and Co, 
                if (iRecurseToLevel == 0 || iRecurseToLevel > 1){
                	sbRel.append(strRelConfigurationFeature);
                	sbRel.append(",");
                	sbRel.append(strRelPConfigurationOption);
                	sbRelType.append(strCfgGroupType);
                	sbRelType.append(",");
                	sbRelType.append(strCfgOptionType);
                }else if (iRecurseToLevel == 1) // only Level 1
                {
                	sbRel.append(strRelConfigurationFeature);
                	sbRelType.append(strCfgGroupType);
                }

                
                if(isNullOrEmpty(strRelExp) || "undefined".equalsIgnoreCase(strRelExp)){
                	strRelExp = "";
                }
               	
                mlExtendedObjectList = domPart.getRelatedObjects (iContext, sbRel.toString(),
                		sbRelType.toString(), iObjectSelects, iRelSelects, false, true,
                		iRecurseToLevel, strObjWhere, strRelWhere, sRecurse, true , false, (short)1000, null, null, null,
                                        "", strRelExp,(short)0);

                if(iFormat) {
                    mlExtendedObjectList = formatCfgFeatureStructure(iContext, mlExtendedObjectList);
                }
            }catch (Exception e) {
                throw new FrameworkException(e);
            }
            return mlExtendedObjectList;
    }
    
    /**
     * Sets effectivity (single effectivity)
     * @param iContext
     * @param strInscRelPhyId
     * @param strCtxId
     * @throws FrameworkException
     */
    public void setProductEffectivity(Context iContext,String strInscRelPhyId,String strCtxId) throws FrameworkException
	  {
    	// Adds a ProductRevision range effectivity for the connection strInscRelPhyId on product
    	// strCtxId through EffectivityService, with an empty model name. If either id is empty,
    	// nothing is done and no error is raised.
    	try{
    		if(!isNullOrEmpty(strInscRelPhyId)  && !isNullOrEmpty(strCtxId)){
    			Map mPrm = new HashMap();
    		    mPrm.put("effType", PRODUCT_REVISION);
    			mPrm.put("relId", strInscRelPhyId);
    	 		mPrm.put("modelName", "");
    	 		mPrm.put("productId", strCtxId);
    	 		mPrm.put("action", ACTION_ADD);
    	 		mPrm.put("isRange", "true");
    	 		
    	 		EffectivityService effserv = new EffectivityService();	    	
    	 		effserv.setEffectivity(iContext, mPrm);
    		}
    	    		 		
    	}catch(Exception e){
    		throw new FrameworkException(e);
    	}

	  }
    
    /**
     * set Global effectivity
     * @param iContext
     * @param strCtxId
     * @throws FrameworkException
     */
	  public void setGlobalEffectivity(Context iContext,String strCtxId) throws FrameworkException{	  	
		// Delegates directly; failures from EffectivityService pass through unwrapped.
		EffectivityService effserv = new EffectivityService();	  		
		effserv.setGlobalEffectivity(iContext, strCtxId);
	  }
	  
	  /**
	     *  Get the Inclusion Rules Mapped Parent details
	     * @param iContext
	     * @param iRelFilter
	     * @param iObjectPattern
	     * @param iObjectSelects
	     * @param iRelSelects
	     * @return
	     * @throws FrameworkException
	     */
	  protected MapList getParent(Context iContext, String iRelFilter, String iObjectPattern, StringList iObjectSelects, StringList iRelSelects) throws FrameworkException {
	        // Reads the objects above this one (to side) whose policy is PerpetualResource,
	        // starting from getId rather than getObjectId. More than one such parent raises the
	        // localized ObjectConnectedToTwoParent message, which the catch wraps again; one
	        // parent or none is returned as is.
	        MapList mlExtendedObjectList = new MapList();
	        try{
	            String strObjectPhyID = getId(iContext);

	            // The where clause keeps only parents whose policy equals the resolved
	            // PerpetualResource policy name, quoted.
	            String strPolicyExpression =  "(policy"+"=='"+PropertyUtil.getSchemaProperty(iContext,"policy_PerpetualResource")+"')";

	            DomainObject dom = DomainObject.newInstance(iContext, strObjectPhyID);
	            mlExtendedObjectList = dom.getRelatedObjects (iContext, iRelFilter, iObjectPattern, iObjectSelects, iRelSelects,  true, false, (short)0, strPolicyExpression, null, 0 );
	            if(mlExtendedObjectList != null && mlExtendedObjectList.size() > 1){
	                String strError = EnoviaResourceBundle.getProperty(iContext,"CfgDictionaryMdl","CfgDictionaryMdl.Error.ObjectConnectedToTwoParent", iContext.getSession().getLanguage());
	                throw new FrameworkException(strError);
	            }

	        }catch (Exception e) {
	            throw new FrameworkException(e);
	        }
	        return mlExtendedObjectList;
	  }
	  
}
