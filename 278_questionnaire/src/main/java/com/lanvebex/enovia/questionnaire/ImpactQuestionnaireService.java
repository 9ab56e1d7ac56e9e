/*
 * Declares the eForm and eForm template operations of the questionnaire: template lookup, deletion
 * and state toggling, eForm completion, deletion, ownership change and revision, upkeep of
 * interface attributes, and lookup of the eForms related to an object.
 * ImpactQuestionnaireServiceImpl is the implementation shown, and every method takes the ENOVIA
 * Context it works in.
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ImpactQuestionnaireService {

	public MapList getAllEFormTemplate(Context context, String strNameExp) throws Exception;
   	
   	/**
   	 * Returns a map keyed Active, eForm and Success, holding the names of templates not in the
   	 * Inactive state, the names of templates still connected, and the ids that were actually
   	 * deleted.
   	 */
   	public Map<String, List<String>> deleteEFormTemplate(Context context, List<String> slEFormTemplateId) throws Exception;
   	
   	public void activeInactiveEFormTemplate(Context context, List<String> slEFormTemplateId) throws Exception;
   	
   	public StringList completeEForms(Context context, List<String> slEFormIds) throws Exception;

   	public StringList deleteEForms(Context context, String[] eFormTemplates) throws Exception;
   	
   	public void changeEFormOwner(Context context, DomainObject doEForm,String strOwner) throws Exception;
   	
   	public String reviseEForm(Context context,DomainObject doEForm) throws Exception;
   	
   	public void addEFormAttributes(Context context, String strObjectId, List<String> slAttrName) throws Exception;
   	
   	public void removeInterfaceAttributes(Context context, String strObjectId, List<String> slAttrName) throws Exception;

   	public MapList getObjectRelatedEForms(Context context, String strObjectId) throws Exception;

   	public MapList getCOEForms(Context context, String strObjectId) throws Exception;
   	 
}
