/*
 * Exposes two Change Analysis queries as external methods for the knowledge (EKL) language, with
 * EKL_EXTERNAL_METHODS describing each method and the nested class that implements it. Each
 * implementation reads the physicalid of the Change Analysis passed as its only argument and
 * builds a ChangeAnalysis wrapper from it. The wrapper returns related object ids, and each id is
 * loaded with a select of physicalid, type and interface. The loaded objects are then wrapped as
 * knowledge instances and returned in a new knowledge List.
 */
package com.lanvebex.enovia.changerequest.ekl;

import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAnalysisEKLExposition {

    /** The log. */
    @SuppressWarnings("deprecation")
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Each row gives the implementing class name, the name the method is exposed under, a
     * one-parameter descriptor (name, "In", expected argument type) and the declared return type
     * "List"; the class name comes from getName(), so it tracks the nested class if that class is
     * renamed.
     */
    public static Object[][] EKL_EXTERNAL_METHODS = new Object[][] {

            // Get governing Change Requests
            { ChangeAnalysisEKLExposition_GetGoverningCRs.class.getName(), "getGoverningCRs", new Object[][] { { "anObject", "In",  "Change Analysis" } }, "List" },
            
            // Get directly implementing Change Action
            { ChangeAnalysisEKLExposition_GetImplementingCAs.class.getName(), "getDirectlyImplementingCAs", new Object[][] { { "anObject", "In", "Change Analysis" } }, "List" }
	};

    /**
     * Returns the Change Requests that own the given Change Analysis, as ids from
     * getOwningChangeRequestIds turned into wrapped knowledge instances.
     */
    public static class ChangeAnalysisEKLExposition_GetGoverningCRs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeAnalysisEKLExposition_GetGoverningCRs execute internal");
			
			// Everything up to the return runs inside the try, so a wrong argument type
			// (ClassCastException), a missing id or a database failure all leave through the
			// single KweEvaluationException below.
			try {
				
	            // change analysis as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            // The identifier is read from the knowledge instance rather than from a business
	            // object, and a null value is turned into an exception here so the wrapper is
	            // never built without an id.
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeAnalysis wrapper = new ChangeAnalysis((Context) ctx, physicalid);
                List<String> list = wrapper.getOwningChangeRequestIds((Context) ctx);

                // One select per object fetches these three values together, and
                // wrapFromBusinessObject receives that select result rather than a bare
                // BusinessObject.
                StringList selectStmts = new StringList();
                selectStmts.add("physicalid");
                selectStmts.add("type");
                selectStmts.add("interface");

                List<BusinessObjectWithSelect> cas = new ArrayList<BusinessObjectWithSelect>();

                for(String id : list) {
                    BusinessObject bo = new BusinessObject(id);
                    // Each id costs its own database round trip, so a Change Analysis with n
                    // owning requests triggers n selects before any wrapping starts.
                    BusinessObjectWithSelect bws = bo.select((Context) ctx, selectStmts, false);
                    cas.add(bws);
                }

                // The List value is created even when no ids were found, so an analysis with no
                // related objects yields an empty knowledge List rather than null.
                IKweValue valueList = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createValue(ctx, null);
                IKweList lst = ((IKweList) valueList.instanceValue());

                if(cas != null && !cas.isEmpty()) {
	                // Positions passed to InsertItem start at 1 while the Java list is read at
	                // i-1; with two objects the calls are InsertItem(1, first) and InsertItem(2,
	                // second), so the original order is kept.
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                // The message and cause are carried over, so an "Identifier cannot be found"
                // failure reaches the caller with that text.
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    /**
     * Same flow as the governing query, but ids come from getImplementingChangeActionIdentifiers,
     * so the result lists the Change Actions directly implementing the given Change Analysis.
     */
    public static class ChangeAnalysisEKLExposition_GetImplementingCAs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeAnalysisEKLExposition_GetImplementingCAs execute internal");
			
			try {
				
	            // change analysis as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeAnalysis wrapper = new ChangeAnalysis((Context) ctx, physicalid);
                // Only the ids returned here are resolved; any ordering in the result comes from
                // this call.
                List<String> list = wrapper.getImplementingChangeActionIdentifiers((Context) ctx);

                StringList selectStmts = new StringList();
                selectStmts.add("physicalid");
                selectStmts.add("type");
                selectStmts.add("interface");

                List<BusinessObjectWithSelect> cas = new ArrayList<BusinessObjectWithSelect>();

                for(String id : list) {
                    BusinessObject bo = new BusinessObject(id);
                    BusinessObjectWithSelect bws = bo.select((Context) ctx, selectStmts, false);
                    cas.add(bws);
                }

                IKweValue valueList = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createValue(ctx, null);
                IKweList lst = ((IKweList) valueList.instanceValue());

                if(cas != null && !cas.isEmpty()) {
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                // The returned value is the List created above, now holding one wrapped instance
                // per implementing Change Action.
                return valueList;
            }
            catch(Exception e) {
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    
}
