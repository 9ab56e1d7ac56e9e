package com.lanvebex.enovia.versioning.core.services.maturityGraph;

import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Policy states in policy order; the list order drives the default transitions and the index
 * returned by getStateIndexOnPolicy.
 */
public class MaturityGraph {

	private String _name;
	private List<MaturityState> _maturityStates = new ArrayList<MaturityState>();
	static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");


	public static String defaultTransitionName = "defaultTransition";

	public MaturityGraph(String policyName) {
		_name = policyName;
	}

	public String getName() {
		return _name;
	}

	public List<MaturityState> getMaturityStates() {
		return _maturityStates;
	}

	public void addMaturityState(MaturityState state) {
		_maturityStates.add(state);
	}

	/**
	 * Compute all the transitions that start from a state of this graph
	 * 
	 * @param ctx
	 * @throws ENOVersioningException
	 */
	public void computeTransitionsForEachState(Context ctx) throws ENOVersioningException {
		_log.trace(" --> MaturityGraph::computeTransitionsForEachState()");

		// for each state, compute the target of all its transitions
		MaturityState state;
		String sName;

		// States must all be added before this runs, since transition targets are looked up by
		// name in this list and a name not yet added gets no arc.
		for (int i = 0; i < _maturityStates.size(); i++) {
			state = _maturityStates.get(i);
			sName = state.getName();
			_log.trace(" . {} computing transitions for state : {}", i, sName);

			// Both selects are dumped into one "#"-separated string, so with n signatures the
			// result holds n names followed by n target state names.
			String sArcs = ENOVersioningMQL.run(ctx, "print policy '$1' select '$2' '$3' dump '$4'",
					new String[] { _name, "state[" + sName + "].signature", "state[" + sName + "].signature.branch", "#" });

			if (sArcs != null && !sArcs.isEmpty()) {
				// first half holds the signature names, second half their target states
				String[] arcs = sArcs.split("#");
				// Name k pairs with entry k + length/2; with "a#b#S2#S3" the arcs are a->S2 and
				// b->S3. An odd count leaves the last entry unused.
				for (int k = 0; k < arcs.length / 2; k++) {
					String sArcName = arcs[k];
					String sArcTargetName = arcs[k + arcs.length / 2];
					MaturityState targetState;
					// The search does not stop at the first match, so duplicate state names in the
					// list give one transition per duplicate.
					for (int j = 0; j < _maturityStates.size(); j++) {
						targetState = _maturityStates.get(j);
						if (targetState.getName().equals(sArcTargetName)) {
							state.addMaturityTransition(new MaturityTransition(sArcName, targetState, state));
						}
					}

				}

			} else {
				//in case the state has no signature, we try to make the default transition by adding it to the next status
				if(i<_maturityStates.size()-1) {
					state.addMaturityTransition(new MaturityTransition(defaultTransitionName, _maturityStates.get(i+1), state));
				}
			}
		}

		_log.trace("<-- MaturityGraph::computeTransitionsForEachState()");
	}

	/**
	 * Returns the shortest path from a maturity state to another without passing
	 * through an avoided state if there is a possible path
	 * 
	 * @param inputState the initial maturity state
	 * @param outputState the maturity state that is targeted
	 * @param avoidInputState the maturity states that we want to avoid
	 * @return the shortest path, or an empty path if none was found
	 */
	public List<MaturityTransition> shortestPathFromToAvoidingInputs(String inputState, String outputState, List<String> avoidInputState) {
		_log.trace(" --> MaturityGraph::shortestPathFromToAvoidingInputs(from: {}, to: {}, avoid: {})", inputState, outputState, avoidInputState);
		List<MaturityTransition> ret = new ArrayList<MaturityTransition>();
		// The avoid list passed in is modified in place during the search; each visited state is
		// removed again once its branch has been explored.
		List<List<MaturityTransition>> availablePaths = pathsFromToAvoidingInputs(inputState, outputState, avoidInputState);
		_log.trace("availablePaths : {}", availablePaths);
		if (availablePaths != null && availablePaths.isEmpty() == false) {
			//get the shorter path from all paths available
			for (List<MaturityTransition> list : availablePaths) {
				// An empty ret means nothing has been picked yet; on equal lengths the first path
				// found is kept.
				if(ret.size() == 0 || list.size() < ret.size()) {
					ret = list;
				}
			}
			_log.trace("ret : {}", ret);
			_log.trace("<-- MaturityGraph::shortestPathFromToAvoidingInputs() --> {}", ret);
		}
		return ret;
	}

