package com.lanvebex.enovia.xapps.dswo.V1.services;

import com.lanvebex.delmia.crud.corpus.tools.conceptual_keys.DELCRUDCorpusConceptualKeys;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDAction;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDSupportedModeler;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;
import com.lanvebex.delmia.crud.services.provided.versions.DELCRUDProvidedVersions;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services that read object attributes selected through a mask.
 */

public class dswoAttributesServices {
	/**
	 * Shared logger for all static methods of this class.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoAttributesServices.class);

	/**
	 * Get the Map of selectItems according to a PID and a type.
	 * 
	 * @param context
	 *            ({@link Context}) user context
	 * @param objId
	 *            (String) objectId for which attributes have to be read
	 * @param objType
	 *            (String) type of the objectId
	 * @param maskName
	 *            (String) mask name where selects to use are
	 * @return A Map<String, Object> with as many entries as number of attributes given in mask
	 * @throws Exception
	 */
	public static Map<String, Object> getAttributesForObjectUsingMask(Context context, String objId, String objType, String maskName) throws Exception {
		_log.info("dswoAttributesServices::getAttributesForObjectUsingMask");
		_log.entry(context, objId, objType, maskName);

		/* Get the list of attributes to read using mask */
		List<Object> listOfAttributes = getListOfAttributesUsingMask(context, maskName);
		_log.debug("Debug : attributes = {}",listOfAttributes);

		// Builds one read request: action, selected attributes, type and id, each list-valued as
		// the CRUD keys take them.
		List<Map<String, Object>> readList = new java.util.ArrayList<Map<String, Object>>();
		Map<String, Object> readMap = new HashMap<String, Object>();
		readMap.put(DELCRUDConceptualKeys.MandKey.ACTION.toString(), Arrays.asList(DELCRUDAction.Read));
		readMap.put(DELCRUDCorpusConceptualKeys.ReadKey.SELECT_ATTRS.toString(),listOfAttributes);
		readMap.put(DELCRUDConceptualKeys.MandKey.TYPE.toString(), Arrays.asList(objType));
		readMap.put(DELCRUDConceptualKeys.MandKey.ID.toString(), Arrays.asList(objId));
		readList.add(readMap);

		// Read goes through the work order CRUD version on the 3DSpace database modeler.
		DELCRUDServicesItf crudServs = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl( DELCRUDSupportedModeler._3DSpaceDB.toString(), context);
		if (crudServs != null) {
			// The request list is added twice, once here and once in the check below; the result
			// of the second add decides whether save runs.
			crudServs.add(readList);
			if (null != crudServs.add(readList)) {
				DELCRUDResultItf crudRes = crudServs.save();
				if (null != crudRes) {
					Map<String, Map<String, Object>> readResponseMap = crudRes.getMapOfAttributesByPId();
					_log.debug("Debug : readResponseMap = {}",readResponseMap);
					// The response is keyed by physical id, so objId is looked up as given; a
					// missing key returns null.
					Map<String, Object> responseAttrList = readResponseMap.get(objId);
					_log.debug("Debug : responseAttrs = {}",responseAttrList);
					return responseAttrList;
				}
			}
		}
		// Null when no CRUD service is available, the request is not accepted, or save gives no
		// result.
		return null;
	}


	/**
	 * Get the List of selectItems according to a mask.
	 * @param context ({@link Context}) user context
	 * @param maskName (String) maskName where we have to get attributes defined
	 * @return A List<Object> containing the field keys of the mask
	 * @throws ENOXException
	 */
	public static List<Object> getListOfAttributesUsingMask(Context context, String maskName) throws ENOXException {
		_log.info("dsrscNavigationImpl::getListOfAttributesUsingMask");
		_log.entry(context, maskName);

		List<Object> listOfAttributes = new ArrayList<Object>();

		ENOXContext enoxCtx = ENOXContextManager.getContextManager().getXContext(context);
		ENOXMask enoxMask = new ENOXMask(enoxCtx,maskName);
		_log.debug("Debug : enoxMask = {}",enoxMask);
		// Mask fields are cast to ENOXField without a check; each field key becomes one selectable
		// attribute.
		List<ENOXField> listOfFields = (List<ENOXField>) (List) enoxMask.getMaskFields();
		for (ENOXField enoxField : listOfFields) {
			String fieldKey = enoxField.getFieldKey();
			_log.debug("Debug : fieldKey = {}",fieldKey);
			listOfAttributes.add(fieldKey);
		}
		// Keeps the mask's field order; an empty mask gives an empty list.
		return listOfAttributes;

	}


}
