/*
 * Reads the quiz's flags of one region from the flags table; the two default methods only fix the
 * region string that getFlags filters on.
 */
package net.welmemex.app.database;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import model.Flag;

@Dao
public interface FlagDao {
    @Query("SELECT * FROM flags WHERE region = :region")
    List<Flag> getFlags(String region);

    default List<Flag> getEuropeFlags() {
        return getFlags("Europe");
    }

    default List<Flag> getAsiaFlags() {
        return getFlags("Asia");
    }
}
