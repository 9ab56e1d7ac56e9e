package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The <code>Model</code> class represents an OSLC Model resource. 
 * 
 */

public class Model extends BrowseServiceCommon {
	
	/***************************************************************************************************************************************************************							
	 * 
	 * Logger Section
	 *   
	 ***************************************************************************************************************************************************************/
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	private final String _loggerName = this.getClass().getName();

	// Get Acts GetDico

	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;
	
	private StringBuffer _sbDicoRequestUrl = null;
	private boolean _bDicoGetNonFrozen = false;
	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";

	private String _getDico_Type = "";
	
	private JsonStringEncoder _jsEncoder = null;

	
	
	/**************************************************************************************************************************************
	 * 
	 * Product Service Section
	 * <p>
	 * Provides methods to access Product Configuration Service. 
	 * 
	 **************************************************************************************************************************************/
	
	/**
	 * Method return Top Non-frozen (Open) Product Structure versions which have their parent version frozen and if parent doesn't exists, then also non frozen.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables for Parents
	 * @param relSelectables - relationship selectables for Parent
	 * @return MapList of Parents
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getTopNonfrozenModelVersions(Context context, StringList selectables, StringList relSelectables) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "getTopNonfrozenModelVersions");
		
		MapList _mlTopNonfrozenModelVersions = new MapList();
		try
		{
			StringList reviewStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
				
			MapList mlProductHierarchy = getProductHierarchy(context, selectables, relSelectables); 
			ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - mlProductHierarchy="+mlProductHierarchy);
			
			// Temporary
			boolean bOk = true;
			
			if ( bOk )
			{
				int iNbMVFound = 0;
				int iLevel = 0;
				Map _mapLevels = new HashMap();
				Map tmp_mapLevelMv = null;
				String parentPID = "";
				String pid = "";
				
				// Rows must arrive in depth-first order with a numeric "level": a row's parent is
				// taken as the last row seen one level up, so any other order pairs a row with the
				// wrong parent.
				for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy.hasNext();) 
				{
					Map mObject = (Map) itrProductHierarchy.next();
										
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - mObject="+mObject);
					
					pid = (String) mObject.get("physicalid");
					// A row without "level" makes parseInt throw; the exception is rethrown as
					// FrameworkException and no partial result is returned.
					iLevel = Integer.parseInt((String)mObject.get("level"));
					
					// A version counts as open only when its current state is in the review-state
					// list; all other states count as frozen.
					boolean isOpen = (reviewStates.contains((String)mObject.get("current")))?true:false;
					mObject.put("isOpen", isOpen);
					
					// Each level keeps only its latest row, so a deeper row overwrites nothing
					// above it and a later sibling replaces the earlier one as parent for the rows
					// that follow.
					_mapLevels.put(iLevel, mObject);	
										
					
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - iLevel="+iLevel + " \t isOpen=" +isOpen);
					// Get the parent ID
					if ( iLevel > 1 )
					{
						tmp_mapLevelMv = (Map)_mapLevels.get(iLevel-1);
						parentPID = (tmp_mapLevelMv==null)?null:(String) tmp_mapLevelMv.get("physicalid");
					} else {
						tmp_mapLevelMv = null;
						parentPID = null;
					}
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - pid="+pid + " \t parentPID=" +parentPID);
					// A frozen version is never kept, and an open version whose parent row is open
					// is skipped because the parent already stands for that open branch.
					if ( (!isOpen) || ( tmp_mapLevelMv != null && tmp_mapLevelMv.get("isOpen") != null && (boolean) tmp_mapLevelMv.get("isOpen") ) )
					{
						// continue if the parent is open
					} else {
						// An open version is kept when it has no parent row (level 1, or no
						// earlier row one level up) or its parent is frozen. Example: levels 1
						// open, 2 open, 2 frozen, 3 open keep only the level-1 row and the level-3
						// row.
						if ( isOpen && ( tmp_mapLevelMv == null || ( tmp_mapLevelMv != null  && !(boolean)tmp_mapLevelMv.get("isOpen") ) ) )
						{
							_mlTopNonfrozenModelVersions.add(mObject);
						} else {
							if ( isOpen && (boolean)tmp_mapLevelMv.get("isOpen") ) 
							{
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return _mlTopNonfrozenModelVersions;
	}
	
	
	/**
	 * Parse a where clause expression which is built by the TreeView code and return a list of PolicyClassified Item(s).
	 * The nodes selected handle both Products and Manufacturing Plan
	 * This where clause expression is the evaluation of all the where clause expression per node that have been collected on the PAC side (MPA PolicyClassified Item)
	 * 
	 * @param pContext ematrix context
	 * @param expression the expression to parse
	 * @return list of "name|revision" entries
	 * @throws FrameworkException
	 */
	private List<String> parseForModelVersions(Context pContext, String expression) throws FrameworkException
	{
		List<String> _vNodes = new ArrayList<String>();
		
		if ( isNullOrEmpty(expression)) {
			_log.trace("Nodes in expression= {}", _vNodes);
			return _vNodes;
		}
		
		// Splitting on '<' gives one token per XML-like element, so each token holds one tag name
		// and its attributes without the opening bracket.
		StringTokenizer st = new StringTokenizer(expression, "<");
		boolean searchFinish = false;
		boolean isNodeSingle = false;
		boolean isNodeRoot = false;
		boolean isNodeLeaf = false;
		while ( st.hasMoreTokens() && !searchFinish )
		{
			String opNode = st.nextToken();
			
			// Collection starts only after a TreeSeries element for ProductState or ManufPlan;
			// tokens before it are ignored.
			if ( opNode.contains("TreeSeries") && ( opNode.contains("ProductState") || opNode.contains("ManufPlan") ) )
			{
				// loop over nodes until '//TreeSeries' is found
				while ( !searchFinish && st.hasMoreTokens() )
				{
					opNode = st.nextToken();
					
					isNodeSingle = false;
					isNodeRoot = false;
					isNodeLeaf = false;
					
					if ( opNode.contains("Single") )
						isNodeSingle = true;
					if ( opNode.contains("Root") )
						isNodeRoot = true;
					if ( opNode.contains("Leaf") )
						isNodeLeaf = true;
					// Only Single, Root or Leaf nodes that carry both a Name and a Revision
					// attribute give an entry; the test is a plain substring match, so any token
					// containing these words qualifies.
					if ( (isNodeSingle || isNodeRoot || isNodeLeaf ) && opNode.contains("Name=\"") && opNode.contains("Revision=\"") )
					{
						// extract the Name Revision
						int indexName = opNode.indexOf("Name=\"")+6;
						// The closing quote is searched in the substring, so the end index is
						// relative to the value start. Example: for a token ending in Name="A1",
						// indexName points at A and the end index is 2, giving "A1".
						int indexNameEnd = opNode.substring(indexName).indexOf("\"");
						String strName = opNode.substring(indexName);
						strName = strName.substring(0, indexNameEnd);
						
						int indexRevision = opNode.indexOf("Revision=\"")+10;
						int indexRevisionEnd = opNode.substring(indexRevision).indexOf("\"");
						String strRevision = opNode.substring(indexRevision);
						strRevision = strRevision.substring(0, indexRevisionEnd);
						
						_vNodes.add(strName + "|" + strRevision);
					}
					// The end marker is checked after extraction, so a closing token that also
					// matches a node pattern is still recorded before the search stops.
					if ( opNode.contains("//TreeSeries") )
					{
						// Only the first matching TreeSeries block is read; later blocks are never
						// scanned.
						searchFinish = true;
					}
				}
			}
		}
		_log.trace("Nodes in expression= {}", _vNodes);
		return _vNodes;
	}
	
