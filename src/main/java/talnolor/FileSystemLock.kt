package talnolor

import kotlinx.coroutines.sync.Mutex

/** Held while files are written or read, so that two coroutines never touch them at once (lockFileSystemWithTimeout). */
val fileSystemLock = Mutex()
