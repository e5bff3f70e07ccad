/*
 * Runs the V_Mesa activity under Robolectric against a local HTTPS table server on port 8080 and
 * checks that what the screen shows matches what that server reports. preparar resets the shared
 * preferences to one profile and makes frames and async requests run only when a test advances the
 * clock. Each test starts a seeded server with arranca, or its own fixed-reply server with
 * responde, and then opens the activity. It then touches views and advances time with ciclo.
 * servidor reads the server's table directly, so comoElServidor can compare it view by view. parar
 * destroys the activity before it stops the server.
 */
package ui;

import static org.junit.Assert.*;
import static ui.Pantalla.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import log.Cartas;
import log.Partida;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.ServidorMesa;
import txl.Culo.R;
import util.Avatares;

/**
 * The online table as a player runs it: the stand-in table server on 127.0.0.1:8080 (a seed fixes
 * its deal), V_Mesa started through its manifest entry, touches on its buttons and cards, and the
 * poll loop advanced two seconds at a time. Requests run within the looper step that sends them.
 */
@RunWith(ConHttpClient.class)
public class V_MesaTest {

	/**
	 * The application context, so the preferences written here are the same file the activity
	 * reads through R.string.pref_name.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private SharedPreferences pref;
	private HttpServer srv;
	private ActivityController<V_Mesa> ctl;
	private V_Mesa act;

	@Before
	public void preparar() {
		// With the choreographer paused, layout only happens when a test advances the clock, which
		// is why every helper step ends with a short extra wait.
		ShadowChoreographer.setPaused(true);
		// Every sound source reports a 100 ms duration and no preparation delay, so the card sound
		// in opcionesYPerfiles can be playing right after the throw.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// AsyncTasks run inline on the calling thread, so each request and its reply finish inside
		// the looper step that sent them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The preferences are cleared first so that keys set by an earlier test (logged,
		// penalizado, tipo_orden, sonido, color_mesa, decision) never carry over into the next
		// one.
		pref = ctx.getSharedPreferences(ctx.getString(R.string.pref_name), Context.MODE_PRIVATE);
		pref.edit().clear().putString("nombre", "Ana").putInt("ima", 3).putString("uuid", "u-7")
				.putLong("id_user", 7).commit();
	}

	@After
	public void parar() {
		// Both are null-checked because a test can fail before assigning them, and
		// fallosSinServidorYSesionCaducada opens the table with no server at all.
		if (ctl != null) ctl.pause().stop().destroy();
		if (srv != null) srv.stop(0);
	}

	// ---------------------------------------------------------------- helpers

	/** The stand-in dealing with the seed, then the table: its first poll is answered at once. */
	private void arranca(long semilla) throws IOException {
		// The seeded Random makes the deal repeat, so the SEMILLA constants always give the same
		// hands.
		srv = ServidorMesa.arranca(8080, new Random(semilla));
		abre();
	}

	private void abre() {
		// The explicit class name makes the activity resolve through its manifest entry, and setup
		// takes it through create, start and resume; the 20 ms wait that follows lays out the
		// reply to the first poll.
		ctl = Robolectric.buildActivity(V_Mesa.class, new Intent(Intent.ACTION_MAIN).setClassName(ctx, "ui.V_Mesa")).setup();
		act = ctl.get();
		espera(20);
	}

	/** One turn of the poll loop: the 2 s wait, the request, its reply and a frame to lay it out. */
	private static void ciclo() {
		espera(2000);
		espera(20);
	}

	/**
	 * Reads a field of the activity by name, with the result type inferred from the call site, so
	 * a wrong name or type fails only at run time.
	 */
	private <T> T campo(String nombre) { return Pantalla.campo(act, nombre); }

	private Cartas carts() { return campo("carts"); }
	private Partida part() { return campo("part"); }
	private <T extends View> T vista(int id) { return act.findViewById(id); }
	private ImageView[] manos() { return campo("manos"); }

	private void tocaCarta(int i) { Pantalla.tocaCarta(act, manos()[i]); }

	private boolean subida(int i) { return Pantalla.subida(act, manos()[i]); }

