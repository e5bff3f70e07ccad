package ui;

import android.app.Activity;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

/**
 * Holds the views of this screen; adjust() sizes and places all of them from myWidth and myHeight.
 */
public class V_Ind extends Activity {

	private RelativeLayout reltermina;
	private RelativeLayout relhabla, relhabla1;
	private TextView tinfohabla, ttiempohabla, tnombrehabla;
	private ImageView barra, avatar, icartel;
	private ImageView mesa, madero;
	private ImageView irango, irango1, irango2, irango3;
	private ImageView ijug1, ijug2, ijug3;
	private ImageView iexito;
	private TextView tespera, tresultado, tinfo, tjug;
	private TextView tjug1, tjug2, tjug3;
	private TextView texito, tinfo1, tinfo2;
	private Button baccionTirar, baccionPasar, baccionDar, bjug1, bjug2, bjug3;
	private Button bcerrar, bajustes, baventura;
	private Button bcontinuar, bsi, bno;
	private RelativeLayout relexito;
	private ProgressBar progreso;
	private ListView listaJugs;

	private ImageView ihabla;
	/**
	 * Screen size in pixels. With either value at 0, every size and margin in adjust() becomes 0.
	 */
	private int myHeight;
	private int myWidth;
	private SharedPreferences pref;

	// Sizes, positions and fonts of all views, scaled to the screen size.
	private void adjust() {

		// createFromAsset throws if a font file is missing from the assets. Both fonts are loaded
		// again on every call. myWidth, myHeight, pref and every view field must be set before
		// this method runs.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BRLNSDB.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Comix.ttf");

		// Same height as barra (H/14) and no rules, so avatar sits over the top-left of the bar.
		LayoutParams paramsavatar = new RelativeLayout.LayoutParams(myWidth / 9, myHeight / 14);
		// This overload takes a plain ViewGroup.LayoutParams, so only the width and height from
		// the layout file carry over. Margins and rules set there are dropped and have to be set
		// again below. The same applies to every copy made this way in this method.
		LayoutParams paramstjug = new RelativeLayout.LayoutParams(tjug.getLayoutParams());

		paramstjug.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		paramstjug.leftMargin = myWidth / 50;
		paramstjug.topMargin = myHeight / 80;

		avatar.setLayoutParams(paramsavatar);
		tjug.setLayoutParams(paramstjug);
		// Multiplying before dividing keeps precision: 720 * 6 / 100 = 43 px, while 720 / 100 * 6
		// would give 42. Sizes are raw pixels, so the system font scale does not affect them.
		tjug.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth * 6 / 100);
		tjug.setTypeface(tf);

		LayoutParams paramsbcerrar = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		paramsbcerrar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsbcerrar.topMargin = myHeight / 140;
		paramsbcerrar.rightMargin = myWidth / 100;
		bcerrar.setLayoutParams(paramsbcerrar);

		LayoutParams paramsbajustes = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		// Places bajustes in the second slot from the right, one button width plus one gap left of
		// bcerrar. At 720 px wide, 720 / 12 = 60 and 720 / 100 = 7, so the margin is 720 - 134 =
		// 586. The button then spans 586 to 646, one gap before bcerrar at 653 to 713.
		paramsbajustes.leftMargin = myWidth - ((myWidth / 12 + myWidth / 100) * 2);
		paramsbajustes.topMargin = myHeight / 140;
		paramsbajustes.rightMargin = myWidth / 100;
		bajustes.setLayoutParams(paramsbajustes);

		LayoutParams paramsbaventura = new RelativeLayout.LayoutParams(myWidth / 12, myHeight / 18);
		// Third slot from the right: at 720 px wide the margin is 720 - 67 * 3 = 519. It is placed
		// by margin rather than relative to bajustes, so hiding it with GONE leaves the other
		// buttons where they are.
		paramsbaventura.leftMargin = myWidth - ((myWidth / 12 + myWidth / 100) * 3);
		paramsbaventura.topMargin = myHeight / 140;
		paramsbaventura.rightMargin = myWidth / 100;
		baventura.setLayoutParams(paramsbaventura);
		// A missing "aventura" value counts as 0 and hides the button; any other value shows it.
		if (pref.getInt("aventura", 0) == 0) {
			baventura.setVisibility(View.GONE);
		}
		else {
			baventura.setVisibility(View.VISIBLE);
		}

