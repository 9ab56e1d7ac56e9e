/*
 * Gives the same pid-list delegation as DSLCChangeActionServices, but for
 * IXDSLCChangeActionServices. Each call builds its own DSLCChangeControlServices collector and
 * registers every pid through addBusinessObject. It then activates, deactivates or queries change
 * control for all of them.
 */
package com.lanvebex.enovia.changeaction.dslcservices;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.service.IXDSLCChangeActionServices;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class DSLCChangeActionServices2 implements IXDSLCChangeActionServices {
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	@Override
	public void activateChangeControl(Context ctx, String pid) throws Exception {
		DSLCChangeControlServices ccServ = new DSLCChangeControlServices();
		ccServ.addBusinessObject(ctx, pid);
		ccServ.activateChangeControl(ctx);
	}

	@Override
	public void deactivateChangeControl(Context ctx, String pid) throws Exception {
		DSLCChangeControlServices ccServ = new DSLCChangeControlServices();
		ccServ.addBusinessObject(ctx, pid);
		ccServ.deactivateChangeControl(ctx);
	}

	@Override
	public Map<String, String> getChangeControlFromPidList(Context ctx, List<String> pidList) throws Exception {
		DSLCChangeControlServices ccServ = new DSLCChangeControlServices();
		// Pids are only collected here; nothing is read until getChangeControlFromResources runs
		// over the whole set.
		for(var pid : pidList) {
			ccServ.addBusinessObject(ctx, pid);
		}

		return ccServ.getChangeControlFromResources(ctx);
	}

	@Override
	public Map<String, ChangeControlDetails> getChangeControlDetailsFromPidList(Context ctx, List<String> pidList) throws Exception {
		DSLCChangeControlServices ccServ = new DSLCChangeControlServices();
		for(var pid : pidList) {
			ccServ.addBusinessObject(ctx, pid);
		}

		// Instead of calling transformToOld, each value is wrapped by constructing a
		// ChangeControlDetails from it. The keys are unchanged.
		return ccServ.getChangeControlDetailsFromResources(ctx).entrySet().stream().collect(Collectors.toMap(e->e.getKey(),e->new ChangeControlDetails(e.getValue())));
	}
}
