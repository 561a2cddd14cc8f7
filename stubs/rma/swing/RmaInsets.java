package rma.swing;

import java.awt.Insets;

/**
 * Stand-in for the maker's rma.swing library: the insets the pages lay their rows out with.
 */
public class RmaInsets
{ public static final Insets INSETS5505 = new Insets(5,5,0,5);
}//class RmaInsets
