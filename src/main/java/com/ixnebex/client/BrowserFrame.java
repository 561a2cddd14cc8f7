/*
 * Builds the browser's main window and keeps its list of recently opened projects. The desktop is
 * the content pane; the File menu holds a Reopen submenu, and the Tools menu holds an Options item
 * that shows a GeneralOptionsPanel in a confirm dialog. The recent list lives only in preferences
 * under the ReopenProjects node: getReopenProjects reads it, setReopenProjects rewrites it and
 * then rebuilds the submenu. The submenu shows at most _maxReopenProjectCnt entries, and each
 * entry reopens its path through Browser.openProject, which writes the list back with that path
 * first.
 */
package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GeneralOptionsPanel;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The browser's main window: the desktop under the File and Tools menus.
 */
public class BrowserFrame extends JFrame
{ public static final String REOPEN_PROJECTS_NODE_NAME = "ReopenProjects";
  /**
   * Created with the frame, so the ReopenProjects node is reachable as soon as the constructor
   * runs.
   */
  private final BrowserPreferences _preferences = new BrowserPreferences();
  private final BrowserDesktop _desktop = new BrowserDesktop();
  private final CommandManager _commandManager = new CommandManager();
  private final JMenu _reopenMenu;
  /**
   * Holds the default until setMaxReopenProjectCnt is called; buildReopenMenu reads it on every
   * rebuild.
   */
  private int _maxReopenProjectCnt = GeneralOptionsPanel.RELOAD_PROJECT_MENUS_CNT_DEFAULT;

  public BrowserFrame()
  { super(BrowserI18n.getI18n("BrowserFrame.Title").getText());
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setContentPane(_desktop);
    JMenuBar menuBar = new JMenuBar();
    JMenu menu = new JMenu(BrowserI18n.getI18n("BrowserFrame.File").getText());
    String reopenText = BrowserI18n.getI18n("BrowserFrame.Reopen").getText();
    // The reopen text is a pattern whose first argument is filled with the project label.
    _reopenMenu = new JMenu(MessageFormat.format(reopenText, Browser.getBrowser().getProjectLabel()));
    menu.add(_reopenMenu);
    menuBar.add(menu);
    menu = new JMenu(BrowserI18n.getI18n("BrowserFrame.Tools").getText());
    JMenuItem item = new JMenuItem(BrowserI18n.getI18n("BrowserFrame.Options").getText());
    item.addActionListener(e -> showOptions());
    menu.add(item);
    menuBar.add(menu);
    setJMenuBar(menuBar);
    setSize(800,600);
    // Must follow the assignment of _reopenMenu; fills the submenu from paths stored in earlier
    // runs.
    buildReopenMenu();
  }//BrowserFrame

  /**
   * Builds a fresh page on each call and fills it from the open project, which is null while none
   * is open; only OK saves it, while Cancel or closing the dialog leaves the stored options as
   * they were.
   */
  private void showOptions()
  { GeneralOptionsPanel page = new GeneralOptionsPanel(_commandManager);
    Project project = Browser.getBrowser().getProject();
    page.fillPanel(project);
    int answer = JOptionPane.showConfirmDialog(this, page, page.getTabName(),
                                               JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    if ( answer == JOptionPane.OK_OPTION )
    { page.savePanel(project);
    }
  }//showOptions

  public BrowserPreferences getPreferences()
  { return _preferences;
  }//getPreferences

  public BrowserDesktop getDesktop()
  { return _desktop;
  }//getDesktop

  public CommandManager getCommandManager()
  { return _commandManager;
  }//getCommandManager

  /**
   * Trims the stored list as well as the menu, so dropped paths are deleted from preferences and
   * do not come back when the count is raised. For example, with [c, b, a] stored and cnt 2, [c,
   * b] is written back; with cnt 5 the list stays whole.
   */
  public void setMaxReopenProjectCnt(int cnt)
  { _maxReopenProjectCnt = cnt;
    List<String> projects = getReopenProjects();
    setReopenProjects(projects.subList(0, Math.min(cnt, projects.size())));
  }//setMaxReopenProjectCnt

  /**
   * The paths of the recent projects, newest first, kept under the keys "0", "1", ... of the
   * ReopenProjects node.
   */
  public List<String> getReopenProjects()
  { Preferences prefs = _preferences.getNode(REOPEN_PROJECTS_NODE_NAME);
    List<String> projects = new ArrayList<>();
    String path;
    // The key asked for is the current list size, so reading stops at the first missing key; with
    // "0" and "2" stored but no "1", only the path under "0" is returned.
    while ( (path = prefs.get(Integer.toString(projects.size()), null)) != null )
    { projects.add(path);
    }
    return projects;
  }//getReopenProjects

  public void setReopenProjects(List<String> projects)
  { Preferences prefs = _preferences.getNode(REOPEN_PROJECTS_NODE_NAME);
    // Clearing first removes keys left over from a longer list; without it, writing 2 paths over 3
    // would leave key "2", and the read loop would return it as a third path. If clearing fails,
    // the error is printed and the paths are still written.
    try
    { prefs.clear();
    }
    catch ( BackingStoreException e )
    { e.printStackTrace();
    }
    // Writes path i under key i, the layout that getReopenProjects reads back.
    for ( int i = 0; i < projects.size(); i++ )
    { prefs.put(Integer.toString(i), projects.get(i));
    }
    // Rebuilt here so that every change to the stored list, including trimming and reopening,
    // shows in the submenu.
    buildReopenMenu();
  }//setReopenProjects

  private void buildReopenMenu()
  { _reopenMenu.removeAll();
    List<String> projects = getReopenProjects();
    // A stored list longer than the maximum count is kept in preferences but only its newest
    // entries are shown.
    for ( String path : projects.subList(0, Math.min(_maxReopenProjectCnt, projects.size())) )
    { JMenuItem item = new JMenuItem(path);
      // Each item keeps its own path; clicking it moves that path to the front, which rebuilds
      // this submenu through setReopenProjects.
      item.addActionListener(e -> Browser.getBrowser().openProject(new File(path)));
      _reopenMenu.add(item);
    }
  }//buildReopenMenu
}//class BrowserFrame
