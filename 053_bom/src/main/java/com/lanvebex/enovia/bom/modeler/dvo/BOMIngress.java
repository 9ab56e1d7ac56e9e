/*
 * Collects the inputs for a BOM request, such as an expand, add, replace or move. Scalar inputs
 * pass through setRefinementValue into one string map keyed by fixed names, and getRefinementValue
 * turns a missing entry into an empty string, so their getters do not return null. List inputs
 * live in StringList fields created on first access; their setters append to what is already there
 * rather than replacing it. The validateFor methods check that the ids an operation needs were set
 * and throw MatrixException otherwise.
 */
package com.lanvebex.enovia.bom.modeler.dvo;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIndexedIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

//Input BOM Object
public class BOMIngress implements IBOMIngress, IBOMFilterIngress, IBOMFilterIndexedIngress {
	/**
	 * Single store for every scalar setting; setting a key again overwrites it, but an empty or
	 * null value never reaches it.
	 */
	private Map<String, String> refinementsMap = new HashMap<String, String>();
	
	/**
	 * May be the caller's own map when setBOMAttributeMap was used, so writes through
	 * setAttributeValue then show up in that map.
	 */
	private Map<String, String> bomAttributeMap;
	
	private StringList objectSelect;
	private StringList relationshipSelect;
	private StringList filterChangeIdList;
	private StringList productConfigurationIdList;
	private StringList objectPathList;
	private StringList connectionPathList;
	private StringList pathSelects;
	private StringList interfaceList;
	private StringList computeObjectSelect;
	/**
	 * Also the list behind setObjectTypesToBeRemoved and getObjTypesToBeRemoved.
	 */
	private StringList objectFilterTypes;
	/**
	 * Also the list behind setRelTypesToBeRemoved and getRelTypesToBeRemoved, so both setter pairs
	 * read and grow one list.
	 */
	private StringList relationshipFilterTypes;
	
	@Override
	public void setObjectWhereExpression(String objWhereExpression) {
		// Stored as plain text; passing an empty expression leaves any earlier expression in
		// place.
		setRefinementValue("ObjectWhereExpression", objWhereExpression);
	}

	@Override
	public String getObjectWhereExpression() {
		return getRefinementValue("ObjectWhereExpression");
	}

	@Override
	public void setRelationshipWhereExpression(String relWhereExpression) {
		setRefinementValue("RelationshipWhereExpression", relWhereExpression);
	}

	@Override
	public String getRelationshipWhereExpression() {
		return getRefinementValue("RelationshipWhereExpression");
	}

	@Override
	public void setObjectSelect(String[] objectSelects) {
		// Appends to any selects already present without checking for repeats; addObjectSelect is
		// the variant that skips entries already listed.
		if(objectSelects != null)
			getObjectSelect().addAll(objectSelects);
	}

	@Override
	public StringList getObjectSelect() {
		if ( objectSelect == null) {
			objectSelect = new StringList();
		}
		return objectSelect;
	}
	
	@Override
	public void setRelationshipSelect(String[] relationshipSelects) {
		if(relationshipSelects != null)
			getRelationshipSelect().addAll(relationshipSelects);
	}

	@Override
	public StringList getRelationshipSelect() {
		if ( relationshipSelect == null) {
			relationshipSelect = new StringList();
		}
		return relationshipSelect;
	}
	

	@Override
	public void setExpandLevel(String expandLevel) {
		// The text is converted by BOMMgtUtil.getBOMExpandLevel and then stored through the short
		// overload.
		setExpandLevel(BOMMgtUtil.getBOMExpandLevel(expandLevel));
	}
	
	@Override
	public void setExpandLevel(short expandLevel) {
		// Kept as decimal text because the refinements map holds only strings.
		setRefinementValue("ExpandLevel", Integer.toString(expandLevel));
	}

	@Override
	public short getExpandLevel() {
		// With no level stored the result is 1; otherwise the stored text, such as "3", is parsed
		// back to the short 3.
		return PartMgtUtil.isNullOrEmpty(getRefinementValue("ExpandLevel")) ? 1
				: Short.parseShort(refinementsMap.get("ExpandLevel"));
	}
	
	public void setParentId(String parentId) {
		setRefinementValue("ParentId", parentId);
	}

	public String getParentId() {
		return getRefinementValue("ParentId");
	}

	@Override
	public void setChildId(String childId) {
		setRefinementValue("ChildId", childId);
		
	}

	@Override
	public String getChildId() {
		return getRefinementValue("ChildId");
	}
	
	/**
	 * Writes the ChildId entry, so the replacement id and the child id are one value: setting
	 * either changes what getChildId, getReplaceByObjectId and validateForReplace see.
	 */
	public void setReplaceByObjectId(String replaceWhichObjectId) {
		setChildId(replaceWhichObjectId);
		
	}

