package com.jalsalor.widgets.splashscreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.Timer;

/**
 * Notifies its observers once after the given time has elapsed.
 */
public class SplashTimer extends Observable {
  /**
   * Cleared after the first firing, so each instance notifies only once.
   */
  private Timer   myTimer;

  /**
   * Constructor
   * 
   * @param time
   *            time of the activation (millisecond)
   */
  public SplashTimer(int time) {
    // A Swing Timer repeats by default; the listener stops it after the first firing.
    myTimer = new Timer(time, new MySplashCloseAction());
    myTimer.start();
  }

  /****************** Inner Class ************************/

  /**
   * Notifies the observers and stops the timer.
   */
  class MySplashCloseAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Observable.notifyObservers does nothing unless setChanged was called first.
      setChanged();
      notifyObservers();

      // Stopped after notifying, so an observer that builds a new SplashTimer during notification
      // does not touch this one.
      if (myTimer.isRunning()) myTimer.stop();
      myTimer = null;
    }
  }

}
