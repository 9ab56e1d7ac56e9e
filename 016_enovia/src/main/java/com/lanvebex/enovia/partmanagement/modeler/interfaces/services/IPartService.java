/*
 * Acts on one part. It creates, updates and deletes the part, derives new parts by clone, revise
 * or push to production, reads its details and checks licenses. It also manages links to raw
 * materials, spare, alternate and manufacturer-equivalent parts, specifications and reference
 * documents. Each link group except raw materials follows one pattern: add takes ids and returns a
 * string map, remove takes the same kind of ids, and get returns a MapList shaped by object and
 * relationship selectables. Raw materials are passed as part input instead of ids. Static entry
 * points return a service by type or by ingress, or read part info by object id without any
 * service.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.dvo.Part;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.factory.PartMgtFactory;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.ICloneIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IReviseIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Provides capability to create, manage and perform lifecycle operations on a
 * Part.
 * 
 * 
 */
public interface IPartService {
	public void create(Context context, IPartIngress ingress) throws MatrixException, PartMgtException;

	/**
	 * Batch variant that takes a count and returns a String array, whereas the single-part create
	 * returns nothing.
	 */
	public String[] create(Context context, IPartIngress ingress, int count) throws MatrixException, PartMgtException;

	public void update(Context context, IPartIngress ingress) throws MatrixException, PartMgtException;

	public void delete(Context context) throws MatrixException, PartMgtException;
	
	/**
	 * clone and revise take their options from ICloneIngress and IReviseIngress, and like
	 * pushToProduction they return an IPartService rather than void.
	 */
	public IPartService clone(Context context, ICloneIngress ingress) throws MatrixException, PartMgtException;

	public IPartService revise(Context context, IReviseIngress ingress) throws MatrixException, PartMgtException;

	public IPartService pushToProduction(Context context) throws MatrixException, PartMgtException;

	public IPart getInfo(Context context) throws MatrixException, PartMgtException;

	public IPart getInfoWithUnits(Context context) throws MatrixException, PartMgtException;

	public void checkLicense(Context context) throws MatrixException, PartMgtException;

	public void checkBOMLicense(Context context) throws MatrixException, PartMgtException;

	public IPartValidator getValidator();
	
	/**
	 * Takes an array of validators, while getValidator returns a single IPartValidator.
	 */
	public void injectCustomValidator(IPartValidator[] customValidators) throws PartMgtException, MatrixException;

	public String getObjectId();

	public Map<String, String> addRawMaterials(Context context, IPartIngress rawMaterialsIngress) throws PartMgtException, MatrixException;

	public void removeRawMaterials(Context context, IPartIngress rawMaterialsIngress) throws PartMgtException, MatrixException;

	public MapList getRawMaterials(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;
	
	/**
	 * The IPart getter of the same name is deprecated. This service pair and
	 * getChangeControlledInfo read and write the state through a Context instead.
	 */
	public void setChangeControlled(Context context, boolean changeControlled) throws PartMgtException, MatrixException;
	
	public boolean isChangeControlled(Context context) throws PartMgtException, MatrixException;
	
	public boolean isCollaboratedWithDesign(Context context) throws MatrixException;
	
	public String getCollaboratedDesignId(Context context) throws MatrixException;
	
	public IChangeControlled getChangeControlledInfo(Context context) throws PartMgtException, MatrixException;
	
	public Map<String, String> addSpareParts(Context context, StringList spareIds) throws PartMgtException, MatrixException;

	public void removeSpareParts(Context context, StringList spareIds) throws PartMgtException, MatrixException;

	public MapList getSpareParts(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;

	public Map<String, String> addAlternateParts(Context context, StringList alternateIds) throws PartMgtException, MatrixException;

	public void removeAlternateParts(Context context, StringList alternateIds) throws PartMgtException, MatrixException;

	public MapList getAlternateParts(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;

	public Map<String, String> addManufacturerEquivalentParts(Context context, StringList manufacturerEquivalentIds) throws PartMgtException, MatrixException;

	public void removeManufacturerEquivalentParts(Context context, StringList manufacturerEquivalentIds) throws PartMgtException, MatrixException;

	public MapList getManufacturerEquivalentParts(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;

	public Map<String, String> addSpecifications(Context context, StringList partSpecificationIds) throws PartMgtException, MatrixException;
	
	public void removeSpecifications(Context context, StringList partSpecificationIds) throws PartMgtException, MatrixException;
	
	public MapList getSpecifications(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;

	public Map<String, String> addReferenceDocuments(Context context, StringList referenceDocumentIds) throws PartMgtException, MatrixException;
	
	public void removeReferenceDocuments(Context context, StringList referenceDocumentIds) throws PartMgtException, MatrixException;
	
	public MapList getReferenceDocuments(Context context, StringList objectSelects, StringList relationshipSelects) throws PartMgtException, MatrixException;

	/**
	 * A part has at most one derived-from id here as a String, but derived-to ids come back as a
	 * StringList, so several may be returned.
	 */
	public String getDerivedFromObjectId(Context context) throws MatrixException;

	public StringList getDerivedToObjectId(Context context) throws MatrixException;
	
	public void setCollaborateToDesign(boolean collaboration);

	/**
	 * The context and type are passed unchanged to PartMgtFactory.getPartService.
	 */
	public static IPartService getService(Context context, String type) throws PartMgtException, MatrixException {
		return PartMgtFactory.getPartService(context, type);
	}
	
	/**
	 * Picks the implementation from the ingress itself. The release-phase attribute value, looked
	 * up with PartMgtConstants.ATTRIBUTE_RELEASE_PHASE, and the ingress policy are passed to the
	 * factory overload that takes both. The ingress must already carry them when this is called.
	 * What the factory does with a null phase or policy is up to the factory.
	 */
	public static IPartService getService(Context context, IPartIngress ingress) throws PartMgtException, MatrixException {
		return PartMgtFactory.getPartService(context, ingress.getAttributeValue(PartMgtConstants.ATTRIBUTE_RELEASE_PHASE), ingress.getPolicy());
	}

	/**
	 * Reads part details without a service: the result of PartMgtKernel.getInfo for the id is
	 * wrapped in a new Part and returned as IPart.
	 */
	public static IPart getInfo(Context context, String objectId) throws PartMgtException, MatrixException {
		return new Part(PartMgtKernel.getInfo(context, objectId));
	}
}
