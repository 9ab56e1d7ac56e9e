package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.enovia.cfggovbrowseservice.util.VersionTree;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon
{
	private final XLogger          _log                           = XLoggerFactory.getXLogger(getClass());
	private final String           _loggerName                    = getClass().getName();
	private List<String>           _selectedPIDList               = null;

	private boolean                _bDicoGetAttributes            = false;
	private boolean                _bDicoGetImageUrl              = false;
	private StringBuffer           _sbDicoRequestUrl              = null;
	private boolean                _bDicoGetNonFrozen             = false;
	private String                 _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String                 _SELECT_ATTRIBUTE_TITLE        = "";
	private String                 _getDico_Type                  = "";
	private JsonStringEncoder      _jsEncoder                     = null;



	/**
	 * Process the hierarchy to create a full tree or a trimmed non frozen tree
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param sExpression       expression contained in the filtered objects attribute
	 * @return List<Map>        top nodes of the bundled branches
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private List<Map> establishMultiObjectHierarchicalStructure(Context context, MapList mlResultNodes, String sExpression)
	throws FrameworkException
	{
		// Bundles the flat, level-ordered rows into nested maps. Each row is read as the child of
		// the latest row seen at a shallower level, so rows must arrive in depth-first order with
		// "level" starting at 1. Open nodes are always kept; non-open nodes are kept only when
		// their physicalid is in the list computed from the expression. A kept node goes under its
		// nearest kept ancestor, or becomes a top node if it has none. Empty or null input returns
		// an empty list.
		final String strMethodName = "establishMultiObjectHierarchicalStructure";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		List<Map> lstImmediateChildren = new ArrayList<Map>();
		if (mlResultNodes == null || mlResultNodes.size() < 1) {
			return lstImmediateChildren;
		}
		try {
			String strMainDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			List<String> lstModelVersions = this.parseForModelVersions(context, sExpression);
			_log.trace("parseForModelVersions: {}", lstModelVersions);

			// Stored in a field so this call and the later JSON pass use the same selection. A
			// null result is treated as an empty list, which leaves only open nodes selected.
			_selectedPIDList = this.computeSelectedNodes(context, mlResultNodes, lstModelVersions);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
			}

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			Map mParent = null;
			// Maps a level to the last row seen at that level. A deeper row later overwrites its
			// own slot, so slot n-1 always holds the current ancestor of a row at level n.
			Map objLevelMap = new HashMap();
			// loop over nodes and bundle them in the parent
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, "Processing mObject="+mObject);

				// Get information from the node that needs to be processed
				strMpPhysicalId         = (String) mObject.get("physicalid");
				String strMpObjectName  = (String) mObject.get("name");
				String strMpObjectRevisionNumber     = (String) mObject.get("revision");
				// Unboxing fails if "isOpen" is missing, so every row must already carry it, as
				// loadVersionTree and getTopNonfrozenModelVersions set it. The failure is rethrown
				// as FrameworkException.
				boolean bMpOpen         = (Boolean) mObject.get("isOpen");
				iMpLevel                = Integer.parseInt((String)mObject.get("level"));
				boolean bMpSelected     = (bMpOpen ? true : _selectedPIDList.contains(strMpPhysicalId));

				_log.trace("Processing sPhysicalId= {}, revision= {}, isOpen= {}, iLevel= {}", strMpPhysicalId, (String)mObject.get("revision"), bMpOpen, iMpLevel);

				mObject.put("isSelected", bMpSelected);

				// Unselected rows are still recorded before the skip below. Their selected
				// descendants can then walk past them to a selected ancestor.
				objLevelMap.put(iMpLevel, mObject);

				String sParentRelDerived = (String) mObject.get("name[connection]");
				boolean bParentDerived = false;

				if (!bMpSelected) {
					continue;
				}

				// Steps up one level per pass, skipping unselected ancestors, until it finds a
				// selected one or runs out of levels. Example: a level-3 row whose level-2
				// ancestor is unselected and whose level-1 ancestor is selected ends with
				// iImmediateCounter 2 and that level-1 row as parent.
				int iImmediateCounter = 0;
				mParent = null;
				// walk up the levels until a selected parent is found
				while ( (mParent == null && iMpLevel > iImmediateCounter) || (mParent != null && (boolean)mParent.get("isSelected") == false) ) {
					iImmediateCounter ++;
					mParent = (Map) objLevelMap.get((iMpLevel - iImmediateCounter));
					if (mParent != null) {
			            _log.trace("Processing parent sPhysicalId= {}, revision= {}, isOpen= {}", (String)mParent.get("physicalid"), (String)mParent.get("revision"), (boolean)mParent.get("isOpen"));

						// Records whether any ancestor visited on the way up was itself attached
						// through the Derived relationship. This flag stops the row from being
						// placed as a Main Derived child of a frozen parent.
						if (!bParentDerived) {
							String sRel = (String)mParent.get("name[connection]");
							if (strDerivedRelName.equals(sRel)) {
								bParentDerived = true;
							}
						}
					}
				}

				// Connection and level keys are dropped only after the parent lookup. They are
				// per-row details that the JSON output does not emit.
				mObject.remove("relationship");
				mObject.remove("physicalid[connection]");
				mObject.remove("id[connection]");
				mObject.remove("name[connection]");
				mObject.remove("level");
				mObject.remove("id");

				// if parent found, bundle child under parent, else consider the object to be the top node in the branch
				if (mParent != null) {
					ConfigTrace.Trace(_loggerName, "parent="+mParent);
					ConfigTrace.Trace(_loggerName, "mObject="+mObject);
					ConfigTrace.Trace(_loggerName, "derivedInPath="+bParentDerived);

					// "true" only when the parent is the row directly above. If unselected levels
					// were skipped, it is "false".
					if (iImmediateCounter == 1) {
						mObject.put("immediateChild", "true");
					} else {
						mObject.put("immediateChild", "false");
					}

					boolean bParentOpen = (Boolean) mParent.get("isOpen");
					boolean bParentSelected = (Boolean) mParent.get("isSelected");

					_log.trace("sConnectionType= {}, bParentOpen= {}, bParentSelected= {}", sParentRelDerived, bParentOpen, bParentSelected);

					// Main Derived placement needs a Main Derived connection, plus a parent that
					// is open, or selected with no Derived link on the path. If a later row meets
					// this test for the same parent, it replaces the earlier one; anything else is
					// appended to the "Derived" list.
					if (strMainDerivedRelName.equals(sParentRelDerived) && (bParentOpen || (bParentSelected && !bParentDerived)) ) {
						mParent.put("Main Derived", mObject);
					} else {
						if ((MapList) mParent.get("Derived") == null) {
							MapList mlDerived = new MapList();
							mlDerived.add(mObject);
							mParent.put("Derived", mlDerived);
						} else {
							((MapList)mParent.get("Derived")).add(mObject);
						}
					}
				} else {
					ConfigTrace.Trace(_loggerName, "top node in the branch");
					lstImmediateChildren.add(mObject);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return lstImmediateChildren;
	}


	/**
	 * Process the hierarchy to create a full tree or a trimmed non frozen tree
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param sExpression       expression contained in the filtered objects attribute
	 * @return String           JSON representation of the hierarchy, empty when there are no nodes
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private String establishMultiObjectHierarchicalStructure2(Context context, MapList mlResultNodes, String sExpression)
	throws FrameworkException
	{
		// Same selection and parent search as establishMultiObjectHierarchicalStructure, but it
		// writes the result as JSON text. Top nodes go in the outer array; child rows are passed
		// to addChildNodeContents with the parent physicalid. Empty or null input returns an empty
		// string, not "[]".
		final String strMethodName = "establishMultiObjectHierarchicalStructure2";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		StringBuilder sb = new StringBuilder();
		if (mlResultNodes == null || mlResultNodes.size() < 1) {
			return "";
		}
		sb.append("[");
		try {
			String strMainDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			List<String> lstModelVersions = this.parseForModelVersions(context, sExpression);
			_log.trace("parseForModelVersions: {}", lstModelVersions);

			_selectedPIDList = this.computeSelectedNodes(context, mlResultNodes, lstModelVersions);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
			}
			// Created once, then reused by later calls on this instance.
			if (null == _jsEncoder) {
				_jsEncoder = new JsonStringEncoder();
			}

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			int nthJason = 0;

			Map mParent = null;
			Map objLevelMap = new HashMap();
			// loop over nodes and bundle them in the parent
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, "Processing mObject="+mObject);

				// Get information from the node that needs to be processed
				strMpPhysicalId         = (String) mObject.get("physicalid");
				String strMpObjectName  = (String) mObject.get("name");
				String strMpObjectRevisionNumber     = (String) mObject.get("revision");
				boolean bMpOpen         = (Boolean) mObject.get("isOpen");
				iMpLevel                = Integer.parseInt((String)mObject.get("level"));
				boolean bMpSelected     = (bMpOpen ? true : _selectedPIDList.contains(strMpPhysicalId));

				_log.trace("Processing sPhysicalId= {}, revision= {}, isOpen= {}, iLevel= {}", strMpPhysicalId, (String)mObject.get("revision"), bMpOpen, iMpLevel);

				mObject.put("isSelected", bMpSelected);

				objLevelMap.put(iMpLevel, mObject);

				String sParentRelDerived = (String) mObject.get("name[connection]");
				boolean bParentDerived = false;

				if (!bMpSelected) {
					continue;
				}

				int iImmediateCounter = 0;
				mParent = null;
				// walk up the levels until a selected parent is found
				while ( (mParent == null && iMpLevel > iImmediateCounter) || (mParent != null && (boolean)mParent.get("isSelected") == false) ) {
					iImmediateCounter ++;
					mParent = (Map) objLevelMap.get((iMpLevel - iImmediateCounter));
					if (mParent != null) {
			            _log.trace("Processing parent sPhysicalId= {}, revision= {}, isOpen= {}", (String)mParent.get("physicalid"), (String)mParent.get("revision"), (boolean)mParent.get("isOpen"));

						if (!bParentDerived) {
							String sRel = (String)mParent.get("name[connection]");
							if (strDerivedRelName.equals(sRel)) {
								bParentDerived = true;
							}
						}
					}
				}

				// if parent found, bundle child under parent, else consider the object to be the top node in the branch
				if (mParent != null) {
					ConfigTrace.Trace(_loggerName, "parent="+mParent);
					ConfigTrace.Trace(_loggerName, "mObject="+mObject);
					ConfigTrace.Trace(_loggerName, "derivedInPath="+bParentDerived);

					if (iImmediateCounter == 1) {
						mObject.put("immediateChild", "true");
					} else {
						mObject.put("immediateChild", "false");
					}

					boolean bParentOpen = (Boolean) mParent.get("isOpen");
					boolean bParentSelected = (Boolean) mParent.get("isSelected");

					_log.trace("sConnectionType= {}, bParentOpen= {}, bParentSelected= {}", sParentRelDerived, bParentOpen, bParentSelected);

					// The boolean passed is true for a Main Derived placement, with the same rule
					// as the map-based version.
					if (strMainDerivedRelName.equals(sParentRelDerived) && (bParentOpen || (bParentSelected && !bParentDerived)) ) {
						addChildNodeContents(context, sb, mObject, (String)mParent.get("physicalid"), true);
					} else {
						addChildNodeContents(context, sb, mObject, (String)mParent.get("physicalid"), false);
					}
				} else {
					ConfigTrace.Trace(_loggerName, "top node in the branch");
					if (nthJason > 0) {
						sb.append(",");
					}
					sb.append("{").append(addNodeContents(context, mObject)).append("}");
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		sb.append("]");
		ConfigTrace.TraceOut(_loggerName);
		return sb.toString();
	}




	/**
	 * Process the hierarchy to create the version tree to support navigation through the hierarchy and also identify
	 * the Product model versions
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param lstModelVersions  "name|revision" entries found in the expression
	 * @return VersionTree      the Mock-up version tree  containing all nodes retrieved
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private VersionTree loadVersionTree(Context context, MapList mlResultNodes, List<String> lstModelVersions)
	throws FrameworkException {
		// Builds the version tree and sets "isOpen" on every row, which later passes rely on. A
		// Products row is open when its state is in the list getPolicyStates returns for
		// Product/Review. A Manufacturing Plan row uses the list for ManufacturingPlan/Release.
		// Any other type stops the whole call with a FrameworkException.
		final String strMethodName = "loadVersionTree";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		VersionTree vt = null;
		try {
			String strProductsType = PropertyUtil.getSchemaProperty(context, "type_Products");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			String strManufPlanType = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			StringList slOpenProductStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slOpenMP_States = BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			// traverse the hierarchy to populate necessary information
			vt = new VersionTree(this.getInfo(context, "physicalid"));

			List<String> lstFrozenModelVersions = new ArrayList<String>();
			List<String> lstTopOpenModelVersionPID = new ArrayList<String>();
			boolean bContainsOpenNode = false;
			String strMpPhysicalId = "";
			Map mParent = null;
			String strParentPID = null;
			int iMpLevel = 0;
			Map objMap = new HashMap();
			boolean bMpOpen = false;
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				strMpPhysicalId = (String) mObject.get("physicalid");
				String sType = (String) mObject.get("type");
				String strMpObjectName = (String) mObject.get("name");
				String strMpObjectRevisionNumber = (String) mObject.get("revision");
				// Entries match on the exact "name|revision" string built by
				// parseForModelVersions.
				if (lstModelVersions.contains(strMpObjectName + "|" + strMpObjectRevisionNumber)) {
					lstFrozenModelVersions.add(strMpPhysicalId);
				}
				iMpLevel = Integer.parseInt((String) mObject.get("level"));

				if (BrowseServiceCommon.isKindOfType(context, sType, strProductsType)) {
					bMpOpen = slOpenProductStates.contains((String) mObject.get("current"));
				} else if (BrowseServiceCommon.isKindOfType(context, sType, strManufPlanType)) {
					bMpOpen = slOpenMP_States.contains((String) mObject.get("current"));
				} else {
					throw new FrameworkException("ERROR: type " + sType + " is not supported.");
				}
				mObject.put("isOpen", bMpOpen);

				objMap.put(iMpLevel, mObject);

				_log.trace("loadVersionTree - iLevel= {}, isOpen= {}", iMpLevel, bMpOpen);

				mParent = null;
				// Only the row directly above is considered as the parent here; level 1 has none.
				if (iMpLevel > 1) {
					mParent = (Map) objMap.get((iMpLevel - 1));
				}
				strParentPID = (mParent == null ? null : (String) mParent.get("physicalid"));

				_log.trace("pid= {}, parentPID= {}", strMpPhysicalId, strParentPID);

				// An open row under a missing or non-open parent starts an open branch and is
				// recorded as a top open node. An open row under an open parent is left out of the
				// tree, so each open chain appears through its top node only.
				if (bMpOpen && (mParent == null || (mParent != null && !(Boolean) mParent.get("isOpen")))) {
					lstTopOpenModelVersionPID.add(strMpPhysicalId);
				} else if (bMpOpen && (Boolean) mParent.get("isOpen")) {
					continue;
				}
				vt.AddModelVersion(strMpPhysicalId, strParentPID);
			}
			_log.trace("loadVersionTree - pidsFromExpression= {}", lstFrozenModelVersions);
			// Top open nodes are removed from the frozen list, so no id is in both lists. The
			// boolean only reports whether any were removed.
			bContainsOpenNode = (lstFrozenModelVersions != null ? lstFrozenModelVersions.removeAll(lstTopOpenModelVersionPID) : false);
			_log.trace("loadVersionTree - bContainsOpenNode= {}", bContainsOpenNode);
			vt.setTopOpenNodeIds(lstTopOpenModelVersionPID);
			vt.setFrozenNodeIds(lstFrozenModelVersions);
			_log.trace("loadVersionTree - topOpenNodeList= {}, pidsFromExpression= {}", lstTopOpenModelVersionPID, lstFrozenModelVersions);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return vt;
	}

	/**
	 * Get top nodes of the non frozen hierarchy
	 *
	 * @param context               the eMatrix <code>Context</code> object
	 * @param objectSelects         object selectables of the product hierarchy
	 * @param relationshipSelects   relationship selectables of the product hierarchy
	 * @return MapList              open nodes whose parent is missing or not open
	 * @throws FrameworkException
	 */
	public MapList getTopNonfrozenModelVersions(Context context, StringList objectSelects, StringList relationshipSelects)
	throws FrameworkException {
		// Returns the open Product rows that start an open branch, meaning the parent is absent or
		// not open. Open rows under open parents are skipped. Every row visited gets "isOpen" set
		// as a side effect. Only Product/Review states are used, for every row regardless of type.
		final String strMethodName = "getTopNonfrozenModelVersions";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		MapList mlOpenTopModels = new MapList();
		try {
			StringList slOpenProductStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);

			MapList mlResultNodes = this.getProductHierarchy(context, objectSelects, relationshipSelects);
			ConfigTrace.Trace(_loggerName, strMethodName + " - mlProductHierarchy=" + mlResultNodes);

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			Map mOpenParent = null;
			Map objMap = new HashMap();
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, strMethodName + " - mObject=" + mObject);

				strMpPhysicalId = (String) mObject.get("physicalid");
				iMpLevel = Integer.parseInt((String) mObject.get("level"));
				boolean bMpOpen = slOpenProductStates.contains((String) mObject.get("current"));
				mObject.put("isOpen", bMpOpen);

				objMap.put(iMpLevel, mObject);

				ConfigTrace.Trace(_loggerName, strMethodName + " - iLevel=" + iMpLevel + " \t isOpen=" + bMpOpen);

				mOpenParent = null;
				if (iMpLevel > 1) {
					mOpenParent = (Map) objMap.get((iMpLevel - 1));
				}
				String strModelParentPID = (mOpenParent == null ? null : (String) mOpenParent.get("physicalid"));
				ConfigTrace.Trace(_loggerName, strMethodName + " - pid=" + strMpPhysicalId + " \t parentPID=" + strModelParentPID);

				if (bMpOpen && (mOpenParent == null || (mOpenParent != null && !(Boolean) mOpenParent.get("isOpen")))) {
					mlOpenTopModels.add(mObject);
				} else if (bMpOpen && (Boolean) mOpenParent.get("isOpen")) {
					continue;
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlOpenTopModels;
	}

	/**
	 * Parse the expression to gather a list of all nodes
	 *
	 * @param context       the eMatrix <code>Context</code> object
	 * @param sExpression   expression to parse
	 * @return list of "name|revision" entries of the first product state or manufacturing plan tree series
	 * @throws FrameworkException
	 */
	private List<String> parseForModelVersions(Context context, String sExpression) throws FrameworkException
	{
		// Reads the expression as a sequence of '<'-separated tags. Only the first TreeSeries tag
		// that mentions ProductState or ManufPlan is used. Its Single, Root and Leaf tags are
		// collected up to the closing "//TreeSeries" token. A null or empty expression gives an
		// empty list.
		List<String> mSelectedNodes = new ArrayList<String>();

		if (!isNullOrEmpty(sExpression)) {
			StringTokenizer st = new StringTokenizer(sExpression, "<");
			boolean bExit = false;
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				if (!s.contains("TreeSeries")) {
					continue;
				}

				if (!s.contains("ProductState") && !s.contains("ManufPlan")) {
					continue;
				}

				bExit = false;

				while (st.hasMoreTokens()) {
					String sToken = st.nextToken();

					if ((sToken.contains("Single") || sToken.contains("Root") || sToken.contains("Leaf"))
							&& sToken.contains("Name=\"") && sToken.contains("Revision=\"")) {
						// 6 and 10 are the lengths of Name=" and Revision=", so each substring
						// starts just after the opening quote. The value then runs up to the next
						// quote. Example: Name="P1" Revision="A" gives "P1|A".
						String sName = sToken.substring(sToken.indexOf("Name=\"") + 6);
						sName = sName.substring(0, sName.indexOf("\""));

						String sRevision = sToken.substring(sToken.indexOf("Revision=\"") + 10);
						sRevision = sRevision.substring(0, sRevision.indexOf("\""));

						mSelectedNodes.add(sName + "|" + sRevision);
					}

					if (sToken.contains("//TreeSeries")) {
						bExit = true;
						break;
					}
				}
				if (bExit) {
					break;
				}
			}
		}
		_log.trace("Nodes in expression= {}", mSelectedNodes);

		return mSelectedNodes;
	}


	/**
	 * Get the hierarchical structure in Json
	 * @param context           the eMatrix <code>Context</code> object
	 * @param lstModelNodes     top nodes of the hierarchy
	 * @return JsonArrayBuilder JsonArrayBuilder containing all objects
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private JsonArrayBuilder generateMultiHierarchicalStructureObjectInJson(Context context, List<Map> lstModelNodes)
	throws FrameworkException
	{
		// Builds one JSON object per top node, recursing into children. A null or empty list gives
		// an empty array.
		final String strMethodName = "generateMultiHierarchicalStructureObjectInJson";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		JsonArrayBuilder jab = Json.createArrayBuilder();
		if (lstModelNodes == null || lstModelNodes.size() < 1) {
			return jab;
		}
		try
		{
			for (Map mModelNode : lstModelNodes) {
				JsonObjectBuilder job = Json.createObjectBuilder();
				generateHierarchicalStructureObjectInJson(context, job, mModelNode);
				jab.add(job);
			}
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return jab;
	}

	/**
	 * select related to the hierarchical structure
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param job               JsonObjectBuilder
	 * @param mObject           Product/Mock-up Map object
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	protected void generateHierarchicalStructureObjectInJson(Context context, JsonObjectBuilder job, Map mObject)
	throws FrameworkException {
		// Writes one node and its children into job, recursing through "Main Derived" and
		// "Derived". Outside non-frozen mode, the open and selected flags are forced to false,
		// every node is written, and immediateChild is always "true". In non-frozen mode,
		// unselected nodes are skipped and job stays empty. A null or empty map also leaves job
		// empty.
		final String strMethodName = "generateHierarchicalStructureObjectInJson";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		if (mObject == null || mObject.size() < 1) {
			return;
		}
		try
		{
			String strMpPhysicalId = (String) mObject.get("physicalid");
			boolean bMpOpen = (_bDicoGetNonFrozen ? (Boolean) mObject.get("isOpen") : false);
			boolean bMpSelected = (_bDicoGetNonFrozen ? (Boolean) mObject.get("isSelected") : false);
			_log.trace("strMpPhysicalId= {}, isOpen= {}, revision= {}", strMpPhysicalId, bMpOpen, (String) mObject.get("revision"));

			// do not add objects that don't need to be in the dictionary
			if (_bDicoGetNonFrozen && !bMpSelected) {
				ConfigTrace.TraceOut(_loggerName);
				return;
			}

			String sMarketingName = "";
			if ("Products".equals(_getDico_Type)) {
				// get node info
				sMarketingName = (String) mObject.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
				if (_bDicoGetImageUrl) {
					job.add("image", this.getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, strMpPhysicalId));
				} else {
					// A blank placeholder keeps the "image" key present for consumers when image
					// URLs are not requested.
					job.add("image", " "); // ensure image exists
				}
			} else if ("Manufacturing Plan".equals(_getDico_Type)) {
				sMarketingName = (String) mObject.get(_SELECT_ATTRIBUTE_TITLE);
			}
			String sCurrentMpState = (String) mObject.get("current");
			String sMPType = (String) mObject.get("type");

			job.add("id", "pid:" + strMpPhysicalId);
			job.add("type", getSymbolicNameWOPrefix(context, sMPType));
			job.add("name", (String) mObject.get("name"));
			job.add("revision", (String) mObject.get("revision"));
			job.add("current", sCurrentMpState);
			job.add("type_NLS", this.getNLSType(context, sMPType));
			job.add("current_NLS", this.getNLSCurrent(context, (String) mObject.get("policy"), sCurrentMpState));
			job.add("originated", formatDate(context, (String) mObject.get("originated")));
			// Falls back to a single space when the Marketing Name or Title is null or empty, so
			// displayValue is never empty.
			job.add("displayValue", (null != sMarketingName && !"".equals(sMarketingName) ? sMarketingName : " "));

			// attributes
			if (_bDicoGetAttributes) {
				DomainObject doNode = DomainObject.newInstance(context, strMpPhysicalId);
				Map mAttributes = doNode.getAttributeMap(context, false);
				job.add("attributes", this.createAttributeArrayJson(context, mAttributes));
			} else {
				// An empty object keeps the "attributes" key present when attributes are not
				// requested.
				job.add("attributes", Json.createObjectBuilder());
			}

			if (!_bDicoGetNonFrozen) {
				job.add("immediateChild", "true");
			} else if (mObject.containsKey("immediateChild")) {
				job.add("immediateChild", (String) mObject.get("immediateChild"));
			}

			// children
			// Add Main Derived product
			Map mMainDerivedProduct = (Map) mObject.get("Main Derived");
			// An empty object or array is written when there are no children. This keeps "Main
			// Derived" and "Derived" present on every node.
			if (mMainDerivedProduct == null) {
				job.add("Main Derived", Json.createObjectBuilder());
			} else {
				JsonObjectBuilder mainDerivedJob = Json.createObjectBuilder();
				this.generateHierarchicalStructureObjectInJson(context, mainDerivedJob, mMainDerivedProduct);
				job.add("Main Derived", mainDerivedJob);
			}

			// get Mock-up model version list
			MapList mlDerivedProducts = (MapList) mObject.get("Derived");
			if (mlDerivedProducts == null) {
				job.add("Derived", Json.createArrayBuilder());
			} else {
				job.add("Derived", this.generateHierarchicalStructureObjecstInJson(context, mlDerivedProducts));
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
	}
}
