/*
 * Client-side model for a tree of categories and their specifications. It sends named requests
 * through a ServerReference, turns the returned XNode arrays into Cat, Spec, VarSpace and related
 * tree nodes, and keeps a Swing DefaultTreeModel and a CatModelCache of product-attachment links
 * in step with the server. Most operations follow one pattern: show the waiting cursor, log input
 * and output when verbose, call the server, turn legacy ERROR and WARNING nodes into
 * CategoryException, mark the model dirty, update the tree, then notify CatListener or
 * CatAttachmentListener objects. When VarCATlet.IS_IN_VS is set, a hidden root holds the category
 * root at index 0 and the variability-space root at index 1; otherwise the category root is itself
 * the tree root. save() clears the dirty flag, and refresh, refreshLocal and reload rebuild the
 * root while keeping expanded nodes where they can.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm.ServerReference;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.QuickSort;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.CategorySearch;
import com.lanvebex.enovia.variant.category.object.Legacy;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Per-instance state is declared after the nested CatModelCache class. The fields catClass and
 * commonDetach are static, so every instance shares them.
 */
public class CategoryModel implements ISearchModel
{

    /**
     * Prefix that legacy server messages carry as "VARIANT:". legacyErrorCheck and reviseMessages
     * strip it, so a message "VARIANT:abc" reaches the user as "abc".
     */
    public static final String LEGACYTYPE = "VARIANT";

    /**
     * Creates CategoryModel with startModel and an initial tree holding the
     * category root (and the variability space root when in VS mode).
     **/
    public CategoryModel(StartingModel startModel, VarCATlet varCatlet)
    {
	trace.println("CategoryModel::CategoryModel()", 10);
	// The cache and both listener vectors are built first, because tree edits, server calls and
	// fire methods all use them without null checks.
	catCache = new CatModelCache();
	attachListeners = new Vector();
	listeners = new Vector();

	// In VS mode a plain DefaultMutableTreeNode becomes a hidden root. Its child 0 is the category
	// root and child 1 is the variability-space root, and getCatRoot and getVSRoot depend on
	// exactly that order.
	if (VarCATlet.IS_IN_VS)
	{
	    DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
	    treeModel = new DefaultTreeModel(treeRoot);
	    CategoryRootNode catRoot = new CategoryRootNode(VariantLanguage
		    .getString("catRootLbl"), "catRootIcon");
	    VarSpaceRootNode vsRoot = new VarSpaceRootNode(VariantLanguage
		    .getString("vsRootLbl"), "vsRootIcon");

	    treeRoot.add(catRoot);
	    treeRoot.add(vsRoot);
	} else
	    treeModel = new DefaultTreeModel(new CategoryRootNode(
		    VariantLanguage.getString("catRootLbl"), "catRootIcon"));

	// Every server-facing helper reads client id, server host and marker server from this
	// StartingModel, so it must be set before createPCModel runs.
	setStartingModel(startModel);

	masterCATlet = varCatlet;

	// One ServerReference carries every sendMessageToServer request this model makes, from
	// category queries through saving.
	specRef = new ServerReference();
    }

    public CategoryModel(VarCATlet varCatlet)
    {
	// Uses the client id and server host known to CommonSupport, then passes them through the
	// String-based constructor into a new StartingModel.
	this(CommonSupport.getClientId(), CommonSupport.getServerHost(),
		varCatlet);
    }

    public CategoryModel(String clientID, String serverHost, VarCATlet varCatlet)
    {
	this(new StartingModel(clientID, serverHost), varCatlet);
    }

    // Level read once from the FSMVERBOSE system property; -99 when absent
    // or invalid.
    private Integer getFSMVerbose()
    {
	// The property is parsed only on the first call and the result is cached. For example " 3 "
	// trims to 3, while a missing or non-numeric value leaves the level at -99, so FSMVERBOSE
	// output stays off.
	if (verbose == null)
	{
	    try
	    {
		String s = System.getProperty("FSMVERBOSE");
		if (s != null)
		    verbose = new Integer(s.trim());
	    } catch (Exception ex)
	    {
	    }
	    if (verbose == null)
		verbose = new Integer(-99);
	}
	return verbose;
    }

    /**
     * True when the active trace level covers the request, or when FSMVERBOSE is at least two
     * below it. With FSMVERBOSE=2, isVerbose(4) passes because 4-2 is 2, but with FSMVERBOSE=1 it
     * fails. When the property is unset the cached -99 keeps the second test false for every level
     * this class asks for.
     */
    public boolean isVerbose(int level)
    {
	if (trace.getActive() && level <= trace.getLevel())
	    return true;
	if (level - 2 <= this.getFSMVerbose().intValue())
	    return true;
	return false;
    }

    public boolean isDirty()
    {
	return isDirty;
    }

    /**
     * Protected so that subclasses can clear or raise the flag that save() and the create, modify
     * and delete methods otherwise maintain.
     */
    protected void setIsDirty(boolean isDirty)
    {
	this.isDirty = isDirty;
    }

    public StartingModel getStartingModel()
    {
	return startModel;
    }

    public void setStartingModel(StartingModel newModel)
    {
	startModel = newModel;
    }


    public TreeModel getTreeModel()
    {
	return treeModel;
    }

    public DefaultMutableTreeNode getRoot()
    {
	return (DefaultMutableTreeNode) treeModel.getRoot();
    }