		LayoutParams barraParams = new RelativeLayout.LayoutParams(myWidth, (myHeight / 14));
		barra.setLayoutParams(barraParams);

		// Two thirds of the height plus a thirtieth: at 1280 px tall this is 1280 - 426 + 42 =
		// 896.
		LayoutParams mesaParams = new RelativeLayout.LayoutParams(myWidth, myHeight - (myHeight / 3) + myHeight / 30);
		mesaParams.addRule(RelativeLayout.BELOW, barra.getId());
		mesa.setLayoutParams(mesaParams);

		LayoutParams iRangoParams = new RelativeLayout.LayoutParams(myWidth / 6, myWidth / 6);
		iRangoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// There is no BELOW rule, so this margin is measured from the top of the parent, not from
		// barra.
		iRangoParams.topMargin = myHeight / 2 - myHeight / 15;
		irango.setLayoutParams(iRangoParams);

		LayoutParams maderoParams = new RelativeLayout.LayoutParams(myWidth, myHeight / 3);
		maderoParams.addRule(RelativeLayout.BELOW, mesa.getId());
		madero.setLayoutParams(maderoParams);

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

		LayoutParams icarteParams = new RelativeLayout.LayoutParams(myWidth / 2, myHeight / 7);
		icarteParams.addRule(RelativeLayout.BELOW, barra.getId());
		icarteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		icarteParams.topMargin = myHeight / 6;
		icartel.setLayoutParams(icarteParams);

		LayoutParams listaParams = new RelativeLayout.LayoutParams(myWidth / 3 * 2, ((myHeight / 4)) + myHeight / 30);
		listaParams.addRule(RelativeLayout.BELOW, barra.getId());
		listaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listaParams.topMargin = myHeight / 8;
		listaJugs.setLayoutParams(listaParams);

