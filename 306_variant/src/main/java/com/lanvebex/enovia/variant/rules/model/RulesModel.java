package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm.ServerReference;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.InclRule;
import com.lanvebex.enovia.variant.rules.object.PkgRule;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.enovia.variant.rules.object.RulesRootNode;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;
import com.lanvebex.enovia.variant.rules.object.SpecRule;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.omg.CORBA.SystemException;

/**
* 
* This model instantiates the Rules model.
*/
public class RulesModel implements ISearchModel {

    // trace
    //
    private Trace trace = Trace.getInstance("RulesModel");
    private Integer verbose = null;

    // is dirty
    //
    private boolean isDirty = false;

    // listeners
    //
    private Vector listeners = null;

    // model
    //
    private DefaultTreeModel treeModel = null;

    private StartingModel startModel = null;



    /**
     * ServerReference object
     */
    private ServerReference rulesRef = null;

    /**
     * last search XNode
     */
    private XNode lastSearch = null;

    /*
    *    Add reference to the product structure model
    *     from which we search products.
    */
    private PCModel pcModel = null;
        
    /**
    * Constructs a new RulesModel object with a starting model
    */
    public RulesModel(StartingModel pstartModel) {
        trace.println("RulesModel::RulesModel", 10);
        listeners = new Vector();
        // Listeners and the tree must exist before the starting model is set. The tree starts with
        // one empty RuleTypeRoot per rule type.
        treeModel = new DefaultTreeModel(createDefaultRoots());

        setStartingModel(pstartModel);
        rulesRef = new ServerReference();
    }

