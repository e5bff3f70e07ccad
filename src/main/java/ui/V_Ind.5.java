package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

/**
 * Game table screen. Hand 0 in carts.imanos is the local player's, and seat ids run 0 to 3.
 */
public class V_Ind extends Activity {
	private ImageView avatar;
	private Button baccionDar;
	private Button baccionPasar;
	private Button baccionTirar;
	private Button bajustes;
	private ImageView barra;
	private Button baventura;
	private Button bcerrar;
	private Button bcontinuar;
	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	private Button bno;
	private Button bsi;
	private Cartas carts;
	private CountDownTimer countDown;
	private Dialog dialogAvatar;
	private ImageView icartel;
	private ImageView iexito;
	private ImageView ihabla;
	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;
	private ImageView irango;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	private ListView listaJugs;
	private ImageView madero;
	private ImageView mesa;
	private Partida part;
	private SharedPreferences pref;
	private ProgressBar progreso;
	private RelativeLayout relexito;
	private RelativeLayout relhabla;
	private RelativeLayout relhabla1;
	private RelativeLayout reltermina;
	private TextView tespera;
	private TextView texito;
	private TextView tinfo;
	private TextView tinfo1;
	private TextView tinfo2;
	private TextView tinfohabla;
	private TextView tjug;
	private TextView tjug1;
	private TextView tjug2;
	private TextView tjug3;
	private TextView tnombrehabla;
	private TextView tresultado;
	private TextView ttiempohabla;

	// Objetos relacionados con las habilidades.-----------------------
	public void intercambiaUna(boolean mejores, int idJug) {
		// Cambia la carta seleccionada del jugador por la mejor o la peor del rival
		String[] cartas_jug = carts.imanos[0];
		// Arrays are references, so writing through these locals changes the hands in carts
		// directly. If idJug is 0, the swap stays inside the player's own hand.
		String[] cartas_rival = carts.imanos[idJug];
		// Needs at least one selected index, and dameMejores/damePeores must return at least one
		// index for idJug.
		int[] seleccion = carts.getCartasSeleccionada();
		int[] aux;
		if (mejores == true) {
			aux = carts.dameMejores(1, idJug);
		} else {
			aux = carts.damePeores(1, idJug);
		}

		// The player's card is kept aside first; without it the rival would get back its own card.
		String aux_carta = cartas_jug[seleccion[0]];
		cartas_jug[seleccion[0]] = cartas_rival[aux[0]];
		cartas_rival[aux[0]] = aux_carta;

		carts.imanos[0] = cartas_jug;
		carts.imanos[idJug] = cartas_rival;
	}

	public void intercambiaDos(boolean mejores, int idJug) {
		// Cambia las dos cartas seleccionadas del jugador por las mejores o las peores del rival
		String[] cartas_j = carts.imanos[0];
		// Needs two selected indices here and two returned by dameMejores/damePeores.
		String[] cartas_rival = carts.imanos[idJug];
		int[] seleccion = carts.getCartasSeleccionada();
		int[] aux;
		if (mejores == true) {
			aux = carts.dameMejores(2, idJug);
		} else {
			aux = carts.damePeores(2, idJug);
		}

		// Both outgoing cards are saved before any write, so the order of the four assignments
		// does not matter.
		String aux_carta_rival1 = cartas_j[seleccion[0]];
		String aux_carta_rival2 = cartas_j[seleccion[1]];
		cartas_j[seleccion[0]] = cartas_rival[aux[0]];
		cartas_j[seleccion[1]] = cartas_rival[aux[1]];
		cartas_rival[aux[0]] = aux_carta_rival1;
		cartas_rival[aux[1]] = aux_carta_rival2;

		carts.imanos[0] = cartas_j;
		carts.imanos[idJug] = cartas_rival;
	}

	public void intercambianUna() {
		// Seat ids come from the previous result: position 1 trades with position 2.
		int idSeptimo = part.resultadoPartida[1];
		int idJap = part.resultadoPartida[2];
		String[] cartas_septimo = carts.imanos[idSeptimo];
		String[] cartas_jap = carts.imanos[idJap];
		int[] seleccion_sept = carts.damePeores(1, idSeptimo);
		int[] seleccion_jap = carts.dameMejores(1, idJap);
		// Position 1 gives its worst card and gets position 2's best one.
		String aux = cartas_septimo[seleccion_sept[0]];
		cartas_septimo[seleccion_sept[0]] = cartas_jap[seleccion_jap[0]];
		cartas_jap[seleccion_jap[0]] = aux;
		carts.imanos[idSeptimo] = cartas_septimo;
		carts.imanos[idJap] = cartas_jap;
	}

