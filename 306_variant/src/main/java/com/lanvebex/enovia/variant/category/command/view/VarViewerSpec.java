/*
 * Shows search results as a tree, with a search bar on top, a scrolled JTree of ItfArboable items
 * and a message label. A click on the search button sends the stored uuid and a pattern to
 * CfgMngSpecifications.retrieve, then loads the returned Vector through setAvailable. The current
 * uuid and the cache of loaded lists are both static, so every instance shares them. The cache
 * keeps one list per runtime class, and a new view reloads it through preLoad. Giving a uuid that
 * differs from the stored one empties the tree and that cached list.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;
import com.lanvebex.vpm.xswing.ArboTreeModel;
import com.lanvebex.vpm.xswing.ItfArboable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Swing view listing the specifications found by a search.
 * 
 */

 public class VarViewerSpec extends JPanel implements ActionListener 
{
  // Nls definition
	private static final String _no_specs_for_criteria = CfgNLS.getNLS("no_specs_for_criteria");

    private static final String _specs = CfgNLS.getNLS("Specifications");
    private static final String _messageThereAre = CfgNLS.getNLS("There_are");
    private static final String _messageContinue = CfgNLS.getNLS("Continue");

	/**
	 * Shared by all instances. The constructor and setUUID compare against it to decide whether
	 * the shown list still belongs to the current uuid.
	 */
	private static byte[] _uuid = null;

	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserSpec");

	// queryButton
	private CATJOvalButton _queryButton = null;
    private JLabel _queryText = null;
    private JTextField _queryField = null;
    
    //strings
    private String _objects =  new String("Objects");
  
    // available tree
    private String _availableTitle = new String("Available Objects");
    private JTree _availableTree = null;
    private ArboTreeModel _availableModel = null;
    private JScrollPane _availableScrollPane = null;
    private TreePath _availableRTP;
             
    // Messge area
    public CfgMessage _cfgMessage = null;
	
    /**
     * Maps a view's runtime class to the Vector it last received. Subclasses keep separate lists,
     * while all instances of one class share one.
     */
    private static Hashtable _cache = new Hashtable();

  /**
   * Constructs a Swing view which allows to select an available object.
   */
  public VarViewerSpec() 
  {
	      this(null);
  }
  
  public VarViewerSpec(byte[] uuid) 
  {
	super();	
    //objects name
    setObjectsName(_specs);

    // query definition
    _queryButton = new CATJOvalButton(CfgNLS.getNLS("Search"));
    _queryButton.addActionListener(this);
    _queryText = new JLabel(CfgNLS.getNLS("Searchwith"));
    _queryField = new JTextField(20);
	// A plain JPanel uses FlowLayout, which ignores the BorderLayout constraints. The three parts
	// therefore appear in the order added: label, field, button.
	JPanel searchp = new JPanel();
	searchp.add(_queryText,BorderLayout.EAST);
	searchp.add(_queryField,BorderLayout.CENTER);
    searchp.add(_queryButton,BorderLayout.WEST);

    // view definition
    initView(searchp);

	// compare byte by byte until the end of an array is reached
	try {
		// The loop ends in one of three ways. An index past either array's end counts as equal, so
		// stored {1,2} and new {1,2,3} match. A differing byte throws. A null array throws
		// NullPointerException, which the Exception clause also catches, so the first view built
		// clears the list.
		for (int i = 0; ; i++) if (_uuid[i] != uuid[i])throw new Exception();
	}
	catch (ArrayIndexOutOfBoundsException e){}
	catch (Exception e) {
		// This also replaces the list that preLoad, called from initView, has just shown and
		// cached.
		setAvailable(new java.util.Vector());
	}
	// The new uuid is stored for all instances after the comparison.
	_uuid = uuid;
  }

 /**
  * Sets the name of the listed objects.
  * @param objects the objects name to define the available.
  */
public void setObjectsName(String objects) 
{
	_objects = objects;
  }

