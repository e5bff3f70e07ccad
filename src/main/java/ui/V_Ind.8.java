package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dto.DTOjug;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import lista.MenuItemAdapter;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

/**
 * Activity that builds its option dialogs in code, sizing every view from myWidth and myHeight in
 * pixels so the layout scales with the screen.
 */
public class V_Ind extends Activity {
	private SharedPreferences pref;
	private Dialog dialog;
	private Cartas carts;
	private Partida part;
	private int myHeight;
	private int myWidth;
	/**
	 * Starts at 0, so the reorder step in the card-order dialog runs unless this is set below 0.
	 */
	private int ultimoHabla = 0;
	/////////////////// DIALOGOS
	private void cargaVentanaColor(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_color_mesa);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		// Integer division happens before the multiply, so myWidth 721 gives 721/3*2 = 240*2 =
		// 480, the same as 720.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/3);
		fondo.setLayoutParams(params);
		TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo);
		// Copies the title's existing width and height from the XML and only changes the margin
		// and centring.
		params = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		params.topMargin = myHeight/50;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titulo.setLayoutParams(params);
	    // Text size is 6% of the width in raw pixels, so a 720 px wide screen gives 43 px text
	    // whatever the density.
	    titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    titulo.setTypeface(tf);
	    titulo.setText(getString(R.string.m_color_mesa));
		ImageView iverde = (ImageView)dialog.findViewById(R.id.iverde);
		// Square icon a tenth of the height less a hundredth: myHeight 1000 gives 100 - 10 = 90 px
		// per side.
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		iverde.setLayoutParams(params);
		final Button bverde = (Button)dialog.findViewById(R.id.bverde);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		// The button sits right of its icon, so the icon must have an id for this rule to resolve.
		params.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/70;
		bverde.setLayoutParams(params);
	    bverde.setPadding(0, 0, 0, myHeight/60);
	    bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bverde.setTypeface(tf);
		ImageView iazul = (ImageView)dialog.findViewById(R.id.iazul);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		// The second row is placed below the first icon, and both buttons share the same left and
		// top margins so the rows line up.
		params.addRule(RelativeLayout.BELOW, iverde.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/11;
		iazul.setLayoutParams(params);
		final Button bazul = (Button)dialog.findViewById(R.id.bazul);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.BELOW, iverde.getId());
		params.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/70;
		bazul.setLayoutParams(params);
	    bazul.setPadding(0, 0, 0, myHeight/60);
	    bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bazul.setTypeface(tf);
		// The choice is saved on release (ACTION_UP) wherever the finger ends, not on a completed
		// click.
		bverde.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					// The listener reads the dialog field rather than a local, so it cancels
					// whichever dialog the field holds at release time.
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// bverde stores 0 and bazul stores 1 under "color_mesa".
					editor.putInt("color_mesa", 0);
			        // commit() writes synchronously, so the new value is already in the
			        // preferences when actualizaAjustes() runs.
			        editor.commit();
			        actualizaAjustes();
				}
	        // Returning false lets the Button's own touch handling run; a Button is clickable, so
	        // it still claims the gesture and ACTION_UP is delivered here.
	        return false;
			}
	    });
		bazul.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("color_mesa", 1);
			        editor.commit();
			        actualizaAjustes();
				}
	        return false;
			}
		});
		dialog.show();
	}
	private void cargaVentanaSonido(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog(this, R.style.cust_dialog);
		// Reuses the table-colour layout and swaps in the sound icons and labels, so the ids must
		// match that layout.
		dialog.setContentView(R.layout.dialog_color_mesa);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/3);
		fondo.setLayoutParams(params);
		TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo);
		params = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		params.topMargin = myHeight/50;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titulo.setLayoutParams(params);
	    titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    titulo.setTypeface(tf);
	    titulo.setText(getString(R.string.m_sonido_partida));
		ImageView iverde = (ImageView)dialog.findViewById(R.id.iverde);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		iverde.setLayoutParams(params);
		iverde.setImageResource(R.drawable.sonido_on);
		final Button bverde = (Button)dialog.findViewById(R.id.bverde);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/70;
		bverde.setLayoutParams(params);
	    bverde.setPadding(0, 0, 0, myHeight/60);
	    bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bverde.setTypeface(tf);
	    bverde.setText(getString(R.string.m_sonido_on));
		ImageView iazul = (ImageView)dialog.findViewById(R.id.iazul);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.addRule(RelativeLayout.BELOW, iverde.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/11;
		iazul.setLayoutParams(params);
		iazul.setImageResource(R.drawable.sonido_off);
		final Button bazul = (Button)dialog.findViewById(R.id.bazul);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.BELOW, iverde.getId());
		params.addRule(RelativeLayout.RIGHT_OF, iazul.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/70;
		bazul.setLayoutParams(params);
	    bazul.setPadding(0, 0, 0, myHeight/60);
	    bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bazul.setTypeface(tf);
	    bazul.setText(getString(R.string.m_sonido_off));
		bverde.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// Here the mapping runs the other way from the colour dialog: bverde stores 1
					// and bazul stores 0 under "sonido".
					editor.putInt("sonido", 1);
			        editor.commit();
			        actualizaAjustes();
				}
	        return false;
			}
	    });
		bazul.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("sonido", 0);
			        editor.commit();
			        actualizaAjustes();
				}
	        return false;
			}
		});
		dialog.show();
	}
	private void cargaVentanaReglas(){
		// This dialog loads a different font file from the others.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_reglas);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2);
		fondo.setLayoutParams(params);
		ScrollView scroll = (ScrollView)dialog.findViewById(R.id.scroll);
		// The scroll area is myHeight/15 shorter than its background and offset by myHeight/30, so
		// it stays inside the frame: myHeight 1200 gives a 600 px background and a 520 px scroll
		// with a 40 px top margin.
		params = new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2-myHeight/15);
		params.topMargin = myHeight/30;
		params.leftMargin = myWidth/15;
		scroll.setLayoutParams(params);
		TextView treglas = (TextView)dialog.findViewById(R.id.treglas);
		treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5*myWidth/100);
		treglas.setTypeface(tf);
		dialog.show();
	}
	private void cargaVentanaOrden(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_orden);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/3);
		fondo.setLayoutParams(params);
		TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo);
		params = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		params.topMargin = myHeight/50;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titulo.setLayoutParams(params);
	    titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    titulo.setTypeface(tf);
	    titulo.setText(getString(R.string.m_orden_cartas));
		ImageView imagen = (ImageView)dialog.findViewById(R.id.imagen);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		imagen.setLayoutParams(params);
		final Button bpalo = (Button)dialog.findViewById(R.id.bpalo);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.RIGHT_OF, imagen.getId());
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/70;
		bpalo.setLayoutParams(params);
	    bpalo.setPadding(0, 0, 0, myHeight/60);
	    bpalo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bpalo.setTypeface(tf);
		ImageView orden = (ImageView)dialog.findViewById(R.id.orden);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.addRule(RelativeLayout.BELOW, imagen.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/11;
		orden.setLayoutParams(params);
		final Button bnumero = (Button)dialog.findViewById(R.id.bnumero);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.BELOW, imagen.getId());
		params.addRule(RelativeLayout.RIGHT_OF, orden.getId());
		params.topMargin = myHeight/60;
		params.leftMargin = myWidth/70;
		bnumero.setLayoutParams(params);
	    bnumero.setPadding(0, 0, 0, myHeight/60);
	    bnumero.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bnumero.setTypeface(tf);
		bpalo.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// The order type is saved even when the hand is not reordered, so it still
					// applies later.
					editor.putInt("tipo_orden", 0);
			        editor.commit();
		        	// The hand is only rearranged while ultimoHabla is 0 or more.
		        	if (ultimoHabla>-1){
		        		// A raised card is lowered before reordering so no card stays selected
		        		// across the sort.
		        		if (carts.hayCartaSeleccionada()){
		        			bajaCarta(carts.dameCartaSeleccionada());
		        		}
			        	// Empty slots are only compacted when there is at least one card in hand.
			        	if (carts.numeroCartas()>0){
							carts.ordenaCartasVacias();
						}
						// The redraw and the layout pass come after the sort so the screen shows
						// the new order at the hand's current size.
						carts.ordenaCartasNumeroPalo();
						actualizaCartasMano();
						ajustaManoPantalla(carts.numeroCartas());
		        	}
				}
	        return false;
			}
	    });
		bnumero.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == 1){
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("tipo_orden", 1);
			        editor.commit();
			        if (ultimoHabla>-1){
		        		if (carts.hayCartaSeleccionada()){
		        			bajaCarta(carts.dameCartaSeleccionada());
		        		}
			        	if (carts.numeroCartas()>0){
							carts.ordenaCartasVacias();
						}
						carts.ordenaCartasNumero();
						actualizaCartasMano();
						ajustaManoPantalla(carts.numeroCartas());
		        	}
				}
	        return false;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        @Override
	        public void onDismiss(DialogInterface arg0) {
	        	
	        }
	    });
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	        	
	        }
	    });
		dialog.show();
	}
	private void cargaVentanaMenu(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_menu_mesa);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		// The background is half the height plus a seventy-fifth, leaving room for the list and
		// the button below it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/2 + myHeight/75);
		fondo.setLayoutParams(params);
		TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo);
		params = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		params.topMargin = myHeight/50;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titulo.setLayoutParams(params);
		titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
		titulo.setTypeface(tf);
		titulo.setText(getString(R.string.m_resumen_partida));
		ListView listaMenu = (ListView)dialog.findViewById(R.id.listaMenu);
		params = new RelativeLayout.LayoutParams(myWidth/2, myHeight/4+myHeight/30);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		listaMenu.setLayoutParams(params);
		// The Button with id bsalir is held in the variable bsesion.
		final Button bsesion = (Button)dialog.findViewById(R.id.bsalir);
		params = new RelativeLayout.LayoutParams(myWidth/2,myHeight/10);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, listaMenu.getId());
		params.topMargin = myHeight/60;
		bsesion.setLayoutParams(params);
		bsesion.setPadding(0, 0, 0, myHeight/60);
		bsesion.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
		bsesion.setTypeface(tf);
		bsesion.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// 0 = ACTION_DOWN, 1 = ACTION_UP
				if (eventAction == 0){
					bsesion.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if (eventAction == 1){
					bsesion.setBackgroundResource(R.drawable.boton_rojo_rect);
					// With "aventura" set to 1 the exit goes through the surrender dialog;
					// otherwise the activity finishes with a fade.
					if (pref.getInt("aventura", 0)==1){
						cargaVentanaRendirse();
					}
					else{
						overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
						finish();
					}
				}
	        return false;
			}
	    });
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        @Override
	        public void onDismiss(DialogInterface arg0) {
	        	
	        }
	    });
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	        	
	        }
	    });
	    ArrayList<DTOjug> lista = new ArrayList<DTOjug>();
	    // Always builds exactly four entries, so part.nombres, imagenes, listos and puntos must
	    // each hold at least four items.
	    for(int a=0; a<4; a++){
	    	DTOjug juga = new DTOjug(part.nombres[a], part.imagenes[a], "", part.listos[a], part.puntos[a]);
			lista.add(juga);
		}
	    // Highest score first
	    Collections.sort(lista, new Comparator<DTOjug>(){
			@Override
			public int compare(DTOjug arg0, DTOjug arg1) {
				int puntos0 = arg0.puntos;
				int puntos1 = arg1.puntos;
				// Collections.sort is stable, so players with equal points keep their seat order.
				return puntos1 - puntos0;
			}
	    });
	    MenuItemAdapter adapter;
	    // The adapter gets the screen size so its rows can scale the same way as the dialog.
	    adapter = new MenuItemAdapter (this, R.layout.lista_menu , lista, myHeight, myWidth);
	    listaMenu.setAdapter(adapter);
		dialog.show();
	}
}
