package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Carries out the change management commands.
 */
public interface ChangeMgmtCommandEventListener extends EventListener
{
    /**
     * The catlet registers through the notebook view's addChangeMgmtCommandEventListener.
     */
    void changeMgmtCommandPerformed(ChangeMgmtCommandEvent event);
}
