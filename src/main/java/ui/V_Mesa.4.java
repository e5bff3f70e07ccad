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

import dto.DTOjug;
import dto.DTOmensajes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lista.ChatItemAdapter;
import lista.JugsItemAdapter;

import log.Cartas;
import log.Partida;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import txl.Culo.R;

import util.Avatares;
import util.Util;

/**
 * Table screen for a four-seat game. actualizaEstadoMesa applies one server snapshot, and each
 * part is redrawn only when its JSON text differs from the cached copy.
 */
public class V_Mesa extends Activity {
	
	private SharedPreferences pref; 		
	
	private Util util;
	
	private int activa;
	private int myHeight;
	private int myWidth;
	
	private Button baccionTirar;
	private Button baccionPasar;
	
	private ImageView manos[];

	private TextView tinfo;
	
	private ListView listaChat;
	
	private ListView listaJugs;
	
	private int PUEDE_IGUALAR = 1;
	private int HAY_SALTO = 1;	
	
	private int ultimoHabla;
	private int ultimoGana;
	
	private TextView tnombrehabla;
	private ImageView ihabla;
	private TextView ttiempohabla;
	private TextView tinfohabla;
	
	private Button bchat;

	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	
	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;
	
	private TextView tjug1;
	private TextView tjug2;
	private TextView tjug3;
	
	private TextView tpunt;	
	
	private ImageView irango;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;

	private ImageView[][] atras;
	
	private Cartas carts;

	private Partida part;
	
	private int ultFlagPaso;
	private int ultFlagSalto;	
	
	private boolean jugando;
	
	private boolean animSalto0;
	private boolean animSalto1;
	private boolean animSalto2;
	private boolean animSalto3;
	
	Animation rotate;
	
	private String ultResultPartida;
	private String ultPosPartida;
	
	private String ultimaMano;
	private String ultimoJuego;
	private String ultimaManos;
	private String ultimoChat;
	private String ultimoJugs;
	private String ultimoPuntos;
	
