/*
 * Carries out AppWidgetStyleDao over the AppWidgetStyle table. Three statement adapters built in
 * the constructor handle insert, delete and update, and two queries rebuild styles from cursors.
 * Theme and widget type pass through EnumConvert as names and popularSettings through
 * PopupStyleTypeConvert as JSON; the other columns are stored as plain text or integers. Each
 * write runs in its own transaction, and each read closes its cursor and releases its pooled query
 * in a finally block.
 */
package net.garmelor.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garmelor.db.EnumConvert;
import net.garmelor.db.PopupStyleTypeConvert;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppWidgetStyleDao_Impl implements AppWidgetStyleDao {
  private final RoomDatabase __db;

  // Reused by every insert; its SQL and bindings are defined once in the constructor.
  private final EntityInsertionAdapter<AppWidgetStyle> __insertionAdapterOfAppWidgetStyle;

  // These converter objects are created once here and used in every bind and every row read of
  // this class.
  private final EnumConvert __enumConvert = new EnumConvert();

  private final PopupStyleTypeConvert __popupStyleTypeConvert = new PopupStyleTypeConvert();

  // Deletes by primary key only, so the other fields of the passed style are not read.
  private final EntityDeletionOrUpdateAdapter<AppWidgetStyle> __deletionAdapterOfAppWidgetStyle;

  // Rewrites every column of the row whose styleId matches the passed style.
  private final EntityDeletionOrUpdateAdapter<AppWidgetStyle> __updateAdapterOfAppWidgetStyle;

  public AppWidgetStyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppWidgetStyle = new EntityInsertionAdapter<AppWidgetStyle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a styleId of 0 into NULL so that SQLite assigns a fresh key. For
        // example, a new style with id 0 is stored under the next id, say 7, and 7 is returned; an
        // existing id such as 5 replaces row 5 and returns 5.
        return "INSERT OR REPLACE INTO `AppWidgetStyle` (`styleId`,`theme`,`widgetType`,`name`,`classicSetting`,`popularSettings`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppWidgetStyle value) {
        // Position 1 is styleId, which is 0 for an unsaved style, so the nullif in the SQL
        // applies.
        stmt.bindLong(1, value.getStyleId());
        final String _tmp = __enumConvert.themeEnumToStr(value.getTheme());
        // The converter returns null for a null theme, and that is stored as SQL NULL rather than
        // as text.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __enumConvert.widgetTypeEnumToStr(value.getWidgetType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getClassicSetting() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassicSetting());
        }
        // popularSettings is stored as JSON text, and a null setting becomes NULL in the column.
        final String _tmp_2 = __popupStyleTypeConvert.popularSettingToStr(value.getPopularSettings());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfAppWidgetStyle = new EntityDeletionOrUpdateAdapter<AppWidgetStyle>(__db) {
      @Override
      public String createQuery() {
        // Only styleId is bound, at position 1; rows of AppWidgetEntity that point to this style
        // are not touched by this statement.
        return "DELETE FROM `AppWidgetStyle` WHERE `styleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppWidgetStyle value) {
        stmt.bindLong(1, value.getStyleId());
      }
    };
    this.__updateAdapterOfAppWidgetStyle = new EntityDeletionOrUpdateAdapter<AppWidgetStyle>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement and throw, undoing its changes.
        // The WHERE clause uses the same styleId as the SET, so the key itself never changes.
        return "UPDATE OR ABORT `AppWidgetStyle` SET `styleId` = ?,`theme` = ?,`widgetType` = ?,`name` = ?,`classicSetting` = ?,`popularSettings` = ? WHERE `styleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppWidgetStyle value) {
        stmt.bindLong(1, value.getStyleId());
        final String _tmp = __enumConvert.themeEnumToStr(value.getTheme());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __enumConvert.widgetTypeEnumToStr(value.getWidgetType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getClassicSetting() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassicSetting());
        }
        final String _tmp_2 = __popupStyleTypeConvert.popularSettingToStr(value.getPopularSettings());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // Position 7 fills the WHERE clause; an id with no row updates nothing, and update then
        // returns 0.
        stmt.bindLong(7, value.getStyleId());
      }
    };
  }

  @Override
  public long insert(final AppWidgetStyle appWidgetStyle) {
    // Checked before any database work begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns SQLite's row id, which for this integer primary key is the
      // styleId the row was stored under.
      long _result = __insertionAdapterOfAppWidgetStyle.insertAndReturnId(appWidgetStyle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final AppWidgetStyle appWidgetStyle) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is 0 when no row has that styleId.
      _total += __deletionAdapterOfAppWidgetStyle.handle(appWidgetStyle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AppWidgetStyle appWidgetStyle) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows were changed; the transaction is committed only if this line
      // and the next complete without throwing.
      _total += __updateAdapterOfAppWidgetStyle.handle(appWidgetStyle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppWidgetStyle queryById(final int styleId) {
    final String _sql = "select * from AppWidgetStyle where styleId =?";
    // acquire takes a statement object from Room's pool, and release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, styleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfClassicSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "classicSetting");
      final int _cursorIndexOfPopularSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "popularSettings");
      final AppWidgetStyle _result;
      // An unknown styleId gives no row, so the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new AppWidgetStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _result.setStyleId(_tmpStyleId);
        final String _tmp;
        // A NULL column is read as null instead of through getString, and the converters map null
        // to null.
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        // valueOf throws IllegalArgumentException here if the stored theme name no longer matches
        // a ThemeEnum constant.
        _result.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWidgetType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfWidgetType);
        }
        _result.setWidgetType(__enumConvert.strToWidgetTypeEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpClassicSetting;
        if (_cursor.isNull(_cursorIndexOfClassicSetting)) {
          _tmpClassicSetting = null;
        } else {
          _tmpClassicSetting = _cursor.getString(_cursorIndexOfClassicSetting);
        }
        _result.setClassicSetting(_tmpClassicSetting);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPopularSettings)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPopularSettings);
        }
        // Overwrites the default PopularSetting set in AppWidgetStyle's field, and sets null when
        // the column is NULL.
        _result.setPopularSettings(__popupStyleTypeConvert.strToPopularSetting(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppWidgetStyle> queryByTypeEnum(final AppWidgetTypeEnum[] typeEnums) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from AppWidgetStyle where widgetType in (");
    // A null array gets one placeholder bound to NULL, which matches no row and gives an empty
    // list.
    final int _inputSize = typeEnums == null ? 1 : typeEnums.length;
    // For example, two types give "in (?,?)"; an empty array gives "in ()", which SQLite treats as
    // matching nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by styleId desc");
    final String _sql = _stringBuilder.toString();
    // The pooled statement is asked for as many arguments as there are placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    if (typeEnums == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (AppWidgetTypeEnum _item : typeEnums) {
        // Each type is bound as its constant name, the same text that the insertion adapter writes
        // into widgetType.
        final String _tmp = __enumConvert.widgetTypeEnumToStr(_item);
        if (_tmp == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _tmp);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfClassicSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "classicSetting");
      final int _cursorIndexOfPopularSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "popularSettings");
      // Capacity comes from the row count, and rows arrive with the highest styleId first, as the
      // query orders them.
      final List<AppWidgetStyle> _result = new ArrayList<AppWidgetStyle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppWidgetStyle _item_1;
        _item_1 = new AppWidgetStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _item_1.setStyleId(_tmpStyleId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        _item_1.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWidgetType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfWidgetType);
        }
        // Each row produces a new AppWidgetStyle whose appWidgetId stays 0, because that field is
        // not stored.
        _item_1.setWidgetType(__enumConvert.strToWidgetTypeEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpClassicSetting;
        if (_cursor.isNull(_cursorIndexOfClassicSetting)) {
          _tmpClassicSetting = null;
        } else {
          _tmpClassicSetting = _cursor.getString(_cursorIndexOfClassicSetting);
        }
        _item_1.setClassicSetting(_tmpClassicSetting);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPopularSettings)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPopularSettings);
        }
        _item_1.setPopularSettings(__popupStyleTypeConvert.strToPopularSetting(_tmp_2));
        _result.add(_item_1);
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
