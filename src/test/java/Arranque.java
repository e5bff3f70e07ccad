/*
 * Takes the activity class name from a system property and checks it against the manifest, then
 * builds the activity in native graphics mode. It alternates real sleeps with looper idling, then
 * renders the decor view into an ARGB bitmap and saves it as a PNG.
 */
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ui.ConHttpClient;

/**
 * The start: Robolectric is the host. Starts the activity named by -Dactividad (ui.V_Ind or ui.V_Mesa)
 * through its manifest entry, lets the main looper run for -Dsegundos seconds and writes
 * target/<actividad>.png. Left out of the normal test run.
 */
@RunWith(ConHttpClient.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arranca() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getActivityInfo throws when the class has no manifest entry, so a mistyped -Dactividad
		// fails here before any activity is built.
		String nombre = context.getPackageManager()
				.getActivityInfo(new ComponentName(context, System.getProperty("actividad", "ui.V_Ind")), 0).name;
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(context, nombre);
		// asSubclass fails for a class that is not an Activity; setup runs create, start and
		// resume before the wait below.
		Activity actividad = Robolectric.buildActivity(Class.forName(nombre).asSubclass(Activity.class), intent)
				.setup().get();
		// Runs segundos*10 steps; the default 3 gives 30 of them. Each step is a real 100 ms
		// sleep, which leaves other threads wall-clock time, followed by running what the main
		// looper has due in the next 100 ms.
		for (int i = 0; i < Integer.getInteger("segundos", 3) * 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, MILLISECONDS);
		}
		View decor = actividad.getWindow().getDecorView();
		// Sized from the laid-out decor view, so the image shows whatever the window displays
		// after the wait.
		Bitmap imagen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(imagen));
		// The target directory must already exist; try-with-resources closes the file once the PNG
		// is written at full quality.
		try (FileOutputStream salida = new FileOutputStream("target/" + nombre + ".png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}
}