  /**
   * Same comparison as the constructor, for an existing view. A different uuid clears the tree and
   * stores an empty list in the cache for this class.
   */
  public void setUUID(byte[] uuid) {
	  cfgTraces.trace_in("setUUID -- Welcome --");
	  try{
		  for (int i = 0; ; i++)  {
			  if (_uuid[i] != uuid[i]) throw new Exception(); 
		  } 
	  }
	  //Si on tombe sur cette exception c'est que les uuid sont egaux 
	  catch (ArrayIndexOutOfBoundsException e) {
	  }
	  //Les deux sont differents
	  catch (Exception e){
		  setAvailable(new java.util.Vector());
	  }
	  _uuid = uuid;
	  cfgTraces.trace_out();
   }
  
/**
  * This method is invoked when the search button is clicked.
  * @see java.awt.event.ActionListener#actionPerformed
  */
	public void actionPerformed(ActionEvent e) 
	{
		cfgTraces.trace_in("actionPerformed -- Welcome --");
		java.util.Vector result;
		if (e.getSource().equals(_queryButton)) 
		{
			// Without a uuid no query is sent, and the empty result leads to the no-results dialog
			// below.
			if (_uuid != null) {
				String queryPattern = _queryField.getText();
				// An empty field searches with "*". Asterisks become '%' only when the first one
				// is past index 0, so "ab*" becomes "ab%" while "*" and "*ab" are sent as typed.
				if (queryPattern.equals("")) 
				{
						queryPattern = "*";
				}
				cfgTraces.trace("queryPattern = " + queryPattern );
				if (queryPattern.indexOf("*") >0 ) 
				{
					queryPattern = queryPattern.replace('*', '%');
				}
				result = CfgMngSpecifications.retrieve(_uuid, queryPattern);
			}
			else //UUID null ==> on retourne une liste vide
			{ 
				cfgTraces.trace("No CV uuid set !!! Returning empty list !!!");
				result = new java.util.Vector();
			}
			
			// Affichage du nb de resultats pour tests
			cfgTraces.trace ("Number of specs returned : " + result.size()); 
			// An empty result only shows a dialog and keeps the current tree. The tree is reloaded
			// only when at least one item comes back.
			if (result.size()==0)
			{
				javax.swing.JOptionPane.showMessageDialog(this,_no_specs_for_criteria, CfgNLS.getNLS("information"),JOptionPane.INFORMATION_MESSAGE);
			}
			else 
			{
				setAvailable(result);
			}
		}
		cfgTraces.trace_out();
	}
/**
 * Initializes the panel with search field and button on the option bar
 */ 
  public void initView(JPanel optionPanel2) 
  {
    // Rows 0 and 1 hold the optional header and gap, row 2 the title, row 3 the tree, and rows 5
    // and 6 the message label and lower gap, while row 4 stays empty. One constraints object is
    // reused, so values not reset carry over to the next component.
    JPanel Panel2 = new JPanel();
    GridBagLayout panelGridBagLayout = new GridBagLayout();
    GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
    Panel2.setLayout(panelGridBagLayout);
    // set optional header panel
    if (optionPanel2 != null) 
    {// set search zone
      panelGridBagConstraints.weightx = 1;
      panelGridBagConstraints.weighty = 1;
      panelGridBagConstraints.gridwidth = 3;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 0;
      panelGridBagConstraints.anchor = GridBagConstraints.WEST;
      panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelGridBagLayout.setConstraints(optionPanel2,panelGridBagConstraints);
      Panel2.add(optionPanel2);

      // set upper gap
      CATJZoneSeparator jzS1 = new CATJZoneSeparator();
      panelGridBagConstraints.gridy = 1;
      panelGridBagConstraints.fill = GridBagConstraints.BOTH;
      panelGridBagLayout.setConstraints(jzS1,panelGridBagConstraints);
      Panel2.add(jzS1);
    }
    

    // set available label text
    JLabel availableLabel = new JLabel(_availableTitle);
    panelGridBagConstraints.weightx = 1;
    panelGridBagConstraints.weighty = 1;
    panelGridBagConstraints.gridwidth = 2;
    panelGridBagConstraints.gridheight = 1;
    panelGridBagConstraints.gridx = 0;
    panelGridBagConstraints.gridy = 2;
    panelGridBagConstraints.anchor = GridBagConstraints.SOUTH;
    panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panelGridBagLayout.setConstraints(availableLabel,panelGridBagConstraints);
    Panel2.add(availableLabel);

	// prepare available attributes tree
	_availableModel = new ArboTreeModel();
	_availableRTP = new TreePath(_availableModel.getRoot());
    // The root is hidden, and MyTreeCellRenderer draws the highlight from each node's own selected
    // flag.
    _availableTree = new JTree(_availableModel);
    _availableTree.setRootVisible(false);
	_availableTree.setCellRenderer(new MyTreeCellRenderer());

    _availableScrollPane = new JScrollPane(_availableTree);
    _availableScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    _availableScrollPane.setPreferredSize(new Dimension(200,300));
      
    // add the scroll pane on the panel
    panelGridBagConstraints.weighty = 10;
    panelGridBagConstraints.gridx = 0;
    panelGridBagConstraints.gridy = 3;
    panelGridBagConstraints.gridwidth = 2;
    panelGridBagConstraints.anchor = GridBagConstraints.NORTH;
    panelGridBagConstraints.fill = GridBagConstraints.BOTH;
    // The 10-pixel right inset applies only to the scroll pane and is reset to zero just after.
    panelGridBagConstraints.insets  = new Insets(0,0,0,10);
    panelGridBagLayout.setConstraints(_availableScrollPane,panelGridBagConstraints);
    Panel2.add(_availableScrollPane);
    panelGridBagConstraints.insets  = new Insets(0,0,0,0);

    // set message label
    _cfgMessage = new CfgMessage();
    panelGridBagConstraints.gridx = 0;
    panelGridBagConstraints.gridy = 5;
    panelGridBagConstraints.gridwidth = 3;
    panelGridBagConstraints.anchor = GridBagConstraints.SOUTH;
    panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panelGridBagLayout.setConstraints(_cfgMessage.getLabel(),panelGridBagConstraints);
    Panel2.add(_cfgMessage.getLabel());

    // set lower gap
    CATJZoneSeparator jzS3 = new CATJZoneSeparator();
    panelGridBagConstraints.gridy = 6;
    panelGridBagConstraints.fill = GridBagConstraints.BOTH;
    panelGridBagLayout.setConstraints(jzS3,panelGridBagConstraints);
    Panel2.add(jzS3);
    
  // add all panel elements
    setLayout(new java.awt.BorderLayout());
    add(Panel2,BorderLayout.CENTER);
   	// Runs last because setAvailable fills _availableModel and expands paths in _availableTree,
   	// and both are created above.
   	preLoad();
  }

