package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

import util.Avatares;

/**
 * Every view in these dialogs is sized in pixels from myWidth and myHeight. Both must hold the
 * screen size before any cargaVentana method runs, or every view gets zero size.
 */
public class V_Mesa extends Activity {

	
	private int myHeight,myWidth;	
	private Partida part;
	private Cartas carts;
	private SharedPreferences pref;
	private int ultimoHabla;

	private ImageView mesa;
	
	//Ventanas y dialogos
	private Dialog  dialog,dialogAvatar;
	
	/**
	 * Shows one player's avatar, name and points. nJugador must be a valid index into
	 * part.imagenes, part.nombres and part.puntos alike.
	 */
	private void cargaVentanaAvatar(int nJugador){
		
		Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSDB.TTF");
		
		dialogAvatar = new Dialog(V_Mesa.this,R.style.cust_dialog);
		dialogAvatar.setContentView(R.layout.dialog_avatar_partida);
		
		ImageView fondo = (ImageView)dialogAvatar.findViewById(R.id.fondo);	
		// Integer division comes before the multiply. With a 1080x1920 screen the size is
		// 3*(1080/4)=810 wide and 1920/7=274 tall.
		fondo.setLayoutParams(new LayoutParams(3*(myWidth/4),myHeight/7));
		
		ImageView  imagen = (ImageView)dialogAvatar.findViewById(R.id.imagenavatar);
		LayoutParams params =  new LayoutParams(myHeight/9,myHeight/9);
		params.topMargin = myHeight/80;
		params.leftMargin = myWidth/60;
		imagen.setLayoutParams(params);
		imagen.setImageResource(Avatares.getAvatar(part.imagenes[nJugador]));
		
		TextView nombre = (TextView)dialogAvatar.findViewById(R.id.tnombreavatar);
		// The new params keep the width and height from the layout. The margins and rules set
		// below apply on top of them.
		LayoutParams params3 = new LayoutParams(nombre.getLayoutParams());
		params3.topMargin = myHeight/75;
		params3.leftMargin = myWidth/50;
		// RIGHT_OF and BELOW refer to the sibling views' ids, so those views need ids in the
		// layout.
		params3.addRule(RelativeLayout.RIGHT_OF,imagen.getId());
		nombre.setLayoutParams(params3);
		// The size is in pixels taken from the screen width, so the user's font scale does not
		// affect it. At 1080 wide this gives 75 px.
		nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*7/100);
		nombre.setText(part.nombres[nJugador]);
		nombre.setTypeface(tf);
		
		TextView puntos = (TextView)dialogAvatar.findViewById(R.id.tpuntosavatar);
		LayoutParams params2 = new LayoutParams(puntos.getLayoutParams());
		params2.addRule(RelativeLayout.BELOW,nombre.getId());
		params2.addRule(RelativeLayout.RIGHT_OF,imagen.getId());
		params2.leftMargin = myWidth/50;
		params2.topMargin = myHeight/100;
		puntos.setLayoutParams(params2);
		puntos.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		// Concatenating passes a String. A bare int would pick the setText overload that takes a
		// resource id.
		puntos.setText(part.puntos[nJugador]+" ");
		puntos.setTypeface(tf);
		
		ImageView amarraco = (ImageView)dialogAvatar.findViewById(R.id.amarraco);
		LayoutParams params1 = new LayoutParams(myHeight/30,myHeight/30);
		params1.addRule(RelativeLayout.BELOW,nombre.getId());
		// amarraco sits right of the points text, so it moves with the width of the score.
		params1.addRule(RelativeLayout.RIGHT_OF,puntos.getId());
		params1.topMargin = myHeight/60;
		amarraco.setLayoutParams(params1);
		
