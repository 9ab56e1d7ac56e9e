/*
 * Ties transactions to a change id held in the context's custom data under "Change Id". At start
 * it writes a CHANGEID transaction parameter. At commit it reads the change's current state and
 * policy, and throws a RuntimeException carrying a localized notice if the change is no longer in
 * its policy's InWork state. Both hooks do nothing when the change id is missing or empty, and
 * abort only logs.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionTransactionListener implements TransactionListener {
    /**
     * Traces are logged under the ChangeAction logger, not under this listener's class.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    @Override
    public void onStart(Context ctx) {
        _log.trace("Start Change Transaction listener onStart");
        String sChangeId = ctx.getCustomData("Change Id");
        String sChangeGroupId = ctx.getCustomData("Change Group Id");
        if(sChangeId != null && !sChangeId.isEmpty()){
        // Set the transaction CHANGEID parameter, preferring the change group id when present
            TransactionParameters txParam = ctx.getTransactionParams();
            // With no transaction parameters object, CHANGEID is simply not set.
            if(txParam != null){
                try {
                    if ((sChangeGroupId != null) && (!sChangeGroupId.isEmpty())) {
                        txParam.setData(ctx, "CHANGEID", sChangeGroupId);
                    } else {
                        txParam.setData(ctx, "CHANGEID", sChangeId);
                    }
                  }
                catch(Exception e){}
            }
        }
        _log.trace("End Change Transaction listener onStart");
    }

    @Override
    public void onCommit(Context ctx) {
        _log.trace("Start Change Transaction listener onCommit");
        String sChangeId = ctx.getCustomData("Change Id");
        if(sChangeId != null && !sChangeId.isEmpty()){
           StringList slChangeInfo = new StringList();
           slChangeInfo.add("current");
           slChangeInfo.add("policy");
           String sNotice = null;
           try {
               List lstChange = BusinessObject.getSelectBusinessObjectData(ctx, new String[]{sChangeId}, slChangeInfo );
               // Only the first returned object is checked, and it needs non-empty current and
               // policy; its current state is compared with the state_InWork name resolved for
               // that policy, so a current state other than that name sets the notice.
               if(lstChange.size() != 0 && lstChange.get(0) != null && ((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("current") != null && !((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("current").isEmpty() && ((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("policy") != null && !((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("policy").isEmpty() &&
                       !((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("current").equals(PropertyUtil.getSchemaProperty(ctx, "policy", ((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("policy"), "state_InWork"))){
                   _log.trace("Change is not in Work anymore... but is " + ((BusinessObjectWithSelect) lstChange.get(0)).getSelectData("current"));
                   sNotice = EnoviaResourceBundle.getProperty(ctx,"emxEnterpriseChangeMgtStringResource", ctx.getLocale() ,"UnifiedChangeMgt.Notice.CannotWorkUnderChange");
               }
           }catch(Exception e){}
           // The throw sits outside the try so that the empty catch above cannot swallow it.
           if(sNotice != null){
               throw new RuntimeException(sNotice);
           }

        }
        _log.trace("End Change Transaction listener onCommit");
    }

    @Override
    public void onAbort(Context ctx) {
        // No state is kept between hooks, so there is nothing to undo.
        _log.trace("Start Change Transaction listener onAbort, nothing to do");
    }
}
