/*
 * Client-side model for a lifecycle editor: it holds a tree of lifecycle nodes, each of which can
 * carry a graph, and it talks to the server through named commands built by ENOVAppCommandFactory
 * and run with execute(), showing the server messages in an error dialog when a command fails.
 * reloadLifecycleList fetches the lifecycle list, constructTree wraps it as invisible node, then
 * visible root, then one child per lifecycle, and setTree stores that tree, refreshes the static
 * component name lists and notifies registered tree listeners. save walks the same children, packs
 * every modified graph into an XNode, sends them all in one update command and, on a TRUE reply,
 * marks them existing and clean. Other methods fetch single definitions or name lists, delete
 * lifecycles, and read or apply transitions. Construction starts a worker whose finish step
 * installs an empty placeholder tree when no tree has been set.
 */
package com.lanvebex.enovia.lifecycle.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;

public class LifecycleModel extends VpmModel {

    private MySwingWorker worker;
    protected String markerServer;
    /**
     * When true, the worker's finish step leaves the tree alone, so the tree must then come from
     * setTree or reloadLifecycleList.
     */
    private boolean isStartedFromAContext;

    /**
     * Stores alternating (listener class, listener) entries; only fireLifecycleTreeActionPerformed
     * reads them.
     */
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Current tree, rooted at an invisible wrapper whose first child is the visible root; null
     * until setTree receives a non-null tree. Every lookup and save method reaches the lifecycle
     * nodes through getChildAt(0) of this node.
     */
    private EnovigatorNode lifecycle_ = null;

    private static Trace LifecycleModelTrace = Trace.getInstance("LifecycleModel");

    /**
     * Static name lists filled by getAllComponentListsFromServer on each setTree; they are shared
     * by every model instance and are null when their server call fails or returns no entries.
     */
    public static String[] ListOfCommands = null;

    public static String[] ListOfConditions = null;

    public static String[] ListOfOperations = null;	

    public static String[] ListOfCommandTypes = null;

    public static String[] ListOfConditionTypes = null;	

    public static String[] ListOfOperationTypes = null;	

    /**
     * Deleted lifecycle graphs keyed by name, written by putDelLifecycle and read by
     * getDelLifecycle.
     */
    private Hashtable delLifecycle = new Hashtable();

    /**
     * Holds the last result of getDelLifecycle, so a later call with a null name returns that same
     * value again.
     */
    private LifecycleGraph graph = null;

    private boolean update = false;

    /**
     * Chooses how save packs every graph: false calls convertToXNode, true calls updateXNode.
     */
    private boolean modifyFlag = false;

    /**
     * Worker with no background task (construct returns null); its finish step only installs the
     * placeholder tree when the model needs one.
     */
    public static class MySwingWorker extends NewSwingWorker{

	private final LifecycleModel model;

	MySwingWorker(LifecycleModel model, String threadName) {
	    super(threadName);
	    this.model = model;
	    startWorker();
	}

	public Object construct() {
	    return null;
	}

	/**
	 * Installs the tree from constructInitTree only for a model not started from a context and
	 * only while lifecycle_ is still null, so a tree set earlier is never replaced by the
	 * placeholder.
	 */
	public void finished() {
	    if (model.isStartedFromAContext == false) {
		LifecycleModelTrace.println("[LifecycleModel] In the FINISHED of MySwingWorker");
		if (model.lifecycle_ == null) {
		    model.setTree(model.constructInitTree());
		}
	    }
	    else
		LifecycleModelTrace.println("[LifecycleModel] Was started from context, In the FINISHED of MySwingWorker");
	}

    }

    public LifecycleModel(String serverApplicationName, String vpmObjectHandle, String markerServer, boolean startedFromAContext) {
	super(serverApplicationName, vpmObjectHandle);
	this.markerServer = markerServer;
	this.isStartedFromAContext = startedFromAContext;

	// Both fields read by MySwingWorker.finished are assigned above, before the worker is created
	// and started.
	worker = new MySwingWorker(this, "Lifecycle Model : worker");
    }

