/*
 * Gives callers a JAX-WS client for the job management web service. A caller builds one of these
 * Service objects, with or without a WSDL URL, asks it for a proxy that implements
 * IJobManagementService, and makes its calls through that proxy. Every constructor hands its
 * arguments straight to javax.xml.ws.Service. Both port getters name the same BasicHttpBinding
 * port, and one of them also takes optional features.
 */
package com.lanvebex.enovia.jobmanagementservice;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "JobManagementService", targetNamespace = "http://schemas.adlibsoftware.com/JobManagement/", wsdlLocation = "http://jobserver.example/Adlib/JobManagementService/JobManagementService.svc?wsdl")
public class JobManagementService
    extends Service
{

    /**
     * The service name used by every constructor that has no serviceName argument; when a WSDL is
     * given, it must name a service in that WSDL for construction to succeed.
     */
    public final static QName SERVICE = new QName("http://schemas.adlibsoftware.com/JobManagement/", "JobManagementService");
    public final static QName BasicHttpBindingIJobManagementService = new QName("http://schemas.adlibsoftware.com/JobManagement/", "BasicHttpBinding_IJobManagementService");

    public JobManagementService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public JobManagementService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Passes null as the WSDL location instead of a URL, while still naming SERVICE.
     */
    public JobManagementService() {
        super(null, SERVICE);
    }

    public JobManagementService(WebServiceFeature... features) {
        super(null, SERVICE, features);
    }

    public JobManagementService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public JobManagementService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns IJobManagementService
     */
    @WebEndpoint(name = "BasicHttpBinding_IJobManagementService")
    public IJobManagementService getBasicHttpBindingIJobManagementService() {
        // Builds a port name equal to BasicHttpBindingIJobManagementService and asks the base
        // class for a proxy of that port, typed as IJobManagementService.
        return super.getPort(new QName("http://schemas.adlibsoftware.com/JobManagement/", "BasicHttpBinding_IJobManagementService"), IJobManagementService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code>
     *     parameter will have their default values.
     * @return
     *     returns IJobManagementService
     */
    @WebEndpoint(name = "BasicHttpBinding_IJobManagementService")
    public IJobManagementService getBasicHttpBindingIJobManagementService(WebServiceFeature... features) {
        // The features go to getPort, so they apply to the proxy it returns; calling with no
        // features asks for the same port with default settings.
        return super.getPort(new QName("http://schemas.adlibsoftware.com/JobManagement/", "BasicHttpBinding_IJobManagementService"), IJobManagementService.class, features);
    }

}
