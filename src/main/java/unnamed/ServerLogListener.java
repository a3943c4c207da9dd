package unnamed;

class ServerLogListener extends TaskListener
{
    private final InterruptManager owner;

    ServerLogListener(InterruptManager owner)
    {
        this.owner = owner;
    }

    public final void doLogInfo(LogMessage msg)
    {
        InterruptManager.getLogger(owner).info(msg.toString());
    }

    public final void doLogWarn(LogMessage msg)
    {
        InterruptManager.getLogger(owner).warn(msg.toString());
    }

    public final void doLogError(LogMessage msg)
    {
        Object obj = msg.getObject();

        String errMsg =
            obj instanceof Exception
                ? ((Exception)obj).getMessage()
                : msg.toString();

        InterruptManager.getLogger(owner).error(errMsg);
        InterruptManager.getBackupSetEvent(owner).fireLogServerErrorEvent(errMsg);

        owner.updateJobStatus(InterruptManager.getJobKey(owner), "error");
    }

    public final void doStart(LogMessage msg)
    {
        BackupSetConfig bselConfig = InterruptManager.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobStartReport(configId, configName,
            InterruptManager.getJob(owner).getJobName(),
            InterruptManager.getBackupJob(owner),
            text,
            InterruptManager.getBackupSet(owner)).fireStarted(InterruptManager.getBackupSetEvent(owner));
    }

    public final void doStop(LogMessage msg)
    {
        BackupSetConfig bselConfig = InterruptManager.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobStopReport(configId, configName,
            InterruptManager.getJob(owner).getJobName(),
            InterruptManager.getBackupJob(owner),
            text,
            InterruptManager.getBackupSet(owner)).fireStopped(InterruptManager.getBackupSetEvent(owner));

        owner.updateJobStatus(InterruptManager.getJobKey(owner), "warning");
    }

    public final void doSkip(LogMessage msg)
    {
        BackupSetConfig bselConfig = InterruptManager.getBackupSet(owner).getConfig();
        String configId = bselConfig.getId();
        String configName = bselConfig.getName();
        String text = msg.toString();

        new JobSkipReport(configId, configName,
            InterruptManager.getJob(owner).getJobName(),
            InterruptManager.getBackupJob(owner),
            text,
            InterruptManager.getBackupSet(owner)).fireSkipped(InterruptManager.getBackupSetEvent(owner));
    }

    public final void doRetry(LogMessage msg)
    {
        InterruptManager.setActivity(owner, true);
    }

    public final void doFileComplete(LogMessage msg)
    {
        InterruptManager.setActivity(owner, true);
    }

    public final void doFileSkipped(LogMessage msg)
    {
        InterruptManager.setActivity(owner, true);
    }

    public final void doFileError(LogMessage msg)
    {
        InterruptManager.setActivity(owner, true);
    }

    public final void doCompleted(LogMessage msg)
    {
        InterruptManager.getLogger(owner).info(msg.toString());
    }
}