	@Override
	public String getReplaceByObjectId() {
		return getChildId();
	}

	@Override
	public void setBOMAttributeMap(Map<String, String> attributeMap) {
		// Keeps the reference as given; passing null makes the next getBOMAttributeMap call start
		// a fresh empty map.
		this.bomAttributeMap = attributeMap;
	}
	
	@Override
	public Map<String, String> getBOMAttributeMap() {
		if(bomAttributeMap == null)
			bomAttributeMap = new HashMap<String, String>();
		return bomAttributeMap;
	}
	
	@Override
	public String getBOMAttributeValue(String key) {
		// Reads the map directly, with no attribute[...] fallback like the one in
		// BOM.getAttributeValue.
		return getBOMAttributeMap().get(key);
	}
	
	@Override
	public void validateForAdd() throws MatrixException {
		// Add needs both ends of the connection; the parent is checked first, so with neither set
		// the message names the parent.
		if(BOMMgtUtil.isNullOrEmpty(getParentId()))
			throw new MatrixException("Parent Id cannot be NULL/Empty for BOM Add operation");
		if(BOMMgtUtil.isNullOrEmpty(getChildId()))
			throw new MatrixException("Child Id cannot be NULL/Empty for BOM Add operation");
		
	}

	@Override
	public void validateForReplace() throws MatrixException {
		// Passes whenever ChildId holds a value, since getReplaceByObjectId reads that same entry.
		if(BOMMgtUtil.isNullOrEmpty(getReplaceByObjectId()))
			throw new MatrixException("Replace by Which object Id cannot be NULL for BOM Replace operation");
	}
	
	@Override
	public void validateForMove() throws MatrixException {
		// The target comes from moveToObjectId, stored under the MoveTo key.
		if(BOMMgtUtil.isNullOrEmpty(getMoveToObjectId()))
			throw new MatrixException("Move to Object Id passed cannot be NULL for BOM Move operation");
	}

	@Override
	public void setAttributeValue(String key, String value) {
		// Null or empty keys and values are dropped without error, so an existing entry cannot be
		// cleared by passing an empty value.
		if(BOMMgtUtil.isNotNullAndNotEmpty(key) && BOMMgtUtil.isNotNullAndNotEmpty(value))
			getBOMAttributeMap().put(key, value);
	}

	@Override
	@Deprecated
	public void setEffectivityExpression(String strEffectivityExpression) {
		setRefinementValue("EffectivityExpression", strEffectivityExpression);
	}
	
