/*
 * Plain holder for one chat line: the writer's name, avatar index and text, which ChatItemAdapter
 * draws as one row.
 */
package dto;

/**
 * Un mensaje del chat de la mesa
 */
public class DTOmensajes {

    public String nombre;
    public int ima;
    public String mensaje;

    /**
     * Constructor
     * @param nombre Nombre de quien lo escribe
     * @param ima Índice de su avatar
     * @param mensaje Texto del mensaje
     */
    public DTOmensajes(String nombre, int ima, String mensaje) {
        this.nombre = nombre;
        this.ima = ima;
        this.mensaje = mensaje;
    }
}
