/*
 * Marker service contract that adds no methods to Service.
 */
package com.lanvebex.enovia.downloadpackage.services;

import com.lanvebex.enovia.downloadpackage.componentframework.Service;

public interface AdlibServerService extends Service {

}
