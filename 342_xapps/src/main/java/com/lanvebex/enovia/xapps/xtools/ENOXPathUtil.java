package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

/***
 * <p><b>ENOXPathUtil</b> is a so far static class to have helper functions to work with the Pathes feature</p>
 * 
 */
public class ENOXPathUtil {
	
	 /**
     * Gets the paths for given business.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param busID   BUSID
     * @return the paths for bus owner
     * @throws FrameworkException the exception
     */
    public static StringList getPathsForBusOwner(Context context, String busID) throws FrameworkException{
    	// Bus and rel variants differ only in which MQL print command is used.
    	return getPathsForOwner(context, busID, Boolean.TRUE);
    }
    
    /**
     * Gets the paths for relationship owner.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relID   RELID
     * @return the paths for rel owner
     * @throws FrameworkException the exception
     */
    public static StringList getPathsForRelOwner(Context context, String relID) throws FrameworkException{
    	return getPathsForOwner(context, relID, Boolean.FALSE);
    }
    
    public static MapList getPathData(Context context, String strPathID) throws MatrixException {
    	return getPathData(context,new StringList(strPathID) ) ;
    }
    
    
    /**
     * Returns one map per element of every path, flattened in path order; ids that map to no path
     * are not told apart in the result.
     */
    public static MapList getPathData(Context context, StringList slPathID) throws MatrixException {
    	StringList slIdSelects = new StringList(1);
        slIdSelects.add("element.value");
        
        StringList slTypeSelects = null;
        // Use paths id to get the data.
        int nListSize = slPathID.size();
        String piListPaths[] = null;
        // The selection is made once for all ids, so the result list is read by the same index as
        // slPathID.
        final String[] id_array = (String[])slPathID.toArray (new String[slPathID.size()]);
        piListPaths = id_array;            
        PathWithSelectList pathSelectList = Path.getSelectPathData(context,piListPaths,slIdSelects);
        MapList mlPath = new MapList(nListSize);
        for(int nI=0; nI<nListSize; nI++)
        {
        	PathWithSelect pathElement = (PathWithSelect) pathSelectList.getElement(nI);
            Vector vcElements = pathElement.getSelectValues();
            MapList mlElementInPath = getMapListFromPathElements(vcElements);
            mlPath.addAll(mlElementInPath);
        }	
        return mlPath;
    }
    
    
    /**
     * Each element value is "type,name,physicalid"; fewer than three fields throws
     * IndexOutOfBounds.
     */
    public static MapList getMapListFromPathElements (Vector<String> vcElements) {
    	int nSize = vcElements.size();
		MapList mlPathelements = new MapList(nSize);
		for(int nJ=0; nJ<nSize; nJ++){
			// each element is "type,name,physicalid"
			StringList slSubElement = FrameworkUtil.split((String)vcElements.get(nJ), ",");
			String strtype = (String)slSubElement.get(0);
			String strname = (String)slSubElement.get(1);
			String strphysicalid = (String)slSubElement.get(2);
			HashMap mpPathElement = new HashMap ();
			mpPathElement.put("type", strtype);
			mpPathElement.put("name", strname);
			mpPathElement.put("physicalid", strphysicalid);
			mlPathelements.add(mpPathElement);	
		}
		return mlPathelements;		
    }
    
    /**
     * Get the list of Path.ownerID's for corresponding path_information.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param strPathType the path type to find the ownerID for
     * @param strPathQuery the path query type: "startswith", "endswith", "endswithbustype"
     * @param strVaultName the vault to search pathes in, default type is "vplm"
     * @param strPathInformation (key from eT pathes) for example at routePath[1]
     * @param strWhere the where clause to the the OwnerIDs from
     * @return StringList the list of pathes for the eT strPathInformation
     * @throws Exception if MQL query or execution fails
     */
	public static StringList getPathOwner(Context context, String strPathType, String strPathQuery, String strVaultName,  String strPathInformation, String strWhere) throws Exception {
		return getPathOwner(context, strPathType, strPathQuery, strVaultName, new StringList(strPathInformation), strWhere);
	}
    
	public static StringList getPathOwner(Context context, String strPathType, String strPathQuery, String strVaultName,  StringList slPathInformation, String strWhere) throws Exception {
		return getPathOrOwnerIDs(context,strPathType,strPathQuery,strVaultName, slPathInformation, strWhere, Boolean.TRUE);
	}
	
	public static StringList getPathIDs(Context context, String strPathType, String strPathQuery, String strVaultName,  StringList slPathInformation, String strWhere) throws Exception {
		return getPathOrOwnerIDs(context,strPathType,strPathQuery,strVaultName, slPathInformation, strWhere, Boolean.FALSE);
	}
	
