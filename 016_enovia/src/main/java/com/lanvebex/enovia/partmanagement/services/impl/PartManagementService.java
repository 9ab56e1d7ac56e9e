package com.lanvebex.enovia.partmanagement.services.impl;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.ICloneIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IReviseIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartFamilyService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.services.interfaces.IPartManagementService;
import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Implementation of {@link IPartManagementService} for managing parts, which provides methods
 * to create, modify, delete, clone, and revise parts, as well as set change control attributes.
 */
public final class PartManagementService implements IPartManagementService {

	/**
	 * Constructs an instance of PartManagementService.
	 *
	 * @param context Matrix Context
	 */
	public PartManagementService(final Context context) {

	}

	/**
	 * Creates a new part with the specified attributes, release phase, and options.
	 *
	 * @param context the context in which the service will be operating
	 * @param type the type of the part
	 * @param name the name of the part
	 * @param autoName whether to auto-generate the name
	 * @param specificationTitle the specification title of the part
	 * @param releasePhase the release phase of the part
	 * @param description the description of the part
	 * @param changeControlled whether the part is change-controlled
	 * @param workUnderChangeId the work under change ID
	 * @param attributes the attribute values
	 * @param options additional options for creation
	 * @return the object ID of the created part
	 * @throws PartMgtException if there is an error during creation
	 * @throws MatrixException if there is an error during creation
	 */
	@Override
	public final String createPart(Context context, String type, String name, boolean autoName,
                                   String specificationTitle, String releasePhase, String description, boolean changeControlled,
                                   String workUnderChangeId, Map<String, Object> attributes, Map<String, Object> options)
			throws PartMgtException, MatrixException {
		// Fails before any work when the type is null, empty, or not a kind of part.
		validateType_Part(context, type);

		// Only the exact, case-sensitive values "Development" and "Production" pass; null is
		// rejected here as well.
		if (!"Development".equals(releasePhase)
				&& !"Production".equals(releasePhase)) {
			throw new PartMgtException("Release Phase '" + releasePhase + "' is not supported");
		}

		// Attributes are split in two: the "StringMap" entries go into the ingress object, and the
		// "ObjectMap" entries are written afterwards by updatePartAttributes.
		Map parsedMap = PartMgtUtil.getParsedMap(attributes);
		Map<String, String> updateMapString = (Map) parsedMap.get("StringMap");
		Map<String, Object> updateMapObject = (Map) parsedMap.get("ObjectMap");
		IPartIngress dto = IPartIngress.getService();
		dto.setType(type);
		// With autoName the name argument is read as the auto-name series, not as a literal name.
		if (autoName) {
			dto.setAutoNameSeries(name);
		} else {
			dto.setName(name);
		}
		dto.setDescription(description);
		dto.setAttributeMap(updateMapString);
		dto.setSpecificationTitle(specificationTitle);
		dto.setReleasePhase(releasePhase);
		// The changeControlled flag is applied only when no work-under-change id is given; with
		// one, the flag is ignored.
		if (PartMgtUtil.isNullOrEmpty(workUnderChangeId)) {
			dto.setChangeControlled(changeControlled);
		}
		if (isConfigured(options)) {
			dto.setPolicy_ConfiguredPart();
		}

		// Work under change stays on the context for the whole create; the finally block clears it
		// only when an id was given.
		ECMUtil.setWorkUnderChange(context, workUnderChangeId);
		try {
			String partFamilyId = getPartFamilyId(options);
			String partId;
			// When a part family id is present, the family service creates and connects the part;
			// otherwise a standalone part is created.
			if (PartMgtUtil.isNotNullAndNotEmpty(partFamilyId)) {
				partId = IPartFamilyService.getService(context, partFamilyId).createAndConnectPart(context, dto);
			} else {
				IPartService obj = IPartService.getService(context, dto);
				obj.setCollaborateToDesign(true);
				obj.create(context, dto);
				partId = obj.getObjectId();
			}
			// Object-valued attributes can only be set once the part exists and has an id.
			updatePartAttributes(context, partId, updateMapObject);
			return partId;
		} finally {
			if (PartMgtUtil.isNotNullAndNotEmpty(workUnderChangeId)) {
				ECMUtil.clearWorkUnderChange(context);
			}
		}
	}

