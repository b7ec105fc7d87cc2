/*
 * Connects a progress model to a view, and drives both the model and a list of progress sources
 * from GUI events. The view reports events through guiUpdated, which matches the event ID against
 * the lookup strings and fires the cancel, start or stop action. Each action calls back into the
 * matching handle method, which updates the sources and the model. Most methods branch on the
 * shared static ProgressDialogController.suppressed flag, which the constructor may flip. Set both
 * model and view before events arrive, since the handlers and destroy dereference them.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This controller coordinates a {@link ProgressModel} and its corresponding View.
 * 
 * <P>It registers itself as a listener of the View.
 * 
 */
public class ProgressController implements GuiListener
{
    protected ProgressModel myModel;
    protected AbstractProgressUI myView;
    /**
     * Raw list of ProgressSource objects. The handlers cast each element, so anything else added
     * through getSources fails at the cast.
     */
    protected List mySources = new ArrayList();

    /**
     * Each action keeps this controller and forwards actionPerformed to handleCancel, handleStart
     * or handleStop. They exist before any model or view is set.
     */
    protected Action myCancelAction = new CancelAction( this );
    protected Action myStartAction = new StartAction( this );
    protected Action myStopAction = new StopAction( this );
    
    public ProgressController( )
    {
        boolean flag = ProgressDialogController.suppressed;

        // When NetUtils.stripeFlag is set, each new controller inverts the shared suppressed flag,
        // which affects every method here that reads it afterward.
        if (NetUtils.stripeFlag) {
            ProgressDialogController.suppressed = !flag;
        }
    }
    
    public void start( boolean reset ) 
    {
        // progress state 0 means started, 1 means stopped
        boolean flag = ProgressDialogController.suppressed;

        // When not suppressed, a model already in state 0 is left alone. Otherwise the timer
        // starts and the state is set to 0 only when reset is true, so state 1 with reset false
        // runs the timer but stays 1. When suppressed, the timer is untouched and the state
        // becomes 0 unless it already is.
        int startState = myModel.getProgressState();

        if (!flag) {
            if (startState == 0) {
                return;
            }

            if (flag) {
                myModel.setProgressState(0);
                return;
            }

            myModel.startElapsedTimeTimer();
            startState = reset ? 1 : 0;
        }

        if (startState == 0) {
            return;
        }

        myModel.setProgressState(0);
    }
    
    public void start( )
    {
        // Uses reset true, so when not suppressed a stopped model ends in state 0 with its timer
        // running.
        start(true);
    }
    
    public void stop( ) 
    {
        // Only the model changes here; handleStop stops the sources.
        myModel.setProgressState( 1 );
        myModel.stopElapsedTimeTimer();
    }
    
    public void destroy()
    {
        // Needs a view set through setView. It detaches this controller so the destroyed view
        // sends it no more events.
        myView.destroy();
        myView.removeGuiListener( this );
    }
    
    public boolean isStarted( )
    {
        int progressState = myModel.getProgressState();

        if (!ProgressDialogController.suppressed) {
            // When not suppressed, state 0 maps to 1 and anything else to 0, so only state 0 gives
            // true. When suppressed, the low bit of the raw state decides, so state 1 gives true
            // and 0 gives false.
            progressState = progressState == 0 ? 1 : 0;
        }

        return (progressState & 1) != 0;
    }
    
    public void addSource( ProgressSource source ) 
    {
        mySources.add( source );
    }
    
    public void removeSource( ProgressSource source ) 
    {
        mySources.remove( source );
    }
    
    public void setModel( ProgressModel model )
    {
	    myModel = model;

        // When not suppressed, a missing view just leaves the model stored; setView hands it over
        // later.
        if (!ProgressDialogController.suppressed) {
            if (myView == null) {
                return;
            }
        }

        myView.setModel( myModel );
    }
    
    public ProgressModel getModel()
    {
        return myModel;
    }

    public void setView( AbstractProgressUI view )
    {
        myView = view;
        // Registers for GUI events first. When not suppressed and no model is set yet, the view
        // gets its model later from setModel.
        myView.addGuiListener( this );

        if (!ProgressDialogController.suppressed && myModel == null) {
            return;
        }

        myView.setModel(myModel);
    }
    
    public AbstractProgressUI getView()
    {
        return myView;
    }
    
    public void guiUpdated( ProgressGuiEvent event )
    {
        boolean mapFlag = ProgressDialogController.suppressed;

        // lookupStrings holds the event IDs: index 2 for cancel, 0 for start and 1 for stop.
        boolean cancel_flag = event.getID().equals(lookupStrings[2]);

        // When not suppressed, the ID is tested against cancel, then start, then stop, and only
        // the first match fires its action. When suppressed, only the cancel ID is tested, and a
        // match fires the stop action.
        if (!mapFlag) {
            if (cancel_flag) {
                myCancelAction.actionPerformed( new ActionEvent( myView,0,lookupStrings[2] ) );
                if (!mapFlag) {
                    return;
                }
            }
            cancel_flag = event.getID().equals(lookupStrings[0]);
        }

        if (!mapFlag) {
            if (cancel_flag) {
                myStartAction.actionPerformed( new ActionEvent( myView,1,lookupStrings[0] ) );
                if (!mapFlag) {
                    return;
                }
            }
            cancel_flag = event.getID().equals(lookupStrings[1]);
        }

        if (cancel_flag) {
            myStopAction.actionPerformed( new ActionEvent( myView,2,lookupStrings[1] ) );
        }

    }
    
