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

/**
 * Activity for the game table: reads rule and difficulty settings, builds the board, loads ads,
 * and plays the result overlays and sounds.
 */
public class V_Ind extends Activity
{
	private InterstitialAd interstitial;
	/**
	 * Static, so these rule flags are shared by every instance and survive after this activity
	 * ends. Each onCreate overwrites them only when "tipo_reglas" is 0 to 3.
	 */
	private static int PUEDE_IGUALAR = 1, HAY_SALTO = 1;
	private Util util_2;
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

	int NIVEL_ACTUAL;                    
	DTOnivel niv;
	DTOresnivel res_nivel;
	private Button baventura;
	private Button bcerrar;
	private Button bcontinuar;
	private TextView tespera;
	
	private ImageView[] manos;
	private ImageView[][] atras;
	private ImageView[] cartas;
	private TextView tjug;
	private TextView tjug1; 
	private TextView tjug2; 
	private TextView tjug3;
	private Button baccionDar;
	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	private CountDownTimer countDown;
	
	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;
	private SharedPreferences pref;
	private static int DIFICULTAD;
	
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
	private int TIEMPO = 1500 ;
	private RelativeLayout reltermina;
	private int activa;
	private ImageView icartel;
	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	private ImageView ihabla;
	private TextView tnombrehabla;
	private int ultimoHabla; 
	private Toast toast;
	private ProgressBar progreso;
	
	MediaPlayer mp_bien;  
	MediaPlayer mp_error;
	MediaPlayer mp_exito;
	MediaPlayer mp_carta;
	MediaPlayer mp_planto;
	
	Animation rotate;
	Animation salto;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v_ind);
        
        //Obtenemos por pantalla el height y el widtd del dispositivo
      	DisplayMetrics displayMetrics = new DisplayMetrics();
      	// Sizes are in physical pixels of the default display.
      	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);    
      	myHeight = displayMetrics.heightPixels ;
      	myWidth = displayMetrics.widthPixels;
        
        //Inicializa sincronas
		pref = getSharedPreferences(getString(R.string.pref_name),MODE_PRIVATE);
		util_2 = new Util(this.getApplicationContext());
		carts = new Cartas();
		part = new Partida();
		
		mp_exito = MediaPlayer.create(this, R.raw.exito_epico);
        mp_carta = MediaPlayer.create(this, R.raw.repart);
        mp_bien = MediaPlayer.create(this, R.raw.exito);
        mp_error = MediaPlayer.create(this, R.raw.fuera);
        mp_planto  = MediaPlayer.create(this, R.raw.planto);
        
        rotate = AnimationUtils.loadAnimation(this, R.drawable.rotate);
        salto = AnimationUtils.loadAnimation(this, R.drawable.salto);
        
		DIFICULTAD = pref.getInt("dificultad", 0);
		int reglas = pref.getInt("tipo_reglas", 0);
		// Rule sets: 0 allows both options, 1 turns off PUEDE_IGUALAR, 2 turns off HAY_SALTO, 3
		// turns off both. Any other stored value keeps the flags as they were before.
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
		
		// These setup steps run in a fixed order. Reorder them only after checking which fields
		// each step reads.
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
		
		icartel.setVisibility(View.GONE);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.ads_intersitial));
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest2);
	    
	    // res_nivel is created only in this mode and stays null otherwise.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
	    switch(keyCode)
	    {
	    case KeyEvent.KEYCODE_MENU:
	    	return false;

	    // Back opens the menu window instead of closing the activity.
	    case KeyEvent.KEYCODE_BACK:
	    	cargaVentanaMenu();
	    return true;
	    }
	    // Every other key is reported as handled and gets no default processing.
	    return true;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//Jugador intenta tirar una(s) determinada carta(s)
		if(activa > 0)
		{
			int numTirar = 4;
			
			if(activa == 2)
				numTirar = 2;
			else if(activa == 3)
				numTirar = 1;
		
			// Only the initial press toggles a card, so a drag does not toggle it again on each
			// move.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// The scan runs from the highest index down and stops at the first card under the
				// finger. Where card bounds overlap, the highest index takes the touch.
				int z = carts.numeroCartas() - 1; 
				boolean encontrado = false;
				while(z >= 0 && encontrado == false)
				{
					// A card can be raised only while fewer than numTirar are selected. A raised
					// card can always be lowered, even when the limit is reached.
					if(carts.numCartasSeleccionadas() < numTirar && carts.getCartaSeleccionada(z) == false && (event.getY() > manos[z].getTop() && event.getY() < manos[z].getBottom() && event.getX() > manos[z].getLeft() && event.getX() < manos[z].getRight()))
					{ 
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
	    // Returns false even after a card changes, so the event is never reported as consumed.
	    return false;
	}  
	
	/**
	 * The "epico" win adds one to the stored "puntos_ind" count before the overlay shows. The
	 * other three overlays change no stored score.
	 */
	private void animacionExitoEpico()
	{
		SharedPreferences.Editor editor = pref.edit();
		int pun = pref.getInt("puntos_ind", 0);
		pun++;
		editor.putInt("puntos_ind", pun);
		// commit() writes synchronously, so the point is saved even if the activity is killed
		// during the animation.
		editor.commit();
		
		sonidoExitoEpico();
		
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
		
		// One Animation instance drives all three views, so they fade in together.
		Animation fadein = AnimationUtils.loadAnimation(V_Ind.this, R.drawable.fadein);
		
		tinfo1.setAnimation(fadein);
		tinfo2.setAnimation(fadein);
		relexito.setAnimation(fadein);
		
		// Handler() with no argument posts to the main looper here, so the particle and hide steps
		// run on the UI thread. Bursts fire at 500, 750 and 1000 ms, and the overlay hides at 3000
		// ms.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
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
	 * Same timing as animacionExitoEpico, with fewer particles and no score change.
	 */
	private void animacionExito()
	{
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
	
/**
 * Same timing and particle counts as animacionExitoEpico, with a different image and particles and
 * no score change.
 */
private void animacionErrorEpico()
	{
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
	 * Same timing as animacionError's win counterpart, with the lighter particle counts.
	 */
	private void animacionError()
	{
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
		// Sound plays only when "sonido" is 1. The default of 0 means silent until the setting is
		// turned on.
		if(pref.getInt("sonido", 0) == 1)
		{
			// The player is stopped, released and created again before each start, so the clip
			// always plays from the beginning.
			if(mp_exito.isPlaying() || mp_exito != null)
			{
				mp_exito.stop();
				mp_exito.release();
				mp_exito = MediaPlayer.create(V_Ind.this, R.raw.exito_epico);
			}
			mp_exito.start();            
		}
	}
	
	/**
	 * Same pattern as sonidoExitoEpico, for mp_bien.
	 */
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
	
	/**
	 * Same pattern as sonidoExitoEpico, for mp_carta.
	 */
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
	
	/**
	 * Same pattern as sonidoExitoEpico, for mp_planto.
	 */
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
	
	/**
	 * Same pattern as sonidoExitoEpico, for mp_error. Both error overlays use this sound.
	 */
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
	
}
