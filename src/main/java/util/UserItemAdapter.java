/*
 * Renders each UserRecord as one row of a score list: position, avatar, name and points, placed
 * left to right. getView reuses the row view it is handed, or inflates lista_puntuaciones when
 * there is none. It then fills each child view it finds and resizes it from the myWidth and
 * myHeight passed to the constructor. Each view is anchored to the previous one with
 * RelativeLayout RIGHT_OF rules.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import txl.Culo.R;

public class UserItemAdapter extends ArrayAdapter<UserRecord> {

    /**
     * The same list handed to the superclass, so users.get(position) is the item the adapter shows
     * at that position.
     */
    private ArrayList<UserRecord> users;
    private Context context;
    /**
     * Pixel sizes that drive every margin and text size. Example with width 720 and height 1280:
     * text size 720*6/100 = 43 px, side margin 720/80 = 9, top margin 1280/50 = 25, avatar 720/8 =
     * 90 px square.
     */
    private int myWidth, myHeight;

    /**
     * constructor
     * @param context The current context.
     * @param textViewResourceId The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param users The objects to represent in the ListView.
     */
    public UserItemAdapter(Context context, int textViewResourceId, ArrayList<UserRecord> users,int myWidth,int myHeight) {
        super(context, textViewResourceId, users);
        this.users = users;
        this.context = context;
        this.myWidth = myWidth;
        this.myHeight = myHeight;
    }

    /**
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, so all of its fields are overwritten below
        // rather than assumed blank.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.lista_puntuaciones, null);
        }
        // The typeface is created from the asset file on every getView call, once per row shown.
        Typeface clashFont= Typeface.createFromAsset(context.getAssets(), "fonts/BRLNSDB.TTF"); //fuente del texto
        // position must lie within users; the rows are filled only when the record is non-null.
        UserRecord u = users.get(position);
        if (u != null) {
            TextView nombre = (TextView) v.findViewById(R.id.lnombre); //nombre del usuario
            TextView posicion = (TextView) v.findViewById(R.id.lposicion); //posición
            TextView puntos = (TextView) v.findViewById(R.id.lpuntuacion); //puntos
            ImageView avatar = (ImageView) v.findViewById(R.id.iavatar); //imagen del usuario
            RelativeLayout.LayoutParams params;
            if (posicion != null) {
                // The trailing space separates the rank from the avatar placed to its right.
                posicion.setText(u.posicion+" ");
                // The new params copy the current width and height of the view, then add margins,
                // so the size set in the layout is kept.
                params = new RelativeLayout.LayoutParams(posicion.getLayoutParams());
                params.topMargin = myHeight/50;
                params.leftMargin = myWidth/80;
                posicion.setLayoutParams(params);
                posicion.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
                posicion.setTypeface(clashFont);
            }
            if(avatar!=null){
                // The avatar is square at one eighth of the width and is anchored to the right of
                // the position view through that view's id.
                params = new RelativeLayout.LayoutParams(myWidth/8,myWidth/8);
                params.addRule(RelativeLayout.RIGHT_OF,posicion.getId());
                avatar.setLayoutParams(params);
                // The avatar field is parsed as an integer and mapped to a drawable resource by
                // Avatares.getAvatar; a non-numeric value makes Integer.valueOf throw.
                avatar.setImageResource(Avatares.getAvatar(Integer.valueOf(u.avatar)));
            }
            if (nombre != null) {
                nombre.setText(" "+u.nombre);
                params = new RelativeLayout.LayoutParams(nombre.getLayoutParams());
                // The chain continues: the name sits right of the avatar, and the points sit right
                // of the name.
                params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
                params.topMargin = myHeight/50;
                nombre.setLayoutParams(params);
                nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100); //6%
                nombre.setTypeface(clashFont);
            }
            if (puntos != null) {
                puntos.setText(" "+u.puntos);
                params = new RelativeLayout.LayoutParams(puntos.getLayoutParams());
                params.addRule(RelativeLayout.RIGHT_OF, nombre.getId());
                params.topMargin = myHeight/50;
                // Only the points view gets a right margin, mirroring the position view's left
                // margin of width/80.
                params.rightMargin = myWidth/80;
                puntos.setLayoutParams(params);
                puntos.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*6/100);
                puntos.setTypeface(clashFont);
            }
        }
        // The same view object is returned whether it was recycled or freshly inflated.
        return v;
    }
}
