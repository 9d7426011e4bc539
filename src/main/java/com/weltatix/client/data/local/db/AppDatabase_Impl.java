/*
 * Defines and opens a local SQLite store of three tables through Room, and hands out the data
 * access objects that work on it. createOpenHelper passes a delegate to RoomOpenHelper, which
 * creates the tables on a fresh file, drops them on a destructive migration and compares the live
 * schema with the expected column lists. onOpen stores the opened handle and starts the
 * invalidation tracker, whose table list must name the same three tables as the create statements.
 * clearAllTables empties every table in one transaction, and the two DAO getters each lazily build
 * one shared instance.
 */
package com.weltatix.client.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.core.AppStoreDao;
import app.core.AppStoreDaoImpl;
import app.core.WriteConfirmationDao;
import app.core.WriteConfirmationDao_Impl;

/**
 * Concrete AppDatabase handed out by Room; each DAO it builds receives this instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Set lazily by getAppStoreDao; volatile so a thread reading it outside the lock sees a fully
     * published reference.
     */
    private volatile AppStoreDao appStoreDao;
    /**
     * Set lazily by getWriteConfirmationDao under the same rules as appStoreDao.
     */
    private volatile WriteConfirmationDao writeConfirmationDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2; the two hashes after the delegate are compared with the identity hash
        // stored in room_master_table when an existing file opens, and the first equals the value
        // createAllTables writes there.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run on a file that already holds some tables without
                // failing; confirmUrl and confirmSecret are INTEGER here and in onValidateSchema
                // alike.
                db.execSQL("CREATE TABLE IF NOT EXISTS `write_confirmation` (`id` TEXT NOT NULL, `chipId` TEXT NOT NULL, `result` TEXT NOT NULL, `secret` TEXT NOT NULL, `confirmUrl` INTEGER NOT NULL, `confirmSecret` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `get_reward_for_scan_queue` (`id` TEXT NOT NULL, `chipId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `android_app_stores` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `titleZh` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `sortIndex` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `link` TEXT NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A fixed row id makes INSERT OR REPLACE overwrite the single identity row instead
                // of adding a second one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdfb7b9269f606b3d80e83b851bcf0fc')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the three entity tables are dropped; room_master_table stays and is
                // rewritten when createAllTables runs next.
                db.execSQL("DROP TABLE IF EXISTS `write_confirmation`");
                db.execSQL("DROP TABLE IF EXISTS `get_reward_for_scan_queue`");
                db.execSQL("DROP TABLE IF EXISTS `android_app_stores`");
                // mCallbacks is null when no callback was registered, so the check avoids a null
                // dereference; each callback learns its data was wiped.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase db) {
                // Runs only when the file was just created, after createAllTables, so callbacks
                // see the empty tables.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stored first so callbacks that reach the database through this instance see the
                // open handle.
                mDatabase = db;
                // Sets up the change tracking that the table list in createInvalidationTracker
                // relies on.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before migration steps alter tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing to do after migration; schema checking happens in onValidateSchema.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Columns are described as name, declared type, not-null, primary-key position,
                // default and origin; position 1 marks id as the only key column and 0 marks a
                // non-key column.
                HashMap writeConfirmationColumns = new HashMap(7);
                writeConfirmationColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                writeConfirmationColumns.put("chipId", new TableInfo.Column("chipId", "TEXT", true, 0, null, 1));
                writeConfirmationColumns.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, 1));
                writeConfirmationColumns.put("secret", new TableInfo.Column("secret", "TEXT", true, 0, null, 1));
                writeConfirmationColumns.put("confirmUrl", new TableInfo.Column("confirmUrl", "INTEGER", true, 0, null, 1));
                writeConfirmationColumns.put("confirmSecret", new TableInfo.Column("confirmSecret", "INTEGER", true, 0, null, 1));
                writeConfirmationColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, so a live table that gained an index
                // fails the comparison.
                HashSet writeConfirmationForeignKeys = new HashSet(0);
                HashSet writeConfirmationIndices = new HashSet(0);
                TableInfo writeConfirmationInfo = new TableInfo("write_confirmation", writeConfirmationColumns, writeConfirmationForeignKeys, writeConfirmationIndices);
                // TableInfo.read builds the same description from the live table, and equals
                // compares columns, keys and indices as a whole.
                TableInfo existingWriteConfirmation = TableInfo.read(db, "write_confirmation");
                // Tables are checked in order and the first mismatch returns at once, so a broken
                // write_confirmation hides any fault in the later tables.
                if (writeConfirmationInfo.equals(existingWriteConfirmation)) {
                    HashMap scanRewardColumns = new HashMap(2);
                    scanRewardColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    scanRewardColumns.put("chipId", new TableInfo.Column("chipId", "TEXT", true, 0, null, 1));
                    HashSet scanRewardForeignKeys = new HashSet(0);
                    HashSet scanRewardIndices = new HashSet(0);
                    TableInfo scanRewardInfo = new TableInfo("get_reward_for_scan_queue", scanRewardColumns, scanRewardForeignKeys, scanRewardIndices);
                    TableInfo existingScanReward = TableInfo.read(db, "get_reward_for_scan_queue");
                    if (scanRewardInfo.equals(existingScanReward)) {
                        HashMap appStoreColumns = new HashMap(8);
                        appStoreColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                        appStoreColumns.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("titleZh", new TableInfo.Column("titleZh", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("titleEn", new TableInfo.Column("titleEn", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("sortIndex", new TableInfo.Column("sortIndex", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                        appStoreColumns.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, 1));
                        HashSet appStoreForeignKeys = new HashSet(0);
                        HashSet appStoreIndices = new HashSet(0);
                        TableInfo appStoreInfo = new TableInfo("android_app_stores", appStoreColumns, appStoreForeignKeys, appStoreIndices);
                        TableInfo existingAppStore = TableInfo.read(db, "android_app_stores");
                        if (appStoreInfo.equals(existingAppStore)) {
                            // Valid only when all three tables match.
                            return new RoomOpenHelper.ValidationResult(true, null);
                        }
                        // The message names the table and its entity class and prints both
                        // descriptions so the difference can be read off.
                        return new RoomOpenHelper.ValidationResult(false, "android_app_stores(com.weltatix.client.data.local.db.entity.AppStoreEntity).\n Expected:\n" + appStoreInfo + "\n Found:\n" + existingAppStore);
                    }
                    return new RoomOpenHelper.ValidationResult(false, "get_reward_for_scan_queue(com.weltatix.client.data.local.db.entity.ScanRewardEntity).\n Expected:\n" + scanRewardInfo + "\n Found:\n" + existingScanReward);
                }
                return new RoomOpenHelper.ValidationResult(false, "write_confirmation(com.weltatix.client.data.local.db.entity.WriteConfirmationEntity).\n Expected:\n" + writeConfirmationInfo + "\n Found:\n" + existingWriteConfirmation);
            }
        }, "fdfb7b9269f606b3d80e83b851bcf0fc", "9adab23f284b0260efdfa71e1907b26a");
        // With roomOpenHelper as the callback, the file's create, upgrade and open events reach
        // the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(roomOpenHelper);
        // The factory from the configuration decides which SQLite implementation is actually used.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow or view tables; observers can watch only these three
        // names, so a new entity table must be listed here or its changes go unreported.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "write_confirmation", "get_reward_for_scan_queue", "android_app_stores");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Throws on the main thread, since the deletes and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit or none do; if one throws, endTransaction in finally rolls
            // back because success was never marked.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `write_confirmation`");
            writableDatabase.execSQL("DELETE FROM `get_reward_for_scan_queue`");
            writableDatabase.execSQL("DELETE FROM `android_app_stores`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full write-ahead-log checkpoint moves the changes into the main file; the cursor
            // is closed at once because its rows are not needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller still
            // holds an outer one; otherwise it rewrites the file to release freed pages.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.weltatix.client.data.local.db.AppDatabase
    public final WriteConfirmationDao getWriteConfirmationDao() {
        WriteConfirmationDao writeConfirmationDao;
        // Lock-free fast path once the DAO exists.
        if (this.writeConfirmationDao != null) {
            return this.writeConfirmationDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have built it between the
            // first check and entering synchronized, which keeps a single instance.
            if (this.writeConfirmationDao == null) {
                this.writeConfirmationDao = new WriteConfirmationDao_Impl(this);
            }
            // Copied to a local inside the lock so the return does not read the volatile field
            // again.
            writeConfirmationDao = this.writeConfirmationDao;
        }
        return writeConfirmationDao;
    }

    @Override // com.weltatix.client.data.local.db.AppDatabase
    public final AppStoreDao getAppStoreDao() {
        AppStoreDao appStoreDao;
        // Same double-checked lazy build as getWriteConfirmationDao; both getters lock on this, so
        // they share one monitor.
        if (this.appStoreDao != null) {
            return this.appStoreDao;
        }
        synchronized (this) {
            if (this.appStoreDao == null) {
                this.appStoreDao = new AppStoreDaoImpl(this);
            }
            appStoreDao = this.appStoreDao;
        }
        return appStoreDao;
    }
}
