/*
 * Turns the impact analysis of a list of objects into a JSON array with one entry per impacted
 * object. impactAnalysisToJson asks ChangeActionServices for a map from each object's pid to a map
 * of change action pids and their impact states. For each object, buildImpactStatusJson reduces
 * those states to one overall status word, and buildImpactingCasJson groups the change action pids
 * by state. Both helpers read the same inner map and keep no state of their own.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ToJsonUtils.marshallPid;

import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;

public class ImpactAnalysisToJsonUtils {

    public static ChangeActionJsonArray impactAnalysisToJson(Context context, List<String> impactedObjects) throws Exception {

        // The outer key is the impacted object's pid. The inner map pairs each impacting change
        // action pid with its state string, which is how the two helpers below read it.
        Map<String, Map<String, String>> operationOnObject = new ChangeActionServices().getImpactsFromListObject(context, impactedObjects);

        ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
        Iterator it = operationOnObject.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Map<String, String>> listPid = (Entry<String, Map<String, String>>) it.next();
            String objectPid = listPid.getKey();
            Map<String, String> allImpactsStates = listPid.getValue();

            ChangeActionJsonObject jsonIdObj = new ChangeActionJsonObject();
            jsonIdObj.add("id", marshallPid(objectPid));
            jsonIdObj.add("status", buildImpactStatusJson(allImpactsStates));
            jsonIdObj.add("impacting", buildImpactingCasJson(allImpactsStates));
            jsonArray.add(jsonIdObj);
        }
        return jsonArray;
    }

    /**
     * Reduces all states to one word: any OnGoing or Prepare gives incomplete; otherwise any
     * Complete gives complete; otherwise noImpact. For states Complete and Prepare the result is
     * incomplete, and for only Cancelled, or an empty map, it is noImpact. A null state throws
     * NullPointerException on equals.
     */
    private static String buildImpactStatusJson(final Map<String, String> allImpactsStates) {
        String impactStatusJson;
        boolean onGoingState = false;
        boolean completeState = false;
        Iterator<String> i = allImpactsStates.values().iterator();
        while (i.hasNext()) {
            String impactStatus = i.next();
            if (impactStatus.equals("OnGoing") || impactStatus.equals("Prepare")) {
                onGoingState = true;
            } else if (impactStatus.equals("Complete")) {
                completeState = true;
            }
        }
        if (onGoingState) {
            impactStatusJson = "incomplete";
        } else if (completeState) {
            impactStatusJson = "complete";
        } else {
            impactStatusJson = "noImpact";
        }
        return impactStatusJson;
    }

    /**
     * Sorts change action pids into three arrays by state, treating Prepare like OnGoing; any
     * state other than those four is dropped. All three keys are always written, with an empty
     * array when no pid matches.
     */
    private static ChangeActionJsonObject buildImpactingCasJson(final Map<String, String> allImpactsStates) {
        ChangeActionJsonObject impactingCasObject = new ChangeActionJsonObject();
        ChangeActionJsonArray impactingCaOnGoing = new ChangeActionJsonArray();
        ChangeActionJsonArray impactingCaComplete = new ChangeActionJsonArray();
        ChangeActionJsonArray impactingCaCancelled = new ChangeActionJsonArray();

        Iterator<Entry<String, String>> i = allImpactsStates.entrySet().iterator();
        while (i.hasNext()) {
            Entry<String, String> tmp = i.next();
            String caPid = tmp.getKey();
            String impactState = tmp.getValue();
            if (impactState.equals("OnGoing") || impactState.equals("Prepare")) {
                impactingCaOnGoing.add(marshallPid(caPid));
            } else if (impactState.equals("Complete")) {
                impactingCaComplete.add(marshallPid(caPid));
            } else if (impactState.equals("Cancelled")) {
                impactingCaCancelled.add(marshallPid(caPid));
            }
        }

        impactingCasObject.add("on going ca", impactingCaOnGoing);
        impactingCasObject.add("complete ca", impactingCaComplete);
        impactingCasObject.add("cancelled ca", impactingCaCancelled);
        return impactingCasObject;
    }


}
