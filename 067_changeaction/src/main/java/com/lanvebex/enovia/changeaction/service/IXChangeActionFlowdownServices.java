/*
 * Declares four flow-down operations between a root and a flow-down change action. flowDown takes
 * change ids and tenants, discardFlowDown takes realized ids, resolveFlowDown takes
 * XResolutionInput entries, and removeFlowDown takes both actions.
 */
package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.modeler.IXChgAction;

import java.util.List;

import matrix.db.Context;

public interface IXChangeActionFlowdownServices {

    public void flowDown(Context ctx, List<String> changePhysicalIds, List<String> tenants, IXChgAction rootCA, IXChgAction flowDownCA) throws Exception;
	
    public void discardFlowDown(Context ctx, IXChgAction flowDownCA, List<String> realizedPids) throws Exception;
	
	public void resolveFlowDown(Context ctx, IXChgAction flowDownCA, List<XResolutionInput> resolutionInputList) throws Exception;
	
	public void removeFlowDown(Context ctx, IXChgAction rootCA, IXChgAction flowDownCA) throws Exception;

}
