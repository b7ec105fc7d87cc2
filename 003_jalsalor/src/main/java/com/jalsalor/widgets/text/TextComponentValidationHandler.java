package com.jalsalor.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 * Handler for entry validation for default and external validation listeners.
 * Validation stops at the first listener that reports an error.
 * <p>
 * When validation is done then if error is generated text component is marked as "invalid" via
 * setting client property "invalidEntry" to <code>true</code>.
 * Property "requiredButMissing" is also updated based on the component's "mandatory" property
 * value and actual missing status.
 * <p>
 * Class will also stimulate more fluid visual appearance via mouse movement handler when invalid
 * component is hovered by showing a balloon over error icon.
 *
 */
public class TextComponentValidationHandler
  {
    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    private JTextComponent myTextComponent;
    private TextComponentBalloonHandler myBalloonHandler;

    //------------------------------------------------------------------------------------------------
    /**
     * Magic constructor.
     *
     * @param textComponent Text component that is being validated.
     */
    public TextComponentValidationHandler(JTextComponent textComponent)
      {
        myTextComponent = textComponent;
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Validates the component based on {@link PValidationListener}s .
     */
    public void validate()
      {
          // Listeners are run newest first, and the first PValidationException stops the rest, so
          // later-added listeners take precedence.
          PValidationListener[] listeners = myTextComponent.getListeners(PValidationListener.class);
          try
            {
            PValidationEvent event = new PValidationEvent(this, myTextComponent.getDocument());

            // Traverse the listeners starting from last one registered.
            for (int idx = listeners.length - 1; idx >= 0; idx--)
              {
                listeners[idx].validate(event);
                }

            // Only reached when every listener accepted the content.
            myTextComponent.putClientProperty("invalidEntry", Boolean.FALSE);
            }
        catch (PValidationException e)
            {
            // Exception is tracked via client property so that we can react to values that
            // don't change text content for some reason (key strokes that are type of navigation etc.)
            myTextComponent.putClientProperty("invalidEntry", Boolean.TRUE);

          // Here we want show balloon even if exception message is empty.
          if (e.getMessage() != null)
            {
              // The mouse listeners are added only once; later errors only swap the balloon
              // message.
              if (myBalloonHandler == null)
                {
                  // This will be called only once.
                  ToolTipManager.sharedInstance().registerComponent(myTextComponent);
                  myBalloonHandler = new TextComponentBalloonHandler(myTextComponent, e.getMessage());
                  myTextComponent.addMouseListener(myBalloonHandler);
                  myTextComponent.addMouseMotionListener(myBalloonHandler);
                }
              else
                {
                  myBalloonHandler.setMessage(e.getMessage());
                }
            }
          }

      // Additionally also update missing property as it might have changed.
      PTextComponent cmp = (PTextComponent) myTextComponent;
      // requiredButMissing is updated whether or not validation passed.
      myTextComponent.putClientProperty("requiredButMissing", cmp.isMandatoryEntry() && cmp.isMissing());
      }
  }
