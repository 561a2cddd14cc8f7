/*
 * Shows a modal dialog for pruning the frame's list of recent projects. The list model starts as a
 * copy of the stored list, and Remove deletes the selected entries from that copy only. OK writes
 * the copy back through setReopenProjects, which also rebuilds the reopen submenu, then closes the
 * dialog; Cancel closes it without writing, so any removals are dropped.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.BorderLayout;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal editor of the frame's reopen-project list: Remove takes entries out, OK keeps the change.
 */
public class EditReloadProjectMenuDlg extends JDialog
{ private final DefaultListModel<String> _projects = new DefaultListModel<>();
  private final JList<String> _projectList = new JList<>(_projects);

  public EditReloadProjectMenuDlg(Window owner)
  { super(owner, MessageFormat.format(BrowserI18n.getI18n("EditReloadProjectMenuDlg.Title").getText(),
                                      Browser.getBrowser().getProjectLabel()), ModalityType.APPLICATION_MODAL);
    // Working on a copy keeps preferences untouched until OK is pressed.
    _projects.addAll(Browser.getBrowserFrame().getReopenProjects());
    JPanel buttons = new JPanel();
    JButton button = new JButton(BrowserI18n.getI18n("EditReloadProjectMenuDlg.Remove").getText());
    // The selected values are collected into their own list before removal starts, so removing
    // several entries at once does not disturb the loop.
    button.addActionListener(e -> _projectList.getSelectedValuesList().forEach(_projects::removeElement));
    buttons.add(button);
    button = new JButton(BrowserI18n.getI18n("EditReloadProjectMenuDlg.OK").getText());
    button.addActionListener(e ->
    { Browser.getBrowserFrame().setReopenProjects(Collections.list(_projects.elements()));
      dispose();
    });
    buttons.add(button);
    button = new JButton(BrowserI18n.getI18n("EditReloadProjectMenuDlg.Cancel").getText());
    button.addActionListener(e -> dispose());
    buttons.add(button);
    add(new JScrollPane(_projectList), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
  }//EditReloadProjectMenuDlg
}//class EditReloadProjectMenuDlg
