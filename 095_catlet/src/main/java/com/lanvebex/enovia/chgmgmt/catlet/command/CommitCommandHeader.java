package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * <p> <strong>Purpose:</strong> Header of the commit command.
 */
public class CommitCommandHeader extends EnableCmdHeader {
}
