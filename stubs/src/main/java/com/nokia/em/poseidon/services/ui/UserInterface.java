/* Stand-in for the host platform: the UI service. It holds the main frame with its menu bar and
 * toolbar, and loads UI configurations: an XML file that names the action classes with the rule
 * classes of each, and the menu and toolbar items that show them:
 *   <ui>
 *     <actions><action class="a.B"><rule class="a.R"/></action></actions>
 *     <menubar><menu name="Menu.File"><item action="a.B"/><separator/></menu></menubar>
 *     <toolbar><item action="a.B"/><separator/></toolbar>
 *   </ui>
 * A menu named N takes its text from the base bundle's N_Text and N_Mnemonic. */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.jalsalor.widgets.PMenuBar;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserInterface
{
   private final JFrame myFrame = new JFrame();
   private final Menu myMenu = new Menu();
   private final Map<String, List<Component>> myComponents = new HashMap<String, List<Component>>();
   private final Map<String, List<PoseidonAction>> myActions = new HashMap<String, List<PoseidonAction>>();

   /**
    * Builds the frame; call on the event dispatch thread.
    */
   public UserInterface()
   {
      myFrame.setJMenuBar(myMenu.getMenuBar());
      myFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      myFrame.setSize(1024, 768);
      myFrame.setLocationRelativeTo(null);
   }

   public JFrame getFrame()
   {
      return myFrame;
   }

   public Menu getMenu()
   {
      return myMenu;
   }

   public void setVisible(boolean aVisible)
   {
      myFrame.setVisible(aVisible);
   }

   /**
    * Creates the actions and rules of the configuration, registers the actions and adds their menu
    * and toolbar items.
    *
    * @return the id of the configuration, for removeUIConfiguration
    */
   public String loadUIConfiguration(URL aConfiguration)
   {
      String id = aConfiguration.toString();
      List<Component> components = new ArrayList<Component>();
      List<PoseidonAction> actions = new ArrayList<PoseidonAction>();
      try
      {
         InputStream in = aConfiguration.openStream();
         Document document;
         try
         {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
         }
         finally
         {
            in.close();
         }
         for (Element element : children(document.getDocumentElement(), "actions"))
         {
            for (Element actionElement : children(element, "action"))
            {
               PoseidonAction action = (PoseidonAction) Class.forName(actionElement.getAttribute("class")).newInstance();
               for (Element rule : children(actionElement, "rule"))
               {
                  action.addRule((ActionRule) Class.forName(rule.getAttribute("class")).newInstance());
               }
               ActionRegistry.getInstance().register(action);
               actions.add(action);
            }
         }
         for (Element menuBar : children(document.getDocumentElement(), "menubar"))
         {
            for (Element menuElement : children(menuBar, "menu"))
            {
               JMenu menu = findMenu(menuElement.getAttribute("name"));
               if (menu == null)
               {
                  menu = new JMenu();
                  menu.setName(menuElement.getAttribute("name"));
                  myMenu.getMenuBar().add(menu);
                  components.add(menu);
               }
               addItems(menuElement, menu.getPopupMenu(), components);
            }
         }
         for (Element toolBar : children(document.getDocumentElement(), "toolbar"))
         {
            addItems(toolBar, myMenu.getMenuBar().getToolBar(), components);
         }
      }
      catch (Exception e)
      {
         throw new IllegalArgumentException("Cannot load the UI configuration " + id, e);
      }
      Localizer localizer = LocalizerRegistry.lookup("swing");
      localizer.setResourceBundle(I18n.getI18n().getBaseBundle());
      localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myMenu.getMenuBar()));
      myComponents.put(id, components);
      myActions.put(id, actions);
      myMenu.getMenuBar().revalidate();
      return id;
   }

   /**
    * Removes the items, menus and actions that the configuration added.
    */
   public void removeUIConfiguration(String anId)
   {
      List<Component> components = myComponents.remove(anId);
      if (components != null)
      {
         for (Component component : components)
         {
            Container parent = component.getParent();
            if (parent != null)
            {
               parent.remove(component);
            }
         }
         for (PoseidonAction action : myActions.remove(anId))
         {
            ActionRegistry.getInstance().unregister(action);
         }
         myMenu.getMenuBar().revalidate();
         myMenu.getMenuBar().repaint();
      }
   }

   private JMenu findMenu(String aName)
   {
      for (int i = 0; i < myMenu.getMenuBar().getMenuCount(); i++)
      {
         JMenu menu = myMenu.getMenuBar().getMenu(i);
         if (menu != null && aName.equals(menu.getName()))
         {
            return menu;
         }
      }
      return null;
   }

   private void addItems(Element aParent, Container aTarget, List<Component> someAdded) throws ClassNotFoundException
   {
      for (Element element : children(aParent, null))
      {
         Component component;
         if ("separator".equals(element.getTagName()))
         {
            component = aTarget instanceof JToolBar ? new JToolBar.Separator() : new JPopupMenu.Separator();
         }
         else
         {
            PoseidonAction action = ActionRegistry.getInstance().get(Class.forName(element.getAttribute("action")));
            AbstractButton button = aTarget instanceof JToolBar ? new JButton(action) : new JMenuItem(action);
            button.setName(action.getClass().getSimpleName());
            button.setFocusable(!(aTarget instanceof JToolBar));
            component = button;
         }
         aTarget.add(component);
         someAdded.add(component);
      }
   }

   /**
    * @return the child elements of the tag, or all child elements when the tag is null
    */
   private static List<Element> children(Element aParent, String aTag)
   {
      List<Element> result = new ArrayList<Element>();
      NodeList nodes = aParent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         if (node instanceof Element && (aTag == null || aTag.equals(((Element) node).getTagName())))
         {
            result.add((Element) node);
         }
      }
      return result;
   }

   /** The frame's menu. */
   public static class Menu
   {
      private final PMenuBar myMenuBar = new PMenuBar();

      public PMenuBar getMenuBar()
      {
         return myMenuBar;
      }
   }
}
