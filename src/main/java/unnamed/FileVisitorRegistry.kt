/*
 * Registration points for callbacks on the four java.nio file-walk events: before a directory, on
 * each file, on a failed file visit, and after a directory. Each callback returns a
 * FileVisitResult that steers the walk.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

public interface FileVisitorRegistry {
    public fun onPreVisitDirectory(visitor: BinaryFunction<Path, BasicFileAttributes, FileVisitResult>)
    public fun onVisitFileFailed(visitor: BinaryFunction<Path, IOException, FileVisitResult>)
    public fun onVisitFile(visitor: BinaryFunction<Path, BasicFileAttributes, FileVisitResult>)
    public fun onPostVisitDirectory(visitor: BinaryFunction<Path, IOException, FileVisitResult>)
}
