package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Command header for the catalog export; enabled only under Windows
 * for catalog selections without a linked product.
 */
public class ExportIXFCatalogHeader extends CmdHeader implements DocDirViewChgEventListener {

  private DocumentNode selectedNode_;
  private DocumentCATlet docCATlet ;

  public ExportIXFCatalogHeader() {
    super();
  }


  /**
   * Connects this command to the Catlet specified
   * as an argument.
   *
   * @param catlet the catlet to connect to
   * 
   */
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);

    this.docCATlet = (DocumentCATlet) getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    this.setEnabled(true);
  }


  public void docDirViewChanged(DocDirViewChgEvent e) {

    // run only under Windows
    String OSname = System.getProperty("os.name");
    // Compares only the first 7 characters, case-insensitively, so any os.name that begins with
    // "windows" qualifies.
    boolean WindowsOS = OSname.regionMatches(true, 0, "windows", 0, 7);
    if (!WindowsOS) {
      this.setEnabled(false);
      return;
    }
    selectedNode_ = null;

    this.docCATlet.getCatalogController();
    // Assumes the event carries at least one DocumentNode that is also an EnovigatorNode. An empty
    // array throws here.
    DocumentNode[] events = (DocumentNode[]) e.getEventData();
    EnovigatorNode selElement =  (EnovigatorNode) events[0];
    XNode XSelElement = events[0].getXNode();
    if (XSelElement == null) {
      this.setEnabled(false);
      return;
    }
    XNode[] parentNode = new XNode[1];
    parentNode[0] = XSelElement;
    if (!XSelElement.Type.equals("displaytypenodecatalog") && !XSelElement.Type.equals("CATCatalogDescription")) {
      this.setEnabled(false);
      return;
    }
    // Aspect catalogs are excluded even when the type matches.
    if (XSelElement.Nodes[0].DerivedType.equals("Aspect")) {
      this.setEnabled(false);
      return;
    }
    //check if there is a product linked to the given selection
    String prodLinked = selElement.getStringValue("SubTyp_65");
    if (!prodLinked.equals("") && !prodLinked.equals(null)) {
        this.setEnabled(false);
        return;
    }
    this.setEnabled(true);

  }

  /**
   * Cleans up the command.
   * Overriding Abstract method
   */
  public void cleanup() {
    DocumentCATlet.trace.println("Entering DetachCatalogHeader::cleanup()");
    ((DocumentCATlet) getMasterCATlet()).removeDocDirViewChgEventListener(this);

    super.cleanup();
    DocumentCATlet.trace.println("Exiting DetachCatalogHeader::cleanup()");
  }


}
