/*
 * Holds the parameters of a BOM request (expand, add, remove, replace and
 * add-to-selected-equivalent) in one string-keyed map, with a separate attribute map and a plain
 * where-expression field. Setters skip values that BOMMgtUtil reports as null or empty, so getters
 * fall back to an empty string, an empty list or a fixed default. Some accessor pairs share a key:
 * replace-cut with connection id, replace-by with child id, and single interface with the
 * interface list. The validate methods read back through the getters and throw MatrixException, so
 * they are meant to run after the setters have filled the request.
 */
package com.lanvebex.enovia.bom.modeler.dvo;

import com.lanvebex.enovia.bom.modeler.interfaces.IBOMRefinements;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IMakeFromIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class implements IBOMRefinements and IMakeFromIngress
 */
public class BOMRefinements implements IBOMRefinements,IMakeFromIngress {
	
	/**
	 * Kept in its own field rather than in refinementsMap, so it is unrelated to the object and
	 * relationship where expressions and is stored even when empty.
	 */
	@Override
	public void setWhereExpression(String whereExpression) {
		this.whereExpression = whereExpression;
	}

	@Override
	public String getWhereExpression() {
		return this.whereExpression;
	}

	/**
	 * Values are either String or StringList, depending on the key; the list getter casts, so each
	 * key must always be written with the same value type.
	 */
	private Map<String, Object> refinementsMap = new HashMap<>();

	/**
	 * Created lazily by getBOMAttributeMap; the setter keeps the caller's map reference, so later
	 * setAttributeValue calls write into that same map.
	 */
	private Map<String, String> bomAttributeMap;

	private String whereExpression;

	/**
	 * An empty or null value is ignored rather than stored, so it never clears an earlier value
	 * under the same key.
	 */
	private void setRefinementValue(String key, String value) {
		if (BOMMgtUtil.isNotNullAndNotEmpty(value)) {
			refinementsMap.put(key, value);
		}
	}

	/**
	 * Maps both a missing key and a stored empty value to "", so callers never receive null.
	 */
	private String getRefinementValue(String key) {
		final String value = BOMMgtUtil.getStringValue(refinementsMap, key);
		return (BOMMgtUtil.isNullOrEmpty(value)) ? "" : value;
	}

	private void setRefinementValue(String key, StringList list) {
		if (BOMMgtUtil.getSize(list) > 0) {
			refinementsMap.put(key, list);
		}
	}

	/**
	 * When nothing is stored, a new empty list is returned without being put in the map, so adding
	 * to it leaves the refinements unchanged.
	 */
	private StringList getRefinementValueList(String key) {
		final StringList list = (StringList) refinementsMap.get(key);
		return (BOMMgtUtil.getSize(list) > 0) ? list : new StringList();
	}

	@Override
	public void setObjectWhereExpression(String objectWhereExpression) {
		setRefinementValue("ObjectWhereExpression", objectWhereExpression);
	}

	@Override
	public String getObjectWhereExpression() {
		return getRefinementValue("ObjectWhereExpression");
	}

	@Override
	public void setRelationshipWhereExpression(String connectionWhereExpression) {
		setRefinementValue("RelationshipWhereExpression", connectionWhereExpression);
	}

	@Override
	public String getRelationshipWhereExpression() {
		return getRefinementValue("RelationshipWhereExpression");
	}

	/**
	 * An empty or null array leaves any earlier selection in place.
	 */
	@Override
	public void setObjectSelect(String[] objectSelectArray) {
		if (BOMMgtUtil.getLength(objectSelectArray) > 0) {
			final StringList objectSelectList = BOMMgtUtil.createStringList(objectSelectArray);
			setRefinementValue("ObjectSelect", objectSelectList);
		}
	}

	@Override
	public StringList getObjectSelect() {
		return getRefinementValueList("ObjectSelect");
	}

	@Override
	public void setRelationshipSelect(String[] connectionSelectArray) {
		if (BOMMgtUtil.getLength(connectionSelectArray) > 0) {
			final StringList connectionSelectList = BOMMgtUtil.createStringList(connectionSelectArray);
			setRefinementValue("RelationshipSelect", connectionSelectList);
		}
	}

	@Override
	public StringList getRelationshipSelect() {
		return getRefinementValueList("RelationshipSelect");
	}

	/**
	 * The text is turned into a short by BOMMgtUtil and then stored through the short overload, so
	 * both overloads end up with the same string form.
	 */
	@Override
	public void setExpandLevel(String expandLevel) {
		final short value = BOMMgtUtil.getBOMExpandLevel(expandLevel);
		setExpandLevel(value);
	}

