// Stand-in for the Firebase Kotlin entry object, which no registry here serves; it carries nothing.
package core;

public final class FirebaseRoot {
    public static final FirebaseRoot INSTANCE = new FirebaseRoot();

    private FirebaseRoot() {
    }
}
