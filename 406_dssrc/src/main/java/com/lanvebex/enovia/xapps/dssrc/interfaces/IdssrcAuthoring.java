package com.lanvebex.enovia.xapps.dssrc.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.ServletRequest;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Implementations are created by reflection in dssrcFactory, so each needs a public no-argument
 * constructor.
 */
public interface IdssrcAuthoring {
	/*
	 * addMEIReference adds a reference between self object and MEI object
	 * return string RETURN_SUCCESS|RETURN_FAIL
	 */
	String addMEIReference(Context context, String meiId, JsonObject meiObject, ServletRequest servletRequest)
			throws ENOXException;

	/*
	 * cloneMEIAndCreateEngItem clone the specified MEI (which is removed from
	 * the MEI context) and creates for each row of canCreateEngItemObjectArray a
	 * "AECountableItem" object (which is connected to the cloned MEI). The
	 * Engineering Item can be created in a state different than default state
	 * by specifying it in the policy object of
	 * canCreateEngItemObjectArray[].state.
	 * RETURN the created AECountableItem ID
	 * 
	 */
	public Set<String> cloneMEIAndCreateEngItem(Context context, String sMEIId,
			JsonArray canCreateEngItemObjectArray) throws ENOXException;

	/**
	 * 
	 * @param context
	 * @param manufacturerEquivalentItems
	 *            array of MEI to add
	 * @param servletRequest
	 * @throws ENOXException
	 */
	List<String> addManufacturerEquivalentItem(Context context, JsonArray manufacturerEquivalentItems,
			ServletRequest servletRequest) throws ENOXException;

	/**
	 * 
	 * @param context
	 * @param mqlArguments
	 *            JsonObject {"value":[[sourceName,mqlWhere]]}
	 * @return array of MEI oid strings
	 * @throws ENOXException
	 */
	List<String> locateManufacturerEquivalentItem(Context context, JsonObject mqlArguments) throws ENOXException;
	
	/**
	 * 
	 * @param start page number
	 * @param size of wanted page
	 * @return list of non migrated MEIs in start-start+size range of migrated MEI
	 * @throws ENOXException
	 */
	List<String> getNonMigratedMEIs(Context context,ServletRequest servletRequest,int start,int size) throws ENOXException, FrameworkException;
	
	/**
	 * 
	 * @param meiData
	 * @return list of created MEIs
	 * @throws ENOXException
	 */
	List<String>migrateMEI(Context context,JsonArray meiData,ServletRequest servletRequest) throws ENOXException;
}
