/*
 * Header for the commit command, with no members of its own.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class CommitCommandHeader extends EnableCmdHeader{
}
