package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
 * Base class of the objects edited by the category editor (categories, specifications,
 * variability spaces and their contents, products). It holds its data as an
 * <code>XNode</code> and draws itself with the icons of its table, which a subclass
 * supplies through {@link #createDefaultIconTable()}.
 */
public abstract class CatEdObject extends AbstractEnovObject implements VarIconable
{
    /**
     * Built on first use by getIconTable.
     */
    private IconTable iconTable = null;

    public CatEdObject() {}

    public CatEdObject(XNode nodes)
    {
        super(nodes);
    }

    public CatEdObject(Node node)
    {
        super(node);
    }

    /**
     * The icons of this kind of object; an empty table draws the renderer's default icon.
     */
    protected IconTable createDefaultIconTable()
    {
        return new IconTable();
    }

    protected IconTable getIconTable()
    {
        // Created lazily, once per object, so the subclass's createDefaultIconTable runs on the
        // first icon request rather than during construction.
        if (iconTable == null)
            iconTable = createDefaultIconTable();
        return iconTable;
    }

    public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
        // Small and large icons differ only in the last argument: true here, false for the large
        // one.
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
    }

    public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
    }

    /**
     * The name of the object and its type as the category resources name it ("name
     * (type)"); the type itself where the resources have no text for it.
     */
    public String getToolTipText()
    {
        // The node type is the resource key; for example, with no text for the type, the tip is
        // "name (ENOVIA_SPECIFICATION)".
        String label = CategoryCATlet.getString(getType());
        return getName() + " (" + (label != null ? label : getType()) + ")";
    }
}
