/*
 * Plain holder for one score-list row, with public fields and no logic.
 */
package util;

/**
 * Una fila de la lista de puntuaciones (ver UserItemAdapter)
 */
public class UserRecord {

    public int posicion;
    public String avatar; //índice del avatar, en texto
    public String nombre;
    public int puntos;
}
