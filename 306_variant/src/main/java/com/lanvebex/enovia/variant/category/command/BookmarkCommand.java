/*
 * Bookmarks every category-editor object currently selected in the category catlet. apply ignores
 * its controller argument and reads the selection directly. For each object it builds a display
 * name and a portal URL at the same index of two parallel arrays. It then hands both arrays to the
 * bookmark service in one call. subInitialize imposes no precondition.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This command calls the standard bookmark service
 * 
 *
 */
public class BookmarkCommand extends CatCommand {

  /**
   * Constructor
   */
  public BookmarkCommand() {
    super();
  }

  /* (non-Javadoc)
   * @see com.lanvebex.enovia.variant.category.command.CatCommand#subInitialize()
   */
  public boolean subInitialize() {
    // No selection check here; an empty selection simply yields empty arrays in apply.
    return true;
  }

  /*
   * @see com.lanvebex.enovia.variant.category.command.CatCommand#apply(CatEdObjectController)
   */
  public void apply(CatEdObjectController controller) throws VariantException {

    CategoryCATlet catlet = getCategoryCATlet();
    
    // get selection of catedit objects to bookmark
    Vector selection = catlet.getSelection(CatEdObject.class);

    // Both arrays are sized to the selection so that name i always pairs with URL i.
    String[] bkmNames = new String[selection.size()];
    PortalURL[] urls = new PortalURL[selection.size()];
    
    int index=0;
    for (Enumeration e=selection.elements();e.hasMoreElements();) {
        
        CatEdObject item =  (CatEdObject)e.nextElement();
        
        // e.g. name "Engine" and type "ENOVIA_CATEGORYSPEC" give "Engine / ENOVIA_CATEGORYSPEC".
        bkmNames[index] = item.getName() +" / "+ item.getType();
        
        // creates the URL for this object
        urls[index] =  catlet.createURLForObject( (AbstractEnovObject) item);
        // Advanced once per element, keeping the name and URL entries aligned.
        index++;
    }
    
    // Call the bookmark service
    CommonSupport.addBookmarkInProject(bkmNames,urls);
  }
}
