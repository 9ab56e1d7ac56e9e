package start;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.model.Resource;
import org.glassfish.jersey.servlet.ServletContainer;
import org.jboss.resteasy.plugins.server.servlet.HttpServletDispatcher;
import org.jboss.resteasy.plugins.server.servlet.ResteasyContextParameters;
import org.jboss.resteasy.spi.ResteasyDeployment;
import org.jboss.resteasy.spi.metadata.ResourceBuilder;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

import com.lanvebex.platform.restServices.ModelerBase;

/**
 * The server start: serves every REST application of the build (each class extending ModelerBase, at
 * its @ApplicationPath, through the classes its getServices() lists) on localhost. The applications of each flavour are
 * one web application at "/", as the platform deploys them: one context, so one HTTP session for all of them, with one
 * servlet per application path: javax applications on Jersey in a Jetty ee8 context, jakarta ones on RESTEasy in an ee10
 * context; both write and read JSON through their JSON providers (JaxbJson). Each context serves the servlets of the build
 * of its flavour too (each class with @WebServlet, at its url patterns) and runs the servlet context listeners of the build
 * (their @Inject and @Resource fields filled as the web container would, from the hosting pod: Pod). The port is the
 * setting plm.port (8080 where it is not set). The REST applications are served under the web application's name
 * too (the setting plm.webapp, "plm" where it is not set: /plm/resources/...), for the services that read it from
 * the request's path.
 */
