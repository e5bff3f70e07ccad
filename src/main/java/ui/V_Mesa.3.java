package ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Locale;

import log.Cartas;
import log.Partida;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import txl.Culo.R;
import util.Util;

/**
 * Activity for the card table. It shows the own hand, the cards in play, the opponents' card backs
 * and the end-of-game panel with coin ranks.
 */
@SuppressWarnings("unchecked")
public class V_Mesa extends Activity {

    private RelativeLayout reltermina;
    private ListView listaJugs;
    private TextView tespera, tresultado;

    private Button bsi, bno;

    private ImageView icartel, ijug1, ijug2, ijug3;
    private ImageView irango, irango1, irango2, irango3;

    private TextView tpunt, tinicial, ttriunfo, tinfo;
    private ImageView itriunfo, iinicial;
    private Button bjug1, bjug2, bjug3;
    /**
     * cartas holds the four cards in play (0..3), and manos holds the own hand (0..9).
     */
    private ImageView[] cartas, manos;
    /**
     * Indexed [0..2][0..9]: card backs for the three other players.
     */
    private ImageView[][] atras;

    private SharedPreferences pref;
    private Partida part;
    private Cartas carts;
    private Util util_2;
    /**
     * True once the end animation has played for the current result.
     */
    private boolean ANIM_FIN = false;
    private boolean jugando;

    private int myWidth;
    private int myHeight;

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
                util_2.actualizaPuntuacionActual(pref);
            }
            tpunt.setText(String.format("%,d", util_2.puntuacionActual(pref)));
        }
    }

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
        animacionIntercambio();
    }

    private void animacionIntercambio() {
        // -1 means the player has no position in the game, and then no poster is shown. A position
        // outside 0..3 shows the poster with whatever image it last held.
        if (part.posicionPartida(part.id_jug) != -1) {
            final int pos = part.posicionPartida(part.id_jug);  // Con que estado salio de la partida
            icartel.bringToFront();
            icartel.setVisibility(View.VISIBLE);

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
            int mun = carts.numeroEnJuego();
            for (int i = 0; i < mun; i++) {                                                  // Solo ponemos las que hayan sido puestas
                cartas[i].setImageDrawable(getResources().getDrawable(getResources().getIdentifier("carta_" + carts.juego[i], "drawable", getPackageName())));
                cartas[i].setVisibility(View.VISIBLE);
            }
            ajustaJuegoPantalla(mun);
        }
    }
}
