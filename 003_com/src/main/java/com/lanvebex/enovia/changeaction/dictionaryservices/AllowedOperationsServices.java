/*
 * Works out which version operations a policy permits by asking the database about the policy with
 * MQL print commands. The single static method looks up the policy's physical name, reads its
 * minor and major revisionable flags and, only for a flag that is set, reads the matching
 * sequence. Operations are added in a fixed order, minor before major. For example, a policy with
 * both flags TRUE and both sequences set yields [NewMinorVersion, NewVersion].
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AllowedOperationsServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Return the version operations allowed by the given policy
	 * @param context
	 * @param policy policy name
	 * @return
	 * @throws ChangeActionException
	 */
	public static List<String> getAllowedOperationsFromPolicy(Context context, String policy) throws ChangeActionException, MatrixException {
		List<String> operations = new ArrayList<>();
		_log.info("Computing operations for policy {}", policy);
		// The value from ChangeActionUtil.getProperty, not the policy argument, is what the MQL
		// queries use; the policy argument is kept for the name checks further down.
		String physicalPolicyName = ChangeActionUtil.getProperty(context, policy);
		String minorRevisionable = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", physicalPolicyName,"state.minorrevisionable");
		_log.trace(minorRevisionable);
		String majorRevisionable = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", physicalPolicyName,"state.majorrevisionable");
		_log.trace(majorRevisionable);
		
		// A substring test, so TRUE anywhere in the dumped output turns on the minor branch.
		if(minorRevisionable.contains("TRUE")) {
			_log.trace("Is minor versionable");
			String minorsequence =  MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", physicalPolicyName,"minorsequence");
			// A minor version is only offered when the policy also defines a non-empty minor
			// sequence.
			if(minorsequence!=null && !minorsequence.isEmpty() ) {
				_log.trace("minor sequence available");
				// These four policy names never get NewMinorVersion, even with a minor sequence;
				// only the name passed in is compared, not the physical name.
				if(policy.equals("VPLM_SMB_Resource") ||policy.equals("VPLM_SMB_Definition") ||policy.equals("VPLM_SMB_Evaluation") ||policy.equals("VPLM_SMB") ) {
					// can not be minor increase not autoname
				}else {
					operations.add("NewMinorVersion");
				}
			}
				
		}
		if(majorRevisionable.contains("TRUE")) {
			_log.trace("Is major versionable");
			String majorsequence =  MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", physicalPolicyName,"majorsequence");
			// Without a major sequence, NewVersion is left out and any minor operation already
			// found is still returned.
			if(majorsequence==null || majorsequence.isEmpty() )
				return operations;
			_log.trace("major sequence available");
			
			operations.add("NewVersion");
		}
		
		return operations;
	}

}
