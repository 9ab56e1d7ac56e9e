package com.lanvebex.enovia.docdir.catlet.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer that draws the main tree icon, then extra icons from vIconList, then the
 * label text.
 */
public class MultiIconTreeCellRenderer extends JLabel implements TreeCellRenderer
{
        protected boolean    selected;
        private boolean      hasFocus;
        private boolean      drawsFocusBorderAroundIcon;
        protected Color      textSelectionColor;
        protected Color      textNonSelectionColor;
        protected Color      backgroundSelectionColor;
        protected Color      backgroundNonSelectionColor;
        protected Color      borderSelectionColor;

        // Additional icons painted after the first tree icon
        protected Vector vIconList = null;

        public MultiIconTreeCellRenderer()
        {
                // This line impacts the position of the labels
                setHorizontalAlignment(LEFT);

                // Set the colors here
                setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
                setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
                setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
                setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
                setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
                // Make this a constant so we always have the same effect
                Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
                // The UIManager value read just above is ignored; the focus border is never drawn
                // around the icon.
                drawsFocusBorderAroundIcon = false;

                vIconList = new Vector();
        }

        /**
         * The first icon added becomes the label icon and disabled icon; every later one goes into
         * vIconList.
         */
        public void addIcon(ImageIcon newIcon)
        {
                // If there is no Tree Icon yet, the new icon becomes the first one
                Icon treeIcon = getIcon();
                if(treeIcon == null)
                {
                        setIcon(newIcon);
                        setDisabledIcon(newIcon);
                }
                else
                {
                        vIconList.addElement(newIcon);
                }
        }

        /**
         * Each call clears only one level: if a main icon exists, only it is removed and vIconList
         * stays. A second call is needed to empty the list.
         */
        public void removeIcons()
        {
                // If there is a Tree Icon
                Icon treeIcon = getIcon();
                if(treeIcon != null)
                {
                        setIcon(null);
                        setDisabledIcon(null);
                }
                else
                {
                        vIconList.removeAllElements();
                }
        }

        public void setTextSelectionColor(Color newColor)
        {
                textSelectionColor = newColor;
        }

        public Color getTextSelectionColor()
        {
                return textSelectionColor;
        }

        public void setTextNonSelectionColor(Color newColor)
        {
                textNonSelectionColor = newColor;
        }

        public Color getTextNonSelectionColor()
        {
                return textNonSelectionColor;
        }

        public void setBackgroundSelectionColor(Color newColor)
        {
                backgroundSelectionColor = newColor;
        }

        public Color getBackgroundSelectionColor()
        {
                return backgroundSelectionColor;
        }

        public void setBackgroundNonSelectionColor(Color newColor)
        {
                backgroundNonSelectionColor = newColor;
        }

        public Color getBackgroundNonSelectionColor()
        {
                return backgroundNonSelectionColor;
        }

        public void setBorderSelectionColor(Color newColor)
        {
                borderSelectionColor = newColor;
        }

        public Color getBorderSelectionColor()
        {
                return borderSelectionColor;
        }

        public void setFont(Font font)
        {
                // UI-resource fonts and colors become null so the renderer inherits them from the
                // tree, and look-and-feel changes still apply.
                if(font instanceof FontUIResource) font = null;
                super.setFont(font);
        }

        public void setBackground(Color color)
        {
                if(color instanceof ColorUIResource) color = null;
                super.setBackground(color);
        }

