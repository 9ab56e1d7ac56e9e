/*
 * Records change-log entries for one change action, either as linked master and detail rows in the
 * ChangeLog flat table through MQL commands, or as events grouped under userfacts through
 * LWCServices. The constructor resolves the acting user, organization and project from the
 * security token and selects the action's type and three identifiers; every table write then uses
 * these as its action slot. Public entry points that take a plain BusinessObject first reselect
 * type, physicalid, logicalid and majorid, then pass the selected data to a per-operation method.
 * That method fills the target, owner, instance-of and derived-from slots and calls the shared row
 * writer. The row writer refreshes the user data and the CE stamp and advances an order counter on
 * every call, so the sequence of calls on one instance sets the row order.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeLogWriter;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.CEStampWriter;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each instance is bound to the change action given to its constructor. The table-writing methods
 * update its user, organization, project, stamp and order fields on every call, so one instance
 * accumulates the ordered log of that action.
 */
public class ChangeLogWriter implements IChangeLogWriter {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    // cached content for the writer
    String _user = null;
    /**
     * The user, organization and project are set from the security token in the constructor and
     * again at the start of every table write, so a detail row always carries the values current
     * at write time. User falls back to the context's user name; organization and project fall
     * back to the literal "Unknown".
     */
    String _org = null;
    String _project = null;
    /**
     * Selected once at construction with changeLogRequestedSelectables, so it holds exactly type,
     * physicalid, logicalid and majorid. It feeds the action slot of every table row and the
     * "Change Id" custom data of the LWC methods, and it is not reselected afterwards.
     */
    BusinessObjectWithSelect _ca = null;
    /**
     * Replaced by a new stamp before every table write. getCeStamp serializes whichever stamp is
     * current, which is the constructor's seed until the first row is written.
     */
    CEStamp _cestamp = null;

    /**
     * If the token cannot be read, this throws a ChangeActionException with the localized
     * invalid-security-context notice before anything is selected or stamped. A MatrixException
     * from the later select is not wrapped and propagates as is.
     */
    public ChangeLogWriter(Context ctx, ChangeAction action) throws ChangeActionException, MatrixException {
        try {
            PLMSecurityToken tk = new PLMSecurityToken(ctx);
            if (null != tk.getUserId()) {
                _user = tk.getUserId();
            } else {
                _user = ctx.getUser();
            }
            // Each of the three values is checked on its own, so a token with a user id but no
            // organization still yields that user id together with "Unknown" for the organization.
            if (null != tk.getOrganizationId()) {
                _org = tk.getOrganizationId();
            } else {
                _org = "Unknown";
            }
            if (null != tk.getProjectId()) {
                _project = tk.getProjectId();
            } else {
                _project = "Unknown";
            }
        } catch (Exception _pscex) {
            // Any exception raised while reading the token ends up here, not only a missing token,
            // and the original exception is not attached to the one thrown below.
            String notice = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.Change.InvalidSecurityContext");
            // The notice is pushed to the client with an MQL notice command only when the context
            // carries the "ENOVIA_SERVER_URL" custom data. The exception is thrown in either case,
            // so the constructor never completes after a token failure.
            if (ctx.getCustomData("ENOVIA_SERVER_URL") != null) {
                MqlUtil.mqlCommand(ctx, "notice $1", new String[] { notice });
            }
            throw new ChangeActionException(notice);
        }
        // The select runs only after the token check succeeds, so a failed token never triggers a
        // database read for the action.
        _ca = action.getBusinessObject().select(ctx, changeLogRequestedSelectables());

        // seed the ce stamp
        _cestamp = new CEStamp(ctx);

    }

    /* Low level functions */

    /* Order counter used in the change log rows to track sequence */
    int _order = 0;

