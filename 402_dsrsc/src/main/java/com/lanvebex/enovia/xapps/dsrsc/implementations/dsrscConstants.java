/*
 * Holds the string constants that the dsrsc code uses as message keys. Each value is a dotted key
 * such as "dsrsc.CreateFailed", not the text a user sees, and the middle segment names the
 * operation or check it belongs to.
 */
package com.lanvebex.enovia.xapps.dsrsc.implementations;

/**
 * The class holds only static final fields. It is public and keeps the implicit public
 * constructor, so it can be instantiated or extended, although nothing in it needs an instance.
 */
public class dsrscConstants {
	/**
	 * Keys under the "dsrsc.ErrorMessage." prefix cover checks on the request body and its object
	 * references: missing or wrongly typed parameters, too many references, and a bad ID. Each
	 * field is a static final String set from a literal, so Java inlines the value into every
	 * class that reads it. Changing a value here therefore reaches those callers only after they
	 * are recompiled.
	 */
	public static final String NLS_INVALID_REQ_BODY = "dsrsc.ErrorMessage.InvalidRequestBody";
	public static final String NLS_MISSING_OBJ_REF_PARAM = "dsrsc.ErrorMessage.MissingObjRefParam";
	public static final String NLS_INVALID_OBJ_REF_TYPE = "dsrsc.ErrorMessage.InvalidObjRefType";
	public static final String NLS_EXCEED_MAX_OBJ_REF_LIMIT = "dsrsc.ErrorMessage.ExceedMaxObjRefLimit"; 
	public static final String NLS_INVALID_OBJ_REF_ELEM_TYPE = "dsrsc.ErrorMessage.InvalidObjRefElemType";
	public static final String NLS_MISSING_OBJ_REF_ELEM_PARAM = "dsrsc.ErrorMessage.MissingObjRefElemParam"; 
	public static final String NLS_INVALID_ID = "dsrsc.ErrorMessage.InvalidId";

