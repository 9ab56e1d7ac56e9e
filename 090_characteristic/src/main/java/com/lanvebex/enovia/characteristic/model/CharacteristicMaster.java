/*
 * Represents one characteristic master business object, caching its basic fields, title and
 * description together with the characteristic (parameter) linked to it through the parameter
 * aggregation relationship. The constructors either query the database by id, rejecting missing
 * objects and objects of another type, or copy values that a caller has already fetched into a
 * map. The DomainObject held in domain then serves the lifecycle calls (revise, promote, demote,
 * delete), the database reads and commit. Title and description edits stay in memory behind dirty
 * flags until commit writes them, and edit mode is delegated to the linked characteristic, so it
 * needs one to be set.
 */
package com.lanvebex.enovia.characteristic.model;

import com.lanvebex.enovia.characteristic.impl.CharacteristicMasterException;
import com.lanvebex.enovia.characteristic.impl.CharacteristicServices;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ReviseParameters;
import matrix.util.StringList;

public class CharacteristicMaster {

    /**
     * Cached at construction and never refreshed by revise, promote or demote; modified and
     * physicalid are filled only by the constructor that takes select lists.
     */
    private String id, type, name, revision, policy, current, owner, originator, originated, modified, physicalid;
    private String title, description;

    /**
     * Set by the title and description setters when the value actually changes; commit writes a
     * field only when its flag is set.
     */
    private boolean nameIsDirty = false;
    private boolean descriptionIsDirty = false;
    private boolean titleIsDirty = false;

    /**
     * Stays null when no parameter is related or none was requested; isEditMode and setEditMode
     * dereference it directly.
     */
    private ENOICharacteristic characteristic = null;
    protected DomainObject domain;
    /**
     * Set only by the constructor that takes select lists; getSelectDataMap copies it.
     */
    private Map<String, Object> dObjDetails = null;

    /**
     * Leaves every field null, including domain, so database-backed methods need a populated
     * instance.
     */
    public CharacteristicMaster() {}

    /**
     * The constructor accepts context as its parameter and id of the Characteristic.
     *
     * @param context
     * @param id
     * @throws Exception
     */
    public CharacteristicMaster(Context context, String id) throws Exception {

        // Loads only the standard selects, plus the linked parameter with its default selects.
        this(context, id, null, null);
    }

    /**
     * Only domain and id are filled; the other cached fields and characteristic stay null.
     */
    public CharacteristicMaster(Context context, DomainObject dObj) throws FrameworkException {
        domain = dObj;
        id = dObj.getId(context);
    }

