/*
 * Runs one four-seat card table: a timed poll loop asks a server for the table state, each JSON
 * snapshot is drawn onto the views, and the player's moves, chat and exit requests go out through
 * the same loop. PROX_PETICION picks what the next delayed tick in pull sends. Action methods only
 * set it, and respuestaPull sets it back to 0 after decision, message and end replies.
 * actualizaEstadoMesa compares each JSON part with the text it last saw and calls only the
 * matching recarga methods. The other seats are drawn at screen slot k for seat (id_jug + k) mod
 * 4.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;
import java.util.HashMap;

import log.Cartas;
import log.Partida;

import net.PeticionPullMesa;

import txl.Culo.R;

import util.Avatares;
import util.Util;
import java.util.ArrayList;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import java.util.Locale;
import org.json.simple.JSONArray;
import dto.DTOjug;
import dto.DTOmensajes;
import java.util.Collections;
import java.util.Comparator;
import lista.ChatItemAdapter;
import lista.JugsItemAdapter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences.Editor;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import lista.MenuItemAdapter;

/**
 * Activity for the card table. It shows the own hand, the cards in play, the opponents' card backs
 * and the end-of-game panel with coin ranks.
 *
 * Table screen for a four-seat game. actualizaEstadoMesa applies one server snapshot, and each
 * part is redrawn only when its JSON text differs from the cached copy.
 *
 * Every view in these dialogs is sized in pixels from myWidth and myHeight. Both must hold the
 * screen size before any cargaVentana method runs, or every view gets zero size.
 *
 * Screen for the game table. It keeps only one open dialog at a time in the dialog field. Every
 * cargaVentana* method replaces that field, and the button listeners act on whatever the field
 * holds when they fire.
 */
@SuppressWarnings("unchecked")
public class V_Mesa extends Activity{
    
	/**
	 * All three are static, so every instance shares them, and onCreate overwrites them from
	 * string resources each time it runs. Each request method posts to DOMINIO followed by
	 * SRV_CULO, so changing either one changes every call made from this screen.
	 */
	static String  ip;
	static String  DOMINIO;
	static String  SRV_CULO;
	/**
	 * Milliseconds that pull waits before firing the next request. The delay is counted from each
	 * reply, not from a fixed clock, so a slow server stretches the interval: with a 500 ms reply,
	 * the next request leaves about 2.5 s after the previous one.
	 */
	static int TIEMPO_PULL=2000;

	
	/**
	 * carts holds the own hand, the cards in play and how many cards each seat holds. part holds
	 * seat-level data such as id_jug, habla, gana, names, images and ranks. Both are filled from
	 * server snapshots, apart from the selection flags in carts, which the touch handlers change.
	 */
	private Cartas carts;
	private Partida part;

	/**
	 * Besides the settings and the session, pref is the hand-off between the action methods and
	 * the request methods. accionDecision and accionEnviar store what to send, and
	 * peticionDecision and peticionEnviar read it back on the next tick.
	 */
	private SharedPreferences pref;

	/**
	 * One player per sound effect, created in onCreate and released in onDestroy. Each sonido
	 * method plays its player only when the sonido preference is 1, and replaces the player with a
	 * new one before starting it.
	 */
	MediaPlayer mp_carta;
	MediaPlayer mp_exito;
	MediaPlayer mp_bien;
	MediaPlayer mp_error;
	MediaPlayer mp_planto;

	private Util util;
	
	/**
	 * Created once by iniciaToast and reused by cargaToast, which swaps in a new view on every
	 * call.
	 */
	private Toast toast;

	/**
	 * bsi and bno belong to the end-of-game panel. baccionTirar and baccionPasar are shown only on
	 * the player's own turn, and bchat is disabled during that turn.
	 */
	private Button bchat;
	private Button bcerrar;
	private Button baccionTirar;
	private Button baccionPasar;
	private Button bajustes;
	private Button bsi;
	private Button bno;

	/**
	 * dialog holds whichever menu, chat, options or penalty window was opened last, and the button
	 * listeners inside those windows cancel whatever it holds when they fire. dialogAvatar is kept
	 * separate, so holding a player button does not replace the window in dialog.
	 */
	private Dialog dialog;
	private Dialog dialogAvatar;

	private TextView tpunt;
	private TextView tjug;
	private ImageView avatar;

	/**
	 * Text of the last "mano" array drawn. actualizaEstadoMesa compares it with the new text, so
	 * the hand is rebuilt only when it changes.
	 */
	private String ultimaMano;
	private ListView listaChat;
	private ListView listaJugs;


	private InterstitialAd interstitial;

	/**
	 * Controls taps on the own hand in onTouchEvent. 0 ignores them, and any positive value lets
	 * cards be raised: up to two cards for 2, one card for 3 and four cards otherwise.
	 * actualizaHabla sets 1 on the player's own turn, and a sent decision resets it to 0.
	 */
	private int activa;
	/**
	 * Counts failed replies in a row. respuestaPull resets it on any reply that parses with an
	 * exito key, and closes the screen on the third failure while the device is online.
	 */
	private int ERROR_COUNT;

	/**
	 * Stays false until the first onResume, which only flips it. onCreate has already started the
	 * poll loop, so that first onResume must not start a second one.
	 */
	private boolean primeraEjecucion=false;
	private boolean jugando; //hay partida en curso
	private boolean arrastre;
	/**
	 * True while a poll tick is scheduled or a request is in flight. pull clears it when it stops
	 * the loop, and onResume starts a new loop only when it is false, so onResume does not add a
	 * second loop to a running one.
	 */
	private boolean PULL_ACTIVO;

	/**
	 * Each flag marks that compruebaSalto has started the bounce on one screen slot's rank icon: 0
	 * is irango, and 1 to 3 are irango1 to irango3. While a flag is set, actualizaHabla leaves
	 * that icon's animation alone. The delayed runnable in compruebaSalto clears all four flags
	 * after 1.5 s.
	 */
	private boolean animSalto0;  //Estamos animando el salto?
	private boolean animSalto1;  //Estamos animando el salto?
	private boolean animSalto2;  //Estamos animando el salto?
	private boolean animSalto3;  //Estamos animando el salto?

	/**
	 * True once the end animation has played for the current result.
	 */
	private boolean ANIM_FIN = false;  //Estamos terminando de animar el final?

	/**
	 * The next request for pull to send: 0 state, 1 decision, 2 message, 3 leave, 4 end of game,
	 * and -1 stops the loop. Action methods set it, and respuestaPull sets it back to 0 after
	 * decision, message and end replies. onStop, onDestroy and every path that finishes the screen
	 * set -1.
	 */
	private int PROX_PETICION;
	/**
	 * Both are replaced from each snapshot in actualizaEstadoMesa. PUEDE_IGUALAR is passed
	 * unchanged to carts.puedeTirar when a play has to follow cards already in play.
	 */
	private int PUEDE_IGUALAR=1;
	private int HAY_SALTO=1;  // 1= se permite el salto/ 0= no se permite el salto

	/**
	 * Speaker and winner from the previous snapshot, -1 before the first one. actualizaEstadoMesa
	 * compares them with the new values to decide whether to restart the turn timer and the
	 * animations. The order window reorders the hand only once ultimoHabla is above -1.
	 */
	private int ultimoHabla;
	private int ultimoGana;
	/**
	 * Last values of the server's pass and skip flags, -1 until first stored. A change in either
	 * value between two snapshots is what triggers the pass label or the skip bounce.
	 */
	private int ultFlagPaso;
	private int ultFlagSalto;

	/**
	 * Cached JSON text for each part of the snapshot. Each is compared with the new text so that a
	 * part is redrawn only when it changes.
	 */
	private String ultimaManos;
	private String ultimoJuego;
	private String ultimoChat;
	private String ultimoPuntos;
	private String ultResultPartida;
	private String ultPosPartida;
	private  String ultimoJugs;


	/**
	 * Loaded once in onCreate and shared by all four rank icons. rotate marks the speaker and
	 * salto marks the seat that was skipped.
	 */
	Animation rotate;
	Animation salto;

	/**
	 * The single turn countdown. iniciaTimer cancels the previous one before making a new one, and
	 * onDestroy cancels it.
	 */
	private CountDownTimer countDown;
	private ProgressBar progreso;

	/**
	 * Screen size in pixels, read in onCreate before any layout method runs. Every size and margin
	 * in this class is a fraction of these two values.
	 */
	private int myHeight;
    private int myWidth;


	private ImageView madero;

	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	private ImageView ihabla;
	/**
	 * manos holds the own hand (0..9); cartas holds the four cards in play (0..3).
	 */
	private ImageView[] manos;
	/**
	 * Indexed [0..2][0..9]: card backs for the three other players.
	 */
	private ImageView[][] atras;


	private RelativeLayout reltermina;

	private ImageView iinicial;

	private TextView tinicial;

	/**
	 * icartel shows the exchange and receive posters after a game. The relhabla views show who
	 * speaks or who won, and the remaining time.
	 */
	private ImageView icartel;
	private RelativeLayout relhabla;
	private TextView tinfohabla;
	private TextView ttiempohabla;
	private TextView tnombrehabla;

	private RelativeLayout relhabla1;
	/**
	 * relexito, with texito and iexito, forms the coin row that the four result animations fade in
	 * and hide again after 3 s.
	 */
	private RelativeLayout relexito;
	private TextView texito;
	private ImageView iexito;

	private ImageView mesa;
	private ImageView barra;
	private ImageView[] cartas;
	private ImageView itriunfo;
	private TextView ttriunfo;

	/**
	 * Pass labels over the three other seats. compruebaPaso shows them for 1.5 s.
	 */
	private TextView tjug1;
	private TextView tjug2;
	private TextView tjug3;

	/**
	 * Buttons laid over ijug1 to ijug3. Holding one opens the avatar window for the matching seat.
	 */
	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	private TextView tespera;

	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;

	/**
	 * tinfo1 and tinfo2 share one spot and carry the same banner text. tinfo1 has the gradient
	 * shader, and tinfo2 is the origin of the particle bursts and the anchor for relexito.
	 */
	private TextView tinfo1;
	private TextView tinfo2;
	private TextView tresultado;
	private TextView tinfo;

	/**
	 * The own rank coin, which adjust places in the middle of the table.
	 */
	private ImageView irango;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // The host and service path come from string resources, so the server can change without
        // touching this class.
        ip = getString(R.string.host_ip);
    	DOMINIO = "https://"+ ip +":8080";
    	SRV_CULO = getString(R.string.srv_path);
    	
    	// Android requires window features to be requested before setContentView, so these two
    	// steps cannot be swapped.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.v_mesa);

		// The screen size has to be known before init, adjust and the three init methods for the
		// cards, because they size every view from it. On a 1080 by 1920 screen, myWidth is 1080
		// and myHeight is 1920.
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        myHeight = metrics.heightPixels;  
        myWidth = metrics.widthPixels;
               
        // Fresh state for this table: hand taps are ignored until the first turn, and only a state
        // poll is queued. The -1 markers make the first snapshot count as a change in speaker,
        // winner and both flags.
        activa=0;
        ERROR_COUNT=0;
		jugando=true;
		arrastre=false;
		PULL_ACTIVO=true;
		animSalto0=false;
		animSalto1=false;
		animSalto2=false;
		animSalto3=false;
		ANIM_FIN=false;
		PROX_PETICION=0;
		ultimoHabla=-1;
		ultimoGana=-1;
		ultFlagPaso=-1;
		ultFlagSalto=-1;
		ultimaMano="";
		ultimaManos="";
		ultimoJuego="";
		ultimoChat="";
		ultimoJugs="";
		ultimoPuntos="";
		ultResultPartida="";
		ultPosPartida="";        
        
        // init looks up the views that adjust then sizes, so it must come first. initCartas,
        // initAtras and initMano look up and lay out the card views themselves.
        init();
        adjust();
        initCartas();
        initAtras();
        initMano();
    
		// Preferences hold the session, the seat and room ids and the settings. Everything below
		// and every request reads them.
		pref = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
		
		util = new Util(getApplicationContext());
		
    	carts = new Cartas();
    	part = new Partida();

		// Each effect gets its own player, so one effect does not cut off another.
		mp_exito=MediaPlayer.create(this, R.raw.exito_epico);
		mp_carta=MediaPlayer.create(this, R.raw.repart);
		mp_bien=MediaPlayer.create(this, R.raw.exito);
		mp_error=MediaPlayer.create(this, R.raw.fuera);
		mp_planto=MediaPlayer.create(this, R.raw.planto);
		
    	rotate = AnimationUtils.loadAnimation(this, R.drawable.rotate);
    	salto = AnimationUtils.loadAnimation(this, R.drawable.salto);

    	// The own avatar and name are read from preferences. The score label uses the digit
    	// grouping of the default locale.
    	avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
    	tjug.setText(pref.getString("nombre","jug"));
    	tpunt.setText(String.format("%,d", util.puntuacionActual(pref)));  // pongo el punto de los millares! :D :D :D

    	icartel.setVisibility(View.GONE);
    	
    	// Needs both mesa and pref, so it runs after init and after pref is loaded. The first
    	// peticionPull just below starts the loop: its reply reaches respuestaPull, which calls
    	// pull to schedule the next tick.
    	actualizaAjustes();

    	
    	//Lanzo el primer pull!
    	peticionPull();
    	
