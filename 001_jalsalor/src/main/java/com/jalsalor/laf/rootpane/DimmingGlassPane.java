package com.jalsalor.laf.rootpane;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

/**
 * Glass pane that dims the ui app
 * 
 */
public class DimmingGlassPane extends JComponent implements UIResource {

    /**
     * Peak dim opacity. The animation stops one step after alpha exceeds this, so the final alpha
     * overshoots slightly (about 0.105).
     */
    private static float MAX_ALPHA = 0.09f;

    private static float ALPHA_STEP_DIM = 0.015f;
    /**
     * The undim step differs from the dim step, so undimming from 0.09 takes about 6 ticks and
     * crosses below zero, which is the stop condition.
     */
    private static float ALPHA_STEP_UNDIM = 0.016f;

    private Component myRequestor;
    private float myAlpha = 0;

    private BufferedImage myImage;

    private boolean myIsDimming = true;

    /**
     * A 3 ms tick drives the fade; the initial delay is zeroed in the constructor so the first
     * step runs right away.
     */
    private Timer myTimer = new Timer(3, new Animator());

    private Component myOriginalGlassPane;
    private boolean myOriginalGlassPaneVisible = false;
    
    
    public DimmingGlassPane(Component requestor, Component originalGlassPane) {
        setOpaque(false);
        myRequestor = requestor;
        this.myOriginalGlassPane = originalGlassPane;
        if ( myOriginalGlassPane != null ) {
            myOriginalGlassPaneVisible = originalGlassPane.isVisible();
        }
        myTimer.setInitialDelay(0);
    }
    
    public void setRequestor(Component requestor) {
        myRequestor = requestor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        // The requestor is cleared when undimming ends, so nothing is painted afterwards.
        if ( myRequestor == null )
            return;
        
        // During the animation the cached snapshot stands in for live painting of the content
        // underneath.
        if (myTimer.isRunning() && myImage != null) {
            g.drawImage(myImage, 0, 0, null);
        }
        else {
            super.paint(g);
        }
        Graphics2D g2 = (Graphics2D) g;
        // The alpha may go slightly negative after the last undim step; it is clamped because
        // Color rejects values outside 0 to 1.
        g2.setColor(new Color(0, 0, 0, Math.max(0, myAlpha)));
        g2.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Paints the rootpane to an offscreen image, then starts the timed animation loop to
     * dim the background.
     */
    public void dim() {
        paintRootPaneToOffScreenImage();
        // Assumes the glass pane is installed in a JRootPane; any other parent throws
        // ClassCastException.
        JRootPane parent = (JRootPane) getParent();
        if (parent != null) {
            setSize(parent.getWidth(), parent.getHeight());
        }
        setVisible(true);
        // Made opaque during the animation so Swing does not repaint the components beneath on
        // every tick.
        setOpaque(true);

        myIsDimming = true;
        myTimer.restart();
    }

    /**
     * Paints the rootpane to an offscreen image, then starts the timed animation loop to
     * undim the background.
     */
    public void undim() {
        paintRootPaneToOffScreenImage();
        setOpaque(true);
        
        myIsDimming = false;
        // Starts from the peak, regardless of how far any earlier dim got.
        myAlpha = MAX_ALPHA;
        myTimer.restart();
    }

    
    /**
     * Determines if this glasspane is dimming rather than undimming.
     * 
     * @return <code>true</code> if dimming, <code>false</code> if undimming.
     */
    public boolean isDimming() {
        return myIsDimming;
    }
    
    /**
     * Method is to be used one undimming has finished.  It will restore the original
     * glasspane.
     */
    public void undimFinished() {
        JRootPane parent = (JRootPane) getParent();

        // restore original glass pane
        if ( parent != null )
            parent.setGlassPane(myOriginalGlassPane);

        if ( myOriginalGlassPane != null )
            myOriginalGlassPane.setVisible(myOriginalGlassPaneVisible);
    }

    /**
     * Gets the component that requested the dim / glasspane modal behavior.
     *
     * @return the requestor
     */
    public Component getRequestor() {
        return this.myRequestor;
    }
    
    /**
     * <p>Paints the rootpane into the offscreen image, creating a new image
     * if there is none or the rootpane size has changed.</p>
     */
    protected void paintRootPaneToOffScreenImage() {
        if (myImage == null) {
            createNewRootPaneImage();
        }
        else {
            JRootPane parent = (JRootPane) getParent();

            // The snapshot is rebuilt when its size no longer matches the root pane.
            if (parent == null || myImage.getWidth() != parent.getWidth() || myImage.getHeight() != parent.getHeight()) {
                createNewRootPaneImage();
            }
            else {
                float alpha = myAlpha;
                // Alpha is zeroed and the pane made non-opaque while painting the parent, so the
                // snapshot excludes this pane's own tint.
                myAlpha = 0;

                Graphics gr = myImage.getGraphics();
                setOpaque(false); // ensures we don't include the glasspane image into the offscreen.
                parent.paint(gr);
                myAlpha = alpha;
                gr.dispose();
            }
        }
    }

    /**
     * Creates a image for the rootPane.
     */
    private void createNewRootPaneImage() {
        float alpha = myAlpha;
        myAlpha = 0;
        JRootPane parent = (JRootPane) getParent();

        // Sizes are clamped to at least 1 because an image cannot be created with a zero
        // dimension.
        int width = Math.max(1, parent.getWidth());
        int height = Math.max(1, parent.getHeight());

        myImage = ImageUtils.createCompatibleOpaqueImage(width, height);
        Graphics2D g2d = myImage.createGraphics();
        setOpaque(false); // ensures we don't include the glasspane image into the offscreen.
        parent.paint(g2d);
        g2d.dispose();
        myAlpha = alpha;
    }

    private final class Animator implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (myIsDimming) {
                // Stop is checked before stepping, so one extra tick runs after the threshold is
                // passed.
                if (myAlpha > MAX_ALPHA) {
                    myTimer.stop();
                    setOpaque(false);
                }
                else {
                    myAlpha += ALPHA_STEP_DIM;
                }
            }
            else {
                // Ends only once alpha is negative; this restores the original glass pane and
                // drops the snapshot and requestor.
                if (myAlpha < 0) {
                    myRequestor = null;
                    myTimer.stop();
                    setVisible(false);
                    myImage = null;
                    undimFinished();
                }
                else {
                    myAlpha -= ALPHA_STEP_UNDIM;
                }
            }
            // Paints synchronously so each fade step shows on this tick rather than being merged
            // with later repaint requests.
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    }

}
