/*
 * Callback receiving a numeric code and an untyped value for one result.
 */
package unnamed;

public interface ResponseListener {
    void onResult(int code, Object value);
}