	private boolean miTurno() {
		// The player's turn needs both the throw button to be visible and the activa field to
		// equal 1.
		return vista(R.id.baccionTirar).getVisibility() == View.VISIBLE && (int) campo("activa") == 1;
	}

	private String cadena(int id) { return ctx.getString(id); }

	/**
	 * Reads the text view inside the most recent toast, so it fails if no toast has been shown.
	 */
	private static String aviso() { return texto(ShadowToast.getLatestToast().getView().findViewById(R.id.text)); }

	/**
	 * The server's table as it stands: termina_partida with otra 0 answers the state and, during a
	 * game, changes nothing.
	 */
	private static JSONObject servidor() {
		try {
			// This posts to the same endpoint the activity uses, so the answer reflects exactly
			// the state the activity sees; the connection only works while a server is listening.
			HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:8080/mesa").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write("service=termina_partida&otra=0".getBytes(StandardCharsets.UTF_8));
			// An IOException becomes an AssertionError, so a server that cannot be reached fails
			// the test at this point.
			return (JSONObject) JSONValue.parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A server of the test's own on 127.0.0.1:8080 that answers every request at /mesa with cuerpo. */
	private void responde(String cuerpo) throws IOException {
		// The server returned here is not started yet, so the /mesa context has to be registered
		// before start; it takes the same port the activity calls.
		srv = ServidorMesa.creaHttps(8080);
		srv.createContext("/mesa", ex -> {
			byte[] r = cuerpo.getBytes(StandardCharsets.UTF_8);
			// The header gives the exact byte length of the UTF-8 body, so the client reads the
			// whole body and nothing more.
			ex.sendResponseHeaders(200, r.length);
			ex.getResponseBody().write(r);
			ex.close();
		});
		srv.start();
	}

	/**
	 * Going through toString accepts the value whether the JSON holds a number or a string.
	 */
	private static int entero(JSONObject j, String clave) { return Integer.parseInt(j.get(clave).toString()); }

	/** The values under clave of each element of the array nombre. */
	private static List<String> lista(JSONObject j, String nombre, String clave) {
		List<String> r = new ArrayList<>();
		for (Object o : (JSONArray) j.get(nombre)) r.add(((JSONObject) o).get(clave).toString());
		return r;
	}

	/**
	 * Sorts a copy, so two lists can be compared as collections of cards without changing either
	 * one or depending on the client's hand order.
	 */
	private static List<String> orden(List<String> l) {
		List<String> r = new ArrayList<>(l);
		Collections.sort(r);
		return r;
	}

	/** Seeds of the stand-in's deal: the player holds 2o; the player ends rey; a game with skips. */
	private static final long SEMILLA_DOS = 4, SEMILLA_GANA = 1, SEMILLA_SALTO = 1;

	/**
	 * RANGO is indexed by seat 0 to 3; in PASO only indices 1 to 3 are ever read, because pass
	 * labels are checked only for seats h > 0.
	 */
	private static final int[] RANGO = {R.id.irango, R.id.irango1, R.id.irango2, R.id.irango3};
	private static final int[] PASO = {0, R.id.tjug1, R.id.tjug2, R.id.tjug3};

	/** What the screen shows matches the server's table: hand, table, backs, players, points, turn. */
	private void comoElServidor(JSONObject s) {
		Cartas c = carts();
		List<String> mano = new ArrayList<>();
		// A "-" in the server's hand marks an empty slot; every other name gets the carta_ prefix
		// the client uses, so [3o, -, 2o] becomes carta_3o and carta_2o.
		for (String k : lista(s, "mano", "carta")) if (!k.equals("-")) mano.add("carta_" + k);
		assertEquals(mano.size(), c.numeroCartas());
		List<String> vista = new ArrayList<>();
		// Of the ten hand views, exactly the first numeroCartas are visible and each one shows the
		// drawable of its card.
		for (int i = 0; i < 10; i++) {
			assertEquals(i < mano.size(), manos()[i].getVisibility() == View.VISIBLE);
			if (i < mano.size()) {
				assertEquals(dib(c.mano[i]), imagen(manos()[i]));
				vista.add(c.mano[i]);
			}
		}
		// Sorted comparison checks that the cards are the same while allowing the client to order
		// the hand differently from the server.
		assertEquals(orden(mano), orden(vista));
		List<String> juego = lista(s, "juego", "sjuego");
		ImageView[] cartas = campo("cartas");
		for (int i = 0; i < 4; i++) {
			// A single space marks an empty slot on the table; any other value must be shown with
			// its carta_ drawable.
			assertEquals(!juego.get(i).equals(" "), cartas[i].getVisibility() == View.VISIBLE);
			if (!juego.get(i).equals(" ")) assertEquals(dib("carta_" + juego.get(i)), imagen(cartas[i]));
		}
		ImageView[][] atras = campo("atras");
		List<String> num = lista(s, "manos", "num");
		List<String> ima = lista(s, "jugadores", "ima");
		int[] ijug = {0, R.id.ijug1, R.id.ijug2, R.id.ijug3};
		// Seat 0 is the player; for seats 1 to 3 the count of visible card backs must equal the
		// server's num, and the avatar must come from that seat's ima.
		for (int k = 1; k < 4; k++) {
			int n = 0;
			for (ImageView a : atras[k - 1]) if (a.getVisibility() == View.VISIBLE) n++;
			assertEquals(Integer.parseInt(num.get(k)), n);
			assertEquals(Avatares.getAvatar(Integer.parseInt(ima.get(k))), imagen(vista(ijug[k])));
		}
		List<String> puntos = lista(s, "puntos", "pjug");
		for (int k = 0; k < 4; k++) assertEquals(Integer.parseInt(puntos.get(k)), part().puntos[k]);
		// habla is the seat that speaks; its avatar and name fill the speaker area, and the throw
		// controls appear only when it is 0.
		int habla = entero(s, "habla");
		assertEquals(Avatares.getAvatar(Integer.parseInt(ima.get(habla))), imagen(vista(R.id.ihabla)));
		assertEquals(lista(s, "jugadores", "nombre").get(habla), texto(vista(R.id.tnombrehabla)));
		// Only the mm:ss shape of the clock is checked, never its value.
		assertTrue(texto(vista(R.id.ttiempohabla)).matches("\\d\\d:\\d\\d"));
		assertEquals(habla == 0, miTurno());
	}

	/** The player's move: 2o, the lowest card to lead, the lowest group that beats the table, or pass. */
	private void juega() {
		Cartas c = carts();
		int n = c.numeroEnJuego();
		List<Integer> g = new ArrayList<>();
		// In the first round the opening play is 2o alone, found by its position in the hand.
		if (part().primeraRonda) g.add(Arrays.asList(c.mano).indexOf("carta_2o"));
		else if (n == 0) g.add(0);
		else for (int r = c.traduceNumero(c.getNumeroCartasEnJuego()); r <= 9 && g.size() < n; r++) {
			g.clear();
			for (int i = 0; i < c.numeroCartas(); i++)
				if (c.traduceNumero(c.dameNumero(c.mano[i])) == r && g.size() < n) g.add(i);
		}
		// A lead has n = 0 but still throws one card, hence max(n, 1); a group of any other size
		// means no match was found, and the player passes.
		if (g.size() == Math.max(n, 1)) {
			for (int i : g) tocaCarta(i);
			toca(vista(R.id.baccionTirar));
		} else toca(vista(R.id.baccionPasar));
		ciclo();
	}

	/** Plays on until the game ends and its result shows. */
	private void partida() {
		// The cap of 400 turns makes a game that never ends fail the assertion below instead of
		// looping forever.
		for (int i = 0; i < 400 && vista(R.id.reltermina).getVisibility() != View.VISIBLE; i++)
			if (miTurno()) juega(); else ciclo();
		assertEquals(View.VISIBLE, vista(R.id.reltermina).getVisibility());
	}

	@Test
	public void elPrimerSondeoMuestraLaManoLosTresJugadoresYQuienHabla() throws IOException {
		arranca(1);
		JSONObject s = servidor();
		assertEquals(10, carts().numeroCartas());
		comoElServidor(s);
		for (int id : new int[] {R.id.bjug1, R.id.bjug2, R.id.bjug3}) assertEquals(View.VISIBLE, vista(id).getVisibility());
		// the holder of 2o opens: the player, or a computer player at this first poll
		boolean conDos = Arrays.asList(carts().mano).contains("carta_2o");
		// The holder of 2o opens: if the player holds it, seat 0 speaks with an empty table;
		// otherwise a computer seat has already thrown it by the first poll.
		assertEquals(conDos, entero(s, "habla") == 0 && carts().numeroEnJuego() == 0);
		assertEquals(!conDos, Arrays.asList(carts().juego).contains("2o"));
	}

	@Test
	public void cadaSondeoRedibujaLoQueCambia() throws IOException {
		arranca(SEMILLA_SALTO);
		JSONObject antes = servidor();
		boolean paso = false, salto = false;
		// After every move the screen is compared with the server until habla is -1, the value
		// this loop treats as the end of the game.
		for (int i = 0; i < 400; i++) {
			if (miTurno()) juega(); else ciclo();
			JSONObject s = servidor();
			if (entero(s, "habla") == -1) break;
			comoElServidor(s);
			int h = entero(antes, "habla");
			// A rise in flag_paso while a computer seat h was speaking means that seat passed, and
			// its label must read the pass text with an exclamation mark.
			if (entero(s, "flag_paso") > entero(antes, "flag_paso") && h > 0) {
				assertEquals(View.VISIBLE, vista(PASO[h]).getVisibility());
				assertEquals(cadena(R.string.l_paso) + "!", texto(vista(PASO[h])));
				paso = true;
			}
			List<String> num = lista(s, "manos", "num");
			// A rise in flag_salto with cards on the table means a skip. For example, with h = 2
			// and seat 3 holding no cards, the skipped seat wraps to 0, which is the player, and
			// the info line must show m_te_saltan.
			if (entero(s, "flag_salto") > entero(antes, "flag_salto") && !lista(s, "juego", "sjuego").get(0).equals(" ")) {
				// the seat after the thrower that still holds cards is skipped
				int saltado = (h + 1) % 4;
				while (num.get(saltado).equals("0")) saltado = (saltado + 1) % 4;
				// assertSame checks that the skipped seat carries the very Animation object held
				// in the salto field, not merely an equal one.
				assertSame(campo("salto"), vista(RANGO[saltado]).getAnimation());
				if (saltado == 0) assertEquals(cadena(R.string.m_te_saltan), texto(vista(R.id.tinfo)));
				salto = true;
			}
			antes = s;
		}
		// With this seed, the game must contain at least one pass and at least one skip, otherwise
		// the test fails.
		assertTrue(paso);
		assertTrue(salto);
	}

	@Test
	public void tirarYPasarEnElTurnoDelJugador() throws IOException {
		arranca(SEMILLA_DOS);
		Cartas c = carts();
		assertTrue(miTurno());
		View pasar = vista(R.id.baccionPasar);
		// Pass is disabled on the opening play, when there are no cards on the table to pass on.
		assertFalse(pasar.isEnabled());
		// touches raise at most four cards and lower a raised one
		for (int i = 0; i < 5; i++) tocaCarta(i);
		assertEquals(4, c.numCartasSeleccionadas());
		for (int i = 0; i < 5; i++) assertEquals(i < 4, subida(i) && c.getCartaSeleccionada(i));
		tocaCarta(1);
		assertFalse(subida(1) || c.getCartaSeleccionada(1));
		for (int i : new int[] {0, 2, 3}) tocaCarta(i);
		// an opening play with two numbers is lowered and nothing is sent
		int dos = Arrays.asList(c.mano).indexOf("carta_2o");
		// 2o together with the card in slot 9 forms an opening with two different numbers, so the
		// throw is refused, every card comes down and no decision is stored.
		tocaCarta(dos);
		tocaCarta(9);
		toca(vista(R.id.baccionTirar));
		assertTrue(miTurno());
		assertEquals(0, c.numCartasSeleccionadas());
		for (int i = 0; i < 10; i++) assertFalse(subida(i));
		assertFalse(pref.contains("decision"));
		// 2o alone is sent and is on the table after the reply
		tocaCarta(dos);
		toca(vista(R.id.baccionTirar));
		assertFalse(miTurno());
		// The decision is kept in preferences as four slots, and a single card fills only the
		// first.
		assertEquals("[2o, , , ]", pref.getString("decision", ""));
		ciclo();
		JSONObject s = servidor();
		assertEquals("2o", lista(s, "juego", "sjuego").get(0));
		assertEquals(9, c.numeroCartas());
		comoElServidor(s);
		// a pass on a table with cards
		for (int i = 0; i < 100 && !(miTurno() && c.numeroEnJuego() > 0); i++)
			if (miTurno()) juega(); else ciclo();
		assertTrue(pasar.isEnabled());
		int n = c.numeroCartas(), pasan = entero(servidor(), "flag_paso");
		toca(pasar);
		assertFalse(miTurno());
		ciclo();
		s = servidor();
		// A pass adds exactly one to flag_paso, hands the turn to another seat and leaves the hand
		// size unchanged.
		assertEquals(pasan + 1, entero(s, "flag_paso"));
		assertNotEquals(0, entero(s, "habla"));
		assertEquals(n, c.numeroCartas());
	}

	@Test
	public void elChatEnviaMensajesDeDosLetrasOMas() throws IOException {
		arranca(1);
		assertFalse(miTurno());
		toca(vista(R.id.bchat));
		Dialog d = dialogo();
		((EditText) d.findViewById(R.id.mensaje)).setText("a");
		// A one-letter message closes the dialog and shows m_mensaje_invalido instead of sending
		// anything.
		toca(d.findViewById(R.id.baceptar));
		assertFalse(d.isShowing());
		assertEquals(cadena(R.string.m_mensaje_invalido), aviso());
		toca(vista(R.id.bchat));
		d = dialogo();
		((EditText) d.findViewById(R.id.mensaje)).setText("hola");
		toca(d.findViewById(R.id.baceptar));
		// After one poll, "hola" is in the server's message list and is the only entry in the chat
		// list.
		ciclo();
		assertEquals(Arrays.asList("hola"), lista(servidor(), "mensajes", "mensaje"));
		ListView chat = vista(R.id.listaChat);
		assertEquals(1, chat.getAdapter().getCount());
		assertEquals("hola", ((dto.DTOmensajes) chat.getAdapter().getItem(0)).mensaje);
	}

	@Test
	public void finDePartidaPuntuacionYOtraPartida() throws IOException {
		// With logged set to 1, the score bar is visible and starts at 0.
		pref.edit().putInt("logged", 1).commit();
		arranca(SEMILLA_GANA);
		TextView tpunt = vista(R.id.tpunt);
		assertEquals(View.VISIBLE, tpunt.getVisibility());
		assertEquals("0", texto(tpunt));
		partida();
		assertEquals(dib("moneda_rey_f"), imagen(vista(R.id.irango)));
		assertEquals(cadena(R.string.m_ganas_rey) + "!", texto(vista(R.id.tinfo1)));
		assertEquals(View.VISIBLE, vista(R.id.bsi).getVisibility());
		assertEquals(View.VISIBLE, vista(R.id.bno).getVisibility());
		assertEquals(cadena(R.string.m_seguir_jugando), texto(vista(R.id.tespera)));
		ListView lista = vista(R.id.listaJugs);
		// The result list is ordered by points, highest first, and its first entry is named
		// "jugador".
		int[] premio = {20, 10, -10, -20};
		for (int k = 0; k < 4; k++) assertEquals(premio[k], ((dto.DTOjug) lista.getAdapter().getItem(k)).puntos);
		assertEquals("jugador", ((dto.DTOjug) lista.getAdapter().getItem(0)).nombre);
		// a later update with no speaker that names another winner shows that seat
		JSONObject fin = servidor();
		fin.put("gana", 2);
		// respuestaPull is called directly with a finished table whose gana is changed to 2, so
		// the speaker area must switch to seat 2's name and avatar.
		act.respuestaPull(fin.toJSONString(), false, 0);
		assertEquals(part().nombres[2], texto(vista(R.id.tnombrehabla)));
		assertEquals(Avatares.getAvatar(part().imagenes[2]), imagen(vista(R.id.ihabla)));
		// the score call of the win brought back the monthly points: the top bar shows them
		ciclo();
		// Only the next poll brings back the monthly points, 20 here, and the top bar then shows
		// them.
		assertEquals(20, pref.getLong("points_month", 0));
		assertEquals("20", texto(tpunt));
		// coming back to the table while the game stands finished shows its result
		ctl.pause().stop().destroy();
		// Reopening while the game stands finished shows the result panel again with all four
		// players.
		abre();
		assertEquals(View.VISIBLE, vista(R.id.reltermina).getVisibility());
		assertEquals(4, ((ListView) vista(R.id.listaJugs)).getAdapter().getCount());
		// Si: a new game, with the exchange banner for the rey
		toca(vista(R.id.bsi));
		ciclo();
		assertEquals(View.GONE, vista(R.id.reltermina).getVisibility());
		assertEquals(View.VISIBLE, vista(R.id.icartel).getVisibility());
		// Choosing Si starts a new game; after one poll the result panel is gone and the
		// intercambio0 banner is shown.
		assertEquals(R.drawable.intercambio0, imagen(vista(R.id.icartel)));
		comoElServidor(servidor());
		// No leaves the table
		partida();
		toca(vista(R.id.bno));
		// Choosing No does not finish the activity at once; it finishes after the next poll cycle.
		assertFalse(act.isFinishing());
		ciclo();
		assertTrue(act.isFinishing());
	}

	@Test
	public void menuResumenYSalirConYSinPenalizacion() throws IOException {
		arranca(1);
		int[] p = {10, -20, 20, -10};
		// The points {10, -20, 20, -10} are written over the game state so the summary order can
		// be checked: highest first gives {20, 10, -10, -20}.
		System.arraycopy(p, 0, part().puntos, 0, 4);
		toca(vista(R.id.bcerrar));
		Dialog d = dialogo();
		assertEquals(cadena(R.string.m_resumen_partida), texto(d.findViewById(R.id.ttitulo)));
		ListView lista = d.findViewById(R.id.listaMenu);
		int[] orden = {20, 10, -10, -20};
		for (int k = 0; k < 4; k++) assertEquals(orden[k], ((dto.DTOjug) lista.getAdapter().getItem(k)).puntos);
		d.dismiss();
		// The back key, pressed and released, opens a new menu dialog rather than the one
		// dismissed.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog d2 = dialogo();
		assertNotSame(d, d2);
		// only computer players: Salir leaves at once
		toca(d2.findViewById(R.id.bsalir));
		// Salir finishes the activity only after a poll cycle, and with computer players only no
		// penalty is recorded.
		assertFalse(act.isFinishing());
		ciclo();
		assertTrue(act.isFinishing());
		assertEquals(0, pref.getInt("penalizado", 0));
		// another human at the table: the penalty warning first, and leaving through it records it
		ctl.pause().stop().destroy();
		abre();
		// A name other than that of a computer player in seat 2 makes the table count another
		// human, so Salir shows the penalty warning first and leaving through it sets penalizado
		// to 1.
		part().nombres[2] = "Luis";
		toca(vista(R.id.bcerrar));
		toca(dialogo().findViewById(R.id.bsalir));
		Dialog pen = dialogo();
		assertNotNull(pen.findViewById(R.id.tpenalizacion));
		toca(pen.findViewById(R.id.bsalir));
		assertEquals(1, pref.getInt("penalizado", 0));
		ciclo();
		assertTrue(act.isFinishing());
	}

	@Test
	public void opcionesYPerfiles() throws IOException {
		arranca(SEMILLA_DOS);
		Cartas c = carts();
		tocaCarta(0);
		tocaCarta(5);
		toca(vista(R.id.bajustes));
		Dialog d = dialogo();
		// The opening icons of the settings dialog come from a cleared profile: order by number,
		// sound off and a green table.
		assertEquals(R.drawable.orden_numero, imagen(d.findViewById(R.id.iorden)));
		assertEquals(R.drawable.sonido_off, imagen(d.findViewById(R.id.isonido)));
		assertEquals(R.drawable.color_verde, imagen(d.findViewById(R.id.icolor)));
		// card order by suit: raised cards come down and the hand is redrawn at once
		toca(d.findViewById(R.id.borden));
		toca(dialogo().findViewById(R.id.bpalo));
		// Choosing order by suit stores 0, lowers the cards raised before, and redraws the hand
		// sorted by suit number.
		assertEquals(0, pref.getInt("tipo_orden", 1));
		assertEquals(0, c.numCartasSeleccionadas());
		for (int i = 0; i < 10; i++) {
			assertFalse(subida(i));
			assertEquals(dib(c.mano[i]), imagen(manos()[i]));
			if (i > 0) assertTrue(c.dameNumeroPalo(c.mano[i - 1]) <= c.dameNumeroPalo(c.mano[i]));
		}
		// sound on: the card thrown sounds
		toca(vista(R.id.bajustes));
		toca(dialogo().findViewById(R.id.bsonido));
		toca(dialogo().findViewById(R.id.bverde));
		assertEquals(1, pref.getInt("sonido", 0));
		tocaCarta(Arrays.asList(c.mano).indexOf("carta_2o"));
		toca(vista(R.id.baccionTirar));
		// With sound switched on, throwing 2o starts the card sound.
		assertTrue(act.mp_carta.isPlaying());
		// table colour and rules
		toca(vista(R.id.bajustes));
		toca(dialogo().findViewById(R.id.bcolor));
		toca(dialogo().findViewById(R.id.bazul));
		// The blue table is stored as 1 and replaces the table drawable at once.
		assertEquals(1, pref.getInt("color_mesa", 0));
		assertEquals(R.drawable.mesa_azul, imagen(vista(R.id.mesa)));
		toca(vista(R.id.bajustes));
		toca(dialogo().findViewById(R.id.breglas));
		assertEquals(cadena(R.string.m_reglas_texto), texto(dialogo().findViewById(R.id.treglas)));
		// press and hold a player: name, avatar and points of that seat
		int[] b = {0, R.id.bjug1, R.id.bjug2, R.id.bjug3};
		for (int k = 1; k < 4; k++) {
			part().puntos[k] = 100 * k;
			long t = SystemClock.uptimeMillis();
			// Pressing a seat opens its profile dialog with "bot", avatar k and points followed by
			// a space; releasing the press closes it.
			vista(b[k]).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			Dialog a = dialogo();
			assertEquals("bot", texto(a.findViewById(R.id.tnombreavatar)));
			assertEquals(Avatares.getAvatar(k), imagen(a.findViewById(R.id.imagenavatar)));
			assertEquals(100 * k + " ", texto(a.findViewById(R.id.tpuntosavatar)));
			vista(b[k]).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
			assertFalse(a.isShowing());
		}
	}

	@Test
	public void fallosSinServidorYSesionCaducada() throws IOException {
		// no server: the third failed request in a row closes the table
		abre();
		ciclo();
		assertFalse(act.isFinishing());
		ciclo();
		assertTrue(act.isFinishing());
		assertEquals(cadena(R.string.m_servidor_off), aviso());
		ctl.pause().stop().destroy();
		// an error page answered with 200 is a failed request too
		responde("<html>502 Bad Gateway</html>");
		abre();
		ciclo();
		ciclo();
		assertTrue(act.isFinishing());
		assertEquals(cadena(R.string.m_servidor_off), aviso());
		ctl.pause().stop().destroy();
		srv.stop(0);
		// error 2, the session expired: back to a guest and out
		pref.edit().putInt("logged", 1).commit();
		responde("{\"exito\":false,\"error\":2}");
		abre();
		// Error 2 closes the table on the first poll: the uuid is cleared, logged is set to 0 and
		// the name becomes a guest name.
		assertTrue(act.isFinishing());
		assertEquals("", pref.getString("uuid", "-"));
		assertEquals(0, pref.getInt("logged", 1));
		assertTrue(pref.getString("nombre", "").startsWith("invitado"));
		assertEquals(cadena(R.string.m_error_sesion_expirada), aviso());
	}
}
