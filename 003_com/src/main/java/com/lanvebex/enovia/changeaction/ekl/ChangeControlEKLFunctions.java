/*
 * Provides two EKL functions for change control: one reports whether an object's change control is
 * active, the other turns it on or off. Both read the input object's physicalid, reject a missing
 * or empty one, and wrap it in a one-element list. They then call ChangeActionServices, passing
 * the context object cast to Context. Errors reach the EKL caller as KweEvaluationException.
 */
package com.lanvebex.enovia.changeaction.ekl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeControlEKLFunctions {
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
  /**
   * Each row gives the implementing class name, the EKL function name, the parameter descriptors
   * and the return type. SetChangeControlledStatus takes the feature plus the Boolean to apply.
   */
  public static Object[][] EKL_FUNCTIONS = { 

	{ ChangeControlEKLFunctions_ChangeControlledStatus.class.getName(), "ChangeControlledStatus",
	  new Object[][] {  { "idset", "In", "Feature" } }, "Boolean" },
	{ ChangeControlEKLFunctions_SetChangeControlledStatus.class.getName(), "SetChangeControlledStatus",
	  new Object[][] {  { "idset", "In", "Feature" }, { "idset", "In", "Boolean" } }, "Boolean"  }	
  };

  /**
   * Return the Change Control Status ( Activated or not ) of the specified feature
   */
  public static class ChangeControlEKLFunctions_ChangeControlledStatus extends KweSignatureMethodAdapter
		implements IKweSignatureMethod { 
		public ChangeControlEKLFunctions_ChangeControlledStatus() {
		}

		public IKweValue executeInternal(Object iContextObject, IKweValue[] iParameterValues)
			throws KweEvaluationException {
			_log.trace("ChangeControlEKLFunctions_ChangeControlledStatus start");
			// Only the first parameter is read, and it must be an instance that carries a
			// physicalid attribute.
			IKweInstance inst = iParameterValues[0].instanceValue();

			// get physical id of input object
			String physId = null;
			IKweValue idValue = inst.getValue(iContextObject, "physicalid");
			if (idValue != null)
			  physId = idValue.stringValue(); 

			_log.trace("physicalid: {}", physId);	

			// A missing attribute and an empty string both stop here, before any service call is
			// made.
			if (physId == null || physId.isEmpty())
			  throw new KweEvaluationException("Input object cannot be found, identifier not found");

			String changeControlStatus = null;
			
			try {
				List<String> pidList = new ArrayList<String>(1);
				pidList.add(physId);
				ChangeActionServices cas = new ChangeActionServices();		
				// The cast to Context sits inside the try, so a context object of the wrong type
				// also surfaces as the generic retrieval exception.
				Map<String,String> ccStatus = cas.getChangeControlFromPidList((Context)iContextObject,pidList);		
				changeControlStatus = ccStatus.get(physId);
				_log.trace("changeControlStatus: {}", changeControlStatus);	
			} catch (Exception e) {
				throw new KweEvaluationException("Exception while running retrieval");
			}

			// A null status means the service map returned no entry for this physicalid.
			if (changeControlStatus == null)
			  throw new KweEvaluationException("Input object cannot be found");
			
			IKweValueFactory factory = KweInterfacesServices
				.getKweValueFactory();
			
			// Only the status NONE, in any letter case, maps to false. For example, "NONE" and
			// "none" give false, and every other status string gives true.
			if (changeControlStatus.equalsIgnoreCase("NONE"))
			  return factory.createBoolean(iContextObject, false);
            
			return factory.createBoolean(iContextObject, true);

		}
  
    }
    

  /**
   * Set the Change Control Status of the specified feature
   */
  public static class ChangeControlEKLFunctions_SetChangeControlledStatus extends KweSignatureMethodAdapter
		implements IKweSignatureMethod { 
		public ChangeControlEKLFunctions_SetChangeControlledStatus() {
		}

		public IKweValue executeInternal(Object iContextObject, IKweValue[] iParameterValues)
			throws KweEvaluationException {
            _log.trace("ChangeControlEKLFunctions_SetChangeControlledStatus start");

			IKweInstance inst = iParameterValues[0].instanceValue();
			// The second parameter decides the action: true sets change control and false unsets
			// it.
			IKweValue status = iParameterValues[1];

			// get physical id of input object
			String physId = null;
			IKweValue idValue = inst.getValue(iContextObject, "physicalid");
			if (idValue != null)
			  physId = idValue.stringValue(); 

			_log.trace("physicalid: {}", physId);	

			if (physId == null || physId.isEmpty())
			  throw new KweEvaluationException("Input object cannot be found, identifier not found");

			
			List<String> pidList = new ArrayList<String>(1);
			pidList.add(physId);
				

			ChangeActionServices cas = new ChangeActionServices();
			if (status.booleanValue()) {
				_log.trace("Set Change Control");
				try {
					cas.setChangeControlFromPidList((Context)iContextObject, pidList);
				} catch (Exception e) {
					// The service's message is carried into the EKL exception, so the caller sees
					// why setting failed.
					throw new KweEvaluationException("Unable to set Change Control : " + e.getMessage());
				}		
			}
			else {
				_log.trace("Unset Change Control");
				try {
					cas.unsetChangeControlFromPidList((Context)iContextObject, pidList);
				} catch (Exception e) {
					throw new KweEvaluationException("Unable to unset Change Control : " + e.getMessage());
				}		
			}

			_log.trace("ChangeControlEKLFunctions_SetChangeControlledStatus end");
			IKweValueFactory factory = KweInterfacesServices.getKweValueFactory();
			// True is returned on every path that does not throw, so the result only signals
			// success; failures arrive as KweEvaluationException instead.
			return factory.createBoolean(iContextObject, true);


		}
  
    }
    
}
