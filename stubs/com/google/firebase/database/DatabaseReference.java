// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a node of the JSON tree.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }
}