    /**
    * Constructs a new RulesModel object
    */
    public RulesModel() {
        // In test mode the model has no StartingModel. createPCModel would then fail, while
        // getMarkerServer and getServerHost fall back to their defaults.
        this(
            TestModeController.isTestMode("RulesModel")
                ? null
                : new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost()));
    }

    /**
    * Constructs a new RulesModel object given the client and server
    */
    public RulesModel(String pclientId, String pserverHost) {
        this(new StartingModel(pclientId, pserverHost));
    }
    
    

    /*****************************************************************************
     * Trace methods
     *****************************************************************************/
    private Integer getFSMVerbose() {
        if (verbose == null) {
            try {
                String theVerbose = System.getProperty("FSMVERBOSE");
                if (theVerbose != null) {
                    // A value that does not parse is swallowed by the catch, and -99 is used
                    // instead. The result is cached, so the property is read only on the first
                    // call.
                    verbose = new Integer(theVerbose.trim());
                }
            } catch (Exception e) {
            }
            if (verbose == null) {
                verbose = new Integer(-99);
            }
        }
        return verbose;
    }

    public boolean isVerbose(int verbosityLevel) {
        if (trace.getActive() && (verbosityLevel <= trace.getLevel())) {
            return true;
        }
        // With the default -99, this holds only for levels of -97 or below. FSMVERBOSE=2 enables
        // levels up to 4.
        if ((verbosityLevel - 2) <= getFSMVerbose().intValue())
            return true;
        return false;
    }
    
   
    /**
    * isDirty getter.
    */
    public boolean isDirty() {
        return isDirty;
    }

    /**
    protected isDirty setter.
    */
    protected void setIsDirty(boolean pisDirty) {
        isDirty = pisDirty;
    }

    /**
    * StartingModel getter.
    */
    public StartingModel getStartingModel() {
        return startModel;
    }

    public void setStartingModel(StartingModel pstartModel) {
        startModel = pstartModel;
    }

    /**
    * treeModel getter.
    */
    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }
    
    /**
    * root getter.
    */
    public DefaultMutableTreeNode getRoot() {
        return (DefaultMutableTreeNode) treeModel.getRoot();
    }
    
    
    /**
    * method to create a new PCModel given the
    * particular StartingModel (disconnected or not).
    */
    protected PCModel createPCModel() {
        StartingModel sm = getStartingModel();
        return new PCModel(sm.getClientID(), sm.getServerHost(), sm.getMarkerServer());
    }

    /**
    * Return the PCModel object.
    */
    public PCModel getPCModel() {
        // The PCModel is built on first use from the current starting model. Later
        // setStartingModel calls do not replace it.
        if (pcModel == null) {
            pcModel = createPCModel();
        }
        return pcModel;
    }
    
    /**
     * find type root given a specific type name
     */
    public RuleTypeRoot getTypeRoot(String rType) {
        String typeTag = null;
        // The server type names map to the tags used by the type roots. Any other string is
        // matched against a root's toString as given.
        if (rType.equals("ENOVIA_INCLUSIONSPEC"))
            typeTag = RulesProperties.INCLRULETAG;
        if (rType.equals("ENOVIA_EXPRESSIONSPEC"))
            typeTag = RulesProperties.SPECRULETAG;
        DefaultMutableTreeNode rootNode = getRoot();
        if (typeTag != null)
            return getTypeRoot(typeTag, rootNode);
        else
            return getTypeRoot(rType, rootNode);
    }
    /**
     * find type root given a specific type name
     */
    protected synchronized RuleTypeRoot getTypeRoot(String rType, TreeNode rootNode) {
        int count = rootNode.getChildCount();
        for (int i = 0; i < count; i++) {
            TreeNode tn = rootNode.getChildAt(i);
            if (tn instanceof RuleTypeRoot) {
                // The match is against the node's toString, which is its label, and the first
                // match wins. null is returned when nothing matches.
                if (rType.equals(((RuleTypeRoot) tn).toString()))
                    return (RuleTypeRoot) tn;
            }
        }
        return null;
    }

    
    /**
    * Return the marker server.
    */
    public String getMarkerServer() {
        String marker = null;
        StartingModel sm = getStartingModel();
        if (sm != null)
            marker = sm.getMarkerServer();
        // An empty string is returned instead of null.
        if (marker == null)
            marker = "";
        return marker;
    }

    /**
    * Return the server host.
    */
    public String getServerHost() {
        String host = null;
        Model sm = getStartingModel();
        if (sm != null)
            host = sm.getServerHost();
        else
            host = CommonSupport.getServerHost();
        if (host == null)
            host = "";
        return host;
    }
    
    /**
     * 
     * @param rule this one will be expanded
     * @throws com.lanvebex.vpm.util.exceptions.ENOVGeneralException
     */
    public void expandChildren(Rule rule)
        throws ENOVGeneralException {
            // Include and package rules load their specs on demand. Spec rules lose any children.
            if(rule instanceof InclRule || rule instanceof PkgRule){
                getSpecifications(rule);
            }else if(rule instanceof SpecRule){
                rule.removeAllChildren();
            }
    }
    
    /**
    * method to get last search XNode.
    * @return last search XNode.
    */
    public XNode getLastSearch() {
        return lastSearch;
    }
    
    /**
    * method to set last search XNode.
    * @param xnode last search XNode.
    */
    public void setLastSearch(XNode xnode) {
        lastSearch = xnode;
    }
    
    public void refresh() throws ENOVGeneralException {
        try {
            if (isVerbose(4))
                trace.println("RulesModel::refresh()");
            
            // The server memory is refreshed before the local tree is rebuilt from the server.
            rulesRef.sendMessageToServer("EDV_refreshMemory");
            refreshLocal();
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        }
    }
    
    /**
    * @throws com.lanvebex.vpm.util.exceptions.ENOVGeneralException
    */
    public void refreshLocal() throws ENOVGeneralException {
        if (isVerbose(4))
            trace.println("RulesModel::refrechLocal()");
        // The rules are reloaded into a new root so the displayed tree stays intact until the
        // swap. If no rules exist, the method returns before setRoot, so the old tree, with its
        // empty type roots, is kept.
        DefaultMutableTreeNode node = createDefaultRoots();
        Rule[] needReload = null;
        needReload = getallRules();
        if (needReload.length == 0)
            return;
        for (int i = 0; i < needReload.length; i++) {
            XNode tmpXnode = needReload[i].getXNode();
            // The DESCRIPTION attribute is removed from each rule's own node before its XNode is
            // reused as a server query. Each rule is re-queried one at a time.
            NodeUtilities.removeAttribute(tmpXnode.Nodes[0], "DESCRIPTION");
            // call the rules getRules
            getRules(node, needReload[i].getXNode());
        }
        // Set the new root to our tree.
        treeModel.setRoot(node);
        // Put the new tree in our window.
        fireRulesReloaded(node);
    }

    /**
     * reload the rules given a specfic category
     * 
     * @param xnode the category XNode
     */
    public void reload(XNode xnode) throws ENOVGeneralException {
        Node node = xnode.Nodes[0];
        DefaultMutableTreeNode rootNode = getRoot();
        DefaultMutableTreeNode typeRoot = getTypeRoot(node.Type);
         // A missing type root is reported on standard output and the reload stops with a
         // RulesException.
         if (typeRoot == null) {
            System.out.println("ERROR! TypeRoot not found for: " + node.Type);
            throw new RulesException(new IllegalArgumentException("TypeRoot not found for: " + node.Type));
        }
        typeRoot.removeAllChildren();

        // call the rules getRules
        getRules(rootNode, xnode);

        // lastSearch is updated only after getRules succeeds. A failed reload leaves the previous
        // search in place.
        setLastSearch(xnode);

        // refresh the tree display
        // Put the new tree in our window.
        treeModel.nodeStructureChanged(typeRoot); 
        fireRulesReloaded(typeRoot);
    }
    
    /**
    * Returns the rules containg matching the type and extended attributes
    * given in the XNode.
    */
    public MutableTreeNode getRules(XNode xnode) throws ENOVGeneralException {
        DefaultMutableTreeNode root = createDefaultRoots();
        root = (DefaultMutableTreeNode) getRules(root, xnode);
        return root;
    }

    /**
     * Returns the rules containg matching the type and extended attributes
     * given in the XNode. Inserts the parsed rules into the default mutable
     * tree node given in root. This treenode comprises default child node sets. 
     * The XNode input refers to the criteria used in database query.
     */
    public MutableTreeNode getRules(DefaultMutableTreeNode defRoot, XNode xnode)
        throws ENOVGeneralException {
        DefaultMutableTreeNode root;
        try {
            Hashtable includesTypes_Roots = null;
            CommonSupport.showWaitingCursor();
            root = defRoot;
            XNode[] input = new XNode[1];
            input[0] = xnode;
            XNode[] output = null;
            if (isVerbose(4))
                NodeUtilities.print(input, "getList input", "");
            output = rulesRef.sendMessageToServer("EDV_getList", input);
            if (isVerbose(4))
                NodeUtilities.print(output, "getList output", "");
            DefaultMutableTreeNode typeRoot = null;
            Rule rule = null;
            // This cache maps a type tag to its tree node, so that getTypeRoot's linear scan runs
            // at most once per tag for each reply.
            includesTypes_Roots = new Hashtable(root.getChildCount() * 2);
            int nbRules = output.length;
            // This guard can never fire, because nbRules has just been set to output.length. The
            // loop always covers the whole server reply.
            if (nbRules < 0 || nbRules > output.length)
                nbRules = output.length;
            for (int i = 0; i < nbRules; i++) {
                rule = RulesFactory.create(output[i]);
                // child should not be retrieved for spec types.
                if ((rule instanceof SpecRule)) {
                    rule.removeAllChildren();
                }
                String pType = rule.getType();
                // The server type names are mapped to the tag names that label the RuleTypeRoot
                // nodes. Any other type is used as its own tag.
                if (pType.equals("ENOVIA_INCLUSIONSPEC"))
                    pType = RulesProperties.INCLRULETAG;
                else if (pType.equals("ENOVIA_EXPRESSIONSPEC"))
                    pType = RulesProperties.SPECRULETAG;
                typeRoot = (DefaultMutableTreeNode) includesTypes_Roots.get(pType);
                if (typeRoot == null) {
                    typeRoot = getTypeRoot(pType, root);
                    if (typeRoot == null) {
                        // An unknown type still gets a node so its rules are not lost. It is a
                        // plain DefaultMutableTreeNode, not a RuleTypeRoot, so getTypeRoot and
                        // getallRules will not see it afterwards.
                        typeRoot = new DefaultMutableTreeNode(pType);
                        root.add(typeRoot); // append here
                    }
                    includesTypes_Roots.put(pType, typeRoot);
                }
                typeRoot.add(rule); // append here
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            // The waiting cursor is always cleared, and any failure reaches the caller as a
            // RulesException.
            CommonSupport.hideWaitingCursor();
        }
        return root;
    }
    
    /**
     * get all the rules from tree model
     * 
     */
    private Rule[] getallRules() {
        Rule[] crules = null;
        // Only rules directly under a RuleTypeRoot are collected. Rules under plain nodes added
        // for unknown types are skipped.
        TreeNode parent = (MutableTreeNode) treeModel.getRoot();
        if (parent == null)
            return new Rule[0];
        Vector vr = new Vector(parent.getChildCount());
        Enumeration enum_ = parent.children();
        while (enum_.hasMoreElements()) {
            TreeNode usertag = (TreeNode) enum_.nextElement();
            if (usertag instanceof RuleTypeRoot) {
                Enumeration enum2 = ((RuleTypeRoot) usertag).children();
                while (enum2.hasMoreElements()) {
                    TreeNode frule = (TreeNode) enum2.nextElement();
                    if (frule instanceof Rule) {
                        vr.addElement(frule);
                    }
                }
            }
        }
        crules = new Rule[vr.size()];
        vr.copyInto(crules);
        return crules;
    }


    /**
     * search for the rules and output the result in an array of XNode
     * 
     * @return an array of XNode, the resulted rules.
     */
    public XNode[] search(XNode input) throws ENOVGeneralException {
        XNode[] output = null;
        XNode[] searchArgs = new XNode[1];
        searchArgs[0] = input;
        try {
            if (isVerbose(4))
                NodeUtilities.print(searchArgs, "getList input", "");
            output = rulesRef.sendMessageToServer("EDV_getList", searchArgs);
            if (isVerbose(4))
                NodeUtilities.print(output, "getList output", "");
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        }
        return output;
    }

    /**
     * return all Categories related to a design product.
     * 
     * @param rootProductPid the pid of the input design product.
     * @return the array of the returned categories.
     * @exception com.lanvebex.vpm.util.exceptions.ENOVGeneralException
     */
    public Cat[] getCategoryList(String rootProductPid)
        throws ENOVGeneralException {
        RulesSearchModel filter = null;
        XNode[] cats = null;
        Cat[] catsTables = null;
        filter = new RulesSearchModel("ENOVIA_CATEGORYSPEC");
        filter.setIdFilter(rootProductPid);
        try {
            CommonSupport.showWaitingCursor();
            XNode[] input = filter.getXNodeSeq();
            if (isVerbose(4))
                NodeUtilities.print(input, "getCategoryList input", "");
            cats = rulesRef.sendMessageToServer("EDV_getCategoryListForRules", input);
            if (isVerbose(4))
                NodeUtilities.print(cats, "getCategoryListForRules output", "");
            int nbCats = cats.length;
            // This guard can never fire, because nbCats equals cats.length, so every returned
            // category is converted.
            if (nbCats < 0 || nbCats > cats.length)
                nbCats = cats.length;
            // intialize the array catsTables
            catsTables = new Cat[nbCats];
            for (int i = 0; i < nbCats; i++) {
                Cat catObject = CategoryFactory.createCat(cats[i]);
                catsTables[i] = catObject;
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        return catsTables;
    }

    /**
     * Returns the specifications for the requested rules object. If not yet
     * looked for (by means of it, has only a single HolderNode as child),
     * specifications are looked for and added as child to the given treeNode.
     * 
     * @param holder rule to get the sons.
     * @return Enumeration Enumeration of treeNodes containg the specifications
     *         for a rules object.
     */
    public Enumeration getSpecifications(EnovObject holder)
        throws ENOVGeneralException {
        //  Test if requirement has already been looked for.
        //
        if (holder.getChildCount() != 1)
            return holder.children();
        //  Shouldn't be the case, non leaf nodes have child only if holder node.
        //
        if (!(holder.getChildAt(0) instanceof HolderNode))
            return holder.children();
        //  Remove holder node.
        //
        holder.removeAllChildren();
        // The placeholder is already removed at this point. If the server call fails, the holder
        // is left with no children and is not restored, so a later call will not fetch the specs
        // again.
        try {
            CommonSupport.showWaitingCursor();
            XNode input = holder.getXNode();
            if (isVerbose(4))
                NodeUtilities.print(input, "getSpecificationList input", "");
            XNode[] specs =
                rulesRef.sendMessageToServer("EDV_getSpecificationList", input);
            if (isVerbose(4))
                NodeUtilities.print(specs, "getSpecificationList output", "");
            int nbSpecs = specs.length;
            // This guard can never fire. Every returned spec is added under the holder.
            if (nbSpecs < 0 || nbSpecs > specs.length)
                nbSpecs = specs.length;
            for (int i = 0; i < nbSpecs; i++) {
                Spec spec = CategoryFactory.createSpec(specs[i]);
                holder.add(spec);
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        return holder.children();
    }

    /**
     * Create a rule inside the tree model, display a new child inside the
     * corresponding type tree.
     * 
     * @param xrule the rule XNode to create.
     */
    public void createRule(XNode xrule) throws ENOVGeneralException {
        // update the Tree model.
        Rule newRule = null;
        DefaultMutableTreeNode typeNode = null;
        try {
            CommonSupport.showWaitingCursor();
            XNode[] xroots = new XNode[1];
            xroots[0] = xrule;
            if (isVerbose(4))
                NodeUtilities.print(xroots, "addList input", "");
            xroots = rulesRef.sendMessageToServer("EDV_addList", xroots);
            if (isVerbose(4))
                NodeUtilities.print(xroots, "addList output", "");
            setIsDirty(true);

            // update the tree
            //
            newRule = RulesFactory.create(xroots[0]);
            newRule.removeAllChildren();
            String tag = newRule.getType();
            // getTypeRoot(String) maps the two server type names to their tags. Any other type
            // must match a root label exactly, or the user gets a warning instead of an insert.
            typeNode = (DefaultMutableTreeNode) getTypeRoot(tag);
            if (typeNode != null) {
                // The new rule is appended last under its type root.
                treeModel.insertNodeInto(newRule, typeNode, typeNode.getChildCount());
                fireRuleAdded(newRule);
            } else {
                RulesCATlet.displayMessageByKey("wUnknownRuleType", tag);
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * @return DefaultMutableTreeNode roots filled with a rule type root node
     *         for each rule type.
     */
    protected DefaultMutableTreeNode createDefaultRoots() {
        DefaultMutableTreeNode root = new RulesRootNode(VariantLanguage.getString("ruleRootLbl"), "rulesRootIcon");
        //
        //  Create all Type Nodes .
        //
        String[] types = RulesFactory.getRuleTypesTag();
        for (int i = 0; i < types.length; i++) {
            try {
                // A type whose root cannot be built is printed and skipped, so the tree may have
                // fewer roots than there are types.
                root.add(new RuleTypeRoot(types[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return root;
    }

     /**
     * Inserts as child of the TreeNode with type matching the requirement keyed by xnode in
     * the rules model.
     * 
     * @param xnode XNode keying the object to insert into treeModel.
     * @return int 0 if successful
     *             1 if object is already defined for this type.
     */
    public int insertRuleObject(XNode xnode)
        throws ENOVGeneralException {
        // getTypeRoot may return null for an unknown type, and the overload would then fail when
        // reading the child count.
        return insertRuleObject(xnode, getTypeRoot(xnode.Type));
    }

    /**
     * Inserts as child of the TreeNode with type matching the requirement keyed by xrequirement in
     * the rules model.
     * 
     * @param xrequirement XNode keying the object to insert into treeModel.
     * @param destinationNode parent node of to be inserted node.
     * @return int 0 if successful
     *             1 if object is already defined for this type.
     */
    public int insertRuleObject(XNode xrequirement, MutableTreeNode destinationNode)
        throws ENOVGeneralException {
        trace.println("RulesModel::insertRuleObject", 4);
        if (isVerbose(4))
            NodeUtilities.print(xrequirement, "insertRuleObject xnode", "");
        Node node = xrequirement.Nodes[0];
        Rule child = null;
        byte[] uuid = node.UUID;
        // Duplicates are detected by comparing node UUIDs among the destination's current
        // children, and a duplicate returns 1. Every child is cast to Rule, so a non-Rule child
        // makes this throw ClassCastException.
        for (int i = 0; i < destinationNode.getChildCount(); i++) {
            child = (Rule) destinationNode.getChildAt(i);
            if (EnovOctetSeq.equal(child.getNode().UUID,uuid)) {
                return 1;
            }
        }
        Rule newRule = RulesFactory.create(xrequirement);
        treeModel.insertNodeInto(newRule, destinationNode, destinationNode.getChildCount()); // append here
        fireRuleAdded(newRule);
        return 0;
    }
    
    /**
     * Remove all rules given in a RulesController, which is simply a vector of Rule.
     * @param rules All the rules to be removed
     * @throws com.lanvebex.vpm.util.exceptions.ENOVGeneralException
     */
    public void deleteRules(RulesController rules)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();
            XNode[] xrules = rules.createXNodeSeq();
            if (isVerbose(4))
                NodeUtilities.print(xrules, "deleteRules input", "");
            xrules = rulesRef.sendMessageToServer("EDV_deleteList", xrules);
            if (isVerbose(4))
                NodeUtilities.print(xrules, "deleteRules output", "");
            // The model is marked dirty once the server delete has returned, before the tree is
            // updated.
            setIsDirty(true);
            // Update the tree.
            Enumeration enum_ = rules.elements();
            DefaultMutableTreeNode node = null;
            while (enum_.hasMoreElements()) {
                node = ((Rule) enum_.nextElement());
                // Rules already detached from the tree are skipped, because removeNodeFromParent
                // requires a parent.
                if (node.getParent() == null) {
                    continue;
                }
                treeModel.removeNodeFromParent(node);
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (SystemException se) {
            throw new RulesException(se);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
     /**
     * Save and store current state of all rules.
     * @throws com.lanvebex.vpm.util.exceptions.ENOVGeneralException
     */
    public void save()
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();
            rulesRef.sendMessageToServer("EDV_saveObject");
            // The dirty flag is cleared only after the server save returns without an exception.
            setIsDirty(false);
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Method called after a rule is modified
     * 
     * @param rule the rule that is modified
     */
    public void modifyRule(Rule rule)
        throws ENOVGeneralException {
        modifyRule(rule, false);
    }

    /**
     * Modify a rule. Fires rule modified if fire is true.
     * 
     * @param rule the rule which could have been modified.
     * @param fire if true fires rule Modified
     */
    public void modifyRule(Rule rule, boolean fire)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();
            XNode[] attribs = new XNode[1];
            attribs[0] = rule.getXNode();

            if (isVerbose(4))
                NodeUtilities.print(attribs, "modifyList input", "");
            attribs = rulesRef.sendMessageToServer("EDV_modifyList", attribs);
            if (isVerbose(4))
                NodeUtilities.print(attribs, "modifyList output", "");
            setIsDirty(true);
            // The rule's XNode is replaced with the server's returned version. Without fire,
            // listeners and the tree view are not notified.
            rule.setXNode(attribs[0]);
            if (fire)
                fireRuleModified(rule);

        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (SystemException se) {
            throw new RulesException(se);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
     
     /**
     * Changes Spec found in rule2 into rule1.
     * 
     * @param rule1 rule1 being modified.
     * @param rule2 rule2 being modified.
     */
    public void modifyRule(Rule rule1, Rule rule2)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();
            XNode[] attribs = { rule1.getXNode(), rule2.getXNode()};
            if (isVerbose(4))
                NodeUtilities.print(attribs, "modifyList input", "");
            attribs = rulesRef.sendMessageToServer("EDV_modifyList", attribs);
            if (isVerbose(4))
                NodeUtilities.print(attribs, "modifyList output", "");
            setIsDirty(true);
            // Both rules go to the server, but only rule1 takes the returned XNode and is
            // announced. The second element of the reply is not used.
            rule1.setXNode(attribs[0]);
            fireRuleModified(rule1);
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (SystemException se) {
            throw new RulesException(se);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /**
     * Create a Or expression Spec for and expression Spec. 
     * @param rule3 the and expression
     * @return the or expression
     * @throws ENOVGeneralException
     */
    public Rule getOrExp(Rule rule3)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();
            XNode[] anAnd = new XNode[1];
            anAnd[0] = rule3.getXNode();
            if (isVerbose(4))
                NodeUtilities.print(anAnd, "getExpression input", "");
            anAnd = rulesRef.sendMessageToServer("EDV_getExpression", anAnd);
            if (isVerbose(4))
                NodeUtilities.print(anAnd, "modifyList output", "");
            setIsDirty(true);
            rule3.setXNode(anAnd[0]);
            // The reply must hold at least two XNodes: the updated and-expression first, then the
            // new or-expression. The or-rule is created here but is not inserted into the tree.
            Rule or = RulesFactory.create(anAnd[1]);
            fireRuleModified(rule3);
            return or;
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (SystemException se) {
            throw new RulesException(se);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }        
    }
    
    /**
     * @param rules specs or includes to be validated
     */
    public void validateRules(Rule[] rules)
        throws ENOVGeneralException {
        RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.rule");
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDV_validateRules");
            command.setBObjectKeySeqParameter("Param0", getRuleKeys(rules));

            // A failed execution becomes an ENOVGeneralException carrying the messages with the
            // prefix stripped. A true Result means violations were found and are shown in the
            // dialog.
            if (!command.execute()) {
                throw new ENOVGeneralException(reviseMessages(command.getMessages()));
            } else if (((ENOVIBaseCommand) command).getBooleanResult("Result")) {
                ValidationDialog dialog =
                    new ValidationDialog(
                        RulesCATlet.getString(
                            "validate.rules.title.validate",
                            Integer.toString(command.getMessages().length)),
                        command.getMessages());
                dialog.displayMessages(RulesCATlet.getString("validate.rules.message"));
            } else {
                RulesCATlet.displayMessage(
                    2,
                    RulesCATlet.getString("validate.rules.no.violations"));
            }
        } catch (ENOVGeneralException ex) {
            // Model exceptions are rethrown unchanged. Any other exception is reported to the user
            // and replaced by a RulesValidationException.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(1, RulesCATlet.getString("validate.rules.error.client"));
            throw new RulesValidationException();
        } finally {
            RulesCATlet.clearStatusBarMsg();
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /**
     * @param rules specs or includes
     * @param products the products that will be attached
     */
    public void validateAttach(Rule[] rules, Vector products)
        throws ENOVGeneralException {
            XNode[] xproducts = getXNodes(products);
            validateAttach(rules, xproducts);
    }

    /**
     * @param rules specs or includes
     * @param products the products that will be attached
     */
    public void validateAttach(Rule[] rules, XNode[] products)
        throws ENOVGeneralException {
            // When validation is switched off in settings, the attach goes ahead with no server
            // check.
            if (!isValidationEnabled()) {
                return;
            }
            
            RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.attach");
            CommonSupport.showWaitingCursor();

            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDV_validateAttach");
                command.setBObjectKeySeqParameter("Param0", getRuleKeys(rules));
                command.setBObjectKeySeqParameter("Param1", getXNodeKeys(products));
                if (!command.execute()) {
                    throw new ENOVGeneralException(reviseMessages(command.getMessages()));
                } else if (((ENOVIBaseCommand) command).getBooleanResult("Result")) {
                    ValidationDialog dialog =
                        new ValidationDialog(
                            RulesCATlet.getString(
                                "validate.rules.title.attach",
                                Integer.toString(command.getMessages().length)),
                            command.getMessages());
                    if (!dialog.promptToContinue(
                        RulesCATlet.getString(
                            "validate.rules.message.prompt",
                            VariantLanguage.getString("VPMInstanceEditor", "str_OK")))) {
                        // If the user declines to continue after seeing the violations, the
                        // exception aborts the caller's attach.
                        throw new RulesValidationException();
                    }                    
                }
            } catch (ENOVGeneralException ex) {
                throw ex;
            } catch (Exception ex) {
                ex.printStackTrace();
                CommonSupport.sendNonAckMessage(1, RulesCATlet.getString("validate.rules.error.client"));
                throw new RulesValidationException();
            } finally {
                CommonSupport.hideWaitingCursor();
                RulesCATlet.clearStatusBarMsg();
            }               
    }

    private XNode[] getXNodes(Vector products) {
        XNode[] products_ = new XNode[products.size()];
        for (int i = 0; i < products_.length; i++) {
            products_[i] = (XNode) products.elementAt(i);            
        }
        return products_;
    }
   
   /**
     * @param incl the inclusion being edited
     * @param expression the expression created (and to be saved in database)
     * @param specs the children specs of the inclusion
     */
    public void validateModificationIncl(Rule incl, Rule expression, Enumeration specs)
        throws ENOVGeneralException {
        
        if (!isValidationEnabled()) {
            return;
        }
        
        RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.edit.expression");
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDV_validateModificationIncl");
            cmd.setBObjectKeyParameter("Param0", new BObjectKey(incl.getType(), incl.getNode().UUID));

            // The parameters are numbered in sequence: Param0 is the inclusion key, Param1 the
            // saved literal and Param2 the spec keys. The server relies on this order.
            int params = 1;
            String savedLiteral =
                VpmUtilities.getAttributeValue(
                    "LITERAL_VALUE",
                    expression.getXNode().Nodes[0]);
            ((ENOVIBaseCommand) cmd).setParameter("Param" + params, savedLiteral);
            params++;

            cmd.setBObjectKeySeqParameter("Param" + params, getSpecKeys(specs));

            if (!cmd.execute()) {
                throw new ENOVGeneralException(reviseMessages(cmd.getMessages()));
            } else if (((ENOVIBaseCommand) cmd).getBooleanResult("Result")) {
                ValidationDialog dialog =
                    new ValidationDialog(
                        RulesCATlet.getString(
                            "validate.rules.title.edit.expression",
                            Integer.toString(cmd.getMessages().length)),
                        cmd.getMessages());
                if (!dialog.promptToContinue(
                    RulesCATlet.getString(
                        "validate.rules.message.prompt",
                        VariantLanguage.getString("VPMInstanceEditor", "str_OK")))) {
                    throw new RulesValidationException();
                }
            }
        } catch (ENOVGeneralException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(1, RulesCATlet.getString("validate.rules.error.client"));
            throw new RulesValidationException();
        } finally {
            CommonSupport.hideWaitingCursor();
            RulesCATlet.clearStatusBarMsg();
        }       
    }

    /**
     * @param spec the spec being edited
     * @param specs the children specs of the inclusion
     */
    public void validateModificationSpecs(Rule spec, Enumeration specs)
        throws ENOVGeneralException {
        
        if (!isValidationEnabled()) {
            return;
        }
        
        RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.edit.expression");
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDV_validateModificationSpecs");
            cmd.setBObjectKeyParameter("Param0", new BObjectKey(spec.getType(), spec.getNode().UUID));

            // Param0 is the spec key and Param1 the list of child spec keys.
            int params = 1;
            cmd.setBObjectKeySeqParameter("Param" + params, getSpecKeys(specs));

            if (!cmd.execute()) {
                throw new ENOVGeneralException(reviseMessages(cmd.getMessages()));
            } else if (((ENOVIBaseCommand) cmd).getBooleanResult("Result")) {
                ValidationDialog dialog =
                    new ValidationDialog(
                        RulesCATlet.getString(
                            "validate.rules.title.edit.expression",
                            Integer.toString(cmd.getMessages().length)),
                        cmd.getMessages());
                if (!dialog.promptToContinue(
                    RulesCATlet.getString(
                        "validate.rules.message.prompt",
                        VariantLanguage.getString("VPMInstanceEditor", "str_OK")))) {
                    throw new RulesValidationException();
                }
            }
        } catch (ENOVGeneralException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(1, RulesCATlet.getString("validate.rules.error.client"));
            throw new RulesValidationException();
        } finally {
            CommonSupport.hideWaitingCursor();
            RulesCATlet.clearStatusBarMsg();
        }       
    }

    /**
     * @param spec the spec being edited
     * @param expression the expression created (and to be saved in database)
     */
    public void validateModificationOr(Rule spec, Rule expression)
        throws ENOVGeneralException {
        
        if (!isValidationEnabled()) {
            return;
        }
        
        RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.edit.expression");
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDV_validateModificationOr");
            cmd.setBObjectKeyParameter("Param0", new BObjectKey(spec.getType(), spec.getNode().UUID));

            int params = 1;
            String savedLiteral =
                VpmUtilities.getAttributeValue(
                    "LITERAL_VALUE",
                    expression.getXNode().Nodes[0]);
            ((ENOVIBaseCommand) cmd).setParameter("Param" + params, savedLiteral);

            if (!cmd.execute()) {
                throw new ENOVGeneralException(reviseMessages(cmd.getMessages()));
            } else if (((ENOVIBaseCommand) cmd).getBooleanResult("Result")) {
                ValidationDialog dialog =
                    new ValidationDialog(
                        RulesCATlet.getString(
                            "validate.rules.title.edit.expression",
                            Integer.toString(cmd.getMessages().length)),
                        cmd.getMessages());
                if (!dialog.promptToContinue(
                    RulesCATlet.getString(
                        "validate.rules.message.prompt",
                        VariantLanguage.getString("VPMInstanceEditor", "str_OK")))) {
                    throw new RulesValidationException();
                }
            }
        } catch (ENOVGeneralException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(1, RulesCATlet.getString("validate.rules.error.client"));
            throw new RulesValidationException();
        } finally {
            CommonSupport.hideWaitingCursor();
            RulesCATlet.clearStatusBarMsg();
        }       
    }
    
    private BObjectKey[] getRuleKeys(Rule[] rules) {
        BObjectKey[] keys = null;
        // A null or empty input gives an empty key array rather than null, so the command always
        // receives a sequence.
        if (rules != null && rules.length > 0) {
            keys = new BObjectKey[rules.length];
            for (int i = 0; i < rules.length; i++) {
                keys[i] = new BObjectKey(rules[i].getType(), rules[i].getNode().UUID);
            }
        } else {
            keys = new BObjectKey[0];
        }
        return keys;
    }
     
    private BObjectKey[] getSpecKeys(Enumeration specs) {
        BObjectKey[] keys = null;
        if (specs == null || (!specs.hasMoreElements())) {
            keys = new BObjectKey[0];
        } else {
            ArrayList al = new ArrayList();
            AbstractEnovObject mdo = null;
            while (specs.hasMoreElements()) {
                al.add(specs.nextElement());
            }

            keys = new BObjectKey[al.size()];
            for (int k = 0; k < al.size(); k++) {
                // Every element must be a Spec, or this cast throws, and the exception ends up as
                // a RulesValidationException.
                mdo = (Spec) al.get(k);
                keys[k] = new BObjectKey(mdo.getType(), mdo.getNode().UUID);
            }
        }
        return keys;
    }
    
    private BObjectKey[] getXNodeKeys(XNode[] nodes) {
        BObjectKey[] keys = null;
        if (nodes != null && nodes.length > 0) {
            keys = new BObjectKey[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                keys[i] = new BObjectKey(nodes[i].getBaseType(), nodes[i].getUUID());
            }
        } else {
            keys = new BObjectKey[0];
        }
        return keys;        
    }
   
    /**
     * Strips the "VARIANT:" prefix from the server messages.
     */
    private ENOVIMessage[] reviseMessages(ENOVIMessage[] messages) {
        // A null message array gives an empty array, so the ENOVGeneralException built from it
        // never receives null.
        if (messages == null) {
            return new ENOVIMessage[0];
        }
        
        ENOVIMessage[] revised = new ENOVIMessage[messages.length];
        for (int i = 0; i < messages.length; i++) {
            // A message text that begins with the 8-character prefix "VARIANT:" is rebuilt without
            // it, keeping severity, file name and line number. Any other message is passed through
            // as the same instance.
            if (messages[i].getMessage().startsWith("VARIANT:")) {
                revised[i] = new ENOVMessage(
                    messages[i].getSeverity(),
                    messages[i].getMessage().substring(8),
                    messages[i].getFileName(),
                    messages[i].getFileLineNumber());
            } else {
                revised[i] = messages[i];
            }
        }        
        return revised;
    }
    
    private boolean isValidationEnabled() {
        SettingRepository rep = SettingRepository.getRepository("RulesRepository");
        // With no repository, or no readable setting, validation stays on by default. A
        // SettingException is printed and also counts as on.
        if (rep == null) {
            return true;
        }
        
        if (rep.isPresent(RulesCATlet.getString("Property_Validation"))) {
            try {
                return rep.readBoolean(RulesCATlet.getString("Property_Validation"));
            }
            catch (SettingException se) {
                se.printStackTrace();
            }
        }
        return true;        
    }
    
    /**
     * Removes from database extension attributes to be removed from includes set
     * to be controlled. Remove the child nodes also form the tree model.
     * @param rule the include
     * @param removions Controller of controlling specs to be removed from include.
     */
    public void removeInclusions(Rule rule, Enumeration removions)
        throws ENOVGeneralException {
        // An empty enumeration returns before any server call, so the dirty flag is left
        // unchanged.
        if (!removions.hasMoreElements())
            return;
        try {
            CommonSupport.showWaitingCursor();
            Vector v = new Vector(5);
            v.addElement(rule.getXNode());
            while (removions.hasMoreElements()) {
                v.addElement(((Spec) removions.nextElement()).getXNode());
            }
            XNode[] definitions = new XNode[v.size()];
            v.copyInto(definitions);
            if (isVerbose(4))
                NodeUtilities.print(definitions, "removeIncludedSpecList input", "");
            definitions =
                rulesRef.sendMessageToServer("EDV_removeIncludedSpecList", definitions);
            if (isVerbose(4))
                NodeUtilities.print(definitions, "removeIncludedSpecList output", "");
            setIsDirty(true);
            // Update rule
            rule.removeAllChildren();
            // The rule is reset to the single HolderNode placeholder so that getSpecifications
            // treats it as unexpanded and fetches the specs after the change. Without the
            // placeholder, getSpecifications would return the cached children unchanged.
            rule.add(new HolderNode());
            getSpecifications(rule);
            treeModel.nodeStructureChanged(rule);
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Inserts the extension attributes to be included into the Includes set of a
     * Product Title. Attach the new rule to the parent which is also created 
     * there.
     * @param rule Title Include to modify
     * @param inclusions Specifications to be included into Include Set
     */
    public void addInclusions(Rule rule, Enumeration inclusions)
        throws ENOVGeneralException {
        // An empty enumeration makes no server call and leaves the model clean.
        if (!inclusions.hasMoreElements())
            return;
        try {
            CommonSupport.showWaitingCursor();
            // Put all the extension attributes in declaration order into the
            // Vector.
            // The rule is there to catch the inputs from the model.
            Vector v = new Vector(5);
            // The rule must be the first element. The specs to include follow it in enumeration
            // order.
            v.addElement(rule.getXNode()); // We add the rule
            while (inclusions.hasMoreElements()) {
                v.addElement(((Spec) inclusions.nextElement()).getXNode());
            }
            XNode[] definitions = new XNode[v.size()];
            v.copyInto(definitions);
            if (isVerbose(4))
                NodeUtilities.print(definitions, "addIncludedSpecList input", "");
            definitions =
                rulesRef.sendMessageToServer("EDV_addIncludedSpecList", definitions);
            if (isVerbose(4))
                NodeUtilities.print(definitions, "addIncludedSpecList output", "");
            setIsDirty(true);
            // The server memory is refreshed after the add and before the rule's specs are
            // reloaded. removeInclusions does not make this call.
            rulesRef.sendMessageToServer("EDV_refreshMemory");

            // Update rule
            rule.removeAllChildren();
            // A fresh HolderNode is put back so that getSpecifications refetches the spec list.
            // nodeStructureChanged then redraws the subtree.
            rule.add(new HolderNode());
            getSpecifications(rule);
            treeModel.nodeStructureChanged(rule);
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

 

    /**
     * Attaches a Vector of products to a rules's vector (Merged).
     * @param rules rules to be attached to
     * @param addition products to be attached
     */
    public void attachProducts(Rule[] rules, XNode[] addition)
        throws ENOVGeneralException {
            
        // The combined array holds the rule XNodes first, then the products. Example: 2 rules and
        // 3 products give slots 0-1 for the rules and 2-4 for the products, sent in one
        // EDV_attachList call.
        XNode[] all = new XNode[rules.length + addition.length];
        for (int i = 0; i < rules.length; i++) {
            all[i] = rules[i].getXNode();
        }
        for (int i = 0; i < addition.length; i++) {
            all[i + rules.length] = addition[i];
        }
        attachProducts(all);
    }

    /**
     * Attaches a Vector of products to a rules's vector passed as single pointer (Merged).
     * @param sum all products and rules merged
     */
    public void attachProducts(XNode[] sum)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();         
            if (isVerbose(4))
                NodeUtilities.print(sum, "attachList input", "");
            sum = rulesRef.sendMessageToServer("EDV_attachList", sum);
            if (isVerbose(4))
                NodeUtilities.print(sum, "attachList output", "");
            setIsDirty(true);
            fireRuleAttachmentsModified();
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Detach each product in addition from Rules Vector.
     * @param detahable
     */
    public void detachProducts(XNode[] detahable)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();           
            if (isVerbose(4))
                NodeUtilities.print(detahable, "detachList input", "");
            detahable = rulesRef.sendMessageToServer("EDV_detachList", detahable);
            if (isVerbose(4))
                NodeUtilities.print(detahable, "detachList output", "");
            setIsDirty(true);
            fireRuleAttachmentsModified();
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * de-autrorize each detachable product from attached products list.
     * @param detahable
     */
    public void deAuthorizeProducts(XNode[] detahable)
        throws ENOVGeneralException {
        try {
            CommonSupport.showWaitingCursor();           
            if (isVerbose(4))
                NodeUtilities.print(detahable, "deAuthList input", "");
            detahable = rulesRef.sendMessageToServer("EDV_deauthList", detahable);
            if (isVerbose(4))
                NodeUtilities.print(detahable, "deAuthList output", "");
            setIsDirty(true);
            fireRuleAttachmentsModified();
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /**
     * Get attached product to rules from database. Create Product nodes to hand over to
     * the rules model.
     * @param parent
     * @param rulesNode
     * @param root
     */
    public void getAttachedChildren(
        DefaultMutableTreeNode parent,
        Rule rulesNode,
        XNode root)
        throws ENOVGeneralException {
        XNode[] pString = null;
        XNode[] vXNodes = null;
        // The request carries one or two XNodes: the rule alone, or the rule followed by root when
        // root is not null.
        if (root != null) {
            pString = new XNode[2];
            pString[0] = rulesNode.getXNode();
            pString[1] = root;
        } else {
            pString = new XNode[1];
            pString[0] = rulesNode.getXNode();
        }
        try {
            CommonSupport.showWaitingCursor();
            if (isVerbose(4))
                NodeUtilities.print(pString, "getAttachList input", "");
            vXNodes = rulesRef.sendMessageToServer("EDV_getAttachList", pString);
            if (isVerbose(4))
                NodeUtilities.print(vXNodes, "getAttachList output", "");
            int nbnodes = 0;
            // A null reply from the server is treated as zero attached products.
            if (vXNodes != null) {
                nbnodes = vXNodes.length;
            }
            for (int i = 0; i < nbnodes; i++) {
                XNode tmp = vXNodes[i];
                // Only the last Node of each returned XNode becomes a productClass child of the
                // parent. An XNode with an empty Nodes array would throw, and that exception is
                // wrapped in RulesException.
                Node node = tmp.Nodes[tmp.Nodes.length - 1];
                productClass spc = new productClass(node);
                parent.add(spc);
            }
        } catch (ENOVGeneralException ex) {
            throw new RulesException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RulesException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * A Rule subclass that keeps a reference to the model that created it.
     */
    static class GenericRule extends Rule {
        private final RulesModel rulesModel;
        public GenericRule(final RulesModel rulesModel, final XNode xnode) {
            super(xnode);
            this.rulesModel = rulesModel;
        }
    }

 
    public void addTreeModelListener(TreeModelListener l) {
        treeModel.addTreeModelListener(l);
    }
    
    public void removeTreeModelListener(TreeModelListener l) {
        treeModel.removeTreeModelListener(l);
    }
    
  
    /**
     * add a RulesListener
     */
    public void addRulesListener(RulesListener fl) {
        listeners.addElement(fl);
    }

    /**
     * remove a RulesListener
     */
    public void removeRulesListener(RulesListener fl) {
        listeners.removeElement(fl);
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * rule created events. The event instance is created in the RulesListner
     */
    protected void fireRuleAdded(Rule rule) {
        // The listener vector is locked for the whole loop, so adding or removing a listener from
        // the same thread inside a callback changes its size during the loop.
        synchronized (listeners) {
            int numListeners = listeners.size();
            RulesListener target = null;

            for (int i = 0; i < numListeners; i++) {
                target = (RulesListener) listeners.elementAt(i);
                target.ruleAdded(rule);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * rule modified events. The event instance is in the RulesListener
     */
    protected void fireRuleModified(Rule rule) {
        // The tree node is refreshed before listeners are told, so they see the updated display.
        treeModel.nodeChanged(rule);
        synchronized (listeners) {
            int numListeners = listeners.size();
            RulesListener target = null;

            for (int i = 0; i < numListeners; i++) {
                target = (RulesListener) listeners.elementAt(i);
                target.ruleModified(rule);
            }
        }
    }

    /**
    * Notify all the listeners that have registered interest for notification on
    * rule attachments are modified.
    */
    protected void fireRuleAttachmentsModified() {
        synchronized (listeners) {
            int numListeners = listeners.size();
            RulesListener target = null;

            for (int i = 0; i < numListeners; i++) {
                target = (RulesListener) listeners.elementAt(i);
                target.ruleAttachmentsModified();
            }
        }
    }
    
    /**
    * Notify all the listeners that have registered interest for notification on
    * event affecting the whole set of rules.
    */
    protected void fireRulesReloaded(TreeNode root) {
        synchronized (listeners) {
            int numListeners = listeners.size();
            RulesListener target = null;

            for (int i = 0; i < numListeners; i++) {
                target = (RulesListener) listeners.elementAt(i);
                target.rulesReloaded(root);
            }
        }
    }
    
    public void invokeRulesReloaded(TreeNode root) {
        fireRulesReloaded(root);
    }
    
    
}
