/*
 * Exercises the browser end to end through its shared frame, its General options page and the
 * dialogs they open. Before each test the browser's preferences node is removed, so stored options
 * and recent lists start empty. The frame, the Browser and the auto-saver are singletons, though,
 * so in-memory settings and the open project carry over between tests; tests that depend on
 * options save a default-filled page first. Helpers find components depth-first by type, drive
 * modal dialogs, and run a field's input check.
 */
package com.ixnebex.client;

import static com.ixnebex.ui.GeneralOptionsPanel.*;
import static org.junit.Assert.*;

import com.ixnebex.ui.GeneralOptionsPanel;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.swing.RmaJIntegerField;

/**
 * The browser's jobs, run through its frame, its General options page and their dialogs.
 */
public class BrowserTest
{ @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();
  /**
   * The same frame the code under test reaches through Browser.getBrowserFrame, shared by every
   * test in the run.
   */
  private final BrowserFrame _frame = Browser.getBrowserFrame();

  /**
   * Removes the whole node, the ReopenProjects child included; getNode later recreates nodes as
   * they are needed.
   */
  @Before
  public void clearPreferences() throws Exception
  { Preferences.userNodeForPackage(Browser.class).removeNode();
  }//clearPreferences

  @Test
  public void startOpensFrameWithStoredOptionsAndProject() throws Exception
  { File project = _tmp.newFile("start.prj");
    // main fills and saves an options page at start, so this stored delay is expected to reach
    // ToolTipManager.
    getPreferencesNode().putInt(TOOLTIP_INITIAL_DELAY_MILLIS_PROP, 321);
    // main queues its work with invokeLater; the invokeAndWait below is queued after it, so the
    // checks run only once start-up has finished.
    Browser.main(new String[] { project.getPath() });
    SwingUtilities.invokeAndWait(() ->
    { assertTrue(_frame.isShowing());
      assertEquals("File", _frame.getJMenuBar().getMenu(0).getText());
      assertEquals("Tools", _frame.getJMenuBar().getMenu(1).getText());
      assertSame(_frame.getDesktop(), _frame.getContentPane());
      assertEquals(321, ToolTipManager.sharedInstance().getInitialDelay());
      // The empty temporary file exists, so it loads as a project with no properties.
      assertEquals(project, Browser.getBrowser().getProject().getFile());
    });
  }//startOpensFrameWithStoredOptionsAndProject

  @Test
  public void optionsMenuShowsTheGeneralPage() throws Exception
  { withDialog(optionsItem()::doClick, dlg ->
    { GeneralOptionsPanel page = find(dlg, GeneralOptionsPanel.class).get(0);
      assertEquals("General", dlg.getTitle());
      // Counts the page's components other than labels; 13 are expected.
      assertEquals(13, page.getComponentCount() - find(page, JLabel.class).size());
      assertEquals("Load last Project on startup", find(page, JCheckBox.class).get(0).getText());
      assertTrue(find(page, JLabel.class).get(3).getText().startsWith("Projects"));
      click(dlg, "Cancel");
    });
  }//optionsMenuShowsTheGeneralPage

  @Test
  public void fillPanelShowsStoredOptionsOrDefaults()
  { GeneralOptionsPanel page = filledPage();
    List<Boolean> checks = find(page, JCheckBox.class).stream().map(JCheckBox::isSelected).collect(Collectors.toList());
    // Defaults with empty preferences, in depth-first order; box 6 controls tooltips and box 7
    // controls cascading, as later tests use them.
    assertEquals(Arrays.asList(false, true, false, true, true, false, true, true), checks);
    // Field 3 is the reload count, whose default is 5.
    assertEquals("5", fields(page).get(3).getText());
    getPreferencesNode().putInt(TOOLTIP_DISMISS_DELAY_MILLIS_PROP, 7500);
    page.fillPanel(null);
    // The dismiss field shows whole seconds, so the stored 7500 ms appears as 7.
    assertEquals("7", fields(page).get(1).getText());
  }//fillPanelShowsStoredOptionsOrDefaults

