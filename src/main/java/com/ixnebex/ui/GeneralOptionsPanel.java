/*
 * Builds an options page of check boxes and integer fields in one GridBagLayout grid, and moves
 * their values to and from the "GeneralOptions" preferences node. The constructor builds the
 * controls and then wires the listeners. fillPanel reads each key, with a default, into its
 * control. savePanel writes the controls back to the node and also applies the new values at once
 * to the browser frame, the project auto-saver, the shared ToolTipManager and the desktop. The
 * tooltip dismiss delay is edited in seconds but stored in milliseconds.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.ProjectAutoSaver;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.editors.EditReloadProjectMenuDlg;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * Page to set general options for the application
 */
public class GeneralOptionsPanel extends PropertiesPage
{ public static final String GENERAL_OPTIONS_NODE_NAME = "GeneralOptions";
  public static final String LOAD_LAST_PROJECT_PROP = "LoadLastProjectOnStartup";
  public static final String ASK_TO_EXIT_APP_PROP = "AskToExitApp";
  public static final String AUTO_SAVE_INTERVAL_PROP = "AutoSaveInterval";
  public static final String SHOW_STARTUP_SCREEN_PROP = "ShowStartupScreen";
  public static final String ASK_TO_SAVE_PROJECT_PROP = "AskToSaveProject";
  public static final String RESTORE_LAYOUT_PROP = "RestoreLayout";
  public static final String SYNC_PROJECT_TREE_PROP = "SyncProjectTree";
  public static final String SHOW_TOOLTIPS_PROP = "ShowToolTips";
  /**
   * Stored in milliseconds, while _tooltipDismissDelayField shows whole seconds; fillPanel and
   * savePanel convert between the two.
   */
  public static final String TOOLTIP_DISMISS_DELAY_MILLIS_PROP = "ToolTipsDismissDelayMillis";
  public static final String TOOLTIP_INITIAL_DELAY_MILLIS_PROP = "ToolTipsInitialDelayMillis";
  public static final String CASCADE_INTERNAL_WINDOWS = "CascadeInternalWindows";
  public static final String RELOAD_PROJECT_MENUS_CNT = "ReloadProjectMenusCnt";
  /**
   * Used both as the read default in fillPanel and as the value passed for an undefined field in
   * savePanel.
   */
  public static final int RELOAD_PROJECT_MENUS_CNT_DEFAULT = 5;
  private JCheckBox _loadLastProjectCheck;
  private JCheckBox _showStartupScreenCheck;
  private JCheckBox _askToSaveProjectCheck;
  private RmaJIntegerField _autoSaveIntervalFld;
  private JCheckBox _restoreLayoutCheck;
  private JCheckBox _syncProjectTreeCheck;
  private JCheckBox _showToolTipsCheck;
  /**
   * Holds seconds, unlike _tooltipInitialDelayField, which holds milliseconds.
   */
  private RmaJIntegerField _tooltipDismissDelayField;
  private RmaJIntegerField _tooltipInitialDelayField;
  private JCheckBox _cascadeInternalWindowsCheck;
  private RmaJIntegerField _reloadPrjMenuCntFld;
  private JButton _editReloadPrjBtn;
  private JCheckBox _showExitConfirmCheck;

  /**
   * buildControls must run before addListeners, because the listeners attach to controls it
   * creates. Stored values are not loaded here; the controls keep their built values until
   * fillPanel is called.
   */
  public GeneralOptionsPanel(CommandManager cmdManager)
  { super(new GridBagLayout());
    setCommandManager(cmdManager);
    buildControls();
    addListeners();
  }//GeneralOptionsPanel

  protected void buildControls()
  { Object args[] = new Object[1];
    args[0] = Browser.getBrowser().getProjectLabel();
    _loadLastProjectCheck = BrowserI18n.getI18n("GeneralOptionsPage.LoadLastProject").createJCheckBox(args);
    // A single constraints object is reused for every row, so each block resets the fields it
    // depends on. Values it does not reset carry over from the block above, and gridy++ starts the
    // next row.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_loadLastProjectCheck,gbc);

    _showExitConfirmCheck = BrowserI18n.getI18n("GeneralOptionsPage.ShowExitConfirm").createJCheckBox(args);
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_showExitConfirmCheck,gbc);