public final class Server {

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        org.eclipse.jetty.server.Server server = start(Integer.getInteger("plm.port", 8080));
        server.join();
    }

    /** Starts the server on the port (0: any free one) and answers it once it serves. */
    public static org.eclipse.jetty.server.Server start(int port) throws Exception {
        // TreeMaps keep the context paths sorted, so applications are added to their web
        // application in the same order on every start.
        Map<String, Set<Class<?>>> javaxApps = new TreeMap<>();
        Map<String, Set<Class<?>>> jakartaApps = new TreeMap<>();
        Map<String, Set<Class<?>>> crossApps = new TreeMap<>();
        for (Class<? extends ModelerBase> app : applications()) {
            javax.ws.rs.ApplicationPath javaxPath = app.getAnnotation(javax.ws.rs.ApplicationPath.class);
            jakarta.ws.rs.ApplicationPath jakartaPath = app.getAnnotation(jakarta.ws.rs.ApplicationPath.class);
            // An instance is made only to read its service list. Its constructor is not made
            // accessible, so it must be reachable and take no arguments. A class with both
            // ApplicationPath annotations counts as javax; one with neither is skipped.
            List<Class<?>> services = List.of(app.getDeclaredConstructor().newInstance().getServices());
            if (javaxPath != null) {
                // a jakarta resource that a javax application lists is served by the jakarta web application, at its own path under the application's
                for (Class<?> service : services) {
                    (hasPath(service, jakarta.ws.rs.Path.class) ? crossApps : javaxApps).computeIfAbsent(contextPath(javaxPath.value()), k -> new LinkedHashSet<>()).add(service);
                }
            } else if (jakartaPath != null) {
                // Services of applications sharing a path merge into one set. A service listed
                // twice is served once, in first-listed order.
                jakartaApps.computeIfAbsent(contextPath(jakartaPath.value()), k -> new LinkedHashSet<>()).addAll(services);
            }
        }
        org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server();
        ServerConnector connector = new ServerConnector(server);
        // Bound to localhost only: nothing outside the machine reaches it.
        connector.setHost("localhost");
        connector.setPort(port);
        server.addConnector(connector);
        // The hosting pod runs before the web applications that use it start, and stops after them.
        Pod pod = new Pod();
        pod.start();
        server.addBean(pod, true);
        // Shared by every injection below, for the listeners and message-driven beans of both
        // flavours alike: one object per @Singleton type for the whole server.
        Map<Class<?>, Object> beans = new HashMap<>();
        // One web application of each flavour at "/" (one session): each application at its path and, as the platform
        // serves it, under the web application's name too; the servlets; the servlet context listeners.
        String webapp = contextPath(System.getProperty("plm.webapp", "plm"));
        org.eclipse.jetty.ee8.servlet.ServletContextHandler javaxWebapp = new org.eclipse.jetty.ee8.servlet.ServletContextHandler(org.eclipse.jetty.ee8.servlet.ServletContextHandler.SESSIONS);
        javaxApps.forEach((path, services) -> javaxApplication(javaxWebapp, List.of(path, webapp + path), services));
        for (Class<?> servlet : annotated(javax.servlet.annotation.WebServlet.class)) {
            javax.servlet.annotation.WebServlet web = servlet.getAnnotation(javax.servlet.annotation.WebServlet.class);
            org.eclipse.jetty.ee8.servlet.ServletHolder holder = new org.eclipse.jetty.ee8.servlet.ServletHolder(servlet.asSubclass(javax.servlet.Servlet.class));
            // loadOnStartup defaults to -1, which leaves the servlet to start on its first
            // request; 0 or more starts it with the context, lower numbers first.
            holder.setInitOrder(web.loadOnStartup());
            List.of(web.initParams()).forEach(param -> holder.setInitParameter(param.name(), param.value()));
            // value and urlPatterns are both honoured; the one holder, so one servlet object,
            // serves every pattern.
            List.of(web.value(), web.urlPatterns()).forEach(patterns -> List.of(patterns).forEach(pattern -> javaxWebapp.addServlet(holder, pattern)));
        }
        org.eclipse.jetty.ee10.servlet.ServletContextHandler jakartaWebapp = new org.eclipse.jetty.ee10.servlet.ServletContextHandler(org.eclipse.jetty.ee10.servlet.ServletContextHandler.SESSIONS);
        jakartaApps.forEach((path, services) -> jakartaApplication(jakartaWebapp, List.of(path, webapp + path), services, ""));
        crossApps.forEach((path, services) -> services.forEach(service -> jakartaApplication(jakartaWebapp, List.of(path, webapp + path), Set.of(service),
                contextPath(service.getAnnotation(jakarta.ws.rs.Path.class).value()))));
        for (Class<?> servlet : annotated(jakarta.servlet.annotation.WebServlet.class)) {
            jakarta.servlet.annotation.WebServlet web = servlet.getAnnotation(jakarta.servlet.annotation.WebServlet.class);
            org.eclipse.jetty.ee10.servlet.ServletHolder holder = new org.eclipse.jetty.ee10.servlet.ServletHolder(servlet.asSubclass(jakarta.servlet.Servlet.class));
            holder.setInitOrder(web.loadOnStartup());
            List.of(web.initParams()).forEach(param -> holder.setInitParameter(param.name(), param.value()));
            List.of(web.value(), web.urlPatterns()).forEach(patterns -> List.of(patterns).forEach(pattern -> jakartaWebapp.addServlet(holder, pattern)));
        }
        for (Class<? extends javax.servlet.ServletContextListener> listener : listeners(javax.servlet.ServletContextListener.class)) {
            // Wrapped so that a listener that throws while the context starts is reported instead
            // of failing the whole context.
            javaxWebapp.addEventListener(guarded(javax.servlet.ServletContextListener.class, injected(listener, pod, beans)));
        }
        for (Class<? extends jakarta.servlet.ServletContextListener> listener : listeners(jakarta.servlet.ServletContextListener.class)) {
            jakartaWebapp.addEventListener(guarded(jakarta.servlet.ServletContextListener.class, injected(listener, pod, beans)));
        }
        // The pod's message-driven beans, listening before the listeners send what they answer.
        for (Map.Entry<String, String> bean : pod.messageDriven().entrySet()) {
            pod.listen(injected(Class.forName(bean.getKey()), pod, beans), bean.getValue());
        }
        // Both at "/": the jakarta one, tried first, passes on a request that none of its servlets maps.
        jakartaWebapp.getServletHandler().setEnsureDefaultServlet(false);
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        // Added before the javax context so that it is tried first; the javax context keeps its
        // default servlet and would otherwise take every request.
        contexts.addHandler(jakartaWebapp);
        contexts.addHandler(javaxWebapp);
        server.setHandler(contexts);
        server.start();
        return server;
    }

    /** Every concrete REST application in the build. */
    static List<Class<? extends ModelerBase>> applications() {
        // Scans only the classpath entry that holds ModelerBase, so applications in any other jar
        // or directory are not found. listeners and annotated scan the same entry.
        Reflections reflections = new Reflections(new ConfigurationBuilder()
                .setUrls(ClasspathHelper.forClass(ModelerBase.class)).setScanners(new SubTypesScanner()));
        List<Class<? extends ModelerBase>> apps = new ArrayList<>();
        for (Class<? extends ModelerBase> app : reflections.getSubTypesOf(ModelerBase.class)) {
            if (!Modifier.isAbstract(app.getModifiers())) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** Every concrete servlet context listener of the build of that kind. */
    static <T> List<Class<? extends T>> listeners(Class<T> kind) {
        List<Class<? extends T>> listeners = new ArrayList<>();
        for (Class<? extends T> listener : new Reflections(new ConfigurationBuilder().setUrls(ClasspathHelper.forClass(ModelerBase.class))
                .setScanners(new SubTypesScanner())).getSubTypesOf(kind)) {
            if (!Modifier.isAbstract(listener.getModifiers()) && !listener.isInterface()) {
                listeners.add(listener);
            }
        }
        return listeners;
    }

    /**
     * A new object of the type as the web container makes it: each of its @Inject fields holds an object of the field's
     * type made the same way (the container's one object of a singleton bean, @Singleton), each @Resource field the pod's
     * resource of its type.
     */
    static <T> T injected(Class<T> type, Pod pod, Map<Class<?>, Object> beans) throws ReflectiveOperationException {
        // The no-argument constructor is not made accessible, so it must be reachable from here.
        T object = type.getDeclaredConstructor().newInstance();
        // Declared fields only: @Inject and @Resource fields inherited from a superclass stay
        // unset.
        for (Field field : type.getDeclaredFields()) {
            Object value;
            if (field.isAnnotationPresent(javax.inject.Inject.class) || field.isAnnotationPresent(jakarta.inject.Inject.class)) {
                value = bean(field.getType(), pod, beans);
            } else if (field.isAnnotationPresent(javax.annotation.Resource.class) || field.isAnnotationPresent(jakarta.annotation.Resource.class)) {
                value = pod.resource(field.getType());
            } else {
                continue;
            }
            field.setAccessible(true);
            // A static field is set too, and set again by every object made of the type; its last
            // value wins.
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
        }
        return object;
    }

    private static Object bean(Class<?> type, Pod pod, Map<Class<?>, Object> beans) throws ReflectiveOperationException {
        if (!type.isAnnotationPresent(javax.ejb.Singleton.class) && !type.isAnnotationPresent(jakarta.ejb.Singleton.class)) {
            return injected(type, pod, beans);
        }
        Object bean = beans.get(type);
        // Stored only once fully injected. A type without @Singleton gets a new object at each
        // injection point.
        if (bean == null) {
            bean = injected(type, pod, beans);
            beans.put(type, bean);
        }
        return bean;
    }

    /**
     * The listener, whose failure (a host setting missing here) is told and leaves the other servlets served, as a web
     * container fails only the application of a failing listener; its end is told too.
     */
    static <T> T guarded(Class<T> kind, T listener) {
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, (proxy, method, args) -> {
            // Answered here on identity. Passed on, equals would compare the listener with the
            // proxy and answer false even for the proxy itself.
            if (method.getName().equals("equals") && method.getParameterCount() == 1) {
                return proxy == args[0];
            }
            try {
                Object result = method.invoke(listener, args);
                if (method.getDeclaringClass() == kind) {
                    System.err.println("Listener " + listener.getClass().getName() + " ran " + method.getName());
                }
                return result;
            } catch (InvocationTargetException e) {
                System.err.println("Listener " + listener.getClass().getName() + " failed in " + method.getName() + ": " + e.getCause());
                return null;
            }
        }));
    }

    /** The classes of the build with that annotation. */
    static Set<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return new Reflections(new ConfigurationBuilder().setUrls(ClasspathHelper.forClass(ModelerBase.class))
                .setScanners(new TypeAnnotationsScanner(), new SubTypesScanner())).getTypesAnnotatedWith(annotation);
    }

    private static String contextPath(String applicationPath) {
        String path = applicationPath.startsWith("/") ? applicationPath : "/" + applicationPath;
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static boolean hasPath(Class<?> service, Class<? extends Annotation> path) {
        return service.isAnnotationPresent(path);
    }

    /** A javax application in the web application: Jersey's servlet at each of its paths. */
    private static void javaxApplication(org.eclipse.jetty.ee8.servlet.ServletContextHandler webapp, List<String> paths, Set<Class<?>> services) {
        ResourceConfig config = new ResourceConfig();
        config.register(JaxbJson.JavaxMapper.class);
        config.register(JaxbJson.Javax.class);
        for (Class<?> service : services) {
            if (hasPath(service, jakarta.ws.rs.Path.class)) {
                System.err.println("Not served at " + paths.get(0) + ": " + service.getName() + " is a jakarta resource in a javax application");
            } else if (hasPath(service, javax.ws.rs.Path.class)) {
                config.register(service);
            } else {
                // A class without @Path is still served: built as a resource at "/", its methods
                // answer at the application's path itself.
                config.registerResources(Resource.builder(service).path("/").build());
            }
        }
        // One holder for all paths, so one Jersey application serves both the path and its form
        // under the web application's name.
        org.eclipse.jetty.ee8.servlet.ServletHolder holder = new org.eclipse.jetty.ee8.servlet.ServletHolder(new ServletContainer(config));
        for (String path : paths) {
            webapp.addServlet(holder, path + "/*");
            webapp.addFilter(LowerCaseHeaderNames.class, path + "/*", EnumSet.of(javax.servlet.DispatcherType.REQUEST));
        }
    }

    /**
     * A jakarta application in the web application: RESTEasy's servlet at each of its paths (within them, at the path
     * given: a service's own), on the application's deployment.
     */
    private static void jakartaApplication(org.eclipse.jetty.ee10.servlet.ServletContextHandler webapp, List<String> paths, Set<Class<?>> services, String within) {
        ResteasyDeployment deployment = new ResteasyDeploymentImpl();
        deployment.getActualProviderClasses().add(JaxbJson.JakartaMapper.class);
        deployment.getActualProviderClasses().add(JaxbJson.Jakarta.class);
        List<Class<?>> pathless = new ArrayList<>();
        for (Class<?> service : services) {
            if (hasPath(service, javax.ws.rs.Path.class)) {
                System.err.println("Not served at " + paths.get(0) + ": " + service.getName() + " is a javax resource in a jakarta application");
            } else if (hasPath(service, jakarta.ws.rs.Path.class)) {
                deployment.getActualResourceClasses().add(service);
            } else {
                pathless.add(service);
            }
        }
        // Started before the pathless resources are added, since they go straight into the started
        // deployment's registry.
        deployment.start();
        // RESTEasy takes a class without @Path for no root resource: its resource class is built at "/" here.
        ResourceBuilder rootAtSlash = new ResourceBuilder() {
            @Override
            protected ResourceClassBuilder createResourceClassBuilder(Class<?> service) {
                return buildRootResource(service, "/");
            }
        };
        // Registered per request: each request gets a new object of the class.
        pathless.forEach(service -> deployment.getRegistry().addPerRequestResource(rootAtSlash.getRootResourceFromAnnotations(service)));
        for (String path : paths) {
            HttpServletDispatcher dispatcher = new HttpServletDispatcher() {
                private static final long serialVersionUID = 1L;

                // RESTEasy's servlet takes its deployment from the context: the application's is there while it starts.
                @Override
                public void init(jakarta.servlet.ServletConfig config) throws jakarta.servlet.ServletException {
                    // The deployment attribute belongs to the whole context. The lock keeps two
                    // dispatchers from starting at once and reading each other's deployment; the
                    // finally clears it for the next one.
                    synchronized (webapp) {
                        config.getServletContext().setAttribute(ResteasyDeployment.class.getName(), deployment);
                        try {
                            super.init(config);
                        } finally {
                            config.getServletContext().removeAttribute(ResteasyDeployment.class.getName());
                        }
                    }
                }
            };
            org.eclipse.jetty.ee10.servlet.ServletHolder holder = new org.eclipse.jetty.ee10.servlet.ServletHolder(dispatcher);
            // The prefix is the application's path without the service's @Path, so RESTEasy still
            // matches that @Path after it.
            holder.setInitParameter(ResteasyContextParameters.RESTEASY_SERVLET_MAPPING_PREFIX, path);
            webapp.addServlet(holder, path + within + "/*");
        }
    }
}
