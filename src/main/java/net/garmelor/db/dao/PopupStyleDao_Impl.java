/*
 * Stores and loads PopupStyle objects in the PopupStyle SQLite table through the Room library,
 * converting enum and image fields to text on the way in and back to objects on the way out.
 * Writes go through three adapters and one shared statement built once in the constructor, each
 * pairing an SQL string with a bind step that fills its numbered parameters from an entity. Every
 * write method runs inside a transaction on the one RoomDatabase it was given, so a multi-row call
 * either commits whole or rolls back. Read methods compile a query, look up column indexes once,
 * then copy each cursor row into a new PopupStyle, always closing the cursor and releasing the
 * pooled query in a finally block.
 */
package net.garmelor.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garmelor.db.EnumConvert;
import net.garmelor.db.PopupStyleTypeConvert;
import net.garmelor.db.entity.PopupStyle;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PopupStyleDao_Impl implements PopupStyleDao {
  // Shared by every adapter and query here; transactions begun on it wrap all writes.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE; used only by insert.
  private final EntityInsertionAdapter<PopupStyle> __insertionAdapterOfPopupStyle;

  // Turns the theme, popup and headset enums into text for binding and back when reading; the same
  // instance serves writes and reads, so both directions must stay symmetric or stored rows will
  // not read back to the same value.
  private final EnumConvert __enumConvert = new EnumConvert();

  // Turns the background, animation and headset image objects into text columns and back, in the
  // same symmetric way as the enum converter.
  private final PopupStyleTypeConvert __popupStyleTypeConvert = new PopupStyleTypeConvert();

  // Deletes by primary key only; the other entity fields are ignored when binding.
  private final EntityDeletionOrUpdateAdapter<PopupStyle> __deletionAdapterOfPopupStyle;

  // Rewrites every column of the row whose styleId matches the entity's own styleId.
  private final EntityDeletionOrUpdateAdapter<PopupStyle> __updateAdapterOfPopupStyle;

  // Compiled once and reused by resetSelectItem, so repeated calls avoid recompiling the same SQL.
  private final SharedSQLiteStatement __preparedStmtOfResetSelectItem;

  // Builds every write statement's SQL and bind logic up front; the SQL itself is compiled lazily
  // by the adapters when first used.
  public PopupStyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 18 follow the column order in the INSERT text exactly; adding or moving a
    // column means changing both the column list and every bindX index below, or values land in
    // the wrong columns.
    this.__insertionAdapterOfPopupStyle = new EntityInsertionAdapter<PopupStyle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a styleId of 0 into NULL, so a new entity with the default id 0
        // leaves the key value to the table's own key rule instead of storing literal 0. Any
        // non-zero id is inserted as given, and OR REPLACE deletes whatever row already conflicts
        // on a unique constraint before inserting, so saving an entity with an existing styleId 7
        // overwrites row 7 rather than failing.
        return "INSERT OR REPLACE INTO `PopupStyle` (`styleId`,`theme`,`popupEnum`,`name`,`creator`,`creatorId`,`describe`,`backgroundInfo`,`popupAnimationInfo`,`headsetStyleEnum`,`shareCode`,`select`,`roundRadius`,`styleLevel`,`textColor`,`headsetAnimationImage`,`headsetImageItem`,`popupState`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupStyle value) {
        // Bound as a plain long; the nullif in the SQL, not this code, handles the 0 case.
        stmt.bindLong(1, value.getStyleId());
        // Each converted text is checked for null because bindString does not accept null; a null
        // result is stored as SQL NULL instead.
        final String _tmp = __enumConvert.themeEnumToStr(value.getTheme());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __enumConvert.popupStyleEnumToStr(value.getPopupEnum());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Plain string fields are read from the getter twice, once for the null check and once to
        // bind, so the getter must return the same value both times.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreator());
        }
        if (value.getCreatorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatorId());
        }
        if (value.getDescribe() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescribe());
        }
        // The background and animation columns share one converter, so both are stored in the same
        // text format.
        final String _tmp_2 = __popupStyleTypeConvert.customPopupImageInfoToStr(value.getBackgroundInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3 = __popupStyleTypeConvert.customPopupImageInfoToStr(value.getPopupAnimationInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4 = __enumConvert.headsetStyleEnumToStr(value.getHeadsetStyleEnum());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getShareCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShareCode());
        }
        // The boolean select flag is stored as 1 or 0; reads map any non-zero value back to true.
        final int _tmp_5 = value.isSelect() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        // roundRadius, styleLevel and textColor are primitive ints, so they are always bound and
        // never NULL.
        stmt.bindLong(13, value.getRoundRadius());
        stmt.bindLong(14, value.getStyleLevel());
        stmt.bindLong(15, value.getTextColor());
        final String _tmp_6 = __popupStyleTypeConvert.headsetAnimationImageToStr(value.getHeadsetAnimationImage());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final String _tmp_7 = __popupStyleTypeConvert.headsetImageItemToStr(value.getHeadsetImageItem());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        // Last of the 18 parameters; the count of ? marks in the INSERT must stay equal to the
        // highest index bound here.
        stmt.bindLong(18, value.getPopupState());
      }
    };
    // Delete adapter: handleMultiple runs this statement once per entity and sums the rows each
    // call removed.
    this.__deletionAdapterOfPopupStyle = new EntityDeletionOrUpdateAdapter<PopupStyle>(__db) {
      @Override
      public String createQuery() {
        // Matches by styleId alone, so an entity whose other fields differ from the stored row
        // still deletes it, and an unknown id deletes nothing.
        return "DELETE FROM `PopupStyle` WHERE `styleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupStyle value) {
        stmt.bindLong(1, value.getStyleId());
      }
    };
    // Update adapter: binds the same 18 values as insert, plus the key again for the WHERE clause.
    this.__updateAdapterOfPopupStyle = new EntityDeletionOrUpdateAdapter<PopupStyle>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure stop this statement and raise an error; since update
        // wraps the batch in a transaction that is then not marked successful, earlier rows of the
        // same call are rolled back too.
        return "UPDATE OR ABORT `PopupStyle` SET `styleId` = ?,`theme` = ?,`popupEnum` = ?,`name` = ?,`creator` = ?,`creatorId` = ?,`describe` = ?,`backgroundInfo` = ?,`popupAnimationInfo` = ?,`headsetStyleEnum` = ?,`shareCode` = ?,`select` = ?,`roundRadius` = ?,`styleLevel` = ?,`textColor` = ?,`headsetAnimationImage` = ?,`headsetImageItem` = ?,`popupState` = ? WHERE `styleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupStyle value) {
        // Parameters 1 to 18 mirror the insert binding and must stay in the same order as the SET
        // list.
        stmt.bindLong(1, value.getStyleId());
        final String _tmp = __enumConvert.themeEnumToStr(value.getTheme());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __enumConvert.popupStyleEnumToStr(value.getPopupEnum());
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
        if (value.getCreator() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreator());
        }
        if (value.getCreatorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatorId());
        }
        if (value.getDescribe() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescribe());
        }
        final String _tmp_2 = __popupStyleTypeConvert.customPopupImageInfoToStr(value.getBackgroundInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3 = __popupStyleTypeConvert.customPopupImageInfoToStr(value.getPopupAnimationInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4 = __enumConvert.headsetStyleEnumToStr(value.getHeadsetStyleEnum());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getShareCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShareCode());
        }
        final int _tmp_5 = value.isSelect() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        stmt.bindLong(13, value.getRoundRadius());
        stmt.bindLong(14, value.getStyleLevel());
        stmt.bindLong(15, value.getTextColor());
        final String _tmp_6 = __popupStyleTypeConvert.headsetAnimationImageToStr(value.getHeadsetAnimationImage());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final String _tmp_7 = __popupStyleTypeConvert.headsetImageItemToStr(value.getHeadsetImageItem());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        stmt.bindLong(18, value.getPopupState());
        // Parameter 19 is the WHERE key. It takes the same styleId as parameter 1, so this update
        // can never move a row to a new id; an entity with styleId 0 or with an id not in the
        // table updates 0 rows.
        stmt.bindLong(19, value.getStyleId());
      }
    };
    // Shared statement with no parameters; acquire hands out the compiled statement and release
    // returns it for the next caller.
    this.__preparedStmtOfResetSelectItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column name select is quoted with backticks because SELECT is an SQL keyword;
        // without them this statement would not parse. Only rows currently at 1 are touched, so
        // the returned count is the number of rows that were selected.
        final String _query = "update PopupStyle set `select`= 0 where `select`= 1";
        return _query;
      }
    };
  }

  // Saves one entity and returns the row id reported by SQLite for the inserted row, which is -1
  // if the insert did not happen.
  @Override
  public long insert(final PopupStyle popupStyle) {
    // Room's guard that throws when a blocking call is made while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, a conflict is resolved by deleting the old row, so the returned id refers
      // to the new row even when an existing one was overwritten.
      long _result = __insertionAdapterOfPopupStyle.insertAndReturnId(popupStyle);
      // Must run before endTransaction in the finally block; without it endTransaction rolls the
      // insert back. The return inside try still lets finally close the transaction.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes each given entity by styleId and returns the total number of rows deleted; an empty
  // argument list deletes nothing and returns 0.
  @Override
  public int delete(final PopupStyle... popupStyle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are handled in one transaction, so an exception partway leaves every row in
      // place because setTransactionSuccessful is never reached.
      int _total = __deletionAdapterOfPopupStyle.handleMultiple(popupStyle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes each given entity over its stored row and returns the total rows changed; entities
  // whose styleId is not in the table add 0 to the total.
  @Override
  public int update(final PopupStyle... popupStyle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole batch, so updating three entities either changes all
      // matching rows or none.
      int _total = __updateAdapterOfPopupStyle.handleMultiple(popupStyle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the select flag on every row and returns how many rows were changed; calling it when no
  // row is selected returns 0.
  @Override
  public int resetSelectItem() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so the compiled statement can be reused; it is not
    // thread-exclusive beyond what SharedSQLiteStatement provides on acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSelectItem.acquire();
    try {
      // The transaction is nested inside the outer try so that the statement is released even when
      // beginTransaction or the update throws.
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement here, in the outermost finally, keeps the shared statement
      // available to later calls whatever happened inside.
      __preparedStmtOfResetSelectItem.release(_stmt);
    }
  }

  // Deletes every row whose styleId is in the given list and returns the number removed; ids not
  // present in the table are ignored.
  @Override
  public int deletePopupStyleById(final int... styleIdList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("delete from PopupStyle where styleId  in (");
    // A null array still gets one placeholder so the SQL stays well formed; it is bound to NULL
    // below, and styleId IN (NULL) matches no row, so nothing is deleted. For ids {3, 7} the size
    // is 2.
    final int _inputSize = styleIdList == null ? 1 : styleIdList.length;
    // Appends one ? per id separated by commas; for {3, 7} the SQL becomes delete from PopupStyle
    // where styleId  in (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the number of placeholders changes with the array
    // length, so the shared-statement approach used by resetSelectItem cannot apply.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding runs from index 1 upward in array order, so for {3, 7} parameter 1 gets 3 and
    // parameter 2 gets 7; duplicate ids only repeat a placeholder and do not delete more rows.
    if (styleIdList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (int _item : styleIdList) {
        _stmt.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    // The delete runs in a transaction that is marked successful only after executeUpdateDelete
    // returns, so a failure leaves the table unchanged.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Loads every stored style into a new list, highest styleId first; an empty table gives an empty
  // list, never null.
  @Override
  public List<PopupStyle> queryAll() {
    // Sorting by styleId descending means the list order follows ids, not insertion time or the
    // select flag.
    final String _sql = "select * from PopupStyle  order by styleId desc";
    // Takes a pooled query object sized for 0 arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copy, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; each lookup throws if the result lacks
      // that column, so a table missing any mapped column fails here before any row is read.
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      // Sized to the row count so the list does not grow while filling.
      final List<PopupStyle> _result = new ArrayList<PopupStyle>(_cursor.getCount());
      // Each pass builds a fresh PopupStyle, so entities in the returned list share no state with
      // one another.
      while (_cursor.moveToNext()) {
        final PopupStyle _item;
        _item = new PopupStyle();
        final int _tmpStyleId;
        // styleId, roundRadius, styleLevel, textColor, select and popupState are read straight as
        // ints with no null check; the string columns below are checked with isNull first so NULL
        // becomes a null field.
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _item.setStyleId(_tmpStyleId);
        final String _tmp;
        // getString is skipped for NULL so the converter receives a real null rather than whatever
        // the cursor would return for a null cell.
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        // The read converters are the inverses of those used by the insert and update bind steps;
        // stored text must be readable by them or this line is where a bad value surfaces.
        _item.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _item.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _item.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _item.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _item.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _item.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _item.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _item.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        // Any non-zero stored value reads back as selected; for example 1 gives true and 0 gives
        // false.
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _item.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _item.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _item.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _item.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _item.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _item.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _item.setPopupState(_tmpPopupState);
        _result.add(_item);
      }
      // Rows appear in the list in cursor order, which is the descending styleId order set by the
      // SQL.
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the query result first; both run
      // even when a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single row with the given styleId, or null when no row has it.
  @Override
  public PopupStyle queryById(final int styleId) {
    final String _sql = "select * from PopupStyle where styleId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a parameter rather than joined into the SQL string, so the same SQL text
    // is reused for every id.
    _statement.bindLong(_argIndex, styleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      final PopupStyle _result;
      // moveToFirst returns false on an empty result, which is the only path to the null result
      // below; if more than one row matched, only the first would be read.
      if (_cursor.moveToFirst()) {
        _result = new PopupStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _result.setStyleId(_tmpStyleId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        _result.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _result.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _result.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _result.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _result.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _result.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _result.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _result.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _result.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _result.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _result.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _result.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _result.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _result.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _result.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _result.setPopupState(_tmpPopupState);
      } else {
        // A null result means no row matched, so callers must check for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row whose select flag is 1, or null when no row is selected.
  @Override
  public PopupStyle getPopupStyle() {
    // There is no ORDER BY, so if several rows have select = 1 which one comes back is not fixed;
    // calling resetSelectItem before marking a new row keeps at most one row selected.
    final String _sql = "select * from PopupStyle where `select`= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      final PopupStyle _result;
      // Only the first matching row is read; further selected rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new PopupStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _result.setStyleId(_tmpStyleId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        _result.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _result.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _result.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _result.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _result.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _result.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _result.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _result.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _result.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _result.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _result.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _result.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _result.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _result.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _result.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _result.setPopupState(_tmpPopupState);
      } else {
        // Null here means no row has select = 1, for example right after resetSelectItem.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose shareCode equals the given text; no match gives an empty array, never
  // null.
  @Override
  public PopupStyle[] queryPopupStyleByShareCode(final String shareCode) {
    // IN with one placeholder behaves like an equality test on shareCode.
    final String _sql = "select * from PopupStyle where shareCode in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shareCode binds SQL NULL, and shareCode IN (NULL) is never true, so rows with a NULL
    // shareCode are not found this way and the result is empty.
    if (shareCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shareCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      // The array length is fixed from the row count before the loop, and _index fills it from 0
      // in cursor order, so every slot is filled when the loop ends.
      final PopupStyle[] _result = new PopupStyle[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final PopupStyle _item;
        _item = new PopupStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _item.setStyleId(_tmpStyleId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        _item.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _item.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _item.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _item.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _item.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _item.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _item.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _item.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _item.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _item.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _item.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _item.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _item.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _item.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _item.setPopupState(_tmpPopupState);
        // Writing at _index then incrementing keeps entries in the order the cursor returned them.
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This overload filters on the popupState column, not on shareCode. Because Java prefers a
  // non-varargs match, a call with a single int such as queryPopupStyleByShareCode(5) reaches this
  // method and returns rows with popupState 5; to look up one styleId, pass an int array instead.
  @Override
  public PopupStyle[] queryPopupStyleByShareCode(final int popupState) {
    // IN with one placeholder acts as popupState equals the bound value.
    final String _sql = "select * from PopupStyle where popupState in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // popupState is a primitive int, so there is no null case to bind.
    _statement.bindLong(_argIndex, popupState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      // Result array sized to the matching row count; no match gives a zero-length array.
      final PopupStyle[] _result = new PopupStyle[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final PopupStyle _item;
        _item = new PopupStyle();
        final int _tmpStyleId;
        _tmpStyleId = _cursor.getInt(_cursorIndexOfStyleId);
        _item.setStyleId(_tmpStyleId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTheme)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTheme);
        }
        _item.setTheme(__enumConvert.themeStrToEnum(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _item.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _item.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _item.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _item.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _item.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _item.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _item.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _item.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _item.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _item.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _item.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _item.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _item.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _item.setPopupState(_tmpPopupState);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose styleId is in the given list, in the order the cursor yields them
  // rather than the order of the ids passed; ids with no row are simply absent from the result.
  @Override
  public PopupStyle[] queryPopupStyleByShareCode(final int... styleIdList) {
    StringBuilder _stringBuilder = new StringBuilder("select * from PopupStyle where styleId in (");
    // A null array still reserves one placeholder, bound to NULL below, which matches no row and
    // yields an empty array; for ids {2, 5, 9} the size is 3.
    final int _inputSize = styleIdList == null ? 1 : styleIdList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query must be acquired with the same argument count as placeholders written into
    // the SQL, so this uses _inputSize rather than a fixed number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Ids are bound from index 1 in array order; for {2, 5, 9} parameters 1, 2 and 3 take 2, 5 and
    // 9.
    if (styleIdList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item : styleIdList) {
        _statement.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfPopupEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "popupEnum");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfBackgroundInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundInfo");
      final int _cursorIndexOfPopupAnimationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "popupAnimationInfo");
      final int _cursorIndexOfHeadsetStyleEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetStyleEnum");
      final int _cursorIndexOfShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCode");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfRoundRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "roundRadius");
      final int _cursorIndexOfStyleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "styleLevel");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfHeadsetAnimationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetAnimationImage");
      final int _cursorIndexOfHeadsetImageItem = CursorUtil.getColumnIndexOrThrow(_cursor, "headsetImageItem");
      final int _cursorIndexOfPopupState = CursorUtil.getColumnIndexOrThrow(_cursor, "popupState");
      // Duplicate ids in the input do not duplicate rows, since each stored row matches the IN
      // list at most once, so the array length is the count of distinct matching rows.
      final PopupStyle[] _result = new PopupStyle[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final PopupStyle _item_1;
        _item_1 = new PopupStyle();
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
        if (_cursor.isNull(_cursorIndexOfPopupEnum)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPopupEnum);
        }
        _item_1.setPopupEnum(__enumConvert.strToPopupStyleEnum(_tmp_1));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item_1.setCreator(_tmpCreator);
        final String _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId);
        }
        _item_1.setCreatorId(_tmpCreatorId);
        final String _tmpDescribe;
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _tmpDescribe = null;
        } else {
          _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        }
        _item_1.setDescribe(_tmpDescribe);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBackgroundInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBackgroundInfo);
        }
        _item_1.setBackgroundInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPopupAnimationInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPopupAnimationInfo);
        }
        _item_1.setPopupAnimationInfo(__popupStyleTypeConvert.strToCustomPopupImageInfo(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHeadsetStyleEnum)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHeadsetStyleEnum);
        }
        _item_1.setHeadsetStyleEnum(__enumConvert.strToHeadsetStyleEnum(_tmp_4));
        final String _tmpShareCode;
        if (_cursor.isNull(_cursorIndexOfShareCode)) {
          _tmpShareCode = null;
        } else {
          _tmpShareCode = _cursor.getString(_cursorIndexOfShareCode);
        }
        _item_1.setShareCode(_tmpShareCode);
        final boolean _tmpSelect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_5 != 0;
        _item_1.setSelect(_tmpSelect);
        final int _tmpRoundRadius;
        _tmpRoundRadius = _cursor.getInt(_cursorIndexOfRoundRadius);
        _item_1.setRoundRadius(_tmpRoundRadius);
        final int _tmpStyleLevel;
        _tmpStyleLevel = _cursor.getInt(_cursorIndexOfStyleLevel);
        _item_1.setStyleLevel(_tmpStyleLevel);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        _item_1.setTextColor(_tmpTextColor);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeadsetAnimationImage)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHeadsetAnimationImage);
        }
        _item_1.setHeadsetAnimationImage(__popupStyleTypeConvert.strToHeadsetAnimationImage(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfHeadsetImageItem)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfHeadsetImageItem);
        }
        _item_1.setHeadsetImageItem(__popupStyleTypeConvert.strToHeadsetImageItem(_tmp_7));
        final int _tmpPopupState;
        _tmpPopupState = _cursor.getInt(_cursorIndexOfPopupState);
        _item_1.setPopupState(_tmpPopupState);
        // The loop variable is named _item_1 because _item is already taken by the binding loop
        // above in this method.
        _result[_index] = _item_1;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this class creates its own converter instances as fields rather
  // than needing any supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