    	//PUBLICIDAD
    	// Create the interstitial.
    	interstitial = new InterstitialAd(this);
    	// The ad unit id comes from a string resource. The ad loads in the background, and
    	// respuestaPull shows it only once it has loaded.
    	interstitial.setAdUnitId(getString(R.string.ads_intersitial));
    
    	// Create ad request.
    	AdRequest adRequest = new AdRequest.Builder().build();
    
    	// Begin loading your interstitial.
    	interstitial.loadAd(adRequest);
    	//Fin publicidad


		if(pref.getInt("logged",0)==0){
			// Guests, with logged 0 or no stored value, get no score label.
			tpunt.setVisibility(View.GONE);
		}
    	
    }
    
    @Override
    public void onStart() {
        super.onStart();
       
        
    }

    @Override
    public void onStop() {
    	// -1 makes the next pull, or a tick already scheduled, stop the loop and clear
    	// PULL_ACTIVO, so no request runs while the screen is hidden. onResume sets it back and
    	// restarts the loop if needed.
    	PROX_PETICION=-1;

        super.onStop();
    }
	    
	
   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // The menu key returns false, the back key opens the menu window instead of closing the
        // screen, and every other key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
           //OOPS anulo el menu 
        	return false;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	cargaVentanaMenu(); 
           //OOPS anulo el back
        	return true; 
        }
        return true;
     }
    
    @Override
    protected void onResume() {
    	// The first call only records that the screen has started, since onCreate already launched
    	// the poll loop. On later calls a stopped loop is restarted, and a loop still running gets
    	// PROX_PETICION 0, which replaces any request type queued earlier.
    	if(primeraEjecucion){
    		if (!PULL_ACTIVO){
        		PULL_ACTIVO=true;
        		
        		PROX_PETICION=0;
        		
        		peticionPull();
        	}else{
        		PROX_PETICION=0;
        	} 
    		// Name and avatar are read again from preferences on every later resume.
    		avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
	    	tjug.setText(pref.getString("nombre","jug"));
	    }else{
	    	primeraEjecucion=true;
	    }
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
       // The countdown is cancelled and the poll is marked to stop before the players are
       // released, so a tick that fires later ends the loop instead of sending a request.
       if (countDown != null) countDown.cancel();
       PROX_PETICION=-1;
       mp_exito.release();
       mp_carta.release();
       mp_bien.release();
       mp_error.release();
       mp_planto.release();
       
       super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {     

		boolean vuelta=false;
		int maxPulsadas=0;
		
    	// Hand taps count only while activa is positive. The loop runs from the last card to the
    	// first, because ajustaManoPantalla brings later cards to the front and they cover earlier
    	// ones, so the card visible under the finger wins.
    	if(activa > 0){
    		maxPulsadas=4;
    		if (activa== 2){
    			maxPulsadas=2;
    		}
    		if(activa== 3){
    			maxPulsadas=1;
    		}
    		
    		// Only ACTION_DOWN is handled, so a card toggles as soon as the finger touches it.
    		if(event.getAction() == MotionEvent.ACTION_DOWN){
    			
    			// vuelta stops the loop after the first card hit. For example, with activa 1 and
    			// two cards already raised, a tap on a lowered card raises it as the third. With
    			// activa 3 and one card raised, a tap on another lowered card does nothing.
    			for(int i=carts.numeroCartas()-1;i>=0 && vuelta==false;i--){
    				
    				if (carts.getCartaSeleccionada(i)==false &&
    					    event.getY()>manos[i].getTop() && event.getY()<manos[i].getBottom() 
    					    && event.getX()> manos[i].getLeft() && event.getX()< manos[i].getRight()){
    					
    					// The limit is checked here, so a tap on a lowered card beyond the limit
    					// still ends the search through vuelta but raises nothing.
    					if (carts.numCartasSeleccionadas() < maxPulsadas) subeCarta(i);
    					   					    					
    					vuelta=true;
    				}else if (carts.getCartaSeleccionada(i)==true &&
    						  event.getY()>manos[i].getTop() && event.getY()<manos[i].getBottom() &&
    						  event.getX()> manos[i].getLeft() && event.getX()< manos[i].getRight()) {

    					// A raised card can be lowered whatever the limit.
    					bajaCarta(i);   					   					
    					
    					vuelta = true;
    				}
    			}
    		}
    	}
        
    	// Returning false leaves the touch to the default Activity handling. Card selection
    	// happens entirely above.
    	return false;
    	
    }   
	     
	
	/**
	 * Own first place: plays the big success sound, writes the banner twice, and shows the rank 0
	 * coin with the player's name. It then fires particle bursts from tinfo2 at 500, 750 and 1000
	 * ms, and hides everything at 3000 ms. recargaMonedas calls it at most once per result through
	 * ANIM_FIN.
	 */
	private void animacionExitoEpico(){
		sonidoExitoEpico();
		
		tinfo2.setText(getString(R.string.m_ganas_rey)+"!");
		tinfo1.setText(getString(R.string.m_ganas_rey)+"!");
		
		iexito.setImageResource(R.drawable.moneda_rey_f);
		texito.setText(pref.getString("nombre","jug"));
		
		// bringToFront lifts the banner and the coin row over the table and hand cards, which are
		// also raised with bringToFront elsewhere.
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		// One animation object is shared by the three views, so they fade in together.
		Animation anim = AnimationUtils.loadAnimation(this, R.drawable.fadein);
		
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);		
		
    	// Each Handler posts to the UI thread's looper, so the runnables run after this method
    	// returns and can touch the views. The bursts use V_Mesa.this as their host activity.
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 50, R.drawable.star3, 300L)
    					.setSpeedRange(0.1f, 0.25f)
    					.oneShot(tinfo2, 50);
             }

         }, 500L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.star2, 600L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 25);
            	
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 300L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 25);
            }

        }, 750L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.star2, 300L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 25);
            	
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 600L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 25);
            }

        }, 1000L);
    	// Hides the banner and the coin row 3 s after the start, independently of the particle
    	// runnables.
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);

            }

        }, 3000L);

	}
	
	
	/**
	 * Own second place: the same timeline as animacionExitoEpico, with the rank 1 coin, the plain
	 * success sound and fewer particles (25, then 15 and 15).
	 */
	private void animacionExito(){
		sonidoExito();
				
		tinfo2.setText(getString(R.string.m_ganas_vice)+"!");
		tinfo1.setText(getString(R.string.m_ganas_vice)+"!");
		
		iexito.setImageResource(R.drawable.moneda_vicerey_f);
		texito.setText(pref.getString("nombre","jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);

		
		Animation anim = AnimationUtils.loadAnimation(this, R.drawable.fadein);
		
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);		
		
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.star3, 300L)
    					.setSpeedRange(0.1f, 0.25f)
    					.oneShot(tinfo2, 25);
             }
           
         }, 500L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 15, R.drawable.star2, 600L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 15);
            }
            
        }, 750L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 15, R.drawable.star3, 600L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 15);
            }

        }, 1000L);
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);

            }

        }, 3000L);

		
		
	}
	
	
	/**
	 * Rank 3: the same timeline and particle counts as animacionExitoEpico, with the error sound,
	 * the fly particles and the rank 3 coin.
	 */
	private void animacionErrorEpico(){
		sonidoError();

		tinfo2.setText(getString(R.string.m_error_culo)+"!");
		tinfo1.setText(getString(R.string.m_error_culo )+"!");
		
		iexito.setImageResource(R.drawable.moneda_culo_f);
		texito.setText(pref.getString("nombre","jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		Animation anim = AnimationUtils.loadAnimation(this, R.drawable.fadein);
		
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);		
		
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 50, R.drawable.fly3, 300L)
    					.setSpeedRange(0.1f, 0.25f)
    					.oneShot(tinfo2, 50);
             }

         }, 500L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.fly2, 600L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 25);
            	
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.fly3, 300L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 25);
            }

        }, 750L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.fly2, 300L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 25);
            	
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.fly3, 600L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 25);
            }

        }, 1000L);
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);

            }

        }, 3000L);

		
	}
	
		
	/**
	 * Rank 2: the same timeline and counts as animacionExito, with the error sound and the fly
	 * particles.
	 */
	private void animacionError(){
		sonidoError();


		tinfo2.setText(getString(R.string.m_error_vice)+"!");
		tinfo1.setText(getString(R.string.m_error_vice)+"!");
		
		iexito.setImageResource(R.drawable.moneda_viceculo_f);
		texito.setText(pref.getString("nombre","jug"));
		
		tinfo2.bringToFront();
		tinfo1.bringToFront();
		relexito.bringToFront();
		tinfo1.setVisibility(View.VISIBLE);
		tinfo2.setVisibility(View.VISIBLE);
		relexito.setVisibility(View.VISIBLE);
		
		Animation anim = AnimationUtils.loadAnimation(this, R.drawable.fadein);
		
		tinfo1.setAnimation(anim);
		tinfo2.setAnimation(anim);
		relexito.setAnimation(anim);		
		
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 25, R.drawable.fly3, 300L)
    					.setSpeedRange(0.1f, 0.25f)
    					.oneShot(tinfo2, 25);
             }
           
         }, 500L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 15, R.drawable.fly2, 600L)
					.setSpeedRange(0.1f, 0.3f)
					.oneShot(tinfo2, 15);
            }
            
        }, 750L);
    	
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	new ParticleSystem(V_Mesa.this, 15, R.drawable.fly3, 600L)
					.setSpeedRange(0.1f, 0.35f)
					.oneShot(tinfo2, 15);
            }

        }, 1000L);
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	tinfo1.setVisibility(View.GONE);
	    		tinfo2.setVisibility(View.GONE);
	    		relexito.setVisibility(View.GONE);

            }

        }, 3000L);
		
		
	}
	
	/**
	 * Plays only when the sonido preference is 1; a missing preference reads as 0 and stays
	 * silent. Whenever the player exists, it is stopped, released and recreated, so each call
	 * starts the sound from the beginning even if it is still playing.
	 */
	private void sonidoExitoEpico(){
		if (pref.getInt("sonido", 0)==1){
			if (mp_exito.isPlaying()||mp_exito!=null){
				mp_exito.stop();
				mp_exito.release();
				mp_exito=MediaPlayer.create(V_Mesa.this, R.raw.exito_epico);
			}
	    	mp_exito.start();
		}
	}

	/**
	 * Same pattern for the second-place sound, which only animacionExito uses.
	 */
	private void sonidoExito(){
		if (pref.getInt("sonido", 0)==1){
			if (mp_bien.isPlaying()||mp_bien!=null){
				mp_bien.stop();
				mp_bien.release();
				mp_bien=MediaPlayer.create(V_Mesa.this, R.raw.exito);
			}
	    	mp_bien.start();
		}
	}

	/**
	 * The card sound, played by accionDecision when a play passes the rule check.
	 */
	private void sonidoCarta(){
		if (pref.getInt("sonido", 0)==1){
			if (mp_carta.isPlaying() || mp_carta != null){
				mp_carta.stop();
				mp_carta.release();
				mp_carta=MediaPlayer.create(V_Mesa.this, R.raw.repart);
			}
	    	mp_carta.start();
		}
	}
	
	/**
	 * Played when the player stands and when a play is rejected.
	 */
	private void sonidoPlanto(){
		if (pref.getInt("sonido", 0)==1){
			if (mp_planto.isPlaying() || mp_planto != null){
				mp_planto.stop();
				mp_planto.release();
				mp_planto=MediaPlayer.create(V_Mesa.this, R.raw.planto);
			}
	    	mp_planto.start();
		}
	}

	/**
	 * Shared by both losing animations.
	 */
	private void sonidoError(){
		if (pref.getInt("sonido", 0)==1){
			if (mp_error.isPlaying() || mp_error!= null){
				mp_error.stop();
				mp_error.release();
				mp_error=MediaPlayer.create(V_Mesa.this, R.raw.fuera);
			}
	    	mp_error.start();
		}
	}
	
	
    public void pull(){ // Intento lanzar un pull.. En funcion de  PROX_PETICION lanzo un tipo de pull u otro 
    				    // 0: peticion de estado
    					// 1: peticion de decision
    					// 2: peticion de jugada
    				    // 3: peticion de salir de mesa	 
    					// 4: peticion de termino de mano
    	if (PROX_PETICION!=-1) {   		
			// PROX_PETICION is read when the runnable fires, not when it is posted, so an action
			// taken during the 2 s wait decides what goes out. For example, pressing leave sets 3,
			// and the pending tick then sends peticionSalirMesa instead of a state request.
			new Handler().postDelayed(new Runnable () { 
	            public void run() {
	            	if(PROX_PETICION==0){ // ESTADO
	                   	peticionPull();
	                }else if (PROX_PETICION==1){ //DECISION
	                   	peticionDecision();
	                }else if (PROX_PETICION==2){ //JUGADA
	                	peticionEnviar();
	                }else if (PROX_PETICION==3){ //SALIR MESA
	                	peticionSalirMesa();
	                }else if (PROX_PETICION==4){ //TERMINO MANO
	                	peticionTermina();
	                }else{ //parar el pull
	                	PULL_ACTIVO=false; //PARA HACER PULL TENGO QUE REINICIARLO DESDE EL ONRESUME
	                }
	            }
	        }, TIEMPO_PULL);
    		
    	}else{
    	   // No tick is scheduled on this path, so only onResume can start the loop again.
    	   PULL_ACTIVO=false;
    	} 
    }
   
    
    

    
    /**
     * Asks for the full table state. The reply comes back to respuestaPull with tipo 0 and is
     * applied as is. When offline, the screen shows a toast and closes instead.
     */
    public void peticionPull(){
    	if (util.isOnline()){
			Log.d("XXX","peticionPullSalon");

    		// Seat and room ids are stored as ints and sent as decimal strings. Missing values go
    		// out as 0.
    		HashMap<String, String> parametros = new HashMap<String, String>();
    		parametros.put("service", "quien_habla");
    		parametros.put("uuid",  pref.getString("uuid", ""));
    		parametros.put("id_mesa",  "" + pref.getInt("id_mesa",0));
    		parametros.put("id_salon",  "" + pref.getInt("id_salon",0));
    		parametros.put("logged", "" + pref.getInt("logged",0));
            parametros.put("api_key", pref.getString("api_key","aassddff"));   		
            
    		// PeticionPullMesa runs the post away from the UI thread and calls back respuestaPull.
    		// The third argument comes back as tipo.
    		new PeticionPullMesa(parametros, this, 0).execute(DOMINIO + SRV_CULO);
    	}else{
			cargaToast(getString(R.string.m_conexion));
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
    	}
    }


  /**
   * The single callback for every request. s is the reply body, b flags a failed request, and tipo
   * is the request type the request method passed in. A failed reply is retried through pull with
   * the same PROX_PETICION, so the same request type is sent again.
   */
  public void respuestaPull(String s, boolean b, int tipo) {
    Log.d("XXX", "respuestaPullMesa ");
    //En caso de error en la respuesta, también si no es un objeto JSON con "exito" (una página de error)
    Object respuesta = (s == null) ? null : JSONValue.parse(s);
    if (b || !(respuesta instanceof JSONObject) || !((JSONObject) respuesta).containsKey("exito")) {
      // Offline failures close the screen at once, while online ones are retried twice. For
      // example, failures one and two each call pull, and the third in a row shows the server
      // message and closes.
      if (util.isOnline()) {
        ERROR_COUNT++;
        if (ERROR_COUNT > 2) {
          cargaToast(getString(R.string.m_servidor_off));
          overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
          finish();
          // finish() does not stop this method, so -1 is stored afterwards to mark that no further
          // request should follow.
          PROX_PETICION = -1;
        } else {
          pull();
        }
      } else {
        cargaToast(getString(R.string.m_conexion));
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();
        PROX_PETICION = -1;
      }
    //Procesamos la respuesta    
    } else {
      // Any reply with "exito" resets the failure count, so only consecutive failures reach the
      // limit.
      ERROR_COUNT = 0;
      JSONObject j = (JSONObject) respuesta;
      // exito is compared as text, so either a boolean true or the string "true" counts as
      // success.
      if (j.get("exito").toString().equals("true")) {
        // A state reply only redraws. PROX_PETICION keeps whatever value it has, which may be an
        // action the user queued while the request was in flight.
        if (tipo == 0) {//pull
          actualizaEstadoMesa(j);
        } else if (tipo == 1) {//decision
          progreso.setVisibility(View.GONE);
          // A finished screen keeps -1; otherwise it goes back to 0 once the reply is handled.
          if (PROX_PETICION != -1)
            PROX_PETICION = 0;
          actualizaEstadoMesa(j);
        } else if (tipo == 2) {//mensaje
          if (PROX_PETICION != -1)
            PROX_PETICION = 0;
          actualizaEstadoMesa(j);
        } else if (tipo == 3) {//salir mesa
          progreso.setVisibility(View.GONE);
          overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
          finish();
          // The interstitial is shown only if it has loaded and a random draw from 0 to 3 returns
          // 3.
          if (interstitial.isLoaded()) if (Util.aleatorio(0, 3) == 3) interstitial.show();
          PROX_PETICION = -1;
        } else if (tipo == 4) {//terminar
          progreso.setVisibility(View.GONE);
          if (PROX_PETICION != -1)
            PROX_PETICION = 0;
          // Marking the game as not in progress before the snapshot is applied keeps
          // actualizaEnJuego from drawing cards over the waiting panel.
          jugando = false;
          tespera.setText(getString(R.string.m_esperando_jugadores));
          actualizaEstadoMesa(j);
        }
      //Error en la respuesta  
      } else {
        // error must be present and numeric, or this throws.
        int err = Integer.valueOf(j.get("error").toString()).intValue();
        // Error 2 drops the session: the uuid is cleared, a fresh guest name is generated and
        // logged is set to 0 before the screen closes.
        if (err == 2) {
          SharedPreferences.Editor editor = pref.edit();
          editor.putString("uuid", "");
          editor.putString("nombre", "invitado" + Util.generaCodigo());
          editor.putInt("logged", 0);
          editor.commit();
          cargaToast(getString(R.string.m_error_sesion_expirada));
        }
        progreso.setVisibility(View.GONE);
        overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
        finish();
        if (interstitial.isLoaded()) if (Util.aleatorio(0, 3) == 3) interstitial.show();
        PROX_PETICION = -1;
      }
      // This runs after every parsed reply, whatever its type, including those that just set -1.
      pull();
    }
  }

  /**
   * Called by the two action buttons: 0 stands and 1 throws the raised cards. A valid decision is
   * stored in pref and queued as request 1, so it leaves on the next poll tick; nothing is sent
   * from here.
   */
  public void accionDecision(int num) {
    // Standing sends an empty decision string. The buttons are hidden and activa reset so nothing
    // else can be played until the reply.
    if (num == 0) { //plantarse
      sonidoPlanto();
      SharedPreferences.Editor editor = pref.edit();
      editor.putString("decision", "");
      editor.putInt("num_decision", num);
      editor.commit();
      // The stored decision and number are read back by peticionDecision; 1 matches the tipo that
      // request sends.
      PROX_PETICION = 1;
      baccionTirar.setVisibility(View.GONE);
      baccionPasar.setVisibility(View.GONE);
      progreso.setVisibility(View.VISIBLE);
      activa = 0;
    } else { //tirar cartas
      // With no card selected, a throw does nothing.
      if (carts.hayCartaSeleccionada()) {
        ArrayList<String> cartasSelect = new ArrayList<String>();
        // Fixed at four entries; slots left unused stay " " when passed to the rule checks and
        // generaCadena.
        String[] cartasSelect2 = new String[]{" "," "," "," "};
        // Cards are collected in slot order, which after sorting is hand order. onTouchEvent caps
        // the selection at four, which keeps cartasSelect2 within its four slots.
        for (int i=0; i<10; i++) {
          // A hand slot holding " " is empty. The first six characters of a card name are dropped
          // before it is sent.
          if (!carts.mano[i].equals(" ")) 
            if (carts.getCartaSeleccionada(i))
              cartasSelect.add(carts.mano[i].substring(6));
        }
        for (int i=0; i<cartasSelect.size(); i++)
          cartasSelect2[i] = cartasSelect.get(i);
    
        // Three rules: the first round uses puedeTirarInicial; with no number in play the cards
        // must share a number; otherwise they are checked against the current number, its card
        // count and PUEDE_IGUALAR.
        if (part.primeraRonda) {
          boolean jugada_ok = carts.puedeTirarInicial(cartasSelect2);
          if (jugada_ok) {
            sonidoCarta();
            // generaCadena turns the four entries into the decision text that peticionDecision
            // later sends.
            String cadena = util.generaCadena(cartasSelect2);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("decision", cadena);
            editor.putInt("num_decision", num);
            editor.commit();
            PROX_PETICION = 1;
            baccionTirar.setVisibility(View.GONE);
            baccionPasar.setVisibility(View.GONE);
            progreso.setVisibility(View.VISIBLE);
            activa = 0;
          } else {
            // A rejected play clears the selection and queues nothing, so the player can choose
            // again.
            quitaCartasSeleccionadas();
            sonidoPlanto();
          }          
        } else {
          if (carts.numeroEnJuego() == 0) {
            boolean jugada_ok = carts.mismoNumero(cartasSelect2);
            if (jugada_ok) {
              sonidoCarta();
              String cadena = util.generaCadena(cartasSelect2);
              SharedPreferences.Editor editor = pref.edit();
              editor.putString("decision", cadena);
              editor.putInt("num_decision", num);
              editor.commit();
              PROX_PETICION = 1;
              baccionTirar.setVisibility(View.GONE);
              baccionPasar.setVisibility(View.GONE);
              progreso.setVisibility(View.VISIBLE);
              activa = 0;
            } else {
              quitaCartasSeleccionadas();
              sonidoPlanto();
            }
          } else {
            int num1 = carts.numeroEnJuego();
            int num2 = carts.getNumeroCartasEnJuego();
            boolean jugada_ok = carts.puedeTirar(cartasSelect2, num1, num2, PUEDE_IGUALAR);
            if (jugada_ok) {
              sonidoCarta();
              String cadena = util.generaCadena(cartasSelect2);
              SharedPreferences.Editor editor = pref.edit();
              editor.putString("decision", cadena);
              editor.putInt("num_decision", num);
              editor.commit();
              PROX_PETICION = 1;
              baccionTirar.setVisibility(View.GONE);
              baccionPasar.setVisibility(View.GONE);
              progreso.setVisibility(View.VISIBLE);
              activa = 0;
            } else {
              quitaCartasSeleccionadas();
              sonidoPlanto();
            }
          }
        }
      }
    }
  }  

  /**
   * Sends the decision stored by accionDecision. The reply arrives with tipo 1, hides the spinner
   * and sets PROX_PETICION back to 0.
   */
  public void peticionDecision() {
    if (util.isOnline()) {      
      Log.d("XXX", "peticionDecision");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "decision_jug");
      // Missing preferences go out as "" or 0; "otra" defaults to 1.
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("decision", pref.getString("decision", ""));
      postData.put("num", ""+pref.getInt("num_decision", 0));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      // The third argument is the tipo that comes back in respuestaPull: 1 decision, 2 message, 3
      // leave, 4 end of game.
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 1);
      peticion.execute(DOMINIO + SRV_CULO);
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  }  
  
  /**
   * Queues a chat message: it is stored in pref and sent on the next poll tick by peticionEnviar.
   * For example, "a" shows the invalid-message toast and "ok" is queued.
   */
  public void accionEnviar(String m) {
    // A message needs at least two characters.
    if (m.length() > 1) {
      SharedPreferences.Editor editor = pref.edit();
      editor.putString("mensaje", m);
      editor.commit();
      PROX_PETICION = 2;
    } else {
      cargaToast(getString(R.string.m_mensaje_invalido));
    }
  }

  /**
   * Sends the stored message. The reply comes back as tipo 2, sets PROX_PETICION back to 0 and is
   * applied like a state snapshot, so the new chat line shows without waiting for another poll.
   */
  public void peticionEnviar() {
    if (util.isOnline()) {      
      Log.d("XXX", "peticionEnviar");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "mens_mesa");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("mensaje", pref.getString("mensaje", ""));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 2);
      peticion.execute(DOMINIO + SRV_CULO);
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 

  /**
   * Only queues the leave request. The spinner shows until the reply arrives and closes the
   * screen. Called from the menu window and from the penalty window.
   */
  public void accionSalirMesa() {
    progreso.setVisibility(View.VISIBLE);
    PROX_PETICION = 3;
  }
  
  /**
   * The tipo 3 reply closes the screen, may show the interstitial, and sets -1 so the loop stops.
   */
  public void peticionSalirMesa() {
    if (util.isOnline()) {      
      Log.d("XXX", "peticionSalirMesa");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "desc_mesa");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 3);
      peticion.execute(DOMINIO + SRV_CULO);
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 

  /**
   * Called by the yes and no buttons of the end panel. The panel is hidden at once, so its buttons
   * cannot be pressed a second time.
   */
  public void accionTermina(int num) {
    progreso.setVisibility(View.VISIBLE);
    reltermina.setVisibility(View.GONE);    
    // 0 leaves the table (same as accionSalirMesa); any other value ends the game through tipo 4.
    if (num == 0) 
      PROX_PETICION = 3;
    else
      PROX_PETICION = 4;
  }  
  
  /**
   * The tipo 4 reply clears jugando, shows the waiting text and applies the snapshot. The value
   * sent as otra is 1 when none is stored.
   */
  public void peticionTermina() {
    if (util.isOnline()) {      
      Log.d("XXX", "peticionTermina");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "termina_partida");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("otra", ""+pref.getInt("otra", 1));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 4);
      peticion.execute(DOMINIO + SRV_CULO);
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 
  
  private void initCartas() {
    // Looks up the table card views by the names carta0 to carta3 and gives them a first layout.
    // ajustaJuegoPantalla later moves them to suit the number of cards in play.
    cartas = new ImageView[4];
    for (int i=0; i<4; i++)
      cartas[i] = (ImageView)findViewById(getResources().getIdentifier("carta"+i, "id", getPackageName()));
    // Each table card is 16% of width by 12% of height; the next three are chained RIGHT_OF with a
    // gap of width/25. On 1080x1920: 172x230 px, top 384, first left 135, gaps 43.
    RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
    params0.topMargin = myHeight/5;
    params0.leftMargin = myWidth/8;
    cartas[0].setLayoutParams(params0);
    cartas[0].setVisibility(View.INVISIBLE);

    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
    params1.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
    params1.topMargin = myHeight/5;
    params1.leftMargin = myWidth/25;    
    cartas[1].setLayoutParams(params1);
    cartas[1].setVisibility(View.INVISIBLE);

    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
    params2.addRule(RelativeLayout.RIGHT_OF, cartas[1].getId());
    params2.topMargin = myHeight/5;
    params2.leftMargin = myWidth/25; 
    cartas[2].setLayoutParams(params2);
    cartas[2].setVisibility(View.INVISIBLE);

    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
    params3.addRule(RelativeLayout.RIGHT_OF, cartas[2].getId());
    params3.topMargin = myHeight/5;
    params3.leftMargin = myWidth/25;    
    cartas[3].setLayoutParams(params3);
    cartas[3].setVisibility(View.INVISIBLE);
  }

  private void initAtras() {
    // Ids are "atras" + row + index, such as atras05.
    atras = new ImageView[3][10];
    for (int j=0; j<3; j++)
      for (int i=0; i<10; i++)
        atras[j][i] = (ImageView)findViewById(getResources().getIdentifier("atras"+j+i, "id", getPackageName()));
    // posi is the running offset from the first card of a row, and div splits the row length into
    // steps. Each row below starts posi again from 0.
    int posi = 0;
    int div = 3;
    for (int i=0; i<10; i++) {
      // Row 0 sits at the right edge (left = width - 6% of width) and climbs from 45% of the
      // height by (11% of height)/3 per card: 1920 px tall gives 211/3 = 70 px steps.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
      params.topMargin = myHeight*45/100-posi;
      params.leftMargin = myWidth-myWidth*6/100;
      atras[0][i].setLayoutParams(params);
      posi+= ((myHeight*11/100)/div);
      atras[0][i].setVisibility(View.VISIBLE);
    }
    posi = 0;
    for (int i=0; i<10; i++) {
      // Row 1 runs along the top at 6% of height, moving left from 70% of width by (19% of
      // width)/3: 1080 px wide gives 205/3 = 68 px steps.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*12/100, myHeight*4/100);
      params.topMargin = myHeight*6/100;
      params.leftMargin = myWidth*70/100 - posi;
      atras[1][i].setLayoutParams(params);
      posi+= ((myWidth*19/100)/div);
      atras[1][i].setVisibility(View.VISIBLE);
    }
    posi = 0;
    for (int i=0; i<10; i++) {
      // Row 2 mirrors row 0 at the left edge, with no left margin.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*6/100, myHeight*7/100);
      params.topMargin = myHeight*45/100-posi;
      atras[2][i].setLayoutParams(params);
      posi+= ((myHeight*11/100)/div);
      atras[2][i].setVisibility(View.VISIBLE);
    }
  }

  /**
   * Looks up mano0 to mano9. ajustaManoPantalla sets their layout later, once the hand size is
   * known.
   */
  private void initMano() {
    manos = new ImageView[10];
    for (int i=0; i<10; i++) 
      manos[i] = (ImageView)findViewById(getResources().getIdentifier("mano"+i, "id", getPackageName()));
  }

  /**
   * num is the number of cards to show; cartas has four views, so the last loop needs num from 0
   * to 4. The slots sit at height/4, lower than initCartas' height/5.
   */
  private void ajustaJuegoPantalla(int num) {
    // Four cards, or none, use the full row: card 0 at an eighth of the width and the others
    // chained RIGHT_OF with width/25 gaps. With 0, the views are laid out but none is shown.
    if (num==0 || num==4) {
      RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params0.topMargin = myHeight/4;
      params0.leftMargin = myWidth/8;
      cartas[0].setLayoutParams(params0);
      cartas[0].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params1.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
      params1.topMargin = myHeight/4;
      params1.leftMargin = myWidth/25;    
      cartas[1].setLayoutParams(params1);
      cartas[1].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params2.addRule(RelativeLayout.RIGHT_OF, cartas[1].getId());
      params2.topMargin = myHeight/4;
      params2.leftMargin = myWidth/25; 
      cartas[2].setLayoutParams(params2);
      cartas[2].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params3.addRule(RelativeLayout.RIGHT_OF, cartas[2].getId());
      params3.topMargin = myHeight/4;
      params3.leftMargin = myWidth/25;    
      cartas[3].setLayoutParams(params3);
      cartas[3].setVisibility(View.INVISIBLE);
    } else if (num==1) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params.topMargin = myHeight/4;
      // A single card on 1080 px: 135 + 270 + 54 = 459, so its 172 px lies around the middle.
      params.leftMargin = myWidth/8 + (myWidth/8*2) + myWidth/20;
      cartas[0].setLayoutParams(params);
      cartas[0].setVisibility(View.INVISIBLE);
    } else if (num==2) {
      RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params0.topMargin = myHeight/4;
      // Two cards start at 270 + 72 = 342 on 1080 px, keeping the pair near the middle.
      params0.leftMargin = (myWidth/8*2) + myWidth/15;
      cartas[0].setLayoutParams(params0);
      cartas[0].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params1.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
      params1.topMargin = myHeight/4;
      params1.leftMargin = myWidth/25;    
      cartas[1].setLayoutParams(params1);
      cartas[1].setVisibility(View.INVISIBLE);
    } else if (num==3) {
      RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params0.topMargin = myHeight/4;
      // Three cards start at 270 - 43 = 227 on 1080 px.
      params0.leftMargin = (myWidth/8*2) - (myWidth/25);
      cartas[0].setLayoutParams(params0);
      cartas[0].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params1.addRule(RelativeLayout.RIGHT_OF, cartas[0].getId());
      params1.topMargin = myHeight/4;
      params1.leftMargin = myWidth/25;    
      cartas[1].setLayoutParams(params1);
      cartas[1].setVisibility(View.INVISIBLE);

      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myWidth*16/100, myHeight*12/100);
      params2.addRule(RelativeLayout.RIGHT_OF, cartas[1].getId());
      params2.topMargin = myHeight/4;
      params2.leftMargin = myWidth/25; 
      cartas[2].setLayoutParams(params2);
      cartas[2].setVisibility(View.INVISIBLE);
    }
    
    // actualizaEnJuego hides all four slots before this call, then only the first num are shown;
    // 0 shows none.
    for (int i=0; i<num; i++)
      cartas[i].setVisibility(View.VISIBLE);
  }

    /**
     * Lays out the first num hand cards in one row at 60% of the screen height and hides slots num
     * to 9. Fewer cards get a wider step and a larger start margin so the row stays near the
     * middle. Any num outside 0..10 matches no branch and leaves every slot as it was. manos must
     * hold at least 10 views.
     */
    private void ajustaManoPantalla(int num) {
        int margen;
        int aux;
        if (num == 10) {
            margen = 0;
            for (int i = 0; i < num; i++) {
                // A new LayoutParams each time puts every card back at the resting top margin, so
                // a card raised by subeCarta drops back down. recargaMano clears the selection
                // before this runs, so the flags match the picture.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 27;
                // Each card is 20% of the screen wide but the step between cards is only aux/3
                // percent, so cards overlap. Each later card is brought to front, so it covers the
                // one before it. Integer division runs left to right: at myWidth 1000, 1000*27/100
                // = 270, and 270/3 = 90 px per step. The tenth card then starts at 810 and ends at
                // 1010.
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
        } else if (num == 9) {
            margen = 0;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 30;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 9; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 8) {
            margen = 0;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 34;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 8; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 7) {
            margen = 0;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 40;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 7; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 6) {
            margen = 0;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 48;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 6; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 5) {
            // At myWidth 1000 the row starts at 60 px and steps 173 px (1000*52/100 = 520, 520/3 =
            // 173).
            margen = myWidth * 12 / 100 / 2;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 52;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 5; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 4) {
            margen = myWidth * 26 / 100 / 2;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 55;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 4; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 3) {
            margen = myWidth * 42 / 100 / 2;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 55;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 3; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 2) {
            margen = myWidth * 58 / 100 / 2;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 58;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 2; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 1) {
            // A single card starts at 40% of the width and is 20% wide, so at myWidth 1000 it
            // spans 400 to 600, centred.
            margen = myWidth * 80 / 100 / 2;
            for (int i = 0; i < num; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth * 20 / 100, myHeight * 17 / 100);
                params.topMargin = myHeight * 60 / 100;
                params.leftMargin = margen;
                manos[i].setLayoutParams(params);
                aux = 40;
                margen += myWidth * aux / 100 / (4 - 1);
                manos[i].bringToFront();
                manos[i].setVisibility(View.VISIBLE);
            }
            for (int i = 1; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        } else if (num == 0) {
            for (int i = 0; i < 10; i++) {
                manos[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches the table to the end-of-game panel. It hides every card, coin and player button,
     * shows the ranked player list with the yes and no buttons, and updates the score.
     * actualizaEstadoMesa calls it when habla turns -1 during a game.
     */
    private void terminaPartida() {
        tinfo.setVisibility(View.GONE);
        tinicial.setVisibility(View.INVISIBLE);
        iinicial.setVisibility(View.INVISIBLE);    // Cartel inicio juego
        ttriunfo.setVisibility(View.INVISIBLE);
        itriunfo.setVisibility(View.INVISIBLE);    // Cartel triunfo
        irango.setVisibility(View.INVISIBLE);      // Logo rango jugador
        irango1.setVisibility(View.INVISIBLE);     // Logo rango jugador1
        irango2.setVisibility(View.INVISIBLE);     // Logo rango jugador2
        irango3.setVisibility(View.INVISIBLE);     // Logo rango jugador3

        // INVISIBLE keeps the views' layout space, while the player buttons below use GONE and
        // give it up.
        for (int i = 0; i < 4; i++) {
            cartas[i].setVisibility(View.INVISIBLE);       // Escondemos cartas en juego
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                atras[i][j].setVisibility(View.INVISIBLE);   // Escondemos cartas traseras de la mano jugadores
            }
        }
        for (int i = 0; i < 10; i++) {
            manos[i].setVisibility(View.INVISIBLE);      // Escondemos cartas de la mano propia
        }

        // GONE also takes the player buttons out of touch handling, so the avatar window cannot
        // open over the end panel.
        bjug1.setVisibility(View.GONE);
        bjug2.setVisibility(View.GONE);
        bjug3.setVisibility(View.GONE);

        ijug1.setVisibility(View.GONE);
        ijug2.setVisibility(View.GONE);
        ijug3.setVisibility(View.GONE);

        bsi.setVisibility(View.VISIBLE);           // Botones y panel de si o no seguir jugando
        bno.setVisibility(View.VISIBLE);
        listaJugs.setVisibility(View.VISIBLE);

        tresultado.setVisibility(View.VISIBLE);   // Texto
        tespera.setVisibility(View.VISIBLE);      // Texto
        tespera.setText(getString(R.string.m_seguir_jugando));

        reltermina.setVisibility(View.VISIBLE);
        // Runs after the end panel is made visible.
        recargaJugadoresTermina();

        // The score is sent only when the own player won and the user is logged in. The label is
        // refreshed after any win. "%,d" groups digits with the default locale's separator.
        if (part.gana == part.id_jug) {
            if (pref.getInt("logged", 0) == 1) {
                util.actualizaPuntuacionActual(pref);
            }
            tpunt.setText(String.format("%,d", util.puntuacionActual(pref)));
        }
    }

    /**
     * Undoes terminaPartida when a new game starts: the player buttons, avatars and rank coins
     * come back and the end panel goes away. The cards are shown by the recarga methods when their
     * parts are drawn.
     */
    private void ocultaTerminaPartida() {
        bjug1.setVisibility(View.VISIBLE);
        bjug2.setVisibility(View.VISIBLE);
        bjug3.setVisibility(View.VISIBLE);

        ijug1.setVisibility(View.VISIBLE);
        ijug2.setVisibility(View.VISIBLE);
        ijug3.setVisibility(View.VISIBLE);

        irango.setVisibility(View.VISIBLE);
        irango1.setVisibility(View.VISIBLE);
        irango2.setVisibility(View.VISIBLE);
        irango3.setVisibility(View.VISIBLE);

        listaJugs.setVisibility(View.GONE);
        tresultado.setVisibility(View.GONE);
        tespera.setVisibility(View.GONE);

        tresultado.setVisibility(View.GONE);
        listaJugs.setVisibility(View.GONE);
        reltermina.setVisibility(View.GONE);

        // Cleared here so the next coin reload can play the end animation again.
        ANIM_FIN = false;
        // Then shows the card-exchange posters for the position the player finished in.
        animacionIntercambio();
    }

    /**
     * Shows two posters in turn for the position the player held in the last game, then hides
     * them. The image depends on that position and on whether the default language is Spanish.
     */
    private void animacionIntercambio() {
        // -1 means the player has no position in the game, and then no poster is shown. A position
        // outside 0..3 shows the poster with whatever image it last held.
        if (part.posicionPartida(part.id_jug) != -1) {
            final int pos = part.posicionPartida(part.id_jug);  // Con que estado salio de la partida
            icartel.bringToFront();
            icartel.setVisibility(View.VISIBLE);

            // pos is final, so the delayed runnables below use the value captured here even if
            // part changes before they run.
            if (pos == 0) {
                // Only Spanish gets the "_es" images. Every other language gets the default ones.
                if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                    icartel.setImageResource(R.drawable.intercambio0_es);
                } else {
                    icartel.setImageResource(R.drawable.intercambio0);
                }
            } else if (pos == 1) {
                if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                    icartel.setImageResource(R.drawable.intercambio1_es);
                } else {
                    icartel.setImageResource(R.drawable.intercambio1);
                }
            } else if (pos == 2) {
                if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                    icartel.setImageResource(R.drawable.intercambio2_es);
                } else {
                    icartel.setImageResource(R.drawable.intercambio2);
                }
            } else if (pos == 3) {
                if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                    icartel.setImageResource(R.drawable.intercambio3_es);
                } else {
                    icartel.setImageResource(R.drawable.intercambio3);
                }
            }

            // Two chained delays of 1000 ms each: the exchange poster shows for 1 s, then the
            // receive poster for 1 s, then the poster is hidden. Handler() posts to the looper of
            // the calling thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pos == 0) {
                        if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                            icartel.setImageResource(R.drawable.recibe0_es);
                        } else {
                            icartel.setImageResource(R.drawable.recibe0);
                        }
                    } else if (pos == 1) {
                        if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                            icartel.setImageResource(R.drawable.recibe1_es);
                        } else {
                            icartel.setImageResource(R.drawable.recibe1);
                        }
                    } else if (pos == 2) {
                        if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                            icartel.setImageResource(R.drawable.recibe2_es);
                        } else {
                            icartel.setImageResource(R.drawable.recibe2);
                        }
                    } else if (pos == 3) {
                        if (Locale.getDefault().getLanguage().equals("es")) {  // Para ver en español o ingles
                            icartel.setImageResource(R.drawable.recibe3_es);
                        } else {
                            icartel.setImageResource(R.drawable.recibe3);
                        }
                    }
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            icartel.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            }, 1000);
        }
    }

    // Rangos y monedas ---------------------------------------------------------------------

    private void recargaMonedas(JSONArray jarrayres, JSONArray jarrayrang) {
        // Entries are copied by index, so the part arrays must be at least as long as the JSON
        // arrays. A missing "res" or "pos" key fails on toString(), and a non-integer value throws
        // NumberFormatException.
        for (int i = 0; i < jarrayres.size(); i++) {
            JSONObject jsonobject = (JSONObject) jarrayres.get(i);
            part.resultadoPartida[i] = Integer.valueOf(jsonobject.get("res").toString());
        }
        for (int i = 0; i < jarrayrang.size(); i++) {
            JSONObject jsonobject = (JSONObject) jarrayrang.get(i);
            part.posicionesPartida[i] = Integer.valueOf(jsonobject.get("pos").toString());
        }
        // A rank in the result takes precedence over the rank in the game. Only result ranks use
        // the "_f" coins and trigger an animation. A rank other than -1 that is outside 0..3
        // leaves the image unchanged.
        if (part.posicionResultado(part.id_jug) != -1) { // ¿Tiene rango en Resultado?
            int rango = part.posicionResultado(part.id_jug);
            if (rango == 0) {
                irango.setImageResource(R.drawable.moneda_rey_f);
                // ANIM_FIN lets the end animation play only once, however often the coins are
                // reloaded. It is cleared again in ocultaTerminaPartida.
                if (!ANIM_FIN) {
                    animacionExitoEpico();
                    ANIM_FIN = true;
                }
            } else if (rango == 1) {
                irango.setImageResource(R.drawable.moneda_vicerey_f);
                if (!ANIM_FIN) {
                    animacionExito();
                    ANIM_FIN = true;
                }
            } else if (rango == 2) {
                irango.setImageResource(R.drawable.moneda_viceculo_f);
                if (!ANIM_FIN) {
                    animacionError();
                    ANIM_FIN = true;
                }
            } else if (rango == 3) {
                irango.setImageResource(R.drawable.moneda_culo_f);
                if (!ANIM_FIN) {
                    animacionErrorEpico();
                    ANIM_FIN = true;
                }
            }
        } else {
            if (part.posicionPartida(part.id_jug) != -1) { // ¿Tiene rango en Partida?
                int rango = part.posicionPartida(part.id_jug);
                if (rango == 0) {
                    irango.setImageResource(R.drawable.moneda_rey);
                } else if (rango == 1) {
                    irango.setImageResource(R.drawable.moneda_vicerey);
                } else if (rango == 2) {
                    irango.setImageResource(R.drawable.moneda_viceculo);
                } else if (rango == 3) {
                    irango.setImageResource(R.drawable.moneda_culo);
                }
            } else {                                    // Tiene Interrogante (no tiene ni en partida ni resultados)
                irango.setImageResource(R.drawable.moneda_interrogante);
            }
        }

        int id1;
        int id2;
        int id3;
        // id1..id3 are the other three seats in order after the own one, that is (id_jug + k) % 4.
        // For example, id_jug 2 gives 3, 0, 1. An id outside 0..3 makes all three point at seat 0.
        if (part.id_jug == 0) {
            id1 = 1;
            id2 = 2;
            id3 = 3;
        } else if (part.id_jug == 1) {
            id1 = 2;
            id2 = 3;
            id3 = 0;
        } else if (part.id_jug == 2) {
            id1 = 3;
            id2 = 0;
            id3 = 1;
        } else if (part.id_jug == 3) {
            id1 = 0;
            id2 = 1;
            id3 = 2;
        } else {
            id1 = 0;
            id2 = 0;
            id3 = 0;
        }

        // The same three-step choice as for the own coin, without animation: the result rank
        // first, then the game rank, then the unknown coin.
        if (part.posicionResultado(id1) != -1) { // ¿Tiene rango en Resultado?
            int rango = part.posicionResultado(id1);
            if (rango == 0) {
                irango1.setImageResource(R.drawable.moneda_rey_f);
            } else if (rango == 1) {
                irango1.setImageResource(R.drawable.moneda_vicerey_f);
            } else if (rango == 2) {
                irango1.setImageResource(R.drawable.moneda_viceculo_f);
            } else if (rango == 3) {
                irango1.setImageResource(R.drawable.moneda_culo_f);
            }
        } else {
            if (part.posicionPartida(id1) != -1) { // ¿Tiene rango en Partida?
                int rango = part.posicionPartida(id1);
                if (rango == 0) {
                    irango1.setImageResource(R.drawable.moneda_rey);
                } else if (rango == 1) {
                    irango1.setImageResource(R.drawable.moneda_vicerey);
                } else if (rango == 2) {
                    irango1.setImageResource(R.drawable.moneda_viceculo);
                } else if (rango == 3) {
                    irango1.setImageResource(R.drawable.moneda_culo);
                }
            } else {                                    // Tiene Interrogante (no tiene ni en partida ni resultados)
                irango1.setImageResource(R.drawable.moneda_interrogante);
            }
        }

        // The same choice for the second of the other seats.
        if (part.posicionResultado(id2) != -1) { // ¿Tiene rango en Resultado?
            int rango = part.posicionResultado(id2);
            if (rango == 0) {
                irango2.setImageResource(R.drawable.moneda_rey_f);
            } else if (rango == 1) {
                irango2.setImageResource(R.drawable.moneda_vicerey_f);
            } else if (rango == 2) {
                irango2.setImageResource(R.drawable.moneda_viceculo_f);
            } else if (rango == 3) {
                irango2.setImageResource(R.drawable.moneda_culo_f);
            }
        } else {
            if (part.posicionPartida(id2) != -1) { // ¿Tiene rango en Partida?
                int rango = part.posicionPartida(id2);
                if (rango == 0) {
                    irango2.setImageResource(R.drawable.moneda_rey);
                } else if (rango == 1) {
                    irango2.setImageResource(R.drawable.moneda_vicerey);
                } else if (rango == 2) {
                    irango2.setImageResource(R.drawable.moneda_viceculo);
                } else if (rango == 3) {
                    irango2.setImageResource(R.drawable.moneda_culo);
                }
            } else {                                    // Tiene Interrogante (no tiene ni en partida ni resultados)
                irango2.setImageResource(R.drawable.moneda_interrogante);
            }
        }

        // The same choice for the third of the other seats.
        if (part.posicionResultado(id3) != -1) { // ¿Tiene rango en Resultado?
            int rango = part.posicionResultado(id3);
            if (rango == 0) {
                irango3.setImageResource(R.drawable.moneda_rey_f);
            } else if (rango == 1) {
                irango3.setImageResource(R.drawable.moneda_vicerey_f);
            } else if (rango == 2) {
                irango3.setImageResource(R.drawable.moneda_viceculo_f);
            } else if (rango == 3) {
                irango3.setImageResource(R.drawable.moneda_culo_f);
            }
        } else {
            if (part.posicionPartida(id3) != -1) { // ¿Tiene rango en Partida?
                int rango = part.posicionPartida(id3);
                if (rango == 0) {
                    irango3.setImageResource(R.drawable.moneda_rey);
                } else if (rango == 1) {
                    irango3.setImageResource(R.drawable.moneda_vicerey);
                } else if (rango == 2) {
                    irango3.setImageResource(R.drawable.moneda_viceculo);
                } else if (rango == 3) {
                    irango3.setImageResource(R.drawable.moneda_culo);
                }
            } else {                                    // Tiene Interrogante (no tiene ni en partida ni resultados)
                irango3.setImageResource(R.drawable.moneda_interrogante);
            }
        }
    }

    /**
     * Copies the server hand into carts.mano, sorts it by the stored preference and redraws it.
     * Called only when the "mano" JSON text has changed.
     */
    private void recargaMano(JSONArray jarraycartas) {
        for (int i = 0; i < jarraycartas.size(); i++) {
            JSONObject jsonobject = (JSONObject) jarraycartas.get(i);
            // "-" and " " both mark an empty slot and are stored as " ". Any other value becomes
            // the drawable name "carta_" + value. Slots past the end of the JSON array keep their
            // previous contents.
            if (!(jsonobject.get("carta").toString().equals("-") || jsonobject.get("carta").toString().equals(" "))) {
                carts.mano[i] = "carta_" + jsonobject.get("carta").toString();
            } else {
                carts.mano[i] = " ";
            }
        }
        // The selection is dropped before sorting because sorting moves cards between slots.
        if (carts.hayCartaSeleccionada()) quitaCartasSeleccionadas();
        // ordenaCartasVacias runs only when at least one card is held, while the chosen sort below
        // runs in either case.
        if (carts.numeroCartas() > 0) carts.ordenaCartasVacias();

        // With no stored preference the default is 1, which sorts by number only.
        if (pref.getInt("tipo_orden", 1) == 0) {
            carts.ordenaCartasNumeroPalo();  // Por número y palo
        } else {
            carts.ordenaCartasNumero();      // Sólo por número
        }

        // Only slots 0 to numeroCartas()-1 are drawn, so the sorting above has to leave the held
        // cards in those slots. A name with no matching drawable gives identifier 0, and
        // getDrawable then throws Resources.NotFoundException.
        for (int i = 0; i < carts.numeroCartas(); i++) {
            manos[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier(carts.mano[i], "drawable", getPackageName())));
            manos[i].setVisibility(View.VISIBLE);  // Hacemos visibles las cartas en mano
        }
        // Lays out exactly the cards drawn and hides the remaining slots, so cards from a longer
        // earlier hand disappear.
        ajustaManoPantalla(carts.numeroCartas());
    }

    /**
     * Copies each "pjug" value into part.puntos by index. The array must be at least as long as
     * the JSON array.
     */
    private void recargaPuntos(JSONArray jarraypuntos) {
        for (int i = 0; i < jarraypuntos.size(); i++) {
            JSONObject jsonobject = (JSONObject) jarraypuntos.get(i);
            part.puntos[i] = Integer.valueOf(jsonobject.get("pjug").toString());
        }
    }

    private void recargaJuego(JSONArray jarrayjuego) {
        // Exactly four entries are read. A shorter array throws IndexOutOfBoundsException, because
        // json-simple's JSONArray is a List.
        for (int i = 0; i < 4; i++) {
            JSONObject jsonobject = (JSONObject) jarrayjuego.get(i);
            // The raw sjuego text is stored. actualizaEnJuego adds the "carta_" prefix when it
            // looks up the drawable.
            carts.juego[i] = jsonobject.get("sjuego").toString();
        }
        actualizaEnJuego();
    }

    private void actualizaEnJuego() {
        // Does nothing unless a game is in progress, so the table is not redrawn over the end
        // panel.
        if (jugando) {
            // All four slots are hidden first, so cards from a previous trick disappear when fewer
            // cards are now on the table.
            for (int i = 0; i < 4; i++) {
                cartas[i].setVisibility(View.INVISIBLE);             // Escondemos todas las cartas posibles
            }
            // mun is both the number of slots filled and the argument used to lay them out. cartas
            // has four views, so it must be 0 to 4.
            int mun = carts.numeroEnJuego();
            for (int i = 0; i < mun; i++) {                                                  // Solo ponemos las que hayan sido puestas
                cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_" + carts.juego[i], "drawable", getPackageName())));
                cartas[i].setVisibility(View.VISIBLE);
            }
            ajustaJuegoPantalla(mun);
        }
    } 		
	
	/**
	 * Draws the card backs of the three other seats: how many cards each holds and which seat is
	 * speaking. Called when the "manos" text changes, and again whenever the speaker or the winner
	 * changes.
	 */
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
			// The speaking seat's row switches to the atras1 images, using the same row mapping as
			// above. When the player speaks, or habla is -1, every row keeps the default images.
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
		
	/**
	 * Redraws the hand images after the order window re-sorts carts.mano. ajustaManoPantalla is
	 * called next to lay out the cards and hide the rest.
	 */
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
		
		// With num_cartas 0, all ten backs are hidden as the two ends close in: inicio climbs to 5
		// and fin drops to 4.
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
		
		// Each entry needs nombre, an integer ima and mensaje. A missing key throws on toString.
		for (int i=0; i<chat.size(); i++){
			JSONObject jchat = (JSONObject) chat.get(i);
			
			arrayChat.add(new DTOmensajes(jchat.get("nombre").toString(), Integer.valueOf(jchat.get("ima").toString()), jchat.get("mensaje").toString()));
		}
		
		// A new adapter replaces the whole list; this only runs when the chat JSON text has
		// changed.
		ChatItemAdapter adapter= new ChatItemAdapter(this, R.layout.lista_chat, arrayChat, myHeight, myWidth, 1);
		listaChat.setAdapter(adapter);
				
	}
	
	/**
	 * Stores each seat's name, avatar, score and ready flag, then draws the avatars of the three
	 * other seats. Called only when the "jugadores" text has changed.
	 */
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
		
		// The list always holds all four seats, bots included, built from the arrays that
		// recargaJugadores and recargaPuntos fill.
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
		
		// All four speaker views are shown on every call, because adjust starts them invisible.
		tinfohabla.setVisibility(View.VISIBLE);		
		tnombrehabla.setVisibility(View.VISIBLE);
		ihabla.setVisibility(View.VISIBLE);
		ttiempohabla.setVisibility(View.VISIBLE);
		
		// Difference between the server time and the "tiempo" value, used as elapsed seconds in
		// the countdown.
		long transcurrido = Long.valueOf(tserver) - Long.valueOf(segundos);
		 
		// habla -1 means the game has ended and gana holds the winner. Otherwise habla is the seat
		// whose turn it is. Both index part.nombres and part.imagenes, so each must be 0 to 3 in
		// its own branch.
		if (habla != -1){	
			//Por si entro y ya ha empezado la partida
			if (!jugando){
				jugando = true;
				ocultaTerminaPartida();
			}
			
			tinfohabla.setText(getString(R.string.l_habla));
			tnombrehabla.setText(part.nombres[habla]);
			int imagen = part.imagenes[habla];
			// An image value of -1 draws the sombra image in place of an avatar.
			if (imagen != -1){
				ihabla.setImageResource(Avatares.getAvatar(imagen));	
			}else{
				ihabla.setImageResource(R.drawable.sombra);
			}
			// A turn lasts 30 / num_velocidad seconds with integer division. For example,
			// num_velocidad 2 with 5 elapsed shows "00:10". num_velocidad must not be 0.
			ttiempohabla.setText("00:"+ ((30/part.num_velocidad) - (int)transcurrido));
			// The countdown replaces the text set above with mm:ss from its first tick.
			iniciaTimer((int)transcurrido, (30/part.num_velocidad));		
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
			ttiempohabla.setText("00:"+ ((45/part.num_velocidad) - (int)transcurrido));
			iniciaTimer((int)transcurrido, (45/part.num_velocidad));	
		}			
		
		//Si habla presento acciones. Si no las oculto
		if (habla == part.id_jug){
			// Icons whose animSalto flag is set keep their current animation instead of being
			// cleared.
			if(!animSalto0) irango.clearAnimation();
			if(!animSalto1) irango1.clearAnimation();
			if(!animSalto2) irango2.clearAnimation();
			if(!animSalto3) irango3.clearAnimation();
			// On the player's own turn the own coin spins, replacing any animation still on
			// irango, the chat button is disabled and the hand accepts taps.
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
			// On other turns, the spinning coin moves to the speaker's screen slot, with the same
			// seat mapping as the avatars.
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

			// The chat button comes back once it is another seat's turn.
			bchat.setEnabled(true);
			bchat.setBackgroundResource(R.drawable.boton_azul_rect);

			// activa 0 makes onTouchEvent ignore the hand until the player's next turn.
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

	/**
	 * Applies one server snapshot. The order of the steps matters: the backs come first, because
	 * the skip search reads the seat card counts. The players come before actualizaHabla, which
	 * reads their names and images, and the end-of-game switch comes last.
	 */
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
		String tserver = estado.get("tserver").toString();
		
		// Both flags are replaced on every update.
		PUEDE_IGUALAR = Integer.valueOf(estado.get("puede_igualar").toString());
		HAY_SALTO = Integer.valueOf(estado.get("hay_salto").toString());	
		
		//Asigno el id del jugador
		part.id_jug = Integer.valueOf(estado.get("id_jugador").toString());
		// primeraRonda decides which rule check accionDecision applies, and num_velocidad divides
		// every turn time shown by actualizaHabla.
		part.primeraRonda = Boolean.valueOf(estado.get("primeraRonda").toString());
		part.num_velocidad = Integer.valueOf(estado.get("num_velocidad").toString());
		//Obtengo quien habla
		part.habla = Integer.valueOf(estado.get("habla").toString());  

		// flag_paso and flag_salto are only compared with the values from the previous snapshot,
		// so any change, in either direction, counts as one event.
		int flagPaso = Integer.valueOf(estado.get("flag_paso").toString());
		int flagSalto = Integer.valueOf(estado.get("flag_salto").toString());

		//Atras bajados
		if (!manos.toString().equals(ultimaManos)){
			// Backs are reloaded before the skip search below, which walks the carts.manos counts
			// filled by recargaAtras.
			ultimaManos = manos.toString();
			recargaAtras(manos);	
		}

		//Si han pasado aviso
		if (ultFlagPaso != flagPaso && jugando){
			// Uses ultimoHabla, the speaker from the previous update, so it has to run before
			// ultimoHabla is overwritten further down.
			compruebaPaso(ultimoHabla);
			ultFlagPaso = flagPaso;
		}

		//Si han saltado aviso (con habla -1 la partida ha terminado y no hay a quien saltar)
		if (ultFlagSalto != flagSalto && jugando && part.habla != -1){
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
			ultFlagSalto = flagSalto;
		}
		
		// gana is stored before the end-of-game switch below, where terminaPartida compares it
		// with id_jug to decide whether to update the score.
		part.gana = Integer.valueOf(estado.get("gana").toString());	
		
		//Monedas obtendas monedas
		if (!resultado.toString().equals(ultResultPartida) || !posiciones.toString().equals(ultPosPartida)){
			// Redrawn when either the result or the game positions change, and both texts are
			// cached together.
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
			// Runs before actualizaHabla below, which looks up names and images by seat.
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
			actualizaHabla(part.habla, part.gana, segundos, tserver);
			
			//Refresco los atras para que me indiquen que hablan, ya que puede que no cambien en la partida
			ultimaManos = manos.toString();
			recargaAtras(manos);
		}	
		
		//Si los otros no han terminado y ya estoy dentro
		if (jugando && part.habla == -1){
			// Entering the end state hides the table and then calls actualizaHabla again with
			// habla -1, so the panel shows the winner and a wait of 45 / num_velocidad seconds.
			// Leaving the end state restores the table.
			jugando = false;
			
			terminaPartida();
			actualizaHabla(part.habla, part.gana, segundos, tserver);
		}else if (!jugando && part.habla != -1){
			jugando = true;
			
			ocultaTerminaPartida();			
		}
	}	
	
	/**
	 * hablando is the seat that spoke in the previous snapshot, the one that passed. Its label
	 * over the matching screen slot shows the l_paso text for 1.5 s, and -1 shows nothing.
	 */
	private void compruebaPaso(int hablando){
		if (hablando != -1){
			tjug1.setText(getString(R.string.l_paso) + "!");
			tjug2.setText(getString(R.string.l_paso) + "!");
			tjug3.setText(getString(R.string.l_paso) + "!");
			
			tjug1.bringToFront();
			tjug2.bringToFront();	
			tjug3.bringToFront();
			
			// Seat maps to slot by (hablando - id_jug) mod 4, so with id_jug 1, seat 0 lands on
			// tjug3. A pass by the player's own seat shows no label.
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


    /**
     * Makes the rank icon of the skipped seat bounce for 1.5 s. A value of -1 means no seat is
     * skipped and nothing happens. Seat saltado is drawn at screen position (saltado - part.id_jug) mod
     * 4: 0 is irango, and 1, 2, 3 are irango1, irango2, irango3. For example, with id_jug=1, seat
     * 0 is offset 3 and goes to irango3.
     */
    private void compruebaSalto(int saltado) {
        if(saltado!=-1) {
            // The local player being skipped bounces irango and also shows the skip message in tinfo.
            if(saltado==part.id_jug) {
                // All four icons are cleared first, so only one icon bounces at a time.
                irango.clearAnimation();
                irango1.clearAnimation();
                irango2.clearAnimation();
                irango3.clearAnimation();

                irango.startAnimation(salto);
                animSalto0=true;
                tinfo.setVisibility(View.VISIBLE);
                tinfo.setText(getString(R.string.m_te_saltan));
            }
            else {
                irango.clearAnimation();
                irango1.clearAnimation();
                irango2.clearAnimation();
                irango3.clearAnimation();

                if(part.id_jug==0) {
                    if(saltado==1) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(saltado==2) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(saltado==3) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==1) {
                    if(saltado==2) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(saltado==3) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(saltado==0) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==2) {
                    if(saltado==3) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(saltado==0) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(saltado==1) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==3) {
                    if(saltado==0) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(saltado==1) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(saltado==2) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
            }
            // After 1500 ms this stops only the icons flagged as started, hides tinfo if it was
            // shown, then resets every flag. The flags are fields, so every pending runnable reads
            // the same four values.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(animSalto0) {
                        irango.clearAnimation();
                        tinfo.setVisibility(View.INVISIBLE);
                    }
                    if(animSalto1)
                        irango1.clearAnimation();
                    if(animSalto2)
                        irango2.clearAnimation();
                    if(animSalto3)
                        irango3.clearAnimation();

                    animSalto0=false;animSalto1=false;
                    animSalto2=false;animSalto3=false;
                }
            }, 1500);
        }
    }

    /**
     * Lowers every raised card through bajaCarta, which also clears its flag in carts. All ten
     * slots are checked, empty ones included.
     */
    public void quitaCartasSeleccionadas() {
        //Baja las cartas seleccionadas
        for(int i=0;i<10;i++) {
            if(carts.estaSeleccionada(i))
                bajaCarta(i);
        }
    }

    private void actualizaAjustes() {
        // A missing preference or a value of 0 gives the default table; any other value gives the
        // blue table.
        if(pref.getInt("color_mesa",0)==0)
            mesa.setImageResource(R.drawable.mesa);
        else
            mesa.setImageResource(R.drawable.mesa_azul);
    }

    /**
     * Counts the seats whose name is not exactly "bot". This expects part.nombres to hold four
     * non-null names, because equals on a null entry would throw.
     */
    public int numeroJugadoresReales() {
        int contador=0;
        for(int i=0;i<4;i++)
            if(!part.nombres[i].equals("bot"))
                contador++;
        return contador;
    }

    /**
     * Shows the remaining (total - actual) seconds as mm:ss. For example, actual=10 and total=75
     * gives a 65000 ms countdown, so the first tick shows "01:05".
     */
    private void iniciaTimer(final int actual,final int total) {
        // Only one countdown may write to ttiempohabla. The old one is cancelled so two timers
        // don't fight over the text.
        if(countDown!=null)
            countDown.cancel();
        //Inicia el timer
        countDown=new CountDownTimer(1000*(total-actual),1000) {
            // Ticks arrive on the thread that started the timer, so the label is set directly.
            // millisUntilFinished/1000 truncates, so 64999 ms shows as 64 s, "01:04".
            public void onTick(long millisUntilFinished) {
                //Muestra el tiempo restante como mm:ss
                long segundos=(millisUntilFinished/1000);
                if(segundos>=0) {
                    // Minutes and seconds below 10 get a leading zero. For example, 605 s shows
                    // "10:05" and 65 s shows "01:05".
                    if((segundos%60)<10) {
                        if((segundos/60)<10)
                            ttiempohabla.setText("0"+(segundos/60)+":0"+(segundos%60));
                        else
                            ttiempohabla.setText((segundos/60)+":0"+(segundos%60));
                    }
                    else {
                        if((segundos/60)<10)
                            ttiempohabla.setText("0"+(segundos/60)+":"+(segundos%60));
                        else
                            ttiempohabla.setText((segundos/60)+":"+(segundos%60));
                    }
                }
            }

            // When the countdown ends, the last shown tick stays on screen.
            public void onFinish() {
            }
        };
        // start() schedules the first tick straight away, so the label switches to mm:ss almost at
        // once.
        countDown.start();
    }

    /**
     * Looks up every view of the main layout and attaches the button handlers. It runs before
     * adjust, which sizes the same views.
     */
    private void init() {
        // Runs before any view is looked up.
        iniciaToast();

        // The spinner shows while a decision, leave or end request waits for its reply.
        progreso=(ProgressBar)findViewById(R.id.progreso);
        //RelativeLayouts
        relhabla=(RelativeLayout)findViewById(R.id.relhabla);
        relhabla1=(RelativeLayout)findViewById(R.id.relhabla1);
        reltermina=(RelativeLayout)findViewById(R.id.reltermina);
        relexito=(RelativeLayout)findViewById(R.id.relexito);
        //Listas
        listaJugs=(ListView)findViewById(R.id.listaJugs);
        listaChat=(ListView)findViewById(R.id.listaChat);
        //TextViews
        tjug=(TextView)findViewById(R.id.tjug);
        tpunt=(TextView)findViewById(R.id.tpunt);
        tespera=(TextView)findViewById(R.id.tespera);
        tresultado=(TextView)findViewById(R.id.tresultado);
        tinfohabla=(TextView)findViewById(R.id.tinfohabla);
        ttiempohabla=(TextView)findViewById(R.id.ttiempohabla);
        tnombrehabla=(TextView)findViewById(R.id.tnombrehabla);
        tjug1=(TextView)findViewById(R.id.tjug1);
        tjug2=(TextView)findViewById(R.id.tjug2);
        tjug3=(TextView)findViewById(R.id.tjug3);
        tinicial=(TextView)findViewById(R.id.tinicial);
        ttriunfo=(TextView)findViewById(R.id.ttriunfo);
        tinfo=(TextView)findViewById(R.id.tinfo);
        tinfo1=(TextView)findViewById(R.id.tinfo1);
        tinfo2=(TextView)findViewById(R.id.tinfo2);
        texito=(TextView)findViewById(R.id.texito);
        //ImageViews
        madero=(ImageView)findViewById(R.id.madero);
        ijug1=(ImageView)findViewById(R.id.ijug1);ijug2=(ImageView)findViewById(R.id.ijug2);
        ijug3=(ImageView)findViewById(R.id.ijug3);
        mesa=(ImageView)findViewById(R.id.mesa);
        avatar=(ImageView)findViewById(R.id.avatar);barra=(ImageView)findViewById(R.id.barra);
        ihabla=(ImageView)findViewById(R.id.ihabla);
        iexito=(ImageView)findViewById(R.id.iexito);icartel=(ImageView)findViewById(R.id.icartel);
        irango=(ImageView)findViewById(R.id.irango);irango1=(ImageView)findViewById(R.id.irango1);
        irango2=(ImageView)findViewById(R.id.irango2);irango3=(ImageView)findViewById(R.id.irango3);
        iinicial=(ImageView)findViewById(R.id.iinicial);itriunfo=(ImageView)findViewById(R.id.itriunfo);
        //Botones
        bsi=(Button)findViewById(R.id.bsi);
        // Every button here follows the same pattern: ACTION_DOWN switches to the pressed
        // drawable, and ACTION_UP restores it and runs the action. ACTION_UP reaches the view that
        // got ACTION_DOWN even when the finger is lifted elsewhere, so the action also fires after
        // sliding off. Returning false leaves the event unconsumed, so the default button handling
        // still runs.
        bsi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bsi.setBackgroundResource(R.drawable.boton_verde_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bsi.setBackgroundResource(R.drawable.boton_verde_rect);
                    // The yes button passes 1 and the no button passes 0.
                    accionTermina(1);
                }
                return false;
            }
        });
        bno=(Button)findViewById(R.id.bno);
        bno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bno.setBackgroundResource(R.drawable.boton_rojo_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bno.setBackgroundResource(R.drawable.boton_rojo_rect);
                    accionTermina(0);
                }
                return false;
            }
        });
        // actualizaHabla disables this button during the player's own turn, and a disabled view
        // does not pass touches to its listener, so the chat window cannot open mid-turn.
        bchat=(Button)findViewById(R.id.bchat);
        bchat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bchat.setBackgroundResource(R.drawable.boton_azul_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bchat.setBackgroundResource(R.drawable.boton_azul_rect);
                    cargaVentanaChat();
                }
                return false;
            }
        });
        baccionTirar=(Button)findViewById(R.id.baccionTirar);
        baccionTirar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    baccionTirar.setBackgroundResource(R.drawable.boton_verde_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    baccionTirar.setBackgroundResource(R.drawable.boton_verde_rect);
                    // Tirar passes 1 to accionDecision and pasar passes 0.
                    accionDecision(1);
                }
                return false;
            }
        });
        // Both decision buttons start GONE, so they take no layout space until shown.
        baccionTirar.setVisibility(View.GONE);
        baccionPasar=(Button)findViewById(R.id.baccionPasar);
        baccionPasar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    baccionPasar.setBackgroundResource(R.drawable.boton_rojo_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    baccionPasar.setBackgroundResource(R.drawable.boton_rojo_rect);
                    accionDecision(0);
                }
                return false;
            }
        });
        baccionPasar.setVisibility(View.GONE);
        bjug1=(Button)findViewById(R.id.bjug1);
        // The opponent buttons use the same seat offsets as the rank icons. bjug1 shows seat
        // (id_jug+1) mod 4, bjug2 shows (id_jug+2) mod 4 and bjug3 shows (id_jug+3) mod 4. For
        // example, with id_jug=2 they map to seats 3, 0 and 1.
        bjug1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    // The avatar window opens on ACTION_DOWN and is cancelled on ACTION_UP, so it
                    // shows only while the button is held. The ACTION_UP branch uses dialogAvatar,
                    // which must already be set by then.
                    bjug1.setBackgroundResource(R.drawable.customshapedark_press);
                    // An id_jug outside 0 to 3 opens no window.
                    if(part.id_jug==0)
                        cargaVentanaAvatar(1);
                    else if(part.id_jug==1)
                        cargaVentanaAvatar(2);
                    else if(part.id_jug==2)
                        cargaVentanaAvatar(3);
                    else if(part.id_jug==3)
                        cargaVentanaAvatar(0);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bjug1.setBackgroundResource(R.drawable.customshapedark);
                    dialogAvatar.cancel();
                }
                return false;
            }
        });
        bjug2=(Button)findViewById(R.id.bjug2);
        bjug2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bjug2.setBackgroundResource(R.drawable.customshapedark_press);
                    if(part.id_jug==0)
                        cargaVentanaAvatar(2);
                    else if(part.id_jug==1)
                        cargaVentanaAvatar(3);
                    else if(part.id_jug==2)
                        cargaVentanaAvatar(0);
                    else if(part.id_jug==3)
                        cargaVentanaAvatar(1);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bjug2.setBackgroundResource(R.drawable.customshapedark);
                    dialogAvatar.cancel();
                }
                return false;
            }
        });
        bjug3=(Button)findViewById(R.id.bjug3);
        bjug3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bjug3.setBackgroundResource(R.drawable.customshapedark_press);
                    if(part.id_jug==0)
                        cargaVentanaAvatar(3);
                    else if(part.id_jug==1)
                        cargaVentanaAvatar(0);
                    else if(part.id_jug==2)
                        cargaVentanaAvatar(1);
                    else if(part.id_jug==3)
                        cargaVentanaAvatar(2);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bjug3.setBackgroundResource(R.drawable.customshapedark);
                    dialogAvatar.cancel();
                }
                return false;
            }
        });
        bcerrar=(Button)findViewById(R.id.bcerrar);
        bcerrar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bcerrar.setBackgroundResource(R.drawable.boton_cerrar_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bcerrar.setBackgroundResource(R.drawable.boton_cerrar);
                    // The close button opens the menu window and does not finish the activity
                    // directly.
                    cargaVentanaMenu();
                }
                return false;
            }
        });
        // Opens the settings window, whose buttons lead to the order, sound, colour and rules
        // windows.
        bajustes=(Button)findViewById(R.id.bajustes);
        bajustes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    bajustes.setBackgroundResource(R.drawable.boton_opciones_rect_press);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    bajustes.setBackgroundResource(R.drawable.boton_opciones_rect);
                    cargaVentanaOpciones();
                }
                return false;
            }
        });
    }
	
	/**
	 * Sizes and positions every view as a fraction of myWidth and myHeight. Every field must
	 * already refer to a view with an id, and both sizes must be set. With a size of 0, every
	 * computed size is 0.
	 */
	private void adjust(){
		//Fuentes
		Typeface fuente1=Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		// Both fonts are loaded from assets on each call. Asset names are case-sensitive.
		Typeface fuente2=Typeface.createFromAsset(getAssets(), "fonts/Comix.ttf");
		
		//Todos los layouts
		RelativeLayout.LayoutParams params;
		
		//Avatar
		params=new RelativeLayout.LayoutParams(myWidth/9, myHeight/14);
		avatar.setLayoutParams(params);
		//Nick
		params=new RelativeLayout.LayoutParams(tjug.getLayoutParams());
		params.addRule(RelativeLayout.RIGHT_OF,avatar.getId());
		params.leftMargin=myWidth/50;
		params.topMargin=myHeight/80;
		tjug.setLayoutParams(params);
		// Sizes are raw pixels, a percentage of screen width, so the user's font scale is ignored.
		// 6% of 720 is 43 px.
		tjug.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tjug.setTypeface(fuente1);
		//Puntos
		params=new RelativeLayout.LayoutParams(tpunt.getLayoutParams());
		params.addRule(RelativeLayout.RIGHT_OF,tjug.getId());
		params.leftMargin=myWidth/50;
		params.topMargin=myHeight/80;
		tpunt.setLayoutParams(params);
		tpunt.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tpunt.setTypeface(fuente1);
		//Boton Cerrar.
		params=new RelativeLayout.LayoutParams(myWidth/12, myHeight/18);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin=myHeight/140;
		params.rightMargin=myWidth/100;
		bcerrar.setLayoutParams(params);
		//Boton Ajustes.
		params=new RelativeLayout.LayoutParams(myWidth/12, myHeight/18);
		// Places bajustes just left of bcerrar by subtracting two button widths plus margins from
		// the full width. For a width of 720: (60+7)*2=134, so the margin is 586. bcerrar then
		// spans 653 to 713.
		params.leftMargin=(myWidth-((myWidth/12+myWidth/100)*2));
		params.topMargin=myHeight/140;
		params.rightMargin=myWidth/100;
		bajustes.setLayoutParams(params);
		//Barra que contiene (Avatar,Nick,Puntos,Cerrar,Ajustes)
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/14);
		barra.setLayoutParams(params);
		//Mesa
		params=new RelativeLayout.LayoutParams(myWidth, myHeight-(myHeight/3)+myHeight/30);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		mesa.setLayoutParams(params);
		//Madero
		params=new RelativeLayout.LayoutParams(myWidth, myHeight/3);
		params.addRule(RelativeLayout.BELOW,mesa.getId());
		madero.setLayoutParams(params);
		
		//Irango
		params=new RelativeLayout.LayoutParams(myWidth/6,myWidth/6);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=(myHeight/2-myHeight/15);
		irango.setLayoutParams(params);
		//iInicial
		params=new RelativeLayout.LayoutParams(myWidth/7,myWidth/7);
		params.topMargin=(myHeight/2-myHeight/15);
		params.leftMargin=(myWidth/4);
		iinicial.setLayoutParams(params);
		// INVISIBLE rather than GONE, so iinicial still takes its place and itriunfo, anchored
		// RIGHT_OF it, keeps its position.
		iinicial.setVisibility(View.INVISIBLE);
		//iTrunfo
		params=new RelativeLayout.LayoutParams(myWidth/7,myWidth/7);
		params.addRule(RelativeLayout.RIGHT_OF,iinicial.getId());
		params.topMargin=(myHeight/2-myHeight/15);
		// For a width of 720, iinicial spans 180 to 282 (720/7=102). itriunfo then starts at
		// 282+120+36=438.
		params.leftMargin=(myWidth/6+myWidth/20);
		itriunfo.setLayoutParams(params);
		itriunfo.setVisibility(View.INVISIBLE);
		//tInicial
		params=new RelativeLayout.LayoutParams(tinicial.getLayoutParams());
		params.topMargin=(myHeight/2-myHeight/9);
		params.leftMargin=(myWidth/4);
		tinicial.setLayoutParams(params);
		tinicial.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		// Kept INVISIBLE so that ttriunfo, anchored RIGHT_OF tinicial, stays in place.
		tinicial.setVisibility(View.INVISIBLE);
		//tTrunfo
		params=new RelativeLayout.LayoutParams(ttriunfo.getLayoutParams());
		params.addRule(RelativeLayout.RIGHT_OF,tinicial.getId());
		params.topMargin=(myHeight/2-myHeight/9);
		params.leftMargin=(myWidth/6+myWidth/20);
		ttriunfo.setLayoutParams(params);
		ttriunfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*5/100);
		ttriunfo.setVisibility(View.INVISIBLE);
		
		//tespera
		params=new RelativeLayout.LayoutParams(tespera.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// tespera hangs under listaJugs, and reltermina hangs under tespera. Moving either anchor
		// shifts the whole chain.
		params.addRule(RelativeLayout.BELOW,listaJugs.getId());
		params.topMargin=myHeight/40;
		tespera.setLayoutParams(params);
		tespera.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tespera.setTypeface(fuente1);
		//tresultado
		params=new RelativeLayout.LayoutParams(tresultado.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/20;
		tresultado.setLayoutParams(params);
		tresultado.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tresultado.setTypeface(fuente1);
		//tinfo
		params=new RelativeLayout.LayoutParams(tinfo.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/12;
		tinfo.setLayoutParams(params);
		tinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tinfo.setTypeface(fuente1);
		//Icartel
		params=new RelativeLayout.LayoutParams(myWidth/2, myHeight/7);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/6;
		icartel.setLayoutParams(params);
		//listaJugs
		params=new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/4+myHeight/30);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/8;
		listaJugs.setLayoutParams(params);
		
		//listaMensajes
		params=new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/4);
		params.addRule(RelativeLayout.BELOW,mesa.getId());
		params.topMargin=myHeight/250;
		params.rightMargin=myWidth/150;
		listaChat.setLayoutParams(params);
		//relhabla
		params=new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		params.addRule(RelativeLayout.RIGHT_OF,listaChat.getId());
		params.addRule(RelativeLayout.BELOW,mesa.getId());
		relhabla.setLayoutParams(params);
		//relhabla1
		params=new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		relhabla1.setLayoutParams(params);
		//ihabla
		params=new RelativeLayout.LayoutParams(myWidth/10,myWidth/10);
		params.leftMargin=myWidth/60;
		params.topMargin=myHeight/80;
		ihabla.setLayoutParams(params);
		ihabla.setVisibility(View.INVISIBLE);
		//tinfohabla
		params=new RelativeLayout.LayoutParams(myWidth/3,tinfohabla.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,ihabla.getId());
		params.leftMargin=myWidth/60;
		tinfohabla.setLayoutParams(params);
		tinfohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tinfohabla.setVisibility(View.INVISIBLE);
		tinfohabla.setTypeface(fuente1);
		//ttiempohabla
		params=new RelativeLayout.LayoutParams(myWidth/3,ttiempohabla.getLayoutParams().height);
		params.addRule(RelativeLayout.BELOW,tinfohabla.getId());
		params.addRule(RelativeLayout.RIGHT_OF,ihabla.getId());
		params.leftMargin=myWidth/60;
		params.topMargin=myHeight/80;
		ttiempohabla.setLayoutParams(params);
		ttiempohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttiempohabla.setVisibility(View.INVISIBLE);
		ttiempohabla.setTypeface(fuente1);
		//tNombreHabla
		params=new RelativeLayout.LayoutParams(myWidth/3,tnombrehabla.getLayoutParams().height);
		params.addRule(RelativeLayout.BELOW,ihabla.getId());
		params.leftMargin=myWidth/60;
		tnombrehabla.setLayoutParams(params);
		tnombrehabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tnombrehabla.setVisibility(View.INVISIBLE);
		tnombrehabla.setTypeface(fuente1);
		//B-Chat
		params=new RelativeLayout.LayoutParams(myWidth/3, myHeight/10);
		params.addRule(RelativeLayout.BELOW,relhabla.getId());
		params.addRule(RelativeLayout.RIGHT_OF,listaChat.getId());
		params.topMargin=myHeight/250;
		bchat.setLayoutParams(params);
		bchat.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		// Bottom padding lifts the label off the lower edge of the button. The other buttons use
		// the same myHeight/60.
		bchat.setPadding(0, 0, 0, myHeight/60);
		bchat.setTypeface(fuente1);
		//Boton para tirar carta
		params=new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		params.addRule(RelativeLayout.BELOW,mesa.getId());
		baccionTirar.setLayoutParams(params);
		baccionTirar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		baccionTirar.setPadding(0, 0, 0, myHeight/60);
		baccionTirar.setTypeface(fuente1);
		//B-Pasar
		params=new RelativeLayout.LayoutParams(myWidth/3, myHeight/8);
		params.addRule(RelativeLayout.BELOW,mesa.getId());
		params.addRule(RelativeLayout.RIGHT_OF,baccionTirar.getId());
		baccionPasar.setLayoutParams(params);
		baccionPasar.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		baccionPasar.setPadding(0, 0, 0, myHeight/60);
		baccionPasar.setTypeface(fuente1);
		//I-Jug1
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/12;
		// Player 1 sits at the right edge: the image's right side meets the screen edge, with
		// irango1 one slot to its left.
		params.leftMargin=(myWidth-(myWidth/8));
		ijug1.setLayoutParams(params);
		//I-rango1
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/12;
		params.leftMargin=(myWidth-(myWidth/8*2));
		irango1.setLayoutParams(params);
		//T-Jug1
		params=new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		// The pass label sits left of the avatar. At a width of 1080 it starts at 1080 - (270 +
		// 135) = 675 px and ends at 945, where ijug1 begins.
		params.leftMargin=(myWidth-(myWidth/4+myWidth/8));
		params.topMargin=myHeight/12;
		tjug1.setLayoutParams(params);
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tjug1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		tjug1.setTypeface(fuente1);
		//B-Jug1
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/12;
		params.leftMargin=(myWidth-(myWidth/8));
		// bjug1 has exactly the same size and position as ijug1, so the button overlays the image.
		// Change both together. The same holds for bjug2/ijug2 and bjug3/ijug3.
		bjug1.setLayoutParams(params);
		//I-Jug2
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.leftMargin=(myWidth/8);
		ijug2.setLayoutParams(params);
		//I-Rango2
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		// irango2 follows ijug2: 270 px from the left on a 1080 screen, right after the 135 px
		// avatar.
		params.leftMargin=(myWidth/8*2);
		irango2.setLayoutParams(params);
		//T-Jug2
		params=new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		// tjug2 is placed relative to bjug2, not by a margin, so it moves with the button.
		params.addRule(RelativeLayout.RIGHT_OF,bjug2.getId());
		tjug2.setLayoutParams(params);
		tjug2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tjug2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		tjug2.setTypeface(fuente1);
		//B-Jug2
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.leftMargin=(myWidth/8);
		bjug2.setLayoutParams(params);
		//I-Jug3
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/3;
		ijug3.setLayoutParams(params);
		//I-Rango3
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/3;
		params.leftMargin=myWidth/8;
		irango3.setLayoutParams(params);
		//T-Jug3
		params=new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.addRule(RelativeLayout.RIGHT_OF,bjug3.getId());
		params.topMargin=myHeight/3;
		tjug3.setLayoutParams(params);
		tjug3.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		tjug3.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		tjug3.setTypeface(fuente1);
		//B-Jug3
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myHeight/3;
		bjug3.setLayoutParams(params);
		//progreso
		params=new RelativeLayout.LayoutParams(myWidth/14,myWidth/14);
		params.addRule(RelativeLayout.BELOW,barra.getId());
		params.topMargin=myWidth/40;
		params.leftMargin=myWidth/40;
		progreso.setLayoutParams(params);
		progreso.setVisibility(View.GONE);
		//reltermina
		params=new RelativeLayout.LayoutParams(myWidth/3*2, myHeight/4);
		params.addRule(RelativeLayout.BELOW,tespera.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myWidth/40;
		reltermina.setLayoutParams(params);
		// Starts hidden. Views anchored to it are laid out as if it were absent until it is shown.
		reltermina.setVisibility(View.GONE);
		//B-si
		params=new RelativeLayout.LayoutParams(myWidth/3-myWidth/50, myHeight/10);
		bsi.setLayoutParams(params);
		bsi.setPadding(0, 0, 0, myHeight/60);
		bsi.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bsi.setTypeface(fuente1);
		//B-no
		params=new RelativeLayout.LayoutParams(myWidth/3-myWidth/50, myHeight/10);
		params.addRule(RelativeLayout.RIGHT_OF,bsi.getId());
		params.leftMargin=myWidth/25;
		bno.setLayoutParams(params);
		bno.setPadding(0, 0, 0, myHeight/60);
		bno.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
		bno.setTypeface(fuente1);
		//tInfoFinal
		params=new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/4;
		tinfo1.setLayoutParams(params);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);
		tinfo1.setTypeface(fuente2);
		tinfo1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		tinfo1.setVisibility(View.GONE);
		//DEGRADADO TINFO1
		Shader textShader1=new LinearGradient(0, 0, 0, 250,new int[]{
	            Color.parseColor("#AE8913"), Color.parseColor("#FFEEB5")},
	            new float[]{0, 1}, Shader.TileMode.CLAMP);
		// The shader from above runs vertically over a fixed 0 to 250 px that does not scale with
		// the screen. With CLAMP, text below 250 px keeps the light end colour. Only tinfo1 gets
		// the gradient.
		tinfo1.getPaint().setShader(textShader1);
		//tInfoFinal
		params=new RelativeLayout.LayoutParams(tinfo2.getLayoutParams());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=myHeight/4;
		tinfo2.setLayoutParams(params);
		tinfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);
		tinfo2.setTypeface(fuente2);
		tinfo2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		// tinfo1 and tinfo2 get identical placement, so they occupy the same spot.
		tinfo2.setVisibility(View.GONE);
		//relexito
		params=new RelativeLayout.LayoutParams(myWidth/2,myWidth/8);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,tinfo2.getId());
		relexito.setLayoutParams(params);
		relexito.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
		relexito.setVisibility(View.GONE);
		//I-exito
		params=new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
		iexito.setLayoutParams(params);
		//T-exito
		params=new RelativeLayout.LayoutParams(texito.getLayoutParams());
		params.addRule(RelativeLayout.RIGHT_OF,iexito.getId());
		params.topMargin=myHeight/75;
		params.leftMargin=myWidth/50;
		texito.setLayoutParams(params);
		texito.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*8/100);
		texito.setTypeface(fuente1);
		
		// Each bringToFront() call moves the view to the top of its parent's drawing order, so the
		// last call ends up on top. The bar goes first so that the avatar, nick, points and both
		// buttons draw over it.
		barra.bringToFront();
		avatar.bringToFront();
		tjug.bringToFront();
		tpunt.bringToFront();
		// This second call lifts avatar above tjug and tpunt as well.
		avatar.bringToFront();
		bcerrar.bringToFront();
		bajustes.bringToFront();
	}
	
	/**
	 * Shows one player's avatar, name and points. nJugador must be a valid index into
	 * part.imagenes, part.nombres and part.puntos alike.
	 */
	private void cargaVentanaAvatar(int nJugador){
		
		Typeface tf =Typeface.createFromAsset(getAssets(),"fonts/"+"BRLNSDB.TTF");
		
		// A new dialog replaces dialogAvatar on every press, and the ACTION_UP of the same button
		// cancels it, so only the latest one is open.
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
		
		// The window is two thirds of the width. Its rows are chained BELOW the button of the row
		// above, so moving one row shifts every row under it.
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
		
		// A missing tipo_orden key reads as 1, as where the hand is sorted, so the numero icon is
		// shown by default.
		if(pref.getInt("tipo_orden", 1)==0)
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
		
		// The rules icon keeps the image from the layout; only its size and place are set here.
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
		
		// Reuses the shared dialog field. The options window was cancelled before this one opened.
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
		
		// Each row is an icon and a button. The icons keep the images from the layout.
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
	
	// The rules text comes from the layout. Only the font and the sizes are set here, and the
	// scroll view keeps long text inside the window.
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
		
		// The same two-row window as the colour window, with a palo button that stores 0 and a
		// numero button that stores 1 for tipo_orden.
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
					
						// The selected cards are lowered before the hand is reordered, so no card is
						// left in the selected state while the cards are rearranged.
						if(carts.hayCartaSeleccionada())
							quitaCartasSeleccionadas();
									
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
					
					// The same steps as the palo button, sorting by number only.
					if(ultimoHabla > -1){
						
						if(carts.hayCartaSeleccionada())
							quitaCartasSeleccionadas();
									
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


	private void cargaVentanaChat(){
		// Asset paths are case-sensitive, so the differing .TTF and .ttf extensions must match the
		// file names exactly.
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface regular = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");

		// Replaces the shared dialog field. The send and cancel listeners below close the window
		// through that field.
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

		// rel0 holds the two buttons. baceptar gets params with no rules, so it sits at rel0's top
		// left, and bcancelar is chained to its right.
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
		// Lists the four players by score and offers a leave button. It opens from the back key
		// and from the close button.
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

		// The list area is half the width, 540 px at 1080, and 480 + 64 = 544 px tall at a height
		// of 1920.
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

		// MenuItemAdapter draws the sorted list, and the window shows only after the adapter is
		// set.
		lista.setAdapter(new MenuItemAdapter(this, R.layout.lista_menu, val, this.myHeight, this.myWidth));
		dialog.show();
	}

	private void cargaVentanaPenalizacion(){
		Typeface bold = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSDB.TTF");
		Typeface regular = Typeface.createFromAsset(this.getAssets(), "fonts/BRLNSD.ttf");
		// Opened from the menu only while more than one seat is not named bot and habla is not -1.
		// Leaving from here applies the penalty first, and cancelling keeps the player at the
		// table.
		this.dialog = new Dialog(this, R.style.cust_dialog);

		this.dialog.setContentView(R.layout.dialog_penalizacion);

		ImageView Imagen = (ImageView) this.dialog.findViewById(R.id.fondo);
		// At a height of 1920 this is 960-128 = 832px tall.
		RelativeLayout.LayoutParams paramsImagen = new RelativeLayout.LayoutParams(this.myWidth/4*3,this.myHeight/2-this.myHeight/15);
		Imagen.setLayoutParams(paramsImagen);

		// The scroll area is 640 - 128 = 512 px tall at a height of 1920, inside the 832 px
		// background.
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

		// bsalir gets params with no rules, so it sits at rel0's top left and bcancelar follows it
		// to the right.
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
					util.penaliza(pref);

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

		// The colour layout is reused for sound. The title, button labels and icons are replaced
		// below, and the same view ids are looked up.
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
					// actualizaAjustes redraws only the table colour. The new sonido value takes
					// effect the next time a sonido method reads it.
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
		// A new view is inflated on every call and handed to the shared toast.
		View view = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast));

		TextView texto = (TextView) view.findViewById(R.id.text);

		// The text box spans the full width and a twelfth of the height: 160 px at a height of
		// 1920.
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
