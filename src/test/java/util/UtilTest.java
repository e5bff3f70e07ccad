package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import txl.Culo.R;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void adaptadorRellenaFilas() {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<UserRecord> lista = new ArrayList<UserRecord>();
		for (int i = 0; i < 2; i++) {
			UserRecord u = new UserRecord();
			u.posicion = i + 1;
			u.avatar = "" + i;
			u.nombre = "jug" + i;
			u.puntos = 100 - i;
			lista.add(u);
		}
		UserItemAdapter adapter = new UserItemAdapter(app, R.layout.lista_puntuaciones, lista, 480, 800);
		View fila = adapter.getView(1, null, new FrameLayout(app));
		assertEquals("2 ", ((TextView) fila.findViewById(R.id.lposicion)).getText().toString());
		assertEquals(" jug1", ((TextView) fila.findViewById(R.id.lnombre)).getText().toString());
		assertEquals(" 99", ((TextView) fila.findViewById(R.id.lpuntuacion)).getText().toString());
	}

	@Test
	public void cadenaPenalizacionYCorreo() {
		Application app = RuntimeEnvironment.getApplication();
		Util util = new Util(app);

		assertEquals("[5o,5e, , ]", util.generaCadena(new String[]{"5o", "5e", " ", " "}));
		// a digest that starts with a byte below 0x10 keeps its leading zero
		assertEquals("0cc175b9c0f1b6a831c399e269772661", util.md5("a"));

		SharedPreferences pref = app.getSharedPreferences("prueba", Context.MODE_PRIVATE);
		assertFalse(util.penalizado(pref));
		util.penaliza(pref);
		assertTrue(util.penalizado(pref));
		long ahora = Long.parseLong(Util.getTimestamp());
		// 4 minutes ago: still banned; 6 minutes ago: the ban is lifted and stays lifted
		pref.edit().putString("time_banned", (ahora - 4 * 60) + "").commit();
		assertTrue(util.penalizado(pref));
		pref.edit().putString("time_banned", (ahora - 6 * 60) + "").commit();
		assertFalse(util.penalizado(pref));
		assertEquals(0, pref.getInt("penalizado", -1));

		String[] correos = {"ana.perez@correo.es", "ana@correo.", "1ana@correo.es"}; // only the first is good
		for (int i = 0; i < correos.length; i++) {
			String correo = correos[i];
			boolean bueno = i == 0;
			assertEquals(correo, bueno, Util.validMail(correo));
			assertEquals(correo, bueno, util.mailCorrecto(correo));
		}
	}

	@Test
	public void unaRespuestaDePuntuacionSinExitoNoCambiaNada() {
		Application app = RuntimeEnvironment.getApplication();
		Util util = new Util(app);
		SharedPreferences pref = app.getSharedPreferences("prueba", Context.MODE_PRIVATE);
		pref.edit().putLong("points_month", 30).commit();
		// an error page, and a reply without "exito"
		for (String respuesta : new String[]{"<html>502 Bad Gateway</html>", "{\"error\":1}"})
			util.new AsyncHttpPost(new HashMap<String, String>(), 1, pref).onPostExecute(respuesta);
		assertEquals(30, pref.getLong("points_month", 0));
	}
}
