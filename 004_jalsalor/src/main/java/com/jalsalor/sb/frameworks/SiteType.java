/*
 * A Model subtype whose Manager enum gives each manager kind display text from the "SiteNode"
 * resource bundle.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;

public interface SiteType extends Model {

	
  /**
   * Each constant looks up its text when the enum is initialized.
   */
  public enum Manager {
      WCDMAMGR(theRB.getString("WCDMA.BTS")), 
      WCDMAULTRA(theRB.getString("WCDMA.ULTRA")), 
      LTEMGR(theRB.getString("LTE.MGR")), 
      AXCMGR(theRB.getString("AXC.MGR")), 
      STANDALONEFTMMGR(theRB.getString("STANDALONE.FTM.MGR"));
            
      String myManagerType;
      Manager(String managerType) {
          myManagerType = managerType;
      }
        
      /**
       * Returns the text looked up from the bundle, not the bundle key.
       */
      public String getType() {
          return myManagerType;
      }
  }

  public static final ResourceBundle theRB = I18n.getI18n().getBundle("SiteNode");
}