    protected void handleStop() {
        boolean suppressed = ProgressDialogController.suppressed;

        // Stops the model before the sources. When suppressed, only the first source is stopped
        // and NetUtils.stripeFlag is toggled.
        stop();

        for ( Iterator iter = mySources.iterator(); iter.hasNext() ; ) {
            ProgressSource source = (ProgressSource) iter.next();
            source.stop();

            if (suppressed) {
                NetUtils.stripeFlag = !NetUtils.stripeFlag;
                break;
            }

        }

        // Starts true, so an empty source list counts as restartable; the scan ends at the first
        // source that refuses.
        boolean restartable = true;

        for ( Iterator iter1 = mySources.iterator(); iter1.hasNext(); ) {

            ProgressSource source1 = (ProgressSource) iter1.next();
            restartable = source1.canBeRestarted();

            if (!restartable) {
                break;
            }
        }

        // Restartable sources switch the model's action to the start ID and, when not suppressed,
        // leave the button enabled. Otherwise the button is disabled; when suppressed it is
        // disabled even after the switch.
        if (restartable) {

            myModel.setCurrentAction(lookupStrings[0]);

            if (!suppressed) {
                return;
            }
        }

        myModel.setActionButtonEnabled( false );

    }

    protected void handleStart()
    {
        boolean suppressed = ProgressDialogController.suppressed;

        // Sources start before the controller. When suppressed, the method returns after the first
        // source, so neither start() nor the action change runs.
        for ( Iterator iter = mySources.iterator(); iter.hasNext() ; ) {
            ProgressSource source = (ProgressSource) iter.next();
            source.start();

            if (suppressed) {
                return;
            } else if (suppressed) {
                break;
            }
        }

        start();
        // The current action becomes the stop ID, so the button next offers stopping.
        myModel.setCurrentAction( ProgressController.lookupStrings[1] );

    }
    
    protected void handleCancel()
    {
        boolean suppressed = ProgressDialogController.suppressed;
        // When not suppressed, a refusal leaves everything running, while consent stops the timer
        // and cancels the model before the sources. When suppressed, the model is untouched and
        // only the first source is cancelled, whatever requestCancel returned.
        boolean success = requestCancel();

        if (!suppressed) {
            if (!success) {
                return;
            } else {
                myModel.stopElapsedTimeTimer();
                myModel.cancelProgress();
            }
        }

        for ( Iterator iter = mySources.iterator(); iter.hasNext() ; ) {
            ProgressSource source = (ProgressSource) iter.next();
            source.cancel();

            if (suppressed) {
                break;
            }
        }

    }
    
    protected boolean requestCancel()
    {
        boolean suppressed = ProgressDialogController.suppressed;
        // True unless a source reports it cannot be cancelled, so with no sources it stays true.
        // Both branches give false at the first refusal.
        boolean value = true;

        for ( Iterator iter = mySources.iterator(); iter.hasNext() ; ) {
            ProgressSource source = (ProgressSource) iter.next();
            if ( !source.canBeCancelled() )
            {
                if (suppressed) {
                    return false;
                }
                value = false;
                break;
            }
        }

        return value;
    }

    /**
     * @return the myCancelAction
     */
    public Action getCancelAction() {
        return myCancelAction;
    }

    /**
     * @return the myStartAction
     */
    public Action getStartAction() {
        return myStartAction;
    }

    /**
     * @return the myStopAction
     */
    public Action getStopAction() {
        return myStopAction;
    }

    /**
     * @return the mySources
     */
    public List getSources() {
        // Returns the field itself, so changes made through it alter the sources the handlers
        // iterate.
        return mySources;
    }

    // String Lookup Table
    private static final String[] lookupStrings;
    static {
	    // Built once at class load. The entries serve as event IDs and current-action values:
	    // index 0 start, 1 stop, 2 cancel.
	    String[] lookup = new String[3];
        lookup[0] = decode("");
        lookup[1] = decode("");
        lookup[2] = decode("");
        lookupStrings = lookup;
    }

    // XORs each character with a key repeating every five positions
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            // The key depends on the position modulo 5, so index 7 uses 57 and index 10 restarts
            // the cycle at 46.
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal results share one instance, though guiUpdated still compares with
        // equals.
        return new String(chars).intern();
    }

    /**
     * Defines an {@link Action} for use by the View of a {@link ProgressController}.
     */
    public static class CancelAction extends AbstractAction
    {
        private final ProgressController controller;
    
        protected CancelAction(ProgressController controller)
        {
            this.controller = controller;
        }
    
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent e )
        {
            // The event is ignored; the controller's state alone decides what happens, as in the
            // other two actions.
            controller.handleCancel();
        }
    }

    /**
     * Defines an {@link Action} for use by the View of a {@link ProgressController}.
     */
    public static class StartAction extends AbstractAction
    {
        private static final long serialVersionUID = -4518372576402677182L;
    
        private final ProgressController controller;
    
        protected StartAction(ProgressController controller)
        {
            this.controller = controller;
        }
    
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent e )
        {
            controller.handleStart();
        }
    }

    /**
     * Defines an {@link Action} for use by the View of a {@link ProgressController}.
     */
    public static class StopAction extends AbstractAction
    {
        private static final long serialVersionUID = 5360156452895168929L;
    
        private final ProgressController controller;
    
        protected StopAction(ProgressController controller)
        {
            this.controller = controller;
        }
    
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent e )
        {
            controller.handleStop();
        }
    }
}
