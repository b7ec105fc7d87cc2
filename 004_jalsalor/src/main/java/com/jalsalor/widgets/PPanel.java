package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * JPanel with additional methods fore querying the children and some panel type and
 * edge visibility specific functionality.
 *
 * @see javax.swing.JPanel
 */
public class PPanel extends JPanel 
//---------------------------------------------------------------------------------------
{
    /**
     * This is the single message used for every rejected panel type from setPanelType.
     */
    private static String ERROR_MESSAGE = "Given value is not allowed";

    /**
     * Constructor.
     */
    public PPanel() 
//      ---------------------------------------------------------------------------------------
    {
        // Matches JPanel's default: a double-buffered panel with a FlowLayout.
        this(true);
    }

//---------------------------------------------------------------------------------------
    /**
     * Create a new PPanel with the specified layout manager and buffering strategy.
     *
     * @param layout  the PPanel's LayoutManager
     * @param isDoubleBuffered  a boolean, true for a double-buffered panel
     */
    public PPanel(LayoutManager layout,boolean isDoubleBuffered) 
//      ---------------------------------------------------------------------------------------
    {
        super( layout, isDoubleBuffered );
    }

//---------------------------------------------------------------------------------------
    /**
     * Create a new buffered PPanel with the specified layout manager.
     *
     * @param layout  the PPanel's LayoutManager
     */
    public PPanel(LayoutManager layout) 
//      ---------------------------------------------------------------------------------------
    {
        this(layout,true);
    }

//---------------------------------------------------------------------------------------
    /**
     * Create a new PPanel with a flow layout manager.
     *
     * @param isDoubleBuffered  a boolean, true for a double-buffered panel
     */
    public PPanel(boolean isDoubleBuffered) 
    //---------------------------------------------------------------------------------------
    {
        this(new FlowLayout(), isDoubleBuffered);
    }

//---------------------------------------------------------------------------------------
    /**
     * Get the index of the given component.
     *
     * @param c Component to find.
     * @return int   Index of the component, or -1 if it is not a child.
     */
    public int indexOfChild(Component c) 
//      ---------------------------------------------------------------------------------------
    {
        Component[] children = this.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Compares by identity, so a null argument or an equal but different component returns
            // -1.
            if (children[i] == c) {
                return i;
            }
        }
        return -1;
    }

//---------------------------------------------------------------------------------------

   /**
    * Queries the upper edge visibility of the panel
    */
   public boolean isVisibleUpperEdge() 
/*      ---------------------------------------------------------------------------------------*/
   {       
      // An unset or non-Boolean property counts as not visible, so every edge defaults to hidden.
      return Boolean.TRUE.equals(getClientProperty("visibleUpperEdge"));
   }            

//---------------------------------------------------------------------------------------
    /**
     * Sets the visibility of the upper edge of the panel to true or false
     * @param doBorderDraw true when the border shall be visible, false when not
     */
    public void setVisibleUpperEdge( boolean doBorderDraw) 
/*      ---------------------------------------------------------------------------------------*/
    {
        // The boolean is autoboxed; the getters read it back with Boolean.TRUE.equals.
        putClientProperty("visibleUpperEdge",doBorderDraw );
    }
    
//---------------------------------------------------------------------------------------
    /**
    * Queries the lower edge visibility of the panel
    */
   public boolean isVisibleLowerEdge() 
/*      ---------------------------------------------------------------------------------------*/
   {       
      return Boolean.TRUE.equals(getClientProperty("visibleLowerEdge"));
   }                  
//---------------------------------------------------------------------------------------
    /**
     * Sets the visibility of the lower edge of the panel to true or false.
     * @param doBorderDraw   true when the border shall be visible, false when not
     */
    public void setVisibleLowerEdge( boolean doBorderDraw) 
/*      ---------------------------------------------------------------------------------------*/
    {
        putClientProperty("visibleLowerEdge",doBorderDraw );
    }
    