	private void recargaAtras(JSONArray mano1){

		// carts.manos is indexed by seat and filled in array order from the JSON "num" fields.
		for (int i=0; i<mano1.size();i++){
			JSONObject jmano1 = (JSONObject) mano1.get(i);
			carts.manos[i] = Integer.valueOf(jmano1.get("num").toString());
		}
		
		Log.d("XXX", "carts.manos[i]: " + carts.manos[0]);
		
		// Every row gets all ten backs back before actualizaNumeroAtras hides the surplus, so
		// backs hidden in an earlier update reappear when a count rises.
		for (int i=0; i<3; i++ ){
			for (int j=0; j<10; j++ ){
				atras[i][j].setVisibility(View.VISIBLE);	
			}
		}
		
		// Default images for every row; the speaker's row is repainted below.
		for (int i=0; i<10; i++ ){
			atras[0][i].setVisibility(View.VISIBLE);
			atras[1][i].setVisibility(View.VISIBLE);
			atras[2][i].setVisibility(View.VISIBLE);
			atras[0][i].setImageResource(R.drawable.atras0_d);
			atras[1][i].setImageResource(R.drawable.atras0_f);
			atras[2][i].setImageResource(R.drawable.atras0_i);
		}
	
		// Rows 0-2 are the other seats in turn order after mine, so row k shows seat (id_jug + k +
		// 1) % 4. For example, id_jug 2 gives rows for seats 3, 0 and 1. recargaJugadores,
		// actualizaHabla and compruebaPaso use the same mapping.
		if (part.id_jug == 0){
			actualizaNumeroAtras(0, carts.manos[1]);
			actualizaNumeroAtras(1, carts.manos[2]);
			actualizaNumeroAtras(2, carts.manos[3]);
		}else if (part.id_jug == 1){		
			actualizaNumeroAtras(0, carts.manos[2]);
			actualizaNumeroAtras(1, carts.manos[3]);
			actualizaNumeroAtras(2, carts.manos[0]);
		}else if (part.id_jug == 2){
			actualizaNumeroAtras(0, carts.manos[3]);
			actualizaNumeroAtras(1, carts.manos[0]);
			actualizaNumeroAtras(2, carts.manos[1]);
		}else if (part.id_jug == 3){
			actualizaNumeroAtras(0, carts.manos[0]);
			actualizaNumeroAtras(1, carts.manos[1]);
			actualizaNumeroAtras(2, carts.manos[2]);
		}	
		
		//Si juego y hablo yo no actualizo
		if (part.habla != part.id_jug){
			if (part.id_jug == 0){
				if (part.habla == 1){
						for (int j=0; j<10; j++ ){
							atras[0][j].setImageResource(R.drawable.atras1_d);
						}	
				}else if (part.habla == 2){
					for (int j=0; j<10; j++ ){
						atras[1][j].setImageResource(R.drawable.atras1_f);
					}	
				}else if (part.habla == 3){
					for (int j=0; j<10; j++ ){
						atras[2][j].setImageResource(R.drawable.atras1_i);
					}	
				}
			}else if (part.id_jug == 1){
				if (part.habla == 2){
						for (int j=0; j<10; j++ ){
							atras[0][j].setImageResource(R.drawable.atras1_d);
						}	
				}else if (part.habla == 3){
					for (int j=0; j<10; j++ ){
						atras[1][j].setImageResource(R.drawable.atras1_f);
					}	
				}else if (part.habla == 0){
					for (int j=0; j<10; j++ ){
						atras[2][j].setImageResource(R.drawable.atras1_i);
					}	
				}							
			}else if (part.id_jug == 2){
				if (part.habla == 3){
						for (int j=0; j<10; j++ ){
							atras[0][j].setImageResource(R.drawable.atras1_d);
						}	
				}else if (part.habla == 0){
					for (int j=0; j<10; j++ ){
						atras[1][j].setImageResource(R.drawable.atras1_f);
					}	
				}else if (part.habla == 1){
					for (int j=0; j<10; j++ ){
						atras[2][j].setImageResource(R.drawable.atras1_i);
					}	
				}					
			}else if (part.id_jug == 3){
				if (part.habla == 0){
						for (int j=0; j<10; j++ ){
							atras[0][j].setImageResource(R.drawable.atras1_d);
						}	
				}else if (part.habla == 1){
					for (int j=0; j<10; j++ ){
						atras[1][j].setImageResource(R.drawable.atras1_f);
					}	
				}else if (part.habla == 2){
					for (int j=0; j<10; j++ ){
						atras[2][j].setImageResource(R.drawable.atras1_i);
					}	
				}								
			}
		}

	}
		