	/**
	 * From here on, the middle segment names the operation: "Link" for attach and detach, "locate"
	 * for payload checks, and "CreateAsset" or "CreateResourceFlow" for creation. Most of these
	 * come as a Success and Fail pair.
	 */
	public static final String NLS_KEY_PAYLOAD_DATA_INVALID =	            "dsrsc.locate.PayloadDataInvalid";
	public static final String NLS_KEY_ATTACH_FAILED =	                "dsrsc.Link.AttachFailed";
	public static final String NLS_KEY_ATTACH_SUCCESS =	                "dsrsc.Link.AttachSuccess";
	public static final String NLS_KEY_DETACH_FAILED =	                "dsrsc.Link.DetachFailed";
	public static final String NLS_KEY_DETACH_SUCCESS =	                "dsrsc.Link.DetachSuccess";
	public static final String NLS_KEY_ITEM_COUNT_EXCEEDED =	        "dsrsc.ItemCountExceeded";
	public static final String NLS_KEY_LOCATE_PAYLOAD_ATTRIBUTE_MISSING =  	"dsrsc.locate.PayloadAttributeMissing";
	public static final String NLS_KEY_PAYLOAD_ATTRIBUTE_MISSING =  	"dsrsc.PayloadAttributeMissing";
	public static final String NLS_KEY_CREATE_FAILED =  	                "dsrsc.CreateFailed";
	public static final String NLS_KEY_DELETE_FAILED =  	                "dsrsc.DeleteFailed";
	public static final String NLS_KEY_UPDATE_FAILED =  	                "dsrsc.UpdateFailed";
	public static final String NLS_KEY_CREATEASSET_FAILED =  	            "dsrsc.CreateAsset.Fail";
	public static final String NLS_KEY_CREATEASSET_SUCCESS =  	            "dsrsc.CreateAsset.Success";
	public static final String NLS_KEY_CREATERSCFLOW_FAILED =  	        "dsrsc.CreateResourceFlow.Fail";
	public static final String NLS_KEY_CREATERSCFLOW_SUCCESS =  	        "dsrsc.CreateResourceFlow.Success";
	/**
	 * Keys for reading resource occurrences and for deleting, adding and updating resources and
	 * their instances. Segment spellings such as "addNewResouces" and "updateResouces" are part of
	 * the key value and differ from the constant names.
	 */
	public static final String NLS_GET_RSC_OCC_SUCCESS =  	                "dsrsc.getResourceOcc.Success";
	public static final String NLS_GET_RSC_OCC_FAILED =  	                "dsrsc.getResourceOcc.Fail";	
	public static final String NLS_DELETE_RSC_INSTANCES_SUCCESS= "dsrsc.deleteResourceInstances.Success";
	public static final String NLS_DELETE_RSC_INSTANCES_FAILED= "dsrsc.deleteResourceInstances.Fail";
	public static final String NLS_DELETE_RSC_SUCCESS= "dsrsc.deleteResource.Success";
	public static final String NLS_DELETE_RSC_FAILED= "dsrsc.deleteResource.Fail";
	public static final String NLS_ADD_RSC_SUCCESS =  	                "dsrsc.deleteResourceInstances.Success";
	public static final String NLS_ADD_RSC_UNSUPPORTEDTYPE =  	            "dsrsc.addNewResouces.unsupportedType";
	public static final String NLS_ADD_RSC_INTERFACEINVALID =  	        "dsrsc.addNewResouces.interfaceInvalid";
	public static final String NLS_UPDATE_RSC_SUCCESS =  	                "dsrsc.updateResouces.Success";
	public static final String NLS_UPDATE_RSC_FAILED =  	                "dsrsc.updateResouces.Fail";
	public static final String NLS_ADD_RSC_INST_UNSUPPORTEDID =  	        "dsrsc.createResourceInstances.unsupportedID";
	public static final String NLS_DETACHHISTOLINK_SUCCESS =  	        	    "dsrsc.detachHistoLink.Success";
	public static final String NLS_DETACHHISTOLINK_FAILED =  	            "dsrsc.detachHistoLink.Fail";
	/**
	 * Keys for failed CRUD save and add calls and for invalid attributes passed to them.
	 */
	public static final String NLS_CRUD_SAVE_FAIL =                             "dsrsc.crud.save.Fail";
	public static final String NLS_CRUD_ADD_FAIL =                             "dsrsc.crud.add.Fail";
	public static final String NLS_CRUD_ATTRIBUTEINVALID =                      "dsrsc.crudError.attributeInvalid";
    /**
     * Both keys sit under "updateObjectWithCRUD". One covers a cestamp that is absent, the other a
     * cestamp reported as deprecated.
     */
    public static final String NLS_CRUD_CESTAMPMISSING =                        "dsrsc.updateObjectWithCRUD.CEstampMissing";
    public static final String NLS_CRUD_CESTAMPDEPRECATED =                     "dsrsc.updateObjectWithCRUD.CEstampDeprecated";
    /**
     * Keys for type checks on a resource and its asset, discipline and occurrence-count checks on
     * asset instances, serial number results, empty JSON input, and attributes of the wrong type.
     */
    public static final String NLS_RESOURCETYPE_INVALID=                        "dsrsc.ResourceTypeInvalid";
    public static final String  NLS_WRONG_ASSETTYPE="dsrsc.ResourceAssetTypeInvalid";
    public static final String NLS_CHECKDISCIPLINE_FAILED = "dsrsc.ResourceAssetInstanceCheckDiscipline.Fail";
    public static final String NLS_NBOCC_FAILED =  "dsrsc.ResourceAssetInstanceNbOcc.Fail";
    public static final String NLS_SERIALNUMBER_FAILED = "dsrsc.SerialNumber.Fail";
    public static final String NLS_SERIALNUMBER_SUCCESS = "dsrsc.SerialNumber.Success";
    public static final String NLS_JSON_EMPTY_FAILED =  "dsrsc.JsonEmpty.Fail";
    public static final String NLS_ATTRIBUTES_WRONG_TYPE = "dsrsc.Attributes.type.Fail";
}
