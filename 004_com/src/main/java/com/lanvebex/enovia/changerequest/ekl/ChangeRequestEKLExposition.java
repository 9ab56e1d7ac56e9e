/*
 * Exposes five Change Request queries as external methods for the knowledge (EKL) language, listed
 * in EKL_EXTERNAL_METHODS together with the nested class implementing each one. Every
 * implementation takes one Change Request instance, reads its physicalid and builds a
 * ChangeRequest wrapper from it. The wrapper then supplies related objects: the parent request,
 * governed requests, connected Change Analyses, implementing Change Orders or implementing Change
 * Actions. Each related object is selected for physicalid, type and interface, wrapped as a
 * knowledge instance and inserted into a new knowledge List, which is returned. Any failure is
 * rethrown as a KweEvaluationException.
 */
package com.lanvebex.enovia.changerequest.ekl;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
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

public class ChangeRequestEKLExposition {

    /** The log. */
    @SuppressWarnings("deprecation")
	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
    
    /**
     * Rows follow the same layout: implementing class name, exposed method name, a single "In"
     * parameter typed "Change Request", and return type "List"; adding a query means adding a
     * nested class and a row here.
     */
    public static Object[][] EKL_EXTERNAL_METHODS = new Object[][] {

    		// Get governing Change Requests 
            { ChangeRequestEKLExposition_GetGoverningCRs.class.getName(), "getGoverningCRs", new Object[][] { { "anObject", "In",  "Change Request" } }, "List" },
            
            // Get governed Change Requests 
            { ChangeRequestEKLExposition_GetGovernedCRs.class.getName(), "getGovernedCRs", new Object[][] { { "anObject", "In", "Change Request" } }, "List" },
            
            // Get governed Change Analyses
            { ChangeRequestEKLExposition_GetGovernedIAs.class.getName(), "getGovernedIAs", new Object[][] { { "anObject", "In", "Change Request" } }, "List" },
            
            // Get directly implementing Change Order
            { ChangeRequestEKLExposition_GetImplementingCOs.class.getName(), "getDirectlyImplementingCOs", new Object[][] { { "anObject", "In", "Change Request" } }, "List" },
            
            // Get directly implementing Change Action
            { ChangeRequestEKLExposition_GetImplementingCAs.class.getName(), "getDirectlyImplementingCAs", new Object[][] { { "anObject", "In", "Change Request" } }, "List" }
	};

    /**
     * Returns the parent Change Request as a List of zero or one element, since
     * getParentChangeRequestId yields a single id rather than a list.
     */
    public static class ChangeRequestEKLExposition_GetGoverningCRs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeRequestEKLExposition_GetGoverningCRs execute internal");
			
