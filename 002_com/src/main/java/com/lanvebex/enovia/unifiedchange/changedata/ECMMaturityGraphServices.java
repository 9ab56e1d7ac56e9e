package com.lanvebex.enovia.unifiedchange.changedata;

import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMMaturityGraphServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");	
	/**
	 * Cache of parsed policy graphs shared by all callers, at most one entry per policy name; an
	 * entry is dropped and rebuilt when the policy's modified value no longer matches.
	 */
	private static ConcurrentLinkedQueue<MaturityGraph> _maturityGraphs = new ConcurrentLinkedQueue<MaturityGraph>();	
	/**
	 * Name given to the implicit transition added when a state has no signatures, linking it to
	 * the next state in policy order.
	 */
	public static String defaultTransitionName = "defaultTransitionECM";
	
	/*
	 * static class to represent a graph with states and transitions
	 */
	public static class MaturityGraph {
		
		private String _name;
		private String _modified;
		private List<MaturityState> _maturityStates = new ArrayList<MaturityState>();
		
		/**
		 * constructor with policy name and modified as
		 * @param name
		 * @param modified
		 */
		public MaturityGraph(String name, String modified) {
			_name = name;
			_modified = modified;
		}
		
		/**
		 * @return policy name
		 */
		public String getName() {
			return _name;
		}
		
		/**
		 * @return policy modified as
		 */
		public String getModified() {
			return _modified;
		}
		
		/**
		 * @return policy states
		 */
		public List<MaturityState> getMaturityStates() {
			return _maturityStates;
		}
		
		/**
		 * add a state to the policy
		 * @param maturityState
		 */
		public void addMaturityState(MaturityState maturityState) {
			this._maturityStates.add(maturityState);
		}
		
		/**
		 * parse all states and add to them their transitions 
		 * @param context
		 * @throws Exception
		 */
		public void computeTransitionsForEachState(Context context) throws Exception {
			_log.trace("computeTransitionsForEachState start");
			
			for(int i=0 ; i <_maturityStates.size(); i++) {
				MaturityState maturityState = _maturityStates.get(i);			
				_log.trace("computing transitions for state : {}", maturityState.getName());
				
				String mqlCommand = "print policy $1 select $2 $3 dump $4";
				// One query returns both selects flattened with '#': first all signature names,
				// then all their branch targets, so the two halves line up by index.
				String[] mqlVariables = new String[] {_name, "state[" + maturityState.getName() + "].signature", "state[" + maturityState.getName() + "].signature.branch", "#"};
				String mqlResult = MqlUtil.mqlCommand(context, mqlCommand, mqlVariables);
				_log.trace("mqlResult : {}", mqlResult);
				
				if(mqlResult != null && !mqlResult.isEmpty()) {			
					// The -1 limit keeps trailing empty fields, so an empty branch target still
					// holds its slot and the two halves stay the same length.
					List<String> splitResult = Arrays.asList(mqlResult.split("#", -1));
					List<String> signatureList = splitResult.subList(0, splitResult.size()/2);
					List<String> targetList = splitResult.subList(splitResult.size()/2, splitResult.size()); 
				
					for(int y=0 ; y < signatureList.size(); y++) {					
						String signatureName = signatureList.get(y); 
						_log.trace("signature : {}", signatureName);
						String transitionTarget = targetList.get(y); 
						_log.trace("target : {}", transitionTarget);				
										
						// A non-empty target links to the named state; an empty target falls
						// through to the next state in policy order.
						if(transitionTarget != null && !transitionTarget.isEmpty()) {
							for(MaturityState nextMaturityState : _maturityStates) {
								if(nextMaturityState.getName().equals(transitionTarget))
									maturityState.addMaturityTransition(new MaturityTransition(signatureName, nextMaturityState, maturityState));
							}
						} else {
							// On the last state there is no next state, so a signature with no
							// branch adds no transition there.
							if(i < _maturityStates.size() - 1)
								maturityState.addMaturityTransition(new MaturityTransition(signatureName, _maturityStates.get(i+1), maturityState));
						}
					}				
				} else {
					// The last state gets no default transition, so it is a terminal node of the
					// graph.
					if(i < _maturityStates.size() - 1)
						maturityState.addMaturityTransition(new MaturityTransition(defaultTransitionName, _maturityStates.get(i+1), maturityState));
				}
				
				_log.trace("checking for autopromote on state : {}", maturityState.getName());
				String mqlAutoPromoteCommandResult = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", new String[] {_name, "state[" + maturityState.getName() + "].autopromote"});
				_log.trace("mqlResult : {}", mqlAutoPromoteCommandResult);
				
				// Any result containing "TRUE" counts as autopromote; anything else, including
				// null or empty, resets it to false.
				if(mqlAutoPromoteCommandResult != null && !mqlAutoPromoteCommandResult.isEmpty() && mqlAutoPromoteCommandResult.contains("TRUE"))
					maturityState.setAutoPromote(true);
				else 
					maturityState.setAutoPromote(false);
			}
		}
		
		/**
		 * compute if a path exist between 2 states or not
		 * @param fromStateName
		 * @param toStateName
		 * @param avoidedInputs
		 * @return
		 */
		public boolean checkPathExist(String fromStateName, String toStateName, List<String> avoidedInputs){
			_log.trace("checkPathExists start");
			
			List<MaturityTransition> shortestPath = shortestPathFromToAvoidingInputs(fromStateName, toStateName, avoidedInputs);
			// A state always reaches itself, even though the search returns an empty path when
			// from equals to.
			boolean result = fromStateName.equals(toStateName) || (shortestPath != null && !shortestPath.isEmpty());
			_log.trace("checkPathExists end : {}", result);
			
			return result; 
		}
		

		/**
		 * compute if a direct transition exist between 2 states or not
		 * @param fromStateName
		 * @param toStateName
		 * @return
		 */
		public boolean checkDirectPathExist(String fromStateName, String toStateName){
			_log.trace("checkPathExists start");
			
			List<MaturityTransition> shortestPath = shortestPathFromToAvoidingInputs(fromStateName, toStateName, new ArrayList<String>());
			// True only for a single transition; from equal to to gives an empty path and so
			// false.
			boolean result = shortestPath != null && !shortestPath.isEmpty() && shortestPath.size() == 1;
			_log.trace("checkPathExists end : {}", result);
			return result; 
		}
		
		
		/**
		 * compute the shortest path between 2 states
		 * @param fromStateName
		 * @param toStateName
		 * @param avoidedInputs
		 * @return
		 */
		public List<MaturityTransition> shortestPathFromToAvoidingInputs(String fromStateName, String toStateName, List<String> avoidedInputs){
			_log.trace("shortestPathFromToAvoidingInputs start from: {}, to: {}, avoid: {}", fromStateName, toStateName, avoidedInputs);
			
			List<MaturityTransition> resultTransitionPath = new ArrayList<MaturityTransition>();
			// Both names must match states of this graph; an unknown name yields null and the
			// search throws.
			MaturityState from = getMaturityStateFromName(fromStateName);
			MaturityState to = getMaturityStateFromName(toStateName);
			
			Queue<MaturityState> queue = new LinkedList<MaturityState>();
			Set<MaturityState> visitedNodes = new HashSet<MaturityState>();
			Map<MaturityState, MaturityTransition> maturityTransitionPrevPath = new HashMap<MaturityState, MaturityTransition>();
			
			queue.add(from);
			
			while(!queue.isEmpty()) {
				MaturityState currentState = queue.poll();				
				if(currentState.equals(to))
					break;
				
				for(MaturityTransition transition : currentState.getTransitions()) {
					MaturityState newState = transition.getTarget();
					// A state is queued at most once, so the first transition that reaches it is
					// kept as its predecessor, which fixes the shortest path.
					if(!queue.contains(newState) && !visitedNodes.contains(newState) && !avoidedInputs.contains(newState.getName())) {
						queue.add(newState);
						maturityTransitionPrevPath.put(newState, transition);
					}
				}				
				visitedNodes.add(currentState);
			}
			
			// Only states reached through a transition are keys, so from equal to, or an
			// unreachable target, returns the empty list here.
			if(!maturityTransitionPrevPath.containsKey(to))
				return resultTransitionPath;
			
			// Walks predecessors back from the target, inserting at the front so the list runs
			// from origin to target.
			MaturityState nextPathState = to; 
			while(!nextPathState.equals(from)) {
				MaturityTransition transition = maturityTransitionPrevPath.get(nextPathState); 
				resultTransitionPath.add(0, transition);
				nextPathState = transition.getOrigin();
			}
				
			return resultTransitionPath;
		}
		
		/**
		 * get the state element from a state name
		 * @param name
		 * @return
		 */
		private MaturityState getMaturityStateFromName(String name) {
			MaturityState result = null;
			for(int i=0 ; i < _maturityStates.size(); i++) { 
				MaturityState maturityState = _maturityStates.get(i);
				if(maturityState.getName().equals(name)) {
					result = maturityState;
					break;
				}
			}			
			return result;
		}
		
		/**
		 * return the state index on the policy 
		 * @param context
		 * @param stateName
		 * @return
		 * @throws Exception
		 */
		public int getStateIndexOnPolicy(Context context, String stateName) throws Exception {
			_log.trace("getStateIndex start for state: {} on policy {}", stateName, _name);
			
			int policyStateIndex = -1;		
			List<MaturityState> policyMaturityStates = this.getMaturityStates();
			for(int i=0 ; i < policyMaturityStates.size(); i++) { 
				if(policyMaturityStates.get(i)._name.equals(stateName)) {
					policyStateIndex = i;
					break;
				}
			}
			
			return policyStateIndex;
		}		
	}
	
	/**
	 * static class to represent a lifecycle state
	 */
	public static class MaturityState {
		private boolean _autopromote = false;
		private String _name;
		private List<MaturityTransition> _applicableTransitions = new ArrayList<MaturityTransition>();
		
		/**
		 * constructor with state name
		 * @param name
		 */
		public MaturityState(String name) {
			this._name = name; 
		}
		
		/**
		 * @return state name
		 */
		public String getName() {
			return _name;
		}
		
		/**
		 * @return autopromote property
		 */
		public boolean getAutopromote() {
			return _autopromote;
		}
		
		/**
		 * @return transitions list
		 */
		public List<MaturityTransition> getTransitions(){
			return _applicableTransitions;
		}
		
		/**
		 * add a transition to the state
		 * @param maturityTransition
		 */
		public void addMaturityTransition(MaturityTransition maturityTransition) {
			ECMMaturityGraphServices._log.trace("Adding new maturity transition to : {}, named: {}, target: {}",
					this._name,
					maturityTransition.getName(),
					maturityTransition.getTarget().getName()
					);
			
			this._applicableTransitions.add(maturityTransition);
		}
		
		/**
		 * set autopromote property
		 * @param autoPromote
		 */
		public void setAutoPromote(boolean autoPromote) {
			this._autopromote = autoPromote;
		}
		
		/**
		 * return true if the states names are equals
		 */
	    @Override 
	    public boolean equals(Object obj) {
	        if (obj == this) { 
	            return true;
	        }
	        if (!(obj instanceof MaturityState)) {
	            return false;
	        }

	        MaturityState state = (MaturityState) obj;
	        return _name.equals(state.getName());
	    }
	}
	
	/**
	 * static class to represent a transition between 2 states
	 */
	public static class MaturityTransition {
		private String _name;
		private MaturityState _origin;
		private MaturityState _target;

		/**
		 * constructor with transition name, maturity state target and maturity state origin
		 * @param name
		 * @param target
		 * @param origin
		 */
		public MaturityTransition (String name, MaturityState target, MaturityState origin) {
			this._name = name;
			this._target = target;
			this._origin = origin;
		}
		
		/**
		 * @return transition name
		 */
		public String getName() {
			return _name;
		}
		
		/**
		 * @return transition target state
		 */
		public MaturityState getTarget() {
			return _target;
		}
		
		/**
		 * @return transition origin state
		 */
		public MaturityState getOrigin() {
			return _origin;
		}		

		/**
		 * return string with transition infos
		 */
		@Override
		public String toString() {
			 return "name: " + this._name + " target: " + this._target.getName() + " origin: " + this._origin.getName();
		}		
	}
	
	
	/**
	 * return the graph class from a policy name, using an internal static collection or checking on db
	 * @param context
	 * @param policyName
	 * @return
	 * @throws Exception
	 */
	public static MaturityGraph getGraphFromPolicy(Context context, String policyName) throws Exception {
		
		_log.trace("getGraphFromPolicy start for : {}", policyName);
		
		MaturityGraph maturityGraphPolicy = null;		
		Iterator<MaturityGraph> maturityGraphsIt = _maturityGraphs.iterator();
		boolean cachedPolicy = false;
		
		while(maturityGraphsIt.hasNext()) {
			MaturityGraph maturityGraph = maturityGraphsIt.next();			
			if(maturityGraph.getName() != null && maturityGraph.getName().equals(policyName)) {
				_log.trace("policy found in the cache");
				
				String mqlCommand = "print policy $1 select $2 dump $3";
				String[] mqlVariables = new String[] {policyName, "modified.generic", "#"};
				String mqlResult = MqlUtil.mqlCommand(context, mqlCommand, mqlVariables);
				_log.trace("mqlResult is : {}", mqlResult);
				
				if(mqlResult != null && mqlResult.equals(maturityGraph.getModified())) {
					cachedPolicy = true;
					maturityGraphPolicy = maturityGraph;
				} else {
					_log.trace("policy to be reloaded");
					maturityGraphsIt.remove();
				}
				
				// Names are unique in the cache, so scanning stops at the first match.
				break;
			}			
		}
		
		if(!cachedPolicy) {
			if(policyName != null && !policyName.isEmpty()) {				
				// The list command returns empty for an unknown policy, which is reported as an
				// error; its result becomes the graph's modified value for later cache checks.
				String listResult = MqlUtil.mqlCommand(context, "list policy $1 select $2 dump $3", new String[] {policyName, "modified.generic", "#"});
				
				if(listResult != null && !listResult.isEmpty()) {
					MaturityGraph maturityGraph = new MaturityGraph(policyName, listResult);					
					// States come back in policy order, which the default next-state transitions
					// rely on.
					String[] maturityStates = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] {policyName, "state", "#"}).split("#");
					
					for(int i=0; i < maturityStates.length; i++) {
						maturityGraph.addMaturityState(new MaturityState(maturityStates[i]));
					}
					
					// Transitions are computed after all states are added, because targets are
					// looked up among the graph's states.
					maturityGraph.computeTransitionsForEachState(context);
					// Two threads can both miss and add the same policy; lookups then use the
					// first match.
					_maturityGraphs.add(maturityGraph);					
					maturityGraphPolicy = maturityGraph;
				} else {
					throw new Exception("policy specified in input does not exist");
				}
				
			} else {
				throw new Exception("policy specified in input is null or empty");
			}
		}
		
		return maturityGraphPolicy;
	}
}
