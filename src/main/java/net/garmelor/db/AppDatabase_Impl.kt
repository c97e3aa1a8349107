/*
 * Builds and opens the SQLite database named GarmeLor_DB behind AppDatabase, holding three tables:
 * AppWidgetStyle, AppWidgetEntity and PopupStyle. createOpenHelper wraps a RoomOpenHelper delegate
 * in the framework open helper. That delegate creates or drops the tables and checks on open that
 * the columns on disk match the expected ones. When the connection opens, the delegate stores it
 * and starts the invalidation tracker before any registered callbacks run. The three DAO
 * implementations are built on first request and each receives this database instance, so they
 * share its connection and tracker; clearAllTables empties the same three tables the tracker
 * watches.
 */
package net.garmelor.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import net.garmelor.db.dao.AppWidgetDao
import net.garmelor.db.dao.AppWidgetDao_Impl
import net.garmelor.db.dao.AppWidgetStyleDao
import net.garmelor.db.dao.AppWidgetStyleDao_Impl
import net.garmelor.db.dao.PopupStyleDao
import net.garmelor.db.dao.PopupStyleDao_Impl

import java.util.HashMap
import java.util.HashSet

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still produce one DAO
   * instance, which every later call reuses.
   */
  private val _appWidgetStyleDao: Lazy<AppWidgetStyleDao> = lazy {
    AppWidgetStyleDao_Impl(this)
  }

  private val _appWidgetDao: Lazy<AppWidgetDao> = lazy {
    AppWidgetDao_Impl(this)
  }

  private val _popupStyleDao: Lazy<PopupStyleDao> = lazy {
    PopupStyleDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate carries schema version 5. The first hash passed after the delegate is the value
    // createAllTables writes into room_master_table, which ties a database created here to this
    // schema on later opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(5) {
      public override fun createAllTables(connection: SupportSQLiteDatabase): Unit {
        // styleId is assigned by SQLite through AUTOINCREMENT, and every TEXT column here may hold
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AppWidgetStyle` (`styleId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme` TEXT, `widgetType` TEXT, `name` TEXT, `classicSetting` TEXT, `popularSettings` TEXT)")
        // appWidgetId is a plain primary key without autoincrement, so the caller supplies it and
        // each id maps to one styleId. No foreign key links styleId to AppWidgetStyle.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AppWidgetEntity` (`appWidgetId` INTEGER NOT NULL, `styleId` INTEGER NOT NULL, PRIMARY KEY(`appWidgetId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PopupStyle` (`styleId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme` TEXT, `popupEnum` TEXT, `name` TEXT, `creator` TEXT, `creatorId` TEXT, `describe` TEXT, `backgroundInfo` TEXT, `popupAnimationInfo` TEXT, `headsetStyleEnum` TEXT, `shareCode` TEXT, `select` INTEGER NOT NULL, `roundRadius` INTEGER NOT NULL, `styleLevel` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `headsetAnimationImage` TEXT, `headsetImageItem` TEXT, `popupState` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single row even if
        // this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a9b4a71be4d29d0f9093be26e66dcfa')")
      }

      // After the three tables are dropped, each registered callback hears of the destructive
      // migration; mCallbacks may be null, in which case nothing is notified.
      public override fun dropAllTables(connection: SupportSQLiteDatabase): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `AppWidgetStyle`")
        connection.execSQL("DROP TABLE IF EXISTS `AppWidgetEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PopupStyle`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(connection)
          }
        }
      }

      // Only forwards to registered callbacks, which are skipped when mCallbacks is null.
      public override fun onCreate(connection: SupportSQLiteDatabase): Unit {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks[_i].onCreate(connection)
          }
        }
      }

      public override fun onOpen(connection: SupportSQLiteDatabase): Unit {
        // mDatabase and the invalidation tracker are set before callbacks run, so a callback's
        // onOpen can already query through this database and have its changes tracked.
        mDatabase = connection
        internalInitInvalidationTracker(connection)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks[_i].onOpen(connection)
          }
        }
      }

      public override fun onPreMigrate(connection: SupportSQLiteDatabase): Unit {
        // Drop leftover FTS content sync triggers before migrating
        val _triggerNames: List<String> = buildList {
          // All trigger names are read into a list and the cursor is closed before any trigger is
          // dropped, so sqlite_master is not changed while it is still being iterated.
          connection.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) {
              add(cursor.getString(0))
            }
          }
        }
        for (triggerName in _triggerNames) {
          // Triggers without this prefix are left in place.
          if (triggerName.startsWith("room_fts_content_sync_")) {
            connection.execSQL("DROP TRIGGER IF EXISTS " + triggerName)
          }
        }
      }

      // No work is needed after a migration; schema checks happen in onValidateSchema.
      public override fun onPostMigrate(connection: SupportSQLiteDatabase): Unit {
      }

      // Tables are checked in a fixed order and the first mismatch is returned. For example, if
      // PopupStyle on disk lacked popupState, the TableInfo read back would differ, and the
      // message would show both the Expected and the Found layouts.
      public override fun onValidateSchema(connection: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsAppWidgetStyle: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. Position 1 makes styleId the sole key column, while 0 marks a column
        // outside the key.
        _columnsAppWidgetStyle.put("styleId", TableInfo.Column("styleId", "INTEGER", true, 1, null,
            1))
        _columnsAppWidgetStyle.put("theme", TableInfo.Column("theme", "TEXT", false, 0, null, 1))
        _columnsAppWidgetStyle.put("widgetType", TableInfo.Column("widgetType", "TEXT", false, 0, null,
            1))
        _columnsAppWidgetStyle.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsAppWidgetStyle.put("classicSetting", TableInfo.Column("classicSetting", "TEXT", false, 0,
            null, 1))
        _columnsAppWidgetStyle.put("popularSettings", TableInfo.Column("popularSettings", "TEXT", false, 0,
            null, 1))
        // Empty sets declare that this table is expected to have no foreign keys and no indices.
        val _foreignKeysAppWidgetStyle: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppWidgetStyle: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAppWidgetStyle: TableInfo = TableInfo("AppWidgetStyle", _columnsAppWidgetStyle,
            _foreignKeysAppWidgetStyle, _indicesAppWidgetStyle)
        // Reads the live column, key and index layout of the table from the open connection for
        // comparison.
        val _existingAppWidgetStyle: TableInfo = TableInfo.read(connection, "AppWidgetStyle")
        if (!_infoAppWidgetStyle.equals(_existingAppWidgetStyle)) {
          return RoomOpenHelper.ValidationResult(false,
              "AppWidgetStyle(net.garmelor.db.entity.AppWidgetStyle).\n"
                  + " Expected:\n" + _infoAppWidgetStyle + "\n"
                  + " Found:\n" + _existingAppWidgetStyle)
        }
        val _columnsAppWidgetEntity: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsAppWidgetEntity.put("appWidgetId", TableInfo.Column("appWidgetId", "INTEGER", true, 1,
            null, 1))
        _columnsAppWidgetEntity.put("styleId", TableInfo.Column("styleId", "INTEGER", true, 0, null,
            1))
        val _foreignKeysAppWidgetEntity: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppWidgetEntity: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAppWidgetEntity: TableInfo = TableInfo("AppWidgetEntity",
            _columnsAppWidgetEntity, _foreignKeysAppWidgetEntity, _indicesAppWidgetEntity)
        val _existingAppWidgetEntity: TableInfo = TableInfo.read(connection, "AppWidgetEntity")
        if (!_infoAppWidgetEntity.equals(_existingAppWidgetEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "AppWidgetEntity(net.garmelor.db.entity.AppWidgetEntity).\n"
                  + " Expected:\n" + _infoAppWidgetEntity + "\n"
                  + " Found:\n" + _existingAppWidgetEntity)
        }
        // The capacity of 18 matches the eighteen columns of the PopupStyle CREATE statement.
        val _columnsPopupStyle: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(18)
        _columnsPopupStyle.put("styleId", TableInfo.Column("styleId", "INTEGER", true, 1, null, 1))
        _columnsPopupStyle.put("theme", TableInfo.Column("theme", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("popupEnum", TableInfo.Column("popupEnum", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("creator", TableInfo.Column("creator", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("creatorId", TableInfo.Column("creatorId", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("describe", TableInfo.Column("describe", "TEXT", false, 0, null, 1))
        _columnsPopupStyle.put("backgroundInfo", TableInfo.Column("backgroundInfo", "TEXT", false, 0,
            null, 1))
        _columnsPopupStyle.put("popupAnimationInfo", TableInfo.Column("popupAnimationInfo", "TEXT", false, 0,
            null, 1))
        _columnsPopupStyle.put("headsetStyleEnum", TableInfo.Column("headsetStyleEnum", "TEXT", false, 0,
            null, 1))
        _columnsPopupStyle.put("shareCode", TableInfo.Column("shareCode", "TEXT", false, 0, null, 1))
        // select is an SQL keyword, which is why the CREATE statement backquotes every column
        // name.
        _columnsPopupStyle.put("select", TableInfo.Column("select", "INTEGER", true, 0, null, 1))
        _columnsPopupStyle.put("roundRadius", TableInfo.Column("roundRadius", "INTEGER", true, 0, null,
            1))
        _columnsPopupStyle.put("styleLevel", TableInfo.Column("styleLevel", "INTEGER", true, 0, null, 1))
        _columnsPopupStyle.put("textColor", TableInfo.Column("textColor", "INTEGER", true, 0, null, 1))
        _columnsPopupStyle.put("headsetAnimationImage", TableInfo.Column("headsetAnimationImage", "TEXT", false, 0,
            null, 1))
        _columnsPopupStyle.put("headsetImageItem", TableInfo.Column("headsetImageItem", "TEXT", false, 0,
            null, 1))
        _columnsPopupStyle.put("popupState", TableInfo.Column("popupState", "INTEGER", true, 0, null,
            1))
        val _foreignKeysPopupStyle: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPopupStyle: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPopupStyle: TableInfo = TableInfo("PopupStyle", _columnsPopupStyle,
            _foreignKeysPopupStyle, _indicesPopupStyle)
        val _existingPopupStyle: TableInfo = TableInfo.read(connection, "PopupStyle")
        if (!_infoPopupStyle.equals(_existingPopupStyle)) {
          return RoomOpenHelper.ValidationResult(false,
              "PopupStyle(net.garmelor.db.entity.PopupStyle).\n"
                  + " Expected:\n" + _infoPopupStyle + "\n"
                  + " Found:\n" + _existingPopupStyle)
        }
        // Reached only when all three tables matched their expected layouts.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "2a9b4a71be4d29d0f9093be26e66dcfa", "8f1993df1bb3d68eef5d4b9527cf0611")
    // The name given here becomes the database file name in the app's storage.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name("GarmeLor_DB")
            .callback(_openCallback)
            .build()
    return FrameworkSQLiteOpenHelperFactory().create(_sqliteConfig)
  }

  /**
   * No shadow tables or views exist, so observers are tracked only by the three base table names.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppWidgetStyle", "AppWidgetEntity",
        "PopupStyle")
  }

  public override fun clearAllTables(): Unit {
    // Throws when called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread()
    val _connection: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The three deletes share one transaction, so either all the tables are emptied or none are.
      super.beginTransaction()
      _connection.execSQL("DELETE FROM `AppWidgetStyle`")
      _connection.execSQL("DELETE FROM `AppWidgetEntity`")
      _connection.execSQL("DELETE FROM `PopupStyle`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs in finally, after the transaction ends, so the write-ahead log is
      // folded into the main file even if a delete failed.
      _connection.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_connection.inTransaction()) {
        _connection.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * required converters can be checked against those supplied at build time.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(AppWidgetStyleDao::class.java,
        AppWidgetStyleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppWidgetDao::class.java, AppWidgetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PopupStyleDao::class.java, PopupStyleDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns a fresh empty set, since no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(
    autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
  ): List<Migration> {
    // A new empty list is returned on every call, so no automatic migrations are registered.
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each getter returns the same lazily built instance on every call.
   */
  public override fun getAppWidgetStyleDao(): AppWidgetStyleDao = _appWidgetStyleDao.value

  public override fun getAppWidgetEntityDao(): AppWidgetDao = _appWidgetDao.value

  public override fun getPopupStyleDao(): PopupStyleDao = _popupStyleDao.value
}