    /**
     * A plain BusinessObject carries none of the four identifying values, so they are reselected
     * here. Any result count other than one aborts before a row is written; that includes zero,
     * which an unknown id would produce.
     */
    public void logChangeStatus(Context ctx, BusinessObject targetObject, String previousState, String newState)
            throws ChangeActionException, MatrixException {
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            logChangeStatusOnFT(ctx, list.get(0), previousState, newState);
        }
    }

    /**
     * Both states go into the detail row's operationData as one JSON object under the keys
     * ChangeStatusDataPreviousState and ChangeStatusDataNewState. For example, previous "A" and
     * new "B" give an object holding exactly those two pairs. An empty identifier on the action or
     * on bus makes the PLMID build throw before any row is written.
     */
    public void logChangeStatusOnFT(Context ctx, BusinessObjectWithSelect bus, String previousState, String newState)
            throws ChangeActionException, MatrixException {
        _log.trace("Loggin Change Status on FT");
        Map<String, String> opData = new HashMap<>();
        opData.put("ChangeStatusDataPreviousState", previousState);
        opData.put("ChangeStatusDataNewState", newState);
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "ChangeStatus",
                opData, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * The target and the created object are fetched by two separate selects using the same
     * selectable list. The method fails on whichever select does not return exactly one row, and
     * it writes nothing until both have succeeded.
     */
    public void logCreate(Context ctx, BusinessObject targetObject, BusinessObject createdObject)
            throws ChangeActionException, MatrixException {
        String[] oids = { targetObject.getObjectId() };
        StringList sel = changeLogRequestedSelectables();
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, oids, sel);
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            // The target's data is kept in a local because the list variable is reused for the
            // created object's select below.
            BusinessObjectWithSelect datatarget = list.get(0);
            String[] oid2 = { createdObject.getObjectId() };
            list = BusinessObject.getSelectBusinessObjectData(ctx, oid2, sel);
            if (list.size() != 1) {
                throw new ChangeActionException("Failed to retrieve data for bo");
            } else {
                logCreateOnFT(ctx, datatarget, list.get(0));
            }
        }
    }

    /**
     * The first selected object fills the target slot and the second fills the derived-from slot,
     * each with kind-of 1. Owner and instance-of stay empty. The detail command therefore carries
     * 8 + 10 (action) + 10 (target) + 10 (derived-from) + 2 (operation) + 6 (user data) = 46
     * placeholders.
     */
    public void logCreateOnFT(Context ctx, BusinessObjectWithSelect busSelect, BusinessObjectWithSelect busSelect2)
            throws ChangeActionException, MatrixException {

        _log.trace("Loggin Create on FT");

        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, busSelect), null, null,
                buildPLMIDfromBusWithSelect(ctx, busSelect2), "Create", null, "LogUnderAction", 1, 0, 0, 1, null);

    }

    /**
     * This is the BusinessObject entry point for a NewVersion row. It applies the same one-row
     * check as the other log methods and then delegates to logNewVersionFT.
     */
    public void logNewVersion(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            logNewVersionFT(ctx, list.get(0));
        }
    }

    /**
     * Writes a NewVersion row with only the action and target slots filled. With no operationData
     * and no userdata, the master command has 8 placeholders and the detail command has 8 + 10 +
     * 10 + 2 + 6 = 36.
     */
    public void logNewVersionFT(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        _log.trace("Loggin NewVersion on FT");
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "NewVersion",
                null, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Same row shape as logNewVersionFT, but with the operation "Clone". changeLogClone pairs it
     * with a Create row.
     */
    public void logCloneFT(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        _log.trace("Loggin Clone on FT");
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Clone", null,
                "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * This is the BusinessObject entry point for a minor-version row. It reselects the target and
     * delegates to logNewMinorVersionFT.
     */
    public void logNewVersionMinor(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            logNewMinorVersionFT(ctx, list.get(0));
        }
    }

    /**
     * Same row shape as logNewVersionFT, but with the operation "NewMinorVersion".
     */
    public void logNewMinorVersionFT(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        _log.trace("Loggin NewVersionMinor on FT");
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null,
                "NewMinorVersion", null, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Reselects the target and delegates to changeLogLock. The null check there cannot fire on
     * this path, because the selected element always exists once the count is one.
     */
    public void logLock(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        _log.trace("Loggin Lock");
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            changeLogLock(ctx, list.get(0));
        }
    }

    /**
     * Mirror of logLock: it writes an UnLock row through changeLogUnLock after the same one-row
     * check.
     */
    public void logUnLock(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        _log.trace("Loggin Unlock");
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            changeLogUnLock(ctx, list.get(0));
        }
    }

    /**
     * Reselects the target and delegates to changeLogTransferOwnership, which writes a
     * TransferOwnership row holding only the action and target slots.
     */
    public void logTransferOwnership(Context ctx, BusinessObject targetObject, String previousOwner, String newOwner, String previousOrganization,
            String newOrganization, String previousProject, String newProject) throws ChangeActionException, MatrixException {
        _log.trace("Loggin TO");
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            changeLogTransferOwnership(ctx, list.get(0));

        }
    }

    /**
     * Reselects the target and delegates to changeLogAuthorityControl, which writes a
     * ChangeAuthorityControl row.
     */
    public void logChangeAuthorityControl(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        _log.trace("Loggin changeAuthority");
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            changeLogAuthorityControl(ctx, list.get(0));
        }
    }

    /**
     * Reselects the target and delegates to changeLogCorrection, which records the operation as
     * the free text "Modified under Correction".
     */
    public void logCorrection(Context ctx, BusinessObject targetObject) throws ChangeActionException, MatrixException {
        _log.trace("Loggin correction");
        List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { targetObject.getObjectId() },
                changeLogRequestedSelectables());
        if (list.size() != 1) {
            throw new ChangeActionException("Failed to retrieve data for bo");
        } else {
            changeLogCorrection(ctx, list.get(0));
        }
    }

    /**
     * Serializes the current stamp with CEStampWriter. Called right after a table write, it
     * returns the same text that was stored in that write's CompCES column.
     */
    public String getCeStamp() {
        return CEStampWriter.toString(_cestamp);
    }

    /**
     * Reads only values that were already selected and issues no query, so the input must have
     * been selected with at least type, physicalid, logicalid and majorid. If any of the four is
     * null or empty, it throws a ChangeActionException. The PLMID takes them in the order type,
     * physical, logical, major.
     */
    private PLMID buildPLMIDfromBusWithSelect(Context ctx, BusinessObjectWithSelect busWithSelect) throws ChangeActionException, MatrixException {

        String type = busWithSelect.getSelectData("type");
        _log.trace("type : {}", type);
        String pid = busWithSelect.getSelectData("physicalid");
        _log.trace("physicalid : {}", pid);
        String lid = busWithSelect.getSelectData("logicalid");
        _log.trace("logicalid : {}", lid);
        String mid = busWithSelect.getSelectData("majorid");
        _log.trace("majorid : {}", mid);

        if (type == null || type.isEmpty() || pid == null || pid.isEmpty() || lid == null || lid.isEmpty() || mid == null || mid.isEmpty()) {
            throw new ChangeActionException("Building PLMID failed inputs argument are not complete");
        }
        return new PLMID(type, pid, lid, mid);
    }

    /**
     * Relationship counterpart of buildPLMIDfromBusWithSelect, with the same all-four-non-empty
     * rule. It emits no trace lines.
     */
    private PLMID buildPLMIDfromRelWithSelect(Context ctx, RelationshipWithSelect relWithSelect) throws ChangeActionException, MatrixException {
        String type = relWithSelect.getSelectData("type");
        String pid = relWithSelect.getSelectData("physicalid");
        String lid = relWithSelect.getSelectData("logicalid");
        String mid = relWithSelect.getSelectData("majorid");

        if (type == null || type.isEmpty() || pid == null || pid.isEmpty() || lid == null || lid.isEmpty() || mid == null || mid.isEmpty()) {
            throw new ChangeActionException("Building PLMID failed inputs argument are not complete");
        }
        return new PLMID(type, pid, lid, mid);
    }

    /**
     * Queries the four values by object id, so it works on a bare BusinessObject. It throws if the
     * query returns anything other than one row; the message then includes the count, or the four
     * values read when one of them is empty.
     */
    private PLMID buildPLMIDfromBusinessObject(Context ctx, BusinessObject bo) throws ChangeActionException, MatrixException {
        StringList sl = new StringList(new String[] { "physicalid", "logicalid", "type", "majorid" });
        BusinessObjectWithSelectList res = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { bo.getObjectId() }, sl);
        if (res.size() != 1) {
            throw new ChangeActionException("Building PLMID failed - issue with results " + res.size());
        }
        BusinessObjectWithSelect bos = (BusinessObjectWithSelect) res.getElement(0);
        if (bos.getSelectData("type") == null || bos.getSelectData("type").isEmpty() || bos.getSelectData("physicalid") == null
                || bos.getSelectData("physicalid").isEmpty() || bos.getSelectData("logicalid") == null || bos.getSelectData("logicalid").isEmpty()
                || bos.getSelectData("majorid") == null || bos.getSelectData("majorid").isEmpty()) {
            throw new ChangeActionException("Building PLMID failed - issue with results " + bos.getSelectData("type") + " | "
                    + bos.getSelectData("physicalid") + " | " + bos.getSelectData("logicalid") + " | " + bos.getSelectData("majorid"));
        }
        return new PLMID(bos.getSelectData("type"), bos.getSelectData("physicalid"), bos.getSelectData("logicalid"), bos.getSelectData("majorid"));
    }

    /**
     * Looks the relationship up by the value of rel.getName() through getSelectRelationshipData.
     * It then applies the same one-row and non-empty checks as the object variant.
     * changeLogReplace and changeLogSplit reach it with a RelationshipWithSelect argument.
     */
    private PLMID buildPLMIDfromRel(Context ctx, Relationship rel) throws ChangeActionException, MatrixException {
        StringList sl = new StringList(new String[] { "physicalid", "logicalid", "type", "majorid" });
        RelationshipWithSelectList res = Relationship.getSelectRelationshipData(ctx, new String[] { rel.getName() }, sl);
        if (res.size() != 1) {
            throw new ChangeActionException("Building PLMID failed - issue with results " + res.size());
        }
        RelationshipWithSelect bos = (RelationshipWithSelect) res.get(0);
        if (bos.getSelectData("type") == null || bos.getSelectData("type").isEmpty() || bos.getSelectData("physicalid") == null
                || bos.getSelectData("physicalid").isEmpty() || bos.getSelectData("logicalid") == null || bos.getSelectData("logicalid").isEmpty()
                || bos.getSelectData("majorid") == null || bos.getSelectData("majorid").isEmpty()) {
            throw new ChangeActionException("Building PLMID failed - issue with results " + bos.getSelectData("type") + " | "
                    + bos.getSelectData("physicalid") + " | " + bos.getSelectData("logicalid") + " | " + bos.getSelectData("majorid"));
        }
        return new PLMID(bos.getSelectData("type"), bos.getSelectData("physicalid"), bos.getSelectData("logicalid"), bos.getSelectData("majorid"));
    }

    /**
     * Writes one log entry as two flat-table rows. The master row holds a fresh rowuuid, the
     * userfact name and the next order value, plus optional userdata. The detail row has its own
     * rowuuid, points back through masterrowuuid, and holds the stamp, each non-null identity
     * slot, the operation, the JSON operation data and the user, organization and project. Each
     * kind-of argument is written only when its slot is non-null. Callers in this class pass 1 for
     * a business-object slot, 2 for a relationship slot and 0 for an empty one.
     */
    private void changeLogOnFTLogger(Context ctx, PLMID action, PLMID target, PLMID object, PLMID instanceOf, PLMID derivedFrom, String operation,
            Map<String, String> operationData, String userfactName, int targetKindOf, int objectKindOf, int instanceOfKindOf, int derivedFromKindOf,
            String userdata) throws ChangeActionException, MatrixException {

        try {
            // The token is re-read here, so a writer created under one security context records
            // the context active at write time. A token failure aborts before the stamp is
            // refreshed or any row is added.
            PLMSecurityToken tk = new PLMSecurityToken(ctx);
            if (null != tk.getUserId()) {
                _user = tk.getUserId();
            } else {
                _user = ctx.getUser();
            }
            if (null != tk.getOrganizationId()) {
                _org = tk.getOrganizationId();
            } else {
                _org = "Unknown";
            }
            if (null != tk.getProjectId()) {
                _project = tk.getProjectId();
            } else {
                _project = "Unknown";
            }
        } catch (Exception _pscex) {
            String notice = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.Change.InvalidSecurityContext");
            if (ctx.getCustomData("ENOVIA_SERVER_URL") != null) {
                MqlUtil.mqlCommand(ctx, "notice $1", new String[] { notice });
            }
            throw new ChangeActionException(notice);
        }

        // refresh the ce stamp before writing the rows
        _cestamp = new CEStamp(ctx);

        // One MQLCommand object runs both inserts, and its error text is checked after each one. A
        // failed master insert therefore means the detail insert is never attempted.
        MQLCommand mqlCmd = new MQLCommand();
        try {
            // The context is pushed before either command is built and popped in the finally
            // block. It is restored whether the inserts succeed, report an error or throw.
            ContextUtil.pushContext(ctx, null, null, null);

            StringBuilder sb = new StringBuilder();

            /* Add FT master row for change */
            sb.append("add flattablerow");
            // Values go into cmdinputs, and the command text receives only $n placeholders. The
            // counter i keeps each placeholder number equal to its value's position in the list.
            // For example, after the table name, the rowuuid key and the uuid value, the text
            // reads "add flattablerow $1 $2 $3".
            List<String> cmdinputs = new ArrayList<>();

            int i = 0;
            cmdinputs.add("ChangeLog");
            i++;
            sb.append(" $" + i);

            cmdinputs.add("rowuuid");
            i++;
            sb.append(" $" + i);

            // The master's uuid is kept in a local so the detail row can reference it under
            // masterrowuuid.
            String uuid = UUID.getNewUUIDHEXString();
            cmdinputs.add(uuid);
            i++;
            sb.append(" $" + i);

            // A lone word marking the row as a master row, not a key/value pair. The detail row
            // uses "detail" in the same position.
            cmdinputs.add("master");
            i++;
            sb.append(" $" + i);

            cmdinputs.add("userfactName");
            i++;
            sb.append(" $" + i);
            // A null or empty userfact name falls back to LogUnderAction. Either way the
            // userfactName key is followed by exactly one value and adds two placeholders.
            if (userfactName != null && !userfactName.isEmpty()) {
                cmdinputs.add(userfactName);
                i++;
                sb.append(" $" + i);
            } else {
                cmdinputs.add("LogUnderAction");
                i++;
                sb.append(" $" + i);
            }

            cmdinputs.add("order");
            i++;
            sb.append(" $" + i);
            // Post-increment writes the current counter value and then advances it. The advance
            // happens before the insert runs, so if the insert reports an error the stored rows
            // can show a gap in order values.
            cmdinputs.add(Integer.toString(_order++));
            i++;
            sb.append(" $" + i);

            // userdata is added only when non-empty. Without it the master command has exactly 8
            // placeholders; with it, 10. changeLogDeleteAlternateReference, for example, passes a
            // short JSON text naming the operation, which ends up on the master row.
            if (userdata != null && !userdata.isEmpty()) {
                cmdinputs.add("userdata");
                i++;
                sb.append(" $" + i);
                cmdinputs.add(userdata);
                i++;
                sb.append(" $" + i);
            }

            mqlCmd.executeCommand(ctx, sb.toString(), cmdinputs);
            // Non-empty error text is treated as failure even though executeCommand returned
            // normally. The thrown message does not include that text.
            if (mqlCmd.getError().length() != 0) {
                throw new ChangeActionException("Unable to create changelog master row");
            }

            StringBuilder sb2 = new StringBuilder();

            /* Add FT detail row for change */
            sb2.append("add flattablerow");
            // The detail command is assembled the same way, with its own counter j starting again
            // from zero, so its placeholders are numbered from $1.
            List<String> cmdinputs2 = new ArrayList<>();

            int j = 0;
            cmdinputs2.add("ChangeLog");
            j++;
            sb2.append(" $" + j);

            cmdinputs2.add("rowuuid");
            j++;
            sb2.append(" $" + j);

            // A second fresh uuid identifies the detail row itself. The master's uuid, written
            // under masterrowuuid just after it, links the two rows.
            String uuid2 = UUID.getNewUUIDHEXString();
            cmdinputs2.add(uuid2);
            j++;
            sb2.append(" $" + j);

            cmdinputs2.add("detail");
            j++;
            sb2.append(" $" + j);

            cmdinputs2.add("masterrowuuid");
            j++;
            sb2.append(" $" + j);
            cmdinputs2.add(uuid);
            j++;
            sb2.append(" $" + j);

            cmdinputs2.add("CompCES");
            j++;
            sb2.append(" $" + j);
            // The stamp serialized here is the one created at the top of this same call.
            cmdinputs2.add(CEStampWriter.toString(_cestamp));
            j++;
            sb2.append(" $" + j);

            // Each identity slot adds ten placeholders in a fixed order: physical id, logical id,
            // major id, type name and kind-of, each written as a key/value pair. The action slot's
            // kind-of is always the literal 1, since no kind-of argument exists for it.
            if (action != null) {
                cmdinputs2.add("ActionPhysicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(action.getPid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("ActionLogicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(action.getLid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("ActionMajorId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(action.getMid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("ActionType");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(action.getTypeName());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("ActionTypeKindOf");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(Integer.toString(1));
                j++;
                sb2.append(" $" + j);

            }

            // Target, owner, instance-of and derived-from follow the same ten-value layout, each
            // with its own key prefix and the kind-of passed by the caller.
            if (target != null) {
                cmdinputs2.add("TargetPhysicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(target.getPid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("TargetLogicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(target.getLid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("TargetMajorId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(target.getMid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("TargetType");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(target.getTypeName());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("TargetTypeKindOf");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(Integer.toString(targetKindOf));
                j++;
                sb2.append(" $" + j);

            }

            // The parameter named object is written under the Owner key prefix. Callers here pass
            // the relationship's from-object, or the second object of a port or connection, in
            // this slot.
            if (object != null) {
                cmdinputs2.add("OwnerPhysicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(object.getPid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("OwnerLogicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(object.getLid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("OwnerMajorId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(object.getMid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("OwnerType");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(object.getTypeName());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("OwnerTypeKindOf");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(Integer.toString(objectKindOf));
                j++;
                sb2.append(" $" + j);

            }

            // Instance-of is the only slot that emits a trace line when present. The
            // relationship-based callers put the to-object here.
            if (instanceOf != null) {
                _log.trace("instanceOfId is not null!!!");
                cmdinputs2.add("InstanceOfPhysicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(instanceOf.getPid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("InstanceOfLogicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(instanceOf.getLid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("InstanceOfMajorId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(instanceOf.getMid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("InstanceOfType");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(instanceOf.getTypeName());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("InstanceOfTypeKindOf");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(Integer.toString(instanceOfKindOf));
                j++;
                sb2.append(" $" + j);

            }

            // changeLogCreate variants put the newly created object here with kind-of 1.
            // changeLogReplace, changeLogSplit and changeLogAddInFamily put a relationship here
            // with kind-of 2.
            if (derivedFrom != null) {
                cmdinputs2.add("DerivedFromPhysicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(derivedFrom.getPid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("DerivedFromLogicalId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(derivedFrom.getLid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("DerivedFromMajorId");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(derivedFrom.getMid());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("DerivedFromType");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(derivedFrom.getTypeName());
                j++;
                sb2.append(" $" + j);

                cmdinputs2.add("DerivedFromTypeKindOf");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(Integer.toString(derivedFromKindOf));
                j++;
                sb2.append(" $" + j);

            }

            // A null operation omits the operation pair instead of failing.
            if (operation != null) {
                cmdinputs2.add("operation");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(operation);
                j++;
                sb2.append(" $" + j);
            }

            // The map becomes a single JSON object string, and a null or empty map adds nothing.
            // With three entries, as in logTransferOnFT, the value is one object holding
            // TransferReason, TransferDataType and TransferDataId in the map's iteration order.
            if (operationData != null && operationData.size() != 0) {
                JsonObjectBuilder builder = Json.createObjectBuilder();
                for (String k : operationData.keySet()) {
                    builder.add(k, operationData.get(k));
                }
                String opDataString = builder.build().toString();
                cmdinputs2.add("operationData");
                j++;
                sb2.append(" $" + j);
                cmdinputs2.add(opDataString);
                j++;
                sb2.append(" $" + j);
            }

            // User, organization and project come from the fields refreshed at the top of this
            // call and close every detail row. A changeLogAddRel entry, for example, totals 8 +
            // 4×10 + 2 + 6 = 56 detail placeholders.
            cmdinputs2.add("user");
            j++;
            sb2.append(" $" + j);
            cmdinputs2.add(_user);
            j++;
            sb2.append(" $" + j);

            cmdinputs2.add("organization");
            j++;
            sb2.append(" $" + j);
            cmdinputs2.add(_org);
            j++;
            sb2.append(" $" + j);
            cmdinputs2.add("project");
            j++;
            sb2.append(" $" + j);
            cmdinputs2.add(_project);
            j++;
            sb2.append(" $" + j);

            mqlCmd.executeCommand(ctx, sb2.toString(), cmdinputs2);
            // By this point the master insert has already run, and this method does not undo it
            // when the detail insert reports an error.
            if (mqlCmd.getError().length() != 0) {
                throw new ChangeActionException("Unable to create changelog detail row");
            }
        } finally {
            ContextUtil.popContext(ctx);
        }

    }

    /**
     * Unlike the log entry points, this takes already-selected data and rejects only a null
     * argument. Empty identifiers are caught later, by the PLMID build. It is logged under the
     * MODIFY userfact name with the operation Create.
     */
    public void changeLogCreateReference(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogCreateReference");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Create", null,
                "MODIFY", 1, 0, 0, 0, null);
    }

    /**
     * Goes through LWCServices rather than the flat table, so it neither refreshes the stamp nor
     * advances the order counter. It writes the action's physical id into the context's "Change
     * Id" custom data before the userfact begins, and resets it to an empty string after the
     * userfact ends.
     */
    public void changeLogCreateVersion(Context ctx, BusinessObjectWithSelect busObject, BusinessObjectWithSelect busSource)
            throws ChangeActionException, MatrixException {
        if (busObject == null || busSource == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogCreateReference");
        }
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        // beginUserfact, logEvents and endUserfact run in that order. The single Create event
        // names the new object and records the source's four identifiers as its derived-from.
        LWCServices.beginUserfact(ctx, "VERSIONGRAPH", "");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(busObject.getSelectData("physicalid"), false, "Create", "");
        e.setDerivedFrom(busSource.getSelectData("physicalid"), busSource.getSelectData("logicalid"), busSource.getSelectData("majorid"),
                busSource.getSelectData("type"));
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * objectFrom fills the target slot and objectTo the Owner slot, each with kind-of 1. The
     * operation is Create under the MODIFY userfact name.
     */
    public void changeLogCreatePortOrConnection(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo)
            throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogCreatePortOrConnection");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, objectFrom),
                buildPLMIDfromBusWithSelect(ctx, objectTo), null, null, "Create", null, "MODIFY", 1, 1, 0, 0, null);
    }

    /**
     * Same slot layout as changeLogCreateReference, but logged under LogUnderAction with the
     * operation Delete.
     */
    public void changeLogDeleteReference(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogDeleteReference");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Delete", null,
                "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Logged as a Delete under MODIFY. The userdata carries a JSON tag naming the operation, which
     * is stored on the master row, not the detail row.
     */
    public void changeLogDeleteAlternateReference(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogDeleteAlternateReference");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Delete", null,
                "MODIFY", 1, 0, 0, 0, "{\"Operation\":\"DELALTREF\"}");
    }

    /**
     * LWC counterpart for removing a version. It logs one Delete event for the object, with no
     * derived-from, inside a VERSIONGRAPH userfact, and sets and clears "Change Id" around it.
     */
    public void changeLogDeleteVersion(Context ctx, BusinessObjectWithSelect busObject) throws ChangeActionException, MatrixException {
        if (busObject == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogDeleteReference");
        }
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        LWCServices.beginUserfact(ctx, "VERSIONGRAPH", "");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(busObject.getSelectData("physicalid"), false, "Delete", "");
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * Same slots as changeLogCreatePortOrConnection, but with the operation Delete under the
     * LogUnderAction userfact name.
     */
    public void changeLogDeletePortOrConnection(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo)
            throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogDeletePortOrConnection");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, objectFrom),
                buildPLMIDfromBusWithSelect(ctx, objectTo), null, null, "Delete", null, "LogUnderAction", 1, 1, 0, 0, null);
    }

    /**
     * Writes an Update row under MODIFY with only the action and target slots.
     * changeLogModifyReferenceLWC records the same kind of change through LWCServices instead.
     */
    public void changeLogModifyReference(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogModifyReference");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Update", null,
                "MODIFY", 1, 0, 0, 0, null);
    }

    /**
     * Port or connection update: objectFrom is the target and objectTo the owner, both kind-of 1,
     * with the operation Update.
     */
    public void changeLogModifyPortOrConnection(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo)
            throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogModifyPortOrConnection");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, objectFrom),
                buildPLMIDfromBusWithSelect(ctx, objectTo), null, null, "Update", null, "MODIFY", 1, 1, 0, 0, null);
    }

    /**
     * Writes two entries in sequence. The first is NewVersion on the target. The second is Create
     * with the source in the target slot and the new target as derived-from. The two get
     * consecutive order values and separate stamps, and the second is never attempted if the first
     * throws.
     */
    public void changeLogNewVersion(Context ctx, BusinessObjectWithSelect target, BusinessObjectWithSelect source)
            throws ChangeActionException, MatrixException {
        if (target == null || source == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogNewVersion");
        }
        logNewVersionFT(ctx, target);
        logCreateOnFT(ctx, source, target);
    }

    /**
     * Same two-entry sequence as changeLogNewVersion, but the first entry is NewMinorVersion.
     */
    public void changeLogNewMinorVersion(Context ctx, BusinessObjectWithSelect target, BusinessObjectWithSelect source)
            throws ChangeActionException, MatrixException {
        if (target == null || source == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogNewMinorVersion");
        }
        logNewMinorVersionFT(ctx, target);
        logCreateOnFT(ctx, source, target);
    }

    /**
     * Same two-entry sequence, with Clone as the first entry, followed by Create linking the
     * source to the target.
     */
    public void changeLogClone(Context ctx, BusinessObjectWithSelect target, BusinessObjectWithSelect source)
            throws ChangeActionException, MatrixException {
        if (target == null || source == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogClone");
        }

        logCloneFT(ctx, target);
        logCreateOnFT(ctx, source, target);
    }

    /**
     * The relationship is the target with kind-of 2, its from-object is the owner and its
     * to-object is the instance-of. All the PLMIDs are built as arguments before the write starts,
     * so an incomplete identifier on any of them aborts without a row.
     */
    public void changeLogAddRel(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddRel");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Create", null, "MODIFY", 2, 1, 1, 0,
                null);
    }

    /**
     * Uses changeLogAddRel's slot layout. It and the following alternate-related methods differ
     * only in the operation, Create or Update, and in the JSON tag placed in the master row's
     * userdata.
     */
    public void changeLogAddAlternateItem(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddAlternateItem");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Create", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"ALTERNATEITEM\"}");
    }

    /**
     * Same layout as changeLogAddAlternateItem, with its own userdata tag on the Create entry.
     */
    public void changeLogAddAlternateFor(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddAlternateFor");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Create", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"ALTERNATEOF\"}");
    }

    /**
     * Logged as an Update rather than a Create, with a tag for setting the alternate context.
     */
    public void changeLogAddContextOnAlternate(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddContextOnAlternate");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"SETALTCONTEXT\"}");
    }

    /**
     * Update entry with the tag for clearing the alternate context. Its slots match
     * changeLogAddContextOnAlternate.
     */
    public void changeLogClearContextOnAlternate(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddContextOnAlternate");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"UNSETALTCONTEXT\"}");
    }

    /**
     * Update entry carrying the qualify tag. Slots: relationship as target, from-object as owner,
     * to-object as instance-of.
     */
    public void changeLogQualifyAlternate(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddContextOnAlternate");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"QUALIFYALT\"}");
    }

    /**
     * Update entry carrying the obsolete tag, with the same slots as the other alternate methods.
     */
    public void changeLogObsoleteAlternate(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddContextOnAlternate");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "{\"Operation\":\"OBSOLETEALT\"}");
    }

    /**
     * Logs through LWCServices. The event names the relationship, with the from-object as owner
     * and the to-object as instance-of. In this class, events for relationships pass true as the
     * second constructor argument and events for objects pass false.
     */
    public void changeLogAddIntent(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddIntent");
        }
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        LWCServices.beginUserfact(ctx, "VERSIONGRAPH", "");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(fromRelationship.getSelectData("physicalid"), true, "Create", "");
        e.setOwner(objectFrom.getSelectData("physicalid"), objectFrom.getSelectData("logicalid"), objectFrom.getSelectData("majorid"),
                objectFrom.getSelectData("type"));
        e.setInstanceOf(objectTo.getSelectData("physicalid"), objectTo.getSelectData("logicalid"), objectTo.getSelectData("majorid"),
                objectTo.getSelectData("type"));
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * Mirror of changeLogAddIntent: one Delete event for the relationship, with the same owner and
     * instance-of, inside a VERSIONGRAPH userfact.
     */
    public void changeLogDeleteIntent(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogDeleteIntent");
        }
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        LWCServices.beginUserfact(ctx, "VERSIONGRAPH", "");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(fromRelationship.getSelectData("physicalid"), true, "Delete", "");
        e.setOwner(objectFrom.getSelectData("physicalid"), objectFrom.getSelectData("logicalid"), objectFrom.getSelectData("majorid"),
                objectFrom.getSelectData("type"));
        e.setInstanceOf(objectTo.getSelectData("physicalid"), objectTo.getSelectData("logicalid"), objectTo.getSelectData("majorid"),
                objectTo.getSelectData("type"));
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * Update entry for a relationship, with the same slots as changeLogAddRel and no userdata.
     */
    public void changeLogModifyRel(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogModifyRel");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                null);
    }

    /**
     * Update entry whose master row carries a userdata text naming the move operation. The slots
     * are the same as changeLogModifyRel.
     */
    public void changeLogMoveRel(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogMoveRel");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "Operation:'MOVEMATRIXATTRIBUTE'");
    }

    /**
     * Same as changeLogMoveRel, apart from the userdata text naming the variant operation.
     */
    public void changeLogEditVariantRel(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogMoveRel");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Update", null, "MODIFY", 2, 1, 1, 0,
                "Operation:'SETVARIANTATTRIBUTE'");
    }

    /**
     * Delete entry for a relationship under MODIFY, with the same slot layout as changeLogAddRel.
     */
    public void changeLogCutRel(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect objectTo,
            RelationshipWithSelect fromRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || objectTo == null || fromRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogCutRel");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, fromRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, objectTo), null, "Delete", null, "MODIFY", 2, 1, 1, 0,
                null);
    }

    /**
     * Writes a Lock row with only the action and target slots, under LogUnderAction.
     */
    public void changeLogLock(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogLock");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Lock", null,
                "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Writes an UnLock row shaped like the Lock row.
     */
    public void changeLogUnLock(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogUnLock");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "UnLock", null,
                "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Writes a TransferOwnership row. The owner and organization recorded are the writer's current
     * token values, set at the start of the row write.
     */
    public void changeLogTransferOwnership(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogTransferOwnership");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null,
                "TransferOwnership", null, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Writes a ChangeAuthorityControl row with only the action and target slots.
     */
    public void changeLogAuthorityControl(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAuthorityControl");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null,
                "ChangeAuthorityControl", null, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * The operation column receives free text here instead of a single-word operation name.
     */
    public void changeLogCorrection(Context ctx, BusinessObjectWithSelect bus) throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogCorrection");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null,
                "Modified under Correction", null, "LogUnderAction", 1, 0, 0, 0, null);
    }

    /**
     * Adds only a null check before delegating to logChangeStatusOnFT. Null states are not
     * rejected here.
     */
    public void changeLogChangeStatus(Context ctx, BusinessObjectWithSelect bus, String previousState, String newState)
            throws ChangeActionException, MatrixException {
        if (bus == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogChangeStatus");
        }
        logChangeStatusOnFT(ctx, bus, previousState, newState);
    }

    /**
     * Writes two entries under the same userfact name. The first is a Create whose target is the
     * old relationship, with objectFrom as owner, the replacer as instance-of and the new
     * relationship as derived-from. The second is a Delete whose target is the new relationship
     * looked up again by name, with objectFrom as owner and the replaced object as instance-of.
     * The two get consecutive order values.
     */
    public void changeLogReplace(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect inReplaced, BusinessObjectWithSelect replacer,
            RelationshipWithSelect newReplacedRelationship, RelationshipWithSelect oldReplacedRelationship)
                    throws ChangeActionException, MatrixException {
        if (objectFrom == null || inReplaced == null || replacer == null || newReplacedRelationship == null || oldReplacedRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogReplace");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, oldReplacedRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, replacer), buildPLMIDfromRelWithSelect(ctx,
                        newReplacedRelationship),
                "Create", null, "REPLACEER", 2, 1, 1, 2, null);
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRel(ctx, newReplacedRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, inReplaced), null, "Delete", null, "REPLACEER", 2, 1, 1,
                0, null);
    }

    /**
     * Same two-entry pattern as changeLogReplace under the SPLIT userfact name. The first entry is
     * a Create, and the second is an Update whose instance-of is the split object.
     */
    public void changeLogSplit(Context ctx, BusinessObjectWithSelect objectFrom, BusinessObjectWithSelect inSplitted,
            RelationshipWithSelect newReplacedRelationship, RelationshipWithSelect oldReplacedRelationship) throws ChangeActionException, MatrixException {
        if (objectFrom == null || inSplitted == null || newReplacedRelationship == null || oldReplacedRelationship == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogSplit");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, oldReplacedRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, inSplitted), buildPLMIDfromRelWithSelect(ctx,
                        newReplacedRelationship),
                "Create", null, "SPLIT", 2, 1, 1, 2, null);
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRel(ctx, newReplacedRelationship),
                buildPLMIDfromBusWithSelect(ctx, objectFrom), buildPLMIDfromBusWithSelect(ctx, inSplitted), null, "Update", null, "SPLIT", 2, 1, 1, 0,
                null);
    }

    /*
     * Methods to help build optimised select request for data at operation time
     */
    /* Content shared by most change log apis call to get proper data from BO */
    public StringList changeLogRequestedSelectables() {

        // A new list is built on every call, so a caller can extend it without affecting other
        // callers. The four names are exactly the ones the PLMID builders read.
        StringList ret = new StringList();

        ret.add("type");
        ret.add("physicalid");
        ret.add("logicalid");
        ret.add("majorid");

        return ret;
    }

    /**
     * logs a new instance creation event with CLServices
     * 
     * @param ctx
     * @param derivedFromId
     * @param instanceId
     */
    public void logNewEvolutionWithCLServices(Context ctx, String derivedFromId, String instanceId) throws MatrixException {
        // These CLServices methods take raw ids and do not set the "Change Id" custom data. They
        // pass the userfact id returned by beginUserfact, plus a fresh event id, to each event.
        // Two events are logged: Create for instanceId with derivedFromId as its source, then
        // Clone on derivedFromId.
        String userFactId = LWCServices.beginUserfact(ctx, "LogUnderAction", "");
        List<LWCEvent> evtList = new ArrayList<>(2);

        String firstEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt = new LWCEvent(userFactId, firstEvtId, instanceId, false, "Create", "");
        evt.setDerivedFromId(derivedFromId);
        evtList.add(evt);
        String secondEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt2 = new LWCEvent(userFactId, secondEvtId, derivedFromId, false, "Clone", "");
        evtList.add(evt2);
        LWCServices.logEvents(ctx, evtList);
        LWCServices.endUserfact(ctx);
    }

    /**
     * logs a new version event with CLServices
     * 
     * @param ctx
     * @param derivedFromId
     * @param instanceId
     */
    public void logNewVersionWithCLServices(Context ctx, String derivedFromId, String instanceId) throws MatrixException {
        // Same two-event pattern as logNewEvolutionWithCLServices, with the second event on the
        // source tagged NewVersion.
        String userFactId = LWCServices.beginUserfact(ctx, "LogUnderAction", "");
        List<LWCEvent> evtList = new ArrayList<>(2);

        String firstEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt = new LWCEvent(userFactId, firstEvtId, instanceId, false, "Create", "");
        evt.setDerivedFromId(derivedFromId);
        evtList.add(evt);
        String secondEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt2 = new LWCEvent(userFactId, secondEvtId, derivedFromId, false, "NewVersion", "");
        evtList.add(evt2);
        LWCServices.logEvents(ctx, evtList);
        LWCServices.endUserfact(ctx);
    }

    /**
     * logs a new minor version event with CLServices
     * 
     * @param ctx
     * @param derivedFromId
     * @param instanceId
     */
    public void logNewMinorVersionWithCLServices(Context ctx, String derivedFromId, String instanceId) throws MatrixException {
        // Same two-event pattern, with the second event tagged NewMinorVersion.
        String userFactId = LWCServices.beginUserfact(ctx, "LogUnderAction", "");
        List<LWCEvent> evtList = new ArrayList<>(2);

        String firstEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt = new LWCEvent(userFactId, firstEvtId, instanceId, false, "Create", "");
        evt.setDerivedFromId(derivedFromId);
        evtList.add(evt);
        String secondEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt2 = new LWCEvent(userFactId, secondEvtId, derivedFromId, false, "NewMinorVersion", "");
        evtList.add(evt2);
        LWCServices.logEvents(ctx, evtList);
        LWCServices.endUserfact(ctx);
    }

    /**
     * logs a change status event with CLServices
     * 
     * @param ctx
     * @param id
     * @param previousState
     * @param newState
     */
    public void logChangeStatusWithCLServices(Context ctx, String id, String previousState, String newState) throws MatrixException {
        // Logs a single ChangeStatus event. Both states go into its operation data under the same
        // keys used by logChangeStatusOnFT.
        String userFactId = LWCServices.beginUserfact(ctx, "LogUnderAction", "");
        List<LWCEvent> evtList = new ArrayList<>(1);
        String firstEvtId = UUID.getNewUUIDHEXString();
        LWCEvent evt = new LWCEvent(userFactId, firstEvtId, id, false, "ChangeStatus", "");
        Map<String, String> opData = new HashMap<>();
        opData.put("ChangeStatusDataPreviousState", previousState);
        opData.put("ChangeStatusDataNewState", newState);
        evt.setOperationData(opData);
        evtList.add(evt);
        LWCServices.logEvents(ctx, evtList);
        LWCServices.endUserfact(ctx);
    }

    /**
     * Logs an Update under the CHANGETRANSFER userfact name, with the three transfer values as
     * JSON operation data on the detail row.
     */
    public void logTransferOnFT(Context ctx, BusinessObjectWithSelect bus, String transferDataType, String transferDataId, String transferReason)
            throws ChangeActionException, MatrixException {
        _log.trace("Loggin Change Status on FT");
        Map<String, String> opData = new HashMap<>();
        opData.put("TransferReason", transferReason);
        opData.put("TransferDataType", transferDataType);
        opData.put("TransferDataId", transferDataId);
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromBusWithSelect(ctx, bus), null, null, null, "Update", opData,
                "CHANGETRANSFER", 1, 0, 0, 0, null);
    }

    public void changeLogExtendRel(Context ctx, BusinessObjectWithSelect from, BusinessObjectWithSelect to, RelationshipWithSelect rel)
            throws MatrixException {

        // Unlike the flat-table methods, this does not check its arguments for null first. The
        // userfact id returned here is set on the event explicitly, and the userfact carries a
        // JSON tag naming the operation.
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"CFGEXTEND\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(rel.getSelectData("physicalid"), rel.getSelectData("logicalid"), rel.getSelectData("majorid"),
                rel.getSelectData("type"), true, "Update", "");
        e.setInstanceOf(to.getSelectData("physicalid"), to.getSelectData("logicalid"), to.getSelectData("majorid"), to.getSelectData("type"));
        e.setOwner(from.getSelectData("physicalid"), from.getSelectData("logicalid"), from.getSelectData("majorid"), from.getSelectData("type"));
        e.setUserfactId(uuid);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    public void changeLogCompositionDeletion(Context ctx, BusinessObjectWithSelect cadSource, BusinessObjectWithSelect cadComp, RelationshipWithSelect rel)
            throws MatrixException {

        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        // Logs two Delete events in one MODIFY userfact. The first is for the relationship, with
        // cadSource as owner and cadComp as instance-of; the second is for cadComp itself.
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"DataInfo\":\"COMPOSITION\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(rel.getSelectData("physicalid"), rel.getSelectData("logicalid"), rel.getSelectData("majorid"),
                rel.getSelectData("type"), true, "Delete", "");
        e.setInstanceOf(cadComp.getSelectData("physicalid"), cadComp.getSelectData("logicalid"), cadComp.getSelectData("majorid"),
                cadComp.getSelectData("type"));
        e.setOwner(cadSource.getSelectData("physicalid"), cadSource.getSelectData("logicalid"), cadSource.getSelectData("majorid"),
                cadSource.getSelectData("type"));
        e.setUserfactId(uuid);
        LWCEvent e2 = new LWCEvent(cadComp.getSelectData("physicalid"), cadComp.getSelectData("logicalid"), cadComp.getSelectData("majorid"),
                cadComp.getSelectData("type"), false, "Delete", "");
        e.setUserfactId(uuid);
        events.add(e);
        events.add(e2);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * rel1 is the target and bus1 the owner, both paired with the kind-of values this class uses
     * for relationships and objects. bus2 is the instance-of and rel2 the derived-from. The entry
     * is logged as a Create under LOGICALCLONE.
     */
    public void changeLogAddInFamily(Context ctx, BusinessObjectWithSelect bus1, BusinessObjectWithSelect bus2, RelationshipWithSelect rel1,
            RelationshipWithSelect rel2) throws ChangeActionException, MatrixException {
        if (bus1 == null || bus2 == null || rel1 == null || rel2 == null) {
            throw new ChangeActionException("Invalid Inputs for changeLogAddInFamily");
        }
        changeLogOnFTLogger(ctx, buildPLMIDfromBusWithSelect(ctx, _ca), buildPLMIDfromRelWithSelect(ctx, rel1), buildPLMIDfromBusWithSelect(ctx, bus1),
                buildPLMIDfromBusWithSelect(ctx, bus2), buildPLMIDfromRelWithSelect(ctx, rel2), "Create", null, "LOGICALCLONE", 2, 1, 1, 2, null);
    }

    public void changeLogFileUpdateReference(Context ctx, BusinessObjectWithSelect bus) throws MatrixException {

        // Logs one Update event for the object under a MODIFY userfact tagged FILEUPDATED, with no
        // file name. The "Change Id" custom data is set before the event and cleared after it.
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"FILEUPDATED\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(bus.getSelectData("physicalid"), bus.getSelectData("logicalid"), bus.getSelectData("majorid"),
                bus.getSelectData("type"), false, "Update", "");
        e.setUserfactId(uuid);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * The file name is sent as operation data under the key fileName, and the userfact tag is
     * FILEADDED.
     */
    public void changeLogFileAddedWithNameReference(Context ctx, BusinessObjectWithSelect bus, String fileName) throws MatrixException {

        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"FILEADDED\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(bus.getSelectData("physicalid"), bus.getSelectData("logicalid"), bus.getSelectData("majorid"),
                bus.getSelectData("type"), false, "Update", "");
        e.setUserfactId(uuid);
        Map<String, String> opData = new HashMap<>();
        opData.put("fileName", fileName);
        e.setOperationData(opData);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * Same as changeLogFileAddedWithNameReference, but the userfact tag is FILEREMOVED.
     */
    public void changeLogFileRemovedWithNameReference(Context ctx, BusinessObjectWithSelect bus, String fileName) throws MatrixException {
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"FILEREMOVED\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(bus.getSelectData("physicalid"), bus.getSelectData("logicalid"), bus.getSelectData("majorid"),
                bus.getSelectData("type"), false, "Update", "");
        e.setUserfactId(uuid);
        Map<String, String> opData = new HashMap<>();
        opData.put("fileName", fileName);
        e.setOperationData(opData);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * Uses the same FILEUPDATED tag as changeLogFileUpdateReference, but also records the file
     * name as operation data.
     */
    public void changeLogFileModifiedWithNameReference(Context ctx, BusinessObjectWithSelect bus, String fileName) throws MatrixException {
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"FILEUPDATED\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(bus.getSelectData("physicalid"), bus.getSelectData("logicalid"), bus.getSelectData("majorid"),
                bus.getSelectData("type"), false, "Update", "");
        e.setUserfactId(uuid);
        Map<String, String> opData = new HashMap<>();
        opData.put("fileName", fileName);
        e.setOperationData(opData);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

    /**
     * LWC counterpart of changeLogModifyReference: one Update event under a MODIFY userfact whose
     * JSON tag has an empty Operation value.
     */
    public void changeLogModifyReferenceLWC(Context ctx, BusinessObjectWithSelect bus) throws MatrixException {
        ctx.setCustomData("Change Id", this._ca.getSelectData("physicalid"));
        String uuid = LWCServices.beginUserfact(ctx, "MODIFY", "{\"Operation\":\"\"}");
        List<LWCEvent> events = new ArrayList<>(1);
        LWCEvent e = new LWCEvent(bus.getSelectData("physicalid"), bus.getSelectData("logicalid"), bus.getSelectData("majorid"),
                bus.getSelectData("type"), false, "Update", "");
        e.setUserfactId(uuid);
        events.add(e);
        LWCServices.logEvents(ctx, events);
        LWCServices.endUserfact(ctx);
        ctx.setCustomData("Change Id", "");
    }

}
