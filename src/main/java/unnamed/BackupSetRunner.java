/*
 * Runs one backup of a backup set from start to end on the calling thread and reports progress
 * through the BackupSetEvent. runBackup gives up if the set's running marker was touched within
 * five minutes. Otherwise it starts the watcher thread, takes an optional volume snapshot, and
 * builds the remote tree on its own thread while local files are scanned. After joining that
 * thread it compares the trees into a FileSource and runs BackupJob, whose batches a dispatcher
 * thread consumes. With local copy enabled, changes found in an extra tree are mirrored to the
 * copy destination. The stopRequested and localOnly flags, set through static accessors, skip
 * phases.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.Iterator;

public class BackupSetRunner extends BackupCommand {
    private static final boolean debug;

    /**
     * Created with the runner but started only in runBackup, after the running-marker check
     * passes. A Thread can be started only once, so one runner instance serves a single run.
     */
    private Thread            ipcThread        = new InterruptWatcher(this);

    private Thread            shadowCopyThread = new ShadowCopyThread(this, "[Thread][ShadowCopy]");

    /**
     * Registered on event in the constructor and removed only in cleanup, which run always reaches
     * through its finally.
     */
    private EventListener            listener         = new RunnerEventListener(this);

    private EventListener            serverLogListener = new ServerLogListener(this);
    private JobLogger                logger;
    private String                   jobStatus;
    private boolean                  active;
    /**
     * Set only in cleanup, so it becomes true after every run: failed, refused or successful.
     */
    private boolean                  finished         = false;

    private ObcRes                 messages         = AppContext.getResources();

    private boolean                   stopRequested    = false;

    // the start dialog's "Local backup": the local copy only, nothing sent to the server
    private boolean                   localOnly        = false;

    /**
     * Set only when runBackup gets past recordEnd. The still-running refusal, the return from the
     * snapshot wait and any exception leave it false.
     */
    private boolean                   completed        = false;
    private PauseGate          runningWaiter    = new PauseGate();
    private PauseGate         pauser           = new PauseGate();
    /**
     * Shared between BackupJob, which receives it in the constructor, and the dispatcher thread
     * that dispatchBackup creates to drain it.
     */
    private BatchRecorder          batchQueue       = new DefaultBatchRecorder(2);

    private BackupJob            job;
    private BackupSelection     backupSet;
    private BackupSetEvent             event;
    private SessionInfo           sessionInfo;
    private String                     sessionId;

    private RemoteBrowseNode                   remoteTree;
    private LocalBrowseNode                  localTree;
    private ExtraLocalBrowseNode             extraTree;
    private SessionScanner                scanner;

    private Thread                     treeThread;
    private FileSource               processor;
    private FileSource               extraProcessor;
    private AppContext                 context;

    private ShadowCopy                   shadowCopy;
    private static final String ipcBackupSetPath;

    private boolean useShadowCopy;
    private boolean                    licensed;

    private File                       dataDir;

    private String                     stopSuccessKey = "BS_STOP_SUCCESS"; 
    
    static {
        debug = Config.debugMode;
        // Relative to dataDir; runBackup appends the set id and "running", giving
        // dataDir/ipc/BackupSet/<set id>/running.
        ipcBackupSetPath = "ipc" + File.separator + "BackupSet";
    }

    public BackupSetRunner(AppContext context, String backupSetId, BackupSetEvent event) {
        super(event);
        this.context = context;
        backupSet = context.getConfig().getBackupSet(backupSetId);
        dataDir = context.getDataDir();
        this.event = event;
        sessionInfo = new SessionInfo();
        event.addListener( listener);
        event.addListener(serverLogListener);
        useShadowCopy = context.getConfig().getBackupSet(backupSetId).isShadowCopyEnabled();
        licensed = context.getConfig().isLicensed();
        // Must come before the next two lines: initScanner assigns sessionId, which names the log
        // file and is passed to BackupJob.
        initScanner();
        logger = new JobLogger(new File(new File(AppPaths.logDir, backupSetId), sessionId + ".log"));
        // processor is still null at this point; dispatchBackup hands the real FileSource to the
        // job through setSourceList before job.run.
        job = new BackupJob(processor, event, backupSet, sessionId, batchQueue, sessionInfo, context);
    }

    public final void run() {
        try {
            runBackup();
        } catch (Exception e) {
            e.printStackTrace();
            event.fireLogErrorEvent(e);
        } finally {
            cleanup();
        }
    }

    private final void runBackup() throws IOException, InterruptedException {
        // Assigned before the outer try because that try's finally calls
        // shadowCopy.IsSnapShotCreated.
        shadowCopy = new ShadowCopy(event);
        // Runs outside the outer try, so if it throws, no end-of-run reporting happens and only
        // run's cleanup follows.
        initBackupSet(backupSet);
        // lower down the priority
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        String startMsg = messages.formatWithTwoArgs("BS_START", Config.productName, AppInfo.version);
        event.fireLogInfoEvent(startMsg);
        event.fireLogServerInfoEvent(startMsg);

        try {
            File ipc = new File(dataDir, ipcBackupSetPath);
            File setDir = new File(ipc, backupSet.getId());
            File f = new File(setDir, "running");

            // another run of this backup set touched its running marker within the last five minutes
            if (f.exists() && f.lastModified() > (System.currentTimeMillis() - 300000)) {
                new PauseGate().await(1000);
                event.fireInterruptedByRunning("BS_STILL_RUNNING");
                // This return still passes through the outer finally, so the end message is sent,
                // the last backup time saved and the completed event fired even though nothing was
                // backed up.
                return;
            }

            // Started only after the check passes, so after a refusal cleanup finds the thread not
            // alive and skips the join.
            ipcThread.start();

            // Paired with recordEnd in the inner finally, so the end record runs after a
            // stop-request return or an exception from here on.
            recordStart(backupSet.getStartRecord());
            try {
                // When unlicensed, a snapshot request produces only a warning and the run
                // continues without starting a snapshot.
                if(useShadowCopy && !licensed){
                    event.fireLogWarnEvent(messages.getString("SC_PAID_TO_ENABLE"));
                }

                if(useShadowCopy && licensed) {
                    // Unlike the per-set marker, this one lives under the home directory and
                    // carries no set id, so one marker gates snapshots for every set sharing that
                    // home directory.
                    ipc = new File(context.getHomeDir(), "ipc" + File.separator + "ShadowCopy");
                    f = new File(ipc, "running");
                    if (ShadowCopy.available) {
                        Collection c = backupSet.getSelectedPaths();
                        int sz = c.size();
                        // An empty selection, or one with no usable drive letter, starts no
                        // snapshot.
                        if (sz != 0) {
                            ArrayList list = getVolumes(c);
                            if (list.size() != 0) {
                                // wait while another snapshot is still in progress
                                while (true) {
                                    // Checked on every pass of the wait, so a stop request ends
                                    // the run here; recordEnd and the outer finally still run.
                                    if (stopRequested) {
                                        return;
                                    }
                                    if (f.exists() && (f.lastModified() > (System.currentTimeMillis() - 300000))) {
                                        event.fireLogWarnEvent(messages.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
                                        event.fireLogWarnEvent(messages.getString("SC_WAITING"));
                                        // Each pass waits on a fresh gate before re-checking. The
                                        // wait ends once the marker is missing or last touched
                                        // more than 300000 ms ago.
                                        new PauseGate().await(60000);
                                    } else {
                                        break;
                                    }
                                }
                                shadowCopyThread.start();
                                shadowCopy.getVolumeShadowName(list);
                            }
                        }
                    }
                }

                // Both branches build the remote tree and read local files. The local-copy branch
                // also scans and applies the extra tree before joining the tree thread, so that
                // work overlaps the remote build.
                if (backupSet.getLocalCopySettings().isEnabled()) {
                    buildRemoteTree();
                    readLocalFiles();
                    readExtraLocalFiles();
                    processExtraFiles();
                    // treeThread stays null when buildRemoteTree returned early on a stop request
                    // or localOnly.
                    if (treeThread != null) {
                        treeThread.join();
                    }
                } else {
                    buildRemoteTree();
                    readLocalFiles();
                    if (treeThread != null) {
                        treeThread.join();
                    }
                }

                processor = new FileSource(backupSet, event);
                processor.open();
                try {
                    writeLocalTree();
                    dispatchBackup();
                } finally {
                    // Closed in finally so the source is released even when the comparison or the
                    // job throws.
                    processor.close();
                }
            } finally {
                recordEnd(backupSet.getEndRecord());
            }
            completed = true;
        } finally {

            // Each tree is null when its build step was skipped, hence the checks.
            if (localTree != null)
                localTree.close();
            if (remoteTree != null)
                remoteTree.close();
            if (extraTree != null)
                extraTree.close();

            // The snapshot is flagged finished only when one was actually created.
            if(shadowCopy.IsSnapShotCreated()) {
                shadowCopy.SetBackupfinish(true);
            }

            logEndBackup();
            // The job's stop status serves as the resource key for the completion message.
            String completeMsg = messages.getString(job.getStopStatus());
            event.fireCompletedEvent(completeMsg);
        }
    }

    private final void buildRemoteTree() throws IOException {
        // In local-only mode remoteTree and treeThread stay null; writeLocalTree and
        // dispatchBackup skip on the same flag, so the null tree is never compared.
        if (stopRequested || localOnly)
            return;

        // The tree is opened here on the calling thread; RemoteTreeBuilder fills it on a separate
        // thread while readLocalFiles runs, and runBackup joins that thread before any comparison.
        NodeOwner rootOwner = RemoteBrowseNode.openRemoteTree(backupSet.getTreeDir());
        remoteTree = new RemoteBrowseNode(rootOwner, "ROOT");
        remoteTree.open();

        RemoteTreeBuilder builder = new RemoteTreeBuilder(this);
        treeThread = new Thread(builder, "Remote Tree Builder");
        treeThread.start();
    }

    private final void readLocalFiles() throws IOException {
        // Not skipped for localOnly, because the local copy's extra comparison needs localTree.
        if (stopRequested)
            return;

        NodeOwner rootOwner = LocalBrowseNode.openLocalTree(backupSet.getTreeDir());
        localTree = new LocalBrowseNode(rootOwner);
        localTree.flush();

        event.fireLogInfoEvent( messages.getString("BS_START_READ_LOCAL_FILES"));
        // One set type is scanned by a dedicated scanner with the set cast to DeltaConfig; all
        // others go through buildTree with the ShadowCopy. In both cases the field is replaced by
        // the returned tree, which later steps and the final close use.
        if ("Microsoft SQL Server".equals(backupSet.getType()))
            localTree = new MssqlBackupScanner(rootOwner, context).buildSelectionTree((DeltaConfig) backupSet, event);
        else
            localTree = localTree.buildTree(backupSet, shadowCopy,event);
        event.fireLogInfoEvent( messages.getString("BS_FINISH_READ_LOCAL_FILES"));
    }

    private final void readExtraLocalFiles() throws IOException {
        if (stopRequested)
            return;

        event.fireLogInfoEvent( messages.getString("BS_EXTRA_LOCAL_BEGIN"));
        NodeOwner rootOwner = ExtraLocalBrowseNode.openLocalTree(backupSet.getTreeDir());
        extraTree = new ExtraLocalBrowseNode(rootOwner);
        extraTree.flush();
        event.fireLogInfoEvent( messages.getString("BS_EXTRA_LOCAL_START_READING_FILES"));
        // scanTree's result is cast back, so it must return an ExtraLocalBrowseNode or a
        // ClassCastException ends the run.
        extraTree = (ExtraLocalBrowseNode) extraTree.scanTree(backupSet, event);
        event.fireLogInfoEvent( messages.getString("BS_EXTRA_LOCAL_FINISH_READING_FILES"));
    }

    private final void writeLocalTree() throws IOException {
        if (stopRequested || localOnly)
            return;

        // Needs both trees, which is why the method is skipped whenever buildRemoteTree was.
        processor.compare(remoteTree, localTree);
        localTree.end();
        remoteTree.finish();

        System.gc();
        System.gc();
        System.gc();
        System.runFinalization();
    }

    private final void dispatchBackup() throws InterruptedException {
        if (stopRequested || localOnly)
            return;

        // The dispatcher thread consumes batchQueue while BackupJob fills it on the current
        // thread. The join below waits until it has finished.
        EventDispatcher task = new EventDispatcher(event, batchQueue);
        Thread thread = new Thread(task, "[Thread][BackupSet Dispatcher][" + backupSet.getName() + "]");
        thread.start();
        // give the dispatcher thread time to start
        Thread.sleep(500);

        job.setSourceList(processor);
        job.run();
        thread.join();
    }

    private final void processExtraFiles() throws IOException {
        // Requires extraTree and localTree from the two read steps, which runBackup calls first.
        if (stopRequested)
            return;

        extraProcessor = new ExtraFileSource(backupSet, event);
        extraProcessor.open();

        try {
            // Fills the extra processor's new, updated, deleted and moved lists that
            // applyFileChanges reads, so it must come before that call and before the close in
            // finally.
            extraProcessor.compare(extraTree, localTree);
            extraTree.end();

            applyFileChanges();
            event.fireLogInfoEvent( messages.getString("BS_EXTRA_LOCAL_END"));
        } finally {
            extraProcessor.close();
        }
    }
    /**
     * Mirrors the four change lists into the local copy destination in order: new, updated,
     * deleted, moved. Each destination is toDestinationPath(destination, source path) plus ".zip"
     * or ".nozip".
     */
    private final void applyFileChanges() {

        String destPath = backupSet.getLocalCopySettings().getDestination();
        FileEntry e;
        String filePath;
        String destFilePath;
        String shadowPath;
        File file ;
        // Compression decides only how new and updated files are written; the delete and move
        // passes try both suffixes, so copies written under either setting are handled.
        boolean zip = backupSet.getLocalCopySettings().isCompressed();
        Iterator i = extraProcessor.getNewFiles();
        //New files
        while (i.hasNext()) {
            // Checked before each entry; returning here also skips every later category.
            if (stopRequested)
                return;
            e = (FileEntry) i.next();
            filePath =  e.getPath();
            // When a snapshot is in use, the content is read from the snapshot path, while the log
            // messages and destination name use the original path.
            shadowPath = (useShadowCopy) ? shadowCopy.VolumeToShadowPath(filePath): filePath;
            file = e.getFile();
            destFilePath = ExtraLocalBrowseNode.toDestinationPath(destPath, filePath);
            try{
                if( zip )
                {
                    destFilePath+= ".zip";
                    String msg  = messages.formatWithTwoArgs("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", 
                            filePath, destFilePath);
                    event.fireLogInfoEvent( msg);
                    FileUtil.zipFile(shadowPath,
                            destFilePath, e.getZipEntryName(), debug);
                    // Gives the copy the source file's modification time rather than the time of
                    // copying.
                    new File(destFilePath).setLastModified(file.lastModified());
                }
                else
                {
                    destFilePath+= ".nozip";
                    String msg  = messages.formatWithTwoArgs("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", 
                            filePath, destFilePath);
                    event.fireLogInfoEvent( msg);
                    FileUtil.copyFile( shadowPath, destFilePath, debug);
                    new File(destFilePath).setLastModified(file.lastModified());
                }
            }catch( IOException ex )
            {
                String msg = messages.formatWithThreeArgs( "BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR", 
                        filePath, destFilePath, ex.getMessage()); 
                event.fireLogErrorEvent( msg);
            }
        }
        //Update files
        i = extraProcessor.getUpdatedFiles();
        while (i.hasNext()) {
            if (stopRequested)
                return;
            e = (FileEntry) i.next();
            filePath =  e.getPath();
            shadowPath = (useShadowCopy) ? shadowCopy.VolumeToShadowPath(filePath): filePath;
            file = e.getFile();
            destFilePath = ExtraLocalBrowseNode.toDestinationPath(destPath, filePath);
            // Same steps as the new-file pass, differing only in the message keys.
            try{
                if( zip )
                {
                    destFilePath+= ".zip";
                    String msg  = messages.formatWithTwoArgs("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS",
                            filePath, destFilePath);
                    event.fireLogInfoEvent( msg);
                    FileUtil.zipFile(shadowPath,
                            destFilePath, e.getZipEntryName(), debug);
                    new File(destFilePath).setLastModified(file.lastModified());
                }
                else
                {
                    destFilePath+= ".nozip";
                    String msg  = messages.formatWithTwoArgs("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS", 
                            filePath, destFilePath);
                    event.fireLogInfoEvent( msg);
                    FileUtil.copyFile( shadowPath, destFilePath, debug);
                    new File(destFilePath).setLastModified(file.lastModified());
                } 
            }catch( IOException ex )
            {
                String msg = messages.formatWithThreeArgs( "BS_EXTRA_LOCAL_PROCESS_UPDATED_FILE_ERROR", 
                        filePath, destFilePath, ex.getMessage());
                event.fireLogErrorEvent( msg);
            }
        }
        //Deleted files
        i = extraProcessor.getDeletedFiles();
        while (i.hasNext()) {
            if (stopRequested)
                return;
            String dest = ExtraLocalBrowseNode.toDestinationPath(destPath, ((FileEntry)i.next()).getPath());
            try{
                // Tries the .zip copy first, then .nozip; if neither delete succeeds, nothing is
                // logged and no directories are removed.
                if( new File(dest+".zip").delete()){
                    String msg = messages.formatWithArg("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", (dest+".zip"));
                    event.fireLogInfoEvent(msg);
                    FileUtil.removeEmptyParents(dest);   
                }else if( new File(dest+".nozip").delete()){
                    String msg = messages.formatWithArg("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", (dest+".nozip"));
                    event.fireLogInfoEvent(msg);
                    FileUtil.removeEmptyParents(dest);
                }
            }
            catch(Exception ex)
            {
                String msg = messages.formatWithTwoArgs("BS_EXTRA_LOCAL_PROCESS_DELETED_FILE_ERROR", dest, ex.getMessage());
                event.fireLogErrorEvent( msg);
            }
        }
        //Moved files
        i = extraProcessor.getMovedFiles();
        while (i.hasNext()) {
            if (stopRequested)
                return;
            e = (FileEntry) i.next();
            filePath =  e.getPath();
            String newfilePath =  e.getNewPath();
            String dest = ExtraLocalBrowseNode.toDestinationPath(destPath, filePath);
            String newDest =ExtraLocalBrowseNode.toDestinationPath(destPath, newfilePath);
            File oldFile = new File(dest+".zip");
            File newFile = new File(newDest+".zip");
            File parent = newFile.getParentFile();
            // The target's parent is created before any rename is attempted, even when neither
            // suffix turns out to exist.
            if(null != parent)parent.mkdirs();
            try{
                if(oldFile.renameTo(newFile))
                {
                    String msg =messages.formatWithTwoArgs("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", 
                            oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                    event.fireLogInfoEvent(msg);  
                    FileUtil.removeEmptyParentDirs(oldFile );
                    // Skips the .nozip attempt once the .zip copy has moved.
                    continue;
                }               
            }catch( Exception ex)
            {
                String msg = messages.formatWithThreeArgs("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", 
                        oldFile.getPath(), newFile.getPath(), ex.getMessage());
                event.fireLogErrorEvent( msg);
            }
            oldFile = new File(dest+".nozip");
            newFile = new File(newDest+".nozip");
            try{
             
                // If both renames return false, the entry is passed over without a message.
                if(oldFile.renameTo(newFile))
                {
                    String msg =messages.formatWithTwoArgs("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", 
                            oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                    event.fireLogInfoEvent(msg);
                    FileUtil.removeEmptyParentDirs(oldFile );
                }
            }catch( Exception ex)
            {
                String msg = messages.formatWithThreeArgs("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", 
                        oldFile.getPath(), newFile.getPath(), ex.getMessage());
                event.fireLogErrorEvent( msg);
            }
        }
    }
    private final void initScanner() {
        // Called from the constructor; a new session id is generated for every runner.
        sessionId = BackupCommand.newSessionId();
        scanner = new SessionScanner(backupSet.getId(), sessionId,context);
        scanner.open();
    }

    private final void cleanup() {
        event.removeListener(listener);
        event.removeListener(serverLogListener);
        // ends the ipc thread, which removes the running marker
        finished = true;
        runningWaiter.cancel();
        try {
            // isAlive is false when runBackup returned before starting the watcher or the watcher
            // has already ended, so the join waits only for a live thread; an interrupted join is
            // ignored and the scanner is still closed.
            if (ipcThread.isAlive())
                ipcThread.join();
        } catch (InterruptedException e) {
        }
        if (scanner != null)
            scanner.close();
    }

    private final void logEndBackup() {
        AppConfig appConfig = context.getConfig();
        String userName = appConfig.getUserName();
        String password = appConfig.getPassword();
        String completionStatus = job.getStopStatus();
        String backupSetId = backupSet.getId();

        try {
            // Reports the session's statistics and the job's stop status, together with the
            // configured user name and password.
            EndBackupMessage endMsg = new EndBackupMessage(userName, password, backupSetId, sessionId, 
                                             sessionInfo.getStatistics(),
                                             completionStatus,
                                             context);
            
            endMsg.send(event);
            
            // Reached only when send returns normally. Any failure is logged and leaves the last
            // backup time and saved settings unchanged.
            backupSet.setLastBackupTime(System.currentTimeMillis());
            saveSettings(context);
        } catch (Exception e) {
            event.fireLogErrorEvent(e);
        }

    }

    
    /**
    * Collects the distinct drive names (such as "C:") of the given paths,
    * warning about entries that are not on a local volume.
    *
    * @param c - Collection of selected paths
    * @return ArrayList of volumes.
    */
    public final ArrayList getVolumes(Collection c) {
        ArrayList list = new ArrayList();
        for (Iterator itr = c.iterator(); itr.hasNext();) {
            boolean found = false;
            // Every element must be a String, or the cast throws.
            String volName = (String) itr.next();
            if(volName.length() == 1){
                event.fireLogWarnEvent(messages.formatWithArg("SC_VOL_ERROR", volName));
                continue;
            }
            // Worked example: "C:\data" has ':' at index 1 and length of at least 3, so it passes.
            // "data" and "C:" are warned about and skipped.
            if (volName.length() < 3 || volName.indexOf(":") != 1) {
                event.fireLogWarnEvent(messages.formatWithArg("SC_VOL_ERROR", volName));
                continue;
            }
            String vol = volName.substring(0, 2);
            for (int i = 0; i < list.size(); i++) {
                // The comparison is exact and case-sensitive: "C:\a" and "C:\b" yield one "C:",
                // but "c:\x" adds a separate "c:".
                if (list.get(i).equals(vol)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (vol.startsWith("\\\\")) {
                    event.fireLogWarnEvent(messages.formatWithArg("SC_VOL_ERROR", volName));
                    continue;
                } else {
                    list.add(vol);
                }
            }
        }
        return list;

    }


    public final void updateJobStatus(String jobKey, String status) {
        jobStatus = status;
    }

    static final BackupSetEvent getEvent(BackupSetRunner r) {
        return r.event;
    }

    static final BackupSetEvent getBackupSetEvent(BackupSetRunner r) {
        return r.event;
    }

    static final BackupSelection getBackupSet(BackupSetRunner r) {
        return r.backupSet;
    }

    static final BackupSelection getConfig(BackupSetRunner r) {
        return r.backupSet;
    }

    static final AppContext getContext(BackupSetRunner r) {
        return r.context;
    }

    static final RemoteBrowseNode getRemoteTree(BackupSetRunner r) {
        return r.remoteTree;
    }

    static final String getSessionId(BackupSetRunner r) {
        return r.sessionId;
    }

    static final SessionScanner getScanner(BackupSetRunner r) {
        return r.scanner;
    }

    /**
     * The job key is the backup set id.
     */
    static final String getJobKey(BackupSetRunner r) {
        return r.backupSet.getId();
    }

    static final BackupJob getJob(BackupSetRunner r) {
        return r.job;
    }

    static final BackupJob getBackupJob(BackupSetRunner r) {
        return r.job;
    }

    static final JobLogger getLogger(BackupSetRunner r) {
        return r.logger;
    }

    /**
     * Returns the gate that cleanup cancels right after setting finished.
     */
    static final PauseGate getTimer(BackupSetRunner r) {
        return r.runningWaiter;
    }

    static final PauseGate getPauser(BackupSetRunner r) {
        return r.pauser;
    }

    /** True once the run is over, whatever its outcome. */
    static final boolean isFinished(BackupSetRunner r) {
        return r.finished;
    }

    /** True when the run went through to its end. */
    static final boolean isCompleted(BackupSetRunner r) {
        return r.completed;
    }

    /**
     * Reads the same flag that setStopRequested writes.
     */
    static final boolean isCancelled(BackupSetRunner r) {
        return r.stopRequested;
    }

    /**
     * The run polls this flag at the start of each phase, in the snapshot wait and before every
     * entry in applyFileChanges. The value passed in is returned.
     */
    static final boolean setStopRequested(BackupSetRunner r, boolean stop) {
        r.stopRequested = stop;
        return stop;
    }

    /**
     * Read by buildRemoteTree, writeLocalTree and dispatchBackup, so it must be set before the run
     * reaches them; the local and extra scans run regardless.
     */
    static final boolean setLocalOnly(BackupSetRunner r, boolean localOnly) {
        r.localOnly = localOnly;
        return localOnly;
    }

    static final boolean setActivity(BackupSetRunner r, boolean active) {
        r.active = active;
        return active;
    }
}
