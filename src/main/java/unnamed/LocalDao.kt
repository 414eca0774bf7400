/*
 * Room DAO interface marked with @Dao that declares no methods.
 */
package unnamed

import androidx.room.Dao

@Dao
interface LocalDao {
}
