/*
 * Client-side model that turns catalog actions into server commands: listing root and child
 * chapters, creating, locking, pasting and deleting chapters, managing keywords, searching,
 * cataloging objects and reading lock status. Each public operation packs its input into a "part"
 * XNode sequence and a "ctrl" XNode sequence. When an operation has no real input,
 * createDummyXNodeSeq supplies a single placeholder XNode that has only a name and a label. The
 * sequences go through makeCatalogServerCall to callCatalogServer, or to
 * makeCatalogDeleteServerCall for cut and delete. That step builds the command name "EDD_Cat_"
 * plus the capitalized operation name, runs it and reads back "oXNodeSeq". Most callers show the
 * waiting cursor around the call and turn a null or empty reply into an empty array, and the
 * keyword types are cached in a static field shared by all instances.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

import javax.swing.event.EventListenerList;

public class CatalogModel extends VpmModel {
	/**
	 * Set by the constructor and only read back through getMarkerServer; no catalog call in this
	 * class uses it.
	 */
	protected String markerServer;
    
    /**
     * Static cache shared by every CatalogModel instance; only getKeywordTypes assigns it, the
     * first time the server gives a non-null answer, and nothing here clears it.
     */
    private static XNode[] keywordTypes_ = null;
    
    private EventListenerList listenerList = new EventListenerList();
    
    /**
     * Resolved once when the class loads, through the localized catalog strings, so it keeps the
     * language that was active at that moment.
     */
    public final static String DEFAULT_VALUE_ATTRIBUTE_NAME = EnoviaLanguage.getCatalogString("DEFAULT_VALUE_ATTRIBUTE_NAME");
    
    /**
     * Every trace.println in this class goes to the "CatalogSearch" channel, while
     * makeCatalogServerCall writes its command name to System.out instead.
     */
    private Trace trace = Trace.getInstance("CatalogSearch");

    /**
     * Get the root chapters of the catalog
     * @return XNode[] containing the root chapters
     */
    public XNode[] getRootCatalogNodes() {
        
        // Starts as an empty array so that an exception thrown before the server answers still
        // leaves the caller with an empty result rather than null.
        XNode[] roots = new XNode[0];
        
        trace.println("Getting root node for ENOVIA catalog");
        // Paired with hideWaitingCursor in the finally block; makeCatalogServerCall also hides the
        // cursor in its own finally, so the cursor is already hidden while the reply is checked
        // below.
        CommonSupport.showWaitingCursor();
        
        try {
            // Listing root chapters needs no selected node, so both input sequences are single
            // placeholder XNodes with no attributes.
            XNode[] partXNodeSeq 		= createDummyXNodeSeq("data", "data");
            XNode[] ctrlXNodeSeq 		= createDummyXNodeSeq("ctrl", "ctrl");
            // callCatalogServer capitalizes this into the command "EDD_Cat_GetRootChapters".
            String macroServiceName 	= "getRootChapters";
            
            roots = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
            
            // A reply counts as empty when it is null, has length zero, or its first XNode holds
            // no Nodes; only the first entry is checked, so a reply of [XNode with 0 Nodes, XNode
            // with 3 Nodes] is still turned into an empty array.
            if ((roots != null) && (roots.length > 0)) {
                if (roots[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    roots = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                roots = new XNode[0];
            }
            
            // Logged on every path that gets past the checks, including when the reply was just
            // replaced by an empty array.
            trace.println("roots are retieved successfully");
        } catch (Exception exception) {
            // Exceptions are printed and swallowed; the caller gets roots as it stood, either the
            // initial empty array or the unfiltered reply if the failure happened while inspecting
            // it.
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return roots;
    }

    /**
     * Same steps and empty-reply rules as getRootCatalogNodes but runs "EDD_Cat_LocalRefresh";
     * CheckChapterName calls both and checks a new root name only against this method's result.
     */
    public XNode[] catalogLocalRefresh() {
        
    	XNode[] roots = new XNode[0];
        
        trace.println("Getting root node for ENOVIA catalog");
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] partXNodeSeq 		= createDummyXNodeSeq("data", "data");
            XNode[] ctrlXNodeSeq 		= createDummyXNodeSeq("ctrl", "ctrl");
            String macroServiceName 	= "localRefresh";
            
            roots = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
            
            if ((roots != null) && (roots.length > 0)) {
                if (roots[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    roots = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                roots = new XNode[0];
            }
            
            trace.println("roots are retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return roots;
    }
    
    /**
     * Get the children for a given node
     * @param node containing details of the node for which the children are to be retrieved
     * @return XNode[] containing children of the node passed
     */
    public XNode[] getChildren(Node node) {
        // node.Name is read before the try block, so a null node throws NullPointerException to
        // the caller instead of being caught and logged.
        trace.println("Getting children for node" + node.Name + " from ENOVIA catalog");
        
        XNode[] catalogChildren = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            
            Node[] partNode = new Node[1];
            partNode[0] = node;
            
            // The given node is wrapped in an XNode that carries the node's own name and type, so
            // the server receives it as a one-element part sequence.
            XNode partXNode = new XNode(node.Name, node.Type, partNode);
            
            XNode[] partXNodeSeq = { partXNode };
            // Only the parent node matters for this command, so the ctrl sequence is a
            // placeholder.
            XNode[] ctrlXNodeSeq = createDummyXNodeSeq("ctrl", "ctrl");
            String macroServiceName = "getChildren";
            
            catalogChildren = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
            
            if ((catalogChildren != null) && (catalogChildren.length > 0)) {
                if (catalogChildren[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    catalogChildren = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                catalogChildren = new XNode[0];
            }
            
            trace.println("children are retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return catalogChildren;
    }
    
    /**
     * Runs "EDD_Cat_GetDefinition" with the caller's parts unchanged; it shows no waiting cursor
     * and maps only a null reply to an empty array, so a reply whose first XNode has no Nodes is
     * returned as it is.
     */
    public XNode[] getDefinition(XNode[] parts) {
        trace.println("Getting definition for a node from ENOVIA catalog");
        
        XNode[] children = new XNode[0];
        
        try {
            XNode[] partXNodeSeq = parts;
            XNode[] ctrlXNodeSeq = createDummyXNodeSeq("ctrl", "ctrl");
            String macroServiceName = "getDefinition";
            
            children = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
            
            if (children != null) {
                trace.println("returned non-empty data");
            } else {
                trace.println("no data returned");
                children = new XNode[0];
            }
            
            trace.println("children are retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return children;
    }
    
    /**
     * Runs "EDD_Cat_GetObjectFromDescription"; unlike the other lookups, an empty outcome becomes
     * a one-element placeholder sequence named "EMPTY_NODE", so on the normal path the caller
     * always gets at least one XNode.
     */
    public XNode[] getLinkedObjectsProperties(XNode[] parts) {
        trace.println("Getting definition for a node from ENOVIA catalog");
        
        XNode[] children = new XNode[0];
        
        try {
            // Logs the Node count of each part; with parts null this loop throws, the catch prints
            // it, and the method returns the initial empty array.
            for (int i = 0; i < parts.length; i++){
                trace.println("length of the xnode ++++++++ "+parts[i].Nodes.length); 
            }
            XNode[] partXNodeSeq = parts;
            XNode[] ctrlXNodeSeq = createDummyXNodeSeq("ctrl", "ctrl");
            String macroServiceName = "getObjectFromDescription";
            
            // The server is only asked when there is at least one part; with zero parts, children
            // stays empty and the placeholder branch below supplies "EMPTY_NODE".
            if (parts != null && parts.length > 0) {
                children = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
            }
            
            if ((children != null) && (children.length > 0)) {
                if (children[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    children = createDummyXNodeSeq("EMPTY_NODE", "EMPTY_NODE");
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                children = createDummyXNodeSeq("EMPTY_NODE", "EMPTY_NODE");
            }
            
            trace.println("children are retieved successfully");
            // Returning from inside the try means the final return is reached only after an
            // exception.
            return children;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return children;
    }
    
    /**
     * The first successful call pays for the server trip, and later calls on any instance return
     * the cached array itself, so a caller that changes its elements changes the cache too.
     */
    public XNode[] getKeywordTypes() {
        trace.println("Getting keyword types list");
        
        XNode[] keywordTypeNodes = new XNode[0];
        if (keywordTypes_ != null) {
            trace.println("Return already retrieved keyword types");
            keywordTypeNodes = keywordTypes_;
        } else {
            trace.println("Getting keyword types from the server");
            
            try {
                XNode[] partXNodeSeq = createDummyXNodeSeq("data", "data");
                XNode[] ctrlXNodeSeq = createDummyXNodeSeq("ctrl", "ctrl");
                String macroServiceName = "getKeywordTypes";
                
                keywordTypeNodes = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq, macroServiceName);
                
                // Any non-null reply is cached, even one of length zero, so an empty answer is
                // also remembered and never fetched again.
                if ((keywordTypeNodes != null)) {
                    trace.println("returned non-empty data");
                    keywordTypes_ = keywordTypeNodes;
                } else {
                    trace.println("no data returned");
                    // A null reply is not cached, so the next call asks the server again.
                    keywordTypeNodes = new XNode[0];
                }
                
                trace.println("keyword types are retieved");
            } catch (Exception exception) {
                // On an exception the cache stays unset and the caller gets either the initial
                // empty array or whatever the call had already returned.
                exception.printStackTrace();
            }
        }
        
        return keywordTypeNodes;
    }
    
    
    /**
     * A null selected means a new root chapter; otherwise the chapter is created as a child of
     * selected, and the reply goes through the same empty-reply rules as getChildren.
     */
    public XNode[] createChapter(Node selected, String chapterName) {
        if (selected != null)
            trace.println("Creating a child " + chapterName + " for a chapter "
                          + selected.Name);
        else
            trace.println("Creating a root chapter " + chapterName);
        
        XNode[] children = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] partXNodeSeq = null;
            XNode[] ctrlXNodeSeq = null;
            
            if (selected != null) {
                Node[] partNode = new Node[1];
                partNode[0] = selected;
                
                XNode partXNode = new XNode(selected.Name, selected.Type,
                                            partNode);
                
                partXNodeSeq = new XNode[1];
                partXNodeSeq[0] = partXNode;
            } else {
                // The "Root Chapter" placeholder stands in for a parent when the new chapter goes
                // at root level, the same convention used by deleteChapter, lockChapter and
                // unlockChapter.
                partXNodeSeq = createDummyXNodeSeq("Root Chapter",
                                                   "Root Chapter");
            }
            // The new chapter's name travels as the name of the ctrl XNode, with "Chapter name" as
            // its label.
            ctrlXNodeSeq = createDummyXNodeSeq(chapterName, "Chapter name");
            String macroServiceName = "createChapter";
            
            children = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq,
                                             macroServiceName);
            
            if ((children != null) && (children.length > 0)) {
                if (children[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    children = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                children = new XNode[0];
            }
            
            trace.println("child chapter is created successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return children;
    }
    
    /**
     * Adds one keyword to the selected chapters by sending them as the part sequence and the
     * keyword as a single ctrl XNode named keywordName, labelled keywordType, with one attribute
     * holding the default value.
     */
    public XNode[] addKeyword(XNode[] selection, String keywordName,
                              String keywordType, String defaultValue) {
        trace.println("Adding a keyword " + keywordName + " to a chapter ");
        
        XNode[] children = new XNode[0];
        
        try {
            // Names and values are parallel vectors matched by index: position 0 pairs
            // "defaultValue" with the defaultValue argument.
            Vector fieldsNames = new Vector();
            fieldsNames.addElement("defaultValue");
            
            Vector fieldsValues = new Vector();
            fieldsValues.addElement(defaultValue);
            
            XNode partXNode = StandardPartsXNodeHelper.getXNodeFromAttributes(
                                                                              fieldsValues, fieldsNames, keywordName, keywordType);
            
            // The caller's selection is passed on unchanged as the part sequence.
            XNode[] partXNodeSeq = selection;
            XNode[] ctrlXNodeSeq = { partXNode };
            String macroServiceName = "addKeyword";
            
            children = makeCatalogServerCall(partXNodeSeq, ctrlXNodeSeq,
                                             macroServiceName);
            
            if ((children != null) && (children.length > 0)) {
                if (children[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    children = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                children = new XNode[0];
            }
            
            trace.println("keyword is created successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return children;
    }
    
    /**
     * Sends the selection as parts and the single descriptionsNode as ctrl under
     * "EDD_Cat_SetKeywordValues"; only a null reply is replaced, so an empty or node-less reply is
     * returned as is.
     */
    public XNode[] updateDescription(XNode[] selection, XNode descriptionsNode) {
        trace.println("Updating descripion...");
        
        XNode[] objects = new XNode[0];
        XNode[] ctrlXNodeSeq = { descriptionsNode };
        
        try {
            String macroServiceName = "setKeywordValues";
            
            objects = makeCatalogServerCall(selection, ctrlXNodeSeq,
                                            macroServiceName);
            
            if ((objects != null)) {
                trace.println("returned non-empty data");
            } else {
                trace.println("no data returned");
                objects = new XNode[0];
            }
            
            trace.println("data is retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return objects;
    }
    
    /**
     * The keyword XNodes go straight in as the ctrl sequence; if keywordsNode is null,
     * callCatalogServer skips the ctrl parameter altogether.
     */
    public XNode[] removeKeywords(XNode[] selection, XNode[] keywordsNode) {
        trace.println("Removing keywords...");
        
        XNode[] objects = new XNode[0];
        XNode[] ctrlXNodeSeq = keywordsNode;
        
        try {
            String macroServiceName = "removeKeywords";
            
            objects = makeCatalogServerCall(selection, ctrlXNodeSeq,
                                            macroServiceName);
            
            if ((objects != null)) {
                trace.println("returned non-empty data");
            } else {
                trace.println("no data returned");
                objects = new XNode[0];
            }
            
            trace.println("data is retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return objects;
    }
    
    /**
     * Builds the same single-attribute keyword XNode as addKeyword but runs
     * "EDD_Cat_UpdateKeywords" against the selection, and only a null reply is turned into an
     * empty array.
     */
    public XNode[] updateKeywords(XNode[] selection, String keywordName,
                                  String keywordType, String defaultValue) {
        trace.println("Updating keywords on the server...");
        
        XNode[] objects = new XNode[0];
        
        try {
            Vector fieldsNames = new Vector();
            fieldsNames.addElement("defaultValue");
            
            Vector fieldsValues = new Vector();
            fieldsValues.addElement(defaultValue);
            
            XNode xNode = StandardPartsXNodeHelper.getXNodeFromAttributes(
                                                                          fieldsValues, fieldsNames, keywordName, keywordType);
            
            XNode[] ctrlXNodeSeq = { xNode };
            String macroServiceName = "updateKeywords";
            
            objects = makeCatalogServerCall(selection, ctrlXNodeSeq,
                                            macroServiceName);
            
            if ((objects != null)) {
                trace.println("returned non-empty data");
            } else {
                trace.println("no data returned");
                objects = new XNode[0];
            }
            
            trace.println("data is retieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return objects;
    }
    
    /**
     * The search criteria travel as one ctrl XNode whose attribute names and values come from the
     * two parallel vectors, with keywordType as the XNode name and operation as its label; for
     * example names [a, b] with values [1, 2] give two attributes a=1 and b=2.
     */
    public XNode[] search(XNode[] selection, Vector keywordNames,
                          Vector keywordValues, String keywordType,
                          String operation) {
        trace.println("Executing ENOVIA catalog query");
        
        XNode[] objects = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode xNode = StandardPartsXNodeHelper.getXNodeFromAttributes(
                                                                          keywordValues, keywordNames,
                                                                          keywordType, operation);
            
            XNode[] ctrlXNodeSeq = { xNode };
            String macroServiceName = "search";
            
            objects = makeCatalogServerCall(selection, ctrlXNodeSeq,
                                            macroServiceName);
            
            // Same empty-reply rules as getRootCatalogNodes: no hits and a first XNode without
            // Nodes both give an empty array.
            if ((objects != null) && (objects.length > 0)) {
                if (objects[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    objects = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                objects = new XNode[0];
            }
            
            trace.println("search successfull");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return objects;
    }
    
    /**
     * The dropped objects go as the part sequence and the target context as the ctrl sequence,
     * each wrapped in a one-element array.
     */
    public XNode[] catalogObjects(XNode objects, XNode context) {
        trace.println("cataloging an object ");
        
        XNode[] objectsdropped = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] objectsNode = new XNode[1];
            objectsNode[0] = objects;
            
            XNode[] contextNode = new XNode[1];
            contextNode[0] = context;
            
            String macroServiceName = "catalogObjects";
            
            objectsdropped = makeCatalogServerCall(objectsNode, contextNode,
                                                   macroServiceName);
            
            if ((objectsdropped != null) && (objectsdropped.length > 0)) {
                if (objectsdropped[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    objectsdropped = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                objectsdropped = new XNode[0];
            }
            
            trace.println("object is cataloged successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return objectsdropped;
    }
    
    /**
     * Passes null as the ctrl sequence, so callCatalogServer sets only iPartXNodeSeq for
     * "EDD_Cat_WhereUsed".
     */
    public XNode[] getCatalogWhereUsed(XNode itemsNDescriptions) {
        trace.println("getCatalogWhereUsed ");
        
        XNode[] wUsedDetails = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] selectedNode = new XNode[1];
            selectedNode[0] = itemsNDescriptions;
            String macroServiceName = "whereUsed";
            
            wUsedDetails = makeCatalogServerCall(selectedNode, null,
                                                 macroServiceName);
            
            if ((wUsedDetails != null) && (wUsedDetails.length > 0)) {
                if (wUsedDetails[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    wUsedDetails = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                wUsedDetails = new XNode[0];
            }
            
            trace.println("where used is retrieved successfully");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return wUsedDetails;
    }
    
    /**
     * Goes through makeCatalogDeleteServerCall so the lock flag reaches the server; remObjects
     * starts as null and the reply is not normalized, so this method returns null on failure or a
     * null reply.
     */
    public XNode[] cutCatalogObject(XNode context, XNode cutNodes,
                                    boolean ialreadyLocked) {
        trace.println("cut catalogued object ");
        
        XNode[] remObjects = null;
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] selNodes = new XNode[1];
            selNodes[0] = context;
            
            XNode[] cutNode = new XNode[1];
            cutNode[0] = cutNodes;
            
            String macroServiceName = "cutCatalogedObject";
            
            // The ctrl array is never null here, so the iLockFlag parameter is always sent with
            // it.
            remObjects = makeCatalogDeleteServerCall(selNodes, cutNode,
                                                     macroServiceName,
                                                     ialreadyLocked);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return remObjects;
    }
    
    /**
     * Deletes the chapter in deleteNodes under context, forwarding the lock flag; the delete
     * call's reply replaces the initial empty array, so null can come back on failure.
     */
    public XNode[] deleteChapter(XNode context, XNode deleteNodes,
                                 boolean ialreadyLocked) {
        trace.println("delete Chapter ");
        
        XNode[] remChapter = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] selNodes = new XNode[1];
            selNodes[0] = context;
            XNode[] cutNode = new XNode[1];
            cutNode[0] = deleteNodes;
            // A missing deleteNodes or one without Nodes is replaced by the "Root Chapter"
            // placeholder; for example an XNode whose Nodes has length 0 becomes [placeholder
            // "Root Chapter"] as the ctrl sequence.
            if (deleteNodes == null || deleteNodes.Nodes == null
                || deleteNodes.Nodes.length == 0) {
                cutNode = createDummyXNodeSeq("Root Chapter", "Root Chapter");
            }
            
            String macroServiceName = "deleteChapter";
            
            remChapter = makeCatalogDeleteServerCall(selNodes, cutNode,
                                                     macroServiceName,
                                                     ialreadyLocked);
            trace.println("Delete Chapter Successfull");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return remChapter;
    }
    
    /**
     * Sends the chapter to "EDD_Cat_LockChapter" with a placeholder ctrl sequence and returns the
     * reply unfiltered, so it may be null; selectedNode.Type is read without a null check, so a
     * null node throws inside the try and the empty array is returned.
     */
    public XNode[] lockChapter(XNode selectedNode) {
        trace.println("cut cataloged object ");
        
        XNode[] lockReturn = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] selNodes = null;
            // The tree's root entry, of type "displaytypenodecatalogroot", is sent as the "Root
            // Chapter" placeholder rather than as itself.
            if (selectedNode.Type.equals("displaytypenodecatalogroot")) {
                selNodes = createDummyXNodeSeq("Root Chapter", "Root Chapter");
            } else {
                selNodes = new XNode[1];
                selNodes[0] = selectedNode;
            }
            
            XNode[] returnNodes = new XNode[1];
            
            String macroServiceName = "lockChapter";
            
            lockReturn = makeCatalogServerCall(selNodes, createDummyXNodeSeq(
                                                                             "ctrl", "ctrl"), macroServiceName);
            
            trace.println("Delete Chapter Successfull");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return lockReturn;
    }
    
    /**
     * Mirror of lockChapter that runs "EDD_Cat_UnlockChapter", with the same root mapping and the
     * same unfiltered reply.
     */
    public XNode[] unlockChapter(XNode selectedNode) {
        trace.println("cut cataloged object ");
        
        XNode[] unlockReturn = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] selNodes = null;
            if (selectedNode.Type.equals("displaytypenodecatalogroot")) {
                selNodes = createDummyXNodeSeq("Root Chapter", "Root Chapter");
            } else {
                selNodes = new XNode[1];
                selNodes[0] = selectedNode;
            }
            
            XNode[] returnNodes = new XNode[1];
            
            String macroServiceName = "unlockChapter";
            
            unlockReturn = makeCatalogServerCall(selNodes,
                                                 createDummyXNodeSeq("ctrl", "ctrl"), macroServiceName);
            
            trace.println("Delete Chapter Successfull");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return unlockReturn;
    }
    
    /**
     * Runs "EDD_Cat_CatalogObjectByAttributes" with objects as parts and context as ctrl; the
     * reply is checked and logged but not returned, so callers learn of a failure only from the
     * error dialog or the trace.
     */
    public void catalogObjectByAttributes(XNode objects, XNode context) {
        trace.println("cataloging an object with attributes...");
        
        XNode[] objectsdropped = new XNode[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] objectsNode = new XNode[1];
            objectsNode[0] = objects;
            
            XNode[] contextNode = new XNode[1];
            contextNode[0] = context;
            
            String macroServiceName = "catalogObjectByAttributes";
            
            objectsdropped = makeCatalogServerCall(objectsNode, contextNode,
                                                   macroServiceName);
            
            if ((objectsdropped != null) && (objectsdropped.length > 0)) {
                if (objectsdropped[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    objectsdropped = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
                objectsdropped = new XNode[0];
            }
            
            trace.println("Object successfully cataloged");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /**
     * Runs "EDD_Cat_CopyPasteChapter" with the copied chapter as parts and the target as ctrl; a
     * reply whose first XNode has no Nodes becomes an empty array, but a null reply is kept, so
     * this method can return null.
     */
    public XNode[] pasteChapter(XNode copyNodes, XNode pasteNode) {
        trace.println("Pasting a chapter on another");
        
        XNode[] returnNode = new XNode[0];
        
        boolean isCopy = true;
        
        CommonSupport.showWaitingCursor();
        
        try {
            XNode[] copyNode = new XNode[1];
            copyNode[0] = copyNodes;
            
            XNode[] pasteChapterNode = new XNode[1];
            pasteChapterNode[0] = pasteNode;
            
            String macroServiceName = "copyPasteChapter";
            
            returnNode = makeCatalogServerCall(copyNode, pasteChapterNode,
                                               macroServiceName);
            
            if ((returnNode != null) && (returnNode.length > 0)) {
                if (returnNode[0].Nodes.length == 0) {
                    trace.println("empty xnode returned");
                    returnNode = new XNode[0];
                } else {
                    trace.println("returned non-empty data");
                }
            } else {
                trace.println("no data returned");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
        return returnNode;
    }
    
    
    
    
    /**
     * Creates a singleton dummy XNode with a part name and a label
     * @param partName - name of the part in the XNode
     * @param partLabel - label for the part
     * @return returns XNodeSeq containing only one dummy XNode
     */
    public XNode[] createDummyXNodeSeq(String partName, String partLabel) {
        // Always returns a one-element array; both vectors are empty, so the XNode carries no
        // attributes, only partName and partLabel, which is what the server commands receive
        // wherever a sequence is required but there is no real node.
        XNode[] iPartXNodeSeq = new XNode[1];
        
        iPartXNodeSeq[0] = StandardPartsXNodeHelper.getXNodeFromAttributes(
                                                                           new Vector(), new Vector(), partName, partLabel);
        
        return iPartXNodeSeq;
    }
    
    /**
     * Server name and user go to VpmModel; markerServer is only stored for getMarkerServer.
     */
    public CatalogModel(String serverName, String username,
                        String markerServer, boolean connectToDummy) {
        super(serverName, username);
        this.markerServer = markerServer;
    }
    
    
    public String getMarkerServer() {
        return markerServer;
    }
    
    
    /**
     * Protected hooks that forward to the inherited launchVPMServer and connectServer and pass
     * their results through unchanged.
     */
    protected String myLaunchServer() {
        return super.launchVPMServer();
    }
    
    protected boolean myConnectServer(String _serverName, int _port) {
        return connectServer(_serverName, _port);
    }
    
    
    /**
     * Runs "VDPGetXNode" with the raw bytes wrapped in a CATOctetList as Param0 and an empty
     * string as Param1; it returns the "Result" XNode, or null when the command reports failure
     * (after the error dialog) or throws.
     */
    public XNode getXNode(byte[] ab) {
        trace.println("Entering getXNode");
        XNode node = null;
        try {
            ENOVIAppCommand app = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) app).setParameter("Param0", new CATOctetList(ab));
            ((ENOVIBaseCommand) app).setParameter("Param1", "");
            if (app.execute()) {
                node = app.getXNodeResult("Result");
            } else
                VpmUtilities.displayVPMErrorDialog(app.getMessages());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return node;
    }
    
    /**
     * Public entry point used by most operations; it logs the command, delegates to
     * callCatalogServer and returns its reply, possibly null, and its finally block hides the
     * waiting cursor even for callers that never showed it.
     */
    public XNode[] makeCatalogServerCall(XNode[] iPartXNodeSeq,
                                         XNode[] iCtrlXNodeSeq, String commandName) {
        String[] noInputAttributesNames = new String[0];
        StringSeqHolder inputAttributesHolder = new StringSeqHolder(
                                                                    noInputAttributesNames);
        
        System.out.println("The command to Server is " + commandName);
        
        XNode[] retourXNodeSeq = null;
        
        try {
            retourXNodeSeq = callCatalogServer(iPartXNodeSeq, iCtrlXNodeSeq,
                                               commandName);
            
            return retourXNodeSeq;
            
        } catch (Exception e) {
            
            e.printStackTrace(System.out);
            return retourXNodeSeq;
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        
    }
    
    /**
     * Logs a vector's size and then each element by index at the given trace level, or a single
     * line when the vector is null.
     */
    private void printVector(Vector v, String vectorName, int traceLevel) {
        if (v != null) {
            trace.println("-----Size of the vector " + vectorName + " is "
                          + v.size(), traceLevel);
            for (int i = 0; i < v.size(); i++) {
                trace.println("-------Element " + i + " of the vector "
                              + vectorName + " is " + v.elementAt(i),
                              traceLevel);
            }
        } else {
            trace.println("-----Vector " + vectorName + " is null", traceLevel);
        }
    }
    
    /**
     * Shared path for the non-delete commands; the command name is "EDD_Cat_" plus commandName
     * with its first letter upper-cased, so "getChildren" becomes "EDD_Cat_GetChildren".
     */
    private XNode[] callCatalogServer(XNode[] iPartXNodeSeq,
                                      XNode[] iCtrlXNodeSeq, String commandName) {
        
        XNode[] retourXNodeSeq = null;
        
        // A null or empty command name skips the server entirely and returns null.
        if ((commandName != null) && (commandName.length() > 0)) {
            
            try {
                String commandSuffix = commandName.substring(0, 1)
                .toUpperCase()
                + commandName.substring(1, commandName.length());
                
                ENOVIAppCommand app = ENOVAppCommandFactory.createCommand("EDD_Cat_"+ commandSuffix);
                
                DocDirUtil.printXNodeSeq(iPartXNodeSeq,
                                         "The iPartXNodeSeq sent to EDD_Cat_" + commandSuffix
                                         + " contains");
                DocDirUtil.printXNodeSeq(iCtrlXNodeSeq,
                                         "The iCtrlXNodeSeq sent to EDD_Cat_" + commandSuffix
                                         + " contains");
                
                app.setXNodeSeqParameter("iPartXNodeSeq", iPartXNodeSeq);
                
                // The ctrl parameter is set only when given, which getCatalogWhereUsed relies on
                // by passing null.
                if (iCtrlXNodeSeq != null)
                    app.setXNodeSeqParameter("iCtrlXNodeSeq", iCtrlXNodeSeq);
                
                // On failure the server messages are shown in an error dialog and the result stays
                // null.
                if (app.execute()) {
                    retourXNodeSeq = (XNode[]) app.getXNodeSeqResult("oXNodeSeq");
                    
                } else {
                    VpmUtilities.displayVPMErrorDialog(app.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The return inside finally discards anything still being thrown from the try or
                // catch blocks, so the caller gets the reply or null.
                DocDirUtil.printXNodeSeq(retourXNodeSeq,
                                         "The oXNodeSeq received from EDD_Cat_" + commandName
                                         + " contains");
                return retourXNodeSeq;
            }
        }
        
        // Reached only when commandName is null or empty.
        return retourXNodeSeq;
    }
    
    /**
     * Same as callCatalogServer except that iLockFlag is sent together with the ctrl sequence; if
     * the ctrl sequence is null, neither is set.
     */
    private XNode[] makeCatalogDeleteServerCall(XNode[] iPartXNodeSeq, XNode[] iCtrlXNodeSeq, String commandName, boolean lockflag) {
        
        XNode[] retourXNodeSeq = null;
        
        if ((commandName != null) && (commandName.length() > 0)) {
            
            try {
                String commandSuffix = commandName.substring(0, 1).toUpperCase()
                + commandName.substring(1, commandName.length());
                
                ENOVIAppCommand app = ENOVAppCommandFactory.createCommand("EDD_Cat_"+ commandSuffix);
                
                DocDirUtil.printXNodeSeq(iPartXNodeSeq,
                                         "The iPartXNodeSeq sent to EDD_Cat_" + commandSuffix
                                         + " contains");
                DocDirUtil.printXNodeSeq(iCtrlXNodeSeq,
                                         "The iCtrlXNodeSeq sent to EDD_Cat_" + commandSuffix
                                         + " contains");
                
                app.setXNodeSeqParameter("iPartXNodeSeq", iPartXNodeSeq);
                
                if (iCtrlXNodeSeq != null) {
                    app.setXNodeSeqParameter("iCtrlXNodeSeq", iCtrlXNodeSeq);
                    ((ENOVIBaseCommand) app).setParameter("iLockFlag", lockflag);
                }
                
                if (app.execute()) {
                    retourXNodeSeq = (XNode[]) app.getXNodeSeqResult("oXNodeSeq");
                    
                } else {
                    VpmUtilities.displayVPMErrorDialog(app.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                DocDirUtil.printXNodeSeq(retourXNodeSeq,
                                         "The oXNodeSeq received from EDD_Cat_" + commandName
                                         + " contains");
                return retourXNodeSeq;
            }
        }
        
        return retourXNodeSeq;
    }
    
    /**
     * Asks the server for the lock status first, then writes it as the "is_locked" attribute of
     * the first Node of the first XNode, so the array is changed in place and the same array is
     * returned; an input without at least one XNode holding one Node throws after the server call.
     */
    public XNode[] updateLockStatus(XNode[] iPartXNodeSeq) {
        String lockStatus = updateLockStatus2(iPartXNodeSeq);
        Node node = iPartXNodeSeq[0].Nodes[0];
        VpmUtilities.setAttributeValue("is_locked", node, lockStatus);
        DocDirUtil.printXNodeSeq(iPartXNodeSeq,
                                 "The oXNodeSeq received from EDD_Cat_GetLockStatus contains");
        return iPartXNodeSeq;
    }
    
    /**
     * Returns the server's integer lock status as a decimal string, for example 1 gives "1"; a
     * reported failure, an exception or a Throwable all give "0" because oIntValue is still 0.
     */
    public String updateLockStatus2(XNode[] iPartXNodeSeq) {
        int oIntValue = 0;
        try {
            ENOVIAppCommand app = ENOVAppCommandFactory.createCommand("EDD_Cat_GetLockStatus");
            app.setXNodeSeqParameter("iPartXNodeSeq", iPartXNodeSeq);
            
            if (app.execute()) {
                oIntValue = ((ENOVIBaseCommand) app).getIntResult("oIntValue");
            } else {
                VpmUtilities.displayVPMErrorDialog(app.getMessages());
                // The finally block's return replaces this one, but both produce "0" since
                // oIntValue has not been set yet.
                return new String("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            return new Integer(oIntValue).toString();
        }
    }
    
    /**
     * Fetches the unit list for a keyword type from "EDD_Cat_GetUOMList"; it returns null when the
     * command fails, throws or gives no list, and the return in finally discards any exception.
     */
    public String[] getDisplayUnitsforKeywordType(String displayType) {
        
        String[] unitsArray = null;
        trace.println("Getting UOMs corresponding to the keyword type");
        
        try {
            ENOVIAppCommand app = ENOVAppCommandFactory.createCommand("EDD_Cat_GetUOMList");
            ((ENOVIBaseCommand) app).setParameter("iKeywordType", displayType);
            
            if (app.execute()) {
                CATObjectList UOMList = ((ENOVIBaseCommand) app).getStringListResult("oUOMList");
                if (UOMList != null) {
                    unitsArray = new String[UOMList.size()];
                    // The list is read at positions 1 to size into slots 0 to size-1, so a list of
                    // 3 units fills unitsArray[0..2] from get(1), get(2) and get(3).
                    for (int i = 1; i <= UOMList.size(); i++)
                        unitsArray[i - 1] = (String) UOMList.get(i);
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(app.getMessages());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            return unitsArray;
        }
        
    }
    
    /**
     * Returns true when newChapterName may be used under selected, comparing names exactly and
     * case-sensitively; the root case costs two server calls and the child case one, each with its
     * own waiting cursor.
     */
    public boolean CheckChapterName(String newChapterName, Node selected) {
        
        XNode[] childernXNode = null;
        XNode[] rootXNode = null;
        boolean hasChildofSameName = false;
        boolean chapterIsRoot = false;
        boolean hasRootofSameName = false;
        
        // Short-circuit evaluation means selected.Type is read only when selected is not null, and
        // a null selected or the tree's root entry both count as the root level.
        if (selected == null
            || selected.Type.equals("displaytypenodecatalogroot")) {
            chapterIsRoot = true;
            // In the root case the name is checked against the local-refresh list, and the root
            // chapter list is still fetched for the loop below.
            rootXNode = catalogLocalRefresh();
            childernXNode = getRootCatalogNodes();
        } else {
            
            childernXNode = getChildren(selected);
        }
        
        if (chapterIsRoot == true) {
            // check whether considered chapter has the same name in root
            // chapters
            for (int j = 0; j < rootXNode.length; j++) {
                if (newChapterName.equals(rootXNode[j].Name)) {
                    hasRootofSameName = true;
                    break;
                }
            }
        }
        
        // check whether considered chapter has the same name in children of
        // selected chapter or in roots if selected is root
        
        for (int i = 0; i < childernXNode.length; i++) {
            if (newChapterName.equals(childernXNode[i].Name)) {
                hasChildofSameName = true;
                break;
            }
        }
        
        // Below a chapter the name is allowed only when no child already has it; at root level the
        // four branches reduce to "allowed unless the local-refresh list has it", so a match found
        // only in getRootCatalogNodes still returns true.
        if (chapterIsRoot == false) {
            if (hasChildofSameName == true) {
                return false;
            } else {
                return true;
            }
        } else {
            // chapterIsRoot
            if (hasChildofSameName == true && hasRootofSameName == false) {
                return true;
            } else if (hasChildofSameName == false && hasRootofSameName == true) {
                return false;
            } else if (hasChildofSameName == false && hasRootofSameName == false) {
                return true;
            } else if (hasChildofSameName == true && hasRootofSameName == true) {
                return false;
            } else {
                return true;
            }
            
        }
        
    }
}
