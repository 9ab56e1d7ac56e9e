/*
 * Routes every GET and POST under /servlet/fcs/ to a handler class picked by the first path
 * segment, and falls back to Generic for segments it does not know. doPost builds an FcsContext,
 * adds the version and CORS headers, creates the handler and runs it. If the handler returns a
 * JobReceipt, the receipt is written either as a self-submitting HTML form for browser agents or
 * as plain text for other clients. Any Throwable removes the context's items and goes to
 * handleError, which either points the client at a configured error page or sends the exception's
 * code and message. The context is disposed in every case.
 */
package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.client.fcs.FcsVersion;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.Logger;
import com.calnera.fcs.common.MCSInfo;
import com.calnera.fcs.common.MLCHandler;
import com.calnera.fcs.common.PortabilityUtils;
import com.calnera.fcs.common.Resources;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(value={"/servlet/fcs/*"}, loadOnStartup=1)
public class FcsServlet
  extends HttpServlet
{
  private static final long serialVersionUID = 7530288093005851699L;
  // Maps the first path segment to a handler class. A new instance is created for each request, so
  // no handler object is shared between requests. Both "dynamicImage" and "media" go to Media.
  private static final HashMap<String, Class<? extends Dispatche>> dispatchTargets = new HashMap();
  // Characters that htmlRef writes as numeric character references.
  private static final int[] replaceChar = { 39, 34 };
  
  static {
    dispatchTargets.put("checkout", Checkout.class);
    dispatchTargets.put("checkin", Checkin.class);
    dispatchTargets.put("dynamicImage", Media.class);
    dispatchTargets.put("media", Media.class);
    dispatchTargets.put("checkinLF", CheckinLargeFile.class);
    dispatchTargets.put("checkoutLF", CheckoutLargeFile.class);
    dispatchTargets.put("rechecksum", Rechecksum.class);
    dispatchTargets.put("fileping", FilePing.class);
  }
  
  // Gives Resources the servlet context. Because of loadOnStartup=1 this runs at deployment,
  // before any request is served.
  public void init(ServletConfig config) throws ServletException
  {
    Resources.setServletContext(config.getServletContext());
  }
  
  protected void doOptions(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    addCommonHeaders(req, res);
    
    // The common headers are added before HttpServlet's default handling writes the Allow header
    // and commits the response.
    super.doOptions(req, res);
  }
  
  // Only media and dynamicImage go through HttpServlet's default HEAD handling, which runs doGet
  // and discards the body. Other actions, and a missing path, get just the common headers, so no
  // action runs.
  public void doHead(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    String pathInfo = req.getPathInfo();
    if (pathInfo == null)
    {
      addCommonHeaders(req, res);
      return;
    }
    // Keeps only the first segment, e.g. "/media/a/b.png" gives "media".
    String target = pathInfo.substring(1);
    int slash = target.indexOf("/");
    if (slash > 0) {
      target = target.substring(0, slash);
    }
    if (("media".equals(target)) || ("dynamicImage".equals(target))) {
      super.doHead(req, res);
    } else {
      addCommonHeaders(req, res);
    }
  }
  
  protected void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    // GET is handled exactly like POST.
    doPost(req, res);
  }
  
  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
  {
    FcsContext ctx = new FcsContext(req, res);
    PortabilityUtils.setUpAuth(null);
    String pathInfo = "";
    try
    {
      String agent = req.getHeader("User-Agent");
      if ((agent != null) && (agent.indexOf("MatrixOne") != -1))
      {
        // Requests whose User-Agent holds the marker string pass their fcsversion header to
        // MLCHandler.
        FcsVersion mlcVersion = FcsVersion.getFcsVersionFromString(req.getHeader("fcsversion"));
        
        MLCHandler.doRequestWarning(mlcVersion);
      }
      addCommonHeaders(req, res);
      
      pathInfo = req.getPathInfo();
      if (pathInfo == null) {
        throw new FcsException("Missing action");
      }
      // For example "/checkout/abc" becomes "checkout". Since only slash > 0 cuts, "//x" stays
      // "/x" and falls through to Generic.
      pathInfo = pathInfo.substring(1);
      int slash = pathInfo.indexOf("/");
      if (slash > 0) {
        pathInfo = pathInfo.substring(0, slash);
      }
      // Unknown segments, including the empty one left by a path of "/", are handled by Generic
      // rather than failing here.
      Class dispatchTarget = (Class)dispatchTargets.get(pathInfo);
      if (dispatchTarget == null) {
        dispatchTarget = Generic.class;
      }
      // The verb is recorded as the raw segment even when Generic handles it.
      ctx.getProbe().setVerb(pathInfo);
      // newInstance needs a public no-argument constructor, and any failure to create the handler
      // is caught below like a handler error. When the handler returns null, nothing more is
      // written here.
      JobReceipt receipt = ((Dispatche)dispatchTarget.newInstance()).doIt(this, pathInfo, ctx, req, res);
      ctx.disposeProtocol();
      if (receipt != null) {
        sendResponse(ctx, req, res, receipt);
      }
    }
    catch (Throwable t)
    {
      try
      {
        // Removes each item the context collected. A failure on one item is ignored so the rest
        // are still removed, and the outer catch covers a failure in getItems itself.
        for (Item item : ctx.getItems()) {
          try
          {
            item.remove();
          }
          catch (Exception ignored) {}
        }
      }
      catch (Exception ignored) {}
      // Other Throwables are wrapped so that handleError always deals with one exception type.
      if ((t instanceof FcsException)) {
        handleError(req, res, (FcsException)t, ctx, pathInfo);
      } else {
        handleError(req, res, new FcsException(t), ctx, pathInfo);
      }
    }
    finally
    {
      try
      {
        // Runs after both success and failure. A dispose failure is only logged, so it never
        // replaces the response already produced.
        ctx.dispose();
      }
      catch (FcsException disposeException)
      {
        Logger.log(disposeException);
      }
      Object e = null;
    }
  }
  
  // Case-insensitive "true" gives true and any other present value gives false. A value that
  // Resources.isNull accepts gives defaultValue.
  public static boolean getParamBoolean(HttpServletRequest req, String paramName, boolean defaultValue)
  {
    String param = getParam(req, paramName, "");
    if (Resources.isNull(param)) {
      return defaultValue;
    }
    return param.equalsIgnoreCase("true");
  }
  
  public static String getParam(HttpServletRequest req, String paramName, String defaultValue)
  {
    // The name mapped by FcsClient.resolveFcsParam is tried first, then the plain name, then the
    // default.
    String resolvedParamName = FcsClient.resolveFcsParam(paramName);
    String value = req.getParameter(resolvedParamName);
    if (Resources.isNull(value)) {
      value = req.getParameter(paramName);
    }
    if (Resources.isNull(value)) {
      return defaultValue;
    }
    return value;
  }
  
  protected void handleError(HttpServletRequest req, HttpServletResponse res, FcsException ex, FcsContext ctx, String pathInfo)
    throws IOException, ServletException
  {
    // For these actions, once the response is committed, no error output is attempted at all.
    if ((res.isCommitted()) && ((
      (pathInfo.equals("checkout")) || (pathInfo.equals("checkinLF")) || (pathInfo.equals("checkoutLF")) || (pathInfo.equals("fcsInit")) || (pathInfo.equals("keyreload")) || (pathInfo.equals("printkey")))))
    {
      return;
    }
    try
    {
      ctx.stopCheckinKeepAliveThread();
      String errPage = ctx.getErrorPage();
      String msg = ex.toString();
      msg = msg + ".";
      if (!res.isCommitted()) {
        // reset clears the headers and buffered body, which is why the common headers are added
        // again right after it.
        res.reset();
      }
      addCommonHeaders(req, res);
      if (!Resources.isNull(errPage))
      {
        // The message is encoded into the ErrorMessage query, and the whole URL is then
        // URL-encoded again so it fits in a script string. decodeURIComponent turns it back before
        // the page navigates.
        String errUrl = errPage + "?ErrorMessage=" + Resources.encode(msg);
        boolean isPopup = getParamBoolean(req, "attachment", false);
        if (isPopup) {
          errUrl = errUrl + "&requestPopup=true";
        }
        String jsFunction = URLEncoder.encode(errUrl, "UTF-8");
        
        StringBuffer buffer = new StringBuffer();
        appendLine(buffer, "<html>");
        appendLine(buffer, "<body>");
        appendLine(buffer, "<script>");
        appendLine(buffer, "document.location=decodeURIComponent('" + jsFunction + "');");
        appendLine(buffer, "</script>");
        appendLine(buffer, "</body>");
        appendLine(buffer, "</html>");
        
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.print(buffer.toString());
      }
      else
      {
        // With no error page, the client gets the exception's code as the HTTP status and a body
        // of "Error <message>.".
        msg = "Error " + msg;
        res.setStatus(ex.getCode());
        res.setContentType("text/html");
        try
        {
          // getWriter throws IllegalStateException if the output stream has already been taken, so
          // the fallback writes through getOutputStream.
          PrintWriter out = res.getWriter();
          out.print(msg);
          out.close();
        }
        catch (Exception e)
        {
          ServletOutputStream out = res.getOutputStream();
          out.println(msg);
          out.close();
        }
      }
    }
    catch (Exception ignored) {}
  }
  
  private void sendResponse(FcsContext ctx, HttpServletRequest req, HttpServletResponse res, JobReceipt receipt)
    throws Exception
  {
    // Browser agents get a page that auto-posts the receipt, the response count and the extra
    // parameters to the MCS processing URL. Other clients get the receipt text alone.
    Logger.log(ctx, "FcsServlet is done, returning receipt");
    String exportStrJobReceipt = receipt.getExportStr();
    ctx.stopCheckinKeepAliveThread();
    StringBuffer buffer = new StringBuffer();
    MCSInfo mcsInfo = receipt.getMCSInfo();
    String charEncoding = Framework.getCharacterEncoding(req);
    if (mcsInfo.isBrowserAgent())
    {
      appendLine(buffer, "<html><body>");
      appendLine(buffer, "<form action='" + htmlRef(mcsInfo.getProcessingURL()) + "' method='post' name='responseForm'>");
      // Values placed inside the quoted attributes pass through htmlRef first.
      appendLine(buffer, "<input type='hidden' name='" + FcsClient.resolveFcsParam("jobReceipt") + "' " + "value='" + htmlRef(exportStrJobReceipt) + "'>");
      appendLine(buffer, "<input type='hidden' name='" + FcsClient.resolveFcsParam("itemCount") + "' " + "value='" + receipt.getResponses().size() + "'>");
      for (FcsContext.UserParam up : receipt.getExtraRequestParams()) {
        appendLine(buffer, "<input type='hidden' name='" + htmlRef(up.getName()) + "' " + "value='" + htmlRef(up.getValue()) + "'>");
      }
      appendLine(buffer, "</form>");
      appendLine(buffer, "<script>");
      appendLine(buffer, "document.forms['responseForm'].submit();");
      appendLine(buffer, "</script>");
      appendLine(buffer, "</body></html>");
      
      res.setContentType("text/html; charset=" + charEncoding);
    }
    else
    {
      appendLine(buffer, exportStrJobReceipt);
      res.setContentType("text/plain; charset=" + charEncoding);
    }
    // The length counts bytes in charEncoding, the same charset the content type declares, so it
    // can differ from the char count. For example, "é\n" is 2 chars but 3 bytes in UTF-8.
    res.setContentLength(buffer.toString().getBytes(charEncoding).length);
    PrintWriter out = res.getWriter();
    try
    {
      out.print(buffer.toString());
      out.close();
    }
    catch (Throwable t)
    {
      // A failure while writing is only logged, because the status and headers have already been
      // set.
      Logger.log(t);
    }
  }
  
  private static void appendLine(StringBuffer buffer, String line)
  {
    // Every line ends in "\n", so the plain-text body is the receipt followed by a newline.
    buffer.append(line + "\n");
  }
  
  private String htmlRef(String str)
  {
    // Returns "" for null. A char whose code n appears in replaceChar becomes "&#n;", and every
    // other char is copied unchanged.
    StringBuffer buffer = new StringBuffer();
    if (str != null) {
      for (int i = 0; i < str.length(); i++)
      {
        char ch = str.charAt(i);
        int j = 0;
        while (j < replaceChar.length)
        {
          if (replaceChar[j] == ch)
          {
            buffer.append("&#" + replaceChar[j] + ";");
            break;
          }
          j++;
        }
        // j reaches the array length only when no entry matched and the loop never broke.
        if (j == replaceChar.length) {
          buffer.append(ch);
        }
      }
    }
    return buffer.toString();
  }
  
  // Always throws: an FcsException is rethrown unchanged, and anything else is wrapped.
  public static void handleException(Exception e)
    throws FcsException
  {
    if ((e instanceof FcsException)) {
      throw ((FcsException)e);
    }
    throw new FcsException(e);
  }
  
  public void addCommonHeaders(HttpServletRequest req, HttpServletResponse res)
  {
    // The fcsversion header is always added. CORS headers are added only when both the
    // allow-origin setting and the Origin header are present and the whole Origin matches the
    // setting as a regex, and the header echoes the request's origin rather than the pattern.
    res.addHeader("fcsversion", FcsVersion.getCurrentVersionString());
    
    String allowedOrigin = Resources.getAllowOrigin();
    String origin = req.getHeader("Origin");
    if ((!Resources.isNull(allowedOrigin)) && (!Resources.isNull(origin)))
    {
      if (origin.matches(allowedOrigin))
      {
        res.addHeader("Access-Control-Allow-Origin", origin);
        res.addHeader("Access-Control-Allow-Headers", "X-Requested-With");
      }
    }
  }
}
