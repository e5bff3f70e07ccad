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

public class V_Mesa extends Activity{
    
	static String  ip;
	static String  DOMINIO;
	static String  SRV_CULO;
	static int TIEMPO_PULL=2000;

	
	private Cartas carts;
	private Partida part;

	private SharedPreferences pref;

	MediaPlayer mp_carta;
	MediaPlayer mp_exito;
	MediaPlayer mp_bien;
	MediaPlayer mp_error;
	MediaPlayer mp_planto;

	private Util util_2;
	
	private Toast toast;

	private Button bchat;
	private Button bcerrar;
	private Button baccionTirar;
	private Button baccionPasar;
	private Button bajustes;
	private Button bsi;
	private Button bno;

	private Dialog dialog;
	private Dialog dialogAvatar;

	private TextView tpunt;
	private TextView tjug;
	private ImageView avatar;

	private String ultimaMano;
	private ListView listaChat;
	private ListView listaJugs;


	private InterstitialAd interstitial;

	private int activa;
	private int ERROR_COUNT;

	private boolean primeraEjecucion=false;
	private boolean jugando; //hay partida en curso
	private boolean arrastre;
	private boolean PULL_ACTIVO;

	private boolean animSalto0;  //Estamos animando el salto?
	private boolean animSalto1;  //Estamos animando el salto?
	private boolean animSalto2;  //Estamos animando el salto?
	private boolean animSalto3;  //Estamos animando el salto?

	private boolean ANIM_FIN;  //Estamos terminando de animar el final?

	private int PROX_PETICION;
	private int PUEDE_IGUALAR=1;
	private int HAY_SALTO=1;  // 1= se permite el salto/ 0= no se permite el salto

	private int ultimoHabla;
	private int ultimoGana;
	private int ultFlagPaso;
	private int ultFlagSalto;

	private String ultimaManos;
	private String ultimoJuego;
	private String ultimoChat;
	private String ultimoPuntos;
	private String ultResultPartida;
	private String ultPosPartida;
	private  String ultimoJugs;


	Animation rotate;
	Animation salto;

	private CountDownTimer countDown;
	private ProgressBar progreso;

	private int myHeight;
    private int myWidth;


	private ImageView madero;

	private ImageView irango1;
	private ImageView irango2;
	private ImageView irango3;
	private ImageView ihabla;
	private ImageView[] manos;
	private ImageView[][] atras;


	private RelativeLayout reltermina;

	private ImageView iinicial;

	private TextView tinicial;

	private ImageView icartel;
	private RelativeLayout relhabla;
	private TextView tinfohabla;
	private TextView ttiempohabla;
	private TextView tnombrehabla;

	private RelativeLayout relhabla1;
	private RelativeLayout relexito;
	private TextView texito;
	private ImageView iexito;

	private ImageView mesa;
	private ImageView barra;
	private ImageView[] cartas;
	private ImageView itriunfo;
	private TextView ttriunfo;

	private TextView tjug1;
	private TextView tjug2;
	private TextView tjug3;

	private Button bjug1;
	private Button bjug2;
	private Button bjug3;
	private TextView tespera;

	private ImageView ijug1;
	private ImageView ijug2;
	private ImageView ijug3;

	private TextView tinfo1;
	private TextView tinfo2;
	private TextView tresultado;
	private TextView tinfo;

