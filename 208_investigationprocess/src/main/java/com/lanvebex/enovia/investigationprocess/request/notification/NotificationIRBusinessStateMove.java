/*
 * Works out who should hear about an Investigation Request moving between business states, from a
 * history comment of the form "<current>~<previous>". The constructor does all the work: it maps
 * both halves to InvestigationRequestBusinessState values, reads the request's people once, and
 * fills a name set according to the target state. Group members are expanded to their individual
 * persons. The set keeps each name once, even when someone is reached through several roles.
 */
package com.lanvebex.enovia.investigationprocess.request.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIRBusinessStateMove implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	InvestigationRequest _ir;
	/**
	 * Filled only by the constructor, and holds person names rather than object ids.
	 */
	Set<String> _usersToNotify = new HashSet<String>();
	/**
	 * Read only in the Assess branch, to decide whether the coordinator and the owner are added.
	 */
	InvestigationRequestBusinessState _previousState;
	InvestigationRequestBusinessState _currentState;
	
	
	public NotificationIRBusinessStateMove(Context context,InvestigationRequest investigationRequest,String strInput) throws Exception {
		_ir = investigationRequest;
		// The input needs at least two "~"-separated parts; without a "~", reading str[1] throws
		// ArrayIndexOutOfBoundsException. Any parts after the second are ignored.
		String[] str = strInput.split("~");
		String state = str[0];
		String prevState = str[1];
		_currentState = retrieveIRBusinessStateFromHistoryLine(state);
		_previousState = retrieveIRBusinessStateFromHistoryLine(prevState);
		
		// All branches below read from this one returned people object.
		InvestigationPeople investigationPeople = _ir.getPeople(context);
		//*** Evaluate
		// to the Coordinator
		// to all Followers (group or user)
		if(_currentState.equals(InvestigationRequestBusinessState.EVALUATE)) {
			if(investigationPeople.getCoordinator() != null) {
				_usersToNotify.add(investigationPeople.getCoordinator().getName());
			}
			if(investigationPeople.getFollowerList() != null) {
				for(ECMPerson person :investigationPeople.getFollowerList()) {
					_usersToNotify.add(person.getName());
				}
			}
			if(investigationPeople.getGroupFollowerList() !=null) {
				for(ECMGroupUser  ecmGroup :investigationPeople.getGroupFollowerList()) {
					// Each group contributes every person returned by getAssociatedPerson; a
					// person who is also listed directly as a follower is stored only once.
					for(ECMPerson person : ecmGroup.getAssociatedPerson()) {
						_usersToNotify.add(person.getName());
					}
				}			
			}
		} else {
			//*** Assess
			//to all Assignees (group or user)
			//to all Followers (group or user)
			//when coming from PROVISIONAL_CLOSE, PERMANENT_CLOSE or CANCELLED, also to the coordinator and the owner
			if(_currentState.equals(InvestigationRequestBusinessState.ASSESS)) {
				if(investigationPeople.getAssigneeList() != null) {
					for(ECMPerson person :investigationPeople.getAssigneeList()) {
						_usersToNotify.add(person.getName());
					}
				}
				if(investigationPeople.getGroupAssigneeList() !=null) {
					for(ECMGroupUser  ecmGroup :investigationPeople.getGroupAssigneeList()) {
						for(ECMPerson person : ecmGroup.getAssociatedPerson()) {
							_usersToNotify.add(person.getName());
						}
					}			
				}
				
				if(investigationPeople.getFollowerList() != null) {
					for(ECMPerson person :investigationPeople.getFollowerList()) {
						_usersToNotify.add(person.getName());
					}
				}
				if(investigationPeople.getGroupFollowerList() !=null) {
					for(ECMGroupUser  ecmGroup :investigationPeople.getGroupFollowerList()) {
						for(ECMPerson person : ecmGroup.getAssociatedPerson()) {
							_usersToNotify.add(person.getName());
						}
					}			
				}
				
				// Example: a move from PERMANENT_CLOSE to ASSESS notifies the assignees and
				// followers plus the coordinator and owner, while a move from EVALUATE to ASSESS
				// notifies only the assignees and followers.
				if(_previousState.equals(InvestigationRequestBusinessState.CANCELLED)
						|| _previousState.equals(InvestigationRequestBusinessState.PERMANENT_CLOSE)
						|| _previousState.equals(InvestigationRequestBusinessState.PROVISIONAL_CLOSE)) {
					if(investigationPeople.getCoordinator() != null) {
						_usersToNotify.add(investigationPeople.getCoordinator().getName());
					}
					if(investigationPeople.getOwner() != null) {
						_usersToNotify.add(investigationPeople.getOwner().getName());
					}
				}
			}
			//*** Need clarification, cancelled or closed
			//to the owner and all Followers (group or user)
			else if(_currentState.equals(InvestigationRequestBusinessState.NEED_CLARIFICATION)
					|| _currentState.equals(InvestigationRequestBusinessState.CANCELLED)
					|| _currentState.equals(InvestigationRequestBusinessState.PERMANENT_CLOSE)
					|| _currentState.equals(InvestigationRequestBusinessState.PROVISIONAL_CLOSE)) {

				if(investigationPeople.getOwner() != null) {
					_usersToNotify.add(investigationPeople.getOwner().getName());
				}
				if(investigationPeople.getFollowerList() != null) {
					for(ECMPerson person :investigationPeople.getFollowerList()) {
						_usersToNotify.add(person.getName());
					}
				}
				if(investigationPeople.getGroupFollowerList() !=null) {
					for(ECMGroupUser  ecmGroup :investigationPeople.getGroupFollowerList()) {
						for(ECMPerson person : ecmGroup.getAssociatedPerson()) {
							_usersToNotify.add(person.getName());
						}
					}			
				}
			}
		}
		
		
	}
	
	@Override
	public void logHistory(Context context) throws Exception {
	
	}

	@Override
	public void sendNotification(Context context) throws Exception {
		
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> listNotifications) throws Exception {
	
		
	}

	private InvestigationRequestBusinessState retrieveIRBusinessStateFromHistoryLine(String strCharacteristics) {
		// Takes the text after the "interface:" marker, skipping its ten characters plus one more
		// such as a separating space, trims it, and compares it with each state's database name.
		String name = strCharacteristics.substring(strCharacteristics.indexOf("interface:")+11).trim();
		for(InvestigationRequestBusinessState state: InvestigationRequestBusinessState.values()) {
			if(state.getDbName().equals(name)){
				return state;
			}
		}
		// Returns null when no state's database name matches the text.
		return null;
	}
	
}