  @Test
  public void okStoresTheOptionsAndPutsThemInForce() throws Exception
  { withDialog(optionsItem()::doClick, dlg ->
    { GeneralOptionsPanel page = find(dlg, GeneralOptionsPanel.class).get(0);
      // Unticks the tooltips box, which starts ticked by default.
      find(page, JCheckBox.class).get(6).doClick();
      // Field 1 takes seconds and field 2 takes milliseconds: 9 is stored as 9000 and 123 as 123.
      fields(page).get(1).setText("9");
      fields(page).get(2).setText("123");
      click(dlg, "OK");
    });
    assertFalse(getPreferencesNode().getBoolean(SHOW_TOOLTIPS_PROP, true));
    assertEquals(9000, getPreferencesNode().getInt(TOOLTIP_DISMISS_DELAY_MILLIS_PROP, 0));
    assertFalse(ToolTipManager.sharedInstance().isEnabled());
    assertEquals(9000, ToolTipManager.sharedInstance().getDismissDelay());
    assertEquals(123, ToolTipManager.sharedInstance().getInitialDelay());
  }//okStoresTheOptionsAndPutsThemInForce

  @Test
  public void showToolTipsBoxTurnsTheDelayFieldsOnAndOff()
  { getPreferencesNode().putBoolean(SHOW_TOOLTIPS_PROP, false);
    GeneralOptionsPanel page = filledPage();
    assertFalse(fields(page).get(1).isEnabled());
    find(page, JCheckBox.class).get(6).doClick();
    assertTrue(fields(page).get(1).isEnabled() && fields(page).get(2).isEnabled());
  }//showToolTipsBoxTurnsTheDelayFieldsOnAndOff

  @Test
  public void fieldsRefuseBadValuesAndEmptyAutoSaveIsSavedAsZero()
  { GeneralOptionsPanel page = filledPage();
    RmaJIntegerField reloadCnt = fields(page).get(3);
    RmaJIntegerField dismissDelay = fields(page).get(1);
    // The reload count accepts only whole numbers of 1 or more and refuses empty text, while the
    // dismiss delay accepts 0.
    assertFalse(verify(reloadCnt, "0"));
    assertFalse(verify(reloadCnt, ""));
    assertFalse(verify(reloadCnt, "x"));
    assertTrue(verify(reloadCnt, "1"));
    assertFalse(verify(dismissDelay, "-1"));
    assertTrue(verify(dismissDelay, "0"));
    fields(page).get(0).setText("");
    page.savePanel(null);
    // The fallback of -1 shows that something was written: an empty auto-save field is stored as
    // 0.
    assertEquals(0, getPreferencesNode().getInt(AUTO_SAVE_INTERVAL_PROP, -1));
  }//fieldsRefuseBadValuesAndEmptyAutoSaveIsSavedAsZero

  @Test
  public void reloadProjectEditorRemovesOnOkAndKeepsOnCancel() throws Exception
  { _frame.setReopenProjects(Arrays.asList("c", "b", "a"));
    // The page does not have to be shown for its first button to open the editor.
    JButton edit = find(new GeneralOptionsPanel(null), JButton.class).get(0);
    withDialog(edit::doClick, dlg ->
    { find(dlg, JList.class).get(0).setSelectedIndex(1);
      click(dlg, "Remove");
      click(dlg, "OK");
    });
    assertEquals(Arrays.asList("c", "a"), _frame.getReopenProjects());
    withDialog(edit::doClick, dlg ->
    { find(dlg, JList.class).get(0).setSelectedIndex(0);
      click(dlg, "Remove");
      click(dlg, "Cancel");
    });
    assertEquals(Arrays.asList("c", "a"), _frame.getReopenProjects());
  }//reloadProjectEditorRemovesOnOkAndKeepsOnCancel

  @Test
  public void reopenMenuListsTheNewestProjectsUpToTheCountAndOpensThem() throws Exception
  { GeneralOptionsPanel page = filledPage();
    // Puts the default options, among them the reload count, into force on the shared frame.
    page.savePanel(null);
    File[] projects = { _tmp.newFile("a.prj"), _tmp.newFile("b.prj"), _tmp.newFile("c.prj") };
    for ( File project : projects )
    { Browser.getBrowser().openProject(project);
    }
    // After opening a, b and c, the list is [c, b, a]; a count of 2 trims it to [c, b], item 1 is
    // b, and reopening b makes [b, c].
    fields(page).get(3).setText("2");
    page.savePanel(null);
    JMenu reopen = (JMenu) _frame.getJMenuBar().getMenu(0).getItem(0);
    assertEquals(2, reopen.getItemCount());
    reopen.getItem(1).doClick();
    assertEquals(projects[1], Browser.getBrowser().getProject().getFile());
    assertEquals(Arrays.asList(projects[1].getPath(), projects[2].getPath()), _frame.getReopenProjects());
  }//reopenMenuListsTheNewestProjectsUpToTheCountAndOpensThem

