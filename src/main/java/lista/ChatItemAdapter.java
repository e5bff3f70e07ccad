/*
 * Turns each DTOmensajes of the list into a chat row. getView inflates the row layout, or reuses
 * the recycled view, and then fills in the avatar, the name and the text. Every size is a fraction
 * of the screen measures given to the constructor, so rows scale with the device. The list is the
 * same one ArrayAdapter holds, so changes to it show once the adapter is notified.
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

import dto.DTOmensajes;
import util.Avatares;

import txl.Culo.R;

/**
 * Lista del chat de la mesa: avatar, nombre y mensaje
 */
public class ChatItemAdapter extends ArrayAdapter<DTOmensajes> {

    private ArrayList<DTOmensajes> mensajes;
    private Context context;
    private int layout;
    private int myWidth, myHeight;
    private Typeface clashFont;

    /**
     * constructor
     * @param context The current context.
     * @param textViewResourceId The resource ID of the row layout (ids iavatar, lnombre, lmensaje).
     * @param mensajes The messages to represent in the ListView.
     * @param myHeight Alto de la pantalla
     * @param myWidth Ancho de la pantalla
     * @param x Sin uso
     */
    public ChatItemAdapter(Context context, int textViewResourceId, ArrayList<DTOmensajes> mensajes, int myHeight, int myWidth, int x) {
        // The same list goes to ArrayAdapter, which uses it for getCount and getItem, and is kept
        // here for getView, so both see every change made to it.
        super(context, textViewResourceId, mensajes);
        this.mensajes = mensajes;
        this.context = context;
        this.layout = textViewResourceId;
        this.myWidth = myWidth;
        this.myHeight = myHeight;
        // Loaded once per adapter and applied to the name of every row, rather than once per row.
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
        // A view is inflated only when there is none to recycle. A reused view still holds the
        // previous message, so every field below is set again.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layout, null);
        }
        DTOmensajes m = mensajes.get(position);
        ImageView avatar = (ImageView) v.findViewById(R.id.iavatar); //imagen de quien escribe
        TextView nombre = (TextView) v.findViewById(R.id.lnombre); //nombre de quien escribe
        TextView mensaje = (TextView) v.findViewById(R.id.lmensaje); //mensaje

        // Square avatar, one twenty-fifth of the screen height: 1920 px high gives 1920/25 = 76 px
        // after integer division.
        avatar.getLayoutParams().width = myHeight/25;
        avatar.getLayoutParams().height = myHeight/25;
        avatar.setImageResource(Avatares.getAvatar(m.ima));

        // The leading space separates the name from the avatar beside it.
        nombre.setText(" "+m.nombre);
        // Raw pixel size at 4 % of the screen width, multiplied before dividing so precision is
        // kept: 1080 px wide gives 4320/100 = 43 px.
        nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        nombre.setTypeface(clashFont);

        mensaje.setText(" "+m.mensaje);
        mensaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*4/100);
        return v;
    }
}
