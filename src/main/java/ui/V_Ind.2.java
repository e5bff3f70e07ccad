package ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import dto.DTOresnivel;
import java.util.ArrayList;
import java.util.Locale;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

import util.Avatares;
import util.Util;

/**
 * Activity for a four-seat game. Seat 0 is the local player, whose name and avatar come from
 * preferences; seats 1 to 3 are computer players.
 */
public class V_Ind extends Activity {

	private Cartas carts;
	private Partida part;

	private int activa;

	private TextView tjug, tjug1, tjug2, tjug3;
	private ImageView avatar, icartel;
	private Button baccionPasar, baccionTirar, baccionDar;

	private SharedPreferences pref;

	DTOresnivel res_nivel;
	Animation salto;

	private int TIEMPO = 1500;

	private static int HAY_SALTO = 1;
	private static int PUEDE_IGUALAR = 1;

	private static int DIFICULTAD;

	private void iniciaPartida() {
		avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
		tjug.setText(pref.getString("nombre", "jug"));

		part.nombres[0] = pref.getString("nombre", "jug");
		part.imagenes[0] = pref.getInt("ima", 0);

		// Each computer seat picks its gender on its own, then its name and avatar separately, so
		// a name is not tied to a picture and two seats may share one.
		if (Avatares.generaGenero() == 1) {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length - 1);
			part.nombres[1] = Avatares.NOMBRE_MUJERES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_mujer.length - 1);
			part.imagenes[1] = Avatares.ava_mujer[posicion];
		}
		else {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length - 1);
			part.nombres[1] = Avatares.NOMBRE_HOMBRES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_hombre.length - 1);
			part.imagenes[1] = Avatares.ava_hombre[posicion];
		}

		if (Avatares.generaGenero() == 1) {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length - 1);
			part.nombres[2] = Avatares.NOMBRE_MUJERES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_mujer.length - 1);
			part.imagenes[2] = Avatares.ava_mujer[posicion];
		}
		else {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length - 1);
			part.nombres[2] = Avatares.NOMBRE_HOMBRES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_hombre.length - 1);
			part.imagenes[2] = Avatares.ava_hombre[posicion];
		}

		if (Avatares.generaGenero() == 1) {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_MUJERES.length - 1);
			part.nombres[3] = Avatares.NOMBRE_MUJERES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_mujer.length - 1);
			part.imagenes[3] = Avatares.ava_mujer[posicion];
		}
		else {
			int posicion = Util.aleatorio(0, Avatares.NOMBRE_HOMBRES.length - 1);
			part.nombres[3] = Avatares.NOMBRE_HOMBRES[posicion];

			posicion = Util.aleatorio(0, Avatares.ava_hombre.length - 1);
			part.imagenes[3] = Avatares.ava_hombre[posicion];
		}

		part.puntos[0] = 0;
		part.puntos[1] = 0;
		part.puntos[2] = 0;
		part.puntos[3] = 0;

		part.primeraRonda = true;
		part.salto = false;

		part.pasan = 0;

		part.mano = carts.quienEmpiezaInicial();
		part.habla = part.mano;

		// resultados

		part.resultadoPartida = new int[4];
		part.posicionesPartida = new int[4];

		// -1 marks a result or position slot that no player has filled yet.
		part.resultadoPartida[0] = -1;
		part.resultadoPartida[1] = -1;
		part.resultadoPartida[2] = -1;
		part.resultadoPartida[3] = -1;

		part.posicionesPartida[0] = -1;
		part.posicionesPartida[1] = -1;
		part.posicionesPartida[2] = -1;
		part.posicionesPartida[3] = -1;

	}

	private void iniciaCartas() {
		for (int i = 0; i < 4; i++) {
			carts.manos[i] = 10;
		}

		for (int i = 0; i < 4; i++) {
			carts.juego[i] = " ";
		}

		carts.iniciaCartasInd();

		carts.barajaCartasInd();
		carts.reparteCartas();

		// The player's hand is kept as drawable names, "carta_" plus the card id, and " " marks an
		// empty slot. For example, card id "5" becomes "carta_5".
		for (int i = 0; i < 10; i++) {
			if (carts.imanos[0][i].equals(" ")) {
				carts.mano[i] = " ";
			}
			else {
				carts.mano[i] = "carta_" + carts.imanos[0][i];
			}
		}

	}

	private void siguienteHabla() {
		if (part.primeraRonda) {
			part.primeraRonda = false;
			String[] jugada = new String[4];
			for (int i = 0; i < 4; i++) {
				jugada[i] = carts.jugadaInicial(part.habla)[i];
			}

			carts.quitaCartasJugada(part.habla, jugada);
			// nuevoHabla records who made the last play, and pasan restarts counting passes from
			// this play.
			part.nuevoHabla = part.habla;
			part.pasan = 0;
			carts.setEnJuego(jugada);

			proximoHabla();
		}

		else if (carts.numeroEnJuego() == 0) {
			String[] jugada = new String[4];
			for (int i = 0; i < 4; i++) {
				jugada[i] = carts.jugadaEmpieza(part.habla)[i];
			}

			carts.quitaCartasJugada(part.habla, jugada);
			part.nuevoHabla = part.habla;
			part.pasan = 0;
			carts.setEnJuego(jugada);

			// A player left with no cards gets a result after 300 ms. If only one player is then
			// still in play, the round ends; otherwise the turn goes to the next seat still in
			// play.
			if (carts.numeroCartasInd(part.habla) == 0) {
				// doy tiempo a poner la ultima carta con retardo del handler
				new Handler().postDelayed(new Runnable() {
					public void run() {
						part.insertaResultadoPartida(part.habla);
						actualizaMonedaFinal(part.habla, part.posicionResultado(part.habla));

						if (part.soloQuedaUnoPartida()) {
							terminaRonda();
						}
						else {
							part.nuevoHabla = part.siguienteEnJuego(part.habla);
							proximoHabla();
						}
					}
				}, 300L);
			}
			else {
				proximoHabla();
			}
		}
		else {

			int npjuegoPartida = carts.numeroEnJuego();
			int ncpjuegoPartida = carts.getNumeroCartasEnJuego();

			if (carts.puedeIr(part.habla, npjuegoPartida, ncpjuegoPartida, PUEDE_IGUALAR)) {

				// DIFICULTAD 0 always plays when a play is possible. DIFICULTAD 1 may still pass
				// if decideTirar says no. Any other value always passes.
				if (DIFICULTAD == 1 && carts.decideTirar(part.habla, npjuegoPartida, ncpjuegoPartida)) {
					siguienteHablaTiraCartas(part.habla, npjuegoPartida, ncpjuegoPartida);
				}
				else if (DIFICULTAD == 0) {
					siguienteHablaTiraCartas(part.habla, npjuegoPartida, ncpjuegoPartida);
				}
				else {
					cartelPaso(part.habla);
					part.pasan += 1;
					proximoHabla();
				}
			}
			else {
				cartelPaso(part.habla);
				part.pasan += 1;
				proximoHabla();
			}
		}
	}

	public void siguienteHablaTiraCartas(final int habla, int npjuegoPartida, int ncpjuegoPartida) {
		String[] jugada = new String[4];

		for (int i = 0; i < 4; i++) {
			jugada[i] = carts.jugadaRonda(habla, npjuegoPartida, ncpjuegoPartida)[i];
		}

		carts.quitaCartasJugada(part.habla, jugada);
		part.nuevoHabla = part.habla;
		part.pasan = 0;
		carts.setEnJuego(jugada);

		// salto is set only when HAY_SALTO is 1 and the new play puts down the same number of
		// cards as the play it covers.
		if (ncpjuegoPartida == carts.getNumeroCartasEnJuego() && HAY_SALTO == 1) {
			// ha tirado las mismas cartas
			part.salto = true;
		}

		if (carts.numeroCartasInd(part.habla) == 0) {

			// doy tiempo a poner la ultima carta con retardo del handler
			new Handler().postDelayed(new Runnable() {
				public void run() {
					part.insertaResultadoPartida(part.habla);
					actualizaMonedaFinal(part.habla, part.posicionResultado(part.habla));

					if (part.soloQuedaUnoPartida()) {
						terminaRonda();
					}
					else {
						part.nuevoHabla = part.siguienteEnJuego(part.habla);
						proximoHabla();
					}
				}
			}, 300L);
		}
		else {
			proximoHabla();
		}

	}

	private void decisionJugador(int accion) {
		if (accion == 0) { // plantar
			// In adventure mode (preference "aventura" equal to 1), each pass is counted in the
			// level results.
			if (pref.getInt("aventura", 0) == 1) res_nivel.npasar++;

			sonidoPlanto();
			quitaCartasSeleccionadas();

			baccionTirar.setVisibility(View.GONE);
			baccionPasar.setVisibility(View.GONE);
			activa = 0;
			part.pasan += 1;

			proximoHabla();
		}

		else if (accion == 1) { // tirar cartas
			if (carts.hayCartaSeleccionada()) {
				ArrayList<String> cartasJugada = new ArrayList<String>();

				String[] jugada = new String[4];
				jugada[0] = " ";
				jugada[1] = " ";
				jugada[2] = " ";
				jugada[3] = " ";

				for (int i = 0; i < 10; i++) {
					if (!carts.mano[i].equals(" ") && carts.getCartaSeleccionada(i)) {
						// substring(6) strips the six-character "carta_" prefix to get back the
						// card id.
						cartasJugada.add(carts.mano[i].substring(6));
					}
				}

				// jugada has four slots. Slots without a selected card keep the " " marker.
				for (int i = 0; i < cartasJugada.size(); i++) {
					jugada[i] = cartasJugada.get(i);
				}

				// An invalid selection is cleared with the pass sound. The turn does not move, so
				// the player can choose again.
				if (part.primeraRonda) {
					if (carts.puedeTirarInicial(jugada)) {

						sonidoCarta();
						baccionTirar.setVisibility(View.GONE);
						baccionPasar.setVisibility(View.GONE);
						activa = 0;

						carts.quitaCartasJugada(part.habla, jugada);
						for (int i = 0; i < 10; i++) {
							if (carts.imanos[0][i].equals(" ")) {
								carts.mano[i] = " ";
							}
							else {
								carts.mano[i] = "carta_" + carts.imanos[0][i];
							}
						}

						part.nuevoHabla = part.habla;
						part.pasan = 0;
						part.primeraRonda = false;
						carts.setEnJuego(jugada);

						proximoHabla();
					}
					else { // no van bien las cartas
						quitaCartasSeleccionadas();
						sonidoPlanto();
					}
				}
				else {
					// When the table is empty, the play only has to pass mismoNumero to lead.
					if (carts.numeroEnJuego() == 0) {
						if (carts.mismoNumero(jugada)) {
							if (pref.getInt("aventura", 0) == 1) {
								// Cards are added to nases only when numeroJugada returns 1.
								if (carts.numeroJugada(jugada) == 1) res_nivel.nases += carts.cuantasCartasJugada(jugada);
							}

							sonidoCarta();
							baccionTirar.setVisibility(View.GONE);
							baccionPasar.setVisibility(View.GONE);
							activa = 0;
							baccionTirar.setVisibility(View.GONE);
							baccionPasar.setVisibility(View.GONE);
							activa = 0;

							carts.quitaCartasJugada(part.habla, jugada);
							for (int i = 0; i < 10; i++) {
								if (carts.imanos[0][i].equals(" ")) {
									carts.mano[i] = " ";
								}
								else {
									carts.mano[i] = "carta_" + carts.imanos[0][i];
								}
							}

							part.nuevoHabla = part.habla;
							part.pasan = 0;
							part.primeraRonda = false;
							carts.setEnJuego(jugada);

							if (carts.numeroCartasInd(part.habla) == 0) {

								// doy tiempo a poner la ultima carta con retardo del handler
								new Handler().postDelayed(new Runnable() {
									public void run() {
										part.insertaResultadoPartida(part.habla);
										actualizaMonedaFinal(part.habla, part.posicionResultado(part.habla));

										if (part.soloQuedaUnoPartida()) {
											terminaRonda();
										}
										else {
											part.nuevoHabla = part.siguienteEnJuego(part.habla);
											proximoHabla();
										}
									}
								}, 300L);
							}
							else {
								proximoHabla();
							}
						}
						else {
							quitaCartasSeleccionadas();
							sonidoPlanto();
						}
					}
					else {
						int npjuegoPartida = carts.numeroEnJuego();
						int ncpjuegoPartida = carts.getNumeroCartasEnJuego();
						if (carts.puedeTirar(jugada, npjuegoPartida, ncpjuegoPartida, PUEDE_IGUALAR)) {
							if (pref.getInt("aventura", 0) == 1) {
								if (carts.numeroJugada(jugada) == 1) res_nivel.nases += carts.cuantasCartasJugada(jugada);
							}

							sonidoCarta();
							baccionTirar.setVisibility(View.GONE);
							baccionPasar.setVisibility(View.GONE);
							activa = 0;

							carts.quitaCartasJugada(0, jugada);
							for (int i = 0; i < 10; i++) {
								if (carts.imanos[0][i].equals(" ")) {
									carts.mano[i] = " ";
								}
								else {
									carts.mano[i] = "carta_" + carts.imanos[0][i];
								}
							}

							part.nuevoHabla = part.habla;
							part.pasan = 0;
							carts.setEnJuego(jugada);

							if (ncpjuegoPartida == carts.getNumeroCartasEnJuego() && HAY_SALTO == 1) {
								// ha tirado las mismas cartas
								part.salto = true;
							}

							if (carts.numeroCartasInd(part.habla) == 0) {

								// doy tiempo a poner la ultima carta con retardo del handler
								new Handler().postDelayed(new Runnable() {
									public void run() {
										// From here on TIEMPO is 500 instead of 1500, which
										// shortens every later delay that reads it.
										TIEMPO = 500;

										part.insertaResultadoPartida(part.habla);
										actualizaMonedaFinal(part.habla, part.posicionResultado(part.habla));

										if (part.soloQuedaUnoPartida()) {
											terminaRonda();
										}
										else {
											part.nuevoHabla = part.siguienteEnJuego(part.habla);
											proximoHabla();
										}
									}
								}, 300L);
							}
							else {
								proximoHabla();
							}
						}
						else {
							quitaCartasSeleccionadas();
							sonidoPlanto();
						}
					}
				}
			}
		}
	}

	private void darCartaJugador() {
		int pres = part.posicionResultado(0);

		// First and last place exchange two cards; second and third exchange one. Any other
		// position keeps 2 but matches no branch below, so the button does nothing.
		int necesarias = 2;

		if (pres == 0) necesarias = 2;
		else if (pres == 3) necesarias = 2;
		else if (pres == 1) necesarias = 1;
		else if (pres == 2) necesarias = 1;

		// The exchange starts only with exactly the required number of cards selected. Any other
		// count ignores the press.
		if (carts.numCartasSeleccionadas() == necesarias) {

			if (pres == 0) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe0_es);
				else
					icartel.setImageResource(R.drawable.recibe0);
				// In first place, the player swaps two cards with the seat stored in
				// posicionesPartida[3], and the remaining pair swap one.
				intercambiaDos(true, part.posicionesPartida[3]);
				intercambianUna();
				// retardo para que se vea el intercambio
				new Handler().postDelayed(new Runnable() {
					public void run() {
						terminaIntercambio();
					}
				}, TIEMPO);
			}
			else if (pres == 1) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe1_es);
				else
					icartel.setImageResource(R.drawable.recibe1);
				// In second place, the player swaps one card with the seat stored in
				// posicionesPartida[2], and the other pair swap two.
				intercambiaUna(true, part.posicionesPartida[2]);
				intercambianDos();
				// retardo para que se vea el intercambio
				new Handler().postDelayed(new Runnable() {
					public void run() {
						terminaIntercambio();
					}
				}, TIEMPO);
			}
			else if (pres == 2) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe2_es);
				else
					icartel.setImageResource(R.drawable.recibe2);
				intercambiaUna(false, part.posicionesPartida[1]);
				intercambianDos();
				// retardo para que se vea el intercambio
				new Handler().postDelayed(new Runnable() {
					public void run() {
						terminaIntercambio();
					}
				}, TIEMPO);
			}
			else if (pres == 3) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe3_es);
				else
					icartel.setImageResource(R.drawable.recibe3);
				intercambiaDos(false, part.posicionesPartida[0]);
				intercambianUna();
				// retardo para que se vea el intercambio
				new Handler().postDelayed(new Runnable() {
					public void run() {
						terminaIntercambio();
					}
				}, TIEMPO);
			}
		}
	}

	private void cartelPaso(int jhabla) {
		if (jhabla == 1) tjug1.setVisibility(View.VISIBLE);
		else if (jhabla == 2) tjug2.setVisibility(View.VISIBLE);
		else if (jhabla == 3) tjug3.setVisibility(View.VISIBLE);

		tjug1.bringToFront();
		tjug2.bringToFront();
		tjug3.bringToFront();

		// All three labels get the text, but only the passing seat's label is made visible. All
		// three are hidden together after TIEMPO / 2, which is 750 ms, or 250 ms once TIEMPO is
		// 500.
		tjug1.setText(getString(R.string.l_paso) + "!");
		tjug2.setText(getString(R.string.l_paso) + "!");
		tjug3.setText(getString(R.string.l_paso) + "!");

		// retardo para quitarlo
		new Handler().postDelayed(new Runnable() {
			public void run() {
				tjug1.setVisibility(View.GONE);
				tjug2.setVisibility(View.GONE);
				tjug3.setVisibility(View.GONE);
			}
		}, TIEMPO / 2);
	}

	private void proximoHabla() {
		// The turn wraps from seat 3 back to seat 0.
		part.habla++;
		part.habla = part.habla % 4;

		// A seat that already has a result is skipped to the next seat still in play. The skip
		// adds the count from cuantosSiguientesEnEJuego plus one to pasan, so finished seats count
		// toward the passes.
		if (part.estaEnResultadoPartida(part.habla)) {
			int nhabla = part.siguienteEnJuego(part.habla);
			int npasan = part.cuantosSiguientesEnEJuego(part.habla);
			part.pasan += npasan + 1;
			part.habla = nhabla;

			actualizaMano();
			actualizaAtras();
			actualizaJuego();
			actualizaHabla();
		}
		else {

			actualizaMano();
			actualizaAtras();
			actualizaJuego();
			actualizaHabla();
		}
	}

	public void terminaRonda() {
		// The one seat still without a result is recorded here, so all four results exist before
		// vuelcaResultadoPartida turns them into points.
		int jugador = part.quienFaltaResultado();

		part.insertaResultadoPartida(jugador);
		actualizaMonedaFinal(jugador, part.posicionResultado(jugador));

		// tengo que coger el array de resultado y actualizar los puntos
		part.vuelcaResultadoPartida();

		actualizaAjustes();
		actualizaMano();
		actualizaAtras();
		actualizaJuego();

		// The match ends after TIEMPO so the last coin update stays on screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				terminaPartida();
			}
		}, TIEMPO);

	}

}
