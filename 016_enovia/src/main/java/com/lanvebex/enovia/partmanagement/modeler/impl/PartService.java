/*
 * Implements the shared lifecycle of a part object identified by its object id: creating one or
 * more parts, updating, deleting, reading, cloning and revising it, and attaching, detaching and
 * listing related objects through named relationships. Most mutating operations follow one
 * pattern. An ingress carries an operation label, the default validator and then any injected
 * custom validators inspect it, the kernel performs the change, and the collaboration and
 * user-fact change-log services are notified. The objectId field is the shared state: create moves
 * it to each new object, delete clears it, and most other operations refuse to run while it is
 * null or empty. License checks, used by change control and clone, pick a set of license codes
 * from the instance info's part kind and release phase.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.dvo.Part;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.ICloneIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IReviseIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartCollaborationService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IUserFactChangeLogService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.VPMUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The base class of Part service.
 *
 */

public abstract class PartService implements IPartService
{

	/** The object ID */
    private String objectId;

    /** The custom validator */
    private IPartValidator[] iPartCustomValidator;

    /**The instance Info */
    private IPartServiceInstanceInfo iPartServiceInstanceInfo;

    /** The change log writer service */
    private IUserFactChangeLogService iChangeLogWriterService = IUserFactChangeLogService.getService();

    /** The enovia collaboration service */
    private IPartCollaborationService iPartCollaborationService = IPartCollaborationService.getService();

    
    /**
	 * Constructor of PartService class.
	 *
	 * @param context - application context.
	 * @param partInfo - the instance info.
	 */
    public PartService(Context context, IPartServiceInstanceInfo partInfo)
    {
        // The instance info is kept for the life of the service because checkLicense reads the
        // part kind and release phase from it on each call; the object id is copied into the
        // mutable field that create, delete and setObjectId later change.
        iPartServiceInstanceInfo = partInfo;
        objectId = partInfo.getObjectId();
    }

    /**
     * Checks whether the current context has not be generic-modeler license
     * @param context
     * @throws MatrixException
     * @throws PartMgtException
     */
	public final void checkLicense(Context context) throws MatrixException, PartMgtException {
		// Uses the non-BOM license sets; see checkLicense(Context, boolean) for how the set is
		// chosen.
		checkLicense(context, false);
	}

	/**
     * Checks whether the current context has not be engineering-instance (BOM) or generic-modeler license
     * @param context
     * @throws MatrixException
     * @throws PartMgtException
     */
	public final void checkBOMLicense(Context context) throws MatrixException, PartMgtException {
		// Same selection as checkLicense, except that the BOM flag swaps the first code of the
		// development and non-development sets.
		checkLicense(context, true);
	}

	/**
     * {@inheritDoc}
     */
    public final void create(Context context, IPartIngress ingress) throws MatrixException, PartMgtException
    {
        // Single-object create; the one-element id array from the three-argument form is
        // discarded, so a caller needing the new id reads getObjectId afterwards.
        create(context, ingress, 1);
    }

    /**
     * {@inheritDoc}
     */
    public final String[] create(Context context, IPartIngress ingress, int quantity)
            throws PartMgtException, MatrixException
    {
        // The type defaults to the base part type before validation, so validators see a type even
        // when the caller left it empty.
        updateRefinements(context, ingress);
        ingress.setOperation("Add");
        // Validation runs once for the whole batch, before anything is created; a validator
        // exception therefore leaves no object created.
        executeValidator(context, ingress);
        String objectIds[] = new String[quantity];
        // Example: quantity 3 creates three objects from the same ingress and returns their three
        // ids in creation order; quantity 0 creates nothing and returns an empty array, yet the
        // collaboration and change-log calls below still run with empty lists.
        for (short index = 0; index < quantity; index++)
        {
            BusinessObject businessObject = PartMgtKernel.create(context, ingress);
            objectIds[index] = businessObject.getObjectId(context);
            // The field is moved to each new object before setChangeControlled runs, because that
            // helper acts on the field; after the loop the service refers to the last object
            // created.
            objectId = objectIds[index];
            updateSpecificationTitle(context, businessObject);

            setChangeControlled(context, ingress);
        }
        // Notifications are sent once for all created ids, after every object exists, with the
        // labels Add and Create.
        iPartCollaborationService.performCollabOperation(context, PartMgtUtil.getValuesInList(objectIds), "Add");
		iChangeLogWriterService.updateObjectUserFact(context, new StringList(objectIds), "Create");
        return objectIds;
    }