  @Test
  public void projectThatCannotBeReadIsReportedAndChangesNothing() throws Exception
  { File project = _tmp.newFile("good.prj");
    Browser.getBrowser().openProject(project);
    // The temporary root is a directory, so opening it shows an error dialog, which is closed
    // unread.
    withDialog(() -> Browser.getBrowser().openProject(_tmp.getRoot()), JDialog::dispose);
    assertEquals(project, Browser.getBrowser().getProject().getFile());
    assertEquals(Arrays.asList(project.getPath()), _frame.getReopenProjects());
  }//projectThatCannotBeReadIsReportedAndChangesNothing

  @Test
  public void autoSaverWritesTheOpenProjectEveryIntervalUntilZero()
  { File project = new File(_tmp.getRoot(), "auto.prj");
    Browser.getBrowser().openProject(project);
    GeneralOptionsPanel page = filledPage();
    fields(page).get(0).setText("1");
    page.savePanel(null);
    // Reachable because the test is in the same package as the auto-saver.
    Timer timer = ProjectAutoSaver.getInstance()._timer;
    assertTrue(timer.isRunning());
    // An interval of 1 minute is 60000 ms.
    assertEquals(60000, timer.getDelay());
    // Runs the timer's action directly instead of waiting a minute.
    timer.getActionListeners()[0].actionPerformed(null);
    assertTrue(project.exists());
    fields(page).get(0).setText("0");
    page.savePanel(null);
    assertFalse(timer.isRunning());
  }//autoSaverWritesTheOpenProjectEveryIntervalUntilZero

  @Test
  public void desktopCascadesFramesAddedWhileTheOptionIsOn()
  { GeneralOptionsPanel page = filledPage();
    // Saving the defaults turns cascading on, since box 7 starts ticked.
    page.savePanel(null);
    JInternalFrame first = new JInternalFrame();
    JInternalFrame second = new JInternalFrame();
    _frame.getDesktop().add(first);
    _frame.getDesktop().add(second);
    // The second frame is placed 25 pixels right of and below the first.
    assertTrue(second.getX() > first.getX() && second.getY() > first.getY());
    find(page, JCheckBox.class).get(7).doClick();
    page.savePanel(null);
    JInternalFrame third = new JInternalFrame();
    third.setLocation(3, 4);
    _frame.getDesktop().add(third);
    // With cascading off, the location set before adding is kept.
    assertEquals(new Point(3, 4), third.getLocation());
  }//desktopCascadesFramesAddedWhileTheOptionIsOn

  private static GeneralOptionsPanel filledPage()
  { GeneralOptionsPanel page = new GeneralOptionsPanel(null);
    page.fillPanel(null);
    return page;
  }//filledPage

  private static JMenuItem optionsItem()
  { return Browser.getBrowserFrame().getJMenuBar().getMenu(1).getItem(0);
  }//optionsItem

  private static boolean verify(RmaJIntegerField field, String text)
  { field.setText(text);
    // Runs the same check the field applies when focus tries to leave it.
    return field.getInputVerifier().verify(field);
  }//verify

  /**
   * Runs action on the event thread and drive on the modal dialog that it shows; a failing drive
   * closes the dialog and fails the test.
   */
  private static void withDialog(Runnable action, Consumer<JDialog> drive) throws Exception
  { Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() ->
    { SwingUtilities.invokeLater(() ->
      { Window[] shown = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).toArray(Window[]::new);
        try
        { drive.accept((JDialog) shown[0]);
        }
        catch ( Throwable t )
        { failure[0] = t;
          Arrays.stream(shown).forEach(Window::dispose);
        }
      });
      action.run();
    });
    // Waits until events queued before it, such as those from the closing dialog, have run.
    SwingUtilities.invokeAndWait(() -> { });
    if ( failure[0] != null )
    { throw new AssertionError(failure[0]);
    }
  }//withDialog

  private static List<RmaJIntegerField> fields(Container page)
  { return find(page, RmaJIntegerField.class);
  }//fields

  /**
   * Lists a parent before its children, in component order; the indexes used in the tests depend
   * on this order.
   */
  private static <T> List<T> find(Container container, Class<T> type)
  { List<T> found = new ArrayList<>();
    for ( java.awt.Component child : container.getComponents() )
    { if ( type.isInstance(child) )
      { found.add(type.cast(child));
      }
      if ( child instanceof Container )
      { found.addAll(find((Container) child, type));
      }
    }
    return found;
  }//find

  private static void click(Container container, String text)
  { find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
  }//click
}//class BrowserTest