        /**
         * Reuses this single component for every row, so all state set here is replaced on the
         * next row drawn.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
                String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);

                setEnabled(tree.isEnabled());
                this.hasFocus = hasFocus;

                setText(stringValue);

                if(sel)
                        setForeground(getTextSelectionColor());
                else
                        setForeground(getTextNonSelectionColor());

                // There needs to be a better way of doing the next statement
                selected = sel;

                // Return the modified component for rendering
                return this;
        }

        /**
         * Fills the background behind the text before the icons and the label are painted. When
         * not selected and there is no non-selection color, it falls back to the component
         * background.
         */
        public void paint(Graphics g)
        {
                Color bColor;

                if(selected)
                        bColor = getBackgroundSelectionColor();
                else {
                bColor = getBackgroundNonSelectionColor();
                if (bColor == null) {
                  bColor = getBackground();
                }
              }

            // If there is no background color then don't paint it
            int labelXPos = -1;
            if(bColor != null)
            {
                // Set background color
                g.setColor(bColor);

                // Determine the start of the label in the x axis
                labelXPos = getLabelStartPosition();

                // Get the font metrics of the label
                FontMetrics metrics = g.getFontMetrics();

                // Fill rectangle in background
                int stringSize = metrics.stringWidth(getText());

                // If the label exists or the label and at least one icon exist
                if(labelXPos >= 32)
                {
                    // A start of 32 or more means extra icons precede the text: the fill starts 2
                    // px earlier and is 5 px wider than the text. For example, a 16 px main icon
                    // plus one 16 px extra icon gives 32.
                    g.fillRect((labelXPos - 2), 0, (stringSize + 5), (getHeight() - 1));
                }
                // If we only have one icon
                else
                {
                    g.fillRect(labelXPos, 0, (stringSize + 6), (getHeight() - 1));
                }
            }

                // Paint icon(s)
                paintIcons(g);

                // Paint label
                super.paint(g);
        }

        private int getFirstIconEndPosition()
        {
            int position = 0;

            Icon treeIcon = getIcon();

            // Make sure that the label is visible before allowing the icon to paint
            // If we have a label, then we also have an icon
            // If you want to have an icon that is painted and has no label then
            // take out the check for label it will then paint all icons in the list
            if(treeIcon != null && getText() != null)
            {
                int treeWidth = treeIcon.getIconWidth();

                // So there is always an offset between the first icon and the label
                int offset = Math.max(0, ((getIconTextGap() - 1) + 50));

                position = treeWidth + offset;
            }

            return(position);
        }

        private void paintIcons(Graphics g)
        {
            // Extra icon i is drawn at the x that calculatePosition returns, at the top of the
            // cell.
            for(int i = 0; i < vIconList.size(); i++)
            {
                    ImageIcon tempIcon = (ImageIcon)vIconList.elementAt(i);
                    int iconPosition = calculatePosition(i);
                    tempIcon.paintIcon(this, g, iconPosition, 0);
            }

            // Sets the icon-text gap to the total width of the extra icons so the text moves past
            // them. With no extra icons the gap becomes 4, the usual Swing default. The new gap
            // only takes effect on the next paint, since super.paint follows.
            setIconGap();
        }

        private void setIconGap()
        {
              int totalWidth = 0;
              int i = 0;
              Icon treeIcon = null;

              while(i < vIconList.size())
              {
                      treeIcon = (Icon)vIconList.elementAt(i++);
                      totalWidth += treeIcon.getIconWidth();
              }

              if(totalWidth != 0)
              {
                      setIconTextGap(totalWidth);
              }
              else
              {
                      setIconTextGap(4);
              }
      }

      /**
       * The text starts after the main icon plus all extra icons, counted without the 5 px spacing
       * that calculatePosition adds. For example, 16+16+16 gives 48.
       */
      private int getLabelStartPosition()
      {
        int position = 0;

        Icon treeIcon = getIcon();

        // Only compute if we have a first icon
        if(treeIcon != null)
        {
            // Start off with the 1st icon
            position = treeIcon.getIconWidth();

            // Now loop through all icons to get complete label start position
            int i = 0;
            Icon anIcon = null;

            while(i < vIconList.size())
            {
                    anIcon = (Icon)vIconList.elementAt(i++);
                    position += anIcon.getIconWidth();
            }
        }

        return(position);
      }

    /**
     * The x of extra icon index is the main icon width plus, for each earlier extra icon, its
     * width + 5. For example, with 16 px icons, index 2 gives 16+21+21=58. An out-of-range index
     * returns only the main icon width.
     */
    private int calculatePosition(int index)
    {
        int position = 0;

        Icon treeIcon = getIcon();

        if(treeIcon != null)
        {
            position = treeIcon.getIconWidth();

            if(index < vIconList.size())
            {
                for(int j = 0; j < index; j++)
                {
                    position += ((ImageIcon)vIconList.elementAt(j)).getIconWidth() + 5;
                }
            }
        }

        return(position);
    }

    /**
     * Adds 32 px so the extra icons drawn before the text still fit in the cell.
     */
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();

        if(size != null)
        {
            // Add a little extra width to the size of the panel to take in to account
            // the additional icon that is placed before the label
            size = new Dimension((size.width + 32), size.height);
        }

        return(size);
    }
}
