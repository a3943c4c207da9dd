package unnamed;

/**
 * This class allows for error messages to be localized
 */
public class ArchiveLogModeException extends BaseException
{
    private static final String message = Messages.getInstance().getMessage("ORA_NOT_ARCHIVED_LOG_MODE");

    public ArchiveLogModeException()
    {
        super(message);
    }

}
