/*
 * Declares the parameter holder for BOM queries and edits. It covers where clauses for objects and
 * relationships, select lists, expansion depth, and parent, child, connection and replacement ids.
 * It also carries a change reference, attribute values and effectivity filters. Callers fill it
 * through the setters and read it back through the getters. The validate methods are declared to
 * throw MatrixException, so an implementation can reject an incomplete setup before an add, remove
 * or replace.
 */
package com.lanvebex.enovia.bom.modeler.interfaces;

import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This interface shall have all the object and get methods. This will be
 * implemented in Projected or Official BOM. These methods will be used by BOM
 * Service.
 */

public interface IBOMRefinements {

	public void setWhereExpression(String strWhereExpression);

	public String getWhereExpression();

	public void setObjectWhereExpression(String strObjectWhereExpression);

	public String getObjectWhereExpression();

	public void setRelationshipWhereExpression(
			String strRelationshipWhereExpression);

	public String getRelationshipWhereExpression();

	/**
	 * Selects come in as a plain array but are read back as a StringList, so an implementation has
	 * to convert between the two.
	 */
	public void setObjectSelect(String[] strObjectSelects);

	public StringList getObjectSelect();

	public void setRelationshipSelect(String[] strRelationshipSelect);

	public StringList getRelationshipSelect();

	/**
	 * Expansion depth can be given as text or as a short, but getExpandLevel returns only a short,
	 * so the String form has to be converted by the implementation.
	 */
	public void setExpandLevel(String strExpandLevel);

	public void setExpandLevel(short shExpandLevel);

	public short getExpandLevel();

	public void setParentId(String strParentId);

	public String getParentId();

	public void setChildId(String strChildId);

	public String getChildId();

	public void setWorkUnderChange(String strECO);

	public String getWorkUnderChange();

	public void setConnectionId(String strConnectionId);

	public String getConnectionId();

	public void setReplaceCutId(String strReplaceCutId);

	public String getReplaceCutId();

	public void setReplaceByObjectId(String strReplaceObjectId);

	public String getReplaceByObjectId();

	public void setBOMAttributeMap(Map<String, String> p_mpBOMAttributeMap);

	public Map<String, String> getBOMAttributeMap();

	/**
	 * Looks up one attribute by name, as an alternative to fetching the whole map from
	 * getBOMAttributeMap.
	 */
	public String getBOMAttributeValue(String strAttributeName);

	public void validateForAdd() throws MatrixException;

	public void validateForRemove() throws MatrixException;

	public void validateForReplace() throws MatrixException;

	public void validateWorkUnderChange() throws MatrixException;

	/**
	 * Sets a single attribute entry by key, whereas setBOMAttributeMap supplies the whole map at
	 * once.
	 */
	public void setAttributeValue(String strAttributeKey, String strAttributeValue);

	public void setEffectivityExpression(String strEffectivityExpression);

	public String getEffectivityExpression();

	public void setFilterByChangeIdList(StringList objFilterByChangeIdList);

	public StringList getFilterByChangeIdList();

	public void setPredefinedConfigurations(StringList objPredefinedConfigurations);

	public StringList getPredefinedConfigurations();

	public void setEffectivityExpressionOperator(String strEffectivityExpressionOperator);

	public String getEffectivityExpressionOperator();

	public void setBOMView(String strBOMView);

	public String getBOMView();

	public void setRelationshipType(String strRelationshipType);

	public String getRelationshipType();

	public void setCompiledBinaryExpr(String strCompiledBinaryExpr);

	public String getCompiledBinaryExpr();

    public void setObjectId(String strObjectId);

    public String getObjectId();

}
