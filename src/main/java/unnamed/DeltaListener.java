package unnamed;

/**
 * Told how far the delta of a file has been generated.
 */
public interface DeltaListener
{
	/** <p>percent: 0 to 100 of the local file compared so far.</p> */
	void deltaProgress(String path, float percent);
}
