package ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

import log.Cartas;
import log.Partida;

import net.PeticionPullMesa;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import txl.Culo.R;
import util.Util;

// Table screen: the player's actions (deciding, sending messages, leaving, ending the game),
// the server replies, and the placement of the card, back-of-card and hand images on screen.
public class V_Mesa extends Activity {
  static String DOMINIO;
  static String SRV_CULO;

  private SharedPreferences pref;
  private Cartas carts;
  private Partida part;
  private Util util_2;
  private boolean jugando;
  private int ERROR_COUNT;
  private int myWidth;
  private int myHeight;
  private int activa;
  private int PROX_PETICION;
  private int PUEDE_IGUALAR = 1;
  private ImageView[] cartas;
  private ImageView[][] atras;
  private ImageView[] manos;
  private ProgressBar progreso;
  private RelativeLayout reltermina;
  private Button baccionPasar;
  private Button baccionTirar;
  private TextView tespera;
  private InterstitialAd interstitial;

  public void respuestaPull(String s, boolean b, int tipo) {
    Log.d("XXX", "respuestaPullMesa ");
    //En caso de error en la respuesta
    if (b || s == null || "".equals(s)) {
      if (util_2.isOnline()) {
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
      // Any reply that arrives resets the failure count, so only consecutive failures reach the
      // limit.
      ERROR_COUNT = 0;
      JSONObject j = (JSONObject)JSONValue.parse(s);
      if (j.get("exito").toString().equals("true")) {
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
          jugando = false;
          tespera.setText(getString(R.string.m_esperando_jugadores));
          actualizaEstadoMesa(j);
        }
      //Error en la respuesta  
      } else {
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
            String cadena = util_2.generaCadena(cartasSelect2);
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
              String cadena = util_2.generaCadena(cartasSelect2);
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
              String cadena = util_2.generaCadena(cartasSelect2);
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

  public void peticionDecision() {
    if (util_2.isOnline()) {      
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
      peticion.execute(new String[] { DOMINIO + SRV_CULO });
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  }  
  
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

  public void peticionEnviar() {
    if (util_2.isOnline()) {      
      Log.d("XXX", "peticionEnviar");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "mens_mesa");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("mensaje", pref.getString("mensaje", ""));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 2);
      peticion.execute(new String[] { DOMINIO + SRV_CULO });
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 

  public void accionSalirMesa() {
    progreso.setVisibility(View.VISIBLE);
    PROX_PETICION = 3;
  }
  
  public void peticionSalirMesa() {
    if (util_2.isOnline()) {      
      Log.d("XXX", "peticionSalirMesa");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "desc_mesa");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 3);
      peticion.execute(new String[] { DOMINIO + SRV_CULO });
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 

  public void accionTermina(int num) {
    progreso.setVisibility(View.VISIBLE);
    reltermina.setVisibility(View.GONE);    
    // 0 leaves the table (same as accionSalirMesa); any other value ends the game through tipo 4.
    if (num == 0) 
      PROX_PETICION = 3;
    else
      PROX_PETICION = 4;
  }  
  
  public void peticionTermina() {
    if (util_2.isOnline()) {      
      Log.d("XXX", "peticionTermina");
      HashMap<String, String> postData = new HashMap<String, String>();
      postData.put("service", "termina_partida");
      postData.put("uuid", pref.getString("uuid", ""));
      postData.put("otra", ""+pref.getInt("otra", 1));
      postData.put("id_mesa", ""+pref.getInt("id_mesa", 0));
      postData.put("id_salon", ""+pref.getInt("id_salon", 0));
      PeticionPullMesa peticion = new PeticionPullMesa(postData, this, 4);
      peticion.execute(new String[] { DOMINIO + SRV_CULO });
    } else {
      cargaToast(getString(R.string.m_conexion));
      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
      finish();
      PROX_PETICION = -1;
    }
  } 
  
  private void initCartas() {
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
    int[] array = new int[]{3,10};
    // Same as new ImageView[3][10]; ids are "atras" + row + index, such as atras05.
    atras = (ImageView[][])Array.newInstance(ImageView.class,array);
    for (int j=0; j<3; j++)
      for (int i=0; i<10; i++)
        atras[j][i] = (ImageView)findViewById(getResources().getIdentifier("atras"+j+i, "id", getPackageName()));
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
    
    // Every slot is hidden above, then only the first num are shown; 0 shows none.
    for (int i=0; i<num; i++)
      cartas[i].setVisibility(View.VISIBLE);
  }

}
