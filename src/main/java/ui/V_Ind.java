/*
 * Runs one table of a four-seat card game and drives every turn through delayed Handler callbacks
 * on the UI thread. onCreate reads the settings, finds and sizes the views, deals, fills the seats
 * and calls actualizaHabla. That call starts a loop: proximoHabla moves the turn on, and
 * actualizaHabla either waits for the local player's Tirar or Pasar buttons or, after TIEMPO, runs
 * siguienteHabla for a computer seat. carts (hands and the cards on the table), part (turn,
 * passes, results, points) and activa (how many cards a touch may raise) are shared by all of
 * these steps. When one seat is left, terminaRonda and terminaPartida score the round and show the
 * ranking. Choosing to play on calls nuevaPartida, which re-deals and opens the card exchange;
 * darCartaJugador and terminaIntercambio finish that exchange and hand the first turn to the seat
 * that came last.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;
import dto.DTOnivel;
import dto.DTOresnivel;

import log.Cartas;
import log.Partida;

import txl.Culo.R;
import util.Util;
import java.util.ArrayList;
import java.util.Locale;
import util.Avatares;
import android.util.Log;
import dto.DTOjug;
import java.util.Collections;
import java.util.Comparator;
import lista.JugsItemAdapter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout.LayoutParams;
import android.content.DialogInterface;
import android.widget.ScrollView;
import lista.MenuItemAdapter;
import android.view.ViewGroup;
import util.NivelSingle;

/**
 * Activity for the game table: reads rule and difficulty settings, builds the board, loads ads,
 * and plays the result overlays and sounds.
 *
 * Activity for a four-seat game. Seat 0 is the local player, whose name and avatar come from
 * preferences; seats 1 to 3 are computer players.
 *
 * Game table screen. Hand 0 in carts.imanos is the local player's, and seat ids run 0 to 3.
 *
 * Holds the views of this screen; adjust() sizes and places all of them from myWidth and myHeight.
 *
 * Activity whose dialogs size every view from myWidth and myHeight in pixels, so both must hold
 * the screen size before any dialog opens; at zero every view collapses to zero size. pref must be
 * set before the options or speed dialog, and part before the avatar dialog.
 *
 * Activity that builds its option dialogs in code, sizing every view from myWidth and myHeight in
 * pixels so the layout scales with the screen.
 *
 * Activity for the individual mode. It builds its dialogs and toast in code, and every size is a
 * pixel value taken from myWidth and myHeight, so both must be set before any of these methods
 * run. With zero, every width, margin and text size comes out 0.
 */
public class V_Ind extends Activity
{
	/**
	 * Loaded once in onCreate; terminaPartida shows it only when it has finished loading and a
	 * random draw comes out 3.
	 */
	private InterstitialAd interstitial;
	/**
	 * Rule flags, 1 meaning on and 0 off, set in onCreate from "tipo_reglas". PUEDE_IGUALAR is
	 * passed to carts.puedeIr and carts.puedeTirar, and HAY_SALTO decides whether repeating the
	 * table value sets part.salto. They are static, so a "tipo_reglas" value outside 0 to 3 leaves
	 * whatever an earlier instance stored.
	 */
	private static int PUEDE_IGUALAR = 1, HAY_SALTO = 1;
	private Util util;
	private ImageView barra;
	private ImageView madero;
	private ImageView mesa;
	private TextView tinfo;
	private TextView tresultado;
	private Dialog dialogAvatar;
	private Dialog dialog;
	private Button baccionPasar;
	private Button baccionTirar;
	private Button bajustes;
	private ImageView avatar;
	private ListView listaJugs;
	private Button bsi;
	private Button bno;

	/**
	 * 1-based level number read from "nivel_ind" by cargaAventuraInicial; it selects niv with
	 * NIVEL_ACTUAL - 1 and labels the adventure dialogs.
	 */
	int NIVEL_ACTUAL;                    
	/**
	 * niv holds the current level's requirements and res_nivel the counters gathered while playing
	 * it. Both are assigned only when "aventura" is 1, which is why every use of them is behind
	 * that same check or behind baventura, which adjust hides otherwise.
	 */
	DTOnivel niv;
	DTOresnivel res_nivel;
	private Button baventura;
	private Button bcerrar;
	private Button bcontinuar;
	private TextView tespera;
	
	/**
	 * Views of the local player's hand, index for index with carts.mano; higher indexes are
	 * brought to front later, so they draw over lower ones.
	 */
	private ImageView[] manos;
	/**
	 * Card backs of the three computer seats: row r shows seat r + 1, with ten views per row that
	 * actualizaNumeroAtras hides as cards leave.
	 */
	private ImageView[][] atras;
	/**
	 * Four table slots, showing carts.juego from slot 0 upward.
	 */
	private ImageView[] cartas;
	private TextView tjug;
	private TextView tjug1; 
	private TextView tjug2; 
	private TextView tjug3;
	private Button baccionDar;
	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	/**
	 * The single turn countdown; iniciaTimer cancels it before building the next one so two timers
	 * never write to ttiempohabla.
	 */
	private CountDownTimer countDown;
	
	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;
	private SharedPreferences pref;
	/**
	 * 0 makes a computer seat play whenever carts.puedeIr allows it, and 1 also asks
	 * carts.decideTirar; with any other value the seat passes even when it could play.
	 */
	private static int DIFICULTAD;
	
	/**
	 * Both hold the screen size in pixels from onCreate, and every layout, margin and text size in
	 * this class divides them.
	 */
	private int myHeight; //Height del terminal
	private int myWidth; //Width del terminal
	private Cartas carts;
	private Partida part;
	private boolean arrastre;
	private ImageView iexito; //imagenoso informativo
	private TextView tinfo1;
	private RelativeLayout relexito;
	private RelativeLayout relhabla;
	private RelativeLayout relhabla1;
	private TextView tinfo2;
	private TextView ttiempohabla;
	private TextView tinfohabla;
	private TextView texito;
	private ImageView irango;
	/**
	 * Delay in milliseconds between automatic steps. actualizaAjustes sets it to 3000 for normal
	 * speed and 1500 for fast; once the local player empties the hand while answering a play it
	 * becomes 500 until the next actualizaAjustes call, which terminaRonda makes.
	 */
	private int TIEMPO = 1500 ;
	private RelativeLayout reltermina;
	/**
	 * Selection mode read by onTouchEvent: 0 ignores touches, 1 allows up to four raised cards, 2
	 * up to two and 3 one.
	 */
	private int activa;
	private ImageView icartel;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	private ImageView ihabla;
	private TextView tnombrehabla;
	/**
	 * Assigned only by its initializer, so the order dialog's ultimoHabla > -1 test always passes.
	 */
	private int ultimoHabla = 0;
	private Toast toast;
	private ProgressBar progreso;
	
	/**
	 * Created in onCreate and released in onDestroy; each sonido method may swap its player for a
	 * new one in between.
	 */
	MediaPlayer mp_bien;  
	MediaPlayer mp_error;
	MediaPlayer mp_exito;
	MediaPlayer mp_carta;
	MediaPlayer mp_planto;
	
	/**
	 * rotate marks the seat whose turn it is on its rank image, and salto marks a seat being
	 * skipped.
	 */
	Animation rotate;
	Animation salto;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The window feature has to be requested before setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v_ind);
        
        //Obtenemos por pantalla el height y el widtd del dispositivo
      	DisplayMetrics displayMetrics = new DisplayMetrics();
      	// The screen size is read before init and adjust, because every size they set comes from
      	// myWidth and myHeight.
      	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);    
      	myHeight = displayMetrics.heightPixels ;
      	myWidth = displayMetrics.widthPixels;
        
        //Inicializa sincronas
		pref = getSharedPreferences(getString(R.string.pref_name),MODE_PRIVATE);
		util = new Util(this.getApplicationContext());
		carts = new Cartas();
		part = new Partida();
		
		mp_exito = MediaPlayer.create(this, R.raw.exito_epico);
        mp_carta = MediaPlayer.create(this, R.raw.repart);
        mp_bien = MediaPlayer.create(this, R.raw.exito);
        mp_error = MediaPlayer.create(this, R.raw.fuera);
        mp_planto  = MediaPlayer.create(this, R.raw.planto);
        
        rotate = AnimationUtils.loadAnimation(this, R.drawable.rotate);
        salto = AnimationUtils.loadAnimation(this, R.drawable.salto);
        
		// A missing "dificultad" reads as 0, the mode in which computer seats always play when
		// allowed.
		DIFICULTAD = pref.getInt("dificultad", 0);
		int reglas = pref.getInt("tipo_reglas", 0);
		// Mapping of "tipo_reglas": 0 keeps both rules on, 1 turns off matching, 2 turns off
		// skipping and 3 turns both off.
		if(reglas == 0)
		{
			PUEDE_IGUALAR = 1;
			HAY_SALTO  = 1;
		}
		else if(reglas == 1)
		{
			PUEDE_IGUALAR = 0;
			HAY_SALTO  = 1;
		}
		else if(reglas == 2)
		{
			PUEDE_IGUALAR = 1;
			HAY_SALTO  = 0;
		}
		else if(reglas == 3)
		{
			PUEDE_IGUALAR = 0;
			HAY_SALTO  = 0;
		}
		
		// Order matters. init finds the views and adjust sizes them; iniciaCartas deals before
		// iniciaPartida, which asks carts who starts; the view arrays are looked up before any
		// actualiza method uses them. actualizaHabla may post the first computer move after
		// TIEMPO.
		init();
		adjust();
		iniciaCartas();
		iniciaPartida();
		initCartas();
		initAtras();
		initMano();
		initJugadores();		
		actualizaAjustes();
		actualizaMano();
		actualizaJuego();
		actualizaHabla();
		actualizaAtras();
		
		// The exchange banner stays hidden until nuevaPartida shows it.
		icartel.setVisibility(View.GONE);
		
		// Banner ad in the layout, requested once per activity.
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.ads_intersitial));
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest2);
	    
	    // In adventure mode the intro dialog opens and the counters start from zero. res_nivel is
	    // built after the turn loop has started, but it is first read on a button touch or in a
	    // delayed callback, both of which run after onCreate returns.
	    if(pref.getInt("aventura", 0) == 1)
		{
			cargaAventuraInicial();
			res_nivel = new DTOresnivel(0, 0, 0, 0, 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases whichever player each field holds now, since the sonido methods replace them.
		mp_exito.release();
		mp_carta.release();
		mp_bien.release();
		mp_error.release();
		mp_planto.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
	    // Menu returns false so the system handles it; Back opens the in-game menu instead of
	    // closing the activity, and every other key is consumed.
	    switch(keyCode)
	    {
	    case KeyEvent.KEYCODE_MENU:
	    	return false;

	    case KeyEvent.KEYCODE_BACK:
	    	cargaVentanaMenu();
	    return true;
	    }
	    return true;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//Jugador intenta tirar una(s) determinada carta(s)
		if(activa > 0)
		{
			// Largest selection for this mode: activa 1 allows 4, 2 allows 2 and 3 allows 1.
			int numTirar = 4;
			
			if(activa == 2)
				numTirar = 2;
			else if(activa == 3)
				numTirar = 1;
		
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Scans from the last card down. ajustaManoPantalla brings higher indexes to
				// front, so where two cards overlap the one drawn on top is hit first; a touch in
				// the overlap of cards 3 and 4 selects card 4.
				int z = carts.numeroCartas() - 1; 
				boolean encontrado = false;
				while(z >= 0 && encontrado == false)
				{
					// The bounds come from the view's current layout, so a card raised by
					// subeCarta is hit at its raised position.
					if(carts.getCartaSeleccionada(z) == false && (event.getY() > manos[z].getTop() && event.getY() < manos[z].getBottom() && event.getX() > manos[z].getLeft() && event.getX() < manos[z].getRight()))
					{ 
						// At the limit, a touch on another card is still taken as found but raises
						// nothing, so it never reaches a card underneath.
						if(carts.numCartasSeleccionadas() < numTirar)
							subeCarta(z);
						encontrado = true; 
					}
					else if(carts.getCartaSeleccionada(z) == true && (event.getY() > manos[z].getTop() && event.getY() < manos[z].getBottom() && event.getX() > manos[z].getLeft() && event.getX() < manos[z].getRight()))
					{ 
						bajaCarta(z);
						encontrado = true; 
					}
					else
						z--;
				}
			}
		}
	    // Always returns false, leaving the event to default handling after the selection change.
	    return false;
	}  
	
	private void animacionExitoEpico()
	{
		// Each first place of the local player adds one to the stored "puntos_ind" count and
		// commits it before the animation.
		SharedPreferences.Editor editor = pref.edit();
		int pun = pref.getInt("puntos_ind", 0);
		pun++;
		editor.putInt("puntos_ind", pun);
		editor.commit();
		
		// Plays only when "sonido" is 1.
		sonidoExitoEpico();
		
		// tinfo1 and tinfo2 show the same text at the same place; tinfo1 carries the gradient
		// shader set in adjust.
		tinfo2.setText(getString(R.string.m_ganas_rey)+"!");
		tinfo1.setText(getString(R.string.m_ganas_rey)+"!");
		iexito.setImageResource(R.drawable.moneda_rey_f); //imagen a mostrar
		texito.setText(pref.getString("nombre", "jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		// One animation is shared by the three views so that they fade in together.
		Animation fadein = AnimationUtils.loadAnimation(V_Ind.this, R.drawable.fadein);
		
		tinfo1.setAnimation(fadein);
		tinfo2.setAnimation(fadein);
		relexito.setAnimation(fadein);
		
		// Particle bursts come from tinfo2 at 500, 750 and 1000 ms, and the overlay hides at 3000
		// ms. These delays are fixed and do not follow TIEMPO.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				// 50 particles whose time to live is 300 ms, sent once from tinfo2.
				new ParticleSystem(V_Ind.this, 50, R.drawable.star3, 300)
				.setSpeedRange(0.1f, 0.25f).oneShot(tinfo2, 50);
			}
		}, 500);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.star2, 600)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 25);
				
				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 300)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 25);
			}
		}, 750);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.star2, 300)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 25);
				
				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 600)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 25);
			}
		}, 1000);
		
		// Hides the overlay's three views. Calls that overlap share them, so the first pending
		// hide clears whichever text is showing.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				tinfo1.setVisibility(View.GONE);
				tinfo2.setVisibility(View.GONE);
				relexito.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	private void animacionExito()
	{
		// Second place: same overlay and timing as animacionExitoEpico but no stored point and
		// smaller bursts.
		sonidoExito();
		
		tinfo2.setText(getString(R.string.m_ganas_vice)+"!");
		tinfo1.setText(getString(R.string.m_ganas_vice)+"!");
		iexito.setImageResource(R.drawable.moneda_vicerey_f); //imagen a mostrar
		texito.setText(pref.getString("nombre", "jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		Animation fadein = AnimationUtils.loadAnimation(V_Ind.this, R.drawable.fadein);
		
		tinfo1.setAnimation(fadein);
		tinfo2.setAnimation(fadein);
		relexito.setAnimation(fadein);
		
		// Bursts of 25, then 15 and 15 particles, against 50, 50 and 50 for first place.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.star3, 300)
				.setSpeedRange(0.1f, 0.25f).oneShot(tinfo2, 25);
			}
		}, 500);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 15, R.drawable.star2, 600)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 15);
			}
		}, 750);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 15, R.drawable.star3, 600)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 15);
			}
		}, 1000);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				tinfo1.setVisibility(View.GONE);
				tinfo2.setVisibility(View.GONE);
				relexito.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
