package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * Adds nothing to EnableCmdHeader and inherits all of its behaviour.
 */
public class WIClearHeader
  extends EnableCmdHeader
{ 
 
}