		dialogAvatar.setOnDismissListener(new OnDismissListener(){
			
			@Override
			public void onDismiss(DialogInterface dialog){
				
			
			}
			
		
		});
		dialogAvatar.setOnCancelListener(new OnCancelListener(){
		
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
			
		});
		dialogAvatar.show();
		
	}
	
	/**
	 * Opens the settings window. Each button closes it and opens its own sub-window through the
	 * same dialog field.
	 */
	private void cargaVentanaOpciones(){
		 
		Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSDB.TTF");
		
		dialog = new Dialog(V_Mesa.this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_opciones_mesa_multi);
		
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);	
		// With a 1080x1920 screen the background is 2*(1080/3)=720 wide and
		// 1920/2+1920/15=960+128=1088 tall.
		fondo.setLayoutParams(new LayoutParams(2*(myWidth/3),(myHeight/2)+(myHeight/15)));
		
		TextView Titulo = (TextView)dialog.findViewById(R.id.ttitulo);		
		LayoutParams paramsT = new LayoutParams(Titulo.getLayoutParams());
		paramsT.topMargin = myHeight/50;
		paramsT.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Titulo.setLayoutParams(paramsT);
		Titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		Titulo.setTypeface(tf);
		Titulo.setText(getString(R.string.m_ajustes_partida));
		
		ImageView iorden = (ImageView)dialog.findViewById(R.id.iorden);
		// The icons are a tenth of the height minus a hundredth. With a height of 1920 that is
		// 192-19=173 px square.
		LayoutParams params1 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params1.topMargin = myHeight/12;		
		params1.leftMargin = myWidth/11;
		iorden.setLayoutParams(params1);
		
		// A missing tipo_orden key reads as 0, the same value the palo button stores, so the palo
		// icon is shown by default.
		if(pref.getInt("tipo_orden", 0)==0)
			iorden.setImageResource(R.drawable.orden_palo);
		else
			iorden.setImageResource(R.drawable.orden_numero);
		
		
		Button borden = (Button)dialog.findViewById(R.id.borden);
		LayoutParams params2 = new LayoutParams((myWidth/3),(myHeight/10));
		params2.addRule(RelativeLayout.RIGHT_OF,iorden.getId());
		params2.topMargin = myHeight/12;
		params2.leftMargin = myWidth/70;
		borden.setLayoutParams(params2);
		// The bottom padding lifts the label inside the button, for example by 32 px at a height
		// of 1920.
		borden.setPadding(0, 0, 0, myHeight/60);
		borden.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		borden.setTypeface(tf);		
		
		ImageView isonido = (ImageView)dialog.findViewById(R.id.isonido);
		LayoutParams params3 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params3.addRule(RelativeLayout.BELOW,borden.getId());	
		params3.topMargin = myHeight/60;		
		params3.leftMargin = myWidth/11;
		isonido.setLayoutParams(params3);
		
		// A missing sonido key reads as 0 and shows the sound-off icon.
		if(pref.getInt("sonido", 0)==0)
			isonido.setImageResource(R.drawable.sonido_off);
		else
			isonido.setImageResource(R.drawable.sonido_on);
		
		Button bsonido = (Button)dialog.findViewById(R.id.bsonido);
		LayoutParams params4 = new LayoutParams((myWidth/3),(myHeight/10));
		params4.addRule(RelativeLayout.BELOW,borden.getId());
		params4.addRule(RelativeLayout.RIGHT_OF,isonido.getId());	
		params4.topMargin = myHeight/60;
		params4.leftMargin = myWidth/70;
		bsonido.setLayoutParams(params4);
		bsonido.setPadding(0, 0, 0, myHeight/60);
		bsonido.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		bsonido.setTypeface(tf);
		
		ImageView icolor = (ImageView)dialog.findViewById(R.id.icolor);
		LayoutParams params5 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params5.addRule(RelativeLayout.BELOW,bsonido.getId());	
		params5.topMargin = myHeight/60;		
		params5.leftMargin = myWidth/11;
		icolor.setLayoutParams(params5);
		
		// A missing color_mesa key reads as 0, the green table. The blue button stores 1.
		if(pref.getInt("color_mesa", 0)==0)
			icolor.setImageResource(R.drawable.color_verde);
		else
			icolor.setImageResource(R.drawable.color_azul);
			
		
		Button bcolor = (Button)dialog.findViewById(R.id.bcolor);
		LayoutParams params6 = new LayoutParams((myWidth/3),(myHeight/10));
		params6.addRule(RelativeLayout.BELOW,bsonido.getId());
		params6.addRule(RelativeLayout.RIGHT_OF,icolor.getId());
		params6.topMargin = myHeight/60;
		params6.leftMargin = myWidth/70;
		bcolor.setLayoutParams(params6);
		bcolor.setPadding(0, 0, 0, myHeight/60);		
		bcolor.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		bcolor.setTypeface(tf);
		
		ImageView ireglas = (ImageView)dialog.findViewById(R.id.ireglas);
		LayoutParams params7 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params7.addRule(RelativeLayout.BELOW,bcolor.getId());	
		params7.topMargin = myHeight/60;		
		params7.leftMargin = myWidth/11;
		ireglas.setLayoutParams(params7);
		
		Button breglas = (Button)dialog.findViewById(R.id.breglas);
		LayoutParams params8 = new LayoutParams((myWidth/3),(myHeight/10));
		params8.addRule(RelativeLayout.BELOW,bcolor.getId());
		params8.addRule(RelativeLayout.RIGHT_OF,ireglas.getId());
		params8.topMargin = myHeight/60;
		params8.leftMargin = myWidth/70;
		breglas.setLayoutParams(params8);
		breglas.setPadding(0, 0, 0, myHeight/60);		
		breglas.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		breglas.setTypeface(tf);
		
		bsonido.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					// The pressed look is set by hand on ACTION_DOWN and reset on ACTION_UP.
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect);
					// Cancel before opening the next window: each cargaVentana method assigns a
					// new Dialog to the shared field dialog, so cancelling afterwards would close
					// the new window instead of this one.
					dialog.cancel();
					cargaVentanaSonido();
					
				}
				
				// Returning false leaves the event unconsumed, so the button still runs its own
				// touch handling after the background swap.
				return false;
			}
			
		});	
		
		borden.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					borden.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					borden.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaOrden();
										
				}
				
				return false;
			}
			
		});	
		
		bcolor.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaColor();
					
				}
				
				return false;
			}
			
		});
		
		breglas.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					breglas.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					breglas.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaReglas();
					
				}
				
				return false;
			}
			
		});

		dialog.show();
		
	}
	
