/*
 * Keeps one SQLite table of the device's accounts, keyed by uid, behind a singleton built on first
 * use. save writes a row stamped with the current time and replaces any row with the same uid, so
 * logging in again moves that account to the front. getAll reads the rows newest first, for the
 * login popup and for auto-login; delete drops a single uid.
 */
package com.jalralio.sdk.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalralio.sdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, the latest first.
 */
public class PDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "p_account";
    private static PDBHelper instance;

    private PDBHelper(Context context) {
        super(context, "p_sdk.db", null, 1);
    }

    /**
     * The first call needs PSDKHelper.initSDK to have stored an activity, because the application
     * context is taken from it; later calls reuse the same instance.
     */
    public static synchronized PDBHelper getInstance() {
        if (instance == null) {
            instance = new PDBHelper(PSDKHelper.getActivity().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, account TEXT, password TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the account as the latest one. */
    public void save(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("uid", userInfo.getUid());
        values.put("account", userInfo.getAccount());
        values.put("password", userInfo.getPassword());
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the uid's old row and inserts a new one, so the fresh
        // login_time decides the order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<UserInfo> getAll() {
        List<UserInfo> list = new ArrayList<>();
        // rowid DESC breaks ties between equal login_time values, so two saves in the same
        // millisecond list the later insert first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"uid", "account", "password"},
                null, null, null, null, "login_time DESC, rowid DESC");
        while (cursor.moveToNext()) {
            list.add(new UserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), null, null, null));
        }
        cursor.close();
        return list;
    }

    public void delete(String uid) {
        getWritableDatabase().delete(TABLE, "uid = ?", new String[]{uid});
    }
}
