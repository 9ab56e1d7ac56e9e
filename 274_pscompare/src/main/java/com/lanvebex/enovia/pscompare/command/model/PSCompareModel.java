package com.lanvebex.enovia.pscompare.command.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.SystemException;

public class PSCompareModel extends Model {

	// Trace instance
	protected Trace modelTrace = Trace.getInstance("PS_Compare_Model");
	protected String markerServer;

	// Criteria filter object which stores comparison criteria selected by user
	protected XNode compareCriteria = null;

	// This property indicates whether the comparison should be done only on
	// the filter test, as opposed to performing the entire comparison.
	protected boolean filterOnly = false;

	// Indicates whether the PassesFilter comparison succeeded or not;
	// used in conjunction with filterOnly.
	protected boolean filterComparisonSucceeded = false;

	/**
	 * Constructor
	 */
	public PSCompareModel() {
		super();
	}

	/**
	 * Constructor with string arguments
	 */
	public PSCompareModel(String args1, String args2, String args3) {
		super();
	}

	/**
	 * Cleanup method. Nothing must be cleaned up by this model for do nothing
	 */
	public void cleanup() {
	}

	/**
	 * Retrieves the current criteria being used for comparison
	 *
	 * @return XNode object containing criteria being used
	 */
	public XNode getCriteria() {
		return compareCriteria;
	}

	/**
	 * Calls upon the server to perform the comparison between two nodes
	 *
	 * @param compareCriteria
	 *            XNode object containing comparison criteria
	 * @return the comparison result, or null on error
	 */
	public XNode compareConfigs(XNode compareCriteria) {
		// tell the user what we're doing first
		modelTrace.println("PSCompareModel::compareConfigs",3);

		System.out.println("GRAPH_COMPARE_REPORT ="+GRAPH_COMPARE_REPORT);

		// save the compareCriteria in the model
		this.compareCriteria = new XNode();
		// The previous line's new XNode is replaced at once; the stored criteria is the caller's
		// own object.
		this.compareCriteria = compareCriteria;
		// wrap the comparison process in a try-catch block
		try {
			// indicate to the user that we've started processing
			CommonSupport.showWaitingCursor();
			// send the comparisonData to the server
			if(PSCompareModel.GRAPH_COMPARE_REPORT) {
				System.out.println("--PSCompareModel::compareConfigs call- Runtime Flag enabled");
				// With the flag on, the full result sequence is cached in the static _results for
				// compareConfigsForReport, and only its last element is returned; an empty
				// sequence throws ArrayIndexOutOfBoundsException.
				_results=sendMessageToServer1("EDV_compareConfigsReport", compareCriteria);
				CommonSupport.hideWaitingCursor();
				return _results[_results.length-1];

			}else {
				System.out.println("--PSCompareModel::compareConfigs call- Runtime Flag not enabled");
				// The result may be null, so it is only printed when present.
				XNode node = sendMessageToServer("EDV_compareConfigs", compareCriteria);
				modelTrace.println("Results:",3);
				if (node != null)
					printXNode("  ",node);
				// mark the end of processing
				CommonSupport.hideWaitingCursor();
				// return it to the view
				return node;
			}

		} catch (SystemException e) {
			// print various messages to the user
			CommonSupport.hideWaitingCursor();
			modelTrace.println("Caught CORBA exception",3);
			// CORBA errors carry no VPM error stack, so a generic message is shown.
			handleError(null, "compareConfigs");
			return null;
		} catch (VPMServerException e) {
			// print various messages to the user
			CommonSupport.hideWaitingCursor();
			modelTrace.println("Caught VPM exception",3);
			handleError(e, "compareConfigs");
			return null;
		}

	}

	// Results of the last report comparison, kept when the report flag is enabled
	private static XNode[] _results=null;
	// Enabled when the ENOVIA_R16_GraphRep parameter is set
	private static boolean GRAPH_COMPARE_REPORT= CommonSupport.getParameter("ENOVIA_R16_GraphRep")!=null?true:false;

	/**
	 * Retrieves the comparison results for the report
	 *
	 * @param criteria
	 *            XNode object containing comparison criteria
	 * @return the comparison results, or null on error
	 */
	public XNode[] compareConfigsForReport(XNode criteria) {

		// tell the user what we're doing
		modelTrace.println("PSCompareModel::compareConfigsForReport",3);

		if(GRAPH_COMPARE_REPORT){
			System.out.println("--PSCompareModel::compareConfigsReport call- Runtime Flag enabled");
			modelTrace.println("Results:",3);
			// Returns whatever the last compareConfigs cached and ignores criteria; null if no
			// comparison has run yet.
			return _results;
		}else{
		System.out.println("--PSCompareModel::compareConfigsReport call- Runtime Flag Not enabled");
		Object object = null;
		// wrap the entire comparison process
		XNode[] nodes = null;
		try {
			// indicate to the user that we've started processing
			CommonSupport.showWaitingCursor();
			// send the comparisonData to the server
			nodes = sendMessageToServer1("EDV_compareConfigsReport", criteria);
			// mark the end of processing
			CommonSupport.hideWaitingCursor();
			// return it to the view
			return nodes;
		} catch (SystemException e) {
			// print various messages to the user
			CommonSupport.hideWaitingCursor();
			modelTrace.println("Caught CORBA exception",3);
			handleError(null, "compareConfigs");
			return null;
		} catch (VPMServerException e) {
			// print various messages to the user
			CommonSupport.hideWaitingCursor();
			modelTrace.println("Caught VPM exception",3);
			handleError(e, "compareConfigs");
			return null;
		}
	}
	}