    /**
     * In VS mode this returns the hidden root's first child, or null while that root has fewer
     * than two children; otherwise the tree root itself is the category root. Callers such as
     * refreshLocal and insertSpecWithCatAndSiblings dereference the result directly.
     */
    public DefaultMutableTreeNode getCatRoot()
    {

	DefaultMutableTreeNode catRoot;
	if (VarCATlet.IS_IN_VS)
	{
	    if (treeModel == null
		    || treeModel.getRoot() == null
		    || ((DefaultMutableTreeNode) treeModel.getRoot())
			    .getChildCount() < 2)
	    {
		return null;
	    } else
		catRoot = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeModel
			.getRoot()).getChildAt(0);
	} else
	{
	    catRoot = (DefaultMutableTreeNode) treeModel.getRoot();
	}
	return catRoot;
    }

    /**
     * Expects the VS-mode layout, where the variability-space root is the hidden root's second
     * child. It returns null when the model, its root or the second child is absent.
     */
    public DefaultMutableTreeNode getVSRoot()
    {
	if (treeModel == null
		|| treeModel.getRoot() == null
		|| ((DefaultMutableTreeNode) treeModel.getRoot())
			.getChildCount() < 2)
	    return null;
	else
	    return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeModel
		    .getRoot()).getChildAt(1);
    }

    /**
     * Builds a fresh PCModel from the current StartingModel's client id, server host and marker
     * server. Override it to supply a different model.
     */
    protected PCModel createPCModel()
    {
	StartingModel startModel = getStartingModel();

	return new PCModel(startModel.getClientID(), startModel.getServerHost(),
		startModel.getMarkerServer());
    }

    public void setPCModel(PCModel pcModel)
    {
	this.pcModel = pcModel;
    }

    /**
     * The PCModel is created on first request and then reused. Call setPCModel beforehand to
     * inject one instead.
     */
    public PCModel getPCModel()
    {
	if (pcModel == null)
	    pcModel = createPCModel();
	return pcModel;
    }


    /**
     * Queries the server with filter and returns a new unnamed node whose children are Cat
     * objects, in server order. Legacy ERROR nodes in the reply become a CategoryException, and
     * every failure is rethrown as CategoryException with the waiting cursor always hidden.
     */
    public MutableTreeNode getCategories(XNode filter, boolean clearLocalCache)
	    throws ENOVGeneralException
    {
	try
	{
	    CommonSupport.showWaitingCursor();

	    if (isVerbose(4))
		print("getCategories input", filter);

	    /* CALL THE SERVER */
	    XNode[] categories = this.specRef.sendMessageToServer(
		    "EDV_getCategoryList", filter);
	    if (isVerbose(4))
		print("getCategories output", categories);

	    /* FOR THE FRONT END, TRANSFORM LEGACY ERRORS USING EXCEPTIONS */
	    legacyErrorCheck(categories);

	    /* CONVERT CATEGORIES TO MUTABLE DATA OBJECTS */
	    DefaultMutableTreeNode retVal = new DefaultMutableTreeNode("");
	    // row always equals i, so each Cat is appended after the previous one and the server order
	    // is kept.
	    for (int i = 0, n = categories.length, row = 0; i < n; i++)
		retVal.insert(CategoryFactory.createCat(categories[i]), row++);
	    // Clearing happens after conversion but before caching. The fresh Cats therefore land in
	    // an emptied link cache, and prodLoadTable is reset so getProducts will fetch product
	    // links again. CatModelCache.clear keeps catTable, so earlier Cats stay registered.
	    if (clearLocalCache)
	    {
		this.clearCache();
		this.prodLoadTable.clear();
	    }

	    /* ADD CATS TO THE CACHE */
	    this.catCache.addCategories(retVal);
	    return retVal;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * XNode[] getCategories(XNode filter) Sends request to the server to
     * retrieve XNode[] of all list categories according to filter.
     **/
    public XNode[] getCategories(XNode filter) throws ENOVGeneralException
    {
	// Sends the same EDV_getCategoryList request as the tree-building overload and applies the
	// same legacy error check, but returns the raw XNodes and leaves the tree and cache untouched.
	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		print("getCategories input", filter);

	    /* CALL THE SERVER */
	    XNode[] retVal = this.specRef.sendMessageToServer(
		    "EDV_getCategoryList", filter);

	    if (isVerbose(4))
		print("getCategories output", retVal);


	    legacyErrorCheck(retVal);// TROWS LEGACY ERRORS AS EXCEPTIONS

	    if (isVerbose(4))
		print("getCategories output", retVal);
	    return retVal;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * Returns the server's EDV_getVariantInformation reply as is, with no legacy error check, so
     * callers must inspect the XNodes for ERROR nodes themselves.
     */
    public XNode[] getVarInfoList(XNode anActiveGui) throws ENOVGeneralException
    {
	XNode[] informations = null;

	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		CategoryModel.print("getVarInfoList input", anActiveGui);

	    informations = this.specRef.sendMessageToServer(
		    "EDV_getVariantInformation", anActiveGui);

	    if (isVerbose(4))
		CategoryModel.print("getVarInfoList output", informations);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}

	return informations;
    }

    /**
     * Fetches fresh XNodes for the given variability-space XNodes through the VDO_GetXNodes
     * application command. It returns null when the command reports failure, and the command's
     * messages are then read but not passed on.
     */
    public XNode[] getVarSpaces(Vector vsXNodes) throws CategoryException
    {
	XNode[] vars = null;
	try
	{

	    CommonSupport.showWaitingCursor();

	    vars = null;

	    // SET INPUT
	    BObjectKey[] boks = new BObjectKey[vsXNodes.size()];
	    for (int col = 0; col < vsXNodes.size(); col++)
	    {
		XNode myNode = (XNode) vsXNodes.elementAt(col);
		boks[col] = new BObjectKey("",
			myNode.Nodes[myNode.Nodes.length - 1].UUID);
	    }

	    ENOVIAppCommand retreiver = ENOVAppCommandFactory
		    .createCommand("VDO_GetXNodes");

	    retreiver.setBObjectKeySeqParameter("Param0", boks);

	    // EXECUTE
	    if (retreiver.execute())
	    {
		vars = (XNode[]) retreiver.getXNodeSeqResult("result");
	    } else
	    {
		retreiver.getMessages();
	    }
	} catch (SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}

	return vars;
    }

    /**
     * Same request as getCategories, but with no waiting cursor, no legacy error check and no
     * cache update. Only ENOVGeneralException is wrapped, so a CORBA SystemException propagates as
     * is.
     */
    public XNode[] search(XNode filter) throws ENOVGeneralException
    {
	XNode[] retVal = null;

	try
	{
	    if (isVerbose(4))
		print("getCategories input", filter);
	    retVal = this.specRef.sendMessageToServer("EDV_getCategoryList",
		    filter);
	    if (isVerbose(4))
		print("getCategories output", retVal);
	    return retVal;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	}
    }

    public XNode getLastSearch()
    {
	return lastSearch;
    }

    public void setLastSearch(XNode search)
    {
	lastSearch = search;
    }

    /**
     * Asks the server to refresh its memory first. If that request fails, the CategoryException is
     * thrown before refreshLocal, so the local tree keeps its old contents.
     */
    public void refresh() throws ENOVGeneralException
    {
	if (isVerbose(4))
	    trace.println("CategoryModel::refrech()");

	try
	{
	    this.specRef
		    .sendMessageToServer("EDV_refreshMemory");
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	}

	refreshLocal();
    }

    /**
     * Rebuilds the tree from the server while keeping which categories and variability spaces were
     * expanded. Each existing category is re-queried by its exact name, one request per category,
     * and categories the server no longer returns are dropped. The new root replaces the old one
     * only at the end, so the old tree stays visible and readable while the loops below run.
     */
    public void refreshLocal() throws ENOVGeneralException
    {

	if (isVerbose(4))
	    trace.println("CategoryModel::refrechLocal()");

	Vector expandedCats = new Vector();
	// save expanded variability spaces too
	Vector expandedVarSpaces = new Vector();
	Vector vsXNodes = new Vector();
	XNode[] variabilitySpaces = null;

	// With no root, or no children below it, there is nothing to re-query and the tree is left as
	// is.
	MutableTreeNode oldRoot = getRoot();
	if (oldRoot == null)
	    return;

	int childCount = oldRoot.getChildCount();

	if (childCount <= 0)
	    return;

	DefaultMutableTreeNode vsRoot = null;
	int childCount2 = getCatRoot().getChildCount();
	// Expanded state is remembered through the old nodes. Vector.contains later compares with
	// equals, so matching a rebuilt Cat to its old counterpart depends on Cat.equals.
	for (int i = 0; i < childCount2; i++)
	{
	    Cat cat = (Cat) getCatRoot().getChildAt(i);
	    if (cat.isExpanded())
	    {
		trace
			.println("Found an expanded cat in original tree.");
		expandedCats.addElement(cat);
	    }
	}

	// Variability spaces are re-fetched in one call by their current XNodes. A failure is only
	// logged, which leaves the new variability-space root empty rather than aborting the refresh.
	if (VarCATlet.IS_IN_VS)
	{
	    int vsRootCount = getVSRoot().getChildCount();
	    for (int i = 0; i < vsRootCount; i++)
	    {
		VarSpace vs = (VarSpace) getVSRoot().getChildAt(i);
		if (vs.isExpanded())
		{
		    trace
			    .println("Found an expanded variability space in original tree.");
		    expandedVarSpaces.addElement(vs);
		}
		vsXNodes.addElement(vs.getXNode());
	    }

	    vsRoot = new VarSpaceRootNode(VariantLanguage
		    .getString("vsRootLbl"), "vsRootIcon");

	    try
	    {
		variabilitySpaces = getVarSpaces(vsXNodes);
	    } catch (CategoryException ex)
	    {
		trace
			.println("Failed to obtain Variability Spaces.");
		ex.printStackTrace();
	    }
	    if (variabilitySpaces != null && variabilitySpaces.length > 0)
	    {
		for (int i = 0; i < variabilitySpaces.length; i++)
		{
		    VarSpace vs = CategoryFactory
			    .createVS(variabilitySpaces[i]);
		    vsRoot.add(vs);
		    // A rebuilt space that equals a previously expanded one has its modification and
		    // config-handler folders loaded again and is marked expanded.
		    if (expandedVarSpaces.contains(vs))
		    {
			displayChildren(vs);
			vs.setExpanded(true);
		    }

		}
	    }
	}
	// The new category root starts expanded so that a viewer shows the reloaded categories
	// straight away.
	CategoryRootNode newRoot = new CategoryRootNode(VariantLanguage
		.getString("catRootLbl"), "catRootIcon");


	newRoot.setExpanded(true);
	CategorySearch search = new CategorySearch();

	// getCatRoot still returns the old tree's category root here, because treeModel.setRoot is
	// only called after this loop. The loop therefore walks the previous categories, not newRoot.
	for (int j = 0; j < getCatRoot().getChildCount(); j++)
	{
	    DefaultMutableTreeNode results = null;
	    trace.println("The search string is "
		    + getCatRoot().getChildAt(j).toString());
	    search.setCategoryFilter(getCatRoot().getChildAt(j).toString());
	    // The filter is the category's display string, matched case-sensitively. For example an
	    // old category shown as "Colour" is re-fetched only under that exact name.
	    search.setCaseSensitive(true);
	    try
	    {
		// Passing true clears the link cache and prodLoadTable on each pass. Products are
		// therefore fetched again lazily after the refresh.
		results = (DefaultMutableTreeNode) getCategories(search
			.getXNode(), true);
	    } catch (CategoryException ie)
	    {
		trace
			.println("Error on getCategories, probably due to category being deleted since last refresh. Error ignored.");
		// A category that can no longer be fetched is skipped, so it disappears from the rebuilt
		// tree and the remaining categories are still processed.
		continue;
	    }
	    childCount2 = results.getChildCount();
	    trace.println("search returns " + childCount2
		    + " Children.");
	    for (int i = 0; i < childCount2; i++)
	    {
		Cat cat = (Cat) results.getChildAt(i);
		newRoot.add(cat);
		if (expandedCats.contains(cat))
		{
		    trace
			    .println("Found the current category in the list of previously expanded categories.");
		    // expandChildren loads specs only while the single HolderNode placeholder is present,
		    // so re-expanding a freshly fetched Cat performs the server call.
		    expandChildren(cat);
		    cat.setExpanded(true);
		}
	    }
	}

	// The new hidden root receives the category root first and the variability-space root second,
	// restoring the order that getCatRoot and getVSRoot assume.
	if (VarCATlet.IS_IN_VS)
	{
	    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	    treeModel.setRoot(rootNode);
	    rootNode.add(newRoot);
	    rootNode.add(vsRoot);
	} else
	    treeModel.setRoot(newRoot);

	// Listeners receive the new root after the model has already switched to it.
	fireCatObjectListReloaded();
    }

    /**
     * Replaces the categories with the result of newSearch and re-fetches the current variability
     * spaces. Expanded state is not carried over, unlike refreshLocal.
     */
    public void reload(XNode newSearch) throws ENOVGeneralException
    {
	// The search runs first. If it throws, the method exits before any tree change or
	// setLastSearch, so the old tree and last search remain.
	MutableTreeNode newRootNode = getCategories(newSearch, true);
	DefaultMutableTreeNode vsRoot = null;
	XNode[] variabilitySpaces = null;

	if (VarCATlet.IS_IN_VS)
	{
	    Vector vsXNodes = new Vector();
	    for (int i = 0; i < getVSRoot().getChildCount(); i++)
	    {
		VarSpace vs = (VarSpace) getVSRoot().getChildAt(i);
		vsXNodes.addElement(vs.getXNode());
	    }

	    vsRoot = new VarSpaceRootNode(VariantLanguage
		    .getString("vsRootLbl"), "vsRootIcon");

	    try
	    {
		variabilitySpaces = getVarSpaces(vsXNodes);
	    } catch (CategoryException ex)
	    {
		trace
			.println("Failed to obtain Variability Spaces.");
		ex.printStackTrace();
	    }
	}

	// Children are detached from the old root before it is replaced, and the search is remembered
	// only once it has succeeded.
	getRoot().removeAllChildren();
	setLastSearch(newSearch);

	if (VarCATlet.IS_IN_VS)
	{
	    if (variabilitySpaces != null && variabilitySpaces.length > 0)
	    {
		for (int i = 0; i < variabilitySpaces.length; i++)
		{
		    VarSpace vs = CategoryFactory
			    .createVS(variabilitySpaces[i]);
		    vsRoot.add(vs);
		}
	    }
	    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	    treeModel.setRoot(rootNode);
	    rootNode.add(newRootNode);
	    rootNode.add(vsRoot);
	} else
	    treeModel.setRoot(newRootNode);

	fireCatObjectListReloaded();
    }

    /**
     * Returns a clone of filter with the effectivity filter from masterCATlet appended as one
     * extra node. For example a filter with two nodes yields three, the last being the effectivity
     * filter; the clone gets the new array, so filter's own Nodes field is left as it was.
     */
    private XNode appendEffFilterNode(XNode filter)
    {
	if (isVerbose(4))
	    NodeUtilities.print(filter, "input XNode", "");

	int filterLen = filter.Nodes.length;
	Node[] newNodes = new Node[filterLen + 1];

	for (int i = 0; i < filterLen; i++)
	{
	    newNodes[i] = filter.Nodes[i];
	}

	Node effFilter = masterCATlet.getEffFilter();

	newNodes[filterLen] = effFilter;
	XNode retVal = (XNode) filter.clone();
	retVal.Nodes = newNodes;

	if (isVerbose(4))
	    NodeUtilities.print(retVal, "input XNode with appended filter", "");

	return retVal;
    }

    /**
     * Loads a category's specifications on first expansion. It acts only when the single child is
     * a HolderNode placeholder; a Cat that is already expanded, empty or holding real specs is
     * left alone. The placeholder is removed before the server call, so a failed fetch leaves the
     * category with no children and a later call does nothing.
     */
    public void expandChildren(Cat cat) throws ENOVGeneralException
    {
	if (cat.getChildCount() != 1)
	    return;
	if (!(cat.getChildAt(0) instanceof HolderNode))
	    return;
	cat.removeAllChildren();
	try
	{
	    CommonSupport.showWaitingCursor();
	    XNode input = cat.getXNode();
	    if (isVerbose(4))
		print("getChildren input", input);

	    /* CALL THE SERVER */
	    XNode[] specs = this.specRef.sendMessageToServer(
		    "EDV_getChildren", input);

	    if (isVerbose(4))
		print("getChildren output", specs);

	    // Specs are appended in server order without a tree-model event, since the nodes are added
	    // directly to the Cat rather than through treeModel.
	    for (int i = 0; i < specs.length; i++)
		cat.add(CategoryFactory.createSpec(specs[i]));
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * Loads the modifications and config handlers of a variability space from its configuration
     * view. A null parent is ignored, and any failure, including a missing configuration view, is
     * printed and rethrown as CategoryException.
     */
    public void displayChildren(VarSpace parent) throws CategoryException
    {
	if (parent == null)
	    return;

	int childCount = parent.getChildCount();

	// An expanded space that already holds exactly two children, the first being a folder, counts
	// as loaded and is not fetched again.
	if (parent.isExpanded() && childCount == 2
		&& parent.getChildAt(0) instanceof VarSpaceFldrNode)
	    return;

	parent.removeAllChildren();
	try
	{
	    CommonSupport.showWaitingCursor();

	    // Create an input XNode for getting modifications/config handlers
	    // from the Configuration View of the Variability Space.
	    XNode varSpEffFilter = getCvXNodeFromVsNode(parent);
	    if (isVerbose(4))
		print("getChildren input", varSpEffFilter);

	    // Get the server to retrieve and return the
	    // modifications/config handlers.
	    XNode[] varSpaceChildren = this.specRef.sendMessageToServer(
		    "ECS_getVSChildren", varSpEffFilter);
	    if (varSpaceChildren == null || varSpaceChildren.length < 1)
		trace
			.println("ECS_getVSChildren returned no children.");

	    if (isVerbose(4))
		print("getChildren output", varSpaceChildren);

	    arrangeVarSpaceChildren(parent, varSpaceChildren);

	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /** Arrange children of a Variability Space according to their types. **/
    private void arrangeVarSpaceChildren(VarSpace vsNode, XNode[] nodes)
    {
	if (vsNode == null)
	    return;

	// The two folders are rebuilt each time, modifications at index 0 and config handlers at index
	// 1. createMod, createCH and checkVarSpaceNode rely on these positions, and both folders exist
	// even when nodes is null or empty.
	vsNode.removeAllChildren();
	vsNode.add(new VarSpaceFldrNode(VariantLanguage
		.getString("vsModRtLbl"), "vsModFldrIcon"));
	vsNode.add(new VarSpaceFldrNode(VariantLanguage
		.getString("vsChRtLbl"), "vsChFldrIcon"));

	if (nodes == null || nodes.length == 0)
	    return;

	for (int i = 0; i < nodes.length; i++)
	{
	    // Create either a modification or a config handler and add it to
	    // the appropriate folder node
	    if (nodes[i].Type.equals("ENOVIA_EFF_MOD"))
	    {
		VsModification mod = CategoryFactory.createMod(nodes[i]);
		((DefaultMutableTreeNode) vsNode.getChildAt(0)).add(mod);
	    } else if (nodes[i].Type.equals("ENOVIA_CFHANDLER"))
	    {
		VsCfgHandler ch = CategoryFactory.createCH(nodes[i]);
		((DefaultMutableTreeNode) vsNode.getChildAt(1)).add(ch);
	    }
	}

	return;
    }

    /**
     * Shows a specification that the server resolved from effNodes and selects it. The
     * EDV_getChildren reply is read as the category first, then all its specifications. The
     * category is inserted if the tree lacks it, the sibling specs are inserted if the target spec
     * is missing, and listeners are told the spec was created.
     */
    public void insertSpecWithCatAndSiblings(XNode effNodes)
	    throws ENOVGeneralException
    {
	try
	{
	    if (isVerbose(4))
		print("CategoryModel::insertSpecWithCatAndSiblings()::input",
			effNodes);

	    /* CALL THE SERVER */
	    XNode[] specs = this.specRef.sendMessageToServer(
		    "EDV_getChildren", effNodes);
	    if (isVerbose(4))
		print("CategoryModel::insertSpecWithCatAndSiblings()::output",
			specs);

	    // An empty reply makes specs[0] fail, and the failure is wrapped in CategoryException.
	    Cat parent = new Cat(specs[0]);
	    boolean catIsNew = true;

	    // A Cat matching by equals is reused, so new specs go under the instance already in the
	    // tree and cache.
	    for (int i = 0; i < getCatRoot().getChildCount(); i++)
	    {
		if (parent.equals((Cat) getCatRoot().getChildAt(i)))
		{
		    catIsNew = false;
		    parent = (Cat) getCatRoot().getChildAt(i); // the cat
		    // is equal but
		    // the spec
		    // must be
		    // found, so
		    // set parent
		    break;
		}
	    }

	    trace.println(
		    "CategoryModel::insertSpecWithCatAndSiblings()::isCatNew="
			    + catIsNew, 4);

	    // insertNodeInto fires a tree-model event, so an open viewer shows the new category
	    // immediately.
	    if (catIsNew)
	    {
		treeModel.insertNodeInto(parent, getCatRoot(), getCatRoot()
			.getChildCount());
		this.catCache.addCategory(parent);
	    }

	    Spec me = CategoryFactory.createSpec(effNodes);

	    boolean specIsNew = true;

	    // find inserted node
	    for (int i = 0; i < parent.getChildCount(); i++)
	    {
		if (parent.getChildAt(i) instanceof HolderNode)
		    break;
		if (me.equals((Spec) parent.getChildAt(i)))
		{
		    specIsNew = false;
		    me = (Spec) parent.getChildAt(i);
		    break;
		}
	    }
	    trace.println(
		    "CategoryModel::insertSpecWithCatAndSiblings()::isSpecNew="
			    + specIsNew, 4);

	    // go through all responses and insert, keep ref for firing selection
	    // change event
	    if (specIsNew)
	    {
		for (int i = 1; i < specs.length; i++)
		{ // first one is parent
		    Spec temp = CategoryFactory.createSpec(specs[i]);
		    treeModel.insertNodeInto(temp, parent, parent
			    .getChildCount());
		    if (me.equals(temp))
			me = temp;
		}
	    }
	    fireCatObjectCreated(me);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	}
    }

    /**
     * Creates one category on the server from newCatNode and appends the resulting Cat to the
     * category root. CategoryException, including legacy errors, passes through unchanged, while
     * other failures are wrapped.
     */
    public void createCat(XNode newCatNode) throws ENOVGeneralException
    {
	try
	{
	    CommonSupport.showWaitingCursor();
	    // The server call takes a list, so the single new node is wrapped in a one-element array
	    // and only the first reply element is used.
	    XNode[] catNodes =
	    { newCatNode };// to accomodate backend
	    if (isVerbose(4))
		print("addCategoryList input", catNodes);

	    /* CALL THE SERVER */
	    catNodes = this.specRef.sendMessageToServer("EDV_addCategoryList",
		    catNodes);
	    if (isVerbose(4))
		print("addCategoryList output", catNodes);


	    legacyErrorCheck(catNodes);// TROWS LEGACY ERRORS AS EXCEPTIONS

	    this.isDirty = true;

	    Cat theCat = CategoryFactory.createCat(catNodes[0]);
	    // Children created by the factory are removed so the new category shows no placeholder. A
	    // later expandChildren therefore has nothing to do.
	    theCat.removeAllChildren();
	    this.catCache.addCategory(theCat);

	    MutableTreeNode catRoot = getCatRoot();
	    this.treeModel.insertNodeInto(theCat, catRoot, catRoot
		    .getChildCount());


	    fireCatObjectCreated(theCat);

	} catch (CategoryException ex)
	{
	    throw ex;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    public void createSpec(Cat cat, XNode templateXNode)
	    throws ENOVGeneralException
    {
	// The category is expanded first. If its placeholder were still there, the new spec would make
	// the child count two, and expandChildren would then never load the existing specs.
	try
	{
	    /* EXPAND PARENT AS NECESSARY */
	    expandChildren(cat);
	    /* COMPOSE REQUEST */
	    CommonSupport.showWaitingCursor();
	    XNode catXNode = cat.getXNode();
	    // The request pairs the category's last node with the template's last node, keeping the
	    // template's name, type and environment on the outer XNode.
	    Node[] nodes =
	    { catXNode.Nodes[catXNode.Nodes.length - 1],
		    templateXNode.Nodes[templateXNode.Nodes.length - 1] };
	    XNode templateNode = new XNode(templateXNode.Name,
		    templateXNode.Type, templateXNode.Environment, nodes);
	    XNode[] templates =
	    { templateNode };
	    if (isVerbose(4))
		print("addSpecificationList input", templates);

	    /* CALL THE SERVER */
	    templates = this.specRef.sendMessageToServer(
		    "EDV_addSpecificationList", templates);
	    if (isVerbose(4))
		print("addSpecificationList output", templates);


	    legacyErrorCheck(templates);// TROWS LEGACY ERRORS AS EXCEPTIONS

	    this.isDirty = true;
	    // The reply is read at index 1, so the server must return at least two XNodes; a shorter
	    // reply ends as a wrapped CategoryException.
	    Spec spec = CategoryFactory.createSpec(templates[1]);

	    this.treeModel.insertNodeInto(spec, cat, cat.getChildCount());

	    fireCatObjectCreated(spec);

	} catch (CategoryException ex)
	{
	    throw ex;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * Creates a variability space through CfgMngVariabilitySpace and appends it to the
     * variability-space root. It returns false when no space is created, true after insertion, and
     * wraps every exception, including its own validation failures, in a new CategoryException.
     */
    public boolean createVS(XNode anActiveGui) throws ENOVGeneralException
    {
	try
	{

	    CommonSupport.showWaitingCursor();

	    XNode vsXnode = null;

	    // Extract the name of the Variability Space to create from the
	    // XNode passed from the UI.
	    if (anActiveGui == null || anActiveGui.Nodes == null
		    || anActiveGui.Nodes[0] == null)
		throw new CategoryException("returnXnodeNull");

	    // Nodes[0] must exist and carry a non-empty NAME attribute. Otherwise a CategoryException
	    // keyed "returnXnodeNull" or "noInputToCreate" is raised and then wrapped again by the
	    // outer catch.
	    String vsName = NodeUtilities.getStringValue(
		    anActiveGui.Nodes[0], "NAME");
	    if (vsName == null || vsName.length() < 1)
		throw new CategoryException("noInputToCreate");

	    CfgSOVariabilitySpace varSpace = CfgMngVariabilitySpace
		    .createVariabilitySpace(vsName);
	    if (varSpace == null)
		return false;

	    byte[] varSpaceLabel = varSpace.getVSUid();
	    if (varSpaceLabel == null)
		throw new CategoryException("vsCreateFailure");

	    vsXnode = AppliUtilities.getXNodeFromUUID(varSpaceLabel);

	    if (isVerbose(4))
		CategoryModel.print("addVariabilitySpace output", vsXnode);

	    this.isDirty = true;

	    VarSpace vs = new VarSpace(vsXnode);

	    // A placeholder child lets a viewer show an expander when the server reports children,
	    // which displayChildren later replaces.
	    if (vs.getNode().ChildrenCount > 0)
		vs.add(new HolderNode());

	    // getVSRoot is used without a null check, so this method expects the VS-mode tree layout.
	    DefaultMutableTreeNode vsRoot = getVSRoot();

	    this.treeModel.insertNodeInto((DefaultMutableTreeNode) vs, vsRoot,
		    vsRoot.getChildCount());

	    fireCatObjectCreated(vs);

	    return true;
	} catch (Exception e)
	{
	    e.printStackTrace();
	    throw new CategoryException(e);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}

    }

    /**
     * Creates a named modification in the configuration view cvFuid and adds it to the first
     * folder of vs. It returns false, after a user message, when a modification of that name
     * already exists. Every failure, the null checks included, is wrapped in CategoryException.
     */
    public boolean createMod(VarSpace vs, String name, byte[] cvFuid,
	    Vector vals) throws ENOVGeneralException
    {
	try
	{

	    CommonSupport.showWaitingCursor();
	    if (vs == null || cvFuid == null)
		throw new CategoryException(
			"Selected Variability Space or CV uuid is null");

	    // Loading the folders first makes sure the modification folder exists at index 0 before
	    // anything is inserted into it.
	    displayChildren(vs);

	    // Any count of one or more means the name is taken, so nothing is created.
	    if (CfgMngModifications.existModification(name) >= 1)
	    {
		trace.println("\n CategoryModel::createMod -- AtLeastOneMod");
		CommonSupport.sendNonAckMessage(2, CfgNLS
			.getNLS("ModOfSuchNameAlreadyCreated"));
		return false;
	    }
	    trace.println("\n CategoryModel::createMod -- NoMod");
	    XNode newModXNode = null;

	    // The domain effectivity values are converted to NLS form, the modification is created,
	    // and its returned uid is turned back into an XNode for the tree.
	    newModXNode = AppliUtilities.getXNodeFromUUID(CfgNLSConversionServices
		    .convert(CfgMngModifications.createModification(name,
			    CfgNLSConversionServices
				    .convertDomainEffectivityValuesToNlsXEffVal(vals),
			    cvFuid)).uid);

	    if (vs == null || newModXNode == null || newModXNode.Nodes == null
		    || newModXNode.Nodes[0] == null)
		throw new CategoryException(
			"XNode or Node returned from mod creation is null");

	    if (isVerbose(4))
		print("addModification output", newModXNode);

	    this.isDirty = true;

	    VsModification newNode = CategoryFactory.createMod(newModXNode);

	    // Rebuilds the folders if the space no longer has exactly two folder children, because the
	    // insert below addresses child 0 directly.
	    checkVarSpaceNode(vs);

	    this.treeModel.insertNodeInto(newNode, (MutableTreeNode) vs
		    .getChildAt(0), vs.getChildAt(0).getChildCount());

	    fireCatObjectCreated(newNode);

	    return true;
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}

    }


    /**
     * Adds a config handler already created elsewhere to the second folder of vs. No server
     * request is made here, and the node is checked only for null parts.
     */
    public void createCH(VarSpace vs, XNode cfgHandlerNode)
	    throws ENOVGeneralException
    {
	try
	{

	    CommonSupport.showWaitingCursor();

	    if (vs == null || cfgHandlerNode == null
		    || cfgHandlerNode.Nodes == null
		    || cfgHandlerNode.Nodes[0] == null)
		throw new CategoryException(
			"XNode or Node returned from mod creation is null");

	    displayChildren(vs);

	    if (isVerbose(4))
		print("addConfigHandler output", cfgHandlerNode);

	    this.isDirty = true;

	    VsCfgHandler newNode = CategoryFactory.createCH(cfgHandlerNode);

	    checkVarSpaceNode(vs);

	    // add the child to the tree
	    this.treeModel.insertNodeInto(newNode, (MutableTreeNode) vs
		    .getChildAt(1), vs.getChildAt(1).getChildCount());

	    fireCatObjectCreated(newNode);

	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    private void checkVarSpaceNode(VarSpace vsNode) throws CategoryException
    {
	// Only the exact shape of two children that are both VarSpaceFldrNode is accepted; anything
	// else triggers a reload through displayChildren.
	if (!(vsNode.getChildCount() == 2
		&& vsNode.getChildAt(0) instanceof VarSpaceFldrNode && vsNode
		.getChildAt(1) instanceof VarSpaceFldrNode))
	    displayChildren(vsNode);
    }

    /**
     * Removes variability-space objects from the tree only; no server request is made. Row 0 holds
     * spaces, row 1 config handlers and row 2 modifications. Handlers and modifications are
     * removed before spaces: once a space is removed its descendants no longer hang under the
     * tree, and DefaultTreeModel.removeNodeFromParent throws for a node without a parent.
     */
    public void deleteVSObjects(CatEdObject[][] vsXNodes)
    {
	// all ch
	if (vsXNodes[1] != null && vsXNodes[1].length > 0)
	    for (int i = 0; i < vsXNodes[1].length; i++)
		treeModel.removeNodeFromParent((VsCfgHandler) vsXNodes[1][i]);
	// all mods
	if (vsXNodes[2] != null && vsXNodes[2].length > 0)
	    for (int i = 0; i < vsXNodes[2].length; i++)
		treeModel
			.removeNodeFromParent((VsModification) vsXNodes[2][i]);
	// all var spaces
	if (vsXNodes[0] != null && vsXNodes[0].length > 0)
	    for (int i = 0; i < vsXNodes[0].length; i++)
		treeModel.removeNodeFromParent((VarSpace) vsXNodes[0][i]);
	// The model is marked dirty even when every row was null or empty.
	this.isDirty = true;
    }


    /**
     * In VS mode, variability-space XNodes go under the variability-space root and everything else
     * under the category root. It returns 1 when an object with the same UUID is already there and
     * 0 after an insert.
     */
    public int insertCategoryObject(XNode newNode) throws ENOVGeneralException
    {
	if (VarCATlet.IS_IN_VS)
	{
	    if (newNode.Type.equals("ENOVIA_VARIABILITY_SPACE"))
		return insertCatEdObject(newNode, getVSRoot());
	    else
		return insertCatEdObject(newNode, getCatRoot());
	} else
	    return insertCatEdObject(newNode, getCatRoot());
    }


    /**
     * Duplicates are detected by comparing the first node's UUID with each child's node UUID, and
     * every child of parent must be a CatEdObject. Only Cats are added to the cache, so later
     * deletion by UUID can find them.
     */
    private int insertCatEdObject(XNode newNode, MutableTreeNode parent)
	    throws ENOVGeneralException
    {
	trace.println("CategoryModel::insertCatEdObject",
		4);
	if (isVerbose(4))
	    NodeUtilities.print(newNode, "", "");
	byte[] octets = newNode.Nodes[0].UUID;
	for (int i = 0; i < parent.getChildCount(); i++)
	{
	    CatEdObject child = (CatEdObject) parent.getChildAt(i);
	    if (EnovOctetSeq.equal(child.getNode().UUID, octets))
		return 1;
	}

	CatEdObject newObject = CategoryFactory.createCatEdObject(newNode);
	this.treeModel.insertNodeInto(newObject, parent, parent
		.getChildCount()); // End of the list.
	if (newObject instanceof Cat)
	    this.catCache.addCategory((Cat) newObject);

	return 0;
    }

    /**
     * Splits the controller's selection into a category list and a specification list for
     * deletion. Specs whose ancestor category is also selected are left out. For example,
     * selecting C1, S1 under C1 and S2 under C2 gives row 0 = [C1] and row 1 = [C2+S2]. An empty
     * row stays null.
     */
    private XNode[][] createDeleteMsg(CatEdObjectController controller)
    {
	Vector cat = new Vector(1);
	Vector spec = new Vector(1);

	for (Enumeration elements = controller.elements(); elements
		.hasMoreElements();)
	{
	    Object o = elements.nextElement();
	    if (o instanceof Cat)
		cat.addElement(o);
	}
	for (Enumeration elements = controller.elements(); elements
		.hasMoreElements();)
	{
	    Object o = elements.nextElement();

	    // The Cat class used for getAncestor is loaded once by name and kept in catClass, then
	    // reused.
	    if (o instanceof Spec
		    && !cat.contains((Cat) ((Spec) o)
			    .getAncestor(catClass == null ? (catClass = loadClass("com.lanvebex.enovia.variant.category.object.Cat"))
				    : catClass)))
		spec.addElement(o);
	}

	XNode[][] msg = new XNode[2][];

	if (cat.size() != 0)
	{
	    msg[0] = new XNode[cat.size()];
	    Enumeration elements = cat.elements();
	    for (int i = 0; i < msg[0].length; i++)
	    {
		Cat theCat = (Cat) elements.nextElement();
		msg[0][i] = theCat.getXNode();
	    }
	}
	if (spec.size() != 0)
	{
	    msg[1] = new XNode[spec.size()];
	    Enumeration elements = spec.elements();
	    for (int i = 0; i < msg[1].length; i++)
	    {
		Spec theSpec = (Spec) elements.nextElement();
		// Each spec request is a two-node XNode: the owning category node, then the spec node.
		Node[] nodes = new Node[2];
		nodes[0] = ((Cat) theSpec.getAncestor(catClass == null ? (catClass = loadClass("com.lanvebex.enovia.variant.category.object.Cat"))
			: catClass)).getNode();
		nodes[1] = theSpec.getNode();
		msg[1][i] = NodeUtilities.createXNode(nodes);
	    }
	}
	return msg;
    }


    /**
     * Delete Category or Specifications
     * 
     * @throws ENOVGeneralException
     */
    public void deleteCatEdObjects(CatEdObjectController cUtil)
	    throws ENOVGeneralException
    {
	// Categories are deleted first, then specifications, each with one server request. Each reply
	// XNode is checked on its own: successes are removed from the tree and the cache, failures
	// only add their messages. All collected messages are thrown together at the end, so earlier
	// successful deletions stay in effect.
	try
	{
	    CommonSupport.showWaitingCursor();
	    XNode[][] msg = createDeleteMsg(cUtil);
	    XNode[] nodes;
	    if (msg == null)
		return;
	    Vector messages = new Vector(1);
	    try
	    {
		if (msg[0] != null)
		{
		    if (isVerbose(4))
			print("deleteCategoryList To Server", msg[0]);
		    nodes = this.specRef
			    .sendMessageToServer(
				    "EDV_deleteCategoryList",
				    msg[0]);
		    if (isVerbose(4))
			print("deleteCategoryList From Server", nodes);

		    // A null reply is treated as zero results, so nothing is removed from the tree.
		    int n = nodes == null ? 0 : nodes.length;
		    for (int i = 0; i < n; i++)
		    {
			XNode node = nodes[i];
			CategoryException cex = legacyErrorCheck(node);
			if (cex == null)
			{
			    // The deleted category is found through the cache by the reply's first node UUID,
			    // not through the selection, so the tree instance is removed.
			    Node n0 = node.Nodes[0];
			    Cat parent = catCache.getCat(new EnovOctetSeq(
				    n0.UUID));
			    this.treeModel.removeNodeFromParent(parent);
			    catCache.deleteCat(parent);
			} else
			{
			    for (int ix = 0; ix < cex.getMessageCount(); ix++)
				messages.addElement(
					cex.getMessage(ix));
			}
		    }
		}
		if (msg[1] != null)
		{
		    if (isVerbose(4))
			print("deleteCategoryList To Server", msg[1]);
		    nodes = this.specRef.sendMessageToServer(
			    "EDV_deleteSpecificationList", msg[1]);
		    if (isVerbose(4))
			print("deleteCategoryList From Server", nodes);

		    int n = nodes == null ? 0 : nodes.length;
		    for (int i = 0; i < n; i++)
		    {
			XNode node = nodes[i];
			CategoryException cex = legacyErrorCheck(node);
			if (cex == null)
			{
			    // Spec replies hold the category node first and the spec node second, the same
			    // layout sent by createDeleteMsg.
			    Node n0 = node.Nodes[0];
			    Node n1 = node.Nodes[1];
			    Spec spec = catCache.getSpec(new EnovOctetSeq(
				    n0.UUID), new EnovOctetSeq(n1.UUID));
			    this.treeModel.removeNodeFromParent(spec);
			    catCache.deleteSpec(spec);
			} else
			{
			    for (int ix = 0; ix < cex.getMessageCount(); ix++)
				messages.addElement(
					cex.getMessage(ix));
			}
		    }
		}
		if (messages.size() != 0)
		    throw CategoryException.create(messages);
	    } catch (ENOVGeneralException ex)
	    {
		throw new CategoryException(ex);
	    } catch (org.omg.CORBA.SystemException ex)
	    {
		throw new CategoryException(ex);
	    }
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }


    /** commit all changes to VPM database */
    public void save() throws ENOVGeneralException
    {
	// The dirty flag is cleared only after the server call returns; a failed save leaves it set.
	try
	{
	    CommonSupport.showWaitingCursor();
	    this.specRef.sendMessageToServer("EDV_saveObject");
	    this.isDirty = false;
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * send the CatEdObject's XNode to the server to modify its contents
     */
    public void modify(CatEdObject object) throws ENOVGeneralException
    {
	modify(object, true);
    }
    /**
     * Sends the object's XNode to the server request that matches its type and replaces the
     * object's XNode with the first reply, then refreshes that tree node. fireModEvent controls
     * only the listener notification.
     */
    public void modify(CatEdObject object, boolean fireModEvent)
	    throws ENOVGeneralException
    {
	try
	{
	    XNode[] newXNode = null;

	    CommonSupport.showWaitingCursor();

	    XNode[] nodes =
	    { object.getXNode() };
	    String type = object.getType();
	    if (isVerbose(4))
		print("modify " + type + " input", nodes);

	    // Categories, specifications and the three variability-related types each use their own
	    // request name.
	    if ("ENOVIA_CATEGORYSPEC".equals(type))
	    {
		newXNode = this.specRef.sendMessageToServer(
			"EDV_modifyCategoryList", nodes);
	    } else if ("ENOVIA_SPECIFICATION".equals(type))
	    {
		newXNode = this.specRef.sendMessageToServer(
			"EDV_modifySpecificationList", nodes);
	    } else if ("ENOVIA_CFHANDLER".equals(type)
		    || "ENOVIA_EFF_MOD".equals(type)
		    || "ENOVIA_VARIABILITY_SPACE".equals(type))
	    {
		newXNode = this.specRef.sendMessageToServer(
			"VDPContextupdateXNode", nodes);
	    } else
	    {
		// For an unknown type no request is sent and newXNode stays null. The array legacy check
		// then throws a bad-data CategoryException, which is wrapped again.
		System.out.println("ERROR! Can't update object of type: "
			+ type);
	    }
	    if (isVerbose(4))
		print("modify " + type + " output", newXNode);

	    legacyErrorCheck(newXNode);//TROWS LEGACY ERRORS AS EXCEPTIONS
	    this.isDirty = true;
	    // Only the first reply element is applied; any further ones produce a warning on standard
	    // output.
	    if (newXNode.length > 0)
	    {
		if (newXNode.length > 1)
		    System.out
			    .println("- WARNING! Expected only one xnode from server");

		object.setXNode(newXNode[0]);
		this.treeModel.nodeChanged(object);
		if (fireModEvent)
		    fireCatObjectModified(object);
	    }
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }

    /**
     * find where the specification is used
     */
    public XNode[] whereUsed(Spec[] specs) throws ENOVGeneralException
    {
	// Sends the XNodes of all given specs in one request and returns the server's reply after the
	// legacy error check. specs must not be null, and its length sets the size of the request.
	XNode[] theSpecs = null;
	try
	{
	    CommonSupport.showWaitingCursor();
	    theSpecs = new XNode[specs.length];
	    for (int i = 0; i < specs.length; i++)
		theSpecs[i] = specs[i].getXNode();
	    if (isVerbose(4))
		print("whereUsed input", theSpecs);

	    /* CALL THE SERVER */
	    theSpecs = this.specRef.sendMessageToServer("EDV_whereUsed",
		    theSpecs);

	    legacyErrorCheck(theSpecs);// TROWS LEGACY ERRORS AS EXCEPTIONS
	    if (isVerbose(4))
		print("whereUsed output", theSpecs);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
	return theSpecs;
    }

    // ////// Mng for attachments
    //
    protected XNode[] createAttachMessage(Prod prod, byte[] uid,
	    CatEdObject catEdObject, String type) throws ENOVGeneralException
    {
	// Builds one XNode whose nodes are the category node for uid followed by a product node. The
	// product node carries an attribute named by type whose value is the UUID of catEdObject.
	// Attach, detach and link-modify requests for a single product all use this layout.
	XNode[] nodes =
	{ Legacy.createCategory(uid).getXNode() };
	Legacy p = Legacy.createProduct(prod.getNode().UUID);
	p.setAttribute(type.toString(), catEdObject.getNode().UUID);
	XNode n = p.getXNode();
	nodes[0].Nodes = new Node[]
	{ nodes[0].Nodes[0], n.Nodes[0] };
	return nodes;
    }
    //
    protected XNode createAttachMessage(Cat[] cats, boolean[] checkTypes,
	    XNode[] specs)
    {
	// Builds one XNode: node 0 is the first category, and each spec i adds a node with an OID
	// attribute holding the spec's UUID. That node then gets one MANDATORYCAT or NOTMANDATORYCAT
	// attribute per category, chosen by checkTypes[i]. For example, 2 cats and 3 specs give 4
	// nodes, each spec node holding 1 OID and 2 category attributes. Any exception, such as an
	// empty cats array, yields null.
	XNode rc = null;
	try
	{
	    Node[] nodes = new Node[specs.length + 1];
	    nodes[0] = cats[0].getNode();
	    for (int i = 0; i < specs.length; i++)
	    {
		nodes[i + 1] = NodeUtilities.createNode("", "");
		Node spec = specs[i].Nodes[specs[i].Nodes.length - 1];
		Any any = ORB.init().create_any();
		OctetSeqHelper.insert(any, spec.UUID);
		NodeUtilities.addAttribute(nodes[i + 1], "OID", any);
		for (int k = 0; k < cats.length; k++)
		{
		    any = ORB.init().create_any();
		    OctetSeqHelper.insert(any, cats[k].getNode().UUID);
		    if (checkTypes[i])
			NodeUtilities.addAttribute(nodes[i + 1],
				"MANDATORYCAT", any);
		    else
			NodeUtilities.addAttribute(nodes[i + 1],
				"NOTMANDATORYCAT", any);
		}
	    }
	    rc = new XNode("", "", nodes);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    rc = null;
	}

	return rc;
    }

    /**
     * Set by legacyWarningCheck when a reply carries a WARNING node and reset at the start of
     * attachCat(XNode[], boolean). Read through isproductAttached.
     */
    private boolean product_alreadyAttached = false;

    /**
     * Returns, rather than throws, an exception built from all WARNING node messages, or null when
     * there are none. Null input, a null node, or warnings that all lack text give a "wBadData"
     * exception instead. Any WARNING node also sets product_alreadyAttached.
     */
    protected CategoryException legacyWarningCheck(XNode xnode)
    {
	if (xnode == null || xnode.Nodes == null)
	    return new CategoryException("wBadData");
	int count = xnode.Nodes.length;
	if (count == 0)
	    return null;
	Node[] nodes = xnode.Nodes;
	if (nodes == null)
	    return new CategoryException("wBadData");
	if (count < 0 || count > nodes.length)
	    count = nodes.length;
	Vector messages = null;
	for (int i = 0; i < count; i++)
	{
	    if (nodes[i] == null)
		return new CategoryException("wBadData");
	    String tagName = "WARNING";
	    if (tagName.equals(nodes[i].Type))
	    {
		if (messages == null)
		    messages = new Vector();
		String message = NodeUtilities.getStringValue(nodes[i],
			tagName);
		if (message != null)
		    messages.addElement(message);
		product_alreadyAttached = true;
	    }
	}
	if (messages != null)
	{
	    if (messages.size() == 0)
		return new CategoryException("wBadData");
	    else
		return CategoryException.create(messages);
	} else
	    return null;
    }

    /**
     * Returns, rather than throws, a CategoryException gathering the text of every ERROR node,
     * with the "VARIANT:" prefix removed. It returns null when there is no error. Warnings found
     * first are shown to the user through a non-acknowledged message, even when there are no
     * errors.
     */
    protected CategoryException legacyErrorCheck(XNode xnode)
    {
	if (xnode == null || xnode.Nodes == null)
	    return new CategoryException("wBadData");

	// check for warning message
	CategoryException retException = legacyWarningCheck(xnode);
	if (retException != null)
	{
	    CommonSupport.sendNonAckMessage(0,
		    retException.getMessage());
	}
	int count = xnode.Nodes.length;
	if (count == 0)
	    return null;
	Node[] nodes = xnode.Nodes;
	if (nodes == null)
	    return new CategoryException("wBadData");
	if (count < 0 || count > nodes.length)
	    count = nodes.length;
	Vector messages = null;
	for (int i = 0; i < count; i++)
	{
	    if (nodes[i] == null)
		return new CategoryException("wBadData");
	    if ("ERROR".equals(nodes[i].Type))
	    {
		if (messages == null)
		    messages = new Vector();
		String message = NodeUtilities.getStringValue(nodes[i],
			"ERROR");
		// The prefix length plus one also drops the colon, so "VARIANT:abc" becomes "abc".
		if (message != null && message.startsWith(LEGACYTYPE + ":"))
		    message = message.substring(LEGACYTYPE.length() + 1);
		if (message != null)
		    messages.addElement(message);
	    }
	}
	if (messages != null)
	{
	    if (messages.size() == 0)
		return new CategoryException("wBadData");
	    else
		return CategoryException.create(messages);
	} else
	    return null;

    }
    //
    protected void legacyErrorCheck(XNode[] xnodes) throws ENOVGeneralException
    {
	// Throws when any element carries errors, combining the messages of all elements into one
	// CategoryException. A null array throws "wBadData", and an empty array passes. Because each
	// element goes through the single-node check, warnings are shown and product_alreadyAttached
	// is set along the way.
	if (xnodes == null)
	    throw new CategoryException("wBadData");
	int count = xnodes.length;
	if (count == 0)
	    return;
	Vector messages = new Vector();
	for (int i = 0; i < count; i++)
	{
	    CategoryException ce = legacyErrorCheck(xnodes[i]);
	    if (ce != null)
	    {
		for (int j = 0; j < ce.getMessageCount(); j++)
		    messages.addElement(ce.getMessage(j));
	    }
	}
	if (messages.size() == 0)
	    return;
	throw CategoryException.create(messages);
    }
    //
    // /// attachments
    //
    public void attachSpec(Prod prod, Spec spec, String specAttachType)
	    throws ENOVGeneralException
    {
	attachSpec(prod, spec, specAttachType, true);
    }

    /**
     * Attaches a specification to a product with the given link type and feeds the returned
     * product links into the cache. fireReload controls only the final listener notification.
     */
    public void attachSpec(Prod prod, Spec spec, String specAttachType,
	    boolean fireReload) throws ENOVGeneralException
    {
	trace.println("attachSpec[" + prod + "," + spec + ","
		+ specAttachType + "," + fireReload + "]");
	XNode[] nodes = null;
	// The category part of the message is the UUID of the spec's ancestor Cat, so spec must sit
	// under a Cat in the tree.
	nodes = createAttachMessage(prod,
		((Cat) spec.getAncestor(catClass == null ? (catClass = loadClass("com.lanvebex.enovia.variant.category.object.Cat"))
			: catClass)).getNode().UUID, spec, specAttachType);
	try
	{
	    if (isVerbose(4))
		print("modifySpecificationProductLinkList input", nodes);
	    nodes = this.specRef.sendMessageToServer(
		    "EDV_modifySpecificationProductLinkList", nodes);
	    if (isVerbose(4))
		print("modifySpecificationProductLinkList output", nodes);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	}

	legacyErrorCheck(nodes);// TROWS LEGACY ERRORS AS EXCEPTIONS
	// When the reply starts with a category node, that node is dropped and only the product nodes
	// go to the cache. For example, a reply of [cat, p1, p2] becomes [p1, p2].
	XNode xn = nodes[0];
	/*
	 * NO FORMAT VERIFICATION HERE. JUST CHECK THE VALIDITY OF THE LAST
	 * NODE. REMEMBER, BEFORE YOU CALL THIS OPERATION THE CURRENT NODE HAS
	 * TO BE EXPANDED.
	 */
	if ("ENOVIA_CATEGORYSPEC".equals(nodes[0].Nodes[0].Type))
	{
	    /* MODIFY NODE TAKING OUT THE FIRST LEVEL OF THE NODE */
	    Node[] aux_nodes = new Node[nodes[0].Nodes.length - 1];
	    System.arraycopy(nodes[0].Nodes, 1, aux_nodes, 0, aux_nodes.length);
	    xn = new XNode("", "", aux_nodes);
	}
	// addProducts rebuilds link records for each product and invalidates the cached product trees
	// of affected categories.
	catCache.addProducts(xn);
	this.isDirty = true;
	if (fireReload)
	    fireReloadCatAttachments(); // must reset icon
    }

    // Products stuff
    public void detachCat(Prod prod, Cat cat) throws ENOVGeneralException
    {
	// Uses the detach-category link type, then tells listeners the category changed so its display
	// can update.
	detachCat(prod, cat, CatAttachment.getDetachCatType());
	fireCatObjectModified(cat);
    }

    protected void detachCat(Prod prod, Cat cat, String type)
	    throws ENOVGeneralException
    {
	detachCat(prod, cat, type, true);
    }

    protected void detachCat(Prod prod, Cat cat, String type,
	    boolean fireReloadEvent) throws ENOVGeneralException
    {
	detachCat(createAttachMessage(prod, cat.getNode().UUID, cat, type),
		fireReloadEvent);
    }


    /**
     * Sends a prepared detach message, checks the reply for legacy errors and refreshes the cached
     * product links from it. Attachment listeners are always told to repaint, and optionally to
     * reload.
     */
    public void detachCat(XNode[] nodes, boolean fireReloadEvent)
	    throws ENOVGeneralException
    {
	XNode[] retValue = null;
	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		print("detachCategoryList input", nodes);
	    retValue = this.specRef.sendMessageToServer(
		    "EDV_detachCategoryList", nodes);

	    if (isVerbose(4))
		print("detachCategoryList output", retValue);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
	// legacyErrorCheck already throws for a null reply, so the test below in effect catches an
	// empty one.
	legacyErrorCheck(retValue);// TROWS LEGACY ERRORS AS EXCEPTIONS
	if (retValue == null || retValue.length == 0)
	    throw new CategoryException("wBadData");
	/*
	 * NO FORMAT VERIFICATION HERE. JUST CHECK THE VALIDITY OF THE LAST
	 * NODE. REMEMBER, BEFORE YOU CALL THIS OPERATION THE CURRENT NODE HAS
	 * TO BE EXPANDED.
	 */
	XNode xn = retValue[0];
	// Same trimming as in attachSpec: a leading category node is removed before the product nodes
	// are cached.
	if ("ENOVIA_CATEGORYSPEC".equals(retValue[0].Nodes[0].Type))
	{
	    /* MODIFY NODE TAKING OUT THE FIRST LEVEL OF THE NODE */
	    Node[] aux_nodes = new Node[retValue[0].Nodes.length - 1];
	    System.arraycopy(retValue[0].Nodes, 1, aux_nodes, 0,
		    aux_nodes.length);
	    xn = new XNode("", "", aux_nodes);
	}
	catCache.addProducts(xn);
	this.isDirty = true;
	// fireCatAttachmentsModified is sent before the optional fireReloadCatAttachments.
	fireCatAttachmentsModified();// must repaint the whole tree
	// all the cat icons.
	if (fireReloadEvent)
	    fireReloadCatAttachments();// must reset icon
    }

    protected void attachCat(Prod prod, Cat cat, String type)
	    throws ENOVGeneralException
    {
	attachCat(prod, cat, type, true);
    }

    /**
     * Builds the single-product attach message from the category's UUID and link type, then uses
     * the XNode[] variant.
     */
    public void attachCat(Prod prod, Cat cat, String type,
	    boolean fireReloadEvent) throws ENOVGeneralException
    {
	attachCat(createAttachMessage(prod, cat.getNode().UUID, cat, type),
		fireReloadEvent);
    }

    /**
     * Attaches the given categories to the given specifications in a single
     * message, then notifies listeners for each category.
     **/
    public void attachCat(Cat[] cats, boolean[] checkTypes, XNode[] specs)
	    throws ENOVGeneralException
    {
	// A null message means createAttachMessage failed on the input, for example because of empty
	// arrays or too few checkTypes.
	XNode input = createAttachMessage(cats, checkTypes, specs);
	if (input == null)
	    throw new CategoryException("Invalid client input");
	attachCat(new XNode[]
	{ input });
	for (int i = 0; i < cats.length; i++)
	    fireCatObjectModified(cats[i]);
    }

    public void attachCat(XNode[] nodes) throws ENOVGeneralException
    {
	attachCat(nodes, true);
    }

    /**
     * Sends a prepared attach message and caches the returned product links.
     * product_alreadyAttached is cleared first; the reply's legacy check sets it again if the
     * server sent a WARNING, so isproductAttached tells callers afterwards whether that happened.
     */
    public void attachCat(XNode[] nodes, boolean fireReloadEvent)
	    throws ENOVGeneralException
    {
	XNode[] retValue = null;
	product_alreadyAttached = false;

	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		print("attachCategoryList input", nodes);
	    retValue = this.specRef.sendMessageToServer(
		    "EDV_attachCategoryList", nodes);

	    if (isVerbose(4))
		print("attachCategoryList output", retValue);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
	legacyErrorCheck(retValue);// TROWS LEGACY ERRORS AS EXCEPTIONS
	if (retValue == null || retValue.length == 0)
	    throw new CategoryException("wBadData");
	/*
	 * NO FORMAT VERIFICATION HERE. JUST CHECK THE VALIDITY OF THE LAST
	 * NODE. REMEMBER, BEFORE YOU CALL THIS OPERATION THE CURRENT NODE HAS
	 * TO BE EXPANDED.
	 */
	XNode xn = retValue[0];
	if ("ENOVIA_CATEGORYSPEC".equals(retValue[0].Nodes[0].Type))
	{
	    /* MODIFY NODE TAKING OUT THE FIRST LEVEL OF THE NODE */
	    Node[] aux_nodes = new Node[retValue[0].Nodes.length - 1];
	    System.arraycopy(retValue[0].Nodes, 1, aux_nodes, 0,
		    aux_nodes.length);
	    xn = new XNode("", "", aux_nodes);
	}
	catCache.addProducts(xn);
	this.isDirty = true;
	fireCatAttachmentsModified();// must repaint the whole tree
	// all the cat icons.
	if (fireReloadEvent)
	    fireReloadCatAttachments();// must reset icon
    }

    /*
     * method to modify link information of category attached to product
     */
    protected void modifyCatLnkInfo(Prod prod, Cat cat, String type,
	    boolean fireReloadEvent) throws ENOVGeneralException
    {
	modifyCatLnkList(createAttachMessage(prod, cat.getNode().UUID, cat,
		type), fireReloadEvent);
    }

    /**
     * Same flow as attachCat with the EDV_modifyCategoryLnkList request, but attachment listeners
     * get only the optional reload, with no repaint notification.
     */
    public void modifyCatLnkList(XNode[] nodes, boolean fireReloadEvent)
	    throws ENOVGeneralException
    {
	XNode[] retValue = null;
	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		print("modifyCategoryLnkList input", nodes);
	    retValue = this.specRef.sendMessageToServer(
		    "EDV_modifyCategoryLnkList", nodes);

	    if (isVerbose(4))
		print("modifyCategoryLnkList output", retValue);
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
	legacyErrorCheck(retValue);// TROWS LEGACY ERRORS AS EXCEPTIONS
	if (retValue == null || retValue.length == 0)
	    throw new CategoryException("wBadData");

	/*
	 * NO FORMAT VERIFICATION HERE. JUST CHECK THE VALIDITY OF THE LAST
	 * NODE. REMEMBER, BEFORE YOU CALL THIS OPERATION THE CURRENT NODE HAS
	 * TO BE EXPANDED.
	 */
	XNode xn = retValue[0];
	if ("ENOVIA_CATEGORYSPEC".equals(retValue[0].Nodes[0].Type))
	{
	    /* MODIFY NODE TAKING OUT THE FIRST LEVEL OF THE NODE */
	    Node[] aux_nodes = new Node[retValue[0].Nodes.length - 1];
	    System.arraycopy(retValue[0].Nodes, 1, aux_nodes, 0,
		    aux_nodes.length);
	    xn = new XNode("", "", aux_nodes);
	}
	catCache.addProducts(xn);
	this.isDirty = true;
	if (fireReloadEvent)
	    fireReloadCatAttachments();// must reset icon
    }



    /**
     * Changes the attachment between a product and a category or spec to the named type and
     * returns the cached attachment object. A RulesValidationException, meaning validation was
     * declined, is swallowed quietly. Other errors are shown in an error dialog, and the
     * attachment then keeps its previous type.
     */
    public CatAttachment setCatAttachmentByName(Prod prod, CatEdObject object,
	    String type)
    {
	// Get the Cat Attachment first; it is then passed to
	// _setCatAttachmentByName().

	CatAttachment catAttachment = catCache.getCatAttachment(prod, object);

	try
	{
	    _setCatAttachmentByName(catAttachment, prod, object, type);

	    if (object instanceof Spec)
	    {
		// For specs, the status bar shows the removal message when the deauthorize type was chosen
		// and hides it for any other type.
		String msg = CategoryCATlet.getString("SBRemoveAuthSuc");
		// Assume Remove is chosen if the Detach string is specified.
		if (CategoryCATlet.getString("attachSpecDeauthorize").equals(
			type))
		    masterCATlet.displayStatusBarMessage(msg);
		else
		    // Otherwise, Attach is assumed.
		    masterCATlet.hideStatusBarMessage(msg);
	    }
	} catch (RulesValidationException re)
	{
	    // do nothing
	} catch (ENOVGeneralException ge)
	{
	    // The exception's message is used when present, otherwise its toString.
	    String title = CategoryCATlet.getString("ErrMessageTitle");
	    String msg = ge.getMessage();
	    if (msg == null)
		msg = ge.toString();
	    CATJOptionPane.showOptionDialog(CommonSupport
		    .getMainFrame(), msg, title, JOptionPane.DEFAULT_OPTION,
		    JOptionPane.ERROR_MESSAGE, null, null, null);
	}

	return catAttachment;
    }


    /**
     * Does nothing when the current description already equals type. Categories are detached, or
     * validated when mandatory and then relinked. Specifications are validated and attached. Any
     * CategoryException or ENOVGeneralException restores the previous type name before rethrowing,
     * so the cached attachment never keeps a type the server rejected.
     */
    private void _setCatAttachmentByName(CatAttachment m_catAttachment,
	    Prod prod, CatEdObject object, String type)
	    throws ENOVGeneralException
    {

	CategoryException ex = null;
	ENOVGeneralException gex = null;
	String desc = m_catAttachment.getDescription();
	if (desc.equals(type))
	    return;
	try
	{
	    // A PropertyVetoException from this call is wrapped and thrown at once, skipping the
	    // restore below.
	    m_catAttachment.setTypeByName(type);
	    String m_type = m_catAttachment.getType();
	    if (object instanceof Cat)
	    {
		if (m_catAttachment.isDetach())
		    detachCat(prod, (Cat) object, m_catAttachment.getType());
		else
		{
		    trace
			    .println("CategoryModel._setCatAttachmentByName - before calling modifyCatLnkInfo ");

		    trace.println("Attachment type = " + m_type);
		    // Only the MANDATORYCAT type goes through rule validation before the link is changed.
		    if (m_type.equals("MANDATORYCAT"))
		    {
			validateMandatory(prod, (Cat) object);
		    }

		    modifyCatLnkInfo(prod, (Cat) object, m_type, false);
		}
	    } else if (object instanceof Spec)
	    {
		trace.println("DEV 051705: calling attachSpec...");
		trace.println("DEV 051705: the incoming attachment type is "
			+ m_catAttachment.getType());

		if (m_type.equals("ATTACHSPECLOCK"))
		    trace.println("DEV 051705: non-replaceable "
			    + "request...calling verifyFilterIntegrity");

		// A declined or failed validation throws before attachSpec, so nothing is sent to the
		// server.
		validateModificationSpec(prod, (Spec) object, m_type);

		attachSpec(prod, (Spec) object, m_type, true);
	    }
	    return;
	} catch (PropertyVetoException e)
	{
	    throw new CategoryException(e);
	} catch (CategoryException catEx)
	{
	    ex = catEx;
	} catch (ENOVGeneralException gen)
	{
	    gex = gen;
	}
	// restore the previous attachment type after a failure
	try
	{
	    // Restores by the earlier description; a veto on the restore is ignored and the original
	    // failure is still thrown.
	    m_catAttachment.setTypeByName(desc);
	} catch (PropertyVetoException pve)
	{
	    // ignore
	}
	if (ex != null)
	    throw ex;
	if (gex != null)
	    throw gex;
    }




    public CatAttachment getCatAttachment(Prod prod, CatEdObject object)
    {
	return catCache.getCatAttachment(prod, object);
    }

    public CatAttachment getCatAttachmentTypeDefined(Prod prod, Cat cat)
    {
	return catCache.getCatAttachmentTypeDefined(prod, cat);
    }

    /**
     * Fetches product link information for one object with the effectivity filter appended, and
     * returns the first reply XNode. When the reply is empty or any error occurs it returns null;
     * errors are reported as a non-acknowledged message instead of being thrown.
     */
    private XNode getLinkInfo(XNode anActiveGui)
    {
	CategoryException ce = null;
	try
	{
	    CommonSupport.showWaitingCursor();
	    XNode[] input =
	    { appendEffFilterNode(anActiveGui) };
	    if (isVerbose(4))
		print("getCategoryInformationList input", input);
	    XNode[] results = this.specRef.sendMessageToServer(
		    "EDV_getCategoryInformationList", input);
	    if (isVerbose(4))
		print("getCategoryInformationList output", results);
	    if (results.length > 0)
		return results[0];
	} catch (ENOVGeneralException ex)
	{
	    ce = new CategoryException(ex);
	} catch (org.omg.CORBA.SystemException ex)
	{
	    ce = new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    ce = new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}

	if (ce != null)
	{
	    String msg = ce.getMessage();
	    if (msg == null)
		msg = ce.toString();
	    CommonSupport.sendNonAckMessage(1, msg);
	}
	return null;
    }

    public MutableTreeNode getProducts(Cat cat)
    {
	trace.println("CategoryModel::getProducts: ",
		4);
	trace.println("- input cat: " + cat, 4);
	// prodLoadTable marks categories whose links were already fetched. The mark is set before the
	// fetch, so even a failed fetch is not repeated until getCategories(..., true) clears the
	// table.
	EnovOctetSeq key = cat.getUUID();

	if (prodLoadTable.get(key) == null)
	{
	    prodLoadTable.put(key, "");
	    XNode anActiveXNode = getLinkInfo(cat.getXNode());
	    // A null link reply is ignored by addProducts, and the cached product tree is still built
	    // from whatever links exist.
	    catCache.addProducts(anActiveXNode);
	}

	return catCache.getProducts(cat);
    }

    public MutableTreeNode getProductsForSpec(Spec spec)
    {
	trace.println("CategoryModel::getProductsForSpec: ",
		4);
	trace.println("- input spec: " + spec, 4);
	// The reply is printed unconditionally. When it holds products, the Prods are added to a clone
	// so the Spec in the category tree is not changed; with none, spec itself is returned.
	XNode anActiveXNode = getLinkInfo(spec.getXNode());
	Spec retVal;
	System.out.println("The returned products for spec is ");
	NodeUtilities.print(anActiveXNode, "", "");

	if (anActiveXNode.Nodes.length > 0)
	    retVal = (Spec) spec.clone();
	else
	    retVal = spec;
	for (int i = 0; i < anActiveXNode.Nodes.length; i++)
	    retVal.add(new Prod(anActiveXNode.Nodes[i]));
	return retVal;
    }

    /**
     * Appends a Prod to parent for every node of the first reply XNode. The request is the
     * object's XNode, followed by filter when one is given. A null reply adds nothing, and
     * failures are wrapped in CategoryException.
     */
    public void getAttachedChildren(DefaultMutableTreeNode parent,
	    CatEdObject object, XNode filter) throws ENOVGeneralException
    {
	XNode[] activeNodes = null;

	if (filter != null)
	{
	    activeNodes = new XNode[2];
	    activeNodes[0] = object.getXNode();
	    activeNodes[1] = filter;
	} else
	{
	    activeNodes = new XNode[1];
	    activeNodes[0] = object.getXNode();
	}

	try
	{
	    CommonSupport.showWaitingCursor();
	    if (isVerbose(4))
		NodeUtilities.print(activeNodes,
			"getCategoryInformationList input", "");

	    XNode[] nodes = this.specRef.sendMessageToServer(
		    "EDV_getCategoryInformationList", activeNodes);

	    if (isVerbose(4))
		NodeUtilities.print(nodes,
			"getCategoryInformationList output", "");

	    int counter = 0;

	    if (nodes != null)
		counter = nodes[0].Nodes.length;

	    for (int i = 0; i < counter; i++)
	    {
		Node node = nodes[0].Nodes[i];
		Prod aux = new Prod(node);
		parent.add(aux);
	    }
	} catch (ENOVGeneralException ex)
	{
	    throw new CategoryException(ex);
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    throw new CategoryException(ex);
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	}
    }


    public int getSpecAttachmentCount(Prod prod, Cat cat)
    {
	return catCache.getSpecAttachmentCount(prod, cat);
    }


    private void clearCache()
    {
	catCache.clear();
    }

    //

    public void sortTree(boolean ascending)
    {
	// Sorts, for each child of the root, that child's own children; the root's direct children
	// keep their order. In VS mode this sorts the categories and the variability spaces. Otherwise
	// the root is the category root, so each category's specs are sorted while the categories keep
	// their order.
	synchronized (treeModel)
	{
	    DefaultMutableTreeNode root = getRoot();

	    int rootSize = root.getChildCount();
	    if (rootSize <= 0)
		return;

	    for (int i = 0; i < rootSize; i++)
	    {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
			.getChildAt(i);
		// A node with one child is still rebuilt, while a node with none is skipped.
		int size = node.getChildCount();

		if (size >= 1)
		{
		    MutableTreeNode[] children = new MutableTreeNode[size];
		    for (int j = 0; j < size; j++)
			children[j] = (MutableTreeNode) node.getChildAt(j);
		    QuickSort.sort(children, ascending);
		    node.removeAllChildren();
		    for (int k = 0; k < size; k++)
			node.add(children[k]);
		}
	    }
	    // reload tells tree listeners that the whole structure changed, since the children were
	    // re-added without per-node events.
	    treeModel.reload();
	}
    }

    /**
     * Static logging helpers that forward to NodeUtilities.print with the label str and an empty
     * indent.
     */
    public static void print(String str, XNode[] nodes)
    {
	NodeUtilities.print(nodes, str, "");
    }
    public static void print(String str, XNode node)
    {
	NodeUtilities.print(node, str, "");
    }

    public void addTreeModelListener(TreeModelListener l)
    {
	treeModel.addTreeModelListener(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
	treeModel.removeTreeModelListener(l);
    }

    // -----------------------------------------------------------------------
    //

    public void addCatAttachmentListener(CatAttachmentListener acl)
    {
	attachListeners.addElement(acl);
    }

    public void removeCatAttachmentListener(CatAttachmentListener acl)
    {
	attachListeners.removeElement(acl);
    }

    public void fireReloadCatAttachments()
    {
	// Listeners run while the vector's lock is held, so add or remove calls from other threads
	// wait until the notification ends.
	synchronized (attachListeners)
	{
	    int count = attachListeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatAttachmentListener) attachListeners.elementAt(i))
			.reloadCatAttachments();
	    }
	}
    }

    //

    public void addCatListener(CatListener acl)
    {
	listeners.addElement(acl);
    }

    public void removeCatListener(CatListener acl)
    {
	listeners.removeElement(acl);
    }

    /**
     * Called after modify, detachCat and category attach changes; the listener receives the
     * changed object.
     */
    protected void fireCatObjectModified(CatEdObject catObj)
    {
	synchronized (listeners)
	{
	    int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatListener) listeners.elementAt(i))
			.catObjectModified(catObj);
	    }
	}
    }

    protected void fireCatAttachmentsModified()
    {
	synchronized (listeners)
	{
	    int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatListener) listeners.elementAt(i))
			.catAttachmentsModified();
	    }
	}
    }

    protected void fireCatObjectAdded(CatEdObject catObj)
    {
	synchronized (listeners)
	{
	    int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatListener) listeners.elementAt(i)).catObjectAdded(catObj);
	    }
	}
    }

    protected void fireCatObjectCreated(CatEdObject catObj)
    {
	synchronized (listeners)
	{
	    int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatListener) listeners.elementAt(i))
			.catObjectCreated(catObj);
	    }
	}
    }

    /**
     * Listeners receive the current root, which after refreshLocal or reload is the newly
     * installed one.
     */
    protected void fireCatObjectListReloaded()
    {
	synchronized (listeners)
	{
	    DefaultMutableTreeNode node = getRoot();
	    int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((CatListener) listeners.elementAt(i))
			.catObjectListReloaded(node);
	    }
	}
    }

    public void invokeCatObjectListReloaded()
    {
	fireCatObjectListReloaded();
    }

    /**
     * Builds a CatEdObject from an XNode picked elsewhere and announces it as created, which
     * drives the same listener path as a real creation. A null XNode, or one the factory cannot
     * convert, is ignored after logging.
     */
    public void invokeCatObjectSelection(XNode picked)
    {
	if (picked == null)
	    return;
	CatEdObject obj = null;
	try
	{
	    obj = CategoryFactory.createCatEdObject(picked);
	} catch (CategoryException ex)
	{
	    ex.printStackTrace();
	    trace.print("The XNode is not of type CatEdObject");
	    return;
	}
	if (obj == null)
	    return;
	this.fireCatObjectCreated(obj);
    }

    /** Return the Configuration View uuid of a Variability Space. **/
    public byte[] getCvUuidFromVsNode(VarSpace vsNode)
    {
	// Returns an empty array, never null, when the node, its name, the space looked up by that
	// name, or its configuration view id is missing.
	byte[] emptyUuid = new byte[0];

	if (vsNode == null)
	    return emptyUuid;

	String vsName = vsNode.getName();

	if (vsName == null || vsName.length() <= 0)
	    return emptyUuid;

	CfgSOVariabilitySpace varSpace = CfgMngVariabilitySpace
		.getVariabilitySpace(vsName);
	if (varSpace == null || varSpace.getCVUid() == null)
	    return emptyUuid;

	return varSpace.getCVUid();
    }

    /**
     * Return an Xnode representing the Configuration View of a Variability
     * Space.
     **/
    public XNode getCvXNodeFromVsNode(VarSpace vsNode)
    {
	// An empty uuid becomes a null XNode; otherwise the uuid is turned into an XNode through
	// AppliUtilities.
	XNode cvXNode = null;

	byte[] cvUuid = getCvUuidFromVsNode(vsNode);
	if (cvUuid.length == 0)
	    return cvXNode;
	else
	    return AppliUtilities.getXNodeFromUUID(cvUuid);
    }

    /**
     * Checks the mutual-exclusion rules for a category when validation is enabled. A true Result
     * means the server found rule messages, which are shown with a prompt to continue. Declining
     * throws RulesValidationException, and a failed command throws ENOVGeneralException with
     * cleaned messages. The status bar and cursor are always reset.
     */
    public void validateMutuallyExclusive(Cat cat) throws ENOVGeneralException
    {
	if (!isValidationEnabled())
	    return;
	CategoryCATlet.displayStatusBarMsg(
		"validate.category.statusbar.cat.change");
	CommonSupport.showWaitingCursor();
	try
	{
	    ENOVIAppCommand retriever = ENOVAppCommandFactory.createCommand(
		    "EDV_validateRulesForMutex");
	    retriever.setBObjectKeyParameter("Param0", new BObjectKey(
		    cat.getType(), cat.getNode().UUID));
	    if (retriever.execute())
	    {
		if (retriever.getBooleanResult("Result"))
		{
		    ValidationDialog vd = new ValidationDialog(
			    CategoryCATlet.getString(
				    "validate.category.title.cat.change",
				    Integer.toString(retriever.getMessages().length)),
			    retriever.getMessages());
		    // Continuing returns normally and lets the caller go on with its change.
		    if (!vd.promptToContinue(CategoryCATlet.getString(
			    "validate.category.message.prompt",
			    VariantLanguage.getString(
				    "VPMInstanceEditor", 
				    "str_OK"))))
		    {
			throw new RulesValidationException();
		    }
		}
	    } else
	    {
		throw new ENOVGeneralException(
			reviseMessages(retriever.getMessages()));
	    }
	} catch (ENOVGeneralException gex)
	{
	    throw gex;
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    CommonSupport.sendNonAckMessage(1,
		    CategoryCATlet.getString(
			    "validate.category.error.client"));
	    throw new RulesValidationException();
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	    CategoryCATlet.clearStatusBarMsg();
	}
    }

    // Shows the filters affected by attaching the given object to the product.
    public void verifyFilterIntegrity(Prod prod, CatEdObject edObject)
    {
	// Warns about filters that attaching edObject to prod would break. The command failing, or any
	// exception, is only logged; the method never throws and never blocks the change.
	if (!isValidationEnabled())
	    return;
	trace.println("CategoryModel.verifyFilterIntegrity");

	try
	{
	    trace.println("calling EDV_verifyFilters");
	    ENOVIAppCommand filterChecker = ENOVAppCommandFactory
		    .createCommand("EDV_verifyFilters");

	    filterChecker.setXNodeParameter("Param0", prod.getXNode());

	    XNode catNode = null;
	    XNode specNode = null;
	    XNode _verifyObject;
	    // type 0 selects the category message and 1 the spec message. An object of any other kind
	    // sends no Param1 and gets the category message.
	    int type = 0;
	    if (edObject instanceof Cat)
	    {
		trace.println("DEV 051705:  verifying a category");
		_verifyObject = edObject.getXNode();
		filterChecker.setXNodeParameter("Param1", _verifyObject);
	    } else if (edObject instanceof Spec)
	    {
		trace.println("DEV 051705:  verifying a spec");
		type = 1;
		_verifyObject = edObject.getXNode();
		filterChecker.setXNodeParameter("Param1", _verifyObject);
	    }
	    if (!filterChecker.execute())
	    {
		trace.println(
			"ERROR! verification of the filters failed!");
		return;
	    }

	    CATStringList brokenFilterTitles = filterChecker
		    .getStringListResult("filterNames");
	    int nFilters = brokenFilterTitles.size();

	    trace.println(
		    "There are " + nFilters + " filters affected");

	    // The dialog lists one broken filter title per line under the type-specific message.
	    if (nFilters > 0)
	    {
		String title = VpmLanguage.VPMConfigRB
			.getString("FilterValidationTitle");
		String msg = "";
		if (type == 0)
		    msg = VpmLanguage.VPMConfigRB
			    .getString("FilterValidationMsg1");
		else if (type == 1)
		    msg = VpmLanguage.VPMConfigRB
			    .getString("FilterValidationMsg2");

		msg += "\n";

		for (int i = 0; i < nFilters; i++)
		{
		    msg += (String) brokenFilterTitles.get(i);
		    trace.println(
			    "[" + (String) brokenFilterTitles.get(i) + "]");
		    msg += "\n";
		}
		trace.println("message = " + msg);
		CATJOptionPane.showMessageDialog(masterCATlet, msg, title,
			JOptionPane.WARNING_MESSAGE);
	    }
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * Same flow as validateMutuallyExclusive, but asks the EDV_validateMandatory command about
     * making cat mandatory for prod.
     */
    public void validateMandatory(Prod prod, Cat cat)
	    throws ENOVGeneralException
    {
	if (!isValidationEnabled())
	    return;
	CategoryCATlet.displayStatusBarMsg(
		"validate.category.statusbar.cat.change");
	CommonSupport.showWaitingCursor();
	try
	{
	    ENOVIAppCommand retriever = ENOVAppCommandFactory.createCommand(
		    "EDV_validateMandatory");
	    retriever.setBObjectKeyParameter("Param0", new BObjectKey(
		    prod.getType(), prod.getNode().UUID));
	    retriever.setBObjectKeyParameter("Param1", new BObjectKey(
		    cat.getType(), cat.getNode().UUID));
	    if (retriever.execute())
	    {
		if (retriever.getBooleanResult("Result"))
		{
		    ValidationDialog vd = new ValidationDialog(
			    CategoryCATlet.getString(
				    "validate.category.title.cat.change",
				    Integer.toString(retriever.getMessages().length)),
			    retriever.getMessages());
		    if (!vd.promptToContinue(CategoryCATlet.getString(
			    "validate.category.message.prompt",
			    VariantLanguage.getString(
				    "VPMInstanceEditor", 
				    "str_OK"))))
		    {
			throw new RulesValidationException();
		    }
		}
	    } else
	    {
		throw new ENOVGeneralException(
			reviseMessages(retriever.getMessages()));
	    }
	} catch (ENOVGeneralException gex)
	{
	    throw gex;
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    CommonSupport.sendNonAckMessage(1,
		    CategoryCATlet.getString(
			    "validate.category.error.client"));
	    throw new RulesValidationException();
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	    CategoryCATlet.clearStatusBarMsg();
	}
    }

    /**
     * Same flow as validateMandatory for a spec, with the requested attachment type as a third
     * parameter.
     */
    public void validateModificationSpec(Prod prod, Spec spec, String type)
	    throws ENOVGeneralException
    {
	if (!isValidationEnabled())
	    return;

	CategoryCATlet.displayStatusBarMsg(
		"validate.category.statusbar.spec.change");
	CommonSupport.showWaitingCursor();
	try
	{
	    ENOVIAppCommand retriever = ENOVAppCommandFactory.createCommand(
		    "EDV_validateModificationSpec");

	    retriever.setBObjectKeyParameter("Param0", new BObjectKey(prod
		    .getType(), prod.getNode().UUID));

	    retriever.setBObjectKeyParameter("Param1", new BObjectKey(spec
		    .getType(), spec.getNode().UUID));

	    retriever.setParameter("Param2", type);

	    if (retriever.execute())
	    {
		if (retriever.getBooleanResult("Result"))
		{
		    ValidationDialog vd = new ValidationDialog(
			    CategoryCATlet.getString(
				    "validate.category.title.spec.change",
				    Integer.toString(retriever.getMessages().length)),
			    retriever.getMessages());
		    if (!vd.promptToContinue(CategoryCATlet.getString(
			    "validate.category.message.prompt",
			    VariantLanguage.getString(
				    "VPMInstanceEditor", 
				    "str_OK"))))
		    {
			throw new RulesValidationException();
		    }
		}
	    } else
	    {
		throw new ENOVGeneralException(
			reviseMessages(retriever.getMessages()));
	    }
	} catch (ENOVGeneralException gex)
	{
	    throw gex;
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    CommonSupport.sendNonAckMessage(1,
		    CategoryCATlet.getString(
			    "validate.category.error.client"));
	    throw new RulesValidationException();
	} finally
	{
	    CommonSupport.hideWaitingCursor();
	    CategoryCATlet.clearStatusBarMsg();
	}
    }

    /**
     * Validation stays on unless the CategoryRepository setting is present and reads as false. A
     * missing repository, an absent key or a read error all leave it enabled.
     */
    private boolean isValidationEnabled()
    {
	SettingRepository rep = SettingRepository
		.getRepository("CategoryRepository");
	if (rep == null)
	    return true;
	if (rep.isPresent(CategoryCATlet.getString("Property_Validation")))
	    try
	    {
		return rep.readBoolean(
			CategoryCATlet.getString("Property_Validation"));
	    } catch (SettingException ex)
	    {
		ex.printStackTrace();
	    }
	return true;
    }

    /**
     * Copies the messages and replaces each one starting with "VARIANT:" by a new message without
     * the prefix, keeping severity, file name and line. For example "VARIANT:abc" becomes "abc". A
     * null input gives an empty array.
     */
    private ENOVIMessage[] reviseMessages(ENOVIMessage[] messages)
    {
	if (messages == null)
	    return new ENOVIMessage[0];
	ENOVIMessage[] rc = new ENOVIMessage[messages.length];
	String prefix = LEGACYTYPE + ":";
	for (int i = 0; i < messages.length; i++)
	{
	    if (messages[i].getMessage().startsWith(prefix))
		rc[i] = new ENOVMessage(messages[i].getSeverity(),
			messages[i].getMessage().substring(prefix.length()),
			messages[i].getFileName(),
			messages[i].getFileLineNumber());
	    else
		rc[i] = messages[i];
	}
	return rc;
    }

    public boolean isproductAttached()
    {
	return this.product_alreadyAttached;
    }

    /*
     * The following class is the cache of all category, specification and
     * product attachment information.
     */
    public class CatModelCache
    {
	/**
	 * prodTable maps product UUID to Prod, linkTable maps product UUID to its LinkInfo, catTable
	 * maps category UUID to the tree's Cat, and prodByCatTable caches the product tree built for
	 * each category UUID.
	 */
	private Hashtable prodTable;
	private Hashtable linkTable;
	private Hashtable catTable;
	private Hashtable prodByCatTable;

	public CatModelCache()
	{
	    prodTable = new Hashtable();// prod by prod cache
	    linkTable = new Hashtable();// info cache: max # is prod #, 1 per
	    // prod.
	    catTable = new Hashtable();
	    prodByCatTable = new Hashtable(); // cat by prod table.
	}

	/**
	 * catTable is kept, so categories already registered stay reachable through getCat until
	 * deleteCat removes them.
	 */
	public void clear()
	{
	    trace.println("CatModelCache's clear ");
	    linkTable.clear();
	    prodByCatTable.clear();
	    prodTable.clear();
	}

	// synchronized against concurrent access
	public synchronized void addProducts(XNode prodNodes)
	{
	    trace.println("CatModelCache addProducts");
	    // Each node of the XNode describes one product; a null XNode or node array is ignored.
	    if (prodNodes == null || prodNodes.Nodes == null)
		return;
	    int size = prodNodes.Nodes.length;
	    trace.println(
		    "CatModelCache addProducts : # of prods " + size);
	    for (int i = 0; i < size; i++)
	    {
		addProduct(prodNodes.Nodes[i]);
	    }
	}

	public void addCategories(TreeNode root)
	{
	    trace.println("CatModelCache's addCategories ");
	    int cnt = root.getChildCount();
	    for (int x = 0; x < cnt; x++)
	    {
		TreeNode node = root.getChildAt(x);
		if (node instanceof Cat)
		{
		    addCategory((Cat) node);
		}
	    }
	}

	public void addCategory(Cat aCat)
	{
	    trace.println("CatModelCache's addCategory ");
	    catTable.put(aCat.getUUID(), aCat);
	}

	/**
	 * Merges one product node into its LinkInfo, keyed by the OID attribute; nodes without OID are
	 * skipped. CHILD attributes record child products, category-type attributes record category
	 * links and invalidate that category's product tree, and spec-type attributes record spec
	 * links. The Prod built from the node then replaces any earlier one for the same UUID.
	 */
	public void addProduct(Node aNode)
	{
	    trace.println("CatModelCache:: addProduct");
	    byte[] bytes = NodeUtilities.getOctetSeqValue(aNode, "OID");
	    if (bytes == null)
		return;
	    EnovOctetSeq octets = new EnovOctetSeq(bytes);
	    LinkInfo aux = (LinkInfo) linkTable.get(octets);
	    if (aux == null)
	    {
		aux = new LinkInfo();
		linkTable.put(octets, aux);
	    }
	    ProductAttribute[] attrs = aNode.AttributeList;
	    int size = aNode.AttributeList.length;
	    for (int i = 0; i < size; i++)
	    {
		String name = attrs[i].Name;
		if ("CHILD".equals(name))
		{
		    bytes = NodeUtilities.anyToOctetSeq(attrs[i].Value);
		    aux.addChild(new EnovOctetSeq(bytes));
		} else if (CatAttachment.isCatType(name))
		{
		    bytes = NodeUtilities.anyToOctetSeq(attrs[i].Value);
		    EnovOctetSeq uuid = new EnovOctetSeq(bytes);
		    // A firm category link first removes the old link, including its type-defined flag,
		    // and all spec links for that category's specs. For example, MANDATORYCAT=C clears the
		    // records for every Spec under C before recording C as mandatory.
		    if (name.equals("MANDATORYCAT") || name.equals(
			    "NOTMANDATORYCAT") || name.equals("DETACHCAT"))
		    {
			aux.removeCat(uuid);
			Cat cat = (Cat) catTable.get(uuid);
			if (cat != null)
			{
			    int cnt = cat.getChildCount();
			    for (int x = 0; x < cnt; x++)
			    {
				TreeNode child = cat.getChildAt(x);
				if (child instanceof Spec)
				    aux.removeSpec(((Spec) child).getUUID());
			    }
			}
		    }
		    aux.addCatAttach(uuid, name);
		    // must clear cache so it can be rebuilt.
		    prodByCatTable.remove(uuid);
		} else if (CatAttachment.isSpecType(name))
		{
		    bytes = NodeUtilities.anyToOctetSeq(attrs[i].Value);
		    aux.addSpecAttach(new EnovOctetSeq(bytes), name);
		}
	    }
	    // The Prod wraps a single-node XNode made from this node, and both the LinkInfo and
	    // prodTable now point to it.
	    XNode xnode = NodeUtilities.createXNode(aNode);
	    Prod prod = new Prod(xnode);
	    aux.setProd(prod);
	    prodTable.put(octets, prod);
	}

	//
	// Delete support
	public synchronized void deleteCat(Cat cat)
	{
	    trace.println(
		    "CatModelCache's deleteCat");
	    if (cat == null)
		return;
	    // The category's specs are removed first, then its cached product tree is dropped, then
	    // its link is removed from every product.
	    Cat aux = (Cat) catTable.remove(cat.getUUID());
	    if (aux != null)
	    {
		int cnt = aux.getChildCount();
		for (int x = 0; x < cnt; x++)
		{
		    TreeNode node = cat.getChildAt(x);
		    if (node instanceof Spec)
			deleteSpec((Spec) node);
		}
	    }
	    MutableTreeNode remove = (MutableTreeNode) prodByCatTable.remove(cat
		    .getUUID());
	    for (Enumeration linkEnum = linkTable.elements(); linkEnum
		    .hasMoreElements();)
	    {
		LinkInfo info = (LinkInfo) linkEnum.nextElement();
		info.removeCat(cat.getUUID());
	    }
	}

	/**
	 * Removes spec from the cached Cat that equals its ancestor and from every product's spec
	 * links. The cached Cat may be a different object from the ancestor, so the child is found
	 * with equals.
	 */
	public void deleteSpec(Spec spec)
	{
	    trace.println(
		    "CatModelCache's deleteSpec");
	    if (spec == null)
		return;
	    Cat aux = (Cat) spec
		    .getAncestor(catClass == null ? (catClass = loadClass("com.lanvebex.enovia.variant.category.object.Cat"))
			    : catClass);
	    if (aux != null)
	    {
		aux = (Cat) catTable.get(aux.getUUID());
		if (aux != null)
		{
		    int cnt = aux.getChildCount();
		    for (int x = 0; x < cnt; x++)
		    {
			if (spec.equals(aux.getChildAt(x)))
			{ // diff object.
			    aux.remove(x);
			    break;
			}
		    }
		}
	    }
	    for (Enumeration linkEnum = linkTable.elements(); linkEnum
		    .hasMoreElements();)
	    {
		LinkInfo info = (LinkInfo) linkEnum.nextElement();
		info.removeSpec(spec.getUUID());
	    }
	}

	/**
	 * Dispatches to deleteCat or deleteSpec; any other object is only reported on standard output.
	 */
	public void deleteCatEdObject(CatEdObject delObj)
	{
	    trace.println(
		    "CatModelCache's deleteCatEdObject");
	    if (delObj instanceof Cat)
		deleteCat((Cat) delObj);
	    else if (delObj instanceof Spec)
		deleteSpec((Spec) delObj);
	    else
		System.out.println("Unknown object: " + delObj);
	}

	public void deleteCatEdObjects(CatEdObjectController eoUtil)
	{
	    trace.println(
		    "CatModelCache's deleteCatEdObjects");
	    int size = eoUtil.getSize();
	    CatEdObject delObj = null;
	    for (int x = 0; x < size; x++)
	    {
		delObj = eoUtil.getCatEdObject(x);
		deleteCatEdObject(delObj);
	    }
	}

	/**
	 * Looks up the link between a product and a category by their UUIDs, returning null when the
	 * product has no LinkInfo or no such link.
	 */
	public CatAttachment getCat(EnovOctetSeq prod, EnovOctetSeq cat)
	{
	    trace.println("CatModelCache's getCat");
	    LinkInfo aux = (LinkInfo) linkTable.get(prod);
	    if (aux == null)
		return null;
	    return aux.getCat(cat);
	}

	/**
	 * Returns null only when an argument is null or the product has no LinkInfo. A product with no
	 * record for this category gets a new detach-category record, so repeated calls return the
	 * same object.
	 */
	public CatAttachment getCatAttachment(Prod prod, Cat cat)
	{
	    if (prod == null || cat == null)
		return null;
	    LinkInfo aux = (LinkInfo) linkTable.get(prod.getUUID());
	    CatAttachment aux2 = null;
	    if (aux != null)
	    {
		aux2 = aux.getCat(cat.getUUID());
		// create a detached attachment when none is recorded yet
		if (aux2 == null)
		{
		    aux2 = aux.addCatAttach(cat.getUUID(),
			    CatAttachment.getDetachCatType());
		}
		// The tool tip is rebuilt on every call from the product name, the category name and the
		// attachment's text.
		aux2.setToolTipText(CategoryCATlet.getString("attachToolTip",
			new String[]
			{ prod.getName(), cat.getName(),
				aux2.toString() }));
	    }
	    return aux2;
	}

	/**
	 * Like getCatAttachment, but returns the type-defined view of the link from
	 * LinkInfo.getCatTypeDefined, creating a detach record only when no link exists.
	 */
	public CatAttachment getCatAttachmentTypeDefined(Prod prod, Cat cat)
	{
	    if (prod == null || cat == null)
		return null;
	    LinkInfo aux = (LinkInfo) linkTable.get(prod.getUUID());
	    CatAttachment aux2 = null;
	    if (aux != null)
	    {
		aux2 = aux.getCatTypeDefined(cat.getUUID());
		// create a detached attachment when none is recorded yet
		if (aux2 == null)
		{
		    aux2 = aux.addCatAttach(cat.getUUID(),
			    CatAttachment.getDetachCatType());
		}
		aux2.setToolTipText(CategoryCATlet.getString("attachToolTip",
			new String[]
			{ prod.getName(), cat.getName(),
				aux2.toString() }));
	    }
	    return aux2;
	}

	public CatAttachment getCatAttachment(Prod prod, Spec spec)
	{
	    if (prod == null || spec == null)
		return null;
	    LinkInfo aux = (LinkInfo) linkTable.get(prod.getUUID());
	    CatAttachment aux2 = null;
	    if (aux != null)
	    {
		aux2 = aux.getSpec(spec.getUUID());
		// create a detached attachment when none is recorded yet
		if (aux2 == null)
		{
		    // A missing spec record is filled with the shared commonDetach type.
		    aux2 = aux.addSpecAttach(spec.getUUID(), commonDetach
			    .getType());
		}
		aux2.setToolTipText(CategoryCATlet.getString("attachToolTip",
			new String[]
			{ prod.getName(), spec.getName(),
				aux2.toString() }));
	    }
	    return aux2;
	}

	public CatAttachment getCatAttachment(Prod prod, CatEdObject object)
	{
	    CatAttachment aux = null;
	    if (prod == null || object == null)
		return null;
	    if (object instanceof Cat)
		aux = getCatAttachment(prod, (Cat) object);
	    else if (object instanceof Spec)
		aux = getCatAttachment(prod, (Spec) object);
	    return aux;
	}

	/**
	 * Counts the specs of the cached category that the product has attached with a non-detach
	 * type. An unknown product, a product with no spec links, or a category missing from catTable
	 * gives 0.
	 */
	public int getSpecAttachmentCount(Prod prod, Cat cat)
	{
	    trace.println(
		    "CatModelCache's getSpecAttachment");
	    if (prod == null || cat == null)
		return 0;


	    LinkInfo aux = (LinkInfo) linkTable.get(prod.getUUID());
	    if (aux == null || aux.specV == null)
		return 0; // quick
	    // return.

	    int count = 0;
	    Cat origCat = getSpecByCat(cat);
	    if (origCat == null)
		return 0;
	    int catCnt = origCat.getChildCount();
	    for (int x = 0; x < catCnt; x++)
	    {
		TreeNode node = origCat.getChildAt(x);
		if (node instanceof Spec)
		{
		    CatAttachment attach = aux.getSpec(((Spec) node).getUUID());
		    if (attach != null && !attach.isDetach())
		    {
			count++;
		    }
		}
	    }
	    return count;
	}

	/**
	 * Product trees are built once per category and reused until addProduct or deleteCat removes
	 * the cache entry.
	 */
	public MutableTreeNode getProducts(Cat cat)
	{
	    trace.println(
		    "CatModelCache's getProducts");
	    MutableTreeNode aux = (MutableTreeNode) prodByCatTable.get(cat
		    .getUUID());
	    if (aux == null)
	    {
		aux = createProductTree(cat);
		prodByCatTable.put(cat.getUUID(), aux);
	    }
	    return aux;
	}

	/**
	 * Recursively adds under parent the child products of parent that are also attached to the
	 * category. checkTable holds products already placed, keyed by UUID, which stops repeats and
	 * loops in the child graph.
	 */
	protected void addChildAttachments(EnovOctetSeq catUuid, Prod parent,
		Hashtable checkTable)
	{
	    trace.println(
		    "CatModelCache's addChildAttachments");
	    LinkInfo info = (LinkInfo) linkTable.get(parent.getUUID());
	    if (info != null && info.kidV != null)
	    {
		for (Enumeration kidEnum = info.kidV.elements(); kidEnum
			.hasMoreElements();)
		{
		    EnovOctetSeq childUUID = (EnovOctetSeq) kidEnum
			    .nextElement();
		    Prod childProd = (Prod) checkTable.get(childUUID);
		    if (childProd != null)
		    {
			// DefaultMutableTreeNode.add detaches a node from any earlier parent, so an already
			// placed child product ends up under this parent.
			parent.add(childProd);
		    } else
		    {
			CatAttachment catAtt = getCat(childUUID, catUuid);
			if (catAtt != null && !catAtt.isDetach())
			{
			    // The clone keeps the cached Prod in prodTable out of the displayed tree.
			    childProd = (Prod) ((Prod) prodTable.get(childUUID))
				    .clone();
			    parent.add(childProd);
			    checkTable.put(childUUID, childProd);
			    addChildAttachments(catUuid, childProd, checkTable);
			}
		    }
		}
	    }
	}

	// synchronized against concurrent access
	public synchronized MutableTreeNode createProductTree(Cat cat)
	{
	    trace.println(
		    "CatModelCache's createProductTree");
	    cat = (Cat) cat.clone(); // need to clone so as not to modify
	    // cache.
	    if (prodTable.size() <= 0)
		return cat;
	    // placed products are tracked by uuid
	    Hashtable placedTable = new Hashtable();
	    // Builds a tree under a clone of cat holding every product attached to it with a
	    // non-detach type, with each product's attached children nested below. For example, if P1
	    // and its child P2 are both attached, the result is cat, then P1, then P2. When the
	    // enumeration later reaches P2 it is already placed and is skipped.
	    for (Enumeration prodEnum = prodTable.elements(); prodEnum
		    .hasMoreElements();)
	    {
		Prod prod = (Prod) prodEnum.nextElement();
		Prod aux = (Prod) placedTable.get(prod.getUUID());
		if (aux == null)
		{ // not added yet.
		    CatAttachment catAtt = getCat(prod.getUUID(), cat.getUUID());
		    if (catAtt != null && !catAtt.isDetach())
		    {
			aux = (Prod) prod.clone();
			cat.add(aux);
			placedTable.put(prod.getUUID(), aux);
			addChildAttachments(cat.getUUID(), aux, placedTable);
		    }
		} else
		{
		    // only happens when its part of another product graph.
		}
	    }
	    return cat;
	}

	/**
	 * Returns the cached Cat with the same UUID, which is the instance holding the loaded specs.
	 */
	public Cat getSpecByCat(Cat cat)
	{
	    trace.println(
		    "CatModelCache's getSpecByCat");
	    return (Cat) catTable.get(cat.getUUID());
	}

	public Cat getCat(EnovOctetSeq uuid)
	{
	    trace.println("CatModelCache's getCat");
	    return (Cat) catTable.get(uuid);
	}

	/**
	 * Returns the child of the cached category whose UUID equals specUuid, or null. Every child of
	 * that category must be a Spec.
	 */
	public Spec getSpec(EnovOctetSeq catUuid, EnovOctetSeq specUuid)
	{
	    trace.println(
		    "CatModelCache's getSpec");
	    Cat cat = getCat(catUuid);
	    if (cat == null)
		return null;
	    int cnt = cat.getChildCount();
	    for (int x = 0; x < cnt; x++)
	    {
		Spec aux = (Spec) cat.getChildAt(x);
		if (aux.getUUID().equals(specUuid))
		{
		    return aux;
		}
	    }
	    return null;
	}
    }

    /**
     * Trace channel for this class; its level also drives isVerbose.
     */
    private Trace trace = Trace.getInstance(
	    "CategoryModel");
    private StartingModel startModel;
    /**
     * The single tree model handed to viewers. Most tree changes go through it so that listeners
     * get node events, while refreshLocal, reload and sortTree replace or reload the whole root.
     */
    private DefaultTreeModel treeModel;
    /**
     * Set by every server-side change and cleared only by a successful save.
     */
    private boolean isDirty = false;
    private PCModel pcModel; // created lazily and reused
    /**
     * Receive reload notifications about category attachments, kept separate from the CatListener
     * list.
     */
    private Vector attachListeners;
    private Vector listeners;
    private CatModelCache catCache;

    /**
     * Filled with the Cat class on first use by each getAncestor call site and shared by all
     * instances.
     */
    static Class catClass;

    private XNode lastSearch;// category search caches history.
    private Hashtable prodLoadTable = new Hashtable();// categories whose
    // products were already loaded

    private Integer verbose;
    /**
     * Supplies the effectivity filter, status-bar messages and the dialog parent for filter
     * warnings.
     */
    private VarCATlet masterCATlet;
    /**
     * Shared spec attachment built once. Only its type is read, as the type of the default record
     * created for a spec without one.
     */
    public static CatAttachment commonDetach = CatAttachment
	    .createSpecNotAvail();
    //
    private ServerReference specRef;

    /*
     * The following class represents all the relevant linking information
     * to a category.
     */
    protected class LinkInfo
    {
	/**
	 * The Prod this link information belongs to; it is also passed into each CatAttachment this
	 * object creates.
	 */
	Prod prod;

	/**
	 * kidV holds child product UUIDs, specV spec attachments, catV category attachments, and
	 * catV_typedefined the type-defined flags for categories. Each stays null until its first
	 * entry.
	 */
	protected Vector kidV = null;
	protected Vector specV = null;
	protected Vector catV = null;
	protected Vector catV_typedefined = null;

	public LinkInfo()
	{
	}

	public Prod getProd()
	{
	    return prod;
	}

	public void setProd(Prod prd)
	{
	    prod = prd;
	}

	public int getSpecCount()
	{
	    if (specV == null)
		return 0;
	    return specV.size();
	}

	public int getCatCount()
	{
	    if (catV == null)
		return 0;
	    return catV.size();
	}

	/**
	 * Null is ignored, and a UUID already present is not added twice, using EnovOctetSeq.equals
	 * through indexOf.
	 */
	public void addChild(EnovOctetSeq octets)
	{
	    if (octets == null)
		return;
	    if (kidV == null)
		kidV = new Vector();
	    else
	    {
		if (kidV.indexOf(octets) >= 0)
		    return; // already added
	    }
	    kidV.addElement(octets);
	}

	/**
	 * Records a category link. TYPEDEFINEDCAT and NOTTYPEDEFINEDCAT update only the type-defined
	 * flag list, and DETACHCAT also drops the flag. For example, TYPEDEFINEDCAT for a new category
	 * C adds a flag and a NOTMANDATORYCAT link. A later MANDATORYCAT changes only that link's
	 * type, and a later DETACHCAT removes the flag and sets the link to DETACHCAT.
	 */
	public CatAttachment addCatAttach(EnovOctetSeq octets, String type)
	{
	    if (octets == null)
		return null;
	    boolean isTDC = false;

	    if (type.equals("TYPEDEFINEDCAT")
		    || type.equals("NOTTYPEDEFINEDCAT"))
	    {
		isTDC = true;
		updateCatV_typedefined(octets, type);
	    } else if (type.equals("DETACHCAT"))
	    {
		removeCatAttachmentFromVector(catV_typedefined, octets);
	    }

	    CatAttachment aux = null;
	    // On the first category link the vector is created and no lookup is needed.
	    if (catV == null)
	    {
		catV = new Vector();
	    } else
	    {
		aux = getCat(octets);
	    }
	    if (aux != null)
	    {
		if (!isTDC)
		    aux.setType(type);
	    } else
	    {
		// A type-defined value alone creates a not-mandatory link, while for an existing link it
		// leaves the link type unchanged.
		if (isTDC)
		{
		    type = "NOTMANDATORYCAT";
		}
		aux = new CatAttachment(prod, octets, type);
		catV.addElement(aux);
	    }
	    return aux;
	}

	/**
	 * Updates the type of an existing link for the same UUID, otherwise appends a new one; null
	 * UUIDs return null.
	 */
	public CatAttachment addSpecAttach(EnovOctetSeq octets, String type)
	{
	    if (octets == null)
		return null;
	    if (specV == null)
		specV = new Vector();
	    else
	    {
		int size = specV.size();
		for (int x = 0; x < size; x++)
		{
		    CatAttachment aux = (CatAttachment) specV.elementAt(x);
		    if (aux.objectEquals(octets))
		    {
			aux.setType(type);
			return aux;
		    }
		}
	    }
	    CatAttachment aux = new CatAttachment(prod, octets, type);
	    specV.addElement(aux);
	    return aux;
	}

	public CatAttachment getCat(EnovOctetSeq octets)
	{
	    if (catV == null)
		return null;
	    int size = catV.size();
	    for (int x = 0; x < size; x++)
	    {
		CatAttachment aux = (CatAttachment) catV.elementAt(x);
		if (aux.objectEquals(octets))
		    return aux;
	    }
	    return null;
	}

	/**
	 * Returns null when the category is not linked, and a detach link as is. Otherwise it returns
	 * the stored type-defined flag, or a new, unstored NOTTYPEDEFINEDCAT attachment when there is
	 * no flag.
	 */
	public CatAttachment getCatTypeDefined(EnovOctetSeq octets)
	{
	    CatAttachment catAttachment = this.getCat(octets);
	    if (catAttachment == null)
	    {
		return null;
	    }
	    if (catAttachment.isDetach())
	    {
		return catAttachment;
	    }

	    CatAttachment catAttachment_tdFlag = this
		    .getCatV_typedefined(octets);
	    if (catAttachment_tdFlag != null)
	    {
		return catAttachment_tdFlag;
	    } else
	    {
		return new CatAttachment(prod, octets, "NOTTYPEDEFINEDCAT");
	    }
	}

	public CatAttachment getSpec(EnovOctetSeq octets)
	{
	    if (specV != null)
	    {
		int size = specV.size();
		for (int x = 0; x < size; x++)
		{
		    CatAttachment aux = (CatAttachment) specV.elementAt(x);
		    if (aux.objectEquals(octets))
			return aux;
		}
	    }
	    return null;
	}

	/**
	 * Drops both the link and the type-defined flag, so a later addCatAttach starts from nothing.
	 */
	public void removeCat(EnovOctetSeq octets)
	{
	    removeCatAttachmentFromVector(catV, octets);
	    removeCatAttachmentFromVector(catV_typedefined, octets);
	}

	public void removeSpec(EnovOctetSeq octets)
	{
	    removeCatAttachmentFromVector(specV, octets);
	}

	/**
	 * Empties the vectors in place rather than setting them to null, so the empty-check shortcuts
	 * elsewhere see zero sizes.
	 */
	public synchronized void clear()
	{
	    if (catV != null)
		catV.removeAllElements();
	    if (specV != null)
		specV.removeAllElements();
	    if (kidV != null)
		kidV.removeAllElements();
	    if (catV_typedefined != null)
		catV_typedefined.removeAllElements();
	}

	/**
	 * An existing flag takes the new type. A missing flag is stored only for TYPEDEFINEDCAT,
	 * because absence already reads as not type-defined in getCatTypeDefined.
	 */
	private void updateCatV_typedefined(EnovOctetSeq octets, String type)
	{
	    CatAttachment catAttachment_tdFlag = this
		    .getCatV_typedefined(octets);
	    if (catAttachment_tdFlag != null)
	    {
		catAttachment_tdFlag.setType(type);
	    } else
	    {
		if (type.equals("TYPEDEFINEDCAT"))
		{
		    catAttachment_tdFlag = new CatAttachment(prod, octets, type);
		    if (catV_typedefined == null)
		    {
			catV_typedefined = new Vector();
		    }
		    catV_typedefined.addElement(catAttachment_tdFlag);
		}
	    }
	}

	/**
	 * Removes only the first entry matching the UUID; a null vector is ignored.
	 */
	private void removeCatAttachmentFromVector(Vector v,
		EnovOctetSeq octets)
	{
	    if (v != null)
	    {
		int size = v.size();
		for (int x = 0; x < size; x++)
		{
		    CatAttachment aux = (CatAttachment) v.elementAt(x);
		    if (aux.objectEquals(octets))
		    {
			v.removeElementAt(x);
			return;
		    }
		}
	    }
	}

	private CatAttachment getCatV_typedefined(EnovOctetSeq octets)
	{
	    if (catV_typedefined != null)
	    {
		int size = catV_typedefined.size();
		for (int x = 0; x < size; x++)
		{
		    CatAttachment aux = (CatAttachment) catV_typedefined
			    .elementAt(x);
		    if (aux.objectEquals(octets))
			return aux;
		}
	    }
	    return null;
	}

    }

    /**
     * Loads a class by name for the lazy catClass fields and turns a missing class into
     * NoClassDefFoundError, so callers need no checked-exception handling.
     */
    static Class loadClass(String s)
    {
	try
	{
	    return Class.forName(s);
	} catch (ClassNotFoundException _ee)
	{
	    throw new NoClassDefFoundError(_ee.getMessage());
	}
    }
}
