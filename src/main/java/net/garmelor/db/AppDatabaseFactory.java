/*
 * Builds the single AppDatabase lazily on the first request and returns that same object after
 * that.
 */
package net.garmelor.db;

import androidx.room.Room;

import net.garmelor.app.AppContext;

/** The one {@link AppDatabase} of the app. */
public final class AppDatabaseFactory {
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile AppDatabase instance;

    private AppDatabaseFactory() {
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            synchronized (AppDatabaseFactory.class) {
                if (instance == null) {
                    // The builder is not told to allow main-thread queries, so DAO calls through
                    // this instance must run off the main thread.
                    instance = Room.databaseBuilder(AppContext.getContext(), AppDatabase.class, "GarmeLor_DB").build();
                }
            }
        }
        return instance;
    }
}
