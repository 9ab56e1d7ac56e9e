/*
 * Carries the inputs for one BOM edit: the child, replacement or move-target object, relationship
 * attributes, effectivity, path data and interfaces. It also declares validation methods to run
 * once those inputs are set, and getService hands out a new BOMIngress on each call.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.input;

import com.lanvebex.enovia.bom.modeler.dvo.BOMIngress;

import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * <code>IBOMIngress</code> contains input options for BOM operations.
 * 
 */
public interface IBOMIngress {

	public void setChildId(String childId);

	public void setReplaceByObjectId(String objectId);

	public void setBOMAttributeMap(Map<String, String> attrMap);

	/**
	 * Sets one entry of the attribute map that setBOMAttributeMap sets whole; read the entry back
	 * with getBOMAttributeValue.
	 */
	public void setAttributeValue(String attrKey, String attrValue);

	/**
	 * Deprecated single expression; the Evolution, Variant and Legacy setters below carry
	 * effectivity separately and have their own getters.
	 */
	@Deprecated
	public void setEffectivityExpression(String effExpr);

	public void setEffectivityExpression_Evolution(String effExpr);

	public void setEffectivityExpression_Variant(String effExpr);

	public void setEffectivityExpression_Legacy(String effExpr);

	public void setRelationshipType(String relType);

	public void setBOMOperation(String memo);

	/**
	 * Its value is read back through getMoveToObjectId.
	 */
	public void moveToObjectId(String objectId);

	public void setSelectedEquivalentId(String objectId);

	public void setPathAttributeSelects(StringList attributeSelects);

	public void setObjectPath(StringList objectPath);

	public void setConnectionPath(StringList connectionPath);

	public void setInterfaceList(StringList interfaces);

	public void setBOMUI(String memo);

	public String getBOMUI();

	public String getRelationshipType();

	public String getBOMOperation();

	public String getChildId();

	public String getReplaceByObjectId();

	public Map<String, String> getBOMAttributeMap();

	public String getBOMAttributeValue(String attrKey);

	@Deprecated
	public String getEffectivityExpression();

	public String getMoveToObjectId();

	public String getSelectedEquivalentId();

	public StringList getObjectPath();

	public StringList getConnectionPath();

	public StringList getInterfaceList();

	public StringList getPathAttributeSelects();
	
	public String getEffectivityExpression_Evolution();

	public String getEffectivityExpression_Variant();

	public String getEffectivityExpression_Legacy();
	
	/*
	 * issue validation after setting all required values
	 */
	public void validateForAdd() throws MatrixException;

	/**
	 * Separate from validateForAdd; each validator reports failure through MatrixException.
	 */
	public void validateForReplace() throws MatrixException;

	public void validateForMove() throws MatrixException;

	/*
	 * validate the object to an equivalent object.
	 */
	public void validateSelectedEquivalent() throws MatrixException;

	public static IBOMIngress getService() {
		return new BOMIngress();
	}
}