	/**
	 * Modifies an existing part with the specified attributes.
	 *
	 * @param context the context in which the service will be operating
	 * @param objectId the object ID of the part
	 * @param specificationTitle the specification title of the part
	 * @param description the description of the part
	 * @param workUnderChangeId the work under change ID
	 * @param attributes the attribute values
	 * @param options additional options for modification
	 * @throws PartMgtException if there is an error during modification
	 * @throws MatrixException if there is an error during modification
	 */
	@Override
	public final void modifyPart(Context context, String objectId, String specificationTitle, String description,
                                 String workUnderChangeId, Map<String, Object> attributes, Map<String, Object> options)
			throws PartMgtException, MatrixException {

		// Same string/object attribute split as createPart. Type, name and release phase are never
		// changed here.
		Map parsedMap = PartMgtUtil.getParsedMap(attributes);
		Map<String, String> updateMapString = (Map) parsedMap.get("StringMap");
		Map<String, Object> updateMapObject = (Map) parsedMap.get("ObjectMap");
		IPartIngress dto = IPartIngress.getService();
		dto.setDescription(description);
		dto.setAttributeMap(updateMapString);
		dto.setSpecificationTitle(specificationTitle);

		ECMUtil.setWorkUnderChange(context, workUnderChangeId);
		try {
			IPartService obj = IPartService.getService(context, objectId);
			obj.setCollaborateToDesign(true);
			obj.update(context, dto);
			updatePartAttributes(context, obj.getObjectId(), updateMapObject);
		} finally {
			if (PartMgtUtil.isNotNullAndNotEmpty(workUnderChangeId)) {
				ECMUtil.clearWorkUnderChange(context);
			}
		}
	}

	/**
	 * Deletes multiple parts with the specified object IDs and options.
	 *
	 * @param context the context in which the service will be operating
	 * @param objectIds the list of object IDs of the parts
	 * @param workUnderChangeId the work under change ID
	 * @param options additional options for deletion
	 * @throws PartMgtException if there is an error during deletion
	 * @throws MatrixException if there is an error during deletion
	 */
	@Override
	public final void deleteParts(Context context, String[] objectIds, String workUnderChangeId,
								  Map<String, Object> options) throws PartMgtException, MatrixException {
		// Ids are put into revision order before deleting, since revision order matters for
		// deletion. Deletion stops at the first failure, leaving earlier parts already deleted.
		String[] parts = PartMgtUtil.getListValuesInArray(PartMgtUtil.getObjectRevisionsInOrder(context,
				new StringList(objectIds)));
		int partsLength = PartMgtUtil.getLength(parts);
		// With no ids given, nothing is done, and work under change is never set.
		if (partsLength > 0) {
			ECMUtil.setWorkUnderChange(context, workUnderChangeId);
			try {
				for (int i = 0; i < partsLength; i++) {
					IPartService obj = IPartService.getService(context, parts[i]);
					obj.setCollaborateToDesign(true);
					obj.delete(context);
				}
			} finally {
				if (PartMgtUtil.isNotNullAndNotEmpty(workUnderChangeId)) {
					ECMUtil.clearWorkUnderChange(context);
				}
			}
		}
	}

	/**
	 * Clones an existing part to create a new part with the specified attributes and options.
	 *
	 * @param context the context in which the service will be operating
	 * @param sourcePartId the source part ID to clone
	 * @param name the name of the new part
	 * @param autoName whether to auto-generate the name
	 * @param specificationTitle the specification title of the new part
	 * @param releasePhase the release phase of the new part
	 * @param description the description of the new part
	 * @param workUnderChangeId the work under change ID
	 * @param attributes the attribute values
	 * @param options additional options for cloning
	 * @return the object ID of the cloned part
	 * @throws PartMgtException if there is an error during cloning
	 * @throws MatrixException if there is an error during cloning
	 */
	@Override
	public final String clonePart(Context context, String sourcePartId, String name, boolean autoName,
								  String specificationTitle, String releasePhase, String description, String workUnderChangeId,
								  Map<String, Object> attributes, Map<String, Object> options)
			throws PartMgtException, MatrixException {
		// Unlike createPart and modifyPart, work under change is set before the attributes are
		// parsed, so a parsing failure still reaches the clearing finally block.
		ECMUtil.setWorkUnderChange(context, workUnderChangeId);
		try {
			Map parsedMap = PartMgtUtil.getParsedMap(attributes);
			Map<String, String> updateMapString = (Map) parsedMap.get("StringMap");
			Map<String, Object> updateMapObject = (Map) parsedMap.get("ObjectMap");

			ICloneIngress dto = ICloneIngress.getService();
			if (autoName) {
				dto.setAutoNameSeries(name);
			} else {
				dto.setName(name);
			}
			dto.setReleasePhase(releasePhase);
			dto.setDescription(description);
			dto.setAttributeMap(updateMapString);
			dto.setSpecificationTitle(specificationTitle);
			IPartService sourecPart = IPartService.getService(context, sourcePartId);
			sourecPart.setCollaborateToDesign(true);
			IPartService clonedPart = sourecPart.clone(context, dto);
			updatePartAttributes(context, clonedPart.getObjectId(), updateMapObject);
			return clonedPart.getObjectId();
		} finally {
			if (PartMgtUtil.isNotNullAndNotEmpty(workUnderChangeId)) {
				ECMUtil.clearWorkUnderChange(context);
			}
		}
	}

