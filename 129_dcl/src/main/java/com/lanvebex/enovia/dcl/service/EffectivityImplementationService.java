package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service for connecting Implementing Organizations to Controlled Documents and tracking their
 * effectivity.
 */
public interface EffectivityImplementationService extends Service {

	/**
	 * return all Implementing Organization connected with Controlled Document
	 */
	public MapList getAllImplementingOrganization(Context context, String objectId) throws DCLException;

	/**
	 * Connect Implementing Organization
	 */
	public void addImplementingOrganizations(Context context, String objectId, String[] organizations, Map orgImplPeriodMap) throws DCLException;

	/**
	 * add Organization representative person
	 */
	public int addImplementingOrganizationRep(Context context, String organizationId, String personId) throws DCLException;

	/**
	 * delete Implementing Organization Connection
	 */
	public void removeImplementingOrganizations(Context context, String[] orgRelIds) throws DCLException;

	/**
	 * delete Organization representative person
	 */
	public void removeImplementingOrganizationRep(Context context, String connectedRelID, String organizationId) throws DCLException;

	/**
	 * get Document connected with current implementation owner
	 */
	public MapList getMyImplementationDocuments(Context context, String orgId, String activeTabName) throws DCLException;

	/**
	 * get all Document connected with Implementing Organization
	 */
	public MapList getAllImplementationDocuments(Context context, String objectId, String relId) throws DCLException;

	/**
	 * get Implementing organization relationship attribute values
	 */
	public Map<String, String> getImplementingOrgRelAttributes(Context context, String relId) throws DCLException;

	/**
	 * complete Implementation
	 */
	public void completeImplementation(Context context, String relId, String activeTabName, String jsonData, String state) throws DCLException;

	/**
	 * Set Effective Date On Document
	 */
	public void setEffectiveDateOnDocument(Context context, String docId) throws DCLException;

	/**
	 * Activate Deactivate Implementation
	 */
	public void activateDeactivateForImplementation(Context context, String relId, final boolean activate) throws DCLException;

	/**
	 * notify Organization Representative
	 */
	public void notifyOrganizationRepresentative(Context context, String connectedRelID) throws DCLException;

	/**
	 * validate Effectivity dates on Connected change objects of Document
	 */
	public StringList checkCOEffectivityAttributes(Context context, String jsonData) throws DCLException;

	/**
	 * check whether the Effectivity Type option is available
	 */
	public boolean isEffectivityTypeOptionAvailable(Context context, String objectId) throws DCLException;

	/**
	 * check isEffectiveDateElapsed
	 */
	public boolean isEffectiveDateElapsed(Context context, String documentId) throws DCLException;

	/**
	 * update Effective Date On Document
	 */
	public void updateEffectiveDateOnDocument(Context context, String objectId) throws DCLException;

	/**
	 * update AttributeValue
	 */
	public void updateAttributeValue(Context context, DomainObject dobj, String attributeName, String value) throws DCLException;

	/**
	 * check Document's Implementation are effective
	 */
	public boolean checkDocumentIsEffective(Context context, String objectId) throws DCLException;

	/**
	 * add custom Attribute
	 */
	public void addEffectivityAttribute(Context context, String objectId) throws DCLException;

	/**
	 * True when the Change Action is not standalone and proposes this document.
	 */
	boolean isCANotStandaloneAndHasDocumentAsProposedChange(Context context, String objectId) throws DCLException;

	/**
	 * Get Default Implementation Period
	 */

	int getDefaultImplementationPeriod(Context context, String docId, String organizationId) throws DCLException;

	/**
	 * calculate Effective Date
	 */

	public String calculateEffectiveDate(Context context, int period) throws DCLException;

	public MapList getControlledDocumentForConnectedCO(Context context, String co) throws DCLException;

}
