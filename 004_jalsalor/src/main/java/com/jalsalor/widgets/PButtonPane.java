package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * A Panel which can include an arbitrary number of buttons. It divides them into three groups
 * (west, center, east) and paints the button area background.
 */
public class PButtonPane extends PPanel {

  /**
   * Creates a button pane without any buttons.
   */
  public PButtonPane() {
    this(null, null, null);
  }

  /**
   * Creates a button pane with an arbitrary number of buttons. It divides them into three groups (west, center, east) and
   * paints the button area background.
   * 
   * @param theWestButtons -
   *          the buttons that are placed at the west section
   * @param theCenterButtons -
   *          the buttons that are placed at the center section
   * @param theEastButtons -
   *          the buttons that are placed at the east section
   */
  public PButtonPane(AbstractButton[] theWestButtons, AbstractButton[] theCenterButtons, AbstractButton[] theEastButtons) {

        // RowAlignLayout has to be installed before buttons are added, because the West, Center
        // and East constraints are only read by that layout.
        setLayout(new RowAlignLayout());
    initButtonArea(theWestButtons, "West");
    initButtonArea(theCenterButtons, "Center");
    initButtonArea(theEastButtons, "East");
    // paint standard button area background:
    setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    setVisibleUpperEdge(true);
    setVisibleLeadingEdge(false);
    setVisibleTrailingEdge(false);
    setVisibleLowerEdge(false);
  }

  /**
   * Adds the buttons to the pane with the given constraint.
   */
  private void initButtonArea(AbstractButton[] theButtons, String theConstraint) {
    // A null or empty array adds nothing; this is how the no-argument constructor gets an empty
    // pane.
    if (theButtons == null || theButtons.length < 1) {
      return;
    }
    for (int i = 0; i < theButtons.length; i++) {
      add(theButtons[i], theConstraint);
    }
  }

  /**
   * Returns button at index . <br>
   * 
   * @param theIndex
   *          position at which the button is searched on. 0 is the left.
   * @return button. If the given index is out of bound the method returns null.
   */
  public AbstractButton getButtonAt(int theIndex) {
    // The index counts only buttons, so components that are not buttons are skipped and do not
    // shift the position.
    int _ctr = 0;
    for (int i = 0; i < getComponents().length; i++) {
      Component _c = getComponent(i);
      if (_c instanceof AbstractButton) {
        if (_ctr == theIndex) {
          return (AbstractButton) _c;
        }
        _ctr++;
      }
    }
    return null;
  }

  /**
   * Search method for finding buttons with a specific text . <br>
   * 
   * @param theText
   *          - text of the wanted button
   * @return button. If no such button is registered in the button pane the method returns null.
   */
  public AbstractButton getButtonByText(String theText) {
    return getButtonByProperty("getText", theText);
  }

  /**
   * Search method for finding buttons with a specific action command . <br>
   * 
   * @param theActionCommand
   *          - action command of the wanted button
   * @return button. If no such button is registered in the button pane the method returns null.
   */
  public AbstractButton getButtonByCommand(String theActionCommand) {
    return getButtonByProperty("getActionCommand", theActionCommand);
  }

  /**
   * Search method for finding buttons with a specific icon . <br>
   * 
   * @param theIcon
   *          - icon of the wanted button
   * @return button. If no such button is registered in the button pane the method returns null.
   */
  public AbstractButton getButtonByIcon(Icon theIcon) {
    return getButtonByProperty("getIcon", theIcon);
  }

  /**
   * Method for finding a button with a specific property . <br>
   * 
   * @param theMethodName
   *          - name of the method for getting the property
   * @param theProperty
   *          the value of the property to search on. The property must be an object.
   * @return button. If no such button is registered in the button pane the method returns null.
   */
  private AbstractButton getButtonByProperty(String theMethodName, Object theProperty) {
    for (int i = 0; i < getComponents().length; i++) {
      try {
        if (!(getComponents()[i] instanceof AbstractButton)) {
          continue;
        }
        AbstractButton _btn = (AbstractButton) getComponents()[i];
        // The getter is looked up by name through reflection, so any public no-argument method of
        // the button's class works.
        Method _meth = _btn.getClass().getMethod(theMethodName, (Class[]) null);
        Object _rc = _meth.invoke(_btn, (Object[]) null);
        // A null property throws here; the exception is caught and ends the search, so the result
        // is null.
        if (theProperty.equals(_rc)) {
          return _btn;
        }
      } catch (Exception e) {
        // _ignore
        break;
      }
    }
    return null;
  }

}