	/**
	 * Revises an existing part to create a new revision with the specified attributes and options.
	 *
	 * @param context the context in which the service will be operating
	 * @param objectId the object ID of the part
	 * @param specificationTitle the specification title of the new revision
	 * @param description the description of the new revision
	 * @param changeControlled whether the new revision is change-controlled
	 * @param workUnderChangeId the work under change ID
	 * @param attributes the attribute values
	 * @param options additional options for revision
	 * @return the object ID of the new part revision
	 * @throws PartMgtException if there is an error during revision
	 * @throws MatrixException if there is an error during revision
	 */
	@Override
	public final String revisePart(Context context, String objectId, String specificationTitle, String description,
								   boolean changeControlled, String workUnderChangeId, Map<String, Object> attributes,
								   Map<String, Object> options) throws PartMgtException, MatrixException {
		ECMUtil.setWorkUnderChange(context, workUnderChangeId);
		try {
			IReviseIngress dto = IReviseIngress.getService();
			// The whole attribute map goes to the revise ingress unsplit; object-valued entries
			// get no separate update.
			dto.setAttributeMap(attributes);
			dto.setSpecificationTitle(specificationTitle);
			dto.setDescription(description);
			dto.setChangeControlled(changeControlled);
			IPartService obj = IPartService.getService(context, objectId);
			obj.setCollaborateToDesign(true);
			return obj.revise(context, dto).getObjectId();
		} finally {
			if (PartMgtUtil.isNotNullAndNotEmpty(workUnderChangeId)) {
				ECMUtil.clearWorkUnderChange(context);
			}
		}
	}

	/**
	 * Sets the change control status of the part.
	 *
	 * @param context the context in which the service will be operating
	 * @param objectId the object ID of the part
	 * @param setChangeControlled whether to set the part as change-controlled
	 * @throws PartMgtException if there is an error during the process
	 * @throws MatrixException if there is an error during the process
	 */
	@Override
	public void setChangeControlled(Context context, String objectId, boolean setChangeControlled)
			throws PartMgtException, MatrixException {
		// Change control is switched on or off directly, with no work-under-change context.
		if (setChangeControlled) {
			ECMUtil.setChangeControlled(context, objectId);
		} else {
			ECMUtil.unsetChangeControlled(context, objectId);
		}
	}

	/**
	 * Updates the attributes of the specified part.
	 *
	 * @param context the context in which the service will be operating
	 * @param objectId the object ID of the part
	 * @param updateAttributes the attributes to update
	 * @throws MatrixException if there is an error during the update
	 */
	private void updatePartAttributes(Context context, String objectId, Map<String, Object> updateAttributes)
			throws MatrixException {
		// A null or empty map skips loading the object entirely.
		if (updateAttributes != null && updateAttributes.size() > 0) {
			DomainObject partObject = DomainObject.newInstance(context, objectId);
			partObject.setAttributeValues(context, updateAttributes);
		}
	}

	/**
	 * Checks whether the part is configured based on the provided options.
	 *
	 * @param options the additional options for part creation
	 * @return true if the part is configured, false otherwise
	 */
	private boolean isConfigured(Map<String, Object> options) {
		if (options == null) {
			return false;
		}
		// True only when the "ConfiguredPart" value, as a string, equals "true" in any case; a
		// Boolean.TRUE also counts through String.valueOf.
		return options.get("ConfiguredPart") == null ? false
				: ("true".equalsIgnoreCase(String.valueOf(options.get("ConfiguredPart")))) ? true : false;
	}

	/**
	 * Retrieves the part family ID from the provided options.
	 *
	 * @param options the additional options for part creation
	 * @return the part family ID, or null if not provided
	 */
	private String getPartFamilyId(Map<String, Object> options) {
		// The value is cast to String, so a non-String "PartFamilyId" throws ClassCastException.
		return options == null ? null : (String) options.get("PartFamilyId");
	}

	/**
	 * Validates that the specified type is a valid part type.
	 *
	 * @param context the context in which the service will be operating
	 * @param partType the type of the part
	 * @throws MatrixException if the type is invalid
	 */
	private void validateType_Part(Context context, String partType) throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(partType)) {
			throw new MatrixException("Type cannot be passed as NULL/EMPTY");
		}
		// The "kindof" lookup resolves subtypes to their base, so any subtype of Part passes the
		// check.
		String kindOfType = PartMgtKernel.printType(context, partType, "kindof");
		if (!PartMgtConstants.TYPE_PART.equalsIgnoreCase(kindOfType)) {
			throw new MatrixException(
					"Only Part Objects are supported with this api. Currently passed object type is :" + kindOfType);
		}
	}
}
