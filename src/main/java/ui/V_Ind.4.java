package ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dto.DTOjug;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lista.JugsItemAdapter;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

public class V_Ind extends Activity {
	
	// variables de la logica de juego
	private Cartas carts;
	private Partida part;
	
	private int myWidth;
	private int myHeight;
	
	private ListView listaJugs;
	
	private ImageView[] cartas;
	private ImageView[] manos;
	private ImageView[][] atras;
	
	private ImageView irango;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	
	/**
	 * Redraws the three opponents' card backs. It must reset every slot to visible with the plain
	 * image first, because actualizaNumeroAtras only hides and never shows again.
	 */
	private void actualizaAtras(){
		//PONEMOS TODAS LAS CARTAS VISIBLES Y LUEGO TAPAMOS SEGUN LA INFORMACION QUE TENEMOS
		for (int j=0; j<3;j++){
			for (int k=0; k<10;k++){
				atras[j][k].setVisibility(View.VISIBLE);
			}
		}
		for (int k=0; k<10;k++){
			atras[0][k].setVisibility(View.VISIBLE);
			atras[1][k].setVisibility(View.VISIBLE);
			atras[2][k].setVisibility(View.VISIBLE);
			atras[0][k].setImageResource(R.drawable.atras0_d);
			atras[1][k].setImageResource(R.drawable.atras0_f);
			atras[2][k].setImageResource(R.drawable.atras0_i);
		}
		//OCULTAMOS SEGUN EL NUMERO DE CARTAS RESTANTES
		actualizaNumeroAtras(0, carts.manos[1]);
		actualizaNumeroAtras(1, carts.manos[2]);
		actualizaNumeroAtras(2, carts.manos[3]);
		
		// The row of the player in part.habla gets the highlighted back image; 0, or any value
		// outside 1 to 3, leaves all rows plain.
		if (part.habla != 0){
			if (part.habla == 1){
				for (int k=0; k<10;k++){
					atras[0][k].setImageResource(R.drawable.atras1_d);
				}
			}else if (part.habla == 2){
				for (int k=0; k<10;k++){
					atras[1][k].setImageResource(R.drawable.atras1_f);
				}
			}else if (part.habla == 3){
				for (int k=0; k<10;k++){
					atras[2][k].setImageResource(R.drawable.atras1_i);
				}
			}	
		}
	}
	