/**
 * Lets the player pick the table colour: green stores color_mesa 0 and blue stores 1, then the
 * settings are applied.
 */
private void cargaVentanaColor(){
		
		Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSDB.TTF");
		
		dialog = new Dialog(V_Mesa.this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_color_mesa);
		
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);	
		fondo.setLayoutParams(new LayoutParams(2*(myWidth/3),myHeight/3));
		
		
		TextView Titulo = (TextView)dialog.findViewById(R.id.ttitulo);		
		LayoutParams paramsT = new LayoutParams(Titulo.getLayoutParams());
		paramsT.topMargin = myHeight/50;
		paramsT.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Titulo.setLayoutParams(paramsT);
		Titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		Titulo.setTypeface(tf);
		Titulo.setText(getString(R.string.m_color_mesa));
		
		ImageView iverde = (ImageView)dialog.findViewById(R.id.iverde);
		LayoutParams params1 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params1.topMargin = myHeight/12;		
		params1.leftMargin = myWidth/11;
		iverde.setLayoutParams(params1);
		
		Button bverde = (Button)dialog.findViewById(R.id.bverde);
		LayoutParams params2 = new LayoutParams((myWidth/3),(myHeight/10));
		params2.addRule(RelativeLayout.RIGHT_OF,iverde.getId());
		params2.topMargin = myHeight/12;
		params2.leftMargin = myWidth/70;
		bverde.setLayoutParams(params2);
		bverde.setPadding(0, 0, 0, myHeight/60);
		bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bverde.setTypeface(tf);		
		
		ImageView iazul = (ImageView)dialog.findViewById(R.id.iazul);
		LayoutParams params3 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params3.addRule(RelativeLayout.BELOW,iverde.getId());	
		params3.topMargin = myHeight/60;		
		params3.leftMargin = myWidth/11;
		iazul.setLayoutParams(params3);
			
		Button bazul = (Button)dialog.findViewById(R.id.bazul);
		LayoutParams params4 = new LayoutParams((myWidth/3),(myHeight/10));
		params4.addRule(RelativeLayout.BELOW,iverde.getId());
		params4.addRule(RelativeLayout.RIGHT_OF,iazul.getId());	
		params4.topMargin = myHeight/60;
		params4.leftMargin = myWidth/70;
		bazul.setLayoutParams(params4);
		bazul.setPadding(0, 0, 0, myHeight/60);
		bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bazul.setTypeface(tf);
	
		bverde.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();	
					
					Editor e = pref.edit();
					e.putInt("color_mesa", 0);
					// commit() has stored the value by the time actualizaAjustes() runs and reads
					// the settings.
					e.commit();			
					actualizaAjustes();
				}
				
				return false;
			}
			
		});
		
		bazul.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					
					Editor e = pref.edit();
					e.putInt("color_mesa", 1);
					e.commit();	
					
					actualizaAjustes();
					
				}
				
				return false;
			}
			
		});

		dialog.show();
		
	}

/**
 * Shows the rules in a scrolling text. This window has no buttons of its own.
 */
private void cargaVentanaReglas(){
	
	// This window loads a different font asset from the other windows. Asset paths are
	// case-sensitive.
	Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSD.ttf");
	
	dialog = new Dialog(V_Mesa.this,R.style.cust_dialog);
	dialog.setContentView(R.layout.dialog_reglas);
	
	ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);	
	fondo.setLayoutParams(new LayoutParams(3*(myWidth/4), myHeight/2));
	
	ScrollView scroll = (ScrollView)dialog.findViewById(R.id.scroll);
	// The scroll area is shorter than the background (myHeight/2) by myHeight/15. At a height of
	// 1920 that is 960-128=832 px, with a 64 px top margin.
	LayoutParams params = new LayoutParams(3*(myWidth/4),(myHeight/2)-(myHeight/15));
	params.topMargin = myHeight/30;
	params.leftMargin = myWidth/15;
	scroll.setLayoutParams(params);
	
	TextView treglas = (TextView)dialog.findViewById(R.id.treglas);
	treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
	treglas.setTypeface(tf);
	
	
	
	dialog.show();
}
	
