/*
 * Records what the player reached in one adventure level, field by field beside the targets in
 * DTOnivel: hands, points, point gap, passes and aces. A sinpasar level asks for npasar to stay at
 * zero.
 */
package dto;

/**
 * Lo conseguido por el jugador en el nivel del modo aventura
 */
public class DTOresnivel {

    public int num_manos;
    public int puntos;
    public int dif_puntos;
    public int npasar;
    public int nases;

    /**
     * Constructor
     * @param num_manos Manos jugadas
     * @param puntos Puntos del jugador
     * @param dif_puntos Diferencia de puntos con el mejor de los demás
     * @param npasar Veces que ha pasado
     * @param nases Ases tirados
     */
    public DTOresnivel(int num_manos, int puntos, int dif_puntos, int npasar, int nases) {
        this.num_manos = num_manos;
        this.puntos = puntos;
        this.dif_puntos = dif_puntos;
        this.npasar = npasar;
        this.nases = nases;
    }
}
