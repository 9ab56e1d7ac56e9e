package com.lanvebex.enovia.xapps.dsbks.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

/**
 * This is the dictionary defining Bookmark type interface attributes with custom visibility setting
 */
public class dsbksBookmarkAttributeDictionary extends ENOXAttributeDictionary {

    /**
     * Title of the Bookmark
     */
    @attributeEdit (true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "Bookmark 1", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String title = "Title";

    /**
     * Description of the Bookmark
     */
    @attributeEdit (true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "bookmark created for Physical Product.", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String description;
}
