package com.calnera.fcs.fcs;

import com.calnera.fcs.common.FcsException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The state of one file server request: the files it keeps (items, removed when the request fails) and
 * the probe that names it. The handlers stream the files themselves, so no stream protocol and no
 * checkin keep-alive thread is held.
 */
public class FcsContext
{
  private final HttpServletRequest req;
  private final Probe probe = new Probe();
  private final List<Item> items = new ArrayList<Item>();
  
  /**
   * The response is not kept; the handlers write to it themselves.
   */
  public FcsContext(HttpServletRequest req, HttpServletResponse res)
  {
    this.req = req;
  }
  
  public Probe getProbe()
  {
    return this.probe;
  }
  
  public List<Item> getItems()
  {
    // This list is live, and Checkin.keep adds to it.
    return this.items;
  }
  
  // The page a browser is sent to on failure, from the request; null when the client gave none.
  public String getErrorPage()
  {
    // The null default means the absence of an error page is told apart from an empty one.
    return FcsServlet.getParam(this.req, "errorPage", null);
  }
  
  // No protocol is held.
  public void disposeProtocol()
  {
  }
  
  // No keep-alive thread runs.
  public void stopCheckinKeepAliveThread()
  {
  }
  
  // Ends the request: drops its items.
  public void dispose() throws FcsException
  {
    // Only clears the list without calling remove, so the files of a request that succeeds stay in
    // the store.
    this.items.clear();
  }
  
  /** A parameter of the request that is sent on, with the receipt, to the processing URL. */
  public static interface UserParam
  {
    String getName();
    
    String getValue();
  }
  
  /** Names the request by its verb (the action). */
  public static class Probe
  {
    private String verb;
    
    public void setVerb(String verb)
    {
      this.verb = verb;
    }
  }
}