	/**
     * Get the list of Path.ownerID's or Path.IDs for corresponding path_information.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param strPathType the path type to find the ownerID for
     * @param strPathQuery the path query type: "startswith", "endswith", "endswithbustype"
     * @param strVaultName the vault to search pathes in, default type is "vplm"
     * @param slPathInformation List of Strings to use for searching, each corresponding to key from eT pathes,
     * for example "routePath[1]" 
     * @param strWhere the where clause to the the OwnerIDs from
     * @param bPathOwner true to return Path.ownerIDs, false to return Path.IDs
     * @return StringList the list of Path.ownerID's or Path.IDs for the eT slPathInformation
     * @throws Exception if MQL query or execution fails
     */
	private static StringList getPathOrOwnerIDs(Context context, String strPathType, String strPathQuery, String strVaultName,  StringList slPathInformation, String strWhere, boolean bPathOwner) throws Exception {
		// Missing path type or criteria returns an empty list without starting a transaction.
		if (ENOXMiscTools.isNullOrEmpty(strPathType) || slPathInformation==null || slPathInformation.isEmpty()) {
			return new StringList();
		}
		if (ENOXMiscTools.isNullOrEmpty(strVaultName))
		{
			// The vault defaults to "vplm" when none is given.
			strVaultName = "vplm";
		}
		StringList slResPathOwners = new StringList();
		PathQueryIterator pathQueryItr = null;
		StringList slOutSelects = new StringList(2);
		slOutSelects.add("owner.physicalid");
		slOutSelects.add("id");

		try
		{
			// Started as a write transaction; on failure it is aborted, on success committed only
			// after the iterator is closed in finally.
			ContextUtil.startTransaction(context, true);
			PathQuery pathQuery = new PathQuery();
			pathQuery.setPathType(strPathType);
			pathQuery.setVaultPattern(strVaultName);
			pathQuery.setCriterion(getPathQuerykind(strPathQuery), slPathInformation);
			pathQuery.setWhereExpression(strWhere);
			// here we ask for owner fields ("owner.physicalid" and "id") for each path found
			pathQueryItr = pathQuery.getIterator(context, slOutSelects, (short)0, new StringList());
			while(pathQueryItr.hasNext()) {
				// we get all paths found
				PathWithSelect pws = pathQueryItr.next(); 
				List value = null ;
				if ( bPathOwner) {
					// getSelectDataList gives a list per path, so one path can add several ids.
					value = (List) pws.getSelectDataList("owner.physicalid");
				}else {
					value = (List) pws.getSelectDataList("id");
				}
				slResPathOwners.addAll(value);
			}
		}
		catch(Exception ex)
		{
			ContextUtil.abortTransaction(context);
			ex.printStackTrace();
			// Any failure is rethrown as an ENOXException with status 500 and the original
			// message.
			throw new ENOXException(500, ex.getMessage());
		}
		finally
		{
			if (pathQueryItr != null) {
				pathQueryItr.close();
			}
		}
		ContextUtil.commitTransaction(context);
		return slResPathOwners;
	}

	/**
	 * Return a StringList of paths attached to the specified Bus or rel argument
	 * @param context
	 * @param inputString : a bus or rel id
	 * @param bBus false if busID is a connection
	 * @return a StringList of paths attached to the specified Bus or rel.
	 * @throws FrameworkException
	 */
	private static StringList getPathsForOwner(Context context, String inputString, boolean bBus) throws FrameworkException {
		String strCmd2 = "print connection $1 select $2 dump";
		String strRes = "";
		// Only SemanticRelation paths are read; the same select list serves both the bus and the
		// connection command.
		String[] strCmd2Args = new String[] {inputString, "paths[SemanticRelation].path.id"};
		if (bBus) {
			String strCmd1 = "print bus $1 select $2 dump";
			strRes = MqlUtil.mqlCommand(context, strCmd1, strCmd2Args);
		} else {
			strRes = MqlUtil.mqlCommand(context, strCmd2, strCmd2Args);
		}
		// A multi-valued dump is comma separated; empty or "null" output becomes an empty list.
		StringList slValues = ENOXMiscTools.isNullOrEmpty(strRes) ? new StringList() : FrameworkUtil.split(strRes, ",");

		return slValues; 
	}

	private static PathQuery.QueryKind getPathQuerykind(String strQueryKind) {
		PathQuery.QueryKind querykind = PathQuery.CONTAINS_SEQUENCE;
		// Unknown kinds fall back to CONTAINS_SEQUENCE; a null kind throws in the String switch.
		switch(strQueryKind) {
		case "startswith" :
			querykind = PathQuery.STARTS_WITH_SEQUENCE;
			break;
		case "endswith" :
			querykind = PathQuery.ENDS_WITH_SEQUENCE;
			break;
		case "endswithbustype" :
			querykind = PathQuery.ENDS_WITH_BUS_TYPE;
			break;
		}
		return querykind;
	}
}
