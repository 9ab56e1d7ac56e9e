/*
 * Dispatches data-checker calls to a delegate rule chosen by error name. init maps the error name
 * to a class name, instantiates that class by reflection and initialises it with the same
 * arguments. check, fix, group events and close are then forwarded, with group events and fix
 * routed by matching a value against the delegate's class name. Before each delegate's check, the
 * service receives the class's simple name as a prefix, and report generation is authorised before
 * the last delegate's check.
 */
package com.lanvebex.enovia.XPGRules;

import com.lanvebex.enovia.XPGServices.XPGCheckerServices;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCGroup;
import com.calnera.vplm.dataChecker.DCRuleIRPC;
import com.calnera.vplm.dataChecker.IDCRule2;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataChecker;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPGRulesAggregator extends DCRuleIRPC implements IDCRule2
{
	private XPGCheckerServices _service;
	/**
	 * Fully qualified class names of the delegates; _RulesInstances holds their instances at the
	 * same indexes.
	 */
	private List<String> _XPGRules;
	// It's the instance of the Rules
	private IDCRule2[] _RulesInstances;
	private final Logger _log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * The data checker's global parameters are passed to the service at construction, before init
	 * adds this rule's options.
	 */
	public XPGRulesAggregator()
	{
		_service = XPGCheckerServices.GetSingleton();
		_log.trace(" Const de XPGRulesAggregator ");
		_service.SetRunDataCheckerOptions(VPMDataChecker.getHashtabParameters());
		
		
	}

	public void init(String innErrorName, String innTypeName,Hashtable inHashOptions) throws VPMDataCheckerException
	{
		super.init();
		super.setErrorName(innErrorName);
		super.setTypeName(innTypeName);
		_log.trace(" init methode de XPGRulesAggregator");

		_service.AddRulesOptionsInRunningOptions( inHashOptions);
		// Names are compared ignoring case; _XPGRules is assigned only for these three names, each
		// mapping to a single class.
		if(innErrorName.compareToIgnoreCase("ERR_MAPPING_INTEGRITY")==0) {
			_XPGRules=Arrays.asList("com.lanvebex.enovia.XPGRules.XPGMappingIntegrity");
			
		}
		else {
			if(innErrorName.compareToIgnoreCase("ERR_3DPART_INTEGRITY")==0) {
				_XPGRules=Arrays.asList("com.lanvebex.enovia.Checker3DPart.XPG3DPartRulesChecker");
			}
			else
			{if(innErrorName.compareToIgnoreCase("XPGDocConnectionRule")==0) {
				_XPGRules=Arrays.asList("com.lanvebex.enovia.XPGRules.XPGDocConnectionRule");
			
			}}
		}
		
		_RulesInstances = new IDCRule2[_XPGRules.size()];
		
		
		  // If loading or instantiating throws, the message is printed and the loop stops, leaving
		  // that slot and later slots null. init, check and close skip null slots.
		  try {
		  
			  for(int i=0; i<_XPGRules.size();i++) {	
		  Class clazz= Class.forName(_XPGRules.get(i));
		  if(clazz!=null) { 
			IDCRule2 rule = (IDCRule2)clazz.newInstance(); 
			_RulesInstances[i]=rule; 
		  }}
		  }catch (Exception e) {
					System.err.println(e.getMessage());
					e.printStackTrace();
		  }
		 
		for(int i=0;i<_XPGRules.size();i++) {
			IDCRule2 currentrule = (IDCRule2)_RulesInstances[i];
			
			if(currentrule!= null)
			currentrule.init(innErrorName, innTypeName,inHashOptions);
		}
	}

	public void check(Context ict, IDCWriter dcwriter) throws VPMDataCheckerException
	{
		for(int i=0;i<_XPGRules.size();i++) {
			IDCRule2 currentrule = (IDCRule2)_RulesInstances[i];
			if(currentrule!= null) {
				// Simple class name used as the prefix, e.g.
				// com.lanvebex.enovia.XPGRules.XPGMappingIntegrity gives XPGMappingIntegrity.
				String LotrName = _XPGRules.get(i).toString().substring(_XPGRules.get(i).lastIndexOf(".")+1, _XPGRules.get(i).length());
				_service.SetLOTRPrefix(LotrName);
				// With one delegate, index 0 is also the last, so report generation is authorised
				// before its only check.
				if(i == _XPGRules.size()-1) 
					_service.AuthorizeReportGeneration();
	           
				currentrule.check(ict, dcwriter);
			}
		}
	}

	public void startGroup(Context cltx, DCGroup group) throws VPMDataCheckerException
	{
		_log.trace("Start Group");
		String groupName = group.getName();
		Hashtable hashtab = group.getHashtable();
		
		_log.trace("Group: name[" + groupName + "]");
		
		Set keyset = hashtab.keySet();
		if(keyset != null && keyset.size() > 0)
		{
			Iterator iter = keyset.iterator();
			while(iter.hasNext())
			{
				String key = (String)iter.next();
				String value = (String)hashtab.get(key);
				
				_log.trace("Group attribute: name[" + key + "] value[" + value + "]");
				
			}
		}
		// Forwards to the first delegate whose class name contains the group's DelegationRule
		// value; if none does, the group is not forwarded.
		String DelegationRule = (String)hashtab.get("DelegationRule");
		for(int i=0;i<_XPGRules.size();i++) {	
       	 if(_RulesInstances[i].getClass().getName().contains(DelegationRule)) {
       		 		 _RulesInstances[i].startGroup(cltx, group);
           	 	 break;
          	 }
		}
	}
		
	

	 public void fix(Context cltx, DCError error) throws VPMDataCheckerException 
	 {
		 _log.trace("fix");
   		
   		// The error's VALUE entry selects the delegate by substring of its class name, as
   		// DelegationRule does for groups.
   		String value =  (String) error.hashError.get("VALUE");
   		String name =(String) error.hashError.get("ATTRIBUTE");

   		
   		_log.trace(this.getClass().getSimpleName(), "fix: JE SUIS DS LE FIX");
   		_log.trace("name de l'err:"+name);
		_log.trace("value de l'err:"+value);
		
                 		
         for(int i=0;i<_XPGRules.size();i++) {	
         	 if(_RulesInstances[i].getClass().getName().contains(value)) {
         		 _RulesInstances[i].fix(cltx, error);
                 	 break;
            	 }
 		}
         _log.trace("fix");
	 }
	     
	public void endGroup(Context cltx, DCGroup group) throws VPMDataCheckerException
	{
		_log.trace("End Group");
		
		String groupName = group.getName();
		Hashtable hashtab = group.getHashtable();
		
		_log.trace("Group: name[" + groupName + "]");
		
		Set keyset = hashtab.keySet();
		if(keyset != null && keyset.size() > 0)
		{
			Iterator iter = keyset.iterator();
			while(iter.hasNext())
			{
				String key = (String)iter.next();
				String value = (String)hashtab.get(key);
				
				_log.trace("Group attribute: name[" + key + "] value[" + value + "]");
			}
		}
		String DelegationRule = (String)hashtab.get("DelegationRule");
		
		for(int i=0;i<_XPGRules.size();i++) {	
	       	 if(_RulesInstances[i].getClass().getName().contains(DelegationRule)) {
	       		 		 _RulesInstances[i].endGroup(cltx, group);
	           	 	 break;
	          	 }
			}
	}

	public void close(Context cltx) throws VPMDataCheckerException
	{
		
		_log.trace("close");
		
		for(int i=0;i<_XPGRules.size();i++) {
			IDCRule2 currentrule = (IDCRule2)_RulesInstances[i];
			if(currentrule!= null)
				currentrule.close(cltx);
		}
	}
	
}
