/*
 * Manages eForm templates and eForms: querying templates, deleting them together with their
 * interfaces, toggling template state, creating eForms from templates, completing, revising and
 * reassigning eForms, and editing the interface that carries a form's extra attributes. Template
 * data passes through getEFormInfo, which collects name, description, interface and a
 * per-attribute value map that creation and connection copy onto an eForm. Deletion and completion
 * share getInvalidEFormName, which splits IDs into those the current user may act on (key "true")
 * and "name revision" warnings for the rest (key "false"). Template deletion first drops templates
 * that are not Inactive or that still have eForms connected, and detaches interfaces before the
 * objects are deleted. Caught platform exceptions are rethrown as DCLException carrying only the
 * localized message.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.EFormService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The class declares no fields; every method receives the session context as a parameter.
 */
public class EFormServiceImpl extends AbstractService implements EFormService {
    
    /**
     * 按条件查询所有eForm及ImpactQuestionnaireTemplate对象信息
     * 返回的参数包含：id, current, owner, name, type, revision, policy, attribute_DueDate, attribute_TaskRequirement
     * @param context
     * @param sqlWhere
     * @return
     * @throws DCLException
     */
    @Override
    public MapList getAllEFormTemplate(Context context, String sqlWhere) throws DCLException {
        try {
            // The symbolic names are resolved to real schema names, and the two type names are
            // joined with a comma so findObjects matches objects of either type.
            String eFormTemplateType = PropertyUtil.getSchemaProperty(context, "type_ImpactQuestionnaireTemplate");
            String eFormType = PropertyUtil.getSchemaProperty(context, "type_eForm");
            String typePattern = eFormType + ',' + eFormTemplateType; 
            String attribute_DueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
            String attribute_Description = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
            StringList objectSelects = new StringList();
            
            objectSelects.add(DomainConstants.SELECT_ID);
            objectSelects.add(DomainConstants.SELECT_CURRENT);
            objectSelects.add(DomainConstants.SELECT_OWNER);
            objectSelects.add(DomainConstants.SELECT_NAME);
            objectSelects.add(DomainConstants.SELECT_TYPE);
            objectSelects.add(DomainConstants.SELECT_REVISION);
            objectSelects.add(DomainConstants.SELECT_POLICY);
            
            objectSelects.add(DomainObject.getAttributeSelect(attribute_DueDate));
            objectSelects.add(DomainObject.getAttributeSelect(attribute_Description)); 
            
            MapList mapList = new MapList();
            
            // The search is limited to the context's vault, and sqlWhere is passed through
            // unchanged as the where clause.
            mapList = DomainObject.findObjects(context, typePattern, context.getVault().toString(), sqlWhere, objectSelects);
            return mapList;
        } catch (FrameworkException e) {
            // Only FrameworkException is wrapped here; unchecked exceptions propagate as they are.
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 删除EformTemplate
     * @param context
     * @param slEFormTemplateId
     * @return
     * @throws DCLException
     */
    @Override
    public Map<String, List<String>> deleteEFormTemplate(Context context, List<String> slEFormTemplateId) throws DCLException {
        try {
            // The license check runs before any lookups or changes.
            DCLUtil.checkLicenseReserved(context);
            DCLUtil.ensureNotNull(slEFormTemplateId, "slEFormTemplateId");
            
            StringList slIds = new StringList();
            StringList slp1 = new StringList();
            StringList slp2 = new StringList();
            List<String> slp3 = new StringList();
            List<String> slp4 = new StringList();
            Map<String, List<String>> map = new HashMap<>();
            // A template can appear in both blocking lists, for example when it is Active and also
            // connected to an eForm.
            List<String> activeForms = checkEFormState(context, slEFormTemplateId);
            List<String> usedForms = checkEFormConnected(context, slEFormTemplateId);
            
            
            // An ID is kept for deletion only if it is in neither list; for input [A, B, C] with A
            // not Inactive and B connected, slIds becomes [C].
            for (String id : slEFormTemplateId) {
                if (activeForms.contains(id) || usedForms.contains(id)) {
                    continue;
                }
                slIds.add(id);
            }
            
            // If an ID is in both lists it appears twice here; the names are read in one getInfo
            // call under the "id" and "name" keys.
            StringList idsList = new StringList();
            idsList.addAll(activeForms);
            idsList.addAll(usedForms);
            String[] ids = new String[idsList.size()];
            idsList.toArray(ids);
            StringList warnsl = new StringList();
            warnsl.add("id");
            warnsl.add("name");
            MapList mapList = DomainObject.getInfo(context, ids, warnsl);
            // Each non-Inactive ID is matched against the fetched rows; blank names are skipped
            // and duplicates suppressed, so two templates sharing one name appear once under
            // "Active".
            for (String ctId : activeForms) {
                for (Iterator iterator = mapList.iterator(); iterator.hasNext();) {
                    Map<String, String> matl = (Map) iterator.next();
                    if (matl.get("id").equals(ctId)) {
                        String ctName = matl.get("name");
                        if (UIUtil.isNotNullAndNotEmpty(ctName) && !slp3.contains(ctName))
                            slp3.add(ctName);
                    }
                }
            }
            // Same matching for connected templates, whose names go under the "eForm" key.
            for (String ctId : usedForms) {
                for (Iterator iterator1 = mapList.iterator(); iterator1.hasNext();) {
                    Map<String, String> matl = (Map) iterator1.next();
                    if (matl.get("id").equals(ctId)) {
                        String ctName = matl.get("name");
                        if (UIUtil.isNotNullAndNotEmpty(ctName) && !slp4.contains(ctName))
                            slp4.add(ctName);
                    }
                }
            }
            String[] aryIds = new String[slIds.size()];
            slIds.toArray(aryIds);
            // Only the templates that deleteEForms will remove are processed below.
            StringList slDeletable = (StringList) getInvalidEFormName(context, aryIds, false).get("true");
            // Interfaces are removed first because deleteEFormTemplateInterface reads the
            // interface and the type, name and revision from each object, which needs the object
            // to still exist.
            deleteEFormTemplateInterface(context, slDeletable);
            
            // The warnings list this returns is discarded. "Success" lists only the IDs that
            // deleteEForms removes.
            deleteEForms(context, aryIds);
            // "Active" lists names of templates not in the Inactive state; "eForm" lists names of
            // templates still connected to eForms.
            map.put("Active", slp3);
            map.put("eForm", slp4);
            // This is the same StringList that was passed to deleteEFormTemplateInterface.
            map.put("Success", slDeletable);
            return map;
        } catch (Exception e) {
            // Every exception, including a DCLException from a helper, is rewrapped with only its
            // localized message.
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    
    /**
     * 根据EFormTemplate ID删除对应的Interface
     * @param context
     * @param slEFormTemplateIds
     * @throws DCLException
     */
    private void deleteEFormTemplateInterface(Context context, List<String> slEFormTemplateIds) throws DCLException {
        try {
            // The license is checked again because this helper can be called on its own path.
            DCLUtil.checkLicenseReserved(context);
            for (String slEFormTemplateId : slEFormTemplateIds) {
                // 得到interface内部名称
                String sInterfaceName = DCLUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, slEFormTemplateId, "interface", "|");
                // Templates without an interface are skipped, so nothing is run for them.
                if (UIUtil.isNotNullAndNotEmpty(sInterfaceName)) {
                    DomainObject domainObject = DomainObject.newInstance(context, slEFormTemplateId);
                    StringList selects = new StringList();
                    selects.add(DomainObject.SELECT_NAME);
                    selects.add(DomainObject.SELECT_REVISION);
                    selects.add(DomainObject.SELECT_TYPE);
                    // Type, name and revision are read because the detach command below addresses
                    // the object by those three values rather than by ID.
                    Map<String, Object> templateInfo = domainObject.getInfo(context, selects);
                    // 移除模板与Interface的联系
                    DCLUtil.mqlCommand(context, "modify bus $1 $2 $3 remove interface $4",
                            true, templateInfo.get(DomainObject.SELECT_TYPE).toString(), 
                            templateInfo.get(DomainObject.SELECT_NAME).toString(),
                            templateInfo.get(DomainObject.SELECT_REVISION).toString(), sInterfaceName);
                    // 删除模板所对应的Interface
                    DCLUtil.mqlCommand(context, "delete interface $1", true, sInterfaceName);
                }
            }
        } catch (MatrixException ex) {
        	throw new DCLException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * 删除当前用户所拥有或名称为空的对象，返回未删除对象的名称及版本
     * @param context
     * @param aryEFormTemplateId
     * @return
     * @throws DCLException
     */
    @Override
    public StringList deleteEForms(Context context, String[] aryEFormTemplateId) throws DCLException {
        try {
            // A null array is rejected before any lookup.
            DCLUtil.ensureNotNull(aryEFormTemplateId, "eFormTemplates");
            // With isComplete false, only objects owned by the current user or with an empty name
            // are deleted; state plays no part.
            Map deleteMap = getInvalidEFormName(context, aryEFormTemplateId, false);
            StringList deleteList = (StringList) deleteMap.get("true");
            // The deletable IDs are copied into an array because deleteObjects takes an array.
            String[] aryDeleteIds = new String[deleteList.size()];
            deleteList.toArray(aryDeleteIds);
            // 开始删除
            DomainObject.deleteObjects(context, aryDeleteIds);
            
            // Returns one "name revision" string for each object that was not deleted, e.g. "EF-1
            // A".
            return (StringList) deleteMap.get("false");
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * Classifies IDs for deletion or completion. The returned map holds a StringList of actionable
     * IDs under "true" and a StringList of "name revision" warnings under "false". Because &&
     * binds tighter than ||, an object is actionable when (isComplete and its current state equals
     * the policy's Complete state) or its owner equals the context user or its name is empty.
     * Example: isComplete true, state Complete, owner another user gives "true"; the same object
     * with isComplete false gives a warning.
     */
    private Map getInvalidEFormName(Context context, String[] aryEFormIds, boolean isComplete) throws DCLException {
        try {
            // eForm策略中state_Complete所对应的状态名
            String attrEFormState = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_eForm"), "state_Complete");
         
            // Raw Map, so callers cast each entry back to StringList.
            Map map = new HashMap<>();
            StringList deleteList = new StringList();
            StringList warnsl = new StringList();
            StringList filters = new StringList();
            filters.add(DomainConstants.SELECT_NAME);
            filters.add(DomainConstants.SELECT_ID);
            filters.add(DomainConstants.SELECT_REVISION);
            filters.add(DomainConstants.SELECT_OWNER);
            filters.add(DomainObject.SELECT_CURRENT);
            
            // All objects are fetched in one getInfo call with name, ID, revision, owner and
            // current state.
            List slEforms = DomainObject.getInfo(context, aryEFormIds, filters);
            // The context user name is compared against each object's owner value as an exact
            // string.
            String fullName = context.getUser();
            
            StringList warnings = new StringList();
            
            for (Map<String, String> commandMap : (List<Map<String, String>>) slEforms) {
            	String ownerName = commandMap.get(DomainConstants.SELECT_OWNER);
            	String eFormName = commandMap.get(DomainConstants.SELECT_NAME);
            	String eFormRevision = commandMap.get(DomainConstants.SELECT_REVISION);
            	String eFormState = commandMap.get(DomainObject.SELECT_CURRENT);
            	
                if ((isComplete && eFormState.equals(attrEFormState) || fullName.equals(ownerName)) || UIUtil.isNullOrEmpty(eFormName)) {
                    deleteList.add(commandMap.get(DomainConstants.SELECT_ID));
                } else {
                    // Name and revision are joined with a single space.
                    warnings.add(eFormName + " " + eFormRevision);
                }
            }
            
            map.put("true", deleteList);
            map.put("false", warnings);
            return map;
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 返回不处于Inactive状态的eForm模板
     * @param context
     * @param slTemplateId
     * @return
     * @throws DCLException
     */
    private List<String> checkEFormState(Context context, List<String> slTemplateId) throws DCLException {
        try {
            // Resolves the real name of the Inactive state in the eForm template policy.
            String inactive = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_eFormTemplate"), "state_Inactive");
           
            List<String> list = new StringList();
            // One getInfo call per template to read its current state.
            for (String id : slTemplateId) {
            	DomainObject domainObject = DomainObject.newInstance(context, id);
            	String eFormState = domainObject.getInfo(context, DomainConstants.SELECT_CURRENT);
            	
                // Any state other than Inactive, not only Active, marks the template as blocking.
                if (!eFormState.equals(inactive)){
                    list.add(id);
                }
            }
            return list;
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    /**
     * check whether eForm template is connected to eForms.
     */
    private List<String> checkEFormConnected(Context context, List<String> slTemplateId) throws DCLException {
    	try {
    		String relEFormTemplate = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate"); 
            StringBuilder str = new StringBuilder();
            // The select reads the IDs at the from end of eFormTemplate relationships that arrive
            // at the template, which is the direction createEFormsFromEFormTemplate connects eForm
            // to template.
            str.append("to[").append(relEFormTemplate).append("].from.id");
            List<String> slConnected = new StringList();
            for (String id : slTemplateId) {
            	DomainObject domainObject = DomainObject.newInstance(context, id);
            	List slEFormList = domainObject.getInfoList(context, str.toString());
                // A non-empty result means at least one eForm is connected, so the template is
                // blocked.
                if (slEFormList != null && slEFormList.size() > 0) {
                    slConnected.add(id);
                }
            }
            return slConnected;
        } catch (FrameworkException e) {
        	throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 修改EForm的状态，在Inactive和Active之间切换
     * @param context
     * @param slEFormObjectIds
     * @throws DCLException
     */
    @Override
    public void activeInactiveEFormTemplate(Context context, List<String> slEFormObjectIds) throws DCLException {
        try {
            // A null list is rejected before any state is read.
            DCLUtil.ensureNotNull(slEFormObjectIds, "slEFormObjectIds");
            
            String policy = PropertyUtil.getSchemaProperty(context, "policy_eFormTemplate");
            // Both state names come from the eForm template policy.
            String stateInactive = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Inactive");
            String stateActive = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");
           
            for (String objId : slEFormObjectIds) {
            	DomainObject domainObject = DomainObject.newInstance(context, objId);
            	String eFormTemState = domainObject.getInfo(context, DomainObject.SELECT_CURRENT);
                
                // Inactive moves to Active and any other state moves to Inactive, so calling twice
                // on an Active template returns it to Active.
                if (eFormTemState.equals(stateInactive)) {
                    domainObject.setState(context, stateActive);
                } else {
                    domainObject.setState(context, stateInactive);
                }
            }
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 根据eForm模板创建eForm
     * @param context
     * @param slEFormTemplateId
     * @return
     * @throws DCLException
     */
    @Override
    public List<String> createEFormsFromEFormTemplate(Context context, String[] slEFormTemplateId) throws DCLException {
        try {
            // License checked once before any object is created.
            DCLUtil.checkLicenseReserved(context);
            
            String strEFormType = PropertyUtil.getSchemaProperty(context, "type_eForm");
            String strPolicy = PropertyUtil.getSchemaProperty(context, "policy_eForm");
            String strRelationShip = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate");
            
            // One batched lookup returns a map from template ID to its name, description,
            // interface and attribute values.
            Map map = getEFormInfo(context, slEFormTemplateId);
            List<String> slEFormId = new StringList();
            for (int i = 0; i < slEFormTemplateId.length; i++) {
                String strEFormlTemplate = slEFormTemplateId[i];
                Map tempMap = (Map) map.get(strEFormlTemplate);
                // 建立eForm
                DomainObject domainObject = DomainObject.newInstance(context);
                // The eForm takes the template's name and uses the current time in milliseconds as
                // its revision, so eForms created from one template at different milliseconds get
                // distinct revisions.
                domainObject.createObject(context, strEFormType,
                        tempMap.get(DomainObject.SELECT_NAME).toString(),
                        String.valueOf(System.currentTimeMillis()), strPolicy, null);
                // The template's description is copied onto the new eForm.
                domainObject.setDescription(context,
                        tempMap.get(DomainObject.SELECT_DESCRIPTION).toString());
                String strEFormId = domainObject.getObjectId();
                String interfaceName = tempMap.get("interface").toString();
                // A value wrapped in brackets loses its first and last characters, so "[IF-A]"
                // becomes "IF-A".
                if (interfaceName != null && interfaceName.contains("["))
                    interfaceName = interfaceName.substring(1, interfaceName.length() - 1);
                if (UIUtil.isNotNullAndNotEmpty(interfaceName)){
                    // The interface is attached in its own transaction before attribute values are
                    // set, so attributes that exist only on that interface are present on the new
                    // object.
                    setInterface(context, strEFormId, interfaceName);
                }
                // Template attribute values are copied as a map of attribute name to value; an
                // empty map is not written.
                Map oMap = (Map) tempMap.get("attributeMap");
                if (oMap != null && oMap.size() > 0)
                    domainObject.setAttributeValues(context, oMap);
                // IDs are returned in the same order as the template IDs passed in.
                slEFormId.add(strEFormId);
                // 为eForm与eFormTemplate之间添加关系
                DomainRelationship.connect(context, strEFormId, strRelationShip, strEFormlTemplate, true);
            }
            return slEFormId;
        } catch (MatrixException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
    /**
     * 为eForm建立Interface
     * @param context
     * @param strEFormIds
     * @param interfaceName
     * @throws DCLException
     */
    private void setInterface(Context context, String strEFormIds, String interfaceName) throws DCLException {
        try {
            // The command runs inside a started transaction that is committed on success.
            ContextUtil.startTransaction(context, true);
            StringBuilder str = new StringBuilder();
            str.append("modify bus $1 add interface $2;");
            DCLUtil.mqlCommand(context, str.toString(), false, strEFormIds, interfaceName);
            ContextUtil.commitTransaction(context);
        } catch (FrameworkException e) {
            try {
                // Failures during abort are ignored so the original error message reaches the
                // caller.
                ContextUtil.abortTransaction(context);
            } catch (Exception ex) {
            }
        	throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 获取eForm的所有属性值
     * @param context
     * @param aryEFormIds
     * @return
     * @throws DCLException
     */
    private Map<String, Map> getEFormInfo(Context context, String[] aryEFormIds) throws DCLException {
        try {
        	
            Map map = new HashMap<>();
            StringList warnsl = new StringList();
            warnsl.add(DomainConstants.SELECT_ID);
            warnsl.add(DomainConstants.SELECT_NAME);
            warnsl.add(DomainConstants.SELECT_DESCRIPTION);
            // This select returns one key per attribute, in the form "attribute[Name].value".
            warnsl.add("attribute[].value");
            warnsl.add("attribute.name dump ,");
            warnsl.add("interface");
            
            List slInfoList =  DomainObject.getInfo(context, aryEFormIds, warnsl);
            // Reassigned for every bracketed key; it carries no meaning between objects.
            String attRiName = "";
            // One entry is built for each returned row, keyed by the object's ID.
            for (Map<String, String> commandMap : (List<Map<String, String>>) slInfoList ) {
            	Map<String, Object> resultMap = new HashMap<>();
            	
            	String strEFormTemplate = commandMap.get(DomainConstants.SELECT_ID);
                Map map2 = new HashMap<>();
                
                for(String key : commandMap.keySet()) {
                	if (key.contains("attribute[")) {
                		// Takes the text between the first brackets, so "attribute[Due
                		// Date].value" yields "Due Date". Keys without brackets, such as the
                		// attribute name list, are skipped.
                		attRiName = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
                		// The value is looked up again by rebuilding the full key from the
                		// extracted name.
                		map2.put(attRiName, commandMap.get("attribute[" + attRiName + "].value"));
                	}
                }
                // Each object's result map holds "name", "description", "interface" (as a string)
                // and "attributeMap".
                resultMap.put(DomainObject.SELECT_NAME, commandMap.get(DomainObject.SELECT_NAME).toString());
                resultMap.put(DomainObject.SELECT_DESCRIPTION, commandMap.get(DomainObject.SELECT_DESCRIPTION).toString());
                resultMap.put("interface", commandMap.get("interface").toString());
                resultMap.put("attributeMap", map2);
                map.put(strEFormTemplate, resultMap);
              }
            return map;
            
        } catch (FrameworkException e) {
        	throw new DCLException(e.getLocalizedMessage());
        }
    }
    
    /**
     * 将可处理的eForm从Preliminary或InWork提升至Complete，返回无法处理的eForm名称及版本
     * @param context
     * @param slEFormIds
     * @return
     * @throws DCLException
     */
    @Override
    public StringList completeEForms(Context context, List<String> slEFormIds) throws DCLException {
        try {
            // A null list is rejected before conversion to an array.
            DCLUtil.ensureNotNull(slEFormIds, "slEFormIds");
            
            String policy = PropertyUtil.getSchemaProperty(context, "policy_eForm");
            // All three state names come from the eForm policy.
            String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
            String statePreliminary = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Preliminary");
            String stateInWork = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
            String[] aryEFormIds = new String[slEFormIds.size()];
            slEFormIds.toArray(aryEFormIds);

            // With isComplete true, eForms already in Complete are also actionable, along with
            // owned and nameless ones.
            Map map = getInvalidEFormName(context, aryEFormIds, true);
            List slIds = (StringList) map.get("true");
            
            for (Iterator iterator = slIds.iterator(); iterator.hasNext();) {
                String eFormId = (String) iterator.next();
                DomainObject domainObject = DomainObject.newInstance(context, eFormId);
                // The state is read again for each actionable ID.
                String eFormState = domainObject.getInfo(context, DomainConstants.SELECT_CURRENT);
                // Only Preliminary or InWork eForms are promoted; actionable eForms in Complete or
                // any other state are left as they are and do not appear in the returned warnings.
                if (eFormState.equals(statePreliminary) || eFormState.equals(stateInWork)) {
                    domainObject.setState(context, stateComplete);
                }
            }
            // Returns "name revision" strings for eForms that were not actionable.
            return (StringList) map.get("false");
        } catch (FrameworkException e) {
        	throw new DCLException(e.getLocalizedMessage());
        }
    }
    
	@Override
	public void changeEFormOwner(Context context, DomainObject eFormObject, String ownerName) throws DCLException {
		try {
			// An empty owner is rejected; any exception raised by either step is rewrapped as
			// DCLException.
			DCLUtil.ensureNotEmpty(ownerName, "owner");
			eFormObject.setOwner(context, ownerName);
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * 修订eForm，并为最新版本重建Interface及其属性
	 * @param context
	 * @param domainObject
	 * @return
	 * @throws DCLException
	 */
	@Override
	public String reviseEForm(Context context, DomainObject domainObject) throws DCLException {
		try {
			// License and argument are checked before the revise.
			DCLUtil.checkLicenseReserved(context);
			DCLUtil.ensureNotNull(domainObject, "Domainobject is null");
			String attDueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			String attTaskRequirement = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			
			// The new revision is reached below through the last.id and last.revision selects read
			// from this object.
			domainObject.reviseObject(context, false);
			StringList slSelect = new StringList();
			
			slSelect.add("interface");
            slSelect.add(DomainObject.SELECT_NAME);
            slSelect.add(DomainObject.SELECT_ID);
            slSelect.add(DomainObject.SELECT_TYPE);
            // Attribute values are read from the object the call was made on, not from the new
            // revision.
            slSelect.add("attribute[].value");
            slSelect.add("last.revision");
            slSelect.add("last.id");
            Map<String, String> mapEFormIInfo = domainObject.getInfo(context, slSelect);
            
            String strLastId = mapEFormIInfo.get("last.id");
            DomainObject lastDomain = DomainObject.newInstance(context, strLastId);
            // The interface name is read from the newest revision.
            String interfaceName = lastDomain.getInfo(context, "interface");
            
            // Without an interface nothing else changes, and only the newest revision's ID is
            // returned.
            if (UIUtil.isNotNullAndNotEmpty(interfaceName)) {
            	// The interface is removed from the new revision, and a new one named
            	// "name-revision" is created for it, e.g. name "EF-1" and new revision "B" give
            	// "EF-1-B", of the object's type.
            	DCLUtil.mqlCommand(context, "modify bus $1 remove interface $2", true, strLastId, interfaceName);
            	StringBuilder str = new StringBuilder(mapEFormIInfo.get("name").toString());
            	str.append("-").append(mapEFormIInfo.get("last.revision").toString());
            	DCLUtil.mqlCommand(context, "add interface $1 type $2", true, str.toString(), mapEFormIInfo.get("type").toString());
            	DCLUtil.mqlCommand(context, "modify bus $1 add interface $2", false, strLastId, str.toString());
            	
            	// Attributes Operations
            	String attName = "", attValue = "";
            	Map oMap = new HashMap<>();
            	for(String key : mapEFormIInfo.keySet()) {
            		// Matches keys such as "attribute[X].value"; the text between the brackets is
            		// taken as the attribute name.
            		if(key.contains("attribute")) {
            			attName = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
            			attValue = mapEFormIInfo.get("attribute[" + attName + "].value");
            			// DueDate and TaskRequirement are not added to the new interface; every
            			// other attribute is.
            			if(!attName.equals(attDueDate) && !attName.equals(attTaskRequirement)) {
                			DCLUtil.mqlCommand(context, "modify interface $1 add attribute $2", true, str.toString(), attName);
                		}
            			    // All attribute values, including those two, are copied onto the new
            			    // revision.
            			    oMap.put(attName, attValue);
                	}
            	}
            	lastDomain.setAttributeValues(context, oMap);
            }
            
            // Returns the ID of the newest revision.
            return mapEFormIInfo.get("last.id").toString();
		
		} catch (MatrixException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
	}
    /**
     * Removes the given attributes from the object's interface
     * @param context
     * @param strObjectId
     * @param slAttributeList
     * @exception DCLException
     */
	@Override
	public void removeInterfaceAttributes(Context context, String strObjectId, List<String> slAttributeList) throws DCLException {
	    // Arguments are checked before the interface is read; there is no catch, so DCLException
	    // from the helpers propagates directly.
	    DCLUtil.ensureNotNull(slAttributeList, "slAttributeList");
	    DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
	    String interfaceName = DCLUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, strObjectId, "interface", "|");
	    // If the object has no interface, no attribute is removed.
	    if (UIUtil.isNotNullAndNotEmpty(interfaceName))
	    	for (String attr : slAttributeList) {
	    		// Attributes are removed from the interface definition itself, so every object
	    		// carrying that interface loses them.
	    		DCLUtil.mqlCommand(context, "modify interface $1 remove attribute $2", true, interfaceName, attr);
	    	}
	}
	/**
     * 添加Interface Attributes
	 * @param context
	 * @param strObjectId
	 * @param slAttributeList
     * @throws DCLException 
     */
	@Override
	public void addEFormAttributes(Context context, String strObjectId, List<String> slAttributeList) throws DCLException {
		try {
			// A null attribute list is rejected before any lookup.
			DCLUtil.ensureNotNull(slAttributeList, "slAttributeList");
			
			List<String> slQuery = new StringList();
	        slQuery.add(DomainObject.SELECT_NAME);
	        slQuery.add(DomainObject.SELECT_TYPE);
	        slQuery.add(DomainObject.SELECT_REVISION);
	        
	        Map oMap= DCLUtil.getInfo(context, strObjectId, slQuery);
	        String strName = (String) oMap.get(DomainObject.SELECT_NAME);
	        String strRevision = (String) oMap.get(DomainObject.SELECT_REVISION);
	        String strType = (String) oMap.get(DomainObject.SELECT_TYPE);
	        
	        // Candidate interface name "name-revision", e.g. "EF-1-A" for name "EF-1" and revision
	        // "A".
	        StringBuilder str = new StringBuilder(strName);
	        str.append("-").append(strRevision);
            
            String interfaceName = DCLUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, strObjectId, "interface", "|");
            // A new interface is created and attached only when the object has none; otherwise the
            // existing interface is used whatever its name.
            if (UIUtil.isNullOrEmpty(interfaceName)) {
            	DCLUtil.mqlCommand(context, "add interface $1 type $2", true, str.toString(), strType);
            	DCLUtil.mqlCommand(context, "modify bus $1 add interface $2", false, strObjectId, str.toString());
            	interfaceName = str.toString();
            }
            
            // Each attribute is added to the interface definition, one command per attribute.
            for (String attrName : slAttributeList) {
            	DCLUtil.mqlCommand(context, "modify interface $1 add attribute $2", true, interfaceName, attrName);
            }
            
		} catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
	}
	/**
	 * 获得object所关联的eForm
	 * 
	 * @param context
	 * @param objectID
	 * @return
	 * @throws DCLException
	 */
	@Override
	public MapList getObjectRelatedEForms(Context context, String objectID) throws DCLException {
		try {
			// An empty object ID is rejected before any lookup.
			DCLUtil.ensureNotEmpty(objectID, "Object Id");
			String attribute_Description = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			String attribute_DueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			StringList selects = new StringList();
			selects.add(DomainObject.SELECT_ID);
            selects.add(DomainObject.SELECT_NAME);
            selects.add(DomainObject.SELECT_CURRENT);
            selects.add(DomainObject.getAttributeSelect(attribute_Description));
            selects.add(DomainObject.getAttributeSelect(attribute_DueDate));
            
            String eFormRelName = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
            String eFormTypeName = PropertyUtil.getSchemaProperty(context, "type_eForm");
            // Follows RelatedChangePackageItem relationships one level out from this object (getTo
            // false, getFrom true) to eForm-typed objects, with no relationship selects and no
            // where clauses.
            DomainObject pkg = DomainObject.newInstance(context,objectID);
			// Related Objects Operation
			return pkg.getRelatedObjects(
					context,
					eFormRelName,
					eFormTypeName,
					selects,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0);
			
		} catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
	}
	/**
	 * 根据eFormObjectId, templateId及eFormPackageId为eForm与template建立关系
	 * @param context
	 * @param eFormPackageId
	 * @param eFormTemplateId
	 * @param eFormObjectId
	 * @throws DCLException
	 */
	@Override
	public void connectEFormToEFormTemplate(Context context,
			String eFormPackageId, String eFormTemplateId, String eFormObjectId) throws DCLException {
		try {
			// All three IDs must be non-empty before any change is made.
			DCLUtil.ensureNotEmpty(eFormPackageId, "EFormParentId");
			DCLUtil.ensureNotEmpty(eFormTemplateId, "EForm Template Id");
			DCLUtil.ensureNotEmpty(eFormObjectId, "EForm Id");
			
			String relationName = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate");
			
			String strPackageRel = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
			String attDueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			String attTaskRequirement = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			// The template's name, description, interface and attribute values are read in one
			// lookup.
			Map map = getEFormInfo(context, new String[] { eFormTemplateId });
			List<String> slEFormId = new StringList();
            Map tempMap = (Map) map.get(eFormTemplateId);
            // The template's interface is attached in its own transaction when it is non-empty.
            if(UIUtil.isNotNullAndNotEmpty(tempMap.get("interface").toString())){
            	setInterface(context, eFormObjectId, tempMap.get("interface").toString());
            }
            Map oMap = (Map) tempMap.get("attributeMap");
            // DueDate and TaskRequirement are removed from the copy, so only the template's other
            // attribute values are written to the eForm.
            oMap.remove(attTaskRequirement);
            oMap.remove(attDueDate);
            if (oMap != null && oMap.size() > 0){
            	DomainObject eformOBJ=DomainObject.newInstance(context, eFormObjectId);
                eformOBJ.setAttributeValues(context, oMap);
            }
            slEFormId.add(eFormObjectId);
            // 为eForm与eFormTemplate之间添加关系
            DomainRelationship.connect(context, eFormObjectId, relationName,eFormTemplateId, true);
            // 为eForm与eFormParent之间添加关系
            DomainRelationship.connect(context, eFormPackageId, strPackageRel,eFormObjectId, true);
		} catch (MatrixException e) {
            // Only MatrixException is wrapped; a DCLException from a helper passes through
            // unchanged.
            throw new DCLException(e.getLocalizedMessage());
        }
		
	}
}
