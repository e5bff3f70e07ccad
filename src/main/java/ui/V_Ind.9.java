package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import dto.DTOnivel;
import dto.DTOresnivel;

import txl.Culo.R;
import util.NivelSingle;

/**
 * Activity for the individual mode. It builds its dialogs and toast in code, and every size is a
 * pixel value taken from myWidth and myHeight, so both must be set before any of these methods
 * run. With zero, every width, margin and text size comes out 0.
 */
public class V_Ind extends Activity {
	
	int NIVEL_ACTUAL;
	DTOresnivel res_nivel;
	DTOnivel niv;
	
	private SharedPreferences pref;
	
	private Dialog dialog;
	private TextView tinfo;
	
	private Toast toast;
	private int myHeight, myWidth;
	
	/**
	 * Builds and shows the rules dialog for the saved level. It sets NIVEL_ACTUAL and niv, which
	 * cargaAventura reads later.
	 */
	private void cargaAventuraInicial(){
		// Levels are stored 1-based. When nothing is saved yet, level 1 is used.
		NIVEL_ACTUAL = pref.getInt("nivel_ind", 1);
		
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_aventura_inicial);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // Integer division runs before the multiply: a width of 1080 gives 1080/4*3 = 810, and a
        // height of 1920 gives 640 + 192 = 832.
        fondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/3 + myHeight/10));
                
        TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        // Built from the XML params through the ViewGroup.LayoutParams overload, which keeps only
        // width and height. Every rule and margin the view needs is added again below.
        RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        lparams1.topMargin = myHeight/50;
        lparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ttitulo.setLayoutParams(lparams1);
        // Multiplying before dividing keeps precision: a width of 1080 gives 1080*6/100 = 64 px.
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        ttitulo.setTypeface(tf);
        ttitulo.setText(getString(R.string.l_aventura));
        
        TextView tsubtitulo = (TextView) dialog.findViewById(R.id.tsubtitulo);
        RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
        lparams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams2.addRule(RelativeLayout.BELOW, ttitulo.getId());
        tsubtitulo.setLayoutParams(lparams2);
        tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        tsubtitulo.setTypeface(tf);
        tsubtitulo.setText(getString(R.string.l_nivel) + " " + NIVEL_ACTUAL);
        
        ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
        RelativeLayout.LayoutParams lparams3 = new RelativeLayout.LayoutParams(scroll.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
        lparams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams3.topMargin = myHeight/50;
        scroll.setLayoutParams(lparams3);
        
        TextView treglas = (TextView) dialog.findViewById(R.id.treglas);
        treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        treglas.setTypeface(tf2);
        treglas.setPadding(myWidth/30, myHeight/50, myWidth/30, myHeight/50);
        
        // Shifts the 1-based level to the list's 0-based index. A saved level of 0, or one past
        // the list's size, throws IndexOutOfBoundsException.
        niv = NivelSingle.getInstance(this).niveles.get(NIVEL_ACTUAL-1);
        int n_manos = niv.num_manos; 
        
        String dif_puntos = "", puntos = "", reintento = "", sinpasar = "", num_ases = "";
        
        // -1 means the level has no such requirement
        dif_puntos = (niv.dif_puntos == -1)?"-":(niv.dif_puntos + "");
        puntos     = (niv.puntos     == -1 )?"-":(niv.puntos + "");
        reintento  = (niv.reintento )?(getString(R.string.l_si)):(getString(R.string.l_no));
        sinpasar   = (niv.sinpasar  )?(getString(R.string.l_si)):(getString(R.string.l_no));
        num_ases   = (niv.num_ases == -1)?"-":(niv.num_ases+"");
                
        String msj = getString(R.string.m_num_manos)+": "+n_manos+"\n"
        		   + getString(R.string.m_dif_puntos)+": "+dif_puntos+"\n"
        		   + getString(R.string.m_puntos_min)+": "+puntos+"\n"
        		   + getString(R.string.m_con_reintentos)+": "+reintento+"\n"
        		   + getString(R.string.m_sin_pasar)+": "+sinpasar+"\n"
        		   + getString(R.string.m_ases_min)+": "+num_ases;
        treglas.setText(msj);
        
        dialog.show();
	}
	
	/**
	 * Shows progress on the current level next to its rules. It needs niv and res_nivel to be set
	 * already; if either is null, the row texts throw NullPointerException.
	 */
	private void cargaAventura(){
		
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_aventura);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // With a height of 1920 this is 960 + 384 + 64 = 1408 px tall.
        fondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2+myHeight/5+myHeight/30));
        
        TextView ttitulo = (TextView) dialog.findViewById(R.id.ttitulo);
        RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(ttitulo.getLayoutParams());
        lparams1.topMargin = myHeight/50;
        lparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ttitulo.setLayoutParams(lparams1);
        ttitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        ttitulo.setTypeface(tf);
        ttitulo.setText(getString(R.string.l_aventura));
        
        TextView tsubtitulo = (TextView) dialog.findViewById(R.id.tsubtitulo);
        RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(tsubtitulo.getLayoutParams());
        lparams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams2.addRule(RelativeLayout.BELOW, ttitulo.getId());
        tsubtitulo.setLayoutParams(lparams2);
        tsubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        tsubtitulo.setTypeface(tf);
        tsubtitulo.setText(getString(R.string.l_nivel) + " " + NIVEL_ACTUAL);
        
        TextView t1 = (TextView) dialog.findViewById(R.id.tregla0);
        RelativeLayout.LayoutParams lparams3 = new RelativeLayout.LayoutParams(t1.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
        lparams3.leftMargin = myWidth/20;
        lparams3.topMargin = myHeight/70;
        t1.setLayoutParams(lparams3);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t1.setTypeface(tf);
        t1.setText(getString(R.string.m_num_manos)+": ");
        
        TextView t2 = (TextView) dialog.findViewById(R.id.tregla01);
        RelativeLayout.LayoutParams lparams4 = new RelativeLayout.LayoutParams(t2.getLayoutParams());
        lparams4.addRule(RelativeLayout.BELOW, tsubtitulo.getId());
        // Each value sits in the same row as its label and to the label's right. Only the first
        // row carries the top margin.
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        lparams4.topMargin = myHeight/70;
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        t2.setText(res_nivel.num_manos + " / " + niv.num_manos);
        
        // each row sits below the label of the previous row
        TextView anterior = t1;
        t1 = (TextView) dialog.findViewById(R.id.tregla1);
        lparams3 = new RelativeLayout.LayoutParams(t1.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams3.leftMargin = myWidth/20;
        t1.setLayoutParams(lparams3);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t1.setTypeface(tf);
        t1.setText(getString(R.string.m_dif_puntos)+": ");
        
        t2 = (TextView) dialog.findViewById(R.id.tregla11);
        lparams4 = new RelativeLayout.LayoutParams(t2.getLayoutParams());
        // The value is placed below the previous label, not the previous value, so both columns
        // share row lines.
        lparams4.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        t2.setText(res_nivel.dif_puntos+"");
        
        anterior = t1;
        t1 = (TextView) dialog.findViewById(R.id.tregla2);
        lparams3 = new RelativeLayout.LayoutParams(t1.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams3.leftMargin = myWidth/20;
        t1.setLayoutParams(lparams3);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t1.setTypeface(tf);
        t1.setText(getString(R.string.m_puntos_actuales)+": ");
        t2 = (TextView) dialog.findViewById(R.id.tregla21);
        lparams4 = new RelativeLayout.LayoutParams(t2.getLayoutParams());
        lparams4.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        t2.setText(res_nivel.puntos+"");
        
        anterior = t1;
        t1 = (TextView) dialog.findViewById(R.id.tregla3);
        lparams3 = new RelativeLayout.LayoutParams(t1.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams3.leftMargin = myWidth/20;
        t1.setLayoutParams(lparams3);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t1.setTypeface(tf);
        t1.setText(getString(R.string.m_numero_pasar)+": ");
        t2 = (TextView) dialog.findViewById(R.id.tregla31);
        lparams4 = new RelativeLayout.LayoutParams(t2.getLayoutParams());
        lparams4.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        t2.setText(res_nivel.npasar+"");
        
        anterior = t1;
        t1 = (TextView) dialog.findViewById(R.id.tregla4);
        lparams3 = new RelativeLayout.LayoutParams(t1.getLayoutParams());
        lparams3.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams3.leftMargin = myWidth/20;
        t1.setLayoutParams(lparams3);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t1.setTypeface(tf);
        t1.setText(getString(R.string.m_numero_ases)+": ");
        t2 = (TextView) dialog.findViewById(R.id.tregla41);
        lparams4 = new RelativeLayout.LayoutParams(t2.getLayoutParams());
        lparams4.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        t2.setText(res_nivel.nases+"");
        
        TextView treglasnivel = (TextView) dialog.findViewById(R.id.treglasnivel);
        RelativeLayout.LayoutParams lparams5 = new RelativeLayout.LayoutParams(treglasnivel.getLayoutParams());
        lparams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // After the last row t1 is the tregla4 label, so this title goes under the whole table.
        // Adding a row means moving this rule to the new last label.
        lparams5.addRule(RelativeLayout.BELOW, t1.getId());
        lparams5.topMargin = myHeight/70;
        treglasnivel.setLayoutParams(lparams5);
        treglasnivel.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        treglasnivel.setTypeface(tf);
        treglasnivel.setText(getString(R.string.m_reglas_nivel));
        
        ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
        RelativeLayout.LayoutParams lparams2b = new RelativeLayout.LayoutParams(scroll.getLayoutParams());
        lparams2b.addRule(RelativeLayout.BELOW, treglasnivel.getId());
        lparams2b.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams2b.topMargin = myHeight/50;
        scroll.setLayoutParams(lparams2b);
        
        TextView treglas = (TextView) dialog.findViewById(R.id.treglas);
        treglas.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        treglas.setTypeface(tf2);
        treglas.setPadding(myWidth/30, myHeight/50, myWidth/30, myHeight/50);
        

        int n_manos = niv.num_manos; 
        
        String dif_puntos = "", puntos = "", reintento = "", sinpasar = "", num_ases = "";
        
        // -1 means the level has no such requirement
        dif_puntos = (niv.dif_puntos == -1)?"-":(niv.dif_puntos + "");
        puntos     = (niv.puntos     == -1 )?"-":(niv.puntos + "");
        reintento  = (niv.reintento )?(getString(R.string.l_si)):(getString(R.string.l_no));
        sinpasar   = (niv.sinpasar  )?(getString(R.string.l_si)):(getString(R.string.l_no));
        num_ases   = (niv.num_ases == -1)?"-":(niv.num_ases+"");
               
        String msj = getString(R.string.m_num_manos)+": "+n_manos+"\n"
        		   + getString(R.string.m_dif_puntos)+": "+dif_puntos+"\n"
        		   + getString(R.string.m_puntos_min)+": "+puntos+"\n"
        		   + getString(R.string.m_con_reintentos)+": "+reintento+"\n"
        		   + getString(R.string.m_sin_pasar)+": "+sinpasar+"\n"
        		   + getString(R.string.m_ases_min)+": "+num_ases;
        treglas.setText(msj);
        
        final Button baceptar = (Button) dialog.findViewById(R.id.baceptar);
        // A fixed size replaces the XML params entirely, so nothing from the layout file survives
        // for this button.
        RelativeLayout.LayoutParams lparams6 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        lparams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams6.addRule(RelativeLayout.BELOW, scroll.getId());
        lparams6.topMargin = myHeight/80;
        baceptar.setLayoutParams(lparams6);
        // Padding on the bottom only lifts the label inside the button image.
        baceptar.setPadding(0, 0, 0, myHeight/60);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        baceptar.setTypeface(tf);
        // The pressed drawable is swapped in on down and back on up. Returning false leaves the
        // event unconsumed, so the button's own touch handling still runs.
        baceptar.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect);
					// This reads the dialog field, not a local, so it cancels whichever dialog was
					// created last.
					dialog.cancel();
				}
				return false;
			}
        });
        dialog.show();
	}
	
	/**
	 * Asks whether to give up. Leaving costs one retry and closes the activity; cancelling only
	 * closes the dialog.
	 */
	private void cargaVentanaRendirse(){
    	Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_rendirse);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // With a height of 1920 this is 960 - 128 = 832 px tall.
        fondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2-myHeight/15));
        
        TextView tinfo = (TextView) dialog.findViewById(R.id.tinfo);
        RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
        lparams1.topMargin = myHeight/50;
        lparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tinfo.setLayoutParams(lparams1);
        tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        tinfo.setTypeface(tf);
        
        ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
        // The scroll area gets a fixed size. With 1080 x 1920 that is 810 x 448 px, so long text
        // scrolls rather than growing the dialog.
        RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/3-myHeight/10);
        lparams2.addRule(RelativeLayout.BELOW, tinfo.getId());
        lparams2.topMargin = myHeight/40;
        lparams2.leftMargin = myWidth/15;
        scroll.setLayoutParams(lparams2);
        
        TextView treintentos = (TextView) dialog.findViewById(R.id.treintentos);
        treintentos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        treintentos.setTypeface(tf2);
        
        RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.rel0);
        // The container for both buttons is half the screen width.
        RelativeLayout.LayoutParams lparams3 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/10);
        lparams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams3.addRule(RelativeLayout.BELOW, scroll.getId());
        lparams3.topMargin = myHeight/50;
        relative.setLayoutParams(lparams3);
        
        final Button bsalir = (Button) dialog.findViewById(R.id.bsalir);
        // Each button is a quarter of the width minus 1%: 270 - 10 = 260 px at a width of 1080.
        bsalir.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4 - myWidth/100, myHeight/13));
        bsalir.setPadding(0, 0, 0, myHeight/80);
        bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        bsalir.setTypeface(tf);
        
        final Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
        RelativeLayout.LayoutParams lparams4 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/100, myHeight/13);
        lparams4.leftMargin = myWidth/50;
        // bcancelar is placed right of bsalir inside rel0, so bsalir's id must stay set in the
        // layout.
        lparams4.addRule(RelativeLayout.RIGHT_OF, bsalir.getId());
        bcancelar.setLayoutParams(lparams4);
        bcancelar.setPadding(0, 0, 0, myHeight/80);
        bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        bcancelar.setTypeface(tf);
        
        // The listeners are attached after show(). That only works because the touches they handle
        // arrive later on the UI thread.
        dialog.show();
        
        bsalir.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);
					dialog.cancel();
					// giving up costs one retry
					SharedPreferences.Editor editor = pref.edit();
					// The stored count defaults to 3, so the first give-up writes 2. The value is
					// not clamped, so it keeps falling below zero on further give-ups.
					editor.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3)-1);
					// commit() writes synchronously, so the lowered count is stored before
					// finish() ends the activity.
					editor.commit();
					overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
					finish();
				}
				return false;
			}
        });
        
        bcancelar.setOnTouchListener(new View.OnTouchListener(){
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				if(event.getAction() == MotionEvent.ACTION_DOWN){
 					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect_press);
 				}else if(event.getAction() == MotionEvent.ACTION_UP){
 					bcancelar.setBackgroundResource(R.drawable.boton_verde_rect);
 					dialog.cancel();
 				}
 				return false;
 			}
         });
	}
	
	/**
	 * Reuses the single Toast from iniciaToast, which must run first or this throws
	 * NullPointerException. Each call swaps in a newly inflated view.
	 */
	private void cargaToast(String msj){
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast));
		TextView text = (TextView) layout.findViewById(R.id.text);
		// The text spans the full width and one twelfth of the height, centred, so the toast looks
		// like a banner.
		text.setLayoutParams( new RelativeLayout.LayoutParams(myWidth, myHeight/12));
		text.setGravity(Gravity.CENTER);
		text.setText(msj);
		text.setTypeface(tf);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
		toast.setView(layout);
		toast.show();
	}
	
	private void iniciaToast(){
		// The application context is used, so the toast is not tied to this activity's window.
		toast = new Toast(getApplicationContext());
		// Zero offsets place it flush with the top edge.
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
	}
}