		LayoutParams relhablaParams = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 8);
		// Puts relhabla in the right third under mesa. The action buttons fill the left two
		// thirds, either as two halves for baccionTirar and baccionPasar or as the full span for
		// baccionDar.
		relhablaParams.leftMargin = myWidth / 3 * 2;
		relhablaParams.addRule(RelativeLayout.BELOW, mesa.getId());
		relhabla.setLayoutParams(relhablaParams);

		LayoutParams relhabla1Params = new RelativeLayout.LayoutParams(myWidth / 3, myHeight / 8);
		relhabla1.setLayoutParams(relhabla1Params);

		LayoutParams ihablaParams = new RelativeLayout.LayoutParams(myWidth / 10, myWidth / 10);
		ihablaParams.leftMargin = myWidth / 60;
		ihablaParams.topMargin = myHeight / 80;
		ihabla.setLayoutParams(ihablaParams);
		// INVISIBLE rather than GONE, so ihabla keeps its size and the three texts anchored to it
		// stay offset by it while hidden.
		ihabla.setVisibility(View.INVISIBLE);

		// Only the width is scaled; the height is taken as it stands in the layout file.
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

		LayoutParams baccionTirarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2) / 2, myHeight / 8);
		baccionTirarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionTirar.setLayoutParams(baccionTirarParams);
		baccionTirar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionTirar.setTypeface(tf);
		// Bottom padding raises the label by a sixtieth of the height; bsi, bno and bcontinuar use
		// the same value.
		baccionTirar.setPadding(0, 0, 0, myHeight / 60);

		LayoutParams baccionPasarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2) / 2, myHeight / 8);
		baccionPasarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionPasarParams.addRule(RelativeLayout.RIGHT_OF, baccionTirar.getId());
		baccionPasar.setLayoutParams(baccionPasarParams);
		baccionPasar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionPasar.setTypeface(tf);
		baccionPasar.setPadding(0, 0, 0, myHeight / 60);

		LayoutParams baccionDarParams = new RelativeLayout.LayoutParams((myWidth / 3 * 2), myHeight / 8);
		baccionDarParams.addRule(RelativeLayout.BELOW, mesa.getId());
		baccionDar.setLayoutParams(baccionDarParams);
		baccionDar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		baccionDar.setTypeface(tf);
		baccionDar.setPadding(0, 0, 0, myHeight / 60);

		LayoutParams bjug1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		bjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		bjug1Params.topMargin = myHeight / 12;
		// bjug1 and ijug1 share one box at the right edge. irango1 sits one slot to its left, and
		// tjug1 ends where bjug1 begins. At 720 px wide the left edges are 630, 540 and 450.
		bjug1Params.leftMargin = myWidth - (myWidth / 8);
		bjug1.setLayoutParams(bjug1Params);

		LayoutParams ijug1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		ijug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		ijug1Params.topMargin = myHeight / 12;
		ijug1Params.leftMargin = myWidth - (myWidth / 8);
		ijug1.setLayoutParams(ijug1Params);

		LayoutParams irango1Params = new RelativeLayout.LayoutParams(myWidth / 8, myWidth / 8);
		irango1Params.addRule(RelativeLayout.BELOW, barra.getId());
		irango1Params.topMargin = myHeight / 12;
		irango1Params.leftMargin = myWidth - ((myWidth / 8) * 2);
		irango1.setLayoutParams(irango1Params);

		LayoutParams tjug1Params = new RelativeLayout.LayoutParams(myWidth / 4, myWidth / 8);
		tjug1Params.addRule(RelativeLayout.BELOW, barra.getId());
		tjug1Params.leftMargin = myWidth - ((myWidth / 4) + (myWidth / 8));
		tjug1Params.topMargin = myHeight / 12;
		tjug1.setLayoutParams(tjug1Params);
		tjug1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 6) / 100);
		tjug1.setGravity(Gravity.CENTER);
		tjug1.setTypeface(tf);

		// Player 2 starts from the left: bjug2 and ijug2 sit at one eighth of the width and
		// irango2 at one quarter.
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

		// Player 3 sits at the left edge, a third of the height below barra.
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

		LayoutParams progressParams = new RelativeLayout.LayoutParams(myWidth / 14, myWidth / 14);
		progressParams.addRule(RelativeLayout.BELOW, barra.getId());
		progressParams.leftMargin = myWidth / 40;
		progressParams.topMargin = myWidth / 40;
		progreso.setLayoutParams(progressParams);
		progreso.setVisibility(View.GONE);

		LayoutParams terminaParams = new RelativeLayout.LayoutParams((myWidth / 3) * 2, myHeight / 4);
		terminaParams.addRule(RelativeLayout.BELOW, tespera.getId());
		terminaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This margin, like progreso's margins, scales with width rather than height.
		terminaParams.topMargin = myWidth / 40;
		reltermina.setLayoutParams(terminaParams);
		reltermina.setVisibility(View.GONE);

		// Two of these buttons plus bno's left margin exactly fill the two-thirds-wide reltermina.
		// At 720 px wide, 240 - 14 = 226, and 226 * 2 + 28 = 480, which equals 720 / 3 * 2.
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

		LayoutParams bcontinuarParams = new RelativeLayout.LayoutParams((myWidth / 3) * 2, myHeight / 10);
		bcontinuar.setLayoutParams(bcontinuarParams);
		bcontinuar.setPadding(0, 0, 0, myHeight / 60);
		bcontinuar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 6 / 100);
		bcontinuar.setTypeface(tf);

		LayoutParams tinfo1Params = new RelativeLayout.LayoutParams(tinfo1.getLayoutParams());
		tinfo1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tinfo1Params.topMargin = myHeight / 4;
		tinfo1.setLayoutParams(tinfo1Params);
		tinfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth) * 8 / 100);
		tinfo1.setTypeface(tf2);
		tinfo1.setGravity(Gravity.CENTER);
		tinfo1.setVisibility(View.GONE);
		// The gradient runs over a fixed 250 px in the text's own coordinates and does not scale
		// with the screen. With CLAMP, any glyph part below 250 px keeps the light end colour.
		// Only tinfo1 gets this shader.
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

		// Each call moves the view to the top of the drawing order, so the last call wins. The
		// resulting order from bottom to top is barra, tjug, avatar, bcerrar, bajustes, baventura,
		// which keeps the bar behind everything placed over it.
		barra.bringToFront();
		avatar.bringToFront();
		tjug.bringToFront();
		avatar.bringToFront();
		bcerrar.bringToFront();
		bajustes.bringToFront();
		baventura.bringToFront();
	}

}
