package com.lanvebex.enovia.bom.modeler.interfaces;

import com.lanvebex.enovia.bom.modeler.dvo.BOM;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * All the CRUD operations on objects related to BOM shall be declared here.
 * Both official and projected BOM services shall implement this interface.
 */
public interface IBOMService {

    /**
     * Creates a BOM DVO and DO.
     *
     * @param context     ematrix context
     * @param strType     type symbolic name
     * @param strName     name of the BOM
     * @param strMetaData type specific information
     * @return BOM DVO object
     * @throws MatrixException if an error occurs.
     */
    BOM create(Context context, String strType, String strName, Map<String, String> strMetaData) throws MatrixException;

    /**
     * Deletes a BOM Object.
     *
     * @param objContext     ematrix context
     * @param objectIds object identifier
     * @throws MatrixException if an error occurs.
     */
    void delete(Context objContext, String objectIds) throws MatrixException;

    /**
     * Fetches the information for a given object id.
     *
     * @param objContext ematrix context
     * @param objectIds  object identifier
     * @return BOM Object
     * @throws MatrixException if an error occurs.
     */
    BOM getInfo(Context objContext, String objectIds) throws MatrixException;

    /**
     * Update the information for a given object id in the given bom value object.
     * @param objContext   ematrix context
     * @param objBOM BOM Value Object.
     * @throws MatrixException if an error occurs.
     */
    public void update(Context objContext, BOM objBOM) throws MatrixException;
}
