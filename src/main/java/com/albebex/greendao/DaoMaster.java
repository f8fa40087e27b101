/*
 * Wraps one open database in a greenDAO master that knows the PSDBeanDao table and hands out
 * DaoSessions over it, while OpenHelper opens the file and builds that table when the file is
 * first created. Both pass SCHEMA_VERSION, so the helper and the master agree on the schema.
 */
package com.albebex.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app database and hands out DaoSessions over PSDBeanDao.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PSDBeanDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses a session-wide identity scope, so loading the same row twice
        // in one session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the PSDBEAN table on first open. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means no IF NOT EXISTS clause, so this relies on onCreate running only for a
            // new file.
            PSDBeanDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
