/*
 * Implements the Criteria business object. A criteria holds an applicable type, applicable
 * organizations and collaborative spaces, and attribute value selections, and it links to output
 * objects through the Criteria Output relationship. createCriteria and commit share one pipeline:
 * mandatory-field validation, a duplicate check against non-obsolete criteria, rebuilding the
 * stored expression when scope or attributes changed, and flattening attributes into multi-value
 * attributes before create or save. Revision helpers copy outputs forward and obsolete the
 * previous revision. getApplicableCriteriaOutput works the other way: it finds released criteria
 * whose evaluation program accepts a given object and returns their released outputs.
 */
package com.lanvebex.enovia.criteria.impl;

import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaEnum;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteria;
import com.lanvebex.enovia.criteria.model.CriteriaAttribute;
import com.lanvebex.enovia.criteria.model.CriteriaModel;
import com.lanvebex.enovia.criteria.util.CriteriaConstants;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * The <code>CriteriaImpl</code> class implements the Criteria business logics.
 *
 */

class CriteriaImpl extends CriteriaModel implements ENOICriteria, CriteriaConstants{
	private static final long serialVersionUID = -3717150424586910502L;

	/**
	 * Loads an existing criteria by object id through the CriteriaModel constructor.
	 */
	public CriteriaImpl(Context context, String strObjectId) throws IllegalArgumentException, FrameworkException{
		super(context, strObjectId);
	}

	public CriteriaImpl(){

	}

	/**
	 * Looks up the criteria by type, name and revision with a dumped temp query. When nothing
	 * matches, an empty id is passed to the constructor.
	 */
	public ENOICriteria getCriteriaByNameAndRev(Context context, String strName, String strRev) throws FrameworkException{
		String strCriteria =  MqlUtil.mqlCommand(context,	"temp query bus $1 $2 $3 select $4 dump",
				new String[]{ENOCriteriaEnum.Type.CRITERIA.get(context), strName, strRev, "id"});

		String sCriteriaId[] = new String[0];
		String strCriteriaId = "";

		// The dump line is comma-separated as type, name, revision, id, so index 3 is the id; for
		// example "T,N,A,123" gives "123".
		if(UIUtil.isNotNullAndNotEmpty(strCriteria)){
			 strCriteriaId = strCriteria.split(",")[3];
		}

		return new CriteriaImpl(context, strCriteriaId);

	}

 	/**
 	 * Returns this instance once the backing object exists and its outputs are connected. Any
 	 * failure, including a validation or duplicate error, is rethrown as a CriteriaException that
 	 * wraps the cause.
 	 */
 	public ENOICriteria createCriteria(Context context, String strName, String strTitle, String strDesc,
			String strApplicableType, StringList appOrganizationList, StringList appCollabSpaceList,
			Map<String, StringList> criteriaAttributesMap, StringList mandatoryOutputs, StringList optionalOutputs) throws CriteriaException{

		try{
			mandatoryFieldValidation(context, "create", strTitle, strApplicableType);

			Policy policy = new Policy(ENOCriteriaEnum.Policy.CRITERIA.get(context));
			policy.open(context);

			// The revision is the first value of the Criteria policy's sequence, or empty when the
			// policy has no sequence.
			String strRevision = policy.hasSequence() ? policy.getFirstInSequence(context) : "";

						setName(strName);
			setRevision(strRevision);
			setTitle(strTitle);
			setDescription(strDesc);
			// The owner is always the user of the given context.
			setOwner(context.getUser());

			// The applicable type must be set before setCriteriaAttributes, because each
			// attribute's mapped static attribute name is looked up from getApplicableType.
			setApplicableType(context, strApplicableType);
			setApplicableOrganization(appOrganizationList);
			setApplicableCollabSpace(appCollabSpaceList);
			setCriteriaAttributes(context,criteriaAttributesMap);

			// Runs before create, so a criteria identical to an existing non-obsolete one is
			// rejected before any object is created.
			checkForDuplicate(context);

			// The stored expression is rebuilt only if attributes, collaborative spaces or
			// organizations were changed; see buildCriteriaExpression.
			if(isCritAttrModified() || isAppCollabSpaceModified() || isAppOrgModified()){
				setCriteriaExpression(buildCriteriaExpression(context));
			}

			if(isCritAttrModified()){
								// Attribute values are written three ways: values keyed by each
								// attribute's mapped static attribute, a count list naming each
								// attribute with its number of values, and the flat list of all
								// selections in the same attribute order.
								setMultiValueAttrList(getStaticCriteriaAttributesForUpdate(context));setMultiValueAttrList(getCriteriaAttributesForUpdate(context));setMultiValueAttrList(getCriteriaSelectionsForUpdate(context));			}

						super.create(context);
			// Outputs are connected only after create because the connection needs the object to
			// exist; mandatory outputs are flagged true and optional ones false.
			addCriteriaOutput(context, mandatoryOutputs, true);			addCriteriaOutput(context, optionalOutputs, false);

			return this;

		}catch (Exception ex){
			ex.printStackTrace();
			throw new CriteriaException(ex);
		}
	}

