/*
 * Holds the request options for a BOM query: view, where expressions, selects, expand level, and
 * effectivity and change filters. Each getService call creates a new BOMIngress, the same class
 * that the factories of the two other ingress interfaces return, so it implements all three.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.input;

import com.lanvebex.enovia.bom.modeler.dvo.BOMIngress;

import matrix.util.StringList;

/**
 * <code>IBOMFilterIngress</code> contains request options for BOM queries.
 * 
 */
public interface IBOMFilterIngress {

	public void setBOMView(String view);

	public void setObjectWhereExpression(String where);

	public void setRelationshipWhereExpression(String where);

	public void setObjectSelect(String[] select);

	public void setRelationshipSelect(String[] select);

	/**
	 * Appends one select, unlike setObjectSelect, which takes a whole array; both kinds are read
	 * back as a StringList.
	 */
	public void addObjectSelect(String select);

	public void addRelationshipSelect(String select);

	public void setExpandLevel(String level);

	/**
	 * The expand level can be given as text or as a short, but getExpandLevel returns a short.
	 */
	public void setExpandLevel(short level);

	public void setEffectivityExpression(String effectivityExpr);

	public void setFilterByChangeIdList(StringList changeIds);

	public void setPredefinedConfigurations(StringList configurations);

	public void setEffectivityExpressionOperator(String effectivityExprOperator);

	public void setRelationshipType(String relType);

	public String getBOMView();

	public StringList getFilterByChangeIdList();

	public StringList getPredefinedConfigurations();

	public String getEffectivityExpression();

	public String getEffectivityExpressionOperator();

	public String getRelationshipType();

	public void setCompiledBinaryExpr(String binaryExpr);

	public String getCompiledBinaryExpr();

	public String getObjectWhereExpression();

	public String getRelationshipWhereExpression();

	public StringList getObjectSelect();

	public StringList getRelationshipSelect();

	public short getExpandLevel();

	public static IBOMFilterIngress getService(){
		return new BOMIngress();
	}	
}