	/**
	 * Generate hierararchical structure objects in Json format.
	 * 
	 * @param context ematrix context
	 * @param mlMv List<Map<String, String>> mlMv
	 * @return Json Array Builder hierararchical structure objects in Json Format
	 * @throws FrameworkException
	 */
	
	private JsonArrayBuilder generateMultiHierarchicalStructureObjectInJson(Context context, List<Map> mlMv)  throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "generateMultiHierarchicalStructureObjectInJson");
		
		JsonArrayBuilder ja = Json.createArrayBuilder();
		
		// A null or empty list gives an empty array and skips the trace-out call.
		if (null==mlMv || mlMv.size() < 1)
		{
			return ja;
		}
			
		try
		{
		
			// recursively add details in JSON, here id, type, displayValue, and derived are handled.
			for (Iterator iterator = mlMv.iterator(); iterator.hasNext();) 
			{
				// pick single 'Model Version' MapList
				Map mMv = (Map)iterator.next();
				
				// complete JSON
				JsonObjectBuilder joMv  = Json.createObjectBuilder();
				
				generateHierarchicalStructureObjectInJson(context, joMv, mMv);
				
				ja.add(joMv);
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return ja;			
		
	}
	
	/**
	 * Generate hierararchical structure object in Json format.
	 * 
	 * @param context ematrix context
	 * @param joMv Json Object Builder
	 * @param mMv Map
	 * @throws FrameworkException
	 */
	
	protected void generateHierarchicalStructureObjectInJson(Context context, JsonObjectBuilder joMv, Map mMv) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjectInJson");
		
		// A null or empty map adds nothing to the builder and returns before trace-out.
		if (null==mMv || mMv.size() < 1)
		{
			return;
		}
			
		try
		{
			boolean isOpen = false;
			boolean isSelected = false;

			// The encoder is created on first use and then reused for every object of this
			// instance.
			if ( null == _jsEncoder )
			{
				_jsEncoder = new JsonStringEncoder();
			}
			
			// Id
			String strMpPhysicalId=(String) mMv.get("physicalid");
			
			// These casts unbox without a null check: in non-frozen mode every map must carry
			// boolean "isOpen" and "isSelected", or a NullPointerException is rethrown as
			// FrameworkException.
			isOpen = _bDicoGetNonFrozen && (boolean)mMv.get("isOpen");
			isSelected = _bDicoGetNonFrozen && ((boolean)mMv.get("isSelected"));
			_log.trace("strMpPhysicalId= {}, isOpen= {}, revision= {}",strMpPhysicalId, isOpen, (String) mMv.get("revision"));
			// Without the non-frozen filter every object is written; with it only selected objects
			// are written, and unselected ones leave the builder empty.
			if ( !_bDicoGetNonFrozen || ( _bDicoGetNonFrozen && isSelected ) )
			{
				// continue and add the needed information			
											
				String strMpDisplayValue = "";
				// The display value depends on the dico type: marketing name for Products, title
				// for Manufacturing Plan, and nothing for any other type, which later becomes a
				// single space.
				if ("Products".equals(_getDico_Type)) 
				{
					strMpDisplayValue = (String) mMv.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
					if ( _bDicoGetImageUrl ) {
						joMv.add("image", getPrimaryImageUrlForObject(context,_sbDicoRequestUrl,strMpPhysicalId));
					} else {
						joMv.add("image", " ");
					}
				} 
				else if ("Manufacturing Plan".equals(_getDico_Type)) 
				{
					strMpDisplayValue = (String) mMv.get(_SELECT_ATTRIBUTE_TITLE);
				}
				
				String currentState = (String) mMv.get("current"); 
				String typeSymbName = (String) mMv.get("type"); 
				String description = (String) mMv.get("description");
				
				joMv.add("id","pid:"+strMpPhysicalId);
				// Type
				joMv.add("type", getSymbolicNameWOPrefix(context, typeSymbName) );
				joMv.add("name", (String) mMv.get("name") );
				joMv.add("revision", (String) mMv.get("revision") );
				joMv.add("current", currentState );
				joMv.add("type_NLS", getNLSType(context,typeSymbName) );
				joMv.add("current_NLS", getNLSCurrent(context, (String) mMv.get("policy"), currentState ) );
				joMv.add("originated", BrowseServiceCommon.formatDate(context, (String) mMv.get("originated")));
				// Empty or missing values are written as a single space instead of null or an
				// empty string; JsonObjectBuilder.add rejects a null String.
				joMv.add("displayValue", (null!=strMpDisplayValue && !"".equals(strMpDisplayValue))?strMpDisplayValue:" ");
				
				joMv.add("description", _jsEncoder.escapeJSONString((null!=description && !"".equals(description))?description:" "));
				
				if ( _bDicoGetAttributes )
				{
					// Attributes are read with a database call per object, so this adds one round
					// trip for every node in the tree.
					DomainObject dObj = DomainObject.newInstance(context, strMpPhysicalId);
					Map mapAttributeLabelValue;
					
					mapAttributeLabelValue = dObj.getAttributeMap(context, false);
					joMv.add("attributes", createAttributeArrayJson(context,mapAttributeLabelValue) );	
				} else {
					joMv.add("attributes", Json.createObjectBuilder());	
				}
				
				// Outside non-frozen mode every node is marked as an immediate child; in
				// non-frozen mode the flag is copied only when the map holds it.
				if ( !_bDicoGetNonFrozen ) {
					joMv.add("immediateChild", "true");										
				} else if ( mMv.containsKey("immediateChild") ){
					joMv.add("immediateChild", (String) mMv.get("immediateChild"));				
				}
				
				// "Main Derived" is a single nested map and is written recursively as one object;
				// "Derived" below is a list written as an array, and each missing value is written
				// as an empty object or array.
				Map mapMainDerived = (Map)mMv.get("Main Derived");
	
				if ( null == mapMainDerived ) {
					joMv.add("Main Derived", Json.createObjectBuilder());
				} else {
					JsonObjectBuilder joMainDerived  = Json.createObjectBuilder();
	
					// Get "Main Derived" MapList
					generateHierarchicalStructureObjectInJson(context, joMainDerived,mapMainDerived);
					
					joMv.add("Main Derived", joMainDerived);
				}
				
				
				MapList mlMvDerived = (MapList)mMv.get("Derived");
				
				if ( null == mlMvDerived ) 
				{
					joMv.add("Derived", Json.createArrayBuilder());
				} else {
					JsonArrayBuilder jsonArrayBuilderDerived = generateHierarchicalStructureObjecstInJson(context, mlMvDerived);
					joMv.add("Derived", jsonArrayBuilderDerived );
				}
			} 
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return;			
	}
	
	/**
	 * Generate all hierararchical structure objects in Json format.
	 * 
	 * @param context ematrix context
	 * @param mlMv list of mMv which is MapList
	 * @return Json Array Builder of hierararchical structure objects in Json Format
	 * @throws FrameworkException
	 */
	
	private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList mlMv)  throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjecstInJson");
		
		JsonArrayBuilder ja = Json.createArrayBuilder();
		
		try
		{
		
			if ( null!=mlMv && mlMv.size()>0 ) {
				// for each map, add detail in JSON
				for (Iterator iterator = mlMv.iterator(); iterator.hasNext();) 
				{
					
					Map mMv =  (Map)iterator.next();
					// complete JSON
					JsonObjectBuilder joMv  = Json.createObjectBuilder();
					
					generateHierarchicalStructureObjectInJson(context, joMv, mMv);
					
					ja.add(joMv);
					
				}
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return ja;			
		
	}
	
	
	/**
	 * Method for get Product Hierarchy for Given object (Products).
	 * If no selectables are given, the basic object and relationship selectables are used.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @return MapList of Product Hierarchy
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getProductHierarchy(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchy");
		MapList mlProductHierarchy = new MapList();
		
		HashMap mapArgs = new HashMap();
		try
		{
			// The relationship and type names are symbolic and resolved against the schema, so the
			// pattern holds the real database names.
			String strRelMainProduct = PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			String strRelMainDerived = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
			String strRelDerived = PropertyUtil.getSchemaProperty(context,"relationship_Derived");
			
			String strTypeProducts = PropertyUtil.getSchemaProperty(context,"type_Products");
			
			StringBuffer sbRelPattern = new StringBuffer(strRelMainProduct);
			sbRelPattern.append(",");
			sbRelPattern.append(strRelMainDerived);
			sbRelPattern.append(",");
			sbRelPattern.append(strRelDerived);
			
			StringBuffer sbTypePattern = new StringBuffer(strTypeProducts);
			
			DomainObject doProducts = DomainObject.newInstance(context,getId(context));
			
			// Empty selectables fall back to the basic object set; a caller's own list must
			// include physicalid, level and current for getTopNonfrozenModelVersions to work.
			if (null == selectables || selectables.size() == 0) {
				selectables = getBasicObjectSelects(context);
			}
			if(null == relSelectables || relSelectables.size() == 0) {
				relSelectables = getBasicRelSelects(context);
			}
			
			// Expansion goes from the object returned by getId toward its children, with a recurse
			// level of 0 and empty where clauses; the result carries the "level" key that the
			// version walk relies on.
			mlProductHierarchy = doProducts.getRelatedObjects(context,
															  sbRelPattern.toString(),
															  sbTypePattern.toString(),
															  selectables,
															  relSelectables,
															  false,
															  true,
															  (short) 0,
															  "", 
															  "", 
															  0);
			ConfigTrace.Trace(_loggerName, "PrdHierarchy="+mlProductHierarchy);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlProductHierarchy;
	}
	
	/**
	 * Method to get Products Configurations connected to Products in Active State.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getActiveProductConfigurations(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		String strState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Active");
		// The state name is resolved from the Product Configuration policy, so the where clause
		// compares with the real state name and not the symbolic one.
		String strWherePart = "(current == \"" + strState + "\")";
		MapList mlActiveConfigurations;
		mlActiveConfigurations = getProductConfigurations(context, selectables, relSelectables, strWherePart);
		return mlActiveConfigurations;
	}
	
	/**
	 * Method to get Products Configurations connected to Products in Inactive State 
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables 
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getInactiveProductConfigurations(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		String strState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Inactive");
		String strWherePart = "(current == \"" + strState + "\")";
		MapList mlInActiveConfigurations;
		mlInActiveConfigurations = getProductConfigurations(context, selectables, relSelectables, strWherePart);
		return mlInActiveConfigurations;
	}
	
	/**
	 * Method to get Products Configurations connected to Products.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @param strWherePart - where part of expression
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getProductConfigurations(Context context, StringList selectables, StringList relSelectables, String strWherePart) throws FrameworkException 
	{
		ConfigTrace.TraceIn(_loggerName, "getProductConfigurations");
		MapList mlConfigurations = new MapList() ;
		try
		{
			if(null == selectables || selectables.size() < 1) {
				selectables = getBasicObjectSelects(context);
			}
			// "current" is added to the caller's list itself, so a list passed in is changed and
			// gets one more entry on each call.
			selectables.add("current");
			if (null == relSelectables || relSelectables.size() < 1) {
				relSelectables = getBasicRelSelects(context);
			}
		
			String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String relProductConfiguration = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			StringBuffer sbRelPattern = new StringBuffer(relProducts);
			sbRelPattern.append(",");
			sbRelPattern.append(relProductConfiguration);
		
			
			String typeProducts = PropertyUtil.getSchemaProperty(context,"type_Products");
			String typeProductConfiguration = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
			StringBuffer sbTypePattern = new StringBuffer(typeProducts);
			sbTypePattern.append(",");
			sbTypePattern.append(typeProductConfiguration);
			
			DomainObject doProducts = DomainObject.newInstance(context,getId(context));
			
			// The expansion goes two levels, Products and then their configurations, and only
			// Product Configuration objects that pass the where clause are returned.
			mlConfigurations = doProducts.getRelatedObjects(context, 
															sbRelPattern.toString(),
															sbTypePattern.toString(), 
															false,
															true,
															2, // 2nd recursive level
															selectables,
															relSelectables,
															strWherePart, // object where clause
															null,
															0,
															null, typeProductConfiguration,
															null);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlConfigurations;
	}
	
	
}
