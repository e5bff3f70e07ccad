package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Cartas;
import log.Partida;

import txl.Culo.R;

public class V_Mesa extends Activity {

    private RelativeLayout reltermina,relhabla,relhabla1,relexito;
    private TextView tjug,tjug1,tjug2,tjug3,tpunt;
    private TextView tinicial,ttriunfo,tinfo,tinfo1,tinfo2,tespera;
    private TextView tinfohabla,ttiempohabla;
    private TextView tnombrehabla,tresultado,texito;
    private Button bsi,bno,baccionTirar,baccionPasar;
    private Button bjug1,bjug2,bjug3;
    private Button bcerrar,bchat,bajustes;
    private ListView listaJugs,listaChat;
    private ProgressBar progreso;
    private ImageView madero,barra,mesa,itriunfo,avatar;
    private ImageView ijug1,ijug2,ijug3,ihabla,irango,iexito,icartel;
    private ImageView irango1,irango2,irango3,iinicial;
    private Dialog dialogAvatar;
    // Clases para la gestion de la partida y las cartas
    private Partida part;
    private Cartas carts;
    private SharedPreferences pref;

    private CountDownTimer countDown;

    Animation salto;
    private boolean animSalto0,animSalto1,animSalto2,animSalto3;

    /**
     * Makes the rank icon of the seat in turn bounce for 1.5 s. A value of -1 means no seat is in
     * turn and nothing happens. Seat salto2 is drawn at screen position (salto2 - part.id_jug) mod
     * 4: 0 is irango, and 1, 2, 3 are irango1, irango2, irango3. For example, with id_jug=1, seat
     * 0 is offset 3 and goes to irango3.
     */
    private void compruebaSalto(int salto2) {
        if(salto2!=-1) {
            // The local player's own turn bounces irango and also shows the turn message in tinfo.
            if(salto2==part.id_jug) {
                // All four icons are cleared first, so only one icon bounces at a time.
                irango.clearAnimation();
                irango1.clearAnimation();
                irango2.clearAnimation();
                irango3.clearAnimation();

                irango.startAnimation(salto);
                animSalto0=true;
                tinfo.setVisibility(View.VISIBLE);
                tinfo.setText(getString(R.string.m_tu_turno));
            }
            else {
                irango.clearAnimation();
                irango1.clearAnimation();
                irango2.clearAnimation();
                irango3.clearAnimation();

                if(part.id_jug==0) {
                    if(salto2==1) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(salto2==2) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(salto2==3) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==1) {
                    if(salto2==2) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(salto2==3) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(salto2==0) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==2) {
                    if(salto2==3) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(salto2==0) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(salto2==1) {
                        irango3.startAnimation(salto);
                        animSalto3 =true;
                    }
                }
                else if(part.id_jug==3) {
                    if(salto2==0) {
                        irango1.startAnimation(salto);
                        animSalto1 =true;
                    }
                    else if(salto2==1) {
                        irango2.startAnimation(salto);
                        animSalto2 =true;
                    }
                    else if(salto2==2) {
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
        countDown.start();
    }

    private void init() {
        // Runs before any view is looked up.
        iniciaToast();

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
}
