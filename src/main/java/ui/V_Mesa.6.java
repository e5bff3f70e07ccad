package ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class V_Mesa extends Activity{
	
	private ImageView iexito;
	private ImageView avatar;
	private Button bcerrar,bajustes,bsi,bno;
	private TextView tjug,tpunt;
	private ImageView barra;
	private ImageView mesa;
	private ImageView madero;
	
	//Cartel con las explicaciones
	private ImageView icartel;
	
	//Jug1
	private ImageView ijug1,irango1;
	private TextView tjug1;
	private Button bjug1;
	
	//Jug2
	private ImageView ijug2,irango2;
	private TextView tjug2;
	private Button bjug2;
	
	//Jug3
	private ImageView ijug3,irango3;
	private TextView tjug3;
	private Button bjug3;
	
	//Trunfo-Sale
	private TextView ttriunfo,tinicial;
	private ImageView irango,itriunfo,iinicial;
	
	//Chat
	private TextView ttiempohabla,tinfohabla,tnombrehabla;
	private ListView listaChat;
	private Button bchat;
	private ImageView ihabla;
	//Acciones
	private Button baccionTirar,baccionPasar;
	
	//Informacion
	private TextView tresultado,tinfo,tespera,tinfo1,tinfo2,texito;
	private RelativeLayout relhabla,relhabla1,reltermina,relexito;
	private ListView listaJugs;
	private ProgressBar progreso;
	
	//Medidas del Dispositibvo
	private int myWidth,myHeight;
	
	/**
	 * Sizes and positions every view as a fraction of myWidth and myHeight. Every field must
	 * already refer to a view with an id, and both sizes must be set. With a size of 0, every
	 * computed size is 0.
	 */
	private void adjust(){
		//Fuentes
		Typeface fuente1=Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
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
		params=new RelativeLayout.LayoutParams(myWidth/3,(int) tinfohabla.getLayoutParams().height);
		params.addRule(RelativeLayout.RIGHT_OF,ihabla.getId());
		params.leftMargin=myWidth/60;
		tinfohabla.setLayoutParams(params);
		tinfohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		tinfohabla.setVisibility(View.INVISIBLE);
		tinfohabla.setTypeface(fuente1);
		//ttiempohabla
		params=new RelativeLayout.LayoutParams(myWidth/3,(int) ttiempohabla.getLayoutParams().height);
		params.addRule(RelativeLayout.BELOW,tinfohabla.getId());
		params.addRule(RelativeLayout.RIGHT_OF,ihabla.getId());
		params.leftMargin=myWidth/60;
		params.topMargin=myHeight/80;
		ttiempohabla.setLayoutParams(params);
		ttiempohabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		ttiempohabla.setVisibility(View.INVISIBLE);
		ttiempohabla.setTypeface(fuente1);
		//tNombreHabla
		params=new RelativeLayout.LayoutParams(myWidth/3,(int) tnombrehabla.getLayoutParams().height);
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
		params.leftMargin=(myWidth/8*2);
		irango2.setLayoutParams(params);
		//T-Jug2
		params=new RelativeLayout.LayoutParams(myWidth/4,myWidth/8);
		params.addRule(RelativeLayout.BELOW,barra.getId());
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
	
	
}
