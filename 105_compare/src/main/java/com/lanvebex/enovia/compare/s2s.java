package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.PersonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CharSequenceReader;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * This class handles the creation and execution of a server-to-server POST to a service. A standard
 * org.apache.http post is used to call out to the service with the supplied query. A JsonObject is constructed
 * from the response body (in the form of a string).
 */
public class s2s
{
    /**
     * the context on this CAS that the user wishes to use
     */
    private Context _context;

    /**
     * the HttpSevletRequest that is performing this POST
     */
    private HttpServletRequest _originalRequest;

    /**
     * 'servicePath' for query
     */
    private String _serviceURL;

    /**
     * the builtQuery argument value for post
     */
    private String _POSTquery;


    /**
     * Constructor
     *
     * @param context         enovia context
     * @param originalRequest HttpServletRequest
     * @param servicePath     path of service
     * @param serviceURL      URL of service
     * @param builtQuery      the query to POST
     */
    public s2s(Context context, HttpServletRequest originalRequest, String servicePath,
        String serviceURL, String builtQuery)
    {
        _context = context;
        _originalRequest = originalRequest;
        _serviceURL = serviceURL;
        _POSTquery = builtQuery;
    }

    /**
     * run the query up to 4 times, or until result is not null
     *
     * @return JsonObject
     */
    public JsonObject execute()
    {
        // The default of 4 attempts lies inside the 1..6 range that the overload enforces.
        return execute(4);
    }


    /**
     * Calls doPost() to execute the Http request, then the response from the POST is used to build the jsonObject
     *
     * @param retryCount number of attempts, limited to the range 1..6
     * @return JsonObject the results of the query
     */
    public JsonObject execute(int retryCount)
    {
        JsonObject queryResultsJsW = null;
        // Values outside 1..6 are clamped rather than rejected; for example 0 gives one attempt
        // and 10 gives six.
        if (retryCount < 1)
        {
            retryCount = 1;
        }
        if (retryCount > 6)
        {
            retryCount = 6;
        }
        // The loop stops at the first non-null parse result, so a successful first attempt makes
        // no further calls.
        for (int tries = 0; ((queryResultsJsW == null) && (tries < retryCount)); ++tries)
        {
            if (0 < tries)
            {
                cs2Utils.errout("FETCH RE-ATTEMPT #" + tries);
            }
            String postResponse = null;
            try
            {
                postResponse = doPost();
            } catch (Exception e)
            {
                cs2Utils.errout("Exception posting request: " + e.getMessage());
                // in this case the response remains null and continuing in the loop may still give a clean result.
            }
            cs2Utils.dbgout("Response: " + postResponse);
            if (postResponse == null)
            {
                cs2Utils.errout("Response from query servlet has null payload.");
                queryResultsJsW = null;
            } else
            {
                JsonReader jrdr = Json.createReader(new CharSequenceReader(postResponse));
                // A body that is not a JSON object makes readObject throw; that is not caught here
                // and ends all retries, unlike a null body.
                queryResultsJsW = jrdr.readObject();
                jrdr.close();
                jrdr = null;
            }
        }
        return queryResultsJsW;
    }

    /**
     * Assembles and executes the POST request.
     *
     * @return String body of the response, or null on failure
     */
    private String doPost()
    {
        String resultJS = null;
        HttpPost httpPost = null;
        try
        {
            // A failed assembly leaves httpPost null; the execute step then fails too and its
            // exception is logged, so doPost returns null.
            httpPost = this.assembleServletRequest(_context, _serviceURL, _originalRequest);
        } catch (Exception e)
        {
            cs2Utils.errout("COMPARE>> EXCEPTION assembling httpPost: " + e.getMessage());
            e.printStackTrace();
        }
        try
        {
            resultJS = this.executeServletRequest(httpPost);
        } catch (Exception e)
        {
            cs2Utils.errout("COMPARE>> EXCEPTION executing httpPost: " + e.getMessage());
            e.printStackTrace();
        }
        return resultJS;
    }


    /**
     * Assembles the required items for the POST Request to the Servlet.
     *
     * @param contxt         the Context of the inquiring user
     * @param serviceURL     the path of the service
     * @param originatingReq the current inbound Servlet Request
     * @throws Exception any thrown exception is passed on
     * @return HttpPost Object
     */
    private HttpPost assembleServletRequest(Context contxt, String serviceURL,
                                            HttpServletRequest originatingReq)
            throws Exception
    {
        String fullURL = this.buildURL(contxt, serviceURL, originatingReq);
        // the proxy ticket is masked in the log
        cs2Utils.dbgout("URL for CAS-to-CAS Request: " + fullURL.replaceAll("ticket=[^&]*", "ticket=***"));
        HttpPost httpPost = buildHttpPost(contxt, fullURL);
        // The body is sent as UTF-8 bytes; no Content-Type header is set on the entity.
        ByteArrayEntity bae = new ByteArrayEntity(_POSTquery.getBytes("utf-8"));
        httpPost.setEntity(bae);
        return httpPost;
    }

