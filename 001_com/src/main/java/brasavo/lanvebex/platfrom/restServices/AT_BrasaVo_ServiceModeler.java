/*
 * Registers the REST application under the /resources/brasavo path, with AT_BrasaVo_PartService as
 * its only service class.
 */
package brasavo.lanvebex.platfrom.restServices;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/brasavo")
  public class AT_BrasaVo_ServiceModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
      Class<?>[] classes = {
        AT_BrasaVo_PartService.class
      };
      return classes;
    }
  }
