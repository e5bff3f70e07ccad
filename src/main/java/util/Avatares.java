/*
 * Static tables for player pictures and computer players. getAvatar maps an avatar index to a
 * drawable. The name lists and the avatar index lists are split by gender, and generaGenero picks
 * the gender for a computer player.
 */
package util;

import txl.Culo.R;

/**
 * Avatares de los jugadores y nombres de los jugadores de la máquina
 */
public class Avatares {

    /**
     * Nombres de los jugadores de la máquina
     */
    public static final String[] NOMBRE_MUJERES = {"Lucía", "Carmen", "Marta", "Elena", "Paula", "Rocío"};
    public static final String[] NOMBRE_HOMBRES = {"Pablo", "Javier", "Manuel", "Sergio", "Antonio", "Diego"};

    /**
     * Índices de avatar (para getAvatar) de mujer y de hombre
     */
    public static final int[] ava_mujer = {1, 3, 5, 7};
    /**
     * Women have the odd indices and men the even ones, so each index 0..7 is in exactly one list.
     */
    public static final int[] ava_hombre = {0, 2, 4, 6};

    private static final int[] AVATARES = {R.drawable.avatar0, R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3,
            R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7};

    /**
     * Imagen de un avatar
     * @param index Índice del avatar (0..7); -1 es un asiento vacío
     * @return Id del drawable (avatar_vacio si el índice no es de ningún avatar)
     */
    public static int getAvatar(int index) {
        // Any index outside the array, such as -1 for an empty seat or 8, falls back to the
        // empty-seat picture instead of throwing.
        if (index < 0 || index >= AVATARES.length) return R.drawable.avatar_vacio;
        return AVATARES[index];
    }

    /**
     * Elige al azar el género de un jugador de la máquina
     * @return 1 mujer, 0 hombre
     */
    public static int generaGenero() {
        return Util.aleatorio(0, 1);
    }
}