    /**
     * {@inheritDoc}
     */
    public final void update(Context context, IPartIngress ingress) throws PartMgtException, MatrixException
    {
        // Fails before validation when the service has no object, for example after delete.
        validateObjectId();
        ingress.setOperation("Modify");
        executeValidator(context, ingress);
        // The kernel write happens only after every validator has passed; change control is then
        // applied from the same ingress before the Modify and Update notifications go out.
        PartMgtKernel.update(context, ingress, getObjectId());
        setChangeControlled(context, ingress);
        iPartCollaborationService.performCollabOperation(context,
                PartMgtUtil.getValuesInList(new String[] { getObjectId() }), "Modify");
        iChangeLogWriterService.updateObjectUserFact(context, new StringList(getObjectId()), "Update");
    }

    /**
     * {@inheritDoc}
     */
    public final void delete(Context context) throws PartMgtException, MatrixException
    {
        validateObjectId();
        // A fresh ingress carries only the object id and the Remove label, so validators can veto
        // the deletion before anything is logged or removed.
        IPartIngress iDeleteIngress = IPartIngress.getService();
        iDeleteIngress.setObjectId(getObjectId());
        iDeleteIngress.setOperation("Remove");
        executeValidator(context, iDeleteIngress);
		// The Delete user fact is recorded before the kernel removal, while the id still names an
		// existing object.
		iChangeLogWriterService.updateObjectUserFact(context, new StringList(getObjectId()), "Delete");
        PartMgtKernel.delete(context, getObjectId());
        // Clearing the field makes every later id-checked call on this instance throw until
        // setObjectId or create assigns a new id.
        objectId = null;
    }

    /**
     * {@inheritDoc}
     */
    public final IPart getInfo(Context context) throws MatrixException
    {
        validateObjectId();
        // Wraps the kernel's raw info in a Part value object; getInfoWithUnits below differs only
        // in the kernel call it makes.
        return new Part(PartMgtKernel.getInfo(context, getObjectId()));
    }

    /**
     * {@inheritDoc}
     */
    public final IPart getInfoWithUnits(Context context) throws MatrixException
    {
        validateObjectId();
        return new Part(PartMgtKernel.getInfoWithUnits(context, getObjectId()));
    }

    /**
     * {@inheritDoc}
     */
    public final void injectCustomValidator(IPartValidator[] partValidators) throws PartMgtException, MatrixException
    {
        // The array reference is stored as given and replaces any earlier one; executeValidator
        // runs its entries in index order after the default validator on every validated
        // operation.
        this.iPartCustomValidator = partValidators;
    }

    /**
     * Gets the Object id of the object
     * @return objectId
     */
    public final String getObjectId()
    {
        return objectId;
    }

    /**
     * Set the Object id of the object
     * @param objectId
     */
    protected final void setObjectId(String objectId)
    {
        // Protected so subclasses can repoint the service; no check is made, and null or empty
        // leaves the service in the same state as after delete.
        this.objectId = objectId;
    }

