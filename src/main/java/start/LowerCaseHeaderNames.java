package start;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.eclipse.jetty.http.HttpHeader;

/**
 * Jetty hands the standard header names (Authorization, ...) to the services in its own spelling, not
 * as the client sent them; services that compare header names in lower case (as HTTP/2 sends them)
 * see those names in lower case here. Other header names stay as sent.
 */
public class LowerCaseHeaderNames implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Only getHeaderNames changes; getHeader and the other lookups go to the wrapped request.
        chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest) request) {
            @Override
            public Enumeration<String> getHeaderNames() {
                List<String> names = new ArrayList<>();
                for (String name : Collections.list(super.getHeaderNames())) {
                    // Only names Jetty knows are lowered, e.g. "Authorization" becomes
                    // "authorization"; an unknown custom header keeps its case.
                    names.add(HttpHeader.CACHE.get(name) != null ? name.toLowerCase(Locale.ROOT) : name);
                }
                // A fresh enumeration on each call, since the names are copied into a new list
                // every time.
                return Collections.enumeration(names);
            }
        }, response);
    }
}
