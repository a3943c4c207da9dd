/*
 * Runs one backup pass over a FileSource in a fixed order: new files, updated files, deleted
 * files, moved files, then an extra step that does nothing in this class. Each phase builds
 * BackupBlock batches by reflection, using a six-argument constructor that takes server id, client
 * id, session id, destination, batch size and context, and hands filled batches to the
 * BatchRecorder. File content goes through transferFile, which streams a reader in 8192-byte
 * chunks and starts a new batch whenever a chunk would not fit in the remaining byte budget. The
 * new-file and updated-file phases share currentBatch with transferFile. Every loop polls the
 * cancelled flag, and progress and errors are reported through the BackupSetEvent.
 */
package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class BackupJob implements Runnable
{
	/**
	 * Subscribed to event in the constructor and removed again in the finally blocks of execute
	 * and run, so it only receives set events while the job is alive.
	 */
	private BackupSetListener listener = new BackupSetEventListener(this);
	/**
	 * Attached to each DeltaGenerator created in the updated-file phase.
	 */
	private DeltaListener progressListener = new FileProgressListener(this);
	private static ObcRes res = AppContext.getResources();

	private BackupSelection backupSet;
	private String serverId;
	private String clientId;
	private String sessionId;
	private String destination;
	/**
	 * Byte budget per batch: each phase subtracts an empty batch's getSize from it to get the room
	 * left before a new batch must be started.
	 */
	private long batchByteLimit;
	private BatchRecorder recorder;
	private SessionInfo sessionInfo;
	private FileSource fileSource;
	private BackupSetEvent event;
	/**
	 * Changed only through setCancelled. The phase loops and transferFile poll it and return
	 * early, and the phase then returns without recording its batch in progress.
	 */
	private boolean cancelled = false;
	/**
	 * Public, and returned by getStopStatus; nothing in this class assigns it after
	 * initialisation.
	 */
	public String stopStatus = "BS_STOP_SUCCESS";
	/**
	 * Counts entries across all phases; with Config.gcEnabled, System.gc runs whenever the low 7
	 * bits are zero, that is on the 128th, 256th and later entries.
	 */
	private int gcCounter = 0;
	/**
	 * Shared by the new/updated-file loops and transferFile: transferFile appends to it and may
	 * record it and replace it, so a loop's final isFull check sees whatever batch transferFile
	 * left behind.
	 */
	private BackupBlock currentBatch;

	private AppContext context;

	/**
	 * Takes the batch limit and session id from the selection and the server and client ids from
	 * the context's server info, then subscribes listener to event.
	 */
	public BackupJob(
		FileSource source,
		BackupSetEvent event,
		BackupSelection backupSet,
		String dest, BatchRecorder batchRecorder,
		SessionInfo sessionInfo, AppContext context)
	{
		this.backupSet = backupSet;
		this.fileSource = source;
		this.batchByteLimit = backupSet.getBatchByteLimit();
		this.event = event;
		this.recorder = batchRecorder;
		this.context = context;
		this.serverId = context.getServerInfo().getServerId();
		this.clientId = context.getServerInfo().getClientId();
		this.sessionId = backupSet.getSessionId();
		this.destination = dest;
		this.sessionInfo = sessionInfo;

		this.event.addListener(listener);
	}

	/**
	 * An InterruptedException is printed and logged; any other Throwable escapes, but listener is
	 * removed in either case.
	 */
	public final void run()
	{
		try
		{
			execute();
		} catch (InterruptedException ie)
		{
			ie.printStackTrace();
			event.fireLogErrorEvent(ie);
		} finally
		{
			event.removeListener(listener);
		}
	}

	public final String getStopStatus()
	{
		return stopStatus;
	}

	/**
	 * The run's session id, which every entry carries as its backup job.
	 */
	public final String getJobName()
	{
		// Returns the destination passed to the constructor, the same value placed in every block
		// and entry this job builds.
		return destination;
	}

	protected final boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * A failure in any phase skips all later phases and is logged as an error; the finally block
	 * always fires the no-more-request event, whether the run finished, failed or was cancelled.
	 */
	private final void execute() throws InterruptedException
	{
		try
		{
			runNewFileBackup();
			runUpdatedFileBackup();
			runDeletedFileBackup();
			runMovedFileBackup();
			runExtraBackup();
		} catch (Exception e)
		{
			e.printStackTrace();
			event.fireLogErrorEvent(e);
		} finally
		{
			event.fireNoMoreRequestEvent("");
			event.removeListener(listener);
		}
	}

	/*
	  run new file backup
	*/
	protected void runNewFileBackup()
		throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// The block class is loaded by name on first use and cached in the static newFileClass, so
		// later jobs reuse it.
		backupNewFiles(newFileClass != null ? newFileClass : (newFileClass = loadClass("yvd")));
	}


	/*
	  get new file backup request and send this request to recorder.

	  @param backupBlockClazz the class which extend BackupBlock class
	*/
	protected final void backupNewFiles(
		Class backupBlockClazz)
		throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// Nothing is built or recorded when the job is already cancelled or there are no new
		// files.
		if(cancelled)
			return;

		Iterator itr = fileSource.getNewFiles();
		if(!itr.hasNext())
			return;

		// getConstructor matches exactly, so the block class must declare a public constructor
		// whose last parameter is the runtime class of context, or NoSuchMethodException is
		// thrown.
		Class[] paramsType =
			new Class[]
				{
					String.class,
					String.class,
					String.class,
					String.class,
					Integer.TYPE,
					context.getClass()
				};
		Object[] params =
			new Object[] {serverId, clientId, sessionId, destination, new Integer(sessionInfo.getBatchSize()), context};

		Constructor constructor = backupBlockClazz.getConstructor(paramsType);
		// This batch becomes currentBatch, which transferFile fills and may record and replace
		// while files are stored.
		currentBatch = (BackupBlock)constructor.newInstance(params);

		while(itr.hasNext())
		{
			if(cancelled)
				return;

			if(Config.gcEnabled)
			{
				gcCounter++;

				if((gcCounter & 0x7f) == 0)
				{
					System.gc();
				}
			}

			FileEntry entry = (FileEntry)itr.next();
			String absolutePath = entry.getPath();
			String relativePath = entry.getName();

			boolean isDeltaEnabled = backupSet.isDeltaEnabled();
			long size = entry.getSize();
			long lastModify = entry.getModified();
			// The minimum is exclusive here: with a minimum of 1024 and delta enabled, a 1024-byte
			// file goes through backupFile and a 1025-byte file through the temp path.
			boolean isFileOverMinDeltaSize =
				(size > backupSet.getMinDeltaSize() && size > 0) ? true : false;
			boolean isProcessDelta = (isDeltaEnabled && isFileOverMinDeltaSize) ? true : false;

			try
			{
				if(isProcessDelta)
				{
					// The file is stored while the selection's writer copies it into a temp file,
					// and then that temp file is stored as a second entry with permission C; the
					// temp file is deleted even if either step throws.
					File temp =
						backupSet.createTempFile(FileNames.toTempName(absolutePath));

					try
					{
						backupFileViaTemp(backupBlockClazz,
							absolutePath, relativePath, "BS_NEW_FILE_PROCESS",
							isProcessDelta, temp, "F", entry.getSize(), entry.getModified());

						backupChecksum(backupBlockClazz,
							temp.getPath(), relativePath, temp.length(), temp.lastModified());
					} finally
					{
						temp.delete();
					}
				}
				else
				{
					// backup new file
					backupFile(backupBlockClazz, absolutePath, relativePath,
						"BS_NEW_FILE_PROCESS", "F", size, lastModify);
				}

				// Deletes the source file itself, and only under the conditions in deleteTempFile;
				// this is skipped once the job is cancelled.
				if(!cancelled)
				{
					deleteTempFile(absolutePath);
				}
			} catch(FileNotFoundException ex)
			{
				// A file that vanished after the listing is logged as info to client and server;
				// any other failure is logged as an error for that file only, and the loop
				// continues with the next entry.
				String msg =
					res.formatWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", relativePath);
				event.fireLogInfoEvent(msg);
				event.fireLogServerInfoEvent(msg);
			} catch(Exception ex)
			{
				String msg =
					res.formatWithTwoArgs("BS_PROCESS_NEW_FILE_ERROR", relativePath, ex.getMessage());
				event.fireLogErrorEvent(msg);
			}
		}

		// Check if list is full
		if(! currentBatch.isFull())
			recorder.record(currentBatch);
	}

	/*
	  run the updated file backup
	*/
	protected void runUpdatedFileBackup() throws IllegalAccessException,
												 InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// Same lazy load-and-cache as the new-file phase, into updatedFileClass.
		backupUpdatedFiles(updatedFileClass != null ? updatedFileClass : (updatedFileClass = loadClass("knd")));
	}

	/*
	  get updated files backup request and send the request to recorder.
	  @param backupBlockClazz - the class which extend BackupBlock class
	*/
	protected final void backupUpdatedFiles(Class backupBlockClazz) throws IllegalAccessException,
																		   InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		if(cancelled)
			return;

		Iterator itr = fileSource.getUpdatedFiles();
		if(!itr.hasNext())
			return;

		Class[] paramsType =
			new Class[]
				{
					String.class,
					String.class,
					String.class,
					String.class,
					Integer.TYPE,
					context.getClass()
				};
		Object[] params =
			new Object[] {serverId, clientId, sessionId, destination, new Integer(sessionInfo.getBatchSize()), context};

		Constructor constructor = backupBlockClazz.getConstructor(paramsType);
		currentBatch = (BackupBlock)constructor.newInstance(params);

		while(itr.hasNext())
		{
			if(cancelled)
				return;

			if(Config.gcEnabled)
			{
				gcCounter++;

				if((gcCounter & 0x7f) == 0)
				{
					System.gc();
				}
			}

			FileEntry entry = (FileEntry)itr.next();
			String path = entry.getPath();
			String repositoryPath = entry.getName();
			long size = entry.getSize();
			long lastModify = entry.getModified();
			boolean enableDelta = backupSet.isDeltaEnabled();
			boolean hasChecksum = entry.hasChecksum();
			// Unlike the new-file phase, the minimum is inclusive here (size >= getMinDeltaSize),
			// and empty files never qualify.
			boolean overMinDeltaSize =
				size >= backupSet.getMinDeltaSize() && size > 0 ? true : false;
			// A getMaxDeltaCount of -1 disables the limit; otherwise a file whose getChangedSize
			// has reached it is not delta-encoded, e.g. a max of 10 with a changed count of 10
			// gives true.
			boolean overMaxDelta =
				entry.getChangedSize() >= backupSet.getMaxDeltaCount()
					&& backupSet.getMaxDeltaCount() != -1 ? true : false;
			// processDelta needs delta enabled, the limit not reached, a stored checksum and the
			// size test; processTemp takes the remaining size-eligible files, so the two are never
			// both true.
			boolean processDelta =
				enableDelta && !overMaxDelta &&
					hasChecksum && overMinDeltaSize ? true : false;
			boolean processTemp =
				enableDelta && !processDelta && overMinDeltaSize ? true : false;
			// When block delta is off in the context's delta settings, a file chosen for delta
			// falls back to the temp path with a warning; the other two branches only log why
			// delta was skipped and leave the flags unchanged.
			boolean enableDeltaTemp = context.getDeltaSettings().isEnabled();

			try
			{
				if(processDelta && !enableDeltaTemp)
				{
					processDelta = false;
					processTemp = true;
					String msg = res.getMessage("BS_DELTA_BLOCK_NOT_ENABLED");
					event.fireLogWarnEvent(msg);
					event.fireLogServerWarnEvent(msg);
				}
				else if(enableDelta && overMinDeltaSize && overMaxDelta)
				{
					Object[] msgParams = new Object[] {repositoryPath,
													   Integer.toString(backupSet.getMaxDeltaCount())
					};
					String msg = res.formatMessage("BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", msgParams);
					event.fireLogInfoEvent(msg);
					event.fireLogServerInfoEvent(msg);
				}
				else if(enableDelta && overMinDeltaSize && !hasChecksum)
				{
					Object[] msgParams = new Object[] {repositoryPath};
					String msg = res.formatMessage("BS_DELTA_BLOCK_NO_CHECKSUM", msgParams);
					event.fireLogInfoEvent(msg);
					event.fireLogServerInfoEvent(msg);
				}

				if(processDelta)
				{
					// The local file is encoded against the server's checksum stream for
					// repositoryPath into deltaFile; the stream is closed even if encoding fails.
					File deltaFile = backupSet.createDeltaFile(FileNames.toTempName(path));

					try
					{
						//--- Get the client delta file
						DeltaGenerator delta = new DeltaGenerator();
						//--- attach the progress listener
						delta.setListener(progressListener);

						InputStream serverStream = null;
						serverStream = openChecksumStream(repositoryPath, entry.getChecksumId());

						try
						{
							int blockSize = entry.getBlockSize();
							BlockCalculator calculator = new BlockCalculator(blockSize);
							DeltaEncoder encoder = new DeltaEncoder(
								calculator, delta, path, size,
								repositoryPath, deltaFile, serverStream);
							encoder.encode();
						} finally
						{
							serverStream.close();
						}

						long length = deltaFile.length();
						// Delta size as a truncated whole percentage of the file: a 300-byte delta
						// of a 1000-byte file gives 30. size is non-zero here because
						// overMinDeltaSize requires size > 0.
						long ratio = length * 100 / size;
						Object[] msgParams =
							new Object[] {SizeFormat.format(length), SizeFormat.format(size),
										  Long.toString(ratio)};
						String msg = res.formatMessage("DB_DELTA_GENERATE_SUMMARY", msgParams);
						event.fireLogInfoEvent(msg);
						event.fireLogServerInfoEvent(msg);

						//--- If the ratio of the delta over the real file size is less than
						//    maxDeltaRatio, we will use the delta file, else we will just use
						//    the original file
						boolean underMaxRatio = ratio < backupSet.getMaxDeltaRatio();
						// Equality counts as over the limit: a ratio of 30 with a maximum of 30
						// stores the full file instead of the delta.
						if(underMaxRatio)
						{
							backupDelta(backupBlockClazz, deltaFile.getPath(), repositoryPath, length, lastModify);
						}
						else
						{
							msgParams =
								new Object[] {
												 repositoryPath,
												 Integer.toString(backupSet.getMaxDeltaRatio()), Long.toString(ratio)};
							msg = res.formatMessage("DB_OVER_DELTA_RATIO", msgParams);
							event.fireLogInfoEvent(msg);
							event.fireLogServerInfoEvent(msg);

							// Over the ratio, the file is handled as on the temp path, but with
							// size and time read afresh from disk rather than from the listing.
							File temp =
								backupSet.createTempFile(FileNames.toTempName(path));

							try
							{
								boolean processTempDelta = true;
								File file = new File(path);

								backupFileViaTemp(backupBlockClazz, path, repositoryPath,
									"BS_UPDATED_FILE_PROCESS", processTempDelta, temp, "F",
									file.length(), file.lastModified());

								backupChecksum(backupBlockClazz,
									temp.getPath(), repositoryPath, temp.length(), temp.lastModified());
							} finally
							{
								temp.delete();
							}
						}
					} finally
					{
						// The delta file is removed whichever branch ran, and also on failure.
						deltaFile.delete();
					}
				}
				else if(processTemp)
				{
					// Same two-step temp-file storage as the new-file delta path.
					File temp =
						backupSet.createTempFile(FileNames.toTempName(path));

					try
					{
						backupFileViaTemp(backupBlockClazz, path, repositoryPath, "BS_UPDATED_FILE_PROCESS",
							processTemp, temp, "F", size, lastModify);

						backupChecksum(backupBlockClazz,
							temp.getPath(), repositoryPath, temp.length(), temp.lastModified());
					} finally
					{
						temp.delete();
					}
				}
				else
				{
					// backup updated file
					backupFile(backupBlockClazz, path, repositoryPath,
						"BS_UPDATED_FILE_PROCESS", "F", size, lastModify);
				}

				if(!cancelled)
				{
					deleteTempFile(path);
				}
			} catch(FileNotFoundException ex)
			{
				String msg =
					res.formatWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", repositoryPath);
				event.fireLogInfoEvent(msg);
				event.fireLogServerInfoEvent(msg);
			} catch(Exception ex)
			{
				String msg =
					res.formatWithTwoArgs("BS_PROCESS_UPDATED_FILE_ERROR", repositoryPath, ex.getMessage());
				event.fireLogErrorEvent(msg);
			}
		}

		//Check if list is full
		if(!currentBatch.isFull())
			recorder.record(currentBatch);
	}


	/*
	  process deleted file backup
	*/
	protected void runDeletedFileBackup() throws
												  ClassNotFoundException, IllegalAccessException, InstantiationException,
												  InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// A throwaway DeletedFileBlock is built only to obtain its class; it is never recorded.
		backupDeletedFiles(new DeletedFileBlock("", "", "", "", 0, context).getClass());
	}

	protected final void backupDeletedFiles(Class backupBlockClazz) throws
																			ClassNotFoundException, IllegalAccessException,
																			InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		if(cancelled)
			return;

		Iterator itr = fileSource.getDeletedFiles();
		if(!itr.hasNext())
			return;

		Class[] paramsType = new Class[] {String.class,
										  String.class,
										  String.class,
										  String.class,
										  Integer.TYPE, context.getClass()
		};
		Object[] params = new Object[] {serverId, clientId,
										sessionId, destination,
										new Integer(sessionInfo.getBatchSize()), context};
		Constructor constructor = backupBlockClazz.getConstructor(paramsType);
		BackupBlock batch = (BackupBlock)constructor.newInstance(params);

		// Counts the entries in the current batch and drives the rotation every 25 entries.
		int entryCount = 0;
		// batchByteLimit is used here as a byte budget per batch: the room left is the limit minus what
		// the empty batch already holds.
		long availableSize = batchByteLimit - batch.getSize();
		while(itr.hasNext())
		{
			if(cancelled)
				return;

			if(Config.gcEnabled)
			{
				gcCounter++;

				if((gcCounter & 0x7f) == 0)
				{
					System.gc();
				}
			}

			FileEntry entry = (FileEntry)itr.next();
			String repositoryPath = entry.getName();

			String msg = res.formatWithArg("BS_DELETED_FILE_PROCESS", repositoryPath);
			event.fireLogInfoEvent(msg);

			long lastModify = entry.getModified();
			// Deletion entries carry only name, destination, time and permission 400; no file data
			// is read.
			String permission = "400";
			BackupFileEntry backupEntry =
				new BackupFileEntry(repositoryPath, destination, lastModify, permission);
			long entryLen = backupEntry.getSize();
			// A new batch starts when the entry exceeds the room left or after every 25 entries:
			// on the 26th entry entryCount is 25, so the first 25 are recorded and the 26th opens
			// the next batch.
			if(entryLen > availableSize ||
				((entryCount % 25) == 0 && entryCount != 0))
			{    // send out one batch when we have collected a lot of deletion entries
				recorder.record(batch);
				batch = (BackupBlock)constructor.newInstance(serverId, clientId,
					sessionId, destination, new Integer(sessionInfo.getBatchSize()), context);
				entryCount = 0;
				availableSize = batchByteLimit - batch.getSize();
			}
			batch.append(backupEntry.getContent());
			availableSize -= entryLen;
			// The entry's content has already been copied into the batch, so its buffer can be
			// reset.
			backupEntry.reset();
			entryCount++;
		}
		if(!batch.isFull())
			recorder.record(batch);
	}

	/*
	  run moved file backup and install moved file backup request into recorder.
	*/
	protected void runMovedFileBackup() throws
											   ClassNotFoundException, IllegalAccessException, InstantiationException,
											   InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// As with deletions, the instance exists only to supply the block class.
		backupMovedFiles(new MovedFileBlock("", "", "", "", 0, context).getClass());
	}

	/*
	  Get moved file backup request and put the request into recorder.
	  @param backupBlockClazz - the class that extend BackupBlock
	*/
	protected final void backupMovedFiles(Class backupBlockClazz) throws
																		 ClassNotFoundException, IllegalAccessException, InstantiationException,
																		 InterruptedException,
																		 NoSuchMethodException, InvocationTargetException
	{
		if(cancelled)
			return;

		Iterator itr = fileSource.getMovedFiles();
		if(!itr.hasNext())
			return;

		Constructor constructor =
			backupBlockClazz.getConstructor(
				new Class[] {String.class,
							 String.class,
							 String.class,
							 String.class,
							 Integer.TYPE, context.getClass()
				}
			);
		BackupBlock batch =
			(BackupBlock)constructor.newInstance(
				serverId, clientId, sessionId,
				destination, new Integer(sessionInfo.getBatchSize()), context
			);

		int entryCount = 0;
		long availableSize = batchByteLimit - batch.getSize();
		while(itr.hasNext())
		{
			if(cancelled)
				return;

			if(Config.gcEnabled)
			{
				gcCounter++;

				if((gcCounter & 0x7f) == 0)
				{
					System.gc();
				}
			}

			FileEntry entry = (FileEntry)itr.next();
			String repositoryPath = entry.getName();
			String newName = entry.getNewName();

			String msg = res.formatWithTwoArgs("BS_MOVED_FILE_PROCESS", repositoryPath, newName);
			event.fireLogInfoEvent(msg);

			long lastModify = entry.getModified();

			String permission = "400";
			// Unlike deletion entries, this constructor takes destination first plus both the old
			// and the new name.
			BackupFileEntry backupEntry =
				new BackupFileEntry(
					destination, repositoryPath, newName, lastModify, permission
				);

			long entryLen = backupEntry.getSize();
			// Same rotation as the deleted-file phase, but every 10 entries, so the 11th entry
			// opens a new batch.
			if(entryLen > availableSize ||
				((entryCount % 10) == 0 && entryCount != 0))
			{   // send out one batch when we have collected a lot of moving entries
				recorder.record(batch);
				batch =
					(BackupBlock)constructor.newInstance(
						serverId, clientId, sessionId,
						destination, new Integer(sessionInfo.getBatchSize()), context
					);
				entryCount = 0;
				availableSize = batchByteLimit - batch.getSize();
			}
			batch.append(backupEntry.getContent());
			availableSize -= entryLen;
			entryCount++;
			backupEntry.reset();
		}

		if(!batch.isFull())
			recorder.record(batch);
	}

	/*
	  run extra backup
	*/
	protected void runExtraBackup() throws ClassNotFoundException,
											   IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// The class is loaded and cached in extraClass, but processExtra here returns at once, so
		// this phase has effect only where a subclass overrides it.
		processExtra(extraClass != null ? extraClass : (extraClass = loadClass("qnd")));
	}

	protected void processExtra(Class backupBlockClazz) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		return;
	}

	/*
	  Backup checksum file
	  @param backupBlockClazz - class that extend BackupBlock
		  @param tempAbsPath absolute path for temporary file
		  @param relativePath relative path for checksum file
*/
	private final void backupChecksum(Class backupBlockClazz,
		String tempAbsPath, String relativePath, long orignSize, long lastModify) throws
																							 NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
																							 InterruptedException, NoSuchMethodException, InvocationTargetException,
																							 NoSuchAlgorithmException,
																				 BackupException
	{
		// Stores the file with permission C and no temp copy; isDelta true selects a
		// DeltaBlockReader and entry type 8193.
		final boolean processTemp = false;
		final File tempFile = null;
		final String permission = "C";
		final boolean isChecksum = false;
		final boolean isDelta = true;
		transferFile(backupBlockClazz,
			tempAbsPath, relativePath, "BS_CHECKSUM_FILE_PROCESS", processTemp,
			tempFile, permission, isChecksum, isDelta, orignSize, lastModify);
	}
	/*
	  Backup file delta
	  @param backupBlockClazz class extend BackupBlock
		  @param deltaFilePath file path for delta file
		  @param relativePath relative path for delta file
*/
	private final void backupDelta(Class backupBlockClazz,
		String deltaFilePath, String relativePath, long orignSize, long lastModify)
		throws NoSuchPaddingException, IOException, IllegalAccessException,
			   InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
			   NoSuchAlgorithmException,
			   BackupException
	{
		// Permission D makes transferFile take the entry size from the file on disk; both flags
		// false means the reader comes from backupSet.createReader.
		final boolean processTemp = false;
		final File tempFile = null;
		final String permission = "D";
		final boolean isChecksum = false;
		final boolean isDelta = false;
		transferFile(backupBlockClazz,
			deltaFilePath, relativePath, "BS_DELTA_FILE_PROCESS", processTemp,
			tempFile, permission, isChecksum, isDelta, orignSize, lastModify);
	}
	/**
	 * File backup
	 * @param backupBlockClazz class extend BackupBlock
	 * @param absPath absolute path of file
	 * @param relativePath relative path on media.
	 */
	private final void backupFile(
		Class backupBlockClazz,
		String absPath,
		String relativePath, String msgKey, String permission, long size, long lastModify)
		throws
		NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
		InterruptedException,
		NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException, BackupException
	{
		// Plain storage: no temp copy, reader from backupSet.createReader, entry type from the
		// selection's checksum algorithm.
		final boolean processTemp = false;
		final File tempFile = null;
		final boolean isChecksum = false;
		final boolean isDelta = false;
		transferFile(backupBlockClazz,
			absPath, relativePath, msgKey, processTemp, tempFile, permission,
			isChecksum, isDelta, size, lastModify);
	}


	/**
	 * Backup Binarydiff via temporary file.
	 * @param backupBlockClazz class that extend BackupBlock
	 * @param inputPath absolute path of input file
	 * @param relativePath repository path
	 * @param processMsgKey message key
	 * @param processTemp process temp
	 * @param tempFile temporary file
	 */
	private final void backupFileViaTemp(
		Class backupBlockClazz, String inputPath, final String relativePath, String processMsgKey,
		boolean processTemp, final File tempFile, String permission, long size, long lastModify)
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
			   InterruptedException, NoSuchMethodException, InvocationTargetException,
			   NoSuchAlgorithmException,
			   BackupException
	{
		// With processTemp true, transferFile builds the reader with createWriter, which writes to
		// tempFile as it reads; with false, tempFile is not used.
		final boolean isChecksum = false;
		final boolean isDelta = false;
		transferFile(backupBlockClazz,
			inputPath, relativePath, processMsgKey, processTemp, tempFile, permission,
			isChecksum, isDelta, size, lastModify);
	}


	/**
	 * Transfer file to destination.
	 * @param backupBlockClazz the class that extend BackupBlock
	 * @param inputPath input file absolute path
	 * @param relativePath relative path of file
	 * @param processMsgKey message info string
	 * @param processTemp is on process temp value
	 * @param toTempFilePath is temporary file
	 * @param permission file permission
	 * @param isChecksum is backup checksum file
	 * @param isDelta is delta
	 */

	private final void transferFile(
		Class backupBlockClazz, String inputPath, String relativePath, String processMsgKey,
		boolean processTemp, File toTempFilePath, String permission, boolean isChecksum, boolean isDelta, long size, long lastModify)
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
			   InterruptedException, NoSuchMethodException, InvocationTargetException,
			   NoSuchAlgorithmException,
			   BackupException
	{
		// blockId numbers consecutive pieces of one file starting at 1; blockNumber stays -1
		// unless a temp copy is made.
		int blockId = 1;
		DataOutputStream output = null;
		BlockReader reader = null;
		int blockNumber = -1;

		try
		{
			if(cancelled)
				return;

			//--- we need to get the real file size if backup is delta
			long entrySize = "D".equals(permission) ? (new File(inputPath)).length() : size;
			// Reads are taken in chunks of up to 8192 bytes, and each chunk goes whole into a
			// single entry.
			byte[] buf = new byte[8192];

			// Kept so that a fresh batch can be created when the current one runs out of room.
			Constructor constructor =
				backupBlockClazz.getConstructor(
					new Class[] {String.class,
								 String.class,
								 String.class,
								 String.class,
								 Integer.TYPE, context.getClass()
					}
				);

			if(processTemp)
			{
				//Get the block count and create the special output stream for calculating checksum
				int blockSize = backupSet.getBlockSize();
				BlockCalculator calculator = new BlockCalculator(blockSize);
				blockNumber = calculator.getBlockCount(size);
				File parent = toTempFilePath.getParentFile();
				if(parent != null && !parent.exists())
					parent.mkdirs();
				output = new DataOutputStream(new FileOutputStream(toTempFilePath));
				if(isChecksum)
				{
					reader = new ChecksumBlockReader(inputPath, size);
				}
				else if(isDelta)
				{
					reader = new DeltaBlockReader(inputPath, size);
				}
				else
				{
					reader = backupSet.createWriter(inputPath, size, output, blockNumber);
				}
			}
			else
			{
				if(isChecksum)
				{
					reader = new ChecksumBlockReader(inputPath, size);
				}
				else if(isDelta)
				{
					reader = new DeltaBlockReader(inputPath, size);
				}
				else
				{
					reader = backupSet.createReader(inputPath, size);
				}
			}

			//--- Setup the backup entry type
			String type;
			// Checksum entries get type 0, delta-read entries 8193, and all others the name of the
			// selection's checksum algorithm.
			if(isChecksum)
			{
				type = "0";
			}
			else if(isDelta)
			{
				type = "8193";
			}
			else
			{
				type = backupSet.getSettings().getChecksumAlgorithm();
			}

			//---
			BackupFileEntry entry =
				new BackupFileEntry(
					relativePath, destination, lastModify, type,
					"400", blockId, entrySize, permission, blockNumber
				);
			int read = 0;
			float percentage = 0;
			// Room left in the shared batch; it is reduced only by data bytes, not by entry
			// headers.
			long batchBytesLeft = batchByteLimit - currentBatch.getSize();
			//--- Get the data from reader and put into entry
			while((read = reader.read(buf)) != -1)
			{
				if(cancelled)
					return;

				// A zero-length read adds nothing and does not advance blockId.
				if(read == 0)
					continue;

				// blockId only grows on rotation, so this collects garbage on the 128th, 256th and
				// later pieces of a file.
				if(Config.gcEnabled && ((blockId & 0x7f) == 0))
				{
					System.gc();
				}

				//--- The batch size is too great to handle read data, so we need to generate new batch
				if(read >= batchBytesLeft)
				{
					//--- We have already read data, no need to wait for the next round
					percentage = reader.getProgress();
					String msg = res.formatWithTwoArgs(processMsgKey, new Float(percentage), relativePath);
					event.fireLogInfoEvent(msg);

					//--- append the file
					currentBatch.append(entry.getContent());
					recorder.record(currentBatch);
					currentBatch =
						(BackupBlock)constructor.newInstance(
							serverId, clientId, sessionId,
							destination, new Integer(sessionInfo.getBatchSize()), context
						);
					//--- reset the entry content
					entry.reset();
					blockId++;
					entry =
						new BackupFileEntry(
							relativePath, destination, lastModify, type, "400",
							blockId, entrySize, permission, blockNumber
						);
					batchBytesLeft = batchByteLimit - currentBatch.getSize();
				}

				entry.appendData(buf, 0, read);
				batchBytesLeft -= read;
			}

			// Progress is reported once more after the reader is drained.
			percentage = reader.getProgress();
			String msg = res.formatWithTwoArgs(processMsgKey, new Float(percentage), relativePath);
			event.fireLogInfoEvent(msg);

			// Only the entry holding the last piece gets the compressed size and checksum, because
			// both are known only after the whole input has been read.
			entry.setCompressedSize(reader.getCompressedSize());

			//--- set the checksum
			entry.setChecksum(reader.getChecksum());

			//--- append the file
			currentBatch.append(entry.getContent());
			entry.reset();
		} finally
		{
			// The reader and output are closed on every exit, including a cancellation return.
			if(reader != null)
				reader.close();
			if(output != null)
				output.close();
		}
	}

	/**
	 * Get the stream of checksum file
	 * @param relativePath the relativePath
	 * @return the stream of checksum file
	 */
	private final InputStream openChecksumStream(String relativePath, String version) throws IOException
	{
		// Requests the current server copy of relativePath and wraps its stream in a
		// ChecksumInputStream.
		CurrentFileRequest cfr = new CurrentFileRequest(serverId, clientId,
			sessionId, "Current", relativePath, 1, context);

		try
		{
			return new ChecksumInputStream(cfr.getStream());
		} catch(Exception e)
		{
			// Any failure becomes an IOException carrying only the message, so the updated-file
			// loop logs it as a processing error for that file.
			throw new IOException("Unable to get Checksum file. Error=" + e.getMessage());
		}
	}

	protected final AppContext getContext()
	{
		return context;
	}

	// true when this backup set's type is one of the database / system state types
	protected final boolean isDatabaseServer(BackupSelection backupSet)
	{
		return ("Oracle Database Server".equals(this.backupSet.getBackupType()) ||
			"Lotus Domino".equals(this.backupSet.getBackupType()) ||
			"Lotus Notes".equals(this.backupSet.getBackupType()) ||
			"Microsoft Exchange Server".equals(this.backupSet.getBackupType()) ||
			"Microsoft SQL Server".equals(this.backupSet.getBackupType()) ||
			"MySQL".equals(this.backupSet.getBackupType()) ||
			"System State".equals(this.backupSet.getBackupType())
		);
	}

	/**
	 * Deletes the file at path, which is the source file just stored, and logs it, only when the
	 * selection asks for temp-file deletion and its type is one of the listed types; the result of
	 * delete is not checked.
	 */
	protected final void deleteTempFile(String path)
	{
		if(backupSet.isDeleteTempFiles() && isDatabaseServer(backupSet))
		{
			String msg = res.formatWithArg("BS_DELETE_TEMP_FILE", path);
			event.fireLogInfoEvent(msg);
			(new File(path)).delete();
		}
	}

	/**
	 * Each phase asks fileSource for its iterator when the phase starts, so a replacement takes
	 * effect at the next phase to start.
	 */
	public final void setSourceList(FileSource list)
	{
		fileSource = list;
	}

	/**
	 * Setting true makes the running phase return at its next check; returns the value given.
	 */
	static final boolean setCancelled(BackupJob j, boolean cancelled)
	{
		j.cancelled = cancelled;
		return cancelled;
	}

	static final BatchRecorder getRecorder(BackupJob j)
	{
		return j.recorder;
	}

	static final ObcRes getRes()
	{
		return BackupJob.res;
	}

	static final BackupSetEvent getBackupSetEvent(BackupJob br)
	{
		return br.event;
	}

	/**
	 * Get the class by Class.forName method
	 * @param className name of class
	 * @return class instance
	 */
	static final Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Static caches shared by all instances, filled lazily by the run methods.
	 */
	static Class newFileClass, updatedFileClass, extraClass;
}