    /**
     * {@inheritDoc}
     */
    public final Map<String, String> addRawMaterials(Context context, IPartIngress ingress)
            throws PartMgtException, MatrixException
    {
        validateObjectId();
        // Raw material ids come from the caller's ingress rather than a fresh one, so validators
        // see the full input together with the AddRawMaterials label.
        ingress.setOperation("AddRawMaterials");
        executeValidator(context, ingress);
        // Returns a map from each raw material id to the id of the connection created for it.
        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MAKE_FROM, ingress.getRawMaterialObjectIds());

    }

    /**
     * {@inheritDoc}
     */
    public final void removeRawMaterials(Context context, IPartIngress ingress)
            throws PartMgtException, MatrixException
    {
        validateObjectId();
        ingress.setOperation("RemoveRawMaterials");
        executeValidator(context, ingress);

        // Only connections whose far end is listed in the ingress are removed; listed ids that are
        // not connected are ignored.
        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MAKE_FROM, ingress.getRawMaterialObjectIds());
    }

    /**
     * {@inheritDoc}
     */
    public final MapList getRawMaterials(Context context, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        // Null or empty select lists fall back to the related object id and the connection id; see
        // getPartRelatedObjects.
        return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MAKE_FROM, objectSelect, relSelect);
    }

    /**
     * {@inheritDoc}
     */
    public final Map<String, String> addSpareParts(Context context, StringList partObjectIds)
            throws PartMgtException, MatrixException
    {
    	
        // The add and remove methods for spare parts, alternates, manufacturer equivalents,
        // specifications and reference documents share one shape: a fresh ingress is given the
        // operation label and the related ids, validators run on it, and a relationship helper
        // does the work.
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("AddSparePart");
        ingress.setRelatedPartObjectIdList(partObjectIds);
        // The object id check happens inside addPartRelatedObjects, so validators run even when
        // this service has no object id.
        executeValidator(context, ingress);
        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_SPARE_PART, partObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final void removeSpareParts(Context context, StringList partObjectIds)
            throws PartMgtException, MatrixException
    {
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("RemoveSparePart");
        ingress.setRelatedPartObjectIdList(partObjectIds);
        executeValidator(context, ingress);
        // Example: with spare parts A and B connected, removing [B, C] deletes only the connection
        // to B.
        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_SPARE_PART, partObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final MapList getSpareParts(Context context, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_SPARE_PART, objectSelect, relSelect);
    }

    /**
     * {@inheritDoc}
     */
    public final Map<String, String> addAlternateParts(Context context, StringList partObjectIds)
            throws PartMgtException, MatrixException
    {
        IPartIngress iPartIngress = IPartIngress.getService();
        iPartIngress.setOperation("AddAlternatePart");
        iPartIngress.setRelatedPartObjectIdList(partObjectIds);
        executeValidator(context, iPartIngress);
        // Same sequence as addSpareParts, but with the AddAlternatePart label and the alternate
        // relationship.
        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_ALTERNATE, partObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final void removeAlternateParts(Context context, StringList partObjectIds)
            throws PartMgtException, MatrixException
    {
        IPartIngress iPartIngress = IPartIngress.getService();
        iPartIngress.setOperation("RemoveAlternatePart");
        iPartIngress.setRelatedPartObjectIdList(partObjectIds);
        executeValidator(context, iPartIngress);
        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_ALTERNATE, partObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final MapList getAlternateParts(Context context, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_ALTERNATE, objectSelect, relSelect);
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
	public Map<String, String> addManufacturerEquivalentParts(Context context, StringList partObjectIds)
			throws PartMgtException, MatrixException {
		 // Unlike the other relationship methods, the three manufacturer-equivalent methods are
		 // not final, so a subclass may replace them.
		 IPartIngress iPartIngress = IPartIngress.getService();
	        iPartIngress.setOperation("AddManufacturerEquivalentParts");
	        iPartIngress.setRelatedPartObjectIdList(partObjectIds);
	        executeValidator(context, iPartIngress);
	        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MANUFACTURER_EQUIVALENT, partObjectIds);
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public void removeManufacturerEquivalentParts(Context context, StringList partObjectIds)
			throws PartMgtException, MatrixException {
		  IPartIngress iPartIngress = IPartIngress.getService();
	        iPartIngress.setOperation("RemoveManufacturerEquivalentParts");
	        iPartIngress.setRelatedPartObjectIdList(partObjectIds);
	        executeValidator(context, iPartIngress);
	        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MANUFACTURER_EQUIVALENT, partObjectIds);
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public MapList getManufacturerEquivalentParts(Context context, StringList objectSelect, StringList relSelect)
			throws PartMgtException, MatrixException {
		return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_MANUFACTURER_EQUIVALENT, objectSelect, relSelect);
	}
	
	/**
     * {@inheritDoc}
     */
    public final Map<String, String> addSpecifications(Context context, StringList specificationsObjectIds)
            throws PartMgtException, MatrixException
    {
        // Specification ids travel in the same related-part list used for part ids, with the
        // AddPartSpecifications label set alongside them.
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("AddPartSpecifications");
        ingress.setRelatedPartObjectIdList(specificationsObjectIds);
        executeValidator(context, ingress);
        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION, specificationsObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final void removeSpecifications(Context context, StringList specificationsObjectIds)
            throws PartMgtException, MatrixException
    {
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("RemovePartSpecifications");
        ingress.setRelatedPartObjectIdList(specificationsObjectIds);
        executeValidator(context, ingress);
        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION, specificationsObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final MapList getSpecifications(Context context, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION, objectSelect, relSelect);
    }

    /**
     * {@inheritDoc}
     */
    public final Map<String, String> addReferenceDocuments(Context context, StringList referenceDocumentsObjectIds)
            throws PartMgtException, MatrixException
    {
        // Reference document ids also go in the related-part list, labelled AddReferenceDocuments.
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("AddReferenceDocuments");
        ingress.setRelatedPartObjectIdList(referenceDocumentsObjectIds);
        executeValidator(context, ingress);
        return addPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_REFERENCE_DOCUMENT, referenceDocumentsObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final void removeReferenceDocuments(Context context, StringList referenceDocumentsObjectIds)
            throws PartMgtException, MatrixException
    {
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("RemoveReferenceDocuments");
        ingress.setRelatedPartObjectIdList(referenceDocumentsObjectIds);
        executeValidator(context, ingress);
        removePartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_REFERENCE_DOCUMENT, referenceDocumentsObjectIds);
    }

    /**
     * {@inheritDoc}
     */
    public final MapList getReferenceDocuments(Context context, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        return getPartRelatedObjects(context, PartMgtConstants.RELATIONSHIP_REFERENCE_DOCUMENT, objectSelect, relSelect);
    }

    /**
     * {@inheritDoc}
     */
    public final void setChangeControlled(Context context, boolean controlled)
            throws PartMgtException, MatrixException
    {
        // Requires an object id and the non-BOM license before the change-control state is
        // touched.
        validateObjectId();
        checkLicense(context);
        startChangeControlProcess(context, controlled);
    }

    /**
     * Start the change control process for the part.
     * @param context the context
     * @param value true or false for change control of the part.
     * @exception PartMgtException
     * @exception MatrixException
     */
    protected void startChangeControlProcess(Context context, boolean value) throws PartMgtException, MatrixException
    {
        // Acts on the current field value, so callers such as create must point the field at the
        // right object first.
        startChangeControlProcess(context, objectId, value);
    }

    /**
     * Start the change control process for the part provided as objectId.
     * @param context the context
     * @param objectId part object Id
     * @param value true or false for change control of the part.
     * @exception PartMgtException
     * @exception MatrixException
     */
    protected void startChangeControlProcess(Context context, String objectId, boolean value) throws PartMgtException, MatrixException
    {
        // true marks the object as change controlled through ECMUtil and false removes that mark;
        // the id passed may differ from this service's own, as for a new clone or revision.
        if (value)
        {
            ECMUtil.setChangeControlled(context, objectId);
        }
        else
        {
            ECMUtil.unsetChangeControlled(context, objectId);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCollaboratedWithDesign(Context context) throws MatrixException
    {
        validateObjectId();
        return PartMgtUtil.isObjectCollaboratedWithDesign(context, getObjectId());
    }

    /**
     * {@inheritDoc}
     */
    public String getCollaboratedDesignId(Context context) throws MatrixException
    {
        validateObjectId();
        return PartMgtUtil.getVPLMProductId(context, getObjectId());
    }
    /**
     * {@inheritDoc}
     */
    public final boolean isChangeControlled(Context context) throws PartMgtException, MatrixException
    {
        // Reads through the change-controlled info object, so both methods rely on the same
        // ECMUtil value.
        return getChangeControlledInfo(context).isChangeControlled();
    }
    
    /**
     * {@inheritDoc}
     */
    public final IChangeControlled getChangeControlledInfo(Context context) throws PartMgtException, MatrixException
    {
        // No id check is made here; the field is passed to ECMUtil as it stands.
        return IChangeControlled.getService(context, ECMUtil.getChangeControlledValue(context, objectId));
    }
    /**
     * {@inheritDoc}
     */
    public final IPartService clone(Context context, ICloneIngress cloneIngress)
            throws MatrixException, PartMgtException
    {
        validateObjectId();
        // Clone requires the non-BOM license and does not run the validators.
        checkLicense(context);

        // A name is generated only when the input name is empty and an auto-name series is given;
        // the series is applied to this part's type, read through getInfo.
        if (PartMgtUtil.isNullOrEmpty(cloneIngress.getName()) && PartMgtUtil.isNotNullAndNotEmpty(cloneIngress.getAutoNameSeries()))
        {
            cloneIngress.setName(PartMgtKernel.getAutoGeneratedName(context, getInfo(context).getType(), cloneIngress.getAutoNameSeries()));
        }

        // Only null triggers the default revision; an empty string is passed to the kernel
        // unchanged.
        if (cloneIngress.getRevision() == null)
        {
            cloneIngress.setRevision(getDefaultRevision(context));
        }

        // Example: an empty name, a set series and a null revision give a clone named from the
        // series, with the revision from getDefaultRevision.
        BusinessObject businessObject = PartMgtKernel.cloneObject(context, getObjectId(), cloneIngress.getName(),
                cloneIngress.getRevision(), cloneIngress.getDescription(), cloneIngress.getAttributeMap());

        // Title and change control are applied to the clone before it is linked to its source.
        updateClonedObject(context, businessObject, cloneIngress);
        // This local variable shadows the field, keeping the clone's id apart so this service
        // still points at the source part.
        String objectId = businessObject.getObjectId(context);
        // The derived connection is made under a pushed context, and the finally block pops it on
        // success or failure so the caller's context is restored.
        ContextUtil.pushContext(context);
        try
        {
            // The connection carries the Clone context label that getDerivedFromObjectId and
            // getDerivedToObjectId filter on.
            PartMgtUtil.createDerivedConnection(context, getObjectId(), objectId, "Clone");
        }
        catch (MatrixException e)
        {
            throw e;
        }
        finally
        {
            ContextUtil.popContext(context);
        }

        iPartCollaborationService.performCollabOperation(context, PartMgtUtil.getValuesInList(new String[] { objectId }), "Clone");

        // Relationship user facts for the clone depend on whether the EBOM was copied and on which
        // EBOM entries were selected.
        PartMgtUtil.updateRealtionshipUserFact_Clone(
							        		context,
							        		objectId,
							        		getObjectId(),
							        		cloneIngress.isCopyEBOM(),
							        		cloneIngress.getSelectedEBOMList());

        // A new service instance is returned for the clone; this instance keeps its own object id.
        return IPartService.getService(context, objectId);
    }

    /**
     * {@inheritDoc}
     */
    public IPartService revise(Context context, IReviseIngress reviseIngress) throws MatrixException, PartMgtException
    {
        validateObjectId();
        IPartIngress iPartIngress = IPartIngress.getService();
        iPartIngress.setOperation("Revise");
        // Validators receive a fresh ingress holding the Revise label, not the revise input.
        executeValidator(context, iPartIngress);

        // The kernel creates the next revision from this object's id with the requested revision,
        // file copying, description and attributes.
        BusinessObject businessObject = PartMgtKernel.reviseObject(context, getObjectId(), reviseIngress.getNextRevision(),
                reviseIngress.isCopyFiles(), reviseIngress.getDescription(),
                reviseIngress.getAttributeMap());

        String objectId = businessObject.getObjectId(context);

        // Change control is only set on the new revision here, never cleared.
        if (reviseIngress.isChangeControlled())
        {
            startChangeControlProcess(context, objectId, true);
        }
        iPartCollaborationService.performCollabOperation(context, PartMgtUtil.getValuesInList(new String[] { objectId }), "Revise");
        PartMgtUtil.updateRealtionshipUserFact_Revise(context, objectId, getObjectId());
        // When BOM replication is not requested, the new revision's first-level EBOM connections
        // to parts are found by physical id, logged as deleted and then removed, in that order, so
        // the log is written while the connections still exist.
        if (!reviseIngress.isReplicateBOM())
        {
            // Removing EBOM structure
            MapList ebomoIds = PartMgtKernel.expandFirstLevel(context, objectId, PartMgtConstants.RELATIONSHIP_EBOM,
                    PartMgtConstants.TYPE_PART, new StringList(), new StringList("physicalid"));
            // For example, two EBOM children give two physical ids, two Delete facts and two
            // removed connections.
            StringList ebomPhysicalIds = PartMgtUtil.getSListForTheKey(ebomoIds, "physicalid");
            iChangeLogWriterService.updateRelationshipUserFact(
					        		context,
					        		ebomPhysicalIds,
					        		"Delete");
            PartMgtKernel.removeConnections(context, PartMgtUtil.getValuesInArray(ebomPhysicalIds));
        }

        // Returns a service for the new revision; this instance still refers to the revised
        // object.
        return IPartService.getService(context, objectId);
    }

    /**
     * {@inheritDoc}
     */
    public IPartService pushToProduction(Context context) throws MatrixException, PartMgtException
    {
        // This implementation always refuses; a subclass that overrides it can call
        // processPushToProduction.
        throw new MatrixException("Only Development Release Phase Part can be pushed to Production");

    }
    
    /**
     * {@inheritDoc}
     */
    public void setCollaborateToDesign(boolean collaborate)
    {
        // The flag goes to this object's collaboration service instance, the same one that create,
        // update, clone and revise notify.
        iPartCollaborationService.setCollaboratToDesign(collaborate);
    }

    /**
     * {@inheritDoc}
     */
    public final String getDerivedFromObjectId(Context context) throws MatrixException
    {
        validateObjectId();
        // The selectable follows incoming derived relationships whose derived-context attribute
        // equals Clone and prints the id at their from end, which is the part this one was cloned
        // from.
        String derivedFrom = PartMgtKernel.printObject(context, getObjectId(), "to[" + PartMgtConstants.RELATIONSHIP_DERIVED + "|attribute["
                + PartMgtConstants.ATTRIBUTE_DERIVED_CONTEXT + "]==Clone].from.id");

        return derivedFrom;
    }

    /**
     * {@inheritDoc}
     */
    public final StringList getDerivedToObjectId(Context context) throws MatrixException
    {
        validateObjectId();
        // The outgoing form of the same selectable prints the ids of parts cloned from this one;
        // the printed value is split on the pipe character, so two ids separated by a pipe give a
        // two-entry list.
        String derivedTo = PartMgtKernel.printObject(context, getObjectId(), "from[" + PartMgtConstants.RELATIONSHIP_DERIVED + "|attribute["
                + PartMgtConstants.ATTRIBUTE_DERIVED_CONTEXT + "]==Clone].to.id");

        return FrameworkUtil.split(derivedTo, "|");
    }


    /**
     * Push to production.
     * @param context
     */
    protected final void processPushToProduction(Context context) throws MatrixException, PartMgtException
    {
        // Validators see the PushToProduction label before the release phase is changed on the
        // ingress.
        IPartIngress ingress = IPartIngress.getService();
        ingress.setOperation("PushToProduction");
        executeValidator(context, ingress);
        ingress.setReleasePhase_Production();
        // update relabels the same ingress as Modify and runs every validator again before
        // writing; change control is then switched on, with the non-BOM license check.
        update(context, ingress);
        setChangeControlled(context, true);
    }

    /**
     * Update the refinements on attributes coming with part ingress.
     * @param context the context
     * @param ingress the input part ingress to be updated.
     * @exception MatrixException
     * @exception PartMgtException
     */
    protected void updateRefinements(Context context, IPartIngress ingress) throws MatrixException, PartMgtException
    {
        // Protected so subclasses can add their own defaults; here an empty type becomes the base
        // part type.
        if (PartMgtUtil.isNullOrEmpty(ingress.getType()))
        {
            ingress.setType(PartMgtConstants.TYPE_PART);
        }

        if (PartMgtUtil.isNullOrEmpty(ingress.getAttributeValue(PartMgtConstants.ATTRIBUTE_ISVPMVISIBLE)))
        {
        }
    }

    /**
     * Validates the object id and throws an exception in case the object id os NULL or empty.
     * @throws MatrixException
     */
    private void validateObjectId() throws MatrixException
    {
        // Guards every operation that uses the object id; null and empty are treated alike.
        if (PartMgtUtil.isNullOrEmpty(getObjectId()))
        {
            throw new MatrixException("This operation cannot be performed as object id passed is NULL/Empty");
        }
    }

    /**
     * Executes the validator for a particular operation.
     * @param context
     * @param ingress
     * @throws PartMgtException
     * @throws MatrixException
     */
    private void executeValidator(Context context, IPartIngress ingress) throws PartMgtException, MatrixException
    {
        // Default Validator
        IPartValidator iPartValidator = getValidator();
        // The default validator from getValidator runs first and is skipped when it is null.
        if (iPartValidator != null)
        {
            iPartValidator.validate(context, this, ingress);
        }
        
     // Custom Validator
        int customValidatorLength = PartMgtUtil.getLength(iPartCustomValidator);

        // Custom validators follow in array order; the first exception stops the loop and the
        // calling operation before any change is made.
        for (int index = 0; index < customValidatorLength; index++)
        {
            iPartCustomValidator[index].validate(context, this, ingress);
        }
    }

    /**
     * Removes the Relationship specified to the part.
     * @param context
     * @param relName
     * @param objectIds
     * @throws PartMgtException
     * @throws MatrixException
     */
    private void removePartRelatedObjects(Context context, String relName, StringList objectIds) throws PartMgtException,
            MatrixException
    {
        validateObjectId();
        // Passing null selects makes getPartRelatedObjects use its defaults, which supply the id
        // and id[connection] keys read below.
        MapList mapList = getPartRelatedObjects(context, relName, null, null);
        Iterator<?> iterator = mapList.iterator();
        StringList relatedConnectionIds = new StringList();
        while (iterator.hasNext())
        {
            Map<?,?> relatedObjects = (Map<?,?>) iterator.next();
            // Example: with connection r1 to A and r2 to B, and objectIds [B, C], only r2 is
            // collected; an object connected twice contributes both of its connections.
            if (objectIds.contains(PartMgtUtil.getStringValue(relatedObjects, "id")))
            {
                relatedConnectionIds.add(PartMgtUtil.getStringValue(relatedObjects, "id[connection]"));
            }
        }
        PartMgtKernel.removeConnections(context, PartMgtUtil.getValuesInArray(relatedConnectionIds));
    }

    /**
     * Add Relationship to the part.
     * @param context
     * @param relName
     * @param objectIds
     * @return
     * @throws PartMgtException
     * @throws MatrixException
     */
    private Map<String, String> addPartRelatedObjects(Context context, String relName, StringList objectIds)
            throws PartMgtException, MatrixException
    {
        validateObjectId();
        // The map is sized to the input count, and each related id maps to the id of the
        // connection made for it.
        Map<String, String> connectionIds = new HashMap<String, String>(PartMgtUtil.getSize(objectIds));
        int size = PartMgtUtil.getSize(objectIds);
        for (int index = 0; index < size; index++)
        {
            Relationship relationship = PartMgtKernel.connect(context, getObjectId(), objectIds.get(index), relName, null);
            String id = PartMgtKernel.getRelationshipId(context, relationship);
            // A duplicate input id is connected again and its map entry keeps the later connection
            // id; an empty list gives an empty map.
            connectionIds.put(objectIds.get(index), id);
        }
        return connectionIds;
    }

    /**
     * Get all Relationship specified in a part.
     * @param context
     * @param relName
     * @param objectSelect
     * @param relSelect
     * @return
     * @throws PartMgtException
     * @throws MatrixException
     */
    private MapList getPartRelatedObjects(Context context, String relName, StringList objectSelect, StringList relSelect)
            throws PartMgtException, MatrixException
    {
        validateObjectId();

        // Missing or empty selects default to the related object's id and the connection id, so
        // callers that pass none get both keys.
        if (PartMgtUtil.getSize(objectSelect) == 0)
        {
            objectSelect = PartMgtUtil.createStringList(new String[]
            { "id" });
        }

        if (PartMgtUtil.getSize(relSelect) == 0)
        {
            relSelect = PartMgtUtil.createStringList(new String[]
            { "id[connection]" });
        }

        // Expands one level over the named relationship from this part, with * accepting any
        // related type.
        return PartMgtKernel.expandFirstLevel(context, getObjectId(), relName, "*", objectSelect, relSelect);

    }

    /**
     * Gets the Default Revision for a part.
     * @param context
     * @return
     * @throws MatrixException
     */
    protected String getDefaultRevision(Context context) throws MatrixException
    {
        // Protected so subclasses can choose another revision; clone uses it when no revision is
        // given.
        return PartMgtUtil.getProductionRevisionSeq(context);
    }

    /**
     * Checks the license for each operation with architectural consideration.
     * @param context
     * @param withBOMLicense
     * @throws MatrixException
     * @throws PartMgtException
     */
    private void checkLicense(Context context, boolean withBOMLicense) throws MatrixException, PartMgtException
    {
    	// When the collaboration licenses are granted, no further check is made.
    	if(VPMUtil.isLicensesGrantedForCollaboration(context)){
    		return;
    	}
        String sLicense[];
        // A configured part takes precedence over an MEP part, and both take precedence over the
        // release-phase choice; each of these two cases uses a single code.
        if (iPartServiceInstanceInfo.isConfiguredPart())
        {
            sLicense = new String[] {"ENO_XCE_TP"};
        }
        else if (iPartServiceInstanceInfo.isMEPPart())
        {
            sLicense = new String[] {"ENO_MEM_TP"};
        }
        else
        if (iPartServiceInstanceInfo.isReleasePhase_Developement())
        {
        	// Development-phase parts need one more code than other parts; the BOM flag only swaps
        	// the first code of each set.
        	if (withBOMLicense)
            {
                sLicense = new String[]
                { "ENOENGI_TP", "ENO_LBC_TP", "ENO_MCC_TP", "ENOPSTR_AP" };
            }
            else
            {
                sLicense = new String[]
                { "ENO_PRT_TP", "ENO_LBC_TP", "ENO_MCC_TP", "ENOPSTR_AP" };
            }
        }
        else
        {
            if (withBOMLicense)
            {
                sLicense = new String[]
                { "ENOENGI_TP", "ENO_LBC_TP", "ENOPSTR_AP" };
            }
            else
            {
                sLicense = new String[]
                { "ENO_PRT_TP", "ENO_LBC_TP", "ENOPSTR_AP" };
            }
        }
        // Example: a part that is neither configured nor MEP, in development, with the BOM flag
        // set, passes a four-code array starting with ENOENGI_TP.
        PartMgtUtil.checkLicense(context, sLicense);
    }

    /**
     * Updates the change control process.
     * @param context
     * @param ingress
     * @throws MatrixException
     */
    private void setChangeControlled(Context context, IPartIngress ingress) throws MatrixException
    {
        // Change control is touched only when the ChangeControlled basic value is present. True in
        // any letter case sets it, and any other text, such as false or no, clears it on the
        // object the field points to.
        if (PartMgtUtil.isNotNullAndNotEmpty(ingress.getBasicValue("ChangeControlled")))
        {
            startChangeControlProcess(context, "True".equalsIgnoreCase(ingress.getBasicValue("ChangeControlled")));
        }

    }

    /**
     * Sets the specification title to the part name when the title is empty.
     * @param context
     * @param businessObject
     * @throws MatrixException
     */
    private void updateSpecificationTitle(Context context, BusinessObject businessObject) throws MatrixException
    {
        // If the new object's stored V_NAME attribute is empty, the object's name is copied into
        // it.
        if (PartMgtUtil.isNullOrEmpty(businessObject.getAttributeValues(context, PartMgtConstants.ATTRIBUTE_V_NAME).getValue()))
        {
            String name = PartMgtKernel.getInfo(context, businessObject.getObjectId(context), "name");
            businessObject.setAttributeValue(context, PartMgtConstants.ATTRIBUTE_V_NAME, name);
        }

    }

    /**
     * Sets the specification title to the part name when the clone input gives no title.
     * @param context
     * @param businessObject
     * @param cloneIngress
     * @throws MatrixException
     */
    private void updateSpecificationTitle(Context context, BusinessObject businessObject, ICloneIngress cloneIngress)
            throws MatrixException
    {
        // The clone variant tests the clone input's attribute map instead of the object's stored
        // value before copying the name.
        if (PartMgtUtil.isNullOrEmpty(PartMgtUtil.getStringValue(cloneIngress.getAttributeMap(), PartMgtConstants.ATTRIBUTE_V_NAME)))
        {
            String name = PartMgtKernel.getInfo(context, businessObject.getObjectId(context), "name");
            businessObject.setAttributeValue(context, PartMgtConstants.ATTRIBUTE_V_NAME, name);
        }

    }
    
    /**
     * Update the cloned object.
     * @param context
     * @param businessObject
     * @param cloneIngress
     * @throws MatrixException
     */
    private void updateClonedObject(Context context, BusinessObject businessObject, ICloneIngress cloneIngress)
            throws MatrixException
    {
        // The title is set first and change control second; change control is only ever set here,
        // not cleared.
        updateSpecificationTitle(context, businessObject, cloneIngress);
        if (cloneIngress.isChangeControlled())
        {
            startChangeControlProcess(context, businessObject.getObjectId(context), true);
        }

    }
    
}
