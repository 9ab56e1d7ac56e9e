package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VariantValue extends GovernanceModelerCommon
{
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    private final String    CFGMDLVARVALUE      = "com.lanvebex.enovia.configuration.modeler.VariantValue";
    private static final long serialVersionUID = 1924945406756287324L;

    public static final String PRODUCT_REVISION       = "ProductRevision";
    public static final String ACTION_ADD             = "add";
    public VariantValue() throws Exception {
        super();
    }

    public VariantValue(BusinessObject busGov) throws Exception {
        super(busGov);
    }

    public VariantValue(DecoratedOid busGov) throws Exception {
        super(busGov);
    }

    public VariantValue(String objectId) throws Exception {
        super(objectId);
    }
    
	 /**
     * This method is used to create VariantValue object Assign this new
     * object to specified parent.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param variantValueType type of the VariantValue
     * @param variantValueName name of the VariantValue
     * @param revison revision of the VariantValue
     * @param policy policy
     * @param attributeMap attributes and value map
     * @param parentId id of the parent the VariantValue is connected to
     * @return VariantValue id.
     * @throws Exception .
     */
    public String createVariantValue(Context context, String variantValueType, String variantValueName, String revison,
            String policy, Map attributeMap, String parentId) throws Exception {
        // Delegates with an empty context product id, so a connected VariantValue always gets
        // global effectivity rather than a product-revision one.
        return createVariantValue(context, variantValueType, variantValueName, revison, policy, attributeMap, parentId, "");
    }

    /**
     * This method is used to update VariantValue object
     *
     * @param context the eMatrix <code>Context</code> object
     * @param objectMap map of attribute names and values
     * @throws FrameworkException .
     */
    public void updateVariantValue(Context context, Map objectMap) throws FrameworkException {
        try {
            // The license check runs before any write; when it throws, it is wrapped like every
            // other failure as a FrameworkException.
            checkLicensesEnabled(context, new String[]{"ENOFTRI_TP"});
            // A null or empty map is a no-op, so callers can pass an empty edit without touching
            // attributes.
            if (objectMap != null && objectMap.size() > 0) {
                setAttributeValues(context, objectMap);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
	 * This method is used to delete VariantValue object
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objectIds ids of VariantValue to be deleted
	 * @throws FrameworkException
	 */
    public void deleteVariantValues(Context context, String[] objectIds) throws FrameworkException {
        try {
            checkLicensesEnabled(context, new String[]{"ENOFTRI_TP"});
            // A null or empty id array deletes nothing, but the license check above still runs and
            // can still fail.
            if (objectIds != null && objectIds.length > 0) {
                delete(context, objectIds);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    /**
     * This method is used to create VariantValue object Assign this new
     * object to specified parent.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param variantValueType type of the VariantValue
     * @param variantValueName name of the VariantValue
     * @param revison revision of the VariantValue
     * @param policy policy
     * @param attributeMap attributes and value map
     * @param parentId id of the parent the VariantValue is connected to
     * @param contextObjId id of context (master) product
     * @return VariantValue id.
     * @throws FrameworkException .
     */
    public String createVariantValue(Context context, String variantValueType, String variantValueName, String revison, String policy, Map attributeMap, String parentId, String contextObjId) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLVARVALUE, "createVariantValue");
        ConfigTrace.Trace(CFGMDLVARVALUE, "type=" + variantValueType + " name=" + variantValueName + " revision=" + revison + " policy=" + policy + " parentId=" + parentId + " contextObjId=" + contextObjId);
        ConfigTrace.Trace(CFGMDLVARVALUE, "attribute map=" + attributeMap);

        String result = "";
        String variantValueOID;
        
        try {

            // Creation, naming and connection run in one transaction so a failure at any later
            // step leaves no orphan object or half-set effectivity behind.
            ContextUtil.startTransaction(context,true);
            checkLicensesEnabled(context, new String[]{"ENOFTRI_TP"});

            String VariantValueId = "";
            String attr_DisplayName = PropertyUtil.getSchemaProperty(context, "attribute_DisplayName");
            // Create new business object
			ConfigurationGovernanceCommon cfgEBOM = new ConfigurationGovernanceCommon();

            // the display name is mandatory
            if(null == attributeMap || isNullOrEmpty((String)attributeMap.get(attr_DisplayName))){
            	throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                        "CfgDictionaryMdl.Alert.VariantValueInvalidInputForCreate", context.getSession().getLanguage()));
            }
            // generate autoname if name is empty
            if(isNullOrEmpty(variantValueName)){
            	// The autoname is computed against the VariantValue schema type even when a
            	// different variantValueType is passed in.
            	variantValueName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", PropertyUtil.getSchemaProperty(context, "type_VariantValue"));
            	ConfigTrace.Trace(CFGMDLVARVALUE, "New generated VV name=" + variantValueName);
            }
            //check uniqueness of TNR
            checkCfgTNRUniqueness(context, variantValueType, variantValueName, revison, true);
            // create object
            variantValueOID = cfgEBOM.create(context, variantValueType, variantValueName, revison, policy, attributeMap);

            ConfigTrace.Trace(CFGMDLVARVALUE, "New created VV id=" + variantValueOID);

    		String connType = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");

              // Assign new VariantValues 
            if (!isNullOrEmpty(parentId)) {
                DomainObject objToConnect = DomainObject.newInstance(context,parentId);
                DomainObject tempObjCon= DomainObject.newInstance(context,variantValueOID);
                DomainRelationship drId=DomainRelationship.connect(context,objToConnect,connType,tempObjCon);
                if(isNullOrEmpty(contextObjId)){
                    //Set global Effectivity as contextProductId is null/empty
                    EffectivityService effSrv = new EffectivityService();
                    effSrv.setGlobalEffectivity(context, drId.toString());
                }
                else if(!isNullOrEmpty(contextObjId)){
                    //Set Partial effectivity as contextProductId already exists
                    DomainObject contextMP = DomainObject.newInstance(context, contextObjId);
                    String sProdType = PropertyUtil.getSchemaProperty(context, "type_Products");
                    // A context object that is not a kind of Products gets no effectivity on the
                    // new relationship, neither global nor partial.
                    if (contextMP.isKindOf(context, sProdType)) {
                        String effType = PRODUCT_REVISION;
                        Map inputMap = new HashMap();
                        inputMap.put("effType", effType);
                        inputMap.put("relId", drId.toString());
                        inputMap.put("modelName", "");
                        inputMap.put("productId", contextObjId);
                        inputMap.put("action", ACTION_ADD);
                        // Product-revision effectivity is added as a range on the new
                        // relationship, keyed by its relationship id and the context product id.
                        inputMap.put("isRange", "true");
                        EffectivityService effSrv = new EffectivityService();
                        effSrv.setEffectivity(context,inputMap);
                    }
                }
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

        // Only reached on success; on failure the trace is left without its matching TraceOut.
        ConfigTrace.TraceOut(CFGMDLVARVALUE);

        return variantValueOID;
    }
}
