package com.jalsalor.sb.ui.base;

import javax.swing.Action;

/**
 * Message used by a FileChooser
 */
public class FileChooserMessage
{
    /**
     * This is a marker for a valid selection and is compared by identity. It has no type, title or
     * action, so it must never be passed on to the display code.
     */
    public static FileChooserMessage EMPTY_VALID_MESSAGE = new FileChooserMessage();

    /**
     * Type fo the message
     */
    public enum MessageType
    { BALLOON, MESSAGE_BOX }

    private MessageType myMessageType;
    private String      myTitle;
    private String      myText;
    private String      myHeadLine;
    private Action      myAction;

    /**
     * Private, so the only message without a type is EMPTY_VALID_MESSAGE.
     */
    private FileChooserMessage()
    {
        myText = ""; //$NON-NLS-1$
        myHeadLine = "Valid";  // TODO i18n //$NON-NLS-1$
    }

    /**
     * Construct a new FileChooser Message
     *
     * @param type      Message type (MESSAGE_BOX, BALLOON)
     * @param title     Title of the message
     * @param text      Text to show
     * @param action    to messagebox
     */
    public FileChooserMessage (final String title, final String text, final MessageType type, final Action action)
    {
        // Chains to the three-argument constructor, so the headline is "" unless the headline
        // overloads below overwrite it after the chain.
        this (title, text, type);

        myAction = action;
    }

    /**
     * Construct a new FileChooser Message
     *
     * @param type      Message type (MESSAGE_BOX, BALLOON)
     * @param title     Title of the message
     * @param text      Text to show
     */
    public FileChooserMessage(final String title, final String text, final MessageType type)
    {
        myText = text;
        myTitle = title;
        myMessageType = type;
        // The headline is "" by default; the headline overloads set it afterwards.
        myHeadLine = ""; //$NON-NLS-1$
    }

    /**
     * Construct a new FileChooser Message
     *
     * @param headLine headline
     * @param type      Message type (MESSAGE_BOX, BALLOON)
     * @param title     Title of the message
     * @param text      Text to show
     * @param action    to messagebox
     */
    public FileChooserMessage (final String title, final String headLine, final String text, final MessageType type, final Action action)
    {
        this (title, text, type, action);

        myHeadLine = headLine;
    }

    /**
     * Construct a new FileChooser Message
     *
     * @param type      Message type (MESSAGE_BOX, BALLOON)
     * @param title     Title of the message
     * @param text      Text to show
     * @param headLine headline
     */
    public FileChooserMessage (final String title, final String headLine,  final String text, final MessageType type)
    {
        this (title, text, type);

        myHeadLine = headLine;
    }

    /**
     * Get the message type
     *
     * @return MessageType
     */
    public MessageType getMessageType() { return myMessageType; }

    /**
     * Get the title for the message
     *
     * @return String
     */
    public String getTitle() { return myTitle; }

    /**
     * Text
     *
     * @return String
     */
    public String getText() { return myText; }

    /**
     * Action to be added to the message box
     *
     * @return Action
     */
    public Action getAction() { return myAction; }

    /**
     * @return the headline
     */
    public String getHeadline()
    {
        return myHeadLine;
    }

    @Override
    public String toString() { return myHeadLine + " - " + myText; } //$NON-NLS-1$
}
