package com.lanvebex.enovia.raw_materials.interfaces;

import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * This interface defines methods to create/modify/delete Raw Materials.
 *
 */
public interface IRawMaterialCommand {

    /**
     * Method to create a raw material.
     *
     * @param context
     * @param rawMaterialObjectId
     * @param title
     * @param description
     * @param interfaces
     * @param subTypes
     * @param rangeValues
     * @param attributes
     * @param userName
     * @return
     * @throws Exception
     */
    String createRawMaterial(Context context, String rawMaterialObjectId, String title, String description, Set<String> interfaces, Set<String> subTypes, Set<String> rangeValues, Map<String, Object> attributes, String userName) throws Exception;

    /**
     * Method to modify a raw material.
     *
     * @param context
     * @param rawMaterialId
     * @param title
     * @param description
     * @param interfaces
     * @param subTypes
     * @param rangeValues
     * @param removedInterfaces
     * @param attributes
     * @param userName
     * @return
     * @throws Exception
     */
    Map<String, Object> updateRawMaterial(Context context, String rawMaterialId, String title, String description, Set<String> interfaces, Set<String> subTypes, Set<String> rangeValues, Set<String> removedInterfaces, Map<String, Object> attributes, String userName) throws Exception;

    /**
     * Method to delete a Raw Material.
     *
     * @param context
     * @param rawMaterialId
     * @return
     * @throws Exception
     */
    boolean deleteRawMaterial(Context context, String rawMaterialId) throws Exception;
}