	@Override
	public void setExpandLevel(short expandLevel) {
		// Stored as decimal text, for example 3 becomes "3", which getExpandLevel parses back.
		final String value = Integer.toString(expandLevel);
		setRefinementValue("ExpandLevel", value);
	}

	/**
	 * Defaults to 1 only when nothing was stored; a stored "0" is not empty, so it is parsed and
	 * returned as 0.
	 */
	@Override
	public short getExpandLevel() {
		return (BOMMgtUtil.isNullOrEmpty(getRefinementValue("ExpandLevel")))
				? (short) 1
						: Short.parseShort(getRefinementValue("ExpandLevel"));
	}

	@Override
	public void setParentId(String parentId) {
		setRefinementValue("ParentId", parentId);
	}

	@Override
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

	@Override
	public void setWorkUnderChange(String workUnderChangeId) {
		setRefinementValue("WorkUnderId", workUnderChangeId);
	}

	@Override
	public String getWorkUnderChange() {
		return getRefinementValue("WorkUnderId");
	}

	@Override
	public void setConnectionId(String connectionId) {
		setRefinementValue("ConnectionId", connectionId);
	}

	@Override
	public String getConnectionId() {
		return getRefinementValue("ConnectionId");
	}

	/**
	 * Shares the ConnectionId key, so setting the replace-cut id also sets the connection id that
	 * validateForRemove checks, and the reverse.
	 */
	@Override
	public void setReplaceCutId(String replaceFromId) {
		setConnectionId(replaceFromId);
	}

	@Override
	public String getReplaceCutId() {
		return getConnectionId();
	}

	/**
	 * Shares the ChildId key with setChildId, so the last of the two calls wins.
	 */
	@Override
	public void setReplaceByObjectId(String replaceByObjectId) {
		setChildId(replaceByObjectId);
	}

	@Override
	public String getReplaceByObjectId() {
		return getChildId();
	}

	@Override
	public void setBOMAttributeMap(Map<String, String> attributeMap) {
		bomAttributeMap = attributeMap;
	}

	/**
	 * Creates the map on first use so callers can always read from or put into it without a null
	 * check.
	 */
	@Override
	public Map<String, String> getBOMAttributeMap() {
		if (bomAttributeMap == null) {
			bomAttributeMap = new HashMap<String, String>();
		}
		return bomAttributeMap;
	}

	/**
	 * Returns null when the attribute name has not been set.
	 */
	@Override
	public String getBOMAttributeValue(String name) {
		return getBOMAttributeMap().get(name);
	}

