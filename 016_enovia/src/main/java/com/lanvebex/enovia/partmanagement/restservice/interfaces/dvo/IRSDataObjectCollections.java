/*
 * Defines the collection-level view of a REST request: the underlying Datacollection, its
 * per-object IRSDataObject list, and ServiceParameters built from work info strings.
 */
package com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.partmanagement.restservice.dvo.RSDataObjectCollections;

import java.util.List;

public interface IRSDataObjectCollections {

 public Datacollection getDataCollection();

 public List<IRSDataObject> getRSDataObjectList(String[] arr) throws Exception;

 public ServiceParameters getServiceParameters(String[] workInfo) throws Exception;

 // Static Factory method to create RSDataObjectCollections Object
 public static IRSDataObjectCollections getService() {
  // Takes no arguments, so each call returns a new instance that carries no request data.
  return new RSDataObjectCollections();
 }
}
