/*
 * Builds a nested map tree for an item given by physical id: getConsolidatedCharacteritics
 * delegates to expandOrdered, which starts the recursion in getOrderedChildrenRecursive at depth
 * 0. Each call reads the item's attributes through getAttributesByPhysicalID, picks a title from
 * the column preference and attaches the item's characteristic details. It then expands the item
 * in the product structure, sorts the children and recurses into each. Child maps are collected
 * under Item_Childrens, so the result mirrors the structure down to the requested level.
 */
package com.lanvebex.enovia.characteristic.restapp.util;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicServices;
import com.lanvebex.enovia.characteristic.util.xml.ColumnDefinition;
import com.lanvebex.enovia.characteristic.util.xml.ParseColumnPreferences;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.util.List;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CharacteristicNavUtil {

	private static final String COLUMN_PREFERENCES = "CharacteristicsColumnPreferences";

	private static final XLogger _log = XLoggerFactory.getXLogger(CharacteristicNavUtil.class);

	/**
	 * Only the ordered expansion is built: when iOrdered is false the empty map is returned, and
	 * any failure is rethrown as a FrameworkException carrying only the original message.
	 */
	public static Map getConsolidatedCharacteritics(WebServiceContext wsContext, String iPID,int iExpandLevel, boolean iOrdered)
			throws Exception {

		_log.trace("Entering getDescendants ...");
		_log.debug("PID: " + iPID);
		_log.debug("iExpandLevel: " + iExpandLevel);
		_log.debug("iOrdered: " + iOrdered);
		Map expand = new HashMap();
		try {			
			if (iOrdered) {
				_log.trace("\nBefore colling expandOrdered method\n");
				expand = expandOrdered(wsContext, iExpandLevel, iPID);
			}
		} catch (Exception e) {			
			throw new FrameworkException(e.getMessage());
		}

		return expand;
	}

	private static Map expandOrdered(WebServiceContext wsContext, int iExpandLevel, String iPID) throws Exception {
		_log.trace("\nIn expandOrdered method\n");
		_log.trace("\nBefore calling getOrderedChildrenRecursive method\n");
		return getOrderedChildrenRecursive(wsContext, iPID, iExpandLevel, 0);
	}

	/**
	 * Returns a map with M1ObjectId, Title, current, PID, Type and Characteristics, plus
	 * Item_Childrens only when at least one child was found.
	 */
	private static Map getOrderedChildrenRecursive(WebServiceContext wsContext, String iPID, int iExpandLevel, int iRecursionLevel) throws Exception {
		// Builds the item map and, within the expand level, the maps of its children recursively
		String objectID = MqlUtil.mqlCommand(wsContext.getContext(), "print bus $1 select $2 dump", new String[]{iPID, "id"});
		String objectVerId = DomainObject.newInstance(wsContext.getContext(), objectID).getInfo(wsContext.getContext(), "current");
		Map itemMap = new HashMap();
		itemMap.put("M1ObjectId", objectID);		
		
		Map attrs = getAttributesByPhysicalID(wsContext, iPID, null);		
		// The tree column preference names the attribute used as the title; a missing definition
		// or empty selectable falls back to V_Name, and a non-empty one is trimmed.
		ColumnDefinition columnDefinition = new ParseColumnPreferences(wsContext.getContext(), COLUMN_PREFERENCES).findColumnDefinition("tree");
		String progColumnName = columnDefinition == null ? "" : columnDefinition.getSelectable();
		if (UIUtil.isNullOrEmpty(progColumnName)) {
			progColumnName = "V_Name";
		} else {
			progColumnName = progColumnName.trim();
		}
		Set attrKeys = attrs.keySet();
		String attributeTitle = "";
		// Keys are matched by suffix, so a preference of V_Name matches a key such as
		// PLMEntity.V_Name; the first matching key the iteration meets wins.
		for (Object attrKey : attrKeys) {
			if (((String)attrKey).endsWith(progColumnName)) {
				attributeTitle = (String)attrs.get(attrKey);
				break;
			}
		}		
		
		// If nothing matched or the matched value is empty, the title falls back to
		// PLMEntity.V_Name.
		itemMap.put("Title", UIUtil.isNullOrEmpty(attributeTitle) ? (String)attrs.get("PLMEntity.V_Name") : attributeTitle);
		itemMap.put("current", objectVerId);
		itemMap.put("PID", attrs.get("physicalid"));
		itemMap.put("Type", attrs.get("type"));
		itemMap.put("Characteristics", ENOCharacteristicServices.getAllCharacteristicDetailsOnItem(wsContext.getContext(), objectID));
		MapList childernMapList = new MapList();
		
		// A level of -1 or 0 means no depth limit; otherwise an item expands while the level
		// exceeds its depth. With iExpandLevel 2, the root (depth 0) and its children (depth 1)
		// expand, while grandchildren (depth 2) come back without children.
		if (iExpandLevel == -1 || iExpandLevel == 0 || iExpandLevel > iRecursionLevel) {		
			IOxidService _oxidSvc = IdentificationServicesProvider.getOxidService();
			INavBusProvider _navBusProvider = NavigationServicesProvider.getNavBusProvider();
			
			Oxid rootOxid = _oxidSvc.getOxidFromPid(wsContext.getContext(), iPID);
			INavBusObject navBusObject = _navBusProvider.createNavBusObject(wsContext.getContext(), rootOxid);
			
			StringList ASSEMBLY_LIST	=	StringList.create(new String[]{"CreateAssembly", "CreateMaterial", "CreateKit", "Provide"});
			StringList SYSTEM_LIST	=	StringList.create(new String[]{"DELLmiGeneralSystemReference", "DELLmiTransformationSystemReference", "DELLmiWorkPlanSystemReference", "DELLmiTransferSystemReference", "SourceSystem", "SinkSystem", "BufferSystem"});
			StringList OPERATION_LIST	=	StringList.create(new String[]{"DELLmiHeaderOperationReference", "DELLmiGeneralOperationReference", "DELLmiPunctualOperationReference", "DELLmiCurveOperationReference", "DELLmiLoadingOperationReference", "DELLmiUnloadingOperationReference", "DELLmiTransferOperationReference", "DELLmiRemoveMaterialOperationReference"});
			StringList REFERENCE_LIST	=	StringList.create(new String[]{"VPMReference"});
			
			// The four name lists are merged into one list, which is passed to the expand profile.
			StringList lRelArray = StringList.create(new String[]{});
			lRelArray.addAll((List) ASSEMBLY_LIST);
			lRelArray.addAll((List) SYSTEM_LIST);
			lRelArray.addAll((List) OPERATION_LIST);
			lRelArray.addAll((List) REFERENCE_LIST);

			IExpandProfile profile = ProductBrowseProvider.getExpandProfileFactory().getProductExpandProfile((short)1, "", "", "", Arrays.asList(new String[] { "*" }), StringList.create(lRelArray));

			Set descendants = MdExpandBaseServicesProvider.getMdExpandBaseServices().expand(wsContext.getContext(), navBusObject, profile).getNodeSet();
			// The starting object is removed from the node set so it is not listed among its own
			// children.
			descendants.remove(navBusObject);

			// Sorts a copy of the set, and the iteration below follows that sorted list.
			java.util.List sortedDescendants = new ArrayList<>(descendants);
			AuthoringServicesProvider.getReorderServices().sortChildren(wsContext.getContext(), sortedDescendants, null);

			Iterator itr = sortedDescendants.iterator();
			// Physical ids are collected in sorted order, and the root's id is dropped once more
			// in case it still appears among them.
			java.util.List<String> pids = new ArrayList<>();
			while (itr.hasNext()) {
				IOxIdentifiable data = (IOxIdentifiable) itr.next();
				pids.add(data.getOxid().getPhysicalid());
			}
			pids.remove(iPID);

			// Each child recurses one level deeper; Item_Childrens is put on every pass but always
			// with the same list, so the map ends up holding all children in sorted order.
			for (String pid : pids) {
				childernMapList.add(getOrderedChildrenRecursive(wsContext, pid, iExpandLevel, iRecursionLevel+1));
				itemMap.put("Item_Childrens", childernMapList);
			}
		}
		return itemMap;
	}

	/**
	 * Resolves the physical id to an Oxid and returns the attribute map the attribute access
	 * service gives for it, with keys as that service names them.
	 */
	public static Map<String, Object> getAttributesByPhysicalID(WebServiceContext wsContext, String pid, String language)
			throws Exception {
		IAttributesAccess attributesAccessSvc = BrowseServicesProvider.getAttributesAccessServices();

		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		Oxid rootOxid = oxidService.getOxidFromPid(wsContext.getContext(), pid);
		Map<String, Object> attributes = attributesAccessSvc.getAttributes(wsContext.getContext(), rootOxid, null);

		return attributes;
	}
}