  private void preLoad() {
	// Looks up the list last stored for this runtime class. Without one, the model is emptied.
	Vector objects = (Vector)_cache.get(getClass());
    if (objects != null) {
		setAvailable(objects);
    }
    else {
    	_availableModel.clear();
    }
  }
  
  /**
   * This assumes on parameter on type Vector of ItfArboable instances and store it into the available tree.
   * @param available a Vector of ItfArboable instances
   */
  public void setAvailable(Vector available) 
  {
	cfgTraces.trace_in("setAvailable -- Welcome --");
	// The list is cached before the size check. A list the user declines still becomes the one
	// preLoad shows in the next view of this class.
	Class clazz = getClass();
	_cache.put(clazz,available);
	int nbResults = available.size();

	int userChoice = 0;
	// With 200 items or fewer, userChoice stays 0 and no dialog appears. Above 200, the list loads
	// only when the dialog returns 0. Example: 250 results ask first, while 150 load at once.
	if (nbResults > 200) 
	{
		userChoice = CATJOptionPane.showConfirmDialog(this,_messageThereAre+" "+nbResults+" "+_objects+" "+_messageContinue+ '?',"Information", JOptionPane.YES_NO_OPTION);
	}
	if (userChoice == 0 && available !=null) 
	{
		_availableModel.clear();
			// add all available attributes in the model
		int i = 0;
		ItfArboable element = null;
		try
		{
		  // Walks the Vector by index until elementAt throws ArrayIndexOutOfBoundsException past
		  // the last item. An empty Vector adds nothing after the clear. Each element must be an
		  // ItfArboable, since a failed cast is not caught here.
		  while (true)
		  {
			element = (ItfArboable)available.elementAt(i);
			ArboMutableTreeNode amtn = _availableModel.add(element);
			expand(amtn,_availableTree);
			i++;
		  }
	    }
	    catch(ArrayIndexOutOfBoundsException e)
		{
		// Nothing to do
		}
	}
	cfgTraces.trace_out();
  }

  private void expand(ArboMutableTreeNode node, JTree tree) 
  {
	// For a non-root node, selects and expands the parent path. After a full load, the parent of
	// the last added node holds the tree selection.
	if (!node.isRoot()) 
	{
      TreePath p = new TreePath(((ArboMutableTreeNode)node.getParent()).getPath());
	  tree.setSelectionPath(p);
	  tree.expandPath(p);
    }
  }
  
  private class MyTreeCellRenderer extends DefaultTreeCellRenderer 
  {
    public MyTreeCellRenderer() 
	{
    }
	public Component getTreeCellRendererComponent(JTree tree,Object value,boolean s,boolean e, boolean l,int row,boolean focus)
	{
	  // The selected flag passed in by Swing is replaced by the node's own isSelected value, so
	  // the highlight follows the model rather than the tree's selection. Every value drawn must
	  // be an ArboMutableTreeNode.
	  s=((ArboMutableTreeNode)value).isSelected();
	  Component component = super.getTreeCellRendererComponent(tree,value,s,e,l,row,focus);
	  if (s) 
	  {
	    component.setBackground(getBackgroundSelectionColor());
	  }
	  else 
	  {
	    component.setBackground(getBackgroundNonSelectionColor());
	  }
	  return component;
	}
  }
   
}
