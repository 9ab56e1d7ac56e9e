/*
 * Connects parsed corpus requests to annotated handler methods through Java reflection.
 * getMethodsFromAnnotation scans the classpath for methods carrying any of the given annotations,
 * getParameterAnnotationValue picks for one handler parameter the request value its marker
 * annotation names, and invokeMethod builds a new instance of the declaring class and calls the
 * method with arguments in parameter order. Instantiation and invocation failures become
 * ENOXException, using a shared static translation handler for the generic message.
 */
package com.lanvebex.enovia.xapps.rest.tools;

import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.contentIDs;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.contentTypes;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.extensionType;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.annotations.version;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusRequest;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

public class ENOReflectionTools {
	
	/**
	 * Created once when the class loads and used only to translate "CRS.common.InternalError" in
	 * invokeMethod.
	 */
	static private ENOInternalResourceHandler _internalResourceHandler = new ENOInternalResourceHandler();

	//Get the value "annotated parameter" for the current request 
	public static Object getParameterAnnotationValue(
			ENOCorpusRequest request, Parameter parameter)
	{
		// Stays null when no marker matches; Method.invoke rejects null for a primitive parameter
		// with IllegalArgumentException, which invokeMethod reports as a 500.
		Object value = null;
		
		ENOXContext xContext = request.getXContext();
		List <String> resourceIDs = request.getResourceIDs();
		List <String> resourceBETypes = request.getResourceBETypes();
		ENOXCommonConstants.ResourceKind resourceKind = request.getResourceKind();
		

		// Markers are tested in this fixed order and the first match wins, so a parameter with two
		// markers receives the earlier one's value. Class.cast throws ClassCastException if the
		// context is not an instance of the declared context class.
		if (parameter.getAnnotationsByType(context.class).length > 0) {
			value = xContext.getContextClass().cast(xContext.getContext());
		}
		else if (parameter.getAnnotationsByType(servletRequest.class).length > 0) {
			value = request.getServletRequest();
		}
		else if (parameter.getAnnotationsByType(version.class).length > 0) {
			value = request.getVersion();
		}
		else if (parameter.getAnnotationsByType(payload.class).length > 0) {
			value = request.getPayload();
		}
		else if (parameter.getAnnotationsByType(mask.class).length > 0) {
			value = request.getMaskName();
		}
		else if (parameter.getAnnotationsByType(fields.class).length > 0) {
			value = request.getFields();
		}
		else if (parameter.getAnnotationsByType(top.class).length > 0) {
			value = request.getTop();
		}
		else if (parameter.getAnnotationsByType(skip.class).length > 0) {
			value = request.getSkip();
		}
		else if (parameter.getAnnotationsByType(attributeMVA.class).length > 0) {
			value = request.getAttributeMVA();
		}
		else if (parameter.getAnnotationsByType(rootID.class).length > 0) {
			
			// Resource IDs are positional: for ["A","B","C"], rootID gets "A", contentID "B" and
			// contentIDs ["B","C"]; an empty list gives null, and a single ID gives null for both
			// content branches.
			value = (resourceIDs.size() > 0) ? resourceIDs.get(0) : null;
		}
		else if (parameter.getAnnotationsByType(contentID.class).length > 0) {
			value = (resourceIDs.size() > 1) ? resourceIDs.get(1) : null;
		}
		else if (parameter.getAnnotationsByType(contentIDs.class).length > 0) {
			value = (resourceIDs.size() > 1) ? resourceIDs.subList(1, resourceIDs.size()).toArray(new String[0]) : null;
		}
		else if (parameter.getAnnotationsByType(rootType.class).length > 0) {
			value = (resourceBETypes.size() > 0) ? 
					resourceBETypes.get(0) : null;
		}
		else if (parameter.getAnnotationsByType(contentType.class).length > 0) {
			// The second type counts as content only with three or more types, kind CONTENT, or
			// kind COBOT with at least two IDs; so [R,C,E] gives C whatever the kind, while [R,X]
			// with kind EXTENSION gives null. resourceKind is read only when exactly two types
			// exist.
			value = null;
					
			if (resourceBETypes.size() > 1) {
				if ((resourceBETypes.size() > 2) || 
						(resourceKind.equals(ENOXCommonConstants.ResourceKind.CONTENT)) ||
						((resourceKind.equals(ENOXCommonConstants.ResourceKind.COBOT) && resourceIDs.size() > 1)))
				{
					value = resourceBETypes.get(1);
				}
			}		
		}
		else if (parameter.getAnnotationsByType(contentTypes.class).length > 0) {
			value = (resourceBETypes.size() > 1) ? resourceBETypes.subList(1, resourceBETypes.size()).toArray(new String[0]) : null;
		}
		else if (parameter.getAnnotationsByType(extensionType.class).length > 0) {
			// With three or more types the third is the extension; with exactly two, the second
			// counts only for EXTENSION or for COBOT with one ID, so COBOT [R,X] goes to
			// contentType with two IDs and here with one.
			value = null;
							
			if (resourceBETypes.size() > 1) {
				if (resourceBETypes.size() > 2) {
					value = resourceBETypes.get(2);
				}
				else if ((resourceKind.equals(ENOXCommonConstants.ResourceKind.EXTENSION) || 
							((resourceKind.equals(ENOXCommonConstants.ResourceKind.COBOT) && resourceIDs.size() == 1))))
				{
					value = resourceBETypes.get(1);		
				}
			}		
		}
		else if (parameter.getAnnotationsByType(attributeMVA.class).length > 0) {
			value = request.getAttributeMVA();
		}

		return value;
	}
	
