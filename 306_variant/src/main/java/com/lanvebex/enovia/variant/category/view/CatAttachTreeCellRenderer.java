package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;

/**
 * Renderer of the attachment tree of a category editor object (its products and their categories): the variant objects with their own icons and tool tips, the
 * products by their names.
 */
public class CatAttachTreeCellRenderer extends VarIconableRenderer {
}
