/*
 * Declares the operations on saved popup styles, including a select flag column that
 * resetSelectItem clears and getPopupStyle reads. Writes return row counts, and lookups by id or
 * share code return single objects or arrays.
 */
package net.garmelor.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.garmelor.db.entity.PopupStyle;

@Dao
public interface PopupStyleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PopupStyle popupStyle);

    @Delete
    int delete(PopupStyle... popupStyle);

    @Update
    int update(PopupStyle... popupStyle);

    /**
     * select is an SQL keyword, hence the backticks; the call returns how many rows were cleared.
     */
    @Query("update PopupStyle set `select`= 0 where `select`= 1")
    int resetSelectItem();

    /**
     * Returns the number of rows deleted for the given ids.
     */
    @Query("delete from PopupStyle where styleId  in (:styleIdList)")
    int deletePopupStyleById(int... styleIdList);

    @Query("select * from PopupStyle  order by styleId desc")
    List<PopupStyle> queryAll();

    @Query("select * from PopupStyle where styleId =:styleId")
    PopupStyle queryById(int styleId);

    /**
     * Returns null when no row is flagged; when several rows are flagged, a single-object query
     * returns only the first one.
     */
    @Query("select * from PopupStyle where `select`= 1")
    PopupStyle getPopupStyle();

    /**
     * The three methods of this name differ in their argument: a share code, a popup state, or a
     * list of style ids.
     */
    @Query("select * from PopupStyle where shareCode in (:shareCode)")
    PopupStyle[] queryPopupStyleByShareCode(String shareCode);

    @Query("select * from PopupStyle where popupState in (:popupState)")
    PopupStyle[] queryPopupStyleByShareCode(int popupState);

    @Query("select * from PopupStyle where styleId in (:styleIdList)")
    PopupStyle[] queryPopupStyleByShareCode(int... styleIdList);
}
