// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a path into the JSON file,
// optionally limited to its last children.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Query {
    /** Listeners whose call is posted and not yet made; a removed one is never called. */
    private static final Set<ValueEventListener> PENDING = Collections.synchronizedSet(new HashSet<ValueEventListener>());

    protected final String[] path;
    private final int limitToLast;

    Query(String[] path, int limitToLast) {
        this.path = path;
        this.limitToLast = limitToLast;
    }

    public Query limitToLast(int limit) {
        return new Query(path, limit);
    }

    /** Reads the file now and calls the listener once, on the main thread, with what it holds. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        String file = System.getProperty("videomusic.database", "stubs/database.json");
        DataSnapshot snapshot = null;
        String error = null;
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            for (String name : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
            snapshot = new DataSnapshot(node, limitToLast);
        } catch (Exception e) {
            error = file + ": " + e;
        }
        final DataSnapshot result = snapshot;
        final DatabaseError databaseError = error == null ? null : new DatabaseError(error);
        PENDING.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!PENDING.remove(listener)) {
                    return;
                }
                if (databaseError == null) {
                    listener.onDataChange(result);
                } else {
                    listener.onCancelled(databaseError);
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        PENDING.remove(listener);
    }
}
