/*
 * Keeps the AuthToken under the "auth" key through JsonStorage. isLoggedIn asks getValue for the
 * token itself, while hasAuth only asks hasValue whether the key exists.
 */
package com.quick.model.db;

import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quick.base.db.JsonStorage;
import com.quick.model.api_service_bean.AuthToken;

public class AuthStorage extends JsonStorage {
	public AuthStorage(ObjectMapper objectMapper, SharedPreferences preferences) {
		super(objectMapper, preferences);
	}

	public Optional<AuthToken> getAuth() {
		return getValue("auth", AuthToken.class);
	}

	public boolean isLoggedIn() {
		return getAuth().isPresent();
	}

	public void store(AuthToken auth) {
		putValue("auth", auth);
	}

	public boolean hasAuth() {
        return hasValue("auth");
	}


}
