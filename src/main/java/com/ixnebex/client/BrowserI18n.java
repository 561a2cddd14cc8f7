package com.ixnebex.client;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * One text of the browser's bundle, and the controls labelled with it.
 */
public class BrowserI18n
{ private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ixnebex.client.BrowserI18n");
  /**
   * Each getI18n call makes a new object; the text is looked up again at each getText.
   */
  private final String _key;

  private BrowserI18n(String key)
  { _key = key;
  }//BrowserI18n

  public static BrowserI18n getI18n(String key)
  { return new BrowserI18n(key);
  }//getI18n

  /**
   * A key that is not in the bundle throws MissingResourceException.
   */
  public String getText()
  { return BUNDLE.getString(_key);
  }//getText

  public JLabel createJLabel()
  { return new JLabel(getText());
  }//createJLabel

  /**
   * args fill the placeholders {0}, {1}, ... under MessageFormat's rules, where a single quote
   * quotes text.
   */
  public JLabel createJLabel(Object[] args)
  { return new JLabel(MessageFormat.format(getText(), args));
  }//createJLabel

  public JCheckBox createJCheckBox()
  { return new JCheckBox(getText());
  }//createJCheckBox

  public JCheckBox createJCheckBox(Object[] args)
  { return new JCheckBox(MessageFormat.format(getText(), args));
  }//createJCheckBox
}//class BrowserI18n
