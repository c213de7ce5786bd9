package com.smart.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.smart.edu.stub.StubServer;
import com.smart.edu.util.PreferencesUtils;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server once, where smart.edu.host points, and waits for the app's answers. */
public final class StubSupport {
  private static StubServer server;

  public static StubServer server() throws IOException {
    if (server == null) {
      server = new StubServer(URI.create(System.getProperty("smart.edu.host")).getPort(), "stubs/server/data.json");
    }
    server.reset();
    return server;
  }

  /** Signs a seeded user in, as a log-in with the SMS code would. */
  public static void signIn(String phone) {
    PreferencesUtils.putString("token", server.tokenFor(phone));
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // the looper's clock is Robolectric's, so the bound is a count of real pauses
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Waits for the next activity that the app starts. */
  public static Intent nextStarted() throws InterruptedException {
    waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }
}