	/**
	 * The parent id is checked before the child id, so with both missing only the parent message
	 * is raised.
	 */
	@Override
	public void validateForAdd() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getParentId())) {
			throw new MatrixException(
					"Parent Id cannot be NULL for BOM Add operation");
		}
		if (BOMMgtUtil.isNullOrEmpty(getChildId())) {
			throw new MatrixException(
					"Child Id cannot be NULL for BOM Add operation");
		}
	}

	/**
	 * The path lists are compared only when both are non-empty; for example three objects need
	 * exactly two relationships, while an empty list on either side skips the check.
	 */
	@Override
	public void validateForAddToSelected() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getSelectedEquivalentId())) {
			throw new MatrixException(
					"Selected Equivalent Id cannot be NULL for addSelectedEquivalent operation");
		}
		StringList objectPathList = getObjectPathList();
		StringList relPathList = getRelationshipPathList();
		int objectPathSize = BOMMgtUtil.getSize(objectPathList);
		int relPathSize = BOMMgtUtil.getSize(relPathList);
		if (objectPathSize > 0 && relPathSize > 0
				&& relPathSize != (objectPathSize - 1)) {
			throw new MatrixException(
					"objectPath and relPath passed to store the context Path info is not Proper, "
							+ "relPath List should be 1 less than objectPath list");
		}
	}

	@Override
	public void validateForRemove() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getConnectionId())) {
			throw new MatrixException(
					"Connection Id cannot be NULL for BOM Remove operation");
		}
	}

	/**
	 * Checks read through the aliases, so these are the ConnectionId and ChildId entries.
	 */
	@Override
	public void validateForReplace() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getReplaceCutId())) {
			throw new MatrixException(
					"Replace Cut Id cannot be NULL for BOM Replace operation");
		}
		if (BOMMgtUtil.isNullOrEmpty(getReplaceByObjectId())) {
			throw new MatrixException(
					"Replace by Which object Id cannot be NULL for BOM Replace operation");
		}
	}

	/**
	 * Fails when no work-under-change id has been set, because empty values are never stored.
	 */
	@Override
	public void validateWorkUnderChange() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getWorkUnderChange())) {
			throw new MatrixException(
					"Please select Work Under Change to perform this operation");
		}
	}

	/**
	 * Goes through getBOMAttributeMap so the map is created if no map was set before.
	 */
	@Override
	public void setAttributeValue(String attrKey, String attrValue) {
		getBOMAttributeMap().put(attrKey, attrValue);
	}

	@Override
	public void setEffectivityExpression(String effectivityExpression) {
		setRefinementValue("EffectivityExpression",
				effectivityExpression);
	}

	@Override
	public String getEffectivityExpression() {
		return getRefinementValue("EffectivityExpression");
	}

	@Override
	public void setFilterByChangeIdList(StringList changeIdList) {
		setRefinementValue("FilterByChange",
				changeIdList);
	}

	@Override
	public StringList getFilterByChangeIdList() {
		return getRefinementValueList("FilterByChange");
	}

	@Override
	public void setPredefinedConfigurations(StringList predefinedConfigList) {
		setRefinementValue("PredefinedConfig",
				predefinedConfigList);
	}

	@Override
	public StringList getPredefinedConfigurations() {
		return getRefinementValueList("PredefinedConfig");
	}

	@Override
	public void setEffectivityExpressionOperator(String effectivityOperator) {
		setRefinementValue(
				"EffectivityExprOperator",
				effectivityOperator);
	}

	/**
	 * Falls back to "OR" when no operator was set.
	 */
	@Override
	public String getEffectivityExpressionOperator() {
		return (BOMMgtUtil.isNullOrEmpty(getRefinementValue("EffectivityExprOperator"))) ? "OR"
				: getRefinementValue("EffectivityExprOperator");

	}

	@Override
	public void setBOMView(String value) {
		setRefinementValue("BOMView", value);
	}

	@Override
	public String getBOMView() {
		return getRefinementValue("BOMView");

	}

	/**
	 * The key is written as "type[connection]", and the getter must use the same key.
	 */
	@Override
	public void setRelationshipType(String value) {
		setRefinementValue("type[connection]", value);
	}

	@Override
	public String getRelationshipType() {
		// Falls back to "EBOM" when no relationship type was set.
		return (BOMMgtUtil.isNullOrEmpty(getRefinementValue("type[connection]"))) ? "EBOM"
				: getRefinementValue("type[connection]");
	}
	
	@Override
	public void setCompiledBinaryExpr(String compiledBinaryExpr) {
		setRefinementValue("CompiledBinaryExpr", compiledBinaryExpr);
	}

	@Override
	public String getCompiledBinaryExpr() {
		return getRefinementValue("CompiledBinaryExpr");
	}

	@Override
	public void setObjectId(String value) {
		setRefinementValue("ObjectId", value);
	}

	@Override
	public String getObjectId() {
		return getRefinementValue("ObjectId");
	}

	@Override
    public void setSelectedEquivalentId( String selectedEquivalentId )
    {
        setRefinementValue( "SelectedEquivalentId", selectedEquivalentId );
    }
    
    @Override
	public String getSelectedEquivalentId()
    {
        return getRefinementValue("SelectedEquivalentId");
    }

	@Override
    public void setObjectPathList( StringList objectPathList )
    {
        // Kept in the same order as the relationship path list; validateForAddToSelected expects
        // it to hold one more entry than that list.
        setRefinementValue( "ObjectPath", objectPathList );
    }
    
    @Override
	public StringList getObjectPathList() 
    {
    	return getRefinementValueList("ObjectPath");
    }
    
    @Override
	public void setRelationshipPathList( StringList relationshipPathList )
    {
        setRefinementValue( "RelationshipPath", relationshipPathList );
    }
    
    @Override
	public StringList getRelationshipPathList()
    {
    	return getRefinementValueList("RelationshipPath");
    }

	/**
	 * Replaces the whole interface list with a one-element list rather than appending to it.
	 */
	@Override
	public void setInterface(String interfaceName) {
		StringList list = new StringList(interfaceName);
		setInterfaceList(list);
	}

	@Override
	public void setInterfaceList(StringList interfaceNameList) {
		setRefinementValue("InterfaceName", interfaceNameList);
	}

	/**
	 * Returns the first entry of the interface list, or "" when the list is empty.
	 */
	@Override
	public String getInterface() {
		String interfaceName = "";
		StringList interfaceList = getInterfaceList();
		if (BOMMgtUtil.getSize(interfaceList) > 0) {
			interfaceName = (String) interfaceList.get(0);
		}
		return interfaceName;
	}

	@Override
	public StringList getInterfaceList() {
		return getRefinementValueList("InterfaceName");
	}

}
