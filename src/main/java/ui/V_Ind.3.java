package ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import dto.DTOnivel;
import dto.DTOresnivel;

import java.lang.reflect.Array;
import java.util.Locale;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

import util.Avatares;
import util.Util;

public class V_Ind extends Activity {
	private static int HAY_SALTO = 1;

	private RelativeLayout reltermina;

	private ImageView irango;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;

	private Button baccionDar;
	private Button baccionPasar;
	private Button baccionTirar;

	private Button bjug1;
	private Button bjug2;
	private Button bjug3;

	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;

	private ListView listaJugs;

	private ImageView icartel;
	private TextView tresultado;
	private TextView tespera;
	private TextView tinfo;

	private Button bsi;
	private Button bno;

	private Partida part;

	private TextView tinfohabla;
	private TextView tnombrehabla;
	private TextView ttiempohabla;
	private ImageView ihabla;

	private ImageView[] cartas;
	private ImageView[] manos;
	private ImageView[][] atras;


	private Cartas carts;

	private int myWidth;
	private int myHeight;

	Animation rotate;
	Animation salto;

	private int activa;
	private SharedPreferences pref;
	private ImageView mesa;
	private int TIEMPO = 1500;

	private InterstitialAd interstitial;
	DTOresnivel res_nivel;
	DTOnivel niv;
	int NIVEL_ACTUAL;


	public void terminaIntercambio(){
		quitaCartasSeleccionadas();
		for (int i = 0; i < 10; i++) {
			if (carts.imanos[0][i].equals(" ")) {
				carts.mano[i] = " ";
			} else {
				carts.mano[i] = "carta_" + carts.imanos[0][i];
			}
		}
		actualizaMano();

		icartel.setVisibility(View.GONE);

		// The player in the last finishing position from the previous round leads the first trick
		// after the exchange.
		part.habla = part.posicionesPartida[3];
		part.salto = false;
		part.pasan = 0;
		// The results must be dumped before they are reset to -1 below, or the finishing order is
		// lost.
		part.vuelcaResultadoPartida();
		for(int i = 0; i < 4; i++){
			part.resultadoPartida[i] = -1;
		}
		actualizaJuego();
		actualizaHabla();
		actualizaAtras();

		
	}
	