	public void intercambianDos() {
		// Position 3 trades with position 0, two cards each way.
		int idLadron = part.resultadoPartida[0];
		int idCulo = part.resultadoPartida[3];
		String[] cartas_culo = carts.imanos[idCulo];
		String[] cartas_ladron = carts.imanos[idLadron];
		int[] seleccion_ladron = carts.damePeores(2, idLadron);
		int[] seleccion_culo = carts.dameMejores(2, idCulo);
		// Position 3's two best cards go to position 0, which gives back its two worst. Both of
		// position 3's cards are saved before its slots are overwritten.
		String aux1 = cartas_culo[seleccion_culo[0]];
		String aux2 = cartas_culo[seleccion_culo[1]];
		cartas_culo[seleccion_culo[0]] = cartas_ladron[seleccion_ladron[0]];
		cartas_culo[seleccion_culo[1]] = cartas_ladron[seleccion_ladron[1]];
		cartas_ladron[seleccion_ladron[0]] = aux1;
		cartas_ladron[seleccion_ladron[1]] = aux2;
		carts.imanos[idCulo] = cartas_culo;
		carts.imanos[idLadron] = cartas_ladron;
	}

	// Inicia el temporizador del pop-up de info
	private void iniciaTimer(int inicio, int fin){
		// Only one timer may write to ttiempohabla, so any running one is stopped first.
		if(countDown != null)
			countDown.cancel();
		int ini = inicio;
		// Seconds to milliseconds, e.g. inicio 2 and fin 9 give 7000 ms, ticking once a second.
		int total = (fin-ini)*1000;
		countDown = new CountDownTimer(total, 1000){

			public void onTick(long millisUntilFinished) {
				// Integer division floors, e.g. 6999 ms shows as 6.
				long sec = millisUntilFinished/1000;
				if(sec >= 0){
					// The fixed "00:0" prefix fits one-digit seconds, e.g. 7 shows "00:07".
					ttiempohabla.setText("00:0" + sec);
				};
			}
			
			public void onFinish() {
	
				}
			}.start();
	}
	
	// Inicialización de objetos IU.
	private void init() {

		// Preparamos los toasts
		iniciaToast();

		// Views are looked up only after the toasts are prepared.
		progreso = (ProgressBar) findViewById(R.id.progreso);
		relhabla = (RelativeLayout) findViewById(R.id.relhabla);
		relhabla1 = (RelativeLayout) findViewById(R.id.relhabla1);
		reltermina = (RelativeLayout) findViewById(R.id.reltermina);
		relexito = (RelativeLayout) findViewById(R.id.relexito);
		listaJugs = (ListView) findViewById(R.id.listaJugs);
		tjug = (TextView) findViewById(R.id.tjug);
		tespera = (TextView) findViewById(R.id.tespera);
		tresultado = (TextView) findViewById(R.id.tresultado);
		tinfohabla = (TextView) findViewById(R.id.tinfohabla);
		ttiempohabla = (TextView) findViewById(R.id.ttiempohabla);
		tnombrehabla = (TextView) findViewById(R.id.tnombrehabla);
		tjug1 = (TextView) findViewById(R.id.tjug1);
		tjug2 = (TextView) findViewById(R.id.tjug2);
		tjug3 = (TextView) findViewById(R.id.tjug3);
		tinfo = (TextView) findViewById(R.id.tinfo);
		tinfo1 = (TextView) findViewById(R.id.tinfo1);
		tinfo2 = (TextView) findViewById(R.id.tinfo2);
		texito = (TextView) findViewById(R.id.texito);
		icartel = (ImageView) findViewById(R.id.icartel);
		irango = (ImageView) findViewById(R.id.irango);
		irango1 = (ImageView) findViewById(R.id.irango1);
		irango2 = (ImageView) findViewById(R.id.irango2);
		irango3 = (ImageView) findViewById(R.id.irango3);
		madero = (ImageView) findViewById(R.id.madero);
		ijug1 = (ImageView) findViewById(R.id.ijug1);
		ijug2 = (ImageView) findViewById(R.id.ijug2);
		ijug3 = (ImageView) findViewById(R.id.ijug3);
		mesa = (ImageView) findViewById(R.id.mesa);
		avatar = (ImageView) findViewById(R.id.avatar);
		barra = (ImageView) findViewById(R.id.barra);
		ihabla = (ImageView) findViewById(R.id.ihabla);
		iexito = (ImageView) findViewById(R.id.iexito);
		bsi = (Button) findViewById(R.id.bsi);
		// Each button swaps to its pressed image on ACTION_DOWN and acts on ACTION_UP, even if the
		// finger was lifted outside the button.
		bsi.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bsi.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bsi.setBackgroundResource(R.drawable.boton_verde_rect);
					nuevaPartida();
				}

