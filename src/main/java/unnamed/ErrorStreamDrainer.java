package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>Title: ErrorStreamDrainer</p>
 * <p>Description: Drain process' error stream to log.</p>
 */

class ErrorStreamDrainer extends Thread
{

    private final Process process;

    private final LogPanel log;   // error stream logger


    ErrorStreamDrainer(Process process, LogPanel log)
    {
        this.process = process;
        this.log = log;
    }


    /**
     * Reading to end of stream keeps the child process from blocking once its error pipe fills.
     */
    public final void run()

    {

        InputStream is = process.getErrorStream();   // process' error stream

        // With no error stream there is nothing to drain, and nothing is logged.
        if (is == null) return;

        BufferedReader r = new BufferedReader(new InputStreamReader(is));

        try
        {

            String line;

            while ((line = r.readLine()) != null)
            {

                log.write(line);

            }   // end while

        }   // end try
        catch (IOException ie)
        {

            // A read failure ends draining; only its message is logged.
            log.write(ie.getMessage());

        }   // end catch
        finally
        {

            try
            {

                // Closing the reader also closes the process error stream.
                r.close();

            }   // end try
            catch (IOException ie)
            {

                log.write(ie.getMessage());

            }   // end catch

        }   // finally

    }

}   // End ErrorStreamDrainer
