// Stand-in for the Firebase Realtime Database SDK, which no registry here serves: it answers from a
// JSON file with the shape of a database export (node -> push key -> fields). The file is
// stubs/database.json, or the one that the system property videomusic.database names.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