	/**
	 * Sends message to the server
	 *
	 * @param commandName
	 *            name of the command to execute
	 * @param criteria
	 *            command parameters
	 * @return command result
	 * @throws VPMServerException
	 *             thrown when there's a problem at the server
	 */
	 private XNode sendMessageToServer(String commandName, XNode criteria)
			throws VPMServerException {
	// watch out for problems in sending message
	XNode commandResult = null;
	// Failures are passed on to the caller as VPMServerException or CORBA SystemException.
	try {
	    // call the required command at the server side
	    ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand(commandName);
	    oCommand.setXNodeParameter("Param0", criteria);

		// If the comparison to be performed relate only to the PassesFilter Test parametrize
		// the command to perform such a test.
		if (filterOnly) {
			modelTrace.println("setting filterOnly parameter to 1");
			((ENOVIBaseCommand) oCommand).setParameter("Param1",1);
		}	else {
			modelTrace.println("setting filterOnly parameter to 0");
			((ENOVIBaseCommand) oCommand).setParameter("Param1",0);
		}

	    // check if command was successfully executed
	    if (oCommand.execute()) {
		// extract returned result
		commandResult = oCommand.getXNodeResult("result");

			// Check for the PassesFilter state
			if (filterOnly) {
				// Zero from the server marks a failed filter test; the status stays at its last
				// value when filterOnly is off.
				if (((ENOVIBaseCommand) oCommand).getIntResult("compareFilterSuccess") == 0) {
					filterComparisonSucceeded = false;
						VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
				} else {
					filterComparisonSucceeded = true;
				}
			}

	    } else {
		// display error message, something wrong happenned at the server
		// side
		VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
		throw new VPMServerException();
	    }
	} catch (VPMServerException e) {
	    throw e;
	} catch (SystemException e) {
	    throw e;
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new VPMServerException();
	}
	// return command result
	    return commandResult;

	}

		/**
		 * Sends message to the server and returns the sequence result
		 */
		private XNode[] sendMessageToServer1(String commandName, XNode criteria)

				throws VPMServerException{
				XNode[] commandResult = null;
				 // call the required command at the server side
				  ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand(commandName);

				  oCommand.setXNodeParameter("Param0", criteria);

				  // Unlike sendMessageToServer, failures propagate to the caller, which hides the
				  // cursor and reports them.
				  if (oCommand.execute()) {

					  commandResult = (XNode[]) oCommand.getXNodeSeqResult("result");
					  return commandResult;


				 }else {
					 // display error message, something wrong happenned at the server side
					  VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
					  throw new VPMServerException();
				 }
		}

	/**
	 * Performs all the error handling
	 *
	 * @param e
	 *            exception thrown
	 * @param operation
	 *            operation that caused the exception to be thrown
	 */
	private void handleError(VPMServerException e, String operation) {
		// request error message if we have something to work with
		int length = ( e != null ) ? e.error_stack.length : 0;
		// Falls back to a generic message when there is no exception or its stack is empty.
		if (length > 0) {
			// get the error message from the server
			error(e);
		} else {
			// display a generic error message
			error("Problem sending " + operation + " to the server");
		}
	}

	/**
	 * Performs error handling specific to a VPM Exception
	 *
	 * @param e
	 */
	private void error(VPMServerException e) {
		// fetch errors from this exception
		VPMError[] errors = e.error_stack;
		// display them all
		for (VPMError error : errors)
			error(CorbaServices.convertCorbaStringToString(error.full_message));
	}

	/**
	 * Helper function for performing error handling
	 *
	 * @param msg
	 *            message to display
	 */
	private void error(String msg) {
		// generate non acknowledgement dialog
		CommonSupport.sendNonAckMessage(1, msg);
		// generate a trace log entry
		modelTrace.println(msg,0);
	}

	/**
	   * Prints an XNode
	   *
	   * @param indent
	   *            indentation to use
	   * @param node
	   *            XNode to print
	   */
	  protected void printXNode(String indent, XNode node) {
	    // Node must be non-null; only Nodes is checked for null.
	    modelTrace.println(indent + "XNode Type = " + node.Type,3);
	    modelTrace.println(indent + "XNode Name = " + node.Name,3);
	    if (node.Nodes != null) {
	      modelTrace.println(indent + "XNode Nodes length = " + node.Nodes.length,3);
	      for (int i=0; i<node.Nodes.length; i++) {
		modelTrace.println(indent + "Node[" + i + "]:",3);
		printNode(indent + "  ", node.Nodes[i]);
	      }
	    } else {
	      modelTrace.println(indent + "XNode Nodes is null",3);
	    }
	  }

	  /**
	   * Prints an Enovigator/VPM Node
	   *
	   * @param indent
	   *            indentation to use
	   * @param node
	   *            Node to print
	   */
	  protected void printNode(String indent, Node node) {
	    modelTrace.println(indent + "Node Name = " + node.Name,3);
	    new EnovigatorNode(node).print();
	  }

	/**
	 * Sets whether the next server comparison runs only the filter test.
	 */
	public void compareFilterOnly(boolean filterOnly) {
		modelTrace.println("PSCompareModel.compareFilterOnly");
		this.filterOnly = filterOnly;
	}

	public boolean getFilterOnlyState() {
		modelTrace.println("PSCompareModel.getFilterOnlyState");
		return this.filterOnly;
	}

	/**
	 * Meaningful only after a comparison run with filterOnly set.
	 */
	public boolean getFilterComparisonStatus() {
		modelTrace.println("PSCompareModel.getFilterComparisonStatus");
		return filterComparisonSucceeded;
	}

}
