package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dto.DTOjug;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import lista.MenuItemAdapter;
import log.Partida;

import txl.Culo.R;
import util.Util;

/**
 * Screen for the game table. It keeps only one open dialog at a time in the dialog field. Every
 * cargaVentana* method replaces that field, and the button listeners act on whatever the field
 * holds when they fire.
 */
public class V_Mesa extends Activity {

	private Partida part;

	private Dialog dialog;
	private int myHeight, myWidth;
	private Toast toast;
	private Util util_2;

	private SharedPreferences pref;


	private void cargaVentanaChat(){
		// Asset paths are case-sensitive, so the differing .TTF and .ttf extensions must match the
		// file names exactly.
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface regular = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");

		this.dialog = new Dialog(this, R.style.cust_dialog);
		this.dialog.setContentView(R.layout.dialog_chat_partida);

		ImageView Imagen = (ImageView) this.dialog.findViewById(R.id.fondo);
		// The integer division runs before the multiply, so the width truncates first. For a width
		// of 1081 this gives 270*3 = 810, and for a height of 1920 it gives 640-213 = 427.
		RelativeLayout.LayoutParams paramsImagen = new RelativeLayout.LayoutParams(this.myWidth/4*3,this.myHeight/3-this.myHeight/9);
		Imagen.setLayoutParams(paramsImagen);

		final TextView titulo = (TextView) this.dialog.findViewById(R.id.ttitulo);
		// This copy keeps only the width and height from the inflated layout. Margins and rules
		// are set again below.
		RelativeLayout.LayoutParams paramsTitulo = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		paramsTitulo.topMargin = this.myHeight/50;
		paramsTitulo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titulo.setLayoutParams(paramsTitulo);
		// The size is in raw pixels at 6% of the screen width, so 1080 gives 64px and the text
		// scales with the screen, not with density.
		titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		titulo.setTypeface(bold);
		titulo.setText(this.getString(R.string.m_enviar_mensaje));

		final EditText mensaje = (EditText) this.dialog.findViewById(R.id.mensaje);
		RelativeLayout.LayoutParams paramsMensaje = new RelativeLayout.LayoutParams(this.myWidth/3*2, this.myHeight/12);
		paramsMensaje.topMargin = this.myHeight/12;
		paramsMensaje.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mensaje.setLayoutParams(paramsMensaje);
		mensaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		mensaje.setTypeface(regular);

		RelativeLayout rel2 = (RelativeLayout) this.dialog.findViewById(R.id.rel0);
		RelativeLayout.LayoutParams paramsrel2 = new RelativeLayout.LayoutParams( this.myWidth/2 , this.myHeight/10 );
		paramsrel2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		paramsrel2.addRule(RelativeLayout.BELOW,mensaje.getId());
		paramsrel2.topMargin = this.myHeight/50;
		rel2.setLayoutParams(paramsrel2);

		final Button baceptar = (Button) this.dialog.findViewById(R.id.baceptar);
		// Each button is a quarter of the width minus 1%, so 1080 gives 270-10 = 260px.
		baceptar.setLayoutParams(new RelativeLayout.LayoutParams(this.myWidth/4-this.myWidth/100, this.myHeight/13));
		baceptar.setPadding(0, 0, 0, this.myHeight/60);
		baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*5/100);
		baceptar.setTypeface(bold);

