/*
 * Keeps the most recent wallet transfer for each sender and receiver phone pair, including the
 * receiver's name, in a SQLite table named RecentPayee. The table lives in its own database file,
 * separate from the non-wallet payee helper, so the two tables with the same name never clash.
 * Callers read rows through the query methods and the positional getters, and write through
 * savePayee. savePayee updates the row for an existing pair and inserts a row otherwise.
 */
package com.mq.myvtg.fragment.tabumoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WalletPayeeDbHelper extends SQLiteOpenHelper {
    public WalletPayeeDbHelper(Context context) {

        // Schema version 2. When an installed database has a lower version, onUpgrade rebuilds the
        // table empty.
        super(context, "SQLITE_TABLE_UMONEY_WALLET.db", null, 2);
    }

    /**
     * Returns rows that match both phones. The caller is responsible for closing the returned
     * Cursor.
     */
    public Cursor queryPayees(String sender, String receiver)
    {
        String[] args = { sender, receiver };
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM RecentPayee WHERE sender_phone = ? AND receiver_phone = ?",
                args);
        return mCursor;
    }

    public Cursor queryPayeesBySender(String sender)
    {
        String[] args = { sender };
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM RecentPayee WHERE sender_phone = ?",
                args);
        return mCursor;
    }

    /**
     * Positions follow SELECT * over the schema in onCreate: 0 _id, 1 sender_phone, 2
     * receiver_phone, 3 name, 4 amount, 5 content. These are shifted by one from the non-wallet
     * table because of the name column.
     */
    public String getReceiverPhone(Cursor cursor)
    {
        return cursor.getString(2);
    }

    public String getName(Cursor cursor)
    {
        return cursor.getString(3);
    }

    public int getAmount(Cursor cursor)
    {
        return cursor.getInt(4);
    }

    public String getContent(Cursor cursor)
    {
        return cursor.getString(5);
    }


    public void savePayee(String sender, String receiver, String name, int amount, String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sender_phone", sender);
        values.put("receiver_phone", receiver);
        values.put("name", name);
        values.put("amount", amount);
        values.put("content", content);

        // An existing pair is updated in place and a new pair is inserted. The check and the write
        // are separate statements outside any transaction.
        Cursor cursor = queryPayees(sender, receiver);
        boolean exists = cursor.getCount()>0;
        cursor.close();
        if (exists) //exists, update
        {
            String[] args = { sender, receiver };
            db.update("RecentPayee", values, "sender_phone = ? AND receiver_phone = ?", args);
        } else //not exists, new
            db.insert("RecentPayee", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onUpgrade delegate the rebuild to this method.
        db.execSQL("DROP TABLE IF EXISTS RecentPayee");
        db.execSQL("CREATE TABLE RecentPayee (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender_phone TEXT, receiver_phone TEXT, name TEXT, amount INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS RecentPayee");
        onCreate(db);
    }
}
