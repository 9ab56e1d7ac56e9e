/*
 * Streams the output of an MQL stream command straight into the HTTP response body. doPost reads
 * the format, arguments and history/trigger flags from request parameters. It wraps the response
 * output stream in a handler and passes both to MQLResultStream.runCommand, which hands the
 * handler to the stream command as the chunk consumer. Requests without a login go to the login
 * flow instead. The handler's stream is closed in finally, whether the command succeeds or fails.
 */
package com.lanvebex.enovia.servlet;

import com.lanvebex.enovia.db.MQLResultProcessor;
import com.lanvebex.enovia.db.MQLResultStream;
import com.calnera.servlet.FrameworkServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MQLResultStreamServlet extends FrameworkServlet
{
  protected static final String PARAM_FORMAT      = "fmt";
  protected static final String PARAM_ARGS        = "args";
  protected static final String PARAM_HISTORYOFF  = "history_off";
  protected static final String PARAM_TRIGGEROFF  = "trigger_off";

  private static final class MQLResponseHandler implements MQLResultProcessor
  {
    /**
     * Obtained once at construction, so every chunk is written to the same response stream in the
     * order it arrives.
     */
    private ServletOutputStream _out;

    public MQLResponseHandler(HttpServletResponse response) throws IOException
    {
      _out = response.getOutputStream();
    }

    @Override
    public boolean processChunk(Context context, byte[] bytes) throws MatrixException
    {
      try
      {
        _out.write(bytes);
      }
      catch(IOException e)
      {
        // The stream is closed before the failure is rethrown as a MatrixException, which doPost
        // turns into a ServletException.
        close();
        throw new MatrixException(e.getMessage());
      }

      // Returns true after each successful write; this handler never returns false.
      return true;
    }

    public void close()
    {
      try
      {
        // Close errors are swallowed, so a second close from doPost's finally after a failed write
        // does not throw.
        _out.close();
      }
      catch(IOException ex){}
    }

  }
  /**
   * Handle the post command.
   *
   * @param request the Http Servlet Request
   * @param response the Http Servlet Response
   *
   * @exception ServletException
   * @exception IOException
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    if(!isLoggedIn(request))
    {
      doLogin(request, response);
    }
    else
    {
      // Create a local frame context for this session
      Context context = getContext(request.getSession(false));

      //read the input parameters
      String   format       = request.getParameter(PARAM_FORMAT);
      // The args parameter may repeat; all its values are passed in request order, or null if it
      // is absent.
      String[] triggers     = request.getParameterValues(PARAM_ARGS);
      String   historyOff_s = request.getParameter(PARAM_HISTORYOFF);
      String   triggerOff_s = request.getParameter(PARAM_TRIGGEROFF);

      // Only a case-insensitive "true" sets the flag, e.g. "TRUE" gives true, while "1" or a
      // missing parameter gives false.
      boolean historyOff = (historyOff_s != null) && historyOff_s.equalsIgnoreCase("true");
      boolean triggerOff = (triggerOff_s != null) && triggerOff_s.equalsIgnoreCase("true");

      MQLResponseHandler handler = null;
      try
      {
        handler = new MQLResponseHandler(response);

        MQLResultStream.runCommand(context,
                                  handler,
                                  historyOff,
                                  triggerOff,
                                  format,
                                  triggers);
      }
      catch(MatrixException me)
      {
        throw new ServletException(me.getMessage());
      }
      finally
      {
        // The handler is still null if getOutputStream threw in its constructor.
        if(handler != null)
        {
          handler.close();
        }
      }

    }
  }



}
