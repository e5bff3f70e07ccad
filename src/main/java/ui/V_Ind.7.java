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
import android.widget.RelativeLayout;
import android.widget.TextView;
import log.Partida;

import txl.Culo.R;

import util.Avatares;

/**
 * Activity whose dialogs size every view from myWidth and myHeight in pixels, so both must hold
 * the screen size before any dialog opens; at zero every view collapses to zero size. pref must be
 * set before the options or speed dialog, and part before the avatar dialog.
 */
public class V_Ind extends Activity {
	private int myWidth, myHeight;
	
	private Partida part;
	
	private SharedPreferences pref;

	private Dialog dialog;
	private Dialog dialogAvatar;

    /**
     * pos indexes part.imagenes, part.nombres and part.puntos together, so it must be in range for
     * all three arrays.
     */
    private void cargaVentanaAvatar(final int pos){
    	// The font is loaded from assets again each time a dialog opens.
    	Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
    	dialogAvatar = new Dialog (this, R.style.cust_dialog);
    	dialogAvatar.setContentView(R.layout.dialog_avatar_partida);
    	
    	ImageView ifondo = (ImageView)dialogAvatar.findViewById(R.id.fondo);
    	// Dividing before multiplying truncates first. With a width of 1079, 1079/4*3 gives 807,
    	// while 1079*3/4 would give 809.
    	ifondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/7));

    	ImageView iavatar = (ImageView)dialogAvatar.findViewById(R.id.imagenavatar);
    	// With a height of 1920 the avatar is 213 px square with a 24 px top margin, which fits
    	// inside the 274 px background (1920/7).
    	RelativeLayout.LayoutParams lavatar = new RelativeLayout.LayoutParams(myHeight/9,myHeight/9);
    	lavatar.topMargin = myHeight/80;
    	lavatar.leftMargin = myWidth/60;
    	iavatar.setLayoutParams(lavatar);
    	iavatar.setImageResource(Avatares.getAvatar(part.imagenes[pos]));

    	TextView tavatar = (TextView)dialogAvatar.findViewById(R.id.tnombreavatar);
    	// This copy constructor takes a ViewGroup.LayoutParams, so it keeps only the layout's
    	// width and height and drops the XML rules and margins. That is why the rules are added
    	// again below.
    	RelativeLayout.LayoutParams ltavatar = new RelativeLayout.LayoutParams(tavatar.getLayoutParams());
    	ltavatar.topMargin = myHeight/75;
    	ltavatar.leftMargin = myWidth/50;
    	ltavatar.addRule(RelativeLayout.RIGHT_OF, iavatar.getId());
    	tavatar.setLayoutParams(ltavatar);
    	// Text size is in raw pixels and scales with width, so a 1080 px width gives 75 px.
    	// Multiplying before dividing keeps the fraction.
    	tavatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*7/100);
    	tavatar.setText(part.nombres[pos]);
    	tavatar.setTypeface(font);
    	
    	TextView tpuntos = (TextView)dialogAvatar.findViewById(R.id.tpuntosavatar);
    	RelativeLayout.LayoutParams ltpuntos = new RelativeLayout.LayoutParams(tpuntos.getLayoutParams());
    	ltpuntos.addRule(RelativeLayout.BELOW, tavatar.getId());
    	ltpuntos.addRule(RelativeLayout.RIGHT_OF, iavatar.getId());
    	ltpuntos.leftMargin = myWidth/50;
    	ltpuntos.topMargin = myHeight/100;
    	tpuntos.setLayoutParams(ltpuntos);
    	tpuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	// %,d groups digits by the default locale, so 1234567 may show as 1,234,567 or 1.234.567.
    	// The trailing space keeps the icon placed RIGHT_OF this view off the last digit.
    	tpuntos.setText(String.format("%,d",part.puntos[pos]) + " ");
    	tpuntos.setTypeface(font);
    	
    	ImageView ifichas = (ImageView)dialogAvatar.findViewById(R.id.amarraco);
    	RelativeLayout.LayoutParams lifichas = new RelativeLayout.LayoutParams(myHeight/32,myHeight/32);
    	lifichas.addRule(RelativeLayout.BELOW, tavatar.getId());
    	// The icon follows the points text, so its horizontal position moves with the width of the
    	// formatted score.
    	lifichas.addRule(RelativeLayout.RIGHT_OF, tpuntos.getId());
    	lifichas.topMargin = myHeight/60;
    	ifichas.setLayoutParams(lifichas);
    	
       	dialogAvatar.setOnDismissListener(new DialogInterface.OnDismissListener(){
    		public void onDismiss(DialogInterface dialog){}
    	});
    	dialogAvatar.setOnCancelListener(new DialogInterface.OnCancelListener(){
    		public void onCancel(DialogInterface arg0){}
    	});
    	dialogAvatar.show();
    }
	
	private void cargaVentanaOpciones(){
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog (this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_opciones_mesa);
    	
    	ImageView ifondo = (ImageView)dialog.findViewById(R.id.fondo);
    	// With a height of 1920 this is 1280 px tall. The rows fill 160 + 5×192 + 4×32 = 1248 px,
    	// so adding a row needs a taller background.
    	ifondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/2 + myHeight/6));

    	TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo); 
    	RelativeLayout.LayoutParams ptitulo = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
    	ptitulo.topMargin = myHeight/50;
    	ptitulo.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	titulo.setLayoutParams(ptitulo);
    	titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	titulo.setTypeface(font);
    	titulo.setText(getString(R.string.m_ajustes_mesa));
    	
    	ImageView iorden = (ImageView)dialog.findViewById(R.id.iorden);
    	// Icons are square and a little shorter than the myHeight/10 buttons beside them, so 1920
    	// gives a 173 px icon next to a 192 px button.
    	RelativeLayout.LayoutParams liorden = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	liorden.topMargin = myHeight/12;
    	liorden.leftMargin = myWidth/11;
    	iorden.setLayoutParams(liorden);
    	// A missing key reads as 0, and any nonzero value shows the second image.
    	if (pref.getInt("tipo_orden", 0) == 0)
    		iorden.setImageResource(R.drawable.orden_palo);
    	else
    		iorden.setImageResource(R.drawable.orden_numero);

    	final Button borden = (Button)dialog.findViewById(R.id.borden);
    	RelativeLayout.LayoutParams lborden = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lborden.addRule(RelativeLayout.RIGHT_OF,iorden.getId());
    	lborden.topMargin = myHeight/12;
    	lborden.leftMargin = myWidth/70;
    	borden.setLayoutParams(lborden);
    	borden.setPadding(0,0,0,myHeight/60);
    	borden.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
    	borden.setTypeface(font);
    	
    	ImageView ivelocidad = (ImageView)dialog.findViewById(R.id.ivelocidad);
    	RelativeLayout.LayoutParams livelocidad = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	// Each row hangs BELOW the previous row's button, so reordering rows means changing these
    	// references along the chain.
    	livelocidad.addRule(RelativeLayout.BELOW, borden.getId());
    	livelocidad.topMargin = myHeight/60;
    	livelocidad.leftMargin = myWidth/11;
    	ivelocidad.setLayoutParams(livelocidad);
    	if (pref.getInt("velocidad", 0) == 0)
    		ivelocidad.setImageResource(R.drawable.tiempo_normal);
    	else
    		ivelocidad.setImageResource(R.drawable.tiempo_rojo);

    	final  Button bvelocidad = (Button)dialog.findViewById(R.id.bvelocidad);
    	RelativeLayout.LayoutParams lbvelocidad = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbvelocidad.addRule(RelativeLayout.BELOW, borden.getId());
    	lbvelocidad.addRule(RelativeLayout.RIGHT_OF,ivelocidad.getId());
    	lbvelocidad.topMargin = myHeight/60;
    	lbvelocidad.leftMargin = myWidth/70;
    	bvelocidad.setLayoutParams(lbvelocidad);
    	bvelocidad.setPadding(0,0,0,myHeight/60);
    	bvelocidad.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
    	bvelocidad.setTypeface(font);

    	ImageView isonido = (ImageView)dialog.findViewById(R.id.isonido);
    	RelativeLayout.LayoutParams lisonido = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	lisonido.addRule(RelativeLayout.BELOW, bvelocidad.getId());
    	lisonido.topMargin = myHeight/60;
    	lisonido.leftMargin = myWidth/11;
    	isonido.setLayoutParams(lisonido);
    	// A missing key reads as 0, which shows sound as off.
    	if (pref.getInt("sonido", 0) == 0)
    		isonido.setImageResource(R.drawable.sonido_off);
    	else
    		isonido.setImageResource(R.drawable.sonido_on);
    	
    	final Button bsonido = (Button)dialog.findViewById(R.id.bsonido);
    	RelativeLayout.LayoutParams lbsonido = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbsonido.addRule(RelativeLayout.BELOW, bvelocidad.getId());
    	lbsonido.addRule(RelativeLayout.RIGHT_OF,isonido.getId());
    	lbsonido.topMargin = myHeight/60;
    	lbsonido.leftMargin = myWidth/70;
    	bsonido.setLayoutParams(lbsonido);
    	bsonido.setPadding(0,0,0,myHeight/60);
    	bsonido.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
    	bsonido.setTypeface(font);
    	
    	ImageView icolor = (ImageView)dialog.findViewById(R.id.icolor);
    	RelativeLayout.LayoutParams licolor = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	licolor.addRule(RelativeLayout.BELOW, bsonido.getId());
    	licolor.topMargin = myHeight/60;
    	licolor.leftMargin = myWidth/11;
    	icolor.setLayoutParams(licolor);
    	if (pref.getInt("color_mesa", 0) == 0)
    		icolor.setImageResource(R.drawable.color_verde);
    	else
    		icolor.setImageResource(R.drawable.color_azul);

    	final Button bcolor = (Button)dialog.findViewById(R.id.bcolor);
    	RelativeLayout.LayoutParams lbcolor = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbcolor.addRule(RelativeLayout.BELOW, bsonido.getId());
    	lbcolor.addRule(RelativeLayout.RIGHT_OF,icolor.getId());
    	lbcolor.topMargin = myHeight/60;
    	lbcolor.leftMargin = myWidth/70;
    	bcolor.setLayoutParams(lbcolor);
    	bcolor.setPadding(0,0,0,myHeight/60);
    	bcolor.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
    	bcolor.setTypeface(font);

    	ImageView ireglas = (ImageView)dialog.findViewById(R.id.ireglas);
    	RelativeLayout.LayoutParams lireglas = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	lireglas.addRule(RelativeLayout.BELOW, bcolor.getId());
    	lireglas.topMargin = myHeight/60;
    	lireglas.leftMargin = myWidth/11;
    	ireglas.setLayoutParams(lireglas);

    	final Button breglas = (Button)dialog.findViewById(R.id.breglas);
    	RelativeLayout.LayoutParams lbreglas = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbreglas.addRule(RelativeLayout.BELOW, bcolor.getId());
    	lbreglas.addRule(RelativeLayout.RIGHT_OF,ireglas.getId());
    	lbreglas.topMargin = myHeight/60;
    	lbreglas.leftMargin = myWidth/70;
    	breglas.setLayoutParams(lbreglas);
    	breglas.setPadding(0,0,0,myHeight/60);
    	breglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
    	breglas.setTypeface(font);


    	// al pulsar cambia el fondo del botón; al soltar cierra este diálogo y abre el del ajuste elegido
    	bsonido.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					bsonido.setBackgroundResource(R.drawable.boton_verde_rect);
					// dialog is a field. It must be cancelled before the next window opens,
					// because that call reassigns dialog and this one could then no longer be
					// reached.
					dialog.cancel();
					cargaVentanaSonido();
				}
				// Returning false leaves the event unconsumed, so the Button's own touch handling
				// still runs. Because a Button is clickable, that handling takes the DOWN, and
				// that keeps MOVE and UP events reaching this listener.
				return false;
			}
		});


    	borden.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					borden.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					borden.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaOrden();
				}
				return false;
			}
		});
    	bvelocidad.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					bvelocidad.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					bvelocidad.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaVelocidad();
				}
				return false;
			}
		});
    	bcolor.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					bcolor.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaColor();
				}
				return false;
			}
		});
    	breglas.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					breglas.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					breglas.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					cargaVentanaReglas();
				}
				return false;
			}
		});
    	dialog.show();
	}
	
	private void cargaVentanaVelocidad(){
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog (this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_velocidad);
    	
    	ImageView ifondo = (ImageView)dialog.findViewById(R.id.fondo);
    	// With a height of 1920 this is 640 px tall, and the two rows need 160 + 192 + 32 + 192 =
    	// 576 px.
    	ifondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/3*2,myHeight/3));

    	TextView titulo = (TextView)dialog.findViewById(R.id.ttitulo); 
    	RelativeLayout.LayoutParams ptitulo = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
    	ptitulo.topMargin = myHeight/50;
    	ptitulo.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	titulo.setLayoutParams(ptitulo);
    	titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	titulo.setTypeface(font);
    	titulo.setText(getString(R.string.m_velocidad_juego));
    	
    	ImageView inormal = (ImageView)dialog.findViewById(R.id.inormal);
    	RelativeLayout.LayoutParams linormal = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	linormal.topMargin = myHeight/12;
    	linormal.leftMargin = myWidth/11;
    	inormal.setLayoutParams(linormal);

    	final Button bnormal = (Button)dialog.findViewById(R.id.bnormal);
    	RelativeLayout.LayoutParams lbnormal = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbnormal.addRule(RelativeLayout.RIGHT_OF,inormal.getId());
    	lbnormal.topMargin = myHeight/12;
    	lbnormal.leftMargin = myWidth/70;
    	bnormal.setLayoutParams(lbnormal);
    	bnormal.setPadding(0,0,0,myHeight/60);
    	bnormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	bnormal.setTypeface(font);

    	ImageView irapido = (ImageView)dialog.findViewById(R.id.irapido);
    	RelativeLayout.LayoutParams lirapido = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	lirapido.addRule(RelativeLayout.BELOW, inormal.getId());
    	lirapido.topMargin = myHeight/60;
    	lirapido.leftMargin = myWidth/11;
    	irapido.setLayoutParams(lirapido);

    	final  Button brapido = (Button)dialog.findViewById(R.id.brapido);
    	RelativeLayout.LayoutParams lbrapido = new RelativeLayout.LayoutParams(myWidth/3,myHeight/10);
    	lbrapido.addRule(RelativeLayout.BELOW, inormal.getId());
    	lbrapido.addRule(RelativeLayout.RIGHT_OF,irapido.getId());
    	lbrapido.topMargin = myHeight/60;
    	lbrapido.leftMargin = myWidth/70;
    	brapido.setLayoutParams(lbrapido);
    	brapido.setPadding(0,0,0,myHeight/60);
    	brapido.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
    	brapido.setTypeface(font);

    	bnormal.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					bnormal.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					bnormal.setBackgroundResource(R.drawable.boton_verde_rect);
					// dialog here is the speed dialog, because this method reassigned the field
					// before these listeners ran.
					dialog.cancel();

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("velocidad",0);//0 = normal, 1 = rapido
					// commit writes synchronously, so the new value is stored before
					// actualizaAjustes runs.
					editor.commit();
					actualizaAjustes();

				}
				return false;
			}
		});
    	brapido.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					brapido.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					brapido.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("velocidad",1);//0 = normal, 1 = rapido
					editor.commit();
					actualizaAjustes();
				}
				return false;
			}
		});
		dialog.show();
	}


}
