package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.ui.authentication.UserAuthenticationController;
import com.jalsalor.sb.ui.authentication.UserAuthenticationModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Authentication manager, maintains the user credentials entered so far so that they can be
 * tried again for further site connections.
 */
public class AuthenticationManager
    implements Service {

  /**
   * LAST_TRY caps the dialog. The user is asked again only while the failed entry sits at index 0
   * or 1. So once three stored credentials have failed in turn, null is returned.
   */
  private static int FIRST_TRY = 0;
  private static int LAST_TRY = 3;

  private List<Authentication> myAuthentications;
  private ResourceBundle myRB;
  private boolean authenticationsFailed = false;

  public AuthenticationManager() {
    super();
    myAuthentications = new ArrayList<Authentication>();
    myRB = I18n.getI18n().getBundle(getClass());
  }

  /**
   * The list is cleared only after getAuthentication has returned null. Otherwise the entered
   * credentials are kept for later connections.
   */
  public void resetAuthentications() {
    if (authenticationsFailed) {
      myAuthentications.clear();
      authenticationsFailed = false;
    }
  }

  /**
   * Gets an {@link Authentication} to be used to establish a connection to the site.
   * 
   * @param oldAuthentication the authentication that has failed, <code>null</code> if no
   *        authentication has yet been tried
   * @param node the site being connected
   * @return the next authentication to try or <code>null</code> if connections should no longer
   *         be attempted
   */
  public Authentication getAuthentication(final Authentication oldAuthentication,
                                          final SiteNode node)
  {
    // No authentications tried before
    if (myAuthentications.size() == 0) {
      // If the dialog gives null, nothing is stored, so the next call shows the dialog again.
      Authentication auth = requestAuthenticationData();
      if (auth != null) {
        myAuthentications.add(auth);
      }
      return auth;
    }

    // Here, we know that there is at least one authentication tried before
    // No failed authentication given, start again from the first one
    if (oldAuthentication == null && myAuthentications.size() > 0) {
      // A fresh connection always starts from the first stored credentials, without asking the
      // user.
      return myAuthentications.get(FIRST_TRY);
    }

    // Here, we know that there is at least one authentication tried before
    // and an old authentication fail has been established
    if (oldAuthentication != null && myAuthentications.size() > 0) {

      // The search uses Authentication.equals, so it matches by user name and password, not by
      // identity.
      int index = myAuthentications.indexOf(oldAuthentication);

      // Authentication not exists, throw it to FIRST_TRY
      if (index < 0) {
        return myAuthentications.get(FIRST_TRY);
      }

      // Return the next known authentication
      if (index + 1 < myAuthentications.size()) {
        return myAuthentications.get(index + 1);
      }

      else {
        // For example, when the first entry (index 0) is the last one stored and fails, 1 < 3
        // holds and the user is asked again. When index 2 fails, 3 < 3 is false, and the method
        // falls through to null.
        if (index + 1 < LAST_TRY) {
          // Inform the user that the authentication failed
          PStaticDialogs
              .showInformationDialog(
                  ((UserInterface)PoseidonRuntime.getRuntime()
                      .getService(UserInterface.class)).getFrame(),
                  myRB. getString("UserAuthentication.Title_Text"),
                  myRB.getString("UserAuthentication.Error.Title"),
                  MessageFormat.format(myRB.getString("UserAuthentication.Error.Text"),
                      node.getIPAddress()), null);
          // Try to get new set of credentials, might be correct this time or not
          Authentication auth = requestAuthenticationData();
          // A pair that is already known is returned but not added again. A later failure of it
          // then continues from its existing position in the list.
          if (auth != null && !(myAuthentications.contains(auth))) {
            myAuthentications.add(auth);
          }
          return auth;
        }
      }
    }

    // Otherwise, no authentications available...
    authenticationsFailed = true;
    // This flag makes the next resetAuthentications call clear the list.
    return null;
  }

  /**
   * Method which is used to get new set of credentials, popping out the authentication dialog
   * 
   * @return the credentials entered in the dialog, null otherwise
   */
  private Authentication requestAuthenticationData() {
    UserAuthenticationModel uaModel = new UserAuthenticationModel();
    UserAuthenticationController uaController = new UserAuthenticationController(uaModel);
    uaController.setVisible(true);

    // The result is whatever the model holds once setVisible returns. It is null when no
    // credentials were given.
    return uaModel.getAuthentication();
  }

  /**
   * {@inheritDoc}
   */
  public void start()
  {
  }

  /**
   * {@inheritDoc}
   */
  public void stop()
  {
  }
}
