/*
 * Turns the backup log events of one BackupSetRunner into log lines, reports and job status
 * updates. It reaches the runner's logger, event source, job and backup set through static
 * accessors on BackupSetRunner. An error is logged, fired as a server error event, and marks the
 * job status as error. Start, stop and skip each build a report from the backup set's config id
 * and name plus the job name, then fire it; stop also marks the job status as warning. Retry and
 * per-file events only set the runner's activity flag, and completion is logged as info.
 */
package unnamed;

class ServerLogListener extends BackupEventAdapter
{
    private final BackupSetRunner owner;

    ServerLogListener(BackupSetRunner owner)
    {
        this.owner = owner;
    }

    public final void doLogInfo(LogMessage msg)
    {
        BackupSetRunner.getLogger(owner).info(msg.toString());
    }

    public final void doLogWarn(LogMessage msg)
    {
        BackupSetRunner.getLogger(owner).warn(msg.toString());
    }

    public final void doLogError(LogMessage msg)
    {
        Object obj = msg.getObject();

        // Uses the exception's own message when the payload is an Exception, and that message may
        // be null; otherwise it uses the log text.
        String errMsg =
            obj instanceof Exception
                ? ((Exception)obj).getMessage()
                : msg.toString();

        BackupSetRunner.getLogger(owner).error(errMsg);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerErrorEvent(errMsg);

        // The status is keyed by the runner's job key and is set only after the log entry and the
        // event have gone out.
        owner.updateJobStatus(BackupSetRunner.getJobKey(owner), "error");
    }

    public final void doStart(LogMessage msg)
    {
        BackupSetConfig bselConfig = BackupSetRunner.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobStartReport(configId, configName,
            BackupSetRunner.getJob(owner).getJobName(),
            BackupSetRunner.getBackupJob(owner),
            text,
            BackupSetRunner.getBackupSet(owner)).fireStarted(BackupSetRunner.getBackupSetEvent(owner));
    }

    public final void doStop(LogMessage msg)
    {
        BackupSetConfig bselConfig = BackupSetRunner.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobStopReport(configId, configName,
            BackupSetRunner.getJob(owner).getJobName(),
            BackupSetRunner.getBackupJob(owner),
            text,
            BackupSetRunner.getBackupSet(owner)).fireStopped(BackupSetRunner.getBackupSetEvent(owner));

        // A stopped job is marked warning, not error.
        owner.updateJobStatus(BackupSetRunner.getJobKey(owner), "warning");
    }

    public final void doSkip(LogMessage msg)
    {
        BackupSetConfig bselConfig = BackupSetRunner.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobSkipReport(configId, configName,
            BackupSetRunner.getJob(owner).getJobName(),
            BackupSetRunner.getBackupJob(owner),
            text,
            BackupSetRunner.getBackupSet(owner)).fireSkipped(BackupSetRunner.getBackupSetEvent(owner));
    }

    public final void doRetry(LogMessage msg)
    {
        // A retry counts as activity, the same as the file results below.
        BackupSetRunner.setActivity(owner, true);
    }

    public final void doFileComplete(LogMessage msg)
    {
        BackupSetRunner.setActivity(owner, true);
    }

    public final void doFileSkipped(LogMessage msg)
    {
        BackupSetRunner.setActivity(owner, true);
    }

    public final void doFileError(LogMessage msg)
    {
        BackupSetRunner.setActivity(owner, true);
    }

    public final void doCompleted(LogMessage msg)
    {
        BackupSetRunner.getLogger(owner).info(msg.toString());
    }
}