	/**
	 * Returns a criteria bound to the id that super.revise returns; any failure is wrapped in a
	 * CriteriaException.
	 */
	public ENOICriteria reviseCriteria(Context context) throws Exception{

		try{
			ENOICriteria revisedCriteria = null;
			String strCriteriaId = super.revise(context);
			revisedCriteria = new CriteriaImpl(context, strCriteriaId);
			return revisedCriteria;
		}catch(Exception e){
			throw new CriteriaException(e);
		}
	}

	/**
	 * Connects this criteria's non-obsolete outputs to its next revision, so it needs a later
	 * revision to exist already; getNextRevision resolves that revision.
	 */
	public void replicateCriteriaOutput(Context context) throws Exception{

		CriteriaImpl nextCriteria = new CriteriaImpl(context, criteriaDB.getNextRevision(context).getObjectId(context));
		replicateOutput(context,nextCriteria);
	}

	/**
	 * Copies each output that is not Obsolete to toCriteria and keeps its mandatory flag. The
	 * relationship value "Yes", in any case, becomes true; anything else, including a missing
	 * value, becomes false.
	 */
	private void replicateOutput(Context context, CriteriaImpl toCriteria) throws Exception{

		try{
			String whereExp = CriteriaUtil.stringConcat("current", "!=", ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA));
			StringList selectables = StringList.create("id");

			for(Iterator itr = getCriteriaOutput(context, selectables, whereExp).iterator(); itr.hasNext();){
				Map outputs = (Map) itr.next();
				toCriteria.addCriteriaOutput(context, (String)outputs.get("id"),
						"Yes".equalsIgnoreCase(CriteriaUtil.getString(outputs,
								ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context))) ? true : false);			}
		}catch(Exception e){
			throw new CriteriaException(e);
		}

	}

	/**
	 * Builds one entry per attribute that has values: the symbolic name, a space and the value
	 * count. For example, an attribute with three values gives "name 3". Attributes without values
	 * are left out, which matches the selections list, where they add nothing.
	 */
	private AttributeList getCriteriaAttributesForUpdate(Context context) throws Exception{

		List<CriteriaAttribute> critAttribList = getCriteriaAttributes();

		StringList formatFlgList = new StringList();

		for(CriteriaAttribute attrib:critAttribList){
			if(!attrib.getValues().isEmpty()){
				formatFlgList.add(CriteriaUtil.stringConcat(attrib.getSymbolicName(), " ", attrib.getValues().size()));
			}
		}

		return toMultiValueAttributeList(context,
				ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.get(context), formatFlgList);

	}

	/**
	 * Flattens every attribute's values, in attribute order, into one list. Together with the
	 * count entries from getCriteriaAttributesForUpdate, this list can be split back per
	 * attribute.
	 */
	private AttributeList getCriteriaSelectionsForUpdate(Context context) throws Exception{

		List<CriteriaAttribute> critAttribList = getCriteriaAttributes();
		StringList critAttribSelectioList = new StringList();
		String value;
		for(CriteriaAttribute criteriaAttrib:critAttribList){
			Iterator iter = criteriaAttrib.getValues().iterator();
			while(iter.hasNext()){
				value = (String) iter.next();
				critAttribSelectioList.add(value);
			}
		}

		return toMultiValueAttributeList(context,
				ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.get(context), critAttribSelectioList);
	}


	/**
	 * Turns each non-empty value into an equality test of strOperand against the single-quoted
	 * value, and ORs the tests together. Null and empty entries are dropped, so a list of only
	 * empty values yields whatever getORExpr gives for an empty list; callers skip that result
	 * when it is null or empty.
	 */
	private String toORExpression(Context context, String strOperand, StringList sList) throws CriteriaException{
		StringList nList = new StringList();
		for(Iterator sl = sList.iterator();sl.hasNext();){
			String sStr = (String)sl.next();
			if(UIUtil.isNotNullAndNotEmpty(sStr))
				nList.add(CriteriaUtil.getEQExpr(strOperand, CriteriaUtil.stringConcat("'", sStr, "'")));
		}
		return CriteriaUtil.getORExpr(nList);
	}

	/**
	 * ANDs together one OR group for collaborative spaces (project), one for organizations, and
	 * one per attribute (attribute[symbolicName]). Groups that come out empty are left out, so a
	 * criteria with only organizations set yields just the organization group.
	 */
	private String buildCriteriaExpression(Context context) throws CriteriaException{

		StringList nList = new StringList();
		//Collab Space
		String strCollabExpr = toORExpression(context, "project", getApplicableCollabSpace());
		if(UIUtil.isNotNullAndNotEmpty(strCollabExpr))
			nList.add(strCollabExpr);
		//Organization
		String strOrgExpr = toORExpression(context, "organization", getApplicableOrganization());
		if(UIUtil.isNotNullAndNotEmpty(strOrgExpr))
			nList.add(strOrgExpr);
		//Attributes
		for(CriteriaAttribute criteriaAttrib:getCriteriaAttributes()){
			String strExpr = toORExpression(context, CriteriaUtil.stringConcat("attribute[", criteriaAttrib.getSymbolicName(), "]"), criteriaAttrib.getValues());
			if(UIUtil.isNotNullAndNotEmpty(strExpr))
				nList.add(strExpr);
		}

		return CriteriaUtil.getANDExpr(nList);
	}

	/**
	 * Maps each attribute whose values were modified to its mapped static attribute name.
	 * Unchanged attributes are skipped, and if two attributes share a mapped name, the later one
	 * in the list replaces the earlier.
	 */
	private AttributeList getStaticCriteriaAttributesForUpdate(Context context) throws Exception{

		List<CriteriaAttribute> critAttribList = getCriteriaAttributes();
		Map<String, StringList> attrValMap = new HashMap<String, StringList>();

		for(CriteriaAttribute criteriaAttrib:critAttribList){
			if(criteriaAttrib.isValueModified()){
				attrValMap.put(criteriaAttrib.getMappingStaticAttr(),
											   criteriaAttrib.getValues());
			}
		}

		return toMultiValueAttributeList(context, attrValMap);
	}

	/**
	 * Maps symbolic name to value list, the same shape setCriteriaAttributes accepts; a repeated
	 * symbolic name keeps the last attribute's values.
	 */
	public Map<String, StringList> getCriteriaAttributesMap(){

		List<CriteriaAttribute> criteriaAttributesList = getCriteriaAttributes();

		Map<String, StringList> criteriaAttributesMap = new HashMap<String, StringList>();

		for(CriteriaAttribute critAttr:criteriaAttributesList){

			criteriaAttributesMap.put(	critAttr.getSymbolicName(),
										critAttr.getValues());

		}

		return criteriaAttributesMap;
	}

	/**
	 * Checks the title, then the applicable type, so a missing title is reported first. Mode
	 * "create", in any case, tests with UIUtil.isNullOrEmpty; any other mode uses
	 * CriteriaUtil.isEmpty. Messages come from the Criteria.Alert.MandatoryTitle and
	 * MandatoryAppType properties.
	 */
	private void mandatoryFieldValidation(Context context, String strMode, String strTitle,
			String strApplicableType) throws CriteriaException, FrameworkException{

		if(strMode.equalsIgnoreCase("create") ? UIUtil.isNullOrEmpty(strTitle):CriteriaUtil.isEmpty(strTitle)){
			throw new CriteriaException(CriteriaUtil.getProperty(context,"Criteria.Alert.MandatoryTitle"));
		}
		if(strMode.equalsIgnoreCase("create") ? UIUtil.isNullOrEmpty(strApplicableType):CriteriaUtil.isEmpty(strApplicableType)){
			throw new CriteriaException(CriteriaUtil.getProperty(context,"Criteria.Alert.MandatoryAppType"));
		}

	}

	/**
	 * Clones the backing object, applies the given title, description, scope and attributes to the
	 * clone, then commits it, so the clone passes the same validation and duplicate check as an
	 * edit. The clone name is the revision argument when that is non-empty, otherwise a name from
	 * the Criteria type's object generator.
	 */
	public ENOICriteria cloneCriteria(Context context, String name, String revision, String strTitle,
			String strDesc, String strApplicableType, StringList appOrganizationList, StringList appCollabSpaceList,
			Map<String, StringList> criteriaAttributesMap, boolean isReplicate) throws CriteriaException {

		try{

			mandatoryFieldValidation(context, "Update", strTitle, strApplicableType);

			String strCloneName = "";

			if(UIUtil.isNullOrEmpty(revision)){
				strCloneName = DomainObject.getAutoGeneratedName(context,
						UICache.getObjectGenerator(context, ENOCriteriaEnum.Type.CRITERIA.toString(),""), "");
			} else{
				strCloneName = revision;
			}

			String strId = super.clone(context, strCloneName);
			CriteriaImpl objCriteria = new CriteriaImpl(context, strId);

					objCriteria.setTitle(strTitle);
			objCriteria.setDescription(strDesc);

			objCriteria.setApplicableType(context, strApplicableType);			objCriteria.setApplicableOrganization(appOrganizationList);			objCriteria.setApplicableCollabSpace(appCollabSpaceList);			objCriteria.setCriteriaAttributes(context, criteriaAttributesMap);

			// commit rebuilds the expression and multi-value attributes for the clone from the
			// values just set.
			objCriteria.commit(context);

			// With isReplicate, this criteria's non-obsolete outputs are connected to the clone
			// with their mandatory flags.
			if(isReplicate){
				replicateOutput(context, objCriteria);
			}

			return objCriteria;

		}catch(Exception e){
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}

	/**
	 * Basic fields use plain keys such as "id" and "current". The applicable type, scope and
	 * expression use their attribute select strings as keys, and the attribute values sit under
	 * one key as the map from getCriteriaAttributesMap.
	 */
	public Map<String, ?> getCriteriaDetails(Context context) throws Exception{

		Map<String, Object> criteriaDetails = new HashMap<String, Object>();

		criteriaDetails.put("id", getObjectId());
		criteriaDetails.put("type", getType());
		criteriaDetails.put("name", getName());
		criteriaDetails.put("revision", getRevision());
		criteriaDetails.put("policy", getPolicy());
		criteriaDetails.put("description", getDescription());
		criteriaDetails.put("owner", getOwner());
		criteriaDetails.put("current", getCurrent());

		criteriaDetails.put("organization", getOrganization());	criteriaDetails.put("project", getProject());
		criteriaDetails.put("title", getTitle());
		criteriaDetails.put(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.getSelect(context), getApplicableType(context));
		criteriaDetails.put(ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context), getApplicableCollabSpace());
		criteriaDetails.put(ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context), getApplicableOrganization());
		criteriaDetails.put("Criteria Atrributes", getCriteriaAttributesMap());
		criteriaDetails.put(ENOCriteriaEnum.Attribute.CRITERIA_EXPRESSION.getSelect(context), getCriteriaExpression(context));

		return criteriaDetails;
	}

	/**
	 * A null map leaves the current attribute list unchanged. Entries with an empty symbolic name
	 * or no values are skipped, so they drop out of the criteria when the list is replaced. Each
	 * kept attribute gets its mapped static attribute name from the current applicable type, which
	 * therefore must be set first.
	 */
	public void setCriteriaAttributes(Context context,Map<String, StringList> criteriaAttributesMap) throws Exception{

		if(criteriaAttributesMap == null)
			return;

		List<CriteriaAttribute> critAttribList  = new ArrayList<CriteriaAttribute>();
		for(Map.Entry<String, StringList> e : criteriaAttributesMap.entrySet()){

			String symbolicName = e.getKey();
			StringList strlValue = e.getValue();

			if(UIUtil.isNotNullAndNotEmpty(symbolicName) && !strlValue.isEmpty()){

				CriteriaAttribute criteriaAttribute = new CriteriaAttribute(context,symbolicName);

				criteriaAttribute.setValues(strlValue);

				criteriaAttribute.setMappingStaticAttr(CriteriaUtil.getMappingStaticCriteriaAttrName(context,getApplicableType(context),criteriaAttribute.getSymbolicName()));

				critAttribList.add(criteriaAttribute);
			}
		}

		super.setCriteriaAttributes(critAttribList);
	}

	/**
	 * Saves edits through the same steps as createCriteria: validation in create mode, duplicate
	 * check, expression rebuild and multi-value update, then save. The result of save is returned,
	 * and any failure is wrapped in a CriteriaException.
	 */
	public boolean commit(Context context) throws Exception{

		try{

			mandatoryFieldValidation(context, "create", getTitle(), getApplicableType(context));

			checkForDuplicate(context);

			if(isCritAttrModified() || isAppCollabSpaceModified() || isAppOrgModified()){
				setCriteriaExpression(buildCriteriaExpression(context));
			}

			if(isCritAttrModified()){
								setMultiValueAttrList(getStaticCriteriaAttributesForUpdate(context));setMultiValueAttrList(getCriteriaAttributesForUpdate(context));setMultiValueAttrList(getCriteriaSelectionsForUpdate(context));			}

						return save(context);

		}catch(Exception e){
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}

	/**
	 * Rejects this criteria when another non-obsolete criteria has the same applicable type,
	 * covers its collaborative spaces and organizations, and has equal attributes. The error
	 * message names the matching criteria.
	 */
	public void checkForDuplicate(Context context) throws CriteriaException{

		try{

			boolean isUnique = true;
			try{
				// Only the value "false", in any case, turns the check off; a missing or
				// unreadable property keeps it on.
				String strVal = EnoviaResourceBundle.getProperty(context,"Criteria.EnforceUniqueCriteriaCheck");
				if("false".equalsIgnoreCase(strVal))
					isUnique = false;
			}catch(Exception e){
				// Property not available: uniqueness stays enforced
			}
			if(!isUnique){
				return;
			}

			String whereExpression = CriteriaUtil.stringConcat("current", "!=",
					ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA));

			// An existing criteria excludes its own id, so a save does not match itself.
			if(UIUtil.isNotNullAndNotEmpty(getObjectId())){
				whereExpression = CriteriaUtil.stringConcat("id", "!=", getObjectId(), "&&", whereExpression);
			}

			StringList selectables = StringList.create("id", "name");

			addCriteriaDefinationSelectables(context, selectables);
			// The multi-value selectables are added only for this query and removed right after
			// it.
			addMultiValueCriteriaSelectables(context);

			MapList criteriaList = CriteriaUtil.findCriterias(context,whereExpression,selectables);

			removeMultiValueCriteriaSelectables(context);

			String strSymbolicType = CriteriaUtil.getSymbolicName(context, "type", getApplicableType(context));
			for(Iterator itr = criteriaList.iterator(); itr.hasNext();){
				Map criteria = (Map) itr.next();
	
				CriteriaModel objCriteria = new CriteriaModel();
				String strCriAppType = (String)(criteria.get(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.getSelect(context)));				objCriteria.setApplicableType(context, strCriAppType);
				// Each stage runs only after the previous one matched: applicable type, then
				// collaborative spaces, then organizations, then attributes rebuilt from the
				// stored count and selection lists.
				if(strSymbolicType.equals(strCriAppType)){

					objCriteria.setApplicableCollabSpace(readMultiValueAttrFromDBMap(criteria,
							ENOCriteriaEnum.Attribute.APPLICABLE_COLLABSPACE.getSelect(context)));					if(compareApplicableCollabSpaces(objCriteria)){
						objCriteria.setApplicableOrganization(readMultiValueAttrFromDBMap(criteria,
								ENOCriteriaEnum.Attribute.APPLICABLE_ORGANIZATION.getSelect(context)));
						if(compareApplicableOrganization(objCriteria)){
							objCriteria.setCriteriaAttributes(
									mapCriteriaAttributesAndSelections(context
											,readMultiValueAttrFromDBMap(criteria,ENOCriteriaEnum.Attribute.CRITERIA_ATTRIBUTES.getSelect(context))
											,readMultiValueAttrFromDBMap(criteria,ENOCriteriaEnum.Attribute.CRITERIA_SELECTIONS.getSelect(context))));
							if(compareCriteriaAttributes(objCriteria)){
								String strMessage = MessageUtil.getMessage(context,null,"Criteria.Alert.NotUniqueCriteria",
										new String[]{(criteria.get("name")).toString()}, null, context.getLocale(), "enoCriteriaStringResource");
								throw new CriteriaException(strMessage);
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Every failure, including the duplicate error, is rethrown as a new CriteriaException
			// carrying only the message.
			e.printStackTrace();
			throw new CriteriaException(e.getMessage());
		}
	}

	/**
	 * Attributes must match in count and in order, and each pair is compared with
	 * CriteriaAttribute.equals, so the same attributes in a different order count as different.
	 */
	public boolean compareCriteriaAttributes(CriteriaModel objCriteria){

		List<CriteriaAttribute> critAttribList  = objCriteria.getCriteriaAttributes();
		int attrCount = getCriteriaAttributes().size();

		if(attrCount != critAttribList.size()){
			return false;
		}

		for(int count=0; count < attrCount; count++){

			CriteriaAttribute tempObj = getCriteriaAttributes().get(count);

			if(!tempObj.equals(critAttribList.get(count))){
				return false;
			}
		}

		return true;
	}

	/**
	 * True when both lists are empty, or when this list is non-empty and objCriteria's list
	 * contains all of it. For example, this {A} against {A, B} matches, but {A, B} against {A}
	 * does not, and neither does an empty list against a non-empty one.
	 */
	public boolean compareApplicableCollabSpaces(CriteriaModel objCriteria){

		boolean originalObjectCollabSpaceEmpty = getApplicableCollabSpace().isEmpty();
		boolean sourcedObjectCollabSpaceEmpty = objCriteria.getApplicableCollabSpace().isEmpty();

		if(originalObjectCollabSpaceEmpty && sourcedObjectCollabSpaceEmpty){
			return true;
		}
		else if(!originalObjectCollabSpaceEmpty && objCriteria.getApplicableCollabSpace().containsAll(getApplicableCollabSpace())){
			return true;
		}

		return false;
	}

	/**
	 * Same rule as compareApplicableCollabSpaces, applied to applicable organizations.
	 */
	public boolean compareApplicableOrganization(CriteriaModel objCriteria){

		boolean originalOrgEmpty = getApplicableOrganization().isEmpty();
		boolean	sourcedOrgEmpty = objCriteria.getApplicableOrganization().isEmpty();

		if(originalOrgEmpty && sourcedOrgEmpty){
			return true;
		}
		else if(!originalOrgEmpty && objCriteria.getApplicableOrganization().containsAll(getApplicableOrganization())){
			return true;
		}

		return false;
	}

	/**
	 * Finds released criteria whose applicable type is the symbolic name of the object's type and
	 * for which the evaluateCriteria program method returns true for the object. It then returns
	 * their outputs whose state equals the Released state name of the Criteria policy. Each result
	 * map holds the output id, its mandatory flag and the criteria's physical id. An empty id
	 * raises the EmptyObjectId alert.
	 */
	public static List<Map<String, String>> getApplicableCriteriaOutput(Context context, String strClsfctdObjId) throws CriteriaException{


		try{

			if(UIUtil.isNullOrEmpty(strClsfctdObjId))
				throw new CriteriaException(CriteriaUtil.getProperty(context,"Criteria.Alert.EmptyObjectId"));

			// The object's dumped type, trimmed, is converted to its symbolic name so it can be
			// compared with the stored applicable type.
			String strMQL = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{strClsfctdObjId,"type"});

			String strType      = CriteriaUtil.getSymbolicName(context, "type", strMQL.trim());
			StringBuffer whereExpression = new StringBuffer();
			// The last clause asks the ENOCriteria program to evaluate each candidate against the
			// classified object, whose id is appended into the expression text.
			whereExpression.append("(current==\"")
											   .append(ENOCriteriaEnum.State.RELEASED.get(context, ENOCriteriaEnum.Policy.CRITERIA)).append("\")")
						   .append(" && ")
						   .append("(").append(ENOCriteriaEnum.Attribute.APPLICABLE_TYPE.getSelect(context)).append("==\"").append(strType).append("\")")												   .append(" && ")
						   .append("(program[ENOCriteria -method evaluateCriteria ${OBJECTID} ").append(strClsfctdObjId).append("] == true)");

			StringList objectSelects = StringList.create("id", "name");
			MapList criteriaList = CriteriaUtil.findCriterias(context, whereExpression.toString(), objectSelects);

			int critListSize = criteriaList.size();
			String strCritArray[] = new String[critListSize];
			for(int count=0; count < critListSize; count++){
				Map tempMap = (Map)criteriaList.get(count);
				strCritArray[count] = (String)tempMap.get("id");
			}

			String strMandatoryOutput = CriteriaUtil.stringConcat("from[", ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context), "].",
					ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context));
			String strOutputId = CriteriaUtil.stringConcat("from[", ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context), "].to.id");
			String strCriteriaOutputCurrent = CriteriaUtil.stringConcat("from[", ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context), "].to.current");
			StringList selectables = StringList.create(strOutputId, strMandatoryOutput, strCriteriaOutputCurrent, "physicalid" );
			// A single getInfo call covers all matched criteria. When several outputs are
			// connected, each from[...] select comes back as one string, which the code splits on
			// the BEL character (regex \\a).
			MapList outputList = DomainObject.getInfo(context, strCritArray, selectables);
			List tempList = new ArrayList();
			Map outputMap,tempMap;
			for(Iterator itr = outputList.iterator(); itr.hasNext();){
				outputMap = (Map)itr.next();
				String strOutputIds = (String)outputMap.get(strOutputId);
				String strMandatoryOutputs = (String)outputMap.get(strMandatoryOutput);
				String strOutputCurrents = (String)outputMap.get(strCriteriaOutputCurrent);
				String strCritPhysicalId = (String) outputMap.get("physicalid");
		        if(UIUtil.isNotNullAndNotEmpty(strOutputIds) && UIUtil.isNotNullAndNotEmpty(strMandatoryOutputs)){
		        		// The three arrays are read in parallel by index i, so the i-th id,
		        		// mandatory value and state must refer to the same connection.
		        		String outputIdArr[] = strOutputIds.split("\\a");
		        		String mandatoryOutputArr[] = strMandatoryOutputs.split("\\a");
		        		String currentOutputArr[] = strOutputCurrents.split("\\a");

		        		for(int i=0; i < outputIdArr.length; i++){
		        			 if(ENOCriteriaEnum.State.RELEASED.get(context, ENOCriteriaEnum.Policy.CRITERIA).equalsIgnoreCase(currentOutputArr[i])){
		        				// Only outputs in the Released state are returned
			        			 tempMap = new HashMap();
			        			 tempMap.put("CriteriaOutputId", outputIdArr[i]);
			        			 tempMap.put(ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.get(context), mandatoryOutputArr[i]);
			        			 tempMap.put("CriteriaPhysicalId", strCritPhysicalId);
			        			 tempList.add(tempMap);
		        			 }
		        		}
		        }
			}

			// Criteria with no outputs add nothing, so an empty list means no applicable released
			// output was found.
			return tempList;

		}catch(Exception e){
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}

	/**
	 * Returns objects connected through the Criteria Output relationship that pass strWhere. Each
	 * row carries the given object selects plus the mandatory characteristic and the connection id
	 * of the relationship.
	 */
	public MapList getCriteriaOutput(Context context, StringList sList, String strWhere) throws Exception{

		return
		getRelatedObjects(context,
						  new Pattern("*"),
						  new Pattern(ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context)),
					      sList,
					      StringList.create(ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context),"id[connection]"),
					      false,
					      true,
					      (short)0,
					      strWhere,
					      "",
					      0 );
	}

	public void obsoletePreviousRevision(Context context) throws Exception{

		try{
			// Moves the previous revision, if there is one, to the Obsolete state of the Criteria
			// policy.
			String objectId = criteriaDB.getPreviousRevision(context).getObjectId(context);
			if(UIUtil.isNotNullAndNotEmpty(objectId)){
				CriteriaImpl prevCriteria = new CriteriaImpl(context,objectId);
				prevCriteria.criteriaDB.setState(context, ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA));
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}

	/**
	 * Returns false only when the query for non-obsolete outputs succeeds and comes back empty; a
	 * null result, or an exception (which is printed), gives true.
	 */
	public boolean checkForMandatoryOutput(Context context) throws FrameworkException{

		try{
			String whereExp = CriteriaUtil.stringConcat("current", "!=", ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA));

			MapList outputList = getCriteriaOutput(context, null, whereExp);
			if(outputList !=null && outputList.isEmpty()){
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
					}

		return true;
	}

	/**
	 * Collects the names of outputs that are neither Released nor Obsolete and that have no
	 * Released output of the same name connected to this criteria. A null first result returns the
	 * empty list; after an exception, which is printed, the names gathered so far are returned.
	 */
	public StringList checkForNonReleasedOutput(Context context) throws FrameworkException{

		String strOutput;
		StringList outputList = new StringList();

		try{

			String whereExp = CriteriaUtil.stringConcat("!(","current","==", ENOCriteriaEnum.State.RELEASED.get(context, ENOCriteriaEnum.Policy.CRITERIA),
					          "||", "current", "==",ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA),")");

			StringList selList = StringList.create("id", "name");

			MapList nonReleasedOutputList = getCriteriaOutput(context, selList, whereExp);
			if(nonReleasedOutputList == null){
				return outputList;
			}

			Map map = null;
			for(Iterator itr = nonReleasedOutputList.iterator();itr.hasNext();){
				map = (Map) itr.next();

				strOutput = (String) map.get("name");

				// A second query runs per name: a Released output with the same name clears the
				// unreleased one.
				whereExp = CriteriaUtil.stringConcat("current","==",ENOCriteriaEnum.State.RELEASED.get(context, ENOCriteriaEnum.Policy.CRITERIA),
											"&&", "name", "==", "'", strOutput, "'");

				MapList releasedOuputList = getCriteriaOutput(context, null, whereExp);
				if(releasedOuputList != null && releasedOuputList.isEmpty()){
					outputList.add((String) map.get("name"));
				}
			}

		}catch(Exception e){
			e.printStackTrace();
					}
		return outputList;
	}

	/**
	 * A criteria is evaluable only when it is not Obsolete and a later revision exists. An
	 * exception from the revision check is printed and gives false.
	 */
	public boolean isEvaluable(Context context){

		try{
			return !isObsolete(context) && !criteriaDB.isLastRevision(context);
		}
		catch(FrameworkException ex){
			ex.printStackTrace();
		}

		return false;
	}

	public boolean isObsolete(Context context){
		String strCurrent = this.getCurrent();
        // A null current state gives false, because equals is called on the state name.
        return ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA).equals(strCurrent);
	}

	public ENOICriteria getEvaluableRevision(Context context) throws Exception{

		// Returns a criteria bound to the next revision of this criteria.
		String strID = criteriaDB.getNextRevision(context).getObjectId(context);
		return new CriteriaImpl(context,strID);
	}

		/**
		 * Disconnects each given object on the Criteria Output relationship, with this criteria as
		 * the from end. An empty array changes nothing; true is returned whenever the loop
		 * finishes, while a failed disconnect throws.
		 */
		public boolean disConnectOutputObjects(Context context,String[] objID) throws Exception{

		for(String str:objID){
			criteriaDB.disconnect(context,
					              new RelationshipType(ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context)),
					              true,
					              new DomainObject(str));
		}

		return true;
	}
}
