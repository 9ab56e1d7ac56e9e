/*
 * Passes font, foreground and background changes from this panel on to every nested component.
 * Each setter resets treeComponents, lets getAllChildren collect the whole subtree depth-first,
 * and then applies the value to each collected component.
 */
package com.lanvebex.enovia.enovigator.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

public class BackgroundPanel extends JPanel {

	Vector treeComponents;

	public synchronized void setFont(Font newFont) {
		// Starting from an empty vector on each call keeps components removed since an earlier
		// call out of this pass.
		treeComponents = new Vector(0);
		super.setFont(newFont);
		getAllChildren(this);
		for (int i = 0; i < treeComponents.size(); i++)
			((Component) (treeComponents.elementAt(i))).setFont(newFont);
	}

	public void setForeground(Color newColor) {
		treeComponents = new Vector(0);
		super.setForeground(newColor);
		getAllChildren(this);
		for (int i = 0; i < treeComponents.size(); i++)
			((Component) (treeComponents.elementAt(i))).setForeground(newColor);

	}

	public void setBackground(Color newColor) {
		treeComponents = new Vector(0);
		super.setBackground(newColor);
		getAllChildren(this);
		for (int i = 0; i < treeComponents.size(); i++)
			((Component) (treeComponents.elementAt(i))).setBackground(newColor);
	}

	private void getAllChildren(Container parentContainer) {
		if (parentContainer.getComponents() == null)
			return;
		for (int i = 0; i < parentContainer.getComponents().length; i++) {
			treeComponents
					.addElement((parentContainer.getComponents()[i]));
			// Every Swing component is a Container, so the recursion reaches all levels, for
			// example a scroll pane, its viewport and the tree inside it.
			if (parentContainer.getComponents()[i] instanceof Container)
				getAllChildren((Container) (parentContainer.getComponents()[i]));
		}
	}
}
