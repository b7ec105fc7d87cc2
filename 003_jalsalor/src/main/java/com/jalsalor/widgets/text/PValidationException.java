package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.WidgetResources;

/**
 * Exception indicating invalid content for a entry control.
 * 
 */
public class PValidationException extends Exception
  {
    //------------------------------------------------------------------------------------------------
    /**
     * Constructs a PValidationException with a default detail description.
     */
    public PValidationException()
      {
        // With no argument, the message is the generic out-of-range text from the widget
        // resources, so getMessage() is not null unless that lookup returns null.
        this(WidgetResources.getString("OutOfRangeGeneric_Text"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Constructs a PValidationException with the specified detail message.
     *
     * @param msg The detail message.
     */
    public PValidationException(String msg)
      {
        super(msg);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Constructs a PValidationException with the specified detail message and cause.
     *
     * @param message The detail message (which is saved for later retrieval
     *            by the {@link #getMessage()} method).
     * @param cause   The cause (which is saved for later retrieval by the
     *            {@link #getCause()} method). (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent
     *            or unknown.)
     */
    public PValidationException(String message, Throwable cause)
      {
        super(message, cause);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Constructs a PValidationException with the specified cause
     * and a detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     *
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public PValidationException(Throwable cause)
      {
        // The message comes from cause.toString(), or is null when cause is null; a null message
        // stops the validation handler from showing a balloon.
        super(cause);
        }
    }
