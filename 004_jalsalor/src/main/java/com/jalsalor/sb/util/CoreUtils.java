package com.jalsalor.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.InterfaceProxyHandler;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 
 * Collection of utility methods.
 * 
 */
public class CoreUtils {
    
    // Bundle resources
    private static ResourceBundle theRB = I18n.getI18n().getBundle(CoreUtils.class);
    
    /**
	 * Wraps the object in a proxy whose calls are kept off the event dispatch thread.
	 * 
	 * @param <T>
	 *            type of the object to wrap.
	 * @param anObject
	 *            object to wrap.
	 * @return The proxy.
	 */
	public static <T> T  spinOff(T anObject) {
		// The handler forwards calls to anObject; avoidEdt with an empty class array applies the
		// rule to every method of the proxy.
		InterfaceProxyHandler proxyInvocationHandler = new InterfaceProxyHandler(anObject);
		proxyInvocationHandler.avoidEdt(new Class[0]);
		@SuppressWarnings("unchecked")
        T aProxy = (T) proxyInvocationHandler.getProxy();
		return aProxy;
	}
	
	/**
	 * Wraps the object in a proxy whose calls are run on the event dispatch thread.
	 * @param <T> type of the object to wrap.
	 * @param anObject object to wrap.
	 * 
	 * @return The proxy.
	 */
	public static <T> T spinOver(T anObject) {
		InterfaceProxyHandler proxyInvocationHandler = new InterfaceProxyHandler(anObject);
		// Same as spinOff, but every call is marshalled onto the event dispatch thread instead.
		proxyInvocationHandler.useEdt(new Class[0]);
		@SuppressWarnings("unchecked")
        T aProxy = (T) proxyInvocationHandler.getProxy();
		return aProxy;
	}
	
	
	
	/**
     * Opens a pop-up dialog and, if a listener is given, displays a help button.
     * 
     * @param aTitle
     *            The title of the dialog.
     * @param aMessage
     *            First line of the content of the dialog.
     * @param secondRowMessage
     *            The second row of text in the content of the dialog.
     * @param someOptions
     *            Options to be displayed in regular button format. The options will be displayed in the same order as they
     *            exists in the array.
     * @param aDefaultOption
     *            The default option index. Counting starts at 0.
     * @param aListener
     *            The listener run when pressing the help button; no help button is shown if null.
     * @return The name of the selected option.
     * @throws IllegalArgumentException
     *             If no title or second row message is specified.
     */
    public static String getErrorDialog(final String aTitle, final String aMessage, final String secondRowMessage, String[] someOptions,
                                        int aDefaultOption, ActionListener aListener) throws IllegalArgumentException {
        // aMessage may be null; only the title and the second row are required.
        if ((aTitle == null) || (secondRowMessage == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }

        String multiLineMessage[] = new String[2];
        multiLineMessage[0] = aMessage;
        multiLineMessage[1] = secondRowMessage;
        // Passing a String array makes JOptionPane show each element on its own row.
        JOptionPane errorOptionPane = new JOptionPane(multiLineMessage, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        Object[] options;
        // One extra slot is reserved at the end for the help button, so option indices still match
        // someOptions.
        if (aListener != null) {
            options = new Object[someOptions.length + 1];
        } else {
            options = new Object[someOptions.length];

        }
        int i = 0;
        // Button names are option keys; the localizer fills in their text from this class's
        // bundle.
        for (int j = 0; j <= someOptions.length - 1; j++) {
            final JButton theButton = new JButton();
            theButton.setName(someOptions[j]);
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(theRB);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(theButton));
            options[i] = theButton;
            i++;

            theButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Setting the pane value closes the dialog and records which button was
                    // pressed.
                    errorOptionPane.setValue(theButton);
                }
            });
        }
        if (aListener != null) {
            PHelpButton controlHelpButton = new PHelpButton();
            controlHelpButton.addActionListener(aListener);
            // i equals someOptions.length here, so the help button is always last.
            options[i] = controlHelpButton;
        }
        errorOptionPane.setOptions(options);
        // aDefaultOption must be within options; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        errorOptionPane.setInitialValue(options[aDefaultOption]);

        JDialog dialog = errorOptionPane.createDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), aTitle);
        errorOptionPane.selectInitialValue();
        // The dialog is modal, so this call returns only once the user has chosen or closed it.
        dialog.setVisible(true);

        int retVal = -1;
        // Options are compared by identity against the button stored as the pane value.
        for (i = 0; i <= options.length - 1; i++) {
            if (errorOptionPane.getValue() == options[i]) {
                retVal = i;
            }
        }
        // If the help button ends up as the value, retVal equals someOptions.length and the lookup
        // below throws.
        if (retVal != -1) {
            return someOptions[retVal];
        } else {
            // The dialog was closed without selecting an option
            return theRB.getString("CloseButton_Text");
        }
    }
    
    /**
     * Returns the width of a string given a certain font.
     * 
     * @param aFont
     *            The font.
     * @param aText
     *            The text.
     * @return The width.
     */
    public static final int getStringWidth(final Font aFont, final String aText) {
        // A throwaway AWT component is used only to obtain font metrics; it is never shown.
        java.awt.Button tmpBtn = new java.awt.Button();
        FontMetrics theMetrics = tmpBtn.getFontMetrics(aFont);
        return SwingUtilities.computeStringWidth(theMetrics, aText);
    }

}
