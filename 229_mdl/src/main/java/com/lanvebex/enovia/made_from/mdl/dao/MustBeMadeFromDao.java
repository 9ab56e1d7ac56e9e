package com.lanvebex.enovia.made_from.mdl.dao;

import com.lanvebex.enovia.made_from.dto.MustBeMadeFromRel;
import com.lanvebex.enovia.made_from.mdl.constants.MadeFromConstants;
import com.lanvebex.enovia.made_from.mdl.constants.MadeFromEnum;
import com.lanvebex.enovia.made_from.mdl.util.ModelerUtil;
import com.lanvebex.enovia.made_from.thread.MFThreadManager;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * DAO for Must Be Made From relationships: create, update, remove and query. Every write method
 * runs inside a ModelerUtil transaction and aborts it on any exception before rethrowing, so a
 * failed step leaves no partial connection.
 */
public class MustBeMadeFromDao {

	/*******************************************************************************************************
	 * Method connects the from object to the to object with a Must Be Made From
	 * relationship and applies quantity, as required, extensions and attributes on it
	 * 
	 * @param context               the ematrix context
	 * @param fromId                The object id of the from object
	 * @param uomType               The unit of measure type of the quantity
	 * @param quantity              The quantity value
	 * @param asRequired            Whether the quantity is as required
	 * @param toId                  The Object id of the to object
	 * @param isInheritCoreMaterial Whether the core material is applied on the from side
	 * @param addExtensions         Set of String containing Extension for connection
	 * @param attributes            Attribute values to set on the connection
	 * @return Map containing the connection PID and the result message
	 * @throws Exception
	 ********************************************************************************************************/

	public Map<String, String> associateToMustBeMadeFrom(Context context, String fromId, String uomType,
			String quantity, boolean asRequired, String toId, boolean isInheritCoreMaterial, Set<String> addExtensions, Map<String, Object> attributes)
			throws Exception {
		String message = "";
		Map<String, String> outPutMap = new HashMap<>();
		try {
			// Self and cycle checks run before the transaction starts, so a rejected request never
			// opens one.
			if (fromId.equals(toId)) {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.madefromself");
			} else if (ModelerUtil.isAnyConnectionCyclic(context, fromId, new StringList(toId))) {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.connectcyclic");
			}
			// Everything from here to commit is one transaction. A failure in any later step, such
			// as the UOM check or setting attributes, rolls back the already created connection.
			ModelerUtil.startTransaction(context, true);
			validateAndGetFromObjectInfo(context, fromId);
			Map<?, ?> toObjInfo = validateAndGetToObjectInfo(context, toId);
			String relName = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);
			// The change stamp on the from object is checked before connecting. This way a stale
			// client cannot add a connection to an object that changed after it was read.
			DAOHelper.checkBoCEStamp(context, fromId, MFThreadManager.getCESTAMP());
			DomainRelationship newRel = DAOHelper.connectAndRetrieveRelId(context, fromId, toId, relName);
			String connectionPID = newRel.getPhysicalId(context);
			outPutMap.put("connectionPID", connectionPID);
			String dimension = DAOHelper.getDimensionFromResponse(toObjInfo);
			// A non-empty dimension on the to side is the only trigger for the structure check
			// below. To objects without a dimension skip it.
			boolean hasFamilyResposne = ModelerUtil.isNotNullAndNotEmpty(dimension);
			if (hasFamilyResposne) {
				checkToObjConnections(context, toObjInfo);
			}
			//server side check for allowed uom
            checkDimensionTypeCompatibility(context, dimension, uomType);
            //applying makeFromExtensions
			DAOHelper.applyMakeFromExtensions(context, newRel, addExtensions);
			// A null attributes map is replaced with an empty one here, as the batch method does
			// before the same call.
			if (attributes == null) {
				attributes = new HashMap<String, Object>();
			}
			String dimensionResponse = DAOHelper.applyUOMInterfacesAndAttributes(context, dimension, newRel, toId,
					uomType, quantity, asRequired, attributes);
             //setting iscomputed
            settingIsComputed(context, newRel, false, attributes);
			//if there is references session attributes passed by users
            if (null != attributes) {
				// Session attributes are written after the UOM, extension and IsComputed data. A
				// caller-supplied key that matches one of those attributes therefore overrides the
				// value set earlier.
				newRel.setAttributeValues(context, attributes);
			}
			String coreMaterialResponse = "";
			if (isInheritCoreMaterial) {
				coreMaterialResponse = DAOHelper.applyCoreMaterialOnFromSide(context, fromId, toId, false);
			}

			// The message is three "&&"-separated parts: the success key, the dimension response
			// and the core material response. The last part is empty when core material is not
			// inherited. The message entry is added only when a physical id came back.
			if (ModelerUtil.isNotNullAndNotEmpty(connectionPID)) {
				message = "eno.mbmf.message.connectsuccess".concat("&&").concat(dimensionResponse).concat("&&")
						.concat(coreMaterialResponse);
				outPutMap.put("message", message);
			}
			
			DAOHelper.loggingEventSourceOnRel(context, connectionPID, toId, fromId, "Create");
			ModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}

