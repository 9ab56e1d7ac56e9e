package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Product-level view of the configuration rules held by the owning model. Rules are linked to the
 * model, and a rule counts as being on this product through its ProductRevision effectivity.
 */
public class Product extends com.lanvebex.enovia.productline.modeler.Product {
    private final String CFGMDLPRODUCT = this.getClass().getName(); 
    	
    /**
     * This method return Configuration Rules applied to Product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_slObjectSelectable
     * @param p_slRelationshipSelectable
     * @param p_Filter
     * @return Configuration Rules.
     * @throws FrameworkException
     */
    public MapList getCfgRules(Context context, StringList p_slObjectSelectable, StringList p_slRelationshipSelectable, String p_Filter)
            throws FrameworkException {
    	final String STREPHNAME = "getCfgRules";
        MapList mplCfgRules = new MapList();
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	
        try {
        	String sProductPID = getObjectId(context);
        	ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon();
        	
        	// A new instance is built from this object's id, so the model lookup goes through the
        	// same code path as any other product.
        	Product mdlProduct = new Product(sProductPID);
        	Map mpModelDetails = mdlProduct.getModelDetails(context, null);
        	String sModelPID = (String) mpModelDetails.get("physicalid");
        	Model mdlModel = new Model((String) mpModelDetails.get("id"));


        	// The XML filter expression ties the model to this product. The compiled binary below
        	// is what the model query actually takes.
        	String sXMLFilterExpression = buildXMLFilterExpression(context, (String) mpModelDetails.get("id"), sProductPID);
        	StringList slEffectivityTypes = new StringList();
        	slEffectivityTypes.add("ProductRevision");
        	String sFilterBinary = cmnCfgGov.getFilterCompiledBinary(context, sXMLFilterExpression, sModelPID, slEffectivityTypes);

        	mplCfgRules = mdlModel.getCfgRules(context, p_slObjectSelectable, p_slRelationshipSelectable, sFilterBinary, p_Filter, null);

        } catch (Exception e) {
        	throw new FrameworkException(e);
        }

    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return mplCfgRules;
    }

