/*
 * Declares requirement operations on a product: reading related requirements with caller-chosen
 * object and relationship selectables and a relationship pattern; creating, attaching, modifying
 * and removing requirements; and looking up relationship IDs.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdspflRequirement {

	public MapList getProductRequirements(Context context, String  id ,StringList slObjectSelect,StringList slRelSelect,String sRelationshipPattern) throws Exception;

	String createRequirement(Context context, Map<String, String> map) throws Exception;

	List<String> attachRequirement(Context context, String prId, String[] requirementsId) throws Exception;

	public  void modifyRequirement(Context context, String reqId, String relId,Map<String, String> mAttributeNames_Values) throws Exception ;

	/**
	 * Removal works from a list of relationship IDs and reports an int result.
	 */
	int removeRequirement(Context context, String id, List<String> requirementsRelId) throws Exception;

	Map<String, String> getRelationshipIds(Context context, String requirementId) throws Exception;
}