private void animacionErrorEpico()
	{
		// Last place reuses the error sound, with fly particles and counts matching
		// animacionExitoEpico.
		sonidoError();
		
		tinfo2.setText(getString(R.string.m_error_culo)+"!");
		tinfo1.setText(getString(R.string.m_error_culo)+"!");
		iexito.setImageResource(R.drawable.moneda_culo_f); //imagen a mostrar
		texito.setText(pref.getString("nombre", "jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		Animation fadein = AnimationUtils.loadAnimation(V_Ind.this, R.drawable.fadein);
		
		tinfo1.setAnimation(fadein);
		tinfo2.setAnimation(fadein);
		relexito.setAnimation(fadein);
		
		// First burst: 50 particles, as in the first-place animation.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 50, R.drawable.fly3, 300)
				.setSpeedRange(0.1f, 0.25f).oneShot(tinfo2, 50);
			}
		}, 500);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.fly2, 600)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 25);
				
				new ParticleSystem(V_Ind.this, 25, R.drawable.fly3, 300)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 25);
			}
		}, 750);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.fly2, 300)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 25);
				
				new ParticleSystem(V_Ind.this, 25, R.drawable.fly3, 600)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 25);
			}
		}, 1000);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				tinfo1.setVisibility(View.GONE);
				tinfo2.setVisibility(View.GONE);
				relexito.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	/**
	 * Same timing and particle counts as animacionExito, with a different image and particles.
	 */
	private void animacionError()
	{
		// Third place plays the same sound as last place.
		sonidoError();
		
		tinfo2.setText(getString(R.string.m_error_vice)+"!");
		tinfo1.setText(getString(R.string.m_error_vice)+"!");
		iexito.setImageResource(R.drawable.moneda_viceculo_f); //imagen a mostrar
		texito.setText(pref.getString("nombre", "jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		Animation fadein = AnimationUtils.loadAnimation(V_Ind.this, R.drawable.fadein);
		
		tinfo1.setAnimation(fadein);
		tinfo2.setAnimation(fadein);
		relexito.setAnimation(fadein);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 25, R.drawable.fly3, 300)
				.setSpeedRange(0.1f, 0.25f).oneShot(tinfo2, 25);
			}
		}, 500);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 15, R.drawable.fly2, 600)
				.setSpeedRange(0.1f, 0.3f).oneShot(tinfo2, 15);
			}
		}, 750);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				new ParticleSystem(V_Ind.this, 15, R.drawable.fly3, 600)
				.setSpeedRange(0.1f, 0.35f).oneShot(tinfo2, 15);
			}
		}, 1000);
		
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				tinfo1.setVisibility(View.GONE);
				tinfo2.setVisibility(View.GONE);
				relexito.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	//Efectos Sonido**********************************************************************************
	
	private void sonidoExitoEpico()
	{
		// A missing "sonido" key reads as 0, so no sound plays until it has been turned on.
		if(pref.getInt("sonido", 0) == 1)
		{
			// The condition is true whenever the field is not null, so every call stops, releases
			// and recreates the player and the sound starts from the beginning.
			if(mp_exito.isPlaying() || mp_exito != null)
			{
				mp_exito.stop();
				mp_exito.release();
				// MediaPlayer.create returns a prepared player, which start needs after the old
				// one has been stopped and released.
				mp_exito = MediaPlayer.create(V_Ind.this, R.raw.exito_epico);
			}
			// Reached whenever sound is on; the field now holds the freshly created player.
			mp_exito.start();            
		}
	}
	
	private void sonidoExito()
	{
		if(pref.getInt("sonido", 0) == 1)
		{
			if(mp_bien.isPlaying() || mp_bien != null)
			{
				mp_bien.stop();
				mp_bien.release();
				mp_bien = MediaPlayer.create(V_Ind.this, R.raw.exito);
			}
			mp_bien.start();          
		}
	}
	
	private void sonidoCarta()
	{
		if(pref.getInt("sonido", 0) == 1)
		{
			if(mp_carta.isPlaying() || mp_carta != null)
			{
				mp_carta.stop();
				mp_carta.release();
				mp_carta = MediaPlayer.create(V_Ind.this, R.raw.repart);
			}
			mp_carta.start();          
		}
	}
	
	private void sonidoPlanto()
	{
		if(pref.getInt("sonido", 0) == 1)
		{
			if(mp_planto.isPlaying() || mp_planto != null)
			{
				mp_planto.stop();
				mp_planto.release();
				mp_planto = MediaPlayer.create(V_Ind.this, R.raw.planto);
			}
			mp_planto.start();          
		}
	}
	
	private void sonidoError()
	{
		if(pref.getInt("sonido", 0) == 1)
		{
			if(mp_error.isPlaying() || mp_error != null)
			{
				mp_error.stop();
				mp_error.release();
				mp_error = MediaPlayer.create(V_Ind.this, R.raw.fuera);
			}
			mp_error.start();          
		}
	}


	private void iniciaPartida() {
		// Seat 0 takes its avatar and name from preferences; "jug" is the default name.
		avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
		tjug.setText(pref.getString("nombre", "jug"));

		// The same name and avatar index go into part so the speaker panel, ranking and dialogs
		// can show seat 0 like the other seats.
		part.nombres[0] = pref.getString("nombre", "jug");
		part.imagenes[0] = pref.getInt("ima", 0);

		// Each computer seat draws its gender on its own: 1 picks from the women's lists, anything
		// else from the men's. Name and avatar are drawn separately, with bounds 0 and length - 1,
		// and nothing keeps two seats from getting the same name.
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

		// Seat 2 is filled the same way as seat 1.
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

		// All four scores start at zero; terminaPartida adds to them after every round.
		part.puntos[0] = 0;
		part.puntos[1] = 0;
		part.puntos[2] = 0;
		part.puntos[3] = 0;

		// The first play of the game goes through carts.jugadaInicial or carts.puedeTirarInicial
		// instead of the normal rules.
		part.primeraRonda = true;
		part.salto = false;

		part.pasan = 0;

		// Needs the deal from iniciaCartas, which onCreate runs first, since carts decides who
		// starts.
		part.mano = carts.quienEmpiezaInicial();
		part.habla = part.mano;

		// resultados

		part.resultadoPartida = new int[4];
		// -1 in both arrays means no result yet; insertaResultadoPartida fills resultadoPartida as
		// seats empty their hands.
		part.posicionesPartida = new int[4];

		// estaEnResultadoPartida and quienFaltaResultado rely on the -1 marks left for seats that
		// are still playing.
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
		// Every seat starts counted at 10 cards; actualizaAtras reads carts.manos[1..3] to hide
		// card backs.
		for (int i = 0; i < 4; i++) {
			carts.manos[i] = 10;
		}

		for (int i = 0; i < 4; i++) {
			// The table starts empty, with " " marking each unused slot.
			carts.juego[i] = " ";
		}

		// Builds, shuffles and deals the deck in that order before the local hand is read.
		carts.iniciaCartasInd();

		carts.barajaCartasInd();
		carts.reparteCartas();

		// carts.mano holds drawable names for the ten hand views: a card string c becomes "carta_"
		// + c, and " " stays as an empty slot. decisionJugador removes the prefix again with
		// substring(6), six being the length of "carta_".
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
		// Computer move, in three cases: the opening play of the game, a lead onto an empty table,
		// or an answer to the cards on the table.
		if (part.primeraRonda) {
			part.primeraRonda = false;
			String[] jugada = new String[4];
			for (int i = 0; i < 4; i++) {
				// jugadaInicial is called once per slot and only element i of each result is kept.
				jugada[i] = carts.jugadaInicial(part.habla)[i];
			}

			// The cards leave the hand before they go on the table. nuevoHabla records who played
			// last so that, once three seats pass, actualizaHabla gives that seat the lead, and
			// pasan starts counting again.
			carts.quitaCartasJugada(part.habla, jugada);
			part.nuevoHabla = part.habla;
			part.pasan = 0;
			carts.setEnJuego(jugada);

			// proximoHabla moves the turn on and redraws.
			proximoHabla();
		}

		else if (carts.numeroEnJuego() == 0) {
			// Empty table: the seat leads with carts.jugadaEmpieza.
			String[] jugada = new String[4];
			for (int i = 0; i < 4; i++) {
				jugada[i] = carts.jugadaEmpieza(part.habla)[i];
			}

			carts.quitaCartasJugada(part.habla, jugada);
			part.nuevoHabla = part.habla;
			part.pasan = 0;
			carts.setEnJuego(jugada);

			// When the play empties the hand, waiting 300 ms lets the last cards show before the
			// result is recorded.
			if (carts.numeroCartasInd(part.habla) == 0) {
				// doy tiempo a poner la ultima carta con retardo del handler
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Records the finishing place, then updates that seat's rank coin, which
						// plays the overlay when it is seat 0.
						part.insertaResultadoPartida(part.habla);
						actualizaMonedaFinal(part.habla, part.posicionResultado(part.habla));

						// With one seat left the round ends; otherwise the lead passes to the next
						// seat still playing, since the finished seat can no longer take it back.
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

			// The table's card count and the value getNumeroCartasEnJuego returns are read before
			// any new play so the computer's answer can be checked and compared with them.
			int npjuegoPartida = carts.numeroEnJuego();
			int ncpjuegoPartida = carts.getNumeroCartasEnJuego();

			// puedeIr decides whether this seat has any legal answer under the matching rule.
			if (carts.puedeIr(part.habla, npjuegoPartida, ncpjuegoPartida, PUEDE_IGUALAR)) {

				// Difficulty 1 plays only when decideTirar agrees; difficulty 0 plays whenever it
				// is legal.
				if (DIFICULTAD == 1 && carts.decideTirar(part.habla, npjuegoPartida, ncpjuegoPartida)) {
					siguienteHablaTiraCartas(part.habla, npjuegoPartida, ncpjuegoPartida);
				}
				else if (DIFICULTAD == 0) {
					siguienteHablaTiraCartas(part.habla, npjuegoPartida, ncpjuegoPartida);
				}
				else {
					// A pass shows the bubble and adds one to pasan; three passes in a row clear
					// the table in actualizaHabla.
					cartelPaso(part.habla);
					part.pasan += 1;
					proximoHabla();
				}
			}
			else {
				// The seat cannot answer, so it passes the same way.
				cartelPaso(part.habla);
				part.pasan += 1;
				proximoHabla();
			}
		}
	}

	public void siguienteHablaTiraCartas(final int habla, int npjuegoPartida, int ncpjuegoPartida) {
		// jugadaRonda is called once per slot and element i of each result is kept.
		String[] jugada = new String[4];

		for (int i = 0; i < 4; i++) {
			jugada[i] = carts.jugadaRonda(habla, npjuegoPartida, ncpjuegoPartida)[i];
		}

		// Same bookkeeping as a lead: the cards leave the hand, this seat becomes the one to get
		// the lead back, and passes reset.
		carts.quitaCartasJugada(part.habla, jugada);
		part.nuevoHabla = part.habla;
		part.pasan = 0;
		carts.setEnJuego(jugada);

		// ncpjuegoPartida was read before setEnJuego. If the value after the play equals it and
		// skipping is on, part.salto makes actualizaHabla skip the next seat.
		if (ncpjuegoPartida == carts.getNumeroCartasEnJuego() && HAY_SALTO == 1) {
			// ha tirado las mismas cartas
			part.salto = true;
		}

		// An empty hand waits 300 ms, records the result, then ends the round or moves on, as in
		// siguienteHabla.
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
		// Pass: lowers any raised cards, hides the buttons, turns off touch selection and counts
		// one pass.
		if (accion == 0) { // plantar
			// Adventure mode counts the local player's passes; a level with sinpasar needs this to
			// stay 0.
			if (pref.getInt("aventura", 0) == 1) res_nivel.npasar++;

			sonidoPlanto();
			quitaCartasSeleccionadas();

			baccionTirar.setVisibility(View.GONE);
			baccionPasar.setVisibility(View.GONE);
			// activa 0 stops onTouchEvent from raising cards while other seats play.
			activa = 0;
			part.pasan += 1;

			proximoHabla();
		}

		else if (accion == 1) { // tirar cartas
			// With no card raised, Tirar does nothing and the buttons stay up.
			if (carts.hayCartaSeleccionada()) {
				// Collects the raised, non-empty hand cards in hand order with the "carta_" prefix
				// removed; at most four can be raised in play mode, so they fit the four-slot
				// jugada, padded with " ".
				ArrayList<String> cartasJugada = new ArrayList<String>();

				String[] jugada = new String[4];
				jugada[0] = " ";
				jugada[1] = " ";
				jugada[2] = " ";
				jugada[3] = " ";

				for (int i = 0; i < 10; i++) {
					if (!carts.mano[i].equals(" ") && carts.getCartaSeleccionada(i)) {
						cartasJugada.add(carts.mano[i].substring(6));
					}
				}

				for (int i = 0; i < cartasJugada.size(); i++) {
					jugada[i] = cartasJugada.get(i);
				}

				// The opening play is checked by puedeTirarInicial; an invalid choice lowers the
				// cards and plays the pass sound, and the turn stays with the player.
				if (part.primeraRonda) {
					if (carts.puedeTirarInicial(jugada)) {

						sonidoCarta();
						baccionTirar.setVisibility(View.GONE);
						baccionPasar.setVisibility(View.GONE);
						activa = 0;

						// carts.imanos[0] changes when the cards are removed, so carts.mano is
						// rebuilt from it to keep the drawable names matching the hand.
						carts.quitaCartasJugada(part.habla, jugada);
						for (int i = 0; i < 10; i++) {
							if (carts.imanos[0][i].equals(" ")) {
								carts.mano[i] = " ";
							}
							else {
								carts.mano[i] = "carta_" + carts.imanos[0][i];
							}
						}

						// Same bookkeeping as a computer play, and the opening-round flag is
						// cleared here.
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
					// Leading onto an empty table only requires that every chosen card have the
					// same number.
					if (carts.numeroEnJuego() == 0) {
						if (carts.mismoNumero(jugada)) {
							if (pref.getInt("aventura", 0) == 1) {
								// In adventure mode, plays whose numeroJugada is 1 add their card
								// count to nases, which nivelSuperado checks against niv.num_ases.
								if (carts.numeroJugada(jugada) == 1) res_nivel.nases += carts.cuantasCartasJugada(jugada);
							}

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

							// An empty hand ends this seat's round after 300 ms, as for computer
							// seats.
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
						// Table count and value are read before the play for the legality check
						// and the skip comparison.
						int npjuegoPartida = carts.numeroEnJuego();
						int ncpjuegoPartida = carts.getNumeroCartasEnJuego();
						// Answering a play: puedeTirar compares the chosen cards with the table
						// under the matching rule; a refusal lowers the cards and plays the pass
						// sound.
						if (carts.puedeTirar(jugada, npjuegoPartida, ncpjuegoPartida, PUEDE_IGUALAR)) {
							if (pref.getInt("aventura", 0) == 1) {
								if (carts.numeroJugada(jugada) == 1) res_nivel.nases += carts.cuantasCartasJugada(jugada);
							}

							sonidoCarta();
							baccionTirar.setVisibility(View.GONE);
							baccionPasar.setVisibility(View.GONE);
							activa = 0;

							// Seat 0 is named directly here, where the branches above pass
							// part.habla; both are 0 on the player's turn.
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

							// Repeating the table value sets the skip flag, as in
							// siguienteHablaTiraCartas.
							if (ncpjuegoPartida == carts.getNumeroCartasEnJuego() && HAY_SALTO == 1) {
								// ha tirado las mismas cartas
								part.salto = true;
							}

							// An empty hand ends this seat's round after 300 ms.
							if (carts.numeroCartasInd(part.habla) == 0) {

								// doy tiempo a poner la ultima carta con retardo del handler
								new Handler().postDelayed(new Runnable() {
									public void run() {
										// Speeds up the rest of the round once the player is out;
										// terminaRonda restores the chosen speed through
										// actualizaAjustes.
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
		// Finishing place of seat 0 last round, from 0 for first to 3 for last.
		int pres = part.posicionResultado(0);

		// First and last give two cards, second and third give one; any other place falls back to
		// two.
		int necesarias = 2;

		if (pres == 0) necesarias = 2;
		else if (pres == 3) necesarias = 2;
		else if (pres == 1) necesarias = 1;
		else if (pres == 2) necesarias = 1;

		// Nothing happens until exactly the needed number of cards is raised. For third and last
		// place nuevaPartida has already raised them and set activa to 0, so they cannot be
		// changed.
		if (carts.numCartasSeleccionadas() == necesarias) {

			// First place: the player gives the two raised cards and takes the best two from the
			// last seat, while second and third swap one card through intercambianUna. A Spanish
			// locale picks the _es banner.
			if (pres == 0) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe0_es);
				else
					icartel.setImageResource(R.drawable.recibe0);
				// posicionesPartida[3] is the seat that came last, as terminaPartida's scoring
				// shows.
				intercambiaDos(true, part.posicionesPartida[3]);
				// In this order second place gives its worst card and receives third place's best.
				intercambianUna();
				// retardo para que se vea el intercambio
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The swap stays on screen for TIEMPO before the hand is redrawn and play
						// starts.
						terminaIntercambio();
					}
				}, TIEMPO);
			}
			else if (pres == 1) {
				baccionDar.setVisibility(View.GONE);
				if (Locale.getDefault().getLanguage().equals("es")) icartel.setImageResource(R.drawable.recibe1_es);
				else
					icartel.setImageResource(R.drawable.recibe1);
				// Second place: the player gives one raised card for third place's best, while
				// first takes last place's two best for its two worst.
				intercambiaUna(true, part.posicionesPartida[2]);
				// First place gives its two worst and last place its two best.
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
				// Third place: the player gives the pre-raised card and takes second place's
				// worst, and first and last swap two as above.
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
				// Last place: the player gives the two pre-raised cards and takes first place's
				// two worst.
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
		// Seat 0 has no bubble; only seats 1 to 3 show one.
		if (jhabla == 1) tjug1.setVisibility(View.VISIBLE);
		else if (jhabla == 2) tjug2.setVisibility(View.VISIBLE);
		else if (jhabla == 3) tjug3.setVisibility(View.VISIBLE);

		// Text is set on all three labels, but only the passing seat's label was made visible.
		tjug1.bringToFront();
		tjug2.bringToFront();
		tjug3.bringToFront();

		tjug1.setText(getString(R.string.l_paso) + "!");
		tjug2.setText(getString(R.string.l_paso) + "!");
		tjug3.setText(getString(R.string.l_paso) + "!");

		// retardo para quitarlo
		new Handler().postDelayed(new Runnable() {
			// The hide runs after TIEMPO / 2, 750 ms at fast speed, and clears all three labels at
			// once.
			public void run() {
				tjug1.setVisibility(View.GONE);
				tjug2.setVisibility(View.GONE);
				tjug3.setVisibility(View.GONE);
			}
		}, TIEMPO / 2);
	}

	private void proximoHabla() {
		// Seats go round 0, 1, 2, 3, 0: from 3, habla + 1 is 4 and % 4 gives 0.
		part.habla++;
		part.habla = part.habla % 4;

		// A seat that has finished is stepped over: the turn jumps to the next seat still playing,
		// and npasan + 1 is added to pasan so that the three-pass test in actualizaHabla still
		// counts toward clearing the table.
		if (part.estaEnResultadoPartida(part.habla)) {
			int nhabla = part.siguienteEnJuego(part.habla);
			int npasan = part.cuantosSiguientesEnEJuego(part.habla);
			part.pasan += npasan + 1;
			part.habla = nhabla;

			// Both branches redraw the same four parts. actualizaHabla comes last because it may
			// post the next move or skip.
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
		// vuelcaResultadoPartida copies them into posicionesPartida (terminaPartida awards the points).
		int jugador = part.quienFaltaResultado();

		part.insertaResultadoPartida(jugador);
		actualizaMonedaFinal(jugador, part.posicionResultado(jugador));

		// copia el array de resultado en posicionesPartida
		part.vuelcaResultadoPartida();

		// Restores TIEMPO from the speed setting, undoing the 500 ms used after the player went
		// out, before the final redraw and the delayed terminaPartida.
		actualizaAjustes();
		actualizaMano();
		actualizaAtras();
		actualizaJuego();

		// The last results and coins stay on screen for TIEMPO before the summary replaces the
		// table.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				terminaPartida();
			}
		}, TIEMPO);

	}


	public void terminaIntercambio(){
		// Lowers the exchanged cards, then rebuilds carts.mano because the swaps changed
		// carts.imanos[0].
		quitaCartasSeleccionadas();
		for (int i = 0; i < 10; i++) {
			if (carts.imanos[0][i].equals(" ")) {
				carts.mano[i] = " ";
			} else {
				carts.mano[i] = "carta_" + carts.imanos[0][i];
			}
		}
		actualizaMano();

		// Hides the exchange banner once the swap has been shown.
		icartel.setVisibility(View.GONE);

		// The seat that came last round leads the new one; skip and pass state from the old round
		// are cleared.
		part.habla = part.posicionesPartida[3];
		part.salto = false;
		part.pasan = 0;
		// The copy into posicionesPartida is made before resultadoPartida is cleared, so the last
		// ranking is kept while the new round records fresh results.
		part.vuelcaResultadoPartida();
		// -1 again means no result, which estaEnResultadoPartida and quienFaltaResultado depend
		// on.
		for(int i = 0; i < 4; i++){
			part.resultadoPartida[i] = -1;
		}
		actualizaJuego();
		actualizaHabla();
		actualizaAtras();

		
	}
	
	private void terminaPartida(){
		// Points by place: +20, +10, -10, -20. If seat 2 came first, part.puntos[2] gains 20.
		part.puntos[part.posicionesPartida[0]] += 20;
		part.puntos[part.posicionesPartida[1]] += 10;
		part.puntos[part.posicionesPartida[2]] -= 10;
		part.puntos[part.posicionesPartida[3]] -= 20;


		// Adventure totals: one more hand played, the player's score, and the margin over the best
		// computer seat. The best starts at 0, so with others at 10, -10 and 20 and the player at
		// 30, max_pers is 20 and dif_puntos is 10; if all others are negative the margin is the
		// player's own score.
		if (pref.getInt("aventura",0 ) == 1){
			res_nivel.num_manos++;
			res_nivel.puntos = part.puntos[0];
			int max_pers = 0;
			for (int i = 1; i < 4; i++){
				if (part.puntos[i] > max_pers){
					max_pers = part.puntos[i];
				}
			}

			res_nivel.dif_puntos = res_nivel.puntos - max_pers;

		}

		Log.d("XXX", "TERMINA");


		// Hides every table view so the ranking screen takes its place.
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

		// Play-again and quit buttons; nuevaPartida and the bno handler react to them.
		bsi.setVisibility(View.VISIBLE);
		bno.setVisibility(View.VISIBLE);

		listaJugs.setVisibility(View.VISIBLE);
		tresultado.setVisibility(View.VISIBLE);
		tespera.setVisibility(View.VISIBLE);


		// Default prompt, replaced below when an adventure level ends.
		tespera.setText(getString(R.string.m_seguir_jugando));

		// Only once the level's number of hands has been played is the level judged; until then
		// the play-again prompt is kept.
		if (pref.getInt("aventura",0 ) == 1
				&& res_nivel.num_manos == niv.num_manos){
			// Opens the summary dialog, then the bottom area is switched to a single continue
			// button that closes the activity.
			cargaAventura();
			tresultado.setText(getString(R.string.m_resumen_nivel) + " " + NIVEL_ACTUAL);

			bsi.setVisibility(View.GONE);
			bno.setVisibility(View.GONE);

			bcontinuar.setVisibility(View.VISIBLE);

			// A pass raises "nivel_ind" by one while it is below 150 and resets retries to 3.
			if (nivelSuperado()){
				tespera.setText(getString(R.string.m_exito_nivel_1)+" "+NIVEL_ACTUAL+" "+getString(R.string.m_exito_nivel_2));
				SharedPreferences.Editor edit = pref.edit();

				if (pref.getInt("nivel_ind", 1) < 150) {
					edit.putInt("nivel_ind", pref.getInt("nivel_ind", 1) + 1);
				}

				edit.putInt("reintentos_ind", 3);
				edit.commit();
			}else{
				tespera.setText(getString(R.string.m_fallo_nivel)+" "+NIVEL_ACTUAL);
				SharedPreferences.Editor edit = pref.edit();
				// A failed level costs one retry from "reintentos_ind", which starts at 3 when
				// missing; this code sets no lower bound.
				edit.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3) - 1);
				edit.commit();
			}


		}

		reltermina.setVisibility(View.VISIBLE);

		// Fills the ranking list with the final points.
		recargaJugadoresTermina();

		// The ad shows only when it has loaded and Util.aleatorio(0, 3) returns 3.
		if (interstitial.isLoaded()) {
			int aleat = Util.aleatorio(0, 3);
			if(aleat == 3){
				interstitial.show();
			}
		}

	}

	private boolean nivelSuperado(){
		// Every requirement must hold, and a single failure leaves false.
		boolean sup = false;



		// Not enough hands played means the level is not passed yet.
		if(res_nivel.num_manos == niv.num_manos){

			// highest score among the other players, never below 0
			int max_pers = 0;
			for	(int i = 1; i < 4; i++) {
				if (part.puntos[i] > max_pers) {
					max_pers = part.puntos[i];
				}
			}
			// The player must have at least the best computer score, floored at 0. That makes both
			// res_nivel.puntos and dif_puntos at least 0, so a requirement of -1 in niv.dif_puntos
			// or niv.puntos always passes the checks below.
			if(res_nivel.puntos >= max_pers){

				// Example: with niv.dif_puntos 10 and niv.puntos 20, a player on 40 against 30, 0
				// and -20 has max_pers 30 and dif_puntos 10, so both checks pass.
				if (res_nivel.dif_puntos >= niv.dif_puntos) {

					if (res_nivel.puntos >= niv.puntos) {

						// A level with sinpasar requires zero passes; a level without it accepts
						// any count.
						if ((niv.sinpasar && res_nivel.npasar == 0)
							|| !niv.sinpasar){

							// nases starts at 0 and only grows, so a requirement of -1 always
							// passes.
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
		
		// Shows the table views again and hides the summary before the re-deal.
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


		// Ranking, prompt and end panel are hidden again.
		listaJugs.setVisibility(View.GONE);
		tresultado.setVisibility(View.GONE);
		tespera.setVisibility(View.GONE);


		tresultado.setVisibility(View.GONE);
		listaJugs.setVisibility(View.GONE);
		reltermina.setVisibility(View.GONE);
		
		// habla is set to 0 so the redraw below has a valid seat; terminaIntercambio sets the real
		// first seat.
		part.habla = 0;
		// resultadoPartida is not cleared here, so last round's places still choose the coins and
		// the exchange.
		iniciaCartas();
		

		// The views are looked up and laid out again for the new deal.
		initCartas();
		initAtras();
		initMano();
		initJugadores();

		// Redraws the hand in the player's chosen order, empties the table and resets the backs.
		// actualizaHabla is not called, so no turn starts before the exchange ends.
		actualizaMano();
		actualizaJuego();
		actualizaAtras();


		// The hand must be sorted by number before subeCarta, so that slots 9 and 8 are the last
		// cards in that order; it is redrawn so that the raised views show those cards.
		carts.ordenaCartasNumero();
		actualizaCartasMano();
		
		// Every seat shows last round's place on the plain coin images, without the final
		// animation.
		for(int i = 0; i < 4; i++){
			actualizaMonedaPartida(i, part.posicionResultado(i));
		}

		// The banner image and touch mode depend on the player's place last round.
		int posic = part.posicionResultado(0);
		
		// First place chooses two cards to give (activa 2) and second place one (activa 3).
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
			// Third and last place do not choose: activa 0 blocks touches and the highest card, or
			// the two highest, are raised from the number-sorted hand.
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

		// The Dar button and banner stay until darCartaJugador runs the swap.
		baccionDar.setVisibility(View.VISIBLE);
		icartel.setVisibility(View.VISIBLE);

	}

	private void initCartas() {
		// Views are looked up by name, "carta0" to "carta3", so the layout must hold these ids.
		cartas = new ImageView[4];
		
		for (int i = 0; i < 4; i++) {
			cartas[i] = ((ImageView) findViewById(getResources().getIdentifier(
					"carta" + i, "id", getPackageName())));
		}

		// Slot 0 sits at myWidth / 8 and each next slot is RIGHT_OF the previous one with a
		// myWidth / 25 gap. On 1080 x 1920 a slot is 172 x 230 px with top 384, left 135 and gaps
		// of 43.
		final RelativeLayout.LayoutParams lcarta0 = new RelativeLayout.LayoutParams(16*myWidth/100, 12*myHeight/100);		
		lcarta0.topMargin = myHeight/5;
		lcarta0.leftMargin = myWidth/8;
		cartas[0].setLayoutParams(lcarta0);
		// Slots start invisible; actualizaJuego shows only those holding cards.
		cartas[0].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta1 = new RelativeLayout.LayoutParams(16*myWidth/100, 12*myHeight/100);
		// Chaining with RIGHT_OF means moving slot 0 moves the whole row.
		lcarta1.addRule(RelativeLayout.RIGHT_OF,cartas[0].getId());
		lcarta1.topMargin = myHeight/5;
		lcarta1.leftMargin = myWidth/25;
		cartas[1].setLayoutParams(lcarta1);
		cartas[1].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta2 = new RelativeLayout.LayoutParams(16*myWidth/100, 12*myHeight/100);
		lcarta2.addRule(RelativeLayout.RIGHT_OF,cartas[1].getId());
		lcarta2.topMargin = myHeight/5;
		lcarta2.leftMargin = myWidth/25;
		cartas[2].setLayoutParams(lcarta2);
		cartas[2].setVisibility(View.INVISIBLE);
		
		final RelativeLayout.LayoutParams lcarta3 = new RelativeLayout.LayoutParams(16*myWidth/100, 12*myHeight/100);
		lcarta3.addRule(RelativeLayout.RIGHT_OF,cartas[2].getId());
		lcarta3.topMargin = myHeight/5;
		lcarta3.leftMargin = myWidth/25;
		cartas[3].setLayoutParams(lcarta3);
		cartas[3].setVisibility(View.INVISIBLE);
		
	}

	private void initAtras() {
		// Ids are "atras" + row + column, for example "atras19", and they stay unambiguous because
		// the row is always one digit.
		atras = new ImageView[3][10];


		// Rows are filled for seats 1, 2 and 3 in that order.
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 10; y++) {

				atras[x][y] = ((ImageView) findViewById(getResources()
						.getIdentifier("atras" + x + y, "id", getPackageName())));

			}

		}

		// dev is the running offset between one back and the next.
		int dev = 0;

		// Seat 1 runs up the right edge: each back is 6% by 7% of the screen, starting at 45% of
		// the height and rising by (11% of height) / 3. On a 1920 px height the tops run 864, 794,
		// and so on down to 234.
		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					6 * myWidth / 100, 7 * myHeight / 100);
			l_f.topMargin = 45 * myHeight / 100 - dev;
			l_f.leftMargin = myWidth - (6 * myWidth / 100);
			atras[0][y].setLayoutParams(l_f);
			dev = dev + ((11 * myHeight / 100) / 3);

			atras[0][y].setVisibility(View.VISIBLE);
		}

		dev = 0;

		// Seat 2 runs across the top at 6% of the height: backs are 12% by 4%, starting at 70% of
		// the width and moving left by (19% of width) / 3. On a 1080 px width the left edges run
		// from 756 down to 144 in steps of 68.
		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					12 * myWidth / 100, 4 * myHeight / 100);
			l_f.topMargin = 6 * myHeight / 100;
			l_f.leftMargin = 70 * myWidth / 100 - dev;
			atras[1][y].setLayoutParams(l_f);
			dev = dev + ((19 * myWidth / 100) / 3);

			atras[1][y].setVisibility(View.VISIBLE);
		}

		dev = 0;

		// Seat 3 mirrors seat 1 on the left edge; no leftMargin is set, so it stays at 0.
		for (int y = 0; y < 10; y++) {
			RelativeLayout.LayoutParams l_f = new RelativeLayout.LayoutParams(
					6 * myWidth / 100, 7 * myHeight / 100);
			l_f.topMargin = 45 * myHeight / 100 - dev;
			atras[2][y].setLayoutParams(l_f);
			dev = dev + ((11 * myHeight / 100) / 3);

			atras[2][y].setVisibility(View.VISIBLE);
		}

	}

	private void initMano() {
		// Ids "mano0" to "mano9" must exist in the layout.
		manos = new ImageView[10];
		for (int i = 0; i < 10; i++) {
				manos[i] = ((ImageView) findViewById(getResources()
						.getIdentifier("mano" + i, "id", getPackageName())));

		}
	}

	private void initJugadores() {
		// Seat buttons and avatars reappear after terminaPartida hid them.
		bjug1.setVisibility(View.VISIBLE);
		ijug1.setVisibility(View.VISIBLE);
		bjug2.setVisibility(View.VISIBLE);
		ijug2.setVisibility(View.VISIBLE);
		bjug3.setVisibility(View.VISIBLE);
		ijug3.setVisibility(View.VISIBLE);
		
		// Avatar indexes chosen in iniciaPartida become drawables through Avatares.getAvatar.
		ijug1.setImageResource(Avatares.getAvatar(part.imagenes[1]));
		ijug2.setImageResource(Avatares.getAvatar(part.imagenes[2]));
		ijug3.setImageResource(Avatares.getAvatar(part.imagenes[3]));
	}

	private void actualizaAjustes() {
		// "velocidad" 0, which is also the value when the key is missing, gives 3000 ms; any other
		// value gives 1500 ms.
		if (pref.getInt("velocidad", 0) == 0) {
			TIEMPO = 3000;
		} else {
			TIEMPO = 1500;
		}
		// "color_mesa" 0 or missing shows the green table; any other value shows the blue one.
		if (pref.getInt("color_mesa", 0) == 0) {
			mesa.setImageResource(R.drawable.mesa);
		} else {
			mesa.setImageResource(R.drawable.mesa_azul);
		}
	}

	private void actualizaMano() {
		
		// Raised cards are lowered first so no view stays raised over a card that moves during the
		// sort.
		quitaCartasSeleccionadas();
		// ordenaCartasVacias runs only while the hand has cards, before the chosen sort.
		if (carts.numeroCartas() > 0) {
			carts.ordenaCartasVacias();
		}

		// "tipo_orden" 0 sorts by number and suit; any other value, or a missing key, sorts by
		// number.
		if (pref.getInt("tipo_orden", 1) == 0) {
			carts.ordenaCartasNumeroPalo();
		} else {
			carts.ordenaCartasNumero();
		}
		// Only the first numeroCartas() views get images, which relies on the cards filling
		// indexes 0 upward after the sorts; each name must match a drawable or getDrawable throws.
		for (int i = 0; i < carts.numeroCartas(); i++) {
			manos[i].setImageDrawable(getResources().getDrawable(
					getResources().getIdentifier(carts.mano[i], "drawable",
							getPackageName())));
			manos[i].setVisibility(View.VISIBLE);
		}


			// Lays out the fan for this card count and hides the views beyond it.
			ajustaManoPantalla(carts.numeroCartas());


	}

	private void actualizaJuego() {
		// numeroEnJuego is how many table slots hold cards, filled from slot 0.
		int ncartas = carts.numeroEnJuego();

		// "carta_" + each table card must name a drawable, as in the hand.
		for (int i = 0; i < ncartas; i++) {
			Log.d("XXX", "pinta "+carts.juego[i]);
			cartas[i].setImageDrawable(getResources().getDrawable(
					getResources().getIdentifier("carta_" + carts.juego[i],
							"drawable", getPackageName())));

			cartas[i].setVisibility(View.VISIBLE);
		}
			// Positions the slots for this count so the play is centred, and shows them.
			ajustaJuegoPantalla(ncartas);

	}

	private void actualizaHabla() {
		// The speaker panel is shown on every call; the countdown text is hidden on the player's
		// own turn.
		tinfohabla.setVisibility(View.VISIBLE);
		tnombrehabla.setVisibility(View.VISIBLE);
		ihabla.setVisibility(View.VISIBLE);

		if (part.habla != 0) {
			ttiempohabla.setVisibility(View.VISIBLE);
		}else{
			ttiempohabla.setVisibility(View.INVISIBLE);
		}
		
		// Only on the player's turn does tinfo announce it.
		if (part.habla == 0) {
			tinfo.setVisibility(View.VISIBLE);
			tinfo.setText(getString(R.string.m_tu_turno));
		} else {
			tinfo.setVisibility(View.INVISIBLE);
		}

		tinfohabla.setText(getString(R.string.l_habla));
		tnombrehabla.setText(part.nombres[part.habla]);

		// An avatar index of -1 shows the plain silhouette.
		int ima = part.imagenes[part.habla];
		if (ima != -1) {
			ihabla.setImageResource(Avatares.getAvatar(ima));
		}else{
			ihabla.setImageResource(R.drawable.sombra);
		}
		
		// Starts the 4 s countdown from "00:03". onFinish does nothing, so the countdown never
		// ends a turn.
		ttiempohabla.setText("00:03");
		iniciaTimer(0, 4);
		
		if (part.habla == 0) {
			
			// On the player's turn all seat animations are cleared before a new one starts.
			irango.clearAnimation();
			irango1.clearAnimation();
			irango2.clearAnimation();
			irango3.clearAnimation();
			
			// A pending skip lands on the player: the message and jump animation show, the skip is
			// used up and counted as a pass, and after TIEMPO the turn moves on without the player
			// acting.
			if (HAY_SALTO == 1
					&& part.salto){
				tinfo.setText(getString(R.string.m_te_saltan));
				irango.startAnimation(salto);
				part.salto = false;
				// The skipped turn counts toward the three passes that clear the table.
				part.pasan++;
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						proximoHabla();
					}
				},TIEMPO);
			}else{
				// Three passes in a row mean everyone else gave up on this play: the table is
				// cleared, passes reset, and the seat that played last gets the lead.
				if (part.pasan >= 3){
					String[] vacio = new String[4];
					for(int i = 0; i < 4; i++){
						vacio[i] = " ";
					}
					// setEnJuego with four " " entries empties the table, so actualizaJuego hides
					// every slot.
					carts.setEnJuego(vacio);
					actualizaJuego();
					part.pasan = 0;
					// nuevoHabla was stored by the last play; if it is not 0 the delayed
					// actualizaHabla below runs that seat's turn.
					part.habla = part.nuevoHabla;

					// The new leader's rank coin spins while the cleared table stays on screen for
					// TIEMPO.
					if (part.habla == 0) {
						irango.startAnimation(rotate);
					} else if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}
					
					// After TIEMPO the backs, table and speaker are redrawn and actualizaHabla
					// runs again for the new leader with pasan at 0.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							actualizaAtras();
							actualizaJuego();
							actualizaHabla();
						}
					},TIEMPO);

				}else{
					// Normal turn: selection of up to four cards is allowed and the Tirar and
					// Pasar buttons appear.
					irango.startAnimation(rotate);
					activa = 1;
					baccionTirar.setVisibility(View.VISIBLE);
					baccionPasar.setVisibility(View.VISIBLE);
					// Pasar is disabled on an empty table because the leader has to play.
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

			// Clears the selected flag of the card dameCartaSeleccionada returns; the view's
			// margin is not changed here.
			if (carts.hayCartaSeleccionada()){
				carts.setCartaSeleccionada(carts.dameCartaSeleccionada(), false);
			}
			// Touches and buttons are turned off while a computer seat plays.
			activa = 0;
			baccionTirar.setVisibility(View.GONE);
			baccionPasar.setVisibility(View.GONE);


			// A pending skip lands on a computer seat: it jumps, the skip counts as a pass, and
			// after TIEMPO the next seat comes up.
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
				// Three passes clear the table and give the lead to the last seat that played, as
				// on the player's turn.
				if (part.pasan >= 3){
					String[] vacio = new String[4];
					for(int i = 0; i < 4; i++){
						vacio[i] = " ";
					}
					carts.setEnJuego(vacio);
					actualizaJuego();
					part.pasan = 0;
					// If nuevaPartida holds 0 here, no coin spins, but the delayed actualizaHabla
					// gives the player the lead.
					part.habla = part.nuevoHabla;

					// The coin of the seat about to lead spins during the pause.
					if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}
					
					// After TIEMPO the new leader's turn starts through actualizaHabla.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							actualizaAtras();
							actualizaJuego();
							actualizaHabla();
						}
					},TIEMPO);


				}else{

					// The current computer seat's coin spins while it "thinks" for TIEMPO.
					if (part.habla == 1) {
						irango1.startAnimation(rotate);
					} else if (part.habla == 2) {
						irango2.startAnimation(rotate);
					} else if (part.habla == 3) {
						irango3.startAnimation(rotate);
					}


					// The move runs after the pause; part.habla is checked again because it is
					// read when the delay ends.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// A value of -1 skips the move.
							if (part.habla != -1){
								siguienteHabla();
							}
						}
					},TIEMPO);

				}
				
			}
		}

	}
	
	private void actualizaAtras(){
		//PONEMOS TODAS LAS CARTAS VISIBLES Y LUEGO TAPAMOS SEGUN LA INFORMACION QUE TENEMOS
		for (int j=0; j<3;j++){
			// Every back is shown first, then actualizaNumeroAtras hides as many as each seat has
			// lost.
			for (int k=0; k<10;k++){
				atras[j][k].setVisibility(View.VISIBLE);
			}
		}
		// Each row gets its plain back image for its side: right, top, left.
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
		// Row 1 follows seat 2's count and row 2 seat 3's, as row 0 follows seat 1's.
		actualizaNumeroAtras(1, carts.manos[2]);
		actualizaNumeroAtras(2, carts.manos[3]);
		
		// The speaking seat's row switches to the highlighted back images; seat 0 has no row.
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
	
	private void ajustaJuegoPantalla(int nCartas){
		
		// Zero or four cards use the full four-slot row. For zero every slot ends hidden; for four
		// all are shown by the loop below.
		if (nCartas == 0 || nCartas == 4){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			// The top here is myHeight / 4, lower than the myHeight / 5 used by initCartas. On a
			// 1920 px height that is 480 against 384.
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
			// One card is centred: on a 1080 px width its left is 135 + 270 + 54 = 459, so its 172
			// px width centres at 545, near the middle at 540.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			params.leftMargin = myWidth/8 + myWidth/8*2 + myWidth/20;
			cartas[0].setLayoutParams(params);
			cartas[0].setVisibility(View.INVISIBLE);
		}else if (nCartas == 2){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
			params.topMargin = myHeight/4;
			// Two cards start at 270 + 72 = 342 px on a 1080 width; the pair spans 342 to 729 with
			// its 43 px gap.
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
			// Three cards start at 270 - 43 = 227 px and span to 829 on a 1080 width.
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
		
		// Only the first nCartas slots are made visible; counts of 1 to 3 leave the visibility of
		// higher slots as it was.
		for (int j=0; j<nCartas; j++){
			cartas[j].setVisibility(View.VISIBLE);
		}
	}
	
	private void ajustaManoPantalla(int nCartas){
		// acum is the left edge of the next card; its step grows as the hand shrinks so fewer
		// cards spread wider.
		int acum;
		// Ten cards start at the left edge and step (27% of width) / 3. On a 1080 px width the
		// step is 97, so the last card starts at 873 and its 216 px width ends near the right
		// edge.
		if (nCartas == 10){
			acum = 0;
			for (int j=0; j<nCartas;j++){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*20/100, myHeight*17/100);
				params.topMargin = myHeight*60/100;
				params.leftMargin = acum;
				manos[j].setLayoutParams(params);
				// Each card comes to front after the one before it, so higher indexes draw on top,
				// which onTouchEvent's downward scan relies on.
				acum = acum+(myWidth*27/100)/3;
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
			// The views beyond the hand are hidden; nine cards leave only index 9.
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
			// From five cards down the fan starts offset so the smaller hand sits toward the
			// centre; five start at 64 px on a 1080 width.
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
			// Four cards start at half of 26% of the width, 140 px on a 1080 width.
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
			// A single card starts at 40% of the width, 432 on a 1080 width, and its 216 px width
			// centres it at 540.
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
			// An empty hand hides all ten views. Counts above 10 or below 0 match no branch and
			// change nothing.
			for (int j=0; j<10;j++){
				manos[j].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void actualizaCartasMano(){
		// Redraws images only and keeps layout and visibility for indexes past the count; the
		// caller runs ajustaManoPantalla when the layout has to change.
		int i = 0;
		while (i < carts.numeroCartas()){
			manos[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
			manos[i].setVisibility(View.VISIBLE);
			i++;
		}
	}
	
	// Oculta las cartas que faltan alternando entre el extremo izquierdo y el derecho
	private void actualizaNumeroAtras (int nJug, int nAtras){
		// nAtras becomes the number of backs to hide: with 7 cards left, 3 are hidden.
		nAtras = 10-nAtras;
		
		// Hides alternately from the left end and the right end so the rest stay centred: for 7
		// cards left, indexes 0, 9 and 1 go, and 2 to 8 stay.
		int posDerecha = 9;
		int posIzquierda = 0;
		// 10 or more cards left give a count of 0 or less, so nothing is hidden.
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
		
	private void recargaJugadoresTermina(){
		//AQUI VOY RANKING A JUGADORES
		ArrayList<DTOjug> elems = new ArrayList<DTOjug>();
		//BASE: JUGADOR
		elems.add(new DTOjug(part.nombres[0], part.imagenes[0], "", 0, part.puntos[0]));
		//RESTO DE JUGADORES
		for (int i=1; i<4; i++){
			// Seat 0 is added first with flag 0 and the computer seats with 1, which the list
			// adapter receives as they are.
			elems.add(new DTOjug(part.nombres[i], part.imagenes[i], "", 1, part.puntos[i]));
		}
		
		//SORT de los DTO jugadores
        Collections.sort(elems, new Comparator<DTOjug>(){
        	// Highest points first. Collections.sort is stable, so on a tie seat 0 stays ahead of
        	// the computer seats.
        	public int compare(DTOjug m1, final DTOjug m2) {  
                final int puntos1 = m1.puntos;  
                final int puntos2 = m2.puntos;  
                // Negating the difference orders by descending points; the scores here stay far
                // below int overflow.
                return -(puntos1 - puntos2);
	    }  
	});
		
		// The adapter gets the screen size to size its rows.
		final JugsItemAdapter adaptador = new JugsItemAdapter(this, R.layout.lista_jugadores, elems, myHeight, myWidth);
		listaJugs.setAdapter(adaptador);
	}
	
	public void bajaCarta(int carta){
		// -1 means no card and is ignored.
		if (carta > -1){
	    	RelativeLayout.LayoutParams paramsIm = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
	    	// Edits the view's current layout params, keeping its left margin, and sets the top
	    	// back to 60% of the height, 1152 px on a 1920 height.
	    	paramsIm.setMargins(paramsIm.leftMargin, myHeight*60/100, paramsIm.rightMargin, paramsIm.bottomMargin);
	    	manos[carta].setLayoutParams(paramsIm);
	    	carts.setCartaSeleccionada(carta, false);
    	}
	}
	
	public void subeCarta(int carta){
		if (carta > -1){
	    	RelativeLayout.LayoutParams paramsIm = (RelativeLayout.LayoutParams) manos[carta].getLayoutParams();
	    	// A raised card sits 7% of the height higher: 1152 - 134 = 1018 px on a 1920 height.
	    	paramsIm.setMargins(paramsIm.leftMargin, myHeight*60/100-myHeight*7/100, paramsIm.rightMargin, paramsIm.bottomMargin);
	    	manos[carta].setLayoutParams(paramsIm);
	    	carts.setCartaSeleccionada(carta, true);
    	}
	}
	
	public void quitaCartasSeleccionadas(){
		// All ten indexes are checked, including empty ones.
		for (int i=0; i<10; i++){
			if (carts.estaSeleccionada(i)){
				bajaCarta(i);
			}
		}
	}
		
	//METODOS PARA ACTUALIZAR LOS CAMBIOS DE POSICION DE LOS JUGADORES
	public void actualizaMonedaFinal(int quien, int posicion){
		// All rank animations stop so a spin or jump from the turn loop does not stay on the
		// finished seat.
		irango.clearAnimation();
		irango1.clearAnimation();
		irango2.clearAnimation();
		irango3.clearAnimation();
		
		// Place 0 shows the first-place coin; for seat 0 it also plays the first-place overlay,
		// which stores one point.
		if (posicion == 0){ //PRIMERO
			if (quien == 0){
				irango.setImageResource(R.drawable.moneda_rey_f);
				// Only seat 0's results get an overlay and sound; computer seats only change their
				// coin.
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
	 * Same mapping as actualizaMonedaFinal with the plain coin images and no overlay, for the
	 * start of a round.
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

	// Objetos relacionados con las habilidades.-----------------------
	public void intercambiaUna(boolean mejores, int idJug) {
		// Cambia la carta seleccionada del jugador por la mejor o la peor del rival
		String[] cartas_jug = carts.imanos[0];
		// These are the same arrays carts holds, so the swap below changes carts.imanos directly;
		// the assignments at the end store the same references back.
		String[] cartas_rival = carts.imanos[idJug];
		// The first selected index is used directly on carts.imanos[0]; darCartaJugador calls this
		// only when exactly one card is selected.
		int[] seleccion = carts.getCartasSeleccionada();
		int[] aux;
		// true takes the rival's best card and false its worst.
		if (mejores == true) {
			aux = carts.dameMejores(1, idJug);
		} else {
			aux = carts.damePeores(1, idJug);
		}

		// Plain card strings move here; terminaIntercambio rebuilds the "carta_" names afterwards.
		String aux_carta = cartas_jug[seleccion[0]];
		cartas_jug[seleccion[0]] = cartas_rival[aux[0]];
		cartas_rival[aux[0]] = aux_carta;

		// Reassigns the arrays already in place, kept for symmetry with intercambiaDos.
		carts.imanos[0] = cartas_jug;
		carts.imanos[idJug] = cartas_rival;
	}

	public void intercambiaDos(boolean mejores, int idJug) {
		// Cambia las dos cartas seleccionadas del jugador por las mejores o las peores del rival
		String[] cartas_j = carts.imanos[0];
		// Same as intercambiaUna with the first two selected indexes and the rival's two best or
		// worst.
		String[] cartas_rival = carts.imanos[idJug];
		int[] seleccion = carts.getCartasSeleccionada();
		int[] aux;
		if (mejores == true) {
			aux = carts.dameMejores(2, idJug);
		} else {
			aux = carts.damePeores(2, idJug);
		}

		// Both player cards are saved before either index is overwritten.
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
		// resultadoPartida index 1 is the second-place seat and index 2 the third; at exchange
		// time they still hold last round's places.
		int idSeptimo = part.resultadoPartida[1];
		int idJap = part.resultadoPartida[2];
		String[] cartas_septimo = carts.imanos[idSeptimo];
		String[] cartas_jap = carts.imanos[idJap];
		// Second place gives its worst card and third place its best.
		int[] seleccion_sept = carts.damePeores(1, idSeptimo);
		int[] seleccion_jap = carts.dameMejores(1, idJap);
		// Plain three-step swap through aux.
		String aux = cartas_septimo[seleccion_sept[0]];
		cartas_septimo[seleccion_sept[0]] = cartas_jap[seleccion_jap[0]];
		cartas_jap[seleccion_jap[0]] = aux;
		carts.imanos[idSeptimo] = cartas_septimo;
		carts.imanos[idJap] = cartas_jap;
	}

	public void intercambianDos() {
		// Index 0 is first place and index 3 is last.
		int idLadron = part.resultadoPartida[0];
		int idCulo = part.resultadoPartida[3];
		String[] cartas_culo = carts.imanos[idCulo];
		String[] cartas_ladron = carts.imanos[idLadron];
		// First place gives its two worst and last place its two best.
		int[] seleccion_ladron = carts.damePeores(2, idLadron);
		int[] seleccion_culo = carts.dameMejores(2, idCulo);
		// Both of last place's cards are saved before they are overwritten.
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
		// A running countdown is cancelled so only one timer writes to ttiempohabla.
		if(countDown != null)
			countDown.cancel();
		int ini = inicio;
		// Length in milliseconds: iniciaTimer(0, 4) gives 4000.
		int total = (fin-ini)*1000;
		// Ticks every second; the first tick arrives with about 3999 ms left, which shows as 3 and
		// matches the "00:03" set before.
		countDown = new CountDownTimer(total, 1000){

			public void onTick(long millisUntilFinished) {
				// Whole seconds left; the "00:0" prefix fits single digits, which a 4 s timer
				// never exceeds.
				long sec = millisUntilFinished/1000;
				if(sec >= 0){
					ttiempohabla.setText("00:0" + sec);
				};
			}
			
			// Ending the countdown takes no action.
			public void onFinish() {
	
				}
			}.start();
	}
	
	// Inicialización de objetos IU.
	private void init() {

		// Preparamos los toasts
		iniciaToast();

		// Every view is found by id here, before adjust reads their layout params.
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
		// Button listeners swap the pressed background on DOWN and act on UP. Returning false lets
		// the button also process the event.
		bsi.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bsi.setBackgroundResource(R.drawable.boton_verde_rect_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bsi.setBackgroundResource(R.drawable.boton_verde_rect);
					// Play again: re-deals and opens the card exchange.
					nuevaPartida();
				}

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
					// In adventure mode, quitting goes through the surrender dialog, which costs a
					// retry; otherwise the activity closes with a fade.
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
		// Continue appears only after an adventure level's last hand and closes the activity.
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
					// Runs the exchange when the right number of cards is raised.
					darCartaJugador();
					

				}

				return false;
			}
		});
		
		// Dar stays hidden until nuevaPartida shows it.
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
					// Tirar plays the raised cards.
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
					// Pasar passes the turn.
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
					// The avatar dialog opens while the button is held and closes on release.
					// Button k shows seat (part.id_jug + k) % 4: with id_jug 0, bjug1 shows seat
					// 1.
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
					// The release cancels the dialog opened on press.
					dialogAvatar.cancel();
				}
				return false;
			}
		});
		
		bjug2 = (Button) findViewById(R.id.bjug2);
		// bjug2 shows seat (id_jug + 2) % 4.
		bjug2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
					// The close button opens the same menu as Back.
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
					// Opens the options dialog, which leads to the dialogs for each setting.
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
					// Opens the adventure summary; it needs niv and res_nivel, which exist only in
					// adventure mode, where adjust shows this button.
					cargaAventura();
				}
				return false;
			}
		});
	}

	// Sizes, positions and fonts of all views, scaled to the screen size.
	private void adjust() {

		// Both fonts are loaded from assets, one for labels and buttons, the other for the result
		// overlays.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Comix.ttf");

		// Top bar avatar, 120 x 137 px on a 1080 x 1920 screen, with the name to its right.
		LayoutParams paramsavatar = new RelativeLayout.LayoutParams(myWidth / 9, myHeight / 14);
		LayoutParams paramstjug = new RelativeLayout.LayoutParams(tjug.getLayoutParams());

		// The name keeps its layout size and is placed RIGHT_OF the avatar.
		paramstjug.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		paramstjug.leftMargin = myWidth / 50;
		paramstjug.topMargin = myHeight / 80;

		avatar.setLayoutParams(paramsavatar);
		tjug.setLayoutParams(paramstjug);
		tjug.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug.setTypeface(tf);

		LayoutParams paramsbcerrar = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		paramsbcerrar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsbcerrar.topMargin = myHeight / 140;
		paramsbcerrar.rightMargin = myWidth / 100;
		bcerrar.setLayoutParams(paramsbcerrar);

		LayoutParams paramsbajustes = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		// Top-right icons sit on a pitch of myWidth / 12 + myWidth / 100: on a 1080 width close is
		// at 980, settings at 880 and adventure at 780.
		paramsbajustes.leftMargin = myWidth - ((myWidth / 12 + myWidth / 100) * 2);
		paramsbajustes.topMargin = myHeight / 140;
		paramsbajustes.rightMargin = myWidth / 100;
		bajustes.setLayoutParams(paramsbajustes);

		LayoutParams paramsbaventura = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		// The adventure button sits one more step to the left.
		paramsbaventura.leftMargin = myWidth - ((myWidth / 12 + myWidth / 100) * 3);
		paramsbaventura.topMargin = myHeight / 140;
		paramsbaventura.rightMargin = myWidth / 100;
		baventura.setLayoutParams(paramsbaventura);
		// The adventure button shows only in adventure mode.
		if (pref.getInt("aventura", 0) == 0) {
			baventura.setVisibility(View.GONE);
		}
		else {
			baventura.setVisibility(View.VISIBLE);
		}

		// Top bar: full width, myHeight / 14 tall.
		LayoutParams barraParams = new RelativeLayout.LayoutParams(myWidth, (myHeight / 14));
		barra.setLayoutParams(barraParams);

		// Table height is myHeight - myHeight / 3 + myHeight / 30, 1344 px on a 1920 height, below
		// the bar.
		LayoutParams mesaParams = new RelativeLayout.LayoutParams(myWidth, myHeight - (myHeight / 3) + myHeight / 30);
		mesaParams.addRule(RelativeLayout.BELOW, barra.getId());
		mesa.setLayoutParams(mesaParams);

		// Seat 0's rank coin is a square of myWidth / 6, centred a little above mid-height.
		LayoutParams iRangoParams = new RelativeLayout.LayoutParams(myWidth / 6, myWidth / 6);
		iRangoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// myHeight / 2 - myHeight / 15 puts it at 832 px on a 1920 height.
		iRangoParams.topMargin = myHeight / 2 - myHeight / 15;
		irango.setLayoutParams(iRangoParams);

		// Wooden strip a third of the height below the table, where the hand fans sit.
		LayoutParams maderoParams = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
		maderoParams.addRule(RelativeLayout.BELOW, mesa.getId());
		madero.setLayoutParams(maderoParams);

		// Summary texts and panel stack below the ranking list.
		LayoutParams tesperaParams = new RelativeLayout.LayoutParams(tespera.getLayoutParams());
		tesperaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tesperaParams.addRule(RelativeLayout.BELOW, listaJugs.getId());
		tesperaParams.topMargin = myHeight / 40;
		tespera.setLayoutParams(tesperaParams);
		tespera.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		tespera.setTypeface(tf);

		LayoutParams tresultadoParams = new RelativeLayout.LayoutParams(tresultado.getLayoutParams());
		tresultadoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tresultadoParams.addRule(RelativeLayout.BELOW, barra.getId());
		tresultadoParams.topMargin = myHeight / 20;
		tresultado.setLayoutParams(tresultadoParams);
		tresultado.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		tresultado.setTypeface(tf);

		LayoutParams tinfoParams = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
		tinfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tinfoParams.addRule(RelativeLayout.BELOW, barra.getId());
		tinfoParams.topMargin = myHeight / 12;
		tinfo.setLayoutParams(tinfoParams);
		tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		tinfo.setTypeface(tf);

		// Exchange banner: half the width, centred, myHeight / 6 below the bar.
		LayoutParams icarteParams = new RelativeLayout.LayoutParams(myWidth / 2, myHeight / 7);
		icarteParams.addRule(RelativeLayout.BELOW, barra.getId());
		icarteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		icarteParams.topMargin = myHeight / 6;
		icartel.setLayoutParams(icarteParams);

		// Ranking list: two thirds of the width, centred below the bar.
		LayoutParams listaParams = new RelativeLayout.LayoutParams(myWidth / 3 * 2, ((myHeight / 4)) + myHeight / 30);
		listaParams.addRule(RelativeLayout.BELOW, barra.getId());
		listaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listaParams.topMargin = myHeight / 8;
		listaJugs.setLayoutParams(listaParams);

		// Speaker panel in the right third under the table, beside the action buttons.
		LayoutParams relhablaParams = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 8);
		relhablaParams.leftMargin = myWidth / 3 * 2;
		relhablaParams.addRule(RelativeLayout.BELOW, mesa.getId());
		relhabla.setLayoutParams(relhablaParams);

		LayoutParams relhabla1Params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 8);
		relhabla1.setLayoutParams(relhabla1Params);

		LayoutParams ihablaParams = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		ihablaParams.leftMargin = myWidth / 60;
		ihablaParams.topMargin = myHeight / 80;
		ihabla.setLayoutParams(ihablaParams);
		// Speaker views start invisible; actualizaHabla shows them.
		ihabla.setVisibility(View.INVISIBLE);

		LayoutParams tinfohablaParams = new RelativeLayout.LayoutParams(myWidth / 3, tinfohabla.getLayoutParams().height);
		tinfohablaParams.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
		tinfohablaParams.leftMargin = myWidth / 60;
		tinfohabla.setLayoutParams(tinfohablaParams);
		tinfohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4) / 100);
		tinfohabla.setVisibility(View.INVISIBLE);
		tinfohabla.setTypeface(tf);

		LayoutParams ttiempohablaParams = new RelativeLayout.LayoutParams(myWidth / 3, ttiempohabla.getLayoutParams().height);
		ttiempohablaParams.addRule(RelativeLayout.BELOW, tinfohabla.getId());
		ttiempohablaParams.addRule(RelativeLayout.RIGHT_OF, ihabla.getId());
		ttiempohablaParams.leftMargin = myWidth / 60;
		ttiempohablaParams.topMargin = myHeight / 80;
		ttiempohabla.setLayoutParams(ttiempohablaParams);
		ttiempohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4) / 100);
		ttiempohabla.setVisibility(View.INVISIBLE);
		ttiempohabla.setTypeface(tf);

		LayoutParams tnombrehablaParams = new RelativeLayout.LayoutParams(myWidth / 3, tnombrehabla.getLayoutParams().height);
		tnombrehablaParams.addRule(RelativeLayout.BELOW, ihabla.getId());
		tnombrehablaParams.leftMargin = myWidth / 60;
		tnombrehabla.setLayoutParams(tnombrehablaParams);
		tnombrehabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 4) / 100);
		tnombrehabla.setVisibility(View.INVISIBLE);
		tnombrehabla.setTypeface(tf);

		// Tirar and Pasar split the left two thirds below the table, 360 px each on a 1080 width.
		LayoutParams baccionTirarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2) / 2, myHeight / 8);
		baccionTirarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionTirar.setLayoutParams(baccionTirarParams);
		baccionTirar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionTirar.setTypeface(tf);
		baccionTirar.setPadding(0, 0, 0, myHeight / 60);

		// Pasar sits RIGHT_OF Tirar.
		LayoutParams baccionPasarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2) / 2, myHeight / 8);
		baccionPasarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionPasarParams.addRule(RelativeLayout.RIGHT_OF, baccionTirar.getId());
		baccionPasar.setLayoutParams(baccionPasarParams);
		baccionPasar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionPasar.setTypeface(tf);
		baccionPasar.setPadding(0, 0, 0, myHeight / 60);

		// Dar spans both halves at the same spot; it shows only during the exchange, when Tirar
		// and Pasar are hidden.
		LayoutParams baccionDarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2), myHeight / 8);
		baccionDarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionDar.setLayoutParams(baccionDarParams);
		baccionDar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionDar.setTypeface(tf);
		baccionDar.setPadding(0, 0, 0, myHeight / 60);

		// Seat 1 is on the right: the button and the avatar share one square so the avatar covers
		// its touch area, the coin is to the left and the pass label further left.
		LayoutParams bjug1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		bjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		bjug1Params.topMargin = myHeight / 12;
		bjug1Params.leftMargin = myWidth - (myWidth / 8);
		bjug1.setLayoutParams(bjug1Params);

		LayoutParams ijug1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		ijug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug1Params.topMargin = myHeight / 12;
		ijug1Params.leftMargin = myWidth - (myWidth / 8);
		ijug1.setLayoutParams(ijug1Params);

		// Coin one square to the left of seat 1's avatar.
		LayoutParams irango1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		irango1Params.addRule(RelativeLayout.BELOW, barra.getId());
		irango1Params.topMargin = myHeight / 12;
		irango1Params.leftMargin = myWidth - ((myWidth / 8) * 2);
		irango1.setLayoutParams(irango1Params);

		// Label a quarter width wide, left of the coin.
		LayoutParams tjug1Params = new RelativeLayout.LayoutParams(myWidth / 4, myWidth / 8);
		tjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug1Params.leftMargin = myWidth - ((myWidth / 4) + (myWidth / 8));
		tjug1Params.topMargin = myHeight / 12;
		tjug1.setLayoutParams(tjug1Params);
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 6) / 100);
		tjug1.setGravity(Gravity.CENTER);
		tjug1.setTypeface(tf);

		// Seat 2 is near the top left, directly under the bar.
		LayoutParams bjug2Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		bjug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		bjug2Params.leftMargin = myWidth / 8;
		bjug2.setLayoutParams(bjug2Params);

		LayoutParams ijug2Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		ijug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug2Params.leftMargin = myWidth / 8;
		ijug2.setLayoutParams(ijug2Params);

		LayoutParams irango2Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		irango2Params.addRule(RelativeLayout.BELOW, barra.getId());
		irango2Params.leftMargin = (myWidth / 8) * 2;
		irango2.setLayoutParams(irango2Params);

		LayoutParams tjug2Params = new RelativeLayout.LayoutParams(myWidth / 4, myWidth / 8);
		tjug2Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug2Params.addRule(RelativeLayout.RIGHT_OF, bjug2.getId());
		tjug2.setLayoutParams(tjug2Params);
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		tjug2.setGravity(Gravity.CENTER);
		tjug2.setTypeface(tf);

		// Seat 3 is on the left edge, a third of the height below the bar.
		LayoutParams bjug3Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		bjug3Params.addRule(RelativeLayout.BELOW, barra.getId());
		bjug3Params.topMargin = myHeight / 3;
		bjug3.setLayoutParams(bjug3Params);

		LayoutParams ijug3Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		ijug3Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug3Params.topMargin = myHeight / 3;
		ijug3.setLayoutParams(ijug3Params);

		LayoutParams irango3Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		irango3Params.addRule(RelativeLayout.BELOW, barra.getId());
		irango3Params.topMargin = myHeight / 3;
		irango3Params.leftMargin = myWidth / 8;
		irango3.setLayoutParams(irango3Params);

		LayoutParams tjug3Params = new RelativeLayout.LayoutParams(myWidth / 4, myWidth / 8);
		tjug3Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug3Params.addRule(RelativeLayout.RIGHT_OF, bjug3.getId());
		tjug3Params.topMargin = myHeight / 3;
		tjug3.setLayoutParams(tjug3Params);
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		tjug3.setGravity(Gravity.CENTER);
		tjug3.setTypeface(tf);

		// The progress spinner is only sized and hidden.
		LayoutParams progressParams = new RelativeLayout.LayoutParams(myWidth / 14, myWidth / 14);
		progressParams.addRule(RelativeLayout.BELOW, barra.getId());
		progressParams.leftMargin = myWidth / 40;
		progressParams.topMargin = myWidth / 40;
		progreso.setLayoutParams(progressParams);
		progreso.setVisibility(View.GONE);

		// End-of-game panel under the prompt, hidden until terminaPartida.
		LayoutParams terminaParams = new RelativeLayout.LayoutParams((myWidth / 3) * 2, myHeight / 4);
		terminaParams.addRule(RelativeLayout.BELOW, tespera.getId());
		terminaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		terminaParams.topMargin = myWidth / 40;
		reltermina.setLayoutParams(terminaParams);
		reltermina.setVisibility(View.GONE);

		// Yes and No each take a third of the width less a fiftieth, with a myWidth / 25 gap.
		LayoutParams bsiParams = new RelativeLayout.LayoutParams((myWidth / 3) - myWidth / 50, myHeight / 10);
		bsi.setLayoutParams(bsiParams);
		bsi.setPadding(0, 0, 0, myHeight / 60);
		bsi.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		bsi.setTypeface(tf);

		LayoutParams bnoParams = new RelativeLayout.LayoutParams((myWidth / 3) - myWidth / 50, myHeight / 10);
		bnoParams.addRule(RelativeLayout.RIGHT_OF, bsi.getId());
		bnoParams.leftMargin = myWidth / 25;
		bno.setLayoutParams(bnoParams);
		bno.setPadding(0, 0, 0, myHeight / 60);
		bno.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		bno.setTypeface(tf);

		// Continue takes the width of both buttons.
		LayoutParams bcontinuarParams = new RelativeLayout.LayoutParams((myWidth / 3) * 2, myHeight / 10);
		bcontinuar.setLayoutParams(bcontinuarParams);
		bcontinuar.setPadding(0, 0, 0, myHeight / 60);
		bcontinuar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		bcontinuar.setTypeface(tf);

		// Result overlay texts use the second font at 8% of the width and start hidden.
		LayoutParams tinfo1Params = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		tinfo1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tinfo1Params.topMargin = myHeight / 4;
		tinfo1.setLayoutParams(tinfo1Params);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 8 / 100);
		tinfo1.setTypeface(tf2);
		tinfo1.setGravity(Gravity.CENTER);
		tinfo1.setVisibility(View.GONE);
		// The gradient runs over a fixed 250 px from the top of the text and is not scaled to the
		// screen; CLAMP keeps the end colour below that.
		LinearGradient test = new LinearGradient(0.f, 0.f, 0.f, 250.f, new int[] { Color.parseColor("#AE8913"), Color.parseColor("#FFEEB5") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		tinfo1.getPaint().setShader(test);

		LayoutParams tinfo2Params = new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
		tinfo2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tinfo2Params.topMargin = myHeight / 4;
		tinfo2.setLayoutParams(tinfo2Params);
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 8 / 100);
		tinfo2.setTypeface(tf2);
		tinfo2.setGravity(Gravity.CENTER);
		tinfo2.setVisibility(View.GONE);

		// Overlay row with coin and player name below tinfo2, hidden until an animation shows it.
		LayoutParams relexitoParams = new RelativeLayout.LayoutParams(myWidth / 2, myWidth / 8);
		relexitoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relexitoParams.addRule(RelativeLayout.BELOW, tinfo2.getId());
		relexito.setLayoutParams(relexitoParams);
		relexito.setGravity(Gravity.CENTER);
		relexito.setVisibility(View.GONE);

		LayoutParams iexitoParams = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		iexito.setLayoutParams(iexitoParams);

		LayoutParams texitoParams = new RelativeLayout.LayoutParams(texito.getLayoutParams());
		texitoParams.addRule(RelativeLayout.RIGHT_OF, iexito.getId());
		texitoParams.topMargin = myHeight / 75;
		texitoParams.leftMargin = myWidth / 50;
		texito.setLayoutParams(texitoParams);
		texito.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 8) / 100);
		texito.setTypeface(tf);

		// The bar and its controls come to front so the table and card views never cover them.
		barra.bringToFront();
		avatar.bringToFront();
		tjug.bringToFront();
		avatar.bringToFront();
		bcerrar.bringToFront();
		bajustes.bringToFront();
		baventura.bringToFront();
	}

    private void cargaVentanaAvatar(final int pos){
    	// The dialog is rebuilt on every press and stored in dialogAvatar, so the release handler
    	// cancels this instance.
    	Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
    	dialogAvatar = new Dialog (this, R.style.cust_dialog);
    	dialogAvatar.setContentView(R.layout.dialog_avatar_partida);
    	
    	ImageView ifondo = (ImageView)dialogAvatar.findViewById(R.id.fondo);
    	// Background three quarters of the width and a seventh of the height.
    	ifondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3,myHeight/7));

    	ImageView iavatar = (ImageView)dialogAvatar.findViewById(R.id.imagenavatar);
    	RelativeLayout.LayoutParams lavatar = new RelativeLayout.LayoutParams(myHeight/9,myHeight/9);
    	lavatar.topMargin = myHeight/80;
    	lavatar.leftMargin = myWidth/60;
    	iavatar.setLayoutParams(lavatar);
    	// Needs part filled by iniciaPartida for seat pos.
    	iavatar.setImageResource(Avatares.getAvatar(part.imagenes[pos]));

    	TextView tavatar = (TextView)dialogAvatar.findViewById(R.id.tnombreavatar);
    	RelativeLayout.LayoutParams ltavatar = new RelativeLayout.LayoutParams(tavatar.getLayoutParams());
    	ltavatar.topMargin = myHeight/75;
    	ltavatar.leftMargin = myWidth/50;
    	ltavatar.addRule(RelativeLayout.RIGHT_OF, iavatar.getId());
    	tavatar.setLayoutParams(ltavatar);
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
    	// Points use "%,d", which groups digits by the default locale: 12345 shows as "12,345" in
    	// English.
    	tpuntos.setText(String.format("%,d",part.puntos[pos]) + " ");
    	tpuntos.setTypeface(font);
    	
    	ImageView ifichas = (ImageView)dialogAvatar.findViewById(R.id.amarraco);
    	RelativeLayout.LayoutParams lifichas = new RelativeLayout.LayoutParams(myHeight/32,myHeight/32);
    	lifichas.addRule(RelativeLayout.BELOW, tavatar.getId());
    	lifichas.addRule(RelativeLayout.RIGHT_OF, tpuntos.getId());
    	lifichas.topMargin = myHeight/60;
    	ifichas.setLayoutParams(lifichas);
    	
       	// Both listeners are empty.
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
		// Reassigns the shared dialog field; the option buttons cancel it through that field
		// before opening the next dialog, which reassigns it again.
		dialog = new Dialog (this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_opciones_mesa);
    	
    	ImageView ifondo = (ImageView)dialog.findViewById(R.id.fondo);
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
    	// Icons are myHeight / 10 - myHeight / 100 square, 173 px on a 1920 height.
    	RelativeLayout.LayoutParams liorden = new RelativeLayout.LayoutParams(myHeight/10 - myHeight/100,myHeight/10 - myHeight/100);
    	liorden.topMargin = myHeight/12;
    	liorden.leftMargin = myWidth/11;
    	iorden.setLayoutParams(liorden);
    	// A missing key reads as 1, as where the hand is sorted, and any nonzero value shows the second image.
    	if (pref.getInt("tipo_orden", 1) == 0)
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
    	livelocidad.addRule(RelativeLayout.BELOW, borden.getId());
    	livelocidad.topMargin = myHeight/60;
    	livelocidad.leftMargin = myWidth/11;
    	ivelocidad.setLayoutParams(livelocidad);
    	// Icons show the current setting: "velocidad" 0 shows normal speed, anything else the fast
    	// icon.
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
    	// "sonido" 0 or missing shows sound off.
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
    	// "color_mesa" 0 or missing shows green.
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

    	// The rules row has no state icon.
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
					// The options dialog is cancelled before the next one opens, because the next
					// one replaces the dialog field.
					dialog.cancel();
					cargaVentanaSonido();
				}
				return false;
			}
		});


    	// The order, speed, colour and rules buttons follow the same pattern and open their own
    	// dialogs.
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
    	// Listeners are attached before the dialog shows.
    	dialog.show();
	}
	
	private void cargaVentanaVelocidad(){
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		dialog = new Dialog (this, R.style.cust_dialog);
		// Speed dialog: normal stores 0 and fast stores 1.
		dialog.setContentView(R.layout.dialog_velocidad);
    	
    	ImageView ifondo = (ImageView)dialog.findViewById(R.id.fondo);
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
					// The field still holds this dialog, so cancel closes it.
					dialog.cancel();

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("velocidad",0);//0 = normal, 1 = rapido
					editor.commit();
					// actualizaAjustes applies the new TIEMPO at once; delays already posted keep
					// the old length.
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
					// Fast speed makes TIEMPO 1500.
					editor.putInt("velocidad",1);//0 = normal, 1 = rapido
					editor.commit();
					actualizaAjustes();
				}
				return false;
			}
		});
		dialog.show();
	}
	/////////////////// DIALOGOS
	private void cargaVentanaColor(){
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		// Colour dialog: green stores 0 and blue 1, and the table image changes at once through
		// actualizaAjustes.
		dialog = new Dialog(this, R.style.cust_dialog);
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
	    titulo.setText(getString(R.string.m_color_mesa));
		ImageView iverde = (ImageView)dialog.findViewById(R.id.iverde);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		iverde.setLayoutParams(params);
		final Button bverde = (Button)dialog.findViewById(R.id.bverde);
		params = new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.RIGHT_OF, iverde.getId());
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/70;
		bverde.setLayoutParams(params);
	    bverde.setPadding(0, 0, 0, myHeight/60);
	    bverde.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
	    bverde.setTypeface(tf);
		ImageView iazul = (ImageView)dialog.findViewById(R.id.iazul);
		params = new RelativeLayout.LayoutParams(myHeight/10-myHeight/100, myHeight/10-myHeight/100);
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
		bverde.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (eventAction == MotionEvent.ACTION_DOWN){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// 0 selects the green table image.
					editor.putInt("color_mesa", 0);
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
				if (eventAction == MotionEvent.ACTION_DOWN){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// 1 selects the blue table image.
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
		// Reuses the colour dialog's layout and its ids, replacing the images and texts with sound
		// on and off.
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
		// The "verde" row here means sound on.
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
				if (eventAction == MotionEvent.ACTION_DOWN){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bverde.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// Turning sound on stores 1, which each sonido method reads on every call.
					editor.putInt("sonido", 1);
			        editor.commit();
			        // The sound flag does not depend on this call; it takes effect at the next
			        // sound.
			        actualizaAjustes();
				}
	        return false;
			}
	    });
		bazul.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (eventAction == MotionEvent.ACTION_DOWN){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bazul.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// Turning sound off stores 0, so later sounds are skipped.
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
		// This dialog uses a different font file from the others; its text comes from the layout
		// and is only sized here.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.dialog_reglas);
		ImageView fondo = (ImageView)dialog.findViewById(R.id.fondo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2);
		fondo.setLayoutParams(params);
		ScrollView scroll = (ScrollView)dialog.findViewById(R.id.scroll);
		// The scroll area is the background height less myHeight / 15 and inset on the left and
		// top.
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
		// Order dialog: by suit stores 0 and by number stores 1, and the open hand is re-sorted at
		// once.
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
				if (eventAction == MotionEvent.ACTION_DOWN){
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bpalo.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// 0 is the value actualizaMano reads as sort by number and suit.
					editor.putInt("tipo_orden", 0);
			        editor.commit();
		        	if (ultimoHabla>-1){
		        		// The cards that a viceculo or culo must give (activa 0 while Dar shows)
		        		// are raised again at their places in the new order.
		        		ArrayList<String> dar = new ArrayList<String>();
		        		for (int i=0; i<10; i++) if (activa==0 && baccionDar.getVisibility()==View.VISIBLE && carts.estaSeleccionada(i)) dar.add(carts.mano[i]);
		        		// Raised cards are lowered before reordering so no card stays selected
		        		// across the sort.
		        		if (carts.hayCartaSeleccionada()){
		        			quitaCartasSeleccionadas();
		        		}
			        	// Same steps as actualizaMano, but the chosen order is applied directly
			        	// and the fan relaid.
			        	if (carts.numeroCartas()>0){
							carts.ordenaCartasVacias();
						}
						carts.ordenaCartasNumeroPalo();
						actualizaCartasMano();
						ajustaManoPantalla(carts.numeroCartas());
						// Cards are matched by drawable name, so each card due to be given is
						// raised again at its new index after the sort.
						for (int i=0; i<10; i++) if (dar.contains(carts.mano[i])) subeCarta(i);
		        	}
				}
	        return false;
			}
	    });
		bnumero.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (eventAction == MotionEvent.ACTION_DOWN){
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bnumero.setBackgroundResource(R.drawable.boton_verde_rect);
					dialog.cancel();
					SharedPreferences.Editor editor = pref.edit();
					// 1 is the value actualizaMano reads as sort by number.
					editor.putInt("tipo_orden", 1);
			        editor.commit();
			        if (ultimoHabla>-1){
		        		ArrayList<String> dar = new ArrayList<String>();
		        		for (int i=0; i<10; i++) if (activa==0 && baccionDar.getVisibility()==View.VISIBLE && carts.estaSeleccionada(i)) dar.add(carts.mano[i]);
		        		if (carts.hayCartaSeleccionada()){
		        			quitaCartasSeleccionadas();
		        		}
			        	if (carts.numeroCartas()>0){
							carts.ordenaCartasVacias();
						}
						// Same re-sort as the suit button with the number order.
						carts.ordenaCartasNumero();
						actualizaCartasMano();
						ajustaManoPantalla(carts.numeroCartas());
						for (int i=0; i<10; i++) if (dar.contains(carts.mano[i])) subeCarta(i);
		        	}
				}
	        return false;
			}
		});
		// Both listeners are empty.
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
		// Menu dialog: background two thirds wide, about half the height.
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
		// Standings list for all four seats, with an exit button below.
		ListView listaMenu = (ListView)dialog.findViewById(R.id.listaMenu);
		params = new RelativeLayout.LayoutParams(myWidth/2, myHeight/4+myHeight/30);
		params.topMargin = myHeight/12;
		params.leftMargin = myWidth/11;
		listaMenu.setLayoutParams(params);
		final Button bsalir = (Button)dialog.findViewById(R.id.bsalir);
		params = new RelativeLayout.LayoutParams(myWidth/2,myHeight/10);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, listaMenu.getId());
		params.topMargin = myHeight/60;
		bsalir.setLayoutParams(params);
		bsalir.setPadding(0, 0, 0, myHeight/60);
		bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6*myWidth/100);
		bsalir.setTypeface(tf);
		bsalir.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (eventAction == MotionEvent.ACTION_DOWN){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect_press);
				}
				else if (eventAction == MotionEvent.ACTION_UP){
					bsalir.setBackgroundResource(R.drawable.boton_rojo_rect);
					// With "aventura" set to 1 the exit goes through the surrender dialog;
					// otherwise the menu closes and the activity finishes with a fade.
					if (pref.getInt("aventura", 0)==1){
						cargaVentanaRendirse();
					}
					else{
						// Outside adventure mode the menu closes and the activity finishes; in
						// adventure mode the surrender dialog opens over it and the menu stays.
						dialog.cancel();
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
	    // One row per seat with name, avatar index, part.listos entry and points.
	    ArrayList<DTOjug> lista = new ArrayList<DTOjug>();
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
				// Highest points first; scores here are small enough that the subtraction cannot
				// overflow.
				return puntos1 - puntos0;
			}
	    });
	    MenuItemAdapter adapter;
	    // The adapter gets the screen size to size its rows.
	    adapter = new MenuItemAdapter (this, R.layout.lista_menu , lista, myHeight, myWidth);
	    listaMenu.setAdapter(adapter);
		dialog.show();
	}
	
	private void cargaAventuraInicial(){
		// A missing key starts at level 1.
		NIVEL_ACTUAL = pref.getInt("nivel_ind", 1);
		
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		// Intro dialog for the level; it opens over the table while the game has already started.
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_aventura_inicial);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        fondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/3 + myHeight/10));
                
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
        
        // Levels are 1-based and the list is 0-based: level 1 reads index 0. terminaPartida never
        // raises "nivel_ind" past 150.
        niv = NivelSingle.getInstance(this).niveles.get(NIVEL_ACTUAL-1);
        // The number of hands that ends the level in terminaPartida.
        int n_manos = niv.num_manos; 
        
        String dif_puntos = "", puntos = "", reintento = "", sinpasar = "", num_ases = "";
        
        // -1 means the level has no such requirement
        dif_puntos = (niv.dif_puntos == -1)?"-":(niv.dif_puntos + "");
        puntos     = (niv.puntos     == -1 )?"-":(niv.puntos + "");
        // -1 shows as "-"; booleans show the localised yes or no.
        reintento  = (niv.reintento )?(getString(R.string.l_si)):(getString(R.string.l_no));
        sinpasar   = (niv.sinpasar  )?(getString(R.string.l_si)):(getString(R.string.l_no));
        num_ases   = (niv.num_ases == -1)?"-":(niv.num_ases+"");
                
        // One line per requirement, in the order nivelSuperado checks them.
        String msj = getString(R.string.m_num_manos)+": "+n_manos+"\n"
        		   + getString(R.string.m_dif_puntos)+": "+dif_puntos+"\n"
        		   + getString(R.string.m_puntos_min)+": "+puntos+"\n"
        		   + getString(R.string.m_con_reintentos)+": "+reintento+"\n"
        		   + getString(R.string.m_sin_pasar)+": "+sinpasar+"\n"
        		   + getString(R.string.m_ases_min)+": "+num_ases;
        treglas.setText(msj);
        
        dialog.show();
	}
	
	private void cargaAventura(){
		
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		// Summary dialog: the current counters next to the level's rules; opened by baventura and
		// at the end of a level.
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_aventura);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        // Background three quarters wide and about three quarters of the height: 960 + 384 + 64 px
        // on a 1920 height.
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
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        lparams4.topMargin = myHeight/70;
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        // Hands played out of the hands required, for example "2 / 5".
        t2.setText(res_nivel.num_manos + " / " + niv.num_manos);
        
        // each row sits below the label of the previous row
        TextView anterior = t1;
        // Each label is placed below the previous label, and its value RIGHT_OF the label.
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
        lparams4.addRule(RelativeLayout.BELOW, anterior.getId());
        lparams4.addRule(RelativeLayout.RIGHT_OF, t1.getId());
        t2.setLayoutParams(lparams4);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        t2.setTypeface(tf);
        // The margin over the best computer seat from the last terminaPartida.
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
        // Cards counted by the numeroJugada check in decisionJugador.
        t2.setText(res_nivel.nases+"");
        
        // Heading for the rules list, placed below the last counter row.
        TextView treglasnivel = (TextView) dialog.findViewById(R.id.treglasnivel);
        RelativeLayout.LayoutParams lparams5 = new RelativeLayout.LayoutParams(treglasnivel.getLayoutParams());
        lparams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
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
        

        // The rules text is built the same way as in the intro dialog.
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
        // The accept button only closes the dialog.
        RelativeLayout.LayoutParams lparams6 = new RelativeLayout.LayoutParams(myWidth/3, myHeight/12);
        lparams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams6.addRule(RelativeLayout.BELOW, scroll.getId());
        lparams6.topMargin = myHeight/80;
        baceptar.setLayoutParams(lparams6);
        baceptar.setPadding(0, 0, 0, myHeight/60);
        baceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        baceptar.setTypeface(tf);
        baceptar.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					baceptar.setBackgroundResource(R.drawable.boton_azul_rect);
					dialog.cancel();
				}
				return false;
			}
        });
        dialog.show();
	}
	
	private void cargaVentanaRendirse(){
    	Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/BRLNSD.ttf");
		
		// Surrender dialog: confirming costs a retry and closes the activity; cancelling only
		// closes the dialog.
		dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_rendirse);
        
        ImageView fondo = (ImageView) dialog.findViewById(R.id.fondo);
        fondo.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/2-myHeight/15));
        
        TextView tinfo = (TextView) dialog.findViewById(R.id.tinfo);
        RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
        lparams1.topMargin = myHeight/50;
        lparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tinfo.setLayoutParams(lparams1);
        tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*6/100);
        tinfo.setTypeface(tf);
        
        ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
        // The scroll area holding the retry text is sized in code.
        RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(myWidth/4*3, myHeight/3-myHeight/10);
        lparams2.addRule(RelativeLayout.BELOW, tinfo.getId());
        lparams2.topMargin = myHeight/40;
        lparams2.leftMargin = myWidth/15;
        scroll.setLayoutParams(lparams2);
        
        TextView treintentos = (TextView) dialog.findViewById(R.id.treintentos);
        treintentos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        treintentos.setTypeface(tf2);
        
        RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.rel0);
        RelativeLayout.LayoutParams lparams3 = new RelativeLayout.LayoutParams(myWidth/2, myHeight/10);
        lparams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams3.addRule(RelativeLayout.BELOW, scroll.getId());
        lparams3.topMargin = myHeight/50;
        relative.setLayoutParams(lparams3);
        
        final Button bsalir = (Button) dialog.findViewById(R.id.bsalir);
        // Exit and cancel each take a quarter width less a hundredth, side by side with a myWidth
        // / 50 gap.
        bsalir.setLayoutParams(new RelativeLayout.LayoutParams(myWidth/4 - myWidth/100, myHeight/13));
        bsalir.setPadding(0, 0, 0, myHeight/80);
        bsalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        bsalir.setTypeface(tf);
        
        final Button bcancelar = (Button) dialog.findViewById(R.id.bcancelar);
        RelativeLayout.LayoutParams lparams4 = new RelativeLayout.LayoutParams(myWidth/4 - myWidth/100, myHeight/13);
        lparams4.leftMargin = myWidth/50;
        lparams4.addRule(RelativeLayout.RIGHT_OF, bsalir.getId());
        bcancelar.setLayoutParams(lparams4);
        bcancelar.setPadding(0, 0, 0, myHeight/80);
        bcancelar.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        bcancelar.setTypeface(tf);
        
        // The dialog shows before the listeners are attached; that is fine because touches arrive
        // only after this method returns.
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
					// Stores one less retry, starting from 3 when the key is missing, so the first
					// surrender leaves 2.
					editor.putInt("reintentos_ind", pref.getInt("reintentos_ind", 3)-1);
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
 					// Cancel returns to the game and leaves the retries unchanged.
 					dialog.cancel();
 				}
 				return false;
 			}
         });
	}
	
	private void cargaToast(String msj){
		Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		// Inflates the custom toast layout, using the custom_toast view found in the activity as
		// the root.
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast));
		TextView text = (TextView) layout.findViewById(R.id.text);
		// The text spans the full width and a twelfth of the height, centred.
		text.setLayoutParams( new RelativeLayout.LayoutParams(myWidth, myHeight/12));
		text.setGravity(Gravity.CENTER);
		text.setText(msj);
		text.setTypeface(tf);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
		// Uses the toast built by iniciaToast, so init must run first; a new view replaces the old
		// one on each call.
		toast.setView(layout);
		toast.show();
	}
	
	private void iniciaToast(){
		// The toast is built once and placed at the top of the screen for a short time.
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
	}
}
