package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * <p>Formatted text field UI
 * </p>
 */
public class NetFormattedTextFieldUI extends BasicFormattedTextFieldUI
{
  protected NetTextComponentHandler myHandler;

  /**
   * <p>Creates a new instance of the UI.</p>
   *
   * @param aComponent that will use the UI
   * @return the UI instance
   */
  public static ComponentUI createUI(JComponent aComponent)
  {
    return new NetFormattedTextFieldUI();
  }

  /**
   * Installs the UI defaults. Executed when PLaf set.
   */
  protected void installDefaults()
  {
    super.installDefaults();
    // Copies the global UIManager setting into a client property, so the component carries the
    // setting the look and feel had when it was installed.
    getComponent().putClientProperty("TextField.validateOnFocusLost",
        UIManager.get("TextField.validateOnFocusLost"));
  }


  /**
   * <p>Installs the listeners.</p>
   */
  protected void installListeners()
  {
    super.installListeners();
    // The handler is created here and kept so uninstallListeners can detach it from the same
    // component.
    myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
  }


  /**
   * <p>Uninstalls the listeners.</p>
   */
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    // Depends on installListeners having run first; otherwise myHandler is null.
    myHandler.uninstallFrom(getComponent());
  }


  /**
   * <p>Creates the view for this UI component
   *
   * @param aElement for the UI
   * @return View for the UI
   */
  public View create(Element aElement)
  {
    Document doc = aElement.getDocument();
    Object i18nFlag = doc.getProperty("i18n");
    // Only documents marked with the Boolean TRUE i18n property use the Basic view. Any other
    // value, including null, uses NetFieldView.
    if (Boolean.TRUE.equals(i18nFlag))
    {
      // This field is for a document with i18n text in it, use
      // the fancier layout capabilities.
      return super.create(aElement);
    }
    return new NetFieldView(aElement);
  }


  /**
   * <p>Create caret</p>
   *
   * @return NetCaret caret
   */
  protected Caret createCaret()
  {
    return new NetCaret.UIResource();
  }


  /**
   * <p>Used by Swing</p>
   *
   * @param aGraphics object
   */
  protected void paintSafely(Graphics aGraphics)
  {
    NetLookAndFeel.toggleTextAntialiasing(aGraphics);
    super.paintSafely(aGraphics);
  }


  /**
   * <p>Updates the look of the background</p>
   *
   * @param aGraphics object
   */
  protected void paintBackground(Graphics aGraphics)
  {
    JTextComponent comp = getComponent();
    // Disabled or read-only fields are painted with the parent's background, so they blend into
    // the surrounding panel.
    if (comp.isEnabled() && comp.isEditable())
    {
      aGraphics.setColor(comp.getBackground());
    }
    else
    {
      aGraphics.setColor(NetUtils.getParentBackground(comp));
    }
    aGraphics.fillRect(0, 0, comp.getWidth(), comp.getHeight());
  }

}
