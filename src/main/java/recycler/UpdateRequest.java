package recycler;

/**
 * What a refresh should update. No caller makes a request yet (the about screen passes the
 * default, null), and refresh always rebuilds the whole list, so this type has no members.
 */
public final class UpdateRequest {
}
