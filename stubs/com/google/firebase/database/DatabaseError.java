// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): why the file could not be
// read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
