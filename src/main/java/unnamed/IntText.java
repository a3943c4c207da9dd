/*
 * Pairs an int with its display text, which toString returns. setValue changes only the number, so
 * the text keeps whatever the constructor gave it.
 */
package unnamed;

public class IntText
{
	int value = 0;
	String text = "0";

  	/**
  	 * IntText empty constructor.
  	 */
   	public IntText() { }

  	/**
  	 * IntText constructor.
  	 */
   	public IntText(int value,String text)
   	{
		this.value = value;
		this.text = text;
    }

  	/**
  	 * IntText constructor.
  	 */
	public IntText(int value)
	{
		// The text is the decimal form of the value, e.g. 42 gives "42".
		this(value,Integer.toString(value));
	}

 	public final int getValue() { return value; }
 	public final void setValue(int value) { this.value = value; }
 	public final String getText() { return text; }

  	/**
  	 * toString method.
  	 *
  	 */
  	public final String toString()
  	{
		return getText();
    }

}
