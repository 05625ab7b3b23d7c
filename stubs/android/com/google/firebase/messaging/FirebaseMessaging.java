// Stand-in for Firebase Cloud Messaging: the registry serves firebase-messaging, but it runs only with the app
// maker's Firebase project settings and its push service, neither of which is here. No push service; topic
// subscriptions succeed at once and nothing is ever delivered.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any name succeeds; Firebase Messaging rejects a topic name outside its allowed
        // characters.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
