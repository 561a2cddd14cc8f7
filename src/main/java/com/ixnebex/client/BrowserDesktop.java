package com.ixnebex.client;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of the browser's frame; while cascading is on, each internal frame added goes down
 * and to the right of the one added before it.
 */
public class BrowserDesktop extends JDesktopPane
{ private static final int CASCADE_OFFSET = 25;
  private boolean _cascadeFrameOnAdd = true;
  /**
   * Kept even while cascading is off, so turning it back on goes on from the last frame added.
   */
  private JInternalFrame _lastAddedFrame;

  public void setCascadeFrameOnAdd(boolean cascade)
  { _cascadeFrameOnAdd = cascade;
  }//setCascadeFrameOnAdd

  @Override
  protected void addImpl(Component comp, Object constraints, int index)
  { if ( comp instanceof JInternalFrame )
    { if ( _cascadeFrameOnAdd && _lastAddedFrame != null )
      { comp.setLocation(_lastAddedFrame.getX() + CASCADE_OFFSET, _lastAddedFrame.getY() + CASCADE_OFFSET);
      }
      _lastAddedFrame = (JInternalFrame) comp;
    }
    super.addImpl(comp, constraints, index);
  }//addImpl
}//class BrowserDesktop
