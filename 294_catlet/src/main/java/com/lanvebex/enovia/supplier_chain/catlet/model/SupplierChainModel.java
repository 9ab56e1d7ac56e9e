package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;

/**
 * Model of the supplier chain CATlet: the kind of user working in it, read from the role of the
 * logon. User type 1 is an administrator (a role holding the administrator role VPLMAdmin), who
 * gets the administrator panel beside the end user one; 0 is an end user.
 */
public class SupplierChainModel extends VpmModel {

	/** The administrator role, as the role names it. */
	private static final String ADMINISTRATOR_ROLE = "VPLMAdmin" ;

	private int userType ;

	protected static Trace SupplierChainTrace = Trace.getInstance ("SupplierChain") ;

	public SupplierChainModel (String name, String description) {
		super (name, description) ;
		LogonEvent logon = CommonSupport.getLogonEvent () ;
		String role = (logon == null) ? null : logon.getRole () ;
		// A substring test: a role whose text holds VPLMAdmin anywhere makes an administrator. No
		// logon, or no role, gives 0.
		userType = (role != null && role.indexOf (ADMINISTRATOR_ROLE) != -1) ? 1 : 0 ;
		// Runs once, when the model is built; a later change of logon does not update userType.
		SupplierChainTrace.println ("SupplierChainModel - role = " + role + " - user type = " + userType) ;
	}

	public int getUserType () {
		return userType ;
	}
}
