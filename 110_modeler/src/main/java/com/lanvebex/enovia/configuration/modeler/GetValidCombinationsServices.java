package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Each instance creates one solver node in its constructor and keeps it for all computations. Call
 * close() to release it.
 */
public class GetValidCombinationsServices {

	private static final String GETVALIDCOMBSRV = "GETVALIDCOMBSRV";

	// Maximum number of solutions to be considered
	private int MAX_SOLUTION = 30000 ;
	// Flag that controls the solver modality
	private boolean _bContinueFromPrevious = false ;
	// maxSolution Query Parameter from user
	private int _userDefinedMaxSolution = MAX_SOLUTION ;
	// Solver handler
	private ConfiguratorSolverManager _solverManager = null ;

	private IConfiguratorSolverNode _solverNode = null;

	// solverID is the ID of the solver Node instance
	private String _solverId  = null ;
	// Json Object builder that will contain different elements of input data 
	// for the Solver (Initial Data for first run)
	private JsonObjectBuilder _jsDataObjBuilder = null ;
	// Object physical Ids passed from the caller class
	private List<String> _pidList = null;
	// XML Filter Expression passed from the caller class
	private String _strXMLFilterExpression = null;
	// Flag to know if Solver Continuity has been expressed at least once 
	private boolean _isContinuitySet = false;
	// Input to solver node For Subsequent Runs 
	private String _inpuToSolverForSubsequentRuns = null ;
	// Map (rel physical id ::  From Object physical id)
	private Map<String, String> _mapRelPIDToFO = null;
	
	/**
	 * Constructor
	 * @param pidList : The list of PID that will be used as root nodes
	 * @param xmlFilterExpression : the config filter expression
	 * @param maxSolution : maximum solution to be computed
	 * @throws Exception
	 */
	public GetValidCombinationsServices(List<String> pidList, String xmlFilterExpression , int maxSolution) throws Exception {
		ConfigTrace.TraceIn(GETVALIDCOMBSRV, "GetValidCombinationsServices" ) ;

		// A null or empty list is rejected here, before any solver node is created, so a failed
		// construction leaves nothing to release.
		if( pidList == null || pidList.isEmpty() )
			throw new FrameworkException("ERROR: object physicalid list must not be empty.") ;

		ConfigTrace.Trace(GETVALIDCOMBSRV, "GetValidCombinationsServices initialized with: "+
				"PID List="+pidList+
				"; XML filter Expression="+xmlFilterExpression+
				"; Max Solution="+maxSolution ) ;

		// Copy List
		_pidList = pidList ;
		// Copy conf filter clause if any
		_strXMLFilterExpression = xmlFilterExpression ;
		// Get maxSolution parameter
		_userDefinedMaxSolution = maxSolution <= 0 ? MAX_SOLUTION : maxSolution ;
		// Build the input data for the Solver
		_jsDataObjBuilder = Json.createObjectBuilder();
		// A non-positive maxSolution falls back to MAX_SOLUTION. For example, 0 or -5 becomes
		// 30000, while 500 stays 500.
		_jsDataObjBuilder.add("maxSolutions", _userDefinedMaxSolution ) ;
		// Get the Solver Manager instance
		_solverManager = new ConfiguratorSolverManager() ;
		// Create a Solver node instance
		_solverId = _solverManager.createSolverNode() ;
		// Get the solver Node
		_solverNode = _solverManager.getSolverNode( _solverId );

		// The first run fills this map through Model. Continued runs only read it, so it must
		// persist across calls on the same instance.
		_mapRelPIDToFO = new HashMap<String, String> ();
		
		ConfigTrace.TraceOut(GETVALIDCOMBSRV) ;
	}

