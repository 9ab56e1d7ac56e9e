/*
 * Command that opens the rules editor. start requests a RULES_EDITOR action and then fires a
 * command event. initialize, suspend, resume, stop and cleanup do nothing.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

public class LaunchCommand extends Command {

    public LaunchCommand() {
    }
    public void initialize() {

    }
    public void start() {
        CommonSupport.createActionwithType("RULES_EDITOR");
        // Notifies listeners once the action is requested, with this instance as both source and
        // command.
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }
    public void suspend() {

    }
    public void resume() {

    }
    public void stop() {

    }
    public void cleanup() {

    }
}
