/*
 * Plain holder for one row of the score list, which JugsItemAdapter draws; the constructor keeps
 * only name, avatar index and points out of its five arguments.
 */
package dto;

/**
 * Un jugador de la lista de puntuaciones
 */
public class DTOjug {

    public String nombre;
    public int ima;
    public int puntos;

    /**
     * Constructor
     * @param nombre Nombre del jugador
     * @param ima Índice de su avatar
     * @param texto Sin uso (siempre "")
     * @param listo 1 si está listo (no se guarda)
     * @param puntos Puntos del jugador
     */
    public DTOjug(String nombre, int ima, String texto, int listo, int puntos) {
        this.nombre = nombre;
        this.ima = ima;
        this.puntos = puntos;
    }
}
