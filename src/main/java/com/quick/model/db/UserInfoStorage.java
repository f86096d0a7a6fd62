/*
 * Keeps the staff profile as a StaffInfoEntity under the "userInfo" key through JsonStorage, with
 * read, save and key-exists checks.
 */
package com.quick.model.db;

import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quick.base.db.JsonStorage;
import com.quick.model.api_service_bean.StaffInfoEntity;

public class UserInfoStorage extends JsonStorage {
	public UserInfoStorage(ObjectMapper objectMapper, SharedPreferences sharedPreferences) {
		super(objectMapper, sharedPreferences);
	}

	public Optional<StaffInfoEntity> getInfo() {
		return getValue("userInfo", StaffInfoEntity.class);
	}

	/**
	 * Empties the whole inherited preference set, not just the userInfo key.
	 */
	public void clear() {
		sharedPreferences.edit().clear().apply();
	}

	public void saveInfo(StaffInfoEntity usr) {
		putValue("userInfo", usr);
	}

	public boolean hasUserInfo() {
        return hasValue("userInfo");
	}
}
