/*
 * Manages workspace business objects: it creates, renames, queries, changes the state of and
 * deletes them, and lists the states of their policy. Schema names are resolved once, in a static
 * initializer running under an anonymous context. Each public mutator except setWorkspaceState
 * first calls checkFolderManagementLicense. createWorkspace and modifyWorkspace share
 * checkWorkspaceName for duplicate names, and createWorkspace wraps creation and the owner grant
 * in one transaction. deleteWorkspace relies on WorkspaceFolder to remove the folder tree before
 * the workspace itself.
 */
package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.ContextUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class Workspace implements ServiceConstants {

    /**
     * Set by init from its symbolic schema name, and used as the type pattern for queries and for
     * creation.
     */
    public static String TYPE_WORKSPACE;
    public static String TYPE_PERSONAL_WORKSPACE;

    // Policy
    protected static String POLICY_WORKSPACE;

    // States
    protected static final String STATE_WORKSPACE_CREATE = "Create";
    /**
     * Active is the state WorkspaceFolder gives new folders, and Archive blocks changes to folder
     * content there.
     */
    protected static final String STATE_WORKSPACE_ACTIVE = "Active";
    protected static final String STATE_WORKSPACE_REVIEW = "Review";
    protected static final String STATE_WORKSPACE_COMPLETE = "Complete";
    protected static final String STATE_WORKSPACE_ARCHIVE = "Archive";
    
    private static void init(Context ctx) {
	TYPE_WORKSPACE = PropertyUtil.getSchemaName(ctx, "type_Project");
	POLICY_WORKSPACE = PropertyUtil.getSchemaName(ctx, "policy_Project");
    }
    static {
	// A static block gets no caller context, so init runs through ContextUtil under an anonymous
	// one.
	ContextUtil.Callable initCall = new ContextUtil.Callable() {
	    public Object call(Context ctx) throws FoundationException {
		init(ctx);
		return null;
	    }
	};
	try {
	    // Any exception from init is swallowed, so loading the class never fails here.
	    ContextUtil.runInAnonymousContext(initCall);
	} catch (Exception e) {}
    }

    /**
     * Retrieve Workspaces info.
     */
    public static Datacollection getWorkspacesInfo(Context ctx,
	    Datacollection objs, List<Selectable> selectables)
	    throws FoundationException {
	return ObjectUtil.print(ctx, objs, null, selectables, false);
    }

    /**
     * Retrieve Workspaces info.
     */
    public static Datacollection getUserWorkspaces(Context ctx,
	    List<Selectable> selectables, String whereExpr)
	    throws FoundationException {
	checkFolderManagementLicense(ctx);
	IndexQueryData query = new IndexQueryData();
	query.setTypePattern(TYPE_WORKSPACE);
	query.setWhereExpression(whereExpr);
	// With 100 objects returned, the result may be cut short, so an info message is set; with 99
	// the info is null.
	query.setLimit(BigInteger.valueOf(100));
	Datacollection result  = ObjectUtil.indexQuery(ctx, query, selectables);
	result.setInfo(result.getDataobjects().size() == 100 ? "Workspaces results are limited to 100." : null);
	return result;
    }
    
    /**
     * Modify workspace. 
     */
    public static void modifyWorkspace(Context ctx, String workspaceId, Map<String, String> attributes) throws FoundationException {
	checkFolderManagementLicense(ctx);
	// check name collision
	String name = attributes.get("name");
	// Defaults to true, so that when no name is given only the null check below decides whether
	// the name is removed.
	boolean nameChanged = true;
	if (name != null) {
	    // Throws if another workspace already has the name; returns false if the name is the
	    // workspace's current one.
	    nameChanged = checkWorkspaceName(ctx, name, workspaceId);
	} 
	// don't update name if null or unchanged
	if (!nameChanged || name == null) {
	    // Mutates the caller's map. For example, renaming "Alpha" to "Alpha" drops the key, so
	    // modify leaves the name untouched.
	    attributes.remove("name");
	}
	ObjectEditUtil.modify(ctx, workspaceId, attributes, false);
    }
    
    /**
     * Create workspace
     * 
     * @param ctx
     * @param nameArg
     * @param attributes
     * @return workspace id
     * @throws FoundationException
     */
    public static String createWorkspace(final Context ctx, String nameArg, Map<String, String> attributes) throws FoundationException {
	checkFolderManagementLicense(ctx);
	String name = nameArg;
	// The duplicate check, the creation and the ownership grant all run inside this transaction,
	// so a failure in any step aborts all of them.
	com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(ctx, true);
	try {
	    // check name collision
	    if (name != null) {
		// With a null name the check is skipped and the null is passed on to create.
		checkWorkspaceName(ctx, name, null);
	    }
	    String id = ObjectEditUtil.create(ctx, TYPE_WORKSPACE, name, null, POLICY_WORKSPACE, null, null, false, false, attributes);
	    // add current user as owner
	    ObjectEditUtil.createPersonOwnershipByName(ctx, id, ctx.getUser(), DomainAccess.getOwnerAccessName(ctx, id));
	    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(ctx);
	    return id;
	} catch (Exception e) {
	    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(ctx);
	    // FoundationException instances are rethrown as they are, and any other exception is
	    // wrapped, so callers see a single exception type.
	    throw (e instanceof FoundationException ? (FoundationException) e : new FoundationException(e));
	} 
    }

    /**
     * Set workspace state.
     */
    public static void setWorkspaceState(Context ctx, String workspaceId, String state) throws FoundationException {
	ObjectEditUtil.setState(ctx, workspaceId, state);
    }

    /**
     * Make sure workspace name does not collide with other workspace names.
     * If already exists, input argument name is no longer valid.
     * @param ctx
     * @param nameArg
     * @param excludeWorkspaceId workspace whose current name is not checked against
     * @return false if the name equals the current name of excludeWorkspaceId, true otherwise
     * @throws FoundationException
     */
    private static boolean checkWorkspaceName(final Context ctx, String nameArg, String excludeWorkspaceId) throws FoundationException { 
	// Paired with popContext in the finally block, so the context is restored even when the
	// duplicate exception is thrown.
	com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(ctx);
	try {
	    boolean doCheck = true;
	    if (excludeWorkspaceId != null) {
		// if name unchanged, exclude from test
		 if (MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[] { excludeWorkspaceId, "name" }).equals(nameArg)) {
		     doCheck = false;
		 }
	    }
	    if (doCheck) {
		List<Selectable> selectables = new ArrayList<Selectable>(1);
		selectables.add(SELECTABLE_ID);
		QueryData query = new QueryData();
		query.setTypePattern(TYPE_WORKSPACE);
		// A match on any workspace, whatever its id, counts as a collision.
		query.setNamePattern(nameArg);
		Datacollection res = ObjectUtil.query(ctx, query, selectables);
		// if empty, the name is free
		if (!res.getDataobjects().isEmpty()) {
		    throw new FoundationUserException(PropertyUtil.getTranslatedValue(ctx, "TeamCentral", "emxTeamCentral.DuplicateWorkspaceName.Message1", ctx.getLocale()));
		}
	    }
	    // True means the name was checked and found free; false means it was unchanged.
	    return doCheck;
	} finally {
	    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(ctx);
	}
    }
    
    /**
     * Delete workspace.
     * 
     * @param ctx
     * @param workspaceId
     * @throws FoundationException
     */
    public static void deleteWorkspace(Context ctx, String workspaceId) throws FoundationException {
	checkFolderManagementLicense(ctx);
	// delete sub folders before workspace root folder
	WorkspaceFolder.deleteFolders(ctx, WorkspaceFolder.getSubFolders(ctx, workspaceId, null, 0, false));
	ObjectEditUtil.delete(ctx, workspaceId);
    }

    /**
     * Check folder management license and throw exception if not available.
     * 
     * @param ctx
     * @throws FoundationException
     */
    protected static void checkFolderManagementLicense(Context ctx) throws FoundationException {
	// Throws FoundationException when the reserved license is not available to the context user.
	LicenseUtil.checkLicenseReserved(ctx, "ENO_TEA_TP");
    }

    protected static Range getStates(Context ctx) throws FoundationException {
	Range range = new Range();
	String lang = ctx.getLocale().getLanguage();
	// Lists the policy's states as one comma-separated MQL dump and splits it. For example,
	// "Create,Active" gives two items, each paired with its translated name in the context
	// locale's language.
	for (String state : (List<String>) (List) StringUtil.splitString(MqlUtil.mqlCommand(ctx, "print policy $1 select $2 dump $3", new String[] { POLICY_WORKSPACE, "state", "," }), ",")) {
	    String display = PropertyUtil.getStateI18NString(ctx, POLICY_WORKSPACE, state, lang);
	    Range.Item item = new Range.Item();
	    item.setValue(state);
	    item.setDisplay(display);
	    range.getItem().add(item);
	}
	return range;
    }
    
}
