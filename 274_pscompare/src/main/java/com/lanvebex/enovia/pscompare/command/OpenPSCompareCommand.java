package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.pscompare.command.event.PSCompareListener;
import com.lanvebex.enovia.pscompare.command.model.PSCompareModel;
import com.lanvebex.enovia.pscompare.command.view.PSCompareDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

//Define the Command associated with a CATlet
public class OpenPSCompareCommand
    extends com.lanvebex.catweb.base.catlet.command.Command
    implements ActionListener


{

  protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");
  private EventListenerList listenerList;
  protected com.lanvebex.vpm.base.awt.OKCancelCommandDialog mDialog;
  private boolean compareFilterOnly = false; //if true, only compare filters
  private boolean filterComparisonSucceeded = false; // status of getting filter comparison results
  /**
   * Level filter mode set by validateViewPanel: 1 means cut the tree at tempLevel, 0 means all
   * levels, -1 means not yet validated.
   */
  private int Flag1 = -1;
  /**
   * Number of levels to keep when Flag1 is 1; always positive then, 0 for all levels.
   */
  private int tempLevel = -1;

  //Constructor of the class/ Default Constructor.
  public OpenPSCompareCommand()
  {
    listenerList = new EventListenerList();
    Hookup.addPublisher(this);
  }

  //  Constructor of the class.
  public OpenPSCompareCommand(PSCompareCATlet PSCompare_CATlet)
  {
    this();
    // Set the Master CATlet.
    setMasterCATlet(PSCompare_CATlet);
  }

  //Defines here the Command initialize method.

  public void initialize()
  {
    cmdTrace.println("OpenPSCompareCommand::initialize", 3);
    String dialogTitle = EnoviaLanguage.PSCompareRB.getString("PSCompareDialog_Title");
    mDialog = new com.lanvebex.vpm.base.awt.OKCancelCommandDialog(
        com.lanvebex.catweb.base.util.CommonSupport.getMainFrame(), dialogTitle);
    // The dialog's own OK and Cancel handlers are swapped for this command, so actionPerformed
    // decides when the dialog closes.
    mDialog.OKButton.removeActionListener(mDialog);
    mDialog.OKButton.addActionListener(this);
    mDialog.cancelButton.removeActionListener(mDialog);
    mDialog.cancelButton.addActionListener(this);

    views = new com.lanvebex.catweb.base.catlet.view.ViewInterface[1];
    views[0] = new PSCompareDialog();

    // preload objects
    ICATlet catlet = getMasterCATlet();
    if (catlet == null)
    {
      cmdTrace.println("PCEditorCATlet is null !!!", 0);
      return;
    }
    // models[0] stays null when the server is not connected; doComparison then reports an error
    // to the user.
    models = new Model[1];
    StartingModel startingModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
    if (startingModel.isConnected())
    {
      models[0] = new PSCompareModel();
    }

  }

  //Defines here the Command start method.
  public void start()
  {
    // A null selection is only traced; initDialog falls back to the default root.
    productClass inputProductClass = getSelection();
    if (inputProductClass == null)
    {
      cmdTrace.println("selection is null", 0);
    }

    initDialog(inputProductClass);

    // show dialog
    showDialog();
  }

  //Defines here the Command cleanup method.
  public void cleanup()
  {

    // Undoes the constructor's publisher registration and the button listeners added in
    // initialize.
    Hookup.removePublisher(this);
    if (mDialog != null)
    {
      mDialog.OKButton.removeActionListener(this);
      mDialog.cancelButton.removeActionListener(this);
    }
  }

  //Defines here the Command stop method.
  public void stop()
  {
  }

  //Defines here the Command suspend method.
  public void suspend()
  {
  }

  //Defines here the Command resume method.
  public void resume()
  {
  }

  /**
   * Shows the dialog, using the given node as comparison root when it is not null.
   */
  public void startFromCATlet(XNode primary)
  {
    // get dialog view
    PSCompareDialog psCompareDialog = (PSCompareDialog) views[0];
    if (primary != null)
    {
      psCompareDialog.setRoot(primary);
    }

    // show dialog now
    showDialog();
  }

  // Initialization of the dialog
  /**
   * @param productClass
   * when CATlet has no selection forward null
   */
  protected void initDialog(productClass productClass)
  {
    PSCompareDialog PSCompare_View = (PSCompareDialog) views[0];
    if (productClass == null)
    {
      // No selection
      PSCompare_View.setRoot(PSCompareDialog.rootfil);
    }
    if (productClass != null)
    {
      PSCompare_View.setRoot(productClass);
    }
  }

  // Open the Dialog
  protected void showDialog()
  {
    // Each call adds the view GUI to the content pane again before showing.
    mDialog.getContentPane().add("Center", views[0].getGUI());
    mDialog.stopCommandOnClose(this);
    mDialog.linkToComponent(getMasterCATlet());
    centerDialog();
    mDialog.show();
  }

  private void centerDialog()
  {
    JCATlet jCatlet = (JCATlet) getMasterCATlet();

    mDialog.validate();
    mDialog.pack();

    Point catletPosition = jCatlet.getLocationOnScreen();
    Dimension catletSize = jCatlet.getSize();

    // Centers the packed dialog over the CATlet; pack must run first so getSize returns the final
    // size.
    mDialog.setLocation(catletPosition.x + catletSize.width / 2 - mDialog.getSize().width / 2,
        catletPosition.y + catletSize.height / 2 - mDialog.getSize().height / 2);
  }

  // get the current product class of the master CATlet model
  protected productClass getSelection()
  {

    ICATlet catlet = getMasterCATlet();
    if (catlet == null)
    {
      cmdTrace.println("PCEditorCATlet is null !!!", 0);
      return null;
    }

    // Casts to PCModel, so the master CATlet's model must be a PCModel or this throws
    // ClassCastException.
    PCModel model = (PCModel) (Object) catlet.getModel();
    if (model == null)
    {
      cmdTrace.println("product class model is null !!!", 0);
      return null;
    }

    return model.getCurrentProductClass();
  }

  // check user input
  private boolean validateViewPanel()
  {
    PSCompareDialog dialog = (PSCompareDialog) views[0];

    VpmCorbaNode primaryPRC = dialog.getPRC();
    VpmCorbaNode primaryCHorPS = dialog.getPrimaryCHorPS();
    VpmCorbaNode secondaryCHorPS = dialog.getSecondaryCHorPS();

    boolean ok = true;

    // primary Configuration Root 
    if (primaryPRC == null || primaryPRC.getXNode() == null || primaryPRC.getXNode().Name == null)
    {
      error(EnoviaLanguage.PSCompareRB.getString("ComparisonRootFieldEmpty_Error"));
      return false;
    }
    else
    {
      XNode primaryXNode = null;
      XNode secondaryXNode = null;

      // The filter nodes are dereferenced without a null check; only the root field is checked for
      // null.
      primaryXNode = primaryCHorPS.getXNode();
      secondaryXNode = secondaryCHorPS.getXNode();

      if (primaryXNode == null || secondaryXNode == null || primaryXNode.Type == null
          || secondaryXNode.Type == null)
      {
        error(EnoviaLanguage.PSCompareRB.getString("FilterFieldEmpty_Error"));
        return false;
      }
      else
      {
        // Compares the UUIDs of the last node in each filter path to reject choosing the same
        // filter twice.
        boolean filtersAreIdentical = AppliUtilities.compareUUID(
            primaryXNode.Nodes[primaryXNode.Nodes.length - 1].UUID,
            secondaryXNode.Nodes[secondaryXNode.Nodes.length - 1].UUID);
        if (filtersAreIdentical)
        {
          error(EnoviaLanguage.PSCompareRB.getString("ChooseDiffFilters_Error"));
          return false;
        }
        else
        {
          // Type match and level count are checked only for structure comparison; filter-only
          // comparison skips them and keeps all levels, whatever an earlier run set.
          Flag1 = 0;
          tempLevel = 0;
          if (!dialog.filterOnlyIsSelected())
          {
            if (!primaryXNode.Type.equals(secondaryXNode.Type))
            {
              error(EnoviaLanguage.PSCompareRB.getString("ChooseSameTypeFilters_Error"));
              return false;
            }
            else
            {
              if (!dialog.isAllLevels())
              {
                // getNumLevels is called for its side effect of filling dialog.temp, read on the
                // next lines.
                dialog.getNumLevels();
                Flag1 = 1;
                tempLevel = dialog.temp;
                if (tempLevel <= 0)
                {
                  error(EnoviaLanguage.PSCompareRB.getString("InvalidNumLevels"));
                  return false;
                }
              }
              else
              {
                Flag1 = 0;
                tempLevel = 0;
              }
            }
          }
        }
      }
    }
    return ok;
  }

  // display error message to user
  private void error(String msg)
  {
    CommonSupport.sendNonAckMessage(1, msg);
    cmdTrace.println(msg, 0);

  }

  // launch comparison of configurations
  private boolean doComparison()
  {
    cmdTrace.println("OpenPSCompareCommand.doComparison() ...");

    if (!validateViewPanel())
    { //if comparison context is illegal
      return false;
    }

    PSCompareDialog dialog = (PSCompareDialog) views[0];

    // Order matters to the model: primary filter, secondary filter, parameters, then comparison
    // root.
    EnovXNode rootSelectionXNode = new EnovXNode();

    // put primary and secondary RootSelection into rootSelectionNode[0] and rootSelectionNode[1]
    VpmCorbaNode primaryRootSelection = dialog.getPrimaryCHorPS();

    rootSelectionXNode.add(new EnovigatorNode(primaryRootSelection.getNode()));

    VpmCorbaNode secondaryRootSelection = dialog.getSecondaryCHorPS();
    rootSelectionXNode.add(new EnovigatorNode(secondaryRootSelection.getNode()));

    VpmCorbaNode parametersNode = dialog.getParametersNode();
    rootSelectionXNode.add(new EnovigatorNode(parametersNode.getNode()));

    VpmCorbaNode PCNode = dialog.getComparisonRoot();
    rootSelectionXNode.add(new EnovigatorNode(PCNode.getNode()));
    cmdTrace.println("Selected PCO :" + PCNode.getNode().Name);

    ICATlet pscatletInterface = getMasterCATlet();
    PSCompareModel model = (PSCompareModel) models[0];
    if (model == null)
    {
      error("Server is not connected");
      return false;
    }
    if (dialog.filterOnlyIsSelected())
    {
      cmdTrace.println("filter criteria comparison...");
      // if user checks the filter comparison checkbox, set a flag
      // so that the proper compare method will be called
      compareFilterOnly = true;

      // PSCompareCATlet mode is Filter mode
      ((PSCompareCATlet) pscatletInterface).setComparisonType(1);

      model.compareFilterOnly(true);
    }
    else
    {
      cmdTrace.println("product structure comparison...");
      compareFilterOnly = false;

      // PSCompareCATlet mode is Structure (compare without filters) mode
      ((PSCompareCATlet) pscatletInterface).setComparisonType(0);

      model.compareFilterOnly(false);
    }
    // The comparison runs before the CATlet choice, so the result is computed even when starting a
    // new CATlet later fails.
    XNode resultXNode = model.compareConfigs(rootSelectionXNode.xnode);

    if (compareFilterOnly)
    {
      filterComparisonSucceeded = model.getFilterComparisonStatus();
      cmdTrace.println("filterComparisonSucceeded = " + filterComparisonSucceeded);
      // reset the compare flag
      compareFilterOnly = false;

      if (!filterComparisonSucceeded)
      {
        cmdTrace.println("the filter comparison did not succeed");

        // return to the filter selector dialog so
        // the user can correct any errors
        return false;
      }
    }

    //Build into JTree
    EnovigatorNode rootNode = new EnovigatorNode(PCNode.getNode());
    unpackTree(resultXNode, rootNode);
    ICATlet catlet = null;
    String catletTitle = null;
    // When run inside a PSCompareCATlet that CATlet gets the result directly; otherwise a new
    // PSCOMPARE CATlet is created by name.
    if (pscatletInterface instanceof PSCompareCATlet)
    { //OpenPSCompareCommand already runs from a PSCompare CATlet
      catlet = pscatletInterface;
      catletTitle = catlet.getCATletName(); //retrieve the instance name
      cmdTrace.println("OpenPSCompareCommand run from a PSCompareCATlet, catletTitle=" + catletTitle);

      //Add PSCompareListener reference into the PSCompareCATlet instance
      addPSCompareListener((PSCompareCATlet) catlet);

      // pass parameters to PSComparison CATlet
      ((PSCompareCATlet) catlet).setCriteria(rootSelectionXNode.xnode);
    }
    else
    {
      //OpenPSCompareCommand runs from another CATlet, first start a PSCompare CATlet
      cmdTrace.println("OpenPSCompareCommand run externally, start a PSCompareCATlet");
      try
      {
        catletTitle = CommonSupport.createActionwithType("PSCOMPARE");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
      cmdTrace.println("PSCompareCATlet " + catletTitle + " started.");
    }
    // Listeners match the target CATlet by the instance name; it is left unset if no title was
    // obtained.
    PSCompareEvent psCompareEvent = new PSCompareEvent(this, 0, rootNode);
    if (catletTitle != null)
    {
      psCompareEvent.setInstanceName(catletTitle);
    }
    firePSCompareActionPerformed(psCompareEvent);
    return true;
  }

  /**
   * The flat node list is in depth-first order, each node's Level being one deeper than its
   * parent's; nodeArray[level] holds the last node seen at each depth.
   */
  private void unpackTree(XNode nodes, EnovigatorNode rootNode)
  {
    int nb = nodes.Nodes.length;


    // nb + 1 slots cover levels 0 to nb, enough as a level never exceeds its node count; slot 0 is
    // the comparison root.
    EnovigatorNode[] nodeArray = new EnovigatorNode[nb + 1];
    nodeArray[0] = rootNode;
    for (int i = 0; i < nb; i++)
    {
      Node corbaNode = nodes.Nodes[i];
      EnovigatorNode node = new EnovigatorNode(corbaNode);
      short level = corbaNode.Level;
      // keep only the nodes above the requested number of levels
      if (Flag1 == 1 && level > tempLevel)
      {
        continue;
      }
      EnovigatorNode parent = nodeArray[level - 1];
      parent.add(node);
      nodeArray[level] = node;
    }
  }
  //Defines here your own Command Actions
  public void actionPerformed(ActionEvent e)
  {
    cmdTrace.println("OpenPSCompareCommand::actionPerformed", 3);

    Object src = e.getSource();
    if (src == mDialog.OKButton)
    {
      if (doComparison())
      {
        // The dialog closes and the command ends only when the comparison succeeded; on failure
        // the user can correct input.
        mDialog.closeDialog();
        fireCommandEvent(new CommandEvent(this, this, 1));
      }

    }
    else if (src == mDialog.cancelButton)
    {
      mDialog.closeDialog();
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  public void addPSCompareListener(PSCompareListener l)
  {
    // The listener class is loaded lazily once and cached in psCompareListenerClass.
    listenerList.add((psCompareListenerClass == null) ? (psCompareListenerClass = classForName(
        "com.lanvebex.enovia.pscompare.command.event.PSCompareListener"))
        : psCompareListenerClass, l);
  }

  public void removePSCompareListener(PSCompareListener l)
  {
    listenerList.remove((psCompareListenerClass == null) ? (psCompareListenerClass = classForName(
        "com.lanvebex.enovia.pscompare.command.event.PSCompareListener"))
        : psCompareListenerClass, l);
  }

  protected void firePSCompareActionPerformed(PSCompareEvent evt)
  {
    cmdTrace.println("OpenPSCompareCommand::firePSCompareActionPerformed", 3);
    Object[] listeners = listenerList.getListenerList();
    cmdTrace.println(">>>" + listeners.length + " listeners in list.");
    // The listener list holds class/listener pairs, so the loop steps by 2 from the end, notifying
    // listeners in reverse order of adding.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ((psCompareListenerClass == null) ? (psCompareListenerClass = classForName(
          "com.lanvebex.enovia.pscompare.command.event.PSCompareListener"))
          : psCompareListenerClass))
      {
        cmdTrace.println(" calling action performed on listener " + i);
        ((PSCompareListener) listeners[i + 1]).PSCompareActionPerformed(evt);
      }
    }
  }

  private static Class psCompareListenerClass;

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing listener class is turned into an Error, since the command cannot publish events
      // without it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
