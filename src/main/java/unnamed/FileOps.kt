/*
 * Two file helpers that report failure through their result instead of throwing: copyFile returns
 * null and delete returns false.
 */
package unnamed

import java.io.File

/**
 * Copying and deleting files and folders.
 */
object FileOps {

    /**
     * Copies [source] to [target], making the target's folders as needed. An existing target is
     * replaced only with [overwrite]; otherwise it is left as it is and returned.
     *
     * @return the target, or null when [source] is missing or the copy fails
     */
    fun copyFile(source: File, target: File, overwrite: Boolean = true): File? {
        if (!source.isFile) {
            return null
        }
        if (target.exists() && !overwrite) {
            return target
        }
        return try {
            target.parentFile?.mkdirs()
            // overwrite is true here because the early return has already handled a target that
            // must be kept; without it, copyTo throws for an existing file.
            source.copyTo(target, overwrite = true)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed copy can leave a partial target, so the target is removed before null is
            // returned.
            target.delete()
            null
        }
    }

    /**
     * Deletes [file], or a folder with everything in it.
     *
     * @return true when nothing is left
     */
    fun delete(file: File): Boolean = !file.exists() || file.deleteRecursively()
}
