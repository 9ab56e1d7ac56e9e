/*
 * Wraps a change request object and offers three operations on it. create reserves an autonamed
 * reference number for a change request type and policy inside its own transaction.
 * getRelatedChangeOrders expands one level along the change order relationship from this object.
 * resumeCR hands the object id to the resumeChange method of the enoECMChangeRequest JPO. The last
 * two read the object through this, so they need the id constructor.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ChangeRequest extends ChangeManagement {
    private ChangeUtil changeUtil = null;
    private ChangeOrderUI changeOrderUI = null;
    /**
     * Select list for getRelatedChangeOrders; it starts empty, and the id, type and name selects
     * are added inside that method rather than here.
     */
    private StringList _objSelects = new StringList(7);

    public ChangeRequest() throws Exception {
        changeUtil = new ChangeUtil();
    }

    public ChangeRequest(String id) throws Exception {
        super(id);
        changeUtil = new ChangeUtil();
    }

    /**
     * Only generates and returns the next name; no object is created here. The transaction is
     * committed before returning and aborted on any failure, which is rethrown as a
     * FrameworkException carrying just the message.
     */
    public String create(Context context, String strType, String policy, String vault, String str) throws FrameworkException, Exception, MatrixException {
        String autoName = "";
        try {
            ContextUtil.startTransaction(context, true);
            // Null or empty inputs fall back to the change request policy, the context's vault and
            // the change request type.
            policy = ChangeUtil.isNullOrEmpty(policy)?ChangeConstants.POLICY_CHANGE_REQUEST:policy;
            vault = ChangeUtil.isNullOrEmpty(vault)?context.getVault().getName():vault;
            strType = ChangeUtil.isNullOrEmpty(strType)?ChangeConstants.TYPE_CHANGE_REQUEST:strType;
            // A name with an underscore after its first character is taken as already symbolic;
            // any other name is looked up as an admin alias. The type on the next line gets the
            // same test.
            String policyAlias = policy.indexOf("_")>0?policy:FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
            String strSRCReferenceNo = FrameworkUtil.autoName(context,strType.indexOf("_")>0 ? strType: FrameworkUtil.getAliasForAdmin(context, "type",strType, true), "", policyAlias, vault, "", false, false);
            ContextUtil.commitTransaction(context);
            return strSRCReferenceNo;
        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);
            throw (new FrameworkException(e.getMessage()));
        }
    }

    public MapList getRelatedChangeOrders(Context context) throws FrameworkException {
        MapList relatedObjects = new MapList();
        try {
            _objSelects.addElement(DomainConstants.SELECT_ID);
            _objSelects.addElement(DomainConstants.SELECT_TYPE);
            _objSelects.addElement(DomainConstants.SELECT_NAME);
            // Follows the change order relationship from the from side only, one level deep, any
            // type and no filters, so only directly connected objects come back.
            return this.getRelatedObjects(context,
                                          ChangeConstants.RELATIONSHIP_CHANGE_ORDER, // pattern to match relationships
                                          "*", // pattern to match types
                                          _objSelects, // the eMatrix StringList object that holds the list of select statements
                                          null, // the eMatrix StringList object that holds the list of relationship select statements
                                          false, // get To relationships
                                          true, // get Frm relationships
                                          (short)1, // the number of levels to expand, 0 equals expand all
                                          null, // the string to filter objects wildcards allowed
                                          null,0);
        } catch (Exception e) {
            System.out.println("Exception occurred in Changerequest : getRelatedChangeOrders API ");
            e.printStackTrace();
            throw (new FrameworkException(e.getMessage()));
        }
    }

    public void resumeCR(Context context) throws  Exception 
    {
            HashMap requestMap = new HashMap();
            // The JPO receives only the object id, packed as its argument array; its return is
            // discarded.
            requestMap.put("objectId", this.getId(context));
            JPO.invoke(context, "enoECMChangeRequest", null, "resumeChange", JPO.packArgs(requestMap), void.class);
    }
}
