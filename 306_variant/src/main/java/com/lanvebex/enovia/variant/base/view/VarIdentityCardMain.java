package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Identity card of the variant objects: the platform's identity card on the marker
 * server of the editor, which keeps the attribute panel it was last initialised with so
 * that the editors can change what the panel lets the user edit.
 */
public class VarIdentityCardMain extends IdentityCardMain2 {

  private VarUEDialogPanel dialogPanel;

  public VarIdentityCardMain(String markerServer, String serverHost) {
    super("VARIANT", "");
    setServerParameters(markerServer, serverHost);
  }

  public void InitializeIdentityCard(UEDialogPanel panel, XNode node, String type, String application,
                                     String mode) {
    // Any other panel type clears the field, so the getter never returns a panel from an earlier
    // initialisation.
    dialogPanel = panel instanceof VarUEDialogPanel ? (VarUEDialogPanel) panel : null;
    // The panel is recorded before the platform initialisation, so the getter already returns it
    // while that runs.
    super.InitializeIdentityCard(panel, node, type, application, mode);
  }

  /**
   * The variant attribute panel the card was last initialised with, or
   * <code>null</code>.
   */
  public VarUEDialogPanel getUEDialogPanel() {
    return dialogPanel;
  }
}
