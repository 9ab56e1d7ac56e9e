package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog box with "OK" and "Cancel" button.
 * <p>
 * Use it the same way you use CommandDialog. Once you have completed the creation of the OKCancelCommandDialog,
 * you can access the OK button and Cancel button respectivly with via the data member OKButton and cancelButton. 
 */
class OKCancelCommandDialog1 extends CommandDialog1 implements ActionListener {

  // ---------------
  // Data Members
  // ---------------
  /**
   * the OK button.
   */
  public CATJOvalButton OKButton;
  /**
   * the cancel button.
   */
  public CATJOvalButton cancelButton;
  /**
   * GUI attached to the Dialog.
   */
  private Component attachedGUI;
  /**
   * the button panel.
   */
  private BitmapPanel southPanel;
  /**
   * the background picture.
   */
  private static Image imageBack = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");

  /**
   * constructor of the OKCancelCommandDialog.
   * @param attachedGUI_ a GUI or a Commnand
   * @param iTitle the title of the dialog box
   */
  public OKCancelCommandDialog1(Component attachedGUI_, String iTitle) {
    this(
CommonSupport.getMainFrame(), iTitle);
    System.out.println("Just before ending the first constructor");
  }

  /**
   * constructor of the OKCancelCommandDialog.
   * @param parentFrame the parent frame of the dialog box.
   * @param iTitle the title of the dialog box
   */
  public OKCancelCommandDialog1(Frame parentFrame, String iTitle) {
    super(parentFrame, iTitle);
    System.out.println("The title is " + iTitle);
    // Fails with NullPointerException if parentFrame is null.
    System.out.println("The owner is " + parentFrame.toString());

    OKButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
    OKButton.setOpaque(true);
    OKButton.addActionListener(this);

    cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
    cancelButton.addActionListener(this);
    cancelButton.setOpaque(true);

    // Blocks until the shared background image has loaded, so the BitmapPanel gets a complete
    // image.
    ImageLoader.waitForImage(imageBack);
    southPanel = new BitmapPanel(imageBack);
    southPanel.setScale(true);

    // OK is added before Cancel, so it appears first in the button row.
    southPanel.add(OKButton);
    southPanel.add(cancelButton);
    getContentPane().add("South", southPanel);

    // The owner frame is stored as the component to center on, and dispose() clears it.
    attachedGUI = parentFrame;
    System.out.println("Before completing the constructor of OKCancelCommand Dialog");
  }

  /**
   * add a component to the south end.
   * @param iComponent the component to be added.
   * @return the componet added.
   */
  public Component addToSouthPanel(Component iComponent) {
    southPanel.add(iComponent);
    validate();
    repaint();
    return iComponent;
  }

  /**
   * add a component and another as an argument.
   * @param iComponentToAdd the to be added.
   * @param iComponentToBeAfter the component to be after.
   * @return the componet added.
   */
  public Component addToSouthPanelAfterComponent(Component iComponentToAdd, Component iComponentToBeAfter) {
    Component componentAdded = null;
    for (int j = 0; j < southPanel.getComponentCount(); j++) {
      // The new component goes in at the index of the reference, which puts it before the
      // reference, not after. If the reference is not in the panel, nothing is added, null is
      // returned and no re-layout occurs.
      if (southPanel.getComponent(j).equals(iComponentToBeAfter)) {
        southPanel.add(iComponentToAdd, j);
        componentAdded = iComponentToAdd;
        break;
      }
    }
    if (componentAdded != null) {
      validate();
      repaint();
    }
    return componentAdded;
  }

  /**
   * called when a button is pressed.
   * @param iEvent the event.
   */
  public void actionPerformed(ActionEvent iEvent) {
    // Either button closes the dialog. Other listeners added to the buttons also run, in an order
    // this code does not set.
    if (iEvent.getSource() == cancelButton || iEvent.getSource() == OKButton) {
      closeDialog();
    }
  }

  /**
   * called to clean up all the mess.
   */
  public void dispose() {
    this.attachedGUI = null;
    // Dropping the command link before super.dispose() means closing here does not stop a command.
    stopCommandOnClose(null);

    OKButton.removeActionListener(this);

    cancelButton.removeActionListener(this);

    super.dispose();
  }

  /**
   * Centers a dialog with respect to its parent or owner.
   * <p>
   * It will set its location relative to the frame before it becomes visible for the first time.
   */
  public void centerDialog() {
    validate();
    // pack() runs first so that getSize() below gives the real dialog size.
    pack();
    if (attachedGUI != null) {
      // The owner must be showing on screen, or getLocationOnScreen throws.
      Point locationAttachedGUIOnScreen = attachedGUI.getLocationOnScreen();
      Dimension dimAttachedGUI = attachedGUI.getSize();
      // For example, an owner at (100,100) sized 800x600 and a dialog sized 400x200 gives the
      // location (100+400-200, 100+300-100) = (300, 300).
      setLocation(locationAttachedGUIOnScreen.x + (dimAttachedGUI.width / 2) - (getSize().width / 2),
          locationAttachedGUIOnScreen.y + (dimAttachedGUI.height / 2) - (getSize().height / 2));
    }
  }
}
