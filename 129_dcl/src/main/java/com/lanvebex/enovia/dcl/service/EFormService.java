package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service for EForm templates and EForms created from them.
 */
public interface EFormService extends Service {

	/**
	 * return list of available DCTypes of EFormTemplate From Person
	 */
	public MapList getAllEFormTemplate(Context context, String objectId) throws DCLException;
	
	/**
	 * delete EFormTemplate only if it is not activated
	 */
	public Map<String, List<String>> deleteEFormTemplate(Context context, List<String> eFormTemplateIds)
			throws DCLException;

	/**
	 * activate/inactivate EFormTemplate only if it is in state activated/inactivated
	 */
	public void activeInactiveEFormTemplate(Context context, List<String> objectIds) throws DCLException;

	/**
	 * complete selected EForm from DCEFormUI
	 */
	public StringList completeEForms(Context context, List<String> objectIds) throws DCLException;
	
	/**
	 * delete selected EForm from DCEFormUI
	 */
	public StringList deleteEForms(Context context, String[] eFormIds) throws DCLException;
	
	/**
	 * change EForm owner from DCEFormUI
	 */
	public void changeEFormOwner(Context context, DomainObject eFormObject, String newOwnerId) throws DCLException;
	
	/**
	 * revise EForm
	 */
	public String reviseEForm(Context context, DomainObject eFormSourceObject) throws DCLException;
	
	/**
	 * add specific attributes to EForm
	 */
	public void addEFormAttributes(Context context, String eFormObjectId , List<String> attributes) throws DCLException;
	
	/**
	 * remove specific interface attributes from EForm
	 */
	public void removeInterfaceAttributes(Context context, String eFormObjectId , List<String> attributes) throws DCLException;

	/**
     * Returns the EForm objects present on a Physical Product or Controlled Document object.
     */
    MapList getObjectRelatedEForms(Context context, String objectId) throws DCLException;
    
    /**
     *Create N EForms connecting them to N EFormTemplates
     */
    public List<String> createEFormsFromEFormTemplate(Context context,String[] templateObjectIds)throws DCLException;
    
    /**
     *Connect EForm to EFormTemplate
     */
    public void connectEFormToEFormTemplate(Context context, String newEFormObjectId, String existingTemplateId, String relId)
			throws DCLException;
    
    
}
