/*
 * Reports a finished backup job to the server. The constructor sets the set, job and status
 * parameters, then adds each statistics property as a parameter of its own. send joins the event's
 * server log lines, each ending in a newline, into a UTF-8 body and posts it to EndBackup.obc.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * Tells the server that a backup job ended: its status key, its statistics and the job's server
 * log.
 */
public class EndBackupMessage extends FileRequest
{
    public EndBackupMessage(String user,
                            String password,
                            String backupSetId,
                            String sessionId,
                            Properties statistics,
                            String statusKey,
                            AppContext appContext)
    {
        super(user, password, appContext);

        setParameter("set", backupSetId);
        setParameter("job", sessionId);
        setParameter("status", statusKey);
        // Parameters are a map keyed by name, so a statistic named set, job or status replaces the
        // value set above.
        for(Enumeration names = statistics.propertyNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            setParameter(name, statistics.getProperty(name));
        }
    }

    public final void send(BackupSetEvent event) throws IOException
    {
        StringBuffer log = new StringBuffer();
        for(Iterator lines = event.getServerLog().iterator(); lines.hasNext();)
        {
            log.append(lines.next()).append('\n');
        }
        // The answer's body is not read, so the stream is closed at once; a reply other than 200
        // throws from send.
        send("EndBackup.obc", log.toString().getBytes("UTF-8")).close();
    }
}
