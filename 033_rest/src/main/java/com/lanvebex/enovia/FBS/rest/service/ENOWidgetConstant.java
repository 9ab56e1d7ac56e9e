/*
 * Holds the string keys and one numeric constant shared by the service classes of this package;
 * being protected static finals, they can be read by any class in the package.
 */
package com.lanvebex.enovia.FBS.rest.service;

public class ENOWidgetConstant
{
    protected static final String	TAG_LOCALfILTERS              					 = "localfilters";
    
    protected static final String	WIDGET_ID 											 = "viewID";
    
    protected static final String   LANG 												 = "lang";
    
    protected static final String   STRING_RESOURCE_FILE_NAME 							 = "stringResourceFileName";
    
    protected static final String   WIDGET_WEBSERVICE_OBJ              					 = "webServiceObject";
    
    protected static final String	WIDGET_DATA_READER         							 = "widgetDataReader";
    
    protected static final String	WIDGET_DATA_ATTRIBUTE_READER 						 = "widgetAttributeReaderObj";
    
    protected static final String	WIDGET_DATA_FILTERS									 = "filterList";
    
    protected static final String	WIDGET_DATA_DEFAULT_FILTERS							 = "DefaultWidgetDATAFilter";
    
    protected static final String   WDR_ATTRIBUTE_NAME 									 = "AttributeName";

    protected static final String   WDR_ADMIN_TYPE 										 = "adminType";
    
    protected static final String   WDR_TYPE_NAME 										 = "typeName";
    
    /**
     * Map key under which ENOThumbnailUtil stores each row's physical id and reads it back when
     * collecting the ids it sends to getInfo.
     */
    protected static final String   PHYSICAL_ID 										 = "physicalid";
    
    protected static final String   ADMIN_STATE											 = "State";
    
    protected static final String   POLICY 												 = "policy";
    
    protected static final String   NAME												 = "name";
    
    protected static final String   DATA_VALUES 										 = "attributeValues";
    
    protected static final String   DATA_KEYS											 = "attributeNames";
   
    protected static final int      TAGGER_SPLIT										 = 2000;
}
