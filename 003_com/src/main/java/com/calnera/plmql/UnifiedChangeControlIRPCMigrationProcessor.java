/*
 * Adds the change-control interface to every business object in a batch. For an object linked to
 * exactly one change action and having neither a TRUE config-context flag nor a non-zero
 * effectivity kind, it also writes that change action into the change-id attribute. The
 * constructor copies a map from physical id to attached change-action ids, and process looks up
 * each object's physicalid in that copy. init and close only log, and all three branches of
 * process issue the same interface command.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Processor class which handle migration for a bunch of BusinesObject
 */
class UnifiedChangeControlIRPCMigrationProcessor
        implements IDataMigrationProcessor<BusinessObjectWithSelect> {

    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    /**
     * Keyed by physical id; after construction no value is null, since the constructor turns a
     * null list into an empty one.
     */
    private Map<String, List<String>> _objectToAttachedCAsMap = new HashMap<>();

    /**
     * Constructor
     */
    public UnifiedChangeControlIRPCMigrationProcessor(Map<String, List<String>> objectToAttachedCAs) {
        for (Map.Entry<String, List<String>> entry : objectToAttachedCAs.entrySet()) {
            // A fresh list per key means later edits to the caller's lists never reach this map,
            // and a null list becomes empty, which process reads as not impacted.
            List<String> CAs = new ArrayList<>();
            if(entry.getValue() != null) {
                for(String entryValue : entry.getValue()) {
                    CAs.add(entryValue);
                }
            }
            _objectToAttachedCAsMap.put(entry.getKey(), CAs);
        }
    }

    /**
     * method called by the framework at initiation
     */
    @Override
    public void init(Context context) {
        _log.debug("init");
    }

    /**
     * method called by the framework before dismissing this engine.
     */
    @Override
    public void close(Context context) {
        _log.debug("close");
    }

    /**
     * This method is called for a bunch of BusinessObject and all the transformation
     * must be done in this method
     */
    @Override
    public void process(Context context, List<BusinessObjectWithSelect> bos) throws Exception {

        _log.debug("Processing IRPC start...");
        // An empty batch makes get(0) throw IndexOutOfBoundsException before any object is
        // modified.
        String firstBoId = bos.get(0).getSelectData("physicalid");
        _log.debug("Start time with firstBoId : " + firstBoId + " is : " + System.currentTimeMillis());
        int i = 0;

        for (BusinessObjectWithSelect bo  : bos) {
            i++;
            String pid = bo.getSelectData("physicalid");
            _log.debug("pid is : {}", pid);
            String hasCfgContextAtt = bo.getSelectData("attribute[PLMReference.V_hasConfigContext]");
            _log.debug("hasCfgContextAtt is : {}", hasCfgContextAtt);
            String effectivityKindAtt = bo.getSelectData("attribute[PLMReference.V_EffectivityKind]");
            _log.debug("EffectivityKindAtt is : {}", effectivityKindAtt);

            boolean isImpacted = false;
            // Only a pid mapped to a non-empty list counts as impacted; a pid missing from the map
            // takes the first branch.
            if(_objectToAttachedCAsMap.get(pid) != null && !_objectToAttachedCAsMap.get(pid).isEmpty()) {
                isImpacted = true;
            }
            _log.debug("isImpacted is : {}", isImpacted);
            if (!isImpacted) {
                MqlUtil.mqlCommand(context, "modify bus $1 add interface $2",
                        new String[]{pid, ChangeActionUtil.getInterface_ChangeControl(context)});

            } else if ((hasCfgContextAtt != null && hasCfgContextAtt.equalsIgnoreCase("TRUE") )
                    || (effectivityKindAtt != null && !effectivityKindAtt.isEmpty() && !effectivityKindAtt.equalsIgnoreCase("0"))) {
                // Reached for impacted objects whose config-context flag is TRUE in any case, or
                // whose effectivity kind is non-empty and not "0"; e.g. kind "1" lands here, while
                // kind "0" or "" falls to the last branch.
                MqlUtil.mqlCommand(context, "modify bus $1 add interface $2",
                        new String[]{pid, ChangeActionUtil.getInterface_ChangeControl(context)});

            } else {
                MqlUtil.mqlCommand(context, "modify bus $1 add interface $2",
                        new String[]{pid, ChangeActionUtil.getInterface_ChangeControl(context)});

                // Non-null and non-empty here, because every pid without attached change actions
                // was caught by the first branch.
                List<String> attachedCAs = _objectToAttachedCAsMap.get(pid);
				// With two or more attached change actions no change id is written; a single one,
				// e.g. the list [X], sets the change-id attribute to X.
				if (attachedCAs.size() == 1) {
					MqlUtil.mqlCommand(context, "modify bus $1 $2 $3", new String[] { pid,
							ChangeActionUtil.getAttribute_ChangeId(context), attachedCAs.get(0)});
				}
            }
        }
        _log.debug("end time with firstBoId : " + firstBoId + " is : " + System.currentTimeMillis());
        // Equals the batch size, since every object increments it once.
        _log.debug("i is : " + i);
        _log.debug("Processing ER end...");
    }

}