		final Button bcancelar = (Button) this.dialog.findViewById(R.id.bcancelar);
		RelativeLayout.LayoutParams paramsCancelar = new RelativeLayout.LayoutParams(this.myWidth/4-this.myWidth/100, this.myHeight/13);
		paramsCancelar.leftMargin = this.myWidth/50;
		paramsCancelar.addRule(RelativeLayout.RIGHT_OF,baceptar.getId());
		bcancelar.setLayoutParams(paramsCancelar);
		bcancelar.setPadding(0, 0, 0, this.myHeight/60);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*5/100);
		bcancelar.setTypeface(bold);

		// Returning false leaves the Button's own touch handling in place. That handling claims
		// ACTION_DOWN, which is what makes ACTION_UP reach this listener.
		baceptar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect);
					// The text is read after cancel. The dialog's views keep their contents when
					// it closes.
					dialog.cancel();
					accionEnviar(mensaje.getText().toString());
				}
				return false;
			}
		});

		bcancelar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bcancelar.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bcancelar.setBackgroundResource(R.drawable.boton_rojo_rect);
					dialog.cancel();
				}
				return false;
			}
		});

		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		// This turns off long press on the field, so the long-press text menu does not open.
		mensaje.setLongClickable(false);

		mensaje.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null when the action comes from the soft keyboard's action button
				if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mensaje.getWindowToken(), 0);
					// Enter is consumed after the keyboard is hidden. Any other action returns
					// false and gets the default handling.
					return true;
				}
				return false;
			}
		});

		// setFilters replaces any filters the layout declared, so the 100-character cap is the
		// only limit on the message.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(100);
		mensaje.setFilters(FilterArray);

		dialog.show();
	}

	private void cargaVentanaMenu(){
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		this.dialog = new Dialog(this, R.style.cust_dialog);

		this.dialog.setContentView(R.layout.dialog_menu_mesa);

		ImageView Imagen = (ImageView) this.dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams paramsImagen = new RelativeLayout.LayoutParams(this.myWidth/3*2,this.myHeight/2+this.myHeight/75);
		Imagen.setLayoutParams(paramsImagen);

		TextView titulo = (TextView) this.dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams paramsTitulo = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		paramsTitulo.topMargin = this.myHeight/50;
		paramsTitulo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titulo.setLayoutParams(paramsTitulo);
		titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		titulo.setTypeface(bold);
		titulo.setText(this.getString(R.string.m_resumen_partida));

		ListView lista = (ListView) this.dialog.findViewById(R.id.listaMenu);
		RelativeLayout.LayoutParams paramsLista = new RelativeLayout.LayoutParams(this.myWidth/2, this.myHeight/4+this.myHeight/30);
		paramsLista.topMargin = this.myHeight/12;
		paramsLista.leftMargin = this.myWidth/11;
		lista.setLayoutParams(paramsLista);

		final Button bsalir = (Button) this.dialog.findViewById(R.id.bsalir);
		RelativeLayout.LayoutParams paramsSalir = new RelativeLayout.LayoutParams(this.myWidth/2, this.myHeight/10);
		paramsSalir.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		paramsSalir.addRule(RelativeLayout.BELOW,lista.getId());
		paramsSalir.topMargin = this.myHeight/60;
		bsalir.setLayoutParams(paramsSalir);
		bsalir.setPadding(0, 0, 0, this.myHeight/60);
		bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		bsalir.setTypeface(bold);

		bsalir.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);
					// The cancel has to come before the next window opens.
					// cargaVentanaPenalizacion replaces the dialog field, and cancelling
					// afterwards would close the new dialog instead.
					dialog.cancel();

					// The penalty prompt appears only when numeroJugadoresReales() is above one
					// and part.habla is not -1. In every other case the table is left with no
					// penalty.
					if(numeroJugadoresReales()>1 && part.habla!=-1){
						cargaVentanaPenalizacion();
					}
					else{
						accionSalirMesa();
					}
				}
				return false;
			}
		});

		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		ArrayList<DTOjug> val = new ArrayList<DTOjug>();
		// This assumes nombres, imagenes, listos and puntos each hold at least four entries. A
		// shorter array throws here.
		for(int i = 0;i<4;i++){
			val.add(new DTOjug(this.part.nombres[i],this.part.imagenes[i],"",this.part.listos[i],this.part.puntos[i]));
		}

		// Highest score first
		Collections.sort(val, new Comparator<DTOjug>() {

			@Override
			public int compare(DTOjug lhs, DTOjug rhs) {
				// The subtraction assumes scores small enough not to overflow an int.
				// Collections.sort is stable, so equal scores keep their seat order.
				return -(lhs.puntos-rhs.puntos);
			}

		});

		lista.setAdapter(new MenuItemAdapter(this, R.layout.lista_menu, val, this.myHeight, this.myWidth));
		dialog.show();
	}

	private void cargaVentanaPenalizacion(){
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface regular = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		this.dialog = new Dialog(this, R.style.cust_dialog);

		this.dialog.setContentView(R.layout.dialog_penalizacion);

		ImageView Imagen = (ImageView) this.dialog.findViewById(R.id.fondo);
		// At a height of 1920 this is 960-128 = 832px tall.
		RelativeLayout.LayoutParams paramsImagen = new RelativeLayout.LayoutParams(this.myWidth/4*3,this.myHeight/2-this.myHeight/15);
		Imagen.setLayoutParams(paramsImagen);

		ScrollView scroll = (ScrollView) this.dialog.findViewById(R.id.scroll);
		RelativeLayout.LayoutParams paramsLista = new RelativeLayout.LayoutParams(this.myWidth/4*3, this.myHeight/3-this.myHeight/15);
		paramsLista.topMargin = this.myHeight/30;
		paramsLista.leftMargin = this.myWidth/15;
		scroll.setLayoutParams(paramsLista);

		TextView tpenalizacion = (TextView) this.dialog.findViewById(R.id.tpenalizacion);
		tpenalizacion.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.myWidth*4/100);
		tpenalizacion.setTypeface(regular);

		RelativeLayout rel2 = (RelativeLayout) this.dialog.findViewById(R.id.rel0);
		RelativeLayout.LayoutParams paramsrel2 = new RelativeLayout.LayoutParams( this.myWidth/2 , this.myHeight/10 );
		paramsrel2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		paramsrel2.addRule(RelativeLayout.BELOW,scroll.getId());
		paramsrel2.topMargin = this.myHeight/50;
		rel2.setLayoutParams(paramsrel2);

		final Button bsalir = (Button) this.dialog.findViewById(R.id.bsalir);
		bsalir.setLayoutParams(new RelativeLayout.LayoutParams(this.myWidth/4-this.myWidth/100, this.myHeight/13));
		bsalir.setPadding(0, 0, 0, this.myHeight/60);
		bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*5/100);
		bsalir.setTypeface(bold);

		final Button bcancelar = (Button) this.dialog.findViewById(R.id.bcancelar);
		RelativeLayout.LayoutParams paramsCancelar = new RelativeLayout.LayoutParams(this.myWidth/4-this.myWidth/100, this.myHeight/13);
		paramsCancelar.leftMargin = this.myWidth/50;
		paramsCancelar.addRule(RelativeLayout.RIGHT_OF,bsalir.getId());
		bcancelar.setLayoutParams(paramsCancelar);
		bcancelar.setPadding(0, 0, 0, this.myHeight/60);
		bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*5/100);
		bcancelar.setTypeface(bold);

		// The dialog is shown before the listeners are attached. That works because touches are
		// dispatched on this same thread only after the method returns.
		dialog.show();

		bsalir.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);
					// The listener reads the dialog field, which still holds this penalty dialog
					// because no other window has opened since.
					dialog.cancel();
					// The penalty is recorded before leaving the table, so the stored preferences
					// already hold it by the time accionSalirMesa runs.
					util_2.penaliza(pref);

					accionSalirMesa();
				}
				return false;
			}
		});

		bcancelar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
				}
				return false;
			}
		});
	}

	private void cargaVentanaSonido(){
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		this.dialog = new Dialog(this, R.style.cust_dialog);

		this.dialog.setContentView(R.layout.dialog_color_mesa);

		ImageView Imagen = (ImageView) this.dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams paramsImagen = new RelativeLayout.LayoutParams(this.myWidth/3*2,this.myHeight/3);
		Imagen.setLayoutParams(paramsImagen);

		final TextView titulo = (TextView) this.dialog.findViewById(R.id.ttitulo);
		RelativeLayout.LayoutParams paramsTitulo = new RelativeLayout.LayoutParams(titulo.getLayoutParams());
		paramsTitulo.topMargin = this.myHeight/50;
		paramsTitulo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titulo.setLayoutParams(paramsTitulo);
		titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		titulo.setTypeface(bold);
		titulo.setText(this.getString(R.string.m_sonido_partida));

		ImageView iverde = (ImageView) this.dialog.findViewById(R.id.iverde);
		// The icon is a square sized from the screen height. At 1920 it is 192-19 = 173px on each
		// side.
		RelativeLayout.LayoutParams paramsiverde = new RelativeLayout.LayoutParams(this.myHeight/10-this.myHeight/100, this.myHeight/10-this.myHeight/100);
		paramsiverde.topMargin = this.myHeight/12;
		paramsiverde.leftMargin = this.myWidth/11;
		iverde.setLayoutParams(paramsiverde);
		iverde.setImageResource(R.drawable.sonido_on);

		final Button bverde = (Button) this.dialog.findViewById(R.id.bverde);
		RelativeLayout.LayoutParams paramsVerde = new RelativeLayout.LayoutParams(this.myWidth/3, this.myHeight/10);
		paramsVerde.addRule(RelativeLayout.RIGHT_OF,iverde.getId());
		paramsVerde.topMargin = this.myHeight/12;
		paramsVerde.leftMargin = this.myWidth/70;
		bverde.setLayoutParams(paramsVerde);
		bverde.setPadding(0, 0, 0, this.myHeight/60);
		bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		bverde.setTypeface(bold);
		bverde.setText(this.getString(R.string.m_sonido_on));

		ImageView iazul = (ImageView) this.dialog.findViewById(R.id.iazul);
		RelativeLayout.LayoutParams paramsiAzul = new RelativeLayout.LayoutParams(this.myHeight/10-this.myHeight/100, this.myHeight/10-this.myHeight/100);
		paramsiAzul.addRule(RelativeLayout.BELOW,iverde.getId());
		paramsiAzul.topMargin = this.myHeight/60;
		paramsiAzul.leftMargin = this.myWidth/11;
		iazul.setLayoutParams(paramsiAzul);
		iazul.setImageResource(R.drawable.sonido_off);

		final Button bazul = (Button) this.dialog.findViewById(R.id.bazul);
		RelativeLayout.LayoutParams paramsAzul = new RelativeLayout.LayoutParams(this.myWidth/3, this.myHeight/10);
		// Both rows are placed relative to iverde, so the off button lines up with the on button's
		// row.
		paramsAzul.addRule(RelativeLayout.BELOW,iverde.getId());
		paramsAzul.addRule(RelativeLayout.RIGHT_OF,iazul.getId());
		paramsAzul.topMargin = this.myHeight/60;
		paramsAzul.leftMargin = this.myWidth/70;
		bazul.setLayoutParams(paramsAzul);
		bazul.setPadding(0, 0, 0, this.myHeight/60);
		bazul.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*6/100);
		bazul.setTypeface(bold);
		bazul.setText(this.getString(R.string.m_sonido_off));

		bverde.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();

					Editor editor = pref.edit();

					// The stored value is 1 for sound on and 0 for off. commit() writes before
					// returning, so actualizaAjustes sees the new value.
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
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					Editor editor = pref.edit();

					editor.putInt("sonido", 0);
					editor.commit();
					actualizaAjustes();
				}
				return false;
			}
		});

		dialog.show();
	}

	/**
	 * iniciaToast must have run first, because the shared toast field is used without a check.
	 */
	private void cargaToast(String string){
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast));

		TextView texto = (TextView) view.findViewById(R.id.text);

		texto.setLayoutParams(new RelativeLayout.LayoutParams(this.myWidth, this.myHeight/12));

		texto.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		texto.setText(string);
		texto.setTypeface(bold);
		texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myWidth*5/100);
		// A single Toast is reused, so each call swaps in a new view and the text from the
		// previous call is replaced.
		toast.setView(view);
		toast.show();
	}

	private void iniciaToast(){
		this.toast = new Toast(getApplicationContext());
		// The toast sits at the top of the screen with no offset.
		this.toast.setGravity(Gravity.TOP, 0, 0);
		this.toast.setDuration(Toast.LENGTH_SHORT);
	}

}
