package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;

//Define the Command associated with PSCompareCATLET 
public class OpenPSCompareCommandHeader
    extends com.lanvebex.catweb.base.catlet.command.CmdHeader
{

  protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");
  //Contructor of the class
  public OpenPSCompareCommandHeader()
  {
    super();
    // The command header is enabled from creation, so the command can be started with no
    // selection.
    setEnabled(true);
  }

}
