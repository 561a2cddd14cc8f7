package com.ixnebex.client;

import com.ixnebex.model.Project;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

/**
 * Saves the open project every few minutes.
 */
public class ProjectAutoSaver
{ private static final ProjectAutoSaver INSTANCE = new ProjectAutoSaver();
  /**
   * The delay of 0 is never used: the timer starts only once setSaveInterval gets a positive
   * value. Package-private so the test can reach it.
   */
  final Timer _timer = new Timer(0, e -> saveProject());

  public static ProjectAutoSaver getInstance()
  { return INSTANCE;
  }//getInstance

  /**
   * Saves every minutes minutes from now on; 0 stops the saving.
   */
  public void setSaveInterval(int minutes)
  { _timer.stop();
    if ( minutes > 0 )
    { int millis = (int) TimeUnit.MINUTES.toMillis(minutes);
      _timer.setInitialDelay(millis);
      _timer.setDelay(millis);
      _timer.start();
    }
  }//setSaveInterval

  private void saveProject()
  { Project project = Browser.getBrowser().getProject();
    // With no project open, a tick saves nothing. A failed save is printed, and the timer goes on.
    if ( project != null )
    { try
      { project.save();
      }
      catch ( IOException e )
      { e.printStackTrace();
      }
    }
  }//saveProject
}//class ProjectAutoSaver
