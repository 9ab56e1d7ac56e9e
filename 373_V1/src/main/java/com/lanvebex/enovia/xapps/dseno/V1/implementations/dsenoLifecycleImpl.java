/*
 * Moves a batch of business objects into a named lifecycle state. Every promote and demote entry
 * point calls the same private promoteOrDemote with a fixed target state name, so the two
 * directions differ only in the name passed. The batch overload checks the ids and reads each
 * object's policy and current state in one query. It then hands each object to the per-object
 * overload, which approves signatures that branch to the target and sets the state. Failures are
 * rewrapped as ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dseno.V1.implementations;

import com.lanvebex.enovia.xapps.dseno.implementations.dsenoResourceHandler;
import com.lanvebex.enovia.xapps.dseno.interfaces.IdsenoLifecycle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonArray;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Signature;
import matrix.db.SignatureList;
import matrix.util.StringList;

public class dsenoLifecycleImpl implements IdsenoLifecycle {
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    @Override
    public Set<String> promoteToInworkState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "IN_WORK");
    }

    @Override
    public Set<String> promoteToFrozenState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "FROZEN");
    }

    @Override
    public Set<String> promoteToReleaseState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "RELEASED");

    }

    @Override
    public Set<String> promoteToObsoleteState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "OBSOLETE");

    }

    /**
     * Each demote method passes the same target as its promote counterpart. The path taken depends
     * on the object's current state and its policy signatures, not on which method was called.
     */
    @Override
    public Set<String> demoteToReleaseState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "RELEASED");
    }

    @Override
    public Set<String> demoteToFrozenState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "FROZEN");
    }

    @Override
    public Set<String> demoteToInworkState(Context i_Context, JsonArray i_jsonIds) throws ENOXException {
        return promoteOrDemote(i_Context, i_jsonIds, "IN_WORK");

    }

    /**
     * Example: promoteToFrozenState with ids [a, b] reads policy and current for both, then runs
     * the per-object overload for a and for b with target FROZEN.
     */
    private Set<String> promoteOrDemote(Context i_Context, JsonArray i_jsonIds, String i_toState) throws ENOXException {

        StringList slPIDs = new StringList();

        try {

            dsenoResourceHandler dsenoTrRes = new dsenoResourceHandler();
            // An empty array is rejected with a 400 error. The catch below catches Exception, so
            // that error reaches the caller rewrapped as ENOXExceptionER.
            if (i_jsonIds.isEmpty()) {
                throw new ENOXException(400,
                        dsenoTrRes.getTranslation(i_Context, "dseno.LifeCycle.IDsMandatory", new String[0]));
            }
            slPIDs = ENOXERKernelTools.getStringListFromJsonArray(i_jsonIds);

            BusinessObject currentBO = null;
            StringList objSelects = new StringList(2);
            objSelects.add("physicalid");
            objSelects.add("policy");
            objSelects.add("current");

            // One bulk getInfo reads physicalid, policy and current for all ids, instead of one
            // query per object.
            MapList mlObjinfo = DomainObject.getInfo(i_Context,
                    (String[]) slPIDs.toArray(new String[slPIDs.size()]), objSelects);
            String type = "";
            String name = null;

            for (Iterator iterator = mlObjinfo.iterator(); iterator.hasNext();) {
                Map mapObj = (Map) iterator.next();

                String objPID = (String) mapObj.get("physicalid");
                String policy = (String) mapObj.get("policy");
                String fromState = (String) mapObj.get("current");

                DomainObject dobj = DomainObject.newInstance(i_Context, objPID);

                // Objects are handled in MapList order; the first failure ends the loop, and later
                // objects are not visited.
                promoteOrDemote(i_Context, dobj, policy, fromState, i_toState);
            }

        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }
        // The result is the input ids as a set, not the changed objects: duplicates collapse, and
        // ids whose state did not move are still included.
        return new HashSet<String>(slPIDs);
    }

    /**
     * i_fromState is the state read by the caller; it names both the signature set fetched and the
     * policy state searched for each branch.
     */
    private void promoteOrDemote(Context i_Context, DomainObject i_DObj, String i_policy, String i_fromState,
           String i_toState) throws ENOXException {

        SignatureList matchSigEList = null;
        String branchValue = "";
        boolean objNeedsStateChange = false;

        try {
            matchSigEList = i_DObj.getSignatures(i_Context, i_fromState, i_toState);
            // With no signatures for this from/to pair, the object is moved straight to i_toState.
            if (matchSigEList.isEmpty()) {
                objNeedsStateChange = true;
            }

            Iterator itr = matchSigEList.iterator();
            while (itr.hasNext()) {
                Signature sign = (Signature) itr.next();
                String signName = sign.getName();
                // Reads where this signature leads from the current state. Example: for state
                // IN_WORK and signature S, the select is state[IN_WORK].signature[S].branch on
                // policy i_policy.
                branchValue = (String) MqlUtil.mqlCommand(i_Context, "print policy $1 select $2 dump", new String[]{i_policy,
                        "state[" + i_fromState + "].signature[" + signName + "].branch"});

                // Only signatures whose branch names the target, compared ignoring case, are
                // approved, each with an empty comment. If signatures exist but none branch to
                // i_toState, the object stays put and no error is raised.
                if (i_toState.equalsIgnoreCase(branchValue)) {
                    i_DObj.approveSignature(i_Context, sign, "");
                    objNeedsStateChange = true;
                }
            }

            // One setState per object, after all approvals, moves it to the target.
            if (objNeedsStateChange) {
                i_DObj.setState(i_Context, i_toState);
            }
        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }
    }

}
