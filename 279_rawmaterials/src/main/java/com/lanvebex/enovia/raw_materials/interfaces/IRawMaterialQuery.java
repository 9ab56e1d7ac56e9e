package com.lanvebex.enovia.raw_materials.interfaces;

import com.lanvebex.enovia.raw_materials.dto.BOType;
import com.lanvebex.enovia.raw_materials.dto.Dimension;
import com.lanvebex.enovia.raw_materials.dto.Extension;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface defines methods to fetch RawMaterial related items such as RawMaterial Classification Tree and UOMs etc.
 *
 */
public interface IRawMaterialQuery {

    /**
     *  Method to get RawMaterial Classification Tree as Extension Data Transfer Object.
     *
     * @param context
     * @return
     * @throws Exception
     */
    Extension getRMClassificationTree(Context context) throws Exception;

    /**
     * Method to get all UOM Type definitions as list of Dimension Data Transfer Objects.
     *
     * @param context
     * @return
     * @throws Exception
     */
    List<Dimension> getAllUOMTypes(Context context) throws Exception;

    /**
     * Method that returns the selectable for UOM Type, dimension and units attached to RawMaterial.
     * Note : Return data also has NLS labels for UOM, Dimension and Units.
     *
     * @param context
     * @param rawMaterialId
     * @return
     * @throws Exception
     */
    List<Map<String, Object>> getUOMsAndUnitsSelectablesOnRMWithNLS(Context context, String rawMaterialId) throws Exception;

    /**
     * Method that returns the selectable for UOM Type, dimension and units attached to RawMaterial.
     *
     * @param context
     * @param rawMaterialId
     * @return
     * @throws Exception
     */
    Map<String, List<String>> getUOMsAndUnitsSelectableOnRM(Context context, String rawMaterialId) throws Exception;

    /**
     * Method to get a Base Object Type.
     *
     * @param context
     * @return
     * @throws Exception
     */
    BOType getRawMaterialSubTypes(Context context) throws Exception;

    /**
     * This method returns the subtypes in a list of Map object.
     *
     * @param context
     * @return
     * @throws Exception
     */
    List<Map<String, String>> getRawMaterialSubTypeList(Context context) throws Exception;

}