				// Returning false leaves the event to the button's own handling, which keeps the
				// later events of the gesture coming to this listener.
				return false;
			}
		});

		bno = (Button) findViewById(R.id.bno);
		bno.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bno.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bno.setBackgroundResource(R.drawable.boton_rojo_rect);
					// Choosing no in adventure mode (preference "aventura" equal to 1) opens the
					// surrender window instead of closing the screen.
					if (pref.getInt("aventura", 0) == 1) {
						cargaVentanaRendirse();
					} else {
						overridePendingTransition(R.drawable.fadein,
								R.drawable.fadeout);
						finish();
					}
				}

				return false;
			}
		});

		bcontinuar = (Button) findViewById(R.id.bcontinuar);
		bcontinuar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bcontinuar
							.setBackgroundResource(R.drawable.boton_naranja_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bcontinuar
							.setBackgroundResource(R.drawable.boton_naranja_rect);
					overridePendingTransition(R.drawable.fadein,
							R.drawable.fadeout);
					finish();
				}

				return false;
			}
		});

		baccionDar = (Button) findViewById(R.id.baccionDar);
		baccionDar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baccionDar
							.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					baccionDar.setBackgroundResource(R.drawable.boton_verde_rect);
					darCartaJugador();
					

				}

				return false;
			}
		});
		
		// The action buttons start hidden. GONE also frees their layout space.
		baccionDar.setVisibility(View.GONE);

		baccionTirar = (Button) findViewById(R.id.baccionTirar);
		baccionTirar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baccionTirar
							.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					baccionTirar
							.setBackgroundResource(R.drawable.boton_verde_rect);
					decisionJugador(1);
				}

				return false;
			}
		});
		baccionTirar.setVisibility(View.GONE);

		baccionPasar = (Button) findViewById(R.id.baccionPasar);
		baccionPasar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baccionPasar
							.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					baccionPasar
							.setBackgroundResource(R.drawable.boton_rojo_rect);
					decisionJugador(0);
				}

				return false;
			}
		});
		baccionPasar.setVisibility(View.GONE);
		
		bjug1 = (Button) findViewById(R.id.bjug1);
		bjug1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// bjug1 shows the seat after ours: (id_jug + 1) mod 4, e.g. id_jug 3 shows
					// seat 0. id_jug is expected in 0 to 3; other values open no dialog.
					bjug1.setBackgroundResource(R.drawable.customshapedark_press);

					//Dependiendo del jugador que seamos
					if(part.id_jug == 0)
						cargaVentanaAvatar(1);
					else if(part.id_jug == 1)
						cargaVentanaAvatar(2);
					else if(part.id_jug == 2)
						cargaVentanaAvatar(3);
					else if(part.id_jug == 3)
						cargaVentanaAvatar(0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bjug1.setBackgroundResource(R.drawable.customshapedark);
					// The avatar dialog is shown only while the button is held: it opens on
					// ACTION_DOWN and closes here.
					dialogAvatar.cancel();
				}
				return false;
			}
		});
		
		bjug2 = (Button) findViewById(R.id.bjug2);
		bjug2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// bjug2 shows the seat two after ours: (id_jug + 2) mod 4, e.g. id_jug 2 shows
					// seat 0.
					bjug2.setBackgroundResource(R.drawable.customshapedark_press);

					//Dependiendo del jugador que seamos
					if(part.id_jug == 0)
						cargaVentanaAvatar(2);
					else if(part.id_jug == 1)
						cargaVentanaAvatar(3);
					else if(part.id_jug == 2)
						cargaVentanaAvatar(0);
					else if(part.id_jug == 3)
						cargaVentanaAvatar(1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bjug2.setBackgroundResource(R.drawable.customshapedark);
					dialogAvatar.cancel();
				}
				return false;
			}
		});
		
		bjug3 = (Button) findViewById(R.id.bjug3);
		bjug3.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// bjug3 shows the seat three after ours: (id_jug + 3) mod 4, e.g. id_jug 1
					// shows seat 0.
					bjug3.setBackgroundResource(R.drawable.customshapedark_press);

					//Dependiendo del jugador que seamos
					if(part.id_jug == 0)
						cargaVentanaAvatar(3);
					else if(part.id_jug == 1)
						cargaVentanaAvatar(0);
					else if(part.id_jug == 2)
						cargaVentanaAvatar(1);
					else if(part.id_jug == 3)
						cargaVentanaAvatar(2);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bjug3.setBackgroundResource(R.drawable.customshapedark);
					dialogAvatar.cancel();
				}
				return false;
			}
		});

		bcerrar = (Button) findViewById(R.id.bcerrar);
		bcerrar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bcerrar.setBackgroundResource(R.drawable.boton_cerrar_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bcerrar.setBackgroundResource(R.drawable.boton_cerrar);
					cargaVentanaMenu();
				}

				return false;
			}
		});

		bajustes = (Button) findViewById(R.id.bajustes);
		bajustes.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bajustes.setBackgroundResource(R.drawable.boton_opciones_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bajustes.setBackgroundResource(R.drawable.boton_opciones_rect);
					cargaVentanaOpciones();
				}

				return false;
			}
		});

		baventura = (Button) findViewById(R.id.baventura);
		baventura.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baventura.setBackgroundResource(R.drawable.boton_aventura_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					baventura.setBackgroundResource(R.drawable.boton_aventura);
					cargaAventura();
				}
				return false;
			}
		});
	}
}
