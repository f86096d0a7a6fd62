/*
 * Base for stores that keep objects as JSON strings in a SharedPreferences file. putValue
 * serializes a value with the Jackson mapper and saves it under a key. The two getValue overloads
 * read that string back and parse it into a Class or a TypeReference target. Errors are logged and
 * not thrown, so a failed write leaves the old value and a failed read yields an empty Optional.
 * Subclasses pass in the mapper and the preferences through the constructor.
 */
package com.quick.base.db;

import android.content.SharedPreferences;
import android.util.Log;

import com.annimon.stream.Optional;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import timber.log.Timber;

public abstract class JsonStorage {

    protected final ObjectMapper mapper;
    protected final SharedPreferences sharedPreferences;


    protected JsonStorage(ObjectMapper mapper,SharedPreferences sharedPreferences) {
        this.mapper = mapper;
        this.sharedPreferences = sharedPreferences;
    }

    protected boolean hasValue(String key) {
        // Locking on this instance orders it with putValue and the Class-based getValue on the
        // same store.
        synchronized (this) {

            return sharedPreferences.contains(key);
        }
    }

    protected <T> void putValue(String key, T value) {
        synchronized (this) {
            try {
                final String json = mapper.writeValueAsString(value);

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a following getValue already sees the new JSON.
                sharedPreferences
                        .edit()
                        .putString(key, json)
                        .apply();
            } catch (JsonProcessingException e) {
                // The key is used as the Log tag, so the failing entry can be found in logcat.
                Timber.e(e, "Error writing value");
                Log.e(key, "Error writing value: " + e.getMessage());
            }

        }
    }

    protected <T> Optional<T> getValue(String key, Class<T> type) {
        synchronized (this) {

            final String json = sharedPreferences.getString(key, null);

            // A key that was never written returns empty without calling the mapper.
            if (json == null) {
                return Optional.empty();
            }

            T value = null;
            try {
                value = mapper.readValue(json, type);
            } catch (IOException e) {
                Timber.e(e, "Error getting key as json");
                Log.e(key, "Error getting key as json");
            }

            // value stays null when parsing fails, so a corrupt or incompatible entry also comes
            // back as an empty Optional.
            return Optional.ofNullable(value);
        }
    }

    /**
     * Takes a TypeReference so generic targets, such as a list of some entity, keep their element
     * type when parsed; unlike the Class overload, this one runs without the lock.
     */
    protected <T> Optional<T> getValue(String key, TypeReference<T> type) {
            final String json = sharedPreferences.getString(key, null);

            if (json == null) {
                return Optional.empty();
            }

            T value = null;
            try {
                value = mapper.readValue(json, type);
            } catch (IOException e) {
                Timber.e(e, "Error getting key as json");
            }

            return Optional.ofNullable(value);

    }
}
