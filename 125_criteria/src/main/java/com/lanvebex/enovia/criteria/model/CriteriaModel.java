/*
 * Holds one criteria business object in memory. The constructor reads its header fields and
 * attributes from the database through load. Setters record changes in per-field dirty flags, and
 * save writes only the flagged values. Multi-value attributes are read as lists by registering
 * their selectables in the shared DomainObject.MULTI_VALUE_LIST for a single getInfo call.
 * Criteria attributes are stored as a list of "name count" entries plus one flattened list of
 * selections, and are rebuilt into CriteriaAttribute objects. The remaining methods delegate
 * create, revise, clone, promote, demote, delete and output links to DomainObject, and most of
 * them wrap failures in CriteriaException.
 */
package com.lanvebex.enovia.criteria.model;

import com.lanvebex.enovia.criteria.impl.CriteriaException;
import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaEnum;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.Pattern;
import matrix.util.StringList;

public class CriteriaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	//	Header information
	private String	objectId;
	private String	type;
	private String	name;
	private String	revision;
	private String	policy;
	private String	current;
	private String	organization;
	private String	project;



	// Attribute information
	private String	title;
	/**
	 * Each is*Modified flag is set by its setter only when the value really changes. save reads
	 * the flags to decide what to write, and resetDirtyFalg clears them after every save attempt.
	 */
	private boolean	isTitleModified = false;
	private String	description;
	private boolean	isDescModified  = false;
	private String	owner;
	private String	applicableType;
	private boolean	isAppTypeModified = false;
	private StringList applicableOrganization        = new StringList();
	private boolean    isAppOrgModified              = false;
	private StringList applicableCollabSpace         = new StringList();
	private boolean    isAppCollabSpaceModified      = false;
	private String     criteriaExpression;
	private List<CriteriaAttribute> criteriaAttributes = new ArrayList<CriteriaAttribute>();
	private boolean                 isCritAttrModified = false;

	/**
	 * Queue of multi-value attributes for the next save. Callers add to it through
	 * setMultiValueAttrList, save appends the changed collab space and organization lists, and
	 * save's finally block replaces it with an empty list.
	 */
	private AttributeList multiValueAttrList         = new AttributeList();
	/**
	 * Handle to the stored object. It is set by load or by create and is null after the
	 * no-argument constructor until create runs, so every database method depends on one of those
	 * having run first.
	 */
	protected DomainObject             criteriaDB;

	/**
	 * A null or empty id is rejected with a localized message before any database access;
	 * otherwise load fills every field at once.
	 */
	public CriteriaModel(Context context, String objectId) throws FrameworkException {
		if(UIUtil.isNullOrEmpty(objectId)){

			throw new IllegalArgumentException(CriteriaUtil.getProperty(context,"Criteria.Alert.EmptyObjectId"));

		}
		this.objectId = objectId;
		load(context);
	}
	/**
	 * Leaves all header fields null and criteriaDB unset; the caller fills the fields through the
	 * setters and then calls create.
	 */
	public CriteriaModel() {
		}
	public  String getObjectId() {
		return objectId;
	}

	 public String getName() {
		return name;
	}

	 public void setName(String name) {
		this.name = name;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getType() {
		return type;
	}

	public String getPolicy() {
		return policy;
	}

	public String getCurrent() {
		return current;
	}
	public String getOrganization() {
		return organization;
	}
	public String getProject() {
		return project;
	}
	public String getTitle() {
		return title;
	}

	/**
	 * A null title is ignored. Setting the current title again leaves isTitleModified false, so
	 * save does not rewrite it.
	 */
	public void setTitle(String title) {
		if (title == null) {
			return;
		}
		if (!title.equals(this.title)) {
			this.title = title;
			isTitleModified = true;
		}
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (description == null) {
			return;
		}
		if (!description.equals(this.description)) {
			this.description = description;
			isDescModified = true;
		}
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * The field holds a symbolic name, and it is mapped back to the actual schema name on every
	 * read.
	 */
	public String getApplicableType(Context context) {
		return PropertyUtil.getSchemaProperty(context,applicableType);
	}

	/**
	 * Accepts either a symbolic name or an actual type name and always stores the symbolic form,
	 * so comparisons with the loaded value are like for like.
	 */
	public void setApplicableType(Context context,String applicableType) throws FrameworkException {

		if (applicableType == null) {
			return;
		}
		// Any value already starting with "type_" is taken as symbolic; any other value is looked
		// up through CriteriaUtil.getSymbolicName.
		String typeSymbolicName = applicableType.startsWith("type_") ? applicableType : CriteriaUtil.getSymbolicName(context,"type", applicableType);

		// When the lookup finds nothing, the stored type is kept. The flag is still raised if a
		// type was set before, so save writes the current value again.
		if (typeSymbolicName == null) {
			if (this.applicableType != null) {
				isAppTypeModified = true;
			}
			return;
		}
		if (!typeSymbolicName.equals(this.applicableType)) {
			this.applicableType = typeSymbolicName;
			isAppTypeModified = true;
		}

	}
	/**
	 * Also clears the value-modified mark on each criteria attribute, so the next
	 * setCriteriaAttributes call compares against a clean baseline.
	 */
	private void resetDirtyFalg() {
		isTitleModified = false;
		isDescModified  = false;
		isAppCollabSpaceModified =false;
		isAppOrgModified = false;
		isCritAttrModified = false;
		for (CriteriaAttribute critAttr : criteriaAttributes) {
			critAttr.setValueModified(false);
		}
	}

	public StringList getApplicableOrganization() {
		return applicableOrganization;
	}
	public void setApplicableOrganization(StringList applicableOrganization) {
		if (applicableOrganization == null) {
			return;
		}
		// Two empty lists count as no change, and no flag is raised.
		if (this.applicableOrganization.isEmpty() && applicableOrganization.isEmpty()) {
			return;
		}
		// The lists are compared as sets by checking containment both ways. Example: stored [a, b]
		// and new [b, a] cause no change, while new [a, c] replaces the stored list and raises
		// isAppOrgModified. The argument list itself is kept, not a copy.
		if (!applicableOrganization.containsAll(this.applicableOrganization)
				|| !this.applicableOrganization
						.containsAll(applicableOrganization)) {
			this.applicableOrganization = applicableOrganization;
			isAppOrgModified = true;
		}
	}
	public StringList getApplicableCollabSpace() {
		return applicableCollabSpace;
	}
	public void setApplicableCollabSpace(StringList applicableCollabSpace) {
		if (applicableCollabSpace == null) {
			return;
		}
		if (this.applicableCollabSpace.isEmpty()
				&& applicableCollabSpace.isEmpty()) {
			return;
		}
		// Same two-way containment test as for organizations: order and repeated entries do not
		// count as a change.
		if (!applicableCollabSpace.containsAll(this.applicableCollabSpace)
				|| !this.applicableCollabSpace
						.containsAll(applicableCollabSpace)) {
			this.applicableCollabSpace = applicableCollabSpace;
			isAppCollabSpaceModified = true;
		}
	}
	/**
	 * The raw stored expression is converted by CriteriaUtil.getActualCriteriaExpression on each
	 * read.
	 */
	public String getCriteriaExpression(Context context) {
		return CriteriaUtil.getActualCriteriaExpression(context,criteriaExpression);
	}
	/**
	 * No dirty flag is set here. save writes the expression only when the criteria attributes,
	 * collab space or organizations have changed.
	 */
	public void setCriteriaExpression(String criteriaExpression) {
		this.criteriaExpression = criteriaExpression;
	}
	public List<CriteriaAttribute> getCriteriaAttributes() {
		return criteriaAttributes;
	}
	/**
	 * Merges the incoming attribute list with the loaded one and marks every attribute whose
	 * values must be written. A null argument is ignored, and two empty lists are treated as no
	 * change.
	 */
	public void setCriteriaAttributes(List<CriteriaAttribute> cAttributes) {
		if (cAttributes == null) {
			return;
		}
		if (this.criteriaAttributes.isEmpty() && cAttributes.isEmpty()) {
			return;
		}

		// When nothing was loaded before, every incoming attribute counts as new and the whole
		// list is adopted.
		if (this.criteriaAttributes.isEmpty()) {
			for (CriteriaAttribute cAttr : cAttributes) {
				cAttr.setValueModified(true);
			}
			this.criteriaAttributes = cAttributes;
			isCritAttrModified = true;
			return;
		}
		// finalCAttributes is the same list object as cAttributes, so attributes appended below
		// also show up in the caller's list.
		List<CriteriaAttribute> finalCAttributes = cAttributes;
		boolean isNew = true;
		// Membership uses CriteriaAttribute equality. When an existing attribute is not found, a
		// same-named incoming attribute is marked as changed. Otherwise the old attribute is kept
		// with empty values so that save clears it. Example: loaded [A, B] with incoming [A] ends
		// as [A, B] with B emptied and marked.
		for (CriteriaAttribute cAttr : this.criteriaAttributes) {
			if (!cAttributes.contains(cAttr)) {

				for (CriteriaAttribute fCAttr : cAttributes) {
					if (cAttr.getSymbolicName().equals(
							fCAttr.getSymbolicName())) {
						fCAttr.setValueModified(true);
						isNew = false;
						break;
					}
				}

				if (isNew) {
					cAttr.setValues(new StringList());
					cAttr.setValueModified(true);
					finalCAttributes.add(cAttr);

				}
				isNew = true;
				isCritAttrModified = true;
			}
		}
		// Incoming attributes that are absent from the loaded list and still unmarked are new
		// additions, so they are marked and raise the flag.
		for (CriteriaAttribute cAttr : finalCAttributes) {
			if (!cAttr.isValueModified()) {
				if (!this.criteriaAttributes.contains(cAttr)) {
					isCritAttrModified = true;
					cAttr.setValueModified(true);
				}
			}
		}
		// When nothing differed, the loaded list and its marks stay in place.
		if (isCritAttrModified) {
			this.criteriaAttributes = finalCAttributes;
		}
	}
	public void setMultiValueAttrList(AttributeList multiValueAttrList) {

		// Values passed here are merged into the list that save writes; save clears it afterwards.
		if(this.multiValueAttrList == null) {
			// A null queue is replaced by the argument itself, while an existing queue gets the
			// new entries appended.
			this.multiValueAttrList = multiValueAttrList;
		}else {
		this.multiValueAttrList.addAll(multiValueAttrList);
		}
	}

	public boolean isAppOrgModified() {
		return isAppOrgModified;
	}

	public boolean isAppCollabSpaceModified() {
		return isAppCollabSpaceModified;
	}

	public boolean isCritAttrModified() {
		return isCritAttrModified;
	}

	//=========================================Methods==============================================

	/**
	 * Load information from db
	 * @param context
	 * @throws FrameworkException
	 */
	protected void load(Context context) throws FrameworkException {
		// The handle is created first because getInfo and every later database method in this
		// class run through it.
		criteriaDB = DomainObject.newInstance(context, objectId);
		StringList selects = new StringList();
		selects.addAll(StringList.create("type","name", "revision", "policy", "description", "owner", "current", "organization", "project"
				,ENOCriteriaEnum.Attribute.TITLE.getSelect(context)
				,ENOCriteriaEnum.Attribute.CRITERIA_EXPRESSION.getSelect(context)) )
				;

		addCriteriaDefinationSelectables(context,selects);

		Map<?, ?> criteriaDBInfo;
		// Locking on the class object keeps concurrent loads in this class from adding or removing
		// the shared selectables in the middle of each other's reads.
		synchronized (CriteriaModel.class) {
		//register the multi-valued selectables so that getInfo returns them as lists
		addMultiValueCriteriaSelectables(context);
		try {
		criteriaDBInfo = criteriaDB.getInfo(context, selects);
		} finally {
		// MULTI_VALUE_LIST is static and shared by every DomainObject caller, so the selectables
		// are removed right after the read, also when getInfo throws.
		removeMultiValueCriteriaSelectables(context);
		}
		}

		// Single-valued selects come back as plain strings.
		this.type = (String) criteriaDBInfo.get("type");
		this.name = (String) criteriaDBInfo.get("name");
		this.revision = (String) criteriaDBInfo.get("revision");
		this.policy = (String) criteriaDBInfo.get("policy");
		this.description = (String) criteriaDBInfo.get("description");
		this.owner = (String) criteriaDBInfo.get("owner");
		this.current = (String) criteriaDBInfo.get("current");
		this.organization = (String) criteriaDBInfo.get("organization");
		this.project = (String) criteriaDBInfo.get("project");
		this.title = (String) criteriaDBInfo.get(ENOCriteriaEnum.Attribute.TITLE.getSelect(context));
		this.applicableType = (String) criteriaDBInfo.get(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.getSelect(context));
		this.criteriaExpression = (String) criteriaDBInfo.get(ENOCriteriaEnum.Attribute.CRITERIA_EXPRESSION.getSelect(context));

		// These entries come back as StringLists because their selectables were registered as
		// multi-valued. The result is null when the map has no entry for the key.
		this.applicableOrganization =readMultiValueAttrFromDBMap(criteriaDBInfo,ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context));
		this.applicableCollabSpace = readMultiValueAttrFromDBMap(criteriaDBInfo,ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context));
		StringList critAttrList =	readMultiValueAttrFromDBMap(criteriaDBInfo,ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.getSelect(context));
		StringList critAttrSelections =	readMultiValueAttrFromDBMap(criteriaDBInfo,ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.getSelect(context));

		// This must run after applicableType is set, because the mapping calls getApplicableType.
		this.criteriaAttributes =  mapCriteriaAttributesAndSelections(context,critAttrList, critAttrSelections);
	}

	/**
	 * New Object creation
	 * @param	context
	 * @throws CriteriaException
	 */
	protected void create(Context context) throws CriteriaException {

		// An empty name selects auto-naming. Otherwise the object is created with the given name
		// and revision.
		boolean isAutoName = (UIUtil.isNullOrEmpty(this.name) ? true : false);
		try {
			if (isAutoName) {
				// autoName returns the new object's id, and the generated name is then read back
				// from the database.
				this.objectId = FrameworkUtil.autoName(context,ENOCriteriaEnum.Type.CRITERIA.toString(), "", ENOCriteriaEnum.Policy.CRITERIA.toString(),context.getVault().getName());
				criteriaDB = DomainObject.newInstance(context, this.objectId);
				setName(criteriaDB.getInfo(context, "name"));
			} else {
				criteriaDB = new DomainObject();
				criteriaDB.createObject(context, ENOCriteriaEnum.Type.CRITERIA.get(context),this.name, this.revision, ENOCriteriaEnum.Policy.CRITERIA.get(context), context.getVault().getName());
				this.objectId = criteriaDB.getObjectId(context);
			}
			// Owner and all flagged fields are written right after creation. Any failure in
			// creation, owner or save is rethrown as CriteriaException.
			criteriaDB.setOwner(context, owner);
			save(context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}

	}

	/**
	 * A null list does nothing. The ids are connected one by one, so the first failure stops the
	 * rest while earlier connections remain.
	 */
	public void addCriteriaOutput(Context context,StringList outputIds,boolean mcv) throws Exception {

		if(outputIds != null){
		for (Iterator<?> iterator = outputIds.iterator(); iterator.hasNext();) {
			String outputId = (String) iterator.next();
			addCriteriaOutput(context,outputId,mcv);
		}
		}

	}

	protected void addCriteriaOutput(Context context, String outputId,boolean mcv) throws Exception {


		// Connects from the criteria object to the output and records mcv as "Yes" or "No" on the
		// new relationship.
		DomainRelationship DomainRelationship = com.calnera.apps.domain.DomainRelationship.connect(context, criteriaDB,	ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context), new DomainObject(outputId));
		DomainRelationship.setAttributeValue(context, ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.get(context), mcv ? "Yes" :"No" );

	}

	/**
	 * Single-valued changes are sent in one setAttributeValues call and multi-value changes in a
	 * second. The description is set separately.
	 */
	protected boolean save(Context context) throws Exception {
		try {


		Map<String, String> attrValueMap = new HashMap<String, String>();
		if (isDescModified) {
			criteriaDB.setDescription(context, description);
		}
		if (isTitleModified) {
			attrValueMap.put(ENOCriteriaEnum.Attribute.TITLE.get(context), title);
		}
		if (isAppTypeModified) {
			attrValueMap.put(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.get(context), applicableType);
		}
		// The expression has no flag of its own and is written together with any change to
		// attributes, collab space or organizations.
		if (isCritAttrModified || isAppCollabSpaceModified || isAppOrgModified ) {
			attrValueMap.put(ENOCriteriaEnum.Attribute.CRITERIA_EXPRESSION.get(context), criteriaExpression);
		}
		if (!attrValueMap.isEmpty()) {
			criteriaDB.setAttributeValues(context, attrValueMap);
		}
		if(this.multiValueAttrList == null) {
			this.multiValueAttrList = new AttributeList();
		}

		// Changed list attributes join whatever callers queued through setMultiValueAttrList.
		if(isAppCollabSpaceModified) {
			this.multiValueAttrList.add(toMultiValueAttribute(context, ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.get(context), applicableCollabSpace));
		}
		if(isAppOrgModified) {
			this.multiValueAttrList.add(toMultiValueAttribute(context, ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.get(context), applicableOrganization));
		}
		if(this.multiValueAttrList!= null && !this.multiValueAttrList.isEmpty()) {
		criteriaDB.setAttributeValues(context, this.multiValueAttrList);
		}
		return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}finally {

			// Flags and the queue are reset even when a write fails, so a later save writes
			// nothing until the setters or the queue are used again.
			resetDirtyFalg();
			this.multiValueAttrList = new AttributeList();


		}
	}



	/**
	 * Revises the criteria object
	 *
	 * @param	context
	 * @return	String		new revision object id
	 * @throws	CriteriaException		throw if the revision fails
	 */
	protected String revise(Context context) throws Exception {
		try {
			// Returns the id of the new revision, while this model keeps pointing at the original
			// object.
			DomainObject newRevisedObject = criteriaDB.reviseObject(context, true);
			return newRevisedObject.getObjectId(context);
		}
		catch(Exception e){
			throw new CriteriaException(e);
		}
	}

	/**
	 * Clones the criteria object
	 *
	 * @param	context
	 * @param	revision			clone rev
	 * @return	String				cloned object id
	 * @throws	CriteriaException		throw if the clone fails
	 */
	protected String clone(Context context, String revision) throws Exception{
		try {
			// As with revise, the model stays bound to the source object and only the clone's id
			// is returned.
			DomainObject cloneObject = criteriaDB.cloneObject(context, revision);
			return cloneObject.getObjectId(context);
		}
		catch (Exception e){
			throw new CriteriaException(e );
		}
	}

	/**
	 * Expands the objects related to the criteria object
	 *
	 * @param   context
	 *          The ematrix context of the request.
	 */
	public MapList getRelatedObjects(Context context,Pattern typePattern,Pattern relPattern,StringList objSelects, StringList relSelects, boolean getTo, boolean getFrom,
	        				  Short recurseToLevel, String objectWhere, String relationshipWhere, int limit)throws Exception {
		try {

			// Both Pattern arguments are passed as their string form, with the relationship
			// pattern placed ahead of the type pattern.
			return criteriaDB.getRelatedObjects(context,relPattern.getPattern(),typePattern.getPattern(),objSelects,relSelects,getTo,getFrom,recurseToLevel,objectWhere,relationshipWhere,limit);

		}catch (Exception e) {
           throw new CriteriaException(e);
		}
	 }



	/**
	 * Promotes the criteria object
	 *
	 * @param   context
	 *          The ematrix context of the request.
	 */
	public boolean promote(Context context) throws Exception {

		 try {
					criteriaDB.promote(context);
					return true;
				} catch (Exception e) {
					throw new CriteriaException(e);

				}


	 }

	/**
	 * Demotes the criteria object
	 *
	 * @param   context
	 *          The ematrix context of the request.
	 */
	public boolean demote(Context context) throws Exception {

		 try {
					criteriaDB.demote(context);

					return true;
				} catch (Exception e) {
					throw new CriteriaException(e);

				}


	 }

	/**
	 * This method will delete the criteria object
	 *
	 * @param	context
	 * @throws CriteriaException     throw if an error occurs during the delete of the criteria object
	 */
	public boolean delete(Context context) throws Exception {
		// Delete access is checked before deleting, and the message key receives the type, name
		// and revision.
		if(!FrameworkUtil.hasAccess(context, criteriaDB, "Delete")){
			CriteriaUtil.throwErrorWithValues(context, "Criteria.NoDelete.Access", this.getType(), this.getName(), this.getRevision());
		}
		try {
			criteriaDB.deleteObject(context);
			return true;
		}
		catch(Exception e){
			throw new CriteriaException(e);
		}
	}



	public boolean disConnectOutput(Context context, String outputId) throws Exception {

		try {

			// Removes the criteria-output relationship to the given object.
			criteriaDB.disconnect(context, new RelationshipType(ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context)),true, new DomainObject(outputId));

			return true;
		} catch (Exception e) {
			throw new CriteriaException(e);

		}

	}


	/**
	 * Builds one Attribute per map entry. An exception is printed and the list built so far is
	 * returned.
	 */
	public AttributeList toMultiValueAttributeList(Context context,Map <String,StringList> selectAttrMap) throws FrameworkException {
		AttributeList attList = new AttributeList();
		try{
			for (Map.Entry<String, StringList> entry : selectAttrMap.entrySet()) {
				attList.addElement(toMultiValueAttribute(context,entry.getKey(),entry.getValue()));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return attList;
	}

	/**
	 * Returns null when building the Attribute fails, because the exception is only printed.
	 */
	public Attribute toMultiValueAttribute(Context context,String attributeName,StringList values)throws FrameworkException {
		Attribute attObj = null;
		try {
			AttributeType attName = new AttributeType(attributeName);
			attObj = new Attribute(attName,  values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attObj;
	}
	/**
	 * Single-attribute version of the map form, with the same failure handling.
	 */
	public AttributeList toMultiValueAttributeList(Context context,String attributeName,StringList values) throws FrameworkException {
		AttributeList attList = new AttributeList();
		try{

				attList.addElement(toMultiValueAttribute(context,attributeName, values));

		}catch (Exception e) {
			e.printStackTrace();
		}
		return attList;
	}
	/**
	 * Rebuilds CriteriaAttribute objects from the two parallel lists and returns an empty list
	 * when either of them is null or empty.
	 */
	public List<CriteriaAttribute> mapCriteriaAttributesAndSelections(Context context,StringList attributeList, StringList attributeValues) throws FrameworkException {

		List<CriteriaAttribute> lCriteriaAttr = new ArrayList<CriteriaAttribute>();

		if(
				CriteriaUtil.isNotNullAndNotEmpty(attributeList) &&	CriteriaUtil.isNotNullAndNotEmpty(attributeValues)
				){
		// k is a running index into attributeValues that is shared across all entries, so each
		// entry consumes the next block of values.
		int k = 0;
		StringList attrSymbols = StringList.create();
		// The first pass collects every leading attribute symbol, so each mapping lookup can see
		// all of its sibling attributes.
		for (Iterator<?> iterator = attributeList.iterator(); iterator.hasNext();) {
			String item = (String) iterator.next();
			attrSymbols.add(item.split(" ")[0]);

		}
		// each entry is "<attribute> <count>"; the next <count> selections belong to it
		for (Iterator<?> iterator = attributeList.iterator(); iterator.hasNext();) {
			String item = (String) iterator.next();
			StringList splitVals = FrameworkUtil.split(item, " ");
			String attrName = (String) splitVals.get(0);
			CriteriaAttribute lCAttr = new CriteriaAttribute(context,attrName);
			String count = (String) splitVals.get(1);
			// A count that is not a number makes parseInt throw NumberFormatException.
			int attrCount = Integer.parseInt(count);
			StringList lCriteriaAttrList = new StringList();

			// Example: entries "A 2" and "B 1" with values [v1, v2, v3] give A the values [v1, v2]
			// and B the value [v3]. The counts must not add up to more than the number of values.
			while (attrCount > 0) {
				lCriteriaAttrList.add((String) attributeValues.get(k));
				k++;
				attrCount--;
			}
			lCAttr.setValues(lCriteriaAttrList);
			lCAttr.setMappingStaticAttr(CriteriaUtil.getMappingStaticCriteriaAttrName(context,getApplicableType(context),lCAttr.getSymbolicName(),attrSymbols));

			lCriteriaAttr.add(lCAttr);
		}
		}
		return lCriteriaAttr;
	 }
	 /**
	  * This must be paired with removeMultiValueCriteriaSelectables, because the list is static
	  * and shared by every caller; load does both under one lock.
	  */
	 public void addMultiValueCriteriaSelectables(Context context) {
	        DomainObject.MULTI_VALUE_LIST.add(ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.add(ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.add(ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.add(ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.getSelect(context));
	    }

	    public void removeMultiValueCriteriaSelectables(Context context) {
	        DomainObject.MULTI_VALUE_LIST.remove(ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.remove(ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.remove(ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.getSelect(context));
	        DomainObject.MULTI_VALUE_LIST.remove(ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.getSelect(context));
	    }

	    /**
	     * Adds the applicable type and the four multi-value attribute selects to the caller's
	     * select list in place.
	     */
	    public void addCriteriaDefinationSelectables(Context context,StringList selects){
	    	selects.add(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.getSelect(context));
	    	selects.add(ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context));
	    	selects.add(ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context));
	    	selects.add(ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.getSelect(context));
	    	selects.add(ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.getSelect(context));

	    }

	    /**
	     * A list holding only one empty string is returned as an empty list. Example: [""] becomes
	     * [], so an unset attribute reads as having no values.
	     */
	    public StringList readMultiValueAttrFromDBMap(Map<?,?>objectDetails,String Key) throws FrameworkException {
			StringList value = (StringList) objectDetails.get(Key);
			  if ((value != null) && (value.size() == 1) && ("".equals(value.get(0)))) {
				    value.remove(0);
				}
			return value;
		}

}