		return outPutMap;
	}

    /**
     * Batch create. Each entry is validated and connected on its own, and its failure is recorded
     * in that entry's response instead of aborting the batch. Only exceptions raised outside the
     * per-entry try, such as from-object validation or reading reference names, abort and
     * propagate.
     */
    public Map<String, Object> associateToMultipleMustBeMadeFrom(Context context, String fromId, ArrayList<MustBeMadeFromRel> mdlRels) throws Exception {
        String message = "";
        ArrayList<Map> outPutRels = new ArrayList<Map>();
        // Holds "toPid_referenceName" keys. It is seeded from existing connections and extended as
        // entries are accepted, so duplicates are caught both against stored data and within the
        // same request.
        Set<String> processedKeys = new HashSet<String>();
        try {
            ModelerUtil.startTransaction(context, true);
            validateAndGetFromObjectInfo(context, fromId);
            
            // Get all existing keys for connection
            Map<String, List<String>> refMap = getReferenceNameMap(context, fromId);
	        for (Map.Entry<String, List<String>> entry : refMap.entrySet()) {
	            for (String reference : entry.getValue()) {
	            	// Example: target "abc" with stored reference name "R1" gives the key
	            	// "abc_R1". A null reference name becomes the text "null" in both this key and
	            	// the request key.
	            	processedKeys.add(entry.getKey() + "_" + reference);
	            }
	        }
            
            // Create MBMF for each connection
            for (int r = 0; r < mdlRels.size(); r++) {
                MustBeMadeFromRel rel = mdlRels.get(r);
                String uomType = rel.getUomType();
                String quantity = rel.getQuantity();
                boolean asRequired = rel.getAsRequired();
                String toId = rel.getMadeFromPID();
                boolean isInheritCoreMaterial = rel.getIsInheritCoreMaterial();
                Set<String> addExtensions = rel.getAddExtensions();
                Map<String, Object> attributes = rel.getAttributes();
                String referenceName = rel.getReferenceName();
            
                // A key is reserved before validation, so a later entry with the same target and
                // reference name is rejected even if this one fails further down.
                String key = toId + "_" + referenceName;
                Map<Object, Object> response = new HashMap<Object, Object>();
	            // A per-entry exception lands in the catch below, which rolls back the work done
	            // for this entry and opens a new transaction for the next entry.
	            try {
	            	// Reject if combination already associated or being associated simultaneously
	                if (processedKeys.contains(key)) {
	            		ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.combinationexist");
	            	} else {
	            		processedKeys.add(key);
	            	}
	            	
	            	//Validations on to-Object
	            	if (fromId.equals(toId)) {
	                    ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.madefromself");
	                } else if (ModelerUtil.isAnyConnectionCyclic(context, fromId, new StringList(toId))) {
	                    ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.connectcyclic");
	                }
	                Map<?, ?> toObjInfo = validateAndGetToObjectInfo(context, toId);
	                String relName = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);
	                DAOHelper.checkBoCEStamp(context, fromId, MFThreadManager.getCESTAMP());
	                // Connect Relationship
	                DomainRelationship newRel = DAOHelper.connectAndRetrieveRelId(context, fromId, toId, relName);
		            String connectionPID = newRel.getPhysicalId(context);
		            String dimension = DAOHelper.getDimensionFromResponse(toObjInfo);
		            boolean hasFamilyResposne = ModelerUtil.isNotNullAndNotEmpty(dimension);
		            if (hasFamilyResposne) {
		                checkToObjConnections(context, toObjInfo);
		            }
		            // Server side check for allowed uom
		            checkDimensionTypeCompatibility(context, dimension, uomType);
		            // Applying makeFromExtensions
		            DAOHelper.applyMakeFromExtensions(context, newRel, addExtensions);
		            // Applying quantity/quantity unit
		            if (attributes == null) {
		                // IsComputed and the reference name are written into this map, so it must
		                // not be null from here on.
		                attributes = new HashMap<String, Object>();
		            }
		            DAOHelper.applyUOMInterfacesAndAttributes(context, dimension, newRel, toId, uomType, quantity, asRequired, attributes);
		            // Setting isComputed
		            settingIsComputed(context, newRel, false, attributes);
		            // Setting reference name
		            settingReferenceName(context, newRel, referenceName, attributes);
		            // If there are references session attributes passed by users
		            if (null != attributes) {
		                newRel.setAttributeValues(context, attributes);
		            }
		            if (isInheritCoreMaterial) {
		                DAOHelper.applyCoreMaterialOnFromSide(context, fromId, toId, false);
		            }
		            DAOHelper.loggingEventSourceOnRel(context, connectionPID, toId, fromId, "Create");
	                response.put("success", Boolean.TRUE);
	                response.put("connectionPID", connectionPID);
	                response.put("makeFromPID", toId);
	                outPutRels.add((Map) response);
		            // The transaction is committed after every successful entry, and a new one is
		            // opened for the following entries.
		            ModelerUtil.commitTransaction(context);
		            ModelerUtil.startTransaction(context, true);
	            } catch (Exception mdlException) {
	            	ModelerUtil.abortTransaction(context);
	            	ModelerUtil.startTransaction(context, true);
	            	// In case of error add error message for each make-from to response
	            	 String errorMsg = DAOHelper.buildErrorMsgResponse(context, mdlException.getMessage());
		             response.put("success", Boolean.FALSE);
		             response.put("makeFromPID", toId);
		             response.put("message", errorMsg);
		             outPutRels.add((Map) response);
	            }
            }
            ModelerUtil.commitTransaction(context);
        } catch (Exception e) {
            ModelerUtil.abortTransaction(context);
            throw e;
        }
        Map responseMap = new HashMap<Object, Object>();
        responseMap.put("MadeFromConnections", (ArrayList) outPutRels);
        return responseMap;
    }
    /**
     * A null isComputed leaves the relationship untouched. Otherwise the reference-description
     * interface is added to the relationship, and the flag is only queued in the attributes map
     * for the caller to write. It fails with a null attributes map.
     */
    private void settingIsComputed(Context context, DomainRelationship newRel, Boolean isComputed, Map<String, Object> attributes) throws Exception {
        try {
            if (null != isComputed) {
                newRel.addBusinessInterface(context, new BusinessInterface("MadeFrom_ReferenceDescription", context.getVault()));
                // The value is stored as the text "TRUE" or "FALSE".
                attributes.put("MadeFrom_ReferenceDescription.IsComputed", isComputed ? "TRUE" : "FALSE");
            }
        } catch (Exception e) {
            ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.applyiscomputed");
        }
    }
  
    /**
     * This only queues the reference name in the map. The interface that owns the attribute is
     * added by settingIsComputed, which must run first.
     */
    private void settingReferenceName(Context context, DomainRelationship newRel, String referenceName, Map<String, Object> attributes) throws Exception {
        try {
            if (ModelerUtil.isNotNullAndNotEmpty(referenceName)) {
                attributes.put("MadeFrom_ReferenceDescription.ReferenceName", referenceName);
            }
        } catch (Exception e) {
            ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.applyreferenceName");
        }
    }

	/*******************************************************************************
	 * Method accepts an id of the object & returns list of Maps containing details
	 * of the associated MBMF
	 * 
	 * @param context
	 * @param objectPid
	 * @param isFrom
	 * @return
	 * @throws Exception
	 ********************************************************************************/
	public List<Map<String, Object>> getMustBeMadeFromDetails(Context context, String objectPid, boolean isFrom)
			throws Exception {
		List<Map<String, Object>> listMBMFDetails = new ArrayList<>();
		try {
			listMBMFDetails = DAOHelper.getMBMFDetailsOnProd(context, objectPid, isFrom);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return listMBMFDetails;
	}

	/*******************************************************************************
	 * Method accepts an ArrayList of pids, returns List of Maps of the connections
	 * info on those ids
	 * 
	 * @param context
	 * @param objectPid
	 * @param isFrom
	 * @return
	 * @throws Exception
	 ********************************************************************************/
	public List<Map<String, Object>> getMustBeMadeFromDetails(Context context, ArrayList<String> objectPid,
			boolean isFrom) throws Exception {
		List<Map<String, Object>> listMBMFDetails = new ArrayList<>();
		try {
			listMBMFDetails = DAOHelper.getMBMFDetailsOnProds(context, objectPid, isFrom);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return listMBMFDetails;
	}

	/*******************************************************************************
	 * Method updates the Must Be Made From connection between the object and the
	 * made-from object of the given rel, optionally moving it to a new to object
	 * 
	 * @param context
	 * @param objectId
	 * @param newToId
	 * @param rel
	 * @return the result message
	 * @throws Exception
	 ********************************************************************************/
	public String updateMustBeMadeFrom(Context context, String objectId, String newToId, MustBeMadeFromRel rel) throws Exception {
		// Updates an existing connection in place. With a different newToId it moves the
		// connection to that object and reapplies quantity data to fit it. Otherwise it updates
		// the reference name, quantity and as-required data on the current target.
		String message = "";
        // ***local variable related to quantity***
		String rawMaterialSelect;
		String dimensionTypeselect;
		String dimensionItfName;
		String strquantityItfName;
		BusinessInterface asReqiuredItf;
		BusinessInterface quantityItf;
		BusinessInterface referenceName;
        Map<?, ?> mbmfInfo;
		DomainRelationship newRel;
		Map<String, Object> attrMap;
		boolean asRequired = rel.getAsRequired();
        String uomType = rel.getUomType();
        String quantity = rel.getQuantity();
        String toId = rel.getMadeFromPID();
        boolean isInheritCoreMaterial = rel.getIsInheritCoreMaterial();
        String referenceNameValue=rel.getReferenceName();
        Map<String, Object> attributes = rel.getAttributes();
        try {
        	//get from Object and current MBMF Info
        	DomainObject objectToCheck = new DomainObject(objectId);
        	rawMaterialSelect = ModelerUtil.getselectable("type.kindof", "Raw_Material");
			dimensionTypeselect = ModelerUtil.getselectable("type.kindof", "VPMReference");
			StringList slRelsel = StringList.create("type","current","from[MustBeMadeFrom]","from[VPMInstance]",dimensionTypeselect);
			slRelsel.add("attribute[V_DimensionType]");
			mbmfInfo = DAOHelper.getMBMFDetailsMap(context,objectToCheck,toId,slRelsel);
			String fromCurrentState=(String) mbmfInfo.get("from".concat(".").concat("current"));
			String toCurrentState=(String) mbmfInfo.get("current");
			// The from side may be neither obsolete nor released. The to side is only checked for
			// obsolete.
			validateObjectState(context, fromCurrentState, "OBSOLETE");
			validateObjectState(context, fromCurrentState, "RELEASED");
			validateObjectState(context, toCurrentState, "OBSOLETE");
			//computed connections are not editable
			checkEditableStaus(context, mbmfInfo);
			//initialize ConnectionPid
			String connectionPid = (String) mbmfInfo.get("physicalid");     
			if (ModelerUtil.isNotNullAndNotEmpty(rel.getConnectionId())) {
                // The ids are compared by reference, not content. So any non-empty connection id
                // supplied by the caller replaces the looked-up one.
                if (rel.getConnectionId() != connectionPid) {
                    connectionPid = rel.getConnectionId();
                }
            }
            // Setting variable to know the toside DimensionInfo
            String quantityUnit = DAOHelper.getDimensionFromResponse(mbmfInfo);
            // Check if dimension unit exist
            boolean hasQuantity = ModelerUtil.isNotNullAndNotEmpty(quantityUnit);
            // If a connection exists, update it
			if (ModelerUtil.isNotNullAndNotEmpty(connectionPid)) {
				ModelerUtil.startTransaction(context, true);
				BusinessInterfaceList businessInterfaceList;
				businessInterfaceList = null;
				strquantityItfName = "";
				newRel = new DomainRelationship(connectionPid);
				quantityItf = null;
				asReqiuredItf = null;
				referenceName = null;
				businessInterfaceList = newRel.getBusinessInterfaces(context);
				dimensionItfName = "";
				String strAsRequiredItf = MadeFromEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context);
				if (ModelerUtil.isNotNullAndNotEmpty(uomType)) {
					dimensionItfName = MadeFromEnum.dimensionExtension.getExtension(uomType.toUpperCase()).get(context);
				}

				// Records which as-required, quantity and reference-description interfaces are
				// already on the connection. The later steps add or remove only what differs.
				for (BusinessInterface businessInterface : businessInterfaceList) {
					if (businessInterface.getName().equals(strAsRequiredItf)) {
						asReqiuredItf = businessInterface;
					} else {
						String intefaceName = businessInterface.getName();
						// The interface name counts as a quantity interface when it appears in
						// this constant, found with a substring search.
						if (MadeFromConstants.MBMF_OOTB_QUANTTITY_ITF.indexOf(intefaceName) != -1) {
							strquantityItfName = intefaceName;
							quantityItf = businessInterface;
						}
					}

					if (businessInterface.getName().equals("MadeFrom_ReferenceDescription")) {
					    referenceName = businessInterface;
					}
					
				}

				attrMap = new HashMap<String, Object>();
				String asRequiredAttr=MadeFromEnum.Attributes.getAttribute("asRequired".toUpperCase()).get(context);
				// The relationship's change stamp is checked before any change, so edits based on
				// stale data are rejected.
				DAOHelper.checkRelCEStamp(context, connectionPid, MFThreadManager.getCESTAMP());
				// Retargeting branch: taken only when newToId is given and differs from toId,
				// ignoring case.
				if(!ModelerUtil.isNullOrEmpty(newToId) && !toId.equalsIgnoreCase(newToId)) {
					DomainObject newObject = DomainObject.newInstance(context, newToId);
				    Map<?, ?> newToObjMap = newObject.getInfo(context,slRelsel);
			        String newQuantityUnit = (String) newToObjMap.get("attribute[V_DimensionType]");
			        boolean newHasQuantity = false;
			        if (ModelerUtil.isNotNullAndNotEmpty(newQuantityUnit)) {
			            newHasQuantity = true;
			        }
					List<String> applicableDimensions = DAOHelper.getApplicableDimensions(context, newObject);
					// Rejects moving a connection that has no quantity onto a target that has a
					// dimension but no applicable dimensions.
					if (!hasQuantity && newHasQuantity && ModelerUtil.isNullOrEmpty(applicableDimensions)) {
                        ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.quantityisnull");
                    }else if (ModelerUtil.isNullOrEmpty(applicableDimensions)) {
						// With no applicable dimensions, the quantity interface is dropped and the
						// as-required interface is kept only if asRequired is set.
						if (quantityItf != null) {
							newRel.removeBusinessInterface(context, quantityItf);
						}
						if (!asRequired && asReqiuredItf != null) {
							newRel.removeBusinessInterface(context, asReqiuredItf);
						}

						DomainRelationship.setToObject(context, connectionPid, newObject);

						if (asRequired) {
							if (asReqiuredItf == null) {
								newRel.addBusinessInterface(context, new BusinessInterface(strAsRequiredItf, context.getVault()));
							}
							attrMap.put(asRequiredAttr, "TRUE");
							newRel.setAttributeValues(context, attrMap);
						}

						message = "eno.mbmf.message.updateconnectsuccess";
						if (ModelerUtil.isNotNullAndNotEmpty(quantity) && !newHasQuantity) {
							message = message.concat("&&")
								.concat("eno.mbmf.error.qntynotapplicableonprd");
						}
					} else if (applicableDimensions.contains(uomType)) {
						DomainRelationship.setToObject(context, connectionPid, newObject);
						if (quantityItf != null) {
							newRel.removeBusinessInterface(context, quantityItf);
						}
						if (asReqiuredItf != null) {
							newRel.removeBusinessInterface(context, asReqiuredItf);
						}

						DAOHelper.applyUOMInterfacesAndAttributes(context, newQuantityUnit, newRel, newToId, uomType,
								quantity, asRequired, attributes);
						if (null != attributes) {
							newRel.setAttributeValues(context, attributes);
						}
						message = "eno.mbmf.message.updateconnectsuccess";
					} else {
						ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.uomnotallowed");
					}
					if (isInheritCoreMaterial) {
						String coreMaterialResponse = DAOHelper.applyCoreMaterialOnFromSide(context, objectId,
								newToId, false);
						message = message.concat("&&").concat(coreMaterialResponse);
					}
				}else {
				    // A reference name that is not null, including an empty string, is written, so
				    // an empty value clears it. Null leaves the current name unchanged.
				    if (ModelerUtil.isNotNullAndNotEmpty(referenceNameValue) || (referenceNameValue != null && referenceNameValue.isEmpty())) {
					    if (referenceName == null) {
					        newRel.addBusinessInterface(context, new BusinessInterface("MadeFrom_ReferenceDescription", context.getVault()));
					    }
					    attrMap.put("MadeFrom_ReferenceDescription.ReferenceName", referenceNameValue);
					}
					if (hasQuantity) {
						checkDimensionTypeCompatibility(context, (String) mbmfInfo.get("attribute[V_DimensionType]"), uomType);
						// The connection already has the interface for the requested UOM, so only
						// the values are updated in place. Otherwise the interfaces are rebuilt
						// below.
						if (dimensionItfName.equals(strquantityItfName)) {
							if(ModelerUtil.isNotNullAndNotEmpty(uomType)){
								String strquantity = MadeFromEnum.Attributes.getAttribute(uomType.toUpperCase()).get(context);
								DAOHelper.validateQuantity(context, quantity);
	
								if (quantityItf == null) {
									String dimensionItfSymbolicName = MadeFromEnum.dimensionExtension.getExtension(uomType.toUpperCase()).get(context);
									quantityItf = new BusinessInterface(dimensionItfSymbolicName, context.getVault());
									newRel.addBusinessInterface(context, quantityItf);
								}
								attrMap.put(strquantity, quantity);
							}
							
							if (asRequired && asReqiuredItf == null) {
								asReqiuredItf = new BusinessInterface(strAsRequiredItf, context.getVault());
								newRel.addBusinessInterface(context, asReqiuredItf);
							}
	
							if (asReqiuredItf != null) {
								if (asRequired) {
									attrMap.put(asRequiredAttr, "TRUE");
								} else {
									// Removing the interface drops its stored value, which clears
									// the as-required flag.
									newRel.removeBusinessInterface(context, asReqiuredItf);
								}
							}
							newRel.setAttributeValues(context, attrMap);
						} else {

							if (quantityItf != null) {
								newRel.removeBusinessInterface(context, quantityItf);
							}
							if (asReqiuredItf != null) {
								newRel.removeBusinessInterface(context, asReqiuredItf);
							}
							DAOHelper.applyUOMInterfacesAndAttributes(context, quantityUnit, newRel, toId, uomType,
									quantity, asRequired, attributes);
							
							// A null attributes map is replaced with an empty one so the values in
							// attrMap are still written.
							if (attributes == null) {
								attributes = new HashMap<String, Object>();
							}
							attributes.putAll(attrMap);
							if (null != attributes) {
								newRel.setAttributeValues(context, attributes);
							}
						}
					}else if(!hasQuantity) {
					    newRel.setAttributeValues(context, attrMap);
					}
	
					// A quantity is rejected for a target without a dimension. This happens after
					// the attributes are written, and the exception aborts all of them.
					if (ModelerUtil.isNotNullAndNotEmpty(quantity) && !hasQuantity) {
						ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.qntynotapplicableonprd");
					}
	
					if (isInheritCoreMaterial) {
						DAOHelper.applyCoreMaterialOnFromSide(context, objectId, toId, false);
					}
					message = "eno.mbmf.message.updateconnectsuccess";
				}
				DAOHelper.loggingEventSourceOnRel(context, connectionPid, toId, objectId, "Update");
				ModelerUtil.commitTransaction(context);
			} else {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.noconnectionexist");
			}
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return message;
	}

    /**
     * A connection whose IsComputed input value parses as true is rejected, so computed
     * connections are read-only through these edits. A missing or null value counts as editable.
     */
    private boolean checkEditableStaus(Context context, Map<?, ?> objectMap) throws Exception {
	    boolean isComputedAttr = false;
	    String iscomputedKey = ModelerUtil.getselectable("attribute", "MadeFrom_ReferenceDescription.IsComputed").concat(".inputvalue");
	    if (objectMap.containsKey(iscomputedKey)) {
	    	String value= (String) objectMap.get(iscomputedKey);
        	isComputedAttr = null != value ? Boolean.valueOf(value) : false;
	    }		         
	    if (isComputedAttr) {
	        ModelerUtil.throwMdlException(context, "","eno.mbmf.error.noteditablefromweb");
	    }
	    return isComputedAttr;
	}

    /***
	 * This Method accepts the context and the fromId and toId and delete the
	 * associated Must be made from relationship
	 * 
	 * @Param context is the ematrix context
	 * @Param fromId is the fromId on which the relationship is present
	 * @Param toId is the toId on which the relationship is present
	 * @returns the disconnect success message
	 * @throws Exception
	 **/
	public String removeMustBeMadeFrom(Context context, String fromId, String toId) throws Exception {
		String message = "";
		try {
			DomainObject objectToCheck = new DomainObject(fromId);
			StringList slRelationShipName = new StringList();
			slRelationShipName.addElement("type");
			slRelationShipName.addElement("current");
			Map<?, ?> mbmfInfo = DAOHelper.getMBMFDetailsMap(context,objectToCheck,toId,slRelationShipName);
			String fromCurrentState=(String) mbmfInfo.get("from".concat(".").concat("current"));
			validateObjectState(context, fromCurrentState, "OBSOLETE");
			validateObjectState(context, fromCurrentState, "RELEASED");
            String physicalId = (String) mbmfInfo.get("physicalid");
            // The disconnect and its event log share one transaction. The log entry is written
            // first, while the connection still exists.
            if(physicalId != null && !physicalId.isEmpty()) {
                ModelerUtil.startTransaction(context, true);
                DAOHelper.loggingEventSourceOnRel(context, physicalId, toId, fromId, "Delete");
                DomainRelationship.disconnect(context, physicalId);
                ModelerUtil.commitTransaction(context);
            }else {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.noconnectionexist");
            }
			message = "eno.mbmf.message.diconnectsuccess";
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return message;
	}
	
    /***
     * This Method accepts the context and the fromId and toId and json object which contains PIDS of connections then delete the
     * selected MBMF relationship
     * 
     * @Param context is the ematrix context
     * @Param fromId is the fromId on which the relationship is present
     * @Param toId is the toId on which the relationship is present
     * @Param json object which contains PIDS of connections
     * @returns the disconnect success message
     * @throws Exception
     **/
	public String removeMustBeMadeFromItem(Context context, String fromId, String toId, JsonObject jsonObject) throws Exception {
		String message = "";
		try {
			DomainObject objectToCheck = new DomainObject(fromId);
			StringList slRelationShipName = new StringList();
			slRelationShipName.addElement("type");
			slRelationShipName.addElement("current");
			// Removes only the connections whose physical id appears in the "refData" array of the
			// request.
			MapList mbmfInfo = DAOHelper.getMBMFDetails(context,objectToCheck,toId,slRelationShipName,jsonObject);
        	JsonArray jsonArray =jsonObject.getJsonArray("refData");
			String relType = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);
			if(mbmfInfo.size()>0) {
				List<String> selectedPidList = mbmfInfo.stream()
		    	.filter(map -> relType.equals(((Map<?, ?>)map).get("relationship")))
		    	//check the fromState
		    	.filter(map -> {
					String fromCurrentState = (String) ((Map<?, ?>)map).get("from".concat(".").concat("current"));
					try {
						validateObjectState(context, fromCurrentState, "OBSOLETE");
						validateObjectState(context, fromCurrentState, "RELEASED");
					} catch (Exception e) {
						// Wrapped because stream lambdas cannot throw checked exceptions. A state
						// failure ends the whole removal as a RuntimeException before anything is
						// disconnected.
						throw new RuntimeException(e);
					}
					return true;
				})
		    	//keep only connections whose PID is listed in the input array
		    	.filter(map -> {
		        	// Matches the quoted id as a substring of the serialised array text, not as an
		        	// element comparison.
		        	String pID ="\""+(String)((Map<?, ?>)map).get("physicalid")+"\"";
		        	return jsonArray.toString().contains(pID);
		    	})
				.map(map -> (String) ((Map<?, ?>)map).get("physicalid"))
				.toList();
				String physicalId=null;
				if(selectedPidList.isEmpty()) {
					ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.noconnectionexist");
				}
				// Each disconnect commits on its own. A failure partway leaves the earlier
				// removals in place.
				for (String phyId: selectedPidList){
					physicalId = phyId;
					ModelerUtil.startTransaction(context, true);
                    DAOHelper.loggingEventSourceOnRel(context, physicalId, toId, fromId, "Delete");
					DomainRelationship.disconnect(context, physicalId);
					ModelerUtil.commitTransaction(context);
			    }
			}
			message = "eno.mbmf.message.diconnectsuccess";
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return message;
	}
	
	/*******************************************************************************
	 * method for validating the from side object and returning its info
	 * 
	 * @param context
	 * @param fromObjid
	 * @return
	 * @throws Exception
	 ********************************************************************************/

	private Map<?, ?> validateAndGetFromObjectInfo(Context context, String fromObjId) throws Exception {
		String rawMaterialSelect;
		DomainObject objectToCheck = DomainObject.newInstance(context, fromObjId);
		rawMaterialSelect = ModelerUtil.getselectable("type.kindof", "Raw_Material");
		Map<?, ?> mbmfInfo = objectToCheck.getInfo(context, StringList.create("current",
				"from[MustBeMadeFrom]", "from[VPMInstance]", rawMaterialSelect));
		validateObjectState(context, (String) mbmfInfo.get("current"), "OBSOLETE");
		validateObjectState(context, (String) mbmfInfo.get("current"), "RELEASED");
		// Raw material objects cannot be on the from side of this relationship.
		if (Boolean.parseBoolean((String) mbmfInfo.get(rawMaterialSelect))) { 			
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.fromsideisrawmaterial");
		}
		// calling a method to check if the entered from side object is not at
		// present configured in the vpm structure
		checkFromObjConnections(context, mbmfInfo);

		return mbmfInfo;
	}

	// method to check fromObject connections
	private void checkFromObjConnections(Context context, Map<?, ?> mbmfInfo) throws Exception {
		// check whether the from object is available in VPMStructure
		if (mbmfInfo != null && mbmfInfo.get("from[VPMInstance]").equals("TRUE")) {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.connectionnotpossible.onprdstructure");
		}
	}

	private Map<?, ?> validateAndGetToObjectInfo(Context context, String toObjId) throws Exception {
		String prdSelect;
		// check the incoming toside object
		DomainObject nodeObject;
		prdSelect = ModelerUtil.getselectable("type.kindof", "Formulated_Product");
		StringList slRelsel = StringList.create("current", "from[MustBeMadeFrom]", "from[VPMInstance]",prdSelect);
		nodeObject = DomainObject.newInstance(context, toObjId);
		slRelsel.add("attribute[V_DimensionType]");
		Map<?, ?> mbmfInfo = nodeObject.getInfo(context, slRelsel);
		validateObjectState(context, (String) mbmfInfo.get("current"), "OBSOLETE");
		return mbmfInfo;
	}
	
	private String getDimensionTypeSelect() {
		String dimenstionType = ModelerUtil.getselectable("attribute", "Raw_Material.V_DimensionType");
		return dimenstionType;
	}
	private void checkToObjConnections(Context context, Map<?, ?> mbmfInfo) throws Exception {
		// check whether the to object is in a VPMStructure without being a formulated product
		boolean isPrd = false;
		boolean isFormulatedProd = false;
		if (mbmfInfo != null) {
			// These values are compared with "TRUE" directly, so a missing selectable throws
			// NullPointerException here rather than passing the check.
			isPrd = mbmfInfo.get("from[VPMInstance]").equals("TRUE");
			isFormulatedProd = mbmfInfo.get(ModelerUtil.getselectable("type.kindof", "Formulated_Product")).equals("TRUE");
			if (isPrd && !isFormulatedProd) {
				ModelerUtil.throwMdlException(context, "",
						"eno.mbmf.error.madefrom.isPrdStructure");
			}
		}
	}

	/********************************************************************************************************************
	 * method to check for the to side or from side objects whether is it present in
	 * the given state or not
	 *
	 * @param context
	 * @param objectCurrentState
	 ******************************************************************************************************************/
	private void validateObjectState(Context context, String objectCurrentState, String mqlCommand) throws Exception {
		// The state is compared ignoring case. Whatever state is checked, the same obsolete-object
		// error key is raised.
		if (ModelerUtil.isNotNullAndNotEmpty(objectCurrentState) && objectCurrentState.equalsIgnoreCase(mqlCommand)) {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.obsoleteobjconnection");
		}
	}

	/********************************************************************************************************************
	 * method to check the dimension compatibility between the uom selected by user
	 * and applicableDimension
	 *
	 * @param context
	 * @param applicableDimension
	 * @param uomType
	 * @return void
	 ******************************************************************************************************************/
	private void checkDimensionTypeCompatibility(Context context, String applicableDimension, String uomType)
			throws Exception {
		// Passes when either value is empty. Otherwise the UOM must equal the dimension exactly,
		// case included.
		if (ModelerUtil.isNotNullAndNotEmpty(uomType) && ModelerUtil.isNotNullAndNotEmpty(applicableDimension) && !uomType.equals(applicableDimension)) {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.uomnotallowed");
		}
	}
  /***
	 * This Method accepts the context and the connection id and delete the
	 * associated Must be made from relationship
	 * 
	 * @Param context is the ematrix context
	 * @Param connectionID is the connection pid paramenter
	 * @returns the disconnect success message
	 * @throws Exception
	 **/
	public String removeMustBeMadeFrom(Context context, String connectionID) throws Exception {
		String message = "";
		try {
			// This overload disconnects without state checks or event logging.
			if(!connectionID.isEmpty()) {
				ModelerUtil.startTransaction(context, true);
				DomainRelationship.disconnect(context, connectionID);
				ModelerUtil.commitTransaction(context);
			}else {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.noconnectionexist");
			}
			message = "eno.mbmf.message.diconnectsuccess";
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return message;
	}
	
	/*********************************************************************************************************************
	 * Method to check the dimension Type connected to the relationship and whether
	 * it update or not
	 * 
	 * @param context
	 * @param relId
	 * @param dimensionValue
	 * @param isRequestAsRequired
	 * @return True if the details updated successfully
	 * @throws Exception
	 *********************************************************************************************************************/
	public boolean updateMadeBeMadeFromConnection(Context context, String relId, String dimensionValue,
			boolean isRequestAsRequired) throws Exception {
		try {
			String strquantityItfName = "";
			BusinessInterface quantityItf = null;
			BusinessInterface asReqiuredItf = null;
			StringList quantityTypeSelectable;
			MapList connectionMapList;
			String isRawMaterial;
			String dimenstionType;
			String dimenstionOID;
			String toPhysicalId;
			HashMap attrMap;
			String rawMaterialSelect = ModelerUtil.getselectable("to.".concat("type.kindof"), "Raw_Material");
			String dimensionTypeselect = "to.".concat("attribute[Raw_Material.V_DimensionType]");
			quantityTypeSelectable = StringList.create(dimensionTypeselect,"to.physicalid",rawMaterialSelect);
			quantityTypeSelectable.add(ModelerUtil.getselectable("attribute", "MadeFrom_ReferenceDescription.IsComputed").concat(".inputvalue"));
            if (ModelerUtil.isNotNullAndNotEmpty(relId)) {
				ModelerUtil.startTransaction(context, true);
				BusinessInterfaceList businessInterfaceList = null;
				strquantityItfName = "";
				DomainRelationship newRel = new DomainRelationship(relId);
				quantityItf = null;
				asReqiuredItf = null;
				attrMap = new HashMap<>();
				connectionMapList = DomainRelationship.getInfo(context, new String[] { relId }, quantityTypeSelectable);
				// Only the first row is read. The relId is expected to identify exactly one
				// connection.
				isRawMaterial = (String) ((Map<?, ?>) connectionMapList.get(0)).get(rawMaterialSelect);
				toPhysicalId = (String) ((Map<?, ?>) connectionMapList.get(0)).get("to.physicalid");
				dimenstionType = (String) ((Map<?, ?>) connectionMapList.get(0)).get(dimensionTypeselect);
				checkEditableStaus(context, (Map) connectionMapList.get(0));
				businessInterfaceList = newRel.getBusinessInterfaces(context);
				String asRequiredInterface = "";
				String dimensionInterface = "";
				asRequiredInterface = MadeFromEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context);
				if (ModelerUtil.isNotNullAndNotEmpty(dimenstionType)) {
					dimensionInterface = MadeFromEnum.dimensionExtension.getExtension(dimenstionType.toUpperCase()).get(context);
				}

				for (BusinessInterface businessInterface : businessInterfaceList) {
					if (businessInterface.getName().equals(asRequiredInterface)) {
						asReqiuredItf = businessInterface;
					} else {
						String interfaceName = businessInterface.getName();
						if (MadeFromConstants.MBMF_OOTB_QUANTTITY_ITF.indexOf(interfaceName) != -1) {
							strquantityItfName = interfaceName;
							quantityItf = businessInterface;
						}
					}
				}

				attrMap = new HashMap<>();
				String asRequiredAttr=MadeFromEnum.Attributes.getAttribute("asRequired".toUpperCase()).get(context);
				if (Boolean.parseBoolean(isRawMaterial)) {
					if (dimensionInterface.equals(strquantityItfName)) {
						if(ModelerUtil.isNotNullAndNotEmpty(dimenstionType)){
						String dimentionAttr = MadeFromEnum.Attributes.getAttribute(dimenstionType.toUpperCase()).get(context);
						dimenstionOID = dimentionAttr;

						if (ModelerUtil.isNotNullAndNotEmpty(dimenstionType)) {
							attrMap.put(dimenstionOID, dimensionValue);
						}
					}
						if (isRequestAsRequired && asReqiuredItf == null) {
							asReqiuredItf = new BusinessInterface(asRequiredInterface, context.getVault());
							newRel.addBusinessInterface(context, asReqiuredItf);
						}

						if (asReqiuredItf != null) {
							if (isRequestAsRequired) {
								attrMap.put(asRequiredAttr, "TRUE");
							} else {
								newRel.removeBusinessInterface(context, asReqiuredItf);
							}
						}
						newRel.setAttributeValues(context, attrMap);
					} else {
						if (quantityItf != null) {
							newRel.removeBusinessInterface(context, quantityItf);
						}
						if (asReqiuredItf != null) {
							newRel.removeBusinessInterface(context, asReqiuredItf);
						}
						DAOHelper.applyUOMInterfacesAndAttributes(context, dimenstionType, newRel, toPhysicalId,
								dimenstionType, dimensionValue, isRequestAsRequired, attrMap);

						if (attrMap != null) {
							newRel.setAttributeValues(context, attrMap);
						}
					}
				}

				if (ModelerUtil.isNotNullAndNotEmpty(dimensionValue) && !Boolean.parseBoolean(isRawMaterial)) {
					ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.qntynotapplicableonprd");
				}
				ModelerUtil.commitTransaction(context);
			} else {
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.noconnectionexist");
			}
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return true;
	}
	
	/***
	 * This Method accepts a pid and returns the type of the object and its public
	 * resource URI with the pid filled in
	 * 
	 * @Param context is the ematrix context
	 * @Param pid is the object pid parameter
	 * @returns Map containing the type and the public resource URI
	 * @throws Exception
	 **/
	public Map<String,String> getTypeandRelPath(Context context, String pid) throws Exception {
		DomainObject object = DomainObject.newInstance(context, pid);
		StringList selectableList =new StringList();
		selectableList.add("type");
		selectableList.add("type.property[PublicResourceURI].value");
		Map<String, String> info = object.getInfo(context, selectableList);
		String prop = info.get("type.property[PublicResourceURI].value");
		String pidResponse = "";
		if (ModelerUtil.isNotNullAndNotEmpty(prop) && prop.contains("{pid}")) {
			 pidResponse = prop.replace("{pid}", pid);
			 info.put("type.property[PublicResourceURI].value",pidResponse);
		}
		// This always overwrites the value. When the property has no "{pid}" placeholder, the URI
		// comes back empty.
		info.put("type.property[PublicResourceURI].value",pidResponse );
		return info;
	}

	public Map<String, Object> getMustBeMadeFromConnDetails(Context context, String connectionPid, boolean isFrom)
			throws Exception {
		Map<String, Object> mapMBMFDetails = new HashMap<>();
		try {
			mapMBMFDetails = DAOHelper.getMBMFDetailsOnConn(context, connectionPid, isFrom);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return mapMBMFDetails;
	}
	
	/**
	 * Maps each target physical id to the reference names of its connections, in order. Example:
	 * two connections to "abc" named "R1" and "R2" give {abc=[R1, R2]}. The code relies on both
	 * lists having the same length and pairs them by index; mismatched lengths throw.
	 */
	public Map<String, List<String>> getReferenceNameMap(Context con, String fromId) throws Exception {
	    DomainObject domObject = DomainObject.newInstance(con, fromId);
	    StringList refStraingList = domObject.getInfoList(con,
	                    "from[MustBeMadeFrom].to.physicalid");
	    StringList reflist = domObject
	                    .getInfoList(
	                                    con,
	                                    "from[MustBeMadeFrom].attribute[MadeFrom_ReferenceDescription.ReferenceName]");
	    List<String> keys = refStraingList.toList();
	    List<String> refList = reflist.toList();
	    if (keys.size() != refList.size()) {
	        throw new Exception("Size doesn't match");
	    }
	    Map<String, List<String>> result = new HashMap<>();
	    for (int i = 0; i < keys.size(); i++) {
	        List<String> valuesList = new ArrayList<>();
	        if (result.containsKey(keys.get(i))) {
	            valuesList = result.get(keys.get(i));
	        }
	        valuesList.add(refList.get(i));
	        result.put(keys.get(i), valuesList);
	    }
	    return result;
	}
}
