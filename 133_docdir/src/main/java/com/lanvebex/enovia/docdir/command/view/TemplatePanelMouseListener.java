/*
 * Opens a modal OK/Cancel dialog on a right-button press, asking for a template name. OK passes
 * the typed text to AddATemplate, which traces the name and flips the static
 * TemplateView.areTabsFound. Cancel only traces, and the other mouse events do nothing. Each right
 * press builds a new dialog and text field and keeps them in the instance fields.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class TemplatePanelMouseListener implements MouseListener {
    public void mousePressed(MouseEvent e)
    {
        if(SwingUtilities.isRightMouseButton(e))
        {
            DocDirUtil.trace.println("Right Mouse Clicked");
            dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("addTemplTag"));
            dialog.OKButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    // Reads the field at click time, so it gets the text field created for this
                    // dialog, which is assigned before the dialog is shown.
                    String templateName = newTemplateTextField.getText();
                    AddATemplate(templateName);
                }
            }
);
            ((AbstractButton)dialog.cancelButton).addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    DocDirUtil.trace.println("Cancel has been selected");
                }
            }
);
            JPanel p = new JPanel();
            JLabel templLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterTemplNameTag"));
            p.add(templLabel);
            newTemplateTextField = new JTextField(12);
            p.add(newTemplateTextField);
            dialog.addToSouthPanel(p);
            ((Dialog)dialog).setModal(true);
            dialog.centerDialog();
            ((Window)dialog).pack();
            dialog.show();
        }
    }

    /**
     * The name is only traced, and the flag flips whatever the name is, even an empty one; for
     * example, true becomes false and a second OK makes it true again.
     */
    public void AddATemplate(String templName)
    {
        DocDirUtil.trace.println((new StringBuilder("Your new template name is ")).append(templName).toString());
        if(TemplateView.areTabsFound)
            TemplateView.areTabsFound = false;
        else
            TemplateView.areTabsFound = true;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    private OKCancelCommandDialog dialog;
    private JTextField newTemplateTextField;

    TemplatePanelMouseListener()
    {
    }
}
