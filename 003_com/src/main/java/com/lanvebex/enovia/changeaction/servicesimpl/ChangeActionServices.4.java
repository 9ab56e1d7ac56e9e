package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import java.util.ArrayList;
import java.util.Arrays;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

    /**
     * The logger is bound to ChangeAction, so trace output from this class appears under that
     * logger's name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * Resolves the controlling change id for a candidate object. If the object carries the Change
     * Control interface, its own Change Id is returned, or "ANY" when that id is empty. If it is a
     * once-instantiable representation, the answer comes from its referencing object with the same
     * minor order. In every other case the answer is "NONE".
     */
    private String getChangeControlFromBusinessObject(Context context, String changeControlCandidatePid, StringList requestedAttributes, QueriesWithResults queries) throws Exception {
        BusinessObjectWithSelect changeControlCandidateObjectWithSelect = queries.getBusinessObjectWithSelect("ChangeControl",changeControlCandidatePid);
        String pid =  changeControlCandidateObjectWithSelect.getSelectData("physicalid");
        _log.trace("physicalid: {}", pid);
        String changeControlInterface = changeControlCandidateObjectWithSelect.getSelectData("interface[Change Control]");
        _log.trace("changeControlInterface: {}", changeControlInterface);
        String tmpDefaultChangeAction =  changeControlCandidateObjectWithSelect.getSelectData("attribute[Change Id]");
        _log.trace("changeId: {}", tmpDefaultChangeAction);
        String changeControlOwnerInterface = changeControlCandidateObjectWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
        _log.trace("onceInstantiable: {}", changeControlOwnerInterface);
        String minorOrder = changeControlCandidateObjectWithSelect.getSelectData("minororder");
        _log.trace("minorOrder: {}", minorOrder);

        // Only the exact string "TRUE" counts here, while the type check further down ignores
        // case.
        if (
            changeControlInterface!= null &&  changeControlInterface.equals("TRUE")
          )
      {
          // A null or empty Change Id on a controlled object means any change action is accepted.
          if (tmpDefaultChangeAction != null && !tmpDefaultChangeAction.isEmpty()) {
              return tmpDefaultChangeAction;
          }
          else {
              return "ANY";
          }
      }
      else if (changeControlOwnerInterface != null &&  changeControlOwnerInterface.equals("TRUE") ){
            String lastPublishedPid = changeControlCandidateObjectWithSelect.getSelectData("lastpublished.physicalid");
            _log.trace("lastPublishedPhysicalId: {}", lastPublishedPid);
            String lastPid = changeControlCandidateObjectWithSelect.getSelectData("last.physicalid");
            _log.trace("lastPhysicalId: {}", lastPid);

            String repToUsePhysicalid = null;
            // The last published representation is preferred. The last one is used when the
            // published id is null, empty or the literal select name.
            if(lastPublishedPid!=null && !lastPublishedPid.isEmpty() && !lastPublishedPid.equals("physicalid"))
            {
                repToUsePhysicalid=lastPublishedPid;
            }else{
                repToUsePhysicalid=lastPid;
            }
            _log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);

            String validRelPattern = ChangeActionUtil.getRel_RepInstance(context);
            _log.trace("relPattern : {}", validRelPattern);

            ExpandParams expandParams = ExpandParams.getParams();
            expandParams.setRelPattern(validRelPattern);
            expandParams.setTypePattern("*");
            expandParams.setBusSelects(requestedAttributes);
            expandParams.setRelSelects(new StringList());
            // Only the "to" side is expanded, one level deep, so the targets are the objects
            // directly pointing at the representation through the rep-instance relationship.
            expandParams.setGetTo(true);
            expandParams.setGetFrom(false);
            expandParams.setRecurse((short)1);
            expandParams.setObjWhere("");
            expandParams.setRelWhere("");
            expandParams.setLimit((short)0);
            expandParams.setCheckHidden(false);
            // Duplicate targets are suppressed, so each reference is tested once. A limit of 0 is
            // passed along with paging of 1024 per fetch.
            expandParams.setPreventDuplicates(true);
            expandParams.setPageSize((short)1024);
            expandParams.setSubstitute(false);
            // The expansion starts from the chosen representation, not from the candidate itself,
            // so a null id here comes from both the published and the last selects being absent.
            expandParams.setId(repToUsePhysicalid);
            expandParams.setDerivedTypes(true);

            // The iterator is closed by try-with-resources, including on an early return from
            // inside the loop.
            try (ExpansionIterator expIterator = expandParams.exec(context)) {
                while(expIterator!=null && expIterator.hasNext()) {
                    RelationshipWithSelect rel = (RelationshipWithSelect) expIterator.next();
                    BusinessObjectWithSelect objectWithSelect = rel.getTarget();
                    String referencePID = objectWithSelect.getSelectData("physicalid");
                    _log.trace("referencePhysicalId: {}", referencePID);

                    String referenceMinorOrder = objectWithSelect.getSelectData("minororder");
                    _log.trace("referenceMinorOrder: {}", referenceMinorOrder);

                    // Only a reference whose minor order equals the candidate's is considered.
                    // Others, including those with no minor order, are skipped so that another
                    // revision does not decide the result.
                    if (referenceMinorOrder == null || ! referenceMinorOrder.equals(minorOrder)) {
                        // Keep going to find the reference with the proper
                        // minor order.
                        continue;
                    }

                    String referenceChangeControlInterface = objectWithSelect.getSelectData("interface[Change Control]");
                    _log.trace("referenceChangeControlInterface: {}", referenceChangeControlInterface);
                    String referenceDefaultChangeAction = objectWithSelect.getSelectData("attribute[Change Id]");
                    _log.trace("referenceChangeId: {}", referenceDefaultChangeAction);

                    if (referenceChangeControlInterface != null && referenceChangeControlInterface.equals("TRUE")) {
                        if (referenceDefaultChangeAction!= null && !referenceDefaultChangeAction.isEmpty()) {
                            return referenceDefaultChangeAction;
                        } else {
                            return "ANY";
                        }
                    }
                    else {
                        // The first reference with a matching minor order decides the result, even
                        // without the Change Control interface. Later matches are never examined.
                        return "NONE";
                    }
                }
            }
      }
      // This is reached when the object is neither controlled nor once-instantiable, or when no
      // reference matched the minor order.
      return "NONE";
}
/**
 * Applies the same decision rules as getChangeControlFromBusinessObject. It returns details
 * instead of a bare id: a controlling id is resolved through getControlDetailsFromControllingPid,
 * and "ANY" and "NONE" come with an empty list. Both methods must be kept in step when either rule
 * changes.
 */