/**
 * Lets the player choose the card order, stores tipo_orden and, when allowed, reorders the hand at
 * once.
 */
private void cargaVentanaOrden(){
		
		Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSDB.TTF");
		
		dialog = new Dialog(V_Mesa.this,R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_orden);
		
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);	
		fondo.setLayoutParams(new LayoutParams(2*(myWidth/3),myHeight/3));
		
		
		TextView Titulo = (TextView)dialog.findViewById(R.id.ttitulo);		
		LayoutParams paramsT = new LayoutParams(Titulo.getLayoutParams());
		paramsT.topMargin = myHeight/50;
		paramsT.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Titulo.setLayoutParams(paramsT);
		Titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		Titulo.setTypeface(tf);
		Titulo.setText(getString(R.string.m_orden_cartas));
		
		// In this window iverde and iazul hold R.id.imagen and R.id.orden from the order layout.
		ImageView iverde = (ImageView)dialog.findViewById(R.id.imagen);
		LayoutParams params1 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params1.topMargin = myHeight/12;		
		params1.leftMargin = myWidth/11;
		iverde.setLayoutParams(params1);
		
		Button bpalo = (Button)dialog.findViewById(R.id.bpalo);
		LayoutParams params2 = new LayoutParams((myWidth/3),(myHeight/10));
		params2.addRule(RelativeLayout.RIGHT_OF,iverde.getId());
		params2.topMargin = myHeight/12;
		params2.leftMargin = myWidth/70;
		bpalo.setLayoutParams(params2);
		bpalo.setPadding(0, 0, 0, myHeight/60);
		bpalo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bpalo.setTypeface(tf);		
		
		ImageView iazul = (ImageView)dialog.findViewById(R.id.orden);
		LayoutParams params3 = new LayoutParams((myHeight/10)-(myHeight/100),(myHeight/10)-(myHeight/100));
		params3.addRule(RelativeLayout.BELOW,iverde.getId());	
		params3.topMargin = myHeight/60;		
		params3.leftMargin = myWidth/11;
		iazul.setLayoutParams(params3);
			
		Button bnumero = (Button)dialog.findViewById(R.id.bnumero);
		LayoutParams params4 = new LayoutParams((myWidth/3),(myHeight/10));
		params4.addRule(RelativeLayout.BELOW,iverde.getId());
		params4.addRule(RelativeLayout.RIGHT_OF,iazul.getId());	
		params4.topMargin = myHeight/60;
		params4.leftMargin = myWidth/70;
		bnumero.setLayoutParams(params4);
		bnumero.setPadding(0, 0, 0, myHeight/60);
		bnumero.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bnumero.setTypeface(tf);
	
		bpalo.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect);
					// dialog.cancel() must come before any other window is opened, because the
					// field dialog is shared by every cargaVentana method.
					dialog.cancel();
					
					Editor e = pref.edit();
					e.putInt("tipo_orden", 0);
					e.commit();	
					
					// With ultimoHabla at -1 or below, only the preference is saved and the cards
					// on screen are not reordered.
					if(ultimoHabla > -1){
					
						// The selected card is lowered before the hand is reordered, so no card is
						// left in the selected state while the cards are rearranged.
						if(carts.hayCartaSeleccionada())
							bajaCarta(carts.dameCartaSeleccionada());
									
						// ordenaCartasVacias runs only when the hand has cards, but the sort below
						// runs even for an empty hand.
						if(carts.numeroCartas() > 0)
							carts.ordenaCartasVacias();
								
						// tipo_orden 0 sorts with ordenaCartasNumeroPalo, and the bnumero handler
						// stores 1 and sorts with ordenaCartasNumero. The options icon at
						// cargaVentanaOpciones reads the same two values.
						carts.ordenaCartasNumeroPalo();
		
						actualizaCartasMano();		
					
						ajustaManoPantalla(carts.numeroCartas());
					}
					
				}
				
				return false;
			}
			
		});
		
		bnumero.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View view, MotionEvent event){
							
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect_press);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					
					Editor e = pref.edit();
					e.putInt("tipo_orden", 1);
					e.commit();		
					
					if(ultimoHabla > -1){
						
						if(carts.hayCartaSeleccionada())
							bajaCarta(carts.dameCartaSeleccionada());
									
						if(carts.numeroCartas() > 0)
							carts.ordenaCartasVacias();
							
						carts.ordenaCartasNumero();
			
						actualizaCartasMano();		
					
						ajustaManoPantalla(carts.numeroCartas());
					}
					
				}
				
				return false;
			}
			
		});

		dialog.setOnDismissListener(new OnDismissListener(){
			
			@Override
			public void onDismiss(DialogInterface dialog){
				
			
			}
			
		
		});
		dialog.setOnCancelListener(new OnCancelListener(){
		
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
			
		});
		dialog.show();
		
	}
	
}