			// The argument cast, id lookup, wrapper calls and selects all sit inside this try, so
			// each kind of failure reaches the caller as the same exception type.
			try {
				
	            // change request as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            // A null identifier stops the call before the ChangeRequest wrapper is
	            // constructed.
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeRequest wrapper = new ChangeRequest((Context) ctx, physicalid);
                // A single string comes back here, unlike the other queries in this file, which
                // return lists.
                String id = wrapper.getParentChangeRequestId((Context) ctx);

                StringList selectStmts = new StringList();
                selectStmts.add("physicalid");
                selectStmts.add("type");
                selectStmts.add("interface");

                List<BusinessObjectWithSelect> cas = new ArrayList<BusinessObjectWithSelect>();

                // A null or empty parent id is treated as "no parent": nothing is selected and the
                // method returns an empty List instead of failing on new BusinessObject.
                if(id != null && !id.isEmpty()) {
                    BusinessObject bo = new BusinessObject(id);
                    BusinessObjectWithSelect bws = bo.select((Context) ctx, selectStmts, false);
                    cas.add(bws);
                }

                // The List is created from the dictionary's "List" type, the same type name
                // declared as the return type in the method table.
                IKweValue valueList = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createValue(ctx, null);
                IKweList lst = ((IKweList) valueList.instanceValue());

                if(cas != null && !cas.isEmpty()) {
	                // At most one pass runs here; a found parent is inserted at position 1.
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                // Wraps every exception, keeping its message and cause for the calling rule.
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    /**
     * Returns the Change Requests governed by the given one, resolving each id from
     * getGovernedChangeRequestsIds in order.
     */
    public static class ChangeRequestEKLExposition_GetGovernedCRs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeRequestEKLExposition_GetGovernedCRs execute internal");
			
			try {				
	            // change request as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeRequest wrapper = new ChangeRequest((Context) ctx, physicalid);
                // Each id in this list becomes one select and one list entry; duplicates in the
                // list would appear twice in the result.
                List<String> list = wrapper.getGovernedChangeRequestsIds((Context) ctx);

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

                // When the request governs nothing, this freshly created List is returned empty.
                IKweValue valueList = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createValue(ctx, null);
                IKweList lst = ((IKweList) valueList.instanceValue());

                if(cas != null && !cas.isEmpty()) {
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                // Same rethrow as the other queries, so callers see one exception type for every
                // query in this file.
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    /**
     * Returns the Change Analyses connected to the request; unlike the id-based queries, the
     * wrapper hands back IChangeAnalysis objects, so no BusinessObject is built from an id.
     */
    public static class ChangeRequestEKLExposition_GetGovernedIAs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeRequestEKLExposition_GetGovernedIAs execute internal");
			
			try {				
	            // change request as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeRequest wrapper = new ChangeRequest((Context) ctx, physicalid);
                // The connected analyses come back already as objects, so the loop below selects
                // through each one's own business object.
                List<IChangeAnalysis> list = wrapper.getConnectedChangeAnalysises((Context) ctx);

                StringList selectStmts = new StringList();
                selectStmts.add("physicalid");
                selectStmts.add("type");
                selectStmts.add("interface");

                List<BusinessObjectWithSelect> cas = new ArrayList<BusinessObjectWithSelect>();

                for(IChangeAnalysis ia : list) {
                    // The select runs on the analysis's existing business object with the same
                    // three selectables as the other queries, so all five results are wrapped from
                    // comparable data.
                    BusinessObjectWithSelect bws = ia.getBusinessObject().select((Context) ctx, selectStmts, false);
                    cas.add(bws);
                }

                IKweValue valueList = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createValue(ctx, null);
                IKweList lst = ((IKweList) valueList.instanceValue());

                if(cas != null && !cas.isEmpty()) {
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	// Each wrapped analysis is added at a position starting from 1, matching
	                	// its index in the Java list plus one.
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    /**
     * Returns the Change Orders directly implementing the request, one list entry per id from
     * getImplementingChangeOrderIdentifiers.
     */
    public static class ChangeRequestEKLExposition_GetImplementingCOs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeRequestEKLExposition_GetImplementingCOs execute internal");
			
			try {				
	            // change request as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeRequest wrapper = new ChangeRequest((Context) ctx, physicalid);
                // An empty id list skips the select loop and yields an empty knowledge List.
                List<String> list = wrapper.getImplementingChangeOrderIdentifiers((Context) ctx);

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
	                // Positions start at 1: three Change Orders are inserted at 1, 2 and 3, read
	                // from Java indices 0, 1 and 2.
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                throw new KweEvaluationException(e.getMessage(), e);
            }			
		}

    }
    
    /**
     * Returns the Change Actions directly implementing the request, following the same id, select,
     * wrap and insert steps as the Change Order query.
     */
    public static class ChangeRequestEKLExposition_GetImplementingCAs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    	
		@Override
		public IKweValue executeInternal(Object ctx, IKweValue[] args) throws KweEvaluationException {
			
			_log.trace("ChangeRequestEKLExposition_GetImplementingCAs execute internal");
			
			try {				
	            // change request as argument
	            IKweInstance issue = (IKweInstance) args[0].instanceValue();
	            
	            IKweValue valuePhysId = issue.getValue(ctx, "physicalid");
	            if (valuePhysId == null) {
	            	throw new Exception("Identifier cannot be found, internal error");
	            }
	            
	            String physicalid = valuePhysId.stringValue();
	            
	            _log.trace("physicalid: {}", physicalid);

                ChangeRequest wrapper = new ChangeRequest((Context) ctx, physicalid);
                // These ids are what make this query differ from the Change Order query.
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
	                // Both the wrapping and the value creation get the context cast to Context, so
	                // the ctx argument must be a database Context for any result to be built.
	                for(int i = 1; i <= cas.size(); i++) {
	                	IKweInstance ca = I3DXSpecializationFactory.wrapFromBusinessObject((Context)ctx, (BusinessObjectWithSelect) cas.get(i-1));
	                	lst.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context)ctx, ca));	                	
	                }
                }

                return valueList;
            }
            catch(Exception e) {
                // Any failure, including one thrown by an individual select, abandons the partly
                // filled List and raises a KweEvaluationException with the original message and
                // cause.
                throw new KweEvaluationException(e.getMessage(), e);
            }				}

    }
}