    /**
     * This method checks if any of the cfg rule is not in released state.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @return true if at least one cfg rule is not in released state
     * @throws FrameworkException
     */
    public boolean hasACfgRuleNotInRelease(Context context) throws FrameworkException {
    	final String STREPHNAME = "hasACfgRuleNotInRelease";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	boolean hasACfgRuleNotInRelease = false;

        try {
            // The clause ORs one "current" test per state in the returned list. For states S1 and
            // S2 it reads (current=="S1") || (current=="S2"). An empty list leaves the clause
            // empty.
            StringList slPolicyStates = GovernanceModelerCommon.getPolicyStates(context, "policy_ConfigurationRule", "state_Release", true);
            StringBuilder sbWhereExpression = new StringBuilder(100);
            int iPSSize = slPolicyStates.size();
            String sPolicyState;
            for (Iterator iterator = slPolicyStates.iterator(); iterator.hasNext();) {
            	sPolicyState = (String) iterator.next();
            	if(sbWhereExpression.length() > 0) {
            		sbWhereExpression.append(" || ");
            	}
            	sbWhereExpression.append("(current==\"");
            	sbWhereExpression.append(sPolicyState);
            	sbWhereExpression.append("\")");
            }
    		
        	MapList mplCfgRules = getCfgRules(context, null, null, sbWhereExpression.toString());
        	hasACfgRuleNotInRelease = ((null != mplCfgRules) && (mplCfgRules.size() > 0));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "Cfg Rules="+mplCfgRules);
        	ConfigTrace.Trace(CFGMDLPRODUCT, "has a cfg rule not in Release="+hasACfgRuleNotInRelease);
        } catch (Exception e) {
        	throw new FrameworkException(e);
        }
         
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
    	return hasACfgRuleNotInRelease;
    }
    
    /**
     * Extends this product's ProductRevision effectivity with the selected options. The
     * existing-effectivity argument is passed as an empty string, so only the new term is
     * returned. The map argument is not read.
     */
    protected String buildNewActualEffExpression(Context context, String strSelectedOptions, Map<String, String> mpSelectedOptions) throws FrameworkException {
        String eff = "";
        String strParentProductPID = "";
    	final int iCallFromCopy = 1;
        try {
	        Map mpObjectInfo = getInfo(context, getBasicObjectSelects(context));
	        
	        Map mpModelInfo = getModelDetails(context, null);
	        eff = this.buildActualEffExpression(context, (String)mpModelInfo.get("physicalid"), "ProductRevision", new String[]{(String)mpObjectInfo.get("physicalid")}, strParentProductPID, strSelectedOptions);
	        
	    } catch (Exception e) {
	    	throw new FrameworkException(e);
	    }
       return eff;
   }
    public String buildNewActualEffExpression(Context context, String strSelectedOptions) throws FrameworkException {
    	return buildNewActualEffExpression(context, strSelectedOptions, null);
    }
    
    /**
     * This method is responsible for update cfg rules to Product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_lActions
     *            list of cfg rule update actions
     * @param p_mapInputData
     *            input data per action
     * @param strVersion
     *            model version
     * @return cfg rule info in json format
     * @throws FrameworkException
     */
    public String updateCfgRules(Context context, List<String> p_lActions, Map<String, String[]> p_mapInputData, String strVersion) throws Exception, FrameworkException {
    	final String STREPHNAME = "updateCfgRules";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	ConfigTrace.Trace(CFGMDLPRODUCT, "lActions=" + p_lActions + "\tmapInputData=" +p_mapInputData+ "\tstrVersion=" + strVersion);
                
        String strRuleDetails = "";
        // When no "isRange" value is supplied, the range flag defaults to false. Only the first
        // array element is parsed.
        String[] baIsRange = p_mapInputData.containsKey("isRange") ? p_mapInputData.get("isRange") : new String[]{"false"};
        boolean bIsRange = Boolean.parseBoolean(baIsRange[0]);
        
        if(p_lActions != null && p_lActions.size() > 0) {
            String[] baCloneRuleIds = null;
            for(String strAction: p_lActions) {
                if("add".equalsIgnoreCase(strAction)) { 
                    addCfgRules(context, p_mapInputData.get(strAction), bIsRange);
                } else if("remove".equalsIgnoreCase(strAction)) {
                    removeCfgRules(context, p_mapInputData.get(strAction), bIsRange);
                } else if ("copy".equalsIgnoreCase(strAction)) {
                    // Each copy value must have the form "ruleId|sourceModelId". A value without a
                    // second part makes get(1) fail.
                    String[] ruleValues = p_mapInputData.get(strAction);
            		String[] baCopiedFromRuleIds = new String[ruleValues.length];
            		String[] baSourceModelIds = new String[ruleValues.length];
            		int iCount = 0;
            		for(String s : ruleValues) {
                		StringList slRuleInfo = FrameworkUtil.split(s, "|");
                		baCopiedFromRuleIds[iCount] = (String) slRuleInfo.get(0);  
                		baSourceModelIds[iCount] = (String) slRuleInfo.get(1);  
                		iCount++;
                	}
                	baCloneRuleIds = copyCfgRules(context, baCopiedFromRuleIds, baSourceModelIds, null);
                	ConfigTrace.Trace(CFGMDLPRODUCT, "new ruleIds ="+Arrays.asList(baCloneRuleIds));
                } else if("modify".equalsIgnoreCase(strAction)) {
                }
            }
            // The returned JSON always carries the version. Rule ids are present only when a copy
            // action produced clones. For add or remove alone, the result is just {"version":...}.
            strRuleDetails = convertdatatoJson(context,baCloneRuleIds,strVersion);
            ConfigTrace.Trace(CFGMDLPRODUCT, "strRuleDetails="+strRuleDetails);
        }
        
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return strRuleDetails;
    }

    /**
     * This method will prepare json data to be sent to UI.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list
     * @param p_sVersion
     *            model version
     * @return prepared json data
     * @throws FrameworkException
     */
    private String convertdatatoJson(Context context, String[] p_saCfgRulePIDs,  String p_sVersion) throws FrameworkException {
    	final String STREPHNAME = "convertdatatoJson";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	
        JsonObjectBuilder jsonObject = Json.createObjectBuilder();
        final String VERSION = "version";
        final String PHYSICALID = "physicalid";
        final String CONFIGRULE = "configurationRule";
        final String PID = "pid:";
        final String IDS = "ids";
    	String strPID;
        jsonObject.add(VERSION,p_sVersion);
    	if(p_saCfgRulePIDs != null &&  p_saCfgRulePIDs.length > 0) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "objectIds="+Arrays.asList(p_saCfgRulePIDs));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "version="+p_sVersion);
            StringList slSelectStmts = new StringList(PHYSICALID);
            DomainObject doCfgRule = DomainObject.newInstance(context);
            MapList mplCfgRuleInfo = doCfgRule.getInfo(context, p_saCfgRulePIDs, slSelectStmts);
            int iCfgRuleInfoSize = mplCfgRuleInfo.size();
              
            JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder(); 
            JsonObjectBuilder jsonObjectInner = Json.createObjectBuilder();
            for(int i =0 ; i < iCfgRuleInfoSize; i++) {
            	// Each physical id gets the "pid:" prefix. For example, X becomes "pid:X".
            	strPID = PID + (String) ((Map)mplCfgRuleInfo.get(i)).get(PHYSICALID);
            	jsonArrayBuilder.add(strPID);
            }
            jsonObjectInner.add(IDS, jsonArrayBuilder);
            jsonObject.add(CONFIGRULE,jsonObjectInner);
        }
    	
    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
    	JsonObject jsonRuleDetails = jsonObject.build();
    	return  jsonRuleDetails.toString();
    }

    /**
     * This method adds specified cfg rules to the product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list.
     * @throws FrameworkException
     */
    public void addCfgRules(Context context, String[] p_saCfgRulePIDs) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "add", false);
    }
    public void addCfgRules(Context context, String[] p_saCfgRulePIDs, boolean bIsRange) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "add", bIsRange);
    }
    
    /**
     * This method removes specified cfg rules from the product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list.
     * @throws FrameworkException
     */
    public void removeCfgRules(Context context, String[] p_saCfgRulePIDs) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "remove", false);
    }
    public void removeCfgRules(Context context, String[] p_saCfgRulePIDs, boolean bIsRange) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "remove", bIsRange);
    }
    
    
    /**
     * This method is responsible to update cfg rules and build eff on product. 
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule ids
     * @param p_sAction
     *            action for the cfg rule
     * @throws FrameworkException
     */
    private void setCfgRules(Context context, String[] p_saCfgRulePIDs,  String p_sAction) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, p_sAction, false);
    }
    private void setCfgRules(Context context, String[] p_saCfgRulePIDs,  String p_sAction, boolean bIsRange) throws FrameworkException {
    	final String STREPHNAME = "setCfgRules";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);

        if (p_saCfgRulePIDs != null && p_saCfgRulePIDs.length > 0) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "saCfgRulePIDs="+Arrays.asList(p_saCfgRulePIDs));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "sAction="+p_sAction + "\tbIsRange=" + bIsRange);
        	
        	boolean bCtxTransActive = false;
        	try {
        		// Changes are refused while the model version is frozen. This check runs before
        		// any transaction is opened.
        		if(ConfigurationGovernanceCommon.isFrozenState(context, getObjectId(context)))
        		{
        			ConfigTrace.Trace(CFGMDLPRODUCT, "Context Model Version is in Frozen and therefore Add / Remove Cfg Rule is not allowed");
        			throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ModelVersionInFrozenCannotAddRemoveCfgRules"));
        		}
        		DomainObject doVersion = DomainObject.newInstance(context, getObjectId(context));
        		Map mpModelDetails = getModelDetails(context, null);
        		String sModelPID = (String) mpModelDetails.get("physicalid");
        		String sProductPID = doVersion.getInfo(context, "physicalid");
        		StringList slExistingCfg = new StringList();
        		// A remove needs every listed rule to be present on the product already. If even
        		// one is missing, nothing is removed.
        		if("remove".equalsIgnoreCase(p_sAction)) {
        			if(!checkCfgRulesExistence(context, p_saCfgRulePIDs, slExistingCfg)){
        				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.RulesNotInProduct"));
        			}
        		}
        		// The list is reused for the add check, so missing ids from the remove check must
        		// not carry over.
        		slExistingCfg.clear();
        		if("add".equalsIgnoreCase(p_sAction)) {
        			// An add is refused only when every listed rule is already on the product. If
        			// at least one is missing, the whole list is processed.
        			if(checkCfgRulesExistence(context, p_saCfgRulePIDs, slExistingCfg)){
        				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.RulesAlreadyInProduct"));
        			}
        		}

        		String strRelModelRelCfgRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
        		String strSelToModelIdWithRule = "to[" + strRelModelRelCfgRules + "].id";
        		String strSelMDLPID = "to[" + strRelModelRelCfgRules + "].from.physicalid";
        		
        		int iRuleCount = 0;
        		StringList slCfgRuleInfo = new StringList();
        		slCfgRuleInfo.add(strSelToModelIdWithRule);
        		slCfgRuleInfo.add(strSelMDLPID);
        		// The result rows are matched to the input ids by position through iRuleCount.
        		// This relies on getInfo returning rows in the same order as the ids.
        		MapList mlCfgRuleInfo = DomainObject.getInfo(context, p_saCfgRulePIDs, slCfgRuleInfo);
        		String strCfgRulePID;
        		String strRelId ="";
        		 for (Iterator iterator = mlCfgRuleInfo.iterator(); iterator.hasNext();) {
        				// The transaction is opened per rule. The flag lets the catch block abort
        				// only the rule that was in progress.
        				ContextUtil.startTransaction(context, true);
        				bCtxTransActive = true;
        				strCfgRulePID = p_saCfgRulePIDs[iRuleCount++];
        	            Map mpRuleModelMapping = (Map) iterator.next();
                        strRelId = (String) mpRuleModelMapping.get(strSelToModelIdWithRule);
                    	if("add".equalsIgnoreCase(p_sAction)) {
                    		String strRuleModelPID = (String) mpRuleModelMapping.get(strSelMDLPID);	
                    		ConfigTrace.Trace(CFGMDLPRODUCT, "CfgRulePID="+strCfgRulePID);
                        	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - sRuleModelPID="+strRuleModelPID +"   sModelPID="+sModelPID);
                            if(!sModelPID.equals(strRuleModelPID)) {
                            	String strType = FrameworkUtil.getAliasForAdmin(context, "type", PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule"), true);
                            	String strRuleName = FrameworkUtil.autoName(context,strType, "", "", "", "", true, false);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "new CfgRuleName: "+strRuleName);
                            	DomainObject doFrom = DomainObject.newInstance(context, strCfgRulePID);
                            	DomainObject cloned = doFrom.cloneObject(context, strRuleName);
                            	String strClonedID = cloned.getObjectId(context);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - new rule id="+strClonedID);
                            	Model mdlModel = new Model(sModelPID);
                            	Map mCfgRuleIDRelID =  mdlModel.addCfgRules(context, new String[] {strClonedID});
                            	strRelId = (String)mCfgRuleIDRelID.get(strClonedID);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - new cloned rule relid="+strRelId);
                            }
                        } 
                        Map mapCriteria = new HashMap<String,Object>();
                      	mapCriteria.put("effType", "ProductRevision");
                        mapCriteria.put("relId", strRelId);
                        mapCriteria.put("modelName", (String) mpModelDetails.get("name"));
                        mapCriteria.put("productId", sProductPID);
                        mapCriteria.put("action", p_sAction);
                        mapCriteria.put("isRange", Boolean.toString(bIsRange));
                        
                        ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - criteria: "+mapCriteria);
                        (new EffectivityService()).setEffectivity(context, mapCriteria);
                              
        				ContextUtil.commitTransaction(context);
        				bCtxTransActive = false;
        			}
        			ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules Executed successfully");
			} catch (Exception e) {
        		if(bCtxTransActive) {
        			ContextUtil.abortTransaction(context);
        		}
        		throw new FrameworkException(e);
        	}
        }

    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
    }
    
    /**
     * This method checks whether cfg rules are there or not.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list
     * @param p_lsCfgRulePIDs
     *            receives the cfg rules that are not found
     * @return true if all given cfg rules exist, false otherwise.
     * @throws FrameworkException
     */
    private boolean checkCfgRulesExistence(Context context, String[] p_saCfgRulePIDs, List<String> p_lsCfgRulePIDs) throws FrameworkException {
    	final String STREPHNAME = "checkCfgRulesExistence";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	ConfigTrace.Trace(CFGMDLPRODUCT, "lsCfgRulePIDs="+p_lsCfgRulePIDs);
    	
        boolean bCfgRulesExist = true;
        final int diminish = 1;
    	final StringList EMPLIST = new StringList();
        
        if (p_saCfgRulePIDs != null && p_saCfgRulePIDs.length >= diminish) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "saCfgRulePIDs="+Arrays.asList(p_saCfgRulePIDs));
        	try {
            	String sProductPID = getObjectId(context);

            	Map mpModelDetails = getModelDetails(context, null);
            	String sModelPID = (String) mpModelDetails.get("physicalid");
            	String sModelID = (String) mpModelDetails.get("id");
            	ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon();
                
            	Model mdlModel = new Model(sModelPID);
            	String sXMLFilterExpression = buildXMLFilterExpression(context, sModelID, sProductPID);
            	StringList slEffectivityTypes = new StringList();
            	slEffectivityTypes.add("ProductRevision");

            	String sFilterBinary = cmnCfgGov.getFilterCompiledBinary(context, sXMLFilterExpression, sModelPID, slEffectivityTypes);
            	// The comparison is by physical id. Callers must pass physical ids, not object
            	// ids.
            	MapList mlCfgRules = mdlModel.getCfgRules(context, null, null, sFilterBinary);
            	ConfigTrace.Trace(CFGMDLPRODUCT, "sXMLFilterExpression="+sXMLFilterExpression);
            	ConfigTrace.Trace(CFGMDLPRODUCT, "sFilterBinary="+sFilterBinary);
             	ConfigTrace.Trace(CFGMDLPRODUCT, "mlCfgRules="+mlCfgRules);

            	if (mlCfgRules != null && mlCfgRules.size() > 0) {
            		StringList slExistingCfgRulePid = new StringList();
            		for (Iterator iterator = mlCfgRules.iterator(); iterator.hasNext();) {
            			Map mCfgInfo = (Map) iterator.next();
            			slExistingCfgRulePid.add((String)mCfgInfo.get("physicalid"));
            		}

            		String sCfgRulePID;
            		for (final String sCfgRulePID1 : p_saCfgRulePIDs) {
            			sCfgRulePID = sCfgRulePID1;
            			if(!slExistingCfgRulePid.contains(sCfgRulePID)) {
            				p_lsCfgRulePIDs.add(sCfgRulePID);
            				bCfgRulesExist = false;
            			}
            		}
            	} else {
                	// When the product has no rules at all, every given id is reported as missing.
                	bCfgRulesExist = false;
            		for (final String s : p_saCfgRulePIDs) {
            			p_lsCfgRulePIDs.add(s);
            		}
            	}

			} catch (Exception e) {
        		throw new FrameworkException(e);
        	}
            ConfigTrace.Trace(CFGMDLPRODUCT, "bCfgRulesExist="+bCfgRulesExist);
        	ConfigTrace.TraceOut(CFGMDLPRODUCT);
            return bCfgRulesExist;
        }
        
        return false;
    }
    

    
    /**
     * This method is to prepare option/options name list separated by comma.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_SelectedOptions
     *            selected options info 
     * @return prepared options name list separated by comma
     * @throws FrameworkException
     */
    private String getFeatureOptionListDisplay(Context context, Map<String,String> p_SelectedOptions) throws FrameworkException {
    	StringBuffer strSelectedOptionDisplayList = new StringBuffer();
    	
		MapList mlSelectedOptions;
        int iSelectedToSize = 0;
        int iSelectedOptionsSize = 0;
        final String NAME ="name";

        try {
        	if (p_SelectedOptions != null && p_SelectedOptions.size() > 0) {
        		int i = 0;
        		final String EMPSTR = "";
        		String strFOForKey = EMPSTR;
        		String[] pidsSelectedTo = new String[p_SelectedOptions.size()];

            	Set<String> tSet = p_SelectedOptions.keySet();
            	for (String sKey : tSet) {
            		strFOForKey = p_SelectedOptions.get(sKey);
            		pidsSelectedTo[i] = strFOForKey.substring(strFOForKey.indexOf("|")+1);
            		++i;
            	}
            	
            	mlSelectedOptions = DomainObject.getInfo(context, pidsSelectedTo, new StringList(NAME));
            	iSelectedToSize = mlSelectedOptions.size();
            	iSelectedOptionsSize = iSelectedToSize;
            	for(int a = 0; a < iSelectedOptionsSize; a++) {
            		if(strSelectedOptionDisplayList.length() > 0) {
            			strSelectedOptionDisplayList.append(", ");
            		}
            		strSelectedOptionDisplayList.append((String) ((Map)mlSelectedOptions.get(a)).get(NAME));
            	}
        	}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
        return strSelectedOptionDisplayList.toString();
    }
    
    public String buildActualEffExpression(Context context, String strModlePID, String strEffTypeFromUI, String[] eff, String strActualEff, String p_sAction) {
    	StringBuffer sbridge = new StringBuffer(100);
    	boolean bIsEffPresent = false;
    	if(strActualEff != null && strActualEff.length() > 0) {
    		bIsEffPresent = true;
    	}    	
    	if(bIsEffPresent && (strActualEff.contains("AND") || strActualEff.contains("OR") || strActualEff.contains("NOT")))	{
    		sbridge.append("(");
    		sbridge.append(strActualEff);
    		sbridge.append(")");
    	} else if(bIsEffPresent){
    		sbridge.append(strActualEff);
    	}
    	for(String stemp : eff) {
    		if("add".equalsIgnoreCase(p_sAction)) {
        		
        		if(sbridge.length() > 0){
        			sbridge.append(" OR ");
        		}
        		sbridge.append("( ");
        	} else if("remove".equalsIgnoreCase(p_sAction)) {
        		
        		if(sbridge.length() > 0){
        			sbridge.append(" AND ");
        		}
        		sbridge.append("( NOT ");
        	}
    		// The @EF_PR marker is written only for the ProductRevision type. For other types the
    		// term starts directly with "(PHY@EF:".
    		if("ProductRevision".equals(strEffTypeFromUI)){
        		sbridge.append("");
    			sbridge.append("@EF_PR");
        	}
        	sbridge.append("(");
        	sbridge.append("PHY@EF:");
        	sbridge.append(strModlePID);	
    		
    		sbridge.append("[");
    		sbridge.append("PHY@EF:");
    		sbridge.append(stemp);
    		sbridge.append("]");
    		sbridge.append(") )");
    	}
    	return sbridge.toString();
    }

	/**
	 * Copies the inclusion and exclusion rules of another product onto this one. Features are
	 * mapped from the source to this product by name. Everything runs in a single transaction, so
	 * a failure leaves no copied rules.
	 */
	public void copyInclusionExclusionRules(Context context, String strFromProductId) throws FrameworkException {
		
		final String STREPHNAME = "copyInclusionExclusionRules";
		ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
		
		ConfigTrace.Trace(CFGMDLPRODUCT, "strFromProductId="+strFromProductId);
		StringList slProductSelect = new StringList();
		StringList slRelSelect = new StringList();
		slProductSelect.add("id");
		slProductSelect.add("name");
		slProductSelect.add("type");
		slProductSelect.add("physicalid");
		slRelSelect.add("id[connection]");
		slRelSelect.add("physicalid[connection]");
		boolean makeCall = false;
		try {
			ContextUtil.startTransaction(context, true);
			makeCall = true;

			Map<String, String> mpMapFeatureId = new HashMap<String, String>();
			Product fromProduct = new Product(strFromProductId);
			ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon(strFromProductId);

			MapList mlFeatureInfo = fromProduct.getCfgFeatureStructure(context, slProductSelect, slRelSelect, "",(short) 0, true) ;
			if(null != mlFeatureInfo && mlFeatureInfo.size()>0) 
			{				

			    Map mpInclusionExclusionRuleDetails = cmnCfgGov.getInclusionAndExclusionRules(context, mlFeatureInfo);
			    ConfigTrace.Trace(CFGMDLPRODUCT, "inclusionExclusionRules="+mpInclusionExclusionRuleDetails);
			    MapList mlInclusionRules = (MapList) mpInclusionExclusionRuleDetails.get("inclusionList");
			    MapList mlExclusionRules = (MapList) mpInclusionExclusionRuleDetails.get("exclusionList");
			    if((null != mlInclusionRules && mlInclusionRules.size() > 0) || (null != mlExclusionRules && mlExclusionRules.size() > 0)) 
			    {
					MapList mlProductInfo = this.getCfgFeatureStructure(context, slProductSelect, slRelSelect, "",(short) 0, true);
					if(null != mlProductInfo && mlProductInfo.size()>0) 

					{
					    Map mpFeatures; 
					    Map mpOption;
					    MapList mlOptionInfo;
					    Iterator itrFeatureInfoProduct;
					    Map mpFeaturesProduct;
					    String strFeatureNameProduct;
					    String strFeatureNameFrom;
					    String strPIDProduct;

					    // Builds a map from each source feature's connection physical id to this
					    // product's connection physical id, matching feature names
					    // case-insensitively. If several product features share a name, the last
					    // one wins.
					    for (final Iterator itrFeatureInfoFrom = mlFeatureInfo.iterator(); itrFeatureInfoFrom.hasNext();)
					    {
					    	itrFeatureInfoProduct = mlProductInfo.iterator();
					    	mpOption = (Map)itrFeatureInfoFrom.next();
					    	mpFeatures = (Map) mpOption.get("Feature");
					    	mlOptionInfo = (MapList) mpOption.get("Options");
					    	strPIDProduct = (String) mpFeatures.get("physicalid[connection]");
					    	strFeatureNameFrom = (String) mpFeatures.get("name");
			
					    	while(itrFeatureInfoProduct.hasNext())
					    	{
							    mpFeaturesProduct = (Map) itrFeatureInfoProduct.next();
							    mpFeaturesProduct = (Map) mpFeaturesProduct.get("Feature");
							    strFeatureNameProduct = (String) mpFeaturesProduct.get("name");				    		
								String strProdCntPhyId=(String)mpFeaturesProduct.get("physicalid[connection]");
								if(strFeatureNameProduct.equalsIgnoreCase(strFeatureNameFrom))
								{
									mpMapFeatureId.put(strPIDProduct, strProdCntPhyId);
								}
							}
					    }
						
					    // Both rule lists are walked once any feature matches are found. Rules
					    // that refer to features with no match get no entry from the map.
					    for (final Iterator itrInclusion = mlInclusionRules.iterator(); itrInclusion.hasNext();) 
					    {
							Map mpRule = (Map)itrInclusion.next();
							this.connectLeftRightExpressions(context, mpRule, mpMapFeatureId);
					    }
						
					    for (final Iterator itrExclusion = mlExclusionRules.iterator(); itrExclusion.hasNext();) 
					    {
							Map mpRule = (Map)itrExclusion.next();
							this.connectLeftRightExpressions(context, mpRule, mpMapFeatureId);
					    }
					}
			    }
			}
			// The commit is reached even when there were no features or rules, which closes the
			// transaction opened above.
			ContextUtil.commitTransaction(context);
			
		} catch (Exception e) {
			if(makeCall)
			{
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}
	
}