	//Get all method marked as "@annotations" being members of these "packageNames"
	@SafeVarargs
	public static Set<Method> getMethodsFromAnnotation (Set<String> packageNames, 
			Class<? extends Annotation>... annotations) {

		// A HashSet merges methods found through several packages or annotations, so each Method
		// appears once; no packages or no annotations give an empty set.
		Set<Method> methods = new HashSet<>();
		
		for (String packageName : packageNames) {
			Reflections reflections = new Reflections(
					new ConfigurationBuilder()
						.setUrls(ClasspathHelper.forPackage(packageName))
		      			.setScanners(new MethodAnnotationsScanner()) );

			for (Class<? extends Annotation> annotation : annotations) {
				methods.addAll(reflections.getMethodsAnnotatedWith(annotation));
			}
		}
		
		return methods;
	}
	
	//Invoke method with passed parameters using Java Reflection 
	public static Object invokeMethod(ENOXContext xContext, Method method, ArrayList <Object> arguments) throws ENOXException
    {
            Object result = null;

            try {
            	
            	Class<?> methodClass = method.getDeclaringClass();
            	// A fresh instance is built per call through the no-argument constructor, so
            	// handler classes need one and keep no state between calls; if that constructor
            	// throws, newInstance wraps it in InvocationTargetException, handled below like a
            	// handler failure.
            	Object instance = 
            			methodClass.getDeclaredConstructor().newInstance();
                        
            	// Arguments must match the parameters in count, order and type; a mismatch raises
            	// IllegalArgumentException and becomes a 500 whose detail lists the arguments.
            	result = method.invoke(instance, arguments.toArray());
 
            } 
            catch (IllegalAccessException | IllegalArgumentException | 
            		InstantiationException | NoSuchMethodException | SecurityException e) {

				throw new ENOXException(
						500, 
						ENOReflectionTools._internalResourceHandler.getTranslation(
								xContext.getContext(), "CRS.common.InternalError", new String[] {}), 
								method.getName() + " must have the following inputs: " + arguments.toString(), e);
            } 
            catch (InvocationTargetException e) {
            	
            	Throwable th = e.getCause();
            	
            	if (th instanceof ENOXException) {
            		// An ENOXException is rethrown as is, keeping its own status and messages.
            		throw (ENOXException) e.getCause();
            	}	
            	else if (e.getCause() instanceof Exception) {
					// Any other Exception, checked or unchecked, is wrapped with
					// ENOXException._rootErrorStatus and the cause's own message.
					throw new ENOXException(
							ENOXException._rootErrorStatus, th.getMessage(), e);
            	}
            	else {            	
					// Throwables that are not Exceptions, such as Errors, produce a 500 with only
					// the translated generic message.
					throw new ENOXException(
							500, 
							ENOReflectionTools._internalResourceHandler.getTranslation(
									xContext.getContext(), "CRS.common.InternalError", new String[] {}));              		
            	}
            }
            
            return result;
    }
}
