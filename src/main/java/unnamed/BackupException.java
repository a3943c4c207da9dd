package unnamed;

/**
 * A file could not be prepared for backup.
 */
public class BackupException extends Exception
{
}
