package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Listener of the changes of the program model.
 */
public interface ProgramListener extends EventListener
{
  void programObjectCreated(ProgramObject obj);

  void programObjectModified(ProgramObject obj);

  void programObjectDeleted(ProgramObject obj);

  /**
   * The tree was loaded again from the given root.
   */
  void programObjectListReloaded(TreeNode root);

  /**
   * Carries no detail of what changed.
   */
  void programAttachmentsModified();

  /**
   * @param objects the programs the products were attached to.
   * @param products the products attached.
   */
  void productsAttached(ProgramObject[] objects, XNode[] products);

  /**
   * Unlike productsAttached, names a single program and gives the products as tree objects, not
   * XNodes.
   */
  void productsDetached(Program program, ProgramProduct[] products);
}