	private void terminaPartida(){
		// The four awards sum to zero. For example, 0 from first place goes to 20, and 0 from last
		// place goes to -20.
		part.puntos[part.posicionesPartida[0]] += 20;
		part.puntos[part.posicionesPartida[1]] += 10;
		part.puntos[part.posicionesPartida[2]] -= 10;
		part.puntos[part.posicionesPartida[3]] -= 20;


		if (pref.getInt("aventura",0 ) == 1){
			res_nivel.num_manos++;
			res_nivel.puntos = part.puntos[0];
			int max_pers = 0;
			for (int i = 1; i < 4; i++){
				if (part.puntos[i] > max_pers){
					max_pers = part.puntos[i];
				}
			}

			// max_pers starts at 0, so rivals below zero count as 0. For example, 30 points
			// against rivals of -10, -20 and 5 gives 30 - 5 = 25.
			res_nivel.dif_puntos = res_nivel.puntos - max_pers;

		}

		Log.d("XXX", "TERMINA");


		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				atras[i][j].setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < 10; i++) {
			manos[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < 4; i++) {
			cartas[i].setVisibility(View.GONE);
		}

		tinfo.setVisibility(View.GONE);

		irango.setVisibility(View.GONE);
		irango1.setVisibility(View.GONE);
		irango2.setVisibility(View.GONE);
		irango3.setVisibility(View.GONE);

		bjug1.setVisibility(View.GONE);
		bjug2.setVisibility(View.GONE);
		bjug3.setVisibility(View.GONE);

		ijug1.setVisibility(View.GONE);
		ijug2.setVisibility(View.GONE);
		ijug3.setVisibility(View.GONE);

		bcontinuar.setVisibility(View.GONE);

		bsi.setVisibility(View.VISIBLE);
		bno.setVisibility(View.VISIBLE);

		listaJugs.setVisibility(View.VISIBLE);
		tresultado.setVisibility(View.VISIBLE);
		tespera.setVisibility(View.VISIBLE);


		tespera.setText(getString(R.string.m_seguir_jugando));

		// The level summary appears only after the level's number of rounds has been played. Until
		// then the normal yes/no prompt stays.
		if (pref.getInt("aventura",0 ) == 1
				&& res_nivel.num_manos == niv.num_manos){
			cargaAventura();
			tresultado.setText(getString(R.string.m_resumen_nivel) + " " + NIVEL_ACTUAL);

			bsi.setVisibility(View.GONE);
			bno.setVisibility(View.GONE);

			bcontinuar.setVisibility(View.VISIBLE);

			if (nivelSuperado()){
				tespera.setText(getString(R.string.m_exito_nivel_1)+" "+NIVEL_ACTUAL+" "+getString(R.string.m_exito_nivel_2));
				SharedPreferences.Editor edit = pref.edit();

				// The stored level stops rising once it reaches 150.
				if (pref.getInt("nivel_ind", 1) < 150) {
					edit.putInt("nivel_ind", pref.getInt("nivel_ind", 1) + 1);
				}

				edit.putInt("reintentos_ind", 3);
				edit.commit();
			}else{
				tespera.setText(getString(R.string.m_fallo_nivel)+" "+NIVEL_ACTUAL);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3) - 1);
				edit.commit();
			}


		}

		reltermina.setVisibility(View.VISIBLE);

		recargaJugadoresTermina();

		if (interstitial.isLoaded()) {
			// The ad appears only if it has already loaded and aleatorio returns 3.
			int aleat = Util.aleatorio(0, 3);
			if(aleat == 3){
				interstitial.show();
			}
		}

	}

	/**
	 * Every condition must hold to pass the level. A tie with the best rival still counts, and
	 * sinpasar requires zero passes only when it is set.
	 */
	private boolean nivelSuperado(){
		boolean sup = false;



		if(res_nivel.num_manos == niv.num_manos){

			// highest score among the other players, never below 0
			int max_pers = 0;
			for	(int i = 1; i < 4; i++) {
				if (part.puntos[i] > max_pers) {
					max_pers = part.puntos[i];
				}
			}
			if(res_nivel.puntos >= max_pers){

				if (res_nivel.dif_puntos >= niv.dif_puntos) {

					if (res_nivel.puntos >= niv.puntos) {

						if ((niv.sinpasar && res_nivel.npasar == 0)
							|| !niv.sinpasar){

							if (res_nivel.nases >= niv.num_ases) {
								sup = true;
							}
						}
					}
				}
			}
		}
		return sup;
	}


	private void nuevaPartida(){
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				atras[i][j].setVisibility(View.VISIBLE);
			}
		}

		for (int i = 0; i < 10; i++) {
			manos[i].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < 4; i++) {
			cartas[i].setVisibility(View.VISIBLE);
		}


		irango.setVisibility(View.VISIBLE);
		irango1.setVisibility(View.VISIBLE);
		irango2.setVisibility(View.VISIBLE);
		irango3.setVisibility(View.VISIBLE);

		bjug1.setVisibility(View.VISIBLE);
		bjug2.setVisibility(View.VISIBLE);
		bjug3.setVisibility(View.VISIBLE);

		ijug1.setVisibility(View.VISIBLE);
		ijug2.setVisibility(View.VISIBLE);
		ijug3.setVisibility(View.VISIBLE);


		listaJugs.setVisibility(View.GONE);
		tresultado.setVisibility(View.GONE);
		tespera.setVisibility(View.GONE);


		tresultado.setVisibility(View.GONE);
		listaJugs.setVisibility(View.GONE);
		reltermina.setVisibility(View.GONE);
		
		part.habla = 0;
		iniciaCartas();
		

		initCartas();
		initAtras();
		initMano();
		initJugadores();

		actualizaMano();
		actualizaJuego();
		actualizaAtras();


		// The hand must be sorted by number before subeCarta, so that slots 9 and 8 are the last
		// cards in that order.
		carts.ordenaCartasNumero();
		
		for(int i = 0; i < 4; i++){
			actualizaMonedaPartida(i, part.posicionResultado(i));
		}

		int posic = part.posicionResultado(0);
		
		// Player 0's previous finishing position picks the exchange banner and mode. Positions 0
		// and 1 set activa to 2 or 3. Positions 2 and 3 keep activa at 0 and lift the last one or
		// two cards.
		if (posic == 0){
			if (Locale.getDefault().getLanguage().equals("es")){
				icartel.setImageResource(R.drawable.intercambio0_es);
			}else{
				icartel.setImageResource(R.drawable.intercambio0);
			}
			activa = 2;
		}
		else if(posic == 1){
			if (Locale.getDefault().getLanguage().equals("es")){
				icartel.setImageResource(R.drawable.intercambio1_es);
			}else{
				icartel.setImageResource(R.drawable.intercambio1);
			}
			activa = 3;
		}
		else if(posic == 2){
			
			if (Locale.getDefault().getLanguage().equals("es")){
				icartel.setImageResource(R.drawable.intercambio2_es);
			}else{
				icartel.setImageResource(R.drawable.intercambio2);
			}
			activa = 0;
			subeCarta(9);
			
		}else if(posic == 3){
			if (Locale.getDefault().getLanguage().equals("es")){
				icartel.setImageResource(R.drawable.intercambio3_es);
			}else{
				icartel.setImageResource(R.drawable.intercambio3);
			}
			activa = 0;
			subeCarta(9);
			subeCarta(8);
		}

		baccionDar.setVisibility(View.VISIBLE);
		icartel.setVisibility(View.VISIBLE);

	}

	private void initCartas() {
		cartas = new ImageView[4];
		
		for (int i = 0; i < 4; i++) {
			cartas[i] = ((ImageView) findViewById(getResources().getIdentifier(
					"carta" + i, "id", getPackageName())));
		}

		// Card sizes are percentages of the screen, multiplied before dividing to keep integer
		// precision. For example, 1080x1920 gives 172x230.
		final RelativeLayout.LayoutParams lcarta0 = new RelativeLayout.LayoutParams((int)(16*myWidth/100), (int)(12*myHeight/100));		
		lcarta0.topMargin = (int) (myHeight/5);
		lcarta0.leftMargin = (int) (myWidth/8);
		cartas[0].setLayoutParams(lcarta0);
		cartas[0].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta1 = new RelativeLayout.LayoutParams((int)(16*myWidth/100), (int)(12*myHeight/100));
		// Each card is placed RIGHT_OF the previous one, so cartas[0] must have its params set
		// first.
		lcarta1.addRule(RelativeLayout.RIGHT_OF,cartas[0].getId());
		lcarta1.topMargin = (int) (myHeight/5);
		lcarta1.leftMargin = (int) (myWidth/25);
		cartas[1].setLayoutParams(lcarta1);
		cartas[1].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta2 = new RelativeLayout.LayoutParams((int)(16*myWidth/100), (int)(12*myHeight/100));
		lcarta2.addRule(RelativeLayout.RIGHT_OF,cartas[1].getId());
		lcarta2.topMargin = (int) (myHeight/5);
		lcarta2.leftMargin = (int) (myWidth/25);
		cartas[2].setLayoutParams(lcarta2);
		cartas[2].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta3 = new RelativeLayout.LayoutParams((int)(16*myWidth/100), (int)(12*myHeight/100));
		lcarta3.addRule(RelativeLayout.RIGHT_OF,cartas[2].getId());
		lcarta3.topMargin = (int) (myHeight/5);
		lcarta3.leftMargin = (int) (myWidth/25);
		cartas[3].setLayoutParams(lcarta3);
		cartas[3].setVisibility(View.INVISIBLE);
		
	}

	private void initAtras() {
		int[] pos = new int[2];

		pos[0] = 3;
		pos[1] = 10;
		// This creates a 3x10 array. Ids are "atras" + row + column, for example "atras19", and
		// they stay unambiguous because the row is always one digit.
		atras = (ImageView[][]) Array.newInstance(ImageView.class, pos);


		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 10; y++) {

				atras[x][y] = ((ImageView) findViewById(getResources()
						.getIdentifier("atras" + x + y, "id", getPackageName())));

			}

		}

		int dev = 0;

		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					(int) (6 * myWidth / 100), (int) (7 * myHeight / 100));
			// Row 0 sits on the right edge and stacks upward by (11% of height)/3 per card. On a
			// 1920 height that step is 70, so tops run from 864 down to 234.
			l_f.topMargin = (int) (45 * myHeight / 100 - dev);
			l_f.leftMargin = (int) (myWidth - (6 * myWidth / 100));
			atras[0][y].setLayoutParams(l_f);
			dev = dev + ((11 * myHeight / 100) / 3);

			atras[0][y].setVisibility(View.VISIBLE);
		}

		dev = 0;

		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					(int) (12 * myWidth / 100), (int) (4 * myHeight / 100));
			l_f.topMargin = (int) (6 * myHeight / 100);
			// Row 1 runs along the top and moves leftward by (19% of width)/3 per card. On a 1080
			// width that step is 68, so lefts run from 756 down to 144.
			l_f.leftMargin = (int) (70 * myWidth / 100 - dev);
			atras[1][y].setLayoutParams(l_f);
			dev = dev + ((19 * myWidth / 100) / 3);

			atras[1][y].setVisibility(View.VISIBLE);
		}

		dev = 0;

		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					(int) (6 * myWidth / 100), (int) (7 * myHeight / 100));
			// Row 2 mirrors row 0 vertically. It sets no leftMargin, so it stays at the left edge.
			l_f.topMargin = (int) (45 * myHeight / 100 - dev);
			atras[2][y].setLayoutParams(l_f);
			dev = dev + ((11 * myHeight / 100) / 3);

			atras[2][y].setVisibility(View.VISIBLE);
		}

	}

	private void initMano() {
		manos = new ImageView[10];
		for (int i = 0; i < 10; i++) {
				manos[i] = ((ImageView) findViewById(getResources()
						.getIdentifier("mano" + i, "id", getPackageName())));

		}
	}

	private void initJugadores() {
		bjug1.setVisibility(View.VISIBLE);
		ijug1.setVisibility(View.VISIBLE);
		bjug2.setVisibility(View.VISIBLE);
		ijug2.setVisibility(View.VISIBLE);
		bjug3.setVisibility(View.VISIBLE);
		ijug3.setVisibility(View.VISIBLE);
		
		ijug1.setImageResource(Avatares.getAvatar(part.imagenes[1]));
		ijug2.setImageResource(Avatares.getAvatar(part.imagenes[2]));
		ijug3.setImageResource(Avatares.getAvatar(part.imagenes[3]));
	}

	private void actualizaAjustes() {
		// A velocidad of 0 doubles the delay between turns to 3000 ms.
		if (pref.getInt("velocidad", 0) == 0) {
			TIEMPO = 3000;
		} else {
			TIEMPO = 1500;
		}
		if (pref.getInt("color_mesa", 0) == 0) {
			mesa.setImageResource(R.drawable.mesa);
		} else {
			mesa.setImageResource(R.drawable.mesa_azul);
		}
	}

	private void actualizaMano() {
		
		quitaCartasSeleccionadas();
		// Empty slots are compacted only when some cards remain. Only the first numeroCartas views
		// are then filled.
		if (carts.numeroCartas() > 0) {
			carts.ordenaCartasVacias();
		}

		if (pref.getInt("tipo_orden", 1) == 0) {
			carts.ordenaCartasNumeroPalo();
		} else {
			carts.ordenaCartasNumero();
		}
		for (int i = 0; i < carts.numeroCartas(); i++) {
			// carts.mano[i] must be a drawable resource name such as "carta_" plus a card value.
			manos[i].setImageDrawable(getResources().getDrawable(
					getResources().getIdentifier(carts.mano[i], "drawable",
							getPackageName())));
			manos[i].setVisibility(View.VISIBLE);
		}


			ajustaManoPantalla(carts.numeroCartas());


	}

	private void actualizaJuego() {
		int ncartas = carts.numeroEnJuego();

		for (int i = 0; i < ncartas; i++) {
			Log.d("XXX", "pinta "+carts.juego[i]);
			// Only the first ncartas table slots are drawn. A blank " " entry counts as no card.
			cartas[i].setImageDrawable(getResources().getDrawable(
					getResources().getIdentifier("carta_" + carts.juego[i],
							"drawable", getPackageName())));

			cartas[i].setVisibility(View.VISIBLE);
		}
			ajustaJuegoPantalla(ncartas);

	}

	private void actualizaHabla() {
		tinfohabla.setVisibility(View.VISIBLE);
		tnombrehabla.setVisibility(View.VISIBLE);
		ihabla.setVisibility(View.VISIBLE);

		// habla 0 is the local player. Every other index is driven by the delayed callbacks below.
		if (part.habla != 0) {
			ttiempohabla.setVisibility(View.VISIBLE);
		}else{
			ttiempohabla.setVisibility(View.INVISIBLE);
		}
		
		if (part.habla == 0) {
			tinfo.setVisibility(View.VISIBLE);
			tinfo.setText(getString(R.string.m_tu_turno));
		} else {
			tinfo.setVisibility(View.INVISIBLE);
		}

		tinfohabla.setText(getString(R.string.l_habla));
		tnombrehabla.setText(part.nombres[part.habla]);

		int ima = part.imagenes[part.habla];
		if (ima != -1) {
			ihabla.setImageResource(Avatares.getAvatar(ima));
		}else{
			ihabla.setImageResource(R.drawable.sombra);
		}
		
		ttiempohabla.setText("00:03");
		iniciaTimer(0, 4);
		
		if (part.habla == 0) {
			
			irango.clearAnimation();
			irango1.clearAnimation();
			irango2.clearAnimation();
			irango3.clearAnimation();
			
			// A skipped turn counts as a pass. Then, after TIEMPO, play moves on without waiting
			// for input.
			if (HAY_SALTO == 1
					&& part.salto){
				tinfo.setText(getString(R.string.m_te_saltan));
				irango.startAnimation(salto);
				part.salto = false;
				part.pasan++;
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						proximoHabla();
					}
				},TIEMPO);
			}else{
				// When three in a row have passed, the table is cleared and the turn goes to
				// nuevoHabla. actualizaHabla then runs again after TIEMPO for that player.
				if (part.pasan >= 3){
					String[] vacio = new String[4];
					for(int i = 0; i < 4; i++){
						vacio[i] = " ";
					}
					carts.setEnJuego(vacio);
					actualizaJuego();
					part.pasan = 0;
					part.habla = part.nuevoHabla;

					if (part.habla == 0) {
						irango.startAnimation(rotate);
					} else if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}
					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							actualizaAtras();
							actualizaJuego();
							actualizaHabla();
						}
					},TIEMPO);

				}else{
					irango.startAnimation(rotate);
					activa = 1;
					baccionTirar.setVisibility(View.VISIBLE);
					baccionPasar.setVisibility(View.VISIBLE);
					// The player may not pass on an empty table and must lead a card.
					if (carts.numeroEnJuego() == 0) {
						baccionPasar.setEnabled(false);
					}else{
						baccionPasar.setEnabled(true);
					}
				}
			}

		} else {

			irango.clearAnimation();
			irango1.clearAnimation();
			irango2.clearAnimation();
			irango3.clearAnimation();

			// Any card the local player left selected is deselected during other players' turns.
			if (carts.hayCartaSeleccionada()){
				carts.setCartaSeleccionada(carts.dameCartaSeleccionada(), false);
			}
			activa = 0;
			baccionTirar.setVisibility(View.GONE);
			baccionPasar.setVisibility(View.GONE);


			if (HAY_SALTO == 1
					&& part.salto){
				if (part.habla == 1) {
					irango1.startAnimation(salto);
				} else if (part.habla == 2) {
					irango2.startAnimation(salto);
				} else if (part.habla == 3) {
					irango3.startAnimation(salto);
				}
				part.salto = false;
				part.pasan++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						proximoHabla();
					}
				},TIEMPO);
			}else{
				if (part.pasan >= 3){
					String[] vacio = new String[4];
					for(int i = 0; i < 4; i++){
						vacio[i] = " ";
					}
					carts.setEnJuego(vacio);
					actualizaJuego();
					part.pasan = 0;
					part.habla = part.nuevoHabla;

					if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}
					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							actualizaAtras();
							actualizaJuego();
							actualizaHabla();
						}
					},TIEMPO);


				}else{

					if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}


					new Handler().postDelayed(new Runnable() {
						public void run() {
							// siguienteHabla is skipped if habla has become -1 during the delay.
							if (part.habla != -1){
								siguienteHabla();
							}
						}
					},TIEMPO);

				}
				
			}
		}

	}


	
	private Button bcontinuar;
	
	

}