	private ImageView irango;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        ip = getString(R.string.host_ip);
    	DOMINIO = "http://"+ ip +":8080";
    	SRV_CULO = getString(R.string.srv_path);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.v_mesa);

		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        myHeight = metrics.heightPixels;  
        myWidth = metrics.widthPixels;
               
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
        
        init();
        adjust();
        initCartas();
        initAtras();
        initMano();
    
		pref = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
		
		util_2 = new Util(getApplicationContext());
		
    	carts = new Cartas();
    	part = new Partida();

		mp_exito=MediaPlayer.create(this, R.raw.exito_epico);
		mp_carta=MediaPlayer.create(this, R.raw.repart);
		mp_bien=MediaPlayer.create(this, R.raw.exito);
		mp_error=MediaPlayer.create(this, R.raw.fuera);
		mp_planto=MediaPlayer.create(this, R.raw.planto);
		
    	rotate = AnimationUtils.loadAnimation(this, R.drawable.rotate);
    	salto = AnimationUtils.loadAnimation(this, R.drawable.salto);

    	avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
    	tjug.setText(pref.getString("nombre","jug"));
    	tpunt.setText(String.format("%,d", util_2.puntuacionActual(pref)));  // pongo el punto de los millares! :D :D :D

    	icartel.setVisibility(View.GONE);
    	
    	actualizaAjustes();

    	
    	//Lanzo el primer pull!
    	peticionPull();
    	
    	//PUBLICIDAD
    	// Create the interstitial.
    	interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId(getString(R.string.ads_intersitial));
    
    	// Create ad request.
    	AdRequest adRequest = new AdRequest.Builder().build();
    
    	// Begin loading your interstitial.
    	interstitial.loadAd(adRequest);
    	//Fin publicidad


		if(pref.getInt("logged",0)==0){
			tpunt.setVisibility(View.GONE);
		}
    	
    }
    
    @Override
    public void onStart() {
        super.onStart();
       
        
    }

    @Override
    public void onStop() {
    	PROX_PETICION=-1;

        super.onStop();
    }
	    
	
   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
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
    	if(primeraEjecucion){
    		if (!PULL_ACTIVO){
        		PULL_ACTIVO=true;
        		
        		PROX_PETICION=0;
        		
        		peticionPull();
        	}else{
        		PROX_PETICION=0;
        	} 
    		avatar.setImageResource(Avatares.getAvatar(pref.getInt("ima", 0)));
	    	tjug.setText(pref.getString("nombre","jug"));
	    }else{
	    	primeraEjecucion=true;
	    }
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
       if (countDown != null) countDown.cancel();
       PROX_PETICION=-1;
       
       super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {     

		boolean vuelta=false;
		int maxPulsadas=0;
		
    	if(activa > 0){
    		maxPulsadas=4;
    		if (activa== 2){
    			maxPulsadas=2;
    		}
    		if(activa== 3){
    			maxPulsadas=1;
    		}
    		
    		if(event.getAction() == MotionEvent.ACTION_DOWN){
    			
    			for(int i=carts.numeroCartas()-1;i>=0 && vuelta==false;i--){
    				
    				if (carts.numCartasSeleccionadas() < maxPulsadas && 
    						carts.getCartaSeleccionada(i)==false &&
    					    event.getY()>manos[i].getTop() && event.getY()<manos[i].getBottom() 
    					    && event.getX()> manos[i].getLeft() && event.getX()< manos[i].getRight()){
    					
    					subeCarta(i);
    					   					    					
    					vuelta=true;
    				}else if (carts.getCartaSeleccionada(i)==true &&
    						  event.getY()>manos[i].getTop() && event.getY()<manos[i].getBottom() &&
    						  event.getX()> manos[i].getLeft() && event.getX()< manos[i].getRight()) {

    					bajaCarta(i);   					   					
    					
    					vuelta = true;
    				}
    			}
    		}
    	}
        
    	return false;
    	
    }   
	     
	
	private void animacionExitoEpico(){
		sonidoExitoEpico();
		
		tinfo2.setText(getString(R.string.m_ganas_rey)+"!");
		tinfo1.setText(getString(R.string.m_ganas_rey)+"!");
		
		iexito.setImageResource(R.drawable.moneda_rey_f);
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
    	new Handler().postDelayed(new Runnable () { 
            public void run() {
            	tinfo1.setVisibility(View.GONE);
        		tinfo2.setVisibility(View.GONE);
        		relexito.setVisibility(View.GONE);

            }

        }, 3000L);

	}
	
	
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
    	   PULL_ACTIVO=false;
    	} 
    }
   
    
    

    
    public void peticionPull(){
    	if (util_2.isOnline()){
			Log.d("XXX","peticionPullSalon");

    		HashMap<String, String> parametros = new HashMap<String, String>();
    		parametros.put("service", "quien_habla");
    		parametros.put("uuid",  pref.getString("uuid", ""));
    		parametros.put("id_mesa",  "" + pref.getInt("id_mesa",0));
    		parametros.put("id_salon",  "" + pref.getInt("id_salon",0));
    		parametros.put("logged", "" + pref.getInt("logged",0));
            parametros.put("api_key", pref.getString("api_key","aassddff"));   		
            
    		new PeticionPullMesa(parametros, this, 0).execute(DOMINIO + SRV_CULO);
    	}else{
			cargaToast(getString(R.string.m_conexion));
			overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			finish();
			PROX_PETICION=-1;
    	}
    }
		    
	
}
