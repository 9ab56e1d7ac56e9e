package com.lanvebex.enovia.xapps.flp.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * API helper class
 * 
 */
public class OpennessUtil 
{
    /**
     * Interned string literal used as the monitor, so any code that locks on the same literal
     * shares this lock.
     */
    private static final String _lock = "SynchronizationLock";
    /**
     * Key of the per-context cache map that fetchFromCache stores and reads back.
     */
    private static final String INTERFACE_AND_IMPL_CACHE_KEY = "OPENNESS_INTERFACE_AND_IMPL_CACHE";

    /**
     * Scanned in order; the built-in package is always first, then any configured packages.
     */
    private static final List<String> packages = new ArrayList<String>();
    /**
     * Configured packages alone; an empty list is what isCustomizationPackageConfigured reports as
     * false.
     */
    private static final List<String> customizePkg = new ArrayList<String>();

    static{

    	// Add out of the box packages
        packages.add("com.lanvebex.enovia.xapps.fl.sad");
        
        // Add the Customization package 
        final String propertyName = "OPENNESS_IMPLEMENTATION_PKG"; 
        // The system property wins, and the environment variable is read only when the property is
        // null or empty.
        String property = System.getProperty(propertyName);
        if(ENOXMiscTools.isNullOrEmpty(property)){
	   		property = System.getenv(propertyName);
	   	}
        
        if(!ENOXMiscTools.isNullOrEmpty(property)){
	   		// A comma-separated value such as "a.b,c.d" yields two packages to scan.
	   		List<String> pkgValues = ENOXMiscTools.splitString(property,",");
	   		customizePkg.addAll(pkgValues);
	   	}
	   	// Runs once at class load, so later changes to the property or variable have no effect.
	   	packages.addAll(customizePkg);
	   	System.out.println("********* customizePkg ************" + customizePkg);
    }

    /**
	 * API to check if customer packages are configured
	 * 
	 * @return if customer packages are configured
	 */
	public static boolean isCustomizationPackageConfigured(){
		// Callers that pass checkOnlyCustomizationPackage use this to return null before any scan.
		return !customizePkg.isEmpty();
	}
  
    /** 
     * Gets  the set of Classes that implements the given Interface&lt;T extend IdsflOpennessImplementer&gt; 
     * 
     * @param context user Context
     * @param interfaceToBeImplemented Interface&lt;T extend IdsflOpennessImplementer&gt;
     * @return Set&lt;&lt;T&gt;&gt Set of Class&lt;T&gt; referencing the classes that implements
     * @throws ENOXException Exception
     */
    public static <T extends IdsflOpennessImplementer> Set<Class<? extends T>> getImplementationClasses(Context context, Class<T> interfaceToBeImplemented) throws ENOXException 
    {
    	// Served from the per-context cache once scanned; the set is never null because a scan
    	// always returns one.
    	Set<Class<? extends T>> implementationClasses = fetchFromCache(context, interfaceToBeImplemented);
    	
    	// Checked on each call rather than at caching time, so an interface that directly extends
    	// IdsflSingleImplementation fails with two or more classes found.
    	if(implementationClasses.size() > 1 && isSingleImplementer(interfaceToBeImplemented))
    	{
    		throw new ENOXException(500, NLS.flp(context, 
					"FLPCommon.No.Multiple.Implementations.ErrorMsg", new String[]{ interfaceToBeImplemented.getSimpleName(), implementationClasses.toString()}));
    	}
    	
        return implementationClasses;
    }
    
    /** 
     * Gets  the list of implementation Objects of the given interface&lt;T extend IdsflOpennessImplementer&gt; 
     * 
     * @param context user Context
     * @param interfaceToBeImplemented Interface&lt;T extend IdsflOpennessImplementer&gt;
     * @return List&lt;T&gt; List of object implementations of the supplied interface
     * @throws ENOXException Exception
     */
    public static <T extends IdsflOpennessImplementer> List<T> getInstances(Context context, Class<T> interfaceToBeImplemented, boolean checkOnlyCustomizationPackage) throws ENOXException 
    {
    	try{
    		// Even with this flag true, the scan below still covers the built-in package too, not
    		// only the configured ones.
    		if(checkOnlyCustomizationPackage && !isCustomizationPackageConfigured()){ // only customization packages requested but none configured: return null
    			return null;
    		}
    		
    		// Create a list of instances for caller to work with
        	Set<Class<? extends T>> implementationClazzes = getImplementationClasses(context, interfaceToBeImplemented);
        	// An interface with no concrete implementation gives null, not an empty list.
        	if(implementationClazzes == null || implementationClazzes.isEmpty()){
        		return null;
        	}
        	
        	List<T> instances = new ArrayList<T>(implementationClazzes.size());
        	for(Iterator<Class<? extends T>> implementationClazzIterator = implementationClazzes.iterator(); implementationClazzIterator.hasNext();)
           	{
   	  		  	// Each class needs an accessible no-argument constructor; a failure here is
   	  		  	// wrapped in ENOXException with status 500.
   	  		  	instances.add (implementationClazzIterator.next().newInstance());	
           	}
    	    return instances;	
    	}catch (ENOXException e) {
    		// Rethrown as is so the message from getImplementationClasses is not wrapped a second
    		// time.
    		throw e;
		}catch(Exception ex){
    		//throw ex as ENOXException
    		throw new ENOXException(500, ex.getMessage(), ex);
    	}
    }
    
