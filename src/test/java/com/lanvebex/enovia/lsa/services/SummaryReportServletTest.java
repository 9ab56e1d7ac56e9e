/*
 * Drives SummaryReportServlet.doPost with JDK dynamic proxies for the request, session and
 * response, so no servlet container is involved. The MATRIXINSTALL system property is pointed at a
 * temp folder that holds an HTML report. Posting that report's path must stream its exact
 * contents. Posting a file from a second temp folder must raise ServletException with nothing
 * written. The property is put back afterwards so other tests see their own value.
 */
package com.lanvebex.enovia.lsa.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import matrix.db.Context;

/** The summary report download of a logged-in session, whose workspace is the install folder's (MATRIXINSTALL). */
public class SummaryReportServletTest {

    @Test
    public void aReportOutsideTheSessionsWorkspaceIsNotSent() throws Exception {
        Path install = Files.createTempDirectory("lsa-install");
        Path other = Files.createTempDirectory("lsa-other");
        Path inside = Files.writeString(install.resolve("SummaryReport.html"), "<html>report</html>");
        Path outside = Files.writeString(other.resolve("notes.txt"), "other notes");
        // Every session method returns null except getAttribute, which answers any attribute name
        // with a new Context for localhost.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class},
                (proxy, method, args) -> "getAttribute".equals(method.getName()) ? new Context("localhost") : null);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Collects each byte the servlet writes into sent, so the test can compare the streamed
        // body.
        ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                sent.write(b);
            }
            public boolean isReady() {
                return true;
            }
            public void setWriteListener(WriteListener listener) {
            }
        };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> "getOutputStream".equals(method.getName()) ? out : null);
        String previous = System.getProperty("MATRIXINSTALL");
        System.setProperty("MATRIXINSTALL", install.toString());
        try {
            new SummaryReportServlet().doPost(request(Map.of("ReportType", "HTML", "htmlReport", inside.toString()), session), response);
            assertEquals("<html>report</html>", sent.toString());
            // Cleared so the refusal check below sees only what the second post writes.
            sent.reset();
            try {
                new SummaryReportServlet().doPost(request(Map.of("ReportType", "HTML", "htmlReport", outside.toString()), session), response);
                fail("a file outside the workspace was sent: " + sent);
            } catch (ServletException expected) {
                assertEquals("", sent.toString());
            }
        } finally {
            // A null earlier value means the property was unset, and System.setProperty rejects a
            // null value, so the property is cleared instead.
            if (previous == null) {
                System.clearProperty("MATRIXINSTALL");
            } else {
                System.setProperty("MATRIXINSTALL", previous);
            }
        }
    }

    /**
     * The request proxy's getParameter reads from the given map, giving null for absent names. Its
     * getSession returns the given session whatever the argument, and every other method returns
     * null.
     */
    private HttpServletRequest request(Map<String, String> parameters, HttpSession session) {
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0])
                        : "getSession".equals(method.getName()) ? session : null);
    }
}