    /**
     * The constructor accepts context as its parameter and id of the Characteristic with the parameter additional select attribute list.
     *
     * @param context
     * @param id
     * @param selectMap,
     *            selectparamMap
     * @throws Exception
     */
    public CharacteristicMaster(Context context, String id, StringList selectMap, StringList selectparamMap) throws Exception {

        String strform = null;
        domain = new DomainObject(id);
        // Null or empty ids and ids with no matching object throw the same localized message as
        // the type check below.
        if (UIUtil.isNullOrEmpty(id) || !domain.exists(context)) {
            throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster")
                    .concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdNotValid")));
        } else {
            strform = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getSelectableForType(context);
            this.id = id;

            // A caller's list is extended in place, so a list passed in also gains all the
            // standard selects.
            if (selectMap == null)
                selectMap = new StringList();
            selectMap.add(DomainConstants.SELECT_TYPE);
            selectMap.add(DomainConstants.SELECT_NAME);
            selectMap.add(DomainConstants.SELECT_REVISION);
            selectMap.add(DomainConstants.SELECT_POLICY);
            selectMap.add(DomainConstants.SELECT_CURRENT);
            selectMap.add(DomainConstants.SELECT_OWNER);
            selectMap.add(DomainConstants.SELECT_ORIGINATOR);
            selectMap.add(DomainConstants.SELECT_ORIGINATED);
            selectMap.add(DomainConstants.SELECT_MODIFIED);
            selectMap.add("physicalid");
            selectMap.add(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
            selectMap.add(DomainConstants.SELECT_DESCRIPTION);
            selectMap.add(strform);

            // getInfo for a single id yields a list holding one map; after parsing, that map keeps
            // any extra selects the caller asked for, which getSelectDataMap later returns.
            dObjDetails = CharacteristicMasterUtil.parseValueMap((Map) DomainObject.getInfo(context, new String[] { id }, selectMap).get(0));

            type = (String) dObjDetails.get(DomainConstants.SELECT_TYPE);
            // The type is checked only after the read, so an existing object of another type is
            // rejected with the same message as an invalid id.
            if (!type.equalsIgnoreCase(ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
                throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster")
                        .concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdNotValid")));

            }
            name = (String) dObjDetails.get(DomainConstants.SELECT_NAME);
            revision = (String) dObjDetails.get(DomainConstants.SELECT_REVISION);
            policy = (String) dObjDetails.get(DomainConstants.SELECT_POLICY);
            current = (String) dObjDetails.get(DomainConstants.SELECT_CURRENT);
            owner = (String) dObjDetails.get(DomainConstants.SELECT_OWNER);
            originator = (String) dObjDetails.get(DomainConstants.SELECT_ORIGINATOR);
            originated = (String) dObjDetails.get(DomainConstants.SELECT_ORIGINATED);
            modified = (String) dObjDetails.get(DomainConstants.SELECT_MODIFIED);
            physicalid = (String) dObjDetails.get("physicalid");

            String strTitle = (String) dObjDetails.get(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
            // A missing or empty title or description is cached as "", never null.
            if (UIUtil.isNotNullAndNotEmpty(strTitle))
                title = strTitle;
            else
                title = "";
            String strDesc = (String) dObjDetails.get(DomainConstants.SELECT_DESCRIPTION);
            if (UIUtil.isNotNullAndNotEmpty(strDesc))
                description = strDesc;
            else
                description = "";

            StringList relIDSelects = StringList.create(DomainConstants.SELECT_ID);
            // Only the id of the related object is selected; when getRelatedObject returns null,
            // characteristic stays null.
            Map<?, ?> info = domain.getRelatedObject(context,
                    ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context), true,
                    relIDSelects, null);
            if (info != null) {
                // selectparamMap is passed to the factory as extra selects for the parameter, so
                // callers can load additional parameter data in the same step.
                setCharacteristic(ENOCharacteristicFactory.getCharacteristicById(context, (String) info.get(DomainConstants.SELECT_ID), selectparamMap));
            }
        }
    }

    /**
     * The constructor accepts context as its parameter and id of the Characteristic with the parameter additional select attribute list.
     *
     * @param context
     * @param id
     * @param withParameter
     * @throws Exception
     */
    public CharacteristicMaster(Context context, String id, boolean withParameter) throws Exception {

        // Reads fewer fields than the select-list constructor: modified and physicalid stay null,
        // and the parameter is loaded only on request.
        domain = new DomainObject(id);
        // A null or missing id uses the ObjectIdIsNull message here, while a type mismatch below
        // uses ObjectIdNotValid.
        if (UIUtil.isNullOrEmpty(id) || !domain.exists(context))
            throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster")
                    .concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull")));

        String strform = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getSelectableForType(context);
        this.id = id;

        StringList selectMap = new StringList();
        selectMap.add(DomainConstants.SELECT_TYPE);
        selectMap.add(DomainConstants.SELECT_NAME);
        selectMap.add(DomainConstants.SELECT_REVISION);
        selectMap.add(DomainConstants.SELECT_POLICY);
        selectMap.add(DomainConstants.SELECT_CURRENT);
        selectMap.add(DomainConstants.SELECT_OWNER);
        selectMap.add(DomainConstants.SELECT_ORIGINATOR);
        selectMap.add(DomainConstants.SELECT_ORIGINATED);
        selectMap.add(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
        selectMap.add(DomainConstants.SELECT_DESCRIPTION);

        selectMap.add(strform);

        // This local map shadows the field, so dObjDetails stays null and getSelectDataMap cannot
        // be used on instances built here.
        Map<?, ?> dObjDetails = domain.getInfo(context, selectMap);
        type = (String) dObjDetails.get(DomainConstants.SELECT_TYPE);
        // The constant is compared first, so a null type counts as a mismatch and throws the
        // localized message.
        if (!ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context).equalsIgnoreCase(type)) {
            throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster")
                    .concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdNotValid")));

        }
        name = (String) dObjDetails.get(DomainConstants.SELECT_NAME);
        revision = (String) dObjDetails.get(DomainConstants.SELECT_REVISION);
        policy = (String) dObjDetails.get(DomainConstants.SELECT_POLICY);
        current = (String) dObjDetails.get(DomainConstants.SELECT_CURRENT);
        owner = (String) dObjDetails.get(DomainConstants.SELECT_OWNER);
        originator = (String) dObjDetails.get(DomainConstants.SELECT_ORIGINATOR);
        originated = (String) dObjDetails.get(DomainConstants.SELECT_ORIGINATED);

        String strTitle = (String) dObjDetails.get(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
        if (UIUtil.isNotNullAndNotEmpty(strTitle))
            title = strTitle;
        else
            title = "";
        String strDesc = (String) dObjDetails.get(DomainConstants.SELECT_DESCRIPTION);
        if (UIUtil.isNotNullAndNotEmpty(strDesc))
            description = strDesc;
        else
            description = "";

        // With false, no relationship query runs and characteristic stays null, so edit mode calls
        // cannot be used.
        if (withParameter) {
            StringList relSelects = new StringList(DomainConstants.SELECT_ID);
            Map<?, ?> parameterDataMap = domain.getRelatedObject(context,
                    ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context), true,
                    relSelects, null);
            if (parameterDataMap != null) {

                setCharacteristic(ENOCharacteristicFactory.getCharacteristicById(context,
                        (String) parameterDataMap.get(DomainConstants.SELECT_ID)));
            }
        }

    }

    /**
     * Reads one select straight from the database each time, bypassing the cached fields.
     */
    protected String getInfo(Context context, String key) throws FrameworkException {

        return domain.getInfo(context, key);
    }

    /**
     * The constructor accepts context as its parameter.
     *
     * @param context
     * @throws Exception
     */
    public CharacteristicMaster(Context context, Map<?, ?> infoMap) throws Exception {

        // Runs no existence or type check; it expects infoMap keys to be the DomainConstants
        // selects and the title attribute select.
        this.id = (String) infoMap.get(DomainConstants.SELECT_ID);
        domain = new DomainObject(id);
        this.type = (String) infoMap.get(DomainConstants.SELECT_TYPE);
        this.name = (String) infoMap.get(DomainConstants.SELECT_NAME);
        this.revision = (String) infoMap.get(DomainConstants.SELECT_REVISION);
        this.policy = (String) infoMap.get(DomainConstants.SELECT_POLICY);
        this.current = (String) infoMap.get(DomainConstants.SELECT_CURRENT);
        this.owner = (String) infoMap.get(DomainConstants.SELECT_OWNER);
        this.originator = (String) infoMap.get(DomainConstants.SELECT_ORIGINATOR);
        this.originated = (String) infoMap.get(DomainConstants.SELECT_ORIGINATED);

        String strTitle = (String) infoMap.get(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
        if (UIUtil.isNotNullAndNotEmpty(strTitle))
            title = strTitle;
        else
            title = "";
        String strDesc = (String) infoMap.get(DomainConstants.SELECT_DESCRIPTION);
        if (UIUtil.isNotNullAndNotEmpty(strDesc))
            description = strDesc;
        else
            description = "";

        Map<String, String> tempMap = new HashMap<>();

        // keys of the related parameter are stripped of their "from[ParameterAggregation].to." prefix
        for (Object iterator_key : infoMap.keySet()) {
            // For example the key "from[ParameterAggregation].to.id" becomes "id", because the
            // prefix is exactly 30 characters long; each matching value must be a String.
            if (iterator_key.toString().contains("from[ParameterAggregation].to.")) {
                tempMap.put(iterator_key.toString().substring(30), (String) infoMap.get(iterator_key));
            }
        }
        if (tempMap.get(DomainConstants.SELECT_ID) != null) {
            // The parameter is built from the id found under the stripped keys. If infoMap holds
            // no prefixed id, no parameter is loaded.
            setCharacteristic(CharacteristicServices.getCharacteristicByDetails(context, tempMap, (Map<String, Object>) ParameterInterfacesServices
                    .getPlmParameterUtilities()
                    .getParametersWithAllAttributes(context, StringList.create(tempMap.get(DomainConstants.SELECT_ID))).get(0)));
        }
    }

    /**
     * Needs a linked characteristic; see the characteristic field.
     */
    public boolean isEditMode() {
        return characteristic.isEditMode();
    }

    public void setEditMode(boolean mode) {
        characteristic.setEditMode(mode);
    }

    public String getId() {
        return id;
    }

    public String getPhysicalID() {
        return physicalid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    public String getPolicy() {
        return policy;
    }

    public String getCurrent() {
        return current;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(Context context, String title) throws Exception {
        if (UIUtil.isNullOrEmpty(title))
            throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.TitleMandatory"));

        // The empty check above guarantees a non-empty title, so the comparison also works when
        // this.title is still null. Re-setting the same title does not mark it dirty.
        if (!title.equals(this.title)) {
            this.title = title;
            titleIsDirty = true;
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null value is ignored, but an empty string is accepted, unlike in setTitle.
     */
    public void setDescription(String description) {
        if (description == null)
            return;
        if (!description.equals(this.description)) {
            this.description = description;
            descriptionIsDirty = true;
        }
    }

    public String getOwner() throws Exception {
        return owner;
    }

    public String getOriginator() throws Exception {
        return originator;
    }

    public String getOriginated() throws Exception {
        return originated;
    }

    /**
     * Does not change this instance's id or domain; the new object's id is only returned.
     */
    public String create(Context context, String objName, String objRevision) throws Exception {
        String strid = "";
        if (UIUtil.isNotNullAndNotEmpty(objName))
        {
			DomainObject domObj = new DomainObject();
			// A given name creates the object in the context's vault with the characteristic
			// master type, policy and the given revision.
			domObj.createObject(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context), objName,
					objRevision, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context),
					context.getVault().getName());
			strid = domObj.getInfo(context, DomainConstants.SELECT_ID);
        }
        else
        	strid = FrameworkUtil.autoName(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.toString(), "", ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.toString(), null, null, false, false);
        return strid;
    }

    public void delete(Context context) throws Exception {
        domain.deleteObject(context);
    }

    public String revise(Context context) throws Exception {

        try {
            String nextRev = null;
            // A compositional relationship is revised through a batch clone-revise that carries
            // composed data, and the new object is then looked up again; otherwise reviseObject
            // returns the new revision directly.
            if (CharacteristicMasterUtil.isCompositional(context,
                    ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
                ReviseParameters revPara = new ReviseParameters();
                // The new revision label is the domain object's next sequence value, placed in the
                // context's vault.
                revPara.setNewRev(domain.getNextSequence(context));
                revPara.setNewVault(context.getVault().toString());

                BusinessObject.CloneReviseInput cri = new BusinessObject.CloneReviseInput(
                        id, revPara, new ComposeeProperty());

                BatchCloneReviseInputs bitch = new BatchCloneReviseInputs();
                bitch.setInputs(new BusinessObject.CloneReviseInput[] { cri });
                BusinessObject.revise(context, bitch);

                // The lookup matches type, name, next sequence, owner and vault, and the first
                // row's id is taken as the new revision's id.
                MapList list = DomainObject.findObjects(context, type, name, domain.getNextSequence(context), owner,
                        context.getVault().toString(), null, false, StringList.create(DomainConstants.SELECT_ID));
                Map<?, ?> info = (Map<?, ?>) list.get(0);
                nextRev = (String) info.get(DomainConstants.SELECT_ID);
            } else {
                DomainObject newObj = domain.reviseObject(context, true);
                nextRev = newObj.getObjectId(context);
            }
            return nextRev;
        } catch (Exception e) {
            // Every failure in either branch is wrapped in CharacteristicMasterException.
            throw new CharacteristicMasterException(e);
        }

    }

    /**
     * This method is findObjects in database which work based on SelectAttributes & selectParams containing multilevel valued of attributes & interfaces.
     *
     * @param context
     * @param type
     * @param objSelects
     * @param WhereExpression
     * @return MapList
     * @throws Exception
     */
    public MapList findObjects(Context context, String type, StringList objSelects, String WhereExpression) throws Exception {
        // Delegates with an empty selectParams list.
        return findObjects(context, type, objSelects, new StringList(), WhereExpression);
    }

    /**
     * This method is findObjects in database which work based on SelectAttributes & selectParams containing multilevel valued of attributes & interfaces.
     *
     * @param context
     * @param type
     * @param objSelects
     * @param selectParams
     * @param WhereExpression
     * @return MapList
     * @throws Exception
     */
    public MapList findObjects(Context context, String type, StringList objSelects, StringList selectParams, String WhereExpression) throws Exception {
        // Searches by type and where expression with any name, so the result does not depend on
        // this instance.
        return DomainObject.findObjects(context, type, null, WhereExpression, objSelects, selectParams);
    }

    /**
     * This method is to return the list of Related Objects of Characteristic in database which work based on SelectAttributes & selectParams containing multilevel valued of attributes & interfaces.
     *
     * @param context
     * @param relationshipPattern
     * @param typePattern
     * @param objectSelects
     * @param relationshipSelects
     * @param getTo
     * @param getFrom
     * @param recurseToLevel
     * @param objectWhere
     * @param relationshipWhere
     * @return MapList
     * @throws Exception
     */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects,
            StringList relationshipSelects, boolean getTo, boolean getFrom, short recurseToLevel, String objectWhere, String relationshipWhere,
            int limit) throws Exception {
        // Queries around this instance's object; limit caps the number of returned rows.
        return domain.getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo, getFrom, recurseToLevel,
                objectWhere, relationshipWhere, limit);
    }

    public ENOICharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(ENOICharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * Returns true on success and never returns false; any failure is rethrown as a plain
     * Exception with the original as its cause.
     */
    public boolean promote(Context context) throws Exception {
        try {
            domain.promote(context);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return true;
    }

    /**
     * Same contract as promote: true on success, otherwise a wrapping Exception.
     */
    public boolean demote(Context context) throws Exception {
        try {
            domain.demote(context);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return true;
    }

    /**
     * This method is to save the changes of Attribute of Characteristic.
     *
     * @param context
     * @throws Exception
     */
    public void commit(Context context) throws Exception {

        if (nameIsDirty)
            domain.setName(name);

        Map<String, String> attrMap = new HashMap<>();
        // Title is written through setAttributeValues, keyed by the title attribute name.
        if (titleIsDirty) {
            attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttribute(context), title);
            domain.setAttributeValues(context, attrMap);
        }

        // Description is written in a separate call; if it fails after the title was written, the
        // flags stay set and the next commit writes the title again.
        if (descriptionIsDirty)
            domain.setDescription(context, description);

        // Flags are cleared only after all writes succeed.
        resetDirtyFlags();
    }

    private void resetDirtyFlags() {
        titleIsDirty = false;
        descriptionIsDirty = false;
    }

    /**
     * Reads the revision chain from the database on each call rather than from cached fields.
     */
    public String getPreviousRevisionId(Context context) throws Exception {
        return domain.getPreviousRevision(context).getObjectId(context);
    }

    public String getNextRevisionId(Context context) throws Exception {
        return domain.getNextRevision(context).getObjectId(context);
    }

    /**
     * Accessor for the SelectDataMap field.
     *
     * @return HashMap
     */
    public Map<String, Object> getSelectDataMap() {
        // Returns a shallow copy, so callers can change the map without altering the cached
        // details.
        return new HashMap<>(dObjDetails);
    }
}