    /** 
     * Gets  the object implementation of the given interface&lt;T extend IdsflOpennessImplementer&gt; if the interface is single implementation
     * 
     * @param context user Context
     * @param interfaceToBeImplemented Interface&lt;T extend IdsflOpennessImplementer&gt;
     * @return T SingleImplementation object
     * @throws ENOXException Exception
     */
    public static <T extends IdsflOpennessImplementer> T getInstance(Context context, Class<T> interfaceToBeImplemented, boolean checkOnlyCustomizationPackage) throws ENOXException 
    {
    	if(checkOnlyCustomizationPackage && !isCustomizationPackageConfigured()) // only customization packages requested but none configured: return null
		{
    		return null;	
	    }
    	
    	// Checked before the scan so that a multiple-implementation interface fails at once.
    	if(! isSingleImplementer(interfaceToBeImplemented)){
    		throw new ENOXException(500, NLS.flp(context, "FLPCommon.Use.OnlyWith.SingleImplementations", new String[]{}));
    	}
    	List<T> instances = getInstances(context,interfaceToBeImplemented,checkOnlyCustomizationPackage);
    	// getImplementationClasses has already rejected more than one class, so the first entry is
    	// the only one.
    	return instances == null ? null : instances.get(0);
    }
    
    
    ///
    /// implementatoin Private methods
    ///
        
    private static <T extends IdsflOpennessImplementer> Set<Class<? extends T>> fetchFromCache(Context context, Class<T> interfaceToBeImplemented) throws ENOXException 
    {
    	try{
	    	// Serializes the read, scan and write-back so that two threads cannot both miss and
	    	// scan the same interface at once.
	    	synchronized (_lock)
	    	{
	    		ENOXContext contextObj = ENOXContextManager.getContextManager().getXContext(context);
		    	IENOXCRS crs = ENOXCRSFactory.getXCRS();
		    	// One map per context, keyed by interface; a different context scans again.
		    	Map<Class<?>, Set<?>> cache = 
		    			(Map<Class<?>, Set<?>>)crs.getCacheObject(contextObj, INTERFACE_AND_IMPL_CACHE_KEY);
		    	
		    	// First use in this context starts with an empty map, stored only once a miss adds
		    	// an entry.
		    	if(cache == null)
		    	{
		    		cache = new HashMap<Class<?>, Set<?>>();
		    	}
		    	
		    	Set<Class<? extends T>> implementationClasses = (Set<Class<? extends T>>)cache.get(interfaceToBeImplemented);
		    	if(implementationClasses == null)
		    	{
		    		//cache miss 
		    		implementationClasses = scanPackageList(interfaceToBeImplemented);	
		    		// An empty result is cached as well, so a later implementation on the
		    		// classpath is not seen for this context.
		    		cache.put(interfaceToBeImplemented, implementationClasses);
		    		// Written back after each miss in case the store keeps its own copy of the
		    		// map.
		    		crs.setCacheObject(contextObj, INTERFACE_AND_IMPL_CACHE_KEY, cache);
		    	}
		    	
		        return implementationClasses;
	    	}
    	}catch (ENOXException e) {
    		throw e;
		} catch (Exception e) {
    		throw new ENOXException(500, e.getMessage(), e);
		}
    }
    
    /**
     * Search for non-abstract Classes implementing the given interface under the configured packages
     * @param interfaceToBeScanned - must extend IdsflOpennessImplementer
     * @return the classes
     * @throws ENOXException 
     */
    private static <T extends IdsflOpennessImplementer> Set<Class<? extends T>> scanPackageList(Class<T> interfaceToBeScanned) throws ENOXException 
    {
    	// A HashSet, so a class found under two packages is kept once and the order is not
    	// defined.
    	Set<Class<? extends T>> classes = new HashSet<Class<? extends T>>();
    	
    	for(Iterator<String> packageName = packages.iterator(); packageName.hasNext();)
    	{
    		// URLs come from the package's classpath location, so subtypes outside the package
    		// name but under the same root can also be found.
    		Reflections reflections = new Reflections(
    				new ConfigurationBuilder().setUrls(ClasspathHelper.forPackage(packageName.next())));
    		
        	for(Iterator<Class<? extends T>> subTypes = reflections.getSubTypesOf(interfaceToBeScanned).iterator(); subTypes.hasNext() ;)
        	{
        		Class<? extends T> classz = subTypes.next();
        		// Abstract classes and interfaces are skipped because getInstances instantiates
        		// every class kept.
        		if(Modifier.isAbstract(classz.getModifiers()))
        		{
        			continue;
        		}
        		
        		classes.add(classz);
        	}
    	}
    	
    	return classes;
    }
    
    private static <T extends IdsflOpennessImplementer> boolean isSingleImplementer(Class<T> interfaceToBeImplemented) throws ENOXException 
    {
    	// Only direct super-interfaces count; one that reaches IdsflSingleImplementation through
    	// an intermediate interface is treated as multiple.
    	List<Class<?>> interfacesToBeImplemented = Arrays.asList(interfaceToBeImplemented.getInterfaces());
    	return interfacesToBeImplemented.contains(IdsflSingleImplementation.class);
    }
}
