/*
 * Builds one JsonStorage wrapper each for auth, user info and rooms over the SharedPreferences
 * that DbManager supplies and hands them out through getters. On logout it clears those preference
 * sets and the cached menus.
 */
package com.quick.model.db;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quick.base.db.DbManager;
import com.quick.common.factories.MenuFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作本地存储
 */
public class DbStorage {
	DbManager dbManager;
	ObjectMapper objectMapper;

	/**
	 * Filled once in initStorage from the same three DbManager accessors; logout walks this list,
	 * so a storage added later is only cleared if it is added here too.
	 */
	private final List<SharedPreferences> allPreferences = new ArrayList<>();

	private AuthStorage authStorage;
	private UserInfoStorage userInfoStorage;
	private RoomStorage roomStorage;

	public DbStorage(DbManager dbManager, ObjectMapper objectMapper) {
		this.dbManager = dbManager;
		this.objectMapper = objectMapper;

		initStorage();
	}

	private void initStorage() {
		authStorage = new AuthStorage(objectMapper, dbManager.authStorage());
		userInfoStorage = new UserInfoStorage(objectMapper, dbManager.userInfoStorage());
		roomStorage = new RoomStorage(objectMapper, dbManager.roomStorage());

		allPreferences.add(dbManager.authStorage());
		allPreferences.add(dbManager.userInfoStorage());
		allPreferences.add(dbManager.roomStorage());
	}

	//登录凭证本地
	public AuthStorage getAuthStorage() {
		return authStorage;
	}

	//用户信息SP
	public UserInfoStorage getUserInfoStorage() {
		return userInfoStorage;
	}

	//房间列表本地
	public RoomStorage getRoomStorage() {
		return roomStorage;
	}

	public void logout() {
		for (SharedPreferences sharedPreferences : allPreferences) {
			// apply updates memory at once and writes to disk in the background.
			sharedPreferences.edit().clear().apply();
		}

		MenuFactory.clearMenus();
	}
}
