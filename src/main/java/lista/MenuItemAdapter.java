/*
 * Adds nothing to JugsItemAdapter: it draws the same DTOjug rows with avatar, name and points. It
 * gives the in-game menu's list a type of its own and passes every argument straight through.
 */
package lista;

import android.content.Context;

import java.util.ArrayList;

import dto.DTOjug;

/**
 * Lista de jugadores del menú de la partida: avatar, nombre y puntos, como JugsItemAdapter
 */
public class MenuItemAdapter extends JugsItemAdapter {

    /**
     * constructor
     * @param context The current context.
     * @param textViewResourceId The resource ID of the row layout (ids iavatar, lnombre, lpuntuacion).
     * @param jugs The players to represent in the ListView.
     * @param myHeight Alto de la pantalla
     * @param myWidth Ancho de la pantalla
     */
    public MenuItemAdapter(Context context, int textViewResourceId, ArrayList<DTOjug> jugs, int myHeight, int myWidth) {
        super(context, textViewResourceId, jugs, myHeight, myWidth);
    }
}
