/*
 * Keeps the room list as one GroupEntity under the "roomList" key through JsonStorage. save
 * replaces it, getRoomList returns it as an Optional, and hasRoom checks only whether the key
 * exists.
 */
package com.quick.model.db;

import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quick.base.db.JsonStorage;
import com.quick.model.api_service_bean.GroupEntity;

public class RoomStorage extends JsonStorage {
	public RoomStorage(ObjectMapper objectMapper, SharedPreferences sharedPreferences) {
		super(objectMapper, sharedPreferences);
	}

	public Optional<GroupEntity> getRoomList() {
		return getValue("roomList", GroupEntity.class);
	}

	public void save(GroupEntity roomList) {
		putValue("roomList", roomList);
	}

	public boolean hasRoom() {
        return hasValue("roomList");
	}

}
