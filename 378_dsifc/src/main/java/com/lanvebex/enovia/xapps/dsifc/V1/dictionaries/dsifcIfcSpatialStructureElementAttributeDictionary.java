/*
 * Maps three IfcSpatialStructureElement attributes to qualified names that join the type name with
 * a prefixed attribute name. Every field is editable, optional and publicly exposed with STRING
 * type. Only compositionType gives a non-empty example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSpatialStructureElement class uses IfcSpatialStructureElement_ObjectType</b>
 */
public class dsifcIfcSpatialStructureElementAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSpatialStructureElement.IfcSpatialStructureElement_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String longName = "IfcSpatialStructureElement.IfcSpatialStructureElement_LongName";

    /**
     * The example lists COMPLEX, ELEMENT and PARTIAL by name, whereas IfcSpace and IfcSubgrade
     * pair the same three values with the numeric codes 1 to 3.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="COMPLEX, ELEMENT, PARTIAL", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String compositionType = "IfcSpatialStructureElement.IfcSpatialStructureElement_CompositionType";
}
