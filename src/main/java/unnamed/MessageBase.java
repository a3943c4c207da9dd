package unnamed;

/**
 * An exception that holds a message text.
 */
class MessageBase extends Exception
{
MessageBase (String text)
{
   super (text);
}
}
