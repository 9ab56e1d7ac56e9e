package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.category.model.GroupTableColumnModel;
import com.lanvebex.enovia.variant.category.model.SubTableColumnModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Two-row column header: this header shows the grouping columns,
 * and a sub-column header shows the columns below them.
 */
public class GroupTableHeader extends JTableHeader {
    protected SubColumnHeader subColumnHeader;

    public GroupTableHeader() {
        this(null);
    }

    /**
     * A null model makes JTableHeader call createDefaultColumnModel, which yields a
     * GroupTableColumnModel. That keeps the cast below valid.
     */
    public GroupTableHeader(GroupTableColumnModel model) {
        super(model);

        // with no model given, the default group column model is used
        subColumnHeader = new SubColumnHeader(((GroupTableColumnModel) getColumnModel()).getSubColumnModel());

        Font font = getFont();
        int fontSize = font.getSize();
        // A zero font size gets a fixed 16. Any other size is raised by four. The font is always
        // bold.
        if (fontSize == 0) {
            fontSize = 16;
        } else {
            fontSize += 4;
        }
        setFont( new Font(font.getName(), Font.BOLD, fontSize) );

        setResizingAllowed(true);
        // Group columns cannot be reordered, so they stay tied to their sub-columns.
        setReorderingAllowed(false);
    }

    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
    }


    /**
     * Creates default columnModel when no columnModel is passed to the
     * header's constructor.
     */
    protected TableColumnModel createDefaultColumnModel() {
        return createGroupColumnModel();
    }
    
    protected GroupTableColumnModel createGroupColumnModel() {
      return new GroupTableColumnModel();
    }
    

    protected TableColumn getColumn(int columnIndex) {
        return columnModel.getColumn(columnIndex);
    }

    protected int getColumnCount() {
        return columnModel.getColumnCount();
    }

    public JTableHeader getSubColumnHeader() {
        return subColumnHeader;
    }

    /** SubColumnHeader is a standard TableHeader for the second line of
     * columns. As the ColumnWatcher of the sub-column model it is told of
     * cancelled column moves, and it passes revalidate and repaint calls
     * on to the grouping header so that both stay consistent.
     */
    public class SubColumnHeader extends JTableHeader
        implements ColumnWatcher {

        private boolean ignoreNextDragCol = false;

        public SubColumnHeader(SubTableColumnModel model) {
            super( model );
            // Registering lets the sub-column model call columnMoveCancelled on this header.
            model.setColumnWatcher(this);
        }
        
        /**
         * The group header receives the same table first, so both header rows follow one table.
         */
        public void setTable(JTable table) {
            GroupTableHeader.this.setTable(table);
            super.setTable(table);
        }
        
        /**
         * After a cancel, exactly one call is dropped. The drag in progress, which would set the
         * column again, stays cleared.
         */
        public void setDraggedColumn(TableColumn draggedCol) {
            if (ignoreNextDragCol) {
                ignoreNextDragCol = false;
            } else {
                super.setDraggedColumn(draggedCol);
            }
        }

        /** Called when a column move has been cancelled. Clears the dragged
          * column and makes the next call to setDraggedColumn be ignored.
          */
        public void columnMoveCancelled() {
            // causes drag to be cancelled
            setDraggedColumn(null);
            // Set after the setDraggedColumn(null) call so that call itself still goes through.
            ignoreNextDragCol = true;
            super.repaint();
            if (table != null)
                table.repaint();
        }


        /** Also revalidates the grouping header.
         */
        public void revalidate() {
            super.revalidate();
            if (GroupTableHeader.this != null) {
                GroupTableHeader.this.revalidate();
            }
        }


        /** Also repaints the grouping header.
         */
        public void repaint() {
            super.repaint();
            if (GroupTableHeader.this != null) {
                GroupTableHeader.this.repaint();
            }
        }

        /** Returns the renderer's tool tip for the column under the mouse,
          * falling back to the column's header value.
          */
        public String getToolTipText(MouseEvent e) {

          String tip = null;
          java.awt.Point p = e.getPoint();
          int index;
          // -1 means the point lies past every column. The header's own tool tip is then used.
          if ((index = columnModel.getColumnIndexAtX(p.x)) != -1) {
            TableColumn ttColumn = columnModel.getColumn(index);
            TableCellRenderer renderer = getDefaultRenderer();
            // Row -1 marks header rendering. index is the view column index.
            Component component = renderer.getTableCellRendererComponent(
                getTable(), ttColumn.getHeaderValue(), false, false, -1, index);

            if (component instanceof JComponent) {
              JComponent jc = (JComponent)component;

              // Now convert the mouse event coordinates
              // to be relative to the component and make
              // a new mouse event with the new coordinates
              Rectangle cellRect = getHeaderRect(index);
              // Moves the point into the renderer's coordinates so the renderer's own tool tip
              // lookup can use it.
              p.translate(-cellRect.x, -cellRect.y);
              MouseEvent newEvent =
                    new MouseEvent(component,
                    e.getID(),
                    e.getWhen(),
                    e.getModifiers(),
                    p.x,
                    p.y,
                    e.getClickCount(),
                    e.isPopupTrigger());

              tip = jc.getToolTipText(newEvent);

              if (tip == null) {
                      tip = ttColumn.getHeaderValue().toString();
              }
            }
          }

          if (tip == null) {
              tip = getToolTipText();
          }

          return tip;

        }

    }



}
