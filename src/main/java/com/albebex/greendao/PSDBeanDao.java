/*
 * Maps PSDBean entities to the PSDBEAN SQLite table. Properties lists the five columns, and
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into
 * statement slots 1 to 5, and readKey and readEntity read columns back from a cursor offset. All
 * of these share the column order 0 to 4, so an added or reordered column has to be changed in
 * each one. After an insert the new row id comes back through updateKeyAfterInsert into the
 * entity.
 */
package com.albebex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.albebex.page.mine.safe.hands.PSDBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PSDBEAN".
*/
public class PSDBeanDao extends AbstractDao<PSDBean, Long> {

    public static final String TABLENAME = "PSDBEAN";

    /**
     * Properties of entity PSDBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column index in cursor order, and its bind slot is
         * that index plus 1. Id is the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property IsOpenFinger = new Property(2, boolean.class, "isOpenFinger", false, "IS_OPEN_FINGER");
        public final static Property IsOpenGesture = new Property(3, boolean.class, "isOpenGesture", false, "IS_OPEN_GESTURE");
        public final static Property SaveLockKey = new Property(4, String.class, "saveLockKey", false, "SAVE_LOCK_KEY");
    }


    public PSDBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PSDBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "PSDBEAN" (...).
        // Calling it when the table already exists then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two flag columns are NOT NULL integers holding 0 or 1. UID and SAVE_LOCK_KEY are
        // nullable TEXT, and _id AUTOINCREMENT lets SQLite assign the id when a row is inserted
        // with a NULL key.
        db.execSQL("CREATE TABLE " + constraint + "\"PSDBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"IS_OPEN_FINGER\" INTEGER NOT NULL ," + // 2: isOpenFinger
                "\"IS_OPEN_GESTURE\" INTEGER NOT NULL ," + // 3: isOpenGesture
                "\"SAVE_LOCK_KEY\" TEXT);"); // 4: saveLockKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS "PSDBEAN", which does nothing when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PSDBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PSDBean entity) {
        // The clear matters because a null field skips its bind. Without it, that slot would keep
        // the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so the AUTOINCREMENT column supplies a new id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Booleans are written as 1 or 0 to fill the NOT NULL integer columns. readEntity reads
        // any non-zero value back as true.
        stmt.bindLong(3, entity.getIsOpenFinger() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsOpenGesture() ? 1L: 0L);
 
        String saveLockKey = entity.getSaveLockKey();
        if (saveLockKey != null) {
            stmt.bindString(5, saveLockKey);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PSDBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getIsOpenFinger() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsOpenGesture() ? 1L: 0L);
 
        String saveLockKey = entity.getSaveLockKey();
        if (saveLockKey != null) {
            stmt.bindString(5, saveLockKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. A NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PSDBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset to offset+4. Nullable text maps NULL to
        // null, and each flag is true for any non-zero short.
        PSDBean entity = new PSDBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getShort(offset + 2) != 0, // isOpenFinger
            cursor.getShort(offset + 3) != 0, // isOpenGesture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // saveLockKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PSDBean entity, int offset) {
        // Refills an existing instance in place, overwriting all five fields with the same mapping
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOpenFinger(cursor.getShort(offset + 2) != 0);
        entity.setIsOpenGesture(cursor.getShort(offset + 3) != 0);
        entity.setSaveLockKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PSDBean entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 sets the
        // entity's id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PSDBean entity) {
        // A null entity yields a null key rather than an exception. hasKey below has no such
        // check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PSDBean entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that stored PSDBean rows may be updated, not only
        // inserted or deleted.
        return true;
    }
    
}
