package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A page of the options dialog: shows its options and saves them.
 */
public abstract class PropertiesPage extends JPanel
{ protected CommandManager _cmdManager;

  public PropertiesPage(LayoutManager layout)
  { super(layout);
  }//PropertiesPage

  /**
   * _cmdManager stays null until this is called.
   */
  public void setCommandManager(CommandManager cmdManager)
  { _cmdManager = cmdManager;
  }//setCommandManager

  /**
   * Callers pass null when no project is open.
   */
  public abstract void fillPanel(Project project);

  public abstract boolean savePanel(Project project);

  public abstract String getTabName();
}//class PropertiesPage
