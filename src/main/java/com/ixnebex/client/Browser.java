package com.ixnebex.client;

import com.ixnebex.model.Project;
import com.ixnebex.ui.GeneralOptionsPanel;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The browser program: its one frame, the open project, and the start.
 */
public class Browser
{ private static final Browser BROWSER = new Browser();
  /**
   * Built on the first call of getBrowserFrame rather than at class load, so main builds it on the
   * event thread.
   */
  private static BrowserFrame _browserFrame;
  private Project _project;

  public static Browser getBrowser()
  { return BROWSER;
  }//getBrowser

  public static BrowserFrame getBrowserFrame()
  { if ( _browserFrame == null )
    { _browserFrame = new BrowserFrame();
    }
    return _browserFrame;
  }//getBrowserFrame

  public String getProjectLabel()
  { return BrowserI18n.getI18n("Browser.ProjectLabel").getText();
  }//getProjectLabel

  public String getProjectsLabel()
  { return BrowserI18n.getI18n("Browser.ProjectsLabel").getText();
  }//getProjectsLabel

  public Project getProject()
  { return _project;
  }//getProject

  /**
   * Opens the project and puts its path at the front of the reopen list; a file that can't be
   * read is reported and changes nothing.
   */
  public void openProject(File file)
  { try
    { _project = new Project(file);
    }
    catch ( IOException e )
    { String text = BrowserI18n.getI18n("Browser.OpenFailed").getText();
      JOptionPane.showMessageDialog(getBrowserFrame(), MessageFormat.format(text, e.getMessage()),
                                    getBrowserFrame().getTitle(), JOptionPane.ERROR_MESSAGE);
      // The earlier project and the reopen list stay as they were.
      return;
    }
    List<String> projects = getBrowserFrame().getReopenProjects();
    // Removing first keeps each path once and moves a reopened one to the front: with [c, b, a],
    // opening b gives [b, c, a].
    projects.remove(file.getAbsolutePath());
    projects.add(0, file.getAbsolutePath());
    getBrowserFrame().setReopenProjects(projects);
  }//openProject

  public static void main(String[] args)
  { SwingUtilities.invokeLater(() ->
    { BrowserFrame frame = getBrowserFrame();
      GeneralOptionsPanel generalOptions = new GeneralOptionsPanel(frame.getCommandManager());
      // Filling from the stored options and saving them straight back puts them in force at start,
      // before any project is opened.
      generalOptions.fillPanel(null);
      generalOptions.savePanel(null);
      if ( args.length > 0 )
      { getBrowser().openProject(new File(args[0]));
      }
      frame.setVisible(true);
    });
  }//main
}//class Browser
