package unnamed;

/**
 * One line of a log file: its type ("[info]", "[warn]" or "[erro]"), time and message.
 */
class LogEntry
{
	String type;
	String time;
	String message;

	LogEntry(String type, String time, String message)
	{
		this.type = type;
		this.time = time;
		this.message = message;
	}
}
