package com.lanvebex.enovia.docdir.command.view;

import javax.swing.JPanel;

/**
 * The panel of the convert-to-template command. The command takes its fields from the template controller's
 * view; this panel is only refreshed when the command is given one.
 */
public class ConvertToTemplateView extends JPanel {
}
