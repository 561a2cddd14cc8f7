package com.ixnebex.client;

import java.util.prefs.Preferences;

/**
 * The browser's preferences: named nodes under the browser's own user node.
 */
public class BrowserPreferences
{ public Preferences getNode(String name)
  { return Preferences.userNodeForPackage(Browser.class).node(name);
  }//getNode
}//class BrowserPreferences