	/**
	 * Returns all the possible paths from a maturity state to another without passing
	 * through an avoided state if there are possible paths
	 * 
	 * @param inputState the initial maturity state
	 * @param outputState the maturity state that is targeted
	 * @param avoidInputState the maturity states that we want to avoid
	 * @return a list containing all possible paths, or an empty list if none was found
	 */
	private List<List<MaturityTransition>> pathsFromToAvoidingInputs(String inputState, String outputState, List<String> avoidInputState) {
		_log.trace(" --> MaturityGraph::pathsFromToAvoidingInputs(from: {}, to: {}, avoid: {})", inputState, outputState, avoidInputState);
		List<List<MaturityTransition>> ret = new ArrayList<List<MaturityTransition>>();

		// Marking the start state as visited keeps the recursion from cycling back to it.
		boolean addedInputState = false;
		if (!avoidInputState.contains(inputState)) {
			avoidInputState.add(inputState);
			addedInputState = true;
		}

		List<MaturityTransition> inputStateTransitions = new ArrayList<MaturityTransition>();
		MaturityState aState;

		for (int i = 0; i < _maturityStates.size(); i++) {
			aState = _maturityStates.get(i);
			if (aState.getName().equals(inputState)) {
				inputStateTransitions = aState.getTransitions();
				break;
			}
		}
		_log.trace(". fromTransitions : {}", inputStateTransitions);


		// If inputState is not in the graph, the list stays empty and no path is returned.
		for (MaturityTransition aFromTransition : inputStateTransitions) {
			_log.trace("aFromTransition : {}", aFromTransition);

			// The target is tested before the avoid list, so a path may still end on an avoided
			// state.
			if (aFromTransition.getTarget().getName().equals(outputState)) {
				List<MaturityTransition> path = new ArrayList<MaturityTransition>();
				path.add(aFromTransition);
				ret.add(path);
			} else if(avoidInputState.contains(aFromTransition.getTarget().getName())==false){
				List<List<MaturityTransition>> paths = pathsFromToAvoidingInputs(aFromTransition.getTarget().getName(), outputState, avoidInputState);
				for (List<MaturityTransition> list : paths) {
					// Each returned sub-path is a new list, so the current arc is put in front
					// without touching other paths.
					list.add(0, aFromTransition);
					ret.add(list);
				}
			}
		}

		if (addedInputState) {
			avoidInputState.remove(inputState);
		}
		_log.trace("<-- MaturityGraph::pathsFromToAvoidingInputs() --> {}", ret);
		return ret;
	}
	
	/**
	 * Returns the index level of a targeted maturity in the policy
	 * @param ctx
	 * @param targetedMaturity
	 * @return the index level of the targeted maturity in the policy, or -1 if it is not contained in the policy
	 * @throws Exception
	 */
	public int getStateIndexOnPolicy(Context ctx, String targetedMaturity) throws Exception {
		_log.trace("--> MaturityGraph::getStateIndexOnPolicy({}) on policy {}", targetedMaturity, _name);
		int retValue = -1;
		int cpt = 0;
		// Returns the position in the state list, where 0 is the first policy state; the context
		// is not used.
		for (MaturityState aState : getMaturityStates()) {
			if (aState.getName().equals(targetedMaturity)) {
				retValue = cpt;
				break;
			}
			cpt++;
		}
		_log.trace("<-- MaturityGraph::getStateIndexOnPolicy() --> {}", retValue);
		return retValue;
	}

}