    /**
     * Ignores null. Otherwise stores the tree, reloads the four static component lists from the
     * server, then notifies listeners with an event carrying the tree as a one-element array and
     * code 5. save calls this with the current tree after a successful save to refresh lists and
     * listeners.
     */
    public synchronized void setTree(EnovigatorNode lifecycle){
	if (lifecycle == null) {
	    return;
	}
	lifecycle_ = lifecycle;
	getAllComponentListsFromServer();
	EnovigatorNode nodes[] = new EnovigatorNode[1];
	nodes[0] = lifecycle;
	fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, nodes, 5));
    }

    protected String myLaunchServer(){
	return super.launchVPMServer();
    }

    protected boolean myConnectServer(String serverName, int port){
	return connectServer(serverName, port);
    }

    public void reloadLifecycleList() {
	LifecycleModelTrace.println("[LifecycleModel] Reloading lifecycle list...");
	CommonSupport.showWaitingCursor();

	// On command failure the server messages are shown and the current tree is kept; a null result
	// also keeps it. The waiting cursor is hidden on both paths.
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetListOfLifecycleNames");
	boolean succeed = command.execute();
	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    CommonSupport.hideWaitingCursor();
	    return;
	}
	else {
	    XNode[] list = (XNode[])command.getXNodeSeqResult("result");
	    if(list != null) {
		setTree(constructTree(list));
	    }
	}

	CommonSupport.hideWaitingCursor();
    }

    /**
     * Searches only the direct children of the visible root, comparing name with the Name of each
     * LifecycleNode's node, and returns the first match's graph; null when there is no tree, the
     * wrapper has no child, name is null or nothing matches.
     */
    public LifecycleGraph getGraphByName(String name){
	LifecycleGraph graph = null;
	Vector graphs = new Vector();
	// The isLeaf test guards getChildAt(0), which throws on a node without children.
	if(lifecycle_ == null || ((DefaultMutableTreeNode)lifecycle_).isLeaf()){
	    return null;
	}
	DefaultMutableTreeNode rootNode = (EnovigatorNode)((DefaultMutableTreeNode)lifecycle_).getChildAt(0);
	if(name == null || rootNode == null){
	    return graph;
	}
	for(int i=0;i<rootNode.getChildCount();i++){
	    EnovigatorNode node = (EnovigatorNode)rootNode.getChildAt(i);
	    if(node instanceof LifecycleNode && 
		    name.equals((((LifecycleNode)node).getNode()).Name)){
		return (((LifecycleNode)node).getGraph());
	    }
	}
	return graph;
    }

    /**
     * Same walk as getGraphByName, but it matches on identity (==) of the graph object, not
     * equals, so only the exact instance held by a node is found.
     */
    public LifecycleNode getNodeByGraph(LifecycleGraph g){
	LifecycleNode node = null;
	Vector nodes = new Vector();
	if(lifecycle_ == null || ((DefaultMutableTreeNode)lifecycle_).isLeaf()){
	    return null;
	}
	DefaultMutableTreeNode rootNode = (EnovigatorNode)((DefaultMutableTreeNode)lifecycle_).getChildAt(0);
	if(g == null || rootNode == null){
	    return node;
	}
	for(int i=0;i<rootNode.getChildCount();i++){
	    EnovigatorNode en = (EnovigatorNode)rootNode.getChildAt(i);
	    if(en instanceof LifecycleNode &&
		    (((LifecycleNode)en).getGraph()) == g){
		return ((LifecycleNode)en);
	    }
	}
	return (LifecycleNode)node;
    }

    /**
     * True as soon as one LifecycleNode child has a non-null graph whose isDirty is true. Note
     * that save selects nodes by isModified on the node, not by this flag.
     */
    public boolean hasDirtyGraph(){
	LifecycleGraph graph = null;
	Vector graphs = new Vector();
	if(lifecycle_ == null || ((DefaultMutableTreeNode)lifecycle_).isLeaf()){
	    return false;
	}
	DefaultMutableTreeNode rootNode = (EnovigatorNode)((DefaultMutableTreeNode)lifecycle_).getChildAt(0);
	if(rootNode == null){
	    LifecycleModelTrace.println("[LifecycleModel] hasDirtyGraph return false");
	    return false;
	}
	for(int i=0;i<rootNode.getChildCount();i++){
	    EnovigatorNode node = (EnovigatorNode)rootNode.getChildAt(i);
	    if(node instanceof LifecycleNode){
		LifecycleNode lNode = (LifecycleNode)node;
		graph = lNode.getGraph();
		if(!(graph == null) && graph.isDirty()){
		    return true;
		}
	    }
	}
	LifecycleModelTrace.println("[LifecycleModel] hasDirtyGraph return false");
	return false;
    }

    /**
     * Returns false when there is no tree, a graph to add already exists, packing fails, the
     * command fails or the reply is not TRUE; returns true without any server call when no node is
     * modified.
     */
    public boolean save(){
	LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles");
	if(lifecycle_ == null || ((DefaultMutableTreeNode)lifecycle_).isLeaf()){
	    LifecycleModelTrace.println("No lifecycle to save");
	    return false;
	}
	DefaultMutableTreeNode rootNode = (EnovigatorNode)((DefaultMutableTreeNode)lifecycle_).getChildAt(0);
	if(rootNode == null){
	    LifecycleModelTrace.println("No lifecycle to save");
	    return false;
	}
	Vector dirtyGraphs = new Vector();
	EnovigatorNode enovigatorNode = null;
	LifecycleNode lNode = null;
	LifecycleGraph graph = null;
	for(int i=0;i<rootNode.getChildCount();i++){
	    enovigatorNode = (EnovigatorNode)rootNode.getChildAt(i);
	    if(enovigatorNode instanceof LifecycleNode){
		lNode = (LifecycleNode)enovigatorNode;
		// Only nodes reporting isModified are collected; a dirty graph on an unmodified node is
		// not sent.
		if (lNode.isModified()) {
		    graph = lNode.getGraph();
		    String graphName = graph.getName();

		    LifecycleModelTrace.println("***** Node has been modified. Name is: " + graphName);

		    // If Mode is ADD, check it does not already exist. Warn the user if it does
		    int lifeCycleOper = graph.getModificationType();
		    // Only graphs with modification type 1 are checked, each costing one
		    // doesLifecycleExist lookup; the first clash shows an error box and returns false
		    // before anything is sent, so no other graph is saved either.
		    if(lifeCycleOper == 1 && doesLifecycleExist(graphName)) {
			String msg = EnoviaLanguage.getMessage(EnoviaLanguage.LifecycleRB, "LifecycleAlreadyExists", new String[]{graphName});
			MessageBox mb = new MessageBox(0,
				BaseLanguage.getWidgetsString("Messages_Error"),
				msg, CommonSupport.getMainFrame());
			return false;
		    }
		    dirtyGraphs.addElement(graph);
		}
	    }
	}
	boolean ok = true;
	LifecycleModelTrace.println("*******List of graphs to save is :" + dirtyGraphs.size());
	int graphNum = dirtyGraphs.size();
	if (graphNum == 0) {
	    return ok;
	}
	LifecycleModelTrace.println("*********graphnum = " + graphNum);
	LifecycleModelTrace.println("[LifecycleModel] The number of lifecycles to be saved is " + graphNum);
	// graph here is the last modified graph found by the loop above, non-null because graphNum is
	// at least 1.
	LifecycleModelTrace.println("Saving ecocontrol as " + graph.getECOControl());
	XNode[] xnodeSeq = new XNode[graphNum];
	// The loop stops at the first packing failure, leaving later entries of xnodeSeq unfilled;
	// that case returns just below without calling the server.
	for (int i = 0; i < graphNum && ok; i++)
	{
	    xnodeSeq[i] = new XNode();
	    graph = (LifecycleGraph)dirtyGraphs.elementAt(i);
	    // The same flag decides, for every graph in this save, whether a full conversion or an
	    // update is packed.
	    if(getModifyFlag() == false) {
		ok = graph.convertToXNode(xnodeSeq[i]);
	    } else {
		ok = graph.updateXNode(xnodeSeq[i]);
	    }
	    LifecycleModelTrace.println("\tPacking contents for lifecycle " + i + " with retCode: " + ok);
	}
	if(!ok){
	    LifecycleModelTrace.println("Packing error: not calling server to save");
	    return false;
	}
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_UpdateLifecycles");
	// Printed only when the trace is active, as printXNodeSeq returns at once otherwise.
	printXNodeSeq(xnodeSeq, "\n\n##### Input to UpdateLifecycles #####");
	command.setXNodeSeqParameter("Param0", xnodeSeq);
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return false;
	}
	else {
	    XNode[] result = (XNode[])command.getXNodeSeqResult("result");
	    if(result != null && result.length != 0){
		// Success needs a first result node named exactly TRUE; any other name, an empty or a null
		// result counts as failure and leaves all graphs dirty.
		if(result[0] != null &&  "TRUE".equals(result[0].Name)){
		    ok = true;
		    LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles SUCCESSFULL");
		    for(int i=0;i<dirtyGraphs.size();i++){
			graph = (LifecycleGraph)dirtyGraphs.elementAt(i);
			// Marking each saved graph as existing and clean stops a later save from sending it
			// again as a new one; setTree then refreshes the lists and notifies listeners with the
			// unchanged tree.
			graph.makeExisting();
			graph.SetDirty(false);
		    }
		    setTree(lifecycle_);
		}
		else{
		    LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles FAILED");
		    ok = false;
		}
	    }
	    else{
		LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles FAILED");
		ok = false;
	    }
	}
	return ok;
    }

    public void setModifyFlag(boolean val) {
	modifyFlag = val;
    }

    public boolean getModifyFlag() {
	return modifyFlag;
    }

    /**
     * Sends the name wrapped in an XNode typed LifecycleConditionName with no child nodes, dumps
     * every returned node through the trace, and builds the definition from the first node only;
     * null on failure or empty result.
     */
    public LifecycleCondition getConditionDefinition(String name) {
	LifecycleCondition condDef = null;
	XNode xnode = new XNode(name, "LifecycleConditionName", new Node[0]);
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetCondDefinition");
	command.setXNodeParameter("Param0", xnode);
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] list = (XNode[])command.getXNodeSeqResult("result");
            // Dumping XNodes
            for (int i=0; list != null && i<list.length; i++)
            {
                LifecycleModelTrace.println("VRO: Dumping XNodes in getConditionDefinition");
                VpmUtilities.dumpXNode(list[i]);
            }
	    if(list != null && list.length > 0) {
		condDef = new LifecycleCondition(list[0]);
	    }
	}

	return condDef;
    }

    /**
     * Same request shape as getConditionDefinition, typed LifecycleOperationName and without
     * dumping the reply.
     */
    public LifecycleOperation getOperationDefinition(String name) {
	LifecycleOperation opDef = null;
	XNode xnode = new XNode(name, "LifecycleOperationName", new Node[0]);
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetOperDefinition");
	command.setXNodeParameter("Param0", xnode);
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] list = (XNode[])command.getXNodeSeqResult("result");
	    if(list != null && list.length > 0) {
		opDef = new LifecycleOperation(list[0]);
	    }
	}

	return opDef;
    }

    /**
     * Same request shape as getConditionDefinition, typed LifecycleCommandName and without dumping
     * the reply.
     */
    public LifecycleCommand getCommandDefinition(String name) {
	LifecycleCommand cmdDef = null;
	XNode xnode = new XNode(name, "LifecycleCommandName", new Node[0]);
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetComDefinition");
	command.setXNodeParameter("Param0", xnode);
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] list = (XNode[])command.getXNodeSeqResult("result");
	    if(list != null && list.length > 0) {
		cmdDef = new LifecycleCommand(list[0]);
	    }
	}
	return cmdDef;
    }


    /**
     * Passes the nodes straight to the server; true only when the command succeeds, and neither
     * the tree nor delLifecycle is changed here.
     */
    public boolean deleteLifecycles(XNode[] list) {
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_DeleteLifecycles");
	command.setXNodeSeqParameter("Param0", list);
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return false;
	}
	else
	    return true;
    }

    /**
     * Returns the Name of each result node in server order. A failed command and an empty result
     * both give null, so a caller cannot tell them apart by the return value.
     */
    public String[] getConditionListFromServer() {

	ENOVIAppCommand command = null;
	String[] list = null;
	String condName = null;

	command = ENOVAppCommandFactory.createCommand("EDL_GetListOfConditions");
	boolean succeed = command.execute();
	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] condlist = (XNode[])command.getXNodeSeqResult("result");
	    if(condlist.length > 0) {
		list = new String[condlist.length];
		for (int i=0;i<condlist.length;i++) {
		    condName = condlist[i].Name;
		    list[i] = condName;
		}
		return list;
	    }
	}

	return list;
    }

    /**
     * Same pattern as getConditionListFromServer, for operation names.
     */
    public String[] getOperationListFromServer() {

	ENOVIAppCommand command = null;
	String[] list = null;
	String opName = null;
	command = ENOVAppCommandFactory.createCommand("EDL_GetListOfOperations");
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] oplist = (XNode[])command.getXNodeSeqResult("result");
	    if(oplist.length > 0) {
		list = new String[oplist.length];
		for (int i=0;i<oplist.length;i++) {
		    opName = oplist[i].Name;
		    list[i] = opName;
		}
		return list;
	    }
	}

	return list;
    }

    /**
     * Same pattern as getConditionListFromServer, for command names.
     */
    public String[] getCommandListFromServer() {

	ENOVIAppCommand command = null;
	String[] list = null;
	String cmdName = null;
	command = ENOVAppCommandFactory.createCommand("EDL_GetListOfCommands");
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] cmdlist = (XNode[])command.getXNodeSeqResult("result");
	    if(cmdlist.length > 0) {
		list = new String[cmdlist.length];
		for (int i=0;i<cmdlist.length;i++) {
		    cmdName = cmdlist[i].Name;
		    list[i] = cmdName;
		}
		return list;
	    }
	}
	return list;
    }

    /**
     * Same pattern as getConditionListFromServer, for condition late type names.
     */
    public String[] getListCondLateTypesFromServer() {

	ENOVIAppCommand command = null;
	String[] list = null;
	String latetypeName = null;

	command = ENOVAppCommandFactory.createCommand("EDL_GetListOfConditionLateTypes");
	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    XNode[] latetypelist = (XNode[])command.getXNodeSeqResult("result");
	    if(latetypelist.length > 0) {
		list = new String[latetypelist.length];
		for (int i=0;i<latetypelist.length;i++) {
		    latetypeName = latetypelist[i].Name;
		    list[i] = latetypeName;
		}
		return list;
	    }
	}

	return list;
    }

    /**
     * Returns null when the command fails, but an empty array when the string result is missing or
     * not defined on the command, so null and empty carry different meanings here.
     */
    public String[] GetLifecycleTransitions(XNode[] xnodeSeq) {
	ENOVIAppCommand command = null;
	String transitionNames[] = new String[0];

	command = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleTransitions");
	command.setXNodeSeqParameter("Param0", xnodeSeq);
	boolean succeed = command.execute();
	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return null;
	}
	else {
	    CATObjectList transitionL = null;

	    try {
		transitionL = ((ENOVIBaseCommand)command).getStringListResult("result");
	    }

	    catch(ENOVNoSuchDefinitionException nsde) {
		nsde.printStackTrace();
		return transitionNames;
	    }
	    if(transitionL == null) {
		LifecycleModelTrace.println("EDL_GetLifecycleTransitions returns no result from server!");
		return transitionNames;
	    } else {
		// Copies the string list into a String array of matching size; the cast requires every
		// element to be a String.
		return (String[])(transitionL.toArray(new String[transitionL.size()]));
	    }
	}
    }

    /**
     * Sends both strings as Param0 and Param1; returns false if a parameter is already defined on
     * the command or execution fails, true otherwise, without reading any reply.
     */
    public boolean ApplyLifecycleTransitions(String value, String offsetSeq) {
	int j=0;
	ENOVIAppCommand command = null;
	command = ENOVAppCommandFactory.createCommand("EDL_ApplyLifecycleTransitions");
	try {
	    ((ENOVIBaseCommand)command).setParameter("Param0", value);   
	    ((ENOVIBaseCommand)command).setParameter("Param1", offsetSeq);
	}
	catch(ENOVDefinitionAlreadyExistsException envdaee) {
	    LifecycleModelTrace.println(envdaee.getMessage());
	    envdaee.printStackTrace();
	    return false;
	}

	boolean succeed = command.execute();

	if(!succeed) {
	    VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    return false;
	}
	else {
	    return true;
	}	    
    }

    /**
     * Four server commands run in this order, each showing its own dialog on failure and leaving
     * its list null. The command type list becomes the very same array as the command list, not a
     * copy, and the operation type list is not assigned here.
     */
    public void getAllComponentListsFromServer() {
	ListOfConditions = getConditionListFromServer();
	ListOfOperations = getOperationListFromServer();
	ListOfCommands = getCommandListFromServer();
	ListOfConditionTypes = getListCondLateTypesFromServer();
	ListOfCommandTypes = ListOfCommands;
    }

    /**
     * Looks the name up in delLifecycle and keeps the result in the graph field, so a null name
     * returns the previous lookup's value, initially null.
     */
    public LifecycleGraph getDelLifecycle(String name){
	if(name != null){
	    graph = (LifecycleGraph)delLifecycle.get(name);
	}
	return graph; 
    }

    public void putDelLifecycle(String key, LifecycleGraph value){
	delLifecycle.put(key, value);
    }

    public EnovigatorNode getTree(){
	return lifecycle_;
    }

    /**
     * An empty name returns null without a server call. The reply is accepted only when its first
     * node's Name equals the requested name, and a new LifecycleGraph is then built from that
     * node; every reply node is dumped through the trace first.
     */
    public LifecycleGraph getLifecycleByNameFromServer(String name){
	XNode xnode = null;
	XNode xnodeSeq[] = null;
	LifecycleGraph graph = null;
	if (name.length() > 0)
	{
	    LifecycleModelTrace.println("[LifecycleModel] The lifecycle to be retrieved is " + name);
	    xnodeSeq = new XNode[1];
	    xnodeSeq[0] = new XNode(name, "LifecycleGraph", new Node[0]);

	    if (xnodeSeq[0].Name != null)
	    {
		LifecycleModelTrace.println("[LifecycleModel] *** nameSeq[0].Name="+xnodeSeq[0].Name);
	    }
	    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleInstance");
	    command.setXNodeSeqParameter("Param0", xnodeSeq);

	    boolean succeed = command.execute();

	    if(!succeed)
	    {
		VpmUtilities.displayVPMErrorDialog(command.getMessages());
		return null;
	    }
	    else
	    {
		XNode[] resultSeq = (XNode[])command.getXNodeSeqResult("result");
		for (int i=0; i<resultSeq.length; i++)
		{
		    LifecycleModelTrace.println("VRO: Dumping XNodes from getLifecycleByNameFromServer");
		    VpmUtilities.dumpXNode(resultSeq[i]);
		}
		if(resultSeq.length > 0){
		    if(resultSeq[0] != null && resultSeq[0].Name.equals(name)){
			xnode = new XNode();
			xnode = resultSeq[0];
			LifecycleModelTrace.println("[LifecycleModel] Retrieving lifecycle instance SUCCESSFUL");
			graph = new LifecycleGraph(xnode);
			return graph;
		    }
		}
	    }
	}
	else
	{
	    LifecycleModelTrace.println("[LifecycleModel] No lifecycle name");
	}
	return graph;
    }

    /**
     * Used by save for graphs being added. Null, empty or blank names and failed commands all
     * return false, and a failure shows no dialog here, so a server error reads the same as a free
     * name.
     */
    private boolean doesLifecycleExist(String name)
    {
	boolean retVal = false;
	XNode xnodeSeq[] = null;
	if ((name != null) && (name.trim().length() != 0)) {

	    xnodeSeq = new XNode[1];
	    xnodeSeq[0] = new XNode(name, "LifecycleGraph", new Node[0]);

	    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleInstance");
	    command.setXNodeSeqParameter("Param0", xnodeSeq);

	    boolean succeed = command.execute();

	    if(!succeed)
	    {
		return retVal;
	    }
	    else
	    {
		XNode[] resultSeq = (XNode[])command.getXNodeSeqResult("result");
		if(resultSeq != null && resultSeq.length > 0)
		{
		    if(resultSeq[0] != null && name.equals(resultSeq[0].Name))
		    {
			//a lifecycle with the same name exists
			return true;
		    }
		}
	    }
	}
	return retVal;
    }

    // Lifecycle tree event listener
    static Class lifecycleTreeEventListenerClass;

    /**
     * Registers under the listener interface class; EventListenerList keeps duplicates, so a
     * listener added twice is notified twice.
     */
    public void addLifecycleTreeEventListener(LifecycleTreeEventListener listener) {
	listenerList.add((lifecycleTreeEventListenerClass == null ?
		    (lifecycleTreeEventListenerClass = classForName("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener")) :
		    lifecycleTreeEventListenerClass),
		listener);
    }
    public void removeLifecycleTreeEventListener(LifecycleTreeEventListener listener) {
	listenerList.remove((lifecycleTreeEventListenerClass == null ?
		    (lifecycleTreeEventListenerClass = classForName("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener")) :
		    lifecycleTreeEventListenerClass),
		listener);
    }

    /**
     * getListenerList returns class and listener entries in pairs, so the loop steps by two from
     * the last pair; listeners are called synchronously on the calling thread, most recently added
     * first.
     */
    protected void fireLifecycleTreeActionPerformed(LifecycleTreeEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] ==
		    (lifecycleTreeEventListenerClass == null ?
		     (lifecycleTreeEventListenerClass = classForName("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener")) :
		     lifecycleTreeEventListenerClass)) {
		((LifecycleTreeEventListener)listeners[i+1]).lifecycleTreeActionPerformed(event);
	    }
	}
    }

    /**
     * Builds three levels: an invisible FakeNode wrapper, the visible root labelled from the
     * lifecycle resource bundle, and one LIFECYCLE_NODE child per XNode, named after it and
     * carrying that XNode.
     */
    private EnovigatorNode constructTree(XNode[] list){
	String rootName = null;
	LifecycleNode root = 
	    new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),
			"TREE_ROOT"));

	DefaultMutableTreeNode rootNode = root;
	LifecycleModelTrace.println("[LifecycleModel] Number of lifecycles received from server = " + list.length);
	if(list == null)
	{
	    return root;
	}

	for(int i=0;i<list.length;i++)
	{
	    LifecycleModelTrace.println("[LifecycleModel] Processing lifecycle: " + (list[i]).Name);
	    try
	    {
		LifecycleNode child = null;
		if(rootName != null)
		{
		    child = new LifecycleNode(VpmCorbaNode.createNode(rootName, 
				"LIFECYCLE_NODE"), list[i], null);
		    LifecycleModelTrace.println("****[LifecycleModel] Setting lifecycle " + list[i].Name + " to " + rootName);
		}	
		else {
		    child = new LifecycleNode(VpmCorbaNode.createNode(list[i].Name, 
				"LIFECYCLE_NODE"), list[i], null);
		}
		rootNode.add(child);
	    }catch(Exception ex){
		ex.printStackTrace(System.err);
		EnovLogger.exception(this, ex);
	    }
	}

	LifecycleNode fake = new LifecycleNode((VpmCorbaNode.createNode("FakeNode", 
			"INVISIBLE_NODE")));
	fake.add(root);
	return fake;
    }

    /**
     * Placeholder for start-up: wrapper, visible root, and one Dummy_Node_Type child with the same
     * label as the root.
     */
    private EnovigatorNode constructInitTree()
    {
	LifecycleModelTrace.println("[LifecycleModel] Constructing initial empty tree");
	DefaultMutableTreeNode rootNode= new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"), "TREE_ROOT"));
	DefaultMutableTreeNode deletedNode = new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"), "Dummy_Node_Type"));
	rootNode.add(deletedNode);
	LifecycleNode fake = new LifecycleNode((VpmCorbaNode.createNode("FakeNode", "INVISIBLE_NODE")));
	fake.add(rootNode);
	return fake;
    }

    /**
     * Variant built from plain names, whose children carry neither an XNode nor a graph. A null
     * list returns the visible root itself, without the FakeNode wrapper added on every other
     * path.
     */
    public EnovigatorNode constructTree(String[] list)
    {
	String rootName = null;
	LifecycleNode root = 
	    new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),"TREE_ROOT"));

	DefaultMutableTreeNode rootNode = root;
	if(list == null)
	    return root;

	LifecycleModelTrace.println("[LifecycleModel] Number of lifecycles received from server = " +list.length);
	for(int i=0;i<list.length;i++)
	{
	    LifecycleModelTrace.println("[LifecycleModel] Processing lifecycle: " + list[i]);
	    try
	    {
		LifecycleNode child = null;
		if(rootName != null)
		{
		    child = new LifecycleNode(VpmCorbaNode.createNode(rootName, 
				"LIFECYCLE_NODE"), null, null);
		    LifecycleModelTrace.println("****[LifecycleModel] Createing lifecycle with new name " + rootName);
		}	
		else {
		    child = new LifecycleNode(VpmCorbaNode.createNode(list[i], 
				"LIFECYCLE_NODE"), null, null);
		}
		rootNode.add(child);
	    }

	    catch(MissingResourceException mre)
	    {
		rootName = null;
	    }

	    catch (Exception ex)
	    {
		ex.printStackTrace(System.err);
		EnovLogger.exception(this, ex);
	    }
	}

	LifecycleNode fake = new LifecycleNode((VpmCorbaNode.createNode("FakeNode", "INVISIBLE_NODE")));
	fake.add(root);

	return fake;
    }

    /**
     * Sends the bytes as an octet list with an empty second parameter and reads the XNode under
     * the key Result. Any exception, such as a failed cast or parameter clash, is printed and
     * yields null, as does a failed command after its dialog.
     */
    public XNode getXNode(byte[] value) {
	LifecycleModelTrace.println("Entering LifecycleModel::getXNode");
	XNode xn = null;

	try {
	    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
	    ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(value));
	    ((ENOVIBaseCommand)command).setParameter("Param1", "");

	    boolean succeed = command.execute();
	    if(succeed) {
		xn = command.getXNodeResult("Result");
	    }
	    else {
		VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	}
	return xn;
    }

    /**
     * Debug dump that does nothing unless the trace is active; it prints the heading even for a
     * null or empty array and skips null entries. For each child node it prints name, type, level
     * and UUID, then every attribute value as trimmed text.
     */
    public static void printXNodeSeq(XNode []inode, String command) {
	if (!LifecycleModelTrace.getActive())
	    return;
	Node node = null;
	XNode xnode = null;
	int i = 0, j = 0, k = 0;
	LifecycleModelTrace.println(command);
	if (inode == null || inode.length == 0) {
	    return ;
	}

	for (i = 0; i < inode.length; i++) {

	    if (((xnode = inode[i]) == null)) {
		continue;
	    }
	    LifecycleModelTrace.println("XNode Name-------->"+ xnode.Name);
	    LifecycleModelTrace.println("XNode Type-------->"+ xnode.Type);

	    for (j = 0; j < xnode.Nodes.length; j++) {

		node = xnode.Nodes[j];

		LifecycleModelTrace.println("-----------name-------->"+ node.Name);
		LifecycleModelTrace.println("-----------type-------->"+ node.Type);
		LifecycleModelTrace.println("-----------level------->"+ node.Level);
		LifecycleModelTrace.println("-----------uuid-------->"+ node.UUID);
		// The UUID length is printed only when a UUID is present.
		if (node.UUID != null)
		    LifecycleModelTrace.println("-----------uuid length-------->"+ node.UUID.length);

		ProductAttribute [] attlist = new ProductAttribute[0];
		ProductAttribute [] attctx = new ProductAttribute[0];
		attlist = node.AttributeList;
		attctx = node.ContextPropertiesList;
		ProductAttribute att = new ProductAttribute();

		for (k = 0; k < attlist.length; k++) {

		    att = attlist[k];

		    LifecycleModelTrace.print("[ "+ att.Name+" ] = ");

		    String value = null;
		    Any any = att.Value;
		    try {
			// A BAD_OPERATION from the conversion is caught, so one unreadable attribute prints a
			// fixed text instead of stopping the dump.
			value = VpmUtilities.convertAnyToString(any).trim();
		    } 
		    catch(BAD_OPERATION bop)
		    {
			value = new String("Not a valid String value");
		    }
		    LifecycleModelTrace.println(value);
		}
	    }
	}
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String className) 
    {
	try {
	    return Class.forName(className);
	}catch(ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
