/*
 * Robolectric tests of the single-player table. Before each test, preparar freezes frame
 * callbacks, gives every sound a fixed length and writes a fresh set of preferences. arranca then
 * builds V_Ind, and the tests drive it with touches on views and hand slots while espera advances
 * the main looper's clock. The activity's private state (part, carts, manos and flags) is read
 * through Pantalla.campo, and the card helpers convert between hand slots, card names and ranks.
 * reparte, juega and ronda let a test fix the deal and play a whole round, with the player
 * choosing the lowest group that wins.
 */
package ui;

import static org.junit.Assert.*;
import static ui.Pantalla.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.Cartas;
import log.Partida;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import txl.Culo.R;
import util.Avatares;

/**
 * The single-player table as a player runs it: V_Ind started through its manifest entry, touches
 * on its buttons and cards, the main looper advanced. The deal is random; where a test needs a
 * given hand or table it sets them in the activity's Cartas at the player's turn.
 */
@RunWith(RobolectricTestRunner.class)
public class V_IndTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private SharedPreferences pref;
	private V_Ind act;

	@Before
	public void preparar() {
		// the table's coins spin for ever; frames come only when the test moves the clock
		ShadowChoreographer.setPaused(true);
		// Every sound is reported as 100 ms long and ready at once, so the activity's media
		// players prepare and play without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100, 0));
		pref = ctx.getSharedPreferences(ctx.getString(R.string.pref_name), Context.MODE_PRIVATE);
		// clear comes first so no value from an earlier test carries over. commit writes
		// synchronously, so the values are in place when arranca builds the activity. Every test
		// starts from avatar index 3 and velocidad 1.
		pref.edit().clear().putString("nombre", "Ana").putInt("ima", 3).putInt("velocidad", 1).commit();
	}

	// ---------------------------------------------------------------- helpers

	/** Starts the table; with dosDeOros, starts again until the player holds 2o and leads. */
	private V_Ind arranca(boolean dosDeOros) {
		// Each start deals again, so the loop retries until seat 0 holds 2o and has the turn. If
		// one start in four gives the player 2o, all 80 attempts fail about once in 10^10 runs.
		for (int i = 0; i < 80; i++) {
			act = Robolectric.buildActivity(V_Ind.class,
					new Intent(Intent.ACTION_MAIN).setClassName(ctx, "ui.V_Ind")).setup().get();
			// Lets the start-up work posted to the main looper run before the turn is read.
			espera(20);
			if (!dosDeOros || (part().habla == 0 && miTurno())) return act;
			// A rejected table is finished before the next one is built, and act is overwritten on
			// the next pass.
			act.finish();
		}
		throw new AssertionError("the player never held 2o");
	}

	/**
	 * Field names must be those declared in V_Ind itself; after a rename there, these helpers fail
	 * with an AssertionError.
	 */
	private <T> T campo(String nombre) { return Pantalla.campo(act, nombre); }

	private Cartas carts() { return campo("carts"); }
	private Partida part() { return campo("part"); }
	private <T extends View> T vista(int id) { return act.findViewById(id); }
	private View[] manos() { return campo("manos"); }

	private void tocaCarta(int i) { Pantalla.tocaCarta(act, manos()[i]); }

	private boolean subida(int i) { return Pantalla.subida(act, manos()[i]); }

	private boolean miTurno() {
		return vista(R.id.baccionTirar).getVisibility() == View.VISIBLE && (int) campo("activa") == 1;
	}

	/**
	 * Position of a card in the displayed hand, or -1 when the hand does not hold it. Hand slots
	 * carry the carta_ prefix; table and seat arrays do not.
	 */
	private int slot(String carta) { return Arrays.asList(carts().mano).indexOf("carta_" + carta); }

	/**
	 * Accepts names with or without the prefix. carta_12e becomes 12e, then 12 once the suit
	 * letter e, o, b or c is removed, and traduceNumero turns that number into the rank the tests
	 * compare.
	 */
	private int rango(String carta) {
		return carts().traduceNumero(Integer.parseInt(carta.replace("carta_", "").replaceAll("[eobc]", "")));
	}

	private int cuantas(int seat) { return carts().numeroCartasInd(seat); }

	/** Selects the slots and presses Tirar. */
	private void tira(Integer... slots) {
		// Every listed slot is touched before Tirar, so the play holds all of them. Touching a
		// raised slot again lowers it, so each slot should appear only once.
		for (int s : slots) tocaCarta(s);
		toca(vista(R.id.baccionTirar));
	}

	private void hastaMiTurno() {
		// Waits at most 200 steps of 250 ms, 50 s of looper time, before the assertion fails.
		for (int i = 0; i < 200 && !miTurno(); i++) espera(250);
		assertTrue(miTurno());
	}

	/** The player's turn stays after an illegal play: nothing left the hand, nothing stays raised. */
	private void sigueMiTurno(int enMano, String[] mesa) {
		assertTrue(miTurno());
		assertEquals(0, part().habla);
		assertEquals(enMano, carts().numeroCartas());
		assertEquals(0, carts().numCartasSeleccionadas());
		for (int i = 0; i < 10; i++) assertFalse(subida(i));
		assertArrayEquals(mesa, carts().juego);
	}

	/** Hands for the four seats (the player's first); the rest of the deck is out of play. */
	private void reparte(String[][] m) {
		// Each seat's row is blanked first so no card from the random deal remains, then the new
		// hand fills the front of the row and manos gets its count. The displayed hand is rebuilt
		// from seat 0 in the given order, unsorted, so tests that call this can throw slot 0 to
		// play the first card listed.
		Cartas c = carts();
		for (int s = 0; s < 4; s++) {
			Arrays.fill(c.imanos[s], " ");
			System.arraycopy(m[s], 0, c.imanos[s], 0, m[s].length);
			c.manos[s] = m[s].length;
		}
		for (int i = 0; i < 10; i++) c.mano[i] = c.imanos[0][i].equals(" ") ? " " : "carta_" + c.imanos[0][i];
	}

	/**
	 * Deals that end the round with the player in the given place when the computer players always
	 * play (dificultad 0) and the player throws the lowest group that beats the table.
	 */
	private static final String[][][] LUGAR = {
		{{"2o", "1e"}, {"4e", "4o"}, {"5e", "5o"}, {"6e", "6o"}},
		{{"2o", "1e"}, {"4e"}, {"5e", "5o"}, {"6e", "6o"}},
		{{"2o", "1e"}, {"4e"}, {"5e"}, {"6e", "6o"}},
		{{"2o", "4e"}, {"5e", "12e"}, {"6e", "3o"}, {"7e", "1o"}}};

	/** The player's move: the lowest group that beats the table, the lowest card to lead, or pass. */
	private void juega() {
		Cartas c = carts();
		// The first play of the game has to contain 2o, so it is thrown alone.
		if (part().primeraRonda) { tira(slot("2o")); return; }
		int n = c.numeroEnJuego();
		// An empty table lets the player lead, and slot 0 is thrown.
		if (n == 0) { tira(0); return; }
		// desde is the rank on the table and n its card count; ranks run up to 9.
		int desde = c.traduceNumero(c.getNumeroCartasEnJuego());
		// The search starts at the table's own rank and climbs. With a pair of rank 4 on the table
		// it tries rank 4, then 5, and so on, throwing the first two slots of the first rank that
		// has two. With rank 9 on the table it searches only when PUEDE_IGUALAR is 1; if no rank
		// has enough cards, Pasar is pressed.
		if (desde < 9 || (int) campo("PUEDE_IGUALAR") == 1)
			for (int r = desde; r <= 9; r++) {
				List<Integer> g = new ArrayList<>();
				for (int i = 0; i < c.numeroCartas(); i++) if (rango(c.mano[i]) == r && g.size() < n) g.add(i);
				if (g.size() == n) { tira(g.toArray(new Integer[0])); return; }
			}
		toca(vista(R.id.baccionPasar));
	}

	/** Plays to the end of the round; returns the first result overlay the player saw. */
	private String ronda() {
		// Each step either plays the player's turn or advances 250 ms, for at most 400 steps. Only
		// the first text shown in tinfo1 is kept.
		String aviso = null;
		for (int i = 0; i < 400 && vista(R.id.reltermina).getVisibility() != View.VISIBLE; i++) {
			if (miTurno()) juega(); else espera(250);
			if (aviso == null && vista(R.id.tinfo1).getVisibility() == View.VISIBLE) aviso = texto(vista(R.id.tinfo1));
		}
		assertEquals(View.VISIBLE, vista(R.id.reltermina).getVisibility());
		return aviso;
	}

	private static List<String> orden(List<String> l) {
		// Sorted copy, so two lists compare equal when they hold the same cards in any order.
		List<String> r = new ArrayList<>(l);
		java.util.Collections.sort(r);
		return r;
	}

	/** Cards in antes that are not in despues. */
	private static List<String> salen(String[] antes, String[] despues) {
		// Multiset difference: each card of despues cancels one equal card of antes. For antes
		// {1e, 4e, 4o} and despues {4e}, the result is [1e, 4o].
		List<String> d = new ArrayList<>(Arrays.asList(despues)), r = new ArrayList<>();
		for (String k : antes) if (!d.remove(k)) r.add(k);
		return r;
	}

	/** k cards went from bajo (its best) to alto and k from alto (dados, or its worst) to bajo. */
	private void intercambio(String[][] antes, int alto, int bajo, int k, List<String> dados) {
		String[][] m = carts().imanos;
		// suben are the cards bajo lost and bajan those alto lost. Each must equal what the other
		// seat gained, so the two seats swapped cards only with each other.
		List<String> suben = salen(antes[bajo], m[bajo]), bajan = salen(antes[alto], m[alto]);
		assertEquals(k, suben.size());
		assertEquals(orden(suben), orden(salen(m[alto], antes[alto])));
		assertEquals(orden(bajan), orden(salen(m[bajo], antes[bajo])));
		// Every card bajo kept ranks no higher than any card it gave, so it gave its best k.
		for (String r : salen(antes[bajo], suben.toArray(new String[0])))
			for (String x : suben) assertTrue(rango(r) <= rango(x));
		if (dados != null) assertEquals(orden(dados), orden(bajan));
		else {
			// Without the player's chosen cards, alto must have given exactly k and kept only
			// cards ranking at least as high, so it gave its worst.
			assertEquals(k, bajan.size());
			for (String r : salen(antes[alto], bajan.toArray(new String[0])))
				for (String x : bajan) assertTrue(rango(r) >= rango(x));
		}
	}

	@Test
	public void empiezaConDiezCartasTresRivalesYElDosDeOrosSale() {
		act = arranca(false);
		assertEquals(10, carts().numeroCartas());
		for (int i = 0; i < 10; i++) {
			assertEquals(View.VISIBLE, manos()[i].getVisibility());
			assertEquals(dib(carts().mano[i]), imagen((ImageView) manos()[i]));
		}
		assertEquals("Ana", texto(vista(R.id.tjug)));
		assertEquals(Avatares.getAvatar(3), imagen(vista(R.id.avatar)));
		int[] ijug = {0, R.id.ijug1, R.id.ijug2, R.id.ijug3};
		for (int s = 1; s < 4; s++) {
			assertEquals(10, cuantas(s));
			assertFalse(part().nombres[s].isEmpty());
			assertEquals(Avatares.getAvatar(part().imagenes[s]), imagen(vista(ijug[s])));
		}
		int conDos = -1;
		for (int s = 0; s < 4; s++) if (Arrays.asList(carts().imanos[s]).contains("2o")) conDos = s;
		assertEquals(conDos, part().habla);
		assertEquals(part().nombres[conDos], texto(vista(R.id.tnombrehabla)));
		assertEquals(conDos == 0, miTurno());
		if (conDos != 0) {
			espera(1500);
			assertFalse(Arrays.asList(carts().imanos[conDos]).contains("2o"));
			assertTrue(Arrays.asList(carts().juego).contains("2o"));
		}
	}

	@Test
	public void tocarSubeYBajaCartasHastaCuatro() {
		act = arranca(true);
		for (int i = 0; i < 5; i++) tocaCarta(i);
		assertEquals(4, carts().numCartasSeleccionadas());
		for (int i = 0; i < 4; i++) assertTrue(subida(i) && carts().getCartaSeleccionada(i));
		assertFalse(subida(4) || carts().getCartaSeleccionada(4));
		tocaCarta(2);
		assertFalse(subida(2) || carts().getCartaSeleccionada(2));
		tocaCarta(7);
		assertTrue(subida(7) && carts().getCartaSeleccionada(7));
	}

	@Test
	public void tirarPoneEnMesaLoLegalYDevuelveLoIlegal() {
		act = arranca(true);
		Cartas c = carts();
		String[] vacia = {" ", " ", " ", " "};
		// otro is the first slot whose card is not a 2. The first play must contain 2o, so both a
		// lone other card and 2o with another card are refused.
		int dos = slot("2o"), otro = 0;
		while (c.mano[otro].startsWith("carta_2")) otro++;
		tira(otro);
		sigueMiTurno(10, vacia);
		tira(dos, otro);
		sigueMiTurno(10, vacia);
		tira(dos);
		assertEquals("2o", c.juego[0]);
		// cartas are the table's image views; view 0 shows the card just thrown.
		ImageView mesa0 = (ImageView) ((View[]) campo("cartas"))[0];
		assertEquals(View.VISIBLE, mesa0.getVisibility());
		assertEquals(dib("carta_2o"), imagen(mesa0));
		assertEquals(9, c.numeroCartas());
		assertEquals(-1, slot("2o"));
		assertFalse(Arrays.asList(c.imanos[0]).contains("2o"));
		assertEquals(1, part().habla);
		assertEquals(View.GONE, vista(R.id.baccionTirar).getVisibility());

		hastaMiTurno();
		int n = c.numeroCartas();
		// fuera holds the deck cards that are not in the player's hand, so a table built from them
		// never repeats a card the player holds.
		List<String> fuera = new ArrayList<>(Arrays.asList(c.imazo));
		for (String k : c.imanos[0]) fuera.remove(k);
		// two on the table, one thrown: the lowest pair out of the hand, the player's highest card
		String[] par = null;
		// Scans ranks upward until one has two cards in fuera. Those two become the table, and
		// throwing one card against a pair is refused.
		for (int r = 0; par == null; r++) {
			List<String> g = new ArrayList<>();
			for (String k : fuera) if (rango(k) == r) g.add(k);
			if (g.size() > 1) par = new String[] {g.get(0), g.get(1), " ", " "};
		}
		c.setEnJuego(par);
		tira(n - 1);
		sigueMiTurno(n, par);
		// a lower number than the table's
		String alta = null;
		// Keeps the last card of fuera that outranks the player's slot 0, so throwing slot 0
		// against it plays a lower number and is refused.
		for (String k : fuera) if (rango(k) > rango(c.mano[0])) alta = k;
		String[] una = {alta, " ", " ", " "};
		c.setEnJuego(una);
		tira(0);
		sigueMiTurno(n, una);
	}

	@Test
	public void pasarCuentaComoPaseYNoSePuedeConLaMesaVacia() {
		act = arranca(true);
		View pasar = vista(R.id.baccionPasar);
		assertFalse(pasar.isEnabled());
		toca(pasar);
		assertTrue(miTurno());
		assertEquals(0, part().pasan);
		tira(slot("2o"));
		hastaMiTurno();
		assertTrue(carts().numeroEnJuego() > 0);
		assertTrue(pasar.isEnabled());
		int pasan = part().pasan;
		String[] mesa = carts().juego.clone();
		toca(pasar);
		assertEquals(pasan + 1, part().pasan);
		assertEquals(1, part().habla);
		assertEquals(View.GONE, pasar.getVisibility());
		assertEquals(9, carts().numeroCartas());
		assertArrayEquals(mesa, carts().juego);
	}

	@Test
	public void turnosDeLaMaquina() {
		int[] tjug = {0, R.id.tjug1, R.id.tjug2, R.id.tjug3};
		// dificultad 2: every computer player passes; after three passes the player leads again
		pref.edit().putInt("dificultad", 2).commit();
		act = arranca(true);
		tira(slot("2o"));
		// Each rival answers 1.5 s after the one before, and only the seat that just passed shows
		// its label, without losing a card.
		for (int s = 1; s < 4; s++) {
			espera(1500);
			for (int o = 1; o < 4; o++) assertEquals(o == s, vista(tjug[o]).getVisibility() == View.VISIBLE);
			assertEquals(ctx.getString(R.string.l_paso) + "!", texto(vista(tjug[s])));
			assertEquals(10, cuantas(s));
		}
		// After three passes in a row the table is cleared and its first image hidden. 1.5 s later
		// the player leads, so Pasar is disabled.
		assertEquals(0, carts().numeroEnJuego());
		assertEquals(View.INVISIBLE, ((View[]) campo("cartas"))[0].getVisibility());
		espera(1500);
		assertTrue(miTurno());
		assertFalse(vista(R.id.baccionPasar).isEnabled());

		// dificultad 0: a computer player that can, plays
		pref.edit().putInt("dificultad", 0).commit();
		act = arranca(true);
		Cartas c = carts();
		tira(slot("2o"));
		espera(1500);
		// At dificultad 0, seat 1 answers the 2o within 1.5 s with one card, and its label stays
		// hidden.
		assertEquals(9, cuantas(1));
		assertEquals(1, c.numeroEnJuego());
		assertEquals(View.GONE, vista(R.id.tjug1).getVisibility());
		// an equal number skips the next seat
		hastaMiTurno();
		// s ends one past the first hand slot whose rank matches a card outside the player's hand,
		// hence tira(s - 1). That outside card is put on the table so the throw equals it.
		int s = 0;
		String igual = null;
		for (; igual == null; s++)
			for (String k : c.imazo)
				if (rango(k) == rango(c.mano[s]) && !Arrays.asList(c.imanos[0]).contains(k)) igual = k;
		c.setEnJuego(new String[] {igual, " ", " ", " "});
		int antes = cuantas(1);
		tira(s - 1);
		// The equal throw makes seat 1 the skipped seat: habla shows it with one pass counted. 1.5
		// s later the turn is at seat 2, and seat 1 still has the same number of cards.
		assertEquals(1, part().habla);
		assertEquals(1, part().pasan);
		espera(1500);
		assertEquals(2, part().habla);
		assertEquals(antes, cuantas(1));
		// a seat that has finished is passed over and counts as a pass
		hastaMiTurno();
		// Seat 1 is made finished by hand: it has no cards and holds first place in
		// resultadoPartida. The player leads onto an empty table, and the turn goes straight to
		// seat 2 with the finished seat counted as one pass.
		Arrays.fill(c.imanos[1], " ");
		c.manos[1] = 0;
		part().resultadoPartida[0] = 1;
		c.setEnJuego(new String[] {" ", " ", " ", " "});
		tira(0);
		assertEquals(2, part().habla);
		assertEquals(1, part().pasan);

		// the player is skipped too: 2o, 5e, 6e and 6o
		act = arranca(true);
		// 2o is followed by 5e, 6e and 6o. 6o equals 6e, so the player, next after seat 3, is
		// skipped. After three 1.5 s steps habla is still 0 but the turn is not the player's. 1.5
		// s later seat 1 has the turn with one pass, and the player keeps only 4e.
		reparte(new String[][] {{"2o", "4e"}, {"5e", "1o"}, {"6e", "1b"}, {"6o", "1c"}});
		tira(0);
		for (int s1 = 1; s1 < 4; s1++) espera(1500);
		assertEquals(0, part().habla);
		assertEquals("6o", carts().juego[0]);
		assertFalse(miTurno());
		assertEquals(ctx.getString(R.string.m_te_saltan), texto(vista(R.id.tinfo)));
		espera(1500);
		assertEquals(1, part().habla);
		assertEquals(1, part().pasan);
		assertEquals(1, carts().numeroCartas());
	}

	@Test
	public void finDeRondaMonedasAvisoPuntosYRanking() {
		// The deals in LUGAR are indexed by the player's final place: 0 rey, 1 vicerey, 2
		// viceculo, 3 culo, in the same order as these arrays. The player, seat 0, must end there,
		// and the first overlay shows that place's message with an exclamation mark. Each place
		// earns its points and coin image on its seat's rank view, and the end-of-round list shows
		// seats in place order with those points.
		String[] aviso = {"m_ganas_rey", "m_ganas_vice", "m_error_vice", "m_error_culo"};
		String[] moneda = {"moneda_rey_f", "moneda_vicerey_f", "moneda_viceculo_f", "moneda_culo_f"};
		int[] premio = {20, 10, -10, -20};
		int[] rango = {R.id.irango, R.id.irango1, R.id.irango2, R.id.irango3};
		for (int lugar = 0; lugar < 4; lugar++) {
			// Starts from 5 each time; only a rey finish raises puntos_ind, to 6.
			pref.edit().putInt("puntos_ind", 5).commit();
			act = arranca(true);
			reparte(LUGAR[lugar]);
			String visto = ronda();
			int[] pos = part().posicionesPartida;
			assertEquals(0, pos[lugar]);
			int id = ctx.getResources().getIdentifier(aviso[lugar], "string", ctx.getPackageName());
			assertEquals(ctx.getString(id) + "!", visto);
			for (int k = 0; k < 4; k++) {
				assertEquals(premio[k], part().puntos[pos[k]]);
				assertEquals(dib(moneda[k]), imagen(vista(rango[pos[k]])));
			}
			assertEquals(lugar == 0 ? 6 : 5, pref.getInt("puntos_ind", 0));
			assertEquals(View.VISIBLE, vista(R.id.bsi).getVisibility());
			assertEquals(View.VISIBLE, vista(R.id.bno).getVisibility());
			assertEquals(ctx.getString(R.string.m_seguir_jugando), texto(vista(R.id.tespera)));
			android.widget.ListView lista = vista(R.id.listaJugs);
			assertEquals(4, lista.getAdapter().getCount());
			for (int k = 0; k < 4; k++) {
				dto.DTOjug j = (dto.DTOjug) lista.getAdapter().getItem(k);
				assertEquals(part().nombres[pos[k]], j.nombre);
				assertEquals(premio[k], j.puntos);
			}
		}
		// Choosing no on the end-of-round overlay finishes the activity.
		toca(vista(R.id.bno));
		assertTrue(act.isFinishing());
	}

	@Test
	public void siReparteYDarIntercambiaConElSitioQueToca() {
		// by suit on screen: the exchange shows the hand by number, and the raised cards are the given ones
		pref.edit().putInt("tipo_orden", 0).commit();
		for (int lugar = 0; lugar < 4; lugar++) {
			act = arranca(true);
			reparte(LUGAR[lugar]);
			ronda();
			int[] pos = part().posicionesPartida.clone();
			toca(vista(R.id.bsi));
			Cartas c = carts();
			assertEquals(View.GONE, vista(R.id.reltermina).getVisibility());
			assertEquals(View.VISIBLE, vista(R.id.icartel).getVisibility());
			assertEquals(dib("intercambio" + lugar), imagen(vista(R.id.icartel)));
			assertEquals(View.VISIBLE, vista(R.id.baccionDar).getVisibility());
			for (int s = 0; s < 4; s++) assertEquals(10, cuantas(s));
			for (int i = 0; i < 10; i++) {
				assertEquals(dib(c.mano[i]), imagen((ImageView) manos()[i]));
				if (i > 0) assertTrue(rango(c.mano[i - 1]) <= rango(c.mano[i]));
			}
			// k cards change hands: two between rey and culo, one between vicerey and viceculo.
			// The rey and vicerey choose by touching the first three slots, of which only k stay
			// raised. For the lower places the k cards are raised without any touch, ending at
			// slot 9, the high end of a hand sorted by number.
			int k = lugar == 0 || lugar == 3 ? 2 : 1;
			if (lugar < 2) for (int i = 0; i < 3; i++) tocaCarta(i);
			assertEquals(k, c.numCartasSeleccionadas());
			List<String> doy = new ArrayList<>();
			for (int i = 0; i < 10; i++)
				if (subida(i)) doy.add(c.mano[i].substring(6));
			assertEquals(k, doy.size());
			assertTrue(lugar < 2 ? subida(0) : subida(9));
			if (lugar == 3) {
				// the culo orders by suit meanwhile: the same two cards stay raised in the new order
				toca(vista(R.id.bajustes));
				toca(dialogo().findViewById(R.id.borden));
				toca(dialogo().findViewById(R.id.bpalo));
				List<String> siguen = new ArrayList<>();
				for (int i = 0; i < 10; i++) {
					if (subida(i)) siguen.add(c.mano[i].substring(6));
					assertEquals(dib(c.mano[i]), imagen((ImageView) manos()[i]));
					if (i > 0) assertTrue(c.dameNumeroPalo(c.mano[i - 1]) <= c.dameNumeroPalo(c.mano[i]));
				}
				assertEquals(k, c.numCartasSeleccionadas());
				assertEquals(orden(doy), orden(siguen));
			}
			// Hands are copied before Dar so each pair's swap can be checked afterwards. The pair
			// that includes a choosing player is checked against doy; the other pair must follow
			// the best-and-worst rule.
			String[][] antes = new String[4][];
			for (int s = 0; s < 4; s++) antes[s] = c.imanos[s].clone();
			toca(vista(R.id.baccionDar));
			assertEquals(View.GONE, vista(R.id.baccionDar).getVisibility());
			if (lugar == 0 || lugar == 3) {
				intercambio(antes, pos[0], pos[3], 2, lugar == 0 ? doy : null);
				intercambio(antes, pos[1], pos[2], 1, null);
			} else {
				intercambio(antes, pos[1], pos[2], 1, lugar == 1 ? doy : null);
				intercambio(antes, pos[0], pos[3], 2, null);
			}
			// For viceculo and culo, the cards raised for the player are exactly those that left
			// its hand.
			if (lugar >= 2) assertEquals(orden(doy), orden(salen(antes[0], c.imanos[0])));
			espera(1500);
			assertEquals(View.GONE, vista(R.id.icartel).getVisibility());
			// 1.5 s after Dar the banner is gone and the culo's seat, pos[3], leads the next
			// round. Every card is lowered and redrawn from its slot.
			assertEquals(pos[3], part().habla);
			for (int i = 0; i < 10; i++) {
				assertFalse(subida(i));
				assertEquals(dib(c.mano[i]), imagen((ImageView) manos()[i]));
			}
			// The displayed hand, stripped of its six-character carta_ prefix, holds the same
			// cards as seat 0's row.
			assertEquals(orden(Arrays.asList(c.imanos[0])), orden(salen(c.mano, new String[0])).stream()
					.map(x -> x.substring(6)).sorted().collect(java.util.stream.Collectors.toList()));
			// When the player is culo it leads and cannot pass. Otherwise the culo seat plays
			// within another 1.5 s, and its count drops by the number of cards on the table.
			if (pos[3] == 0) {
				assertTrue(miTurno());
				assertFalse(vista(R.id.baccionPasar).isEnabled());
			} else {
				espera(1500);
				assertTrue(c.numeroEnJuego() > 0);
				assertEquals(10 - c.numeroEnJuego(), cuantas(pos[3]));
			}
		}
	}

	@Test
	public void mantenerPulsadoUnRivalMuestraSuNombreAvatarYPuntos() {
		act = arranca(false);
		int[] b = {0, R.id.bjug1, R.id.bjug2, R.id.bjug3};
		for (int s = 1; s < 4; s++) {
			// Seats 1 to 3 get -1500, -500 and 500 points. The dialog prints them with the default
			// locale's grouping and a trailing space.
			part().puntos[s] = 1000 * s - 2500;
			long t = SystemClock.uptimeMillis();
			// The dialog opens on ACTION_DOWN alone and closes on the matching ACTION_UP.
			vista(b[s]).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			Dialog d = dialogo();
			assertEquals(part().nombres[s], texto(d, R.id.tnombreavatar));
			assertEquals(Avatares.getAvatar(part().imagenes[s]), imagen(d.findViewById(R.id.imagenavatar)));
			assertEquals(String.format("%,d ", part().puntos[s]), texto(d, R.id.tpuntosavatar));
			vista(b[s]).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void cerrarOAtrasAbrenElResumenYSalirSale() {
		act = arranca(false);
		// Sorted by points (20, 10, -10, -20), the seats come out as 2, 0, 3, 1, the order the
		// summary list must show.
		int[] p = {10, -20, 20, -10};
		System.arraycopy(p, 0, part().puntos, 0, 4);
		toca(vista(R.id.bcerrar));
		Dialog d = dialogo();
		assertEquals(ctx.getString(R.string.m_resumen_partida), texto(d, R.id.ttitulo));
		android.widget.ListView lista = d.findViewById(R.id.listaMenu);
		int[] orden = {2, 0, 3, 1};
		for (int k = 0; k < 4; k++)
			assertEquals(part().nombres[orden[k]], ((dto.DTOjug) lista.getAdapter().getItem(k)).nombre);
		d.dismiss();
		// Back opens a new dialog instead of closing the activity; only that dialog's Salir button
		// finishes it.
		act.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		Dialog d2 = dialogo();
		assertNotSame(d, d2);
		assertFalse(act.isFinishing());
		toca(d2.findViewById(R.id.bsalir));
		assertTrue(act.isFinishing());
	}

	@Test
	public void opciones() {
		act = arranca(true);
		tocaCarta(0);
		tocaCarta(5);
		toca(vista(R.id.bajustes));
		Dialog d = dialogo();
		assertEquals(R.drawable.orden_numero, imagen(d.findViewById(R.id.iorden)));
		assertEquals(R.drawable.tiempo_rojo, imagen(d.findViewById(R.id.ivelocidad)));
		assertEquals(R.drawable.sonido_off, imagen(d.findViewById(R.id.isonido)));
		assertEquals(R.drawable.color_verde, imagen(d.findViewById(R.id.icolor)));
		// card order by suit: raised cards come down and the hand is redrawn at once
		toca(d.findViewById(R.id.borden));
		// Choosing suit order stores tipo_orden 0, lowers both raised cards, and redraws the hand
		// so suits never decrease from slot to slot.
		toca(dialogo().findViewById(R.id.bpalo));
		assertEquals(0, pref.getInt("tipo_orden", 1));
		Cartas c = carts();
		assertEquals(0, c.numCartasSeleccionadas());
		for (int i = 0; i < 10; i++) {
			assertFalse(subida(i));
			assertEquals(dib(c.mano[i]), imagen((ImageView) manos()[i]));
			if (i > 0) assertTrue(c.dameNumeroPalo(c.mano[i - 1]) <= c.dameNumeroPalo(c.mano[i]));
		}
		// normal speed, sound on: the next card thrown sounds, and the next seat takes 3 s to answer
		toca(vista(R.id.bajustes));
		// Normal speed stores velocidad 0. With it, seat 1 still has ten cards after 1.5 s and has
		// played by 3 s, twice the delay the other tests wait.
		toca(dialogo().findViewById(R.id.bvelocidad));
		toca(dialogo().findViewById(R.id.bnormal));
		assertEquals(0, pref.getInt("velocidad", 1));
		toca(vista(R.id.bajustes));
		toca(dialogo().findViewById(R.id.bsonido));
		toca(dialogo().findViewById(R.id.bverde));
		assertEquals(1, pref.getInt("sonido", 0));
		tira(slot("2o"));
		// mp_carta can play because the media info set in preparar lets it prepare.
		assertTrue(act.mp_carta.isPlaying());
		espera(1500);
		assertEquals(10, cuantas(1));
		espera(1500);
		assertEquals(9, cuantas(1));
		// table colour
		toca(vista(R.id.bajustes));
		// Blue stores color_mesa 1 and swaps the table image at once.
		toca(dialogo().findViewById(R.id.bcolor));
		toca(dialogo().findViewById(R.id.bazul));
		assertEquals(1, pref.getInt("color_mesa", 0));
		assertEquals(R.drawable.mesa_azul, imagen(vista(R.id.mesa)));
		// rules
		toca(vista(R.id.bajustes));
		toca(dialogo().findViewById(R.id.breglas));
		assertEquals(ctx.getString(R.string.m_reglas_texto), texto(dialogo(), R.id.treglas));
	}

	/** The player leads with 2o, the computers answer 5e 6e 7e, and the player throws 1e. */
	private static final String[][] AS = {{"2o", "1e", "4e"}, {"5e", "1o", "6o"}, {"6e", "7o"}, {"7e", "10o"}};

	@Test
	public void reglasYDificultadSeLeenAlEmpezar() {
		// tipo_reglas: 0 cover an ace and skip, 1 no cover, 2 cover without skip, 3 neither; dificultad 2 never plays
		int[][] casos = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {0, 2}};
		for (int[] caso : casos) {
			pref.edit().putInt("tipo_reglas", caso[0]).putInt("dificultad", caso[1]).commit();
			act = arranca(true);
			reparte(AS);
			tira(0);
			hastaMiTurno();
			int antes = cuantas(1);
			tira(slot("1e"));
			espera(1500);
			boolean cubre = caso[1] == 0 && caso[0] % 2 == 0;
			assertEquals(cubre ? antes - 1 : antes, cuantas(1));
			assertEquals(cubre, vista(R.id.tjug1).getVisibility() != View.VISIBLE);
			espera(1500);
			assertEquals(caso[0] == 0 && cubre, vista(R.id.tjug2).getVisibility() != View.VISIBLE);
			assertEquals(3, part().habla);
		}
	}

	@Test
	public void aventura() {
		// level 12: one round, at least 10 points
		pref.edit().putInt("aventura", 1).putInt("nivel_ind", 12).commit();
		act = arranca(true);
		Dialog d = dialogo();
		assertEquals(ctx.getString(R.string.l_nivel) + " 12", texto(d, R.id.tsubtitulo));
		assertTrue(texto(d, R.id.treglas).contains(ctx.getString(R.string.m_num_manos) + ": 1\n"));
		assertTrue(texto(d, R.id.treglas).contains(ctx.getString(R.string.m_puntos_min) + ": 10\n"));
		d.dismiss();
		toca(vista(R.id.baventura));
		d = dialogo();
		// The adventure button's dialog shows hands played against the level's hands, 0 of 1
		// before the round.
		assertEquals("0 / 1", texto(d, R.id.tregla01));
		d.dismiss();
		// rey: the level is passed
		reparte(LUGAR[0]);
		ronda();
		assertEquals("1 / 1", texto(dialogo(), R.id.tregla01));
		assertEquals(ctx.getString(R.string.m_resumen_nivel) + " 12", texto(vista(R.id.tresultado)));
		assertEquals(ctx.getString(R.string.m_exito_nivel_1) + " 12 " + ctx.getString(R.string.m_exito_nivel_2),
				texto(vista(R.id.tespera)));
		// Passing the level raises nivel_ind to 13, hides bsi and leaves bcontinuar, which ends
		// the activity.
		assertEquals(13, pref.getInt("nivel_ind", 0));
		assertEquals(View.GONE, vista(R.id.bsi).getVisibility());
		toca(vista(R.id.bcontinuar));
		assertTrue(act.isFinishing());
		// culo, having passed once: failed, one retry less
		pref.edit().putInt("nivel_ind", 12).putInt("reintentos_ind", 3).commit();
		act = arranca(true);
		reparte(LUGAR[3]);
		ronda();
		// tregla31 counts the player's passes in the round, one here.
		assertEquals("1", texto(dialogo(), R.id.tregla31));
		assertEquals(ctx.getString(R.string.m_fallo_nivel) + " 12", texto(vista(R.id.tespera)));
		assertEquals(12, pref.getInt("nivel_ind", 0));
		// A failed level keeps nivel_ind at 12 and lowers reintentos_ind from 3 to 2.
		assertEquals(2, pref.getInt("reintentos_ind", 0));
		// leaving goes through the surrender dialog, which costs a retry
		toca(vista(R.id.bcerrar));
		toca(dialogo().findViewById(R.id.bsalir));
		// Cancelling the surrender dialog keeps the activity. Confirming it costs a retry, from 2
		// to 1, and finishes the activity.
		toca(dialogo().findViewById(R.id.bcancelar));
		assertFalse(act.isFinishing());
		toca(vista(R.id.bcerrar));
		toca(dialogo().findViewById(R.id.bsalir));
		toca(dialogo().findViewById(R.id.bsalir));
		assertEquals(1, pref.getInt("reintentos_ind", 0));
		assertTrue(act.isFinishing());
	}
}
