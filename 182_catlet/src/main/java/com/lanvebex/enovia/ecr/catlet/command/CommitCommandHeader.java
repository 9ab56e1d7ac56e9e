/*
 * Commit command header whose behaviour comes entirely from EnableCmdHeader.
 */
package com.lanvebex.enovia.ecr.catlet.command;

public class CommitCommandHeader extends EnableCmdHeader
{
  public CommitCommandHeader() {
  }
}