	/**
	 * Method that launch the engine to compute valid combinations
	 * @param context : Session object
	 * @param continueFromPrevious : Flag to know if it is a first copmputation OR get other result in a previou
	 * compilaton process
	 * @param useRelPidToFo : when set, subsequent runs build the combination list without the rel PID to From Object map
	 * @return the valid combinations keyed by physical id
	 * @throws FrameworkException 
	 */
	public Map<String, List<String>> getValidVariantCombinations( Context context, boolean continueFromPrevious , boolean useRelPidToFo )
			throws FrameworkException {
		ConfigTrace.TraceIn(GETVALIDCOMBSRV, "getValidVariantCombinations" );
		ConfigTrace.Trace(GETVALIDCOMBSRV, "continueFromPrevious="+continueFromPrevious );
		// This stays null unless one of the branches below produces a result.
		Map<String, List<String>> validCombinationsMap = null ;
		try {
			Model model = new Model() ;
			if( !continueFromPrevious ) // Process first compilation
			{
				validCombinationsMap = model.getValidVariantCombinations(context,
						_pidList,
						_strXMLFilterExpression,
						_solverNode,
						_jsDataObjBuilder, 
						_mapRelPIDToFO,
						useRelPidToFo ) ;
			}
			else
			{
				// Build the solver input once and reuse it for the next runs
				_inpuToSolverForSubsequentRuns = _inpuToSolverForSubsequentRuns==null  ?
						Model.buildInputDataToSolveInJson( null, null, _jsDataObjBuilder ,true)
						:_inpuToSolverForSubsequentRuns ;
						
				ConfigTrace.Trace(GETVALIDCOMBSRV, "Next run input="+_inpuToSolverForSubsequentRuns );
				// compute the answer from the input data for the second and nth backtrack
				if(_inpuToSolverForSubsequentRuns!=null ){
					// The timings are only traced, so they have no effect on the result.
					long startTime = System.currentTimeMillis();
					// This reuses the solver node that served the first run, so each call
					// continues from the node's state rather than starting over. Run a first
					// computation (continueFromPrevious false) before any continued call.
					String nextAnswer = _solverNode.computeAnswer(_inpuToSolverForSubsequentRuns);
					ConfigTrace.Trace(GETVALIDCOMBSRV, "computeAnswer Time(ms) = " + (System.currentTimeMillis() - startTime));
					ConfigTrace.Trace(GETVALIDCOMBSRV, "Next run output="+nextAnswer );
					startTime = System.currentTimeMillis();
					String[] liste = null ;
					// The map is passed only when useRelPidToFo is false. When it is true, null is
					// passed so the combination list is built without the rel PID to From Object
					// lookup.
					if (!useRelPidToFo) {
						liste = model.buildValidCombinationList(_mapRelPIDToFO, nextAnswer);
					}
					else {
						liste = model.buildValidCombinationList(null, nextAnswer);
					}
					// Needs to be sure nextAnswer is a cumulative result of previous computation)
					validCombinationsMap = new HashMap<String, List<String>>();
					// Subsequent-run results are keyed only by the last physical id in the list,
					// unlike the first run's map built by Model. The constructor's non-empty check
					// keeps this index valid.
					validCombinationsMap.put(_pidList.get(_pidList.size()-1), Arrays.asList(liste));
					ConfigTrace.Trace(GETVALIDCOMBSRV, "Extract resulting Time(ms) = " + (System.currentTimeMillis() - startTime));
				}
			}
		}
		catch( Exception ex )
		{
			// Every failure is rethrown as FrameworkException, so callers only need to handle that
			// one type.
			throw new FrameworkException( ex ) ;
		}
		return validCombinationsMap ;
	}

	/**
	 * Method to allow to release the solver node instance in memory
	 * @throws Exception 
	 */
	public void close() throws Exception {
		ConfigTrace.TraceIn(GETVALIDCOMBSRV, "close" ) ;
		try {
			ConfigTrace.Trace(GETVALIDCOMBSRV, "Releasing solverNode used in GetValidCombinationsServices...");
			// Deletion is attempted only when a solver id exists and the manager is set. A
			// deletion failure surfaces as an Exception wrapping a FrameworkException.
			if (!GovernanceModelerCommon.isNullOrEmpty(_solverId)) {
				if (_solverManager != null) {
					try {
						_solverManager.deleteSolverNode(_solverId);
					} catch (Exception e) {
						throw new FrameworkException( e ) ;
					}
					ConfigTrace.Trace(GETVALIDCOMBSRV, "Solver Node Instance used in GetValidCombinationsServices has been destroyed.");
				}
			}
		}
		catch (Exception e) {
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(GETVALIDCOMBSRV) ;
	}
}
