/*
 * Runs the main looper's pending tasks, then sleeps 10 ms so OkHttp's threads can answer before
 * the next call; an interrupt fails the test.
 */
package support;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the main looper paused: tests call idle() in a loop while OkHttp's threads answer.
 */
public final class Wait {

    public static void idle() {
        shadowOf(getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