	@Override
	@Deprecated
	public String getEffectivityExpression() {
		// getRefinementValue already yields an empty string for a missing key, so this returns
		// either the stored expression or an empty string; the other getters written this way
		// behave the same.
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("EffectivityExpression")) ? ""
				: getRefinementValue("EffectivityExpression");
	}
	
	@Override
	public void setFilterByChangeIdList(StringList changeIdList) {
		// Appends the given change ids to any already collected; a null list leaves them
		// unchanged.
		if(changeIdList != null)
			getFilterByChangeIdList().addAll((List) changeIdList);
	}

	@Override
	public StringList getFilterByChangeIdList() {
		if(filterChangeIdList == null)
			filterChangeIdList = new StringList();
		return filterChangeIdList;
	}


	@Override
	public void setPredefinedConfigurations(StringList productConfigurationIdList) {
		if(productConfigurationIdList != null)
			getPredefinedConfigurations().addAll((List) productConfigurationIdList);
	}

	@Override
	public StringList getPredefinedConfigurations() {
		if(productConfigurationIdList == null)
			productConfigurationIdList = new StringList();
		return productConfigurationIdList;
	}

	@Override
	public void setEffectivityExpressionOperator(String strOperator) {
		setRefinementValue("EffectivityExprOperator", strOperator);
	}

	@Override
	public String getEffectivityExpressionOperator() {
		// Falls back to OR when no operator was set.
		return PartMgtUtil.isNullOrEmpty(getRefinementValue("EffectivityExprOperator")) ? "OR"
				: getRefinementValue("EffectivityExprOperator");
	}

	@Override
	public void setBOMView(String strBOMView) {
		setRefinementValue("BOMView", strBOMView);
	}
	
	@Override
	public String getBOMView() {
		return getRefinementValue("BOMView");
	}
	
	
	@Override
	public void setRelationshipType(String strRelType) {
		setRefinementValue("type[connection]", strRelType);
	}
	
	@Override
	public String getRelationshipType() {
		// Without a stored value under type[connection], the EBOM relationship constant is
		// returned instead of an empty string.
		return PartMgtUtil.isNullOrEmpty(getRefinementValue("type[connection]")) ? BOMMgtConstants.RELATIONSHIP_EBOM
				: getRefinementValue("type[connection]");
	}
	
	@Override
	public void setCompiledBinaryExpr(String strBase64BinaryExpr) {
		// Kept as the text passed in; nothing here checks or converts it.
		setRefinementValue("CompiledBinaryExpr", strBase64BinaryExpr);
	}

	@Override
	public String getCompiledBinaryExpr() {
		return getRefinementValue("CompiledBinaryExpr");
	}

	@Override
	public void setBOMOperation(String strBOMOperation) {
		setRefinementValue("BOMOperation", strBOMOperation);
	}

	@Override
	public String getBOMOperation() {
		return getRefinementValue("BOMOperation");
	}
	
	private void setRefinementValue(String key, String value) {
		// Empty or null values are ignored rather than stored, so setBOMView("Official") followed
		// by setBOMView("") still leaves Official.
		if(BOMMgtUtil.isNotNullAndNotEmpty(value))
			refinementsMap.put(key, value);
	}
	
	private String getRefinementValue(String key) {
		// A key never set returns an empty string rather than null, which callers test with
		// isNullOrEmpty.
		return BOMMgtUtil.isNullOrEmpty(refinementsMap.get(key)) ? "" : refinementsMap.get(key);
	}

	/**
	 * validateForMove and getMoveToObjectId read the value this method stores.
	 */
	public void moveToObjectId(String ToObjectId){
		setRefinementValue("MoveTo", ToObjectId);
	}

	@Override
	public String getMoveToObjectId() {
		return getRefinementValue("MoveTo");
	}

	@Override
	public void setSelectedEquivalentId(String id) {
		setRefinementValue("SelectedEquivalentId", id);
	}

	@Override
	public void setObjectPath(StringList pathList) {
		// Adds the given path entries after any already collected.
		getObjectPath().addAll((List) pathList);
	}

	@Override
	public void setConnectionPath(StringList connectionPathList) {
		getConnectionPath().addAll((List) connectionPathList);
	}

	@Override
	public void setInterfaceList(StringList interfaceList) {
		if(interfaceList != null)
			getInterfaceList().addAll((List) interfaceList);
	}

	public String getSelectedEquivalentId() {
		return getRefinementValue("SelectedEquivalentId");
	}
	
	public StringList getObjectPath() {
		if(objectPathList == null)
			objectPathList = new StringList();
		return objectPathList;
	}
	
	public StringList getConnectionPath() {
		if(connectionPathList == null)
			connectionPathList = new StringList();
		return connectionPathList;
	}
	
	public StringList getInterfaceList() {
		if (interfaceList == null)
			interfaceList = new StringList();
		return interfaceList;
	}

	@Override
	public void validateSelectedEquivalent() throws MatrixException {
		// Reads the SelectedEquivalentId entry written by setSelectedEquivalentId.
		if(BOMMgtUtil.isNullOrEmpty(getSelectedEquivalentId()))
			throw new MatrixException("Equivalent Id passed is NULL or Empty please pass the valid equivalent Id to perform this operation.");
	}

	@Override
	public void setBOMUI(String uiName) {
		setRefinementValue("BOMUI", uiName);
		
	}

	@Override
	public String getBOMUI() {
		return getRefinementValue("BOMUI");
	}

	public void addObjectSelect(String objectSelect) {
		// The contains check keeps each select at most once when added through this method;
		// setObjectSelect can still add repeats.
		if(!getObjectSelect().contains(objectSelect))
			getObjectSelect().add(objectSelect);
	}

	public void addRelationshipSelect(String relationshipSelect) {
		if(!getRelationshipSelect().contains(relationshipSelect))
			getRelationshipSelect().add(relationshipSelect);
	}

	@Override
	public void setPathAttributeSelects(StringList selectables) {
		if (selectables != null)
			getPathAttributeSelects().addAll((List) selectables);
	}

	@Override
	public StringList getPathAttributeSelects() {
		if (pathSelects == null)
			pathSelects = new StringList();
		return pathSelects;
	}

	@Override
	public void setEffectivityExpression_Evolution(
			String strEvolutionEffectivityExpression) {
		// Evolution, variant and legacy expressions each have their own key, separate from the
		// deprecated EffectivityExpression entry.
		setRefinementValue("EvolutionEffectivityExpression", strEvolutionEffectivityExpression);
	}

	@Override
	public void setEffectivityExpression_Variant(
			String strVariantEffectivityExpression) {
		setRefinementValue("VariantEffectivityExpression", strVariantEffectivityExpression);
	}

	@Override
	public String getEffectivityExpression_Evolution() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("EvolutionEffectivityExpression")) ? ""
				: getRefinementValue("EvolutionEffectivityExpression");
	}

	@Override
	public String getEffectivityExpression_Variant() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("VariantEffectivityExpression")) ? ""
				: getRefinementValue("VariantEffectivityExpression");
	}

	@Override
	public void setEffectivityExpression_Legacy(
			String strLegacyProductEffectivityExpression) {
		setRefinementValue("LegacyEffectivityExpression", strLegacyProductEffectivityExpression);
	}

	@Override
	public String getEffectivityExpression_Legacy() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("LegacyEffectivityExpression")) ? ""
				: getRefinementValue("LegacyEffectivityExpression");
	}

	@Override
	public StringList getObjectSelectFileType() {
		// A list separate from objectSelect; entries added here are not returned by
		// getObjectSelect.
		if (computeObjectSelect == null)
			computeObjectSelect = new StringList();

		return computeObjectSelect;
	}

	@Override
	public void setObjectSelectFileType(String[] objectSelectFileType) {
		if(objectSelectFileType != null)
			getObjectSelectFileType().addAll(objectSelectFileType);
	}

	@Override
	public void setConfigFilter(String configFilter) {
		setRefinementValue("config_filter", configFilter);
	}

	@Override
	public String getConfigFilter() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("config_filter")) ? ""
				: getRefinementValue("config_filter");
	}

	@Override
	public void setRelQueryFilter(String relQueryFilter) {
		// The three query filters use distinct keys: q.iterative_filter_query_rel,
		// q.iterative_filter_query_bo and the plain q.iterative_filter_query.
		setRefinementValue("q.iterative_filter_query_rel", relQueryFilter);
	}

	@Override
	public String getRelQueryFilter() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("q.iterative_filter_query_rel")) ? ""
				: getRefinementValue("q.iterative_filter_query_rel");
	}

	@Override
	public void setObjQueryFilter(String objQueryFilter) {
		setRefinementValue("q.iterative_filter_query_bo", objQueryFilter);
		
	}

	@Override
	public String getObjQueryFilter() {
		return  BOMMgtUtil.isNullOrEmpty(getRefinementValue("q.iterative_filter_query_bo")) ? ""
				: getRefinementValue("q.iterative_filter_query_bo");
	}

	@Override
	public void setFilterQuery(String strFilterQuery) {
		setRefinementValue("q.iterative_filter_query", strFilterQuery);
		
	}

	@Override
	public String getFilterQuery() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("q.iterative_filter_query")) ? ""
				: getRefinementValue("q.iterative_filter_query");
	}
	
	@Override
	public void setObjectFilterTypes(String[] objFilterTypesList) {
		if (objFilterTypesList != null)
			getObjectFilterTypes().addAll(objFilterTypesList);
	}

	@Override
	public StringList getObjectFilterTypes() {
		if(objectFilterTypes == null)
			objectFilterTypes = new StringList();
		return objectFilterTypes;
	}

    public void setRelationshipFilterTypes( String[] relFilterTypesList ) {
        if(relFilterTypesList != null)
        	getRelationshipFilterTypes().addAll(relFilterTypesList);
     }
    
    public StringList getRelationshipFilterTypes() {
		if(relationshipFilterTypes == null)
			relationshipFilterTypes = new StringList();
		return relationshipFilterTypes;
	}


	@Override
	public void setRelTypesToBeRemoved(String[] relTypesList) {
		// Goes through getRelTypesToBeRemoved into relationshipFilterTypes, the same list
		// setRelationshipFilterTypes fills, so after setting, removal types and filter types share
		// one list.
		if(relTypesList != null)
			getRelTypesToBeRemoved().addAll(relTypesList);
		
	}

	@Override
	public StringList getRelTypesToBeRemoved() {
		if(relationshipFilterTypes == null)
			relationshipFilterTypes = new StringList();
		return relationshipFilterTypes;
	}

	@Override
	public void setObjectTypesToBeRemoved(String[] objTypesList) {
		// Adds into objectFilterTypes, the list also returned by getObjectFilterTypes.
		if(objTypesList != null)
			getObjectFilterTypes().addAll(objTypesList);
		
	}

	@Override
	public StringList getObjTypesToBeRemoved() {
		if(objectFilterTypes == null)
			objectFilterTypes = new StringList();
		return objectFilterTypes;
	}

	@Override
	public void setFindInContextQuery(String findInContext) {
		// Written by setFindInContextQuery and read by getFindInContext, both using the
		// find_in_context key.
		setRefinementValue("find_in_context", findInContext);
	}

	@Override
	public String getFindInContext() {
		return BOMMgtUtil.isNullOrEmpty(getRefinementValue("find_in_context")) ? ""
				: getRefinementValue("find_in_context");
	}

	
	
}
