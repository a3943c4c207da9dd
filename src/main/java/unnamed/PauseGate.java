package unnamed;

/**
 * A class that offers a method to pause the current thread for a specified amount of
 * time and a method to cancel/reset the pause.  Similar to Object.wait method.
 */
public class PauseGate
{
    private boolean cancelled = false;

    public PauseGate()
    {
    }

    public final synchronized void await(long millis)
    {
       final long MAX_DELAY = 60000;

       if (millis <= 0) return;
       if (cancelled) return;

       try
       {
            if (millis >= MAX_DELAY)
            {
                long expiry = System.currentTimeMillis() + millis;

                while (true)
                {
                    long delay = expiry - System.currentTimeMillis();

                    if (delay < 0) return;
                    if (delay > MAX_DELAY)
                    {
                        wait(MAX_DELAY);
                        if (cancelled) return;
                    }
                    else
                    {
                        wait(delay);
                        // stop if cancelled while waiting
                        if (cancelled) return;
                        return;
                    }
                }
            }
            else
            {
                wait(millis);
            }
        }
        catch (InterruptedException e)
        {
            return;
        }
    }

    public final synchronized void cancel()
    {
        cancelled = true;
        notifyAll();
    }

    public final synchronized void reset()
    {
        cancelled = false;
        notifyAll();
    }
}
