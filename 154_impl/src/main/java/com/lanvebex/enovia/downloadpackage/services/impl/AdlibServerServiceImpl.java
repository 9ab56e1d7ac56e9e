/*
 * Implements AdlibServerService with an empty body, so every behavior it has comes from
 * AbstractService.
 */
package com.lanvebex.enovia.downloadpackage.services.impl;

import com.lanvebex.enovia.downloadpackage.componentframework.AbstractService;
import com.lanvebex.enovia.downloadpackage.services.AdlibServerService;

public class AdlibServerServiceImpl extends AbstractService implements AdlibServerService {

}
