/*
 * File chooser that starts in the runtime's user home and lets a FileSelectionListener decide
 * whether a chosen file may be opened. checkOpenFile stores the listener's verdict in myMessage
 * and showInvalidOpenFileMessage reads it back, so the base chooser must call them in that order
 * for the shown message to match the file. A rejected file is reported in an error dialog for
 * MESSAGE_BOX messages and through showBalloon for any other type.
 */
package com.jalsalor.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Common functionality to FileChoosers
 */
public class DefaultFileChooser  extends FileChooserBase
{
    private FileSelectionListener myFileSelectionListener;
    /**
     * Holds the last result from the listener; it is overwritten on every check.
     */
    private FileChooserMessage myMessage;

    /**
     @param fileSelectionListener FileSelectionListener
     */
    public DefaultFileChooser(final FileSelectionListener fileSelectionListener)
    {
        super (PoseidonRuntime.getRuntime().getUserHome());

        myFileSelectionListener = fileSelectionListener;
    }

    @Override
    protected boolean checkOpenFile(final File file)
    {
        myMessage = myFileSelectionListener.checkSelection(file);

        // FileChooserMessage does not override equals, so only the shared EMPTY_VALID_MESSAGE
        // instance itself accepts the file; any other message, even one with empty text, rejects
        // it.
        return FileChooserMessage.EMPTY_VALID_MESSAGE.equals(myMessage);
    }

    @Override
    protected void showInvalidOpenFileMessage()
    {
        if (FileChooserMessage.MessageType.MESSAGE_BOX.equals(myMessage.getMessageType()))
        {
            showMessageBox();
        }
        else
        {
            showBalloon();
        }
    }

    private void showBalloon()
    {
        // Balloon messages are not implemented; a plain dialog is shown instead.
        JOptionPane.showMessageDialog(this, "You are the first one that needs balloons, mikset sa jo koodaa...");
    }

    private void showMessageBox()
    {
        if (myMessage.getAction() != null)
        {
            // When the message has an action, the dialog offers two buttons: the listener's action
            // and a Close action labelled from this class's bundle.
            Action closeAction = PStaticDialogs.getEmptyAction(I18n.getI18n().getBundle(getClass()).getString("CommFileChooser.Close_Text"),
                                                               (char) I18n.getI18n().getBundle(getClass()).getMnemonic("CommFileChooser.Close_Mnemonic"));

            PStaticDialogs.showErrorDialog(this,
                                           myMessage.getTitle(),
                                           myMessage.getHeadline(),
                                           myMessage.getText(),
                                           null,
                                           new Action[] {myMessage.getAction(), closeAction });
        }
        else
        {
            PStaticDialogs.showErrorDialog(this,
                                           myMessage.getTitle(),
                                           myMessage.getHeadline(),
                                           myMessage.getText(),
                                           null);
        }
    }
}