	private void actualizaCartasMano(){
		
		// Only the first numeroCartas() slots are set; later slots keep their previous image and
		// visibility.
		for (int i=0; i<carts.numeroCartas(); i++){
			// The drawable is looked up in this package by the name stored in carts.mano[i].
			manos[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
			manos[i].setVisibility(View.VISIBLE);				
		}			
	}
	
	/**
	 * Hides 10 - num_cartas backs, alternating between the left and right ends so the rest stay
	 * centred. For example, num_cartas 7 hides index 0, 9 and 1, leaving 2..8. Expects num_cartas
	 * from 0 to 10; above 10 nothing is hidden.
	 */
	private void actualizaNumeroAtras(int fila, int num_cartas){
		int inicio = 0;
		int fin = 9;
		int num_a_quitar = 10-num_cartas;
		
		for (int i=0; i<num_a_quitar; i++){
			if (i % 2 == 0){
				//par, quitar la primera de la izquierda
				atras[fila][inicio].setVisibility(View.INVISIBLE);	
				inicio++;
			}else{
				//impar, quitar la ultima a la derecha
				atras[fila][fin].setVisibility(View.INVISIBLE);	
				fin--;
			}
		}	
	}	
	
	@SuppressWarnings("unchecked")
	private void recargaChat(JSONArray chat){
		
		ArrayList<DTOmensajes> arrayChat = new ArrayList<DTOmensajes>();
		
		for (int i=0; i<chat.size(); i++){
			JSONObject jchat = (JSONObject) chat.get(i);
			
			jchat.get("avatar");
			jchat.get("nombre");
			jchat.get("mensaje");
			
			arrayChat.add(new DTOmensajes(jchat.get("nombre").toString(), Integer.valueOf(jchat.get("ima").toString()), jchat.get("mensaje").toString()));
		}
		
		// A new adapter replaces the whole list; this only runs when the chat JSON text has
		// changed.
		ChatItemAdapter adapter= new ChatItemAdapter(this, R.layout.lista_chat, arrayChat, myHeight, myWidth, 1);
		listaChat.setAdapter(adapter);
				
	}
	
	private void recargaJugadores(JSONArray jugadores){
		for (int i=0; i<jugadores.size(); i++){
			JSONObject jjugadores = (JSONObject) jugadores.get(i);
			// The player arrays are indexed by seat, in JSON array order.
			part.nombres[i] = jjugadores.get("nombre").toString();
			part.imagenes[i] = Integer.valueOf(jjugadores.get("ima").toString());
			part.prestigios[i] = Integer.valueOf(jjugadores.get("puntos").toString());
			part.listos[i] = Integer.valueOf(jjugadores.get("listo").toString());			
		}	
		
		if (jugando){
			//Si no estoy jugando no mostro los datos, aparecen al terminar partida
			bjug1.setVisibility(View.VISIBLE);
			ijug1.setVisibility(View.VISIBLE);
			bjug2.setVisibility(View.VISIBLE);
			ijug2.setVisibility(View.VISIBLE);
			bjug3.setVisibility(View.VISIBLE);
			ijug3.setVisibility(View.VISIBLE);		
		}
		
		//Obtengo IMA de los otros 3 jugadores
		if (part.id_jug == 0){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[1]));						
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[2]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[3]));
		}else if (part.id_jug == 1){		
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[2]));			
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[3]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[0]));
		}else if (part.id_jug == 2){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[3]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[0]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[1]));
		}else if (part.id_jug == 3){
			ijug1.setImageResource(Avatares.getAvatar(part.imagenes[0]));
			ijug2.setImageResource(Avatares.getAvatar(part.imagenes[1]));
			ijug3.setImageResource(Avatares.getAvatar(part.imagenes[2]));
		}	
	}
	
	//Solo obtengo los 4 jugadores ordenados por puntos
	private void recargaJugadoresTermina(){
		
		ArrayList<DTOjug> arrayJugs = new ArrayList<DTOjug>();
		
		for (int i=0; i<4; i++){
			arrayJugs.add(new DTOjug(part.nombres[i], part.imagenes[i], "", part.listos[i], part.puntos[i]));
		}
		
		//x = anterior
		//y = actual
		Collections.sort(arrayJugs, 
			new Comparator<DTOjug>() {  
				   // Sorts in descending order of puntos, so the player with more points comes
				   // first.
				   public int compare(DTOjug x, DTOjug y){ 
				      return -(x.puntos - y.puntos);  
				   }  
			}
		);
		
		JugsItemAdapter adapter= new JugsItemAdapter(this, R.layout.lista_jugadores, arrayJugs, myHeight, myWidth);
		listaJugs.setAdapter(adapter);		
	}	
	
	//Indico quien habla y el tiempo que le queda
	private void actualizaHabla(int habla, int gana, String segundos, String tserver){
		
		tinfohabla.setVisibility(View.VISIBLE);		
		tnombrehabla.setVisibility(View.VISIBLE);
		ihabla.setVisibility(View.VISIBLE);
		ttiempohabla.setVisibility(View.VISIBLE);
		
		// Difference between the server time and the "tiempo" value, used as elapsed seconds in
		// the countdown.
		long milis = Long.valueOf(tserver) - Long.valueOf(segundos);
		 
		if (habla != -1){	
			//Por si entro y ya ha empezado la partida
			if (!jugando){
				jugando = true;
				ocultaTerminaPartida();
			}
			
			tinfohabla.setText(getString(R.string.l_habla));
			tnombrehabla.setText(part.nombres[habla]);
			int imagen = part.imagenes[habla];
			if (imagen != -1){
				ihabla.setImageResource(Avatares.getAvatar(imagen));	
			}else{
				ihabla.setImageResource(R.drawable.sombra);
			}
			// A turn lasts 30 / num_velocidad seconds with integer division. For example,
			// num_velocidad 2 with 5 elapsed shows "00:10". num_velocidad must not be 0.
			ttiempohabla.setText("00:"+ ((30/part.num_velocidad) - (int)milis));
			iniciaTimer((int)milis, (30/part.num_velocidad));		
		}else{
			tinfohabla.setText(getString(R.string.l_gana));	
			tnombrehabla.setText(part.nombres[gana]);
			int imagen = part.imagenes[gana];
			if (imagen != -1){
				ihabla.setImageResource(Avatares.getAvatar(imagen));	
			}else{
				ihabla.setImageResource(R.drawable.sombra);
			}
			// After a win the wait is 45 / num_velocidad seconds. For example, num_velocidad 3
			// with 4 elapsed shows "00:11".
			ttiempohabla.setText("00:"+ ((45/part.num_velocidad) - (int)milis));
			iniciaTimer((int)milis, (45/part.num_velocidad));	
		}			
		
		//Si habla presento acciones. Si no las oculto
		if (habla == part.id_jug){
			// Icons whose animSalto flag is set keep their current animation instead of being
			// cleared.
			if(!animSalto0) irango.clearAnimation();
			if(!animSalto1) irango1.clearAnimation();
			if(!animSalto2) irango2.clearAnimation();
			if(!animSalto3) irango3.clearAnimation();
			irango.startAnimation(rotate);	
			
			tinfo.setVisibility(View.VISIBLE);
			tinfo.setText(getString(R.string.m_tu_turno));
			//Desactivo el chat mientras juegue
			bchat.setEnabled(false);
			bchat.setBackgroundResource(R.drawable.boton_azul_rect_press);
			
			activa = 1;
			baccionTirar.setVisibility(View.VISIBLE);
			baccionPasar.setVisibility(View.VISIBLE);	

			// Passing is offered only while carts.numeroEnJuego() is above zero.
			if (carts.numeroEnJuego() == 0){
				baccionPasar.setEnabled(false);	
			}else{
				baccionPasar.setEnabled(true);	
			}

			tinfo.setVisibility(View.VISIBLE);						

		}else{
			if(!animSalto0) irango.clearAnimation();
			if(!animSalto1) irango1.clearAnimation();
			if(!animSalto2) irango2.clearAnimation();
			if(!animSalto3) irango3.clearAnimation();
			
			//Parto de teoria jug 0
			if (part.id_jug == 0){
				if (habla == 1){
					irango1.startAnimation(rotate);
				}else if (habla ==2){
					irango2.startAnimation(rotate);
				}else if (habla ==3){					
					irango3.startAnimation(rotate);
				}
			}else if (part.id_jug == 1){
				if (habla == 2){
					irango1.startAnimation(rotate);
				}else if (habla ==3){
					irango2.startAnimation(rotate);
				}else if (habla ==0){					
					irango3.startAnimation(rotate);
				}					
			}else if (part.id_jug == 2){
				if (habla == 3){
					irango1.startAnimation(rotate);
				}else if (habla ==0){
					irango2.startAnimation(rotate);
				}else if (habla ==1){					
					irango3.startAnimation(rotate);
				}					
			}else if (part.id_jug == 3){
				if (habla == 0){
					irango1.startAnimation(rotate);
				}else if (habla ==1){
					irango2.startAnimation(rotate);
				}else if (habla ==2){					
					irango3.startAnimation(rotate);
				}					
			}	
			
			// When it is not my turn, any raised cards are lowered again.
			quitaCartasSeleccionadas();

			bchat.setEnabled(true);
			bchat.setBackgroundResource(R.drawable.boton_azul_rect);

			activa = 0;
			
			baccionPasar.setVisibility(View.GONE);
			baccionTirar.setVisibility(View.GONE);		
			tinfo.setVisibility(View.GONE);		
		}
	}	
	
	public void bajaCarta(int carta){		
		if (carta > -1){
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
			// Resting position is a top margin at 60% of the screen height, multiplied before
			// dividing so the integer math keeps precision. For example, myHeight 1000 gives 600.
			// A carta of -1 means no card and is ignored.
			params.setMargins(params.leftMargin, myHeight * 60/100, params.rightMargin, params.bottomMargin);
			manos[carta].setLayoutParams(params); 	
			
			carts.setCartaSeleccionada(carta, false);
		}
	}		
	
	public void subeCarta(int carta){
		
		if (carta > -1){
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
			// A raised card sits 7% of the height above its resting position, so with myHeight
			// 1000 the top margin is 530.
			params.setMargins(params.leftMargin, (myHeight * 60/100)-(myHeight * 7/100), params.rightMargin, params.bottomMargin);
			manos[carta].setLayoutParams(params);	
			
			carts.setCartaSeleccionada(carta, true);
		}
	}

	public void actualizaEstadoMesa(JSONObject estado){
		
		// Formats with the default locale's grouping, for example 1234567 as "1,234,567" in
		// English.
		tpunt.setText(String.format("%,d", util.puntuacionActual(pref)));
		
		// Every key read here must be present, because calling toString() on a missing value
		// throws NullPointerException.
		JSONArray mensajes = (JSONArray) estado.get("mensajes");
		JSONArray juego = (JSONArray) estado.get("juego");
		JSONArray mano = (JSONArray) estado.get("mano");
		JSONArray manos = (JSONArray) estado.get("manos");
		JSONArray jugadores = (JSONArray) estado.get("jugadores");
		JSONArray puntos = (JSONArray) estado.get("puntos");
		JSONArray resultado = (JSONArray) estado.get("resultadoPartida");
		JSONArray posiciones = (JSONArray) estado.get("posicionesPartida");
		
		String segundos = estado.get("tiempo").toString();
		String milis = estado.get("tserver").toString();
		
		// Both flags are replaced on every update.
		PUEDE_IGUALAR = Integer.valueOf(estado.get("puede_igualar").toString());
		HAY_SALTO = Integer.valueOf(estado.get("hay_salto").toString());	
		
		//Asigno el id del jugador
		part.id_jug = Integer.valueOf(estado.get("id_jugador").toString());
		part.primeraRonda = Boolean.valueOf(estado.get("primeraRonda").toString());
		part.num_velocidad = Integer.valueOf(estado.get("num_velocidad").toString());
		//Obtengo quien habla
		part.habla = Integer.valueOf(estado.get("habla").toString());  

		int pposesto_paso = Integer.valueOf(estado.get("flag_paso").toString());
		int pposesto_salto = Integer.valueOf(estado.get("flag_salto").toString());

		//Atras bajados
		if (!manos.toString().equals(ultimaManos)){
			ultimaManos = manos.toString();
			recargaAtras(manos);	
		}

		//Si han pasado aviso
		if (ultFlagPaso != pposesto_paso && jugando){
			// Uses ultimoHabla, the speaker from the previous update, so it has to run before
			// ultimoHabla is overwritten further down.
			compruebaPaso(ultimoHabla);
			ultFlagPaso = pposesto_paso;
		}

		//Si han saltado aviso
		if (ultFlagSalto != pposesto_salto && jugando){
			//Averiguamos a quien le han saltado
			int jug = part.habla;
			boolean encontrado = false;
			// Walks the seats backwards from the current speaker, wrapping 0 to 3, to the nearest
			// seat still holding cards. For example, habla 1 with seat 0 empty lands on seat 3. It
			// relies on at least one carts.manos entry being above zero, or the loop does not end.
			while (!encontrado){
				jug--;
				if (jug == -1){
					jug = 3;
				}
				if (carts.manos[jug] > 0){
					encontrado = true;
				}
			}
			
			// When the stored flag was -1, the new value is only recorded and no notice is shown.
			if( ultFlagSalto != -1){
				compruebaSalto(jug);
			}
			ultFlagSalto = pposesto_salto;
		}
		
		part.gana = Integer.valueOf(estado.get("gana").toString());	
		
		//Monedas obtendas monedas
		if (!resultado.toString().equals(ultResultPartida) || !posiciones.toString().equals(ultPosPartida)){
			ultResultPartida = resultado.toString();
			ultPosPartida = posiciones.toString();
			recargaMonedas(resultado, posiciones);
		}
		
		//Mi mano
		if (!mano.toString().equals(ultimaMano)){
			ultimaMano = mano.toString();
			recargaMano(mano);
		}
		
		//Puntos
		if (!puntos.toString().equals(ultimoPuntos)){
			ultimoPuntos = puntos.toString();
			recargaPuntos(puntos);
		}
		
		//Juego
		if (!juego.toString().equals(ultimoJuego)){
			ultimoJuego = juego.toString();
			recargaJuego(juego);
			Log.d("XXX", ultimoJuego);
		}
		
		//Chat
		if (!mensajes.toString().equals(ultimoChat)){
			ultimoChat = mensajes.toString();
			recargaChat(mensajes);
		}
		
		//Jugadores
		if (!jugadores.toString().equals(ultimoJugs)){
			ultimoJugs = jugadores.toString();
			recargaJugadores(jugadores);
			//Si no estoy jugando no mostro los datos, aparecen al terminar partida
			if (!jugando){
				recargaJugadoresTermina();
			}
		}
		
		// Same speaker and winner as the last update: on my turn only the action buttons are shown
		// again, without restarting the timer or the animations.
		if (ultimoHabla == part.habla && ultimoGana == part.gana){
			if (part.habla == part.id_jug){
				baccionTirar.setVisibility(View.VISIBLE);
				baccionPasar.setVisibility(View.VISIBLE);	
				activa = 1;
			}
		}else{
			//Actualizo hablante
			ultimoHabla = part.habla;
			ultimoGana = part.gana;
			//Indicamos quien habla o ha ganado
			actualizaHabla(part.habla, 0, segundos, milis);
			
			//Refresco los atras para que me indiquen que hablan, ya que puede que no cambien en la partida
			ultimaManos = manos.toString();
			recargaAtras(manos);
		}	
		
		//Si los otros no han terminado y ya estoy dentro
		if (jugando && part.habla == -1){
			jugando = false;
			
			terminaPartida();
			actualizaHabla(part.habla, part.gana, segundos, milis);
		}else if (!jugando && part.habla != -1){
			jugando = true;
			
			ocultaTerminaPartida();			
		}
	}	
	
	private void compruebaPaso(int hablando){
		if (hablando != -1){
			tjug1.setText(getString(R.string.l_paso) + "!");
			tjug2.setText(getString(R.string.l_paso) + "!");
			tjug3.setText(getString(R.string.l_paso) + "!");
			
			tjug1.bringToFront();
			tjug2.bringToFront();	
			tjug3.bringToFront();
			
			if (part.id_jug == 0){
				if (hablando == 1){
					tjug1.setVisibility(View.VISIBLE);
				}else if (hablando ==2){
					tjug2.setVisibility(View.VISIBLE);
				}else if (hablando ==3){					
					tjug3.setVisibility(View.VISIBLE);
				}
			}else if (part.id_jug == 1){
				if (hablando == 2){
					tjug1.setVisibility(View.VISIBLE);
				}else if (hablando ==3){
					tjug2.setVisibility(View.VISIBLE);
				}else if (hablando ==0){					
					tjug3.setVisibility(View.VISIBLE);
				}					
			}else if (part.id_jug == 2){
				if (hablando == 3){
					tjug1.setVisibility(View.VISIBLE);
				}else if (hablando ==0){
					tjug2.setVisibility(View.VISIBLE);
				}else if (hablando ==1){					
					tjug3.setVisibility(View.VISIBLE);
				}					
			}else if (part.id_jug == 3){
				if (hablando == 0){
					tjug1.setVisibility(View.VISIBLE);
				}else if (hablando ==1){
					tjug2.setVisibility(View.VISIBLE);
				}else if (hablando ==2){					
					tjug3.setVisibility(View.VISIBLE);
				}					
			}

			// The Handler uses the calling thread's looper, so this must run on the UI thread.
			// After 1.5 s all three labels are hidden, whichever one was shown.
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		         public void run() {
		        	 tjug1.setVisibility(View.GONE);
		        	 tjug2.setVisibility(View.GONE);
		        	 tjug3.setVisibility(View.GONE);					
		         }
		    }, 1500);
		}
	}

//	1. id_jug = 0, posicion (0, 1, 2, 3)
//	2. id_jug = 1, posicion (1, 2, 3, 0)
//	3. id_jug = 2, posicion (2, 3, 0, 1)
//	4. id_jug = 3, posicion (3, 0, 1, 2)

}
