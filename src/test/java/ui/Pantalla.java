/*
 * Static helpers shared by the table tests. Reflection reads an activity's private fields. The
 * touch helpers send a down-up pair and then let the main looper run for 20 ms so posted handlers
 * finish. The lookup helpers turn drawables and texts into values the tests can compare.
 */
package ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests of both tables do with a screen: touches, and reading its fields, images and texts. */
final class Pantalla {

	private Pantalla() {}

	@SuppressWarnings("unchecked")
	static <T> T campo(Activity act, String nombre) {
		try {
			// getDeclaredField sees only fields declared by the activity's own class, not
			// inherited ones; a missing name fails the test with an AssertionError.
			Field f = act.getClass().getDeclaredField(nombre);
			f.setAccessible(true);
			return (T) f.get(act);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The clock jumps ms, then what is due runs: a delay posted meanwhile waits for the next call. */
	static void espera(long ms) { ShadowLooper.idleMainLooper(ms, MILLISECONDS); }

	static void toca(View v) {
		// Down and up share one timestamp, so the pair reads as a tap; the point (1, 1) lies
		// inside any view at least 2 px wide and high.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		espera(20);
	}

	/** A finger on the uncovered left edge of a card of the hand (the activity's own onTouchEvent). */
	static void tocaCarta(Activity act, View c) {
		// Two pixels right of the card's left edge and halfway down, sent to the activity rather
		// than to the card view.
		float x = c.getLeft() + 2, y = (c.getTop() + c.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		espera(20);
	}

	/** A card of the hand stands above its resting place, 60 % of the screen's height. */
	static boolean subida(Activity act, View c) {
		int alto = campo(act, "myHeight");
		// With a screen 1920 px high the resting line is 1920*60/100 = 1152, so a card whose top
		// margin is 1151 or less counts as raised.
		return ((RelativeLayout.LayoutParams) c.getLayoutParams()).topMargin < alto * 60 / 100;
	}

	static int dib(String nombre) {
		Context ctx = RuntimeEnvironment.getApplication();
		// getIdentifier returns 0 for an unknown name, and 0 never matches a drawable's resource
		// id.
		return ctx.getResources().getIdentifier(nombre, "drawable", ctx.getPackageName());
	}

	/**
	 * Gives a real id only for drawables created from a resource, as setImageResource does.
	 */
	static int imagen(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }

	static String texto(View v) { return ((TextView) v).getText().toString(); }

	static String texto(Dialog d, int id) { return texto(d.findViewById(id)); }

	static Dialog dialogo() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails the test when the latest dialog has already been closed.
		assertTrue(d.isShowing());
		return d;
	}
}
