/*
 * When run, subscribes the master CATlet to whatever node the ECR tree sub-model holds as its
 * current node.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SubscribeECRCommand extends ECRCommand
{
  private Trace ECRTrace = Trace.getInstance("ActionTrace");
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

  public void doCommand()
  {
    this.ECRTrace.println("[++++++++++  SubscribeECRCommand:  doCommand() ++++++++++]");

    ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
    // The sub-model is looked up by class name on every run, so the node passed on is the one
    // current at that moment.
    ECRTreeSubModel treeSubModel = (ECRTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

    masterCATlet.subscribeToWI(treeSubModel.getCurrentNode());
  }

  private void flushEditor()
  {
  }

  public boolean isDeletable() {
    return false;
  }
}
