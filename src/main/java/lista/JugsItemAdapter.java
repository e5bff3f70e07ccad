/*
 * Turns each DTOjug of the list into a player row with avatar, name and points. The row view is
 * inflated once and recycled after that, and every field is set on each call. Sizes come from the
 * screen measures passed in, so rows scale with the device. The list is the one held by
 * ArrayAdapter, so getItem returns these same DTOjug objects.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dto.DTOjug;
import util.Avatares;

import txl.Culo.R;

/**
 * Lista de jugadores: avatar, nombre y puntos de cada uno
 */
public class JugsItemAdapter extends ArrayAdapter<DTOjug> {

    private ArrayList<DTOjug> jugs;
    private Context context;
    private int layout;
    private int myWidth, myHeight;
    private Typeface clashFont;

    /**
     * constructor
     * @param context The current context.
     * @param textViewResourceId The resource ID of the row layout (ids iavatar, lnombre, lpuntuacion).
     * @param jugs The players to represent in the ListView.
     * @param myHeight Alto de la pantalla
     * @param myWidth Ancho de la pantalla
     */
    public JugsItemAdapter(Context context, int textViewResourceId, ArrayList<DTOjug> jugs, int myHeight, int myWidth) {
        // Callers pass the screen height before the width; swapped values would size avatars from
        // the width and text from the height.
        super(context, textViewResourceId, jugs);
        this.jugs = jugs;
        this.context = context;
        this.layout = textViewResourceId;
        this.myWidth = myWidth;
        this.myHeight = myHeight;
        // One font load per adapter, shared by the name and points of every row.
        this.clashFont = Typeface.createFromAsset(context.getAssets(), "fonts/BRLNSDB.TTF"); //fuente del texto
    }

    /**
     * @param position The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when nothing can be recycled; a reused row still shows the previous player
        // until the fields below are set.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layout, null);
        }
        DTOjug j = jugs.get(position);
        ImageView avatar = (ImageView) v.findViewById(R.id.iavatar); //imagen del jugador
        TextView nombre = (TextView) v.findViewById(R.id.lnombre); //nombre del jugador
        TextView puntos = (TextView) v.findViewById(R.id.lpuntuacion); //puntos

        // One twentieth of the screen height, larger than the chat avatar: 1920 px high gives 96
        // px.
        avatar.getLayoutParams().width = myHeight/20;
        avatar.getLayoutParams().height = myHeight/20;
        avatar.setImageResource(Avatares.getAvatar(j.ima));

        nombre.setText(" "+j.nombre);
        // 5 % of the width in raw pixels: 1080 px wide gives 1080*5/100 = 54 px, for both name and
        // points.
        nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        nombre.setTypeface(clashFont);

        // The trailing space keeps the number off the row's right edge. The points are printed as
        // a plain int, with no grouping.
        puntos.setText(j.puntos+" ");
        puntos.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*5/100);
        puntos.setTypeface(clashFont);
        return v;
    }
}
