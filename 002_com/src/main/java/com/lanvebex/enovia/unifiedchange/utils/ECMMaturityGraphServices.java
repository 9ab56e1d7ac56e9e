/*
 * Models a policy's lifecycle as a directed graph of states and transitions read through MQL
 * queries, and caches built graphs in a static queue that all callers share. getGraphFromPolicy
 * returns a cached graph when its stored modification stamp still matches the policy. Otherwise it
 * drops the stale entry, reads the state list, adds the states in policy order and calls
 * computeTransitionsForEachState before caching the new graph. Path queries then run a
 * breadth-first search over the transitions and can skip named states.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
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

public class ECMMaturityGraphServices
{

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * The cache is shared across the process; lookup scans it in order and stops at the first
	 * graph with the requested name.
	 */
	private static ConcurrentLinkedQueue<MaturityGraph> _maturityGraphs = new ConcurrentLinkedQueue<MaturityGraph>();

	/**
	 * Name given to the transitions created for states that have no signatures.
	 */
	public static String defaultTransitionName = "defaultTransitionECM";

	public static class MaturityGraph
	{
		private String _name;
		private String _modified;

		/**
		 * Kept in policy order; the default transitions and getStateIndexOnPolicy both depend on
		 * this order.
		 */
		private List<MaturityState> _maturityStates = new ArrayList<MaturityState>();

		public MaturityGraph(String iName, String iModified)
		{
			_name = iName;
			_modified = iModified;
		}

		/* public methods */

		public String getName()
		{
			return _name;
		}

		public String getModified()
		{
			return _modified;
		}

		public List<MaturityState> getMaturityStates()
		{
			return _maturityStates;
		}

		public void addMaturityState(MaturityState iMaturityState)
		{
			_maturityStates.add(iMaturityState);
		}

		/**
		 * Computes the transitions and the autopromote flag of each state
		 * 
		 * @param iContext
		 * @throws Exception
		 */
		public void computeTransitionsForEachState(Context iContext) throws Exception
		{
			// Transitions are resolved only against states already in the list, so every state
			// must be added before this runs.
			_log.trace("computeTransitionsForEachState start");

			String mqlRequest = null;
			String mqlResult = null;
			String[] mqlResults = null;

			// for each state in graph
			for (int indexState = 0; indexState < _maturityStates.size(); indexState++)
			{
				MaturityState currentMaturityState = _maturityStates.get(indexState);
				_log.trace("computing transitions for state : {}", currentMaturityState.getName());
				// get branch targets from dump
				// eg. print policy 'aeroClassToClass' select
				// state[Resolve].signature state[Resolve].signature.branch dump
				// #
				mqlRequest = "print policy '$1' select '$2' '$3' dump '$4'";
				mqlResult = MqlUtil.mqlCommand(iContext, mqlRequest,
						new String[] { _name, "state[" + currentMaturityState.getName() + "].signature",
								"state[" + currentMaturityState.getName() + "].signature.branch", "#" });

				_log.trace("mqlResult : {}", mqlResult);
				if (mqlResult != null && !mqlResult.isEmpty())
				{
					// The dump lists all signature names first and then all branch targets, so
					// each name in the first half pairs with the entry at the same offset in the
					// second half. For example, sigA#sigB#Approved#Rejected has length 4, which
					// pairs sigA with Approved and sigB with Rejected.
					mqlResults = mqlResult.split("#");

					for (int i = 0; i < mqlResults.length / 2; i++) {
						String currentTransitionName = mqlResults[i];
						String currentTransitionTargetName = mqlResults[i + mqlResults.length / 2];

						MaturityState targetState = null;
						// A target that matches none of the graph's states adds no transition; a
						// matching target adds one transition for that signature.
						for (MaturityState matState : _maturityStates)
						{
							if (matState.getName().equals(currentTransitionTargetName))
							{
								targetState = matState;
								MaturityTransition currentTransition = new MaturityTransition(currentTransitionName,
										targetState, currentMaturityState);
								currentMaturityState.addMaturityTransition(currentTransition);
							}
						}
					}
				}
				else if (indexState < _maturityStates.size() - 1)
				{
					// A state without signatures gets one default transition to the next state in
					// list order; the last state gets none.
					MaturityTransition currentTransition = new MaturityTransition(defaultTransitionName,
							_maturityStates.get(indexState + 1), currentMaturityState);
					currentMaturityState.addMaturityTransition(currentTransition);
				}

				_log.trace("checking for autopromote on state : {}", currentMaturityState.getName());
				mqlRequest = "print policy '$1' select '$2' dump";
				mqlResult = MqlUtil.mqlCommand(iContext, mqlRequest,
						new String[] { _name, "state[" + currentMaturityState.getName() + "].autopromote" });

				_log.trace("mqlResult : {}", mqlResult);
				// Output containing TRUE marks the state as autopromote; empty or other output
				// sets the flag to false.
				if (mqlResult != null && !mqlResult.isEmpty() && mqlResult.contains("TRUE"))
				{
					currentMaturityState.setAutoPromote(true);
				}
				else
				{
					currentMaturityState.setAutoPromote(false);
				}
			}
		}

		/**
		 * 
		 * @param iFromStateName
		 * @param iToStateName
		 * @return if a path from iFromStateName to iToStateName exists within the graph
		 */
		public boolean checkPathExist(String iFromStateName, String iToStateName, List<String> iAvoidStateNameList)
		{
			_log.trace("checkPathExists start");

			// The search returns an empty list when the two states are the same, so equality is
			// checked separately and counts as a path.
			List<ECMMaturityGraphServices.MaturityTransition> result = shortestPathFromToAvoidingInputs(iFromStateName,
					iToStateName, iAvoidStateNameList);

			boolean ret = iFromStateName.equals(iToStateName) || (result != null && !result.isEmpty());
			_log.trace("checkPathExists end : {}", ret);
			return ret;
		}

		/**
		 * 
		 * @param iFromStateName
		 * @param iToStateName
		 * @return if a direct path from iFromStateName to iToStateName exists within the graph
		 */
		public boolean checkDirectPathExist(String iFromStateName, String iToStateName)
		{
			_log.trace("checkPathExists start");

			List<ECMMaturityGraphServices.MaturityTransition> result = shortestPathFromToAvoidingInputs(iFromStateName,
					iToStateName, new ArrayList<String>());

			// Exactly one transition on the shortest path means the target is a direct successor;
			// equal states give an empty list and therefore false.
			boolean ret = result != null && !result.isEmpty() && result.size() == 1;
			_log.trace("checkPathExists end : {}", ret);
			return ret;
		}

		/**
		 * 
		 * @param iFromStateName
		 * @param iToStateName
		 * @return shortest path as a List of MaturityTransitions between iFromStateName
		 *         and iToStateName wihtin graph, never passing through any of the inputs states
		 */
		public List<MaturityTransition> shortestPathFromToAvoidingInputs(String iFromStateName, String iToStateName,
				List<String> iAvoidInputs)
		{
			_log.trace("shortestPathFromToAvoidingInputs start from: {}, to: {}, avoid: {}", iFromStateName, iToStateName,
					iAvoidInputs);

			List<MaturityTransition> shortestPathList = new ArrayList<ECMMaturityGraphServices.MaturityTransition>();

			MaturityState fromState = getMaturityStateFromName(iFromStateName);
			MaturityState toState = getMaturityStateFromName(iToStateName);

			// Breadth-first search expands states in order of transition count from the start, so
			// the first transition recorded for each state lies on a shortest path.
			Queue<MaturityState> unchecked = new LinkedList<MaturityState>();
			Set<MaturityState> checked = new HashSet<MaturityState>();
			Map<MaturityState, MaturityTransition> cameFromTransitionStateMap = new HashMap<MaturityState, MaturityTransition>();

			unchecked.add(fromState);
			while (!unchecked.isEmpty())
			{
				MaturityState current = unchecked.poll();

				// Stopping here is safe because the target's incoming transition was recorded when
				// the target was queued.
				if (current.equals(toState))
					break;

				for (MaturityTransition transition : current.getTransitions())
				{
					MaturityState target = transition.getTarget();
					// Queued, expanded and avoided states are skipped, so each state is queued at
					// most once and its recorded transition is never overwritten. The start state
					// is queued even if it is in the avoid list; only its successors are filtered.
					if (unchecked.contains(target) || checked.contains(target) || iAvoidInputs.contains(target.getName()))
						continue;

					unchecked.add(target);
					cameFromTransitionStateMap.put(target, transition);
				}
				checked.add(current);
			}

			// An unreached target yields an empty list rather than null.
			if (!cameFromTransitionStateMap.containsKey(toState))
				return shortestPathList;

			MaturityState currentState = toState;
			// Walks origins back from the target and inserts each transition at the front, so the
			// list runs from start to target. For example, A→B→C is rebuilt as C's transition and
			// then B's, giving [A→B, B→C].
			while (!currentState.equals(fromState))
			{
				MaturityTransition transition = cameFromTransitionStateMap.get(currentState);
				shortestPathList.add(0, transition);
				currentState = transition.getOrigin();
			}

			return shortestPathList;
		}

		private MaturityState getMaturityStateFromName(String iName)
		{
			// Returns the first state with that name, or null when none matches.
			MaturityState matState = null;
			for (int i = 0; i < _maturityStates.size(); i++)
			{
				MaturityState current = _maturityStates.get(i);
				if (current.getName().equals(iName))
				{
					matState = current;
					break;
				}
			}

			return matState;
		}

		public int getStateIndexOnPolicy(Context iContext, String iStateName) throws Exception {

			_log.trace("getStateIndex start for state: {} on policy {}", iStateName, _name);

			List<ECMMaturityGraphServices.MaturityState> matStateList = getMaturityStates();

			// The index follows list order, which is the policy's state order; the method returns
			// -1 when the name is absent.
			for(int i=0; i < matStateList.size(); i++) {
				if(matStateList.get(i)._name.equals(iStateName)) {
					return i;
				}
			}

			return -1;
		}
	}

	public static class MaturityState
	{
		/**
		 * Stays false until computeTransitionsForEachState sets it from the policy.
		 */
		private boolean _autopromote = false;

		private String _name;
		private List<MaturityTransition> _applicableTransitions = new ArrayList<ECMMaturityGraphServices.MaturityTransition>();

		public MaturityState(String iName)
		{
			_name = iName;
		}

		/* public methods */

		public String getName()
		{
			return _name;
		}

		public boolean getAutopromote()
		{
			return _autopromote;
		}

		public List<MaturityTransition> getTransitions()
		{
			return _applicableTransitions;
		}

		public void addMaturityTransition(MaturityTransition iMaturityTransition)
		{
			_log.trace("Adding new maturity transition to : {}, named: {}, target: {}", _name, iMaturityTransition.getName(),
					iMaturityTransition.getTarget().getName());

			_applicableTransitions.add(iMaturityTransition);
		}

		public void setAutoPromote(boolean iAutoPromote)
		{
			_autopromote = iAutoPromote;
		}

		/* Object overriding methods */
		@Override
		public boolean equals(Object otherObject)
		{
			if (otherObject == this)
				return true;

			if (!(otherObject instanceof MaturityState))
				return false;

			MaturityState that = (MaturityState) otherObject;

			// States are equal by name alone, so the queue's contains check and the target
			// comparison in the search match states by name.
			return _name.equals(that.getName());
		}
	}

	public static class MaturityTransition
	{
		private String _name;
		private MaturityState _target;
		private MaturityState _origin;

		public MaturityTransition(String iName, MaturityState iTarget, MaturityState iOrigin)
		{
			_name = iName;
			_target = iTarget;
			_origin = iOrigin;
		}

		/* public methods */

		public String getName()
		{
			return _name;
		}

		public MaturityState getTarget()
		{
			return _target;
		}

		public MaturityState getOrigin()
		{
			return _origin;
		}

		/* Object overriding methods */
		@Override
		public String toString()
		{
			return "name: " + _name + " target: " + _target.getName() + " origin: " + _origin.getName();
		}
	}

	/**
	 * 
	 * @param iContext
	 * @param iPolicyName
	 * @return maturity graph from iPolicyName (looks into cache first)
	 * @throws Exception
	 */
	public static MaturityGraph getGraphFromPolicy(Context iContext, String iPolicyName) throws Exception
	{
		_log.trace("getGraphFromPolicy start for : {}", iPolicyName);

		MaturityGraph matGraph = null;
		String mqlRequest = null;
		String mqlResult = null;
		String[] mqlResults = null;

		// check in the cache if a maturity graph exists with that name
		for (Iterator<MaturityGraph> matIter = _maturityGraphs.iterator(); matIter.hasNext();)
		{
			// The last scanned graph stays in matGraph when no name matches, but discovery below
			// either replaces it or throws.
			matGraph = matIter.next();

			// if exists but in cache, no reload necessary?
			if (matGraph.getName() != null && matGraph.getName().equals(iPolicyName))
			{
				_log.trace("policy found in the cache");

				mqlRequest = "print policy '$1' select '$2' dump '$3'";
				mqlResult = MqlUtil.mqlCommand(iContext, mqlRequest, new String[] { iPolicyName, "modified.generic", "#" });

				_log.trace("mqlResult is : {}", mqlResult);
				// no reload necessary
				if (mqlResult != null && mqlResult.equals(matGraph.getModified()))
				{
					return matGraph;
				}
				// else remove this maturity graph before creating a new one with fresh cache
				else
				{
					_log.trace("policy to be reloaded");
					// Removing through the iterator drops the stale graph from the shared queue
					// before the rebuilt graph is added.
					matIter.remove();
					matGraph = null;
					break;
				}
			}
		}

		// discovery phase
		if (iPolicyName != null && !iPolicyName.isEmpty())
		{
			mqlRequest = "list policy $1 select $2 dump $3";
			// The listed modification stamp becomes the new graph's freshness key; empty output is
			// treated as a policy that does not exist.
			mqlResult = MqlUtil.mqlCommand(iContext, mqlRequest,
					new String[] { iPolicyName, "modified.generic", "#" });

			if (mqlResult != null && !mqlResult.isEmpty())
			{
				matGraph = new MaturityGraph(iPolicyName, mqlResult);

				// compute state array of each state in graph
				mqlRequest = "print policy '$1' select '$2' dump '$3'";
				mqlResult = MqlUtil.mqlCommand(iContext, mqlRequest, new String[] { iPolicyName, "state", "#" });
				// States come back separated by # in policy order, and that order fixes the list
				// used for default transitions and indices.
				mqlResults = mqlResult.split("#");

				for (int i = 0; i < mqlResults.length; i++)
				{
					matGraph.addMaturityState(new MaturityState(mqlResults[i]));
				}

				matGraph.computeTransitionsForEachState(iContext);
				// Only fully built graphs are cached; an exception while computing transitions
				// leaves this policy out of the cache.
				_maturityGraphs.add(matGraph);
			}
			else
				throw new Exception("policy specified in input does not exist");
		}
		else
			throw new Exception("policy specified in input is null or empty");

		return matGraph;
	}
}