//---------------------------------------------------------------------------------------
    /**
    * Queries the leading edge visibility of the panel
    */
   public boolean isVisibleLeadingEdge() 
/*      ---------------------------------------------------------------------------------------*/
   {       
      return Boolean.TRUE.equals(getClientProperty("visibleLeadingEdge"));
   }                  
//---------------------------------------------------------------------------------------
    /**
     * Sets the visibility of the leading edge of the panel to true or false
     * @param doBorderDraw   True when the border shall be visible, false when not
     */
    public void setVisibleLeadingEdge( boolean doBorderDraw) 
/*      ---------------------------------------------------------------------------------------*/
    {
        putClientProperty("visibleLeadingEdge",doBorderDraw );
    }
    
//---------------------------------------------------------------------------------------
    /**
    * Queries the trailing edge visibility of the panel
    */
   public boolean isVisibleTrailingEdge() 
/*      ---------------------------------------------------------------------------------------*/
   {       
      return Boolean.TRUE.equals(getClientProperty("visibleTrailingEdge"));
   }                  
//---------------------------------------------------------------------------------------
    /**
     * Sets the visibility of the trailing edge of the panel to true or false
     * @param doBorderDraw   true when the border shall be visible, false when not
     */
    public void setVisibleTrailingEdge( boolean doBorderDraw) 
//    ---------------------------------------------------------------------------------------
    {
        putClientProperty("visibleTrailingEdge",doBorderDraw );
    }
    
//---------------------------------------------------------------------------------------
    /**
     * Set th panel type for this Panel:
     * @param type Call setPanelType(ClientProperties.PANEL_USER_FOREGROUND) or
     *             setPanelType(ClientProperties.PANEL_USER_BACKGROUND)
     *             setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND)
     * @see com.jalsalor.widgets.ClientProperties#PANEL_USER_FOREGROUND
     * @see com.jalsalor.widgets.ClientProperties#PANEL_USER_BACKGROUND
     */  
    public void setPanelType(Integer type) 
//      ---------------------------------------------------------------------------------------
    {   
        // A null type throws NullPointerException when unboxed, before validation runs; an unknown
        // value throws IllegalArgumentException and leaves both properties unchanged.
        int panelType = checkType(type.intValue(),ERROR_MESSAGE);
        // The Integer object is stored as given, which is what getPanelType reads back.
        putClientProperty("panelType", type);
        // The derived foreground flag is kept in step with the type on every call, so readers of
        // it need not compare panel types themselves.
        putClientProperty("foregroundArea",panelType == ClientProperties.PANEL_USER_FOREGROUND.intValue());
    }

//---------------------------------------------------------------------------------------
    public Integer getPanelType() 
//      ---------------------------------------------------------------------------------------
    {
        return ClientPropertyUtil.integerValue(this, "panelType");
    }


//---------------------------------------------------------------------------------------
    /**
    * Check if the panel type to set, is allowed.
    * Use this for preventing invalid init-values!
    * @param type The requested PanelType constant.
    * @param errorMessage The message to print as an IllegalArgumentException in case of failure.
    * @return The passed type (for getter-like convenience)
    * @see com.jalsalor.widgets.ClientProperties#PANEL_USER_FOREGROUND
    * @see com.jalsalor.widgets.ClientProperties#PANEL_USER_BACKGROUND
    * @see com.jalsalor.widgets.ClientProperties#PANEL_BUTTONAREA_BACKGROUND
    */  
    protected int checkType(int type, String errorMessage) 
//      ---------------------------------------------------------------------------------------
    {
        // Only the three constants from ClientProperties are accepted; they are compared by int
        // value, not by reference.
        if (type != ClientProperties.PANEL_USER_FOREGROUND.intValue() && 
            type != ClientProperties.PANEL_USER_BACKGROUND.intValue() &&
            type != ClientProperties.PANEL_BUTTONAREA_BACKGROUND.intValue()) {

            throw new IllegalArgumentException(errorMessage);
        }
        
        return type;
    }
    
}
//EOF
