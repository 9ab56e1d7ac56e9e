/*
 * Asks the user, in a modal dialog, how to refresh the document data, then has the document model
 * make a server call on the catlet's document nodes. initialize must run before start, because it
 * sets the model, the catlet and the catalog controller that start and the listener use. start
 * marks the selected node for refresh, builds the dialog through createPanel and shows it. While
 * the dialog is open, actionPerformed records the user's choice in flags. After the dialog closes,
 * start reads those flags to choose between a "refresh" call and a "refreshCache" call, and
 * reports the result in the status bar.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

// Command to refresh docs and notes from server

public class RefreshCommand extends Command implements ActionListener				
{
  //Strings required by the dialog 
  private static final String		successmsg = 
            EnoviaLanguage.DocumentDirectorRB.getString("RefreshSuccess");
  private static final String		failmsg  
            = EnoviaLanguage.DocumentDirectorRB.getString("RefreshFailed");
  private final Image             image =  
            ImageLoader.loadImagefromClassRoot(DocumentData.getString("refreshGif"));
  private final String            iMsg = 
            EnoviaLanguage.DocumentDirectorRB.getString("refreshInfoMsg");
  private final String            msg1 = 
            EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg1");
  private final String            msg2 = 
            EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg2");
  private final String            wMsg 
            = EnoviaLanguage.DocumentDirectorRB.getString("refreshWarnMsg");
  private final String            ttl = 
            EnoviaLanguage.DocumentDirectorRB.getString("refreshDlgTitle");

  //The dialog box widgets...
  private OKCancelCommandDialog   refDlg = null;
  /**
   * Set to true only when OK is pressed. start reads it after the modal dialog returns, so Cancel
   * or closing the window skips every server call.
   */
  private boolean flag = false;
  /**
   * Set only when the second radio option is chosen, and only after the session has been saved. It
   * makes start use "refresh" instead of "refreshCache".
   */
  private boolean refFlg = false;
  private DocumentCATlet dCATlet;
  /**
   * These are created in createPanel and read in actionPerformed, so the panel must be built
   * before any button event arrives.
   */
  CATJRadioButton  cacheOpt, saveOpt;
  ButtonGroup      btnGroup;
  DocumentCATlet catlet = null;
  private CatalogTreeController controller_;

  // default constructor
  public RefreshCommand()
  {
    super();
    // Each array has one slot; initialize fills models[0], and start later casts it to
    // DocumentModel.
    models = new Model[1];
    views = new ViewInterface[1];
    setActivationMode(0);
  }

  public void initialize()
  {
    DocumentCATlet.trace.print("initialize()");

    models[0] = getMasterCATlet().getModel();
    // The master catlet has to be a DocumentCATlet, otherwise this cast throws ClassCastException.
    catlet = (DocumentCATlet)getMasterCATlet();
    controller_ = catlet.getCatalogController();
  }

  public void start()
  {
    ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

    int mode = 0 ;

    XNode xNodes[] = new XNode[0];

    // Only the first current node is checked, and only its name is passed to setRefreshFlag. The
    // flag is cleared again near the end of start.
    if ((catlet.getCurrentNodes() != null) && (catlet.getCurrentNodes())[0] != null)
    {
      String name = (catlet.getCurrentNodes()[0]).getNode().Name;

      if (name != null)
        catlet.setRefreshFlag(true, name);
    }
    XNode refNodes[] = null;

    // display the dialog, and return with the selected refresh options ...
    refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(),ttl);
    // Listeners are attached before the dialog is shown, because show blocks and the button clicks
    // are handled while it is open.
    refDlg.OKButton.addActionListener(this);
    refDlg.cancelButton.addActionListener(this);
    refDlg.getContentPane().add(createPanel(), BorderLayout.CENTER);
    refDlg.OKButton.setFocusPainted(true);
    refDlg.OKButton.setBorderPainted(true);
    refDlg.linkToComponent(catlet);
    refDlg.setSize(200,100);
    refDlg.centerDialog();
    refDlg.setModal(true);
    // Both flags are reset before each showing, so a choice made on an earlier run cannot carry
    // over into this one.
    flag = false;
    refFlg = false;
    // The dialog is modal, so this call returns only after actionPerformed has disposed the dialog
    // or the window has been closed.
    refDlg.show();

    if(flag == true)
    {
      catlet.getCurrentNodes();

      // One XNode is taken from each document node. If there are no document nodes, refNodes stays
      // null.
      DocumentNode[] docNodes = catlet.getDocumentNodes();
      XNode[] xNd = new XNode[docNodes.length];
      for(int i=0; i<docNodes.length; i++)
      {
        xNd[i] = docNodes[i].getXNode();
      }

      if(xNd.length > 0)
      {
        refNodes = xNd;
      }
      else
      {
        DocumentCATlet.trace.println("Failed to get XNode from tree, object is probably deleted\n");
      }

      int refNodesLen = 0;
      boolean isEmptyNodes = true;

      // isEmptyNodes stays true when refNodes is null or every entry is null. For example, with
      // [null, n1] it becomes false at k = 1.
      if( null != refNodes )
      {
        refNodesLen =  refNodes.length;
        DocumentCATlet.trace.print ("Length of XNodes = " + refNodesLen);
        for(int k = 0; k < refNodesLen; k++)
          if ( refNodes[k] != null )
          {
            isEmptyNodes = false;
            break;
          }
      }

      // Check to see whether there are any nodes available.  The 'refNodes'
      // nodes got when clicked on an empty cell.

      if ( isEmptyNodes )
      {
        // In the no-nodes case the success message is shown without any server call. On this early
        // return the refresh flag and the data-changed state are not reset.
        fireCommandEvent(new CommandEvent(this,this,1));

        catlet.displayStatusBarMessage( successmsg );
        return;
      }
      if(refFlg)
      {
        //invoke refresh server call
        boolean success = ((DocumentModel)models[0]).makeServerCall (
        refNodes, "refresh", "ALL_NODES_FLAG=TRUE" );
        if ( success )
        {
          catlet.displayStatusBarMessage( successmsg );
        }
        else
        {
          catlet.displayStatusBarMessage( failmsg );
        }
      }
      else
      {
        if ( mode == 0 )
        {
          //invoke refresh cache server call
          boolean success = ((DocumentModel)models[0]).makeServerCall (
          refNodes, "refreshCache", "ALL_NODES_FLAG=TRUE" );
          if ( success )
          {
            catlet.displayStatusBarMessage( successmsg );
          }
          else
          {
            catlet.displayStatusBarMessage( failmsg );
          }
        }
      }
    }
    // This runs after OK and after Cancel. It clears the flag set at the start, resets the model's
    // changed state and then signals the command with code 1.
    catlet.setRefreshFlag(false, null);
    ((DocumentModel)models[0]).setDataChanged(false);

    fireCommandEvent(new CommandEvent(this,this,1));
  }

  public void stop()
  {
    DocumentCATlet.trace.print("stop()");
  }

  public void stateChanged(ChangeEvent e)
  {
  }

  public boolean isValid()
  {
    return true;
  }

  public void cleanup()
  {
  }
  public void suspend()
  {
  }
  public void resume()
  {
  }

  /**
   * Builds four rows in column 0 of a GridBagLayout, each anchored west with 4-pixel insets. Row 0
   * holds the icon and the info text, rows 1 and 2 hold the two radio buttons, and row 3 holds the
   * warning. One constraints object is reused, and only gridy changes between rows.
   */
  private CATJPanel createPanel()
  {

    CATJPanel dPanel = new CATJPanel();

    CATJLabel infoMsg= new CATJLabel(iMsg);
    ImageIcon icon = new ImageIcon(image);
    CATJLabel img= new CATJLabel(icon);

    // The ButtonGroup makes the two options mutually exclusive, and cacheOpt starts out selected.
    btnGroup = new ButtonGroup();
    cacheOpt = new CATJRadioButton(msg1 , true );
    btnGroup.add(cacheOpt);

    saveOpt = new CATJRadioButton(msg2 , false);
    btnGroup.add(saveOpt);

    cacheOpt.setSelected( true );

    CATJLabel warningMsg= new CATJLabel(wMsg);
    GridBagLayout gb = new GridBagLayout();
    dPanel.setLayout( gb  );

    CATJPanel dPanel1 = new CATJPanel();
    dPanel1.setLayout( new FlowLayout() );

    dPanel1.add( img );
    dPanel1.add(infoMsg);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridwidth= 1;
    gbc.gridheight= 1;
    gbc.insets = new Insets(4,4,4,4);
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gb.setConstraints( dPanel1, gbc );
    dPanel.add( dPanel1 );

    gbc.gridy = 1;
    gb.setConstraints( cacheOpt, gbc );
    dPanel.add( cacheOpt );

    gbc.gridy = 2;
    gb.setConstraints( saveOpt, gbc );
    dPanel.add( saveOpt );

    gbc.gridy = 3;
    gb.setConstraints( warningMsg, gbc );
    dPanel.add( warningMsg );

    dPanel.setPreferredSize(new Dimension(650, 150));
    dPanel.revalidate();
    dPanel.repaint();
    return( dPanel );
  }

  // Action Perfomred method for Ok and Cancel Button

  public void actionPerformed(ActionEvent e)
  {
    // On OK, the cache option sets the controller's fromLocalRefresh, while the save option saves
    // the session first and then sets refFlg. Both OK and Cancel remove this listener and dispose
    // the dialog, which lets show in start return.
    if ( e.getSource() == refDlg.OKButton )
    {
      if ((cacheOpt).isSelected())
      {
        controller_.fromLocalRefresh=true;
      System.out.println("cache selected");
      }
      else if((saveOpt).isSelected())
      {
        System.out.println("save selected");
       //call to server to save session

        ENOVGenericSession.saveSession();
        refFlg = true;
      }
      else
      {
        catlet.trace.println(" Selection not recognizable ");
      }
      refDlg.OKButton.removeActionListener( this );
      refDlg.cancelButton.removeActionListener( this );
      refDlg.dispose();
      flag = true;
    }
    else if ( e.getSource() == refDlg.cancelButton )
    {
      refDlg.OKButton.removeActionListener( this );
      refDlg.cancelButton.removeActionListener( this );
      refDlg.dispose();
    }
    else
    {
      catlet.trace.println(" Selection not recognizable ");
    }

  }
  /**
   * Forwards the event to the catalog tree controller taken from the catlet in initialize.
   */
  private void fireCatalogDataChangeEvent(CatalogDataChangeEvent dce) 
  {
    controller_.fireChangeEvent(dce);
  }
}
