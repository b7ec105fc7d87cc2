package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.list.StatusListCellRenderer;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.validation.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * 
 * The NetListUI is a custom UI class, which installs the cell renderer of
 * the list.
 */
public class NetListUI extends BasicListUI
{
  //--------------------------------------------------------------------------
  // static methods
  //--------------------------------------------------------------------------

  /**
   * Creates a UI for a JList.
   * 
   * @param component
   *          The JComponent.
   * 
   * @return The UI
   * @see javax.swing.plaf.ComponentUI#createUI
   */
  public static ComponentUI createUI(JComponent component)
  {
    return new NetListUI();
  }

  //--------------------------------------------------------------------------
  // BasicListUI methods
  //--------------------------------------------------------------------------

  @Override
  protected void installDefaults()
  {
    super.installDefaults();
    UIManager.get("List.cellRenderer");
    installRenderer();
  }

  @Override
  protected PropertyChangeListener createPropertyChangeListener()
  {
    // The handler keeps a reference to this UI so that a model or validator change can re-run
    // installRenderer on the same list.
    return new NetPropertyChangeHandler(this);
  }

  /**
   * Replace the cell renderer with a custom one if look and feel can replace
   * it.
   * 
   */
  protected void installRenderer()
  {
    // Only a renderer the look and feel may replace is touched, so a renderer set by the
    // application survives model or property changes.
    if (NetUtils.lookAndFeelCanReplace(list.getCellRenderer()))
    {
      // A list whose model is a Validator, or that carries the "OrangeTouch.validator" client
      // property, gets the status renderer instead of the default one.
      if ((!(list.getModel() instanceof Validator))
          && (!ClientPropertyUtil.hasProperty(list, "OrangeTouch.validator")))
        list.setCellRenderer((ListCellRenderer) UIManager
            .get("List.cellRenderer"));
      else
        list.setCellRenderer(new StatusListCellRenderer.UIResource());
    }
  }

  //--------------------------------------------------------------------------
  // NetPropertyChangeHandler inner class
  //--------------------------------------------------------------------------

  public static class NetPropertyChangeHandler extends PropertyChangeHandler
  {
    private final NetListUI listUI;

    public NetPropertyChangeHandler(NetListUI ui)
    {
      // The qualified superclass constructor call is needed because PropertyChangeHandler is an
      // inner class of BasicListUI; this handler is static and must name its enclosing instance
      // explicitly.
      ui.super();
      this.listUI = ui;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
      // The base handler runs first so its own reaction to the model change is complete before the
      // renderer is chosen again.
      super.propertyChange(e);
      if ("model".equals(e.getPropertyName())
          || "OrangeTouch.validator".equals(e.getPropertyName()))
        listUI.installRenderer();
    }
  }

}