    /**
     * the URL to use for the servlet POST request.
     *
     * @param context        the context for the suggested request
     * @param serviceURL     the servletURL to use in the request
     * @param originatingReq the initial servlet request for the conversation
     * @return String of the url the S2SRequest uses
     * @throws Exception any thrown exception is passed on
     */
    public String buildURL(Context context, String serviceURL, HttpServletRequest originatingReq)
            throws Exception
    {
        String publicURL = DiscoveryServices.getPublicURL(context);
        StringBuilder sb = new StringBuilder(publicURL).append(serviceURL);
        String tenant = cs2Utils.getTenant(context);
        // The tenant must be appended before the ticket is requested, because the ticket is issued
        // for the URL as it stands at that point, that is, without the ticket parameter.
        sb.append("?tenant=").append(tenant);

        String proxyTicket = getProxyTicket(originatingReq, sb.toString());
        sb.append("&ticket=").append(proxyTicket);
        return sb.toString();
    }

    /**
     * Gets the proxy ticket from the CAS assertion stored in the session of the servlet request. The CAS classes are
     * accessed by reflection; failures are logged and give a null ticket.
     *
     * @param originatingReq the servlet Request from the invoking user/context
     * @param url            the URL the proxy ticket is requested for
     * @return String of the ticket value.
     */
    private static String getProxyTicket(HttpServletRequest originatingReq, String url)
            throws Exception
    {
        String proxyTicket = null;

        // when ADL_ODT_IN is set, an empty String is used for the ticket value
        if (null != System.getenv("ADL_ODT_IN") )
        {
            proxyTicket = "";
        }
        else
        {
            try
            {
                // The CAS client classes are reached by reflection, so there is no compile-time
                // dependency on them; if they are missing, the ticket stays null.
                Class cls1 = Class.forName("org.jasig.cas.client.util.AbstractCasFilter");
                Class cls2 = Class.forName("org.jasig.cas.client.validation.Assertion");
                Class cls3 = Class.forName("org.jasig.cas.client.authentication.AttributePrincipal");
                Field casFld = cls1.getDeclaredField("CONST_CAS_ASSERTION");
                String assertionStr = casFld.get(null).toString();

                Method meth1 = cls2.getMethod("getPrincipal");
                Method meth2 = cls3.getMethod("getProxyTicketFor", new Class[]{String.class});

                // getSession(true) creates a session when none exists; a new session has no
                // assertion, so the ticket stays null.
                HttpSession session = originatingReq.getSession(true);
                Object assertionObj = session.getAttribute(assertionStr);
                if (null != assertionObj)
                {
                    Object princpalObj = meth1.invoke(assertionObj);
                    if (null != princpalObj)
                    {
                        proxyTicket = (String) meth2.invoke(princpalObj, url);
                    }
                }
            } catch (Exception e)
            {
                cs2Utils.errout("getCASTicket failed: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // A null ticket is appended by buildURL as the literal text "null".
        return proxyTicket;
    }





    /**
     * constructs the HttpPost needed to complete the request
     *
     * @param context  the Context to associate with the Post
     * @param fullURL  the FullURL of the service
     * @return         HttpPost
     * @throws Exception if fullURL is null
     */
    private HttpPost buildHttpPost(Context context, String fullURL)
            throws Exception
    {
        if (fullURL == null)
        {
            throw new Exception("COMPARE>> fullURL is NULL");
        }
        HttpPost httpPost = new HttpPost(fullURL);
        httpPost.setHeader("Accept", "application/json");
        // The role is preferred; the user's default security context is used only when the role is
        // null or empty.
        String secCtx = context.getRole();
        if (secCtx == null || secCtx.isEmpty())
        {
            secCtx = PersonUtil.getDefaultSecurityContext(context);
        }
        // The header value always carries the "ctx::" prefix exactly once, for example "X" becomes
        // "ctx::X".
        if (!secCtx.startsWith("ctx::"))
        {
            secCtx = "ctx::" + secCtx;
        }
        httpPost.setHeader("SecurityContext", secCtx);
        return httpPost;
    }


    /**
     * Executes the HTTP request and reads the response body when the status is 200.
     *
     * @param httpPost the HttpPost object to consider
     * @return String of the response of the executed HTTP request
     * @throws Exception if no response entity was obtained
     */
    private String executeServletRequest(HttpPost httpPost)
            throws Exception
    {
        String data = null;
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse httpResp = null;
        int code = 0;
        HttpEntity entity = null;
        try
        {
            httpClient = HttpClients.createDefault();
            httpResp = httpClient.execute(httpPost);
            code = httpResp.getStatusLine().getStatusCode();
            // Only status 200 reads a body; any other status leaves entity null, so the exception
            // below is thrown.
            if (code == 200)
            {
                entity = httpResp.getEntity();
                data = IOUtils.toString(entity.getContent(), "UTF-8");
            }
        } catch (Exception e)
        {
            cs2Utils.errout("COMPARE>> doRequest exception; " + "code is: " + code + ", Exception is: "
                    + e.getMessage());
            e.printStackTrace();
        }
        // The client is closed before the response.
        if (httpClient != null)
        {
            httpClient.close();
            httpClient = null;
        }
        if (httpResp != null)
        {
            httpResp.close();
            httpResp = null;
        }
        // Thrown after cleanup so that resources are released even when no usable body was
        // received.
        if (entity == null)
        {
            throw new Exception("COMPARE>> doRequest gets null response from servlet; code:" + code);
        }
        return data;
    }
}
