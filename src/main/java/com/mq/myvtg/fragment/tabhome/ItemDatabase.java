/*
 * Provides one shared Room database holding the favourites table. It is built on first request,
 * reused afterwards, and exposes its DAO.
 */
package com.mq.myvtg.fragment.tabhome;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mq.myvtg.fragment.tabhome.favorite.CustFavDao;

public abstract class ItemDatabase extends RoomDatabase {
    private static ItemDatabase instance;

    public static ItemDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder builder = Room.databaseBuilder(context, ItemDatabase.class, "favourite-database");
            // A schema version change wipes the stored favourites instead of migrating them.
            builder.fallbackToDestructiveMigration();
            builder.allowMainThreadQueries();
            instance = (ItemDatabase) builder.build();
        }
        return instance;
    }

    public abstract CustFavDao getFavouriteDao();
}
