package unnamed;

/**
 * Kept by a StaleDirectoryCleaner for the directories it handles; the cleaner calls none of its
 * members.
 */
class DirectoryTracker
{
}
