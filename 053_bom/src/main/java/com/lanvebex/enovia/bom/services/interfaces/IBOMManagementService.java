package com.lanvebex.enovia.bom.services.interfaces;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.services.factory.BOMManagementFactory;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This interface provides EBOM (Engineering Bill Of Materials) management methods like:
 *<ul>
 * <li>Add A BOM</li>
 * <li>Modify a BOM</li>
 * <li>Replace an EBOM with other component</li>
 * <li>Remove An EBOM</li>
 *</ul>
 */
public interface IBOMManagementService {

	/**
	 * Key name shared by implementations and callers; a caller passing a value under this key must
	 * spell it exactly as here, including the triple S, or the value will not be matched.
	 */
	public static final String BOM_APPLICABILITY_EXPRESSSION = "BOMApplicabilityExpression";
	
	/**
	 * This method is used to add a component in a product.
	 * @param context mql context of the user performing action.
	 * @param parent productId(ProductConfiguration or Physical Product)
	 * @param child Id component that we want to connect (Physical Product)
	 * @param fn findNumber of the component
	 * @param qty Quantity of the component
	 * @param uom Unit of measure of the component
	 * @param usage Usage of the component
	 * @param attributes Key Value pair that contains attribute name and its value in a Map that needs ot be set on Relationship
	 * @param options Key Value pair that contains options like Name and its value data in a map
	 * @return connection ID in an array of String format.
	 * @throws BOMMgtException
	 * @throws MatrixException
	 */
	public String[] addBOM(Context context, String parent, String child, int fn, float qty, String uom,
			String usage, Map<String, Object> attributes, Map<String, Object> options)
			throws BOMMgtException, MatrixException;

	/**
	 * This method is used to modify an existing BOM relationship.
	 * @param context mql context of the user performing action.
	 * @param relId Existing Relationship Id to be modified.
	 * @param fn new FindNumber the value
	 * @param qty new Quantity of the relationship
	 * @param uom the new Unit of measured
	 * @param usage new usage of the BOM
	 * @param attributes Key Value pair that contains attribute name and its value in a Map that needs ot be set on Relationship
	 * @param options Key Value pair that contains options like Name and its value data in a map
	 * @return connection ID in case of successful modification.
	 * @throws BOMMgtException
	 * @throws MatrixException
	 */
	public String modifyBOM(Context context, String relId, int fn, float qty, String uom,
			String usage, Map<String, Object> attributes, Map<String, Object> options)
			throws BOMMgtException, MatrixException;

	/**
	 * This method is used to remove a EBOM component from a product.
	 * @param context mql context of the user performing action.
	 * @param parentId a Physical product or a product configuration.
	 * @param childId   Identifier of the eBOM component to be disconnected
	 * @param options  Key Value pair that contains options like Name and its value data in a map
	 * @throws BOMMgtException
	 * @throws MatrixException
	 */
	public void removeBOM(Context context, String parentId, String childId, Map<String, Object> options)
			throws BOMMgtException, MatrixException;

	/**
	 * This method replaces an EBOM component by another EBOM component.
	 * @param context mql context of the user performing action.
	 * @param parentId a Physical product or a product configuration.
	 * @param oldComponentId Identifier of old eBOM component.
	 * @param newComponentId Identifier of the new eBOM component
	 * @param options  Key Value pair that contains options like Name and its value data in a map
	 * @return Connection ID between the Phyiscal Product and the new EBOM that will replace the initial one. 
	 * @throws BOMMgtException
	 * @throws MatrixException
	 */
	public String replaceBOM(Context context, String parentId, String oldComponentId, String newComponentId, Map<String, Object> options)
			throws BOMMgtException, MatrixException;

	/**
	 * This method will return an instance of the BOM Management service.
	 * @param context mql context of the user performing action.
	 * @return the BOM Management service instance.
	 */
	public static IBOMManagementService getService(Context context) {
		// The instance comes from BOMManagementFactory, so callers depend only on this interface
		// and the factory chooses the implementation for the given context.
		return BOMManagementFactory.getBOMManagementService(context);
	}

}
