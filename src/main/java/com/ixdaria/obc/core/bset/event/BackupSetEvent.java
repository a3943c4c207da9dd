package com.ixdaria.obc.core.bset.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BackupSetListener;
import unnamed.EventSource;
import unnamed.LogMessage;
import unnamed.StopByUserException;

/**
 * The events of one backup set run. Log lines go to the listeners; the "Server" log lines are
 * kept for the end-of-backup message to the server.
 */
public class BackupSetEvent implements EventSource
{
	private static final int INFO = 0, WARN = 1, ERROR = 2, START = 3, STOP = 4, SKIP = 5,
		COMPLETED = 6, FINISH = 7, PROGRESS = 8, REFRESH = 9;

	private final LinkedList listeners = new LinkedList();
	private final List serverLog = new ArrayList();

	public BackupSetEvent()
	{
	}

	public final synchronized void addListener(EventListener listener)
	{
		listeners.add(listener);
	}

	public final synchronized void removeListener(EventListener listener)
	{
		listeners.remove(listener);
	}

	/** <p>the "Server" log lines so far, "[info] ...", "[warn] ..." or "[erro] ...".</p> */
	public final synchronized List getServerLog()
	{
		return new ArrayList(serverLog);
	}

	/**
	 * Listeners are copied to an array first, so a listener can add or remove listeners while
	 * it is called.
	 */
	private final void fire(int type, Object o)
	{
		Object[] ll;
		synchronized (this)
		{
			ll = listeners.toArray();
		}
		LogMessage msg = new LogMessage(this, o);
		for (int i = 0; i < ll.length; i++)
		{
			if (!(ll[i] instanceof BackupSetListener))
				continue;
			BackupSetListener l = (BackupSetListener) ll[i];
			switch (type)
			{
			case INFO: l.doLogInfo(msg); break;
			case WARN: l.doLogWarn(msg); break;
			case ERROR: l.doLogError(msg); break;
			case START: l.doStart(msg); break;
			case STOP: l.doStop(msg); break;
			case SKIP: l.doSkip(msg); break;
			case COMPLETED: l.doCompleted(msg); break;
			case FINISH: l.doFinish(msg); break;
			case PROGRESS: l.doProgress(msg); break;
			default: l.doRefresh(msg); break;
			}
		}
	}

	private final synchronized void logServer(String level, String msg)
	{
		serverLog.add(level + " " + msg);
	}

	public final void fireLogInfoEvent(String msg)
	{
		fire(INFO, msg);
	}

	public final void fireLogWarnEvent(String msg)
	{
		fire(WARN, msg);
	}

	public final void fireLogErrorEvent(String msg)
	{
		fire(ERROR, msg);
	}

	public final void fireLogErrorEvent(Throwable t)
	{
		fire(ERROR, t);
	}

	public final void fireLogServerInfoEvent(String msg)
	{
		logServer("[info]", msg);
	}

	public final void fireLogServerWarnEvent(String msg)
	{
		logServer("[warn]", msg);
	}

	public final void fireLogServerErrorEvent(String msg)
	{
		logServer("[erro]", msg);
	}

	public final void fireShowLocalCurrentStatus(String msg)
	{
		fire(PROGRESS, msg);
	}

	public final void fireShowMainWindowStatus(String msg)
	{
		fire(REFRESH, msg);
	}

	public final void fireStartEvent(String msg)
	{
		fire(START, msg);
	}

	public final void fireInterruptedByUserEvent(String reason)
	{
		fire(STOP, new StopByUserException());
	}

	public final void fireInterruptedBySchedulerEvent(String reason)
	{
		fire(STOP, "SCHEDULER");
	}

	/** <p>another run of the set is still going; the key names the message.</p> */
	public final void fireInterruptedByRunning(String key)
	{
		fire(SKIP, AppContext.getResources().getMessage(key));
	}

	public final void fireCompletedEvent(String msg)
	{
		fire(COMPLETED, msg);
	}

	/** <p>no more batches will be recorded for the server.</p> */
	public final void fireNoMoreRequestEvent(String msg)
	{
		fire(FINISH, msg);
	}
}
