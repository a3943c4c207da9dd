/*
 * Exception that only hands its text to the message base.
 */
package unnamed;

class MessageException extends MessageBase
{
public MessageException (String text)
{
   super (text);
}
}
