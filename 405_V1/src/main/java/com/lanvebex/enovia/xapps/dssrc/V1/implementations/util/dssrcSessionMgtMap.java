/*
 * Keeps every live HttpSession of the web application in a static map keyed by session id, so code
 * holding only an id string, such as dssrcRequestUtil, can reach session attributes. The container
 * fills and empties the map through the listener callbacks. getSession logs a warning and returns
 * null for unknown ids.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations.util;

import jakarta.servlet.annotation.WebListener;
import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebListener
public class dssrcSessionMgtMap implements HttpSessionListener {

    public static final Logger _log = LoggerFactory.getLogger(dssrcSessionMgtMap.class.getName());

    /**
     * A concurrent map, because container threads add and remove sessions while request threads
     * read them.
     */
    private static final Map<String, HttpSession> SessionManagerMap = new ConcurrentHashMap<>();
     
    public static HttpSession getSession( String sessionId ) {
        _log.debug("getSession - {} ",sessionId);
        HttpSession sessionTmp = SessionManagerMap.get(sessionId);
        if (sessionTmp == null) {
            _log.warn("HttpSession NOT Found in Map");
        }
        return sessionTmp;
    }

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        String sessionId = session.getId();
        _log.debug("sessionCreated - {}", sessionId);
        SessionManagerMap.put(sessionId, session);
    }
    
    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
    	String sessionId = se.getSession().getId();
    	_log.debug("sessionDestroyed - {}",sessionId);
    	SessionManagerMap.remove(sessionId);
    }
}
