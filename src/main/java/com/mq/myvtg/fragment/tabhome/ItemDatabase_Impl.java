/*
 * Room's concrete database for ItemDatabase. It builds the SQLite open helper around a delegate
 * that creates, drops, validates and opens the single cust_fav_model table, sets up change
 * tracking for that table, and hands out one lazily created DAO. When the file is opened, the
 * delegate's callbacks create or rebuild the table. onOpen then stores the open database and
 * starts the invalidation tracker.
 */
package com.mq.myvtg.fragment.tabhome;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mq.myvtg.fragment.tabhome.favorite.CustFavDao;
import com.mq.myvtg.fragment.tabhome.favorite.CustFavDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ItemDatabase_Impl extends ItemDatabase {
    /**
     * volatile so that the double-checked lock in getFavouriteDao publishes a fully built DAO to
     * other threads.
     */
    private volatile CustFavDao _favouriteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // The 1 is the schema version. A stored file with another version goes through migration,
        // which the builder's destructive fallback turns into dropAllTables followed by
        // createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // title is the primary key, so at most one row exists per title value; functId is
                // the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cust_fav_model` (`type` INTEGER NOT NULL, `functId` TEXT, `title` INTEGER NOT NULL, PRIMARY KEY(`title`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash, the same value passed below, so that a later
                // open can tell whether the file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b8d99fbff3614db0612d8f017f283e1')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `cust_fav_model`");
                // After the drop, any registered database callbacks are told that the data was
                // discarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialized and callbacks run, so both
                // see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {}

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // The expected schema must match what createAllTables made, column by column,
                // including the NOT NULL flags and title's primary-key position 1. Any difference
                // fails the open with the Expected/Found message below.
                final HashMap<String, TableInfo.Column> _columnsCustFavModel = new HashMap<String, TableInfo.Column>(3);
                _columnsCustFavModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsCustFavModel.put("functId", new TableInfo.Column("functId", "TEXT", false, 0, null, 1));
                _columnsCustFavModel.put("title", new TableInfo.Column("title", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustFavModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustFavModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustFavModel = new TableInfo("cust_fav_model", _columnsCustFavModel, _foreignKeysCustFavModel, _indicesCustFavModel);
                final TableInfo _existingCustFavModel = TableInfo.read(_db, "cust_fav_model");
                if (! _infoCustFavModel.equals(_existingCustFavModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "cust_fav_model(com.mq.myvtg.model.CustFavModel).\n"
                            + " Expected:\n" + _infoCustFavModel + "\n"
                            + " Found:\n" + _existingCustFavModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7b8d99fbff3614db0612d8f017f283e1", "ab78f340699f136b5f9185c06868bf6b");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context);
        _sqliteConfigBuilder.name(_configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only cust_fav_model is tracked, so writes to it notify observers of queries on that
        // table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cust_fav_model");
    }

    @Override
    public void clearAllTables() {
        // Must not be called on the main thread, even though the builder allows main-thread
        // queries. The delete runs in a single transaction.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `cust_fav_model`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint is taken and VACUUM shrinks the
            // file. VACUUM runs only when no transaction is open, because SQLite rejects it inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CustFavDao getFavouriteDao() {
        // This is the fast path without locking once the DAO exists. The second null check inside
        // the lock stops two threads from each creating a DAO.
        if (_favouriteDao != null) {
            return _favouriteDao;
        } else {
            synchronized(this) {
                if(_favouriteDao == null) {
                    _favouriteDao = new CustFavDaoImpl(this);
                }
                return _favouriteDao;
            }
        }
    }
}
