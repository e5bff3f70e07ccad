/*
 * Holds one adventure level's targets in public fields that mirror what DTOresnivel records as
 * achieved. The constructor drops the level number and type it is given, and keeps hands, point
 * gap, minimum points, the retry and no-pass flags, and aces.
 */
package dto;

/**
 * Requisitos de un nivel del modo aventura (-1 = sin ese requisito)
 */
public class DTOnivel {

    public int num_manos;
    public int dif_puntos;
    public int puntos;
    public boolean reintento;
    /**
     * The matching count of passes on the achieved side is DTOresnivel.npasar.
     */
    public boolean sinpasar;
    public int num_ases;

    /**
     * Constructor
     * @param nivel Número del nivel (no se guarda)
     * @param num_manos Manos que dura el nivel
     * @param dif_puntos Diferencia mínima de puntos con el segundo
     * @param puntos Puntos mínimos
     * @param reintento Si se puede reintentar
     * @param sinpasar Si hay que ganar sin pasar
     * @param num_ases Ases que hay que tirar
     * @param tipo Tipo de nivel (no se guarda)
     */
    public DTOnivel(int nivel, int num_manos, int dif_puntos, int puntos, boolean reintento, boolean sinpasar, int num_ases, int tipo) {
        this.num_manos = num_manos;
        this.dif_puntos = dif_puntos;
        this.puntos = puntos;
        this.reintento = reintento;
        this.sinpasar = sinpasar;
        this.num_ases = num_ases;
    }
}
