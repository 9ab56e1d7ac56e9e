/*
 * Turns javax.json request bodies into RMT binding objects. createRMTAuthOperationList and
 * createRMTGETOperationList walk an "operation" array and, inside each operation, an "object"
 * array, building one binding object per element in array order. createRMTCheckin reads three flat
 * string fields. Optional keys are copied only when present and not the JSON null literal, so
 * absent fields stay unset on the target. The remaining static helpers apply the same per-key
 * checks to a single object entry, but return raw JsonObjects, strings or a name-to-value map
 * instead. No state is shared between calls.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.HashMap;
import java.util.Iterator;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

public class RMTObjectMapper {

    /**
     * Builds one RMTAuthOperationType per operation element, each holding one RMTAuthObjectType
     * per object element. Basics, parent, relationship, temp id and attributes are copied into
     * each object type when present.
     */
    public static RMTAuthOperationList createRMTAuthOperationList(JsonObject jsonObject) throws Exception {

        RMTAuthOperationList authOperationList = new RMTAuthOperationList();
        JsonValue operationJsonValue = jsonObject.get("operation");

        // Only the JSON null literal matches this text check. A JsonString prints with its quotes,
        // so a string value "null" passes as present. A missing or null operation aborts the whole
        // parse with a bare Exception that has no message.
        if (operationJsonValue == null || operationJsonValue.toString().equalsIgnoreCase("null")) {
            throw new Exception();
        }

        // Throws ClassCastException when operation is present but is an object, number or string
        // rather than an array.
        JsonArray operationArray = jsonObject.getJsonArray("operation");

        for (Iterator opIt = operationArray.iterator(); opIt.hasNext();) {

            // Every operation element must be a JSON object, or this cast throws
            // ClassCastException.
            JsonObject opObject = (JsonObject) opIt.next();
            RMTAuthOperationType rmtOpType = new RMTAuthOperationType();

            // markup is mandatory. getString throws NullPointerException when the key is missing
            // and ClassCastException when the value is not a string, including JSON null.
            rmtOpType.setMarkup(opObject.getString("markup"));

            // A missing key returns null, and the check below then treats the operation as having
            // no objects. A JSON null or non-array value throws ClassCastException instead, unlike
            // the caught case in createRMTGETOperationList.
            JsonArray objListArr = opObject.getJsonArray("object");

            if (objListArr != null) {
                for (Iterator objIt = objListArr.iterator(); objIt.hasNext();) {

                    // Each object element must itself be a JSON object.
                    JsonObject objObject = (JsonObject) objIt.next();
                    RMTAuthObjectType rmtObjectType = new RMTAuthObjectType();

                    // objectBasics
                    JsonValue objectBasicsJson = objObject.get("objectBasics");
                    // The basics block is built only when present and non-null. Its eight string
                    // fields (description, id, name, owner, policy, revision, type, vault) are
                    // each checked on their own, so a partial block yields an RMTObjectBasics with
                    // the other fields left unset.
                    if (objectBasicsJson != null && !objectBasicsJson.toString().equalsIgnoreCase("null")) {

                        JsonObject objectBasicObject = objObject.getJsonObject("objectBasics");
                        RMTObjectBasics rmtObjectBasics = new RMTObjectBasics();

                        JsonValue descriptionJson = objectBasicObject.get("description");
                        if (descriptionJson != null && !descriptionJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setDescription(objectBasicObject.getString("description"));
                        }

                        JsonValue idJson = objectBasicObject.get("id");
                        if (idJson != null && !idJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setId(objectBasicObject.getString("id"));
                        }

                        JsonValue nameJson = objectBasicObject.get("name");
                        if (nameJson != null && !nameJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setName(objectBasicObject.getString("name"));
                        }

                        JsonValue ownerJson = objectBasicObject.get("owner");
                        if (ownerJson != null && !ownerJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setOwner(objectBasicObject.getString("owner"));
                        }

                        JsonValue policyJson = objectBasicObject.get("policy");
                        if (policyJson != null && !policyJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setPolicy(objectBasicObject.getString("policy"));
                        }

                        JsonValue revisionJson = objectBasicObject.get("revision");
                        if (revisionJson != null && !revisionJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setRevision(objectBasicObject.getString("revision"));
                        }

                        JsonValue typeJson = objectBasicObject.get("type");
                        if (typeJson != null && !typeJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setType(objectBasicObject.getString("type"));
                        }

                        JsonValue vaultJson = objectBasicObject.get("vault");
                        if (vaultJson != null && !vaultJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectBasics.setVault(objectBasicObject.getString("vault"));
                        }

                        rmtObjectType.setObjectBasics(rmtObjectBasics);
                    }

                    // objectParent
                    JsonValue objectParentJson = objObject.get("objectParent");
                    if (objectParentJson != null && !objectParentJson.toString().equalsIgnoreCase("null") && !objectParentJson.toString().equalsIgnoreCase("")) {

                        JsonObject objectParentObject = objObject.getJsonObject("objectParent");
                        // The parent holds only id and tmpId, each copied independently under the
                        // same presence rule.
                        RMTObjectParent rmtObjectParent = new RMTObjectParent();

                        JsonValue idJson = objectParentObject.get("id");
                        if (idJson != null && !idJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectParent.setId(objectParentObject.getString("id"));
                        }

                        JsonValue tmpIdJson = objectParentObject.get("tmpId");
                        if (tmpIdJson != null && !tmpIdJson.toString().equalsIgnoreCase("null")) {
                            rmtObjectParent.setTmpId(objectParentObject.getString("tmpId"));
                        }

                        rmtObjectType.setObjectParent(rmtObjectParent);

                    }

                    // relationship
                    JsonValue relationShipJson = objObject.get("relationship");
                    if (relationShipJson != null && !relationShipJson.toString().equalsIgnoreCase("null")) {
                        // A present non-string relationship, such as a number, makes getString
                        // throw ClassCastException.
                        rmtObjectType.setRelationship(objObject.getString("relationship"));
                    }

                    // tempid
                    JsonValue tmpIdJson = objObject.get("tempId");
                    if (tmpIdJson != null && !tmpIdJson.toString().equalsIgnoreCase("null")) {
                        // The key read here is tempId, while the parent block uses tmpId.
                        rmtObjectType.setTempId(objObject.getString("tempId"));
                    }

                    // objectAttribute
                    JsonValue objAttrJson = objObject.get("objectAttribute");

                    // Each attribute element becomes one RMTAttributeType, so the attribute list
                    // gets exactly one entry per input element.
                    if (objAttrJson != null && !objAttrJson.toString().equalsIgnoreCase("null") && !objAttrJson.toString().equalsIgnoreCase("")) {

                        JsonArray objAttrArray = objObject.getJsonArray("objectAttribute");

                        if (objAttrArray != null) {
                            for (Iterator objAttrIt = objAttrArray.iterator(); objAttrIt.hasNext();) {
                                JsonObject objAttrObject = (JsonObject) objAttrIt.next();
                                RMTAttributeType rmtAttrType = new RMTAttributeType();

                                JsonValue attrNameJson = objAttrObject.get("attributeName");
                                if (attrNameJson != null && !attrNameJson.toString().equalsIgnoreCase("null")) {
                                    rmtAttrType.setAttributeName(objAttrObject.getString("attributeName"));
                                }

                                JsonValue attrValueJson = objAttrObject.get("attributeValue");
                                if (attrValueJson != null && !attrValueJson.toString().equalsIgnoreCase("null")) {
                                    // Only a Content Data name takes
                                    // getJsonString(...).toString(), which keeps the JSON text
                                    // form including surrounding quotes and escapes. For the value
                                    // ab it yields "ab" with the quote characters, whereas
                                    // getString in the other branch yields plain ab.
                                    if (attrNameJson != null && attrNameJson.toString().equalsIgnoreCase("Content Data")) {

                                        rmtAttrType.setAttributeValue(objAttrObject.getJsonString("attributeValue").toString());

                                    } else {
                                        // If attributeName was absent, the value is also read
                                        // here.
                                        rmtAttrType.setAttributeValue(objAttrObject.getString("attributeValue"));
                                    }
                                }
                                // The entry is added even when both attributeName and
                                // attributeValue were absent, leaving its fields unset.
                                rmtObjectType.getObjectAttribute().add(rmtAttrType);

                            }
                        }


                    }

                    // Each object entry is added even if none of its parts were present.
                    rmtOpType.getObject().add(rmtObjectType);

                }
            }

            // Each operation is added even when its object array was missing, so the result keeps
            // one operation per input element.
            authOperationList.getOperation().add(rmtOpType);

        }



        return authOperationList;
    }

    /**
     * Copies docName, id and receipt when present and not JSON null. Missing keys leave fields
     * unset, and no checked exception is declared, though a present non-string value still throws
     * ClassCastException from getString.
     */
    public static RMTCheckin createRMTCheckin(JsonObject jsonObject) {

        RMTCheckin rmtCheckin = new RMTCheckin();

        // docName
        JsonValue docNameJson = jsonObject.get("docName");

        if (docNameJson != null && !docNameJson.toString().equalsIgnoreCase("null")) {
            rmtCheckin.setDocName(jsonObject.getString("docName"));
        }
        
        // id

        JsonValue idJson = jsonObject.get("id");

        if (idJson != null && !idJson.toString().equalsIgnoreCase("null")) {
            rmtCheckin.setId(jsonObject.getString("id"));
        }

        // receipt

        JsonValue receiptJson = jsonObject.get("receipt");

        if (receiptJson != null && !receiptJson.toString().equalsIgnoreCase("null")) {
            rmtCheckin.setReceipt(jsonObject.getString("receipt"));
        }

        return rmtCheckin;
    }

    /**
     * Follows the same two-level walk as createRMTAuthOperationList. Here each object element
     * becomes a flat RMTRootObject with six optional string fields: objectId, objectName,
     * objectType, parentId, relId and attributeName.
     */
    public static RMTGETOperationList createRMTGETOperationList(JsonObject jsonObject) throws Exception {
        RMTGETOperationList rmtGetOpList = new RMTGETOperationList();

        JsonValue operationJsonValue = jsonObject.get("operation");
        // As in createRMTAuthOperationList, a missing or JSON-null operation aborts with a bare
        // Exception, and a non-array operation fails in getJsonArray below.
        if (operationJsonValue == null || operationJsonValue.toString().equalsIgnoreCase("null")) {
            throw new Exception();
        }

        JsonArray operationArray = jsonObject.getJsonArray("operation");

        for (Iterator opIt = operationArray.iterator(); opIt.hasNext();) {
            JsonObject opObject = (JsonObject) opIt.next();
            RMTGETOperation rmtGetOp = new RMTGETOperation();

            // markup is required here too: a missing or non-string value throws from getString.
            rmtGetOp.setMarkup(opObject.getString("markup"));

            JsonArray objListArr = null;
            // Any exception from getJsonArray, such as the ClassCastException raised for a JSON
            // null or non-array object value, is swallowed. Such an operation is kept with no
            // objects rather than failing the request.
            try {
                objListArr = opObject.getJsonArray("object");
            } catch (Exception e) {
                objListArr = null;
            }

            if (objListArr != null) {

                for (Iterator objIt = objListArr.iterator(); objIt.hasNext();) {
                    JsonObject objObject = (JsonObject) objIt.next();
                    RMTRootObject rmtRootObj = new RMTRootObject();

                    // objectId

                    JsonValue objectIdJson = objObject.get("objectId");
                    if (objectIdJson != null && !objectIdJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setObjectId(objObject.getString("objectId"));
                    }

                    // objectName

                    JsonValue objectNameJson = objObject.get("objectName");
                    if (objectNameJson != null && !objectNameJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setObjectName(objObject.getString("objectName"));
                    }

                    // objectType

                    JsonValue objectTypeJson = objObject.get("objectType");
                    if (objectTypeJson != null && !objectTypeJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setObjectType(objObject.getString("objectType"));
                    }

                    // parentId

                    JsonValue parentIdJson = objObject.get("parentId");
                    if (parentIdJson != null && !parentIdJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setParentId(objObject.getString("parentId"));
                    }

                    // relId

                    JsonValue relIdJson = objObject.get("relId");
                    if (relIdJson != null && !relIdJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setRelId(objObject.getString("relId"));
                    }

                    // attributeName

                    JsonValue attributeNameJson = objObject.get("attributeName");
                    if (attributeNameJson != null && !attributeNameJson.toString().equalsIgnoreCase("null")) {
                        rmtRootObj.setAttributeName(objObject.getString("attributeName"));
                    }

                    // Appended even when all six fields stayed unset.
                    rmtGetOp.getObject().add(rmtRootObj);

                }

            }

            rmtGetOpList.getOperation().add(rmtGetOp);

        }

        return rmtGetOpList;

    }


	/**
	 * 
	 * @param jsonObject the object to read the relationship from
	 * @return the relationship, or an empty string if absent or null
	 * @throws Exception
	 */
	public static String getObjectRelationship(JsonObject jsonObject) throws Exception
	{
		// The empty string, not null, signals absence, so a caller cannot tell a missing
		// relationship from an explicit empty one.
		String relationship = "";

		JsonValue relationshipJS = jsonObject.get("relationship");
		if (relationshipJS != null && !relationshipJS.toString().equalsIgnoreCase("null"))
		{
			relationship = jsonObject.getString("relationship");
		}

		return relationship;
	}

	/**
	 * 
	 * @param jsonObject the object to read the parent from
	 * @return the parent object, or null if absent, null or empty
	 * @throws Exception
	 */
	public static JsonObject getObjectParent(JsonObject jsonObject) throws Exception 
	{
		// Returns the nested JsonObject itself rather than an RMTObjectParent. A present value
		// that is not an object throws ClassCastException from getJsonObject.
		JsonObject parentJsonObject = null;
		JsonValue parentJS = jsonObject.get("objectParent");
		if (parentJS != null && !parentJS.toString().equalsIgnoreCase("null") && !parentJS.toString().equalsIgnoreCase(""))
		{
			parentJsonObject = jsonObject.getJsonObject("objectParent");
		}
		return parentJsonObject;
	}

	/**
	 * 
	 * @param jsonObject the object to read the temporary id from
	 * @return the temporary id, or an empty string if absent or null
	 * @throws Exception
	 */
	public static String getTempId(JsonObject jsonObject) throws Exception 
	{
		// Uses the same empty-string default as getObjectRelationship. It reads the top-level
		// tempId key, not the parent's tmpId.
		String tempId = "";
		JsonValue tempIdJS = jsonObject.get("tempId");
		if (tempIdJS != null && !tempIdJS.toString().equalsIgnoreCase("null"))
		{
			tempId = jsonObject.getString("tempId");
		}
		return tempId;
	}

	/**
	 * 
	 * @param jsonObject the object to read the basics from
	 * @return the basics object, or null if absent or null
	 * @throws Exception
	 */
	public static JsonObject getObjectBasics(JsonObject jsonObject) throws Exception 
	{
		// Returns null, not an empty object, when objectBasics is missing or JSON null. Callers
		// must check the result before reading fields from it.
		JsonObject objectBasicsJson = null;
		JsonValue valueJS = jsonObject.get("objectBasics");
		if (valueJS != null && !valueJS.toString().equalsIgnoreCase("null"))
		{
			objectBasicsJson = jsonObject.getJsonObject("objectBasics");
		}
		return objectBasicsJson;
	}

	/**
	 * 
	 * @param jsonObjectInput the object holding the attribute array
	 * @return attribute names mapped to their values
	 * @throws Exception
	 */
	public static HashMap<String, String> getObjectAttribute(JsonObject jsonObjectInput) throws Exception 
	{
		JsonValue jsonValue = jsonObjectInput.get("objectAttribute");

		// Every element adds one put, with key and value defaulting to the empty string. An
		// element without attributeName is stored under the empty key, and a later element with
		// the same name overwrites the earlier one. For two elements A=1 then A=2, the map ends
		// with only A=2, and HashMap keeps no input order.
		HashMap<String, String> objectAttributeHM = new HashMap<String, String>();
		if (jsonValue != null && !jsonValue.toString().equalsIgnoreCase("null") && !jsonValue.toString().equalsIgnoreCase(""))
		{
			JsonArray attributeJsonArray = jsonObjectInput.getJsonArray("objectAttribute");

			if (attributeJsonArray != null)
			{
				for (Iterator iItem = attributeJsonArray.iterator(); iItem.hasNext();)
				{
					// Each array element must be a JSON object, or this cast throws
					// ClassCastException.
					JsonObject jsonObjectTemp = (JsonObject) iItem.next();

					String key = "";
					String value = "";

					JsonValue jsonValueKey = jsonObjectTemp.get("attributeName");
					if (jsonValueKey != null && !jsonValueKey.toString().equalsIgnoreCase("null"))
					{
						key = jsonObjectTemp.getString("attributeName");
					}

					JsonValue jsonValueVal = jsonObjectTemp.get("attributeValue");
					if (jsonValueVal != null && !jsonValueVal.toString().equalsIgnoreCase("null"))
					{
						// Same Content Data rule as in createRMTAuthOperationList:
						// getJsonString(...).toString() stores the quoted JSON form, while other
						// names store plain text via getString.
						if (jsonValueKey != null && jsonValueKey.toString().equalsIgnoreCase("Content Data"))
						{
							value = jsonObjectTemp.getJsonString("attributeValue").toString();
						}
						else
						{
							value = jsonObjectTemp.getString("attributeValue");
						}
					}

					objectAttributeHM.put(key, value);
				}
			}
		}
		// An absent or null objectAttribute yields an empty map, never null.
		return objectAttributeHM;
	}

}
