package com.lanvebex.enovia.pscompare.command.event;

import java.util.EventObject;

/**
 * Event of the compare command: carries the comparison result (the root node of the compared tree)
 * to the PSCompare CATlet named by the instance name.
 */
public class PSCompareEvent extends EventObject
{
  /** Kind of event (0: comparison done) */
  private final int type;

  /** Data of the event: the root node of the result */
  private final Object data;

  /** Name of the CATlet instance the event is addressed to; null until set */
  private String instanceName = null;

  /**
   * type and data are fixed here. Only instanceName is set later, so an event can be addressed
   * after it is made.
   */
  public PSCompareEvent(Object source, int type, Object data)
  {
    super(source);
    this.type = type;
    this.data = data;
  }

  public int getType()
  {
    return type;
  }

  public Object getData()
  {
    return data;
  }

  public String getInstanceName()
  {
    return instanceName;
  }

  public void setInstanceName(String instanceName)
  {
    this.instanceName = instanceName;
  }
}
