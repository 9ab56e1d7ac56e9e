package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

/**
 * Common bean info of the change management commands: the bean is the command this bean info is
 * named after; a command bean info overrides what it publishes and its display name.
 */
public class ChangeMgmtGenericCommandBeanInfo extends CommandBeanInfo
{
}