private XChangeControlDetails getChangeControlDetailsFromBusinessObject(Context context, String changeControlCandidatePid, StringList requestedAttributes, QueriesWithResults queries) throws Exception {
    BusinessObjectWithSelect changeControlCandidateObjectWithSelect = queries.getBusinessObjectWithSelect("ChangeControl",changeControlCandidatePid);
    String pid =  changeControlCandidateObjectWithSelect.getSelectData("physicalid");
    _log.trace("physicalid: {}", pid);
    String changeControlInterface = changeControlCandidateObjectWithSelect.getSelectData("interface[Change Control]");
    _log.trace("changeControlInterface: {}", changeControlInterface);
    String tmpDefaultChangeAction =  changeControlCandidateObjectWithSelect.getSelectData("attribute[Change Id]");
    _log.trace("changeId: {}", tmpDefaultChangeAction);
    String changeControlOwnerInterface = changeControlCandidateObjectWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    _log.trace("onceInstantiable: {}", changeControlOwnerInterface);
    String minorOrder = changeControlCandidateObjectWithSelect.getSelectData("minororder");
    _log.trace("minorOrder: {}", minorOrder);

    if (
        changeControlInterface!= null &&  changeControlInterface.equals("TRUE")
    )
    {
        if (tmpDefaultChangeAction != null && !tmpDefaultChangeAction.isEmpty()) {
            return getControlDetailsFromControllingPid(context,tmpDefaultChangeAction);
        }
        else {
            return new XChangeControlDetails("ANY",new ArrayList<>());
        }
    }
    else if (changeControlOwnerInterface != null &&  changeControlOwnerInterface.equals("TRUE") ){
        String lastPublishedPid = changeControlCandidateObjectWithSelect.getSelectData("lastpublished.physicalid");
        _log.trace("lastPublishedPhysicalId: {}", lastPublishedPid);
        String lastPid = changeControlCandidateObjectWithSelect.getSelectData("last.physicalid");
        _log.trace("lastPhysicalId: {}", lastPid);

        String repToUsePhysicalid = null;
        if(lastPublishedPid!=null && !lastPublishedPid.isEmpty() && !lastPublishedPid.equals("physicalid"))
        {
            repToUsePhysicalid=lastPublishedPid;
        }else{
            repToUsePhysicalid=lastPid;
        }
        _log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);

        String validRelPattern = ChangeActionUtil.getRel_RepInstance(context);
        _log.trace("relPattern : {}", validRelPattern);

        ExpandParams expandParams = ExpandParams.getParams();
        expandParams.setRelPattern(validRelPattern);
        expandParams.setTypePattern("*");
        expandParams.setBusSelects(requestedAttributes);
        expandParams.setRelSelects(new StringList());
        expandParams.setGetTo(true);
        expandParams.setGetFrom(false);
        expandParams.setRecurse((short)1);
        expandParams.setObjWhere("");
        expandParams.setRelWhere("");
        expandParams.setLimit((short)0);
        expandParams.setCheckHidden(false);
        expandParams.setPreventDuplicates(true);
        expandParams.setPageSize((short)1024);
        expandParams.setSubstitute(false);
        expandParams.setId(repToUsePhysicalid);
        expandParams.setDerivedTypes(true);

        try (ExpansionIterator expIterator = expandParams.exec(context)) {
            while(expIterator!=null && expIterator.hasNext()) {
                RelationshipWithSelect rel = (RelationshipWithSelect) expIterator.next();
                BusinessObjectWithSelect objectWithSelect = rel.getTarget();
                String referencePID = objectWithSelect.getSelectData("physicalid");
                _log.trace("referencePhysicalId: {}", referencePID);

                String referenceMinorOrder = objectWithSelect.getSelectData("minororder");
                _log.trace("referenceMinorOrder: {}", referenceMinorOrder);

                if (referenceMinorOrder == null || ! referenceMinorOrder.equals(minorOrder)) {
                    // Keep going to find the reference with the proper
                    // minor order.
                    continue;
                }

                String referenceChangeControlInterface = objectWithSelect.getSelectData("interface[Change Control]");
                _log.trace("referenceChangeControlInterface: {}", referenceChangeControlInterface);
                String referenceDefaultChangeAction = objectWithSelect.getSelectData("attribute[Change Id]");
                _log.trace("referenceChangeId: {}", referenceDefaultChangeAction);

                if (referenceChangeControlInterface != null && referenceChangeControlInterface.equals("TRUE")) {
                    if (referenceDefaultChangeAction!= null && !referenceDefaultChangeAction.isEmpty()) {
                        return getControlDetailsFromControllingPid(context,referenceDefaultChangeAction);
                    } else {
                        return new XChangeControlDetails("ANY",new ArrayList<>());
                    }
                }
                else {
                    return new XChangeControlDetails("NONE",new ArrayList<>());
                }
            }
        }
    }
    // Same fallback as in getChangeControlFromBusinessObject: with no control and no matching
    // reference, the details say "NONE" with no change actions.
    return new XChangeControlDetails("NONE",new ArrayList<>());
}

    /**
     * Get Control Details From Pid
     */
    private XChangeControlDetails getControlDetailsFromControllingPid(Context context,String controllingPid) throws Exception{
        // Builds details for a controlling object. A change action maps to itself as the single
        // entry. Anything else is treated as a group change action and expanded to its member
        // change actions under the id "MANY".
        _log.trace("getControlDetailsFromControllingPid start : {}",controllingPid);

        SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
        params.addPid(new String[]{controllingPid});
        // The kind-of selects must be spelled exactly as they are read back below, because
        // getSelectData looks them up by the same key.
        params.addSelectable(new String[]{
                "physicalid",
                "type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]",
                "type.kindof[" + ChangeActionUtil.getType_CA(context) + "]"
        });

        // Query BO
        BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) params.query(context).getElementWithSelect(controllingPid);
        String pid = boWithSelect.getSelectData("physicalid");
        _log.trace("pid : {}",pid);
        String isTypeGCA = boWithSelect.getSelectData("type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]");
        _log.trace("isTypeGCA : {}",isTypeGCA);
        String isTypeCA = boWithSelect.getSelectData("type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
        _log.trace("isTypeCA : {}",isTypeCA);

        // The change action check is done first. An object whose type is kind of both is therefore
        // reported as a single change action.
        if (isTypeCA != null && isTypeCA.equalsIgnoreCase("TRUE")) {
            return new XChangeControlDetails(controllingPid,Arrays.asList(new String[]{controllingPid}));
        }
        // There is no separate check that the object really is a group change action. Any object
        // that is not a change action reaches this constructor.
        GroupChangeAction gca = new GroupChangeAction(context,pid);
        return new XChangeControlDetails("MANY",gca.getChangeActions(context));
    }


}
