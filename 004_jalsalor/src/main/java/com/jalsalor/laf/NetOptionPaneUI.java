package com.jalsalor.laf;

import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * NetOptionPaneUI implementation
 */
public class NetOptionPaneUI extends BasicOptionPaneUI
{
    private Color myButtonAreaBackground;
    private Color myMessageAreaBackground;
    /**
     * Shared and mutable; setPreferredSize stores this instance, so changing it would change every
     * pane that uses it.
     */
    protected final static Dimension ZERO_DIMENSION = new Dimension( 0, 0 );

    /**
     * Returns a instance of the UI delegate for the specified component.
     * @param x  what to create
     * @return a dialog pane UI
     */
    public static ComponentUI createUI( final JComponent x )
    {
        return new NetOptionPaneUI();
    }

    /**
     * {@inheritDoc}
     */
    public void installDefaults()
    {
        super.installDefaults();
        myMessageAreaBackground =
            UIManager.getColor( "OptionPane.background" );
        myButtonAreaBackground =
            UIManager.getColor( "OptionPane.buttonAreaBackground" );
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallDefaults()
    {
        super.uninstallDefaults();
        myMessageAreaBackground = null;
        myButtonAreaBackground = null;
    }

    /**
     * Creates and return a new <code>Container</code> containing the icon and
     * the message.
     * @return a new container containing the icon and the message.
     */
    protected Container createMessageArea()
    {
        JPanel top = new JPanel( );
        top.setBorder( UIManager.getBorder( "OptionPane.messageAreaBorder" ) );
        top.setLayout( new BorderLayout( ) );

        /* Fill the body. */
        JLabel headline = new JLabel( );
        headline.setBorder( BorderFactory.createEmptyBorder( 0, 0, 12, 0 ) );
        headline.setFont( UIManager.getFont( "OptionPane.titleFont" ) );
        headline.setForeground( UIManager.getColor( "OptionPane.headlineForeground" ) );
        
        JPanel headlineContainer = new JPanel();
        headlineContainer.setLayout( new BorderLayout() );
        headlineContainer.add( headline, BorderLayout.PAGE_START );
        
        JPanel bodyContaier = new JPanel( );
        JPanel messageContaier = new JPanel();
        messageContaier.setLayout( new BorderLayout() );
        messageContaier.add( headlineContainer, BorderLayout.NORTH );
        messageContaier.add( bodyContaier, BorderLayout.CENTER );
        
        bodyContaier.setLayout( new GridBagLayout( ) );
        GridBagConstraints cons = new GridBagConstraints( );
        cons.gridy = 0;
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.LINE_START;
        
        cons.insets = new Insets( 0, 0, 0, 0 );

        // A message array of more than one element whose first element is a String has that
        // element turned into a bold headline; the remaining elements make up the body. A
        // single-element array stays in the body.
        Object message = getMessage();
        
        if ( message instanceof Object[] ) {
            Object[] childMessages = (Object[]) message;
            if ( childMessages.length > 1 && childMessages[ 0 ] instanceof String ) {
                headline.setText((String)childMessages[ 0 ] );
                Object[] newMessages = new Object[ childMessages.length - 1 ];
                System.arraycopy( childMessages, 1, newMessages, 0, newMessages.length );
                message = newMessages;
            }
        }
        
        // In case there is no headline, take it out from the layout:
        if ( headline == null || headline.getText() == null || 
             headline.getText().length() == 0 ) {
            headlineContainer.setPreferredSize( ZERO_DIMENSION );
        }

        addMessageComponents( bodyContaier, cons, message, getMaxCharactersPerLineCount(),
            false );

        top.add( messageContaier, BorderLayout.CENTER );
        
        addIcon( top );
        
        top.setBackground( myMessageAreaBackground );
        // This replaces the border set above. With an icon, the bottom and right margins grow from
        // 12 to 24 and 36.
        top.setBorder( BorderFactory.createEmptyBorder( 8, 12, getIcon( ) == null ? 12 : 24, getIcon( ) == null ? 12 : 36 ) );
        
        return top;
    }

    /**
     * Creates the container for the buttons. The buttons are created by
     * calling <code>getButtons</code>, that are then placed in the
     * <code>Container</code> by calling <code>addButtonComponents</code>.
     * If there are no buttons, the container gets a zero preferred size.
     *    
     * @return a <code>Container</code> containing the buttons
     *
     * @see #addButtonComponents
     * @see #getButtons
     */
    protected Container createButtonArea()
    {
        Object[] buttons = getButtons( );
        JPanel bottom = new JPanel( );
        bottom.setBorder( UIManager.getBorder( "OptionPane.buttonAreaBorder" ) );
        // A pane without buttons gets an empty bar with zero preferred size and the default
        // background.
        if ( buttons != null && buttons.length != 0 )
        {
            final RowAlignLayout layout =
                new RowAlignLayout( new Dimension( 24, 24 ), null, true );
            // Two arguments: the first is taken as 24 x 24 spacing; the second, the null, is
            // passed as it stands.
            layout.setAlgnment( 0 );
            bottom.setLayout( layout );
            addButtonComponents( bottom, buttons, getInitialValueIndex( ) );
            bottom.setBackground( myButtonAreaBackground );
        }
        else
        {
            bottom.setPreferredSize( new Dimension( 0, 0 ) );
        }
        return bottom;
    }

    /**
     * Creates the appropriate object to represent each of the buttons.
     * If <code>button</code> is an instance of component it is added
     * directly to the <code>container</code>, otherwise a <code>JButton</code>
     * is created for it.
     * The JButtons Action listener is the one returned by
     * <code>createButtonActionListener</code>, which sets the value of the
     * JOptionPane to be the button that was pushed.
     *
     * <p>If a <code>JButton</code> is created to represent a button at
     * <code>initialIndex</code>, it will be set as the default
     * <code>JButton</code> on the <code>JRootPane</code>.
     *
     * @param container Container to add the generated buttons to.
     * @param buttons Objects used to create <code>JButton</code>s.
     * @param initialIndex Index of JButton to make as the default.
     *
     * @see #getButtons
     * @see #getInitialValueIndex
     */
    protected void addButtonComponents( final Container container, final Object[] buttons,
        final int initialIndex )
    {
            // Unlike the basic version, a ButtonFactory becomes its own JButton with text, icon
            // and mnemonic, and an Action keeps its function-button property so addButton can
            // place it.
            for ( int i = 0; i < buttons.length; i++ )
            {
                Object button = buttons[ i ];
                JComponent mine;

                // If button is a Component then we'll use it directly
                if ( button instanceof JComponent )
                {
                    mine = (JComponent) button;
                    // Inherited flag that tells the basic UI that the options include components
                    // the pane did not create.
                    hasCustomComponents = true;
                }
                else
                {
                    // We'll create a new JButton for all other objects
                    JButton b;
                    
                    if ( button instanceof ButtonFactory ) {
                        b = ( (ButtonFactory) button ).createButton( );
                    }
                    else if ( button instanceof Icon ) {
                        b = new JButton( (Icon) button );
                    }
                    else if ( button instanceof Action )  {  
                        final Action action = (Action) button;
                        b = new JButton( action );
                        // This is important for the theme keys:
                        b.putClientProperty( "OrangeTouch.functionButton", action.getValue( "OrangeTouch.functionButton" ) );
                    }
                    else {
                        b = new JButton( button.toString( ) );
                    }

                    b.setMultiClickThreshhold( UIManager.getInt( "OptionPane.buttonClickThreshhold" ) );

                    // The listener reports index i as the chosen value, so the order in the array
                    // defines the result.
                    ActionListener buttonListener = createButtonActionListener( i );
                    if ( buttonListener != null )
                    {
                        b.addActionListener( buttonListener );
                    }
                    // Put the new JButton in the proper Container
                    mine = b;
                }
                addButton( container, mine );
                // Focus the initial Component if i == initialIndex
                if ( i == initialIndex )
                {
                    // The default button is set once the button gets an ancestor, because there is
                    // no root pane while the pane is still being built.
                    initialFocusComponent = mine;
                    // If the initial focus component is a button, set it as the
                    // default button on the root pane.
                    if ( initialFocusComponent instanceof JButton )
                    {
                        ( (JButton) initialFocusComponent )
                            .addAncestorListener(
                                new AncestorListener()    {
                                    public void ancestorAdded( AncestorEvent event ) {
                                        JButton button = (JButton)event.getComponent();
                                        JRootPane rootPane = 
                                            SwingUtilities.getRootPane( button );
                                        
                                        if ( rootPane != null )  {
                                              rootPane.setDefaultButton( button );
                                        }
                                    }
                                    public void ancestorRemoved( AncestorEvent event ) {}
                                    public void ancestorMoved( AncestorEvent event )  {}
                                });
                    }
                }
            }
    }

    /**
     * {@inheritDoc}
     */
    protected void addButton( final Container buttonsContainer, final JComponent button )
    {
        // Help and function buttons go to the left, all others to the right:
        if ( Boolean.TRUE.equals( button.getClientProperty( "help" ) ) ||
             Boolean.TRUE.equals( button.getClientProperty( "OrangeTouch.functionButton" ) ) )  {
            buttonsContainer.add( button, BorderLayout.WEST );
        }
        else {
            buttonsContainer.add( button, BorderLayout.EAST );
        }
    }

    /**
     * Adds the icon to the <code>container</code>.
     *
     * @param top Top level <code>Container</code>, the message
     *            <code>Container</code> will be added to.
     *
     * @see #addMessageComponents
     * @see #getIcon
     */
    protected void addIcon( final Container top )
    {
        Icon sideIcon = getIcon( );
        if ( sideIcon != null )
        {
            JLabel iconLabel = new JLabel( sideIcon );
            // The 11 px right gap separates the icon from the message; TOP keeps it level with the
            // headline.
            iconLabel.setBorder( BorderFactory.createEmptyBorder( 4, 0, 0, 11 ) );
            iconLabel.setVerticalAlignment( SwingConstants.TOP );
            top.add( iconLabel, BorderLayout.LINE_START );
        }
    }

    /**
     * Returns the buttons to display from the JOptionPane the receiver
     * is providing the look and feel for.
     */
    protected Object[] getButtons()
    {
        // With no option pane null is returned. Options the pane supplies are used as given;
        // otherwise the buttons follow the option type, and any other type, including the default,
        // gives a single OK button.
        if ( optionPane != null ) {
            Object[] suppliedOptions = optionPane.getOptions( );
            if ( suppliedOptions == null )
            {
                int type = optionPane.getOptionType( );
                Locale locale = optionPane.getLocale( );
                final ButtonFactory[] buttons;
                if ( type == JOptionPane.YES_NO_OPTION )  {
                    buttons = new ButtonFactory[ 2 ];
                    buttons[ 0 ] = new ButtonFactory(
                        UIManager.getString( "OptionPane.yesButtonText", locale ),
                        getMnemonic( "OptionPane.yesButtonMnemonic", locale ),
                        UIManager.getIcon( "OptionPane.yesIcon" ) );

                    buttons[ 1 ] = new ButtonFactory(
                        UIManager.getString( "OptionPane.noButtonText", locale ),
                        getMnemonic( "OptionPane.noButtonMnemonic", locale ),
                        UIManager.getIcon( "OptionPane.noIcon" ) );
                }
                else {
                    if ( type == JOptionPane.YES_NO_CANCEL_OPTION )  {
                        buttons = new ButtonFactory[ 3 ];
                        buttons[ 0 ] = new ButtonFactory(
                            UIManager.getString( "OptionPane.yesButtonText", locale ),
                            getMnemonic( "OptionPane.yesButtonMnemonic", locale ),
                            UIManager.getIcon( "OptionPane.yesIcon" ) );

                        buttons[ 1 ] = new ButtonFactory(
                            UIManager.getString( "OptionPane.noButtonText", locale ),
                            getMnemonic( "OptionPane.noButtonMnemonic", locale ),
                            UIManager.getIcon( "OptionPane.noIcon" ) );

                        buttons[ 2 ] = new ButtonFactory(
                            UIManager.getString( "OptionPane.cancelButtonText", locale ),
                            getMnemonic( "OptionPane.cancelButtonMnemonic", locale ),
                            UIManager.getIcon( "OptionPane.cancelIcon" ) );
                    }
                    else {
                        if ( type == JOptionPane.OK_CANCEL_OPTION )  {
                            buttons = new ButtonFactory[ 2 ];
                            buttons[ 0 ] = new ButtonFactory(
                                UIManager.getString( "OptionPane.okButtonText", locale ),
                                getMnemonic( "OptionPane.okButtonMnemonic", locale ),
                                UIManager.getIcon( "OptionPane.okIcon" ) );

                            buttons[ 1 ] = new ButtonFactory(
                                UIManager.getString( "OptionPane.cancelButtonText", locale ),
                                getMnemonic( "OptionPane.cancelButtonMnemonic", locale ),
                                UIManager.getIcon( "OptionPane.cancelIcon" ) );
                        }
                        else {
                            buttons = new ButtonFactory[ 1 ];
                            buttons[ 0 ] = new ButtonFactory(
                                UIManager.getString( "OptionPane.okButtonText", locale ),
                                getMnemonic( "OptionPane.okButtonMnemonic", locale ),
                                UIManager.getIcon( "OptionPane.okIcon" ) );
                        }
                    }
                }
                return buttons;
            }
            return suppliedOptions;
        }
        return null;
    }

    /**
     * Returns the mnemonic stored as a string in the UIDefaults,
     * or 0 if it is missing or not a number.
     */
    private int getMnemonic( final String key, final Locale l )
    {
        // The cast fails if the stored value is not a String; a null or non-numeric value gives 0,
        // which createButton treats as no mnemonic.
        String value = (String) UIManager.get( key, l );

        if ( value == null )
            return 0;

        try
        {
            return Integer.parseInt( value );
        }
        catch ( NumberFormatException nfe )
        {
            return 0;
        }
    }
    
    /**
     * Holds the text, mnemonic and icon of a standard button so each pane creates a new JButton; a
     * null icon and mnemonic 0 are skipped.
     */
    private static class ButtonFactory                      {
        private Icon  icon;
        private String  text;
        private int     mnemonic;
        
        ButtonFactory( final String text, final int mnemonic, final Icon icon )  {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }
        
        JButton createButton( )  {
            final JButton result;
            
            result = new JButton( this.text );
            if ( this.icon != null )  {
                result.setIcon( this.icon );
            }
            if ( this.mnemonic != 0 )  {
                result.setMnemonic( this.mnemonic );
            }
            return result;
        }
    }
}
