package com.jalsalor.widgets.text;

/**
 * PTextComponent is a generic interface for text components.
 */
public interface PTextComponent {
    /**
     * Adds the given validation listener.
     * @param listener Listener to add.
     */
    void addValidationListener(PValidationListener listener);

    /**
     * Removes the given validation listener.
     * @param listener Listener to remove.
     */
    void removeValidationListener(PValidationListener listener);

    /**
     * Sets mandatory entry on this text component.
     * @param mandatory
     */
    void setMandatoryEntry(boolean mandatory);
    
    /**
     * Returns <CODE>true</CODE> if this entry is mandatory otherwise
     * <CODE>false</CODE>.
     * @return the mandatory
     */
    boolean isMandatoryEntry();
    
    /**
     * Returns <CODE>true</CODE> if the entry is empty otherwise
     * <CODE>false</CODE>.
     * @return <CODE>true</CODE> if the entry is empty
     */
    boolean isMissing();
    
    /**
     * Starts flashing this text component.
     */
    void flashField();
}
