package com.lanvebex.enovia.pscompare.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PSCompareListSubModel extends AbstractTableModel implements
    vpmApplicationSubModel, EnovCATletEventListener
{
  public static final String PROPERTY_NEW_SELECTION = "newSelection";

  private transient PropertyChangeSupport propSupport;

  protected Trace viewTrace = Trace.getInstance("PS_Compare_View");

  protected boolean tableBuilt = false;

  protected EnovigatorNode currNode; // current selected Tree node
  
  protected EnovigatorNode selectedNode; // update selected Tree node

  private DescriptionIDL attrDescs[]; // attributes relevant for the

  // given node types

  // alert flags on whether entire table needs to be rebuilt

  protected String currSelectedNodeType;

  protected String prevSelectedNodeType;

  private boolean nodeTypesChanged = false;

  public PSCompareListSubModel()
  {
    propSupport = new PropertyChangeSupport(this);
  }

  public void cleanup()
  {
  }

  /**
   * updates internal model and notifies view
   */
  protected void updateView()
  {
    // Throws if selectedNode is null; handleEnovCATletEvent only calls this with a non-null
    // selection.
    String selNodeType = selectedNode.getType();

    viewTrace.println("type selected=>" + selNodeType);

    // Do not update view if current node from tree is the DUMMY ROOT NODE
    if(selNodeType == "DUMMY ROOT TYPE")
    {
      viewTrace.println("Dummy-Root-Type selected..returning..");
      return;
    }

    // update current selected node & try to get attrs for that type
    EnovigatorNode oldNode = currNode;
    currNode = selectedNode;
    // A node with children is described by its first child's type, since the rows are the
    // children; a childless node falls back to its own type.
    if(currNode.getChildCount()>0){
        attrDescs = getAttributeDescs(((EnovigatorNode)currNode.getChildAt(0)).getNode());
    } else {
        attrDescs = getAttributeDescs(currNode.getNode());
    }
    // notify view if entire table structure has been changed
    // (table not built yet OR the type changed)

    if((!tableBuilt) || (nodeTypesChanged))
    {
      this.fireTableStructureChanged();
      tableBuilt = true;
      // Cleared here so the next selection of the same type takes the cheaper data-only refresh.
      nodeTypesChanged = false;
    }

    // notify view if table info has changed but table stays structurally same

    else
    {
      this.fireTableDataChanged();
    }

    // Fired after the table events so listeners see a table that already matches the new node.
    firePropertyChange(PROPERTY_NEW_SELECTION, oldNode, currNode);
  }

  /**
   * One row per child of the current node; zero before any selection.
   */
  public int getRowCount()
  {
    viewTrace.println("listSubModel::getRowCount()", 4);

    int count = 0;
    if(currNode != null)
    {
      count = currNode.getChildCount();
    }

    viewTrace.println("   returning " + count, 4);

    return count;
  }

  public int getColumnCount()
  {
    viewTrace.println("listSubModel::getColumnCount()", 4);

    int count = 0;
    if(currNode != null && currNode.getChildCount() > 0)
    {
      // Columns come from the first child's attribute list, so all children are expected to share
      // the first child's attribute count; a longer list in the first child makes getValueAt index
      // past a shorter one.
      count = ((EnovigatorNode) currNode.getChildAt(0)).getNode().AttributeList.length;
    }
    
    viewTrace.println("   returning " + count, 4);

    return count;
  }

  public Object getValueAt(int row, int column)
  {
    viewTrace.println("listSubModel::getValueAt(" + row + "," + column + ")", 4);

    // Assumes a selection exists and row is below getRowCount; currNode is not null-checked here.
    EnovigatorNode childNode = (EnovigatorNode) currNode.getChildAt(row);
    ProductAttribute attr = childNode.getNode().AttributeList[column];
    String value = childNode.getValue(attr.Name);
    // Translation falls back to the raw value when no resource is found, so a cell is never blank
    // because of a missing bundle entry.
    String rawLabel = getTranslatedString(attr.Name, value.toString());

    viewTrace.println("   returning " + rawLabel, 4);

    return rawLabel;
  }

  public String getColumnName(int column)
  {
    // look up the alias of the attribute shown in this column
    String alias = getAttributeAlias(((EnovigatorNode) currNode.getChildAt(0)).getNode().AttributeList[column].Name);
    
    // These three aliases get localized headers; any other alias is shown as is.
    if("compResult".equals(alias))
        return EnoviaLanguage.PSCompareRB.getString("compResult");
    else if("lockUser".equals(alias))
        return EnoviaLanguage.PSCompareRB.getString("lockUser");
    else if("Move Overwrite".equals(alias))
        return EnoviaLanguage.PSCompareRB.getString("moveOverwrite");
    else 
        return alias;

  }

  /**
   * Searches every description of every attribute set and returns the first match; with no match
   * the attribute name itself is used as the header.
   */
  private String getAttributeAlias(String attrName)
  {
    for(int i = 0; i < attrDescs.length; i++)
    {
      for(int j = 0; j < attrDescs[i].description.length; j++)
      {
        if(attrName.equals(attrDescs[i].description[j].attributename))
        {
          return attrDescs[i].description[j].alias;
        }
      }
    }
    return attrName;
  }

  public EnovigatorNode getXNodeAtRow(int row)
  {
    if(currNode != null)
    {
      return (EnovigatorNode) currNode.getChildAt(row);
    }

    return null;
  }

  /***************************************************************************
   * METHOD: private getAttributeDescs( Node node ) Return: array of
   * DescriptionIDL DESCRIPTION: Retrieve a list of node type
   * attributes with replaced alias' of all attributes
   */

  private DescriptionIDL[] getAttributeDescs(Node node)
  {
    CompoundQueryObject[] simpleObjects = null;

    // getXNodes returns null when the command fails; no descriptions are then found.
    XNode[] xnodes = getXNodes(node.Type, node.UUID);
    if(xnodes == null)
    {
      return new DescriptionIDL[0];
    }

    simpleObjects = new VPMNLSQueryObjectsFactory().getQueryObjectsModel()
        .getSingleObject(xnodes[0].Type);
    String environment = xnodes[0].Environment;
      
    // for each simple type of which the node type is composed
      
    int count = 0;
    // First pass only counts, so the result array can be sized exactly before the second pass
    // fills it.
    for(int i = 0; i < simpleObjects.length; i++)
    {
        if( environment.equals(simpleObjects[i].getEnvironment()) ) // keep only all attqdb type related to the document environment
        count += simpleObjects[i].simpleObjects.length;
    }
    // create the list
    DescriptionIDL attrList[] = new DescriptionIDL[count];
      
    int j = 0;

    for(int i = 0; i < simpleObjects.length; i++)
    {
        // This filter must match the counting pass above, or the fill overruns or leaves null
        // slots.
        if( environment.equals(simpleObjects[i].getEnvironment()) ) // keep only all attqdb type related to the document environment
        {
            DescriptionIDL[] attributeDescriptions = null;
            attributeDescriptions = VPMNLSAFMFactory.getAttributeFilterModel()
                .getAttributeList(simpleObjects[i], "read");
              
            for( int k = 0; k < attributeDescriptions.length; k++ )
            {
                attrList[j++] = attributeDescriptions[k];
            } 
        }
    }

    return attrList;
  }

  
  /**
   * Returns null if the command fails or throws; failures are reported by dialog or stack trace,
   * not rethrown.
   */
  private XNode[] getXNodes(String type, byte[] uuid)
  {
       BObjectKey[] bObjectKey = {new BObjectKey(type, uuid)};
       XNode[] xnodes = null;

       try
       {
           // create the command
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
           // add the parameters
           command.setBObjectKeySeqParameter("Param0", bObjectKey);

           // execute the command and get the response
           if(command.execute())
           {
               // extract the response
               xnodes = (XNode[]) command.getXNodeSeqResult("result");
           }
           else
           {
               // command failed, show the exception messages
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           }
       } catch (Exception e)
       {
           e.printStackTrace();
       } catch (Throwable justInCase)
       {
           justInCase.printStackTrace();
       }
       return xnodes;
  }
  
  /*****************************************************************************
   * METHOD: getTranslatedString( String attrName, String value ) Return: A
   * String DESCRIPTION: this methods allows to get the translation of key
   * attributes of the application (raw or readable, see NLS) used in the
   * application
   */

  private static String getTranslatedString(String attrName, String value)
  {
    // Kept so a failed lookup can fall back to the untranslated value.
    String strTmp = value;
    try
    {
      if("V_status".equals(attrName))
      {
        if("In Work".equals(value))
        {
          // The bundle key has no space, so "In Work" is mapped to "InWork" before building
          // "VPMItemInstance_V_status.InWork".
          value = "InWork";
        }

        value = EnoviaLanguage.LifecycleRB.getString("VPMItemInstance_V_status." + value);
      }
      else if("V_issubstitute".equals(attrName))
      {
        value = VPMNLSUtils.getExternalValue(value, "ENOVLabelsCommon");
      }
      else if("compResult".equals(attrName))
      {
        value = EnoviaLanguage.PSCompareRB.getString("PSCompareResult." + value);
      }
      else if("C_modified".equals(attrName))
      {
    	  // The value holds seconds and Date takes milliseconds, e.g. "1000" becomes 1000000 ms.
    	  long modTimeAsLong = Long.parseLong(value) * 1000;
    	  Date date = new Date(modTimeAsLong);
    	  value = DateFormat.getDateTimeInstance().format(date);
      }
    }
    catch(Exception e)
    {
      // Any lookup or parse failure is turned into null so it reaches the single fallback below.
      value = null;
    }

    if(value == null)
    {
      System.out.println("Error obtaining value " + strTmp + " from resource bundle!");
      value = strTmp;
    }

    return value;
  }

  public void handleEnovCATletEvent(EnovCATletEvent event)
  {   
    if((event.getType() == EnovCATletEvent.NEW_SELECTION))
    {
      viewTrace.println("listSubModel::handleEnovCATletEvent -- NEW_SELECTION", 3);
      // Remember the previous selected node type,

      // find the new seleted node, and get its type

      selectedNode = (EnovigatorNode) ((EnovEvent) event).getNewValue();
      // The type is only taken from a node whose first child carries a Node; other selections keep
      // the previous type and flags.
      if(selectedNode != null && selectedNode.getChildCount() > 0 && (((EnovigatorNode) selectedNode.getChildAt(0)).getNode() != null)){
        currSelectedNodeType = ((EnovigatorNode) selectedNode.getChildAt(0)).getNode().Type;
          // Compared by reference, so an equal type name held in a different String object also
          // counts as a change and forces a structure rebuild.
          if(prevSelectedNodeType != currSelectedNodeType)
          {
              nodeTypesChanged = true;
              prevSelectedNodeType = currSelectedNodeType;
          }
      }
      
      // update the view with the new seleted node

      if(selectedNode != null)
      {
        updateView();
      }
    }
  }


  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
  { propSupport.addPropertyChangeListener(listener); }
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
  { propSupport.removePropertyChangeListener(listener); }

  protected void firePropertyChange(String property, Object oldValue, Object newValue)
  {    propSupport.firePropertyChange(property, oldValue, newValue);  }
}
