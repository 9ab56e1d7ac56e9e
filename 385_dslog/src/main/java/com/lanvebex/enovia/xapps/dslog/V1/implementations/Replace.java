/*
 * Replaces the logical reference that a logical instance points to, choosing or creating that
 * reference according to the replaceWith field. Each instance id is resolved to its from side
 * (parent) and to side (current reference). The chosen mode yields the id of the reference to use,
 * with checks that it differs from the current one and, for revisions, is one of its version ids.
 * The corpus authoring service then performs the replacement and returns the id of the resulting
 * instance.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.V1.implementations.AuthoringUtil;
import com.lanvebex.catia.xapps.dslog.util.db.FLDataAccess;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberMQL;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.fl.modeler.corpus.services.FLCorpusServicesProvider;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pair;

public class Replace {


    /**
     * The parent id is not read; the instance id alone identifies what to replace.
     */
    public String replaceLogicalInstance(Context context, String parentId, String instanceId, JsonObject input) throws ENOXException {
        return replaceLogicalInstance0(context, instanceId, input);
    }

    public List<String> replaceLogicalInstances(Context context, JsonArray input) throws ENOXException {
        List<String> newInstanceIds = new ArrayList<>(input.size());
        List<String> instanceIdsToReplaceOrReuse = new ArrayList<>(input.size());

        for (int i = 0; i < input.size(); i++) {
            instanceIdsToReplaceOrReuse.add(input.getJsonObject(i).getString("instanceID"));
        }

        // Entries are replaced one after another in input order; the first failing entry stops the
        // loop, and the earlier entries have already been processed.
        for (int i = 0; i < input.size(); i++) {
            JsonObject info = input.getJsonObject(i);

            newInstanceIds.add(replaceLogicalInstance0(context, info.getString("instanceID"), info));
        }

        return newInstanceIds;
    }


    private String replaceLogicalInstance0(Context context, String instanceId, JsonObject info) throws ENOXException {
        Pair<String, String> objectIDs = RelMQL.getFromToIDs(context, instanceId);

        // getKey is the from side (the parent) and getValue the to side (the reference currently
        // instantiated).
        String source = objectIDs.getKey();
        String target = objectIDs.getValue();

        Object logicalReference = null;

        // Holds the id of the reference the instance will point to, whether newly created or
        // existing.
        String logicalReferenceIdCreated = null;
        String replaceWith = info.getString("replaceWith");

        try {
            switch (replaceWith) {
                case "newRevision": {
                    // Creates a major revision of the current reference and uses it as the
                    // replacement.
                    logicalReferenceIdCreated = BusMQL.majorRevise(context, target);
                    break;
                }

                case "newBranch": {
                    logicalReferenceIdCreated = BusMQL.branch(context, target);

                    // The branch gets the current reference's architecture number copied over,
                    // which the newRevision case does not do.
                    ArchitectureNumberMQL.copyArchitectureNumberToBranch(context, AN_ACTION.COPY_AN_L_BRANCH,
                    target,
                    logicalReferenceIdCreated);
                    break;
                }

                case "newReference": {
                    // Builds a new item of type dslog:LogItemPRIVATE from the newReference object,
                    // with the parent id passed in.
                    logicalReferenceIdCreated = FLDataAccess.createReferenceItem(context, source, "dslog:LogItemPRIVATE", info.getJsonObject("newReference"));
                    break;
                }

                case "otherReference": {
                    logicalReferenceIdCreated = info.getString("referenceID");

                    // Pointing the instance at the reference it already uses is refused with a
                    // 403; for a different reference the cycle check against the parent follows.
                    if (target.equals(logicalReferenceIdCreated)) {
                        String msg = NLS.dslog(context, "ENOXLogical.replaceInstance.Existing.New.ShouldNotSame", new String[0]);
                        throw new ENOXException(403, msg);
                    }AuthoringUtil.checkCyclicLink(context, source, logicalReferenceIdCreated);

                    break;
                }

                case "otherRevision": {
                    String newRevision = info.getString("referenceID");

                    if (target.equals(newRevision)) {
                        String msg = NLS.dslog(context, "ENOXLogical.replaceInstance.Existing.New.ShouldNotSame", new String[0]);
                        throw new ENOXException(403, msg);
                    }

                    // The replacement must be one of the current reference's version ids; e.g. an
                    // unrelated reference id gives a 403.
                    Collection<String> versionIds = ENOXERKernelTools.getAllVersionIDs(context, target);

                    if (!versionIds.contains(newRevision)) {
                        String msg = NLS.dslog(context, "ENOXLogical.replaceInstance.Reference.NotCurrentInstance", new String[0]);
                        throw new ENOXException(403, msg);
                    }

                    logicalReferenceIdCreated = newRevision;

                    break;
                }

                // Any other value, such as a misspelt mode, gives a 400 naming the replaceWith
                // field.
                default:
                    String msg = NLS.dslog(context, "ENOXLogical.replaceInstance.Input.Invalid", new String[]{"replaceWith"});
                    throw new ENOXException(400, msg);
            }

            // All modes meet here; the service returns the id of the resulting instance.
            return FLCorpusServicesProvider.getAuthoringServices().replaceLogicalInstance(context, logicalReferenceIdCreated, instanceId);
        } catch (ENOXException e) {
            throw e;
        } catch (Exception e) {
            throw new ENOXException(500, e.getMessage(), e);
        }
    }
}
