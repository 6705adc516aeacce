/*
 * A Room row of the groups table. It is also Serializable, so it can be written into a Bundle.
 */
package app.operation.history;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 A named group of favourites; id 0 is the default group, which is not stored
 */
@Entity(tableName = "groups")
public class FavoriteGroup
implements Serializable{

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;

    public FavoriteGroup(final long id, final String name){
        this.id = id;
        this.name = name;
    }

    @Ignore
    public FavoriteGroup(final String name){
        this(0L, name);
    }
}
