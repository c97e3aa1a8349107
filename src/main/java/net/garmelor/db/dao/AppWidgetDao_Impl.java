/*
 * Carries out AppWidgetDao with SQL on the app's database. Inserts and deletes run inside a
 * transaction, while queries read a cursor and rebuild AppWidgetEntity objects by column name. The
 * insertion adapter is built once in the constructor and reused for every insert.
 */
package net.garmelor.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import net.garmelor.db.entity.AppWidgetEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppWidgetDao_Impl implements AppWidgetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppWidgetEntity> __insertionAdapterOfAppWidgetEntity;

  public AppWidgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppWidgetEntity = new EntityInsertionAdapter<AppWidgetEntity>(__db) {
      @Override
      public String createQuery() {
        // Values are bound by position, 1 for appWidgetId and 2 for styleId, in the same order as
        // bind below.
        return "INSERT OR REPLACE INTO `AppWidgetEntity` (`appWidgetId`,`styleId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppWidgetEntity value) {
        stmt.bindLong(1, value.getAppWidgetId());
        stmt.bindLong(2, value.getStyleId());
      }
    };
  }

  @Override
  public long insert(final AppWidgetEntity appWidgetEntity) {
    // Room checks the calling context here, before any database work.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppWidgetEntity.insertAndReturnId(appWidgetEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAppWidgetById(final int... appWidgetIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from AppWidgetEntity where appWidgetId in (");
    // A null array still gets one placeholder, bound to NULL below; "in (NULL)" matches no row, so
    // the call returns 0.
    final int _inputSize = appWidgetIds == null ? 1 : appWidgetIds.length;
    // For example, ids {3, 8} give "in (?,?)", bound to 3 and then 8 by the loop.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (appWidgetIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (int _item : appWidgetIds) {
        _stmt.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; ids that have no row add nothing to it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppWidgetEntity queryById(final int appWidgetId) {
    final String _sql = "select * from AppWidgetEntity where appWidgetId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appWidgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks the column, rather than reading from a
      // wrong index.
      final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final AppWidgetEntity _result;
      // moveToFirst is false on an empty result, so a widget id with no row gives null.
      if (_cursor.moveToFirst()) {
        final int _tmpAppWidgetId;
        _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _result = new AppWidgetEntity(_tmpAppWidgetId, _tmpStyleId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned in finally, so both happen even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppWidgetEntity[] queryAppWidgetByStyleId(final int styleId) {
    final String _sql = "select * from AppWidgetEntity where styleId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, styleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      // The array is sized from the row count before the loop, and each row fills one slot in
      // cursor order.
      final AppWidgetEntity[] _result = new AppWidgetEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final AppWidgetEntity _item;
        final int _tmpAppWidgetId;
        _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _item = new AppWidgetEntity(_tmpAppWidgetId, _tmpStyleId);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
