package unnamed;

/**
 * An exception that carries a message text.
 */
public class BaseException extends Exception
{
    public BaseException(String message)
    {
        super(message);
    }
}
