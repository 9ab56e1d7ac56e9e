/*
 * Lets a user view and edit an XML file of type "ATBMASK" or "POMAPPING" as a Swing tree inside a
 * modal OK/Cancel dialog. start parses the file into a DOM and converts it into
 * DefaultMutableTreeNode objects, whose leaves hold the editable values. It then shows the dialog.
 * Selecting a leaf reveals a text field, and each keystroke in it overwrites that leaf's value. On
 * OK, writeXMLStream turns the tree back into XML by fixed child positions; the text goes to the
 * temp directory under the original name, the original file is deleted, and the master CATlet gets
 * the new path through a property change event. OK and Cancel both dispose the dialog and fire a
 * CommandEvent that ends the command, and cleanup removes the listener that start registered.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJTree;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a command to execute the Edit XML editor capability.
 */
public class EditXMLFileCommand extends Command
        implements ActionListener, TreeSelectionListener, FocusListener, KeyListener {

    /**
     * File that start parses; after a successful save on OK it is deleted, and the copy written to
     * the temp directory replaces it.
     */
    private File _xmlFile;
    /**
     * Chooses both the tree layout built in createEditXMLFilePanel and the XML that writeXMLStream
     * writes. Only "ATBMASK" and "POMAPPING" are handled, and both are compared case-sensitively
     * with compareTo.
     */
    private String _xmlFileType;
    /**
     * Used as the parent component of the dialog and as the property change listener that receives
     * the path of the saved file.
     */
    private SupplierChainCATlet _masterCATlet = null;
    // Components
    protected CATJTree theXMLTree;
    /**
     * Node last selected in the tree, set by valueChanged. keyPressed and keyReleased write the
     * text field content into its user object. It stays null until something is selected.
     */
    protected DefaultMutableTreeNode editedNode;
    /**
     * Stays null when the file cannot be parsed, and start takes that as the signal to end the
     * command without opening a dialog.
     */
    protected CATJPanel panelEditXMLFile;
    /**
     * Holds the label and the text field; valueChanged shows it only while a leaf is selected.
     */
    protected CATJPanel panelEditTree;
    protected CATJTextField textEdit;
    /**
     * Created in start only after the panel was built successfully, and returned by getGUI, so it
     * is null before start and after a parse failure.
     */
    protected OKCancelCommandDialog dialog = null;
    /**
     * Created lazily by addPropertyChgListener. actionPerformed fires the save event through it,
     * which relies on start having registered the master CATlet first.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;

    /**
     * Constructor of the command for a given XML file.
     * 
     */
    public EditXMLFileCommand(File xmlFile, String fileType, SupplierChainCATlet masterCATlet)
    {
        // Only stores the arguments; the file is not opened or parsed until start runs.
        System.out.println("EditXMLFileCommand - constructeur");
        _xmlFile = xmlFile;
        _xmlFileType = fileType;
        _masterCATlet = masterCATlet;
    }

    /**
     * Initialize this command.
     */
    public void initialize()
    {
        // Nothing to be done here.
        System.out.println("EditXMLFileCommand - initialize");
    }

    /**
     * Start this command.
     */
    public void start()
    {
        System.out.println("EditXMLFileCommand - start");
        // Registers the master CATlet before the panel is built so that it is already a listener
        // when OK fires the save event; cleanup removes it again.
        addPropertyChgListener(_masterCATlet);

        // Parses the file and builds the tree. On failure the user gets a message and
        // panelEditXMLFile stays null, which the next check detects.
        createEditXMLFilePanel();   
        if (panelEditXMLFile == null)
        {
            // A parse failure ends the command at once with event code 1, the same code that
            // actionPerformed fires after OK or Cancel, and no dialog is ever created.
            fireCommandEvent(new CommandEvent(this, this, 1));
            return;
        }
        dialog = new OKCancelCommandDialog(_masterCATlet, DecMgrConstants.editXMLFileCommand);


        dialog.stopCommandOnClose(this);
        // This object handles both buttons in actionPerformed, which removes these two listeners
        // again before disposing the dialog.
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);


        // The panel built above fills the dialog's centre; it contains the tree at its top and the
        // hidden edit field at its bottom.
        dialog.getContentPane().add("Center", panelEditXMLFile);

        dialog.linkToComponent(_masterCATlet);
        dialog.centerDialog();
        // The dialog gets a fixed size of 400 by 500 pixels whatever the size of the tree; the
        // scroll pane inside supplies scroll bars as needed.
        dialog.setSize(new Dimension(400 , 500));
        dialog.setModal(true);
        // Because the dialog is modal, show blocks until OK or Cancel disposes it, so all button
        // listeners must be attached before this call.
        dialog.show();
    }

    /**
     * Stop this command.
     */
    public void stop()
    {
        // Nothing to be done here.
    }

    /**
     * Cleanup this command.
     */
    public void cleanup()
    {
        // Undoes the registration that start made as its first step.
        removePropertyChgListener(_masterCATlet);

    }

    /**
     * Suspends this command.
     */
    public void suspend()
    {
        // Nothing to be done here.
    }

    /**
     * Resume this command.
     */
    public void resume()
    {
        // Nothing to be done here.
    }
    /**
     * Adds a property change listener.
     */
    public synchronized void addPropertyChgListener(PropertyChangeListener listener) {
        // The support object is created on first registration; removePropertyChgListener checks
        // for null, so removing before any add does nothing.
        if (localPropertyChangeSupport == null) {
            localPropertyChangeSupport = new PropertyChangeSupport(this);
        }
        localPropertyChangeSupport.addPropertyChangeListener(listener);
    }
    /**
     * Removes a property change listener.
     */
    public synchronized void removePropertyChgListener(PropertyChangeListener listener) {
        if (localPropertyChangeSupport != null) {
            localPropertyChangeSupport
            .removePropertyChangeListener(listener);
        }
    }

    /**
     * Builds panelEditXMLFile: a titled panel with the tree in a scroll pane at the top and the
     * hidden editing row at the bottom. The tree shape depends on _xmlFileType, and for any other
     * type rootNode stays null. Each tree node's user object is a plain string; leaves under
     * attributes or patterns hold the values that the user can edit.
     */
    private void createEditXMLFilePanel() {
        System.out.println("EditXMLFileCommand - createEditXMLFilePanel");

        Node currentNode = null;
        Node nodeChild = null;
        NamedNodeMap nodeMap = null;

        // A null result covers both a file that could not be opened and a parse error, because
        // parseXMLFile catches both.
        Document xmlDoc = parseXMLFile(_xmlFile);
        if (xmlDoc == null)
        {
            // notify that the file couldn't be parsed
            System.out.println("------------- le doc est null --------------");
            // The user is told the document was not found, and panelEditXMLFile is left null so
            // that start ends the command.
            CommonSupport.sendNonAckMessage(1, DecMgrConstants.DocumentNotFound );

        }
        else
        {
            //create panelEditXMLFile
            panelEditXMLFile = new CATJPanel();
            panelEditXMLFile.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.editXMLFileCommand));
            panelEditXMLFile.setLayout(new BorderLayout());
            CATJScrollPane scrollPaneViews = new CATJScrollPane();


            // All element lookups below start from this root element and use getElementsByTagName,
            // which matches descendants at any depth in document order.
            Element elem = xmlDoc.getDocumentElement();
            DefaultMutableTreeNode rootNode = null;

            // - building the tree -           
            if (_xmlFileType.compareTo("ATBMASK") == 0)
            {
                // The root tag name is only logged; writeXMLStream always writes the root as
                // DATAX_MASK for this file type.
                String rootname = elem.getTagName();
                System.out.println("rootname = " + rootname);
                NodeList nodeList3 = null;
                // get the ENTITY nodes
                String theNodeName = "ENTITY";
                // NodeList of 'ENTITY'
                nodeList3 = elem.getElementsByTagName(theNodeName);
                Node currentNode3 = null;
                DefaultMutableTreeNode node3 = null;
                DefaultMutableTreeNode node4 = null;
                DefaultMutableTreeNode node5 = null;

                // A value that is blank after trim means no entity group is open, so the next
                // ENTITY starts a new tree node. Consecutive ENTITY elements with the same Name
                // merge into one node. Example: names A, A, B give two nodes, A holding the
                // attributes of both A elements, then B. Names A, B, A give three nodes.
                String currentEntityName = " ";

                if (nodeList3 != null) {
                    int nbOfNodes = nodeList3.getLength();
                    System.out.println("*** Nombre de noeuds ENTITY = " + nbOfNodes);
                    // The label of this root node is shown only in the tree; writeXMLStream never
                    // reads it.
                    rootNode = new DefaultMutableTreeNode("Attributes Masks");
                    for (int j = 0; j < nbOfNodes; j++)
                    {
                        //   - handling entity node -         
                        currentNode3 = nodeList3.item(j);
                        if (currentNode3 != null)
                        {
                            // 1. getting entity name.
                            NamedNodeMap attMap3 = currentNode3.getAttributes();
                            // The Name attribute of each ENTITY both labels the tree node and
                            // decides whether the element joins the group that is currently open.
                            Node att3Node = attMap3.getNamedItem("Name");
                            String tmpEntityName = att3Node.getNodeValue();
                            // With no group open, this ENTITY opens a new node3, which stays
                            // unattached to the root until a different name or the end of the list
                            // closes it.
                            if (currentEntityName.trim().compareTo("") == 0)
                            {
                                // 2. creating tree node for that entity 
                                currentEntityName = tmpEntityName;
                                node3 = new DefaultMutableTreeNode(currentEntityName);

                                // 3. creating leaves as sub-nodes from that node entity (attributes Read/Write/DefValue)
                                Element elem3 = (Element)currentNode3;
                                // Each ATTRIBUTE element below this entity becomes one child of
                                // node3, in document order.
                                NodeList attList = elem3.getElementsByTagName("ATTRIBUTE");
                                if (attList != null)
                                {
                                    //          4. building tree by adding each attribute node to node3
                                    int nbOfChildren = attList.getLength();                                 
                                    for (int i = 0; i < nbOfChildren; i++)
                                    {
                                        // 5. getting the child of the entity node: ATTRIBUTE node
                                        currentNode = attList.item(i);                                     
                                        if (currentNode != null) {
                                            //create the sub-node corresponding to the attribute Name
                                            // targeted dom structure:<ATTRIBUTE Name="AttributeName"><READ> <WRITE> <DEF_VALUE>
                                            nodeMap = currentNode.getAttributes();
                                            // An ATTRIBUTE without a Name attribute is only
                                            // logged, so it is dropped from the tree and therefore
                                            // also from the saved file.
                                            Node attNameNode = nodeMap.getNamedItem("Name");
                                            if (attNameNode != null) 
                                            {
                                                String attributeName = attNameNode.getNodeValue();                            
                                                // READ and WRITE take their value from the Right
                                                // attribute, and DEF_VALUE from the Value attribute;
                                                // each value becomes the label of one leaf under
                                                // this node.
                                                node4 = new DefaultMutableTreeNode(attributeName);

                                                //get the corresponding leaves (READ/WRITE/DEF_VALUE)
                                                Element elem2 = (Element)currentNode;

                                                // 1- create the 'READ' sub-node
                                                NodeList attList2 = elem2.getElementsByTagName("READ");
                                                if (attList2 != null)
                                                {

                                                    // 2- create tree node fot that theNodeName ('READ')                    
                                                    nodeChild = attList2.item(0);                    
                                                    // Only the first READ element is used. The leaf
                                                    // order under node4 is READ, WRITE, DEF_VALUE, and
                                                    // writeXMLStream reads them back by index 0, 1, 2.
                                                    // If one is missing, a leaf with no value holds its
                                                    // place and nothing is written for it on save.
                                                    if (nodeChild != null) 
                                                    {
                                                        nodeMap = nodeChild.getAttributes();
                                                        attNameNode = nodeMap.getNamedItem("Right");
                                                        if (attNameNode != null) 
                                                        {
                                                            String attributeValue = attNameNode.getNodeValue();
                                                            node5 = new DefaultMutableTreeNode(attributeValue);                                                                                  
                                                            node4.add(node5);
                                                        }
                                                    }              
                                                }

                                                // Fills position 0 when READ produced no leaf.
                                                // Example: an ATTRIBUTE that has only a WRITE
                                                // element has no children here, so an empty leaf
                                                // goes in at 0, WRITE then lands at 1, and the check
                                                // after DEF_VALUE adds an empty leaf at 2.
                                                if (node4.getChildCount() < 1)
                                                    node4.add(new DefaultMutableTreeNode());

                                                // 3- create the 'WRITE' sub-node
                                                attList2 = elem2.getElementsByTagName("WRITE");
                                                if (attList2 != null)
                                                {
                                                    // 4- create tree node fot that theNodeName ('WRITE')
                                                    nodeChild = attList2.item(0);                    
                                                    if (nodeChild != null) 
                                                    {
                                                        nodeMap = nodeChild.getAttributes();
                                                        attNameNode = nodeMap.getNamedItem("Right");
                                                        if (attNameNode != null) 
                                                        {
                                                            String attributeValue = attNameNode.getNodeValue();
                                                            node5 = new DefaultMutableTreeNode(attributeValue);                             
                                                            node4.add(node5);
                                                        }
                                                    } 
                                                }

                                                // At this point node4 has exactly one child, so a
                                                // missing WRITE, or a WRITE without Right, gets an
                                                // empty leaf at position 1.
                                                if (node4.getChildCount() < 2)
                                                    node4.add(new DefaultMutableTreeNode());

                                                // 5- create the 'DEFAULT' sub-node
                                                attList2 = elem2.getElementsByTagName("DEF_VALUE");
                                                if (attList2 != null)
                                                {
                                                    // 6- create tree node for that theNodeName ('DEFAULT')
                                                    nodeChild = attList2.item(0);                    
                                                    if (nodeChild != null) 
                                                    {
                                                        nodeMap = nodeChild.getAttributes();
                                                        attNameNode = nodeMap.getNamedItem("Value");
                                                        if (attNameNode != null) 
                                                        {
                                                            String attributeValue = attNameNode.getNodeValue();
                                                            node5 = new DefaultMutableTreeNode(attributeValue);                                          
                                                            node4.add(node5);
                                                        }
                                                    }           
                                                }
                                                // Brings node4 to exactly three children, the count
                                                // that writeXMLStream reads with getChildAt(0), (1)
                                                // and (2).
                                                if (node4.getChildCount() < 3)
                                                    node4.add(new DefaultMutableTreeNode());
                                                // The attribute node goes under the entity group
                                                // that is currently open, not directly under the
                                                // root.
                                                node3.add(node4);
                                            }
                                            else
                                            {
                                                System.out.println( "Le noeud ATTRIBUT <" + i + "> n'a pas de Name");
                                            }
                                        }
                                        else
                                        {       
                                            System.out.println( "Le noeud ATTRIBUT <" + i + "> est null");
                                        }
                                    }                       
                                }
                                else
                                {
                                    System.out.println( "Pas de noeuds ATTRIBUTE");
                                }
                            }
                            else
                            {
                                // A different name closes the open group: node3 is attached to the
                                // root, and j is decremented so the loop increment visits this
                                // same ENTITY again. Resetting the name makes that second visit
                                // open a new group for it.
                                if (tmpEntityName.trim().compareTo(currentEntityName.trim()) != 0)
                                {
                                    //2. adding entity node to main node, then handle this entry again
                                    rootNode.add(node3); 
                                    j--;
                                    currentEntityName = " ";
                                }
                                else if (tmpEntityName.trim().compareTo(currentEntityName.trim()) == 0)
                                {
                                    // 3. creating leaves as sub-nodes from that node entity (attributes Read/Write/DefValue)
                                    Element elem3 = (Element)currentNode3;
                                    // Repeats the attribute handling above, but appends to the
                                    // node3 already open, which is how a repeated entity name ends
                                    // up as one merged tree node.
                                    NodeList attList = elem3.getElementsByTagName("ATTRIBUTE");
                                    if (attList != null)
                                    {
                                        //          4. building tree by adding each attribute node to node3
                                        int nbOfChildren = attList.getLength();

                                        // Same per-attribute steps as in the first branch: one
                                        // node4 per named ATTRIBUTE, padded to three value leaves.
                                        for (int i = 0; i < nbOfChildren; i++)
                                        {
                                            // 5. getting the child of the entity node: ATTRIBUTE node
                                            currentNode = attList.item(i);
                                            if (currentNode != null) {
                                                //create the sub-node corresponding to the attribute Name
                                                // targeted dom structure:<ATTRIBUTE Name="AttributeName"><READ> <WRITE> <DEF_VALUE>
                                                nodeMap = currentNode.getAttributes();
                                                Node attNameNode = nodeMap.getNamedItem("Name");
                                                if (attNameNode != null) 
                                                {
                                                    String attributeName = attNameNode.getNodeValue();
                                                    node4 = new DefaultMutableTreeNode(attributeName);

                                                    //get the corresponding leaves (READ/WRITE/DEF_VALUE)
                                                    Element elem2 = (Element)currentNode;

                                                    // 1- create the 'READ' sub-node
                                                    NodeList attList2 = elem2.getElementsByTagName("READ");

                                                    if (attList2 != null)
                                                    {

                                                        // 2- create tree node fot that theNodeName ('READ')                    
                                                        nodeChild = attList2.item(0);                    
                                                        if (nodeChild != null) 
                                                        {
                                                            nodeMap = nodeChild.getAttributes();

                                                            attNameNode = nodeMap.getNamedItem("Right");
                                                            if (attNameNode != null) 
                                                            {
                                                                String attributeValue = attNameNode.getNodeValue();
                                                                node5 = new DefaultMutableTreeNode(attributeValue);                                                
                                                                node4.add(node5);
                                                            }
                                                        }              
                                                    }

                                                    // Pads position 0 exactly as in the first branch, so
                                                    // the READ, WRITE, DEF_VALUE order holds here too.
                                                    if (node4.getChildCount() < 1)
                                                        node4.add(new DefaultMutableTreeNode());

                                                    // 3- create the 'WRITE' sub-node
                                                    attList2 = elem2.getElementsByTagName("WRITE");
                                                    if (attList2 != null)
                                                    {
                                                        // 4- create tree node fot that theNodeName ('WRITE')
                                                        nodeChild = attList2.item(0);   
                                                        if (nodeChild != null) 
                                                        {
                                                            nodeMap = nodeChild.getAttributes();

                                                            attNameNode = nodeMap.getNamedItem("Right");
                                                            if (attNameNode != null) 
                                                            {
                                                                String attributeValue = attNameNode.getNodeValue();
                                                                node5 = new DefaultMutableTreeNode(attributeValue);                            
                                                                node4.add(node5);
                                                            }
                                                        } 
                                                    }

                                                    // Pads position 1 when WRITE is missing or has no
                                                    // Right attribute.
                                                    if (node4.getChildCount() < 2)
                                                        node4.add(new DefaultMutableTreeNode());

                                                    // 5- create the 'DEFAULT' sub-node
                                                    attList2 = elem2.getElementsByTagName("DEF_VALUE");
                                                    if (attList2 != null)
                                                    {
                                                        // 6- create tree node for that theNodeName ('DEFAULT')
                                                        nodeChild = attList2.item(0);                    
                                                        if (nodeChild != null) 
                                                        {
                                                            nodeMap = nodeChild.getAttributes();

                                                            attNameNode = nodeMap.getNamedItem("Value");
                                                            if (attNameNode != null) 
                                                            {
                                                                String attributeValue = attNameNode.getNodeValue();
                                                                node5 = new DefaultMutableTreeNode(attributeValue);                                               
                                                                node4.add(node5);
                                                            }
                                                        }           
                                                    }
                                                    // Ensures the third value leaf, so every attribute
                                                    // node in a merged group also has exactly three
                                                    // children.
                                                    if (node4.getChildCount() < 3)
                                                        node4.add(new DefaultMutableTreeNode());
                                                    node3.add(node4);
                                                }
                                                else
                                                {
                                                    System.out.println( "Le noeud ATTRIBUT <" + i + "> n'a pas de Name");
                                                }
                                            }
                                            else
                                            {       
                                                System.out.println( "Le noeud ATTRIBUT <" + i + "> est null");
                                            }
                                        }
                                    }
                                    else
                                    {
                                        System.out.println( "Pas de noeuds ATTRIBUTE");
                                    }
                                }
                            }                    
                        }
                        else
                        {
                            System.out.println( "currentNode est null!");
                        }
                    }
                    //adding the last entity node to main node
                    if (node3 != null)
                        rootNode.add(node3);
                }
                else
                {
                    System.out.println("theNodeList est null");
                }
            }
            else if (_xmlFileType.compareTo("POMAPPING") == 0)
            {
                String rootname = elem.getTagName();
                System.out.println("rootname = " + rootname);
                // The root label is only displayed; on save the root is always written as
                // POMappingTable.
                rootNode = new DefaultMutableTreeNode("P&O Mapping");

                NodeList nodeList4 = null;

                // get the 'PMT' nodes
                String theNodeName = "PMT";

                // NodeList of 'PMT'
                nodeList4 = elem.getElementsByTagName(theNodeName);

                if (nodeList4 != null) {
                    int nbOfNodes = nodeList4.getLength();
                    System.out.println("*** Nombre de noeuds PMT = " + nbOfNodes);

                    Node currentNode3 = null;
                    DefaultMutableTreeNode PMTtreeNode = null;

                    // Every PMT element becomes a tree node before any OMT element does, because
                    // the two tags are collected in separate passes, so on save every PMT is
                    // written ahead of every OMT. Example: file order OMT, PMT, OMT is saved as
                    // PMT, OMT, OMT.
                    for (int j = 0; j < nbOfNodes; j++)
                    {                       
                        currentNode3 = nodeList4.item(j);
                        if (currentNode3 != null)
                        {
                            // The node is labelled with the tag name "PMT", and writeXMLStream
                            // tests this label to pick the closing tag and the number of children
                            // to read.
                            PMTtreeNode = new DefaultMutableTreeNode(theNodeName);
                            Element PMTelem = (Element)currentNode3;

                            // get the OriginalPattern child
                            String theChildNodeName = "OriginalPattern";
                            // Only the first OriginalPattern below this PMT is used; the value of
                            // its first child, normally its text node, becomes leaf 0.
                            NodeList PMTNodeList = PMTelem.getElementsByTagName(theChildNodeName);

                            if (PMTNodeList != null)
                            {
                                Node PMTcurrentNode = null;
                                PMTcurrentNode = PMTNodeList.item(0);
                                PMTcurrentNode=PMTcurrentNode.getFirstChild();
                                String nodeValue = "";
                                // If the pattern element has no child, an empty leaf is added, so
                                // this PMT node keeps the two children that
                                // writeXMLStream expects at index 0 and 1.
                                if (PMTcurrentNode != null) 
                                {
                                    //must be very careful: some OriginalPattern may be simply empty!
                                    try
                                    {
                                        // If getNodeValue throws, nodeValue keeps its initial ""
                                        // and a leaf is still added, so the PMT node keeps its two
                                        // children.
                                        nodeValue = PMTcurrentNode.getNodeValue();
                                    }
                                    catch (org.w3c.dom.DOMException ex)
                                    {
                                        short errcode = ex.code;
                                        System.out.println("getNodeValue failed with code = " + String.valueOf(errcode));
                                    }
                                    DefaultMutableTreeNode originalPatternTreeNode_PMT = new DefaultMutableTreeNode(nodeValue);

                                    PMTtreeNode.add(originalPatternTreeNode_PMT);
                                }
                                else
                                    PMTtreeNode.add(new DefaultMutableTreeNode(""));
                            }
                            // get the ExposedPattern child
                            theChildNodeName = "ExposedPattern";
                            // ExposedPattern is handled the same way and gives leaf 1, the last
                            // child that writeXMLStream reads for a PMT node.
                            PMTNodeList = PMTelem.getElementsByTagName(theChildNodeName);

                            if (PMTNodeList != null)
                            {
                                Node PMTcurrentNode = null;
                                PMTcurrentNode = PMTNodeList.item(0);
                                PMTcurrentNode=PMTcurrentNode.getFirstChild();
                                String nodeValue = "";
                                if (PMTcurrentNode != null) 
                                {
                                    try
                                    {
                                        nodeValue = PMTcurrentNode.getNodeValue();
                                    }
                                    catch (org.w3c.dom.DOMException ex)
                                    {
                                        short errcode = ex.code;
                                        System.out.println("getNodeValue failed with code = " + String.valueOf(errcode));
                                    }
                                    DefaultMutableTreeNode exposedPatternTreeNode_PMT = new DefaultMutableTreeNode(nodeValue);

                                    PMTtreeNode.add(exposedPatternTreeNode_PMT);
                                }
                                else
                                    PMTtreeNode.add(new DefaultMutableTreeNode(""));
                            }
                            // Each PMT node is attached directly to the root, in the order the PMT
                            // elements appear in the file.
                            rootNode.add(PMTtreeNode);

                        }//if (currentNode3 != null)
                    }
                }
                else
                {
                    System.out.println("EditXMLFileCommand - No 'PMT' nodes");
                }


                // get the 'OMT' nodes
                theNodeName = "OMT";             
                // The OMT pass mirrors the PMT pass but adds a third leaf from HasParentOrg; here
                // getNodeValue is called without a try block.
                nodeList4 = elem.getElementsByTagName(theNodeName);
                if (nodeList4 != null) {
                    int nbOfNodes = nodeList4.getLength();
                    System.out.println("*** Nombre de noeuds OMT = " + nbOfNodes);
                    Node currentNode3 = null;
                    DefaultMutableTreeNode OMTtreeNode = null;

                    for (int j = 0; j < nbOfNodes; j++)
                    {                    
                        currentNode3 = nodeList4.item(j);
                        if (currentNode3 != null)
                        {
                            // The label "OMT" tells writeXMLStream to read a third child and to
                            // close the element with OMT.
                            OMTtreeNode = new DefaultMutableTreeNode(theNodeName);
                            Element OMTelem = (Element)currentNode3;                    

                            // get the OriginalPattern child
                            String theChildNodeName = "OriginalPattern";
                            NodeList OMTNodeList = OMTelem.getElementsByTagName(theChildNodeName);
                            if (OMTNodeList != null)
                            {
                                Node OMTcurrentNode = null;
                                OMTcurrentNode = OMTNodeList.item(0);
                                // An OriginalPattern with no child at all, for example an empty
                                // element, gets an empty-string leaf so the child positions stay
                                // fixed.
                                OMTcurrentNode=OMTcurrentNode.getFirstChild(); 
                                if (OMTcurrentNode != null) 
                                {
                                    String nodeValue = OMTcurrentNode.getNodeValue();
                                    DefaultMutableTreeNode originalPatternTreeNode_OMT = new DefaultMutableTreeNode(nodeValue);

                                    OMTtreeNode.add(originalPatternTreeNode_OMT);
                                }
                                else
                                    OMTtreeNode.add(new DefaultMutableTreeNode(""));
                            }

                            // get the ExposedPattern child
                            theChildNodeName = "ExposedPattern";
                            OMTNodeList = OMTelem.getElementsByTagName(theChildNodeName);
                            if (OMTNodeList != null)
                            {
                                Node OMTcurrentNode = null;
                                OMTcurrentNode = OMTNodeList.item(0);
                                OMTcurrentNode=OMTcurrentNode.getFirstChild();
                                if (OMTcurrentNode != null) 
                                {
                                    String nodeValue = OMTcurrentNode.getNodeValue();
                                    DefaultMutableTreeNode expPatternTreeNode_OMT = new DefaultMutableTreeNode(nodeValue);
                                    OMTtreeNode.add(expPatternTreeNode_OMT);
                                }
                                else
                                    OMTtreeNode.add(new DefaultMutableTreeNode(""));
                            }   

                            // get the HasParentOrg child
                            theChildNodeName = "HasParentOrg";
                            // HasParentOrg becomes leaf 2, which writeXMLStream reads only for
                            // nodes labelled OMT.
                            OMTNodeList = OMTelem.getElementsByTagName(theChildNodeName);
                            if (OMTNodeList != null)
                            {
                                Node OMTcurrentNode = null;
                                OMTcurrentNode = OMTNodeList.item(0);
                                OMTcurrentNode = OMTcurrentNode.getFirstChild();
                                if (OMTcurrentNode != null) 
                                {
                                    String nodeValue = OMTcurrentNode.getNodeValue();
                                    DefaultMutableTreeNode hasParentOrgTreeNode = new DefaultMutableTreeNode(nodeValue);                                   
                                    OMTtreeNode.add(hasParentOrgTreeNode);
                                }
                                else
                                    OMTtreeNode.add(new DefaultMutableTreeNode(""));
                            }                           
                            rootNode.add(OMTtreeNode);
                        }//if (currentNode3 != null)
                    }
                }
                else
                {
                    System.out.println("EditXMLFileCommand - No 'OMT' nodes");
                }
            }

            // In-place editing is turned off, so values change only through the text field below.
            // Single selection makes getLastSelectedPathComponent the one selected node.
            theXMLTree = new CATJTree(rootNode);
            theXMLTree.setEditable(false);
            theXMLTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // Each selection change calls valueChanged, which decides whether the edit field is
            // shown.
            theXMLTree.addTreeSelectionListener(this);
            scrollPaneViews.getViewport().setView(theXMLTree);
            scrollPaneViews.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPaneViews.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPaneViews.setAlignmentX((float).5);
            EtchedBorder solidBorder = new EtchedBorder();
            String title = "Default";
            // The scroll pane title depends on the file type; "Default" remains only for an
            // unhandled type.
            if (_xmlFileType.compareTo("ATBMASK") == 0)
            {
                title = DecMgrConstants.atbTreeTitle;
            }
            else if (_xmlFileType.compareTo("POMAPPING") == 0)
            {
                title = DecMgrConstants.poTreeTitle;
            }
            scrollPaneViews.setBorder(new TitledBorder(solidBorder, title));
            panelEditXMLFile.add("North", scrollPaneViews);

            //textfield & editing area           
            panelEditTree = new CATJPanel();
            // The text field is 10 columns wide and does not start with the value of the selected
            // leaf.
            textEdit = new CATJTextField(10);
            // The focus listener clears the field when focus leaves it, and the key listener
            // copies each keystroke into the selected node.
            textEdit.addFocusListener(this);
            textEdit.addKeyListener(this);
            CATJLabel editLabel = new CATJLabel(DecMgrConstants.inputValue);
            panelEditTree.add(editLabel);
            panelEditTree.add(textEdit);
            // The editing row stays hidden until valueChanged sees a leaf being selected.
            panelEditTree.setVisible(false);
            panelEditXMLFile.add("South", panelEditTree);
        }
    }    

    /**
     * Reads the whole file into a DOM through XMLReader and returns it, or returns null when the
     * file cannot be opened or parsed. createEditXMLFilePanel reports the null case to the user.
     */
    private Document parseXMLFile ( File file )
    {

        Document xmlDoc = null;      
        XMLReader xmlReader = null;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);            
            if (fileInputStream != null)  {
                xmlReader = new XMLReader ();             
                if (xmlReader != null)
                {
                    // The stream is closed only after parseDocument returns normally.
                    xmlDoc = xmlReader.parseDocument(fileInputStream);
                    fileInputStream.close();  
                }
                else
                {
                    System.out.println("xmlReader est null");
                    CommonSupport.sendNonAckMessage(0, DecMgrConstants.parseFail);
                }
            }          
            else
            {
                System.out.println("fileInputStream est null");
                CommonSupport.sendNonAckMessage(0, DecMgrConstants.parseFail);
            }
        }  
        catch (Exception ex) {          

        }        
        // Any exception while opening or parsing is caught, and xmlDoc keeps its initial null, so
        // the caller sees null for both kinds of failure.
        return xmlDoc;
    }

    /**
     * Also runs when writeXMLStream selects row 0 during a save, which then makes the root the
     * edited node.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Returns the last path element of the selection.
        // This method is useful only when the selection model allows a single selection.
        System.out.println("****valueChanged****");
        // After the selection is cleared this is null; editedNode then stays null, so key events
        // do nothing, and the panel keeps its current visibility.
        editedNode = (DefaultMutableTreeNode)theXMLTree.getLastSelectedPathComponent();
        if(editedNode == null)
            return;

        // Only leaves are editable. These are the value leaves under attributes and patterns, but
        // also any node with no children, such as an ENTITY node with no ATTRIBUTE elements, in
        // which case typing changes its label.
        if (editedNode.isLeaf()) {
            // we are in the leaf of the tree
            panelEditTree.setVisible(true);
        }
        else
        {
            panelEditTree.setVisible(false);                
        }
    }

    // For the editable textfield
    public void focusLost(FocusEvent event) {
        // Clearing the field on focus loss does not change the node, because only key events write
        // to it. The next edit therefore starts from an empty field and replaces the whole value.
        // Example: on a leaf "YES", typing "N" leaves the node as "N".
        if (event.getSource().equals(textEdit)) {     
            textEdit.setText("");
        }
    }

    public void focusGained(FocusEvent event) {
    }

    /**
     * Handles the OK and Cancel buttons of the dialog.
     */    
    public void actionPerformed(ActionEvent e) 
    {
        String filename;
        String filePath;

        if (dialog != null)
        {
            // Only OK saves; Cancel skips straight to the shared closing step below, and the file
            // stays untouched.
            if (e.getSource() == dialog.OKButton)
            {
                // A wait cursor is shown both globally and on the dialog while the file is
                // written, and both are reset after the save whether it succeeded or not.
                CommonSupport.showWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The name "toto.xml" is used only when no source file was given; otherwise the
                // saved copy keeps the original file name.
                filename = "toto.xml";
                if (_xmlFile != null)
                {
                    filename = _xmlFile.getName();
                }
                else
                {
                    System.out.println("EditXMLFileCommad - _xmlFile est null");
                }
                StringBuffer strBuf = new StringBuffer();
                // Serializes the current tree; this also selects the root row as a side effect.
                writeXMLStream(strBuf);

                // The temp path and the file name are concatenated without adding a separator.
                filePath = OSServices.get().getTempPath() + filename;
                File file = SecurityServices.get().newFile(filePath);
                OutputStream os = null;
                try 
                {
                    os = SecurityServices.get().newFileOutputStream(file);
                    // String.getBytes uses the platform default charset, and the written text has
                    // no XML declaration.
                    os.write((strBuf.toString()).getBytes()); 
                    os.close();
                    // The original file is removed only once the new content is on disk, and
                    // only when it is not the file just written.
                    if (_xmlFile != null && !_xmlFile.getAbsoluteFile().equals(file.getAbsoluteFile()))
                    {
                        boolean success = _xmlFile.delete();
                        if (!success)
                        {
                            // Deletion failed
                            System.out.println("Failed to delete the original file");
                        }
                        else
                        {
                            System.out.println("Successfully deleted the original file");
                        }
                    }
                } 
                catch (IOException a_Exception)
                {
                    System.out.println("Can't create File " + filePath);
                    // A null filePath marks a failed write, which suppresses the property change
                    // below.
                    filePath = null;
                }

                if (filePath != null)
                {
                    Hashtable nameValue = new Hashtable();
                    // The map carries the saved path for the listener, and the event is fired with
                    // a null old value and the map as the new value.
                    nameValue.put("ATBMASK_NEW", filePath);
                    // Listeners find the new file path under the key "ATBMASK_NEW" for both file
                    // types. Nothing is sent when the write failed.
                    localPropertyChangeSupport.firePropertyChange("COMMAND_EDITXML", null, nameValue);
                }

                CommonSupport.hideWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        // Both buttons end the command. Removing the listeners first means no later button event
        // reaches this command.
        if ((e.getSource() == dialog.OKButton) || (e.getSource() == dialog.cancelButton))
        {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);

            // Disposing the dialog ends the modal show call in start.
            dialog.dispose();

            // Event code 1 ends the command, as start also does when parsing fails.
            fireCommandEvent(new CommandEvent(this, this, 1));

        }
    }

    /**
     * Appends the tree to the buffer as XML, with no whitespace between tags, using only tree
     * positions. The root's children are entities for ATBMASK or PMT/OMT entries for POMAPPING,
     * and each value comes from a fixed child index. The early returns leave the buffer partly
     * written.
     */
    public void writeXMLStream(StringBuffer xmlDocAsStrBuffer) 
    {
        System.out.println("EditXMLFileCommad - writeXMLStream");
        if (_xmlFileType.compareTo("ATBMASK") == 0)
        {
            String theStr = "<DATAX_MASK>";
            xmlDocAsStrBuffer.append(theStr);
            int entityNodesCount = 0;
            int attributeNodesChildrenCount = 0;
            // Row 0 is the root node while the root is displayed. Selecting it fires valueChanged,
            // so editedNode becomes the root and the edit row is usually hidden afterwards.
            theXMLTree.setSelectionRow(0);
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)theXMLTree.getLastSelectedPathComponent(); // current node corresponds to the root
            if(selectedNode == null)  
                return;
            // Each child of the root is one entity group as built in createEditXMLFilePanel.
            entityNodesCount = selectedNode.getChildCount();
            for (int i = 0; i < entityNodesCount; i++)
            {
                DefaultMutableTreeNode entityNode = (DefaultMutableTreeNode)selectedNode.getChildAt(i);
                if (entityNode == null)
                    return;
                String entityName = entityNode.getUserObject().toString();
                attributeNodesChildrenCount = entityNode.getChildCount();
                // One ENTITY element is written per attribute. Example: entity A with two
                // attributes writes ENTITY Name='A' twice, each holding one ATTRIBUTE, and reading
                // the file again merges those consecutive elements into one node. An entity node
                // with no attributes writes nothing.
                for (int j = 0; j < attributeNodesChildrenCount; j++)
                {
                    theStr = "<ENTITY Name='" + escapeXml(entityName) + "'>" ;
                    xmlDocAsStrBuffer.append(theStr);
                    DefaultMutableTreeNode attributeNode = (DefaultMutableTreeNode)entityNode.getChildAt(j);
                    if (attributeNode == null)
                        return;

                    String attributeName = attributeNode.getUserObject().toString();

                    theStr = "<ATTRIBUTE Name='" + escapeXml(attributeName) + "'>";
                    xmlDocAsStrBuffer.append(theStr);

                    // Indexes 0, 1 and 2 rely on the three padded leaves built for each attribute.
                    // DefaultMutableTreeNode.getChildAt throws for a missing index rather than
                    // returning null.
                    DefaultMutableTreeNode readAttrNode = (DefaultMutableTreeNode)attributeNode.getChildAt(0);                           
                    if (readAttrNode == null)
                        return;
                    // A leaf with no value stands for an element absent from the file and is not written.
                    if (readAttrNode.getUserObject() != null)
                    {
                        String readAttrValue = readAttrNode.getUserObject().toString();
                        // Values go into single-quoted attributes, and escapeXml escapes both
                        // quote characters for this. An edited leaf left empty writes Right=''.
                        theStr = "<READ Right='" + escapeXml(readAttrValue) + "'>";
                        xmlDocAsStrBuffer.append(theStr);
                        theStr = "</READ>";
                        xmlDocAsStrBuffer.append(theStr);
                    }

                    DefaultMutableTreeNode writeAttrNode = (DefaultMutableTreeNode)attributeNode.getChildAt(1);   
                    if (writeAttrNode == null)
                        return;
                    if (writeAttrNode.getUserObject() != null)
                    {
                        String writeAttrValue = writeAttrNode.getUserObject().toString();
                        theStr = "<WRITE Right='" + escapeXml(writeAttrValue) + "'>";
                        xmlDocAsStrBuffer.append(theStr);
                        theStr = "</WRITE>";
                        xmlDocAsStrBuffer.append(theStr);
                    }

                    DefaultMutableTreeNode defaultValueAttrNode = (DefaultMutableTreeNode)attributeNode.getChildAt(2);
                    if (defaultValueAttrNode == null)
                        return;
                    if (defaultValueAttrNode.getUserObject() != null)
                    {
                        String defaultValueAttrValue = defaultValueAttrNode.getUserObject().toString();
                        // The default value goes into the Value attribute, the same attribute it
                        // was read from.
                        theStr = "<DEF_VALUE Value='" + escapeXml(defaultValueAttrValue) + "'>";
                        xmlDocAsStrBuffer.append(theStr);
                        theStr = "</DEF_VALUE>";
                        xmlDocAsStrBuffer.append(theStr);
                    }

                    theStr = "</ATTRIBUTE>";
                    xmlDocAsStrBuffer.append(theStr);
                    // ENTITY is closed inside the attribute loop, which matches the
                    // one-element-per-attribute output.
                    theStr = "</ENTITY>";
                    xmlDocAsStrBuffer.append(theStr);
                }
            }
            theStr = "</DATAX_MASK>";
            xmlDocAsStrBuffer.append(theStr);
        }
        else if (_xmlFileType.compareTo("POMAPPING") == 0)
        {
            // The POMAPPING output always uses POMappingTable as the root tag, whatever the
            // original root was named.
            String theStr = "<POMappingTable>";
            xmlDocAsStrBuffer.append(theStr);

            int entityNodesCount = 0;
            theXMLTree.setSelectionRow(0);
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)theXMLTree.getLastSelectedPathComponent(); 
            if(selectedNode == null)  
                return;
            entityNodesCount = selectedNode.getChildCount();
            for (int i = 0; i < entityNodesCount; i++)
            {
                DefaultMutableTreeNode entityNode = (DefaultMutableTreeNode)selectedNode.getChildAt(i);
                if (entityNode == null)
                    return;
                // check if it is a PMT or OMT
                String entityNodeName = entityNode.toString();
                String aNodeName = entityNodeName;
                if (aNodeName.compareTo("PMT") == 0)
                {
                    theStr = "<PMT>";
                    xmlDocAsStrBuffer.append(theStr);
                }
                else if (aNodeName.compareTo("OMT") == 0)
                {
                    theStr = "<OMT>";
                    xmlDocAsStrBuffer.append(theStr);
                }
                else
                    System.out.println("ni PMT, ni OMT !!");
                
                DefaultMutableTreeNode patternNode = (DefaultMutableTreeNode)entityNode.getChildAt(0);
                if (patternNode == null)
                    return;
                // Pattern values are written as escaped element text, and an empty leaf gives an
                // empty element.
                String patternName = patternNode.getUserObject().toString();

                aNodeName = "OriginalPattern";
                theStr = "<" + aNodeName + ">";
                xmlDocAsStrBuffer.append(theStr);
                theStr = escapeXml(patternName);
                xmlDocAsStrBuffer.append(theStr);
                theStr = "</" + aNodeName + ">";
                xmlDocAsStrBuffer.append(theStr);

                patternNode = (DefaultMutableTreeNode)entityNode.getChildAt(1);
                if (patternNode == null)
                    return;
                patternName = patternNode.getUserObject().toString();

                aNodeName = "ExposedPattern";
                theStr = "<" + aNodeName + ">";
                xmlDocAsStrBuffer.append(theStr);
                theStr = escapeXml(patternName);
                xmlDocAsStrBuffer.append(theStr);
                theStr = "</" + aNodeName + ">";
                xmlDocAsStrBuffer.append(theStr);

                // Only OMT nodes have a third child, HasParentOrg; PMT nodes close after two.
                if (entityNodeName.compareTo("OMT") == 0)
                {
                    patternNode = (DefaultMutableTreeNode)entityNode.getChildAt(2);
                    if (patternNode == null)
                        return;
                    patternName = patternNode.getUserObject().toString();

                    aNodeName = "HasParentOrg";
                    theStr = "<" + aNodeName + ">";
                    xmlDocAsStrBuffer.append(theStr);
                    theStr = escapeXml(patternName);
                    xmlDocAsStrBuffer.append(theStr);
                    theStr = "</" + aNodeName + ">";
                    xmlDocAsStrBuffer.append(theStr);         

                    theStr = "</OMT>";
                    xmlDocAsStrBuffer.append(theStr);
                }
                else if (entityNodeName.compareTo("PMT") == 0)
                {
                    theStr = "</PMT>";
                    xmlDocAsStrBuffer.append(theStr);

                }
            }
            theStr = "</POMappingTable>";
            xmlDocAsStrBuffer.append(theStr);
        }
        else
        {
            // For an unknown type the buffer stays empty, and actionPerformed would still write
            // that empty text to the file.
            System.out.println("Unknown file type");
        }
    }

    // Escapes markup characters in text written to attribute values and element content
    private static String escapeXml(String value)
    {
        // Both quote kinds are escaped, so the result is valid inside the single-quoted attributes
        // written above as well as in element text. Example: a'b<c becomes a&apos;b&lt;c. A null
        // value would throw.
        StringBuffer escaped = new StringBuffer();
        for (int k = 0; k < value.length(); k++)
        {
            char c = value.charAt(k);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '\'': escaped.append("&apos;"); break;
                case '"': escaped.append("&quot;"); break;
                // Every other character, including non-ASCII ones, passes through unchanged; the
                // byte encoding happens later in actionPerformed.
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns the dialog, which is null before start and when the file could not be parsed.
     */
    public Component getGUI() {
        return dialog;
    }

    /**
     * Invoked when a key has been pressed. 
     */
    public void keyPressed(KeyEvent e) { 
        String exposedNodeName;

        if (e.getSource().equals(textEdit)) { 
            System.out.println("keyPressed in textEdit " + e.getKeyChar() + "::" + e.getKeyCode());
            if (editedNode == null)
                return;

            exposedNodeName = (String)editedNode.getUserObject();
            // keyPressed arrives before the field text changes, so the new value is predicted: the
            // field text plus the typed character, or minus its last character for Backspace.
            // Example: with field "AB", pressing C gives "ABC" and Backspace gives "A".
            // keyReleased then replaces this guess with the field's real text.
            if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE)
            {
                editedNode.setUserObject(textEdit.getText()+e.getKeyChar());
            }
            else
            {
                String tmpStr = textEdit.getText();
                int tmpLgth = tmpStr.length();
                // With an empty field, Backspace leaves the node's value as "".
                if (tmpLgth > 0)
                    tmpStr = tmpStr.substring(0, tmpLgth - 1);
                editedNode.setUserObject(tmpStr);
            }

            // force refresh, keeping the edited node across the tree update
            DefaultMutableTreeNode theFavoritesNode = editedNode;
            // updateUI rebuilds the tree's look so that the changed label is drawn at once.
            theXMLTree.updateUI();
            editedNode = theFavoritesNode;
        } 
    } 
    /**
     * Invoked when a key has been released. 
     */
    public void keyReleased(KeyEvent e) { 
        // The field text is up to date once the key is released, so the value is taken from it.
        if (e.getSource().equals(textEdit) && editedNode != null) {
            // This overwrites whatever keyPressed predicted. Edits that are not at the end of the
            // text, such as Delete or typing in the middle, still end up in the node this way.
            editedNode.setUserObject(textEdit.getText());
            DefaultMutableTreeNode theFavoritesNode = editedNode;
            theXMLTree.updateUI();
            editedNode = theFavoritesNode;
        }
    } 
    /**
     * Invoked when a key has been typed. 
     */
    public void keyTyped(KeyEvent e) { 
    } 

}
