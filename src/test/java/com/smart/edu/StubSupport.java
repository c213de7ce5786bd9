/*
 * Helpers shared by the Robolectric tests: one StubServer for the whole run, a sign-in shortcut,
 * and ways to tap views by their text and find dialogs. waitUntil is the loop that every async
 * check goes through, idling the main looper between real pauses.
 */
package com.smart.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.edu.account.view.LoginActivity;

import com.smart.edu.stub.StubServer;
import com.smart.edu.util.PreferencesUtils;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in server once, where smart.edu.host points, and waits for the app's answers. */
public final class StubSupport {
  private static StubServer server;

  public static StubServer server() throws IOException {
    // Created lazily and kept in a static field, so every test in the JVM shares one server; its
    // port comes from the smart.edu.host system property.
    if (server == null) {
      server = new StubServer(URI.create(System.getProperty("smart.edu.host")).getPort(), "stubs/server/data.json");
    }
    return server;
  }

  /** Signs a seeded user in and starts the app, which fetches HOME_INFO; gives MainActivity's intent. */
  public static Intent signIn(String phone) throws Exception {
    server().reset();
    // Storing a token first makes LoginActivity's onStart go straight to the home request and skip
    // the SMS form.
    PreferencesUtils.putString("token", server.tokenFor(phone));
    Robolectric.setupActivity(LoginActivity.class);
    return nextStarted();
  }

  /** Taps the view of the activity that shows this text, as a finger would reach its clickable parent. */
  public static void tap(Activity activity, String text) {
    View view = viewWithText(activity.getWindow().getDecorView(), text);
    // Climbs from the matched text to the nearest ancestor with a click listener; idling
    // afterwards runs anything the click posted to the main thread.
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether a shown dialog holds this text. */
  public static boolean dialogShows(String text) {
    return ShadowDialog.getShownDialogs().stream()
      .anyMatch(d -> d.isShowing() && viewWithText(d.getWindow().getDecorView(), text) != null);
  }

  /** The view under root that shows this text, or null. */
  public static View viewWithText(View root, String text) {
    // contentEquals compares the CharSequence itself, so styled text matches too; the search is
    // depth-first and returns the first match in child order.
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // the looper's clock is Robolectric's, so the bound is a count of real pauses
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      // Idling first delivers results that background requests posted to the main looper.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // One more idle and check after the loop, so a condition met during the last pause still
    // passes.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Whether the last request has its answer: the loading dialog is gone. */
  public static boolean answered() {
    return !ShadowDialog.getLatestDialog().isShowing();
  }

  /** Waits for the next activity that the app starts. */
  public static Intent nextStarted() throws InterruptedException {
    waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // peek only looks; get then removes the intent, so the next call waits for a later start.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }
}
