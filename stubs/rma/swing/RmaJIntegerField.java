package rma.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Stand-in for the maker's rma.swing library: a text field for a whole number that keeps the
 * focus while its text is not one, is below the minimum, or is empty where empty is not OK.
 */
public class RmaJIntegerField extends JTextField
{ private int _minValue = Integer.MIN_VALUE;
  private boolean _emptyOk = true;

  public RmaJIntegerField(int value, int columns)
  { super(Integer.toString(value), columns);
    setInputVerifier(new InputVerifier()
    { @Override
      public boolean verify(JComponent input)
      { String text = getText().trim();
        if ( text.isEmpty() )
        { return _emptyOk;
        }
        try
        { return Integer.parseInt(text) >= _minValue;
        }
        catch ( NumberFormatException e )
        { return false;
        }
      }//verify
    });
  }//RmaJIntegerField

  public void setValue(long value)
  { setText(Long.toString(value));
  }//setValue

  public int getValue()
  { return getValueUndefined(0);
  }//getValue

  public int getValueUndefined(int undefinedValue)
  { String text = getText().trim();
    return text.isEmpty() ? undefinedValue : Integer.parseInt(text);
  }//getValueUndefined

  public void setMinValue(int minValue)
  { _minValue = minValue;
  }//setMinValue

  public void setEmptyOk(boolean emptyOk)
  { _emptyOk = emptyOk;
  }//setEmptyOk
}//class RmaJIntegerField