	/**
	 * Lays out the cards on the table at 16% of the width each, chained with RIGHT_OF and a gap of
	 * width/25. Only the first card's leftMargin changes, to centre the group: with width 1000 and
	 * one card it is 125+250+50 = 425. All placed cards start hidden and only the first nCartas
	 * are shown. Above 4, the final loop goes past the array.
	 */
	private void ajustaJuegoPantalla(int nCartas){
		
		// With 0 cards all four are still placed so that the next deal has a layout, but they stay
		// hidden.
		if (nCartas == 0 || nCartas == 4){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/8;
			cartas[0].setLayoutParams(params);
			cartas[0].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[1].setLayoutParams(params);
			cartas[1].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[1].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[2].setLayoutParams(params);
			cartas[2].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[2].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[3].setLayoutParams(params);
			cartas[3].setVisibility(View.INVISIBLE);
		}else if (nCartas == 1){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/8 + myWidth/8*2 + myWidth/20;
			cartas[0].setLayoutParams(params);
			cartas[0].setVisibility(View.INVISIBLE);
		}else if (nCartas == 2){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/8*2 + myWidth/15;
			cartas[0].setLayoutParams(params);
			cartas[0].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[1].setLayoutParams(params);
			cartas[1].setVisibility(View.INVISIBLE);
		}else if (nCartas == 3){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/8*2 - myWidth/25;
			cartas[0].setLayoutParams(params);
			cartas[0].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[1].setLayoutParams(params);
			cartas[1].setVisibility(View.INVISIBLE);
			
			params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.addRule(RelativeLayout.RIGHT_OF, cartas[1].getId());
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/25;
			cartas[2].setLayoutParams(params);
			cartas[2].setVisibility(View.INVISIBLE);
		}
		
		for (int j=0; j<nCartas; j++){
			cartas[j].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Spreads the hand across the screen, and the step between cards grows as the count falls.
	 * With width 1000 and 10 cards the step is 270/3 = 90, so the last card starts at 810. Each
	 * multiplication comes before the division so that the percentage is not cut to zero. Counts
	 * outside 0 to 10 leave the hand unchanged.
	 */
	private void ajustaManoPantalla(int nCartas){
		int acum;
		if (nCartas == 10){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*27/100)/3;
				// Each card is raised above the previous one, so overlapping cards stack from left
				// to right.
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
		}else if (nCartas == 9){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*30/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=9; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 8){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*34/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=8; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 7){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*40/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=7; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 6){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*48/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=6; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 5){
			// From 5 cards down the first card starts further right so that the smaller hand stays
			// near the centre.
			acum = myWidth*12/100/2;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*52/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=5; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 4){
			acum = myWidth*26/100/2;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*55/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=4; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 3){
			acum = myWidth*42/100/2;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*55/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=3; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 2){
			acum = myWidth*58/100/2;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*58/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=2; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 1){
			acum = myWidth*80/100/2;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				acum = acum+(myWidth*40/100)/3;
				manos[j].bringToFront();
				manos[j].setVisibility(View.VISIBLE);
			}
			for (int j=1; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}else if (nCartas == 0){
			for (int j=0; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Only sets the images of the held cards and never hides the others; ajustaManoPantalla hides
	 * the unused slots. Each name in carts.mano must match a drawable, because getIdentifier
	 * returns 0 when none exists and getDrawable then throws.
	 */
	private void actualizaCartasMano(){
		int i = 0;
		while (i < carts.numeroCartas()){
			manos[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
			manos[i].setVisibility(View.VISIBLE);
			i++;
		}
	}
	
	// Oculta las cartas que faltan alternando entre el extremo izquierdo y el derecho
	private void actualizaNumeroAtras (int nJug, int nAtras){
		nAtras = 10-nAtras;
		
		int posDerecha = 9;
		int posIzquierda = 0;
		for (int i=0; i<nAtras; i++){
			if (i%2 == 0){
				atras[nJug][posIzquierda].setVisibility(View.INVISIBLE);
				posIzquierda++;
			}else{
				atras[nJug][posDerecha].setVisibility(View.INVISIBLE);
				posDerecha--;
			}
		}
	}
		
	/**
	 * Fills the ranking list with the local player as entry 0 (flag 0) and the other three with
	 * flag 1, highest points first.
	 */
	private void recargaJugadoresTermina(){
		//AQUI VOY RANKING A JUGADORES
		ArrayList<DTOjug> elems = new ArrayList<DTOjug>();
		//BASE: JUGADOR
		elems.add(new DTOjug(part.nombres[0], part.imagenes[0], "", 0, part.puntos[0]));
		//RESTO DE JUGADORES
		for (int i=1; i<4; i++){
			elems.add(new DTOjug(part.nombres[i], part.imagenes[i], "", 1, part.puntos[i]));
		}
		
		//SORT de los DTO jugadores
        Collections.sort(elems, new Comparator<DTOjug>(){
        	public int compare(DTOjug m1, final DTOjug m2) {  
                final int papel_equiv1 = m1.puntos;  
                final int papel_equiv2 = m2.puntos;  
                final int factor = 1;  
                return -(papel_equiv1 - papel_equiv2) * factor;
	    }  
	});
		
		final JugsItemAdapter adaptador = new JugsItemAdapter(this, R.layout.lista_jugadores, elems, myHeight, myWidth);
		listaJugs.setAdapter(adaptador);
	}
	
	/**
	 * -1 means no card is selected and is ignored. The card goes back to the base line at 60% of
	 * the height, and the selection in carts is cleared so view and model agree.
	 */
	public void bajaCarta(int carta){
		if (carta > -1){
	    	RelativeLayout.LayoutParams paramsIm = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
	    	paramsIm.setMargins(paramsIm.leftMargin, myHeight*60/100, paramsIm.rightMargin, paramsIm.bottomMargin);
	    	manos[carta].setLayoutParams(paramsIm);
	    	carts.setCartaSeleccionada(carta, false);
    	}
	}
	
	public void subeCarta(int carta){
		if (carta > -1){
	    	RelativeLayout.LayoutParams paramsIm = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
	    	// Raises the card by 7% of the height: with height 1000 the top margin goes from 600
	    	// to 530.
	    	paramsIm.setMargins(paramsIm.leftMargin, myHeight*60/100-myHeight*7/100, paramsIm.rightMargin, paramsIm.bottomMargin);
	    	manos[carta].setLayoutParams(paramsIm);
	    	carts.setCartaSeleccionada(carta, true);
    	}
	}
	
	/**
	 * Goes through all ten slots, whatever the current hand size, and lowers only the selected
	 * ones.
	 */
	public void quitaCartasSeleccionadas(){
		for (int i=0; i<10; i++){
			if (carts.estaSeleccionada(i)){
				bajaCarta(i);
			}
		}
	}
		
	//METODOS PARA ACTUALIZAR LOS CAMBIOS DE POSICION DE LOS JUGADORES
	public void actualizaMonedaFinal(int quien, int posicion){
		// Running animations are stopped first, so a new animation does not start while the
		// previous one is still playing on the coins.
		irango.clearAnimation();
		irango1.clearAnimation();
		irango2.clearAnimation();
		irango3.clearAnimation();
		
		if (posicion == 0){ //PRIMERO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_rey_f);
				animacionExitoEpico();
			}else{
				if (quien == 1){
					irango1.setImageResource(R.drawable.moneda_rey_f);
				}else if (quien == 2){
					irango2.setImageResource(R.drawable.moneda_rey_f);
				}else if (quien == 3){
					irango3.setImageResource(R.drawable.moneda_rey_f);
				}
			}
		}else if (posicion == 1){ //SEGUNDO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_vicerey_f);
				animacionExito();
			}else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_vicerey_f);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_vicerey_f);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_vicerey_f);
			}
		}else if (posicion == 2){ //TERCERO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_viceculo_f);
				animacionError();
			}
			else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_viceculo_f);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_viceculo_f);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_viceculo_f);
			}
		}else if (posicion == 3){
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_culo_f);
				animacionErrorEpico();
			}else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_culo_f);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_culo_f);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_culo_f);
			}
		}
	}
	
	/**
	 * Same mapping as actualizaMonedaFinal, but with the plain coin images and no animation.
	 */
	public void actualizaMonedaPartida(int quien, int posicion){
		irango.clearAnimation();
		irango1.clearAnimation();
		irango2.clearAnimation();
		irango3.clearAnimation();
		
		if (posicion == 0){ //PRIMERO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_rey);
			}else{
				if (quien == 1){
					irango1.setImageResource(R.drawable.moneda_rey);
				}else if (quien == 2){
					irango2.setImageResource(R.drawable.moneda_rey);
				}else if (quien == 3){
					irango3.setImageResource(R.drawable.moneda_rey);
				}
			}
		}else if (posicion == 1){ //SEGUNDO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_vicerey);
			}else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_vicerey);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_vicerey);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_vicerey);
			}
		}else if (posicion == 2){ //TERCERO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_viceculo);
			}
			else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_viceculo);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_viceculo);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_viceculo);
			}
		}else if (posicion == 3){
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_culo);
			}else if (quien == 1){
				irango1.setImageResource(R.drawable.moneda_culo);
			}else if (quien == 2){
				irango2.setImageResource(R.drawable.moneda_culo);
			}else if (quien == 3){
				irango3.setImageResource(R.drawable.moneda_culo);
			}
		}
	}
}
