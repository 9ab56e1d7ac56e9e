package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;

/**
 * Renderer of the attachment tree of a program object (its products): the variant objects with their own icons and tool tips, the
 * products by their names.
 */
public class PgmAttachTreeCellRenderer extends VarIconableRenderer {
}