    _showStartupScreenCheck = BrowserI18n.getI18n("GeneralOptionsPage.ShowStartupScreenLabel").createJCheckBox();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_showStartupScreenCheck,gbc);

    _askToSaveProjectCheck = BrowserI18n.getI18n("GeneralOptionsPage.AskToSaveProject").createJCheckBox(args);
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_askToSaveProjectCheck,gbc);

    _restoreLayoutCheck = BrowserI18n.getI18n("GeneralOptionsPage.RestoreLayout").createJCheckBox();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_restoreLayoutCheck,gbc);

    _syncProjectTreeCheck = BrowserI18n.getI18n("GeneralOptionsPage.SyncProjecTree").createJCheckBox(args);
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_syncProjectTreeCheck,gbc);

    // Two-cell row: the label takes column 0 alone, and the field goes to column 1 with weightx 1
    // so that it absorbs the extra width. The insets carry over from the previous block.
    JLabel label = BrowserI18n.getI18n("GeneralOptionsPage.AutoSaveLabel").createJLabel(args);
    gbc.gridy++;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.NONE;
    add(label,gbc);
    // Starts at 0; fillPanel overwrites it with the stored interval.
    _autoSaveIntervalFld = new RmaJIntegerField(0,5);
    label.setLabelFor(_autoSaveIntervalFld);
    gbc.gridx++;
    gbc.weighty=0;
    gbc.weightx=1;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    add(_autoSaveIntervalFld,gbc);

    _showToolTipsCheck = BrowserI18n.getI18n("GeneralOptionsPage.ShowToolTips").createJCheckBox();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_showToolTipsCheck,gbc);

    label = BrowserI18n.getI18n("GeneralOptionsPage.ToolTipsDismissDelaySeconds").createJLabel();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(label,gbc);
    // Converts the manager's current millisecond delay to whole seconds, truncating: 4000 ms
    // becomes 4, and 4500 ms also becomes 4.
    int toolTipDelaySecs = (int) TimeUnit.MILLISECONDS.toSeconds(ToolTipManager.sharedInstance().getDismissDelay());
    _tooltipDismissDelayField = new RmaJIntegerField(toolTipDelaySecs,5);
    _tooltipDismissDelayField.setMinValue(0);
    gbc.gridx++;
    gbc.weightx=0;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_tooltipDismissDelayField,gbc);

    label = BrowserI18n.getI18n("GeneralOptionsPage.ToolTipsInitialDelayMillis").createJLabel();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(label,gbc);
    // The initial delay is kept in milliseconds, with no conversion.
    _tooltipInitialDelayField = new RmaJIntegerField(ToolTipManager.sharedInstance().getInitialDelay() ,5);
    _tooltipInitialDelayField.setMinValue(0);
    gbc.gridx++;
    gbc.weightx=0;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_tooltipInitialDelayField,gbc);

    _cascadeInternalWindowsCheck = BrowserI18n.getI18n("GeneralOptionsPage.CascadeInternalWindows").createJCheckBox();
    gbc.gridx=0;
    gbc.gridy++;
    gbc.weightx=0;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RmaInsets.INSETS5505;
    add(_cascadeInternalWindowsCheck,gbc);

    // A new array carries the plural projects label for this row's text.
    args = new Object[1];
    args[0] = Browser.getBrowser().getProjectsLabel();
    label = BrowserI18n.getI18n("GeneralOptionsPage.ReloadPrjMenuCnt").createJLabel(args);
    gbc.gridy++;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.NONE;
    add(label,gbc);
    _reloadPrjMenuCntFld = new RmaJIntegerField(0,5);
    // Unlike the auto-save field, this field is configured with a minimum of 1 and is not allowed
    // to be empty.
    _reloadPrjMenuCntFld.setMinValue(1);
    _reloadPrjMenuCntFld.setEmptyOk(false);
    label.setLabelFor(_reloadPrjMenuCntFld);
    gbc.gridx++;
    // This is the only row with a non-zero weighty, so GridBagLayout gives it all extra vertical
    // space, keeping the rows packed at the top. weighty is reset to 0 for the button in the same
    // row.
    gbc.weighty=0.0001;
    gbc.gridwidth=1;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    add(_reloadPrjMenuCntFld,gbc);
    _editReloadPrjBtn = new JButton("...");
    gbc.gridx++;
    gbc.weighty=0;
    gbc.gridwidth=1;
    gbc.fill=GridBagConstraints.NONE;
    add(_editReloadPrjBtn,gbc);

  }//buildControls

  protected void addListeners()
  { _editReloadPrjBtn.addActionListener((e) -> editReloadProjectMenu());
    // Clicking the tooltip box enables or disables both delay fields. A programmatic setSelected
    // fires no ActionEvent, so fillPanel sets the same enabled state itself.
    _showToolTipsCheck.addActionListener(e ->
    { _tooltipDismissDelayField.setEnabled(_showToolTipsCheck.isSelected());
      _tooltipInitialDelayField.setEnabled(_showToolTipsCheck.isSelected());
    });
  }//addListeners

  private void editReloadProjectMenu()
  { Window w = SwingUtilities.windowForComponent(this);
    EditReloadProjectMenuDlg dlg = new EditReloadProjectMenuDlg(w);
    dlg.setVisible(true);
  }//editReloadProjectMenu

  /**
   * Looks up the node through the browser frame on every call, so fillPanel and savePanel read and
   * write the same node.
   */
  static public Preferences getPreferencesNode()
  { BrowserPreferences bPrefs = Browser.getBrowserFrame().getPreferences();
    return bPrefs.getNode(GENERAL_OPTIONS_NODE_NAME);
  }//getPreferencesNode


  @Override
  public void fillPanel(Project project)
  { Preferences prefs = getPreferencesNode();
    // Each key falls back to its own default when nothing is stored. For example, exit
    // confirmation, save prompts, layout restore, tooltips and cascading default to on.
    boolean b = prefs.getBoolean(LOAD_LAST_PROJECT_PROP, false);
    _loadLastProjectCheck.setSelected(b);
    b = prefs.getBoolean(ASK_TO_EXIT_APP_PROP, true);
    _showExitConfirmCheck.setSelected(b);
    b = prefs.getBoolean(SHOW_STARTUP_SCREEN_PROP, false);
    _showStartupScreenCheck.setSelected(b);
    b = prefs.getBoolean(ASK_TO_SAVE_PROJECT_PROP, true);
    _askToSaveProjectCheck.setSelected(b);
    b = prefs.getBoolean(RESTORE_LAYOUT_PROP,true);
    _restoreLayoutCheck.setSelected(b);
    int saveInterval = prefs.getInt(AUTO_SAVE_INTERVAL_PROP, 0);
    _autoSaveIntervalFld.setValue(saveInterval);
    b = prefs.getBoolean(SYNC_PROJECT_TREE_PROP,false);
    _syncProjectTreeCheck.setSelected(b);
    b = prefs.getBoolean(SHOW_TOOLTIPS_PROP , true);
    _showToolTipsCheck.setSelected(b);
    // If no value is stored, the default is the shared manager's current delay in milliseconds,
    // shown in seconds: 6000 becomes 6.
    int dismissDelay = prefs.getInt(TOOLTIP_DISMISS_DELAY_MILLIS_PROP, ToolTipManager.sharedInstance().getDismissDelay());
    _tooltipDismissDelayField.setValue( TimeUnit.MILLISECONDS.toSeconds(dismissDelay) );
    int initialDelay = prefs.getInt(TOOLTIP_INITIAL_DELAY_MILLIS_PROP, ToolTipManager.sharedInstance().getInitialDelay());
    _tooltipInitialDelayField.setValue(initialDelay);
    // b still holds the tooltip setting here, before it is reused for the cascade key, so the
    // delay fields match the check box.
    _tooltipDismissDelayField.setEnabled(b);
    _tooltipInitialDelayField.setEnabled(b);
    b = prefs.getBoolean(CASCADE_INTERNAL_WINDOWS,true);
    _cascadeInternalWindowsCheck.setSelected(b);
    int reloadCnt = prefs.getInt(RELOAD_PROJECT_MENUS_CNT,RELOAD_PROJECT_MENUS_CNT_DEFAULT);
    _reloadPrjMenuCntFld.setValue(reloadCnt);
  }//fillPanel

  @Override
  public boolean savePanel(Project project)
  { Preferences prefs = getPreferencesNode();
    prefs.putBoolean(LOAD_LAST_PROJECT_PROP, _loadLastProjectCheck.isSelected());
    prefs.putBoolean(ASK_TO_EXIT_APP_PROP, _showExitConfirmCheck.isSelected());
    prefs.putBoolean(SHOW_STARTUP_SCREEN_PROP, _showStartupScreenCheck.isSelected());
    prefs.putBoolean(ASK_TO_SAVE_PROJECT_PROP,_askToSaveProjectCheck.isSelected());
    prefs.putBoolean(RESTORE_LAYOUT_PROP,_restoreLayoutCheck.isSelected());
    prefs.putBoolean(SYNC_PROJECT_TREE_PROP,_syncProjectTreeCheck.isSelected());
    prefs.putBoolean(SHOW_TOOLTIPS_PROP , _showToolTipsCheck.isSelected());
    // Seconds from the field become stored milliseconds: 6 becomes 6000, cast back to int.
    prefs.putInt(TOOLTIP_DISMISS_DELAY_MILLIS_PROP, (int) TimeUnit.SECONDS.toMillis(_tooltipDismissDelayField.getValue()));
    prefs.putInt(TOOLTIP_INITIAL_DELAY_MILLIS_PROP, _tooltipInitialDelayField.getValue());
    prefs.putBoolean(CASCADE_INTERNAL_WINDOWS,_cascadeInternalWindowsCheck.isSelected());
    // The 0 passed here is also the fillPanel default, so an interval of 0 is handled the same
    // whether stored or absent.
    int saveInterval = _autoSaveIntervalFld.getValueUndefined(0);
    prefs.putInt(AUTO_SAVE_INTERVAL_PROP,saveInterval);
    // One count is both stored and applied on the next lines, so the stored value and the live
    // limit always agree.
    int reloadCnt = _reloadPrjMenuCntFld.getValueUndefined(RELOAD_PROJECT_MENUS_CNT_DEFAULT);
    prefs.putInt(RELOAD_PROJECT_MENUS_CNT,reloadCnt);
    Browser.getBrowserFrame().setMaxReopenProjectCnt(reloadCnt);
    // The auto-saver picks up the interval now, without waiting for a restart.
    ProjectAutoSaver.getInstance().setSaveInterval(saveInterval);
    ToolTipManager.sharedInstance().setEnabled(_showToolTipsCheck.isSelected());
    // The field is read and converted again in the same way as the stored value, so the live delay
    // matches what was saved.
    ToolTipManager.sharedInstance().setDismissDelay( (int) TimeUnit.SECONDS.toMillis(_tooltipDismissDelayField.getValue()) );
    ToolTipManager.sharedInstance().setInitialDelay(_tooltipInitialDelayField.getValue());
    Browser.getBrowserFrame().getDesktop().setCascadeFrameOnAdd(_cascadeInternalWindowsCheck.isSelected());
    // Returns true on every path; this method does no checks of its own that could reject a save.
    return true;
  }//savePanel

  /**
   * The tab title comes from the i18n bundle rather than a fixed string.
   */
  @Override
  public String getTabName()
  { return BrowserI18n.getI18n("GeneralOptionsPage.Pagename").getText();
  }//getTabName

}//class GeneralOptionsPanel
