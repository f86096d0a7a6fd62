/*
 * Opens one of three private SharedPreferences files (auth, user info, room) by a fixed name from
 * the stored Context, looking the file up again on every call.
 */
package com.quick.base.db;

import android.content.Context;
import android.content.SharedPreferences;

public class DbManager {
    Context context;

    public DbManager(Context context) {
        this.context = context;
    }

    public SharedPreferences authStorage() {
        // MODE_PRIVATE limits the file to this app; the same name always yields the same
        // preferences file.
        return context.getSharedPreferences("auth_storage", Context.MODE_PRIVATE);
    }

    public SharedPreferences userInfoStorage() {
        return context.getSharedPreferences("userInfo_storage", Context.MODE_PRIVATE);
    }

    public SharedPreferences roomStorage() {
        return context.getSharedPreferences("room_storage", Context.MODE_PRIVATE);
    }
}
