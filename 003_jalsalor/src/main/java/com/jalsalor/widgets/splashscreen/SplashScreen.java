package com.jalsalor.widgets.splashscreen;

import com.jalsalor.laf.borders.DialogShadowBorder;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;

/**
 * Implements a splash screen. It inherits by JWindow and includes a timer. 
 * Adding a component immediately sizes the splash screen to its preferred size
 * and centers it on the screen. 
 */
public class SplashScreen extends JWindow implements Observer {

   /**
    * Replaced on every setTimer call; the old instance is detached first so an earlier timer
    * cannot hide the window.
    */
   private SplashTimer myTimer;
   /**
    * Set only when the window is shown; setVisible(false) before any setVisible(true) reads it
    * while still null.
    */
   private Calendar myVisibleTimeStamp;
   
   //Set the default time of splashscreen showing
   //This will be overriden on calling setTimer() method
   private int displayTimeMillis = 2000;
   
   /**
    * Default constructor
    */
   public SplashScreen() {
      // Passing null skips adding content, so the window stays unsized until add is called.
      this(null);
   }

   /**
    * Constructor 
    * @param content container which represents the content of the splashscreen
    */
   public SplashScreen(Container content) {
      
      if(content != null) {
         add(content);
      }
      
      //Add shadow border
      getRootPane().setBorder(
            new CompoundBorder(
                  BorderFactory.createEmptyBorder(), 
                  new DialogShadowBorder()
            )
      );
   }

   /**
    * @param content
    *            component that is shown in the splashscreen
    * @param closingTime
    *            controls the visibility of the splash screen 
    */
   public SplashScreen(Container content, int closingTime) {
      // The two-argument constructor does not chain to this(content), so it gets no shadow border,
      // and a null content reaches add directly.
      displayTimeMillis = closingTime;

      add(content);
      
      // Starts counting right away, not when the window is shown, so an early expiry hides a
      // window that may never have been displayed.
      setTimer(displayTimeMillis);
   }

   /**
    * Reinitializes the timer; the splash screen is hidden when it expires.
    * 
    * @param timeInMillis
    *           to show splash screen
    */
   public void setTimer(int timeInMillis) {
      displayTimeMillis = timeInMillis;

      // 남아 있는 observer를 삭제하고, null값으로 세팅한다.
      if(myTimer != null){
         // Detaching means the replaced timer still fires, but it has no observer left and cannot
         // hide this window.
         myTimer.deleteObserver(this);
         myTimer = null;
      }
      
      // Timer
      myTimer = new SplashTimer(timeInMillis);
      myTimer.addObserver(this);
   }
   
   /**
    * Sets the visibility of SplashScreen immediately
    * @param visible visibility
    */
   public void setVisibleImmediately(boolean visible) {
      super.setVisible(visible);
   }

   /**
    * A hide request is honoured only after displayTimeMillis has passed since the last show; until
    * then it just restarts the timer. For example, with 2000 ms and a hide requested after 500 ms,
    * the window closes about 2000 ms after that request, not 1500 ms.
    */
   public synchronized void setVisible(boolean visible) {
      if(visible) {
         //If visibility is set to true, then starts time measurement
         myVisibleTimeStamp = Calendar.getInstance();
         
         // Centred again on every show, since the window may have been repacked or moved while
         // hidden.
         setLocationRelativeTo(null); // 화면 중심으로 이동
         setVisibleImmediately(true);
      }
      else {
         //Otherwise counts visible time
         long visibleTime = Calendar.getInstance().getTimeInMillis() - myVisibleTimeStamp.getTimeInMillis();
         
         // The comparison uses displayTimeMillis as it stands now, so calling setTimer between
         // show and hide changes the minimum time.
         if(visibleTime < displayTimeMillis) {
            //Visible time is not yet over, so restarts the timer with the full display time
            setTimer(displayTimeMillis);
         }
         else {
            //Minimum visible time is passed, so splash screen can be closed.
            setVisibleImmediately(false);
         }
      }
   }
   
   

   /**
    * Every added component repacks to the preferred size and re-centres; adding several makes the
    * last pack decide the size.
    */
   public Component add(Component c) {
      super.add(c);
      pack();
      setLocationRelativeTo(null); // 화면 중심으로 이동

      return c;
   }

   /**
    * Called by the timer on the Swing event thread; it hides the window straight away without the
    * minimum-time check in setVisible.
    */
   public void update(Observable o, Object arg) {
      setVisibleImmediately(false);
   }
}
