/*
 * Maps the single-pid and pid-list calls of IDSLCChangeActionServices onto a
 * DSLCChangeControlServices collector. Each method builds its own collector, hands every pid to
 * addBusinessObject, and then runs the collector's operation over what it gathered. Because every
 * call starts with a fresh collector, no pids carry over from one call to the next.
 */
package com.lanvebex.enovia.changeaction.dslcservices;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IDSLCChangeActionServices;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class DSLCChangeActionServices implements IDSLCChangeActionServices {
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	@Override
	public void activateChangeControl(Context ctx, String pid) throws Exception {
		// The pid has to be registered first, because the collector's activate and deactivate act
		// only on resources it already holds.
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
		// An empty pidList leaves the collector empty, so the query runs with empty URI lists.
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

		// Each details value is converted with transformToOld into the details type this interface
		// returns. The keys come straight from a map, so toMap never meets a duplicate.
		return ccServ.getChangeControlDetailsFromResources(ctx).entrySet().stream().collect(Collectors.toMap(e->e.getKey(),e->e.getValue().transformToOld()));
	}
}
