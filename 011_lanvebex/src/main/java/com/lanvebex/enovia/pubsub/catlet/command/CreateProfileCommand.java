/*
 * Profile command for creating a profile: it reports the CREATE flag, supplies no view defaults,
 * and on initialize switches the view's tabbed pane to the tab at index 3 unless that tab is
 * already selected.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import java.util.Hashtable;

public class CreateProfileCommand extends ProfileCommand
{
  public void initialize()
  {
    super.initialize();

    if (view.getJTabbedPane().getSelectedIndex() != 3) {
      view.getJTabbedPane().setSelectedIndex(3);
    }
  }

  protected String getCommandFlag()
  {
    return "CREATE";
  }


  protected Hashtable getViewDefaults()
  {
    return null;
  }



  public void cleanup()
  {
    super.cleanup();
  }
}
