package com.lanvebex.enovia.unifiedchange.kernelutils;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.FrameworkUtil;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

/**
 * Loads from DB an user group
 * 
 *
 */
public class ECMUserGroupImpl extends IECMUserGroups.ECMUserGroup {

    /**
     * Used by loadUserGroup, which fills the fields from the database row instead of a given
     * physical id.
     */
    protected ECMUserGroupImpl() {
    }

    /**
     * the ctor
     *  
     * @param physicalId < in > the physical id of the user group
     */
    public ECMUserGroupImpl(String physicalId) {
        super(physicalId);
    }

    /**
     * Load an object of type UserGroup with:
     * <ul>
     * <li>Associated users</li>
     * <li>Title attribute value</li>
     * <li>URI value</li>
     * <li>Name</li>
     * <li>Stamp</li>
     * </ul>
     * 
     * @param context        < in > the user context
     * @param userGroupIdentifier   < in > the user group identifier. It could be the physical id of the user group, 
     *                       the uri of the user group, or a "&lt;uuid:...&gt;" identifier
     * @return the loaded user group
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    public static ECMUserGroupImpl loadUserGroup(Context context, String userGroupIdentifier) throws Exception {
        // If neither lookup finds a row, this object is returned with a null physical id rather
        // than an exception being thrown.
        ECMUserGroupImpl out = new ECMUserGroupImpl();
        
        // Select params
        StringList busSelectables = new StringList();
        // The same selectables serve both the query path and the uuid path, so both fill the same
        // fields.
        busSelectables.add("cestamp");
        busSelectables.add("physicalid");
        busSelectables.add("name");
        busSelectables.add("attribute[Title]");
        busSelectables.add("attribute[Group URI]");
        busSelectables.add("from[Group Member].to[Person].name");

        // The identifier is spliced into single-quoted literals, so a value with a quote or
        // backslash skips the query and can only be resolved through the uuid path below.
        if (isQuotableLiteral(userGroupIdentifier)) {
            // Initialize query
            Query query = new Query("Group Query");

            query.setBusinessObjectType("Group Proxy");
            // Filter
            query.setWhereExpression("(attribute[" + "Group URI" + "]=='"+userGroupIdentifier+"' && attribute["
                    + "Group URI" + "]!='') "
                            + "OR physicalid=='"+userGroupIdentifier+"'");

            QueryIterator queryIterator = null;
            try {
                // Each pass of the loop overwrites the scalar fields, so with several matches the
                // last row wins, while users from every row accumulate, duplicates included.
                queryIterator = query.getIterator(context, busSelectables, (short)1024);
                // iterate the DB results
                while (queryIterator != null && queryIterator.hasNext()) {
                    BusinessObjectWithSelect oneRow = (BusinessObjectWithSelect) queryIterator.next();
                    out._ceStamp = oneRow.getSelectData("cestamp");
                    out._physicalid = oneRow.getSelectData("physicalid");
                    out._name = oneRow.getSelectData("name");
                    out._title = oneRow.getSelectData("attribute[Title]"); 
                    out._uri = oneRow.getSelectData("attribute[Group URI]"); 
                    StringList list = oneRow.getSelectDataList("from[Group Member].to[Person].name"); 
                    if(list!=null) {
                        out._associatedUsers.addAll(list);
                    }
                    
                }
            } finally {
                if (queryIterator != null) {
                    queryIterator.close();
                }
                query.close(context);
            } 
        }
        
        // The uuid form is tried only when the query found nothing or was skipped; a null
        // identifier would throw here.
        if(out._physicalid==null && (userGroupIdentifier.startsWith("<uuid:") && userGroupIdentifier.endsWith(">"))) {
            String extractUUID = FrameworkUtil.getPhysicalIdfromUUId(context, userGroupIdentifier);
            BusinessObjectWithSelect groupBO = new BusinessObject(extractUUID).select(context, busSelectables, false);
            out._ceStamp = groupBO.getSelectData("cestamp");
            out._physicalid = groupBO.getSelectData("physicalid");
            out._name = groupBO.getSelectData("name");
            out._title = groupBO.getSelectData("attribute[Title]"); 
            out._uri = groupBO.getSelectData("attribute[Group URI]"); 
            
            StringList list = groupBO.getSelectDataList("from[Group Member].to[Person].name"); 
            if(list!=null) {
                out._associatedUsers.addAll(list);
            }
        }
        return out;
    }

    /**
     * Tells whether a value can be placed inside a single-quoted literal of a where expression
     * 
     * @param value < in > the value
     * @return true if the value contains no quote and no escape character
     */
    private static boolean isQuotableLiteral(String value) {
        // Null counts as quotable, so a null identifier reaches the query and is concatenated as
        // the text "null".
        return value == null || (value.indexOf('\'') < 0 && value.indexOf('\\') < 0);
    }

    /**
     * Check and reload the user group
     * 
     * @param context < in > the user context
     * @throws Exception
     */
    public void checkAndReloadUserGroup(Context context) throws Exception {
        // Reads only the current stamp first, so the full reload below happens only when the stamp
        // differs.
        checkAndReloadUserGroup( context, new BusinessObject(_physicalid).select(context, "cestamp"));
    }
    
    /**
     * Check and reload the user group
     * 
     * @param context < in > the user context
     * @param stamp  < in > the stamp
     * @throws Exception
     */
    public void checkAndReloadUserGroup(Context context, String stamp) throws Exception {
        // Correspondance up to date
        if (_ceStamp != null &&_ceStamp.equals(stamp)) {
            return;
        }
        // The name and physical id are not reselected; only the stamp, title, URI and members are
        // refreshed.
        SingleObjectQuerySelectParams singleParam = new SingleObjectQuerySelectParams();
        singleParam.addPid(_physicalid);
        singleParam.addSelectable(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE,
                "from[Group Member].to[Person].name", PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE,
                "attribute[" + "Group URI" + "]");
        BusinessObjectWithSelect oneRow = singleParam.query(context).getElementWithSelect(_physicalid);

        _ceStamp = oneRow.getSelectData(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
        _title = oneRow.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);
        _uri = oneRow.getSelectData("attribute[Group URI]"); 
        StringList list = oneRow.getSelectDataList("from[Group Member].to[Person].name");
        // The member list is cleared before refilling, so users removed from the group do not
        // linger.
        _associatedUsers.clear();
        if(list!=null) {
            _associatedUsers.addAll(list);
        }

    }

}
