/* Stand-in for the host platform: the help service. The stand-in host registers none, so help
 * requests are ignored by their callers. */
package com.nokia.em.poseidon.services.help;

import java.awt.Window;

public interface PHelp
{
   void showHelp(Window aParent, String aHelpId);
}
