/*
 * Chooses which chain of checks to run for a change action moving between two states, keyed on the
 * exact current and next state strings. Only the pair "Prepare" to "In Work" builds a chain. Every
 * other pair, listed or not, leaves the result null, and the listed branches only write a trace
 * line.
 */
package com.lanvebex.enovia.changeaction.trigger;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.trigger.checkDecorator.BasicCheckDecorator;
import com.lanvebex.enovia.changeaction.trigger.checkDecorator.CheckImplementedChangeRequestApproved;
import com.lanvebex.enovia.changeaction.trigger.checkDecorator.CheckUpstreamDownstreamChangeActions;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TriggerCheckFactory {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	
	
    /**
     * The strings are compared exactly, so spelling and case must match what the caller passes.
     * For Prepare to In Work, CheckUpstreamDownstreamChangeActions wraps
     * CheckImplementedChangeRequestApproved. In the final populate and retrieve methods of
     * BasicCheckDecorator, the outer check's hook therefore runs before the inner one's.
     */
    static BasicCheckDecorator buildChecksTorRun(String changeActionId, String currentState, String nextState) throws Exception{
        _log.trace("buildChecksTorRun  {}, {}, {}" , changeActionId, currentState, nextState);
        BasicCheckDecorator checkToRun =null;
		if("Prepare".equals(currentState) && "In Work".equals(nextState)){
			_log.trace("Pomote : Prepare to In_Work " );
			checkToRun = new CheckUpstreamDownstreamChangeActions(new CheckImplementedChangeRequestApproved(changeActionId, currentState, nextState));
		} else if("state_InWork".equals(currentState) && "state_Prepare".equals(nextState)){
			_log.trace("Demote : Prepare to In_Work " );
		} else if("state_InWork".equals(currentState) && "state_InApproval".equals(nextState)){
			_log.trace("Pomote : In_Work to In_Approval " );
		} else if("state_InApproval".equals(currentState) && "state_InWork".equals(nextState)){
			_log.trace("Demote : In_Approval to In_Work " );
		} else if("state_InApproval".equals(currentState) && "state_Approved".equals(nextState)){
			_log.trace("Pomote : In_Approval to Approved " );
		} else if("state_Approved".equals(currentState) && "state_InApproval".equals(nextState)){
			_log.trace("Demote : Approved to In_Approval" );
		} else if("state_Approved".equals(currentState) && "state_Complete".equals(nextState)){
		} else if("state_Complete".equals(currentState) && "state_Approved".equals(nextState)){
		}
		
		return checkToRun;
    }
}
